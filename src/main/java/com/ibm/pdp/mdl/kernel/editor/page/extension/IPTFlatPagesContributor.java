package com.ibm.pdp.mdl.kernel.editor.page.extension;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTFlatPage;

import java.util.List;

/**
 * Contributor of extra pages to an entity's flat editor, declared through the
 * "flatEditorPages" extension point for a facet and an entity type.
 */
public interface IPTFlatPagesContributor {

  /**
   * @return the pages (or editor parts) to add after the editor's own pages; empty for none
   */
  public List<IPTFlatPageContributorResult> createPages(PTFlatEditor editor, PTFlatPage overviewPage);

  /** Called once the result's page has been added to the editor. */
  public void postInit(IPTFlatPageContributorResult result);
}
