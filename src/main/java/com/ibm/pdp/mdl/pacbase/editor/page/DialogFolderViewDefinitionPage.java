/*
 * Editor page that shows one dialog edit section for a folder view inside a scrollable left group.
 * The constructor sets the tab label and refreshes the header. createSections builds and registers
 * the section, and createSectionControls later builds its widget inside the left group. That means
 * createSectionControls relies on createSections having run first, because it uses
 * _dialogEditSection directly.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolderview.DialogFolderViewEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DialogFolderViewDefinitionPage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** the page id */
	public static final String _PAGE_ID = DialogFolderViewDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * the dialog edit section
	 */
	public DialogFolderViewEditSection _dialogEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DialogFolderViewDefinitionPage(PTEditorData editorData) {
		super(editorData);
		// The tab label comes from the editor label bundle and is set before the header is
		// refreshed.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() { 
		// Unlike the overview pages, this help context id is fixed and does not depend on the
		// edited entity.
		return "com.ibm.pdp.doc.cshelp.FolderView_Def"; //$NON-NLS-1$
	}

	/**
	 * Create editor sections
	 * 
	 * @param editorData
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_dialogEditSection = new DialogFolderViewEditSection(editorData);
		registerSection(_dialogEditSection);
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSectionControls(Composite left) {
		super.createSectionControls(left);
		// create layout
		createLayout(left);		

		// create group left
		ScrolledComposite scrollGroup = createScrolledGroup(left);
		// The left group is created inside the scrolled composite, so the edit section control
		// placed in it scrolls with it.
		createLeftGroup(scrollGroup, true, true, 0);
		Control control = _dialogEditSection.createControl(_leftGroup);
		_dialogEditSection.setGridData(control);

		// adjust left scroll group
		scrollGroup.setMinSize(_leftGroup.computeSize(500, 600));
		scrollGroup.setContent(_leftGroup);
	}
}
