// Stand-in for EMF.Edit UI's image registry (not served by Maven Central): images of item providers.
package org.eclipse.emf.edit.ui.provider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.edit.provider.ComposedImage;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Turns the image objects that EMF.Edit item providers return (a {@link URL}, an EMF {@link URI},
 * an {@link ImageDescriptor}, an {@link Image} or a {@link ComposedImage} of those) into SWT
 * images and image descriptors. An image is made once per image object and kept for the life of
 * the application.
 */
public class ExtendedImageRegistry {

  private static final ExtendedImageRegistry INSTANCE = new ExtendedImageRegistry();

  private final Map<Object, Image> _images = new HashMap<>();

  public static ExtendedImageRegistry getInstance() {
    return INSTANCE;
  }

  /** The image of the image object, or null when it is null or not one of the known kinds. */
  public synchronized Image getImage(Object object) {
    if (object == null) {
      return null;
    }
    if (object instanceof Image) {
      return (Image) object;
    }
    Image image = _images.get(object);
    if (image == null || image.isDisposed()) {
      ImageDescriptor descriptor = getImageDescriptor(object);
      if (descriptor == null) {
        return null;
      }
      image = descriptor.createImage(false);
      if (image != null) {
        _images.put(object, image);
      }
    }
    return image;
  }

  /** The descriptor of the image object, or null when it is null or not one of the known kinds. */
  public ImageDescriptor getImageDescriptor(Object object) {
    if (object instanceof ImageDescriptor) {
      return (ImageDescriptor) object;
    }
    if (object instanceof Image) {
      return ImageDescriptor.createFromImage((Image) object);
    }
    if (object instanceof URL) {
      return ImageDescriptor.createFromURL((URL) object);
    }
    if (object instanceof URI) {
      try {
        return ImageDescriptor.createFromURL(new URL(((URI) object).toString()));
      } catch (MalformedURLException e) {
        return null;
      }
    }
    if (object instanceof ComposedImage) {
      return new ComposedImageDescriptor((ComposedImage) object);
    }
    return null;
  }

  /** Draws the images of a composed image, each at the point the composed image gives it. */
  private class ComposedImageDescriptor extends CompositeImageDescriptor {

    private final ComposedImage _composedImage;

    ComposedImageDescriptor(ComposedImage composedImage) {
      _composedImage = composedImage;
    }

    private List<CachedImageDataProvider> parts() {
      List<CachedImageDataProvider> parts = new ArrayList<>();
      for (Object part : _composedImage.getImages()) {
        ImageDescriptor descriptor = getImageDescriptor(part);
        if (descriptor != null) {
          parts.add(createCachedImageDataProvider(descriptor));
        }
      }
      return parts;
    }

    @Override
    protected void drawCompositeImage(int width, int height) {
      ComposedImage.Size size = new ComposedImage.Size();
      size.width = width;
      size.height = height;
      List<ComposedImage.Point> points = _composedImage.getDrawPoints(size);
      List<CachedImageDataProvider> parts = parts();
      for (int i = 0; i < parts.size() && i < points.size(); i++) {
        ComposedImage.Point point = points.get(i);
        drawImage(parts.get(i), point.x, point.y);
      }
    }

    @Override
    protected Point getSize() {
      List<ComposedImage.Size> sizes = new ArrayList<>();
      for (CachedImageDataProvider part : parts()) {
        ComposedImage.Size size = new ComposedImage.Size();
        size.width = part.getWidth();
        size.height = part.getHeight();
        sizes.add(size);
      }
      ComposedImage.Size size = _composedImage.getSize(sizes);
      return new Point(size.width, size.height);
    }

    @Override
    public boolean equals(Object other) {
      return other instanceof ComposedImageDescriptor
          && ((ComposedImageDescriptor) other)._composedImage.equals(_composedImage);
    }

    @Override
    public int hashCode() {
      return _composedImage.hashCode();
    }
  }
}
