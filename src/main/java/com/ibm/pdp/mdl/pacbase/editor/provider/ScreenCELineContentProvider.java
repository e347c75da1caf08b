/*
 * Supplies a screen's CE lines to a tree viewer. getAllElements flattens the lines into one list
 * in stored order, with each field line followed directly by its complements. getChildren returns
 * a field line's complements and nothing for any other element, which gives the same two-level
 * nesting. getParent walks back up through the EMF container, and getOwner returns the owning
 * entity.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractCELine;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A content provider for the CE sect content (on the CE fields list of
 * SCREEN editor)
 * 
 */
public class ScreenCELineContentProvider extends PDPContentProvider {

  /** This is the Copyright statement */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  public Object getParent(Object element) {
    return ((EObject) element).eContainer();
  }

  /**
   * Only a PacCELineField has children (its complements); every other element gets an empty array.
   */
  public Object[] getChildren(Object parent) {
    List children = new ArrayList();
    if (parent instanceof PacCELineField) {
      children = ((PacCELineField) parent).getComplements();
    }
    return children.toArray();
  }

  public Object getOwner(Object element) {
    return ((Entity) element).getOwner();
  }

/**
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
   */
	public Object[] getAllElements(Object radical) {
		// The radical must be a PacScreen; any other type fails on this cast.
		PacScreen screen = (PacScreen) radical;
		List<Entity> result = new ArrayList<Entity>();
		PacAbstractCELine[] celines = null;
		int size = 0;
		celines = (PacAbstractCELine[]) screen.getCELines().toArray();
		size += celines.length;
		// Example: lines [A (a field with complements c1 and c2), B] give [A, c1, c2, B]. Each
		// complement comes right after its field, so the flat order matches the tree's depth-first
		// order.
		for (int i = 0; i < celines.length; i++){
			result.add(celines[i]);
			if (celines[i] instanceof PacCELineField) {
				// Complements are read only for PacCELineField lines; other kinds of CE lines add
				// just themselves.
				PacCELineFieldComplement[] complements = (PacCELineFieldComplement[]) ((PacCELineField) celines[i]).getComplements().toArray();
				size += complements.length;
				for (int j = 0; j < complements.length; j++){
					result.add(complements[j]);
				}
			}
		}
		return result.toArray();
	}
}
