/*
 * Wizard that creates a Pacbase dialog entity from the choices on its single page. On finish it
 * checks the chosen library and, when the generation-header option is ticked and a dialog is
 * chosen, that dialog too. Each check that fails asks the user whether to continue, and a "no"
 * keeps the wizard open. createRadicalObject then normalizes the name and copies COBOL type, map
 * type and skeleton language from the library, either directly or through a substitution
 * generation header. A chosen parent dialog then overrides these values. Every method reads the
 * page through _entityPage, which addPages sets.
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
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacDialogWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Pac Dialog wizard.
 */
public class PacDialogWizard extends PTRadicalEntityWizard {
	
	/**
   * copyright.
   */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public PacDialogWizard() {
		super();
		// The dialog type label is put into the generic entity-wizard title pattern.
		String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_TYPE)};
		this.setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}
	
	public void addPages() {
		// Other methods cast _entityPage back to PacDialogWizardPage, so they rely on this page
		// having been added.
		_entityPage = new PacDialogWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	@Override
	public PTFacet getWizardFacet() {
		// This facet normalizes the new entity's name in createRadicalObject.
		return PTModelManager.getFacet("pacbase");
	}
	
	@Override
	public EClass getEClass() {
		// The EClass is found by simple class name, so its name is "PacDialog", and lowercased it
		// gives the normalize key "pacdialog".
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacDialog.class.getSimpleName());
	}
	
	@Override
	public boolean performFinish() {
		PacDialogWizardPage dialogPage = (PacDialogWizardPage) _entityPage;
		// The library check always runs: a null library counts as missing and still raises the
		// confirmation question.
		if (!checkRadicalEntityPresence(dialogPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
		    PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class))
			return false;
		// With the option ticked but no dialog chosen, no question is asked about the dialog.
		if (dialogPage._useAsGenerationHeader.getSelection() && (dialogPage._calledRadicalEntity != null)
		    && !checkRadicalEntityPresence(dialogPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_DIALOG,
		        PacbaseWizardLabel._MISSING_DIALOG, PacDialog.class))
			return false;
		return super.performFinish();
	}
	
	@Override
	protected RadicalEntity createRadicalObject() {
		PacDialog dialog = (PacDialog) super.createRadicalObject();
		// For example "PacDialog" becomes "pacdialog", which the facet uses when normalizing the
		// entered name.
		String type = this.getEClass().getName().toLowerCase();
		dialog.setName(getWizardFacet().normalize(type, dialog.getName()));
		
		// treatment of the element used as Generation Properties
		PacLibrarySubstitutionGenerationHeader header = null;
		PacDialogWizardPage dialogPage = (PacDialogWizardPage) _entityPage;
		
		if (dialogPage._calledLibrary != null) {
			Document metaDocument = dialogPage._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(metaDocument);
			// Library used as Generation Properties
			if (!dialogPage._useAsGenerationHeader.getSelection()) {
				dialog.setGenerationParameter(library);
				String label = dialog.getLabel();
				// An empty label falls back to the entity name.
				if (label.length() == 0) {
					label = dialog.getName();
					dialog.setLabel(label);
				}
				
				// Labels are cut to 36 characters; a 40-character label keeps its first 36.
				if (label.length() > 36) {
					dialog.setLabel(label.substring(0, 36));
				}
				dialog.setCobolType(PacTransformationCobolType
				    .getCorrespondingCobolType(library.getCobolType().getLiteral()));
				// map type N when the corresponding Cobol type is N
				if (PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral())
				    .equals(PacCobolTypeValues._N_LITERAL)) {
					dialog.setMapType(PacMapTypeValues._N_LITERAL);
				}
				else {
					dialog.setMapType(library.getMapType());
				}
				// The combo's selection index is used directly as the dialog type value, so the
				// combo order has to follow those values.
				dialog.setDialogType(PacDialogTypeValues.get(dialogPage._cbbDialogType.getSelectionIndex()));
				dialog.setSkeletonLanguage(library.getSkeletonLanguage());
			}
			else {
				// PacDialog generation headers creation
				PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE
				    .createPacLibrarySubstitutionGenerationHeader();
				pacLibHeader.setGenerationParameter(library);
				header = pacLibHeader;
				
				dialog.setCobolType(PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType()
				    .getLiteral()));
				// map type N when the corresponding Cobol type is N
				if (PacTransformationCobolType.getCorrespondingCobolType(library.getCobolType().getLiteral())
				    .equals(PacCobolTypeValues._N_LITERAL)) {
					dialog.setMapType(PacMapTypeValues._N_LITERAL);
				}
				else {
					dialog.setMapType(library.getMapType());
				}
				
				dialog.setSkeletonLanguage(library.getSkeletonLanguage());
				
			}
		}
		
		PacDialog parentScreen;
		// A parent dialog overrides the COBOL type, map type and dialog type set from the library
		// above.
		if (dialogPage._useAsGenerationHeader.getSelection() && (dialogPage._calledRadicalEntity != null)) {
			Document metaDocument = dialogPage._calledRadicalEntity.getDocument();
			parentScreen = (PacDialog) PTResourceManager.loadResource(metaDocument);
			String label = dialog.getLabel();
			// An empty label takes the parent's label unchanged, with no 36-character cut; only a
			// label the user entered is truncated.
			if (label.length() == 0) {
				dialog.setLabel(parentScreen.getLabel());
			}
			else {
				if (label.length() > 36) {
					dialog.setLabel(label.substring(0, 36));
				}
			}
			
			// With no library chosen, the header is created here and carries only the parent
			// dialog.
			if (header == null) {
				PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE
				    .createPacLibrarySubstitutionGenerationHeader();
				header = pacLibHeader;
			}
			PacLibrarySubstitutionGenerationHeader pacLibHeader = header;
			pacLibHeader.setGeneratedRadicalEntity(parentScreen);
			dialog.setCobolType(parentScreen.getCobolType());
			dialog.setMapType(parentScreen.getMapType());
			dialog.setDialogType(PacDialogTypeValues.get(parentScreen.getDialogType().getLiteral()));
		}
		// The cast lets the substitution header be stored as the dialog's generation header.
		dialog.setGenerationHeader((PacGenerationHeader) header);
		
		GeneratedTargetManager.getInstance().assign(dialog);
		
		return dialog;
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Dialog_Crea";
	}
	
	/**
	 * checks if the referenced radical entity is ok.
	 * 
	 * @param element radical entity element
	 * @param unresolvedEntity unresolved entity message
	 * @param missingEntity missing entity message
	 * @param entityClass entity class
	 * @return boolean
	 */
	private boolean checkRadicalEntityPresence(PTElement element, String unresolvedEntity, String missingEntity,
	    Class<?> entityClass) {
		PacDialogWizardPage programPage = (PacDialogWizardPage) _entityPage;
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_TYPE);
		String message = null;
		// The message stays null only when the element loads as entityClass and resolves against
		// the project's paths.
		if (element != null) {
			Document metaDocument = element.getDocument();
			RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
			if (entityClass.isAssignableFrom(radicalObject.getClass())) {
				// The search paths come from the project name typed in the page's combo.
				List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
				if (!radicalObject.isResolved(paths)) {
					// An unresolved entity is reported with its proxy name.
					String[] array = {radicalObject.getProxyName()};
					message = PacbaseWizardLabel.getString(unresolvedEntity, array);
				}
			}
			else {
				// An element of the wrong class is reported the same way as a missing one.
				message = PacbaseWizardLabel.getString(missingEntity);
			}
		}
		else {
			message = PacbaseWizardLabel.getString(missingEntity);
		}
		String[] array = {type};
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		if (message != null) {
			// Answering no returns false, which keeps the wizard open.
			if (!MessageDialog.openQuestion(getShell(), title, message)) {
				return false;
			}
		}
		return true;
	}
	
}
