package com.ibm.pdp.mdl.pacbase.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.model.IndexElements;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.editor.provider.KernelLabelProvider;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.MetaFactory;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/**
 * The selection dialogs offer only entities whose document has a non-empty "pacbase" facet
 * property, which they read back as the entity's pacbase type (the error label's "Add entity"
 * list, the aggregate-type filter of the call dialog): a segment's document carries the type of
 * its pacbase extension, a screen's the dialog type it holds.
 */
class PacbaseTypeFacetTest {

  private Shell shell;

  @BeforeEach
  void openShell() {
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  private String pacbaseProperty(com.ibm.pdp.mdl.kernel.RadicalEntity entity) {
    Document document = MetaFactory.eINSTANCE.createDocument();
    PTElement.synchronizeDocument(document, entity);
    return new SelectPacErrorLabelEntitiesDialog(shell, null, 0).getMetaFacet(document, "pacbase").getProperty();
  }

  private static DataAggregate segment(String name, String label, PacDataAggregateTypeValues type) {
    DataAggregate segment = KernelFactory.eINSTANCE.createDataAggregate();
    segment.setName(name);
    segment.setLabel(label);
    segment.setProject("P1");
    PacDataAggregate extension = PacbaseFactory.eINSTANCE.createPacDataAggregate();
    extension.setDataAggregateType(type);
    segment.getExtensions().add(extension);
    return segment;
  }

  /**
   * The list of a selection dialog (as the segment dialog builds it: display mode label, sort by
   * label) shows each index element with the label its document holds and sorts by it; the
   * facet's label shows the type's code (G, blank for none).
   */
  @Test
  void selectionListsShowAndSortTheLabelAndTypeCodeOfIndexElements() {
    PTElement one = IndexElements.element(segment("AA01", "Segment one", PacDataAggregateTypeValues._G_LITERAL));
    PTElement best = IndexElements.element(segment("AA03", "Best segment", PacDataAggregateTypeValues._NONE_LITERAL));
    TableViewer viewer = new TableViewer(shell);
    viewer.setLabelProvider(new PTElementLabelProvider(PTDecorator._LABEL));
    viewer.setContentProvider(new ArrayContentProvider());
    viewer.setComparator(new PTViewerComparator(PTViewerComparator._BY_LABEL));
    viewer.setInput(List.of(one, best));
    Table table = viewer.getTable();
    assertEquals("AA03 - Best segment", table.getItem(0).getText());
    assertEquals("AA01 - Segment one", table.getItem(1).getText());
    assertEquals("AA01  G", new KernelLabelProvider().getLabel(one.getDocument()));
    assertEquals("AA03", new KernelLabelProvider().getLabel(best.getDocument()));
  }

  /**
   * The error-server picker of a dialog folder keeps the servers of type E: a server of a dialog
   * server of type E that inherits its type is one of them.
   */
  @Test
  void aServerInheritingItsTypeCarriesTheTypeOfItsDialogServer() {
    PacDialogServer dialogServer = PacbaseFactory.eINSTANCE.createPacDialogServer();
    dialogServer.setDialogType(PacDialogServerTypeValues._E_LITERAL);
    PacServer server = PacbaseFactory.eINSTANCE.createPacServer();
    server.setName("SV01");
    server.setDialog(dialogServer);
    server.setDialogType(PacDialogServerTypeValues._INHERITED_LITERAL);
    assertEquals(PacDialogServerTypeValues._E_LITERAL, PacDialogServerTypeValues.getByName(pacbaseProperty(server)));
  }
}
