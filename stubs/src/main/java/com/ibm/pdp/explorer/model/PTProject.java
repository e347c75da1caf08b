// Stand-in for the maker's design-explorer framework (not served by any registry): a design project of a location.
package com.ibm.pdp.explorer.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A workspace project indexed in a location.
 */
public class PTProject {

  private final IProject _project;

  PTProject(IProject project) {
    _project = project;
  }

  public String getName() {
    return _project.getName();
  }

  /** The highest severity of the project's markers of a type (and subtypes), -1 when none. */
  public int getMaxSeverity(String markerType) {
    try {
      return _project.isAccessible() ? _project.findMaxProblemSeverity(markerType, true, IResource.DEPTH_INFINITE) : -1;
    } catch (CoreException e) {
      return -1;
    }
  }

  @Override
  public String toString() {
    return getName();
  }
}
