/*
 * Overview page for a text that adds text, text-section and G-line detail sections to the
 * inherited kernel overview sections. createSections builds the three specific sections after the
 * superclass's own, then adds the kernel sections. createSpecificSectionControls places text and
 * keyword details in the left group and text-section and G-line details in the right group, then
 * builds the kernel section controls. The fields it uses must therefore have been set by
 * createSections first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.text.TextSectionDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * An PacBase text overview page
 * 
 */
public class TextOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/** The page ID */
	public static final String _PAGE_ID = TextOverviewPage.class.getName()
	  + "_ID"; //$NON-NLS-1$

	// section
	public TextDetailSection _textDetailSection;
	/**
	 * Placed in the right group under createSpecificSectionControls.
	 */
	public TextSectionDetailSection _textSectionDetailSection;
	/**
	 * Placed in the right group below the text-section details.
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            the editor data manager
	 */
	public TextOverviewPage(PTEditorData editorData) {
		// Unlike the other text pages, the constructor sets no tab text and does not refresh the
		// header.
		super(editorData);
	}
	
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Text_Overview";
	}

	/**
	 * Create the sections
	 * 
	 * @param editorData
	 *            the editor data manager
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The superclass sections are created first; _generalEditSection and _keywordDetailSection
		// used later come from inherited state.
		super.createSections(editorData);

		_textDetailSection = new TextDetailSection(editorData);
		registerSection(_textDetailSection);
		_textSectionDetailSection = new TextSectionDetailSection(editorData);
		registerSection(_textSectionDetailSection);
		_gLineDetailSection = new GLineDetailSection(editorData);
		registerSection(_gLineDetailSection);
		// Kernel sections are registered after the text-specific ones.
		createKernelSections(editorData);
	}

	/**
	 * Create the page controls
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		Control control = _textDetailSection.createControl(_leftGroup);
		_textDetailSection.setGridData(control);

		// The label limit is set on the inherited general section before the left group's
		// remaining controls are built.
		_generalEditSection.setLabelTextLimit(36);
		control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);

		control = _textSectionDetailSection.createControl(_rightGroup);
		_textSectionDetailSection.setGridData(control);
		control = _gLineDetailSection.createControl(_rightGroup);
		_gLineDetailSection.setGridData(control);
		// Kernel section controls are built last, after both groups hold the specific sections.
		createKernelSectionControls(parent, true);
	}
}
