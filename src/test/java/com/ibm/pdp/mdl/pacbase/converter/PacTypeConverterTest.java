/*
 * Checks how PacTypeConverter.normalize turns a pacbase data element description into a kernel
 * type: the internal format picture sets the kind and bounds, the internal usage can switch it to
 * a float, element type L gives a byte string, and date codes give date or timestamp types. A
 * blank format is looked up on the parent data element's description extension; with no parent, no
 * type is returned.
 */
package com.ibm.pdp.mdl.pacbase.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.FloatCapacityValues;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.kernel.TimeStampType;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** Kernel types given by a data element's description extension. */
class PacTypeConverterTest {

  /**
   * Builds a description with usage D and type none, so each test changes only the setting it
   * checks.
   */
  private static PacDataElementDescription pded(String format) {
    PacDataElementDescription pded = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
    pded.setInternalFormat(format);
    pded.setInternalUsage(PacDataElementInternalUsageValues._D_LITERAL);
    pded.setType(PacDataElementTypeValues._NONE_LITERAL);
    return pded;
  }

  @Test
  void alphanumericFormatGivesStringOfItsLength() {
    StringType type = (StringType) PacTypeConverter.normalize(pded("X(10)"));
    assertEquals(10, type.getMaxLength());
  }

  @Test
  void numericFormatsGiveIntegerOrDecimalBounds() {
    // Three unsigned digits give the bounds 0 and 999.
    IntegerType integer = (IntegerType) PacTypeConverter.normalize(pded("9(3)"));
    assertEquals("0", integer.getMinValue());
    assertEquals("999", integer.getMaxValue());
    // S makes the value signed and V99 adds two decimals after five integer digits, giving
    // -99999.99 to 99999.99.
    DecimalType decimal = (DecimalType) PacTypeConverter.normalize(pded("S9(5)V99"));
    assertEquals("-99999.99", decimal.getMinValue());
    assertEquals("99999.99", decimal.getMaxValue());
  }

  @Test
  void floatingUsagesGiveFloatTypes() {
    PacDataElementDescription pded = pded("9(5)");
    // Usage 2 gives a float of double capacity even though the picture is numeric.
    pded.setInternalUsage(PacDataElementInternalUsageValues._2_LITERAL);
    assertEquals(FloatCapacityValues._DOUBLE_LITERAL, ((FloatType) PacTypeConverter.normalize(pded)).getCapacity());
  }

  @Test
  void codesGiveDateAndTimestampTypes() {
    assertTrue(PacTypeConverter.normalize(pded("TS")) instanceof TimeStampType);
    assertEquals("ddMMyyyy", ((DateTimeType) PacTypeConverter.normalize(pded("DS"))).getFormat());
  }

  @Test
  void largeObjectGivesByteString() {
    PacDataElementDescription pded = pded("X(500)");
    // Type L takes precedence over the alphanumeric kind: X(500) becomes a byte string of length
    // 500.
    pded.setType(PacDataElementTypeValues._L_LITERAL);
    assertEquals(500, ((ByteStringType) PacTypeConverter.normalize(pded)).getMaxLength());
  }

  @Test
  void blankFormatIsInheritedFromTheParentOrGivesNoType() {
    // An empty format with no parent yields null.
    assertNull(PacTypeConverter.normalize(pded("")));
    DataElement parent = KernelFactory.eINSTANCE.createDataElement();
    DataElementDescription description = KernelFactory.eINSTANCE.createDataElementDescription();
    description.getExtensions().add(pded("X(4)"));
    parent.setDataDescription(description);
    // A single blank also counts as blank, so the child takes X(4) from its parent's extension.
    PacDataElementDescription child = pded(" ");
    child.setParent(parent);
    assertEquals(4, ((StringType) PacTypeConverter.normalize(child)).getMaxLength());
  }
}
