package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineTableSection;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;

/** The parameter table of a program's CP line (the macro it calls and the values passed). */
class ProgramCPLineTest {

  @TempDir
  Path folder;

  /** The extension registry of the workbench, while a test holds one. */
  private static IExtensionRegistry registry;

  /**
   * The entity column of a parameter shows nothing while no entity is linked, and a data element
   * chosen there (the ".." dialog) is linked to the parameter and saved with the program.
   */
  @Test
  void dataElementChosenInTheEntityColumnIsLinkedAndSaved() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    try {
      DataElement element = KernelFactory.eINSTANCE.createDataElement();
      element.setName("DE1");
      EntityFiles.saveAndReopen(folder, element);
      PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
      program.setName("PGM");
      PacCPLine line = PacbaseFactory.eINSTANCE.createPacCPLine();
      PacMacroParameter parameter = PacbaseFactory.eINSTANCE.createPacMacroParameter();
      parameter.setId("$2");
      line.getParameters().add(parameter);
      program.getCPLines().add(line);

      TreeViewer viewer = ((CPLineEditSection) SectionFixture.open(shell, program, CPLineEditSection::new)).getTreeViewer();
      String entityColumn = (String) viewer.getColumnProperties()[2];
      ICellModifier modifier = viewer.getCellModifier();
      assertEquals(true, modifier.canModify(parameter, entityColumn));
      assertEquals("", modifier.getValue(parameter, entityColumn));
      modifier.modify(parameter, entityColumn, element);

      PacMacroParameter saved = ((PacProgram) EntityFiles.saveAndReopen(folder, program)).getCPLines().get(0).getParameters().get(0);
      assertEquals("E=DE1", saved.getValue());
      assertEquals("DE1", saved.getDataElement().getName());
    } finally {
      shell.dispose();
    }
  }

  /**
   * A value typed in the value column is applied by Return (which opens the next row) and by a
   * click on another row; each row then shows its value, and both are saved with the program.
   */
  @Test
  void valuesConfirmedByReturnOrByClickingAnotherRowAreShownAndSaved() throws Exception {
    // the page's line table reads its button position from the plug-in's preferences
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
      program.setName("PGM");
      PacCPLine line = PacbaseFactory.eINSTANCE.createPacCPLine();
      line.initDefaultParameters();
      program.getCPLines().add(line);
      CPLineEditSection section = (CPLineEditSection) SectionFixture.open(shell, program, data -> {
        ProgramCPLinePage page = new ProgramCPLinePage(data);
        page.createSectionsOnce();
        return page._cpLineEditSection;
      });
      TreeViewer viewer = section.getTreeViewer();
      section.createTblSelChngLstnr().selectionChanged(new SelectionChangedEvent(viewer, new StructuredSelection(line)));
      shell.setSize(900, 700);
      shell.layout(true, true);
      Tree tree = viewer.getTree();

      viewer.editElement(line.getParameters().get(0), 1);
      Event enter = new Event();
      enter.detail = SWT.TRAVERSE_RETURN;
      valueText(viewer, "WS-A").notifyListeners(SWT.Traverse, enter);
      assertEquals("WS-A", tree.getItem(0).getText(1));

      valueText(viewer, "WS-B");
      Rectangle other = tree.getItem(4).getBounds(1);
      Event click = new Event();
      click.button = 1;
      click.x = other.x + 2;
      click.y = other.y + 2;
      tree.notifyListeners(SWT.MouseDown, click);
      assertEquals("WS-B", tree.getItem(1).getText(1));

      EList<PacMacroParameter> saved = ((PacProgram) EntityFiles.saveAndReopen(folder, program)).getCPLines().get(0).getParameters();
      assertEquals("WS-A", saved.get(0).getValue());
      assertEquals("WS-B", saved.get(1).getValue());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /** Types the value into the open cell of the value column. */
  private static Text valueText(TreeViewer viewer, String value) {
    Text text = (Text) ((PDPGenericCellEditor) viewer.getCellEditors()[1]).getPDPControl().getSwtControl();
    text.setText(value);
    return text;
  }

  /**
   * The Preview and cross-references buttons of a CP line first load the contributors of an
   * extension point of the plug-in, from the workbench's registry (which holds its plugin.xml),
   * and then run through them; with no contributor the list is empty. (Their table needs a
   * running workbench, so the list is loaded here as the buttons load it.)
   */
  @Test
  void previewAndCrossReferencesFindTheirExtensionPoint() throws Exception {
    Object token = new Object();
    registry = RegistryFactory.createRegistry(null, token, token);
    registry.addContribution(KernelEditorPlugin.class.getResourceAsStream("/plugin.xml"),
        new RegistryContributor(KernelEditorPlugin.PLUGIN_ID, KernelEditorPlugin.PLUGIN_ID, null, null), false, null, null, token);
    RegistryFactory.setDefaultRegistryProvider(() -> registry);
    try {
      Method load = CPLineTableSection.class.getDeclaredMethod("LoadExtensionPoint");
      load.setAccessible(true);
      load.invoke(null);
      Field contributors = CPLineTableSection.class.getDeclaredField("ActionContributors");
      contributors.setAccessible(true);
      assertEquals(List.of(), contributors.get(null));
    } finally {
      registry.stop(token);
      registry = null;
    }
  }
}
