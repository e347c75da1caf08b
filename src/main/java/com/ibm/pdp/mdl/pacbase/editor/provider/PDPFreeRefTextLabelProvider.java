package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;

import org.eclipse.swt.graphics.Image;

/**
 * Text label provider to manage free references chosen by the user
 * 
 */
public class PDPFreeRefTextLabelProvider
    extends PTElementLabelProvider {

    /**
     * Copyrights
     */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Example Vendor 2017.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Create a <code>PDPFreeRefTextLabelProvider</code>
     */
    public PDPFreeRefTextLabelProvider() {
        super();
    }

    /**
     * Create a <code>PDPFreeRefTextLabelProvider</code> from a display mode
     * 
     * @param displayMode
     */
    public PDPFreeRefTextLabelProvider(int displayMode) {
        // The display mode is passed unchanged to PTElementLabelProvider.
        super(displayMode);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.explorer.view.provider.PTElementLabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object object) {
        // Free references typed by the user arrive as plain strings and are shown as they are.
        // Anything else is labelled by PTElementLabelProvider.
        if (object instanceof String) {
            return object.toString();
        }
        else {
            return super.getText(object);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.ibm.pdp.explorer.view.provider.PTElementLabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object object) {
        Image image = null;
        // Strings get no image; only model elements are passed to the superclass for one.
        if (!(object instanceof String)) {
            return super.getImage(object);
        }
        return image;
    }

}
