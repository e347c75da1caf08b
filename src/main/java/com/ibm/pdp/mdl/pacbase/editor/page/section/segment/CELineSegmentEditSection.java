/*
 * Provides the segment-specific widgets that the inherited section lays out in _mainComposite:
 * occurs and sort-key text fields, a redefines check box and a G-line push button. refresh updates
 * these from the current element before delegating to the parent's refresh, and setTextLimits caps
 * the lengths of the two text fields.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Edit Section for CE Line of type segment
 * 
 */
public class CELineSegmentEditSection extends AbstractCELineSegmentEditSection {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CELineSegmentEditSection(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * fill in the specific client zone of the section
	 * 
	 * @param parent
	 */
	@Override
	protected void createSpecificClient(Composite parent) {
		fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._OCCURS));
		// Like the sort key below, the occurs value is committed through the focus listener when
		// the field loses focus.
		_txtOccurs = createText(_mainComposite, 1);
		addFocusListener(_txtOccurs);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SORT_KEY));
		_txtSortKey = createText(_mainComposite, 1);
		addFocusListener(_txtSortKey);

		String ckbLabel = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._REDEFINES);
		_ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
		addSelectionListener(_ckbRedefines);

		// Wraps the push button so it can sit at the end of its cell without stretching, since the
		// grid data neither grabs nor fills.
		Composite composite = fWf.createComposite(_mainComposite);
		GridData gridData = new GridData(SWT.END, SWT.CENTER, false, false);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);
		String pbLabel = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._GLINE_BUTTON);
		_pbGLine = fWf.createButton(composite, pbLabel, SWT.PUSH);
		addSelectionListener(_pbGLine);
	}

	/**
	 * refresh the section
	 */
	@Override
	public void refresh() {
		// Subclass fields are updated first and only when an element is set; super.refresh then
		// handles the shared fields and the collapsed state.
		if (_eLocalObject != null) {
			updateOccurs();
			updateSortKey();
			updateRedefines();
		}
		super.refresh();
	}

	/**
	 * set the limits of the fields
	 */
	@Override
	protected void setTextLimits() {
		// The occurs field accepts at most 3 characters and the sort key exactly 1.
		_txtOccurs.setTextLimit(3);
		_txtSortKey.setTextLimit(1);
	}

}
