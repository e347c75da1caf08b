/*
 * Lets the user pick one logical view called by a server, in a filterable single-selection table.
 * getInstances scans the server's CS lines once and caches the logical view of each logical view
 * call in the inherited _instances list. getFilteredInstancesTables narrows that list with the
 * inherited filter pattern and visible-count limit, and both setInput and handleFilterChange feed
 * its result to the table. setDisplayMode stores the chosen display mode in the preferences and
 * pushes it to the table's label provider. OK and double-click copy the selection into the
 * inherited _selection list, and each selection or filter change enables OK only while a row is
 * selected.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.editor.provider.ElementFilteredLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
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

public class SelectLVForServerDialog extends SelectFiltersDialog {

	
public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/** Table viewer. */
	private TableViewer _tblViewer;
	
	/** Server whose logical view calls are listed. */
	private PacServer _refSrv;
	 

	public SelectLVForServerDialog(Shell parentShell, PTEditorData editorData, PacServer component) {
		super(parentShell, editorData);
		// Read only by getInstances, which walks this server's CS lines.
		_refSrv = component;
	}
	
	/* (non-Javadoc)
	 * Method declared in Window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel.SELECT_LV_DIALOG_TITLE));
	}
	
	/* (non-Javadoc)
	 * Method declared on Dialog.
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {		
		Composite composite = (Composite)super.createDialogArea(parent);
		
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel.SELECT_LV_DIALOG_DESC);
		createFilterGroup(composite, label);
		createListGroup(composite);
		// No sort modes are offered in the context menu, only the two display modes listed.
		int[] sortModes = {};
		int[] displayModes = {4, 16};

		// Needs _tblViewer, so it must come after createListGroup.
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		setInput();
		return composite;
	}
	
	/**
	 * Creates the list viewer.
	 */
	private void createListGroup(Composite composite) {
		Composite listComposite = PTWidgetTool.createComposite(composite,1,false);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		listComposite.setLayoutData(gridData);

		// Create the list viewer as a single selection list.
		_tblViewer = new TableViewer(listComposite, SWT.SINGLE | SWT.BORDER);
		_tblViewer.setUseHashlookup(true);
		// The label provider starts with the current display mode; setDisplayMode updates it later
		// through _viewer.
		_tblViewer.setLabelProvider(new ElementFilteredLabelProvider(getEditorData(), getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		gridData = new GridData(GridData.FILL_BOTH);
		_tblViewer.getControl().setLayoutData(gridData);

		// The OK button follows the selection: enabled when a row is selected, disabled when the
		// selection is cleared.
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		// setDisplayMode reaches the label provider through this inherited field, so before it is
		// set a display mode change is only stored.
		_viewer = _tblViewer;
	}

	/**
	 * Sets the initial input for the viewer.
	 */
	protected void setInput() {
		_tblViewer.setInput(getFilteredInstancesTables());
	}

	/**
	 * Stores the display mode in the preferences and
	 * passes it to the viewer's label provider.
	 */
	public void setDisplayMode(int displayMode) {
		_displayMode = displayMode;
		// Persisted under this key in the inherited preferences so the mode can be read back
		// later.
		_prefs.putInt("_PREF_SELECT_DLG_DISPLAY", _displayMode);

		if (_viewer != null) {
			// The cast holds because createListGroup installs an ElementFilteredLabelProvider on
			// the table it assigns to _viewer.
			IBaseLabelProvider labelProvider = _viewer.getLabelProvider();
			((ElementFilteredLabelProvider)labelProvider).setDisplayMode(_displayMode);
		}

	}

	protected void okPressed() {
		// Use the selected logical views.
		Shell shell = getShell();
		// A cursor created with new holds a system resource, so it is disposed once the default
		// cursor is restored.
		Cursor waitCursor = new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT);
		shell.setCursor(waitCursor);
		IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
		_selection = selection.toList();
		shell.setCursor(null);
		waitCursor.dispose();
		super.okPressed();
	}
	
	/**
	 * Validates the dialog contents.
	 */
	public boolean isDialogComplete()  {
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gets the logical views called by the server.
	 * @return The list of logical views
	 */
	protected List getInstances() {
		// Built on first call and cached; later calls return the same list even if the server's CS
		// lines change.
		if (_instances == null) {
			_instances = new ArrayList();
			Iterator it = _refSrv.getCSLines().iterator();
			while(it.hasNext()) {
				PacAbstractCSLine csline = (PacAbstractCSLine)it.next();
				// Only logical view call lines contribute; other CS line kinds are skipped, and a
				// view called twice appears twice.
				if (csline instanceof PacCSLineLogicalViewCall) {
					PacCSLineLogicalViewCall lvcall = (PacCSLineLogicalViewCall)csline;
					_instances.add(lvcall.getLogicalView());
				}
			}
		}
		return _instances;
	}
	
/**
	 * Notifies me that the params have changed.
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Returns early when criterion, scope and visible count are all unchanged, avoiding a
		// rebuild; criterion must not be null because equals is called on it.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible()) {
			return;
		}
		Cursor waitCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT);
		getShell().setCursor(waitCursor);

		// Set new params.
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		// Update dialog contents.
		_tblViewer.setInput(getFilteredInstancesTables());
		// Table.select ignores out-of-range indices, so an empty result leaves nothing selected;
		// programmatic selection raises no selection event, so the OK state is recomputed below.
		_tblViewer.getTable().select(0);
		// Make sure Ok button is disabled if needed.
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getShell().setCursor(null);
		waitCursor.dispose();
	}
		
		
	protected List<Object> getFilteredInstancesTables() {
		List<Object> result = new ArrayList<Object>();

		// getInstances is called in this condition, so _instances is already filled when the loop
		// reads it directly.
		if (isFilterEnabled() && getInstances() != null) {
			// Keep the instances matching the filter, up to the visible number.
			result = new ArrayList<Object>();
			Pattern pattern = _grpFilter.getPattern();
			// Stops at the end of the instances or once getNumberVisible matches were kept: with a
			// visible count of 2 and three matching views A, B, C, the result is A, B.
			for (int i = 0; i < getInstances().size() && result.size() < getNumberVisible(); i++) {

				Object obj = _instances.get(i);
				String name = "";
				// The cast relies on every cached instance being a DataAggregate.
				DataAggregate element = (DataAggregate)obj;
				name = element.getName();
				// Scope index 1 matches on the label; any other index matches on the name.
				if (getScopeIndex() == 1) {
					name = element.getLabel();
				}
				// The text is upper-cased before matching, and matches() requires the whole string
				// to fit the pattern, so a partial match is not enough.
				if (pattern.matcher(name.toUpperCase()).matches()) {
					// Add to list
					result.add(obj);
				}
			}
		} else {
			// No filter: all instances.
			result = getInstances();
		}
		return result;
	}
}
