package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;

/**
 * Wrapper interface encapsulating a table/tree and its cell editors
 * 
 * @see PDPTableCellEditor
 * 
 */
public interface IPDPCellEditorWrapper {

    /** Version information */
    String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Moves the selection to the element indicated by the given object, and re-reveal this node if asked
     * 
     * @param selection The selection to use
     * @param reveal Whether this selection needs to be revealed or not
     */
    public void setSelection(ISelection selection, boolean reveal);

    /**
     * Controls the elements that are visible in the table/tree
     * 
     * @return The ColumnViewer associated
     */
    public ColumnViewer getColumnViewer();

    /**
     * Gets the cell editors of this PDPTableCellEditor
     * 
     * @return The CellEditor array containing the editors
     */
    public CellEditor[] getCellEditors(String[] columns);

}
