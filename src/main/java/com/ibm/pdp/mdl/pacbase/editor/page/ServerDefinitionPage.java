/*
 * Builds an editor page that shows a single server overview section inside a scrolled left group.
 * The constructor sets the tab text and the header, and the header is made of the entity name and
 * its display type. createSectionControls creates the layout and the scrolled group first, then
 * the section's control, and then sizes the scrolled area.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.ServerEditSection;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ServerDefinitionPage extends PTFlatPage {
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Page ID
   */
  public static final String _PAGE_ID = ServerDefinitionPage.class.getName() + "_ID";
  
  /**
   * Server Overview Section
   */
  public ServerEditSection _serverEditSection;
  
  /**
   * Constructor
   */
  public ServerDefinitionPage(PTEditorData editorData) {
    super(editorData);
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_TABTEXT));
    // refreshHeader builds the header through getHeader.
    refreshHeader();
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getHeader()
   */
  @Override
  protected String getHeader() {
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] values = { _editorData.getName(facet), _editorData.getDisplayType(facet) };
    // The header template receives the name and the display type.
    return PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_HEADER, values);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getContextId()
   */
  @Override
  protected String getContextId() {
    // The context-sensitive help id for the server overview.
    return "com.ibm.pdp.doc.cshelp.Server_Overview"; 
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
   */
  @Override
  protected void createSections(PTEditorData editorData) {
    // Create the section server overview group
    _serverEditSection = new ServerEditSection(editorData);
    // Registers the only section on this page; its control is created in createSectionControls.
    registerSection(_serverEditSection);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSectionControls(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createSectionControls(Composite parent) {
    // The superclass runs first, then the layout, and then the scrolled group, which must exist
    // before the left group is created inside it.
    super.createSectionControls(parent);
    // create layout first
    createLayout(parent);
    // create server section overview group
    _scrollGroup = createScrolledGroup(parent);
    createLeftGroup(_scrollGroup);
    // create server section overview
    Control control = _serverEditSection.createControl(_leftGroup);
    // The section sets the grid data of its own control.
    _serverEditSection.setGridData(control);
    // compute the scroll composite min size
    Point minGroupSize = _leftGroup.computeSize(500, 600);
    _scrollGroup.setMinSize(minGroupSize);
    // The content is set after the minimum size, so the scrolled composite shows the left group
    // with that size in place.
    _scrollGroup.setContent(_leftGroup);
  }
}
