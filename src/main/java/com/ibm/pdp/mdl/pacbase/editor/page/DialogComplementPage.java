/*
 * Builds a dialog's complement page with a left and a right scrolled group, placing the single
 * complement edit section in the left one. createSections registers the section, and
 * createSectionControls builds both groups before the private helper adds the section's control
 * and the groups get their minimum sizes.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogComplementEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Specific complement page with stacked sections
 * 
 */
public class DialogComplementPage extends PacSpecificPage {

	/**
	 * copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = DialogComplementPage.class.getName() + "_ID";

	/**
	 * Null until createSections runs, and read by _createSectionControls.
	 */
	public DialogComplementEditSection _complementEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public DialogComplementPage(PTEditorData editorData) {
		// The tab is labelled with the dialog complement text before any sections are built.
		super(editorData);
		// Fill the tab text
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_TABTEXT));
		// Refresh the page header
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		// Always returns the same help context.
		return "com.ibm.pdp.doc.cshelp.Dialog_Comp";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) { 
		// This is the only section the page registers.
		_complementEditSection = new DialogComplementEditSection(editorData);
		registerSection(_complementEditSection);

	}

	/** 
	 * {@inheritDoc}
	 *
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSectionControls(Composite parent) {

		// The superclass runs first, then the layout and both groups are built before any section
		// control, since the helper needs _leftGroup.
		super.createSectionControls(parent);

		// Create layout
		createLayout(parent);

		// Create left scrolled group
		ScrolledComposite scrollLeftGroup = createScrolledGroup(parent);
		// Sets _leftGroup, which the helper and the sizing below read.
		createLeftGroup(scrollLeftGroup);

		// Create right scrolled group
		ScrolledComposite scrollRightGroup = createScrolledGroup(parent);
		// Sets _rightGroup, which gets no section in this class.
		createRightGroup(scrollRightGroup);

		// Create section controls
		_createSectionControls();

		// Min size constraints
		scrollLeftGroup.setMinSize(_leftGroup.computeSize(500, 500));
		// The left group's minimum size is computed for a 500 by 500 hint and the right group's
		// for 200 by 500, after all content exists, so each scrolled composite scrolls below those
		// sizes.
		scrollLeftGroup.setContent(_leftGroup);
		scrollRightGroup.setMinSize(_rightGroup.computeSize(200, 500));
		scrollRightGroup.setContent(_rightGroup);
	}

	/**
	 * Must run after both groups exist, because it creates the control inside _leftGroup.
	 */
	private void _createSectionControls() {

		// The control's grid data is set right after creation, so the left group's layout can
		// place it.
		Control complementControl = _complementEditSection.createControl(_leftGroup);
		_complementEditSection.setGridData(complementControl);

	}
}
