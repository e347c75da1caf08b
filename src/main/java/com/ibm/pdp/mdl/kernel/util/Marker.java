package com.ibm.pdp.mdl.kernel.util;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com.ibm.pdp.mdl.kernel.Entity;

/**
 * A problem found on a line of an entity: a problem marker of the entity's file whose
 * {@link IMarker#LOCATION} is the URI fragment of the line it is about.
 */
public class Marker {

  private final String _message;

  private final int _severity;

  private final String _location;

  public Marker(String message, int severity, String location) {
    _message = message;
    _severity = severity;
    _location = location;
  }

  /** The marker read from a problem marker of a file. */
  public Marker(IMarker marker) {
    this(marker.getAttribute(IMarker.MESSAGE, ""), marker.getAttribute(IMarker.SEVERITY, -1), //$NON-NLS-1$
        marker.getAttribute(IMarker.LOCATION, null));
  }

  public String getMessage() {
    return _message;
  }

  /** {@link IMarker#SEVERITY_INFO}, {@link IMarker#SEVERITY_WARNING} or {@link IMarker#SEVERITY_ERROR}. */
  public int getSeverity() {
    return _severity;
  }

  /** The URI fragment of the line the marker is about, or null for the whole entity. */
  public String getLocation() {
    return _location;
  }

  /** The text shown for the marker (one line of a tooltip). */
  public String displayMarker() {
    return _message == null ? "" : _message; //$NON-NLS-1$
  }

  @Override
  public String toString() {
    return displayMarker();
  }

  /**
   * The severity of the problem markers of the entity's file that are about the entity (and, with
   * {@code below}, about the lines it contains): the worst one, or with {@code worst} false the one
   * of the first marker found; -1 when there is none.
   *
   * @param entity a radical entity or one of its lines
   * @param worst whether the worst severity is returned, else the first one
   * @param below whether markers on the lines contained in the entity count
   * @param markers when not null, receives the markers found
   */
  public static int checkMarkers(Entity entity, boolean worst, boolean below, List<Marker> markers) {
    Resource resource = entity.eResource();
    if (resource == null || !resource.getURI().isPlatformResource()) {
      return -1;
    }
    IFile file;
    try {
      file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
    } catch (IllegalStateException e) {
      // no workspace
      return -1;
    }
    if (!file.exists()) {
      return -1;
    }
    String fragment = resource.getURIFragment(entity);
    boolean radical = EcoreUtil.getRootContainer(entity) == entity;
    int severity = -1;
    try {
      for (IMarker iMarker : file.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO)) {
        Marker marker = new Marker(iMarker);
        if (marker.isAbout(fragment, radical, below)) {
          if (severity == -1 || worst && marker.getSeverity() > severity) {
            severity = marker.getSeverity();
          }
          if (markers != null) {
            markers.add(marker);
          }
        }
      }
    } catch (CoreException e) {
      return -1;
    }
    return severity;
  }

  /** Whether the marker is about the line at {@code fragment} (or one of its contents). */
  boolean isAbout(String fragment, boolean radical, boolean withContents) {
    if (_location == null || _location.length() == 0) {
      // A marker without location is about the whole entity.
      return radical;
    }
    if (_location.equals(fragment)) {
      return true;
    }
    if (!withContents) {
      return false;
    }
    return radical || _location.startsWith(fragment + "/") || _location.startsWith(fragment + "@"); //$NON-NLS-1$ //$NON-NLS-2$
  }
}
