package com.ibm.pdp.mdl.kernel.util;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the kernel model: the display names of its entity types and the texts shown for
 * missing or unresolved references. Each field holds the message text, loaded from
 * {@code KernelLabel.properties} beside this class.
 */
public class KernelLabel {

  /** The text itself (one of the fields below), returned as is. */
  public static String getString(String key) {
    return NLS.bind(key, null);
  }

  /** The text with its {0}, {1}, ... bound to the arguments. */
  public static String getString(String key, Object[] messageArguments) {
    return NLS.bind(key, messageArguments);
  }

  // Entity types
  public static String _DATA_ELEMENT_TYPE;
  public static String _DATA_AGGREGATE_TYPE;
  public static String _DATA_UNION_TYPE;
  public static String _DATA_UNIT_TYPE;
  public static String _FLOATING_RADICAL_ENTITY_TYPE;

  // Tabs of the field value description page
  public static String _CE_LINES;
  public static String _CR_LINES;

  // References
  public static String _MISSING_REFERENCE;
  public static String _UNRESOLVED_RESOURCE;

  private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.kernel.util.KernelLabel"; //$NON-NLS-1$

  static {
    NLS.initializeMessages(_BUNDLE_NAME, KernelLabel.class);
  }
}
