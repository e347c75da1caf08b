/*
 * Lets the user pick one or more PacLibrary elements from a location, narrow them with a filter,
 * or create a new library through PacLibraryWizard. createDialogArea builds the filter group, the
 * table and the creation button, then fills the table. getInstances loads the location's libraries
 * once and passes them through the inherited filter on each call. A library created through the
 * button joins the list only when its project is in the scope paths, and okPressed copies the
 * table selection into the inherited result field before the dialog closes.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacLibraryWizard;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * PacLibrary selection dialog
 */
public class SelectLibraryDialog extends SelectFiltersDialog {
	
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5725-H03\n" + //$NON-NLS-1$
	"(C) Copyright Example Vendor 2010, 2021.   All rights reserved.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$	
	
	private Composite _listComposite; 
	/**
	 * Table shown in the list group, also stored in the inherited viewer field so the superclass
	 * works on the same widget.
	 */
	private TableViewer _tblViewer;
	private Button _pbNewInstance;
	private PTLocation _location;
	/**
	 * SWT.SINGLE gives a single-selection table; any other value, including the 0 left by the
	 * two-argument constructor, gives multi-selection.
	 */
	private int _selectionMode;

	/*
	 * Constructor to call a whole dialog with scope
	 */
	public SelectLibraryDialog(Shell shell, PTLocation location, List paths, int selectionMode) {
		super(shell, paths);
		_location = location;
		_selectionMode = selectionMode;
	}

	/*
	 * Constructor to call a whole dialog without scope
	 */
	public SelectLibraryDialog(Shell shell, PTLocation location) {
		// No paths and no selection mode are given, so _selectionMode stays 0 and the table allows
		// multiple selection.
		super(shell);
		_location = location;
	}

  /**
   * Configures the given shell in preparation for opening this window
   * in it.
   * <p>
   * The default implementation sets the image and shell text.
   * Subclasses may extend or reimplement.
   * </p>
   * 
   * @param shell the shell
   */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LIBRARY_DIALOG_TITLE);
		shell.setText(title);
	}
	
	/**
	 * Create the shell content.
	 * @param the parent composite
	 * @return the control of the composite
	 */
	protected Control createDialogArea(Composite parent) { 

		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout= (GridLayout)composite.getLayout();
		// Two columns let the list and button groups, which each span two columns, take the full
		// width of the area.
		gridLayout.numColumns = 2;
		String message = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LIBRARY_DIALOG_DESC); 
		createFilterGroup(composite, message);
		// The list group must exist before createContextMenu and setInput, because both use the
		// _tblViewer it creates.
		createListGroup(composite);
		createNewButtonsGroup(composite);
		int[] sortModes = {1, 2, 3};
		int[] displayModes = {4, 8, 16};
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		setInput();
		return composite;
	}
	
	/**
	 * Create the list group
	 * @param the parent composite
	 */
	private void createListGroup(Composite parent) { 
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);
		if (_selectionMode == SWT.SINGLE) {
			_tblViewer =  new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		}
		else {
			_tblViewer =  new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
		}
		// Hash lookup requires the listed elements to keep stable equals and hashCode values; it
		// speeds the element-to-row mapping used by setSelection.
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// OK stays enabled only while at least one row is selected.
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Double-clicking a row confirms the dialog at once with that row selected.
				okPressed();
			}
		});
		// Publishes the table to the superclass through its protected viewer field.
		_viewer = _tblViewer;
	}

	/**
	 * Create the new buttons group
	 * @param the parent composite
	 */
	private void createNewButtonsGroup(Composite parent) { 
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_LIBRARY);
		_pbNewInstance = PTWidgetTool.createPushButton(composite, label, true);
		// handleButtonSelected tells this button apart by comparing the event widget with
		// _pbNewInstance.
		addSelectionListener(_pbNewInstance);
	}

	/**
	 *  
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewInstance) {
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// The wait cursor is cleared at the end whether or not the wizard finished with OK.
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			PacLibraryWizard wizard = new PacLibraryWizard();
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK) {
				PTModelManager.fireResourceChange(false);
				if (wizard.getData() instanceof PTElement) {
					PTElement element = (PTElement)wizard.getData();
					Document metaDocument = (Document)element.getDocument();
					// A library created in a project outside the scope paths is not added; the
					// user is warned instead.
					if (getPaths().contains(metaDocument.getProject())) {
						getInstances().add(element);
						// The filter text is set to the new library's name before setInput
						// refreshes the table, and the library is then selected.
						_grpFilter._txtCriterion.setText(element.getName());
						setInput();
						IStructuredSelection selection = new StructuredSelection(element);
						_tblViewer.setSelection(selection);
					}
					else {
						warnOutOfScope(metaDocument);//warn out of scope
					}
				}
			}
			shell.setCursor(null);
		}
	}

	/*
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
		// The selection must be read before super.okPressed closes the dialog and disposes the
		// table.
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#isDialogComplete()
	 */
	public boolean isDialogComplete() {
		if (_tblViewer.getSelection().isEmpty()) return false;
		return true;
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#getInstances()
	 */
	protected java.util.List getInstances() {
		if (_instances == null) {
			// Loaded once from the location by simple class name. Unlike the dialog selector, no
			// scope-path pass runs here, only the filter call below.
			_instances = _location.getByType(PacLibrary.class.getSimpleName());
		}
		// Runs on every call, so the cached list is refiltered and replaced each time.
		_instances = filter(_instances);
		return _instances;
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleFilterChange(java.lang.String, int, int)
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Nothing is recomputed when the criterion, scope index and visible count are all
		// unchanged.
		if (criterion.equals(getCriterion()) && 
				scopeIndex == getScopeIndex() &&
				numberVisible == getNumberVisible()) return;
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible ;
		_tblViewer.setInput(getFilteredInstances());
		// Table.select raises no viewer selection event, so the OK state is recomputed by hand;
		// with an empty table OK stays disabled.
		_tblViewer.getTable().select(0);
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getShell().setCursor(null);
	}

}
