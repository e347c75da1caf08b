package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacClassControlValues;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices offered in the "more" lines of the lines of a segment, a table or a logical view
 * (the codes stored in the lines, and the tooltip of each, in the same order): the logical
 * operator joining a control to the previous one, its negation, the type of control (with the
 * static value S, whose value is not edited in the table), and the operator of a transfer.
 */
public class PacCELineValues {

  private static final PacCELineValues INSTANCE = new PacCELineValues();

  private static final String[] LOGIC_OPERATORS = {" ", "A", "O"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  private static final String[] LOGIC_OPERATOR_TOOLTIPS = {"No operator", "And", "Or"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  private static final String[] NEGATIONS = {" ", "N"}; //$NON-NLS-1$ //$NON-NLS-2$

  private static final String[] NEGATION_TOOLTIPS = {"Condition as written", "Negated condition"}; //$NON-NLS-1$ //$NON-NLS-2$

  /** Controls of any line: a static value, an interval, a table of values, a user function. */
  private static final String[] VALIDATIONS = {" ", "S", "I", "T", "F"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  private static final String[] VALIDATION_TOOLTIPS = {"No control", "Static value", "Interval", "Table of values", "User function"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  /** A segment's line may also be checked against another segment (existence). */
  private static final String[] VALIDATIONS_FOR_SEGMENT = {" ", "S", "I", "T", "F", "E"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

  private static final String[] VALIDATION_FOR_SEGMENT_TOOLTIPS = {"No control", "Static value", "Interval", "Table of values", "User function", "Existence in a segment"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

  /** A table's line is checked on its own values only. */
  private static final String[] VALIDATIONS_FOR_TABLE = {" ", "S", "I", "F"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private static final String[] VALIDATION_FOR_TABLE_TOOLTIPS = {"No control", "Static value", "Interval", "User function"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private static final String[] TRANSFER_OPERATORS = {" ", "=", "+", "-"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private static final String[] TRANSFER_OPERATOR_TOOLTIPS = {"No transfer", "Move", "Add", "Subtract"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  private PacCELineValues() {
  }

  public static PacCELineValues getInstance() {
    return INSTANCE;
  }

  public String[] getLogicOperatorItems() {
    return LOGIC_OPERATORS.clone();
  }

  public String[] getLogicOperatorTooltips() {
    return LOGIC_OPERATOR_TOOLTIPS.clone();
  }

  public String[] getNegationItems() {
    return NEGATIONS.clone();
  }

  public String[] getNegationTooltips() {
    return NEGATION_TOOLTIPS.clone();
  }

  /** The controls of a filler's line (and of any line). */
  public String[] getValidation() {
    return VALIDATIONS.clone();
  }

  public String[] getValidationTooltips() {
    return VALIDATION_TOOLTIPS.clone();
  }

  public String[] getValidationForSegmentItems() {
    return VALIDATIONS_FOR_SEGMENT.clone();
  }

  public String[] getValidationForSegmentTooltips() {
    return VALIDATION_FOR_SEGMENT_TOOLTIPS.clone();
  }

  public String[] getValidationForTableItems() {
    return VALIDATIONS_FOR_TABLE.clone();
  }

  public String[] getValidationForTableTooltips() {
    return VALIDATION_FOR_TABLE_TOOLTIPS.clone();
  }

  public String[] getTransferOperatorItems() {
    return TRANSFER_OPERATORS.clone();
  }

  public String[] getTransferOperatorTooltips() {
    return TRANSFER_OPERATOR_TOOLTIPS.clone();
  }

  /** The class controls of a segment's data element lines: every value of the enumeration. */
  public static List<PacClassControlValues> getClassControlValuesForSegment() {
    return new ArrayList<PacClassControlValues>(PacClassControlValues.VALUES);
  }

  /** The class controls of a table's lines: every value of the enumeration. */
  public static List<PacClassControlValues> getClassControlValuesForTable() {
    return new ArrayList<PacClassControlValues>(PacClassControlValues.VALUES);
  }

  /** The class controls of a logical view's lines: every value of the enumeration. */
  public static List<PacClassControlValues> getClassControlValuesForLogicalView() {
    return new ArrayList<PacClassControlValues>(PacClassControlValues.VALUES);
  }
}
