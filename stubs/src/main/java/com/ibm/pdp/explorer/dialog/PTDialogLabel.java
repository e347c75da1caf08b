// Stand-in for the maker's design-explorer framework (not served by any registry): labels of the explorer dialogs.
package com.ibm.pdp.explorer.dialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Message holder in the NLS style: each public static String field holds its text, and callers
 * pass the field (the text) to {@link #getString(String)}. A field with no text holds its own
 * name, so a missing text shows the key.
 */
public class PTDialogLabel {

  public static String _DESELECT_ALL;
  public static String _SELECT_ALL;
  public static String _FILTER;
  public static String _NUMBER_VISIBLE;
  public static String _OUT_OF_SCOPE_TITLE;
  public static String _OUT_OF_SCOPE_MESSAGE;

  private static final Map<String, String> TEXTS = new HashMap<>();

  static {
    TEXTS.put("_DESELECT_ALL", "Deselect All"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SELECT_ALL", "Select All"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_FILTER", "Filter:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_NUMBER_VISIBLE", "Shown at most:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OUT_OF_SCOPE_TITLE", "Out of Scope"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OUT_OF_SCOPE_MESSAGE", "{0} was created in project {1}, which this entity cannot see, so it is not listed."); //$NON-NLS-1$ //$NON-NLS-2$
    for (Field field : PTDialogLabel.class.getFields()) {
      int modifiers = field.getModifiers();
      if (field.getType() == String.class && Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
        try {
          field.set(null, TEXTS.getOrDefault(field.getName(), field.getName()));
        } catch (IllegalAccessException e) {
          // Public fields are always accessible.
        }
      }
    }
  }

  private PTDialogLabel() {
  }

  /** The text itself (one of the fields), formatted without arguments. */
  public static String getString(String key) {
    return key == null ? "" : NLS.bind(key, null); //$NON-NLS-1$
  }

  /** The text with its placeholders {0}, {1}, ... replaced by the arguments in order. */
  public static String getString(String key, Object[] arguments) {
    return key == null ? "" : NLS.bind(key, arguments); //$NON-NLS-1$
  }
}
