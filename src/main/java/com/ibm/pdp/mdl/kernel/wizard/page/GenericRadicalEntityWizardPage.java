package com.ibm.pdp.mdl.kernel.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;

/**
 * <pre>
 * Radical entity wizard page
 * </pre>
 * 
 */
public class GenericRadicalEntityWizardPage extends PTRadicalEntityWizardPage {

	//**************************
	//      CONSTANTS
	//**************************
    /** Copyright */
    public static final String copyright = "Licensed Materials - Property of Northwind Software\n" //$NON-NLS-1$
        + "5725-H03\n" //$NON-NLS-1$
        + "(C) Copyright Northwind Software 2014.   " //$NON-NLS-1$
        + "All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

	//**************************
	//      CONSTRUCTOR
	//**************************
	/**
	 * Constructor
	 * @param pageName
	 * @param typeToks the type label shown in the title and description
	 */
	public GenericRadicalEntityWizardPage(String pageName, String typeToks) {
		// typeToks is used as given, not looked up in KernelLabel, so the caller must pass text
		// that is ready to display. The title and description both embed it, so both name the same
		// type.
		super(pageName);
		//define the title for this type
		String label = typeToks;
    	String title = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, new String[]{label});
		setTitle(title);
    	// The shared "entity_banner" image is the same one as the other entity wizard pages.
    	setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
    	String message = PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, new String[]{label});
		setDescription(message);
	}

	/**{@inheritDoc}*/
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
    }
	
}
