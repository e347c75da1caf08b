package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacInputAidWizardPage;

/**
 * The input aid page puts its None / DATA / DATASQ choice after the name and label fields; the
 * DATA choice makes the wizard create the input aid named DATA whatever name was typed.
 */
class InputAidWizardTest {

  private Shell shell;

  @BeforeEach
  void openShell() {
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  @Test
  void dataChoiceOfThePageCreatesTheDataInputAid() {
    RadicalEntity entity = new PacInputAidWizard() {
      RadicalEntity create() {
        PacInputAidWizardPage page = new PacInputAidWizardPage("entityPage_ID") {{ createBaseGroup(shell); }};
        assertNotNull(page._ckbData);
        page._txtName.setText("IA1");
        page._ckbNone.setSelection(false);
        page._ckbData.setSelection(true);
        _entityPage = page;
        return createRadicalObject();
      }
    }.create();
    assertEquals("DATA", ((PacInputAid) entity).getName());
  }
}
