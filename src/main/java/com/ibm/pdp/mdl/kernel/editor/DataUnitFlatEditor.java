/*
 * Builds the multi-page editor for a data unit. The overview page comes first, then pages that
 * depend on the enabled facets, then the pages the base class contributes. Last, the overview's
 * detail sections are linked to the sections of the other pages they summarize. With the pacbase
 * facet, the LS-line and G-line pages also depend on whether the data unit carries a generation
 * header. The page fields are set while pages are created and read again at the end of
 * createPages, so the linking must come after every page exists.
 */
package com.ibm.pdp.mdl.kernel.editor;

import com.ibm.pdp.explorer.editor.page.PTDocumentationPage;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.DataCallPage;
import com.ibm.pdp.mdl.kernel.editor.page.DataUnitOverviewPage;
import com.ibm.pdp.mdl.kernel.provider.KernelItemProviderAdapterFactory;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureLSLinePage;

public class DataUnitFlatEditor extends AbstractKernelFlatEditor {

  /**
   * Editor ID.
   */
  public static final String _EDITOR_ID = DataUnitFlatEditor.class.getName() + "_ID"; //$NON-NLS-1$

  /**
   * Kept as a field because createPages reads its detail sections after all pages are added.
   */
  private DataUnitOverviewPage _overviewPage;
  private DataCallPage _dataCallPage;
  /**
   * Set only when the pacbase facet is enabled and no generation header is found; otherwise it
   * stays null.
   */
  private DataStructureLSLinePage _lsLinePage;
  private DataStructureGLinePage _gLinePage;

  /**
   * Constructor.
   */
  public DataUnitFlatEditor() {
    super();
    // Registers the kernel item providers on the inherited adapter factory, so kernel model
    // objects can be adapted through it.
    _adapterFactory.addAdapterFactory(new KernelItemProviderAdapterFactory());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initElement(PTElement nativeElement) {
    // When the preferred facet is cobol (compared ignoring case), the edited element is marked
    // transient; the nativeElement argument is not used.
    if (PTModelManager.getPreferredFacet().equalsIgnoreCase("cobol")) {
      getEditorData().getElement().setTransient(true);
    }

  }

  @Override
  public void createPages() {
    _overviewPage = new DataUnitOverviewPage(getEditorData());
    addPage(_overviewPage, DataUnitOverviewPage._PAGE_ID);
    // The data call and documentation pages are created only with the kernel facet; without it
    // _dataCallPage stays null.
    if (PTModelManager.isFacetEnabled("kernel")) {
      _dataCallPage = new DataCallPage(getEditorData());
      addPage(_dataCallPage, DataCallPage._PAGE_ID);
      _documentationPage = new PTDocumentationPage(getEditorData());
      addPage(_documentationPage, PTDocumentationPage._PAGE_ID);
    }
    if (PTModelManager.isFacetEnabled("pacbase")) {
      // Takes the generation header of the first PacDataUnit found among the data unit's
      // extensions. A radical object that is not a DataUnit, or that has no such extension, leaves
      // the header null.
      RadicalEntity re = getEditorData().getRadicalObject();
      PacGenerationHeader pacGenHeader = null;
      if (re instanceof DataUnit) {
        for (Object eObject : ((DataUnit) re).getExtensions()) {
          if (eObject instanceof PacDataUnit) {
            pacGenHeader = ((PacDataUnit) eObject).getGenerationHeader();
            break;
          }
        }
      }
      // The LS-line and G-line pages are added only when no generation header was found.
      if (pacGenHeader == null) {
        _lsLinePage = new DataStructureLSLinePage(getEditorData());
        addPage(_lsLinePage, DataStructureLSLinePage._PAGE_ID);
        _gLinePage = new DataStructureGLinePage(getEditorData());
        addPage(_gLinePage, DataStructureGLinePage._PAGE_ID);
      }

    }
    // Facet contributions and the kernel and global common pages are added after the
    // facet-specific pages.
    addFacetPagesContribor(_overviewPage);
    addKernelCommonPages(_overviewPage);
    // add other "global" pages
    addCommonPages();
    // set linked section
    if (_overviewPage._dataCallDetailSection != null) {
      _overviewPage._dataCallDetailSection.setLinkListener(_dataCallPage._dataCallTableSection);
    }
    if (_overviewPage._lsLineDetailSection != null) {
      _overviewPage._lsLineDetailSection.setLinkListener(_lsLinePage._lsLineTableSection);
    }
    // The keyword link has no null check, so both the keyword detail section and _keywordPage must
    // exist at this point.
    _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
    // The single G-line detail section is linked to both _gcLineEditSection and _geLineEditSection
    // of the G-line page.
    if (_overviewPage._gLineDetailSection != null) {
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
      _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
    }
  }

  public static final String copyright = "Licensed Materials - Property of Acme\n5725-H03\n(C) Copyright Acme Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

}
