package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;

/**
 * Code of the jump type of a report label line.
 */
public final class PacTransformationReport {

  private PacTransformationReport() {
  }

  /** The code shown in the tables for a PacLabelJumpType value (a blank for none). */
  public static String transformJumpType(PacLabelJumpTypeValues value) {
    return PacEnumerationLabel.code(value);
  }
}
