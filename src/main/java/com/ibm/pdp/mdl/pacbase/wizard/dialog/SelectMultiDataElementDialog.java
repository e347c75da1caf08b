package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacElementLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Adds a multi-selection mode to the data element dialog: a checkbox sets _isMulti, and the chosen
 * elements collect in _selection, which a second table below the candidate list shows.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SelectMultiDataElementDialog
		extends SelectDataElementDialog {

	private Button _ckbMultiSelection;
	private Button _pbAddToList;
	private Button _pbRemoveFromList;

	private Composite _selectionListComposite;
	private TableViewer _tblSelectionViewer;
	private GridData _gridData;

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
	 * @param isNewInstanceAllowed
	 *            a Boolean to know if the "new instance" feature must be available
	 * @param withInheritedDE
	 *            whether inherited data elements are included
	 * @param dataUnitType
	 *            the type of instances candidates in selection
	 */
	public SelectMultiDataElementDialog(Shell shell,
			PTLocation location,
			List<String> paths,
			int selectionMode,
			boolean isNewInstanceAllowed,
			boolean withInheritedDE,
			PacDataUnitTypeValues dataUnitType) {
		super(shell, location, paths, selectionMode, isNewInstanceAllowed, withInheritedDE, dataUnitType);
	}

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
	 * @param isNewInstanceAllowed
	 *            a Boolean to know if the "new instance" feature must be available
	 * @param withInheritedDE
	 *            whether inherited data elements are included
	 * @param dataUnitType
	 *            the type of instances candidates in selection
	 * @param currentDEName
	 *            the name of the current data element
	 */
	public SelectMultiDataElementDialog(Shell shell,
			PTLocation location,
			List<String> paths,
			int selectionMode,
			boolean isNewInstanceAllowed,
			boolean withInheritedDE,
			PacDataUnitTypeValues dataUnitType,
			String currentDEName) {
		super(shell,
				location,
				paths,
				selectionMode,
				isNewInstanceAllowed,
				withInheritedDE,
				dataUnitType,
				currentDEName);
	}

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent shell
	 * @param location
	 *            the PTLocation giving access to all MDL instances
	 * @param selectionMode
	 *            the selection mode
	 * @param isNewInstanceAllowed
	 *            a boolean to know if the "new instance" feature must be available
	 * @param withInheritedDE
	 *            whether inherited data elements are included
	 * @param dataUnitType
	 *            the type of instances candidates in selection
	 */
	public SelectMultiDataElementDialog(Shell shell,
			PTLocation location,
			int selectionMode,
			boolean isNewInstanceAllowed,
			boolean withInheritedDE,
			PacDataUnitTypeValues dataUnitType) {
		super(shell, location, selectionMode, isNewInstanceAllowed, withInheritedDE, dataUnitType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The base call builds _composite, so it must run before the two helpers that add their
		// widgets to it.
		super.createDialogArea(parent); // define _composite
		createCheckButtonsComposite(_composite);
		createSelectionListGroup(_composite);
		return _composite;
	}

	/**
	 * Create minimal buttons composite
	 * 
	 * @param parent
	 */
	private void createCheckButtonsComposite(Composite parent) {
		// This row has seven columns and spans both columns of the parent grid.
		Composite _selectionComposite = PTWidgetTool.createComposite(parent, 7, false); 
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		_selectionComposite.setLayoutData(gridData);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._MULTI_SELECTION);
		_ckbMultiSelection = PTWidgetTool.createCheckBox(_selectionComposite, label);
		addSelectionListener(_ckbMultiSelection);
		// A blank label that only adds space between the checkbox and the push buttons.
		PTWidgetTool.createLabel(_selectionComposite, "                       "); //$NON-NLS-1$

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_TO_LIST);
		_pbAddToList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbAddToList.setLayoutData(gridData);
		addSelectionListener(_pbAddToList);
		// Add and Remove start disabled; only checking the multi-selection box enables them.
		_pbAddToList.setEnabled(false);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_FROM_LIST);
		_pbRemoveFromList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbRemoveFromList.setLayoutData(gridData);
		addSelectionListener(_pbRemoveFromList);
		_pbRemoveFromList.setEnabled(false);
	}

	/**
	 * Creates the table viewer showing the selected elements.
	 * 
	 * @param parent
	 */
	private void createSelectionListGroup(Composite parent) {
		_selectionListComposite = PTWidgetTool.createComposite(parent, 1, false);

		_gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_gridData.horizontalSpan = 2;
		_gridData.widthHint = 300;
		_gridData.heightHint = 200;
		_selectionListComposite.setLayoutData(_gridData);

		// MULTI lets several collected entries be removed in one click.
		_tblSelectionViewer = new TableViewer(_selectionListComposite, SWT.BORDER | SWT.MULTI);
		_tblSelectionViewer.setUseHashlookup(true);
		_tblSelectionViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblSelectionViewer.setContentProvider(new ArrayContentProvider());

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_tblSelectionViewer.getControl().setLayoutData(gridData);

		_tblSelectionViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				boolean enabled = SelectMultiDataElementDialog.this.isDialogComplete();
				SelectMultiDataElementDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		// The base handling always runs first; the branches below only add the multi-selection
		// behaviour.
		super.handleButtonSelected(e);
		if (e.widget == _ckbMultiSelection) {
			_isMulti = _ckbMultiSelection.getSelection();
			_pbAddToList.setEnabled(_isMulti);
			_pbRemoveFromList.setEnabled(_isMulti);

			// _selection may still be null here, and refreshButtons reads it, so the refresh is
			// skipped until a list exists.
			if ((_isMulti) && (_selection != null)) {
				refreshButtons();
			}
		} else if (e.widget == _pbAddToList) {
			updateSelection(e);

		} else if (e.widget == _pbRemoveFromList) {
			updateSelection(e);
		}
	}
	
	/**
	 * In multi-selection mode, adds the double-clicked elements to the selection list.
	 * 
	 * @param event
	 */
	@Override
	protected void handleDoubleClick(DoubleClickEvent event) {
		// In multi mode a double-click adds the rows to the list instead of doing the
		// single-selection action.
		if (_isMulti) {
			IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			addNonDuplicateDel(selection.toList());
			_tblSelectionViewer.setInput(_selection);
			refreshButtons();
		} else {
			super.handleDoubleClick(event);
		}		
	}	

	// Requires _selection to be non-null. Once the list holds entries, the checkbox is locked so
	// multi mode cannot be left with items pending. Remove is enabled only while the list is
	// non-empty.
	private void refreshButtons() {
		if (_selection.isEmpty()) {
			_pbAddToList.setEnabled(true);
			_pbRemoveFromList.setEnabled(false);
			_ckbMultiSelection.setEnabled(true);
		} else {
			_pbAddToList.setEnabled(true);
			_pbRemoveFromList.setEnabled(true);
			_ckbMultiSelection.setEnabled(false);
		}
	}

	// Order matters: change the list, show it again, then update the buttons and the OK state from
	// the new contents. Requires _selection to be non-null.
	private void updateSelection(SelectionEvent e) {
		if (e.widget == _pbRemoveFromList) {
			IStructuredSelection selectionR = (IStructuredSelection) _tblSelectionViewer.getSelection();
			_selection.removeAll(selectionR.toList());
		}

		if (e.widget == _pbAddToList) {
			IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			addNonDuplicateDel(selection.toList());
		}
		_tblSelectionViewer.setInput(_selection);
		refreshButtons();
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		getShell().setCursor(null);
	}

	/**
	 * ensure duplicate elements are not present
	 * 
	 * @param list
	 */
	private void addNonDuplicateDel(List list) {
		// Keeps the existing order and adds only new elements. The check runs for each item, so
		// repeats inside the input collapse too: [A,B] plus [B,C,C] gives [A,B,C].
		for (int i = 0; i < list.size(); i++) {
			if (!_selection.contains(list.get(i))) {
				List ls = new ArrayList();
				ls.add(list.get(i));
				_selection.addAll(ls);
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDialogComplete() {
		// In multi mode the dialog counts as complete even with an empty list, so OK stays
		// enabled.
		if (_isMulti) {
			return true;
		}
		return super.isDialogComplete();
	}
	
	
		
}
