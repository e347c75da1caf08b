package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolder.DialogFolderDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * DLFolder overview page class
 */
public class DialogFolderOverviewPage extends AbstractKernelOverviewPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** the page id */
	public static final String _PAGE_ID = DialogFolderOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * the DLFolder detail section
	 */
	public DialogFolderDetailSection _dialogDetailSection;

	/**
	 * the LibraryCall section
	 */
	public LibraryCallEditSection _libraryCallEditSection;

	/**
	 * the CP detail section
	 */
	public CPLineDetailSection _cpLineDetailSection;

	/**
	 * the G detail section
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * the Generation header detail section
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DialogFolderOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * Chooses the help context. A PacDialogFolder with a generation header gets the derive
	 * overview. Anything else gets the folder overview, including missing editor data or another
	 * object type.
	 */
	protected String getContextId() {
		if (_editorData != null) {
			RadicalEntity radicalEntity = _editorData.getRadicalObject();
			
			PacGenerationHeader pacGenHeader = null;
			if(radicalEntity instanceof PacDialogFolder) pacGenHeader = ((PacDialogFolder)radicalEntity).getGenerationHeader();
			if (pacGenHeader != null) {
				return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
			}
		}
		return "com.ibm.pdp.doc.cshelp.Folder_Overview"; //$NON-NLS-1$
	}

	/**
	 * Create editor sections
	 * 
	 * @param editorData
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		
		// Manage fields activation according to the special Dialog Folder mode
		RadicalEntity radicalEntity = editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null;
		// This test decides which sections exist. createSpecificSectionControls repeats it, and
		// both must take the same branch, or a control is requested from a section field that was
		// never assigned and is still null.
		if(radicalEntity instanceof PacDialogFolder) pacGenHeader = ((PacDialogFolder)radicalEntity).getGenerationHeader();
		
		// Detail section
		_dialogDetailSection = new DialogFolderDetailSection(editorData);
		registerSection(_dialogDetailSection);
		
		// Without a generation header the page holds the library call, CP line and G line
		// sections. With one it holds only the generation header section. The fields of the branch
		// not taken stay null.
		if(pacGenHeader == null)
		{
			// LibraryCall section
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
	
			// CP line detail
			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);

			// G line detail section
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		}
		else
		{
			// Generation header edit section
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		
		// Runs after the page-specific sections are registered, so those come before the kernel
		// sections in registration order.
		createKernelSections(editorData);
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Manage fields activation according to the special Dialog Folder mode
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null;
		// Must give the same result as in createSections for the same radical object, since each
		// branch below uses only the sections created in the matching branch there.
		if(radicalEntity instanceof PacDialogFolder) pacGenHeader = ((PacDialogFolder)radicalEntity).getGenerationHeader();
		
		_generalEditSection.setLabelTextLimit(36);
		
		// Detail section
		Control control = _dialogDetailSection.createControl(_leftGroup);
		// The detail and keyword sections go to the left group. The branch-specific sections go to
		// the right group.
		_dialogDetailSection.setGridData(control);

		// Keyword detail section
		control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);

		if(pacGenHeader == null)
		{
			// LibraryCallEdit section
			control = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(control);
			
			// CP line detail section
			control = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(control);

			// G line detail section
			control = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(control);
		}
		else
		{
			// Generation header edit section
			control = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(control);
		}
		
		createKernelSectionControls(parent, true);
	}
}
