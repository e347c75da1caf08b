// Stand-in for the maker's design-explorer framework (not served by any registry): the explorer's plug-in services (not an OSGi activator).
package com.ibm.pdp.explorer.plugin;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The explorer's shared services: images by key, its preference store (instance scope) and its
 * log. The bundle that holds the explorer is the design editors bundle, whose activator is
 * KernelEditorPlugin; this class is a plain singleton.
 */
public class PTExplorerPlugin {

  /** The bundle holding the explorer (and the help contexts its callers name). */
  public static final String _PLUGIN_ID = "com.ibm.pdp.mdl.kernel.editor"; //$NON-NLS-1$

  /** Prefix of the help context ids. */
  public static final String _HELP_PLUGIN = _PLUGIN_ID;

  /** Qualifier of the explorer preferences. */
  public static final String _PREFERENCE_QUALIFIER = "com.ibm.pdp.explorer"; //$NON-NLS-1$

  /** Folder of the bundle where an image key is first looked for as key.png then key.gif. */
  private static final String _ICONS = "icons/"; //$NON-NLS-1$

  private static PTExplorerPlugin _default;

  private ImageRegistry _imageRegistry;

  private IPreferenceStore _preferenceStore;

  private PTExplorerPlugin() {
  }

  public static synchronized PTExplorerPlugin getDefault() {
    if (_default == null) {
      _default = new PTExplorerPlugin();
    }
    return _default;
  }

  /** The bundle holding this class, or null outside OSGi. */
  public Bundle getBundle() {
    return FrameworkUtil.getBundle(PTExplorerPlugin.class);
  }

  /** The image of a key, or null when none is known. Images belong to the registry. */
  public Image getImage(String key) {
    if (key == null) {
      return null;
    }
    ImageRegistry registry = getImageRegistry();
    Image image = registry.get(key);
    if (image == null) {
      ImageDescriptor descriptor = findImageDescriptor(key);
      if (descriptor == null) {
        return null;
      }
      registry.put(key, descriptor);
      image = registry.get(key);
    }
    return image;
  }

  /** The image descriptor of a key; the missing-image descriptor when none is known. */
  public ImageDescriptor getImageDescriptor(String key) {
    ImageDescriptor descriptor = key == null ? null : findImageDescriptor(key);
    return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
  }

  private synchronized ImageRegistry getImageRegistry() {
    if (_imageRegistry == null) {
      _imageRegistry = new ImageRegistry(Display.getDefault());
    }
    return _imageRegistry;
  }

  /**
   * Looks for icons/key.png or icons/key.gif in the bundle, then for the workbench's shared
   * image of the same meaning.
   */
  private ImageDescriptor findImageDescriptor(String key) {
    Bundle bundle = getBundle();
    if (bundle != null) {
      for (String extension : new String[] { ".png", ".gif" }) { //$NON-NLS-1$ //$NON-NLS-2$
        URL url = FileLocator.find(bundle, new Path(_ICONS + key + extension));
        if (url != null) {
          return ImageDescriptor.createFromURL(url);
        }
      }
    }
    String shared = getSharedImageName(key);
    if (shared != null && PlatformUI.isWorkbenchRunning()) {
      return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(shared);
    }
    return null;
  }

  private static String getSharedImageName(String key) {
    switch (key) {
      case "folder": //$NON-NLS-1$
      case "package": //$NON-NLS-1$
        return ISharedImages.IMG_OBJ_FOLDER;
      case "project": //$NON-NLS-1$
      case "location": //$NON-NLS-1$
        return ISharedImages.IMG_OBJ_PROJECT;
      case "location_closed": //$NON-NLS-1$
        return ISharedImages.IMG_OBJ_PROJECT_CLOSED;
      case "error": //$NON-NLS-1$
        return ISharedImages.IMG_OBJS_ERROR_TSK;
      case "warning": //$NON-NLS-1$
      case "warning2": //$NON-NLS-1$
        return ISharedImages.IMG_OBJS_WARN_TSK;
      case "error_ovr": //$NON-NLS-1$
        return ISharedImages.IMG_DEC_FIELD_ERROR;
      case "warning_ovr": //$NON-NLS-1$
        return ISharedImages.IMG_DEC_FIELD_WARNING;
      case "undo": //$NON-NLS-1$
        return ISharedImages.IMG_TOOL_UNDO;
      case "redo": //$NON-NLS-1$
        return ISharedImages.IMG_TOOL_REDO;
      case "PacAdd_11x11": //$NON-NLS-1$
        return ISharedImages.IMG_OBJ_ADD;
      case "move_up": //$NON-NLS-1$
        return ISharedImages.IMG_TOOL_UP;
      case "unknown": //$NON-NLS-1$
      case "entity_banner": //$NON-NLS-1$
        return ISharedImages.IMG_OBJ_ELEMENT;
      default:
        return null;
    }
  }

  /**
   * The explorer preferences (instance scope, saved on change by the store's users); in memory
   * when no platform runs (plain tests), which has no instance scope.
   */
  public synchronized IPreferenceStore getPreferenceStore() {
    if (_preferenceStore == null) {
      _preferenceStore = Platform.isRunning() ? new ScopedPreferenceStore(InstanceScope.INSTANCE, _PREFERENCE_QUALIFIER) : new PreferenceStore();
    }
    return _preferenceStore;
  }

  /** Logs a status in the bundle's log, or on standard error outside OSGi. */
  public void log(IStatus status) {
    Bundle bundle = getBundle();
    if (bundle != null) {
      ILog.of(bundle).log(status);
    } else {
      System.err.println(status.getMessage());
      if (status.getException() != null) {
        status.getException().printStackTrace();
      }
    }
  }
}
