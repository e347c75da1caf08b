/*
 * Tests the COBOL data element wizard by overriding create() in anonymous subclasses: each builds
 * the wizard page on the test shell, fills its fields as a user would, installs it as _entityPage
 * and only then calls createRadicalObject, which reads the entity back from that page. The first
 * test also saves the entity to an XMI file in a temporary folder and reloads it through a new
 * resource set. The second checks that combo indexes and type values agree. The third opens the
 * wizard on a local data call.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDataElementType;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDataElementWizardPage;

/** The COBOL data element wizard and the order of the types its combo and the editor share. */
class PacDataElementWizardTest {

  /**
   * Recreated before each test and disposed after it, so no page widget outlives its test.
   */
  private Shell testShell;

  /**
   * Temporary folder from JUnit for the saved data element file, deleted after the test.
   */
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

  @Test
  void wizardMakesTheElementOfTheChosenTypeWithItsFormatAndUsage() throws IOException {
    RadicalEntity entity = new PacDataElementWizard() {
      RadicalEntity create() {
        PacDataElementWizardPage page = new PacDataElementWizardPage("entityPage_ID") {{ createBaseGroup(testShell); }};
        // Index 3 is type L, which the wizard pairs with internal usage 1, as the second test
        // describes.
        page._cbbDEType.select(3);
        // The padding and lower case are deliberate: both formats are expected back as "X(5)", so
        // the wizard trims and upper-cases the typed format.
        page._txtFormat.setText(" x(5) ");
        page._txtName.setText("AMOUNT");
        page._txtLabel.setText("Amount");
        _entityPage = page;
        return createRadicalObject();
      }
    }.create();
    URI uri = URI.createFileURI(folder.resolve("AMOUNT.dataelement").toString());
    Resource resource = resourceSet().createResource(uri);
    resource.getContents().add(entity);
    // Saving and reloading checks that the extensions and the description reach the file, not only
    // the objects in memory.
    resource.save(null);
    // resourceSet() returns a new set on each call, so this loads the file from disk instead of
    // returning the resource that was just saved.
    DataElement element = (DataElement) resourceSet().getResource(uri, true).getContents().get(0);

    // The alias of the pacbase extension is taken from the name typed on the page.
    assertEquals("AMOUNT", ((PacDataElement) element.getExtensions().get(0)).getAlias());
    PacDataElementDescription description = assertInstanceOf(PacDataElementDescription.class,
        element.getDataDescription().getExtensions().get(0));
    assertEquals(PacDataElementTypeValues._L_LITERAL, description.getType());
    assertEquals(PacDataElementInternalUsageValues._1_LITERAL, description.getInternalUsage());
    assertEquals("X(5)", description.getInternalFormat());
    assertEquals("X(5)", description.getOutputFormat());
  }

  /**
   * The wizard takes the type at a combo index by get(index), treats index 5 as inherited, 3 as L
   * (usage 1) and 4 as U (usage N); the editor selects a type at its value: so with or without a
   * parent, index and value agree and inherited comes last.
   */
  @Test
  void typeIndexesOfTheWizardAreTheValuesOfTheEditor() {
    // The list named withParent has six types, and each one sits at the index equal to its own
    // value, so get(index) in the wizard and selection by value in the editor point to the same
    // type.
    List<PacDataElementTypeValues> withParent = PacTransformationDataElementType.getPacDataElementTypes(2);
    assertEquals(6, withParent.size());
    for (int i = 0; i < withParent.size(); i++) {
      assertEquals(PacDataElementTypeValues.get(i), withParent.get(i));
    }
    assertEquals(PacDataElementTypeValues._INHERITED_LITERAL, withParent.get(5));
    assertEquals(PacDataElementTypeValues._L_LITERAL, withParent.get(3));
    assertEquals(PacDataElementTypeValues._U_LITERAL, withParent.get(4));
    List<PacDataElementTypeValues> withoutParent = PacTransformationDataElementType.getPacDataElementTypes(1);
    // Without a parent, the list is the first five types in the same order, so indexes 0 to 4 mean
    // the same type in both lists.
    assertEquals(withParent.subList(0, 5), withoutParent);
    assertFalse(withoutParent.contains(PacDataElementTypeValues._INHERITED_LITERAL));
  }

  /**
   * The data element wizard opened on a segment's local data call (Transform of a CE line) whose
   * description has no COBOL extension: the page opens with the call's name and label, and the
   * wizard makes the element.
   */
  @Test
  void localCallWithoutCobolExtensionOpensThePageAndMakesTheElement() {
    // The local description has a name and a label but no COBOL extension; the page reads _codeDE,
    // _labelDE and _formatDE from this call.
    DataElementDescription local = KernelFactory.eINSTANCE.createDataElementDescription();
    local.setName("AMOUNT");
    local.setLabel("Amount");
    DataCall call = KernelFactory.eINSTANCE.createDataCall();
    call.setDataDescription(local);
    RadicalEntity entity = new PacDataElementWizard(true, call) {
      RadicalEntity create() {
        PacDataElementWizardPage page = new PacDataElementWizardPage("entityPage_ID", call) {{ createBaseGroup(testShell); }};
        page._cbbDEType.select(0);
        page._txtName.setText(page._codeDE);
        page._txtLabel.setText(page._labelDE);
        // With no COBOL extension on the call, the format carried over is expected to end up as an
        // empty internal format.
        page._txtFormat.setText(page._formatDE);
        _entityPage = page;
        return createRadicalObject();
      }
    }.create();
    PacDataElementDescription description = (PacDataElementDescription) ((DataElement) entity).getDataDescription().getExtensions().get(0);
    assertEquals("AMOUNT", entity.getName());
    assertEquals("Amount", entity.getLabel());
    assertEquals("", description.getInternalFormat());
  }

  /**
   * Registers XMI under EMF's default extension key, which matches any extension without its own
   * factory, so .dataelement files save and load as XMI.
   */
  private static ResourceSet resourceSet() {
    ResourceSet resourceSet = new ResourceSetImpl();
    resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
        new XMIResourceFactoryImpl());
    return resourceSet;
  }
}
