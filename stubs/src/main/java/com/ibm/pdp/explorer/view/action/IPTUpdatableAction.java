// Stand-in for the maker's design-explorer framework (not served by any registry): an action that brings its enabled state up to date.
package com.ibm.pdp.explorer.view.action;

import org.eclipse.jface.action.IAction;

/** An action of the editors whose enabled state follows the model (undo, redo, copy, paste...). */
public interface IPTUpdatableAction extends IAction {

  /** Enables the action and updates its text as the current state allows. */
  void update();
}
