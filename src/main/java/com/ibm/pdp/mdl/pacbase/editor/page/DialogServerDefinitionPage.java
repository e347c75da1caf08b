package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver.DialogServerEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A PacBase Dialog Server editor definition page.
 */
public class DialogServerDefinitionPage extends PacSpecificPage {
	
	/**
	 * Holds the copyright.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 
	
	/**
	 * Holds the UI part ID.
	 */
	public static final String _PAGE_ID = DialogServerDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	/**
	 * Dialog edit section. 
	 */
	public DialogServerEditSection _dialogEditSection;
	
		
	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public DialogServerDefinitionPage(PTEditorData editorData) {
		super(editorData);
		// The page is labeled with the dialog tab text and the header refreshed as soon as it is
		// constructed.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TABTEXT));
		refreshHeader();
	}
	
	/**
	 * Gets help context identifier.
	 *
	 * @return The help context identifier
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Dialog_server_Def"; //$NON-NLS-1$
	}
	
	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_dialogEditSection = new DialogServerEditSection(editorData);
		registerSection(_dialogEditSection);
	}
	
	/**
	 * This methods creates the Controls for all the Sections.
	 *
	 * @param	parent
	 *      The parent control.
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		
		createLayout(parent);
		ScrolledComposite scrollGroup = createScrolledGroup(parent);
		// This page builds only a left group, which must exist before the section control is
		// created in it.
		createLeftGroup(scrollGroup, true, true, 0);
		Control section;
		// Dialog edit Section
		section = _dialogEditSection.createControl(_leftGroup);
		_dialogEditSection.setGridData(section);
		// The minimum size uses a 500x600 hint and is computed after the section is added, so
		// scrolling covers its full content.
		scrollGroup.setMinSize(_leftGroup.computeSize(500, 600));
		scrollGroup.setContent(_leftGroup);
    }
}
