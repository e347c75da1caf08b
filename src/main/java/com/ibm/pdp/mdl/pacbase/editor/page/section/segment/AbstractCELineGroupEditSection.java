/*
 * Edits the name and label of a data call whose description is a DataAggregateDescription. A table
 * selection of exactly one such DataCall becomes _eLocalObject and brings this section's parent
 * composite to the top of the page's stack layout. Any other selection clears _eLocalObject before
 * refresh. When focus leaves a field whose trimmed text differs from the stored value, the value
 * is written to the description through setCommand and every section of the page is refreshed. A
 * blank stored label is shown as the label of the data element with the description's name, or
 * else as the label of that element's parent.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Data Group edition section for Segment
 * 
 */
public class AbstractCELineGroupEditSection extends AbstractCELineEditSection {

    /** copyright */
    public static final String copyright = ""; //$NON-NLS-1$

    /**
     * The name field.
     */
    protected Text _txtName;

    /**
     * The label field
     */
    protected Text _txtLabel;

    /**
     * Constructor
     * 
     * @param editorData
     *            The editor data
     */
    public AbstractCELineGroupEditSection(PTEditorData editorData) {
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_GROUP_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_GROUP_EDIT_SECTION_DESCRIPTION));
    }

    @Override
    protected void handleFocusLost(FocusEvent e) {
        // The flag keeps a nested call from writing the same edit again while one is still in
        // progress. It is cleared before the superclass handler runs.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;
        EStructuralFeature structuralFeature = null;
        Object newValue = null;
        String txt = null;
        // Assumes _eLocalObject holds the DataCall chosen in handleTableSelectionChanged.
        DataDescription dataDescription = ((DataCall) _eLocalObject).getDataDescription();
        if (e.widget == _txtName) {
            txt = _txtName.getText().trim();
            // A command is built only when the text really changed. For example, " ABC " typed
            // over a stored "ABC" trims to "ABC", so nothing is recorded.
            if (!txt.equals(convertNull(dataDescription.getName()))) {
                structuralFeature = KernelPackage.eINSTANCE.getDataDescription_Name();
                newValue = txt;
            }
        }
        else if (e.widget == _txtLabel) {
            txt = _txtLabel.getText().trim();
            if (!txt.equals(convertNull(dataDescription.getLabel()))) {
                structuralFeature = KernelPackage.eINSTANCE.getDataDescription_Label();
                newValue = txt;
            }
        }
        // The feature stays null when the value is unchanged or focus left some other widget, so
        // no command and no page refresh happen.
        if (structuralFeature != null) {
            setCommand(dataDescription, structuralFeature, newValue);
            getPage().refreshSections(false);
        }
        _inFocusLost = false;
        super.handleFocusLost(e);
    }

    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        Object elt = null;
        IStructuredSelection sel = (IStructuredSelection) e.getSelection();
        // Empty or multiple selections leave elt null, which clears the section below.
        if (sel.size() == 1) {
            elt = sel.getFirstElement();
        }
        // Cleared first so that any selection that is not an aggregate-description DataCall leaves
        // refresh with a null object.
        _eLocalObject = null;
        if (elt instanceof DataCall) {
            DataDescription dataDescription = ((DataCall) elt).getDataDescription();
            if (dataDescription instanceof DataAggregateDescription) {
                _eLocalObject = (DataComponent) elt;
                // Swapping the top control only takes effect on screen after the parent is laid
                // out again.
                getPage().getStackLayout().topControl = _mainComposite.getParent();
                _mainComposite.getParent().layout();
            }
        }
        refresh();
    }

    /**
     * Enables or disables all of the fields on the section. The editability of the fields depends
     * on the editor's editability.
     * 
     * @param enable
     *            true to enable the section's widgets or false to disable them.
     */
    @Override
    protected void enableFields(boolean enable) {
        // Enablement follows the argument while editability follows the editor. In a read-only
        // editor the fields stay enabled but cannot be typed into.
        boolean editable = _editorData.isEditable();
        _txtName.setEnabled(enable);
        _txtLabel.setEnabled(enable);
        _txtName.setEditable(editable);
        _txtLabel.setEditable(editable);
        super.enableFields(enable);
    }

    /**
     * Empty override: this section puts no length limits on its text fields.
     */
    @Override
    protected void setTextLimits() {
    }

    protected void updateName() {
        DataDescription dataDescription = ((DataCall) _eLocalObject).getDataDescription();
        // A null description shows an empty name. setText runs only on a real difference, so an
        // unchanged value does not rewrite the widget.
        String txt = dataDescription == null ? "" : convertNull(dataDescription.getName()); //$NON-NLS-1$
        if (!txt.equals(_txtName.getText())) {
            _txtName.setText(txt);
        }
    }

    protected void updateLabel() {
        DataDescription description = ((DataCall) _eLocalObject).getDataDescription();
        String label = ""; //$NON-NLS-1$
        if (description != null) {
            label = convertNull(description.getLabel());
            // Only a blank label, such as "" or "   ", triggers the lookup. It searches for a
            // DataElement named like the description, in the project and package of the owning
            // aggregate.
            if (label.trim().length() == 0) {
                DataCall dc = (DataCall) _eLocalObject;
                DataAggregate dag = (DataAggregate) dc.getOwner();
                String projectName = dag.getProject();
                String packageName = dag.getPackage();
                DataElement de = (DataElement) PacbaseModelService.SearchRadicalEntity(projectName, packageName,
                        description.getName(), DataElement.class.getSimpleName());
                if (de != null) {
                    label = de.getLabel();
                    // When the found element's own label is empty, the label of the parent from
                    // its first description extension is used instead.
                    if (label.equals(""))
                        label = findParentLabel(de.getDataDescription().getExtensions()); //$NON-NLS-1$;
                }
            }
        }
        // The label passes through convertNull again, because the lookup branch assigns it without
        // conversion.
        String txt = description == null ? "" : convertNull(label); //$NON-NLS-1$
        if (!txt.equals(_txtLabel.getText())) {
            _txtLabel.setText(txt);
        }
    }

    //Find Parent label from the first extension
    private String findParentLabel(List<?> extensions) {
        // Returns "" for an empty list, for a first extension that is not a
        // PacDataElementDescription, or for a missing parent. The missing-reference text is
        // returned only when the list itself is null.
        String label = ""; //$NON-NLS-1$
        if (extensions != null) {
            if (!extensions.isEmpty()) {
                Object o = extensions.get(0);
                if (o instanceof PacDataElementDescription) {
                    DataElement de = ((PacDataElementDescription) o).getParent();
                    if (de != null) {
                        label = de.getLabel();
                    }
                }
            }
        }
        else {
            label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
        }
        return label;
    }
}
