package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;

/**
 * Code of the order (or action) of a K line.
 */
public final class PacTransformationKLineOrder {

  private PacTransformationKLineOrder() {
  }

  /** The code shown in the tables for a PacKLineOrder value (a blank for none). */
  public static String transformKLineOrder(PacKLineOrderValues value) {
    return PacEnumerationLabel.code(value);
  }
}
