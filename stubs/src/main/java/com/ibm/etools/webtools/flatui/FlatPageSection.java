// Stand-in for the maker's web-tools flat UI (not served by any registry): a titled, collapsible section of a flat page.
package com.ibm.etools.webtools.flatui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Twistie;

/**
 * A section of a flat page: a header row (a twistie while the section is collapsable, and the
 * header text), an optional description, and the client that the subclass builds in
 * {@link #createClient(Composite)} with the widget factory {@link #fWf}. Collapsing hides the
 * client; {@link #enable(boolean)} lets or stops input into the whole client while each control
 * keeps its own enabled state.
 */
public abstract class FlatPageSection {

  /** The factory the client's controls are made with. */
  protected WidgetFactory fWf;

  private String _headerText = ""; //$NON-NLS-1$
  private String _description;
  private boolean _collapsable = true;
  private boolean _collapsed;
  private boolean _enabled = true;

  private Composite _control;
  private Twistie _twistie;
  private Label _headerLabel;
  private Label _descriptionLabel;
  private Composite _client;

  protected FlatPageSection(WidgetFactory widgetFactory) {
    fWf = widgetFactory;
  }

  /** Builds the client of the section in {@code parent} and returns it. */
  protected abstract Composite createClient(Composite parent);

  /**
   * Builds the section (header, description, client) in {@code parent}, gives it its layout data
   * through {@link #setGridData(Control)} and returns it.
   */
  public Control createControl(Composite parent) {
    if (fWf == null) {
      fWf = new WidgetFactory();
    }
    _control = fWf.createComposite(parent);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 2;
    layout.marginHeight = 2;
    layout.verticalSpacing = 3;
    _control.setLayout(layout);

    Composite header = fWf.createComposite(_control);
    GridLayout headerLayout = new GridLayout(2, false);
    headerLayout.marginWidth = 0;
    headerLayout.marginHeight = 0;
    headerLayout.horizontalSpacing = 4;
    header.setLayout(headerLayout);
    header.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    _twistie = new Twistie(header, SWT.NONE);
    fWf.adapt(_twistie, true, true);
    _twistie.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
    _twistie.setExpanded(!_collapsed);
    _twistie.addHyperlinkListener(new HyperlinkAdapter() {
      @Override
      public void linkActivated(HyperlinkEvent e) {
        setCollapsed(!_collapsed);
      }
    });
    _headerLabel = fWf.createLabel(header, _headerText, SWT.NONE);
    _headerLabel.setFont(JFaceResources.getBannerFont());
    _headerLabel.setForeground(fWf.getColors().getColor(IFormColors.TITLE));
    _headerLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    _descriptionLabel = fWf.createLabel(_control, _description == null ? "" : _description, SWT.WRAP); //$NON-NLS-1$
    _descriptionLabel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

    _client = createClient(_control);
    if (_client != null) {
      if (!(_client.getLayoutData() instanceof GridData)) {
        _client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      }
      _client.setEnabled(_enabled);
    }
    setGridData(_control);
    showState();
    return _control;
  }

  /** Gives the section control its layout data in the page: it fills the space it is given. */
  public void setGridData(Control control) {
    control.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
  }

  /** The section control, or null before {@link #createControl(Composite)}. */
  public Control getControl() {
    return _control;
  }

  /** The composite the section was created in, or null before {@link #createControl(Composite)}. */
  public Composite getParent() {
    return _control == null || _control.isDisposed() ? null : _control.getParent();
  }

  public String getHeaderText() {
    return _headerText;
  }

  public void setHeaderText(String headerText) {
    _headerText = headerText == null ? "" : headerText; //$NON-NLS-1$
    if (isLive(_headerLabel)) {
      _headerLabel.setText(_headerText);
      relayout();
    }
  }

  public void setDescription(String description) {
    _description = description;
    if (isLive(_descriptionLabel)) {
      _descriptionLabel.setText(description == null ? "" : description); //$NON-NLS-1$
      showState();
    }
  }

  /** A section that is not collapsable shows no twistie and is expanded. */
  public void setCollapsable(boolean collapsable) {
    _collapsable = collapsable;
    if (!collapsable) {
      _collapsed = false;
    }
    showState();
  }

  /** Hides ({@code true}) or shows the client; a section that is not collapsable stays open. */
  public void setCollapsed(boolean collapsed) {
    _collapsed = collapsed && _collapsable;
    showState();
  }

  /** Lets ({@code true}) or stops input into the client. */
  public void enable(boolean enabled) {
    _enabled = enabled;
    if (isLive(_client)) {
      _client.setEnabled(enabled);
    }
  }

  /** Brings the controls up to date with the model; the subclasses do the work. */
  public void refresh() {
  }

  /** Gives the keyboard focus to the client (its first control that takes it). */
  public void setFocus() {
    if (isLive(_client)) {
      _client.setFocus();
    }
  }

  /** Disposes the section control. */
  public void dispose() {
    if (isLive(_control)) {
      _control.dispose();
    }
  }

  private void showState() {
    if (!isLive(_control)) {
      return;
    }
    showControl(_twistie, _collapsable);
    _twistie.setExpanded(!_collapsed);
    showControl(_descriptionLabel, !_collapsed && _description != null && _description.length() > 0);
    showControl(_client, !_collapsed);
    relayout();
  }

  private static void showControl(Control control, boolean visible) {
    if (!isLive(control)) {
      return;
    }
    control.setVisible(visible);
    Object data = control.getLayoutData();
    if (data instanceof GridData) {
      ((GridData) data).exclude = !visible;
    }
  }

  private void relayout() {
    if (!isLive(_control)) {
      return;
    }
    _control.layout(true, true);
    Composite parent = _control.getParent();
    if (parent != null) {
      parent.layout(true);
    }
  }

  private static boolean isLive(Control control) {
    return control != null && !control.isDisposed();
  }
}
