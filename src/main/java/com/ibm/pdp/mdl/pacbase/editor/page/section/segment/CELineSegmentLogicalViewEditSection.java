package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Edit Section as logical view for CE Line of type segment
 * 
 */
public class CELineSegmentLogicalViewEditSection extends
		AbstractCELineSegmentEditSection {
	
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public CELineSegmentLogicalViewEditSection(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * fill in the specific client zone of the section
	 * 
	 * @param parent
	 */
	@Override
	protected void createSpecificClient(Composite parent) {
		// Logical-view variant: it has Occurs, a logical view attributes group and Redefines, but
		// no Sort key field.
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
		_txtOccurs = createText(_mainComposite, 1);
		addFocusListener(_txtOccurs);

		createLogicalViewAttributesGroup(_mainComposite);
		
		String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
		_ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
		addSelectionListener(_ckbRedefines);
		
		// The inherited widgets are appended after these, so this call order fixes their grid
		// positions.
		super.createSpecificClient(parent);
	}

	/**
	 * refresh the section
	 */
	@Override
	public void refresh() {
		// Data type and presence come from the logical view attributes group. They are synced
		// before super.refresh() handles the shared part.
		if (_eLocalObject != null) {
			updateOccurs();
			updateDataType();
			updatePresence();
			updateRedefines();
		}
		super.refresh();
	}

	/**
	 * set the limits of the fields
	 */
	@Override
	protected void setTextLimits() {
		// Only Occurs is limited, to 3 characters, since this variant has no Sort key text.
		_txtOccurs.setTextLimit(3);
	}
	
}
