// Stand-in for the maker's design-explorer framework (not served by any registry): a view part whose elements can be sorted and displayed in several modes.
package com.ibm.pdp.explorer.view;

/**
 * A viewer of explorer elements whose sort mode (see {@link com.ibm.pdp.explorer.view.tool.PTViewerComparator})
 * and display mode (see {@link com.ibm.pdp.explorer.view.tool.PTDecorator}) the user chooses from
 * its context menu, and which may group its elements under a top level (projects, packages).
 */
public interface IPTStructuredViewer {

  int getTopLevelMode();

  void setTopLevelMode(int topLevelMode);

  int getSortMode();

  void setSortMode(int sortMode);

  int getDisplayMode();

  void setDisplayMode(int displayMode);
}
