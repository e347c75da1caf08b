package com.ibm.pdp.mdl.pacbase.util;

/**
 * The choices of the generation and documentation (G) lines and of the source lines of the
 * report lines (codes stored in the lines, and the tooltip of each, in the same order).
 * <p>
 * G line types: blank for a comment, F a data element, S a segment, T and D a text, linked to
 * the line; G a generation line of a dialog (e.g. PSB=), O a generation option (e.g. LOCATION=,
 * INITSERV=), I an input aid call, * a line that overrides a guide or virtual line of a database
 * block.
 */
public class PacAllGLineAndCELineReportValues {

  private static final PacAllGLineAndCELineReportValues INSTANCE = new PacAllGLineAndCELineReportValues();

  private static final String[] GE = {" ", "F", "S", "T", "D"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  private static final String[] GE_TOOLTIPS = {"Comment", "Data element", "Segment", "Text", "Text (documentation)"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  private static final String[] GG = {" ", "F", "S", "T", "D", "G", "I"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

  private static final String[] GG_TOOLTIPS = {"Comment", "Data element", "Segment", "Text", "Text (documentation)", "Generation line", "Input aid call"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

  /** The GG lines of a database block or of its description lines. */
  private static final String[] GG2 = {" ", "*", "I"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  private static final String[] GG2_TOOLTIPS = {"Comment", "Override of a guide or virtual line", "Input aid call"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

  private static final String[] GO = {" ", "O"}; //$NON-NLS-1$ //$NON-NLS-2$

  private static final String[] GO_TOOLTIPS = {"Comment", "Generation option"}; //$NON-NLS-1$ //$NON-NLS-2$

  /** Report source lines: the line continues the previous one, or not. */
  private static final String[] CONTINUATIONS = {" ", "C"}; //$NON-NLS-1$ //$NON-NLS-2$

  private static final String[] CONTINUATION_TOOLTIPS = {"New source", "Continued source"}; //$NON-NLS-1$ //$NON-NLS-2$

  /** Report source lines: how the source is brought into the field. */
  private static final String[] OPERATIONS = {" ", "+", "-", "*", "/"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  private static final String[] OPERATION_TOOLTIPS = {"Move", "Add", "Subtract", "Multiply", "Divide"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

  private PacAllGLineAndCELineReportValues() {
  }

  public static PacAllGLineAndCELineReportValues getInstance() {
    return INSTANCE;
  }

  public String[] getGLineForGEItems() {
    return GE.clone();
  }

  public String[] getGLineForGETooltips() {
    return GE_TOOLTIPS.clone();
  }

  public String[] getGLineForGGItems() {
    return GG.clone();
  }

  public String[] getGLineForGGTooltips() {
    return GG_TOOLTIPS.clone();
  }

  public String[] getGLineForGG2Items() {
    return GG2.clone();
  }

  public String[] getGLineForGG2Tooltips() {
    return GG2_TOOLTIPS.clone();
  }

  public String[] getGLineForGOItems() {
    return GO.clone();
  }

  public String[] getGLineForGOTooltips() {
    return GO_TOOLTIPS.clone();
  }

  public String[] getCELineContinuationValuesItems() {
    return CONTINUATIONS.clone();
  }

  public String[] getCELineContinuationValuesTooltips() {
    return CONTINUATION_TOOLTIPS.clone();
  }

  public String[] getCELineOperationValuesItems() {
    return OPERATIONS.clone();
  }

  public String[] getCELineOperationValuesTooltips() {
    return OPERATION_TOOLTIPS.clone();
  }
}
