/*
 * Builds the overview page for a macro by adding macro comment, library call and G line sections
 * to the base overview sections. createSections creates and registers them.
 * createSpecificSectionControls later builds their widgets: keywords go in the left group, and the
 * library calls, macro comments and G lines go in the right group, in that order. The controls
 * step dereferences the fields the sections step assigned.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.MacroCommentDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Macro overview page
 */
public class MacroOverviewPage extends AbstractKernelOverviewPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2010, 2015.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$ 
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = MacroOverviewPage.class.getName() + "_ID";

	/**
	 * All three fields are assigned in createSections, and each is null before it runs.
	 */
	public MacroCommentDetailSection _macroCommentDetailSection;
	public LibraryCallEditSection _libraryCallEditSection;
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public MacroOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * @return the context help ID
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Macro_Overview";
	}

	/**
	 * Create all sections for the page.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Base sections are registered first and kernel sections last. The macro sections fall
		// between them, in the order comment, library call, G lines.
		super.createSections(editorData);
		_macroCommentDetailSection = new MacroCommentDetailSection(editorData);
		registerSection(_macroCommentDetailSection);
		_libraryCallEditSection = new LibraryCallEditSection(editorData);
		registerSection(_libraryCallEditSection);
		_gLineDetailSection = new GLineDetailSection(editorData);
		registerSection(_gLineDetailSection);
		createKernelSections(editorData);
	}

	/**
	 * Create controls for all sections in this page.
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Limits the inherited general section's label text to 36 before the specific controls are
		// built.
		_generalEditSection.setLabelTextLimit(36);
		Control control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);
		// When the library call control is built, it is placed at the top of the right group,
		// above the macro comments.
		if (_libraryCallEditSection != null) {
			control = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(control);

		}

		control = _macroCommentDetailSection.createControl(_rightGroup);
		_macroCommentDetailSection.setGridData(control);
		control = _gLineDetailSection.createControl(_rightGroup);
		_gLineDetailSection.setGridData(control);
		// Kernel section controls are built after every macro-specific one.
		createKernelSectionControls(parent, true);
	}
}
