/*
 * Builds the multi-page flat editor for a Folder View entity. Overview and definition pages are
 * always added. The composition and G line pages are added only when the entity's generation
 * header is null, which also holds when the object is not a PacFolderView. After the kernel and
 * common pages, the overview's G line detail section, when present, is linked to the G line page's
 * GC edit section. Its keyword detail section is linked to the keyword table section.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewCompositionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Folder View Editor
 * 
 */
public class FolderViewFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = FolderViewFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private FolderViewOverviewPage   _overviewPage;
  private FolderViewDefinitionPage _definitionPage;
  private FolderViewCompositionPage _compositionPage;
  /**
   * _compositionPage and _gLinePage stay null when a generation header is present.
   */
  private FolderViewGLinePage            _gLinePage;

  /**
   * Default constructor
   */
  public FolderViewFlatEditor() {
    super();
    // Adds the Pacbase item provider factory to the inherited adapter factory after super() has
    // run.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());

  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    RadicalEntity re = getEditorData().getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacFolderView) {
      pacGenHeader = ((PacFolderView) re).getGenerationHeader();
    }
    
    // Create Folder View Overview page
    _overviewPage = new FolderViewOverviewPage(getEditorData());
    addPage(_overviewPage, FolderViewOverviewPage._PAGE_ID);
    
    // Create Folder View Definition page
    _definitionPage = new FolderViewDefinitionPage(getEditorData());
    addPage(_definitionPage, FolderViewDefinitionPage._PAGE_ID);
    
    // A null header adds the composition and G line pages after the definition page. The links
    // made later do not repeat this test, so the G line link depends on _gLinePage being set
    // whenever the overview has a G line detail section.
    if (pacGenHeader == null) { 
      // Create the Folder View Composition page
      _compositionPage = new FolderViewCompositionPage(getEditorData());
      addPage(_compositionPage, FolderViewCompositionPage._PAGE_ID);
      
      // Create the G Line pages
      _gLinePage = new FolderViewGLinePage(getEditorData());
      addPage(_gLinePage, FolderViewGLinePage._PAGE_ID);
      
    }
    
    // create common pages
    addKernelCommonPages(_overviewPage);
    // The keyword link below is made only after the common pages are added, since it reads the
    // inherited _keywordPage.
    addCommonPages();
    
    // link overview section to GLine page sections
    if(_overviewPage._gLineDetailSection != null)
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
    
    // link overview section to keyword page sections
    _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
  }

}
