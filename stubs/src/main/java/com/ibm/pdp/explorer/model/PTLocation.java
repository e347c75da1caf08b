// Stand-in for the maker's design-explorer framework (not served by any registry): a location, the index of the entities of its projects.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A location: a named set of open workspace projects (each project belongs to the location its
 * nature names, the default one unless set) and the index of their entity files by id, type
 * (folders), package and project.
 */
public class PTLocation {

  /** The location of the projects that name no other. */
  public static final String _DEFAULT_NAME = "local"; //$NON-NLS-1$

  private final String _name;
  final Map<String, PTProject> _projects = new LinkedHashMap<String, PTProject>();
  final Map<String, PTPackage> _packages = new TreeMap<String, PTPackage>();
  final Map<String, PTFolder> _folders = new TreeMap<String, PTFolder>();
  final Map<String, PTElement> _elementsById = new HashMap<String, PTElement>();
  final List<PTElement> _elements = new ArrayList<PTElement>();

  PTLocation(String name) {
    _name = name;
  }

  /** The selected location. */
  public static PTLocation getSelected() {
    return PTModelManager.getSelectedLocation();
  }

  public String getName() {
    return _name;
  }

  /** Whether some open project belongs to the location. */
  public boolean isOpened() {
    checkIndex();
    return !_projects.isEmpty();
  }

  void checkIndex() {
    PTModelManager.checkIndex();
  }

  void clear() {
    _projects.clear();
    _packages.clear();
    _elementsById.clear();
    _elements.clear();
    for (PTFolder folder : _folders.values()) {
      folder._elements.clear();
    }
  }

  /** All the entities of the location. */
  public List<PTElement> getElements() {
    checkIndex();
    return new ArrayList<PTElement>(_elements);
  }

  /** The packages of the location by name. */
  public Map<String, PTPackage> getPackages() {
    checkIndex();
    return new TreeMap<String, PTPackage>(_packages);
  }

  /** The folder of a type (lower-cased class name), created empty when no entity has the type. */
  public PTFolder internGetFolder(String type) {
    String key = type.toLowerCase();
    synchronized (PTModelManager.class) {
      PTFolder folder = _folders.get(key);
      if (folder == null) {
        folder = new PTFolder(this, key);
        _folders.put(key, folder);
      }
      return folder;
    }
  }

  /** The entities of a type (class name in any case), as the element type the caller asks. */
  @SuppressWarnings("unchecked")
  public <T extends IPTElement> List<T> getByType(String type) {
    checkIndex();
    return (List<T>) internGetFolder(type).getElements();
  }

  /** The entities of the folder of a type. */
  public <T extends IPTElement> List<T> getByFolder(String type) {
    return getByType(type);
  }

  /** The entity of a design id, or null. */
  public PTElement getElement(String designId) {
    checkIndex();
    return _elementsById.get(designId);
  }

  /** The entity of a design id, or null. */
  public PTElement getWrapper(String designId) {
    return getElement(designId);
  }

  /**
   * The indexed file of an entity as the paths see it: of the files of the same package, name
   * and type, the one in the first project of the paths (in the entity's own project when the
   * paths are null); null when the paths hold none.
   */
  public PTElement getWrapper(RadicalEntity entity, List<String> paths) {
    if (entity == null) {
      return null;
    }
    String designURI = PTElement.getDesignURI(entity);
    List<String> projects = paths;
    if (projects == null) {
      projects = new ArrayList<String>();
      projects.add(entity.getProject());
    }
    List<PTElement> candidates = new ArrayList<PTElement>();
    for (PTElement element : internGetFolder(PTElement.getType(entity)).getElements()) {
      if (designURI.equals(PTElement.getDesignURI(element.getDocument()))) {
        candidates.add(element);
      }
    }
    for (String project : projects) {
      for (PTElement element : candidates) {
        if (element.getProject().getName().equals(project)) {
          return element;
        }
      }
    }
    return null;
  }

  /** As getWrapper(entity, paths); the facet does not change which file is found. */
  public PTElement getWrapper(RadicalEntity entity, List<String> paths, String facetName) {
    return getWrapper(entity, paths);
  }

  /** The highest severity of the markers of a type on the location's entity files, -1 when none. */
  public int getMaxSeverity(String markerType) {
    checkIndex();
    int severity = -1;
    for (PTProject project : _projects.values()) {
      severity = Math.max(severity, project.getMaxSeverity(markerType));
    }
    return severity;
  }

  static int getMaxSeverity(List<PTElement> elements, String markerType) {
    int severity = -1;
    for (PTElement element : new ArrayList<PTElement>(elements)) {
      severity = Math.max(severity, element.getMaxSeverity(markerType));
    }
    return severity;
  }

  @Override
  public String toString() {
    return _name;
  }
}
