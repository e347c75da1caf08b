/*
 * Tests the GG-line cell modifier of DxLineGGTreeViewer, whose tree rows wrap each GG line
 * together with its DR line. The test first ties the description column's name to the viewer's
 * column array, then edits a wrapped row by that name. ggLineCells builds the modifier by
 * reflection for any viewer class that nests a GgLineCellModifier, and BlockBaseGGTreeViewerTest
 * uses it too.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;

/** The GG lines of a block base DR line in its G-line dialog, whose tree holds them wrapped. */
class DxLineGGTreeViewerTest {

  /** The description sits in the column where the label provider shows it, and a wrapped row is edited there. */
  @Test
  void wrappedGGLineIsEditedInTheDescriptionColumn() throws Exception {
    PacBlockBase block = PacbaseFactory.eINSTANCE.createPacBlockBase();
    PacDRLine drLine = PacbaseFactory.eINSTANCE.createPacDRLine();
    block.getDRLines().add(drLine);
    PacGLine ggLine = PacbaseFactory.eINSTANCE.createPacGLine();
    ggLine.setLineType("*");
    drLine.getGGLines().add(ggLine);
    // Column names hold the label with each '£' turned into a space, so the expected name is
    // derived the same way instead of being written out.
    String description = PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION.replace('£', ' ');
    // BlockBaseDXggLineLabelProvider shows the description in column 3 (selection, marker, type, description).
    assertEquals(description, DxLineGGTreeViewer._ColumnsNames[3]);
    Shell shell = new Shell(Display.getDefault());
    try {
      PDPAbstractCellModifier cells = ggLineCells(DxLineGGTreeViewer.class, block, shell);
      // The wrapper holds the GG line and its DR line, and the edit below must reach the GG line
      // inside it.
      Object row = new PDPInternalObject(0, ggLine, drLine);
      assertTrue(cells.canModifyValue(row, description));
      cells.setElementValue(row, description, "DR GG");
      assertEquals("DR GG", ggLine.getDescription());
    } finally {
      shell.dispose();
    }
  }

  /** The GG-line cell modifier of the viewer class, working for a section opened on the block base. */
  static PDPAbstractCellModifier ggLineCells(Class<?> viewer, PacBlockBase block, Shell shell)
      throws ReflectiveOperationException {
    // The same editor data SectionFixture.open builds: the block base as entity, a fresh editing
    // domain over the global adapter-factory registry, and a widget factory.
    PTEditorData data = new PTEditorData(null, null, block, new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
        new WidgetFactory(), true);
    // An anonymous section whose createClient hands the parent back untouched, so no page controls
    // are built.
    PTFlatPageSection section = new PTFlatPageSection(data) {
      @Override
      protected Composite createClient(Composite parent) {
        return parent;
      }
    };
    // The modifier is looked up by its binary nested name with '$'. Renaming GgLineCellModifier or
    // changing its constructor parameters breaks both viewer tests.
    Constructor<?> modifier = Class.forName(viewer.getName() + "$GgLineCellModifier")
        .getDeclaredConstructor(ColumnViewer.class, PTFlatPageSection.class, String[].class);
    modifier.setAccessible(true);
    // An empty column-name array is passed. The tree lives in the caller's shell and is disposed
    // with it.
    return (PDPAbstractCellModifier) modifier.newInstance(new TreeViewer(new Tree(shell, SWT.NONE)), section,
        new String[0]);
  }
}
