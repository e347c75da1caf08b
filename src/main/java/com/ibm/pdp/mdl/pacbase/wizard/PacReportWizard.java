/*
 * Lets the user create a report entity linked to a generation library. performFinish checks that a
 * library is chosen, is a PacLibrary and resolves in the selected project; if not, it asks the
 * user whether to create the report anyway. createRadicalObject, which overrides the inherited
 * hook, normalizes the new report's name and sets the chosen library as its generation parameter
 * when one is selected.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacReportWizardPage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.dialogs.MessageDialog;

public class PacReportWizard extends PTRadicalEntityWizard {

	/**
	 * Constructor 
	 */
	public PacReportWizard() {
		// The localized report type name fills the generic entity-wizard title pattern.
		String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_REPORT_TYPE)};
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, array));
	}

    /**
     * @see IWizard#addPages
     */
	public void addPages() {
        // Stored in the inherited _entityPage field; createRadicalObject and performFinish both
        // cast it to PacReportWizardPage.
        _entityPage = new PacReportWizardPage("entityPage_ID");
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
		// Resolves the EClass by the simple name "PacReport"; createRadicalObject also lower-cases
		// this name for normalization.
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacReport.class.getSimpleName());
	}
	
	/** 
	 * Create radical object
	 * @see com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard#createRadicalObject()
	 */
	protected RadicalEntity createRadicalObject() {
		RadicalEntity radical = super.createRadicalObject();
		String actualName = getEClass().getName().toLowerCase();
		// The name is normalized for the entity kind "pacreport".
		radical.setName(getWizardFacet().normalize(actualName, radical.getName()));
		
		// set generation parameter
		PacReportWizardPage programPage = (PacReportWizardPage) _entityPage;
		// The instanceof test skips the library link when the created entity is not a PacReport,
		// so no cast error occurs.
		if (radical instanceof PacReport) {
			PacReport report = (PacReport)radical; 
			if (programPage._calledLibrary != null) {
				// Loads the library from the selected element's document; this step does not check
				// its type, unlike performFinish.
				PacLibrary library = (PacLibrary) PTResourceManager.loadResource(programPage._calledLibrary.getDocument());
				report.setGenerationParameter(library);
			}
		}
		return radical;
	}

	
	/**
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		// check entity presence
		PacReportWizardPage programPage = (PacReportWizardPage) _entityPage;
		String entity_label = PacbaseLabel.getString(PacbaseLabel._PAC_REPORT_TYPE);

		String message = null;
		// A missing selection and a selection that is not a PacLibrary both produce the same
		// "missing library" message.
		if (programPage._calledLibrary != null) {
			// check if radical entity is of pac library type
			RadicalEntity radical = (RadicalEntity) PTResourceManager.loadResource(programPage._calledLibrary.getDocument());
			if (radical instanceof PacLibrary) {
				// Resolution is checked against the paths of the project named in the page's
				// project combo.
				List<String> paths = PTNature.getPaths(programPage._cbbProjectName.getText());
				if (radical.isResolved(paths) == false) {
					String proxyName = radical.getProxyName();
					String[] array = {proxyName};
					message = PacbaseWizardLabel.getString(PacbaseWizardLabel._UNRESOLVED_LIBRARY, array);
				}
			}
			else {
				message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
			}
		}
		else {
			message = PacbaseWizardLabel.getString(PacbaseWizardLabel._MISSING_LIBRARY);
		}
		
		String[] array = {entity_label};
		String title = PacbaseWizardLabel.getString(PacbaseWizardLabel._CONFIRM_CREATION, array);
		// With no message the finish goes straight on; otherwise answering no in the question
		// dialog cancels it.
		if (message != null && MessageDialog.openQuestion(getShell(), title, message) == false) {
			return false;
		}
		// Reached only when the library passed the checks or the user chose to go on anyway.
		return super.performFinish();
	}
}
