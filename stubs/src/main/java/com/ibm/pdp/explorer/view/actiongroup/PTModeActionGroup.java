// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the "Show" and "Sort by" menus of element viewers.
package com.ibm.pdp.explorer.view.actiongroup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.actions.ActionGroup;

import com.ibm.pdp.explorer.view.IPTStructuredViewer;

/** A sub-menu with one radio action per mode offered; choosing one applies it to the viewer. */
abstract class PTModeActionGroup extends ActionGroup {

  private final List<ModeAction> _actions = new ArrayList<>();

  private final String _title;

  PTModeActionGroup(IPTStructuredViewer viewer, int[] modes, String title) {
    _title = title;
    for (int mode : modes) {
      _actions.add(new ModeAction(viewer, mode, text(mode)));
    }
  }

  /** The text of a mode's action. */
  abstract String text(int mode);

  /** Shows the viewer's elements in the mode. */
  abstract void apply(IPTStructuredViewer viewer, int mode);

  /** Adds the sub-menu to a menu (nothing when no mode is offered). */
  public void fillMenu(IMenuManager menu) {
    if (_actions.isEmpty()) {
      return;
    }
    MenuManager subMenu = new MenuManager(_title);
    for (ModeAction action : _actions) {
      subMenu.add(action);
    }
    menu.add(subMenu);
  }

  /** Checks the action of the current mode. */
  public void check(int mode) {
    for (ModeAction action : _actions) {
      action.setChecked(action._mode == mode);
    }
  }

  private final class ModeAction extends Action {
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
        apply(_viewer, _mode);
      }
    }
  }
}
