/*
 * Feeds the D-line tree of a Pacbase report, with categories as top rows and their edition lines
 * as children. getChildren expands one category, getParent walks up through the EMF container, and
 * getAllElements flattens the whole report in display order.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Content provider for Pacbase D lines
 * 
 */
public class ReportDLineContentProvider extends PDPContentProvider {

  /*
   * Constants
   */

  /** the copyright */
  @SuppressWarnings("nls")
  static final public String copyright =
    "Licensed Materials - Property of ExampleSoft" + "\n5724-T07"
      + "\n(C) Copyright ExampleSoft 2010, 2011.   All rights reserved."
      + "\nUS Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with ExampleSoft.";

  /**
   * {@inheritDoc}
   */
  public Object getParent(Object element) {
    // The parent is the EMF containment parent, null for an object with no container.
    Object parent = ((EObject) element).eContainer();
    return parent;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public Object[] getChildren(Object element) {
    // Only categories have children; any other element gets an empty array.
    List children = new ArrayList();
    if (element instanceof PacCategory) {
      children = ((PacCategory) element).getEditionLines();
    }
    return children.toArray();
  }

  /**
   * {@inheritDoc}
   */
  public Object getOwner(Object element) {
    // The owner is read through Entity, so the element must be an entity or the cast fails.
    Entity entity = (Entity) element;
    return entity.getOwner();
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  public Object[] getAllElements(Object radical) {
    // The argument must be a PacReport; each category is followed directly by its edition lines,
    // so categories C1 (lines L1, L2) and C2 give C1, L1, L2, C2.
    PacReport report = (PacReport) radical;
    List<Entity> result = new ArrayList<Entity>();
    int size = 0;
    PacCategory[] categories = report.getDLines().toArray(new PacCategory[0]);
    size += categories.length;
    for (int i = 0; i < categories.length; i++) {
      result.add(categories[i]);
      PacEditionLine[] editionLines = categories[i].getEditionLines().toArray(new PacEditionLine[0]);
      size += editionLines.length;
      for (int ii = 0; ii < editionLines.length; ii++) {
        result.add(editionLines[ii]);
      }
    }
    return result.toArray();
  }
}
