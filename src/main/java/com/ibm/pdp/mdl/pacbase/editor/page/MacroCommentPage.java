/*
 * Builds an editor page holding a single macro comment table that fills the whole page. The
 * constructor sets the tab text and refreshes the header. createSections creates and registers the
 * table section, and createSectionControls later builds its control inside a vertical sash form.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.MacroCommentTableSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Macro Comment Page
 *
 */

public class MacroCommentPage extends PacSpecificPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2010, 2015.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$ 
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	public static final String _PAGE_ID = MacroCommentPage.class.getName() + "_ID";

	/**
	 * This field is assigned in createSections and dereferenced in createSectionControls, so
	 * sections must exist before controls are built.
	 */
	public MacroCommentTableSection _macroCommentTableSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public MacroCommentPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_TABTEXT));
		refreshHeader();
	}

	/**
	 * @return the context help ID
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Macro_Comments";
	}

	/**
	 * Create all sections for the page.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_macroCommentTableSection = new MacroCommentTableSection(editorData);
		registerSection(_macroCommentTableSection);
	}

	/**
	 * Create controls for all sections in this page.
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// Base controls are built first. A vertical FillLayout then lets the sash form take the
		// full area of parent.
		super.createSectionControls(parent);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		parent.setLayout(fillLayout);
		// _topSashForm is read on the next line as the table's parent, so this call must come
		// before the table control is created.
		createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
		Control control = _macroCommentTableSection.createControl(_topSashForm);
		_macroCommentTableSection.setGridData(control);
		// Stores the "_MAX_CONTROL" marker as the table control's data, replacing any data set on
		// it earlier.
		control.setData("_MAX_CONTROL");
	}

}
