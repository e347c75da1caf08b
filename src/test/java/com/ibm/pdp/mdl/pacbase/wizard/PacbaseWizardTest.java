package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.mdl.kernel.EntityFiles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.model.IndexElements;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDataStructureWizardPage;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacFolderViewWizardPage;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacProgramWizardPage;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacSegmentWizardPage;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacTextWizardPage;

/**
 * The pacbase New wizards build their entity, with the extensions and parts it owns, from the
 * fields of their page (built on a shell without the workspace's project list), and the entity
 * saved as its file reads back the same. A page drops what was picked in a project when the
 * project changes.
 */
class PacbaseWizardTest {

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

  /** Types into the page the package, name and label that a user types. */
  private static <P extends PTRadicalEntityWizardPage> P fill(P page, String name, String label) {
    page._cbbPackageName.setText("bank");
    page._txtName.setText(name);
    page._txtLabel.setText(label);
    return page;
  }

  private RadicalEntity reopen(RadicalEntity entity) throws IOException {
    return EntityFiles.saveAndReopen(folder, entity);
  }


  @Test
  void segmentWizardGivesTheSegmentItsPacbaseExtensionOfTheChosenType() throws IOException {
    RadicalEntity logicalView = new PacSegmentWizard() {
      RadicalEntity create() {
        PacSegmentWizard wizard = this;
        // the page asks its wizard for a type chosen in advance
        PacSegmentWizardPage page = new PacSegmentWizardPage("entityPage_ID") {{ setWizard(wizard); createBaseGroup(testShell); }};
        page._cbbSegmentType.select(PacDataAggregateTypeValues._V);
        _entityPage = fill(page, "CU10", "Customer view");
        return createRadicalObject();
      }
    }.create();
    DataAggregate segment = (DataAggregate) reopen(logicalView);
    assertEquals("CU10", segment.getName());
    assertInstanceOf(DataAggregateDescription.class, segment.getDataDescription());
    PacDataAggregate extension = (PacDataAggregate) segment.getExtensions().get(0);
    assertEquals("CU10", extension.getAlias());
    assertEquals(PacDataAggregateTypeValues._V_LITERAL, extension.getDataAggregateType());
    assertNotNull(extension.getLogicalViewAttributes());
    assertNull(extension.getTableAttributes());

    RadicalEntity plain = new PacSegmentWizard() {
      RadicalEntity create() {
        PacSegmentWizard wizard = this;
        _entityPage = fill(new PacSegmentWizardPage("entityPage_ID") {{ setWizard(wizard); createBaseGroup(testShell); }}, "CU01", "Customer");
        return createRadicalObject();
      }
    }.create();
    PacDataAggregate plainExtension = (PacDataAggregate) ((DataAggregate) reopen(plain)).getExtensions().get(0);
    assertEquals(PacDataAggregateTypeValues._NONE_LITERAL, plainExtension.getDataAggregateType());
    assertNotNull(plainExtension.getPresenceCheck());
  }

  @Test
  void dataStructureWizardGivesTheUnitItsPacbaseExtension() throws IOException {
    RadicalEntity entity = new PacDataStructureWizard() {
      RadicalEntity create() {
        PacDataStructureWizardPage page = new PacDataStructureWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }};
        page._cbbDataStructureType.select(PacDataUnitTypeValues._T);
        _entityPage = fill(page, "CU", "Customers");
        return createRadicalObject();
      }
    }.create();
    PacDataUnit extension = (PacDataUnit) ((DataUnit) reopen(entity)).getExtensions().get(0);
    assertEquals("CU", extension.getAlias());
    assertEquals(PacDataUnitTypeValues._T_LITERAL, extension.getDataStructureType());
  }

  @Test
  void programWizardLabelsTheProgramAndGivesItDefaultTargets() throws IOException {
    RadicalEntity entity = new PacProgramWizard() {
      RadicalEntity create() {
        _entityPage = fill(new PacProgramWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "PGM001", "");
        return createRadicalObject();
      }
    }.create();
    PacProgram program = (PacProgram) reopen(entity);
    assertEquals("PGM001", program.getLabel());
    assertEquals("", program.getCobolProject());
    assertEquals("", program.getCobolFolder());
    assertNull(program.getGenerationParameter());
  }

  @Test
  void textWizardMakesAUserText() throws IOException {
    RadicalEntity entity = new PacTextWizard() {
      RadicalEntity create() {
        _entityPage = fill(new PacTextWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }}, "TXT01", "Notes");
        return createRadicalObject();
      }
    }.create();
    PacText text = (PacText) reopen(entity);
    assertEquals("T", text.getTextType());
    assertEquals("U", text.getSectionType());
    assertEquals("Notes", text.getLabel());
  }

  /**
   * The program page, in generation header mode, refuses a derived program in the package of its
   * parent under the parent's name: it would be the parent's full name.
   */
  @Test
  void derivedProgramInTheParentsPackageUnderItsNameIsRefused() throws Exception {
    PacProgramWizardPage page = new PacProgramWizardPage("entityPage_ID") {
      {
        createBaseGroup(testShell);
      }

      @Override
      public boolean isSuperPageComplete() {
        return true; // the project and file checks, which need the workspace
      }
    };
    fill(page, "PGM001", "Derived");
    page._useAsGenerationHeader.setSelection(true);
    PacLibrary library = PacbaseFactory.eINSTANCE.createPacLibrary();
    library.setName("LIB");
    library.setProject("P1");
    page._calledLibrary = IndexElements.element(library);
    PacProgram parent = PacbaseFactory.eINSTANCE.createPacProgram();
    parent.setName("PGM001");
    parent.setProject("P1");
    page._calledRadicalEntity = IndexElements.element(parent);
    // The parent's index element lies in the package "bank" (the test index puts elements in none).
    Constructor<PTPackage> pkg = PTPackage.class.getDeclaredConstructor(String.class);
    pkg.setAccessible(true);
    Field elementPackage = PTElement.class.getDeclaredField("_package");
    elementPackage.setAccessible(true);
    elementPackage.set(page._calledRadicalEntity, pkg.newInstance("bank"));

    assertFalse(page.isPageComplete());
    assertEquals(PacbaseLabel._FULL_NAME_OF_DERIVED, page.getErrorMessage());
  }

  /**
   * The folder view page, in generation header mode, drops the folder view it derives from when the
   * user changes the project, as it drops the dialog, folder and library picked in that project.
   */
  @Test
  void changingTheProjectDropsTheCalledFolderView() {
    PacFolderViewWizardPage page = new PacFolderViewWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }};
    page._cbbProjectName.setText("P1");
    page._useAsGenerationHeader.setSelection(true);
    PacFolderView called = PacbaseFactory.eINSTANCE.createPacFolderView();
    called.setName("FV01");
    called.setProject("P1");
    page._calledRadicalEntity = IndexElements.element(called);
    page._txtRadicalEntity.setText("FV01");

    page._cbbProjectName.setText("P2");

    assertNull(page._calledRadicalEntity);
    assertEquals("", page._txtRadicalEntity.getText());
  }
}
