package com.ibm.pdp.mdl.pacbase.editor.page.section;

/**
 * Table cell tool tip label provider
 */
public interface ITableToolTipLabelProvider {
	
	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
		"5724-T07\n" + //$NON-NLS-1$
		"(C) Copyright Example Vendor Corp. 2010.   All rights reserved.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$
	
	/**
	 * Get cell tool tip
	 * @param element : object
	 * @param columnIndex : column index
	 * @param severity : highest problem severity of the element
	 * @return cell tool tip
	 */
	public String getColumnToolTipText(Object element, int columnIndex, int severity);

}
