/*
 * Opens the CE-line data element dialog of a screen without blocking and walks its non-standard
 * combo, checking that each entry index yields the matching field type from getFieldType.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The non-standard data element chosen in the screen's CE-line dialog gives the field type of its name. */
class SelectDataElementForScreenDialogTest {

  @Test
  void eachNonStandardNameGivesItsOwnFieldType() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
      // The editor data has no editor, only the screen and an editing domain with a fresh command
      // stack.
      PTEditorData data = new PTEditorData(null, null, screen, new AdapterFactoryEditingDomain(
          new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
          new WidgetFactory(), true);
      SelectDataElementForScreenDialog dialog = new SelectDataElementForScreenDialog(true, shell, data,
          DataElement.class.getSimpleName(), true, SWT.MULTI);
      // Without this, open would run its own event loop and the test would never reach the combo.
      dialog.setBlockOnOpen(false);
      dialog.open();
      List<PacScreenFieldTypeValues> expected = List.of(PacScreenFieldTypeValues._PF_KEY_LITERAL,
          PacScreenFieldTypeValues._PASSWORD_LITERAL, PacScreenFieldTypeValues._LI_ERR_LITERAL,
          PacScreenFieldTypeValues._ERR_MSG_LITERAL);
      for (int i = 0; i < expected.size(); i++) {
        dialog._cbbNSTD.select(i);
        // SWT's select sends no Selection event, so the listener that sets the field type is fired
        // by hand.
        dialog._cbbNSTD.notifyListeners(SWT.Selection, null);
        // The combo's text is the failure message, naming the entry that went wrong.
        assertEquals(expected.get(i), dialog.getFieldType(), dialog._cbbNSTD.getText());
      }
      dialog.close();
    } finally {
      shell.dispose();
    }
  }
}
