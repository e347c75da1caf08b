/*
 * Shows a screen's CE lines (categories, fields, labels, field complements and screen calls) in an
 * editable tree and turns cell edits into model commands. getCellEditors builds one editor per
 * column, choosing text, integer, combo or picker controls, and some columns pick their control
 * per row only when a row is edited. CELineCellModifier decides which cells can be edited, loads
 * each value into its editor and sends every change through the owning CELineTableSection's
 * setCommand, then refreshOtherSections. The pickers and AttributeDialog turn typed names or
 * dialog choices into loaded model entities. The isFirstIndicator flag and the dialog field are
 * state shared by the modifier, IndicatorPicker and refreshDialog.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCELine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacCELineScreenCall;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenActionCodeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCECategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenFieldTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenLabelNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPositionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSourceTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenUpdateOptionValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.ScreenCELineIndicatorDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementForScreenDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Tree viewer for the screen CE lines.
 */
public class CELineTreeViewer extends PDPAbstractTreeViewer {

  /**
   * Selector values handed to AttributePicker and AttributeDialog. They serve as switch case
   * labels, so they must stay distinct compile-time constants. For example, 2 makes both classes
   * work on the colour attributes.
   */
  public static final int _INTENSITY    = 0;  // Internal constant to draw appropriate dialog box.
  public static final int _PRESENTATION = 1;
  public static final int _COLOR        = 2;
  /**
   * Word used for a blank attribute character. setElementValue turns a blank first or second
   * character into this word, so a blank looks up its enumerator by the string "_None".
   */
  public  static final String  NONE      = "None";
  
