/*
 * Wizard that creates a Pacbase error label entity from its single page. On finish, the
 * generation-header option decides what is checked: the library when the option is off, and the
 * called error label when it is on and one is chosen. With the option on, the library is then
 * checked again. createRadicalObject normalizes the name and takes the generation parameter and
 * language from a library that loads as a PacLibrary. It may wrap that library or a parent error
 * label in a substitution header, then fills in defaults for label and external name, links the
 * optional data unit, dialog and dialog server, and sets the generation type. Every method reads
 * the page through _entityPage, which addPages sets.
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
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacErrorLabelWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * MessageErreur wizard.
 */
public class PacErrorLabelWizard extends PTRadicalEntityWizard {

	/**
	 * copyright.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" + "(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public PacErrorLabelWizard() {
		super();
		// The error label type label is put into the generic entity-wizard title pattern.
		String[] array = { PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE) };
		this.setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

	public void addPages() {
		// Other methods cast _entityPage to PacErrorLabelWizardPage, so addPages must have run
		// first.
		_entityPage = new PacErrorLabelWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	@Override
	public boolean performFinish() {
		PacErrorLabelWizardPage pacErrorLabelPage = (PacErrorLabelWizardPage) _entityPage;
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE);
		String message = null;
		// Option off: a missing, wrong-class or unresolved library triggers a question here, and
		// "no" aborts.
		if (!pacErrorLabelPage._useAsGenerationHeader.getSelection()) {
			if (!checkRadicalEntityPresence(pacErrorLabelPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
					PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class))
				return false;
		}
		// Option on: the called error label is checked only if one was chosen.
		if (pacErrorLabelPage._useAsGenerationHeader.getSelection()
				&& (pacErrorLabelPage._calledRadicalEntity != null)) {
			if (!checkRadicalEntityPresence(pacErrorLabelPage._calledRadicalEntity,
					PacbaseWizardLabel._UNRESOLVED_ERRORMESSAGE, PacbaseWizardLabel._MISSING_ERRORMESSAGE,
					PacErrorLabel.class)) {
				return false;
			}
		}
		// The library is examined again whatever the option, but the question below is asked only
		// with the option selected, so with no library the user must still confirm the missing library.
		if (pacErrorLabelPage._calledLibrary != null) {
			Document metaDocument = pacErrorLabelPage._calledLibrary.getDocument();
			RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
			if (radicalObject instanceof PacLibrary) {
				// The project's search paths are used to resolve the library.
				List paths = PTNature.getPaths(pacErrorLabelPage._cbbProjectName.getText());
				if (!radicalObject.isResolved(paths)) {
					String[] array = { radicalObject.getProxyName() };
					message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, array);
				}
			} else {
				message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
			}
		} else {
			message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
		}
		String[] array = { type };
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		// For example, with the option on and no library, the missing-library question appears,
		// and "no" keeps the wizard open.
		if (message != null && pacErrorLabelPage._useAsGenerationHeader.getSelection()) {
			if (!MessageDialog.openQuestion(getShell(), title, message)) {
				return false;
			}
		}
		return super.performFinish();
	}

	@Override
	protected RadicalEntity createRadicalObject() {
		PacErrorLabel errorLabel = (PacErrorLabel) super.createRadicalObject();
		// For example "PacErrorLabel" becomes "pacerrorlabel", the key used for both the name and
		// the external name.
		String type = this.getEClass().getName().toLowerCase();
		errorLabel.setName(getWizardFacet().normalize(type, errorLabel.getName()));

		// treatment of the element used as Generation header
		PacLibrarySubstitutionGenerationHeader header = null;
		PacErrorLabelWizardPage pacerrorlabelPage = (PacErrorLabelWizardPage) _entityPage;

		// A library that does not load as a PacLibrary is ignored, so no generation parameter,
		// language or library header is set.
		if (pacerrorlabelPage._calledLibrary != null && PTResourceManager.loadResource(pacerrorlabelPage._calledLibrary.getDocument()) instanceof PacLibrary) {
			Document metaDocument = pacerrorlabelPage._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(metaDocument);
			// Library used as Generation header
			if (!pacerrorlabelPage._useAsGenerationHeader.getSelection()) {
				errorLabel.setGenerationParameter(library);
				errorLabel.setGeneratedLanguage(library.getSkeletonLanguage());
			} else {
				PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE
						.createPacLibrarySubstitutionGenerationHeader();
				pacLibHeader.setGenerationParameter(library);
				header = pacLibHeader;

				errorLabel.setGenerationParameter(library);
				errorLabel.setGeneratedLanguage(library.getSkeletonLanguage());
			}
		}

		if (pacerrorlabelPage._useAsGenerationHeader.getSelection()
				&& pacerrorlabelPage._calledRadicalEntity != null) {
			Document metaDocument = pacerrorlabelPage._calledRadicalEntity.getDocument();
			PacErrorLabel parentEL = (PacErrorLabel) PTResourceManager.loadResource(metaDocument);
			// With no usable library, the header is created here and carries only the parent error
			// label.
			if (header == null) {
				PacLibrarySubstitutionGenerationHeader pacLibHeader = PacbaseFactory.eINSTANCE
						.createPacLibrarySubstitutionGenerationHeader();
				header = pacLibHeader;
			}
			PacLibrarySubstitutionGenerationHeader pacLibHeader = header;
			pacLibHeader.setGeneratedRadicalEntity(parentEL);

			// This runs before the name fallback below, so the parent's label wins over the entity
			// name.
			if (errorLabel.getLabel().length() == 0) {
				errorLabel.setLabel(parentEL.getLabel());
			}

			errorLabel.setGenerationHeader((PacGenerationHeader) header);
		} else {
			// The header is null here when the option is off or when no parent is chosen and no
			// usable library was found.
			errorLabel.setGenerationHeader((PacGenerationHeader) header);
		}

		String label = errorLabel.getLabel();
		// An empty label falls back to the name, and no length limit is applied.
		if (label.length() == 0) {
			label = errorLabel.getName();
			errorLabel.setLabel(label);
		}

		// An empty external name is filled with the normalized name.
		if (errorLabel.getExternalName().length() == 0) {
			errorLabel.setExternalName(getWizardFacet().normalize(type, errorLabel.getName()));
		}

		// Each optional link is set only when the page selected it; otherwise the field is left as
		// created.
		if (pacerrorlabelPage._selectedDataUnit != null) {
			errorLabel.setDataStructure(pacerrorlabelPage._selectedDataUnit);
		}

		if (pacerrorlabelPage._selectedDialog != null) {
			errorLabel.setPacDialog(pacerrorlabelPage._selectedDialog);
		}

		if (pacerrorlabelPage._selectedDialogServer != null) {
			errorLabel.setPacDialogServer(pacerrorlabelPage._selectedDialogServer);
		}

		// The combo's selection index is used directly as the generation type value, so the combo
		// order has to follow those values.
		PacErrorLabelGenerationTypeValues generationType = PacErrorLabelGenerationTypeValues
				.get(pacerrorlabelPage._cbbErrorLabelType.getSelectionIndex());
		errorLabel.setGenerationType(generationType);

		return errorLabel;
	}

	/**
	 * checks if the referenced radical entity is ok.
	 * 
	 * @param element
	 *            radical entity element
	 * @param unresolvedEntity
	 *            unresolved entity message
	 * @param missingEntity
	 *            missing entity message
	 * @param entityClass
	 *            entity class
	 * @return boolean
	 */
	private boolean checkRadicalEntityPresence(PTElement element, String unresolvedEntity, String missingEntity,
			Class<?> entityClass) {
		PacErrorLabelWizardPage erroLabelPage = (PacErrorLabelWizardPage) _entityPage;
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE);
		String message = null;
		// The message stays null only when the element loads as entityClass and resolves against
		// the project's paths.
		if (element != null) {
			Document metaDocument = element.getDocument();
			RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
			if (entityClass.isAssignableFrom(radicalObject.getClass())) {
				List<String> paths = PTNature.getPaths(erroLabelPage._cbbProjectName.getText());
				if (!radicalObject.isResolved(paths)) {
					String[] array = { radicalObject.getProxyName() };
					message = PacbaseWizardLabel.getString(unresolvedEntity, array);
				}
			} else {
				// An element of the wrong class is reported the same way as a missing one.
				message = PacbaseWizardLabel.getString(missingEntity);
			}
		} else {
			message = PacbaseWizardLabel.getString(missingEntity);
		}
		String[] array = { type };
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		if (message != null) {
			// Answering no returns false, which keeps the wizard open.
			if (!MessageDialog.openQuestion(getShell(), title, message)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public PTFacet getWizardFacet() {
		// This facet normalizes both the name and the external name in createRadicalObject.
		return PTModelManager.getFacet("pacbase");
	}

	@Override
	public EClass getEClass() {
		// The EClass is looked up by simple class name, and its lowercased name is the normalize
		// key.
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacErrorLabel.class.getSimpleName());
	}
}
