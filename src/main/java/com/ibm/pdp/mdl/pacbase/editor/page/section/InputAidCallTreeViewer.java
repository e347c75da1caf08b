/*
 * Shows the call lines of an input aid (PacInputAidCompletedDetail objects) in an editable tree
 * with selection, marker, line type, fixed label, variable label and symbolic value columns.
 * getCellEditors builds one editor per column, and the inner cell modifier decides which cells may
 * change and writes each edit into dataToUpdate, a string list with one slot per non-C line. Each
 * edit pushes a snapshot onto the undo and redo stacks. runUndo and runRedo move snapshots between
 * those stacks, set valuesToRestore, and call updateTable, which rebuilds the details through
 * detailManager and refreshes the section. initViewer has to fill dataToUpdate and the stacks
 * before any edit, undo or redo uses them.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.dialog.SelectIASymbolicValueDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidCallContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromGuideInputAidImpl;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromVirtualInputAidImpl;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetail;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetailManager;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class InputAidCallTreeViewer extends PDPAbstractTreeViewer {

    public static final String       copyright                                        = "Licensed Materials - Property of Example Corp"
                                                                                              + "\n5725-H03"
                                                                                              + "\n(C) Copyright Example Corp. 2013, 2018.   All rights reserved."
                                                                                              + "\nUS Government Users Restricted Rights - Use, duplication or disclosure"
                                                                                              + " restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String       _MARKER_COLUMN                                   = PacbaseEditorLabel._MARKER_COLUMN;
    public static final String       _lineType                                        = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_LINETYPE;
    public static final String       _fixedLabel                                      = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_FIXLABEL;
    public static final String       _variableLabel                                   = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_VARLABEL;
    public static final String       _symbolicValue                                   = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_SYMVAL;
    /**
     * The order of these names fixes the index of each matching entry in _columnsLimits and
     * _columnsToolTipNames. The blank first name is the selection column, which the cell modifier
     * checks for as " ".
     */
    public static final String[]     _columnsNames                                    = new String[] { " ",
            _MARKER_COLUMN, _lineType, _fixedLabel, _variableLabel, _symbolicValue };
    /**
     * Paired by index with _columnsNames: 1 for the selection, marker and line type columns, 20
     * for the fixed label, 40 for the variable label and 3 for the symbolic value.
     */
    public static final int[]        _columnsLimits                                   = new int[] { 1, 1, 1, 20, 40, 3 };

    public static final String       _MARKER_COLUMN_TOOL_TIP                          = PacbaseEditorLabel._MARKER_COLUMN_TOOL_TIP;
    public static final String       _lineTypeToolTip                                 = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_LINETYPE;
    public static final String       _fixedLabelToolTip                               = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_FIXLABEL;
    public static final String       _variableLabelToolTip                            = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_VARLABEL;
    public static final String       _symbolicValueToolTip                            = PacbaseEditorLabel._INPUTAID_DLINE_COLUMN_TOOL_TIP_SYMVAL;
    public static final String[]     _columnsToolTipNames                             = new String[] {
            _SELECTION_COLUMN_TOOLTIP, _MARKER_COLUMN_TOOL_TIP, _lineTypeToolTip, _fixedLabelToolTip,
            _variableLabelToolTip, _symbolicValueToolTip };
    /**
     * These fields belong to each instance of this viewer, so every viewer has its own data lists
     * and undo and redo stacks. initViewer replaces them; it runs from the super constructor, so
     * an initializer here would undo its work.
     */
    List<String>                     values                                           = new ArrayList<String>();
    /**
     * Working copy of the local object's data strings. Slot i belongs to the i-th line in the
     * input whose description type is not C, and setElementValue writes edits into that slot.
     */
    List<String>                     dataToUpdate;
    List<String>                     valuesToUndo;
    List<String>                     valuesToRedo;
    /**
     * The list updateTable rebuilds the detail lines from. runUndo and runRedo set it, and once it
     * is non-empty setElementValue edits it in place of the data copied in initViewer.
     */
    List<String>                     valuesToRestore;
    /**
     * Each entry is a copy of dataToUpdate taken after an edit. runUndo pops these, and runRedo
     * pushes copies back onto this stack.
     */
    Stack<List<String>>              stForUndo;
    Stack<List<String>>              stForRedo;

    /**
     * Replaced in initViewer whenever a local object exists. setElementValue uses it to resolve
     * "$" codes, and updateTable uses it to rebuild the lines.
     */
    private PacInputAidCompletedDetailManager detailManager = new PacInputAidCompletedDetailManager();;

    /**
     * Cell control for the symbolic value column: a PDPEntity field whose button opens a dialog
     * listing the symbolic values of the given input aid.
     */
    private static class IASymbolicValueCallPicker extends PDPAbstractPicker {
        PTFlatPageSection _FlatPageSection = null;
        PacInputAid _pia = null;

        public IASymbolicValueCallPicker(
            Composite parent, int style, PTFlatPageSection section, PacInputAid pia) {
            super(parent, style);
            _FlatPageSection = section;
            _pia = pia;
        }

        @Override
        protected PDPAbstractControl createPDPControl(Composite cell, int style) {
            setPDPControl(new PDPEntity(cell, SWT.LEFT | style));
            return getPDPControl();
        }

        @Override
        protected Object openDialogBox(Control editor) {
            Shell shell = editor.getShell();
            // A cancelled dialog returns null, so the cell keeps its value.
            Object value = null;

            SelectIASymbolicValueDialog dialog = new SelectIASymbolicValueDialog(shell, _FlatPageSection.getEditorData(),
                SWT.SINGLE, _pia);

            int ch = dialog.open();
            // On return code 0 the result is "" unless the first selected item is a symbolic value
            // line. An empty selection or an item of another type therefore yields "", which
            // setElementValue treats as clearing the symbolic value.
            if (ch == 0) {
                value = "";
                List<?> selection = dialog.getSelection();
                if (selection.size() > 0 && selection.get(0) instanceof PacInputAidSymbolicValueLine) {
                    PacInputAidSymbolicValueLine symb = (PacInputAidSymbolicValueLine) selection.get(0);
                    value = symb;
                }
            }
            return value;
        }
    }

    public InputAidCallTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
        super(parent, style, section, height, true);
    }

    /**
     * Reads the section's local object and, for each of the three supported line types, copies its
     * data into dataToUpdate and starts with empty undo and redo stacks.
     */
    @Override
    public void initViewer() {
        super.initViewer();
        // Without a local object nothing is reset. The lists and stacks keep whatever an
        // earlier call left, and they are null before any call.
        if (((InputAidCallTableSection) _section)._eLocalObject != null) {
            values = new ArrayList<String>();
            valuesToRestore = new ArrayList<String>();
            detailManager = new PacInputAidCompletedDetailManager();
            // For a local object of any other type, the lists are renewed but dataToUpdate and
            // both stacks keep their earlier values, or stay null.
            if (((InputAidCallTableSection) _section)._eLocalObject instanceof PacInputAidGLine) {
                PacInputAidGLine gline = (PacInputAidGLine) ((InputAidCallTableSection) _section)._eLocalObject;
                dataToUpdate = new ArrayList<String>(gline.getData());
                stForUndo = new Stack<List<String>>();
                stForUndo.clear();
                stForRedo = new Stack<List<String>>();
                stForRedo.clear();
            }
            if (((InputAidCallTableSection) _section)._eLocalObject instanceof PacGenElemFromGuideInputAidImpl) {
                PacGenElemFromGuideInputAidImpl gline = (PacGenElemFromGuideInputAidImpl) ((InputAidCallTableSection) _section)._eLocalObject;
                dataToUpdate = new ArrayList<String>(gline.getData());
                stForUndo = new Stack<List<String>>();
                stForUndo.clear();
                stForRedo = new Stack<List<String>>();
                stForRedo.clear();
            }
            if (((InputAidCallTableSection) _section)._eLocalObject instanceof PacGenElemFromVirtualInputAidImpl) {
                PacGenElemFromVirtualInputAidImpl gline = (PacGenElemFromVirtualInputAidImpl) ((InputAidCallTableSection) _section)._eLocalObject;
                dataToUpdate = new ArrayList<String>(gline.getData());
                stForUndo = new Stack<List<String>>();
                stForUndo.clear();
                stForRedo = new Stack<List<String>>();
                stForRedo.clear();
            }
        }
    }

    @Override
    public ColumnViewer getColumnViewer() {
        return this;
    }

    /**
     * Pasting targets the same structural feature the section reports for the table.
     */
    protected EStructuralFeature getPasteFeature() {
        return getFeature();
    }

    /**
     * Builds one editor per column property, matched by the property string, so the array has the
     * same order and length as columnProperties.
     */
    @Override
    public CellEditor[] getCellEditors(String[] columnProperties) {
        // The modifier is created once and kept, so later calls reuse the same instance bound to
        // this viewer and section.
        if (getCellModifier() == null) {
            setCellModifier(new InputAidCallLineCellModifier(this, _section));
        }
        int editorsize = columnProperties.length;
        CellEditor[] cellEditors = new CellEditor[editorsize];
        for (int i = 0; i < editorsize; i++) {
            Object o = null;
            // The symbolic value column gets a switch editor only for the three supported local
            // object types. For any other type o stays null, so that array slot is null. Inside
            // the switch editor, a non-null element gets the symbolic value picker and anything
            // else gets plain text.
            if (columnProperties[i].equals(_symbolicValue)) {
                InputAidCallTableSection _this = (InputAidCallTableSection) _section;
                if (_this._eLocalObject instanceof PacInputAidGLine) {
                    PacInputAid pia = ((PacInputAidGLine) (_this._eLocalObject)).getPacInputAid();

                    o = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                        @Override
                        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                            if (element != null && _symbolicValue.equals(property)) {
                                IASymbolicValueCallPicker control = new IASymbolicValueCallPicker(parent, getStyle(), _this, pia);
                                control.setEditable(true, false);
                                return control;
                            }
                            return new PDPText(parent, getStyle());
                        }
                    };
                }
                if (_this._eLocalObject instanceof PacGenElemFromGuideInputAid) {
                    PacInputAid pia = ((PacGenElemFromGuideInputAid) (_this._eLocalObject)).getPacInputAid();

                    o = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                        @Override
                        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                            if (element != null && _symbolicValue.equals(property)) {
                                IASymbolicValueCallPicker control = new IASymbolicValueCallPicker(parent, getStyle(), _this, pia);
                                control.setEditable(true, false);
                                return control;
                            }
                            return new PDPText(parent, getStyle());
                        }
                    };
                }
                if (_this._eLocalObject instanceof PacGenElemFromVirtualInputAid) {
                    PacInputAid pia = ((PacGenElemFromVirtualInputAid) (_this._eLocalObject)).getPacInputAid();

                    o = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                        @Override
                        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                            if (element != null && _symbolicValue.equals(property)) {
                                IASymbolicValueCallPicker control = new IASymbolicValueCallPicker(parent, getStyle(), _this, pia);
                                control.setEditable(true, false);
                                return control;
                            }
                            return new PDPText(parent, getStyle());
                        }
                    };
                }
            }
            else if (columnProperties[i].equals(_fixedLabel)) {
                // Plain text editor for the fixed label, with the SWT text capped at 29
                // characters.
                InputAidCallTableSection section1 = ((InputAidCallTableSection) _section);
                o = new PDPTextCellEditor(getTree(), columnProperties[i]);
                Text text = (Text) ((PDPGenericCellEditor) o).getPDPControl().getSwtControl();

                text.setTextLimit(29);
            }
            else if (columnProperties[i].equals(_variableLabel)) {
                InputAidCallTableSection _this = ((InputAidCallTableSection) _section);
                // Since && binds tighter than ||, this is true for a dialog folder under a GO line
                // edit section, or for a dialog or data aggregate under a GG line edit section.
                if (_this.getParentSection() instanceof GOLineEditSection
                        && _this.getLocalObject() instanceof PacAbstractDialogFolder
                    || _this.getParentSection() instanceof GGLineEditSection
                        && (_this.getLocalObject() instanceof PacAbstractDialog
                            || _this.getLocalObject() instanceof DataAggregate)) {

                    o = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
                        @Override
                        protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                            PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
                                InputAidCallTreeViewer.this._section, InputAidCallTreeViewer.this.getTree(), "", false);
                            // This static call turns content assist on before the control reads
                            // the flag back, so the free-reference text is created with content
                            // assist active.
                            AbstractEditableTableSection.setContentAssistEnabled(true);
                            textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
                            ((Text) textControl.getSwtControl()).setTextLimit(40);
                            ((Text) textControl.getSwtControl()).setFont(InputAidCallTreeViewer.this.getTree().getFont());
                            return textControl;
                        }
                    };
                }
                else {
                    // Any other context gets a plain text editor limited to 40 characters,
                    // matching the 40 in _columnsLimits.
                    o = new PDPTextCellEditor(getTree(), columnProperties[i]);
                    Text text = (Text) ((PDPGenericCellEditor) o).getPDPControl().getSwtControl();
                    text.setFont(getTree().getFont());
                    text.setTextLimit(40);
                }
            }
            else if (columnProperties[i].equals(_lineType)) {
                // The line type combo lists PacInputAidCallTypeLineValues.VALUES, with labels from
                // the enumerator label provider.
                o = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
                PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) o;
                cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
                cbeditor.setItems(PacInputAidCallTypeLineValues.VALUES);
            }
            else {
                // The selection and marker columns, and any unknown property, fall back to a plain
                // text editor.
                o = new PDPTextCellEditor(getTree(), columnProperties[i]);
            }
            cellEditors[i] = (CellEditor) o;
        }
        return cellEditors;

    }

    @Override
    protected ITableLabelProvider getPDPLabelProvider() {
        return new InputAidCallLabelProvider(_section.getEditorData(), this);
    }

    @Override
    protected ITreeContentProvider getPDPContentProvider() {
        return new InputAidCallContentProvider(this);
    }

    /**
     * Delegates to the section, so the viewer never holds its own reference to the edited entity.
     */
    @Override
    protected RadicalEntity getLocalObject() {
        return ((InputAidCallTableSection) _section).getLocalObject();
    }

    @Override
    public String[] getColumnsNames() {
        return _columnsNames;
    }

    @Override
    public String getFirstColumnName() {
        return " ";
    }

    @Override
    public int[] getColumnsLimits() {
        return _columnsLimits;
    }

    @Override
    public String[] getColumnsToolTipNames() {
        return _columnsToolTipNames;
    }

    @Override
    protected EStructuralFeature getFeature() {
        return ((InputAidCallTableSection) _section).getFeature();
    }

    /**
     * Bridges the tree cells and the detail objects. It reads values for display, decides which
     * cells are editable, and stores edits both on the detail and in the owning viewer's data list
     * and stacks.
     */
    private class InputAidCallLineCellModifier extends PDPAbstractCellModifier {

        AbstractEditableTableSection ptfFlatPageSection = null;

        public InputAidCallLineCellModifier(ColumnViewer viewer,
            AbstractEditableTableSection ptfFlatPageSection) {
            super(viewer);
            this.ptfFlatPageSection = ptfFlatPageSection;
        }

        /**
         * Only detail elements in an editable editor can change, and never the selection column.
         * Lines of description type C allow no edit at all. Otherwise the variable label is
         * editable only while no symbolic value is set, the symbolic value column is always
         * editable, and the line type, fixed label and marker columns are not.
         */
        @Override
        public boolean canModifyValue(Object element, String property) {
            if (!ptfFlatPageSection.getEditorData().isEditable()) {
                return false;
            }
            if (property.equals(" ")) {
                return false;
            }

            if (element instanceof PacInputAidCompletedDetail) {
                // If _lineType = C _fixedLabel and _variableLabel are frozen
                if (((PacInputAidCompletedDetail) element).getTypeDescriptionLine().equals(
                    PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
                    return false;
                }

                if (_variableLabel.equals(property)) {
                    if (((PacInputAidCompletedDetail) element).getSymbolicValue() != null) {
                        return false;
                    } else {
                        return true;
                    }
                } else if (_symbolicValue.equals(property)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Object getElementValue(Object element, String property) {
            // For the variable label, a symbolic value that has been set takes precedence, so the
            // cell shows that value's text rather than the stored variable label.
            if (element instanceof PacInputAidCompletedDetail) {
                PacInputAidCompletedDetail iacline = (PacInputAidCompletedDetail) element;
                if (property.equals(" ")) {
                    return " ";
                } else if (_lineType.equals(property)) {
                    return iacline.getTypeLine();
                }
                else if (_fixedLabel.equals(property)) {
                    return iacline.getFixedLabel();
                }
                else if (_variableLabel.equals(property)) {
                    if (iacline.getSymbolicValue() == null) {
                        return iacline.getVariableLabel();
                    } else {
                        return iacline.getSymbolicValue().getValue();
                    }
                } else if (_symbolicValue.equals(property)) {
                    return iacline.getSymbolicValue();
                }
            }
            return "TODO";
        }

        /**
         * Handles only the variable label and symbolic value columns. It finds the edited detail's
         * slot in dataToUpdate by walking the viewer input, and after the slot is set it pushes a
         * copy of the whole list onto both stacks.
         */
        @Override
        public void setElementValue(Object element, String property, Object value) {

            if (element instanceof PacInputAidCompletedDetail) {
                PacInputAidCompletedDetail newPiacd = (PacInputAidCompletedDetail) element;

                if (_variableLabel.equals(property) || _symbolicValue.equals(property)) {
                    InputAidCallTreeViewer trv = (InputAidCallTreeViewer) ptfFlatPageSection.getTreeViewer();
                    List lsiacd = new ArrayList();

                    lsiacd = (ArrayList) ptfFlatPageSection.getTreeViewer().getInput();
                    int i = 0;

                    PacInputAidCompletedDetail line = null;
                    // i counts only the lines whose type is not C, because the continue skips the
                    // increment. For input lines [D, C, D], the last D is written to slot 1.
                    for (Iterator it = lsiacd.iterator(); it.hasNext();) {
                        line = (PacInputAidCompletedDetail) it.next();
                        if (line.getTypeDescriptionLine().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
                            continue;
                        }

                        // Assigning the list reference means the set calls below write into the
                        // valuesToRestore list itself.
                        if (valuesToRestore != null && !valuesToRestore.isEmpty()) {
                            dataToUpdate = valuesToRestore;
                        }

                        // Identity comparison, so only the exact detail object being edited
                        // updates its slot.
                        if (line == newPiacd) {

                            if (_variableLabel.equals(property)) {

                                String valueS = value.toString();

                                // a three-character value starting with '$' may name a symbolic value
                                if (valueS.length() == 3 && valueS.startsWith("$")) {
                                    newPiacd.setVariableLabel("");
                                    // The code is upper-cased before the lookup, so "$ab" is
                                    // looked up as "$AB". A match stores the symbolic value on the
                                    // detail, puts its value in the label and its parameter in the
                                    // data slot. With no match, the text as typed is kept as the
                                    // label and stored in the slot.
                                    PacInputAidSymbolicValueLine sb = trv.getDetailManager().getSymbolicValueFor(newPiacd,
                                        valueS.toUpperCase());
                                    if (sb != null) {
                                        newPiacd.setSymbolicValue(sb);
                                        newPiacd.setVariableLabel(sb.getValue());
                                        dataToUpdate.set(i, sb.getParameter());
                                    } else {
                                        newPiacd.setVariableLabel(valueS);
                                        newPiacd.setSymbolicValue(null);
                                        dataToUpdate.set(i, newPiacd.getVariableLabel());

                                    }
                                } else {
                                    newPiacd.setVariableLabel(valueS);
                                    newPiacd.setSymbolicValue(null);

                                    dataToUpdate.set(i, newPiacd.getVariableLabel());

                                }

                                // The snapshot is a fresh copy, so later edits to dataToUpdate do
                                // not alter it. The same copy goes onto both stacks.
                                List<String> dataForStack = new ArrayList<String>();
                                dataForStack.addAll(dataToUpdate);

                                stForUndo.push(dataForStack);
                                stForRedo.push(dataForStack);
                            }

                            if (_symbolicValue.equals(property)) {
                                // An empty value, as the picker returns when nothing usable is
                                // chosen, and the two fixed "no value" label texts all clear the
                                // symbolic value and set the data slot to a single space.
                                if (value.toString().equals("")
                                    || value.toString().equals("No symbolic value")
                                    || value.toString().equals("Aucune valeur symbolique")) {
                                    newPiacd.setSymbolicValue(null);

                                    dataToUpdate.set(i, " ");
                                } else {
                                    // Any other value is cast to a symbolic value line, as
                                    // returned by the picker, and its parameter goes into the data
                                    // slot.
                                    newPiacd.setSymbolicValue((PacInputAidSymbolicValueLine) value);

                                    dataToUpdate.set(i, newPiacd.getSymbolicValue().getParameter());
                                }

                                List<String> dataForStack = new ArrayList<String>();
                                dataForStack.addAll(dataToUpdate);

                                stForUndo.push(dataForStack);
                                stForRedo.push(dataForStack);
                            }
                        }
                        i++;
                    }

                    // values then shares the dataToUpdate list, so a later values.clear() in
                    // runUndo or runRedo also empties it.
                    values = dataToUpdate;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    protected Object getInstances() {
        // Returns a new list on each call. It holds the section's current IAC lines, or nothing
        // when the section has no local object.
        EList<PacInputAidCompletedDetail> iacLines = (EList<PacInputAidCompletedDetail>) new BasicEList<PacInputAidCompletedDetail>();
        if (((InputAidCallTableSection) _section)._eLocalObject != null) {
            iacLines.addAll(((InputAidCallTableSection) _section).getIACLines());
        }
        return iacLines;
    }

    @Override
    public void inputChanged(Object input, Object oldInput) {
        super.inputChangedPDP(input, oldInput);
    }

    @Override
    public void refresh() {
        super.refreshPDP();
    }

    /**
     * The undo and redo methods pop without checking, so callers can use these getters to test for
     * emptiness first. Both stacks are null until initViewer has seen a supported local object.
     */
    public Stack<List<String>> getStackForUndo() {
        return stForUndo;
    }

    public Stack<List<String>> getStackForRedo() {
        return stForRedo;
    }

    /**
     * Expects a non-empty undo stack, since Stack.pop throws EmptyStackException on an empty one.
     * With snapshots [A, B, C], it pops C, restores B and pushes a copy of B onto the redo stack.
     * With only [A], it pops A, clears values and leaves valuesToRestore as it was before
     * updateTable runs.
     */
    public void runUndo() {
        valuesToUndo = stForUndo.pop();
        List<String> ls = null;

        if (!stForUndo.isEmpty()) {
            valuesToUndo = stForUndo.peek();
            ls = new ArrayList<String>();
            ls.addAll(stForUndo.lastElement());
            stForRedo.push(ls);
            valuesToRestore = valuesToUndo;
            values = valuesToRestore;
        } else {
            ls = new ArrayList<String>();
            ls.addAll(values);
            values.clear();
        }
        updateTable();

    }

    /**
     * After the pop, lastElement reads the new top. With exactly one entry, the popped entry
     * itself is copied instead.
     */
    public void runRedo() {
        // The popped snapshot becomes the restored data, and a copy of the new redo top, or of the
        // popped entry, goes onto the undo stack. On an empty redo stack it instead pushes a copy
        // of values onto the undo stack and clears values.
        List<String> ls = null;
        if (!stForRedo.isEmpty()) {
            valuesToRedo = stForRedo.pop();
            ls = new ArrayList<String>();
            ls.addAll(stForRedo.isEmpty() ? valuesToRedo : stForRedo.lastElement());

            stForUndo.push(ls);
            valuesToRestore = valuesToRedo;
            values = valuesToRestore;
        } else {
            ls = new ArrayList<String>();
            ls.addAll(values);
            stForUndo.push(ls);
            values.clear();
        }
        updateTable();

    }

    /**
     * Rebuilds the detail lines from valuesToRestore, not from values, and then refreshes the
     * section. The three line fields are checked in a fixed order and the first non-null one is
     * used. When all three are null, nothing happens.
     */
    private void updateTable() {

        if (((InputAidCallTableSection) _section)._paciagline != null) {
            PacInputAidGLine gline = ((InputAidCallTableSection) _section)._paciagline;

            detailManager.getIACLines(gline, valuesToRestore);
            ((InputAidCallTableSection) _section).refresh();
        } else if (((InputAidCallTableSection) _section)._paciaggline != null) {
            PacGenElemFromGuideInputAid gline = ((InputAidCallTableSection) _section)._paciaggline;
            detailManager.getIACLines(gline, valuesToRestore);
            ((InputAidCallTableSection) _section).refresh();
        } else if (((InputAidCallTableSection) _section)._paciagvline != null) {
            PacGenElemFromVirtualInputAid gline = ((InputAidCallTableSection) _section)._paciagvline;

            detailManager.getIACLines(gline, valuesToRestore);
            ((InputAidCallTableSection) _section).refresh();
        }
    }

    /**
     * setElementValue reaches the manager through this getter on the viewer it looks up from the
     * section, so a manager set here is the one used for "$" lookups.
     */
    public PacInputAidCompletedDetailManager getDetailManager() {
        return detailManager;
    }

    public void setDetailManager(PacInputAidCompletedDetailManager detailManager) {
        this.detailManager = detailManager;
    }

}
