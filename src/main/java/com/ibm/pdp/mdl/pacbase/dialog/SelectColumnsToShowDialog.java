package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog requests user to select which columns of a table section will be present within table
 */
public class SelectColumnsToShowDialog extends PTEditorDialog {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5724-T07\n(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	// Listed columns
	private Button[] _chkButtons;
	private String[] _columnsNames;
	private String[] _columnsLabels;
	// User selected Columns
	private String[] _selectedColumnsNames;
	private ArrayList<String> _selectedColumnsArray;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            shell
	 * @param section
	 *            section owning the table
	 * @param columnNames
	 *            list of all columns found
	 * @param selectedColumnsName
	 *            Labels of columns selected by user
	 * @param columnsLabels
	 *            labels shown for the columns
	 */
	public SelectColumnsToShowDialog(Shell shell, PTFlatPageSection section, String[] columnNames, String[] selectedColumnsName, String[] columnsLabels) {
		super(shell, section, null);
		this._columnsNames = columnNames;
		this._selectedColumnsNames = selectedColumnsName;
		this._columnsLabels = columnsLabels;

		initSelectedColumns();
	}

	/**
	 * Returns the help context Id
	 * 
	 * @return help context Id
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Contrl_CESegm"; //$NON-NLS-1$

	}

	/**
	 * Configure the shell.
	 * 
	 * @param shell
	 *            The shell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] elements = { _section.getEditorData().getName(facet) };
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS_DIALOG_TITLE, elements));
	}

	/**
	 * Create the dialog area.
	 * 
	 * @param parent
	 *            The parent composite
	 * @return The dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 400;
		composite.setLayoutData(gridData);

		createColumnCheckGroup(composite);

		return composite;
	}

	/**
	 * Creates the group that shows the list of checkboxes representing the table columns
	 * 
	 * @param composite
	 *            The parent composite
	 */
	private void createColumnCheckGroup(Composite composite) {

		String header = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS);
		Group grpPresenceCheck = PTWidgetTool.createGroup(composite, 1, header);

		ArrayList<Button> buttons = new ArrayList<Button>();

		for (int i = 0; i < _columnsNames.length; i++) {
			Button button = PTWidgetTool.createCheckBox(grpPresenceCheck, _columnsLabels[i]);
			buttons.add(button);
			button.setSelection(isSelectedColumn(_columnsNames[i]));
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleButtonSelected(e);
				}
			});
		}

		_chkButtons = buttons.toArray(new Button[buttons.size()]);
	}

	/**
	 * Changing the button status forced corresponding "remove" and "add" column handling
	 * 
	 * @param e
	 *            the event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		if ((e.widget instanceof Button)) {
			for (int j = 0; j < this._chkButtons.length; j++) {
				Button button = this._chkButtons[j];
				if ((button == (Button) e.widget)) {
					if (button.getSelection()) {
						addColumn(_columnsNames[j]);
					} else {
						removeColumn(_columnsNames[j]);
					}
				}
			}
		}
	}

	private boolean isSelectedColumn(String columnName) {
		boolean isSelected = false;

		for (int i = 0; i < _selectedColumnsNames.length; i++) {
			String selectedColumnName = _selectedColumnsNames[i];
			if (selectedColumnName.equals(columnName)) {
				isSelected = true;
				break;
			}
		}

		return isSelected;
	}

	private void initSelectedColumns() {
		_selectedColumnsArray = new ArrayList<String>();

		for (int i = 0; i < _selectedColumnsNames.length; i++) {
			String selectedColumnName = _selectedColumnsNames[i];
			_selectedColumnsArray.add(selectedColumnName);
		}
	}

	private void removeColumn(String columnName) {
		if (_selectedColumnsArray.contains(columnName)) {
			_selectedColumnsArray.remove(columnName);
		}
	}

	private void addColumn(String columnName) {
		if (!_selectedColumnsArray.contains(columnName)) {
			_selectedColumnsArray.add(columnName);
		}
	}

	public String[] getSelectedColumns() {
		return _selectedColumnsArray.toArray(new String[_selectedColumnsArray.size()]);
	}
}
