/*
 * Each test opens an edit section on a bare pacbase entity through SectionFixture, under a shell
 * that is created with the test instance and disposed after each test. One test selects a language
 * in the error label section and checks it after a save to the temporary folder and a reopen.
 * Another lays out the input aid description section at a fixed size and checks where the xref key
 * field ends. The last builds the symbolic value pickers of two tree viewers by reflection and
 * closes the dialog each one opens without a choice, checking that no value is committed.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.SelectIASymbolicValueDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelEditSection;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

/**
 * The error label page keeps the language chosen; the input aid D-line section shows its xref key
 * and its symbolic value cell keeps its value when the picker's dialog is cancelled.
 */
class InputAidErrorLabelSectionsTest {

  /**
   * Created when JUnit instantiates the class, which by default it does once per test method, so
   * each test has its own shell.
   */
  private final Shell shell = new Shell(Display.getDefault());

  @TempDir
  Path folder;

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  @Test
  void theLanguageChosenForAnErrorLabelIsSaved() throws Exception {
    PacErrorLabel label = PacbaseFactory.eINSTANCE.createPacErrorLabel();
    label.setName("ERR");
    PTFlatPageSection section = SectionFixture.open(shell, label, PacErrorLabelEditSection::new);
    // Sets _eLocalObject to the label directly, so the combo's listener works on this label.
    SectionFixture.field(section, "_eLocalObject").set(section, label);
    Combo language = (Combo) SectionFixture.field(section, "_cbbLanguage").get(section);
    // The int constant _FR is used as the combo index, so this relies on the combo listing the
    // languages in the order of their values.
    language.select(PacGeneratedSkeletonLanguageValues._FR);
    try {
      // Fires the listener as a user's choice does; it runs synchronously, so anything it sets on
      // the label is in place before the save below.
      language.notifyListeners(SWT.Selection, new Event());
    } catch (IllegalStateException noWorkspace) {
      // the refresh that follows lists the workspace's projects, which plain tests have not
    }
    // Saving and reopening shows that the choice reached the model and not just the combo.
    assertEquals(PacGeneratedSkeletonLanguageValues._FR_LITERAL,
        ((PacErrorLabel) EntityFiles.saveAndReopen(folder, label)).getGeneratedLanguage());
  }

  @Test
  void theCrossReferenceKeyOfADLineLiesInsideTheEditSection() throws Exception {
    PTFlatPageSection section = SectionFixture.open(shell, PacbaseFactory.eINSTANCE.createPacInputAid(),
        InputAidDescriptionEditSection::new);
    // A fixed 1000x900 shell with a grid layout gives the section a real size, and layout(true,
    // true) lays out every descendant so the bounds read below are final.
    shell.setLayout(new GridLayout());
    shell.setSize(1000, 900);
    shell.layout(true, true);
    Text xrefKey = (Text) SectionFixture.field(section, "_txtXrefKey").get(section);
    Rectangle xref = xrefKey.getBounds();
    Rectangle fields = xrefKey.getParent().getClientArea();
    // Bounds are relative to the parent, so the field's bottom edge is compared with the parent's
    // client height; for example, y 850 and height 20 end at 870, which fits a client area 900
    // high.
    assertTrue(xref.y + xref.height <= fields.height, "xref key at " + xref + " in a section of " + fields);
  }

  /**
   * Closing the symbolic value picker's dialog without a choice commits nothing, on the D-line
   * and on an input aid call line.
   */
  @Test
  void cancellingTheSymbolicValueDialogKeepsTheCell() throws Exception {
    PacInputAid inputAid = PacbaseFactory.eINSTANCE.createPacInputAid();
    PTFlatPageSection section = SectionFixture.open(shell, inputAid, InputAidDescriptionEditSection::new);
    // The picker is a nested class of the tree viewer, so it is looked up by its binary name with
    // a $ and its constructor is made accessible.
    Constructor<?> constructor = Class.forName(InputAidDescriptionTreeViewer.class.getName() + "$IASymbolicValueCallPicker")
        .getDeclaredConstructor(Composite.class, int.class, PTFlatPageSection.class);
    constructor.setAccessible(true);
    assertCancelKeepsTheValue((PDPAbstractPicker) constructor.newInstance(shell, SWT.NONE, section));
    // The call tree viewer's picker has the same simple name but also takes the input aid.
    constructor = Class.forName(InputAidCallTreeViewer.class.getName() + "$IASymbolicValueCallPicker")
        .getDeclaredConstructor(Composite.class, int.class, PTFlatPageSection.class, PacInputAid.class);
    constructor.setAccessible(true);
    assertCancelKeepsTheValue((PDPAbstractPicker) constructor.newInstance(shell, SWT.NONE, section, inputAid));
  }

  private void assertCancelKeepsTheValue(PDPAbstractPicker picker) {
    // The picker is made editable and given AB, the value that must survive the cancel.
    picker.setEditable(true, false);
    picker.setValue("AB");
    List<Object> committed = new ArrayList<Object>();
    // Records every value the control reports as changed; the test needs this list to stay empty.
    picker.getPDPControl().getAdapters().add(new PDPAdapter(true) {
      public void notifyChanged(PDPNotification notification) {
        committed.add(((PDPAbstractControl) notification.getSource()).getValue());
      }
    });

    // Queued before the press because the press does not return until the dialog it opens is
    // closed; the dialog's event loop runs this runnable.
    Display.getDefault().asyncExec(() -> {
      for (Shell open : Display.getDefault().getShells()) {
        if (open.getData() instanceof SelectIASymbolicValueDialog) {
          // The shell is closed directly, not through a button, so the dialog ends with no choice
          // made.
          open.close(); // as Escape does
        }
      }
    });
    ((Button) picker.getSwtButton()).notifyListeners(SWT.MouseDown, new Event());

    // The message names the picker class because both pickers go through this same check.
    assertEquals(0, committed.size(), picker.getClass().getName() + " committed " + committed);
    assertEquals("AB", picker.getValue());
  }
}
