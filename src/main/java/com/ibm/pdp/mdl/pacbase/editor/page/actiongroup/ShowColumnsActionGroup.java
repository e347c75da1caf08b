package com.ibm.pdp.mdl.pacbase.editor.page.actiongroup;

import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SelectColumnsToShowAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowAllColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionGroup;

/**
 * The ActionGroup for the Show/Hide column actions
 */
public class ShowColumnsActionGroup extends ActionGroup {

	/** The actions to display or hide some columns */
	private ShowColumnsAction[]     _actions = null;
	
	/** The action to display the "Select columns" dialog */
	private SelectColumnsToShowAction _chooseAction = null;

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Constructor
	 * 
	 * @param actions the actions to display or hide some columns
	 * @param chooseAction the action to display the "Select columns" dialog
	 */
	public ShowColumnsActionGroup(ShowColumnsAction[] actions, SelectColumnsToShowAction chooseAction) {
		_actions = actions;
		_chooseAction = chooseAction;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.ui.actions.ActionGroup#fillContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void fillContextMenu(IMenuManager menu) {
		// Without actions nothing is added, not even the "Select columns" entry.
		if (_actions != null) {
			String menuLabel = PacbaseDialogLabel.getString(PacbaseDialogLabel._SHOW_COLUMNS);
			MenuManager manager = new MenuManager(menuLabel);
			//first display the "all columns" action
			ShowAllColumnsAction allAction = null;
			ShowColumnsAction action;
			// Only the first ShowAllColumnsAction goes at the top; any further one is listed among
			// the individual columns.
			for (int i = 0; i < _actions.length; i++) {
				action = _actions[i];
				if (action instanceof ShowAllColumnsAction) {
					allAction = (ShowAllColumnsAction) action;
					break;
				}
			}
			boolean enable = true;
			if (allAction != null) {
				manager.add(allAction);
			}
				
			manager.add(new Separator());
			// As in ShowAllColumnsAction.setAllEnabled, the individual actions are disabled while
			// "all" is checked. With no "all" action they are all enabled.
			enable = allAction != null && allAction.isChecked();
			for (int i = 0; i < _actions.length; i++) {
				action = _actions[i];					
				if (action != allAction) {
					action.setEnabled(!enable);
					manager.add(action);
				}
			}
			manager.add(new Separator());
			manager.add(_chooseAction);
			// The whole submenu goes into the context menu as a single entry.
			menu.add((IContributionItem) manager);
		}
	}
	
}
