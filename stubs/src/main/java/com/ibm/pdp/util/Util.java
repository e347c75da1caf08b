// Stand-in for the maker's utility plug-in (not served by any registry): exception and text helpers.
package com.ibm.pdp.util;

/** Exception and text helpers. */
public final class Util {

  private Util() {
  }

  /**
   * Throws {@code throwable} as it is, even a checked exception, without wrapping it. Declared to
   * return an exception so that a caller can write {@code throw Util.rethrow(e);} and the compiler
   * knows the statement does not complete; it never actually returns.
   */
  public static RuntimeException rethrow(Throwable throwable) {
    if (throwable == null) {
      throw new NullPointerException();
    }
    Util.<RuntimeException>throwUnchecked(throwable);
    return null;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }

  /** {@link #getLinesFrom(String, int)} on the text of a cell value (null stays null). */
  public static String getLinesFrom(Object text, int width) {
    return text == null ? null : getLinesFrom(text.toString(), width);
  }

  /**
   * Cuts {@code text} into lines of at most {@code width} characters joined by {@code "\n"}. A line
   * is broken at its last space, which the line break replaces, so that turning each line break
   * back into one space gives the text again; a word longer than {@code width} is cut at
   * {@code width}. Line breaks already in the text are kept (as {@code "\n"}).
   */
  public static String getLinesFrom(String text, int width) {
    if (text == null || width <= 0) {
      return text;
    }
    StringBuilder result = new StringBuilder(text.length() + text.length() / width + 1);
    String[] paragraphs = text.split("\r\n|\r|\n", -1); //$NON-NLS-1$
    for (int p = 0; p < paragraphs.length; p++) {
      if (p > 0) {
        result.append('\n');
      }
      String rest = paragraphs[p];
      while (rest.length() > width) {
        int cut = rest.lastIndexOf(' ', width);
        if (cut > 0) {
          result.append(rest, 0, cut).append('\n');
          rest = rest.substring(cut + 1);
        } else {
          result.append(rest, 0, width).append('\n');
          rest = rest.substring(width);
        }
      }
      result.append(rest);
    }
    return result.toString();
  }
}
