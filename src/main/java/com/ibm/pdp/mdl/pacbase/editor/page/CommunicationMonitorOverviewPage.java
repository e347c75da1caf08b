/*
 * Builds the overview page of a communication monitor and chooses its sections by whether the
 * entity has a generation header. Without a header, the right group shows library-call, CP-line
 * and G-line sections; with one, it shows only the generation header section. getContextId,
 * createSections and createSpecificSectionControls each repeat the header test, and the last of
 * these dereferences the fields the second one set, so the two must take the same branch.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.communicationmonitor.CommunicationMonitorDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CommunicationMonitorOverviewPage extends AbstractKernelOverviewPage{
	
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2016.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String _PAGE_ID = CommunicationMonitorOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	public CommunicationMonitorDetailSection _cmDetailSection;
	public LibraryCallEditSection _libraryCallEditSection;
	public CPLineDetailSection _cpLineDetailSection;
	public GLineDetailSection _gLineDetailSection;
	public GenerationHeaderEditSection _generationHeaderEditSection;

	
	public CommunicationMonitorOverviewPage(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * Returns the derived-overview id only when editor data is present, the radical object is a
	 * PacCommunicationMonitor and its generation header is non-null; every other case, including
	 * null editor data, gives the communication monitor id.
	 */
	protected String getContextId() {
		if (_editorData != null){
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader pacGenHeader = null ;
			if (re instanceof PacCommunicationMonitor){
				pacGenHeader = ((PacCommunicationMonitor) re).getGenerationHeader();	
				if(pacGenHeader != null){
						return "com.ibm.pdp.doc.cshelp.Derive_Overview";
				}
			}
		}
		return "com.ibm.pdp.doc.cshelp.Com_Monit_Overview";
	}
	
	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		// Scrolling is turned on right after the superclass sections are created.
		setScrollable(true);
		RadicalEntity re = editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null ;
		// A radical object of any other type leaves the header null and so gets the no-header
		// sections.
		if (re instanceof PacCommunicationMonitor){
			pacGenHeader = ((PacCommunicationMonitor) re).getGenerationHeader();	
		}
		_cmDetailSection = new CommunicationMonitorDetailSection(editorData);
		registerSection( _cmDetailSection);
		// Only one of the two groups of fields is assigned; the other stays null.
		if (pacGenHeader == null) {
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		}
		else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		createKernelSections(editorData);
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// The header is looked up again rather than stored, so it must give the same answer as in
		// createSections for the non-null fields to be the ones used.
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null ;
		if (re instanceof PacCommunicationMonitor){
			pacGenHeader = ((PacCommunicationMonitor) re).getGenerationHeader();	
		}
		_generalEditSection.setLabelTextLimit(36);
		// left
		Control section;
		section = _cmDetailSection.createControl(_leftGroup);
		_cmDetailSection.setGridData(section);
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		// right
		if (pacGenHeader == null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
		
			section = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(section);
			
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		}
		else {
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}
		// Kernel section controls are created last, after both groups are filled.
		createKernelSectionControls(parent, true);
	}

}
