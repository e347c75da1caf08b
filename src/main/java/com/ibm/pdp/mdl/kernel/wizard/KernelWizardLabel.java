/*
 * Loads localized wizard strings for the kernel model from the KernelWizard message bundle in this
 * package and formats them with NLS.
 */
package com.ibm.pdp.mdl.kernel.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Internationalization class
 */
public class KernelWizardLabel {
	
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.kernel.wizard.KernelWizard"; //$NON-NLS-1$
	
	public static final String copyright =  "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * The static block fills this from the bundle entry whose key matches the field name.
	 */
	public static String _DE_TYPE;

	static {
		// initialize resource bundle
		NLS.initializeMessages(_BUNDLE_NAME, KernelWizardLabel.class);
	}
 
	public static String getString(String model) { 
		// The argument is the message text itself, such as _DE_TYPE, not a key; with null
		// arguments, no placeholders are replaced.
		return NLS.bind(model, null); 
	}
 
	public static String getString(String model, Object[] arguments) { 
		return NLS.bind(model, arguments); 
	}
}
