package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.IntervalEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.IntervalTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A flat page with an interval table on the left and an edit section on the right. Selecting a row
 * in the table drives the edit section.
 */
public class IntervalPage extends PTFlatPage {

	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5724-T07\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * For example, "com.ibm.pdp.mdl.kernel.editor.page.IntervalPage_ID".
	 */
	public static final String _PAGE_ID = IntervalPage.class.getName() + "_ID";

	// Sections used by the page.
	public IntervalTableSection _intervalTableSection;
	/**
	 * Both sections stay null until createSections runs.
	 */
	public IntervalEditSection _intervalEditSection;

	/**
	 * Creates a new instance of the page with the tool data
	 * 
	 * @param data
	 *            the tool data section used by the tool
	 */
	public IntervalPage(PTEditorData data) {
		super(data);
		setTabText(KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_TABTEXT));
		// getHeader dereferences _editorData, so the header refresh must stay after the super
		// call.
		refreshHeader();
	}

	/**
	 * Builds the page header
	 * 
	 * @return the header as a <code>String</code>
	 */
	protected String getHeader() {
		PTFacet facet = _editorData.getElement().getFacet();
		String[] substitutions = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet) };
		// Substitutions are the name first, then the display type. The label text must expect them
		// in that order.
		return KernelEditorLabel.getString(KernelEditorLabel._INTERVAL_HEADER, substitutions);
	}

	/**
	 * Creates the page context Id
	 * 
	 * @return the context id as a <code>String</code>
	 */
	protected String getContextId() {
		// HELP
		return "com.ibm.pdp.doc.cshelp.?";
	}

	/**
	 * Creates the page sections.
	 * 
	 * @param data
	 *            the tool data section used by the tool
	 */
	protected void createSections(PTEditorData data) {
		_intervalTableSection = new IntervalTableSection(data);
		registerSection(_intervalTableSection);
		_intervalEditSection = new IntervalEditSection(data);
		registerSection(_intervalEditSection);
	}

	/**
	 * Creates the section controls within the given parent.
	 * 
	 * @param parent
	 *            parent
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// The superclass step runs first; the layout and groups below are built on the same parent
		// after it.
		super.createSectionControls(parent);
		// creates the page layout
		createLayout(parent);
		// creates both the left and right groups around the sections
		createLeftGroup(parent);
		createRightGroup(parent);
		// put the sections in their group
		Control control = _intervalTableSection.createControl(_leftGroup);
		_intervalTableSection.setGridData(control);
		control = _intervalEditSection.createControl(_rightGroup);
		_intervalEditSection.setGridData(control);
		// add listener between left and right sections
		ISelectionChangedListener selectionChangedListener = _intervalEditSection.createTblSelChngLstnr();
		// The table viewer exists only after the table section's createControl, so wiring the
		// listener has to come last.
		_intervalTableSection.getTableViewer().addSelectionChangedListener(selectionChangedListener);
	}

}
