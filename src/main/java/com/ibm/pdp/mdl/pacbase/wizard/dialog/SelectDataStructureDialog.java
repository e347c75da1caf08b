/*
 * Shows a dialog listing the data unit elements found at a search location, keeping only those
 * whose document's project is among the dialog's paths, and lets the user pick one element or
 * several. The elements are loaded once, under a progress dialog, on the first call to
 * getInstances, and every call then passes them through the inherited filter. Filter changes reset
 * the table input, the table's selection enables or disables OK, and OK copies that selection into
 * the inherited _selection list. When allowed, a push button runs a wizard that creates a data
 * structure; a new element in scope is added to the list, typed into the filter text and selected.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacElementLabelProvider;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataStructureWizard;
import com.ibm.pdp.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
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
 * Dialog to select Pacbase data structures
 */
public class SelectDataStructureDialog extends SelectFiltersDialog 
{
	public static final String copyright =
		"Licensed Materials - Property of Example Corp\n" +  //$NON-NLS-1$
		"5725-H03\n" +  //$NON-NLS-1$
		"(C) Copyright Example Corp. 2010, 2021.   All rights reserved.\n" +  //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Composite _listComposite;
	private TableViewer _tblViewer;
	private Button _pbNewInstance;
	
	/**
	 * Searched by element type when the instances are first loaded.
	 */
	private PTLocation _location;
	/**
	 * Only the first constructor sets this, so dialogs built with the paths constructor keep the
	 * default and show the new-instance button.
	 */
	private boolean _isNewInstanceAllowed = true;
	/**
	 * Compared only with SWT.SINGLE; any other value gives a multi-selection table.
	 */
	private int _selectionMode;
	
	public static final int _SUB_REF = 0;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param location : search location
	 * @param selectionMode : SINGLE or MULTIPLE
	 * @param isNewInstanceAllowed 
	 * @param withInheritedDE
	 * @param dataUnitType
	 */
	public SelectDataStructureDialog(Shell parentShell, PTLocation location, int selectionMode, boolean isNewInstanceAllowed, 
			boolean withInheritedDE, PacDataUnitTypeValues dataUnitType) {
		super(parentShell);
		_location = location;
		_selectionMode = selectionMode;
		_isNewInstanceAllowed = isNewInstanceAllowed;
	}

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param location
	 * @param paths 
	 * @param selectionMode
	 */
	public SelectDataStructureDialog(Shell parentShell, PTLocation location, List<String> paths, int selectionMode) {
		super(parentShell, paths);
		_location = location;
		_selectionMode = selectionMode;
	}
		
