/*
 * Wizard that creates a folder entity in the pacbase facet from one entity page, which gives the
 * project, a library, an optional parent dialog and an optional called folder. performFinish
 * confirms that the library, and in generation-header mode the called folder, load as the expected
 * types and resolve on the project's paths, asking the user when they do not, before handing over
 * to the base wizard. createRadicalObject fills the new folder. Outside header mode the library is
 * its generation parameter, and a parent dialog sets its label and resets its COBOL, map, lock and
 * pagination settings. In header mode a substitution header holds the library and the called
 * folder, and the folder copies settings from the library and its dialog from the called folder.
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
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLockOptionValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPaginationModeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacFolderWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This is a wizard to create a new Folder.
 * 
 */
public class PacFolderWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2016.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/*************************************************************************************************************
	 *                                                                                                       METHODS *
	 * ----------------------------------------------------------------------------------------------------------*/

	/**
	 * Constructor. 
	 */
	public PacFolderWizard() {
		super();
		// The translated folder type name fills the single placeholder of the generic entity
		// wizard title.
		String[] array = { PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	@Override
	public void addPages() {

		// Every later cast of _entityPage to PacFolderWizardPage depends on this being the stored
		// page.
		_entityPage = new PacFolderWizardPage("entityPage_ID"); //$NON-NLS-1$
		addPage(_entityPage);
	}

	/**
	 * Get the wizard facet.
	 * @return the wizard facet
	 */
	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
	}

	/**
	 * Get the EClass of the element created by this wizard.
	 * @return the EClass of the element created by the wizard
	 */
	@Override
	public EClass getEClass() {
		// The EClass is found by the simple name of PacFolder, so the model class must carry that
		// exact name; its lower-cased form later serves as the type key for name normalization.
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacFolder.class.getSimpleName());
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		PacFolderWizardPage folderPage = (PacFolderWizardPage) _entityPage;
		// A null library still reaches the check and triggers the missing-library question; a No
		// answer returns false and leaves the wizard open.
		if (!checkRadicalEntityPresence(folderPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
				PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class)) {
			return false;
		}
		// The called folder is validated only when header mode is selected and a folder was
		// actually picked.
		if (folderPage._useAsGenerationHeader.getSelection() && folderPage._calledRadicalEntity != null) {
			if (!checkRadicalEntityPresence(folderPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_FOLDER,
					PacbaseWizardLabel._MISSING_FOLDER, PacFolder.class)) {
				return false;
			}
		}
		return super.performFinish();
	}

	/**
	 * Builds the folder in three steps that read the same page fields: library settings, then the
	 * called folder in header mode, then the dialog taken from the header's folder, which replaces
	 * the page's parent dialog.
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		PacFolder folder = (PacFolder) super.createRadicalObject();
		String typeName = getEClass().getName().toLowerCase();
		// The name entered on the page is normalized by the pacbase facet under the lower-cased
		// EClass name.
		folder.setName(getWizardFacet().normalize(typeName, folder.getName()));
		PacLibrarySubstitutionGenerationHeader pacLibHeader = null;
	
		PacFolderWizardPage folderPage = (PacFolderWizardPage) _entityPage;
		
		// Library
		if (folderPage._calledLibrary != null) {
			Document document = folderPage._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(document);
			// Without header mode the library is attached directly to the folder; with it the
			// library is placed in a new substitution header.
			if (folderPage._useAsGenerationHeader.getSelection() == false) {
				folder.setGenerationParameter(library);
				if (folderPage._parentDialog != null) {
					folder.setPacDialogFolder(folderPage._parentDialog);
					// An empty label takes the parent dialog's label; one over 36 characters is
					// truncated, e.g. 50 characters become the first 36.
					String label = folder.getLabel();
					if (label.length() == 0) {
						folder.setLabel(folderPage._parentDialog.getLabel());
					} else if (label.length() > 36) {
						folder.setLabel(label.substring(0, 36));
					}
					// Under a parent dialog the COBOL type, map type, lock option and pagination
					// mode are all set to their NONE literals and the external name is emptied,
					// while the skeleton language still comes from the library.
					folder.setCobolType(PacCobolTypeValues._NONE_LITERAL);
					folder.setMapType(PacMapTypeValues._NONE_LITERAL);
					folder.setLockOption(PacLockOptionValues._NONE_LITERAL);
					folder.setPaginationMode(PacPaginationModeValues._NONE_LITERAL);
					folder.setExternalName("");
					folder.setSkeletonLanguage(library.getSkeletonLanguage());
				}
			} else {
				pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
				pacLibHeader.setGenerationParameter(library);
				// The library's COBOL and map types are converted by name into the folder's enum
				// values, and its skeleton language is copied; lock option and pagination mode are
				// not set in this branch.
				folder.setCobolType(PacCobolTypeValues.get(library.getCobolType().getName()));
				folder.setMapType(PacMapTypeValues.get(library.getMapType().getName()));
				folder.setSkeletonLanguage(library.getSkeletonLanguage());
			}
		}

		// Called folder
		if (folderPage._useAsGenerationHeader.getSelection() && folderPage._calledRadicalEntity != null) {
			Document document = folderPage._calledRadicalEntity.getDocument();
			PacFolder  calledFolder = (PacFolder) PTResourceManager.loadResource(document);
			// Same 36-character label rule, with an empty label taken from the called folder
			// instead of a dialog.
			String label = folder.getLabel();
			if (label.length() == 0) {
				folder.setLabel(calledFolder.getLabel());
			} else if (label.length() > 36) {
				folder.setLabel(label.substring(0, 36));
			}
			// When a library was chosen the header from the library block is reused, so one header
			// holds both the library and the called folder.
			if (pacLibHeader == null) {
				pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
			}
			pacLibHeader.setGeneratedRadicalEntity(calledFolder);
		}
		
		PacDialogFolder parentDialog = folderPage._parentDialog;
		// The instanceof test is true only when a header was created above; the dialog is then
		// read from the header's generated folder and set on the new folder.
		if (pacLibHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			PacFolder parentFolder = (PacFolder) pacLibHeader.getGeneratedRadicalEntity();
			parentDialog = parentFolder.getPacDialogFolder();
			folder.setPacDialogFolder(parentDialog);
		}

		// Outside header mode no header was built, so null is stored as the generation header.
		folder.setGenerationHeader((PacGenerationHeader) pacLibHeader);
		// Target assignment runs only after name, settings, dialog and header are set on the
		// folder.
		GeneratedTargetManager.getInstance().assign(folder);
		return folder;
	}
	
	/**
	 * Check Radical Entity Presence
	 * @param radicalEntity  the radical entity
	 * @param unresolved the unresolved message
	 * @param missing the missing message
	 * @param eClass    the expected class of the entity
	 * @return true if the element is of the expected class and resolved, or if the user confirms the creation
	 */
	private boolean checkRadicalEntityPresence(PTElement radicalEntity, String unresolved,
			String missing, Class<?> eClass) {
		// The project combo's text selects which project's paths are used to resolve the entity.
		PacFolderWizardPage programPage = (PacFolderWizardPage) _entityPage;
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE);
		String message = null;
		
		if (radicalEntity != null) {
			Document document = radicalEntity.getDocument();
			RadicalEntity radicalObject = PTResourceManager.loadResource(document);
			// An object of an unexpected type gets the missing message; an object of the expected
			// type gets the unresolved message, with its proxy name, only when it fails to
			// resolve.
			if (eClass.isAssignableFrom(radicalObject.getClass())) {
				List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
				if (!radicalObject.isResolved(paths)) {
					message = PacbaseWizardLabel.getString(unresolved, new String[] { radicalObject.getProxyName() });
				}
			} else {
				message = PacbaseWizardLabel.getString(missing);
			}
		} else {
			message = PacbaseWizardLabel.getString(missing);
		}
		
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[] { type });
		
		// A null message means the entity is present and resolved, so no dialog is shown;
		// otherwise the user's Yes/No answer becomes the result.
		if (message != null) {
			if (!MessageDialog.openQuestion(getShell(), title, message)) {
				return false;
			}
		}
		
		return true;
	}

	/*************************************************************************************************************
	 *                                                                                           CONTEXTUAL HELP *
	 * ----------------------------------------------------------------------------------------------------------*/
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Folder_Crea"; //$NON-NLS-1$
	}
}
