package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Specialization of SelectFiltersDialog for table selection
 */
public class SelectTableForDbdDialog extends SelectFiltersDialog {

	private TableViewer _tblViewer;
	/**
	 * Block whose DR lines supply the table list; set once by the constructor and read only when
	 * the instance list is first built.
	 */
	private PacBlockBase _refBloc;

	/**
	 * Constructor
	 */
	public SelectTableForDbdDialog(Shell parentShell, PTEditorData editorData, PacBlockBase pbb) {
		super(parentShell, editorData);
		this._refBloc = pbb;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TABLE_DIALOG_TITLE));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite) Creates and returns the contents of the upper
	 *      part of this dialog (above the button bar). The default implemenation of this framework method creates and
	 *      returns a new Composite with standard margins and spacing.
	 */
	protected Control createDialogArea(Composite parent) {
		// Getting global page
		Composite composite = (Composite) super.createDialogArea(parent);

		String description = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TABLE_DIALOG_DESC);
		createFilterGroup(composite, description);
		createListGroup(composite);
		int[] sortModes = new int[0];
		// No sort modes are offered because the table order follows the block's DR lines. Only
		// these two display modes appear in the context menu.
		int[] displayModes = new int[] { 4, 16 };
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		// Must run after createListGroup, because it writes to _tblViewer, which is created there.
		setInput();
		return composite;
	}

	/**
	 * Creates list and add listener <br>
	 * 
	 * @param parent
	 * 
	 */
	private void createListGroup(Composite parent) {
		// List area
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		// List content
		_tblViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new ElementFilteredLabelProvider(getEditorData(), getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		// Event management
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				boolean isComplete = isDialogComplete();
				Button okButton = getButton(IDialogConstants.OK_ID);
				okButton.setEnabled(isComplete);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		// Shares the viewer with the inherited code. setDisplayMode reaches the label provider
		// through this field and skips that step while it is still null.
		_viewer = _tblViewer;
	}

	/**
	 * Sets the input to the viewer
	 */
	protected void setInput() {
		_tblViewer.setInput(getFilteredInstancesTables());
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		// The selection is copied before super.okPressed closes the dialog, because the table
		// widget is disposed after that.
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/**
	 * Ensures that all condition are meet to filled Ok button
	 * 
	 * @return a boolean
	 */
	public boolean isDialogComplete() {
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * @return the segments of the block's DR lines of SQL record type T, without duplicate names
	 */
	protected List getInstances() {

		// Built once per dialog. Later calls, including every filter change, reuse the cached
		// list.
		if (_instances == null) {
			_instances = new ArrayList();

			List<String> lssegName = new ArrayList<String>();
			Iterator it = _refBloc.getDRLines().iterator();

			while (it.hasNext()) {
				PacDRLine drline = (PacDRLine) it.next();

				// Only DR lines of SQL record type T contribute a table. Lines without a segment
				// are skipped.
				if ((drline.getSqlRecordType()).equals(PacSQLRecordTypeValues._T_LITERAL)) {
					if (drline.getSegment() != null) {

						// Duplicates are found by segment name, not by identity. The first DR line
						// carrying a name wins, and DR-line order is kept.
						if (!lssegName.contains(drline.getSegment().getName())) {
							_instances.add(drline.getSegment());
							lssegName.add(drline.getSegment().getName());
						}
					}
				}
			}
		}
		return _instances;
	}

	/**
	 * Filters the instances list and set the input to the viewer <br>
	 * 
	 * @param criterion
	 *            to set the search criterion
	 * @param scopeIndex
	 *            enable to set the search criterion by name or by labels
	 * @param numberVisible
	 *            maximum number of elements shown
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Nothing is refiltered when criterion, scope and limit are all unchanged. criterion must
		// not be null.
		if ((criterion.equals(getCriterion())) && (scopeIndex == getScopeIndex())
				&& (numberVisible == getNumberVisible())) {
			return;
		}

		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_tblViewer.setInput(getFilteredInstancesTables());
		// Preselects the first match so OK can be pressed at once. Selecting programmatically
		// fires no selection listener, so the OK state is recomputed just below. With no matches,
		// select(0) selects nothing and OK stays disabled.
		_tblViewer.getTable().select(0);
		boolean isComplete = isDialogComplete();
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(isComplete);
		getShell().setCursor(null);
	}

	/**
	 * Returns the instances whose name (or label, depending on the scope) matches the filter pattern, limited to the
	 * number of visible elements; all instances when the filter is disabled <br>
	 * 
	 * @return the list of elements to display
	 */
	protected List<Object> getFilteredInstancesTables() {
		List<Object> result = new ArrayList<Object>();
		// With the filter disabled, the cached list itself is returned, with no limit on the
		// number of elements.
		if (!isFilterEnabled() || getInstances() == null)
			return getInstances();
		else {
			result = new ArrayList<Object>();
			Pattern pattern = _grpFilter.getPattern();
			// Stops at the first numberVisible matches in list order. For example, a limit of 50
			// with 200 matching segments shows the first 50.
			for (int i = 0; i < getInstances().size() && result.size() < getNumberVisible(); i++) {
				Object eltToDisplay = _instances.get(i);
				String elementToDisplay = "";
				// Every instance is assumed to be a DataAggregate, as getInstances only adds
				// DR-line segments.
				DataAggregate dataAggregate = (DataAggregate) eltToDisplay;
				elementToDisplay = dataAggregate.getName();
				// Scope 1 searches by label
				if (getScopeIndex() == 1) {
					elementToDisplay = dataAggregate.getLabel();
				}
				// The text is upper-cased before matching, so the filter pattern only matches
				// upper-case text.
				if (pattern.matcher(elementToDisplay.toUpperCase()).matches()) {
					result.add(eltToDisplay);
				}

			}
			return result;
		}
	}

	/**
	 * Sets the display mode, stores it in the preferences and updates the label provider
	 * 
	 * @param newMode int
	 */
	public void setDisplayMode(int newMode) {
		_displayMode = newMode;
		// Persisted so that the next selection dialog opens in the same display mode.
		_prefs.putInt("_PREF_SELECT_DLG_DISPLAY", _displayMode);
		if (_viewer != null) {
			// The cast relies on the ElementFilteredLabelProvider installed in createListGroup.
			IBaseLabelProvider provider = _viewer.getLabelProvider();
			((ElementFilteredLabelProvider) provider).setDisplayMode(_displayMode);
		}
	}
}
