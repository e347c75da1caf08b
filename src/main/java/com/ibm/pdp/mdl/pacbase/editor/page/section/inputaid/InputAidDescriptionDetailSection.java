/*
 * Lists an input aid's description lines as hyperlinks in a detail section. getListOfLinks adds
 * each line from getDescriptionLines to _linkComposite as an icon and a link, and stores the line
 * as the link's data. It returns -1 when the edited object is not an input aid. getPageId names
 * the description page that belongs to this section.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidDescriptionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidDescriptionLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The input aid description detail section
 * 
 */
public class InputAidDescriptionDetailSection extends AbstractDetailSection
		implements IHyperlinkListener {
	/**
	 * The copyright notice
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2013, 2017.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Gives each description line its icon, link text and accessibility data.
	 */
	private InputAidDescriptionLabelProvider _labelProvider;

	/**
	 * Create the input aid description detail section.
	 * 
	 * @param editorData
	 *            the data needed by the editor
	 */
	public InputAidDescriptionDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new InputAidDescriptionLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._INPUTAID_DESCRIPTION_SECTION_HEADER));
		PTFacet facet = PTModelManager
				.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = new String[1];
		array[0] = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel
				.getString(
						PacbaseEditorLabel._INPUTAID_DESCRIPTION_SECTION_DESCRIPTION,
						array));
	}

	/**
	 * Create the links to the description lines.
	 * 
	 * @return the number of description lines, -1 if there is no input aid
	 */
	@Override
	protected int getListOfLinks(Composite compositeParent) {
		// -1 marks an object that is not an input aid; 0 means an input aid with no lines, shown
		// as one empty label.
		int linkSize = -1;
		if (_eRadicalObject instanceof PacInputAid) {
			List dLines = getDescriptionLines();
			linkSize = dLines.size();
			if (dLines != null && dLines.size() > 0) {
				for (int i = 0; i < dLines.size(); i++) {
					Object object = dLines.get(i);
					// Elements that are not description lines are skipped but still counted: three
					// elements with two lines among them return 3 and make two links.
					if (object instanceof PacInputAidDescriptionLine) {
						PacInputAidDescriptionLine dLine = (PacInputAidDescriptionLine) object;
						// Each line adds two widgets, the icon label and then the link label.
						Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
						lblImage.setImage(_labelProvider.getImage(dLine));

						LinkLabel lblLink = fWf
								.createLinkLabel(_linkComposite,
										_labelProvider.getText(dLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(dLine));
						// Stores the line on the widget so a link handler can find which line was
						// clicked.
						lblLink.setData(dLine);

						// set the accessibility
						_labelProvider.getAccessibility(lblLink,
								getHeaderText());
					}
				}
			} else {
				// An input aid with no lines gets a single empty label in the link composite.
				fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
			}
		}
		return linkSize;
	}

	/**
	 * Get the Input Aid Description Line list
	 * 
	 * @return the list
	 */
	private List getDescriptionLines() {
		// Starts with an empty list, so an object that is not an input aid yields size 0.
		List dLines = new ArrayList();
		if (_eRadicalObject instanceof PacInputAid) {
			PacInputAid inputAid = (PacInputAid) _eRadicalObject;
			dLines = inputAid.getDescriptionLines();
		}
		return dLines;
	}

	/**
	 * Get the page id.
	 * 
	 */
	@Override
	protected String getPageId() {
		// Page id of the input aid description page.
		return InputAidDescriptionPage._PAGE_ID;
	}

}
