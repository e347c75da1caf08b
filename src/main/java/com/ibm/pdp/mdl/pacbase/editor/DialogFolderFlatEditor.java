/*
 * Builds the multi-page flat editor for a Dialog Folder entity. createPages reads the entity's
 * generation header. It always adds the overview and definition pages, and adds the CP line and G
 * line pages only when that header is null, which is also the case when the edited object is not a
 * PacDialogFolder. After the kernel and common pages are added, the overview's detail sections are
 * linked to the matching sections of the other pages, again only under a null header.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Dialog Folder Editor
 * 
 */
public class DialogFolderFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = DialogFolderFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private DialogFolderOverviewPage   _overviewPage;
  private DialogFolderDefinitionPage _definitionPage;
  /**
   * _cpLinePage and _gLinePage stay null when the entity has a generation header, so they are read
   * only under the same null-header test.
   */
  private ProgramCPLinePage          _cpLinePage;
  private DialogCommonEbusinessGLinePage       _gLinePage;

  /**
   * Default constructor
   */
  public DialogFolderFlatEditor() {
    super();
    // Runs after super(), adding the Pacbase item provider factory to the inherited adapter
    // factory.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());

  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    RadicalEntity re = getEditorData().getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacDialogFolder) {
      pacGenHeader = ((PacDialogFolder) re).getGenerationHeader();
    }
    
    // Create Dialog Folder Overview page
    _overviewPage = new DialogFolderOverviewPage(getEditorData());
    addPage(_overviewPage, DialogFolderOverviewPage._PAGE_ID);
    
    // Create the Dialog Folder Definition page
    _definitionPage = new DialogFolderDefinitionPage(getEditorData());
    addPage(_definitionPage, DialogFolderDefinitionPage._PAGE_ID);
    
    // A null header, or an entity that is not a PacDialogFolder, adds the CP line and G line pages
    // right after the definition page.
    if (pacGenHeader == null) {
      // Create the CP line page
      _cpLinePage = new ProgramCPLinePage(getEditorData());
      addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
      
      // Create the G Line pages
      _gLinePage = new DialogCommonEbusinessGLinePage(getEditorData());
      addPage(_gLinePage, DialogCommonEbusinessGLinePage._PAGE_ID);
      
    }
    
    // create common pages
    addKernelCommonPages(_overviewPage);
    addCommonPages();
    
    // Linking comes after every page is built, since it reads sections from _cpLinePage,
    // _gLinePage and the inherited _keywordPage. Repeating the header test keeps _cpLinePage and
    // _gLinePage non-null here.
    if (pacGenHeader == null) {
      
      // link overview section to keyword page sections
      _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
      
      // link overview section to CP line page sections
      if(_overviewPage._cpLineDetailSection != null)
        _overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
      
      // link overview section to GLine page sections
      if(_overviewPage._gLineDetailSection != null) {
        // The single G line detail section is linked to both the GC and GO edit sections, one call
        // each.
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
      }
    }
  }

}
