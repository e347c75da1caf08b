/*
 * Feeds macro parameter lines to a tree and to a cell editor. getChildren gives the parameters of
 * one CP line, and getAllElements flattens the parameters of every CP line held by a program or by
 * one of the dialog-type entities. Parents come from the EMF containment, and owners from the
 * entity's own owner. CP lines themselves never appear in the flattened list, only their
 * parameters.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacMacroParameter;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A content provider of macro parameter lines
 */
public class MacroParameterContentProvider
    extends PDPContentProvider {

    /**
     * Copyrights
     */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Example Vendor 2017.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parent) {

        // Any parent other than a CP line has no children, so the viewer gets an empty array.
        List children = new ArrayList();

        if (parent instanceof PacCPLine) {
            PacCPLine cp = (PacCPLine) parent;
            // The CP line's parameter list replaces the empty default directly, keeping its order.
            children = cp.getParameters();
        }

        return children.toArray();
    }

    /**
     * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getOwner(java.lang.Object)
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
        // The tree parent is the EMF container, typically the CP line holding the parameter.
        return ((EObject) element).eContainer();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
     */
    @Override
    public Object[] getAllElements(Object radical) { // Find the model root
        // Stays null when the radical matches none of the types checked below, which leads to the
        // empty result.
        PacCPLine[] cplines = null;

        // The radical is a PacProgram
        if (radical instanceof PacProgram) {
            PacProgram entity = (PacProgram) radical;
            cplines = (PacCPLine[]) entity.getCPLines().toArray();
        }
        // The radical is a PacAbstractDialog
        if (radical instanceof PacAbstractDialog) {
            PacAbstractDialog entity = (PacAbstractDialog) radical;
            cplines = (PacCPLine[]) entity.getCPLines().toArray();
        }

        // The radical is a PacAbstractDialogServer
        if (radical instanceof PacAbstractDialogServer) {
            PacAbstractDialogServer entity = (PacAbstractDialogServer) radical;
            cplines = (PacCPLine[]) entity.getCPLines().toArray();
        }
        // The radical is a PacAbstractDialogFolder
        if (radical instanceof PacAbstractDialogFolder) {
            PacAbstractDialogFolder entity = (PacAbstractDialogFolder) radical;
            cplines = (PacCPLine[]) entity.getCPLines().toArray();
        }

        // The radical is a PacAbstractDialogCommunicationMonitor
        if (radical instanceof PacAbstractDialogCommunicationMonitor) {
            PacAbstractDialogCommunicationMonitor entity = (PacAbstractDialogCommunicationMonitor) radical;
            cplines = (PacCPLine[]) entity.getCPLines().toArray();
        }

        List<Entity> result = new ArrayList();
        // An unrecognised radical yields an empty array rather than null.
        if (cplines == null)
            return result.toArray();
        int size = 0;
        size += cplines.length;
        for (int i = 0; i < cplines.length; i++) {
            if (cplines[i] instanceof PacCPLine) {
                PacCPLine cp = cplines[i];
                PacMacroParameter[] prms = (PacMacroParameter[]) cp.getParameters().toArray();
                size += prms.length;

                // Parameters are appended in CP line order, then in parameter order; lines with 2
                // and 3 parameters give 5 elements.
                for (int j = 0; j < prms.length; j++) {
                    result.add(prms[j]);
                }
            }

        }

        return result.toArray();
    }
}
