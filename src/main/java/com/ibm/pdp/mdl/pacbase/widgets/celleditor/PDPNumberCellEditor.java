package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import org.eclipse.swt.widgets.Composite;

/**
 * Base of the number cell editors: a text cell editor whose subclasses create the numeric control
 * (PDPInteger, PDPDouble).
 */
public abstract class PDPNumberCellEditor extends PDPTextCellEditor {

  public PDPNumberCellEditor(Composite parent, String property) {
    super(parent, property);
  }
}
