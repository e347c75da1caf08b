package com.ibm.pdp.mdl.pacbase.editor.page;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/**
 * A page laid out in a sash form (table and buttons in one pane, edit sections in the other) keeps
 * to the editor's width when its sections are wider: its panes scroll, and nothing lies beyond the
 * editor's right edge, where the page shows no scrollbar. (The pages of the widest tables, such as
 * the CD-line page, need a running workbench for their label provider; the W-line page does not.)
 */
class ProgramWLinePageWidthTest {

  @Test
  void sashPageWiderThanTheEditorKeepsToTheEditorsWidth() throws Exception {
    // The table sections read the button position (right by default) from the plug-in's preferences.
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      shell.setLayout(new FillLayout());
      shell.setSize(300, 500);
      PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
      program.setName("PGM");
      AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
          new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
      WidgetFactory widgetFactory = new WidgetFactory();
      ProgramWLinePage page = new ProgramWLinePage(new PTEditorData(null, null, program, domain, widgetFactory, true)) {
        @Override
        protected String getHeader() {
          return "PGM"; // the page's own header tells the entity's facet, which needs the explorer's index
        }
      };
      // The page's content, as its editor makes it in a scrolled form.
      ScrolledForm form = widgetFactory.createScrolledForm(shell);
      Method createFormContent = FormPage.class.getDeclaredMethod("createFormContent", IManagedForm.class);
      createFormContent.setAccessible(true);
      createFormContent.invoke(page, new ManagedForm(widgetFactory, form));
      shell.layout(true, true);
      form.reflow(true);

      assertEquals(form.getClientArea().width, form.getBody().getSize().x);
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }
}
