package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of an input aid call: one {@link PacInputAidCompletedDetail} per description
 * line of the called input aid, in order. The call's data holds one entry per description line
 * that is not a comment (type C), in order: a symbolic parameter of the input aid (its symbolic
 * value is then shown) or the text of the value.
 */
public class PacInputAidCompletedDetailManager {

  /** The rows of a G line calling an input aid, from its data or from the values given. */
  public List<PacInputAidCompletedDetail> getIACLines(PacInputAidGLine call, List<String> values) {
    List<PacInputAidCompletedDetail> rows = build(call == null ? null : call.getPacInputAid(), chooseValues(call == null ? null : call.getData(), values));
    for (PacInputAidCompletedDetail row : rows) {
      row.setIagline(call);
    }
    return rows;
  }

  /** The rows of a guide-generated line calling an input aid. */
  public List<PacInputAidCompletedDetail> getIACLines(PacGenElemFromGuideInputAid call, List<String> values) {
    List<PacInputAidCompletedDetail> rows = build(call == null ? null : call.getPacInputAid(), chooseValues(call == null ? null : call.getData(), values));
    for (PacInputAidCompletedDetail row : rows) {
      row.setIaggline(call);
    }
    return rows;
  }

  /** The rows of a virtual-generated line calling an input aid. */
  public List<PacInputAidCompletedDetail> getIACLines(PacGenElemFromVirtualInputAid call, List<String> values) {
    List<PacInputAidCompletedDetail> rows = build(call == null ? null : call.getPacInputAid(), chooseValues(call == null ? null : call.getData(), values));
    for (PacInputAidCompletedDetail row : rows) {
      row.setIagvline(call);
    }
    return rows;
  }

  /** The values to restore when there are some, else the call's own data. */
  private static List<String> chooseValues(List<?> data, List<String> values) {
    if (values != null && !values.isEmpty()) {
      return values;
    }
    List<String> strings = new ArrayList<String>();
    if (data != null) {
      for (Object value : data) {
        strings.add(value == null ? null : value.toString());
      }
    }
    return strings;
  }

  private List<PacInputAidCompletedDetail> build(PacInputAid inputAid, List<String> values) {
    List<PacInputAidCompletedDetail> rows = new ArrayList<PacInputAidCompletedDetail>();
    if (inputAid == null) {
      return rows;
    }
    int index = 0;
    for (Object object : inputAid.getDescriptionLines()) {
      PacInputAidDescriptionLine line = (PacInputAidDescriptionLine) object;
      PacInputAidCompletedDetail row = new PacInputAidCompletedDetail(line);
      if (line.getLineType() != PacInputAidDescriptionLineTypeValues._C_LITERAL) {
        String value = index < values.size() ? values.get(index) : null;
        index++;
        PacInputAidSymbolicValueLine symbolic = value == null ? null : getSymbolicValue(inputAid, value.trim());
        if (symbolic != null) {
          row.setSymbolicValue(symbolic);
          row.setVariableLabel(symbolic.getValue());
        } else {
          row.setVariableLabel(value == null ? line.getVariableLabel() : value);
        }
      }
      rows.add(row);
    }
    return rows;
  }

  /**
   * The symbolic value line whose parameter is the code (case-insensitive) in the input aid that
   * the row belongs to, or null.
   */
  public PacInputAidSymbolicValueLine getSymbolicValueFor(PacInputAidCompletedDetail row, String code) {
    return getSymbolicValue(getInputAid(row), code);
  }

  private static PacInputAidSymbolicValueLine getSymbolicValue(PacInputAid inputAid, String code) {
    if (inputAid == null || code == null || code.length() == 0) {
      return null;
    }
    for (Object object : inputAid.getSymbolicValueLines()) {
      PacInputAidSymbolicValueLine symbolic = (PacInputAidSymbolicValueLine) object;
      if (symbolic.getParameter() != null && code.equalsIgnoreCase(symbolic.getParameter().trim())) {
        return symbolic;
      }
    }
    return null;
  }

  /** The input aid called by the row's call line. */
  private static PacInputAid getInputAid(PacInputAidCompletedDetail row) {
    if (row == null) {
      return null;
    }
    if (row.getIagline() != null) {
      return row.getIagline().getPacInputAid();
    }
    if (row.getIaggline() != null) {
      return row.getIaggline().getPacInputAid();
    }
    if (row.getIagvline() != null) {
      return row.getIagvline().getPacInputAid();
    }
    return null;
  }

  /**
   * "" when the row's value fits the length of its description line (or the line has no
   * length, or the value is a symbolic value), else the message saying so.
   */
  public String checkLengthValidity(PacInputAidCompletedDetail row) {
    if (row == null || row.getSymbolicValue() != null || row.getLength() <= 0) {
      return ""; //$NON-NLS-1$
    }
    String value = row.getVariableLabel();
    if (value != null && value.length() > row.getLength()) {
      return PacbaseLabel.getString(PacbaseLabel._INPUTAID_VALUE_TOO_LONG, new Object[] {value, Integer.valueOf(row.getLength())});
    }
    return ""; //$NON-NLS-1$
  }
}
