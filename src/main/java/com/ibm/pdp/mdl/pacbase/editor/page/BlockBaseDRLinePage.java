/*
 * Builds an editor page for DR lines: a table in the upper pane of a vertical sash, with two edit
 * sections, DR and K, stacked in a scrollable lower pane. Both edit sections register listeners on
 * the same table tree viewer, so a single table selection notifies both. selectAndReveal lets a
 * caller highlight a table row. It counts the DR lines whose segment matches a given document and
 * selects the one at the requested rank.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DRLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DRLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.KLineEditSection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Sections are assigned in createSections and then used by createSectionControls and
 * selectAndReveal. selectAndReveal reads the table's tree viewer, so it assumes the controls have
 * been built.
 */
public class BlockBaseDRLinePage extends PacSpecificPage {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * page identifier
	 */
	public static final String _PAGE_ID = BlockBaseDRLinePage.class.getName() + "_ID";

	/**
	 * the table section
	 */
	public DRLineTableSection	_drLineTableSection;

	/**
	 * the edit section
	 */
	public DRLineEditSection	_drLineEditSection;

	/**
	 * the edit section
	 */
	public KLineEditSection	_kLineEditSection;

	/**
	 * 
	 * @param editorData
	 */
	public BlockBaseDRLinePage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_TABTEXT));
		refreshHeader();
		setVerticalFit(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Block_DR";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_drLineTableSection = new DRLineTableSection(editorData);
		registerSection(_drLineTableSection);

		_drLineEditSection = new DRLineEditSection(editorData);
		registerSection(_drLineEditSection);

		// The K edit section shares the lower stack with the DR edit section and listens to the
		// same table.
		_kLineEditSection = new KLineEditSection(editorData);
		registerSection(_kLineEditSection);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		createLayout(parent, 1);

		createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);

		Control section = _drLineTableSection.createControl(_topSashForm);
		_drLineTableSection.setGridData(section);
		// Only the table is tagged with this data value; the edit controls are added to the stack
		// group instead.
		section.setData("_MAX_CONTROL");

		ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
		createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
		_createSectionControls();
		scrollGroup.setContent(_stackGroup);
		Point scrollPoint = getMaximunSize();
		// A measured height of 250 yields a minimum of 250 + 50 = 300.
		scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);

		// Exactly two sash children are present, the table and the scrolled group, which matches
		// the two weights.
		_topSashForm.setWeights(new int[] { 40, 60 });
		refreshScrollThumb();
	}

	/**
	 * create the section controls
	 */
	private void _createSectionControls() {
		Control section = _drLineEditSection.createControl(_stackGroup);
		_drLineEditSection.setGridData(section);
		ISelectionChangedListener listener = _drLineEditSection.createTblSelChngLstnr();
		_drLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
		// The K section is created after the DR section in the same stack group, so it sits below
		// it.
		section = _kLineEditSection.createControl(_stackGroup);
		_kLineEditSection.setGridData(section);
		// The K section gets its own listener on the same viewer, so both edit sections react to
		// the same table selection.
		listener = _kLineEditSection.createTblSelChngLstnr();
		_drLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		// Only relation paths ending with the DR line segment feature name are handled; any other
		// path returns false without changing the selection.
		if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacDRLine_Segment().getName())) {
			// rankInPage is zero-based among matching lines only. If matches sit at list positions
			// 1, 4 and 7, rank 1 selects position 4, and rank 3 finds no match and returns false.
			int matchingCount = 0;
			@SuppressWarnings("unchecked")
			List<Object> inputList = (List<Object>)_drLineTableSection.getTreeViewer().getInput();
			for (Object object : inputList) {
				// Entries that are not DR lines are skipped and do not count toward the rank.
				if (!(object instanceof PacDRLine))
					continue;
				DataAggregate segment = ((PacDRLine)object).getSegment();
				if (isDocumentMatch(metaDocument, segment)) {
					// The counter is compared before it is incremented, which is what makes rank 0
					// select the first match.
					if (matchingCount == rankInPage) {
						// select this line : part of it
						_drLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object),
								true);
						return true;
					}
					matchingCount++;
				}
			}
			// Reached when the list is empty or has no more than rankInPage matching lines.
			return false;

		} else {
			return false;
		}
	}

}
