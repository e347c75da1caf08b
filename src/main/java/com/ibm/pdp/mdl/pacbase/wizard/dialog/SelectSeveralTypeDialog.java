/*
 * Shows a filterable table of elements of several types, taken from one location, so the user can
 * pick one or more, or create a new one through a wizard. createDialogArea builds the filter
 * group, the table, the New button and the context menu, then fills the table. getInstances
 * gathers every element of each type name in _classes once, under a progress dialog, and keeps
 * only those whose project is in getPaths(). okPressed copies the table selection into _selection
 * before closing. The _cmAndServer flag picks between the parent and server wording for the title
 * and description.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogCommunicationMonitorWizard;
import com.ibm.pdp.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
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

@SuppressWarnings("unchecked")
public class SelectSeveralTypeDialog extends SelectFiltersDialog {

	private Composite _listComposite;
	private TableViewer _tblViewer;
	private Button _pbNewInstance;
	protected String _instanceType;

	private PTLocation _location;
	private int _selectionMode;

	/**
	 * Type names whose instances are listed; it stays empty with the constructors that take a
	 * selection mode, so getInstances then gathers nothing.
	 */
	private List<String> _classes = new ArrayList<String>();
	/**
	 * True picks the parent title and description, false the server ones.
	 */
	private boolean _cmAndServer = false;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent shell
	 * @param location
	 *            the PTLocation giving access to all MDL instances
	 * @param paths
	 *            the selected paths
	 * @param selectionMode
	 *            the selection mode
	 */
	public SelectSeveralTypeDialog(Shell shell, PTLocation location, List paths, int selectionMode) {
		this(shell, location, paths, selectionMode, false);
	}
	public SelectSeveralTypeDialog(Shell shell, PTLocation location, List paths, int selectionMode, boolean isDialogServer) {
		// This path leaves _classes empty and _cmAndServer false, so the server wording is used.
		super(shell,paths);
		_location = location;
		_selectionMode = selectionMode;
	}

	/**
	 * Constructor for select Parent/Server
	 * 
	 * @param shell
	 *            the parent shell
	 * @param location
	 *            the PTLocation giving access to all MDL instances
	 * @param paths
	 *            the selected paths
	 * @param classesToSelect
	 *            classes to display in the list
	 * @param cm : calling component * true = Parent
	 * 						     * false = Server
	 */
	public SelectSeveralTypeDialog(Shell shell,
			PTLocation location,
			List paths,
			List<String> classesToSelect, boolean cm) {
		super(shell, paths);
		_location = location;
		// The caller's list is kept, not copied, and is read on the first call to getInstances.
		_classes = classesToSelect;
		_cmAndServer = cm;
	}
	
	/**
	 * Constructor without paths
	 * 
	 * @param shell
	 *            the parent shell
	 * @param location
	 *            the PTLocation giving access to all MDL instances
 	 * @param classesToSelect
	 *            classes to display in the list
	 * @param cm : calling component 
	 */
	public SelectSeveralTypeDialog(Shell shell, PTLocation location, List<String> classesToSelect, boolean cm) {
		// No paths are given here, so the project scope check in getInstances relies on whatever
		// getPaths() returns from the superclass.
		super(shell);
		_location = location;
		_classes =classesToSelect;
		_cmAndServer = cm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String title = "";
		// A false flag gives the server title, a true flag the parent title; getting this
		// backwards swaps the captions.
		if (!_cmAndServer) {
			title = PacbaseDialogLabel
					.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_SERVER_TITLE);
		} else {
			title = PacbaseDialogLabel
			.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_PARENT_TITLE);
		}
		shell.setText(title);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		// Two columns let the list and the button group below span the full width with
		// horizontalSpan 2.
		gridLayout.numColumns = 2;
		String title = "";
		if (!_cmAndServer) {
			title = PacbaseDialogLabel
					.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_SERVER_DESC);
		} else {
			title = PacbaseDialogLabel
			.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_PARENT_DESC);
	    }
		String label = title;
		createFilterGroup(composite, label);
		createListGroup(composite);
		createNewButtonsGroup(composite);
		// Sort and display modes
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		// The context menu is attached to the table control, so createListGroup must run before
		// this line.
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		// Called last, once the filter group and table viewer both exist.
		setInput();
		return composite;
	}

	/**
	 * @param parent
	 */
	private void createListGroup(Composite parent) {
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);
		// Any mode other than SWT.SINGLE gives a multi-select table, including the value 0 left by
		// the constructors that take class names.
		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
		} else {
			_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
		}
		_tblViewer.setUseHashlookup(true);	
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		// Rows are ordered by the current sort mode, which the context menu can change.
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// OK is enabled again or disabled on every selection change, depending on whether
				// any row is selected.
				boolean enabled = SelectSeveralTypeDialog.this.isDialogComplete();
				SelectSeveralTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// A double-click closes the dialog right away, taking whatever rows are selected
				// at that moment.
				SelectSeveralTypeDialog.this.okPressed();
			}
		});

		// Hands the table to the inherited filter code through its _viewer field.
		_viewer = _tblViewer;

	}

	/**
	 * @param parent
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);

		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);
		_pbNewInstance = PTWidgetTool.createPushButton(composite, label, true);
		addSelectionListener(_pbNewInstance);
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewInstance) {
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// A wait cursor is shown on the active workbench shell while the wizard runs; it is
			// reset at the end of this branch.
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			
			PTRadicalEntityWizard wizard = null;		
			
			wizard = new PacDialogCommunicationMonitorWizard();
						
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK) {
				
				// Tells model listeners that resources changed after the wizard created an
				// element.
				PTModelManager.fireResourceChange(false);
				
				if (wizard.getData() instanceof PTElement) {
					PTElement element = (PTElement) wizard.getData();
					Document metaDocument = element.getDocument();
					// Same scope rule as getInstances: the new element is listed only if its
					// project is among the selected paths.
					if (getPaths().contains(metaDocument.getProject())) {
						getInstances().add(element);
						// The new name goes into the filter's criterion text, the input is
						// refreshed, and then the element is selected.
						_grpFilter._txtCriterion.setText(element.getName());
						setInput();
						IStructuredSelection selection = new StructuredSelection(element);
						_tblViewer.setSelection(selection);					
					} else {
						warnOutOfScope(metaDocument);
					}			
				}
			}
			shell.setCursor(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		// The selection is stored before super.okPressed closes the dialog, while the table still
		// exists.
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDialogComplete() {
		// OK is allowed only when at least one row is selected.
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("rawtypes")
	protected List getInstances() {
		// The full list is built only on the first call; later calls reuse the cached _instances.
		if (_instances == null) {
			IRunnableWithProgress operation = new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					List<PTElement> elements = new ArrayList<PTElement>();
										
					// _instanceType ends up holding the last type name in _classes.
					for (int i = 0; i < _classes.size(); i++) {
						_instanceType = _classes.get(i);
						elements.addAll(_location.getByType(_instanceType));					
					}
					// _instances and elements are the same list, so the removals below also affect
					// the cache.
					_instances = elements;					
					// The loop runs backwards so that removing by index never skips an element.
					// For example, with [a, b, c] where b is out of scope, removing index 1 leaves
					// a at index 0, which is visited next.
					for (int i = elements.size() - 1; i >= 0; i--) {
						PTElement element = elements.get(i);
						Document metaDocument = element.getDocument();
						if (!getPaths().contains(metaDocument.getProject())) {
							elements.remove(i);
						}
					}					
				}
			};
			try {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(null);
				// Runs in a forked thread with no cancel button. Failures are rethrown through
				// Util.rethrow instead of being swallowed.
				dialog.run(true, false, operation);
			} catch (InvocationTargetException e) {
				Util.rethrow(e);
			} catch (InterruptedException e) {
				Util.rethrow(e);
			}
		}
		// The filter runs on every call, and its result replaces the cached list.
		_instances = filter(_instances);
		return _instances;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// If the criterion, scope and visible count are all unchanged, the method returns early
		// and the table is not reloaded.
		if (criterion.equals(getCriterion()) && (scopeIndex == getScopeIndex()) && numberVisible == getNumberVisible())
			return;
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_tblViewer.setInput(getFilteredInstances());
		// The first row is pre-selected. On an empty table, SWT ignores the out-of-range index, so
		// nothing is selected and OK stays disabled.
		_tblViewer.getTable().select(0);
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getShell().setCursor(null);
	}
}
