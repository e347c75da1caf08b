// Stand-in for the maker's utilities (com.ibm.pdp.pacbase.util.segment, not served by any registry): fixed-width fields of source lines.
package com.ibm.pdp.pacbase.util.segment;

/** Helpers on the fixed-width fields of pacbase source lines. */
public final class GenericPacbaseSegment {

  private GenericPacbaseSegment() {
  }

  /**
   * {@code text} made exactly {@code length} characters long: cut, or filled on the right with
   * blanks (null counts as empty).
   */
  public static String CompleteWithBlanks(String text, int length) {
    String value = text == null ? "" : text; //$NON-NLS-1$
    if (length <= 0) {
      return ""; //$NON-NLS-1$
    }
    if (value.length() >= length) {
      return value.substring(0, length);
    }
    StringBuilder result = new StringBuilder(length).append(value);
    while (result.length() < length) {
      result.append(' ');
    }
    return result.toString();
  }
}
