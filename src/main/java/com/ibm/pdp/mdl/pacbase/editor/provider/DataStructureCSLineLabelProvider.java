/*
 * Supplies the label text and icon for each data-call line in a viewer, resolving the called
 * definition against the list of paths given at construction. getText names the called aggregate
 * through the pacbase facet's label provider, or reports it as unresolved or missing. getImage
 * shows a shared aggregate icon with an overlay for the worst problem severity found on the call
 * or its aggregate.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * LabelProvider for a DataCall
 */
public class DataStructureCSLineLabelProvider
  extends
    LabelProvider {

  /**
   * Data aggregate instance used to decorate data aggregate types
   */
  private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();

  /**
   * PTDecorator used to decorate elements
   */
  private PTDecorator             _decorator       = PTDecorator.getInstance();

  /**
   * List of relative application paths
   */
  private List                    _paths;

  /**
   * Constructor
   */
  public DataStructureCSLineLabelProvider(List paths) {
    super();
    // The paths are kept for marker checks, resolution and wrapper lookup.
    _paths = paths;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Image getImage(Object element) {
    // Non-DataCall elements, and calls whose definition is not an aggregate, keep this "unknown"
    // image.
    Image image = PTExplorerPlugin.getDefault().getImage("unknown");
    // decoration kind passed to the decorator
    int decorationKind = IDecoration.BOTTOM_RIGHT;
    String key = "";
    if ((element instanceof DataCall) ) {
     // check markers of the call
    	DataCall dataCall = (DataCall)element;
        int severity = dataCall.checkMarkers(false, false, _paths);
        key = _decorator.getOverlayKey(severity);
     DataDefinition definition = dataCall.getDataDefinition();
     if (definition instanceof DataAggregate) {
      // DEPTH_ZERO limits the check to problem markers on the definition's own resource, not its
      // children.
      int errorFatal = definition.findMaxProblemSeverity(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
      // The overlay reflects whichever is worse, the call's own markers or the aggregate's.
      severity = Math.max(severity, errorFatal);
      // decorate image
      key = _decorator.getOverlayKey(severity);
      // One static aggregate instance serves as the icon source, so every aggregate line shares
      // the same base image.
      image = _decorator.decorateImage(_pacDataAggregate, key, decorationKind);
     }
    }
    return image;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getText(Object element) {
    String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (element instanceof DataCall ) {
      DataDefinition definition = ((DataCall)element).getDataDefinition();
      if (definition instanceof DataAggregate) {
        // A resolved definition is wrapped from its location so the pacbase facet can produce the
        // same label it shows elsewhere.
        if (definition.isResolved(_paths)) {
          PTElement wrapper = PTModelManager.getLocation(definition.getLocation()).getWrapper(definition, _paths,null);
          text = PTModelManager.getFacet("pacbase").getLabelProvider().getText(wrapper);
        } else {
          // An unresolved definition shows its proxy name inside the unresolved-resource message.
          String[] parms = new String[]{definition.getProxyName()};
          text = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE,parms);
        }
      } else {
        // A null definition also lands here, since instanceof is false for null.
        text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
      }
    }
    return text;
  }

}
