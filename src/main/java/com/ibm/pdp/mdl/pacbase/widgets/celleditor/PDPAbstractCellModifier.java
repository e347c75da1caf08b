package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Widget;

/**
 * Generic cell modifier class product as one JPM control is linked with one cellEditor, one cellModifier is needed to update object linked to the JPM control
 * 
 * @see ICellModifier
 * 
 */
public abstract class PDPAbstractCellModifier implements ICellModifier {

    /** The viewer (tree or list) used */
    protected ColumnViewer           viewer;

    /** Indicates that this cellModifier is already treating a modification */
    private boolean                  isUpdating = false;

    /** Versioning Info */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
    "5724-T07\n" + //$NON-NLS-1$
    "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Initializes a cell modifier
     * 
     * @param viewer The ColumnViewer using this cell modifier
     */
    public PDPAbstractCellModifier(ColumnViewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Overrides ICellModifier
     */
    public final boolean canModify(Object element, String property) {

        // While modify is applying a value, no new edit may start. The refresh inside modify can
        // otherwise reopen an editor on the row being written.
        boolean result = !isUpdating && canModifyValue(element, property);

        // Tells the generic cell editor which column property it is editing before it activates.
        if (result && viewer.getColumnProperties() != null) {
            int columnIndex = getColumnIndex(property);
            // The editor array can be shorter than the property array, so the index is checked
            // against its length.
            if (columnIndex >= 0 && viewer.getCellEditors().length > columnIndex
                    && viewer.getCellEditors()[columnIndex] instanceof PDPGenericCellEditor) {
                PDPGenericCellEditor cellEditor = (PDPGenericCellEditor) viewer.getCellEditors()[columnIndex];
                cellEditor.setProperty(property);
            }
        }
        return result;
    }

    /**
     * Subclass rule for editability. It is only consulted when no modification is in progress.
     */
    public abstract boolean canModifyValue(Object element, String property);

    /**
     * Overrides ICellModifier
     */
    public final void modify(Object element, String property, Object value) {
        _modify(element, property, value);
    }

    /**
     * Applies the value like {@link #modify(Object, String, Object)} and returns the model element
     * that now holds it: the element given by {@link #setNewElementValue(Object, String, Object)}
     * when the value was set, otherwise the data of a table or tree item, or the element itself
     * (null for a null element), so that the caller can hand it to its cell editor.
     */
    public Object _modify(Object element, String property, Object value) {

        // A null element is ignored before the flag is set, so isUpdating stays false.
        if (element == null) {
            return null;
        }

        isUpdating = true;
        // Table and tree items arrive as SWT widgets whose data is the model object. Other
        // elements are used as they are.
        Object elementData = (element instanceof Widget) ? ((Widget) element).getData() : element;

        try {
            PDPGenericCellEditor cellEditor = (PDPGenericCellEditor) getCellEditor(property);
            // A null value, or text the JPM control rejects, leaves the model untouched. The flag
            // is cleared before returning.
            if (value == null || !(cellEditor.getPDPControl().isValidString(value.toString()))) {

                isUpdating = false;
                return elementData;
            }
        } catch (ClassCastException e) {
            // Not a PDPGenericCellEditor: no validation of the value
        }

        // Only set this value if it was different, or if the modifier forces it
        if (getElementValue(elementData, property) == null || !getElementValue(elementData, property).equals(value)
                || forceModify(elementData, property, value)) {
            // The refresh only runs on a real change, so re-entering an equal value does not
            // redraw the row.
            Object newElement = setNewElementValue(elementData, property, value);
            // A new element that replaced this one has no row yet: the rows are read again.
            viewer.refresh(newElement == elementData ? elementData : viewer.getInput());
            isUpdating = false;
            return newElement;
        }

        // Reached only on the normal path. The early return above clears the flag itself.
        isUpdating = false;
        return elementData;
    }

    /**
     * Whether the value must be set even when it equals the element's current value (for example
     * to create a missing element); false by default.
     */
    public boolean forceModify(Object element, String property, Object value) {
        return false;
    }

    /**
     * Overrides ICellModifier
     */
    public final Object getValue(Object element, String property) {

        // The row element is handed to the editor before its value is read, so the editor knows
        // which row it shows.
        PDPGenericCellEditor cellEditor = (PDPGenericCellEditor) getCellEditor(property);
        cellEditor.setElement(element);
        return getElementValue(element, property);
    }

    /**
     * Returns the index of the column with the specified property
     * <P>
     * ICellModifier interface uses column based on a property associated to them
     * 
     * @param property The property to find
     * @return The index of the column with the specified property
     */
    private int getColumnIndex(String property) {
        // Returns the first column whose property equals the given one, or -1 when none does.
        int maxItem = viewer.getColumnProperties().length;
        for (int i = 0; i < maxItem; i++) {
            if (viewer.getColumnProperties()[i].equals(property)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the <code>CellEditor</code> associated with a column with the specified property
     * <P>
     * ICellModifier interface uses column based on a property associated to them
     * 
     * @param property The property to find
     * @return The <code>CellEditor</code> associated with a column
     */
    public CellEditor getCellEditor(String property) {

        // Null is returned when there are no column properties, no property, no matching column,
        // or fewer editors than columns.
        if (viewer.getColumnProperties() == null || property == null) {
            return null;
        }

        for (int i = 0; i < viewer.getColumnProperties().length; i++) {
            if (property.equals(viewer.getColumnProperties()[i])) {
                // Get the cell editor found
                if (viewer.getCellEditors().length > i) {
                    return viewer.getCellEditors()[i];
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Its result is compared with equals in modify and returned unchanged by getValue.
     */
    public abstract Object getElementValue(Object element, String property);

    /**
     * Modify: This method has to be implemented to modify an object on a PDPTableCellEditor
     * 
     * @param element The element to modify
     * @param property The property of the element
     * @param value The value of the element's property
     */
    public abstract void setElementValue(Object element, String property, Object value);

    /**
     * Sets the value of the element's property and returns the element holding it: the element
     * itself unless a subclass replaces it by a new one.
     * 
     * @param element The element to modify
     * @param property The property of the element
     * @param value The value of the element's property
     * @return The element that holds the value
     */
    public Object setNewElementValue(Object element, String property, Object value) {
        setElementValue(element, property, value);
        return element;
    }

}
