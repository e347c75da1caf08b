/*
 * Builds a details section that lists a dialog's CS lines as clickable links, each with an icon
 * and text from a ScreenCSLineLabelProvider. The constructor sets the header and a description
 * filled in with the editor's display type for the "pacbase" facet. getListOfLinks reads the lines
 * through getCSLines, keeps only segment calls and adds an icon label and a hyperlink label for
 * each one, with this section as the hyperlink listener. getPageId ties the section to the screen
 * CS line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCSLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**  
 * A class for the details section : display the summary of all cs link
 */
public class CSLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	private ScreenCSLineLabelProvider _labelProvider;

	/**
	 * CSLine Detail Section
	 * 
	 * @param editorData Editor data
	 */
	public CSLineDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new ScreenCSLineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SECTION_HEADER));
		PTFacet fFacet = PTModelManager.getFacet("pacbase");
		String[] replacements = { editorData.getDisplayType(fFacet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SECTION_DESCRIPTION, replacements));
	}

	/**
	 * Gets all cs link descriptions
	 * 
	 * @param parent Parent composite
	 * @return the number of CSLines
	 */
	@Override
	protected int getListOfLinks(Composite parent) {
		int fLinkNumber = 0;
		// If the edited object is not a dialog, nothing is added and 0 is returned.
		if (_eRadicalObject instanceof PacAbstractDialog) {
			List fCSLines = getCSLines();
			if (fCSLines != null && fCSLines.size() > 0) {
				for (int i = 0; i < fCSLines.size(); i++) {
					Object fObjectService = fCSLines.get(i);
					PacAbstractCSLine fCSLineService = null;
					// Only segment calls get a link. Other CS line kinds are skipped and not
					// counted, so the count can be lower than the list size: three lines with one
					// segment call return 1.
					if (fObjectService instanceof PacCSLineSegmentCall) {
						fCSLineService = (PacAbstractCSLine) fObjectService;
					} else
						continue;
					fLinkNumber++;

					Label fIconLabel = fWf.createLabel(_linkComposite, "");
					fIconLabel.setImage(_labelProvider.getImage(fCSLineService));
					LinkLabel fLinkLabel =  fWf.createLinkLabel(_linkComposite, _labelProvider.getText(fCSLineService));
					fWf.turnIntoHyperlink(fLinkLabel, this);
					fLinkLabel.setToolTipText(_labelProvider.getText(fCSLineService));
					// The line is stored on the label so a hyperlink handler can tell which line
					// was clicked.
					fLinkLabel.setData(fCSLineService);
					_labelProvider.getAccessibility(fLinkLabel, getHeaderText());
				}
			} else {
				// With no lines, one empty label is added instead of links, and the count stays 0.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return fLinkNumber;
	}

	/**
	 * Gets the cs lines
	 * @return the list of CSLine
	 */
	private List getCSLines() {
		// Starts empty so a non-dialog object yields an empty list rather than null; for a dialog,
		// the dialog's own list replaces it.
		List fCSLines = new ArrayList<PacCSLineSegmentCall>();
		if (_eRadicalObject instanceof PacAbstractDialog) {
			fCSLines = ((PacAbstractDialog) _eRadicalObject).getCSLines();
		}
		return fCSLines;
	}


	@Override
	protected String getPageId() {
		return ScreenCSLinePage._PAGE_ID;
	}
}
