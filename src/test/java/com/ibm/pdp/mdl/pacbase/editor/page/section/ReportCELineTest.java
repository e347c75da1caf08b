package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.mockito.Mockito;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.AbstractCELineEditSection;

/**
 * The CE-line page of the report editor: the data element section shows the line selected in the
 * table, also one whose data element call was cleared, and takes the column typed for it.
 */
class ReportCELineTest {

  /** The data element line first, then the line without data element, and a column typed for the latter. */
  @Test
  void columnTypedForALineWithoutDataElementGoesToThatLine() throws Exception {
    // the page's line table reads its button position from the plug-in's preferences
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      PacReport report = PacbaseFactory.eINSTANCE.createPacReport();
      report.setName("RPA");
      PacStructure structure = PacbaseFactory.eINSTANCE.createPacStructure();
      report.getCELines().add(structure);
      DataElement dataElement = KernelFactory.eINSTANCE.createDataElement();
      dataElement.setName("DE1");
      PacTarget withElement = PacbaseFactory.eINSTANCE.createPacTarget();
      withElement.setDataDefinition(dataElement);
      withElement.setColumn(5);
      PacTarget withoutElement = PacbaseFactory.eINSTANCE.createPacTarget();
      structure.getTargets().add(withElement);
      structure.getTargets().add(withoutElement);
      // The section's page reaches its editor when a column is typed (to refresh the editor's dialogs);
      // the editor itself needs a running workbench.
      AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
          new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
      ReportCELinePage page = new ReportCELinePage(new PTEditorData(Mockito.mock(PTFlatEditor.class), null, report, domain, new WidgetFactory(), true));
      page.createSectionsOnce();
      PTFlatPageSection section = page._ceLineDataElementEditSection;
      section.createControl(shell);
      ISelectionChangedListener listener = section.createTblSelChngLstnr();
      TreeViewer viewer = new TreeViewer(new Tree(shell, SWT.NONE));
      listener.selectionChanged(new SelectionChangedEvent(viewer, new StructuredSelection(withElement)));
      listener.selectionChanged(new SelectionChangedEvent(viewer, new StructuredSelection(withoutElement)));
      Field field = AbstractCELineEditSection.class.getDeclaredField("_txtColumn");
      field.setAccessible(true);
      Text column = (Text) field.get(section);
      assertEquals("0", column.getText());
      assertEquals("", ((PTHyperlink) SectionFixture.field(section, "_linkComposite").get(section)).getLinkLabel().getText());
      column.setText("7");
      assertEquals(7, withoutElement.getColumn());
      assertEquals(5, withElement.getColumn());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }
}
