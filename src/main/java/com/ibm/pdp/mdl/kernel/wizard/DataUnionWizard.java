/*
 * Drives the creation wizard for a data union entity. The constructor sets the title, and addPages
 * installs a DataUnionWizardPage. createRadicalObject takes the object built by the base wizard
 * and gives it a new union data description. getWizardFacet and getEClass place the entity in the
 * "kernel" facet and the DataUnion model class.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.DataUnionWizardPage;

import org.eclipse.emf.ecore.EClass;

public class DataUnionWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public DataUnionWizard() {
		super();
		// The localized union type name is the single argument of the shared entity wizard title
		// pattern.
		String[] args = { KernelLabel.getString(KernelLabel._DATA_UNION_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		_entityPage = new DataUnionWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	/**
	 * Creates the entity and its data description.
	 * @return the radical object
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity rObject = super.createRadicalObject();
		DataDescription dataDescription = KernelFactory.eINSTANCE.createDataUnionDescription();
		((DataDefinition)rObject).setDataDescription(dataDescription);
		return rObject;
	}

	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("kernel");
	}

	@Override
	public EClass getEClass() {
		// The lookup uses the simple name "DataUnion" and yields null from EMF if no classifier
		// matches.
		return (EClass) KernelPackage.eINSTANCE.getEClassifier(DataUnion.class.getSimpleName());
	}

}
