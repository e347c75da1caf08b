/*
 * Supplies the rows of a table of DH lines. getAllElements turns a PacBlockBase into a flat array
 * of its DH lines, and getParent and getOwner walk back up from a row to its EMF container and
 * owning entity. getChildren gives no rows, so the DH lines form a single level with no nested
 * entries.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

//==============================================================================
/**
 * A table content provider for the DHLine type.
 */
//==============================================================================
public class DHLineContentProvider extends PDPContentProvider {
  
  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5724-T07\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2012.   All rights reserved." + //$NON-NLS-1$
                                         "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * {@inheritDoc}
   */
  //--------------------------------------------------------------------------
  public Object[] getChildren(Object parentElement) {
  //--------------------------------------------------------------------------
    List children = new ArrayList();
    // Always an empty array, because a DH line is never given child rows here.
    return children.toArray();
  }

  /**
   * {@inheritDoc}
   */
  //--------------------------------------------------------------------------
  public Object getParent(Object element) {
  //--------------------------------------------------------------------------
    return ((EObject) element).eContainer();
  }
  
  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getOwner(java.lang.Object)
   */
  public Object getOwner(Object object) {
  //--------------------------------------------------------------------------
    return ((Entity) object).getOwner();
  }
  
  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
   */
  public Object[] getAllElements(Object o) {
  //--------------------------------------------------------------------------
    List<Entity> l = new ArrayList();
    // Stays null for any input that is not a PacBlockBase, and the method then returns an empty
    // array.
    PacDHLine[] dhlines = null;
        if (o instanceof PacBlockBase) {
          // The block's DH lines, taken in the order of its DH line list.
          dhlines = (PacDHLine[]) ((PacBlockBase) o).getDHLines().toArray();
        }
        if (dhlines != null) {
          int size = 0;
          size += dhlines.length;
          // Copies each DH line into the result in list order, so a block with no DH lines yields
          // an empty array.
          for (int i = 0; i < dhlines.length; i++) {
            l.add(dhlines[i]);
          }
          
        }
    // The rows go back as a plain Object array, the form a table viewer consumes.
    return l.toArray();
  }
}
