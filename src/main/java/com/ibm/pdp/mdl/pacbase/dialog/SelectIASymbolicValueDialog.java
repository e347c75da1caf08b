/*
 * Lets the user pick symbolic values of an input aid from a tree, in single or multi selection.
 * createDialogArea builds a description label and the tree, then fills the tree from getInstances.
 * getInstances caches, in the inherited _instances list, a "no symbolic value" label followed by
 * the symbolic value lines of either the input aid given to the constructor or, failing that, the
 * editor's radical object. Each selection change re-runs isDialogComplete so OK is enabled only
 * while something is selected. OK or a double-click copies the selection into the inherited
 * _selection list.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SelectIASymbolicValueDialog extends PTSelectDialog {
	
public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2013, 2015.   All rights reserved.\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Tree viewer. */
	private TreeViewer _trvViewer;
	
	/**
	 * Compared only with SWT.SINGLE when the tree is built; any other value yields a
	 * multi-selection tree.
	 */
	private int _selectionMode;
	
	/**
	 * Input aid to read symbolic values from; null with the three-argument constructor, in which
	 * case getInstances falls back on the editor's radical object.
	 */
	private PacInputAid _pia;
	 

	public SelectIASymbolicValueDialog(Shell parentShell, PTEditorData editorData, int selectionMode) {
		super(parentShell, editorData);
		_selectionMode = selectionMode;
	}
	
	public SelectIASymbolicValueDialog(Shell parentShell, PTEditorData editorData, int selectionMode, PacInputAid pia) {
		super(parentShell, editorData);
		_selectionMode = selectionMode;
		_pia = pia;
	}
	
	/* (non-Javadoc)
	 * Method declared in Window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_IA_SYMBOLIC_VALUE_DIALOG_TITLE));
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite)super.createDialogArea(parent);
		
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_IA_SYMBOLIC_VALUE_DIALOG_DESC);
		PTWidgetTool.createLabel(composite, label);
		
		// The tree must exist before setInput runs, because setInput writes straight into
		// _trvViewer.
		createListGroup(composite);
		
		setInput();
		return composite;
	}
	
	/**
	 * Creates the tree viewer.
	 */
	private void createListGroup(Composite composite) {
		
		Composite listComposite = PTWidgetTool.createComposite(composite,1,false);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		listComposite.setLayoutData(gridData);
		
		// Create the tree viewer; single selection in mode 4,
		// multi selection otherwise.
		if (_selectionMode == SWT.SINGLE) {
			_trvViewer = new TreeViewer(listComposite, SWT.SINGLE | SWT.BORDER);
		} else {
			_trvViewer = new TreeViewer(listComposite, SWT.MULTI | SWT.BORDER);
		}
		// Elements are mapped to tree items through a hash table, so they are matched by equals
		// and hashCode.
		_trvViewer.setUseHashlookup(true);
		_trvViewer.setLabelProvider(new InputAidSymbolicValueLabelProvider(getEditorData(), _trvViewer));
		_trvViewer.setContentProvider(new InputAidSymbolicValueContentProvider());
		gridData = new GridData(GridData.FILL_BOTH);
		_trvViewer.getControl().setLayoutData(gridData);
		
		// The OK button follows the selection: enabled when at least one node is selected,
		// disabled when the selection is cleared.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		
		// A double-click accepts the current selection at once, taking the same path as the OK
		// button.
		_trvViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		// Also stores the tree in the inherited _viewer field.
		_viewer = _trvViewer;
	}
	

	/**
	 * Sets the initial input for the viewer.
	 */
	protected void setInput() {
		_trvViewer.setInput(getInstances());
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 */
	protected void okPressed() {
		// Use the selected symbolic values.
		Shell shell = getShell();
		// The system cursor belongs to the display, so it is only reset afterwards, never disposed
		// here.
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Snapshots the selection as a list before the inherited OK handling runs; the list can
		// mix the "no symbolic value" label string with symbolic value lines.
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}
	
	/**
	 * Validates the dialog contents.
	 */
	public boolean isDialogComplete()  {
		if (_trvViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gets the "no symbolic value" entry followed by the symbolic value lines of the input aid.
	 * @return The list of instances
	 */
	protected List getInstances() {
		// Built once and cached, so later calls return the same list even if the input aid's lines
		// change while the dialog is open.
		if (_instances == null) {
			_instances = new ArrayList();
			if (_pia == null) {
				RadicalEntity entity = getEditorData().getRadicalObject();
				// If the editor's object is not an input aid, the list stays empty and the tree
				// shows nothing.
				if (entity instanceof PacInputAid) {
					// The label string always comes first, so an input aid with three symbolic
					// value lines gives four entries: the label, then the three lines in order.
					_instances.add(PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_SYMBOLIC_VALUE));
					List ls = ((PacInputAid)entity).getSymbolicValueLines();
					_instances.addAll(ls);
				}
			} else {
				_instances.add(PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_SYMBOLIC_VALUE));
				List ls = _pia.getSymbolicValueLines();
				_instances.addAll(ls);
				
			}
		}
		return _instances;
	}


}
