package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacText;

/** Each New wizard names a creatable entity class, which its package's factory makes, and says it in its title. */
class NewWizardsTest {

  /** JFace wizards take their images from the display's resources (under Xvfb in CI). */
  @BeforeAll
  static void display() {
    Display.getDefault();
  }

  private static Map<PTRadicalEntityWizard, Class<?>> wizards() {
    Map<PTRadicalEntityWizard, Class<?>> wizards = new LinkedHashMap<>();
    wizards.put(new PacProgramWizard(), PacProgram.class);
    wizards.put(new PacMacroWizard(), PacMacro.class);
    wizards.put(new PacScreenWizard(), PacScreen.class);
    wizards.put(new PacReportWizard(), PacReport.class);
    wizards.put(new PacTextWizard(), PacText.class);
    wizards.put(new PacLibraryWizard(), PacLibrary.class);
    wizards.put(new PacInputAidWizard(), PacInputAid.class);
    wizards.put(new PacCopybookWizard(), PacCopybook.class);
    wizards.put(new PacErrorLabelWizard(), PacErrorLabel.class);
    wizards.put(new PacBlockBaseWizard(), PacBlockBase.class);
    wizards.put(new PacDialogWizard(), PacDialog.class);
    wizards.put(new PacDialogServerWizard(), PacDialogServer.class);
    wizards.put(new PacDialogFolderWizard(), PacDialogFolder.class);
    wizards.put(new PacDialogFolderViewWizard(), PacDialogFolderView.class);
    wizards.put(new PacDialogCommunicationMonitorWizard(), PacDialogCommunicationMonitor.class);
    wizards.put(new PacCommunicationMonitorWizard(), PacCommunicationMonitor.class);
    wizards.put(new PacServerWizard(), PacServer.class);
    wizards.put(new PacFolderWizard(), PacFolder.class);
    wizards.put(new PacFolderViewWizard(), PacFolderView.class);
    wizards.put(new PacDataElementWizard(), DataElement.class);
    wizards.put(new PacSegmentWizard(), DataAggregate.class);
    wizards.put(new PacDataStructureWizard(), DataUnit.class);
    return wizards;
  }

  @Test
  void eachWizardCreatesItsEntityThroughItsPackageFactory() {
    wizards().forEach((wizard, expected) -> {
      EClass eClass = wizard.getEClass();
      String name = wizard.getClass().getSimpleName();
      assertEquals(expected, eClass.getInstanceClass(), name);
      assertFalse(eClass.isAbstract(), name);
      EObject entity = eClass.getEPackage().getEFactoryInstance().create(eClass);
      assertTrue(expected.isInstance(entity) && entity instanceof RadicalEntity, name);
    });
  }

  @Test
  void eachWizardIsOfThePacbaseFacetAndTitled() {
    wizards().forEach((wizard, expected) -> {
      String name = wizard.getClass().getSimpleName();
      assertEquals("pacbase", wizard.getWizardFacet().getName(), name);
      assertTrue(wizard.getWindowTitle() != null && wizard.getWindowTitle().length() > 0, name);
    });
  }
}
