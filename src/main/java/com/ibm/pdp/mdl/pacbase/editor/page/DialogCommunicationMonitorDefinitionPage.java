/*
 * Builds the definition page of a dialog communication monitor, which holds a single edit section
 * inside a scrollable left group. createSections creates and registers the section, and
 * createSectionControls later places its control.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogcommunicationmonitor.DialogCommunicationMonitorEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Definition page for a dialog communication monitor
 * 
 */
public class DialogCommunicationMonitorDefinitionPage extends PacSpecificPage {

	/**
	 * copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = DialogCommunicationMonitorDefinitionPage.class.getName() + "_ID";
	
	/**
	 * Null until createSections runs, and used by createSectionControls to build the control.
	 */
	public DialogCommunicationMonitorEditSection _dialogEditSection;
	
	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public DialogCommunicationMonitorDefinitionPage(PTEditorData editorData) {
		// The tab uses the same dialog tab label as the plain dialog definition page.
		super(editorData);
		// Fill the tab text
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TABTEXT));
		// Refresh the page header
		refreshHeader();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		// Always returns the same help context, whatever entity is being edited.
		return "com.ibm.pdp.doc.cshelp.Dialog_cm_Def";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_dialogEditSection = new DialogCommunicationMonitorEditSection(editorData);
		registerSection(_dialogEditSection);       
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// The steps must run in this order: layout, then the scrolled group, then the left group,
		// then the section control, because each step uses what the one before it set up.
		super.createSectionControls(parent);
		
		// Create layout
		createLayout(parent);
		
		// Create left scrolled group
		ScrolledComposite scrollLeftGroup = createScrolledGroup(parent);
		// Creating the left group sets _leftGroup, which the section control and the sizing lines
		// below depend on.
		createLeftGroup(scrollLeftGroup, true, true, 0);
		
		//Dialog section
		Control dialogControl = _dialogEditSection.createControl(_leftGroup);
		_dialogEditSection.setGridData(dialogControl);
		
		// The minimum size is computed for a 500 by 600 hint, so the scrolled composite shows
		// scroll bars below that size; the group becomes its content only after the section is
		// inside it.
		scrollLeftGroup.setMinSize(_leftGroup.computeSize(500, 600));
		scrollLeftGroup.setContent(_leftGroup);
	}
	
}
