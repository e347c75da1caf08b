package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Tab navigation through the combo cells of a table. */
class ComboCellTraversalTest {

  /**
   * A combo cell that cannot be edited, reached with Tab, passes the move on forward: the table's
   * cell handler follows the traversal its control sends and opens the cell after it.
   */
  @Test
  void aReadOnlyComboCellReachedWithTabPassesOnToTheNextCell() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PDPComboBoxCellEditor editor = new PDPComboBoxCellEditor(shell, "type");
      editor.setItems(new String[] { "A", "B" });
      editor.setEditable(false, false);
      Control combo = (Control) editor.getPDPControl().getSwtControl();
      List<Integer> moves = new ArrayList<Integer>();
      combo.addListener(SWT.Traverse, event -> {
        moves.add(event.detail);
        event.doit = false;
      });

      combo.notifyListeners(SWT.FocusIn, new Event());

      assertEquals(List.of(SWT.TRAVERSE_TAB_NEXT), moves);
    } finally {
      shell.dispose();
    }
  }
}
