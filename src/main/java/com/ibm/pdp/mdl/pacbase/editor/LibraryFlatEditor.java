package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryGenerationPage;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Library Editor
 * 
 *
 */
public class LibraryFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = LibraryFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private LibraryOverviewPage   _overviewPage;
  private LibraryDefinitionPage _definitionPage;
  private LibraryGLinePage      _gLinePage;
  private LibraryGenerationPage _genPage;

  /**
   * Default constructor
   */
  public LibraryFlatEditor() {
    super();
    // Adds the Pacbase item providers to the adapter factory that the superclass constructor sets
    // up.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    
    // Create the Library Overview page
    _overviewPage = new LibraryOverviewPage(getEditorData());
    // There is no generation header check here. The definition, generation and G line pages are
    // always built, so their fields are non-null when linked.
    addPage(_overviewPage, LibraryOverviewPage._PAGE_ID);
    
    // Create the Library Definition page
    _definitionPage = new LibraryDefinitionPage(getEditorData());
    addPage(_definitionPage, LibraryDefinitionPage._PAGE_ID);
    
    // Create the Library Generation page
    _genPage = new LibraryGenerationPage(getEditorData());
    addPage(_genPage, LibraryGenerationPage._PAGE_ID);
    
    // Create the G Line pages
    _gLinePage = new LibraryGLinePage(getEditorData());
    addPage(_gLinePage, LibraryGLinePage._PAGE_ID);
    
    // create common pages
    addKernelCommonPages(_overviewPage);
    // The link steps below must stay after this call, because the keyword page field is read only
    // once the common pages have been added.
    addCommonPages();
    
    // link overview section to keyword page sections
    _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);  

    // link overview section to generation page sections
    if(_overviewPage._genDetailSection != null)
      _overviewPage._genDetailSection.setLinkListener(_genPage._libraryGenerationProjectEditSection);
    // link overview section to GLine page sections
    if(_overviewPage._gLineDetailSection != null) {
      // The single overview G line section is linked to both the GC and GO edit sections, one call
      // each.
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
    }
  }
}
