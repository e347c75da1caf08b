/*
 * Lists the symbolic value lines of the edited input aid as hyperlinks in a detail section. The
 * constructor sets the header and a description that names the object's display type.
 * getListOfLinks reads the lines through getSymbolicValueLines and, for each line, adds an image
 * label followed by a link label into the shared link composite. Both labels take their image and
 * text from one label provider, and this section listens to the links.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidSymbolicValuePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Input Aid Symbolic value detail section
 *
 */
public class InputAidSymbolicValueDetailSection extends AbstractDetailSection implements IHyperlinkListener {
  
	/**
	 * Pac Input Aid Symbolic value label provider
	 */
	private InputAidSymbolicValueLabelProvider _labelProvider;
	/**
	 * Constructor
	 * @param editorData
	 */
	public InputAidSymbolicValueDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new InputAidSymbolicValueLabelProvider(_editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SB_SECTION_HEADER));
		// The display type for the pacbase facet fills the placeholder of the description text.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] descriptionArgs = new String[] {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SB_SECTION_DESCRIPTION,descriptionArgs));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings({ "rawtypes" })
	protected int getListOfLinks(Composite composite) {

		// Stays -1 when the edited object is not an input aid, so no links are built.
		int listSize = -1;

		if (_eRadicalObject instanceof PacInputAid) {
			
			List sbLines = getSymbolicValueLines();
			// The returned count includes every element, even one that is not a symbolic value
			// line and so gets no link.
			listSize = sbLines.size();
			if (sbLines != null && sbLines.size() > 0) {
				for (int i = 0; i < sbLines.size(); i++) {
					Object object = sbLines.get(i);
					if (object instanceof PacInputAidSymbolicValueLine) {
						PacInputAidSymbolicValueLine sbLine = (PacInputAidSymbolicValueLine) object;
						// Each line adds two widgets, an image label then its link, in that order.
						Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
						lblImage.setImage(_labelProvider.getImage(sbLine));
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite,_labelProvider.getText(sbLine));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText( _labelProvider.getText(sbLine));
						// Attaches the line to the link so it can be read back from the widget.
						lblLink.setData(sbLine);
						_labelProvider.getAccessibility(lblLink, getHeaderText());
					}
				}
			} else {
				// An empty label still goes in when there are no lines, keeping the composite
				// non-empty.
				fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
			}

		}
		return listSize;
	}
	/**
	 * Returns the symbolic value lines
	 * @return list of symbolic value lines
	 */
	@SuppressWarnings("rawtypes")
	private List getSymbolicValueLines() {
		
		// Starts as an empty list, so a non-input-aid object yields size 0 rather than null.
		List dLines = new ArrayList();
		if (_eRadicalObject instanceof PacInputAid) {
			dLines = ((PacInputAid) _eRadicalObject).getSymbolicValueLines();
		}
		return dLines;
		
	}
	/**
	 * {@inheritDoc}
	 */
	protected String getPageId() {
		return InputAidSymbolicValuePage._PAGE_ID;
	}
}
