/*
 * Builds a new Pacbase library from a single PacLibraryWizardPage. After the superclass creates
 * the entity and the name is normalized, setDefaultValues fills in the generation settings from
 * the language of the default JVM locale. The decimal point delimiter, date format and skeleton
 * language are set together from French or non-French defaults. The alphanumeric delimiter is
 * derived last, from the library itself.
 */
package com.ibm.pdp.mdl.pacbase.wizard;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDateFormatValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationLibrary;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.page.PacLibraryWizardPage;

import java.util.Locale;

import org.eclipse.emf.ecore.EClass;

/**
 * This java class is a wizard to create a Pacbase library, based on
 * the PTRadicalEntityWizard class
 * 
 */
public class PacLibraryWizard extends PTRadicalEntityWizard {
	
	public static final String copyright =
		"Licensed Materials - Property of Acme Software\n" +
		"5724-T07\n" +
		"(C) Copyright Acme Software 2010, 2011.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	/**
	 * Delimiter
	 */
	private static String _COMMA = ",";
	/**
	 * These two delimiters are the only values setDefaultValues ever assigns as the decimal point
	 * delimiter.
	 */
	private static String _POINT = ".";
	
	/**
	 * Constructor
	 */
	public PacLibraryWizard() {
		super();
		String text = PacbaseLabel.getString(PacbaseLabel._PAC_LIBRARY_TYPE);
		// The localized library type name is inserted into the generic entity wizard title.
		String windowsTitle = PTWizardLabel.getString(PTWizardLabel._ENTITY_WIZARD_TITLE, new String[]{text});
		setWindowTitle(windowsTitle);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPages() {
		_entityPage = new PacLibraryWizardPage("entityPage_ID");
		addPage(_entityPage);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public PTFacet getWizardFacet() {
		return PTModelManager.getFacet("pacbase");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EClass getEClass() {
		return (EClass)PacbasePackage.eINSTANCE.getEClassifier(PacLibrary.class.getSimpleName());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected RadicalEntity createRadicalObject() {
		RadicalEntity result = super.createRadicalObject();
		String classifierName = getEClass().getName().toLowerCase();
		// The name is normalized with the lowercased class name ("paclibrary") as the classifier.
		result.setName(getWizardFacet().normalize(classifierName, result.getName()));
		PacLibrary library = (PacLibrary) result;
		// Defaults are applied only at creation time, before the entity is returned.
		setDefaultValues(library);
		return result;
	}
	
	/**
	 * Set default values
	 * 
	 * @param library
	 */
	private void setDefaultValues(PacLibrary library) {
		// set some default values depending on the desktop language
		if (Locale.FRENCH.getLanguage().equals(Locale.getDefault().getLanguage())) {
			// Only the language part of the default locale is compared, so fr_FR and fr_CA both
			// get the comma, date format F and the FR skeleton.
			library.setDecimalPointDelimiter(_COMMA);
			library.setGeneratedDateFormat(PacGeneratedDateFormatValues._F_LITERAL);
			library.setSkeletonLanguage(PacGeneratedSkeletonLanguageValues._FR_LITERAL);
		}
		else {
			// Every other language, English or not, gets the point, date format E and the EN
			// skeleton.
			library.setDecimalPointDelimiter(_POINT);
			library.setGeneratedDateFormat(PacGeneratedDateFormatValues._E_LITERAL);
			library.setSkeletonLanguage(PacGeneratedSkeletonLanguageValues._EN_LITERAL);
		}
		// Set after the language branch, so anything this helper reads from the library already
		// has the values chosen above.
		library.setAlphanumericDelimiter(PacTransformationLibrary.getDefaultAlphaNumericDelimiter(library));
	}
	
}
