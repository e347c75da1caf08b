/*
 * Lets the user pick one or more elements of a single model type (dialog, dialog server, dialog
 * folder, dialog folder view or folder), chosen by the type name passed to the constructor, or
 * create a new one through the matching wizard. createDialogArea builds a filter group, a table
 * and a creation button, then fills the table. getInstances loads the elements of that type from
 * the location once, under a progress dialog. It drops those whose project is outside the scope
 * paths and, for the client-restricted constructor, those whose dialog type is not of the
 * requested kind. Filter changes and newly created elements go through the same cached list, and
 * okPressed copies the table selection into the inherited result field before the dialog closes.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogFolderViewWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogFolderWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogServerWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacFolderWizard;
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
 * 
 * PacDialog / PacDialogServer / PacDialogFolder / PacDialogFolderView / PacFolder selection dialog
 */
public class SelectDialogDialog extends SelectFiltersDialog {
	
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
	"5725-H03\n" + //$NON-NLS-1$
	"(C) Copyright Example Vendor 2010, 2021.   All rights reserved.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$	

	private Composite _listComposite; 
	/**
	 * Table shown in the list group; createListGroup also stores it in the inherited viewer field,
	 * so the superclass works on the same widget.
	 */
	private TableViewer _tblViewer;
	private Button _pbNewInstance;
	private PTLocation _location;
	/**
	 * SWT.SINGLE gives a single-selection table; any other value, including the 0 left by the
	 * three-argument constructor, gives a multi-selection table.
	 */
	private int _selectionMode;
	/**
	 * Simple class name of the element type to list. Every title, label, wizard and loading branch
	 * compares it with equals, so it must not be null, and a name that matches no branch leaves
	 * the title, message and button label empty.
	 */
	private String _className; 
	/**
	 * Kind kept when the client filter is on: true keeps the dialogs that isClient accepts, false
	 * keeps the others.
	 */
	private boolean _isClient = false;
	/**
	 * Turns the client/non-client filter on; only the six-argument constructor sets it, and the
	 * other two leave it false.
	 */
	private boolean _forErrorLabel = false;

	/*
	 * Constructor to call a dialog restricted to client or to non-client dialogs
	 */
	public SelectDialogDialog(Shell shell, PTLocation location, List paths, int selectionMode, String instanceType, boolean isClient) {
		// Only this constructor enables the client filter, so every listed or newly created
		// element is then loaded and cast to PacDialog.
		super(shell, paths);
		_location = location;
		_selectionMode = selectionMode;
		_className = instanceType;
		_isClient = isClient;
		_forErrorLabel = true;
	}
	
	/*
	 * Constructor to call a whole dialog without scope
	 */
	public SelectDialogDialog(Shell shell, PTLocation location, String instanceType) {
		// No paths and no selection mode are given, so _selectionMode stays 0 and the table allows
		// multiple selection.
		super(shell);
		_location = location;
		_className = instanceType;
	}

	/*
	 * Constructor to call a whole dialog with scope
	 */
	public SelectDialogDialog(Shell shell, PTLocation location, List paths, int selectionMode, String instanceType) {
		// Same as the client-restricted constructor, but without the client/non-client filter.
		super(shell, paths);
		_location = location;
		_selectionMode = selectionMode;
		_className = instanceType;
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
		// The title is picked by comparing the type name with each supported class's simple name.
		// For example, "PacDialogServer" selects the dialog-server title.
		super.configureShell(shell);
		String title="";
		if (_className.equals(PacDialog.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_TITLE);
		}
		else if (_className.equals(PacDialogServer.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_SERVER_TITLE);
		}
		else if (_className.equals(PacDialogFolder.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_FOLDER_TITLE);
		}
		else if (_className.equals(PacFolder.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_FOLDER_TITLE);
		}
		else if (_className.equals(PacDialogFolderView.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_FOLDERVIEW_TITLE);
		}
		shell.setText(title);
	}
	
