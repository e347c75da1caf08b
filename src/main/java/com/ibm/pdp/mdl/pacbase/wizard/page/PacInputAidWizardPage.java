/*
 * Builds the creation page for an input aid entity, where the user either types a name and label
 * or picks DATA or DATASQ to create an element with that fixed name. A type combo is added before
 * the inherited name field, and a three-way radio group is added after it. Selection and focus
 * events from these widgets go through enableFields, which keeps the radio choice consistent with
 * the editable state of the name, label and combo, and then usually through isPageComplete.
 * Validation branches on the radio choice. DATA or DATASQ checks the project, the package, the
 * fixed name and duplicates in the selected location. The None path checks the inherited fields
 * and the label, and rejects the two reserved names.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * A page in the Pacbase Input Aid Wizard
 */
public class PacInputAidWizardPage extends PacRadicalEntityWizardPage {
  
  /** The combo to select the input aid type */
  public Combo _cbbInputAidType;
  
  /** The "None" Button */
  public Button _ckbNone;
  
  /** The "DATA" Button */
  public Button _ckbData;
  
  /** The "DATASQ" Button */
  public Button _ckbDataSQ;
  
  /**
   * Constructor
   * @param pageName The page name
   */
  public PacInputAidWizardPage(String pageName) {
    super(pageName); 
    String[] labels = {PacbaseLabel.getString(PacbaseLabel._PAC_INPUT_AID_TYPE)};
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, labels));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, labels));
  }

  // -- CREATION UI METHODS --
  
  /** 
   * {@inheritDoc}
   */
  protected void createGroupBeforeName(Composite parent) {
    // -- input aid type --
    PTWidgetTool.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_TYPE));
    _cbbInputAidType = PTWidgetTool.createCombo(parent, 2);
    // Entries come from PacInputAidTypeValues.VALUES, so the first entry is the one enableFields
    // restores with select(0).
    ComboLoader.loadCombo(_cbbInputAidType, PacInputAidTypeValues.VALUES, PacInputAidTypeValues.class);
    // Changing the type re-runs the whole validation, so the wizard's finish state follows the
    // combo.
    _cbbInputAidType.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        setPageComplete(isPageComplete());
      }
    });
  }

  /** 
   * {@inheritDoc}
   */
  protected void createGroupAfterName(Composite parent) {
    // -- dataorsq creation group --
    String logHeader = PTWizardLabel.getString(PacbaseEditorLabel._INPUTAID_DATA_DATASQ);
    Group grpAccKey = PTWidgetTool.createGroup(parent, 3, 2, logHeader);
    
    // -- none button --
    String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_NONE);
    // None starts selected, so a fresh page validates along the name-and-label path of
    // isPageComplete.
    _ckbNone = PTWidgetTool.createRadioButton(grpAccKey, label, true);
    addSelectionListener(_ckbNone);
    
    // -- data button --
    label = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DATA);
    _ckbData = PTWidgetTool.createRadioButton(grpAccKey, label, false);
    addSelectionListener(_ckbData);
    
    // -- datasq button --
    label = PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DATASQ);
    _ckbDataSQ = PTWidgetTool.createRadioButton(grpAccKey, label, false);
    addSelectionListener(_ckbDataSQ);
  }
  
  //-- CREATION STATE UI METHODS --
  
  /**
   * {@inheritDoc}
   */
  protected void handleFocusLost(FocusEvent e) {
    // Leaving the name or label field calls enableFields, which switches the choice back to None
    // whenever either field holds text.
    if ((e.widget == _txtName) || (e.widget == _txtLabel)) {
      enableFields();
    }
  }
  
  /** 
   * {@inheritDoc}
   */
  public void handleButtonSelected(SelectionEvent e) {
    boolean value;
    // Each radio is checked separately. DATA and DATASQ refresh the fields and re-validate, while
    // None only refreshes the fields.
    if (e.widget == _ckbData) {
      value = ((Button) e.widget).getSelection();
      handleCkbData(value);
    }
    
    if (e.widget == _ckbDataSQ) {
      value = ((Button) e.widget).getSelection();
      handleCkbDataSQ(value);
    }
    
    if (e.widget == _ckbNone) {
      enableFields();
    }
  }
  
  /**
   * Manage "DATA" Button
   * @param value True if selected
   */
  private void handleCkbData(boolean value) {
    enableFields();
    setPageComplete(isPageComplete());
  }

  /**
   * Manage "DATASQ" Button
   * @param value True if selected
   */
  private void handleCkbDataSQ(boolean value) {
    enableFields();
    setPageComplete(isPageComplete());
  }
  
  /**
   * Enable fields 
   */
  private void enableFields() {
    // Any non-blank name or label resets the radios to None, so typed text takes precedence. For
    // example, with name "ABC", clicking DATA ends with None selected and the name kept.
    if ((_txtName.getText().trim().length() > 0) || (_txtLabel.getText().trim().length() > 0)) {
      _ckbNone.setSelection(true);
      _ckbData.setSelection(false);
      _ckbDataSQ.setSelection(false);
    }
    
    // None and the no-selection branch below give the same result: the combo and both text fields
    // are usable.
    if (_ckbNone.getSelection()) {
      _cbbInputAidType.setEnabled(true);
      _txtLabel.setEditable(true);
      _txtLabel.setEnabled(true);
      _txtName.setEnabled(true);
      _txtName.setEditable(true);
    } else if (_ckbData.getSelection() || _ckbDataSQ.getSelection()) {
      // With DATA or DATASQ the combo returns to its first entry and both texts are cleared and
      // locked. Because the texts are empty, the reset at the top of this method will not undo the
      // choice on later calls.
      _cbbInputAidType.setEnabled(false);
      _cbbInputAidType.select(0);
      _txtLabel.setEditable(false);
      _txtLabel.setEnabled(false);
      _txtLabel.setText("");
      _txtName.setEnabled(false);
      _txtName.setEditable(false);
      _txtName.setText("");
    } else {      
      _cbbInputAidType.setEnabled(true);
      _txtLabel.setEditable(true);
      _txtLabel.setEnabled(true);
      _txtName.setEnabled(true);
      _txtName.setEditable(true);
    }
  }

  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    // Help context id used for context-sensitive help on this page.
    return "com.ibm.pdp.doc.cshelp.Input_Crea";
  }
  
  /** 
   * {@inheritDoc}
   */
  public boolean isPageComplete() {
    // The DATA or DATASQ path never reads _txtName; it validates the fixed name instead.
    if (_ckbData.getSelection() || _ckbDataSQ.getSelection()) {
      PTRadicalEntityWizard wizard = (PTRadicalEntityWizard) getWizard();
      String projectName = _cbbProjectName.getText();
      String packageName = _cbbPackageName.getText();
      String name = "";
      // The second test is not an else, so DATASQ would win if both were selected.
      if (_ckbData.getSelection()) {
        name = "DATA";
      } if (_ckbDataSQ.getSelection()) {
        name = "DATASQ";
      }
      
      // An empty project stops validation here with the project-absence message.
      if (projectName.length() == 0) {
        String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_PROJECT_ABSENCE);
        setErrorMessage(message);
        return false;
      }

      // Clears any message left by an earlier run before the workspace name checks.
      setErrorMessage(null);
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      // The project text is validated as a workspace file name, and the workspace's status message
      // is shown when that check fails.
      IStatus projectStatus = workspace.validateName(projectName, IResource.FILE);
      if (!projectStatus.isOK()) {
        setErrorMessage(projectStatus.getMessage());
        return false;
      }
      
      // The package is optional and is only validated when non-empty.
      if (packageName.length() > 0) {
        IStatus packageStatus = workspace.validateName(packageName, IResource.FILE);
        if (!packageStatus.isOK()) {
          setErrorMessage(packageStatus.getMessage());
          return false;
        }
      }
      
      // The fixed name is checked against the pacbase facet's naming rules for the wizard's entity
      // type.
      PTFacet facet = PTModelManager.getFacet("pacbase");
      String type = wizard.getEClass().getName();
      IStatus nameStatus = facet.getNameStatus(name, type);
      if (!nameStatus.isOK()) {
        setErrorMessage(nameStatus.getMessage());
        return false;
      }

      // Looks for an existing element with the same project, package and name in the folder for
      // this type in the selected location. The message omits the package when it is blank.
      PTLocation location = PTModelManager.getSelectedLocation();
      PTFolder folder = location.internGetFolder(type);
      if (folder.getElement(projectName, packageName, name) != null) {
        if (packageName.trim().length() == 0) {
          String[] labels = {folder.getFacetContributor().getTypeDisplayName(type), name, projectName};
          setErrorMessage(PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG_WITHOUT_PACKAGE, labels));
        } else {
          String[] labels = {folder.getFacetContributor().getTypeDisplayName(type), packageName, name, projectName};
          setErrorMessage(PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG, labels));
        }
        return false;
      }

      setErrorMessage(null);
    } else {
      // The None path runs the inherited checks first, so the rules below only report once those
      // pass.
      if (!isSuperPageComplete()) {
        return false;
      }
  
      // Remove invalid caracters
      String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), "");
      if (label != null) {
        String message = null;
        if (label.trim().length() == 0) {
          message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
        }
        // This test runs after the blank test, so its message wins. A 37-character label fails
        // here, and so does a label of 40 spaces.
        if (label.length() > 36) {
          String[] labels = {"36"};
          message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, labels);
        }
  
        if (message != null) {
          setErrorMessage(message);
          return false;
        }
      }

      // The name is compared in upper case, so "data" or "DataSq" is rejected as well; those names
      // are reserved for the radio choices.
      String name = _txtName.getText().toUpperCase();
      if ((name.length() >= 3) && (name.equals("DATA") || name.equals("DATASQ"))) {
        setErrorMessage(PacbaseLabel.getString(PacbaseLabel._INPUTAID_INVALID_NAME));
        return false;
      }
    }
    return true;
  }
  
}
