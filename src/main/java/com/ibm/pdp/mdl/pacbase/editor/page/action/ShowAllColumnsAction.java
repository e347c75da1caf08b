package com.ibm.pdp.mdl.pacbase.editor.page.action;

import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractTableSectionWithColumns;

/**
 * The Action to display all the columns of a resource page
 */
public class ShowAllColumnsAction extends ShowColumnsAction {

	/** The name of the preference */
	private String _preferenceName = "";

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Constructor
	 */
	public ShowAllColumnsAction(String columnText, String columnName, AbstractTableSectionWithColumns pageSection) {
		super(columnText, columnName,pageSection);
		_preferenceName = columnName;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The parent stores this action's checked state under its column name and rebuilds the
		// table before the other actions are adjusted.
		super.run();
		// While "all" is checked, every other column action is disabled; unchecking enables them
		// again.
		setAllEnabled(isChecked());
		// Only checking forces every action on, this one included; unchecking leaves the
		// individual states as they were.
		if(isChecked())setAllChecked(true);
	}
	
	/**
	 * Get the name of the preference
	 * 
	 * @return the name of the preference
	 */
	public String getPreferenceName(){
		return _preferenceName;
	}

	/**
	 * Set All actions to the specified value
	 * @param value set or not set value
	 */
	public void setAllChecked(boolean value){
		ShowColumnsAction o ;
		for (int i = 0; i < _tablePage.getAllColumnsActions().length; i++) {
			o = _tablePage.getAllColumnsActions()[i];
			o.setChecked(value);
		}
	}
	
	/**
	 * Set enabled all actions with specified value
	 * @param value enabled action value
	 */
	public void setAllEnabled(boolean value){
		ShowColumnsAction o ;
		for (int i = 0; i < _tablePage.getAllColumnsActions().length; i++) {
			o = _tablePage.getAllColumnsActions()[i];
			// This action is skipped so the "all" entry itself always stays enabled.
			if(o != this)o.setEnabled(!value);
		}
	}
}
