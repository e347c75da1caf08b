package com.ibm.pdp.mdl.pacbase.editor.page.section;

import java.lang.reflect.Field;
import java.util.function.Function;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/** Sections of the section tests, built on a shell as their page builds them. */
public final class SectionFixture {

  private SectionFixture() {
  }

  /** The section of an editor opened on the entity, built as its page builds it. */
  public static PTFlatPageSection open(Shell shell, RadicalEntity entity, Function<PTEditorData, PTFlatPageSection> section) {
    AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
    PTFlatPageSection opened = section.apply(new PTEditorData(null, null, entity, domain, new WidgetFactory(), true));
    opened.createControl(shell);
    return opened;
  }

  /** A field of a section, as the section's own code holds it. */
  public static Field field(Object section, String name) throws NoSuchFieldException {
    Field field = section.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  /** Types the value into the section's text field and leaves it, as a user does. */
  static void type(Object section, String name, String value) throws ReflectiveOperationException {
    Text text = (Text) field(section, name).get(section);
    text.setText(value);
    text.notifyListeners(SWT.FocusOut, null);
  }
}
