/*
 * Shows and edits the D lines of a data element as rows of an editable tree table with selection,
 * marker, type, more, allowed-values and description columns. The column titles double as
 * cell-editor property keys: getCellEditors builds one editor per property and installs
 * DLineCellModifier once, which converts model values to combo items for display and turns edits
 * into commands through the section's setCommand. The More combo's items are swapped to match the
 * line type before a value is shown or a description is set. Lines of type G edit their
 * description through GraphicsPicker, whose button opens GraphicsDialog, a read-only combo that
 * returns the chosen entry or an empty string. Rows come from getInstances, which reads the
 * section's feature from the extension of the local object.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataElementDLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataElementDLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacDLineTypeAndMoreValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DLineTreeViewer extends PDPAbstractTreeViewer {

  public static final String          copyright           =
                                                              "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  protected PDPGenericCellEditor      descriptionEditor   = null;
  final int                           _NUMBER_COLUMNS     = 5;

  public static final String          _MARKER_COLUMN      = PacbaseEditorLabel._MARKER_COLUMN;
  /**
   * Titles come from the label bundle with every '£' replaced by a space. The resulting strings
   * are also the column property keys that the cell editors and DLineCellModifier compare with
   * equals, so changing a title changes which branch a column takes.
   */
  public static final String          _DLINE_TYPE_COLUMN  = PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TYPE_COLUMN).replace('£', ' ');
  public static final String          _MORE_COLUMN        = PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_COLUMN).replace('£', ' ');
  public static final String          _ALLOWED_VALUES_COLUMN      = PacbaseEditorLabel.getString(PacbaseEditorLabel._ALLOWED_VALUES_COLUMN).replace('£', ' ');
  public static final String          _DLINE_DESCRIPTION_COLUMN   = PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN).replace('£', ' ');

  /**
   * The blank first entry is the selection column; its property " " is never editable and always
   * displays as a single space.
   */
  public static final String[]        _columnsNames       =
                                                              {" ", _MARKER_COLUMN, _DLINE_TYPE_COLUMN, _MORE_COLUMN, _ALLOWED_VALUES_COLUMN, _DLINE_DESCRIPTION_COLUMN};  //$NON-NLS-1$
  public static final int[]           _columnsLimits      = {1, 2, 2, 8, 5, 1, 4, 1, 1, 1, 2, 2, 1, 4, 1, 10, 1, 1, 1, 1, 2, 10, 6, 6};

  public static final String          _MARKER_COLUMN_TOOL_TIP     = PacbaseEditorLabel._MARKER_COLUMN_TOOL_TIP; 
  public static final String          _DLINE_TYPE_COLUMN_TOOL_TIP =  PacbaseEditorLabel._DLINE_TYPE_COLUMN_TOOL_TIP;
  public static final String          _MORE_COLUMN_TOOL_TIP       =  PacbaseEditorLabel._MORE_COLUMN_TOOL_TIP; 
  public static final String          _ALLOWED_VALUES_COLUMN_TOOL_TIP   =  PacbaseEditorLabel._ALLOWED_VALUES_COLUMN_TOOL_TIP; 
  public static final String          _DLINE_DESCRIPTION_COLUMN_TOOL_TIP =  PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN_TOOL_TIP; 
  /**
   * Tooltips run parallel to _columnsNames, index by index, starting with the selection-column
   * tooltip inherited from the superclass.
   */
  public static final String[]        _columnsToolTipNames = {_SELECTION_COLUMN_TOOLTIP, _MARKER_COLUMN_TOOL_TIP,
    _DLINE_TYPE_COLUMN_TOOL_TIP, _MORE_COLUMN_TOOL_TIP, _ALLOWED_VALUES_COLUMN_TOOL_TIP, _DLINE_DESCRIPTION_COLUMN_TOOL_TIP};

  ComboBoxCellEditor          comboMore        = null;

  ComboBoxCellEditor          comboType        = null;

  /**
   * @param parent
   *          the SWT parent container
   * @param style
   *          the style
   * @param section
   *          the parent Section
   * @param height
   *          the height of the table
   */
  public DLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
    super(parent, style, section, height, true);
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getColumnViewer()
   */
  @Override
  public ColumnViewer getColumnViewer() {
    // The viewer is its own ColumnViewer; the description change tracker relies on this to cancel
    // editing on this same tree.
    return this;
  }

  /**
   * 
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getCellEditors()
   */
  @Override
  public CellEditor[] getCellEditors() {
    // Only delegates to the superclass; the per-property editors come from
    // getCellEditors(String[]).
    CellEditor[] cellEditors = super.getCellEditors();

    return cellEditors;
  }

  /**
   * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer#getCellEditors(String[])
   */
  @Override
  public CellEditor[] getCellEditors(String[] columnProperties) {
    // The modifier is created on the first call only and keeps the section, so later calls reuse
    // it and its link to the editor data.
    if (getCellModifier() == null) {
      setCellModifier(new DLineCellModifier(this, _section));
    }

    // Editors are built in the same order as the property array, so editor i serves column
    // property i.
    int editorsize = columnProperties.length;
    CellEditor[] cellEditors = new CellEditor[editorsize];
    for (int i = 0; i < editorsize; i++) {
      PDPGenericCellEditor editor = null;
      // The description column uses a switch editor that picks its control per row element when
      // editing starts.
      if (columnProperties[i].equals(_DLINE_DESCRIPTION_COLUMN)) {
        editor =
            new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                if (element instanceof PacDLine) {
                  PacDLine dLine = (PacDLine) element;
                  // graphics lines are edited through a dedicated picker
                  if (dLine.getLineType().equalsIgnoreCase("G")) { //$NON-NLS-1$
                    // The cast assumes the owning section is a DLineEditSection, which the picker
                    // needs to read the current selection.
                    GraphicsPicker control = new GraphicsPicker(parent, getStyle(), (DLineEditSection) DLineTreeViewer.this._section);
                    control.setEditable(true, false);
                    return control;
                  }
                  PDPText text = new PDPText(parent, getStyle());
                  text.getText().setFont(DLineTreeViewer.this.getTree().getFont());
                  // Free-text descriptions are limited to 54 characters at input; C, L and R lines
                  // are cut further to 18 in setElementValue.
                  text.getText().setTextLimit(54);
                  // Each change notification from the text is forwarded to the cell editor handler
                  // first, and only then is editing cancelled on the viewer.
                  PDPAdapter changeTracker = new PDPAdapter(true) {
                    public void notifyChanged(PDPNotification notification) {
                      DLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
                      DLineTreeViewer.this.getColumnViewer().cancelEditing();
                    }
                  };
                  text.getAdapters().add(changeTracker);
                  return text;
                }
                // Elements that are not PacDLine get a plain text control with no limit and no
                // change tracker.
                return new PDPText(parent, getStyle());
              }
            };
      }
      else if (columnProperties[i].equals(_ALLOWED_VALUES_COLUMN)) {
    	  DLineEditSection section1=(DLineEditSection) _section;
    	  editor= new PDPTextCellEditor(getTree(),columnProperties[i]);
    	 // Font and the 10-character limit are applied directly to the underlying SWT Text of the
    	 // editor's control.
    	 Text text=(Text)((PDPTextCellEditor)editor).getPDPControl().getSwtControl();
    	 if(columnProperties[i].equals(_ALLOWED_VALUES_COLUMN)){
          	text.setFont(getTree().getFont());
          	text.setTextLimit(10);
          }
      }
      else if (columnProperties[i].equals(_DLINE_TYPE_COLUMN) || columnProperties[i].equals(_MORE_COLUMN)) {
        // The type combo gets a fixed item list, while More starts with the items for other line
        // types; resetMoreComboItems replaces them per row.
        editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
        if (columnProperties[i].equals(_DLINE_TYPE_COLUMN)) {
          ((PDPComboBoxCellEditor) editor).setItems(PacDLineTypeAndMoreValues.getInstance().getDLineTypeValuesItems(),
              PacDLineTypeAndMoreValues.getInstance().getDLineTypeValuesTooltips());
        }
        if (columnProperties[i].equals(_MORE_COLUMN)) {
          ((PDPComboBoxCellEditor) editor).setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems(),
              PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherTooltips());
        }
      }
      else {
        // Every remaining column, including the marker, gets a plain text editor; canModifyValue
        // keeps the marker read-only.
        editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
      }
      cellEditors[i] = editor;
    }
    return cellEditors;
  }

  /**
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier
   * 
   */

  private static class DLineCellModifier extends PDPAbstractCellModifier {
    /**
     * Section whose editor data decides editability and through which every model change is issued
     * as a command.
     */
    AbstractEditableTableSection ptfFlatPageSection = null;

    public DLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
      super(viewer);
      this.ptfFlatPageSection = ptfFlatPageSection;

    }

    /**
     * Checks run in order: a read-only editor blocks everything, then the selection column, then
     * anything that is not a PacDLine or is the marker column.
     */
    public boolean canModifyValue(Object element, String property) {
      if (!ptfFlatPageSection.getEditorData().isEditable()) {
        return false;
      }
      if (property.equals(" ")) { //$NON-NLS-1$
        return false;
      }
      if (element instanceof PacDLine && !_MARKER_COLUMN.equals(property)) {
        return true;
      }
      return false;
    }

    public Object getElementValue(Object element, String property) {
      if (element instanceof PacDLine) {
        if (property.equals(" ")) { //$NON-NLS-1$
          return " "; //$NON-NLS-1$
        }
        if (_DLINE_TYPE_COLUMN.equals(property)) {
          return PacDLineTypeAndMoreValues.getInstance().getItemForValue(PacDLineTypeAndMoreValues.TYPE,
              ((PacDLine) element).getLineType(), (PacDLine) element);
        }
        // The More items are reset for this line's type before its value is converted, so the
        // combo offers the choices that fit the row being edited.
        if (_MORE_COLUMN.equals(property)) {
          resetMoreComboItems(((PacDLine) element).getLineType());
          return PacDLineTypeAndMoreValues.getInstance().getItemForValue(2,
              ((PacDLine) element).getMore(), (PacDLine) element);
        }
        if (_ALLOWED_VALUES_COLUMN.equals(property)) {
          return ((PacDLine) element).getAllowedValues();
        }
        if (_DLINE_DESCRIPTION_COLUMN.equals(property)) {
          return ((PacDLine) element).getDescription();
        }
      }
      return "TODO"; //$NON-NLS-1$
    }

    /**
     * Maps the edited property to one PacDLine feature and issues a command; a type change to Y
     * can issue two commands.
     */
    public void setElementValue(Object element, String property, Object value) {
      EObject eObject = (EObject) element;
      EStructuralFeature feature = null;
      Object eValue = value;

      if (element instanceof PacDLine) {
        PacDLine dline = (PacDLine) element;
        PDPGenericCellEditor cellEditor = (PDPGenericCellEditor) getCellEditor(property);

        // -------- Dline type ----------------
        if (_DLINE_TYPE_COLUMN.equals(property)) {
          // The selected combo item is converted back to the stored type value for this line.
          String type =
              PacDLineTypeAndMoreValues.getInstance().getValueForItem(PacDLineTypeAndMoreValues.TYPE, (String) value, dline);
          // When a line becomes type Y with an empty description, "INT" is set as its description
          // by a separate command issued before the type command.
          if (type.equalsIgnoreCase("Y") && dline.getDescription().length() == 0) {
            feature = PacbasePackage.eINSTANCE.getPacDLine_Description();
            ptfFlatPageSection.setCommand(dline,feature,"INT");
          }
          feature = PacbasePackage.eINSTANCE.getPacDLine_LineType();
          eValue = type;
        }
        // --------- Dline Description ------------
        else if (_DLINE_DESCRIPTION_COLUMN.equals(property)) {
          resetMoreComboItems(dline.getLineType());
          feature = PacbasePackage.eINSTANCE.getPacDLine_Description();
          // For C, L and R lines the description is cut to 18 characters, e.g. a 25-character
          // entry keeps its first 18. Other types store the entered value unchanged, since eValue
          // already holds it.
          if (dline.getLineType().equalsIgnoreCase("C") || dline.getLineType().equalsIgnoreCase("L") || dline.getLineType().equalsIgnoreCase("R")) { //$NON-NLS-1$
            if (((String) value).length() > 18) {
              value = ((String) value).substring(0, 18); //$NON-NLS-1$
            }
            eValue = value;
          }
        }
        // ------------ Allowed values ---------------
        else if (_ALLOWED_VALUES_COLUMN.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacDLine_AllowedValues();
          eValue = value;
        }
        // --------------- More -------------------
        else if (_MORE_COLUMN.equals(property)) {
          // The category key 2 is the same one getElementValue uses, so item and value conversions
          // stay symmetric.
          String more =
              PacDLineTypeAndMoreValues.getInstance().getValueForItem(2, (String) value, dline);
          feature = PacbasePackage.eINSTANCE.getPacDLine_More();
          eValue = more;
        }

        // Properties with no matching branch, such as the marker, leave feature null and change
        // nothing.
        if (feature != null) {
          ptfFlatPageSection.setCommand(eObject, feature, eValue);
        }
      }
    }

    private void resetMoreComboItems(String value) {
      PDPComboBoxCellEditor editor = (PDPComboBoxCellEditor) getCellEditor(_MORE_COLUMN);
      if (value.equals("I")) { //$NON-NLS-1$
        editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForITypeItems(),
            PacDLineTypeAndMoreValues.getInstance().getDLineMoreForITypeTooltips());
      }
      else if (value.equals("O")) { //$NON-NLS-1$
        editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOTypeItems(),
            PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOTypeTooltips());
      }
      else {
        editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems(),
            PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherTooltips());
      }
    }

  }

  @Override
  protected ITableLabelProvider getPDPLabelProvider() {
    // The label provider receives the section's editor data together with this viewer.
    return new DataElementDLineLabelProvider(_section.getEditorData(), this);
  }

  @Override
  protected ITreeContentProvider getPDPContentProvider() {
    return new DataElementDLineContentProvider();
  }

  @Override
  protected RadicalEntity getLocalObject() {
    // Assumes the section is a DLineEditSection and returns its local object.
    return ((DLineEditSection) _section).getLocalObject();
  }

  @Override
  public String[] getColumnsNames() {
    return _columnsNames;
  }

  @Override
  public String getFirstColumnName() {
    // Matches the blank first entry of _columnsNames and the selection property checked by the
    // modifier.
    return " ";
  }

  @Override
  public int[] getColumnsLimits() {
    // A new five-entry array is built on each call rather than returning the static
    // _columnsLimits.
    return new int[]{5,12,12,12,70};
  }

  @Override
  public String[] getColumnsToolTipNames() {
    return _columnsToolTipNames;
  }

  @Override
  protected EStructuralFeature getFeature() {
    return ((DLineEditSection) _section).getFeature();
  }
  
  private String[] getTypeValues() {
    return PacDLineTypeAndMoreValues.getInstance().getDLineTypeValues();
  }

  /**
   * Type choices are the raw type values; More choices depend on the line type, compared ignoring
   * case, with other items as the fallback. Any other property gets an empty array.
   */
  public String[] getChoices(String property, PacDLine dline) {
    if (_DLINE_TYPE_COLUMN.equals(property)) {
      return getTypeValues();
    }
    else if (_MORE_COLUMN.equals(property)) {
      if (dline.getLineType().equalsIgnoreCase("O")) { //$NON-NLS-1$
        return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOTypeItems();
      }
      else if (dline.getLineType().equalsIgnoreCase("I")) { //$NON-NLS-1$
        return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForITypeItems();
      }
      return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems();
    }
    else {
      return new String[0];
    }

  }
  
  /**
   * Picker used for G lines: its text shows a description taken from the section selection, and
   * its button opens GraphicsDialog.
   */
  static class GraphicsPicker extends PDPAbstractPicker {
    DLineEditSection section;

    public GraphicsPicker(Composite parent, int style, DLineEditSection section) {
      super(parent, style);
      this.section = section;
    }

    protected PDPAbstractControl createPDPControl(Composite cell, int style) {
      setPDPControl(new PDPText(cell, SWT.LEFT | style) {
        // displays the description of the single selected line
        public Object format(Object valueToFormat) {
          // The passed value is ignored; the text is rebuilt from the section selection and stays
          // empty unless exactly one PacDLine is selected.
          IStructuredSelection selection = (IStructuredSelection) section.getSelection();
          StringBuilder valueToDisplay = new StringBuilder();
          if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            if (selectedObject instanceof PacDLine) {
              PacDLine dLine = (PacDLine) selectedObject;
              valueToDisplay.append(dLine.getDescription());
            }
          }
          return valueToDisplay;
        }

      });
      return getPDPControl();
    }

    protected Object openDialogBox(Control editor) {
      // The picker's value is passed as element, but the dialog reads the section selection to
      // find its line.
      GraphicsDialog dialog = new GraphicsDialog(editor, value, section);
      return dialog.open();
    }
  }

  static class GraphicsDialog extends PDPAbstractDialog {
    DLineEditSection section = null;
    /**
     * Result returned by open; it stays empty unless the OK button is pressed with a valid combo
     * selection.
     */
    String _eValue = new String();

    public GraphicsDialog(Control c, Object element, DLineEditSection section) {
      // The element argument is not kept; the dialog is opened with an empty title.
      super(c, "");
      this.section = section;
    }

    /**
     * 
     * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(final Composite parent) {
      // Controls are only created when exactly one PacDLine is selected; otherwise the dialog
      // stays blank and returns an empty string.
      IStructuredSelection selection = (IStructuredSelection) section.getSelection();
      if (selection.size() == 1) {//ensure only one dline is selected
        Object selectedObject = selection.getFirstElement();
        if (selectedObject instanceof PacDLine) {
          Label label = new Label(parent, SWT.BORDER);
          label.setText(SectionDataElementLabel.getString(SectionDataElementLabel.DlineTableViewer_GRAPHICS));

          final Combo _cbbGraphics = new Combo(parent, SWT.READ_ONLY);
          _cbbGraphics.setItems(PacDLineTypeAndMoreValues.getGraphicsControl());
          // The combo is preselected at the index that corresponds to the line's current
          // description.
          _cbbGraphics.select(PacDLineTypeAndMoreValues.getGraphicsForValue(((PacDLine) selectedObject).getDescription()));
          Button button = new Button(parent, SWT.PUSH);
          button.setText(SectionDataElementLabel.getString(SectionDataElementLabel.DlineTableViewer_OK));

          button.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
              // With no selection getSelectionIndex gives -1, the array access throws, the
              // exception is caught and _eValue keeps its previous value, yet the dialog still
              // closes.
              try {
                _eValue =
                    PacDLineTypeAndMoreValues.getGraphicsControl()[_cbbGraphics.getSelectionIndex()];
              }
              catch (ArrayIndexOutOfBoundsException e) {
              }
              close();
            }

            // Default selection closes the dialog without storing a choice, so _eValue keeps its
            // previous value, empty unless OK stored one.
            public void widgetDefaultSelected(SelectionEvent event) {
              close();
            }

          });
        }
      }
    }

    /**
     * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog#open()
     */
    @Override
    public String open() {
      // The result is read after super.open() returns: the entry chosen with the button, or the
      // empty string otherwise.
      super.open();
      return _eValue;
    }
  }

  @Override
  protected Object getInstances() {
    // The rows are the value of the section's feature on the extension (PacDataElement) of its local object.
    return DLineEditSection.getLocalObject((com.ibm.pdp.mdl.kernel.DataElement) getLocalObject()).eGet(getFeature());
  }

}
