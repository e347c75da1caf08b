// Stand-in for the maker's design-explorer framework (not served by any registry): expand and collapse actions of tree viewers.
package com.ibm.pdp.explorer.view.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

import com.ibm.pdp.explorer.view.PTViewLabel;

/**
 * Expands or collapses a tree viewer: kind 1 collapses the selected items, 2 collapses the whole
 * tree, 3 expands the selected items and 4 expands the whole tree (the default).
 */
public class PTTreeViewerAction extends Action implements IPTUpdatableAction {

  public static final int COLLAPSE_SELECTION = 1;
  public static final int COLLAPSE_ALL = 2;
  public static final int EXPAND_SELECTION = 3;
  public static final int EXPAND_ALL = 4;

  /** The viewer the action expands or collapses. */
  protected final TreeViewer _trvViewer;
  private final int _kind;

  public PTTreeViewerAction(TreeViewer treeViewer) {
    this(treeViewer, EXPAND_ALL);
  }

  public PTTreeViewerAction(TreeViewer treeViewer, int kind) {
    _trvViewer = treeViewer;
    _kind = kind;
    switch (kind) {
      case COLLAPSE_SELECTION:
        setText(PTViewLabel.getString(PTViewLabel._COLLAPSE));
        break;
      case COLLAPSE_ALL:
        setText(PTViewLabel.getString(PTViewLabel._COLLAPSE_ALL));
        break;
      case EXPAND_SELECTION:
        setText(PTViewLabel.getString(PTViewLabel._EXPAND));
        break;
      default:
        setText(PTViewLabel.getString(PTViewLabel._EXPAND_ALL));
        break;
    }
    update();
  }

  @Override
  public void run() {
    if (_trvViewer == null || _trvViewer.getControl().isDisposed()) {
      return;
    }
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    switch (_kind) {
      case COLLAPSE_SELECTION:
        for (Object element : selection.toList()) {
          _trvViewer.collapseToLevel(element, TreeViewer.ALL_LEVELS);
        }
        break;
      case COLLAPSE_ALL:
        _trvViewer.collapseAll();
        break;
      case EXPAND_SELECTION:
        for (Object element : selection.toList()) {
          _trvViewer.expandToLevel(element, TreeViewer.ALL_LEVELS);
        }
        break;
      default:
        _trvViewer.expandAll();
        break;
    }
  }

  @Override
  public void update() {
    boolean selectionKind = _kind == COLLAPSE_SELECTION || _kind == EXPAND_SELECTION;
    setEnabled(_trvViewer != null && (!selectionKind || !_trvViewer.getSelection().isEmpty()));
  }
}
