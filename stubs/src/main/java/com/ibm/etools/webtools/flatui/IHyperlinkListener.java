// Stand-in for the maker's web-tools flat UI (not served by any registry): the listener of a link label.
package com.ibm.etools.webtools.flatui;

import org.eclipse.swt.widgets.Control;

/**
 * Told when the pointer enters or leaves a control turned into a hyperlink and when the link is
 * activated (clicked, or Enter on a focused link label).
 */
public interface IHyperlinkListener {

  void linkActivated(Control linkLabel);

  void linkEntered(Control linkLabel);

  void linkExited(Control linkLabel);
}
