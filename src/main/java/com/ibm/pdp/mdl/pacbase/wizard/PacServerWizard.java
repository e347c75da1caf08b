/*
 * Builds a new PacServer in the "pacbase" facet from the selections on a PacServerWizardPage.
 * performFinish first checks the chosen library and, in header mode, the called server. When
 * either is missing or unresolved it asks the user whether to create anyway, and a "no" cancels
 * the finish. createRadicalObject then uses the library either as a direct generation parameter
 * (library call, optionally under a parent dialog) or inside a library-substitution generation
 * header. In header mode that same header can also carry the called server. Finally the server is
 * registered with GeneratedTargetManager.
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
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacServerWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Pac Server wizard
 * 
 */
public class PacServerWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 * 
	 */
	public PacServerWizard() {
		String pacServer = PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE);
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { pacServer }));
	}

	@Override
	public void addPages() {
		_entityPage = new PacServerWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	@Override
	public PTFacet getWizardFacet() {
		PTFacet facet = PTModelManager.getFacet("pacbase");
		return facet;
	}

	@Override
	public EClass getEClass() {
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacServer.class.getSimpleName());
	}

	@Override
	public boolean performFinish() {
		PacServerWizardPage page = (PacServerWizardPage) _entityPage;
		// The library check runs on every finish, even when no library was picked; a null library
		// produces the missing-library question.
		if (!checkRadicalEntityPresence(page._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class)) {
			return false;
		}
		// The called server is validated only in header mode and only when one was picked; in
		// library-call mode it is ignored here and in createRadicalObject.
		if (page._useAsGenerationHeader.getSelection() && (page._calledRadicalEntity != null)) {
			if (!checkRadicalEntityPresence(page._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_SERVER, PacbaseWizardLabel._MISSING_SERVER, PacServer.class)) {
				return false;
			}
		}
		return super.performFinish();
	}

	/**
	 * creates the corresponding Radical Object.
	 * 
	 * @return the Radical Object.
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		PacServer server = (PacServer) super.createRadicalObject();
		String entityId = getEClass().getName().toLowerCase();
		// The typed name is normalized by the facet with entity id "pacserver".
		server.setName(getWizardFacet().normalize(entityId, server.getName()));
		// Header
		PacLibrarySubstitutionGenerationHeader header = null;
		PacServerWizardPage page = (PacServerWizardPage) _entityPage;
		if (page._calledLibrary != null) {
			Document document = page._calledLibrary.getDocument();
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(document);
			// Library-call mode: the library becomes the server's generation parameter and no
			// header is built in this branch.
			if (!page._useAsGenerationHeader.getSelection()) { // Library call
				server.setGenerationParameter(library);
				// When a parent dialog exists, the server is attached to it. Its COBOL and map
				// types are cleared, its transaction code and external name are blanked, and its
				// skeleton language is taken from the library.
				if (page._parentDialog != null) { // created from Dialog
					server.setDialog(page._parentDialog);
					String label = server.getLabel();
					// An empty label takes the dialog's label, and a label longer than 36
					// characters is cut to its first 36; e.g. a 40-character label keeps
					// characters 0 to 35.
					if (label.length() == 0) {
						server.setLabel(page._parentDialog.getLabel());
					} else if (label.length() > 36) {
						server.setLabel(label.substring(0, 36));
					}
					server.setCobolType(PacCobolTypeValues._NONE_LITERAL);
					server.setMapType(PacMapTypeValues._NONE_LITERAL);
					server.setTransactionCode("");
					server.setProgramExternalName("");
					server.setSkeletonLanguage(library.getSkeletonLanguage());
					PacDialogServerTypeValues dialogType = PacDialogServerTypeValues.get(page._cbbDialogType.getSelectionIndex());
					// The chosen dialog type is stored only when it differs from the parent
					// dialog's type; an equal choice is stored as INHERITED.
					if (dialogType != page._parentDialog.getDialogType()) {
						server.setDialogType(dialogType);
					} else {
						server.setDialogType(PacDialogServerTypeValues._INHERITED_LITERAL);
					}
				}
			} else { // Use as header
				// Header mode: the library goes into a new substitution header. The server's COBOL
				// and map types are copied from the library by literal name, and its dialog type
				// becomes INHERITED.
				PacLibrarySubstitutionGenerationHeader headerForLibrary = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
				headerForLibrary.setGenerationParameter(library);
				header = headerForLibrary;
				// update properties
				server.setCobolType(PacCobolTypeValues.get(library.getCobolType().getName()));
				server.setMapType(PacMapTypeValues.get(library.getMapType().getName()));
				server.setDialogType(PacDialogServerTypeValues._INHERITED_LITERAL);
				server.setSkeletonLanguage(library.getSkeletonLanguage());
			}
		}
		// The called server is loaded from its document; its label fills an empty label, and a
		// label over 36 characters is truncated, as in the dialog case.
		if (page._useAsGenerationHeader.getSelection() && (page._calledRadicalEntity != null)) {
			Document document = page._calledRadicalEntity.getDocument();
			PacServer calledServer = (PacServer) PTResourceManager.loadResource(document);
			String label = server.getLabel();
			if (label.length() == 0) {
				server.setLabel(calledServer.getLabel());
			} else if (label.length() > 36) {
				server.setLabel(label.substring(0, 36));
			}
			// When the library branch already built a header, the called server is added to that
			// same header; otherwise a new header is made holding only the called server.
			if (header == null) {
				PacLibrarySubstitutionGenerationHeader calledServerHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
				header = calledServerHeader;
			}
			PacLibrarySubstitutionGenerationHeader calledServerHeader = header;
			calledServerHeader.setGeneratedRadicalEntity(calledServer);
		}
		// if we have selected a header, let's use it!
		server.setGenerationHeader((PacGenerationHeader) header);
		// Runs after every property above is set on the server.
		GeneratedTargetManager.getInstance().assign(server);
		return server;
	}

	/**
	 * Returns true when the element is valid or the user answers yes. A null element, or one whose
	 * loaded entity is not an instance of clazz, yields missingMessage. An element of the right
	 * type that does not resolve against the project's paths yields unresolvedMessage, filled with
	 * its proxy name.
	 */
	private boolean checkRadicalEntityPresence(PTElement presence, String unresolvedMessage, String missingMessage, Class<?> clazz) {
		PacServerWizardPage page = (PacServerWizardPage) _entityPage;
		String pacServer = PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE);
		String message = null;
		if (presence != null) {
			Document document = presence.getDocument();
			RadicalEntity existingElement = PTResourceManager.loadResource(document);
			if (clazz.isAssignableFrom(existingElement.getClass())) { // same type of element
				// Resolution is checked against the paths of the project currently typed or
				// selected in the page's project combo.
				List<String> paths = PTNature.getPaths(page._cbbProjectName.getText());
				if (!existingElement.isResolved(paths)) {
					message = PacbaseWizardLabel.getString(unresolvedMessage, new String[] { existingElement.getProxyName() });
				}
			} else {
				message = PacbaseWizardLabel.getString(missingMessage);
			}
		} else {
			message = PacbaseWizardLabel.getString(missingMessage);
		}
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, new String[] { pacServer });
		// No message gives true; with a message, the answer to the yes/no question is returned, so
		// only an explicit "no" returns false.
		return !(message != null && !MessageDialog.openQuestion(getShell(), title, message));
	}

	/*
	 * (non Javadoc) For context help management
	 */
	protected String getContextId() {
		// Context help id for this wizard.
		return "com.ibm.pdp.doc.cshelp.Server_Crea";
	}
}
