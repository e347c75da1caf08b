/*
 * Builds the overview page for a library entity by adding three library-specific sections to the
 * sections that the kernel overview base class supplies. createSections creates and registers each
 * section. createSpecificSectionControls then builds their widgets: library details and keywords
 * go in the left group, and generation details and G lines go in the right group. The controls
 * step reads the fields that the sections step assigned, so it must run second.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryGenerationDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Library overview page
 */
public class LibraryOverviewPage extends AbstractKernelOverviewPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$ 
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = LibraryOverviewPage.class.getName() + "_ID";

	/**
	 * These three fields stay null until createSections runs. createSpecificSectionControls
	 * dereferences them without a null check.
	 */
	public LibraryDetailSection _libraryDetailSection;
	public GLineDetailSection _gLineDetailSection;
	public LibraryGenerationDetailSection _genDetailSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public LibraryOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * @return the context help ID
	 */
	protected String getContextId() {
		// The help ID is a fixed literal and does not depend on the entity being edited.
		return "com.ibm.pdp.doc.cshelp.library_overview";
	}

	/**
	 * Create all sections for the page.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Base sections are registered first and kernel sections last, so the registration order
		// is base, library detail, generation detail, G lines, then kernel.
		super.createSections(editorData);
		_libraryDetailSection = new LibraryDetailSection(editorData);
		registerSection(_libraryDetailSection);
		_genDetailSection = new LibraryGenerationDetailSection(editorData);
		registerSection(_genDetailSection);
		_gLineDetailSection = new GLineDetailSection(editorData);
		registerSection(_gLineDetailSection);
		createKernelSections(editorData);
	}

	/**
	 * Create controls for all sections in this page.
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Limits the label text of the inherited general section to 36 before any specific control
		// is built.
		_generalEditSection.setLabelTextLimit(36);
		// createControl returns the section's top control and setGridData lays it out. The call
		// order sets the top-to-bottom order within each group.
		Control control = _libraryDetailSection.createControl(_leftGroup);
		_libraryDetailSection.setGridData(control);
		control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);

		control = _genDetailSection.createControl(_rightGroup);
		_genDetailSection.setGridData(control);
		control = _gLineDetailSection.createControl(_rightGroup);
		_gLineDetailSection.setGridData(control);
		// Kernel section controls are built after all library-specific ones, so they come after
		// them in the page.
		createKernelSectionControls(parent, true);
	}
}
