/*
 * Builds the wizard page that collects the fields for creating a report entity and decides when
 * the page may finish. The constructor fills the title and description with the report type name.
 * createBaseGroup lays out a three-column grid: project combo, name, library field with a browse
 * button, label, and an open-editor checkbox. Edits to the project, name and label re-run
 * isPageComplete and pass its result to setPageComplete. isPageComplete adds checks on top of the
 * superclass: a non-blank label of at most 30 characters, a valid third character in
 * three-character names, and a chosen called library.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.icu.lang.UCharacter;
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
 * This page provides new PacBase reportcreation wizard page.
 * 
 */
public class PacReportWizardPage
    extends PacRadicalEntityWizardPage {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
      + "5725-H03\n" //$NON-NLS-1$
      + "(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  /**
   * Constructor.
   * 
   * @param pageName page name.
   */
  public PacReportWizardPage(String pageName) {
    super(pageName);

    // The same one-element argument array fills the placeholder in both the title and the
    // description text.
    String[] args = { PacbaseLabel.getString(PacbaseLabel._PAC_REPORT_TYPE) };
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, args));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, args));
  }

  /**
   * {@inheritDoc}
   */
  protected void createBaseGroup(Composite parent) {
    // Base Composite
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    // The cast relies on the composite carrying GridData layout data; grabbing vertical space lets
    // the group take the spare page height.
    GridData gridData = (GridData) composite.getLayoutData();
    gridData.grabExcessVerticalSpace = true;

    // Project
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
    // Spanning two columns lets the label and combo fill one three-column row, so the next label
    // starts a new row.
    _cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
    _cbbProjectName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });
    // Package
    createPackageComposite(parent, 1);
    // Entity Name
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
    _txtName = PTWidgetTool.createTextField(composite, false, false, 2);
    _txtName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });
    // Library
    PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
    // The library field takes one column and the browse button takes the third, keeping the row at
    // three cells.
    _txtLibrary = PTWidgetTool.createTextField(composite, false, true);
    String buttonLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
    _pbBrowse = PTWidgetTool.createPushButton(composite, buttonLabel, true);
    addSelectionListener(_pbBrowse);
    // Entity Label
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
    _txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
    _txtLabel.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });
    // Open Editor
    PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
    buttonLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
    _ckbOpenEditor = PTWidgetTool.createCheckButton(composite, buttonLabel, 2);
  }

  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.report_creation"; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isPageComplete() {
    // A superclass failure returns at once, keeping whatever error message the superclass set.
    if (!super.isPageComplete())
      return false;

    // Line separators are removed before measuring, so a label typed over two lines as "AB" and
    // "CD" counts as four characters.
    String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
    if (label != null) {
      String message = null;
      if (label.trim().length() == 0)
        message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
      // This check runs after the blank check and replaces its message; a label of 31 spaces
      // reports the length error, not the missing-label error.
      if (label.length() > 30) {
        String[] args = { "30" }; //$NON-NLS-1$
        message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, args);
      }
      if (message != null) {
        setErrorMessage(message);
        return false;
      }
    }
    String name = _txtName.getText();
    // Only names of exactly three characters after trimming are checked; for "R1$" the third
    // character '$' is neither a letter nor a digit, so the page stays incomplete.
    if (name != null && name.trim().length() == 3) {
      char pacReportNumber = name.charAt(2);
      // Verify if the code (third position of the reportname) is valid
      String message = null;
      if (!UCharacter.isLetterOrDigit(pacReportNumber)) {
        String[] args = { name };
        message = PacbaseWizardPageLabel.getString(PacbaseWizardPageLabel.PacReportWizardPage_INVALID_CODE_FOR_REPORT,
            args);
      }

      if (message != null) {
        setErrorMessage(message);
        return false;
      }
    }
    // The library is checked last, so label and name errors are shown before a missing library.
    if (_calledLibrary == null) {
      String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
      setErrorMessage(message);
      return false;
    }
    return true;
  }
}
