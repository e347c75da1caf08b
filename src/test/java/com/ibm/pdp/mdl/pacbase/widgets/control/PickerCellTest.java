package com.ibm.pdp.mdl.pacbase.widgets.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

/**
 * A picker cell (the macro called by a CP line, the segment of a D line, ...) hands its changes
 * on through the text inside it: the cell editor handler reads the property and element of the
 * notifying control, so they are the ones the cell editor gave the picker.
 */
class PickerCellTest {

  /** A picker holding a text, whose dialog gives dialogResult (null: the user cancels it). */
  private static PDPAbstractPicker textPicker(Shell shell, Object dialogResult) {
    return new PDPAbstractPicker(shell, SWT.NONE) {
      protected PDPAbstractControl createPDPControl(Composite parent, int style) {
        return new PDPText(parent, style);
      }

      protected Object openDialogBox(Control cell) {
        return dialogResult;
      }
    };
  }

  @Test
  void textInsideThePickerNotifiesWithThePickersPropertyAndElement() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PDPAbstractPicker picker = textPicker(shell, null);
      PacCPLine line = PacbaseFactory.eINSTANCE.createPacCPLine();
      picker.setProperty("macroCode");
      picker.setElement(line);

      List<PDPNotification> notifications = new ArrayList<PDPNotification>();
      picker.getPDPControl().getAdapters().add(new PDPAdapter(false) {
        public void notifyChanged(PDPNotification notification) {
          notifications.add(notification);
        }
      });
      picker.getPDPControl().notifyChanges(false);

      PDPAbstractControl source = (PDPAbstractControl) notifications.get(0).getSource();
      assertEquals("macroCode", source.getProperty());
      assertSame(line, source.getElement());
    } finally {
      shell.dispose();
    }
  }

  /**
   * What the dialog of the picker returns (F2 in the text, or the ".." button) is committed to the
   * cell's change tracker, which the G-line and CP-line viewers add to the text inside the picker
   * and which takes committed values only (as on focus lost).
   */
  @Test
  void aDialogChoiceIsCommittedThroughTheTextInsideThePicker() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacText chosen = PacbaseFactory.eINSTANCE.createPacText();
      PDPAbstractPicker picker = textPicker(shell, chosen);
      picker.setProperty("G-line link");
      picker.setElement(PacbaseFactory.eINSTANCE.createPacGLine());
      List<Object> committed = new ArrayList<Object>();
      picker.getPDPControl().getAdapters().add(new PDPAdapter(true) {
        public void notifyChanged(PDPNotification notification) {
          committed.add(((PDPAbstractControl) notification.getSource()).getValue());
        }
      });

      Event f2 = new Event();
      f2.keyCode = SWT.F2;
      ((Control) picker.getSwtControl()).notifyListeners(SWT.KeyDown, f2);
      ((Button) picker.getSwtButton()).notifyListeners(SWT.MouseDown, new Event());

      assertEquals(List.of(chosen, chosen), committed);
    } finally {
      shell.dispose();
    }
  }

  /** After a cancelled F2 dialog, what the user types next is checked again. */
  @Test
  void cancellingTheF2DialogKeepsTheTypedTextChecked() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PDPAbstractPicker picker = textPicker(shell, null);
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
