// Stand-in for the maker's design-explorer framework (not served by any registry): the "Sort by" menu of element viewers.
package com.ibm.pdp.explorer.view.actiongroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.ActionGroup;

import com.ibm.pdp.explorer.view.IPTStructuredViewer;
import com.ibm.pdp.explorer.view.PTViewLabel;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;

/** A "Sort by" sub-menu with one radio action per sort mode offered; choosing one sorts the viewer. */
public class PTSortActionGroup extends ActionGroup {

  private final List<ModeAction> _actions = new ArrayList<>();

  public PTSortActionGroup(IPTStructuredViewer viewer, int[] sortModes) {
    for (int mode : sortModes) {
      _actions.add(new ModeAction(viewer, mode, text(mode)));
    }
  }

  private static String text(int sortMode) {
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

  /** Adds the sub-menu to a menu (nothing when no mode is offered). */
  public void fillMenu(IMenuManager menu) {
    if (_actions.isEmpty()) {
      return;
    }
    MenuManager subMenu = new MenuManager(PTViewLabel.getString(PTViewLabel._SORT_BY));
    for (ModeAction action : _actions) {
      subMenu.add(action);
    }
    menu.add(subMenu);
  }

  /** Checks the action of the current mode. */
  public void check(int sortMode) {
    for (ModeAction action : _actions) {
      action.setChecked(action._mode == sortMode);
    }
  }

  private static final class ModeAction extends Action {
    private final IPTStructuredViewer _viewer;
    private final int _mode;

    ModeAction(IPTStructuredViewer viewer, int mode, String text) {
      super(text, IAction.AS_RADIO_BUTTON);
      _viewer = viewer;
      _mode = mode;
    }

    @Override
    public void run() {
      if (isChecked()) {
        _viewer.setSortMode(_mode);
      }
    }
  }
}
