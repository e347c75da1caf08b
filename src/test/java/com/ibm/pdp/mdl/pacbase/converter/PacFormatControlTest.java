/*
 * Calls the single format control with a kind of format and a format string, and checks which
 * strings each kind accepts: blanks, plain pictures, date codes, editing and usage clauses.
 */
package com.ibm.pdp.mdl.pacbase.converter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Format checks by kind of format. */
class PacFormatControlTest {

  private final PacFormatControl control = PacFormatControl.getInstance();

  @Test
  void blankFormatIsAccepted() {
    // Null and blank strings pass, since there is no format to check.
    assertTrue(control.controlFormat(PacFormatControl.INTERNAL, null));
    assertTrue(control.controlFormat(PacFormatControl.INTERNAL, "  "));
  }

  @Test
  void plainPicturesAndCodesAreAcceptedEverywhere() {
    // The raw kinds 0, 1 and 2 each accept plain pictures, a signed picture with an implied point,
    // and the codes TS and DS.
    for (int kind = 0; kind <= 2; kind++) {
      assertTrue(control.controlFormat(kind, "X(10)"));
      assertTrue(control.controlFormat(kind, "S9(7)V99"));
      assertTrue(control.controlFormat(kind, "TS"));
      assertTrue(control.controlFormat(kind, "DS"));
    }
  }

  @Test
  void editingIsAcceptedInOutputFormatsOnly() {
    // Editing symbols, whether zero suppression with a printed point or a leading sign, are
    // rejected for internal and input formats and accepted for output.
    assertFalse(control.controlFormat(PacFormatControl.INTERNAL, "ZZ9.99"));
    assertFalse(control.controlFormat(PacFormatControl.INPUT, "-9(5)"));
    assertTrue(control.controlFormat(PacFormatControl.OUTPUT, "ZZ9.99"));
  }

  @Test
  void usageClauseIsAcceptedInInternalFormatsOnly() {
    // A usage clause after the picture passes for internal and fails for output.
    assertTrue(control.controlFormat(PacFormatControl.INTERNAL, "S9(7) COMP-3"));
    assertFalse(control.controlFormat(PacFormatControl.OUTPUT, "S9(7) COMP-3"));
  }

  @Test
  void malformedFormatIsRejected() {
    // An unclosed count and a word that is not a picture are both rejected.
    assertFalse(control.controlFormat(PacFormatControl.OUTPUT, "X(10"));
    assertFalse(control.controlFormat(PacFormatControl.INTERNAL, "HELLO"));
  }
}
