// Stand-in for the maker's design-explorer framework (not served by any registry): labels of the new-entity wizards.
package com.ibm.pdp.explorer.wizard;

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
public class PTWizardLabel {

  public static String _BROWSE;
  public static String _ELEMENT_MSG;
  public static String _ELEMENT_MSG_WITHOUT_PACKAGE;
  public static String _ENTITY_LABEL;
  public static String _ENTITY_NAME;
  public static String _ENTITY_PAGE_DESC;
  public static String _ENTITY_PAGE_TITLE;
  public static String _ENTITY_WIZARD_TITLE;
  public static String _OPEN_EDITOR;
  public static String _PACKAGE_NAME;
  public static String _PROJECT_MSG;
  public static String _PROJECT_MSG_CHOOSE;
  public static String _PROJECT_NAME;
  public static String _NAME_MSG;
  public static String _PACKAGE_INVALID_MSG;
  public static String _CREATE_ERROR;

  private static final Map<String, String> TEXTS = new HashMap<>();

  static {
    TEXTS.put("_BROWSE", "Browse..."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ELEMENT_MSG", "A {0} named {2} already exists in package {1} of project {3}."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ELEMENT_MSG_WITHOUT_PACKAGE", "A {0} named {1} already exists in project {2}."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ENTITY_LABEL", "Label:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ENTITY_NAME", "Name:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ENTITY_PAGE_DESC", "Create a new {0}."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ENTITY_PAGE_TITLE", "New {0}"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_ENTITY_WIZARD_TITLE", "New {0}"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_OPEN_EDITOR", "Open the editor after creation"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PACKAGE_NAME", "Package:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PROJECT_MSG", "Project {0} belongs to location {1}, not to the selected location."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PROJECT_MSG_CHOOSE", "Choose the project of the new entity."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PROJECT_NAME", "Project:"); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_NAME_MSG", "Enter a name."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_PACKAGE_INVALID_MSG", "{0} is not a valid package name."); //$NON-NLS-1$ //$NON-NLS-2$
    TEXTS.put("_CREATE_ERROR", "The {0} could not be created."); //$NON-NLS-1$ //$NON-NLS-2$
    for (Field field : PTWizardLabel.class.getFields()) {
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

  private PTWizardLabel() {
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
