// Stand-in for the maker's design-explorer framework (not served by any registry): decorations of images and labels.
package com.ibm.pdp.explorer.view.tool;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Decorates the images and labels of the views and editors: a problem overlay (error, warning) in
 * a quadrant of an image, a read-only overlay, and the parts of a label a display mode asks for.
 * Decorated images are cached, so they must not be disposed by the callers.
 *
 * <p>Display modes: {@link #_NAME} the name alone; bits {@link #_PACKAGE} the package after the
 * name, {@link #_PROJECT} the project, {@link #_LABEL} the label; {@link #_STATE} the state of the
 * element (read-only).</p>
 */
public final class PTDecorator {

  public static final int _NAME = 1;
  public static final int _PACKAGE = 4;
  public static final int _PROJECT = 8;
  public static final int _LABEL = 16;
  public static final int _STATE = 64;

  public static final String _ERROR_OVERLAY = "error_ovr"; //$NON-NLS-1$
  public static final String _WARNING_OVERLAY = "warning_ovr"; //$NON-NLS-1$
  public static final String _READ_ONLY_OVERLAY = "readonly_ovr"; //$NON-NLS-1$

  private static final PTDecorator INSTANCE = new PTDecorator();

  private final Map<PTImageDescriptor, Image> _images = new HashMap<>();
  private ComposedAdapterFactory _adapterFactory;

  private PTDecorator() {
  }

  public static PTDecorator getInstance() {
    return INSTANCE;
  }

  /** The overlay of a marker severity: error, warning, or none (empty) for info and no marker. */
  public String getOverlayKey(int severity) {
    if (severity == IMarker.SEVERITY_ERROR) {
      return _ERROR_OVERLAY;
    }
    if (severity == IMarker.SEVERITY_WARNING) {
      return _WARNING_OVERLAY;
    }
    return ""; //$NON-NLS-1$
  }

  /** The image of a model object (from its item provider) with an overlay in a quadrant. */
  public Image decorateImage(EObject eObject, String overlayKey, int quadrant) {
    return decorateImage(getImage(eObject), overlayKey, quadrant);
  }

  /** An image with an overlay in a quadrant; the image itself for an empty key. */
  public Image decorateImage(Image image, String overlayKey, int quadrant) {
    if (image == null || overlayKey == null || overlayKey.length() == 0) {
      return image;
    }
    return overlay(image, getOverlay(overlayKey), quadrant);
  }

  /** An image with the state of an object (a read-only element, project or entity) at the top left. */
  public Image decorateImage(Image image, Object object) {
    if (image != null && isReadOnly(object)) {
      return overlay(image, getOverlay(_READ_ONLY_OVERLAY), IDecoration.TOP_LEFT);
    }
    return image;
  }

  /** A label with the parts of an object the display mode asks for. */
  public String decorateLabel(String label, Object object, int displayMode) {
    StringBuilder buffer = new StringBuilder(label == null ? "" : label); //$NON-NLS-1$
    Document document = object instanceof PTElement ? ((PTElement) object).getDocument() : null;
    RadicalEntity entity = object instanceof RadicalEntity ? (RadicalEntity) object : null;
    String entityLabel = document != null ? document.getLabel() : entity != null ? entity.getLabel() : null;
    if ((displayMode & _LABEL) != 0 && entityLabel != null && entityLabel.length() > 0) {
      buffer.append(" - ").append(entityLabel); //$NON-NLS-1$
    }
    String packageName = document != null ? document.getPackage() : entity != null ? entity.getPackage() : null;
    if ((displayMode & _PACKAGE) != 0 && packageName != null && packageName.length() > 0) {
      buffer.append(" (").append(packageName).append(')'); //$NON-NLS-1$
    }
    String project = document != null ? document.getProject() : entity != null ? entity.getProject() : null;
    if ((displayMode & _PROJECT) != 0 && project != null && project.length() > 0) {
      buffer.append(" [").append(project).append(']'); //$NON-NLS-1$
    }
    return buffer.toString();
  }

  /** A label with the state of an object (read-only). */
  public String decorateLabel(String label, Object object) {
    return isReadOnly(object) ? label + " <read-only>" : label; //$NON-NLS-1$
  }

  private static boolean isReadOnly(Object object) {
    IFile file = null;
    if (object instanceof PTElement) {
      file = ((PTElement) object).getFile();
    } else if (object instanceof PTProject) {
      return false;
    }
    return file != null && file.isReadOnly();
  }

  private Image getImage(EObject eObject) {
    if (eObject == null) {
      return null;
    }
    if (_adapterFactory == null) {
      _adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
      _adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
    }
    Object provider = _adapterFactory.adapt(eObject, IItemLabelProvider.class);
    Object image = provider instanceof IItemLabelProvider ? ((IItemLabelProvider) provider).getImage(eObject) : null;
    return image == null ? PTExplorerPlugin.getDefault().getImage("unknown") : ExtendedImageRegistry.getInstance().getImage(image); //$NON-NLS-1$
  }

  private static ImageDescriptor getOverlay(String overlayKey) {
    ImageDescriptor descriptor = PTExplorerPlugin.getDefault().getImageDescriptor(overlayKey);
    if (descriptor != null && !descriptor.equals(ImageDescriptor.getMissingImageDescriptor())) {
      return descriptor;
    }
    if (!PlatformUI.isWorkbenchRunning()) {
      return null;
    }
    ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
    if (_ERROR_OVERLAY.equals(overlayKey)) {
      return sharedImages.getImageDescriptor(ISharedImages.IMG_DEC_FIELD_ERROR);
    }
    if (_WARNING_OVERLAY.equals(overlayKey)) {
      return sharedImages.getImageDescriptor(ISharedImages.IMG_DEC_FIELD_WARNING);
    }
    return null;
  }

  private synchronized Image overlay(Image image, ImageDescriptor overlay, int quadrant) {
    if (overlay == null) {
      return image;
    }
    PTImageDescriptor descriptor = new PTImageDescriptor(image, overlay, quadrant);
    Image decorated = _images.get(descriptor);
    if (decorated == null || decorated.isDisposed()) {
      decorated = descriptor.createImage();
      _images.put(descriptor, decorated);
    }
    return decorated;
  }
}
