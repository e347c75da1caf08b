package com.ibm.pdp.mdl.pacbase.util;

import java.util.ArrayList;
import java.util.List;

import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationOptionValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;

/**
 * The generation options of an error label, by generation type.
 */
public final class PacTransformationPacErrorLabelGenerationOption {

  private PacTransformationPacErrorLabelGenerationOption() {
  }

  /**
   * Every option, except C2 for the S type: its combo shows C1 then C3, and the error label section
   * maps the second item to C3.
   */
  public static List<PacErrorLabelGenerationOptionValues> getOptionGenerationValue(PacErrorLabelGenerationTypeValues type) {
    List<PacErrorLabelGenerationOptionValues> values = new ArrayList<PacErrorLabelGenerationOptionValues>();
    for (Object value : PacErrorLabelGenerationOptionValues.VALUES) {
      if (value != PacErrorLabelGenerationOptionValues._C2_LITERAL || type != PacErrorLabelGenerationTypeValues._S_LITERAL) {
        values.add((PacErrorLabelGenerationOptionValues) value);
      }
    }
    return values;
  }
}
