/*
 * Holds the validation and browse logic shared by Pacbase entity creation pages, along with public
 * fields that hold the chosen library, parent data element and generation-header parent.
 * isPageComplete checks the project name, file name, workspace name rules, that the project
 * belongs to the selected location, the package, the name status from the wizard facet, duplicates
 * in the location folder and line separators in the label. isSuperPageComplete repeats those
 * checks without the location comparison and looks the facet up by the name "pacbase".
 * handleButtonSelected fills the element fields from selection dialogs, and subclasses read those
 * fields in their own validation. isBrowseEnabled allows the dialogs only for a valid project in
 * the selected location.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectDataElementDialog;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectLibraryDialog;

import java.util.List;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Generic Pacbase entity wizard page
 *
 */
public abstract class PacRadicalEntityWizardPage extends PTRadicalEntityWizardPage {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2012, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Library field and button, plus the element chosen in the library dialog, which stays null
	 * until a selection is confirmed.
	 */
	public Text               _txtLibrary;
	public Button             _pbBrowse;
	public PTElement			_calledLibrary;

	/**
	 * Parent data element field and button, plus the element chosen in the data element dialog,
	 * which stays null until confirmed.
	 */
	public Text               _txtParentDE;
	public Button             _pbBrowseDE;
	public PTElement			_calledDataElement;

	// Génération header:
	public Button             _radicalEntityBrowseButton;
	public PTElement			_calledRadicalEntity;
	public Text               _txtRadicalEntity;
	public Button             _useAsGenerationHeader;
	
	/**
	 * Constructor
	 * @param pProjectName
	 */
	public PacRadicalEntityWizardPage(String pProjectName) {
		super(pProjectName);
	}

