/*
 * Wizard that creates a folder-view entity in the pacbase facet from one entity page, which
 * supplies the project, a library, an optional parent dialog and folder, and an optional called
 * folder view. performFinish first checks that the chosen library loads as the expected type and
 * resolves on the project's paths. In generation-header mode it does the same for the called
 * folder view, and it asks the user before going on when a check fails. createRadicalObject then
 * builds the entity and wires it to the library, a dialog and a generation header according to the
 * page's choices. Every choice is read straight from the page that addPages stores in _entityPage.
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
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacFolderViewWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This is a wizard to create a new FolderView.
 * 
 */
public class PacFolderViewWizard extends PTRadicalEntityWizard {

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
	public PacFolderViewWizard() {
		super();
		// The translated folder-view type name is the single argument substituted into the generic
		// entity wizard title.
		String[] array = { PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	@Override
	public void addPages() {

		// _entityPage is the base-class field that performFinish, createRadicalObject and
		// checkRadicalEntityPresence cast back to PacFolderViewWizardPage, so they rely on this
		// page type being stored here.
		_entityPage = new PacFolderViewWizardPage("entityPage_ID"); //$NON-NLS-1$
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
		// The model class is looked up by the Java interface's simple name, so this depends on the
		// EClass being named exactly like PacFolderView; createRadicalObject lower-cases that name
		// as the type key for normalize.
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacFolderView.class.getSimpleName());
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		PacFolderViewWizardPage folderPage = (PacFolderViewWizardPage) _entityPage;
		// The library check runs even when no library was chosen: a null library produces the
		// missing-library question, and answering No keeps the wizard open by returning false.
		if (!checkRadicalEntityPresence(folderPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY,
				PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class)) {
			return false;
		}
		// The called folder view is checked only in generation-header mode and only if one was
		// picked; otherwise it is not looked at here.
		if (folderPage._useAsGenerationHeader.getSelection() && folderPage._calledRadicalEntity != null) {
			if (!checkRadicalEntityPresence(folderPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_FOLDER_VIEW,
					PacbaseWizardLabel._MISSING_FOLDER_VIEW, PacFolderView.class)) {
				return false;
			}
		}
		return super.performFinish();
	}

	/**
	 * In header mode the dialog comes from the called folder view rather than from the page's
	 * parent dialog, and the label rule is applied in whichever block runs.
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		PacFolderView folderView                           = (PacFolderView) super.createRadicalObject();
		String typeName                                    = getEClass().getName().toLowerCase();
		folderView.setName(getWizardFacet().normalize(typeName, folderView.getName()));
		PacLibrarySubstitutionGenerationHeader pacLibHeader = null;
	
		PacFolderViewWizardPage folderPage = (PacFolderViewWizardPage) _entityPage;
		
		// Library
		if (folderPage._calledLibrary != null) {
			Document document = folderPage._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(document);
			// Outside generation-header mode the library becomes the entity's own generation
			// parameter; in that mode it goes into a new substitution header instead.
			if (folderPage._useAsGenerationHeader.getSelection() == false) {
				
				folderView.setGenerationParameter(library);
				
				if (folderPage._parentDialog != null) {
					folderView.setPacDialogFolderView(folderPage._parentDialog);
					// An empty label is filled from the parent dialog, and one longer than 36
					// characters is cut to its first 36, e.g. a 40-character label keeps
					// characters 0 to 35.
					String label = folderView.getLabel();
					if (label.length() == 0) {
						folderView.setLabel(folderPage._parentDialog.getLabel());
					} else if (label.length() > 36) {
						folderView.setLabel(label.substring(0, 36));
					}
					// The folder is applied only under a parent dialog; without one
					// _selectedFolder is not used.
					if (folderPage._selectedFolder != null) {
						folderView.setFolder(folderPage._selectedFolder);
					}
				}
			} else {
				pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
				pacLibHeader.setGenerationParameter(library);
			}
		}

		// Called folderView
		if (folderPage._useAsGenerationHeader.getSelection() && folderPage._calledRadicalEntity != null) {
			Document document = folderPage._calledRadicalEntity.getDocument();
			PacFolderView  calledFolder = (PacFolderView) PTResourceManager.loadResource(document);
			// Same 36-character rule as above, but an empty label is taken from the called folder
			// view.
			String label = folderView.getLabel();
			if (label.length() == 0) {
				folderView.setLabel(calledFolder.getLabel());
			} else if (label.length() > 36) {
				folderView.setLabel(label.substring(0, 36));
			}
			// Reuses the header built in the library block when a library was chosen, so a single
			// header carries both the library and the called folder view.
			if (pacLibHeader == null) {
				pacLibHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
			}
			pacLibHeader.setGeneratedRadicalEntity(calledFolder);
		}
		
		PacDialogFolderView parentDialog = folderPage._parentDialog;
		// The instanceof test acts as a null check: it holds whenever either block above built a
		// header, and then the dialog of the header's generated folder view replaces the page's
		// parent dialog.
		if (pacLibHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			PacFolderView parentFolder = (PacFolderView) pacLibHeader.getGeneratedRadicalEntity();
			parentDialog = parentFolder.getPacDialogFolderView();
			folderView.setPacDialogFolderView(parentDialog);
		}

		// Outside header mode pacLibHeader is still null here, so null is passed as the generation
		// header.
		folderView.setGenerationHeader((PacGenerationHeader) pacLibHeader);
		// Target assignment comes last, after name, library, dialog and header are all set on the
		// entity.
		GeneratedTargetManager.getInstance().assign(folderView);
		return folderView;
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
		// Resolution is tested against the paths of the project named in the page's project combo.
		PacFolderViewWizardPage programPage = (PacFolderViewWizardPage) _entityPage;
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE);
		String message = null;
		if (radicalEntity != null) {
			Document document = radicalEntity.getDocument();
			RadicalEntity radicalObject = PTResourceManager.loadResource(document);
			// A loaded object of another type is treated like a missing one; one of the right type
			// raises a message only when it does not resolve on those paths, naming its proxy.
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
		// With no message there is nothing to confirm and true is returned without a dialog;
		// otherwise a Yes/No question decides, and No returns false.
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
		return "com.ibm.pdp.doc.cshelp.FolderView_Crea"; //$NON-NLS-1$
	}
}
