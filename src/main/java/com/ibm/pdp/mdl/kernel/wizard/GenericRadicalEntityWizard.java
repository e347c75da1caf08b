/*
 * Creation wizard for an arbitrary radical entity class, configured by its caller. The caller
 * supplies a display label, the EClass to create and the facet. The label feeds both the window
 * title and the entity page. getWizardFacet and getEClass return the stored values unchanged, so
 * the base wizard builds and places the entity purely from these inputs.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.wizard.page.GenericRadicalEntityWizardPage;

import org.eclipse.emf.ecore.EClass;

/**
 * A wizard for generic RadicalEntity creation or duplicating in the GUI.
 */
public class GenericRadicalEntityWizard  extends PTRadicalEntityWizard {
	
	public static final String copyright =  "Licensed Materials - Property of IBM\n5725-H03\n" + //$NON-NLS-1$
											"(C) Copyright IBM Corp. 2014.   All rights reserved.\n" +  //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
											"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The EClass, facet and label are set once by the constructor and never changed.
	 */
	private EClass _eClass;
	private PTFacet _facet;
	private String _label;

	/**
	 * Constructor.
	 */
	public GenericRadicalEntityWizard(String label, EClass eClass, PTFacet facet) {
		super();
		String[] args = { label };
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, args));
		_eClass = eClass;
		_facet = facet;
		_label = label;
	}

	@Override
	public void addPages() {
		// The page receives the same label used in the title, so both show the caller's wording.
		_entityPage = new GenericRadicalEntityWizardPage("entityPage_ID", _label);
		addPage(_entityPage);
	}
	
	@Override
	public PTFacet getWizardFacet() {
		return _facet;
	}

	@Override
	public EClass getEClass() {
		return _eClass;
	}

}
