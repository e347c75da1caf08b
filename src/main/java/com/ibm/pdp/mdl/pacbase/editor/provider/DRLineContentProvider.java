/*
 * Supplies the rows of a table of DR lines together with their K lines. getAllElements flattens a
 * PacBlockBase into each DR line followed by that line's K lines, and getChildren exposes the same
 * K lines as the children of a DR line. getParent and getOwner walk back up from any row to its
 * EMF container and owning entity.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

//==============================================================================
/**
 * A table content provider for the DRLine type and its K lines.
 */
//==============================================================================
public class DRLineContentProvider extends PDPContentProvider {
  
  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5724-T07\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2010, 2012.   All rights reserved." + //$NON-NLS-1$
                                         "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * {@inheritDoc}
   */
  //--------------------------------------------------------------------------
  public Object[] getChildren(Object parentElement) {
  //--------------------------------------------------------------------------
    List children = new ArrayList();
    // Only a DR line has children, namely its K lines. Any other element, including a K line, gets
    // an empty array.
    if (parentElement instanceof PacDRLine) {
      children = ((PacDRLine) parentElement).getKLines();
    }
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
    // Stays null unless the input is a PacBlockBase; otherwise the result is empty.
    PacDRLine[] folderlines = null;
        if (o instanceof PacBlockBase) {
          // The block's DR lines, in the order of its DR line list.
          folderlines = (PacDRLine[]) ((PacBlockBase) o).getDRLines().toArray();
        }
        if (folderlines != null) {
          int size = 0;
          size += folderlines.length;
          // Builds a flat list in which each DR line is followed directly by its own K lines. For
          // DR line A with K lines k1 and k2, then DR line B with none, the result is A, k1, k2,
          // B.
          for (int i = 0; i < folderlines.length; i++) {
            l.add(folderlines[i]);
            // A DR line with no K lines skips the array conversion and contributes only itself.
            if (!folderlines[i].getKLines().isEmpty()) {
              PacKLine[] klines = (PacKLine[]) folderlines[i].getKLines().toArray();
              size += klines.length;
              for (int j = 0; j < klines.length; j++) {
                l.add(klines[j]);
              }
            }
          }
        }
    return l.toArray();
  }
}
