// Stand-in for the maker's design-explorer framework (not served by any registry): the "Sort by" menu of element viewers.
package com.ibm.pdp.explorer.view.actiongroup;

import com.ibm.pdp.explorer.view.IPTStructuredViewer;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;

/** A "Sort by" sub-menu with one radio action per sort mode offered; choosing one sorts the viewer. */
public class PTSortActionGroup extends PTModeActionGroup {

  public PTSortActionGroup(IPTStructuredViewer viewer, int[] sortModes) {
    super(viewer, sortModes, PTViewLabel.getString(PTViewLabel._SORT_BY));
  }

  @Override
  String text(int sortMode) {
    switch (sortMode) {
      case PTViewerComparator._BY_LABEL:
        return PTViewLabel.getString(PTViewLabel._SORT_BY_LABEL);
      case PTViewerComparator._BY_PACKAGE:
        return PTViewLabel.getString(PTViewLabel._SORT_BY_PACKAGE);
      case PTViewerComparator._BY_TYPE:
        return PTViewLabel.getString(PTViewLabel._SORT_BY_TYPE);
      default:
        return PTViewLabel.getString(PTViewLabel._SORT_BY_NAME);
    }
  }

  @Override
  void apply(IPTStructuredViewer viewer, int sortMode) {
    viewer.setSortMode(sortMode);
  }
}
