/*
 * Produces the icon and text for entities called by a Pacbase program, depending on whether the
 * editor data given at construction is editable. When it is editable, each entity is checked
 * against the editor's resolving paths. A resolved entity is decorated by its worst problem marker
 * and labelled through its wrapper, while an unresolved one gets an error overlay and a label
 * built from its proxy name. When it is read-only, the plain type image and the pacbase facet
 * label are used.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * Class to provide label for Pacbase Program calls
 * 
 * @see LabelProvider
 * 
 */
public class PacbaseCallLabelProvider extends LabelProvider {

  /** copyright */
  public static final String   copyright          = "Licensed Materials - Property of IBM" + "\n5725-H03" + "\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Single instances created once for the class and passed to the decorator in place of any kernel
   * data element, unit or aggregate, so those three kinds are drawn with the Pacbase type's icon
   * whatever their concrete class.
   */
  private static PacDataElement     _pacDataElement   = PacbaseFactory.eINSTANCE.createPacDataElement();

  private static PacDataUnit        _pacDataUnit      = PacbaseFactory.eINSTANCE.createPacDataUnit();

  private static PacDataAggregate   _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();

  private PTDecorator               _decorator        = PTDecorator.getInstance();

  /**
   * Supplies the editable flag and the resolving paths that both getImage and getText consult on
   * every call.
   */
  private PTEditorData              _editorData;

  private LinkLabel                 _labelLink;

  private String                    _label;

  /*
   * ------------------------------------------------------------------------
   * Constructors
   * ------------------------------------------------------------------------
   */

  /**
   * Constructs a PacbaseCallLabelProvider with a PTEditorData.
   * 
   * @param editorData
   *          the PTEditorData.
   */
  public PacbaseCallLabelProvider(PTEditorData editorData) {
    _editorData = editorData;
  }

  /*
   * ------------------------------------------------------------------------
   * Methods
   * ------------------------------------------------------------------------
   */

  /**
   * Returns the image for the specified element.
   * 
   * @param object
   *          an element of a specific index (column or row).
   * @return the image, or <b>null</b> if none.
   */
  public Image getImage(Object object) {
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    // overlay quadrant: bottom right
    int quadrant = IDecoration.BOTTOM_RIGHT;
    // An empty key means no overlay, which is what a read-only editor gets; severity stays -1
    // unless markers are read.
    String overlayKey = "";
    int severity = -1;

    if (object instanceof RadicalEntity) {
      RadicalEntity radicalObject = (RadicalEntity) object;
      if (_editorData.isEditable()) {
        if (radicalObject.isResolved(_editorData.getResolvingPaths())) {
          // Reads problem markers, including subtypes, on the entity's own resource only (depth
          // zero), and maps the highest severity to an overlay key.
          severity = radicalObject.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
          overlayKey = _decorator.getOverlayKey(severity);
        }
        else {
          // An entity that cannot be resolved against the editor's paths always shows the error
          // overlay, and its markers are not read.
          overlayKey = "error_ovr";
        }
      }
      if (radicalObject instanceof DataElement) {
        image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
      }
      else if (radicalObject instanceof DataUnit) {
        image = _decorator.decorateImage(_pacDataUnit, overlayKey, quadrant);
      }
      else if (radicalObject instanceof DataAggregate) {
        image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
      }
      else {
        // Other entity types are decorated from the entity itself.
        image = _decorator.decorateImage(radicalObject, overlayKey, quadrant);
      }
    }
    return image;
  }

  
  /**
   * Returns the text for the specified element.
   * 
   * @param object
   *          an element of a specific index (column or row).
   * @return the text for the specified element.
   */
  public String getText(Object object) {
    String label = "";
    if (object instanceof RadicalEntity) {
      RadicalEntity radicalObject = (RadicalEntity) object;
      // The EClass name selects the facet's label provider for this kind of entity.
      String type = radicalObject.eClass().getName();
      if (_editorData.isEditable()) {
        PTLocation location = PTModelManager.getLocation(radicalObject.getLocation());
        PTElement wrapper = null;
        if (location != null) {
          // A missing location leaves the wrapper null, which is then handled the same way as an
          // unresolved entity.
          wrapper = location.getWrapper(radicalObject, _editorData.getResolvingPaths());
        }
        if (wrapper != null) {
          PTFacet facet = PTModelManager.getFacet("pacbase");
          label = facet.getLabelProvider(type).getText(wrapper);
        }
        else {
          // The proxy name is the only parameter of the unresolved-resource message, so the label
          // still shows what the call points to.
          String[] array = new String[] { radicalObject.getProxyName() };
          label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
        }
      }
      else {
        // In a read-only editor no resolution is attempted, and the raw entity is labelled
        // directly.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        label = facet.getLabelProvider(type).getText(radicalObject);
      }
    }
    return label;
  }

  /**
   * Registers a listener so that assistive tools read the link's name as the given label followed
   * by its tooltip text. The label is fixed now, but the tooltip is fetched each time the name is
   * asked for, and each call adds another listener.
   */
  public void getAccessibility(LinkLabel lblink, String label) {
    final LinkLabel lbk = lblink;
    final String lbl = label;

    lblink.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = lbl + lbk.getToolTipText();

      }

    });

  }
}
