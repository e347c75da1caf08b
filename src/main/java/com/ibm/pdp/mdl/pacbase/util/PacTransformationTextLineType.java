package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;

/**
 * The line types offered by the text editors. The combos select by value, so each list keeps the
 * VALUES order from the first value on.
 */
public final class PacTransformationTextLineType {

  private PacTransformationTextLineType() {
  }

  /**
   * The line types of a kind of line: 'L' text section lines, 'C' assignment lines, 'T' assignment
   * texts. All of them offer every line type.
   */
  public static List<PacTextLineTypeValues> getType(char kind) {
    List<PacTextLineTypeValues> values = new ArrayList<PacTextLineTypeValues>();
    for (Object value : PacTextLineTypeValues.VALUES) {
      values.add((PacTextLineTypeValues) value);
    }
    return values;
  }
}
