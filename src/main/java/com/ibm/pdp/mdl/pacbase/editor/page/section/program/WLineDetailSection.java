/*
 * Builds a list of hyperlinks to the W-Lines of the edited entity, with an image label and a link
 * label for each W-Line. Each link carries its W-Line as data. Only structured language entities
 * and abstract dialogs supply W-Lines; for any other radical object nothing is created and -1 is
 * returned. getPageId gives the superclass the W-Line page id.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractWLine;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramWLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramWLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wline detail section
 * 
 */
public class WLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {
	/**
	 * Class copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	/**
	 * Supplies the image, link text and tooltip for each W-Line link.
	 */
	private ProgramWLineLabelProvider _labelProvider = new ProgramWLineLabelProvider(_editorData);

	/**
	 * Constructor.
	 * 
	 * @param editorData
	 *            The editor data
	 */
	public WLineDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._WLINE_SECTION_DESCRIPTION, array));
	}

	/**
	 * {@inheritDoc}
	 */
	protected int getListOfLinks(Composite parent) {
		// -1 marks a radical object without W-Lines; otherwise the list size is returned,
		// including 0.
		int listSize = -1;
		if ((_eRadicalObject instanceof PacStructuredLanguageEntity) || (_eRadicalObject instanceof PacAbstractDialog)) {
			List wLines = getWLines();
			listSize = wLines.size();
			// An empty list adds one blank label in place of links; e.g. no W-Lines returns 0 and
			// creates that single label.
			if (wLines != null && wLines.size() > 0) {
				for (int i = 0; i < wLines.size(); i++) {
					Object object = wLines.get(i);
					// Elements that are not PacAbstractWLine get no link but still count in the
					// returned size.
					if (object instanceof PacAbstractWLine) {
						PacAbstractWLine wLine = (PacAbstractWLine) object;
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(wLine));
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(wLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(wLine));
						// Attaches the W-Line to its link as the link's data.
						lblLink.setData(wLine);
					}
				}
			} else {
				fWf.createLabel(_linkComposite, "");
			}
		}
		return listSize;
	}

	/**
	 * Gives the W-Lines.
	 * 
	 * @return the list of W-Lines
	 */
	private List getWLines() {
		// Other radical object types get a new empty list; the two supported types return their
		// own getWLines result.
		List wLines = new ArrayList();
		if (_eRadicalObject instanceof PacStructuredLanguageEntity) {
			wLines = ((PacStructuredLanguageEntity) _eRadicalObject).getWLines();
		} else if (_eRadicalObject instanceof PacAbstractDialog) {
			wLines = ((PacAbstractDialog) _eRadicalObject).getWLines();
		}
		return wLines;

	}

	/**
	 * {@inheritDoc}
	 */
	protected String getPageId() {
		return ProgramWLinePage._PAGE_ID;
	}

}
