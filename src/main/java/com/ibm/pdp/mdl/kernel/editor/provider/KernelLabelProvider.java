/*
 * Provides explorer images and text for documents whose type is one of four kernel data types:
 * data element, aggregate, union and unit. A document type string is mapped to a prototype EObject
 * built once by KernelFactory and cached in _eObjects. Decorated images come from the inherited
 * decorator, followed by the inheritance decoration. Native images come from the EMF item label
 * provider adapted from the prototype and resolved by ExtendedImageRegistry. Text is the document
 * name followed by its kernel facet property. getDocument, getMetaFacet, addInheritanceDecoration
 * and _decorator come from PTFacetLabelProvider.
 */
package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.explorer.editor.provider.PTFacetLabelProvider;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The kernel label provider.
 */
public class KernelLabelProvider
  extends PTFacetLabelProvider
{

  /** The Copyright. */
  public static final String copyright =
    "Licensed Materials - Property of Sample Vendor\n" +
    "5725-H03\n" +
    "(C) Copyright Sample Vendor 2010, 2015.   All rights reserved.\n" +
    "US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by " +
    "GSA ADP Schedule Contract with Sample Vendor";

  /** The _e objects. */
  private Map<String, EObject> _eObjects = null;

  /**
   * Gets the decorated image of the document behind the object.
   *
   * @param object the object
   * @param ovr the overlay key
   * @param quadrant the quadrant
   * @return the image
   */
  public Image getImage(Object object, String ovr, int quadrant) {
    // When the object has no meta document, the "unknown" image is returned undecorated.
    Document metaDocument = getDocument(object);
    Image image = null;
    image = PTExplorerPlugin.getDefault().getImage("unknown");
    if (metaDocument != null) {
      // A document type outside the four cached kinds also keeps the undecorated "unknown" image.
      EObject eObject = getEObject(metaDocument.getType());
      if (eObject != null) {
         image = _decorator.decorateImage(eObject, ovr, quadrant);
         image = addInheritanceDecoration(image, metaDocument);
      }
    }
    return image;
  }

  /**
   * Gets the text.
   *
   * @param object the object
   * @return the text
   */
  @Override
  public String getText(Object object) {
    String label = "";
    Document metaDocument = getDocument(object);
    if (metaDocument != null) {
      label = metaDocument.getName();
      Facet metaFacet = getMetaFacet(metaDocument, "kernel");
      if ((metaFacet != null) && (metaFacet.getProperty().length() > 0)) {
        // The property is appended after two spaces, so a document named CUST with property P is
        // shown as "CUST  P".
        label += "  " + metaFacet.getProperty();
      }
    }
    return label;
  }

  /**
   * Gets the native image descriptor.
   *
   * @param type the type
   * @return the native image descriptor
   */
  public ImageDescriptor getNativeImageDescriptor(String type) {
    // The prototype is adapted to IItemLabelProvider, and the image object it returns is turned
    // into a descriptor by ExtendedImageRegistry; with no adapter or unknown type the "unknown"
    // descriptor is kept.
    ImageDescriptor imageDesc = PTExplorerPlugin.getDefault().getImageDescriptor("unknown");
    EObject eObject = getEObject(type);
    if (eObject != null) {
      Object adapter = Platform.getAdapterManager().getAdapter(eObject, IItemLabelProvider.class);
      if (adapter instanceof IItemLabelProvider) {
         IItemLabelProvider provider = (IItemLabelProvider) adapter;
         Object url = provider.getImage(eObject);
         imageDesc = ExtendedImageRegistry.getInstance().getImageDescriptor(url);
      }
    }
    return imageDesc;
  }

  /**
   * Gets the native image.
   *
   * @param type the type
   * @return the native image
   */
  public Image getNativeImage(String type) {
    // Same lookup as getNativeImageDescriptor, but the registry yields an Image instead of a
    // descriptor.
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    EObject eObject = getEObject(type);
    if (eObject != null) {
      Object adapter = Platform.getAdapterManager().getAdapter(eObject, IItemLabelProvider.class);
      if (adapter instanceof IItemLabelProvider) {
         IItemLabelProvider provider = (IItemLabelProvider) adapter;
         Object url = provider.getImage(eObject);
         image = ExtendedImageRegistry.getInstance().getImage(url);
      }
    }
    return image;
  }

  /**
   * Gets the e object.
   *
   * @param type the type
   * @return the e object
   */
  private EObject getEObject(String type) {
    // The map is filled lazily on first call, keyed by the lower-case simple class names
    // "dataelement", "dataaggregate", "dataunion" and "dataunit"; lookups are exact, so the type
    // string must already be in lower case.
    if (_eObjects == null) {
      _eObjects = new HashMap<String, EObject>();
      EObject eObject = KernelFactory.eINSTANCE.createDataElement();
      _eObjects.put(DataElement.class.getSimpleName().toLowerCase(), eObject);
      eObject = KernelFactory.eINSTANCE.createDataAggregate();
      _eObjects.put(DataAggregate.class.getSimpleName().toLowerCase(), eObject);
      DataUnion du = KernelFactory.eINSTANCE.createDataUnion();
      _eObjects.put(DataUnion.class.getSimpleName().toLowerCase(), du);
      eObject = KernelFactory.eINSTANCE.createDataUnit();
      _eObjects.put(DataUnit.class.getSimpleName().toLowerCase(), eObject);
    }    
    // Every call returns the same cached prototype for a given type, and null for any other
    // string.
    EObject eObject = _eObjects.get(type);
    return eObject;
  }

}
