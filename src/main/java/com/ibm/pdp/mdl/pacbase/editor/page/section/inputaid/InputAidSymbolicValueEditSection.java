package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Input Aid Symbolic value edit section
 *
 */
public class InputAidSymbolicValueEditSection extends AbstractEditableTableSection implements IHyperlinkListener {

	/**
	 * These constants are indexes into both _pbButtons and _pbActions. The buttons are created and
	 * looked up by this order, so the values must stay 0 to 3.
	 */
	protected final static int _ADD_LINE 	= 0;
	protected final static int _REMOVE 		= 1;
	protected final static int _UP 			= 2;
	protected final static int _DOWN 		= 3;


	/* Buttons for list entries modification
	 * Order not modifiable
	 * 0 : add line
	 * 1 : remove
	 * 2 : up
	 * 3 : down
	 */
	private Button[] _pbButtons = new Button[4];	
	private IAction[] _pbActions = new IAction[4];	

	/**
	 * Pacbase local object in editor
	 */
	private PacInputAid _eLocalObject;

	/**
	 * Tree viewer
	 */
	private InputAidSymbolicValueTreeViewer _trvViewer;

	/**
	 * Constructor
	 * @param editorData
	 */

	public InputAidSymbolicValueEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before anything else so that _eLocalObject is set before the paste and local-object
		// getters are used.
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SB_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] descriptionArgs = new String[] {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_SB_SECTION_DESCRIPTION,descriptionArgs));
	}

	protected Entity getPasteDestination() {
		return _eLocalObject;
	}

	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	@Override
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {

		// the client is a main composite containing two columns :
		//  the table composite and the buttons composite
		_mainComposite = fWf.createComposite(parent);

		// if the button composite is on the left or on the right,
		//  we need two columns, to display the tree and buttons
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {

			// A button preference of 0 puts the tree left of the buttons, and 1 puts the buttons
			// first. Both use two columns.
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 10;
			gridLayout.horizontalSpacing = 10;
			_mainComposite.setLayout(gridLayout);

			// the tree viewer and the buttons composite fill the two columns,
			//  in an order depending on the button preference
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new InputAidSymbolicValueTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
				createButtonsComposite(_mainComposite);
			}
			
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				createButtonsComposite(_mainComposite);
				_trvViewer = new InputAidSymbolicValueTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
			}
		}

		// A preference of 2 stacks the buttons above the tree in a single column.
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {

			// create a 1 column layout grid
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			// we set up a TOP layout
			// we create the buttons in a composite first
			createButtonsComposite(_mainComposite);

			// we create the tree viewer below the buttons
			_trvViewer = new InputAidSymbolicValueTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
		}
		// we add the tree listener : collapse/expand events
		_trvViewer.getTree().addTreeListener(new TreeListener() {

			public void treeCollapsed(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}

			public void treeExpanded(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}
		});
		
		// keyboard shortcuts (adapt the tree and also the corporate model)
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent e ) {
				// The test is for exact equality, so only Ctrl with no other modifier goes to
				// handleCtrlKeyPressed. Because it is checked first, Ctrl+Del never reaches
				// removeItem.
				if ( (e.stateMask == SWT.CTRL ) ) {
					handleCtrlKeyPressed( e );
				} 
				else if ( e.keyCode == SWT.DEL ) {
					removeItem();
				}
			}
		});
		
		// we add the selection listener
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create a composite for 4 buttons (add, remove, up, down)
	 * @param container
	 */
	private void createButtonsComposite(Composite container) {

		Composite composite = fWf.createComposite(container);
		GridData gridData = null;

		// Any preference other than 2 stacks the buttons vertically. Preference 2 lays them out in
		// one row.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {

			// the button format is vertical
			// we define a grid data composite and a grid layout
			// the first column is used to display the buttons
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);

		} else {

			// the button format is horizontal
			// we define a grid data composite and a grid layout
			// each button is at the right position of the displayed zone.

			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			// In the row layout there are two more columns than buttons: 4 buttons give 6 columns.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);

		}

		// we define the buttons properties
		// text, used or not, etc...

		//type of buttons :
		// 0 : add line;
		// 1 : remove
		// 2 : up
		// 3 : down

		for (int i = 0; i < _pbButtons.length; i++) {

			Button button = null;
			String label = null;

			if (i == _ADD_LINE) { // add line
				label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}

			if (i == _REMOVE) { // remove
				label =  PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}


			if (i == _UP) { // up

				// The up and down buttons have only an image. The accessible name supplies the
				// text that a label would otherwise give.
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			}

			if (i == _DOWN) { // down

				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}

			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}

	}
	// create a grid data for the table viewer and its buttons
	/**
	 * {@inheritDoc}
	 */
	public void setGridData(Control control) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	/*
	 * Getters
	 */
	/**
	 * {@inheritDoc}
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	/**
	 * {@inheritDoc}
	 */
	public ISelection getSelection() {
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}
	/**
	 * {@inheritDoc}
	 */
	public void setSelection(ISelection selection,boolean reveal) {

		_trvViewer.setSelection(selection);
	}

	/*
	 * Handles
	 */
	/**
	 * Handles selection in tree
	 * @param e tree selection event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		// Falls back to the radical object, then switches to the container of the first selected
		// line when that container is an input aid.
		_eLocalObject = (PacInputAid) _eRadicalObject;

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject selectedObject = (EObject) selection.getFirstElement();

		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacInputAid) {
				_eLocalObject = (PacInputAid) eContainer;
			}
		}
		_trvViewer.packTreeColumns();
		refreshButtons();
		refreshMenus();

	}

	/**
	 * Handles button selection event
	 * @param e button selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {

		// identifies the clicked button
		int buttonId = getButtonIndex(e.widget);

		// getButtonIndex returns -1 for a widget that is not one of the four buttons, so no branch
		// runs.
		if (buttonId == _ADD_LINE) { // add new line
			handleAddItem();

		} else if (buttonId == _REMOVE) { // remove line
			removeItem();

		} else if (buttonId ==  _UP) { // move up
			moveItem(-1);

		} else if (buttonId == _DOWN) { // move down
			moveItem(1);

		}

	}

	/**
	 * Add input aid Symbolic value line
	 */
	public void handleAddItem() {

		// get the radical object
		_eLocalObject = (PacInputAid) _eRadicalObject;

		if (_eLocalObject instanceof PacInputAid) {

			// getSelectionIndex returns 0 both when nothing is selected and when the first line is
			// selected. Nothing selected inserts at the head. A single selection inserts just after
			// the selected line.
			int index = getSelectionIndex();

			// we get the feature
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacInputAid_SymbolicValueLines();

			// we create a new element
			PacInputAidSymbolicValueLine line = PacbaseFactory.eINSTANCE.createPacInputAidSymbolicValueLine();
			line.setParameter("???");
			
			// add the command
			if (index > 0 || (index == 0 && ((IStructuredSelection) _trvViewer.getSelection()).size() == 1)) {
				addCommand(_eLocalObject, feature, line, index + 1);
			}
			else if (index == 0) {
				addCommand(_eLocalObject, feature, line, 0);
			}

			// we define the selection to be the added entity
			IStructuredSelection selection = new StructuredSelection(line);

			// The new line is selected before refreshing. The refresh then expands it and
			// reapplies this selection.
			_trvViewer.setSelection(selection, true);

			// An active cell editor is cancelled so that it does not stay open after the selection
			// moves to the new line.
			if (_trvViewer.isCellEditorActive()) {
				_trvViewer.cancelEditing();
			}

			// Force refresh
			refresh(selection);
		}
	}

	/**
	 * Removes an item from the list
	 */
	private void removeItem() {

		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh(null);
		}
	}
	
	/**
	 * Moves an item selection
	 * @param iMove integer direction (UP/DOWN)
	 */
	private void moveItem(int iMove) {


		int index = getSelectionIndex();

		//get feature
		EStructuralFeature feature = getFeature();

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// Moving applies only to a single selection.
		if (feature != null && selection.size() == 1) {
			// The target is clamped to the list bounds. With 3 lines, moving the last one down
			// gives 2 + 1 = 3, clamped to 2, so it stays in place. Moving the first one up gives
			// -1, clamped to 0.
			index = index + iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);

			moveCommand(_eLocalObject, feature, selection, index);
			refresh(selection);
		}
	}

	// the table is synchronized with the corporate model
	// we define the root object to be the local object
	/**
	 * {@inheritDoc}
	 */
	public void synchronize() {
		super.synchronize();
		// _eLocalObject is only replaced when the radical object is an input aid. Otherwise it
		// keeps its previous value.
		if (_eRadicalObject instanceof PacInputAid) {
			_eLocalObject = (PacInputAid) _eRadicalObject;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {

		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

			// The selection and the expanded elements are captured before setInput replaces the
			// viewer contents, and they are reapplied afterwards.
			ISelection selection = _trvViewer.getSelection();
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			List<PacInputAidSymbolicValueLine> descLines = null;
		
			descLines = ((PacInputAid) _eRadicalObject).getSymbolicValueLines();

			// set the table input
			_trvViewer.setInput(descLines);

			_trvViewer.setExpandedElements(expanded);
			_trvViewer.adaptSizeToColumnWidths();

			// An empty previous selection is not reapplied.
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			// we refresh the buttons
			refreshButtons();

			// we refresh the menus
			refreshMenus();

		}
	}

	/**
	 * Refresh the table
	 * @param selection the selected elements in the table
	 */
	private void refresh(IStructuredSelection selection) {

		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();

			// With a selection, each selected element is expanded one level. Without one, the
			// expansion state from before the refresh is restored.
			if (selection != null && selection.size() > 0) {

				@SuppressWarnings("rawtypes")
				Iterator iterator = selection.iterator();
				while (iterator.hasNext()) {
					Object object = iterator.next();
					_trvViewer.expandToLevel(object, 1);
				}
			} else {
				_trvViewer.setExpandedElements(expanded);
			}

			// A null selection leaves the viewer's current selection as it is. An empty one is
			// still applied.
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}

			// Update the buttons
			refreshButtons();

			// Update the menus
			refreshMenus();

		}

	}
	/**
	 * Refresh the buttons state according to the tree selection
	 * Their state (enabled/disabled) is set as follows :
	 * - nothing is selected : only the add button is enabled
	 * - only one element is selected : add and remove are enabled, up/down depending on the position
	 * - more than one element is selected : only the remove button is enabled
	 */
	public void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection(); 

		// everything is disabled
		enableAllButtons(false);

		if (_editorData.isEditable()) {

			// nothing is selected : we set the add item button enable
			if (selection.size() == 0){
				_pbButtons[_ADD_LINE].setEnabled(true);
			} 

			// only one element is selected : add item , remove, up/down are set enabled
			else if (selection.size() == 1){
				_pbButtons[_ADD_LINE].setEnabled(true);

				// Up is enabled only when the line is not first. Down is enabled only when it is
				// not last. For a single line, neither is enabled.
				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);

			}

			// more than one element is selected : only the remove button is enabled
			else if (selection.size() > 1){
				_pbButtons[_REMOVE].setEnabled(true);

			}
		}

	}

	/**
	 * Get the index of the clicked button
	 * @param widget clicked widget
	 * @return corresponding button index
	 */
	private int getButtonIndex(Widget widget) {

		// Stays -1 when the widget matches none of the buttons.
		int buttonIndex = -1;

		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * Enables/disables all buttons
	 * @param enabled enabled value
	 */
	private void enableAllButtons(boolean enabled) {

		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// In read-only mode, the buttons keep whatever state they already had.
			if (button != null && ! this.fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Returns the selection index
	 * @return selection index
	 */
	private int getSelectionIndex() {

		// This is 0 unless exactly one element is selected. It is -1 if the selected object is not
		// in the feature's list.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			@SuppressWarnings("rawtypes")
			List items = (List) _eLocalObject.eGet(getFeature());
			index = items.indexOf(selectedObject);
		}

		return index;
	}

	/**
	 * Returns the structural feature
	 * @return structural feature
	 */
	protected EStructuralFeature getFeature() {

		// This is null unless the local object is an input aid. Callers skip their commands when
		// the feature is null.
		EStructuralFeature feature = null;

		if (_eLocalObject instanceof PacInputAid) {
			feature = PacbasePackage.eINSTANCE.getPacInputAid_SymbolicValueLines();
		}

		return feature;
	}
	/**
	 * Return the number of objects for the feature
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	private int getItemCount() {
		int itemCount = 0;

		// Counts the lines held by the local object, which can differ from the radical object
		// after a selection change.
		List items = (List) _eLocalObject.eGet(getFeature());
		itemCount = items.size();

		return itemCount;
	}
	/**
	 * build object list actions
	 * @param _mainComposite
	 */
	private void createContextMenus(Composite _mainComposite) {

		IAction action = new Action(PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON))
		{
			@Override
			public void run() {
				super.run();
				handleAddItem();
			}
		};
		// The action indexes match the button indexes, so refreshMenus and addSpecificEntitiesItem
		// can use the same constants.
		_pbActions[_ADD_LINE] = action;
		// Only the add action is disabled here at creation. All four actions are set again by
		// refreshMenus.
		if (! _editorData.isEditable()) {
			_pbActions[_ADD_LINE].setEnabled(false);
		}
		
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON))
		{
			@Override
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP))
		{
			@Override
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN))
		{
			@Override
			public void run() {
				super.run();
				moveItem(+1);
			}
		};
		_pbActions[_DOWN] = actionD;

	}
	/**
	 * Refresh the menus state according to the table selection
	 * Their state (enabled/disabled) is set as follows :
	 * - nothing is selected : only the add action is enabled
	 * - only one element is selected : add and remove are enabled, up/down depending on the position
	 * - more than one element is selected : only the remove action is enabled
	 */
	private void refreshMenus() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection(); 

		// This follows the same selection rules as refreshButtons, applied to the context menu
		// actions.
		enableAllActions(false);
		if (_editorData.isEditable()) {

			// nothing is selected : we set the add item button enable
			if (selection.size() == 0){
				_pbActions[_ADD_LINE].setEnabled(true);
			} 
			// only one element is selected : add item , remove, up/down are set enabled
			else if (selection.size() == 1){
				_pbActions[_ADD_LINE].setEnabled(true);

				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);

			}

			// more than one element is selected : only the remove action is set enabled
			else if (selection.size() > 1){
				_pbActions[_REMOVE].setEnabled(true);

			}
		}

	}
	/**
	 * Enables/disables all actions
	 * @param enabled enabled value
	 */
	private void enableAllActions(boolean enabled) {

		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			// In read-only mode, the actions keep whatever state they already had.
			if (action != null && ! this.fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}
	/**
	 * Add entity menus
	 */
	protected void addSpecificItems(IMenuManager menu) {	
		addSpecificEntitiesItem(menu);
	}
	/**
	 * {@inheritDoc}
	 */
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// The four actions are added between separators, in the same order as the buttons.
		menu.add(new Separator());

		menu.add(_pbActions[_ADD_LINE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());

	}
	/**
	 * {@inheritDoc}
	 */
	public void linkActivated(Control linkLabel) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void linkEntered(Control linkLabel) {
	}
	/**
	 * {@inheritDoc}
	 */
	public void linkExited(Control linkLabel) {
	}

	public void reselect() {
		
	}
}
