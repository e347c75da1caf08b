/*
 * Starts with a report whose table size is "50" and opens its definition section on it. It
 * unchecks the table size box as a click would, then checks that the box stays unchecked and that
 * the saved table size is the empty string.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.EntityFiles;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.ReportEditSection;

/**
 * The report definition page: unchecking "using category table to control" clears the table size
 * (a text attribute), so the box shows unchecked again after reopening.
 */
class ReportTableSizeTest {

  @TempDir
  Path folder;

  @Test
  void uncheckingTheTableSizeBoxClearsTheSavedTableSize() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    try {
      PacReport report = PacbaseFactory.eINSTANCE.createPacReport();
      report.setName("RPT");
      report.setTableSize("50");
      PTFlatPageSection section = SectionFixture.open(shell, report, ReportEditSection::new);
      // Refresh fills the controls from the report, so the box starts out showing the size "50".
      section.refresh();
      Button box = (Button) SectionFixture.field(section, "_chkTableSize").get(section);
      box.setSelection(false);
      // In SWT, setSelection alone fires no event, so the Selection event is sent by hand to run
      // the section's listener.
      box.notifyListeners(SWT.Selection, new Event());
      assertFalse(box.getSelection());
      // The expected value is the empty string, not null.
      assertEquals("", ((PacReport) EntityFiles.saveAndReopen(folder, report)).getTableSize());
    } finally {
      shell.dispose();
    }
  }
}
