package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;

/**
 * Families of block base types (the pages and combos of a block base follow its family) and the
 * code of a type, which is also the key the generation elements of a block are looked up with.
 * Hierarchical: the PCB/PSB blocks (DL, DP, DR, IS, PC, PS); relational: the SQL blocks (Q.).
 * The codasyl and Socrate families hold no type of the model.
 */
public final class PacTransformationBlockBaseType {

  private static final List<PacBlockBaseTypeValues> HIERARCHICAL = Arrays.asList(PacBlockBaseTypeValues._DL_LITERAL,
      PacBlockBaseTypeValues._DP_LITERAL, PacBlockBaseTypeValues._DR_LITERAL, PacBlockBaseTypeValues._IS_LITERAL,
      PacBlockBaseTypeValues._PC_LITERAL, PacBlockBaseTypeValues._PS_LITERAL);

  private static final List<PacBlockBaseTypeValues> RELATIONAL = Arrays.asList(PacBlockBaseTypeValues._Q2_LITERAL,
      PacBlockBaseTypeValues._Q3_LITERAL, PacBlockBaseTypeValues._QB_LITERAL, PacBlockBaseTypeValues._QC_LITERAL,
      PacBlockBaseTypeValues._QN_LITERAL, PacBlockBaseTypeValues._QP_LITERAL, PacBlockBaseTypeValues._QR_LITERAL,
      PacBlockBaseTypeValues._QS_LITERAL, PacBlockBaseTypeValues._QT_LITERAL, PacBlockBaseTypeValues._QU_LITERAL,
      PacBlockBaseTypeValues._QY_LITERAL);

  private static final List<PacBlockBaseTypeValues> CODASYL = new ArrayList<PacBlockBaseTypeValues>();

  private static final List<PacBlockBaseTypeValues> SOCRATE = new ArrayList<PacBlockBaseTypeValues>();

  private PacTransformationBlockBaseType() {
  }

  public static boolean isHierarchicalBlockBaseType(PacBlockBaseTypeValues type) {
    return HIERARCHICAL.contains(type);
  }

  public static boolean isRelationalBlockBaseType(PacBlockBaseTypeValues type) {
    return RELATIONAL.contains(type);
  }

  public static boolean isCodasylBlockBaseType(PacBlockBaseTypeValues type) {
    return CODASYL.contains(type);
  }

  public static boolean isSocrateBlockBaseType(PacBlockBaseTypeValues type) {
    return SOCRATE.contains(type);
  }

  public static List<PacBlockBaseTypeValues> getHierarchicalFamilyBlockBaseType() {
    return new ArrayList<PacBlockBaseTypeValues>(HIERARCHICAL);
  }

  public static List<PacBlockBaseTypeValues> getRelationalFamilyBlockBaseType() {
    return new ArrayList<PacBlockBaseTypeValues>(RELATIONAL);
  }

  public static List<PacBlockBaseTypeValues> getCodasylFamilyBlockBaseType() {
    return new ArrayList<PacBlockBaseTypeValues>(CODASYL);
  }

  public static List<PacBlockBaseTypeValues> getSocrateFamilyBlockBaseType() {
    return new ArrayList<PacBlockBaseTypeValues>(SOCRATE);
  }

  /** The code of a block base type, e.g. "Q2". */
  public static String transformBlockBaseType(PacBlockBaseTypeValues type) {
    return PacEnumerationLabel.code(type);
  }
}
