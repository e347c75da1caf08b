// Stand-in for the maker's design-explorer framework (not served by any registry): the problems of the entities, on their files' markers.
package com.ibm.pdp.explorer.model.marker;

import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.tool.PTResolver;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * The problems of an entity: the problem markers of its file whose location is the entity's URI
 * fragment (no location: the whole file, counted for the radical entity), and, when the resolving
 * mode resolves, its references that do not resolve to an entity of the paths. When the mode
 * records, those are written as design markers on the file.
 */
public class PTMarkerManager {

  /** Type of the markers the design checks write (a problem marker). */
  public static final String _DESIGN_MARKER = "com.ibm.pdp.explorer.design.marker"; //$NON-NLS-1$

  private PTMarkerManager() {
  }

  /**
   * Checks an entity.
   *
   * @param entity the entity (a radical entity or a line of one)
   * @param worst whether to return the worst severity found, else the first one
   * @param below whether the entities it contains count too
   * @param paths the projects its references may resolve in (null: any)
   * @param markers if not null, receives one Marker per problem
   * @return the severity (IMarker.SEVERITY_*), -1 when no problem
   */
  public static int checkMarkers(Entity entity, boolean worst, boolean below, List<String> paths, List<Marker> markers) {
    List<Marker> found = new ArrayList<Marker>();
    Resource resource = entity.eResource();
    IFile file = PTResourceManager.getFile(resource);

    // the problem markers of the file about the entity (and its contents)
    Marker.checkMarkers(entity, true, below, found);

    if (PTResolver.isMode(PTResolver._RESOLVE)) {
      List<EObject> checked = new ArrayList<EObject>();
      checked.add(entity);
      if (below) {
        for (TreeIterator<EObject> contents = entity.eAllContents(); contents.hasNext();) {
          checked.add(contents.next());
        }
      }
      for (EObject eObject : checked) {
        String location = resource == null ? null : resource.getURIFragment(eObject);
        for (String message : getUnresolved(eObject, paths)) {
          if (isFound(found, message, location)) {
            continue; // already recorded on the file
          }
          found.add(new Marker(message, IMarker.SEVERITY_ERROR, location));
          if (file != null && PTResolver.isMode(PTResolver._RECORD)) {
            record(file, location, message);
          }
        }
      }
    }

    int severity = -1;
    for (int i = 0; i < found.size(); i++) {
      int markerSeverity = found.get(i).getSeverity();
      if (i == 0 || worst && markerSeverity > severity) {
        severity = markerSeverity;
      }
    }
    if (markers != null) {
      markers.addAll(found);
    }
    return severity;
  }

  private static boolean isFound(List<Marker> found, String message, String location) {
    for (Marker marker : found) {
      if (message.equals(marker.getMessage()) && Objects.equals(location, marker.getLocation())) {
        return true;
      }
    }
    return false;
  }

  /** The messages of the plain references of an object that do not resolve (in the paths). */
  private static List<String> getUnresolved(EObject eObject, List<String> paths) {
    List<String> messages = new ArrayList<String>();
    for (EReference reference : eObject.eClass().getEAllReferences()) {
      if (reference.isContainment() || reference.isContainer() || reference.isDerived() || reference.isTransient()) {
        continue;
      }
      Object value = eObject.eGet(reference, true);
      if (reference.isMany()) {
        for (Iterator<?> values = ((List<?>) value).iterator(); values.hasNext();) {
          check(reference, values.next(), paths, messages);
        }
      } else {
        check(reference, value, paths, messages);
      }
    }
    return messages;
  }

  private static void check(EReference reference, Object value, List<String> paths, List<String> messages) {
    if (!(value instanceof InternalEObject)) {
      return;
    }
    InternalEObject target = (InternalEObject) value;
    if (target.eIsProxy()) {
      messages.add("Unresolved " + reference.getName() + ": " + target.eProxyURI().trimFragment().lastSegment()); //$NON-NLS-1$ //$NON-NLS-2$
      return;
    }
    URI uri = target.eResource() == null ? null : target.eResource().getURI();
    if (paths != null && uri != null && uri.isPlatformResource() && !paths.contains(uri.segment(1))) {
      messages.add("Not in the design path: " + reference.getName() + ": " + uri.lastSegment()); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /** Writes a design marker on the file, unless the same one is there. */
  private static void record(IFile file, String location, String message) {
    try {
      for (IMarker marker : file.findMarkers(_DESIGN_MARKER, false, IResource.DEPTH_ZERO)) {
        if (message.equals(marker.getAttribute(IMarker.MESSAGE, null))
            && (location == null ? marker.getAttribute(IMarker.LOCATION, null) == null
                : location.equals(marker.getAttribute(IMarker.LOCATION, null)))) {
          return;
        }
      }
      IMarker marker = file.createMarker(_DESIGN_MARKER);
      marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
      marker.setAttribute(IMarker.MESSAGE, message);
      if (location != null) {
        marker.setAttribute(IMarker.LOCATION, location);
      }
    } catch (CoreException e) {
      PTMessageManager.handleStackTrace(e);
    }
  }
}
