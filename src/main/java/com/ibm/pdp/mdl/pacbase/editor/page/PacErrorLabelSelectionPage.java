/*
 * Builds the error-label selection editor tab, which holds one edit section stretched to fill the
 * page. The constructor labels the tab and refreshes the header. createSections then creates and
 * registers the section, and createSectionControls builds its control. The section field stays
 * null until createSections has run, so createSectionControls relies on being called after it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelSelectionEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Description of the PACERRORLABEL selection page
 */
public class PacErrorLabelSelectionPage extends PacSpecificPage {
	
	/** The copyright */
	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n"
		+ "5725-H03\n"
		+ "(C) Copyright Example Vendor 2014, 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** The page ID */
	public static final String _PAGE_ID = PacErrorLabelSelectionPage.class.getName() + "_ID";
	/** The _pacErrorLabelSelectionEditSection */
	public PacErrorLabelSelectionEditSection _pacErrorLabelSelectionEditSection;
	
	public PacErrorLabelSelectionPage(PTEditorData editor) {
		super(editor);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SELECTION_TABTEXT));
		refreshHeader();
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Error_Sel";
	}
	
	/**
	 * Keeps the section in a field as well as registering it, because createSectionControls needs
	 * it again to build its control.
	 */
	protected void createSections(PTEditorData pdpEditorData) {
		_pacErrorLabelSelectionEditSection = new PacErrorLabelSelectionEditSection(pdpEditorData);		
		registerSection(_pacErrorLabelSelectionEditSection);
	}
	
	protected void createSectionControls(Composite composite) {
		super.createSectionControls(composite);
		createLayout(composite);
		Control control = _pacErrorLabelSelectionEditSection.createControl(composite);

		// The control fills its cell both ways and takes extra vertical space, but not extra
		// horizontal space.
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, false, true);
		control.setLayoutData(layoutData);
	}
}
