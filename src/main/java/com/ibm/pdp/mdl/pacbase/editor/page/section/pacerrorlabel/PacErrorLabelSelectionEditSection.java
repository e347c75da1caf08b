/*
 * Shows and edits the list of entities selected for a Pacbase error label, as a tree with Add
 * Entity and Remove controls. Users add lines through a multi-select entity dialog and remove them
 * with a button, a context-menu action or the Delete key. `synchronize` points `_eLocalObject` at
 * the error label. Each tree selection change resets it and may redirect it to a `DataDescription`
 * container. Add and remove commands are then issued against `_eLocalObject` and the
 * selected-entities feature. After each change the tree input is rebuilt from the label's list,
 * and the button and action enablement is recomputed from the selection size. The button and
 * action arrays are filled only in `createClient`, so the refresh and menu paths that index them
 * depend on that call having run.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacErrorLabelEntitiesDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacErrorLabelSelectionLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacErrorLabelSelectionLineLabelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** 
 * 
 * represent the entity selection section of the error label editor
 *
 *
 */
public class PacErrorLabelSelectionEditSection extends AbstractEditableTableSection
								implements IHyperlinkListener {
	
	public static final String copyright =
		"Licensed Materials - Property of Example Corp\n" + "5725-H03\n" + "(C) Copyright Example Corp. 2014, 2018.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Shared indexes into both `_pbButtons` and `_pbActions`, and the values
	 * `handleButtonSelected` compares against the result of `getButtonIndex`.
	 */
	private static int _ADD_ENTITY			=0;
	private static int _REMOVE				=1;	
	/** 
	 * The treeViewer displaying the selected entities
	 */
	private PacErrorLabelSelectionTreeViewer 	_trvViewer;
	
	/**
	 * The buttons (addEntity, remove)
	 */
	private Button[] 	_pbButtons = new Button[2];
	
	/**
	 * The context menu actions (addEntity, remove)
	 */
	private IAction[]	_pbActions = new IAction[2];
	
	/** The Entity on which the add, remove and paste operations are performed */
	private Entity							_eLocalObject;
	
	private PacErrorLabelSelectionLineLabelProvider _labelProvider;
	/**
	 * Sorts selected-entity lines case-insensitively by the name of their radical entity, so
	 * "beta" and "Alpha" display as Alpha then beta. Any other pair of objects falls back to the
	 * default `ViewerComparator` ordering.
	 */
	private class SelectionComparator extends ViewerComparator {
		@Override
		public int compare(Viewer viewer, Object o1, Object o2) {
			if (o1 instanceof PacErrorLabelEntitiesSelected && o2 instanceof PacErrorLabelEntitiesSelected) {
				return compare(viewer, (PacErrorLabelEntitiesSelected) o1, (PacErrorLabelEntitiesSelected) o2);
			} 
			return super.compare(viewer, o1, o2);
		}
		
		private int compare(Viewer viewer, PacErrorLabelEntitiesSelected selectionA, PacErrorLabelEntitiesSelected selectionB) {
			// Each line is expected to carry a radical entity with a name; a null entity or name
			// here raises a `NullPointerException` during sorting.
			String nameA = selectionA.getRadicalEntity().getName();
			String nameB = selectionB.getRadicalEntity().getName();
			return nameA.compareToIgnoreCase(nameB);
		}
	}
	private SelectionComparator _viewerComparator = new SelectionComparator();
	
	/** 
	 * Creates the section for the given editor data
	 */
	public PacErrorLabelSelectionEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacErrorLabelSelectionLineLabelProvider(_editorData);
		// Run after `super` so `_eLocalObject` already points at the error label before any widget
		// or command uses it.
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");//$NON-NLS-1$
		// The section description is filled with the display type of the edited element for the
		// pacbase facet.
		String[] array = new String[] {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_SECTION_DESCRIPTION, array));
	}

	public RadicalEntity getLocalObject() {
		// Returns the wrapped radical entity, not `_eLocalObject`; the two differ after a
		// selection whose line sits inside a `DataDescription`.
		return _eRadicalObject;
	}

	protected Composite createClient(Composite parent) {
		
		_mainComposite = fWf.createComposite(parent);
		
		// Left and right button positions share a two-column grid. Widget creation order decides
		// which column the buttons take: the tree is created first for right, and the buttons
		// first for left.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.numColumns = 2;
			gridLayout1.verticalSpacing = 7;
			gridLayout1.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout1);
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new PacErrorLabelSelectionTreeViewer(_mainComposite, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION, this, 300);
				createButtonsComposite(_mainComposite);	
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new PacErrorLabelSelectionTreeViewer(_mainComposite, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION, this, 300);
			}
		} 
		
		// Top position uses one column, so the button row is created above the tree.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.numColumns = 1;
			gridLayout1.verticalSpacing = 7;
			gridLayout1.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout1);
			createButtonsComposite(_mainComposite);
			
			_trvViewer = new PacErrorLabelSelectionTreeViewer(_mainComposite, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION, this, 300);
		}
		
		// add a gridData to the table
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Preferred height for the tree, while the fill flags let it grow with the section.
		gridData.heightHint = 100;
		_trvViewer.getTree().setLayoutData(gridData);
		
		_trvViewer.setContentProvider(new PacErrorLabelSelectionLineContentProvider());
		_trvViewer.setLabelProvider(new PacErrorLabelSelectionLineLabelProvider(_editorData, this, _trvViewer));
		
		EStructuralFeature feature = getFeature();
		// The first input is the feature object itself; `refresh` and `addLine` later replace it
		// with the list of selected lines.
		_trvViewer.setInput(feature);
		_trvViewer.setComparator(_viewerComparator);
		
		// Delete removes the selected lines only while the editor is editable, matching the guard
		// the buttons get from `refreshButtons`.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) { 
				// remove - Delete
				if (e.keyCode == SWT.DEL) {
					if (_editorData.isEditable()) {
						removeLine();
					}
				} 
			}});
				
		// Each selection change recomputes the command target and the enabled state of the buttons
		// and menu actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}});
		
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent e) {}
			public void mouseDown(MouseEvent e) {}
			public void mouseDoubleClick(MouseEvent e) {
				// Double-click opens the editor of the selected line's entity.
				handleTreeDoubleClick(e);
		}});
		
		createTableContextMenu(_trvViewer.getTree());
		
		// Builds the add and remove actions that `addSpecificEntitiesItem` later places in the
		// section menu; until this runs, those array slots are null.
		createContextMenus(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/*
	 * Creates the add and remove buttons
	 */
	private void createButtonsComposite(Composite container) {
		Composite bComposite = fWf.createComposite(container);
		GridData gridData = null;
		// Left or right placement stacks the buttons vertically. Top placement lays them in one
		// row with two spare columns (2 buttons + 2 = 4 columns).
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			bComposite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			bComposite.setLayout(gridLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			bComposite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			bComposite.setLayout(gridLayout);
		}
		
		
		// One push button per index constant; each registered listener leads back to
		// `handleButtonSelected`, which identifies the button by its position in `_pbButtons`.
		for (int i = 0; i < _pbButtons.length; i++) {
			String label = null;
			Button addButton = null;
			if (i == _ADD_ENTITY) {
				label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_ENTITY_BUTTON);
				addButton = fWf.createButton(bComposite, label, SWT.PUSH);	
			} else if (i == _REMOVE) {
				label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				addButton = fWf.createButton(bComposite, label, SWT.PUSH);
			}
			if (addButton != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				addButton.setLayoutData(gridData);
				addSelectionListener(addButton);
				_pbButtons[i] = addButton;
			}
		}
	}

	public void setGridData(Control parent) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Fixed width hint of 110 with a 10-pixel indent for the given control, while still
		// filling both directions.
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		parent.setLayoutData(gridData);
	}

	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		// Copy is never offered for lines in this section.
		return false;
	}

	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
		
	/*
	 * Returns the number of lines
	 */
	private int getItemCount() {
		int itemCount = 0;
		List<?> items = (List<?>)getEObject().eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}
	
	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}
	
	/*
	 * Returns selection index
	 */
	private int getSelectionIndex() {
		// Gives 0 unless exactly one row is selected, and -1 if the selected object is not in the
		// list (`indexOf`). With one selected line, `getEObject` yields `_eLocalObject`, so the
		// list lookup has a target.
		int index=0;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			List<?> items = (List<?>)getEObject().eGet(getFeature());
			index = items.indexOf(selectedObject);
		} 
		return index;
	}


	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection)getSelection();
		// Only a selection whose first element is a selected-entity line yields `_eLocalObject`;
		// an empty or other selection gives null.
		if (!selection.isEmpty() && selection.getFirstElement() instanceof PacErrorLabelEntitiesSelected) {
			eObject= _eLocalObject;
		} 
		return eObject;
	}
	
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}
	
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}
	
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Reset to the radical object first so a `DataDescription` target from an earlier
		// selection does not carry over. It is replaced only when the first selected line is
		// contained in a `DataDescription`.
		_eLocalObject = _eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		EObject selectedObject = (EObject)selection.getFirstElement();
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof DataDescription) {
				_eLocalObject = (DataDescription)eContainer;
			}
		}
		refreshButtons();
		refreshMenus();
	}
	
	private void handleTreeDoubleClick(MouseEvent event) {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof PacErrorLabelEntitiesSelected) {
			RadicalEntity entity = ((PacErrorLabelEntitiesSelected)object).getRadicalEntity();
			openEditor(entity);
		}
	}
	
	protected void handleButtonSelected(SelectionEvent e) {
		// An unknown widget gives -1, which matches neither constant, so nothing happens.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_ENTITY) {
			addLine();
		} else if (buttonId == _REMOVE) {
			removeLine();
		} 
	}

	private void addLine() {
		Shell shell = getControl().getShell();
		// The dialog allows multiple choices; lines are built only when it closes with OK.
		PTSelectDialog dialog = new SelectPacErrorLabelEntitiesDialog(shell, _editorData, SWT.MULTI);
		if (dialog.open() == org.eclipse.jface.dialogs.IDialogConstants.OK_ID) {		
			EStructuralFeature feature = getFeature();
			Collection<PacErrorLabelEntitiesSelected> selLines = new ArrayList<PacErrorLabelEntitiesSelected>();
			List<?> elements = dialog.getSelection();
			// Each chosen element's document is loaded as a radical entity using the editor's
			// paths, then wrapped in a new selected-entity line.
			for (int i = 0; i < elements.size(); i++) {
				PTElement element = (PTElement)elements.get(i);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				RadicalEntity entity = PTResourceManager.loadResource(metaDocument, paths, null);
				PacErrorLabelEntitiesSelected selLine = PacbaseFactory.eINSTANCE.createPacErrorLabelEntitiesSelected();
				selLine.setRadicalEntity(entity);
				selLines.add(selLine);
			}
			
			// Nothing is issued when no entity was chosen. With exactly one tree row selected, the
			// new lines are passed that row's index: for example, row 2 selected and 3 entities
			// chosen gives `addCommand` index 2. Otherwise the overload without an index is used.
			if (selLines.size() > 0) {
				if (_trvViewer.getTree().getSelectionCount() == 1) {
					int index = getSelectionIndex();
					addCommand(_eLocalObject, feature, selLines, index);
				} else {
					addCommand(_eLocalObject, feature, selLines);
				}
				// The input is reset to the updated list and the new lines are selected. `refresh`
				// then reads that selection back and restores it after rebuilding the input.
				_trvViewer.setInput(_eLocalObject.eGet(feature));
				IStructuredSelection selection = new StructuredSelection(selLines.toArray()); 
				_trvViewer.setSelection(selection);
				refresh();
			}
		}
	}

	private void removeLine() {
		EStructuralFeature feature = getFeature();			
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// All selected lines go to one remove command on `_eLocalObject`. When the wrapped object
		// is not an error label, `getFeature` is null and nothing happens.
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh();
		}
	}

	public void synchronize() {
		super.synchronize();
		// `_eLocalObject` follows the wrapped object only when it is an error label; otherwise it
		// keeps its previous value.
		if (_eRadicalObject instanceof PacErrorLabel) {
			PacErrorLabel eControlPoint = (PacErrorLabel)_eRadicalObject;
			_eLocalObject = eControlPoint;
		}
	}


	public void refresh() {
		if (_trvViewer != null) {
			// Guards against both a section whose client is not yet created and a disposed tree.
			if (!_trvViewer.getTree().isDisposed()) {
				ISelection selection = _trvViewer.getSelection();
				// Selection and expansion are captured before the input is replaced, because
				// `setInput` rebuilds the tree. They are restored afterwards, with the selection
				// restored only when it was non-empty.
				Object[] expanded = _trvViewer.getVisibleExpandedElements();		
				List<PacErrorLabelEntitiesSelected> eLines = null;		
				if (_eRadicalObject instanceof PacErrorLabel) {
					// For a wrapped object that is not an error label, the input becomes null.
					eLines = ((PacErrorLabel)_eRadicalObject).getSelectedEntities();
				}
				_trvViewer.setInput(eLines);
				_trvViewer.setExpandedElements(expanded);
				_trvViewer.adaptSizeToColumnWidths();
				if (selection != null && !selection.isEmpty()) {
					_trvViewer.setSelection(selection);
				}
				refreshButtons();
				refreshMenus();
			}
		}
	}

	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null) {
			if (!_trvViewer.getTree().isDisposed()) {
				Object[] expanded = _trvViewer.getVisibleExpandedElements();		
				// Refreshes in place instead of resetting the input. Each selected object is
				// expanded one level; with a null or empty selection, the earlier expansion state
				// is restored instead.
				_trvViewer.refresh();
				if (selection != null && selection.size() > 0) {
					Iterator<?> iterator = selection.iterator();
					while (iterator.hasNext()) {
						Object object = iterator.next();
						_trvViewer.expandToLevel(object, 1);
					}
				} else {
					_trvViewer.setExpandedElements(expanded);
				} 
				if (selection != null) {
					_trvViewer.setSelection(selection);
				}
				refreshButtons();
				refreshMenus();
			}
		}
	}
	
	/*
	 * Set the buttons states
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Enablement by selection size when editable: 0 rows enables Add only, 1 row enables Add
		// and Remove, and more than 1 enables Remove only. Add needs at most one row because it
		// inserts at a single index. When not editable, both are disabled.
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_ENTITY].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_ENTITY].setEnabled(true);
				_pbButtons[_REMOVE].setEnabled(true);				
			} else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}
	
	private int getButtonIndex(Widget source) {
		int index = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			// Buttons are matched by identity with the event widget; an unmatched widget gives -1.
			if (_pbButtons[i] == source) {
				index = i;
			}
		}
		return index;
	}
	
	  
	/*
	 * Sets the enabled state of all buttons.
	 */
	private void enableAllButtons(boolean flag) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// While `fReadOnly` is set, no button is touched, so they keep whatever state they
			// already had.
			if (button != null && !fReadOnly) {
				button.setEnabled(flag);
			}
		}
	}

	/*
	 * Return the structural feature of the section (according to the wrapped EObject)
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eRadicalObject instanceof PacErrorLabel) {
			// Only an error label has the selected-entities feature; any other wrapped object
			// gives null, which turns off removal and yields a null input in `refresh`.
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_SelectedEntities();	
		} 
		return feature;
	}	
	
	public void linkActivated(Control linkLabel) {
		// A link control carries the object it stands for in its data, and activating it selects
		// that object in the tree.
		StructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
	}
	public void linkEntered(Control linkLabel) {}
	public void linkExited(Control linkLabel) {}
	public void reselect() {}
	
	private void createContextMenus(Composite _mainComposite){		
		// Menu counterparts of the two buttons, stored under the same index constants so
		// `refreshMenus` can enable them with the same rules.
		IAction addEntity = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_ENTITY_BUTTON)) {
			public void run() {
				super.run();
				addLine();
			}
		};
		_pbActions[_ADD_ENTITY] = addEntity;
		
		IAction remove = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeLine();
			}
		};
		_pbActions[_REMOVE] = remove;
	}
	
	private void refreshMenus(){
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Same selection-size table as `refreshButtons`, applied to the context-menu actions.
		enableAllActions(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_ENTITY].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_ENTITY].setEnabled(true);
				_pbActions[_REMOVE].setEnabled(true);				
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}
	
	private void enableAllActions(boolean flag){
		for(int i = 0; i < _pbActions.length; i++){
			IAction action= _pbActions[i];
			// Under `fReadOnly`, the actions keep their current enabled state.
			if(action!= null && !fReadOnly)
				action.setEnabled(flag);
		}
	}
	
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu){
		//add action to the section menu
		menu.add(new Separator());
		// Both entries are framed by separators; they are null unless `createContextMenus` has
		// already run in `createClient`.
		menu.add(_pbActions[_ADD_ENTITY]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(new Separator());
	}
}
