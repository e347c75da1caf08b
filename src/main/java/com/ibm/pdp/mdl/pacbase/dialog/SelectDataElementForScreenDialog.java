package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that selects either a standard data element from the list, optionally several of them, or
 * a non-standard screen field name from a combo.
 */
public class SelectDataElementForScreenDialog extends SelectPacbaseCallDialog {

	/**
	 * Copyright notice
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/*
	 * radio button to select a standard data element
	 */
	private Button _rdbStandardDE;

	/*
	 * radio button to select a non standard data element
	 */
	private Button _rdbNoStandardDE;

	/*
	 * true if the data element type choice is proposed
	 */
	private boolean _isSelectTypeDE = false;

	/*
	 * Non standard data element names proposed in the combo
	 */
	private static String[] _VALUES = { "PFKEY", "*PASWD", "LIERR", "ERMSG" };

	/**
	 * Set from the combo choice or through setFieldType. It is null until one of them runs.
	 */
	public PacScreenFieldTypeValues fieldType;

	public Combo _cbbNSTD;

	private boolean _stdDE = false;
	
	
	
	/*
	 * multi selection check box
	 */
	private Button _ckbMultiSelection;

	/*
	 * add to list button
	 */
	private Button _pbAddToList;

	/*
	 * remove from list button
	 */
	private Button _pbRemoveFromList;

	/**
	 * the selection table composite
	 */
	private Composite _selectionListComposite;

	/**
	 * viewer to display the selection
	 */
	private TableViewer _tblSelectionViewer;
	
	/**
	 * the grid data for the selection
	 */
	private GridData _gridData;
	
