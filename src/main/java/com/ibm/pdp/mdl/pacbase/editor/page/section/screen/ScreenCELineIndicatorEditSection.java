/*
 * Edits the ordered list of indicator lines that belong to a CE line field, shown in a
 * multi-select tree viewer with add, remove, move-up and move-down buttons and matching context
 * menu actions. Edits are made on a working list of internal objects (getInternalValues), which
 * initInternalValues fills from the field's indicators, and getInstances2 turns that list back
 * into the viewer input. After each edit, the refresh methods reset the viewer input, restore
 * expansion and selection, and recompute button and action enablement from the selection. They
 * also ask the parent page to refresh its sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.ScreenCELineIndicatorDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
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
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

/**
 * Edit section for the indicator lines of a CE line field
 *
 */
public class ScreenCELineIndicatorEditSection extends AbstractSecondLevelEditSection {

	public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2018, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	// Button and action indices
	protected static final int _ADD_LINE = 0;
	protected static final int _REMOVE = 1;
	protected static final int _UP = 2;
	protected static final int _DOWN = 3;

	/**
	 * One slot per index. getButtonIndex maps a clicked widget back to its slot by reference
	 * equality.
	 */
	private Button[] _pbButtons = new Button[4];
	private IAction[] _pbActions = new IAction[4];

	// Dialog managing this part
	protected ScreenCELineIndicatorDialog _dialog;
	/**
	 * The CE line field being edited. Most methods act only when it is a PacCELineField, and
	 * getLocalObject returns its owner rather than the field itself.
	 */
	public Entity _eLocalObject;

	// Selection Listener
	protected ISelectionChangedListener _selectionChangedListener;

	// UI Widgets
	protected ScreenCELineIndicatorTreeViewer _trvViewer = null;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public ScreenCELineIndicatorEditSection(PTEditorData editorData) {
		super(editorData);
		synchronize();
	}

	/**
	 * @param editorData PTEditorData
	 * @param pacCELineField field object
	 * @param dialog ceField dialog
	 * @param section parent section
	 */
	public ScreenCELineIndicatorEditSection(PTEditorData editorData, PacCELineField pacCELineField, ScreenCELineIndicatorDialog dialog,
			PTFlatPageSection section) {
		// The field, dialog and parent section are all assigned before synchronize() is called.
		// The refresh methods use _parentSection to reach the page.
		super(editorData);
		_eLocalObject = pacCELineField;
		_dialog = dialog;
		_parentSection = section;
		setCollapsable(false);
		synchronize();
		setHeaderText(""); //$NON-NLS-1$
	}

	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// SWT.MULTI allows several lines to be selected at once, which is why refreshButtons,
		// refreshMenus and removeItem handle selection sizes above one.
		_trvViewer = new ScreenCELineIndicatorTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
		createButtonsComposite(_mainComposite); //create the buttons

