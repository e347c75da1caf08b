package com.ibm.pdp.mdl.pacbase.util;

import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the extension (PacDataElementDescription) of a data element description and its formats, usage and type as
 * they apply, a blank format (an inherited usage or type) being taken from the parent data element
 * (and from its parent, and so on).
 */
public class PacExtensionsUtilities {

  private static final int INTERNAL = 0;

  private static final int INPUT = 1;

  private static final int OUTPUT = 2;

  private PacExtensionsUtilities() {
  }

  /**
   * The first PacDataElementDescription among the extensions of the description, or null when there is
   * none or the description is null.
   */
  public static PacDataElementDescription GetPacDEExtension(DataElementDescription description) {
    if (description == null) {
      return null;
    }
    for (Object extension : description.getExtensions()) {
      if (extension instanceof PacDataElementDescription) {
        return (PacDataElementDescription) extension;
      }
    }
    return null;
  }

  /** The PacDataElementDescription of a data element, or null. */
  public static PacDataElementDescription GetPacDEExtension(DataElement dataElement) {
    if (dataElement == null) {
      return null;
    }
    DataDescription description = dataElement.getDataDescription();
    if (description instanceof DataElementDescription) {
      return GetPacDEExtension((DataElementDescription) description);
    }
    return null;
  }

  /** The internal format that applies, own or inherited; "" when there is none. */
  public static String GetInternalFormat(PacDataElementDescription description) {
    return getFormat(description, INTERNAL);
  }

  /** The input format that applies, own or inherited; "" when there is none. */
  public static String GetInputFormat(PacDataElementDescription description) {
    return getFormat(description, INPUT);
  }

  /** The output format that applies, own or inherited; "" when there is none. */
  public static String GetOutputFormat(PacDataElementDescription description) {
    return getFormat(description, OUTPUT);
  }

  /** The internal usage that applies, own or inherited; null when none is set. */
  public static PacDataElementInternalUsageValues GetInternalUsage(PacDataElementDescription description) {
    Set<PacDataElementDescription> seen = new HashSet<PacDataElementDescription>();
    for (PacDataElementDescription current = description; current != null && seen.add(current); current = GetPacDEExtension(current.getParent())) {
      if (current.getInternalUsage() != null && current.getInternalUsage() != PacDataElementInternalUsageValues._INHERITED_LITERAL) {
        return current.getInternalUsage();
      }
    }
    return null;
  }

  /** The type that applies, own or inherited; null when none is set. */
  public static PacDataElementTypeValues GetType(PacDataElementDescription description) {
    Set<PacDataElementDescription> seen = new HashSet<PacDataElementDescription>();
    for (PacDataElementDescription current = description; current != null && seen.add(current); current = GetPacDEExtension(current.getParent())) {
      if (current.getType() != null && current.getType() != PacDataElementTypeValues._INHERITED_LITERAL) {
        return current.getType();
      }
    }
    return null;
  }

  private static String getFormat(PacDataElementDescription description, int kind) {
    Set<PacDataElementDescription> seen = new HashSet<PacDataElementDescription>();
    PacDataElementDescription current = description;
    while (current != null && seen.add(current)) {
      String format = kind == INTERNAL ? current.getInternalFormat() : kind == INPUT ? current.getInputFormat() : current.getOutputFormat();
      if (format != null && format.trim().length() > 0) {
        return format.trim();
      }
      current = GetPacDEExtension(current.getParent());
    }
    return "";
  }
}
