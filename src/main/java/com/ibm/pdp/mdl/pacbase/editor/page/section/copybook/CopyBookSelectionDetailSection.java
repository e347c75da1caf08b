/*
 * Lists the entities selected for a copybook as hyperlinks, one image label and one link label per
 * entry, plus a More button that opens the copybook selection page. getListOfLinks fills the link
 * composite from the copybook's selected entities and returns a count, and getPageId names the
 * same page the button opens. Header and description come from the selection label keys, and the
 * description is filled with the display type of the "pacbase" facet.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.copybook;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.CopyBookSelectionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacCopyBookSelectionLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * CopyBook selection section
 * 
 *
 */
public class CopyBookSelectionDetailSection extends AbstractDetailSection implements IHyperlinkListener {
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2014, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$;

	/** specific Provider for each line */
	private PacCopyBookSelectionLineLabelProvider _labelProvider = new PacCopyBookSelectionLineLabelProvider(_editorData);

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CopyBookSelectionDetailSection(PTEditorData editorData) {
		super(editorData);
		// The header text is also the accessibility name given to every link in getListOfLinks.
		this.setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_HEADER));

		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		this.setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_DESCRIPTION, array));

	}

	/**
	 * Indicates that a button has been selected
	 * 
	 * @param e
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled; it moves the editor to the same page getPageId returns.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(CopyBookSelectionPage._PAGE_ID);
		}
	}

	/**
	 * Display list of links
	 * 
	 * @param composite: _linkComposite
	 */
	@SuppressWarnings("rawtypes")
	@Override
	protected int getListOfLinks(Composite composite) {

		// Returns -1 when the object is not a copybook, otherwise the full list size, which also
		// counts entries that are not PacCopybookEntitiesSelected; for example 3 entries with one
		// of another type give 2 links but return 3.
		int listSize = -1;
		if (_eRadicalObject instanceof PacCopybook) {
			List selLines = getSelectedEntities();
			
			listSize = selLines.size();
			if (selLines != null && selLines.size() > 0) {

				for (int i = 0; i < selLines.size(); i++) {
					Object object = selLines.get(i);
					if (object instanceof PacCopybookEntitiesSelected) {

						PacCopybookEntitiesSelected selLine = (PacCopybookEntitiesSelected) object;

						// Widgets are added to _linkComposite, image first and link second for
						// each entry.
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(selLine));

						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(selLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(selLine));
						// Stores the selected entry on the link control so it can be read back
						// from the control alone.
						lblLink.setData(selLine);

						_labelProvider.getAccessibility(lblLink, getHeaderText());

					}
				}
			} else {
				// An empty list still gets one blank label in the link composite.
				fWf.createLabel(_linkComposite, "");
			}
		}

		return listSize;
	}

	/**
	 * @return get the list of selected Entities for copybook
	 */
	private List getSelectedEntities() {
		// A non-copybook object yields this empty list instead of null.
		List selLines = new ArrayList();
		if (_eRadicalObject instanceof PacCopybook) {
			selLines = ((PacCopybook) _eRadicalObject).getEntitiesSelected();
		}
		return selLines;
	}

	/**
	 * @return the page id
	 */
	@Override
	protected String getPageId() {
		// The same page id the More button opens.
		return CopyBookSelectionPage._PAGE_ID;
	}

}
