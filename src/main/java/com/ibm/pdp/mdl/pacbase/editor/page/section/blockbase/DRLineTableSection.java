/*
 * Shows one block base's DR lines as a two-level tree, with each DR line's K lines as children,
 * and lets the user add, remove, reorder, copy, paste and comment those lines through buttons,
 * context-menu actions, the Delete key and double-click. User events reach addItem, removeItem,
 * moveItem or editComment, which build model changes through the inherited addCommand,
 * removeCommand and moveCommand. The table is then refreshed, completehm regroups the DR lines by
 * segment name, and refreshButtons and refreshMenus recompute what is enabled. These steps share
 * _eLocalObject, a segment-name map of DR lines, a map from DR lines to selected K lines that is
 * rebuilt on each coherence check, and a segment-name map of flattened segment components used to
 * validate pasted K lines. A DR line whose SQL record type is T can only be removed together with
 * every other I, J or K line on its segment.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSqlRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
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
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

public class DRLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Slot indices shared by _pbButtons and _pbActions; the same number names the same operation
	 * in both arrays, so a button and its menu action always run the same code path.
	 */
	private static int _ADD_DRLINE    = 0;
	private static int _ADD_KEY_LINE  = 1;
	private static int _REMOVE        = 2;
	private static int _UP            = 3;
	private static int _DOWN          = 4;
	private static int _EDIT_COMMENT  = 5;

	private DRLineTreeViewer  _trvViewer;

	/**
	 * Sized _DOWN + 1 = 5, so there is one push button per index 0..4 and no button for
	 * _EDIT_COMMENT, which exists only as a context-menu action.
	 */
	private Button[]          _pbButtons = new Button[_DOWN + 1];

	/**
	 * Sized _EDIT_COMMENT + 1 = 6; filled by createContextMenus, whose index for each action
	 * matches the button index above.
	 */
	private IAction[]               _pbActions = new IAction[_EDIT_COMMENT + 1];

	/**
	 * Overwritten by refreshButtons and refreshMenus with the sibling list of the selected DR
	 * line, only to test whether it is first or last for the up and down controls.
	 */
	private List<PacDRLine> _drLines;

	/**
	 * Same role as _drLines, holding the K lines of the parent DR line when a K line is selected.
	 */
	private List<PacKLine> _kLines;

	/**
	 * The block base being edited. It is set from _eRadicalObject in synchronize and at the start
	 * of each selection change, then replaced by the container of a selected DR line.
	 */
	private PacBlockBase _eLocalObject;

	/**
	 * Rebuilt on each selection of a line while content assist is enabled, holding the flattened
	 * components of that line's segment.
	 */
	List<Object> listRubTable = new ArrayList<Object>();
	/**
	 * Keyed by segment name; a list is stored only when the name is absent, so the first list
	 * computed for a segment is kept. isDECoherent reads it to check pasted K lines.
	 */
	HashMap<String,List<Object>> lsTable = new HashMap<String,List<Object>>();

	/**
	 * Non-null only while the comment dialog opened by editComment is open, so refresh(boolean)
	 * can forward refreshes to it.
	 */
	private BlockBaseDxGLineDialog dialog = null;

	/**
	 * Segment name to the DR lines that use that segment, in tree order; cleared and rebuilt by
	 * completehm on every refresh and read by arePresentIJKLines.
	 */
	private HashMap<String, List<PacDRLine>> lsDRLine = new HashMap<String, List<PacDRLine>>();

	/**
	 * Filled by isSelectionCoherent with each selected K line grouped under its parent DR line,
	 * then read by checkMap. Entries are appended, so every caller clears it before a new check.
	 */
	private HashMap<PacDRLine, List<PacKLine>> hmDRLine = new HashMap<PacDRLine, List<PacKLine>>();

	/**
	 * Compute the parent given a KLine
	 */
	protected static PacDRLine getParentDRLine(PacKLine kLine) {
		// Scans the DR lines of the K line's owner, which is cast to a block base, and returns the
		// first DR line whose K line list contains it; returns null when none does.
		PacDRLine drLine = null;
		PacBlockBase blockBase = (PacBlockBase) kLine.getOwner();
		for (Iterator<PacDRLine> iteratorDRLines = blockBase.getDRLines().iterator(); iteratorDRLines.hasNext();) {
			PacDRLine line = iteratorDRLines.next();
			if (line.getKLines().contains(kLine)) {
				drLine = line;
				break;
			} 
		}	
		return drLine;
	}

	/**
	 * Constructor
	 * @param editorData
	 */
	public DRLineTableSection(PTEditorData editorData) {
		// The superclass binds the edited object, and synchronize then caches it as the local
		// block base before any tree or button is created.
		super(editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_TABLE_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_TABLE_SECTION_DESCRIPTION));		
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	public void linkActivated(Control linkLabel) {
		// The link control carries a model object as its data; selecting it and expanding it
		// reveals that line and its children in the tree.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control control) {
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control control) {
	}

	/**
	 * Left empty: this section does not restore a selection on request.
	 */
	public void reselect() {}

	/*
	******************************************************************************************************************
	*                                         HANDLE SELECTION METHODS
	******************************************************************************************************************
	 */	

	/**
	 * Getter - Get the block base concerned by the current selection
	 */
	public RadicalEntity getLocalObject() {
		// This is the block base of the last selection, or the edited one when nothing is
		// selected, because handleTableSelectionChanged resets it on each change.
		return _eLocalObject;
	}

	/**
	 * Add the section specific actions to the context menu
	 */
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {

		// The six actions are added between separators; whether each one is enabled is decided
		// separately by refreshMenus.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_DRLINE]);
		menu.add(_pbActions[_ADD_KEY_LINE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);	
		menu.add(_pbActions[_DOWN]);
		menu.add(_pbActions[_EDIT_COMMENT]);
		menu.add(new Separator());
	}

	/**
	 * Create the tree, the buttons and the menus of the section
	 */
	protected Composite createClient(Composite parent) {
		// The button preference decides the layout. For R and L, a two-column grid is used and
		// creation order puts the buttons on the right or left of the tree. For T, a single column
		// puts the buttons above the tree.
		_mainComposite = fWf.createComposite(parent);

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				// The tree is created first, so in the two-column grid it takes the left cell and
				// the buttons take the right one.
				_trvViewer = new DRLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
				createButtonsComposite(_mainComposite);
			}

			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				// The buttons are created first, so they take the left column.
				createButtonsComposite(_mainComposite);
				_trvViewer = new DRLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
			}
		}

		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			createButtonsComposite(_mainComposite);
			_trvViewer = new DRLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
		}

		// Expanding or collapsing changes the visible rows, so column widths are re-fitted each
		// time.
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}
			public void treeExpanded(TreeEvent e) {
				_trvViewer.adaptSizeToColumnWidths();
			}
		});
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// stateMask must equal Control exactly, so Ctrl+Shift combinations are ignored. A
				// plain Delete goes through handleRemoveItem, which re-checks the T-line
				// dependency rule because a key press bypasses button enablement.
				if (e.stateMask == SWT.CONTROL) {
					handleCtrlKeyPressed(e);
				} else {
					if (e.keyCode == SWT.DEL) {
						handleRemoveItem();
					}
				}
			}
		});
		// Every selection change recomputes the local block base, the content-assist component
		// list and the enabled state of buttons and actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		_trvViewer.getTree().addMouseListener(new MouseListener() {

			public void mouseUp(MouseEvent event) {}

			public void mouseDown(MouseEvent event) {}

			// A double-click opens the editor of the referenced segment, table or data element.
			public void mouseDoubleClick(MouseEvent event) {
				handleTreeDoubleClick(event);
			}
		});
		
		// The table menu is filled lazily each time it is shown, so the actions that
		// createContextMenus builds on the next line exist by the time the menu first appears.
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);		
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/*
	******************************************************************************************************************
	*                                         BUTTONS PART METHODS
	******************************************************************************************************************
	 */	

	/**
	 * Create the buttons
	 */
	private void createButtonsComposite(Composite parent) {
		// Buttons are laid out according to the same preference as createClient: a vertical column
		// for R or L, and a horizontal row for T.
		GridData gridData = null;
		Composite buttonsComposite = fWf.createComposite(parent);

		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gridData = new GridData(GridData.FILL_VERTICAL);
			buttonsComposite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			buttonsComposite.setLayout(gridLayout);
		} else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			buttonsComposite.setLayoutData(gridData);
			GridLayout  gridLayout = new GridLayout();
			// 5 buttons + 2 = 7 columns, which leaves room for the maximize button created just
			// below plus one spare cell.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			buttonsComposite.setLayout(gridLayout);
		}

		// The inherited maximize button always comes first, ahead of the five section buttons.
		createMaxButton(buttonsComposite);	
		// Indices 0 to 4 each match one branch below, so every slot of _pbButtons gets a button.
		for (int iButton = 0; iButton < _pbButtons.length; iButton++) {
			Button btnButton = null;	

			if (iButton == _ADD_DRLINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DRLINE_BUTTON);
				btnButton = fWf.createButton(buttonsComposite, label, SWT.PUSH);
			} else if (iButton == _ADD_KEY_LINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_KLINE_BUTTON);	
				btnButton = fWf.createButton(buttonsComposite, label, SWT.PUSH);	
			} else if (iButton == _REMOVE) {				
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				btnButton = fWf.createButton(buttonsComposite, label, SWT.PUSH);	
			} else if (iButton == _UP) {
				// Up and down show only an image. The accessible listener gives screen readers the
				// same text the move actions use as their labels.
				btnButton = fWf.createButton(buttonsComposite, "", SWT.PUSH);
				btnButton.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				btnButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} else if (iButton == _DOWN) {
				btnButton = fWf.createButton(buttonsComposite, "", SWT.PUSH);
				btnButton.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				btnButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			// Storing the button at its index lets getButtonIndex map a clicked widget back to the
			// operation.
			if(btnButton != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				btnButton.setLayoutData(gridData);
				addSelectionListener(btnButton);
				_pbButtons[iButton] = btnButton;			
			}
		}
	}

	/**
	 * Create the context menus related to buttons
	 * @param _mainComposite the parent composite
	 */
	private void createContextMenus(Composite _mainComposite) {
		//********************** ADD LINE ACTIONS **********************
		IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DRLINE_BUTTON)) {
			// Each action calls the same method as the matching button, so keyboard, button and
			// menu paths share the same logic.
			public void run() {
				super.run();
				addItem(_ADD_DRLINE);
			}
		};
		_pbActions[_ADD_DRLINE] = action;


		IAction actionK = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_KLINE_BUTTON)) {
			public void run() {
				super.run();
				addItem(_ADD_KEY_LINE);
			}
		};
		_pbActions[_ADD_KEY_LINE] = actionK;


		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;


		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				// -1 moves the selected line one slot toward the start of its list; moveItem
				// clamps the result.
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;


		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;

		//********************** EDIT COMMENT ACTIONS **********************
		IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
			public void run() {
				super.run();
				editComment();
			}};
			_pbActions[_EDIT_COMMENT] = actionC;
	}

	/**
	 * Create the context menus for the table
	 */
	protected void createTableContextMenu(Control control) {		
		// Remove-all-when-shown empties the menu before each display, so the listener rebuilds it
		// from the current selection every time.
		MenuManager menuMgr = new MenuManager();
		menuMgr.setRemoveAllWhenShown(true);

		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager menu) {
				PTFlatEditor flatEditor = getEditorData().getEditor();
				// Undo and redo come from the editor and are updated before being added, so their
				// labels and enabled state reflect the latest command stack.
				IPTUpdatableAction undoAction = flatEditor.getAction(ActionFactory.UNDO.getId());
				undoAction.update();
				menu.add(undoAction);			
				IPTUpdatableAction redoAction = flatEditor.getAction(ActionFactory.REDO.getId());
				redoAction.update();
				menu.add(redoAction);				
				menu.add(new Separator());
				// The shared copy action is told about the current selection and enabled only when
				// isCopyActionAllowed accepts it.
				PTCopyAction copyAction = (PTCopyAction)flatEditor.getAction(ActionFactory.COPY.getId());
				IStructuredSelection selection = (IStructuredSelection) getSelection();
				copyAction.selectionChanged(selection);
				copyAction.setEnabled(isCopyActionAllowed(selection));
				menu.add(copyAction);
				// A new paste action is built for each display, with its destination and feature
				// taken from the selection at that moment.
				TreePasteAction pasteAction = new TreePasteAction(flatEditor.getSite().getShell(), flatEditor.getClipboard(), "com.ibm.pdp.command.editor.paste");
				pasteAction.setPasteContext(getPasteDestination(), getPasteFeature(),DRLineTableSection.this);
				pasteAction.selectionChanged((IStructuredSelection) getSelection());
				menu.add(pasteAction);
				// The inherited item hook adds the section's own actions, after which an
				// "additions" group is left open for contributed items.
				addSpecificItems(menu);
				menu.add(new Separator("additions"));
			}
		});

		Menu contextMenu = menuMgr.createContextMenu(control);
		control.setMenu(contextMenu);	
	}
	


