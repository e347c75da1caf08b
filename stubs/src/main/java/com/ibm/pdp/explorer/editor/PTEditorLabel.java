// Stand-in for the maker's design-explorer framework (not served by any registry): labels of the flat editors, pages and sections.
package com.ibm.pdp.explorer.editor;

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
public class PTEditorLabel {

  public static String _ADD_BUTTON;
  public static String _CHANGE_BUTTON;
  public static String _DOCUMENTATION_HEADER;
  public static String _DOCUMENTATION_SECTION_DESCRIPTION;
  public static String _DOCUMENTATION_SECTION_HEADER;
  public static String _DOCUMENTATION_TABTEXT;
  public static String _KEYWORD_HEADER;
  public static String _LABEL;
  public static String _MORE_BUTTON;
  public static String _NAME;
  public static String _OVERVIEW_HEADER;
  public static String _PREVIEW_BUTTON;
  public static String _REMOVE_BUTTON;
  public static String _TOOLTIP_MOVEDOWN;
  public static String _TOOLTIP_MOVEUP;
  public static String _USER;
  public static String _KEYWORD_TABTEXT;
  public static String _KEYWORD_SECTION_HEADER;
  public static String _KEYWORD_SECTION_DESCRIPTION;
  public static String _OVERVIEW_TABTEXT;
  public static String _GENERAL_SECTION_HEADER;
  public static String _GENERAL_SECTION_DESCRIPTION;
  public static String _NEW_KEYWORD;
  public static String _SAVE_ERROR;
  public static String _LOAD_ERROR;
  public static String _NO_ELEMENT_ERROR;

  private static final Map<String, String> TEXTS = new HashMap<>();

  static {
    TEXTS.put("_ADD_BUTTON", "Add..."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_CHANGE_BUTTON", "Change..."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DOCUMENTATION_HEADER", "{0} {1}: Documentation"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DOCUMENTATION_SECTION_DESCRIPTION", "Free text documenting this {0}."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DOCUMENTATION_SECTION_HEADER", "Documentation"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_DOCUMENTATION_TABTEXT", "Documentation"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_KEYWORD_HEADER", "{0} {1}: Keywords"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_LABEL", "Label:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_MORE_BUTTON", "More..."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_NAME", "Name:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OVERVIEW_HEADER", "{0} {1}: Overview"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PREVIEW_BUTTON", "Preview..."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_REMOVE_BUTTON", "Remove"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_TOOLTIP_MOVEDOWN", "Move down"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_TOOLTIP_MOVEUP", "Move up"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_USER", "User:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_KEYWORD_TABTEXT", "Keywords"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_KEYWORD_SECTION_HEADER", "Keywords"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_KEYWORD_SECTION_DESCRIPTION", "Words under which this {0} can be found."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OVERVIEW_TABTEXT", "Overview"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_GENERAL_SECTION_HEADER", "General information"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_GENERAL_SECTION_DESCRIPTION", "Name and label of this {0}."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_NEW_KEYWORD", "NEW"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_SAVE_ERROR", "The entity could not be saved."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_NO_ELEMENT_ERROR", "{0} is not an entity of a design project of the selected location."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_LOAD_ERROR", "The entity could not be loaded: {0}"); //$NON-NLS-1$ //$NON-NLS-2$
    for (Field field : PTEditorLabel.class.getFields()) {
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

  private PTEditorLabel() {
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
