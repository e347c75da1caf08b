package com.ibm.pdp.mdl.pacbase.converter;

import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DateTimeType;
import com.ibm.pdp.mdl.kernel.DecimalType;
import com.ibm.pdp.mdl.kernel.FloatCapacityValues;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.StringType;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.util.PacExtensionsUtilities;

/**
 * Gives the kernel type of a data element from its description extension (PacDataElementDescription): its internal format,
 * usage and type, each own or inherited from the parent data element.
 * <ul>
 * <li>TS: a timestamp type; T and the date codes: a date/time type whose format is the stored
 * layout (e.g. DS gives ddMMyyyy);</li>
 * <li>usage 1 or 2 (COMP-1, COMP-2, also as a usage clause of the format): a float type, simple
 * or double;</li>
 * <li>type L (large object): a byte string type of the format's length;</li>
 * <li>a numeric picture: an integer type, or a decimal type when it has decimals, whose bounds
 * are the largest value the digits hold (negated for the minimum of a signed picture, 0
 * otherwise), e.g. S9(3)V99 gives -999.99 to 999.99;</li>
 * <li>any other picture: a string type of the format's number of characters.</li>
 * </ul>
 */
public class PacTypeConverter {

  private PacTypeConverter() {
  }

  /**
   * A new kernel type for the description, or null when it has no internal format (own or
   * inherited) or an invalid one.
   */
  public static SimpleType normalize(PacDataElementDescription description) {
    if (description == null) {
      return null;
    }
    String format = PacExtensionsUtilities.GetInternalFormat(description);
    PacPictureParser parser = new PacPictureParser(format);
    if (format.length() == 0 || !parser.isValid()) {
      return null;
    }
    KernelFactory factory = KernelFactory.eINSTANCE;
    if (parser.isTimestamp()) {
      return factory.createTimeStampType();
    }
    if (parser.isDate()) {
      DateTimeType type = factory.createDateTimeType();
      type.setFormat(getDatePattern(parser.getFormat()));
      return type;
    }
    PacDataElementInternalUsageValues usage = PacExtensionsUtilities.GetInternalUsage(description);
    char code = parser.getUsage() != 0 ? parser.getUsage() : usage == PacDataElementInternalUsageValues._1_LITERAL ? '1'
        : usage == PacDataElementInternalUsageValues._2_LITERAL ? '2' : 0;
    if (code == '1' || code == '2') {
      FloatType type = factory.createFloatType();
      type.setCapacity(code == '2' ? FloatCapacityValues._DOUBLE_LITERAL : FloatCapacityValues._SIMPLE_LITERAL);
      return type;
    }
    if (PacExtensionsUtilities.GetType(description) == PacDataElementTypeValues._L_LITERAL) {
      ByteStringType type = factory.createByteStringType();
      type.setMaxLength(parser.getLength());
      return type;
    }
    if (parser.isNumeric()) {
      String max = getMaxValue(parser.getIntegerDigits(), parser.getDecimalDigits());
      String min = parser.isSigned() ? "-" + max : "0"; //$NON-NLS-1$ //$NON-NLS-2$
      if (parser.getDecimalDigits() > 0) {
        DecimalType type = factory.createDecimalType();
        type.setMinValue(min);
        type.setMaxValue(max);
        return type;
      }
      IntegerType type = factory.createIntegerType();
      type.setMinValue(min);
      type.setMaxValue(max);
      return type;
    }
    StringType type = factory.createStringType();
    type.setMaxLength(parser.getLength());
    return type;
  }

  /** The largest value of that many integer and decimal digits, e.g. 3 and 2 give 999.99. */
  static String getMaxValue(int integerDigits, int decimalDigits) {
    StringBuilder max = new StringBuilder();
    for (int i = 0; i < integerDigits; i++) {
      max.append('9');
    }
    if (max.length() == 0) {
      max.append('0');
    }
    if (decimalDigits > 0) {
      max.append('.');
      for (int i = 0; i < decimalDigits; i++) {
        max.append('9');
      }
    }
    return max.toString();
  }

  /** The stored layout of a date or time code as a date pattern. */
  static String getDatePattern(String code) {
    switch (code) {
      case "D": //$NON-NLS-1$
        return "ddMMyy"; //$NON-NLS-1$
      case "DS": case "E": //$NON-NLS-1$ //$NON-NLS-2$
        return "ddMMyyyy"; //$NON-NLS-1$
      case "M": //$NON-NLS-1$
        return "MMddyy"; //$NON-NLS-1$
      case "MS": //$NON-NLS-1$
        return "MMddyyyy"; //$NON-NLS-1$
      case "I": case "C": //$NON-NLS-1$ //$NON-NLS-2$
        return "yyMMdd"; //$NON-NLS-1$
      case "T": //$NON-NLS-1$
        return "HHmmss"; //$NON-NLS-1$
      default:
        // IS, S, G and the century variants: year first with the century.
        return "yyyyMMdd"; //$NON-NLS-1$
    }
  }
}
