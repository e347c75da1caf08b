package com.ibm.pdp.mdl.pacbase.widgets.control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** The content assist of a cell's text (the called entity of a CP line, ...) before it has shown any popup. */
class ContentAssistTest {

  @Test
  void popupIsHalfAsWideAsTheTreeTheTextEdits() throws ReflectiveOperationException {
    Shell owner = new Shell(Display.getDefault());
    try {
      owner.setSize(800, 600);
      PDPText text = new PDPText(owner, SWT.NONE);
      text.initContentAssist(null, owner, true);
      Field field = PDPAbstractControl.class.getDeclaredField("contentProposalAdapter");
      field.setAccessible(true);
      assertEquals(owner.getClientArea().width / 2, ((ContentProposalAdapter) field.get(text)).getPopupSize().x);
    } finally {
      owner.dispose();
    }
  }
}
