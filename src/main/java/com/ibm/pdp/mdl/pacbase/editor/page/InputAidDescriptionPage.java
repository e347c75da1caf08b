package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidAlertSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the description specific page for InputAid overview.
 */
public class InputAidDescriptionPage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = InputAidDescriptionPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes InputAidDescription table section.
	 */
	public InputAidDescriptionTableSection _inputAidDescriptionTableSection;

	/**
	 * Describes InputAidDescription edit section.
	 */
	public InputAidDescriptionEditSection _inputAidDescriptionEditSection;

	/**
	 * Describes inputAidAlert section.
	 */
	public InputAidAlertSection _inputAidAlertSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public InputAidDescriptionPage(PTEditorData editorData) {
		// Run after the superclass constructor so the inherited page state exists before the tab
		// text and header are set.
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Input_Desc"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_inputAidDescriptionTableSection = new InputAidDescriptionTableSection(editorData);
		registerSection(_inputAidDescriptionTableSection);
		_inputAidDescriptionEditSection = new InputAidDescriptionEditSection(editorData);
		registerSection(_inputAidDescriptionEditSection);
		_inputAidAlertSection = new InputAidAlertSection(editorData);
		registerSection(_inputAidAlertSection);
	}

	/**
	 * Creates the specific section controls.
	 * 
	 * @param parent specific composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		createLayout(parent);

		createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);

		// create top composite (no scroll)
		Control control = _inputAidAlertSection.createControl(_topSashForm);
		_inputAidAlertSection.setGridData(control);
		control = _inputAidDescriptionTableSection.createControl(_topSashForm);
		_inputAidDescriptionTableSection.setGridData(control);
		// Tags the table control with the string "_MAX_CONTROL" as its widget data. Only this
		// control carries the tag on this page.
		control.setData("_MAX_CONTROL"); //$NON-NLS-1$

		// create bottom composite (with scroll)
		ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
		// The stack group fills and grabs space in both directions, so it takes the whole scrolled
		// area.
		createStackGroup(scrollGroup, 10, new GridData(SWT.FILL, SWT.FILL, true, true));
		// Must run after createStackGroup because the edit section is parented on _stackGroup. It
		// must also run before the minimum size is computed, so the edit controls are counted.
		_createSectionControls();
		scrollGroup.setContent(_stackGroup);
		// set minimum size of the scrolled content
		Point scrollPoint = getMaximunSize();
		// Adds 50 to the height only. For example, a maximum size of 400x300 gives a minimum of
		// 400x350, and scroll bars appear once the viewport is smaller than that.
		scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);
		// One weight per child in creation order: alert, table, scrolled group. The weights are
		// relative and sum to 100, giving 3%, 40% and 57%. Adding or removing a child requires
		// changing this array too.
		_topSashForm.setWeights(new int[] { 3, 40, 57 });

		// Called last, after the content and minimum size are set.
		refreshScrollThumb();
	}

	/**
	 * Creates section controls specific to this page and links them to the table selection.
	 */
	private void _createSectionControls() {

		ISelectionChangedListener _tableSelectionChangeListener = null;
		
		// The alert section's listener is added before the edit section's, so on a table selection
		// change it is notified first.
		_tableSelectionChangeListener = _inputAidAlertSection.createTblSelChngLstnr();
		_inputAidDescriptionTableSection.getTreeViewer().addSelectionChangedListener(_tableSelectionChangeListener);
		
		// _stackGroup must already exist, so this method is only valid after createStackGroup.
		Control control = _inputAidDescriptionEditSection.createControl(_stackGroup);
		_inputAidDescriptionEditSection.setGridData(control);
		_tableSelectionChangeListener = _inputAidDescriptionEditSection.createTblSelChngLstnr();
		_inputAidDescriptionTableSection.getTreeViewer().addSelectionChangedListener(_tableSelectionChangeListener);
	}

}
