/*
 * Creates a dialog communication monitor. One page gathers the input. performFinish asks for
 * confirmation when the chosen library is missing, of the wrong kind or unresolved.
 * createRadicalObject normalizes the new object's name. When a library is selected, it also sets
 * the library as generation parameter, defaults and trims the label, derives the COBOL type, map
 * type and skeleton language from the library, and applies fixed defaults. Without a library, only
 * the name is normalized.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCommunicationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacErrorMessageSentValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDialogCommunicationMonitorWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Wizard used to create a PacDialogCommunicationMonitor object
 */
public class PacDialogCommunicationMonitorWizard extends PTRadicalEntityWizard {

	/**
	 * Constructor
	 */
	public PacDialogCommunicationMonitorWizard() {
		super();
		
		String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_CM_TYPE) });
		setWindowTitle(title);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTWizard#addPages()
	 */
	public void addPages() {
		_entityPage = new PacDialogCommunicationMonitorWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getWizardFacet()
	 */
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#getEClass()
	 */
	public EClass getEClass() {
		// Looked up in the pacbase package rather than the kernel package, by the simple class
		// name.
		return (EClass)PacbasePackage.eINSTANCE.getEClassifier(PacDialogCommunicationMonitor.class.getSimpleName());
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTWizard#performFinish()
	 */
	public boolean performFinish() {
		
		PacDialogCommunicationMonitorWizardPage dialogCmPage = (PacDialogCommunicationMonitorWizardPage)_entityPage;
		
		// Creation stops here only if the library check found a problem and the user declined.
		if (!checkRadicalEntityPresence(dialogCmPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
																	 PacbaseWizardLabel._MISSING_LIBRARY,
																	 PacLibrary.class))
			return false;
		
		return super.performFinish();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.wizard.PTEntityCreationWizard#createRadicalObject()
	 */
	protected RadicalEntity createRadicalObject() {
		PacDialogCommunicationMonitor newRadicalObject = (PacDialogCommunicationMonitor)super.createRadicalObject();
		String radicalName = getEClass().getName().toLowerCase();
		// Here the entity's own name is normalized, under the key "pacdialogcommunicationmonitor"
		// (the lower-cased EClass name), rather than an alias on an extension.
		newRadicalObject.setName(getWizardFacet().normalize(radicalName, newRadicalObject.getName()));
		
		PacDialogCommunicationMonitorWizardPage dialogPage = (PacDialogCommunicationMonitorWizardPage)_entityPage;
		
		if (dialogPage._calledLibrary != null) {
			
			Document metaDocument = dialogPage._calledLibrary.getDocument();
			PacLibrary library     = (PacLibrary)PTResourceManager.loadResource(metaDocument);
			newRadicalObject.setGenerationParameter(library);
			// The label is handled only inside the library branch; without a library it is left as
			// entered.
			String label = newRadicalObject.getLabel();
			
			// set default label and max 36 characters
			if (label.length()==0)
			{
				label = newRadicalObject.getName();
				newRadicalObject.setLabel(label);
			}
			
			// This check also applies to a label just defaulted from the name: a 40-character name
			// becomes the label and is then cut to its first 36 characters.
			if (label.length() > 36)
			{
				newRadicalObject.setLabel(label.substring(0, 36));
			}
			
			// inherit parameters from library
			newRadicalObject.setCobolType(PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral()));
			// When the mapped COBOL type is _N_LITERAL, the map type is forced to _N_LITERAL;
			// otherwise it is copied from the library.
			if (PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral()).equals(PacCobolTypeValues._N_LITERAL))
			{
				newRadicalObject.setMapType(PacMapTypeValues._N_LITERAL);
			}
			else
			{
				newRadicalObject.setMapType(library.getMapType());
			}
			
			newRadicalObject.setSkeletonLanguage(library.getSkeletonLanguage());
			
			// default values
			newRadicalObject.setErrorMessageSent(PacErrorMessageSentValues._N_LITERAL);
			// These defaults are set only inside the library branch, so a monitor created without
			// a library gets none of them.
			newRadicalObject.setMessageSize(24);
			newRadicalObject.setCommunicationType(PacCommunicationTypeValues._LOCAL_LITERAL);
		}
		return newRadicalObject;
	}
	
	/*
	 * Context help id of this wizard
	 */
	protected String getContextId() {
		// Context help identifier for this wizard.
		return "com.ibm.pdp.doc.cshelp.Com_Monit_Dialog_Crea";
	}
	
	/**
	 * Check a radical entity
	 * 
	 * @param ptElement the model element
	 * @param unresolvedEntity the unresolved entity label
	 * @param missingEntity the missing entity label
	 * @param clazz the caller class
	 * @return <code>true</code> if the input element is ok, <code>false</code> otherwise
	 */
	private boolean checkRadicalEntityPresence(PTElement ptElement, String unresolvedEntity, String missingEntity, Class<?> clazz) {
		PacDialogCommunicationMonitorWizardPage programPage = (PacDialogCommunicationMonitorWizardPage)_entityPage;
		String title = PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_CM_TYPE);
		String message = null;
		if (ptElement != null) {
			Document metaDocument = ptElement.getDocument();
			RadicalEntity radicalObject = (RadicalEntity)PTResourceManager.loadResource(metaDocument);
			// Matches the data structure wizard's check except for the title label; a resource of
			// another class gets the missing-entity message.
			if (!(clazz.isAssignableFrom(radicalObject.getClass()))) {
				message = PacbaseWizardLabel.getString(missingEntity);
			}
			else {
				List paths = PTNature.getPaths(programPage._cbbProjectName.getText());
				if (!radicalObject.isResolved(paths)) {
					String name = radicalObject.getProxyName();
					message = PacbaseWizardLabel.getString(unresolvedEntity, new String[] { name });
				}
			}
		}
		else {
			message = PacbaseWizardLabel.getString(missingEntity);
		}
		String dialogTitle = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[] { title });
		// No message means true at once; otherwise the answer to the confirmation dialog decides.
		if ((message == null) || MessageDialog.openQuestion(getShell(), dialogTitle, message)) {
			return true;
		}
		return false;
	}
}
