// Stand-in for the maker's design-explorer framework (not served by any registry): the entities of one type in a location.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.plugin.IPTFacetContributor;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder of a type in a location: every entity of that type, whatever its project and package.
 */
public class PTFolder {

  private final PTLocation _location;
  private final String _type;
  final List<PTElement> _elements = new ArrayList<PTElement>();

  PTFolder(PTLocation location, String type) {
    _location = location;
    _type = type;
  }

  /** The type's name as the facet that knows it shows it. */
  public String getDisplayName() {
    PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
    IPTFacetContributor contributor = facet != null ? facet.getContributor(_type) : null;
    return contributor != null ? contributor.getTypeDisplayName(_type) : _type;
  }

  /**
   * The contributor serving the folder's type in the preferred facet; when no contributor serves
   * it, the facet itself (which names such a type "Unknown"); null only without a preferred facet.
   */
  public IPTFacetContributor getFacetContributor() {
    PTFacet facet = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
    IPTFacetContributor contributor = facet != null ? facet.getContributor(_type) : null;
    return contributor != null ? contributor : facet;
  }

  /** The folder's entity of a project, package and name, or null. */
  public PTElement getElement(String projectName, String packageName, String name) {
    for (PTElement element : getElements()) {
      if (element.getProject().getName().equals(projectName) && element.getPackage().getName().equals(packageName)
          && element.getName().equals(name)) {
        return element;
      }
    }
    return null;
  }

  /** The folder's entities. */
  public List<PTElement> getElements() {
    _location.checkIndex();
    return new ArrayList<PTElement>(_elements);
  }

  /** The highest severity of the markers of a type on the folder's entity files, -1 when none. */
  public int getMaxSeverity(String markerType) {
    return PTLocation.getMaxSeverity(_elements, markerType);
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
