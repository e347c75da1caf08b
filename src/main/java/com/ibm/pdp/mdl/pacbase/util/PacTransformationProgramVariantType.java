package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;

/**
 * Code of a program variant (COBOL variant of a library): its first character is the generation
 * variant of the length and address computations.
 */
public final class PacTransformationProgramVariantType {

  private PacTransformationProgramVariantType() {
  }

  /** The code shown in the tables for a PacProgramVariant value (a blank for none). */
  public static String transformProgramVariant(PacProgramVariantValues value) {
    return PacEnumerationLabel.code(value);
  }
}
