package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Pairs an inner PDPAbstractControl with a ".." button on its right. The button, or F2 in the text
 * field, opens a dialog. A non-null dialog result becomes the new value and display text.
 */
public abstract class PDPAbstractPicker extends PDPAbstractControl
{
  private Button button;

  PDPAbstractControl pdpControl;

  public PDPAbstractPicker(Composite parent, int style)
  {
    super(parent, style);
    // F2 opens the dialog from the text field
    Listener listener = new Listener()
    {
      public void handleEvent(final Event event)
      {
        switch (event.type)
        {
          case SWT.KeyDown:
            // F2 is ignored while not editable. Validation is switched back on whatever the dialog
            // result.
            if (event.keyCode == SWT.F2 && isEditable())
            {
              setValidationRequired(false);
              Object tmpValue = openDialogBox(button);
              if (tmpValue != null)
              {
                commitDialogValue(tmpValue);
                getInternalSwtControl().setFocus();
              }
              setValidationRequired(true);
            }
            break;
        }

      }
    };
    int[] text_events = { SWT.KeyDown };
    for (int i = 0; i < text_events.length; i++)
    {
      ((Text) getInternalSwtControl()).addListener(text_events[i], listener);
    }
  }

  protected Button getInternalSwtButton()
  {
    return button;
  }

  public Object getSwtButton()
  {
    return button;
  }

  protected PDPAbstractControl getInternalPDPControl()
  {
    return pdpControl;
  }

