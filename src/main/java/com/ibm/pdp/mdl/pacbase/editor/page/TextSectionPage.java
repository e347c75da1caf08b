/*
 * Editor page for text sections: a table of sections on the left and four edit sections stacked on
 * the right, in a horizontal sash with scrollable sides. createSections builds and registers all
 * five sections. createSectionControls builds the sash and scrolled groups, places the table on
 * the left and the edit sections on the right in a fixed order. Each right-hand section creates a
 * listener that is added to the table's viewer, so one table selection updates all four. The
 * scrolled groups get minimum sizes once the controls are placed.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextAssignLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextAssignTextEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSectionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSectionTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An PacBase text section page
 * 
 */
public class TextSectionPage extends PacSpecificPage {

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The page ID */
	public static final String _PAGE_ID = TextSectionPage.class.getName() + "_ID"; //$NON-NLS-1$

	// section
	public TextSectionTableSection _textSectionTableSection;

	/**
	 * First of the right-hand edit sections, shown at the top.
	 */
	public TextSectionEditSection _textSectionEditSection;

	/**
	 * Placed second on the right.
	 */
	public TextLineEditSection _textLineEditSection;

	/**
	 * Placed third on the right.
	 */
	public TextAssignLineEditSection _textAssignLineEditSection;

	/**
	 * Placed last on the right.
	 */
	public TextAssignTextEditSection _textAssignTextEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data manager
	 */
	public TextSectionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_Sections"; //$NON-NLS-1$
	}

	/**
	 * Create the sections
	 * 
	 * @param editorData the editor data manager
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// All five fields are set here and dereferenced in _createSectionControls, so this must
		// run first.
		_textSectionTableSection = new TextSectionTableSection(editorData);
		registerSection(_textSectionTableSection);
		_textSectionEditSection = new TextSectionEditSection(editorData);
		registerSection(_textSectionEditSection);
		_textLineEditSection = new TextLineEditSection(editorData);
		registerSection(_textLineEditSection);
		_textAssignLineEditSection = new TextAssignLineEditSection(editorData);
		registerSection(_textAssignLineEditSection);
		_textAssignTextEditSection = new TextAssignTextEditSection(editorData);
		registerSection(_textAssignTextEditSection);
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

		// The left scrolled group is created first and so sits on the left of the sash.
		createLeftSashForm(parent, SWT.HORIZONTAL);

		ScrolledComposite leftScrollGroup = createScrolledGroup(_leftSashForm);
		createLeftGroup(leftScrollGroup, 5);
		ScrolledComposite rightScrollGroup = createScrolledGroup(_leftSashForm);
		createRightGroup(rightScrollGroup, 5);

		// This runs after both groups exist, because it places sections into _leftGroup and
		// _rightGroup.
		_createSectionControls();

		// The minimum content size is 250 by 500 on the left and 400 by 500 on the right. Below
		// those sizes each side scrolls instead of shrinking.
		Point minimumSize = _leftGroup.computeSize(250, 500);
		leftScrollGroup.setMinSize(minimumSize);
		leftScrollGroup.setContent(_leftGroup);

		minimumSize = _rightGroup.computeSize(400, 500);
		rightScrollGroup.setMinSize(minimumSize);
		rightScrollGroup.setContent(_rightGroup);
	}

	/**
	 * Create the controls for sections
	 */
	private void _createSectionControls() {
		// The left group fills both directions and spans two grid columns of its parent.
		_leftGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// Set table & edit section
		Control control = _textSectionTableSection.createControl(_leftGroup);
		_textSectionTableSection.setGridData(control);

		// text
		control = _textSectionEditSection.createControl(_rightGroup);
		_textSectionEditSection.setGridData(control);
		// Each edit section supplies its own listener, and all are added to the same table viewer.
		// Leaving one out would stop that section following the table's selection.
		ISelectionChangedListener tableSelectionChangeListener = _textSectionEditSection.createTblSelChngLstnr();
		_textSectionTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangeListener);

		// start line
		control = _textLineEditSection.createControl(_rightGroup);
		_textLineEditSection.setGridData(control);
		// The same pattern is used for the start-line section.
		tableSelectionChangeListener = _textLineEditSection.createTblSelChngLstnr();
		_textSectionTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangeListener);

		// assign line section part
		control = _textAssignLineEditSection.createControl(_rightGroup);
		_textAssignLineEditSection.setGridData(control);
		// The same pattern is used for the assign-line section.
		tableSelectionChangeListener = _textAssignLineEditSection.createTblSelChngLstnr();
		_textSectionTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangeListener);

		// assign text section part
		control = _textAssignTextEditSection.createControl(_rightGroup);
		_textAssignTextEditSection.setGridData(control);
		// The same pattern is used for the assign-text section; this is the fourth listener on the
		// table viewer.
		tableSelectionChangeListener = _textAssignTextEditSection.createTblSelChngLstnr();
		_textSectionTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangeListener);
	}
}
