/*
 * Checks what the kernel facet answers to the explorer. That covers its predefined folders, the
 * display name for a type name, the New wizard for each kernel entity, and the property text for
 * an entity. Entities are built in memory with the kernel factory. The only shared state is the
 * facet field, and JUnit makes a new one for each test, since it creates a new instance per test.
 */
package com.ibm.pdp.mdl.kernel.editor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTPredefinedFolder;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.DataAggregateWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataElementWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataUnionWizard;
import com.ibm.pdp.mdl.kernel.wizard.DataUnitWizard;

/** What the kernel facet tells the explorer about its entity types. */
class KernelFacetTest {

  private final KernelFacet facet = new KernelFacet();

  /**
   * The description passed in may have no type, which is how the null-property case is built.
   */
  private static DataElement element(DataElementDescription description) {
    DataElement element = KernelFactory.eINSTANCE.createDataElement();
    element.setDataDescription(description);
    return element;
  }

  @Test
  void foldersTypeNamesAndWizardsFollowTheFourKernelTypes() {
    List<PTPredefinedFolder> folders = facet.getFolders();
    assertEquals(4, folders.size());
    // A second call returns the very same list, so the folders are built once and kept by the
    // facet.
    assertSame(folders, facet.getFolders());
    // Folder order is fixed: data element first, data aggregate second; only these two positions
    // are checked.
    assertInstanceOf(DataElement.class, folders.get(0).getRadicalObject());
    assertInstanceOf(DataAggregate.class, folders.get(1).getRadicalObject());

    // Type names match regardless of case: "dataelement" and "DATAUNIT" both resolve.
    assertEquals(KernelLabel.getString(KernelLabel._DATA_ELEMENT_TYPE), facet.getTypeDisplayName("dataelement"));
    assertEquals(KernelLabel.getString(KernelLabel._DATA_UNIT_TYPE), facet.getTypeDisplayName("DATAUNIT"));
    // A type name the facet does not own gives the unknown label, not null.
    assertEquals(PTModelLabel.getString(PTModelLabel._UNKNOWN), facet.getTypeDisplayName("pacprogram"));

    // a wizard takes its images from the display of the thread
    Display.getDefault();
    // Each of the four kernel entity kinds gets its own wizard class.
    assertInstanceOf(DataElementWizard.class, facet.getWizard(KernelFactory.eINSTANCE.createDataElement()));
    assertInstanceOf(DataAggregateWizard.class, facet.getWizard(KernelFactory.eINSTANCE.createDataAggregate()));
    assertInstanceOf(DataUnionWizard.class, facet.getWizard(KernelFactory.eINSTANCE.createDataUnion()));
    assertInstanceOf(DataUnitWizard.class, facet.getWizard(KernelFactory.eINSTANCE.createDataUnit()));
  }

  @Test
  void theDataElementPropertyIsTheLabelOfItsSimpleType() {
    // For a data element the property is the label of the simple type on its description: decimal
    // gives the decimal label and date-time gives the date-time label.
    assertEquals(PTModelLabel.getString(PTModelLabel._DECIMAL),
        facet.getProperty(element(withType(KernelFactory.eINSTANCE.createDecimalType()))));
    assertEquals(PTModelLabel.getString(PTModelLabel._DATE_TIME),
        facet.getProperty(element(withType(KernelFactory.eINSTANCE.createDateTimeType()))));
    // A description without a type and an entity that is not a data element both give null. By
    // contrast, getSimpleTypeLabel(null) gives the empty string.
    assertNull(facet.getProperty(element(KernelFactory.eINSTANCE.createDataElementDescription())));
    assertNull(facet.getProperty(KernelFactory.eINSTANCE.createDataAggregate()));
    assertEquals("", KernelFacet.getSimpleTypeLabel(null));
  }

  private static DataElementDescription withType(SimpleType type) {
    DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
    description.setType(type);
    return description;
  }
}
