package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver.DialogServerComplementDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver.DialogServerDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A PacBase Dialog Server editor OverviewPage.
 */
public class DialogServerOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Holds the copyright.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 

	/**
	 * Holds the UI part ID.
	 */
	public static final String _PAGE_ID = DialogServerOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Dialog detail section. 
	 */
	public DialogServerDetailSection _dialogDetailSection;
	
	/**
	 * Library calls edit section.
	 */
	public LibraryCallEditSection _libraryCallEditSection;
	
	/**
	 * Dialog Server complement detail section. 
	 */
	public DialogServerComplementDetailSection _dialogComplementDetailSection;
	
	/**
	 * CS line detail section.
	 */
	public CSLineDetailSection _csLineDetailSection;
	
	/**
	 * CPLine detail section.
	 */
	public CPLineDetailSection _cpLineDetailSection;
	
	/**
	 * GLine detail section. 
	 */
	public GLineDetailSection _gLineDetailSection;
	
	/**
	 * GenerationHeaderEdit edit section.
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public DialogServerOverviewPage(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * Gets help context identifier.
	 *
	 * @return The help context identifier
	 */
	protected String getContextId() {
		// The derive overview ID is returned only for a PacDialogServer with a generation header. Every
		// other case gets the plain dialog overview ID.
		if (_editorData != null) {
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader pacGenHeader = null;
			if (re instanceof PacDialogServer) {
				pacGenHeader = ((PacDialogServer) re).getGenerationHeader();
				if (pacGenHeader != null) { 
					return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
				}
			}
		}
		return "com.ibm.pdp.doc.cshelp.Dialog_Overview"; //$NON-NLS-1$
	}
	
	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		
		RadicalEntity re = editorData.getRadicalObject();
	    PacGenerationHeader pacGenHeader = null;
		// The sections depend on the PacDialogServer generation header. Here even the detail
		// section exists only when there is no header. createSpecificSectionControls repeats this
		// test, and both must agree.
		if (re instanceof PacDialogServer) {
			pacGenHeader = ((PacDialogServer) re).getGenerationHeader();
		}
		
		if (pacGenHeader == null) {
			_dialogDetailSection = new DialogServerDetailSection(editorData);
			registerSection(_dialogDetailSection);

			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);

			_dialogComplementDetailSection = new DialogServerComplementDetailSection(editorData);
			registerSection(_dialogComplementDetailSection);

			// The server CS line section is always used here, with no dialog-kind test. No monitor
			// section is created on this page.
			_csLineDetailSection = new CSLineDetailSection(editorData);
			registerSection(_csLineDetailSection);

			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);

			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		} else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		
		// Kernel sections are registered last, after the dialog server ones.
		createKernelSections(editorData);
	}
	
	/**
	 * This methods creates the Controls for all the Sections.
	 *
	 * @param parent The parent Composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		RadicalEntity re = _editorData.getRadicalObject();
	    PacGenerationHeader pacGenHeader = null;
		if (re instanceof PacDialogServer) {
			pacGenHeader = ((PacDialogServer) re).getGenerationHeader();
		}
		
		Control section;
		
		// The detail control is built only when its section was registered. With a header, the
		// left group holds just the keyword section.
		if (pacGenHeader == null) {
			// Dialog detail section, parent is left Group
			section = _dialogDetailSection.createControl(_leftGroup);
			_dialogDetailSection.setGridData(section);
		}
		
		// Set before the keyword and kernel section controls are created.
		_generalEditSection.setLabelTextLimit(36);
		
		// keyword detail section, parent is left Group
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		
		// The right group receives either the five dialog server sections or only the generation
		// header section.
		if (pacGenHeader == null) {
			// library calls edit section, parent is right Group
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
			
			// Dialog Server complement detail section, parent is right Group
			section = _dialogComplementDetailSection.createControl(_rightGroup);
			_dialogComplementDetailSection.setGridData(section);
			
			// CSLine detail section, parent is right Group
			section = _csLineDetailSection.createControl(_rightGroup);
			_csLineDetailSection.setGridData(section);
			
			// CPLine detail section, parent is right Group
			section = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(section);
			
			// GLine detail section. parent is right Group
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		} else {
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}
		
		// Kernel section controls come last, matching the registration order in createSections.
		createKernelSectionControls(parent, true);
	}
}
