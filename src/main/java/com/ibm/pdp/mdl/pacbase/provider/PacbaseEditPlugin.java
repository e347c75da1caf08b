package com.ibm.pdp.mdl.pacbase.provider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

/**
 * The resource locator of the pacbase model's edit support. It runs inside the editor bundle,
 * which has no activator of its own for it, so EMF finds its resources beside this class: the
 * strings in plugin.properties, the images in icons/ (getImage("full/obj16/X") gives the URL of
 * icons/full/obj16/X.gif).
 */
public final class PacbaseEditPlugin extends EMFPlugin {

  public static final PacbaseEditPlugin INSTANCE = new PacbaseEditPlugin();

  private PacbaseEditPlugin() {
    super(new ResourceLocator[] {});
  }

  /** No bundle activator: the resources are located from this class's bundle. */
  @Override
  public ResourceLocator getPluginResourceLocator() {
    return null;
  }
}
