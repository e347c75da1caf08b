/*
 * Builds an editor section for a segment's level, address and length, holding one push button. The
 * header comes from a localized label. The button sits in the first cell of a two-column grid, and
 * clicking it switches the editor to the length/address/level page. linkActivated passes the link
 * to the listener given through setLinkListener and then shows the CE line page, so that listener
 * must be set before any link fires.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentLengthAddressLevelPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LALDetailSection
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

	/** button more */
	private Button _pbMore;

	/** The label provider */
	private SegmentCELineLabelProvider _labelProvider;

	/** The link listener */
	private IHyperlinkListener _linkListener;

	/**
	 * Constructor.
	 * @param editorData
	 */
	public LALDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new SegmentCELineLabelProvider(_editorData);
		// The header text is taken from the level/address/length section's description label.
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_SECTION_DESCRIPTION));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(""); //$NON-NLS-1$

	}

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {
		// A two-column grid whose only child added here is the button composite, which lands in
		// the first cell.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createButtonComposite(_mainComposite);

		// Borders are painted for the controls already created, so this comes after
		// createButtonComposite.
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Create the button composite
	 * @param container
	 */
	private void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// Grabbing space on both axes with END alignment pushes the button to the trailing bottom
		// corner of its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		// Registered with the section; handleButtonSelected tells this button apart by comparing
		// references.
		addSelectionListener(_pbMore);

	}

	/**
	 * Sets the link listener.
	 * @param section the link listener.
	 */
	public void setLinkListener(IHyperlinkListener section) {
		// Needed before any link activation, because linkActivated calls this listener with no
		// null check.
		_linkListener = section;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Selections from widgets other than the More button fall through with no effect.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			// Opens the page that lists length, address and level details, identified by its page
			// ID.
			editor.setPage(SegmentLengthAddressLevelPage._PAGE_ID);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void linkActivated(Control linkLabel) {
		// The external listener sees the link before the editor changes to the CE line page.
		_linkListener.linkActivated(linkLabel);
		PTFlatEditor editor = getPage().getEditor();
		editor.setPage(SegmentCELinePage._PAGE_ID);

	}

	/**
	 * {@inheritDoc}
	 */
	public void linkEntered(Control linkLabel) {}

	/**
	 * {@inheritDoc}
	 */
	public void linkExited(Control linkLabel) {}

	/**
	 * {@inheritDoc}
	 */
	public void reselect() {}

}
