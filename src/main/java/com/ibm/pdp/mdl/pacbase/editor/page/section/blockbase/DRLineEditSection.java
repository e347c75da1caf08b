/*
 * Shows and edits the fields of one DR line of a block base: SQL record type, database object
 * external name, table or view, referenced table, key type and command generation type. A table
 * selection event sets the current line (_eLocalObject and _eObject), and refresh() copies its
 * values into the widgets, collapsing the section when no line is selected. User edits come back
 * through the combo, focus and link-button handlers, which build a model change with setCommand
 * and then ask the page to refresh its sections. Changing the SQL record type first clears
 * dependent values (segment, K lines, referenced table) and regenerates the GG lines, and only
 * then writes the new type.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGeneratedTransactionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacKeyTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTableForDbdDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSqlRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used to edit the details of a DR line
 * 
 */
@SuppressWarnings("unchecked")
public class DRLineEditSection extends AbstractDxLineEditSection {

  public static final String  copyright                            = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2011, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  // Labels
  protected Label             _lblDataBaseObjectExternalName;
  protected Label             _lblSqlRecordType;
  protected Label             _lblCommandGenerationType;
  protected Label             _lblKeyType;
  protected Label             _lblTableOrView;
  protected Label             _lblReferencedTable;

  // Controls
  protected Combo             _cbbSqlRecordType;
  protected Combo             _cbbCommandGenerationType;
  protected Combo             _cbbKeyType;
  protected Text              _txtDataBaseObjectExternalName;

  // Local object
  protected PacDRLine _eLocalObject;

  /**
   * Holds the G line dialog only while its open() call runs, so that refresh(boolean) can forward
   * editor refreshes to it during that time.
   */
  BlockBaseDxGLineDialog dialog = null;

  /**
   * Constructor.
   * 
   * @param editorData
   *          The editor data to use.
   */
  public DRLineEditSection(PTEditorData editorData) {
    super(editorData);
    // With no line selected, refresh() collapses the section and disables its fields until
    // handleTableSelectionChanged supplies a DR line.
    _eLocalObject = null;
  }

