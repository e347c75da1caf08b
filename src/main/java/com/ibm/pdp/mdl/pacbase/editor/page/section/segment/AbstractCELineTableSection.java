package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.framework.PdpPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.RedefinesTool;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelecDataElementWithCreationDialog;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectMultiDataElementDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractCELineTableSection extends AbstractEditableTableSection implements IHyperlinkListener {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
       * Return the current local entity
       */
  @Override
  public RadicalEntity getLocalObject() {
    // Returns the owner of the current description, not the nested description itself.
    return _eLocalObject.getOwner();
  }

  /** Reference to the treeViewer used to display the information **/
  protected PDPAbstractTreeViewer _trvViewer;

  /** Array containing the buttons of the section **/
  protected Button[] _pbButtons;

  /** Array containing the actions of the section **/
  protected IAction[] _pbActions;

  /** Root description of the table **/
  protected DataAggregateDescription _eRootObject;

  /** Reference to the table label provider **/
  protected SegmentCELineLabelProvider _labelProvider;

  /** Name of the section */
  public static String _name = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME).replace('£', ' ');

  /** Titles of the columns **/
  protected String[] _columnsNames;

  /** Width of the columns **/
  protected int[] _columnsLimits;

  /** ToolTip of the columns **/
  protected String[] _columnsToolTipNames;

  // Actions
  protected ShowColumnsAction[] _allActions; // Actions of the columns menu

  /** Current edited table */
  DataDescription _eLocalObject;
  
  /** Reference to the dialog **/
  SegmentCEGLineDialog dialogG = null;
  
  /** IStructuredSelection previous **/
  IStructuredSelection previousSelection = null;

  /** New line **/
  public static final String NEW_LINE = "\r\n"; //$NON-NLS-1$

  /**
   * Default constructor
   * @see AbstractEditableTableSection#AbstractEditableTableSection(PTEditorData)
   */
  public AbstractCELineTableSection(PTEditorData editorData) {
    super(editorData);
    _labelProvider = new SegmentCELineLabelProvider(_editorData, this);
    initVariables();
    // synchronize sets the root and local objects, which every later refresh and command reads.
    synchronize();
    setCollapsable(false);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_HEADER));
  }

  /**
   * Initializes the variables of the section
   * Must be implemented by the concrete class of section
   */
  protected abstract void initVariables();

  /**
   * @see AbstractEditableTableSection#createClient(Composite)
   */
  protected Composite createClient(Composite parent) {
    // Create a main composite in ad-hoc position
    _mainComposite = fWf.createComposite(parent);
    // The creation order decides the position in the grid. _buttonPref 0 puts the table left of
    // the buttons and 1 puts the buttons left, both in two columns; 2 stacks the buttons above the
    // table in one column.
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
        createTable();
        createButtonsComposite(_mainComposite);
      }
      if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
        createButtonsComposite(_mainComposite);
        createTable();
      }
    }
    if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      gridLayout.verticalSpacing = 7;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);
      createButtonsComposite(_mainComposite);
      createTable();
    }

    createContextMenus(_mainComposite);
    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }
  
  protected abstract PDPAbstractTreeViewer getCETreeViewer();

  /**
   * Create the table
   */
  private void createTable() {
    _trvViewer = getCETreeViewer();
    _trvViewer.getTree().addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        // stateMask must equal SWT.CTRL exactly, so Ctrl with another modifier is ignored. Delete
        // on a single group asks first; any other selection is removed directly.
        if (e.stateMask == SWT.CTRL) {
          handleCtrlKeyPressed(e);
        } else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
          if (isGroup((IStructuredSelection) getSelection())) {
            manageDeletionGroup(getSelection());
          } else {
            removeItem();
          }
        }
      }
    });

    _trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {

      public void selectionChanged(SelectionChangedEvent event) {
        handleTableSelectionChanged(event);
      }
    });

    _trvViewer.getTree().addMouseListener(new MouseListener() {

      public void mouseUp(MouseEvent e) {
      }

      public void mouseDown(MouseEvent e) {
      }

      public void mouseDoubleClick(MouseEvent e) {
        handleTreeDoubleClick(e);
      }
    });

    createTableContextMenu(_trvViewer.getTree());
  }

  /**
   * Create the buttons of the section
   * Must be implemented by the concrete section
   */
  protected abstract void createButtonsComposite(Composite parent);

  /**
   * Define the grid data of control
   */
  @Override
  public void setGridData(Control control) {
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = 110;
    gridData.verticalSpan = 1;
    gridData.horizontalIndent = 10;
    control.setLayoutData(gridData);
  }

  /**
  * Return the treeViewer of the section
  */
  @Override
  public TreeViewer getTreeViewer() {
    return _trvViewer;
  }

  /**
   * Return the selection of the section
   */
  @Override
  public ISelection getSelection() {
    return _trvViewer.getSelection();
  }

  /**
  * Set the selection of the section
  */
  @Override
  public void setSelection(ISelection selection, boolean reveal) {
    _trvViewer.setSelection(selection);
  }

  /**
   * Return the destination object for paste actions
   */
  @Override
  protected Entity getPasteDestination() {
    return _eLocalObject;
  }

  /**
   * Return the feature for paste actions
   */
  @Override
  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }
  
  /**
   * Handle the selection changed event in the table
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent event) {
    // Inits the local object with the root object.
    _eLocalObject = _eRootObject;
    // Inits the menus and buttons
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    EObject eSelected= (EObject) selection.getFirstElement();
    if (eSelected != null) {
      // The edited list follows the selection. It is reset to the root, then set to the
      // description holding the selected item, and add, remove and move work on that list.
      EObject eSelectedObject = eSelected.eContainer();
      // If the parent is a Kernel Data description
      if (eSelectedObject instanceof DataDescription) {
        _eLocalObject = (DataDescription) eSelectedObject;
      }
      // These are cleared whenever an item is selected; an empty selection leaves them as they
      // are.
      AbstractCELineTreeViewer.oldValueBeginning = null;
      AbstractCELineTreeViewer.oldValueEnding = null;
    }
    refreshButtons();
    refreshMenus();
  }

  /**
   * Handle tree double click
   */
  private void handleTreeDoubleClick(MouseEvent event) {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    Object oSelected = selection.getFirstElement();
    if (oSelected instanceof DataCall) {
      DataDefinition dataDefinition = ((DataCall) oSelected).getDataDefinition();
      // Only calls to element or aggregate definitions open an editor; inline descriptions and
      // fillers do not.
      if ((dataDefinition instanceof DataElement) || (dataDefinition instanceof DataAggregate)) {
        openEditor(dataDefinition);
      }
    }
  }

  /**
   * Add an item of type Data Element in the edited object
   */
  protected void addDataElement(PacDataUnitTypeValues option) {

    // Creates the wizard
    Shell shell = getControl().getShell();
    SelectMultiDataElementDialog dialog = new SelectMultiDataElementDialog(shell, _editorData.getElement().getLocation(), _editorData.getPaths(), SWT.MULTI, true, true, option);
    // Opens the wizard
    if (dialog.open() != Window.OK)
      return;

    // Selection récupérée du wizard
    Collection<DataCall> children = new ArrayList<DataCall>();
    // Each chosen element is loaded and wrapped in a DataCall with cardinalities 0 and 0 and its
    // name as usage name. All the calls go in through one addCommand.
    List<?> selectedElements = dialog.getSelection();
    for (int i = 0; i < selectedElements.size(); i++) {
      PTElement selectedElement = (PTElement) selectedElements.get(i);

      // Récupération de l'élément sélectionnée
      Document doc = selectedElement.getDocument();
      List<String> paths = _editorData.getPaths();
      DataElement dataElement = (DataElement) PTResourceManager.loadResource(doc, paths, null);

      // Création du composant
      DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
      dataCall.setMinimumCardinality(0);
      dataCall.setMaximumCardinality(0);
      dataCall.setUsageName(dataElement.getName());
      dataCall.setDataDefinition(dataElement);

      children.add(dataCall);
      
      // Add new entity data call in a Segment, add associated Pac check presence
      if (isSegment((DataAggregate) getLocalObject()) || isTable((DataAggregate) getLocalObject())) {
        // Only segments and tables get a presence check on new lines.
        PacDataCall pacDataCall = getPacDataCall(dataCall);
        getPacPresenceCheck(pacDataCall);
      }
    }
    // Cancelling, or choosing nothing, leaves the model and the selection unchanged.
    if (children.size() > 0) {
      addCommand(children);
      // Création de la sélection à rafraichir
      IStructuredSelection selection = new StructuredSelection(children.toArray());
      refresh(selection);
    }
  }

  /**
   * Return the kernel data call extension for Pacbase
   */
  private static PacDataCall getPacDataCall(DataComponent object) {
    // Find or create: when absent, a new PacDataCall is added to the component's extensions, so
    // this call changes the model.
    PacDataCall pacExtension = null;
    List extensions = object.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object extension = extensions.get(i);
      if (extension instanceof PacDataCall) {
        pacExtension = (PacDataCall) extension;
        break;
      }
    }
    if (pacExtension == null) {
      pacExtension = PacbaseFactory.eINSTANCE.createPacDataCall();
      extensions.add(pacExtension);
    }
    return pacExtension;
  }

  /**
   * Return the kernel filler extension for Pacbase
   */
  private PacFiller getPacFiller(DataComponent object) {
    PacFiller pacExtension = null;
    List extensions = object.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object extension = extensions.get(i);
      if (extension instanceof PacFiller) {
        pacExtension = (PacFiller) extension;
        break;
      }
    }
    if (pacExtension == null) {
      // Same find-or-create rule as getPacDataCall, for fillers.
      pacExtension = PacbaseFactory.eINSTANCE.createPacFiller();
      extensions.add(pacExtension);
    }
    return pacExtension;
  }
  
  /**
   * Return the pac presence check extension, with null properties
   */
  private static PacPresenceCheck getPacPresenceCheck(PacDataCall dataCall) {
    // Callers here ignore the result. The call is made to attach an empty presence check when none
    // exists yet.
    PacPresenceCheck pacPresenceCheck = dataCall.getPresenceCheck();
    if (pacPresenceCheck == null) {
      pacPresenceCheck = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
      dataCall.setPresenceCheck(pacPresenceCheck);
    }
    return pacPresenceCheck;
  }
  
  /**
   * Return the pac presence check extension, with null properties
   */
  private static PacPresenceCheck getPacPresenceCheck(PacFiller filler) {
    PacPresenceCheck pacPresenceCheck = filler.getPresenceCheck();
    if (pacPresenceCheck == null) {
      pacPresenceCheck = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
      filler.setPresenceCheck(pacPresenceCheck);
    }
    return pacPresenceCheck;
  }

  /**
   * Add a filler in the edited object
   */
  protected void addFiller() {
    Object child = KernelFactory.eINSTANCE.createFiller();
    ((DataComponent) child).setMinimumCardinality(0);
    ((DataComponent) child).setMaximumCardinality(0);
    // Add new entity filler in a Segment
    if (isSegment((DataAggregate) getLocalObject()) || isTable((DataAggregate) getLocalObject())) {
      PacFiller pacFiller = getPacFiller((Filler) child);
      getPacPresenceCheck(pacFiller);
    }
    
    addCommand(child);
    IStructuredSelection selection = new StructuredSelection(child);
    refresh(selection);
  }

  /**
   * Creates a new data group in the edited object
   */
  protected void addGroup() {
    // The group is an inline description, not a loaded definition, so a double click does not open
    // an editor on it.
    DataAggregateDescription newGroup = KernelFactory.eINSTANCE.createDataAggregateDescription();
    newGroup.setName(PacbaseEditorLabel.getString(PacbaseEditorLabel._UNNAMED_DATA_GROUP));

    DataCall child = KernelFactory.eINSTANCE.createDataCall();
    child.setMinimumCardinality(0);
    child.setMaximumCardinality(0);
    child.setDataDescription(newGroup);

    addCommand(child);
    IStructuredSelection selection = new StructuredSelection(child);
    refresh(selection);
  }

  /**
   * Add a segment in the edited object
   */
  protected void addSegment() {

    // Creates the wizard
    Shell shell = getControl().getShell();
    SelectSegmentDialog dialog = new SelectSegmentDialog(shell, _editorData, SWT.MULTI);
    // Opens the wizard
    if (dialog.open() != Window.OK)
      return;

    // Selection récupérée du wizard
    Collection<DataCall> children = new ArrayList<DataCall>();
    List<?> selectedElements = dialog.getSelection();
    for (int i = 0; i < selectedElements.size(); i++) {
      PTElement selectedElement = (PTElement) selectedElements.get(i);

      // Récupération de l'élément sélectionnée
      Document doc = selectedElement.getDocument();
      List<String> paths = _editorData.getPaths();
      DataAggregate dataSegment = (DataAggregate) PTResourceManager.loadResource(doc, paths, null);

      // Création du composant
      DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
      dataCall.setMinimumCardinality(0);
      dataCall.setMaximumCardinality(0);
      dataCall.setUsageName(dataSegment.getName());
      dataCall.setDataDefinition(dataSegment);

      children.add(dataCall);
    }
    if (children.size() > 0) {
      addCommand(children);
      // Création de la sélection à rafraichir
      IStructuredSelection selection = new StructuredSelection(children.toArray());
      refresh(selection);
    }
  }

  /**
   * Add undefined data in the edited object
   */
  protected void addUndefined() {
    // Like addGroup, this creates an inline description, here for a single element, under a
    // placeholder name.
    DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
    description.setName(PacbaseEditorLabel.getString(PacbaseEditorLabel._UNNAMED_DATA_ELEMENT));
    DataCall child = KernelFactory.eINSTANCE.createDataCall();
    child.setMinimumCardinality(0);
    child.setMaximumCardinality(0);
    child.setDataDescription(description);

    // Add new entity data call in a Segment, add associated Pac check presence
    if (isSegment((DataAggregate) getLocalObject()) || isTable((DataAggregate) getLocalObject())) {
      PacDataCall pacDataCall = getPacDataCall(child);
      getPacPresenceCheck(pacDataCall);
    }
    
    addCommand(child);
    IStructuredSelection selection = new StructuredSelection(child);
    refresh(selection);
  }

  /**
   * Execute the Add command
   */
  protected void addCommand(Object newObject) {
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    if (selection.size() == 1) {
      // A single selected group call receives the new objects at position 0 inside it, and
      // _eLocalObject switches to that group.
      DataAggregateDescription selectedDataDescription = getSelectedDataDescription(selection);
      if (selectedDataDescription == null) {
        // Sélection d'un composant
        int index = getSelectionIndex() + 1;
        // Otherwise the new objects go right after the selected item. When the item is not in
        // _eLocalObject's list, indexOf gives -1, so the index becomes 0.
        if (newObject instanceof Collection) {
          addCommand(_eLocalObject, getFeature(), (Collection) newObject, index);
        } else {
          addCommand(_eLocalObject, getFeature(), newObject, index);
        }
      } else {
        // Sélection d'un groupe de composants
        _eLocalObject = selectedDataDescription;
        if (newObject instanceof Collection) {
          addCommand(_eLocalObject, getFeature(), (Collection) newObject, 0);
        } else {
          addCommand(_eLocalObject, getFeature(), newObject, 0);
        }
      }
    } else {
      // Sélection de l'objet racine
      if (newObject instanceof Collection) {
        // With no item or several items selected, the objects are appended to the current local
        // object.
        addCommand(_eLocalObject, getFeature(), (Collection) newObject);
      } else {
        addCommand(_eLocalObject, getFeature(), newObject);
      }
    }
  }

  /**
   * Execute the Remove command
   */
  protected void removeItem() {

    // Récupère la feature de mise à jour suivant le type d'objet
    EStructuralFeature feature = getFeature();

    if (feature != null) {
      // Suppression des items sélectionnés
      removeCommand(_eLocalObject, feature, _trvViewer.getSelection());

      // Cas spécial d'un DataUnionDescription
      if (_eLocalObject instanceof DataUnionDescription) {
        // After a redefinition is removed from a union, the DataCall owning that union is passed
        // to RedefinesTool.
        RedefinesTool tool = new RedefinesTool(this, null);
        DataCall parent = (DataCall) _eLocalObject.eContainer();
        tool.cleanUnionDescription(parent);
      }

      // A null selection keeps whatever the viewer still has selected.
      refresh(null);
    }
  }

  /**
   * Execute the move action
   */
  protected void moveItem(int iMove, boolean isGroup, IStructuredSelection selectedGroup) {

    // Sélection récupérée du /des objet sélectionné
    IStructuredSelection selection = null;
    // Moves one component up (iMove < 0) or down (iMove > 0) inside _eLocalObject. At the edges it
    // enters an adjacent group or leaves the current one; zero changes nothing but refreshes. With
    // isGroup the given selection is used instead of the tree selection.
    int index = 0;
    if (!isGroup) {
      selection = (IStructuredSelection) _trvViewer.getSelection();
      // Index de sélection
      index = getSelectionIndex();
    } else {
      selection = selectedGroup;
      index = 0;
    }
    
    // Récupère la feature de mise à jour suivant le type d'objet
    EStructuralFeature feature = getFeature();
    // A multi-selection, or a local object with no component list, leaves the model unchanged.
    if ((feature != null) && (selection.size() == 1)) {
      // Objet à déplacer
      EObject eSelected = (EObject) selection.getFirstElement();
      if (iMove < 0) {
        // Déplacement vers le haut
        EObject eSibling = getPreviousComponent(eSelected);
        if (eSibling != null) {
          // Contenu dans le même parent
          if (eSibling.eContainer() == _eLocalObject) {
            if (eSibling instanceof DataCall) {
              DataCall call = (DataCall) eSibling;
              if (call.getDataDefinition() != null) {
                // Composant DataCall / DataElement ou DataCall / DataAggregate
                moveCommand(_eLocalObject, feature, selection, index - 1);
              } else if (call.getDataDescription() != null) {
                // DataCall / DataDescription
                DataDescription description = call.getDataDescription();
                if (description instanceof DataElementDescription) {
                  // Composant DataCall / DataElementDescription
                  moveCommand(_eLocalObject, feature, selection, index - 1);
                } else if (description instanceof DataAggregateDescription) {
                  // Composant DataCall / DataAggregateDescription
                  removeCommand(_eLocalObject, feature, selection);
                  // The item enters the group above at its end, since addCommand without an index
                  // appends. Removal runs first, against the old container.
                  _eLocalObject = (DataAggregateDescription) description;
                  addCommand(_eLocalObject, getFeature(), eSelected);
                } else if (description instanceof DataUnionDescription) {
                  // Composant DataCall / DataUnionDescription
                  removeCommand(_eLocalObject, feature, selection);
                  _eLocalObject = (DataUnionDescription) description;
                  addCommand(_eLocalObject, getFeature(), eSelected);
                }
              }
            } else if (eSibling instanceof Filler) {
                // Composant Filler
                moveCommand(_eLocalObject, feature, selection, index - 1);
            }
          } else {
            // Sinon, déplacement à l'endroit supérieur
            removeCommand(_eLocalObject, feature, selection);
            // Leaving the group upward: the item is inserted at the index of the group's own call,
            // so it lands just before that group in the enclosing list.
            _eLocalObject = (DataDescription) eSibling.eContainer();
            List<?> siblings = (List<?>) _eLocalObject.eGet(getFeature());
            index = siblings.indexOf(eSibling);
            addCommand(_eLocalObject, getFeature(), eSelected, index);
          }
        } else {
          // Contenu au premier niveau
          removeCommand(_eLocalObject, feature, selection);
          // getPreviousComponent returns null only when the container is neither an aggregate nor
          // a union description.
          _eLocalObject = _eRootObject;
          addCommand(_eLocalObject, getFeature(), eSelected, 0);
        }
      } else if (iMove > 0) {
        // Déplacement vers le bas
        EObject eSibling = getNextComponent(eSelected);
        if (eSibling != null) {
          // Contenu dans le même parent
          if (eSibling.eContainer() == _eLocalObject) {
            if (eSibling instanceof DataCall) {
              DataCall call = (DataCall) eSibling;
              if (call.getDataDefinition() != null) {
                // Composant DataCall / DataElement ou DataCall / DataAggregate
                moveCommand(_eLocalObject, feature, selection, index + 1);
              } else if (call.getDataDescription() != null) {
                // DataCall / DataDescription
                DataDescription description = call.getDataDescription();
                if (description instanceof DataElementDescription) {
                  // Composant DataCall / DataElementDescription
                  moveCommand(_eLocalObject, feature, selection, index + 1);
                } else if (description instanceof DataAggregateDescription) {
                  // Composant DataCall / DataAggregateDescription
                  removeCommand(_eLocalObject, feature, selection);
                  // Entering the group below puts the item first in that group.
                  _eLocalObject = (DataAggregateDescription) description;
                  addCommand(_eLocalObject, getFeature(), eSelected, 0);
                } else if (description instanceof DataUnionDescription) {
                  // Composant DataCall / DataUnionDescription
                  removeCommand(_eLocalObject, feature, selection);
                  _eLocalObject = (DataUnionDescription) description;
                  addCommand(_eLocalObject, getFeature(), eSelected, 0);
                }
              }
            } else if (eSibling instanceof Filler) {
                // Composant Filler
                moveCommand(_eLocalObject, feature, selection, index + 1);
            }
          } else {
            // Sinon, déplacement à l'endroit supérieur
            removeCommand(_eLocalObject, feature, selection);
            // Leaving the group downward: the item goes one level up, right after the call owning
            // the current group, whatever container the found sibling belongs to.
            DataCall parent = (DataCall) _eLocalObject.eContainer();
            _eLocalObject = (DataDescription) parent.eContainer();
            List<?> siblings = (List<?>) _eLocalObject.eGet(getFeature());
            index = siblings.indexOf(parent);
            addCommand(_eLocalObject, getFeature(), eSelected, index + 1);

          }
        } else {
          // Contenu au premier niveau
          removeCommand(_eLocalObject, feature, selection);
          // With nothing after the item at any level, it is appended to the list holding the
          // current group's call.
          DataCall parent = (DataCall) _eLocalObject.eContainer();
          _eLocalObject = (DataDescription) parent.eContainer();
          addCommand(_eLocalObject, getFeature(), eSelected);
        }
      }
      // The same object is removed and added again, so the old selection still designates it after
      // the move.
      refresh(selection);
    }
  }

  /**
   * Transform paragraph as calculated zone
   * @param option : selection dialog mode
   */
  protected void transformUDE(PacDataUnitTypeValues option) {
    // Creates the wizard
    Shell shell = getControl().getShell();
    // getDataCall also stores the current selection as previousSelection before the dialog opens.
    DataCall parentDC = getDataCall();
    SelecDataElementWithCreationDialog dialog = new SelecDataElementWithCreationDialog(shell, _editorData.getElement().getLocation(), _editorData.getPaths(), SWT.MULTI, true, true, option, parentDC);
    
    // Opens the wizard
    if (dialog.open() != Window.OK)
      return;
    
    // Selection récupérée du wizard
    Collection<DataCall> children = new ArrayList<DataCall>();
    List<?> selectedElements = dialog.getSelection();
    for (int i = 0; i < selectedElements.size(); i++) {
      PTElement selectedElement = (PTElement) selectedElements.get(i);
      
      // Récupération de l'élément sélectionnée
      Document doc = selectedElement.getDocument();
      List<String> paths = _editorData.getPaths();
      DataElement dataElement = (DataElement) PTResourceManager.loadResource(doc, paths, null);
      
      // Création du composant
      DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
      dataCall.setMinimumCardinality(0);
      dataCall.setMaximumCardinality(0);
      dataCall.setUsageName(dataElement.getName());
      dataCall.setDataDefinition(dataElement);
      
      children.add(dataCall);
    }
    if (children.size() > 0) {
      // The new calls are inserted after the still selected line before that line is removed, so
      // they take its place.
      addCommand(children);
      
      // Récupère la feature de mise à jour suivant le type d'objet
      EStructuralFeature feature = getFeature();
      if (feature != null) {
        removeCommand(_eLocalObject, feature, this.previousSelection);
      }
      // Création de la sélection à rafraichir
      IStructuredSelection selection = new StructuredSelection(children.toArray());
      refresh(selection);
    }
  }

  /**
   * Return the selected data call
   * @return the selected data call or null
   */
  private DataCall getDataCall() {
    Object selected = ((IStructuredSelection) this.getSelection()).getFirstElement();
    this.previousSelection = (IStructuredSelection) getSelection();
    if (selected instanceof DataCall)
    {
      DataCall dc = (DataCall) selected;
      return dc;
    }
    return null;
  }

  /**
   * Link the UI elements to the edited parameter
   */
  @Override
  public void synchronize() {
    super.synchronize();
    // Only a DataAggregate provides a root. The local object is reset to that root, dropping any
    // nested position.
    if (_eRadicalObject instanceof DataAggregate) {
      _eRootObject = (DataAggregateDescription) ((DataAggregate) _eRadicalObject).getDataDescription();
      _eLocalObject = _eRootObject;
    }
  }

  /**
   * Refresh the UI elements
   */
  @Override
  public void refresh() {
    if ((_trvViewer != null) && !_trvViewer.getTree().isDisposed()) {
      // Stocke la sélection courante
      ISelection selection = _trvViewer.getSelection();
      // Rafraichit le treeViewer
      List<?> input = _eRootObject.getComponents();
      // Expanded items are read before setInput and restored after it, since setInput rebuilds the
      // tree from the root components.
      Object[] expand = _trvViewer.getVisibleExpandedElements();
      _trvViewer.setInput(input);
      _trvViewer.setExpandedElements(expand);

      if ((selection != null) && !selection.isEmpty()) {
        _trvViewer.setSelection(selection);
      }

      // Cas spécial pour l'expansion de toutes les lignes
      IPreferenceStore store = PdpPlugin.getDefault().getPreferenceStore();
      String expanded = "false"; //$NON-NLS-1$
      // A missing key counts as "false"; any stored value other than "false" expands every line.
      if (store.contains("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded")) { //$NON-NLS-1$
        expanded = store.getString("com.ibm.pdp.mdl.kernel.editor.preferences.editor.tree.expanded"); //$NON-NLS-1$
      }
      if (!expanded.equals("false")) { //$NON-NLS-1$
        _trvViewer.expandAll();
      }
      _trvViewer.adaptSizeToColumnWidths();

      refreshButtons();
      refreshMenus();
    }
  }

  /**
   * Refresh the UI elements
   */
  private void refresh(IStructuredSelection selection) {
    if ((_trvViewer != null) && !_trvViewer.getTree().isDisposed()) {
      Object[] expand = _trvViewer.getVisibleExpandedElements();
      // Unlike refresh(), the input is kept and only reloaded. A null selection keeps the viewer's
      // own selection.
      _trvViewer.refresh();
      _trvViewer.setExpandedElements(expand);
      if (selection != null) {
        _trvViewer.setSelection(selection);
      }
      refreshButtons();
      refreshMenus();
    }
  }

  /**
   * Refresh the buttons of the section
   * Must be implemented by the concrete section
   */
  protected abstract void refreshButtons();

  /**
   * Returns the index of a button
   * @param widget la référence du bouton à tester
   * @return l'index du bouton ou -1
   */
  protected int getButtonIndex(Widget widget) {
    int index = -1;
    // Buttons are compared by identity; -1 means the widget is not one of the section's buttons.
    for (int i = 0; i < _pbButtons.length; i++) {
      if (_pbButtons[i] == widget)
        index = i;
    }
    return index;
  }

  /**
   * Enable/Disable all buttons of the section
   * @param state the state of the buttons
   */
  protected void enableAllButtons(boolean state) {
    for (int i = 0; i < _pbButtons.length; i++) {
      Button button = _pbButtons[i];
      // In read-only mode buttons keep their current state.
      if ((button != null) && !fReadOnly) {
        button.setEnabled(state);
      }
    }
  }

  /**
   * Retourne l'index dans l'arbre de la sélection courante
   * @return l'index sélectionné
   */
  protected int getSelectionIndex() {
    int index = 0;
    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
    // The result is 0 for an empty or multiple selection, and -1 when the selected item is not in
    // _eLocalObject's list.
    if (selection.size() == 1) {
      Object eSelected = selection.getFirstElement();
      List<?> siblings = (List<?>) _eLocalObject.eGet(getFeature());
      index = siblings.indexOf(eSelected);
    }
    return index;
  }

  /**
   * Return the Feature matching the current local object (DataAggregateDescription.components or DataUnionDescription.redefines)
   */
  protected EStructuralFeature getFeature() {
    EStructuralFeature feature = null;
    // The result is null for any other local object; removeItem and moveItem then do nothing.
    if (_eLocalObject instanceof DataAggregateDescription) {
      feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
    } else if (_eLocalObject instanceof DataUnionDescription) {
      feature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
    }
    return feature;
  }

  /**
   * Return the DataDescription object of the selection components
   * @param selection
   * @return the DataDescription object or null
   */
  private DataAggregateDescription getSelectedDataDescription(IStructuredSelection selection) {
    Object selected = selection.getFirstElement();
    if (selected instanceof DataCall) {
      DataDescription desc = ((DataCall) selected).getDataDescription();
      if (desc instanceof DataAggregateDescription) {
        return (DataAggregateDescription) desc;
      }
    }
    return null;
  }

  /**
   * Return the first selected object, or its nearest container, of the given type
   * @return the matching object or null
   */
  protected EObject getSelectedObject(IStructuredSelection selection, Class<?> type) {
    EObject object = (EObject) selection.getFirstElement();
    // Walks up eContainer from the first selected object; null when nothing on the way matches the
    // type.
    while (object != null && !type.isInstance(object)) {
      object = object.eContainer();
    }
    return object;
  }

  /**
   * Return the number of object in the current group
   */
  protected int getItemCount() {
    int count = 0;
    List<?> components = (List<?>) _eLocalObject.eGet(getFeature());
    count = components.size();
    return count;
  }

  /**
   * Return the previous component, i.e before currentObject in the list or null
   * @param currentObject the current component
   * @return the previous component, or the container of the parent description if currentObject is component 0 of DataAggegateDescription.components or DataUnionDescription.redefines
   */
  private EObject getPreviousComponent(EObject currentObject) {
    EObject previousObject = null;
    List<?> siblings = null;
    // For the first item, or one not found, this returns the container of the parent description,
    // i.e. the call owning the group rather than a sibling. moveItem tells the two apart by their
    // container.
    DataDescription parentDesc = (DataDescription) currentObject.eContainer();
    if (parentDesc instanceof DataAggregateDescription) {
      siblings = ((DataAggregateDescription) parentDesc).getComponents();
    } else if (parentDesc instanceof DataUnionDescription) {
      siblings = ((DataUnionDescription) parentDesc).getRedefines();
    }
    if (siblings != null) {
      int index = siblings.indexOf(currentObject);
      if (index > 0) {
        previousObject = (EObject) siblings.get(index - 1);
      } else {
        previousObject = parentDesc.eContainer();
      }
    }
    return previousObject;
  }

  /**
   * Return the next component, i.e after currentObject in the list or null
   * @param currentObject the current component
   * @return the next component; if currentObject is the last one, the component following the parent, or null
   */
  private EObject getNextComponent(EObject currentObject) {
    EObject nextObject = null;
    List<?> siblings = null;
    DataDescription parentDesc = (DataDescription) currentObject.eContainer();
    if (parentDesc instanceof DataAggregateDescription) {
      siblings = ((DataAggregateDescription) parentDesc).getComponents();
    } else if (parentDesc instanceof DataUnionDescription) {
      siblings = ((DataUnionDescription) parentDesc).getRedefines();
    }
    if (siblings != null) {
      int index = siblings.indexOf(currentObject);
      if (index < siblings.size() - 1) {
        nextObject = (EObject) siblings.get(index + 1);
      } else {
        // At the end of a list the search climbs to the call owning the parent description and
        // continues after it, so the result may lie several levels up. It is null when no level
        // has a following component.
        nextObject = getNextComponent(parentDesc.eContainer());
      }
    }
    return nextObject;
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
   */
  @Override
  public void linkActivated(org.eclipse.swt.widgets.Control hyperlink) {
    // The hyperlink's data is taken as the model object to select.
    IStructuredSelection selection = new StructuredSelection(hyperlink.getData());
    _trvViewer.setSelection(selection);
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
   */
  public void linkEntered(org.eclipse.swt.widgets.Control hyperlink) {
  }

  /**
   * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
   */
  public void linkExited(org.eclipse.swt.widgets.Control hyperlink) {
  }

  public void reselect() {
  }

  /**
   * Set the state of the columns: all columns become resizable
   */
  void setColumnsStates() {
    TreeColumn[] columns = _trvViewer.getTree().getColumns();
    for (int i = 0; i < columns.length; i++) {
      columns[i].setResizable(true);
    }
  }

  /**
   * Return true if all selected data calls share the same container
   */
  protected boolean enableRemoveButton(IStructuredSelection sel) {
    EObject parent = null;
    boolean results = false;
    for (Iterator<?> i = sel.iterator(); i.hasNext();) {
      Object element = i.next();
      if (element instanceof DataCall) {
        DataCall dc = (DataCall) element;
        if (parent == null) {
          parent = dc.eContainer();
        }
        // Elements that are not DataCalls are skipped. The result is false when the selection has
        // no DataCall or the calls sit in different containers.
        results = (parent != null) && (parent == dc.eContainer());
        if (!results)
          break;
      }
    }
    return results;
  }

  /**
   * Return the tooltip text built from the markers of the element
   */
  public String getColumnToolTipText(Object element, int columnIndex, int severity) {
    StringBuilder ToolTip = new StringBuilder();
    ArrayList<Marker> markers = new ArrayList<Marker>();
    if (element instanceof Entity) {
      // For entities the severity argument is replaced by the marker check result, and the marker
      // texts are joined with newlines.
      severity = PTMarkerManager.checkMarkers((Entity) element, true, false, _editorData.getResolvingPaths(), markers);
      for (int i = 0; i < markers.size(); i++) {
        if (i > 0) {
          ToolTip.append("\n"); //$NON-NLS-1$
        }
        Marker marker = markers.get(i);
        ToolTip.append(marker.displayMarker());
      }
    }
    // A negative severity gives an empty tooltip.
    if (severity >= 0) {
      return ToolTip.toString();
    } else {
      return ""; //$NON-NLS-1$
    }
  }

  /**
   * Create the contxt menus
   */
  protected abstract void createContextMenus(Composite parent);

  /**
   * Refresh the entries of menus
   */
  protected abstract void refreshMenus();

  /**
   * Create the common actions of concrete sections
   */
  protected void createCommonActions() {
  }
  
  protected void editComment() {
    // Creates the wizard
    Shell shell = getControl().getShell();
    IStructuredSelection selectedObjects = (IStructuredSelection) _trvViewer.getSelection();
    if (selectedObjects.size() == 1)
    {
      Object selected = selectedObjects.getFirstElement();
      if (selected instanceof DataComponent)
      {
        DataComponent dc = (DataComponent) selected;
        // dialogG is set for the time the dialog is open and cleared once open() returns.
        dialogG = new SegmentCEGLineDialog(shell, this, getPacDataComponent(dc));
        dialogG.open();
        dialogG = null;
        // A cell edit still active is cancelled, not applied, before the tree is reloaded.
        if (_trvViewer.isCellEditorActive())
          _trvViewer.cancelEditing();
        refresh();
      }
    }
  }
  
  /**
   * Return the kernel PacDataComponent extension for Pacbase
   */
  protected static PacDataComponent getPacDataComponent(DataComponent object) {
    // Unlike getPacDataCall, nothing is created; the result is null when no extension exists, and
    // editComment passes that null on to the dialog.
    PacDataComponent pacExtension = null;
    List<?> extensions = object.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object extension = extensions.get(i);
      if (extension instanceof PacDataComponent) {
        pacExtension = (PacDataComponent) extension;
        break;
      }
    }
    return pacExtension;
  }
  
  /**
   * Return true id the edited dataAggregate is a logical view
   */
  public static boolean isLogicalView(DataAggregate dag) {
    boolean lview = false;
    PacDataAggregate pacDA = getPacDataAggregate(dag);
    if (pacDA != null) {
      lview = pacDA.getDataAggregateType() == PacDataAggregateTypeValues._V_LITERAL;
    }
    return lview;
  }

  /**
   * Return true id the edited dataAggregate is a segment
   */
  public static boolean isSegment(DataAggregate dag) {
    boolean segment = false;
    PacDataAggregate pacDA = getPacDataAggregate(dag);
    if (pacDA != null) {
      // Type _NONE_LITERAL marks a segment. Without the PacDataAggregate extension, isSegment,
      // isTable and isLogicalView all return false.
      segment = pacDA.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL;
    }
    return segment;
  }

  /**
   * Return true id the edited dataAggregate is a table
   */
  public static boolean isTable(DataAggregate dag) {
    boolean segment = false;
    PacDataAggregate pacDA = getPacDataAggregate(dag);
    if (pacDA != null) {
      segment = pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL;
    }
    return segment;
  }

  public static boolean isGroup(IStructuredSelection selection) {
    boolean group = false;
    
    if (selection.size() == 1) {
      Object selected = selection.getFirstElement();
      if (selected instanceof DataCall) {
        DataCall dc = (DataCall) selected;
        // Only aggregate descriptions count as groups; a union description or a call to a
        // definition does not.
        if (dc.getDataDescription() != null && dc.getDataDescription() instanceof DataAggregateDescription) {
          return true;
        }
      }
    }
    return group;
  }

  public void manageDeletionGroup(ISelection value) {
    Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    MessageBox dialog = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
    StringBuilder sb = new StringBuilder(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_GROUP_INFO));
    sb.append(NEW_LINE);
    sb.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_GROUP_YES));
    sb.append(NEW_LINE);
    sb.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_GROUP_NO));
    dialog.setMessage(sb.toString());
    dialog.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_GROUP));
    // open dialog and await user selection
    int result = dialog.open();
    // YES removes the group with its content. NO keeps the content by moving it up, then removes
    // the group. CANCEL does nothing.
    if (result == SWT.YES) {
      removeItem();
    }
    if (result == SWT.NO) {
      this.moveUpAndRemoveGroup((IStructuredSelection) value);
    }
  }
  
  /**
   * Empties a group by lifting its children one level up, then deletes the group line itself.
   */
  private void moveUpAndRemoveGroup(IStructuredSelection selection) {
    // Récupère la feature de mise à jour suivant le type d'objet
    EStructuralFeature feature = getFeature();
    boolean initialSize = true;
    int size = 0;
    List components = null;
    if ((feature != null) && (selection.size() == 1)) {
      // Objet à déplacer
      EObject eSelected = (EObject) selection.getFirstElement();
      if (eSelected instanceof DataCall) {        
        DataCall call = (DataCall) eSelected;
        if (call.getDataDescription() != null) {
          // The call's description is cast to an aggregate description; isGroup only lets group
          // calls reach here through manageDeletionGroup.
          DataAggregateDescription description = (DataAggregateDescription) call.getDataDescription();
          if (initialSize) {
            size = description.getComponents().size();
            initialSize = false;
            components = description.getComponents();
          }
          for (int i = 0; i < size; i++) {
            // Each pass moves the group's current first child out of the group and inserts it just
            // before the group's call in the enclosing list. So index 0 always names the next
            // child, and the children keep their order. The count is read once before the loop
            // because the list shrinks on every pass.
            selection = new StructuredSelection(components.get(0));
            // moveItem leaves _eLocalObject on the enclosing description after each move, so it is
            // pointed back at the group before the next child moves.
            _eLocalObject = description;
            // Passing true makes moveItem use this selection and a start index of 0 instead of
            // reading the tree selection.
            moveItem(-1, true, selection);
          }
        }
      }
    }
    refresh(selection);
    // When at least one child was moved, the selection holds the last one. The component following
    // it is the now empty group call, which is then selected and removed from the enclosing list.
    EObject endDescription = (EObject) selection.getFirstElement();
    EObject nextObject = size > 0 ? getNextComponent(endDescription) : endDescription;
    if (nextObject != null) {
      selection = new StructuredSelection(nextObject);
      refresh();
      setSelection(selection, false);
      removeItem();
    }
  }
  
  /**
   * Return the kernel data aggregate extension for Pacbase
   */
  protected static PacDataAggregate getPacDataAggregate(DataAggregate object) {
    PacDataAggregate pacDataAggregate = null;
    List extensions = object.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object extension = extensions.get(i);
      if (extension instanceof PacDataAggregate) {
        pacDataAggregate = (PacDataAggregate) extension;
        break;
      }
    }
    return pacDataAggregate;
  }
  
  /**
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#refresh(boolean)
   */
  @Override
  public void refresh(boolean full) {
    super.refresh(full);
    ((AbstractCELineTreeViewer) getTreeViewer()).refreshDialog(full);
    // dialogG is non-null only while editComment's dialog is open, so an open comment dialog is
    // refreshed along with the tree.
    if (dialogG != null) {
      dialogG.refresh(full);
    }
  }
}
