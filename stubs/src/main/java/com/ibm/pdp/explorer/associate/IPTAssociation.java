// Stand-in for the maker's design-explorer framework (not served by any registry): an association shown under an element.
package com.ibm.pdp.explorer.associate;

import com.ibm.pdp.explorer.plugin.IPTFacet;

/**
 * An association between an element and something a facet contributes; the facet (the
 * associate) labels it.
 */
public interface IPTAssociation {

  /** The facet that contributes and labels this association. */
  IPTFacet getAssociate();
}
