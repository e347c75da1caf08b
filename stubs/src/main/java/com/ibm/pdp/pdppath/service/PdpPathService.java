// Stand-in for the maker's generation-path plug-in (not served by any registry): generation root folders of projects.
package com.ibm.pdp.pdppath.service;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The generation root folder of a project (the folder that generated files go under, prefixed to
 * their project-relative folder), kept in the project's preferences
 * ({@code .settings/com.ibm.pdp.pdppath.prefs}), and the nature that marks generation projects.
 */
public final class PdpPathService {

  /** Qualifier of the project preferences. */
  public static final String QUALIFIER = "com.ibm.pdp.pdppath"; //$NON-NLS-1$

  /** Key of the generation root folder in the project preferences. */
  public static final String GEN_ROOT_FOLDER_KEY = "genRootFolder"; //$NON-NLS-1$

  /** Id of {@link PdpPathNature}: the bundle's symbolic name + {@code ".pdpPathNature"}. */
  public static final String NATURE_ID = bundleName() + ".pdpPathNature"; //$NON-NLS-1$

  private PdpPathService() {
  }

  /**
   * The generation root folder of the workspace project of that name; empty when none is set or
   * when there is no such open project.
   */
  public static String getGenRootFolder(String projectName) {
    IProject project = getProject(projectName);
    if (project == null || !project.isOpen()) {
      return ""; //$NON-NLS-1$
    }
    return new ProjectScope(project).getNode(QUALIFIER).get(GEN_ROOT_FOLDER_KEY, ""); //$NON-NLS-1$
  }

  /** Sets (empty or null: removes) the generation root folder of an open project. */
  public static void setGenRootFolder(IProject project, String folder) {
    if (project == null || !project.isOpen()) {
      return;
    }
    IEclipsePreferences node = new ProjectScope(project).getNode(QUALIFIER);
    if (folder == null || folder.trim().length() == 0) {
      node.remove(GEN_ROOT_FOLDER_KEY);
    } else {
      node.put(GEN_ROOT_FOLDER_KEY, folder.trim());
    }
    try {
      node.flush();
    } catch (BackingStoreException e) {
      log(new Status(IStatus.ERROR, QUALIFIER, "Cannot save the generation root folder of " + project.getName(), e)); //$NON-NLS-1$
    }
  }

  /** Adds the generation nature to an open project that does not have it yet. */
  public static void createNature(IProject project) {
    if (project == null || !project.isOpen()) {
      return;
    }
    try {
      if (project.hasNature(NATURE_ID)) {
        return;
      }
      IProjectDescription description = project.getDescription();
      String[] natures = description.getNatureIds();
      String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
      newNatures[natures.length] = NATURE_ID;
      description.setNatureIds(newNatures);
      project.setDescription(description, null);
    } catch (CoreException e) {
      log(e.getStatus());
    }
  }

  private static IProject getProject(String projectName) {
    if (projectName == null || projectName.trim().length() == 0) {
      return null;
    }
    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName.trim());
    return project.exists() ? project : null;
  }

  private static String bundleName() {
    Bundle bundle = FrameworkUtil.getBundle(PdpPathService.class);
    return bundle != null ? bundle.getSymbolicName() : QUALIFIER;
  }

  private static void log(IStatus status) {
    ILog.of(PdpPathService.class).log(status);
  }
}
