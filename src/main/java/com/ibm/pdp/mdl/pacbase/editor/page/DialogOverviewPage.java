/*
 * Builds the overview page of a dialog editor. What it shows depends on whether the dialog carries
 * a generation header. createSections instantiates and registers the sections, and
 * createSpecificSectionControls later builds their controls. Both methods repeat the same header
 * test, so they work on the same set of fields, and a control is only built for a section that
 * createSections assigned. getContextId uses the same test to choose between two help identifiers.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogComplementDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogMonitorDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineDetailSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A PacBase Dialog editor OverviewPage.
 */
public class DialogOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Holds the copyright.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$ 

	/**
	 * Holds the UI part ID.
	 */
	public static final String _PAGE_ID = DialogOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Dialog detail section. 
	 */
	public DialogDetailSection _dialogDetailSection;
	
	/**
	 * Library calls edit section.
	 */
	public LibraryCallEditSection _libraryCallEditSection;
	
	/**
	 * Dialog complement detail section. 
	 */
	public DialogComplementDetailSection _dialogComplementDetailSection;
	
	/**
	 * CS line detail section.
	 */
	public AbstractDetailSection _csLineDetailSection;
	
	/**
	 * CPLine detail section.
	 */
	public CPLineDetailSection _cpLineDetailSection;
	
	/**
	 * Dialog monitor detail section. 
	 */
	public DialogMonitorDetailSection _monitorDetailSection;
	
	/**
	 * GLine detail section. 
	 */
	public GLineDetailSection _gLineDetailSection;
	
	/**
	 * GenerationHeaderEdit edit section.
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor 
	 *
	 * @param editorData The editor data holder object
	 */
	public DialogOverviewPage(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * Gets help context identifier.
	 *
	 * @return The help context identifier
	 */
	protected String getContextId() {
		// The derive overview ID is returned only when the radical object is a PacDialog with a
		// non-null generation header. Every other case, including a null _editorData or a
		// non-PacDialog entity, falls through to the dialog overview ID.
		if (_editorData != null) {
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader pacGenHeader = null;
			if (re instanceof PacDialog) {
				pacGenHeader = ((PacDialog) re).getGenerationHeader();
				if (pacGenHeader != null) { 
					return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
				}
			}
		}
		return "com.ibm.pdp.doc.cshelp.Dialog_Overview"; //$NON-NLS-1$
	}
		
	/**
	 * Creates all sections.
	 *
	 * @param editorData The editor data holder object
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// Dialog sections are registered between the base call and createKernelSections, so the
		// registration order is base sections, then dialog sections, then kernel sections.
		super.createSections(editorData);
		
	    PacGenerationHeader pacGenHeader = null;
		// Only a PacDialog can supply a header. Any other radical object leaves pacGenHeader null
		// and therefore takes the full-section branch below.
		RadicalEntity re = editorData.getRadicalObject();
		if (re instanceof PacDialog) {
			pacGenHeader = ((PacDialog) re).getGenerationHeader();
		}
		// The dialog detail section is created in both branches, because
		// createSpecificSectionControls always builds its control.
		_dialogDetailSection = new DialogDetailSection(editorData);
		registerSection(_dialogDetailSection);
		
		// Without a header, six more sections are registered: library calls, complement, CS lines,
		// CP lines, monitor and G lines. With a header, only the generation header edit section is
		// registered.
		if (pacGenHeader == null) {
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
			
			_dialogComplementDetailSection = new DialogComplementDetailSection(editorData);
			registerSection(_dialogComplementDetailSection);
			
			// The CS line section class is chosen by dialog kind. A standard dialog or screen gets
			// the screen variant, and a server dialog or screen gets the server variant. The field
			// is typed as AbstractDetailSection so it can hold either one. If neither test holds,
			// nothing is assigned here.
			if (PacTransformationDialog.isStandardDialogOrScreen((PacAbstractDialog) editorData.getRadicalObject())) {
				_csLineDetailSection = new CSLineDetailSection(editorData);
			} else if (PacTransformationDialog.isServerDialogOrScreen((PacAbstractDialog) editorData.getRadicalObject())) {
				_csLineDetailSection = new com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineDetailSection(editorData);
			}
			registerSection(_csLineDetailSection);
			
			_cpLineDetailSection = new CPLineDetailSection(editorData);
			registerSection(_cpLineDetailSection);
			
			_monitorDetailSection = new DialogMonitorDetailSection(editorData);
			registerSection(_monitorDetailSection);
			
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		} else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		
		createKernelSections(editorData);
	}
	
	/**
	 * This methods creates the Controls for all the Sections.
	 *
	 * @param parent The parent Composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// The header is recomputed with the same test as in createSections, so this method reads
		// exactly the fields that createSections filled in.
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null;
		if (re instanceof PacDialog) {
			pacGenHeader = ((PacDialog) re).getGenerationHeader();
		}
		
		// The general edit section's label limit is set here, before any of this page's section
		// controls are created.
		_generalEditSection.setLabelTextLimit(36);
		
		Control section;
		// left Dialog detail section
		section = _dialogDetailSection.createControl(_leftGroup);
		_dialogDetailSection.setGridData(section);
		
		// The keyword section is always placed in the left group, below the dialog detail section.
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);
		
		// Controls are created in registration order. SWT lays out children in creation order, so
		// the right group lists library calls, complement, CS lines, CP lines, monitor and G lines
		// from top to bottom. With a header, the right group holds only the generation header
		// section.
		if (pacGenHeader == null) {
			// right library call edit section
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
			
			// right Dialog complement detail section
			section = _dialogComplementDetailSection.createControl(_rightGroup);
			_dialogComplementDetailSection.setGridData(section);
			
			// right cs_line section
			section = _csLineDetailSection.createControl(_rightGroup);
			_csLineDetailSection.setGridData(section);
			
			// right cp_line section
			section = _cpLineDetailSection.createControl(_rightGroup);
			_cpLineDetailSection.setGridData(section);
			
			// right monitor detail
			section = _monitorDetailSection.createControl(_rightGroup);
			_monitorDetailSection.setGridData(section);
			
			// right GLine detail section
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		} else {
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}
		
		// The kernel section controls are built last, after all of this page's own sections are in
		// place.
		createKernelSectionControls(parent, true);
	}
}
