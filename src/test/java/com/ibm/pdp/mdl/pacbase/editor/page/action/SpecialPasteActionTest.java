/*
 * Puts a string on the system clipboard as text and checks that SpecialPasteAction.getClipBoard
 * reads the same string back.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class SpecialPasteActionTest {

  @Test
  void pasteReadsWhatTheSpecialCopyPutOnTheClipboard() {
    Display display = Display.getDefault();
    Clipboard clipboard = new Clipboard(display);
    clipboard.setContents(new Object[] { "RPP_Header_Pac#A#B" }, new Transfer[] { TextTransfer.getInstance() });
    clipboard.dispose();
    // getClipBoard is static, so no action instance is needed.
    assertEquals("RPP_Header_Pac#A#B", SpecialPasteAction.getClipBoard());
  }
}
