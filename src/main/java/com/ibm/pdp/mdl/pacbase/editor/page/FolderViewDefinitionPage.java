/*
 * Builds the definition tab of the folder view editor: one folder view edit section inside a
 * scrollable left group. The section is registered in createSections, and its control is built and
 * the scroll area sized in createSectionControls.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folderview.FolderViewEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PacBase Folder View Definition page
 * 
 */
public class FolderViewDefinitionPage extends PacSpecificPage {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PAGE ID */
  public static final String  _PAGE_ID = FolderViewDefinitionPage.class.getName() + "_ID";

  /** Edit Section */
  public FolderViewEditSection _folderEditSection;


  /**
   * The constructor
   * 
   * @param editorData
   *        the editor data
   */
  public FolderViewDefinitionPage(PTEditorData editorData) {
    super(editorData);
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_TABTEXT));
    refreshHeader();
  }

  /**
   * Return the context Id
   * 
   * @return the context Id
   */
  @Override
  protected String getContextId() {
    // Fixed help context id for this page.
    return "com.ibm.pdp.doc.cshelp.FolderView_Def";
  }


  /**
   * Creating the page sections
   * 
   */
  @Override
  protected void createSections(PTEditorData editorData) {
    // Only registration happens here; createSectionControls builds the control later from this
    // field.
    _folderEditSection = new FolderViewEditSection(editorData);
    registerSection(_folderEditSection);
  }

  /**
   * Creating the section controls
   * 
   */
  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);
    createLayout(parent);
    // A scrolled composite wraps the left group, which receives the edit section control.
    _scrollGroup = createScrolledGroup(parent);
    createLeftGroup(_scrollGroup);

    Control section = _folderEditSection.createControl(_leftGroup);
    _folderEditSection.setGridData(section);

    // The minimum scroll size is the left group's size computed with hints of 500 by 600, so
    // scroll bars show once the view is smaller; the content is set after the section is built.
    _scrollGroup.setMinSize(_leftGroup.computeSize(500, 600));
    _scrollGroup.setContent(_leftGroup);

  }

}
