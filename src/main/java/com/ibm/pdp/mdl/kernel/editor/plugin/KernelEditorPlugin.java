package com.ibm.pdp.mdl.kernel.editor.plugin;

import com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPagesContributor;
import com.ibm.pdp.mdl.kernel.editor.page.section.extension.IPTFlatOverviewPageContributor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: preferences, the images shipped under icons/, and the page
 * contributions declared by other plug-ins for a facet and an entity type.
 */
public class KernelEditorPlugin extends AbstractUIPlugin {

  public static final String PLUGIN_ID = "com.ibm.pdp.mdl.kernel.editor"; //$NON-NLS-1$

  private static final String FLAT_EDITOR_PAGES = "flatEditorPages"; //$NON-NLS-1$

  private static final String FLAT_EDITOR_OVERVIEW_PAGE = "flatEditorOverviewPage"; //$NON-NLS-1$

  private static KernelEditorPlugin plugin;

  public KernelEditorPlugin() {
    plugin = this;
  }

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    plugin = null;
    super.stop(context);
  }

  public static KernelEditorPlugin getDefault() {
    return plugin;
  }

  /**
   * @return the image icons/<key>.png (or .gif) of the bundle, shared and disposed with the
   *         plug-in; null when the bundle has no such icon
   */
  public Image getImage(String key) {
    ImageRegistry registry = getImageRegistry();
    Image image = registry.get(key);
    if (image == null) {
      ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, "icons/" + key + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
      if (descriptor == null) {
        descriptor = imageDescriptorFromPlugin(PLUGIN_ID, "icons/" + key + ".gif"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      if (descriptor == null) {
        return null;
      }
      registry.put(key, descriptor);
      image = registry.get(key);
    }
    return image;
  }

  /**
   * @return the image with the overlay icon overlayKey drawn in the given quadrant
   *         (IDecoration.TOP_LEFT ...), kept under key
   */
  public Image decorateImage(Image image, String key, String overlayKey, int quadrant) {
    ImageRegistry registry = getImageRegistry();
    Image decorated = registry.get(key);
    if (decorated == null && image != null) {
      Image overlay = getImage(overlayKey);
      if (overlay == null) {
        return image;
      }
      registry.put(key, new DecorationOverlayIcon(image, ImageDescriptor.createFromImage(overlay), quadrant));
      decorated = registry.get(key);
    }
    return decorated == null ? image : decorated;
  }

  public List<IPTFlatPagesContributor> getFlatEditorPageExtensions(String facet, String type) {
    return getContributors(FLAT_EDITOR_PAGES, facet, type, IPTFlatPagesContributor.class);
  }

  public List<IPTFlatOverviewPageContributor> getFlatEditorOverviewPageExtensions(String facet, String type) {
    return getContributors(FLAT_EDITOR_OVERVIEW_PAGE, facet, type, IPTFlatOverviewPageContributor.class);
  }

  /** The instances of the "class" of each contribution made for this facet and entity type. */
  private <T> List<T> getContributors(String point, String facet, String type, Class<T> kind) {
    List<T> result = new ArrayList<T>();
    for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, point)) {
      if (facet != null && facet.equals(element.getAttribute("facet")) //$NON-NLS-1$
          && type != null && type.equals(element.getAttribute("type"))) { //$NON-NLS-1$
        try {
          Object contributor = element.createExecutableExtension("class"); //$NON-NLS-1$
          if (kind.isInstance(contributor)) {
            result.add(kind.cast(contributor));
          }
        } catch (CoreException e) {
          getLog().log(e.getStatus());
        }
      }
    }
    return result;
  }
}
