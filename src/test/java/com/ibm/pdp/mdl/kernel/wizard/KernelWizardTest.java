package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.mdl.kernel.EntityFiles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.egl.EglDataAggregate;
import com.ibm.pdp.mdl.egl.EglDataElement;
import com.ibm.pdp.mdl.egl.EglDataElementDescription;
import com.ibm.pdp.mdl.egl.wizard.EglDataItemWizard;
import com.ibm.pdp.mdl.egl.wizard.EglRecordWizard;
import com.ibm.pdp.mdl.egl.wizard.page.EglDataItemWizardPage;
import com.ibm.pdp.mdl.egl.wizard.page.EglRecordWizardPage;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelFacet;
import com.ibm.pdp.mdl.kernel.wizard.page.DataAggregateWizardPage;
import com.ibm.pdp.mdl.kernel.wizard.page.DataElementWizardPage;
import com.ibm.pdp.mdl.kernel.wizard.page.DataUnionWizardPage;
import com.ibm.pdp.mdl.kernel.wizard.page.DataUnitWizardPage;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;

/**
 * The New wizards build their entity from the fields of their page (the page's fields built on a
 * shell as the wizard dialog builds them, without the workspace's project list), and the entity
 * saved as its file reads back the same.
 */
class KernelWizardTest {

  private Shell testShell;

  @TempDir
  Path folder;

  @BeforeEach
  void openShell() {
    testShell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    testShell.dispose();
  }

  /**
   * Types into the page what a user types: package, name and label (no project: the page checks
   * a project against the workspace, which plain tests have not).
   */
  private <P extends PTRadicalEntityWizardPage> P fill(P page, String name) {
    page._cbbPackageName.setText("bank.accounts");
    page._txtName.setText(name);
    page._txtLabel.setText("Label of " + name);
    return page;
  }

  private RadicalEntity reopen(RadicalEntity entity) throws IOException {
    return EntityFiles.saveAndReopen(folder, entity);
  }


  private static void assertIdentity(RadicalEntity entity, String name) {
    assertEquals(name, entity.getName());
    assertEquals("Label of " + name, entity.getLabel());
    assertEquals("bank.accounts", entity.getPackage());
  }

