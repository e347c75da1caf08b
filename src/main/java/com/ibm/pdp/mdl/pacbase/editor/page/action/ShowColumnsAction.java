package com.ibm.pdp.mdl.pacbase.editor.page.action;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractTableSectionWithColumns;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.action.Action;

/**
 * The Action to display or hide a set of columns
 */
public class ShowColumnsAction extends Action {

	/** The name of the preference */
	private String _columnName = "";
	
	/** The plugin preferences */
	protected Preferences _prefs = KernelEditorPlugin.getDefault().getPluginPreferences();
	
	/**The page containing the table */
	protected AbstractTableSectionWithColumns _tablePage;

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Default constructor
	 */
	public ShowColumnsAction() {
		// Leaves the column name empty and the table page null.
		super("unknown", AS_CHECK_BOX);
	}

	public ShowColumnsAction(String columnToolTipText, String columnName, AbstractTableSectionWithColumns table) {
		super(columnToolTipText, AS_CHECK_BOX);
		_columnName = columnName;
		_tablePage = table;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		// The checked state is kept in the plugin preferences under the column name, so it
		// outlasts the editor; the table is then rebuilt.
		_prefs.setValue(_columnName, isChecked());
		AbstractTableSectionWithColumns.reComposeTree(_tablePage);
	}
		
}
