/*
 * Checks that GLineDetailSection reads a data element's G lines from the element's pacbase
 * extension. The section object is created without running its constructor and is given only the
 * element as its radical object. Its private getGLines is then called by reflection, and the first
 * group's lines must equal the extension's GC line list.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The G-line summary of an overview page. */
class GLineDetailSectionTest {

  /** A data element's overview lists the GC lines its pacbase extension holds. */
  @Test
  void aDataElementSummaryListsTheGLinesOfItsExtension() throws Exception {
    DataElement element = KernelFactory.eINSTANCE.createDataElement();
    PacDataElement pacElement = PacbaseFactory.eINSTANCE.createPacDataElement();
    pacElement.getGCLines().add(PacbaseFactory.eINSTANCE.createPacGLine());
    element.getExtensions().add(pacElement);

    // built without its constructor: its label provider needs a running workbench
    Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    Object unsafe = unsafeField.get(null);
    // allocateInstance leaves every field at its default value, so getGLines can rely only on the
    // _eRadicalObject set below.
    Object section = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, GLineDetailSection.class);
    Field radical = PTFlatPageSection.class.getDeclaredField("_eRadicalObject");
    radical.setAccessible(true);
    radical.set(section, element);

    Method getGLines = GLineDetailSection.class.getDeclaredMethod("getGLines");
    getGLines.setAccessible(true);
    List<?> groups = (List<?>) getGLines.invoke(section);
    Field lines = groups.get(0).getClass().getDeclaredField("lines");
    lines.setAccessible(true);
    // The two are compared as lists, so the group must hold the same line in the same order.
    assertEquals(pacElement.getGCLines(), lines.get(groups.get(0)));
  }
}
