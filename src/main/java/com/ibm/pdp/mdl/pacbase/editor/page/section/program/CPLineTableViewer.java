/*
 * Shows a program's CP lines in a one-column, read-only table headed by the macro-call label. Rows
 * come from a ProgramCPLineContentProvider, and their text comes from a ProgramCPLineLabelProvider
 * built on the section's editor data. getCellEditors installs, on its first call, a cell modifier
 * that refuses every edit, and builds a single non-editable text editor. No backing entity or
 * feature is set: getLocalObject and getFeature both return null.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTableViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Composite;

public class CPLineTableViewer extends PDPAbstractTableViewer {

  public CPLineTableViewer(Composite parent, int style,
      AbstractEditableTableSection section, int heigth) {
    super(parent, style, section, heigth);
  }

  /**
   * Thirty-five spaces appended to the macro-call label in _columnsNames, so that header name
   * differs from the bare label getFirstColumnName returns.
   */
  public static String whites35 = "                                   ";

  public static String[] _columnsNames = {PacbaseEditorLabel._PROGRAM_CPLINE_MACRO_CALL
      + whites35};

  /**
   * One limit per entry of _columnsNames, in the same order; the single column is limited to 80.
   */
  public static int[] _columnsLimits = {80};

  public static String[] _columnsToolTipNames = {PacbaseEditorLabel._PROGRAM_CPLINE_COLUMN_TOOL_TIP_MACRO_CALL};

  /**
   * Read-only cell modifier: no cell can be changed.
   */
  private static class CPLineCellModifier extends PDPAbstractCellModifier {

    public CPLineCellModifier(ColumnViewer viewer,
        AbstractEditableTableSection ptfFlatPageSection) {
      super(viewer);
    }

    /**
     * Always false, so no cell opens for editing whatever the element or property.
     */
    public boolean canModifyValue(Object obj, String property) {
      return false;
    }

    /**
     * The cast is unchecked, so every row element must be a PacCPLine; any property yields its
     * toString text.
     */
    public Object getElementValue(Object element, String property) {
      return ((PacCPLine) element).toString();
    }

    /**
     * Does nothing: with canModifyValue always false there is no edit to apply.
     */
    public void setElementValue(Object element, String property, Object value) {
    }

    
  }

  public ColumnViewer getColumnViewer() {
    return this;
  }

  public CellEditor[] getCellEditors(String[] columnProperties) {
    // The modifier is created only when none is set yet, so repeated calls keep the first one; the
    // section argument is not stored by this modifier.
    if (getCellModifier () == null)
      setCellModifier (new CPLineCellModifier(this, _section));
    int editorsize = columnProperties.length;
    CellEditor[] cellEditors = new CellEditor[editorsize];
    PDPTextCellEditor editor = null;
    // Only index 0 gets an editor; further entries of columnProperties stay null, and an empty
    // array throws ArrayIndexOutOfBoundsException here.
    editor = new PDPTextCellEditor(getTable(), columnProperties[0]);
    editor.setEditable(false, true);
    cellEditors[0] = editor;
    return cellEditors;
  }

  protected ITableLabelProvider getPDPLabelProvider() {
    return new ProgramCPLineLabelProvider(_section.getEditorData());
  }

  protected IStructuredContentProvider getPDPContentProvider() {
    return new ProgramCPLineContentProvider();
  }

  /**
   * Returns null, like getFeature; this viewer has no entity or feature of its own.
   */
  protected Entity getLocalObject() {
    return null;
  }

  public String[] getColumnsNames() {
    return _columnsNames;
  }

  public String getFirstColumnName() {
    return (PacbaseEditorLabel._PROGRAM_CPLINE_MACRO_CALL);
  }

  public int[] getColumnsLimits() {
    return _columnsLimits;
  }

  public String[] getColumnsToolTipNames() {
    return _columnsToolTipNames;
  }

  protected EStructuralFeature getFeature() {
    return null;
  }

  protected Object getInstances() {
    return getLocalObject().eGet(getFeature());
  }
}
