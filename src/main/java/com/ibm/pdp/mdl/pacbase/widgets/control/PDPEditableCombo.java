package com.ibm.pdp.mdl.pacbase.widgets.control;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo whose items are suggestions: unlike PDPCombo, the typed text is kept as it is, not
 * completed against the items.
 */
public class PDPEditableCombo extends PDPCombo {

  public PDPEditableCombo(Composite parent, int style) {
    super(parent, style);
  }

  @Override
  protected ModifyListener getModifyListener() {
    if (modifyListener == null) {
      modifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          if (!isEditable()) {
            getCCombo().removeModifyListener(this);
            setDisplayText((value == null) ? "" : value);
            return;
          }
          Object newValue = getDisplayText();
          if (isValidationRequired() && isValid(newValue) == null) {
            updateValue(newValue);
            notifyChanges(false);
          }
        }
      };
    }
    return modifyListener;
  }
}
