/*
 * Builds and drives an editor section for one selected data-structure call line (PacWLineF). The
 * section shows the called data structure and an optional block base as hyperlinks, a segment
 * selection mode (all, specified or parameterized) with a native selection text, and the line's
 * common description fields as combos and text boxes. It also has a group-segments check box and
 * push buttons that open the called structure's editor on a chosen page.
 * handleTableSelectionChanged stores the chosen line in _eLocalObject and calls refresh, which
 * copies model values into the widgets, collapses the section when no line is chosen and enables
 * it only for a resolved or native call. User edits flow back through the focus, combo, button and
 * hyperlink handlers, which issue setCommand, addCommand or removeCommand on the line or its
 * common description and then refresh the page's sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacWLineF;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataStructureLSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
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
import org.eclipse.swt.widgets.Text;

/**
 * This class implements the "Call" section to edit data structure call entity
 *
 */
public class WLineDataStructureCallEditSection extends AbstractWLineEditSection implements IPTHyperlinkListener {
  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5724-T07\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" + //$NON-NLS-1$
                                         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /** Link composite */
  private PTHyperlink _linkComposite; 
  /** Block base link composite */
  private PTHyperlink _linkBlock; 
  /** Radio button "All" */
  private Button _rdbAll; 
  /** Radio button "Specified" */
  private Button _rdbSpecified; 
  /** Radio button "Parameterized" */
  private Button _rdbParameterized; 
  /** Text box "Selection" */
  private Text _txtSelection; 
  /** Text box "Code-in-program" */
  private Text _txtCodeInProgram; 
  /** Combo "Format type" */
  private Combo _cbbFormatType; 
  /** Combo "Generated description type" */
  private Combo _cbbGeneratedDescriptionType; 
  /** Combo "Cobol record level" */
  private Combo _cbbCobolRecordLevel; 
  /** Combo "Organization" */
  private Combo _cbbOrganization; 
  /** Text box "Sub-scheme" */
  private Text _txtSubScheme; 
  /** Check button "Group segments" */
  private Button _ckbGroupSegments; 
  /** Push button "Overview" */
  private Button _pbOverview; 
  /** Push button "CS-line" */
  private Button _pbCSLine; 
  /** Push button "Keyword" */
  private Button _pbKeyword; 
  /** Pacbase call label provider */
  private PacbaseCallLabelProvider _labelProvider;
  
