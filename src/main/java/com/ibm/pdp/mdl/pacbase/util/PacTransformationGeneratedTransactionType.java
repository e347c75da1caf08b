package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacGeneratedTransactionTypeValues;

/**
 * Code of the command generation type of a DR line.
 */
public final class PacTransformationGeneratedTransactionType {

  private PacTransformationGeneratedTransactionType() {
  }

  /** The code shown in the tables for a PacGeneratedTransactionType value (a blank for none). */
  public static String transformGeneratedTransactionType(PacGeneratedTransactionTypeValues value) {
    return PacEnumerationLabel.code(value);
  }
}
