// Stand-in for the maker's design-explorer framework (not served by any registry): labels of the explorer view actions.
package com.ibm.pdp.explorer.view;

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
public class PTViewLabel {

  public static String _COLLAPSE;
  public static String _EXPAND;
  public static String _COLLAPSE_ALL;
  public static String _COPY;
  public static String _CUT;
  public static String _EXPAND_ALL;
  public static String _PASTE;
  public static String _REDO;
  public static String _UNDO;
  public static String _REVERT;
  public static String _OPEN;
  public static String _SORT_BY;
  public static String _SORT_BY_NAME;
  public static String _SORT_BY_LABEL;
  public static String _SORT_BY_PACKAGE;
  public static String _SORT_BY_TYPE;
  public static String _DISPLAY;
  public static String _DISPLAY_NAME;
  public static String _DISPLAY_PACKAGE;
  public static String _DISPLAY_PROJECT;
  public static String _DISPLAY_LABEL;

  private static final Map<String, String> TEXTS = new HashMap<>();

  static {
    TEXTS.put("_COLLAPSE", "Collapse"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_EXPAND", "Expand"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_COLLAPSE_ALL", "Collapse All"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_COPY", "Copy"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_CUT", "Cut"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_EXPAND_ALL", "Expand All"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PASTE", "Paste"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_REDO", "Redo"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_UNDO", "Undo"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_REVERT", "Revert"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OPEN", "Open"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SORT_BY", "Sort by"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SORT_BY_NAME", "Name"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SORT_BY_LABEL", "Label"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SORT_BY_PACKAGE", "Package"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SORT_BY_TYPE", "Type"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DISPLAY", "Show"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DISPLAY_NAME", "Name"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DISPLAY_PACKAGE", "Name and Package"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DISPLAY_PROJECT", "Name and Project"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DISPLAY_LABEL", "Name and Label"); //$NON-NLS-1$ //$NON-NLS-2$
    for (Field field : PTViewLabel.class.getFields()) {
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

  private PTViewLabel() {
  }

  /** The text itself (one of the fields), formatted without arguments. */
  public static String getString(String key) {
    return key == null ? "" : NLS.bind(key, null); //$NON-NLS-1$
  }
}
