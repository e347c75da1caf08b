/*
 * Tests LengthAndPositionVisitor, which walks a data element or a segment and builds a tree of
 * PacbaseLalDescription lines holding formats, lengths, addresses, levels and counts. The helpers
 * build kernel elements with one Pacbase description extension, then wrap them in calls and
 * segments in component order. Tests on a lone element read the top line right after doSwitch.
 * Segment tests go through lal, which also calls calculateNumbers before totals and addresses are
 * read. Addresses start at 1, and each expected number below is traced from the formats used.
 */
package com.ibm.pdp.mdl.pacbase.lal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTimestamp;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacTimestampFractionValues;
import com.ibm.pdp.mdl.pacbase.PacTimezoneValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** Length, address and level of the lines of a data element and of a segment. */
class LengthAndPositionVisitorTest {

  /**
   * Shorthand for the kernel factory singleton.
   */
  private static final KernelFactory K = KernelFactory.eINSTANCE;

  /**
   * Shorthand for the Pacbase factory singleton.
   */
  private static final PacbaseFactory P = PacbaseFactory.eINSTANCE;

  /**
   * Builds an element with blank input and output formats and type NONE. The test's format and
   * usage live in the single extension, so pded can find it at index 0.
   */
  private static DataElement element(String name, String format, PacDataElementInternalUsageValues usage) {
    DataElement de = K.createDataElement();
    de.setName(name);
    DataElementDescription description = K.createDataElementDescription();
    PacDataElementDescription pded = P.createPacDataElementDescription();
    pded.setInternalFormat(format);
    pded.setInputFormat("");
    pded.setOutputFormat("");
    pded.setInternalUsage(usage);
    pded.setType(PacDataElementTypeValues._NONE_LITERAL);
    description.getExtensions().add(pded);
    de.setDataDescription(description);
    return de;
  }

  /**
   * Assumes the description extension is the first one, as element adds it.
   */
  private static PacDataElementDescription pded(DataElement de) {
    return (PacDataElementDescription) de.getDataDescription().getExtensions().get(0);
  }

  /**
   * The cardinality is the line's occurs count; 0 and 1 both appear in the tests.
   */
  private static DataCall call(DataElement de, int occurs) {
    DataCall call = K.createDataCall();
    call.setDataDefinition(de);
    call.setMaximumCardinality(occurs);
    return call;
  }

  /**
   * Components are added in argument order, which is the order of the lines and of their
   * addresses.
   */
  private static DataAggregate segment(String name, DataComponent... components) {
    DataAggregate dag = K.createDataAggregate();
    dag.setName(name);
    DataAggregateDescription description = K.createDataAggregateDescription();
    for (DataComponent component : components) {
      description.getComponents().add(component);
    }
    dag.setDataDescription(description);
    return dag;
  }

  private static PacbaseLalDescription lal(DataAggregate dag) {
    // The visitor takes no first argument here and a generation context built on 'X'.
    LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(null, new GenerationContext('X'));
    visitor.doSwitch(dag);
    // Totals, counts and addresses are read only after calculateNumbers. Tests that skip this read
    // only the element's own line.
    visitor.getTopParentLal().calculateNumbers();
    return visitor.getTopParentLal();
  }

  @Test
  void dataElementLengthsComeFromItsFormatsAndUsage() {
    DataElement de = element("MONTA", "S9(7)V99", PacDataElementInternalUsageValues._3_LITERAL);
    pded(de).setOutputFormat("ZZZZZZ9.99-");
    LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(null, new GenerationContext('X'));
    visitor.doSwitch(de);
    PacbaseLalDescription top = visitor.getTopParentLal();
    // The test expects 5 internal bytes for S9(7)V99 with usage 3. The output length 11 is the
    // number of characters in ZZZZZZ9.99-.
    assertEquals(5, top.getInternalLength());
    // A blank input format takes the internal one, shown as 9 digits.
    assertEquals("S9(7)V99", top.getInputFormat());
    assertEquals(9, top.getInputLength());
    assertEquals(11, top.getOutputLength());
    assertEquals("3", top.getUsage());
  }

  @Test
  void blankFormatAndInheritedUsageComeFromTheParent() {
    DataElement parent = element("PAREN", "9(4)", PacDataElementInternalUsageValues._C_LITERAL);
    DataElement child = element("CHILD", "", PacDataElementInternalUsageValues._INHERITED_LITERAL);
    // The child has a blank format and inherited usage, so its line must take both the format and
    // the length from the parent.
    pded(child).setParent(parent);
    LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(null, new GenerationContext('X'));
    visitor.doSwitch(child);
    assertEquals("9(4)", visitor.getTopParentLal().getInternalFormat());
    // The length follows from the parent's 9(4) with usage C.
    assertEquals(2, visitor.getTopParentLal().getInternalLength());
  }

