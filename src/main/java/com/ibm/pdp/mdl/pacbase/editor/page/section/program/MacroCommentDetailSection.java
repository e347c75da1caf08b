/*
 * Lists a macro's comments as hyperlinks, each made of an image label and a link label that
 * carries its comment as widget data and has this section as hyperlink listener. getListOfLinks
 * and getPageId override hooks of AbstractDetailSection; both use the inherited _eRadicalObject,
 * which must be a PacMacro for any links to appear. getComments reads the comment list that
 * getListOfLinks walks.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.MacroCommentPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.MacroCommentLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** 
 * Macro comment detail section. 
 */
public class MacroCommentDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	/**
	 * The label provider 
	 */
	private MacroCommentLabelProvider _labelProvider;
	
	/** 
	 * Macro comment detail section Constructor. 
	 * @param editorData EditorData.
	 */
	public MacroCommentDetailSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new MacroCommentLabelProvider(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_TABTEXT));
		// The description gets one argument, the display type for the pacbase facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_SECTION_DESCRIPTION, array));
	}

	/** 
	 * Overrides getListOfLinks method.
	 *  Append the list of macro comments to the composite. 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(Composite).
	 * @param linkComposite Composite. 
	 * @return The number of links created.
	 */	
	protected int getListOfLinks(Composite linkComposite) {
		// Only PacMacroComment entries are counted and drawn, so a list of three entries holding
		// two comments returns 2.
		int listSize = 0;
		if (_eRadicalObject instanceof PacMacro) {
			List comments = getComments();
			if ((comments != null) && (comments.size() > 0)) {
				for (int i = 0; i < comments.size(); i++) {
					Object object = comments.get(i);
					if (object instanceof PacMacroComment) {						
						listSize++;
						PacMacroComment comment = (PacMacroComment) object;
						// The widgets go into the _linkComposite field, not the linkComposite
						// parameter, two per comment: image first, then link.
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(comment));
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(comment));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(comment));
						// Storing the comment on the link ties each clicked link back to its model
						// object.
						lblLink.setData(comment);
						_labelProvider.getAccessibility(lblLink, getHeaderText());
					}
				}
	
			} else {
				// An empty or null list still gets one blank label, and the method returns 0.
				fWf.createLabel(_linkComposite, "");
			}
		}
		return listSize;
	}

	/** 
	 * Overrides getPageId method.
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getPageId(). 
	 * @return String. 
	 */
	protected String getPageId() {
		return MacroCommentPage._PAGE_ID;
	}

	/** 
	 * Gets the comment list. 
	 * @return A comment list.
	 */
	private List getComments() {
		// Starting from an empty list means a non-macro object yields an empty list rather than
		// null.
		List comments = new ArrayList();
		if (_eRadicalObject instanceof PacMacro) {
			comments = ((PacMacro) _eRadicalObject).getComments();
		}
		return comments;
	}


}