	/**
	 * Create the shell content.
	 * @param the parent composite
	 * @return the control of the composite
	 */
	protected Control createDialogArea(Composite parent) { 

		// The superclass area uses a GridLayout; widening it to two columns lets the list and
		// button groups, which each span two columns, take the full width.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout= (GridLayout)composite.getLayout();
		gridLayout.numColumns = 2;
		String title="";
		if (_className.equals(PacDialog.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_DESC);
		}
		else if (_className.equals(PacDialogServer.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_SERVER_DESC);
		}
		else if (_className.equals(PacDialogFolder.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_FOLDER_DESC);
		}
		else if (_className.equals(PacDialogFolderView.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_FOLDERVIEW_DESC);
		}
		else if (_className.equals(PacFolder.class.getSimpleName())) {
			title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_FOLDER_DESC);
		}
		String message = title; 
		createFilterGroup(composite, message);
		// The list group must be built before createContextMenu and setInput, because both use
		// _tblViewer, which only createListGroup creates.
		createListGroup(composite);
		createNewButtonsGroup(composite);
		// These sort and display mode codes are passed to the inherited context menu as they
		// stand.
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
		// The hints give the table a starting size of 300 by 200 pixels, while FILL with grab lets
		// it grow with the shell.
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);
		if (_selectionMode == SWT.SINGLE) {
			_tblViewer =  new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		}
		else {
			_tblViewer =  new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
		}
		// Hash lookup speeds the element-to-row mapping used by setSelection and refreshes; it
		// requires the listed elements to keep stable equals and hashCode values.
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
				// Double-clicking a row confirms the dialog at once, with that row as the
				// selection.
				okPressed();
			}
		});
		_viewer = _tblViewer;
	}

	/**
	 * Create the new buttons group
	 * @param the parent composite
	 */
	private void createNewButtonsGroup(Composite parent) { 
		// Three-column composite aligned to the bottom-right corner, spanning both columns of the
		// dialog area.
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);
		String label="";
		if (_className.equals(PacDialog.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);
		}
		else if (_className.equals(PacDialogServer.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG_SERVER);
		}
		else if (_className.equals(PacDialogFolder.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG_FOLDER);
		}
		else if (_className.equals(PacDialogFolderView.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG_FOLDERVIEW);
		}
		else if (_className.equals(PacFolder.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_FOLDER);
		}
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
			// The wait cursor goes on the active workbench shell and is cleared at the end,
			// whether or not the wizard finished.
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			PTRadicalEntityWizard wizard = null;
			if (_className.equals(PacDialog.class.getSimpleName())) {
				wizard = new PacDialogWizard();
			}
			else if (_className.equals(PacDialogServer.class.getSimpleName())) {
				wizard = new PacDialogServerWizard();
			}
			else if (_className.equals(PacDialogFolder.class.getSimpleName())) {
				wizard = new PacDialogFolderWizard();
			}
			else if (_className.equals(PacDialogFolderView.class.getSimpleName())) {
				wizard = new PacDialogFolderViewWizard();
			}
			else if (_className.equals(PacFolder.class.getSimpleName())) {
				wizard = new PacFolderWizard();
			}
			// The wizard runs modally over this dialog; only a finish with OK leads to any further
			// work.
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK) {
				// Notifies the model manager of the change before the new element is read from the
				// wizard.
				PTModelManager.fireResourceChange(false);
				if (wizard.getData() instanceof PTElement) {
					PTElement element = (PTElement)wizard.getData();
					Document metaDocument = (Document)element.getDocument();
					// An element created in a project outside the scope paths is never added to
					// the list; the user gets the out-of-scope warning instead.
					if (getPaths().contains(metaDocument.getProject())) {
						// keep the new dialog only if it matches the requested client/non-client kind
						if (_forErrorLabel) {
							PacDialog newDialog = (PacDialog) PTResourceManager.loadResource(metaDocument); 
							if (!_isClient) {
								if (!isClient(newDialog)) getInstances().add(element);	
							}
							else {
								if (isClient(newDialog)) getInstances().add(element);	
							}	
						}
						else getInstances().add(element);
						// The filter text is set to the new element's name before setInput
						// refreshes the table, and the element is then selected in it.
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
		// The selection must be copied before super.okPressed closes the dialog and disposes the
		// table, after which it can no longer be read.
		IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#isDialogComplete()
	 */
	public boolean isDialogComplete() {
		// The selection is empty when no row is selected or the table has no rows, so OK stays
		// disabled in both cases.
		if (_tblViewer.getSelection().isEmpty()) return false;
		return true;
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#getInstances()
	 */
	protected java.util.List getInstances() {
		// Loading happens only on the first call; later calls reuse the cached list and only pass
		// it through filter again.
		if (_instances == null) {
			IRunnableWithProgress operation = new IRunnableWithProgress() {			
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// The checks are independent, and the type name decides which getByType list
					// is loaded.
					if (_className.equals(PacDialog.class.getSimpleName())) {
						_instances =  _location.getByType(PacDialog.class.getSimpleName());
					}
					if (_className.equals(PacDialogServer.class.getSimpleName())) {
						_instances =  _location.getByType(PacDialogServer.class.getSimpleName());
					}
					if (_className.equals(PacDialogFolder.class.getSimpleName())) {
						_instances =  _location.getByType(PacDialogFolder.class.getSimpleName());
					}
					if (_className.equals(PacFolder.class.getSimpleName())) {
						_instances =  _location.getByType(PacFolder.class.getSimpleName());
					}
					if (_className.equals(PacDialogFolderView.class.getSimpleName())) {
						_instances =  _location.getByType(PacDialogFolderView.class.getSimpleName());
					}
					// Walking backwards keeps the indices of unvisited entries valid while entries
					// are removed. For 5 entries with index 3 removed, index 4 was already visited
					// and indices 0 to 2 do not shift.
					for (int i = _instances.size()-1; i >= 0; i--) {
						PTElement element = (PTElement)_instances.get(i);
						Document metaDocument = (Document)element.getDocument();
						if (!getPaths().contains(metaDocument.getProject())) { //remove out of scope
							_instances.remove(i);
					   }
					}
					// keep only the dialogs of the requested client/non-client kind
					if (_forErrorLabel) {
						for (int i = _instances.size()-1; i >= 0; i--) {
							PTElement element = (PTElement)_instances.get(i);
							Document metaDocument = (Document)element.getDocument();
							// Each remaining element's document is loaded and cast to PacDialog to
							// read its dialog type, which costs one resource load per element.
							PacDialog dialog = (PacDialog)PTResourceManager.loadResource(metaDocument);
							if (!_isClient) {
								if (isClient(dialog)) _instances.remove(i);
							}
							else {
								if (!isClient(dialog)) _instances.remove(i);
							}
						}
           }
				}
			};
			try {
				// With fork set to true the loading runs off the UI thread, and with cancelable
				// set to false no cancel is offered. run blocks until the operation ends.
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(null);
				dialog.run(true, false, operation);
			}
			catch (InvocationTargetException e) {
				// Failures from the operation are passed on through Util.rethrow rather than
				// handled here.
				Util.rethrow(e);
			}
			catch (InterruptedException e) {
				Util.rethrow(e);
			}
		}
		// Applied on every call, including right after the first load; the filtered result
		// replaces the cached list.
		_instances = filter(_instances);
		return _instances;
	}

	/*
	 * A dialog is a client unless its type is none or middleware
	 */
	public static boolean isClient(PacDialog dlg) {
		// Example: a dialog whose type is the middleware literal returns false, while one whose
		// type is any literal other than none or middleware returns true.
		if (dlg.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)) { 
			return false;
		}
		if (dlg.getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) { 
			return false;
		}
		return true;
	}

	/*
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleFilterChange(java.lang.String, int, int)
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Nothing is recomputed when the criterion, scope index and visible count all equal the
		// current values.
		if (criterion.equals(getCriterion()) && 
				scopeIndex == getScopeIndex() &&
				numberVisible == getNumberVisible()) return;
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible ;
		_tblViewer.setInput(getFilteredInstances());
		// Selecting the first row through the Table raises no viewer selection event, so the OK
		// state is recomputed by hand just after. With an empty table nothing is selected and OK
		// stays disabled.
		_tblViewer.getTable().select(0);
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getShell().setCursor(null);
	}

}
