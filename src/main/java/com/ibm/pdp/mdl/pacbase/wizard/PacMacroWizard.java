/*
 * Builds a new Pacbase macro from a PacMacroWizardPage, whose _calledLibrary field holds the
 * library the user picked, or null. performFinish loads that library and checks that it is a
 * PacLibrary resolved on the project's paths. If the library is absent or unresolved, the user
 * must confirm before creation continues. createRadicalObject loads the same library again and
 * sets it as the macro's generation parameter, so a macro created without a library has none.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacMacroWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This java class is a wizard to create a Pacbase macro, based on
 * the PTRadicalEntityWizard class
 * 
 */
public class PacMacroWizard extends PTRadicalEntityWizard {
	
	public static final String copyright = 
		"Licensed Materials - Property of Acme Software\n" +
		"5725-H03\n" +
		"(C) Copyright Acme Software 2010, 2011.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
		
	/**
	 * Constructor
	 */
	public PacMacroWizard() {
		super();
		String text = PacbaseLabel.getString(PacbaseLabel._PAC_MACRO_TYPE);
		String windowsTitle = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[]{text});
		setWindowTitle(windowsTitle);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPages() {
		// Stored in the inherited _entityPage, which both overrides below cast to
		// PacMacroWizardPage.
		_entityPage = new PacMacroWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EClass getEClass() {
		return (EClass)PacbasePackage.eINSTANCE.getEClassifier(PacMacro.class.getSimpleName());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity result = super.createRadicalObject();
		String classifierName = getEClass().getName().toLowerCase();
		// The name is normalized with the lowercased class name ("pacmacro") as the classifier.
		result.setName(getWizardFacet().normalize(classifierName, result.getName()));
		
		PacMacroWizardPage wizardPage = (PacMacroWizardPage) _entityPage;
		if (result instanceof PacMacro) {
			PacMacro macro = (PacMacro) result;
			
			// With no library chosen, the macro is returned without a generation parameter.
			if (wizardPage._calledLibrary != null) {
				Document doc = wizardPage._calledLibrary.getDocument();
				// The library is loaded from its document and linked to the macro as its
				// generation parameter.
				PacLibrary library = (PacLibrary) PTResourceManager.loadResource(doc);
				macro.setGenerationParameter(library);
			}
		}
		
		return result;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean performFinish() {
		
		// Check the called library
		PacMacroWizardPage wizardPage = (PacMacroWizardPage) _entityPage;
		String entityName = PacbaseLabel.getString(PacbaseLabel._PAC_MACRO_TYPE);
		String warningLabel = null; // provide a label to warn the user (ask yes/no before)
		// Three cases set a warning: no library chosen, a loaded resource that is not a
		// PacLibrary, or a library that is not resolved on the project's paths. Only a resolved
		// PacLibrary leaves the label null.
		if (wizardPage._calledLibrary != null) {
			Document doc = wizardPage._calledLibrary.getDocument();
			RadicalEntity libraryObject = PTResourceManager.loadResource(doc);
			if (libraryObject instanceof PacLibrary) {
				// check that the library is resolved
				List paths = PTNature.getPaths(wizardPage._cbbProjectName.getText());
				if (! libraryObject.isResolved(paths)) {
					// The warning names the library by its proxy name.
					warningLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, new String[]{libraryObject.getProxyName()});
				}
			}
			else {
				warningLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
			}
		}
		else {
			warningLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
		}
		
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[]{entityName});		
		// Ask confirmation if there is something to say !
		if ((warningLabel == null) || (MessageDialog.openQuestion(getShell(), title, warningLabel))) {
			return super.performFinish();
		}
		// A No answer keeps the wizard open so the user can pick another library.
		return false;
	}
}
