package com.ibm.pdp.mdl.pacbase.widgets.control;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * Class to manage the combo for typed values.
 */
public class PDPExtendedCombo extends PDPCombo {

	/** The label provider */
	protected PDPLabelProvider labelProvider;

	/** The list of items */
	protected List<Object> items;

	/** The objects whose tooltip texts are those of the items, by index */
	protected List<Object> tooltips;

	public static final String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright Examplesoft Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights" //$NON-NLS-1$
			+ " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public PDPExtendedCombo(Composite parent, int flags) {
		super(parent, flags);
	}

	/**
	 * Set items
	 * 
	 * @param list
	 */
	public void setItems(List<Object> list) {
		// items must keep the same order as the label array, since index i in one maps to index i
		// in the other.
		items = list;
		String[] result;
		
		if (list != null && list.size() > 0) {
			result = new String[list.size()];
			int i  = 0;
			for (Iterator<Object> objects = list.iterator(); objects.hasNext(); ) {
				Object object = objects.next();
				// labelProvider must be set before setItems is called with a non-empty list.
				result[i] = labelProvider.getText(object);
				i++;
			}
		} else {
			// A null or empty list still gives the combo one empty item.
			result = new String[1];
			result[0] = "";
		}
		super.setItems (result);
	}

	/**
	 * Set items and the objects giving their tooltips (label provider's tooltip text), by index.
	 * 
	 * @param list
	 * @param lsttooltip
	 */
	public void setItems(List<Object> list, List<Object> lsttooltip) {
		tooltips = lsttooltip;
		String[] tooltipTexts = new String[lsttooltip == null ? 0 : lsttooltip.size()];
		for (int i = 0; i < tooltipTexts.length; i++) {
			tooltipTexts[i] = labelProvider.getToolTipText(lsttooltip.get(i));
		}
		setItems(list);
		super.setItems(((CCombo) swtControl).getItems(), tooltipTexts);
	}

	/**
	 * Gets the label provider
	 * 
	 * @return Returns the label provider.
	 */
	public PDPLabelProvider getLabelProvider() {
		return labelProvider;
	}

	/**
	 * Sets the label provider
	 * 
	 * @param labelProvider
	 *            The labelProvider to set.
	 */
	public void setLabelProvider(PDPLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValue() {
		String current = ((CCombo) swtControl).getText();
		String[] itemsString = ((CCombo) swtControl).getItems();
		// classical selection
		for (int i = 0; i < itemsString.length; i++) {
			// Duplicate labels resolve to the first matching object.
			if (itemsString[i].equals(current)) {
				return items.get(i);
			}
		}
		// enter manually a value
		return value;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValue(Object newValue) {
		// Update input field
		updateValue(newValue);
		// Update Swt
		super.setValue(value);
	}

	/**	
	 * {@inheritDoc}
	 */
    protected void updateValue(Object newValue) {
    	if (newValue instanceof String) {
        	boolean isValidImput = false;
        	for (int i=0; i< items.size(); i++) {
        		// String input is matched exactly, with case, against each item's label.
        		if (labelProvider.getText(items.get(i)).equals(newValue)) {
        			value = items.get(i);
        			isValidImput = true;
        			break;
        		}
        	}
        	// the user has entered a value manually
        	if (!isValidImput) {
    			// Unmatched text puts the control in error, stays on screen, and becomes the
    			// stored value.
    			isInError = true;
    			setDisplayText(newValue);
    			value = newValue;
        	}
    	}
        else {
    		// Non-string values are stored as given, without checking that they are in items.
    		value = newValue;
    	}
    }

	/**
	 * {@inheritDoc}
	 */
	protected void setDisplayText(Object value) {
		String[] itemsString = ((CCombo) swtControl).getItems();
		for (int i = 0; i < items.size(); i++) {
			// Compares by identity, so an equal but distinct object is shown through its toString
			// instead.
			if (items.get(i) == value) {
				PDPExtendedCombo.super.setDisplayText(itemsString[i]);
				return;
			}
		}
		PDPExtendedCombo.super.setDisplayText(value);
	}

	/**
	 * Tells whether the stored value differs from the displayed one.
	 */
	protected boolean isNewValueDiffer() {
		// A null stored value never counts as differing. Otherwise both sides are compared by
		// their toString text.
		if (value == null)
			return false;
		else
			return !(value.toString().equals(getValue().toString()));
	}

	public boolean isValidString(String newValue) {
		// The result depends only on the error flag set by updateValue, not on the argument.
		return !isInError; 	
	}

}
