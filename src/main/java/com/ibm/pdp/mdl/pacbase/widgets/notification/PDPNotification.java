package com.ibm.pdp.mdl.pacbase.widgets.notification;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;

/**
 * This class is used to identify a change in a field.
 * @see PDPAdapter 
 */
public class PDPNotification {
    /**
     * Typed as Object because the constructor accepts any source. Callers must check the type
     * before casting.
     */
    private Object source;
    
	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
	
	/**
	 * Creates a notification.
	 * @param source the source widget which is changed
	 */
	public PDPNotification(Object source) {
		this.source = source;
	}
	
    public Object getSource() {
		return source;
	}
    
    
    /**
     * Narrower than the constructor: only a PDPAbstractControl can be set here.
     */
    public void setSource(PDPAbstractControl source) {
		this.source = source;
	}
    

}