  /**
   * {@inheritDoc}
   * 
   */
  public void setEditable(boolean editable, boolean swteditable)
  {
    this.editable = editable;
    // The inner control and the button follow the same editable state. The read-only colour is
    // used only when the plugin is running, that is when getDefault() is non-null.
    getInternalPDPControl().setEditable(editable, swteditable);
    getInternalSwtButton().setEnabled(editable);
    if (!swteditable && KernelEditorPlugin.getDefault() != null)
    {
      setBackground(getReadOnlyColor());
    }
    else
    {
      setBackground(getDefaultColor());
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean setFocus()
  {
    return super.setFocus();
  }

  /**
   * Takes the value chosen in the dialog. The cell's change trackers are on the inner control and
   * take committed values only (as on focus lost): the value is set first, then committed from it.
   */
  private void commitDialogValue(Object value)
  {
    setValue(value);
    pdpControl.notifyChanges(true);
    setDisplayText(value);
  }

  /**
   * {@inheritDoc}
   * 
   */
  public void setValue(Object value)
  {
    pdpControl.setValue(value);
    super.setValue(value);
  }

  private class JPMDialogLayout extends Layout
  {

    @Override
    public void layout(Composite editor, boolean force)
    {
      // The button's width comes from its preferred size, and the inner control fills the rest of
      // the width. For example, with a client width of 200 and a button width of 20, the inner
      // control spans 0 to 180 and the button spans 180 to 200.
      Rectangle bounds = editor.getClientArea();
      Point size = button.computeSize(16, 16, force);
      if (pdpControl != null)
      {
        pdpControl.setBounds(0, 0, bounds.width - size.x, bounds.height);
      }
      button.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
    }

    public Point computeSize(Composite editor, int wHint, int hHint, boolean force)
    {
      // The height follows the inner control's preferred height.
      Point contentsSize = pdpControl.computeSize(-1, -1, force);
      return new Point(editor.getClientArea().x, contentsSize.y);
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void initialize(int style)
  {
    setLayout(new JPMDialogLayout());
    pdpControl = createPDPControl(this, style);
    // swtControl is the inner control's widget, so the base focus listener and colours act on the
    // inner text field.
    swtControl = pdpControl.getInternalSwtControl();

    button = createButton(this, style);
    // On mouse down, before the button takes the focus: the text's focus loss closes the cell
    button.addListener(SWT.MouseDown, new Listener()
    {
      public void handleEvent(Event e)
      {
        Object tmpValue = openDialogBox(button);
        if (tmpValue != null)
        {
          commitDialogValue(tmpValue);
        }
        // The widget can be disposed by the time the dialog returns, so it is checked before focus
        // is restored.
        if (!getInternalSwtControl().isDisposed())
        {
          getInternalSwtControl().setFocus();
        }
      }
    });

  }

  protected Button createButton(Composite parent, int style)
  {
    // One bit of the given style selects which of two button styles is used.
    int buttonStyle = ((style & 0x800000) == 0) ? 525312 : 8913920;

    Button result = new Button(parent, buttonStyle);
    result.setText("..");
    return result;
  }

  protected abstract PDPAbstractControl createPDPControl(Composite parent, int style);

  /**
   * {@inheritDoc}
   */
  protected void setDisplayText(Object value)
  {
    // Nothing happens while the inner control is missing or disposed. A null value is shown as an
    // empty string.
    if (pdpControl == null || pdpControl.isDisposed())
    {
      return;
    }
    String text = ""; //$NON-NLS-1$
    if (value != null)
    {
      text = value.toString();
    }
    pdpControl.setDisplayText(text);
  }

  protected abstract Object openDialogBox(Control cell);

  /**
   * {@inheritDoc} The inner control decides, as its text has the caret.
   */
  public boolean canMoveWithArrowLeft()
  {
    return pdpControl.canMoveWithArrowLeft();
  }

  /**
   * {@inheritDoc} The inner control decides.
   */
  public boolean canMoveWithArrowRight()
  {
    return pdpControl.canMoveWithArrowRight();
  }

  /**
   * {@inheritDoc} The inner control decides.
   */
  public boolean canMoveWithArrowUp()
  {
    return pdpControl.canMoveWithArrowUp();
  }

  /**
   * {@inheritDoc} The inner control decides.
   */
  public boolean canMoveWithArrowDown()
  {
    return pdpControl.canMoveWithArrowDown();
  }

  protected Object getDisplayText()
  {
    return pdpControl.getDisplayText();
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void setValidationRequired(boolean validationRequired)
  {
    // The flag is kept in step on both levels. isValidationRequired is true only when both levels
    // have it set.
    super.setValidationRequired(validationRequired);
    pdpControl.setValidationRequired(validationRequired);
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected boolean isValidationRequired()
  {
    if (super.isValidationRequired() && pdpControl.isValidationRequired())
    {
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   * 
   */
  public boolean isValidString(String newValue)
  {
    // The inner control's pattern and colours decide validity.
    return pdpControl.isValidString(newValue);
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void computePattern()
  {

  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void handleFocusGained()
  {
    if (isEditable())
    {
      setBackground(getDefaultColor());
    }
    else
    {
      setBackground(getReadOnlyColor());
    }
  }

  /**
   * {@inheritDoc}
   * 
   */
  protected void handleFocusLost()
  {
    // The values are compared by their string forms. A differing inner value is adopted and
    // notified only to adapters that do not wait for focus loss.
    if (value != null && !value.toString().equals(getInternalPDPControl().getValue().toString()))
    {
      value = getInternalPDPControl().getValue();
      notifyChanges(false);
    }
    else
    {
      if (!isEditable())
      {
        setDisplayText(getValue().toString());
      }
    }
  }

  /**
   * {@inheritDoc}
   * 
   */

  public Object getCellEditorValue()
  {
    // The inner control's value is taken over. Reading it may notify the inner control's own
    // adapters.
    value = getInternalPDPControl().getCellEditorValue();
    return value;
  }

  /**
   * {@inheritDoc}
   * 
   */

  protected void updateValue(Object newValue)
  {
    this.value = newValue;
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
   * The inner control is the one that notifies the changes, so it edits the picker's property
   * and element.
   */
  public void setProperty(String property)
  {
    super.setProperty(property);
    if (pdpControl != null)
      pdpControl.setProperty(property);
  }

  public void setElement(Object element)
  {
    super.setElement(element);
    if (pdpControl != null)
      pdpControl.setElement(element);
  }

  /**
   * Set the pdpControl
   * 
   * @param pdpControl
   *          the pdpControl to set
   */
  public void setPDPControl(PDPAbstractControl pdpControl)
  {
    this.pdpControl = pdpControl;
  }

}
