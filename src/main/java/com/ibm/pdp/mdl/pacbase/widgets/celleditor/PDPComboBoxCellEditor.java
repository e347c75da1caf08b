package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPCombo;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PDPComboBoxCellEditor is a <code>PDPGenericCellEditor</code> with a combo box as PDPControl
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
    protected void createPDPControl(Composite parent) {
        pdpControl = new PDPCombo(parent, getStyle());
    }

    /**
     * Sets the ordered list of items which will be uses to determine selection
     * 
     * @param items The items which will be displayed
     */
    public void setItems(String[] items) {
        ((PDPCombo) pdpControl).setItems(items);
    }

    /**
     * Sets the ordered list of items and their tooltips
     * 
     * @param items The items which will be displayed
     * @param tooltips The tooltip of each item
     */
    public void setItems(String[] items, String[] tooltips) {
        ((PDPCombo) pdpControl).setItems(items, tooltips);
    }

    @Override
    public void activate() {
        super.activate();

        // Example: parent 300 wide gives parentMaxX 300. A combo at x=200 and 150 wide
        // ends at 350, so it is shrunk to 300-200=100.
        int parentMaxX = pdpControl.getParent().getBounds().width;
        int currentMaxX = pdpControl.getBounds().x + pdpControl.getBounds().width;

        if (currentMaxX > parentMaxX) {
            // The new width is what remains of the parent's width after the combo's x offset.
            int neededBoundsX = pdpControl.getParent().getBounds().width - pdpControl.getBounds().x;

            // The inner SWT control is resized, not the JPM wrapper.
            Control cmb = ((Control) pdpControl.getSwtControl());
            cmb.setSize(neededBoundsX, cmb.getSize().y);
        } else
            ((Control) pdpControl.getSwtControl()).setSize(pdpControl.getSize().x, ((Control) pdpControl.getSwtControl())
                    .getSize().y);
    }

}
