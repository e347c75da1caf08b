package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPInteger;

import org.eclipse.swt.widgets.Composite;

/**
 * Integer cell editor for the numeric fields of the Pac... entities, which may also be left blank: the cell modifiers
 * read an empty or blank entry as 0.
 */
public class PDPPacbaseIntegerCellEditor extends PDPNumberCellEditor {

  public PDPPacbaseIntegerCellEditor(Composite parent, String property) {
    super(parent, property);
  }

  @Override
  protected void createPDPControl(Composite parent) {
    pdpControl = new PDPInteger(parent, getStyle()) {
      @Override
      public boolean isValidString(String newValue) {
        return newValue == null || newValue.trim().length() == 0 || super.isValidString(newValue);
      }
    };
  }
}
