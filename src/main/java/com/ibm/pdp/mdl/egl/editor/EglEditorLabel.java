/*
 * Holds the EGL editor's user-visible strings as public static fields, which Eclipse NLS fills
 * from the com.ibm.pdp.mdl.egl.editor.EglEditor resource bundle when the class is loaded. The
 * getString methods then format those loaded texts with NLS.bind.
 */
package com.ibm.pdp.mdl.egl.editor;

import org.eclipse.osgi.util.NLS;

public class EglEditorLabel {
	public static String _PROPERTY_TABTEXT;
	public static String _PROPERTY_HEADER;

	public static String _PROPERTY_SECTION_HEADER;
	public static String _PROPERTY_SECTION_DESCRIPTION;
	public static String _PROPERTY_TABLE_SECTION_HEADER;
	public static String _PROPERTY_TABLE_SECTION_DESCRIPTION;
	public static String _NAME_HEADER;
	public static String _VALUE_HEADER;
	public static String _PROPERTY_NAME;
	public static String _PROPERTY_VALUE;

	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.egl.editor.EglEditor"; //$NON-NLS-1$

	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	static {
		// initialize resource bundle
		NLS.initializeMessages(_BUNDLE_NAME, EglEditorLabel.class);
	}

	/**
	 * Return string value from key
	 * 
	 * @param key
	 * @return string value
	 */
	public static String getString(String key) {
		// The argument is the loaded message text of one of the fields, not a bundle key, and it
		// is formatted with no bindings.
		return NLS.bind(key, null);
	}

	/**
	 * Placeholders {0}, {1} and so on in the message are replaced by the array elements in order.
	 * For example, PropertyPage passes the name and the display type.
	 */
	public static String getString(String key, Object[] array) {
		return NLS.bind(key, array);
	}
}
