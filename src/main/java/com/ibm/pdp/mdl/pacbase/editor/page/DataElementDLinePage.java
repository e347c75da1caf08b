/*
 * Editor page for D lines that holds one D line edit section stretched down the page. The
 * constructor sets the tab label and header, and createSections assigns the section field.
 * createSectionControls then reads that field, so it depends on createSections having been called
 * first.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DLineEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * DLine Edition Page.
 * 
 */
public class DataElementDLinePage extends PacSpecificPage {

	/** Copyright. */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Id. */
	public static final String _PAGE_ID = DataElementDLinePage.class.getName() + "_ID";

	/** DLine Edition Section. */
	public DLineEditSection _dLineEditSection;

	/**
	 * Constructor.
	 * 
	 * @param ptEditorData
	 *            the editor data
	 */
	public DataElementDLinePage(PTEditorData ptEditorData) {
		super(ptEditorData);
		// The label key selects the D line tab text from the editor's label bundle.
		setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TABTEXT));
		refreshHeader();
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.desce010";
	}

	@Override
	protected void createSections(PTEditorData ptEditorData) {
		_dLineEditSection = new DLineEditSection(ptEditorData);
		// The section must be registered as well as stored in the field, so that the inherited
		// page manages it along with its other sections.
		registerSection(_dLineEditSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		super.createSectionControls(parent);
		// The layout is set on the parent before the section control is created inside it.
		createLayout(parent);
		Control control = _dLineEditSection.createControl(parent);
		// The GridData arguments are fill horizontally, fill vertically, do not grab extra width,
		// and grab extra height.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, true);
		control.setLayoutData(gridData);
	}

}
