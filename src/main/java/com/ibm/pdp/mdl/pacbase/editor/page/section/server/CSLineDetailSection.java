/*
 * Lists, as hyperlinks, the cS lines of a dialog or dialog server that call a segment, a logical
 * view or a server. getListOfLinks reads the lines through getCSLines and builds an image label
 * and a link label for each such line, taking text, image and accessibility from a
 * ServerCSLineLabelProvider. It returns how many links it made. getPageId names the server cS line
 * page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ServerCSLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Vue Detail cSLine Section factorization.
 * 
 */
public class CSLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	/**
	 * Supplies text, image and accessibility for each line's link, and is built once from the
	 * editor data in the constructor.
	 */
	private ServerCSLineLabelProvider _labelProvider;

	public CSLineDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new ServerCSLineLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String type = editorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_CSLINE_SECTION_DESCRIPTION, new String[] {type}));
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
	 */
	protected int getListOfLinks(Composite composite) {
		// Returns zero without creating widgets when the radical object is neither a dialog nor a
		// dialog server. For example, three lines of which one is a data element call give two
		// links and a return value of 2.
		int isPresent = 0;	
		if ((_eRadicalObject instanceof PacAbstractDialogServer)
		|| (_eRadicalObject instanceof PacAbstractDialog)) {			
			List csLines = getCSLines();
			if ((csLines != null) && (csLines.size() > 0)) {	
				for (int i = 0; i < csLines.size(); i++) {
					Object csLineFrom = csLines.get(i);
					if ((csLineFrom instanceof PacCSLineSegmentCall)
					|| (csLineFrom instanceof PacCSLineLogicalViewCall)
					|| (csLineFrom instanceof PacCSLineServerCall)) {
						PacAbstractCSLine csLine = (PacAbstractCSLine) csLineFrom;
						isPresent++;
						Label imageLabel = fWf.createLabel(_linkComposite, "");
						imageLabel.setImage(_labelProvider.getImage(csLine));
						LinkLabel link = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(csLine));
						fWf.turnIntoHyperlink(link, this);
						link.setToolTipText(_labelProvider.getText(csLine));
						// The line is stored on the link as its data, and this section is
						// registered as the link's hyperlink listener.
						link.setData(csLine);
						_labelProvider.getAccessibility(link, getHeaderText());
					}
				}
			} else {
				// With no lines, one empty label is created and zero is returned.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return isPresent;
	}	
	
	private List getCSLines() {
		// Returns an empty list for other radical objects. If the object were both kinds, the
		// dialog's lines would win because that check runs second.
		List CSLines = new ArrayList();

		if (_eRadicalObject instanceof PacAbstractDialogServer) {
			CSLines = ((PacAbstractDialogServer) _eRadicalObject).getCSLines();
		}
		if (_eRadicalObject instanceof PacAbstractDialog) {
			CSLines = ((PacAbstractDialog) _eRadicalObject).getCSLines();
		}
		return CSLines;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getPageId()
	 */	
	protected String getPageId() {
		return ServerCSLinePage._PAGE_ID;
	}
}
