/*
 * Builds an editor section for one CE line, which is a data call, a filler or a more line. The
 * section holds presence-check combos, a class-control combo for data calls only, a tree of more
 * lines with add, remove and move buttons and matching context actions, and ten sub-schema check
 * boxes. Edits are not written to the model field by field. Instead they replace entries in two
 * working lists, getInternalValues() for more lines and _internalValuesSection for presence check
 * and class control, push the previous state onto the tree viewer's undo stack, and call
 * setUpdate(true). refresh() reads the model back into the widgets, rebuilds the tree input from
 * the working list and asks the parent page to refresh its sections. Tree selection changes drive
 * which check boxes, buttons and menu actions are enabled.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCELineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacCELineValues;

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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;

/**
 * Edit section for the presence check, class control, more lines and
 * sub-schema assignment of a CE line.
 * 
 */
public class SegmentCELineMoreEditSection extends AbstractSecondLevelEditSection {

  public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5725-H03\n(C) Copyright Sample Vendor 2012, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * Index of the add button and action.
   */
  protected static final int _ADD_LINE = 0;

  /**
   * Index of the remove button and action.
   */
  protected static final int _REMOVE = 1;

  /**
   * Index of the move up button and action.
   */
  protected static final int _UP = 2;

  /**
   * Index of the move down button and action.
   */
  protected static final int _DOWN = 3;

  /**
   * _pbButtons.
   */
  private Button[] _pbButtons = new Button[4];

  /**
   * _pbActions.
   */
  private IAction[] _pbActions = new IAction[4];

  /**
   * _dialog.
   */
  protected SegmentCELineDialog _dialog;

  /**
   * _cbbCreate.
   */
  private Combo _cbbCreate;

  /**
   * _cbbUpdate.
   */
  private Combo _cbbUpdate;

  /**
   * _cbbDelete.
   */
  private Combo _cbbDelete;

  /**
   * _cbbUpdate4.
   */
  private Combo _cbbUpdate4;

  /**
   * _cbbUpdate5.
   */
  private Combo _cbbUpdate5;

  /**
   * _cbbUpdate6.
   */
  private Combo _cbbUpdate6;

  /**
   * _cbbClassControl.
   */
  private Combo _cbbClassControl;

  /**
   * _eLocalObject.
   */
  public Entity _eLocalObject;

  /**
   * _selectionChangedListener.
   */
  protected ISelectionChangedListener _selectionChangedListener;

  /**
   * _trvViewer.
   */
  protected SegmentCELineMoreTreeViewer _trvViewer = null;

  /**
   * True when the edited data call belongs to a segment, or to a table whose sort key is not "U"
   * (see isGroup). While true, the presence-check and class-control combos stay disabled and
   * refresh() does not load them. The filler and more-line constructors always leave it false.
   */
  private boolean _isGroup;

  /**
   * One check box per sub-schema. Box i maps to character i of a more line's control value: 'O'
   * means checked and whitespace means unchecked.
   */
  private Button[] _ckbSubSchema = new Button[10];

  /**
   * The presence-check copy made by the latest combo change. Once it is set, updateInternalValues
   * matches the section entry against this copy instead of the model's presence check, because the
   * section list then holds the copy.
   */
  private EObject eLastObject = null;

  /**
   * Working list for the presence check (index 1) and, for data calls, the class control (index
   * 2). initInternalValuesSection fills it, and each combo change rebuilds it. More lines are kept
   * in the inherited getInternalValues() list instead.
   */
  List<PDPInternalObject> _internalValuesSection = new ArrayList<PDPInternalObject>();

  /**
   * Entities page section constructor
   * 
   * @param editorData
   */
  public SegmentCELineMoreEditSection(PTEditorData editorData) {
    super(editorData);
    synchronize();
  }

  /**
   * Constructor
   * 
   * @param editorData
   * @param datacall
   * @param dialog
   * @param section
   */
  public SegmentCELineMoreEditSection(PTEditorData editorData, PacDataCall datacall, SegmentCELineDialog dialog, PTFlatPageSection section) {
    super(editorData);
    // The CE line must be stored before synchronize() and isGroup(), because both work from
    // _eLocalObject.
    _eLocalObject = datacall;
    _dialog = dialog;
    // refresh() and updateMoreLines() reach the page through _parentSection to refresh sibling
    // sections.
    _parentSection = section;
    setCollapsable(false);
    synchronize();
    setHeaderText("");
    // isGroup() casts _eLocalObject to PacDataCall. This constructor is the only one that calls
    // it, and the filler constructor sets false directly.
    _isGroup = isGroup();
  }

  /**
   * Constructor
   * 
   * @param editorData
   * @param filler
   * @param dialog
   * @param section
   */
  public SegmentCELineMoreEditSection(PTEditorData editorData, PacFiller filler, SegmentCELineDialog dialog, PTFlatPageSection section) {
    super(editorData);
    _eLocalObject = filler;
    _dialog = dialog;
    _parentSection = section;
    setCollapsable(false);
    synchronize();
    setHeaderText("");
    _isGroup = false;
  }

  /**
   * Constructor
   * 
   * @param editorData
   * @param more
   * @param dialog
   */
  public SegmentCELineMoreEditSection(PTEditorData editorData, PacDataCallMore more, SegmentCELineDialog dialog) {
    super(editorData);
    // The more-line constructor does not set _parentSection or the header text.
    _eLocalObject = more;
    _dialog = dialog;
    // A more line is never treated as a group.
    _isGroup = false;
    setCollapsable(false);
    synchronize();
  }

  protected Composite createClient(Composite parent) {
    // Stacks the groups in one column in this order: presence check, class control (data calls
    // only), more-line tree, then sub-schema boxes.
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);
    // PRESENCE CHECK
    createPresenceCheckGroup(_mainComposite);
    // CLASS CONTROL
    if (_eLocalObject instanceof PacDataCall) {
      // _cbbClassControl exists only for data calls. refresh(), enableFields and
      // handleComboSelected touch it only behind the same PacDataCall check.
      createClassControlGroup(_mainComposite);
    }
    createTableControlGroup(_mainComposite);
    // SUB-SCHEMA BELONGING TO
    createSubSchemaAssignmentGroup(_mainComposite);

