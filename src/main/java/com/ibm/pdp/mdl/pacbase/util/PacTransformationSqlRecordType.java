package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;

/**
 * SQL record types of the DR lines: their code (also the description type the generation elements
 * of a line are looked up with), the record types of a block and the K line orders of a record type.
 */
public final class PacTransformationSqlRecordType {

  private PacTransformationSqlRecordType() {
  }

  /** The code of a record type, e.g. "T". */
  public static String transformSqlRecordType(PacSQLRecordTypeValues type) {
    return PacEnumerationLabel.code(type);
  }

  /** The record types of the DR lines of a block of the given type: all of them. */
  public static List<PacSQLRecordTypeValues> getSQLRecordTypes(PacBlockBaseTypeValues blockType) {
    List<PacSQLRecordTypeValues> values = new ArrayList<PacSQLRecordTypeValues>();
    for (Object value : PacSQLRecordTypeValues.VALUES) {
      values.add((PacSQLRecordTypeValues) value);
    }
    return values;
  }

  /** The orders of the K lines of a DR line: every order, M only under an A record type. */
  public static List<Object> getPacKLineOrderValues(PacSQLRecordTypeValues sqlRecordType) {
    List<Object> values = new ArrayList<Object>();
    for (Object value : PacKLineOrderValues.VALUES) {
      if (value != PacKLineOrderValues._M_LITERAL || sqlRecordType == PacSQLRecordTypeValues._A_LITERAL) {
        values.add(value);
      }
    }
    return values;
  }
}
