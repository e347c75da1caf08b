/*
 * This section shows and edits the list of EGL properties (name/value pairs) attached to a
 * DataAggregate or DataElement. The constructor calls synchronize, which finds the EGL description
 * among the radical object's data description extensions, or creates and attaches one, and stores
 * it in _eLocalObject, the object every later read and write uses. createClient builds a
 * two-column table viewer beside a column of Add, Remove, Up and Down buttons. Buttons, the Delete
 * key and cell edits change the model through addCommand, removeCommand, moveCommand or
 * PTCellModifier. refresh then reloads the table from the model and recomputes which buttons are
 * enabled.
 */
package com.ibm.pdp.mdl.egl.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.MultiColumnResizer;
import com.ibm.etools.webtools.flatui.SnappyTableViewer;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTCellListener;
import com.ibm.pdp.explorer.editor.tool.PTCellModifier;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.egl.EglDataAggregateDescription;
import com.ibm.pdp.mdl.egl.EglDataCall;
import com.ibm.pdp.mdl.egl.EglDataElementDescription;
import com.ibm.pdp.mdl.egl.EglFactory;
import com.ibm.pdp.mdl.egl.EglPackage;
import com.ibm.pdp.mdl.egl.EglProperty;
import com.ibm.pdp.mdl.egl.editor.EglEditorLabel;
import com.ibm.pdp.mdl.egl.editor.provider.PropertyLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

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

/**
 * A section displaying an EGL property (name, value) table.
 */
public class PropertyTableSection extends PTFlatPageSection implements IPTCellListener, IHyperlinkListener {
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
		"5725-H03\n" + //$NON-NLS-1$
		"(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Indices into _pbButtons. createButtonsComposite builds the button for slot i from these
	 * values and getButtonIndex maps a widget back to them, so a button's position in the array is
	 * its action.
	 */
	private static final int _ADD = 0, _REMOVE = 1, _UP = 2, _DOWN = 3;

	private Table _tblTable;
	private SnappyTableViewer _tblViewer;
	private Button[] _pbButtons = new Button[4];
	
	/**
	 * EGL description owned by the radical object's data description, set by synchronize. It stays
	 * null when the radical object is neither a DataAggregate nor a DataElement, and getFeature
	 * then returns null.
	 */
	private Entity _eLocalObject;
	
	/**
	 * Returns the egl local object.
	 * 
	 * @param radicalObject
	 * @return
	 */
	private static Entity getLocalObject(RadicalEntity radicalObject) {
		// Scans the description's extensions and returns the first one whose type matches the
		// radical object: EglDataAggregateDescription for an aggregate, EglDataElementDescription
		// for an element. It returns null when no extension matches or the entity is of another
		// type.
		Entity eglDescription = null;
		if (radicalObject instanceof DataAggregate) {
			DataDescription descriptionObject = ((DataAggregate) radicalObject).getDataDescription();
			List extensions = descriptionObject.getExtensions();
			for (int i=0; i<extensions.size(); i++) {
				Object object = extensions.get(i);
				if (object instanceof EglDataAggregateDescription) {
					eglDescription = (EglDataAggregateDescription)object;
					return eglDescription;
				}
			}
		} 
		else if (radicalObject instanceof DataElement) {
			DataDescription descriptionObject = ((DataElement) radicalObject).getDataDescription();
			List extensions = descriptionObject.getExtensions();
			for (int i=0; i<extensions.size(); i++) {
				Object object = extensions.get(i);
				if (object instanceof EglDataElementDescription) {
					eglDescription = (EglDataElementDescription)object;
					return eglDescription;
				}
			}
		}
		
		return eglDescription;
	}

