package com.ibm.pdp.mdl.pacbase.widgets.control;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider of the combo items that also gives each item's tooltip (its text unless a
 * subclass says otherwise).
 */
public class PDPLabelProvider extends LabelProvider {

  public String getToolTipText(Object element) {
    return getText(element);
  }
}
