/*
 * Supplies GG lines (PacGLine objects) to a JFace viewer and resolves where each one sits in the
 * model. getElements and getChildren turn an EList input into an array, getAllElements gathers the
 * GG lines of a DR, DC or DH line or of a block, and getOwner and getParent walk up the EMF
 * containment tree. No state is kept between calls, and dispose and inputChanged do nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Gg Line Content Provider Wrapper
 * 
 */
public class BlockDXggLineContentProvider extends PDPContentProvider {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010, 2013.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Read once, when the provider is constructed, from the shell of the workbench window that is
   * active at that moment.
   */
  Display                    _display  = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay();

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
   * java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer v, Object oldInput, Object newInput) {

  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object parent) {
    // Any input that is not an EList, including null, yields an empty array.
    Object[] result = new Object[0];
    if (parent instanceof EList) {
      EList<PacGLine> children = new BasicEList<PacGLine>();
      // The input is copied into a new list before conversion, so the returned array stays the
      // same if the viewer's list changes later.
      children.addAll((EList<PacGLine>) parent);
      result = children.toArray();
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getChildren(java.lang.Object)
   */
  public Object[] getChildren(Object parent) {

    // Same rule as getElements: only an EList input gives elements, and anything else gives an
    // empty array.
    Object[] result = new Object[0];
    if (parent instanceof EList) {
      EList<PacGLine> children = new BasicEList<PacGLine>();
      children.addAll((EList<PacGLine>) parent);
      result = children.toArray();
    }
    return result;
  }

  /**
   * Returns the owner of the specified element: the containing DR, DC or DH line if any,
   * otherwise the entity's own owner.
   * 
   * @param element the element to get the owner for
   * @return the owner of the specified element
   */
  public Object getOwner(Object element) {

    // The element must be an Entity, or the cast fails. Containers are checked as DR, then DC,
    // then DH. For example, a GG line held by a DC line returns that DC line, while one held
    // directly by a block falls through to the entity's own getOwner.
    if (((Entity) element).eContainer() instanceof PacDRLine) {
      return ((Entity) element).eContainer();
    }
    if (((Entity) element).eContainer() instanceof PacDCLine) {
      return ((Entity) element).eContainer();
    }
    if (((Entity) element).eContainer() instanceof PacDHLine) {
      return ((Entity) element).eContainer();
    }
    return ((Entity) element).getOwner();

  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getParent(java.lang.Object)
   */
  public Object getParent(Object e) {

    // Unlike getOwner, this returns the immediate container whatever its type.
    return ((EObject) e).eContainer();

  }

  /**
   * Returns the GG lines of the given DR, DC or DH line or block.
   */
  public Object[] getAllElements(Object parent) {

    // Stays null when the parent matches none of the four types, so callers get null here rather
    // than the empty array the other methods return.
    PacGLine[] result = null;

    if (parent instanceof PacDRLine) {
      PacDRLine drLine = (PacDRLine) parent;
      result = (PacGLine[]) drLine.getGGLines().toArray(new PacGLine[0]);
    }
    if (parent instanceof PacDCLine) {
      PacDCLine dcLine = (PacDCLine) parent;
      result = (PacGLine[]) dcLine.getGGLines().toArray(new PacGLine[0]);
    }
    if (parent instanceof PacDHLine) {
      PacDHLine dhLine = (PacDHLine) parent;
      result = (PacGLine[]) dhLine.getGGLines().toArray(new PacGLine[0]);
    }

    if (parent instanceof PacBlockBase) {
      PacBlockBase block = (PacBlockBase) parent;
      result = (PacGLine[]) block.getGGLines().toArray(new PacGLine[0]);
    }

    return result;
  }
}
