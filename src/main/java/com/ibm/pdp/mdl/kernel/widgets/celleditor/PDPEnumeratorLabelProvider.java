package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider of the enumeration combos: an enumerator shows as its literal.
 */
public class PDPEnumeratorLabelProvider extends LabelProvider {

  @Override
  public String getText(Object element) {
    if (element instanceof Enumerator) {
      return ((Enumerator) element).getLiteral();
    }
    return super.getText(element);
  }
}
