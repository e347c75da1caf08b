/*
 * Each test builds a parser on one picture string and reads its class and its lengths. getLength
 * with no argument gives the shown length in characters; getLength with a usage code gives the
 * stored length for that usage. For plain pictures usage 'D' gives the same number as the shown
 * length, but date codes store fewer positions than they show. An invalid picture belongs to no
 * class and has length 0.
 */
package com.ibm.pdp.mdl.pacbase.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Picture parsing: classes of pictures and their lengths by usage. */
class PacPictureParserTest {

  @Test
  void alphanumericPictureTakesOneByteACharacter() {
    // Lower case is accepted, and the expanded picture is upper case: x(10) becomes ten X, 10
    // positions.
    PacPictureParser p = new PacPictureParser("x(10)");
    assertTrue(p.isValid());
    assertTrue(p.isAlphanumeric());
    assertFalse(p.isNumeric());
    assertEquals(10, p.getLength());
    assertEquals(10, p.getLength('D'));
    assertEquals("XXXXXXXXXX", p.getExpandedPicture());
  }

  @Test
  void alphabeticPictureIsNotAlphanumeric() {
    // The classes exclude each other: A(3) is alphabetic but not alphanumeric.
    PacPictureParser p = new PacPictureParser("A(3)");
    assertTrue(p.isAlphabetic());
    assertFalse(p.isAlphanumeric());
    assertEquals(3, p.getLength());
  }

  @Test
  void numericPictureCountsDigitsNotSignNorDecimalPoint() {
    // S and V take no position: 5 integer digits plus 2 decimal digits give a length of 7.
    PacPictureParser p = new PacPictureParser("S9(5)V99");
    assertTrue(p.isNumeric());
    assertTrue(p.isSigned());
    assertEquals(5, p.getIntegerDigits());
    assertEquals(2, p.getDecimalDigits());
    assertEquals(7, p.getLength());
  }

  @Test
  void packedUsageTakesHalfTheDigitsPlusOne() {
    // Packed length is digits / 2 + 1 with integer division: 7 digits give 3 + 1 = 4, 9(5)V99 also
    // has 7 digits and gives 4, and a single digit gives 0 + 1 = 1; the sign adds nothing.
    assertEquals(4, new PacPictureParser("S9(7)").getLength('3'));
    assertEquals(4, new PacPictureParser("9(5)V99").getLength('3'));
    assertEquals(1, new PacPictureParser("9").getLength('3'));
  }

  @Test
  void binaryUsageTakesTwoFourOrEightBytes() {
    // Binary length depends on the digit count: 4 digits give 2 bytes, 9 give 4, and 10 or 18 give
    // 8, with C, 4, B and 5 all treated this way.
    assertEquals(2, new PacPictureParser("9(4)").getLength('C'));
    assertEquals(4, new PacPictureParser("S9(9)").getLength('4'));
    assertEquals(8, new PacPictureParser("9(10)").getLength('B'));
    assertEquals(8, new PacPictureParser("9(18)").getLength('5'));
  }

  @Test
  void usageClauseAfterThePictureWinsOverTheGivenUsage() {
    // COMP-3 in the string sets the usage to '3', so even getLength('D') gives the packed 4, while
    // the shown length stays 7. USAGE IS BINARY on 9 digits gives 4, and an unknown COMP-9 makes
    // the picture invalid.
    PacPictureParser p = new PacPictureParser("S9(7) COMP-3");
    assertTrue(p.isValid());
    assertEquals('3', p.getUsage());
    assertEquals(4, p.getLength('D'));
    assertEquals(7, p.getLength());
    assertEquals(4, new PacPictureParser("9(9) USAGE IS BINARY").getLength('D'));
    assertFalse(new PacPictureParser("9(3) COMP-9").isValid());
  }

  @Test
  void floatingPointUsagesHaveFixedLengths() {
    // Usage '1' always stores 4 bytes and '2' stores 8, whatever the digit count.
    assertEquals(4, new PacPictureParser("9(5)").getLength('1'));
    assertEquals(8, new PacPictureParser("9(5)").getLength('2'));
  }

  @Test
  void nationalUsageTakesTwoBytesACharacter() {
    // National usage doubles the characters: X(5) stores 10.
    assertEquals(10, new PacPictureParser("X(5)").getLength('N'));
  }

  @Test
  void editedPictureCountsEveryPrintedPosition() {
    // Every printed character counts: Z, Z, 9, point, 9, 9 and minus make 7, with 2 decimal digits
    // after the point. Packing leaves the 7 unchanged, and 9(5)CR is 5 + 2 = 7.
    PacPictureParser p = new PacPictureParser("ZZ9.99-");
    assertTrue(p.isNumericEdited());
    assertEquals(7, p.getLength());
    assertEquals(2, p.getDecimalDigits());
    // Packing does not apply to an edited picture.
    assertEquals(7, p.getLength('3'));
    assertEquals(7, new PacPictureParser("9(5)CR").getLength());
  }

  @Test
  void malformedPicturesAreInvalid() {
    // Covers an empty string, an unclosed count, an empty count, a count that is not a number, an
    // unknown symbol, a second V, a repeated S and a trailing S.
    for (String bad : new String[] {"", "9(", "9()", "X(A)", "Q(3)", "9V9V9", "S(2)9", "9S"}) {
      PacPictureParser p = new PacPictureParser(bad);
      assertFalse(p.isValid(), bad);
      assertFalse(p.isNumeric() || p.isAlphanumeric() || p.isAlphabetic(), bad);
      assertEquals(0, p.getLength('D'), bad);
    }
  }

  @Test
  void dateCodesHaveStoredAndShownLengths() {
    // Stored and shown lengths differ by code: D stores 6 and shows 8, DS stores 8 and shows 10,
    // and T stores 6. TS shows 26, and the lower-case ts is still recognised as a timestamp.
    PacPictureParser d = new PacPictureParser("D");
    assertTrue(d.isDate());
    assertFalse(d.isNumeric() || d.isAlphanumeric());
    assertEquals(6, d.getLength('D'));
    assertEquals(8, d.getLength());
    assertEquals(8, new PacPictureParser("DS").getLength('D'));
    assertEquals(10, new PacPictureParser("DS").getLength());
    assertEquals(6, new PacPictureParser("T").getLength('D'));
    assertEquals(26, new PacPictureParser("TS").getLength());
    assertTrue(new PacPictureParser("ts").isTimestamp());
  }

  @Test
  void usageCodesAreClassified() {
    // Native usages include '1' and '5' but not 'D'; byte picture usages include '3' and 'C' but
    // not 'N'.
    assertTrue(PacPictureParser.IsNativeUsage('1'));
    assertTrue(PacPictureParser.IsNativeUsage('5'));
    assertFalse(PacPictureParser.IsNativeUsage('D'));
    assertTrue(PacPictureParser.IsBytesPictureUsage('3'));
    assertTrue(PacPictureParser.IsBytesPictureUsage('C'));
    assertFalse(PacPictureParser.IsBytesPictureUsage('N'));
  }
}
