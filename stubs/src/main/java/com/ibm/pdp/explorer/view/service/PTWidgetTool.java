// Stand-in for the maker's design-explorer framework (not served by any registry): SWT widget helpers of the wizards and dialogs.
package com.ibm.pdp.explorer.view.service;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the plain SWT widgets of wizard pages and dialogs, each laid out in its parent's
 * {@link GridLayout}: {@code span} is the number of columns the widget takes.
 */
public final class PTWidgetTool {

  private PTWidgetTool() {
  }

  /** A composite with a grid of {@code numColumns} columns, equal in width when asked. */
  public static Composite createComposite(Composite parent, int numColumns, boolean equalWidth) {
    return createComposite(parent, numColumns, 1, equalWidth);
  }

  public static Composite createComposite(Composite parent, int numColumns, int span, boolean equalWidth) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(numColumns, equalWidth);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    composite.setLayout(layout);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    gridData.horizontalSpan = span;
    composite.setLayoutData(gridData);
    return composite;
  }

  /** A titled group with a grid of {@code numColumns} columns, filling its row. */
  public static Group createGroup(Composite parent, int numColumns, String text) {
    return createGroup(parent, numColumns, 1, text);
  }

  public static Group createGroup(Composite parent, int numColumns, int span, String text) {
    Group group = new Group(parent, SWT.NONE);
    group.setText(text == null ? "" : text); //$NON-NLS-1$
    group.setLayout(new GridLayout(numColumns, false));
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
    gridData.horizontalSpan = span;
    group.setLayoutData(gridData);
    return group;
  }

  public static Label createLabel(Composite parent, String text) {
    return createLabel(parent, text, 1);
  }

  public static Label createLabel(Composite parent, String text, int span) {
    Label label = new Label(parent, SWT.LEFT);
    label.setText(text == null ? "" : text); //$NON-NLS-1$
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    gridData.horizontalSpan = span;
    label.setLayoutData(gridData);
    return label;
  }

  /**
   * A single-line text field; {@code grab} makes it take the spare width of its row, {@code readOnly}
   * makes it show values only.
   */
  public static Text createTextField(Composite parent, boolean grab, boolean readOnly) {
    return createTextField(parent, grab, readOnly, 1);
  }

  public static Text createTextField(Composite parent, boolean grab, boolean readOnly, int span) {
    int style = SWT.SINGLE | SWT.BORDER;
    if (readOnly) {
      style |= SWT.READ_ONLY;
    }
    Text text = new Text(parent, style);
    GridData gridData = new GridData(SWT.FILL, SWT.CENTER, grab, false);
    gridData.horizontalSpan = span;
    if (!grab) {
      gridData.widthHint = 100;
    }
    text.setLayoutData(gridData);
    return text;
  }

  /** A read-only combo: the user picks one of its items. */
  public static Combo createCombo(Composite parent) {
    return createCombo(parent, 1);
  }

  public static Combo createCombo(Composite parent, int span) {
    return combo(parent, SWT.READ_ONLY, span);
  }

  /** An editable combo: the user picks an item or types a value. */
  public static Combo createDropDownCombo(Composite parent) {
    return createDropDownCombo(parent, 1);
  }

  public static Combo createDropDownCombo(Composite parent, int span) {
    return combo(parent, SWT.DROP_DOWN, span);
  }

  private static Combo combo(Composite parent, int style, int span) {
    Combo combo = new Combo(parent, style | SWT.BORDER);
    GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gridData.horizontalSpan = span;
    combo.setLayoutData(gridData);
    return combo;
  }

  /** A push button; {@code fill} makes it as wide as its column. */
  public static Button createPushButton(Composite parent, String text, boolean fill) {
    return createPushButton(parent, text, fill, 1);
  }

  public static Button createPushButton(Composite parent, String text, boolean fill, int span) {
    Button button = new Button(parent, SWT.PUSH);
    button.setText(text == null ? "" : text); //$NON-NLS-1$
    GridData gridData = new GridData(fill ? SWT.FILL : SWT.BEGINNING, SWT.CENTER, false, false);
    gridData.horizontalSpan = span;
    button.setLayoutData(gridData);
    return button;
  }

  public static Button createCheckButton(Composite parent, String text) {
    return createCheckButton(parent, text, 1);
  }

  public static Button createCheckButton(Composite parent, String text, int span) {
    return button(parent, SWT.CHECK, text, false, span);
  }

  /** A check box in one column of its row. */
  public static Button createCheckBox(Composite parent, String text) {
    return button(parent, SWT.CHECK, text, false, 1);
  }

  public static Button createRadioButton(Composite parent, String text, boolean selected) {
    return createRadioButton(parent, text, selected, 1);
  }

  public static Button createRadioButton(Composite parent, String text, boolean selected, int span) {
    return button(parent, SWT.RADIO, text, selected, span);
  }

  private static Button button(Composite parent, int style, String text, boolean selected, int span) {
    Button button = new Button(parent, style);
    button.setText(text == null ? "" : text); //$NON-NLS-1$
    button.setSelection(selected);
    GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
    gridData.horizontalSpan = span;
    button.setLayoutData(gridData);
    return button;
  }
}
