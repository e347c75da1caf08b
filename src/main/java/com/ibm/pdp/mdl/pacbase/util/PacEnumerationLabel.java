package com.ibm.pdp.mdl.pacbase.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorTypeValues;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;

/**
 * Display labels of the pacbase enumeration values.
 *
 * The text of a value is read from the bundle {@code enumerations.properties} of this package under
 * the key {@code <enumeration class>.<value name>}, e.g. {@code PacDataElementTypeValues._Inherited};
 * a value without text shows the code the user types in the tables (see {@link #code}), so that
 * {@code getString(...).charAt(0)} is the value's code. {@link #getMap()} maps every enumerator, and
 * the keys built by the data element and screen indicator combos (value literal + type suffix, e.g.
 * {@code "_D_L"}), to that label (a combined key may have its own text, else it shows the value's label); {@link #getString(String)} gives the bundle text of a key and the
 * key itself when the bundle has none, so a label passed through it stays as it is.
 */
public class PacEnumerationLabel {

  /** Key of the "report" entity type label (special copy of report lines). */
  public static final String PacFreeRefTypeValues_RPT = "PacFreeRefTypeValues._RPT"; //$NON-NLS-1$

  /** Key of the "data element" entity type label (special copy of data element lines). */
  public static final String PacFreeRefTypeValues_DEL = "PacFreeRefTypeValues._DEL"; //$NON-NLS-1$

  /**
   * Suffixes that the data element combos add to an internal usage literal: regular, L and U type,
   * and none when an inherited type has no parent description.
   */
  private static final String[] DE_TYPE_SUFFIXES = {"_R", "_L", "_U", ""}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private static final String BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.util.enumerations"; //$NON-NLS-1$

  private static ResourceBundle _bundle;

  private static Map<Object, String> _map;

  private PacEnumerationLabel() {
  }

  /**
   * The text of a key; the key itself when the bundle has no text for it, "" for null.
   */
  public static String getString(String key) {
    if (key == null) {
      return ""; //$NON-NLS-1$
    }
    ResourceBundle bundle = getBundle();
    if (bundle != null) {
      try {
        return bundle.getString(key);
      }
      catch (MissingResourceException e) {
        // no text: the key is shown
      }
    }
    return key;
  }

  /**
   * The label of an enumeration value of the given enumeration class; null for no value.
   */
  public static String getString(Class<?> enumeration, AbstractEnumerator value) {
    if (value == null) {
      return null;
    }
    String name = enumeration == null ? value.getClass().getSimpleName() : enumeration.getSimpleName();
    return label(name, value.getName(), code(value));
  }

  /**
   * Every enumerator of the pacbase model, and every combined key of the data element and
   * indicator combos, mapped to its label.
   */
  public static synchronized Map<Object, String> getMap() {
    if (_map == null) {
      Map<Object, String> map = new HashMap<Object, String>();
      for (EClassifier classifier : PacbasePackage.eINSTANCE.getEClassifiers()) {
        if (classifier instanceof EEnum) {
          for (EEnumLiteral literal : ((EEnum) classifier).getELiterals()) {
            if (literal.getInstance() instanceof AbstractEnumerator) {
              AbstractEnumerator value = (AbstractEnumerator) literal.getInstance();
              map.put(value, getString(value.getClass(), value));
            }
          }
        }
      }
      for (Object o : PacDataElementInternalUsageValues.VALUES) {
        AbstractEnumerator usage = (AbstractEnumerator) o;
        for (String suffix : DE_TYPE_SUFFIXES) {
          map.put(usage.getLiteral() + suffix, label(usage.getClass().getSimpleName(), usage.getName() + suffix, map.get(usage)));
        }
      }
      for (Object o : PacAttributeIndicatorValues.VALUES) {
        AbstractEnumerator attribute = (AbstractEnumerator) o;
        for (Object t : PacAttributeIndicatorTypeValues.VALUES) {
          String type = ((AbstractEnumerator) t).getLiteral();
          map.put(attribute.getLiteral() + type, label(attribute.getClass().getSimpleName(), attribute.getName() + type, map.get(attribute)));
        }
      }
      _map = Collections.unmodifiableMap(map);
    }
    return _map;
  }

  /**
   * The code shown in the tables for an enumeration value: its literal without the leading "_",
   * a blank for the none value, the sign for the values named after a sign (STAR, PLUS, ...).
   */
  static String code(AbstractEnumerator value) {
    if (value == null) {
      return ""; //$NON-NLS-1$
    }
    String literal = value.getLiteral();
    if ("_None".equals(literal)) { //$NON-NLS-1$
      return " "; //$NON-NLS-1$
    }
    String code = literal.startsWith("_") ? literal.substring(1) : literal; //$NON-NLS-1$
    switch (code) {
      case "STAR": //$NON-NLS-1$
        return "*"; //$NON-NLS-1$
      case "PLUS": //$NON-NLS-1$
        return "+"; //$NON-NLS-1$
      case "MINUS": //$NON-NLS-1$
        return "-"; //$NON-NLS-1$
      case "EQUAL": //$NON-NLS-1$
        return "="; //$NON-NLS-1$
      case "UNDER": //$NON-NLS-1$
        return "_"; //$NON-NLS-1$
      default:
        return code;
    }
  }

  /** The bundle text of {@code <enumeration>.<name>}, else {@code otherwise}. */
  private static String label(String enumeration, String name, String otherwise) {
    String key = enumeration + "." + name; //$NON-NLS-1$
    ResourceBundle bundle = getBundle();
    if (bundle != null && bundle.containsKey(key)) {
      return bundle.getString(key);
    }
    return otherwise;
  }

  private static synchronized ResourceBundle getBundle() {
    if (_bundle == null) {
      try {
        _bundle = ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), PacEnumerationLabel.class.getClassLoader());
      }
      catch (MissingResourceException e) {
        return null;
      }
    }
    return _bundle;
  }
}
