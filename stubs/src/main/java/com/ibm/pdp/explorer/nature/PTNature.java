// Stand-in for the maker's design-explorer framework (not served by any registry): the design settings of a project (location, design path).
package com.ibm.pdp.explorer.nature;

import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * The design settings of an open workspace project: the location it belongs to (project
 * preference "location", the default location when unset) and its design path (the project, then
 * the open projects it references, nearest first).
 */
public class PTNature {

  /** Project preference naming the project's location. */
  public static final String _LOCATION = "location"; //$NON-NLS-1$

  private final IProject _project;

  private PTNature(IProject project) {
    _project = project;
  }

  /** The design settings of an open project of that name, or null. */
  public static PTNature getNature(String projectName) {
    if (projectName == null || projectName.length() == 0) {
      return null;
    }
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    return project.isOpen() ? new PTNature(project) : null;
  }

  /**
   * The design path of a project: its name, then the names of the open projects it references,
   * directly or not, breadth first, each once.
   */
  public static List<String> getPaths(String projectName) {
    List<String> paths = new ArrayList<String>();
    if (projectName == null || projectName.length() == 0) {
      return paths;
    }
    paths.add(projectName);
    for (int i = 0; i < paths.size(); i++) {
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(paths.get(i));
      if (!project.isOpen()) {
        continue;
      }
      try {
        for (IProject referenced : project.getReferencedProjects()) {
          if (referenced.isOpen() && !paths.contains(referenced.getName())) {
            paths.add(referenced.getName());
          }
        }
      } catch (CoreException e) {
        // a project whose description cannot be read adds nothing
      }
    }
    return paths;
  }

  /** The name of the location of the project. */
  public String getLocation() {
    return new ProjectScope(_project).getNode(PTExplorerPlugin._PREFERENCE_QUALIFIER).get(_LOCATION,
        PTLocation._DEFAULT_NAME);
  }
}
