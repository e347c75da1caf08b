/*
 * Cell editor that starts on a plain PDPText and, whenever a value is set while it is not
 * activated, disposes its control and builds a new one through the subclass's getPDPControl for
 * the current element and property. The traverse listeners, element and property carry over to the
 * new control.
 */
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
  protected final void createPDPControl(Composite parent)
  {
    // Null only on the first build from the constructor; after dispose, the old control's element
    // and property pick the replacement.
    if (pdpControl == null)
    {
      pdpControl = new PDPText(parent, getStyle());
    }
    else
    {
      pdpControl = getPDPControl(parent, pdpControl.getElement(), pdpControl.getProperty());
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected Object doGetValue()
  {
    // Once the control is disposed, its widget is gone, but its stored value field can still be
    // read.
    if (pdpControl.isDisposed())
    {
      return pdpControl.getValue();
    }
    else
    {
      return pdpControl.getCellEditorValue();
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
      PDPAbstractControl oldControl = getPDPControl();
      oldControl.setValue(value, false);
      Object element = oldControl.getElement();
      String property = oldControl.getProperty();
      // Collected before dispose, since the old widget cannot be queried afterwards, then added to
      // the new widget.
      Listener[] traverseListeners = ((Control) oldControl.getSwtControl()).getListeners(SWT.Traverse);
      Composite parent = oldControl.getParent();
      dispose();
      create(parent);
      for (Listener listener : traverseListeners)
      {
        ((Control) pdpControl.getSwtControl()).addListener(SWT.Traverse, listener);
      }
      pdpControl.setProperty(property);
      pdpControl.setElement(element);
    }
    super.doSetValue(value);
  }

  protected abstract PDPAbstractControl getPDPControl(Composite parent, Object element, String property);
}
