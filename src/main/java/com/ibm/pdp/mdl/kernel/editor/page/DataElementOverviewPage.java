package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.editor.page.section.PropertyDetailSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.AllowedValueDetailSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.InitialValueDetailSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.IntervalDetailSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.SimpleTypeDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DataElementDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Overview page for data element
 */
public class DataElementOverviewPage extends AbstractKernelOverviewPage {

	public static final String copyright = "Licensed Materials - Property of Acme\n" +//$NON-NLS-1$
			"5725-H03\n" +//$NON-NLS-1$
			"(C) Copyright Acme Corp. 2010, 2015.   All rights reserved.\n" +//$NON-NLS-1$
			"US Government Users Restricted Rights - " +//$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +//$NON-NLS-1$
			"Contract with Acme Corp.";//$NON-NLS-1$

	public final static String _PAGE_ID = DataElementOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Simple type detail section
	 */
	public SimpleTypeDetailSection _simpleTypeDetailSection;

	/**
	 * Initial value detail section
	 */
	public InitialValueDetailSection _initialValueDetailSection;

	/**
	 * Allowed value detail section
	 */
	public AllowedValueDetailSection _allowedValueDetailSection;

	/**
	 * Interval detail section
	 */
	public IntervalDetailSection _intervalDetailSection;

	/**
	 * Property detail section
	 */
	public PropertyDetailSection _propertyDetailSection;

	/**
	 * LibraryCallEditSection detail section
	 */
	public LibraryCallEditSection _libraryCallEditSection;

	/**
	 * DataElement detail section
	 */
	public DataElementDetailSection _dataElementDetailSection;

	/**
	 * D line detail section
	 */
	public DLineDetailSection _dLineDetailSection;

	/**
	 * G line detail section
	 */
	public GLineDetailSection _gLineDetailSection;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DataElementOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * The "cobol" preferred facet selects its own help context; any other facet, including none,
	 * falls through to the default context.
	 */
	protected String getContextId() {
		if ("cobol".equals(PTModelManager.getPreferredFacet())) { //$NON-NLS-1$
			return "com.ibm.pdp.doc.cshelp.sdk_overview"; //$NON-NLS-1$
		}
		return "com.ibm.pdp.doc.cshelp.over0010"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @seecom.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.
	 * tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		// The base sections are created before any facet-specific section is registered.
		super.createSections(editorData);
		// Each facet block runs on its own, so several can apply at once. A field whose facet is
		// disabled stays null, and createSpecificSectionControls checks each one for null for that
		// reason.
		if (PTModelManager.isFacetEnabled("kernel")) { //$NON-NLS-1$

			// Simple type detail section
			_simpleTypeDetailSection = new SimpleTypeDetailSection(editorData);
			registerSection(_simpleTypeDetailSection);

			// Initial value detail section
			_initialValueDetailSection = new InitialValueDetailSection(editorData);
			registerSection(_initialValueDetailSection);

			// Allowed value detail section
			_allowedValueDetailSection = new AllowedValueDetailSection(editorData);
			registerSection(_allowedValueDetailSection);

			// Interval detail section
			_intervalDetailSection = new IntervalDetailSection(editorData);
			registerSection(_intervalDetailSection);
		}
		if (PTModelManager.isFacetEnabled("pacbase")) { //$NON-NLS-1$
			// DataElement detail section
			_dataElementDetailSection = new DataElementDetailSection(editorData);
			registerSection(_dataElementDetailSection);

			// LibraryCallEditSection detail section
			_libraryCallEditSection = new LibraryCallEditSection(editorData);
			registerSection(_libraryCallEditSection);

			// D line detail section
			_dLineDetailSection = new DLineDetailSection(editorData);
			registerSection(_dLineDetailSection);

			// G line detail section
			_gLineDetailSection = new GLineDetailSection(editorData);
			registerSection(_gLineDetailSection);
		}
		if (PTModelManager.isFacetEnabled("egl")) { //$NON-NLS-1$

			// Property detail section
			_propertyDetailSection = new PropertyDetailSection(editorData);
			registerSection(_propertyDetailSection);
		}

		// Create Kernel sections
		createKernelSections(editorData);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.
	 * widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// Base controls are created first. The left column then takes the simple type, data
		// element and keyword sections in that order, and the right column takes the rest. SWT
		// shows children in the order they are created, so moving a block changes the on-screen
		// order.
		super.createSpecificSectionControls(parent);

		// Simple type detail section
		if (_simpleTypeDetailSection != null) {
			Control section = _simpleTypeDetailSection.createControl(_leftGroup);
			_simpleTypeDetailSection.setGridData(section);
		}

		// Data element detail section
		if (_dataElementDetailSection != null) {
			Control section = _dataElementDetailSection.createControl(_leftGroup);
			_dataElementDetailSection.setGridData(section);

			// The general section's label limit is narrowed to 36 only when the data element
			// detail section is shown.
			_generalEditSection.setLabelTextLimit(36);
		}

		// Keyword detail section
		Control section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);

		// Initial value detail section
		if (_initialValueDetailSection != null) {
			section = _initialValueDetailSection.createControl(_rightGroup);
			_initialValueDetailSection.setGridData(section);
		}

		// Allowed value detail section
		if (_allowedValueDetailSection != null) {
			section = _allowedValueDetailSection.createControl(_rightGroup);
			_allowedValueDetailSection.setGridData(section);
		}

		// Interval detail section
		if (_intervalDetailSection != null) {
			section = _intervalDetailSection.createControl(_rightGroup);
			_intervalDetailSection.setGridData(section);
		}

		// Library call edit section
		if (_libraryCallEditSection != null) {
			section = _libraryCallEditSection.createControl(_rightGroup);
			_libraryCallEditSection.setGridData(section);
		}

		// D line detail section
		if (_dLineDetailSection != null) {
			section = _dLineDetailSection.createControl(_rightGroup);
			_dLineDetailSection.setGridData(section);
		}

		// G line detail section
		if (_gLineDetailSection != null) {
			section = _gLineDetailSection.createControl(_rightGroup);
			_gLineDetailSection.setGridData(section);
		}

		// Property detail section
		if (_propertyDetailSection != null) {
			section = _propertyDetailSection.createControl(_rightGroup);
			_propertyDetailSection.setGridData(section);
		}

		// Create Kernel section controls
		createKernelSectionControls(parent, true);
	}
}
