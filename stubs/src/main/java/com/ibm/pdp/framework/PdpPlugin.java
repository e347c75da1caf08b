// Stand-in for the maker's framework plug-in (not served by any registry): its shared preferences.
package com.ibm.pdp.framework;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The framework's plug-in object. It is not a bundle activator (the bundle has one already): its
 * preference store is the instance-scope preferences of the bundle that holds this class, the
 * same node as that bundle's own UI plug-in store, so a preference set on the design editor
 * preference page is seen here.
 */
public final class PdpPlugin {

  /** Qualifier of the preferences when this class is not loaded by an OSGi bundle. */
  private static final String DEFAULT_QUALIFIER = "com.ibm.pdp.framework"; //$NON-NLS-1$

  private static final PdpPlugin INSTANCE = new PdpPlugin();

  private IPreferenceStore _preferenceStore;

  private PdpPlugin() {
  }

  public static PdpPlugin getDefault() {
    return INSTANCE;
  }

  public synchronized IPreferenceStore getPreferenceStore() {
    if (_preferenceStore == null) {
      Bundle bundle = FrameworkUtil.getBundle(PdpPlugin.class);
      String qualifier = bundle != null ? bundle.getSymbolicName() : DEFAULT_QUALIFIER;
      _preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, qualifier);
    }
    return _preferenceStore;
  }
}
