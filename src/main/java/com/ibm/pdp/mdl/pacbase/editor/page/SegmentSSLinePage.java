/*
 * Builds an editor page that places a table of SS lines beside an edit section for the selected
 * line. The two sit in a horizontal sash, and each half has its own scrolled composite. The header
 * joins the entity name with the label of the aggregate type, taken from the first
 * PacDataAggregate extension. createSectionControls builds the sash and both groups, then creates
 * the section controls and connects the table viewer's selection to the edit section. Only after
 * that does it size each scrolled composite from the preferred size of its filled content, so the
 * steps must stay in this order.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SSLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SSLineTableSection;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentSSLinePage extends PTFlatPage {

  public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Page ID
   */
  public static final String _PAGE_ID = SegmentSSLinePage.class.getName() + "_ID";
  
  /**
   * Section SSLine Table
   */
  public SSLineTableSection _ssLineTableSection;
  
  /**
   * Section SSLine Edition
   */
  public SSLineEditSection _ssLineEditSection;

  /**
   * Scans the extensions in order and returns the first PacDataAggregate, or null when none is
   * present.
   */
  private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
    PacDataAggregate result = null;
    List extensions = dataAggregate.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object extension = extensions.get(i);
      if (extension instanceof PacDataAggregate) {
        result = (PacDataAggregate)extension;
        break;
      }
    }
    return result;
  }

  /**
   * Constructor
   */
  public SegmentSSLinePage(PTEditorData editorData) {
    super(editorData);
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_TABTEXT));
    refreshHeader();
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getHeader()
   */
  @Override
  protected String getHeader() {
    PTFacet facet = PTModelManager.getFacet("pacbase");
    PacDataAggregate local = getLocalObject((DataAggregate)_editorData.getRadicalObject());
    // The aggregate type is read straight from the extension that getLocalObject found.
    AbstractEnumerator type = local.getDataAggregateType();
    String[] values = { 
        _editorData.getName(facet), 
        PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, type) };
    // The header template receives the name and the type label, in that order.
    return PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_HEADER, values);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getContextId()
   */
  @Override
  protected String getContextId() {
    // The context-sensitive help id for this page.
    return "com.ibm.pdp.doc.cshelp.LogicView_SSlines"; 
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
   */
  @Override
  protected void createSections(PTEditorData editorData) {
    // Create the section table
    _ssLineTableSection = new SSLineTableSection(editorData);
    // The table section is registered first and the edit section second; both are built from the
    // same editor data.
    registerSection(_ssLineTableSection);
    
    // Create the section edit
    _ssLineEditSection = new SSLineEditSection(editorData);
    registerSection(_ssLineEditSection);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSectionControls(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createSectionControls(Composite parent) {
    // The superclass runs first, then the layout, the sash, the scrolled groups and the inner
    // groups, and only then the section controls.
    super.createSectionControls(parent);
    // create layout 
    createLayout(parent);
    // create the left sash
    createLeftSashForm(parent, SWT.HORIZONTAL);
    // create first scrolled group
    ScrolledComposite scrollCompositeLeft = createScrolledGroup(_leftSashForm);
    // create left group of first scrolled group
    createLeftGroup(scrollCompositeLeft, 5);
    // create second scrolled group and its right group
    ScrolledComposite scrollCompositeRight = createScrolledGroup(_leftSashForm);
    // This second scrolled composite is also a child of _leftSashForm, so the two halves share one
    // horizontal sash.
    createRightGroup(scrollCompositeRight, 5);
    // create control section
    _createSectionControls();
    // compute the scroll composite min size
    Point minGroupSize = _leftGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // The minimum size is computed only after the section controls exist, so the preferred size
    // includes them. Computed earlier, it would be too small and the scroll bars would not show
    // the whole content.
    scrollCompositeLeft.setMinSize(minGroupSize);
    scrollCompositeLeft.setContent(_leftGroup);
    // The right scrolled composite is sized in the same way from its right group.
    minGroupSize = _rightGroup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    scrollCompositeRight.setMinSize(minGroupSize);
    scrollCompositeRight.setContent(_rightGroup);
  }
  
  /**
   * Creates the table control in the left group and the edit control in the right group, then
   * links the two. The listener can only be added once the table section's viewer exists.
   */
  private void _createSectionControls() {
    // create the control of the table section
    Control control = _ssLineTableSection.createControl(_leftGroup);
    // The section sets the layout data of its own control.
    _ssLineTableSection.setGridData(control);

    // create the control of the edit section
    control = _ssLineEditSection.createControl(_rightGroup);
    // The edit section's control goes into the right group, opposite the table.
    _ssLineEditSection.setGridData(control);
    
    // create the table selection change listener
    ISelectionChangedListener tableSelectionChangedListener = _ssLineEditSection.createTblSelChngLstnr();
    // Each selection change in the table viewer reaches the listener built by the edit section,
    // which is how the edit side follows the selected line.
    _ssLineTableSection.getTableViewer().addSelectionChangedListener(tableSelectionChangedListener);
  }
}
