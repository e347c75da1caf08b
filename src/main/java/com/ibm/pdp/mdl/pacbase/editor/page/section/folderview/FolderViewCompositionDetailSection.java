/*
 * Shows, in a folder view editor, a single link to the root node of the view's folder, and only
 * when the view's composition is not empty. The constructor sets the header text and a description
 * filled with the display type of the pacbase facet. getListOfLinks draws an image label and a
 * link label on _linkComposite and registers this section as the link's hyperlink listener.
 * getPageId ties the section to the composition page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folderview;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewCompositionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderViewCompositionLabelProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Folder View Composition Detail Section
 * 
 */
public class FolderViewCompositionDetailSection extends AbstractDetailSection implements IHyperlinkListener {


  // label provider
  private FolderViewCompositionLabelProvider             _labelProvider;

  /**
   * Constructor
   */
  public FolderViewCompositionDetailSection(PTEditorData editorData) {
    super(editorData);

    // The label provider supplies the root node link's image, text, tooltip and accessibility data
    // in getListOfLinks.
    _labelProvider = new FolderViewCompositionLabelProvider(_editorData);

    // header
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_HEADER));
    // description
    PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase");
    String[] parms = { _editorData.getDisplayType(pacbaseFacet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_TABLE_SECTION_DESCRIPTION, parms));
  }

  @Override
  protected int getListOfLinks(Composite composite) {
    // The count returned is 1 whichever branch runs below.
    int nbLinks = 1;
    if(_eRadicalObject instanceof PacFolderView){
      PacFolderView folderView = (PacFolderView) _eRadicalObject;
      // An empty composition draws nothing, so no link appears until at least one node path is
      // selected.
      if(!folderView.getComposition().isEmpty()) {
        // add image
        Label image = fWf.createLabel(_linkComposite, "");
        image.setImage(_labelProvider.getImage(folderView.getFolder().getPacRootNode()));
        // add link
        LinkLabel link = fWf.createLinkLabel(_linkComposite, _labelProvider
            .getText(folderView.getFolder().getPacRootNode()));
        fWf.turnIntoHyperlink(link, this);
        link.setToolTipText(_labelProvider.getText(folderView.getFolder().getPacRootNode()));
        // The link's data is the composition list of node paths, not the root node whose label it
        // shows.
        link.setData(folderView.getComposition());
        _labelProvider.getAccessibility(link, getHeaderText());
      }
    } else {
      // For an object that is not a folder view, a blank label fills the link area instead.
      fWf.createLabel(_linkComposite, "");
    }
    return nbLinks;

  }

  @Override
  protected String getPageId() {
    return FolderViewCompositionPage._PAGE_ID;
  }

}
