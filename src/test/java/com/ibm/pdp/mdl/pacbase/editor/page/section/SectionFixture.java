package com.ibm.pdp.mdl.pacbase.editor.page.section;

import java.util.function.Function;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/** Sections of the section tests, built on a shell as their page builds them. */
final class SectionFixture {

  private SectionFixture() {
  }

  /** The section of an editor opened on the entity, built as its page builds it. */
  static PTFlatPageSection open(Shell shell, RadicalEntity entity, Function<PTEditorData, PTFlatPageSection> section) {
    AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
    PTFlatPageSection opened = section.apply(new PTEditorData(null, null, entity, domain, new WidgetFactory(), true));
    opened.createControl(shell);
    return opened;
  }
}
