/*
 * Edits, in a tree, the GG lines of a block base or of one of its DR, DC or DH lines. It offers a
 * column of seven push buttons and a context menu of seven matching actions, both indexed by the
 * same constants. Selecting a single line sets _eLocalObject to the entity that contains it, and
 * the add, override, remove and move commands then edit getFeature() on that entity. Subclasses
 * supply the feature, the line list, the block and description types and the header label. After a
 * command the tree gets a fresh copy of getGGLines, expansion and selection are restored, and
 * refreshButtons and refreshMenus work out which commands fit the new selection. Overriding
 * replaces a guide or virtual generation line with a derived copy or an input aid call that keeps
 * its numbers, and removing a line derived from a guide or virtual one puts the matching
 * definition line back.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromVirtual;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementVirtual;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromGuideInputAidImpl;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromVirtualInputAidImpl;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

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
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A table with D-Lines
 */
public abstract class AbstractDxLineGGEditSection extends AbstractEditableTableSection {

	/**
	 * Specifies the copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, " + "2015" + ".   All rights reserved.\n" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * D Line Tree Viewer
	 */
	protected DxLineGGTreeViewer _trvViewer;

	/** Dialog Box */
	protected BlockBaseDxGLineDialog _dialog;

	/**
	 * Indexes into _pbButtons and _pbActions, one per command. handleButtonSelected, both refresh
	 * methods and the context menu all address a command by the same index, so both arrays need
	 * seven slots for the values 0 to 6.
	 */
	protected final static int _ADD_LINE = 0;
	protected final static int _OVERRIDE_LINE = 1;
	protected final static int _ADD_IACALL = 2;
	protected final static int _OVERRIDE_LINE_IA = 3;
	protected final static int _REMOVE = 4;
	protected final static int _UP = 5;
	protected final static int _DOWN = 6;
	/**
	 * Push buttons by command index, filled in createButtonsComposite; getButtonIndex maps a
	 * pressed widget back to its slot by identity.
	 */
	private Button[] _pbButtons = new Button[7];
	/**
	 * Context menu actions by the same index, filled in createContextMenus and enabled in
	 * refreshMenus by the same rules refreshButtons applies to the buttons.
	 */
	private IAction[] _pbActions = new IAction[7];

	/** Label Provider */
	protected PacbaseCallLabelProvider _labelProvider;

	/** Local entity */
	protected Entity _eLocalObject;

	/**
	 * The generation element
	 */
	protected PacBlockBaseGenerationElement _eGenerationElement;

	/**
	 * For menus actions
	 */
	protected ISelectionChangedListener _selectionChangedListener;

