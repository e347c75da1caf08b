/*
 * Builds an editor page that shows one table section for a data aggregate's length, address and
 * level entries, placed in a top group that spans two grid columns. The constructor sets the tab
 * text and then the header. The header is built from the entity name and the label of the
 * aggregate type, which is read from the first PacDataAggregate extension. createSections must
 * have set the table section field before createSectionControls asks that section to create its
 * control. A bottom group is also created, but this page puts no section into it.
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
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELalTableSection;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentLengthAddressLevelPage extends PTFlatPage {

  public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Page ID
   */
  public static final String _PAGE_ID = SegmentLengthAddressLevelPage.class.getName() + "_ID";
  
  /**
   * Length address level Section
   */
  public CELalTableSection _ceLalTableSection;
  
  /**
   * Constructor
   */
  public SegmentLengthAddressLevelPage(PTEditorData editorData) {
    super(editorData);
    // The tab text is set before the header is refreshed; refreshHeader builds its text by calling
    // getHeader below.
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_TABTEXT));
    refreshHeader();
  }
  
  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getHeader()
   */
  protected String getHeader() {
    // The name shown in the header is resolved against the "pacbase" facet.
    PTFacet facet = PTModelManager.getFacet("pacbase");
    PacDataAggregate local = getLocalObject((DataAggregate)_editorData.getRadicalObject());
    // type stays null when the aggregate has no PacDataAggregate extension, and the enumeration
    // label lookup then receives null.
    AbstractEnumerator type = null;
    if (local != null)
      type = local.getDataAggregateType();
    // The first value is the entity name and the second is the type label; both are substituted
    // into the header template.
    String[] values = { 
        _editorData.getName(facet), 
        PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, type) };
    return PacbaseEditorLabel.getString(PacbaseEditorLabel._LEVEL_ADDRESS_LENGTH_PAGE_HEADER, values);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTEditorPage#getContextId()
   */
  protected String getContextId() {
    // The context-sensitive help id for this page.
    return "com.ibm.pdp.doc.cshelp.segment_lal"; 
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
   */
  protected void createSections(PTEditorData editorData) {

    // create the length address level table section
    _ceLalTableSection = new CELalTableSection(editorData);
    // Registering the section ties it to the page before any control exists; its control is
    // created later in createSectionControls.
    registerSection(_ceLalTableSection);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSectionControls(org.eclipse.swt.widgets.Composite)
   */
  protected void createSectionControls(Composite parent) {
    // Order matters here: the layout comes first, then the groups, and the top group must exist
    // before the table control is created inside it.
    super.createSectionControls(parent);
    
    // create layout 
    createLayout(parent);

    // create the top group
    createTopGroup(parent);
    // create bottom group
    createBottomGroup(parent);
    
    // create the length address level table control
    Control control = _ceLalTableSection.createControl(_topGroup);
    // The section applies its own grid data to the control it has just created.
    _ceLalTableSection.setGridData(control);
  }
  
  /**
   * Create the top group.
   * @param parent the parent
   */
  protected void createTopGroup(Composite parent) {
    // The composite is created with fWf and becomes the container for the table section.
    _topGroup = fWf.createComposite(parent);
    // The group fills its cell in both directions but does not grab extra space, and it spans two
    // columns of the parent's grid.
    GridData data = new GridData(SWT.FILL, SWT.FILL, false, false);
    data.horizontalSpan = 2;
    _topGroup.setLayoutData(data);
    GridLayout layout = new GridLayout();
    // There are 10 pixels between rows and no horizontal margin.
    layout.verticalSpacing = 10;
    layout.marginWidth = 0;
    _topGroup.setLayout(layout);
  }
  
  /**
   * Scans the extensions in order and returns the first PacDataAggregate, or null if there is
   * none. For extensions [X, A, B], where A and B are PacDataAggregate, the result is A.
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
}
