// Stand-in for the maker's design-explorer framework (not served by any registry): the sort of explorer elements in viewers that still take a sorter.
package com.ibm.pdp.explorer.view.tool;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/** Sorts explorer elements as {@link PTViewerComparator} does, for viewers given a sorter. */
@SuppressWarnings("deprecation")
public class PTViewerSorter extends ViewerSorter {

  private final int _sortMode;

  public PTViewerSorter(int sortMode) {
    _sortMode = sortMode;
  }

  @Override
  public int compare(Viewer viewer, Object e1, Object e2) {
    return PTViewerComparator.compare(_sortMode, e1, e2);
  }
}
