/*
 * Checks the text ServerCSLineLabelProvider gives a server's logical-view call line when the
 * called view is an in-memory aggregate that no project holds.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The CS lines of a server as its editor labels them. */
class ServerCSLineLabelTest {

  /** A logical view call whose view no project holds names the view as unresolved. */
  @Test
  void logicalViewCallOfAnUnresolvedViewSaysSo() {
    PacServer server = PacbaseFactory.eINSTANCE.createPacServer();
    server.setName("SRV");
    DataAggregate view = KernelFactory.eINSTANCE.createDataAggregate();
    view.setName("LV01");
    PacCSLineLogicalViewCall line = PacbaseFactory.eINSTANCE.createPacCSLineLogicalViewCall();
    line.setSegmentCode("01");
    line.setLogicalView(view);
    server.getCSLines().add(line);
    // Editor data with a real editing domain and widget factory, built as the section tests build
    // it.
    PTEditorData editable = new PTEditorData(null, null, server, new AdapterFactoryEditingDomain(
        new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
        new WidgetFactory(), true);

    // The provider is built on the editor data and asked for the line's text directly; no control
    // is created.
    String label = new ServerCSLineLabelProvider(editable).getText(line);
    // Only the ending is checked: the label must close with the unresolved-resource text formatted
    // for LV01. On failure the whole label is shown as the assertion message.
    assertEquals(true, label.endsWith(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, new String[] { "LV01" })), label);
  }
}
