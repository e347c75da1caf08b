// Stand-in for the maker's design-explorer framework (not served by any registry): a link to another entity, with change and remove buttons.
package com.ibm.pdp.explorer.editor.tool;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.etools.webtools.flatui.WidgetFactory;
import com.ibm.pdp.explorer.editor.PTEditorLabel;

/**
 * A row showing a referenced entity: an optional text label, the entity's image and a link label
 * with its name, then a change button and (when asked) a remove button. The object shown is kept
 * ({@link #setObject(Object)}); the listener is told when the link is activated or a button pressed.
 */
public class PTHyperlink extends Composite implements IHyperlinkListener {

  protected WidgetFactory _fWf;
  protected IPTHyperlinkListener _listener;
  protected Label _lblText;
  protected Label _lblImage;
  protected LinkLabel _lblLink;
  protected Button _pbChange;
  protected Button _pbRemove;

  private Object _object;
  private boolean _editable = true;

  public PTHyperlink(Composite parent, IPTHyperlinkListener listener, WidgetFactory fWf, boolean hasRemove) {
    this(parent, listener, fWf, hasRemove, true);
  }

  public PTHyperlink(Composite parent, IPTHyperlinkListener listener, WidgetFactory fWf, boolean hasRemove, boolean hasChange) {
    super(parent, SWT.NONE);
    _fWf = fWf;
    _listener = listener;
    fWf.adapt(this);
    createClientComposite(fWf, hasChange, hasRemove);
  }

  /** Makes the labels and buttons of the row. */
  protected void createClientComposite(WidgetFactory fWf, boolean hasChange, boolean hasRemove) {
    GridLayout layout = new GridLayout((hasChange ? 4 : 3) + (hasRemove ? 1 : 0), false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    setLayout(layout);
    _lblText = fWf.createLabel(this, ""); //$NON-NLS-1$
    _lblText.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
    _lblImage = fWf.createLabel(this, ""); //$NON-NLS-1$
    _lblImage.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
    _lblLink = fWf.createLinkLabel(this, ""); //$NON-NLS-1$
    _lblLink.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    fWf.turnIntoHyperlink(_lblLink, this);
    if (hasChange) {
      _pbChange = fWf.createButton(this, PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON), SWT.PUSH);
      _pbChange.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
      addSelectionListener(_pbChange);
    }
    if (hasRemove) {
      _pbRemove = fWf.createButton(this, PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON), SWT.PUSH);
      _pbRemove.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
      addSelectionListener(_pbRemove);
    }
  }

  /** Tells the listener when the button is pressed. */
  protected void addSelectionListener(Button button) {
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (_listener != null) {
          _listener.handleButton(e);
        }
      }
    });
  }

  @Override
  public void linkActivated(Control linkLabel) {
    if (_listener != null) {
      _listener.handleHyperlink(linkLabel);
    }
  }

  @Override
  public void linkEntered(Control linkLabel) {
  }

  @Override
  public void linkExited(Control linkLabel) {
  }

  /** The object the link shows (kept also as the data of the link label), or null. */
  public Object getObject() {
    return _object;
  }

  public void setObject(Object object) {
    _object = object;
    if (_lblLink != null && !_lblLink.isDisposed()) {
      _lblLink.setData(object);
    }
  }

  /** Lets ({@code true}) or stops the change and remove buttons; the link stays usable. */
  public void setEditable(boolean editable) {
    _editable = editable;
    updateButtons();
  }

  private void updateButtons() {
    if (_pbChange != null && !_pbChange.isDisposed()) {
      _pbChange.setEnabled(_editable);
    }
    if (_pbRemove != null && !_pbRemove.isDisposed()) {
      _pbRemove.setEnabled(_editable);
    }
  }

  public Label getTextLabel() {
    return _lblText;
  }

  public Label getImageLabel() {
    return _lblImage;
  }

  public LinkLabel getLinkLabel() {
    return _lblLink;
  }

  public Button getChangeButton() {
    return _pbChange;
  }

  public Button getRemoveButton() {
    return _pbRemove;
  }
}
