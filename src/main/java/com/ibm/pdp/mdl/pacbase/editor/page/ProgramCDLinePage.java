/*
 * Builds the CD line tab as a vertical sash, with the CD line tree on top and a scrolled stack of
 * five detail sections below. Each detail section adds its own selection listener to the tree
 * viewer, so selecting a tree row notifies all five. createSections must run before
 * createSectionControls, because the latter uses the section fields and the inherited _topSashForm
 * and _stackGroup that it fills in. selectAndReveal searches the tree input for the requested
 * occurrence of a referenced document and selects it in the tree.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineDataStructureCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineDataStructureEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineReportCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineReportEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.LineSegmentCallEditSection;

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
 * Description of the program CD line page
 */
public class ProgramCDLinePage extends PacSpecificPage {
	
	/** The copyright */
	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n"
		+ "5725-H03\n"
		+ "(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** The page ID */
	public static final String _PAGE_ID = ProgramCDLinePage.class.getName() + "_ID";

	/** The _cdLineTableSection */
	public CDLineTableSection _cdLineTableSection;
	/** The _cdLineDataStructureEditSection */
	public CDLineDataStructureEditSection _cdLineDataStructureEditSection;
	/** The _cdLineDataStructureCallEditSection */
	public CDLineDataStructureCallEditSection _cdLineDataStructureCallEditSection;
	/** The _cdLineSegmentCallEditSection */
	public LineSegmentCallEditSection _cdLineSegmentCallEditSection;
	/** The _cdLineReportEditSection */
	public CDLineReportEditSection _cdLineReportEditSection;
	/** The _cdLineReportCallEditSection */
	public CDLineReportCallEditSection _cdLineReportCallEditSection;
	
	public ProgramCDLinePage(PTEditorData editor) {
		super(editor);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_TABTEXT));
		refreshHeader();
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Pgm_CD";
	}
	
	/**
	 * Creates the table section first because the five detail sections are later wired to its tree
	 * viewer; each section is also kept in a public field.
	 */
	protected void createSections(PTEditorData pdpEditorData) {
		_cdLineTableSection = new CDLineTableSection(pdpEditorData);
		registerSection(_cdLineTableSection);
		
		_cdLineDataStructureEditSection = new CDLineDataStructureEditSection(pdpEditorData);		
		registerSection(_cdLineDataStructureEditSection);
		
		_cdLineDataStructureCallEditSection = new CDLineDataStructureCallEditSection(pdpEditorData);		
		registerSection(_cdLineDataStructureCallEditSection);
		
		_cdLineSegmentCallEditSection = new LineSegmentCallEditSection(pdpEditorData);		
		registerSection(_cdLineSegmentCallEditSection);
		
		_cdLineReportEditSection = new CDLineReportEditSection(pdpEditorData);		
		registerSection(_cdLineReportEditSection);
			
		_cdLineReportCallEditSection = new CDLineReportCallEditSection(pdpEditorData);		
		registerSection(_cdLineReportCallEditSection);
	}
	
	protected void createSectionControls(Composite composite) {
		super.createSectionControls(composite);
		createLayout(composite);
		// Creates _topSashForm, which is the parent of both the table control and the scrolled
		// group below, so this call has to come before them.
		createTopSashForm(composite, SWT.VERTICAL | SWT.SMOOTH);
		
		Control control = _cdLineTableSection.createControl(_topSashForm);
		_cdLineTableSection.setGridData(control);
		// Stores the string "_MAX_CONTROL" as the table control's SWT data, so code that reads
		// getData can recognize this control.
		control.setData("_MAX_CONTROL");
		
		ScrolledComposite scrolledComposite = createScrolledGroup(_topSashForm);
		// Default size hints with grab in both directions let the stack group grow with the
		// scrolled area.
		createStackGroup(scrolledComposite, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
		_createSectionControls();
		scrolledComposite.setContent(_stackGroup);
		// The minimum size is the largest size reported plus 50 pixels of height, so the scrolled
		// area shows scroll bars once its sash pane is smaller than that.
		Point point = getMaximunSize();
		scrolledComposite.setMinSize(point.x, point.y+50);
		
		// Gives the tree about 48 percent and the detail area about 52 percent of the sash height.
		_topSashForm.setWeights(new int[] {48,52});
		refreshScrollThumb();
	}
		
	/**
	 * Create sub composite
	 */
	private void _createSectionControls() {
		// Runs after the table control exists, since each listener is attached to its tree viewer.
		// Each of the five sections repeats the same create, lay out and listen steps in the stack
		// group.
		Control control = _cdLineDataStructureEditSection.createControl(_stackGroup);
		_cdLineDataStructureEditSection.setGridData(control);
		ISelectionChangedListener listener = _cdLineDataStructureEditSection.createTblSelChngLstnr();
		_cdLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

		control = _cdLineDataStructureCallEditSection.createControl(_stackGroup);
		_cdLineDataStructureCallEditSection.setGridData(control);
		listener = _cdLineDataStructureCallEditSection.createTblSelChngLstnr();
		_cdLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

		control = _cdLineSegmentCallEditSection.createControl(_stackGroup);
		_cdLineSegmentCallEditSection.setGridData(control);
		listener = _cdLineSegmentCallEditSection.createTblSelChngLstnr();
		_cdLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

		control = _cdLineReportEditSection.createControl(_stackGroup);
		_cdLineReportEditSection.setGridData(control);
		listener = _cdLineReportEditSection.createTblSelChngLstnr();
		_cdLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

		control = _cdLineReportCallEditSection.createControl(_stackGroup);
		_cdLineReportCallEditSection.setGridData(control);
		listener = _cdLineReportCallEditSection.createTblSelChngLstnr();
		_cdLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

	}
	
	/**
	 * Returns false at once unless relationPath ends with the segment or data structure feature
	 * name. Once inside, both kinds of reference are searched, whichever name matched. Matches are
	 * counted in tree order from 0, and the match whose count equals rankInPage is selected and
	 * revealed.
	 */
	public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
		
		if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacSegmentCall_Segment().getName()) ||
				relationPath.endsWith(PacbasePackage.eINSTANCE.getPacDataStructureCall_DataStructure().getName())) {
			
			List list = (List) _cdLineTableSection.getTreeViewer().getInput();
			int rank = 0;
			for (Object object : list) {
				// Only CD lines of the data structure kind are searched, and any other entry in
				// the tree input is skipped.
				if (object instanceof PacCDLineDataStructure) {
					for (Object object2 : ((PacCDLineDataStructure) object).getDataStructureCalls()) {
						if (object2 instanceof PacDataStructureCall) {
							PacDataStructureCall call = (PacDataStructureCall) object2;
							
							// A matching call is counted once, and its segment calls are then not
							// examined; segment calls are checked only when the call itself does
							// not match. For example, with rankInPage 1, a first call that matches
							// moves rank to 1, and a matching segment under a second, non-matching
							// call is then selected.
							if (isDocumentMatch(metaDocument, call.getDataStructure())) {
								if (rank == rankInPage) {
									// Passing true to setSelection also scrolls the tree so the
									// selected call is visible.
									_cdLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object2), true);
									return true;
								}
								rank++;
							}
							else {
								for (Object object5: call.getSegmentCalls()) {
									if (object5 instanceof PacSegmentCall) {
										PacSegmentCall segmentCall = (PacSegmentCall)object5;
										if (isDocumentMatch(metaDocument, segmentCall.getSegment())) {
											if (rank == rankInPage) {
												_cdLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object5), true);
												return true;
											}
											rank++;
										}
									}
								}
							}
						}
					}
				}
			}
		
		}
		
		return false;
	}
}
