/*
 * Lists a report's L-lines as hyperlinks in a detail section of the report flat editor, with
 * Preview and More buttons below them. getListOfLinks reads the L-lines from the edited element,
 * builds an icon and a link for each one through a shared label provider, and attaches each
 * PacLabel to its link. handleButtonSelected lets the superclass react first and then, for
 * Preview, asks the report editor to open its L-line dialog. getPageId ties the section to the
 * L-line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportLLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineLabelProvider;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * PacReport L-Line detail section of the Flat Editor
 */
public class LLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	/**
	 * copyright static indication
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Button _pbPreview;
	private ReportLLineLabelProvider _labelProvider;

	/**
	 * Constructor
	 * 
	 * @param editorData the editor data
	 */
	public LLineDetailSection(PTEditorData editorData) {
		super(editorData);
		// One provider serves the icons, link texts, tooltips and accessibility data for every
		// link, and it is built from the same editor data as the section.
		_labelProvider = new ReportLLineLabelProvider(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_SECTION_HEADER));
		final PTFacet facet = _editorData.getElement().getFacet();
		final String[] array = { editorData.getDisplayType(facet) };
		// The description is formatted with the display type of the edited element's own facet as
		// its only argument.
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LLINE_SECTION_DESCRIPTION, array));
	}

	/**
	 * {@inheritDoc}
	 */
	protected int getListOfLinks(Composite linkComposite) {
		int listSize = 0;
		// A non-report element gets no links and no placeholder, and the returned count stays 0.
		if (_eRadicalObject instanceof PacReport) {
			List lLines = ((PacReport) _eRadicalObject).getLLines();
			listSize = lLines.size();
			if (lLines != null && lLines.size() > 0) {
				PacLabel pacLabel;
				for (int i = 0; i < lLines.size(); i++) {
					pacLabel = (PacLabel) lLines.get(i);
					// Widgets go into the _linkComposite field rather than the linkComposite
					// parameter, and each L-line adds two of them: an icon label, then a link.
					Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
					lblImage.setImage(_labelProvider.getImage(pacLabel));
					String lab=_labelProvider.getText(pacLabel);
					// Truncate long labels; the full text is shown as tooltip
					if (lab.length()>50) {lab=lab.substring(0, 49);}
					LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, lab);
					fWf.turnIntoHyperlink(lblLink, this);
					lblLink.setToolTipText(_labelProvider.getText(pacLabel));
					// Storing the PacLabel on the link lets the hyperlink callback tell which
					// L-line was clicked.
					lblLink.setData(pacLabel);
					_labelProvider.getAccessibility(lblLink, getHeaderText());
				}
				return listSize;
			}
			// A report with no L-lines gets one empty label in the link area, and the returned
			// count is still 0.
			fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
		}
		return listSize;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void createButtonComposite(Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		// The buttons are anchored to the bottom-right corner, take any spare space, and sit side
		// by side in a two-column grid.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		buttonComposite.setLayout(gridLayout);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._PREVIEW_BUTTON);
		_pbPreview = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbPreview);

		label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// The superclass handles the event first; only the Preview button is handled here.
		super.handleButtonSelected(e);
		if (e.widget == _pbPreview)
		{
			ReportFlatEditor reportEditor = (ReportFlatEditor) getEditorData().getEditor();
			reportEditor.openLLineDialog((PacReport) _eRadicalObject);
		} 
	}


	/**
	 * {@inheritDoc}
	 */
	protected String getPageId() {
		return ReportLLinePage._PAGE_ID;
	}
}
