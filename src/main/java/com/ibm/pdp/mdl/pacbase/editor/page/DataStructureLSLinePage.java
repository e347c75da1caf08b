/*
 * Editor page for data structure LS lines that shows a table of lines beside an edit section for
 * the selected line. createSections builds both sections, and createSectionControls places them in
 * two scrolled groups and links them. A selection in the table then notifies a listener supplied
 * by the edit section. selectAndReveal finds the line of a given rank whose data definition
 * matches a document and selects it in the table.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.LSLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.LSLineTableSection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * LSLine Edition Page.
 * 
 */
public class DataStructureLSLinePage extends PacSpecificPage {

	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Id. */
	public static final String _PAGE_ID = DataStructureLSLinePage.class.getName() + "_ID";

	/** LSLine Table Section. */
	public LSLineTableSection _lsLineTableSection;

	/** LSLine Edition Section. */
	public LSLineEditSection _lsLineEditSection;

	/**
	 * Constructor.
	 * 
	 * @param ptEditorData
	 *            the editor data
	 */
	public DataStructureLSLinePage(PTEditorData ptEditorData) {
		super(ptEditorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.segtab010";
	}

	@Override
	protected void createSections(PTEditorData ptEditorData) {
		_lsLineTableSection = new LSLineTableSection(ptEditorData);
		registerSection(_lsLineTableSection);
		_lsLineEditSection = new LSLineEditSection(ptEditorData);
		registerSection(_lsLineEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		// The parent layout is set first; both scrolled groups are then created directly on the
		// parent.
		createLayout(parent);

		ScrolledComposite scrollLSLineTable = createScrolledGroup(parent);
		createLeftGroup(scrollLSLineTable);
		ScrolledComposite scrollLSLineEdit = createScrolledGroup(parent);
		createRightGroup(scrollLSLineEdit);

		// The sections must be built into _leftGroup and _rightGroup after createLeftGroup and
		// createRightGroup have created those groups.
		Control control = _lsLineTableSection.createControl(_leftGroup);
		_lsLineTableSection.setGridData(control);
		control = _lsLineEditSection.createControl(_rightGroup);
		_lsLineEditSection.setGridData(control);

		// computeSize with hints of 300 by 400 for the table and 350 by 400 for the edit group
		// sets the minimum content size. Scroll bars appear when the pane is smaller than that
		// size.
		scrollLSLineTable.setMinSize(_leftGroup.computeSize(300, 400));
		scrollLSLineTable.setContent(_leftGroup);
		scrollLSLineEdit.setMinSize(_rightGroup.computeSize(350, 400));
		scrollLSLineEdit.setContent(_rightGroup);

		// The edit section supplies its own listener, which is added to the table viewer. This
		// step has to follow creation of both controls, since it uses the edit section and the
		// table's viewer.
		ISelectionChangedListener ls = _lsLineEditSection.createTblSelChngLstnr();
		_lsLineTableSection.getTreeViewer().addSelectionChangedListener(ls);
	}

	/** 
	 * Selects the line of the given rank among those whose data definition
	 * matches the document.
	 */
	public boolean selectAndReveal(Document document, String path, int referenceNumber) {
		// Only a path ending with the DataCall data definition feature name is handled; any other
		// path returns false at once.
		if (path.endsWith(KernelPackage.eINSTANCE.getDataCall_DataDefinition().getName())) {
			List<?> input = (List<?>) _lsLineTableSection.getTreeViewer().getInput();
			int iMatchIndex = 0;
			for (Object line : input) {
				// Entries that are not DataCall, or that have no data definition, are skipped and
				// do not count toward the rank.
				if (line instanceof DataCall) {
					if (null != ((DataCall) line).getDataDefinition()) {
						DataDefinition innerReference = ((DataCall) line).getDataDefinition();
						if (isDocumentMatch(document, innerReference)) {
							// The zero-based referenceNumber counts matches only. With entries
							// [match, other, match], rank 1 picks the third entry.
							if (iMatchIndex == referenceNumber) {
								// Setting the table selection with reveal true scrolls to the
								// line. The JFace viewer also notifies its selection listeners,
								// including the one added in createSectionControls.
								_lsLineTableSection.getTreeViewer().setSelection(new StructuredSelection(line), true);
								return true;
							}
							iMatchIndex++;
						}
					}
				}
			}
			return false;
		}
		return false;
	}

}
