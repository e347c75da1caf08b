/*
 * Opens the composition table section that a FolderViewCompositionPage builds for a folder view.
 * Each test drives the section's widgets as a user would, either by ticking tree items through
 * tick or by pressing the first button of the section's button row. It then reads the view's
 * composition, a list of node codes. Each test first sets up a KernelEditorPlugin backed by an
 * in-memory PreferenceStore and stops it in finally, along with disposing the shell.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.FolderViewCompositionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.PacFolderViewComposition;

/** The composition page of a folder view: the nodes of its folder that are ticked. */
class FolderViewCompositionTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  /** Ticking a node and then its child keeps each path once in the composition. */
  @Test
  void tickingAChildKeepsItsParentOnce() throws Exception {
    // a table section reads its button position from the plug-in's preferences
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      // The tree built here is R with child N1, which has child N2, so ticking N2 touches a path
      // of three codes.
      PacRootNode root = FACTORY.createPacRootNode();
      root.setNodeCode("R");
      PacChildNode n1 = FACTORY.createPacChildNode();
      n1.setNodeCode("N1");
      PacChildNode n2 = FACTORY.createPacChildNode();
      n2.setNodeCode("N2");
      n1.getChildNodes().add(n2);
      root.getChildNodes().add(n1);
      PacFolder folder = FACTORY.createPacFolder();
      // The folder owns the root; the view reaches the nodes only through its folder.
      folder.setPacRootNode(root);
      PacFolderView view = FACTORY.createPacFolderView();
      view.setFolder(folder);

      PTFlatPageSection section = SectionFixture.open(shell, view, data -> {
        FolderViewCompositionPage page = new FolderViewCompositionPage(data);
        // Builds every section of the page; only the composition table section is handed back to
        // the fixture.
        page.createSectionsOnce();
        return page._compositionTableSection;
      });
      // The viewer is a private field, read through the fixture's reflection helper.
      CheckboxTreeViewer viewer = (CheckboxTreeViewer) SectionFixture.field(section, "_cctvCompositionViewer").get(section);
      tick(viewer, "N1");
      tick(viewer, "N2");
      // Traced: ticking N1 yields N1 and then its parent R; ticking N2 then adds only N2, since N1
      // and R are already present, giving N1, R, N2.
      assertEquals(List.of("N1", "R", "N2"), view.getComposition());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /** Select all on a view whose folder is not chosen yet selects nothing. */
  @Test
  void selectingAllWithoutAFolderSelectsNothing() throws Exception {
    KernelEditorPlugin plugin = KernelEditorPlugins.withPreferences(new PreferenceStore());
    Shell shell = new Shell(Display.getDefault());
    try {
      // No setFolder call, so the view has no folder and the section's tree has nothing to list.
      PacFolderView view = FACTORY.createPacFolderView();
      PTFlatPageSection section = SectionFixture.open(shell, view, data -> {
        FolderViewCompositionPage page = new FolderViewCompositionPage(data);
        page.createSectionsOnce();
        return page._compositionTableSection;
      });
      // The first entry of _pbButtons is taken to be the Select all button.
      Button selectAll = ((Button[]) SectionFixture.field(section, "_pbButtons").get(section))[0];
      // Sends the selection event that a click would; the button's listeners run synchronously
      // before the assertion.
      selectAll.notifyListeners(SWT.Selection, new Event());
      assertTrue(view.getComposition().isEmpty());
    } finally {
      shell.dispose();
      plugin.stop(null);
    }
  }

  /** Ticks the box of a node's tree item, as a click on it does. */
  private static void tick(CheckboxTreeViewer viewer, String nodeCode) {
    // The input is searched row by row for the node code; a code that matches no row ticks
    // nothing.
    for (Object node : (List<?>) viewer.getInput()) {
      if (((PacFolderViewComposition) node).get_nodeCode().equals(nodeCode)) {
        TreeItem item = (TreeItem) viewer.testFindItem(node);
        // setChecked changes only the widget; the viewer learns of the change only from the event
        // sent below.
        item.setChecked(true);
        Event event = new Event();
        event.item = item;
        // SWT.CHECK in detail marks the event as a checkbox toggle rather than a row selection,
        // which is the event CheckboxTreeViewer reacts to.
        event.detail = SWT.CHECK;
        viewer.getTree().notifyListeners(SWT.Selection, event);
      }
    }
  }
}
