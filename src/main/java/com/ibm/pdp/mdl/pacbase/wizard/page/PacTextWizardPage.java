/*
 * Provides the wizard page that creates a Pacbase text entity. The constructor sets the title,
 * banner image and description from the text type label, and getContextId names the help context.
 * isPageComplete adds a label check on top of the shared superclass checks.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;

/**
 * Pacbase Text creation wizard page.
 */
public class PacTextWizardPage extends PacRadicalEntityWizardPage {

	/** Identifier for COPYRIGHT */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	/**
	 * Constructor.
	 * @param pageName the page name.
	 */
	public PacTextWizardPage(String pageName) {
		super(pageName);
		String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_TEXT_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE,array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC,array));
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.wizard.page.PacRadicalEntityWizardPage#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_Crea";
	}

	/** {@inheritDoc} */
	@Override
	public boolean isPageComplete() {
		// Common constraints
		if (!isSuperPageComplete()) {
			return false;
		}

		// Check label
		String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"),""); //$NON-NLS-1$ //$NON-NLS-2$
		if (label != null) {
	    	String message = null;
			if (label.trim().length() == 0) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			if (label.length() > 36) {
				String[] array = {"36"}; //$NON-NLS-1$
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH,array);
			}
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}
		// The page is complete once the superclass checks and the label check both pass.
		return true;
	}
}
