/*
 * Entity page of the EGL data item wizard, which only customizes the inherited page's title,
 * description and banner image. The constructor formats the title and description with the
 * localized data element type name as their single argument.
 */
package com.ibm.pdp.mdl.egl.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.egl.util.EglLabel;

/**
 * The entity page of the EGL data item creation wizard
 *
 */
public class EglDataItemWizardPage extends PTRadicalEntityWizardPage {

	public static final String copyright = "Licensed Materials - Property of Acme\n" + 
		"5724-T07\n" + 
		"(C) Copyright Acme Inc. 2010.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Inc.";

	/**
	 * Create EglDataItemWizardPage
	 */
	public EglDataItemWizardPage(String pageName) {
		super(pageName);
		
		String[] args = new String[1];
		// The same one-element array feeds both the title and the description patterns.
		args[0]=EglLabel.getString(EglLabel._EGL_DATA_ELEMENT_TYPE);

		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, args));
		// The banner image is fetched by key from the explorer plug-in.
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, args));
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?";
	}
	
}
