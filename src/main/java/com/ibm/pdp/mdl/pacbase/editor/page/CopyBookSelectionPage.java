/*
 * Editor page that shows one copybook selection section filling the page. The constructor sets the
 * tab label and header, createSections builds and registers the section, and createSectionControls
 * builds its widget. createSectionControls dereferences the field that createSections assigns, so
 * createSections must have run first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.copybook.CopyBookSelectionEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Copybook selection edit page.
 * 
 *
 */
public class CopyBookSelectionPage extends PacSpecificPage {
	
	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2014, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	
	
	/** Id. */
	public static final String _PAGE_ID = CopyBookSelectionPage.class.getName() + "_ID";
	
	/** Copybook selection edition section. */
	public CopyBookSelectionEditSection _copyBookSelectionEditSection;
	
	/**
	 * Constructor.
	 * 
	 * @param ptEditorData
	 *            the editor data
	 */
	public CopyBookSelectionPage(PTEditorData ptEditorData) {
		super(ptEditorData);
		// The tab label is read from the editor's label bundle by key rather than written inline.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SELECTION_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Copybook_Sel";
	}

	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSections(PTEditorData ptEditorData) {
   		_copyBookSelectionEditSection = new CopyBookSelectionEditSection(ptEditorData);
   		// Registering hands the section to the inherited page, which keeps the list of sections it
   		// manages.
   		registerSection(_copyBookSelectionEditSection);
   	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void createSectionControls(Composite parent) {
		// The inherited setup runs first, then createLayout sets the parent's layout before the
		// section's control is added to it.
		super.createSectionControls(parent);
		createLayout(parent);
		Control control = _copyBookSelectionEditSection.createControl(parent);
		// The control fills its cell both ways but only grabs extra vertical space (horizontal
		// grab false, vertical grab true), so it does not widen to take spare width.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		control.setLayoutData(gridData);
	}

}
