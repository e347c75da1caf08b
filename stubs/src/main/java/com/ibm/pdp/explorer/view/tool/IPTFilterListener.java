// Stand-in for the maker's design-explorer framework (not served by any registry): told when the criterion of a filter group changes.
package com.ibm.pdp.explorer.view.tool;

/** The owner of a {@link PTFilterGroup}: told when the user changes its filter. */
public interface IPTFilterListener {

  /** The criterion, the index of the scope chosen and the number of elements to show. */
  void handleFilterChange(String criterion, int scopeIndex, int numberVisible);
}
