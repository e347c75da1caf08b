/*
 * Edits the break level, sync level, usage, sort keys and description settings of one CD line data
 * structure selected in a program editor page, on top of a base CD line edit section.
 * createSpecificClient adds a usage group, a description group and a MORE button to
 * _mainComposite. handleTableSelectionChanged binds the selected structure to _eLocalObject, and
 * refresh copies its values into the text fields. When a text field loses focus, handleFocusLost
 * compares the trimmed text with the model and, if they differ, applies it through setCommand and
 * refreshes the page. The MORE button opens a dialog, and setContentProposal writes a proposed
 * access key code from that dialog back to the model.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.ProgramCDLineDataStructureDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CDLineDataStructureEditSection extends AbstractCDLineEditSection {

  public static final String copyright = "Licensed Materials - Property of IBM\n" 
    + "5725-H03\n"
    + "(C) Copyright IBM Corp. 2010, 2016.   All rights reserved.\n"
    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
    + "Schedule Contract with IBM Corp.";
  
  /**
   * Text fields for the break level, sync level and sort keys of the bound structure;
   * setTextLimits caps them at 1, 1 and 9 characters.
   */
  private Text _txtBreakLevel;
  private Text _txtSyncLevel;
  private Text _txtSortKeys;
  /**
   * Opens the detail dialog; it is enabled and disabled together with the text fields.
   */
  private Button _pbMore;

  /**
   * Last dialog opened by the MORE button; it stays null until the first click, and
   * setContentProposal does nothing while it is null.
   */
  ProgramCDLineDataStructureDialog dialog;

  /**
   * CDLine data structure Edit Section constructor
   * @param editorData
   */
  public CDLineDataStructureEditSection(PTEditorData editorData) {
    super(editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_DATA_STRUCTURE_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_DATA_STRUCTURE_EDIT_SECTION_DESCRIPTION));
  }

  @Override
  protected void createSpecificClient(Composite parent) {
    // The base client is built first, and the groups and button below are then added to the
    // inherited _mainComposite after it.
    super.createSpecificClient(parent);
    
    createUsageGroup(_mainComposite);
    createDescriptionGroup(_mainComposite);
    
    // MORE button
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(_mainComposite, label, SWT.PUSH);
    // Aligned to the end and bottom of its cell and spanning two columns, as the two groups do.
    GridData gridData = new GridData(SWT.END, SWT.END, true, false);
    gridData.horizontalSpan = 2;
    _pbMore.setLayoutData(gridData);
    addSelectionListener(_pbMore);
    _dagAnddel = false;
    _entityType = "dataelement";

  }

  /**
   * Create usage group
   * 
   * @param parent
   */
  private void createUsageGroup(Composite parent) {
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._USAGE_HEADER);
    Group grpUsage = fWf.createGroup(parent, header);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    gridLayout.verticalSpacing = 4;
    gridLayout.horizontalSpacing = 6;
    grpUsage.setLayout(gridLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData.horizontalSpan = 2;
    grpUsage.setLayoutData(gridData);

    // With four columns, these four labels fill the first row and the four inputs created next
    // fill the second, so each label sits above its input; labels and inputs must be created in
    // the same order.
    fWf.createLabel(grpUsage, PacbaseEditorLabel.getString(PacbaseEditorLabel._BREAK_LEVEL));
    fWf.createLabel(grpUsage, PacbaseEditorLabel.getString(PacbaseEditorLabel._SYNC_LEVEL));
    fWf.createLabel(grpUsage, PacbaseEditorLabel.getString(PacbaseEditorLabel._USAGE));
    fWf.createLabel(grpUsage, PacbaseEditorLabel.getString(PacbaseEditorLabel._SORT_KEYS));

    _txtBreakLevel = PTWidgetTool.createTextField(grpUsage, false, false);
    // Focus loss on this field reaches handleFocusLost, where the edited value is written to the
    // model.
    addFocusListener(_txtBreakLevel);
    _txtSyncLevel = PTWidgetTool.createTextField(grpUsage, false, false);
    addFocusListener(_txtSyncLevel);
    // The usage combo is an inherited field filled from PacUsageValues; its selection is handled
    // outside handleFocusLost, which only deals with the three text fields.
    _cbbUsage = PTWidgetTool.createCombo(grpUsage);
    ComboLoader.loadCombo(_cbbUsage, PacUsageValues.VALUES, PacUsageValues.class);
    addSelectionListener(_cbbUsage);
    _txtSortKeys = PTWidgetTool.createTextField(grpUsage, false, false);
    addFocusListener(_txtSortKeys);
   
  }

  /**
   * Create description group
   * 
   * @param parent
   */
  private void createDescriptionGroup(Composite parent) {
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._OTHERS_HEADER);
    Group grpDescription = fWf.createGroup(parent, header);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 4;
    gridLayout.verticalSpacing = 4;
    gridLayout.horizontalSpacing = 6;
    grpDescription.setLayout(gridLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    gridData.horizontalSpan = 2;
    grpDescription.setLayoutData(gridData);

    // Same label-row then input-row layout as the usage group, so the order of these labels must
    // match the order of the inputs below.
    fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_TYPE));
    fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._SUB_SCHEME));
    fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_DESCRIPTION_TYPE));
    fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_RECORD_LEVEL));

    _cbbFormatType = PTWidgetTool.createCombo(grpDescription);
    ComboLoader.loadCombo(_cbbFormatType, PacFormatTypeValues.VALUES, PacFormatTypeValues.class);
    addSelectionListener(_cbbFormatType);
   
    // The sub-scheme field is inherited and has no branch in this class's handleFocusLost, so its
    // focus loss is left to super.handleFocusLost.
    _txtSubScheme = PTWidgetTool.createTextField(grpDescription, false, false);
    addFocusListener(_txtSubScheme);

    _cbbGeneratedDescriptionType = PTWidgetTool.createCombo(grpDescription);
    ComboLoader.loadCombo(_cbbGeneratedDescriptionType, PacGeneratedDescriptionTypeValues.VALUES, PacGeneratedDescriptionTypeValues.class);
    addSelectionListener(_cbbGeneratedDescriptionType);
  
    _cbbCobolRecordLevel = PTWidgetTool.createCombo(grpDescription);
    ComboLoader.loadCombo(_cbbCobolRecordLevel, PacCobolRecordLevelValues.VALUES, PacCobolRecordLevelValues.class);
    addSelectionListener(_cbbCobolRecordLevel);
  }

  
  protected void handleTableSelectionChanged(SelectionChangedEvent e) {

    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    // Only a single-element selection is bound; an empty or multiple selection leaves
    // _eLocalObject null.
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }
    // Cleared first so that a selection of another kind does not leave the previous structure
    // bound.
    _eLocalObject = null;
    if (selectedObject instanceof PacCDLineDataStructure) {
      _eLocalObject = (PacCDLineDataStructure) selectedObject;
      // Brings this section's composite to the top of the page's stack layout; for other
      // selections the shown control is left unchanged.
      getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }
    refresh();

  }
 
  @Override
  protected void handleFocusLost(FocusEvent e) {
    
    // Re-entry guard: a nested call returns at once while this one is still applying its change;
    // the flag is reset before delegating to the superclass.
    if (_inFocusLost) {
      return;
      }
    _inFocusLost = true;
    
    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    EObject eObject = null;
   
    if (e.widget == _txtBreakLevel) {
      newText = _txtBreakLevel.getText().trim();
      // Nothing is written when the trimmed text equals the model value as convertNull renders it.
      if (!newText.equals(convertNull(((PacCDLineDataStructure) _eLocalObject).getBreakLevel()))) {
        eObject = _eLocalObject;
        feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BreakLevel();
        try {
          // An empty field is stored as 0. Text such as "A" throws NumberFormatException; the
          // field is then reloaded from the model by updateBreakLevel and the feature is cleared,
          // so no command is issued.
          if (newText.length() == 0) {
            newText = "0";
          }
          value = new Integer(newText);
        }
        catch (NumberFormatException e1) {
          updateBreakLevel();
          feature = null;
        }
      }
    }
    else if (e.widget == _txtSyncLevel) {
      newText = _txtSyncLevel.getText().trim();
      if (!newText.equals(convertNull(((PacCDLineDataStructure) _eLocalObject).getSyncLevel()))) {
        eObject = _eLocalObject;
        feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SyncLevel();
        try {
          // Same rule as the break level: empty becomes 0, and a non-numeric entry is reverted by
          // updateSyncLevel without a command.
          if (newText.length() == 0) {
            newText = "0";
          }
          value = new Integer(newText);
        }
        catch (NumberFormatException e1) {
          updateSyncLevel();
          feature = null;
        }
      }
    }
    else if (e.widget == _txtSortKeys) {
      newText = _txtSortKeys.getText().trim();
      if (!newText.equals(convertNull(((PacCDLineDataStructure) _eLocalObject).getSortKeys()))) {
        eObject = _eLocalObject;
        feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SortKeys();
        // Sort keys are stored as the trimmed string, so an empty field is saved as an empty
        // value.
        value = newText;
      }
    }

    
    // At most one command is issued per focus loss; refreshSections(false) lets the page's other
    // sections show the new value.
    if (feature != null) {
      setCommand(eObject, feature, value);
      getPage().refreshSections(false);
    }
    _inFocusLost = false;
    super.handleFocusLost(e);
  }
  
  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    
    if (e.widget == _pbMore) {
        // A new dialog is built on the active workbench window's shell for each click, with this
        // section and the bound structure passed in, and it is kept in dialog for
        // setContentProposal.
        Shell _shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        dialog = new ProgramCDLineDataStructureDialog(_shell, this, (PacCDLineDataStructure) _eLocalObject);
        dialog.open();
    } 
  }
    
  @Override
  protected void enableFields(boolean enable) {
    
    // Enabled state follows the argument, but editability follows the editor data, so the fields
    // can be enabled yet read-only.
    boolean editable = _editorData.isEditable();
    
    _txtBreakLevel.setEnabled(enable);
    _txtSyncLevel.setEnabled(enable);
    _txtSortKeys.setEnabled(enable);
    _pbMore.setEnabled(enable);
    
    _txtBreakLevel.setEditable(editable);
    _txtSyncLevel.setEditable(editable);
    _txtSortKeys.setEditable(editable);
    super.enableFields(enable);
  }
  
    
  @Override
  public void refresh() {
    // Fields are reloaded only when an object is bound; with none, their current text is not
    // changed here.
    if (_eLocalObject != null) {
      updateBreakLevel();
      updateSyncLevel();
      updateSortKeys();
    }   
    super.refresh();
  }

  private void updateBreakLevel() {
    String txt = (_eLocalObject == null) ? "" : convertNull(((PacCDLineDataStructure) _eLocalObject).getBreakLevel());
    // The text is set only when it differs, so an unchanged field is not rewritten and fires no
    // modify event.
    if (!txt.equals(_txtBreakLevel.getText())) {
      _txtBreakLevel.setText(txt);
    }
  }
  
  private void updateSyncLevel() {
    String txt = (_eLocalObject == null) ? "" : convertNull(((PacCDLineDataStructure) _eLocalObject).getSyncLevel());
    if (!txt.equals(_txtSyncLevel.getText())) {
      _txtSyncLevel.setText(txt);
    }
  }
  private void updateSortKeys() {
    String txt = (_eLocalObject == null) ? "" : convertNull(((PacCDLineDataStructure) _eLocalObject).getSortKeys());
    if (!txt.equals(_txtSortKeys.getText())) {
      _txtSortKeys.setText(txt);
    }
  }
  
 
 @Override
 protected void setTextLimits() {
    super.setTextLimits();
     
    _txtBreakLevel.setTextLimit(1);
    _txtSortKeys.setTextLimit(9);
    _txtSyncLevel.setTextLimit(1);    
  }
    
  protected void setContentProposal(Control control, Object object) {

    // Only the access key field of an open dialog is handled; the proposed text is written into
    // it, then read back trimmed and compared with the model's access key code.
    String newText = setContentTextProposal(control, object);
    
    EStructuralFeature feature = null;
    EObject eObject = _eLocalObject;
    Object value = null;
  
    if (dialog != null) {
      if (control == dialog._txtAccessKeyDataElementCode) {
        dialog._txtAccessKeyDataElementCode.setText(newText);
        newText = dialog._txtAccessKeyDataElementCode.getText().trim();
        if (!newText.equals(convertNull(((PacCDLineDataStructure)_eLocalObject).getAccessKeyDataElementCode()))) {
          // The feature comes from the abstract CD line level, because the access key code belongs
          // to that type.
          feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessKeyDataElementCode();
          value = newText;
        }
        // Moves the caret to the end of the inserted text.
        dialog._txtAccessKeyDataElementCode.setSelection(dialog._txtAccessKeyDataElementCode.getText().length());
     }
      if (feature != null) {
        setCommand(eObject, feature, value);
        refresh();
      }
      // The page's sections are refreshed whenever a dialog exists, even if no command was issued.
      getPage().refreshSections(false);
    }
  }
}
