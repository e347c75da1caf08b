package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationOptionValues;

/**
 * The generation options offered for a block base: one list for Q2 blocks, one for the other
 * relational blocks, one for the other blocks. The model knows no option that only some blocks
 * have, so the three lists hold every option.
 */
public final class PacTransformationBlockBaseGenerationOption {

  private PacTransformationBlockBaseGenerationOption() {
  }

  public static List<PacBlockBaseGenerationOptionValues> getQ2BlockBaseOptionGeneration() {
    return all();
  }

  public static List<PacBlockBaseGenerationOptionValues> getOtherSQLBlockBaseOptionGeneration() {
    return all();
  }

  public static List<PacBlockBaseGenerationOptionValues> getBlockBaseOptionGeneration() {
    return all();
  }

  private static List<PacBlockBaseGenerationOptionValues> all() {
    List<PacBlockBaseGenerationOptionValues> values = new ArrayList<PacBlockBaseGenerationOptionValues>();
    for (Object value : PacBlockBaseGenerationOptionValues.VALUES) {
      values.add((PacBlockBaseGenerationOptionValues) value);
    }
    return values;
  }
}
