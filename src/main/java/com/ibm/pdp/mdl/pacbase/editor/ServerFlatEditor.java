package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerOverviewPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * The Pacbase server flat editor
 * 
 * 
 */
public class ServerFlatEditor extends AbstractKernelFlatEditor {

  /** The editor ID */
  public static String _EDITOR_ID = ServerFlatEditor.class.getName() + "_ID"; //$NON-NLS-1$

  /** The overview page */
  private ServerOverviewPage _overviewPage;

  /** The definition page */
  private ServerDefinitionPage _definitionPage;

  /** The call line page */
  private ServerCSLinePage _csLinePage;

  /** The program call line page */
  private ProgramCPLinePage _cpLinePage;

  /** The group line page */
  private DialogServerGLinePage _gLinePage;

  /** The copyright */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n" //
      + "5725-H03\n" //
      + "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" //
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * Constructor
   */
  public ServerFlatEditor() {
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * Create the pages of the editor
   */
  public void createPages() {

    // Generation header only ?
    RadicalEntity radical = getEditorData().getRadicalObject();
    PacGenerationHeader generationHeader = null;
    // Only a PacServer can supply a generation header; for any other radical object it stays null
    // and all line pages are built.
    if (radical instanceof PacServer) {
      generationHeader = ((PacServer) radical).getGenerationHeader();
    }

    // Overview page
    _overviewPage = new ServerOverviewPage(getEditorData());
    addPage(_overviewPage, ServerOverviewPage._PAGE_ID);

    // Definition page
    _definitionPage = new ServerDefinitionPage(getEditorData());
    addPage(_definitionPage, ServerDefinitionPage._PAGE_ID);

    // Only "real" part of PacServer
    if (generationHeader == null) {

      // Call &S lines page
      _csLinePage = new ServerCSLinePage(getEditorData());
      // A server always gets the server call-line page; there is no standard variant as in the
      // screen editor.
      addPage(_csLinePage, ServerCSLinePage._PAGE_ID);

      // Call & program lines page
      _cpLinePage = new ProgramCPLinePage(getEditorData());
      addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);

      // Group lines description page
      _gLinePage = new DialogServerGLinePage(getEditorData());
      addPage(_gLinePage, DialogServerGLinePage._PAGE_ID);
    }

    // Common pages
    addKernelCommonPages(_overviewPage);
    addCommonPages();

    // Detail control links
    if (generationHeader == null) {

      // Call&Server lines page
      if (_overviewPage._csLineDetailSection != null) {
        // Guarded twice: the line pages exist only without a header, and the overview may omit
        // this section.
        _overviewPage._csLineDetailSection
            .setLinkListener(_csLinePage._csLineTableSection);
      }

      // Call&Program lines page
      if (_overviewPage._cpLineDetailSection != null) {
        _overviewPage._cpLineDetailSection
            .setLinkListener(_cpLinePage._cpLineTableSection);
      }

      // Group lines description page
      if (_overviewPage._gLineDetailSection != null) {
        // One detail section is linked to all four group-line edit sections, in this order.
        _overviewPage._gLineDetailSection
            .setLinkListener(_gLinePage._gcLineEditSection);

        _overviewPage._gLineDetailSection
            .setLinkListener(_gLinePage._geLineEditSection);

        _overviewPage._gLineDetailSection
            .setLinkListener(_gLinePage._ggLineEditSection);

        _overviewPage._gLineDetailSection
            .setLinkListener(_gLinePage._goLineEditSection);
      }
    }
    // Applies whether or not a generation header exists; this section is not null-checked.
    _overviewPage._keywordDetailSection
        .setLinkListener(_keywordPage._keywordTableSection);
  }
}
