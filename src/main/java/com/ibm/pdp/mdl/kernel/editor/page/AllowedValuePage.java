/*
 * Editor tab that shows the element's allowed values in a single table section placed in the left
 * group. The constructor sets the tab text and refreshes the header. createSections must run
 * before createSectionControls, because the latter uses the section the former creates.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.AllowedValueTableSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AllowedValuePage extends PTFlatPage {
	public static final String copyright =
			"Licensed Materials - Property of IBM" + '\n' +
					"5724-T07" + '\n' +
					"(C) Copyright IBM Corp. 2010, 2011.   All rights reserved."
					+ '\n' +
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public final static String _PAGE_ID = AllowedValuePage.class.getName() + "_ID"; //$NON-NLS-1$
	public AllowedValueTableSection _allowedValueTableSection;

	public AllowedValuePage(PTEditorData editorData) {
		super(editorData);
		setTabText(KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_TABTEXT));
		refreshHeader();
	}

	protected String getHeader() {
		PTFacet facet = _editorData.getElement().getFacet();
		// The header uses the name and display type for the element's own facet.
		String[] array = { _editorData.getName(facet), _editorData.getDisplayType(facet) };
		return KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_HEADER, array);
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?"; //$NON-NLS-1$
	}

	protected void createSections(PTEditorData editorData) {
		_allowedValueTableSection = new AllowedValueTableSection(editorData);
		registerSection(_allowedValueTableSection);
	}

	@Override
	protected void createSectionControls(Composite parent) {
		// The layout and both groups are created before the table is placed; the right group is
		// created but receives no section.
		super.createSectionControls(parent);
		createLayout(parent);
		createLeftGroup(parent);
		createRightGroup(parent);

		Control section = _allowedValueTableSection.createControl(_leftGroup);
		_allowedValueTableSection.setGridData(section);
	}
}
