package com.ibm.pdp.mdl.pacbase.widgets.control;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** F2 in a picker cell opens its dialog; cancelling it leaves the cell as it was. */
class PickerDialogCancelTest {

  /** After a cancelled dialog, what the user types next is checked again. */
  @Test
  void cancellingTheF2DialogKeepsTheTypedTextChecked() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PDPAbstractPicker picker = new PDPAbstractPicker(shell, SWT.NONE) {
        protected PDPAbstractControl createPDPControl(Composite parent, int style) {
          return new PDPText(parent, style);
        }

        protected Object openDialogBox(Control cell) {
          return null; // the user cancels the dialog
        }
      };
      picker.setEditable(true, true);

      Event f2 = new Event();
      f2.keyCode = SWT.F2;
      ((Control) picker.getSwtControl()).notifyListeners(SWT.KeyDown, f2);

      assertTrue(picker.isValidationRequired());
    } finally {
      shell.dispose();
    }
  }
}
