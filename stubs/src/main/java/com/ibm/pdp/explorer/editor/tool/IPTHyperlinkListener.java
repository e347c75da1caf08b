// Stand-in for the maker's design-explorer framework (not served by any registry): told about the link and buttons of a {@link PTHyperlink}.
package com.ibm.pdp.explorer.editor.tool;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

/** The section that owns a {@link PTHyperlink}: told when its link or one of its buttons is used. */
public interface IPTHyperlinkListener {

  /** The link label was activated; the object of the hyperlink tells what it shows. */
  void handleHyperlink(Control linkLabel);

  /** The change or remove button of the hyperlink was pressed. */
  void handleButton(SelectionEvent e);
}
