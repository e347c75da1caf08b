/*
 * Supplies the DH lines of the edited block base to the inherited detail-section code and draws
 * each line as an image label followed by a hyperlink. The hyperlink carries the line itself as
 * its data, so a click can be traced back to the line. The page id, header and description keys
 * tie the section to the DH line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDHLinePage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The DBD Line Details Section
 * 
 */
public class DHLineDetailSection extends AbstractDxLineDetailSection  {

	/**
	 * Default Constructor
	 * @param editorData
	 */
	public DHLineDetailSection(PTEditorData editorData) {
		super(editorData);
	}

	/*
	 * Get the DH Lines of the block base
	 */
	protected List getDxLines() {
		List dxLines = new ArrayList();
		// When the edited object is not a block base, an empty list is returned instead of null,
		// so callers can iterate without a check.
		if (_eRadicalObject instanceof PacBlockBase) {
			dxLines = ((PacBlockBase) _eRadicalObject).getDHLines();
		}
		return dxLines;
	}

	@Override
	protected void getLink(Composite composite, Object dxline) {
		// Objects that are not DH lines produce no widgets at all.
		if (dxline instanceof PacDHLine) {
			PacDHLine dhLine = (PacDHLine) dxline;
			Label lblImage = fWf.createLabel(composite, "");
			lblImage.setImage(_labelProvider.getImage(dhLine));
			LinkLabel lblLink = fWf.createLinkLabel(composite, _labelProvider.getText(dhLine));
			fWf.turnIntoHyperlink(lblLink, this);
			lblLink.setToolTipText(_labelProvider.getText(dhLine));
			// Storing the line on the link lets the hyperlink handler find which DH line was
			// clicked.
			lblLink.setData(dhLine);
			_labelProvider.getAccessibility(lblLink, getHeaderText());
		}
		
	}

	@Override
	protected String getPageId() {
		return BlockBaseDHLinePage._PAGE_ID;
	}

	@Override
	protected String getSectionDescription() {
		return PacbaseEditorLabel._DHLINE_SECTION_DESCRIPTION;
	}
	@Override
	protected String getSectionHeader() {
		return PacbaseEditorLabel._DHLINE_SECTION_HEADER;
	}

}
