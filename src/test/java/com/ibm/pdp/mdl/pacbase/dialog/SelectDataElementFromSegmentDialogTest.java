/*
 * Builds the CS-line dialog for a segment and its common segment, each holding one data element
 * call, and checks that the dialog lists both elements while neither segment's components change.
 * The dialog is created but never opened; getInstances is read straight after construction.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The data element dialog of a screen's CS line lists a segment's elements after its common segment's. */
class SelectDataElementFromSegmentDialogTest {

  @Test
  void listingLeavesTheSegmentsAsTheyAre() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PTEditorData data = new PTEditorData(null, null, PacbaseFactory.eINSTANCE.createPacScreen(), new AdapterFactoryEditingDomain(
          new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
          new WidgetFactory(), true);
      DataAggregate segment = segment("ABCD10", "FIELD1");
      DataAggregate common = segment("ABCD00", "FIELD0");
      // The segment is passed before the common segment; FIELD1 and FIELD0 tell their elements
      // apart.
      SelectDataElementFromSegmentDialog dialog = new SelectDataElementFromSegmentDialog(true, shell, data, segment, common);
      // Two instances, one for the single call of each segment.
      assertEquals(2, dialog.getInstances().size());
      // Listing must neither move nor add calls: each description still holds exactly its one
      // component.
      assertEquals(1, ((DataAggregateDescription) common.getDataDescription()).getComponents().size());
      assertEquals(1, ((DataAggregateDescription) segment.getDataDescription()).getComponents().size());
    } finally {
      shell.dispose();
    }
  }

  /** A segment holding one call of a data element. */
  private static DataAggregate segment(String name, String element) {
    // The description is attached to the segment and the call points at a new data element named
    // by the argument, so the dialog has an element to list.
    DataAggregate segment = KernelFactory.eINSTANCE.createDataAggregate();
    segment.setName(name);
    DataAggregateDescription description = KernelFactory.eINSTANCE.createDataAggregateDescription();
    segment.setDataDescription(description);
    DataCall call = KernelFactory.eINSTANCE.createDataCall();
    DataElement dataElement = KernelFactory.eINSTANCE.createDataElement();
    dataElement.setName(element);
    call.setDataDefinition(dataElement);
    description.getComponents().add(call);
    return segment;
  }
}
