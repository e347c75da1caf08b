/*
 * Builds the overview page for a data union. createSections first lets the superclass register its
 * sections, then adds a data call detail section only when the kernel facet is enabled.
 * createSpecificSectionControls then places the inherited keyword section in the left group, and
 * the data call section, if it was created, in the right group. A null _dataCallDetailSection
 * therefore means the kernel facet was off when the sections were created.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.DataCallDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Data union overview page
 */
public class DataUnionOverviewPage extends AbstractKernelOverviewPage {

	/**
	 * Page identifier made of the fully qualified class name plus a suffix, so it differs from the
	 * identifiers of the other overview pages.
	 */
	public final static String _PAGE_ID = DataUnionOverviewPage.class.getName() + "_ID"; //$NON-NLS-1$

	/**
	 * Data call detail section
	 */
	public DataCallDetailSection _dataCallDetailSection;

	public static final String copyright = "Licensed Materials - Property of Acme\n" +//$NON-NLS-1$
			"5724-T07\n" +//$NON-NLS-1$
			"(C) Copyright Acme Corp. 2010, 2011.   All rights reserved.\n" +//$NON-NLS-1$
			"US Government Users Restricted Rights - " +//$NON-NLS-1$
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +//$NON-NLS-1$
			"Contract with Acme Corp.";//$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public DataUnionOverviewPage(PTEditorData editorData) {
		super(editorData);
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @seecom.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSections(com.ibm.pdp.explorer.editor.
	 * tool.PTEditorData)
	 */
	@Override
	protected void createSections(PTEditorData editorData) {
		super.createSections(editorData);
		if (PTModelManager.isFacetEnabled("kernel")) { //$NON-NLS-1$
			_dataCallDetailSection = new DataCallDetailSection(editorData);
			registerSection(_dataCallDetailSection);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage#createSpecificSectionControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createSpecificSectionControls(Composite parent) {
		// One variable is reused for each control. _keywordDetailSection is dereferenced without a
		// check, so the superclass must have created it.
		Control section;

		// Keyword detail section
		section = _keywordDetailSection.createControl(_leftGroup);
		_keywordDetailSection.setGridData(section);

		// Data call detail section
		if (_dataCallDetailSection != null) {
			section = _dataCallDetailSection.createControl(_rightGroup);
			_dataCallDetailSection.setGridData(section);
		}
	}
}