	/**
	 * true if multi selection is proposed
	 */
	private boolean _isMultiProposed=false;
	
	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode) {
		super(shell, editorData, instanceType, selectionMode);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param hasMaster
	 *        hasMAster
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTEditorData editorData, String instanceType, boolean hasMaster, int selectionMode) {
		super(shell, editorData, instanceType, hasMaster, selectionMode);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 * @param hasNativeMode
	 *        hasNativeMode
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 * @param hasNativeMode
	 *        hasNativeMode
	 * @param filterMode
	 *        the filter mode
	 * @param filterCode
	 *        the filter code
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode,
			boolean filterMode, String filterCode) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, filterMode, filterCode);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 * @param hasNativeMode
	 *        hasNativeMode
	 * @param type
	 *        the aggregate type filter
	 */
	public SelectDataElementForScreenDialog(
			Shell shell,
			PTEditorData editorData,
			String instanceType,
			int selectionMode,
			boolean hasNativeMode,
			PacDataAggregateTypeValues type) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, type);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 * @param hasNativeMode
	 *        hasNativeMode
	 * @param type
	 *        the input aid type filter
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode,
			PacInputAidTypeValues type) {
		super(shell, editorData, instanceType, selectionMode, hasNativeMode, type);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param location
	 *        the location of the master
	 * @param paths
	 *        the paths of the model to filter
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTLocation location, List paths, String instanceType, int selectionMode) {
		super(shell, location, paths, instanceType, selectionMode);
	}

	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param isSelTypeDE
	 *        isSelTypeDE
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(boolean isSelTypeDE, Shell shell, PTEditorData editorData, String instanceType, int selectionMode) {
		super(shell, editorData, instanceType, selectionMode);
		// A true flag builds the radio-button layout that offers a choice between a standard and a
		// non-standard data element.
		_isSelectTypeDE = isSelTypeDE;
	}
	
	
	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param shell
	 *        the parent shell
	 * @param location
	 *        the location of the master
	 * @param instanceType
	 *        the instance type
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(Shell shell, PTLocation location, String instanceType, int selectionMode) {
		super(shell, location, instanceType, selectionMode);
	}
	
	
	/**
	 * Instantiates a new select data element dialog.
	 * 
	 * @param isSelTypeDE
	 *        isSelTypeDE
	 * @param shell
	 *        the parent shell
	 * @param editorData
	 *        the editor data
	 * @param instanceType
	 *        the instance type
	 * @param multi
	 *        is multiselection proposed 
	 * @param selectionMode
	 *        the selection mode for the table viewer
	 */
	public SelectDataElementForScreenDialog(boolean isSelTypeDE, Shell shell, PTEditorData editorData, String instanceType,boolean multi, int selectionMode) {
		super(shell, editorData, instanceType, selectionMode);
		_isSelectTypeDE = isSelTypeDE;
		// The multi flag only offers multi selection. It becomes active once the user ticks the
		// check box.
		_isMultiProposed =multi; 
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite composite) {

		GridLayout gridLayout = (GridLayout) composite.getLayout();
		// Two columns let the radio buttons, the spacer label and the spanned groups each fill a
		// whole row.
		gridLayout.numColumns = 2;
		String label = "";
		// An empty instance type gives the entity description. Any type other than DataElement or
		// empty leaves the filter label empty.
		if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName())) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);
		} else if (_instanceType.length() == 0) {
			label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_DESC);
		}
		if (_isSelectTypeDE) {
			String labelF = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);
			_rdbStandardDE = PTWidgetTool.createRadioButton(composite, labelF, false);
			addSelectionListener(_rdbStandardDE);

			createFilterGroup(composite, label);
			createListGroup(composite);
			// The multi-selection widgets exist only when _isMultiProposed is true. Every later
			// use is guarded by that flag or by an event coming from one of these widgets.
			if(_isMultiProposed){
				createCheckButtonsComposite(composite);
				createSelectionListGroup(composite);
			}
			// This empty label spans both columns and separates the standard group from the
			// non-standard group.
			PTWidgetTool.createLabel(composite, "", 2);
			String labelD = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_NO_STANDARD_DATA_ELEMENT);
			_rdbNoStandardDE = PTWidgetTool.createRadioButton(composite, labelD, false);
			addSelectionListener(_rdbNoStandardDE);

			createNoStdDELGroup(composite);
		}
		createMessageLabel(composite);
		int[] sortModes = { 1, 2, 3 };
		int[] displayModes = { 4, 8, 16 };
		createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

		setInput();

		return composite;
	}

	/**
	 * create the check buttons composite
	 * 
	 * @param parent
	 *        the parent composite
	 */
	private void createCheckButtonsComposite(Composite parent) {
		Composite _selectionComposite = PTWidgetTool.createComposite(parent, 7, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		_selectionComposite.setLayoutData(gridData);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._MULTI_SELECTION);
		_ckbMultiSelection = PTWidgetTool.createCheckBox(_selectionComposite, label);
		addSelectionListener(_ckbMultiSelection);

		// This blank label is a horizontal spacer between the check box and the list buttons in
		// the seven-column row.
		PTWidgetTool.createLabel(_selectionComposite, "                       ");
		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_TO_LIST);
		_pbAddToList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbAddToList.setLayoutData(gridData);
		addSelectionListener(_pbAddToList);
		// Both list buttons stay disabled until the multi check box is ticked.
		_pbAddToList.setEnabled(false);

		label = PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_FROM_LIST);
		_pbRemoveFromList = PTWidgetTool.createPushButton(_selectionComposite, label, true, 2);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		_pbRemoveFromList.setLayoutData(gridData);
		addSelectionListener(_pbRemoveFromList);
		_pbRemoveFromList.setEnabled(false);
	}

	/**
	 * create the selection list group
	 * 
	 * @param parent
	 *        the parent composite
	 */
	private void createSelectionListGroup(Composite parent) {

		_selectionListComposite = PTWidgetTool.createComposite(parent, 1, false);
		_gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_gridData.horizontalSpan = 2;
		_gridData.widthHint = 300;
		_gridData.heightHint = 200;
		_selectionListComposite.setLayoutData(_gridData);

		_tblSelectionViewer = new TableViewer(_selectionListComposite, SWT.BORDER | SWT.MULTI);
		// Hash lookup makes the viewer find elements through equals and hashCode, so these must
		// not change while an element is shown.
		_tblSelectionViewer.setUseHashlookup(true);
		_tblSelectionViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
		_tblSelectionViewer.setContentProvider(new ArrayContentProvider());
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		_tblSelectionViewer.getControl().setLayoutData(gridData);

	}

	private void createNoStdDELGroup(Composite composite) {
		_cbbNSTD = PTWidgetTool.createCombo(composite);
		_cbbNSTD.setItems(_VALUES);
		addSelectionListener(_cbbNSTD);

	}

	/**
	 * Adds the selection listener to the combo.
	 * 
	 * @param pbControl
	 *        the combo
	 */
	private void addSelectionListener(Combo pbControl) {
		pbControl.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleComboSelected(e);
			}
		});
	}

	/**
	 * Handle combo selected.
	 * 
	 * @param e
	 *        the event
	 */
	private void handleComboSelected(SelectionEvent e) {
		if (e.widget == _cbbNSTD) {
			// OK enablement depends only on the combo index, not on fieldType, so it may be
			// computed before fieldType is set.
			boolean enabled = isDialogComplete();
			getButton(IDialogConstants.OK_ID).setEnabled(enabled);
			// The combo index is shifted by one into PacScreenFieldTypeValues.VALUES, so combo
			// index 0 ("PFKEY") maps to VALUES entry 1, and index 3 ("ERMSG") to entry 4. _VALUES
			// must keep the same order as those entries.
			fieldType = (PacScreenFieldTypeValues) PacScreenFieldTypeValues.VALUES.get((_cbbNSTD.getSelectionIndex() + 1));
			// Picking a non-standard name always marks the choice as non-standard, whatever was
			// chosen before.
			_stdDE = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleButtonSelected(SelectionEvent e) {
		// The two radio buttons switch between the filter and list groups and the combo, so only
		// one path can be edited at a time.
		if (e.widget == _rdbStandardDE) {
			_filterComposite.setEnabled(true);
			_listComposite.setEnabled(true);
			_cbbNSTD.setEnabled(false);
			getButton(IDialogConstants.OK_ID).setEnabled(isDialogComplete());

			_stdDE = true;
			if(_isMultiProposed){
				_ckbMultiSelection.setEnabled(true);
			}
		}
		if (e.widget == _rdbNoStandardDE) {
			_filterComposite.setEnabled(false);
			_listComposite.setEnabled(false);
			_cbbNSTD.setEnabled(true);
			if(_isMultiProposed){
				// Choosing the non-standard path turns multi mode off, so isDialogComplete falls
				// back to checking the combo. The elements already in _selection are kept.
				_isMulti = false;
				
				_pbAddToList.setEnabled(_isMulti);
				_pbRemoveFromList.setEnabled(_isMulti);
				_ckbMultiSelection.setEnabled(_isMulti);
			}
			boolean enabled = isDialogComplete();
			getButton(IDialogConstants.OK_ID).setEnabled(enabled);

			_stdDE = false;
		}
		if (e.widget == _ckbMultiSelection) {
			_isMulti = _ckbMultiSelection.getSelection();
			
			_pbAddToList.setEnabled(_isMulti);
			_pbRemoveFromList.setEnabled(_isMulti);
			// Ticking or unticking the multi check box counts as choosing the standard path.
			_stdDE = true;	
			// refreshButtons reads _selection, so it is only called once a selection list exists.
			if(_isMulti && _selection!=null){
				refreshButtons();
			}
		}
		if (e.widget == _pbAddToList) {
			updateSelection(e);	
		}

		if (e.widget == _pbRemoveFromList) {
		updateSelection(e);	
		}
	}
	
	@Override
	protected void handleDoubleClick(DoubleClickEvent event) {
		if(_isMulti){
			IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			// Only the exact, case-sensitive type "pacmacro" may hold the same element more than
			// once. Every other type goes through the duplicate filter.
			if (!_instanceType.equals("pacmacro")){
				addNonDuplicateDel(selection.toList());
			}
			else
				_selection.addAll(selection.toList());		
				// These two lines run for every double-click in multi mode, whichever branch added
				// the elements, so the selection table and buttons are always refreshed.
				_tblSelectionViewer.setInput(_selection);
				refreshButtons();		
			}
		else{
		super.handleDoubleClick(event);
		}
	}
	/**
	 * handle addToList, removeFromList and Double click
	 * refresh the buttons enablement
	 */
	private void refreshButtons(){
		// While the list holds elements the multi check box is locked, so multi mode cannot be
		// left with pending items. Add stays enabled in both states.
		if(_isMultiProposed){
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
		}
	/**
	 * update the selection on add or remove button from list
	 * @param e
	 * 		 the selection event
	 */
	private void updateSelection(SelectionEvent e){
		if (e.widget == _pbRemoveFromList) {
			IStructuredSelection selectionR = (IStructuredSelection) _tblSelectionViewer.getSelection();
			// removeAll drops every element equal to one selected, including repeats added for
			// "pacmacro".
			_selection.removeAll(selectionR.toList());
		}
		if (e.widget == _pbAddToList) {
			IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			if (!_instanceType.equals("pacmacro")){
				addNonDuplicateDel(selection.toList());
			}
			else
			_selection.addAll(selection.toList());
		}
		_tblSelectionViewer.setInput(_selection);
		refreshButtons();
	
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		// Puts the default cursor back once the list update is done.
		getShell().setCursor(null);
	}
	/**
	 * Adds to the selection the elements of the list that are not already selected.
	 * @param list
	 *        the elements to add
	 */
	private void addNonDuplicateDel(List list) {
		// The contains check runs against _selection as it grows, so repeats inside the list
		// itself are skipped too. For example, adding [A, A, B] to an empty selection gives [A,
		// B], with the order kept.
		for (int i = 0; i < list.size(); i++) {
			if (! _selection.contains(list.get(i))) {
				List ls =new ArrayList();
				ls.add(list.get(i));
				_selection.addAll(ls);
			}
		}
	}
	  /**
     * Can finish.
     * 
     * @return true, if can finish
     */
    @Override
    public boolean isDialogComplete() {
    	// In multi mode the dialog is always complete, even when the selection list is empty.
    	if(_isMulti) return true;
    	if (!_isSelectTypeDE) return super.isDialogComplete();

		// The dialog is incomplete when the standard radio is chosen with no table selection, or
		// the non-standard radio is chosen with no combo item. If neither radio is selected, it
		// counts as complete.
		if ((_tblViewer.getSelection().isEmpty() && _rdbStandardDE.getSelection()) || (_cbbNSTD.getSelectionIndex() == -1 && _rdbNoStandardDE.getSelection())) {
			return false;
		}
	return true;
    }

	/**
	 * Return true if selected data element is standard
	 * 
	 * @return true if the selected data element is standard
	 */
	public boolean is_stdDE() {
		// True after the standard radio or the multi check box is used, and false after the
		// non-standard radio or a combo pick. It starts as false.
		return _stdDE;
	}

	public PacScreenFieldTypeValues getFieldType() {
		return fieldType;
	}

	public void setFieldType(PacScreenFieldTypeValues fieldType) {
		this.fieldType = fieldType;
	}
}
