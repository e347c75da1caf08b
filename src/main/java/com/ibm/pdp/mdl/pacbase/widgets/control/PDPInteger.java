/*
 * Integer form of PDPNumber: the constructor installs a pattern of an optional plus or minus sign
 * followed by one or more digits, such as "+12" or "-7", and the accessors convert between int and
 * the string value held by the base control.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;

/**
 * Use to define an Integer control.
 */
public class PDPInteger extends PDPNumber {
    
	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    public PDPInteger(Composite parent, int style) {
        super(parent, style);
        computePattern();
        defaultErrorMessage = " is not a valid number value";
    }
    
    
    public int getIntValue() {
        // Parses the string form of the held value, so text beyond int range throws
        // NumberFormatException here.
        return new Integer(getValue().toString()).intValue();
    }
    
    public void setIntValue(int value) {
        super.setValue(new Integer(value).toString());
    }

     protected void computePattern() {
        setPattern(Pattern.compile("[\\+\\-]?[0-9]+"));
    }
    
}
