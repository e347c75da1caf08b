package com.ibm.pdp.mdl.kernel.editor.provider;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content of the kernel facet: a list input gives its items, a model object its contained
 * objects.
 */
public class KernelContentProvider implements ITreeContentProvider {

  public Object[] getElements(Object input) {
    if (input instanceof List<?>) {
      return ((List<?>) input).toArray();
    }
    return getChildren(input);
  }

  public Object[] getChildren(Object parentElement) {
    if (parentElement instanceof EObject) {
      return ((EObject) parentElement).eContents().toArray();
    }
    return new Object[0];
  }

  public Object getParent(Object element) {
    return element instanceof EObject ? ((EObject) element).eContainer() : null;
  }

  public boolean hasChildren(Object element) {
    return getChildren(element).length > 0;
  }

  public void dispose() {
    // nothing to dispose
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    // nothing to do
  }
}
