package com.ibm.pdp.mdl.pacbase.converter;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.pacbase.AssignmentCall;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacAbstracttextLine;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentLine;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentText;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTextSection;

import java.util.List;

/**
 * Converts the lines of a text section of the older versions into the source text that the text
 * editor shows and edits (version 9.1.2).
 * <p>
 * Each line becomes one row of fixed zones: a 2-character skip (the line type code and a blank),
 * 60 characters of content and a 10-character link zone holding the code of the data element
 * attached to the line, each padded with blanks (72 characters). Rows end with the platform line
 * separator. The content of an assignment line is, for each assigned entity, its type code and
 * its code on 6 characters; the content of a text assignment is the code of the text on 6
 * characters and the section code on 2.
 */
public class PacTextConverter {

  public static final int CONTENT_LENGTH = 60;

  public static final int LINK_LENGTH = 10;

  private static final String EOL = System.getProperty("line.separator"); //$NON-NLS-1$

  private PacTextConverter() {
  }

  /**
   * Builds the source of a section from its lines, in their order. A section without lines
   * gives an empty source.
   */
  public static String formatSourceSection(PacTextSection section) {
    StringBuilder source = new StringBuilder();
    for (Object object : section.getLines()) {
      if (object instanceof PacAbstracttextLine) {
        source.append(formatLine((PacAbstracttextLine) object)).append(EOL);
      }
    }
    return source.toString();
  }

  /** One row of the source for the line: skip, content and link zone. */
  public static String formatLine(PacAbstracttextLine line) {
    StringBuilder row = new StringBuilder();
    row.append(getLineTypeCode(line.getLineType())).append(' ');
    row.append(pad(getContent(line), CONTENT_LENGTH));
    row.append(pad(getLink(line), LINK_LENGTH));
    return row.toString();
  }

  /** The content of a line: its text, or the entities or text its assignment names. */
  private static String getContent(PacAbstracttextLine line) {
    if (line instanceof PacTextLine) {
      return nonNull(((PacTextLine) line).getLineText());
    }
    if (line instanceof PacTextAssignmentLine) {
      PacTextAssignmentLine assign = (PacTextAssignmentLine) line;
      StringBuilder content = new StringBuilder();
      List<AssignmentCall> calls = assign.getLineType() == PacTextLineTypeValues._J_LITERAL ? assign.getEndAssignmentCalls() : assign.getAssignmentCalls();
      for (AssignmentCall call : calls) {
        RadicalEntity entity = call.getRadicalEntity();
        content.append(getEntityTypeCode(entity)).append(pad(entity == null ? "" : entity.getProxyName(), 6));
      }
      content.append(nonNull(assign.getUnknownEntities()));
      return content.toString();
    }
    if (line instanceof PacTextAssignmentText) {
      PacTextAssignmentText assign = (PacTextAssignmentText) line;
      PacText text = assign.getReferencedText();
      StringBuilder content = new StringBuilder();
      content.append(pad(text == null ? "" : text.getProxyName(), 6));
      content.append(pad(nonNull(assign.getSectionCode()), 2));
      return content.toString();
    }
    return "";
  }

  /**
   * The one-letter code of the type of an assigned entity: B database block, D data structure, E
   * data element, O dialog or server, P program, R report, S segment, T text, I input aid, *
   * library, F meta entity, $ user entity; nothing for another type.
   */
  public static String getEntityTypeCode(RadicalEntity entity) {
    if (entity instanceof PacBlockBase) {
      return "B";
    }
    if (entity instanceof DataUnit) {
      return "D";
    }
    if (entity instanceof DataElement) {
      return "E";
    }
    if (entity instanceof PacAbstractDialog || entity instanceof PacAbstractDialogServer) {
      return "O";
    }
    if (entity instanceof PacStructuredLanguageEntity) {
      return "P";
    }
    if (entity instanceof PacReport) {
      return "R";
    }
    if (entity instanceof DataAggregate) {
      return "S";
    }
    if (entity instanceof PacText) {
      return "T";
    }
    if (entity instanceof PacInputAid) {
      return "I";
    }
    if (entity instanceof PacLibrary) {
      return "*";
    }
    if (entity instanceof MetaEntity) {
      return "F";
    }
    if (entity instanceof UserEntity) {
      return "$";
    }
    return "";
  }

  /** The code of the data element attached to the line, if any. */
  private static String getLink(PacAbstracttextLine line) {
    if (line.getDataDefinition() != null) {
      return nonNull(line.getDataDefinition().getName());
    }
    if (line.getDataDescription() != null) {
      return nonNull(line.getDataDescription().getName());
    }
    return "";
  }

  /**
   * The one-character code of a line type: the symbol for the symbolic values (=, _, -, +), a
   * blank for none, else the character that follows the underscore of the value's name.
   */
  public static char getLineTypeCode(PacTextLineTypeValues type) {
    if (type == null) {
      return ' ';
    }
    String name = type.getName();
    if ("_EQUAL".equals(name)) { //$NON-NLS-1$
      return '=';
    }
    if ("_UNDER".equals(name)) { //$NON-NLS-1$
      return '_';
    }
    if ("_MINUS".equals(name)) { //$NON-NLS-1$
      return '-';
    }
    if ("_PLUS".equals(name)) { //$NON-NLS-1$
      return '+';
    }
    if (name.length() < 2 || "_None".equalsIgnoreCase(name)) { //$NON-NLS-1$
      return ' ';
    }
    return name.charAt(1);
  }

  private static String nonNull(String s) {
    return s == null ? "" : s; //$NON-NLS-1$
  }

  /** Pads with blanks, or cuts, to exactly length characters. */
  static String pad(String s, int length) {
    StringBuilder sb = new StringBuilder(s);
    while (sb.length() < length) {
      sb.append(' ');
    }
    return sb.substring(0, length);
  }
}
