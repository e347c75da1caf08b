package com.ibm.pdp.mdl.egl.util;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the EGL model: the display names of the EGL entity types. Each field holds the
 * message text, loaded from {@code EglLabel.properties} beside this class.
 */
public class EglLabel {

  /** The text itself (one of the fields below), returned as is. */
  public static String getString(String key) {
    return NLS.bind(key, null);
  }

  public static String _EGL_DATA_ELEMENT_TYPE;
  public static String _EGL_DATA_AGGREGATE_TYPE;

  private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.egl.util.EglLabel"; //$NON-NLS-1$

  static {
    NLS.initializeMessages(_BUNDLE_NAME, EglLabel.class);
  }
}
