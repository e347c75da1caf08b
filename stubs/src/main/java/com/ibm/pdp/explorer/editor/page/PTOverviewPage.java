// Stand-in for the maker's design-explorer framework (not served by any registry): the overview page of the entity editors.
package com.ibm.pdp.explorer.editor.page;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTGeneralEditSection;
import com.ibm.pdp.explorer.editor.page.section.PTKeywordDetailSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

/**
 * The first page of an entity editor: the general section (name, label) and the keyword section
 * in the left group, then the sections the subclass lays out in
 * {@link #createSpecificSectionControls(Composite)} in the left and right groups.
 */
public abstract class PTOverviewPage extends PTFlatPage {

  public PTGeneralEditSection _generalEditSection;

  public PTKeywordDetailSection _keywordDetailSection;

  protected PTOverviewPage(PTEditorData editorData) {
    super(editorData);
    setTabText(PTEditorLabel.getString(PTEditorLabel._OVERVIEW_TABTEXT));
  }

  @Override
  protected String getHeader() {
    return getEntityHeader(PTEditorLabel._OVERVIEW_HEADER);
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    _generalEditSection = new PTGeneralEditSection(editorData);
    registerSection(_generalEditSection);
    _keywordDetailSection = new PTKeywordDetailSection(editorData);
    registerSection(_keywordDetailSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);
    createLayout(parent);
    createLeftGroup(parent);
    createRightGroup(parent);
    Control control = _generalEditSection.createControl(_leftGroup);
    _generalEditSection.setGridData(control);
    createSpecificSectionControls(parent);
  }

  /** Lays out the sections of the subclass, the keyword section among them, in the left and right groups. */
  protected void createSpecificSectionControls(Composite parent) {
    Control control = _keywordDetailSection.createControl(_leftGroup);
    _keywordDetailSection.setGridData(control);
  }
}
