package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import org.eclipse.osgi.util.NLS;

/**
 * labels of Segment Edit Section
 * 
 */
public class SectionSegmentLabel {

	// =================================================================================
	// CELine Undefined Edit Section
	// =================================================================================
	/** error message box title */
	public static String CELineUndefinedEditSection_ERROR_MESSAGEBOX_TITLE;
	/** invalid name error message */
	public static String CELineUndefinedEditSection_ERROR_INVALID_NAME;
	
	/** bundle name */
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SectionSegment"; //$NON-NLS-1$

	/**
	 * Initializes the messages of this class.
	 */
	static {
		// Fills each public static String field from the bundle entry with the same name.
		NLS.initializeMessages(_BUNDLE_NAME, SectionSegmentLabel.class); // $NON-NLS-1$
	}

	/**
	 * Returns the nls value of the given key.
	 * 
	 * @param key : the nls key
	 * @return String : the nls value
	 */
	public static String getString(String key) {
		// NLS.bind formats the given string itself, with no bundle lookup here. Pass the loaded
		// field value, such as CELineUndefinedEditSection_ERROR_INVALID_NAME.
		return NLS.bind(key, (Object[]) null);
	}

	/**
	 * Returns the nls value for the given key with the given parameters.
	 * 
	 * @param key : the nls key
	 * @param args : object parameters
	 * @return String : the nls value
	 */
	public static String getString(String key, Object[] args) {
		return NLS.bind(key, args);
	}
}
