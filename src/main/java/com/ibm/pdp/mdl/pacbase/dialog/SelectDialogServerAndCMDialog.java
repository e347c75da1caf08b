/*
 * Lets the user pick dialog servers and dialog communication monitors from a filterable table, and
 * create new ones through wizards. createDialogArea builds the filter group, the table, the "new"
 * buttons and the context menu, then setInput fills the table from getInstances. getInstances
 * lists candidates only when the edited entity is a PacCommunicationMonitor, and caches them in
 * the inherited _instances list. A selection listener keeps OK enabled only while something is
 * selected, and okPressed copies the selection into the inherited _selection before the dialog
 * closes. An element made by a wizard is appended to the cached list and selected only when accept
 * and the editor's paths allow it.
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
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogCommunicationMonitorWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogServerWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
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
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Selection dialog for dialog servers and dialog communication monitors
 * 
 */
public class SelectDialogServerAndCMDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-H03\n"
			+ "(C) Copyright Sample Vendor 2016, 2021."
			+ "   All rights reserved.\n"
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Sample Vendor.";

	// Viewer
	private TableViewer _tblViewer;

	// Widgets
	private Button _pbNewDialogServer;
	private Button _pbNewDialogCM;

	// data
	private int _selectionMode;

	/**
	 * Compared with the two-character prefix of the edited element's name; when the two differ,
	 * getInstances keeps no candidates at all.
	 */
	private String _code;

	/**
	 * Constructor.
	 * 
	 * @param shell
	 * @param editorDatas
	 * @param selectionMode
	 */
	public SelectDialogServerAndCMDialog(Shell shell, PTEditorData editorDatas, int selectionMode, String code) {
		super(shell, editorDatas);
		// SWT.SINGLE gives a single-selection table; any other value gives a multi-selection one,
		// as decided in createListGroup.
		_selectionMode = selectionMode;
		_code = code;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PacbaseDialogLabel
				.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_PARENT_TITLE));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		String description = PacbaseDialogLabel
				.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_PARENT_DESC);
		createFilterGroup(dialogArea, description);
		createListGroup(dialogArea);
		createNewButtonsGroup(dialogArea);
		// Sort and display mode choices handed to the inherited context menu; the table reads the
		// current modes through getSortMode and getDisplayMode.
		int[] availableSortModes = { 1, 2, 3 };
		int[] availableDisplayModes = { 4, 8, 16 };
		// Must run after createListGroup, because _tblViewer is null until that method builds it.
		createContextMenu(_tblViewer.getControl(), availableSortModes,
				availableDisplayModes);

		// Fills the table only once every widget exists, since the input goes to the viewer
		// created above.
		setInput();
		return dialogArea;
	}

	/**
	 * Create the list group
	 * @param parent
	 */
	private void createListGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);

		GridData gData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gData.widthHint = 300;
		gData.heightHint = 200;
		composite.setLayoutData(gData);

		if (_selectionMode == SWT.SINGLE) {
			_tblViewer = new TableViewer(composite, SWT.BORDER
					| SWT.SINGLE);
		} else {
			_tblViewer = new TableViewer(composite, SWT.BORDER
					| SWT.MULTI);
		}

		// Hash lookup lets the viewer map elements to rows quickly, relying on the elements'
		// equals and hashCode.
		_tblViewer.setUseHashlookup(true);
		_tblViewer
				.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));

		gData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gData);

		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// OK is enabled exactly when the table selection is non-empty.
				boolean complete = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(complete);
			}
		});

		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// A double-click confirms the current selection as if OK had been pressed.
				okPressed();
			}
		});

		// Shares the table through the inherited _viewer field, so inherited code that works on
		// _viewer acts on this table.
		_viewer = _tblViewer;
	}

	/**
	 * Create the group of the "new" buttons
	 * @param parent
	 */
	private void createNewButtonsGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gData = new GridData(SWT.END, SWT.END, true, false);
		composite.setLayoutData(gData);

		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG_SERVER);
		_pbNewDialogServer = PTWidgetTool.createPushButton(composite, label, true);
		// Both buttons report their clicks to handleButtonSelected through the inherited listener.
		addSelectionListener(_pbNewDialogServer);
		
		String labelcm = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG_CM);
		_pbNewDialogCM = PTWidgetTool.createPushButton(composite, labelcm, true);
		addSelectionListener(_pbNewDialogCM);
	}

	public void handleButtonSelected(SelectionEvent event) {
		// The clicked button picks the wizard: the server button opens a dialog server wizard, the
		// communication monitor button a communication monitor wizard.
		PTWizard wizard = null;
		if (event.widget == _pbNewDialogServer) {
			wizard = new PacDialogServerWizard();
		}
		if (event.widget == _pbNewDialogCM) {
			wizard = new PacDialogCommunicationMonitorWizard();
		}
		// WaitCursor : creation wizard
		Shell shell = PlatformUI.getWorkbench().getDisplay()
				.getActiveShell();
		// A wait cursor is shown on the workbench's active shell while the wizard runs; it is
		// reset and disposed afterwards, whatever the wizard's result.
		Cursor currentCursor = new Cursor(shell.getDisplay(),
				SWT.CURSOR_WAIT);
		shell.setCursor(currentCursor);

		WizardDialog wizDialog = new WizardDialog(getShell(), wizard);
		if (wizDialog.open() == Window.OK) {
			// After a finished wizard, model listeners are told that resources changed before the
			// new element is read.
			PTModelManager.fireResourceChange(false);
			if (wizard.getData() instanceof PTElement) {
				PTElement serverElement = (PTElement) wizard.getData();
				Document document = serverElement.getDocument();
				// A rejected name is dropped without a message. An accepted element whose project
				// lies outside the editor's paths triggers an out-of-scope warning instead of
				// being listed.
				if (accept(serverElement)) {
					if (getEditorData().getPaths().contains(
							document.getProject())) {
						// Appends to the cached list, then setInput refreshes the table, and
						// selecting the new element also enables OK through the selection
						// listener.
						getInstances().add(serverElement);
						setInput();
						IStructuredSelection selection = new StructuredSelection(
								serverElement);
						_tblViewer.setSelection(selection);
					} else {
						warnOutOfScope(document);
					}
				}
			}
		}
		shell.setCursor(null);
		currentCursor.dispose();
	}

	@Override
	protected void okPressed() {
		Shell shell = getShell();
		Cursor currentCursor = new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT);
		shell.setCursor(currentCursor);
		IStructuredSelection selection = (IStructuredSelection) _tblViewer
				.getSelection();
		// The selection is copied here because super.okPressed closes the dialog and its table.
		_selection = selection.toList();
		shell.setCursor(null);
		currentCursor.dispose();
		super.okPressed();
	}

	/**
	 * This method is used to determine if all dialog fields are ok
	 * @return boolean
	 */
	public boolean isDialogComplete() {
		boolean complete = false;
		ISelection selection = _tblViewer.getSelection();
		if (!selection.isEmpty()) {
			complete = true;
		}
		return complete;
	}

	/**
	 * Return the list of instances of the dialog models affected by the current editor.
	 * But only instances of the project specified by the paths of the current editor editor.
	 * 
	 * @return
	 */
	@Override
	protected List getInstances() {
		// The list is built once and cached in _instances; later calls reuse it but still pass it
		// through filter.
		if (_instances == null) {
			RadicalEntity radicalEntity = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(radicalEntity
					.getLocation());
			if (radicalEntity instanceof PacCommunicationMonitor) {
				// The prefix is the first two characters of the edited element's name, so the name
				// needs at least two characters or substring throws. Example: a name ABCM gives
				// AB.
				String cmPrefix = getEditorData().getElement().getName()
						.substring(0, 2);
				_instances = new ArrayList();
				// Get DialogServer instances
				Iterator dialogServers = location.getByType(PacDialogServer.class.getSimpleName())
						.iterator();
				while (dialogServers.hasNext()) {
					PTElement serverElement = (PTElement) dialogServers
							.next();
					// Keeps a server whose name starts with the prefix, and only when _code equals
					// that prefix. With prefix AB, AB01 is kept if _code is AB, but nothing is
					// kept if _code is XY.
					if (serverElement.getName().startsWith(cmPrefix) && _code.equals(cmPrefix)) {
						_instances.add(serverElement);
					}
				}
				// Get DialogCommunicationMonitor instances
				Iterator pacCMs = location.getByType(PacDialogCommunicationMonitor.class.getSimpleName())
						.iterator();
				while (pacCMs.hasNext()) {
					PTElement serverElement = (PTElement) pacCMs
							.next();
					if (serverElement.getName().startsWith(cmPrefix) && _code.equals(cmPrefix)) {
						_instances.add(serverElement);
					}
				}
			} else {
				_instances = new ArrayList();
			}
			// remove the element that equals to the base of the edited element.
			String designURI = PTElement.getDesignURI(radicalEntity);
			// Walks backwards so that removing index i does not shift the elements still to be
			// checked. Drops elements whose project lies outside the editor's paths, and any
			// element whose design URI matches the edited entity.
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document document = element.getDocument();
				// scoping
				if (!getEditorData().getPaths().contains(
						document.getProject())) {
					_instances.remove(i);
				} else if (PTElement.getDesignURI(document).equals(designURI)) {
					_instances.remove(i);
				}
			}
		}
		// filter applies the inherited criteria, and its result replaces the cached list.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * When editing a communication monitor, only accept the element whose name
	 * is the two-character prefix of the edited element.
	 */
	private boolean accept(PTElement serverElement) {
		// Any entity other than a communication monitor accepts every element. For a monitor named
		// ABCM, an element named exactly AB passes, while AB01 is refused.
		boolean accept = true;
		RadicalEntity radicalEntity = getEditorData().getRadicalObject();
		if (radicalEntity instanceof PacCommunicationMonitor) {
			String cmPrefix = getEditorData().getElement().getName()
					.substring(0, 2);
			if (!serverElement.getName().equals(cmPrefix)){
				accept = false;
			}
		}
		return accept;
	}

	/**
	 * Get a meta facet by name
	 * @param document
	 * @param facetName
	 * @return
	 */
	public Facet getMetaFacet(Document document, String facetName) {
		// Linear scan that returns the first facet with a matching name, or null when none
		// matches.
		Facet metaFacet = null;
		Iterator facets = document.getFacets().iterator();
		while (facets.hasNext()) {
			Facet facet = (Facet) facets.next();
			if (facet.getName().equals(facetName)) {
				metaFacet = facet;
				break;
			}
		}
		return metaFacet;
	}

	@Override
	public void handleFilterChange(String criterion, int scopeIndex,
			int numberVisible) {
		// When the criterion, scope and visible count are all unchanged, the table is left as it
		// is.
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
				&& numberVisible == getNumberVisible()) {
			return;
		}
		// WaitCursor : edition Filters
		Cursor waitCursor = new Cursor(getShell().getDisplay(), SWT.CURSOR_WAIT);
		getShell().setCursor(waitCursor);
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;

		_tblViewer.setInput(getFilteredInstances());
		// Programmatic selection on an SWT table sends no selection event, so OK is updated by
		// hand below. On an empty table nothing gets selected and OK stays disabled.
		_tblViewer.getTable().select(0);

		boolean complete = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(complete);
		getShell().setCursor(null);
		waitCursor.dispose();
	}
}
