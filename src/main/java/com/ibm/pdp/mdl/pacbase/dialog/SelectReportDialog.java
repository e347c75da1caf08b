/*
 * Presents a checkbox tree of reports from the edited object's location, with a filter group, a
 * context menu for sort and display modes, and a button that creates a new report through a
 * wizard. Any number of reports can be checked, and the OK button is enabled only while at least
 * one is checked. okPressed copies the checked elements into the inherited _selection.
 * getInstances looks up all reports once and reuses them, reapplying the inherited filter on each
 * call.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureContentProvider;
import com.ibm.pdp.mdl.pacbase.wizard.PacReportWizard;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * A Dialog that offer to select a report
 *
 */
public class SelectReportDialog extends SelectFiltersDialog {

	public static final String copyright =   //$NON-NLS-1$
			"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
					"5725-H03\n" + //$NON-NLS-1$
					"(C) Copyright Example Vendor Inc. 2010, 2021.   All rights reserved.\n" + //$NON-NLS-1$
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

	// Widgets
	private ContainerCheckedTreeViewer _cctvViewer;
	private Button _pbNewReport;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param editorData
	 */
	public SelectReportDialog(Shell parentShell, PTEditorData editorData) {
		super(parentShell, editorData);
	}

	/**
	 * @see Dialog.configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_REPORT_DIALOG_TITLE));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_REPORT_DIALOG_DESC);
		createFilterGroup(composite, label);
		// The list group is built before the context menu is attached to its control, and setInput
		// runs last, once the viewer exists.
		createListGroup(composite);
		createNewButtonsGroup(composite);
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		createContextMenu(_cctvViewer.getControl(), sortModes, displayModes);
		setInput();
		return composite;
	}

	/**
	 * Creates the list group
	 */
	private void createListGroup(Composite parent) {
		Composite listComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		listComposite.setLayoutData(gridData);

		_cctvViewer = new ContainerCheckedTreeViewer(listComposite, 2176);
		_cctvViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		// Tree content comes from a DataStructureContentProvider built on the editor data, while
		// labels and ordering follow the current display and sort modes.
		_cctvViewer.setContentProvider(new DataStructureContentProvider(getEditorData()));
		_cctvViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_cctvViewer.getControl().setLayoutData(gridData);
		// Checking or unchecking any item rechecks completeness, so OK follows the checked items
		// rather than the highlighted row.
		_cctvViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent e) {
				// Enable the Ok button if the configuration is complete
				boolean hasSelection = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
			}
		});
		// Publishes the tree as the inherited _viewer.
		_viewer = _cctvViewer;
	}

	/**
	 * Creates the New Buttons group
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite newButtonsComposite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		newButtonsComposite.setLayoutData(gridData);

		String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_REPORT);
		_pbNewReport = PTWidgetTool.createPushButton(newButtonsComposite, title, true);
		addSelectionListener(_pbNewReport);
	}

	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewReport) {
			// The wait cursor goes on the active workbench shell and is reset at the end of the
			// branch whatever the wizard returns.
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			PTWizard wizard = new PacReportWizard();
			WizardDialog wizardDialog = new WizardDialog(getShell(), wizard);
			if (wizardDialog.open() == Window.OK) {
				PTModelManager.fireResourceChange(false); // notify other views
				if (wizard.getData() instanceof PTElement) {
					PTElement newElement = (PTElement) wizard.getData();
					Document metaDocument = newElement.getDocument();
					// A new report is kept only if its project is among the editor's paths. It is
					// appended to the cached instances, the viewer is refilled and the report is
					// checked. setChecked does not notify check-state listeners, so the OK state
					// is recomputed here; reports outside the paths go to warnOutOfScope.
					if (getEditorData().getPaths().contains(metaDocument.getProject())) {
						getInstances().add(newElement);
						setInput();
						_cctvViewer.setChecked(newElement, true);
						boolean hasSelection = isDialogComplete();
						getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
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
		// Coche
		Object[] objArray = _cctvViewer.getCheckedElements();
		_selection = Arrays.asList(objArray);
		shell.setCursor(null);
		super.okPressed();

	}

	/**
	 * The selection is complete when at least one report is selected
	 */
	public boolean isDialogComplete() {
		// Completeness counts checked items only, so a highlighted but unchecked item does not
		// enable OK.
		if (_cctvViewer.getCheckedElements().length == 0)
			return false;
		return true;
	}

	/**
	 * Get filtered instances
	 */
	protected List getInstances() {
		// Every report of the location is kept, with no project-path or self exclusion, and the
		// lookup runs only while _instances is null.
		if (_instances == null) {
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
			_instances = location.getByType(PacReport.class.getSimpleName());
		}
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * Filter has changed
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// Returns at once when all three filter values are unchanged. Otherwise it stores them,
		// refills the tree from getFilteredInstances and recomputes OK from the checked items of
		// the new input.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())
			return;
		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		_cctvViewer.setInput(getFilteredInstances());
		boolean hasSelection = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(hasSelection);
		getShell().setCursor(null);
	}

}
