package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver.DialogServerComplementEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A PacBase Dialog Server editor complement page.
 */
public class DialogServerComplementPage extends PacSpecificPage {
	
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
	public static final String _PAGE_ID = DialogServerComplementPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	/**
	 * Dialog Complement edit section. 
	 */
	public DialogServerComplementEditSection _complementEditSection;
	
		
	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public DialogServerComplementPage(PTEditorData editorData) {
		// The tab text is set and the header refreshed right after the superclass constructor, so
		// the page carries the dialog complement label.
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_TABTEXT));
		refreshHeader();
	}
	
	/**
	 * Gets help context identifier.
	 *
	 * @return The help context identifier
	 */
	@Override
	protected String getContextId() {
		// A fixed ID, whatever entity is being edited.
		return "com.ibm.pdp.doc.cshelp.Dialog_server_Comp"; //$NON-NLS-1$
	}
	
	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_complementEditSection = new DialogServerComplementEditSection(editorData);
		registerSection(_complementEditSection);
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
		
		// The layout and both scrolled groups must exist before _createSectionControls, which
		// writes into _leftGroup.
		createLayout(parent);
		
		ScrolledComposite scrollGroupLeft = createScrolledGroup(parent);
		createLeftGroup(scrollGroupLeft);
		
		ScrolledComposite scrollGroupRight = createScrolledGroup(parent);
		createRightGroup(scrollGroupRight);
		
		_createSectionControls();

		// Minimum sizes are computed after the section is added, with hints of 500x500 on the left
		// and 200x500 on the right. Each group is set as scrolled content only once it is filled.
		scrollGroupLeft.setMinSize(_leftGroup.computeSize(500, 500));
		scrollGroupLeft.setContent(_leftGroup);
		scrollGroupRight.setMinSize(_rightGroup.computeSize(200, 500));
		scrollGroupRight.setContent(_rightGroup);
    }
    
    /**
     * Creates the section controls.
     */
	private void _createSectionControls() {
    	// Only the left group receives a section; the right group stays empty.
    	Control section;
    	
    	// Dialog complement edit Section
		section = _complementEditSection.createControl(_leftGroup);
		_complementEditSection.setGridData(section);
	}

}
