/*
 * Builds the input aid overview page: createSections constructs and registers four input-aid
 * sections plus the kernel ones, and createSpecificSectionControls later builds their widgets into
 * the inherited left and right groups. The section fields are only assigned in createSections, so
 * it must run before createSpecificSectionControls, or the createControl calls dereference null.
 * _generalEditSection, _keywordDetailSection, _leftGroup and _rightGroup are inherited state that
 * this page uses but never creates.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidSymbolicValueDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the overview page for InputAid.
 */
public class InputAidOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2013, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = InputAidOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes InputAid edit section.
	 */
	public InputAidEditSection _inputaidEditSection;

	/**
	 * Describes InputAid description detail section.
	 */
	public InputAidDescriptionDetailSection _inputaidDescriptionDetailSection;

	/**
	 * Describes InputAid symbolic values detail section.
	 */
	public InputAidSymbolicValueDetailSection _inputaidSymbolicValuesDetailSection;

	/**
	 * Describes GLine detail section.
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public InputAidOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * Returns the context help identifier of this page.
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Input_Overview"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Base sections are set up first; the input-aid sections follow, and createKernelSections
		// runs last, after these four are registered.
		super.createSections(editorData);

		_inputaidEditSection = new InputAidEditSection(editorData);
		registerSection(_inputaidEditSection);

		_inputaidDescriptionDetailSection = new InputAidDescriptionDetailSection(editorData);
		registerSection(_inputaidDescriptionDetailSection);

		_inputaidSymbolicValuesDetailSection = new InputAidSymbolicValueDetailSection(editorData);
		registerSection(_inputaidSymbolicValuesDetailSection);

		_gLineDetailSection = new GLineDetailSection(editorData);
		registerSection(_gLineDetailSection);

		createKernelSections(editorData);

	}

	/**
	 * Creates the specific section controls.
	 * 
	 * @param parent specific composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {

		// Caps label text at 36 in the inherited general section before any control of this page
		// is built.
		_generalEditSection.setLabelTextLimit(36);

		// Left column: the input aid edit section goes in first, so it sits above the keyword
		// section that follows it in the same group.
		Control control = _inputaidEditSection.createControl(_leftGroup);
		_inputaidEditSection.setGridData(control);
		
		control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);

		// Right column stacks description, symbolic values and G lines detail in creation order,
		// top to bottom.
		control = _inputaidDescriptionDetailSection.createControl(_rightGroup);
		_inputaidDescriptionDetailSection.setGridData(control);

		control = _inputaidSymbolicValuesDetailSection.createControl(_rightGroup);
		_inputaidSymbolicValuesDetailSection.setGridData(control);

		control = _gLineDetailSection.createControl(_rightGroup);
		_gLineDetailSection.setGridData(control);

		// Kernel section controls go on the parent itself rather than on either group, and are
		// created after all page-specific ones.
		createKernelSectionControls(parent, true);
	}

}
