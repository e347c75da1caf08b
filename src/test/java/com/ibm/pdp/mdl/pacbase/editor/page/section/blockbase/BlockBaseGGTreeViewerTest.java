/*
 * Checks that the GG-line cell modifier of BlockBaseGGTreeViewer writes an empty description into
 * a GG line of a block base. The modifier is built by DxLineGGTreeViewerTest.ggLineCells on a
 * shell that the test disposes afterwards.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;

/** The GG lines of a block base, edited in the cells of its GG-line tree. */
class BlockBaseGGTreeViewerTest {

  /** Clearing a description cell saves the empty description. */
  @Test
  void aClearedDescriptionIsSaved() throws Exception {
    PacBlockBase block = PacbaseFactory.eINSTANCE.createPacBlockBase();
    block.setName("BLOCK");
    PacGLine ggLine = PacbaseFactory.eINSTANCE.createPacGLine();
    ggLine.setLineType("*");
    ggLine.setDescription("OLD TEXT");
    block.getGGLines().add(ggLine);
    Shell shell = new Shell(Display.getDefault());
    try {
      // Here the GG line itself is the row passed to the modifier, unlike the DR-line dialog,
      // whose rows are wrapped.
      PDPAbstractCellModifier cells = DxLineGGTreeViewerTest.ggLineCells(BlockBaseGGTreeViewer.class, block, shell);
      cells.setElementValue(ggLine, BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION, "");
      // The test expects an empty string, not null and not the old text.
      assertEquals("", ggLine.getDescription());
    } finally {
      shell.dispose();
    }
  }
}
