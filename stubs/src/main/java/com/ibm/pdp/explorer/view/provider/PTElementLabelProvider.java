// Stand-in for the maker's design-explorer framework (not served by any registry): the label provider of explorer elements.
package com.ibm.pdp.explorer.view.provider;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

/**
 * Shows explorer elements (and entities) by the label provider of their facet and type, decorated
 * as the display mode asks (see {@link PTDecorator}) and with the overlay of their problems.
 */
public class PTElementLabelProvider extends LabelProvider {

  protected PTDecorator _decorator = PTDecorator.getInstance();

  protected int _displayMode;

  public PTElementLabelProvider() {
    this(PTDecorator._NAME);
  }

  public PTElementLabelProvider(int displayMode) {
    _displayMode = displayMode;
  }

  public void setDisplayMode(int displayMode) {
    _displayMode = displayMode;
  }

  @Override
  public String getText(Object object) {
    String text;
    if (object instanceof PTElement) {
      PTElement element = (PTElement) object;
      Document document = element.getDocument();
      PTFacetLabelProvider labelProvider = labelProvider(element);
      text = labelProvider != null && document != null ? labelProvider.getLabel(document) : element.getName();
    } else if (object instanceof RadicalEntity) {
      text = ((RadicalEntity) object).getName();
    } else {
      text = object == null ? "" : object.toString(); //$NON-NLS-1$
    }
    if (_displayMode != PTDecorator._NAME) {
      text = _decorator.decorateLabel(text, object, _displayMode);
    }
    if ((_displayMode & PTDecorator._STATE) != 0) {
      text = _decorator.decorateLabel(text, object);
    }
    return text;
  }

  @Override
  public Image getImage(Object object) {
    Image image = null;
    if (object instanceof PTElement) {
      PTElement element = (PTElement) object;
      PTFacet facet = element.getFacet();
      Document document = element.getDocument();
      if (facet != null && document != null) {
        image = facet.getImage(document.getType());
      }
      if (image != null) {
        int severity = element.getMaxSeverity(org.eclipse.core.resources.IMarker.PROBLEM);
        image = _decorator.decorateImage(image, _decorator.getOverlayKey(severity), IDecoration.BOTTOM_LEFT);
      }
    } else if (object instanceof RadicalEntity) {
      image = _decorator.decorateImage((RadicalEntity) object, "", IDecoration.BOTTOM_LEFT); //$NON-NLS-1$
    }
    if (image == null) {
      image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$
    }
    if ((_displayMode & PTDecorator._STATE) != 0) {
      image = _decorator.decorateImage(image, object);
    }
    return image;
  }

  private static PTFacetLabelProvider labelProvider(PTElement element) {
    PTFacet facet = element.getFacet();
    Document document = element.getDocument();
    return facet == null || document == null ? null : facet.getLabelProvider(document.getType());
  }
}
