/*
 * Builds the multi-page flat editor for a Dialog Folder View entity. The overview and definition
 * pages are always added. The G line page is added only when the entity's generation header is
 * null, which also holds when the object is not a PacDialogFolderView. After the kernel and common
 * pages, the overview's keyword and G line detail sections are linked to their target sections
 * under the same null-header test.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderViewDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderViewOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewGLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Dialog Folder View Editor
 * 
 */
public class DialogFolderViewFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = DialogFolderViewFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private DialogFolderViewOverviewPage   _overviewPage;
  private DialogFolderViewDefinitionPage _definitionPage;
  private FolderViewGLinePage            _gLinePage;

  /**
   * Default constructor
   */
  public DialogFolderViewFlatEditor() {
    super();
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());

  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    RadicalEntity re = getEditorData().getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacDialogFolderView) {
      pacGenHeader = ((PacDialogFolderView) re).getGenerationHeader();
    }
    
    _overviewPage = new DialogFolderViewOverviewPage(getEditorData());
    // The view's overview and definition pages are registered under the page ids declared on
    // DialogFolderOverviewPage and DialogFolderDefinitionPage.
    addPage(_overviewPage, DialogFolderOverviewPage._PAGE_ID);
    
    _definitionPage = new DialogFolderViewDefinitionPage(getEditorData());
    addPage(_definitionPage, DialogFolderDefinitionPage._PAGE_ID);
    
    // _gLinePage stays null whenever a generation header is present.
    if (pacGenHeader == null) {
      _gLinePage = new FolderViewGLinePage(getEditorData());
      addPage(_gLinePage, FolderViewGLinePage._PAGE_ID);
    }
    
    addKernelCommonPages(_overviewPage);
    addCommonPages();
    
    // Repeats the header test so that _gLinePage is set before its section is read. The G line
    // link is also skipped when the overview has no G line detail section.
    if (pacGenHeader == null) {
      // link overview section to keyword page sections
      _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
      
      // link overview section to GLine page sections
      if(_overviewPage._gLineDetailSection != null)
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
    }
  }

}