  /**
   * Set Header and description labels.
   */
  @Override
  void setHeaderLabel() {
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_EDIT_SECTION_DESCRIPTION));
  }

  @Override
  protected void createSpecificClient(Composite aContainer) {
    // - SQL Record Type
    _lblSqlRecordType = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_SQL_RECORD_TYPE));
    _cbbSqlRecordType = PTWidgetTool.createCombo(_mainComposite);
    // The SQL record type combo is filled from the block-type-dependent list. updateSqlRecordType
    // and handleComboSelected map between combo index and value through the same list, so all
    // three must use getPacSQLRecordTypeValues.
    ComboLoader.loadCombo(_cbbSqlRecordType, getPacSQLRecordTypeValues(), PacSQLRecordTypeValues.class);
    addSelectionListener(_cbbSqlRecordType);

    // - DataBase object External Name
    _lblDataBaseObjectExternalName = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME));
    _txtDataBaseObjectExternalName = createText(_mainComposite, 1);
    addFocusListener(_txtDataBaseObjectExternalName);

    // - Table Or View name
    _lblTableOrView = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_TABLE_OR_VIEW_CODE));
    createSegmentComposite(_mainComposite);
    // The change button has no text of its own, so it gets the label's text as its accessible
    // name; the referenced table buttons below are handled the same way.
    addAccessibleListener(_linkSegment.getChangeButton(), _lblTableOrView.getText());

    _lblReferencedTable = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_REFERENCED_TABLE_NAME));
    createReferencedTableComposite(_mainComposite);
    addAccessibleListener(_linkReferencedTable.getChangeButton(), _lblReferencedTable.getText());
    addAccessibleListener(_linkReferencedTable.getRemoveButton(), _lblReferencedTable.getText());

    // - key type
    _lblKeyType = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_KEY_TYPE));
    _cbbKeyType = PTWidgetTool.createCombo(_mainComposite);
    // This combo and the command generation combo are loaded from their enum's full VALUES list,
    // so a selection index maps straight back through VALUES.get in handleComboSelected.
    ComboLoader.loadCombo(_cbbKeyType, PacKeyTypeValues.VALUES, PacKeyTypeValues.class);
    addSelectionListener(_cbbKeyType);

    // - command generation type
    _lblCommandGenerationType = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DRLINE_COMMAND_GENERATION_TYPE));
    _cbbCommandGenerationType = PTWidgetTool.createCombo(_mainComposite, 1);
    ComboLoader.loadCombo(_cbbCommandGenerationType, PacGeneratedTransactionTypeValues.VALUES, PacGeneratedTransactionTypeValues.class);
    addSelectionListener(_cbbCommandGenerationType);

    // Sets an initial limit of 27 characters. refresh() replaces it with 8 or 28 as soon as a line
    // is shown.
    setTextLimits();
  }

  protected void createReferencedTableComposite(Composite container) {
    // The referenced table link is built with both a change and a remove button, which
    // handleButton and enableFields rely on.
    _linkReferencedTable = new PTHyperlink(container, this, fWf, true);
    GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    _linkReferencedTable.setLayoutData(gridData);
  }

  @Override
  protected void handleButtonSelected(SelectionEvent event) {
    // The dialog is stored in the field before open() and cleared afterwards, so refresh(boolean)
    // reaches it only while it is open.
    if (event.widget == _pbGLine) {
      Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      dialog = new BlockBaseDxGLineDialog(shell, this, _eLocalObject);
      dialog.open();
      dialog = null;
    }
    // Runs after every button event routed here, not only the G line button.
    getPage().refreshSections(true);
  }

  @Override
  public void handleButton(SelectionEvent event) {
    // The superclass handles the other buttons. Referenced table buttons are recognised because
    // their parent is the referenced table link.
    super.handleButton(event);
    if (event.getSource() instanceof Button) {

      Button aButton = (Button) event.getSource();
      if (aButton.getParent() == _linkReferencedTable) {
        handleButtonReferencedTable(event, getFeatureReferencedTable());
      }
    }
  }

  /**
   * Treat a button event on the table or view segment. <BR>
   * Depending on the SQL record type, display a table selection dialog or a call selection dialog.
   * 
   */
  @Override
  protected void handleButtonSegment(SelectionEvent event, EStructuralFeature feature) {
    Shell shell = getControl().getShell();

    // Table or View selection
    Object value = null;
    // The simple class name of DataAggregate is passed as the element type to
    // SelectPacbaseCallDialog.
    String type = DataAggregate.class.getSimpleName();
    PTSelectDialog dialog = null;
    // Record types A, I, J, K and R pick a table from the tables known to this block base. Every
    // other type goes through the general call selection dialog instead.
    if (_eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL) || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)
        || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL) || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._K_LITERAL) ||
        _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._R_LITERAL)
    ) {
      dialog = new SelectTableForDbdDialog(shell, _editorData, (PacBlockBase) _eRadicalObject);
      if (dialog.open() == IDialogConstants.OK_ID) {
        List selection = dialog.getSelection();
        // If OK is pressed with nothing selected, or with something that is not a DataAggregate,
        // value stays null and the segment is written as null.
        if ((selection.size() > 0) && (selection.get(0) instanceof DataAggregate)) {
          value = selection.get(0);
        }
      }
      else {
        // Cancel clears feature, so the final block writes nothing and skips the refresh.
        feature = null;
      }

    } else {
      dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);

      if (dialog.open() == IDialogConstants.OK_ID) {
        // The dialog was opened with SWT.SINGLE, so only the first element is read. Its document
        // is loaded with the editor's paths, and the loaded resource becomes the new segment.
        PTElement element = (PTElement) dialog.getSelection().get(0);// only one selection here
        Document metaDocument = element.getDocument();
        List paths = _editorData.getPaths();
        value = PTResourceManager.loadResource(metaDocument, paths, null);
      }
      else {
        feature = null;
      }
    }

    if (feature != null) {
      // The command targets _eObject, which handleTableSelectionChanged sets to the same DR line
      // as _eLocalObject.
      setCommand(_eObject, feature, value);
      getPage().refreshSections(true);
    }
  }

  /**
   * Treat a button event on the referenced table. <BR>
   * If the change button is clicked, display a table selection dialog; the remove button clears the value.
   * 
   */
  protected void handleButtonReferencedTable(SelectionEvent event, EStructuralFeature feature) {
    Shell shell = getControl().getShell();

    // Referenced table selection
    Object value = null;

    // A change click opens a table dialog for the line's owning block base, and OK writes the
    // chosen DataAggregate. A remove click writes null, which clears the referenced table.
    if (event.widget == _linkReferencedTable.getChangeButton()) {
      // Choice of database table
      PacBlockBase pbb = (PacBlockBase) _eLocalObject.getOwner();
      PTSelectDialog dialog = new SelectTableForDbdDialog(shell, getEditorData(), pbb);
      if (dialog.open() == IDialogConstants.OK_ID) {
        feature = PacbasePackage.eINSTANCE.getPacDRLine_ReferencedTable();
        List selection = dialog.getSelection();
        if ((selection.size() > 0) && (selection.get(0) instanceof DataAggregate)) {
          value = selection.get(0);
        }
      }
      else {
        // Cancel clears feature so that nothing is written.
        feature = null;
      }
    }
    else if (event.widget == _linkReferencedTable.getRemoveButton()) {
      // Remove value, so no value
      feature = PacbasePackage.eINSTANCE.getPacDRLine_ReferencedTable();
    }

    if (feature != null) {
      setCommand(_eObject, feature, value);
      getPage().refreshSections(true);
    }
  }

  @Override
  protected void handleFocusLost(FocusEvent focusEvent) {
    // _inFocusLost keeps a nested call from running while this handler is still writing the change
    // and refreshing the page.
    if (_inFocusLost) {
      return;
    } else {
      _inFocusLost = true;
    }

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    if (focusEvent.widget == _txtDataBaseObjectExternalName) {
      newText = _txtDataBaseObjectExternalName.getText().trim();
      // The trimmed text is compared with the model value passed through convertNull. An unchanged
      // name therefore issues no command, even when the field only differs by surrounding spaces.
      if (!newText.equals(convertNull(_eLocalObject.getDataBaseObjectExternalName()))) {
        feature = PacbasePackage.eINSTANCE.getPacDRLine_DataBaseObjectExternalName();
        value = new String(newText);
      }
    }

    // Create the command if needed
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(false);
    }
    _inFocusLost = false;
  }

  protected void handleTableSelectionChanged(SelectionChangedEvent event) {

    Object selectedObject = null;
    IStructuredSelection selection = ((IStructuredSelection) event.getSelection());
    // Empty or multiple selections leave selectedObject null, so the section collapses in
    // refresh().
    if (selection.size() == 1) {
      selectedObject = ((IStructuredSelection) (event.getSelection())).getFirstElement();
    }

    _eLocalObject = null;
    if (selectedObject instanceof PacDRLine) {
      _eLocalObject = (PacDRLine) selectedObject;
      _eObject = (PacDRLine) selectedObject;
      // Brings this section's container to the top of the page's stack layout and lays it out
      // again before refresh() fills the widgets.
      getPage().getStackLayout().topControl = _mainComposite.getParent();
      _mainComposite.getParent().layout();
    }

    refresh();
  }

  @Override
  protected void enableFields(boolean enable) {
    super.enableFields(enable);
    boolean editable = _editorData.isEditable();
    boolean isJLine = false;
    boolean isReferencedTable = false;
    if (_eLocalObject != null) {
      // isJLine and isReferencedTable stay false when no line is selected, which keeps the
      // referenced table link and its buttons disabled.
      isJLine = _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL);
      if (_eLocalObject.getReferencedTable() != null) {
        isReferencedTable = true;
      }
    }
    // No table or view code for P, Q, C and E record types
    boolean isTableOrViewCodeMandatory = true;
    // Record types P, Q, C and E take no table or view code. These are the same four types for
    // which handleComboSelected clears the segment.
    if (_eLocalObject != null && (_eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._P_LITERAL)
        || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._Q_LITERAL)
        || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._C_LITERAL)
        || _eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._E_LITERAL))) {
      isTableOrViewCodeMandatory = false;
    }
    _linkSegment.getChangeButton().setEnabled(editable && isTableOrViewCodeMandatory);

    // The text is enabled by enable but made editable only by the editor's editable flag, so a
    // read-only editor shows the name without letting it be changed.
    _txtDataBaseObjectExternalName.setEnabled(enable);
    _txtDataBaseObjectExternalName.setEditable(editable);
    _cbbCommandGenerationType.setEnabled(enable & editable);
    _cbbKeyType.setEnabled(enable & editable);
    _cbbSqlRecordType.setEnabled(enable & editable);
    // The referenced table only applies to J lines
    _linkReferencedTable.setEnabled(isJLine);
    _linkReferencedTable.getChangeButton().setEnabled(editable && isJLine);
    _linkReferencedTable.getRemoveButton().setEnabled(editable && isReferencedTable && isJLine);
    // For a read-only editor both referenced table buttons end up disabled, whatever the record
    // type.
    if (!_editorData.isEditable()) {
      if (_linkReferencedTable != null) {
        if (_linkReferencedTable.getChangeButton() != null) {
          _linkReferencedTable.getChangeButton().setEnabled(false);
        }
        if (_linkReferencedTable.getRemoveButton() != null) {
          _linkReferencedTable.getRemoveButton().setEnabled(false);
        }
      }
    }
  }

  @Override
  protected DataAggregate getReferencedTable() {
    if (_eLocalObject != null) {
      return _eLocalObject.getReferencedTable();
    }
    return null;
  }

  @Override
  public void refresh() {
    // Every update below reads _eLocalObject, so they run only when a line is selected.
    if (_eLocalObject != null) {
      updateDataBaseObjectExternalName();
      updateSqlRecordType();
      updateCommandGenerationType();
      updateKeyType();
      updateLinkSegment();
      updateLinkReferencedTable();

      // J lines have a shorter external name
      if (_eLocalObject.getSqlRecordType().equals(PacSQLRecordTypeValues._J_LITERAL)) {
        // Example: a J line limits the external name to 8 characters, while a P line allows 28.
        _txtDataBaseObjectExternalName.setTextLimit(8);
      } else {
        _txtDataBaseObjectExternalName.setTextLimit(28);
      }
    }
    // The section is collapsed exactly when no line is selected, and the fields are enabled only
    // when one is selected.
    boolean collapsed = _eLocalObject == null;
    setCollapsed(collapsed);
    if (!collapsed) {
      getPage().refreshScrollThumb();
    }
    enable(_eLocalObject != null);
  }

  private void resetSegment() {
    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDRLine_Segment();
    if (feature != null) {
      // Writes null to the segment through a command and also clears the hyperlink display, so the
      // widget does not wait for the next refresh.
      setCommand(_eLocalObject, feature, null);
      updateLink(_linkSegment, null);
    }
  }

  private void resetReferencedTable() {
    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDRLine_ReferencedTable();
    if (feature != null) {
      setCommand(_eLocalObject, feature, null);
      updateLink(_linkReferencedTable, null);
    }
  }

  private void resetKLines() {

    // The removal command is issued only when K lines exist. Wrapping the whole list in the
    // selection removes every K line at once.
    if (_eLocalObject.getKLines().size() > 0) {
      EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDRLine_KLines();
      IStructuredSelection aselection = new StructuredSelection(_eLocalObject.getKLines());
      removeCommand(_eLocalObject, feature, aselection);

      if (feature != null) {
        getPage().refreshSections();
      }
    }
  }

  private void updateGuidAndVirtLine(PacSQLRecordTypeValues value, EStructuralFeature featuregg) {
    if (_eLocalObject.getGGLines().isEmpty()){
      Iterator it =_eLocalObject.getGGLines().iterator();
      List<PacAbstractGenerationElement> linestoRemove = new ArrayList<PacAbstractGenerationElement>();
      while (it.hasNext()){
        PacGLine gline = (PacGLine)it.next();
        if (gline instanceof PacAbstractGenerationElement){
          PacAbstractGenerationElement linetoRemove = (PacAbstractGenerationElement)gline;
          linestoRemove.add(linetoRemove);
        }
      }
      _eLocalObject.getGGLines().removeAll(linestoRemove);
    }
    // New GG lines are computed from the owning block base's block type and the record type
    // transformed by PacTransformationSqlRecordType. They are then set as the value of the GG
    // lines feature.
    List gglines=PacGenerationElementManager.getNewGUIDAndVIRTFor(((PacBlockBase)_eLocalObject.getOwner()).getBlockType(),PacTransformationSqlRecordType.transformSqlRecordType(value));

    if (featuregg != null){
      setCommand(_eLocalObject, featuregg, gglines);
    }
  }

  /**
   * Update the SQL record type combo.
   */
  protected void updateSqlRecordType() {
    // The model value is looked up in the same block-type list that filled the combo. If it is not
    // in that list, indexOf returns -1, which SWT's Combo.select ignores.
    _cbbSqlRecordType.select(getPacSQLRecordTypeValues().indexOf(_eLocalObject.getSqlRecordType()));
  }

  /**
   * Update the command generation type combo.
   */
  private void updateCommandGenerationType() {
    // This uses the enum's integer value as the combo index, which matches only while each value
    // equals its position in VALUES, the order the combo was loaded in.
    _cbbCommandGenerationType.select(_eLocalObject.getCommandGenerationType().getValue());
  }

  /**
   * Update the key type combo.
   */
  protected void updateKeyType() {
    _cbbKeyType.select(_eLocalObject.getKeyType().getValue());
  }

  protected void updateDataBaseObjectExternalName() {
    // The text is set only when it differs, so refreshing does not rewrite an unchanged field.
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getDataBaseObjectExternalName());
    if (!txt.equals(_txtDataBaseObjectExternalName.getText())) {
      _txtDataBaseObjectExternalName.setText(txt);
    }
  }

  /**
   * Treat a combo selection event.
   * 
   * @param event
   *          The selection event.
   */
  @Override
  protected void handleComboSelected(SelectionEvent event) {
    EStructuralFeature feature = null;
    Object value = null;

    if (event.widget == _cbbSqlRecordType) {
      feature = PacbasePackage.eINSTANCE.getPacDRLine_SqlRecordType();
      // The selection index is mapped back through the same block-type list that loaded the combo.
      value = getPacSQLRecordTypeValues().get(_cbbSqlRecordType.getSelectionIndex());

      // Choosing P, Q, C or E clears the segment, because these types take no table or view code
      // (see enableFields).
      if (value.equals(PacSQLRecordTypeValues._P_LITERAL) || value.equals(PacSQLRecordTypeValues._Q_LITERAL) || value.equals(PacSQLRecordTypeValues._C_LITERAL)
          || value.equals(PacSQLRecordTypeValues._E_LITERAL)) {
        resetSegment();
      }
      // Choosing P, Q, C, E, R, V or T removes all K lines of the line.
      if (value.equals(PacSQLRecordTypeValues._P_LITERAL) || value.equals(PacSQLRecordTypeValues._Q_LITERAL) || value.equals(PacSQLRecordTypeValues._C_LITERAL)
          || value.equals(PacSQLRecordTypeValues._E_LITERAL) || value.equals(PacSQLRecordTypeValues._R_LITERAL) || value.equals(PacSQLRecordTypeValues._V_LITERAL)
          || value.equals(PacSQLRecordTypeValues._T_LITERAL)) {
        resetKLines();
      }
      // Any type other than J clears the referenced table, which enableFields only offers for J
      // lines.
      if (!value.equals(PacSQLRecordTypeValues._J_LITERAL)) {
        resetReferencedTable();
      }
        // GG lines are regenerated for every record type change, before the record type itself is
        // written by the command at the end of this method.
        updateGuidAndVirtLine((PacSQLRecordTypeValues)value,PacbasePackage.eINSTANCE.getPacDRLine_GGLines());
           
      
    } else if (event.widget == _cbbCommandGenerationType) {
      feature = PacbasePackage.eINSTANCE.getPacDRLine_CommandGenerationType();
      // Index-to-value mapping is direct here because the combo was loaded from the full VALUES
      // list.
      value = PacGeneratedTransactionTypeValues.VALUES.get(_cbbCommandGenerationType.getSelectionIndex());
    } else if (event.widget == _cbbKeyType) {
      feature = PacbasePackage.eINSTANCE.getPacDRLine_KeyType();
      value = PacKeyTypeValues.VALUES.get(_cbbKeyType.getSelectionIndex());
    }

    // Create the command if needed
    if (feature != null) {
      // Create the command
      setCommand(_eLocalObject, feature, value);
      // Every branch ends in one setCommand on the current line, followed by
      // refreshSections(false).
      getPage().refreshSections(false);
    }
  }

  protected EStructuralFeature getFeatureSegment() {
    return PacbasePackage.eINSTANCE.getPacDRLine_Segment();
  }

  @Override
  protected DataAggregate getLocalSegment() {
    // Without a selected line there is no segment to show, so null is returned.
    if (_eLocalObject != null) {
      return _eLocalObject.getSegment();
    }
    return null;
  }

  @Override
  protected DataAggregate getChildSegment() {
    // _eLocalObject has no child so return null
    return null;
  }

  @Override
  protected DataAggregate getParentSegment() {
    // _eLocalObject has no Parent so return null
    return null;
  }

  private EStructuralFeature getFeatureReferencedTable() {
    // The referenced table feature is only returned while the edited object is a DR line;
    // otherwise the result is null.
    if (_eObject instanceof PacDRLine) {
      return PacbasePackage.eINSTANCE.getPacDRLine_ReferencedTable();
    } else {
      return null;
    }
  }

  private void setTextLimits() {
    _txtDataBaseObjectExternalName.setTextLimit(27);
  }

  private List<PacSQLRecordTypeValues> getPacSQLRecordTypeValues() {
    // The cast requires the radical object to be a PacBlockBase and throws ClassCastException
    // otherwise. The list returned varies with its block type.
    PacBlockBase blockbase = (PacBlockBase) _eRadicalObject;
    List<PacSQLRecordTypeValues> values = PacTransformationSqlRecordType.getSQLRecordTypes(blockbase.getBlockType());
    return values;

  }
  
  @Override
  public void refresh(boolean forceInput){
    super.refresh(forceInput);
    // While the G line dialog is open, editor refreshes are passed on so that it keeps showing
    // current model data.
    if (dialog != null){
      dialog.refresh(forceInput);
    }
  }


}
