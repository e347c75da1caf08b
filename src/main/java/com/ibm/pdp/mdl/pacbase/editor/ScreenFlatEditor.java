/*
 * Builds the multi-page editor for a screen or dialog entity. When the radical object is a
 * PacScreen that has a generation header, the editor gets only the overview, definition and common
 * pages. Otherwise it also adds the calculation/edit-table page, at most one call line page
 * (standard or server, chosen by the dialog's kind), the program call page and the group line
 * page. The overview detail sections are then linked to whichever of those pages exist.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenCSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

/**
 * The Pacbase screen flat editor
 * 
 * 
 */
public class ScreenFlatEditor extends AbstractKernelFlatEditor {

  /** The editor ID */
  public static String _EDITOR_ID = ScreenFlatEditor.class.getName() + "_ID"; //$NON-NLS-1$

  /** The overview page */
  private ScreenOverviewPage _overviewPage;

  /** The definition page */
  private ScreenDefinitionPage _definitionPage;

  /** The calc./edit.table line page */
  private ScreenCELinePage _ceLinePage;

  /** The standard call line page */
  private ScreenCSLinePage _csStandardLinePage;

  /** The server call line page */
  private ServerCSLinePage _csServerLinePage;

  /** The program call line page */
  private ProgramCPLinePage _cpLinePage;

  /** The group line page */
  private DialogGLinePage _gLinePage;

  /** The copyright */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n" //
      + "5725-H03\n" //
      + "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" //
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * Constructor
   */
  public ScreenFlatEditor() {
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
  }

  /**
   * Create the pages of the editor
   */
  public void createPages() {

    // Generation header only ?
    RadicalEntity radical = getEditorData().getRadicalObject();
    // generationHeader stays null for any radical object that is not a PacScreen, so such objects
    // get the full page set.
    PacGenerationHeader generationHeader = null;
    if (radical instanceof PacScreen) {
      generationHeader = ((PacScreen) radical).getGenerationHeader();
    }

    // Overview page
    _overviewPage = new ScreenOverviewPage(getEditorData());
    addPage(_overviewPage, ScreenOverviewPage._PAGE_ID);

    // Definition page
    _definitionPage = new ScreenDefinitionPage(getEditorData());
    addPage(_definitionPage, ScreenDefinitionPage._PAGE_ID);

    // Only "real" part of PacScreen
    if (generationHeader == null) {

      // Calculate/edit table lines page
      _ceLinePage = new ScreenCELinePage(getEditorData());
      // These pages are created only in this branch, so their fields stay null for a
      // generation-header-only screen.
      addPage(_ceLinePage, ScreenCELinePage._PAGE_ID);

      // Call &S lines page
      if (getEditorData().getRadicalObject() instanceof PacAbstractDialog) {
        // The standard test runs first. A dialog that passes both tests gets the standard page,
        // and one that passes neither gets no call line page.
        PacAbstractDialog dialog = (PacAbstractDialog) getEditorData().getRadicalObject();
        if (PacTransformationDialog.isStandardDialogOrScreen(dialog)) {
          _csStandardLinePage = new ScreenCSLinePage(getEditorData());
          addPage(_csStandardLinePage, ScreenCSLinePage._PAGE_ID);
        } else if (PacTransformationDialog.isServerDialogOrScreen(dialog)) {
          _csServerLinePage = new ServerCSLinePage(getEditorData());
          addPage(_csServerLinePage, ServerCSLinePage._PAGE_ID);
        }
      }

      // Call & program lines page
      _cpLinePage = new ProgramCPLinePage(getEditorData());
      // The program call and group line pages are added whatever the dialog kind.
      addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);

      // Group lines description page
      _gLinePage = new DialogGLinePage(getEditorData());
      addPage(_gLinePage, DialogGLinePage._PAGE_ID);
    }

    // Common pages
    addKernelCommonPages(_overviewPage);
    addCommonPages();

    // Detail control links
    if (generationHeader == null) {

      // Calculate/edit table lines page
      if (_overviewPage._ceLineDetailSection != null) {
        // The overview may not have built this detail section, so it is linked only when present.
        _overviewPage._ceLineDetailSection
            .setLinkListener(_ceLinePage._ceLineTableSection);
      }

      // Call&Server lines page
      if (_overviewPage._csLineDetailSection != null) {
        // At most one of the two call line pages was created above; the server page is checked
        // first.
        if (_csServerLinePage != null) {
          _overviewPage._csLineDetailSection
              .setLinkListener(_csServerLinePage._csLineTableSection);
        } else if (_csStandardLinePage != null) {
          _overviewPage._csLineDetailSection
              .setLinkListener(_csStandardLinePage._csLineTableSection);
        }
      }

      // Call&Program lines page
      if (_overviewPage._cpLineDetailSection != null) {
        _overviewPage._cpLineDetailSection
            .setLinkListener(_cpLinePage._cpLineTableSection);
      }

      // Group lines description page
      if (_overviewPage._gLineDetailSection != null) {
        // The group detail section is given each of the group line page's four edit sections in
        // turn.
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
    // The keyword link is outside the generation-header check, so every screen gets it.
    _overviewPage._keywordDetailSection
        .setLinkListener(_keywordPage._keywordTableSection);
  }
}