  // Column names
  public static final String _dataElementName  = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_DATA_ELEMENT_NAME).replace('\u00A3', ' ');
  /**
   * Each column name below is both the header text and the property key that getCellEditors and
   * CELineCellModifier compare with equals. Two columns must never share the same string, or one
   * would take over the other's editor and editing rules.
   */
  public static final String _fieldType        = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_TYPE;
  public static final String _fieldNature      = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_NATURE;
  public static final String _isCursor         = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_IS_CURSOR;
  public static final String _fieldHorizontalRepetition   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_HR;
  public static final String _fieldVerticalRepetition   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_VR;
  /**
   * Like the data element name above, these three headers are resolved through getString and have
   * one marker character swapped for a space. Most neighbours keep the raw label constant. The
   * editors and the modifier compare against whatever string results.
   */
  public static final String _fieldIntensityAttribute   = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INTENSITY_ATTRIBUTE).replace('\u00A3', ' ');
  public static final String _fieldPresentationAttribute   = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_PRESENTATION_ATTRIBUTE).replace('\u00A3', ' ');
  public static final String _fieldColorAttribute   = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_COLOR_ATTRIBUTE).replace('\u00A3', ' ');
  public static final String _labelIntensityAttribute   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_INTENSITY_ATTRIBUTE;
  public static final String _labelPresentationAttribute   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_PRESENTATION_ATTRIBUTE;
  public static final String _labelColorAttribute   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_COLOR_ATTRIBUTE;
  public static final String _fieldIntialValue = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INITIAL_VALUE;
  public static final String _fieldSimulationValue = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_SIMULATION_VALUE;
  public static final String _presenceCheck    = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_PRESENCE_CHECK;
  public static final String _actionCode       = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_ACTION_CODE;
  public static final String _updateOption       = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_UPDATE_OPTION;
  public static final String _updateSegmentCode       = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_UPDATE_SEGMENT_CODE;
  public static final String _sourceType    = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_SOURCE_TYPE;
  public static final String _segmentCode    = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_DISPLAY_SEGMENT_CODE;
  public static final String _generateLevel         = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_GENERATE_LEVEL;
  public static final String _screenCode       = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_SCREEN;
  public static final String _positionType     = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_POSITION_TYPE;
  public static final String _linePosition     = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LINE_POSITION;
  public static final String _columnPosition   = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_COLUMN_POSITION;
  public static final String _labelPresentation= PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_PRESENTATION;
  public static final String _labelNature = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL_NATURE;
  public static final String _label = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_LABEL;
  public static final String _columnRepetition = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_REPETITION;
  public static final String _repeatedCharacter = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_REPEATED_CHARACTER;
  public static final String _all = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_ALL;
  public static final String _indicator = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_FIELD_INDICATOR;

  /** Columns names */
  public static final String[] _columnsNames  = new String[] {
    _dataElementName,_positionType,_linePosition,_columnPosition,
    _fieldNature,_labelPresentation,_isCursor ,_fieldHorizontalRepetition ,_fieldVerticalRepetition,
    _presenceCheck,_actionCode ,_updateOption,_updateSegmentCode,_sourceType,_segmentCode ,_generateLevel,
    _fieldIntensityAttribute ,_fieldPresentationAttribute ,_fieldColorAttribute,
    _columnRepetition ,_repeatedCharacter ,_label,_fieldIntialValue, _fieldSimulationValue,_indicator
  };

  /** Column associated limits */
  public static final int[] _columnsLimits = new int[] 
  { 6, 1, 2, 3, 1, 1, 1, 2, 2, 1, 1, 1, 4, 1, 4, 1, 1, 1, 1, 3, 1, 30, 30,10, 3 };

  /** Tab tooltips */
  public static final String _dataElementNameToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_DATA_ELEMENT_NAME;
  /**
   * The tooltip constants below feed _columnsToolTipNames, which, like _columnsLimits, follows the
   * order of _columnsNames entry for entry. All three arrays hold 25 entries: index 2 is the line
   * position with its tooltip and a limit of 2, and index 21 is the label with a limit of 30. A
   * new column must be added to all three arrays at the same index.
   */
  public static final String _fieldTypeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_TYPE;
  public static final String _fieldNatureToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_NATURE;
  public static final String _isCursorToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_IS_CURSOR;
  public static final String _fieldHorizontalRepetitionToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_HR;
  public static final String _fieldVerticalRepetitionToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_VR;
  public static final String _fieldIntensityAttributeToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_INTENSITY_ATTRIBUTE;
  public static final String _fieldPresentationAttributeToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_PRESENTATION_ATTRIBUTE;
  public static final String _fieldColorAttributeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_COLOR_ATTRIBUTE;
  public static final String _fieldIntialValueToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_INITIAL_VALUE;
  public static final String _fieldSimulationValueToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_SIMULATION_VALUE;
  public static final String _presenceCheckToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_PRESENCE_CHECK;
  public static final String _actionCodeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_ACTION_CODE;
  public static final String _updateOptionToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_UPDATE_OPTION;
  public static final String _updateSegmentCodeToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_UPDATE_SEGMENT_CODE;
  public static final String _sourceTypeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_SOURCE_TYPE;
  public static final String _segmentCodeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_DISPLAY_SEGMENT_CODE;
  public static final String _generateLevelToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_GENERATE_LEVEL;
  public static final String _screenCodeToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_SCREEN;
  public static final String _positionTypeToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_POSITION_TYPE;
  public static final String _linePositionToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_LINE_POSITION;
  public static final String _columnPositionToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_COLUMN_POSITION;
  public static final String _labelPresentationToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL_PRESENTATION;
  public static final String _labelNatureToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL_NATURE;
  public static final String _labelToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL;
  public static final String _columnRepetitionToolTip =  PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_REPETITION;
  public static final String _repeatedCharacterToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_REPEATED_CHARACTER;
  public static final String _indicatorToolTip = PacbaseEditorLabel._SCREEN_CELINE_COLUMN_TOOL_TIP_INDICATOR;
  // Column tooltips
  public static final String[] _columnsToolTipNames  = new String[] {
    _dataElementNameToolTip,_positionTypeToolTip,_linePositionToolTip,_columnPositionToolTip,
    _fieldNatureToolTip,_labelPresentationToolTip,_isCursorToolTip,_fieldHorizontalRepetitionToolTip ,_fieldVerticalRepetitionToolTip,
    _presenceCheckToolTip,_actionCodeToolTip ,_updateOptionToolTip,_updateSegmentCodeToolTip,_sourceTypeToolTip,
    _segmentCodeToolTip ,_generateLevelToolTip,
    _fieldIntensityAttributeToolTip ,_fieldPresentationAttributeToolTip ,_fieldColorAttributeToolTip,
    _columnRepetitionToolTip ,_repeatedCharacterToolTip ,_labelToolTip,_fieldIntialValueToolTip,
    _fieldSimulationValueToolTip,_indicatorToolTip
  };
  /**
   * Select types for ScreenCallPicker. _SCREEN_ONLY offers and selects screens only, while
   * _DIALOG_OR_SCREEN offers dialogs followed by their screens and opens a dialog that accepts
   * both kinds. They are compared with ==, so only their distinct values matter.
   */
  private static int _DIALOG_OR_SCREEN = 1;
  private static int _SCREEN_ONLY = 2;
  /**
   * A number typed into an integer column is read as zero (or as ten for the generation level)
   * when its text is empty or starts with this single space. The check runs before
   * Integer.parseInt.
   */
  private static final String BLANK = " ";
  /**
   * Reserved names shown in the name column for fields that have no data element but a special
   * field type, and recognised when typed back. getValueFromFieldType maps each one to its field
   * type: typing pfkey is upper-cased to PFKEY and becomes the PF key literal.
   */
  private static final String _lbErmsg = "ERMSG";
  private static final String _lbLierr  = "LIERR";
  private static final String _lbPfkey  = "PFKEY";
  private static final String _lbPaswd  = "*PASWD";
  
  /**
   * Holds the indicator dialog only while IndicatorPicker.openDialogBox has it open. The field is
   * set just before open() and reset to null after open() returns, so refreshDialog forwards
   * refreshes only during that span.
   */
  ScreenCELineIndicatorDialog dialog = null;
  /**
   * Set by the cell modifier when it reads an indicator cell: true when the field's indicator
   * position is non-blank. It is also set to true whenever an indicator is written.
   * IndicatorPicker.setEditable reads it to decide whether the dialog button stays enabled on
   * COBOL type O screens.
   */
  protected boolean isFirstIndicator = false;
  
  /**
   * Constructor
   * 
   * @param parent     the container
   * @param style      SWT style constants
   * @param section    the section this table viewer is attached to
   * @param height     the default table height
   */
  public CELineTreeViewer(final Composite parent, final int style, final AbstractEditableTableSection section, final int height) {
    // The section must be a CELineTableSection, because getFeature, getLocalObject, the label
    // provider and the pickers all cast _section to that type.
    super(parent, style, section, height, false);
  }

  /**
   * {@inheritDoc}
   */
  public ColumnViewer getColumnViewer() {
    // The tree viewer is itself the column viewer the base class asks for.
    return this;
  }
  
  /**
   * Pasted CE lines go into the same feature of the local object that supplies the listed lines.
   */
  protected EStructuralFeature getPasteFeature() {
    return getFeature();
  }

  /**
   * The containment feature comes from the section. getInstances reads it off the local object to
   * produce the tree's rows.
   */
  protected EStructuralFeature getFeature() {
    return ((CELineTableSection)_section).getFeature();
  }

  
  /**
   * {@inheritDoc}
   */
  public String[] getColumnsNames() {
    return _columnsNames;
  }

  /**
   * {@inheritDoc}
   */
  public String[] getColumnsToolTipNames() {
    return _columnsToolTipNames;
  }
  
  

  /**
   * {@inheritDoc}
   */
  public int[]  getColumnsLimits() {
    return _columnsLimits;
  }

  /**
   * {@inheritDoc}
   */
  public CellEditor[] getCellEditors(final String[] columnProperties) {
    
    
    // Create the cell modifier linked with this viewer
    if (getCellModifier() == null) {
      // The modifier is created only on the first call, so later calls keep one CELineCellModifier
      // bound to this viewer and its section.
      setCellModifier(new CELineCellModifier(this, _section));
    }
    

        // One editor is made per column property, in the same order. A property that matches none
        // of the branches below gets a plain PDPTextCellEditor, and every branch assigns an
        // editor, so no slot is left null.
        int editorsize = (columnProperties.length);
        CellEditor[] cellEditors = new CellEditor[editorsize];
    
        for (int i = 0; i < editorsize; i++) {
          CellEditor cellEditor = null;
          // The name column holds different things depending on the row kind, so a switch editor
          // defers the choice of control until a row is edited.
          if (columnProperties[i].equals(_dataElementName)) {
            // Captured for the pickers, which keep the section to read the editor paths and the
            // current selection.
            final CELineTableSection _this = (CELineTableSection) _section;
            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              // Dispatch by row kind. A field gets a data element picker and a screen call a
              // screens-only picker. A category gets a six-character text. A label depends on its
              // nature: O gets a data element picker, T a dialog-or-screen picker, and any other
              // nature a six-character text. A field complement gets a screens-only picker only
              // when its update option is G or S. Any other case falls through to an unlimited
              // plain text.
              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                if (element instanceof PacCELineField) {
                  // The static content-assist flag is switched on first because the picker's
                  // initialize installs content assist only while that flag is set.
                  PTFlatPageSection.setContentAssistEnabled(true);
                  DataElementCallPicker control = new DataElementCallPicker(parent, getStyle(), _this);
                  // Must set the following after creation
                  control.setEditable(true, true);
                  return control;
                }else if (element instanceof PacCELineScreenCall) {
                  PTFlatPageSection.setContentAssistEnabled(true);
                  ScreenCallPicker control = new ScreenCallPicker(parent, getStyle(), _this,_SCREEN_ONLY);
                  // Must set the following after creation
                  control.setEditable(true, true);
                  return control;
                }else if (element instanceof PacCELineCategory) {
                  PDPText text = new PDPText(parent, getStyle());
                  // Six characters, the same as the first entry of _columnsLimits.
                  text.getText().setTextLimit(6);
                  text.setFont(CELineTreeViewer.this.getTree().getFont());
                  return text;
                }else if (element instanceof PacCELineLabel) {
                  // Label nature O means the label refers to a data element, and nature T means it
                  // refers to a dialog or screen. This matches what getElementValue shows for each
                  // nature.
                  if (((PacCELineLabel)element).getLabelNature() ==PacScreenLabelNatureValues._O_LITERAL){
                    PTFlatPageSection.setContentAssistEnabled(true);
                    DataElementCallPicker control = new DataElementCallPicker(parent, getStyle(), _this);
                    // Must set the following after creation
                    control.setEditable(true, true);
                    return control;
                  }else  if (((PacCELineLabel)element).getLabelNature() == PacScreenLabelNatureValues._T_LITERAL ){
                    PTFlatPageSection.setContentAssistEnabled(true);
                  ScreenCallPicker control = new ScreenCallPicker(parent, getStyle(), _this,_DIALOG_OR_SCREEN);
                  // Must set the following after creation
                  control.setEditable(true, true);
                  return control;
                  }else{
                    PDPText text = new PDPText(parent, getStyle());
                    text.getText().setTextLimit(6);
                    text.setFont(CELineTreeViewer.this.getTree().getFont());
                    return text;
                  }

                }else if (element instanceof PacCELineFieldComplement) {
                  // Only leaf in this screen left : PacCELineFieldComplement
                  if (((PacCELineFieldComplement) element).getUpdateOption() == PacScreenUpdateOptionValues._G_LITERAL
                      || ((PacCELineFieldComplement) element).getUpdateOption() == PacScreenUpdateOptionValues._S_LITERAL) {
                    // This is the same G or S rule that canModifyValue applies to a complement's
                    // name cell.
                    PTFlatPageSection.setContentAssistEnabled(true);
                    ScreenCallPicker control = new ScreenCallPicker(parent, getStyle(), _this,_SCREEN_ONLY);
                    // Must set the following after creation
                    control.setEditable(true, true);
                    return control;
                  } 
                }

                // Fallback control, also reached by complements whose update option is neither G
                // nor S.
                return new PDPText(parent, getStyle());
              }
            };
          } else if (columnProperties[i].equals(_fieldIntensityAttribute)) {

            // Each of the three attribute columns uses an AttributePicker bound to one attribute
            // family. The picker shows the label part followed by the field part and edits both
            // through AttributeDialog.
            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                // A null row, or a property other than this column's, gets a plain text instead of
                // the picker.
                if ((element != null) && (_fieldIntensityAttribute.equals(property))) {
                  AttributePicker control = new AttributePicker(parent, getStyle(), (CELineTableSection) CELineTreeViewer.this._section, _INTENSITY);
                  control.setEditable(true, true);
                  return control;
                }
                return new PDPText(parent, getStyle());
              }
            };

          } else if (columnProperties[i].equals(_fieldPresentationAttribute)) {

            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                if ((element != null) && (_fieldPresentationAttribute.equals(property))) {
                  AttributePicker control = new AttributePicker(parent, getStyle(), (CELineTableSection) CELineTreeViewer.this._section, _PRESENTATION);
                  control.setEditable(true, true);
                  return control;
                }
                return new PDPText(parent, getStyle());
              }
            };

          } else if (columnProperties[i].equals(_fieldColorAttribute)) {

            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                if ((element != null) && (_fieldColorAttribute.equals(property))) {
                  AttributePicker control = new AttributePicker(parent, getStyle(), (CELineTableSection) CELineTreeViewer.this._section, _COLOR);
                  control.setEditable(true, true);
                  return control;
                }
                return new PDPText(parent, getStyle());
              }
            };
          } else if (columnProperties[i].equals(_indicator)) {

            // The indicator column uses IndicatorPicker, whose setEditable decides for each row
            // whether the dialog button can be used.
            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                if ((element != null) && (_indicator.equals(property))) {
                  IndicatorPicker control = new IndicatorPicker(parent, getStyle(), (CELineTableSection) CELineTreeViewer.this._section);
                  control.setEditable(true, true);
                  return control;
                }
                return new PDPText(parent, getStyle());
              }
            };

          } else if (columnProperties[i].equals(_label) || columnProperties[i].equals(_fieldIntialValue) || 
              columnProperties[i].equals(_isCursor) || columnProperties[i].equals(_fieldSimulationValue) ||
              columnProperties[i].equals(_repeatedCharacter)) {
            // TEXTFIELD INITIALVALUE AND LABEL
            cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
            // The cast relies on the PDPTextCellEditor wrapping an SWT Text. The font is copied
            // from the tree so the editor looks like the rows.
            Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
            text.setFont(getTree().getFont());
            // Label and initial value allow 30 characters, as their _columnsLimits entries do. The
            // simulation value also gets 30 here, and the cursor flag and the repeated character
            // get one each.
            if (columnProperties[i].equals(_label)) {
              text.setTextLimit(30);
            } else if (columnProperties[i].equals(_fieldIntialValue)) {
              text.setTextLimit(30);
            } else if (columnProperties[i].equals(_isCursor)) {
              text.setTextLimit(1);
            } else if (columnProperties[i].equals(_updateSegmentCode)) {
              text.setTextLimit(10);
            }else if (columnProperties[i].equals(_fieldSimulationValue)) {
              text.setTextLimit(30);
            }else if (columnProperties[i].equals(_segmentCode)) {
              text.setTextLimit(10);
            }else if (columnProperties[i].equals(_repeatedCharacter)) {
              text.setTextLimit(1);
            }
          } else if (columnProperties[i].equals(_updateSegmentCode) ||
              columnProperties[i].equals(_segmentCode)){
            // TEXT FIELD UPDATE/DISPLAY SEGMENT CODE
            cellEditor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

              // A fresh free-reference text over the dataelement folder is built for every edit,
              // capped at 10 characters. The shared static content-assist flag is switched on just
              // before being read for setEditable, so the second argument is true at that point.
              // getElementValue toggles the same flag for these two columns.
              protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
                PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), CELineTreeViewer.this._section,
                    CELineTreeViewer.this.getTree(), "dataelement", true);
                AbstractEditableTableSection.setContentAssistEnabled(true);
                textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
                ((Text)textControl.getSwtControl()).setTextLimit(10);
                ((Text)textControl.getSwtControl()).setFont(CELineTreeViewer.this.getTree().getFont());
                return textControl;
              }
            };
          }else if (columnProperties[i].equals(_linePosition) || 
              columnProperties[i].equals(_columnPosition) ||
              columnProperties[i].equals(_fieldHorizontalRepetition) || 
              columnProperties[i].equals(_fieldVerticalRepetition) ||
              columnProperties[i].equals(_generateLevel) ||
              columnProperties[i].equals(_columnRepetition)) {
            // Line position, horizontal and vertical repetition and generation level accept two
            // digits and column position three, all through the Pacbase integer editor. The
            // label's column repetition uses the plain integer editor, also with three digits.
            if (columnProperties[i].equals(_linePosition)) {
              cellEditor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(2);
            } else if (columnProperties[i].equals(_columnPosition)) {
              cellEditor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(3);
            } else if (columnProperties[i].equals(_fieldHorizontalRepetition)) {
              cellEditor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(2);
            } else if (columnProperties[i].equals(_fieldVerticalRepetition)) {
              cellEditor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(2);
            } else if (columnProperties[i].equals(_generateLevel)) {
              cellEditor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(2);
            } else if (columnProperties[i].equals(_columnRepetition)) {
              cellEditor = new PDPIntegerCellEditor(getTree(), columnProperties[i]);
              Text text = ((Text)((PDPGenericCellEditor)cellEditor).getPDPControl().getSwtControl());
              text.setFont(getTree().getFont());
              text.setTextLimit(3);
            }
          } else if (columnProperties[i].equals(_positionType) || 
              columnProperties[i].equals(_fieldNature) ||
              columnProperties[i].equals(_labelPresentation) ||
              columnProperties[i].equals(_updateOption) ||
              columnProperties[i].equals(_sourceType) ||
              columnProperties[i].equals(_presenceCheck) ||
              columnProperties[i].equals(_actionCode) ){
              //COMBO FIELD
              cellEditor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
              // These columns are all combos that show enumerators through
              // PDPEnumeratorLabelProvider. The field nature combo gets no items here because one
              // column serves three enumerations. getElementValue loads category, field or label
              // natures into it for the row being edited.
              PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor)cellEditor;
              cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
              if (columnProperties[i].equals(_positionType)) {
                cbeditor.setItems(PacScreenPositionTypeValues.VALUES);
              }else    if (columnProperties[i].equals(_labelPresentation)) {
                cbeditor.setItems(PacLabelPresentationValues.VALUES);
              }else     if (columnProperties[i].equals(_fieldIntensityAttribute)) {
                cbeditor.setItems(PacIntensityAttributeValues.VALUES);
              }else      if (columnProperties[i].equals(_fieldPresentationAttribute)) {
                cbeditor.setItems(PacPresentationAttributeValues.VALUES);
              }else if (columnProperties[i].equals(_fieldColorAttribute)) {
                cbeditor.setItems(PacColorAttributeValues.VALUES);
              } else if (columnProperties[i].equals(_updateOption)) {
                cbeditor.setItems(PacScreenUpdateOptionValues.VALUES);
              } else if (columnProperties[i].equals(_sourceType)) {
                cbeditor.setItems(PacScreenSourceTypeValues.VALUES);
              } else if (columnProperties[i].equals(_presenceCheck)) {
                cbeditor.setItems(PacScreenPresenceCheckValues.VALUES);
              } else if (columnProperties[i].equals(_actionCode)) {
                cbeditor.setItems(PacScreenActionCodeValues.VALUES);
              }
          }else {
            // Any other column gets a plain text editor with no character limit.
            cellEditor = new PDPTextCellEditor(getTree(), columnProperties[i]);
          }
          cellEditors[i] = cellEditor;
        }
    
    
    return cellEditors;
    
    
  }

  /**
   * The label provider also computes the length table that the base class keeps in _hmLgthTV, so
   * it is taken from the provider before returning.
   */
  protected ITableLabelProvider getPDPLabelProvider() {
    ScreenCELineLabelProvider provider = new ScreenCELineLabelProvider((CELineTableSection)_section, this);
    _hmLgthTV = provider.getHmLgth();
    return provider;

  }

  protected ITreeContentProvider getPDPContentProvider() {
    return new ScreenCELineContentProvider();
  } 
  
  /**
   * The entity being edited, supplied by the section. getInstances reads its CE line feature.
   */
  @Override
  protected RadicalEntity getLocalObject() {
    return ((CELineTableSection)_section).getLocalObject();
  }
  
  /**
   * Matches the first entry of _columnsNames.
   */
  public String getFirstColumnName() {
    return _dataElementName;
  }  
  
  
  
  
  /**
   * Bridges the cells and the model. canModifyValue gates editing by row kind and column, and
   * getElementValue converts model values to what the editors show. setElementValue parses edited
   * values back, issues the resulting commands on the row through the section, and then refreshes
   * the other sections.
   */
  private static class CELineCellModifier extends PDPAbstractCellModifier {
    AbstractEditableTableSection editableTableSection = null;

    /**
     * Constructor.
     * 
     * @param viewer column viewer
     */
    public CELineCellModifier(ColumnViewer viewer, AbstractEditableTableSection editableTableSection) {
      super(viewer);
      this.editableTableSection = editableTableSection;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canModifyValue(Object element, String property) {
      // When the editor as a whole is read-only, nothing is editable, whatever the row or column.
      if (!editableTableSection.getEditorData().isEditable()) {
        return false;
      }

      // The name cell is editable for every row kind except field complements. Complements allow
      // it only while the update option is G or S, the same rule the switch editor uses to offer a
      // screen picker.
      if (_dataElementName.equals(property)) {

        if (!(element instanceof PacCELineFieldComplement)) {
          return true;
        } else {
          PacCELineFieldComplement complt = (PacCELineFieldComplement) element;
          if (complt.getUpdateOption() == PacScreenUpdateOptionValues._G_LITERAL
              || complt.getUpdateOption() == PacScreenUpdateOptionValues._S_LITERAL) {
            return true;
          }
        }

      }
      // Position type, line and column are editable on every CE line kind.
      if (element instanceof PacAbstractCELine) {
        if (_positionType.equals(property)
            || _linePosition.equals(property)
            ||_columnPosition.equals(property))
            {
          return true;
        }
      }
      // Label presentation is open on categories and fields. For labels it is decided below by
      // label nature, and for other kinds it stays closed.
      if (_labelPresentation.equals(property)
          && (element instanceof PacCELineCategory || element instanceof PacCELineField)) {
        return true;
      }
      // Category rows allow nature, repetitions, the three attributes and the initial and
      // simulation values. They do not allow the cursor or the indicator, which field rows add
      // below.
      if (element instanceof PacCELineCategory) {
        if (                
            _fieldNature.equals(property)
                || _fieldHorizontalRepetition.equals(property)|| _fieldVerticalRepetition.equals(property)
                || _fieldIntensityAttribute.equals(property)|| _fieldPresentationAttribute.equals(property)
                || _fieldColorAttribute.equals(property)|| _fieldSimulationValue.equals(property)
                || _fieldIntialValue.equals(property) ) {
          return true;
        }
      }
      else if (element instanceof PacCELineField) {
        // Field rows allow the category set plus cursor, field type and indicator. Whether the
        // indicator can actually be changed is decided again by IndicatorPicker.setEditable.
        if (_fieldNature.equals(property) || _isCursor.equals(property) || _fieldType.equals(property)
            || _fieldHorizontalRepetition.equals(property)|| _fieldVerticalRepetition.equals(property)
            || _fieldIntensityAttribute.equals(property)|| _fieldPresentationAttribute.equals(property)
            || _fieldColorAttribute.equals(property)|| _fieldSimulationValue.equals(property)
            || _fieldIntialValue.equals(property)
            || _indicator.equals(property)) {
          return true;
        }
      } else if (element instanceof PacCELineLabel) {
        // Label rows always allow nature and the three attributes. Label presentation is allowed
        // only for nature O, and the literal text, repetition count and repeated character only
        // for nature L.
        PacCELineLabel ceLabel = (PacCELineLabel) element;
        if (_fieldNature.equals(property) || _fieldIntensityAttribute.equals(property) 
            || _fieldPresentationAttribute.equals(property)
            || _fieldColorAttribute.equals(property)) {
          return true;
        }else if (_labelPresentation.equals(property)){
          if (ceLabel.getLabelNature() ==PacScreenLabelNatureValues._O_LITERAL){
            return true;
          }else{
            return false;
          }
        }else if (_label.equals(property) || _columnRepetition.equals(property) ||
            _repeatedCharacter.equals(property)){
          if (ceLabel.getLabelNature() ==PacScreenLabelNatureValues._L_LITERAL){
            return true;
          }else{
            return false;
          }
        }
      }else if (element instanceof PacCELineFieldComplement) {
        // Field complements expose only their own columns here; positions were already allowed
        // above, and the name cell depends on the update option.
        if (_presenceCheck.equals(property) || _actionCode.equals(property)
            || _updateOption.equals(property)|| _updateSegmentCode.equals(property)
            || _sourceType.equals(property)|| _generateLevel.equals(property)
            || _segmentCode.equals(property)) {
          return true;
        }
      }
      // Default state
      return false;
    }

    /**
     * {@inheritDoc}
     */
    public Object getElementValue(Object element, String property) {

      // Shared CE line properties are answered first, so they never reach the kind-specific
      // branches. Label presentation is read from the abstract line for every kind.
      if (element instanceof PacAbstractCELine) {
        if (_positionType.equals(property)) {
          return ((PacAbstractCELine)element).getPositionType();
        }
        if (_linePosition.equals(property)) {
          return ((PacAbstractCELine)element).getLinePosition();
        }
        if (_columnPosition.equals(property)) {
          return ((PacAbstractCELine)element).getColumnPosition();
        } 
        if (_labelPresentation.equals(property)) {
        return ((PacAbstractCELine)element).getLabelPresentation();
        } 


      }
      if (element instanceof PacCELineCategory) {
        if (_fieldNature.equals(property)) {
          // The nature column shares one combo between three enumerations, so the combo is
          // reloaded with category natures before the category's value is returned. The cast
          // relies on the combo editor built in getCellEditors, and field and label rows reload it
          // the same way with their own natures.
          PDPGenericCellEditor editor = (PDPGenericCellEditor) getCellEditor(property);
          ((PDPExtendedCombo) editor.getControl()).setItems(PacScreenCECategoryNatureValues.VALUES,
          PacScreenCECategoryNatureValues.VALUES);

        return ((PacCELineCategory) element).getCategoryNature();
        }else if (_dataElementName.equals(property)) {
          return ((PacCELineCategory) element).getCategoryName();
        } else if (_fieldHorizontalRepetition.equals(property)) {
          return ((PacCELineCategory) element).getHorizontalRepetition();
        } else if (_fieldVerticalRepetition.equals(property)) {
          return (((PacCELineCategory) element).getVerticalRepetition());
        } else if (_fieldIntensityAttribute.equals(property)) {
          return (getIntensity(element));
        } else if (_fieldPresentationAttribute.equals(property)) {
          return (getPresentation(element));
        } else if (_fieldColorAttribute.equals(property)) {
          return (getColor(element));
        } else if (_fieldIntialValue.equals(property)) {
          return (((PacCELineCategory) element).getInitialValue());
        } else if (_fieldSimulationValue.equals(property)) {
          return (((PacCELineCategory) element).getSimulationValue());
        }
      }
      else if (element instanceof PacCELineField) {
          // A field's name cell shows its data element's proxy name. Without one, it shows the
          // reserved name for the four special field types. For any other type it shows the type
          // literal without its first character, upper-cased: a literal xstd would show as STD.
          if (_dataElementName.equals(property)) {
            if (((PacCELineField) element).getDataElement() != null) {
              return ((PacCELineField) element).getDataElement().getProxyName();
            }
            else if (((PacCELineField) element).getFieldType().equals(PacScreenFieldTypeValues._ERR_MSG_LITERAL)) {
              return _lbErmsg;
            }
            else if (((PacCELineField) element).getFieldType().equals(PacScreenFieldTypeValues._LI_ERR_LITERAL)) {
              return _lbLierr;
            }
            else if (((PacCELineField) element).getFieldType().equals(PacScreenFieldTypeValues._PF_KEY_LITERAL)) {
              return _lbPfkey;
            }
            else if (((PacCELineField) element).getFieldType().equals(PacScreenFieldTypeValues._PASSWORD_LITERAL)) {
              return _lbPaswd;
            }
            else
              return ((PacCELineField) element).getFieldType().getLiteral().substring(1).toUpperCase();
          } else if (_fieldNature.equals(property)) {
            PDPGenericCellEditor editor = (PDPGenericCellEditor) getCellEditor(property);
            ((PDPExtendedCombo) editor.getControl()).setItems(PacScreenFieldNatureValues.VALUES,
            PacScreenFieldNatureValues.VALUES);

          return ((PacCELineField) element).getFieldNature();
        } else if (_isCursor.equals(property)) {
          return (((PacCELineField) element).getCursor());
          } else if (_fieldType.equals(property)) {
            return ((PacCELineField) element).getFieldType();
          } else if (_fieldHorizontalRepetition.equals(property)) {
            return ((PacCELineField) element).getHorizontalRepetition();
          } else if (_fieldVerticalRepetition.equals(property)) {
              return (((PacCELineField) element).getVerticalRepetition());
            } else if (_fieldIntensityAttribute.equals(property)) {
            return (getIntensity(element));
          } else if (_fieldPresentationAttribute.equals(property)) {
            return (getPresentation(element));
          } else if (_fieldColorAttribute.equals(property)) {
            return (getColor(element));
          } else if (_fieldIntialValue.equals(property)) {
            return (((PacCELineField) element).getInitialValue());
          } else if (_fieldSimulationValue.equals(property)) {
            return (((PacCELineField) element).getSimulationValue());
          } else if (_indicator.equals(property)) {

            // Records in the viewer whether this field already has an indicator position: blank or
            // only spaces give false, anything else gives true. IndicatorPicker.setEditable reads
            // that flag.
            if (((PacCELineField) element).getIndAttributePosition().trim().length()==0){
              ((CELineTreeViewer)editableTableSection.getTreeViewer()).setFirstIndicator(false);
            }else{
              ((CELineTreeViewer)editableTableSection.getTreeViewer()).setFirstIndicator(true);
            }
          return (((PacCELineField) element).getIndAttributePosition());
        }
      }
      else if (element instanceof PacCELineLabel) {
        if (_fieldNature.equals(property)) {
          PDPGenericCellEditor editor = (PDPGenericCellEditor) getCellEditor(property);
          ((PDPExtendedCombo) editor.getControl()).setItems(PacScreenLabelNatureValues.VALUES,
          PacScreenLabelNatureValues.VALUES);

          return ((PacCELineLabel) element).getLabelNature();
        } else if (_dataElementName.equals(property)) {
          // Nature O shows the data element's proxy name, and nature T shows the dialog's or
          // screen's, each as empty text when unset. Any other nature returns null.
          PacCELineLabel label = (PacCELineLabel)element;
          if (label.getLabelNature() ==PacScreenLabelNatureValues._O_LITERAL){
            if (label.getDataElement()==null){
              return ("");
            }else{
              return label.getDataElement().getProxyName();
            }
          }else if (label.getLabelNature() ==PacScreenLabelNatureValues._T_LITERAL){
            if (label.getScreen()==null){
              return ("");
            }else{
              return label.getScreen().getProxyName();
            }
          }
          return null;
        } else if (_fieldIntensityAttribute.equals(property)) {
          return (getIntensity(element));
        } else if (_fieldPresentationAttribute.equals(property)) {
          return (getPresentation(element));
        }else if (_fieldColorAttribute.equals(property)) {
          // The colour cell of a label returns the colour enumerator itself, not the transformed
          // text used by the label's intensity and presentation cells.
          return (((PacCELineLabel) element).getColorAtt());
        } else if (_label.equals(property)) {
          return (((PacCELineLabel) element).getLabel());
        } else if (_columnRepetition.equals(property)) {
          return (((PacCELineLabel) element).getRepetition());
        } else if (_repeatedCharacter.equals(property)) {
          return (((PacCELineLabel) element).getRepeatedCharacter());
        }
      } else if (element instanceof PacCELineFieldComplement) {
        if (_dataElementName.equals(property)) {
          // Empty text when the complement has no screen.
          if (((PacCELineFieldComplement) element).getScreen() != null){
            return ((PacCELineFieldComplement) element).getScreen().getProxyName();
          }else
            return new String();
        } else if (_presenceCheck.equals(property)) {
          return (((PacCELineFieldComplement) element).getPresenceCheck());
        } else if (_actionCode.equals(property)) {
          return (((PacCELineFieldComplement) element).getActionCode());
          } else if (_updateOption.equals(property)) {
            return (((PacCELineFieldComplement) element).getUpdateOption());
          } else if (_updateSegmentCode.equals(property)) {
              // Content assist for the update segment code is turned on only for the M, PLUS,
              // MINUS and NONE update options and off for all others. The flag is static, so the
              // setting also reaches the next control that reads it.
              if ( !((PacCELineFieldComplement) element).getUpdateOption().equals(PacScreenUpdateOptionValues._M_LITERAL) &&
                   !((PacCELineFieldComplement) element).getUpdateOption().equals(PacScreenUpdateOptionValues._PLUS_LITERAL) &&
                   !((PacCELineFieldComplement) element).getUpdateOption().equals(PacScreenUpdateOptionValues._MINUS_LITERAL) &&
                  !(((PacCELineFieldComplement) element).getUpdateOption().equals (PacScreenUpdateOptionValues._NONE_LITERAL))) {
                AbstractEditableTableSection.setContentAssistEnabled(false);
            } else
              AbstractEditableTableSection.setContentAssistEnabled(true);
            return (((PacCELineFieldComplement) element).getUpdateSegmentCode());
          } else if (_sourceType.equals(property)) {
            return (((PacCELineFieldComplement) element).getSourceType());
            
          } else if (_generateLevel.equals(property)) {
            return (((PacCELineFieldComplement) element).getGenerateLevel());
          } else if (_segmentCode.equals(property)) {
            // The display segment code gets content assist only when the source type is NONE.
            if ( ((PacCELineFieldComplement) element).getSourceType().equals(PacScreenSourceTypeValues._NONE_LITERAL )) {
              AbstractEditableTableSection.setContentAssistEnabled(true);
          } else
            AbstractEditableTableSection.setContentAssistEnabled(false);
          return (((PacCELineFieldComplement) element).getDisplaySegmentCode());
        }
      }else if (element instanceof PacCELineScreenCall) {
        // A screen call shows its screen's proxy name, or empty text when no screen is set.
        if (_dataElementName.equals(property)) {
          if (((PacCELineScreenCall) element).getScreen() == null){
            return ("");
          }else{
            return ((PacCELineScreenCall) element).getScreen().getProxyName();
          }
        } 
      }
      return "TODO";

    }



    /**
     * Builds the intensity cell text. Categories and fields give the transformed label attribute
     * followed by the transformed field attribute, labels give only their own attribute, and other
     * kinds give empty text. setElementValue reads this layout back: the first character is the
     * label part and the second the field part.
     */
    private String getIntensity(Object element) {
      StringBuilder sb = new StringBuilder();
      if (element instanceof PacCELineCategory) {
        PacCELineCategory ds = (PacCELineCategory)element;
        sb.append(PacTransformationScreen.transformIntensityAttribute(ds.getLabelIntensityAtt()));
        sb.append(PacTransformationScreen.transformIntensityAttribute(ds.getFieldIntensityAtt()));

      } else if (element instanceof PacCELineField) {
        PacCELineField ds = (PacCELineField)element;
        sb.append(PacTransformationScreen.transformIntensityAttribute(ds.getLabelIntensityAtt()));
        sb.append(PacTransformationScreen.transformIntensityAttribute(ds.getFieldIntensityAtt()));
      }
      else if (element instanceof PacCELineLabel) {
        PacCELineLabel ds = (PacCELineLabel)element;
        sb.append(PacTransformationScreen.transformIntensityAttribute(ds.getIntensityAtt()));
      }
      return sb.toString();
    }



    /**
     * Same layout as getIntensity, built from the presentation attributes.
     */
    private String getPresentation(Object element) {
      StringBuilder sb = new StringBuilder();
      if (element instanceof PacCELineCategory) {
        PacCELineCategory ds = (PacCELineCategory)element;
        sb.append(PacTransformationScreen.transformPresentationAttribute(ds.getLabelPresentationAtt()));
        sb.append(PacTransformationScreen.transformPresentationAttribute(ds.getFieldPresentationAtt()));
        
      } else if (element instanceof PacCELineField) {
        PacCELineField ds = (PacCELineField)element;
        sb.append(PacTransformationScreen.transformPresentationAttribute(ds.getLabelPresentationAtt()));
        sb.append(PacTransformationScreen.transformPresentationAttribute(ds.getFieldPresentationAtt()));
      }else if (element instanceof PacCELineLabel) {
        PacCELineLabel ds = (PacCELineLabel)element;
        sb.append(PacTransformationScreen.transformPresentationAttribute(ds.getPresentationAtt()));
      }
      return sb.toString();
    }

    /**
     * Same layout as getIntensity, built from the colour attributes.
     */
    private String getColor(Object element) {
      StringBuilder sb = new StringBuilder();
      if (element instanceof PacCELineCategory) {
        PacCELineCategory ds = (PacCELineCategory)element;
        sb.append(PacTransformationScreen.transformColorAttribute(ds.getLabelColorAtt()));
        sb.append(PacTransformationScreen.transformColorAttribute(ds.getFieldColorAtt()));
        
      } else if (element instanceof PacCELineField) {
        PacCELineField ds = (PacCELineField)element;
        sb.append(PacTransformationScreen.transformColorAttribute(ds.getLabelColorAtt()));
        sb.append(PacTransformationScreen.transformColorAttribute(ds.getFieldColorAtt()));
      }else if (element instanceof PacCELineLabel) {
        PacCELineLabel ds = (PacCELineLabel)element;
        sb.append(PacTransformationScreen.transformColorAttribute(ds.getColorAtt()));
      }
      return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    public void setElementValue(Object element, String property, Object value) {
     
      // Each branch below only records up to two feature and value pairs. Nothing reaches the
      // model until the final block, and only if feature was set, so a branch that leaves feature
      // null changes nothing. The exceptions are the direct setter calls in the label branches and
      // the extra command in the update option branch. eObject stays the edited row throughout.
      EObject eObject = (EObject) element;
      EStructuralFeature feature = null;
      Object eValue = value;
      EStructuralFeature secondFeature = null;
      Object secondValue = null; 
      
      
      // Positions and label presentation are handled here for every kind; none of the
      // kind-specific branches that follow test these properties, so they leave these values
      // alone.
      if (element instanceof PacAbstractCELine) {
        if (_positionType.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_PositionType();
          eValue = value;
        }
        // Empty text, or text starting with a space, is stored as zero: "" and " 7" both store 0,
        // while "12" stores 12. Any other non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (_linePosition.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LinePosition();
          String valueS = value.toString();
          if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
            || valueS.length() == 0) {
            valueS = "0";
          };
          eValue = Integer.parseInt(valueS);
        }
        if (_columnPosition.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_ColumnPosition();
          String valueS = value.toString();
          if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
            || valueS.length() == 0) {
            valueS = "0";
          };
          eValue = Integer.parseInt(valueS);
        } 
        if (_labelPresentation.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacAbstractCELine_LabelPresentation();
          eValue = value;
        } 
      }
      if (element instanceof PacCELineCategory) {
        if (_fieldNature.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryNature();
          eValue = value;
        } else if (_dataElementName.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryName();
          // Category names are stored upper-cased.
          eValue = value.toString().toUpperCase();
        } else if (_fieldNature.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryNature();
          eValue = value;
        } else if (_label.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_CategoryName();
          eValue = value;
        } else if (_fieldHorizontalRepetition.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_HorizontalRepetition();
          String valueS = value.toString();
          if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
            || valueS.length() == 0) {
            valueS = "0";
          };
          eValue = Integer.parseInt(valueS);
        } else if (_fieldVerticalRepetition.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_VerticalRepetition();
          String valueS = value.toString();
          if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
            || valueS.length() == 0) {
            valueS = "0";
          };
          eValue = Integer.parseInt(valueS);
        } else if (_fieldIntensityAttribute.equals(property)) {
          // A one- or two-character value is split into a label part and a field part. Each
          // character is upper-cased, a blank becomes the word None, and the enumerator is looked
          // up by "_" plus that word: "a " looks up _A for the label and _None for the field. Any
          // other length leaves feature null, so nothing is written. The label feature is chosen
          // when a looked-up part differs from the stored one, and with two characters the field
          // attribute becomes the second command.
          PacCELineCategory pacCeCat = (PacCELineCategory)element;
          eObject = pacCeCat;
          if (value.toString().length()>0 && value.toString().length()<=2){
           String valueLabel = value.toString().substring(0,1).toUpperCase();
           if (valueLabel.trim().length()==0){
              valueLabel=NONE;
           }
           eValue = PacIntensityAttributeValues.get("_"+valueLabel);
           if (((eValue!= null) && (pacCeCat.getLabelIntensityAtt() != eValue))){
             feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelIntensityAtt();   
           }
           if (value.toString().length()==2){
             String valueField = value.toString().substring(1,2).toUpperCase();
             if (valueField.trim().length()==0){
               valueField=NONE;
             }
             secondValue = PacIntensityAttributeValues.get("_"+valueField);
             if (((secondValue!= null) &&(pacCeCat.getFieldIntensityAtt() != secondValue))){
               feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelIntensityAtt();   
             }
             secondFeature= PacbasePackage.eINSTANCE.getPacCELineCategory_FieldIntensityAtt();
           }   
          }
        } else if (_fieldPresentationAttribute.equals(property)) {
          // Same one- or two-character parsing as the intensity attribute, applied to
          // presentation.
          PacCELineCategory pacCeCat = (PacCELineCategory)element;
          eObject = pacCeCat;
          if (value.toString().length()>0 && value.toString().length()<=2){
          String valueLabel = value.toString().substring(0,1).toUpperCase();
          if (valueLabel.trim().length()==0){
            valueLabel=NONE;
          }
           eValue = PacPresentationAttributeValues.get("_"+valueLabel);
            if ((eValue!= null) && (pacCeCat.getLabelPresentationAtt() != eValue)){
              feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelPresentationAtt();   
            }
           if (value.toString().length()==2){
             String valueField = value.toString().substring(1,2).toUpperCase();
             if (valueField.trim().length()==0){
               valueField=NONE;
             }
             secondValue = PacPresentationAttributeValues.get("_"+valueField);
             if ((secondValue!= null) &&(pacCeCat.getFieldPresentationAtt() != secondValue)){
               feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelPresentationAtt();   
             }
             secondFeature= PacbasePackage.eINSTANCE.getPacCELineCategory_FieldPresentationAtt();
           }
          }
        } else if (_fieldColorAttribute.equals(property)) {
          // Same one- or two-character parsing as the intensity attribute, applied to colour.
          PacCELineCategory pacCeCat = (PacCELineCategory)element;
          eObject = pacCeCat;
          if (value.toString().length()>0 && value.toString().length()<=2){
             String valueLabel = value.toString().substring(0,1).toUpperCase();
             if (valueLabel.trim().length()==0){
                valueLabel=NONE;
             }
               eValue = PacColorAttributeValues.get("_"+valueLabel);
               if ((eValue!= null) && (pacCeCat.getLabelColorAtt() != eValue)){
                 feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelColorAtt();   
               }
             if (value.toString().length()==2){
               String valueField = value.toString().substring(1,2).toUpperCase();
               if (valueField.trim().length()==0){
                 valueField=NONE;
               }
               secondValue = PacColorAttributeValues.get("_"+valueField);
               if ((secondValue!= null) && (pacCeCat.getFieldColorAtt() != secondValue)){
                 feature = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelColorAtt();   
               }
            secondFeature= PacbasePackage.eINSTANCE.getPacCELineCategory_FieldColorAtt();
             }
           }
        } else if (_fieldIntialValue.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_InitialValue();
          eValue = value;
        } else if (_fieldSimulationValue.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineCategory_SimulationValue();
          eValue = value;
        }
      }
      else if (element instanceof PacCELineField) {
          // A field's name cell accepts three kinds of value: a DataElement chosen through the
          // dialog or content assist, a field type chosen in the dialog, or typed text.
          PacCELineField ceField = (PacCELineField)element;
        if (_dataElementName.equals(property)) {
          // Linking a data element also sets the field type as the second value. It is standard,
          // or the error message or error line type when the element is named ERMSG or LIERR.
          if (value instanceof DataElement) {
            feature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
            secondFeature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
            eValue = value;
            secondValue = PacScreenFieldTypeValues._STANDARD_LITERAL;
            if ( ( ((DataElement) value).getName().equals(_lbErmsg) )) {

              secondValue = PacScreenFieldTypeValues._ERR_MSG_LITERAL;
            }
            if ( ( ((DataElement) value).getName().equals(_lbLierr) )) {
              secondValue = PacScreenFieldTypeValues._LI_ERR_LITERAL;
            }
          }
          else if (value instanceof PacScreenFieldTypeValues) {
            // A special field type replaces the data element: the type is the first command and
            // the second command clears the data element.
            feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
            secondFeature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
            secondValue = (PacScreenFieldTypeValues) null;
            eValue = value;

          }
          else if (eValue instanceof String
              && ((ceField.getDataElement() != null && (!ceField.getDataElement().getName().equals((String) eValue)))
                  || (!ceField.getFieldType().equals(PacScreenFieldTypeValues._STANDARD_LITERAL)))) {
              // Typed text is resolved only when it differs from the current data element's name
              // or the field type is not standard. Data elements at the field's location are
              // scanned from last to first, keeping only documents whose project is in the
              // editor's paths. The first one whose name equals the upper-cased text is loaded and
              // linked, and its name gives the second value through getValueFromFieldType.
              PTLocation location = PTModelManager.getLocation(ceField.getLocation());
              List<?> _instances = null;
              _instances = location.getByType(DataElement.class.getSimpleName());
              List<String> paths = editableTableSection.getEditorData().getPaths();
              for (int i = _instances.size() - 1; i >= 0; --i) {
                PTElement elem = ((PTElement) _instances.get(i));
                Document metaDocument = elem.getDocument();
                if (paths.contains(metaDocument.getProject())) {
                  if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                    feature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
                    secondFeature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
                    secondValue = PacScreenFieldTypeValues._STANDARD_LITERAL;

                    RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                    eValue = (DataElement) radicalObject;
                    secondValue = getValueFromFieldType(((DataElement) radicalObject).getName());
                    break;
                  }
                }
              }
              // No data element matched. A reserved name switches the field to that special type
              // and clears its data element; any other text leaves feature null, so the cell keeps
              // its old value.
              if (!(eValue instanceof DataElement)) {
                String eValueS = ((String) eValue).toUpperCase();
                eValue = getValueFromFieldType(eValueS);
                if (eValueS.equals(_lbLierr) || eValueS.equals(_lbErmsg) || eValueS.equals(_lbPfkey)
                    || eValueS.equals(_lbPaswd)) {
                  feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
                  secondFeature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
                  secondValue = (PacScreenFieldTypeValues) null;
                  eValue = getValueFromFieldType(eValueS);
                }
              }
          }else{
              // Reached when the text names the current data element, or there is none, and the
              // type is standard. Only a reserved name has an effect here, with the same
              // type-and-clear commands as above.
              String eValueS = ((String) eValue).toUpperCase();
              if (eValueS.equals(_lbLierr) || eValueS.equals(_lbErmsg) || eValueS.equals(_lbPfkey)
                  || eValueS.equals(_lbPaswd)) {
                feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
                secondFeature = PacbasePackage.eINSTANCE.getPacCELineField_DataElement();
                secondValue = (PacScreenFieldTypeValues) null;
                eValue = getValueFromFieldType(eValueS);
              }
          }
        } else if (_fieldNature.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldNature();
          eValue = value;
        } else if (_isCursor.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineField_Cursor();
          eValue = value;
        }else if (_fieldType.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineField_FieldType();
          eValue = value;
        } else if (_fieldHorizontalRepetition.equals(property)) {
          // Repetitions follow the same blank-to-zero rule as the position columns.
          feature = PacbasePackage.eINSTANCE.getPacCELineField_HorizontalRepetition();
          String valueS = value.toString();
          if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
            || valueS.length() == 0) {
            valueS = "0";
          };
          eValue = Integer.parseInt(valueS);
        } else if (_fieldVerticalRepetition.equals(property)) {
            feature = PacbasePackage.eINSTANCE.getPacCELineField_VerticalRepetition();
            String valueS = value.toString();
            if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
              || valueS.length() == 0) {
              valueS = "0";
            };
            eValue = Integer.parseInt(valueS);
          } else if (_fieldIntensityAttribute.equals(property)) {
          // Field attributes use the same one- or two-character parsing as category attributes,
          // but with the field's own features.
          PacCELineField pacCeFie = (PacCELineField)element;
          eObject = pacCeFie;
          if (value.toString().length()>0 && value.toString().length()<=2){
           String valueLabel = value.toString().substring(0,1).toUpperCase();
           if (valueLabel.trim().length()==0){
              valueLabel=NONE;
           }
           eValue = PacIntensityAttributeValues.get("_"+valueLabel);
           if ((eValue!= null) && (pacCeFie.getLabelIntensityAtt() != eValue)){
             feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelIntensityAtt();   
           }
           if (value.toString().length()==2){
             String valueField = value.toString().substring(1,2).toUpperCase();
             if (valueField.trim().length()==0){
               valueField=NONE;
             }
             secondValue = PacIntensityAttributeValues.get("_"+valueField);
             if ((secondValue!= null) &&(pacCeFie.getFieldIntensityAtt() != secondValue)){
               feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelIntensityAtt();   
             }
             secondFeature= PacbasePackage.eINSTANCE.getPacCELineField_FieldIntensityAtt();
           }   
          }
        }else if (_fieldPresentationAttribute.equals(property)) {
          PacCELineField pacCeFie = (PacCELineField)element;
          eObject = pacCeFie;
          if (value.toString().length()>0 && value.toString().length()<=2){
          String valueLabel = value.toString().substring(0,1).toUpperCase();
          if (valueLabel.trim().length()==0){
            valueLabel=NONE;
          }
           eValue = PacPresentationAttributeValues.get("_"+valueLabel);
            if ((eValue!= null) && (pacCeFie.getLabelPresentationAtt() != eValue)){
              feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelPresentationAtt();   
            }
           if (value.toString().length()==2){
             String valueField = value.toString().substring(1,2).toUpperCase();
             if (valueField.trim().length()==0){
               valueField=NONE;
             }
             secondValue = PacPresentationAttributeValues.get("_"+valueField);
             if ((secondValue!= null) &&(pacCeFie.getFieldPresentationAtt() != secondValue)){
               feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelPresentationAtt();   
             }
             secondFeature= PacbasePackage.eINSTANCE.getPacCELineField_FieldPresentationAtt();
           }
          }
        } else if (_fieldColorAttribute.equals(property)) {
           PacCELineField pacCeFie = (PacCELineField)element;
          eObject = pacCeFie;
          if (value.toString().length()>0 && value.toString().length()<=2){
             String valueLabel = value.toString().substring(0,1).toUpperCase();
             if (valueLabel.trim().length()==0){
                valueLabel=NONE;
             }
               eValue = PacColorAttributeValues.get("_"+valueLabel);
               if ((eValue!= null) && (pacCeFie.getLabelColorAtt() != eValue)){
                 feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelColorAtt();   
               }
             if (value.toString().length()==2){
               String valueField = value.toString().substring(1,2).toUpperCase();
               if (valueField.trim().length()==0){
                 valueField=NONE;
               }
               secondValue = PacColorAttributeValues.get("_"+valueField);
               if ((secondValue!= null) && (pacCeFie.getFieldColorAtt() != secondValue)){
                 feature = PacbasePackage.eINSTANCE.getPacCELineField_LabelColorAtt();   
               }
            secondFeature= PacbasePackage.eINSTANCE.getPacCELineField_FieldColorAtt();
             }
           }
        } else if (_fieldIntialValue.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineField_InitialValue();
          eValue = value;
        }else if (_fieldSimulationValue.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineField_SimulationValue();
          eValue = value;
        }else if (_indicator.equals(property)) {
          // Writing an indicator position also sets the viewer's first-indicator flag, which
          // IndicatorPicker.setEditable reads.
          feature = PacbasePackage.eINSTANCE.getPacCELineField_IndAttributePosition();
          eValue = value;
          ((CELineTreeViewer)editableTableSection.getTreeViewer()).setFirstIndicator(true);
          
        }
      }
      else if (element instanceof PacCELineLabel) {
        // A label's name cell depends on its nature. For natures other than O and T, feature stays
        // null and nothing is written.
        if (_dataElementName.equals(property)) {
          PacCELineLabel label = (PacCELineLabel)element;
          if (label.getLabelNature() ==PacScreenLabelNatureValues._O_LITERAL){
            // Nature O links a DataElement object directly. Typed text is looked up only when the
            // label already has a data element under a different name, using the same location and
            // path scan as for fields. No match leaves feature null.
            if (value instanceof DataElement) {
              feature = PacbasePackage.eINSTANCE.getPacCELineLabel_DataElement();
              eValue = value;
            }
            else if (eValue instanceof String) {
              if (label.getDataElement()!=null &&
                  !label.getDataElement().getName().equals((String) eValue)) {
                PTLocation location = PTModelManager.getLocation(label.getLocation());
                List<?> _instances = null;
                _instances = location.getByType(DataElement.class.getSimpleName());
                List<String> paths = editableTableSection.getEditorData().getPaths();
                for (int i = _instances.size() - 1; i >= 0; --i) {
                  PTElement elem = ((PTElement) _instances.get(i));
                  Document metaDocument = elem.getDocument();
                  if (paths.contains(metaDocument.getProject())) {
                    if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                      feature = PacbasePackage.eINSTANCE.getPacCELineLabel_DataElement();
                      RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                      eValue = (DataElement)radicalObject;
                      break;
                    }
                  }
                }
                if (!(eValue instanceof DataElement)) {
                  feature = null;
                }
              }
            }
          }else if (label.getLabelNature() ==PacScreenLabelNatureValues._T_LITERAL){
            // Nature T links a dialog or screen object directly. Typed text is searched first
            // among dialogs and then among screens. Because the screen scan runs even after a
            // dialog match, a screen with the same name wins: typing AB when both a dialog and a
            // screen are named AB links the screen.
            if (value instanceof PacAbstractDialog) {
              feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Screen();
              eValue = value;
            }
            else if (eValue instanceof String) {
              if (label.getScreen() != null &&
                  !label.getScreen().getName().equals((String) eValue)) {
                PTLocation location = PTModelManager.getLocation(label.getLocation());
                List<?> _instances = null;
                _instances = location.getByType(PacDialog.class.getSimpleName());
                List<String> paths = editableTableSection.getEditorData().getPaths();
                for (int i = _instances.size() - 1; i >= 0; --i) {
                  PTElement elem = ((PTElement) _instances.get(i));
                  Document metaDocument = elem.getDocument();
                  if (paths.contains(metaDocument.getProject())) {
                    if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                      feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Screen();
                      RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                      eValue = (PacDialog)radicalObject;
                      break;
                    }
                  }
                }
                _instances = location.getByType(PacScreen.class.getSimpleName());
                for (int i = _instances.size() - 1; i >= 0; --i) {
                  PTElement elem = ((PTElement) _instances.get(i));
                  Document metaDocument = elem.getDocument();
                  if (paths.contains(metaDocument.getProject())) {
                    if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                      feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Screen();
                      RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                      eValue = (PacScreen)radicalObject;
                      break;
                    }
                  }
                }
                if (!(eValue instanceof PacAbstractDialog)) {
                  feature = null;
                }
              }
            }
          }
        } else if (_fieldNature.equals(property)) {
          // Changing the nature first clears, directly on the model, whatever belongs to the other
          // natures. O drops the screen and the literal text, repetition and repeated character,
          // and T drops the data element and the same literal parts. L drops the data element and
          // the screen. The nature itself is then written through a command.
          PacCELineLabel label = (PacCELineLabel)element;
          if (value == PacScreenLabelNatureValues._O_LITERAL){
            label.setScreen(null);
            label.setLabel(new String());
            label.setRepeatedCharacter(new String());
            label.setRepetition(0);
          }else if (value == PacScreenLabelNatureValues._T_LITERAL){
            label.setDataElement(null);
            label.setLabel(new String());
            label.setRepeatedCharacter(new String());
            label.setRepetition(0);
          }else if (value == PacScreenLabelNatureValues._L_LITERAL){
            label.setDataElement(null);
            label.setScreen(null);
          }
          feature = PacbasePackage.eINSTANCE.getPacCELineLabel_LabelNature();
          eValue = value;
        } else if (_fieldIntensityAttribute.equals(property)) {
          // Labels carry a single attribute, so only one-character values are accepted; longer or
          // empty text leaves feature null.
          PacCELineLabel pacCeLab = (PacCELineLabel)element;
          eObject = pacCeLab;
          if (value.toString().length()==1){
           String valueLabel = value.toString().substring(0,1).toUpperCase();
           if (valueLabel.trim().length()==0){
              valueLabel=NONE;
           }
           eValue = PacIntensityAttributeValues.get("_"+valueLabel);
           if ((eValue!= null) && (pacCeLab.getIntensityAtt() != eValue)){
             feature = PacbasePackage.eINSTANCE.getPacCELineLabel_IntensityAtt();   
           }
          }
        }else if (_fieldPresentationAttribute.equals(property)) {
          PacCELineLabel pacCeLab = (PacCELineLabel)element;
          eObject = pacCeLab;
          if (value.toString().length()==1){
          String valueLabel = value.toString().substring(0,1).toUpperCase();
          if (valueLabel.trim().length()==0){
            valueLabel=NONE;
          }
           eValue = PacPresentationAttributeValues.get("_"+valueLabel);
            if ((eValue!= null) && (pacCeLab.getPresentationAtt() != eValue)){
              feature = PacbasePackage.eINSTANCE.getPacCELineLabel_PresentationAtt();   
            }
          }
        } else if (_fieldColorAttribute.equals(property)) {
           PacCELineLabel pacCeLab = (PacCELineLabel)element;
          eObject = pacCeLab;
          if (value.toString().length()==1){
             String valueLabel = value.toString().substring(0,1).toUpperCase();
             if (valueLabel.trim().length()==0){
                valueLabel=NONE;
             }
               eValue = PacColorAttributeValues.get("_"+valueLabel);
               if ((eValue!= null) && (pacCeLab.getColorAtt() != eValue)){
                 feature = PacbasePackage.eINSTANCE.getPacCELineLabel_ColorAtt();   
               }
           }
        }else if (_label.equals(property)) {
          // Literal text and repetition exclude each other. Setting the text clears the repeated
          // character and count directly, and setting either of those clears the text.
          PacCELineLabel pacCeLabel = (PacCELineLabel)element;
          pacCeLabel.setRepeatedCharacter(new String());
          pacCeLabel.setRepetition(0);
          feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Label();
          eValue = value;
        }else if (_columnRepetition.equals(property)) {
          PacCELineLabel pacCeLabel = (PacCELineLabel)element;
          pacCeLabel.setLabel(new String());
          feature = PacbasePackage.eINSTANCE.getPacCELineLabel_Repetition();
          // Unlike the position columns, there is no blank handling here, so empty text makes
          // Integer.parseInt throw NumberFormatException.
          eValue = Integer.parseInt(value.toString());
        } else if (_repeatedCharacter.equals(property)) {
          PacCELineLabel pacCeLabel = (PacCELineLabel)element;
          pacCeLabel.setLabel(new String());
          feature = PacbasePackage.eINSTANCE.getPacCELineLabel_RepeatedCharacter();
          eValue = value;
        }
      } else if (element instanceof PacCELineFieldComplement) {
        PacCELineFieldComplement complement = (PacCELineFieldComplement)element;
        if (_dataElementName.equals(property)) {
          // A complement's name links a screen: a PacScreen object directly, or typed text looked
          // up among screens only when a different screen is already set. No match leaves feature
          // null.
          if (value instanceof PacScreen) {
            feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen();
            eValue = value;
          }
          else if (eValue instanceof String) {
            if (complement.getScreen() != null &&
                !complement.getScreen().getName().equals((String) eValue)) {
              PTLocation location = PTModelManager.getLocation(complement.getLocation());
              List<?> _instances = null;
              _instances = location.getByType(PacScreen.class.getSimpleName());
              List<String> paths = editableTableSection.getEditorData().getPaths();
              for (int i = _instances.size() - 1; i >= 0; --i) {
                PTElement elem = ((PTElement) _instances.get(i));
                Document metaDocument = elem.getDocument();
                if (paths.contains(metaDocument.getProject())) {
                  if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                    feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen();
                    RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                    eValue = (PacScreen)radicalObject;
                    break;
                  }
                }
              }
              if (!(eValue instanceof PacScreen)) {
                feature = null;
              }
            }
          }
        }else if (_presenceCheck.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_PresenceCheck();
          eValue = value;
        }else if (_actionCode.equals(property)) {
          feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_ActionCode();
          eValue = value;
          } else if (_updateOption.equals(property)) {

              // When a screen is set, moving from option G or S to another option clears the
              // screen at once with its own command; the final block then writes the new update
              // option. This keeps a screen only under the options for which canModifyValue allows
              // the name cell.
              if (complement.getScreen() != null) {
                                 if (( (complement.getUpdateOption() == PacScreenUpdateOptionValues._G_LITERAL )||
                   (complement.getUpdateOption() == PacScreenUpdateOptionValues._S_LITERAL ) ) &&
                   ( complement.getUpdateOption() != value ) ){
                  feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen();
                eValue = null;
                editableTableSection.setCommand(eObject, feature, eValue);
                                  }
              }
             feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateOption();
            eValue = value;

          } else if (_updateSegmentCode.equals(property)) {
            feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateSegmentCode();
            // Segment codes are normalised by getDagAndDel before being stored.
            eValue = getDagAndDel(complement, value);
          } else if (_sourceType.equals(property)) {
            feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_SourceType();
            eValue = value;
          } else if (_generateLevel.equals(property)) {
            // An empty or space-led generation level is stored as 10, not 0: "" and " 4" give 10,
            // while "3" gives 3.
            feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_GenerateLevel();
            String valueS = value.toString();
            if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)))
              || valueS.length() == 0) {
              valueS = "10";
            };
            eValue = Integer.parseInt(valueS);
          } else if (_segmentCode.equals(property)) {
            feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_DisplaySegmentCode();
            eValue = getDagAndDel(complement, value);
        }
      }else if (element instanceof PacCELineScreenCall) {
        // Screen calls resolve their screen exactly as field complements do.
        PacCELineScreenCall ceField = (PacCELineScreenCall)element;
        if (_dataElementName.equals(property)) {
          if (value instanceof PacScreen) {
            feature = PacbasePackage.eINSTANCE.getPacCELineScreenCall_Screen();
            eValue = value;
          }
          else if (eValue instanceof String) {
            if (ceField.getScreen() != null &&
                !ceField.getScreen().getName().equals((String) eValue)) {
              PTLocation location = PTModelManager.getLocation(ceField.getLocation());
              List<?> _instances = null;
              _instances = location.getByType(PacScreen.class.getSimpleName());
              List<String> paths = editableTableSection.getEditorData().getPaths();
              for (int i = _instances.size() - 1; i >= 0; --i) {
                PTElement elem = ((PTElement) _instances.get(i));
                Document metaDocument = elem.getDocument();
                if (paths.contains(metaDocument.getProject())) {
                  if (((String) value).toUpperCase().equals(metaDocument.getName())) {
                    feature = PacbasePackage.eINSTANCE.getPacCELineScreenCall_Screen();
                    RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
                    eValue = (PacScreen)radicalObject;
                    break;
                  }
                }
              }
              if (!(eValue instanceof PacScreen)) {
                feature = null;
              }
            }
          }
        }
      }
      
      
      // Set Command
      if (feature != null) {
        
        // The first command always comes before the second, and both target the same row. The
        // other sections are refreshed once, after both commands.
        editableTableSection.setCommand(eObject, feature, eValue);
        // Set the second feature, if any
        if (secondFeature != null) {
            editableTableSection.setCommand(eObject, secondFeature, secondValue);
        }
        editableTableSection.refreshOtherSections(true);
      }
    }

    /**
     * Normalises a segment code. Util extracts a data aggregate code from the text, and a
     * qualifying code is replaced by the name of the aggregate whose document name equals its
     * upper-cased form. The aggregate is loaded from the complement's location and the editor's
     * paths.
     */
    private String getDagAndDel(PacCELineFieldComplement complement, Object value) {
      String valueS = value.toString();
      String dacode = "";
      String dagCode = "";
      dacode = Util.getPacDataAggregateFromDescription(valueS.trim());

      // Only codes holding a lower-case letter are looked up. A code already in capitals is left
      // as typed, and so is a null or blank one.
      if (dacode !=null && dacode.trim().length()>0 && dacode.matches(".*[a-z].*")){
        PTLocation location = PTModelManager.getLocation(complement.getLocation());
        List<?> _instances = null;
        _instances = location.getByType(DataAggregate.class.getSimpleName());
        List<String> paths = editableTableSection.getEditorData().getPaths();
        for (int i = _instances.size() - 1; i >= 0; --i) {
          PTElement elem = ((PTElement) _instances.get(i));
          Document metaDocument = elem.getDocument();
          if (paths.contains(metaDocument.getProject())) {
            if (dacode.toUpperCase().equals(metaDocument.getName())) {
              RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
              dagCode = ((DataAggregate)radicalObject).getName();
              break;
            }
          }
        }

        if (dagCode.trim().length()>0){
          // indexOf finds the first occurrence, so only that one is replaced. A found code ab
          // whose aggregate is named AB turns ab10 into AB10, while a second ab later in the text
          // would stay as typed.
          String before = valueS.substring(0,valueS.indexOf(dacode));
          String after = valueS.substring(valueS.indexOf(dacode)+dacode.length());
          valueS = before +dagCode +after;
        }

      }
      // The text then goes through Util.getDataElementCode together with the data element part
      // extracted from it. A non-blank code is returned in its place; otherwise the possibly
      // rewritten text is returned.
      String code = Util.getDataElementCode(editableTableSection, complement.getLocation(), Util.getPacDataElementFromSSNNCORUB(valueS.trim()), valueS);
      if (code.trim().length()>0){
       return code; 
      }else{
        return valueS;
      }
    }



    /**
     * Maps the four reserved names to their special field types and returns null for any other
     * text.
     */
    private Object getValueFromFieldType(String eValueS) {
      if (eValueS.equals(_lbLierr)) {
        return PacScreenFieldTypeValues._LI_ERR_LITERAL; 
      }else if (eValueS.equals(_lbErmsg)) {
        return PacScreenFieldTypeValues._ERR_MSG_LITERAL;
      }else   if (eValueS.equals(_lbPfkey)) {
        return PacScreenFieldTypeValues._PF_KEY_LITERAL;
      }else   if (eValueS.equals(_lbPaswd)) {
        return PacScreenFieldTypeValues._PASSWORD_LITERAL;
       }
      return null;
    }

  }

  
  
  
  /**
   * Picker for a data element reference in the name cell, used for fields and for labels of nature
   * O. It offers content-assist proposals and opens a selection dialog. It shows the current value
   * from the section's single selected row rather than from the cell value.
   */
  private class DataElementCallPicker extends PDPAbstractPicker {
    PTFlatPageSection _FlatPageSection;

    public DataElementCallPicker(Composite parent, int style, PTFlatPageSection section) {
      super(parent, style);
      this._FlatPageSection = section;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize(int style) {
      super.initialize(style);
      // Content assist is installed only while the static flag is on, which the switch editor
      // makes sure of just before creating this picker.
      if (PTFlatPageSection.isContentAssistEnabled()) {
        initContentAssist(new PTElementLabelProvider(16), CELineTreeViewer.this.getTree(), true);
        setEditable(true, true);
      }
    }

    /**
     * Proposals are the data elements in the selected location's dataelement folder, limited to
     * the editor's paths. A name qualifies when it is at least as long as the typed text and its
     * first position characters match that text, ignoring case. With AB typed and the caret at 1,
     * every name of two or more characters that starts with A qualifies.
     */
    public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
      List<Object> objects = new ArrayList<Object>();

      for (Iterator iterator = com.ibm.pdp.mdl.kernel.editor.util.Util.filter(PTLocation.getSelected()
            .getByFolder("dataelement"),
          _FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
        IPTElement element = (IPTElement) iterator.next();
        String text = element.getName();
        if (text != null) {
          if ((text.length() >= contents.length()) && (text.substring(0, position).toUpperCase()
              .equals(contents.substring(0, position).toUpperCase()))) {
            objects.add(element);
          }
        }
      }

      return objects;
    }

    /**
     * Text for the selected row. A field shows its data element's proxy name, or the reserved name
     * of its special type, and a label shows its data element's proxy name. Anything else,
     * including a field with a standard type and no element, gives empty text.
     */
    private String getValueToDisplay(Object selectedObject) {
      if (selectedObject instanceof PacCELineField) {
        StringBuilder valueToDisplay = new StringBuilder();
        PacCELineField ceField = (PacCELineField) selectedObject;
        if (ceField.getDataElement() != null) {
          valueToDisplay.append(ceField.getDataElement() != null
              && (ceField.getDataElement().getProxyName().trim()
                  .length() != 0) ? ceField.getDataElement().getProxyName() : ""); //$NON-NLS-1$
        } else if (ceField.getFieldType().equals(PacScreenFieldTypeValues._LI_ERR_LITERAL)) {
          valueToDisplay.append("LIERR");
        } else if (ceField.getFieldType().equals(PacScreenFieldTypeValues._ERR_MSG_LITERAL)) {
          valueToDisplay.append("ERMSG");
        } else if (ceField.getFieldType().equals(PacScreenFieldTypeValues._PF_KEY_LITERAL)) {
          valueToDisplay.append("PFKEY");
        } else if (ceField.getFieldType().equals(PacScreenFieldTypeValues._PASSWORD_LITERAL)) {
          valueToDisplay.append("*PASWD");
        }
        return valueToDisplay.toString();
      }else if (selectedObject instanceof PacCELineLabel) {
        StringBuilder valueToDisplay = new StringBuilder();
        PacCELineLabel ceField = (PacCELineLabel) selectedObject;
        if (ceField.getDataElement() != null) {
          valueToDisplay.append(ceField.getDataElement() != null
              && (ceField.getDataElement().getProxyName().trim()
                  .length() != 0) ? ceField.getDataElement().getProxyName() : ""); //$NON-NLS-1$
        } 
          return valueToDisplay.toString();
      }
      return "";
    }

    @Override
    public void setValue(Object value) {
      // Content-assist proposals arrive as PTElement handles, so the document is loaded with the
      // editor's paths and the resulting entity is stored instead.
      if (value instanceof PTElement) {
        List<String> paths = _FlatPageSection.getEditorData().getPaths();
        RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
        super.setValue(radicalObject);
      }
      else {
        super.setValue(value);
      }

    }

    @Override
    protected PDPAbstractControl createPDPControl(Composite cell, int style) {
      // format ignores the value it receives and shows the current row's text, and only when
      // exactly one row is selected; with none or several selected it shows empty text.
      setPDPControl(new PDPEntity(cell, 0x4000 | style) {

        public Object format(Object aValueToFormat) {
          IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
          // to manage multiple selection , use a data structure to store
          // values & put this code in loop
          String valueToDisplay = ""; //$NON-NLS-1$
          if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            valueToDisplay = getValueToDisplay(selectedObject);
          }
          return valueToDisplay;
        }
        
        // On focus loss, a valid typed value is committed and announced before the default focus
        // handling runs.
        @Override
        protected void handleFocusLost() {
          Object newValue = this.getDisplayText();
          if (isValidationRequired() && (isValid(newValue) == null)) {
            updateValue(newValue);
            notifyChanges(false);
          }
          super.handleFocusLost();
        }

        // A list goes to the default handling, and a PTElement is loaded and shown by name.
        // Anything else is replaced by the selected row's text, written straight into the SWT
        // Text.
        public void setDisplayText(Object value) {
          if (value instanceof ArrayList) {
            super.setDisplayText(value);
          }
          else if (value instanceof PTElement) {
            List<String> paths = _FlatPageSection.getEditorData().getPaths();
            RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
            super.setDisplayText(radicalObject.getName());
          }
          else {
            IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
            // to manage multiple selection , use a data structure to store
            // values & put this code in loop
            String valueToDisplay = ""; //$NON-NLS-1$
            if (selection.size() == 1) {
              Object selectedObject = selection.getFirstElement();
              valueToDisplay = getValueToDisplay(selectedObject);
            }
            this.getText().setText(valueToDisplay);
          }
        }
      });
      // Any change reported by the control is passed to the cell editor handler, which then ends
      // the tree's current edit.
      PDPAdapter changeTracker = new PDPAdapter(true) {
        public void notifyChanged(PDPNotification notification) {
          _cellEditorHandler.changeEvent(notification);
          getColumnViewer().cancelEditing();
        }
      };
      getPDPControl().getAdapters().add(changeTracker);
      return getPDPControl();
    }

    /**
     * Returns the loaded DataElement only when the dialog reports a standard data element and
     * exactly one element was chosen and loaded. Otherwise, including after Cancel, it returns the
     * dialog's field type, which setElementValue handles as a special field type when it is a
     * PacScreenFieldTypeValues.
     */
    protected Object openDialogBox(Control editor) {
      Shell shell = editor.getShell();
      String type = DataElement.class.getSimpleName();
      SelectDataElementForScreenDialog dialog = new SelectDataElementForScreenDialog(true, shell,
          _FlatPageSection.getEditorData(), type, false, SWT.SINGLE);
      DataElement dataElement = null;
      if (dialog.open() == Dialog.OK) {
        List<?> elements = dialog.getSelection();
        if (elements.size() == 1) {
          PTElement element = (PTElement) elements.get(0);
          Document metaDocument = element.getDocument();
          List<String> paths = _FlatPageSection.getEditorData().getPaths();
          RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
          if (radicalObject instanceof DataElement) {
            dataElement = (DataElement) radicalObject;
          }
        }
      }
      if (dialog.is_stdDE() && dataElement != null) {
        return dataElement;
      }
      else
        return dialog.getFieldType();
    }
  }
  
  /**
   * Picker for dialog or screen references in the name cell. _selectType decides whether it works
   * with screens only or with dialogs and screens, for both proposals and the selection dialog.
   */
  private class ScreenCallPicker extends PDPAbstractPicker {
    PTFlatPageSection _FlatPageSection;
    int _selectType = -1;

    public ScreenCallPicker(Composite parent, int style, PTFlatPageSection section,int type) {
      super(parent, style);
      this._FlatPageSection = section;
      this._selectType = type;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize(int style) {
      super.initialize(style);
      // Same content-assist rule as DataElementCallPicker.initialize.
      if (PTFlatPageSection.isContentAssistEnabled()) {
        initContentAssist(new PTElementLabelProvider(16), CELineTreeViewer.this.getTree(), true);
        setEditable(true, true);
      }
    }

    public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
      List<Object> objects = new ArrayList<Object>();
      // Screens-only proposals follow the same length and prefix rule as data elements, applied to
      // the pacscreen folder.
      if  (_selectType == _SCREEN_ONLY){
          for (Iterator iterator = com.ibm.pdp.mdl.kernel.editor.util.Util.filter(PTLocation
              .getSelected().getByFolder("pacscreen"), _FlatPageSection.getEditorData()
              .getPaths()).iterator(); iterator.hasNext();) {
            IPTElement element = (IPTElement) iterator.next();
            String text = element.getName();
            if (text != null) {
              if ((text.length() >= contents.length())
                  && (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))) {
                objects.add(element);

              }
            }
          }  
        }
        // Each matching dialog is followed by the screens whose names start with that dialog's
        // name and also match the typed prefix. Typing A with the caret at 1 lists dialog AB, then
        // screens AB01 and AB02. The screen folder is scanned again for every matching dialog, and
        // a type matching neither constant returns an empty list.
        if  (_selectType == _DIALOG_OR_SCREEN){
          // matching dialogs, each followed by its matching screens
          for (Iterator iterator = com.ibm.pdp.mdl.kernel.editor.util.Util.filter(PTLocation
                  .getSelected().getByFolder("pacdialog"), _FlatPageSection.getEditorData()
                  .getPaths()).iterator(); iterator.hasNext();) {
              IPTElement element = (IPTElement) iterator.next();
              String text = element.getName();
              if (text != null) {
                if ((text.length() >= contents.length())
                    && (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))) {
                  objects.add(element);

                  for (Iterator iteratorScreen = com.ibm.pdp.mdl.kernel.editor.util.Util.filter(PTLocation
                      .getSelected().getByFolder("pacscreen"), _FlatPageSection.getEditorData()
                      .getPaths()).iterator(); iteratorScreen.hasNext();) {
                    IPTElement screen = (IPTElement) iteratorScreen.next();
                    String textScreen = screen.getName();
                    if (textScreen != null) {
                      if ((textScreen.length() >= contents.length()) && (textScreen.startsWith(element.getName()))){
                        if ((textScreen.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))) {
                          objects.add(screen);

                        }
                    }
                  }
                }
              }
            }          
          }
          return objects; 
        }
      return objects;
    }

    /**
     * Each of the three row kinds that can hold a screen shows that screen's proxy name, or empty
     * text when it has none.
     */
    private String getValueToDisplay(Object selectedObject) {
      if (selectedObject instanceof PacCELineScreenCall) {
        StringBuilder valueToDisplay = new StringBuilder();
        PacCELineScreenCall ceField = (PacCELineScreenCall) selectedObject;
        if (ceField.getScreen() != null) {
          valueToDisplay.append(ceField.getScreen() != null
              && (ceField.getScreen().getProxyName().trim().length() != 0) ? ceField.getScreen().getProxyName() : ""); //$NON-NLS-1$
        }
        return valueToDisplay.toString();
      }else if (selectedObject instanceof PacCELineLabel) {
        StringBuilder valueToDisplay = new StringBuilder();
        PacCELineLabel ceField = (PacCELineLabel) selectedObject;
        if (ceField.getScreen() != null) {
          valueToDisplay.append(ceField.getScreen() != null
              && (ceField.getScreen().getProxyName().trim().length() != 0) ? ceField.getScreen().getProxyName() : ""); //$NON-NLS-1$
        } 
          return valueToDisplay.toString();
      }else if (selectedObject instanceof PacCELineFieldComplement) {
        StringBuilder valueToDisplay = new StringBuilder();
        PacCELineFieldComplement ceField = (PacCELineFieldComplement) selectedObject;
        if (ceField.getScreen() != null) {
          valueToDisplay.append(ceField.getScreen() != null
              && (ceField.getScreen().getProxyName().trim().length() != 0) ? ceField.getScreen().getProxyName() : ""); //$NON-NLS-1$
        } 
          return valueToDisplay.toString();
      }
      return "";
    }

    @Override
    public void setValue(Object value) {
      // As in DataElementCallPicker, a PTElement proposal is replaced by its loaded entity.
      if (value instanceof PTElement) {
        List<String> paths = _FlatPageSection.getEditorData().getPaths();
        RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
        super.setValue(radicalObject);
      }
      else {
        super.setValue(value);
      }

    }

    @Override
    protected PDPAbstractControl createPDPControl(Composite cell, int style) {
      setPDPControl(new PDPEntity(cell, 0x4000 | style) {

        // Same single-selection display rule as the data element picker, with text from this
        // picker's getValueToDisplay.
        public Object format(Object aValueToFormat) {
          IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
          // to manage multiple selection , use a data structure to store
          // values & put this code in loop
          String valueToDisplay = ""; //$NON-NLS-1$
          if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            valueToDisplay = getValueToDisplay(selectedObject);
          }
          return valueToDisplay;
        }
        
        @Override
        protected void handleFocusLost() {
          Object newValue = this.getDisplayText();
          if (isValidationRequired() && (isValid(newValue) == null)) {
            updateValue(newValue);
            notifyChanges(false);
          }
          super.handleFocusLost();
        }

        public void setDisplayText(Object value) {
          if (value instanceof ArrayList) {
            super.setDisplayText(value);
          }
          else if (value instanceof PTElement) {
            List<String> paths = _FlatPageSection.getEditorData().getPaths();
            RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
            super.setDisplayText(radicalObject.getName());
          }
          else {
            IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
            // to manage multiple selection , use a data structure to store
            // values & put this code in loop
            String valueToDisplay = ""; //$NON-NLS-1$
            if (selection.size() == 1) {
              Object selectedObject = selection.getFirstElement();
              valueToDisplay = getValueToDisplay(selectedObject);
            }
            this.getText().setText(valueToDisplay);
          }
        }
      });
      PDPAdapter changeTracker = new PDPAdapter(true) {
        public void notifyChanged(PDPNotification notification) {
          _cellEditorHandler.changeEvent(notification);
          getColumnViewer().cancelEditing();
        }
      };
      getPDPControl().getAdapters().add(changeTracker);
      return getPDPControl();
    }

    /**
     * Opens either a screens-only selection dialog or one that accepts both screens and dialogs,
     * depending on _selectType. It returns the loaded dialog or screen only when exactly one was
     * chosen; Cancel or any other selection returns null.
     */
    protected Object openDialogBox(Control editor) {
      Shell shell = editor.getShell();
      PTSelectDialog dialog = null;
      if (_selectType == _SCREEN_ONLY){
         String type = PacScreen.class.getSimpleName();
         dialog = new SelectPacbaseCallDialog(shell,_FlatPageSection.getEditorData(), type, SWT.SINGLE);
        }else if (_selectType == _DIALOG_OR_SCREEN){
        List<String> classes = new ArrayList<String>();
        classes.add(PacScreen.class.getSimpleName());
        classes.add(PacDialog.class.getSimpleName());
        dialog = new SelectPacbaseSeveralTypesCallDialog(shell,_FlatPageSection.getEditorData(),4,classes);   
      }
      PacAbstractDialog screen = null;
      if (dialog.open() == Dialog.OK) {
        List<?> elements = dialog.getSelection();
        if (elements.size() == 1) {
          PTElement element = (PTElement) elements.get(0);
          Document metaDocument = element.getDocument();
          List<String> paths = _FlatPageSection.getEditorData().getPaths();
          RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
          if (radicalObject instanceof PacAbstractDialog) {
            screen = (PacAbstractDialog) radicalObject;
          }
        }
      }
      return screen;
    }
  }

  
  /**
   * Picker for a field's indicator position. Its button opens ScreenCELineIndicatorDialog, and its
   * text shows the selected field's position.
   */
  private class IndicatorPicker extends PDPAbstractPicker {
    CELineTableSection section = null;

    public IndicatorPicker(Composite parent, int style, CELineTableSection section) {
      super(parent, style);
      this.section = section;
    }

    /**
     * {@inheritDoc}
     */
    public void setEditable(boolean editable, boolean swteditable) {
      // Acts only when a single field is selected on a screen. When the effective COBOL type is
      // not O, the control and its button are disabled and painted read-only. For type O, the
      // button is disabled until the viewer's first-indicator flag is true, and only then does the
      // default editable handling run. With any other selection nothing is changed.
      IStructuredSelection selection = (IStructuredSelection) section.getSelection();
      if (selection.size() == 1) {
        Object selectedObject = selection.getFirstElement();
        if (selectedObject instanceof PacCELineField && (section.getLocalObject() instanceof PacScreen)) {
          PacScreen screen = (PacScreen)section.getLocalObject();
          PacCobolTypeValues cobolType = getPacCobolType(screen);
          if (cobolType.equals(PacCobolTypeValues._O_LITERAL) == false) {
              getInternalPDPControl().setEditable(false, false);
              getInternalSwtButton().setEnabled(false);
              setBackground(getReadOnlyColor());
          } else {
            if (((CELineTreeViewer)section.getTreeViewer()).isFirstIndicator() == false){
              getInternalSwtButton().setEnabled(false);
            }else{
              super.setEditable(editable, swteditable);
            }
          }
        } 
      }
    }

    /**
     * The screen's own COBOL type wins unless it is NONE, in which case the owning dialog's type
     * is used.
     */
    private PacCobolTypeValues getPacCobolType(PacScreen screen) {
      if (screen.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL) == false) {
        return screen.getCobolType();
      } else {
        return screen.getDialog().getCobolType();
      }
    }    
    
    protected PDPAbstractControl createPDPControl(Composite cell, int style) {
      setPDPControl(new PDPEntity(cell, 0x4000 | style) {

        // Shows the selected field's indicator position when exactly one row is selected, and
        // empty text otherwise.
        public Object format(Object aValueToFormat) {
          IStructuredSelection selection = (IStructuredSelection) section.getSelection();
          // to manage multiple selection , use a data structure to store
          // values & put this code in loop
          StringBuilder valueToDisplay = new StringBuilder();
          if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            valueToDisplay = getValueToDisplay(selectedObject);
          }
          return valueToDisplay;
        }

        // A list goes to the default handling; anything else is replaced by the selected field's
        // position.
        public void setDisplayText(Object value) {
          if (value instanceof ArrayList) {
            super.setDisplayText(value);
          }
          else {
            IStructuredSelection selection = (IStructuredSelection) section.getSelection();
            // to manage multiple selection , use a data structure to store
            // values & put this code in loop
            StringBuilder valueToDisplay = new StringBuilder();
            if (selection.size() == 1) {
              Object selectedObject = selection.getFirstElement();
              valueToDisplay = getValueToDisplay(selectedObject);
            }
            this.getText().setText(valueToDisplay.toString());
          }
        }

        @Override
        protected void handleFocusLost() {
          Object newValue = this.getDisplayText();
          if (isValidationRequired() && (isValid(newValue) == null)) {
            updateValue(newValue);
            notifyChanges(false);
          }
          super.handleFocusLost();
        }
      });
      PDPAdapter changeTracker = new PDPAdapter(true) {
        public void notifyChanged(PDPNotification notification) {
          _cellEditorHandler.changeEvent(notification);
          getColumnViewer().cancelEditing();
        }
      };
      getPDPControl().getAdapters().add(changeTracker);
      return getPDPControl();
    }

    /**
     * Only fields carry an indicator position; for any other row the text is empty.
     */
    private StringBuilder getValueToDisplay(Object selectedObject) {
      StringBuilder valueToDisplay = new StringBuilder(2);
      if (selectedObject instanceof PacCELineField) {
        PacCELineField ds = (PacCELineField) selectedObject;
        valueToDisplay.append(ds.getIndAttributePosition());
      }
      return valueToDisplay;
    }

    /**
     * The dialog opens on the workbench window's shell for the single selected field and is kept
     * in the viewer's dialog field while open, so refreshDialog can reach it. Afterwards the
     * section is refreshed, any active edit is cancelled, and the field's current position is
     * returned. Without a single selection nothing opens and empty text is returned.
     */
    protected Object openDialogBox(Control editor) {
      Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      IStructuredSelection selection = (IStructuredSelection) section.getSelection();
      if (selection.size() == 1) {
        Object selectedObject = selection.getFirstElement();
        if (selectedObject instanceof PacCELineField) {
          PacCELineField ceField = (PacCELineField) selectedObject;
          dialog = new ScreenCELineIndicatorDialog(shell, section, ceField);
          dialog.open();
          dialog = null;
        }
        section.refresh();
        if (section.getTreeViewer().isCellEditorActive()) {
          section.getTreeViewer().cancelEditing();
        }
        return getValueToDisplay(selectedObject);
      }
      return "";
    }
  }
  
  /**
   * Picker for one attribute family, chosen by _attribute from _INTENSITY, _PRESENTATION or
   * _COLOR. Its text shows the row's current attribute text, and its button opens AttributeDialog.
   */
  class AttributePicker extends PDPAbstractPicker {
    CELineTableSection section = null;
    private int _attribute = -1;

    public AttributePicker(Composite parent, int style, CELineTableSection section, int attribute) {
      super(parent, style);
      this.section = section;
      this._attribute = attribute;
    }

    protected PDPAbstractControl createPDPControl(Composite cell, int style) {
      setPDPControl(new PDPEntity(cell, 0x4000 | style) {

        public Object format(Object aValueToFormat) {
          IStructuredSelection selection = (IStructuredSelection) section.getSelection();
          // to manage multiple selection , use a data structure to store
          // values & put this code in loop
          StringBuilder valueToDisplay = new StringBuilder();
          if (selection.size() == 1) {
            Object selectedObject = selection.getFirstElement();
            valueToDisplay = getValueToDisplay(selectedObject);
          }
          return valueToDisplay;
        }

        public void setDisplayText(Object value) {
          if (value instanceof ArrayList) {
            super.setDisplayText(value);
          }
          else {
            IStructuredSelection selection = (IStructuredSelection) section.getSelection();
            // to manage multiple selection , use a data structure to store
            // values & put this code in loop
            StringBuilder valueToDisplay = new StringBuilder();
            if (selection.size() == 1) {
              Object selectedObject = selection.getFirstElement();
              valueToDisplay = getValueToDisplay(selectedObject);
            }
            this.getText().setText(valueToDisplay.toString());
          }
        }

        @Override
        protected void handleFocusLost() {
          Object newValue = this.getDisplayText();
          if (isValidationRequired() && (isValid(newValue) == null)) {
            updateValue(newValue);
            notifyChanges(false);
          }
          super.handleFocusLost();
        }
      });
      PDPAdapter changeTracker = new PDPAdapter(true) {
        public void notifyChanged(PDPNotification notification) {
          _cellEditorHandler.changeEvent(notification);
          getColumnViewer().cancelEditing();
        }
      };
      getPDPControl().getAdapters().add(changeTracker);
      return getPDPControl();
    }

    /**
     * Builds the same text as the modifier's getIntensity, getPresentation and getColor: the label
     * part then the field part for categories and fields, and one part for labels. An _attribute
     * outside the three constants yields empty text.
     */
    StringBuilder getValueToDisplay(Object selectedObject) {
      StringBuilder valueToDisplay = new StringBuilder(2);
      switch (_attribute) {
        case _INTENSITY:
          if (selectedObject instanceof PacCELineCategory) {
            PacCELineCategory ds = (PacCELineCategory) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformIntensityAttribute(ds.getLabelIntensityAtt()));
            valueToDisplay.append(PacTransformationScreen.transformIntensityAttribute(ds.getFieldIntensityAtt()));
          }
          else if (selectedObject instanceof PacCELineField) {
            PacCELineField ds = (PacCELineField) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformIntensityAttribute(ds.getLabelIntensityAtt()));
            valueToDisplay.append(PacTransformationScreen.transformIntensityAttribute(ds.getFieldIntensityAtt()));
          }else if (selectedObject instanceof PacCELineLabel) {
            PacCELineLabel ds = (PacCELineLabel) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformIntensityAttribute(ds.getIntensityAtt()));
            
          }
          break;
        case _PRESENTATION:
          if (selectedObject instanceof PacCELineCategory) {
            PacCELineCategory ds = (PacCELineCategory) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformPresentationAttribute(ds.getLabelPresentationAtt()));
            valueToDisplay.append(PacTransformationScreen.transformPresentationAttribute(ds.getFieldPresentationAtt()));
          }
          else if (selectedObject instanceof PacCELineField) {
            PacCELineField ds = (PacCELineField) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformPresentationAttribute(ds.getLabelPresentationAtt()));
            valueToDisplay.append(PacTransformationScreen.transformPresentationAttribute(ds.getFieldPresentationAtt()));
          }else if (selectedObject instanceof PacCELineLabel) {
            PacCELineLabel ds = (PacCELineLabel) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformPresentationAttribute(ds.getPresentationAtt()));
            
          }
          break;
        case _COLOR:
          if (selectedObject instanceof PacCELineCategory) {
            PacCELineCategory ds = (PacCELineCategory) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformColorAttribute(ds.getLabelColorAtt()));
            valueToDisplay.append(PacTransformationScreen.transformColorAttribute(ds.getFieldColorAtt()));
          }
          else if (selectedObject instanceof PacCELineField) {
            PacCELineField ds = (PacCELineField) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformColorAttribute(ds.getLabelColorAtt()));
            valueToDisplay.append(PacTransformationScreen.transformColorAttribute(ds.getFieldColorAtt()));
          }else if (selectedObject instanceof PacCELineLabel) {
            PacCELineLabel ds = (PacCELineLabel) selectedObject;
            valueToDisplay.append(PacTransformationScreen.transformColorAttribute(ds.getColorAtt()));
            
          }
          break;
      }

      return valueToDisplay;
    }

    /**
     * AttributeDialog writes its own commands in okPressed. This method then returns a list of the
     * dialog's label value followed by its field value, which the entity's setDisplayText hands to
     * its default handling because it is a list.
     */
    protected Object openDialogBox(Control editor) {
      AttributeDialog dialog = new AttributeDialog(this.getShell(), section, _attribute);
      dialog.open();      
      ArrayList<AbstractEnumerator> values = new ArrayList<AbstractEnumerator>();
      values.add(dialog.getValueLabel());
      values.add(dialog.getValueField());
      return values;
    }
  }

  /**
   * Modify Intensity/Presentation/colour
   * 
   * 
   */
  private static class AttributeDialog extends Dialog {
    /**
     * Dialog with one combo for the label part and one for the field part of an attribute. It
     * reads and writes the section's single selected row directly.
     */
    CELineTableSection _section = null;
    private int _attribute = -1;
    private AbstractEnumerator eValueLabel = null;
    private AbstractEnumerator eValueField = null;
    private Combo _cbbLabelAtt = null;
    private Combo _cbbFieldAtt = null;
    private Label _lblLabelAtt = null;
    private Label _lblFieldAtt = null;

    /**
     * Constructor
     * 
     * @param shell the shell
     */
    public AttributeDialog(Shell shell, CELineTableSection section, int attribute) {
      super(shell);
      this._section = section;
      this._attribute = attribute;
      // Adds resizing to the default shell style.
      this.setShellStyle(SWT.RESIZE | getShellStyle());
    }
    
    
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
      // The title names the attribute family and is set only when exactly one row is selected.
      super.configureShell(shell);
      IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
      if (selection.size() == 1) {
        switch (_attribute) {
          case _INTENSITY: {
            shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_INTENSITY)); 
          }
          break;
          case _PRESENTATION:{
            shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENTATION_HEADER)); 
          }
          break;
          case _COLOR:
            shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_COLOR)); 
            break;
          default:
            break;
        }
      }
    }
    
    /**
     * Method to create the internal part of the dialog box
     * 
     * @param parent Composite
     * @return Control
     */
    protected Control createDialogArea(Composite parent) {
      // A single-column grid, sized by hints of 300 by 170, holds a label and combo for the label
      // part and another pair for the field part.
      Composite composite = (Composite) super.createDialogArea(parent);
      composite.setLayout(new GridLayout(1, false));
      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      gridData.heightHint = 170;
      gridData.widthHint = 300;
      composite.setLayoutData(gridData);
      _lblLabelAtt = _section.getEditorData().getWidgetFactory().createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_LABEL)); 
      _lblLabelAtt.setBackground(composite.getBackground());
      _cbbLabelAtt = PTWidgetTool.createCombo(composite);
      _lblFieldAtt = _section.getEditorData().getWidgetFactory().createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_TABLE_FIELD)); 
      _lblFieldAtt.setBackground(composite.getBackground());
      _cbbFieldAtt = PTWidgetTool.createCombo(composite);
      
      IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
      if (selection.size() == 1) {
        // The cast assumes the selected row is a CE line. Combos are loaded from the enumeration's
        // VALUES, and the current entry is selected by its getValue, which relies on each
        // enumerator's value equalling its position in that list. Labels have only one attribute,
        // so their field combo is left empty and disabled.
        PacAbstractCELine selectedObject = (PacAbstractCELine) selection.getFirstElement();

        switch (_attribute) {
          case _INTENSITY: {
              ComboLoader.loadCombo(_cbbLabelAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
              if (selectedObject instanceof PacCELineCategory){
                ComboLoader.loadCombo(_cbbFieldAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineCategory) selectedObject).getLabelIntensityAtt().getValue());
                _cbbFieldAtt.select(((PacCELineCategory) selectedObject).getFieldIntensityAtt().getValue()); 
              } else if (selectedObject instanceof PacCELineField){
                ComboLoader.loadCombo(_cbbFieldAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineField) selectedObject).getLabelIntensityAtt().getValue());
                _cbbFieldAtt.select(((PacCELineField) selectedObject).getFieldIntensityAtt().getValue());
              }else if (selectedObject instanceof PacCELineLabel){
                _cbbFieldAtt.setEnabled(false);
                _cbbLabelAtt.select(((PacCELineLabel) selectedObject).getIntensityAtt().getValue());  
              }
          }
            break;
          case _PRESENTATION:
           
              ComboLoader.loadCombo(_cbbLabelAtt, PacPresentationAttributeValues.VALUES, PacPresentationAttributeValues.class);
              if (selectedObject instanceof PacCELineCategory){
                ComboLoader.loadCombo(_cbbFieldAtt, PacPresentationAttributeValues.VALUES, PacPresentationAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineCategory) selectedObject).getLabelPresentationAtt().getValue());
                _cbbFieldAtt.select(((PacCELineCategory) selectedObject).getFieldPresentationAtt().getValue()); 
              } else if (selectedObject instanceof PacCELineField){
                ComboLoader.loadCombo(_cbbFieldAtt, PacPresentationAttributeValues.VALUES, PacPresentationAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineField) selectedObject).getLabelPresentationAtt().getValue());
                _cbbFieldAtt.select(((PacCELineField) selectedObject).getFieldPresentationAtt().getValue());
              }else if (selectedObject instanceof PacCELineLabel){
                _cbbFieldAtt.setEnabled(false);
                _cbbLabelAtt.select(((PacCELineLabel) selectedObject).getPresentationAtt().getValue());  
              }
          
            break;
          case _COLOR:
         
              ComboLoader.loadCombo(_cbbLabelAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
              if (selectedObject instanceof PacCELineCategory){
                ComboLoader.loadCombo(_cbbFieldAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineCategory) selectedObject).getLabelColorAtt().getValue());
                _cbbFieldAtt.select(((PacCELineCategory) selectedObject).getFieldColorAtt().getValue()); 
              } else if (selectedObject instanceof PacCELineField){
                ComboLoader.loadCombo(_cbbFieldAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
                _cbbFieldAtt.setEnabled(true);
                _cbbLabelAtt.select(((PacCELineField) selectedObject).getLabelColorAtt().getValue());
                _cbbFieldAtt.select(((PacCELineField) selectedObject).getFieldColorAtt().getValue());
              }else if (selectedObject instanceof PacCELineLabel){
                _cbbFieldAtt.setEnabled(false);
                _cbbLabelAtt.select(((PacCELineLabel) selectedObject).getColorAtt().getValue());  
              }

          break;
        }
      }
      return composite;
    }

    protected Control createButtonBar(Composite parent) {
      Control control = super.createButtonBar(parent);
      return control;
    }

    /**
     * For the single selected row, the chosen indices are turned back into enumerators with
     * get(int). A command is issued only for a part that differs from the stored one, field part
     * first, and then the other sections are refreshed. The dialog closes in every case, including
     * when the selection is not single.
     */
    protected void okPressed() {
      IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
      if (selection.size() == 1) {
        // Convert selection to CE line
        Object selectedObject = selection.getFirstElement();

        EObject eObject = null;
        EStructuralFeature featureField = null;
        Object eValueField = null;
        EStructuralFeature featureLabel = null;
        Object eValueLabel = null;        
     
        switch (_attribute) {
          case _INTENSITY:{
            if (selectedObject instanceof PacCELineCategory) {
              PacCELineCategory catLine = (PacCELineCategory) selectedObject;
              eValueField = PacIntensityAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacIntensityAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (catLine.getFieldIntensityAtt() != eValueField) {
                eObject = catLine;
                featureField = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldIntensityAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (catLine.getLabelIntensityAtt() != eValueLabel) { 
                eObject = catLine;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelIntensityAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
              
            }else if (selectedObject instanceof PacCELineField) {
              PacCELineField lineField = (PacCELineField) selectedObject;
              eValueField = PacIntensityAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacIntensityAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineField.getFieldIntensityAtt() != eValueField) {
                eObject = lineField;
                featureField = PacbasePackage.eINSTANCE.getPacCELineField_FieldIntensityAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (lineField.getLabelIntensityAtt() != eValueLabel) {
                eObject = lineField;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineField_LabelIntensityAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }else if (selectedObject instanceof PacCELineLabel) {
              PacCELineLabel lineLabel = (PacCELineLabel) selectedObject;
              eValueLabel = PacIntensityAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineLabel.getIntensityAtt() != eValueLabel) {
                eObject = lineLabel;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineLabel_IntensityAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }
          } 
          break;
          case _PRESENTATION:{
            if (selectedObject instanceof PacCELineCategory) {
              PacCELineCategory catLine = (PacCELineCategory) selectedObject;
              eValueField = PacPresentationAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacPresentationAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (catLine.getFieldPresentationAtt() != eValueField) {
                eObject = catLine;
                featureField = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldPresentationAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (catLine.getLabelPresentationAtt() != eValueLabel) { 
                eObject = catLine;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelPresentationAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
              
            }else if (selectedObject instanceof PacCELineField) {
              PacCELineField lineField = (PacCELineField) selectedObject;
              eValueField = PacPresentationAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacPresentationAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineField.getFieldPresentationAtt() != eValueField) {
                eObject = lineField;
                featureField = PacbasePackage.eINSTANCE.getPacCELineField_FieldPresentationAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (lineField.getLabelPresentationAtt() != eValueLabel) {
                eObject = lineField;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineField_LabelPresentationAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }else if (selectedObject instanceof PacCELineLabel) {
              PacCELineLabel lineLabel = (PacCELineLabel) selectedObject;
              eValueLabel = PacPresentationAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineLabel.getPresentationAtt() != eValueLabel) {
                eObject = lineLabel;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineLabel_PresentationAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }
          }
            break;
          case _COLOR:{
            if (selectedObject instanceof PacCELineCategory) {
              PacCELineCategory catLine = (PacCELineCategory) selectedObject;
              eValueField = PacColorAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacColorAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (catLine.getFieldColorAtt() != eValueField) {
                eObject = catLine;
                featureField = PacbasePackage.eINSTANCE.getPacCELineCategory_FieldColorAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (catLine.getLabelColorAtt() != eValueLabel) { 
                eObject = catLine;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineCategory_LabelColorAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
              
            }else if (selectedObject instanceof PacCELineField) {
              PacCELineField lineField = (PacCELineField) selectedObject;
              eValueField = PacColorAttributeValues.get(_cbbFieldAtt.getSelectionIndex());
              eValueLabel = PacColorAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineField.getFieldColorAtt() != eValueField) {
                eObject = lineField;
                featureField = PacbasePackage.eINSTANCE.getPacCELineField_FieldColorAtt();
                _section.setCommand(eObject, featureField, eValueField);
              }
              if (lineField.getLabelColorAtt() != eValueLabel) {
                eObject = lineField;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineField_LabelColorAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }else if (selectedObject instanceof PacCELineLabel) {
              PacCELineLabel lineLabel = (PacCELineLabel) selectedObject;
              eValueLabel = PacColorAttributeValues.get(_cbbLabelAtt.getSelectionIndex());
              if (lineLabel.getColorAtt() != eValueLabel) {
                eObject = lineLabel;
                featureLabel = PacbasePackage.eINSTANCE.getPacCELineLabel_ColorAtt();
                _section.setCommand(eObject, featureLabel, eValueLabel);
              }
            }
          }
            break;
        }
        _section.refreshOtherSections(true);

      }
      this.close();
    }

    /**
     * @return the value selected in the combo box
     */
    public AbstractEnumerator getValueField() {
      // Getters for the dialog's field and label values, which AttributePicker returns as a list,
      // label first.
      return eValueField;
    }
    public AbstractEnumerator getValueLabel() {
      return eValueLabel;
    }
  }

  @Override
  protected Object getInstances() {
    // The rows are the value of the section's containment feature on the edited entity.
    return getLocalObject().eGet(getFeature());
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
   * Forwards a refresh to the indicator dialog only while IndicatorPicker has it open. At other
   * times the field is null and the call does nothing.
   */
  public void refreshDialog(boolean forceInput) {
    if (this.dialog!=null){
      this.dialog.refresh(forceInput);
    }
    
  }

  /**
   * Read by IndicatorPicker.setEditable to decide whether the indicator button is enabled.
   */
  public boolean isFirstIndicator() {
    return isFirstIndicator;
  }

  /**
   * Written by the cell modifier when it reads or writes an indicator cell.
   */
  public void setFirstIndicator(boolean isFirstIndicator) {
    this.isFirstIndicator = isFirstIndicator;
  }
  
}
