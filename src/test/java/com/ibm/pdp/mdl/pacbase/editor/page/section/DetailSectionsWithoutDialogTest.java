package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Function;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.server.ServerDetailSection;

/**
 * The detail section of a screen or server that belongs to no dialog (map type none, no
 * transaction code: as a new one is), or of a folder that has no dialog folder, refreshes and shows
 * its own values, there being no dialog to inherit them from.
 */
class DetailSectionsWithoutDialogTest {

  private Shell shell;

  @BeforeEach
  void openShell() {
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void closeShell() {
    shell.dispose();
  }

  /** Refreshes the section opened on the entity; the map type combo shows the local none. */
  private void refreshShowsLocalMapType(RadicalEntity entity, Function<PTEditorData, PTFlatPageSection> section) throws Exception {
    PTFlatPageSection opened = SectionFixture.open(shell, entity, section);
    assertDoesNotThrow(() -> opened.refresh());
    Combo mapType = (Combo) SectionFixture.field(opened, "_cbbMapType").get(opened);
    assertEquals(PacMapTypeValues._NONE_LITERAL.getValue(), mapType.getSelectionIndex());
  }

  @Test
  void screenWithoutDialog() throws Exception {
    PacScreen screen = PacbaseFactory.eINSTANCE.createPacScreen();
    screen.setName("SC0001");
    refreshShowsLocalMapType(screen, ScreenDetailSection::new);
  }

  @Test
  void serverWithoutDialog() throws Exception {
    PacServer server = PacbaseFactory.eINSTANCE.createPacServer();
    server.setName("SV0001");
    refreshShowsLocalMapType(server, ServerDetailSection::new);
  }

  /** A folder with no dialog folder to inherit its types from: the variant is shown as unknown. */
  @Test
  void folderWithoutDialogFolder() throws Exception {
    PacFolder folder = PacbaseFactory.eINSTANCE.createPacFolder();
    folder.setName("FO0001");
    PTFlatPageSection opened = SectionFixture.open(shell, folder, FolderDetailSection::new);
    assertDoesNotThrow(() -> opened.refresh());
    Label cobolAndMap = (Label) SectionFixture.field(opened, "_lblCobolAndMap").get(opened);
    assertEquals(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN), cobolAndMap.getText());
  }
}
