package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;

/**
 * Code of a map type: joined to the COBOL type code, it makes the generated language key
 * ("_" + COBOL code + map code).
 */
public final class PacTransformationMapType {

  private PacTransformationMapType() {
  }

  /** The code shown in the tables for a PacMapType value (a blank for none). */
  public static String transformMapType(PacMapTypeValues value) {
    return PacEnumerationLabel.code(value);
  }
}
