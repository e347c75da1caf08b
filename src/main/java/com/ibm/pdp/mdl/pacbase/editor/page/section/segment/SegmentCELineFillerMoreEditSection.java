/*
 * Shows the more lines (PacDataCallMore objects) of a PacFiller in a tree viewer and lets the user
 * add, remove and reorder them through four buttons, a matching set of context-menu actions, the
 * Delete key and Ctrl shortcuts for copy, paste, undo and redo. Add, remove and move edits go to
 * inherited command methods with the filler and its moreLines feature.
 * refresh(IStructuredSelection) then updates the viewer, reapplies a selection, recomputes which
 * buttons and actions are enabled and refreshes the parent page's sections. The edited object in
 * _eLocalObject is the shared state: most paths act only when it is a PacFiller, and a selection
 * change can rebind it to the container of the selected line. createClient must have built the
 * viewer before the selection-based helpers run, since they read _trvViewer directly.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTRedoAction;
import com.ibm.pdp.explorer.view.action.PTUndoAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCELineFillerDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Section handling the more lines following a filler
 * 
 */
public class SegmentCELineFillerMoreEditSection extends AbstractEditableTableSection {

	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n" + 
			"(C) Copyright IBM Corp. 2012, 2018.   All rights reserved.\n" + 
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + 
			"GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Indices into both _pbButtons and _pbActions, so a button and its menu action share a slot;
	 * _ADD_LINE is also the id passed to addItem and addCommand.
	 */
	protected static final int _ADD_LINE = 0;
	protected static final int _REMOVE = 1;
	protected static final int _UP = 2;
	protected static final int _DOWN = 3;

	/**
	 * One slot per index constant; buttons are filled in createButtonsComposite and actions in
	 * createContextMenus.
	 */
	private Button[] _pbButtons = new Button[4];
	private IAction[] _pbActions = new IAction[4];

	protected SegmentCELineFillerDialog _dialog;
	/**
	 * Set only by the filler constructor; its page's sections are refreshed after each edit on a
	 * filler.
	 */
	protected PTFlatPageSection _parentSection = null;
	/**
	 * The filler or call being edited, used as paste destination and as the container for add,
	 * move and remove commands; getLocalObject returns its owner rather than the object itself.
	 */
	protected Entity _eLocalObject;

	protected ISelectionChangedListener _selectionChangedListener;

	/**
	 * Null until createTableControlGroup runs; getSelection and both refresh methods check for
	 * that.
	 */
	protected SegmentCELineMoreTreeViewer _trvViewer = null;

	/**
	 * Constructor of edit section
	 * 
	 * @param editorData
	 */
	public SegmentCELineFillerMoreEditSection(PTEditorData editorData) {
		super(editorData);

		synchronize();
	}

	/**
	 * Constructor
	 * 
	 * @param editorData
	 * @param filler
	 * @param dialog
	 */
	public SegmentCELineFillerMoreEditSection(PTEditorData editorData, PacFiller filler, SegmentCELineFillerDialog dialog,
			PTFlatPageSection segmentCELineFillerEditSection) {
		super(editorData);

		_eLocalObject = filler;
		_dialog = dialog;
		_parentSection = segmentCELineFillerEditSection;

		setCollapsable(false);
		synchronize();

		setHeaderText("");
	}

