/*
 * Builds an editor section with a single push button that opens the segment's SQL complement page.
 * The header and description come from localized labels, with the description filled in from the
 * edited object's display type under the "pacbase" facet. createClient lays out a two-column grid
 * holding the button composite, and handleButtonSelected switches the editor page when that button
 * is clicked. linkActivated first passes the link to the listener given through setLinkListener
 * and then shows the CE line page, so that setter has to be called before any link can fire.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentDBDComplementPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DBELineDetailSection
	extends PTFlatPageSection
	implements IHyperlinkListener {

	/** copyright notice */
	public static final String copyright = "Licensed Materials - Property of Exemplar Inc.\n" //$NON-NLS-1$
											+ "5724-T07\n" //$NON-NLS-1$
											+ "(C) Copyright Exemplar Inc. 2010, 2011." +
											"   All rights reserved.\n" //$NON-NLS-1$
											+ //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
											"disclosure restricted by GSA ADP Schedule Contract with Exemplar Inc."; //$NON-NLS-1$

	/** field composite */
	private Composite _linkComposite;

	/** button more */
	private Button _pbMore;

	/** hasMoreThanLimit */
	private boolean _hasMoreThanLimit = false;

	/** The label provider */
	private SegmentCELineLabelProvider _labelProvider;

	/** The link listener */
	private IHyperlinkListener _linkListener;

	/**
	 * Constructor.
	 * @param editorData
	 */
	public DBELineDetailSection(PTEditorData editorData) {
		super(editorData);
		// The label provider is built from the inherited _editorData field, not from the
		// constructor parameter.
		_labelProvider = new SegmentCELineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_EDIT_SECTION_HEADER));
		// The description label takes one argument, the object's display type for the "pacbase"
		// facet, and the one-element array passes it in.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SQL_COMPLEMENT_EDIT_SECTION_DESCRIPTION,
				array));

	}

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {
		// A two-column grid; only the button composite is added here, so it fills the first cell.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createButtonComposite(_mainComposite);

		// The widget factory paints borders for the controls already inside the main composite, so
		// this call comes after they are created.
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create the button composite
	 * @param container
	 */
	private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// END/END alignment with grab on both axes lets the composite take any spare space and
		// keeps the button in the trailing bottom corner of its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		// The button is registered with the section, and handleButtonSelected recognizes it by
		// comparing object references.
		addSelectionListener(_pbMore);

	}

	/**
	 * Sets the link listener.
	 * @param section the link listener.
	 */
	public void setLinkListener(IHyperlinkListener section) {
		// linkActivated calls this listener without a null check, so it must be set before a link
		// can be activated.
		_linkListener = section;
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		// When a link composite exists, every child control is disposed and reflow recomputes the
		// layout; with no composite, nothing changes.
		if (_linkComposite != null) {
			Control[] children = _linkComposite.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}
			reflow();
		} else {
			return;
		}

	}

	/**
	 * Get the component list limited to 10 values for display
	 * @return
	 */
	private List getCELines() {
		// The flag is reset on every call so it never carries over from an earlier one.
		_hasMoreThanLimit = false;
		List ceLines = new ArrayList();
		// An empty list is returned when the edited object is not a DataAggregate or its
		// description is not a DataAggregateDescription.
		if (_eRadicalObject instanceof DataAggregate) {
			DataDescription description = ((DataAggregate) _eRadicalObject).getDataDescription();
			if (description instanceof DataAggregateDescription) {
				// Fewer than 10 components returns the list itself. At 10 or more, subList(0, 10)
				// gives a view of the first ten, so 25 components yield indexes 0 to 9.
				if (((DataAggregateDescription) description).getComponents().size() < 10) {
					ceLines = ((DataAggregateDescription) description).getComponents();
				} else {
					ceLines = ((DataAggregateDescription) description).getComponents().subList(0, 10);
				}
				_hasMoreThanLimit = true;
			}
		}
		return ceLines;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled; selections from any other widget are ignored.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			// Switches the enclosing editor to the SQL complement page, identified by its page ID.
			editor.setPage(SegmentDBDComplementPage._PAGE_ID);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void linkActivated(Control linkLabel) {
		// The link goes to the external listener first, and the editor switches to the CE line
		// page only afterwards.
		_linkListener.linkActivated(linkLabel);
		PTFlatEditor editor = getPage().getEditor();
		editor.setPage(SegmentCELinePage._PAGE_ID);

	}

	/**
	 * {@inheritDoc}
	 */
	public void linkEntered(Control linkLabel) {

	}

	/**
	 * {@inheritDoc}
	 */
	public void linkExited(Control linkLabel) {

	}

	/**
	 * {@inheritDoc}
	 */
	public void reselect() {

	}

}
