package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPBoolean;

import org.eclipse.swt.widgets.Composite;

/**
 * Generic cell editor whose JPM control is a PDPBoolean check control.
 */
public class PDPBooleanCellEditor extends PDPGenericCellEditor {

    /** Version information */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    public PDPBooleanCellEditor(Composite parent, String property) {
        super(parent, property);
    }

    /**
     * The label is optional. With null, the control is left without one.
     */
    public PDPBooleanCellEditor(Composite parent, String property, String label) {
        super(parent, property);
        if (label != null) {
            initializeLabel(label);
        }
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected void createPDPControl(Composite parent) {
        pdpControl = new PDPBoolean(parent, getStyle());
    }

    /**
     * Initializes the label of this PDPBoolean control with the text specified
     * 
     * @param text The text of the label
     */
    protected void initializeLabel(String text) {
        // The cast holds only while createPDPControl builds a PDPBoolean, and pdpControl must
        // already exist when this runs.
        PDPBoolean booleanControl = (PDPBoolean) pdpControl;
        if (text != null) {
            booleanControl.initializeLabel(text);
        }
    }

}
