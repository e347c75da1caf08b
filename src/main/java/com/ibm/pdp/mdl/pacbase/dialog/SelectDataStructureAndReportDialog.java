/*
 * Dialog that lets the user check data structures and reports from the edited object's location in
 * two side-by-side tree viewers, and returns the checked elements as one selection.
 * createDialogArea builds a filter row, the two viewers and a "new" button under each, then
 * setInput loads both lists. The lists are fetched lazily once and cached, and a filter change
 * rebuilds both viewer inputs from those caches. The new-element buttons run a creation wizard and
 * append the result to the matching cached list when it is in scope. Each check change, filter
 * change or creation re-evaluates whether OK is enabled, which needs at least one checked element
 * in either viewer.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.tool.PTComparator;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTFilterGroup;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.KernelDialogLabel;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureContentProvider;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataStructureWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacReportWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Select dialog for data structures and reports
 */
public class SelectDataStructureAndReportDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Widgets */
	private ContainerCheckedTreeViewer _cctvDataStructureViewer;
	/**
	 * Pressing this opens the data structure wizard; handleButtonSelected tells the two buttons
	 * apart by comparing the event widget with these fields.
	 */
	private Button _pbNewDataStructure;

	private ContainerCheckedTreeViewer _cctvReportViewer;
	private Button _pbNewReport;

	/** contents */
	private List<?> _dataStructures;
	/**
	 * Lazily filled caches from the edited object's location; null means not yet loaded, and the
	 * filter and instance getters test for that.
	 */
	private List<?> _reports;

	/**
	 * Per-viewer instance lists used by handleFilterChange, copied from the caches only once those
	 * are loaded.
	 */
	protected List<?> _instancesDS;
	protected List<?> _instancesRep;

	/**
	 * Constructor
	 * 
	 * @param shell
	 */
	public SelectDataStructureAndReportDialog(Shell shell,
			PTEditorData editorData) {
		super(shell, editorData);
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Selection_CDLine"; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		shell.setText(PacbaseDialogLabel
				.getString(PacbaseDialogLabel._SELECT_DIALOG_TITLE));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// Create main container
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = (GridLayout) composite.getLayout();
		// Two columns put the data structure and report groups side by side, with each new button
		// placed under its own list.
		gridLayout.numColumns = 2;

		// Filter group
		createFilterGroup(composite, "");

		// List group
		createListGroup(composite);

		// New buttons group
		createNewButtonsGroup(composite);

		// Contextual menu
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };

		// Context menus are attached only after createListGroup has built both viewers, since
		// their controls are needed here.
		createContextMenu(_cctvDataStructureViewer.getControl(), sortModes,
				displayModes);
		createContextMenu(_cctvReportViewer.getControl(), sortModes,
				displayModes);

		// Set input
		setInput();

		// setInput has already run, so both viewers hold the filtered lists when the dialog area
		// is returned.
		return composite;
	}

	@Override
	protected void createFilterGroup(Composite parent, String titre) {
		// Filter group
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		composite.setLayoutData(gridData);
		// The span is set after setLayoutData, which still works because the same GridData object
		// is modified; the filter row spans both columns.
		gridData.horizontalSpan = 2;

		// Filter - field filtering options
		String label1 = KernelDialogLabel.getString(KernelDialogLabel._NAME);
		String label2 = KernelDialogLabel.getString(KernelDialogLabel._LABEL);
		// The label order fixes the scope index: getFilteredInstances matches on the name for
		// index 0 and on the document label for index 1.
		_grpFilter = new PTFilterGroup(composite, new String[] { label1, label2 }, 0);

		// Set container number
		_grpFilter.setNumberVisible(_numberVisible);

		// Add listener
		_grpFilter.addListener(this);
	}

	/**
	 * List group: data structure list + report list
	 * 
	 * @param parent
	 *            parent
	 */
	private void createListGroup(Composite parent) {
		Group group;
		GridData gridData;
		String gpLabel;

		// ==== DATA STRUCTURES ====
		group = PTWidgetTool.createGroup(parent, 1, ""); //$NON-NLS-1$
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 550;
		gridData.heightHint = 300;
		group.setLayoutData(gridData);

		// Description label
		gpLabel = PacbaseDialogLabel
				.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_DESC);
		PTWidgetTool.createLabel(group, gpLabel);

		// Container for containers
		_cctvDataStructureViewer = new ContainerCheckedTreeViewer(group,
				2176);
		// Both viewers get their own label provider and comparator, which setDisplayMode and
		// setSortMode later cast back to these types.
		_cctvDataStructureViewer
				.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_cctvDataStructureViewer
				.setContentProvider(new DataStructureContentProvider(
						getEditorData()));
		_cctvDataStructureViewer.setComparator(new PTViewerComparator(
				getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_cctvDataStructureViewer.getControl().setLayoutData(gridData);

		_cctvDataStructureViewer
				.addCheckStateListener(new ICheckStateListener() {
					public void checkStateChanged(CheckStateChangedEvent e) {
						// Any check change re-evaluates both viewers, so OK stays enabled while
						// either side has a checked element.
						boolean enabled = isDialogComplete();
						getButton(IDialogConstants.OK_ID).setEnabled(enabled);
					}
				});

		// ==== REPORTS ====
		group = PTWidgetTool.createGroup(parent, 1, ""); //$NON-NLS-1$
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 550;
		gridData.heightHint = 300;
		group.setLayoutData(gridData);

		// Description label
		gpLabel = PacbaseDialogLabel
				.getString(PacbaseDialogLabel._SELECT_REPORT_DIALOG_DESC);
		PTWidgetTool.createLabel(group, gpLabel);

		// Container for containers
		_cctvReportViewer = new ContainerCheckedTreeViewer(group, 2176);
		_cctvReportViewer
				.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_cctvReportViewer
				.setContentProvider(new DataStructureContentProvider(
						getEditorData()));
		_cctvReportViewer
				.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_cctvReportViewer.getControl().setLayoutData(gridData);

		_cctvReportViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent e) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
	}

	/**
	 * New buttons group: button data structure & button report
	 * 
	 * @param parent
	 *            parent
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite composite;
		GridData gridData;
		String pbLabel;

		// === DATA STRUCTURE ====
		// New button composite
		composite = PTWidgetTool.createComposite(parent, 1, false);
		gridData = new GridData(SWT.END, SWT.END, true, false);
		composite.setLayoutData(gridData);

		pbLabel = PacbaseDialogLabel
				.getString(PacbaseDialogLabel._NEW_DATA_STRUCTURE);
		_pbNewDataStructure = PTWidgetTool.createPushButton(composite, pbLabel,
				true);
		addSelectionListener(_pbNewDataStructure);

		// === REPORT ===
		// New button composite
		composite = PTWidgetTool.createComposite(parent, 1, false);
		gridData = new GridData(SWT.END, SWT.END, true, false);
		composite.setLayoutData(gridData);

		pbLabel = PacbaseDialogLabel
				.getString(PacbaseDialogLabel._NEW_REPORT);
		_pbNewReport = PTWidgetTool.createPushButton(composite, pbLabel,
				true);
		addSelectionListener(_pbNewReport);
	}

	public void handleButtonSelected(SelectionEvent e) {
		/** create wizard */
		PTWizard wizard = null;
		// The event widget picks the wizard; any other widget leaves it null and nothing happens.
		if (e.widget == _pbNewDataStructure)
			wizard = new PacDataStructureWizard();
		else if (e.widget == _pbNewReport)
			wizard = new PacReportWizard();

		if (wizard != null) {
			// Set wait cursor
			Shell shell = PlatformUI.getWorkbench().getDisplay()
					.getActiveShell();
			// The wait cursor is set on the active workbench shell, not this dialog's shell, and
			// is restored and disposed after the wizard closes whatever its outcome.
			Cursor waitCursor = new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT);
			shell.setCursor(waitCursor);

			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			if (dialog.open() == Window.OK) {
				// Fire resource change
				PTModelManager.fireResourceChange(false);

				// Select newly created element if in scope
				if (wizard.getData() instanceof PTElement) {
					PTElement element = (PTElement) wizard.getData();
					Document metaDocument = element.getDocument();

					// The element is kept only if its document's project is among the editor's
					// paths; otherwise the user is warned and the lists are unchanged.
					if (getEditorData().getPaths().contains(
							metaDocument.getProject())) {
						// Data structure
						if (e.widget == _pbNewDataStructure) {
							// Appends to the cached list so it survives later filter changes, then
							// rebuilds the input and checks the new element so it joins the
							// selection.
							getDataStructures().add(element);
							setDataStructureInput();
							_cctvDataStructureViewer.setChecked(element, true);
						}
						// Report
						else if (e.widget == _pbNewReport) {
							getReports().add(element);
							setReportInput();
							_cctvReportViewer.setChecked(element, true);
						}
						// Enable OK button if necessary
						boolean enabled = isDialogComplete();
						// Re-evaluated because the new element was checked in code, which does not
						// go through the check listeners.
						getButton(IDialogConstants.OK_ID).setEnabled(enabled);
					} else {
						warnOutOfScope(metaDocument);
					}
				}
			}

			// Restore cursor
			shell.setCursor(null);
			waitCursor.dispose();
		}
	}

	/**
	 * Set input
	 */
	protected void setInput() {
		// Data structures
		_cctvDataStructureViewer.setInput(getFilteredInstances(filter(getDataStructures())));
		// Reports
		_cctvReportViewer.setInput(getFilteredInstances(filter(getReports())));
	}

	/**
	 * Set data structure input
	 */
	private void setDataStructureInput() {
		// Data structures
		_cctvDataStructureViewer.setInput(filter(getDataStructures()));
	}

	/**
	 * Set report input
	 */
	private void setReportInput() {
		// Reports
		_cctvReportViewer.setInput(filter(getReports()));
	}

	public void refresh() {
		_cctvDataStructureViewer.refresh();
		_cctvReportViewer.refresh();
	}

	public void setSortMode(int sortMode) {
		// The superclass stores the mode first; getSortMode then pushes that value into both
		// viewers' comparators.
		super.setSortMode(sortMode);
		// Data structure
		PTViewerComparator sorter = (PTViewerComparator) _cctvDataStructureViewer
				.getComparator();
		((PTComparator) sorter.getComparator()).setSortMode(getSortMode());
		// Report
		sorter = (PTViewerComparator) _cctvReportViewer.getComparator();
		((PTComparator) sorter.getComparator()).setSortMode(getSortMode());
	}

	public void setDisplayMode(int displayMode) {
		// Same pattern as setSortMode, applied to both viewers' label providers.
		super.setDisplayMode(displayMode);
		// Data structure
		IBaseLabelProvider labelProvider = _cctvDataStructureViewer
				.getLabelProvider();
		((PTElementLabelProvider) labelProvider).setDisplayMode(getDisplayMode());
		// Report
		labelProvider = _cctvReportViewer.getLabelProvider();
		((PTElementLabelProvider) labelProvider).setDisplayMode(getDisplayMode());
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@SuppressWarnings("unchecked")
	protected void okPressed() {
		Shell shell = getShell();
		Cursor waitCursor = new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT);
		shell.setCursor(waitCursor);
		
		Object[] dataStructures = _cctvDataStructureViewer.getCheckedElements();
		Object[] reports = _cctvReportViewer.getCheckedElements();
		// Checked data structures come first, then reports; with 2 data structures and 1 report
		// the array has 3 entries and the report sits at index 2.
		Object[] array = new Object[dataStructures.length + reports.length];
		System.arraycopy(dataStructures, 0, array, 0, dataStructures.length);
		System.arraycopy(reports, 0, array, dataStructures.length, reports.length);

		_selection = Arrays.asList(array);

		shell.setCursor(null);
		waitCursor.dispose();
		// The cursor is restored before super.okPressed, which closes the dialog and its shell.
		super.okPressed();
	}

	public boolean isDialogComplete() {
		// Incomplete only when both viewers have nothing checked; one checked element on either
		// side is enough.
		if (_cctvDataStructureViewer.getCheckedElements().length == 0
				&& _cctvReportViewer.getCheckedElements().length == 0)
			return false;
		return true;
	}

	/**
	 * @return data structures of the edited object's location
	 */
	private List getDataStructures() {
		// Loaded once from the edited object's location by the DataUnit type name; later model
		// changes reach this list only through the add in handleButtonSelected.
		if (_dataStructures == null) {
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject
					.getLocation());
			_dataStructures = location.getByType(
					DataUnit.class.getSimpleName());
		}
		return _dataStructures;
	}

	/**
	 * @return reports of the edited object's location
	 */
	private List getReports() {
		// Same lazy load as getDataStructures, keyed by the PacReport type name.
		if (_reports == null) {
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject
					.getLocation());
			_reports = location.getByType(
					PacReport.class.getSimpleName());
		}
		return _reports;
	}

	@Override
	protected List getInstances() {
		if (_instances == null) {
			// When both caches are loaded, the data structures are assigned last and win; with
			// neither loaded the value stays null before filtering.
			if (_reports != null)
				_instances = getReports();
			if (_dataStructures != null)
				_instances = getDataStructures();
		}

		// Apply filtering
		_instances = filter(_instances);

		return _instances;
	}

	/**
	 * @return data structures
	 */
	protected List getInstancesForDS() {
		// Returns null until the data structure cache has been loaded, since this getter never
		// triggers the load itself.
		if (_instancesDS == null && _dataStructures != null) {
			_instancesDS = getDataStructures();
		}
		return _instancesDS;
	}

	/**
	 * @return reports
	 */
	protected List getInstancesForReports() {
		// Like getInstancesForDS, returns null until the report cache is loaded.
		if (_instancesRep == null && _reports != null) {
			_instancesRep = getReports();
		}
		return _instancesRep;
	}

	/**
	 * Keeps the instances matching the filter pattern, up to the visible number
	 */
	protected List<PTElement> getFilteredInstances(List<?> inst) {
		List<PTElement> filteredInstances = new ArrayList<PTElement>();
		// No filter ?
		if (!isFilterEnabled() || inst == null)
			filteredInstances = (List<PTElement>) inst;
		// Apply filter
		else {
			String scopedField;
			filteredInstances = new ArrayList<PTElement>();
			Pattern pattern = _grpFilter.getPattern();
			// Stops once getNumberVisible elements are kept: with a limit of 2 and 3 matches among
			// 5 elements, only the first 2 matches are returned.
			for (int i = 0; (i < inst.size())
					&& (filteredInstances.size() < getNumberVisible()); i++) {
				PTElement element = (PTElement) inst.get(i);
				scopedField = element.getName();
				if (getScopeIndex() == 1) {
					scopedField = element.getDocument()
							.getLabel();
				}
				// The field is upper-cased and matches() requires the whole string to fit the
				// pattern, not just a substring.
				Matcher matcher = pattern.matcher(scopedField.toUpperCase());
				if (matcher.matches())
					filteredInstances.add(element);
			}
		}
		return filteredInstances;
	}

	public void handleFilterChange(String criterion, int scopeIndex,
			int numberVisible) {
		// Unchanged criteria skip the rebuild entirely, so repeated identical events cost nothing.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
				&& numberVisible == getNumberVisible())
			return;

		// Set wait cursor
		Cursor waitCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT);
		getShell().setCursor(waitCursor);

		// Keep criteria
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		// set input for data structure and reports
		if(_dataStructures != null && _cctvDataStructureViewer != null){
			_cctvDataStructureViewer.setInput(getFilteredInstances(filter(getInstancesForDS())));
		}
		if(_reports != null && _cctvReportViewer != null){
			_cctvReportViewer.setInput(getFilteredInstances(filter(getInstancesForReports())));
		}

		// Enable OK button if necessary
		boolean enabled = isDialogComplete();
		// Checked elements filtered out of the input no longer count, so OK enablement is
		// recomputed.
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		
		// Restore cursor
		getShell().setCursor(null);
		waitCursor.dispose();
	}

}
