/*
 * Builds the overview page of a dialog communication monitor, choosing its sections by whether the
 * monitor has a generation header. Without a header, the page adds library call, CP line and G
 * line sections to the right group. With a header, it adds only a generation header section there.
 * The detail and keyword sections go to the left group in both cases. createSections and
 * createSpecificSectionControls each look up the header again, so the two lookups must agree;
 * otherwise createControl would be called on a field left null.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogcommunicationmonitor.DialogCommunicationMonitorDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Specific overview page with dialog communication monitor sections
 */
public class DialogCommunicationMonitorOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = DialogCommunicationMonitorOverviewPage.class.getName() + "_ID";

	/**
	 * Sections
	 */
	public DialogCommunicationMonitorDetailSection _dialogDetailSection;
	/**
	 * In any given page, only the fields for the branch taken are set, and the others stay null.
	 */
	public LibraryCallEditSection _libraryCallEditSection;
	public CPLineDetailSection _cpLineDetailSection;
	public GLineDetailSection _gLineDetailSection;
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DialogCommunicationMonitorOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#getContextId()
	 */
  protected String getContextId() {
   // Returns Derive_Overview only for a monitor that has a generation header, and
   // Com_Monit_Overview otherwise, including when editor data is null or the entity is of another
   // type.
   if (_editorData != null) {
     RadicalEntity radicalEntity = _editorData.getRadicalObject();
     PacGenerationHeader genHeader = null;
     if (radicalEntity instanceof PacDialogCommunicationMonitor) {
       genHeader = ((PacDialogCommunicationMonitor) radicalEntity).getGenerationHeader();
       if(genHeader != null)
         return "com.ibm.pdp.doc.cshelp.Derive_Overview"; 
     }
   }
   return "com.ibm.pdp.doc.cshelp.Com_Monit_Overview";
  }
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The superclass sections are created first, then this page's sections, and the kernel
		// sections last.
		super.createSections(editorData);
		RadicalEntity radicalEntity = editorData.getRadicalObject();
		// genHeader stays null for any entity that is not a PacDialogCommunicationMonitor, which
		// selects the non-header branch.
		PacGenerationHeader genHeader = null;

		if (radicalEntity instanceof PacDialogCommunicationMonitor) {
			genHeader = ((PacDialogCommunicationMonitor) radicalEntity).getGenerationHeader();
		}
		
		// The detail section is created in both branches, so it is always non-null when controls
		// are built.
		_dialogDetailSection = new DialogCommunicationMonitorDetailSection(editorData);
		registerSection(_dialogDetailSection);
		// This branch must match the one in createSpecificSectionControls, which creates controls
		// only for the sections made here.
		if (genHeader == null) {
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		} else {
			// Create a section to edit the generation header
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		// Kernel sections are registered after the page-specific ones.
		createKernelSections(editorData);
	}

	/** 
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// The header is looked up again from the _editorData field rather than passed in from
		// createSections.
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if (radicalEntity instanceof PacDialogCommunicationMonitor) {
			genHeader = ((PacDialogCommunicationMonitor) radicalEntity).getGenerationHeader();
		}
		
		// Sets the label text limit of the inherited general section to 36.
		_generalEditSection.setLabelTextLimit(36);
		
		// Detail section
		Control dialogDetailControl = _dialogDetailSection.createControl(_leftGroup);
		_dialogDetailSection.setGridData(dialogDetailControl);
		
		// Keyword detail
		Control keywordDetailControl = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(keywordDetailControl);

		// The same check as in createSections decides which of the right-group fields are non-null
		// here.
		if (genHeader == null) {
			//Library call section
			Control libraryCallControl = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(libraryCallControl);

			//CPLine detail section
			Control cpLineControl = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(cpLineControl);
			
			//GLine detail section
			Control gLineControl = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(gLineControl);
		} else {
			//Generation header section
			Control generationHeaderControl = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(generationHeaderControl);
		}
		
		//Kernel sections
		createKernelSectionControls(parent, true);
	}

}
