/*
 * Builds a single-section editor page that places the Block Base edit section inside a scrollable
 * left group. A second scrollable group is created on the right. createSections creates and
 * registers the section, and createSectionControls builds the layout, fills the left group, and
 * sets the minimum size and content of each scrolled group.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BlockBaseDefinitionPage extends PacSpecificPage {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * page identifier
	 */
	public static final String _PAGE_ID = BlockBaseDefinitionPage.class.getName() + "_ID";

	/**
	 * the edit section
	 */
	public BlockBaseEditSection	_blockBaseEditSection;

	/**
	 * 
	 * @param editorData
	 */
	public BlockBaseDefinitionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Block_Def";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// This field must be assigned before createSectionControls runs, because
		// _createSectionControls dereferences it.
		_blockBaseEditSection = new BlockBaseEditSection(editorData);
		registerSection(_blockBaseEditSection);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		createLayout(parent);

		// Each scrolled group is created first, and the matching left or right group is then
		// created inside it, so _leftGroup and _rightGroup exist before any section control is
		// added.
		ScrolledComposite scrollGroupLeft = createScrolledGroup(parent);
		createLeftGroup(scrollGroupLeft);
		ScrolledComposite scrollGroupRight = createScrolledGroup(parent);
		createRightGroup(scrollGroupRight);

		// Runs before the minimum sizes are computed, so the left group's size includes the edit
		// section's control.
		_createSectionControls();
		// computeSize is given width and height hints of 350 and 400, and the resulting preferred
		// size becomes the left group's scroll minimum.
		scrollGroupLeft.setMinSize(_leftGroup.computeSize(350, 400));
		scrollGroupLeft.setContent(_leftGroup);
		scrollGroupRight.setMinSize(_rightGroup.computeSize(10, 400));
		scrollGroupRight.setContent(_rightGroup);
	}

	/**
	 * create the section controls
	 */
	private void _createSectionControls() {
		Control section = _blockBaseEditSection.createControl(_leftGroup);
		_blockBaseEditSection.setGridData(section);
	}
}
