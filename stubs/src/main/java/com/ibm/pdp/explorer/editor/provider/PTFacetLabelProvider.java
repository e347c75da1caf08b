// Stand-in for the maker's design-explorer framework (not served by any registry): the label provider of the entities of a facet.
package com.ibm.pdp.explorer.editor.provider;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;

/**
 * Shows the entities of a facet (explorer elements, their documents, or the entities themselves)
 * by their document: the name, with the facet's property, and the image of the type with the
 * overlay of the element's problems. A facet's contributor subclasses it for its own types.
 */
public class PTFacetLabelProvider extends LabelProvider {

  /** The overlay key of a document that refines another type (a meta type). */
  public static final String _INHERITED_OVERLAY = "inherited_ovr"; //$NON-NLS-1$

  protected PTDecorator _decorator = PTDecorator.getInstance();

  /** The document behind an object: of an element, a document itself, or of an entity's element. */
  protected Document getDocument(Object object) {
    if (object instanceof PTElement) {
      return ((PTElement) object).getDocument();
    }
    if (object instanceof Document) {
      return (Document) object;
    }
    if (object instanceof RadicalEntity) {
      PTLocation location = PTLocation.getSelected();
      PTElement element = location == null ? null : location.getWrapper((RadicalEntity) object, null);
      return element == null ? null : element.getDocument();
    }
    return null;
  }

  /** The facet of this name among the facets of a document, or null. */
  protected Facet getMetaFacet(Document document, String name) {
    if (document == null) {
      return null;
    }
    for (Facet facet : document.getFacets()) {
      if (facet.getName().equals(name)) {
        return facet;
      }
    }
    return null;
  }

  /** The label of a document: its name, then its property for the facet of its type, if any. */
  public String getLabel(Document document) {
    if (document == null) {
      return ""; //$NON-NLS-1$
    }
    String label = document.getName() == null ? "" : document.getName(); //$NON-NLS-1$
    for (Facet facet : document.getFacets()) {
      String property = facet.getProperty();
      if (property != null && property.startsWith("_")) { //$NON-NLS-1$
        // a type indexed by its enumerator name ("_G", see PTFacet) shows its code: G, blank for none
        property = "_None".equals(property) ? "" : property.substring(1); //$NON-NLS-1$
      }
      if (property != null && property.length() > 0) {
        return label + "  " + property; //$NON-NLS-1$
      }
    }
    return label;
  }

  @Override
  public String getText(Object object) {
    Document document = getDocument(object);
    if (document != null) {
      return getLabel(document);
    }
    if (object instanceof RadicalEntity) {
      return ((RadicalEntity) object).getName();
    }
    return object == null ? "" : object.toString(); //$NON-NLS-1$
  }

  @Override
  public Image getImage(Object object) {
    String overlayKey = ""; //$NON-NLS-1$
    if (object instanceof PTElement) {
      overlayKey = _decorator.getOverlayKey(((PTElement) object).getMaxSeverity(IMarker.PROBLEM));
    }
    return getImage(object, overlayKey, IDecoration.BOTTOM_LEFT);
  }

  /** The image of the object's type, with an overlay in a quadrant. */
  public Image getImage(Object object, String overlayKey, int quadrant) {
    Document document = getDocument(object);
    Image image = null;
    if (document != null) {
      PTFacet facet = object instanceof PTElement ? ((PTElement) object).getFacet() : null;
      image = facet == null ? null : facet.getImage(document.getType());
    }
    if (image == null) {
      image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$
    }
    image = _decorator.decorateImage(image, overlayKey, quadrant);
    return addInheritanceDecoration(image, document);
  }

  /** The image with the inheritance overlay when the document refines a meta type. */
  protected Image addInheritanceDecoration(Image image, Document document) {
    if (document != null && document.getMetaType() != null && document.getMetaType().length() > 0) {
      return _decorator.decorateImage(image, _INHERITED_OVERLAY, IDecoration.TOP_RIGHT);
    }
    return image;
  }
}
