/*
 * Edits a report's L lines in a three-column table of label id, jump type and label text. The
 * entity and feature come from the LLineTableSection, and getInstances reads that feature's value
 * from the entity as the input for an ArrayContentProvider. When the viewer is initialised, the
 * label column's header is replaced by a ruler string cut to the report's line length.
 * getCellEditors gives each column its own editor: an integer field limited to 2, a combo of jump
 * type values, or a text field limited to 264. The cell modifier reads PacLabel fields and writes
 * edits through the section's setCommand, and only while the editor data is editable.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportLLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTableViewer;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class LLineTableViewer extends PDPAbstractTableViewer {

    public LLineTableViewer(Composite parent, int style,
			    LLineTableSection section, int height) {
	super(parent, style, section, height);
    }

    public static String _labelId = PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID;
    /**
     * The pound sign is turned into a space, and this converted string is the property name the
     * modifier and getCellEditors compare against.
     */
    public static String _label = PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL.replace('£', ' ');
    public static String _jumpType = PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP;
    public static String _all = PacbaseEditorLabel._REPORT_LLINE_COLUMN_ALL;

    /**
     * Column order is id, jump type, label; the limits and tool-tip arrays follow the same order.
     */
    public static String[] _columnsNames =
	{_labelId, _jumpType, _label};

    /**
     * 2 and 264 match the text limits getCellEditors sets on the id and label editors.
     */
    public static int[] _columnsLimits =
	{2, 2, 264};

    public static String _labelIdToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_LABEL_ID;
    public static String _labelToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_LABEL;
    public static String _jumpTypeToolTip = PacbaseEditorLabel._REPORT_LLINE_COLUMN_TOOL_TIP_JUMP;
    public static String[] _columnsToolTipNames =
	{_labelIdToolTip, _jumpTypeToolTip, _labelToolTip};

    /**
     * Inits the viewer and sizes the label column to the report's line length.
     */
    protected void initViewer() {
	super.initViewer();
	// The cast assumes the section's local object is a PacReport; its line length caps the ruler
	// shown in the label header.
	resizeLabelColumn(((PacReport)getLocalObject()).getLineLength());
    }
    
    
    /**
     * Finds the label column by comparing its tool tip with the resolved label tool-tip string; if
     * no column matches, no header changes, but the table is still laid out.
     */
    public void resizeLabelColumn(int labLen) {
	for (int i = 0; i < getTable().getColumns().length;i++) {
	    TableColumn column = getTable().getColumns()[i];
	    if (column.getToolTipText().equals(PacbaseLabel.getString(_labelToolTip))) {
		String txtRuler = PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_LLINE_COLUMN_RULER);
		// Example: with a line length of 132 and a longer ruler, the header shows the ruler's
		// first 132 characters; a shorter ruler is kept whole.
		txtRuler = txtRuler.length() > labLen ?  txtRuler.substring(0,labLen) : txtRuler;
		column.setText(txtRuler);
		// pack sizes the column to its preferred width, so it fits the new ruler header.
		column.pack();
		break;
	    }
	}
	getTable().layout();
    }

    /**
     * Cell modifier that applies edits through the section's commands.
     */
    private static class LLineCellModifier extends PDPAbstractCellModifier {
	PTFlatPageSection _ptFlatPageSection = null;

	public LLineCellModifier(ColumnViewer viewer,
				 PTFlatPageSection ptFlatPageSection) {
	    super(viewer);
	    _ptFlatPageSection = ptFlatPageSection;
	}

	/**
	 * An edit needs both editable editor data and a PacLabel element; the property is not checked,
	 * so all three columns can be edited.
	 */
	public boolean canModifyValue(Object element, String property) {
	    if (!_ptFlatPageSection.getEditorData().isEditable())
		return false;
	    if (element instanceof PacLabel)
		return true;
	    return false;
	}

	/**
	 * Each known property maps to one PacLabel getter; other elements or properties fall through
	 * to the fixed string below.
	 */
	public Object getElementValue(Object element, String property) {
	    if (element instanceof PacLabel) {
		if (_labelId.equals(property))
		    return ((PacLabel) element).getLabelID();
		else if (_label.equals(property))
		    return ((PacLabel) element).getLabel();
		else if (_jumpType.equals(property))
		    return ((PacLabel) element).getJumpType();
	    }
	    
	    return "TODO";
	}

	public void setElementValue(Object element, String property, Object value) {
	    // The cast comes before the PacLabel check, so a non-EObject element throws
	    // ClassCastException.
	    EObject eObject = (EObject) element;
	    EStructuralFeature feature = null;
	    Object eValue = value;
	    if (element instanceof PacLabel) {
		if (_labelId.equals(property)) {
		    feature =
			PacbasePackage.eINSTANCE.getPacLabel_LabelID();
		    // The id is parsed from the value's toString text, so "07" becomes 7, and non-numeric
		    // text throws NumberFormatException.
		    eValue = Integer.valueOf(value.toString());
		}
		else if (_label.equals(property)) {
		    feature =
			PacbasePackage.eINSTANCE.getPacLabel_Label();
		    eValue = (value);
		}
		else if (_jumpType.equals(property)) {
		    feature =
			PacbasePackage.eINSTANCE.getPacLabel_JumpType();
		    eValue = (value);
		}
	    }
	    // A feature is set only for a known property on a PacLabel; otherwise the edit is dropped.
	    // The change goes through the section's setCommand, not a direct eSet.
	    if (feature != null) {
		_ptFlatPageSection.setCommand(eObject, feature,
					      eValue, false);
	    }
	}
    }

    public CellEditor[] getCellEditors(String[] columnProperties) {
	// The modifier is created only once and is bound to this viewer's section.
	if (getCellModifier() == null)
	    setCellModifier(new LLineCellModifier(this, _section));
	int editorsize = columnProperties.length;
	CellEditor[] cellEditors = new CellEditor[editorsize];
	// Editors are chosen by property name, so the array follows the order of columnProperties; an
	// unknown name gets a plain text editor.
	for (int i = 0; i < editorsize; i++) {
	    PDPGenericCellEditor editor = null;
	    if (columnProperties[i].equals(_labelId)) {
		editor = new PDPIntegerCellEditor(getTable(), columnProperties[i]);
		Text text = (Text)(((PDPIntegerCellEditor)editor).getPDPControl().getSwtControl());
		text.setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		if (columnProperties[i].equals(_labelId))
		    text.setTextLimit(2);
	    }
	    else if (columnProperties[i].equals(_label)) {
		editor = new PDPTextCellEditor(getTable(), columnProperties[i]);
		Text text = (Text)(((PDPTextCellEditor)editor).getPDPControl().getSwtControl());
		text.setFont(getTable().getFont());
		if (columnProperties[i].equals(_label))
		    text.setTextLimit(264);
	    }
	    else if (columnProperties[i].equals(_jumpType)) {
		editor = new PDPExtendedComboBoxCellEditor(getTable(),
							   columnProperties[i]);
		
		PDPExtendedComboBoxCellEditor cbeditor = 	(PDPExtendedComboBoxCellEditor)editor;
		// The combo offers PacLabelJumpTypeValues.VALUES, shown through an enumerator label
		// provider.
		cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
		if (columnProperties[i].equals(_jumpType))
		    cbeditor.setItems(PacLabelJumpTypeValues.VALUES);
	    }
	    else
		editor = new PDPTextCellEditor(getTable(), columnProperties[i]);
	    // Applied to every editor's control after its column-specific setup.
	    editor.getControl().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
	    cellEditors[i] = (CellEditor) editor;
	}
	return cellEditors;
    }

    protected ITableLabelProvider getPDPLabelProvider() {
	return new ReportLLineLabelProvider(_section.getEditorData());
    }

    protected IStructuredContentProvider getPDPContentProvider() {
	// ArrayContentProvider takes an array or a Collection as input.
	return new ArrayContentProvider();
    }

    public String[] getColumnsNames() {
	return _columnsNames;
    }

    public String getFirstColumnName() {
	return _labelId;
    }

    public String[] getColumnsToolTipNames() {
	return _columnsToolTipNames;
    }

    public int[] getColumnsLimits() {
	return _columnsLimits;
    }

    protected EStructuralFeature getFeature() {
	// Delegates to LLineTableSection, so the section passed to the constructor must be of that
	// type.
	return ((LLineTableSection)_section).getFeature();
    }

    public ColumnViewer getColumnViewer() {
	return this;
    }

    protected RadicalEntity getLocalObject() {
	// The same section cast; getInstances reads the feature's value from this entity.
	return ((LLineTableSection)_section).getLocalObject();
    }

    protected Object getInstances() {
	return getLocalObject().eGet(getFeature());
    }
}
