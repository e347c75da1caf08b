package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * A Section to represent the DC line elements of a Block base
 *
 */
public class DCLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {
    public static final String copyright = "Licensed Materials - Property of IBM\n"
            + "5725-H03\n"
            + "(C) Copyright IBM Corp. 2010, 2018  All rights reserved.\n"
            + "US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    /**
     * Shared indices into _pbButtons and _pbActions. _EDIT_COMMENT (4) exists only as a menu
     * action, because there are 4 buttons.
     */
    private static int _ADD_DCLINE = 0;
    private static int _REMOVE = 1;
    private static int _UP = 2;
    private static int _DOWN = 3;
    private static int _EDIT_COMMENT = 4;

    private DCLineTreeViewer _trvViewer;
    /**
     * Holds indices 0..3. Slots are filled in createButtonsComposite.
     */
    private Button[] _pbButtons = new Button[4];
    private IAction[] _pbActions = new IAction[5];

    // Local association
    private PacBlockBase _eLocalObject;

    /** Dialog used to edit the comment of a DC line. */
    BlockBaseDxGLineDialog dialog = null;

    /**
     * Constructor
     * 
     * @param editorData
     */
    public DCLineTableSection(PTEditorData editorData) {
        super(editorData);
        // Sets _eLocalObject from the radical object before any UI exists. addItem relies on it
        // when nothing has been selected yet.
        synchronize();
        setCollapsable(false);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_TABLE_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DCLINE_TABLE_SECTION_DESCRIPTION));
    }

    @Override
    protected void addSpecificEntitiesItem(IMenuManager menu) {
        menu.add(new Separator());
        // Relies on createContextMenus having filled _pbActions; every slot is used here.
        menu.add(_pbActions[_ADD_DCLINE]);
        menu.add(_pbActions[_REMOVE]);
        menu.add(_pbActions[_UP]);
        menu.add(_pbActions[_DOWN]);
        menu.add(_pbActions[_EDIT_COMMENT]);
        menu.add(new Separator());
    }

    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);

        // The order of the table and the buttons depends on the button preference
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 2;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);

            // Buttons after the table
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
                // Table
                _trvViewer = new DCLineTreeViewer(_mainComposite,
                        SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
                // Buttons
                createButtonsComposite(_mainComposite);
            }

            // Buttons before the table
            if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
                // Buttons
                createButtonsComposite(_mainComposite);
                // Table
                _trvViewer = new DCLineTreeViewer(_mainComposite,
                        SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
            }
        }

        // Buttons above the table
        if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            gridLayout.verticalSpacing = 7;
            gridLayout.horizontalSpacing = 6;
            _mainComposite.setLayout(gridLayout);
            // Buttons
            createButtonsComposite(_mainComposite);

            // Table
            _trvViewer = new DCLineTreeViewer(_mainComposite,
                    SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
        }

        // Column widths are recomputed whenever a node opens or closes, because the visible rows
        // change.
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
                // Exact comparison: Ctrl combined with another modifier is not routed to the Ctrl
                // handler. Delete removes items whenever the state is not Ctrl alone.
                if (e.stateMask == SWT.CTRL) {
                    handleCtrlKeyPressed(e);
                } else if (e.keyCode == SWT.DEL) {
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
                handleTreeDoubleClick(event);
            }
        });

        // Context menu on treeviewer
        createTableContextMenu(_trvViewer.getTree());
        // Context menu on buttons
        createContextMenus(_mainComposite);

        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create the buttons composite
     * 
     * @param container
     */
    private void createButtonsComposite(Composite container) {
        Composite composite = fWf.createComposite(container);
        GridData gridData = null;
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

            // With 4 buttons this gives 6 columns, so all the buttons go on a single row above the
            // table.
            gridLayout.numColumns = _pbButtons.length + 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 3;
            composite.setLayout(gridLayout);
        }

        // Create max button
        createMaxButton(composite);
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = null;
            if (i == _ADD_DCLINE) {
                String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DCLINE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _REMOVE) {
                String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            } else if (i == _UP) {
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
                _pbButtons[i] = button;
            }
        }
    }

    /**
     * Create the context menus
     * 
     * @param _mainComposite
     */
    private void createContextMenus(Composite _mainComposite) {
        IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DCLINE_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addItem(_ADD_DCLINE);
            }
        };
        _pbActions[_ADD_DCLINE] = action;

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

        IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
            @Override
            public void run() {
                super.run();
                editComment();
            }
        };
        _pbActions[_EDIT_COMMENT] = actionC;

    }

    protected void editComment() {

        Shell shell = getControl().getShell();
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();

            if (selectedObject instanceof PacDCLine) {
                PacDCLine dline = (PacDCLine) selectedObject;

                // The open dialog is kept in the field so refresh(boolean) can forward refreshes
                // to it. It is cleared once open() returns.
                dialog = new BlockBaseDxGLineDialog(shell, this, dline);
                dialog.open();
                dialog = null;

                // Close the cell editor
                if (_trvViewer.isCellEditorActive()) {
                    _trvViewer.cancelEditing();
                }
                refresh();
            }
        }

    }

    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        int buttonId = getButtonIndex(e.widget);
        if (buttonId == _ADD_DCLINE) {
            addItem(_ADD_DCLINE);
        } else if (buttonId == _REMOVE) {
            removeItem();
        } else if (buttonId == _UP) {
            moveItem(-1);
        } else if (buttonId == _DOWN) {
            moveItem(1);
        }
    }

    /**
     * Handle a selection changed event on the table viewer.
     * 
     * @param e
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {

        // Set local object
        _eLocalObject = (PacBlockBase) _eRadicalObject;
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        EObject selectedObject = (EObject) selection.getFirstElement();
        if (selectedObject != null) {
            EObject eContainer = selectedObject.eContainer();
            // A nested element's container is not a PacBlockBase. In that case the local object
            // stays the radical object.
            if (eContainer instanceof PacBlockBase) {
                _eLocalObject = (PacBlockBase) eContainer;
            }
        }
        refreshButtons();
        refreshMenus();
    }

    /**
     * Manage the double click event over the table elements
     * @param event
     */
    private void handleTreeDoubleClick(MouseEvent event) {
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        Object object = selection.getFirstElement();
        if (object instanceof PacDCLine) {
            PacDCLine dcline = (PacDCLine) object;
            // Each reference that is set opens its own editor, so one double-click can open up to
            // three editors.
            if (dcline.getSegment() != null) {
                openEditor(dcline.getSegment());
            }
            if (dcline.getChild() != null) {
                openEditor(dcline.getChild());
            }
            if (dcline.getFromSegment() != null) {
                openEditor(dcline.getFromSegment());
            }
        }

    }

    /**
     * Add a new DC line
     * 
     * @param buttonOrActionId
     */
    private void addItem(int buttonOrActionId) {
        getControl().getShell();
        Collection<Entity> addedItems = new ArrayList<Entity>();

        if (buttonOrActionId == _ADD_DCLINE) {
            PacDCLine dcLine = PacbaseFactory.eINSTANCE.createPacDCLine();
            // The new DC line is pre-filled with the generation elements returned for the block
            // type. _eLocalObject must be set; the constructor's synchronize() sets it for a
            // PacBlockBase.
            Collection glines = PacGenerationElementManager.getNewGUIDAndVIRTFor(_eLocalObject.getBlockType(), "S");
            Iterator it = glines.iterator();
            while (it.hasNext()) {
                PacBlockBaseGenerationElement line = (PacBlockBaseGenerationElement) it.next();
                dcLine.getGGLines().add(line);
            }
            addedItems.add(dcLine);
        }

        // Nothing is added for any id other than _ADD_DCLINE.
        if (addedItems.size() > 0) {
            // Add item within command
            addCommand(buttonOrActionId, addedItems);
            // Register selection for future reuse (after refresh)
            IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
            // Selects the new line and expands it one level after the refresh.
            refresh(selection);
        }

    }

    /**
     * Move the selected DC line up (iMove = -1) 
     * or down (iMove = 1).
     * @param iMove
     */
    private void moveItem(int iMove) {

        // Get current selection index
        int index = getSelectionIndex();

        // Get feature
        EStructuralFeature feature = getFeature();
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Check selection and index (a min/max value has to be specified)
        if (feature != null && selection.size() == 1) {
            // The target index is clamped to 0..itemCount-1, so a move past either end keeps the
            // item where it is. With 3 items and index 2, moving down gives 3, which is clamped
            // back to 2.
            index = index + iMove;
            index = Math.max(0, index);
            index = Math.min(getItemCount() - 1, index);
            // Execute move command
            moveCommand(getEObject(), feature, selection, index);
            // Register selection for future reuse (after refresh)
            refresh(selection);
        }
    }

    /**
     * Remove selected elements
     * 
     */
    private void removeItem() {
        EObject eObject = getEObject();
        // The feature is null unless the selection starts with a PacDCLine. In that case nothing
        // is removed.
        EStructuralFeature feature = getFeature(eObject);
        if (eObject != null && feature != null) {
            // remove item from table
            removeCommand(eObject, feature, _trvViewer.getSelection());
            // Refresh
            refresh(null);
        }
    }

    /**
     * @return the eObject owning the feature changed 
     * = the owner of the current selected items.
     */
    protected EObject getEObject() {
        EObject eObject = null;
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        // Only the first element is checked, so a mixed multiple selection still returns the block
        // base. An empty selection or a non-PacDCLine first element gives null.
        if (!selection.isEmpty()) {
            if (selection.getFirstElement() instanceof PacDCLine) {
                // Selected items are PacDCLines. Corresponding owner is PacBlockBase.
                eObject = _eLocalObject;
            }
        }
        return eObject;
    }

    /**
     * @return the number of items present in the element.
     */
    private int getItemCount() {
        int itemCount = 0;
        // When the first selected element is not a PacDCLine, getEObject() returns null and the
        // count is 0.
        EObject eObject = getEObject();
        if (eObject != null) {
            List<?> items = (List<?>) eObject.eGet(getFeature());
            itemCount = items.size();
        }
        return itemCount;
    }

    /**
     * Refresh the viewer and the button states.
     * This method must be used only for full refresh to keep the expansion state.
     */
    @Override
    public void refresh() {
        // If table is not displayed, nothing has to be done
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

            // backup the current selection and expansion state
            ISelection selection = _trvViewer.getSelection();
            Object[] expanded = _trvViewer.getVisibleExpandedElements();

            List<PacDCLine> dcLines = ((PacBlockBase) _eRadicalObject).getDCLines();
            // setInput rebuilds the tree. That is why the expansion and selection are captured
            // before and restored after.
            _trvViewer.setInput(dcLines);

            // Restore the expansion state
            _trvViewer.setExpandedElements(expanded);
            _trvViewer.adaptSizeToColumnWidths();

            // Restore the selection (not empty)...
            if (selection != null && !selection.isEmpty()) {
                _trvViewer.setSelection(selection);
            }

            // Refresh button state
            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * Refresh the viewer and the button states.
     * The selected elements passed are expanded one level and selected again;
     * without a selection, the previous expansion state is restored.
     * 
     * @param selection
     */
    private void refresh(IStructuredSelection selection) {
        // If table is not displayed, nothing has to be done
        if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
            Object[] expanded = _trvViewer.getVisibleExpandedElements();

            // Refresh the viewer
            _trvViewer.refresh();

            // New or moved elements are expanded one level instead of restoring the previous
            // expansion state.
            if (selection != null && selection.size() > 0) {
                Iterator<?> iterator = selection.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    _trvViewer.expandToLevel(object, 1);
                }
            } else {
                _trvViewer.setExpandedElements(expanded);
            }

            // Restore the selection
            if (selection != null) {
                _trvViewer.setSelection(selection);
            }
            // Refresh button state
            refreshButtons();
            refreshMenus();
        }
    }

    /**
     * @return the index of the selected component in the owner list.
     * Selected object is supposed to be in the table.
     */
    private int getSelectionIndex() {
        int index = 0;
        // Get current selection index
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        if (selection.size() == 1) {
            EObject selectedObject = (EObject) selection.getFirstElement();
            List<?> components = (List<?>) _eLocalObject.eGet(getFeature(_eLocalObject));
            // Returns -1 when the selected element is not directly in the DC line list, for
            // example a nested child. Returns 0 when the selection is not exactly one element.
            index = components.indexOf(selectedObject);
        }
        return index;
    }

    /**
     * Retrieves, from a selection, an element with the searched class
     * 
     * @param selection
     * @param searchClass
     * @return
     */
    private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {
        EObject selectedObject = (EObject) selection.getFirstElement();
        // Climbs the eContainer chain from the first selected element. Returns null for an empty
        // selection or when no ancestor is an instance of searchClass.
        while (selectedObject != null) {
            if (searchClass.isInstance(selectedObject)) {
                return selectedObject;
            }
            selectedObject = selectedObject.eContainer();
        }
        return null;
    }

    //---- Management of buttons

    /**
     * Refresh the state of the button according to the current selection. 
     */
    private void refreshButtons() {

        // Search current selection
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Disable all buttons (will be enable according to selection)
        enableAllButtons(false);

        // A non-editable entity leaves every button disabled.
        if (!_editorData.isEditable()) {
            // Entity is not editable: none of the operations is allowed.
            return;
        }

        // No selection: only add is possible.
        if (selection.size() == 0) {
            // Nothing selected => add button enabled
            _pbButtons[_ADD_DCLINE].setEnabled(true);

        } else if (selection.size() == 1) {
            // Single item selected => all button enabled except some depends
            // on index: move up disabled if selection is first item, move down disabled if last item...
            // Add button enabled, move up/move down not always available
            _pbButtons[_ADD_DCLINE].setEnabled(true);

            // Check if move up button has to be enabled or not
            if (getSelectionIndex() > 0) {
                _pbButtons[_UP].setEnabled(true);
            }
            // Check if move down button has to be enabled or not
            if (getSelectionIndex() < getItemCount() - 1) {
                _pbButtons[_DOWN].setEnabled(true);
            }
            // Remove button always available in this case.
            _pbButtons[_REMOVE].setEnabled(true);

        } else if (selection.size() > 1) {
            // Multiple items selected => only the remove button is available
            _pbButtons[_REMOVE].setEnabled(true);

        }
    }

    /**
     * Refresh the context menus depending the selection 
     */
    private void refreshMenus() {
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Disable all actions (will be enable according to selection)
        enableAllActions(false);

        if (!_editorData.isEditable()) {
            // Entity is not editable: none of the operations is allowed.
            return;
        }

        if (selection.size() == 0) {
            // Nothing selected => add button enabled
            _pbActions[_ADD_DCLINE].setEnabled(true);
            // Edit comment action is disabled if nothing is selected
            _pbActions[_EDIT_COMMENT].setEnabled(false);

        } else if (selection.size() == 1) {
            // Single item selected => all button enabled except some depends
            // on index: move up disabled if selection is first item, move down disabled if last item...
            // Add button enabled, move up/move down not always available
            _pbActions[_ADD_DCLINE].setEnabled(true);
            // Edit comment action is enabled for a single selection
            _pbActions[_EDIT_COMMENT].setEnabled(true);
            // Check if move up button has to be enabled or not
            if (getSelectionIndex() > 0) {
                _pbActions[_UP].setEnabled(true);
            }

            // Check if move down button has to be enabled or not
            if (getSelectionIndex() < getItemCount() - 1) {
                _pbActions[_DOWN].setEnabled(true);
            }

            // Remove button always available in this case.
            _pbActions[_REMOVE].setEnabled(true);

        } else if (selection.size() > 1) {
            // Multiple items selected => only the remove button is available
            _pbActions[_REMOVE].setEnabled(true);
            // Edit comment action is disabled for a multiple selection
            _pbActions[_EDIT_COMMENT].setEnabled(false);
        }
    }

    /**
     * Synchronize local object with radical entity.
     */
    @Override
    public void synchronize() {
        super.synchronize();
        // A radical object that is not a PacBlockBase leaves _eLocalObject unchanged.
        if (_eRadicalObject instanceof PacBlockBase) {
            _eLocalObject = (PacBlockBase) _eRadicalObject;
        }
    }

    /**
     * Enable or disable all buttons
     * 
     * @param enabled
     */
    private void enableAllButtons(boolean enabled) {
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = _pbButtons[i];
            // When fReadOnly is set, states are not changed here. The later setEnabled(true) calls
            // in refreshButtons still run.
            if (button != null && !fReadOnly) {
                button.setEnabled(enabled);
            }
        }
    }

    /**
     * Enable or disable all actions
     * 
     * @param enabled
     */
    private void enableAllActions(boolean enabled) {
        for (int i = 0; i < _pbActions.length; i++) {
            IAction action = _pbActions[i];
            // Same fReadOnly rule as enableAllButtons.
            if (action != null && !fReadOnly) {
                action.setEnabled(enabled);
            }
        }
    }

    /**
     * Returns the index of the specified button
     * 
     * @param widget
     * @return
     */
    private int getButtonIndex(Widget widget) {
        // -1 for any widget that is not one of the four buttons, for example the max button.
        // handleButtonSelected then does nothing.
        int buttonIndex = -1;
        for (int i = 0; i < _pbButtons.length; i++) {
            if (_pbButtons[i] == widget) {
                buttonIndex = i;
            }
        }
        return buttonIndex;
    }

    /**
     * @return the EStructuralFeature representing the DC lines.
     */
    private EStructuralFeature getFeature(EObject parent) {
        EStructuralFeature feature = null;

        // PacBlockBase: PacbasePackage.PAC_BLOCK_BASE_DCLines
        if (parent instanceof PacBlockBase) {
            feature = PacbasePackage.eINSTANCE.getPacBlockBase_DCLines();

        }
        return feature;
    }

    /**
     * Manage an ADD command. The object added can be a single element or a collection of element.
     * The context menu or the context button is used to define the object type to add.
     * 
     * @param buttonId identifies the object type to add
     * @param addedObject single item or collection of items to add
     */
    private void addCommand(int buttonId, Object addedObject) {

        // Search current selection
        IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

        // Get feature and owner (parent)
        EObject container = null;
        EStructuralFeature feature = null;

        // Get element containing the object to add and currently selected
        EObject selectedObject = null;

        // Initialize feature and selected object according the type of object
        if (buttonId == _ADD_DCLINE) {
            // Lines are always added to the radical object, not to _eLocalObject.
            container = _eRadicalObject;
            feature = PacbasePackage.eINSTANCE.getPacBlockBase_DCLines();
            // The selected element may be nested under a DC line. Walking up the containers
            // resolves it to the DC line, or to null when there is none.
            selectedObject = getSelectedObject(selection, PacDCLine.class);

        }

        // Single selection: insert after the selected item
        if (selection.size() == 1) {
            // Index 0 is default value (if no object of the type is selected)
            int index = 0;
            // Get current index of the selected item (if any) and increment
            if (selectedObject != null) {
                // The new line goes right after the selected DC line. If the line at index 1 is
                // selected, the new one is inserted at 2. If the selected object is not in the
                // radical object's list, indexOf gives -1, so the line is inserted at 0.
                index = ((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1;
            }
            // Call the addCommand
            if (addedObject instanceof Collection<?>) {
                addCommand(container, feature, (Collection<?>) addedObject, index);
            } else {
                addCommand(container, feature, addedObject, index);
            }
        } else {
            // Add command without index (i.e. at the end)
            if (addedObject instanceof Collection<?>) {
                addCommand(container, feature, (Collection<?>) addedObject);
            } else {
                addCommand(container, feature, addedObject);
            }
        }
    }

    protected EStructuralFeature getFeature() {

        // PacBlockBase: PacbasePackage.PAC_BLOCK_BASE_DCLines
        EStructuralFeature feature = null;
        // Based on the radical object, unlike getFeature(EObject), which uses the given parent.
        if (_eRadicalObject instanceof PacBlockBase) {
            feature = PacbasePackage.eINSTANCE.getPacBlockBase_DCLines();
        }
        return feature;
    }

    @Override
    public RadicalEntity getLocalObject() {
        return _eLocalObject;
    }

    @Override
    protected Entity getPasteDestination() {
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
        // Null until createClient has built the viewer.
        return _trvViewer == null ? null : _trvViewer.getSelection();
    }

    @Override
    public void setSelection(ISelection selection, boolean reveal) {
        _trvViewer.setSelection(selection);
    }

    @Override
    public void linkActivated(Control linkLabel) {

        // The link's data becomes the selection and is also expanded.
        IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
        _trvViewer.setSelection(selection);
        _trvViewer.setExpandedElements(selection.toArray());
    }

    public void linkEntered(Control control) {
    }

    public void linkExited(Control control) {
    }

    public void reselect() {
    }

    /**
     * This method fills the GUI elements with object elements.
     * Call this method when you are sure that the UI 
     * should be initialized only once.
     *
     * In case of the section containing a TreeViewer, 
     * if the init (or reinit) of the UI is needed,
     * the TreeViewer expansion states should also be refreshed
     * (using the method refresh()).
     * 
     * @param forceInput if true, the methods forces the update of the input of the element
     * @see #refresh()
     */
    @Override
    public void refresh(boolean forceInput) {
        super.refresh(forceInput);
        ((AbstractDxTreeViewer) getTreeViewer()).refreshDialog(forceInput);
        // Only an open comment dialog is refreshed.
        if (dialog != null) {
            dialog.refresh(forceInput);
        }
    }
}
