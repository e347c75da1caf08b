package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PDPGenericCellEditor extends CellEditor
{
  private static final int defaultStyle = SWT.NONE;

  protected PDPAbstractControl jpmControl;

  private boolean isActivated = false;

  private boolean isReadonly = false;

  /**
   * The super constructor builds the control through createControl, so jpmControl already exists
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
   * Subclasses must assign jpmControl here. If they leave it null, the constructor's setProperty
   * and most delegating methods fail.
   */
  protected void createJPMControl(Composite parent)
  {

  }

  /**
   * Final so that every editor's control is the PDPAbstractControl held in jpmControl.
   */
  protected final Control createControl(Composite parent)
  {
    createJPMControl(parent);
    return jpmControl;
  }

  protected Object doGetValue()
  {
    return jpmControl.getCellEditorValue();
  }

  protected void doSetFocus()
  {
    if (jpmControl != null)
    {
      jpmControl.setFocus();
    }
  }

  protected void doSetValue(Object value)
  {
    if (!isReadonly)
    {
      jpmControl.setCellEditorValue(value);
    }
  }

  public Object getElement()
  {
    return jpmControl.getElement();
  }

  public void setElement(Object element)
  {
    jpmControl.setElement(element);
  }

  public boolean isEditable()
  {
    return jpmControl.isEditable();
  }

  public void setEditable(boolean editable, boolean swtcontrol)
  {
    jpmControl.setEditable(editable, swtcontrol);
  }

  public String getProperty()
  {
    return jpmControl.getProperty();
  }

  public void setProperty(String property)
  {
    jpmControl.setProperty(property);
  }

  /**
   * Get the jpmControl
   * 
   * @return the jpmControl
   */
  public PDPAbstractControl getJPMControl()
  {
    return jpmControl;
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
