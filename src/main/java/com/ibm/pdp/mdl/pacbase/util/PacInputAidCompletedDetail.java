package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;

/**
 * One row of the table of an input aid call: a description line of the called input aid
 * completed with the value the call gives it, either a text (variable label) or one of the input
 * aid's symbolic values. Comment lines (type C) take no value. The call is a G line of an entity
 * or a line generated from a guide or a virtual line of a database block; one of the three is
 * set.
 */
public class PacInputAidCompletedDetail {

  private final PacInputAidDescriptionLine _descriptionLine;

  private PacInputAidGLine _iagline;

  private PacGenElemFromGuideInputAid _iaggline;

  private PacGenElemFromVirtualInputAid _iagvline;

  private String _variableLabel = ""; //$NON-NLS-1$

  private PacInputAidSymbolicValueLine _symbolicValue;

  public PacInputAidCompletedDetail(PacInputAidDescriptionLine descriptionLine) {
    _descriptionLine = descriptionLine;
  }

  /** The type of the description line (C for a comment). */
  public PacInputAidDescriptionLineTypeValues getTypeDescriptionLine() {
    return _descriptionLine.getLineType();
  }

  /** The call type of the description line. */
  public PacInputAidCallTypeLineValues getTypeLine() {
    return _descriptionLine.getCallTypeLine();
  }

  public String getFixedLabel() {
    return _descriptionLine.getFixedLabel();
  }

  /** The number of characters the value may take, 0 for no limit. */
  public int getLength() {
    return _descriptionLine.getLength();
  }

  public String getVariableLabel() {
    return _variableLabel;
  }

  public void setVariableLabel(String variableLabel) {
    _variableLabel = variableLabel == null ? "" : variableLabel; //$NON-NLS-1$
  }

  public PacInputAidSymbolicValueLine getSymbolicValue() {
    return _symbolicValue;
  }

  public void setSymbolicValue(PacInputAidSymbolicValueLine symbolicValue) {
    _symbolicValue = symbolicValue;
  }

  public PacInputAidGLine getIagline() {
    return _iagline;
  }

  public void setIagline(PacInputAidGLine iagline) {
    _iagline = iagline;
  }

  public PacGenElemFromGuideInputAid getIaggline() {
    return _iaggline;
  }

  public void setIaggline(PacGenElemFromGuideInputAid iaggline) {
    _iaggline = iaggline;
  }

  public PacGenElemFromVirtualInputAid getIagvline() {
    return _iagvline;
  }

  public void setIagvline(PacGenElemFromVirtualInputAid iagvline) {
    _iagvline = iagvline;
  }
}
