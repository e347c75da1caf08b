/*
 * Modal dialog that lists DataElement entities of one location and lets the user pick one or
 * several. createDialogArea builds a filter group, a table viewer, an optional "new data element"
 * button and a context menu, then calls setInput to fill the table. getInstances loads the
 * elements once in a progress dialog, keeping only those whose project is in the dialog paths and
 * whose name differs from _deName. getFilteredInstances then drops inherited elements when they
 * are excluded, and some elements for four literal data unit types, by reading each element's
 * stored user info. handleFilterChange stores new filter values and re-fills the table, and
 * okPressed copies the table selection into _selection before closing.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacElementLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.ParseUserInfo;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataElementWizard;
import com.ibm.pdp.util.Util;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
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
 * A dialog to the user to select one or several data element
 * 
 */
public class SelectDataElementDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2021.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The composite */
	protected Composite _composite;

	/**
	 * Holds the table. It spans both columns of the dialog grid.
	 */
	private Composite _listComposite;

	/** The list viewer */
	protected TableViewer _tblViewer;

	/** The new instance button */
	protected Button _pbNewInstance;

	/** The location to find instances */
	protected PTLocation _location;
	/**
	 * Compared with SWT.SINGLE in createListGroup; any other value makes the table multi-select.
	 */
	protected int _selectionMode;
	/**
	 * These defaults are overwritten by every constructor shown.
	 */
	protected boolean _isNewInstanceAllowed = true;
	protected boolean _withInheritedDE = true;
	protected PacDataUnitTypeValues _dataUnitType;
	/** The name of the data element excluded from the list */
	protected String _deName;
	public static final int _SUB_REF = 0;
	/**
	 * When true, okPressed leaves _selection as it is instead of copying the table selection.
	 */
	protected boolean _isMulti = false;

	/**
	 * Creates a new SelectDataElementDialog
	 * 
	 * @param shell
	 * @param location
	 * @param paths
	 * @param selectionMode
	 * @param isNewInstanceAllowed
	 * @param withInheritedDE
	 * @param dataUnitType
	 */
	public SelectDataElementDialog(Shell shell, PTLocation location, List<String> paths, int selectionMode,
			boolean isNewInstanceAllowed, boolean withInheritedDE, PacDataUnitTypeValues dataUnitType) {
		super(shell, paths);
		// The location is looked up again by name through PTModelManager instead of storing the
		// object passed in.
		_location = PTModelManager.getLocation(location.getName());
		_selectionMode = selectionMode;
		_isNewInstanceAllowed = isNewInstanceAllowed;
		_withInheritedDE = withInheritedDE;
		_dataUnitType = dataUnitType;
	}

	/**
	 * Creates a new SelectDataElementDialog
	 * 
	 * @param shell
	 * @param location
	 * @param paths
	 * @param selectionMode
	 * @param isNewInstanceAllowed
	 * @param withInheritedDE
	 * @param dataUnitType
	 * @param deName
	 *            The name of the data element to leave out of the list
	 */
	public SelectDataElementDialog(Shell shell, PTLocation location, List<String> paths, int selectionMode,
			boolean isNewInstanceAllowed, boolean withInheritedDE, PacDataUnitTypeValues dataUnitType, String deName) {
		super(shell, paths);
		_location = PTModelManager.getLocation(location.getName());
		_selectionMode = selectionMode;
		_isNewInstanceAllowed = isNewInstanceAllowed;
		_withInheritedDE = withInheritedDE;
		_dataUnitType = dataUnitType;
		_deName = deName;
	}

	/**
	 * Creates a new SelectDataElementDialog
	 * 
	 * @param shell
	 * @param location
	 * @param selectionMode
	 * @param isNewInstanceAllowed
	 * @param withInheritedDE
	 * @param dataUnitType
	 */
	public SelectDataElementDialog(Shell shell, PTLocation location, int selectionMode, boolean isNewInstanceAllowed,
			boolean withInheritedDE, PacDataUnitTypeValues dataUnitType) {
		// This constructor passes no paths to the superclass.
		super(shell);
		_location = PTModelManager.getLocation(location.getName());
		_selectionMode = selectionMode;
		_isNewInstanceAllowed = isNewInstanceAllowed;
		_withInheritedDE = withInheritedDE;
		_dataUnitType = dataUnitType;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_TITLE);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		// Set layout
		_composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) _composite.getLayout();
		// Two columns; the list group and the button group each span both of them.
		gridLayout.numColumns = 2;

		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);
		createFilterGroup(_composite, label);

		// List of instances
		createListGroup(_composite);

		// Add button "New data element..."
		createNewButtonsGroup(_composite);

		// Mode codes handed to the superclass context menu as they are.
		int[] sortModes = new int[] { 1, 2, 3 };
		int[] displayModes = new int[] { 4, 8, 16 };
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		// Initialize widget with instances
		setInput();

		return _composite;
	}

	/**
	 * Create and customize the list viewer
	 */
	private void createListGroup(Composite parent) {
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);

		// Fills the spare space; the 300 by 200 hints only set the preferred initial size.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 2;
		gd.widthHint = 300;
		gd.heightHint = 200;
		_listComposite.setLayoutData(gd);

		// Create viewer
		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		} else {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
		}

		// Hash lookup lets the viewer map elements to rows quickly, which setSelection with a
		// StructuredSelection relies on.
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));

		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gd);

		// Listeners
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// OK is enabled only while at least one row is selected.
				boolean complete = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(complete);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				handleDoubleClick(event);
			}
		});

		// The table is exposed to the superclass through _viewer.
		_viewer = _tblViewer;
	}

	/**
	 * Handles a double click event on a selected item
	 * 
	 * @param event
	 */
	protected void handleDoubleClick(DoubleClickEvent event) {
		// A double click confirms the dialog exactly as the OK button does.
		okPressed();
	}

	/**
	 * Create the button "New data element..."
	 * 
	 * @param parent
	 */
	private void createNewButtonsGroup(Composite parent) {

		// With new instances disallowed, no button is made and _pbNewInstance stays null, so
		// handleButtonSelected matches no widget.
		if (_isNewInstanceAllowed) {
			Composite composite = PTWidgetTool.createComposite(parent, 3, false);
			GridData gd = new GridData(SWT.END, SWT.END, true, false);
			gd.horizontalSpan = 2;
			composite.setLayoutData(gd);
			String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_ELEMENT);
			_pbNewInstance = PTWidgetTool.createPushButton(composite, label, true);
			addSelectionListener(_pbNewInstance);
		}
	}

	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewInstance){
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// The wait cursor belongs to the display, so it is not disposed here.
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			// Unlike the subclass, the wizard is built without arguments.
			PacDataElementWizard wizard = new PacDataElementWizard();
			WizardDialog dialog= new WizardDialog(getShell(), wizard);
			if (dialog.open() == WizardDialog.OK) {
				PTModelManager.fireResourceChange(false);		
				if (wizard.getData() instanceof PTElement){
					PTElement element = (PTElement) wizard.getData();
					Document metaDocument = element.getDocument();
					// Created elements outside the dialog paths are not listed; warnOutOfScope is
					// called for them.
					if (getPaths().contains(metaDocument.getProject())) {
						getInstances().add(element);					
						_grpFilter._txtCriterion.setText(element.getName());
						setInput();
						IStructuredSelection selection = new StructuredSelection(element);
						_tblViewer.setSelection(selection);
					}
					else {
						warnOutOfScope(metaDocument);
					}
				}
			}
			shell.setCursor(null);
		}
	}

	@Override
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		// Keep the elements selected in the table
		if (_isMulti == false) {
			// The table selection becomes the dialog result, e.g. two selected rows give a list of
			// two elements.
			IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			_selection = selection.toList();
		}
		shell.setCursor(null);
		// Called last so the result is stored before the superclass ends the dialog.
		super.okPressed();
	}

	/**
	 * @return true when at least one element is selected
	 */
	public boolean isDialogComplete() {

		// Checks the viewer selection only; the OK button is enabled by this result.
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * @return the list of the object displayed
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected List<PTElement> getInstances() {

		// If the list of element are not already retrieve
		if (_instances == null) {
			// Loaded only when null, so an empty result is kept and never queried again.
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

					_instances = _location.getByType(DataElement.class.getSimpleName());
					// The loop runs backwards so that remove(i) does not skip entries.
					for (int i = _instances.size() - 1; i >= 0; i--) {
						PTElement element = (PTElement) _instances.get(i);
						Document metaDocument = element.getDocument();
						if (getPaths().contains(metaDocument.getProject()) == false) {
							_instances.remove(i);
						} else {
							if ((_deName != null) && (_deName.equals(metaDocument.getName()))) {
								_instances.remove(i);
							}
						}
					}
				}
			};
			try {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(null);
				// The operation runs forked and cannot be cancelled.
				dialog.run(true, false, operation);
			} catch (InvocationTargetException e) {
				Util.rethrow(e);
			} catch (InterruptedException e) {
				Util.rethrow(e);
			}
		}
		// filter runs on every call, on the cached list as well.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#getFilteredInstances()
	 */
	@Override
	protected List<PTElement> getFilteredInstances() {
		// Base criterion filtering runs first; the rules below only remove entries from its
		// result.
		List<PTElement> filteredInstances = super.getFilteredInstances();
		if (!_withInheritedDE) {
			for (int i = filteredInstances.size() - 1; i >= 0; i--) {
				PTElement element = filteredInstances.get(i);
				Document metaDocument = element.getDocument();
				// The path built from the document's project, package, name and type is used to
				// read that element's stored user info.
				IPath path = PTModelService.getPath(metaDocument.getProject(), metaDocument.getPackage(),
						metaDocument.getName(), metaDocument.getType());
				String deParent = "";
				try {
					String userInfo = com.ibm.pdp.mdl.kernel.util.Util.getUserInfo(path);
					// When inherited elements are excluded, an element whose user info gives "T"
					// for key "P" is removed. If parsing yields another value, the element stays.
					deParent = ParseUserInfo.parse(userInfo, "P");
				} catch (CoreException e) {
					Util.rethrow(e);
				} catch (IOException e) {
					Util.rethrow(e);
				}
				if (deParent.equals("T")) {
					filteredInstances.remove(i);
				}
			}
		}
		// The second rule applies only to these four data unit types; for any other type, the list
		// from the first rule is returned unchanged.
		if (_dataUnitType == PacDataUnitTypeValues._G_LITERAL || _dataUnitType == PacDataUnitTypeValues._M_LITERAL || _dataUnitType == PacDataUnitTypeValues._N_LITERAL
				|| _dataUnitType == PacDataUnitTypeValues._T_LITERAL) {
			for (int i = filteredInstances.size() - 1; i >= 0; i--) {
				PTElement element = filteredInstances.get(i);
				Document metaDocument = element.getDocument();
				IPath path = PTModelService.getPath(metaDocument.getProject(), metaDocument.getPackage(),
						metaDocument.getName(), metaDocument.getType());
				String deType = "";
				try {
					String userInfo = com.ibm.pdp.mdl.kernel.util.Util.getUserInfo(path);
					// Elements whose user info gives "U" for key "DET" are removed.
					deType = ParseUserInfo.parse(userInfo, "DET");
				} catch (CoreException e) {
					Util.rethrow(e);
				} catch (IOException e) {
					Util.rethrow(e);
				}
				if (deType.equals("U")) {
					filteredInstances.remove(i);
				}
			}
			return filteredInstances;
		}
		return filteredInstances;
	}

	@Override
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// When the criterion, scope index and visible count are all unchanged, nothing is
		// recomputed.
		if (criterion.equals(getCriterion()) && (scopeIndex == getScopeIndex())
				&& (numberVisible == getNumberVisible())) {
			return; // We don't reset the filter twice with same criteria
		}
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		// Re-filters from the stored values and replaces the table input with the result.
		_tblViewer.setInput(getFilteredInstances());
		// The first row is selected; on an empty table nothing is selected, so the check below
		// leaves OK disabled.
		_tblViewer.getTable().select(0);
		boolean complete = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(complete);
		// The wait cursor set above is cleared once the table and the OK button are updated.
		getShell().setCursor(null);
	}

}
