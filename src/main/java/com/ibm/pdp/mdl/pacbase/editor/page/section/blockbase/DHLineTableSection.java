/*
 * Shows the DH lines of a block base in an editor section as a tree, with buttons and context-menu
 * actions to add, remove, move and comment on them. The constructor synchronizes first so that
 * _eLocalObject holds the edited PacBlockBase before any widget exists. createClient then builds
 * the tree and buttons in the order the button-position preference requires and wires the
 * listeners. Every user action goes through addItem, removeItem, moveItem or editComment, which
 * issue the inherited commands against the DH lines feature and then refresh the tree.
 * refreshButtons and refreshMenus then re-enable controls from the current selection's size and
 * position.
 */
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
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDxLineLabelProvider;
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
 * BlockBase dh line table section
 * 
 */
public class DHLineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

  /**
   * Copyright
   */
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n"
      + "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";
  // ADD_DHLINE button id
  private static int _ADD_DHLINE = 0;
  // Remove button id
  private static int _REMOVE = 1;
  // Up button id
  private static int _UP = 2;
  // Down button id
  private static int _DOWN = 3;
  // Edit comment action id
  private static int _EDIT_COMMENT = 4;
  // Tree viewer
  private DHLineTreeViewer _trvViewer;
  // Buttons
  private Button[] _pbButtons = new Button[4];
  // Context menu actions
  private IAction[] _pbActions = new IAction[5];
  // Local PacBlockBase
  private PacBlockBase _eLocalObject;
  // Label provider
  private BlockBaseDxLineLabelProvider _labelProvider;

  /**
   * Set just before the comment dialog's open() call and cleared once it returns, so
   * refresh(boolean) forwards model refreshes to the dialog only while it exists.
   */
  BlockBaseDxGLineDialog dialog = null;

  /**
   * Constructor
   * 
   * @param editorData
   *          : editor data
   */
  public DHLineTableSection(PTEditorData editorData) {
    // synchronize sets _eLocalObject from the radical object, so addItem can read the block type
    // even when no line has been selected yet.
    super(editorData);

    // Synchronize before UI creation
    synchronize();

    // Set section not collapsable
    setCollapsable(false);

    // Header
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_TABLE_SECTION_HEADER));
    // Description
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DHLINE_TABLE_SECTION_DESCRIPTION));
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#addSpecificEntitiesItem()
   */
  protected void addSpecificEntitiesItem(IMenuManager menu) {
    // Specific items
    menu.add(new Separator());
    // Entries are read from _pbActions by id, so createContextMenus must have filled the array
    // before this menu is built.
    menu.add(_pbActions[_ADD_DHLINE]);
    menu.add(_pbActions[_REMOVE]);
    menu.add(_pbActions[_UP]);
    menu.add(_pbActions[_DOWN]);
    menu.add(_pbActions[_EDIT_COMMENT]);
    menu.add(new Separator());
  }

  /**
   * Create the section client : tree viewer and buttons placed according to the button preference
   */
  protected Composite createClient(Composite parent) {
    // Section main composite
    _mainComposite = fWf.createComposite(parent);

    // Right and left positions share a two-column grid, and GridLayout places children in creation
    // order, so the order in which the tree and the buttons are created decides which side the
    // buttons appear on.
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {

      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
        _trvViewer = new DHLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
        createButtonsComposite(_mainComposite);
      }

      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
        createButtonsComposite(_mainComposite);
        _trvViewer = new DHLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
      }
    }
    // The top position uses a single column, so the button row created first sits above the tree.
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {

      // Main layout
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      createButtonsComposite(_mainComposite);
      _trvViewer = new DHLineTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 400);
    }

    // Listeners
    // TreeListener
    _trvViewer.getTree().addTreeListener(new TreeListener() {
      public void treeCollapsed(TreeEvent e) {
        // Columns are repacked on both collapse and expand, so widths follow the rows that are now
        // visible.
        _trvViewer.packTreeColumns();
      }

      public void treeExpanded(TreeEvent e) {
        _trvViewer.packTreeColumns();
      }
    });
    // KeyListener
    _trvViewer.getTree().addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // The state mask must equal CTRL exactly, so Ctrl combined with another modifier falls
        // through to the else branch, where a Delete key with any other modifier state still
        // removes the selection.
        if (e.stateMask == SWT.CTRL) {
          handleCtrlKeyPressed(e);
        } else {
          if (e.keyCode == SWT.DEL) {
            removeItem();
          }
        }
      }
    });
    // Selection change listeners
    _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        handleTableSelectionChanged(event);
      }
    });
    // Mouse Listener
    _trvViewer.getTree().addMouseListener(new MouseListener() {
      public void mouseUp(MouseEvent event) {
      }

      public void mouseDown(MouseEvent event) {
      }

      public void mouseDoubleClick(MouseEvent event) {
        // A double-click opens an editor for each entity the line references.
        handleTreeDoubleClick(event);
      }
    });

    // Tree context menu
    createTableContextMenu(_trvViewer.getTree());

    // Internal context menus
    createContextMenus(_mainComposite);

    // Paint borders
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Create button bar
   * 
   * @param container
   *          : The container Composite
   */
  private void createButtonsComposite(Composite container) {
    // Create composite for command buttons
    Composite composite = fWf.createComposite(container);

    // LayoutData
    GridData gridData = null;

    // For every position except top, the buttons stack in one column that fills the height beside
    // the tree.
    if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
      // Attach buttons : 1 column
      gridData = new GridData(GridData.FILL_VERTICAL);
      composite.setLayoutData(gridData);

      // Layout : 1 column
      GridLayout gridLayout = new GridLayout();
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.verticalSpacing = 3;
      composite.setLayout(gridLayout);
    } else {
      // Attach buttons : 1 row
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      composite.setLayoutData(gridData);

      // Layout : 1 row
      GridLayout gridLayout = new GridLayout();
      // With four buttons this gives six columns, one of which is taken by the maximize button
      // created below.
      gridLayout.numColumns = _pbButtons.length + 2; // Max button position
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.horizontalSpacing = 3;
      composite.setLayout(gridLayout);
    }

    // Maximize Button
    createMaxButton(composite);

    // Each loop index is a button id. _EDIT_COMMENT is 4 and lies outside this four-slot array, so
    // edit comment exists only as a menu action.
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = null;

      // Button creation
      if (i == _ADD_DHLINE) {
        String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DHLINE_BUTTON);
        button = fWf.createButton(composite, label, 8);

      } else if (i == _REMOVE) {
        String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        button = fWf.createButton(composite, label, 8);

      } else if (i == _UP) {
        button = fWf.createButton(composite, "", 8);
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
        // The up and down buttons show only an image, so an accessible name is supplied for
        // assistive technologies.
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        });
      } else if (i == _DOWN) {
        button = fWf.createButton(composite, "", 8);
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
          }
        });
      }

      // Button data and listener
      if (button != null) {
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        button.setLayoutData(gridData);
        addSelectionListener(button);
        // Storing the button at its id index lets getButtonIndex map a clicked widget back to that
        // id.
        _pbButtons[i] = button;
      }
    }
  }

  /**
   * Create context menu actions
   * 
   * @param _mainComposite
   *          : The main Composite
   */
  private void createContextMenus(Composite _mainComposite) {

    // Add action
    IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DHLINE_BUTTON)) {
      public void run() {
        super.run();
        addItem(_ADD_DHLINE);
      }
    };
    // Actions are stored at the same id indices as the buttons, so refreshMenus and
    // addSpecificEntitiesItem can address them with the same constants.
    _pbActions[_ADD_DHLINE] = action;

    // Remove action
    IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
      public void run() {
        super.run();
        removeItem();
      }
    };
    _pbActions[_REMOVE] = actionR;

    // Up action
    IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
      public void run() {
        super.run();
        moveItem(-1);
      }
    };
    _pbActions[_UP] = actionU;

    // Down action
    IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
      public void run() {
        super.run();
        moveItem(1);
      }
    };
    _pbActions[_DOWN] = actionD;

    // Edit comment action
    IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
      public void run() {
        super.run();
        editComment();
      }
    };
    _pbActions[_EDIT_COMMENT] = actionC;

  }

  /**
   * Acts only when exactly one PacDHLine is selected. After the dialog returns, any active cell
   * edit is cancelled, so the reloaded values are not covered by an edit still in progress, and
   * refresh() then resets the tree input.
   */
  protected void editComment() {
    Shell shell = getControl().getShell();
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    if (selection.size() == 1) {
      Object selectedObject = selection.getFirstElement();
      if (selectedObject instanceof PacDHLine) {
        PacDHLine dline = (PacDHLine) selectedObject;
        dialog = new BlockBaseDxGLineDialog(shell, this, dline);
        dialog.open();
        dialog = null;
        if (_trvViewer.isCellEditorActive()) {
          _trvViewer.cancelEditing();
        }
        refresh();
      }
    }
  }

  /**
   * Action selected
   * 
   * @param e
   *          : Event
   */
  protected void handleButtonSelected(SelectionEvent e) {
    // Which button ?
    int buttonId = getButtonIndex(e.widget);
    // getButtonIndex returns -1 for an unknown widget; -1 matches no branch, so such a click does
    // nothing.
    if (buttonId == _ADD_DHLINE) {
      addItem(_ADD_DHLINE);
    } else if (buttonId == _REMOVE) {
      removeItem();
    } else if (buttonId == _UP) {
      moveItem(-1);
    } else if (buttonId == _DOWN) {
      moveItem(1);
    }
  }

  /**
   * Selection changed in the DH line tree
   * 
   * @param e
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {

    // The local object is reset to the radical block base first. It is replaced only when the
    // first selected element sits directly in a PacBlockBase, so an empty selection or a deeper
    // element leaves it on the radical object.
    _eLocalObject = (PacBlockBase) _eRadicalObject;

    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // Only the first element counts; with an empty selection this is null.
    EObject selectedObject = (EObject) selection.getFirstElement();

    if (selectedObject != null) {
      EObject eContainer = selectedObject.eContainer();
      if (eContainer instanceof PacBlockBase) {
        _eLocalObject = (PacBlockBase) eContainer;
      }
    }

    // Buttons
    refreshButtons();
    // Menus
    refreshMenus();
  }

  /**
   * Action when double clic on the tree
   * 
   * @param event
   *          : The mouse event
   */
  private void handleTreeDoubleClick(MouseEvent event) {
    // Get selection
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // With several lines selected, only the first is used.
    Object object = selection.getFirstElement();
    if (object instanceof PacDHLine) {
      PacDHLine dhline = ((PacDHLine) object);
      // Each non-null reference opens its own editor, so one double-click can open up to three
      // editors.
      if (dhline.getSegment() != null) {
        openEditor(dhline.getSegment());
      }
      if (dhline.getParent() != null) {
        openEditor(dhline.getParent());
      }
      if (dhline.getPsbOrPcb() != null) {
        openEditor(dhline.getPsbOrPcb());
      }
    }
  }

  /**
   * Add a new DH line to the tree
   */
  private void addItem(int buttonOrActionId) {
    // Get shell from parent's section
    getControl().getShell();

    // List of created entities
    Collection<Entity> addedItems = new ArrayList<Entity>();

    if (buttonOrActionId == _ADD_DHLINE) {
      // New DH line with its generation lines
      PacDHLine dhLine = PacbaseFactory.eINSTANCE.createPacDHLine();
      // The generation lines depend on the block type of _eLocalObject. They are attached to the
      // new line before the command runs, so the line is inserted already complete.
      Collection glines = PacGenerationElementManager.getNewGUIDAndVIRTFor(_eLocalObject.getBlockType(), "L");
      Iterator it = glines.iterator();
      while (it.hasNext()) {
        PacBlockBaseGenerationElement line = (PacBlockBaseGenerationElement) it.next();
        dhLine.getGGLines().add(line);
      }
      addedItems.add(dhLine);
    }

    // Command
    if (addedItems.size() > 0) {
      addCommand(buttonOrActionId, addedItems);
      // Refresh
      IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
      // Passing the new line as the selection makes refresh(selection) expand and select it.
      refresh(selection);
    }
  }

  /**
   * Move selected DH line by iMove positions in the tree
   */
  private void moveItem(int iMove) {

    // Get index
    int index = getSelectionIndex();

    EStructuralFeature feature = getFeature();
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    if (feature != null && selection.size() == 1) {
      // The target index is clamped to the list bounds. With five lines, moving the last one
      // (index 4) down gives 5, which min(4, 5) brings back to 4. Moving index 0 up gives -1,
      // which max(0, -1) raises to 0.
      index = index + iMove;
      index = Math.max(0, index);
      index = Math.min(getItemCount() - 1, index);

      moveCommand(getEObject(), feature, selection, index);

      // Refresh
      refresh(selection);
    }
  }

  /**
   * Remove selected DH line(s)
   */
  private void removeItem() {

    // getEObject is non-null only when the first selected element is a PacDHLine. All selected
    // elements are then passed to the remove command on that block base's DH lines.
    EObject eObject = getEObject();
    EStructuralFeature feature = getFeature(eObject);
    if (eObject != null && feature != null) {
      removeCommand(eObject, feature, _trvViewer.getSelection());

      // Refresh
      refresh(null);
    }
  }

  /**
   * @return : Owner object of the suitable feature.
   */
  protected EObject getEObject() {
    // Reads the selection through the overridden getSelection, which returns the tree viewer's
    // selection.
    EObject eObject = null;
    IStructuredSelection selection = (IStructuredSelection) getSelection();
    if (!selection.isEmpty() && selection.getFirstElement() instanceof PacDHLine) {
      eObject = _eLocalObject;
    }
    return eObject;
  }

  /**
   * @return : Number of items in the table
   */
  private int getItemCount() {

    int itemCount = 0;
    // getEObject() is non-null only when the first selected element is a PacDHLine; otherwise the
    // count stays 0.
    EObject eObject = getEObject();
    if (eObject != null) {
      List<?> items = (List<?>) eObject.eGet(getFeature());

      itemCount = items.size();
    }

    return itemCount;
  }

  /**
   * Reload the tree input from the block base DH lines
   */
  public void refresh() {

    // Reloads the input from the radical block base's DH lines. Expansion and selection are
    // captured first and reapplied afterwards, because setting a new input rebuilds the tree.
    if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
      // Get selection
      ISelection selection = _trvViewer.getSelection();

      // Refresh viewer
      Object[] expanded = _trvViewer.getVisibleExpandedElements();

      List<PacDHLine> dhLines = ((PacBlockBase) _eRadicalObject).getDHLines();

      _trvViewer.setInput(dhLines);

      _trvViewer.setExpandedElements(expanded);

      // Set column width
      _trvViewer.adaptSizeToColumnWidths();

      if (selection != null && !selection.isEmpty()) {
        _trvViewer.setSelection(selection);
      }

      // Buttons
      refreshButtons();
      // Menus
      refreshMenus();
    }
  }

  /**
   * Refresh tree
   * 
   * @param selection
   *          : selection to be set after refresh
   */
  private void refresh(IStructuredSelection selection) {

    if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {

      // Refreshes without changing the input. When a selection is given, each selected element is
      // expanded one level, so a new line shows its children; otherwise the previous expansion is
      // restored.
      Object[] expanded = _trvViewer.getVisibleExpandedElements();
      _trvViewer.refresh();

      // Display selection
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

      // Buttons
      refreshButtons();
      // Menus
      refreshMenus();
    }

  }

  /**
   * @return index of the unique selection. Return 0 if invalid selection.
   */
  private int getSelectionIndex() {
    int index = 0;
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // Any selection other than exactly one element yields 0. indexOf yields -1 when the selected
    // element is not itself in _eLocalObject's DH line list.
    if (selection.size() == 1) {
      EObject selectedObject = (EObject) selection.getFirstElement();
      List<?> components = (List<?>) _eLocalObject.eGet(getFeature(_eLocalObject));
      index = components.indexOf(selectedObject);
    }
    return index;
  }

  /**
   * Search selected object in Selection that is kind of the searchClass
   * 
   * @param selection
   *          : The selection
   * @param searchClass
   *          : The searched class
   * @return Selected item of the kind of the searchClass
   */
  private EObject getSelectedObject(IStructuredSelection selection, Class<?> searchClass) {

    // Walks up the container chain from the first selected element until an instance of
    // searchClass is found. Selecting a child of a DH line therefore returns that line, and null
    // is returned when no ancestor matches.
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
   * Refresh buttons
   */
  private void refreshButtons() {

    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    // Disable buttons
    enableAllButtons(false);

    if (!_editorData.isEditable()) {
      return;
    }

    // No selection enables only Add. One selection enables Add and Remove, plus Up and Down by
    // position. Several enable only Remove. For example, with three lines and index 1 selected, Up
    // (1 > 0) and Down (1 < 2) are both on; with index 2 selected, Down is off.
    if (selection.size() == 0) {
      _pbButtons[_ADD_DHLINE].setEnabled(true);
    } else if (selection.size() == 1) {
      _pbButtons[_ADD_DHLINE].setEnabled(true);
      // Up button
      if (getSelectionIndex() > 0) {
        _pbButtons[_UP].setEnabled(true);
      }
      // Down button
      if (getSelectionIndex() < getItemCount() - 1) {
        _pbButtons[_DOWN].setEnabled(true);
      }
      _pbButtons[_REMOVE].setEnabled(true);
    } else if (selection.size() > 1) {
      _pbButtons[_REMOVE].setEnabled(true);
    }
  }

  /**
   * Refresh menus
   */
  private void refreshMenus() {

    // Get selection
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    // Disable actions
    enableAllActions(false);

    if (!_editorData.isEditable()) {
      return;
    }

    // Follows the same rules as refreshButtons, plus Edit comment, which is enabled only for a
    // single selection. editComment still checks that the element is a PacDHLine.
    if (selection.size() == 0) {
      _pbActions[_ADD_DHLINE].setEnabled(true);
      _pbActions[_EDIT_COMMENT].setEnabled(false);
    } else if (selection.size() == 1) {
      _pbActions[_ADD_DHLINE].setEnabled(true);
      _pbActions[_EDIT_COMMENT].setEnabled(true);
      // Up action
      if (getSelectionIndex() > 0) {
        _pbActions[_UP].setEnabled(true);
      }
      // Down action
      if (getSelectionIndex() < getItemCount() - 1) {
        _pbActions[_DOWN].setEnabled(true);
      }
      _pbActions[_REMOVE].setEnabled(true);
    } else if (selection.size() > 1) {
      _pbActions[_REMOVE].setEnabled(true);
      _pbActions[_EDIT_COMMENT].setEnabled(false);
    }

  }

  /**
   * Synchronize and set the local object from the radical object
   */
  public void synchronize() {
    // The superclass runs first, and _eLocalObject is updated only when the radical object it
    // leaves is a PacBlockBase; otherwise the previous value is kept.
    super.synchronize();

    // Local object
    if (_eRadicalObject instanceof PacBlockBase) {
      _eLocalObject = (PacBlockBase) _eRadicalObject;
    }
  }

  /**
   * Enable/Disable all buttons
   * 
   * @param enabled
   *          : whether to enable or not
   */
  private void enableAllButtons(boolean enabled) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      if (button != null && !fReadOnly) {
        button.setEnabled(enabled);
      }
    }
  }

  /**
   * Enable/Disable all menu actions
   * 
   * @param enabled
   *          : whether to enable or not
   */
  private void enableAllActions(boolean enabled) {
    for (int i = 0; i < _pbActions.length; i++) {
      IAction action = _pbActions[i];
      if (action != null && !fReadOnly) {
        action.setEnabled(enabled);
      }
    }
  }

  /**
   * @param widget
   *          : The item widget
   * @return Index of the button corresponding to the widget or -1
   */
  private int getButtonIndex(Widget widget) {
    // Returns -1 when the widget is none of the buttons.
    int buttonIndex = -1;

    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == widget) {
        buttonIndex = i;
      }
    }

    return buttonIndex;
  }

  /**
   * Get the suitable feature of a parent popEntity.
   * 
   * @param parent
   *          : parent object
   * @return : Feature. null if no feature available
   */
  private EStructuralFeature getFeature(EObject parent) {
    EStructuralFeature feature = null;
    // Only a PacBlockBase owns the DH lines feature. For any other parent this returns null, which
    // makes removeItem skip its command.
    if (parent instanceof PacBlockBase) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_DHLines();
    }
    return feature;
  }

  /**
   * Add command to the stack
   * 
   * @param buttonId
   *          : Index of the command button/menu
   * @param addedObject
   *          : The object to be added
   */
  private void addCommand(int buttonId, Object addedObject) {
    // With exactly one element selected, the new line is inserted right after the DH line at or
    // above that element. With lines A, B and C and B (or a child of B) selected, the index is 1 +
    // 1 = 2, so the new line lands between B and C. With no selection or several elements
    // selected, the index-less command is used instead.
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    EObject container = null;
    EStructuralFeature feature = null;
    EObject selectedObject = null;

    // The container is always the radical object here, not _eLocalObject.
    if (buttonId == _ADD_DHLINE) {
      container = _eRadicalObject;
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_DHLines();
      selectedObject = getSelectedObject(selection, PacDHLine.class);

    }

    // Get location to add
    if (selection.size() == 1) {
      int index = 0;
      if (selectedObject != null) {
        // If no DH line ancestor was found, the index stays 0 and the line is inserted first. If
        // the line is not in the list, indexOf gives -1 and the +1 also yields 0.
        index = ((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1;
      }

      // Command
      if (addedObject instanceof Collection<?>) {
        addCommand(container, feature, (Collection<?>) addedObject, index);
      } else {
        addCommand(container, feature, addedObject, index);
      }
    } else {
      // Command
      if (addedObject instanceof Collection<?>) {
        addCommand(container, feature, (Collection<?>) addedObject);
      } else {
        addCommand(container, feature, addedObject);
      }
    }
  }

  /**
   * @return : Feature
   */
  protected EStructuralFeature getFeature() {
    EStructuralFeature feature = null;

    // Based on the radical object, whereas getFeature(EObject) checks the object it is given.
    if (_eRadicalObject instanceof PacBlockBase) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_DHLines();
    }
    return feature;
  }

  /**
   * @return : The local object
   */
  public RadicalEntity getLocalObject() {
    return _eLocalObject;
  }

  @Override
  protected Entity getPasteDestination() {
    // Pastes go into _eLocalObject, which follows the container of the current selection.
    return _eLocalObject;
  }

  @Override
  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  /**
   * @return : the TreeViewer
   */
  public TreeViewer getTreeViewer() {
    return _trvViewer;
  }

  @Override
  public ISelection getSelection() {
    // Null until createClient has built the viewer.
    return (_trvViewer == null) ? null : _trvViewer.getSelection();
  }

  @Override
  public void setSelection(ISelection selection, boolean reveal) {
    _trvViewer.setSelection(selection);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
   */
  public void linkActivated(Control linkLabel) {
    // Select the proper object
    IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
    _trvViewer.setSelection(selection);
    _trvViewer.setExpandedElements(selection.toArray());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
   */
  public void linkEntered(Control linkLabel) {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
   */
  public void linkExited(Control linkLabel) {
  }

  public void reselect() {
  }

  /**
   * find the BlockType of the given DHLine
   * 
   * @param dhline
   *          PacDHLine
   */
  public static PacBlockBaseTypeValues getBlockType(PacDHLine dhline) {
    // The owner is cast to PacBlockBase, so a DH line owned by any other type raises
    // ClassCastException.
    PacBlockBase blockBase = (PacBlockBase) dhline.getOwner();
    return blockBase.getBlockType();
  }

  @Override
  public void refresh(boolean forceInput) {
    // The superclass refresh runs first. The tree viewer is cast to AbstractDxTreeViewer so its
    // own dialog can refresh, and the comment dialog is refreshed only while it is open.
    super.refresh(forceInput);
    ((AbstractDxTreeViewer) getTreeViewer()).refreshDialog(forceInput);
    if (dialog != null) {
      dialog.refresh(forceInput);
    }

  }

}
