/*
 * Builds an editor page for DH lines with a table section in the top pane of a vertical sash and
 * an edit section in a scrollable lower pane. createSections assigns and registers the two section
 * fields, and createSectionControls reads them to build the widgets. _createSectionControls then
 * subscribes the edit section to selection changes in the table's tree viewer, which links the two
 * panes.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DHLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DHLineTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BlockBaseDHLinePage extends PacSpecificPage {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * page identifier
	 */
	public static final String _PAGE_ID = BlockBaseDHLinePage.class.getName() + "_ID";

	/**
	 * the table section
	 */
	public DHLineTableSection	_dhLineTableSection;

	/**
	 * the edit section
	 */
	public DHLineEditSection	_dhLineEditSection;

	/**
	 * 
	 * @param editorData
	 */
	public BlockBaseDHLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_TABTEXT));
		refreshHeader();
		setVerticalFit(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Block_DH";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// createSectionControls dereferences both fields assigned here, so it relies on this
		// method having been called earlier.
		_dhLineTableSection = new DHLineTableSection(editorData);
		registerSection(_dhLineTableSection);

		_dhLineEditSection = new DHLineEditSection(editorData);
		registerSection(_dhLineEditSection);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		createLayout(parent, 1);

		// The sash receives two children, the table and the scrolled group. Its weights array must
		// keep one entry per child, or SashForm rejects it.
		createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);

		Control section = _dhLineTableSection.createControl(_topSashForm);
		_dhLineTableSection.setGridData(section);
		section.setData("_MAX_CONTROL");

		ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
		createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
		// Must come after createStackGroup, which supplies _stackGroup as the edit section's
		// parent, and before setContent hands that stack to the scrolled group.
		_createSectionControls();
		scrollGroup.setContent(_stackGroup);
		Point scrollPoint = getMaximunSize();
		// The minimum height is the measured height plus 50, so a measured 300 x 200 becomes 300 x
		// 250.
		scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);

		// The split is 40 to 60: on a 600-pixel sash the table gets about 240 pixels and the edit
		// area about 360.
		_topSashForm.setWeights(new int[] { 40, 60 });
		refreshScrollThumb();
	}

	/**
	 * create the section controls
	 */
	private void _createSectionControls() {
		Control section = _dhLineEditSection.createControl(_stackGroup);
		_dhLineEditSection.setGridData(section);
		ISelectionChangedListener listener = _dhLineEditSection.createTblSelChngLstnr();
		// Registering the edit section's listener on the table viewer makes each change of table
		// selection update the edit section. The table control must already exist, as arranged in
		// createSectionControls.
		_dhLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
	}
}
