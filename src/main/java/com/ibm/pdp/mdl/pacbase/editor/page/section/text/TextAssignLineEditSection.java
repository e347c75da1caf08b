package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.AssignmentCall;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentLine;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseEntitiesCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationTextLineType;
import com.ibm.pdp.mdl.pacbase.wizard.FreeEntityRefWizard;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * the PacBase assignment line edit section
 * 
 * 
 */
public class TextAssignLineEditSection extends PTFlatPageSection implements IPTHyperlinkListener {
  
  /**
   * Constant legal notice string held by the class; none of the section's logic reads it.
   */
  public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n"
      + "(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule"
      + " Contract with IBM Corp.";
  
  private Combo _cbbLineType;
  private Button _ckbBegin;
  private Button _ckbEnd;
  private Button _bAdd;
  private Button _bAddFreeRef;
  private Label _lblUELabel;
  private Label _lblUnknownEntities;
  private Button _bRemoveUnknownEntities;
  
  /**
   * Action codes returned by getActionType, which returns -1 for any other case, so a comparison
   * with either code then fails.
   */
  private static final int _BEGIN = 1;
  private static final int _END = 2;
  /**
   * Sets both the number of hyperlink slots and the most calls the add buttons allow per list:
   * once a list holds 8 calls, enableFields disables both add buttons.
   */
  private static final int _MAX_LINKS = 8;
  /**
   * Fixed slots created in createGroupCallEntity; refresh puts call k's entity in slot k and
   * clears the slots after the last call.
   */
  protected PTHyperlink [] _link = new PTHyperlink[_MAX_LINKS];
  
  /**
   * the local edit object for this section
   */
  private PacTextAssignmentLine _eLocalObject;
  
  /**
   * the label provider for call Entities
   */
  private PacbaseCallLabelProvider _labelProvider;
  
  /**
   * the types selectable with the FreeRefEntityWizard
   */
  private final String[] selectableTypes = new String[] {"pacmacro", "pacprogram", "paclibrary", "dataelement", "dataunit", "dataaggregate", 
      "pacinputaid", "pactext", "pacblockbase", "pacreport", "pacdialog", "pacscreen", "pacdialogserver", "pacserver", "metaentity", "userentity"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
  
  /**
   * Create a new TextAssignLineEditSection section.
   * 
   * @param editorData
   *          the PT editor data
   */
  public TextAssignLineEditSection(PTEditorData editorData) {
    
    super(editorData);
    
    // Created here because updateLink takes each link's image and text from this provider.
    _labelProvider = new PacbaseCallLabelProvider(editorData);
    
    synchronize();
    
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_ASSIGN_LINE_HEADER_SECTION));
    
