// Stand-in for the maker's web-tools flat UI (not served by any registry): the widget factory of flat pages.
package com.ibm.etools.webtools.flatui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Creates the controls of flat pages with the flat look of UI Forms (page background, flat
 * borders painted by {@link #paintBordersFor(Composite)}), plus the flat-UI specific controls:
 * link labels, groups, heading labels, read-only flat combos and flat table headers.
 */
public class WidgetFactory extends FormToolkit {

  /** Key under which a control turned into a hyperlink keeps its listener. */
  private static final String LINK_LISTENER_KEY = "flatui.linkListener"; //$NON-NLS-1$

  /** A factory on the display of the calling (UI) thread. */
  public WidgetFactory() {
    super(Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault());
  }

  /** Background of the page and of the controls it holds. */
  public Color getBackgroundColor() {
    return getColors().getBackground();
  }

  /** Foreground of the page text. */
  public Color getForegroundColor() {
    return getColors().getForeground();
  }

  /** Background of a section's client area (the same as the page, flat look). */
  public Color getClientAreaColor() {
    return getColors().getBackground();
  }

  /** A label drawn as a hyperlink; it tells nothing until {@link #turnIntoHyperlink} is called. */
  public LinkLabel createLinkLabel(Composite parent, String text) {
    LinkLabel link = new LinkLabel(parent, SWT.NONE);
    adapt(link, true, true);
    link.setText(text);
    // The link color of the toolkit's hyperlink settings, always underlined.
    link.setForeground(getHyperlinkGroup().getForeground());
    link.setUnderlined(true);
    return link;
  }

  /**
   * Makes {@code control} tell {@code listener} when it is clicked and when the pointer enters or
   * leaves it. A link label also tells it on Enter when it has the focus; any other control gets a
   * hand cursor and answers the first mouse button, released inside the control, while enabled.
   */
  public void turnIntoHyperlink(Control control, IHyperlinkListener listener) {
    if (control instanceof LinkLabel) {
      ((LinkLabel) control).addLinkListener(listener);
      return;
    }
    if (control.getData(LINK_LISTENER_KEY) == listener) {
      return;
    }
    control.setData(LINK_LISTENER_KEY, listener);
    control.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
    control.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseUp(MouseEvent e) {
        if (e.button != 1 || !control.isEnabled()) {
          return;
        }
        Point size = control.getSize();
        if (e.x >= 0 && e.y >= 0 && e.x < size.x && e.y < size.y) {
          listener.linkActivated(control);
        }
      }
    });
    control.addMouseTrackListener(new MouseTrackAdapter() {
      @Override
      public void mouseEnter(MouseEvent e) {
        if (control.isEnabled()) {
          listener.linkEntered(control);
        }
      }

      @Override
      public void mouseExit(MouseEvent e) {
        listener.linkExited(control);
      }
    });
  }

  /** A titled group with the flat colors. */
  public Group createGroup(Composite parent, String text) {
    Group group = new Group(parent, SWT.SHADOW_NONE);
    group.setText(text == null ? "" : text); //$NON-NLS-1$
    adapt(group);
    group.setForeground(getColors().getColor(IFormColors.TITLE));
    return group;
  }

  /** A bold heading label on the given background. */
  public Label createHeadingLabel(Composite parent, String text, Color background) {
    Label label = createLabel(parent, text, SWT.NONE);
    label.setFont(JFaceResources.getBannerFont());
    label.setForeground(getColors().getColor(IFormColors.TITLE));
    if (background != null) {
      label.setBackground(background);
    }
    return label;
  }

  /** A flat, read-only combo; its border is painted by {@link #paintBordersFor(Composite)}. */
  public CCombo createCCombo(Composite parent) {
    CCombo combo = new CCombo(parent, SWT.FLAT | SWT.READ_ONLY);
    adapt(combo, true, false);
    combo.setBackground(getColors().getBackground());
    combo.setData(KEY_DRAW_BORDER, TEXT_BORDER);
    return combo;
  }

  /**
   * Creates, in {@code parent}, a flat header row holding one label per column name and returns
   * the labels. The row is meant to sit above a table whose own header is hidden; a
   * {@link MultiColumnResizer} keeps each label as wide as its column.
   */
  public Label[] createFlatHeaderComposite(Composite parent, String[] columnNames) {
    Composite header = createComposite(parent);
    GridLayout layout = new GridLayout(Math.max(1, columnNames.length), false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    header.setLayout(layout);
    header.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    getColors().initializeSectionToolBarColors();
    Color headerBackground = getColors().getColor(IFormColors.TB_BG);
    if (headerBackground == null) {
      headerBackground = getColors().getBorderColor();
    }
    header.setBackground(headerBackground);
    Label[] labels = new Label[columnNames.length];
    for (int i = 0; i < columnNames.length; i++) {
      Label label = createLabel(header, columnNames[i], SWT.NONE);
      label.setBackground(headerBackground);
      label.setForeground(getColors().getColor(IFormColors.TITLE));
      label.setFont(JFaceResources.getBannerFont());
      GridData data = new GridData(SWT.FILL, SWT.CENTER, i == columnNames.length - 1, false);
      label.setLayoutData(data);
      labels[i] = label;
    }
    return labels;
  }
}
