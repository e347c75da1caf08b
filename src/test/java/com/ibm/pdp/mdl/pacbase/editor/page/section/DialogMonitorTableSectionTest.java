package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.mockito.Answers;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.framework.PdpPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.kernel.wizard.FloatingRadicalEntityWizard;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogMonitorPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogMonitorTableSection;

/** The monitor table of a dialog's monitor page: the monitors and the screens each one calls. */
class DialogMonitorTableSectionTest {

  /**
   * "Add undefined screen" with a monitor selected adds the screen named in the wizard under that
   * monitor through the editor's command stack, so the editor has something to save and Undo
   * takes the screen away again.
   */
  @Test
  void undefinedScreenAddedUnderTheSelectedMonitorIsAnEditToSave() throws Exception {
    PacbasePackage.eINSTANCE.getNsURI(); // the workbench registers it from the plug-in's extension
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    // the monitor table's label provider takes its display from the workbench window
    IWorkbench workbench = Mockito.mock(IWorkbench.class, Answers.RETURNS_DEEP_STUBS);
    Mockito.when(workbench.getActiveWorkbenchWindow().getShell()).thenReturn(shell);
    // and its tree's expansion from the framework's preferences
    PdpPlugin framework = Mockito.mock(PdpPlugin.class);
    Mockito.when(framework.getPreferenceStore()).thenReturn(new PreferenceStore());
    // and the wizard checks the screen's name as a workspace file name
    IWorkspace workspace = Mockito.mock(IWorkspace.class, Answers.RETURNS_MOCKS);
    Mockito.when(workspace.validateName(Mockito.anyString(), Mockito.anyInt())).thenReturn(Status.OK_STATUS);
    try (MockedStatic<PlatformUI> platform = Mockito.mockStatic(PlatformUI.class);
        MockedStatic<PdpPlugin> frameworkPlugin = Mockito.mockStatic(PdpPlugin.class);
        MockedStatic<ResourcesPlugin> resources = Mockito.mockStatic(ResourcesPlugin.class)) {
      platform.when(PlatformUI::getWorkbench).thenReturn(workbench);
      frameworkPlugin.when(PdpPlugin::getDefault).thenReturn(framework);
      resources.when(ResourcesPlugin::getWorkspace).thenReturn(workspace);
      PacDialog dialog = PacbaseFactory.eINSTANCE.createPacDialog();
      dialog.setName("DL");
      PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
      screen.setName("DL0010");
      PacDialogMonitor monitor = PacbaseFactory.eINSTANCE.createPacDialogMonitor();
      monitor.setMonitor(screen);
      dialog.getMonitors().add(monitor);
      PTEditorData[] editorData = new PTEditorData[1];
      DialogMonitorTableSection section = (DialogMonitorTableSection) SectionFixture.open(shell, dialog, data -> {
        editorData[0] = data;
        DialogMonitorPage page = new DialogMonitorPage(data);
        page.createSectionsOnce();
        return page._monitorTableSection;
      });
      section.refresh();
      ((TreeViewer) SectionFixture.field(section, "_trvViewer").get(section)).setSelection(new StructuredSelection(monitor));

      Display.getDefault().asyncExec(() -> nameTheScreenAndFinish("DL0011"));
      Method addItem = DialogMonitorTableSection.class.getDeclaredMethod("addItem", int.class);
      addItem.setAccessible(true);
      addItem.invoke(section, 3); // the "Add undefined screen" button

      BasicCommandStack stack = (BasicCommandStack) editorData[0].getEditingDomain().getCommandStack();
      assertTrue(stack.isSaveNeeded());
      assertEquals("DL0011", monitor.getPacScreensCalled().get(0).getPacScreen().getName());
      stack.undo();
      assertEquals(0, monitor.getPacScreensCalled().size());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /** Types the name into the open screen wizard and presses Finish. */
  private static void nameTheScreenAndFinish(String name) {
    for (Shell open : Display.getDefault().getShells()) {
      if (open.getData() instanceof WizardDialog) {
        WizardDialog wizardDialog = (WizardDialog) open.getData();
        FloatingRadicalEntityWizard wizard = (FloatingRadicalEntityWizard) wizardDialog.getCurrentPage().getWizard();
        wizard._entityPage._txtName.setText(name);
        try {
          Method finish = WizardDialog.class.getDeclaredMethod("finishPressed");
          finish.setAccessible(true);
          finish.invoke(wizardDialog);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
