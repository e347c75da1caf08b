/*
 * Plain text cell editor whose control is a PDPText with the editor's style, made when the base
 * constructor calls createPDPControl before setProperty.
 */
package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import org.eclipse.swt.widgets.Composite;

public class PDPTextCellEditor extends PDPGenericCellEditor
{
  public PDPTextCellEditor(Composite parent, String property)
  {
    super(parent, property);
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void createPDPControl(Composite parent)
  {
    pdpControl = new PDPText(parent, getStyle());
  }
}
