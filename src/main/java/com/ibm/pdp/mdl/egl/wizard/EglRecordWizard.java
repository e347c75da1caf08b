/*
 * Wizard that creates a new EGL record, built as a kernel DataAggregate entity that carries an EGL
 * aggregate extension. The constructor titles the window, addPages creates the entity page, and
 * createRadicalObject builds the entity and reads the name typed on that page, so addPages must
 * run first. The facet and model class it reports let the inherited wizard place and type the new
 * entity.
 */
package com.ibm.pdp.mdl.egl.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.egl.EglDataAggregate;
import com.ibm.pdp.mdl.egl.EglFactory;
import com.ibm.pdp.mdl.egl.util.EglLabel;
import com.ibm.pdp.mdl.egl.wizard.page.EglRecordWizardPage;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import org.eclipse.emf.ecore.EClass;

public class EglRecordWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of Acme\n" + 
		"5724-T07\n" + 
		"(C) Copyright Acme Inc. 2010, 2011.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	
	/**
	 * Constructor
	 */
	public EglRecordWizard() {
		super();
		String[] args = new String[1];
		// The single argument is the localized aggregate type name, inserted into the shared
		// entity wizard title.
		args[0]=EglLabel.getString(EglLabel._EGL_DATA_AGGREGATE_TYPE);
		String windowTitle = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args);
		setWindowTitle(windowTitle);
	}

	/* (non Java-doc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages
	 */
	public void addPages() {
		String pageName = "entityPage_ID"; //$NON-NLS-1$
		_entityPage = new EglRecordWizardPage(pageName);
		addPage(_entityPage);
	}

	/** 
	 * Creates the basic structure of the new Radical object
	 * 
	 * @return the new Radical object
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity radicalEntity = super.createRadicalObject();

		// An aggregate description; unlike the data item wizard, no EGL extension is added to it,
		// only the entity itself gets one.
		DataDescription dataDescription = KernelFactory.eINSTANCE.createDataAggregateDescription();
		((DataDefinition) radicalEntity).setDataDescription(dataDescription);

		EglDataAggregate eglDataAggregate = EglFactory.eINSTANCE.createEglDataAggregate();
		// The alias is the raw name text from the page created in addPages.
		eglDataAggregate.setAlias(_entityPage._txtName.getText()); 
		((DataDefinition) radicalEntity).getExtensions().add(eglDataAggregate);

		return radicalEntity;
	}

	@Override
	public PTFacet getWizardFacet() {
		String facetName = "egl";
		PTFacet facet = PTModelManager.getFacet(facetName);
		return facet;
	}

	@Override
	public EClass getEClass() {
		// Resolves the classifier named DataAggregate from the kernel package.
		String className = DataAggregate.class.getSimpleName();
		EClass eClass = (EClass) KernelPackage.eINSTANCE.getEClassifier(className);
		return eClass;
	}
}
