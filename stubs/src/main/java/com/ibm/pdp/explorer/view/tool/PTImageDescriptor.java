// Stand-in for the maker's design-explorer framework (not served by any registry): an image with an overlay in one quadrant.
package com.ibm.pdp.explorer.view.tool;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A base image with an overlay drawn in one quadrant: {@link IDecoration#TOP_LEFT},
 * {@link IDecoration#TOP_RIGHT}, {@link IDecoration#BOTTOM_LEFT} or
 * {@link IDecoration#BOTTOM_RIGHT} (the default).
 */
public class PTImageDescriptor extends CompositeImageDescriptor {

  private final Image _baseImage;
  private final ImageDescriptor _overlay;
  private final int _quadrant;

  public PTImageDescriptor(Image baseImage, ImageDescriptor overlay, int quadrant) {
    _baseImage = baseImage;
    _overlay = overlay;
    _quadrant = quadrant;
  }

  @Override
  protected void drawCompositeImage(int width, int height) {
    if (_baseImage != null) {
      drawImage(createCachedImageDataProvider(_baseImage), 0, 0);
    }
    if (_overlay == null) {
      return;
    }
    ImageData overlayData = _overlay.getImageData(100);
    if (overlayData == null) {
      return;
    }
    int x;
    int y;
    switch (_quadrant) {
      case IDecoration.TOP_LEFT:
        x = 0;
        y = 0;
        break;
      case IDecoration.TOP_RIGHT:
        x = width - overlayData.width;
        y = 0;
        break;
      case IDecoration.BOTTOM_LEFT:
        x = 0;
        y = height - overlayData.height;
        break;
      default:
        x = width - overlayData.width;
        y = height - overlayData.height;
        break;
    }
    drawImage(createCachedImageDataProvider(_overlay), x, y);
  }

  @Override
  protected Point getSize() {
    if (_baseImage == null) {
      return new Point(16, 16);
    }
    return new Point(_baseImage.getBounds().width, _baseImage.getBounds().height);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof PTImageDescriptor)) {
      return false;
    }
    PTImageDescriptor other = (PTImageDescriptor) object;
    return _baseImage == other._baseImage && _quadrant == other._quadrant
        && (_overlay == null ? other._overlay == null : _overlay.equals(other._overlay));
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(_baseImage) * 31 + (_overlay == null ? 0 : _overlay.hashCode()) + _quadrant;
  }
}
