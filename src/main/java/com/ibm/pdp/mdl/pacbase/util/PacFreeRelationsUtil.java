package com.ibm.pdp.mdl.pacbase.util;

/**
 * Reads the codes of the entities that free text of generation lines refers to, so that the
 * editors can replace them by the entities' names:
 * <ul>
 * <li>a data element written between angle brackets in a description, possibly prefixed by its
 * segment ("&lt;CD10-DELCO&gt;" gives DELCO);</li>
 * <li>a communication monitor in a generation option line of a folder or a server
 * ("LOCATION=MC0001");</li>
 * <li>a server (interface transaction) in such a line ("INITSERV=SRV001").</li>
 * </ul>
 */
public class PacFreeRelationsUtil {

  /** The option that names the communication monitor of a folder or a server. */
  public static final String LOCATION = "LOCATION="; //$NON-NLS-1$

  /** The option that names the server started first (interface transaction). */
  public static final String INITSERV = "INITSERV="; //$NON-NLS-1$

  private PacFreeRelationsUtil() {
  }

  /**
   * The data element code written after the first '&lt;' of the text, up to the next '&gt;',
   * blank, ')', ':' or ',' (the part after the last hyphen when it is prefixed by a segment);
   * null when the text holds no '&lt;' or nothing follows it.
   */
  public static String getPacDataElementFromPacGLineDescriptionUnderBrackets(String text) {
    if (text == null) {
      return null;
    }
    int open = text.indexOf('<');
    if (open < 0) {
      return null;
    }
    String code = readCode(text, open + 1, ">):,"); //$NON-NLS-1$
    int hyphen = code.lastIndexOf('-');
    if (hyphen >= 0) {
      code = code.substring(hyphen + 1);
    }
    return code.length() == 0 ? null : code;
  }

  /** The code written after LOCATION= in the line, or null when there is none. */
  public static String getPacCommunicationMonitorFromPacFolderGOLine(String line) {
    return getOptionValue(line, LOCATION);
  }

  /** The code written after INITSERV= in the line, or null when there is none. */
  public static String getPacServerITFromPacFolderGOLine(String line) {
    return getOptionValue(line, INITSERV);
  }

  /** The value of the option (case-insensitive keyword) up to a blank, ',' or ';'. */
  private static String getOptionValue(String line, String keyword) {
    if (line == null) {
      return null;
    }
    int at = line.toUpperCase().indexOf(keyword);
    if (at < 0) {
      return null;
    }
    String code = readCode(line, at + keyword.length(), ",;"); //$NON-NLS-1$
    return code.length() == 0 ? null : code;
  }

  /** The characters from start up to a blank or one of the stop characters. */
  private static String readCode(String text, int start, String stops) {
    int end = start;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && stops.indexOf(text.charAt(end)) < 0) {
      end++;
    }
    return text.substring(start, end);
  }
}
