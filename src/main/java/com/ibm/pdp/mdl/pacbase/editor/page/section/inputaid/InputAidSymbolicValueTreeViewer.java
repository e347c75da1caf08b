/*
 * Tree viewer that lists the symbolic value lines of an input aid in three columns: a blank
 * selection column, a parameter column and a value column. The enclosing section supplies the
 * local entity and the EMF feature, and the value of that feature on that entity is what the
 * viewer shows. Content and label providers are built anew on each request. A nested cell modifier
 * is created the first time cell editors are asked for; it routes each accepted edit to the
 * section's setCommand. The section passed in has to be an InputAidSymbolicValueEditSection,
 * because getLocalObject and getFeature cast to that type.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidSymbolicValueLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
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
 * The tree viewer to display input aid symbolic value lines.
 * 
 */
public class InputAidSymbolicValueTreeViewer extends PDPAbstractTreeViewer {
  /**
   * Constant which describes the copyright
   */
  public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
      + "5725-H03\n" //$NON-NLS-1$
      + "(C) Copyright IBM Corp. 2013, 2019.   All rights reserved.\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Column property names serve both as header labels and as the keys that getCellEditors and the
   * cell modifier compare against.
   */
  public static final String _prm = PacbaseEditorLabel._INPUTAID_SBLINE_COLUMN_PRM;
  public static final String _value = PacbaseEditorLabel._INPUTAID_SBLINE_COLUMN_VALUE;

  /**
   * Order matters: index i here matches index i in _columnsLimits and _columnsToolTipNames. The
   * blank first entry is the selection column, which the cell modifier never lets anyone edit.
   */
  public static final String[] _columnsNames = {
      " ", _prm, _value }; //$NON-NLS-1$

  /**
   * Width limits per column, in characters: 1 for selection, 3 for parameter and 29 for value.
   * getCellEditors applies the same 3 and 29 as text limits.
   */
  public static final int[] _columnsLimits = { 1, 3, 29 };

  public static final String _prmToolTip = PacbaseEditorLabel._INPUTAID_SBLINE_COLUMN_TOOL_TIP_PRM;

  public static final String _valueToolTip = PacbaseEditorLabel._INPUTAID_SBLINE_COLUMN_TOOL_TIP_VALUE;

  /**
   * Tooltips in the same column order as _columnsNames.
   */
  public static final String[] _columnsToolTipNames = {
      _SELECTION_COLUMN_TOOLTIP, _prmToolTip, _valueToolTip };

  /**
   * Construct a new tree viewer
   * 
   * @param parent
   *          the parent composite.
   * @param style
   *          the style.
   * @param section
   *          the section.
   */
  public InputAidSymbolicValueTreeViewer(Composite parent, int style, AbstractEditableTableSection section,
      int initialHeight) {
    super(parent, style, section, initialHeight, true);
  }

  /**
   * {@inheritDoc}
   * 
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getColumnViewer()
   */
  @Override
  public ColumnViewer getColumnViewer() {
    // The viewer is itself the column viewer, so the cell modifier is created with this instance.
    return this;
  }

  /**
   * Returns the feature used for paste operations.
   */
  protected EStructuralFeature getPasteFeature() {
    // Paste targets the same feature whose value fills the tree.
    return getFeature();
  }

