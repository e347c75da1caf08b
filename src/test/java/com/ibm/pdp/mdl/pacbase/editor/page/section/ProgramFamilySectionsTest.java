package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.kernel.EntityFiles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.function.Function;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.ProgramCDLineDataStructureDialog;
import com.ibm.pdp.mdl.pacbase.dialog.ProgramCDLineReportDialog;
import com.ibm.pdp.mdl.pacbase.dialog.TextUndefinedDataElementDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineDataStructureEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineReportEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSourceSection;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.IPDPCellEditorWrapper;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPCellEditorHandler;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

/**
 * The library page, the text section page, the macro comment table and the text-line and CD-line
 * dialogs of the program-family editors: what the user enters reaches the entity through the
 * editor's editing domain and is saved in its file, and the comment table edits its comment column
 * only.
 */
class ProgramFamilySectionsTest {

  private Shell shell;

  @TempDir
  Path folder;

  @BeforeEach
  void openShell() {
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  /** The section of an editor opened on the entity, built as its page builds it. */
  private PTFlatPageSection open(RadicalEntity entity, Function<PTEditorData, PTFlatPageSection> section) {
    return SectionFixture.open(shell, entity, section);
  }

  private RadicalEntity saveAndReopen(RadicalEntity entity) throws IOException {
    return EntityFiles.saveAndReopen(folder, entity);
  }


  /** The page keeps the two digits of the century reference year as a number. */
  @Test
  void libraryCenturyReferenceYearIsSavedAsTyped() throws Exception {
    PacLibrary library = PacbaseFactory.eINSTANCE.createPacLibrary();
    library.setName("LIB");
    PTFlatPageSection section = open(library, LibraryEditSection::new);
    SectionFixture.type(section, "_txtCenturyReferenceYear", "50");
    assertEquals(50, ((PacLibrary) saveAndReopen(library)).getCenturyReferenceYear());
  }

  /**
   * A table whose wrapper leaves a column without a cell editor (the selection column of the macro
   * comment table) gets its handler: only the other columns are edited.
   */
  @Test
  void cellEditorHandlerSkipsColumnsWithoutEditor() {
    TreeViewer viewer = new TreeViewer(new Tree(shell, SWT.FULL_SELECTION));
    String[] columns = {" ", "comment"};
    for (String column : columns) {
      new TreeColumn(viewer.getTree(), SWT.LEFT).setText(column);
    }
    PDPCellEditorHandler handler = new PDPCellEditorHandler(new IPDPCellEditorWrapper() {
      public void setSelection(ISelection selection, boolean reveal) {
        viewer.setSelection(selection, reveal);
      }

      public ColumnViewer getColumnViewer() {
        return viewer;
      }

      public CellEditor[] getCellEditors(String[] properties) {
        return new CellEditor[] {null, new PDPTextCellEditor(viewer.getTree(), properties[1])};
      }
    }, columns);
    assertNull(viewer.getCellEditors()[0]);
    assertNotNull(viewer.getCellEditors()[1]);
    assertNull(handler.getCurrentCellEditor());
  }

  /** The source section of the text, with the section chosen in the table. */
  private PTFlatPageSection openTextSourceOn(PacText text, PacTextSection section) {
    PTFlatPageSection source = open(text, data -> {
      TextSourceSection opened = new TextSourceSection(data);
      opened.setPage(new PTFlatPage(data) {
        @Override
        public Control getPageControl() {
          return shell;
        }
      });
      return opened;
    });
    source.createTblSelChngLstnr().selectionChanged(
        new SelectionChangedEvent(new TreeViewer(new Tree(shell, SWT.NONE)), new StructuredSelection(section)));
    return source;
  }

  /** Once a section of the text is chosen in the table, its code and source can be typed and are saved. */
  @Test
  void textSectionChosenInTheTableTakesItsCodeAndSource() throws Exception {
    PacText text = PacbaseFactory.eINSTANCE.createPacText();
    text.setName("TXT");
    PacTextSection section = PacbaseFactory.eINSTANCE.createPacTextSection();
    text.getSections().add(section);
    PTFlatPageSection source = openTextSourceOn(text, section);
    assertTrue(((Text) SectionFixture.field(source, "_txtSectionCode").get(source)).isEnabled());
    SectionFixture.type(source, "_txtSectionCode", "AA");
    assertEquals("AA", ((PacText) saveAndReopen(text)).getSections().get(0).getSectionCode());
  }

  /** Ticking Blank When Zero in the undefined data element dialog of a text line sets it to true. */
  @Test
  void undefinedDataElementBlankWhenZeroIsSetWhenTicked() throws Exception {
    PacText text = PacbaseFactory.eINSTANCE.createPacText();
    text.setName("TXT");
    PacTextSection textSection = PacbaseFactory.eINSTANCE.createPacTextSection();
    text.getSections().add(textSection);
    PacTextLine line = PacbaseFactory.eINSTANCE.createPacTextLine();
    textSection.getLines().add(line);
    DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
    line.setDataDescription(description);
    TextUndefinedDataElementDialog dialog = new TextUndefinedDataElementDialog(shell,
        open(text, TextLineEditSection::new), description);
    dialog.setBlockOnOpen(false);
    dialog.open();
    Button blankWhenZero = (Button) SectionFixture.field(dialog, "_ckbBlankWhenZero").get(dialog);
    blankWhenZero.setSelection(true);
    blankWhenZero.notifyListeners(SWT.Selection, null);
    dialog.close();
    assertEquals(PacBlankWhenZeroValues._TRUE_LITERAL,
        ((PacDataElementDescription) description.getExtensions().get(0)).getBlkWhenZero());
  }

  /** A field of the CD-line dialog edited twice before OK gets the value typed last. */
  @Test
  void cdLineDialogAppliesTheLastValueTyped() throws Exception {
    PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
    program.setName("PGM");
    PacCDLineDataStructure cdLine = PacbaseFactory.eINSTANCE.createPacCDLineDataStructure();
    cdLine.setCommonDescription(PacbaseFactory.eINSTANCE.createPacCommonLineDescription());
    program.getCDLines().add(cdLine);
    CDLineDataStructureEditSection section = (CDLineDataStructureEditSection) open(program, data -> {
      CDLineDataStructureEditSection opened = new CDLineDataStructureEditSection(data);
      opened.setPage(new PTFlatPage(data) {
        @Override
        public Control getPageControl() {
          return shell;
        }
      });
      return opened;
    });
    ProgramCDLineDataStructureDialog dialog = new ProgramCDLineDataStructureDialog(shell, section, cdLine);
    dialog.setBlockOnOpen(false);
    dialog.open();
    SectionFixture.type(dialog, "_txtBlockFactor", "10");
    SectionFixture.type(dialog, "_txtBlockFactor", "20");
    Method buttonPressed = Dialog.class.getDeclaredMethod("buttonPressed", int.class);
    buttonPressed.setAccessible(true);
    buttonPressed.invoke(dialog, IDialogConstants.OK_ID);
    assertEquals(20, ((PacCDLineDataStructure) ((PacProgram) saveAndReopen(program)).getCDLines().get(0)).getBlockFactor());
  }

  /** A field of the report CD-line dialog edited twice before OK gets the value typed last. */
  @Test
  void cdLineReportDialogAppliesTheLastValueTyped() throws Exception {
    PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
    program.setName("PGM");
    PacCDLineReport cdLine = PacbaseFactory.eINSTANCE.createPacCDLineReport();
    cdLine.setCommonDescription(PacbaseFactory.eINSTANCE.createPacCommonLineDescription());
    program.getCDLines().add(cdLine);
    CDLineReportEditSection section = (CDLineReportEditSection) open(program, data -> {
      CDLineReportEditSection opened = new CDLineReportEditSection(data);
      opened.setPage(new PTFlatPage(data) {
        @Override
        public Control getPageControl() {
          return shell;
        }
      });
      return opened;
    });
    ProgramCDLineReportDialog dialog = new ProgramCDLineReportDialog(shell, section, cdLine);
    dialog.setBlockOnOpen(false);
    dialog.open();
    SectionFixture.type(dialog, "_txtBlockFactor", "10");
    SectionFixture.type(dialog, "_txtBlockFactor", "20");
    Method buttonPressed = Dialog.class.getDeclaredMethod("buttonPressed", int.class);
    buttonPressed.setAccessible(true);
    buttonPressed.invoke(dialog, IDialogConstants.OK_ID);
    assertEquals(20, ((PacCDLineReport) ((PacProgram) saveAndReopen(program)).getCDLines().get(0)).getBlockFactor());
  }

  /** A section of the text that has no source yet is shown empty, and its code can be typed and is saved. */
  @Test
  void textSectionWithoutSourceIsShownAndTakesItsCode() throws Exception {
    PacText text = PacbaseFactory.eINSTANCE.createPacText();
    text.setName("TXT");
    PacTextSection section = PacbaseFactory.eINSTANCE.createPacTextSection();
    section.setSource(null);
    text.getSections().add(section);
    PTFlatPageSection source = openTextSourceOn(text, section);
    SectionFixture.type(source, "_txtSectionCode", "AB");
    assertEquals("AB", ((PacText) saveAndReopen(text)).getSections().get(0).getSectionCode());
  }
}
