// Stand-in for the maker's design-explorer framework (not served by any registry): the documentation page of the entity editors.
package com.ibm.pdp.explorer.editor.page;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.section.DocumentationEditSection;

/** The page editing the user documentation of the entity. */
public class PTDocumentationPage extends PTFlatPage {

  public static final String _PAGE_ID = PTDocumentationPage.class.getName() + "_ID"; //$NON-NLS-1$

  public DocumentationEditSection _documentationEditSection;

  public PTDocumentationPage(PTEditorData editorData) {
    super(editorData);
    setTabText(PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_TABTEXT));
  }

  @Override
  protected String getHeader() {
    return getEntityHeader(PTEditorLabel._DOCUMENTATION_HEADER);
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    _documentationEditSection = new DocumentationEditSection(editorData);
    registerSection(_documentationEditSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);
    createLayout(parent, 1);
    createLeftGroup(parent);
    Control control = _documentationEditSection.createControl(_leftGroup);
    _documentationEditSection.setGridData(control);
  }
}