  @Test
  void timestampLengthFollowsFractionAndTimezone() {
    DataElement de = element("TSTMP", "TS", PacDataElementInternalUsageValues._D_LITERAL);
    LengthAndPositionVisitor visitor = new LengthAndPositionVisitor(null, new GenerationContext('X'));
    visitor.doSwitch(de);
    // Without a timestamp extension, a TS element takes 26 bytes. Setting fraction 0 and a
    // timezone changes the expected length to 25.
    assertEquals(26, visitor.getTopParentLal().getInternalLength());
    PacDataElementTimestamp ts = P.createPacDataElementTimestamp();
    ts.setFraction(PacTimestampFractionValues._0_LITERAL);
    ts.setTimezone(PacTimezoneValues._TRUE_LITERAL);
    pded(de).setInternalTimestamp(ts);
    // A new visitor is used, so the second length is measured on its own.
    visitor = new LengthAndPositionVisitor(null, new GenerationContext('X'));
    visitor.doSwitch(de);
    assertEquals(25, visitor.getTopParentLal().getInternalLength());
  }

  @Test
  void segmentLinesFollowEachOther() {
    Filler filler = K.createFiller();
    PacFiller pacFiller = P.createPacFiller();
    pacFiller.setFormat("X(3)");
    filler.getExtensions().add(pacFiller);
    DataAggregate dag = segment("CD10",
        call(element("NOMCL", "X(10)", PacDataElementInternalUsageValues._D_LITERAL), 1),
        call(element("MONTA", "9(5)V99", PacDataElementInternalUsageValues._3_LITERAL), 1),
        filler);
    // Trace: NOMCL X(10) takes 1–10, MONTA 9(5)V99 takes 4 bytes at 11–14, and the X(3) filler
    // starts at 15. 10 + 4 + 3 gives 17.
    PacbaseLalDescription top = lal(dag);
    List<PacbaseLalDescription> lines = top.getChildren();
    assertEquals(3, lines.size());
    assertEquals(1, lines.get(0).getInternalAddress());
    assertEquals(11, lines.get(1).getInternalAddress());
    assertEquals(4, lines.get(1).getInternalLength());
    assertEquals(15, lines.get(2).getInternalAddress());
    assertEquals("17", top.getTotalInternalLength());
    // Input lengths are in characters: 10 + 7 + 3.
    assertEquals(11, lines.get(1).getInputAddress());
    assertEquals("20", top.getTotalInputLength());
  }

  @Test
  void occursMultipliesTheRoomOfALine() {
    DataAggregate dag = segment("CD10",
        call(element("CODE", "X(2)", PacDataElementInternalUsageValues._D_LITERAL), 3),
        call(element("NEXT", "X(1)", PacDataElementInternalUsageValues._D_LITERAL), 0));
    PacbaseLalDescription top = lal(dag);
    PacbaseLalDescription code = top.getChildren().get(0);
    // A line's own length ignores occurs, but the room it takes does. CODE takes 2 × 3 = 6 bytes,
    // so NEXT starts at 7 and the total is 6 + 1 = 7.
    assertEquals(2, code.getInternalLength());
    assertEquals("3", code.getOccursDisplay());
    // An occurs count of 0 shows as blank.
    assertEquals("", top.getChildren().get(1).getOccursDisplay());
    assertEquals(7, top.getChildren().get(1).getInternalAddress());
    assertEquals("7", top.getTotalInternalLength());
    // Three CODE occurrences plus NEXT make 4 elementary fields, from 2 distinct data elements.
    assertEquals(4, top.getNbElementaryFields());
    assertEquals(2, top.getNbDataElements());
  }

