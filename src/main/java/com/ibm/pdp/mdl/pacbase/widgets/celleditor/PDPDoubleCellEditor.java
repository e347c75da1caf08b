package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPDouble;

import org.eclipse.swt.widgets.Composite;

/**
 * Number cell editor backed by a PDPDouble. The decimal separator methods pass straight through to
 * that control.
 */
public class PDPDoubleCellEditor extends PDPNumberCellEditor {

    /** Version information */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    public PDPDoubleCellEditor(Composite parent, String property) {
        super(parent, property);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected void createPDPControl(Composite parent) {
        // The separator accessors below cast pdpControl to PDPDouble, so this must keep creating
        // one.
        pdpControl = new PDPDouble(parent, getStyle());
    }

    /**
     * Defines which separator is allowed for input
     * 
     * @param inputDecimalSeparator The allowed separator
     * @see PDPDouble
     */
    public void setInputDecimalSeparator(String inputDecimalSeparator) {
        ((PDPDouble) pdpControl).setInputDecimalSeparator(inputDecimalSeparator);
    }

    /**
     * Gets which separator can be entered
     * 
     * @return The separator used
     */
    public String getInputDecimalSeparator() {
        // Returns the control's current setting. Nothing is cached in the editor.
        return ((PDPDouble) pdpControl).getInputDecimalSeparator();
    }
}