	/**
	 * Configure Shell
	 * 
	 * @param shell
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_TITLE);
		shell.setText(title);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
	       
		Composite dialogComposite = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) dialogComposite.getLayout();
	    // Two columns let the list and button composites each span the full width through
	    // horizontalSpan = 2.
	    layout.numColumns = 2;
	    
	    // List group
	    String desc = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_DESC);
	    createFilterGroup(dialogComposite, desc);
	    createListGroup(dialogComposite);
	    		
		// New group
	    createNewButtonsGroup(dialogComposite);
	    
	    // Context menu 
		int[] sortModes = new int[]{1, 2, 3};	
		int[] displayModes = new int[]{4, 8, 16};
		// The context menu attaches to _tblViewer's control, so it must come after
		// createListGroup; the table input is set only once all widgets exist.
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		
	    //input
	    setInput();
	    
	    return dialogComposite;
	}
	
	/**
	 * Create List Group
	 * 
	 * @param parent
	 */
	private void createListGroup(Composite parent){
		
		// One-column composite spanning both grid columns, filling both ways, with a 300 by 200
		// size hint.
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);
		
		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		} else {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
		}
		
		// Hash lookup lets the viewer map elements to table items directly, which setSelection
		// with a new element relies on when the list is long.
		_tblViewer.setUseHashlookup(true);
		// Label and sort behaviour follow the display and sort modes current when the table is
		// built.
		_tblViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				// Keeps OK enabled only while at least one row is selected.
				boolean complete = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(complete);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Double-clicking a row selects it first, so okPressed reads that row as the
				// selection.
				okPressed();
			}			
		});
		// Hands the table to the superclass through its shared viewer field.
		_viewer = _tblViewer;   	
	}

	/**
	 * Create the button to create a new data structure
	 * @param parent
	 */
	private void createNewButtonsGroup(Composite parent) {
		
		// When new instances are not allowed, _pbNewInstance stays null and no event widget can
		// match it in handleButtonSelected.
		if (_isNewInstanceAllowed) {
		    Composite pushButtonComposite = PTWidgetTool.createComposite(parent, 3, false);
			GridData pushGridData = new GridData(SWT.END, SWT.END, true, false);
			pushGridData.horizontalSpan = 2;
			pushButtonComposite.setLayoutData(pushGridData);

			String buttonLabel = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_STRUCTURE);
			_pbNewInstance = PTWidgetTool.createPushButton(pushButtonComposite, buttonLabel, true);
			addSelectionListener(_pbNewInstance);
		}
	}

	/**
	 * Handle the new instance button action
	 * @param event
	 */
	public void handleButtonSelected(SelectionEvent event) {
		
		// Reacts only to the new-instance button; other widgets routed here are ignored.
		if (event.widget == _pbNewInstance) {			
			// Launch new instance wizard
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// The wait cursor is set on the workbench's active shell, which may not be this
			// dialog's shell, and is cleared on that same shell below.
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			PacDataStructureWizard wizard = new PacDataStructureWizard();
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK) {
				// New instance has been created -> Update IHM
				PTModelManager.fireResourceChange(false);
				// A wizard that yields no PTElement (for example null data) leaves the list
				// unchanged.
				if (wizard.getData() instanceof PTElement) {
					PTElement instance = (PTElement) wizard.getData();
					Document document = instance.getDocument();
					// Only elements whose project is inside the dialog's scope can be shown;
					// others trigger a warning instead.
					if (getPaths().contains(document.getProject())) {
						// Adding to the cached list lets the element appear without reloading from
						// the location.
						getInstances().add(instance);
						// Putting the name in the filter text narrows the list to the new element
						// before setInput rebuilds the table.
						_grpFilter._txtCriterion.setText(instance.getName());
						setInput();
						IStructuredSelection selection = new StructuredSelection(instance);
						// Selecting the element fires the selection listener, which enables OK.
						_tblViewer.setSelection(selection);	
					} else {
						warnOutOfScope(document);
					}
				} 
			}
			shell.setCursor(null);
		}		
	}
	/**
	 * Ok pressed
	 */
	@Override
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		// The selection is copied before super.okPressed closes the dialog and disposes the table.
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}
	
	/**
	 * Is ok pressed enabled
	 * @return boolean
	 */
	public boolean isDialogComplete() {
		// Any non-empty selection, single or multiple, counts as complete.
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Get data structure instances
	 * @return List of data structure instances
	 */
	@Override
	protected List<PTElement> getInstances() {
		// The location is searched only while no list is cached; later calls reuse the cache.
		if (_instances == null) {	
			IRunnableWithProgress runnable = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {					
					// The type is passed as the class's simple name, "DataUnit".
					_instances = _location.getByType(DataUnit.class.getSimpleName());
					// Walking backwards keeps indexes valid after a removal: with three elements,
					// removing index 2 leaves indexes 1 and 0 unchanged.
					for (int i = _instances.size() - 1; i >= 0 ; i--) {
						PTElement instance = (PTElement) _instances.get(i);
						Document document = instance.getDocument();
						if (!getPaths().contains(document.getProject())) {
							_instances.remove(i);
						}
					}	
				}
			};
			try {
				ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(null);
				// Runs the search outside the UI thread (fork true) and offers no cancel button
				// (cancelable false).
				progressDialog.run(true, false, runnable);
			} catch (InvocationTargetException e) {
				// Checked exceptions from the progress run are rethrown through Util.rethrow.
				Util.rethrow(e);
			} catch (InterruptedException e) {
				Util.rethrow(e);
			}
		}
		// The filtered list replaces the cache, so the next call filters this result rather than
		// the full search result.
		_instances = filter(_instances);
		return _instances;
	}
	
	/**
	 * Skips all work when the criterion, scope index and visible count all equal the current
	 * values.
	 */
	@Override
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible()) {
			return;
		}
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_tblViewer.setInput(getFilteredInstances());
		// Table.select does not send a selection event, so OK is re-evaluated explicitly below; an
		// empty result leaves nothing selected and OK disabled.
		_tblViewer.getTable().select(0);
		boolean complete = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(complete);
		getShell().setCursor(null);
	}
}
