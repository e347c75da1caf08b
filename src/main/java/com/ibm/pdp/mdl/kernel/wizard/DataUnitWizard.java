/*
 * Drives the creation wizard for a data unit entity. The constructor sets the title, addPages
 * installs a DataUnitWizardPage, and the facet and EClass methods place the entity in the "kernel"
 * facet and the DataUnit model class. Unlike the sibling data wizards, it does not override
 * createRadicalObject, so no data description is attached here.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.DataUnitWizardPage;

import org.eclipse.emf.ecore.EClass;

/**
 * This is the wizard API for new data unit creating or duplicating in the GUI.
 */
public class DataUnitWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n" + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + "GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Constructor.
	 */
	public DataUnitWizard() {
		super();
		// The localized unit type name fills the single placeholder of the entity wizard title.
		String[] args = { KernelLabel.getString(KernelLabel._DATA_UNIT_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		_entityPage = new DataUnitWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("kernel");
	}

	@Override
	public EClass getEClass() {
		// The lookup uses the simple name "DataUnit" in the kernel package; EMF returns null if
		// nothing matches.
		return (EClass) KernelPackage.eINSTANCE.getEClassifier(DataUnit.class.getSimpleName());
	}

}
