package com.ibm.pdp.mdl.pacbase.widget.celleditor;

import com.ibm.pdp.mdl.pacbase.widget.control.PDPRelativeExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * A cell editor that manages an editable combo box.
 */
public class PDPRelativeExtendedComboBoxCellEditor extends PDPComboBoxCellEditor {

  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  ILabelProvider labelProvider;

  /**
   * Creates a new cell editor parented under the given control.
   *
   * @param parent the parent control
   * @param property the edited property
   */
  public PDPRelativeExtendedComboBoxCellEditor(Composite parent, String property) {
    super(parent, property);
  }

  /**
   * Creates the relative extended combo used by this cell editor.
   *
   * @param parent the parent control
   */
  protected void createPDPControl(Composite parent) {
    // This must create a PDPRelativeExtendedCombo, because setLabelProvider and setItems cast
    // pdpControl to that type.
    pdpControl = new PDPRelativeExtendedCombo(parent, getStyle());
  }
  
  /**
   * Set the label provider.
   *  
   * The <code>ILabelProvider</code>.
   */
  public void setLabelProvider(PDPLabelProvider labelProvider) {
    // Call this before setItems. The combo turns every item into text through this label provider.
    this.labelProvider = labelProvider;
    ((PDPRelativeExtendedCombo) pdpControl).setLabelProvider(labelProvider);
  }
  
  /**
   * Set the items in the CCombo, the same list is used for the tooltips.
   *  
   * List<Object>.
   */
  public void setItems(List<Object> items) {
    ((PDPRelativeExtendedCombo) pdpControl).setItems(items, items);
  }
}
