package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidSymbolicValueEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the symbolic values specific page for InputAid overview.
 */
public class InputAidSymbolicValuePage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = InputAidSymbolicValuePage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes the symbolic values edit section.
	 */
	public InputAidSymbolicValueEditSection _inputAidSymbolicValueEditSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public InputAidSymbolicValuePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SB_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Input_Symbol"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_inputAidSymbolicValueEditSection = new InputAidSymbolicValueEditSection(editorData);
		registerSection(_inputAidSymbolicValueEditSection);
	}

	/**
	 * Creates the specific section controls.
	 * 
	 * @param parent specific composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// The layout is applied to the parent before the section control is added to it.
		createLayout(parent);

		// The section is created directly on the parent, with no left or right group.
		Control control = _inputAidSymbolicValueEditSection.createControl(parent);
		// Fills both ways but grabs only extra vertical space; extra width is not given to the
		// section.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true);
		control.setLayoutData(gd);
	}

}