    // The description is formatted with one argument, the editor's display type for the "pacbase"
    // facet.
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String [] array= new String[]{editorData.getDisplayType(facet)};
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_ASSIGN_LINE_SECTION_DESCRIPTION, array));
  }
  
  /**
   * {@inheritDoc}
   */
  protected Composite createClient(Composite parent) {
    
    _mainComposite = fWf.createComposite(parent);
    
    GridLayout gridLayout = new GridLayout();
    // Three columns: the line-type label, the combo, and a third cell that the entities group and
    // filler labels share.
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    
    GridData gridData = new GridData();
    gridData.widthHint = 20;
    
    _mainComposite.setLayout(gridLayout);
    
    // Line type
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_TYPE));
    _cbbLineType = PTWidgetTool.createCombo(_mainComposite, 1);
    
    // handleComboSelected and updateLineType both treat a combo index as a position in
    // PacTextLineTypeValues, so the loaded items must keep that order.
    ComboLoader.loadCombo(_cbbLineType, PacTransformationTextLineType.getType('C'), PacTextLineTypeValues.class);

    // Registers the combo with the base section so its selection reaches handleComboSelected.
    addSelectionListener(_cbbLineType);
    
    createGroupCallEntity(_mainComposite);
    
    fWf.paintBordersFor(_mainComposite);
    _mainComposite.pack();
    return _mainComposite;
  }
  
  /**
   * Create the Entities Group
   * 
   * @param parent
   *          the parent composite
   */
  private void createGroupCallEntity(Composite parent) {
    
    // Create additional properties group
    String deHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_ENTITIES_HEADER);
    Group grpEntities = fWf.createGroup(parent, deHeader);
    // The group spans all three columns of the outer grid and grows in both directions.
    grpEntities.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
    
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    grpEntities.setLayout(gridLayout);
    
    _bAdd = fWf.createButton(grpEntities, PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_ENTITY_BUTTON),
        SWT.PUSH);
    _bAdd.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
    addSelectionListener(_bAdd);
    
    // Filler label placed in the outer composite, not in the group, taking a cell of the outer
    // three-column grid.
    fWf.createLabel(parent, ""); //$NON-NLS-1$

    _bAddFreeRef = fWf.createButton(grpEntities, PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FREE_ENTITY_BUTTON),
        SWT.PUSH);
    // Unlike the add button, this one grabs extra horizontal space.
    _bAddFreeRef.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    addSelectionListener(_bAddFreeRef);

    fWf.createLabel(parent, ""); //$NON-NLS-1$
    
    for (int i = 0; i < _MAX_LINKS; i++) {
      // This section is passed as the listener, so link activations come back to handleHyperlink.
      _link[i] = new PTHyperlink(grpEntities, this, fWf, true, false);
      // Each link spans all three group columns, so every call takes its own row.
      _link[i].setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
    }
    
    _lblUELabel = fWf.createLabel(grpEntities, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_UNKNOWN_REF));
    _lblUELabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    
    // Starts as two blank spaces in a disabled, greyed label; updateUnknownText later replaces the
    // text with the line's unknown-entity string.
    _lblUnknownEntities = fWf.createLabel(grpEntities, "  ");
    _lblUnknownEntities.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    _lblUnknownEntities.setEnabled(false);
    
    // updateUnknownText hides this button and its caption label while the line has no unknown
    // entities.
    _bRemoveUnknownEntities = fWf.createButton(grpEntities, PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON),
        SWT.PUSH);
    _bRemoveUnknownEntities.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
    addSelectionListener(_bRemoveUnknownEntities);
    
    fWf.createLabel(parent, ""); //$NON-NLS-1$
    
    fWf.paintBordersFor(grpEntities);
  }
  
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
   */
  protected void handleComboSelected(SelectionEvent e) {
    
    EStructuralFeature feature = null;
    Object value = null;
    
    if (e.widget == _cbbLineType) {
      feature = PacbasePackage.eINSTANCE.getPacAbstracttextLine_LineType();
      // The value is the enum at the combo's index, e.g. selecting index 3 stores
      // PacTextLineTypeValues.VALUES.get(3).
      value = PacTextLineTypeValues.VALUES.get(_cbbLineType.getSelectionIndex());
    }
    
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      if (feature == PacbasePackage.eINSTANCE.getPacAbstracttextLine_LineType()) {
        // A new line type can switch the action type between begin and end calls, so all sections
        // are refreshed to show the other list and re-evaluate the buttons.
        getPage().refreshSections(false);
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    
    Object selectedObject = null;
    IStructuredSelection selection = ((IStructuredSelection) e.getSelection());
    
    // Anything other than exactly one selected element leaves selectedObject null.
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }
    
    // Cleared first so that a selection that is not an assignment line leaves no stale line;
    // refresh then collapses and disables the section.
    _eLocalObject = null;
    
    if (selectedObject instanceof PacTextAssignmentLine) {
      
      // Get the selected object
      _eLocalObject = (PacTextAssignmentLine) selectedObject;
    }
    
    // Refresh the section
    refresh();
  }
  
  /**
   * {@inheritDoc}
   */
  protected void enableFields(boolean enabled) {
    boolean editable = _editorData.isEditable();
    // The combo is enabled only when the editor is editable and the caller asks for enabling.
    _cbbLineType.setEnabled(editable & enabled);
    
    if (!_editorData.isEditable()) {
      _cbbLineType.setEnabled(false);
    }
    
    _bAdd.setEnabled(enabled && _eLocalObject != null &&
        (getActionType() == _BEGIN && _eLocalObject.getAssignmentCalls().size() < _MAX_LINKS ||
            getActionType() == _END && _eLocalObject.getEndAssignmentCalls().size() < _MAX_LINKS));
    
    _bAddFreeRef.setEnabled(enabled && _eLocalObject != null &&
      	(getActionType() == _BEGIN && _eLocalObject.getAssignmentCalls().size() < _MAX_LINKS ||
      	 getActionType() == _END && _eLocalObject.getEndAssignmentCalls().size() < _MAX_LINKS));

    // Enabled only when the unknown-entities text is non-blank after trimming.
    _bRemoveUnknownEntities.setEnabled(enabled && _eLocalObject != null &&
        _eLocalObject.getUnknownEntities().trim().length() > 0);
    
    // A read-only editor overrides every decision above.
    if (!_editorData.isEditable()) {
      _bAdd.setEnabled(false);
      _bAddFreeRef.setEnabled(false);
      _bRemoveUnknownEntities.setEnabled(false); 
    }
    
    for (int i = 0; i < _link.length; i++) {
      // A slot's remove button is enabled only when the slot holds an entity.
      _link[i].getRemoveButton().setEnabled(enabled && _link[i].getObject() != null);
      if (!_editorData.isEditable()) {
        _link[i].getRemoveButton().setEnabled(false);
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void synchronize() {
    
    super.synchronize();
    
  }
  
  /**
   * {@inheritDoc}
   */
  public void refresh() {
    
    // Update the section's widgets with the values from
    // the combos an buttons
    updateLineType();
    // The unknown-entities text is updated before the links; it does not depend on the line type.
    updateUnknownText();
    
    // Update the Call Entities Links
    int i = 0;
    
    if(_eLocalObject instanceof PacTextAssignmentLine) {
      
      if (_eLocalObject.getLineType() == PacTextLineTypeValues._I_LITERAL ||
          _eLocalObject.getLineType() == PacTextLineTypeValues._B_LITERAL) {
        
        if(_eLocalObject.getAssignmentCalls() == null ||
           _eLocalObject.getAssignmentCalls().isEmpty()) {
          
          // An empty or null list clears all eight slots.
          for (i = 0; i < _MAX_LINKS; i++) {
            updateLink(_link[i], null);
          }
        } else {
          
          // Starts at -1 and is incremented before use, so after the loop i is the last filled
          // slot; e.g. 3 calls fill slots 0 to 2, leave i at 2, and the next loop clears slots 3
          // to 7.
          i = -1;
          
          for (Iterator<AssignmentCall> iteratorBegin = _eLocalObject.getAssignmentCalls().iterator(); iteratorBegin.hasNext();) {
            AssignmentCall ac = iteratorBegin.next();
            RadicalEntity type = ac.getRadicalEntity();
            
            i++;
            
            // Stops at the eighth slot; with 9 calls the ninth iteration sets i to 8 and breaks,
            // so the clearing loop below starts at 9 and does nothing.
            if(i >= _MAX_LINKS ||  i >= _eLocalObject.getAssignmentCalls().size()) {
              break;
            }
            
            updateLink(_link[i], type);
          }
          
          for (i = (i + 1); i < _MAX_LINKS; i++) {
            updateLink(_link[i], null);
          }
        }
      }
      
      // Same filling rule as above, applied to the end calls for J and E lines.
      if ((_eLocalObject.getLineType() == PacTextLineTypeValues._J_LITERAL) ||
          (_eLocalObject.getLineType() == PacTextLineTypeValues._E_LITERAL)) {
        
        if(_eLocalObject.getEndAssignmentCalls() == null ||
           _eLocalObject.getEndAssignmentCalls().isEmpty()) {
          
          for (i = 0; i < _MAX_LINKS; i++) {
            updateLink(_link[i], null);
          }
        } else {
          
          i = -1;
          
          for (Iterator<AssignmentCall> iteratorEnd = 
              _eLocalObject.getEndAssignmentCalls().iterator(); iteratorEnd.hasNext();) {
            AssignmentCall eac = iteratorEnd.next();
            RadicalEntity type = eac.getRadicalEntity();
            
            i++;
            
            if(i >= _MAX_LINKS ||  i >= _eLocalObject.getEndAssignmentCalls().size()) {
              break;
            }
            
            updateLink(_link[i], type);
          }
          
          for (i = (i + 1); i < _MAX_LINKS; i++) {
            updateLink(_link[i], null);
          }
        }
      }
    }
    
    // Update the section's state
    boolean collapsed = !(_eLocalObject instanceof PacTextAssignmentLine);
    // With no assignment line selected, the section is collapsed and its fields are disabled.
    setCollapsed(collapsed);
    
    if (!collapsed) {
      // The scroll thumb is refreshed only when the section is expanded, because that is when its
      // height counts on the page.
      getPage().refreshScrollThumb();
    }
    
    enable(_eLocalObject instanceof PacTextAssignmentLine);
  }
  
  /**
   * {@inheritDoc}
   */
  public void handleButton(SelectionEvent e) {
    
    int i;
    // Finds which slot's remove button fired; its index tells handleButtonLinkRemove which link's
    // entity to remove.
    for (i = 0; i < _MAX_LINKS; i++) {
      if (e.widget == _link[i].getRemoveButton()) {
        handleButtonLinkRemove(e, i, getActionType());
        break;
      }
    }
  }
  
  /**
   * Remove the Assignment Call or AssignmentEndCall shown by a link
   * @param range the link range
   * @param actionType 
   */
  private void handleButtonLinkRemove(SelectionEvent e, int range, int actionType) {
    
    EStructuralFeature feature = null;
    // The entity held by the clicked link; enableFields disables the remove buttons of empty
    // slots, so it is expected to be non-null here.
    Object object = _link[range].getObject();
    AssignmentCall call = null;
    
    if(actionType == _BEGIN) {
      
      feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_AssignmentCalls();
      boolean contain = false;
      
      for (Iterator<AssignmentCall> iteratorBegin = _eLocalObject.getAssignmentCalls().iterator(); iteratorBegin.hasNext();) {
        AssignmentCall ac = iteratorBegin.next();
        RadicalEntity type = ac.getRadicalEntity();
        
        // Calls are matched by design id, both computed against the link entity's project; the
        // loop does not break, so if several calls match, the last one is removed.
        if(type.getDesignId(((RadicalEntity) object).getProject()).equals(((RadicalEntity) object).getDesignId(((RadicalEntity) object).getProject()))) {
          contain = true;
          call = ac;
        }
      }
      if(contain) {
        feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_AssignmentCalls();
      }
    }
    
    if(actionType == _END) {
      
      feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_EndAssignmentCalls();
      boolean contain = false;
      
      for (Iterator<AssignmentCall> iteratorBegin = _eLocalObject.getEndAssignmentCalls().iterator(); iteratorBegin.hasNext();) {
        AssignmentCall ac = iteratorBegin.next();
        RadicalEntity type = ac.getRadicalEntity();
        
        if(type.getDesignId(((RadicalEntity) object).getProject()).equals(((RadicalEntity) object).getDesignId(((RadicalEntity) object).getProject()))) {
          contain = true;
          call = ac;
        }
      }
      if(contain) {
        feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_EndAssignmentCalls();
      }
    }
    
    // If no call matched, or the action type is -1, nothing is removed, but the page is still
    // refreshed.
    if (feature != null && call != null) {
      IStructuredSelection selection = new StructuredSelection(call);
      removeCommand(_eLocalObject, feature, selection);
    }
    getPage().refreshSections(false);
  }
  
  /**
   * Create a new Assignment Call or AssignmentEndCall from a selection
   * @param actionType 
   */
  private void handleButtonAdd(SelectionEvent e, int actionType) {
    
    // Get the Shell from the parent Control
    Shell shell = getControl().getShell();
     
    // Open the entity selection dialog
    PTSelectDialog dialog = new SelectPacbaseEntitiesCallDialog(shell, _editorData, SWT.SINGLE);

    if (dialog.open() == Window.OK) {
      
      List<?> elements = dialog.getSelection();
      RadicalEntity radicalObject = null;
      AssignmentCall ascall = null;

      if (elements.size() == 1) {
        PTElement element = (PTElement) elements.get(0);
        Document metaDocument = element.getDocument();
        // get element as a radical entity
        List<String> paths = _editorData.getPaths();
        // Loads the chosen element's document as a RadicalEntity, resolved through the editor's
        // paths.
        radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
      }
      
      EStructuralFeature feature = null;
      boolean contain = false;
      
      if(actionType == _BEGIN) {
        
        for (Iterator<AssignmentCall> iteratorBegin = _eLocalObject.getAssignmentCalls().iterator(); iteratorBegin.hasNext();) {
          AssignmentCall ac = iteratorBegin.next();
          RadicalEntity type = ac.getRadicalEntity();
          
          // Duplicate check by design id: a new call is created only if no begin call already
          // refers to the same entity, so adding it twice leaves the list unchanged.
          if(type.getDesignId(radicalObject.getProject()).equals(radicalObject.getDesignId(radicalObject.getProject()))) {
            contain = true;
          }
        }
        if(!contain) {
          feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_AssignmentCalls();
          ascall = PacbaseFactory.eINSTANCE.createAssignmentCall();
        }
      }
      
      if(actionType == _END) {
        
        for (Iterator<AssignmentCall> iteratorEnd = _eLocalObject.getEndAssignmentCalls().iterator(); iteratorEnd.hasNext();) {
          AssignmentCall eac = iteratorEnd.next();
          RadicalEntity type = eac.getRadicalEntity();
          
          // The end-call duplicate check computes the existing entity's design id against that
          // entity's own project.
          if(type.getDesignId(type.getProject()).equals(radicalObject.getDesignId(radicalObject.getProject()))) {
            contain = true;
          }
        }
        if(!contain) {
          feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_EndAssignmentCalls();
          ascall = PacbaseFactory.eINSTANCE.createAssignmentCall();
        }
      }
      
      // Nothing is added when the entity was already present or the action type is -1; the page is
      // refreshed in every case once the dialog returns OK.
      if(feature != null && ascall != null) {
        ascall.setRadicalEntity(radicalObject);
        addCommand(_eLocalObject, feature, ascall);
      }
      
      getPage().refreshSections(false);
    }
  }
  
  /**
   * Create a new Assignment Call or AssignmentEndCall from a free ref entity
   * @param actionType 
   */
  private void handleButtonAddFreeRef(SelectionEvent e, int actionType) {
    Shell shell = getControl().getShell();
    // The wizard offers only the selectableTypes, within the project of the owner of the selected
    // line.
    PTWizard wizard = new FreeEntityRefWizard(this.selectableTypes, _eLocalObject.getOwner().getProject(), _editorData);

    if (wizard != null) {

      WizardDialog dialog = new WizardDialog(shell, wizard);
      if (dialog.open() == Window.OK) {
        // The wizard's data is taken as the chosen entity; the same design-id duplicate rule as in
        // handleButtonAdd decides whether a call is added.
        RadicalEntity radicalObject = (RadicalEntity) wizard.getData();
        AssignmentCall ascall = null;
        EStructuralFeature feature = null;
        boolean contain = false;
        
        if(actionType == _BEGIN) {
          
          for (Iterator<AssignmentCall> iteratorBegin = _eLocalObject.getAssignmentCalls().iterator(); iteratorBegin.hasNext();) {
            AssignmentCall ac = iteratorBegin.next();
            RadicalEntity type = ac.getRadicalEntity();
            
            if(type.getDesignId(radicalObject.getProject()).equals(radicalObject.getDesignId(radicalObject.getProject()))) {
              contain = true;
            }
          }
          if(!contain) {
            feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_AssignmentCalls();
            ascall = PacbaseFactory.eINSTANCE.createAssignmentCall();
          }
        }
        
        if(actionType == _END) {
          
          for (Iterator<AssignmentCall> iteratorEnd = _eLocalObject.getEndAssignmentCalls().iterator(); iteratorEnd.hasNext();) {
            AssignmentCall eac = iteratorEnd.next();
            RadicalEntity type = eac.getRadicalEntity();
            
            if(type.getDesignId(type.getProject()).equals(radicalObject.getDesignId(radicalObject.getProject()))) {
              contain = true;
            }
          }
          if(!contain) {
            feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_EndAssignmentCalls();
            ascall = PacbaseFactory.eINSTANCE.createAssignmentCall();
          }
        }
        
        // A call is added only when it is not a duplicate and the line type yields an action.
        if(feature != null && ascall != null) {
          ascall.setRadicalEntity(radicalObject);
          addCommand(_eLocalObject, feature, ascall);
        }
        
        getPage().refreshSections(false);
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  protected void handleButtonSelected(SelectionEvent e) {
    
    // The action type is read when the button is clicked, so it follows the line's current type.
    if (e.widget == _bAdd) {
      handleButtonAdd(e, getActionType());
    }
    
    if (e.widget == _bAddFreeRef) {
      handleButtonAddFreeRef(e, getActionType());
    }
     
    if (e.widget == _bRemoveUnknownEntities) {
      handleButtonRemoveUnknownsEntities(e, getActionType());
    }
    
    if(e.widget == _ckbBegin) {
      if(_ckbBegin.getSelection()) {
        _cbbLineType.setItem(17, PacEnumerationLabel.getString(PacTextLineTypeValues.class, PacTextLineTypeValues._I_LITERAL));
      }
      else {
        _cbbLineType.setItem(17, PacEnumerationLabel.getString(PacTextLineTypeValues.class, PacTextLineTypeValues._J_LITERAL));
      }
    }
    
    if(e.widget == _ckbEnd) {
      if(_ckbEnd.getSelection()) {
        _cbbLineType.setItem(17, PacEnumerationLabel.getString(PacTextLineTypeValues.class, PacTextLineTypeValues._J_LITERAL));
      }
      else {
        _cbbLineType.setItem(17, PacEnumerationLabel.getString(PacTextLineTypeValues.class, PacTextLineTypeValues._I_LITERAL));
      }
    }
    
    // Every button event also passes through handleComboSelected, which changes nothing unless the
    // event came from the line-type combo.
    handleComboSelected(e);
  }

  
  private void handleButtonRemoveUnknownsEntities(SelectionEvent e, int actionType) {
    EStructuralFeature feature = null;
    
    // Both action types clear the same unknown-entities feature; for -1 nothing is set, but the
    // page is still refreshed.
    if(actionType == _BEGIN) {
      feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_UnknownEntities();
    }
    
    if(actionType == _END) {
      feature = PacbasePackage.eINSTANCE.getPacTextAssignmentLine_UnknownEntities();
    }
    
    new StructuredSelection(_eLocalObject.getUnknownEntities());
    if (feature != null) {
      // Clearing means setting the feature to an empty string, which hides the label and button on
      // the next refresh.
      setCommand(_eLocalObject, feature, ""); //$NON-NLS-1$
    }
    getPage().refreshSections(false);
  }
  
  
  /**
   * {@inheritDoc}
   */
  public void handleHyperlink(Control linkLabel) {
    
    // The link's data is the entity stored by updateLink.
    Object obj = linkLabel.getData();
    
    if (obj != null) {
      
      RadicalEntity radical = (RadicalEntity) linkLabel.getData();
      
      // The owner's editor is opened only when the entity's project name is not blank.
      if (radical != null && radical.getProject().trim().length() > 0) {
        
        openEditor(radical.getOwner());
      }
    }
  }
  
  /**
   * Update the call entity link
   * 
   * @param linkComposite
   *          the link composite
   */
  protected void updateLink(PTHyperlink linkComposite , RadicalEntity radical) {
    Label lblImage = linkComposite.getImageLabel();
    LinkLabel lblLink = linkComposite.getLinkLabel();
    
    // Keep the data
    linkComposite.setObject(radical);
    
    if (lblImage != null && lblLink != null) {
      
      if (radical != null) {
        lblImage.setImage(_labelProvider.getImage(radical));
        // The tooltip repeats the full link text, so a text cut off by the column width can still
        // be read.
        lblLink.setText(_labelProvider.getText(radical));
        lblLink.setToolTipText(lblLink.getText());
        lblLink.setData(radical);
      } else {
        // A null entity clears the image and text, which shows an empty slot.
        lblImage.setImage(null);
        lblLink.setText("");
      }
      redrawComposite(linkComposite);
    }
  }
  
  /**
   * A method that updates the line's type
   */
  protected void updateLineType() {
    
    if (_eLocalObject != null) {
      
      // Selects by the enum's int value, relying on the combo order described in createClient.
      _cbbLineType.select(_eLocalObject.getLineType().getValue());
    }
  }
  
  /**
   * A method that updates the unknown entities label
   */
  protected void updateUnknownText() {
    
    // Reset first, so the label shows nothing when no line is selected.
    _lblUnknownEntities.setText(""); //$NON-NLS-1$
    
    if (_eLocalObject != null) {
      
      // Caption and remove button are visible only when the trimmed text is non-empty; with no
      // selected line their visibility is left as it was.
      if (_eLocalObject.getUnknownEntities().trim().length() != 0 ) {
        _lblUnknownEntities.setText(_eLocalObject.getUnknownEntities());
        _lblUELabel.setVisible(true);
        _bRemoveUnknownEntities.setVisible(true);
      } else {
        _lblUELabel.setVisible(false);
        _bRemoveUnknownEntities.setVisible(false);
      }
    }
    _lblUnknownEntities.redraw();
  }
  
  /**
   * @return the action type derived from the line type
   */
  private int getActionType() {
    
    // -1 is returned when no line is selected or the type is not I, B, J or E, which makes every
    // add and remove handler do nothing.
    int actionType = -1;
    
    if (_eLocalObject != null) {
      
      if (_eLocalObject.getLineType() == PacTextLineTypeValues._I_LITERAL ||
          _eLocalObject.getLineType() == PacTextLineTypeValues._B_LITERAL) {
        
        actionType = _BEGIN;
      }
      if (_eLocalObject.getLineType() == PacTextLineTypeValues._J_LITERAL ||
          _eLocalObject.getLineType() == PacTextLineTypeValues._E_LITERAL) {
        
        actionType = _END;
      }
    }
    return actionType;
  }
}
