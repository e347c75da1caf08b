package com.ibm.pdp.mdl.pacbase.converter;

/**
 * Checks the formats of a data element. Kinds: {@link #INTERNAL} (0), {@link #INPUT} (1) and
 * {@link #OUTPUT} (2).
 * <p>
 * A blank format is accepted (it is inherited from the parent data element, or its absence is
 * reported by the caller). Otherwise the format must be a well-formed picture or a date/time code
 * (see {@link PacPictureParser}). Editing characters (Z, *, +, -, CR, DB, $, '.', ',', 0, /) are
 * accepted only in an output format; the internal and input formats hold plain pictures. A usage
 * clause after the picture (S9(7) COMP-3) is accepted only in an internal format.
 */
public class PacFormatControl {

  public static final int INTERNAL = 0;

  public static final int INPUT = 1;

  public static final int OUTPUT = 2;

  private static final PacFormatControl INSTANCE = new PacFormatControl();

  private PacFormatControl() {
  }

  public static PacFormatControl getInstance() {
    return INSTANCE;
  }

  /**
   * Returns true when the format is blank or valid for that kind of format.
   */
  public boolean controlFormat(int kind, String format) {
    if (format == null || format.trim().length() == 0) {
      return true;
    }
    PacPictureParser parser = new PacPictureParser(format);
    if (!parser.isValid()) {
      return false;
    }
    if (parser.isDate()) {
      return true;
    }
    if (kind != OUTPUT && isEdited(parser.getExpandedPicture())) {
      return false;
    }
    // A usage clause describes the storage: internal formats only.
    return kind == INTERNAL || parser.getUsage() == 0;
  }

  /** True when the expanded picture holds an editing character. */
  private static boolean isEdited(String expanded) {
    for (int i = 0; i < expanded.length(); i++) {
      if ("Z*+-$.,0/".indexOf(expanded.charAt(i)) >= 0) {
        return true;
      }
      // CR and DB; a B alone is an insertion blank, accepted for alphabetic pictures.
      if (expanded.startsWith("CR", i) || expanded.startsWith("DB", i)) {
        return true;
      }
    }
    return false;
  }
}
