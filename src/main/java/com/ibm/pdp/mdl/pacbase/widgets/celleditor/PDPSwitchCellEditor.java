package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public abstract class PDPSwitchCellEditor extends PDPGenericCellEditor
{

  public PDPSwitchCellEditor(Composite parent, String property)
  {
    super(parent, property);
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected final void createJPMControl(Composite parent)
  {
    if (jpmControl == null)
    {
      jpmControl = new PDPText(parent, getStyle());
    }
    else
    {
      jpmControl = getPDPControl(parent, jpmControl.getElement(), jpmControl.getProperty());
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected Object doGetValue()
  {
    if (jpmControl.isDisposed())
    {
      return jpmControl.getValue();
    }
    else
    {
      return jpmControl.getCellEditorValue();
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void doSetValue(Object value)
  {
    if (!isActivated())
    {
      PDPAbstractControl oldControl = getJPMControl();
      oldControl.setValue(value, false);
      Object element = oldControl.getElement();
      String property = oldControl.getProperty();
      Listener[] traverseListeners = ((Control) oldControl.getSwtControl()).getListeners(SWT.Traverse);
      Composite parent = oldControl.getParent();
      dispose();
      create(parent);
      // Traverse listeners are copied so keyboard navigation still reaches the new control.
      for (Listener listener : traverseListeners)
      {
        ((Control) jpmControl.getSwtControl()).addListener(SWT.Traverse, listener);
      }
      jpmControl.setProperty(property);
      jpmControl.setElement(element);
    }
    super.doSetValue(value);
  }

  protected abstract PDPAbstractControl getPDPControl(Composite parent, Object element, String property);
}
