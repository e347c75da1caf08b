/*
 * Supplies localized texts for the Pacbase wizard pages: the Eclipse NLS call in the static block
 * fills the public String fields from a resource bundle, and getString formats text with optional
 * arguments.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import org.eclipse.osgi.util.NLS;

/**
 * Pacbase wizard label
 */
public class PacbaseWizardPageLabel {

	/**
	 * NLS assigns each of these fields the bundle value whose key equals the field name.
	 */
	public static String	PacSegmentWizardPage_INVALID_SEGMENT_FOR_PACTABLE;
	public static String    PacReportWizardPage_INVALID_CODE_FOR_REPORT;
	public static String    PacSegmentWizardPage_INVALID_SEGMENT_FOR_LOGICALVIEW;
	public static String    PacSegmentWizardPage_INVALID_SEGMENT_FOR_SEGMENT;
		
	// Identification du copyright
	public static final String copyright =
			"Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5724-T07\n" +  //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010.   All rights reserved.\n" +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +  //$NON-NLS-1$
			"by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private static final String BUNDLE_NAME = 
			"com.ibm.pdp.mdl.pacbase.wizard.page.PacbaseWizardPage"; //$NON-NLS-1$
	
	static {
		// Runs once when the class loads, so the fields are set before any read.
		NLS.initializeMessages(BUNDLE_NAME, PacbaseWizardPageLabel.class);
	}
	
	public static String getString(String key) {
		// NLS.bind formats key itself as the message pattern; it does not look key up in the
		// bundle.
		return NLS.bind(key, null);
	}
	
	public static String getString(String key, Object[] args) {
		return NLS.bind(key, args);
	}
}
