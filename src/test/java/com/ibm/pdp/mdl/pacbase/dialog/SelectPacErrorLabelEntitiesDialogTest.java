/*
 * Builds the segment dialog for a new copybook named CPY that calls no data structure and checks
 * that it offers no segments.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The segment dialog of a copybook's selection page, for a copybook that calls no data structure. */
class SelectPacErrorLabelEntitiesDialogTest {

  @Test
  void copybookWithoutDataStructureOffersNoSegment() {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacCopybook copybook = PacbaseFactory.eINSTANCE.createPacCopybook();
      copybook.setName("CPY");
      // The editor data has no editor; the copybook is the entity the dialog reads.
      PTEditorData data = new PTEditorData(null, null, copybook, new AdapterFactoryEditingDomain(
          new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack()),
          new WidgetFactory(), true);
      SelectPacErrorLabelEntitiesDialog dialog = new SelectPacErrorLabelEntitiesDialog(shell, data, SWT.MULTI);
      // With no data structure to draw segments from, the list is empty.
      assertTrue(dialog.getInstances().isEmpty());
    } finally {
      // The shell is disposed even when the assertion fails.
      shell.dispose();
    }
  }
}
