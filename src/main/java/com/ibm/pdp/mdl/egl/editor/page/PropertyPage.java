/*
 * Builds the editor tab that shows the EGL properties of the edited object. The constructor sets
 * the tab text and the header from EglEditorLabel. createSections registers a single
 * PropertyTableSection, and createSectionControls later docks that section's control in the left
 * group. createSectionControls dereferences _propertyTableSection, so it relies on createSections
 * having run first. PropertyDetailSection switches the editor to this tab through _PAGE_ID.
 */
package com.ibm.pdp.mdl.egl.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.egl.editor.EglEditorLabel;
import com.ibm.pdp.mdl.egl.editor.page.section.PropertyTableSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PropertyPage extends PTFlatPage {

	public static final String copyright = "Licensed Materials - Property of Sample Vendor\n5724-T07\n(C) Copyright Sample Vendor 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

	/**
	 * Page identifier passed to PTFlatEditor.setPage. It is built from the fully qualified class
	 * name, giving com.ibm.pdp.mdl.egl.editor.page.PropertyPage_ID.
	 */
	public static final String _PAGE_ID = PropertyPage.class.getName() + "_ID";

	public PropertyPage(PTEditorData editorData) {
		super(editorData);
		setTabText(EglEditorLabel.getString(EglEditorLabel._PROPERTY_TABTEXT));
		refreshHeader();
	}

	/**
	 * Fills the two placeholders of _PROPERTY_HEADER with the object's name and its display type,
	 * both looked up for the egl facet.
	 */
	protected String getHeader() {
		PTFacet facet = PTModelManager.getFacet("egl");
		String headerType = _editorData.getName(facet);
		String displayType = _editorData.getDisplayType(facet);
		Object[] array = { headerType, displayType };
		String header = EglEditorLabel.getString(EglEditorLabel._PROPERTY_HEADER, array);
		return header;
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?";
	}

    protected void createSections(PTEditorData editorData) {
        _propertyTableSection = new PropertyTableSection(editorData);
        registerSection(_propertyTableSection);
    }

    protected void createSectionControls(Composite container) {
        super.createSectionControls(container);
        // The layout is applied before the left and right groups are created, and _leftGroup must
        // exist before the table control is created inside it.
        createLayout(container);

        // create left group composite
        createLeftGroup(container);

        // create right group composite
        createRightGroup(container);

        // These sections are docked in left group.
        Control control = _propertyTableSection.createControl(_leftGroup);
        _propertyTableSection.setGridData(control);
    }

    /**
     * Null until createSections assigns it, and read by createSectionControls.
     */
    public PropertyTableSection _propertyTableSection;
}
