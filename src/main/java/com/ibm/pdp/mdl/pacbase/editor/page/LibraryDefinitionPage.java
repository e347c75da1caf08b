package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the definition page for Library.
 */
public class LibraryDefinitionPage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = LibraryDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes Library edit section.
	 */
	public LibraryEditSection _libraryEditSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public LibraryDefinitionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_TABTEXT));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.library_definition"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		_libraryEditSection = new LibraryEditSection(editorData);
		registerSection(_libraryEditSection);
	}

	/**
	 * Creates the specific section controls in the left part.
	 * 
	 * @param parent specific composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		// The layout must be set before the left group is created in the parent.
		createLayout(parent);
		
		createLeftGroup(parent);

		// _leftGroup is only valid after createLeftGroup, so this must follow it.
		Control control = _libraryEditSection.createControl(_leftGroup);
		_libraryEditSection.setGridData(control);
	}

}
