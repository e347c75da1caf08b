/*
 * Builds the multi-page flat editor for a Folder entity. Overview and definition pages are always
 * added. The composition, CP line and G line pages are added only when the entity's generation
 * header is null, which also holds when the object is not a PacFolder. After the kernel and common
 * pages, overview detail sections are linked to the CP line, composition and G line sections under
 * the same null-header test. The keyword link is made in every case.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommonEbusinessGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderCompositionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Folder Editor
 * 
 */
public class FolderFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = FolderFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private FolderOverviewPage   _overviewPage;
  private FolderDefinitionPage _definitionPage;
  /**
   * _compositionPage, _cpLinePage and _gLinePage stay null when a generation header is present.
   */
  private FolderCompositionPage _compositionPage;
  private ProgramCPLinePage          _cpLinePage;
  private DialogCommonEbusinessGLinePage       _gLinePage;

  /**
   * Default constructor
   */
  public FolderFlatEditor() {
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
    if (re instanceof PacFolder) {
      pacGenHeader = ((PacFolder) re).getGenerationHeader();
    }
    
    // Create Folder Overview page
    _overviewPage = new FolderOverviewPage(getEditorData());
    addPage(_overviewPage, FolderOverviewPage._PAGE_ID);
    
    // Create Folder Definition page
    _definitionPage = new FolderDefinitionPage(getEditorData());
    addPage(_definitionPage, FolderDefinitionPage._PAGE_ID);
    
    // A null header adds the composition, CP line and G line pages right after the definition
    // page.
    if (pacGenHeader == null) {
      
      // Create the Folder Composition page
      _compositionPage = new FolderCompositionPage(getEditorData());
      addPage(_compositionPage, FolderCompositionPage._PAGE_ID);
      
      // Create the CP page
      _cpLinePage = new ProgramCPLinePage(getEditorData());
      addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
      
      // Create the G Line pages
      _gLinePage = new DialogCommonEbusinessGLinePage(getEditorData());
      addPage(_gLinePage, DialogCommonEbusinessGLinePage._PAGE_ID);
      
    }
    
    addKernelCommonPages(_overviewPage);
    addCommonPages();
    
    // Only the links that read the conditionally created page fields sit inside this test. Each of
    // them also requires the overview to expose the matching detail section.
    if (pacGenHeader == null) {      
      // link overview section to CP line page sections
      if(_overviewPage._cpLineDetailSection != null)
        _overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
      
      // link overview section to composition page sections
      if(_overviewPage._compositionDetailSection != null)
        _overviewPage._compositionDetailSection.setLinkListener(_compositionPage._compositionTableSection);
      
      // link overview section to GLine page sections
      if(_overviewPage._gLineDetailSection != null) {
        // The G line detail section is linked to both the GC and GO edit sections of the G line
        // page.
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
      }
    }   
    // link overview section to keyword page sections
    _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
  }

}
