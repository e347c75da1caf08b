package com.ibm.pdp.mdl.pacbase.editor.page.action;

import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.dialog.SelectColumnsToShowDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractTableSectionWithColumns;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The Action to display the "Select columns to show" dialog
 */
public class SelectColumnsToShowAction extends Action {

	/** The columns names */
	private String[]                        _columnsNames;
	
	/** The labels of the columns */
	private String[]                        _columnsLabels;
	
	/** The page for treatment */
	private AbstractTableSectionWithColumns _page;

	/** Copyright */
	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Constructor
	 * 
	 * @param page The page for treatment
	 * @param columnsNames The columns names
	 * @param columnsLabels The labels of the columns
	 */
	public SelectColumnsToShowAction(AbstractTableSectionWithColumns page, String[] columnsNames, String[] columnsLabels) {
		super(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS_DIALOG_TITLE), AS_PUSH_BUTTON);
		_page = page;
		_columnsNames = columnsNames;
		_columnsLabels = columnsLabels;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The dialog starts from the columns the page currently shows, looked up by the same names
		// that are written back below.
		SelectColumnsToShowDialog dialog = new SelectColumnsToShowDialog(shell, 
				  _page, 
				  _columnsNames,
				  _page.getSelectedColumns(_columnsNames),
				  _columnsLabels);		
		int ok = dialog.open();
		// The page is only changed when the dialog ends with OK; on cancel the selection and the
		// table stay as they were.
		if (ok == SelectColumnsToShowDialog.OK) {
			_page.setSelectedColumns(_columnsNames, dialog.getSelectedColumns());
			// Rebuilt after the new selection is stored, so the table is composed with the chosen
			// columns.
			AbstractTableSectionWithColumns.reComposeTree(_page);
		}
	
	}

}
