/*
 * Edits the general edition attributes of a report model object: nature, type, field lengths,
 * comments, line layout, table size, write option, section priority and edition condition.
 * createClient builds a two-column grid of labels and widgets and registers listeners on each
 * editable widget. The focus-lost, combo and checkbox handlers turn a user edit into a call to
 * setCommand on _eLocalObject. refresh copies model values back into the widgets and then
 * re-enables them. synchronize must run before refresh, because it points _eLocalObject at the
 * radical object that every handler and update method reads. A line length change is also pushed
 * to the line table section on the report's line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacReportNatureValues;
import com.ibm.pdp.mdl.pacbase.PacReportTypeValues;
import com.ibm.pdp.mdl.pacbase.PacWriteOptionValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.ReportFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportLLinePage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.Enumeration;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Report Edition Section
 */
public class ReportEditSection extends PTFlatPageSection {

  /**
   * The three combos hold enumerated values. Their selection index is used both as a position in
   * the matching VALUES list (handleComboSelected) and as the target of select(getValue()) (the
   * update methods), so list order and getValue() must line up.
   */
  private Combo                _cbbReportNature;
  private Combo                _cbbReportType;
  private Text                 _txtLabelLength;
  private Text                 _txtIntegerPartLength;
  private Text                 _txtDecimalPartLength;
  private Text                 _txtReportComment;
  private Text                 _txtLineLength;
  private Text                 _txtLinesPerPage;
  /**
   * Checked state mirrors whether the model's table size is non-blank. It also gates whether
   * _txtTableSize and its label are enabled.
   */
  private Button               _chkTableSize;
  private Text                 _txtTableSize;
  private Label                _lblTableSize;
  private Combo                _cbbWriteOption;
  private Text                 _txtSectionPriority;
  private Text                 _txtEditionComment;
  private Text                 _txtEditionCondition;

  /**
   * Set only by synchronize, as the radical object cast to PacReport. Every handler builds its
   * command against this object, and every update method reads from it.
   */
  private PacReport            _eLocalObject;

