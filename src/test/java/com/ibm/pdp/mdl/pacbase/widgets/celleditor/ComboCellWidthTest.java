package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** A combo cell that would pass the right edge of its tree is shrunk to fit in it. */
class ComboCellWidthTest {

  /**
   * The tree sits 50 pixels from the left of its composite: a combo cell at x 200 and 150 wide
   * ends at 350 in a tree 300 wide, so it is cut to the 100 pixels left in the tree.
   */
  @Test
  void aComboPassingTheRightEdgeOfAnOffsetTreeIsShrunkToFit() {
    Shell shell = new Shell(Display.getDefault());
    try {
      Composite tree = new Composite(shell, SWT.NONE);
      tree.setBounds(50, 0, 300, 100);
      PDPComboBoxCellEditor editor = new PDPComboBoxCellEditor(tree, "type");
      editor.setItems(new String[] { "A", "B" });
      editor.getPDPControl().setBounds(200, 0, 150, 20);

      editor.activate();

      assertEquals(100, ((Control) editor.getPDPControl().getSwtControl()).getSize().x);
    } finally {
      shell.dispose();
    }
  }
}
