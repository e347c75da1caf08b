package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.AbstractCDLineEditSection;

/**
 * The CD-line page of the program editor: what the user types in the section of a CD line that has
 * no common description yet is taken, and is saved.
 */
class ProgramCDLineTest {

  @TempDir
  Path folder;

  /** Types the value into a text field of the CD-line section and leaves it, as a user does. */
  private static void type(Object section, String name, String value) throws ReflectiveOperationException {
    Field field = AbstractCDLineEditSection.class.getDeclaredField(name);
    field.setAccessible(true);
    Text text = (Text) field.get(section);
    text.setText(value);
    text.notifyListeners(SWT.FocusOut, null);
  }

  /** The code typed first has no description to go to; the external name typed next is still taken. */
  @Test
  void externalNameTypedAfterTheCodeOfALineWithoutDescriptionIsSaved() throws Exception {
    // the page's line table reads its button position from the plug-in's preferences
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
      program.setName("PGM");
      PacCDLineDataStructure line = PacbaseFactory.eINSTANCE.createPacCDLineDataStructure();
      program.getCDLines().add(line);
      PTFlatPageSection section = SectionFixture.open(shell, program, data -> {
        ProgramCDLinePage page = new ProgramCDLinePage(data);
        page.createSectionsOnce();
        return page._cdLineDataStructureEditSection;
      });
      section.createTblSelChngLstnr().selectionChanged(
          new SelectionChangedEvent(new TreeViewer(new Tree(shell, SWT.NONE)), new StructuredSelection(line)));
      type(section, "_txtCodeInProgram", "F1");
      type(section, "_txtExternalName", "FILE1");
      PacProgram saved = (PacProgram) EntityFiles.saveAndReopen(folder, program);
      assertEquals("FILE1", ((PacCDLineDataStructure) saved.getCDLines().get(0)).getExternalName());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }
}
