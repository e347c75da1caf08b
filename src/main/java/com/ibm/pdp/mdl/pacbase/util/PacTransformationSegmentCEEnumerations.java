package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheckValues;

/**
 * Codes of the enumeration values of the segment CE lines: class control and the presence checks
 * (creation, modification, deletion, types 4 to 6).
 */
public final class PacTransformationSegmentCEEnumerations {

  private PacTransformationSegmentCEEnumerations() {
  }

  /** The code shown in the tables for a PacClassControl value (a blank for none). */
  public static String transformClassControl(PacClassControlValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacPresenceCheck value (a blank for none). */
  public static String transformPresenceCheck(PacPresenceCheckValues value) {
    return PacEnumerationLabel.code(value);
  }
}
