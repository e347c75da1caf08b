package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.mockito.Answers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

/** The G lines of a segment's CE line, as its G-line dialog edits them. */
class GLineSecondLevelEditSectionTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  /** After a removal is undone, moving a line moves that line and no other. */
  @Test
  void aLineMovesAfterItsRemovalIsUndone() throws Exception {
    // the section reads its button position from the plug-in's preferences
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    // the tree's label provider takes its display from the workbench window
    IWorkbench workbench = Mockito.mock(IWorkbench.class, Answers.RETURNS_DEEP_STUBS);
    Mockito.when(workbench.getActiveWorkbenchWindow().getShell()).thenReturn(shell);
    try (MockedStatic<PlatformUI> platform = Mockito.mockStatic(PlatformUI.class)) {
      platform.when(PlatformUI::getWorkbench).thenReturn(workbench);
      PacDataCall call = FACTORY.createPacDataCall();
      for (String description : new String[] {"A", "B", "C"}) {
        PacGLine line = FACTORY.createPacGLine();
        line.setDescription(description);
        call.getGCLines().add(line);
      }
      DataAggregate segment = KernelFactory.eINSTANCE.createDataAggregate();
      GCLineSecondLevelEditSection section = (GCLineSecondLevelEditSection) SectionFixture.open(shell, segment,
          data -> new GCLineSecondLevelEditSection(data, call, null));

      section.refresh();
      select(section, "B");
      section.removeItem();
      ((AbstractGLineSecondLevelTreeViewer) section.getTreeViewer()).runUndo();
      select(section, "C");
      section.moveItem(-1);
      assertEquals(List.of("A", "C", "B"), descriptions(section));
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /** Selects the row of the line with the description, as a click on it does. */
  private static void select(AbstractSecondLevelEditSection section, String description) {
    for (PDPInternalObject row : section.getInternalValues()) {
      if (((PacGLine) row.getObject()).getDescription().equals(description)) {
        section.getTreeViewer().setSelection(new StructuredSelection(row));
      }
    }
  }

  /** The descriptions of the rows, in their order. */
  private static List<String> descriptions(AbstractSecondLevelEditSection section) {
    List<String> descriptions = new ArrayList<>();
    for (PDPInternalObject row : section.getInternalValues()) {
      descriptions.add(((PacGLine) row.getObject()).getDescription());
    }
    return descriptions;
  }
}
