package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;

/**
 * The values offered by the data element editors. The inherited value is offered only to a data
 * element description that has a parent data element (its {@code parent} feature): given an int,
 * an even category has a parent and an odd one has none (1 and 2 regular, 3 and 4 type L, 5 and 6
 * type U, as the data element section computes them). The inherited value is the last of each
 * enumeration, so the lists keep combo index == value.
 */
public final class PacTransformationDataElementType {

  private PacTransformationDataElementType() {
  }

  /** The code of a data element type, e.g. "L". */
  public static String transformDataElementType(PacDataElementTypeValues type) {
    return PacEnumerationLabel.code(type);
  }

  public static List<PacDataElementTypeValues> getPacDataElementTypes(int category) {
    return values(PacDataElementTypeValues.VALUES, PacDataElementTypeValues._INHERITED_LITERAL, category % 2 == 0);
  }

  public static List<PacDataElementTypeValues> getPacDataElementTypes(EObject description) {
    return values(PacDataElementTypeValues.VALUES, PacDataElementTypeValues._INHERITED_LITERAL, hasParent(description));
  }

  public static List<PacBlankWhenZeroValues> getPacDataElementBWZ(EObject description) {
    return values(PacBlankWhenZeroValues.VALUES, PacBlankWhenZeroValues._INHERITED_LITERAL, hasParent(description));
  }

  public static List<PacTimezoneValues> getPacTimezone(int category) {
    return values(PacTimezoneValues.VALUES, PacTimezoneValues._INHERITED_LITERAL, category % 2 == 0);
  }

  public static List<PacTimezoneValues> getPacTimezone(EObject description) {
    return values(PacTimezoneValues.VALUES, PacTimezoneValues._INHERITED_LITERAL, hasParent(description));
  }

  public static List<PacTimestampFractionValues> getPacFraction(int category) {
    return values(PacTimestampFractionValues.VALUES, PacTimestampFractionValues._INHERITED_LITERAL, category % 2 == 0);
  }

  public static List<PacTimestampFractionValues> getPacFraction(EObject description) {
    return values(PacTimestampFractionValues.VALUES, PacTimestampFractionValues._INHERITED_LITERAL, hasParent(description));
  }

  /** True when the description has a parent data element. */
  static boolean hasParent(EObject description) {
    if (description == null) {
      return false;
    }
    EStructuralFeature parent = description.eClass().getEStructuralFeature("parent"); //$NON-NLS-1$
    return parent != null && description.eGet(parent) != null;
  }

  @SuppressWarnings("unchecked")
  private static <T extends AbstractEnumerator> List<T> values(List<?> all, T inherited, boolean withInherited) {
    List<T> values = new ArrayList<T>();
    for (Object value : all) {
      if (value != inherited || withInherited) {
        values.add((T) value);
      }
    }
    return values;
  }
}
