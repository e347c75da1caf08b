package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * PDPExtendedComboBox is a <code>PDPGenericCellEditor</code> with a extended combo box as PDPControl
 * 
 * @see PDPComboBoxCellEditor
 * @see PDPExtendedCombo
 */
public class PDPExtendedComboBoxCellEditor extends PDPComboBoxCellEditor {

    /** The label provider used to render items of the combo */
    PDPLabelProvider labelProvider;

    /** Version information */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * PDPExtendedComboBoxCellEditor constructor
     * 
     * @param parent The parent <code>Composite></code>
     * @param property The property associated with this control
     */
    public PDPExtendedComboBoxCellEditor(Composite parent, String property) {
        super(parent, property);
    }

    /**
     * Overrides PDPComboBoxCellEditor
     * 
     * @see PDPComboBoxCellEditor#createPDPControl(Composite)
     */
    @Override
    protected void createPDPControl(Composite parent) {
        // Replaces the plain combo, so the label provider and List-based setItems apply to this
        // control.
        pdpControl = new PDPExtendedCombo(parent, getStyle());
    }

    /**
     * Sets the label provider for this combo
     * 
     * @param labelProvider The label provider
     */
    public void setLabelProvider(PDPLabelProvider labelProvider) {
        // Kept locally as well, so getLabelProvider can return it. Until this is called, it
        // returns null.
        this.labelProvider = labelProvider;
        ((PDPExtendedCombo) pdpControl).setLabelProvider(labelProvider);
    }

    /**
     * Sets the items which will be selectable
     * 
     * @param items The items selectable
     */
    public void setItems(List<Object> items) {
        ((PDPExtendedCombo) pdpControl).setItems(items);
    }

    /**
     * Gets the label provider used to render items
     * 
     * @return The label provider
     */
    public PDPLabelProvider getLabelProvider() {
        // The same provider passed to the control, or null if none was set.
        return labelProvider;
    }

}