  /**
   * Constructor
   * 
   * @param editorData the editor data
   */
  public WLineDataStructureCallEditSection(PTEditorData editorData) {
    // No line is selected yet, so the first refresh collapses the section until a table selection
    // supplies a PacWLineF.
    super(editorData);
    _eLocalObject = null;
    // The label provider gives the images and texts that updateLink and updateLinkBlock put on the
    // two hyperlinks.
    _labelProvider = new PacbaseCallLabelProvider(_editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL_EDIT_SECTION_DESCRIPTION));
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.PTEditSection#createSpecificClient(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createSpecificClient(Composite parent) {
    // The selection group is created before the superclass widgets, so in the two-column main
    // composite it comes first, followed by whatever the superclass adds and then the line
    // description fields built below.
    createSelectionGroup(_mainComposite);
    super.createSpecificClient(parent);
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CODE_IN_PROGRAM));
    _txtCodeInProgram = createText(_mainComposite, 1);
    // The focus listener routes edits of this box to handleFocusLost, where the trimmed text is
    // compared with the model before any command is issued.
    addFocusListener(_txtCodeInProgram);
    
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_TYPE));
    _cbbFormatType = PTWidgetTool.createCombo(_mainComposite);
    // handleComboSelected maps the selected index back with PacFormatTypeValues.get, and
    // updateFormatType selects the index equal to the enum's integer value, so the combo items
    // must stay in the same order as the enum values; the three combos below follow the same rule.
    ComboLoader.loadCombo(_cbbFormatType, PacFormatTypeValues.VALUES, PacFormatTypeValues.class);
    // Selection events on this combo reach handleComboSelected, which writes the chosen value into
    // the line's common description.
    addSelectionListener(_cbbFormatType);
    
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_DESCRIPTION_TYPE));
    _cbbGeneratedDescriptionType = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbGeneratedDescriptionType, PacGeneratedDescriptionTypeValues.VALUES, PacGeneratedDescriptionTypeValues.class);
    addSelectionListener(_cbbGeneratedDescriptionType);
    
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_RECORD_LEVEL));
    _cbbCobolRecordLevel = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbCobolRecordLevel, PacCobolRecordLevelValues.VALUES, PacCobolRecordLevelValues.class);
    addSelectionListener(_cbbCobolRecordLevel);
    
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._ORGANIZATION));
    _cbbOrganization = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbOrganization, PacOrganizationValues.VALUES, PacOrganizationValues.class);
    addSelectionListener(_cbbOrganization);
    
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SUB_SCHEME));
    _txtSubScheme = createText(_mainComposite, 1);
    addFocusListener(_txtSubScheme);

    String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._GROUP_SEGMENTS);
    // The check box is stored as a boolean on the line itself through handleButtonSelected, not on
    // the common description.
    _ckbGroupSegments = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    // Spanning both columns lets the check box take a full row of the two-column main composite
    // instead of sitting in the label column.
    gridData.horizontalSpan = 2;
    _ckbGroupSegments.setLayoutData(gridData);
    addSelectionListener(_ckbGroupSegments);

  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.PTEditSection#createOtherSpecificClient(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createOtherSpecificClient(Composite parent) {
    // The block base group is attached to _mainComposite, like the selection group, rather than to
    // the given parent.
    createDatabaseBlockGroup(_mainComposite);
  }
  
  /**
   * Creates the Database block group
   * 
   * @param container the composite in which the group is to be created
   */
  private void createDatabaseBlockGroup(Composite container) {
    String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_LINKED);
    Group group = fWf.createGroup(container, label);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The group fills both columns of the main composite; inside it four columns hold one label
    // plus the block hyperlink, which spans the other three.
    gridData.horizontalSpan = 2;
    group.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    group.setLayout(gridLayout);
    
    fWf.createLabel(group, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_NAME));
    createLinkBlockComposite(group);
    // paintBordersFor draws the flat-form borders around the group's children, which the factory
    // does not add on its own.
    fWf.paintBordersFor(group);
  }
  
  /**
   * Creates the Selection group
   * 
   * @param container the composite in which the group is to be created
   */
  private void createSelectionGroup(Composite container) {
    String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_SELECTION);
    Group group = fWf.createGroup(container, label);
    // With two spans here and four inner columns, row one holds the label and the data structure
    // hyperlink (span three), and row two holds the three radio buttons and the selection text
    // box, one per column.
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 2;
    group.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    group.setLayout(gridLayout);

    fWf.createLabel(group, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));
    createLinkComposite(group);
    
    String rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ALL);
    // The three radios share this group as parent; besides user clicks, their checked state is
    // also set by code in updateSelectionGroup and handleFocusGained so that exactly one matches
    // the model.
    _rdbAll = PTWidgetTool.createRadioButton(group, rdbLabel, false);
    addSelectionListener(_rdbAll);

    rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIFIED);
    _rdbSpecified = PTWidgetTool.createRadioButton(group, rdbLabel, false);
    addSelectionListener(_rdbSpecified);
    
    rdbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PARAMETERIZED);
    // Clicking Parameterized only removes segment calls; the native selection itself is typed into
    // the text box created next.
    _rdbParameterized = fWf.createButton(group, rdbLabel, SWT.RADIO);
    addSelectionListener(_rdbParameterized);
    
	_txtSelection = createText(group, 1);
	// The native selection accepts at most 8 characters.
	_txtSelection.setTextLimit(8);
	// Gaining focus here switches the line to parameterized mode in handleFocusGained, and losing
	// focus stores the text in handleFocusLost.
	addFocusListener(_txtSelection);
	
	fWf.paintBordersFor(group);
  }
  
  /**
   * Creates the data structure link display
   * 
   * @param container The container composite
   */
  private void createLinkComposite(Composite container) {
  	// This section is passed as the hyperlink listener, so the change button reaches handleButton
  	// and a click on the link label reaches handleHyperlink.
  	_linkComposite = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Span three fills the rest of the four-column row after the data structure call label.
    gridData.horizontalSpan = 3;
  	_linkComposite.setLayoutData(gridData);
  }
  
  /**
   * Creates the Block base link display
   * 
   * @param container The container composite
   */
  private void createLinkBlockComposite(Composite container) {
  	// Same wiring as the data structure link: the change button and the link label both report to
  	// this section, which tells them apart by comparing widgets.
  	_linkBlock = new PTHyperlink(container, this, fWf, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 3;
  	_linkBlock.setLayoutData(gridData);
  }
    
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.PTEditSection#createButtonComposite(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected void createButtonComposite(Composite container) {        
    Composite composite = fWf.createComposite(container);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    // The button row spans both columns of the main composite and lays out four columns for its
    // three push buttons, which leaves one column empty.
    gridData.horizontalSpan = 2;
    composite.setLayoutData(gridData); 
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    composite.setLayout(gridLayout);

    String label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
    _pbOverview = fWf.createButton(composite, label, SWT.PUSH);
    // Overview, LS-line and Keyword share one listener path and are told apart in the final branch
    // of handleButtonSelected.
    addSelectionListener(_pbOverview);

    label = PacbaseEditorLabel.getString(PacbaseEditorLabel._LSLINE_BUTTON);
	_pbCSLine = fWf.createButton(composite, label, SWT.PUSH);
    addSelectionListener(_pbCSLine);
    
    label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
    _pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
    addSelectionListener(_pbKeyword);
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.program.AbstractWLineEditSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    // Only a selected PacWLineF is handled. In the radio branches, feature doubles as a flag: it
    // stays null unless some command was issued, and that decides whether the model is
    // re-parameterized and the sections refreshed.
    if(_eLocalObject instanceof PacWLineF) {
      PacWLineF wLineF = (PacWLineF) _eLocalObject;
      EStructuralFeature feature = null;
      if(e.widget == _rdbAll) {
        // handle button All
        if(_rdbAll.getSelection()) {
          // Choosing All clears any native selection and removes every segment call. Example: a
          // line with empty selection, no segment calls and parameterized true issues no command,
          // yet the parameterized test still unsets the flag and refreshes.
          if(wLineF.getNativeSelection().length() > 0) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_NativeSelection();
            setCommand(_eLocalObject, feature, "");
          }
          if(wLineF.getSegmentCalls().size() > 0) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
            IStructuredSelection selection = new StructuredSelection(wLineF.getSegmentCalls());
            removeCommand(_eLocalObject, feature, selection);
          } 
          if(feature != null || wLineF.isParameterized()) {
        	// parameterize is applied to the model object directly, after any commands above have
        	// run.
        	wLineF.parameterize(false);
            getPage().refreshSections();
          }
        }
      } else if(e.widget == _rdbSpecified) {
        // handle button Specified
        if(_rdbSpecified.getSelection()) {
          // Choosing Specified also clears the native selection, because updateSelectionGroup
          // shows Parameterized whenever a native selection is present.
          if(wLineF.getNativeSelection().length() > 0) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_NativeSelection();
            setCommand(_eLocalObject, feature, "");
          }
          // A segment call list is built only when none exists, so an existing specified list is
          // kept. This branch is reachable only with a data structure set, since enableFields
          // disables Specified when getDataStructure is null.
          if(wLineF.getSegmentCalls().size() == 0) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
            DataUnit dataStructure = wLineF.getDataStructure();
            List segmentCalls = new ArrayList();
            List components = dataStructure.getComponents();
            // One PacSegmentCall is made for each component that is a DataCall whose definition is
            // a DataAggregate, in component order. Example: components calling aggregate A,
            // element X and aggregate B give two calls, for A and then B. Other components are
            // skipped.
            for(int i = 0; i < components.size(); i++) {
              Object object = components.get(i);
              if(object instanceof DataCall) {
                DataDefinition definition = ((DataCall) object).getDataDefinition();
                if(definition instanceof DataAggregate) {
                  DataAggregate segment = (DataAggregate) definition;
                  PacSegmentCall segmentCall = PacbaseFactory.eINSTANCE.createPacSegmentCall();
                  segmentCall.setSegment(segment);
                  segmentCalls.add(segmentCall);
                }
              }
            }
            // The whole list is added in one command; with no aggregate components the list is
            // empty, but feature is still set, so the refresh below runs.
            addCommand(_eLocalObject, feature, segmentCalls);
          }
          // Nothing is changed or refreshed when the line already had segment calls and no native
          // selection.
          if(feature != null) {
        	wLineF.parameterize(false);
            getPage().refreshSections();
          }
        }
      } else if(e.widget == _rdbParameterized) {
        // handle button Parameterized
        if(_rdbParameterized.getSelection()) {
          // Parameterized removes all segment calls but keeps the native selection, which the user
          // enters in the selection text box.
          if(wLineF.getSegmentCalls().size() > 0) {
            feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
            IStructuredSelection selection = new StructuredSelection(wLineF.getSegmentCalls());
            removeCommand(_eLocalObject, feature, selection);
          } 
          // The refresh runs when segment calls were removed or the line was not yet
          // parameterized; otherwise the model already matches this mode.
          if(feature != null || !wLineF.isParameterized()) {
        	wLineF.parameterize(true);
            getPage().refreshSections();
          }
        }
      }
      else if(e.widget == _ckbGroupSegments) {    
        EObject eObject = wLineF;
        feature = PacbasePackage.eINSTANCE.getPacWLineF_GroupSegments();
        // The check box state is boxed and stored on the line's group-segments feature.
        Object value = new Boolean(_ckbGroupSegments.getSelection());
        if(feature != null) {
          setCommand(eObject, feature, value);
          getPage().refreshSections(false);
        }
      } else {
		// Any other widget here is one of the three push buttons. Each opens the called data
		// structure's editor through the resolving paths and switches it to page 0 for Overview,
		// the LS-line page or the keyword page. With only a native call and no data structure,
		// nothing opens.
		DataUnit dataStructure = wLineF.getDataStructure();
	    if(dataStructure != null) {
	      // recherche de la page edition
		  List paths = _editorData.getResolvingPaths();
		  PTLocation location = PTModelManager.getLocation(dataStructure.getLocation());
		  PTElement wrapper = location.getWrapper(dataStructure, paths);
		  PTOpenAction openAction = new PTOpenAction(null);
		  PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
		  // openEditor can return null, and then no page is set.
		  if(flatEditor != null) {
	        if (e.widget == _pbOverview) {
	          flatEditor.setPage(0);
	        } else if (e.widget == _pbCSLine) {
	          flatEditor.setPage(DataStructureLSLinePage._PAGE_ID);
	        } else if (e.widget == _pbKeyword) {
	          flatEditor.setPage(PTKeywordPage._PAGE_ID);
	        }
		  }
	    }
      }
    }
  }

  /* (non-Javadoc)
   * {@inheritDoc}
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    // Only a single-element selection is used. An empty or multiple selection, or an element that
    // is not a PacWLineF, leaves _eLocalObject null, so refresh collapses the section.
    if(selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }
    _eLocalObject = null;
    if(selectedObject instanceof PacWLineF) {
      _eLocalObject = (PacWLineF) selectedObject;
    } 
    // refresh reloads every widget from the new line and re-enables or collapses the section.
    refresh();
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractPacbaseEditSection#handleFocusGained(org.eclipse.swt.events.FocusEvent)
   */
  protected void handleFocusGained(FocusEvent e) {
    // Focusing the selection text moves the line into parameterized mode at once. The radios are
    // set by hand, parameterize(true) is applied and all segment calls are removed, as the
    // Parameterized radio does. This is skipped when Parameterized is already checked, so focusing
    // again does not remove anything.
    if(e.widget == _txtSelection) {
      if (!_rdbParameterized.getSelection()) {
        _rdbAll.setSelection(false);
        _rdbSpecified.setSelection(false);
        _rdbParameterized.setSelection(true);
        if(_eLocalObject instanceof PacWLineF) {
          PacWLineF wLineF = (PacWLineF) _eLocalObject;
          wLineF.parameterize(true);
          EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
          IStructuredSelection selection = new StructuredSelection(wLineF.getSegmentCalls());
          removeCommand(_eLocalObject, feature, selection);
          getPage().refreshSections();
        }
      }
    }
  }
  
  @Override
  protected void handleFocusLost(FocusEvent e) {
    // While one call runs, _inFocusLost makes any nested call return at once, so the same edit is
    // not applied twice. The flag is cleared before the superclass handler runs.
    if (_inFocusLost) return;
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    EObject eObject = null;
    // Each box is trimmed and compared with the model value passed through convertNull. A command
    // is issued only when they differ, so leaving a field unchanged writes nothing. The casts rely
    // on a PacWLineF being selected while these boxes have focus.
    if(e.widget == _txtCodeInProgram) {
      PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
      newText = _txtCodeInProgram.getText().trim();
	  if(!newText.equals(convertNull(lineDescription.getCodeInProgram()))) {
	    eObject = lineDescription;
		feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CodeInProgram();
		value = newText;
	  } 
    } else if(e.widget == _txtSubScheme) {
      // Code-in-program and sub-scheme are stored on the line's common description, while the
      // native selection below is stored on the line itself.
      PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
      newText = _txtSubScheme.getText().trim();
	  if(!newText.equals(convertNull(lineDescription.getSubScheme()))) {
	    eObject = lineDescription;
		feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_SubScheme();
		value = newText;
	  } 
    } else if(e.widget == _txtSelection) {
      // handle text box Selection
      newText = _txtSelection.getText().trim();
      // The native selection is compared and stored on the PacWLineF, so typing the same selection
      // again issues no command.
      if(!newText.equals(convertNull(((PacWLineF) _eLocalObject).getNativeSelection()))) {
    	eObject = ((PacWLineF) _eLocalObject);
        feature = PacbasePackage.eINSTANCE.getPacWLineF_NativeSelection();
        value = newText;
      } 
	}

    if(feature != null) {
      setCommand(eObject, feature, value);
      // Only code-in-program and native-selection changes refresh the other sections; a sub-scheme
      // change is stored without a refresh.
      if((feature == PacbasePackage.eINSTANCE.getPacCommonLineDescription_CodeInProgram()) || (feature == PacbasePackage.eINSTANCE.getPacWLineF_NativeSelection())) {
        getPage().refreshSections(false);
      }
    }

    _inFocusLost = false;
    // The superclass handler runs for every focus-lost event, including those for widgets this
    // method does not recognize.
    super.handleFocusLost(e);
  }

  @Override
  protected void handleComboSelected(SelectionEvent e) {
    // Each combo maps its selected index back to an enum value with get and writes it on the
    // line's common description. Unknown widgets leave feature null and only reach the superclass.
    EStructuralFeature feature = null;
    Object value = null;
    EObject eObject = null;
    if(e.widget == _cbbFormatType) {
      eObject = ((PacWLineF) _eLocalObject).getCommonDescription();
      feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_FormatType();
      value = PacFormatTypeValues.get(_cbbFormatType.getSelectionIndex());
    } else if (e.widget == _cbbGeneratedDescriptionType) {
      eObject = ((PacWLineF) _eLocalObject).getCommonDescription();
      feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_GeneratedDescriptionType();
      value = PacGeneratedDescriptionTypeValues.get(_cbbGeneratedDescriptionType.getSelectionIndex());
    } else if (e.widget == _cbbCobolRecordLevel) {
      eObject = ((PacWLineF) _eLocalObject).getCommonDescription();
      feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CobolRecordLevel();
      value = PacCobolRecordLevelValues.get(_cbbCobolRecordLevel.getSelectionIndex());
    } else if (e.widget == _cbbOrganization) {
      eObject = ((PacWLineF) _eLocalObject).getCommonDescription();
      feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_Organization();
      value = PacOrganizationValues.get(_cbbOrganization.getSelectionIndex());
    }
    if(feature != null) {
      setCommand(eObject, feature, value);
    }
    super.handleComboSelected(e);
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.program.AbstractWLineEditSection#enableFields(boolean)
   */
  @Override
  protected void enableFields(boolean enabled) {
    // Most widgets need both an editable editor and an enabled section. The three text boxes get
    // enabled and editable separately, so in a read-only editor they stay enabled but cannot be
    // edited.
    boolean editable = _editorData.isEditable();
    _linkComposite.getChangeButton().setEnabled(editable && enabled);
    _linkBlock.getChangeButton().setEnabled(editable && enabled);
    if(_eLocalObject instanceof PacWLineF) {
      PacWLineF wLineF = (PacWLineF) _eLocalObject;
      // All and Specified also need a data structure, since Specified reads its components. When
      // no line is selected, these two keep their previous enabled state.
      _rdbAll.setEnabled(editable && enabled && wLineF.getDataStructure() != null);
      _rdbSpecified.setEnabled(editable && enabled && wLineF.getDataStructure() != null);
    }
    _rdbParameterized.setEnabled(editable && enabled);
    _txtSelection.setEnabled(enabled);
    _txtCodeInProgram.setEnabled(enabled);
    _cbbFormatType.setEnabled(editable && enabled);
    _cbbGeneratedDescriptionType.setEnabled(editable && enabled);
    _cbbCobolRecordLevel.setEnabled(editable && enabled);
    _cbbOrganization.setEnabled(editable && enabled);
    _txtSubScheme.setEnabled(enabled);
    _ckbGroupSegments.setEnabled(editable && enabled);
    // The three push buttons also require an editable editor, even though they only open another
    // editor.
    _pbOverview.setEnabled(editable && enabled);
    _pbCSLine.setEnabled(editable && enabled);
    _pbKeyword.setEnabled(editable && enabled);
    _linkComposite.setEditable(editable);
    _linkBlock.setEditable(editable);
    _txtSelection.setEditable(editable);
    _txtCodeInProgram.setEditable(editable);
    _txtSubScheme.setEditable(editable);
    super.enableFields(enabled);
  }

  @Override
  public void refresh() {
    super.refresh();
    // The private update methods below cast _eLocalObject without checking, relying on this guard
    // to call them only for a PacWLineF.
    if(_eLocalObject instanceof PacWLineF) {
      updateLink();
      updateLinkBlock();
      updateSelectionGroup();
      updateCodeInProgram();
      updateFormatType();
      updateGeneratedDescriptionType();
      updateCobolRecordLevel();
      updateOrganization();
      updateSubScheme();
      updateGroupSegments();
    } 
    // The section is collapsed exactly when no line is selected, and the scroll thumb is refreshed
    // only when the section is shown.
    boolean collapsed = !(_eLocalObject instanceof PacWLineF);
    setCollapsed(collapsed);
    if(!collapsed) {
    	getPage().refreshScrollThumb();
    }
    // With a data structure, fields are enabled when the editor is read-only or the structure
    // resolves on the editor paths. Without one, they are enabled only for a non-empty native
    // call. Example: editable editor with an unresolved structure stays disabled, while a line
    // with no structure and native call ABC is enabled.
    boolean enabled = false;
    if(_eLocalObject instanceof PacWLineF) {
      DataUnit dataStructure = ((PacWLineF) _eLocalObject).getDataStructure();
      String nativeCall = ((PacWLineF) _eLocalObject).getNativeCall();
      if(dataStructure != null) {
        if (!_editorData.isEditable() || dataStructure.isResolved(_editorData.getPaths())) {
          enabled = true;
        }
      } else {
        if (nativeCall.length() > 0) {
          enabled = true;
        }
      } 
    }
    enable(enabled);
  }

  /**
   * Updates the link label display
   */
  private void updateLink() {
    if(_eLocalObject instanceof PacWLineF) {
      PacWLineF wLine = (PacWLineF) _eLocalObject;
      // The image and link labels can be null, and then the link is left as it is.
      Label lblImage = _linkComposite.getImageLabel();
      LinkLabel lblLink = _linkComposite.getLinkLabel();
      if((lblImage != null) && (lblLink != null)) {
        if(wLine.getDataStructure() != null) {
          // A linked structure shows its provider image and text. Without one, no image is shown
          // and the raw native call text is used; either way the tooltip repeats the link text.
          lblImage.setImage(_labelProvider.getImage(wLine.getDataStructure()));
          lblLink.setText(_labelProvider.getText(wLine.getDataStructure()));
          lblLink.setToolTipText(lblLink.getText());
        } else {
          lblImage.setImage(null);
          lblLink.setText(wLine.getNativeCall());
          lblLink.setToolTipText(lblLink.getText());
        }
        // The composite is redrawn after its labels change.
        redrawComposite(_linkComposite);
      }
    }
  }
  
  /**
   * Updates the Block base link label display
   */
  private void updateLinkBlock() {
    if(_eLocalObject instanceof PacWLineF) {
      PacWLineF wLine = (PacWLineF) _eLocalObject;
      Label lblImage = _linkBlock.getImageLabel();
      LinkLabel lblLink = _linkBlock.getLinkLabel();
      if((lblImage != null) && (lblLink != null)) {
        // A missing block base blanks both the image and the text, unlike the data structure link,
        // which falls back to the native call.
        if(wLine.getPacBlockBase() != null) {
          lblImage.setImage(_labelProvider.getImage(wLine.getPacBlockBase()));
          lblLink.setText(_labelProvider.getText(wLine.getPacBlockBase()));
          lblLink.setToolTipText(lblLink.getText());
        } else {
          lblImage.setImage(null);
          lblLink.setText("");
          lblLink.setToolTipText("");
        }
        redrawComposite(_linkBlock);
      }
    }
  }
  
  /**
   * Updates the Selection group
   */
  private void updateSelectionGroup() {
    PacWLineF wLineF = (PacWLineF) _eLocalObject;
    // Parameterized is shown whenever there is no data structure or a native selection is present.
    // Otherwise an empty segment call list means All or Parameterized, depending on the line's
    // parameterized flag, and a non-empty list means Specified. Example: a structure with two
    // segment calls and no native selection shows Specified.
    if((wLineF.getDataStructure() == null) || (wLineF.getNativeSelection().length() > 0)) {
      _rdbAll.setSelection(false);
      _rdbSpecified.setSelection(false);
      _rdbParameterized.setSelection(true);
    } else {
      boolean withAllSegments = wLineF.getSegmentCalls().size() == 0;
      _rdbAll.setSelection(withAllSegments && !wLineF.isParameterized());
      _rdbSpecified.setSelection(!withAllSegments);
      _rdbParameterized.setSelection(withAllSegments && wLineF.isParameterized());
    }
    // The text box is set only when its content differs from the model's native selection.
    String txt = convertNull(wLineF.getNativeSelection());
    if(!txt.equals(_txtSelection.getText())) {
	  _txtSelection.setText(txt);
    }
  }

  /**
   * Updates the Code-in-program display
   */
  private void updateCodeInProgram() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    // A missing common description shows an empty box instead of reading from null.
    String txt = (lineDescription == null) ? "" : convertNull(lineDescription.getCodeInProgram());
    if(!txt.equals(_txtCodeInProgram.getText())) {
	  _txtCodeInProgram.setText(txt);
    }
  }

  /**
   * Updates the Format type display
   */
  private void updateFormatType() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    if(lineDescription != null) {
      // The enum's integer value is used as the combo index, which matches the load order set in
      // createSpecificClient.
      _cbbFormatType.select(lineDescription.getFormatType().getValue());
    }
  }

  /**
   * Updates the Generated description type display
   */
  private void updateGeneratedDescriptionType() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    if(lineDescription != null) {
      _cbbGeneratedDescriptionType.select(lineDescription.getGeneratedDescriptionType().getValue());
    }
  }

  /**
   * Updates the Cobol record level display
   */
  private void updateCobolRecordLevel() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    if(lineDescription != null) {
      _cbbCobolRecordLevel.select(lineDescription.getCobolRecordLevel().getValue());
    }
  }

  /**
   * Updates the Organization display
   */
  private void updateOrganization() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    if(lineDescription != null) {
      _cbbOrganization.select(lineDescription.getOrganization().getValue());
    }
  }

  /**
   * Updates the Sub-scheme display
   */
  private void updateSubScheme() {
    PacCommonLineDescription lineDescription = ((PacWLineF) _eLocalObject).getCommonDescription();
    String txt = (lineDescription == null) ? "" : convertNull(lineDescription.getSubScheme());
    if(!txt.equals(_txtSubScheme.getText())) {
	  _txtSubScheme.setText(txt);
    }
  }

  /**
   * Updates the Group segments display
   */
  private void updateGroupSegments() {
    // Unlike the other updates, this reads a flag on the line itself, so no common description is
    // needed.
    _ckbGroupSegments.setSelection(((PacWLineF) _eLocalObject).isGroupSegments());
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleButton(org.eclipse.swt.events.SelectionEvent)
   */
  public void handleButton(SelectionEvent e) {
    // Buttons are told apart by comparing the event source with each hyperlink's change button;
    // any other source is ignored.
    if(e.getSource() == _linkComposite.getChangeButton()) {
      handleButtonLinkComposite(e);
    }
    else if(e.getSource() == _linkBlock.getChangeButton()) {
      handleButtonLinkBlock(e);
	}
  }

  /**
   * Handles the link button composite
   * 
   * @param e the selection event
   */
  private void handleButtonLinkComposite(SelectionEvent e) {

    // initialisation du dialogue
	Shell shell = getControl().getShell();
	// The dialog lists DataUnit elements by simple class name and allows a single selection.
	String type = DataUnit.class.getSimpleName();

	// creation du dialogue
	PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, true);
	// Cancel leaves the line unchanged. OK with anything other than one element that loads as a
	// DataUnit clears the data structure to null.
	if(dialog.open() == Window.OK) {
      DataUnit dataStructure = null;
      List elements = dialog.getSelection();
	  if(elements.size() == 1) {
		PTElement element = (PTElement) elements.get(0);
		Document metaDocument = element.getDocument();
	    List paths = _editorData.getPaths();
		RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
		if(radicalObject instanceof DataUnit) {
          dataStructure = (DataUnit) radicalObject;
		}
	  }
      // The dialog's native text is stored as the native call, so a line can refer to a structure
      // by text alone, which refresh then enables by its length.
      String nativeText = dialog.getNativeText();
      
      if(_eLocalObject instanceof PacWLineF) {
        PacWLineF wLineF = (PacWLineF) _eLocalObject;
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacWLineF_SegmentCalls();
        IStructuredSelection selection = new StructuredSelection(wLineF.getSegmentCalls());
        // Existing segment calls are removed first because they were built from the previous
        // structure's segments.
        removeCommand(_eLocalObject, feature, selection);

        feature = PacbasePackage.eINSTANCE.getPacWLineF_DataStructure();
        setCommand(_eLocalObject, feature, dataStructure);
        feature = PacbasePackage.eINSTANCE.getPacWLineF_NativeCall();
        setCommand(_eLocalObject, feature, nativeText);
        // The data structure and native call are set one after the other before the sections are
        // refreshed to show the new link and selection mode.
        getPage().refreshSections(false);
      } 
	}
  }

  /**
   * Handles the Block base link button 
   * 
   * @param e the selection event
   */
  private void handleButtonLinkBlock(SelectionEvent e) {

    // initialisation du dialogue
	Shell shell = getControl().getShell();
	// The same dialog flow as for the data structure, filtered on PacBlockBase elements.
	String type = PacBlockBase.class.getSimpleName();

	// creation du dialogue
	PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE, true);
	if(dialog.open() == Window.OK) {
      // OK with no valid block base selected clears the line's block base to null; only Cancel
      // keeps it.
      PacBlockBase block = null;
      List elements = dialog.getSelection();
	  if(elements.size() == 1) {
		PTElement element = (PTElement) elements.get(0);
		Document metaDocument = element.getDocument();
	    List paths = _editorData.getPaths();
		RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
		if(radicalObject instanceof PacBlockBase) {
          block = (PacBlockBase) radicalObject;
		}
	  }
      
      if(_eLocalObject instanceof PacWLineF) {
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacWLineF_PacBlockBase();
        setCommand(_eLocalObject, feature, block);
        getPage().refreshSections(false);
      } 
	}
  }

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
   */
  public void handleHyperlink(Control linkLabel) {
    // A click on either link label opens the linked element's editor on page 0 through the
    // resolving paths; nothing opens when that link has no element.
    if(_eLocalObject instanceof PacWLineF) {
      if(linkLabel == _linkComposite.getLinkLabel()) {
        DataUnit dataStructure = ((PacWLineF) _eLocalObject).getDataStructure();
        if(dataStructure != null) {
          // recherche de la page edition
          List paths = _editorData.getResolvingPaths();
          PTLocation location = PTModelManager.getLocation(dataStructure.getLocation());
          PTElement wrapper = location.getWrapper(dataStructure, paths);
          PTOpenAction openAction = new PTOpenAction(null);
          PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
          if(flatEditor != null) {
        	flatEditor.setPage(0);
          }
        }
      }
      else if(linkLabel == _linkBlock.getLinkLabel()) {
        // The block base link uses the same lookup as the data structure: its location gives a
        // wrapper, which the open action opens in its editor.
        PacBlockBase block = ((PacWLineF) _eLocalObject).getPacBlockBase();
        if(block != null) {
          // recherche de la page edition
          List paths = _editorData.getResolvingPaths();
          PTLocation location = PTModelManager.getLocation(block.getLocation());
          PTElement wrapper = location.getWrapper(block, paths);
          PTOpenAction openAction = new PTOpenAction(null);
          PTFlatEditor flatEditor = openAction.openEditor(wrapper, paths);
          if(flatEditor != null) {
        	flatEditor.setPage(0);
          }
        }
      }
    }
  }
}
