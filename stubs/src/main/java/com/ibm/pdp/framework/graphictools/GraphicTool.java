// Stand-in for the maker's framework plug-in (not served by any registry): widget helpers.
package com.ibm.pdp.framework.graphictools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** Widget helpers for preference and property pages. */
public final class GraphicTool {

  private GraphicTool() {
  }

  /** A check box with the given text, unchecked, using the parent's font. */
  public static Button createCheckBox(Composite parent, String text) {
    Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
    button.setText(text == null ? "" : text); //$NON-NLS-1$
    button.setFont(parent.getFont());
    return button;
  }
}
