/*
 * Builds the overview page of a copy book and chooses its sections by whether the copy book has a
 * generation header. Without a header, the right group holds library-call, copy book selection and
 * G-line sections; with one, it holds only the generation header section. getContextId,
 * createSections and createSpecificSectionControls each repeat the header test, and the last
 * relies on the fields that the second set in the same branch.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.copybook.CopyBookDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.copybook.CopyBookSelectionDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CopyBookOverviewPage extends AbstractKernelOverviewPage {
	
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n5725-H03\n" +
		"(C) Copyright IBM Corp. 2014, 2015.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static final String _PAGE_ID = CopyBookOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$
	
	// detail section
	public CopyBookDetailSection _copyBookDetailSection;
	/**
	 * createSections sets this field, like the next two, only when the copy book has no generation
	 * header.
	 */
	public LibraryCallEditSection _libraryCallEditSection;
	public CopyBookSelectionDetailSection _copyBookSelectionDetailSection;
	public GLineDetailSection _gLineDetailSection;
	/**
	 * Set only when a generation header exists.
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;

	
	public CopyBookOverviewPage(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * A PacCopybook with a non-null generation header gets the derived-overview id; null editor
	 * data, any other entity type or a null header falls back to the copy book overview id.
	 */
	protected String getContextId() {
		if (_editorData != null){
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader pacGenHeader = null ;
			if (re instanceof PacCopybook){
				pacGenHeader = ((PacCopybook) re).getGenerationHeader();	
				if(pacGenHeader != null){
						return "com.ibm.pdp.doc.cshelp.Derive_Overview";
				}
			}
		}
		return "com.ibm.pdp.doc.cshelp.Copybook_Overview";
	}
	
	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		
		RadicalEntity re = editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null ;
		// Any other entity type leaves the header null and is treated as having no header.
		if (re instanceof PacCopybook){
			pacGenHeader = ((PacCopybook) re).getGenerationHeader();	
		}
		_copyBookDetailSection = new CopyBookDetailSection(editorData);
		registerSection(_copyBookDetailSection);
		if (pacGenHeader == null) {
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
			_copyBookSelectionDetailSection = new CopyBookSelectionDetailSection(editorData);
			registerSection(_copyBookSelectionDetailSection);
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		}
		else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		// Kernel sections are created after every copy book section is registered.
		createKernelSections(editorData);
	}

	/**
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Recomputed from the same radical object; if the result disagreed with createSections, a
		// field dereferenced below would be null.
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null ;
		if (re instanceof PacCopybook){
			pacGenHeader = ((PacCopybook) re).getGenerationHeader();	
		}
		// The left group holds the detail and keyword sections whichever branch is taken.
		_generalEditSection.setLabelTextLimit(36);
		// left
		Control section;
		section = _copyBookDetailSection.createControl(_leftGroup);
		_copyBookDetailSection.setGridData(section);
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		// right
		if (pacGenHeader == null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
		
			section = _copyBookSelectionDetailSection.createControl(_rightGroup);
			_copyBookSelectionDetailSection.setGridData(section);
			
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		}
		else {
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}
		createKernelSectionControls(parent, true);
	}

}
