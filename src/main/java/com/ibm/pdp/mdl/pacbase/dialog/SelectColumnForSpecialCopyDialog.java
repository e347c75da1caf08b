/*
 * Lets the user tick which columns of the lines selected in an editor table section to copy, then
 * puts the chosen cells on the clipboard as text. Each check-box event reads the section's current
 * selection. It records one SelectedColumns entry per selected line, keyed in a map by the line's
 * position in that selection; unchecking removes the entries with that column's attribute. The two
 * button-bar buttons reuse the OK and Cancel ids: the first writes plain values, one text line per
 * selected line, and the second writes column#line#attribute#value records. Those records use
 * RPP_Header_ attribute names looked up in a static table the constructor fills, and both actions
 * clear the map and close the dialog.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 *  Dialog used to select special copy action (copy to clipboard or to an RPP template)
 */
public class SelectColumnForSpecialCopyDialog extends Dialog {

    public static final String copyright = "Licensed Materials - Property of Example Vendor\n(C) Copyright Example Vendor." //$NON-NLS-1$
        + "   All rights reserved."; //$NON-NLS-1$

    /**
     * One selected cell: the attribute name built by getAttribute, the value read through the cell
     * modifier, the column's position in the dialog's column-name array and the line's position
     * within the section selection.
     */
    public class SelectedColumns {

        private String attribute;

        private Object value;

        private int colIndex;

        private int numberLine;

        /**
         * Constructor
         * 
         * @param attribute: Attribute
         * @param value: value
         * @param index: column index (0.n)
         * @param number: line number (0.n)
         */
        public SelectedColumns(String attribute, Object value, int index, int number) {
            this.attribute = attribute;
            this.value = value;
            this.colIndex = index;
            this.numberLine = number;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public int getColIndex() {
            return colIndex;
        }

        public void setColIndex(int colIndex) {
            this.colIndex = colIndex;
        }

        public int getNumberLine() {
            return numberLine;
        }

        public void setNumberLine(int numberLine) {
            this.numberLine = numberLine;
        }
    }

    /**
     * Stored cells grouped by the line's position in the section selection, 0 for the first
     * selected line; each list holds one entry per checked column that maps to an attribute. It is
     * cleared when the dialog area is built and after either copy action.
     */
    private HashMap<Integer, List<SelectedColumns>> _hmSelectedColumns = new HashMap<Integer, List<SelectedColumns>>();

    /**
     * Check boxes in display order, one per usable column name; handleButtonSelected finds the
     * clicked one by identity in this array.
     */
    private Button[] _rdbButtons;

    /**
     * Created with OK_ID, so JFace routes its press to okPressed, which writes the plain value
     * format.
     */
    private Button _extButton;

    /**
     * Created with CANCEL_ID, so its press goes to cancelPressed, which writes the RPP record
     * format.
     */
    private Button _rppButton;

    /**
     * Column labels as passed in, including those skipped when building check boxes, so indexes
     * from getColumnIndex are positions in this full array.
     */
    private String[] _columnsNames;

    AbstractEditableTableSection _section;

    /**
     * Maps a class prefix plus a column label, e.g. "PacDLine_" followed by the D-line description
     * label, to a short attribute name such as "Description". It is static and shared by every
     * dialog; each constructor call puts the same keys again, overwriting earlier values.
     */
    private static final HashMap<String, String> LSATTR = new HashMap<String, String>();

    /**
     * Prefix of every non-empty attribute name getAttribute returns.
     */
    private final String RPPHEADER = "RPP_Header_";

    /**
     * Platform line separator, used between rows in both clipboard formats.
     */
    private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$

    /**
     * @return the lsAttr
     */
    public static HashMap<String, String> getLsAttr() {
        return LSATTR;
    }

