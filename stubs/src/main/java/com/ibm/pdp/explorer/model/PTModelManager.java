// Stand-in for the maker's design-explorer framework (not served by any registry): the model manager (facets, locations, workspace index).
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.plugin.IPTServerContributor;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.meta.MetaFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The design model of the workspace: the facets (kernel, pacbase, egl and those the facets
 * extension point contributes), which are enabled and which is preferred (explorer preferences),
 * and the locations indexing the entity files of the open projects. The index is rebuilt on the
 * first query after a workspace change.
 */
public class PTModelManager {

  /** Extension point of the facet contributors: facet elements, attributes name and class (an IPTFacet). */
  public static final String _FACETS_EXTENSION_POINT = PTExplorerPlugin._PLUGIN_ID + ".facets"; //$NON-NLS-1$

  /** Extension point of the server contributors: serverContributor elements, attribute class (an IPTServerContributor). */
  public static final String _SERVER_CONTRIBUTORS_EXTENSION_POINT = PTExplorerPlugin._PLUGIN_ID + ".serverContributors"; //$NON-NLS-1$

  /** Preference: the enabled facet names, comma separated. */
  public static final String _ENABLED_FACETS = "enabledFacets"; //$NON-NLS-1$

  /** Preference: the preferred facet name. */
  public static final String _PREFERRED_FACET = "preferredFacet"; //$NON-NLS-1$

