/*
 * Shows, in a folder's composition detail section, a single hyperlink to the folder's root node.
 * The constructor builds a label provider over the editor data and sets a header and a description
 * filled with the editor's display type for the "pacbase" facet. getListOfLinks adds an image
 * label and a link label for the root node, both taken from the label provider, and stores the
 * node as the link's data. It adds only a blank label when the edited object is not a PacFolder,
 * and adds nothing when the folder has no root node.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderCompositionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderCompositionLabelProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class FolderCompositionDetailSection extends AbstractDetailSection
	implements IHyperlinkListener
{
	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private FolderCompositionLabelProvider _labelProvider;

	public FolderCompositionDetailSection(PTEditorData editorData)
	{
		super(editorData);

		// The provider is created before the links are built, because both the image and the text
		// of the root-node link come from it.
		_labelProvider = new FolderCompositionLabelProvider(_editorData);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = new String[]{ editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_DESCRIPTION, array));

	}
	
	/**
	 * Creates the link to the root node of the folder.
	 */
	protected int getListOfLinks(Composite linkComposite)
	{
		// Stays 1 in every branch, even when only a blank label or nothing at all is added.
		int listSize = 1;
		if (_eRadicalObject instanceof PacFolder)
		{
			PacFolder folder = (PacFolder)_eRadicalObject;
			
			if (folder.getPacRootNode() != null)
			{
				Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
				lblImage.setImage(_labelProvider.getImage(folder.getPacRootNode()));
				
				LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(folder.getPacRootNode()));
				fWf.turnIntoHyperlink (lblLink, this);
				//Set Hover Tootip			
				lblLink.setToolTipText(_labelProvider.getText(folder.getPacRootNode()));
				//Set data
				lblLink.setData(folder.getPacRootNode());
				
				// Attaches accessibility information to the link, using the section's header text
				// as context.
				_labelProvider.getAccessibility(lblLink, getHeaderText());

			}
		}
		else
		{
			// A blank label keeps a cell in the link area when the edited object is not a folder.
			fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
		}
		
		return listSize;
	}	
	
	protected String getPageId ()
	{
		// Identifies the composition page as the page this section belongs to.
		return FolderCompositionPage._PAGE_ID;
	}
}
