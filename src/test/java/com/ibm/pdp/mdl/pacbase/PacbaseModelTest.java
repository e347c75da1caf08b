/*
 * Checks two operations on macro call parameters built by the pacbase factory: filling a line's
 * default parameters, and comparing two parameters.
 */
package com.ibm.pdp.mdl.pacbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The operations of the pacbase model that the program editor relies on (macro call parameters). */
class PacbaseModelTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  @Test
  void defaultParametersKeepTheOnesAlreadyGiven() {
    PacCPLine line = FACTORY.createPacCPLine();
    PacMacroParameter given = FACTORY.createPacMacroParameter();
    given.setId("$3");
    given.setValue("ABC");
    line.getParameters().add(given);
    // Starting from one given "$3", the line ends with nine parameters and only one "$3", whose
    // value is still "ABC". Ids already present are neither added again nor overwritten.
    line.initDefaultParameters();
    assertEquals(9, line.getParameters().size());
    assertEquals(1, line.getParameters().stream().filter(p -> "$3".equals(p.getId())).count());
    assertEquals("ABC", given.getValue());
  }

  @Test
  void sameParameterIsTheEqualOne() {
    PacMacroParameter a = FACTORY.createPacMacroParameter();
    a.setId("$1");
    a.setValue("X");
    PacMacroParameter b = FACTORY.createPacMacroParameter();
    b.setId("$1");
    b.setValue("X");
    // Two distinct objects with id "$1" and value "X" are the same; changing b's value to "Y"
    // makes them differ, so the value counts as well as the id.
    assertTrue(a.isSame(b));
    b.setValue("Y");
    assertFalse(a.isSame(b));
  }
}
