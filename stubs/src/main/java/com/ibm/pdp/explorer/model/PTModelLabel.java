// Stand-in for the maker's design-explorer framework (not served by any registry): the model labels.
package com.ibm.pdp.explorer.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels of the design model. Each constant is a key; getString gives its text, or the key
 * itself when the key has no text.
 */
public class PTModelLabel {

  public static final String _UNKNOWN = "_UNKNOWN"; //$NON-NLS-1$
  public static final String _STRING = "_STRING"; //$NON-NLS-1$
  public static final String _INTEGER = "_INTEGER"; //$NON-NLS-1$
  public static final String _DECIMAL = "_DECIMAL"; //$NON-NLS-1$
  public static final String _FLOAT = "_FLOAT"; //$NON-NLS-1$
  public static final String _BYTESTRING = "_BYTESTRING"; //$NON-NLS-1$
  public static final String _DATE_TIME = "_DATE_TIME"; //$NON-NLS-1$
  public static final String _TIME_STAMP = "_TIME_STAMP"; //$NON-NLS-1$

  private static final Map<String, String> _texts = new HashMap<String, String>();

  static {
    _texts.put(_UNKNOWN, "Unknown"); //$NON-NLS-1$
    _texts.put(_STRING, "String"); //$NON-NLS-1$
    _texts.put(_INTEGER, "Integer"); //$NON-NLS-1$
    _texts.put(_DECIMAL, "Decimal"); //$NON-NLS-1$
    _texts.put(_FLOAT, "Float"); //$NON-NLS-1$
    _texts.put(_BYTESTRING, "Byte string"); //$NON-NLS-1$
    _texts.put(_DATE_TIME, "Date time"); //$NON-NLS-1$
    _texts.put(_TIME_STAMP, "Time stamp"); //$NON-NLS-1$
  }

  private PTModelLabel() {
  }

  /** The text of a key, or the key when it has none. */
  public static String getString(String key) {
    String text = _texts.get(key);
    return text != null ? text : key;
  }
}
