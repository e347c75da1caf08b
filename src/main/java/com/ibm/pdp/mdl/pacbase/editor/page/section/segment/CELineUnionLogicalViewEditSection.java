package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.swt.widgets.Composite;

/**
 * UnionLogicalViewEdit for Pacbase
 */
public class CELineUnionLogicalViewEditSection extends AbstractCELineUnionEditSection {

    public static final String copyright = //$NON-NLS-1$
            "Licensed Materials - Property of IBM\n" + "5725-H03\n" + "(C) Copyright IBM Corp. 2010, 2014.   All rights reserved.\n" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Creates an instance of the section.
     * @param pEditorData the owner editor data
     */

    public CELineUnionLogicalViewEditSection(PTEditorData pEditorData) {
        super(pEditorData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createSpecificClient(Composite pParent) {

        // Occurs

        // Label
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));

        // Text
        _txtOccurs = createText(_mainComposite, 1);
        // The occurs value is committed on focus loss, through the parent's focus handling.
        addFocusListener(_txtOccurs);

        // Attributes Group
        createLogicalViewAttributesGroup(_mainComposite);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // The fields are updated only while a line is selected.
        if (_eLocalObject != null) {
            updateOccurs();
            updateDataType();
            updatePresence();
            updateRedefines();
        }
        super.refresh();
    }

    /**
     * Sets the max length of the texts
     */
    @Override
    protected void setTextLimits() {
        // The parent limits are applied first, then occurs is capped at three characters.
        super.setTextLimits();
        // Sets the limit of the field occurs
        _txtOccurs.setTextLimit(3);
    }

}
