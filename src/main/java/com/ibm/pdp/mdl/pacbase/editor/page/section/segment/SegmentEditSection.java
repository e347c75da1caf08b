/*
 * Builds the editor form section for the Pacbase extension of a data aggregate, and picks the
 * widgets from the aggregate's type. The none type gets table and logical view sizes, plus either
 * a common group of code fields or a specific group of code values and presence-check combos. The
 * V type gets a logical view size and a transfer direction, and the G type gets table number and
 * size plus target project and folder combos. Text edits reach the model through handleFocusLost
 * and combo choices through handleComboSelected; both compare the widget with the model and issue
 * setCommand only on a change. refresh then reads the model back into the widgets, and
 * createClient, refresh and enableFields all branch on the same _segmentType field.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacDALogicalView;
import com.ibm.pdp.mdl.pacbase.PacDATable;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacRadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Segment edit section
 *
 */
public class SegmentEditSection extends AbstractEditSection {
  /**
   * Copyright notice.
   */
  static final public String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5725-H03\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$
                                         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
  
  /**
   * Holds the parent passed to createClient; refresh moves whichever of the common or specific
   * composites is hidden under this parent, so only one of them stays in _mainComposite's grid.
   */
  private Composite   _garbageComposite    = null;
  private Composite   _commonComposite     = null;
  private Composite   _specificComposite   = null;
  private Text        _txtTableSize        = null;  // Segment
  private Text        _txtStructureCode    = null;  // Segment / Common
  private Text        _txtActionCode       = null;  // Segment / Common
  private Text        _txtCreateCode       = null;  // Segment / Common
  private Text        _txtUpdateCode       = null;  // Segment / Common
  private Text        _txtDeleteCode       = null;  // Segment / Common
  private Text        _txtUpdate4Code      = null;  // Segment / Common
  private Text        _txtUpdate5Code      = null;  // Segment / Common
  private Text        _txtUpdate6Code      = null;  // Segment / Common
  private Text        _txtStructureCodeValue = null; // Segment / Specific
  private Text        _txtActionCodeValue  = null;  // Segment / Specific
  private Combo       _cbbCreate           = null;  // Segment / Specific
  private Combo       _cbbUpdate           = null;  // Segment / Specific
  private Combo       _cbbDelete           = null;  // Segment / Specific
  private Combo       _cbbUpdate4          = null;  // Segment / Specific
  private Combo       _cbbUpdate5          = null;  // Segment / Specific
  private Combo       _cbbUpdate6          = null;  // Segment / Specific
  private Combo       _cbbDirection        = null;  // Logical view
  
  /**
   * Set in the constructor and re-read in refresh. It decides which widget set createClient builds
   * and which widgets enableFields and refresh touch; it stays null when no Pacbase extension
   * exists.
   */
  private PacDataAggregateTypeValues _segmentType = null;
  private Text        _txtLogicalViewSize  = null;
  private Text        _txtPacTableSize     = null;
  private Text        _txtPacTableNumber   = null;
  
  /**
   * The Pacbase extension found among the radical object's extensions; it is re-fetched in
   * synchronize and in each refresh and is the owner of most commands issued here.
   */
  private PacDataAggregate _eLocalObject;
  private Combo            _cbbProject;
  /**
   * Project name that the first, decorated entry of the project combo stands for; collectProjects
   * sets it and getProject and modifyFolderComboContent map the label back to it.
   */
  private String           _defaultProjectValue;
  /**
   * Text of the decorated default entry inserted at index 0 of the project combo; choosing it
   * stores DEFAULT rather than the label text.
   */
  private String           _defaultProjectLabel;
  /**
   * Text of the decorated default entry at index 0 of the folder combo; handleComboSelected maps a
   * choice of it to DEFAULT.
   */
  private String           _defaultFolderLabel;
  private Combo            _cbbFolder;
  private Button           _pbModifyProjectPropertiesButton;
  /**
   * True only while modifyFolderComboContent repopulates the folder combo, so the selection events
   * that rebuilding fires do not write a folder into the model.
   */
  private boolean          ignoreFolderSelection = false;

  /**
   * Stored as the project or folder when the user picks a default entry; getComputedFolderName
   * treats it like null.
   */
  private static String DEFAULT  = "";

