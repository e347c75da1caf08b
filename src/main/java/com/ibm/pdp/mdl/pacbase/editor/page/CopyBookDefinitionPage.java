/*
 * Defines a single-section page that lays out the copy book edit section in a left group created
 * directly on the parent, with no scrolled group.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.copybook.CopyBookEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Copy book definition page
 */
public class CopyBookDefinitionPage extends PacSpecificPage {
  
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2014, 2015.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String _PAGE_ID = CopyBookDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	public CopyBookEditSection _copyBookEditSection;
	
	/**
	 * The tab text comes from the copy book label, and the header is refreshed once at
	 * construction.
	 */
	public CopyBookDefinitionPage(PTEditorData editorData){
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Copybook_Def";
	}
	
	@Override
	protected void createSections(PTEditorData editorData){
		// No superclass sections are created; this is the only section registered.
		_copyBookEditSection = new CopyBookEditSection(editorData);
		registerSection(_copyBookEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		Control section;
		// The layout must be set on parent before the left group is created in it, and the section
		// control needs that group to exist.
		createLayout(parent);
		createLeftGroup(parent);
		section = _copyBookEditSection.createControl(_leftGroup);
		_copyBookEditSection.setGridData(section);
	}
	
}
