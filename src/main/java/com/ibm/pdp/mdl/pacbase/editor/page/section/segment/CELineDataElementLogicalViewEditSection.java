package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This Edit Section for data elements
 */
public class CELineDataElementLogicalViewEditSection extends AbstractCELineDataElementEditSection {

  /**
   * Constructor
   * 
   * @param editorData
   *          The editor data
   */
  public CELineDataElementLogicalViewEditSection(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void createSpecificClient(Composite parent) {

    // Add the occurs field for data element definition, multiple description
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
    // Occurs comes first, followed by the logical view attributes group and the redefines check
    // box, in grid order.
    _txtOccurs = createText(_mainComposite, 1);
    addFocusListener(_txtOccurs);

    // Add a group for logical view attributes
    createLogicalViewAttributesGroup(_mainComposite);

    // Add the ckb to set a redefines or not
    String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
    _ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
    addSelectionListener(_ckbRedefines);

    // The superclass part is added after these fields, so it follows them in the layout.
    super.createSpecificClient(parent);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void refresh() {

    if (_eLocalObject != null) {

      // Update occurs text field
      updateOccurs();
      // Update type combo box
      updateDataType();
      // Update presence related fields
      updatePresence();
      // Update redefines check box
      updateRedefines();
    }
    // Subclass fields are updated only when an object is selected. The superclass refresh always
    // runs.
    super.refresh();
  }

  /**
   * Set text limits
   */
  @Override
  protected void setTextLimits() {
    // Setup textfields limits
    _txtOccurs.setTextLimit(3);
  }

}
