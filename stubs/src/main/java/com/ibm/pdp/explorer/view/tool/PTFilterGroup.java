// Stand-in for the maker's design-explorer framework (not served by any registry): the filter of the selection dialogs.
package com.ibm.pdp.explorer.view.tool;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import com.ibm.pdp.explorer.dialog.PTDialogLabel;

/**
 * A criterion field (a name pattern where {@code *} is any string and {@code ?} any character),
 * the scopes the criterion applies to (radio buttons, when several are given) and the number of
 * elements to show. The listeners are told at each change.
 */
public class PTFilterGroup {

  /** The field of the criterion. */
  public Text _txtCriterion;

  private final List<IPTFilterListener> _listeners = new ArrayList<>();
  private Spinner _spnNumberVisible;
  private int _scopeIndex;

  /** A filter whose criterion applies to one of these scopes (such as name or label). */
  public PTFilterGroup(Composite parent, String[] scopes, int scopeIndex) {
    _scopeIndex = scopeIndex;
    Composite composite = createComposite(parent);
    new Label(composite, SWT.NONE).setText(PTDialogLabel.getString(PTDialogLabel._FILTER));
    createCriterion(composite, ""); //$NON-NLS-1$
    if (scopes.length > 1) {
      Composite scopeComposite = new Composite(composite, SWT.NONE);
      scopeComposite.setLayout(new GridLayout(scopes.length, false));
      GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      gridData.horizontalSpan = 2;
      scopeComposite.setLayoutData(gridData);
      for (int i = 0; i < scopes.length; i++) {
        Button button = new Button(scopeComposite, SWT.RADIO);
        button.setText(scopes[i]);
        button.setSelection(i == scopeIndex);
        int index = i;
        button.addListener(SWT.Selection, e -> {
          if (button.getSelection()) {
            _scopeIndex = index;
            fireChange();
          }
        });
      }
    }
    createNumberVisible(composite);
  }

  /** A filter of one scope, with a label before the criterion and an initial criterion. */
  public PTFilterGroup(Composite parent, String label, String criterion, int style) {
    Composite composite = createComposite(parent);
    new Label(composite, style).setText(label == null ? "" : label); //$NON-NLS-1$
    createCriterion(composite, criterion);
    createNumberVisible(composite);
  }

  private static Composite createComposite(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(2, false));
    composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    return composite;
  }

  private void createCriterion(Composite composite, String criterion) {
    _txtCriterion = new Text(composite, SWT.SINGLE | SWT.BORDER);
    _txtCriterion.setText(criterion == null ? "" : criterion); //$NON-NLS-1$
    _txtCriterion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    _txtCriterion.addModifyListener(e -> fireChange());
  }

  private void createNumberVisible(Composite composite) {
    new Label(composite, SWT.NONE).setText(PTDialogLabel.getString(PTDialogLabel._NUMBER_VISIBLE));
    _spnNumberVisible = new Spinner(composite, SWT.BORDER);
    _spnNumberVisible.setValues(100, 1, 100000, 0, 10, 100);
    _spnNumberVisible.addModifyListener(e -> fireChange());
  }

  public void addListener(IPTFilterListener listener) {
    if (!_listeners.contains(listener)) {
      _listeners.add(listener);
    }
  }

  public void setNumberVisible(int numberVisible) {
    _spnNumberVisible.setSelection(numberVisible);
  }

  public int getNumberVisible() {
    return _spnNumberVisible.getSelection();
  }

  public String getCriterion() {
    return _txtCriterion.getText();
  }

  /**
   * The criterion as a case-insensitive pattern matching whole names: {@code *} any string,
   * {@code ?} any character; an empty criterion matches everything.
   */
  public Pattern getPattern() {
    return toPattern(getCriterion());
  }

  /** A name pattern ({@code *}, {@code ?}) as a regular expression, matching names that start with it. */
  public static Pattern toPattern(String criterion) {
    StringBuilder regex = new StringBuilder();
    for (char c : criterion.trim().toCharArray()) {
      if (c == '*') {
        regex.append(".*"); //$NON-NLS-1$
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    regex.append(".*"); //$NON-NLS-1$
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  private void fireChange() {
    for (IPTFilterListener listener : new ArrayList<>(_listeners)) {
      listener.handleFilterChange(getCriterion(), _scopeIndex, getNumberVisible());
    }
  }
}