	@Override
	protected void createGroupLabel(Composite baseGroup) {
		// The superclass creates _txtLabel, so the listener can be attached only after that call.
		super.createGroupLabel(baseGroup);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.DialogPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {
		// Assumes the owning wizard is a PTRadicalEntityWizard; it supplies the facet and the
		// EClass used for the name checks.
		PTRadicalEntityWizard radicalWizard = (PTRadicalEntityWizard) getWizard();
		String projectName = _cbbProjectName.getText();
		String packageName = _cbbPackageName.getText();
		String fileName = _txtName.getText();
		String label = _txtLabel.getText();

		// Project Name
		if (projectName.length() == 0) {
			String error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_PROJECT_ABSENCE);
			setErrorMessage(error);
			return false;
		}
		// Clears any old error; an empty file name then returns false with no message, so the page
		// starts incomplete without showing an error.
		setErrorMessage(null);

		// File Name
		if (fileName.length() == 0)
			return false;
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		// 1 is IResource.FILE, so the project name is judged by the workspace's file-name rules.
		IStatus status = ws.validateName(projectName, 1);
		if (!status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}

		PTLocation currentLocation = PTModelManager.getSelectedLocation();	
		PTNature pdpNature = PTNature.getNature(projectName);
		// A project whose nature names location L2 while L1 is selected is rejected; the check is
		// skipped if either side is null.
		if (currentLocation != null && pdpNature != null && !currentLocation.getName().equals(pdpNature.getLocation())) {
			String[] tab = { projectName, pdpNature.getLocation() };
			String msg = PTWizardLabel.getString(PTWizardLabel._PROJECT_MSG, tab);
			setErrorMessage(msg);
			return false;
		}

		// Package
		if (packageName.length() > 0) {
			status = ws.validateName(packageName, 1);
			if (!status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}
		}

		PTFacet wizardFacet = radicalWizard.getWizardFacet();
		String objectType = radicalWizard.getEClass().getName();
		// On verifie déjà si c'est un user-friendly id
		status = wizardFacet.getNameStatus(fileName, objectType);
		if (status.isOK()) {
			PTFolder folder = null;
			String folderType = objectType;
			// USER_ENTITY case
			if (folderType.equalsIgnoreCase(UserEntity.class.getSimpleName())) {
				folderType = getMetaType();
			}

			folder = currentLocation != null ? currentLocation.internGetFolder(folderType) : null;
			// An element with the same project, package and name in the selected location's folder
			// is a duplicate.
			if (folder != null && folder.getElement(projectName, packageName, fileName) != null) {
				String folderDisplayName = folderType;
				// User entities show the raw meta type, while other types get the contributor's
				// display name.
				if (!objectType.equalsIgnoreCase(UserEntity.class.getSimpleName())) { 
					// Not a user entity
					folderDisplayName = folder.getFacetContributor().getTypeDisplayName(folderType);
				}
				// A blank package selects the message variant that has no package placeholder.
				if (packageName.trim().length() == 0) {
					String[] tab = { folderDisplayName, fileName, projectName };
					String msg = PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG_WITHOUT_PACKAGE, tab);
					setErrorMessage(msg);
				} else {
					String[] tab = { folderDisplayName, packageName, fileName, projectName };
					String msg = PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG, tab);
					setErrorMessage(msg);
				}
				return false;
			}
		} else {
			// Invalid file name
			setErrorMessage(status.getMessage());
			return false;
		}
		
		// A label that spans lines is rejected; PacProgramWizardPage strips separators only for
		// its own length check.
		if (label.contains(System.getProperty("line.separator"))) {
			setErrorMessage(PacbaseLabel.getString(PacbaseLabel._CR_PRESENCE_LABEL));
			return false;
		}
		
		setErrorMessage(null);
		return true;
	}

	/**
	 * Page completeness check without the location check,
	 * used by PacProgramWizardPage for derived programs.
	 * 
	 * @return true if the page is complete
	 */
	public boolean isSuperPageComplete() {
		PTRadicalEntityWizard radicalWizard = (PTRadicalEntityWizard) getWizard();
		String projectName = _cbbProjectName.getText();
		String packageName = _cbbPackageName.getText();
		String fileName = _txtName.getText();
		String label = _txtLabel.getText();

		// Project Name
		if (projectName.length() == 0) {
			String error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_PROJECT_ABSENCE);
			setErrorMessage(error);
			return false;
		}
		setErrorMessage(null);

		// File Name
		if (fileName.length() == 0)
			return false;
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IStatus status = ws.validateName(projectName, 1);
		if (!status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}

		// Package
		if (packageName.length() > 0) {
			status = ws.validateName(packageName, 1);
			if (!status.isOK()) {
				setErrorMessage(status.getMessage());
				return false;
			}
		}

		// check if a file already exists in this folder
		PTFacet wizardFacet = PTModelManager.getFacet("pacbase");
		String objectType = radicalWizard.getEClass().getName();
		status = wizardFacet.getNameStatus(fileName, objectType);
		if (status.isOK()) {
			// The selected location is read only for the folder lookup, and a null location skips
			// the duplicate check.
			PTLocation currentLocation = PTModelManager.getSelectedLocation();	
			PTFolder folder = currentLocation != null ? currentLocation.internGetFolder(objectType) : null;
			if (folder != null && folder.getElement(projectName, packageName, fileName) != null) {
				if (packageName.trim().length() == 0) {
					String[] tab = { folder.getFacetContributor().getTypeDisplayName(objectType), fileName, projectName };
					String msg = PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG_WITHOUT_PACKAGE, tab);
					setErrorMessage(msg);
				} else {
					String[] tab = { folder.getFacetContributor().getTypeDisplayName(objectType), packageName, fileName, projectName };
					String msg = PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG, tab);
					setErrorMessage(msg);
				}
				return false;
			}
		} else {
			// Invalid file name
			setErrorMessage(status.getMessage());
			return false;
		}
		
		if (label.contains(System.getProperty("line.separator"))) {
			setErrorMessage(PacbaseLabel.getString(PacbaseLabel._CR_PRESENCE_LABEL));
			return false;
		}
		
		setErrorMessage(null);
		return true;
	}
	
	/**
	 * Called when selecting on browse button
	 */
	protected void handleButtonSelected(SelectionEvent event) {

		if (event.widget == _pbBrowse) {
			PTLocation location = PTModelManager.getSelectedLocation();
			// With a valid project the dialog is restricted to that project's paths and the chosen
			// library is stored.
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectLibraryDialog dialog = new SelectLibraryDialog(getShell(), location, paths, 0x4);
				if (dialog.open() == Window.OK) {
					_calledLibrary = (PTElement) dialog.getSelection().get(0);
					// The package is trimmed before the test, so a blank package shows only the
					// library name.
					String packageName = _calledLibrary.getDocument().getPackage().trim();
					String text = packageName.length() != 0 ? _calledLibrary.getName() + " - " + packageName : _calledLibrary.getName();
					_txtLibrary.setText(text);
					setPageComplete(isPageComplete());
				}
			}
			else {
				SelectLibraryDialog dialog = new SelectLibraryDialog(getShell(), location);
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		// Browse data entry
		if (event.widget == _pbBrowseDE) {
			PTLocation location = PTModelManager.getSelectedLocation();
			if (isBrowseEnabled()) {
				// The current name text is passed to the data element dialog as well as the
				// project paths.
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());SelectDataElementDialog dialogDE = new SelectDataElementDialog(getShell(), location, paths, 0x4, false, false, PacDataUnitTypeValues._Z_LITERAL, _txtName.getText());
				if (dialogDE.open() == Window.OK) {
					_calledDataElement = (PTElement) dialogDE.getSelection().get(0);
					String packageName = _calledDataElement.getDocument().getPackage().trim();
					String text = packageName.length() != 0 ? _calledDataElement.getName() + " - " + packageName : _calledDataElement.getName();
					// Shows "NAME - PACKAGE", or just the name when the package is blank, as for
					// the library.
					_txtParentDE.setText(text); 
					setPageComplete(isPageComplete());
				}
			}
			else {
				// Without a valid project no paths are passed, and only revalidation follows OK.
				SelectDataElementDialog dialog = new SelectDataElementDialog(getShell(), location, 0x4, false, false, PacDataUnitTypeValues._Z_LITERAL);
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		
	}
	
	/**
	 * Check if browse button can be enabled
	 */
	protected Boolean isBrowseEnabled() {
		// Sets the error message itself as a side effect, so callers only branch on the boxed
		// result.
		String projectName = _cbbProjectName.getText();
		// Project Name
		if (projectName.length() == 0) {
			String error = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_PROJECT_ABSENCE);
			setErrorMessage(error);
			return false;
		}
		// Project name validation
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IStatus status = ws.validateName(projectName, 1);
		if (!status.isOK()) {
			setErrorMessage(status.getMessage());
			return false;
		}

		PTLocation currentLocation = PTModelManager.getSelectedLocation();
		PTNature pdpNature = PTNature.getNature(projectName);
		// Uses the same location rule as isPageComplete, so browsing is refused for a project that
		// belongs to another location.
		if (currentLocation != null && pdpNature != null && !currentLocation.getName().equals(pdpNature.getLocation())) {
			String[] tab = { projectName, pdpNature.getLocation() };
			String msg = PTWizardLabel.getString(PTWizardLabel._PROJECT_MSG, tab);
			setErrorMessage(msg);
			return false;
		}
		return true;
	} 
	
}
