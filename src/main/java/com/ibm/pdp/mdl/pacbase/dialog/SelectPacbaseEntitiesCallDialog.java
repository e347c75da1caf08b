/*
 * Shows a filterable table of the elements in the edited object's location whose type is one of
 * the model manager's accepted types, and returns the rows the user picks through the inherited
 * _selection field. createDialogArea switches the root layout to two columns, builds the filter
 * group and a table spanning both columns, adds the context menu and fills the table via setInput.
 * getInstances builds the candidate list once into the inherited _instances cache and reapplies
 * filter on each call. handleFilterChange reloads the table when the criteria change, and the
 * listeners tie the OK button to a non-empty selection and make a double-click act as OK.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to select entities of the accepted types contained in the location
 */
public class SelectPacbaseEntitiesCallDialog extends SelectFiltersDialog {

	public static final String copyright = "Licensed Materials - Property of Example Inc.\n5725-H03\n(C) Copyright Example Inc. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Inc.";

	private Composite _listComposite;
	private TableViewer _tblViewer;
	/**
	 * SWT.SINGLE gives a single-select table; any other value gives a multi-select table.
	 */
	private int _selectionMode;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent's shell
	 * @param editorData
	 *            the PTEditorData
	 * @param selectionMode
	 *            the selection mode
	 */
	public SelectPacbaseEntitiesCallDialog(Shell shell, PTEditorData editorData, int selectionMode) {
		super(shell, editorData);
		_selectionMode = selectionMode;
	}

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent's shell
	 * @param editorData
	 *            the PTEditorData
	 * @param selectionMode
	 *            the selection mode
	 * @param hasNativeMode
	 *            does the dialog have native mode ie has copybook reference
	 */
	public SelectPacbaseEntitiesCallDialog(Shell shell, PTEditorData editorData, int selectionMode,
			boolean hasNativeMode) {
		super(shell, editorData);
		_selectionMode = selectionMode;
		// This constructor sets the inherited native-mode flag; the other one leaves it at its
		// inherited value.
		_hasNativeMode = hasNativeMode;
	}

	/**
	 * @see Dialog#configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String text = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_TITLE);
		shell.setText(text);
	}

	/**
	 * Override from superclass
	 */
	protected Control createDialogArea(Composite parent) {
		Composite rootContainer = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) rootContainer.getLayout();
		// The root grid gets two columns, and the list composite below spans both via
		// horizontalSpan so it keeps the full width.
		layout.numColumns = 2;
		String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_DESC);
		createFilterGroup(rootContainer, label);
		createListGroup(rootContainer);
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		// This call needs _tblViewer, so it must follow createListGroup.
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
		setInput();
		return rootContainer;
	}

	/**
	 * Creates the list group in the dialog.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	private void createListGroup(Composite parent) {
		_listComposite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		_listComposite.setLayoutData(gridData);
		// Create the tableviewer
		int tableOptions = SWT.MULTI | SWT.BORDER;
		if (_selectionMode == SWT.SINGLE)
			tableOptions = SWT.SINGLE | SWT.BORDER;
		_tblViewer = new TableViewer(_listComposite, tableOptions);
		_tblViewer.setUseHashlookup(true);
		_tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setComparator(new PTViewerComparator(getSortMode()));
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblViewer.getControl().setLayoutData(gridData);
		// Add a change listener to manage widget status
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				boolean enabled = isDialogComplete();
				getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
		_tblViewer.addDoubleClickListener(new IDoubleClickListener() {
			/**
			 * @see IDoubleClickListener#doubleClick
			 */
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		// Exposes the table through the inherited _viewer field for superclass code.
		_viewer = _tblViewer;
	}

	@Override
	protected void okPressed() {
		Shell curShell = getShell();
		curShell.setCursor(curShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection sel = (IStructuredSelection) _tblViewer.getSelection();
		// The selection is captured before super.okPressed closes the dialog and disposes the
		// table.
		_selection = sel.toList();
		curShell.setCursor(null);
		super.okPressed();
	}

	/**
	 * Returns TRUE if dialog is complete.
	 * 
	 * @return TRUE or FALSE
	 */
	public boolean isDialogComplete() {
		if (_tblViewer.getSelection().isEmpty())
			return false;

		return true;
	}

	@Override
	protected List getInstances() {
		// Nothing is checked against the editor's paths or the edited object here, so every
		// element of the location with an accepted type is offered.
		if (_instances == null) {
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject.getLocation());

			PTModelManager.getFacet(PTModelManager.getPreferredFacet());
			// Copying into a HashSet drops duplicate type names, so each type's elements are
			// gathered only once.
			Set<String> acceptedTypes = new HashSet<String>(PTModelManager.getAcceptedTypes());

			List<PTElement> allInstances = new ArrayList<PTElement>();
			// Recuperation des modules
			for (String type : acceptedTypes) {
				List<PTElement> lsel = location.getByType(type);
				// Each type's list is read backwards, so its elements are appended in reverse; the
				// order shown on screen comes from the viewer comparator.
				for (int i = lsel.size() - 1; i >= 0; i--) {
					PTElement element = lsel.get(i);
					allInstances.add(element);
				}
			}
			_instances = allInstances;
			// Elimination des extensions non declarees
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Boolean toKeep = true;
				Document metaDoc = element.getDocument();

				// toKeep ends true as soon as the document type equals an accepted type, and false
				// if none matches. With no accepted types it stays true.
				for (String type : acceptedTypes) {
					if (metaDoc.getType().equals(type)) {
						toKeep = true;
						break;
					}
					toKeep = false;
				}

				if (!toKeep)
					_instances.remove(i);
			}
		}
		// filter is applied on every call, including calls that use the cached list.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * @see SelectFiltersDialog#handleFilterChange
	 */
	public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
		// refreshes the list only if a criterion changes
		if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
				&& numberVisible == getNumberVisible())
			return;
		// updates criteria attributes
		Shell curShell = getShell();
		curShell.setCursor(curShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		// refreshes the list of instances
		_tblViewer.setInput(getFilteredInstances());
		// A programmatic select raises no selection event, so the OK state is recomputed right
		// after; on an empty table OK stays disabled.
		_tblViewer.getTable().select(0);
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		curShell.setCursor(null);
	}
}
