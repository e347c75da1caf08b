package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;

/**
 * Code of the transfer direction of a logical view call.
 */
public final class PacTransformationLogicalView {

  private PacTransformationLogicalView() {
  }

  /** The code shown in the tables for a PacTransferDirection value (a blank for none). */
  public static String transformTransferDirection(PacTransferDirectionValues value) {
    return PacEnumerationLabel.code(value);
  }
}
