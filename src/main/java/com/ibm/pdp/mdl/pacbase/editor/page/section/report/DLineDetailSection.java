/*
 * Fills the detail section of a report editor page with one hyperlink for each display-line
 * category of the edited report. The constructor sets the header and a description that embeds the
 * element's facet display type. getListOfLinks then walks the report's DLines, and the label
 * provider supplies each link's image, text, tooltip and accessibility data. The section registers
 * itself as the hyperlink listener for every link and names ReportDLinePage as its page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportDLineLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Defines a section detail for a DISPLAY LINE of a report.
 * 
 */
public class DLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Examplesoft\n5725-H03\n(C) Copyright Examplesoft 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	/**
	 * Built from the same editor data as the section, and used for every link so that the image,
	 * text, tooltip and accessibility all describe the same category.
	 */
	private ReportDLineLabelProvider _labelProvider;

	/**
	 * Creates a new DLineDetailSection instance
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public DLineDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new ReportDLineLabelProvider(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_SECTION_HEADER));
		PTFacet facet = _editorData.getElement().getFacet();
		// The description string takes its parameters as an array; here there is one, the display
		// type of the edited element's facet.
		String[] s = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_SECTION_DESCRIPTION_REPORT, s));
	}

	@Override
	protected int getListOfLinks(Composite composite) {
		// Counts the links created, so the result equals the number of DLines, or 0 when the
		// edited object is not a PacReport or has no DLines.
		int result = 0;
		if (_eRadicalObject instanceof PacReport) {
			List<PacCategory> DLines = ((PacReport) _eRadicalObject).getDLines();
			if (DLines != null && DLines.size() > 0) {
				for (int i = 0; i < DLines.size(); i++) {
					PacCategory pacCategory = DLines.get(i);
					result++;
					// Each category adds two widgets to the link composite: an empty label that
					// carries the image, then the link label carrying the text.
					Label lbl = fWf.createLabel(_linkComposite, "");
					lbl.setImage(_labelProvider.getImage(pacCategory));
					LinkLabel llbl = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(pacCategory));
					fWf.turnIntoHyperlink(llbl, this);
					llbl.setToolTipText(_labelProvider.getText(pacCategory));
					// Attaches the category itself to the link widget, so the link carries its
					// target object.
					llbl.setData(pacCategory);
					_labelProvider.getAccessibility(llbl, getHeaderText());
				}
			} else {
				// With no DLines a single blank label is placed, and the returned count stays 0.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return result;
	}

	@Override
	protected String getPageId() {
		return ReportDLinePage._PAGE_ID;
	}

}
