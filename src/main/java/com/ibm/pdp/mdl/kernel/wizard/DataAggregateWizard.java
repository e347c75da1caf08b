/*
 * Drives the creation wizard for a data aggregate entity. The constructor sets the window title,
 * and addPages installs the single entity page. createRadicalObject takes the object built by the
 * base wizard and attaches a new aggregate data description to it. getWizardFacet and getEClass
 * tie the entity to the "kernel" facet and to the DataAggregate model class.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.DataAggregateWizardPage;

import org.eclipse.emf.ecore.EClass;

public class DataAggregateWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public DataAggregateWizard() {
		super();
		// The localized aggregate type name is the only argument substituted into the generic
		// entity wizard title pattern.
		String[] args = { KernelLabel.getString(KernelLabel._DATA_AGGREGATE_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// The page is stored in the inherited _entityPage field as well as registered with the
		// wizard.
		_entityPage = new DataAggregateWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	/**
	 * Creates the entity and its data description.
	 * @return the radical object
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity rObject = super.createRadicalObject();
		DataDescription dataDescription = KernelFactory.eINSTANCE.createDataAggregateDescription();
		((DataDefinition)rObject).setDataDescription(dataDescription);
		return rObject;
	}

	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("kernel");
	}

	@Override
	public EClass getEClass() {
		// The class is looked up by the simple name "DataAggregate" in the kernel package; EMF
		// returns null when no classifier has that name.
		return (EClass) KernelPackage.eINSTANCE.getEClassifier(DataAggregate.class.getSimpleName());
	}

}
