/*
 * Supplies a report's label lines to a viewer as one flat list. getAllElements copies the report's
 * L lines, in their stored order, into a new array; getChildren gives every element no children,
 * so nothing nests. getParent returns the element's EMF container and getOwner its owning entity,
 * and both expect model objects.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A content provider for the label section content (on the Label list of
 * REPORT editor)
 * 
 */
public class ReportLLineContentProvider extends PDPContentProvider {

  /** This is the Copyright statement */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2012.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  /**
   * Labels have no sub-elements, so this always returns an empty array, whatever the parent.
   */
  public Object[] getChildren(Object parent) {
  	List children = new ArrayList();
  	return children.toArray();
  }

  public Object getParent(Object element) {
    return ((EObject) element).eContainer();
  }

  public Object getOwner(Object element) {
    return ((Entity) element).getOwner();
  }

/**
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
   */
	public Object[] getAllElements(Object radical) {
		// The radical must be a PacReport; any other type fails on this cast.
		PacReport report = (PacReport) radical;
		List<Entity> result = new ArrayList<Entity>();
		PacLabel[] labels = null;
		int size = 0;
		labels = (PacLabel[]) report.getLLines().toArray();
		size += labels.length;
		for (int i = 0; i < labels.length; i++){
			result.add(labels[i]);
		}
		return result.toArray();
	}
}
