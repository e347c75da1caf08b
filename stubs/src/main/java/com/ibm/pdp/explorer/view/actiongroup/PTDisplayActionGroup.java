// Stand-in for the maker's design-explorer framework (not served by any registry): the "Show" menu of element viewers.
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
import com.ibm.pdp.explorer.view.tool.PTDecorator;

/** A "Show" sub-menu with one radio action per display mode offered; choosing one shows the elements so. */
public class PTDisplayActionGroup extends ActionGroup {

  private final List<ModeAction> _actions = new ArrayList<>();

  public PTDisplayActionGroup(IPTStructuredViewer viewer, int[] displayModes) {
    for (int mode : displayModes) {
      _actions.add(new ModeAction(viewer, mode, text(mode)));
    }
  }

  private static String text(int displayMode) {
    switch (displayMode) {
      case PTDecorator._PACKAGE:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_PACKAGE);
      case PTDecorator._PROJECT:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_PROJECT);
      case PTDecorator._LABEL:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_LABEL);
      default:
        return PTViewLabel.getString(PTViewLabel._DISPLAY_NAME);
    }
  }

  /** Adds the sub-menu to a menu (nothing when no mode is offered). */
  public void fillMenu(IMenuManager menu) {
    if (_actions.isEmpty()) {
      return;
    }
    MenuManager subMenu = new MenuManager(PTViewLabel.getString(PTViewLabel._DISPLAY));
    for (ModeAction action : _actions) {
      subMenu.add(action);
    }
    menu.add(subMenu);
  }

  /** Checks the action of the current mode. */
  public void check(int displayMode) {
    for (ModeAction action : _actions) {
      action.setChecked(action._mode == displayMode);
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
        _viewer.setDisplayMode(_mode);
      }
    }
  }
}
