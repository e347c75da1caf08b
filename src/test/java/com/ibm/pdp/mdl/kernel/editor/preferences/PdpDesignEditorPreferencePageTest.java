/*
 * Opens the preference page twice on one in-memory store. The first opening checks the defaults;
 * the test then changes the check box and the combo, runs OK, and reads the store. The second
 * opening, a new page, checks that the values come back from the store. Each test gets a fresh
 * store, a plug-in whose preference store is that store, and a fresh shell. The shell is disposed
 * before the plug-in is stopped.
 */
package com.ibm.pdp.mdl.kernel.editor.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugins;

/**
 * The preference page shows the stored values, and OK stores what was changed so that the page
 * opened again shows it. The plug-in's store is an in-memory one here (no OSGi instance scope).
 */
class PdpDesignEditorPreferencePageTest {

  /**
   * Not backed by a file: values live only as long as this test instance, so every test starts
   * from an empty store.
   */
  private final PreferenceStore store = new PreferenceStore();

  private Shell shell;

  /**
   * Built by the helper so that getPreferenceStore answers the store above, which is where the
   * page's values show up after OK.
   */
  private KernelEditorPlugin plugin;

  @BeforeEach
  void startPlugin() {
    plugin = KernelEditorPlugins.withPreferences(store);
    shell = new Shell(Display.getDefault());
  }

  @AfterEach
  void stopPlugin() throws Exception {
    shell.dispose();
    plugin.stop(null);
  }

  /**
   * Each call builds a new page on a new composite under the shell, so a second page knows only
   * what the store holds. init gets no workbench.
   */
  private PdpDesignEditorPreferencePage open() {
    PdpDesignEditorPreferencePage page = new PdpDesignEditorPreferencePage();
    page.init(null);
    page.createControl(new Composite(shell, SWT.NONE));
    return page;
  }

  /** The first control of a kind in the page, in creation order (the page's own before its Defaults and Apply buttons). */
  private static <T extends Control> T find(Control control, Class<T> kind) {
    // Collects every match and takes the first; get(0) throws IndexOutOfBoundsException when the
    // page has no control of that kind.
    List<T> found = new ArrayList<>();
    collect(control, kind, found);
    return found.get(0);
  }

  /**
   * Checks the control itself before its children, so a parent that matches comes ahead of its
   * descendants.
   */
  private static <T extends Control> void collect(Control control, Class<T> kind, List<T> found) {
    if (kind.isInstance(control)) {
      found.add(kind.cast(control));
    }
    if (control instanceof Composite) {
      for (Control child : ((Composite) control).getChildren()) {
        collect(child, kind, found);
      }
    }
  }

  @Test
  void okKeepsTheChangedValuesForTheNextOpening() {
    PdpDesignEditorPreferencePage page = open();
    Button expanded = find(page.getControl(), Button.class);
    Combo position = find(page.getControl(), Combo.class);
    assertFalse(expanded.getSelection());
    // Before any OK the store already answers "false", so the default is in place once the page is
    // open.
    assertEquals("false", store.getString(PdpDesignEditorPreferencePage.EDITOR_EXPANDED_TREE_PREF));
    // The default position is R, and the combo offers exactly three positions.
    assertEquals(PdpDesignEditorPreferencePage.BUTTON_POSITION_R, position.getSelectionIndex());
    assertEquals(3, position.getItemCount());

    expanded.setSelection(true);
    // The position constants serve as combo indices, so the int stored after OK equals the index
    // selected here.
    position.select(PdpDesignEditorPreferencePage.BUTTON_POSITION_T);
    assertTrue(page.performOk());
    assertEquals("true", store.getString(PdpDesignEditorPreferencePage.EDITOR_EXPANDED_TREE_PREF));
    assertEquals(PdpDesignEditorPreferencePage.BUTTON_POSITION_T, store.getInt(PdpDesignEditorPreferencePage.BUTTON_POSITION_KEY));

    // A page built from scratch must show the check box selected and position T, read back from
    // the store.
    PdpDesignEditorPreferencePage again = open();
    assertTrue(find(again.getControl(), Button.class).getSelection());
    assertEquals(PdpDesignEditorPreferencePage.BUTTON_POSITION_T, find(again.getControl(), Combo.class).getSelectionIndex());
  }
}
