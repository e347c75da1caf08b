/*
 * Lists the entities selected for the edited error label, with each one shown as an image followed
 * by a hyperlink. The superclass calls getListOfLinks to fill its link composite and getPageId to
 * identify the page behind this section. The More button switches the editor to that same
 * selection page. Widget text, images and accessibility data come from a selection-line label
 * provider.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelSelectionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacErrorLabelSelectionLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PacErrorLabelSelectionDetailSection extends
		AbstractDetailSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2014, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Field initializers run after the superclass constructor returns, so the provider receives
	 * whatever _editorData the superclass set.
	 */
	private PacErrorLabelSelectionLineLabelProvider _labelProvider = new PacErrorLabelSelectionLineLabelProvider(
			_editorData);

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public PacErrorLabelSelectionDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_HEADER));
		PTFacet facet = PTModelManager
				.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel
				.getString(
						PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_DESCRIPTION,
						array));
	}

	/**
	 * Handle Button[] selected
	 * 
	 * @param e
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// The More button leads to the page that getPageId also reports.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(PacErrorLabelSelectionPage._PAGE_ID);
		}
	}

	/**
	 * Create list of links
	 * 
	 * @param composite
	 * @return the number of selected entities, or -1
	 */
	@Override
	protected int getListOfLinks(Composite composite) {
		// -1 signals that the radical object is not a PacErrorLabel, in which case no widgets are
		// created.
		int listSize = -1;
		if (_eRadicalObject instanceof PacErrorLabel) {
			List selLines = getSelectedEntities();
			// The returned count is the full list size. It includes any element that fails the
			// instanceof test below and therefore gets no widgets.
			listSize = selLines.size();
			// An empty list produces one blank label, so the link composite is not left without
			// children.
			if (selLines != null && selLines.size() > 0) {
				for (int i = 0; i < selLines.size(); i++) {
					Object object = selLines.get(i);
					if (object instanceof PacErrorLabelEntitiesSelected) {
						PacErrorLabelEntitiesSelected selLine = (PacErrorLabelEntitiesSelected) object;
						// Each selected line adds two widgets, an image label followed by its
						// link. For example, three lines produce six controls.
						Label lblImage = fWf.createLabel(_linkComposite,
								"");
						lblImage.setImage(_labelProvider.getImage(selLine));

						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite,
								_labelProvider.getText(selLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(selLine));
						// Attaches the selection line to its link widget, so the widget carries
						// the entity it represents.
						lblLink.setData(selLine);

						// The section header text is used as the accessible name for each link.
						_labelProvider
								.getAccessibility(lblLink, getHeaderText());
					}
				}
			} else {
				// Empty label Field (Only for display purpose)
				fWf.createLabel(_linkComposite, "");
			}
		}
		return listSize;
	}

	/**
	 * get selected entities
	 * 
	 * @return the selected entities
	 */
	private List getSelectedEntities() {
		// Starts with an empty list, so a radical object that is not a PacErrorLabel yields zero
		// lines.
		List selLines = new ArrayList();
		if (_eRadicalObject instanceof PacErrorLabel) {
			selLines = ((PacErrorLabel) _eRadicalObject).getSelectedEntities();
		}
		return selLines;
	}

	/**
	 * get page id
	 * 
	 * @return page id
	 */
	@Override
	protected String getPageId() {
		// Returns the selection page id, the same page the More button opens.
		return PacErrorLabelSelectionPage._PAGE_ID;
	}
}
