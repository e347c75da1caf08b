package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPLabelProvider;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Label provider of the enumeration combos: an enumerator shows as its literal.
 */
public class PDPEnumeratorLabelProvider extends PDPLabelProvider {

  @Override
  public String getText(Object element) {
    if (element instanceof Enumerator) {
      return ((Enumerator) element).getLiteral();
    }
    return super.getText(element);
  }
}
