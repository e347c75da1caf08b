/*
 * Lets the user create a program entity after checking the chosen library or base program, then
 * fills in the new program's fields. performFinish runs the library check when the
 * generation-header checkbox on PacProgramWizardPage is off, and the base-program check when it is
 * on and a program is chosen. Each check can be overridden by answering yes in a confirmation
 * dialog. createRadicalObject then reads the same page fields to link the program to its library,
 * optionally through a substitution generation header. Last, it fixes the label to at most 36
 * characters and hands the program to GeneratedTargetManager.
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
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacProgramWizardPage;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

public class PacProgramWizard extends PTRadicalEntityWizard {

	/**
	 * Constructor 
	 */
	public PacProgramWizard() {
		// The localized program type name is put into the generic entity-wizard title pattern, so
		// the window title names the kind of entity being created.
		String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_PROGRAM_TYPE)};
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

    /**
     * @see IWizard#addPages 
     */
	public void addPages() {
        // The page goes into the inherited _entityPage field; every other method casts that field
        // back to PacProgramWizardPage, so the page type created here must stay in step with those
        // casts.
        _entityPage = new PacProgramWizardPage("entityPage_ID");
        addPage(_entityPage);
	}

	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 * 
	 */
	public boolean performFinish() {
		// check entity presence
		PacProgramWizardPage programPage = (PacProgramWizardPage) _entityPage;
		
		// check pac library
		if (programPage._useAsGenerationHeader.getSelection() == false) {
			// The library is checked only when the page's checkbox is off; with the checkbox on,
			// the program takes its generation settings through a substitution header and no
			// library is required.
			boolean ok = checkRadicalEntityPresence(programPage._calledLibrary, PacbaseWizardLabel._UNRESOLVED_LIBRARY, PacbaseWizardLabel._MISSING_LIBRARY, PacLibrary.class);
			if (ok == false) {
				return false;
			}
		}
		
		// check radical program
		if (programPage._useAsGenerationHeader.getSelection() == true &&
			programPage._calledRadicalEntity != null) {
			// With the checkbox on and a base program chosen, that program must load as a
			// PacProgram that resolves in the project; with no program chosen, no check is made.
			boolean ok = checkRadicalEntityPresence(programPage._calledRadicalEntity, PacbaseWizardLabel._UNRESOLVED_PROGRAM, PacbaseWizardLabel._MISSING_PROGRAM, PacProgram.class);
			if (ok == false) {
				return false;
			}
		}
		
		// Reached only when each check that ran passed or the user confirmed creation anyway.
		return super.performFinish();
	}
	
	/**
	 * Check if radical entity presence is ok
	 */
	private boolean checkRadicalEntityPresence(PTElement called, String unresolved_label, String missing_label, Class<?> cl) {
		PacProgramWizardPage programPage = (PacProgramWizardPage) _entityPage;
		String entity_label = PacbaseLabel.getString(PacbaseLabel._PAC_PROGRAM_TYPE);

		String message = null;
		if (called != null) {
			// check if radical entity is of the expected type
			RadicalEntity radical = (RadicalEntity) PTResourceManager.loadResource(called.getDocument());
			if (cl.isAssignableFrom(radical.getClass())) {
				// Resolution is tested against the path list of the project currently named in the
				// page's project combo, so changing the project changes the outcome.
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
			// No selection at all is reported with the same "missing" message as an entity of the
			// wrong type.
			message = PacbaseWizardLabel.getString(missing_label);
		}
		
		String[] array = {entity_label};
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		// When message is null no dialog opens. When it is set, answering no cancels the finish
		// and answering yes goes on despite the problem.
		if (message != null && MessageDialog.openQuestion(getShell(), title, message) == false) {
			return false;
		}
		return true;
	}
	
	/** 
	 * Create radical object
	 * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#createRadicalObject()
	 */
	protected RadicalEntity createRadicalObject() {
		// The cast relies on the inherited creation building an instance of getEClass(), which is
		// PacProgram here.
		PacProgram program = (PacProgram) super.createRadicalObject();
		String actualName = getEClass().getName().toLowerCase();
		// The name is normalized for the entity kind "pacprogram", the lower-cased EClass name.
		program.setName(getWizardFacet().normalize(actualName, program.getName()));
		
		PacLibrarySubstitutionGenerationHeader generationHeader = null;
		// set generation parameter
		PacProgramWizardPage programPage = (PacProgramWizardPage) _entityPage;
		if (programPage._calledLibrary != null) {
			PacLibrary library = (PacLibrary) PTResourceManager.loadResource(programPage._calledLibrary.getDocument());
			if (programPage._useAsGenerationHeader.getSelection() == false) {
				// Without a header, the library is the program's direct generation parameter, and
				// the program copies the library's COBOL type and skeleton language.
				program.setGenerationParameter(library);
				program.setVariante(library.getCobolType());
				program.setSkeletonLanguage(library.getSkeletonLanguage());
			}
			else {
			    // create substitution header, and set values from library
		        generationHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
		        // With the header, the library is set on the header instead of the program, but
		        // the COBOL type and skeleton language are still copied onto the program.
		        generationHeader.setGenerationParameter(library);		        
				program.setVariante(library.getCobolType());
				program.setSkeletonLanguage(library.getSkeletonLanguage());
			}
		}
		
		// set generation header if radical program defined
		if (programPage._useAsGenerationHeader.getSelection() == true &&
			programPage._calledRadicalEntity != null) {
			PacProgram substituted = (PacProgram) PTResourceManager.loadResource(programPage._calledRadicalEntity.getDocument());
			// A header is created here only when no library was chosen, so one header at most
			// carries both the library and the substituted program.
			if (generationHeader == null) {
				// create substitution header
		        generationHeader = PacbaseFactory.eINSTANCE.createPacLibrarySubstitutionGenerationHeader();
			}
	        generationHeader.setGeneratedRadicalEntity(substituted);
	        
 	        // copy label from generated radical
	        if (program.getLabel().length() == 0) {
				// The base program's label is copied only if the user left the label empty; it may
				// be truncated below.
				program.setLabel(substituted.getLabel());			
	        }
		}
       
		// generation header
        program.setGenerationHeader((PacGenerationHeader) generationHeader);

        // truncate label
        String label = program.getLabel();
        // An empty label falls back to the program name. For example, an empty label with name
        // "ABC123" becomes "ABC123".
        if (label.length() == 0) {
        	label = program.getName();
			program.setLabel(label);
        }
        // A label longer than 36 characters keeps only its first 36; a 40-character label loses
        // its last 4.
        if (label.length() > 36) {
			program.setLabel(label.substring(0, 36));
        }
		// Called after every field is set, so the target assignment sees the final program.
		GeneratedTargetManager.getInstance().assign(program);

		return program;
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
		// Looks up the EClass by the simple class name "PacProgram" in the Pacbase package.
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacProgram.class.getSimpleName());
	}

}
