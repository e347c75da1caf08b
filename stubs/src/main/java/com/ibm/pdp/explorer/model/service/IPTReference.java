// Stand-in for the maker's design-explorer framework (not served by any registry): a reference from one entity to another.
package com.ibm.pdp.explorer.model.service;

/**
 * A reference found in the design index: the design id of the entity that refers and of the
 * entity referred to.
 */
public interface IPTReference {

  /** Design id of the referring entity. */
  String getSourceId();

  /** Design id of the referred entity. */
  String getTargetId();
}