  /**
   * {@inheritDoc} This method sets the cellEditors array. <br>
   * <br>
   * Each value set in the CellEditor must be a String. Indeed the CellEditor are TextCellEditor or
   * ComboCellEditor.
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getCellEditors(java.lang.String[])
   */
  @Override
  public CellEditor[] getCellEditors(String[] columnProperties) {
    // The modifier is created only on the first call, and later calls reuse it. It needs _section
    // so that edits can become commands.
    if (getCellModifier() == null)
      setCellModifier(new InputAidSBLineCellModifier(this, _section));

    int editorsize = columnProperties.length;

    CellEditor[] cellEditors = new CellEditor[editorsize];
    // One editor is built per column property, so cellEditors[i] always belongs to
    // columnProperties[i].
    for (int i = 0; i < editorsize; i++) {
      PDPGenericCellEditor editor = null;

      // Parameter and value editors get a text limit. Any other property, such as the blank
      // selection column, gets an unlimited text editor, which canModifyValue keeps from ever
      // being used.
      if (columnProperties[i].equals(_prm) || columnProperties[i].equals(_value)) {
        editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
        // Affectation du TextLimit si necessaire
        Text text = (Text) editor.getPDPControl().getSwtControl();
        // A parameter typed into this editor stops at 3 characters and a value at 29, which
        // matches _columnsLimits.
        if (columnProperties[i].equals(_prm)) {
          text.setTextLimit(3);
        } else if (columnProperties[i].equals(_value)) {
          text.setTextLimit(29);
        }
      } else {
        editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
      }

      cellEditors[i] = editor;
    }

    return cellEditors;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getPDPLabelProvider()
   */
  @Override
  protected ITableLabelProvider getPDPLabelProvider() {
    // A new provider is built on each call, and its length map is stored in _hmLgthTV as a side
    // effect.
    InputAidSymbolicValueLabelProvider provider = new InputAidSymbolicValueLabelProvider(_section.getEditorData(),
        this);
    _hmLgthTV = provider.getHmLgth();
    return provider;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getPDPContentProvider()
   */
  @Override
  protected ITreeContentProvider getPDPContentProvider() {
    return new InputAidSymbolicValueContentProvider();
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getLocalObject()
   */
  @Override
  protected RadicalEntity getLocalObject() {
    // This throws ClassCastException if the section is of any other type.
    return ((InputAidSymbolicValueEditSection) _section).getLocalObject();
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getColumnsNames()
   */
  @Override
  public String[] getColumnsNames() {
    return _columnsNames;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getFirstColumnName()
   */
  @Override
  public String getFirstColumnName() {
    // Must equal the first entry of _columnsNames, the blank selection column.
    return " "; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getColumnsLimits()
   */
  @Override
  public int[] getColumnsLimits() {
    return _columnsLimits;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getColumnsToolTipNames()
   */
  @Override
  public String[] getColumnsToolTipNames() {
    return _columnsToolTipNames;
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getFeature()
   */
  @Override
  protected EStructuralFeature getFeature() {
    // getInstances and getPasteFeature both rely on this feature.
    return ((InputAidSymbolicValueEditSection) _section).getFeature();
  }

  /**
   * Input Aid Symbolic Value Line CellModifier
   */
  private static class InputAidSBLineCellModifier extends PDPAbstractCellModifier {
    /**
     * This section tells whether the editor is editable and receives the commands for changed
     * values.
     */
    AbstractEditableTableSection ptfFlatPageSection = null;

    public InputAidSBLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
      super(viewer);

      this.ptfFlatPageSection = ptfFlatPageSection;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
     *      java.lang.String)
     */
    public boolean canModifyValue(Object element, String property) {

      // A read-only editor blocks edits in every column, whatever the element.
      if (!ptfFlatPageSection.getEditorData().isEditable()) {
        return false;
      }

      if (property.equals(" ")) //$NON-NLS-1$
        return false;

      // Only symbolic value lines can be edited; any other tree element stays read-only.
      if (element instanceof PacInputAidSymbolicValueLine)
        return true;

      return false;
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
     *      java.lang.String)
     */
    public Object getElementValue(Object element, String property) {

      // Parameter and value come straight from the line, and the selection column yields a blank.
      // Any other element or property falls through to the placeholder string below.
      if (element instanceof PacInputAidSymbolicValueLine) {
        if (property.equals(" ")) { //$NON-NLS-1$
          return " "; //$NON-NLS-1$
        } else if (_prm.equals(property)) {
          return ((PacInputAidSymbolicValueLine) element).getParameter();
        } else if (_value.equals(property)) {
          return ((PacInputAidSymbolicValueLine) element).getValue();
        }
      }

      return "TODO";//$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     * 
     * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String,
     *      java.lang.Object)
     */
    public void setElementValue(Object element, String property, Object value) {

      // The cast comes before the type check, so an element that is not an EObject throws here.
      EObject eObject = (EObject) element;
      EStructuralFeature feature = null;
      Object eValue = value;

      // Maps the column property to the matching EMF attribute. The selection column or an unknown
      // property leaves feature null.
      if (element instanceof PacInputAidSymbolicValueLine) {

        if (_prm.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacInputAidSymbolicValueLine_Parameter();
          eValue = value;
        } else if (_value.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacInputAidSymbolicValueLine_Value();
          eValue = value;
        }
      }

      // When no feature matched, nothing is changed. Otherwise the section builds the command that
      // sets the new value.
      if (feature != null)
        ptfFlatPageSection.setCommand(eObject, feature, eValue);
    }
  }

  @Override
  protected Object getInstances() {
    // The shown instances are the value of the section's feature on the local entity, for example
    // its list of symbolic value lines.
    return getLocalObject().eGet(getFeature());
  }

  @Override
  public void inputChanged(Object input, Object oldInput) {
    // Delegates to the PDP-specific input handling of the superclass.
    super.inputChangedPDP(input, oldInput);
  }

  @Override
  public void refresh() {
    // Refresh goes through the superclass's PDP refresh.
    super.refreshPDP();
  }
}