//**Edit Comment **///
	
	protected void editComment() {
		
		// Only a single selected DR line opens the dialog; a K line or a multiple selection does
		// nothing.
		Shell shell = getControl().getShell();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size()==1) {
		Object selectedObject = selection.getFirstElement();
		if (selectedObject instanceof PacDRLine) {
			PacDRLine dline = (PacDRLine) selectedObject;
			
			// The field holds the dialog while it is open so that refresh(boolean) can forward
			// model refreshes to it; it is cleared as soon as open returns.
			dialog = new BlockBaseDxGLineDialog(shell, this, dline);
			dialog.open();
			dialog = null;
			// An in-place cell editor still open on the tree would hold a stale value after the
			// dialog's changes, so it is cancelled before the refresh.
			if (_trvViewer.isCellEditorActive()){
				_trvViewer.cancelEditing();
				}
				refresh();
			}
		}	
	}

	/*
	       ******************************************************************************************************************
	        *                                           CALLBACKS                                 
	        ******************************************************************************************************************    
	 */

	/**
	 * Handle button selected event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for a widget that is not one of the five buttons, and no
		// branch matches -1, so such an event is ignored.
		int iButtonId = getButtonIndex(e.widget);

		if (iButtonId == _ADD_DRLINE) {
			addItem(_ADD_DRLINE);
		} else if (iButtonId == _ADD_KEY_LINE) {
			addItem(_ADD_KEY_LINE);
		} else if (iButtonId == _REMOVE) {
			removeItem();
		} else if (iButtonId == _UP) {
			moveItem(-1);
		} else if (iButtonId == _DOWN) {
			moveItem(1);
		}
	}

	/**
	 * Handle remove item
	 */
	protected void handleRemoveItem() {
		// The Delete key skips the enablement computed by refreshButtons, so it re-applies the
		// rule that a T line cannot go without all of its I, J and K siblings.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (!hasDependentLines(selection)) {
			removeItem();
		}
	}


	/**
	 * Changes the buttons after a change of selection in the table and fill the RUBTable
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {

		// The local block base is reset to the edited one first, so deselecting everything leaves
		// it pointing back at the edited block base.
		_eLocalObject = (PacBlockBase) _eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();		
		EObject selectedObject = (EObject)selection.getFirstElement();

		/**
		 * Fill of listRubTable
		 */
		if (selectedObject != null) {
			EObject eContainer = selectedObject.eContainer();
			// Only a DR line's container is a block base; a K line's container is its DR line, so
			// in that case the edited block base is kept.
			if (eContainer instanceof PacBlockBase) {
				_eLocalObject = (PacBlockBase) eContainer;
			} 	

			// The segment's components are computed only with content assist enabled. For a K
			// line, the segment comes from the parent DR line found by getParentDRLine.
			if (isContentAssistEnabled()) {
				if ((selectedObject instanceof PacDRLine) ||
						(selectedObject instanceof PacKLine)) {
					listRubTable = new ArrayList<Object>();
					DataAggregate currentDA = null;
					if  (selectedObject instanceof PacDRLine) {
						currentDA  = ((PacDRLine) selectedObject).getSegment();
					}
					if (selectedObject instanceof PacKLine) {
						currentDA = DRLineTableSection.getParentDRLine((PacKLine) selectedObject).getSegment();
					}
					if ((currentDA != null) && (currentDA.getDataDescription() != null)) {
						listRubTable = DRLineTableSection.getAllComponents(((DataAggregateDescription) currentDA.getDataDescription()).getComponents(),listRubTable);
						// Only the first list per segment name is kept, so isDECoherent sees the
						// components as they were when that segment was first selected.
						if (lsTable.get(currentDA.getName()) == null) {
							lsTable.put(currentDA.getName(), listRubTable);
						}
					}
				}
			}
		}
		// Buttons and menus read lsDRLine, which this path does not rebuild; they use the grouping
		// from the most recent refresh.
		refreshButtons();
		refreshMenus();
	}

	/*
	       ******************************************************************************************************************
	        *                                           DATA METHODS                                    
	        ******************************************************************************************************************    
	 */

	/**
	 * The method That get all components of a given component
	 */
	public static List getAllComponents(List list, List listComp) {

		// Flattens a component list into the leaf DataCalls it reaches and appends them to
		// listComp, which is also returned. Calls to data units, aggregates and union redefines
		// are recursed into, and components that are not DataCalls are skipped. Example: [call to
		// element A, call to unit U containing a call to element B] yields [A call, B call].
		for (Iterator components = list.iterator(); components.hasNext(); ) {
			DataComponent type = (DataComponent) components.next();
			if (type instanceof DataCall) {
				DataCall dataCall = (DataCall) type;

				// A call with a definition is classified by the kind of definition. A call without
				// one is classified by its local description, which means that aggregate
				// descriptions are added as leaves here rather than expanded.
				if (dataCall.getDataDefinition() != null) {
					if (dataCall.getDataDefinition() instanceof DataElement) {
						listComp.add(dataCall);
					}
					else if (dataCall.getDataDefinition() instanceof DataUnit) {
						listComp = getAllComponents(((DataUnit) dataCall.getDataDefinition()).getComponents(),listComp);
					}
					else if (dataCall.getDataDefinition() instanceof DataAggregate) {
						dataCall.getDataDefinition().getDesignURI().toString();
						// An aggregate with no description contributes nothing.
						if (((DataAggregateDescription) dataCall.getDataDefinition().getDataDescription()) != null) {
							listComp = getAllComponents(((DataAggregateDescription) dataCall.getDataDefinition().getDataDescription()).getComponents(),listComp);
						}
					}
				}
				else if (dataCall.getDataDescription() != null) {
					if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
						listComp.add(dataCall);
					} else if (dataCall.getDataDescription() instanceof DataUnionDescription) {
						// A union contributes the components of its redefines, reached by
						// recursion.
						listComp = getAllComponents(((DataUnionDescription) dataCall.getDataDescription()).getRedefines(),listComp);
					} else if (dataCall.getDataDescription() instanceof DataElementDescription) {
						listComp.add(dataCall);
					}
				}
			}
		}
		return listComp;
	}

	/**
	 * Open the editor of the segment, table or data element from the tree
	 */

	private void handleTreeDoubleClick(MouseEvent event) {
		// Only the first selected element is used, even when several are selected.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object object = selection.getFirstElement();
		if (object instanceof PacDRLine) {
			PacDRLine drline = (PacDRLine) object;
			// A DR line with both a segment and a referenced table opens two editors, one after
			// the other.
			if (drline.getSegment() != null) {
				openEditor(drline.getSegment());
			}
			if (drline.getReferencedTable() != null) {
				openEditor(drline.getReferencedTable());
			}
		}

		if (object instanceof PacKLine) {
			PacKLine kline = (PacKLine) object;
			// A K line that carries only a data element description has no definition to open, so
			// nothing happens.
			if (kline.getDataElement()!= null) {
				openEditor(kline.getDataElement());
			}
		}
	}

	/*
	       ******************************************************************************************************************
	        *                                           ACTION METHODS                                 
	        ******************************************************************************************************************    
	 */
	/**
	 * Add an item (PacDRLine or PacKLine)
	 * @param buttonOrActionId
	 */
	private void addItem(int buttonOrActionId) {
		// Builds the new entities first, and changes the model only at the end, through
		// addCommand, if something was created.
		Shell shell = getControl().getShell();
		Collection<Entity> addedItems = new ArrayList<Entity>();
		if (buttonOrActionId == _ADD_DRLINE) {
			// Create empty PacDRLine and PacBlockBaseGenerationElement			
			PacDRLine drLine = PacbaseFactory.eINSTANCE.createPacDRLine();
			// Each new DR line starts with the generation elements returned for this block's type
			// and the literal argument shown, all added to its G-lines.
			Collection glines = (Collection) PacGenerationElementManager.getNewGUIDAndVIRTFor(_eLocalObject.getBlockType(), "P");
			for (Iterator it = glines.iterator(); it.hasNext(); ) {
				PacBlockBaseGenerationElement  line = (PacBlockBaseGenerationElement) it.next();
				drLine.getGGLines().add(line);
			}
			addedItems.add(drLine);
		} 

		else if (buttonOrActionId == _ADD_KEY_LINE) {
			DataAggregate da  = null ;

			// The new K line is attached to the DR line of the selection: the selected DR line
			// itself, or the parent of a selected K line.
			IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();	
			EObject selectedObject = (EObject)selection.getFirstElement();
			if (selectedObject != null) {

			PacDRLine drl = null;
			if (selectedObject instanceof PacKLine) {
				PacKLine kl = (PacKLine) selectedObject;
				drl = getParentObject(kl);			
			} else if (selectedObject instanceof PacDRLine){
				    drl = (PacDRLine) selectedObject;
			}

			da = drl.getSegment();	

			// The segment is re-read by its project-relative path through the model service, so
			// the picker dialog lists the components of the stored aggregate; if the resource is
			// not a DataAggregate, nothing is added.
			IPath relativePath = da.getPath(da.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);	
			if (synchronizedObject instanceof DataAggregate) {
				DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

			DataElement de = null;
			DataElementDescription ded = null;

			if (da != null) {
				PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(false, shell, _editorData, synchronizedDA);
				if (dialog.open() == SelectDataElementFromSegmentDialog.OK) {
					List<?> elements = dialog.getSelection();
					// Only a single selected DataCall fills the K line: its definition becomes the
					// data element, or else its description becomes the data element description.
					// With any other dialog result that is still OK, both stay null.
					if (elements.size() == 1) {
						if (elements.get(0) instanceof DataCall) {
							DataCall datacall = (DataCall) elements.get(0);
							if (datacall.getDataDefinition() != null) {
								de = (DataElement) datacall.getDataDefinition();
							} else if (datacall.getDataDescription() != null) {
								ded = (DataElementDescription) datacall.getDataDescription();
							}
						}
					}							
					PacKLine kLine = PacbaseFactory.eINSTANCE.createPacKLine();
					kLine.setDataElement(de);
					kLine.setDataElementDescription(ded);
					addedItems.add(kLine);
				}  
			}
			}
			}
		} 
		// Cancelling a dialog leaves addedItems empty, so no command is issued and the tree is not
		// refreshed. Otherwise the new items become the selection.
		if (addedItems.size() > 0) {
			addCommand(buttonOrActionId, addedItems);
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			refresh(selection);
		}
	}

	/**
	 * Move an item
	 * @param iMove
	 */
	private void moveItem(int iMove) {
		// get the selection index
		int iSelectionIndex = getSelectionIndex();

		// get the entities
		// for the moment it is done for only one selected entity
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Only a single selected line can be moved; multiple selections are ignored.
		if (selection.size() == 1) {

			EObject selectedObject = (EObject) selection.getFirstElement();
			EObject parent = findParent(selectedObject);	 
			// getFeature(parent) returns null for an unknown parent, and in that case nothing
			// moves.
			EStructuralFeature feature = getFeature(parent);

			if (feature != null) {
				// invert index
				iSelectionIndex += iMove;
				iSelectionIndex = Math.max(0, iSelectionIndex);
				iSelectionIndex = Math.min(getItemCount(parent) - 1, iSelectionIndex);
				// remove and add the entities at the desired index
				moveCommand(parent, feature, selection, iSelectionIndex);
				refresh(selection);
			}
		}
	}

	/**
	 * Remove some items
	 */
	private void removeItem() {
		// The container and feature come from the first selected element: the block base with its
		// DR lines, or the parent DR line with its K lines. An empty selection yields no
		// container, so nothing is removed.
		EObject eObject = getEObject();
		EStructuralFeature feature = getFeature();
		boolean toFilter = isFilterToBeApplied(this, _trvViewer.getSelection());
		
		if (eObject != null && feature != null) {
			// isSelectionCoherent appends to hmDRLine, so entries left from an earlier check would
			// distort the counts in checkMap.
			if(hmDRLine != null){
				hmDRLine.clear();
			} // clears the map in case if we perform  the delete for second time from same selection.
			// When filtering applies and every selected K line belongs to a selected DR line whose
			// K lines are all selected, those K lines are dropped from the removal, since removing
			// the parent DR line already takes them. Otherwise the selection is removed as it is.
			if (!toFilter || !isSelectionCoherent((IStructuredSelection) _trvViewer.getSelection())) {
				removeCommand(eObject, feature, _trvViewer.getSelection());
			} else {
				removeCommand(eObject, feature, filterSelection((IStructuredSelection) _trvViewer.getSelection()));
			}
			// Passing null restores the previous expansion and leaves selection to the viewer
			// after the removed items are gone.
			refresh(null);
		}
	}

	/**
	 * Get the selecion index
	 * @return selection index
	 */
	private int getSelectionIndex() {
		// Defaults to 0 for an empty or multiple selection; moveItem only acts on a single
		// selection anyway.
		int iSelectionIndex = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			// get the entity to find if it is one entity that has to be moved or a group of entities
			EObject selectedObject = (EObject) selection.getFirstElement();
			EObject parent = findParent(selectedObject);
			// The feature is resolved from the parent, so the index is taken from the block base's
			// DR lines or from the DR line's K lines. An object not found in that list gives -1.
			List<?> l = (List<?>) parent.eGet(getFeature(parent));
			iSelectionIndex = l.indexOf(selectedObject);
		}
		return iSelectionIndex;
	}
	
	/**
	 * Get the feature related to line type
	 * @param parent
	 * @return feature
	 */
	private EStructuralFeature getFeature(EObject parent) {
		// Maps a container to the list feature that holds its children; any other object yields
		// null.
		EStructuralFeature feature = null;
		if (parent instanceof  PacBlockBase) {
			feature = PacbasePackage.eINSTANCE.getPacBlockBase_DRLines();
		} else if (parent instanceof  PacDRLine) {
			feature = PacbasePackage.eINSTANCE.getPacDRLine_KLines();					
		}
		return feature;
	}

	/**
	 * Find the parent of a PacDRLine or a PacKLine
	 * @param selection
	 * @return parent
	 */
	private EObject findParent(EObject selection) {
		// DR lines are taken to belong to the local block base without checking; K lines are found
		// by an identity scan over every DR line's K lines, and null is returned if none matches.
		if (selection instanceof PacDRLine) {
			return _eLocalObject;
		} else if ( selection instanceof PacKLine) {
			PacKLine currentKLine = (PacKLine) selection;
			PacBlockBase blockBase = _eLocalObject;
			for (Iterator<?> drlines = blockBase.getDRLines().iterator(); drlines.hasNext();) {
				PacDRLine drline = (PacDRLine) drlines.next();
				for (Iterator<?> klines = drline.getKLines().iterator(); klines.hasNext();) {
					PacKLine kline = (PacKLine) klines.next();
					if (kline == currentKLine) {
						return drline;
					}
				}
			}	    	
		} 
		return null;			
	}

	/**
	 * Add command
	 * @param buttonOrActionId
	 * @param addedObject
	 */
	@SuppressWarnings("unchecked")
	private void addCommand(int buttonOrActionId, Object addedObject) {

		// Decides the container, the feature and the insertion point from the current selection,
		// then delegates to the inherited addCommand overloads.
		IStructuredSelection selection =  (IStructuredSelection) _trvViewer.getSelection();
		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;

		if (buttonOrActionId == _ADD_DRLINE) {
			container = _eRadicalObject;
			feature = PacbasePackage.eINSTANCE.getPacBlockBase_DRLines();	
			// getSelectedObject climbs containers, so a selected K line resolves to its DR line
			// and the new DR line is inserted after that DR line.
			selectedObject = getSelectedObject(selection, PacDRLine.class);	
		} else if (buttonOrActionId == _ADD_KEY_LINE) {
			// With a K line selected, the container is its DR line. With a DR line selected, the
			// container is the DR line itself and selectedObject stays null, so the new K line
			// goes first.
			container = getSelectedObject(selection, PacDRLine.class);
			feature = PacbasePackage.eINSTANCE.getPacDRLine_KLines();
			selectedObject = getSelectedObject(selection, PacKLine.class);	
		}

		if (selection.size() == 1) {
			int iIndex = 0;
			if (selectedObject != null) {
				// The new item goes right after the selected sibling. Example: DR lines [d0, d1,
				// d2] with d1 selected gives index 1 + 1 = 2, placing the new line between d1 and
				// d2.
				iIndex = ((List) container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection) addedObject, iIndex);
			} else {
				addCommand(container, feature, addedObject, iIndex);
			}
		} else {
			if (addedObject instanceof Collection) {
				addCommand(container, feature, (Collection) addedObject);
			} else {
				addCommand(container, feature, addedObject);
			}
		}
	}

	/*
	       ******************************************************************************************************************
	        *                                           REFRESH METHODS                                 
	        ******************************************************************************************************************    
	 */	
	/**
	 * Synchronize the table
	 */
	public void refresh() {
		// A refresh before the tree is created, or after it is disposed, does nothing.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {


			// keep actual selection and expansion states
			ISelection selection = _trvViewer.getSelection();
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			// refresh the table
			List<PacDRLine> drLines = ((PacBlockBase)_eRadicalObject).getDRLines();
			_trvViewer.setInput(drLines);
			_trvViewer.setExpandedElements(expanded);
			_trvViewer.adaptSizeToColumnWidths();
			// reselect actual selection
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			// completehm must run before refreshButtons and refreshMenus, because the T-line
			// removal rule reads the segment grouping it builds.
			completehm();
			refreshButtons();
			refreshMenus();
		}
	}
	/**
	 * Groups the local DR lines by segment name in tree order, leaving out lines without a
	 * segment. Example: [d0 on S, d1 on R, d2 on S] gives S -> [d0, d2] and R -> [d1].
	 */
	private void completehm() {
		if (_eRadicalObject != null) {
			PacBlockBase pbb = (PacBlockBase) _eRadicalObject;

			lsDRLine.clear();
			for (Iterator it = pbb.getDRLines().iterator(); it.hasNext(); ) {
				PacDRLine drline = (PacDRLine) it.next();
				if (drline.getSegment() != null) {
					String segmentCode = drline.getSegment().getName();
					if (!lsDRLine.containsKey(segmentCode)) { 
						List<PacDRLine> list = new ArrayList<PacDRLine>();
						list.add(drline);
						lsDRLine.put(segmentCode, list);
					} else {
						List<PacDRLine> newList = lsDRLine.get(segmentCode);
						// Removing the key and putting the same list back under the same name
						// amounts to appending the line to the existing group.
						lsDRLine.remove(segmentCode);
						newList.add(drline);
						lsDRLine.put(drline.getSegment().getName(), newList);
					}
				}
			}
		}
	}

	/**
	 * Refresh the table for a given list of items
	 * @param selection 
	 */
	private void refresh(IStructuredSelection selection) {
		// Unlike refresh(), the input is kept and the viewer only re-reads its content provider,
		// which is cheaper after a single add, move or remove.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();
			// Given items are each expanded one level, so a newly added DR line shows its K lines.
			// Without items, the previous expansion is restored instead.
			if (selection != null && selection.size() > 0) {
				for (Iterator<?> iterator = selection.iterator(); iterator.hasNext();) {
					Object object = iterator.next();
					_trvViewer.expandToLevel(object, 1);					
				}
			} else {
				_trvViewer.setExpandedElements(expanded);
			}
			// A null selection leaves the viewer's own selection; an empty one clears it.
			if (selection != null ) {
				_trvViewer.setSelection(selection);
			}
			completehm();
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refresh the button state
	 */
	private void refreshButtons() {
		// Every control starts disabled and is enabled by selection rules only when the editor is
		// editable. In read-only mode enableAllButtons changes nothing.
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			// With nothing selected, the only possible operation is adding a DR line.
			if (selection.size() == 0) {
				_pbButtons[_ADD_DRLINE].setEnabled(true);
				_pbButtons[_ADD_KEY_LINE].setEnabled(false);
			} else if (selection.size() == 1) {

				enableAllButtons(true);
				// Climbs from a selected K line to its DR line, so the rules below apply to the DR
				// line the selection belongs to.
				EObject eObject = getSelectedObject(selection, PacDRLine.class);

				if (eObject != null) {
					PacDRLine drline = (PacDRLine) eObject;					
					
					//check if it is given by which we create segment transformation as transformed SQL Record type Literal Transformation (ADD OPTION ONLY)
					  
					if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL)) {
												
						if (!arePresentIJKLines(drline, selection)) //(if there are PacDrline of type IJK for the same segment then we have to remove only when all these lines are in selection)
						{ 														
							_pbButtons[_REMOVE].setEnabled(false);
						} else {
							_pbButtons[_REMOVE].setEnabled(true);
						}
					} else {
						_pbButtons[_REMOVE].setEnabled(true);   //not a transformation line 
					}
					
					/*****check for button*****/
					if (   !(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)||
								drline.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)||
								drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)||
								drline.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)) ||
								(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)||
										drline.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)||
										drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)||
										drline.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)) &&
								drline.getSegment() == null) {
						_pbButtons[_ADD_KEY_LINE].setEnabled(false);
					}
				}

				//Enable or Disable UP and DOWN buttons for Selection
				Object line = selection.getFirstElement();
				// The up and down buttons are disabled at the ends of the sibling list: the block
				// base's DR lines or the parent's K lines.
				if (line instanceof PacDRLine) {
					PacBlockBase block = (PacBlockBase) ((PacDRLine)line).getOwner();
					_drLines = block.getDRLines();

					if (_drLines.indexOf(line) == 0) {
						_pbButtons[_UP].setEnabled(false);
					}
					if (_drLines.indexOf(line) == _drLines.size() - 1) {
						_pbButtons[_DOWN].setEnabled(false);
					}
				} else if (line instanceof PacKLine) {
					PacKLine kLine = (PacKLine) line;

					PacDRLine drLine = getParentDRLine(kLine);
					_kLines = drLine.getKLines();
					if (_kLines.indexOf(line) == 0) {
						_pbButtons[_UP].setEnabled(false);
					}
					if (_kLines.indexOf(line) == (_kLines.size() -1)) {
						_pbButtons[_DOWN].setEnabled(false);
					}
				}
			} else if (selection.size() > 1) {

				if (!hasDependentLines(selection)) {

					//CASE 1 : when there is no KlineS in selection ==>then it should allow the  existing validation
					if (noPacKLine(selection)) {
						_pbButtons[_REMOVE].setEnabled(true);
						
					} else if (this.onlyPacKLine(selection) == true) {
						//	CASE 2 : when there is  only KlineS ....search computing the parent DRLine and then apply the  parental Constraint validation
						_pbButtons[_REMOVE].setEnabled(true);
						
					} else {
						// A mixed selection is accepted only if each selected K line's DR line is
						// selected with all of its K lines; the map is cleared because
						// isSelectionCoherent accumulates into it.
						if(hmDRLine != null){
							hmDRLine.clear();
						} //clears the map of it has been populated  by previous delete
						
						if (isSelectionCoherent(selection)) {
							_pbButtons[_REMOVE].setEnabled(true);
						} else
							_pbButtons[_REMOVE].setEnabled(false);
					}
				} else {
					_pbButtons[_REMOVE].setEnabled(false);
				}
			}
		}	
	}	
	
	/**
	 *  to check whether all The IJK type of lines for atable are DELETED if there is any transformation in that.
	 * (Pacbase doesn't allow to delete only the  IJK type of line for a transformation to conserve  the integrity of generation. 
	 *  You have to delete all of these lines together for a given segment.)
	 */ 									
	private boolean arePresentIJKLines(PacDRLine currentLine, IStructuredSelection selection) {
		if ((currentLine.getSegment() != null) && (!lsDRLine.isEmpty())) {

			String currentSegmentCode = currentLine.getSegment().getName();
			List<PacDRLine> lslines = lsDRLine.get(currentSegmentCode);
			// A segment with no group means there are no siblings to protect.
			if (lslines == null) {
				return true;
			}

			int nbLinesIJK = 0;
			int nblinesIJKinSel = 0;

			for (Iterator it = lslines.iterator(); it.hasNext(); ) {
				PacDRLine drline = (PacDRLine) it.next();
				// isSame excludes the line itself; A lines are not counted here, although
				// refreshButtons groups A with I, J and K.
				if ((!(drline.isSame(currentLine))) && 
						(drline.getSegment() != null) &&					
						(drline.getSegment().getName().equals(currentLine.getSegment().getName())) &&
						((drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)) ||
								(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) ||
								(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)))) {
					nbLinesIJK++;
					for (Iterator itsel = selection.iterator(); itsel.hasNext();) {
						Object obj = itsel.next();
						if (obj instanceof PacDRLine) {
							PacDRLine drlinesel = (PacDRLine) obj;
							// Membership is checked by identity against each selected DR line, so
							// equal but distinct objects do not count.
							if ((drlinesel == drline) && (drlinesel.getSegment() != null) &&
									(drline.getSegment().getName().equals(drlinesel.getSegment().getName())) && 
									((drlinesel.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) ||
											(drlinesel.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)) ||
											(drlinesel.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)))) {
								nblinesIJKinSel++;
							}
						}
					}
				}
			}
			if (nbLinesIJK == nblinesIJKinSel) {
				return true;
			} else {
				return false;
			}
		} else if ((currentLine.getSegment() != null) && (( currentLine.getSegment() == null) || (!lsDRLine.isEmpty()))) {
			return false;
		} else {
			return true;
		}
		
	}
	/**
	 * Rrefresh the state of actions (for context menu)
	 */
	private void refreshMenus() {
		// Mirrors refreshButtons for the context-menu actions, with an extra rule for the
		// edit-comment action.
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		enableAllActions(false);
		if (_editorData.isEditable()) {
			// With nothing selected, only adding a DR line is offered; the comment action needs a
			// DR line.
			if (selection.size() == 0) {
				_pbActions[_ADD_DRLINE].setEnabled(true);
				_pbActions[_ADD_KEY_LINE].setEnabled(false);
				_pbActions[_EDIT_COMMENT].setEnabled(false);
			} else if (selection.size() == 1) {

				enableAllActions(true);
				EObject eObject = getSelectedObject(selection, PacDRLine.class);

				if (eObject != null) {
					PacDRLine drline = (PacDRLine) eObject;
					
					//check if it is given by which we create segment transformation as transformed SQL Record type Literal Transformation
					if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL)) {
						if (!arePresentIJKLines(drline, selection)) //(if there are PacDrline of type IJK for the same segment then we have to remove only when all these lines are in selection)
						{ 
							_pbActions[_REMOVE].setEnabled(false);
						} else {
							_pbActions[_REMOVE].setEnabled(true);
						}
							
					} else{
							_pbButtons[_REMOVE].setEnabled(true);
					 }
					
					/*****check for Add Action*****/
					if (   !(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)||
							drline.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)||
							drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)||
							drline.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)) ||
							(drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)||
									drline.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)||
									drline.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)||
									drline.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL)) &&
							drline.getSegment() == null) {
						_pbActions[_ADD_KEY_LINE].setEnabled(false);
					}
				}


				//Enable or Disable UP and DOWN buttons for Selection
				Object line = selection.getFirstElement();
				if (line instanceof PacDRLine) {
					// Comments can be edited on DR lines only, so the action is enabled for a
					// selected DR line and disabled for a K line.
					_pbActions[_EDIT_COMMENT].setEnabled(true);
					PacBlockBase block = (PacBlockBase) ((PacDRLine)line).getOwner();
					_drLines = block.getDRLines();
					if (_drLines.indexOf(line) == 0) {
						_pbActions[_UP].setEnabled(false);
					}
					if (_drLines.indexOf(line) == _drLines.size() - 1) {
						_pbActions[_DOWN].setEnabled(false);
					}
				} else if (line instanceof PacKLine) {
					
					_pbActions[_EDIT_COMMENT].setEnabled(false);
					
					PacKLine kLine = (PacKLine) line;
					PacDRLine drLine = getParentDRLine(kLine);
					_kLines = drLine.getKLines();
					
					if (_kLines.indexOf(line) == 0) {
						_pbActions[_UP].setEnabled(false);
					}
					if (_kLines.indexOf(line) == (_kLines.size() -1)) {
						_pbActions[_DOWN].setEnabled(false);
					}
				}
			}	else if (selection.size() > 1) {
				
				// The comment dialog edits one DR line, so multiple selections disable it.
				_pbActions[_EDIT_COMMENT].setEnabled(false);
				
				// The removal rule for multiple selections matches refreshButtons case for case.
				if (!hasDependentLines(selection)) {
					
					//CASE 1 : when there is no PacKLine in selection ==>then it should allow the the  existing validation
					if (noPacKLine(selection)) {
						_pbActions[_REMOVE].setEnabled(true);
						
					} else if (this.onlyPacKLine(selection) == true) {
						//	CASE 2 : when there is  only PacKLineS ....searching for parents in the  PacDRLine for this and  then only for respecting "The order of the valid types of lines under the same line    
						
						_pbActions[_REMOVE].setEnabled(true);
						
					} else {
						if(hmDRLine != null){
							hmDRLine.clear();
						} //clears the map of it has been populated  by previous delete
						
						if (isSelectionCoherent(selection)) {
							_pbActions[_REMOVE].setEnabled(true);
						} else {
							_pbActions[_REMOVE].setEnabled(false);
						}
					}
				} else {
					_pbActions[_REMOVE].setEnabled(false);
				}
			}
		}
	}