	/**
	 * @see PTFlatPageSection
	 * @param editorData the editor data
	 */
	public PropertyTableSection(PTEditorData editorData) {
		super(editorData);
		
		// Must run before createClient, because createTableComposite reads the property list from
		// _eLocalObject.
		synchronize();
		
		setCollapsable(false);

		setHeaderText(EglEditorLabel.getString(EglEditorLabel._PROPERTY_TABLE_SECTION_HEADER));
		// The "egl" facet supplies the display type inserted into the localized section
		// description.
		PTFacet facet = PTModelManager.getFacet("egl"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		String description = EglEditorLabel.getString(EglEditorLabel._PROPERTY_TABLE_SECTION_DESCRIPTION, array);
		setDescription(description);
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(Composite parent) {
		// Two grid columns: the table composite is created first and takes the left cell, the
		// buttons composite takes the right.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		createTableComposite(_mainComposite);
		createButtonsComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		
		return _mainComposite;
	}
	
	/**
	 * Create the properties table composite.
	 * 
	 * @param container the parent composite
	 */
	private void createTableComposite(Composite container) {
		Composite tableComposite = fWf.createComposite(_mainComposite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 1;
		gridLayout.marginWidth = 1;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		tableComposite.setLayout(gridLayout);

		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		tableComposite.setLayoutData(gd);

		String[] columnNames = new String[2];
		// The leading space pads the header text inside its flat header label.
		columnNames[0] = " " + EglEditorLabel.getString(EglEditorLabel._NAME_HEADER); //$NON-NLS-1$
		columnNames[1] = " " + EglEditorLabel.getString(EglEditorLabel._VALUE_HEADER);  //$NON-NLS-1$
		Label[] lblHeaders = fWf.createFlatHeaderComposite(tableComposite, columnNames);

		// MULTI allows several rows to be selected, which removeProperty and refreshButtons handle
		// separately from a single selection.
		_tblTable = fWf.createTable(tableComposite, SWT.MULTI | SWT.FULL_SELECTION);
		new TableColumn(_tblTable, SWT.NONE);
		new TableColumn(_tblTable, SWT.NONE);
		int[] weights = new int[2];
		weights[0] = 50;
		weights[1] = 50;
		// The header labels are separate widgets from the table, so they are handed to the resizer
		// together with equal weights of 50 for the two columns.
		new MultiColumnResizer(_tblTable, lblHeaders, weights);
		
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = 100;
		_tblTable.setLayoutData(gd);

		_tblViewer = new SnappyTableViewer(_tblTable);
		String[] columnProperties = new String[2];
		// JFace passes these column property names to the cell modifier on each edit. Here they
		// are the EMF feature names of EglProperty name and value, in column order.
		columnProperties[0] = EglFactory.eINSTANCE.getEglPackage().getEglProperty_Name().getName();
		columnProperties[1] = EglFactory.eINSTANCE.getEglPackage().getEglProperty_Value().getName();
		_tblViewer.setColumnProperties(columnProperties);
		setCellEditor();
		_tblViewer.setContentProvider(new ArrayContentProvider());
		_tblViewer.setLabelProvider(new PropertyLabelProvider());
		EStructuralFeature feature = getFeature();
		// The input is the model's own property list, and ArrayContentProvider turns it into table
		// rows.
		_tblViewer.setInput(_eLocalObject.eGet(feature)); 
		
		_tblTable.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				// Only an exact Ctrl state goes to handleCtrlKeyPressed. Any Ctrl combination is
				// handled there and does not reach the Delete branch, so Ctrl+Del removes nothing.
				if (e.stateMask == SWT.CTRL) {
				    handleCtrlKeyPressed(e);
				}
				else if (e.keyCode == SWT.DEL) {
				    // Delete removes every selected row, the same as the Remove button.
				    removeProperty();
				}
			}
		});
		
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
			    handleTableSelectionChanged(event);
			}
		});
		
		createTableContextMenu(_tblViewer.getTable());
	}
	
	/**
	 * Set the table viewer cell editors.
	 */
	private void setCellEditor() {
		// When the editor data is not editable both entries stay null, so no cell can be opened
		// for editing.
		CellEditor[] editors = new CellEditor[2];
		if (_editorData.isEditable()) {
			editors[0] = new TextCellEditor(_tblTable);
			addCellListener(editors[0]);
			editors[1] = new TextCellEditor(_tblTable);
			addCellListener(editors[1]);
		}
		
		_tblViewer.setCellEditors(editors);
		// The modifier gets the editing domain and this section as its IPTCellListener, the
		// interface that declares handleCellModified.
		_tblViewer.setCellModifier(new PTCellModifier(_editingDomain, this));
	}

	/**
	 * Create the buttons composite.
	 * 
	 * @param container the parent composite
	 */
	private void createButtonsComposite(Composite container) {
		Composite rightComposite = fWf.createComposite(container);

		GridData gd = new GridData(GridData.FILL_VERTICAL);
		rightComposite.setLayoutData(gd);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		rightComposite.setLayout(gridLayout);

		// Add and Remove get localized text. Up and Down get images and an empty label.
		for (int i=0; i<_pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(rightComposite, label, SWT.PUSH);
			} 
			else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(rightComposite, label, SWT.PUSH);
			} 
			else if (i == _UP) {
				button = fWf.createButton(rightComposite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				// An image-only button has no text, so the accessible name supplies the move-up
				// tooltip string for screen readers.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} 
			else if (i == _DOWN) {
				button = fWf.createButton(rightComposite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}

			if (button != null) {
	            gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    	        button.setLayoutData(gd);
    	        // Registers the button so that presses reach handleButtonSelected.
    	        addSelectionListener(button);
        	    _pbButtons[i] = button;
            }
        }
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#setGridData(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void setGridData(Control control) {
		// Fills both directions with a width hint of 110 and a horizontal indent of 10.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;	 
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10; 
		control.setLayoutData(gridData);
	}	

	/**
	 * Returns the table viewer selection.
	 */
	public ISelection getSelection() {
		return _tblViewer.getSelection();
	}

	/**
	 * Sets the table viewer selection.
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		_tblViewer.setSelection(selection);
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getPasteDestination()
	 */
	@Override
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getPasteFeature()
	 */
	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * Handles the table selection.
	 * 
	 * @param e the event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		refreshButtons();
	}
	
	/**
	 * Refreshes the page sections after a cell has been modified.
	 */
	public void handleCellModified(){
		// Refreshes every section of the page, not only this table, so the other sections show the
		// edited name or value.
		getPage().refreshSections(false);
	}	
	
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for a widget not in _pbButtons, and -1 matches no branch, so
		// such an event does nothing.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD) {
		    addProperty();
		}
		else if (buttonId == _REMOVE) {
		    removeProperty();
		}
		else if (buttonId == _UP) {
		    // Up and Down pass an offset that moveProperty adds to the selected index.
		    moveProperty(-1);
		}
		else if (buttonId == _DOWN) {
		    moveProperty(+1);
		}
	}
	
	/**
	 * Adds a property.
	 */
	private void addProperty(){
		// A new property starts with localized default name and value strings.
		EglProperty newProperty = EglFactory.eINSTANCE.createEglProperty();
		newProperty.setName(EglEditorLabel.getString(EglEditorLabel._PROPERTY_NAME));
		newProperty.setValue(EglEditorLabel.getString(EglEditorLabel._PROPERTY_VALUE));
		
		EStructuralFeature feature = getFeature();
		
		int index = -1;
		// With exactly one row selected, the property is inserted just after it: selecting row 2
		// inserts at index 3. With none or several rows selected, it is appended to the end of the
		// list.
		if (_tblTable.getSelectionCount()==1) { 
			index = _tblTable.getSelectionIndex() + 1;
			addCommand(_eLocalObject, feature, newProperty, index);
		}else{
			addCommand(_eLocalObject, feature, newProperty);
		}
		
		// Refreshes the table
		_tblViewer.setInput(_eLocalObject.eGet(feature));
		
		// Selects the added property
		if (index!=-1){
			// Selects the inserted row. In the append case, item count minus one is the appended
			// row.
			_tblTable.setSelection(index);
		}else{
			_tblTable.setSelection(_tblTable.getItemCount() - 1);
		}
		
		// refresh keeps this selection and updates the button states for it.
		refresh();
	}

	/**
	 * Removes the selected properties.
	 */
	private void removeProperty(){
		EStructuralFeature feature = getFeature();
		if (feature != null) {
			// Removes every element of the current viewer selection in one command. Nothing
			// happens when the object has no property feature.
			removeCommand(_eLocalObject, feature, _tblViewer.getSelection());
			refresh();
		}		
	}

	/**
	 * Moves the selected property.
	 * 
	 * @param iMove 
	 */
	private void moveProperty(int iMove){
		ISelection selection = _tblViewer.getSelection();
		// The target index is clamped to the range 0 to item count minus one. With 3 rows, moving
		// row 2 down gives 3, which is clamped back to 2. Moving row 0 up gives -1, which is
		// clamped to 0.
		int index = _tblTable.getSelectionIndex() + iMove;
		index = Math.max(0, index);
		index = Math.min(_tblTable.getItemCount() - 1, index);
		EStructuralFeature feature = getFeature();
		if (feature != null) {
			moveCommand(_eLocalObject, feature, selection, index);
			// Re-applies the previous selection so the moved items stay selected after the
			// reorder.
			_tblViewer.setSelection(selection, true);
			refresh();
		}		
	}	
	
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
	 */
	public void synchronize() {
		// _eRadicalObject is read only after the base class synchronize has run.
		super.synchronize();
		_eLocalObject = getLocalObject(_eRadicalObject);
		// When no EGL extension exists yet, one of the matching type is created and added straight
		// to the extensions list, not through the command methods the buttons use.
		if (_eLocalObject == null){
			if (_eRadicalObject instanceof DataAggregate) {
				_eLocalObject = EglFactory.eINSTANCE.createEglDataAggregateDescription();
				DataDescription descriptionObject = ((DataAggregate) _eRadicalObject).getDataDescription();
				descriptionObject.getExtensions().add((EglDataAggregateDescription)_eLocalObject);
			}
			else if (_eRadicalObject instanceof DataElement) {
				_eLocalObject = EglFactory.eINSTANCE.createEglDataElementDescription();
				DataDescription descriptionObject = ((DataElement) _eRadicalObject).getDataDescription();
				descriptionObject.getExtensions().add((EglDataElementDescription)_eLocalObject);
			}			
		}
		
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	public void refresh(){
		
		// Skips the refresh when the viewer has not been built yet or its table has been disposed.
		if (_tblViewer != null && !_tblViewer.getTable().isDisposed()) {
			ISelection selection = _tblViewer.getSelection();
			
			// Re-reads the live list so that rows added, removed or moved by commands appear.
			List list = (List) _eLocalObject.eGet(getFeature());
			_tblViewer.setInput(list);
			if (selection != null && !selection.isEmpty()) {
				_tblViewer.setSelection(selection);
			} else {
				// When nothing was selected before, the first row is selected so the buttons
				// reflect a single selection.
				_tblTable.select(0);
			}
			refreshButtons();
		}
		
	}

	/**
	 * Refreshes the buttons state. 
	 */
	private void refreshButtons() {
		// The viewer's selection is cast to IStructuredSelection so that size() can count the
		// selected rows.
		IStructuredSelection selection = (IStructuredSelection)_tblViewer.getSelection();
		
		// Every button is turned off first, then some are turned back on. With no selection only
		// Add is on. With one row all four are on, except Up on the first row and Down on the
		// last; in a one-row table both are off. With several rows only Remove is on. A
		// non-editable editor leaves all of them off.
		enableAllButtons(false);
		
		if (_editorData.isEditable() ) {
			if (selection.size() == 0) {
				_pbButtons[_ADD].setEnabled(true);
			} 
			else if (selection.size() == 1) {
				enableAllButtons(true);
				
				if (_tblTable.getSelectionIndex() == 0) {
					_pbButtons[_UP].setEnabled(false);
				}
				if (_tblTable.getSelectionIndex() == _tblTable.getItemCount()-1) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			} 
			else if (selection.size() > 1) {
			    _pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * @param widget 
	 * @return button index
	 */
	private int getButtonIndex(Widget widget){
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			// The loop does not stop at a match. The buttons are distinct widgets, so at most one
			// slot can match.
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i=0; i<_pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// When fReadOnly is set this method changes nothing, but the direct setEnabled calls
			// in refreshButtons still apply.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * @return the structural feature for the property list
	 */
	private EStructuralFeature getFeature(){
		// The feature follows the runtime type of _eLocalObject. Any other type gives null, and
		// removeProperty and moveProperty then do nothing.
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof EglDataAggregateDescription){
			feature = EglPackage.eINSTANCE.getEglDataAggregateDescription_Properties();
		}
		else if (_eLocalObject instanceof EglDataElementDescription){
			feature = EglPackage.eINSTANCE.getEglDataElementDescription_Properties();
		}	
		else if (_eLocalObject instanceof EglDataCall){
			feature = EglPackage.eINSTANCE.getEglDataCall_Properties();
		}
		return feature;
	}
	
	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	public void linkActivated(Control linkLabel) {
		// Selects the row whose element is stored as the link label's data.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_tblViewer.setSelection(selection);
	}
	
	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
		// Nothing to do
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control linkLabel) {
		// Nothing to do
	}
	
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#reselect()
	 */
	public void reselect() {
		// Nothing to do
	}

}
