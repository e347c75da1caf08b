package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPCombo;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PDPComboBoxCellEditor is a <code>PDPGenericCellEditor</code> with a combo box as JPMControl
 * 
 * @see PDPGenericCellEditor
 * @see PDPCombo
 */
public class PDPComboBoxCellEditor extends PDPGenericCellEditor {

    /** Version information */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * PDPComboBoxCellEditor constructor
     * 
     * @param parent The parent <code>Composite></code>
     * @param property The property associated with this control
     */
    public PDPComboBoxCellEditor(Composite parent, String property) {
        super(parent, property);
    }

    /**
     * Overrides <code>PDPGenericCellEditor</code>
     */
    @Override
    protected void createJPMControl(Composite parent) {
        jpmControl = new PDPCombo(parent, getStyle());
    }

    /**
     * Sets the ordered list of items which will be uses to determine selection
     * 
     * @param items The items which will be displayed
     */
    public void setItems(String[] items) {
        ((PDPCombo) jpmControl).setItems(items);
    }

    @Override
    public void activate() {
        super.activate();

        // Example: parent at x=10 and 300 wide gives parentMaxX 310. A combo at x=200 and 150 wide
        // ends at 350, so it is shrunk to 300-200=100.
        int parentMaxX = jpmControl.getParent().getBounds().x + jpmControl.getParent().getBounds().width;
        int currentMaxX = jpmControl.getBounds().x + jpmControl.getBounds().width;

        if (currentMaxX > parentMaxX) {
            // The new width is what remains of the parent's width after the combo's x offset.
            int neededBoundsX = jpmControl.getParent().getBounds().width - jpmControl.getBounds().x;

            // The inner SWT control is resized, not the JPM wrapper.
            Control cmb = ((Control) jpmControl.getSwtControl());
            cmb.setSize(neededBoundsX, cmb.getSize().y);
        } else
            ((Control) jpmControl.getSwtControl()).setSize(jpmControl.getSize().x, ((Control) jpmControl.getSwtControl())
                    .getSize().y);
    }

}
