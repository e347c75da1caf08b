/*
 * Sets up the wizard page for creating a data aggregate. PTRadicalEntityWizardPage supplies all
 * the input fields and validation. The constructor only fills in the banner title, description and
 * image, and getContextId supplies a fixed help context id.
 */
package com.ibm.pdp.mdl.kernel.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;

/**
 * DataAggregate wizard page
 * 
 */
public class DataAggregateWizardPage extends PTRadicalEntityWizardPage {

	//**************************
	//      CONSTANTS
	//**************************
    /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Northwind Software\n" //$NON-NLS-1$
        + "5724-T07\n" //$NON-NLS-1$
        + "(C) Copyright Northwind Software 2010.   " //$NON-NLS-1$
        + "All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

	//**************************
	//      CONSTRUCTOR
	//**************************
	/**
	 * Constructor
	 * @param pageName
	 */
	public DataAggregateWizardPage(String pageName) {
		super(pageName);
		//define the title for this type
		String label = KernelLabel.getString(KernelLabel._DATA_AGGREGATE_TYPE);
    	// The localized type label is the only argument for both the title and the description
    	// templates, so both texts name the same entity type.
    	String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, new String[]{label});
		setTitle(title);
    	setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    	String message = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, new String[]{label});
		setDescription(message);
	}

	/**{@inheritDoc}*/
    protected String getContextId() {
        // Returns a constant help context id, the same string that the data element, union and
        // unit pages return.
        return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
    }
	
}
