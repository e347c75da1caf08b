/*
 * Shows the lines of an input aid description as rows of an editable tree grid. The static arrays
 * of column names, limits and tooltips line up by index. The first entry is the selection column "
 * ", and the column labels also serve as the cell property keys. getCellEditors installs the cell
 * modifier on its first call and builds one editor per column. The modifier decides which cells
 * may change, reads each value from the line and writes edits back through the section's
 * setCommand. The rows come from the section's local object, read through the section's feature.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectIASymbolicValueDialog;
import com.ibm.pdp.mdl.pacbase.editor.InputAidFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidDescriptionContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidDescriptionLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Tree Viewer Class for Input Aid description lines
 * 
 */

public class InputAidDescriptionTreeViewer extends PDPAbstractTreeViewer {

    /**
     * Cell control for the symbolic value column: it opens a selection dialog built from the
     * section's editor data and returns the chosen value's parameter as the cell text.
     */
    private static class IASymbolicValueCallPicker extends PDPAbstractPicker {
        /**
         * Set once in the constructor. It is only used to get the editor data for the dialog.
         */
        PTFlatPageSection _FlatPageSection;

        public IASymbolicValueCallPicker(Composite parent, int style, PTFlatPageSection flatPageSection) {
            super(parent, style);
            _FlatPageSection = flatPageSection;
        }

        @Override
        protected PDPAbstractControl createPDPControl(Composite cell, int style) {
            // The new PDPEntity is stored with setPDPControl so that the getter returns this same
            // instance.
            setPDPControl(new PDPEntity(cell, style | 0x4000));
            return getPDPControl();
        }

        /**
         * Returns null when the dialog is cancelled. After OK it returns a String: the parameter
         * of the first selected symbolic value line, or "" when there is none.
         */
        @Override
        protected Object openDialogBox(Control cellEditorWindow) {

            Shell shell = cellEditorWindow.getShell();
            PacInputAidSymbolicValueLine symb = null;

            Object value = null;
            SelectIASymbolicValueDialog dialog = new SelectIASymbolicValueDialog(shell, _FlatPageSection.getEditorData(),
                    4);

            // Only an OK result is used. Cancelling returns null, so the cell keeps its value.
            if (dialog.open() == Window.OK) {
                // Starting from "" instead of null means an OK result always returns a non-null
                // value, which tells it apart from a cancel.
                value = "";
                List selection = dialog.getSelection();
                // Only the first selected item counts. An empty selection, or a first item that is
                // not a PacInputAidSymbolicValueLine, yields "".
                if ((selection.size() > 0) && (selection.get(0) instanceof PacInputAidSymbolicValueLine)) {
                    symb = (PacInputAidSymbolicValueLine) selection.get(0);
                    // The cell gets the line's parameter string, not the
                    // PacInputAidSymbolicValueLine object.
                    value = symb.getParameter();
                }
            }

            return value;
        }
    }

    /*
     * copyright
     */
    public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2013, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    /*
     * Column label
     */
    public static final String _lineType = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_LINETYPE;
    public static final String _fixedLabel = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_FIXLABEL;
    public static final String _variableLabel = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_VARLABEL;
    public static final String _symbolicValue = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_SYMVAL;
    public static final String _length = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_LGTH;
    public static final String _callTypeLine = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_CALLTYPE;
    /**
     * These labels are also the property keys that canModifyValue, getElementValue,
     * setElementValue and getCellEditors compare with equals, so changing a label changes the key
     * too.
     */
    public static final String _xRefKey = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_XREF;

    /*
     * Column default name
     */
    public static final String[] _columnsNames = new String[] { " ", _lineType, _fixedLabel, _variableLabel,
            _symbolicValue, _length, _callTypeLine, _xRefKey };

    /*
     * Columns default sizes
     */
    public static final int[] _columnsLimits = new int[] { 1, 1, 20, 29, 3, 3, 1, 6 };

    /*
     * Column Toolstips
     */
    public static final String _lineTypeToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_LINETYPE;
    /**
     * Each tooltip sits at the same index as its column in _columnsNames, after the selection
     * column tooltip.
     */
    public static final String _fixedLabelToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_FIXLABEL;
    public static final String _variableLabelToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_VARLABEL;
    public static final String _symbolicValueToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_SYMVAL;
    public static final String _lengthToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_LGTH;
    public static final String _callTypeLineToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_CALLTYPE;
    public static final String _xRefKeyToolTip = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_XREF;

