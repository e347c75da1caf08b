package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.model.IndexElements;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacFolderViewWizardPage;

/**
 * The folder view page, in generation header mode, drops the folder view it derives from when the
 * user changes the project, as it drops the dialog, folder and library picked in that project.
 */
class FolderViewCalledEntityProjectChangeTest {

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
