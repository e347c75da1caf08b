/*
 * Builds a program with one W-line holding one segment call, then opens the segment call section
 * as the W-line page creates it. It feeds that section a selection of the call, as the page's
 * table would, types a code into it, and checks that the code survives a save and reopen. The
 * steps must run in this order: create the section, select the call, then type.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacWLineF;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramWLinePage;

/**
 * The W-line page of the program editor: a segment call chosen under a W-line data structure call
 * is edited in the page's segment call section (the page has no stack of sections), and the code
 * typed there is saved.
 */
class ProgramWLineTest {

  /**
   * JUnit supplies a fresh temporary folder for each test, where the program is saved and read
   * back.
   */
  @TempDir
  Path folder;

  @Test
  void segmentCallOfAWLineTakesTheCodeTypedInItsSection() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
      program.setName("PGM");
      PacWLineF wLine = PacbaseFactory.eINSTANCE.createPacWLineF();
      PacSegmentCall call = PacbaseFactory.eINSTANCE.createPacSegmentCall();
      wLine.getSegmentCalls().add(call);
      program.getWLines().add(wLine);
      // The section comes from the page's own sections, built once by createSectionsOnce, so it is
      // wired as the page wires it.
      PTFlatPageSection section = SectionFixture.open(shell, program, data -> {
        ProgramWLinePage page = new ProgramWLinePage(data);
        page.createSectionsOnce();
        return page._wLineSegmentCallEditSection;
      });
      // The new viewer only serves as the event source; the selection carries the call to be
      // edited.
      section.createTblSelChngLstnr().selectionChanged(
          new SelectionChangedEvent(new TreeViewer(new Tree(shell, SWT.NONE)), new StructuredSelection(call)));
      SectionFixture.type(section, "_txtCodeInProgram", "S2");
      // Reading the program back from its file shows that the typed code reached the model and was
      // saved.
      PacWLineF saved = (PacWLineF) ((PacProgram) EntityFiles.saveAndReopen(folder, program)).getWLines().get(0);
      assertEquals("S2", saved.getSegmentCalls().get(0).getCodeInProgram());
    } finally {
      // Disposing in finally frees the widgets even when an assertion fails.
      shell.dispose();
    }
  }
}
