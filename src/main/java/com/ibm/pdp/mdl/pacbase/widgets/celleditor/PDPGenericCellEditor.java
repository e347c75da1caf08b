package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PDPGenericCellEditor extends CellEditor
{
  private static final int defaultStyle = SWT.NONE;

  protected PDPAbstractControl pdpControl;

  private boolean isActivated = false;

  private boolean isReadonly = false;

  /**
   * The super constructor builds the control through createControl, so pdpControl already exists
   * when setProperty passes the property on to it.
   */
  public PDPGenericCellEditor(Composite parent, String property)
  {
    super(parent, defaultStyle);
    setProperty(property);
  }

  @Override
  public void activate()
  {
    isActivated = true;
    super.activate();
  }

  @Override
  public void deactivate()
  {
    isActivated = false;
    super.deactivate();
  }

  /**
   * Subclasses must assign pdpControl here. If they leave it null, the constructor's setProperty
   * and most delegating methods fail.
   */
  protected void createPDPControl(Composite parent)
  {

  }

  /**
   * Final so that every editor's control is the PDPAbstractControl held in pdpControl.
   */
  protected final Control createControl(Composite parent)
  {
    createPDPControl(parent);
    return pdpControl;
  }

  protected Object doGetValue()
  {
    return pdpControl.getCellEditorValue();
  }

  protected void doSetFocus()
  {
    if (pdpControl != null)
    {
      pdpControl.setFocus();
    }
  }

  protected void doSetValue(Object value)
  {
    if (!isReadonly)
    {
      pdpControl.setCellEditorValue(value);
    }
  }

  public Object getElement()
  {
    return pdpControl.getElement();
  }

  public void setElement(Object element)
  {
    pdpControl.setElement(element);
  }

  public boolean isEditable()
  {
    return pdpControl.isEditable();
  }

  public void setEditable(boolean editable, boolean swtcontrol)
  {
    pdpControl.setEditable(editable, swtcontrol);
  }

  public String getProperty()
  {
    return pdpControl.getProperty();
  }

  public void setProperty(String property)
  {
    pdpControl.setProperty(property);
  }

  /**
   * Get the pdpControl
   * 
   * @return the pdpControl
   */
  public PDPAbstractControl getPDPControl()
  {
    return pdpControl;
  }

  /**
   * Get the isActivated
   * 
   * @return the isActivated
   */
  @Override
  public boolean isActivated()
  {
    return isActivated;
  }

  /**
   * Get the isReadonly
   * 
   * @return the isReadonly
   */
  public boolean isReadonly()
  {
    return isReadonly;
  }

  /**
   * Set the isReadonly
   * 
   * @param isReadonly
   *          the isReadonly to set
   */
  public void setReadonly(boolean isReadonly)
  {
    this.isReadonly = isReadonly;
  }

}