	/**
	 * Constructor
	 * 
	 * @param editorData The workshop page editor data
	 */
	public AbstractDxLineGGEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before synchronize. Because it is called from the constructor, a subclass override
		// runs before that subclass's own field initializers. This constructor leaves
		// _eLocalObject unset until handleTableSelectionChanged assigns it.
		setHeaderLabel();
		synchronize();
	}

	/**
	 * Constructor
	 * 
	 * @param editorData The workshop page editor data
	 * @param pacBlockBaseLine the line
	 * @param dialog the dialog
	 */
	public AbstractDxLineGGEditSection(PTEditorData editorData, PacDRLine pacBlockBaseLine, BlockBaseDxGLineDialog dialog) {
		super(editorData);
		// The given DR line is the container every command edits until a selection change moves
		// it. Sections embedded in a dialog this way cannot be collapsed.
		_eLocalObject = pacBlockBaseLine;
		_dialog = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor
	 * 
	 * @param editorData The workshop page editor data
	 * @param dcline the line
	 * @param dialog the dialog
	 */
	public AbstractDxLineGGEditSection(PTEditorData editorData, PacDCLine dcline, BlockBaseDxGLineDialog dialog) {
		super(editorData);
		// Same as the DR constructor, with the DC line as the starting container.
		_eLocalObject = dcline;
		_dialog = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Constructor
	 * 
	 * @param editorData The workshop page editor data
	 * @param dhline the line
	 * @param dialog the dialog
	 */
	public AbstractDxLineGGEditSection(PTEditorData editorData, PacDHLine dhline, BlockBaseDxGLineDialog dialog) {
		super(editorData);
		// Same as the DR constructor, with the DH line as the starting container.
		_eLocalObject = dhline;
		_dialog = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Synchronize the UI after changes
	 */
	@Override
	public void synchronize() {
		// Rereads the radical object from the editor data; handleTableSelectionChanged falls back
		// to it when a selected line sits directly in a block base.
		_eRadicalObject = _editorData.getRadicalObject();
	}

	/**
	 * Sets the header label
	 */
	abstract void setHeaderLabel();

	/**
	 * Create the specific controls if necessary
	 * 
	 * @param parent the parent Composite to create the controls after
	 */
	protected void createControlsAfter(Composite parent) {
	}

	/**
	 * Create the specific controls if necessary
	 * 
	 * @param parent the parent Composite to create the controls before
	 */
	protected void createControlsBefore(Composite parent) {
	}

	/**
	 * Create client of this section
	 */
	protected Composite createClient(Composite parent) {
		// Two columns: the tree on the left and the button column on the right. Controls added by
		// the before and after hooks take cells in the same grid.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// create specific controls before if necessary
		createControlsBefore(_mainComposite);

		// The tree allows multiple selection, but refreshButtons enables Remove, Up and Down only
		// for a single selected line.
		_trvViewer = new DxLineGGTreeViewer(_mainComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION, this, 100);
		_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		// The first input is the live feature value of the local object; later refreshes replace
		// it with the copy built by getInstances.
		EStructuralFeature feature = getFeature();
		if (feature != null) {
			_trvViewer.setInput(_eLocalObject.eGet(feature));
		}

		// trvViewer buttons
		createButtonsComposite(_mainComposite);

		// trvViewer Context menu
		createTableContextMenu(_trvViewer.getTree());

		// create specific controls after if necessary
		createControlsAfter(_mainComposite);
		createContextMenus(_mainComposite);
		
		// Ctrl combinations match only when Ctrl is the sole modifier, because stateMask is
		// compared for equality. Delete follows the Remove button's enablement, so the key cannot
		// remove what the button would refuse. F2 opens the cell editor on column 1.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL && _pbButtons[_REMOVE].isEnabled()) {
					// treat delete action
					handleRemoveItem();
				} else if (e.keyCode == SWT.F2) {
					// Handles F2 Key
					editItem(e); 
				}

			}
		});
		//Menus
		_trvViewer.addSelectionChangedListener(_selectionChangedListener = new ISelectionChangedListener() {

			// Kept in _selectionChangedListener. Every selection change recomputes the local
			// object and the enablement of buttons and menu actions.
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);

			}
		});
		
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	/**
	 * Creates the buttons & buttons Composite
	 */
	private void createButtonsComposite(Composite container) {
		// The button column fills the height of its grid cell.
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		// Buttons
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			// Loop index i equals the command constant, so each button lands in its matching slot.
			// Only Add and Add IA call can start enabled, and only on an editable page; every
			// other button waits for refreshButtons to judge a selection.
			if (i == _ADD_LINE) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			} else if (i == _ADD_IACALL) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON);
				button = _editorData.getWidgetFactory().createButton(composite, label, SWT.PUSH);
				if (!_editorData.isEditable()) {
					button.setEnabled(false);
				}
			} else if (i == _OVERRIDE_LINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);
			} else if (i == _OVERRIDE_LINE_IA) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_IA_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);
			} else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				button.setEnabled(false);
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				button.setEnabled(false);
			}

			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
			// Repeats the editable check for every slot. Each index from 0 to 6 matches a branch
			// above, so _pbButtons[i] is set by this point.
			if (!_editorData.isEditable()) {
				_pbButtons[i].setEnabled(false);
			}
		}
	}

	/**
	 * Enable or disable the client
	 */
	@Override
	protected void enableFields(boolean enable) {
		// Only the tree is toggled; the buttons keep their state, which refreshButtons governs.
		if (_trvViewer != null) {
			_trvViewer.getTree().setEnabled(enable);
		}
	}
	
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Only a single selection moves the local object. With no line or several lines selected,
		// the local object keeps its previous value and only the enablement is recomputed.
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		if (selectedObject != null) {
			EObject eContainer = ((EObject) selectedObject).eContainer();
			// A line held directly by a block base is edited through the radical object.
			if (eContainer instanceof PacBlockBase) {
				_eLocalObject = _eRadicalObject;
			}
			// A line inside a DR, DC or DH line makes that line the container for later commands.
			// Any other container leaves the local object unchanged.
			if (eContainer instanceof PacDRLine) {
				_eLocalObject = (Entity) eContainer;
			} else if (eContainer instanceof PacDCLine) {
				_eLocalObject = (Entity) eContainer;
			} else if (eContainer instanceof PacDHLine){
				_eLocalObject = (Entity) eContainer;
			}
		}
		refreshButtons();
		refreshMenus();
	}
	
	
	/**
	 * Gets the owner of the local object
	 */
	@Override
	public RadicalEntity getLocalObject() {
		// Returns the owning radical entity of the current container, so the result changes as the
		// selection moves between D lines.
		return _eLocalObject.getOwner();
	}
	
	/**
	 * get the block Type
	 * @return
	 */
	abstract protected String getBlockType();
	
	/**
	 * get the Description Line Type
	 * @return
	 */
	abstract protected String getDescriptionType();

	/**
	 * Refresh UI elements after a change
	 */
	@Override
	public void refresh() {
		// Skipped before createClient has run, after disposal, and while no container is known.
		if (_eLocalObject != null && _trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();
			// Expansion and selection are captured first because setInput with a new list rebuilds
			// the tree items. An empty saved selection is not reapplied.
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			getTreeViewer().setInput(getInstances(getFeature()));
			getTreeViewer().refresh();
			_trvViewer.setExpandedElements(expanded);
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
				refreshButtons();
				refreshMenus();
		}
	}

	/**
	 * 
	 * @param selection
	 */
	private void refresh(IStructuredSelection selection) {
		// Same as refresh() except that the caller's selection, usually the lines just added or
		// moved, replaces the saved one; a null selection is not applied. Unlike refresh(), this
		// does not require a known local object.
		if ((_trvViewer != null) && (!_trvViewer.getTree().isDisposed())) {
			//get all selected element in TreeViewer and set as expanded
			Object[] expanded = _trvViewer.getVisibleExpandedElements();
			//set the table viewer new Input
			_trvViewer.setInput(getInstances(getFeature()));
			//refresh the table
			_trvViewer.refresh();
			//expand node that was Visible
			_trvViewer.setExpandedElements(expanded);
				
			if (selection != null) {
				//set the selection
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Gets a copy of the GG lines
	 */
	protected Object getInstances(EStructuralFeature feature) {
		// Returns a new list holding the same line objects. The tree's input is therefore a
		// different list on every refresh, while its elements stay identical to the model's.
		EList<PacGLine> ggLines = new BasicEList<PacGLine>();
		ggLines.addAll(getGGLines());
		return ggLines;
	}


	/**
	 * get Collapse
	 * @return
	 */
	protected abstract boolean getCollapse();

	/**
	 * enable all buttons
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		// Null slots, possible before the controls exist, are skipped.
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// When fReadOnly is set, buttons are only ever disabled here.
			if (button != null && (!fReadOnly || !enabled)) {
				button.setEnabled(enabled);
			}
		}
	}
	/**
	 * refresh buttons
	 */
	public void refreshButtons() {
		PacGLine selectedObject = null;

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// Starts with every button disabled, then opens Add, Add IA call, Up, Down and Remove
		// before narrowing them by page state and selection. The two override buttons are reopened
		// only for a line that qualifies.
		enableAllButtons(false);
		_pbButtons[_ADD_LINE].setEnabled(true);
		_pbButtons[_ADD_IACALL].setEnabled(true);
		_pbButtons[_UP].setEnabled(true);
		_pbButtons[_DOWN].setEnabled(true);
		_pbButtons[_REMOVE].setEnabled(true);
		// Test if page is editable
		if (_editorData.isEditable()) {
			if (selection.size() == 1) {
				// The cast requires every tree element to be a PacGLine.
				selectedObject = (PacGLine)selection.getFirstElement();
				// Guide, virtual and derived lines cannot be moved. Other lines lose Up at the top
				// and Down at the bottom of the top-level tree items. Example: with 4 items and a
				// plain line at index 3, Up stays enabled and Down is disabled.
				if ((selectedObject instanceof PacAbstractGenerationElement) ||
						(selectedObject instanceof PacGenerationElementFromGuide) ||
						(selectedObject instanceof PacGenerationElementFromVirtual)) {
					_pbButtons[_UP].setEnabled(false);
					_pbButtons[_DOWN].setEnabled(false);
				}else {
					int itemCount = _trvViewer.getTree().getItemCount();
					// getSelectionIndex returns 0 when the line is not a top-level item, which
					// also disables Up.
					int selectedIndex = getSelectionIndex();
					if (selectedIndex <= 0) {
						_pbButtons[_UP].setEnabled(false);
					}
					if (selectedIndex >= itemCount - 1) {
						_pbButtons[_DOWN].setEnabled(false);
					}
				}
				
				// Override applies only to a guide or virtual generation line whose line type is
				// not blank.
				if (selectedObject instanceof PacAbstractGenerationElement) {
					PacAbstractGenerationElement age = (PacAbstractGenerationElement) selectedObject;
					if (age.getLineType().trim().length() != 0) {
						_pbButtons[_OVERRIDE_LINE].setEnabled(true);
						_pbButtons[_OVERRIDE_LINE_IA].setEnabled(true);
					}	
				}
				// Such lines come from the generation element definitions and cannot be removed
				// here; removing one of their overrides brings them back.
				if (selectedObject instanceof PacAbstractGenerationElement) {
					_pbButtons[_REMOVE].setEnabled(false);
				}
			}	else {
				// With no line or several lines selected, only the two add commands remain
				// enabled.
				_pbButtons[_UP].setEnabled(false);
				_pbButtons[_DOWN].setEnabled(false);
				_pbButtons[_REMOVE].setEnabled(false);
				
			}
		} else {
			enableAllButtons(false);
		}
	}
	/**
	 * Handles F2 Key: Edit the selected element to be able to change its value.
	 */
	private void editItem(KeyEvent e) {

		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
				
			// Opens the cell editor on column 1 of the single selected line; with no line or
			// several lines selected, F2 does nothing.
			_trvViewer.editElement(selectedObject, 1);
		}
	}

	/**
	 * get feature
	 * @return
	 */
	abstract protected EStructuralFeature getFeature();

	/**
	 * get tree viewer
	 */
	@Override
	public DxLineGGTreeViewer getTreeViewer() {
		return _trvViewer;
	}

	/**
	 * Gets called when a button is pressed
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for an unknown widget, which matches no branch, so the event
		// is ignored. Up moves by -1 and Down by +1.
		int buttonId = getButtonIndex(e.widget);
		int[] selectedLines = new int[1];
		if (buttonId == _ADD_LINE) {
			handleAddItem();
		} else if (buttonId == _ADD_IACALL) {
			handleIACallItem();
		} else if (buttonId == _OVERRIDE_LINE) {
			handleOverrideGGLine();
		} else if (buttonId == _OVERRIDE_LINE_IA) {
			handleIACallItemOverride();
		} else if (buttonId == _REMOVE) {
			handleRemoveItem();
		} else if (buttonId == _UP) {
			handleMoveItems(-1);
		} else if (buttonId == _DOWN) {
			handleMoveItems(1);
		}
	}

	/**
	 * Gets the index of a button
	 * 
	 * @param widget Concerned button
	 * @return
	 */
	private int getButtonIndex(Widget widget) {
		// Scans all slots by identity; the last match wins, and -1 means the widget is not one of
		// these buttons.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * return selection
	 */
	@Override
	public ISelection getSelection() {
		// Null until createClient has built the tree.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}

	/**
	 * Get the selected index
	 * 
	 * @return
	 */
	private int getSelectionIndex() {
		// The position counts only top-level tree items, matched with equals. Returns 0 when the
		// selection is not single or the element is not found, which callers cannot tell apart
		// from the first row.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		int selectedIndex = 0;
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			TreeItem[] items = _trvViewer.getTree().getItems();
			for (int i = 0; i < items.length; i++) {
				Object obj = items[i].getData();
				if (selectedObject.equals(obj)) {
					selectedIndex = i;
					return selectedIndex;
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * Get the selected object with the required java class
	 * 
	 * @param selection The selection
	 * @param searchClass The required class
	 * @return the required object
	 */
	private EObject getSelectedObject(IStructuredSelection selection, @SuppressWarnings("hiding") Class<?> searchClass) {
		// Walks from the first selected element up its eContainer chain and returns the first
		// object of the wanted class, possibly the element itself. Returns null for an empty
		// selection or when no ancestor matches. The first selected element must be an EObject.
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
	 * Get Internal Line Number ==> LineNumber*1000 + SubLineNumber
	 * 
	 * @param element PacBlockBaseGenerationElement
	 * @return
	 */
	protected int getInternalLineNumber(PacBlockBaseGenerationElement element) {
		return (element.getLineNumber() * 1000) + element.getSubLineNumber();
	}

	/**
	 * Command.
	 */
	public void handleIACallItem() {
		Shell shell = getControl().getShell();
		String type = PacInputAid.class.getSimpleName();
		PacInputAidTypeValues iaType = null;
		iaType = PacInputAidTypeValues._G_LITERAL;

		// The dialog is limited to G-type input aids and to a single choice.
		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, false, iaType);

		if (dialog.open() == Window.OK) {
			Collection<PacInputAidGLine> iaCalls = new ArrayList<PacInputAidGLine>();

			// get the selected call
			List<?> elements = dialog.getSelection();

			for (int i = 0; i < elements.size(); i++) {
				PTElement element = (PTElement) elements.get(i);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				// Loads the input aid model from the chosen element's document, using the editor's
				// paths.
				PacInputAid ia = (PacInputAid) PTResourceManager.loadResource(metaDocument, paths, null);
				PacInputAidGLine iagline = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
				iagline.setLineType("I"); //Call //$NON-NLS-1$
				// The call's data list gets one entry per description line whose type is not the C
				// literal.
				addIADescriptionData(ia, iagline);
				iagline.setPacInputAid(ia);
				iaCalls.add(iagline);
			}

			// Cancelling or choosing nothing changes nothing. Otherwise any open cell edit is
			// cancelled and the tree is refreshed with the new calls selected.
			if (iaCalls.size() > 0) {
				addCommand(iaCalls);
				IStructuredSelection selection = new StructuredSelection(iaCalls.toArray());

				if (_trvViewer.isCellEditorActive()) {
					_trvViewer.cancelEditing();
				}
				refresh(selection);
			}
		}
	}

	/**
	 * Command.
	 */
	public void handleIACallItemOverride() {
		Shell shell = getControl().getShell();
		String type = PacInputAid.class.getSimpleName();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Precondition: the single selection is a guide or virtual generation line with a
		// non-blank line type, which is the only case in which refreshButtons enables this
		// command.
		PacAbstractGenerationElement sourceLine =(PacAbstractGenerationElement)selection.getFirstElement();
		
		PacInputAidTypeValues iaType = null;
		iaType = PacInputAidTypeValues._G_LITERAL;

		SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, false, iaType);

		if (dialog.open() == Window.OK) {
			Collection<PacBlockBaseGenerationElement> iaCalls = new ArrayList<PacBlockBaseGenerationElement>();
			// The index is read before any change, so replacement number i is added at index + i.
			// Several choices would therefore stay in order at the place of the removed line.
			int index = getSelectionIndex();

			// get the selected call
			List<?> elements = dialog.getSelection();

			for (int i = 0; i < elements.size(); i++) {
				PTElement element = (PTElement) elements.get(i);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				PacInputAid ia = (PacInputAid) PTResourceManager.loadResource(metaDocument, paths, null);
				//Guide, virtuel
				Object o = null;
				// The replacement's class follows the source: a guide line gets a guide-derived
				// call and a virtual line a virtual-derived one. It copies the source's
				// description and numbers, and its line type is then forced to I, overwriting the
				// copied type.
				if (sourceLine instanceof PacGenerationElementGuide){
					o = PacbaseFactory.eINSTANCE.createPacGenElemFromGuideInputAid();
					((PacGenElemFromGuideInputAidImpl)o).setPacInputAid(ia);
					addIADescriptionData(ia, (PacGenElemFromGuideInputAidImpl)o);	
				}else if (sourceLine instanceof PacGenerationElementVirtual){
					o = PacbaseFactory.eINSTANCE.createPacGenElemFromVirtualInputAid();
					((PacGenElemFromVirtualInputAidImpl)o).setPacInputAid(ia);
					addIADescriptionData(ia, (PacGenElemFromVirtualInputAidImpl)o);	
				}
				((PacBlockBaseGenerationElement) o).setLineType(sourceLine.getLineType());
				((PacBlockBaseGenerationElement) o).setDescription(sourceLine.getDescription());
				((PacBlockBaseGenerationElement) o).setLineNumber(sourceLine.getLineNumber());
				((PacBlockBaseGenerationElement) o).setSubLineNumber(sourceLine.getSubLineNumber());
				((PacBlockBaseGenerationElement) o).setLineType("I"); //Call //$NON-NLS-1$
				((Collection)iaCalls).add(o);
				
				// update the UI
				EStructuralFeature feature = getFeature();
				if (feature != null) {
					// The selected line is removed once, before the first replacement is added. The
					// index comes from the tree before any change.
					if (i == 0) {
						removeCommand(_eLocalObject, feature, selection);
					}
					addCommand(_eLocalObject, feature, o, index + i);
					if (_trvViewer.isCellEditorActive()) {
						_trvViewer.cancelEditing();
					}
					// Refreshing inside the loop keeps the tree in step after each replacement.
					refresh();
				}
			}
		}
	}
	/**
	 * get IA description
	 * @param ia
	 * @param iagline
	 */
	private void addIADescriptionData(PacInputAid ia, PacInputAidGLine iagline) {
		// Fills the call's data list from the input aid, in the input aid's order. Each
		// description line whose type is not the C literal adds its symbolic parameter, or its
		// variable label when the parameter is blank. Example: a line with parameter A and a line
		// with a blank parameter and label L give data A, L.
		PacInputAidDescriptionLine line;
		Iterator i = ia.getDescriptionLines().iterator();

		while (i.hasNext()) {
			line = (PacInputAidDescriptionLine) i.next();
			if (!line.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				if (line.getSymbolicParameter().trim().length() == 0) {
					iagline.getData().add(line.getVariableLabel());
				} else {
					iagline.getData().add(line.getSymbolicParameter());
				}
			}
		}
	}
	/**
	 * get IA description when guide
	 * @param ia
	 * @param iagline
	 */
	private void addIADescriptionData(PacInputAid ia, PacGenElemFromGuideInputAidImpl iagline) {
		// Same rule as the PacInputAidGLine overload, filling a call derived from a guide line.
		PacInputAidDescriptionLine line;
		Iterator i = ia.getDescriptionLines().iterator();

		while (i.hasNext()) {
			line = (PacInputAidDescriptionLine) i.next();
			if (!line.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				if (line.getSymbolicParameter().trim().length() == 0) {
					iagline.getData().add(line.getVariableLabel());
				} else {
					iagline.getData().add(line.getSymbolicParameter());
				}
			}
		}
	}
	/**
	 * get IA description when virtual
	 * @param ia
	 * @param iagline
	 */
	private void addIADescriptionData(PacInputAid ia, PacGenElemFromVirtualInputAidImpl iagline) {
		// Same rule as the PacInputAidGLine overload, filling a call derived from a virtual line.
		PacInputAidDescriptionLine line;
		Iterator i = ia.getDescriptionLines().iterator();

		while (i.hasNext()) {
			line = (PacInputAidDescriptionLine) i.next();
			if (!line.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				if (line.getSymbolicParameter().trim().length() == 0) {
					iagline.getData().add(line.getVariableLabel());
				} else {
					iagline.getData().add(line.getSymbolicParameter());
				}
			}
		}
	}
	/**
	 * Add command
	 * 
	 * @param data
	 */
	private void addCommand(Object data){		
		// Inserts the data after the selected line when exactly one line is selected; otherwise it
		// appends through the overloads that take no index. A collection goes through the
		// collection overloads.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();


		EObject container = null;
		EStructuralFeature feature = null;
		EObject selectedObject = null;

		container = _eLocalObject;
		feature = getFeature();
		selectedObject = getSelectedObject(selection, PacGLine.class);

		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				// indexOf gives -1 when the selected line is not in this container's list, so the
				// insert falls back to index 0. A selection with no PacGLine ancestor also inserts
				// at 0.
				index = ((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			if (data instanceof Collection<?>) {
				addCommand(container, feature, (Collection) data, index);
			} else {
				addCommand(container, feature, data, index);
			}

		} else {
			if (data instanceof Collection<?>) {
				addCommand(container, feature, (Collection) data);

			} else {
				addCommand(container, feature, data);
			}
		}
	}

	/**
	 * Override GG line with selected line
	 */
	protected void handleOverrideGGLine() {
		// Replaces the selected guide or virtual line with a derived line of the matching kind
		// that keeps its type, description, line number and sub line number; the derived line
		// takes the original's place in the list.
		EStructuralFeature feature = getFeature();	
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Relies on refreshButtons: this command is enabled only for a single guide or virtual
		// line with a non-blank line type.
		PacAbstractGenerationElement sourceLine =(PacAbstractGenerationElement)selection.getFirstElement();
		/* Create 'Guide or Virtual' line */
		Object o = null;	
		if (sourceLine instanceof PacGenerationElementGuide){
			o = PacbaseFactory.eINSTANCE.createPacGenerationElementFromGuide();
		}else if (sourceLine instanceof PacGenerationElementVirtual){
			 o = PacbaseFactory.eINSTANCE.createPacGenerationElementFromVirtual();
		}
		((PacBlockBaseGenerationElement) o).setLineType(sourceLine.getLineType());
		((PacBlockBaseGenerationElement) o).setDescription(sourceLine.getDescription());
		((PacBlockBaseGenerationElement) o).setLineNumber(sourceLine.getLineNumber());
		((PacBlockBaseGenerationElement) o).setSubLineNumber(sourceLine.getSubLineNumber());
		getGenerationElementLines();	

		// update the UI

		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			// The insert index comes from getSelectionIndex, read after the remove command and
			// before the tree is refreshed.
			addCommand(_eLocalObject, feature, o, getSelectionIndex());
			refresh();

		}

	}

	/**
	 * Adds an item
	 */
	public void handleAddItem() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection current = (IStructuredSelection) _trvViewer.getSelection();
		// A selection of several lines counts as none, so the new line then goes to the top.
		EObject selectedObject = current.size() == 1 ? getSelectedObject(current, PacGLine.class) : null;
		int index = selectedObject == null ? -1 : ((List<?>) _eLocalObject.eGet(feature)).indexOf(selectedObject);
		PacGLine line = PacbaseFactory.eINSTANCE.createPacGLine();
		// New lines are plain PacGLine objects, so refreshButtons later lets them be moved and
		// removed.
		line.setLineType(" ");
		getGenerationElementLines();
		// Selecting nothing puts the new line at the top; otherwise it goes just after the
		// selected line.
		addCommand(_eLocalObject, feature, line, index + 1);
		IStructuredSelection selection = new StructuredSelection(line);
		// The new line is selected and revealed, and refresh(selection) then reapplies the same
		// selection to the rebuilt tree.
		_trvViewer.setSelection(selection, true);

		if (_trvViewer.isCellEditorActive()) {
			_trvViewer.cancelEditing();
		}	
		refresh(selection);
	}

	/**
	 * Remove selected items
	 */
	private void handleRemoveItem() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Position in the model list of the first selected line. Remove is enabled only for a
		// single selection, so this is the line being removed.
		int index = getGGLines().indexOf(selection.getFirstElement());
		int numberLine;
		Object o = null;
		// Removing a generation element derived from a guide or virtual line first inserts, at the
		// same index, the guide or virtual definition with the same line number. The original line
		// thus reappears where its override was.
		if (index >= 0 && getGGLines().get(index) instanceof PacBlockBaseGenerationElement) {
			numberLine = ((PacBlockBaseGenerationElement) getGGLines().get(index)).getLineNumber();

			if (getGGLines().get(index) instanceof PacGenerationElementFromVirtual) {
				o = PacbaseFactory.eINSTANCE.createPacGenerationElementVirtual();
			}
			if (getGGLines().get(index) instanceof PacGenerationElementFromGuide) {
				o = PacbaseFactory.eINSTANCE.createPacGenerationElementGuide();
			}
			PacAbstractGenerationElement recoverLine = recoverVirtorGuidLine((PacAbstractGenerationElement) o, numberLine);
			addCommand(_eLocalObject, feature, recoverLine, index);
		}

		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);

			refresh();
		}
	}

	/**
	 * Get 'Guide or Virtual' line 
	 * 
	 * @param recoverLine
	 * @param numberLine
	 * @return
	 */
	private PacAbstractGenerationElement recoverVirtorGuidLine(PacAbstractGenerationElement recoverLine, int numberLine) {
		// Picks the guide and virtual definitions for the current container. A block base uses
		// description type F; a DR, DH or DC line uses its owning block base's block type with
		// getDescriptionType(). Any other container yields an empty list, and the method then
		// returns null.
		List lsGuidAndVirt = new ArrayList();
		PacBlockBase pbb;
		if (_eLocalObject instanceof PacBlockBase) {
			lsGuidAndVirt = PacGenerationElementManager.getAllGUIDAndVIRTFor(PacTransformationBlockBaseType.transformBlockBaseType(( (PacBlockBase) _eLocalObject).getBlockType()),"F");   //$NON-NLS-1$
		} else if (_eLocalObject instanceof PacDRLine) {
			PacDRLine drLine = (PacDRLine) _eLocalObject;
			pbb = (PacBlockBase) drLine.getOwner();
			lsGuidAndVirt = PacGenerationElementManager.getAllGUIDAndVIRTFor(PacTransformationBlockBaseType.transformBlockBaseType(pbb.getBlockType()), getDescriptionType());
		} else if (_eLocalObject instanceof PacDHLine){
			PacDHLine dhLine = (PacDHLine) _eLocalObject;
			pbb = (PacBlockBase) dhLine.getOwner();
			lsGuidAndVirt = PacGenerationElementManager.getAllGUIDAndVIRTFor(PacTransformationBlockBaseType.transformBlockBaseType(pbb.getBlockType()), getDescriptionType());
		}else if (_eLocalObject instanceof PacDCLine) {
			PacDCLine dcLine = (PacDCLine) _eLocalObject;
			pbb = (PacBlockBase) dcLine.getOwner();
			lsGuidAndVirt = PacGenerationElementManager.getAllGUIDAndVIRTFor(PacTransformationBlockBaseType.transformBlockBaseType(pbb.getBlockType()), getDescriptionType());		
		}
		
		// Copies the first definition whose line number matches. Sub line numbers are not
		// compared, so when several definitions share a line number, the first in the list wins.
		for (Iterator it = lsGuidAndVirt.iterator(); it.hasNext();) {
			PacBlockBaseGenerationElement pge = (PacBlockBaseGenerationElement) it.next();
			if (pge.getLineNumber() == numberLine) {
				recoverLine.setLineType(pge.getLineType());
				recoverLine.setDescription(pge.getDescription());
				recoverLine.setLineNumber(pge.getLineNumber());
				recoverLine.setSubLineNumber(pge.getSubLineNumber());
				return recoverLine;
			}
		}
		return null;
	}

	/**
	 * Move the data of the table into the selected position (up or down)
	 * 
	 * @param iMove
	 */
	public void handleMoveItems(int iMove) {
		// The start index comes from the top-level tree items, and the target is clamped to the
		// model list. With 5 lines, moving index 4 down gives 5, clamped to 4; moving index 0 up
		// gives -1, clamped to 0.
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && selection.size() == 1) {

			index += iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);
			// The same selection is reapplied after the move, so the moved line stays selected.
			moveCommand(_eLocalObject, feature, selection, index);
			refresh(selection);
		}
	}

	/**
	 * Get the count
	 * 
	 * @return
	 */
	private int getItemCount() {
		int itemCount = 0;
		// Counts the live model list, not the tree's copy.
		List<?> items = (List<?>) _eLocalObject.eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}

	/**
	 * handle selected item
	 * 
	 * @param itemNumber
	 */
	abstract public void handleSelectedItem(int itemNumber);

	/**
	 * Get GGLines
	 * 
	 * @return
	 */
	abstract protected EList<PacGLine> getGGLines();

	/**
	 * Get All Generation Element
	 * 
	 * @return
	 */
	protected List<PacBlockBaseGenerationElement> getGenerationElementLines() {
		// Keeps only the generation elements of getGGLines, in list order, in a new list.
		List<PacBlockBaseGenerationElement> lines = new ArrayList<PacBlockBaseGenerationElement>();

		for (Iterator it = getGGLines().iterator(); it.hasNext();) {
			PacGLine gline = (PacGLine) it.next();
			if (gline instanceof PacBlockBaseGenerationElement) {
				lines.add((PacBlockBaseGenerationElement) gline);
			}
		}
		return lines;
	}

	/**
	 * Re-number the sub line numbers of the lines sharing the line number of the previous line
	 * 
	 * @param previousLine
	 */
	protected void reNumberLines(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement previousLine) {

		// Returns at once when the reference line is a line derived from a guide or virtual line,
		// or an input aid call line; a null reference also matches no branch and changes nothing.
		if (previousLine instanceof PacGenerationElementFromGuide || previousLine instanceof PacGenerationElementFromVirtual|| previousLine instanceof PacInputAidGLine) {
			return;
		}
		if (previousLine instanceof PacGenerationElementGuide || previousLine instanceof PacGenerationElementVirtual) {
			if (previousLine.getOwner() != null) {
				// Notifications on the owner are paused during the renumbering and resumed
				// afterwards, so these edits send no change events.
				previousLine.getOwner().eSetDeliver(false);
			}
			Iterator<PacBlockBaseGenerationElement> allLines = lines.iterator();
			int subLineNumber = 1;
			while (allLines.hasNext()) {
				PacBlockBaseGenerationElement pElement = allLines.next();

				if (pElement.getLineNumber() == previousLine.getLineNumber()) {
					if (!(pElement instanceof PacGenerationElementFromGuide) && !(pElement instanceof PacGenerationElementFromVirtual)) {
						pElement.setSubLineNumber(subLineNumber);
					}
					subLineNumber++;
				}
			}
			if (previousLine.getOwner() != null) {
				previousLine.getOwner().eSetDeliver(true);
			}
		}
		return;
	}



	/**
	 * Insertion method ==> the insertion will be after the line previous with the highest number
	 * 
	 * @param elementToInsert
	 * @return the insert position
	 */
	protected int getInsertionPosition(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement elementToInsert) {
		// Uses the move == 1 rule of the three-argument form.
		return getInsertionPosition(lines, elementToInsert, 1);
	}

	/**
	 * Insertion method ==> the insertion will be after the line previous with the highest number
	 * 
	 * @param elementToInsert
	 * @param move
	 * @return
	 */
	protected int getInsertionPosition(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement elementToInsert, int move) {

		// Scans every line and keeps the position set by the last line whose internal number is
		// below the inserted element's; the result is 0 when there is none. With move 1, a lower
		// line number puts the insert after that line and an equal one puts it before. With any
		// other move, the insert goes after that line unless its line number is higher. Example:
		// lines (10,0), (20,1), (20,2) and inserting (20,3) give 1, 1, 2, so the result is 2; with
		// move -1 the result is 3.
		Iterator<PacBlockBaseGenerationElement> gglines = lines.iterator();
		int index = 0;
		int currentLineNumber = 0;
		int addedLineNumber = getInternalLineNumber(elementToInsert);
		while (gglines.hasNext()) {
			PacBlockBaseGenerationElement currentLine = gglines.next();
			currentLineNumber = getInternalLineNumber(currentLine);
			if (currentLineNumber < addedLineNumber) {
				if (move == 1) {
					if (currentLine.getLineNumber() < elementToInsert.getLineNumber() ) {
						index = lines.indexOf(currentLine) + 1;
					} else {
						index = lines.indexOf(currentLine);
					}
				} else {
					if (currentLine.getLineNumber() > elementToInsert.getLineNumber() ) {
						index = lines.indexOf(currentLine);
					} else {
						index = lines.indexOf(currentLine) + 1;
					}
				}
			}
		}
		return index;
	}

	/**
	 * Insertion method ==> the insertion will be after the line previous with the highest number
	 * 
	 * @param elementToInsert
	 * @return
	 */
	protected int getInsertionPositionForCreation(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement elementToInsert) {

		Iterator<PacBlockBaseGenerationElement> gglines = lines.iterator();
		int index = 0;
		int currentLineNumber = 0;
		int addedLineNumber = getInternalLineNumber(elementToInsert);
		while (gglines.hasNext()) {
			PacBlockBaseGenerationElement currentLine = gglines.next();
			currentLineNumber = getInternalLineNumber(currentLine);
			if (currentLineNumber < addedLineNumber) {
					index = lines.indexOf(currentLine) + 1;
			}
		}
		return index;
	}

	/**
	 * print Trace
	 * 
	 * @param message
	 */
	private void printTrace(String message) {
		// Writes to standard output.
		System.out.println(message);
	}

	/**
	 * Print all lines
	 * 
	 * @param mess Informational message
	 */
	protected void printGGLines(String mess) {
		// Prints the message, then one entry per generation element with its line number, sub line
		// number and description.
		Iterator<PacBlockBaseGenerationElement> elements = getGenerationElementLines().iterator();
		printTrace(mess);
		while (elements.hasNext()) {
			PacBlockBaseGenerationElement element = elements.next();
			printTrace(element.getLineNumber() + " - " + element.getSubLineNumber() + " - " + element.getDescription());//$NON-NLS-1$//$NON-NLS-2$
		}
	}
	
	//Menus
	private void createContextMenus(Composite _mainComposite) {

		// Builds the seven menu actions into _pbActions at the same indexes as the buttons; each
		// action's run delegates to the same handler as its button.
		IAction actionAdd = new Action(PacbaseEditorLabel.getString(PTEditorLabel._ADD_BUTTON)) {

			@Override
			public void run() {
				super.run();
				handleAddItem();
			}

		};
		_pbActions[_ADD_LINE] = actionAdd;
		// Only the Add action checks editability here; Add IA call is left at its default state
		// until refreshMenus runs.
		if (!_editorData.isEditable())
			_pbActions[_ADD_LINE].setEnabled(false);

		IAction actionIA = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON)) {

			@Override
			public void run() {
				super.run();
				handleIACallItem();
			}

		};
		_pbActions[_ADD_IACALL] = actionIA;

		IAction actionOv = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_BUTTON)) {

			@Override
			public void run() {
				super.run();
				handleOverrideGGLine();
			}

		};
		_pbActions[_OVERRIDE_LINE] = actionOv;
		// Override, Override IA, Remove, Up and Down start disabled until refreshMenus sees a
		// selection.
		_pbActions[_OVERRIDE_LINE].setEnabled(false);

		IAction actionOvIa = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_IA_BUTTON)) {

			@Override
			public void run() {
				super.run();
				handleIACallItemOverride();
			}

		};
		_pbActions[_OVERRIDE_LINE_IA] = actionOvIa;
		_pbActions[_OVERRIDE_LINE_IA].setEnabled(false);

		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {

			@Override
			public void run() {
				super.run();
				handleRemoveItem();
			}

		};
		_pbActions[_REMOVE] = actionR;
		_pbActions[_REMOVE].setEnabled(false);

		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {

			@Override
			public void run() {
				super.run();
				handleMoveItems(-1);
			}

		};
		_pbActions[_UP] = actionU;
		_pbActions[_UP].setEnabled(false);

		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {

			@Override
			public void run() {
				super.run();
				handleMoveItems(1);
			}

		};
		_pbActions[_DOWN] = actionD;
		_pbActions[_DOWN].setEnabled(false);


	}
	
	private void refreshMenus() {
		PacGLine selectedObject = null;

		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

		// Applies to the menu actions the same rules that refreshButtons applies to the buttons,
		// so the context menu and the button column agree for any selection.
		enableAllActions(false);
		_pbActions[_ADD_LINE].setEnabled(true);
		_pbActions[_ADD_IACALL].setEnabled(true);
		_pbActions[_UP].setEnabled(true);
		_pbActions[_DOWN].setEnabled(true);
		_pbActions[_REMOVE].setEnabled(true);
		// Test if page is editable
		if (_editorData.isEditable()) {
			if (selection.size() == 1) {
				selectedObject = (PacGLine)selection.getFirstElement();
				if ((selectedObject instanceof PacAbstractGenerationElement) ||
						(selectedObject instanceof PacGenerationElementFromGuide) ||
						(selectedObject instanceof PacGenerationElementFromVirtual)) {
					_pbActions[_UP].setEnabled(false);
					_pbActions[_DOWN].setEnabled(false);
				}else {
					int itemCount = _trvViewer.getTree().getItemCount();
					int selectedIndex = getSelectionIndex();
					if (selectedIndex <= 0) {
						_pbActions[_UP].setEnabled(false);
					}
					if (selectedIndex >= itemCount - 1) {
						_pbActions[_DOWN].setEnabled(false);
					}
				}
				
				if (selectedObject instanceof PacAbstractGenerationElement) {
					PacAbstractGenerationElement age = (PacAbstractGenerationElement) selectedObject;
					if (age.getLineType().trim().length() != 0) {
						_pbActions[_OVERRIDE_LINE].setEnabled(true);
						_pbActions[_OVERRIDE_LINE_IA].setEnabled(true);
					}	
				}
				if (selectedObject instanceof PacAbstractGenerationElement) {
					_pbActions[_REMOVE].setEnabled(false);
				}
			}	else {
				_pbActions[_UP].setEnabled(false);
				_pbActions[_DOWN].setEnabled(false);
				_pbActions[_REMOVE].setEnabled(false);
			}
		} else {
			enableAllActions(false);
		}
	}

	/**
	 * Like enableAllButtons: under fReadOnly, actions can be disabled here but not enabled, and
	 * null slots from before createContextMenus are skipped.
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			// When fReadOnly is set, actions are only ever disabled here.
			if (action != null && (!fReadOnly || !enabled)) {
				action.setEnabled(enabled);
			}
		}
	}
	
	@Override
	protected void addSpecificItems(IMenuManager menu) {
		// The context menu's specific items are the entity items only.
		addSpecificEntitiesItem(menu);
	}

	
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// Adds the seven actions in index order between two separators. They are the same objects
		// refreshMenus enables, so the menu reflects the current selection.
		menu.add(new Separator());

		menu.add(_pbActions[_ADD_LINE]);
		menu.add(_pbActions[_ADD_IACALL]);
		menu.add(_pbActions[_OVERRIDE_LINE]);
		menu.add(_pbActions[_OVERRIDE_LINE_IA]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}

}