    // Seeds the section working list once all widgets exist. Later combo changes replace its
    // entries rather than appending to it.
    initInternalValuesSection();

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * 
   * Creates Labels And Combo Box for Presence Check
   * 
   * @param composite
   */
  private void createPresenceCheckGroup(Composite composite) {
    // Both grids use six columns, so the six label/combo pairs fill two rows of three pairs each.
    Composite _presenceCheckComposite = fWf.createComposite(composite);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 6;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _presenceCheckComposite.setLayout(gridLayout);
    GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    _presenceCheckComposite.setLayoutData(grSegmentData);
    // Initialize Presence Check Group
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._PRESENCE_CHECK_GRP);
    Group grpPresenceCheck = fWf.createGroup(_presenceCheckComposite, header);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 6;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpPresenceCheck.setLayout(gridLayout);
    grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    grpPresenceCheck.setLayoutData(grSegmentData);
    // Create Presence Check Combo Box
    // Creation Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._CREATE));
    _cbbCreate = PTWidgetTool.createCombo(grpPresenceCheck);
    // The combo item index is used as the enumeration value. updateInternalValues reads
    // PacPresenceCheckValues.get(selectionIndex), and refresh() selects getValue(). For this to
    // work, the order of VALUES must match the enumeration values.
    ComboLoader.loadCombo(_cbbCreate, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbCreate);
    // Modification Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE));
    _cbbUpdate = PTWidgetTool.createCombo(grpPresenceCheck);
    ComboLoader.loadCombo(_cbbUpdate, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbUpdate);
    // Deletion Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._DELETE));
    _cbbDelete = PTWidgetTool.createCombo(grpPresenceCheck);
    ComboLoader.loadCombo(_cbbDelete, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbDelete);
    // Modification-Reactivation Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE4));
    _cbbUpdate4 = PTWidgetTool.createCombo(grpPresenceCheck);
    ComboLoader.loadCombo(_cbbUpdate4, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbUpdate4);
    // Modification-Cancelation Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE5));
    _cbbUpdate5 = PTWidgetTool.createCombo(grpPresenceCheck);
    ComboLoader.loadCombo(_cbbUpdate5, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbUpdate5);
    // Modification-Inactivation Combo Box
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE6));
    _cbbUpdate6 = PTWidgetTool.createCombo(grpPresenceCheck);
    ComboLoader.loadCombo(_cbbUpdate6, PacPresenceCheckValues.VALUES, PacPresenceCheckValues.class);
    addSelectionListener(_cbbUpdate6);

    // For segments and non-"U" tables the presence check is shown but cannot be edited here.
    if (_isGroup) {
      // Creation Combo Box
      _cbbCreate.setEnabled(false);
      // Modification Combo Box
      _cbbUpdate.setEnabled(false);
      // Deletion Combo Box
      _cbbDelete.setEnabled(false);
      // Modification-Reactivation Combo Box
      _cbbUpdate4.setEnabled(false);
      // Modification-Cancelation Combo Box
      _cbbUpdate5.setEnabled(false);
      // Modification-Inactivation Combo Box
      _cbbUpdate6.setEnabled(false);
    }
  }

  /**
   * Creates Labels And Combo Box for Class Control
   * 
   * @param composite
   */
  private void createClassControlGroup(Composite composite) {
    Composite _classControlComposite = fWf.createComposite(composite);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 6;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _classControlComposite.setLayout(gridLayout);
    GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    _classControlComposite.setLayoutData(grSegmentData);
    // Initialize Class Control Group
    String header = PacbaseEditorLabel.getString(PacbaseDialogLabel._CLASS_CONTROL_GRP);
    Group grpClassControl = fWf.createGroup(_classControlComposite, header);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 6;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpClassControl.setLayout(gridLayout);
    grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    grpClassControl.setLayoutData(grSegmentData);
    // Create Class Control Combo Box
    fWf.createLabel(grpClassControl, PacbaseDialogLabel.getString(PacbaseDialogLabel._CLASS_CONTROL));
    _cbbClassControl = PTWidgetTool.createCombo(grpClassControl);
    // Items come from the list chosen by getValuesForCombo. The combo index is therefore an index
    // into that list: handleComboSelected uses get(index) and refresh() uses indexOf.
    ComboLoader.loadCombo(_cbbClassControl, getValuesForCombo(), PacClassControlValues.class);
    addSelectionListener(_cbbClassControl);

    if (_isGroup) {
      _cbbClassControl.setEnabled(false);
    }
  }

  /**
   * Picks the allowed class-control values from the type of the aggregate that owns the CE line:
   * segment, then table, then logical view. It returns null when the owner is none of these.
   * Callers rely on getting the same list each time so that combo indexes stay aligned.
   */
  private List<PacClassControlValues> getValuesForCombo() {
    List<PacClassControlValues> values = null;
    if (AbstractCELineTableSection.isSegment((DataAggregate) getLocalObject())) {
      values = PacCELineValues.getClassControlValuesForSegment();
    } else if (AbstractCELineTableSection.isTable((DataAggregate) getLocalObject())) {
      values = PacCELineValues.getClassControlValuesForTable();
    } else if (AbstractCELineTableSection.isLogicalView((DataAggregate) getLocalObject())) {
      values = PacCELineValues.getClassControlValuesForLogicalView();
    }
    return values;
  }

  /**
   * Creates checkBoxes for Sub-Schema-Assignment
   * 
   * @param composite
   */
  private void createSubSchemaAssignmentGroup(Composite composite) {
    Composite _subschemaComposite = fWf.createComposite(composite);
    GridLayout gridLayout = new GridLayout();
    // Two columns, so the ten boxes form five rows of two.
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _subschemaComposite.setLayout(gridLayout);
    GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    _subschemaComposite.setLayoutData(grSegmentData);
    // Initialize Sub-Schema Group
    String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SUB_SCHEME_BELONGING_TO_GRP);
    Group grpAssignment = fWf.createGroup(_subschemaComposite, idHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpAssignment.setLayout(gridLayout);
    grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grSegmentData.horizontalSpan = 2;
    grpAssignment.setLayoutData(grSegmentData);
    // Create Sub-Schema CheckBoxes

    for (int i = 0; i < _ckbSubSchema.length; i++) {
      // Labels run from 1 to 10 while array indexes run from 0 to 9. For example, box index 0 is
      // labelled "... 1".
      int ind = i + 1;
      String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SUB_SCHEME_N) + " " + ind;
      _ckbSubSchema[i] = fWf.createButton(grpAssignment, label, SWT.CHECK);
      _ckbSubSchema[i].setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));
      // Check-box clicks go through handleButtonSelected, the same entry point as the push
      // buttons. getButtonIndex returns -1 for check boxes, so they trigger no button action.
      _ckbSubSchema[i].addSelectionListener(new SelectionAdapter() {

        /**
         * Called when an event occurs
         * 
         * @param e
         *          The SelectionEvent details
         */
        public void widgetSelected(SelectionEvent e) {
          handleButtonSelected(e);
        }
      });

    }
  }

  /**
   * creates Buttons to manage More Lines
   * 
   * @param container
   */
  private void createButtonsComposite(Composite container) {
    GridData gridData;
    Composite composite = fWf.createComposite(container);
    gridData = new GridData(GridData.FILL_VERTICAL);
    composite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.verticalSpacing = 3;
    composite.setLayout(gridLayout);
    // Buttons are created in index order so that _pbButtons[i] lines up with _ADD_LINE, _REMOVE,
    // _UP and _DOWN. Only Add may start enabled; refreshButtons enables the others from the tree
    // selection.
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = null;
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
        // The move buttons show only an image. The accessible listener gives screen readers the
        // move-up text as the name.
        button = fWf.createButton(composite, "", SWT.PUSH);
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
        button.setEnabled(false);
        button.getAccessible().addAccessibleListener(new AccessibleAdapter() {

          public void getName(AccessibleEvent e) {
            e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
          }
        });
      } else if (i == _DOWN) {
        // Same as the up button, with the move-down text as the accessible name.
        button = fWf.createButton(composite, "", SWT.PUSH);
        button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
        button.setEnabled(false);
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

      // In a read-only editor every button is disabled, whatever its branch set above.
      if (!_editorData.isEditable()) {
        _pbButtons[i].setEnabled(false);
      }
    }
  }

  /**
   * 
   * Creates the tree of more lines with its buttons and context menus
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
    GridData grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grMoreData.horizontalSpan = 2;
    _tableComposite.setLayoutData(grMoreData);
    // Initialize More Group
    String idHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_GRP);
    Group grpMore = fWf.createGroup(_tableComposite, idHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 5;
    grpMore.setLayout(gridLayout);
    grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    grMoreData.horizontalSpan = 2;
    grpMore.setLayoutData(grMoreData);

    // Multi-selection lets Remove work on several lines at once. Move needs exactly one selected
    // line.
    _trvViewer = new SegmentCELineMoreTreeViewer(grpMore, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 100);
    _trvViewer.getTree().addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        // Only Ctrl on its own is passed to the Ctrl handler; the Delete key removes the selected
        // lines when the editor is editable.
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
    // The tree's context menu is filled through addSpecificEntitiesItem, which reads _pbActions.
    // Those actions are created by createContextMenus a few lines below.
    createTableContextMenu(_trvViewer.getTree());

    createButtonsComposite(grpMore);

    createContextMenus(grpMore);
  }

  protected void handleButtonSelected(SelectionEvent e) {

    Object value = null;
    EObject eSelectedObject = null;
    // The tree selection decides which more line a sub-schema change applies to. Only a
    // PacDataCallMore gets a target, so with no more line selected every line is kept unchanged.
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    PDPInternalObject selectedObject = getSelectedObject(selection);
    if (selectedObject != null && selectedObject.getObject() instanceof PacDataCallMore) {
      eSelectedObject = (EObject) selectedObject.getObject();
    }
    StringBuilder sb = new StringBuilder();
    if (e.widget == _ckbSubSchema[0] || e.widget == _ckbSubSchema[1] || e.widget == _ckbSubSchema[2] || e.widget == _ckbSubSchema[3] || e.widget == _ckbSubSchema[4] || e.widget == _ckbSubSchema[5] || e.widget == _ckbSubSchema[6]
        || e.widget == _ckbSubSchema[7] || e.widget == _ckbSubSchema[8] || e.widget == _ckbSubSchema[9]) {
      // Sub-schema branch. It rebuilds the more-line working list with the selected line replaced
      // by a copy that carries the new control value.
      SegmentCELineMoreTreeViewer treeViewer = (SegmentCELineMoreTreeViewer) getTreeViewer();
      treeViewer.getInternalValuestoUpdate().clear();
      PDPInternalObject newInternalObject = null;
      // Snapshot of the working list as fresh wrappers with the same index and object, owned by
      // this CE line. The loop below iterates over this snapshot while the live list is cleared
      // and refilled.
      List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
      for (int i = 0; i < getInternalValues().size(); i++) {
        PDPInternalObject oldObject = getInternalValues().get(i);
        PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), _eLocalObject);
        listBefore.add(newObject);
      }

      // Pushes the current more lines onto the undo stack before anything changes, so the edit can
      // be undone.
      treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), getInternalValues());
      // One character per sub-schema: "O" when checked, blank otherwise
      sb.append(getAssignment(_ckbSubSchema[0].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[1].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[2].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[3].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[4].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[5].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[6].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[7].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[8].getSelection()));
      sb.append(getAssignment(_ckbSubSchema[9].getSelection()));
      // Builds one character per box in order 0 to 9. For example, boxes 1 and 3 checked (indexes
      // 0 and 2) give "O O" followed by seven spaces, ten characters in all.
      value = sb.toString();
      Iterator<?> it = listBefore.iterator();
      while (it.hasNext()) {

        PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
        if (internalObjectToUpdate.getObject() instanceof PacDataCallMore) {
          PacDataCallMore pdcmToUpdate = (PacDataCallMore) internalObjectToUpdate.getObject();
          // Identity test against the selected line. Only that line gets the new value.
          if (eSelectedObject == pdcmToUpdate) {
            // A new more line is built instead of changing the selected one. Control type,
            // negation, operator, transfer direction and update target are copied, and only the
            // control value is replaced. The object held by earlier wrappers is left as it was.
            PacDataCallMore line = PacbaseFactory.eINSTANCE.createPacDataCallMore();
            line.setControlType(pdcmToUpdate.getControlType());
            line.setControlValue(value.toString());

            line.setNegation(pdcmToUpdate.getNegation());
            line.setOperator(pdcmToUpdate.getOperator());
            line.setTransferDirection(pdcmToUpdate.getTransferDirection());
            line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
            newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(), line, _eLocalObject);
            treeViewer.getInternalValuestoUpdate().add(newInternalObject);
          } else {
            treeViewer.getInternalValuestoUpdate().add(internalObjectToUpdate);
          }

          // The live list is rebuilt from the update list after each more line is processed.
          // getNewValues turns the accumulated wrappers into the entries of the working list.
          getInternalValues().clear();
          getInternalValues().addAll(getNewValues(treeViewer.getInternalValuestoUpdate()));
          getTreeViewer().refresh();
          refreshBoxes();

          if (newInternalObject != null) {
            // Reselects the replacement line so the boxes keep showing and editing the same
            // logical line.
            getTreeViewer().setSelection(new StructuredSelection(newInternalObject));
          }
          setUpdate(true);
        }
      }
    }
    // Push-button branch. Up moves by -1 and Down by +1 in the more-line list.
    int buttonId = getButtonIndex(e.widget);
    if (buttonId == _ADD_LINE) {
      addItem(_ADD_LINE);
    } else if (buttonId == _REMOVE) {
      removeItem();
    } else if (buttonId == _UP) {
      int iMove = -1;
      moveItem(iMove);
    } else if (buttonId == _DOWN) {
      int iMove = 1;
      moveItem(iMove);
    }
  }

  /**
   * Maps one check-box state to its control-value character: "O" when checked, a single space
   * otherwise.
   */
  private String getAssignment(boolean isSS) {
    if (isSS) {
      return "O";
    }
    return " ";
  }

  protected void handleComboSelected(SelectionEvent e) {
    // value, eObject and newInternalObject start as null and are passed through to
    // updateInternalValues, which fills in its own values.
    Object value = null;
    EObject eObject = null;
    final PDPInternalObject newInternalObject = null;
    final SegmentCELineMoreTreeViewer treeViewer = (SegmentCELineMoreTreeViewer) getTreeViewer();
    treeViewer.getInternalValuestoUpdate().clear();
    // Snapshot of the section list (presence check and class control). Its current state goes onto
    // the undo stack before it is replaced.
    List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
    for (int i = 0; i < getInternalValuesSection().size(); i++) {
      PDPInternalObject oldObject = getInternalValuesSection().get(i);
      PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), _eLocalObject);
      listBefore.add(newObject);
    }

    treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), getInternalValuesSection());
    // For a more-line section neither branch applies, so a combo change only records the undo
    // state.
    if (_eLocalObject instanceof PacDataCall) {

      if (e.widget == _cbbCreate || e.widget == _cbbUpdate || e.widget == _cbbDelete || e.widget == _cbbUpdate4 || e.widget == _cbbUpdate5 || e.widget == _cbbUpdate6) {
        updateInternalValues(e.widget, value, eObject, listBefore, newInternalObject);
      }
      if (e.widget == _cbbClassControl) {
        // Finds the class control being replaced. It starts from the model's value and takes the
        // section list's value instead when there is one.
        PacClassControlValues eObjectValue = ((PacDataCall) _eLocalObject).getClassControl();
        // After a first change the section values hold the chosen value, not the model's one.
        for (PDPInternalObject internal : listBefore) {
          if (internal.getObject() instanceof PacClassControlValues) {
            eObjectValue = (PacClassControlValues) internal.getObject();
          }
        }
        // Maps the combo index back to an enumeration value through the same list that loaded the
        // combo. For example, on a table, index 2 selects the third entry of the table list.
        List<PacClassControlValues> values = getValuesForCombo();
        value = values.get(_cbbClassControl.getSelectionIndex());
        Iterator<?> it = listBefore.iterator();
        while (it.hasNext()) {

          PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
          if (internalObjectToUpdate.getObject() instanceof PacClassControlValues) {
            PacClassControlValues ppcToUpdate = (PacClassControlValues) internalObjectToUpdate.getObject();
            // Enumeration literals compare by identity. For example, with the model value A and
            // the user picking B, entry 2 becomes B; picking C later matches B from the list and
            // replaces it with C.
            if (eObjectValue == ppcToUpdate) {
              PDPInternalObject newInternal = new PDPInternalObject(internalObjectToUpdate.getIndex(), value, _eLocalObject);
              treeViewer.getInternalValuestoUpdate().add(newInternal);
            } else {
              treeViewer.getInternalValuestoUpdate().add(internalObjectToUpdate);
            }
          } else {
            treeViewer.getInternalValuestoUpdate().add(internalObjectToUpdate);
          }

        }
        // Replaces the section list in place so that getInternalValuesSection() callers see the
        // new class control.
        getInternalValuesSection().clear();
        getInternalValuesSection().addAll(treeViewer.getInternalValuestoUpdate());

        setUpdate(true);

      }
    }
    if (_eLocalObject instanceof PacFiller) {

      if (e.widget == _cbbCreate || e.widget == _cbbUpdate || e.widget == _cbbDelete || e.widget == _cbbUpdate4 || e.widget == _cbbUpdate5 || e.widget == _cbbUpdate6) {
        updateInternalValues(e.widget, value, eObject, listBefore, newInternalObject);
      }

    }
  }

  /**
   * Replaces the presence check in the section values with a copy carrying
   * the value of the changed combo.
   */
  private void updateInternalValues(Widget widget, Object value, EObject eObject, List<PDPInternalObject> listBefore, PDPInternalObject newInternalObject) {
    // On the first presence-check edit, the entry to replace is the model's presence check.
    // getPacPresenceCheck creates and attaches one to the model when none exists. After that, the
    // copy stored in eLastObject is the target.
    if (eLastObject == null) {
      if (_eLocalObject instanceof PacDataCall) {
        eObject = getPacPresenceCheck((PacDataCall) _eLocalObject);
      }
      if (_eLocalObject instanceof PacFiller) {
        eObject = getPacPresenceCheck((PacFiller) _eLocalObject);

      }
    } else {
      eObject = eLastObject;
    }

    Iterator<?> it = listBefore.iterator();
    while (it.hasNext()) {

      PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
      if (internalObjectToUpdate.getObject() instanceof PacPresenceCheck) {
        PacPresenceCheck ppcToUpdate = (PacPresenceCheck) internalObjectToUpdate.getObject();
        if (eObject == ppcToUpdate) {
          // Builds a new presence check that copies all six fields and takes only the changed
          // combo's field from its selection. The model object stays untouched until the working
          // list is applied elsewhere.
          PacPresenceCheck line = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
          if (widget == _cbbCreate) {
            value = PacPresenceCheckValues.get(_cbbCreate.getSelectionIndex());
            line.setInCreation((PacPresenceCheckValues) value);
          } else {
            line.setInCreation(ppcToUpdate.getInCreation());
          }
          if (widget == _cbbDelete) {
            value = PacPresenceCheckValues.get(_cbbDelete.getSelectionIndex());
            line.setInDeletion((PacPresenceCheckValues) value);
          } else {
            line.setInDeletion(ppcToUpdate.getInDeletion());
          }
          if (widget == _cbbUpdate) {
            value = PacPresenceCheckValues.get(_cbbUpdate.getSelectionIndex());
            line.setInModification((PacPresenceCheckValues) value);
          } else {
            line.setInModification(ppcToUpdate.getInModification());
          }
          if (widget == _cbbUpdate4) {
            value = PacPresenceCheckValues.get(_cbbUpdate4.getSelectionIndex());
            line.setInType4((PacPresenceCheckValues) value);
          } else {
            line.setInType4(ppcToUpdate.getInType4());
          }
          if (widget == _cbbUpdate5) {
            value = PacPresenceCheckValues.get(_cbbUpdate5.getSelectionIndex());
            line.setInType5((PacPresenceCheckValues) value);
          } else {
            line.setInType5(ppcToUpdate.getInType5());
          }
          if (widget == _cbbUpdate6) {
            value = PacPresenceCheckValues.get(_cbbUpdate6.getSelectionIndex());
            line.setInType6((PacPresenceCheckValues) value);
          } else {
            line.setInType6(ppcToUpdate.getInType6());
          }
          // The replacement keeps the old entry's index, so the presence check stays at position 1
          // in the section list.
          PDPInternalObject newInternal = new PDPInternalObject(internalObjectToUpdate.getIndex(), line, _eLocalObject);
          ((PDPAbstractComplTreeViewer) getTreeViewer()).getInternalValuestoUpdate().add(newInternal);
          // Remembered so the next combo change matches this copy, which is now the entry in the
          // section list.
          eLastObject = line;
          getInternalValuesSection().addAll(getInternalValuesToUpdate());
        } else {
          ((PDPAbstractComplTreeViewer) getTreeViewer()).getInternalValuestoUpdate().add(internalObjectToUpdate);
        }
      } else {
        ((PDPAbstractComplTreeViewer) getTreeViewer()).getInternalValuestoUpdate().add(internalObjectToUpdate);
      }

    }
    // Whatever was added during the loop, the section list ends up holding exactly the update
    // list: every entry of listBefore, with the matched presence check replaced.
    getInternalValuesSection().clear();
    getInternalValuesSection().addAll(((PDPAbstractComplTreeViewer) getTreeViewer()).getInternalValuestoUpdate());

    setUpdate(true);
  }

  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    // Enabling comes before values: refreshBoxes decides whether the boxes are usable, then
    // refreshBoxesValues shows the selected line's control value, and then buttons and menus
    // follow the new selection.
    refreshBoxes();
    refreshBoxesValues();
    refreshButtons();
    refreshMenus();
  }

  public void refresh(boolean forceInput) {
    // Runs the superclass refresh first, then this section's widget and tree refresh.
    super.refresh(forceInput);
    refresh();
  }

  private void refreshBoxesValues() {
    // Works from the first selected element only. If it is not a more-line wrapper, the boxes keep
    // their current state.
    IStructuredSelection selection = (IStructuredSelection) getTreeViewer().getSelection();
    PDPInternalObject internalObject = (PDPInternalObject) selection.getFirstElement();
    if (internalObject != null && internalObject.getObject() instanceof PacDataCallMore) {
      PacDataCallMore pdcm = (PacDataCallMore) internalObject.getObject();
      // Sub-schema assignment applies only to control type "S" with a non-blank value. Any other
      // selected more line clears all ten boxes.
      if (!selection.isEmpty() && pdcm.getControlType().equals("S") && pdcm.getControlValue().trim().length() > 0) {
        for (int i = 0; i < pdcm.getControlValue().length(); i++) {
          char charact = pdcm.getControlValue().charAt(i);
          // Only the first ten characters are read. A character other than 'O' or whitespace
          // leaves its box unchanged, and a value shorter than ten characters leaves the later
          // boxes as they were. For example, "O O" checks boxes 0 and 2, clears box 1 and leaves
          // boxes 3 to 9 unchanged.
          if (i < 10) {
            if (Character.isWhitespace(charact)) {
              _ckbSubSchema[i].setSelection(false);
            }
            if (charact == 'O') {
              _ckbSubSchema[i].setSelection(true);
            }
          }
        }
      } else {
        for (int i = 0; i < _ckbSubSchema.length; i++) {
          Button button = _ckbSubSchema[i];
          if (button != null) {
            button.setSelection(false);
          }
        }
        return;
      }
    }
  }

  /**
   * Enable if controlType of selected more line == S
   */
  public void refreshBoxes() {
    // The boxes are enabled only when the first selected element is a more line of control type
    // "S".
    IStructuredSelection selection = (IStructuredSelection) getTreeViewer().getSelection();
    PDPInternalObject internalObject = (PDPInternalObject) selection.getFirstElement();
    if (internalObject != null) {
      // If the first selected element is something other than a more line, the enabled state is
      // left unchanged.
      if (internalObject.getObject() instanceof PacDataCallMore) {
        PacDataCallMore pdcm = (PacDataCallMore) internalObject.getObject();
        if (!selection.isEmpty() && pdcm.getControlType().equals("S")) {
          _ckbSubSchema[0].setEnabled(true);
          _ckbSubSchema[1].setEnabled(true);
          _ckbSubSchema[2].setEnabled(true);
          _ckbSubSchema[3].setEnabled(true);
          _ckbSubSchema[4].setEnabled(true);
          _ckbSubSchema[5].setEnabled(true);
          _ckbSubSchema[6].setEnabled(true);
          _ckbSubSchema[7].setEnabled(true);
          _ckbSubSchema[8].setEnabled(true);
          _ckbSubSchema[9].setEnabled(true);
        }

        else {
          _ckbSubSchema[0].setEnabled(false);
          _ckbSubSchema[1].setEnabled(false);
          _ckbSubSchema[2].setEnabled(false);
          _ckbSubSchema[3].setEnabled(false);
          _ckbSubSchema[4].setEnabled(false);
          _ckbSubSchema[5].setEnabled(false);
          _ckbSubSchema[6].setEnabled(false);
          _ckbSubSchema[7].setEnabled(false);
          _ckbSubSchema[8].setEnabled(false);
          _ckbSubSchema[9].setEnabled(false);
        }
      }
    } else {
      // With nothing selected, no line can receive a sub-schema change, so all boxes are disabled.
      _ckbSubSchema[0].setEnabled(false);
      _ckbSubSchema[1].setEnabled(false);
      _ckbSubSchema[2].setEnabled(false);
      _ckbSubSchema[3].setEnabled(false);
      _ckbSubSchema[4].setEnabled(false);
      _ckbSubSchema[5].setEnabled(false);
      _ckbSubSchema[6].setEnabled(false);
      _ckbSubSchema[7].setEnabled(false);
      _ckbSubSchema[8].setEnabled(false);
      _ckbSubSchema[9].setEnabled(false);
    }
  }

  /**
   * @param widget
   * @return
   */
  private int getButtonIndex(Widget widget) {
    // Returns the index of the matching push button, or -1 for any other widget such as a check
    // box or combo.
    int buttonIndex = -1;
    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == widget) {
        buttonIndex = i;
      }
    }
    return buttonIndex;
  }

  /**
   * @param _mainComposite
   */
  private void createContextMenus(Composite _mainComposite) {

    // Context-menu actions that mirror the four buttons, stored at the same indexes so
    // refreshMenus can enable them with the same rules as refreshButtons.
    IAction action = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_BUTTON)) {

      public void run() {
        super.run();
        addItem(_ADD_LINE);
      }
    };
    _pbActions[_ADD_LINE] = action;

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
        int iMove = -1;
        moveItem(iMove);
      }
    };
    _pbActions[_UP] = actionU;

    IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {

      public void run() {
        super.run();
        int iMove = 1;
        moveItem(iMove);
      }
    };
    _pbActions[_DOWN] = actionD;
  }

  /**
   * Returns the owner of the local object.
   * 
   * @return
   */
  public RadicalEntity getLocalObject() {
    // Returns the owner of the CE line. getValuesForCombo and isGroup cast this to DataAggregate.
    return _eLocalObject.getOwner();
  }

  /**
   * 
   * @return
   */
  public Entity getELocalObject() {
    // Returns the edited CE line itself, unlike getLocalObject, which returns its owner.
    return _eLocalObject;
  }

  protected Entity getPasteDestination() {
    // Pasted more lines go into the CE line itself, under the feature from getFeature().
    return _eLocalObject;

  }

  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  public TreeViewer getTreeViewer() {
    return _trvViewer;
  }

  public ISelection getSelection() {
    // Returns null before createClient has built the tree.
    return _trvViewer == null ? null : _trvViewer.getSelection();
  }

  protected void addSpecificEntitiesItem(IMenuManager menu) {
    // Places the four more-line actions between separators in the tree's context menu.
    menu.add(new Separator());
    menu.add(_pbActions[_ADD_LINE]);
    menu.add(_pbActions[_REMOVE]);
    menu.add(_pbActions[_UP]);
    menu.add(_pbActions[_DOWN]);
    menu.add(new Separator());
  }

  public EStructuralFeature getFeature() {
    // Data calls and fillers store more lines in the PacDataComponent moreLines feature. For a
    // more-line section this is null, which makes moveItem do nothing.
    EStructuralFeature feature = null;
    if (_eLocalObject instanceof PacDataCall || _eLocalObject instanceof PacFiller) {
      feature = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
    }
    return feature;
  }

  /**
   * 
   * @param iMove
   */
  private void moveItem(int iMove) {
    // Moves only when exactly one line is selected and a more-line feature exists. moveValues
    // shifts it by iMove positions, and refresh with the same selection keeps it selected.
    int index = getSelectionIndex();
    EStructuralFeature feature = getFeature();
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    if (feature != null && selection.size() == 1) {
      moveValues(selection, index, iMove);
      refresh(selection);
    }
  }

  /**
   * 
   * @return
   */
  protected EObject getEObject() {
    EObject eObject = null;
    IStructuredSelection selection = (IStructuredSelection) getSelection();
    // Returns the CE line only when the first selected element is a PacDataCallMore, and null
    // otherwise.
    if (!selection.isEmpty() && selection.getFirstElement() instanceof PacDataCallMore) {
      eObject = _eLocalObject;
    }
    return eObject;
  }

  /**
   * Removes the selected more lines
   */
  private void removeItem() {

    // Records the undo state before any line is removed.
    updateStackForUndoRedo(getStackToUndo(), getInternalValues());
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();

    Iterator<?> it = selection.iterator();
    List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
    listBefore.addAll(getInternalValues());
    while (it.hasNext()) {
      PDPInternalObject linetoRemove = (PDPInternalObject) it.next();
      for (int i = 0; i < listBefore.size(); i++) {
        PDPInternalObject line = listBefore.get(i);
        // Removal is by identity, so only the wrapper objects that appear in the tree selection
        // are taken out of the copied list.
        if (linetoRemove == line) {
          listBefore.remove(line);
        }

      }
    }
    // The live list is cleared and refilled, so other holders of this list see the removal.
    // setUpdate(true) runs even when nothing was selected.
    getInternalValues().clear();
    getInternalValues().addAll(listBefore);
    setUpdate(true);

    if (selection.size() > 0) {
      refresh(null);
    }
  }

  public void refresh() {
    // A more-line section skips this whole block and only gets enableFields(false) at the end.
    if (_eLocalObject instanceof PacDataCall || _eLocalObject instanceof PacFiller) {

      PacPresenceCheck presenceCheck = null;
      if (_eLocalObject instanceof PacDataCall && !_isGroup) {
        PacDataCall pacDataCall = (PacDataCall) _eLocalObject;
        // getPacPresenceCheck attaches a new presence check to the model when none exists, so a
        // refresh can change the model.
        presenceCheck = getPacPresenceCheck(pacDataCall);
        // indexOf returns -1 when the model's class control is not in the allowed list. SWT
        // Combo.select ignores an index out of range.
        _cbbClassControl.select(getValuesForCombo().indexOf(pacDataCall.getClassControl()));
      }
      if (_eLocalObject instanceof PacFiller) {
        PacFiller pacFiller = (PacFiller) _eLocalObject;
        presenceCheck = getPacPresenceCheck(pacFiller);
      }

      // For a group data call, presenceCheck is still null here, so loading the combos must be
      // skipped.
      if (!_isGroup) {
        // Creation Combo Box
        _cbbCreate.select(presenceCheck.getInCreation().getValue());
        // Modification Combo Box
        _cbbUpdate.select(presenceCheck.getInModification().getValue());
        // Deletion Combo Box
        _cbbDelete.select(presenceCheck.getInDeletion().getValue());
        // Modification-Reactivation Combo Box
        _cbbUpdate4.select(presenceCheck.getInType4().getValue());
        // Modification-Cancelation Combo Box
        _cbbUpdate5.select(presenceCheck.getInType5().getValue());
        // Modification-Inactivation Combo Box
        _cbbUpdate6.select(presenceCheck.getInType6().getValue());
      }
      PacDataCallMore pdcm = null;
      if (_eLocalObject instanceof PacDataCall) {
        PacDataCall pacDataCall = (PacDataCall) _eLocalObject;
        // The boxes show the model's first more line, not the tree selection. refreshBoxesValues
        // shows the selection when the tree selection changes.
        pdcm = getPacDataCallMore(pacDataCall);
      }
      if (_eLocalObject instanceof PacFiller) {
        PacFiller pacFiller = (PacFiller) _eLocalObject;
        pdcm = getPacDataCallMore(pacFiller);
      }

      // Fills boxes from the first ten characters of an "S" control value, as refreshBoxesValues
      // does.
      if (pdcm != null && pdcm.getControlType().equals("S") && pdcm.getControlValue().trim().length() > 0) {
        for (int i = 0; i < pdcm.getControlValue().length(); i++) {
          char charact = pdcm.getControlValue().charAt(i);
          if (i < 10) {
            if (Character.isWhitespace(charact)) {
              _ckbSubSchema[i].setSelection(false);
            }
            if (charact == 'O') {
              _ckbSubSchema[i].setSelection(true);
            }
          }
        }
      }
      // Clears the boxes when there is no more line or its type is not "S". An "S" line with a
      // blank value matches neither test, so its boxes are left as they were.
      if (pdcm == null || (pdcm != null && !pdcm.getControlType().equals("S"))) {
        for (int i = 0; i < 10; i++) {
          _ckbSubSchema[i].setSelection(false);
        }
      }
      updateMoreLines();
      if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
        // The selection is captured before setInput replaces the tree's content and is restored
        // afterwards.
        ISelection selection = _trvViewer.getSelection();

        // The tree shows the working list from getInstances2, not the model's more lines, so
        // unsaved edits stay visible.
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
    // Fields are enabled only for data calls and fillers. enableFields still ends with
    // refreshBoxes.
    enableFields(_eLocalObject instanceof PacDataCall || _eLocalObject instanceof PacFiller);
  }

  /**
   * Returns the first more line of the data call
   * 
   * @param dc
   * @return
   */
  protected static PacDataCallMore getPacDataCallMore(PacDataCall dc) {
    // Returns the first PacDataCallMore among the data call's more lines, or null when the list
    // holds none.
    PacDataCallMore pdcm = null;
    for (int i = 0; i < dc.getMoreLines().size(); i++) {
      Object object = dc.getMoreLines().get(i);
      if (object instanceof PacDataCallMore) {
        pdcm = (PacDataCallMore) object;
        break;
      }
    }
    return pdcm;
  }

  /**
   * Same lookup for a filler: the first PacDataCallMore among its more lines, or null when there
   * is none.
   */
  protected static PacDataCallMore getPacDataCallMore(PacFiller dc) {
    PacDataCallMore pdcm = null;
    for (int i = 0; i < dc.getMoreLines().size(); i++) {
      Object object = dc.getMoreLines().get(i);
      if (object instanceof PacDataCallMore) {
        pdcm = (PacDataCallMore) object;
        break;
      }
    }
    return pdcm;
  }

  /**
   * 
   * @param feature
   * @return the more lines held in the internal values
   */
  public Object getInstances2(EStructuralFeature feature) {
    // The feature argument is not used. The result is a new list of the more lines in the working
    // list, in working-list order, with entries of any other type skipped.
    EList<PacDataCallMore> moreLines = new BasicEList();

    for (int i = 0; i < getInternalValues().size(); i++) {
      if (getInternalValues().get(i).getObject() instanceof PacDataCallMore) {
        moreLines.add((PacDataCallMore) getInternalValues().get(i).getObject());
      }
    }

    return moreLines;
  }

  protected void initInternalValuesSection() {
    // The model's presence check and class control are taken as they stand, without creating a
    // missing presence check.
    if (_eLocalObject instanceof PacDataCall) {
      int lastI = 0;

      PDPInternalObject internalObjectPC = new PDPInternalObject(lastI + 1, ((PacDataCall) _eLocalObject).getPresenceCheck(), _eLocalObject);
      getInternalValuesSection().add(internalObjectPC);

      PDPInternalObject internalObjectCC = new PDPInternalObject(lastI + 2, ((PacDataCall) _eLocalObject).getClassControl(), _eLocalObject);
      getInternalValuesSection().add(internalObjectCC);
    }

    if (_eLocalObject instanceof PacFiller) {
      int lastI = 0;

      // Fillers have no class control, so their section list holds only the presence check at
      // index 1.
      PDPInternalObject internalObjectPC = new PDPInternalObject(lastI + 1, ((PacFiller) _eLocalObject).getPresenceCheck(), _eLocalObject);
      getInternalValuesSection().add(internalObjectPC);

    }
  }

  private void updateMoreLines() {

    // Data-call and filler sections ask their page to refresh every section so that sibling views
    // show the more-line changes.
    if (_eLocalObject instanceof PacDataCall || _eLocalObject instanceof PacFiller) {
      _parentSection.getPage().refreshSections();
    }
  }

  public void refresh(IStructuredSelection selection) {
    // Refreshes the tree from its current input, restores the expanded state, and applies the
    // given selection when one is passed.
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
    // The page sections are refreshed even when the tree is missing or disposed.
    _parentSection.getPage().refreshSections();
  }

  public void refreshButtons() {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // Everything is disabled first. Then, in an editable editor: with nothing selected, Add is
    // enabled; with one line, Add and Remove, plus Up unless it is first and Down unless it is
    // last; with several lines, only Remove. For example, with three lines and index 2 selected,
    // Down stays off because 2 equals 3 - 1.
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

  public void refreshMenus() {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // Same rules as refreshButtons, applied to the context-menu actions.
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
   * 
   * @param b
   */
  private void enableAllButtons(boolean b) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      // When fReadOnly is set, the buttons keep their current state and are not changed here.
      if (button != null && !fReadOnly) {
        button.setEnabled(b);
      }
    }
  }

  /**
   * 
   * @param b
   */
  private void enableAllActions(boolean b) {
    for (int i = 0; i < _pbActions.length; i++) {
      IAction action = _pbActions[i];
      // When fReadOnly is set, the actions keep their current state, as with the buttons.
      if (action != null && !fReadOnly) {
        action.setEnabled(b);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  protected void enableFields(boolean b) {
    // Each combo is enabled only when the editor is editable and b is true. Group sections keep
    // their combos disabled.
    boolean editable = getEditorData().isEditable();

    if (!_isGroup) {
      if (_eLocalObject instanceof PacDataCall) {
        _cbbClassControl.setEnabled(editable && b);
      }
      // Creation Combo Box
      _cbbCreate.setEnabled(editable && b);
      // Deletion Combo Box
      _cbbDelete.setEnabled(editable && b);
      // Modification Combo Box
      _cbbUpdate.setEnabled(editable && b);
      // Modification-Reactivation Combo Box
      _cbbUpdate4.setEnabled(editable && b);
      // Modification-Cancelation Combo Box
      _cbbUpdate5.setEnabled(editable && b);
      // Modification-Inactivation Combo Box
      _cbbUpdate6.setEnabled(editable && b);
    }

    // Check-box enabling follows the tree selection rather than b.
    refreshBoxes();

  }

  // Add line case: creates a new more line

  private void addItem(int buttonOrActionId) {

    Collection<Entity> addedItems = new ArrayList<Entity>();
    if (buttonOrActionId == _ADD_LINE) {
      // The new more line gets an empty update target; its other fields keep the factory defaults.
      // addValues adds it to this CE line's working values.
      PacDataCallMore line = PacbaseFactory.eINSTANCE.createPacDataCallMore();
      line.setUpdateTarget("");

      addedItems.add(line);
      addValues(line, _eLocalObject);
    }
    if (addedItems.size() > 0) {
      // Refreshes with the new line selected so the buttons and boxes apply to it.
      IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
      refresh(selection);
    }
  }

  /**
   * {@inheritDoc}.
   */
  public PTFlatPageSection getParentSection() {
    // Returns the parent only when it is one of the three CE-line section types, and null
    // otherwise.
    if (_parentSection instanceof AbstractCELineEditSection) {
      return (AbstractCELineEditSection) _parentSection;
    } else if (_parentSection instanceof CELineSegmentTableSection) {
      return (CELineSegmentTableSection) _parentSection;
    } else if (_parentSection instanceof CELinePacTableTableSection) {
      return (CELinePacTableTableSection) _parentSection;
    } else {
      return null;
    }
  }

  /**
   * Returns the presence check, creating it when missing
   * 
   * @param pacDataCall
   * @return
   */
  private static PacPresenceCheck getPacPresenceCheck(PacDataCall pacDataCall) {
    // Returns the data call's presence check, creating and attaching an empty one to the model
    // when it is missing.
    PacPresenceCheck presenceCheck = pacDataCall.getPresenceCheck();
    if (presenceCheck == null) {
      presenceCheck = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
      pacDataCall.setPresenceCheck(presenceCheck);
    }
    return presenceCheck;
  }

  private static PacPresenceCheck getPacPresenceCheck(PacFiller pacFiller) {
    // Same as the data-call overload, for a filler.
    PacPresenceCheck presenceCheck = pacFiller.getPresenceCheck();
    if (presenceCheck == null) {
      presenceCheck = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
      pacFiller.setPresenceCheck(presenceCheck);
    }
    return presenceCheck;
  }

  /**
   * 
   * @return
   */
  public boolean isGroup() {
    boolean group = false;

    // Casts the CE line to PacDataCall and its container to DataCall, so this may only be called
    // for data calls.
    PacDataCall pdc = (PacDataCall) _eLocalObject;
    DataCall dc = (DataCall) pdc.eContainer();
    DataAggregate dag = (DataAggregate) _eLocalObject.getOwner();

    // A call counts as a group only when its data description is an aggregate description and its
    // owner is a segment, or a table whose sort key is not "U". For example, a table call with
    // sort key "U" returns false, and its combos stay editable.
    if (dc.getDataDescription() != null && dc.getDataDescription() instanceof DataAggregateDescription) {
      if (isSegment(dag)) {
        return true;
      } else if (isTable(dag) && !pdc.getSortKey().equals("U")) {
        return true;
      }
    }
    return group;
  }

  public static boolean isTable(DataAggregate dag) {
    boolean segment = false;
    PacDataAggregate pacDA = getPacDataAggregate(dag);
    if (pacDA != null) {
      // True when the aggregate's PacDataAggregate extension has type _G_LITERAL. Returns false
      // when there is no such extension.
      segment = pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL;
    }
    return segment;
  }

  /**
   * 
   * @param dag
   * @return
   */
  public static boolean isSegment(DataAggregate dag) {
    boolean segment = false;
    PacDataAggregate pacDA = getPacDataAggregate(dag);
    if (pacDA != null) {
      // True when the extension's type is _NONE_LITERAL. Returns false when there is no such
      // extension.
      segment = pacDA.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL;
    }
    return segment;
  }

  protected static PacDataAggregate getPacDataAggregate(DataAggregate dataAggregate) {
    PacDataAggregate pacDataAggregate = null;
    // Returns the first PacDataAggregate among the aggregate's extensions, or null when none is
    // found.
    List<?> extensions = dataAggregate.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object object = extensions.get(i);
      if (object instanceof PacDataAggregate) {
        pacDataAggregate = (PacDataAggregate) object;
        break;
      }
    }
    return pacDataAggregate;
  }

  public List<PDPInternalObject> getInternalValuesSection() {
    // Returns the live list, not a copy. The combo handlers clear and refill it in place.
    return _internalValuesSection;
  }

}
