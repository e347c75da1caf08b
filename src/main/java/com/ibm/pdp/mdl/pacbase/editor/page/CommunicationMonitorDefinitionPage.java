/*
 * Defines a single-section page that shows a communication monitor's edit section inside a
 * scrollable left group, with its tab text taken from the server label.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.communicationmonitor.CommunicationMonitorEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

  /** 
* Communication Monitor definition page
*/
public class CommunicationMonitorDefinitionPage extends PacSpecificPage{
	
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2016.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String _PAGE_ID = CommunicationMonitorDefinitionPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	/* communication monitor edit section - that proxy display Communication information of communication monitor */
	public CommunicationMonitorEditSection _cmEditSection;
	
	/**
	 * The tab text and header are set at construction, before any section control exists.
	 */
	public CommunicationMonitorDefinitionPage(PTEditorData editorData) {
		super(editorData);
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_TABTEXT));
		refreshHeader();
	}
	
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Com_Monit_Def";
	}
	
	@Override
	protected void createSections(PTEditorData editorData) {
		// No superclass sections are created here; the communication monitor edit section is the
		// only one registered.
		_cmEditSection = new CommunicationMonitorEditSection(editorData); 
		registerSection(_cmEditSection);
	}
	
	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		Control section;
		
		// The left group is created inside the scrolled group rather than directly in parent, so
		// the section can scroll.
		createLayout(parent);
		_scrollGroup = createScrolledGroup(parent);
		createLeftGroup(_scrollGroup);
		
		section = _cmEditSection.createControl(_leftGroup);
		_cmEditSection.setGridData(section);
		
		// The minimum size is the left group's preferred size for width hint 500 and height hint
		// 600, computed after the section control exists so that its contents are measured.
		_scrollGroup.setMinSize(_leftGroup.computeSize(500, 600));
		_scrollGroup.setContent(_leftGroup);
	}


}
