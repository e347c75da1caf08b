// Stand-in for the maker's web-tools flat UI (not served by any registry): a label drawn as a hyperlink.
package com.ibm.etools.webtools.flatui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A text label that looks and behaves like a hyperlink: underlined text (see
 * {@link #setUnderlined(boolean)}), hand cursor, keyboard focus, activation by click or Enter.
 * The listeners of {@link IHyperlinkListener} are told with the label itself as the control, so
 * a section can tell its links apart and read back the object kept in {@code getData()}.
 * A disabled link label tells nothing.
 */
public class LinkLabel extends Hyperlink {

  private final List<IHyperlinkListener> _linkListeners = new ArrayList<>();

  public LinkLabel(Composite parent, int style) {
    super(parent, style);
    addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void linkActivated(HyperlinkEvent e) {
        if (!isEnabled()) {
          return;
        }
        for (IHyperlinkListener listener : listeners()) {
          listener.linkActivated(LinkLabel.this);
        }
      }

      @Override
      public void linkEntered(HyperlinkEvent e) {
        if (!isEnabled()) {
          return;
        }
        for (IHyperlinkListener listener : listeners()) {
          listener.linkEntered(LinkLabel.this);
        }
      }

      @Override
      public void linkExited(HyperlinkEvent e) {
        for (IHyperlinkListener listener : listeners()) {
          listener.linkExited(LinkLabel.this);
        }
      }
    });
  }

  /** Adds a listener; adding the same listener twice has no further effect. */
  public void addLinkListener(IHyperlinkListener listener) {
    if (listener != null && !_linkListeners.contains(listener)) {
      _linkListeners.add(listener);
    }
  }

  private IHyperlinkListener[] listeners() {
    return _linkListeners.toArray(new IHyperlinkListener[0]);
  }

  @Override
  public void setText(String text) {
    super.setText(text == null ? "" : text); //$NON-NLS-1$
    // A longer text needs a new size from the parent's layout.
    if (getParent() != null && !getParent().isDisposed()) {
      getParent().layout(new Control[] { this });
    }
  }
}
