/*
 * Checks the fixed-column source that PacTextConverter writes for text lines: a type code and a
 * blank, then zones for the line's text or the assigned entities, padded so each expected line is
 * 72 characters. formatSourceSection ends each line with the platform line separator, while
 * formatLine returns the bare line.
 */
package com.ibm.pdp.mdl.pacbase.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.pacbase.AssignmentCall;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentLine;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentText;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** Source of a text section built from its lines. */
class PacTextConverterTest {

  /**
   * Read from the system so the expected section source matches the separator appended on whatever
   * platform the test runs.
   */
  private static final String EOL = System.getProperty("line.separator");

  private static String blanks(int n) {
    return " ".repeat(n);
  }

  @Test
  void textLineGivesTypeContentAndLinkZones() {
    PacTextSection section = PacbaseFactory.eINSTANCE.createPacTextSection();
    PacTextLine line = PacbaseFactory.eINSTANCE.createPacTextLine();
    line.setLineType(PacTextLineTypeValues._EQUAL_LITERAL);
    line.setLineText("TITLE");
    DataElement de = KernelFactory.eINSTANCE.createDataElement();
    de.setName("DELCO");
    line.setDataDefinition(de);
    section.getLines().add(line);
    // Traced columns: "= " is 2, TITLE plus 55 blanks fills a 60-character text zone, then the
    // data element's name DELCO plus 5 blanks fills a 10-character zone, 72 in all.
    String expected = "= TITLE" + blanks(55) + "DELCO" + blanks(5) + EOL;
    assertEquals(expected, PacTextConverter.formatSourceSection(section));
  }

  @Test
  void assignmentLineListsTypeAndCodeOfEachEntity() {
    PacTextAssignmentLine line = PacbaseFactory.eINSTANCE.createPacTextAssignmentLine();
    line.setLineType(PacTextLineTypeValues._I_LITERAL);
    DataElement de = KernelFactory.eINSTANCE.createDataElement();
    de.setName("ABC");
    AssignmentCall call = PacbaseFactory.eINSTANCE.createAssignmentCall();
    call.setRadicalEntity(de);
    line.getAssignmentCalls().add(call);
    // "I " then E and the name ABC padded to six gives 7 characters for the one call, and 63
    // blanks bring the line to 72.
    assertEquals("I EABC   " + blanks(63), PacTextConverter.formatLine(line));
  }

  @Test
  void textAssignmentNamesTheTextAndItsSection() {
    PacText text = PacbaseFactory.eINSTANCE.createPacText();
    text.setName("TX");
    PacTextAssignmentText line = PacbaseFactory.eINSTANCE.createPacTextAssignmentText();
    line.setLineType(PacTextLineTypeValues._J_LITERAL);
    line.setReferencedText(text);
    line.setSectionCode("A");
    // Text name TX padded to six, section code A and a blank, then 62 blanks: 2 + 6 + 2 + 62 = 72.
    assertEquals("J TX    A " + blanks(62), PacTextConverter.formatLine(line));
  }

  @Test
  void textAssignmentWithoutItsTextKeepsTheTextZone() {
    PacTextAssignmentText line = PacbaseFactory.eINSTANCE.createPacTextAssignmentText();
    line.setLineType(PacTextLineTypeValues._J_LITERAL);
    line.setSectionCode("A");
    // With no referenced text the six-character text zone stays as blanks, so the section code
    // keeps its column.
    assertEquals("J " + blanks(6) + "A " + blanks(62), PacTextConverter.formatLine(line));
  }

  @Test
  void lineTypeCodes() {
    assertEquals('_', PacTextConverter.getLineTypeCode(PacTextLineTypeValues._UNDER_LITERAL));
    assertEquals('K', PacTextConverter.getLineTypeCode(PacTextLineTypeValues._K_LITERAL));
    // A missing line type gives a blank code instead of failing.
    assertEquals(' ', PacTextConverter.getLineTypeCode(null));
  }
}
