/*
 * Drives the creation wizard for a data element entity. The constructor sets the title, and
 * addPages installs a DataElementWizardPage. createRadicalObject takes the base wizard's object,
 * attaches a new element data description, and copies into that description the simple type chosen
 * on the page. getWizardFacet and getEClass place the entity in the "kernel" facet and the
 * DataElement model class.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.DataElementWizardPage;

import org.eclipse.emf.ecore.EClass;

public class DataElementWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public DataElementWizard() {
		super();
		// The localized element type name fills the single placeholder of the entity wizard title.
		String[] args = { KernelLabel.getString(KernelLabel._DATA_ELEMENT_TYPE) };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		_entityPage = new DataElementWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	/**
	 * Creates the entity and its data description.
	 * @return the radical object
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity rObject = super.createRadicalObject();
		DataDescription dataDescription = KernelFactory.eINSTANCE.createDataElementDescription();
		((DataDefinition)rObject).setDataDescription(dataDescription);
		// The cast holds because addPages stores a DataElementWizardPage in _entityPage. The type
		// is read when the object is created, so it reflects the page's final selection.
		SimpleType type = ((DataElementWizardPage)_entityPage).getType();
		((DataElementDescription) dataDescription).setType(type);
		return rObject;
	}

	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("kernel");
	}

	@Override
	public EClass getEClass() {
		// The lookup uses the simple name "DataElement"; EMF returns null if the kernel package
		// has no classifier by that name.
		return (EClass) KernelPackage.eINSTANCE.getEClassifier(DataElement.class.getSimpleName());
	}

}
