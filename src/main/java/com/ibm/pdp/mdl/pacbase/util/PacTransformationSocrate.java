package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacSocrateAuthorizationValues;
import com.ibm.pdp.mdl.pacbase.PacSocrateCharacteristicTypeValues;

/**
 * Codes of the Socrate enumeration values of the segment CE lines.
 */
public final class PacTransformationSocrate {

  private PacTransformationSocrate() {
  }

  /** The code shown in the tables for a PacSocrateAuthorization value (a blank for none). */
  public static String transformAuthorization(PacSocrateAuthorizationValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacSocrateCharacteristicType value (a blank for none). */
  public static String transformCharacteristicType(PacSocrateCharacteristicTypeValues value) {
    return PacEnumerationLabel.code(value);
  }
}
