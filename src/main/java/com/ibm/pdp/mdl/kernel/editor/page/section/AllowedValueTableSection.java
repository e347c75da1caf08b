/*
 * Edits the allowed values of a data element's description in a three-column table (name, value,
 * label), with Add, Remove, Move Up and Move Down buttons beside it. synchronize() sets
 * _eLocalObject to the element's DataDescription. getFeature() returns the allowed-values feature
 * only when that description is a DataElementDescription, and null otherwise. Buttons, the Delete
 * key and in-cell edits change the model through the inherited command helpers and the
 * PTCellModifier. refresh() then reloads the table from the model and keeps the selection, and
 * refreshButtons() enables only the actions that fit the current selection. _eLocalObject must be
 * set before createTableComposite reads it as the table input.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.MultiColumnResizer;
import com.ibm.etools.webtools.flatui.SnappyTableViewer;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTCellListener;
import com.ibm.pdp.explorer.editor.tool.PTCellModifier;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.provider.ValueLabelProvider;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;

public class AllowedValueTableSection extends PTFlatPageSection implements IPTCellListener, IHyperlinkListener
{
    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * These constants are also indices into _pbButtons and the values getButtonIndex returns, so
	 * they must stay 0 to 3 to match the array length of 4.
	 */
	private static final int _ADD = 0; 		// Add Button
	private static final int _REMOVE = 1;	// Remove Button
	private static final int _UP = 2;		// Move Up Button
	private static final int _DOWN = 3;		// Move Down Button

	private Table _tblTable;
	private SnappyTableViewer _tblViewer;
	/**
	 * Entries stay null until createButtonsComposite fills them, which is why enableAllButtons
	 * checks each one for null.
	 */
	private Button[] _pbButtons = new Button[4];
	
	/**
	 * The description whose allowed-values list is shown; every command, refresh and paste uses it
	 * as the owner object.
	 */
	private DataDescription _eLocalObject;
	
	public AllowedValueTableSection(PTEditorData editorData)
	{
		super(editorData);
		synchronize();

		// Configure Section Title and Description
		setCollapsable(false);
		setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_TABLE_SECTION_HEADER));

		// The description text takes one argument, the display type of the edited element's own
		// facet.
		PTFacet facet = _editorData.getElement().getFacet();
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_TABLE_SECTION_DESCRIPTION, array));
	}

	/**
	 * Two-column grid: the table fills the first column and the vertical button bar takes the
	 * second.
	 */
	protected Composite createClient(Composite parent)
	{
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		
		// Set attributes
		gridLayout.numColumns = 2;

		// Set spacing
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing	= 6;

		_mainComposite.setLayout(gridLayout);

		// Create Table and Buttons on Right Panel
		createTableComposite(_mainComposite);
		// The order of these calls sets the columns: the table is created first, so it lands in
		// the left column and the buttons in the right.
		createButtonsComposite(_mainComposite);

		// Inform FormWidgetFactory to paint border
		fWf.paintBordersFor(_mainComposite);	
		
		return _mainComposite;
	}
	private void createTableComposite(Composite container)
	{
		// Create Composite to contain Table
		Composite tableComposite = fWf.createComposite(_mainComposite);
		GridLayout tableCompositeLayout = new GridLayout();
		
		// Use 1 pixel margins at which the flat look will create a nice border effect to the Composite
		tableCompositeLayout.marginHeight = 1; // top / bottom margins
		tableCompositeLayout.marginWidth = 1; // left / right margins 
		tableCompositeLayout.horizontalSpacing = 0; // now we remove spacing or you will see the gaps in the border
		tableCompositeLayout.verticalSpacing = 0;
		// Set Layout data
		tableComposite.setLayout(tableCompositeLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableComposite.setLayoutData(gridData);
		
		// Set Table.createFlatHeaderComposite
		String[] headers = new String[3];
		// The headers are drawn by a separate flat header composite, not by the table itself, so
		// their count (3) must match the columns, ratios, column properties and cell editors
		// below.
		headers[0] = " " + KernelEditorLabel.getString(KernelEditorLabel._NAME_HEADER); //$NON-NLS-1$
		headers[1] = " " + KernelEditorLabel.getString(KernelEditorLabel._VALUE_HEADER); //$NON-NLS-1$
		headers[2] = " " + KernelEditorLabel.getString(KernelEditorLabel._LABEL_HEADER); //$NON-NLS-1$
		// Create a flat header style composite with the column headers
		Label[] lblHeaders = fWf.createFlatHeaderComposite(tableComposite, headers);
		
		// Set Table
		_tblTable = fWf.createTable(tableComposite, SWT.FULL_SELECTION | SWT.MULTI);
		new TableColumn(_tblTable, SWT.NONE);
		new TableColumn(_tblTable, SWT.NONE);
		new TableColumn(_tblTable, SWT.NONE);

		// Install the multi-column resizer
		int[] ratios = new int[] { 25, 25, 50 };
		// The ratios sum to 100, giving the label column twice the share of the name or value
		// column.
		new MultiColumnResizer(_tblTable, lblHeaders, ratios);
		
		// Set Layout data
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		_tblTable.setLayoutData(gridData);
		
		// Set Table Viewer
		_tblViewer = new SnappyTableViewer(_tblTable);
		final String[] columnProperties = new String[3];
		// JFace hands these column properties to the cell modifier to identify the edited column,
		// so they are the feature names of Value's name, value and label, in the same order as the
		// headers.
		columnProperties[0] = KernelFactory.eINSTANCE.getKernelPackage().getValue_Name().getName();
		columnProperties[1] = KernelFactory.eINSTANCE.getKernelPackage().getValue_Value().getName();
		columnProperties[2] = KernelFactory.eINSTANCE.getKernelPackage().getValue_Label().getName();		
		_tblViewer.setColumnProperties(columnProperties);

		// Set Cell Editor
		setCellEditor();

		// Set Content Provider
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setLabelProvider(new ValueLabelProvider(getEditorData()));

		// Set Input
		EStructuralFeature feature = getFeature();
		// The input is the model list returned for the allowed-values feature; refresh() and the
		// add path reset it the same way after every change.
		_tblViewer.setInput(_eLocalObject.eGet(feature));

		// Add Listener to support Ctrl shortcuts and Delete on the table
		_tblTable.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {

				// The exact equality means only Ctrl with no other modifier counts as a shortcut;
				// Ctrl+Shift combinations fall through to the Delete test.
				if (e.stateMask == SWT.CTRL) {

					// Handle the Ctrl key shortcuts in the table
					handleCtrlKeyPressed(e);

				} else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {

                    // Delete removes all selected rows, but only when the editor is editable.
                    removeAllowedValue();
                }
			}
		});

		// Selection Listener 
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// A selection change only re-evaluates which buttons are enabled.
				handleTableSelectionChanged(event);
			}
		});
		
		// Add and attach the context menu to the table
		createTableContextMenu(_tblViewer.getTable());
	}
	
	private void setCellEditor()
	{
		// Set Cell Editor for each cell
		CellEditor[] cellEditors = new CellEditor[3];
		// When the editor is not editable, all three entries stay null, so no cell can be opened
		// for editing even though the modifier is still installed.
		if (_editorData.isEditable())
		{
			cellEditors[0] = new TextCellEditor(_tblTable);
			addCellListener(cellEditors[0]);
			cellEditors[1] = new TextCellEditor(_tblTable);
			addCellListener(cellEditors[1]);
			cellEditors[2] = new TextCellEditor(_tblTable);
			addCellListener(cellEditors[2]);
		}
		_tblViewer.setCellEditors(cellEditors);
		_tblViewer.setCellModifier(new PTCellModifier(_editingDomain, this));
	}
	
	private void createButtonsComposite(Composite container)
	{
		// Create Composite
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);

		// Set Layout
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);
		
		for (int i = 0; i < _pbButtons.length; i++) {

            Button button = null;

            if (i == _ADD) {

				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

            } else if (i == _REMOVE) {

				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

            } else if (i == _UP) {

				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				// The Up and Down buttons show only an image, so an accessible name is supplied
				// for assistive tools.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
				
            } else if (i == _DOWN) {

				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});				
			}

			// set the button data and selection listener
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				// Each button is stored at its constant's index so getButtonIndex can map an event
				// widget back to its action.
				_pbButtons[i] = button;
			}
		}	
	}
	
	/**
	 * Fills both directions with a 110-pixel width hint and a 10-pixel left indent.
	 */
	public void setGridData(Control control)
	{
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}
	
	public ISelection getSelection()
	{
		return _tblViewer.getSelection();
	}

	public void setSelection(ISelection selection, boolean reveal)
	{
		_tblViewer.setSelection(selection);
	}

	/**
	 * The description becomes the owner for pasted objects, and getPasteFeature pairs it with the
	 * allowed-values feature.
	 */
	protected Entity getPasteDestination()
	{
		return _eLocalObject;
	}

	protected EStructuralFeature getPasteFeature()
	{
		return getFeature();
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent event)
	{
		refreshButtons();
	}

	public void handleCellModified()
	{
		// After an in-cell edit, every section of the page is refreshed, not just this table.
		getPage().refreshSections(false);	
	}
	
    protected void handleButtonSelected(SelectionEvent e)
    {
        // An unknown widget gives -1, which matches no branch, so nothing happens.
        int buttonId = getButtonIndex(e.widget);
        if (buttonId == _ADD)
        {
            addAllowedValue();

        } else if (buttonId == _REMOVE) {

            removeAllowedValue();

        } else if (buttonId == _UP) {

            moveAllowedValue(-1);

        } else if (buttonId == _DOWN) {

            moveAllowedValue(+1);
        }
	}
	
	private void addAllowedValue()
	{
		// create a new allowedValue
        Value value = KernelFactory.eINSTANCE.createValue();
        // The new value gets default name, value and label strings that the user then edits in
        // place.
        value.setName(KernelEditorLabel.getString(KernelEditorLabel._VALUE_NAME));
        value.setValue(KernelEditorLabel.getString(KernelEditorLabel._VALUE_VALUE));
        value.setLabel(KernelEditorLabel.getString(KernelEditorLabel._VALUE_LABEL));

		// get structural feature
        EStructuralFeature feature = getFeature();

		int index = -1;
        // With exactly one row selected, the value is inserted right after it (row 2 selected
        // gives index 3); with no rows or several rows selected, it is appended.
        if (_tblTable.getSelectionCount() == 1)
        {
			index = _tblTable.getSelectionIndex() + 1;
            addCommand(_eLocalObject, feature, value, index);

        } else {

            addCommand(_eLocalObject, feature, value);
        }

        // The input is reset before selecting so the table already contains the new row.
        _tblViewer.setInput(_eLocalObject.eGet(feature));

		if (index != -1)
		{
			_tblTable.setSelection(index);

		} else {

			// When appended, the new row is the last one, at itemCount - 1.
			_tblTable.setSelection(_tblTable.getItemCount() - 1);
		}

        // The selection just made is not empty, so refresh() keeps it on the new row.
        refresh();
	}
	
	private void removeAllowedValue()
	{
		// get structural feature
        EStructuralFeature feature = getFeature();

        // feature is null when the description is not a DataElementDescription; then nothing is
        // removed.
        if (feature != null)
        {
            removeCommand(_eLocalObject, feature, _tblViewer.getSelection());
            // The removed rows leave an empty selection, so refresh() falls back to selecting row
            // 0.
            refresh();
        }
	}

	private void moveAllowedValue(int iMove)
	{
		// get selection value
        ISelection selection = _tblViewer.getSelection();

		// retrieve index
		int index = _tblTable.getSelectionIndex() + iMove;
		index = Math.max(0, index);
		// The target is clamped to 0..itemCount-1: with 5 rows and row 4 moved down, 4 + 1 = 5
		// becomes 4.
		index = Math.min(_tblTable.getItemCount()-1, index);

		// get structural feature
        EStructuralFeature feature = getFeature();
        if (feature != null)
        {
			// Command
			moveCommand(_eLocalObject, feature, selection, index);
			// The same values are reselected and revealed, so the moved row stays highlighted at
			// its new place.
			_tblViewer.setSelection(selection, true);
            refresh();
        }
	}

	/**
	 * Synchronize the section with the editor input / selection changed
	 */
	public void synchronize()
	{
		// Call parent
		super.synchronize();
		
		// set local object
		_eLocalObject = ((DataElement)_eRadicalObject).getDataDescription();
	}
	
	/**
	 * Refresh this section based on a new input
	 * This action keeps the selection
	 */
	public void refresh()
	{
		// Skipped before the table exists or after it is disposed.
		if ( (_tblViewer != null) && !_tblViewer.getTable().isDisposed())
		{
			ISelection selection = _tblViewer.getSelection();

			List allowedValues = (List)_eLocalObject.eGet(getFeature());
			_tblViewer.setInput(allowedValues);

			if ((selection == null) || selection.isEmpty())
			{
				// An empty selection falls back to the first row; SWT ignores this index when the
				// table is empty.
				_tblTable.select(0);

			} else {

				_tblViewer.setSelection(selection);
			}

			refreshButtons();
		}
	}

	/**
	 * Refresh the buttons
	 */
	private void refreshButtons()
	{
		IStructuredSelection iselection = (IStructuredSelection)_tblViewer.getSelection();
		// Every button is disabled first, then only those that fit the selection are enabled
		// again; when the editor is not editable, all stay disabled.
		enableAllButtons(false);

		if (_editorData.isEditable())
		{
			if (iselection.size() == 0)
			{
				_pbButtons[_ADD].setEnabled(true);

			} else if (iselection.size() == 1) {

				// With one row selected, everything is enabled except Up on the first row and Down
				// on the last; in a one-row table both are disabled.
				enableAllButtons(true);

				if (_tblTable.getSelectionIndex() == 0)
				{
					_pbButtons[_UP].setEnabled(false);
				}
				if (_tblTable.getSelectionIndex() == _tblTable.getItemCount()-1)
				{
					_pbButtons[_DOWN].setEnabled(false);
				}

			} else if (iselection.size() > 1) {

				// Several selected rows allow only Remove.
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	private int getButtonIndex(Widget widget)
	{
		int buttonIndex = -1;

		for (int i = 0; i < _pbButtons.length; i++)
		{
			if (_pbButtons[i] == widget)
			{
				// The loop does not stop at a match; buttons are distinct, so the result is the
				// one matching index.
				buttonIndex = i;
			}
		}

		return buttonIndex;
	}

	private void enableAllButtons(boolean enable)
	{
		for (int i = 0; i < _pbButtons.length; i++)
		{
			Button button = _pbButtons[i];
			if (button != null)
			{
				// When fReadOnly is set, the buttons' enabled state is left unchanged.
				if (!fReadOnly)
				{
					button.setEnabled(enable);
				}
			}
		}
	}

	private EStructuralFeature getFeature()
	{
		EStructuralFeature feature = null;

		// Other description kinds have no allowed values here, so null is returned and callers
		// skip their commands.
		if (_eLocalObject instanceof DataElementDescription)
		{
			feature = KernelPackage.eINSTANCE.getDataElementDescription_AllowedValues();
		}

		return feature;
	}
	public void linkActivated(Control linkLabel)
	{
		// get selection value
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		// update viewer to match underlying model
		_tblViewer.setSelection(selection);
	}

	public void reselect()
	{
		// reselect; nothing to do
	}

	@Override
	public void linkEntered(Control linkLabel)
	{
		// nothing to do
	}

	@Override
	public void linkExited(Control linkLabel)
	{
		// nothing to do
	}

}
