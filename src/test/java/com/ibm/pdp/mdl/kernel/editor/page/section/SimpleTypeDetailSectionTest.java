/*
 * Builds a data element whose description has a string type of maximum length 12 and opens the
 * type detail section on it through the shared fixture. It then fires a selection on the type
 * combo without changing what the combo shows. The element is saved to a temporary folder and read
 * back, so the check covers what reaches the file and not only the model in memory.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.pacbase.editor.page.section.SectionFixture;

/** The type combo of a data element's overview, built on a shell as its page builds it. */
class SimpleTypeDetailSectionTest {

  /**
   * JUnit creates this folder for the test and deletes it afterwards; the saved entity file is
   * written here.
   */
  @TempDir
  Path folder;

  /** Choosing again the type the combo shows keeps that type and its settings. */
  @Test
  void choosingTheShownTypeAgainKeepsItsMaximumLength() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    try {
      DataElement element = KernelFactory.eINSTANCE.createDataElement();
      element.setName("CODE");
      DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
      StringType type = KernelFactory.eINSTANCE.createStringType();
      type.setMaxLength(12);
      description.setType(type);
      element.setDataDescription(description);
      PTFlatPageSection section = SectionFixture.open(shell, element, SimpleTypeDetailSection::new);
      // Refresh fills the combo from the model first, so the selection fired next is the type that
      // is already shown.
      section.refresh();
      ((CCombo) SectionFixture.field(section, "_cbbType").get(section)).notifyListeners(SWT.Selection, null);
      DataElement saved = (DataElement) EntityFiles.saveAndReopen(folder, element);
      assertEquals(12, ((StringType) ((DataElementDescription) saved.getDataDescription()).getType()).getMaxLength());
    } finally {
      // Disposed in finally so that a failed assertion does not leave the shell open.
      shell.dispose();
    }
  }
}