    /**
     * Constructor
     * 
     * @param shell: Shell parent
     * @param section: Abstract editable table section
     * @param columns: column names
     */
    public SelectColumnForSpecialCopyDialog(Shell shell, AbstractEditableTableSection section, String[] columns) {

        // The table entries below are keyed on the label text PacbaseEditorLabel returns, with '£'
        // replaced by a space in all but the L-line label-ID key, so a lookup matches only when
        // getAttribute receives that exact caption.
        super(shell);

        // The Llines

        LSATTR.put("PacLabel_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID), "LabelID");
        LSATTR.put("PacLabel_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL).replace('£', ' '),
            "Label");
        LSATTR.put("PacLabel_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP),
            "JumpType");

        // The Dlines
        LSATTR.put(
            "PacDLine_" + PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TYPE_COLUMN).replace('£', ' '),
            "LineType");
        LSATTR.put(
            "PacDLine_" + PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_COLUMN).replace('£', ' '),
            "More");
        LSATTR.put("PacDLine_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._ALLOWED_VALUES_COLUMN).replace('£', ' '),
            "AllowedValues");
        LSATTR.put("PacDLine_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN).replace('£', ' '),
            "Description");

        // The Glines
        LSATTR.put(
            "PacGLine_" + PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE).replace('£', ' '),
            "LineType");
        LSATTR.put(
            "PacGLine_" + PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' '),
            "Description");
        LSATTR.put(
            "PacGLine_" + PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK).replace('£', ' '),
            "LinkedEntity");

        // G and GG columns share the PacGLine_ prefix, so the GG type and description columns map
        // to the same attribute names as the G ones; if the two labels are equal, the second put
        // just rewrites the same value.
        LSATTR.put("PacGLine_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_TYPE).replace('£', ' '),
            "LineType");
        LSATTR.put("PacGLine_"
            + PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION).replace('£', ' '),
            "Description");

        // Adds SWT.RESIZE to the default style so the user can resize the dialog.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        this._columnsNames = columns;
        _section = section;

    }

    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.SpecialCopy"; //$NON-NLS-1$
    }

    /**
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS_DIALOG_TITLE));
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {

        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, false));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Asks for 200 pixels of height for the column list; FILL with grab lets it expand when
        // the shell is resized.
        gridData.heightHint = 200;
        composite.setLayoutData(gridData);

        // Builds the check boxes; the clear that follows ensures no cells recorded during an
        // earlier opening of this instance remain.
        createColumnCheckGroup(composite);

        // Flush the data
        _hmSelectedColumns.clear();

        return composite;
    }

    /**
     * Create column check group
     * 
     * @param composite : composite parent
     */
    private void createColumnCheckGroup(Composite composite) {

        String header = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_COLUMNS);
        Group grpPresenceCheck = PTWidgetTool.createGroup(composite, 1, header);

        ArrayList<Button> buttons = new ArrayList<Button>();

        for (int i = 0; i < _columnsNames.length; i++) {
            // A column gets a check box only if its label is not blank, not the error label and
            // not the GG line name label with '£' replaced by a space; skipped names still count
            // in getColumnIndex.
            if (_columnsNames[i].trim().length() > 0
                && !_columnsNames[i].equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR))
                && !_columnsNames[i]
                    .equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_COLUMN_NAME).replace('£',
                        ' '))) {

                Button button = PTWidgetTool.createCheckButton(grpPresenceCheck,
                    _columnsNames[i]);
                buttons.add(button);
                // Every check or uncheck goes to handleButtonSelected, which records or removes
                // cells for the lines selected at that moment.
                button.addSelectionListener(new SelectionAdapter() {

                    public void widgetSelected(SelectionEvent e) {
                        handleButtonSelected(e);
                    }
                });

            }
        }
        _rdbButtons = buttons.toArray(new Button[buttons.size()]);

    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // The entity type label fills the parameter of the RPP button caption; it is empty for
        // sections getEntityType does not recognise.
        String[] array = new String[] { getEntityType(_section, _section.getLocalObject()) };

        _extButton = createButton(parent, IDialogConstants.OK_ID,
            PacbaseDialogLabel.getString(PacbaseDialogLabel._SPECIAL_COPY_EXT), true);
        _rppButton = createButton(parent, IDialogConstants.CANCEL_ID, PacbaseDialogLabel
            .getString(PacbaseDialogLabel._SPECIAL_COPY_RPP, array), false);

        // Both actions start disabled; handleButtonSelected enables them on the first check-box
        // event.
        _extButton.setEnabled(false);
        _rppButton.setEnabled(false);
    }

    /**
     * Label of the entity type edited by the section
     * 
     * @param section
     * @param radicalEntity
     * @return the entity type label, empty if the section is not handled
     */
    private String getEntityType(AbstractEditableTableSection section, RadicalEntity radicalEntity) {
        // The caption is chosen by the section's class: L-line sections give the RPT
        // free-reference label, D-line sections the DEL label, and G or GG line sections the
        // COPYGG label.
        if (section instanceof LLineTableSection) {
            return PacEnumerationLabel.getString(PacEnumerationLabel.PacFreeRefTypeValues_RPT);
        } else if (section instanceof DLineEditSection) {
            return PacEnumerationLabel.getString(PacEnumerationLabel.PacFreeRefTypeValues_DEL);
        } else if (section instanceof AbstractGLineEditSection || section instanceof DxLineGGEditSection) {
            return PacbaseDialogLabel.getString(PacbaseDialogLabel._COPYGG);
        }
        return "";
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {

        // The clipboard is bound to the display of the editor's shell and disposed right after
        // use, since an SWT Clipboard holds native resources.
        Clipboard cb = new Clipboard(_section.getEditorData().getEditor().getSite().getShell().getDisplay());

        String textData = formatClipboardForExt(getSelectedColumns());

        // With no recorded cells the text is empty and the clipboard keeps its previous content.
        if (textData.length() > 0) {
            TextTransfer textTransfer = TextTransfer.getInstance();
            cb.setContents(new Object[] { textData },
                new Transfer[] { textTransfer });
        }
        cb.dispose();

        // Flush the data
        _hmSelectedColumns.clear();

        close();
    }

    /**
     * @param selectedColumns
     * @return the selected values, one line per selected row
     */
    private String formatClipboardForExt(List<SelectedColumns> selectedColumns) {

        StringBuilder sb = new StringBuilder();
        // Works on a freshly sorted list from getSelectedColumns, ordered by line position, then
        // column index.
        List<SelectedColumns> lscols = getSelectedColumns();
        for (int i = 0; i < lscols.size(); i++) {
            SelectedColumns sel = lscols.get(i);
            // A leading line separator is written when the first two cells share a column index,
            // as when one column is selected over several lines. Example: one column over two
            // lines gives EOL, "a ", EOL, "b ".
            if (i == 0 && lscols.size() > 1) {
                SelectedColumns nextSel = lscols.get(1);
                if (nextSel.getColIndex() == sel.getColIndex()) {
                    sb.append(EOL);
                }
            }
            if (i > 0) {
                SelectedColumns previousSel = lscols.get(i - 1);
                // A new text line starts whenever the column index does not increase. Example:
                // columns 1 and 3 on two lines sort to indexes 1,3,1,3; the third item has 1 <= 3,
                // so the text is "a b " + EOL + "c d ".
                if (sel.getColIndex() <= previousSel.getColIndex()) {
                    sb.append(EOL);
                }
            }
            String value = formatValue(sel.getValue());
            // Each value is followed by one space, including the last one on a line.
            sb.append(value).append(" "); //$NON-NLS-1$
        }
        return sb.toString();
    }

    /**
     * @param value
     * @return the text of the value
     */
    private String formatValue(Object value) {
        // Jump types are converted by PacTransformationReport, entities are written by proxy name,
        // lists through their toString, and anything else through toString.
        if (value instanceof PacLabelJumpTypeValues) {
            PacLabelJumpTypeValues jump = (PacLabelJumpTypeValues) value;
            return PacTransformationReport.transformJumpType(jump);
        } else if (value instanceof RadicalEntity) {
            RadicalEntity entity = (RadicalEntity) value;
            return entity.getProxyName();
        } else if (value instanceof EList) {
            EList entity = (EList) value;
            String data = entity.toString();
            StringBuilder sb = new StringBuilder("["); //$NON-NLS-1$
            // Long list text is shortened: over 60 characters keeps the first 55, then "..." and
            // "]"; shorter text is appended after the "[" as it is.
            if (data.length() > 60) {
                sb.append(data.substring(0, 55)).append("..."); //$NON-NLS-1$
                sb.append("]"); //$NON-NLS-1$
            } else {
                sb.append(data);
            }
            return sb.toString();
        }
        return value.toString();
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    protected void cancelPressed() {

        // Same clipboard handling as okPressed, but the text is built in the RPP record format.
        Clipboard cb = new Clipboard(_section.getEditorData().getEditor().getSite().getShell().getDisplay());

        String textData = formatClipboardForRPP(getSelectedColumns());

        if (textData.length() > 0) {
            TextTransfer textTransfer = TextTransfer.getInstance();
            cb.setContents(new Object[] { textData },
                new Transfer[] { textTransfer });
        }
        cb.dispose();

        // Flush the data
        _hmSelectedColumns.clear();

        close();
    }

    /**
     * @param selectedColumns
     * @return one "column#line#attribute#value" line per selected cell
     */
    private String formatClipboardForRPP(List<SelectedColumns> selectedColumns) {
        StringBuilder sb = new StringBuilder();
        List<SelectedColumns> lscols = getSelectedColumns();
        // One record per cell in line-then-column order, with fields separated by '#'. Example:
        // column 2 of the first selected line with attribute RPP_Header_PacDLine_Description and
        // value abc gives "2#0#RPP_Header_PacDLine_Description#abc" followed by EOL.
        for (int i = 0; i < lscols.size(); i++) {
            SelectedColumns sel = lscols.get(i);
            String colIndex = Integer.toString(sel.getColIndex());
            String numLine = Integer.toString(sel.getNumberLine());
            String attribute = sel.getAttribute();
            String value = formatValue(sel.getValue());

            sb.append(colIndex).append("#"); //$NON-NLS-1$
            sb.append(numLine).append("#"); //$NON-NLS-1$
            sb.append(attribute).append("#"); //$NON-NLS-1$
            sb.append(value).append(EOL);
        }
        return sb.toString();
    }

    /**
     * @return the selected columns, sorted by line then by column index
     */
    public List<SelectedColumns> getSelectedColumns() {

        List<SelectedColumns> lsCol = new ArrayList<SelectedColumns>();
        // The TreeSet walks line positions in ascending order, since HashMap iteration order is
        // unspecified.
        SortedSet<Integer> keys = new TreeSet<Integer>(_hmSelectedColumns.keySet());

        for (Integer key : keys) {

            List<SelectedColumns> lsCol1 = _hmSelectedColumns.get(key);
            // Sorts each line's list in place by column index, so the lists stored in the map
            // change order too; Collections.sort is stable, so entries with equal indexes keep
            // their insertion order.
            Collections.sort(lsCol1, new Comparator<SelectedColumns>() {

                public int compare(SelectedColumns o1, SelectedColumns o2) {
                    if (o1.getColIndex() == o2.getColIndex()) {
                        return 0;
                    }
                    return (o1.getColIndex() < o2.getColIndex() ? -1 : 1);
                }
            });

            Iterator<SelectedColumns> it = lsCol1.iterator();
            while (it.hasNext()) {
                SelectedColumns col = it.next();
                lsCol.add(col);
            }
        }

        return lsCol;
    }

    /**
     * method handleButtonSelected
     * 
     * @param SelectionEvent e
     */
    protected void handleButtonSelected(SelectionEvent e) {
        // The loop visits every check box, but only the one that fired the event is processed; the
        // two action buttons are enabled on any event.
        if (e.widget instanceof Button) {
            for (int j = 0; j < _rdbButtons.length; j++) {
                Button button = _rdbButtons[j];

                // Enable ext and rpp button
                _extButton.setEnabled(true);
                _rppButton.setEnabled(true);

                _section.getSelection();
                if (button == e.widget) {
                    // Retrieve parameter keys and values
                    String attribute;
                    Object value;
                    int colIndex;
                    // Checked: one entry is added per selected line whose attribute is mapped. The
                    // index counts every selected line, including unmapped ones, so positions
                    // follow the selection order.
                    if (button.getSelection()) {
                        IStructuredSelection selection1 = (IStructuredSelection) _section.getSelection();
                        Integer index = 0;
                        for (Object object : selection1.toList()) {
                            String columnText = button.getText();
                            attribute = getAttribute(object, columnText);
                            colIndex = getColumnIndex(columnText);
                            value = getValue(object, columnText);

                            if (attribute.trim().length() > 0) {

                                // The first cell for a line creates its list and later checks
                                // append to it; checking a box again after unchecking it adds a
                                // fresh entry.
                                if (_hmSelectedColumns.get(index) == null) {

                                    SelectedColumns sel = new SelectedColumns(attribute, value, colIndex, index);
                                    List<SelectedColumns> lsSelCol = new ArrayList<SelectedColumns>();
                                    lsSelCol.add(sel);
                                    _hmSelectedColumns.put(index, lsSelCol);
                                } else {
                                    List<SelectedColumns> lsSelCol = _hmSelectedColumns.get(index);

                                    SelectedColumns sel = new SelectedColumns(attribute, value, colIndex,
                                        index);
                                    lsSelCol.add(sel);
                                }
                            }
                            index++;
                        }

                    } else {

                        // Unchecked: the tree viewer's selection is walked in the same order, and
                        // each line's list drops every entry whose attribute equals this column's
                        // attribute.
                        IStructuredSelection selection1 = (IStructuredSelection) _section.getTreeViewer()
                            .getSelection();
                        Integer index = 0;
                        for (Object object : selection1.toList()) {
                            String columnText = button.getText();
                            attribute = getAttribute(object, columnText);
                            value = getValue(object, columnText);

                            List<SelectedColumns> newLsSelCol = new ArrayList<SelectedColumns>();
                            List<SelectedColumns> lsSelCol = _hmSelectedColumns.get(index);

                            // Nothing was stored for this line
                            if (lsSelCol == null) {
                                // Lines with no stored cells are skipped, but the index still
                                // advances to stay aligned with selection positions.
                                index++;
                                continue;
                            }

                            for (Iterator it = lsSelCol.iterator(); it.hasNext();) {

                                SelectedColumns col = (SelectedColumns) it.next();

                                if (!col.getAttribute().equals(attribute)) {
                                    newLsSelCol.add(col);
                                }
                            }

                            // The list is emptied and refilled rather than replaced, so the map
                            // keeps the same list object for this line.
                            lsSelCol.clear();
                            lsSelCol.addAll(newLsSelCol);
                            index++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the column index
     * 
     * @param columnText
     */
    private int getColumnIndex(String columnText) {
        // Linear search over all names; returns the first match or -1, so duplicate labels resolve
        // to the first position.
        for (int i = 0; i < _columnsNames.length; i++) {
            if (_columnsNames[i].equals(columnText)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * get the value of a column
     * 
     * @param object the line
     * @param columnText the column Label
     * 
     * @return value the value of the column
     */
    private Object getValue(Object object, String columnText) {

        Object value = null;
        // The value comes from the tree viewer's cell modifier for that line object and column
        // label.
        value = _section.getTreeViewer().getCellModifier().getValue(object, columnText);
        return value;
    }

    /**
     * Get the attribute name
     * 
     * @param object the line
     * @param columnText the column Label
     * 
     * @return attribute, empty if the column has no attribute
     */
    private String getAttribute(Object object, String columnText) {

        StringBuilder bd = new StringBuilder();

        // The class prefix chooses which part of LSATTR applies. Unmatched objects keep an empty
        // prefix, while every key the constructor puts starts with one of the three prefixes.
        String cls = "";
        if (object instanceof PacLabel) {
            cls = "PacLabel_";
        } else if (object instanceof PacDLine) {
            cls = "PacDLine_";
        } else if (object instanceof PacGLine) {
            cls = "PacGLine_";
        }

        // A PDPInternalObject wrapping a PacGLine is treated as a G line, overriding any prefix
        // set above.
        if (object instanceof PDPInternalObject) {

            Object element = ((PDPInternalObject) object).getObject();
            if (element instanceof PacGLine) {
                cls = "PacGLine_";
            }
        }

        bd.append(cls).append(columnText);
        // Example: a PacGLine with the G-line link column label finds "LinkedEntity" and returns
        // "RPP_Header_PacGLine_LinkedEntity"; an unmapped column returns "", which
        // handleButtonSelected skips.
        if (getLsAttr().get(bd.toString()) != null) {
            String att = getLsAttr().get(bd.toString());
            StringBuilder bdAtt = new StringBuilder(RPPHEADER);

            bdAtt.append(cls).append(att);
            return bdAtt.toString();
        }

        return "";
    }

}