/**
 * We cannot delete all lines for a given type in transformation  if other lines are not selected for that.
 */
	
private boolean hasDependentLines(IStructuredSelection selection) {		
	// Returns true as soon as any selected T line fails arePresentIJKLines, meaning some I, J or K
	// line on its segment is left out of the selection.
	boolean hasDependentLines = false;
	for (Iterator it = selection.iterator(); it.hasNext(); ) {
		Object obj = it.next();
		if (obj instanceof PacDRLine) {
			PacDRLine drline = (PacDRLine) obj;
			if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._T_LITERAL) &&							
					!arePresentIJKLines(drline,selection)) {
				hasDependentLines = true;
				break;
			} 
		}
	}
	return hasDependentLines;
	}


/*
		******************************************************************************************************************
		 *                                           DATA METHODS                                 
		 ******************************************************************************************************************    
*/
	/**
	 * Synchronize the local block base with the edited object
	 */
	public void synchronize() {
		// The superclass binds _eRadicalObject first; the local block base is then updated only
		// when that object is a block base.
		super.synchronize();	
		if (_eRadicalObject instanceof PacBlockBase) {
			_eLocalObject = (PacBlockBase) _eRadicalObject;
		}	
	}

	/**
	 * Enable a global button
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		// Empty slots are skipped, and nothing changes when the section is read-only, so read-only
		// controls keep whatever state they already had.
		for (int iIndex = 0; iIndex < _pbButtons.length; iIndex++) {
			Button button = _pbButtons[iIndex];
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Enable all actions
	 * @param enabled
	 */
	private void enableAllActions(boolean enabled) {
		// Works like enableAllButtons; slots not yet created by createContextMenus are skipped.
		for (int iIndex = 0; iIndex < _pbActions.length; iIndex++) {
			IAction action = _pbActions[iIndex];
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	/*
	        ******************************************************************************************************************
	         *                                           INTRANSIT METHODS                                  
	         ******************************************************************************************************************    
	 */
	/**
	 * Get the button index in _pbButton list
	 * @param widget
	 * @return button index
	 */
	private int getButtonIndex(Widget widget) {
		// Compares widgets by identity and returns -1 when the widget is not one of the section's
		// buttons.
		int iIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				iIndex = i;
			}
		}
		return iIndex;
	}

	/**
	 * Getter - Get the feature
	 */
	protected EStructuralFeature getFeature() {
		// The feature follows the first selected element: DR lines for a DR line, K lines for a K
		// line. A null or empty selection falls back to DR lines, and any other element type
		// yields null.
		EStructuralFeature feature = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null) {
			if (!selection.isEmpty()) {
				if (selection.getFirstElement() instanceof PacDRLine) {
					feature = PacbasePackage.eINSTANCE.getPacBlockBase_DRLines();
				} else if (selection.getFirstElement() instanceof PacKLine) {
					feature = PacbasePackage.eINSTANCE.getPacDRLine_KLines();					
				}
			}
		}
		if (selection == null || selection.isEmpty()) {
			feature = PacbasePackage.eINSTANCE.getPacBlockBase_DRLines();
		}	
		return feature;
	}

	/**
	 * Return total nb of items displayed in table
	 * @param selectedObject
	 * @return number of items
	 */
	private int getItemCount(EObject selectedObject) {
		int nbItems = 0;	
		// getFeature(selectedObject) picks the child list, so this counts a block base's DR lines
		// or a DR line's K lines.
		List<?> l = (List<?>) selectedObject.eGet(getFeature(selectedObject));
		nbItems = l.size();
		return nbItems;			
	}

	/**
	 * Getter - Get the EObject associated to the item
	 * @param selection 
	 * @param seachClass
	 * @return
	 */
	private EObject getSelectedObject(IStructuredSelection selection, Class<?> seachClass) {
		// Walks from the first selected element up its container chain and returns the first
		// object of the requested class. For example, a K line searched for PacDRLine returns its
		// DR line, while a DR line searched for PacKLine returns null.
		EObject selectedObject = (EObject) selection.getFirstElement();
		while (selectedObject != null) {
			if (seachClass.isInstance(selectedObject)) {
				return selectedObject;
			}
			selectedObject = selectedObject.eContainer();
		}
		return null;
	}

	/**
	 * Getter
	 * @return EObject concerned by current section
	 */
	protected EObject getEObject() {
		// Returns the container whose child list removal acts on: the local block base for a DR
		// line, or the parent DR line for a K line. An empty selection yields null.
		EObject eObject = null;
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacDRLine) {
				eObject = _eLocalObject;
			} else if (selection.getFirstElement() instanceof PacKLine) {
				eObject = getParentObject((PacKLine) selection.getFirstElement());
			}
		}		
		return eObject;
	}

	/**
	 * Getter - Return AbstractDxTreeViewer
	 * @return AbstractDxTreeViewer
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}

	/**
	 * Getter - Get the current selection
	 * @return current selection
	 */
	public ISelection getSelection() {		
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	/**
	 * Setter - Set the current selection
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		_trvViewer.setSelection(selection);
	}

	/**
	 * Get the paste destination
	 * @return EObject destination
	 */
	@Override
	protected Entity getPasteDestination() {
		// Pasting beside a DR line targets the block base. Pasting beside a K line targets its DR
		// line only when isDECoherent accepts that K line. An empty selection targets the block
		// base, and anything else gives no destination.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (!selection.isEmpty()) {
			if (selection.getFirstElement() instanceof PacDRLine){
				return _eLocalObject;
			} else if (selection.getFirstElement() instanceof PacKLine){
				PacKLine kline = (PacKLine) selection.getFirstElement();
				if  (isDECoherent(kline)) {
					return getParentObject((PacKLine) selection.getFirstElement());
				} else {
					return null;
				}
			}
			return null;
		
		}
		return _eLocalObject;
	}
	
	private boolean isDECoherent(PacKLine kline) {
		// Accepts a K line when its data element or description has the same name as a DataCall
		// recorded in lsTable for the parent DR line's segment. Example: if the segment's
		// components include a call to an element named X, a K line on X passes. If that segment
		// has never been selected with content assist enabled, there is no entry and the result is
		// false.
		String segmentParent = getParentDRLine(kline).getSegment().getName();
		List lsComp = (List) lsTable.get(segmentParent);
		if (lsComp != null) {
			for (int i = 0; i < lsComp.size(); i++ ) {
				Object comp = lsComp.get(i);
				if (comp instanceof DataCall) {
					DataCall dc = (DataCall) comp;
					if (kline.getDataElement()!= null && dc.getDataDefinition() != null) {
						if (dc.getDataDefinition().getName().equals(kline.getDataElement().getName())) {
							return true;
						}
					}
					if (kline.getDataElementDescription() != null && dc.getDataDescription() != null) {
						if (dc.getDataDescription() instanceof DataElementDescription) {
							if (dc.getDataDescription().getName().equals(kline.getDataElementDescription().getName())) {
								return true;
							}
						}
					}
				}
			}
		} else {
			return false;
		}
		return false;
		
	}

	/**
	 * Get the paste feature
	 * @return EStructuralFeature feature
	 */
	@Override
	protected EStructuralFeature getPasteFeature() {
		// Paste uses the same first-element rule as removal to choose between the DR-line and
		// K-line lists.
		return getFeature();
	}

	/**
	 * Get the parent object of a PacKLine to paste Items into
	 * @param firstElement
	 * @return PacDRLine
	 */
	private PacDRLine getParentObject(PacKLine firstElement) {
		// Unlike getParentDRLine, this scans the local block base rather than the K line's owner,
		// compares by identity, and returns null when no DR line holds the K line.
		PacBlockBase blockBase = _eLocalObject;
		for (Iterator<PacDRLine> drLines = blockBase.getDRLines().iterator(); drLines.hasNext();) {
			PacDRLine drLine = drLines.next();
			for (Iterator<PacKLine> klines = drLine.getKLines().iterator(); klines.hasNext();) {
				PacKLine kl = klines.next();
				if  (kl == firstElement)
					return drLine;				}
		}
		return null;
	}

	/**
	 * Get the order values of the K lines for a given SQL record type
	 */
	public static List<Object> getKLineOrderValues(
								PacSQLRecordTypeValues sqlRecordType) {
		List<Object> values;
		// Delegates to the transformation helper, which lists the K-line order values allowed for
		// the given SQL record type.
		values = PacTransformationSqlRecordType.getPacKLineOrderValues(sqlRecordType);
				
		return values;
	}

	/**
	 * Refresh the section, the tree dialog and the comment dialog
	 */
	public void refresh(boolean forceInput) {
		// Beyond the inherited refresh, the tree's own dialog and any open comment dialog are
		// refreshed with the same flag, so they show model changes made elsewhere.
		super.refresh(forceInput);
		((AbstractDxTreeViewer) getTreeViewer()).refreshDialog(forceInput);
		if (dialog != null) {
			dialog.refresh(forceInput);
		}
	}

	@Override
	protected boolean isCopyActionAllowed(IStructuredSelection selection) {
		// Copying is refused in read-only mode and for an empty selection. A single line can
		// always be copied, as can a selection with no K lines or K lines that all share one DR
		// line. Any other mix must pass the coherence check.
		if (_editorData.isEditable()) {
			if (selection != null && selection.isEmpty()) {
				return false;
			} else  if (selection.size() == 1) {
				return true;
			} else if (noPacKLine(selection)) {
				return true;
			} else if (areAllKLineForSameDRLine(selection)) {
				return true;
			} else {
				// The map is cleared before the check because isSelectionCoherent appends to it.
				if (hmDRLine != null) {
					hmDRLine.clear();
				}
				return isSelectionCoherent(selection);
			}
		} else {
			return false;
		}
	}

	/**
	 * Check that there is no PacKLine in the selection
	 * @param selection
	 * @return
	 */
	public boolean noPacKLine(IStructuredSelection selection) {
		// Returns true for an empty selection, since there is no K line in it.
		Object currentObject;
		for (Iterator it = selection.iterator(); it.hasNext();) {
			currentObject = it.next(); 				
			if (currentObject instanceof PacKLine) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check if all Lines are for the same parent PacDRLine
	 */
	public boolean areAllKLineForSameDRLine(IStructuredSelection selection) {
		// Requires a selection made only of K lines. Each line's parent is found by identity scan;
		// an orphan K line or a second distinct parent returns false.
		if (onlyPacKLine(selection)) {
			Object currentObject;
			PacDRLine parent = null; 
			for (Iterator it = selection.iterator(); it.hasNext();) {
				currentObject = it.next(); 
				PacDRLine drLineParent = getParentObject((PacKLine)currentObject);
				if (drLineParent == null){
					return false;
				}
				else if (parent != null) {
					if (drLineParent == parent) {
						parent = drLineParent;
					} else {
						return false;
					}
				} else {
					parent = drLineParent;	
				}
			} 
			return true;
		}
		return false;
	}

	/**
	 * Build the map
	 * @param selection
	 * @return
	 */
	public boolean isSelectionCoherent(IStructuredSelection selection) {
		// A mixed selection is coherent when each selected K line's DR line is also selected and
		// all of that DR line's K lines are selected. Example: DR line d with K lines [k1, k2];
		// {d, k1, k2} passes, {d, k1} fails, and {k1, d2} fails because d is missing.
		Object currentObject;
		for (Iterator it = selection.iterator(); it.hasNext();) {
			currentObject = it.next();		
				PacDRLine drLineParent = null;
				if (currentObject instanceof PacKLine) {
					PacKLine kLine = (PacKLine) currentObject;	
					drLineParent = getParentObject(kLine);
					//HM Pattern
					if (!(isParentPresent(selection,drLineParent))) {
						return false;
					}
					
					//We construct here the key -value assoc with value as child list 
					
					else if ((hmDRLine.get(drLineParent)) == null) {
						List<PacKLine> lsComp = new ArrayList<PacKLine>();
						lsComp.add(kLine);
						hmDRLine.put(drLineParent, lsComp);
					} else {
						List<PacKLine> lsComp = hmDRLine.get(drLineParent);
						lsComp.add(kLine);	
					}
				} 
			
		}
		// A selection with no K lines leaves the map empty, and checkMap then returns false.
		return checkMap();	
	}

	public boolean checkMap() {
		// Starts false, so an empty map is rejected; each entry must match its DR line's full
		// K-line count, and the first mismatch returns false at once.
		boolean isValid = false;
		List<PacKLine> lsComp;
		PacDRLine drLine;
		for (Iterator iterator = hmDRLine.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			drLine = (PacDRLine) mapentry.getKey(); //check the policy of this Map for any P line in Selection there is its parent also present 
			
			lsComp = ((List<PacKLine>) mapentry.getValue());
//			If you select all the P lines in this DRline by performing the check(i.e all other sublines are bydefault included in this when we check agaisnt each Parent),
			//then in this case also ,this policy check returns true .
			for (Iterator it = ((PacBlockBase) getLocalObject()).getDRLines().iterator(); it.hasNext();) {
				Object drline = it.next();
				if (drline instanceof PacDRLine) {
					PacDRLine drl = (PacDRLine) drline;
					if (drl == drLine) {
						// Compares counts only. Example: a DR line with 3 K lines and 3 selected
						// passes; with 2 selected it fails.
						if (drl.getKLines().size() == lsComp.size()) {
							isValid = true;
						} else {
							return false;
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * 
	 * HM Pattern
	 */
	public boolean isParentPresent(IStructuredSelection selection, PacDRLine ceFieldParent) {
		// Compares by identity with each selected DR line; a null parent never matches, so it
		// returns false.
		Object currentObject;
		for (Iterator it = selection.iterator(); it.hasNext();) {
			currentObject = it.next();
			if (currentObject instanceof PacDRLine) {
				PacDRLine ceField = (PacDRLine) currentObject;
				if (ceField == ceFieldParent) {
					return true;
				}
			} 
		}
		return false;	
	}

	/**
	 * Keeps every selected element except K lines, casting each to Entity, so a coherent selection
	 * can be removed through its DR lines alone.
	 */
	public IStructuredSelection filterSelection(IStructuredSelection selection) {
		Object currentObject;
		List<Entity> addedObjects = new ArrayList<Entity>();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			currentObject = it.next();
			if (!(currentObject instanceof PacKLine)) {
				addedObjects.add((Entity) currentObject);
			} 
		}
		return new StructuredSelection(addedObjects.toArray());
	}
}
