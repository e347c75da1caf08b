/*
 * Builds three data calls, opens the selection dialog without blocking, and reads the text of its
 * table rows. It then selects two rows and presses OK to check which calls come back. A new shell
 * is made before each test and disposed after it, so no widget outlives its test.
 */
package com.ibm.pdp.mdl.kernel.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;

/** The dialog lists the data calls it is given, labelled with their usage and cardinality, and returns the chosen ones. */
class SelectDataCallDialogTest {

  private Shell shell;

  @BeforeEach
  void openShell() {
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  /**
   * The name and label go on the description, while the usage and both cardinalities go on the
   * call itself, so a row's text is built from both objects.
   */
  private static DataCall call(String name, String label, String usage, int min, int max) {
    DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
    description.setName(name);
    description.setLabel(label);
    DataCall call = KernelFactory.eINSTANCE.createDataCall();
    call.setDataDescription(description);
    call.setUsageName(usage);
    call.setMinimumCardinality(min);
    call.setMaximumCardinality(max);
    return call;
  }

  /**
   * Searches the widget tree depth first, children in creation order, and returns the first table
   * it meets, or null if there is none; a null here fails the test with a NullPointerException on
   * getItems.
   */
  private static Table table(Control control) {
    if (control instanceof Table) {
      return (Table) control;
    }
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        Table table = table(child);
        if (table != null) {
          return table;
        }
      }
    }
    return null;
  }

  @Test
  void listsTheCallsAndReturnsTheSelectedOnes() {
    DataCall street = call("STREET", "Street", "", 1, 1);
    // A maximum of -1 appears as "n" in the row, as the second assertion reads "0-n".
    DataCall phone = call("PHONE", "Phone number", "HOME", 0, -1);
    // With a null label and an empty usage only the cardinality is left in the parentheses;
    // STREET, with an empty usage, shows just its label.
    DataCall line = call("LINE", null, "", 1, 5);
    SelectDataCallDialog dialog = new SelectDataCallDialog(shell, List.of(street, phone, line), null);
    // Otherwise open() would run the event loop until the dialog closed, and the test would never
    // reach its assertions.
    dialog.setBlockOnOpen(false);
    dialog.open();
    Table table = table(dialog.getShell());
    TableItem[] items = table.getItems();
    assertEquals("STREET (Street, 1-1)", items[0].getText());
    assertEquals("PHONE (HOME, 0-n)", items[1].getText());
    assertEquals("LINE (1-5)", items[2].getText());

    // Indices 0 and 2 are STREET and LINE, and the result lists them in table order.
    table.setSelection(new int[] {0, 2});
    dialog.okPressed();
    assertEquals(List.of(street, line), dialog.getDataCalls());
  }
}
