/*
 * Sorts data structure types into three fixed families, each held as a constant list. The is...
 * tests check membership in one list, and the get... methods return a fresh copy of a list.
 */
package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;

/**
 * Families of data structure (data unit) types: standard (Z), logical view (V) and table (G, M, N,
 * T), the same grouping as the segment and data element selections.
 */
public final class PacTransformationData {

  private static final List<PacDataUnitTypeValues> STANDARD = Arrays.asList(PacDataUnitTypeValues._Z_LITERAL);

  private static final List<PacDataUnitTypeValues> LOGICAL_VIEW = Arrays.asList(PacDataUnitTypeValues._V_LITERAL);

  /**
   * Four types form the table family, so isTablePacDataUnit is true for G, M, N or T.
   */
  private static final List<PacDataUnitTypeValues> TABLE = Arrays.asList(PacDataUnitTypeValues._G_LITERAL,
      PacDataUnitTypeValues._M_LITERAL, PacDataUnitTypeValues._N_LITERAL, PacDataUnitTypeValues._T_LITERAL);

  private PacTransformationData() {
  }

  /**
   * A null or unlisted type matches no element and gives false, as do the two tests below.
   */
  public static boolean isStandardPacDataUnit(PacDataUnitTypeValues type) {
    return STANDARD.contains(type);
  }

  public static boolean isLogicalViewPacDataUnit(PacDataUnitTypeValues type) {
    return LOGICAL_VIEW.contains(type);
  }

  public static boolean isTablePacDataUnit(PacDataUnitTypeValues type) {
    return TABLE.contains(type);
  }

  public static List<PacDataUnitTypeValues> getPacDataUnitStandardTypeValues() {
    // Each call builds a new ArrayList, so a caller's edits never reach STANDARD or the other
    // lists.
    return new ArrayList<PacDataUnitTypeValues>(STANDARD);
  }

  public static List<PacDataUnitTypeValues> getPacDataUnitLogicalViewTypeValues() {
    return new ArrayList<PacDataUnitTypeValues>(LOGICAL_VIEW);
  }

  public static List<PacDataUnitTypeValues> getPacDataUnitTableTypeValues() {
    return new ArrayList<PacDataUnitTypeValues>(TABLE);
  }
}
