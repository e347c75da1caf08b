package com.ibm.pdp.mdl.pacbase.widgets.control;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.Composite;

/**
 * Basic double control
 */
public class PDPDouble extends PDPNumber {

    /**
     * Inserted into the validation regex by computePattern.
     */
    private String inputDecimalSeparator = "."; //$NON-NLS-1$
    
    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
        + "5724-T07\n" //$NON-NLS-1$
        + "(C) Copyright Examplesoft Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights" //$NON-NLS-1$
        + " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

    /**
     * Constructor.
     */
    public PDPDouble(Composite parent, int flags) {
        super(parent, flags);
        // Runs after field initializers, so the pattern is built with the "." default even if
        // computePattern was called during super.
        computePattern();
    }
    
    /**
     * Gets the double value
     *
     * @return Returns the value.
     */
    public double getDoubleValue() {
        // Parsed with Java number syntax; text that is not a number throws NumberFormatException.
        return new Double(getValue().toString().replace(inputDecimalSeparator, ".")).doubleValue(); //$NON-NLS-1$
    }

    /**
     * Sets the double value
     * 
     * @param value The value to set.
     */
    public void setDoubleValue(double value) {
        // Stored as text, e.g. 2 becomes "2.0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            super.setValue(new Double(value).toString());
            return;
        }
        super.setValue(BigDecimal.valueOf(value).toPlainString().replace(".", inputDecimalSeparator)); //$NON-NLS-1$
    }
    
    /**
     * Gets the input decimal separator
     *
     * @return the decimal separator for input
     * 
     */
    public String getInputDecimalSeparator() {
        return inputDecimalSeparator;
    }
    
    /**
     * Sets the input decimal separator
     * 
     * @param inputDecimalSeparator the decimal separator to accept for input
     */
    public void setInputDecimalSeparator(String inputDecimalSeparator) {
        this.inputDecimalSeparator = inputDecimalSeparator;
        // The pattern must be rebuilt so the new separator takes effect.
        computePattern();
    }

    /**
     * {@inheritDoc}
     */
    protected void computePattern() {
        defaultErrorMessage = " is not a valid double value"; //$NON-NLS-1$
        // Matches an optional sign, digits, then optionally the separator and more digits. "+12"
        // and "-3.5" match; ".5" and "3." do not. The backslash makes a one-character separator
        // such as "." match literally.
        setPattern(Pattern.compile("[\\+\\-]?[0-9]+|[\\+\\-]?[0-9]+\\" //$NON-NLS-1$
            + inputDecimalSeparator + "[0-9]+")); //$NON-NLS-1$
    }

	public void setValue(Object newValue) {
		// Strings are kept as given and Doubles are converted to text. Any other value, null
		// included, is ignored.
		if (newValue instanceof String)
			super.setValue(newValue);
		else if (newValue instanceof Double)
			setDoubleValue(((Double)newValue).doubleValue());
	}
}
