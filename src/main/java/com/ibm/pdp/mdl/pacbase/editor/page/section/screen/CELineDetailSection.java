/*
 * Builds the link list in a screen's detail section, with one image label and one hyperlink label
 * for each CE line of the PacScreen being edited. getListOfLinks gets the lines through
 * getCELines, which gives an empty list for any other edited object. This section is registered as
 * the hyperlink listener on every link, and getPageId names the page the links belong to. The
 * text, icon, tooltip and accessibility of each link come from one ScreenCELineLabelProvider built
 * in the constructor.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractCELine;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCELineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The Class CELineDetailSection.
 */
public class CELineDetailSection extends AbstractDetailSection implements
		IHyperlinkListener {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	

	private ScreenCELineLabelProvider _labelProvider;	
	
	/**
	 * Instantiates a new CE line detail section.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public CELineDetailSection(PTEditorData editorData) {
		super(editorData);
		// One label provider, built from the editor data, serves every link this section creates.
		_labelProvider = new ScreenCELineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SECTION_HEADER));
		// The description is filled in with the display type of the "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SECTION_DESCRIPTION,
				new String[] { editorData.getDisplayType(facet) }));
	}

	@Override
	protected int getListOfLinks(Composite aParent) {
		// The result stays -1 when the edited object is not a screen. Otherwise it is the number
		// of entries in the CE line list, counting entries that are not PacAbstractCELine and so
		// get no link: three entries give 3.
		int listSize = -1;
		if (_eRadicalObject instanceof PacScreen) {
			List ceLines = getCELines();
			listSize = ceLines.size();
			if ((ceLines != null) && (ceLines.size() > 0)) {
				for (int i = 0; i < ceLines.size(); i++) {
					Object item = ceLines.get(i);
					// Only PacAbstractCELine entries get widgets; other entries are skipped
					// silently.
					if (item instanceof PacAbstractCELine) {
						PacAbstractCELine cdLine = (PacAbstractCELine) item;
						// The image label and the link label are created as a pair, so the link
						// composite receives two widgets for each line.
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(cdLine));						
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(cdLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(cdLine));
						// The CE line is stored on its link so that the clicked widget carries its
						// model object.
						lblLink.setData(cdLine);
						_labelProvider.getAccessibility(lblLink, getHeaderText());
					}
				}
			} else {
				// An empty list still gets one blank label as a placeholder in the link composite.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return listSize;
	}

	/**
	 * Gets the CE lines.
	 * 
	 * @return the CE lines
	 */
	private List getCELines() {
		// Starts as an empty list so that a non-screen object yields zero entries instead of null.
		List ceLines = new ArrayList();
		if (_eRadicalObject instanceof PacScreen) {
			PacScreen pacScreen = (PacScreen) _eRadicalObject;
			ceLines = pacScreen.getCELines();
		}
		return ceLines;
	}

	@Override
	protected String getPageId() {
		return ScreenCELinePage._PAGE_ID;
	}
}
