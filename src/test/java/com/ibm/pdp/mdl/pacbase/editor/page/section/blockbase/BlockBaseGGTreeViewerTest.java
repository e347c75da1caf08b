package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    PTEditorData data = new PTEditorData(null, null, block, new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
        new WidgetFactory(), true);
    PTFlatPageSection section = new PTFlatPageSection(data) {
      @Override
      protected Composite createClient(Composite parent) {
        return parent;
      }
    };
    Shell shell = new Shell(Display.getDefault());
    try {
      Constructor<?> modifier = Class.forName(BlockBaseGGTreeViewer.class.getName() + "$GgLineCellModifier")
          .getDeclaredConstructor(ColumnViewer.class, PTFlatPageSection.class, String[].class);
      modifier.setAccessible(true);
      PDPAbstractCellModifier cells = (PDPAbstractCellModifier) modifier.newInstance(
          new TreeViewer(new Tree(shell, SWT.NONE)), section, new String[0]);
      cells.setElementValue(ggLine, BlockBaseGGTreeViewer._GGLINE_COLUMN_DESCRIPTION, "");
      assertEquals("", ggLine.getDescription());
    } finally {
      shell.dispose();
    }
  }
}
