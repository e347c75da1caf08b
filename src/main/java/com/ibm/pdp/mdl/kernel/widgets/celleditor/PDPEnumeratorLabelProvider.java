package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPLabelProvider;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * Label provider of the enumeration combos: an enumerator shows as the code its table shows
 * ("*" for _STAR, a blank for _None and for an inherited usage).
 */
public class PDPEnumeratorLabelProvider extends PDPLabelProvider {

  @Override
  public String getText(Object element) {
    if (element instanceof AbstractEnumerator) {
      AbstractEnumerator value = (AbstractEnumerator) element;
      return "_Inherited".equals(value.getLiteral()) ? " " : PacTransformationScreen.transformAttribute(value); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return super.getText(element);
  }
}