  // Returns the Pacbase extension of the data aggregate, or null if there is none
  private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
    // Walks the extension list in order and keeps the first PacDataAggregate, so any later
    // extensions of that type are ignored.
    PacDataAggregate pacDataAggregate = null;
    List extensions = dataAggregate.getExtensions();
    for (int i = 0; i < extensions.size(); i++) {
      Object object = extensions.get(i);
      if (object instanceof PacDataAggregate) {
        pacDataAggregate = (PacDataAggregate)object;
        break;
      }
    }
    return pacDataAggregate;
  }
  
  private static PacPresenceCheck getPacPresenceCheck(PacDataAggregate pacDataAggregate) {
    // Creates and attaches the presence check on first use, so each presence-check combo handler
    // always gets an owner for its command. The attach is a direct setter call, not a command.
    PacPresenceCheck presenceCheck = pacDataAggregate.getPresenceCheck();
    if (presenceCheck == null) {
      presenceCheck = PacbaseFactory.eINSTANCE.createPacPresenceCheck();
      pacDataAggregate.setPresenceCheck(presenceCheck);
    } 
    return presenceCheck;
  }

  /**
   * Constructor.
   */
  public SegmentEditSection(PTEditorData editorData) {
    // The superclass sets up the editor data and radical object; synchronize must run next so
    // _eLocalObject exists before the type is read below.
    super(editorData);
  
    // Synchronize model with view
    synchronize();

    // Set header text
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_EDIT_SECTION_HEADER));
    
    // Set description
    PacDataAggregate pacDA = getLocalObject((DataAggregate) editorData.getRadicalObject());
    // Both value and _segmentType stay null when there is no Pacbase extension; createClient then
    // matches none of the three types and builds no type-specific widgets.
    AbstractEnumerator value = null;
    if (pacDA != null) {
      value = pacDA.getDataAggregateType();
      _segmentType = pacDA.getDataAggregateType();
    }
    String[] array = {PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, value)};
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_EDIT_SECTION_DESCRIPTION, array));
  }

  /**
   * Create client.
   */
  protected Composite createClient(Composite parent) { 
    // Create main composite
    _mainComposite = fWf.createComposite(parent);
    // Two columns, so each row holds one label and its field.
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10; 
    _mainComposite.setLayout(gridLayout); 
    
    // Kept so refresh can park the unused group here; see _garbageComposite.
    _garbageComposite = parent;
    // Compared by identity against the enumerator literals, so a null type falls through every
    // branch.
    if (_segmentType == PacDataAggregateTypeValues._NONE_LITERAL) {
      // Create detail composite
      createDetailComposite(_mainComposite);
    }
    else if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
      createLogicalViewComposite(_mainComposite);
    }
    else if (_segmentType == PacDataAggregateTypeValues._G_LITERAL) {
      createPacTableComposite(_mainComposite);
      
      // Create target group 
      createTargetGroup(_mainComposite);
    }
    
    // Paint borders
    fWf.paintBordersFor(_mainComposite);  
    
    // Abstract edit section attributes
    _entityType = "dataelement";
    _dagAnddel = false;
    
    return _mainComposite;
  }

  private void createLogicalViewComposite(Composite parent) {
    // Create table size label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._LOGICAL_VIEW_TABLE_SIZE));
    
    // Create table size
    _txtLogicalViewSize = createText(parent, 1);
    // Nine characters at most; handleFocusLost parses the text as an Integer and reverts the field
    // when parsing fails.
    _txtLogicalViewSize.setTextLimit(9);
    addFocusListener(_txtLogicalViewSize);
    
    // Create direction label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._LOGICAL_VIEW_TRANSFER_DIRECTION));
    
    // Create direction combo
    _cbbDirection = PTWidgetTool.createCombo(parent); 
    // Items follow the order of PacTransferDirectionValues.VALUES. handleComboSelected maps the
    // index back through that same list, and updateDirection selects by each literal's getValue,
    // so both agree only while each value equals its position in VALUES.
    ComboLoader.loadCombo(_cbbDirection, PacTransferDirectionValues.VALUES, PacTransferDirectionValues.class);
    addSelectionListener(_cbbDirection);
  }

  private void createPacTableComposite(Composite parent) {
    // Create table number label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._PAC_TABLE_TABLE_NUMBER));
    
    // Create table number
    _txtPacTableNumber = createText(parent, 1);
    // Table number is kept as text, up to ten characters, and is written to the table attributes
    // object rather than to the aggregate.
    _txtPacTableNumber.setTextLimit(10);
    addFocusListener(_txtPacTableNumber);
    
    // Create table size label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._PAC_TABLE_TABLE_SIZE));
    
    // Create table size
    _txtPacTableSize = createText(parent, 1);
    // Four characters at most, and it is parsed to an Integer in handleFocusLost; this field and
    // _txtTableSize both write the same TableSize feature.
    _txtPacTableSize.setTextLimit(4);
    addFocusListener(_txtPacTableSize);
  }

  /**
   * Both the common and the specific groups are built here, and refresh then keeps just one of
   * them attached and visible, according to isCommon.
   */
  private void createDetailComposite(Composite parent) {
    // Create table size label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_TABLE_SIZE));
    
    // Create table size
    _txtTableSize = createText(parent, 1);
    // Four characters at most, parsed to an Integer on focus loss; a value that does not parse is
    // reverted through updateTableSize.
    _txtTableSize.setTextLimit(4);
    addFocusListener(_txtTableSize);
    
    // Create logical view size label
    fWf.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._LOGICAL_VIEW_TABLE_SIZE));
    
    // Create logical view size
    _txtLogicalViewSize = createText(parent, 1);
    _txtLogicalViewSize.setTextLimit(9);
    addFocusListener(_txtLogicalViewSize);

    // Create common group 
    createCommonGroup(parent);
    // Create specific group
    createSpecificGroup(parent);
  }

  private void createCommonGroup(Composite parent) {
    // Create composite (common group)
    _commonComposite = fWf.createComposite(parent);
    // Inner grid of label and field pairs, matching the two-column rows of the main composite.
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10; 
    gridLayout.horizontalSpacing = 6; 
    _commonComposite.setLayout(gridLayout); 
    GridData gridData = new GridData(GridData.FILL_BOTH);
    // Spans both columns of the main grid, so the whole group takes a full row.
    gridData.horizontalSpan = 2;
    _commonComposite.setLayoutData(gridData);

    // For tab and back-tab traversal the listener forces doit to true, so focus can move on from
    // this group; any other traversal detail is left unchanged.
    _commonComposite.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
          e.doit = true; 
        }
      }
    });

    // Create structure code label
    fWf.createLabel(_commonComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE_CODE));
    
    // Create structure code
    _txtStructureCode = createText(_commonComposite, 1);
    _txtStructureCode.setTextLimit(10);
    addFocusListener(_txtStructureCode);
    // The flag is set before each initContentAssistFor call; a proposal the user picks comes back
    // through setContentProposal for this field.
    isContentAssistEnabled = true;
    initContentAssistFor(_txtStructureCode, new PTElementLabelProvider(16), null);
    
    // Create action code label
    fWf.createLabel(_commonComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ACTION_CODE));
    
    // Create action code
    _txtActionCode = createText(_commonComposite, 1);
    _txtActionCode.setTextLimit(6);
    addFocusListener(_txtActionCode);   
    isContentAssistEnabled = true;
    initContentAssistFor(_txtActionCode, new PTElementLabelProvider(16), null);

    // Create create/update/delete group 
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._ACTION_CODE_GRP);
    // Six columns, so three create, update and delete-style label and field pairs share one row of
    // the group.
    Group grpActionCode = fWf.createGroup(_commonComposite, header);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 6; 
    gridLayout.verticalSpacing = 10; 
    gridLayout.horizontalSpacing = 6; 
    grpActionCode.setLayout(gridLayout);
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 2;
    grpActionCode.setLayoutData(gridData);
    
    // Create create label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._CREATE));
    
    // Create create action code
    _txtCreateCode = PTWidgetTool.createTextField(grpActionCode, false, false);
    // Every action code field is limited to five characters and is stored as trimmed text when
    // focus leaves it.
    _txtCreateCode.setTextLimit(5);
    addFocusListener(_txtCreateCode);
    
    // Create update label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE));
    
    // Create update action code
    _txtUpdateCode = PTWidgetTool.createTextField(grpActionCode, false, false);
    _txtUpdateCode.setTextLimit(5);
    addFocusListener(_txtUpdateCode);
    
    // Create delete label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._DELETE));

    // Create delete action code
    _txtDeleteCode = PTWidgetTool.createTextField(grpActionCode, false, false);
    _txtDeleteCode.setTextLimit(5);
    addFocusListener(_txtDeleteCode);
    
    // Create update4 label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE4));
    
    // Create update4 action code
    _txtUpdate4Code = PTWidgetTool.createTextField(grpActionCode, false, false);
    _txtUpdate4Code.setTextLimit(5);
    addFocusListener(_txtUpdate4Code);
    
    // Create update5 label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE5));
    
    // Create update5 action code
    _txtUpdate5Code = PTWidgetTool.createTextField(grpActionCode, false, false);
    _txtUpdate5Code.setTextLimit(5);
    addFocusListener(_txtUpdate5Code);
    
    // Create update6 label
    fWf.createLabel(grpActionCode, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE6));
    
    // Create update6 action code
    _txtUpdate6Code = PTWidgetTool.createTextField(grpActionCode, false, false);
    _txtUpdate6Code.setTextLimit(5);
    addFocusListener(_txtUpdate6Code);
    
    // Paint borders
    fWf.paintBordersFor(_commonComposite);  
  }
  
  private void createSpecificGroup(Composite parent) {
    // Create composite (specific group)
    _specificComposite = fWf.createComposite(parent);
    // Same two-column inner layout as the common group, so switching groups in refresh keeps the
    // form's alignment.
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10; 
    gridLayout.horizontalSpacing = 6; 
    _specificComposite.setLayout(gridLayout); 
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 2;
    _specificComposite.setLayoutData(gridData);

    // Same tab handling as the common group, forcing doit to true for tab and back-tab traversal.
    _specificComposite.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
          e.doit = true; 
        }
      }
    });

    // Create structure code value label
    fWf.createLabel(_specificComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE_CODE_VALUE));
    
    // Create structure code value
    _txtStructureCodeValue = createText(_specificComposite, 1);
    // Structure code value is limited to ten characters and action code value to six, like the
    // common group's code fields.
    _txtStructureCodeValue.setTextLimit(10);
    addFocusListener(_txtStructureCodeValue);
    
    // Create action code value label
    fWf.createLabel(_specificComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ACTION_CODE_VALUE));
    
    // Create action code value
    _txtActionCodeValue = createText(_specificComposite, 1);
    _txtActionCodeValue.setTextLimit(6);
    addFocusListener(_txtActionCodeValue);   

    // Create presence check group 
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._PRESENCE_CHECK_GRP);
    Group grpPresenceCheck = fWf.createGroup(_specificComposite, header);
    gridLayout = new GridLayout();
    // Six columns, so the six label and combo pairs wrap into two rows of three.
    gridLayout.numColumns = 6; 
    gridLayout.verticalSpacing = 10; 
    gridLayout.horizontalSpacing = 6; 
    grpPresenceCheck.setLayout(gridLayout);
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 2;
    grpPresenceCheck.setLayoutData(gridData);
    
    // Create create label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._CREATE));
    
    // Create create combo
    _cbbCreate = PTWidgetTool.createCombo(grpPresenceCheck); 
    // Loaded from getValuesForCombo, the filtered list that handleComboSelected and the
    // updateCreate family also index, so indexes line up across load, select and save.
    loadCombo(_cbbCreate);
    addSelectionListener(_cbbCreate);
    
    // Create update label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE));
    
    // Create update combo
    _cbbUpdate = PTWidgetTool.createCombo(grpPresenceCheck); 
    loadCombo(_cbbUpdate);
    addSelectionListener(_cbbUpdate);
    
    // Create delete label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._DELETE));

    // Create delete combo
    _cbbDelete = PTWidgetTool.createCombo(grpPresenceCheck); 
    loadCombo(_cbbDelete);
    addSelectionListener(_cbbDelete);
    
    // Create update4 label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE4));
    
    // Create update4 combo
    _cbbUpdate4 = PTWidgetTool.createCombo(grpPresenceCheck); 
    loadCombo(_cbbUpdate4);
    addSelectionListener(_cbbUpdate4);
    
    // Create update5 label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE5));
    
    // Create update5 combo
    _cbbUpdate5 = PTWidgetTool.createCombo(grpPresenceCheck); 
    loadCombo(_cbbUpdate5);
    addSelectionListener(_cbbUpdate5);
    
    // Create update6 label
    fWf.createLabel(grpPresenceCheck, PacbaseEditorLabel.getString(PacbaseEditorLabel._UPDATE6));
    
    // Create update6 combo
    _cbbUpdate6 = PTWidgetTool.createCombo(grpPresenceCheck); 
    loadCombo(_cbbUpdate6);
    addSelectionListener(_cbbUpdate6);
    
    // Paint borders
    fWf.paintBordersFor(_specificComposite);  
    // Borders are painted for the presence check group as well as for the composite that contains
    // it.
    fWf.paintBordersFor(grpPresenceCheck);  
  }

  /**
   * Puts the chosen element's name into the field that requested the proposal, then compares the
   * trimmed text with the model through convertNull.
   */
  protected void setContentProposal(Control control, Object object) {
    EStructuralFeature feature = null;
    EObject eObject = _eLocalObject;    
    Object value = null;
    String newText = null;
    
    if (control == _txtActionCodeValue) {
    	// The proposal object is cast to IPTElement, so every proposal fed to this section must
    	// implement it.
    	_txtActionCodeValue.setText(((IPTElement) object).getName());
    	newText = _txtActionCodeValue.getText().trim();
        if (! newText.equals(convertNull(_eLocalObject.getActionCodeValue()))) {
	        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_ActionCodeValue();
	        value = new String(newText);
	    }
    }
    
    if (control == _txtActionCode) {
    	_txtActionCode.setText(((IPTElement) object).getName());
    	newText = _txtActionCode.getText().trim();
        if (! newText.equals(convertNull(_eLocalObject.getActionCode()))) {
	        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_ActionCode();
	        value = new String(newText);
	    }
    }
    
    if (control == _txtStructureCode) {
    	_txtStructureCode.setText(((IPTElement) object).getName());
    	newText = _txtStructureCode.getText().trim();
        if (! newText.equals(convertNull(_eLocalObject.getStructureCode()))) {
	        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_StructureCode();
	        value = new String(newText);
	    }
    }
    
    // Only a text that differs from the model produces a command, and refresh then reloads all
    // fields from the model.
    if (feature != null) {
      setCommand(eObject, feature, value);
      refresh();
    }
  }

  protected void handleFocusLost(FocusEvent e) {
  	// Re-entrancy guard: a focus change caused by the code below, such as refresh resetting text,
  	// must not start a second pass over the same event.
  	if (_inFocusLost) {
  		return;
  	} else {
  		_inFocusLost = true;
  	}
    EStructuralFeature feature = null;
    EStructuralFeature tableSizeFeature = null;
    Object owner = _eLocalObject;
    Object value = null;
    String newText = null;

    // Each branch trims the field text and compares it with convertNull of the model value; when
    // they are equal, feature stays null and nothing is written.
    if (e.widget == _txtTableSize) {
      newText = _txtTableSize.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getTableSize()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_TableSize();
        // A failed parse reverts the field. For example, a model size of 5 with typed text "abc",
        // or with the field cleared to "", makes new Integer throw, so updateTableSize puts "5"
        // back and no command is issued.
        try {
          value = new Integer(newText);
        }
        catch(NumberFormatException e1) {
          updateTableSize();
          feature = null;
        }
      }
    }
    else if (e.widget == _txtPacTableSize) {
      newText = _txtPacTableSize.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getTableSize()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_TableSize();
        try {
          value = new Integer(newText);
        }
        catch(NumberFormatException e1) {
          updatePacTableSize();
          feature = null;
        }
      }
    }
    else if (e.widget == _txtPacTableNumber) {
      newText = _txtPacTableNumber.getText().trim();
      // The table number lives on the table attributes object, so the owner is switched from the
      // aggregate to that object for this one command.
      if (! newText.equals(convertNull(_eLocalObject.getTableAttributes().getTableNumber()))) {
        owner = _eLocalObject.getTableAttributes();
        feature = PacbasePackage.eINSTANCE.getPacDATable_TableNumber();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtStructureCode) {
      newText = _txtStructureCode.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getStructureCode()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_StructureCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtActionCode) {
      newText = _txtActionCode.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getActionCode()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_ActionCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtStructureCodeValue) {
      newText = _txtStructureCodeValue.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getStructureCodeValue()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_StructureCodeValue();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtActionCodeValue) {
      newText = _txtActionCodeValue.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getActionCodeValue()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_ActionCodeValue();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtCreateCode) {
      newText = _txtCreateCode.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getCreationCode()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_CreationCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtUpdateCode) {
      newText = _txtUpdateCode.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getModificationCode()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_ModificationCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtDeleteCode) {
      newText = _txtDeleteCode.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getDeletionCode()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_DeletionCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtUpdate4Code) {
      newText = _txtUpdate4Code.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getInType4Code()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_InType4Code();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtUpdate5Code) {
      newText = _txtUpdate5Code.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getInType5Code()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_InType5Code();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtUpdate6Code) {
      newText = _txtUpdate6Code.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getInType6Code()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_InType6Code();
        value = new String(newText);
      }
    }
    // Checked with a plain if after the chain above; since a focus event has one widget, at most
    // one branch in total sets feature.
    if (e.widget == _txtLogicalViewSize) {
      newText = _txtLogicalViewSize.getText().trim();
      if (! newText.equals(convertNull(_eLocalObject.getOccurencesNumber()))) {
        feature = PacbasePackage.eINSTANCE.getPacDataAggregate_OccurencesNumber();
        // For the V type, the occurrences count is also copied into TableSize, so both features
        // get the same Integer in two commands.
        if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
          tableSizeFeature = PacbasePackage.eINSTANCE.getPacDataAggregate_TableSize();
        }
        try {
          value = new Integer(newText);
        }
        catch(NumberFormatException e1) {
          // On a failed parse, both features are cleared, so neither command runs, and the field
          // is reset from the model.
          updateLogicalViewSize();
          feature = null;
          tableSizeFeature = null;
        }
      }
    }
    if (feature != null) {
    	// OccurencesNumber is written before TableSize, and a single refresh follows both
    	// commands.
    	setCommand((EObject)owner, feature, value);
      if (tableSizeFeature != null) {
        setCommand((EObject)owner, tableSizeFeature, value);
      }
      refresh();
    }
    // Cleared only after the commands and refresh have run, so focus events fired during refresh
    // are ignored.
    _inFocusLost = false;
  }
  
  protected void handleComboSelected(SelectionEvent e) {
    EStructuralFeature feature = null;
    Object value = null;
    Object owner = null;
    // The filtered list that loadCombo used, so a combo's selection index maps straight to the
    // stored literal.
    List<PacPresenceCheckValues> values = getValuesForCombo();
    if (e.widget == _cbbCreate) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InCreation();
      value = values.get(_cbbCreate.getSelectionIndex());
    }
    else if (e.widget == _cbbUpdate) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InModification();
      value = values.get(_cbbUpdate.getSelectionIndex());
    }
    else if (e.widget == _cbbDelete) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InDeletion();
      value = PacPresenceCheckValues.VALUES.get(_cbbDelete.getSelectionIndex());
      value = values.get(_cbbDelete.getSelectionIndex());
    }
    else if (e.widget == _cbbUpdate4) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InType4();
      value = PacPresenceCheckValues.VALUES.get(_cbbUpdate4.getSelectionIndex());
      value = values.get(_cbbUpdate4.getSelectionIndex());
    }
    else if (e.widget == _cbbUpdate5) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InType5();
      value = PacPresenceCheckValues.VALUES.get(_cbbUpdate5.getSelectionIndex());
      value = values.get(_cbbUpdate5.getSelectionIndex());
    }
    else if (e.widget == _cbbUpdate6) {
      owner = getPacPresenceCheck(_eLocalObject);
      feature = PacbasePackage.eINSTANCE.getPacPresenceCheck_InType6();
      value = PacPresenceCheckValues.VALUES.get(_cbbUpdate6.getSelectionIndex());
      value = values.get(_cbbUpdate6.getSelectionIndex());
    }
    else if (e.widget == _cbbDirection) {
      // Direction is stored on the logical view attributes object, indexed through the full VALUES
      // list that filled the combo.
      owner = _eLocalObject.getLogicalViewAttributes();
      feature = PacbasePackage.eINSTANCE.getPacDALogicalView_TransfertDirection();
      value = PacTransferDirectionValues.VALUES.get(_cbbDirection.getSelectionIndex());
    }	else if (e.widget == _cbbProject) {
      owner = _eLocalObject.getTableAttributes();
      feature = PacbasePackage.eINSTANCE.getPacDATable_GenerateProject();
      // The selected label is stored unless it is the decorated default entry, which is stored as
      // DEFAULT.
      String projectLabel = _cbbProject.getText();
      value = projectLabel;
      if (projectLabel.equals(_defaultProjectLabel)) {
        value = DEFAULT;
      }
      if (!DEFAULT.equals(value)) {
        // Called only for an explicitly chosen project name, never for the default entry.
        Util.updateDestinationProjectNature(value.toString());
      }
      // The folder is cleared by its own command, and the folder list is rebuilt from the project
      // combo's current text before the project command below is issued.
      resetFolder();
      modifyFolderComboContent();
    }	else if (e.widget == _cbbFolder) {
    	// While modifyFolderComboContent is rebuilding, feature stays null and no folder is
    	// written.
    	if (!ignoreFolderSelection) {
	      owner = _eLocalObject.getTableAttributes();
	      feature = PacbasePackage.eINSTANCE.getPacDATable_GenerateFolder();
	      String folderLabel = _cbbFolder.getText();
	      value = folderLabel;
	      if (folderLabel.equals(_defaultFolderLabel)) {
	        value = DEFAULT;
	      } 
    	}
    }
    
    if (feature != null) {
    	setCommand((EObject)owner, feature, value);
    }
    // refresh view
    refresh();
  }
  
  protected void enableFields(boolean enabled) {
    // Text fields get enabled and editable separately, while each combo is enabled only when both
    // the section is enabled and the editor data is editable.
    boolean editable = _editorData.isEditable(); 
    if (_segmentType == PacDataAggregateTypeValues._NONE_LITERAL) {
      _txtTableSize.setEnabled(enabled);
      _txtLogicalViewSize.setEnabled(enabled); 
      _txtStructureCode.setEnabled(enabled);
      _txtActionCode.setEnabled(enabled);
      _txtCreateCode.setEnabled(enabled);
      _txtUpdateCode.setEnabled(enabled);
      _txtDeleteCode.setEnabled(enabled);
      _txtUpdate4Code.setEnabled(enabled);
      _txtUpdate5Code.setEnabled(enabled);
      _txtUpdate6Code.setEnabled(enabled);
      _txtStructureCodeValue.setEnabled(enabled);
      _txtActionCodeValue.setEnabled(enabled);
      _cbbCreate.setEnabled(editable && enabled);
      _cbbUpdate.setEnabled(editable && enabled);
      _cbbDelete.setEnabled(editable && enabled);
      _cbbUpdate4.setEnabled(editable && enabled);
      _cbbUpdate5.setEnabled(editable && enabled);
      _cbbUpdate6.setEnabled(editable && enabled);
  
      // A read-only editor keeps text fields enabled but not editable.
      _txtTableSize.setEditable(editable);
      _txtLogicalViewSize.setEditable(editable);
      _txtStructureCode.setEditable(editable);
      _txtActionCode.setEditable(editable);
      _txtCreateCode.setEditable(editable);
      _txtUpdateCode.setEditable(editable);
      _txtDeleteCode.setEditable(editable);
      _txtUpdate4Code.setEditable(editable);
      _txtUpdate5Code.setEditable(editable);
      _txtUpdate6Code.setEditable(editable);
      _txtStructureCodeValue.setEditable(editable);
      _txtActionCodeValue.setEditable(editable);
    }
    else if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
      _txtLogicalViewSize.setEnabled(enabled);
      _cbbDirection.setEnabled(editable && enabled);
      _txtLogicalViewSize.setEditable(editable);
    }
    else if (_segmentType == PacDataAggregateTypeValues._G_LITERAL) {
      _txtPacTableNumber.setEnabled(enabled);
      _txtPacTableSize.setEnabled(enabled);
      _txtPacTableNumber.setEditable(editable);
      _txtPacTableSize.setEditable(editable);
      // Project and folder combos, like the other combos, are switched off outright when the
      // editor is read-only.
      _cbbFolder.setEnabled(editable && enabled);
      _cbbProject.setEnabled(editable && enabled);
    }
  }

  public void synchronize() {
    super.synchronize();
    // Re-reads the extension after the superclass has refreshed _eRadicalObject.
    _eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
  
    // Create Local Data if needed
    if (_eLocalObject == null && "pacbase".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
      // The new extension is added straight to the extension list, not through a command.
      _eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
      ((DataAggregate)_eRadicalObject).getExtensions().add(_eLocalObject);
    }
  }
  
  /**
   * Refresh 
   */
  public void refresh() {
    // Fetched again each time because the radical object's extensions may have changed; a null
    // result skips all updates below.
    _eLocalObject = getLocalObject((DataAggregate) _eRadicalObject);
    if (_eLocalObject instanceof PacDataAggregate) {
      PacDataAggregate pacDA = _eLocalObject;
      _segmentType = pacDA.getDataAggregateType();
      if (_segmentType == PacDataAggregateTypeValues._NONE_LITERAL) {
        // The name test in isCommon picks which group stays attached and visible for the none
        // type.
        boolean isCommon = isCommon();
        if (isCommon) {
          // Reparenting takes the unused group out of _mainComposite's layout, and setVisible
          // below hides it, so the unused group takes no room and shows nothing.
          _commonComposite.setParent(_mainComposite);
          _specificComposite.setParent(_garbageComposite);
        }
        else {
          _specificComposite.setParent(_mainComposite);
          _commonComposite.setParent(_garbageComposite);
        }
        _commonComposite.setVisible(isCommon);
        _specificComposite.setVisible(!isCommon);
        
        // Set table size
        updateTableSize();
        // Set logical view size
        updateLogicalViewSize();
        // Set structure code
        updateStructureCode();
        // Set action code
        updateActionCode();
        // Set create action code
        updateCreateCode();
        // Set update action code
        updateUpdateCode();
        // Set delete action code
        updateDeleteCode();
        // Set update4 action code
        updateUpdate4Code();
        // Set update5 action code
        updateUpdate5Code();
        // Set update6 action code
        updateUpdate6Code();
        // Set structure code value
        updateStructureCodeValue();
        // Set action code value
        updateActionCodeValue();
        // Set create
        updateCreate();
        // Set update
        updateUpdate();
        // Set delete
        updateDelete();
        // Set update4
        updateUpdate4();
        // Set update5
        updateUpdate5();
        // Set update6
        updateUpdate6();
      }
      else if (_segmentType == PacDataAggregateTypeValues._V_LITERAL) {
        updateLogicalViewSize();
        updateDirection();
      }
      else if (_segmentType == PacDataAggregateTypeValues._G_LITERAL) {
        updatePacTableNumber();
        updatePacTableSize();
        updateProject();
        // Rebuilds the folder list from the project selected by updateProject, which runs first.
        modifyFolderComboContent();
      }
    }
    
    // Refresh enable fields
    enable(_eLocalObject instanceof PacDataAggregate);
  }
  
  private boolean isCommon() {
    boolean result = false;
    // Starts from the entity name; the first PacRadicalEntity extension with a non-empty alias
    // replaces it.
    String name = _eRadicalObject.getName();
    Iterator it = _eRadicalObject.getExtensions().iterator();
    while (it.hasNext()) {
      RadicalEntityExtension extension = (RadicalEntityExtension)it.next();
      if (!(extension instanceof PacRadicalEntity))
        continue;
      String alias = extension.getAlias(); 
      // An empty alias is skipped, so the loop goes on to the next extension.
      if (alias.length() > 0) {
        name = alias;
        break;
      }
    }   
    // True only for exactly four characters that end in "00": "AB00" gives true, while "AB01" and
    // "ABC00" give false.
    if (name.length() == 4 && name.substring(2).equals("00")) { //$NON-NLS-1$
      result = true;
    }
    return result;
  }
  
  
  private void updateTableSize() {
    // A null extension shows an empty field. setText runs only when the text differs, so an
    // unchanged field is not rewritten.
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getTableSize());
    if (!txt.equals(_txtTableSize.getText())) {
      _txtTableSize.setText(txt);
    }
  }

  private void updateStructureCode() {
    // Same pattern as updateTableSize: model value through convertNull, and the field is written
    // only on a difference.
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getStructureCode());
    if (!txt.equals(_txtStructureCode.getText())) {
      _txtStructureCode.setText(txt);
    }
  }
  
  private void updateActionCode() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getActionCode());
    if (!txt.equals(_txtActionCode.getText())) {
      _txtActionCode.setText(txt);
    }
  }
  
  private void updateCreateCode() {
    // The creation code and the other action codes below follow this same compare-then-set
    // pattern.
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getCreationCode());
    if (!txt.equals(_txtCreateCode.getText())) {
      _txtCreateCode.setText(txt);
    }
  }
  
  private void updateUpdateCode() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getModificationCode());
    if (!txt.equals(_txtUpdateCode.getText())) {
      _txtUpdateCode.setText(txt);
    }
  }
    
  private void updateDeleteCode() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getDeletionCode());
    if (!txt.equals(_txtDeleteCode.getText())) {
      _txtDeleteCode.setText(txt);
    }
  }
    
  private void updateUpdate4Code() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getInType4Code());
    if (!txt.equals(_txtUpdate4Code.getText())) {
      _txtUpdate4Code.setText(txt);
    }
  }
    
  private void updateUpdate5Code() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getInType5Code());
    if (!txt.equals(_txtUpdate5Code.getText())) {
      _txtUpdate5Code.setText(txt);
    }
  }
    
  private void updateUpdate6Code() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getInType6Code());
    if (!txt.equals(_txtUpdate6Code.getText())) {
      _txtUpdate6Code.setText(txt);
    }
  }
    
  private void updateStructureCodeValue() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getStructureCodeValue());
    if (!txt.equals(_txtStructureCodeValue.getText())) {
      _txtStructureCodeValue.setText(txt);
    }
  }
  
  private void updateActionCodeValue() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getActionCodeValue());
    if (!txt.equals(_txtActionCodeValue.getText())) {
      _txtActionCodeValue.setText(txt);
    }
  }
  
  private void updateCreate() {
    // indexOf searches the filtered list; a stored value outside it gives -1, which SWT's
    // Combo.select ignores, so the previous selection stays. Nothing is done when the presence
    // check is absent.
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbCreate != null && presenceCheck != null) {
      _cbbCreate.select(getValuesForCombo().indexOf(presenceCheck.getInCreation()));
    }
  }
  
  private void updateUpdate() {
    // Same lookup as updateCreate, for the modification check.
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbUpdate != null && presenceCheck != null) {
      _cbbUpdate.select(getValuesForCombo().indexOf(presenceCheck.getInModification()));
    }
  }
  
  private void updateDelete() {
    // Same lookup for the deletion check.
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbDelete != null && presenceCheck != null) {
      _cbbDelete.select(getValuesForCombo().indexOf(presenceCheck.getInDeletion()));
    }
  }
  
  private void updateUpdate4() {
    // Same lookup for the type 4 check; the type 5 and type 6 methods below follow it.
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbUpdate4 != null && presenceCheck != null) {
      _cbbUpdate4.select(getValuesForCombo().indexOf(presenceCheck.getInType4()));
    }
  }
  
  private void updateUpdate5() {
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbUpdate5 != null && presenceCheck != null) {
      _cbbUpdate5.select(getValuesForCombo().indexOf(presenceCheck.getInType5()));
    }
  }
  
  private void updateUpdate6() {
    PacPresenceCheck presenceCheck = _eLocalObject.getPresenceCheck();
    if (_cbbUpdate6 != null && presenceCheck != null) {
      _cbbUpdate6.select(getValuesForCombo().indexOf(presenceCheck.getInType6()));
    }
  }
  
  
  private void updateLogicalViewSize() {
    // The logical view size shows the occurrences count, not TableSize, for both the none and V
    // types.
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getOccurencesNumber());
    if (!txt.equals(_txtLogicalViewSize.getText())) {
      _txtLogicalViewSize.setText(txt);
    }
  }
  
  private void updateDirection() {
    // The logical view attributes object is read without a null check, so refresh reaches this
    // only for the V type.
    PacDALogicalView logicalView = _eLocalObject.getLogicalViewAttributes();
    // The literal's integer value is used directly as the combo index; see the note where the
    // combo is loaded.
    _cbbDirection.select(logicalView.getTransfertDirection().getValue());
  }
  
  private void updatePacTableNumber() {
    PacDATable tableAttributes = _eLocalObject.getTableAttributes();
    // A missing table attributes object shows an empty field.
    String txt = (tableAttributes == null) ?  "" : convertNull(tableAttributes.getTableNumber());
    if (!txt.equals(_txtPacTableNumber.getText())) {
      _txtPacTableNumber.setText(txt);
    }
  }
  
  private void updatePacTableSize() {
    String txt = (_eLocalObject == null) ?  "" : convertNull(_eLocalObject.getTableSize());
    if (!txt.equals(_txtPacTableSize.getText())) {
      _txtPacTableSize.setText(txt);
    }
  }
  
  private void loadCombo(Combo combo) {
    // Every presence-check combo is filled from the same filtered list, with labels taken from
    // PacPresenceCheckValues.
    ComboLoader.loadCombo(combo, getValuesForCombo(), PacPresenceCheckValues.class);
  }
  
  // Presence check values offered in the combos (all except P)
  private List<PacPresenceCheckValues> getValuesForCombo() {
    // A new list is built on each call, in the order of PacPresenceCheckValues.VALUES.
    List<PacPresenceCheckValues> values = new ArrayList<PacPresenceCheckValues>();
    Iterator it = PacPresenceCheckValues.VALUES.iterator();
    while (it.hasNext()) {
      PacPresenceCheckValues pacPresenceCheckValues = (PacPresenceCheckValues)it.next();
      if (pacPresenceCheckValues != PacPresenceCheckValues._P_LITERAL) {
        values.add(pacPresenceCheckValues);
      }
    }
    return values;
  }
  
  private void createTargetGroup(Composite parent) {
    String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_TARGET);
    // Built in _mainComposite, which is the parent passed in from createClient.
    Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginBottom = 10;
    // Three columns: the project row holds label, combo and the properties button, and the folder
    // row holds a label and a combo.
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    grpTarget.setLayout(gridLayout);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 3;
    grpTarget.setLayoutData(gridData);
    
    // Create project combo
    fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
    _cbbProject = PTWidgetTool.createCombo(grpTarget);
    addSelectionListener(_cbbProject);
    String modifyLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
    _pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, modifyLabel, SWT.PUSH);
    addSelectionListener(_pbModifyProjectPropertiesButton);
    
    // Create folder combo
    fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
    _cbbFolder = PTWidgetTool.createCombo(grpTarget);
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.horizontalSpan = 1;
    _cbbFolder.setLayoutData(gridData);
    addSelectionListener(_cbbFolder);
    
    // redraw main page
    _mainComposite.redraw();
  }
  
  /**
   * Rebuilds the project list from scratch on each call, from all workspace projects, then inserts
   * one decorated default entry at index 0.
   */
  private void collectProjects() {
    // Clean combo content
    _cbbProject.removeAll();
    // Populate project list
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    for (int i = 0; i < projects.length; i++) {
      _cbbProject.add(projects[i].getName());
    }
	  RadicalEntity re = _editorData.getRadicalObject();
	  // The project computed from the GP setting is tried first, then the library project; if both
	  // are null the entity's own project becomes the default.
	  String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
	  if (libProject == null) {
	  	libProject = Util.getComputedLibProjectName(re);
	  }
	  if (libProject == null) {
		  _defaultProjectValue = re.getProject();
		  String[] array = {_defaultProjectValue};
		  // For example, if the entity's project is P and nothing is inherited, the first entry
		  // becomes P with the default suffix, and _defaultProjectValue is P.
		  _defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
		  _cbbProject.add(_defaultProjectLabel, 0);
	  }
	  else {
		  _defaultProjectValue = libProject;
          String[] array = {_defaultProjectValue};
		  _defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
		  _cbbProject.add(_defaultProjectLabel, 0);
	  }
  }
  
  private void updateProject() {
    // The stored project is read before collectProjects rebuilds the list, then turned into a
    // display name by Util.getComputedProjectName.
    String project = _eLocalObject.getTableAttributes().getGenerateProject();
    collectProjects();
	project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");
    boolean found = false;
    for (int i = 0; i < _cbbProject.getItemCount(); i++) {
      if (_cbbProject.getItem(i).equals(project)) {
        _cbbProject.select(i);
        found = true;
        break;
      }
    }
    // A name that matches no entry is inserted at the top and selected, so the stored value is
    // always shown even when no such project exists.
    if (!found) {
      _cbbProject.add(project, 0);
      _cbbProject.select(0);
    }
  }
  
  private void resetFolder() {
    // Issues a command that sets the generate folder to null, so getComputedFolderName then treats
    // it as the default.
    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDATable_GenerateFolder();
    Object value = null;
    if (feature != null) {
      setCommand(_eLocalObject.getTableAttributes(), feature, value);
    }
  }
  
  private void updateFolder(boolean hasChanged) {
	// If the folder combo is still empty, it is filled first; that path calls back here once the
	// list has entries.
	String folder = _eLocalObject.getTableAttributes().getGenerateFolder();
	final int size = _cbbFolder.getItemCount();
    if (size == 0) {
      modifyFolderComboContent();
    }
	// A null or DEFAULT folder becomes a decorated label, and any other folder is kept as stored.
	folder = getComputedFolderName(folder, hasChanged);
    boolean found = false;
    for (int i = 0; i < _cbbFolder.getItemCount(); i++) {
      if (_cbbFolder.getItem(i).equals(folder)) {
        _cbbFolder.select(i);
        found = true;
        break;
      }
    }
    // An unlisted folder is inserted at index 0 and selected, as updateProject does for projects.
    if (!found) {
      _cbbFolder.add(folder, 0);
      _cbbFolder.select(0);
    }
  }
  
  private void modifyFolderComboContent() {
	// Set before any items change, because removeAll, add and select can fire selection events;
	// the finally block clears it even on the early return below.
	ignoreFolderSelection = true;
	try {	  
	  boolean hasChanged = false;
	  String projectName = _cbbProject.getText();
	  // The default entry maps back to _defaultProjectValue, and any other choice marks the
	  // project as changed, which alters the folder labels.
	  if (projectName.equals(_defaultProjectLabel)) {
		  projectName = _defaultProjectValue;
	  }
	  else {
		  hasChanged = true;
	  }
      // An empty name falls back to the entity's own project, and if that is empty too, the folder
      // list is left untouched.
      if (projectName.length() == 0) {
        projectName = getEditorData().getRadicalObject().getProject();
      }
      if (projectName.length() == 0) {
        return;
      }
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      List<IFolder> folders = new ArrayList<IFolder>();
      // Folders are gathered by Util.collectFolders and listed after the decorated default entry.
      Util.collectFolders(folders, project);
              
      _cbbFolder.removeAll();
      _defaultFolderLabel = getComputedFolderName(DEFAULT, hasChanged);
      if (_defaultFolderLabel != null) {
	      _cbbFolder.add(_defaultFolderLabel, 0);
      }
      
      for (int i = 0; i < folders.size(); i++) {
        // removeFirstSegments(1) drops the project segment, so a folder at "/P/src/gen" is listed
        // as "src/gen".
        _cbbFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
      }
      updateFolder(hasChanged);
	}
	finally {
	  ignoreFolderSelection = false;
	}
  }


  
  private String getComputedFolderName(String folder, boolean hasChanged) {
	  // A non-empty folder is returned unchanged; only null or DEFAULT goes through the label
	  // logic.
	  if (folder == null || folder.equals(DEFAULT)) {
		  RadicalEntity re = _editorData.getRadicalObject();
		  // Without a changed project, the GP folder is tried first, then the library folder with
		  // the inherited suffix, and then the design-path default label.
		  if (!hasChanged) {    		  
			  folder = Util.getComputedFolderNameFromGP(re, 1, "CBL");
			  if (folder == null) {
			    folder = Util.getComputedLibFolderName(re, "CBL");
	              if (folder != null) {
	            	String[] array = {folder};
	            	return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
	              }
	              return getDefaultLabel(re);
			  }
			  // A GP result equal to DEFAULT is shown as the gen root folder of
			  // _defaultProjectValue, or as an empty path when no root is set, with the default
			  // suffix.
			  if (folder.equals(DEFAULT)) {
				  String path = "";
				  String genRootPath = PdpPathService.getGenRootFolder(_defaultProjectValue);
		          if (genRootPath != null && genRootPath.trim().length() != 0){
		            path = genRootPath + path;
		          }
		          String[] array = {path};
		          return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);				  
			  }
			  String[] array = {folder};
			  return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
		  } else {
			  // Once a project has been chosen explicitly, the folder label always comes from the
			  // entity's design path.
			  return getDefaultLabel(re);
		  }
	  } else {
		  return folder;
	  }
  }

  private IProject getProject() {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    String projectName = _cbbProject.getText();
    // The default label maps to _defaultProjectValue, which is null until collectProjects has run;
    // in that case no project is returned.
    if (projectName.equals(_defaultProjectLabel)) {
      projectName = _defaultProjectValue;
    }
    if (projectName == null) {
      return null;
    }
    RadicalEntity re = _editorData.getRadicalObject();
	// An empty name falls back to the entity's own project before the workspace lookup.
	if (projectName.length() == 0) {
      projectName = re.getProject();
	}
    // Retrieve parent project
    IProject project = workspace.getRoot().getProject(projectName);
    return project;
  }

  protected void handleButtonSelected(SelectionEvent e) {
	  // The properties button is the only button handled here.
	  if (e.widget == _pbModifyProjectPropertiesButton) {
    	modifyProjectProperties();
      }
  }

  private void modifyProjectProperties() {
    // Builds a one-page preference dialog holding the path property page, bound to the target
    // project.
    PreferenceManager mgr = new PreferenceManager();


    // instantiate the triggering property page
    PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

    // retrieve the IProject
    IProject project = getProject();
    // If the resolved project does not exist in the workspace, the dialog is not opened.
    if (!project.exists()) return;
    
    // bind the page with the Project whose properties are to be modified.
    pdpPathPropertyPage.setElement(project);
    pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

    // A new Node is associated with the above page
    IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$

    // and the node added to the root of the manager
    mgr.addToRoot(node);
    // The title uses the same default-label mapping as getProject, so it shows the real project
    // name and never the decorated label.
    PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
       protected void configureShell(Shell newShell) {
          super.configureShell(newShell);
          String[] array = new String[1];
          String projectName = _cbbProject.getText();
          if (projectName.equals(_defaultProjectLabel)) {
            projectName = _defaultProjectValue;
          }
          array[0] = projectName;
          newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
       }
    };
    dialog.create();
    // Opening blocks, since JFace dialogs block by default; the folder list is rebuilt afterwards
    // so changed root paths show up in the labels.
    dialog.open();
    
    // Force folder update
    modifyFolderComboContent();
  }

  private String getDefaultLabel(RadicalEntity re) {
	        // The folder part of the design URI's device path: "/P/folder/X" becomes "/P/folder".
	        URI uri = re.getDesignURI();
	        String path = uri.devicePath();
	        int lastIndex = path.lastIndexOf('/');
	        path = path.substring(0, lastIndex);
	        
            // A non-blank gen root is put in front by plain concatenation, so a root of "gen" with
            // "/P/folder" gives "gen/P/folder".
            String genRootPath = getProjectGenRootPath();
            if (genRootPath != null && genRootPath.trim().length() != 0){
              path = genRootPath + path;
            }
            
            String[] array = {path};
            return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
  }
  
  private String getProjectGenRootPath() {
	  // Resolves the project as getProject does and returns null when there is none.
	  IProject project = getProject();
	  if (project != null) {
		return PdpPathService.getGenRootFolder(project.getName()); 
	  }
	  return null;
  }
}