		// Expanding or collapsing a node changes the visible content, so the columns are repacked
		// each time.
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}

			public void treeExpanded(TreeEvent e) {
				_trvViewer.packTreeColumns();
			}
		});
		// keys management
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// stateMask must equal SWT.CTRL exactly, so Ctrl combined with another modifier is
				// not routed here. Delete removes the selected lines only when the editor is
				// editable.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					removeItem();
				}
			}
		});

		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent event) {
			}

			public void mouseDown(MouseEvent event) {
			}

			public void mouseDoubleClick(MouseEvent event) {

			}
		});

		// The tree gets its context menu here. The actions it shows through
		// addSpecificEntitiesItem are built by createContextMenus just after.
		createTableContextMenu(_trvViewer.getTree());

		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	private void createButtonsComposite(Composite container) {

		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		// Buttons are created in index order, so slot i always holds the button for constant i.
		// Only Add can start enabled. Remove, Up and Down wait for refreshButtons to see a
		// selection.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_LINE) {
				final String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);

				if (!_editorData.isEditable())
					button.setEnabled(false);
			} else if (i == _REMOVE) {
				final String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);
			} else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				button.setEnabled(false);
				// The Up and Down buttons carry only an image. Their accessible name is supplied
				// from the move tooltips so screen readers have text to announce.
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.setEnabled(false);
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
			// When the editor is not editable, every button is disabled here at creation,
			// whichever branch created it.
			if (!_editorData.isEditable())
				_pbButtons[i].setEnabled(false);
		}
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for a widget that is not one of the four buttons, and -1
		// matches no branch, so such an event does nothing.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_LINE) {
			addItem(_ADD_LINE);
		} else if (buttonId == _REMOVE) {
			removeItem();
		} else if (buttonId == _UP) {
			// A step of -1 moves the selected line one position toward the top of the list.
			moveItem(-1); // the -1 decrease, up
		} else if (buttonId == _DOWN) {
			moveItem(1); // the +1 increase, down
		}
	}

	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		refreshButtons();
		refreshMenus();
	}

	@Override
	public void refresh(boolean forceInput) {
		super.refresh(forceInput);
	}

	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		// There is no early exit, so the last match would win. The four buttons are distinct
		// objects, though, so at most one slot matches.
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	// actions object
	private void createContextMenus(Composite _mainComposite) {
		// create a collection of actions
		IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addItem(0);
			}
		};
		_pbActions[0] = action;

		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[1] = actionR;

		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[2] = actionU;

		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[3] = actionD;
	}

	// main object
	@Override
	public RadicalEntity getLocalObject() {
		// The owner of the line field, not the field, is returned as the local object.
		return _eLocalObject.getOwner();
	}

	@Override
	protected Entity getPasteDestination() {
		// Pasted content goes into the line field itself, under the indicators feature returned by
		// getFeature.
		return _eLocalObject;
	}

	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	// viewer
	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	// selection
	@Override
	public ISelection getSelection() {
		// Returns null until createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	// Menus
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		menu.add(new Separator());
		menu.add(_pbActions[0]); // add line
		menu.add(_pbActions[1]); // remove line
		menu.add(_pbActions[2]); // move Up
		menu.add(_pbActions[3]); // move Down
		menu.add(new Separator());
	}

	/**
	 * Yields the indicators feature only for a PacCELineField and null otherwise. moveItem checks
	 * for null before moving anything.
	 */
	public EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		if (_eLocalObject instanceof PacCELineField) {
			feature = PacbasePackage.eINSTANCE.getPacCELineField_Indicators();
		}
		return feature;
	}

	private void moveItem(int iMove) {
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Moving is allowed only with exactly one line selected. The current selection is passed
		// back to refresh so the moved line stays selected at its new position.
		if (feature != null && selection.size() == 1) {
			moveValues(selection, index, iMove);
			refresh(selection);
		}
	}

	/**
	 * Get the EObject. Returns the line field when an indicator line is selected, null otherwise.
	 * 
	 * @return the line field or null
	 */
	protected EObject getEObject() {
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty() && selection.getFirstElement() instanceof PacCELineFieldIndicator) {
			eObject = _eLocalObject;
		}
		return eObject;
	}

	private void removeItem() {
		// The working list is pushed onto the undo stack before anything is removed, so the
		// removal can be undone.
		updateStackForUndoRedo(getStackToUndo(), getInternalValues());

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Iterator<?> it = selection.iterator();
		// The working list is copied so that selected entries can be removed by reference equality
		// without changing the original list while the loop runs.
		List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
		listBefore.addAll(getInternalValues());
		while (it.hasNext()) {
			PDPInternalObject linetoRemove = (PDPInternalObject) it.next();
			for (int i = 0; i < listBefore.size(); i++) {
				PDPInternalObject line = listBefore.get(i);
				if (linetoRemove == line) {
					listBefore.remove(line);
				}
			}
		}

		// The original list is cleared and refilled rather than replaced, so every holder of
		// getInternalValues() sees the result.
		getInternalValues().clear();
		getInternalValues().addAll(listBefore);

		if (selection.size() > 0) {
			// refresh(null) runs only when something was selected. No selection is restored
			// because the removed lines no longer exist.
			refresh(null);
		}
	}

	@Override
	public void refresh() {

		// The parent page is refreshed first, and then the viewer is rebuilt only if its tree
		// exists and has not been disposed. Field enablement is set on every call, including when
		// the local object is not a line field.
		if (_eLocalObject instanceof PacCELineField) {
			updateIndicatorLines();

			if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

				// The selection is captured before setInput because setting new input can clear
				// it. It is reapplied only when it was non-empty.
				ISelection selection = _trvViewer.getSelection();

				getTreeViewer().setInput(getInstances2(getFeature()));

				Object[] expanded = _trvViewer.getVisibleExpandedElements();
				_trvViewer.setExpandedElements(expanded);

				_trvViewer.adaptSizeToColumnWidths();
				if (selection != null && !selection.isEmpty()) {
					_trvViewer.setSelection(selection);
				}

				refreshButtons();
				refreshMenus();
			}
		}
		enableFields(_eLocalObject instanceof PacCELineField);

	}

	/**
	 * Return the first indicator line in a line field
	 * 
	 * @param ceFie the line field
	 * @return the first indicator line, or null if there is none
	 */
	protected static PacCELineFieldIndicator getPacCELineFieldIndicator(PacCELineField ceFie) {
		// Scans the indicators in order and returns the first element that is a
		// PacCELineFieldIndicator. An empty list gives null.
		PacCELineFieldIndicator ceInd = null;
		for (int i = 0; i < ceFie.getIndicators().size(); i++) {
			Object o = ceFie.getIndicators().get(i);
			if (o instanceof PacCELineFieldIndicator) {
				ceInd = (PacCELineFieldIndicator) o;
				break;
			}
		}
		return ceInd;
	}

	/**
	 * Initialize internal value lines
	 */
	protected void initInternalValues() {
		// Each indicator is wrapped with its 0-based position and the field. For example, three
		// indicators produce internal objects numbered 0, 1 and 2. The cast expects every element
		// of the list to be an indicator.
		Iterator<?> it = ((PacCELineField) _eLocalObject).getIndicators().iterator();
		int i = 0;
		while (it.hasNext()) {
			PacCELineFieldIndicator ind = (PacCELineFieldIndicator) it.next();
			PDPInternalObject internalObject = new PDPInternalObject(i, ind, _eLocalObject);
			getInternalValues().add(internalObject);
			i++;
		}
	}

	public Object getInstances2(EStructuralFeature feature) {
		// A new list is built from the working list in its current order, so the viewer shows
		// unsaved additions, removals and moves rather than the model's own list.
		EList<PacCELineFieldIndicator> indLines = new BasicEList<PacCELineFieldIndicator>();
		for (int i = 0; i < getInternalValues().size(); i++) {
			indLines.add((PacCELineFieldIndicator) getInternalValues().get(i).getObject());
		}
		return indLines;
	}

	private void updateIndicatorLines() {
		if (_eLocalObject instanceof PacCELineField) {
			_parentSection.getPage().refreshSections();
		}
	}

	@Override
	public void refresh(IStructuredSelection selection) {

		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			// The expanded elements are read before setInput so the same nodes can be re-expanded
			// once the new input is in place.
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			getTreeViewer().setInput(getInstances2(getFeature()));
			_trvViewer.setExpandedElements(expanded);
			_trvViewer.adaptSizeToColumnWidths();
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}

		// The parent page's sections are refreshed even when the tree is missing or disposed.
		_parentSection.getPage().refreshSections();
	}

	@Override
	public void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Every button is disabled first and then re-enabled from the selection. For example, with
		// three lines and the second selected, index 1 enables Up (1 > 0) and Down (1 < 2). With
		// the first line selected, Up stays disabled. With several lines selected, only Remove is
		// enabled.
		enableAllButtons(false);
		if (_eLocalObject instanceof PacCELineField) {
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
	}

	@Override
	public void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		if (_eLocalObject instanceof PacCELineField) {
			PacCELineField ceField = (PacCELineField) _eLocalObject;
			// Unlike the buttons, every menu action stays disabled while the field's indicator
			// attribute position is blank after trimming.
			if (ceField.getIndAttributePosition().trim().length() == 0) {
				enableAllActions(false);
			} else if (_editorData.isEditable()) {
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
	}

	private void enableAllButtons(boolean enabled) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// When fReadOnly is set, buttons keep whatever state they already have. Buttons
			// created while the editor was not editable therefore remain disabled.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	private void addItem(int buttonOrActionId) {

		// A new indicator is created by the factory and added to the working list for the field
		// through addValues. It is then passed as the selection to refresh, so the new line ends
		// up selected.
		Collection<Entity> addedItems = new ArrayList<Entity>();

		if (buttonOrActionId == _ADD_LINE) {
			final PacCELineFieldIndicator line = PacbaseFactory.eINSTANCE.createPacCELineFieldIndicator();
			addedItems.add(line);
			addValues(line, _eLocalObject);

		}

		if (addedItems.size() > 0) {
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}

	@Override
	public PTFlatPageSection getParentSection() {
		// The parent is returned only when it is a CELineTableSection or a CELineFieldEditSection.
		// Any other parent yields null.
		if (_parentSection instanceof CELineTableSection) {
			return (CELineTableSection) _parentSection;
		} else if (_parentSection instanceof CELineFieldEditSection) {
			return (CELineFieldEditSection) _parentSection;
		}
		return null;
	}

}
