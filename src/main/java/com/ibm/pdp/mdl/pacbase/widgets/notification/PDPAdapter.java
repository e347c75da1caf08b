package com.ibm.pdp.mdl.pacbase.widgets.notification;

/**
 * This is the abstract class for all listener adapters on which
 * {@link PDPNotification} are distributed.
 */
public abstract class PDPAdapter {
	/**
	 * Fixed at construction; the only way to read it is isOnFocusLost().
	 */
	boolean isOnFocusLost = false;
	
	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	public PDPAdapter(boolean isOnFocusLost) {
		this.isOnFocusLost = isOnFocusLost;
	}
	
	public boolean isOnFocusLost() {
		return isOnFocusLost;
	}
	
	/**
	 * Each subclass decides how to react; the notification carries only the changed source.
	 */
	public abstract void notifyChanged(PDPNotification notification);
}
