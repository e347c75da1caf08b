package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;

/**
 * Internal usages of data elements. A data element of type L or U is offered its own usage list;
 * {@link #_hmUsageL} / {@link #_hmUsageU} give the usage at a combo index of that list and
 * {@link #_hmTranslateRL} / {@link #_hmTranslateRU} the index of a usage in it. The model knows no
 * usage reserved to the regular type, so the L and U lists hold every usage but the inherited one.
 * Categories of the int forms (as the data element section computes them): 1 and 2 regular, 3 and
 * 4 type L, 5 and 6 type U; an even category has a parent data element and is also offered the
 * inherited usage, last.
 */
public final class PacTransformationInternalUsage {

  /** Combo index of the type L list to usage. */
  public static final Map<Integer, PacDataElementInternalUsageValues> _hmUsageL;

  /** Combo index of the type U list to usage. */
  public static final Map<Integer, PacDataElementInternalUsageValues> _hmUsageU;

  /** Usage to its combo index in the type L list. */
  public static final Map<Object, Integer> _hmTranslateRL;

  /** Usage to its combo index in the type U list. */
  public static final Map<Object, Integer> _hmTranslateRU;

  private static final List<PacDataElementInternalUsageValues> REGULAR = new ArrayList<PacDataElementInternalUsageValues>();

  private static final List<PacDataElementInternalUsageValues> TYPE_L;

  private static final List<PacDataElementInternalUsageValues> TYPE_U;

  static {
    for (Object value : PacDataElementInternalUsageValues.VALUES) {
      if (value != PacDataElementInternalUsageValues._INHERITED_LITERAL) {
        REGULAR.add((PacDataElementInternalUsageValues) value);
      }
    }
    TYPE_L = REGULAR;
    TYPE_U = REGULAR;
    Map<Integer, PacDataElementInternalUsageValues> usageL = new HashMap<Integer, PacDataElementInternalUsageValues>();
    Map<Object, Integer> translateL = new HashMap<Object, Integer>();
    index(TYPE_L, usageL, translateL);
    Map<Integer, PacDataElementInternalUsageValues> usageU = new HashMap<Integer, PacDataElementInternalUsageValues>();
    Map<Object, Integer> translateU = new HashMap<Object, Integer>();
    index(TYPE_U, usageU, translateU);
    _hmUsageL = Collections.unmodifiableMap(usageL);
    _hmTranslateRL = Collections.unmodifiableMap(translateL);
    _hmUsageU = Collections.unmodifiableMap(usageU);
    _hmTranslateRU = Collections.unmodifiableMap(translateU);
  }

  private PacTransformationInternalUsage() {
  }

  /** Every usage, the inherited one last. */
  public static List<Object> getPacDataElementInternalUsages() {
    List<?> values = PacDataElementInternalUsageValues.VALUES;
    return new ArrayList<Object>(values);
  }

  /** The usages of a category (see the class comment). */
  public static List<PacDataElementInternalUsageValues> getPacDataElementInternalUsages(int category) {
    List<PacDataElementInternalUsageValues> values;
    if (category == 3 || category == 4) {
      values = new ArrayList<PacDataElementInternalUsageValues>(TYPE_L);
    }
    else if (category == 5 || category == 6) {
      values = new ArrayList<PacDataElementInternalUsageValues>(TYPE_U);
    }
    else {
      values = new ArrayList<PacDataElementInternalUsageValues>(REGULAR);
    }
    if (category % 2 == 0) {
      values.add(PacDataElementInternalUsageValues._INHERITED_LITERAL);
    }
    return values;
  }

  /**
   * The usages of a data element description (null: a line without data element): the inherited
   * usage when it has a parent data element.
   */
  public static List<PacDataElementInternalUsageValues> getPacDataElementInternalUsages(EObject description) {
    return getPacDataElementInternalUsages(PacTransformationDataElementType.hasParent(description) ? 2 : 1);
  }

  /**
   * The code of a usage; an inherited usage shows the usage of the parent data element (followed up
   * the parents), a blank when none is found.
   */
  public static String transformInternalUsage(PacDataElementInternalUsageValues usage, EObject parent) {
    Object value = usage;
    EObject dataElement = parent;
    for (int depth = 0; value == PacDataElementInternalUsageValues._INHERITED_LITERAL && depth < 100; depth++) {
      EObject description = pacDescription(dataElement);
      if (description == null) {
        return " "; //$NON-NLS-1$
      }
      value = get(description, "internalUsage"); //$NON-NLS-1$
      dataElement = (EObject) get(description, "parent"); //$NON-NLS-1$
    }
    return value instanceof PacDataElementInternalUsageValues ? PacEnumerationLabel.code((PacDataElementInternalUsageValues) value) : " "; //$NON-NLS-1$
  }

  private static void index(List<PacDataElementInternalUsageValues> list, Map<Integer, PacDataElementInternalUsageValues> usage,
      Map<Object, Integer> translate) {
    for (int i = 0; i < list.size(); i++) {
      usage.put(i, list.get(i));
      translate.put(list.get(i), i);
    }
  }

  /** The pacbase description among the extensions of a data element's description, or null. */
  private static EObject pacDescription(EObject dataElement) {
    Object description = get(dataElement, "dataDescription"); //$NON-NLS-1$
    Object extensions = description instanceof EObject ? get((EObject) description, "extensions") : null; //$NON-NLS-1$
    if (extensions instanceof List<?>) {
      for (Object extension : (List<?>) extensions) {
        if (extension instanceof EObject && ((EObject) extension).eClass().getEStructuralFeature("internalUsage") != null) { //$NON-NLS-1$
          return (EObject) extension;
        }
      }
    }
    return null;
  }

  private static Object get(EObject object, String featureName) {
    if (object == null) {
      return null;
    }
    EStructuralFeature feature = object.eClass().getEStructuralFeature(featureName);
    return feature == null ? null : object.eGet(feature);
  }
}
