package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryGenerationProjectEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.library.LibraryGenerationSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is the generation page for Library.
 */
public class LibraryGenerationPage extends PacSpecificPage {

	/**
	 * Copyright notice.
	 */
	public final static String copyright = "Licensed Materials - Property of Northwind Software\n5725-H03\n(C) Copyright Northwind Software 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Identifier for this page.
	 */
	public final static String _PAGE_ID = LibraryGenerationPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Describes LibraryGeneration section.
	 */
	public LibraryGenerationSection _libraryGenerationSection;

	/**
	 * Describes Library Generation Project Edit Section.
	 */
	public LibraryGenerationProjectEditSection _libraryGenerationProjectEditSection;

	/**
	 * Constructor.
	 * 
	 * @param editorData tool information
	 */
	public LibraryGenerationPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_TABGEN));
		refreshHeader();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.library_gen"; //$NON-NLS-1$
	}

	/**
	 * Creates the specific sections.
	 * 
	 * @param editorData tool information
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The generation section is registered before the project edit section.
		_libraryGenerationSection = new LibraryGenerationSection(editorData);
		registerSection(_libraryGenerationSection);

		_libraryGenerationProjectEditSection = new LibraryGenerationProjectEditSection(editorData);
		registerSection(_libraryGenerationProjectEditSection);
	}

	/**
	 * Creates the specific section controls in the left part.
	 * 
	 * @param parent specific composite
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);

		createLayout(parent);
		
		// The left group is created after the layout; both sections below are placed in it.
		createLeftGroup(parent);

		// Creation order sets display order: generation first, then the project edit section.
		Control control = _libraryGenerationSection.createControl(_leftGroup);
		_libraryGenerationSection.setGridData(control);

		control = _libraryGenerationProjectEditSection.createControl(_leftGroup);
		_libraryGenerationProjectEditSection.setGridData(control);
	}

}
