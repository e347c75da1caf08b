package com.ibm.pdp.mdl.egl.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * This class provides the strings used in egl wizards
 *
 *
 */
public class EglWizardLabel {

	public static final String copyright = "Licensed Materials - Property of Acme\n" 
		+ "5724-T07\n" 
		+ "(C) Copyright Acme Inc. 2010.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * NLS loads this bundle and assigns each value to the public static String field of the same
	 * name.
	 */
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.egl.wizard.EglWizard"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(_BUNDLE_NAME, EglWizardLabel.class);
	}

	/**
	 * This method takes a key and returns the associated string
	 *
	 * @param key the key of the string
	 *
	 * @return the value of the string
	 */
	public static String getString(String key) {
		// The argument is formatted as the message itself, so callers pass the loaded field value
		// rather than a key name.
		return NLS.bind(key, null);
	}

	/**
	 * This method takes a key and an array of args and computes
	 * the string value of the key with the args.
	 *
	 * @param key the key of the string
	 * @param args the array of args
	 *
	 * @return the value of the string
	 */
	public static String getString(String key, Object[] args) {
		// Placeholders are filled in order, e.g. "Create {0}" with {"Record"} gives "Create
		// Record".
		return NLS.bind(key, args);
	}

}
