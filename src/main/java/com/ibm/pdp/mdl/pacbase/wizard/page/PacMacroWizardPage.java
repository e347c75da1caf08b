/*
 * Builds the creation page for a macro entity and replaces the inherited base group with its own
 * layout. The layout holds a project combo, a package composite, a name field, a library field
 * with a Browse button, a label field and an open-editor check box. Edits to the project, name and
 * label re-run isPageComplete. On top of the inherited checks, it enforces the 36-character label
 * rule and requires that a called library has been chosen.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * the Macro Page for the Macro wizard
 */
public class PacMacroWizardPage extends PacRadicalEntityWizardPage { 
  
  /**
   * Constructor
   * @param pageName The page name
   */
  public PacMacroWizardPage(String pageName) {
    super(pageName);
    String[] labels = {PacbaseLabel.getString(PacbaseLabel._PAC_MACRO_TYPE)};
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, labels));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, labels));
 }
  
  /** 
   * {@inheritDoc}
   */
  protected void createBaseGroup(Composite parent) {
    // Three-column grid: each caption fills the first column, and a field spans the other two, or
    // the library field and the Browse button take one each.
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    GridData gridData = (GridData) composite.getLayoutData();
    gridData.grabExcessVerticalSpace = true;

    // -- Project --
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
    _cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
    // The project, name and label fields each re-run validation on every edit, so the finish state
    // follows typing.
    _cbbProjectName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });
    // The package composite is added to parent rather than to this grid.
    createPackageComposite(parent, 1);

    // -- creation group --

    // -- name text --
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
    _txtName = PTWidgetTool.createTextField(composite, false, false, 2);
    _txtName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // -- library text & browse button--
    PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
    // No modify listener is attached here; the library requirement is checked through
    // _calledLibrary in isPageComplete rather than through this text.
    _txtLibrary = PTWidgetTool.createTextField(composite, false, true);
    String label = PTWizardLabel.getString(PTWizardLabel._BROWSE);
    _pbBrowse = PTWidgetTool.createPushButton(composite, label, true);
    addSelectionListener(_pbBrowse);
    
    // -- label text --
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
    _txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
    _txtLabel.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // -- open editor button --
    PTWidgetTool.createLabel(composite, "");
    label = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
    _ckbOpenEditor = PTWidgetTool.createCheckButton(composite, label, 2);
  }

  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Macro_Crea";
  }
  
  /** 
   * {@inheritDoc}
   */
  public boolean isPageComplete() {
    if (!super.isPageComplete()) {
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

    // Library text control
    if (_calledLibrary == null) {
      String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
      setErrorMessage(message);
      return false;
    }
    
    return true;
  }

}
