/*
 * Holds the dialog's translatable strings as public static fields that Eclipse NLS fills once,
 * when the class loads, from the message bundle named in _BUNDLE_NAME. The two getString helpers
 * pass an already loaded string through NLS.bind, optionally replacing its placeholders with
 * arguments.
 */
package com.ibm.pdp.mdl.kernel.dialog;

import org.eclipse.osgi.util.NLS;

/**
 * Externalization of translatable strings (NLS support) for KernelDialog
 */
public class KernelDialogLabel
{
	public static final String copyright = "Licensed Materials - Property of IBM\n" +
			"5725-H03\n" +
			"(C) Copyright IBM Corp. 2010, 2013.   All rights reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// METHODS
	public static String getString(String key)
	{
		// The key argument is the message text itself, a field such as _NAME, not a bundle key. It
		// is bound with no arguments.
		return NLS.bind(key, null);
	}

	public static String getString(String key,
			Object[] messageArguments)
	{
		// Placeholders such as {0} in the message are replaced by the element of messageArguments
		// at the same index.
		return NLS.bind(key, messageArguments);
	}

	// STRINGS
	public static String _SELECT_DATA_DEFINITION_DIALOG_TITLE;
	public static String _SELECT_DATA_DEFINITION_DIALOG_DESC;
	public static String _NEW_DATA_ELEMENT;
	public static String _NEW_DATA_AGGREGATE;
	public static String _NEW_DATA_UNION;

	public static String _SELECT;
	public static String _FILTER;
	public static String _CREATE_NEW;
	public static String _ALL_ELEMENTS;
	public static String _ALL_TYPES;
	public static String _ANY_CHARACTER_DEFINITION;
	public static String _SELECT_ALL;
	public static String _DESELECT_ALL;

	public static String _SELECT_DATACALL_DIALOG;

	public static String _NAME;

	// filter
	public static String _LABEL;

	// BUNDLE
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.kernel.dialog.KernelDialog"; //$NON-NLS-1$

	/**
	 * Runs once at class load, so every string field already holds its bundle text before any
	 * dialog reads it.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(_BUNDLE_NAME, KernelDialogLabel.class);
	}	
}