  /**
   * Constructor.
   * 
   * @param editorData : the editor data
   */
  public ReportEditSection(PTEditorData editorData) {
    super(editorData);
    // Runs before any widget exists, so it only binds _eLocalObject; filling widgets is left to
    // refresh.
    synchronize();
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_EDIT_SECTION_HEADER));

    // The description text is formatted with a single argument: the editor's display type for the
    // "pacbase" facet.
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String displayType = editorData.getDisplayType(facet);
    String[] arg = new String[] { displayType };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_EDIT_SECTION_DESCRIPTION, arg));
  }

  /**
   * {@inheritDoc}
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout layout = new GridLayout();
    // Every row is a label in column one followed by its widget in column two. A row with no label
    // needs a placeholder to keep this pairing.
    layout.numColumns = 2;
    layout.verticalSpacing = 10;
    layout.horizontalSpacing = 6;
    _mainComposite.setLayout(layout);

    // Row 1 - Label Report Nature
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_NATURE));
    // Row 1 - Combo Report Nature
    _cbbReportNature = PTWidgetTool.createCombo(_mainComposite);
    // Item order here must match PacReportNatureValues.VALUES, because handleComboSelected maps
    // the selection index straight back into that list.
    ComboLoader.loadCombo(_cbbReportNature, PacReportNatureValues.VALUES, PacReportNatureValues.class);
    addSelectionListener(_cbbReportNature);

    // Row 2 - Label Report Type
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_TYPE));
    // Row 2 - Combo Report Type
    _cbbReportType = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbReportType, PacReportTypeValues.VALUES, PacReportTypeValues.class);
    addSelectionListener(_cbbReportType);

    // Row 3 - Label Label Length
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._LABEL_LENGTH));
    // Row 3 - Text Label Length
    _txtLabelLength = createText(_mainComposite, 1);
    addFocusListener(_txtLabelLength);

    // Row 4 - Label Integer Part Length
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._INTEGER_PART_LENGTH));
    // Row 4 - Text Integer Part Length
    _txtIntegerPartLength = createText(_mainComposite, 1);
    addFocusListener(_txtIntegerPartLength);

    // Row 5 - Label Decimal Part Length
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._DECIMAL_PART_LENGTH));
    // Row 5 - Text Decimal Part Length
    _txtDecimalPartLength = createText(_mainComposite, 1);
    addFocusListener(_txtDecimalPartLength);

    // Row 6 - Label Report Comment
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_COMMENT));
    // Row 6 - Text Report Comment
    _txtReportComment = createText(_mainComposite, 1);
    addFocusListener(_txtReportComment);

    // Row 7 - Label Line Length
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._LINE_LENGTH));
    // Row 7 - Text Line Length
    _txtLineLength = createText(_mainComposite, 1);
    addFocusListener(_txtLineLength);

    // Row 8 - Label Lines Per Page
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._LINES_PER_PAGE));
    // Row 8 - Text Lines Per Page
    _txtLinesPerPage = createText(_mainComposite, 1);
    addFocusListener(_txtLinesPerPage);

    // Row 9 - Empty label
    fWf.createLabel(_mainComposite, "");
    // Row 9 - Checkbox Control table size
    String chk = PacbaseEditorLabel.getString(PacbaseEditorLabel._USING_CATEGORY_TABLE_TO_CONTROL);
    _chkTableSize = fWf.createButton(_mainComposite, chk, SWT.CHECK);
    // The checkbox is pushed to the right end of its cell and grabs spare space in both
    // directions.
    _chkTableSize.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true));
    addSelectionListener(_chkTableSize);

    // Row 10 - Label Table Size
    _lblTableSize = fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_TABLE_SIZE));
    // Row 10 - Text Table Size
    _txtTableSize = createText(_mainComposite, 1);
    addFocusListener(_txtTableSize);

    // Row 11 - Label Write Option
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._WRITE_OPTION));
    // Row 11 - Combo Write Option
    _cbbWriteOption = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbWriteOption, PacWriteOptionValues.VALUES, PacWriteOptionValues.class);
    addSelectionListener(_cbbWriteOption);

    // Row 12 - Label Section Priority
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._SECTION_PRIORITY));
    // Row 12 - Text Section Priority
    _txtSectionPriority = createText(_mainComposite, 1);
    addFocusListener(_txtSectionPriority);

    // Row 13 - Label Edition Comment
    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITION_COMMENT));
    // Row 13 - Text Edition Comment
    _txtEditionComment = createText(_mainComposite, 1);
    addFocusListener(_txtEditionComment);

    // Row 14 - Label Edition Condition
    Label lblEditionCondition = fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITION_CONDITION));
    // Top-aligned so the label stays level with the first line of the multi-line text beside it,
    // not centred against its full height.
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
    lblEditionCondition.setLayoutData(gridData);
    // Row 14 - Text Edition Condition
    _txtEditionCondition = fWf.createText(_mainComposite, "", SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    // The condition text fills and grabs all spare space. Its preferred height is 60 pixels,
    // enough for a few lines before the scroll bars take over.
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.heightHint = 60;
    _txtEditionCondition.setLayoutData(gridData);
    addFocusListener(_txtEditionCondition);

    // Limits are applied only after every text widget exists. _txtEditionCondition gets none and
    // is unbounded.
    setTextLimits();
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  @Override
  protected void handleFocusLost(FocusEvent e) {
    // Re-entrance guard. Resetting a text or issuing a command can fire another focus-lost event
    // while this one is in progress, so a nested call returns at once until the flag is cleared at
    // the end.
    if (_inFocusLost) {
      return;
    }
    _inFocusLost = true;
    EStructuralFeature eFeature = null;
    Object newValue = null;
    String txt = null;

    // Each branch compares the trimmed text with the model value as rendered by convertNull. A
    // feature and new value are set only when they differ, so tabbing through an unchanged field
    // issues no command.
    if (e.widget == _txtLabelLength) {
      // Current Objet changes
      txt = _txtLabelLength.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getLabelLength()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_LabelLength();
        try {
          // Numeric fields parse with new Integer. Text such as "ab", or an empty field, throws
          // NumberFormatException. The widget is then restored from the model and eFeature is
          // cleared so no command is issued. Typing "12" gives Integer 12.
          newValue = new Integer(txt);
        } catch (NumberFormatException ex) {
          updateLabelLength();
          eFeature = null;
        }
      }
    } else if (e.widget == _txtIntegerPartLength) {
      // Current Objet changes
      txt = _txtIntegerPartLength.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getIntegerPartLength()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_IntegerPartLength();
        try {
          newValue = new Integer(txt);
        } catch (NumberFormatException ex) {
          updateIntegerPartLength();
          eFeature = null;
        }
      }
    } else if (e.widget == _txtDecimalPartLength) {
      // Current Objet changes
      txt = _txtDecimalPartLength.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getDecimalPartLength()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_DecimalPartLength();
        try {
          newValue = new Integer(txt);
        } catch (NumberFormatException ex) {
          updateDecimalPartLength();
          eFeature = null;
        }
      }
    } else if (e.widget == _txtReportComment) {
      // Current Objet changes
      txt = _txtReportComment.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getReportComment()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_ReportComment();
        // Comment-style fields store the trimmed text as is; an empty string is a valid new value.
        newValue = new String(txt);
      }
    } else if (e.widget == _txtLineLength) {
      // Current Objet changes
      txt = _txtLineLength.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getLineLength()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_LineLength();
        try {
          // The line table section is told the new length only after the parse succeeds, and
          // before the command at the end runs. A bad value such as "x" skips the notification and
          // reverts the text.
          newValue = new Integer(txt);
          // Tell the line table section about line length update 
          LLineTableSection lLineTableSection = getLLineTableSection();
          if (lLineTableSection != null) {
            lLineTableSection.handleFocusLost(e, ((Integer) newValue).intValue());
          }
        } catch (NumberFormatException ex) {
          updateLineLength();
          eFeature = null;
        }
      }
    } else if (e.widget == _txtLinesPerPage) {
      // Current Objet changes
      txt = _txtLinesPerPage.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getLinesPerPage()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_LinesPerPage();
        try {
          newValue = new Integer(txt);
        } catch (NumberFormatException ex) {
          updateLinesPerPage();
          eFeature = null;
        }
      }
    } else if (e.widget == _txtTableSize) {
      // Current Objet changes
      txt = _txtTableSize.getText().trim();
      // Table size is stored as a String with no numeric check here. Input is bounded to 4
      // characters by setTextLimits.
      if (!txt.equals(convertNull(_eLocalObject.getTableSize()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_TableSize();
        newValue = new String(txt);
      }
    } else if (e.widget == _txtSectionPriority) {
      // Current Objet changes
      txt = _txtSectionPriority.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getSectionPriority()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_SectionPriority();
        newValue = new String(txt);
      }
    } else if (e.widget == _txtEditionComment) {
      // Current Objet changes
      txt = _txtEditionComment.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getEditionComment()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_EditionComment();
        newValue = new String(txt);
      }
    } else if (e.widget == _txtEditionCondition) {
      // Current Objet changes
      txt = _txtEditionCondition.getText().trim();
      if (!txt.equals(convertNull(_eLocalObject.getEditionCondition()))) {
        eFeature = PacbasePackage.eINSTANCE.getPacReport_EditionCondition();
        newValue = new String(txt);
      }
    }
    // At most one feature is changed per event. A null feature means no change, or a parse failure
    // that was already reverted.
    if (eFeature != null) {
      setCommand(_eLocalObject, eFeature, newValue);
    }
    _inFocusLost = false;
  }

  @Override
  protected void handleComboSelected(SelectionEvent e) {
    EStructuralFeature eFeature = null;
    Object newValue = null;
    if (e.widget == _cbbReportNature) {
      // Current Objet changes
      eFeature = PacbasePackage.eINSTANCE.getPacReport_ReportNature();
      // The value is taken by position in VALUES, relying on the combo items having been loaded in
      // that same order.
      newValue = PacReportNatureValues.VALUES.get(_cbbReportNature.getSelectionIndex());
    } else if (e.widget == _cbbReportType) {
      // Current Objet changes
      eFeature = PacbasePackage.eINSTANCE.getPacReport_ReportType();
      newValue = PacReportTypeValues.VALUES.get(_cbbReportType.getSelectionIndex());
    } else if (e.widget == _cbbWriteOption) {
      // Current Objet changes
      eFeature = PacbasePackage.eINSTANCE.getPacReport_WriteOption();
      newValue = PacWriteOptionValues.VALUES.get(_cbbWriteOption.getSelectionIndex());
    }
    if (eFeature != null) {
      setCommand(_eLocalObject, eFeature, newValue);
    }
  }

  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    EStructuralFeature eFeature = null;
    Object newValue = null;
    // Only the table-size checkbox is handled. Any other button leaves eFeature null and nothing
    // happens.
    if (e.widget == _chkTableSize) {
      // Current Objet changes
      eFeature = PacbasePackage.eINSTANCE.getPacReport_TableSize();
      // Checked stores "0" and unchecked clears the table size (a String; the box shows whether it is blank).
      if (_chkTableSize.getSelection()) {
        newValue = "0";
      } else {
        newValue = "";
      }
    }
    if (eFeature != null) {
      setCommand(_eLocalObject, eFeature, newValue);
      // refresh follows the command so updateTableSize rewrites the text (for example "0" after
      // checking) and the table-size widgets' enablement follows the new checkbox state.
      refresh();
    }
  }

  @Override
  protected void enableFields(boolean enable) {
    // Combos and the checkbox are disabled outright when the editor is not editable. Text fields
    // stay enabled but are made read-only with setEditable.
    boolean isEditable = _editorData.isEditable();
    // Set enable
    _cbbReportNature.setEnabled(isEditable && enable);
    _cbbReportType.setEnabled(isEditable && enable);
    _chkTableSize.setEnabled(isEditable && enable);
    _txtLabelLength.setEnabled(enable);
    _txtIntegerPartLength.setEnabled(enable);
    _txtDecimalPartLength.setEnabled(enable);
    _txtReportComment.setEnabled(enable);
    _txtLineLength.setEnabled(enable);
    _txtLinesPerPage.setEnabled(enable);
    // The table-size text is usable only while the checkbox is checked. Its label follows the
    // checkbox alone, ignoring the enable argument.
    _txtTableSize.setEnabled(enable && _chkTableSize.getSelection());
    _lblTableSize.setEnabled(_chkTableSize.getSelection());
    _cbbWriteOption.setEnabled(isEditable && enable);
    _txtSectionPriority.setEnabled(enable);
    _txtEditionComment.setEnabled(enable);
    _txtEditionCondition.setEnabled(enable);
    
    // Set editable
    _txtLabelLength.setEditable(isEditable);
    _txtIntegerPartLength.setEditable(isEditable);
    _txtDecimalPartLength.setEditable(isEditable);
    _txtReportComment.setEditable(isEditable);
    _txtLineLength.setEditable(isEditable);
    _txtLinesPerPage.setEditable(isEditable);
    // Table size is editable only when the editor is editable and the checkbox is checked; both
    // conditions are required.
    _txtTableSize.setEditable(isEditable && _chkTableSize.getSelection());
    _txtSectionPriority.setEditable(isEditable);
    _txtEditionComment.setEditable(isEditable);
    _txtEditionCondition.setEditable(isEditable);
  }

  @Override
  public void synchronize() {
    // The superclass refreshes _eRadicalObject first. The cast assumes it is a PacReport or null.
    super.synchronize();
    // The local object is always the radical one
    _eLocalObject = (PacReport) _eRadicalObject;
  }

  /**
   * {@inheritDoc}
   */
  public void refresh() {
    // The instanceof test also rejects null, so a section with no report shows disabled widgets
    // and leaves their contents untouched.
    if (!(_eLocalObject instanceof PacReport)) {
      enable(false);
      return;
    }
    // Each update method writes only when model and widget differ.
    updateReportNature();
    updateReportType();
    updateLabelLength();
    updateIntegerPartLength();
    updateDecimalPartLength();
    updateReportComment();
    updateLineLength();
    updateLinesPerPage();
    // updateTableSize comes before enable(true), so any enablement that reads _chkTableSize sees
    // the state just loaded from the model.
    updateTableSize();
    updateWriteOption();
    updateSectionPriority();
    updateEditionComment();
    updateEditionCondition();

    enable(true);
  }

  private void updateReportNature() {
    // Selects by the enum's getValue(), which assumes the combo position of each item equals its
    // value.
    _cbbReportNature.select(_eLocalObject.getReportNature().getValue());
  }

  private void updateReportType() {
    _cbbReportType.select(_eLocalObject.getReportType().getValue());
  }

  private void updateLabelLength() {
    // A null object shows as an empty field. Otherwise convertNull renders the model value as the
    // string compared with the widget.
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLabelLength());
    // setText only runs on a real difference, so a refresh while the user is in the field does not
    // move the caret.
    if (!txt.equals(_txtLabelLength.getText())) {
      // To avoid caret position if possible
      _txtLabelLength.setText(txt);
    }
  }

  private void updateIntegerPartLength() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getIntegerPartLength());
    if (!txt.equals(_txtIntegerPartLength.getText())) {
      // To avoid caret position if possible
      _txtIntegerPartLength.setText(txt);
    }
  }

  private void updateDecimalPartLength() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getDecimalPartLength());
    if (!txt.equals(_txtDecimalPartLength.getText())) {
      // To avoid caret position if possible
      _txtDecimalPartLength.setText(txt);
    }
  }

  private void updateReportComment() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getReportComment());
    if (!txt.equals(_txtReportComment.getText())) {
      // To avoid caret position if possible
      _txtReportComment.setText(txt);
    }
  }

  private void updateLineLength() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLineLength());
    if (!txt.equals(_txtLineLength.getText())) {
      // To avoid caret position if possible
      _txtLineLength.setText(txt);
    }
  }

  private void updateLinesPerPage() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getLinesPerPage());
    if (!txt.equals(_txtLinesPerPage.getText())) {
      // To avoid caret position if possible
      _txtLinesPerPage.setText(txt);
    }
  }

  private void updateTableSize() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getTableSize());
    if (!txt.equals(_txtTableSize.getText())) {
      // To avoid caret position if possible
      _txtTableSize.setText(txt);
      // The checkbox is re-synced only when the text actually changed. It is checked when the
      // model's table size is non-blank after trimming: "0" checks it, while "" or "  " clears it.
      _chkTableSize.setSelection(_eLocalObject.getTableSize().trim().length() > 0);
    }
  }

  private void updateWriteOption() {
    // Same position-equals-value assumption as the other combos.
    _cbbWriteOption.select(_eLocalObject.getWriteOption().getValue());
  }

  private void updateSectionPriority() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getSectionPriority());
    if (!txt.equals(_txtSectionPriority.getText())) {
      // To avoid caret position if possible
      _txtSectionPriority.setText(txt);
    }
  }

  private void updateEditionComment() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getEditionComment());
    if (!txt.equals(_txtEditionComment.getText())) {
      // To avoid caret position if possible
      _txtEditionComment.setText(txt);
    }
  }

  private void updateEditionCondition() {
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getEditionCondition());
    if (!txt.equals(_txtEditionCondition.getText())) {
      // To avoid caret position if possible
      _txtEditionCondition.setText(txt);
    }
  }

  /**
   * Limits cap input width to the model's field sizes: label and line length up to 3 characters
   * (at most 999), integer and decimal part lengths, lines per page and section priority up to 2,
   * table size 4, edition comment 13, report comment 36.
   */
  private void setTextLimits() {
    // Text max length
    _txtDecimalPartLength.setTextLimit(2);
    _txtEditionComment.setTextLimit(13);
    _txtIntegerPartLength.setTextLimit(2);
    _txtLabelLength.setTextLimit(3);
    _txtLineLength.setTextLimit(3);
    _txtLinesPerPage.setTextLimit(2);
    _txtReportComment.setTextLimit(36);
    _txtSectionPriority.setTextLimit(2);
    _txtTableSize.setTextLimit(4);
  }

  /**
   * Get LLine section.
   * 
   * @return LLineTableSection : the section
   */
  private LLineTableSection getLLineTableSection() {
    // Scans the line page's sections in order and returns the first LLineTableSection found, or
    // null when none is present.
    Enumeration<PTFlatPageSection> elements = getLLinePage().getSections().elements();
    while (elements.hasMoreElements()) {
      PTFlatPageSection section = elements.nextElement();
      if (section instanceof LLineTableSection) {
        return (LLineTableSection) section;
      }
    }
    return null;
  }

  /**
   * Get LLine page.
   * 
   * @return ReportLLinePage : the page
   */
  private ReportLLinePage getLLinePage() {
    // Casts the editor to ReportFlatEditor and looks the line page up by its page id in the
    // editor's keyed pages. Both casts assume this section sits inside a report editor that
    // registered that page.
    return (ReportLLinePage) ((ReportFlatEditor) getEditorData().getEditor()).getKeyedPages()
        .get(ReportLLinePage._PAGE_ID);
  }
}
