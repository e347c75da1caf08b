package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import org.eclipse.osgi.util.NLS;

/**
 * This class provides string resources for the data element sections.
 * These string resources are externalized in a properties file.
 */
public class SectionDataElementLabel {
 
  /**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + 
	"5724-T07\n" + 
	"(C) Copyright IBM Corp. 2010.   All rights reserved.\n" + 
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// constant which indicates the BundleName
  private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.SectionDataElement"; //$NON-NLS-1$

  /**
   * Filled by NLS when the class loads; each field name is its key in the properties file.
   */
  public static String DlineTableViewer_GRAPHICS;

  public static String DlineTableViewer_OK;
  
  // initialize resource bundle
  static {
    NLS.initializeMessages(_BUNDLE_NAME, SectionDataElementLabel.class);
  }

  /**
   * @param key
   * @return String
   *         the key formatted without bindings
   */
  public static String getString(String key) {
    // The key itself is used as the message text; it is not looked up in the bundle.
    return NLS.bind(key, null);
  }

  /**
   * @param key
   * @param object
   * @return String
   *         the key formatted with the given bindings
   */
  public static String getString(String key, Object[] object) {
    return NLS.bind(key, object);
  }

}
