// Stand-in for the maker's design-explorer framework (not served by any registry): a root folder a facet declares for one type.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * A folder that a facet declares: the type of its entities (given by a prototype entity) and the
 * name it is shown with.
 */
public class PTPredefinedFolder {

  private final RadicalEntity _radicalObject;
  private final String _displayName;

  /** The folder of a facet; nothing asks a folder for its facet, which is not kept. */
  public PTPredefinedFolder(IPTFacet facet, RadicalEntity radicalObject, String displayName) {
    _radicalObject = radicalObject;
    _displayName = displayName;
  }

  /** The type of the folder (lower-cased class name of the prototype). */
  public String getName() {
    return _radicalObject.eClass().getName().toLowerCase();
  }

  /** The prototype entity of the folder's type. */
  public RadicalEntity getRadicalObject() {
    return _radicalObject;
  }

  @Override
  public String toString() {
    return _displayName;
  }
}
