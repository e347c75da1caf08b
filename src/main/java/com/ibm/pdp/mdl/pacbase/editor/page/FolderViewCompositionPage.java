/*
 * Builds the composition tab of the folder view editor. A single composition section is created
 * and registered in createSections, then its control is placed directly in the page's parent in
 * createSectionControls, with no sash or scrolling.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folderview.FolderViewCompositionSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PacBase composition page
 * 
 */
public class FolderViewCompositionPage extends PacSpecificPage {

  /** Copy right */
  public static final String           copyright        = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PAGE ID */
  public static final String           _PAGE_ID         = FolderViewCompositionPage.class.getName()
      + "_ID";

  /** Folder View Composition Table Section */
  public FolderViewCompositionSection _compositionTableSection;

  /**
   * The constructor
   * 
   * @param editorData
   *        the editor data
   */
  public FolderViewCompositionPage(PTEditorData editorData) {
    super(editorData);

    // The tab label uses the same label key as the folder composition page.
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDERCOMP_TABTEXT));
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
    return "com.ibm.pdp.doc.cshelp.FolderView_Composition";
  }

  /**
   * Creating the page sections
   * 
   */
  @Override
  protected void createSections(PTEditorData editorData) {

    // Only registration happens here; the control is built later from this field.
    _compositionTableSection = new FolderViewCompositionSection(editorData);
    registerSection(_compositionTableSection);

  }

  /**
   * Creating the section controls
   * 
   */
  @Override
  protected void createSectionControls(Composite parent) {
    // The control goes straight into the parent once the parent's layout is set.
    super.createSectionControls(parent);
    createLayout(parent);

    Control section = _compositionTableSection.createControl(parent);
    // The section fills its cell both ways and takes extra vertical space, but does not grab extra
    // horizontal space.
    GridData data = new GridData(SWT.FILL, SWT.FILL, false, true);
    section.setLayoutData(data);

  }

}