  @Test
  void groupAddsUpItsLinesAndLevelsGrowWithDepth() {
    // A call with its own aggregate description forms an inline group of A and B.
    DataCall group = K.createDataCall();
    DataAggregateDescription groupDescription = K.createDataAggregateDescription();
    groupDescription.setName("GROUP");
    groupDescription.getComponents().add(call(element("A", "X(4)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    groupDescription.getComponents().add(call(element("B", "9(3)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    group.setDataDescription(groupDescription);
    group.setMaximumCardinality(2);
    DataAggregate dag = segment("CD10", group, call(element("C", "X(1)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    PacbaseLalDescription top = lal(dag);
    PacbaseLalDescription groupLal = top.getChildren().get(0);
    // The group is 4 + 3 = 7 bytes long and occurs twice. B sits at 5 inside it, C starts at 1 +
    // 14 = 15, and the total is 14 + 1 = 15.
    assertEquals(7, groupLal.getInternalLength());
    // assertSame checks the very instance of the empty literal, not just equal text.
    assertSame("", groupLal.getInternalFormat());
    assertEquals(5, groupLal.getChildren().get(1).getInternalAddress());
    assertEquals(15, top.getChildren().get(1).getInternalAddress());
    assertEquals("15", top.getTotalInternalLength());
    // The segment's line is level 01, and lines two structures deep are level 03, shown with two
    // digits.
    assertEquals("01", top.getLevelDisplay());
    assertEquals(3, groupLal.getChildren().get(0).getLevel());
    assertEquals("03", groupLal.getChildren().get(0).getLevelDisplay());
    // The rows start with the structure's own line.
    assertSame(top, top.getChildren(true).get(0));
    assertSame(top.getChildren(), top.getChildren(false));
  }

  @Test
  void redefinitionsShareTheirAddressAndTakeTheLongest() {
    DataCall union = K.createDataCall();
    DataUnionDescription unionDescription = K.createDataUnionDescription();
    unionDescription.getRedefines().add(call(element("LONG", "X(8)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    unionDescription.getRedefines().add(call(element("SHORT", "9(3)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    union.setDataDescription(unionDescription);
    DataAggregate dag = segment("CD10", union, call(element("AFTER", "X(1)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    PacbaseLalDescription top = lal(dag);
    PacbaseLalDescription redefines = top.getChildren().get(0);
    // Both redefinitions start at address 1, and the union takes the longer one: max(8, 3) = 8.
    // AFTER therefore starts at 9.
    assertEquals(8, redefines.getInternalLength());
    assertEquals(1, redefines.getChildren().get(1).getInternalAddress());
    assertEquals(9, top.getChildren().get(1).getInternalAddress());
  }

  @Test
  void calledSegmentBringsItsLinesAndIsCounted() {
    DataAggregate called = segment("CD20", call(element("X", "X(5)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    DataCall segmentCall = K.createDataCall();
    // The call names a segment instead of an element and sets no cardinality.
    segmentCall.setDataDefinition(called);
    DataAggregate dag = segment("CD10", call(element("Y", "X(2)", PacDataElementInternalUsageValues._D_LITERAL), 1), segmentCall);
    PacbaseLalDescription top = lal(dag);
    PacbaseLalDescription callLal = top.getChildren().get(1);
    assertEquals("CD20", callLal.getName());
    // Y takes bytes 1–2, so the called segment's X starts at 3, and the total is 2 + 5 = 7.
    assertEquals(3, callLal.getChildren().get(0).getInternalAddress());
    assertEquals(1, top.getNbSegmentCalls());
    assertEquals("7", top.getTotalInternalLength());
  }

  @Test
  void largeObjectTakesNoRoomInTheRecord() {
    DataElement lob = element("LOB", "X(1000)", PacDataElementInternalUsageValues._D_LITERAL);
    // Type L makes the element a large object.
    pded(lob).setType(PacDataElementTypeValues._L_LITERAL);
    DataAggregate dag = segment("CD10", call(lob, 1), call(element("Z", "X(2)", PacDataElementInternalUsageValues._D_LITERAL), 1));
    PacbaseLalDescription top = lal(dag);
    assertTrue(top.getChildren().get(0).isLargeObject());
    // The large object keeps its own length of 1000 but takes no room in the record. Z therefore
    // starts at 1 and the internal total is 2, while the output total still counts both: 1000 + 2
    // = 1002.
    assertEquals(1000, top.getChildren().get(0).getInternalLength());
    assertEquals(1, top.getChildren().get(1).getInternalAddress());
    assertEquals("2", top.getTotalInternalLength());
    assertEquals("1002", top.getTotalOutputLength());
  }

  @Test
  void relationalLabelComesFromTheRLine() {
    DataElement de = element("NOMCL", "X(10)", PacDataElementInternalUsageValues._D_LITERAL);
    PacDataElement pacDe = P.createPacDataElement();
    PacDLine line = P.createPacDLine();
    // A D line of type R gives its description as the relational label. The line's name stays the
    // element's name.
    line.setLineType("R");
    line.setDescription("CUSTOMER_NAME");
    pacDe.getDLines().add(line);
    de.getExtensions().add(pacDe);
    PacbaseLalDescription top = lal(segment("CD10", call(de, 1)));
    assertEquals("CUSTOMER_NAME", top.getChildren().get(0).getRelLabel());
    assertEquals("NOMCL", top.getChildren().get(0).getName());
  }

  @Test
  void trimRightDropsTrailingBlanksOnly() {
    // Leading blanks stay and trailing spaces and tabs go. An all-blank string becomes empty.
    assertEquals("  AB", LengthAndPositionVisitor.trimRight("  AB  \t"));
    assertEquals("", LengthAndPositionVisitor.trimRight("   "));
  }
}
