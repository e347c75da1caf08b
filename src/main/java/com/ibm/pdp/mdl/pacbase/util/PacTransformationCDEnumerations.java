package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacAccessModeValues;
import com.ibm.pdp.mdl.pacbase.PacBlockModeValues;
import com.ibm.pdp.mdl.pacbase.PacBlockTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacIOModeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacPhysicalUnitTypeComplementValues;
import com.ibm.pdp.mdl.pacbase.PacUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;

/**
 * Codes of the enumeration values of the CD lines (program data structure calls), as the tables show
 * them: the five OAMOU characters (organization, access mode, block mode, I/O mode, unit type) and
 * the one-letter columns.
 */
public final class PacTransformationCDEnumerations {

  private PacTransformationCDEnumerations() {
  }

  /** The code shown in the tables for a PacOrganization value (a blank for none). */
  public static String transformOrganization(PacOrganizationValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacAccessMode value (a blank for none). */
  public static String transformAccessMode(PacAccessModeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacBlockMode value (a blank for none). */
  public static String transformBlockMode(PacBlockModeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacIOMode value (a blank for none). */
  public static String transformIOMode(PacIOModeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacUnitType value (a blank for none). */
  public static String transformUnitType(PacUnitTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacBlockType value (a blank for none). */
  public static String transformBlockType(PacBlockTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacCobolRecordLevel value (a blank for none). */
  public static String transformCobolRecordLevel(PacCobolRecordLevelValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacFormatType value (a blank for none). */
  public static String transformFormatType(PacFormatTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacGeneratedDescriptionType value (a blank for none). */
  public static String transformGeneratedDescriptionType(PacGeneratedDescriptionTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacPhysicalUnitTypeComplement value (a blank for none). */
  public static String transformPhysicalUnitTypeComplement(PacPhysicalUnitTypeComplementValues value) {
    return PacEnumerationLabel.code(value);
  }

  /** The code shown in the tables for a PacUsage value (a blank for none). */
  public static String transformUsage(PacUsageValues value) {
    return PacEnumerationLabel.code(value);
  }
}
