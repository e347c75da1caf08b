/*
 * Provides the creation page for a library entity: its title, banner and description come from the
 * library type label, and a label rule is added to the inherited validation.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;

/**
 * A page in the Pacbase Library Wizard
 */
public class PacLibraryWizardPage extends PacRadicalEntityWizardPage {
  
  /**
   * Constructor
   * @param pageName The page name
   */
  public PacLibraryWizardPage(String pageName) {
    super(pageName);
    String[] labels = {PacbaseLabel.getString(PacbaseLabel._PAC_LIBRARY_TYPE)};
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, labels));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, labels));
  }
  
  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Library_creation";
  }
  
  /** 
   * {@inheritDoc}
   */
  public boolean isPageComplete() {    
    // The inherited checks run first, so the label rule only reports once they pass.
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
      if (label.length() > 36) {
        String[] labels = {"36"};
        message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, labels);
      }
      
      if (message != null) {
        setErrorMessage(message);
        return false;
      }
    }  

    return true;
  }
  
}