    /*
     * Columns tooltip names
     */
    public static final String[] _columnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP, _lineTypeToolTip,
            _fixedLabelToolTip, _variableLabelToolTip, _symbolicValueToolTip, _lengthToolTip, _callTypeLineToolTip,
            _xRefKeyToolTip };

    /**
     * PDPAbstractCellModifier Class for Input Aid Description Lines
     */
    private static class InputAidDLineCellModifier extends PDPAbstractCellModifier {

        /**
         * The owning section. It supplies the editable state, the page editor used for the
         * instance check, and the setCommand that applies every edit.
         */
        AbstractEditableTableSection ptfFlatPageSection = null;
        /**
         * Cached result of the editor's hasInstances. It starts false and changes only when
         * checkHasInstance finds an InputAidFlatEditor.
         */
        boolean hasInstances = false;

        public InputAidDLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
            super(viewer);
            this.ptfFlatPageSection = ptfFlatPageSection;

        }

        /**
         * Checks run in order. A read-only editor and the selection column are refused first, then
         * X Ref Key is accepted, then instances limit editing to Fixed Label. For example, with
         * instances, Length is refused and Fixed Label is accepted.
         */
        public boolean canModifyValue(Object element, String property) {
            if (!ptfFlatPageSection.getEditorData().isEditable())
                return false;
            // The selection column " " can never be edited.
            if (property.equals(" "))
                return false;
            // hasInstances is refreshed on every edit check.
            checkHasInstance();            
            // X Ref Key can always be modified
            if (element instanceof PacInputAidDescriptionLine && _xRefKey.equals(property))
                return true;
            // When instances exist, no other field Than Fixed Label can be
            // modified
            if (hasInstances && element instanceof PacInputAidDescriptionLine) {
                if (!_fixedLabel.equals(property))
                    return false;
            }
            // Only the seven description line properties are editable. Any other element type or
            // property returns false.
            if (element instanceof PacInputAidDescriptionLine) {
                if (_lineType.equals(property) || _fixedLabel.equals(property) || _callTypeLine.equals(property)
                        || _symbolicValue.equals(property) || _variableLabel.equals(property)
                        || _length.equals(property) || _xRefKey.equals(property))
                    return true;
            }
            return false;
        }

        /**
         * If the page's editor is not an InputAidFlatEditor, hasInstances keeps its previous
         * value.
         */
        private void checkHasInstance(){
            if (ptfFlatPageSection.getPage().getEditor() instanceof InputAidFlatEditor)
                hasInstances = ((InputAidFlatEditor) ptfFlatPageSection.getPage().getEditor()).hasInstances();    
        }
        
        public Object getElementValue(Object element, String property) {
            if (element instanceof PacInputAidDescriptionLine) {
                // The selection column always shows a single space.
                if (property.equals(" "))
                    return " ";
                if (_lineType.equals(property))
                    return ((PacInputAidDescriptionLine) element).getLineType();
                if (_fixedLabel.equals(property))
                    return ((PacInputAidDescriptionLine) element).getFixedLabel();
                if (_variableLabel.equals(property))
                    return ((PacInputAidDescriptionLine) element).getVariableLabel();
                if (_symbolicValue.equals(property))
                    return ((PacInputAidDescriptionLine) element).getSymbolicParameter();
                // Length is returned as stored. setElementValue later turns the edited value back
                // into an int by parsing its toString().
                if (_length.equals(property))
                    return ((PacInputAidDescriptionLine) element).getLength();
                if (_callTypeLine.equals(property))
                    return ((PacInputAidDescriptionLine) element).getCallTypeLine();
                if (_xRefKey.equals(property))
                    return ((PacInputAidDescriptionLine) element).getXRefKey();
            }
            return "TODO";
        }

        /**
         * Maps the property to a model feature and issues a command through the section. Variable
         * Label and Symbolic Value exclude each other, so setting one also clears the other.
         */
        public void setElementValue(Object element, String property, Object value) {
            EObject eObject = (EObject) element;
            EStructuralFeature feature = null;
            EStructuralFeature subfeature = null;
            Object eValue = value;
            Object eSubValue = null;

            if (element instanceof PacInputAidDescriptionLine) {
                if (_lineType.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_LineType();
                    eValue = value;
                } else if (_fixedLabel.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_FixedLabel();
                    eValue = value;
                } else if (_variableLabel.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_VariableLabel();
                    // Example: a user enters "ABC" as the variable label on a line whose symbolic
                    // parameter is "X". Two commands run: VariableLabel="ABC", then
                    // SymbolicParameter="".
                    subfeature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();
                    eValue = value;
                    eSubValue = "";
                } else if (_symbolicValue.equals(property)) {
                    // This is the mirror case: choosing a symbolic parameter sets the variable
                    // label to "".
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_SymbolicParameter();
                    subfeature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_VariableLabel();
                    eValue = value;
                    eSubValue = "";
                } else if (_length.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_Length();
                    // The editor text is parsed, so "12" becomes 12. Text that is not numeric
                    // makes Integer.parseInt throw NumberFormatException.
                    eValue = Integer.parseInt(value.toString());
                } else if (_callTypeLine.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_CallTypeLine();
                    eValue = value;
                } else if (_xRefKey.equals(property)){
                    feature = PacbasePackage.eINSTANCE.getPacInputAidDescriptionLine_XRefKey();
                    eValue = value;                    
                }
            }
            // An unknown property leaves feature null, so no command is issued. The main feature
            // is set before its paired field is cleared.
            if (feature != null) {
                ptfFlatPageSection.setCommand(eObject, feature, eValue);
                if (subfeature != null) ptfFlatPageSection.setCommand(eObject, subfeature, eSubValue);
            }
        }
    }

    public InputAidDescriptionTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int h) {
        super(parent, style, section, h, true);
    }

    /**
     * The viewer is itself the ColumnViewer that the cell modifier is bound to.
     */
    public ColumnViewer getColumnViewer() {
        return this;
    }

    /**
     * Pasted rows go to the same feature that holds the section's description lines.
     */
    protected EStructuralFeature getPasteFeature() {
        return getFeature();
    }

    /**
     * Gets the editors for the grid
     * 
     * @param columnProperties
     * @return CellEditor[]
     */
    public CellEditor[] getCellEditors(String[] columnProperties) {
        // The modifier is created only once, on the first call, and then reused. It needs _section
        // to be set already.
        if (getCellModifier() == null)
            setCellModifier(new InputAidDLineCellModifier(this, _section));
        // Each editor sits at the same index as its property in columnProperties.
        final int EDITORSIZE = columnProperties.length;
        CellEditor editors[] = new CellEditor[EDITORSIZE];

        for (int i = 0; i < EDITORSIZE; i++) {

            PDPGenericCellEditor editor = null;

            // Symbolic value column: a picker to call a symbolic value for an element, else a simple text
                                                                                                                       
            if (columnProperties[i].equals(_symbolicValue)){
                // This cast requires the section to be an InputAidDescriptionTableSection whenever
                // the symbolic value column is present.
                final InputAidDescriptionTableSection tableSection = (InputAidDescriptionTableSection) _section;
                // A switch editor builds its control for each element being edited, not once per
                // column.
                editors[i] = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                    protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {

                        // A non-null element being edited in the symbolic value column gets the
                        // dialog picker. In any other case a plain text control is used.
                        if (element != null && _symbolicValue.equals(property)) {
                            IASymbolicValueCallPicker control = new IASymbolicValueCallPicker(parent, getStyle(), tableSection);
                            control.setEditable(true,false);
                            return control;

                        } else {
                            PDPText control = new PDPText(parent, getStyle());
                            return control;
                        }
                    }
                };
            } else if (columnProperties[i].equals(_fixedLabel) || columnProperties[i].equals(_variableLabel)) {
                // The Fixed Label editor is limited to 20 characters and the Variable Label editor
                // to 40.
                editors[i] = new PDPTextCellEditor(getTree(), columnProperties[i]);
                // This relies on the text cell editor's underlying SWT control being a Text.
                Text textWidget = (Text) ((PDPGenericCellEditor) editors[i]).getPDPControl().getSwtControl();
                if (columnProperties[i].equals(_fixedLabel))
                    textWidget.setTextLimit(20);
                else if (columnProperties[i].equals(_variableLabel))
                    textWidget.setTextLimit(40);
                
            } else if (columnProperties[i].equals(_xRefKey)) {
                
                editors[i] = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                    protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {

                            // A fresh free reference text control, passed the "dataelement"
                            // argument, is built for each edit of X Ref Key.
                            PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
                                    InputAidDescriptionTreeViewer.this._section,
                                    InputAidDescriptionTreeViewer.this.getTree(), "dataelement", false);
                            // Content assist is switched on through a static setter first, so the
                            // query on the next line always returns true.
                            AbstractEditableTableSection.setContentAssistEnabled(true);
                            textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
                            ((Text) textControl.getSwtControl()).setTextLimit(6);
                            // The 6-character limit set just above matches the X Ref Key entry in
                            // _columnsLimits.
                            return textControl;
 
                    }
                };
                
            } else if (columnProperties[i].equals(_length)) {
                // Length uses an integer editor limited to 3 characters, which matches its entry
                // in _columnsLimits.
                editor = new PDPIntegerCellEditor(getTree(), columnProperties[i]);
                Text textWidget = (Text) editor.getPDPControl().getSwtControl();
                textWidget.setTextLimit(3);
            } else if (columnProperties[i].equals(_lineType) || columnProperties[i].equals(_callTypeLine)) {
                // Line Type and Call Type both use a combo with an enumerator label provider. The
                // items come from each enumeration's VALUES list.
                editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
                PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
                cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
                if (columnProperties[i].equals(_lineType))
                    cbeditor.setItems(PacInputAidDescriptionLineTypeValues.VALUES);
                if (columnProperties[i].equals(_callTypeLine))
                    cbeditor.setItems(PacInputAidCallTypeLineValues.VALUES);
            } else {
                // Any column not named above, such as the selection column, falls back to a plain
                // text editor.
                editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
            }
            // Branches that filled editors[i] directly leave editor null, so this check keeps
            // their editor from being overwritten.
            if (editor != null)
                editors[i] = editor;

        }
        return editors;
    }

    /**
     * Gets the Label Provider
     * 
     */
    protected ITableLabelProvider getPDPLabelProvider() {
        // Built for each request from the section's editor data and this viewer.
        InputAidDescriptionLabelProvider labelProvider = new InputAidDescriptionLabelProvider(_section.getEditorData(),
                this);
        // The label provider's length map is copied into the inherited _hmLgthTV each time a label
        // provider is created.
        _hmLgthTV = labelProvider.getHmLgth();
        return labelProvider;
    }

    /**
     * Gets the Content Provider
     * 
     */
    protected ITreeContentProvider getPDPContentProvider() {
        return new InputAidDescriptionContentProvider();
    }

    /**
     * The model is the input aid of the section
     * 
     */
    protected RadicalEntity getLocalObject() {
        // Both the displayed rows and getInstances read from this object.
        return ((InputAidDescriptionTableSection) _section).getLocalObject();
    }

    /**
     * Returns the Array of tabular names
     * 
     */
    public String[] getColumnsNames() {
        return _columnsNames;
    }

    public String getFirstColumnName() {
        // Matches the " " first entry of _columnsNames and the selection-column checks in the cell
        // modifier.
        return " ";
    }

    /**
     * Gets the array of int, which is the sizes of the columns
     * 
     */
    public int[] getColumnsLimits() {
        return _columnsLimits;
    }


    /**
     * Returns the Array of tool-tip names
     * 
     */
    public String[] getColumnsToolTipNames() {

        return _columnsToolTipNames;
    }

    protected EStructuralFeature getFeature() {
        // The feature that holds the description lines. getPasteFeature and getInstances both use
        // it.
        return ((InputAidDescriptionTableSection) _section).getFeature();

    }

    protected Object getInstances() {

        // The rows come from reading the section's feature on the local object with eGet.
        return getLocalObject().eGet(getFeature());
    }

    public void inputChanged(Object input, Object oldInput) {
        // Input changes are forwarded to the PDP-specific handling in the superclass.
        super.inputChangedPDP(input, oldInput);
    }

    public void refresh() {
        // A refresh is routed to refreshPDP rather than the plain viewer refresh.
        super.refreshPDP();
    }
}
