// Stand-in for the maker's design-explorer framework (not served by any registry): a reference from one entity to another.
package com.ibm.pdp.explorer.model.service;

/**
 * A reference found in the design index from one entity to another; the callers only count them.
 */
public interface IPTReference {
}
