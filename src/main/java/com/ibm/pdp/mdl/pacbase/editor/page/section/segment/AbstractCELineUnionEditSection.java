/*
 * Section for a data call whose description is a DataUnionDescription, adding only an occurs field
 * to the common client. Selecting exactly one such DataCall makes it _eLocalObject and raises this
 * section in the page's stack layout. refresh then updates the occurs and redefines values. The
 * section is collapsed and disabled whenever no such call is selected.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Data union edition section for Segment
 * 
 */
public class AbstractCELineUnionEditSection extends AbstractCELineEditSection {

    /** copyright */
    public static final String copyright = ""; //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param editorData
     *            The editor data
     */
    public AbstractCELineUnionEditSection(PTEditorData editorData) {
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_DATA_UNION_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_DATA_UNION_EDIT_SECTION_DESCRIPTION));
    }

    @Override
    protected void createSpecificClient(Composite parent) {
        // The label and text are created in _mainComposite, not in the parent argument.
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
        // Registering the focus listener is what lets edits in the occurs field be picked up when
        // focus leaves it.
        _txtOccurs = createText(_mainComposite, 1);
        addFocusListener(_txtOccurs);
    }

    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        Object elt = null;
        IStructuredSelection sel = (IStructuredSelection) e.getSelection();
        if (sel.size() == 1) {
            elt = sel.getFirstElement();
        }
        _eLocalObject = null;
        if (elt instanceof DataCall) {
            DataDescription dataDescription = ((DataCall) elt).getDataDescription();
            if (dataDescription instanceof DataUnionDescription) {
                _eLocalObject = (DataComponent) elt;
                getPage().getStackLayout().topControl = _mainComposite.getParent();
                _mainComposite.getParent().layout();
            }
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Client
        if (_eLocalObject != null) {
            updateOccurs();
            updateRedefines();
        }
        // Section bar
        boolean collapsed = _eLocalObject == null;
        setCollapsed(collapsed);
        // Fields
        boolean enabled = _eLocalObject != null;
        enable(enabled);
    }

    /**
     * Empty override: this section puts no length limits on its text fields.
     */
    @Override
    protected void setTextLimits() {
    }
}
