/*
 * Lists the entity selection lines of a copybook as a flat set of rows for a cell editor. Nothing
 * is nested: getChildren returns no children, and getAllElements returns each selection in model
 * order. Parents and owners come from the EMF container and the entity owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 *  Content provider of Copy book selection lines
 */
public class PacCopyBookSelectionLineContentProvider
    extends PDPContentProvider {
    /**
     * Copyrights
     */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Example Vendor 2014.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getOwner(java.lang.Object)
     */
    @Override
    public Object getOwner(Object element) {
        Entity entity = (Entity) element;
        // Assumes every element is an Entity and delegates to its owner.
        return entity.getOwner();
    }

    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element) {
        // The tree parent is the EMF container of the selection line.
        return ((EObject) element).eContainer();
    }

    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parent) {
        // Selection lines have no children, so the list stays empty and every row is a leaf.
        List children = new ArrayList();

        return children.toArray();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
     */
    @Override
    public Object[] getAllElements(Object radical) {
        PacCopybookEntitiesSelected[] eslines = null;

        int size = 0;
        List<Entity> result = new ArrayList();

        // The selections are read only when the radical is a copybook.
        if (radical instanceof PacCopybook) {
            PacCopybook cpy = (PacCopybook) radical;
            eslines = (PacCopybookEntitiesSelected[]) cpy.getEntitiesSelected().toArray();
        }
        size += eslines.length;

        // Each selection is copied into the result in model order; a copybook with 4 selections
        // gives 4 rows.
        for (int i = 0; i < eslines.length; i++) {
            result.add(eslines[i]);
        }
        return result.toArray();
    }

}
