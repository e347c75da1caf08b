package com.ibm.pdp.mdl.pacbase.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.junit.jupiter.api.Test;

import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.pacbase.model.extension.internal.GeneratedTargetManager;

/** The rules the New wizards rest on when they fill a new entity. */
class WizardRulesTest {

  /**
   * The pages list every value of a type in a combo and the wizards take the value of the chosen
   * index back by get(index): the combo index must be the value.
   */
  @Test
  void comboIndexIsTheValueOfTheTypesTheWizardsChoose() {
    checkIndexIsValue(PacDataAggregateTypeValues.VALUES, PacDataAggregateTypeValues::get);
    checkIndexIsValue(PacDataUnitTypeValues.VALUES, PacDataUnitTypeValues::get);
    checkIndexIsValue(PacBlockBaseTypeValues.VALUES, PacBlockBaseTypeValues::get);
    checkIndexIsValue(PacInputAidTypeValues.VALUES, PacInputAidTypeValues::get);
    checkIndexIsValue(PacErrorLabelGenerationTypeValues.VALUES, PacErrorLabelGenerationTypeValues::get);
  }

  private static void checkIndexIsValue(List<?> values, java.util.function.IntFunction<?> get) {
    for (int i = 0; i < values.size(); i++) {
      assertEquals(i, ((AbstractEnumerator) values.get(i)).getValue());
      assertSame(values.get(i), get.apply(i));
    }
  }

  @Test
  void newEntityGetsDefaultTargetsAndKeepsChosenOnes() {
    PacProgram program = PacbaseFactory.eINSTANCE.createPacProgram();
    program.setCobolFolder("cbl");
    GeneratedTargetManager.getInstance().assign(program);
    assertEquals("", program.getCobolProject());
    assertEquals("cbl", program.getCobolFolder());

    PacDialogServer server = PacbaseFactory.eINSTANCE.createPacDialogServer();
    GeneratedTargetManager.getInstance().assign(server);
    assertEquals("", server.getProxyProject());
    assertEquals("", server.getServiceFolder());
    assertEquals("", server.getCobolProject());
  }
}
