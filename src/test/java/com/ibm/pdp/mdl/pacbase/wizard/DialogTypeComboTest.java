package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;

/**
 * The dialog and dialog server wizards list the dialog types of their category in a combo and take
 * the chosen type back by get(selection index): a new dialog (or dialog server) is offered every
 * type but "inherited", and the index of each offered type is its value.
 */
class DialogTypeComboTest {

  @Test
  void offeredDialogTypesAreFoundBackByTheirComboIndex() {
    List<PacDialogTypeValues> dialogTypes = PacTransformationCobolType.getDialogTypes(3);
    assertFalse(dialogTypes.contains(PacDialogTypeValues._INHERITED_LITERAL));
    for (int i = 0; i < dialogTypes.size(); i++) {
      assertSame(dialogTypes.get(i), PacDialogTypeValues.get(i));
    }
    List<PacDialogServerTypeValues> serverTypes = PacTransformationCobolType.getDialogServerTypes(4);
    assertFalse(serverTypes.contains(PacDialogServerTypeValues._INHERITED_LITERAL));
    for (int i = 0; i < serverTypes.size(); i++) {
      assertSame(serverTypes.get(i), PacDialogServerTypeValues.get(i));
    }
  }
}
