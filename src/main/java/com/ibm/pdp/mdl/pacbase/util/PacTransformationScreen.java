package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorTypeValues;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenActionCodeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCECategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenLabelNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSourceTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenUpdateOptionValues;
import com.ibm.pdp.mdl.pacbase.PacSwitchIndicatorValues;

/**
 * Codes of the enumeration values of the screen CE lines and of their indicators, as the tables
 * show them (one character each; the attribute cells join the label and field characters, a blank
 * for none), and the value lists of the indicator combos.
 */
public final class PacTransformationScreen {

  private PacTransformationScreen() {
  }

  /** The code of any attribute value (intensity, presentation, color, ...). */
  public static String transformAttribute(AbstractEnumerator value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformIntensityAttribute(PacIntensityAttributeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformPresentationAttribute(PacPresentationAttributeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformColorAttribute(PacColorAttributeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformActionCode(PacScreenActionCodeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformCategoryNature(PacScreenCECategoryNatureValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformFieldNature(PacScreenFieldNatureValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformLabelNature(PacScreenLabelNatureValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformLabelPresentation(PacLabelPresentationValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformPositionType(PacScreenPositionTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformPresenceCheck(PacScreenPresenceCheckValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformSourceType(PacScreenSourceTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformUpdateOption(PacScreenUpdateOptionValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformIndicatorAttribute(PacAttributeIndicatorValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformIndicatorSwitch(PacSwitchIndicatorValues value) {
    return PacEnumerationLabel.code(value);
  }

  public static String transformIndicatorType(PacAttributeIndicatorTypeValues value) {
    return PacEnumerationLabel.code(value);
  }

  /**
   * The attribute types offered for an indicator: {@code type} is 1 for the "NUM" indicator and 0
   * for the others. Every attribute type is offered to both.
   */
  public static List<Object> getPacAttributeTypeValues(int type) {
    return list(PacAttributeIndicatorTypeValues.VALUES);
  }

  /**
   * The switch values offered for an indicator: {@code type} is 1 for the "NUM" indicator and 0 for
   * the others. Every switch value is offered to both.
   */
  public static List<Object> getPacSwitchValues(int type) {
    return list(PacSwitchIndicatorValues.VALUES);
  }

  /**
   * The data and field attribute values offered for an indicator whose attribute type has the
   * value {@code attributeType}. Every attribute value is offered to every type.
   */
  public static List<Object> getPacAttributeIndicatorValues(int attributeType) {
    return list(PacAttributeIndicatorValues.VALUES);
  }

  private static List<Object> list(List<?> values) {
    return new ArrayList<Object>(values);
  }
}
