/*
 * Lays out the edit form for a group line in the logical view: name, label and occurs text fields,
 * the logical-view attributes group, and a redefines check box, followed by whatever the parent
 * section adds. refresh copies each value from the model into its widget only while a local object
 * is set, and setTextLimits caps how many characters the three text fields accept.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * This is the section used for CE Line Group Edit page of the logical view
 * 
 */
public class CELineGroupLogicalViewEditSection extends AbstractCELineGroupEditSection {
	
	static final public String     copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
	                                          + "5725-H03\n" //$NON-NLS-1$
                                        	  + "(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n" //$NON-NLS-1$
                                        	  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Create the section
	 * @param pEditorData editor data
	 */
	public CELineGroupLogicalViewEditSection(PTEditorData pEditorData) {
		super(pEditorData);
	}
	
	/**
	 * Create the widgets of the section
	 */
	protected void createSpecificClient(Composite pParent) {
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._NAME));
        _txtName = createText(_mainComposite, 1);
        addFocusListener(_txtName);
        // Only the name field gets a modify listener; label and occurs get focus listeners only.
        addModifyListener(_txtName);
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._LABEL));
        _txtLabel = createText(_mainComposite, 1);
        addFocusListener(_txtLabel);
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
        _txtOccurs = createText(_mainComposite, 1);
        addFocusListener(_txtOccurs);
        // Placed between occurs and redefines, so its widgets sit in that position in the main
        // composite's layout.
        createLogicalViewAttributesGroup(_mainComposite);
        String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
        _ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
        addSelectionListener(_ckbRedefines);
        // Called last so the parent's widgets come after this section's fields.
        super.createSpecificClient(pParent);
	}
	
	/**
	 * Refresh the widgets from the model
	 */
	public void refresh () {
		// Without a local object the field updates are skipped, but super.refresh still runs.
		if (_eLocalObject != null) {
			updateName();
			updateLabel();
			updateOccurs();
			updateDataType();
			updatePresence();
			updateRedefines();
		}
		super.refresh();
	}
	/**
	 * Set the maximum length of the text fields
	 */
	protected void setTextLimits() {
        // Limits are in characters: 36 for the label, 6 for the name, and 3 for occurs, so at most
        // 999 can be typed there.
        _txtLabel.setTextLimit(36);
        _txtName.setTextLimit(6);
        _txtOccurs.setTextLimit(3);
	}
}
