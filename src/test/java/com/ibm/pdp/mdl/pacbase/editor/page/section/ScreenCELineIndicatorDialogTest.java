package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.ScreenCELineIndicatorDialog;

/**
 * The indicator dialog of a screen's CE-line field refreshes its section, which refreshes the
 * page, whose CE-line table refreshes the open dialog again: that refresh comes to an end.
 */
class ScreenCELineIndicatorDialogTest {

  @Test
  void indicatorDialogRefreshThroughItsPageEnds() throws Exception {
    // The indicator section reads where its buttons go from the plug-in's preferences.
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
      PacCELineField field = PacbaseFactory.eINSTANCE.createPacCELineField();
      screen.getCELines().add(field);
      ScreenCELineIndicatorDialog[] open = new ScreenCELineIndicatorDialog[1];
      PTFlatPageSection table = SectionFixture.open(shell, screen, data -> {
        // Stands for the CE-line table, whose viewer needs a running workbench: as the table
        // does, it refreshes the indicator dialog open from it when the page refreshes it.
        PTFlatPageSection section = new PTFlatPageSection(data) {
          protected Composite createClient(Composite parent) {
            return new Composite(parent, SWT.NONE);
          }

          public void refresh(boolean forceInput) {
            super.refresh(forceInput);
            open[0].refresh(forceInput);
          }
        };
        new PTFlatPage(data) {
          protected void createSections(PTEditorData editorData) {
            registerSection(section);
          }
        }.createSectionsOnce();
        return section;
      });

      open[0] = new ScreenCELineIndicatorDialog(shell, table, field);
      // As the dialog does once it has its controls (its tree needs a running workbench too).
      assertDoesNotThrow(() -> open[0].refresh(true));
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }
}
