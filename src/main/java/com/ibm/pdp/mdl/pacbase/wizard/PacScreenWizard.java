/*
 * Lets the user create a screen entity after checking its library and, optionally, a base screen,
 * then fills in the new screen. performFinish always checks the library, and checks the base
 * screen only when the generation-header checkbox is on and a screen is chosen. Each failed check
 * asks the user whether to continue. createRadicalObject reads the same PacScreenWizardPage
 * fields. It links the screen either directly to the library and parent dialog or through a
 * substitution header carrying the library and base screen. It then sets the dialog type, turns
 * map generation off for some dialog types and passes the screen to GeneratedTargetManager.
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
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacScreenWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

public class PacScreenWizard extends PTRadicalEntityWizard {

	/**
	 * Constructor  
	 */
	public PacScreenWizard() {
		// The localized screen type name fills the generic entity-wizard title pattern.
		String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE)};
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

    /**
     * @see IWizard#addPages
     */
	public void addPages() {
        // Stored in the inherited _entityPage field, which performFinish, createRadicalObject and
        // checkRadicalEntityPresence all cast to PacScreenWizardPage.
        _entityPage = new PacScreenWizardPage("entityPage_ID");
        addPage(_entityPage);
	}

	/**
	 * Find Wizard Facet
	 * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#getWizardFacet()
	 */
	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase");
	}
	
	/**
	 * Find EClass
	 * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#getEClass()
	 */
	@Override
	public EClass getEClass() {
		// Looks up the EClass by the simple name "PacScreen".
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacScreen.class.getSimpleName());
	}
	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 * 
	 */
	public boolean performFinish() {
		// check entity presence
		PacScreenWizardPage screenPage = (PacScreenWizardPage) _entityPage;
		
		// check pac library
		boolean ok = checkRadicalEntityPresence(screenPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class);
		// Unlike the program wizard, the library is checked whether or not the checkbox is on.
		if (ok == false) {
			return false;
		}
		
		// check if generation header is a screen only if field _calledRadicalEntity is activated
		if (screenPage._useAsGenerationHeader.getSelection() == true &&
			screenPage._calledRadicalEntity != null) {
			// check the generation header is a screen
			boolean ok1 = checkRadicalEntityPresence(screenPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_SCREEN, PacbaseWizardLabel._MISSING_SCREEN, PacScreen.class);
			// Only reached when the checkbox is on and a base screen is chosen; it must load as a
			// PacScreen that resolves in the project.
			if (ok1 == false) {
				return false;
			}
		}
		
		// Reached only when each check that ran passed or the user confirmed creation anyway.
		return super.performFinish();
	}
	
	/** 
	 * Create radical object
	 * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#createRadicalObject()
	 */
	protected RadicalEntity createRadicalObject() {
		// The cast relies on the inherited creation building an instance of getEClass(), which is
		// PacScreen here.
		PacScreen screen = (PacScreen) super.createRadicalObject();
		String actualName = getEClass().getName().toLowerCase();
		// The name is normalized for the entity kind "pacscreen".
		screen.setName(getWizardFacet().normalize(actualName, screen.getName()));

		PacLibrarySubstitutionGenerationHeader generationHeader = null;
		// set generation header
		PacScreenWizardPage screenPage = (PacScreenWizardPage) _entityPage;
		if (screenPage._calledLibrary != null) {
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(screenPage._calledLibrary.getDocument());
			// Without a header, the library becomes the screen's direct generation parameter, and
			// the parent dialog, if any, supplies the label and dialog type.
			if (screenPage._useAsGenerationHeader.getSelection() == false) {
				screen.setGenerationParameter(library);
				if (screenPage._parentDialog != null) {
					screen.setDialog(screenPage._parentDialog);
					String label = screen.getLabel();
					// An empty label takes the parent dialog's label. A longer label is cut to 36
					// characters, so a 40-character label keeps its first 36.
					if (label.length() == 0) {
						screen.setLabel(screenPage._parentDialog.getLabel());			
					}
					else {
						if (label.length() > 36) {
							screen.setLabel(label.substring(0, 36));
						}
					}
					// The screen's own display and layout settings are set to NONE, empty or zero,
					// except the skeleton language taken from the library. This leaves those
					// values to come from the parent dialog.
					screen.setCobolType(PacCobolTypeValues._NONE_LITERAL);
					screen.setMapType(PacMapTypeValues._NONE_LITERAL);
					screen.setLabelPresentation(PacLabelPresentationValues._NONE_LITERAL);
					screen.setTransactionCode("");
					screen.setScreenLineNumber(0);
					screen.setScreenColumnNumber(0);
					screen.setTabs(0);
					screen.setInitialCharacter("");
					screen.setHelpCharacterScreen("");
					screen.setHelpCharacterElement("");
					screen.setSkeletonLanguage(library.getSkeletonLanguage());
					screen.setLabelIntensityAtt(PacIntensityAttributeValues._NONE_LITERAL);
					screen.setDisplayIntensityAtt(PacIntensityAttributeValues._NONE_LITERAL);
					screen.setInputIntensityAtt(PacIntensityAttributeValues._NONE_LITERAL);
					screen.setErrMessIntensityAtt(PacIntensityAttributeValues._NONE_LITERAL);
					screen.setErrFieldIntensityAtt(PacIntensityAttributeValues._NONE_LITERAL);
					screen.setLabelPresentationAtt(PacPresentationAttributeValues._NONE_LITERAL);
					screen.setDisplayPresentationAtt(PacPresentationAttributeValues._NONE_LITERAL);
					screen.setInputPresentationAtt(PacPresentationAttributeValues._NONE_LITERAL);
					screen.setErrMessPresentationAtt(PacPresentationAttributeValues._NONE_LITERAL);
					screen.setErrFieldPresentationAtt(PacPresentationAttributeValues._NONE_LITERAL);
					screen.setLabelColorAtt(PacColorAttributeValues._NONE_LITERAL);
					screen.setDisplayColorAtt(PacColorAttributeValues._NONE_LITERAL);
					screen.setInputColorAtt(PacColorAttributeValues._NONE_LITERAL);
					screen.setErrMessColorAtt(PacColorAttributeValues._NONE_LITERAL);
					screen.setErrFieldColorAtt(PacColorAttributeValues._NONE_LITERAL);
					screen.setProgramExternalName("");
					// dialog type
					PacDialogTypeValues dialogType = PacDialogTypeValues.get(screenPage._cbbDialogType.getSelectionIndex());
					// The dialog type chosen in the combo is stored only if it differs from the
					// parent dialog's type. An equal choice is stored as INHERITED, so the screen
					// follows later changes to the dialog.
					if (dialogType != screenPage._parentDialog.getDialogType()) {
						screen.setDialogType(dialogType);
					}
					else {
						screen.setDialogType(PacDialogTypeValues._INHERITED_LITERAL);
					}
				}
			}
			else {
			    // create substitution header, and set values from library
		        PacLibrarySubstitutionGenerationHeader pacGenerationHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
		        // With a header, the library goes on the header rather than the screen. The COBOL
		        // and map types are copied by matching literal name into the screen's enums,
		        // together with the skeleton language.
		        pacGenerationHeader.setGenerationParameter(library);
		        generationHeader = pacGenerationHeader;
		        
				screen.setCobolType(PacCobolTypeValues.get(library.getCobolType().getName()));
				screen.setMapType(PacMapTypeValues.get(library.getMapType().getName()));
				screen.setSkeletonLanguage(library.getSkeletonLanguage());
			}
		}
		
		// set generation header if radical screen defined
		if (screenPage._useAsGenerationHeader.getSelection() == true &&
			screenPage._calledRadicalEntity != null) {
			// The base screen supplies the label only when the user left it empty; otherwise a
			// label over 36 characters is cut to 36.
			PacScreen substituted = (PacScreen) PTResourceManager.loadResource(screenPage._calledRadicalEntity.getDocument());
			String label = screen.getLabel();
			if (label.length() == 0) {
				screen.setLabel(substituted.getLabel());			
			}
			else {
				if (label.length() > 36) {
					screen.setLabel(label.substring(0, 36));
				}
			}
			// A header is created here only when no library was chosen, so one header at most
			// carries both the library and the base screen.
			if (generationHeader == null) {
				// create substitution header
		        PacLibrarySubstitutionGenerationHeader pacGenerationHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
		        generationHeader = pacGenerationHeader;
			}
	        generationHeader.setGeneratedRadicalEntity(substituted);
		}

		// use substituted dialog if substitution header
		PacDialog dialog = screenPage._parentDialog;
		// True whenever either branch above built a header. Its base screen's dialog then replaces
		// the page's parent dialog, and the dialog type is set to INHERITED.
		if (generationHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			PacLibrarySubstitutionGenerationHeader substitutionHeader = generationHeader;
			PacScreen substitutedScreen = (PacScreen) substitutionHeader.getGeneratedRadicalEntity();
			dialog = substitutedScreen.getDialog();
			screen.setDialogType(PacDialogTypeValues._INHERITED_LITERAL);
			screen.setDialog(dialog);
		}
		
		// generation header
        screen.setGenerationHeader((PacGenerationHeader) generationHeader);

		// check dialog type
		PacDialogTypeValues dialogType = screen.getDialogType();
		// The dialog type counts as MC or MW when it is set directly, or when it is INHERITED and
		// the dialog type of the dialog chosen above is MC or MW.
		if (dialogType == PacDialogTypeValues._MC_LITERAL ||
			dialogType == PacDialogTypeValues._MW_LITERAL ||
			(dialogType == PacDialogTypeValues._INHERITED_LITERAL &&
			 (dialog.getDialogType() == PacDialogTypeValues._MC_LITERAL ||
			  dialog.getDialogType() == PacDialogTypeValues._MW_LITERAL))) {
			// Screens of those dialog types are set not to generate with a map; every other screen
			// keeps the value it already had.
			screen.setGenerateWithMap(false);
		}

		// specific target initializing
		GeneratedTargetManager.getInstance().assign(screen);

		// Returned after the target manager has seen the fully set-up screen.
		return screen;
	}
	
	/**
	 * Check if radical entity presence is ok
	 */
	private boolean checkRadicalEntityPresence(PTElement called, String unresolved_label, String missing_label, Class<?> cl) {
		PacScreenWizardPage programPage = (PacScreenWizardPage) _entityPage;
		String entity_label = PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE);

		String message = null;
		if (called != null) {
			// check if radical entity is of the expected type
			RadicalEntity radical = (RadicalEntity) PTResourceManager.loadResource(called.getDocument());
			if (cl.isAssignableFrom(radical.getClass())) {
				// Resolution uses the path list of the project named in the page's project combo.
				List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
				if (radical.isResolved(paths) == false) {
					String proxyName = radical.getProxyName();
					String[] array = {proxyName};
					message = PacbaseWizardLabel.getString(unresolved_label, array);
				}
			}
			else {
				message = PacbaseWizardLabel.getString(missing_label);
			}
		}
		else {
			message = PacbaseWizardLabel.getString(missing_label);
		}
		
		String[] array = {entity_label};
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		// With no message there is no dialog and the result is true; answering no returns false
		// and stops performFinish.
		if (message != null && MessageDialog.openQuestion(getShell(), title, message) == false) {
			return false;
		}
		return true;
	}
	
}
