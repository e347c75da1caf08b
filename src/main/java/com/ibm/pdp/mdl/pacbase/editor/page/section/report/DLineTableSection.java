/*
 * Builds and drives an editor section that shows a report's D-lines as a two-level tree of
 * categories and their edition lines. Add, remove, move up and move down are offered both as
 * buttons and as context-menu actions. Each edit goes through the inherited add, remove or move
 * command, using a container, a structural feature and an index worked out from the current tree
 * selection. The tree is then refreshed with its expanded nodes kept. After every selection change
 * or refresh, refreshButtons and refreshMenus apply the same enabling rules. A multi-selection
 * that mixes categories and lines is accepted for removal or copy only when each selected line's
 * category is also selected with all of its lines; that check fills the shared hmCat map, so
 * callers clear it first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This is the class to describe the D-lines table section of the Report editor page
 *
 */
public class DLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Vendor" + "\n" //
			+ "5725-H03" + "\n" //
			+ "(C) Copyright Example Vendor 2010, 2020.   All rights reserved." + "\n" //
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	// buttons IDs
	private static int _ADD_CATEGORY = 0;
	/**
	 * Each ID is both a slot in _pbButtons and _pbActions and the case tested in
	 * handleButtonSelected and addCommand, so the values 0 to 4 must stay below the array length
	 * of 5.
	 */
	private static int _ADD_EDITIONLINE = 1;
	private static int _REMOVE = 2;
	private static int _UP = 3;
	private static int _DOWN = 4;

	/** the tree Viewer */
	private DLineTreeViewer _trvViewer;

	/** array of buttons */
	private Button[] _pbButtons = new Button[5];

	/**
	 * Holds the context-menu actions, indexed by the same IDs as _pbButtons; createContextMenus
	 * fills it and addSpecificEntitiesItem adds its entries to the menu.
	 */
	private IAction[] _pbActions = new IAction[5];

	/** the object of type Report associated to this section */
	PacReport _eLocalObject;

	/**
	 * Groups selected edition lines by category while isSelectionCoherent runs. That method never
	 * resets it, so every caller clears it first; otherwise lines from an earlier check would be
	 * counted again and the size comparison in checkMap would fail.
	 */
	private HashMap<PacCategory, List<PacEditionLine>> hmCat = new HashMap<PacCategory, List<PacEditionLine>>();

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getLocalObject()
	 */
	@Override
	public RadicalEntity getLocalObject() {
		// Returns the report the current selection belongs to, as set by synchronize and updated
		// in handleTableSelectionChanged; checkMap reads it through this method.
		return _eLocalObject;
	}

	/**
	 * Constructor
	 * @param editorData the editor data object associated to the section
	 */
	public DLineTableSection(PTEditorData editorData) {
		super(editorData);
		// Loads the edited object before any widget exists, so _eLocalObject already points at the
		// report when createClient and the first refresh run.
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TABLE_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TABLE_SECTION_DESCRIPTION));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {

		// _buttonPref picks one of three arrangements. R puts the tree before the buttons in a
		// two-column grid, L puts the buttons first, and T uses one column with the buttons above
		// the tree.
		_mainComposite = fWf.createComposite(parent);

		// composite with buttons
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			// Children fill the grid in creation order, so creating the tree first places the
			// buttons in the right-hand column.
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = new DLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
				createButtonsComposite(_mainComposite);
			}

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				// Creating the buttons first places them in the left-hand column, with the tree
				// beside them.
				createButtonsComposite(_mainComposite);
				_trvViewer = new DLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
			}
		}

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			// With a single column, the buttons composite takes the row above the tree.
			createButtonsComposite(_mainComposite);
			_trvViewer = new DLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
		}

		// Table creation
		createTable(_mainComposite);
		
		fWf.paintBordersFor(_mainComposite);
		
		// createContextMenus fills _pbActions, which refreshMenus and addSpecificEntitiesItem
		// index by ID, so it has to run before either of them.
		createContextMenus(_mainComposite);

		return _mainComposite;
	}
	
	/**
	 * Creates one action per button ID, each calling the same method as the matching button, so a
	 * menu entry and its button perform the same edit.
	 */
	private void createContextMenus(Composite _mainComposite) {
		
		// add category action
		IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CATEGORY_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addCategory();
			}
		};
		_pbActions[_ADD_CATEGORY] = action;
		
		//addAction
		IAction actionE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_EDITIONLINE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				addEditionLine();
			}
		};
		_pbActions[_ADD_EDITIONLINE] = actionE;

		//remove action
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			@Override
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		
		//moveUp action
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			@Override
			public void run() {
				super.run();
				// -1 asks moveItem for the previous position in the current list; moveItem clamps
				// the result to the list bounds.
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		
		//moveDown action
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			@Override
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
		
	}

	/**
	 * Create the table
	 * @param parent the parent composite
	 */
	private void createTable(Composite parent) {

		// tree listener
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			// Expanding or collapsing changes which rows are visible, so the viewer recomputes its
			// size from its column widths.
			public void treeCollapsed(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}

			public void treeExpanded(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}
		});

		// keyboard listener
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only a bare Ctrl modifier reaches the Ctrl handler, because stateMask must equal
				// SWT.CTRL exactly; any other modifier combination goes on to the Delete test.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL && _editorData.isEditable() && _pbActions[_REMOVE].isEnabled()) {
					// Delete removes only when the editor is editable and the remove action is
					// enabled, so the key obeys the same selection rules as the remove button.
					removeItem();
				}
			}
		});

		// Selection changed listener
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Every selection change recomputes the local report and the enabled state of the
				// buttons and actions.
				handleTableSelectionChanged(event);
			}
		});

		// create a menu
		createTableContextMenu(_trvViewer.getTree());

		fWf.paintBordersFor(parent);
	}

	/**
	 * Create the buttons composite
	 * @param container the calling composite
	 */
	private void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);

		GridData gridData = null;
		// Side placements stack the buttons vertically in one column; top placement lays them out
		// in a single row.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			// Gives the single row one column per command button plus two, that is 5 + 2 = 7.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}

		// Button Maximize / Minimize table
		createMaxButton(composite);

		// The loop index doubles as the button ID, so each button lands in the array slot that
		// getButtonIndex later reports for it.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_CATEGORY) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_CATEGORY_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_EDITIONLINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_EDITIONLINE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _UP) {
				// The move buttons show only an image, so an accessible name supplies the move
				// tooltip text to assistive tools.
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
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
				// Storing the button lets getButtonIndex map a click back to its ID and lets
				// refreshButtons enable it by index.
				_pbButtons[i] = button;
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#createTableContextMenu(org.eclipse.swt.widgets.Control)
	 */
	@Override
	protected void createTableContextMenu(Control control) {

		MenuManager menuMgr = new MenuManager();
		// The menu is emptied before each display, so menuAboutToShow rebuilds it every time with
		// entries that match the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			
			public void menuAboutToShow(IMenuManager menu) {
				// undo action
				PTFlatEditor flatEditor = getEditorData().getEditor();
				IPTUpdatableAction undoAction = flatEditor.getAction(ActionFactory.UNDO.getId());
				undoAction.update();
				menu.add(undoAction);

				// redo action
				IPTUpdatableAction redoAction = flatEditor.getAction(ActionFactory.REDO.getId());
				redoAction.update();
				menu.add(redoAction);

				menu.add(new Separator());
				
				// copy action
				PTCopyAction copyAction = (PTCopyAction) flatEditor.getAction(ActionFactory.COPY.getId());
				// The copy action is shared across the editor, so it receives the current
				// selection and is then enabled by this section's own rules in
				// isCopyActionAllowed.
				IStructuredSelection selection = (IStructuredSelection) getSelection();
				copyAction.selectionChanged(selection);
				copyAction.setEnabled(isCopyActionAllowed(selection));
				menu.add(copyAction);

				// paste action
				TreePasteAction pasteAction = new TreePasteAction(flatEditor.getSite().getShell(),
						flatEditor.getClipboard(), "com.ibm.pdp.command.editor.paste");
				// A new paste action is built on each display and bound to the destination and
				// feature derived from the selection at the moment the menu opens.
				pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(), DLineTableSection.this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				menu.add(pasteAction);
				
				addSpecificItems(menu);
				
				// The "additions" group is the standard Eclipse slot where other contributions can
				// insert menu items.
				menu.add(new Separator("additions"));
			}
		});

		Menu contextMenu = menuMgr.createContextMenu(control);
		control.setMenu(contextMenu);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#setGridData(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void setGridData(Control control) {
		// Lets the control grow in both directions, with a 110-pixel width hint and a 10-pixel
		// left indent.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);

		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getTreeViewer()
	 */
	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getSelection()
	 */
	@Override
	public ISelection getSelection() {
		// Returns null until createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#setSelection(org.eclipse.jface.viewers.ISelection, boolean)
	 */
	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		// Only the selection is passed to the viewer; the reveal flag is not used.
		_trvViewer.setSelection(selection);
	}

	/**
	 * Get the paste destination associated to current selection
	 * @return the paste destination
	 */
	@Override
	protected Entity getPasteDestination() {
		// Only the first element is consulted. A category pastes into the local report, a line
		// pastes into its parent category, and an empty selection pastes into the report; any
		// other element gives null.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacCategory) {
				return _eLocalObject;
			} else if (selection.getFirstElement() instanceof PacEditionLine) {
				return getParentObject((PacEditionLine) selection.getFirstElement());
			} else {
				return null;
			}
		}
		return _eLocalObject;
	}

	/**
	 * Get the paste feature associated to current selection
	 * @return the feature
	 */
	@Override
	protected EStructuralFeature getPasteFeature() {
		// Unlike getFeature, an empty selection gives null here rather than the D-lines feature.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (!selection.isEmpty()) {
			return getPasteFeature((EObject) selection.getFirstElement());
		}
		return null;
	}

	/**
	 * Get the feature to use to paste the objects in the report
	 * @param obj the current object
	 * @return the feature
	 */
	protected EStructuralFeature getPasteFeature(EObject obj) {
		// Categories live in the report's D-lines list and edition lines live in a category's
		// edition-lines list; any other object gives null.
		EStructuralFeature feature = null;
		if (obj instanceof PacCategory) {
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
		} else if (obj instanceof PacEditionLine) {
			feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
		}
		return feature;
	}

	/**
	 * Called when table selection has changed
	 * @param e the event object
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		// Refresh local object
		_eLocalObject = (PacReport) _eRadicalObject;
		// Starts from the edited object, then switches to the first selected element's container
		// when that container is a PacReport, as it is for a selected category.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject obj = (EObject) selection.getFirstElement();
		if (obj != null) {
			EObject eContainer = obj.eContainer();
			if (eContainer instanceof PacReport) {
				_eLocalObject = (PacReport) eContainer;
			}
		}

		// Buttons and menu actions are refreshed together, so both reflect the new selection.
		refreshButtons();

		refreshMenus();

	}


	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// A widget not found among the buttons gives -1, which matches no ID, so the click does
		// nothing.
		int buttonId = getButtonIndex(e.widget);

		if (buttonId == _ADD_CATEGORY) {
			addCategory();
		} else if (buttonId == _ADD_EDITIONLINE) {
			addEditionLine();
		} else if (buttonId == _REMOVE) {
			removeItem();
		} else if (buttonId == _UP) {
			moveItem(-1);
		} else if (buttonId == _DOWN) {
			moveItem(1);
		}

	}

	
	/**
	 * Add an Category to the report
	 */
	private void addCategory() {

		// The new category is inserted by addCommand and then selected through refresh, so it
		// appears selected in the tree.
		PacCategory pacCategory = PacbaseFactory.eINSTANCE.createPacCategory();
		addCommand(_ADD_CATEGORY, pacCategory);

		// make category visible
		IStructuredSelection selection = new StructuredSelection(pacCategory);
		refresh(selection);

	}

	/**
	 * Add an Edition Line to the category
	 */
	private void addEditionLine() {

		// The line goes into the selected category, or into the category holding the selected
		// line; the button for this is enabled only when exactly one element is selected.
		PacEditionLine pacEditionLine = PacbaseFactory.eINSTANCE.createPacEditionLine();
		addCommand(_ADD_EDITIONLINE, pacEditionLine);

		IStructuredSelection selection = new StructuredSelection(pacEditionLine);
		refresh(selection);
	}

	/**
	 * Add the object of type addedObject using the add command
	 * @param buttonId button id
	 * @param addedObject the added object
	 */
	private void addCommand(int buttonId, Object addedObject) {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;

		// A category always goes into the edited report's D-lines. It is placed relative to the
		// selected category, or to the category that contains the selected line, found by walking
		// up the containers.
		if (buttonId == _ADD_CATEGORY) {
			container = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
			selectedObject = getSelectedObject(selection, PacCategory.class);

		} else if (buttonId == _ADD_EDITIONLINE) {
			// A line goes into the category found by walking up from the selection; its insert
			// point follows the selected line, if there is one.
			container = getSelectedObject(selection, PacCategory.class);
			feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
			selectedObject = getSelectedObject(selection, PacEditionLine.class);
		}

		// With one element selected, the new object goes right after the selected sibling: a
		// category at position 1 gives index 2. If no sibling of the right class is selected, as
		// when adding a line while a category is selected, index stays 0 and the line becomes the
		// category's first.
		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				index = ((List) container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			// Both single objects and collections are accepted, and each is routed to the matching
			// inherited overload.
			if (addedObject instanceof Collection<?>) {
				addCommand(container, feature, (Collection<?>) addedObject, index);
			} else {
				addCommand(container, feature, addedObject, index);
			}

		} else {
			// With no element or several elements selected, no index is computed and the inherited
			// overloads decide the position.
			if (addedObject instanceof Collection<?>) {
				addCommand(container, feature, (Collection<?>) addedObject);
			} else {
				addCommand(container, feature, addedObject);
			}
		}

	}

	/**
	 * Remove selected Object
	 */
	private void removeItem() {

		// Container and feature both come from the first selected element, for example the report
		// and its D-lines when that element is a category.
		EObject eObject = getEObject();
		EStructuralFeature feature = getFeature();
		boolean toFilter = isFilterToBeApplied(this, _trvViewer.getSelection());
		if (eObject != null && feature != null) {
			if (hmCat != null) {
				// Cleared so that isSelectionCoherent starts from an empty grouping.
				hmCat.clear();
			}
			// When filtering applies and every selected line comes with its whole category, only
			// the non-line elements, that is the categories, go to the remove command. Otherwise
			// the selection is passed unchanged.
			if (toFilter && isSelectionCoherent((IStructuredSelection) _trvViewer.getSelection())) {
				removeCommand(eObject, feature, filterSelection((IStructuredSelection) _trvViewer.getSelection()));	
			} else {
				removeCommand(eObject, feature, _trvViewer.getSelection());
			}
			// Passing null keeps whatever selection the viewer still holds after the removal.
			refresh(null);
		}
	}

	/**
	 * Move selected Object
	 * @param iMove - 1 move down, -1 move up
	 */
	private void moveItem(int iMove) {
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && selection.size() == 1) {
			// Clamps the target to the list. Moving up from index 0 gives -1, which is raised to
			// 0; moving down from the last of 3 lines (index 2) gives 3, which is lowered to 2.
			index += iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);

			// Moves the element within the first element's container, then refresh reselects the
			// moved object.
			moveCommand(getEObject(), feature, selection, index);
			refresh(selection);

		}
	}

	/**
	 * Get number of objects
	 * @return int
	 */
	private int getItemCount() {

		int itemCount = 0;
		// Counts the selected element's siblings through getEObject and getFeature, so it needs a
		// non-empty selection; getEObject returns null for an empty one.
		List<?> items = (List<?>) getEObject().eGet(getFeature());
		itemCount = items.size();
		return itemCount;

	}

	/**
	 * Get the parent object of the actual selection
	 * @return the parent object of the actual selection
	 */
	protected EObject getEObject() {

		// A selected category maps to the local report and a selected line to its category; an
		// empty selection or any other element gives null.
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacCategory) {
				eObject = _eLocalObject;
			} else if (selection.getFirstElement() instanceof PacEditionLine) {
				eObject = getParentObject((PacEditionLine) selection.getFirstElement());
			}
		}

		return eObject;
	}

	/**
	 * Get the parent Category object of a PacEditionline
	 * @return the Category object of a pacEditionline
	 */
	private PacCategory getParentObject(PacEditionLine comp) {
		// Searches every category of the local report by identity; a line not held by any of them
		// gives null.
		for (PacCategory dLine : _eLocalObject.getDLines()) {
			for (PacEditionLine pacEditionLine : dLine.getEditionLines()) {
				if (pacEditionLine == comp) {
					return dLine;
				}
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#synchronize()
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		if (_eRadicalObject instanceof PacReport) {
			// Only a PacReport becomes the local object; otherwise the previous value stays.
			_eLocalObject = (PacReport) _eRadicalObject;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#refresh()
	 */
	@Override
	public void refresh() {
		// Rebuilds the input from the edited report's D-lines. The expanded nodes and the
		// selection are captured before setInput and restored afterwards, so the rebuild keeps the
		// tree as the user left it.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();
			List<?> dLines = ((PacReport) _eRadicalObject).getDLines();
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.setInput(dLines);
			_trvViewer.setExpandedElements(expanded);
			_trvViewer.adaptSizeToColumnWidths();
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refresh viewer and buttons
	 * @param selection the selection to put active
	 */
	private void refresh(IStructuredSelection selection) {

		// Refreshes the current input instead of replacing it, then selects the given objects, so
		// a new or moved element shows as selected.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

			Object[] expanded = _trvViewer.getVisibleExpandedElements();

			_trvViewer.refresh();

			_trvViewer.setExpandedElements(expanded);
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}

			refreshButtons();
			refreshMenus();
		}

	}


	/**
	 * Refresh buttons
	 */
	private void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Starts with everything disabled, then enables by selection size. No selection allows
		// only adding a category. One element allows both adds, remove, and up or down unless it
		// sits at an end of its list. Several elements allow only remove, subject to the
		// mixed-selection check.
		enableAllButtons(false);

		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_CATEGORY].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_CATEGORY].setEnabled(true);
				_pbButtons[_ADD_EDITIONLINE].setEnabled(true);
				// Up needs an index above 0 and down needs an index below count minus 1: the
				// middle of three categories (index 1) enables both, while the last (index 2)
				// enables only up.
				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				EObject parent = findParent((EObject) selection.getFirstElement());
				if (getSelectionIndex() < getItemCount(parent) - 1) {
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				
				// A selection with no lines at all, or with only lines, can always be removed.
				if (noPacEditionLine(selection)) {
					// only categories are selected
					_pbButtons[_REMOVE].setEnabled(true);
				} else {
					if (onlyPacEditionLine(selection)) {
						// only edition lines are selected
						_pbButtons[_REMOVE].setEnabled(true);
					} else {
						// mixed selection: each line's category must be selected with all its lines
						if (hmCat != null) {
							// Cleared so the coherence check counts only this selection's lines.
							hmCat.clear();
						}
						if (isSelectionCoherent(selection)) {
							_pbButtons[_REMOVE].setEnabled(true);
						} else {
							_pbButtons[_REMOVE].setEnabled(false);
						}
					}

				}

			}
		}

	}

	
	/**
	 * Refresh actions
	 */
	private void refreshMenus() {

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Mirrors the rules of refreshButtons for the context-menu actions, so each menu entry is
		// enabled under the same conditions as its button.
		enableAllActions(false);

		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_CATEGORY].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_CATEGORY].setEnabled(true);
				_pbActions[_ADD_EDITIONLINE].setEnabled(true);
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				EObject parent = findParent((EObject) selection.getFirstElement());
				if (getSelectionIndex() < getItemCount(parent) - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				if (noPacEditionLine(selection)) {
					// only categories are selected
					_pbActions[_REMOVE].setEnabled(true);
				} else {
					if (onlyPacEditionLine(selection)) {
						// only edition lines are selected
						_pbActions[_REMOVE].setEnabled(true);
					} else {
						// mixed selection: each line's category must be selected with all its lines
						if (hmCat != null) {
							hmCat.clear();
						}
						if (isSelectionCoherent(selection)) {
							_pbActions[_REMOVE].setEnabled(true);
						} else {
							_pbActions[_REMOVE].setEnabled(false);
						}
					}

				}
			}
		}

	}

	private boolean isSelectedSameClass() {

		// Compares runtime classes: an empty selection gives false, a single element gives true,
		// and several give true only if all share the first element's concrete class.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		if (selection.isEmpty()) {
			return false;
		}
		Class<?> aClass = selection.getFirstElement().getClass();

		if (selection.size() > 1) {
			for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
				Object type = iterator.next();
				if (aClass != type.getClass()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Get the index of widget in the buttons array
	 * @param widget the concerned widget
	 * @return the index or -1
	 */
	private int getButtonIndex(Widget widget) {
		// Compares by identity and returns -1 when the widget is not one of the buttons.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * Enable all buttons
	 * @param enabled boolean value
	 */
	private void enableAllButtons(boolean enabled) {
		// In read-only mode the loop changes nothing, so the buttons keep their earlier state.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}
	
	
	/**
	 * Enable all actions
	 * @param enabled boolean value
	 */
	private void enableAllActions(boolean enabled) {
		// In read-only mode the actions likewise keep their earlier state.
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	/**
	 * Get the index of the current selection
	 * @return the index of the current selection
	 */
	private int getSelectionIndex() {
		// Returns the single selected element's position in its parent's list (D-lines for a
		// category, edition lines for a line), or 0 when the selection is not exactly one element.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			EObject selectedObject = (EObject) selection.getFirstElement();
			EObject parent = findParent(selectedObject);
			EStructuralFeature feature = null;
			if (parent instanceof PacReport) {
				feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
			} else if (parent instanceof PacCategory) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
			}
			List<?> components = (List<?>) parent.eGet(feature);
			index = components.indexOf(selectedObject);
		}
		return index;
	}

	/**
	 * Find the parent of the selectedObject
	 * @param selection the selection
	 * @return the parent object
	 */
	private EObject findParent(EObject selection) {
		// A category's parent is taken to be the local report without a lookup; a line's parent is
		// found by an identity search over every category; anything else gives null.
		if (selection instanceof PacCategory) {
			return _eLocalObject;
		}

		if (selection instanceof PacEditionLine) {
			PacEditionLine currentLine = (PacEditionLine) selection;

			for (Iterator<?> iterator = _eLocalObject.getDLines().iterator(); iterator.hasNext();) {
				PacCategory category = (PacCategory) iterator.next();
				for (Iterator<?> iterator2 = category.getEditionLines().iterator(); iterator2.hasNext();) {
					PacEditionLine line = (PacEditionLine) iterator2.next();
					if (line == currentLine) {
						return category;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the feature associated to the selected item
	 */
	protected EStructuralFeature getFeature() {
		// Decides by the first selected element: a report or a category maps to D-lines and a line
		// to edition lines. An empty or null selection also gives D-lines.
		EStructuralFeature feature = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacReport) {
				feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
			} else if (selection.getFirstElement() instanceof PacCategory) {
				feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
			} else if (selection.getFirstElement() instanceof PacEditionLine) {
				feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
			}
		}
		if (selection == null || selection.isEmpty()) {
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
		}
		return feature;
	}

	/**
	 * Get the feature associated to the given object
	 * @param obj the current object
	 * @return the feature
	 */
	protected EStructuralFeature getFeature(EObject obj) {
		// Applies the same mapping as getFeature to a given object; any other object gives null.
		EStructuralFeature feature = null;
		if (obj instanceof PacReport) {
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
		}
		if (obj instanceof PacCategory) {
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
		} else if (obj instanceof PacEditionLine) {
			feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
		}
		return feature;
	}

	/**
	 * Get the selected object of the identified class
	 * @param selection the current selection
	 * @param searchClass the searched class
	 * @return the found object or null
	 */
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {

		// Walks up the container chain from the first selected element until an instance of
		// searchClass is found. With a line selected and PacCategory searched, the first category
		// container is returned; with a category selected and PacEditionLine searched, the walk
		// runs out and returns null.
		EObject selectedObject = (EObject) selection.getFirstElement();
		while (selectedObject != null) {
			if (searchClass.isInstance(selectedObject)) {
				return selectedObject;
			}
			selectedObject = selectedObject.eContainer();
		}
		return null;
	}

	/**
	 * Get number of objects
	 * @param selectedObject the object whose children are counted
	 * @return int
	 */
	private int getItemCount(EObject selectedObject) {

		int itemCount = 0;
		EStructuralFeature feature = null;
		// Counts the children in a report's D-lines or a category's edition lines. refreshButtons
		// passes the parent from findParent, so the result is the number of siblings of the
		// selected element.
		if (selectedObject instanceof PacReport) {
			feature = PacbasePackage.eINSTANCE.getPacReport_DLines();
		} else if (selectedObject instanceof PacCategory) {
			feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
		} else if (selectedObject instanceof PacEditionLine) {
			feature = PacbasePackage.eINSTANCE.getPacCategory_EditionLines();
		}

		List<?> items = (List<?>) selectedObject.eGet(feature);
		itemCount = items.size();
		return itemCount;

	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void linkActivated(Control linkLabel) {
		// The link's data object is selected and, as the only element, expanded so its children
		// show.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control linkLabel) {
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#reselect()
	 */
	public void reselect() {
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#addSpecificEntitiesItem(org.eclipse.jface.action.IMenuManager)
	 */
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// Adds the five actions in ID order between two separators; their enabled state comes from
		// refreshMenus.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_CATEGORY]);
		menu
		.add(_pbActions[_ADD_EDITIONLINE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}
	
	/**
	 * Returns true if the copy allows the selection
	 * @param selection the current tree selection
	 * @return true if the selection is allowed, false else
	 */
	@Override
	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		// The checks run in order. An empty selection is refused, a single element is allowed,
		// categories alone are allowed, and lines that all share one category are allowed. Any
		// other mix must pass the coherence check.
		if (_editorData.isEditable()) {
			if (selection != null && selection.isEmpty()) {
				return false;
			}
			if (selection.size() == 1) {
				return true;
			}
			if (noPacEditionLine(selection)) {
				return true;
			}
			if (areAllPacEditionLineForSameCat(selection)) {
				return true;
			}
			if (hmCat != null) {
				hmCat.clear();
			}
			// Cleared just before the coherence check so the counts in checkMap cover only this
			// selection.
			return isSelectionCoherent(selection);
		}
		return false;
	}
	
	public boolean areAllPacEditionLineForSameCat(IStructuredSelection selection) {
		// True only when every element is a line and all lines share one category of the local
		// report; a line with no such category gives false. Two lines of C1 give true, while a
		// line of C1 with a line of C2 gives false.
		if (onlyPacEditionLine(selection)) {
			PacCategory parent = null;
			for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
				Object currentObject = iterator.next();
				PacCategory catParent = getParentObject((PacEditionLine) currentObject);
				if (catParent == null) {
					return false;
				} else if (parent == null) {
					parent = catParent;
				} else if (catParent != parent) {
					return false;
				}
				parent = catParent;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when no selected element is an edition line, which includes an empty selection.
	 */
	public boolean noPacEditionLine(IStructuredSelection selection){
		for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			Object currentObject = iterator.next();
			if (currentObject instanceof PacEditionLine) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * True as soon as any selected element is a category.
	 */
	public boolean hasPacCategory(IStructuredSelection selection){
		for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			Object currentObject = iterator.next();
			if (currentObject instanceof PacCategory) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isSelectionCoherent(IStructuredSelection selection){
		// Categories are skipped and each line is grouped under its category, which must also be
		// selected; otherwise the result is false at once. For category C with three lines,
		// selecting C, L1 and L2 groups two lines and fails in checkMap, while selecting all three
		// lines passes.
		PacCategory  catParent = null;
		for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			Object currentObject = iterator.next();
			if (currentObject instanceof PacEditionLine) {
				PacEditionLine editionLine = (PacEditionLine) currentObject;
				catParent =  getParentObject(editionLine);
				if (isParentPresent(selection, catParent)) {
					if (hmCat.get(catParent) == null) {
						List<PacEditionLine> lsComp = new ArrayList<PacEditionLine>();
						lsComp.add(editionLine);
						hmCat.put(catParent, lsComp);
					} else {
						List<PacEditionLine> lsComp = hmCat.get(catParent);
						lsComp.add(editionLine);
					}
				} else {
					return false;
				}
			}
		}
		// With no lines in the selection the map stays empty and checkMap returns false, which is
		// why callers test noPacEditionLine before this.
		return checkMap();
	}
	
	
	public boolean checkMap() {
		// Valid only if at least one grouped category is found among the local report's D-lines
		// and each such category has exactly as many lines as were selected for it; grouped
		// categories not in those D-lines are skipped.
		boolean isValid = false;
		Iterator iterator = hmCat.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			PacCategory cat = (PacCategory) mapentry.getKey();
			List<PacEditionLine> lsComp = (List<PacEditionLine>) mapentry.getValue();
			for (Iterator<?> iterator2 = ((PacReport)getLocalObject()).getDLines().iterator(); iterator2.hasNext();) {
				PacCategory category = (PacCategory) iterator2.next();
				if (cat == category) {
					if (cat.getEditionLines().size() == lsComp.size()) {
						isValid = true;
					} else {
						return false;
					}
				}
			}
		}
		return isValid;
	}
	
	public boolean isParentPresent(IStructuredSelection selection, PacCategory parent){
		// Compares by identity, so a null parent never matches and gives false.
		for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			Object currentObject = iterator.next();
			if (currentObject instanceof PacCategory) {
				PacCategory cat = (PacCategory) currentObject;
				if (cat == parent) {
					return true;
				}
			}
		}
		return false;
	}
	
	public IStructuredSelection filterSelection(IStructuredSelection selection){
		// Keeps every element that is not an edition line, in selection order, casting each to
		// Entity.
		List<Entity> addedObjects = new ArrayList<Entity>();
		for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
			Object currentObject = iterator.next();
			if (!(currentObject instanceof PacEditionLine)) {
				addedObjects.add((Entity) currentObject);
			}
		}
		return  new StructuredSelection(addedObjects.toArray());
	}
}
