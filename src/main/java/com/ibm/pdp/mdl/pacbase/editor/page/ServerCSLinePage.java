/*
 * Builds an editor page that shows a tree of CS lines above a stack of four edit sections, for
 * segment, logical view, server and data element calls. A vertical sash splits the two areas with
 * weights 40 and 60. Each edit section supplies a selection listener, and all four listeners are
 * added to the table section's tree viewer, so every selection change reaches all four. The lower
 * scrolled area takes its minimum size from getMaximunSize plus 50 pixels of height. The help id
 * depends on whether the edited entity is a server or a dialog server.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineDataElementCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineLogicalViewCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineSegmentCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineServerCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineTableSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Server CS Lines Page
 */
public class ServerCSLinePage extends PTFlatPage {
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * The page id is derived from the fully qualified class name.
   */
  public static final String _PAGE_ID = ServerCSLinePage.class.getName() + "_ID";

  /**
   * CS Card Lines Table Section 
   */
  public CSLineTableSection _csLineTableSection;
  
  // Edit Sections
  public CSLineSegmentCallEditSection _csLineSegmentCallEditSection;
  public CSLineLogicalViewCallEditSection _csLineLogicalViewCallEditSection;
  public CSLineServerCallEditSection _csLineServerCallEditSection;
  public CSLineDataElementCallEditSection _csLineDataElementCallEditSection;

  /**
   * Constructor
   */
  public ServerCSLinePage(PTEditorData editorData) {
    super(editorData);
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABTEXT));
    refreshHeader();
  }
  
  @Override
  protected String getHeader() {
    PTFacet facet = PTModelManager.getFacet("pacbase");
    // The header uses the display type of the entity from the "pacbase" facet, together with its
    // name.
    String[] values = { _editorData.getName(facet), _editorData.getDisplayType(facet) };
    return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_HEADER, values);
  }

  @Override
  protected String getContextId() {
    RadicalEntity radicalEntity = _editorData.getRadicalObject();
    // Servers and dialog servers get the server help context; any other entity falls through to
    // the screen help context.
    if (radicalEntity instanceof PacServer || radicalEntity instanceof PacDialogServer) {
      return "com.ibm.pdp.doc.cshelp.Server_cslines";
    }
    return "com.ibm.pdp.doc.cshelp.Screen_cs";
  }

  /**
   * Registers the table section first and then the four edit sections, each built from the same
   * editor data.
   */
  protected void createSections(PTEditorData editorData) {
    // CS Card Lines Table Section
    _csLineTableSection = new CSLineTableSection(editorData);
    registerSection(_csLineTableSection);
    
    // Edit Sections
    _csLineSegmentCallEditSection = new CSLineSegmentCallEditSection(editorData);
    registerSection(_csLineSegmentCallEditSection);

    _csLineLogicalViewCallEditSection = new CSLineLogicalViewCallEditSection(editorData);
    registerSection(_csLineLogicalViewCallEditSection);

    _csLineServerCallEditSection = new CSLineServerCallEditSection(editorData);
    registerSection(_csLineServerCallEditSection);

    _csLineDataElementCallEditSection = new CSLineDataElementCallEditSection(editorData);
    registerSection(_csLineDataElementCallEditSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    // The superclass runs first, then the layout, then the vertical sash that holds the table and
    // the detail area.
    super.createSectionControls(parent);
    
    // describe layout
    createLayout(parent);
    
    // create sash forms
    createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);

    // CS Card Lines Table Section area
    Control control = _csLineTableSection.createControl(_topSashForm);
    // The tree section's control is the first child of the sash, so it takes the first weight, 40.
    _csLineTableSection.setGridData(control);
    // The control's application data is set to the string "_MAX_CONTROL".
    control.setData("_MAX_CONTROL");
    
    // CS Card Lines details
    ScrolledComposite scrollCompositeRight = createScrolledGroup(_topSashForm);
    // A stack group with grid data that grabs space in both directions is created inside the
    // scrolled composite. All edit sections are placed in it.
    createStackGroup(scrollCompositeRight, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
    // The edit controls must exist before the content is set and the size is measured.
    _createSectionControls();
    scrollCompositeRight.setContent(_stackGroup);
    Point topScrollLeftSize = getMaximunSize();
    // The minimum size adds 50 pixels to the height returned by getMaximunSize. For example, 400
    // by 300 becomes 400 by 350.
    scrollCompositeRight.setMinSize(topScrollLeftSize.x, topScrollLeftSize.y + 50);
    
    // set top Sash weights
    _topSashForm.setWeights(new int[]{ 40, 60 });
    // The scroll thumb is refreshed after the sash weights are set.
    refreshScrollThumb();
  }
  
  /**
   * Creates each edit control in the stack group and adds that section's listener to the shared
   * tree viewer. The table section's tree viewer must already exist when this runs.
   */
  private void _createSectionControls() {
    // Create edit CS Lines sections
    Control control = _csLineSegmentCallEditSection.createControl(_stackGroup);
    _csLineSegmentCallEditSection.setGridData(control);
    // Create the table selection change listener
    ISelectionChangedListener tableSelectionChangedListener = _csLineSegmentCallEditSection.createTblSelChngLstnr();
    // The segment call section listens to the tree viewer's selection.
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangedListener);

    control = _csLineLogicalViewCallEditSection.createControl(_stackGroup);
    _csLineLogicalViewCallEditSection.setGridData(control);
    tableSelectionChangedListener = _csLineLogicalViewCallEditSection.createTblSelChngLstnr();
    // The logical view call section is added as a second listener on the same tree viewer.
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangedListener);

    control = _csLineServerCallEditSection.createControl(_stackGroup);
    _csLineServerCallEditSection.setGridData(control);
    tableSelectionChangedListener = _csLineServerCallEditSection.createTblSelChngLstnr();
    // The server call section is added as a third listener on the same viewer.
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangedListener);

    control = _csLineDataElementCallEditSection.createControl(_stackGroup);
    _csLineDataElementCallEditSection.setGridData(control);
    tableSelectionChangedListener = _csLineDataElementCallEditSection.createTblSelChngLstnr();
    // The data element call section is the last listener, so all four sections receive each
    // selection change.
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(tableSelectionChangedListener);
  }
}
