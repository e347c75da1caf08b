package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacElementLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class lets the user select multiples objects belonging to a list.
 */
public class SelectMultiPacbaseCallDialog extends SelectPacbaseCallDialog {
 	
public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\n" +
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/** Multi-selection check box. */
	private Button _ckbMultiSelection;
	
	/** Add button. */
	private Button _pbAddToList;
	
	/** Remove button. */
	private Button _pbRemoveFromList;
	
	/** Selection area. */
	private Composite _selectionListComposite;
	
	/** Selection viewer. */
	private TableViewer _tblSelectionViewer;
	
	/** Grid layout data for the selection area. */
	private GridData _gridData ;
	
	
	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param location The location
	 * @param paths Radical paths
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTLocation location, List paths, String instanceType, int selectionMode) {
		super(shell, location, paths, instanceType, selectionMode);
	}

	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param isToDeleteLinkVisible The is to delete link visible
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 */
	public SelectMultiPacbaseCallDialog(boolean isToDeleteLinkVisible, Shell shell, PTEditorData editorData, String instanceType, int selectionMode) {
		super(isToDeleteLinkVisible, shell, editorData, instanceType, selectionMode);
	}

	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param location The location
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTLocation location, String instanceType, int selectionMode) {
		super(shell, location, instanceType, selectionMode);
	}	
	
	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode) {
		super(shell, editorData, instanceType, selectionMode);
	}
	
	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param hasMaster Has master level
	 * @param selectionMode A selection mode
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, boolean hasMaster, int selectionMode) {
		super(shell, editorData, instanceType, hasMaster, selectionMode);
	}

	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 * @param hasNativeMode Has native (non PacBase) mode
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode);
	}

	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 * @param hasNativeMode Has native (non Pacbase) mode
	 * @param type the type
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode, PacInputAidTypeValues type) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, type);
	}
	
	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 * @param hasNativeMode Has native (non PacBase) mode
	 * @param filterMode Has filter mode
	 * @param filterCode the modifier value 
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode, boolean filterMode, String filterCode) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, filterMode, filterCode);
	}

	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 * @param hasNativeMode Has native (non PacBase) mode
	 * @param type the type
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode, PacDataAggregateTypeValues type) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, type);
	}
	
	/**
	 * Creates the dialog by invoking the base constructor.
	 * @param shell The shell
	 * @param editorData The editor data
	 * @param instanceType The radical type
	 * @param selectionMode A selection mode
	 * @param hasNativeMode Has native (non PacBase) mode
	 * @param type the type
	 */
	public SelectMultiPacbaseCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode, PacDialogServerTypeValues type) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, type);
	}
	
	/**
	 * Creates the dialog area. Forms all widgets. 
	 * @see SelectPacbaseCallDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 * @param parent The parent composite
	 * @return The dialog area
	 */
	protected Control createDialogArea(Composite parent) {
		// The base call fills _composite. The check box row and the selection list are added below
		// it, and _composite is returned.
		super.createDialogArea(parent);

		createCheckButtonsComposite(_composite);
		createSelectionListGroup(_composite);
		return _composite;
	}


	/**
	 * Creates the multi-selection check box and the add and remove buttons.
	 * @param parent The parent composite
	 */
	private void createCheckButtonsComposite(Composite parent) {
		// Seven columns for the check box, a spacer label and the two push buttons. The span of 2
		// stretches the row across two columns of the parent grid.
		Composite _selectionComposite = PTWidgetTool.createComposite(parent, 7, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		_selectionComposite.setLayoutData(gridData);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._MULTI_SELECTION);
		_ckbMultiSelection = PTWidgetTool.createCheckBox(_selectionComposite, label);
		addSelectionListener(_ckbMultiSelection);


		// This blank label only spaces the buttons away from the check box.
		PTWidgetTool.createLabel(_selectionComposite, "                       ");
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_TO_LIST);
		_pbAddToList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbAddToList.setLayoutData(gridData);
		addSelectionListener(_pbAddToList);
		// Add and Remove start disabled. They follow the multi-selection check box.
		_pbAddToList.setEnabled(false);


		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_FROM_LIST);
		_pbRemoveFromList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbRemoveFromList.setLayoutData(gridData);
		addSelectionListener(_pbRemoveFromList);
		_pbRemoveFromList.setEnabled(false);
	}

	/**
	 * Creates the instance selection group (bottom part).
	 * @param parent The parent composite
	 */
	private void createSelectionListGroup(Composite parent) {

		_selectionListComposite = PTWidgetTool.createComposite(parent, 1, false);
		_gridData = new GridData(GridData.FILL_BOTH);
		_gridData.horizontalSpan = 2;
		_gridData.widthHint = 300;
		_gridData.heightHint = 200;
		_selectionListComposite.setLayoutData(_gridData);
		// Lower list holding the picked instances. Multi selection lets several be removed in one
		// click.
		_tblSelectionViewer = new TableViewer(_selectionListComposite, SWT.MULTI | SWT.BORDER);
		_tblSelectionViewer.setUseHashlookup(true);
		_tblSelectionViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblSelectionViewer.setContentProvider(new ArrayContentProvider());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		_tblSelectionViewer.getControl().setLayoutData(gridData);
	}

	
	/**
	 * User button selection.
	 * @see SelectPacbaseCallDialog#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 * @param e SelectionEvent 
	 */
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		
		// The base class handles its own widgets first, then this class handles the added ones.
		super.handleButtonSelected(e);
		
		if (e.widget == _ckbMultiSelection) {
			_isMulti = _ckbMultiSelection.getSelection();
			_pbAddToList.setEnabled(_isMulti);
			_pbRemoveFromList.setEnabled(_isMulti);
			
			// When an earlier selection exists, the buttons and the OK button are made to match
			// it.
			if (_isMulti && _selection != null) {
				// Update the buttons for the current selection
				refreshButtons();
			}
		} else if (e.widget == _pbAddToList) {
			updateSelection(e);
		} else if (e.widget == _pbRemoveFromList) {
			updateSelection(e);
		}

	}

	/**
	 * User double-click selection.
	 * @see SelectPacbaseCallDialog#handleDoubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 * @param event The double-click event
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	@Override
	protected void handleDoubleClick(DoubleClickEvent event) {
		if (_isMulti) {
			IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
			// Macros may be added more than once. Any other type is added only if it is not
			// already in the selection.
			if (!_instanceType.equals("pacmacro")) {
				addNonDuplicateDel(selection.toList());
			} else {
				_selection.addAll(selection.toList());
			}
			
			// The input is set again so the list redraws the same selection object.
			_tblSelectionViewer.setInput(_selection);
			refreshButtons();
			
		} else {
			super.handleDoubleClick(event);
		}
	}

	/**
	 * Set buttons enabled or not.
	 * Called after structure modification.
	 */
	private void refreshButtons() {
		// While the list holds items, the check box is locked so multi mode cannot be switched
		// off. OK needs at least one item.
		if (_selection.isEmpty()) {
			_pbAddToList.setEnabled(true);
			_pbRemoveFromList.setEnabled(false);
			_ckbMultiSelection.setEnabled(true);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			_pbAddToList.setEnabled(true);
			_pbRemoveFromList.setEnabled(true);
			_ckbMultiSelection.setEnabled(false);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}
	
	
	
	/**
	 * Modify instance selection. An add or a del.
	 * @param e SelectionEvent
	 */
	@SuppressWarnings("unchecked")
	private void updateSelection(SelectionEvent e) {
		// Remove selected instances from right part
		if (e.widget == _pbRemoveFromList) {
			IStructuredSelection selectionR = (IStructuredSelection)_tblSelectionViewer.getSelection();
			// removeAll drops every equal occurrence, so a macro added twice is removed completely
			// at once.
			_selection.removeAll(selectionR.toList());
		}
		
		// Add selected instances to right part; duplicates are skipped except for macros.
		if (e.widget == _pbAddToList) {
			IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
			if (!_instanceType.equals("pacmacro")) {
				addNonDuplicateDel(selection.toList());
			} else {
				_selection.addAll(selection.toList());
			}
		}
		
		// Show the updated selection in the selection area
		_tblSelectionViewer.setInput(_selection);
		refreshButtons();
		getShell().setCursor(null);
	}
	
	/**
	 * Add instances to list with no duplicates
	 * @param list The list to add
	 */
	@SuppressWarnings("unchecked")
	private void addNonDuplicateDel(List list) {
		// Each item is checked against the selection, including items added earlier in this loop,
		// so duplicates within the input list are dropped too. Equality follows equals.
		for (int i=0; i < list.size(); i++) {
			if (!_selection.contains(list.get(i))) {
				List ls = new ArrayList();
				ls.add(list.get(i));
				_selection.addAll(ls);
			}
		}
	}
	
	
	/**
	 * Checks if the dialog is complete or not.
	 * @return True if complete
	 */
	public boolean isDialogComplete() {
		// In multi mode the OK button is driven by refreshButtons, not by the selection in the
		// main table.
		if (_isMulti) {
			return true;
		}
		
		if (_tblViewer.getSelection().isEmpty()) {
			return false;
		}
		
		return true;
	}
		

	

}
