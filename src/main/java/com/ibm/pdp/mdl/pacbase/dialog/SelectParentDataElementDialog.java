/*
 * Presents a single-selection table of data elements for choosing a parent, with a filter group, a
 * context menu for sort and display modes, and a button that creates a new data element through a
 * wizard. createDialogArea builds the filter, table and button groups in that order and then fills
 * the table. getInstances computes the candidate list once behind a progress dialog, and
 * getFilteredInstances further drops elements according to their user information. The table
 * selection drives the OK button, and okPressed copies it into the inherited _selection before the
 * dialog closes.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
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
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A Dialog that offers to select a parent data element
 *
 */
public class SelectParentDataElementDialog extends SelectFiltersDialog {

	public static final String copyright =   //$NON-NLS-1$
			"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
					"5725-H03\n" + //$NON-NLS-1$
					"(C) Copyright Example Vendor Inc. 2010, 2021.   All rights reserved.\n" + //$NON-NLS-1$
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$
	
	/* widgets */
	private Composite _listComposite;
	private TableViewer _tblViewer;
	private Button _pbNewInstance;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param editorData
	 */
	public SelectParentDataElementDialog(Shell parentShell, PTEditorData editorData) {
		super(parentShell, editorData);
	}

	/**
	 * @see Dialog.configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_TITLE);
		shell.setText(title);
	}

	/**
	 * @see Dialog.createDialogArea
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// Forces the area returned by the superclass into one column; the cast assumes its layout
		// is a GridLayout.
		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.numColumns = 1;

		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);
		createFilterGroup(composite, label);
		createListGroup(composite);
		createNewButtonsGroup(composite);
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		// The context menu is attached to the table control, so createListGroup must run before
		// this line, and setInput comes last so that the viewer exists when it is filled.
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		setInput();
		return composite;
	}

	/**
	 * Creates the list group
	 */
	private void createListGroup(Composite parent) {
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);

