package com.ibm.pdp.mdl.pacbase.lal.util;

import com.ibm.pdp.mdl.pacbase.converter.PacPictureParser;

/**
 * The generation target of a length computation, given by the COBOL variant code of the
 * generation parameter (library), the first character of its transformed COBOL type, e.g. 'X'.
 * The code is not read: the storage rules are the same for every variant, those of the usual
 * COBOL compilers: display items take one byte a character, packed decimal items n / 2 + 1 bytes
 * for n digits, binary items 2, 4 or 8 bytes (up to 4, 9 and 18 digits), COMP-1 4 bytes, COMP-2
 * 8 bytes, national and DBCS items 2 bytes a character.
 */
public class GenerationContext {

  public GenerationContext(char variant) {
  }

  /**
   * The number of bytes that a format takes in storage with the given usage code (the character
   * after the underscore of the usage literal: D, C, 1, 2, 3, 4, 5, B, N).
   */
  public int getInternalLength(String format, char usage) {
    return new PacPictureParser(format).getLength(usage);
  }

  /** The number of characters that an input or output format takes on a screen or a report. */
  public int getExternalLength(String format) {
    return new PacPictureParser(format).getLength();
  }
}
