/*
 * Builds the definition page of a dialog folder, which holds a single folder edit section in a
 * scrollable left group. createSections creates and registers the section. createSectionControls
 * then builds the layout and the group before placing the section's control.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolder.DialogFolderEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Definition page for a dialog folder
 * 
 */
public class DialogFolderDefinitionPage extends PacSpecificPage {

	/**
	 * copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = DialogFolderDefinitionPage.class.getName() + "_ID";
	
	/**
	 * Null until createSections runs, and read when the controls are created.
	 */
	public DialogFolderEditSection _dialogEditSection;
	
	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public DialogFolderDefinitionPage(PTEditorData editorData) {
		// The tab uses the same dialog tab label as the other dialog definition pages.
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
		// Always returns the folder definition help context.
		return "com.ibm.pdp.doc.cshelp.Folder_Def";
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// This is the only section this page registers.
		_dialogEditSection = new DialogFolderEditSection(editorData);
		registerSection(_dialogEditSection);       
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// The superclass runs first, then the layout, scrolled group and left group are built in
		// that order, so _leftGroup exists before the section control is added.
		super.createSectionControls(parent);
		
		// Create layout
		createLayout(parent);
		
		// Create left scrolled group
		ScrolledComposite scrollLeftGroup = createScrolledGroup(parent);
		// Sets _leftGroup, the parent of the section control created below.
		createLeftGroup(scrollLeftGroup, true, true, 0);
		
		//Dialog section
		Control dialogControl = _dialogEditSection.createControl(_leftGroup);
		// Grid data is applied right after the control is created, so the left group's layout can
		// position it.
		_dialogEditSection.setGridData(dialogControl);

		// The minimum size is computed for a 500 by 600 hint once the section is inside, and the
		// group then becomes the scrolled content.
		scrollLeftGroup.setMinSize(_leftGroup.computeSize(500, 600));
		scrollLeftGroup.setContent(_leftGroup);
	}
	
}
