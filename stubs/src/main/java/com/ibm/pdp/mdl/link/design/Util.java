// Stand-in for the maker's design-link plug-in (not served by any registry): line offsets in a text.
package com.ibm.pdp.mdl.link.design;

/**
 * Line offsets in a text whose lines end with {@code "\r\n"}, {@code "\n"} or {@code "\r"}.
 */
public final class Util {

  private Util() {
  }

  /**
   * The offset just past the end of the line holding {@code offset}, its line delimiter included,
   * or the length of the text for its last line; 0 for an empty text, {@code offset} itself when
   * it is the length of the text. E.g. {@code "ab\ncd"} at 1 gives 3.
   *
   * @throws IllegalArgumentException when {@code offset} is outside the text
   */
  public static int getLineEndOffset(CharSequence text, int offset) {
    int length = text.length();
    if (length == 0) {
      return 0;
    }
    if (offset == length) {
      return offset;
    }
    checkOffset(offset, length);
    for (int i = offset; i < length; i++) {
      char c = text.charAt(i);
      if (c == '\n') {
        return i + 1;
      }
      if (c == '\r') {
        return (i + 1 < length && text.charAt(i + 1) == '\n') ? i + 2 : i + 1;
      }
    }
    return length;
  }

  /**
   * The offset where the line holding {@code offset} starts: just past the line delimiter before
   * it, or 0. An offset on a line delimiter belongs to the line that the delimiter ends. 0 for an
   * empty text or offset 0. E.g. {@code "ab\ncd"} at 4 gives 3, at 2 gives 0.
   *
   * @throws IllegalArgumentException when {@code offset} is outside the text (its length included)
   */
  public static int getLineStartOffset(CharSequence text, int offset) {
    int length = text.length();
    if (length == 0 || offset == 0) {
      return 0;
    }
    checkOffset(offset, length - 1);
    for (int i = offset - 1; i >= 0; i--) {
      char c = text.charAt(i);
      if (c == '\n') {
        return i + 1;
      }
      // The '\r' of a "\r\n" whose '\n' is at offset is part of the delimiter that offset is on.
      if (c == '\r' && !(i + 1 == offset && text.charAt(offset) == '\n')) {
        return i + 1;
      }
    }
    return 0;
  }

  private static void checkOffset(int offset, int max) {
    if (offset < 0 || offset > max) {
      throw new IllegalArgumentException("offset " + offset + " outside 0.." + max); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }
}
