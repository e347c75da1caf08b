package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDataElementWizardPage;

/**
 * The data element wizard opened on a segment's local data call (Transform of a CE line) whose
 * description has no COBOL extension: the page opens with the call's name and label, and the
 * wizard makes the element.
 */
class DataCallDataElementWizardTest {

  private Shell testShell;

  @BeforeEach
  void openShell() {
    testShell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    testShell.dispose();
  }

  @Test
  void localCallWithoutCobolExtensionOpensThePageAndMakesTheElement() {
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
}
