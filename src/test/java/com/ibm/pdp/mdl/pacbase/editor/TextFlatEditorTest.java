package com.ibm.pdp.mdl.pacbase.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.mockito.Answers;
import org.mockito.Mockito;

import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

/** Opening a text of an older version asks whether to convert it. */
class TextFlatEditorTest {

  private static final PacbaseFactory FACTORY = PacbaseFactory.eINSTANCE;

  /** Cancel on the conversion question leaves the text's sections as they were. */
  @Test
  void cancellingTheConversionLeavesTheSectionsAlone() {
    PacTextLine line = FACTORY.createPacTextLine();
    line.setLineText("HELLO");
    PacTextSection section = FACTORY.createPacTextSection();
    section.setSectionCode("AA");
    section.getLines().add(line);
    PacText text = FACTORY.createPacText();
    text.setEntityVersion("8.0.2");
    text.getSections().add(section);

    Display display = Display.getDefault();
    boolean[] answered = new boolean[1];
    // Escape answers the question with Cancel, pressed again until the question is gone.
    Runnable escape = new Runnable() {
      @Override
      public void run() {
        if (!answered[0]) {
          Event key = new Event();
          key.type = SWT.KeyDown;
          key.keyCode = SWT.ESC;
          key.character = SWT.ESC;
          display.post(key);
          key.type = SWT.KeyUp;
          display.post(key);
          display.timerExec(500, this);
        }
      }
    };
    display.timerExec(500, escape);
    // made without its constructor: a multi-page editor reads the workbench's preferences then
    TextFlatEditor editor = Mockito.mock(TextFlatEditor.class, Answers.CALLS_REAL_METHODS);
    assertFalse(editor.transform(text));
    answered[0] = true;
    assertEquals(1, section.getLines().size());
    assertEquals("", section.getSource());
  }
}