  @Test
  void dataElementWizardGivesTheElementTheTypeChosenOnThePage() throws IOException {
    RadicalEntity entity = new DataElementWizard() {
      RadicalEntity create() {
        DataElementWizardPage page = new DataElementWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }};
        // the combo lists string, integer, decimal, float, byte string, date-time
        page._cbbType.select(2);
        _entityPage = fill(page, "AMOUNT");
        return createRadicalObject();
      }
    }.create();
    DataElement element = (DataElement) reopen(entity);
    assertIdentity(element, "AMOUNT");
    assertInstanceOf(DecimalType.class, ((DataElementDescription) element.getDataDescription()).getType());
  }

  @Test
  void theDataElementPageOffersTheSixSimpleTypesInItsComboOrder() {
    DataElementWizardPage page = new DataElementWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }};
    assertEquals(0, page._cbbType.getSelectionIndex());
    List<Class<?>> types = List.of(StringType.class, IntegerType.class, DecimalType.class, FloatType.class,
        ByteStringType.class, DateTimeType.class);
    assertEquals(types.size(), page._cbbType.getItemCount());
    for (int i = 0; i < types.size(); i++) {
      page._cbbType.select(i);
      assertInstanceOf(types.get(i), page.getType());
      assertEquals(KernelFacet.getSimpleTypeLabel(page.getType()), page._cbbType.getItem(i));
    }
  }

  @Test
  void dataAggregateUnionAndUnitWizardsGiveTheirDescription() throws IOException {
    RadicalEntity aggregate = new DataAggregateWizard() {
      RadicalEntity create() {
        _entityPage = fill(new DataAggregateWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "CUSTOMER");
        return createRadicalObject();
      }
    }.create();
    RadicalEntity union = new DataUnionWizard() {
      RadicalEntity create() {
        _entityPage = fill(new DataUnionWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "ADDRESS");
        return createRadicalObject();
      }
    }.create();
    RadicalEntity unit = new DataUnitWizard() {
      RadicalEntity create() {
        _entityPage = fill(new DataUnitWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "BANKING");
        return createRadicalObject();
      }
    }.create();
    DataAggregate reopenedAggregate = (DataAggregate) reopen(aggregate);
    assertIdentity(reopenedAggregate, "CUSTOMER");
    assertInstanceOf(DataAggregateDescription.class, reopenedAggregate.getDataDescription());
    assertInstanceOf(DataUnionDescription.class, ((DataUnion) reopen(union)).getDataDescription());
    assertIdentity(reopen(unit), "BANKING");
    assertTrue(unit instanceof DataUnit);
  }

  @Test
  void eglWizardsMakeKernelEntitiesWithTheirEglExtension() throws IOException {
    RadicalEntity item = new EglDataItemWizard() {
      RadicalEntity create() {
        _entityPage = fill(new EglDataItemWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "ZIPCODE");
        return createRadicalObject();
      }
    }.create();
    RadicalEntity record = new EglRecordWizard() {
      RadicalEntity create() {
        _entityPage = fill(new EglRecordWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "ORDER");
        return createRadicalObject();
      }
    }.create();
    DataElement element = (DataElement) reopen(item);
    assertIdentity(element, "ZIPCODE");
    assertEquals("ZIPCODE", ((EglDataElement) element.getExtensions().get(0)).getAlias());
    assertInstanceOf(EglDataElementDescription.class, element.getDataDescription().getExtensions().get(0));
    assertNull(((DataElementDescription) element.getDataDescription()).getType());
    DataAggregate aggregate = (DataAggregate) reopen(record);
    assertEquals("ORDER", ((EglDataAggregate) aggregate.getExtensions().get(0)).getAlias());
    assertTrue(aggregate.getDataDescription().getExtensions().isEmpty());
  }

  /**
   * The dialog monitor page's "Add undefined monitor" opens the floating wizard on the screen
   * type, of the pacbase facet (which has no contributor of its own): the page offers it and the
   * wizard creates a screen with no project, which the dialog's file refers to by its package path
   * and file only (the model manager looks for it in the workspace's projects).
   */
  @Test
  void theFloatingWizardCreatesAScreenThatADialogRefersToWithoutProject() throws IOException {
    PacbasePackage.eINSTANCE.getNsURI(); // the workbench registers it from the plug-in's extension
    FloatingRadicalEntityWizard wizard = new FloatingRadicalEntityWizard(new String[] {"pacscreen"}, new String[0]);
    wizard.addPages();
    wizard._entityPage.createControl(testShell);
    assertEquals("Screen", wizard._entityPage._cbbRadicalEntityType.getText());
    try {
      wizard._entityPage._txtName.setText("DL0010");
    } catch (IllegalStateException noWorkspace) {
      // the page then checks the name as a workspace file name, which plain tests have not
    }
    wizard.performFinish();
    PacDialog dialog = PacbaseFactory.eINSTANCE.createPacDialog();
    dialog.setName("DL");
    PacDialogMonitor monitor = PacbaseFactory.eINSTANCE.createPacDialogMonitor();
    monitor.setMonitor((PacScreen) wizard.getData());
    dialog.getMonitors().add(monitor);
    PacScreen reopened = ((PacDialog) reopen(dialog)).getMonitors().get(0).getMonitor();
    assertEquals(URI.createURI("/DL0010.pacscreen"), reopened.getDesignURI());
  }

  /** A type that no contributor of the preferred facet serves is left out of the page's combo. */
  @Test
  void theFloatingWizardPageLeavesOutATypeWithoutContributor() {
    PacbasePackage.eINSTANCE.getNsURI();
    FloatingRadicalEntityWizard wizard = new FloatingRadicalEntityWizard(new String[] {"pacscreen", "customer"}, new String[0]);
    wizard.addPages();
    wizard._entityPage.createControl(testShell);
    assertEquals(List.of("Screen"), List.of(wizard._entityPage._cbbRadicalEntityType.getItems()));
  }
}
