/*
 * Lets the user pick label lines of the PacReport being edited from a table, and on OK copies the
 * picked rows into the inherited _selection list. createDialogArea adds a caption and builds the
 * table, then fills it through setInput from the list cached by getInstances. Outside add mode
 * that list starts with a localized no-label string, so the result may hold that string instead of
 * a line object. The OK button follows whether anything is selected, and a double click confirms
 * at once.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class selects a label on a Pacbase report
 * 
 */
public class SelectReportLabelDialog extends PTSelectDialog {

	/**
	 * The copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Acme Systems\n" //$NON-NLS-1$
			+ "5725-H03\n" + "(C) Copyright Acme Systems 2010, 2015.   All rights reserved.\n" //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems"; //$NON-NLS-1$

	/**
	 * Built in createListGroup; okPressed and isDialogComplete read its selection, so both need
	 * createDialogArea to have run first.
	 */
	private TableViewer _tblViewer;
	/**
	 * Compared only with SWT.SINGLE; any other value, SWT.MULTI included, yields a multi-selection
	 * table.
	 */
	private int _selectionMode;
	/**
	 * True in add mode: switches the caption and leaves the no-label entry out of the candidate
	 * list.
	 */
	private boolean _add = false;

	/**
	 * Leaves _add false, so the no-label entry is offered as the first row.
	 */
	public SelectReportLabelDialog(Shell shell, PTEditorData editorData, int selectionMode) {
		super(shell, editorData);
		_selectionMode = selectionMode;
	}
	
	public SelectReportLabelDialog(Shell shell, PTEditorData editorData, int selectionMode, boolean add) {
		super(shell, editorData);
		_selectionMode = selectionMode;
		_add = add;
	}

	/**
	 * Set title
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LABEL_DIALOG_TITLE));
	}

	/**
	 * Add sections to the dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		String label = "";
		// The caption follows _add, as getInstances does when it decides whether to add the
		// no-label entry.
		if (!_add){
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LABEL_DIALOG_DESC);
		} else {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LABEL_DIALOG_DESC1);
		}

		PTWidgetTool.createLabel(composite, label);
		createListGroup(composite);
		// Must follow createListGroup, because setInput writes into _tblViewer, which is null
		// until then.
		setInput();
		return composite;
	}

	/**
	 * List group section
	 * 
	 * @param parent
	 */
	private void createListGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);
		} else {
			_tblViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER);
		}
		// Hash lookup speeds element-to-row mapping and relies on the listed objects having
		// consistent equals and hashCode.
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new ReportLLineLabelProvider(getEditorData()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);
		// Re-checks completeness on each selection change, so clearing the selection disables OK
		// again.
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// The clicked row is already selected, so okPressed sees a non-empty selection.
				okPressed();
			}
		});

		// Hands the table to the viewer field inherited from PTSelectDialog.
		_viewer = _tblViewer;
	}

	/**
	 * Set the input of the viewer
	 */
	protected void setInput() {
		_tblViewer.setInput(getInstances());
	}

	/**
	 * Perform commands when the OK button is pressed
	 */
	protected void okPressed() {

		// Set the current cursor to the hourglass.
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		// Rows come out in selection order; in multi mode several lines, possibly with the
		// no-label string, can be returned together.
		_selection = selection.toList();

		// Restore the cursor
		shell.setCursor(null);

		// Runs after _selection is filled, so the base OK handling sees the result.
		super.okPressed();
	}

	// ---------------------------------------------------------
	// INSTANCES GESTION
	// ---------------------------------------------------------

	/**
	 * Whether the dialog is complete
	 */
	public boolean isDialogComplete() {

		// Any selected row counts, the no-label string included.
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Get Instances from Editor Data
	 */
	protected List getInstances() {
		// Built once and cached in the inherited _instances field; every later call returns that
		// same list.
		if (_instances == null) {

			_instances = new ArrayList();
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			// When the edited object is not a PacReport the list stays empty and the table shows
			// no rows.
			if (editedObject instanceof PacReport) {
			    if (!_add){
			    	// Added first so it is the top row: a report with lines A and B gives
			    	// [no-label, A, B], or [A, B] in add mode.
			    	_instances.add(PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_LABEL));
			    }
				List pacLabels = ((PacReport) editedObject).getLLines();
				_instances.addAll(pacLabels);
			}
		}
		return _instances;
	}

}
