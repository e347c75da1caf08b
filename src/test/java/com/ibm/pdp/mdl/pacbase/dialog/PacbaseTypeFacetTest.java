package com.ibm.pdp.mdl.pacbase.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.MetaFactory;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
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

  @Test
  void documentsCarryThePacbaseTypeTheSelectionDialogsRead() {
    DataAggregate segment = KernelFactory.eINSTANCE.createDataAggregate();
    segment.setName("DS01");
    PacDataAggregate extension = PacbaseFactory.eINSTANCE.createPacDataAggregate();
    extension.setDataAggregateType(PacDataAggregateTypeValues._G_LITERAL);
    segment.getExtensions().add(extension);
    assertEquals(PacDataAggregateTypeValues._G_LITERAL, PacDataAggregateTypeValues.getByName(pacbaseProperty(segment)));

    PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
    screen.setName("DI0001");
    screen.setDialogType(PacDialogTypeValues._MW_LITERAL);
    assertEquals(PacDialogTypeValues._MW_LITERAL, PacDialogTypeValues.getByName(pacbaseProperty(screen)));
  }
}
