package com.ibm.pdp.mdl.kernel.editor.plugin;

import org.eclipse.jface.preference.IPreferenceStore;

/** The plug-in of the tests, started without a platform: its preferences are the store given. */
public final class KernelEditorPlugins {

  private KernelEditorPlugins() {
  }

  /** Starts the plug-in with its preferences in the store; stop it with {@code stop(null)}. */
  public static KernelEditorPlugin withPreferences(IPreferenceStore store) {
    return new KernelEditorPlugin() {
      @Override
      public IPreferenceStore getPreferenceStore() {
        return store;
      }
    };
  }
}
