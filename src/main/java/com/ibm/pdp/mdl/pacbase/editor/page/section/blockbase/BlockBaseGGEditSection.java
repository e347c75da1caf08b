/*
 * Shows the G lines of a block base in a tree and lets the user add, override, remove, move, copy
 * and paste them, through push buttons, a context menu and keyboard shortcuts. createClient lays
 * out the tree and the buttons according to the button-position preference, then hooks key,
 * selection and menu listeners; every selection change calls refreshButtons and refreshMenus to
 * recompute which controls are enabled. Each handler builds new model objects with PacbaseFactory,
 * changes the GG-line list of _eLocalObject only through the inherited add, replace, remove and
 * move commands, then reloads the tree with refresh. Guide and virtual lines are not deleted: they
 * are replaced by from-guide or from-virtual overrides, and removing an override rebuilds the
 * standard line from the generation-element catalogue.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.action.IPTUpdatableAction;
import com.ibm.pdp.explorer.view.action.PTCopyAction;
import com.ibm.pdp.explorer.view.action.PTPasteAction;
import com.ibm.pdp.explorer.view.action.PTRedoAction;
import com.ibm.pdp.explorer.view.action.PTUndoAction;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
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
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromGuideInputAidImpl;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromVirtualInputAidImpl;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;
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
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.actions.ActionFactory;

public class BlockBaseGGEditSection extends AbstractEditableTableSection {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Created in createClient; until then it is null, which is why getSelection and enableFields
   * test it.
   */
  protected BlockBaseGGTreeViewer _trvViewer;

  /**
   * Indices shared by _pbButtons and _pbActions: 0 to 6 name both a button and a context-menu
   * action, while 7 and 8 exist only as actions, which is why the button array has 7 slots and the
   * action array 9.
   */
  protected static final int _ADD_LINE = 0;
  protected static final int _OVERRIDE_LINE = 1;
  protected static final int _ADD_IACALL = 2;
  protected static final int _OVERRIDE_LINE_IA = 3;
  protected static final int _REMOVE = 4;
  protected static final int _UP = 5;
  protected static final int _DOWN = 6;
  private static final int _SPECIAL_COPY = 7;
  private static final int _SPECIAL_PASTE = 8;

  /**
   * Filled in createButtonsComposite at the index of each constant; getButtonIndex maps a clicked
   * widget back to that index by identity.
   */
  private Button[] _pbButtons = new Button[7];
  private IAction[] _pbActions = new IAction[9];

  protected PacbaseCallLabelProvider _labelProvider;
  /**
   * Entity whose GG-line feature every add, replace, remove and move command edits; it is also the
   * paste destination.
   */
  protected Entity _eLocalObject;
  protected PacBlockBaseGenerationElement _eGenerationElement;

  /**
   * Kept so the same listener instance registered on the tree stays reachable from the section.
   */
  protected ISelectionChangedListener _selectionChangedListener;

  public BlockBaseGGEditSection(PTEditorData editorData)
  {
    // Header and radical object are set before _eLocalObject is assigned, because _eLocalObject
    // copies the radical object that synchronize has just read.
    super(editorData);
    setHeaderLabel();
    synchronize();
    _eLocalObject = _eRadicalObject;
  }

  /**
   * Sets the fixed header text and a description whose single argument is the display type of the
   * "pacbase" facet for the edited element.
   */
  void setHeaderLabel()
  {
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] array = {_editorData.getDisplayType(facet)};
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_DESCRIPTION,array));
  }

  /**
   * Only re-reads the radical object; _eLocalObject keeps its current value until the constructor
   * or a selection change assigns it again.
   */
  public void synchronize()
  {
    _eRadicalObject = _editorData.getRadicalObject();
  }

  /**
   * Hook called after the tree, its context menu and its listeners' menus are set up; empty here.
   */
  protected void createControlsAfter(Composite composite) {

  }

  /**
   * Hook called just before the tree is created, so a subclass can insert controls above or beside
   * it; empty here.
   */
  protected void createControlsBefore(Composite composite) {

  }

  /**
   * Creation order fixes the visual layout, since GridLayout places children in the order they are
   * created.
   */
  protected Composite createClient(Composite parent)
  {
    _mainComposite = fWf.createComposite(parent);
    // Left and right placements use two columns, tree and buttons side by side.
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
    {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.verticalSpacing = 10;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      // Right placement: tree first, so the buttons fill the second column.
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R)
      {
        createControlsBefore(_mainComposite);
        _trvViewer = new BlockBaseGGTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
        _trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
        createButtonsComposite(_mainComposite);
      }
      // Left placement: buttons first, so they fill the first column and the tree the second.
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
      {
        createButtonsComposite(_mainComposite);
        createControlsBefore(_mainComposite);
        _trvViewer = new BlockBaseGGTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
        _trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
      }
    }
    // Top placement: a single column with the button row above the tree.
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T)
    {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      gridLayout.verticalSpacing = 10;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);
      createButtonsComposite(_mainComposite);
      createControlsBefore(_mainComposite);
      _trvViewer = new BlockBaseGGTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
      _trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
    }
    EStructuralFeature sf = getFeature();
    // Without a PacBlockBase radical object getFeature returns null and the tree is left without
    // input.
    if (sf != null) {
      // The first input is the live GG-line list returned by eGet, whereas refresh later sets a
      // copy built by getInstances.
      _trvViewer.setInput(_eLocalObject.eGet(sf));
    }

    createTableContextMenu(_trvViewer.getTree());
    createControlsAfter(_mainComposite);
    // Create the context menu actions
    createContextMenus(_mainComposite);

    _trvViewer.getTree().addKeyListener(new KeyAdapter()
        {
      public void keyPressed(KeyEvent e)
      {
        // The state mask must equal CTRL exactly, so Ctrl combined with Shift or Alt does not
        // reach handleCtrlKeyPressed.
        if (e.stateMask == SWT.CTRL)
        {
          handleCtrlKeyPressed(e);
        } else if (e.keyCode == SWT.DEL) {
          handleRemoveItem();
        } else if (e.keyCode == SWT.F2) {
          editItem(e);
        }
      }
        });

    // Add a listener for modifying buttons state according to table selection
    _trvViewer.addSelectionChangedListener(_selectionChangedListener = new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        // Each selection change recomputes the local object and the enabled state of buttons and
        // menu actions.
        handleTableSelectionChanged(event);
      }
    });

    // Lets the form toolkit draw borders around the tree and buttons of the main composite.
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Creates the buttons composite.
   */
  private void createButtonsComposite(Composite parent)
  {

    // Builds the button panel; the loop below creates one button per index from _ADD_LINE to _DOWN
    // and stores it in _pbButtons at that index.
    Composite client = fWf.createComposite(parent);

    GridData gd = null;

    // Side placements stack the buttons vertically in one column that fills the height.
    if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
      gd = new GridData(GridData.FILL_VERTICAL);
      client.setLayoutData(gd);

      GridLayout gridLayout = new GridLayout();
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.verticalSpacing = 3;
      client.setLayout(gridLayout);
    } else {
      gd = new GridData(GridData.FILL_HORIZONTAL);
      client.setLayoutData(gd);

      GridLayout gridLayout = new GridLayout();
      // Top placement puts every button in one row: 7 buttons give 9 columns.
      gridLayout.numColumns = _pbButtons.length + 2;
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.horizontalSpacing = 3;
      client.setLayout(gridLayout);
    }

    for (int index = 0; index < _pbButtons.length; index++) {

      Button pbButton = null;

      if (index == _ADD_LINE) {
        String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);

        pbButton = fWf.createButton(client, label, SWT.PUSH);

        // Add starts enabled only in an editable editor; refreshButtons adjusts it later.
        if (_editorData.isEditable() == false) {
          pbButton.setEnabled(false);
        }

      } else if (index == _ADD_IACALL) {
        String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON);

        pbButton = _editorData.getWidgetFactory().createButton(client, label, SWT.PUSH);

        if (_editorData.isEditable() == false) {
          pbButton.setEnabled(false);
        }

      } else if (index == _OVERRIDE_LINE) {
        String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_BUTTON);

        pbButton = fWf.createButton(client, label, SWT.PUSH);

        // Override needs a selected guide or virtual line, so it starts disabled until
        // refreshButtons enables it.
        pbButton.setEnabled(false);

      } else if (index == _OVERRIDE_LINE_IA) {
        String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_IA_BUTTON);

        pbButton = fWf.createButton(client, label, SWT.PUSH);

        pbButton.setEnabled(false);

      } else if (index == _REMOVE) {
        String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);

        pbButton = fWf.createButton(client, label, SWT.PUSH);

        pbButton.setEnabled(false);
      } else if (index == _UP) {
        // Up and down show only an image, so an accessible name supplies the text that screen
        // readers announce.
        pbButton = fWf.createButton(client, "", SWT.PUSH);
        pbButton.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
        pbButton.getAccessible().addAccessibleListener(new AccessibleAdapter()
        {
          public void getName(AccessibleEvent e)
          {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        });
        pbButton.setEnabled(false);
      } else if (index == _DOWN) {
        pbButton = fWf.createButton(client, "", SWT.PUSH);
        pbButton.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
        pbButton.getAccessible().addAccessibleListener(new AccessibleAdapter()
        {
          public void getName(AccessibleEvent e)
          {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
          }
        });
        pbButton.setEnabled(false);
      }

      // Every button gets the same layout and the shared selection listener that ends in
      // handleButtonSelected.
      if (pbButton != null) {
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
        pbButton.setLayoutData(gd);
        addSelectionListener(pbButton);

        _pbButtons[index] = pbButton;
      }
      // A read-only editor disables whatever button was created at this index, whatever its
      // initial state.
      if (_editorData.isEditable() == false) {
        _pbButtons[index].setEnabled(false);
      }
    }
  }

  /**
   * Enables or disables the whole tree; nothing happens before the tree exists.
   */
  protected void enableFields(boolean isEnabled)
  {
    if (_trvViewer != null) {
      _trvViewer.getTree().setEnabled(isEnabled);
    }
  }

  /**
   * Builds the tree's context menu; with remove-all-when-shown the items are rebuilt each time the
   * menu opens, so enabled states reflect the current selection.
   */
  protected void createTableContextMenu(Control control)
  {
    MenuManager menuMgr = new MenuManager();
    menuMgr.setRemoveAllWhenShown(true);
    menuMgr.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager menu)
      {
        PTFlatEditor flatEditor = getEditorData().getEditor();
        IPTUpdatableAction action = flatEditor.getAction(ActionFactory.UNDO.getId());
        // Undo and redo are updated before being added so their labels and enabled state match the
        // command stack.
        action.update();
        menu.add(action);
        action = flatEditor.getAction(ActionFactory.REDO.getId());
        action.update();
        menu.add(action);

        menu.add(new Separator());

        PTCopyAction actionCopy = (PTCopyAction) flatEditor.getAction(ActionFactory.COPY.getId());
        IStructuredSelection selection = (IStructuredSelection) getSelection();
        actionCopy.selectionChanged(selection);
        // Copy is enabled by the inherited isCopyActionAllowed test for the current selection.
        actionCopy.setEnabled(isCopyActionAllowed(selection));
        menu.add(actionCopy);

        // A fresh paste action is made on each opening and given this section's destination,
        // feature and the section itself as paste context.
        PTPasteAction actionPaste = new GGLinePasteAction(flatEditor.getSite().getShell(), flatEditor.getClipboard(), "com.ibm.pdp.command.editor.paste");
        actionPaste.setPasteContext(getPasteDestination(), getPasteFeature(), BlockBaseGGEditSection.this);
        actionPaste.selectionChanged((IStructuredSelection) getSelection());
        menu.add(actionPaste);

        // Adds the section's own entries, then the standard "additions" group where other
        // contributions can be placed.
        addSpecificItems(menu);

        menu.add(new Separator("additions"));
      }
    });
    Menu menu = menuMgr.createContextMenu(control);
    control.setMenu(menu);
  }

  /**
   * Returns the block type of a PacBlockBase converted by PacTransformationBlockBaseType, or an
   * empty string for any other radical object.
   */
  protected String getBlockType() {
    if (_eRadicalObject instanceof PacBlockBase) {
      return  PacTransformationBlockBaseType.transformBlockBaseType(((PacBlockBase) _eRadicalObject).getBlockType());
    }
    return "";
  }

  /**
   * Returns "F" for a block base and an empty string otherwise; recoverVirtorGuidLine passes the
   * same "F" when reading the catalogue.
   */
  protected String getDescriptionType() {
    if (_eRadicalObject instanceof PacBlockBase) {
      return "F";
    }
    return "";
  }

  /**
   * False for a block base, true otherwise.
   */
  protected boolean getCollapse() {
    return _eRadicalObject instanceof PacBlockBase ? false : true;

  }

  /**
   * Feature holding the GG lines; null unless the radical object is a PacBlockBase, and callers
   * such as handleOverrideGGLine and handleMoveItems test for that null.
   */
  protected EStructuralFeature getFeature() {

    EStructuralFeature feature = null;

    if (_eRadicalObject instanceof PacBlockBase) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_GGLines();
    }
    return feature;
  }

  public void handleSelectedItem(int selectedIndex)
  {
    // Only prints a trace line to standard output; the index is not used.
    System.out.println("selectedItem");
  }

  protected void handleTableSelectionChanged(SelectionChangedEvent event)
  {
    Object firstObject = null;
    IStructuredSelection iSelection = (IStructuredSelection) event.getSelection();

    // The local object is only recomputed for a single selection; zero or several selected rows
    // leave it unchanged.
    if (iSelection.size() == 1) {
      firstObject = iSelection.getFirstElement();
    }

    if (firstObject!=null) {
      EObject container = ((EObject) firstObject).eContainer();
      // A row contained directly in the block base resets the local object to the radical object.
      if (container instanceof PacBlockBase) {
        _eLocalObject = _eRadicalObject;
      }
    }
    refreshButtons();
    refreshMenus();
  }

  public RadicalEntity getLocalObject()
  {
    // Returns the owner of the local entity, not the entity itself.
    return _eLocalObject.getOwner();
  }

  /**
   * Returns the live GG-line list; the cast requires the radical object to be a PacBlockBase.
   */
  protected EList<PacGLine> getGGLines() {
    return  ((PacBlockBase) _eRadicalObject).getGGLines();
  }

  /**
   * Reloads the tree while keeping what the user sees: selection and expanded rows are captured,
   * the input is replaced and refreshed, then both are restored.
   */
  public void refresh()
  {
    if (_eLocalObject != null) {
      // Nothing is done once the tree widget is disposed, for example after the editor closes.
      if (_trvViewer != null && !_trvViewer.getTree().isDisposed())
      {
        // Keep current selection
        ISelection saveSelection = _trvViewer.getSelection();
        // Keep expand state
        Object[] expanded = _trvViewer.getVisibleExpandedElements();

        // getInstances returns a new list each time, so the viewer receives a new input object and
        // rebuilds all rows.
        getTreeViewer().setInput(getInstances(getFeature()));
        getTreeViewer().refresh();
        _trvViewer.setExpandedElements(expanded);

        // Restore selection
        if (saveSelection != null && !saveSelection.isEmpty()) {
          _trvViewer.setSelection(saveSelection);
        }

        refreshButtons();
        refreshMenus();
      }
    }
  }

  /**
   * Same reload as refresh(), but selects the given rows instead of the previous selection, which
   * lets handlers select objects they have just inserted.
   */
  private void refresh(IStructuredSelection iSelection)
  {
    if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
      // Keep expand state
      Object[] expanded = _trvViewer.getVisibleExpandedElements();

      _trvViewer.setInput(getInstances(getFeature()));
      _trvViewer.refresh();

      _trvViewer.setExpandedElements(expanded);
      // A null selection leaves the selection the viewer has after the reload.
      if (iSelection != null) {
        _trvViewer.setSelection(iSelection);
      }

      refreshButtons();
      refreshMenus();
    }
  }

  /**
   * Returns a copy of the current GG lines in a new BasicEList, so the viewer input is a snapshot
   * that changes only on the next refresh.
   */
  protected Object getInstances(EStructuralFeature _fFeature)
  {
    EList<PacGLine> listInstances = new BasicEList<PacGLine>();
    listInstances.addAll(getGGLines());
    return listInstances;
  }

  private void enableAllButtons(boolean enabled)
  {
    for (int i = 0; i < _pbButtons.length; i++)
    {
      Button control = _pbButtons[i];
      // In read-only mode buttons keep their current state.
      if (control != null && !fReadOnly)
      {
        control.setEnabled(enabled);
      }
    }
  }

  /**
   * Recomputes button states from the current selection; plain G lines can move, generation
   * elements cannot, and guide or virtual lines can be overridden but not removed.
   */
  public void refreshButtons()
  {

    Object firstObject = null;
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();

    int iLine = -1;
    // Starts from a baseline with add, add-IA-call, up, down and remove enabled; the checks below
    // only switch buttons off or enable the two override buttons.
    enableAllButtons(false);
    _pbButtons[_ADD_LINE].setEnabled(true);
    _pbButtons[_ADD_IACALL].setEnabled(true);
    _pbButtons[_UP].setEnabled(true);
    _pbButtons[_DOWN].setEnabled(true);

    _pbButtons[_REMOVE].setEnabled(true);

    if (_editorData.isEditable() == true) {
      // Any size other than one, including an empty selection, disables up and down.
      if (iSelection.size() != 1) {
        _pbButtons[_UP].setEnabled(false);
        _pbButtons[_DOWN].setEnabled(false);
        Iterator<IStructuredSelection> it = iSelection.toList().iterator();
        boolean isGuidOrVirt = false;
        while (it.hasNext()) {
          Object addedObject = it.next();
          if (addedObject instanceof PacGenerationElementGuide ||addedObject instanceof PacGenerationElementVirtual )
          {
            isGuidOrVirt = true;
            break;
          }
        }
        // One guide or virtual line among several selected rows is enough to disable remove for
        // the whole selection.
        if(isGuidOrVirt)
        {
          _pbButtons[_REMOVE].setEnabled(false);
          return;
        }
        
        _pbButtons[_REMOVE].setEnabled(true);
        return;
      }
      
      // The cast requires every tree element to be a PacGLine.
      firstObject = (PacGLine) iSelection.getFirstElement();
      
      // Generation elements, standard or override, keep their place and cannot be moved.
      if (firstObject instanceof PacAbstractGenerationElement || 
         (firstObject instanceof PacGenerationElementFromGuide) || 
         (firstObject instanceof PacGenerationElementFromVirtual)) {
        _pbButtons[_UP].setEnabled(false);
        _pbButtons[_DOWN].setEnabled(false);
      } else {

        // Up is disabled on the first top-level row and down on the last; with 5 rows and the row
        // at index 4 selected, 4 >= 5 - 1 disables down.
        iLine = _trvViewer.getTree().getItemCount();
        int indexSelection = getSelectionIndex();

        if (indexSelection <= 0) {
          _pbButtons[_UP].setEnabled(false);
        }
        if (indexSelection >= iLine - 1) {
          _pbButtons[_DOWN].setEnabled(false);
        }

      }
      if (firstObject instanceof PacAbstractGenerationElement) {
        PacAbstractGenerationElement object = (PacAbstractGenerationElement) firstObject;
        // A generation element with a non-blank line type, or any virtual line, can be overridden
        // by a line or by an input-aid call.
        if (object.getLineType().trim().length() != 0 
            || (object instanceof PacGenerationElementVirtual )) {
          _pbButtons[_OVERRIDE_LINE].setEnabled(true);
          _pbButtons[_OVERRIDE_LINE_IA].setEnabled(true);
        }
        // Standard guide and virtual lines can only be overridden, so remove is disabled for them.
        if (object instanceof PacGenerationElementGuide ||
            (object instanceof PacGenerationElementVirtual )) {
          _pbButtons[_REMOVE].setEnabled(false);
        }

      }
    } else {
      // A read-only editor ends with every button disabled.
      enableAllButtons(false);
    }
  }

  /**
   * F2 handler: with exactly one selected row it opens the cell editor of column 1; otherwise it
   * does nothing.
   */
  private void editItem(KeyEvent e)
  {
    Object firstObject = null;
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();

    if (iSelection.size() == 1) {
      firstObject = iSelection.getFirstElement();
      _trvViewer.editElement(firstObject, 1);
    }
  }

  public BlockBaseGGTreeViewer getTreeViewer()
  {
    return _trvViewer;
  }

  protected void handleButtonSelected(SelectionEvent e)
  {
    // Maps the clicked widget to its index; an unknown widget gives -1 and no branch runs.
    int iAction = getButtonIndex(e.widget);
    int[] aiIndices = new int[1];

    if (iAction == _ADD_LINE) {
      handleAddItem();
    } else if (iAction == _ADD_IACALL) {
      handleIACallItem();
    } else if (iAction == _OVERRIDE_LINE) {
      handleOverrideGGLine();
    } else if (iAction == _OVERRIDE_LINE_IA) {
      handleIACallItemOverride();
    } else if (iAction == _REMOVE) {
      handleRemoveItem();
    } else if (iAction == _UP) {
      // Up moves the selected row one position toward index 0, down one position away from it.
      handleMoveItems(-1);
    } else if (iAction == _DOWN) {
      handleMoveItems(1);
    }

  }

  /**
   * Linear identity search over the button array; if a widget appeared twice the last index would
   * win.
   */
  private int getButtonIndex(Widget button)
  {
    int iLen = _pbButtons.length;
    int iButtonIndex = -1;

    for (int i = 0; i < iLen; i++)
    {
      if (_pbButtons[i] == button) {
        iButtonIndex = i;
      }
    }
    return iButtonIndex;
  }

  protected Entity getPasteDestination()
  {
    // Used as paste target by the context menu and by Ctrl+V; handleCtrlKeyPressed chooses between
    // copy/paste and undo/redo on whether it is null.
    return _eLocalObject;
  }

  protected EStructuralFeature getPasteFeature()
  {
    return  getFeature();
  }

  public ISelection getSelection()
  {
    // Null before createClient has built the tree.
    return _trvViewer == null ? null : _trvViewer.getSelection();
  }

  /**
   * Position of the single selected row among the top-level tree items, for example 2 for the
   * third row. It returns 0 when the selection size is not one or the element is not a top-level
   * item, so callers cannot tell the first row from no row.
   */
  private int getSelectionIndex()
  {
    Object firstObject = null;
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
    int iIndexS = 0;
    if (iSelection.size() == 1) {
      firstObject = iSelection.getFirstElement();
      TreeItem[] items = _trvViewer.getTree().getItems();
      int i = 0;
      for (i = 0; i < items.length; i++) {
        Object itemData = items[i].getData();
        // Items are matched by equals on their data, so the first equal top-level item gives the
        // index.
        if (firstObject.equals(itemData)) {
          return i;
        }
      }
    }
    return iIndexS;
  }

  // Finds the first object of the given class, starting at the selection and going up its containers
  private EObject getSelectedObject(IStructuredSelection iSelection, Class searchClass)
  {
    // An empty selection gives a null first element, and the method then returns null.
    EObject selectedObject = (EObject) iSelection.getFirstElement();

    while (selectedObject != null) {
      if (searchClass.isInstance(selectedObject)) {
        return selectedObject;
      }
      selectedObject = selectedObject.eContainer();
    }
    return null;
  }

  protected int getInternalLineNumber(PacBlockBaseGenerationElement ggLine)
  {
    return ggLine.getLineNumber()*1000+ggLine.getSubLineNumber();
  }

  /**
   * Adds input-aid call lines: the user picks input aids in a single-selection dialog, each choice
   * becomes a PacInputAidGLine, and all of them are inserted in one command after the selected G
   * line.
   */
  public void handleIACallItem()
  {
    Shell shell = getControl().getShell();
    String kernelType = PacInputAid.class.getSimpleName();
    PacInputAidTypeValues iaType = null;
    // The dialog is restricted to input aids of the G type.
    iaType   = PacInputAidTypeValues._G_LITERAL;
    SelectPacbaseCallDialog pcdlg = new SelectPacbaseCallDialog(shell, _editorData, kernelType, SWT.SINGLE, false,iaType);
    int iValue = pcdlg.open();
    if (iValue == Window.OK) {
      Collection<PacInputAidGLine> listInstances = new ArrayList<PacInputAidGLine>();
      List<?> selectedElements = pcdlg.getSelection();
      for (int i = 0; i <selectedElements.size();i++ ) {
        PTElement selectedElement = (PTElement) selectedElements.get(i);
        Document metaDocument = selectedElement.getDocument();
        List<String> paths = _editorData.getPaths();
        // The chosen element is only a reference, so the full input aid is loaded from its
        // document using the editor's paths.
        PacInputAid addedObject = (PacInputAid)  PTResourceManager.loadResource(metaDocument, paths,null);
        PacInputAidGLine iagline =  PacbaseFactory.eINSTANCE.createPacInputAidGLine();
        // Line type "I" marks the new line as an input-aid call; its data values come from the
        // input aid's description lines.
        iagline.setLineType("I");
        addIADescriptionData(addedObject,iagline);
        iagline.setPacInputAid(addedObject);
        listInstances.add(iagline);
      }

      // Cancelling the dialog or choosing nothing leaves the model untouched.
      if (listInstances.size()>0) {
        addCommand(listInstances);

        IStructuredSelection _ss= new StructuredSelection(listInstances.toArray());
        // An active cell editor is cancelled before the reload, then the new lines are selected.
        if (_trvViewer.isCellEditorActive()) {
          _trvViewer.cancelEditing();
        }
        refresh(_ss);
      }
    }
  }

  /**
   * Replaces the selected guide or virtual line with input-aid call overrides. The selection must
   * be a PacAbstractGenerationElement, and the override keeps its line and sub-line numbers so it
   * stays in the same generation slot.
   */
  public void handleIACallItemOverride()
  {
    Shell shell = getControl().getShell();
    String kernelType = PacInputAid.class.getSimpleName();
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
    PacAbstractGenerationElement itemToOverride = (PacAbstractGenerationElement) iSelection.getFirstElement();
    PacInputAidTypeValues iaType = null;
    iaType   = PacInputAidTypeValues._G_LITERAL;
    SelectPacbaseCallDialog pcdlg = new SelectPacbaseCallDialog(shell, _editorData, kernelType, SWT.SINGLE, false,iaType);
    int iValue = pcdlg.open();
    if (iValue == Window.OK) {
      Collection<PacBlockBaseGenerationElement> listInstances = new ArrayList<PacBlockBaseGenerationElement>();
      List<?> selectedElements = pcdlg.getSelection();
      Object previous = iSelection.getFirstElement();
      for (int i = 0; i <selectedElements.size();i++ ) {
        PTElement selectedElement = (PTElement) selectedElements.get(i);
        Document metaDocument = selectedElement.getDocument();
        List<String> paths = _editorData.getPaths();
        PacInputAid addedObject = (PacInputAid)  PTResourceManager.loadResource(metaDocument, paths,null);
        Object generationElement = null;
        // Guide lines get a from-guide input-aid element and virtual lines a from-virtual one;
        // each copies the line and sub-line numbers, gets an empty description and line type "I".
        if (itemToOverride instanceof PacGenerationElementGuide)
        {
          generationElement = PacbaseFactory.eINSTANCE.createPacGenElemFromGuideInputAid();
          ((PacGenElemFromGuideInputAidImpl)generationElement).setPacInputAid(addedObject);
          addIADescriptionData(addedObject,(PacGenElemFromGuideInputAidImpl)generationElement);
        } else if (itemToOverride instanceof PacGenerationElementVirtual )
        {
          generationElement = PacbaseFactory.eINSTANCE.createPacGenElemFromVirtualInputAid();
          ((PacGenElemFromVirtualInputAidImpl)generationElement).setPacInputAid(addedObject);
          addIADescriptionData(addedObject,(PacGenElemFromVirtualInputAidImpl)generationElement);
        } 
        ((PacBlockBaseGenerationElement)generationElement).setLineType(itemToOverride.getLineType());
        ((PacBlockBaseGenerationElement)generationElement).setDescription("");
        ((PacBlockBaseGenerationElement)generationElement).setLineNumber(itemToOverride.getLineNumber());
        ((PacBlockBaseGenerationElement)generationElement).setSubLineNumber(itemToOverride.getSubLineNumber());
        ((PacBlockBaseGenerationElement)generationElement).setLineType("I");
        
        listInstances.add((PacBlockBaseGenerationElement)generationElement);
        EStructuralFeature ft = getFeature();
        if (ft != null) {

          // The first choice replaces the selected line in place; each further one goes right
          // after the previous one. With the selected line at position 4 and three choices: 4 is
          // replaced, then inserts at 5 and 6, keeping dialog order.
          if (i == 0) {
            replaceCommand( _eLocalObject,ft, previous, generationElement);
          } else {
            // The index is looked up in the live list after the previous command, so earlier
            // inserts are taken into account.
            int index = ((List<?>) _eLocalObject.eGet(ft)).indexOf(previous) + 1;
            addCommand(_eLocalObject, ft, generationElement, index);
          }
          previous = generationElement;

          if (_trvViewer.isCellEditorActive()) {
            _trvViewer.cancelEditing();
          }
          // Reloads after every element so the next iteration works on the refreshed tree.
          refresh();
        }
      }
    }
  }

  /**
   * Fills the call line's data with one value per description line, in description order: comment
   * lines (type C) are skipped, and a line with a blank symbolic parameter contributes its
   * variable label instead.
   */
  private void addIADescriptionData(PacInputAid addedObject,PacInputAidGLine iagline)
  {
    Iterator dl = addedObject.getDescriptionLines().iterator();
    while( dl.hasNext())
    {
      PacInputAidDescriptionLine descriptionLine = (PacInputAidDescriptionLine) dl.next();
      if(! descriptionLine.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
        if (descriptionLine.getSymbolicParameter().trim().length()==0)
        {
          iagline.getData().add(descriptionLine.getVariableLabel());
        }
        else
        {
          iagline.getData().add(descriptionLine.getSymbolicParameter());
        }
      }
    }
   
  }

  /**
   * Same rules as for a PacInputAidGLine, for the from-guide override; its data list is reached
   * through an EList cast.
   */
  private void addIADescriptionData(PacInputAid addedObject,PacGenElemFromGuideInputAidImpl iagline)
  {
    Iterator dl = addedObject.getDescriptionLines().iterator();
    while( dl.hasNext())
    {
      PacInputAidDescriptionLine descriptionLine = (PacInputAidDescriptionLine) dl.next();
      if(! descriptionLine.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
        if (descriptionLine.getSymbolicParameter().trim().length()==0)
        {
          ((EList)iagline.getData()).add(descriptionLine.getVariableLabel());
        }
        else
        {
          ((EList)iagline.getData()).add(descriptionLine.getSymbolicParameter());
        }
      }
    }
   
  }
  /**
   * Same rules again, for the from-virtual override.
   */
  private void addIADescriptionData(PacInputAid addedObject,PacGenElemFromVirtualInputAidImpl iagline)
  {
    Iterator dl = addedObject.getDescriptionLines().iterator();
    while( dl.hasNext())
    {
      PacInputAidDescriptionLine descriptionLine = (PacInputAidDescriptionLine) dl.next();
      if(! descriptionLine.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
        if (descriptionLine.getSymbolicParameter().trim().length()==0)
        {
          ((EList)iagline.getData()).add(descriptionLine.getVariableLabel());
        }
        else
        {
          ((EList)iagline.getData()).add(descriptionLine.getSymbolicParameter());
        }
      }
    }
  }

  /**
   * Inserts one object or a collection into the local object's GG lines, choosing the position
   * from the tree selection.
   */
  private void addCommand(Object addedObject)
  {

    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
    EObject container = null;
    EStructuralFeature feature = null;
    EObject selectedObject = null;

    container = _eLocalObject;
    feature = getFeature();

    // Find the selected G line
    selectedObject = getSelectedObject(iSelection, PacGLine.class);

    // With one selected row the insert goes right after its G line; if no G line is found the
    // index stays 0 and the insert goes first.
    if (iSelection.size() == 1) {
      int index = 0;
      if (selectedObject != null) {
        List<?> container_feature = (List<?>) container.eGet(feature);
        index = container_feature.indexOf(selectedObject);
        index++;
      }
      // A collection is passed to the collection overload so all items are added by one command.
      if (addedObject instanceof Collection) {
        addCommand(container, feature, (Collection<?>) addedObject, index);
      } else {
        addCommand(container, feature, addedObject, index);
      }
    } else {
      // With zero or several selected rows the index-less command form is used.
      if (addedObject instanceof Collection) {
        addCommand(container, feature, (Collection<?>) addedObject);
      } else {
        addCommand(container, feature, addedObject);
      }
    }
  }

  /**
   * Overrides the selected standard guide or virtual line with a from-guide or from-virtual line
   * that copies its description and line and sub-line numbers, then replaces it in place.
   */
  protected void handleOverrideGGLine()
  {
    EStructuralFeature ft = getFeature();
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
    PacAbstractGenerationElement itemToOverride = (PacAbstractGenerationElement) iSelection.getFirstElement();
    Object generationElement = null;
    if (itemToOverride instanceof PacGenerationElementGuide)
    {
      generationElement = PacbaseFactory.eINSTANCE.createPacGenerationElementFromGuide();
    } else if (itemToOverride instanceof PacGenerationElementVirtual )
    {
      generationElement = PacbaseFactory.eINSTANCE.createPacGenerationElementFromVirtual();
    } 
    // Only a line type that is exactly one space is changed to "*"; any other value, blank or not,
    // is copied unchanged.
    if (itemToOverride.getLineType().equals(" ") ) {
      ((PacBlockBaseGenerationElement)generationElement).setLineType("*");
    } else {
      ((PacBlockBaseGenerationElement)generationElement).setLineType(itemToOverride.getLineType());
    }
    
    ((PacBlockBaseGenerationElement)generationElement).setDescription(itemToOverride.getDescription());
    ((PacBlockBaseGenerationElement)generationElement).setLineNumber(itemToOverride.getLineNumber());
    ((PacBlockBaseGenerationElement)generationElement).setSubLineNumber(itemToOverride.getSubLineNumber());

    List<PacBlockBaseGenerationElement> lines = getGenerationElementLines();

    if (ft != null) {

      // The replacement takes the selected row's position in the list.
      replaceCommand( _eLocalObject,ft, iSelection.getFirstElement(), generationElement);

      refresh();
    }

  }

  /**
   * Adds one empty G line with line type "*" after the selected top-level row, then selects it and
   * reloads the tree.
   */
  public void handleAddItem()
  {
    EStructuralFeature ft = getFeature();
    int index = getSelectionIndex();
    PacGLine addedObject =  PacbaseFactory.eINSTANCE.createPacGLine();
    addedObject.setLineType("*");

    List<PacBlockBaseGenerationElement> lines = getGenerationElementLines();

    // A selected row at index n > 0 receives the new line at n+1, right after it.
    if (index > 0) {
      addCommand(_eLocalObject, ft, addedObject, index+1);
    }
    // Index 0 covers both the first row and no single selection: an empty list gets the line at 0,
    // otherwise it goes to position 1, after the first row. With 3 lines and nothing selected the
    // new line lands at position 1.
    if (index == 0) {
      EList<PacGLine>listGT = getGGLines();
      if (listGT.isEmpty()) {
        addCommand(_eLocalObject, ft, addedObject, 0);
      } else {
        addCommand(_eLocalObject, ft, addedObject, index+1);
      }
    }
    // The new line is selected and revealed before the reload, and refresh(_ss) restores that
    // selection afterwards.
    IStructuredSelection _ss= new StructuredSelection(addedObject);
    _trvViewer.setSelection(_ss, true);
    if (_trvViewer.isCellEditorActive()) {
      _trvViewer.cancelEditing();
    }
    refresh(_ss);
  }

  /**
   * Builds G lines from the rows handed over by special paste, where each row pairs attribute
   * names with values, and inserts them in one command.
   */
  protected void handleAddItems(List<PDPItemToAdd> listToAdd)
  {
    if (listToAdd.size()>0) {
      Collection<PacGLine> listInstances = new ArrayList<PacGLine>();
      for (int i = 0; i <listToAdd.size();i++ ) {
        PDPItemToAdd newLine = listToAdd.get(i);
        PacGLine addedObject = null;
        // Only rows whose object is a PacGLine produce a line; other rows are ignored.
        if (newLine.getObject() instanceof PacGLine) {
          addedObject = PacbaseFactory.eINSTANCE.createPacGLine();
          for (int j = 0; j < newLine.getAttributes().size(); j++) {
            // A LineType value keeps its first character when its trimmed length exceeds one, and
            // becomes a single space when blank.
            if( newLine.getAttributes().get(j).equals("LineType")) { 
              boolean isValid = false;
              String toCompute = (String) newLine.getValues().get(j);
              if (toCompute.trim().length()>1) {
                toCompute = toCompute.substring(0,1);
              }
              if (toCompute.trim().length()==0) {
                toCompute=" ";
              }
              // The value must equal one of the viewer's line-type choices; otherwise an error box
              // shows it and the line keeps its default type.
              String[] array = getTreeViewer().getChoices();
              for (int k = 0; k < array.length; k++) {
                if( toCompute.equals(array[k]) ) {
                  addedObject.setLineType(array[k]);
                  isValid= true;
                }
              }    
              if (!isValid) {
                MessageBox messageBox = new MessageBox(getControl().getShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
                messageBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
                String[] messageArgs = {toCompute};
                messageBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, messageArgs));
                messageBox.open();
              }
              // A line joins the result only when its first attribute is LineType or Description,
              // so it is added once even when both attributes are present.
              if (j==0) {
                listInstances.add(addedObject);
              }
            } else if (newLine.getAttributes().get(j).equals("Description")) {
              // When Description comes first no type was given, so the line defaults to "*".
              if (j==0) {
                addedObject.setLineType("*");
              }
              String toCompute = (String) newLine.getValues().get(j);
              // The length test uses the trimmed text but the cut keeps the first 60 characters of
              // the untrimmed value; a 65-character description keeps its first 60.
              if (toCompute.trim().length()>60) {
                toCompute = toCompute.substring(0,60);
              }
              addedObject.setDescription(toCompute);
              if (j==0) {
                listInstances.add(addedObject);
              }
            }
          }
        }
      }
      if (listInstances.size()>0) {
        EStructuralFeature feature = getFeature();
        int index = -1;
        // With one selected tree row the lines go right after it; with zero or several rows the
        // index-less command is used.
        if (_trvViewer.getTree().getSelectionCount()==1) {
          index = getSelectionIndex();
          addCommand(_eLocalObject, feature, listInstances,index+1);
        } else {
          addCommand(_eLocalObject, feature, listInstances);
        }
        // The tree is given the live list, selected on the new lines, then reloaded by refresh,
        // which restores that selection.
        _trvViewer.setInput(_eLocalObject.eGet(feature));
        IStructuredSelection _ss= new StructuredSelection(listInstances.toArray());
        _trvViewer.setSelection(_ss);
        refresh();
      }
    }
  }

  /**
   * Removes each selected row with its own command. Override lines are replaced by the standard
   * guide or virtual line they override; other generation elements stay; every other row is
   * removed.
   */
  private void handleRemoveItem()
  {

    EStructuralFeature ft = getFeature();
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();
    Iterator<IStructuredSelection> it =  iSelection.toList().iterator();
    while ( it.hasNext()) {
      Object toDeleteLine = it.next();
      PacAbstractGenerationElement recoverLine=null;
      if (toDeleteLine instanceof PacBlockBaseGenerationElement) {
        int numberLine = ((PacBlockBaseGenerationElement)toDeleteLine).getLineNumber();
        // A from-virtual override is turned back into a virtual line and a from-guide override
        // into a guide line.
        if (toDeleteLine instanceof PacGenerationElementFromVirtual ) {
          recoverLine =PacbaseFactory.eINSTANCE.createPacGenerationElementVirtual();
        }
        if (toDeleteLine instanceof PacGenerationElementFromGuide ) {
          recoverLine =PacbaseFactory.eINSTANCE.createPacGenerationElementGuide();
        }
        // Standard guide and virtual lines and other generation elements leave recoverLine null
        // and are not changed.
        if (recoverLine != null) {
          recoverLine = recoverVirtorGuidLine(recoverLine,numberLine);
        }
        // A null result from recoverVirtorGuidLine, when the catalogue has no line with that
        // number, also leaves the override in place.
        if (recoverLine!=null) {
          
          replaceCommand( _eLocalObject,ft, toDeleteLine, recoverLine);   
        }
      } else {
        
        // Each plain row is removed through a single-element selection.
        removeCommand(_eLocalObject,ft, new StructuredSelection(toDeleteLine));
      }
    }

    // The reload runs only when the local object has a GG-line feature.
    if (ft != null) {
      refresh();
    }
  }

  /**
   * Fills recoverLine from the catalogue of guide and virtual lines for the block's transformed
   * type and description type "F". The first catalogue entry with the same line number supplies
   * the line type, description and numbers, whatever its sub-line or kind; no match, or a local
   * object that is not a PacBlockBase, gives null.
   */
  private PacAbstractGenerationElement recoverVirtorGuidLine(PacAbstractGenerationElement recoverLine,int numberLine)
  {
    List lsGuidAndVirt = new ArrayList();
    if (_eLocalObject instanceof PacBlockBase ) {
      lsGuidAndVirt = PacGenerationElementManager.getAllGUIDAndVIRTFor(PacTransformationBlockBaseType.transformBlockBaseType(((PacBlockBase)_eLocalObject).getBlockType()),"F" );
    }
    Iterator it = lsGuidAndVirt.iterator();
    while ( it.hasNext()) {
      PacBlockBaseGenerationElement pge = (PacBlockBaseGenerationElement) it.next();
      if (pge.getLineNumber()==numberLine) {
        recoverLine.setLineType(pge.getLineType());
        recoverLine.setDescription(pge.getDescription());
        recoverLine.setLineNumber(pge.getLineNumber());
        recoverLine.setSubLineNumber(pge.getSubLineNumber());
        return recoverLine;
      }
    }
    return null;
  }

  public void handleMoveItems(int iMove)
  {
    int index = getSelectionIndex();
    EStructuralFeature ft = getFeature();
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();

    // First check that current selection is a single entity
    if (ft != null && iSelection.size() == 1) {
      // The target is clamped to the list: with 4 lines and the last one (index 3) moved down, 3+1
      // = 4 is reduced to 3.
      index += iMove;
      index = Math.max(0, index);
      index = Math.min(getItemCount() - 1, index);
      // Only a single selected row is moved; refresh then reselects it at its new place.
      moveCommand((EObject) _eLocalObject, ft, iSelection, index);
      refresh(iSelection);
    }
  }
  /**
   * Size of the live GG-line list; the caller must have checked that getFeature is non-null.
   */
  private int getItemCount()
  {
    int iCount = 0;
    List<?> items = ((List<?>) _eLocalObject.eGet(getFeature()));
    iCount = items.size();
    return iCount;
  }

  /**
   * New list holding, in list order, only the GG lines that are generation elements; plain G lines
   * are skipped.
   */
  protected List<PacBlockBaseGenerationElement> getGenerationElementLines()
  {
    List<PacBlockBaseGenerationElement> listLine = new ArrayList();

    Iterator it= getGGLines().iterator();
    while (it.hasNext()) {
      PacGLine gline = (PacGLine) it.next();
      if (gline instanceof PacBlockBaseGenerationElement) {
        
        listLine.add((PacBlockBaseGenerationElement) gline);
      }
    }
    
    return listLine;
  }

  /**
   * Renumbers sub-lines when the given element is a standard guide or virtual line; override and
   * input-aid lines are ignored.
   */
  protected void reNumberLines(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement generationElement) {
    if (!(generationElement instanceof PacGenerationElementFromGuide ||generationElement instanceof PacGenerationElementFromVirtual ||generationElement instanceof PacInputAidGLine)) {
      if (generationElement instanceof PacGenerationElementGuide || generationElement instanceof PacGenerationElementVirtual) {
        //
        //  Renumber the sub-lines sharing the line number of the guide/virtual line
        //
        if(generationElement.getOwner() != null)
        {
          // Notifications of the owner are switched off during renumbering, so the sub-line
          // changes raise no EMF notifications; they are switched on again at the end.
          generationElement.getOwner().eSetDeliver(false);
        }

        Iterator<PacBlockBaseGenerationElement> it = lines.iterator();
        int subLineN = 1;

        while(it.hasNext())
        {
          PacBlockBaseGenerationElement line = it.next();
          if (line.getLineNumber() == generationElement.getLineNumber() )
          {
            // Override lines keep their own sub-line but still take a number: for guide,
            // from-guide and plain lines all numbered 20, the guide gets 1, the override keeps its
            // value and the plain line gets 3.
            if (!(line instanceof PacGenerationElementFromGuide || line instanceof PacGenerationElementFromVirtual)) {
              line.setSubLineNumber(subLineN);
            }
            subLineN++;
          }
        }
        if(generationElement.getOwner() != null)
        {
          generationElement.getOwner().eSetDeliver(true);
        }
      } 
    }
  }

  /**
   * Uses move 1, which places the element before a line with the same line number and a smaller
   * sub-line.
   */
  protected int getInsertionPosition(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement generationElementToInsert) {
    return getInsertionPosition( lines,  generationElementToInsert,  1);
  }
  /**
   * Returns where to insert an element among generation lines by comparing internal line numbers;
   * the last line with a smaller key sets the result, and 0 means no such line.
   */
  protected int getInsertionPosition(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement generationElementToInsert,int move)
  {
    Iterator<PacBlockBaseGenerationElement> it =lines.iterator();
    int iIndice = 0;
    //  Comparaison des internalLineNumber.

    int lineToinsertNumber = getInternalLineNumber(generationElementToInsert);

    while(it.hasNext())
    {
      PacBlockBaseGenerationElement inTest =it.next();
      int iLine = getInternalLineNumber(inTest);
      if (move==1) {
        if (iLine<lineToinsertNumber) {
          if(inTest.getLineNumber() < generationElementToInsert.getLineNumber()) {
            // indexOf finds the first occurrence, so a line present twice is located at its first
            // position.
            iIndice = lines.indexOf(inTest)+1;
          } else {
            iIndice = lines.indexOf(inTest);
          }
        }
      } else {
        if (iLine<lineToinsertNumber) {
          if (inTest.getLineNumber() > generationElementToInsert.getLineNumber()) {
            iIndice = lines.indexOf(inTest);
          } else {
            iIndice = lines.indexOf(inTest)+1;
          }
        }
      }
    }
    return iIndice;
  
  }

  /**
   * Position right after the last line whose internal number is smaller than the new element's, or
   * 0 if none; for 20/2 in [10/1, 20/1, 30/1] that is 2.
   */
  protected int getInsertionPositionForCreation(List<PacBlockBaseGenerationElement> lines, PacBlockBaseGenerationElement generationElementToInsert)
  {
    Iterator<PacBlockBaseGenerationElement> it =lines.iterator();
    int iIndice = 0;
    //  Comparaison des internalLineNumber.
    
    int lineToinsertNumber = getInternalLineNumber(generationElementToInsert);
    
    while(it.hasNext())
    {
      PacBlockBaseGenerationElement inTest =it.next();
      int iLine = getInternalLineNumber(inTest);
      if (iLine < lineToinsertNumber) iIndice = lines.indexOf(inTest)+1;
    }
    return iIndice;
  }

  //*************************** DEBUG **************************************************//

  private void printTrace(String message) {
    // Debug helper that writes the message to standard output.
    System.out.println(message);
  }

  /**
   * Debug helper that prints each generation line as line number, sub-line number and description.
   */
  protected void printGGLines(String message) {
    Iterator<PacBlockBaseGenerationElement> it = (getGenerationElementLines()).iterator();
    System.out.println(message);
    while (it.hasNext()) {
      PacBlockBaseGenerationElement line = it.next();
      System.out.println(line.getLineNumber() + " - " + line.getSubLineNumber() + " - " + line.getDescription());
    }
  }

  //*************************** +++ ****************************************************//


  /*******************************************************************************
   * Creates the actions of the context menu.
   *
   * @param parent - the parent composite.
   */

  private void createContextMenus(Composite parent) {

    IAction action = null;

    // Special copy and special paste work on the tree's column names as copied or pasted columns.
    action = new SpecialCopyAction(BlockBaseGGEditSection.this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()) {
      @Override
      public void run() {
        super.run();
      }
    };
    _pbActions[_SPECIAL_COPY] = action;

    action = new SpecialPasteAction(BlockBaseGGEditSection.this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()) {
      @Override
      public void run() {
        super.run();
        // After the inherited paste has parsed its rows, they are turned into G lines by
        // handleAddItems.
        BlockBaseGGEditSection.this.handleAddItems(super.getListToAdd());
      }
    };
    _pbActions[_SPECIAL_PASTE] = action;

    action = new Action(PacbaseEditorLabel.getString(PTEditorLabel._ADD_BUTTON)) {
      @Override
      public void run() {
        super.run();
        handleAddItem();
      }
    };
    _pbActions[_ADD_LINE] = action;
    // Add is disabled at once in a read-only editor; the remaining actions start disabled until
    // refreshMenus runs.
    if (_editorData.isEditable() == false) {
      _pbActions[_ADD_LINE].setEnabled(false);
    }
    action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON)) {
      @Override
      public void run() {
        super.run();
        handleIACallItem();
      }
    };
    _pbActions[_ADD_IACALL] = action;

    action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_BUTTON)) {
      @Override
      public void run() {
        super.run();
        handleOverrideGGLine();
      }
    };
    _pbActions[_OVERRIDE_LINE] = action;
    _pbActions[_OVERRIDE_LINE].setEnabled(false);
    action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._OVERRIDE_IA_BUTTON)) {
      @Override
      public void run() {
        super.run();
        handleIACallItemOverride();
      }
    };
    _pbActions[_OVERRIDE_LINE_IA] = action;
    _pbActions[_OVERRIDE_LINE_IA].setEnabled(false);
    action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
      @Override
      public void run() {
        super.run();
        handleRemoveItem();
      }
    };
    _pbActions[_REMOVE] = action;
    _pbActions[_REMOVE].setEnabled(false);
    action = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
      @Override
      public void run() {
        super.run();
        handleMoveItems(-1);
      }
    };
    _pbActions[_UP] = action;
    _pbActions[_UP].setEnabled(false);
    action = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
      @Override
      public void run() {
        super.run();
        handleMoveItems(1);
      }
    };
    _pbActions[_DOWN] = action;
    _pbActions[_DOWN].setEnabled(false);
  }

  /**
   * Recomputes action states from the selection, like refreshButtons but with its own rules for
   * remove and the special copy and paste.
   */
  private void refreshMenus() {

    Object firstObject = null;
    IStructuredSelection iSelection = (IStructuredSelection) _trvViewer.getSelection();

    // Starts from the same baseline as the buttons: everything off, then add, add-IA-call, up,
    // down and remove on.
    enableAllActions(false);

    int nbLines = -1;
    _pbActions[_ADD_LINE].setEnabled(true);
    _pbActions[_ADD_IACALL].setEnabled(true);
    _pbActions[_UP].setEnabled(true);
    _pbActions[_DOWN].setEnabled(true);

    _pbActions[_REMOVE].setEnabled(true);

    if (_editorData.isEditable()) {
      // Special paste is available whenever the editor is editable, whatever the selection.
      _pbActions[_SPECIAL_PASTE].setEnabled(true);
      if ( iSelection.size() == 1) {

        firstObject = (PacGLine) iSelection.getFirstElement();

        // Generation elements cannot move; a plain row cannot move up from index 0 or down from
        // the last top-level row.
        if (firstObject instanceof PacAbstractGenerationElement || 
            (firstObject instanceof PacGenerationElementFromGuide) || 
            (firstObject instanceof PacGenerationElementFromVirtual)) {
          _pbActions[_UP].setEnabled(false);
          _pbActions[_DOWN].setEnabled(false);
        } else {

          nbLines = _trvViewer.getTree().getItemCount();
          int indexSelection = getSelectionIndex();

          if (indexSelection <= 0) {
            _pbActions[_UP].setEnabled(false);
          }
          if (indexSelection >= nbLines - 1) {
            _pbActions[_DOWN].setEnabled(false);
          }

        }
        if (firstObject instanceof PacAbstractGenerationElement) {
          PacAbstractGenerationElement object = (PacAbstractGenerationElement) firstObject;
          if (object.getLineType().trim().length() != 0
              || (object instanceof PacGenerationElementVirtual )) {
            _pbActions[_OVERRIDE_LINE].setEnabled(true);
            _pbActions[_OVERRIDE_LINE_IA].setEnabled(true);
          }
          // Remove is disabled in the menu for any single generation element, standard or
          // override.
          _pbActions[_REMOVE].setEnabled(false);

        }
      } else {
        // Zero or several selected rows disable up, down and remove.
        _pbActions[_UP].setEnabled(false);
        _pbActions[_DOWN].setEnabled(false);
        _pbActions[_REMOVE].setEnabled(false);

      }
      // Special copy is offered only when the selection holds no input-aid line; an empty
      // selection counts as such.
      if (allGLines(iSelection)){
        _pbActions[_SPECIAL_COPY].setEnabled(true);
      } else {
        _pbActions[_SPECIAL_COPY].setEnabled(false);
      }
    } else {
      enableAllActions(false);
    }
  }

  /**
   * Returns false as soon as one selected element is an input-aid call line or an input-aid
   * override; true otherwise, including for an empty selection.
   */
  private boolean allGLines(IStructuredSelection iSelection)
  {
    Iterator it = iSelection.iterator();
    while (it.hasNext()) {
      Object addedObject = it.next();
      if (addedObject instanceof PacInputAidGLine || 
          addedObject instanceof PacGenElemFromVirtualInputAid ||
          addedObject instanceof PacGenElemFromGuideInputAid ) {

        return false;
      }
    }
    return true;
  }

  private void enableAllActions(boolean enabled)
  {
    for (int i = 0; i < _pbActions.length; i++)
    {
      IAction action = _pbActions[i];
      // As with the buttons, read-only mode leaves action states untouched.
      if (action != null && !fReadOnly)
      {
        action.setEnabled(enabled);
      }
    }
  }

  /**
   * Hook for the section's own menu entries; by default it adds the Pacbase actions.
   */
  protected void addSpecificItems(IMenuManager menu) {
    addSpecificEntitiesItem(menu);
  }

  protected void addSpecificEntitiesItem(IMenuManager menu) {
    //
    //  Add Pacbase menus
    //
    menu.add(new Separator());
    // Entries appear in a fixed order: special copy and paste, then add, add IA call, override,
    // override IA, remove, up, down, each group between separators.
    menu.add(_pbActions[_SPECIAL_COPY]);
    menu.add(_pbActions[_SPECIAL_PASTE]);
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

  public void refresh(boolean forceInput)
  {
    // The inherited refresh runs first, then this section reloads its tree and recomputes buttons
    // and actions.
    super.refresh(forceInput);
    refresh();
  }

  /**
   * Handles the CTRL key pressed on the tree viewer.
   * <br>If there is a paste destination, Ctrl + C runs the copy action and Ctrl + V creates and runs the paste action.
   * <br>Otherwise, Ctrl + Z runs the Undo action and Ctrl + Y runs the Redo action.
   *
   * @param e the key event.
   */
  protected void handleCtrlKeyPressed(KeyEvent e)
  {
    if (getPasteDestination() != null && e.stateMask == SWT.CTRL) {
      PTFlatEditor flatEditor = getEditorData().getEditor();
      // Letter keys are compared with lowercase characters, which is how SWT reports them in
      // keyCode.
      if (e.keyCode == 'c') {
        PTCopyAction actionCopy = (PTCopyAction)flatEditor.getAction(ActionFactory.COPY.getId());
        actionCopy.selectionChanged((IStructuredSelection)getSelection());
        actionCopy.run();
      } else if (e.keyCode == 'v') {
        // Ctrl+V builds a fresh paste action with this section's context, the same way the context
        // menu does.
        PTPasteAction actionPaste = new GGLinePasteAction(flatEditor.getSite().getShell(), flatEditor.getClipboard(), "com.ibm.pdp.command.editor.paste");
        actionPaste.setPasteContext(getPasteDestination(), getPasteFeature(), this);
        actionPaste.selectionChanged((IStructuredSelection)getSelection());
        actionPaste.run();
      }
    } else if (e.stateMask == SWT.CTRL) {
      PTFlatEditor flatEditor = getEditorData().getEditor();
      if (e.keyCode == 'z') {
        PTUndoAction action = (PTUndoAction)flatEditor.getAction(ActionFactory.UNDO.getId());
        action.run();
      } else if (e.keyCode == 'y') {
        PTRedoAction action = (PTRedoAction)flatEditor.getAction(ActionFactory.REDO.getId());
        action.run();
      }
    }
  }

  /**
   * Paste action that inserts copies into the GG lines relative to the tree selection instead of
   * the inherited behaviour.
   */
  class GGLinePasteAction extends PTPasteAction {

    //  ------------------------------------------------------------------------------
    /**
     *  Construction 
     */
    public GGLinePasteAction(Shell shell, Clipboard clipboard, String actionId) {

      super(shell, clipboard, actionId);
    }

    //  ------------------------------------------------------------------------------
    protected List<?> paste(Object[] components, Entity objectToEdit)
    {
      // Collects the objects to insert; components that are not Entity instances are skipped.
      List<Entity> copy = new ArrayList<Entity>();
      for (int i = 0; i < components.length; i++)
      {
        EObject eObject = (EObject) components[i];
        if (eObject instanceof Entity)
        {
          // Input-aid call lines are cloned whole; any other entity is cast to PacGLine and
          // rebuilt as a new plain G line carrying only its description and line type, so numbers
          // and override kinds are not copied.
          if (eObject instanceof PacInputAidGLine) {
            Entity internalObject = (Entity) eObject;
            Entity clone =  PTResourceManager.clone(internalObject);
            copy.add(clone);
          }else {
            PacGLine internalLine = (PacGLine ) components[i];
            PacGLine clone =  PacbaseFactory.eINSTANCE.createPacGLine();
            clone.setDescription(internalLine.getDescription());
            clone.setLineType(internalLine.getLineType());
            copy.add(clone);
          }
        }
      }

      // Without a section context the copies are built and returned but nothing is inserted.
      if (_section != null)
      {
        _section.getEditorData().getEditingDomain();
        EStructuralFeature feature = BlockBaseGGEditSection.this.getFeature();
        // The index is the top-level position of the single selected row, or 0 otherwise.
        int index = BlockBaseGGEditSection.this.getSelectionIndex();
        IStructuredSelection iSelection = (IStructuredSelection) _section.getSelection();


        // With one row selected, the first one included, the copies go right after it; otherwise
        // index 0 pastes at the top of the list.
        if (index > 0 || (index == 0 && iSelection.size() == 1)) {
          BlockBaseGGEditSection.this.addCommand(_eLocalObject, feature, copy, index + 1);
        }
        else if (index == 0) {
          BlockBaseGGEditSection.this.addCommand(_eLocalObject, feature, copy, 0);
        }

        // After the insert the pasted copies become the new selection and are revealed.
        iSelection = new StructuredSelection(copy.toArray());
        _section.refresh();
        _section.setSelection(iSelection, true);
      }
      return copy;
    }

  }
}
