/*
 * Prepares the wizard page for creating a data unit. PTRadicalEntityWizardPage provides its
 * controls and completion check, and this class customizes only the page banner and help context.
 */
package com.ibm.pdp.mdl.kernel.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;

/**
 * <pre>
 * DataUnit wizard page
 * </pre>
 * 
 */
public class DataUnitWizardPage extends PTRadicalEntityWizardPage {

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
	public DataUnitWizardPage(String pageName) {
		// The superclass constructor must run first; it receives the page name that identifies
		// this page within its wizard.
		super(pageName);
    	//define the title for this type
		String label = KernelLabel.getString(KernelLabel._DATA_UNIT_TYPE);
		// The data unit label from KernelLabel is substituted into the shared entity page title
		// template, and again into the description template below.
		String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, new String[]{label});
    	setTitle(title);
    	setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    	String message = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, new String[]{label});
    	setDescription(message);
	}
	
    /**{@inheritDoc}*/
    protected String getContextId() {
        // Returns the same constant help context id as the other kernel entity pages.
        return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
    }
	
}
