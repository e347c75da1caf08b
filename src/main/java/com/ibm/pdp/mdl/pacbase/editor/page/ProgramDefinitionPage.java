/*
 * Builds the program definition tab, which shows a single program edit section inside a scrolled
 * group. The constructor labels the tab, and createSections creates and registers the section.
 * createSectionControls then places the scrolled group directly in the page composite and builds
 * the section's control there.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.ProgramEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Description of the program definition page
 */
public class ProgramDefinitionPage extends PacSpecificPage {
	
	/** The copyright */
	public static final String copyright =
		"Licensed Materials - Property of Example Vendor\n"
		+ "5725-H03\n"
		+ "(C) Copyright Example Vendor 2010, 2015.   All rights reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** The page ID */
	public static final String _PAGE_ID = ProgramDefinitionPage.class.getName() + "_ID";

	/** The _programEditSection */
	public ProgramEditSection _programEditSection;

	public ProgramDefinitionPage(PTEditorData editor) {
		super(editor);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_TABTEXT));
		refreshHeader();
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Pgm_Def";
	}
	
	protected void createSections(PTEditorData pdpEditorData) {
		_programEditSection = new ProgramEditSection(pdpEditorData);		
		registerSection(_programEditSection);
	}
	
	protected void createSectionControls(Composite composite) {
		super.createSectionControls(composite);
		createLayout(composite);
		
		// Unlike the sash pages, the scrolled group is parented on the page composite itself, and
		// createLeftGroup fills the inherited _leftGroup used below.
		ScrolledComposite scrolledComposite1 = createScrolledGroup(composite);
		createLeftGroup(scrolledComposite1);

		_createSectionControls();
		
	    // The minimum size is taken from a 300 by 400 pixel hint after the section control exists,
	    // so scroll bars appear when the page is smaller than that.
	    scrolledComposite1.setMinSize(_leftGroup.computeSize(300, 400));
		scrolledComposite1.setContent(_leftGroup);
	}

	/**
	 * Create sub composite
	 */
	private void _createSectionControls() {
		Control control = _programEditSection.createControl(_leftGroup);
		_programEditSection.setGridData(control);
	}
}
