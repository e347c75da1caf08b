/*
 * Runs the text editor cut, copy and paste actions on the selection of a real SWT source viewer,
 * then checks both the system clipboard and the document text. Every test starts with a new shell
 * and a new viewer holding MOVE ZERO TO TOTAL, and the shell is disposed after each test. Copy
 * leaves the text as it is, cut removes the selection, and paste either replaces a selection or
 * inserts at an empty one.
 */
package com.ibm.pdp.mdl.kernel.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Cut, copy and paste of the text sections' context menu, on the selection of a source viewer. */
class TextEditorActionsTest {

  private Shell shell;

  private SourceViewer viewer;

  @BeforeEach
  void openViewer() {
    shell = new Shell(Display.getDefault());
    viewer = new SourceViewer(shell, null, SWT.MULTI);
    viewer.setDocument(new Document("MOVE ZERO TO TOTAL"));
  }

  @AfterEach
  void closeViewer() {
    // Disposing the shell also disposes the viewer's widgets, so no native resources carry over to
    // the next test.
    shell.dispose();
  }

  private static String clipboardText() {
    // Each read uses a new clipboard and disposes it in finally, since an SWT clipboard holds
    // native resources.
    Clipboard clipboard = new Clipboard(Display.getDefault());
    try {
      return (String) clipboard.getContents(TextTransfer.getInstance());
    } finally {
      clipboard.dispose();
    }
  }

  @Test
  void copyPutsTheSelectionOnTheClipboardAndPasteReplacesTheSelectionWithIt() {
    // Offset 5 with length 4 selects ZERO.
    viewer.setSelectedRange(5, 4);
    new TextEditorCopyAction(viewer).run();
    assertEquals("ZERO", clipboardText());
    assertEquals("MOVE ZERO TO TOTAL", viewer.getDocument().get());

    // Offset 13 with length 5 selects TOTAL, which the paste replaces.
    viewer.setSelectedRange(13, 5);
    new TextEditorPasteAction(viewer).run();
    assertEquals("MOVE ZERO TO ZERO", viewer.getDocument().get());
  }

  @Test
  void cutTakesTheSelectionOutOfTheTextAndPasteAtTheCaretInsertsIt() {
    // Offset 0 with length 5 selects MOVE together with its trailing blank.
    viewer.setSelectedRange(0, 5);
    new TextEditorCutAction(viewer).run();
    assertEquals("MOVE ", clipboardText());
    assertEquals("ZERO TO TOTAL", viewer.getDocument().get());

    // In ZERO TO TOTAL, offset 8 is just before TOTAL; with an empty selection the paste inserts
    // rather than replaces.
    viewer.setSelectedRange(8, 0);
    new TextEditorPasteAction(viewer).run();
    assertEquals("ZERO TO MOVE TOTAL", viewer.getDocument().get());
  }
}
