/*
 * Sets up the editable tree of report label lines (ID, jump type, text) that sits under the
 * report's label section. The viewer takes its model from the owning LLineTableSection, which
 * reads a feature off the section's local entity, and it hands rows to the report line content and
 * label providers. Cell editors are built per column on demand, and the first such call installs
 * the nested cell modifier. That modifier reads values straight from each PacLabel and sends every
 * change through the page section as a command rather than setting the model directly.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Report section : Label tree viewer
 */
public class LLineTreeViewer extends PDPAbstractTreeViewer {

    public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n" +
            "(C) Copyright Example Vendor 2011, 2018.   All rights reserved.\nUS Government Users Restricted " +
            "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract " +
            "with Example Vendor.";

    public static final String _labelId = PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID;
    public static final String _label = PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL.replace('\u00a3', ' ');
    public static final String _jumpType = PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP;
    public static final String _all = PacbaseEditorLabel._REPORT_LLINE_COLUMN_ALL;

    /**
     * Column order is fixed: the blank selection column, then ID, jump type and label; the limits
     * and tooltip arrays below are indexed in the same order.
     */
    public static final String[] _columnsNames = { " ", _labelId, _jumpType, _label}; //$NON-NLS-1$
    /**
     * Maximum input lengths per column, parallel to the names: selection 1, label ID 2, jump type
     * 2, label text 264.
     */
    public static final int[] _columnsLimits = { 1, 2, 2, 264 };

    // Tooltips
    public static final String _labelIdToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_LABEL_ID;
    public static final String _labelToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_LABEL;
    public static final String _jumpTypeToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_JUMP;
    /**
     * Tooltips line up index by index with the column names, so adding a column means extending
     * all three arrays together.
     */
    public static final String[] _columnsToolTipNames = { _SELECTION_COLUMN_TOOLTIP, _labelIdToolTip, _jumpTypeToolTip, _labelToolTip };

    private static final String BLANK = " ";

    /**
     * Bridges cell edits to the model for PacLabel rows and keyed by column property name.
     */
    private static class LLineCellModifier extends PDPAbstractCellModifier {

        PTFlatPageSection _ptFlatPageSection = null;

        /**
         * @param parent
         */
        public LLineCellModifier(ColumnViewer parent, PTFlatPageSection ptFlatPageSection) {
            super(parent);
            _ptFlatPageSection = ptFlatPageSection;
        }

        /**
         * {@inheritDoc}
         */
        public boolean canModifyValue(Object element, String property) {
            // The editor's editable state is checked first, so a read-only editor blocks every
            // column whatever the element type.
            if (!_ptFlatPageSection.getEditorData().isEditable()) {
                return false;
            }
            // The blank selection column is never editable.
            if (property.equals(BLANK)) {
                return false;
            }
            if (element instanceof PacLabel) {
                return true;
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public Object getElementValue(Object element, String property) {
            // Values are returned raw from the label, so the ID comes back as stored and the jump
            // type as its model value for the combo editor to show.
            if (element instanceof PacLabel) {
                if (property.equals(BLANK)) {
                    return BLANK;
                }

                else if (_labelId.equals(property)) {
                    return ((PacLabel) element).getLabelID();
                } else if (_label.equals(property)) {
                    return ((PacLabel) element).getLabel();
                } else if (_jumpType.equals(property)) {
                    return ((PacLabel) element).getJumpType();
                }
            }
            return "TODO";
        }

        /**
         * {@inheritDoc}
         */
        public void setElementValue(Object element, String property, Object value) {
            // The element is cast before the type check, so callers must pass EObjects.
            EObject eObject = (EObject) element;
            EStructuralFeature feature = null;
            Object eValue = value;

            if (element instanceof PacLabel) {
                if (_labelId.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacLabel_LabelID();
                    String valueS;
                    valueS = value.toString();
                    // An empty entry, or one starting with a blank, is stored as 0: "" gives 0, "
                    // 7" gives 0, and "12" gives 12.
                    if (valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)) || valueS.length() == 0) {
                        valueS = "0";
                    }
                    eValue = Integer.parseInt(valueS);
                } else if (_label.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacLabel_Label();
                    eValue = value;
                } else if (_jumpType.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacLabel_JumpType();
                    eValue = value;
                }

            }
            // Only a recognised property on a PacLabel yields a feature; anything else leaves the
            // feature null and the edit is dropped without a command.
            if (feature != null) {
                _ptFlatPageSection.setCommand(eObject, feature, eValue);
            }
        }
    }

    /**
     * Constructor<br>
     * 
     * @param parent - parent composite
     * @param style - style
     * @param section - current page section
     * @param treeHeight - tree height
     */
    public LLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int treeHeight) {
        // The trailing true is passed through to the superclass tree viewer unchanged.
        super(parent, style, section, treeHeight, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColumnViewer getColumnViewer() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CellEditor[] getCellEditors(String[] columnProperties) {

        // instantiate my cellmodifier if needed
        if (getCellModifier() == null)
            setCellModifier(new LLineCellModifier(this, _section));

        // Create the cell editors
        int editorsize = columnProperties.length;
        CellEditor[] cellEditors = new CellEditor[editorsize];
        for (int i = 0; i < (editorsize); i++) {
            PDPGenericCellEditor editor = null;
            if (columnProperties[i].equals(_labelId)) {
                editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
                Text text = (Text) (editor.getPDPControl()).getSwtControl();
                text.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
                // The two-character limit matches the ID entry in _columnsLimits.
                if (columnProperties[i].equals(_labelId)) {
                    text.setTextLimit(2);
                }
            } else if (columnProperties[i].equals(_label)) {
                editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
                Text text = (Text) (editor.getPDPControl()).getSwtControl();
                // The label editor first takes the tree's font, and the common step at the end of
                // the loop then sets the fixed font on the editor control.
                text.setFont(getTree().getFont());
            } else if (columnProperties[i].equals(_jumpType)) {
                editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
                PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
                cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
                if (columnProperties[i].equals(_jumpType)) {
                    // The combo lists the jump type enumeration values, which are shown through
                    // the enumerator label provider.
                    cbeditor.setItems(PacLabelJumpTypeValues.VALUES);
                }
            } else {
                // Any other column, including the blank selection column, gets a plain text
                // editor, though the modifier refuses edits there.
                editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
            }
            editor.getControl().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
            cellEditors[i] = editor;
        }
        return cellEditors;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ITableLabelProvider getPDPLabelProvider() {
        ReportLLineLabelProvider provider = new ReportLLineLabelProvider(_section.getEditorData(), this);
        // Getting the label provider also stores its length map in _hmLgthTV.
        _hmLgthTV = provider.getHmLgth();
        return provider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ITreeContentProvider getPDPContentProvider() {
        return new ReportLLineContentProvider();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RadicalEntity getLocalObject() {
        // Assumes the owning section is an LLineTableSection; any other section type fails the
        // cast.
        return ((LLineTableSection) _section).getLocalObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object getInstances() {
        // The rows are whatever value the section's feature holds on the local entity.
        return getLocalObject().eGet(getFeature());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getColumnsNames() {
        return _columnsNames;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
	public String getFirstColumnName() {
    	// Matches the blank first entry of _columnsNames, the selection column.
    	return BLANK;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] getColumnsLimits() {
        return _columnsLimits;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getColumnsToolTipNames() {
        return _columnsToolTipNames;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected EStructuralFeature getFeature() {
        // The feature comes from the same section cast as getLocalObject, so both always point at
        // the same section.
        return ((LLineTableSection) _section).getFeature();
    }
}
