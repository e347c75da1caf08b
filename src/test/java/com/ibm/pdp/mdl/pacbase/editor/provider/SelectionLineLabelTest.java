package com.ibm.pdp.mdl.pacbase.editor.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** The selection lines of copybooks and error labels name the selected entity and its label. */
class SelectionLineLabelTest {

  /** A segment with no label, found in no project of the workspace. */
  private static DataAggregate segmentWithoutLabel() {
    DataAggregate segment = KernelFactory.eINSTANCE.createDataAggregate();
    segment.setName("AA01");
    return segment;
  }

  private static PTEditorData editorData(RadicalEntity entity) {
    return new PTEditorData(null, null, entity, null, null, true);
  }

  /** A line whose segment has no label shows the segment alone, not the text "null" after it. */
  @Test
  void aCopybookLineOfASegmentWithoutLabelShowsNoNull() {
    PacCopybook copybook = PacbaseFactory.eINSTANCE.createPacCopybook();
    PacCopybookEntitiesSelected line = PacbaseFactory.eINSTANCE.createPacCopybookEntitiesSelected();
    line.setDataAggregate(segmentWithoutLabel());
    copybook.getEntitiesSelected().add(line);
    String text = new PacCopyBookSelectionLineLabelProvider(editorData(copybook)).getText(line);
    assertEquals("Unresolved resource: AA01", text);
  }

  /** The same for an error label's line. */
  @Test
  void anErrorLabelLineOfASegmentWithoutLabelShowsNoNull() {
    PacErrorLabel errorLabel = PacbaseFactory.eINSTANCE.createPacErrorLabel();
    PacErrorLabelEntitiesSelected line = PacbaseFactory.eINSTANCE.createPacErrorLabelEntitiesSelected();
    line.setRadicalEntity(segmentWithoutLabel());
    errorLabel.getSelectedEntities().add(line);
    String text = new PacErrorLabelSelectionLineLabelProvider(editorData(errorLabel)).getText(line);
    assertEquals("Unresolved resource: AA01", text);
  }
}