		// SWT.SINGLE limits the table to one selected row, so _selection holds at most one
		// element; hash lookup lets the viewer find the item for a given element, such as the one
		// selected after creation.
		_tblViewer = new TableViewer(_listComposite, SWT.SINGLE | SWT.BORDER);
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				// Enable the Ok button if the configuration is complete
				boolean hasSelection = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
			}
		});

		// A double-click confirms the dialog directly through okPressed, without checking
		// isDialogComplete first.
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});

		_viewer = _tblViewer;
	}

	/**
	 * Creates the New Buttons group
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite newButtonsComposite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		// The button composite spans two columns and sits at the bottom right of the area.
		gridData.horizontalSpan = 2;
		newButtonsComposite.setLayoutData(gridData);

		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_ELEMENT);
		_pbNewInstance = PTWidgetTool.createPushButton(newButtonsComposite, title, true);
		addSelectionListener(_pbNewInstance);
	}

	/**
	 * Creates a new data element through the wizard
	 */
	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewInstance) {
			// The wait cursor is set on the workbench's active shell, which may differ from this
			// dialog's shell, and is reset at the end of the branch whatever the wizard returns.
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			PTWizard wizard = new PacDataElementWizard();
			WizardDialog wizardDialog = new WizardDialog(getShell(), wizard);
			if (wizardDialog.open() == Window.OK) {
				PTModelManager.fireResourceChange(false); // notify other views
				if (wizard.getData() instanceof PTElement) {
					PTElement newElement = (PTElement) wizard.getData();
					Document metaDocument = newElement.getDocument();
					// A new element is accepted only if its project lies in the editor's paths. It
					// is then appended to the cached instances, the filter text is set to its name
					// so the list narrows to it, the viewer is refilled and the element is
					// selected; otherwise warnOutOfScope reports the document.
					if (getEditorData().getPaths().contains(metaDocument.getProject())) {
						getInstances().add(newElement);
						_grpFilter._txtCriterion.setText(newElement.getName());
						setInput();
						
						/**
						 * Select the new element in the dialog list
						 */
						IStructuredSelection structuredSelection = new StructuredSelection(newElement);
						_tblViewer.setSelection(structuredSelection);
					} else
						warnOutOfScope(metaDocument);
				}
			}
			shell.setCursor(null);
		}
	}

	/**
	 * @see Dialog#okPressed()
	 */
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		// The selection is read before super.okPressed closes the dialog and disposes the table;
		// the result is a list of at most one element.
		IStructuredSelection structuredSelection = (IStructuredSelection) _tblViewer.getSelection();
		_selection = structuredSelection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/**
	 * The selection is complete when at least one element is selected
	 */
	public boolean isDialogComplete() {
		if (_tblViewer.getSelection().isEmpty())
			return false;
		return true;
	}

	/**
	 * Get filtered instances
	 */
	protected List getInstances() {
		// The candidate list is computed once. The progress dialog, which has no parent shell,
		// runs the work forked and not cancelable, and its checked exceptions are passed to
		// Util.rethrow.
		if (_instances == null) {
			ProgressMonitorDialog progressDialog;
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {					
					RadicalEntity editedObject = getEditorData().getRadicalObject();
					PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
					_instances = location.getByType(DataElement.class.getSimpleName());

					for (int i = _instances.size() - 1; i >= 0; i--) {
						PTElement element = (PTElement) _instances.get(i);
						Document metaDocument = element.getDocument();
						// Removes elements whose project is not in getPaths() and any element
						// whose document name equals the edited object's name, so the edited
						// element cannot become its own parent; the backward walk keeps removals
						// from skipping elements.
						if (!getPaths().contains(metaDocument.getProject()))
							_instances.remove(i);
						else if (editedObject.getName().equals(metaDocument.getName()))
							_instances.remove(i);
					}
				}
			};
			try {
				progressDialog = new ProgressMonitorDialog(null);
				progressDialog.run(true, false, op);

			} catch (InvocationTargetException ite) {
				Util.rethrow(ite);
			} catch (InterruptedException ie) {
				Util.rethrow(ie);
			}
		}
		// The filtered result replaces the cache, so _instances holds the filtered list
		// afterwards.
		_instances = filter(_instances);
		return _instances;
	}
	
	@Override
	protected List<PTElement> getFilteredInstances() {
		// Starts from the superclass's filtered list and walks it backwards. For each element it
		// reads the user information at the element's model path, built from project, package,
		// name and type. It removes the element when ParseUserInfo.parse with "P" returns "T"; any
		// other result keeps it, and read or I/O failures are passed to Util.rethrow.
		List<PTElement> list = super.getFilteredInstances();
		
		for (int i = list.size() - 1; i >= 0; i--) {
			PTElement element = list.get(i);
			Document metaDocument = element.getDocument();
			IPath path = PTModelService.getPath(metaDocument.getProject(), metaDocument.getPackage(), metaDocument.getName(), metaDocument.getType());
			String type = "";

			try {
				String userInfos = com.ibm.pdp.mdl.kernel.util.Util.getUserInfo(path);
				type =ParseUserInfo.parse(userInfos, "P"); 
			} catch (CoreException e) {
				Util.rethrow(e);
			} catch (IOException e) {
				Util.rethrow(e);
			}

			if (type.equals("T"))
				list.remove(i);
		}
		
		
		return list;
	}	

	/**
	 * Filter has changed
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Returns at once when the criterion, scope index and visible count all match the current
		// values, so repeated notifications do not refill the table.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())
			return;
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_tblViewer.setInput(getFilteredInstances());
		// After refilling, the first row is selected and the OK state is recomputed from that
		// selection; with an empty result the out-of-range index is ignored, nothing is selected
		// and OK is disabled.
		_tblViewer.getTable().select(0);
		boolean hasSelection = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
		getShell().setCursor(null);
	}

	

}
