package com.ibm.pdp.mdl.kernel.editor.page.section.extension;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Contributor of extra sections to an entity's overview page, declared through the
 * "flatEditorOverviewPage" extension point for a facet and an entity type.
 */
public interface IPTFlatOverviewPageContributor {

  /** @return the sections to register on the page, or null for none */
  public List<PTFlatPageSection> createSections(PTEditorData editorData, PTFlatPage page);

  public void createSpecificSectionControlsForLeftGroup(Composite parent, Composite group);

  public void createSpecificSectionControlsForRightGroup(Composite parent, Composite group);
}