  /** The facets known by name. */
  public static final List<String> _KNOWN_FACETS = Arrays.asList("kernel", "pacbase", "egl"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  private static Map<String, PTFacet> _facets;

  private static List<IPTServerContributor> _serverContributors;

  private static final Map<String, PTLocation> _locations = new LinkedHashMap<String, PTLocation>();

  private static boolean _indexValid = false;

  private static boolean _listening = false;

  private PTModelManager() {
  }

  // ---- facets ----

  /** The facets, known ones first. */
  public static synchronized Collection<PTFacet> getFacets() {
    if (_facets == null) {
      _facets = new LinkedHashMap<String, PTFacet>();
      for (String name : _KNOWN_FACETS) {
        _facets.put(name, new PTFacet(name));
      }
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      if (registry != null) {
        for (IConfigurationElement element : registry.getConfigurationElementsFor(_FACETS_EXTENSION_POINT)) {
          try {
            IPTFacet contributor = (IPTFacet) element.createExecutableExtension("class"); //$NON-NLS-1$
            String name = element.getAttribute("name"); //$NON-NLS-1$
            if (name == null) {
              name = contributor.getName();
            }
            PTFacet facet = _facets.get(name);
            if (facet == null) {
              facet = new PTFacet(name);
              _facets.put(name, facet);
            }
            facet.addContributor(contributor);
            // registers the generated package in the global registry
            contributor.getEPackage();
          } catch (CoreException | RuntimeException e) {
            PTMessageManager.handleStackTrace(e);
          }
        }
      }
    }
    return new ArrayList<PTFacet>(_facets.values());
  }

  /** The facet of a name, or null. */
  public static PTFacet getFacet(String name) {
    getFacets();
    synchronized (PTModelManager.class) {
      return name == null ? null : _facets.get(name);
    }
  }

  private static IPreferenceStore getPreferences() {
    IPreferenceStore store = PTExplorerPlugin.getDefault().getPreferenceStore();
    store.setDefault(_ENABLED_FACETS, String.join(",", _KNOWN_FACETS)); //$NON-NLS-1$
    store.setDefault(_PREFERRED_FACET, "pacbase"); //$NON-NLS-1$
    return store;
  }

  /** Whether the explorer preferences enable the facet. */
  public static boolean isFacetEnabled(String name) {
    for (String enabled : getPreferences().getString(_ENABLED_FACETS).split(",")) { //$NON-NLS-1$
      if (enabled.trim().equals(name)) {
        return true;
      }
    }
    return false;
  }

  /** The preferred facet of the explorer preferences. */
  public static String getPreferredFacet() {
    return getPreferences().getString(_PREFERRED_FACET);
  }

  /** The entity types (lower-cased class names) of the enabled facets. */
  public static List<String> getAcceptedTypes() {
    Set<String> types = new LinkedHashSet<String>();
    for (PTFacet facet : getFacets()) {
      if (isFacetEnabled(facet.getName())) {
        types.addAll(facet.getTypes());
      }
    }
    return new ArrayList<String>(types);
  }

  /** The server contributors of the serverContributors extension point. */
  public static synchronized List<IPTServerContributor> getServerContributors() {
    if (_serverContributors == null) {
      _serverContributors = new ArrayList<IPTServerContributor>();
      IExtensionRegistry registry = Platform.getExtensionRegistry();
      if (registry != null) {
        for (IConfigurationElement element : registry.getConfigurationElementsFor(_SERVER_CONTRIBUTORS_EXTENSION_POINT)) {
          try {
            _serverContributors.add((IPTServerContributor) element.createExecutableExtension("class")); //$NON-NLS-1$
          } catch (CoreException | RuntimeException e) {
            PTMessageManager.handleStackTrace(e);
          }
        }
      }
    }
    return _serverContributors;
  }

  // ---- locations ----

  /** The locations of the open projects (the default location always among them). */
  public static List<PTLocation> getLocations() {
    checkIndex();
    synchronized (PTModelManager.class) {
      return new ArrayList<PTLocation>(_locations.values());
    }
  }

  /** The location of a name; the selected location for a null or unknown name. */
  public static PTLocation getLocation(String name) {
    checkIndex();
    synchronized (PTModelManager.class) {
      PTLocation location = name == null ? null : _locations.get(name);
      return location != null ? location : getSelectedLocation();
    }
  }

  /** The selected location: the default location. */
  public static synchronized PTLocation getSelectedLocation() {
    return internGetLocation(PTLocation._DEFAULT_NAME);
  }

  private static synchronized PTLocation internGetLocation(String name) {
    PTLocation location = _locations.get(name);
    if (location == null) {
      location = new PTLocation(name);
      _locations.put(name, location);
    }
    return location;
  }

  /** Tells the model that resources changed: the index is rebuilt now when now is true, else on the next query. */
  public static void fireResourceChange(boolean now) {
    synchronized (PTModelManager.class) {
      _indexValid = false;
    }
    if (now) {
      checkIndex();
    }
  }

  // ---- index ----

  static synchronized void checkIndex() {
    if (_indexValid) {
      return;
    }
    IWorkspace workspace;
    try {
      workspace = ResourcesPlugin.getWorkspace();
    } catch (IllegalStateException e) {
      return; // no workspace: nothing to index
    }
    if (!_listening) {
      _listening = true;
      workspace.addResourceChangeListener(PTModelManager::resourceChanged, IResourceChangeEvent.POST_CHANGE);
    }
    _indexValid = true;
    Set<String> types = new LinkedHashSet<String>();
    for (PTFacet facet : getFacets()) {
      types.addAll(facet.getTypes());
    }
    Set<String> oldIds = new LinkedHashSet<String>();
    for (PTLocation location : _locations.values()) {
      oldIds.addAll(location._elementsById.keySet());
      location.clear();
    }
    for (IProject project : workspace.getRoot().getProjects()) {
      if (!project.isOpen()) {
        continue;
      }
      PTNature nature = PTNature.getNature(project.getName());
      PTLocation location = internGetLocation(nature != null ? nature.getLocation() : PTLocation._DEFAULT_NAME);
      PTProject ptProject = new PTProject(project);
      location._projects.put(project.getName(), ptProject);
      try {
        index(location, ptProject, project, "", types); //$NON-NLS-1$
      } catch (CoreException e) {
        PTMessageManager.handleStackTrace(e);
      }
    }
    // the index entries of vanished files leave the meta factory
    for (PTLocation location : _locations.values()) {
      oldIds.removeAll(location._elementsById.keySet());
    }
    for (String id : oldIds) {
      MetaFactory.eINSTANCE.removeDocument(id);
    }
  }

  private static void index(PTLocation location, PTProject ptProject, IContainer container, String packageName,
      Set<String> types) throws CoreException {
    for (IResource member : container.members()) {
      if (member.getName().startsWith(".") || member.isDerived() || member.isTeamPrivateMember()) { //$NON-NLS-1$
        continue;
      }
      if (member instanceof IContainer) {
        String subPackage = packageName.length() == 0 ? member.getName() : packageName + '.' + member.getName();
        index(location, ptProject, (IContainer) member, subPackage, types);
      } else if (member instanceof IFile) {
        String type = member.getFileExtension();
        if (type == null || !types.contains(type)) {
          continue;
        }
        String baseName = member.getName().substring(0, member.getName().length() - type.length() - 1);
        if (baseName.length() == 0) {
          continue;
        }
        PTPackage ptPackage = location._packages.get(packageName);
        if (ptPackage == null) {
          ptPackage = new PTPackage(packageName);
          location._packages.put(packageName, ptPackage);
        }
        PTElement element = new PTElement(location, ptProject, ptPackage, location.internGetFolder(type), (IFile) member,
            baseName, type);
        location._elements.add(element);
        ptPackage._elements.add(element);
        element.getFolder()._elements.add(element);
        location._elementsById.put(element.getId(), element);
      }
    }
  }

  /** Invalidates the index when projects, folders or files come and go; unloads the resources of removed files. */
  private static void resourceChanged(IResourceChangeEvent event) {
    IResourceDelta delta = event.getDelta();
    if (delta == null) {
      return;
    }
    try {
      delta.accept(child -> {
        IResource resource = child.getResource();
        if (resource instanceof IProject && (child.getFlags() & IResourceDelta.OPEN) != 0
            || child.getKind() != IResourceDelta.CHANGED && !(resource instanceof IFile)) {
          fireResourceChange(false);
        }
        if (resource instanceof IFile) {
          if (child.getKind() != IResourceDelta.CHANGED) {
            fireResourceChange(false);
          }
          if (child.getKind() == IResourceDelta.REMOVED) {
            PTResourceManager.unload(resource.getFullPath());
          }
        }
        return true;
      });
    } catch (CoreException e) {
      PTMessageManager.handleStackTrace(e);
    }
  }
}
