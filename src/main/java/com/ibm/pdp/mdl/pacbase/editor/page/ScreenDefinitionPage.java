package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Screen Definition Page.
 */
@SuppressWarnings("nls")
public class ScreenDefinitionPage extends PacSpecificPage {

  public static final String copyright = "Licensed Materials - Property of Example\n" //$NON-NLS-1$
    + "5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
    + "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  public final static String _PAGE_ID = ScreenDefinitionPage.class.getName() + "_ID";


  public ScreenEditSection _screenEditSection;

  /**
   * Constructor of the ScreenDefinitionPage editor page. 
   * @param editorData : the PTEditorData 
   */
  public ScreenDefinitionPage(PTEditorData editorData) {
    super(editorData);
    // D Screen
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TABTEXT));
    refreshHeader();
  }

  /** 
   * @return the help id in order to open the right help context
   */
  @Override
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Dialog_Def"; //$NON-NLS-1$
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    // This page has a single section, placed in the left group.
    _screenEditSection = new ScreenEditSection(editorData);
    registerSection(_screenEditSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    // Order matters: _scrollGroup must exist before _leftGroup is created in it, and the section
    // is built into _leftGroup. The content is set last, once the section exists.
    super.createSectionControls(parent);
    // Create the left-right layout        
    createLayout(parent);
    // Scroll group        
    _scrollGroup = createScrolledGroup(parent);
    // Left Group        
    createLeftGroup(_scrollGroup);
    // Screen section
    Control section = _screenEditSection.createControl(_leftGroup);
    _screenEditSection.setGridData(section);
    // Set the content        
    _scrollGroup.setContent(_leftGroup);
  }

}
