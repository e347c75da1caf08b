// Stand-in for the maker's framework plug-in (not served by any registry): text helpers.
package com.ibm.pdp.framework;

/** Text helpers. */
public final class PdpTool {

  private PdpTool() {
  }

  /**
   * The line delimiter of {@code text}: the first of {@code "\r\n"}, {@code "\n"} or {@code "\r"}
   * met in it, or the platform's line separator for a text of one line. The result is also a
   * regular expression that splits the text into its lines.
   */
  public static String determineDelimiterOfV2(String text) {
    if (text != null) {
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        if (c == '\r') {
          return (i + 1 < text.length() && text.charAt(i + 1) == '\n') ? "\r\n" : "\r"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (c == '\n') {
          return "\n"; //$NON-NLS-1$
        }
      }
    }
    return System.lineSeparator();
  }
}
