/*
 * Each test builds a named pacbase entity, opens one edit section of it through SectionFixture and
 * types a value into one of the section's text fields. It then saves the entity to a file in a
 * per-test temporary folder, reads it back and checks the matching attribute of the reopened copy.
 * The folder, server, folder view and communication monitor tests first save the dialog-level
 * entity they point to in its own file with store. A fresh Shell is created before every test and
 * disposed after it, and every section is built under it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.kernel.EntityFiles;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Function;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.communicationmonitor.CommunicationMonitorEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogComplementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogcommunicationmonitor.DialogCommunicationMonitorEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolder.DialogFolderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolderview.DialogFolderViewEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver.DialogServerComplementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folderview.FolderViewEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.ServerEditSection;

/**
 * What is typed into a field of the definition or complement page of a dialog, server, folder or
 * communication monitor reaches the entity when the field loses the focus (through the editor's
 * editing domain) and is saved in its file. (Filling the fields of a reopened editor lists the
 * workspace's projects, which plain tests have not.)
 */
class DialogEntitySectionsTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  /**
   * Parent of every section a test opens; replaced before and disposed after each test, so no
   * widget outlives its test.
   */
  private Shell shell;

  /**
   * JUnit creates and deletes this directory for each test, and both store and saveAndReopen write
   * their files into it, so no file carries over from one test to the next.
   */
  @TempDir
  Path folder;

  @BeforeEach
  void openShell() {
    // Display.getDefault creates the display on first use and makes the calling thread its UI
    // thread, so every widget in these tests must be touched from the test thread.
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

  /** The files the entities are saved in, as the workspace's one resource set holds them. */
  private final ResourceSet files = EntityFiles.resourceSet();

  /** Saves the entity as its file <NAME>.<type>. */
  private <E extends RadicalEntity> E store(E entity) throws IOException {
    // The file name is the entity's name plus its EClass name in lower case. For example, name SV
    // with an EClass named PacDialogServer gives SV.pacdialogserver inside the temporary folder.
    URI uri = URI.createFileURI(folder.resolve(entity.getName() + "." + entity.eClass().getName().toLowerCase()).toString());
    // Created in the shared files set, so the entity belongs to a resource of that set before any
    // other entity refers to it.
    Resource resource = files.createResource(uri);
    resource.getContents().add(entity);
    // Passing null uses EMF's default save options; an I/O failure surfaces as the IOException the
    // tests declare.
    resource.save(null);
    // Returned as given, so the call can be nested inside the setter of the entity that refers to
    // it.
    return entity;
  }

  private RadicalEntity saveAndReopen(RadicalEntity entity) throws IOException {
    return EntityFiles.saveAndReopen(folder, entity);
  }


  /** Types into the field of the section, saves the entity and reads its file back. */
  @SuppressWarnings("unchecked")
  private <E extends RadicalEntity> E enterSaveReopen(E entity, Function<PTEditorData, PTFlatPageSection> section,
      String field, String value) throws Exception {
    // The section is opened and typed into before the save, so the saved file holds whatever the
    // section committed to the entity.
    SectionFixture.type(open(entity, section), field, value);
    // The cast is unchecked: a reopened object of another class would fail only with a
    // ClassCastException where the caller assigns it.
    return (E) saveAndReopen(entity);
  }

  /**
   * Gives the entity the name that store uses for its file name and a label built from it; for
   * example, DL gets the label "Label of DL".
   */
  private static <E extends RadicalEntity> E named(E entity, String name) {
    entity.setName(name);
    entity.setLabel("Label of " + name);
    return entity;
  }

  @Test
  void dialogComplementOptions() throws Exception {
    PacDialog dialog = enterSaveReopen(named(FACTORY.createPacDialog(), "DL"), DialogComplementEditSection::new, "_txtOptions", "OPTS");
    assertEquals("OPTS", dialog.getOptions());
  }

  @Test
  void dialogServerErrorFileExternalName() throws Exception {
    PacDialogServer server = enterSaveReopen(named(FACTORY.createPacDialogServer(), "SV"), DialogServerComplementEditSection::new,
        "_txtErrorMessageFileExternalName", "ERRF");
    assertEquals("ERRF", server.getErrorMessageFileExternalName());
  }

  @Test
  void dialogFolderExternalName() throws Exception {
    PacDialogFolder dialogFolder = enterSaveReopen(named(FACTORY.createPacDialogFolder(), "DF"), DialogFolderEditSection::new,
        "_txtExternalName", "DFEXT");
    assertEquals("DFEXT", dialogFolder.getExternalName());
  }

  @Test
  void dialogFolderViewPrefixClass() throws Exception {
    PacDialogFolderView view = enterSaveReopen(named(FACTORY.createPacDialogFolderView(), "DV"), DialogFolderViewEditSection::new,
        "_txtPrefixClass", "PX");
    assertEquals("PX", view.getPrefixClass());
  }

  @Test
  void dialogCommunicationMonitorTransactionCode() throws Exception {
    PacDialogCommunicationMonitor monitor = enterSaveReopen(named(FACTORY.createPacDialogCommunicationMonitor(), "DC"),
        DialogCommunicationMonitorEditSection::new, "_txtTransactionCode", "TRX1");
    assertEquals("TRX1", monitor.getTransactionCode());
  }

  @Test
  void communicationMonitorExternalName() throws Exception {
    PacCommunicationMonitor monitor = named(FACTORY.createPacCommunicationMonitor(), "DC01");
    // The dialog communication monitor is saved in its own file first, so the monitor being edited
    // refers to an entity that already has a file when it is saved.
    monitor.setPacDialogCommunicationMonitor(store(named(FACTORY.createPacDialogCommunicationMonitor(), "DC")));
    monitor = enterSaveReopen(monitor, CommunicationMonitorEditSection::new, "_txtExternalName", "CMEXT");
    assertEquals("CMEXT", monitor.getExternalName());
  }

  @Test
  void serverServiceName() throws Exception {
    PacServer server = named(FACTORY.createPacServer(), "SVR001");
    // As with the monitor, the dialog server gets its own file before the server refers to it.
    server.setDialog(store(named(FACTORY.createPacDialogServer(), "SV")));
    // The value typed into _txtMapName is expected back as the server's external name.
    server = enterSaveReopen(server, ServerEditSection::new, "_txtMapName", "SRVSVC");
    assertEquals("SRVSVC", server.getServerExternalName());
  }

  @Test
  void folderExternalName() throws Exception {
    PacFolder pacFolder = named(FACTORY.createPacFolder(), "DFR001");
    pacFolder.setPacDialogFolder(store(named(FACTORY.createPacDialogFolder(), "DF")));
    pacFolder = enterSaveReopen(pacFolder, FolderEditSection::new, "_txtExternalName", "FEXT");
    assertEquals("FEXT", pacFolder.getExternalName());
  }

  @Test
  void folderViewPrefixClass() throws Exception {
    PacFolderView view = named(FACTORY.createPacFolderView(), "DVV001");
    view.setPacDialogFolderView(store(named(FACTORY.createPacDialogFolderView(), "DV")));
    view = enterSaveReopen(view, FolderViewEditSection::new, "_txtPrefix", "PY");
    assertEquals("PY", view.getPrefixClass());
  }

  @Test
  void folderViewInheritedPrefixLeftUnchangedStaysInherited() throws Exception {
    PacFolderView view = named(FACTORY.createPacFolderView(), "DVV002");
    PacDialogFolderView dialogView = named(FACTORY.createPacDialogFolderView(), "DW");
    // PZ is set on the dialog view before it is stored, so its saved file carries the prefix the
    // folder view inherits.
    dialogView.setPrefixClass("PZ");
    view.setPacDialogFolderView(store(dialogView));
    // the field shows the dialog's prefix; the user enters it and leaves it as it is
    view = enterSaveReopen(view, FolderViewEditSection::new, "_txtPrefix", "PZ");
    // Empty rather than PZ: the test expects that typing the value already inherited from the
    // dialog view does not copy it into the folder view.
    assertEquals("", view.getPrefixClass());
  }
}
