package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An PacBase text definition page
 * 
 */
public class TextDefinitionPage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The page ID */
	public static final String _PAGE_ID = TextDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$

	// section
	public TextEditSection _textEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data manager
	 */
	public TextDefinitionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_TABTEXT));
		// The tab label is set here in the constructor, and the header is refreshed right after
		// it.
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_Def"; //$NON-NLS-1$
	}

	/**
	 * Create the sections
	 * 
	 * @param editorData the editor data manager
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_textEditSection = new TextEditSection(editorData);
		registerSection(_textEditSection);
	}

	/**
	 * Create the page controls
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		createLayout(parent);

		// The groups are created before any section control, because the edit section below is
		// parented on _topGroup.
		createTopGroup(parent);
		createLeftGroup(parent);
		createRightGroup(parent);

		// This page puts its only section into the top group. The left and right groups are
		// created but get no section here.
		Control control = _textEditSection.createControl(_topGroup);
		_textEditSection.setGridData(control);
	}
}
