// Stand-in for the maker's design-explorer framework (not served by any registry): the keyword page of every entity editor.
package com.ibm.pdp.explorer.editor.page;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTKeywordTableSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;

/** The page listing and editing the keywords of the entity. */
public class PTKeywordPage extends PTFlatPage {

  public static final String _PAGE_ID = PTKeywordPage.class.getName() + "_ID"; //$NON-NLS-1$

  public PTKeywordTableSection _keywordTableSection;

  public PTKeywordPage(PTEditorData editorData) {
    super(editorData);
    setTabText(PTEditorLabel.getString(PTEditorLabel._KEYWORD_TABTEXT));
  }

  @Override
  protected String getHeader() {
    return getEntityHeader(PTEditorLabel._KEYWORD_HEADER);
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    _keywordTableSection = new PTKeywordTableSection(editorData);
    registerSection(_keywordTableSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);
    createLayout(parent);
    createLeftGroup(parent);
    createRightGroup(parent);
    Control control = _keywordTableSection.createControl(_leftGroup);
    _keywordTableSection.setGridData(control);
  }
}
