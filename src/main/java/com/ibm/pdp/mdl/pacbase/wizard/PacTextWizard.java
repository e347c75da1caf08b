/*
 * Builds a new PacText in the "pacbase" facet through the shared radical-entity wizard flow.
 * addPages supplies the single entry page. createRadicalObject takes the entity the superclass
 * creates, normalizes its name, and stamps fixed type values on it.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacTextWizardPage;

import org.eclipse.emf.ecore.EClass;

/**
 * Pacbase wizard for Text
 * 
 */
public class PacTextWizard extends PTRadicalEntityWizard {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 */
	public PacTextWizard() {
		String pacText = PacbaseLabel.getString(PacbaseLabel._PAC_TEXT_TYPE);
		setWindowTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[] { pacText }));
	}

	@Override
	public void addPages() {
		// The page id string matches the one used by the other pacbase wizards.
		_entityPage = new PacTextWizardPage("entityPage_ID");
		addPage(_entityPage);
	}

	@Override
	public PTFacet getWizardFacet() {
		PTFacet facet = PTModelManager.getFacet("pacbase");
		return facet;
	}

	@Override
	public EClass getEClass() {
		return (EClass) PacbasePackage.eINSTANCE.getEClassifier(PacText.class.getSimpleName());
	}

	/**
	 * creates the corresponding Radical Object.
	 * 
	 * @return the Radical Object.
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity rEntity = super.createRadicalObject();
		String entityId = getEClass().getName().toLowerCase();
		// The name is normalized for entity id "pactext". Every new text is then given text type
		// "T", section type "U" and entity version "9.1.2", whatever was entered on the page.
		rEntity.setName(getWizardFacet().normalize(entityId, rEntity.getName()));
		((PacText) rEntity).setTextType("T");
		((PacText) rEntity).setSectionType("U");
		((PacText) rEntity).setEntityVersion("9.1.2");
		return rEntity;
	}
}
