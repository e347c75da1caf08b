/*
 * Common base for numeric text controls: it rejects null or empty strings before the inherited
 * string check, and it converts the text shown in the widget to the same type as the currently
 * held value.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import org.eclipse.swt.widgets.Composite;

/**
 * Base class for numeric controls.
 */
public abstract class PDPNumber extends PDPText {
    

	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

   public PDPNumber(Composite parent, int style) {
        super(parent, style);
    }
   
    public boolean isValidString(String newValue) {
    	// An empty value is never a valid number
    	if (newValue == null || "".equals(newValue))
    		return false;
        return super.isValidString(newValue);
    }
        
    /**
     * The held value's type picks the result: a String value returns the raw text, an Integer or
     * Double value gets the text parsed into that type, and any other type, including null, gives
     * null. When parsing fails, for example text "12a" with an Integer value, the raw text is
     * returned instead of a number.
     */
    protected Object getDisplayText() {
    	try {
	    	if (value instanceof String)
	    		return super.getDisplayText();
	    	if (value instanceof Integer)
				return new Integer((String) super.getDisplayText());
	    	if (value instanceof Double) {
				return new Double((String) super.getDisplayText());
	    	}
	        return null;
    	} catch (java.lang.NumberFormatException e) {
    		return super.getDisplayText();
    	}
    }
    
}
