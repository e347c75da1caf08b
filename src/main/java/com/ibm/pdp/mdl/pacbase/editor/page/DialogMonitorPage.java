/*
 * Editor page with one monitor table section, placed in the left of two scrollable groups. The
 * constructor sets the tab text and refreshes the header. createSections creates and registers the
 * section. createSectionControls then builds the left and right scrolled groups, puts the table
 * into the left one, and sizes both. The right group is created and sized but gets no section from
 * this class.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogMonitorTableSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog monitor page
 */
public class DialogMonitorPage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2014, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** the page id */
	public static final String _PAGE_ID = DialogMonitorPage.class.getName() + "_ID"; //$NON-NLS-1$

	/** the Monitor table section */
	public DialogMonitorTableSection _monitorTableSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DialogMonitorPage(PTEditorData editorData) {
		super(editorData);
		// The tab label comes from the editor label bundle and is set before the header is
		// refreshed.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		// This help context id is fixed whatever dialog is edited.
		return "com.ibm.pdp.doc.cshelp.Dialog_Monit"; //$NON-NLS-1$
	}

	/**
	 * Create the editor sections.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Monitor section
		_monitorTableSection = new DialogMonitorTableSection(editorData);
		registerSection(_monitorTableSection);
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage#createSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSectionControls(Composite left) {
		super.createSectionControls(left);

		// create layout
		createLayout(left);

		// create left and right groups
		ScrolledComposite scrollGroupLeft = createScrolledGroup(left);
		// Both groups are created before _createSectionControls runs, because it places the table
		// into _leftGroup.
		createLeftGroup(scrollGroupLeft);
		ScrolledComposite scrollGroupRight = createScrolledGroup(left);
		createRightGroup(scrollGroupRight);
		_createSectionControls();

		// adjust scroll group
		scrollGroupLeft.setMinSize(_leftGroup.computeSize(500, 500));
		scrollGroupLeft.setContent(_leftGroup);
		scrollGroupRight.setMinSize(_rightGroup.computeSize(200, 500));
		scrollGroupRight.setContent(_rightGroup);
	}

	/**
	 * Create the sections controls factorization
	 */
	private void _createSectionControls() {

		// This expects _leftGroup to have been set up by the createLeftGroup call in
		// createSectionControls.
		Control control = _monitorTableSection.createControl(_leftGroup);
		_monitorTableSection.setGridData(control);
	}

}