	/**
	 * Constructor
	 * 
	 * @param editorData
	 * @param call
	 * @param dialog
	 */
	public SegmentCELineFillerMoreEditSection(PTEditorData editorData, PacDataCallMore call, SegmentCELineFillerDialog dialog) {
		super(editorData);

		// With a PacDataCallMore here, getFeature returns null and the filler checks fail, so the
		// buttons and menu add do nothing, refresh() leaves the viewer input unset and
		// updateMoreLines never touches the unset _parentSection.
		_eLocalObject = call;
		_dialog = dialog;
		setCollapsable(false);

		synchronize();
	}

	
	protected Composite createClient(Composite parent) {
		// A single column holding the group built by createTableControlGroup.
		_mainComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createTableControlGroup(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Composition of buttons of the section
	 * 
	 * @param container
	 */
	private void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);
		// FILL_VERTICAL lets the button column stretch to the height of the group beside the tree.
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;

			// Add starts enabled only when the editor data is editable; Remove, Up and Down start
			// disabled and are turned on by refreshButtons once a selection exists.
			if (i == _ADD_LINE) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);
			} else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.setEnabled(false);
				// Up and Down show only an image, so this listener gives screen readers a name
				// taken from the tooltip labels.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.setEnabled(false);
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					@Override
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}

			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				// Every button shares the inherited selection listener; handleButtonSelected tells
				// them apart through getButtonIndex.
				addSelectionListener(button);
				_pbButtons[i] = button;
			}

			// Each index 0 to 3 matches one branch above, so the slot is filled by now; in a
			// read-only editor this disables every button whatever its branch did.
			if (!_editorData.isEditable()) {
				_pbButtons[i].setEnabled(false);
			}
		}
	}

	/**
	 * Creation of treeview
	 * 
	 * @param composite
	 */
	private void createTableControlGroup(Composite composite) {
		Composite _tableComposite = fWf.createComposite(composite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_tableComposite.setLayout(gridLayout);
		// The outer composite and the group both span two columns so the tree and the button
		// column sit side by side; the group is held at a height hint of 150.
		GridData grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grMoreData.horizontalSpan = 2;
		_tableComposite.setLayoutData(grMoreData);

		// group more
		String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_GRP);
		Group grpMore = fWf.createGroup(_tableComposite, idHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpMore.setLayout(gridLayout);
		grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grMoreData.horizontalSpan = 2;
		grMoreData.heightHint = 150;
		grpMore.setLayoutData(grMoreData);
		
		// create tree viewer List
		_trvViewer = new SegmentCELineMoreTreeViewer(grpMore, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// The exact comparison means only Ctrl on its own reaches the shortcut handler;
				// Ctrl with Shift or Alt is ignored.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				}
				else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					removeItem();
				}
			}
		});

		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Rebinds the local object from the new selection and recomputes button and action
				// states.
				SegmentCELineFillerMoreEditSection.this.handleTableSelectionChanged(event);
			}
		});
		createTableContextMenu(_trvViewer.getTree());
		// button
		createButtonsComposite(grpMore);
		// Builds the four actions that addSpecificEntitiesItem later adds to the context menu.
		createContextMenus(grpMore);
	}

	
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Clicks are ignored unless a filler is edited; getButtonIndex returns -1 for an unknown
		// widget, which matches no branch.
		if (_eLocalObject instanceof PacFiller) {
			int buttonId = getButtonIndex(e.widget);
			if (buttonId == _ADD_LINE) {
				addItem(_ADD_LINE);
			}
			else if (buttonId == _REMOVE) {
				removeItem();
			}
			else if (buttonId == _UP) {
				// Up moves by -1 and Down by +1; moveItem clamps the target to the list bounds.
				moveItem(-1);
			}
			else if (buttonId == _DOWN) {
				moveItem(1);
			}
		}
	}

	/**
	 * Table selection changed
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		// Selection
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Only the first selected element is looked at; if its container is neither an aggregate
		// nor a filler, _eLocalObject keeps its previous value.
		EObject selectedObject = (EObject) selection.getFirstElement();
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacDataAggregate) {
				_eLocalObject = (PacDataAggregate) eContainer;
			}
			if (eContainer instanceof PacFiller) {
				_eLocalObject = (PacFiller) eContainer;
			}
		}

		// Refresh buttons
		refreshButtons();
		refreshMenus();
	}

	/**
	 * Get the index of the button
	 * 
	 * @param widget
	 * @return
	 */
	private int getButtonIndex(Widget widget) {
		// Compares by identity and returns -1 when the widget is none of the four buttons.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * Create the menu corresponding to the actions defined on the table
	 * 
	 * @param _mainComposite
	 */
	private void createContextMenus(Composite _mainComposite) {
		IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON)) {
			@Override
			public void run() {
				super.run();
				// Only Add checks for a filler here; Remove and the moves rely on the null feature
				// that getFeature returns for any other object.
				if (_eLocalObject instanceof PacFiller) {
					addItem(_ADD_LINE);
				}
			}
		};
		_pbActions[_ADD_LINE] = action;

		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;

		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;

		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}

	@Override
	public RadicalEntity getLocalObject() {
		// Returns the owning radical entity of the edited filler or call, not the filler itself.
		return _eLocalObject.getOwner();
	}

	@Override
	protected Entity getPasteDestination() {
		// Paste inserts into the local object through the moreLines feature given by
		// getPasteFeature, which is null unless a filler is edited.
		return _eLocalObject;
	}

	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	@Override
	public ISelection getSelection() {
		// Null before createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// The four line actions are grouped between separators; their enablement is kept by
		// refreshMenus.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_LINE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}

	public EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacFiller) {
			// The moreLines feature is returned only for a filler; a null result stops move,
			// remove and paste targeting.
			feature = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
		}

		return feature;
	}

	private EStructuralFeature getFeature(EObject parent) {
		// Gives the same result as getFeature(); it depends on _eLocalObject, not on the argument.
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacFiller) {
			feature = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
		}

		return feature;
	}

	/**
	 * Handle the displacement of an item
	 * 
	 * @param iMove
	 */
	private void moveItem(int iMove) {
		// Computed before the size check; getSelectionIndex returns 0 unless exactly one line is
		// selected, and the value is only used in that case.
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && selection.size() == 1) {
			// Interchange with the next/previous object
			index += iMove;
			// Clamps the target: with 4 lines, index 2 and Up gives 1, index 0 and Up stays 0,
			// index 3 and Down stays 3.
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);

			moveCommand(getEObject(), feature, selection, index);
			// Passing the old selection keeps the moved line selected at its new position.
			refresh(selection);
		}
	}

	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			// Returns the local object as container only when the first selected element is a more
			// line, so remove and item counting act only on more lines.
			if (selection.getFirstElement() instanceof PacDataCallMore) {
				eObject = _eLocalObject;
			}
		}

		return eObject;
	}

	/**
	 * Handle the deletion of an item
	 */
	private void removeItem() {
		EObject eObject = getEObject();
		EStructuralFeature feature = getFeature(eObject);
		if (eObject != null && feature != null) {

			// execute the command
			removeCommand(eObject, feature, _trvViewer.getSelection());
			refresh(null);
		}
	}

	/**
	 * Refresh the section with the currently edited object
	 */
	@Override
	public void refresh() {
		if (_eLocalObject instanceof PacFiller) {
			PacFiller filler = (PacFiller) _eLocalObject;
			if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
				// Captured before the input is replaced so it can be reapplied to the new input
				// afterwards.
				ISelection selection = _trvViewer.getSelection();
				// A fresh copy of the filler's more lines becomes the input on every refresh.
				getTreeViewer().setInput(getInstances(getFeature()));
				getTreeViewer().refresh();
				
				// self-adaptive table
				Object[] expanded = _trvViewer.getVisibleExpandedElements();
				
				_trvViewer.setExpandedElements(expanded);
				_trvViewer.adaptSizeToColumnWidths();
				if (selection != null && !selection.isEmpty()) {
					_trvViewer.setSelection(selection);
				}
				// Refresh buttons
				refreshButtons();
				refreshMenus();
			}
		}
		updateMoreLines();
		// Passes whether a filler is edited; for a call the section stays display-only.
		enableFields(this._eLocalObject instanceof PacFiller);
	}

	protected Object getInstances(EStructuralFeature feature) {
		// Copies the live list into a new BasicEList so the viewer input is a separate list; the
		// feature argument is not used.
		EList<PacDataCallMore> moreLines = new BasicEList<PacDataCallMore>();
		moreLines.addAll(getMoreLines());
		return moreLines;
	}
	
	/**
	 * Get more lines
	 * 
	 * @return more lines list (PacDataCallMore)
	 */
	private List getMoreLines() {
		if (_eLocalObject instanceof PacFiller) {
			// The filler's own list is returned; for any other local object the result is null, so
			// getInstances is called only under the filler check in refresh().
			return ((PacFiller) _eLocalObject).getMoreLines();
		}
		return null;
	}
	
	/**
	 * Update more lines
	 */
	private void updateMoreLines() {
		if (_eLocalObject instanceof PacFiller) {
			// Refreshes the sibling sections of the parent page so they reflect the filler's
			// changed more lines.
			_parentSection.getPage().refreshSections();
		}
	}

	/**
	 * Refresh the section with the currently edited object
	 * 
	 * @param selection
	 */
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			// Keeps expanded nodes and applies the given selection before refresh() resets the
			// input; refresh() captures that selection and reapplies it, so a new or moved line
			// ends up selected.
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();
			_trvViewer.setExpandedElements(expanded);
			
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
		refresh();
		// Refreshes the parent page sections even when the local object is not a filler.
		_parentSection.getPage().refreshSections();
	}

	/**
	 * Update the state of the buttons
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Everything is disabled first, then enabled by selection size; with 3 lines, selecting
		// index 0 enables Add, Down and Remove, index 2 enables Add, Up and Remove, and two lines
		// enable only Remove.
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_LINE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_LINE].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Update the state of the Actions
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Mirrors refreshButtons so the context menu offers the same operations as the buttons.
		enableAllActions(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_LINE].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_LINE].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Enable/disable the buttons
	 * 
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// In a read-only section fReadOnly blocks every change, so buttons keep their current
			// state.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Enable/disable the menu Actions
	 * 
	 * @param enabled
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			// Same rule as enableAllButtons: fReadOnly leaves actions as they are.
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	
	@Override
	protected void enableFields(boolean enabled) {
		// Only reads editability; the enablement of this section's controls is set by
		// refreshButtons and refreshMenus.
		getEditorData().isEditable();
	}

	/**
	 * Get the index of the selected item
	 * 
	 * @return
	 */
	private int getSelectionIndex() {
		// Stays 0 unless exactly one element is selected; indexOf yields -1 if the selected object
		// is not in the moreLines list.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			EObject selectedObject = (EObject) selection.getFirstElement();
			@SuppressWarnings("unchecked")
			List<EObject> components = (List<EObject>) _eLocalObject.eGet(getFeature(_eLocalObject));
			index = components.indexOf(selectedObject);
		}
		return index;
	}

	/**
	 * Get the number of the items included in more
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private int getItemCount() {
		int itemCount = 0;
		// Counts the moreLines of the container from getEObject, so a more line must be selected
		// for the count to be read.
		List<EObject> items = (List<EObject>) getEObject().eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}

	/**
	 * Handle the creation of an item
	 */
	private void addItem(int buttonOrActionId) {
		getControl().getShell();
		Collection<Entity> addedItems = new ArrayList<Entity>();

		// new line "More >>>"
		if (buttonOrActionId == _ADD_LINE) {
			// Each new line starts with an empty update target.
			PacDataCallMore line = PacbaseFactory.eINSTANCE.createPacDataCallMore();
			line.setUpdateTarget("");
			addedItems.add(line);
		}
		if (addedItems.size() > 0) {
			addCommand(buttonOrActionId, addedItems);
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			// Selecting the new line after the refresh lets the user edit it at once and places
			// the next added line after it.
			refresh(selection);
		}
	}

	/**
	 * Apply the command
	 * 
	 * @param buttonId
	 * @param addedObject
	 */
	private void addCommand(int buttonId, Object addedObject) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;

		if (buttonId == _ADD_LINE) {
			container = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
			// Walks up from the first selected element to the nearest more line, so selecting a
			// child of a line still inserts after that line.
			selectedObject = getSelectedObject(selection, PacDataCallMore.class);
		}
		// Exactly one selection inserts after the selected line (index 1 gives insertion at 2), or
		// at 0 if no more line was found; otherwise the overloads without an index are used.
		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				index = ((List) container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection) addedObject, index);
			} else {
				addCommand(container, feature, addedObject, index);
			}
		} else {
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection) addedObject);
			} else {
				addCommand(container, feature, addedObject);
			}
		}
	}

	/**
	 * Get the first parent of the given type
	 * 
	 * @param selection
	 * @param searchClass
	 * @return
	 */
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {
		// Starts at the first selected element and follows eContainer until an instance of
		// searchClass is found; null when the chain ends or the selection is empty.
		EObject selectedObject = (EObject) selection.getFirstElement();
		while (selectedObject != null) {
			if (searchClass.isInstance(selectedObject)) {
				return selectedObject;
			}
			selectedObject = selectedObject.eContainer();
		}
		return null;
	}

	public AbstractCELineEditSection getParentSection() {
		// The cast requires the section passed to the filler constructor to be an
		// AbstractCELineEditSection; the result is null when another constructor was used.
		return (AbstractCELineEditSection) _parentSection;
	}

	@Override
	public void refresh(boolean forceInput) {
		super.refresh(forceInput);
		// The inherited refresh runs first, then the viewer input, buttons, menus and parent page
		// are rebuilt here.
		refresh();
	}
	
	/**
	 * Handle Ctrl+C, Ctrl+V, Ctrl+Z and Ctrl+Y keys
	 *
	 * @param e
	 */
	@Override
	protected void handleCtrlKeyPressed(KeyEvent e) {
		// Copy and paste need a paste destination; key codes are compared with the lowercase
		// letters.
		if ((getPasteDestination() != null) && (e.stateMask == SWT.CTRL)) {
			PTFlatEditor flatEditor = getEditorData().getEditor();
			if (e.keyCode == 'c') { // Ctrl+c
				PTCopyAction copyAction = (PTCopyAction) flatEditor.getAction(ActionFactory.COPY.getId());
				copyAction.selectionChanged((IStructuredSelection) getSelection());
				copyAction.run();
			} else if (e.keyCode == 'v') { // Ctrl+v
				PTPasteAction pasteAction = (PTPasteAction) flatEditor.getAction(ActionFactory.PASTE.getId());
				// The paste action is told to insert into the local object through the moreLines
				// feature, with this section as context.
				pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				pasteAction.run();
			}
		}
		// Undo and redo run the editor's shared actions and are not tied to this section's
		// selection.
		if (e.stateMask == SWT.CTRL) {
			// Undo and redo are handled whether or not there is a paste destination.
			PTFlatEditor flatEditor = getEditorData().getEditor();
			if (e.keyCode == 'z') { // Ctrl+z
				PTUndoAction action = (PTUndoAction) flatEditor.getAction(ActionFactory.UNDO.getId());
				action.run();
			} else if (e.keyCode == 'y') { // Ctrl+y
				PTRedoAction action = (PTRedoAction) flatEditor.getAction(ActionFactory.REDO.getId());
				action.run();
			}		
		}
	}
}
