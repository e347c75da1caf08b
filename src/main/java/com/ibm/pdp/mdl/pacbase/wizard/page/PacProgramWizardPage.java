/*
 * Builds the creation page for a Pacbase program and validates it on every edit. createBaseGroup
 * lays out a three-column grid whose fields and check box call setPageComplete(isPageComplete())
 * when they change, and the generation-header check box shows or hides the parent-program row.
 * handleButtonSelected passes the library browse button to the superclass and handles the
 * parent-program browse itself, storing the choice in _calledRadicalEntity. isPageComplete first
 * runs one of the inherited checks, chosen by the check box, then checks the label, the called
 * library and, for a derived program, that its full name differs from the parent's.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Pacbase program wizard page
 */
public class PacProgramWizardPage extends PacRadicalEntityWizardPage {

  /**
   * Copyright
   */
  public static final String   copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
  /**
   * Text written back into the library field when the generation-header box is unchecked, then
   * reset to null so it is restored only once.
   */
  private String                    txt;
  /**
   * Kept as a field so the check-box listener can toggle its visibility together with the parent
   * text and browse button.
   */
  private Label                     _radicalEntityLabel;

  /**
   * Constructor
   */
  public PacProgramWizardPage(String pProjectName) {
    super(pProjectName);
    // The localized program type name fills the placeholder in both the title and the description.
    String[] parameters = new String[]{PacbaseLabel.getString(PacbaseLabel._PAC_PROGRAM_TYPE)};
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, parameters));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, parameters));
  }

  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    // Context id for the help shown on this page.
    return "com.ibm.pdp.doc.cshelp.Pgm_Crea"; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void createBaseGroup(Composite baseGroup) {
    // Three columns: label, field and browse button; rows without a button let the field span two
    // columns.
    Composite baseGroupModified = PTWidgetTool.createComposite(baseGroup, 3, false);
    GridData layoutData = (GridData) baseGroupModified.getLayoutData();
    layoutData.grabExcessVerticalSpace = true;

    // Row 0: Project name
    PTWidgetTool.createLabel(baseGroupModified, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
    _cbbProjectName = PTWidgetTool.createDropDownCombo(baseGroupModified, 2);
    // Revalidating on each keystroke keeps the error message and the Finish state current.
    _cbbProjectName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // Row 1: Package
    createPackageComposite(baseGroup, 1);

    // Row 2: Entity name
    PTWidgetTool.createLabel(baseGroupModified, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
    _txtName = PTWidgetTool.createTextField(baseGroupModified, false, false, 2);
    _txtName.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // Row 3: Associated copybook
    PTWidgetTool.createLabel(baseGroupModified, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
    _txtLibrary = PTWidgetTool.createTextField(baseGroupModified, false, true);
    String browse = PTWizardLabel.getString(PTWizardLabel._BROWSE);
    _pbBrowse = PTWidgetTool.createPushButton(baseGroupModified, browse, true);
    // Registers the button so its clicks reach handleButtonSelected, which tells the two browse
    // buttons apart by widget.
    addSelectionListener(_pbBrowse);

    // Row 4 : Label
    PTWidgetTool.createLabel(baseGroupModified, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
    _txtLabel = PTWidgetTool.createTextField(baseGroupModified, false, false, 2);
    _txtLabel.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // Row 5: Open editor after creation
    PTWidgetTool.createLabel(baseGroupModified, "");
    String openEditorAfterCreation = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
    _ckbOpenEditor = PTWidgetTool.createCheckButton(baseGroupModified, openEditorAfterCreation, 2);

    // Row 6: Is used for generation
    PTWidgetTool.createLabel(baseGroupModified, "");
    String useGenerationHeader = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
    _useAsGenerationHeader = PTWidgetTool.createCheckButton(baseGroupModified, useGenerationHeader, 2);
    // Revalidation runs before the visibility change because the check box decides which inherited
    // check isPageComplete uses.
    _useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        setPageComplete(isPageComplete());
        boolean isGen = _useAsGenerationHeader.getSelection();
        _radicalEntityBrowseButton.setVisible(isGen);
        _radicalEntityLabel.setVisible(isGen);
        _txtRadicalEntity.setVisible(isGen);
        // Unchecking puts the saved text back into the library field; checking leaves it
        // unchanged.
        if (!isGen) {
          if (txt != null) {
            _txtLibrary.setText(txt);
            txt = null;
          }
        }
      }
    });

    // Row 7 : Parent Pacbase Program
    _radicalEntityLabel = PTWidgetTool.createLabel(baseGroupModified, PacbaseWizardLabel.getString(PacbaseWizardLabel._PROGRAM_CALL));
    _txtRadicalEntity = PTWidgetTool.createTextField(baseGroupModified, false, true);
    _radicalEntityBrowseButton = PTWidgetTool.createPushButton(baseGroupModified, browse, true);
    addSelectionListener(_radicalEntityBrowseButton);
    // The parent-program row starts hidden and is shown only while the generation-header box is
    // selected.
    _radicalEntityBrowseButton.setVisible(false);
    _txtRadicalEntity.setVisible(false);
    _radicalEntityLabel.setVisible(false);
  }

  /**
   * Called when selecting on browse button
   */
  @Override
  protected void handleButtonSelected(SelectionEvent event) {

    // The superclass opens the library dialog and sets _calledLibrary and the library text.
    if (event.widget == _pbBrowse) {
      super.handleButtonSelected(event);
    }
    if (event.widget == _radicalEntityBrowseButton) {
      PTLocation location = PTModelManager.getSelectedLocation();
      String eClass = PacProgram.class.getSimpleName();
      if (isBrowseEnabled()) {
        // Paths limit the dialog to the typed project, and the PacProgram simple name limits the
        // selection to programs.
        List<String> paths = PTNature.getPaths(_cbbProjectName.getText());SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(getShell(), location, paths, eClass, 0x4);
        if (dialog.open() == Window.OK) {
          _calledRadicalEntity = (PTElement) dialog.getSelection().get(0);
          String packageName = _calledRadicalEntity.getDocument().getPackage();
          // For a parent named PGM1 in package APP the field shows "PGM1 - APP"; with a blank
          // package it shows "PGM1".
          String text = packageName.trim().length() != 0 ? _calledRadicalEntity.getName() + " - " + packageName : _calledRadicalEntity.getName();  //$NON-NLS-1$
          
          _txtRadicalEntity.setText(text);          
          // The parent's name is copied only into an empty name field, and isPageComplete then
          // rejects it if the package also matches the parent's.
          if (_txtName.getText().length() == 0) {
            _txtName.setText(_calledRadicalEntity.getName());
          }
          setPageComplete(isPageComplete());
        } 
      } else {
        // isBrowseEnabled has already set an error message here; the dialog opens without project
        // paths, and only revalidation follows OK.
        SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(getShell(), location, eClass, 0x4);
        if (dialog.open() == Window.OK) {
          setPageComplete(isPageComplete());
        } 
      }
    }
  }
  
  /**
   * @see org.eclipse.jface.dialogs.DialogPage#isPageComplete()
   */
  @Override
  public boolean isPageComplete() {
    // A derived program uses the check without the location comparison; a plain program uses the
    // full inherited check.
    if (!_useAsGenerationHeader.getSelection()) {
      if (!super.isPageComplete()) {
        return false;
      }
    }
    else {
      if (!isSuperPageComplete()) {
        return false;
      }
    }

    // Line separators are stripped before the length check. Because the length test runs after the
    // blank test, 40 spaces report the length error; 36 characters pass and 37 fail.
    String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), "");
    if (label != null) {
      String error = null;
      if (label.trim().length() == 0) {
        error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
      }
      if (label.length()>36) {
        String[] tab = {"36"};
        error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, tab);
      }
      if (error != null) {
        setErrorMessage(error);
        return false;
      }
    }

    // A called library is required whether or not the box is checked, and both branches report the
    // same message.
    if (_calledLibrary == null) {
      if (!_useAsGenerationHeader.getSelection()) {
        String error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
        setErrorMessage(error);
        return false;
      }
      String error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
      setErrorMessage(error);
      return false;
    }

    if (_useAsGenerationHeader.getSelection()) {
      // Returns false with no message, so the page cannot finish until a parent program is chosen.
      if (_calledRadicalEntity == null) {
        return false;
      }
      
      // Full name of the derived program must differ from the parent's
      String packageName = _cbbPackageName.getText();
      String name = _txtName.getText();
      // A parent APP/PGM1 with this page set to package APP and name PGM1 is rejected; package
      // APP2 with name PGM1 is accepted.
      if (_calledRadicalEntity.getPackageName().equals(packageName) && _calledRadicalEntity.getName().equals(name)) {
        setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
        return false;
      }
    }
    
    setErrorMessage(null);
    return true;
  }

}
