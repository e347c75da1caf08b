/*
 * Builds the overview page for a data structure, a DataUnit, choosing its sections from the
 * enabled facets and from whether the unit has a generation header. Both getContextId and
 * createSections find that header the same way: they take the first PacDataUnit among the unit's
 * extensions and read its header. With the pacbase facet, a missing header gives the structure,
 * library call, LS line and G line sections, while a present header gives only the generation
 * header edit section. createSpecificSectionControls places only the sections whose fields were
 * set by createSections.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.section.DataCallDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.DataStructureEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.LSLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Data structure overview page
 */
public class DataUnitOverviewPage extends AbstractKernelOverviewPage {

	public static final String copyright = "Licensed Materials - Property of Acme\n" +//$NON-NLS-1$
			"5725-H03\n" +//$NON-NLS-1$
			"(C) Copyright Acme Corp. 2010, 2014.   All rights reserved.\n" +//$NON-NLS-1$
			"US Government Users Restricted Rights - " +//$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +//$NON-NLS-1$
			"Contract with Acme Corp.";//$NON-NLS-1$

	public final static String _PAGE_ID = DataUnitOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Generation data structure edit section
	 */
	public DataStructureEditSection _dataStructureEditSection;

	/**
	 * LibraryCallEditSection detail section
	 */
	public LibraryCallEditSection _libraryCallEditSection;

	/**
	 * Data call detail section
	 */
	public DataCallDetailSection _dataCallDetailSection;

	/**
	 * LS line detail section
	 */
	public LSLineDetailSection _lsLineDetailSection;

	/**
	 * G line detail section
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Generation header edit section
	 */
	public GenerationHeaderEditSection _generationHeaderEditSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DataUnitOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	protected String getContextId() {
		// Without editor data the page falls back to the plain data structure help context instead
		// of dereferencing null.
		if (_editorData == null) {
			return "com.ibm.pdp.doc.cshelp.datastruct_overview"; //$NON-NLS-1$
		}
		PacGenerationHeader pacGenHeader = null;
		RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof DataUnit) {
			// The loop stops at the first PacDataUnit extension even if its header is null, so a
			// later PacDataUnit is never looked at. For extensions [other, PacDataUnit with header
			// H], pacGenHeader becomes H and the derive help context is returned.
			for (Object eObject : ((DataUnit) re).getExtensions()) {
				if (eObject instanceof PacDataUnit) {
					pacGenHeader = ((PacDataUnit) eObject).getGenerationHeader();
					break;
				}
			}
		}
		if (pacGenHeader != null) {
			return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
		}
		return "com.ibm.pdp.doc.cshelp.datastruct_overview"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.
	 * tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		if (PTModelManager.isFacetEnabled("kernel")) { //$NON-NLS-1$
			_dataCallDetailSection = new DataCallDetailSection(editorData);
			registerSection(_dataCallDetailSection);
		}
		if (PTModelManager.isFacetEnabled("pacbase")) { //$NON-NLS-1$

			// Repeats the lookup from getContextId on the editorData argument. A unit with no
			// PacDataUnit extension, or whose first one has no header, takes the first branch
			// below.
			PacGenerationHeader pacGenHeader = null;
			RadicalEntity re = editorData.getRadicalObject();
			if (re instanceof DataUnit) {
				for (Object eObject : ((DataUnit) re).getExtensions()) {
					if (eObject instanceof PacDataUnit) {
						pacGenHeader = ((PacDataUnit) eObject).getGenerationHeader();
						break;
					}
				}
			}

			// The two branches are exclusive, so at most one of _dataStructureEditSection and
			// _generationHeaderEditSection is non-null on a page.
			if (pacGenHeader == null) {
				// Generation data structure edit section
				_dataStructureEditSection = new DataStructureEditSection(editorData);
				registerSection(_dataStructureEditSection);

				// LibraryCallEditSection detail section
				_libraryCallEditSection = new LibraryCallEditSection(editorData);
				registerSection(_libraryCallEditSection);

				// LS line detail section
				_lsLineDetailSection = new LSLineDetailSection(editorData);
				registerSection(_lsLineDetailSection);

				// G line detail section
				_gLineDetailSection = new GLineDetailSection(editorData);
				registerSection(_gLineDetailSection);
			} else {
				// data structure derive section
				_generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
				registerSection(_generationHeaderEditSection);
			}
		}

		// Create Kernel sections
		createKernelSections(editorData);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Superclass controls come first. The sections below are then added in a fixed order: the
		// data structure and keyword sections in the left group, the rest in the right group.
		super.createSpecificSectionControls(parent);
		Control section;

		// Generation data structure edit section
		if (_dataStructureEditSection != null) {
			section = _dataStructureEditSection.createControl(_leftGroup);
			_dataStructureEditSection.setGridData(section);

			// Sets the label text limit of the inherited general section to 36, but only when the
			// data structure section is shown.
			_generalEditSection.setLabelTextLimit(36);
		}

		// Keyword detail section
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);

		// Data call detail section
		if (_dataCallDetailSection != null) {
			section = _dataCallDetailSection.createControl(_rightGroup);
			_dataCallDetailSection.setGridData(section);
		}

		// Library call edit section
		if (_libraryCallEditSection != null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
		}

		// LS line detail section
		if (_lsLineDetailSection != null) {
			section = _lsLineDetailSection.createControl(_rightGroup);
			_lsLineDetailSection.setGridData(section);
		}

		// G line detail section
		if (_gLineDetailSection != null) {
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		}

		// Data structure derive section
		if (_generationHeaderEditSection != null) {
			// This section exists only for units with a generation header. In that case the four
			// sections above are null, so it is the only pacbase section in the right group.
			section = _generationHeaderEditSection.createControl(_rightGroup);
			_generationHeaderEditSection.setGridData(section);
		}

		// Create Kernel section controls
		createKernelSectionControls(parent, true);
	}
}
