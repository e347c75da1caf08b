// Stand-in for the maker's design-explorer framework (not served by any registry): a package (folder path) of a location.
package com.ibm.pdp.explorer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A package of a location: the entities of its projects whose folder path is the package name
 * with dots for slashes ("" for the project root).
 */
public class PTPackage {

  private final String _name;
  final List<PTElement> _elements = new ArrayList<PTElement>();

  PTPackage(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }

  /** The highest severity of the markers of a type on the package's entity files, -1 when none. */
  public int getMaxSeverity(String markerType) {
    return PTLocation.getMaxSeverity(_elements, markerType);
  }

  @Override
  public String toString() {
    return _name;
  }
}
