/*
 * Builds the overview page for an error label, with a layout that depends on whether the label has
 * a generation header. Without a header, the page gets library call, selection and G line
 * sections. With a header, it gets a single generation header section instead, and the help ID
 * changes as well. createSections and createSpecificSectionControls each recompute the header test
 * from the radical object. The two results must agree, because the controls step dereferences only
 * the fields that the sections step assigned.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel.PacErrorLabelSelectionDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Pacbase error label overview page
 *
 */
public class PacErrorLabelOverviewPage extends AbstractKernelOverviewPage {

	public final static String copyright = "Licensed Materials - Property of Acme Inc.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Acme Inc. 2014, 2015.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$


	/**
	 * Page ID
	 */
	public static final String _PAGE_ID = PacErrorLabelOverviewPage.class.getName() + "_ID";


	/**
	 * Only some of these fields are ever set. The library call, selection and G line fields are
	 * assigned when there is no generation header, and the generation header field only when there
	 * is one. The others stay null.
	 */
	public PacErrorLabelDetailSection _pacErrorLabelDetailSection;
	public LibraryCallEditSection _libraryCallEditSection;
	public PacErrorLabelSelectionDetailSection _pacErrorLabelSelectionDetailSection;
	public GLineDetailSection _gLineDetailSection;
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor
	 * @param editorData
	 */
	public PacErrorLabelOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * @return the context help ID
	 */
	protected String getContextId() {
		// Falls back to the error-label help ID when editor data is null, when the edited object
		// is not a PacErrorLabel, or when it has no generation header.
		if (_editorData != null) {
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader pacGenHeader = null;
			if (re instanceof PacErrorLabel) {
				pacGenHeader = ((PacErrorLabel) re).getGenerationHeader();
				if (pacGenHeader != null) {
					return "com.ibm.pdp.doc.cshelp.Derive_Overview";
				}
			}
		}
		return "com.ibm.pdp.doc.cshelp.Error_Overview";
	}

	/**
	 * Create all sections for the page.
	 * @param editorData the editor data
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		// A radical object that is not a PacErrorLabel leaves the header null, so it gets the
		// no-header layout.
		RadicalEntity re = editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null;
		if (re instanceof PacErrorLabel) {
			pacGenHeader = ((PacErrorLabel) re).getGenerationHeader();
		}
		_pacErrorLabelDetailSection = new PacErrorLabelDetailSection(editorData);
		registerSection(_pacErrorLabelDetailSection);

		// Exactly one branch runs, and the other branch's fields stay null. The detail section
		// registered above is present in both layouts.
		if (pacGenHeader == null) {
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);
			_pacErrorLabelSelectionDetailSection = new PacErrorLabelSelectionDetailSection(editorData);
			registerSection(_pacErrorLabelSelectionDetailSection);
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		} else {
			_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
			registerSection(_generationHeaderEditSection);
		}
		createKernelSections(editorData);
	}

	/**
	 * Create controls for all sections in this page.
	 * @param parent composite
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// The header test is recomputed here instead of stored. If it gave a different answer than
		// in createSections, the branch below would dereference a null section field.
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader pacGenHeader = null;
		if (re instanceof PacErrorLabel) {
			pacGenHeader = ((PacErrorLabel) re).getGenerationHeader();
		}
		_generalEditSection.setLabelTextLimit(36);
		// Error label details and keywords go in the left group for both layouts. Only the right
		// group differs.
		Control control = _pacErrorLabelDetailSection.createControl(_leftGroup);
		_pacErrorLabelDetailSection.setGridData(control);
		control = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(control);

		// In the no-header case, the right group holds library calls, then selection, then G
		// lines, top to bottom. Otherwise it holds only the generation header section.
		if (pacGenHeader == null) {

			control = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(control);
			control = _pacErrorLabelSelectionDetailSection.createControl(_rightGroup);
			_pacErrorLabelSelectionDetailSection.setGridData(control);
			control = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(control);
		} else {
			control = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(control);
		}
		// Kernel section controls are added last, after whichever right-group branch ran.
		createKernelSectionControls(parent, true);
	}
}
