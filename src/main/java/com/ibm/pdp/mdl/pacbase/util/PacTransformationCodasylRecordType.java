package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacCodasylRecordTypeValues;

/**
 * Code of the record type of a DC line: it is also the description type the generation elements
 * (GUIDE/VIRT lines) of the line are looked up with.
 */
public final class PacTransformationCodasylRecordType {

  private PacTransformationCodasylRecordType() {
  }

  /** The code shown in the tables for a PacCodasylRecordType value (a blank for none). */
  public static String transformCodasylRecordType(PacCodasylRecordTypeValues value) {
    return PacEnumerationLabel.code(value);
  }
}
