package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacCardinalityValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacTypeNodeValues;

/**
 * Codes of the enumeration values of the folder composition nodes.
 */
public final class PacTransformationEbusinessValues {

  private PacTransformationEbusinessValues() {
  }

  /** The code shown in the tables for a PacScreenSubSchema value (a blank for none). */
  public static String transformSubschema(PacScreenSubSchemaValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacTypeNode value (a blank for none). */
  public static String transformNodeType(PacTypeNodeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacCardinality value (a blank for none). */
  public static String transformCardinality(PacCardinalityValues value) {
    return PacEnumerationLabel.code(value);
  }
}
