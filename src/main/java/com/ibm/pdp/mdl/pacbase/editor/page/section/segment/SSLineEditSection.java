/*
 * Edit form for one sub-schema, sub-system or table line of the edited data aggregate.
 * createClient builds a two-column grid with a read-only line-type combo and three text fields.
 * handleTableSelectionChanged stores the selected line in _eLocalObject and calls refresh, which
 * copies the line's values into the widgets and collapses the section when no line is selected.
 * handleFocusLost writes one changed field back through setCommand and then refreshes the page's
 * sections. The occurrences field is enabled, editable and visible only for lines whose type is
 * _Y_LITERAL.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaSubSystemDefinition;
import com.ibm.pdp.mdl.pacbase.PacTableLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class is the edit section of a sub-schema/sub-systems/tables line.
 */
public class SSLineEditSection extends PTFlatPageSection {

  /**
   * The line number field.
   */
  private Text _txtLineNumber;

  /**
   * The line type field.
   */
  private Combo _cbbTableTypeLine;

  /**
   * The sub-schema/sub-systems/table name field.
   */
  private Text _txtSSName;

  /**
   * The line occurrences field.
   */
  private Text _txtNbOccurrences;

  /**
   * The current sub-schema/sub-systems/table line object.
   */
  private PacSubSchemaSubSystemDefinition _eLocalObject;

	/**
	 * Returns the first PacDataAggregate extension of the edited data aggregate, or null if none.
	 */
	private static PacDataAggregate getPacDataAggregate(PTEditorData editorData) {
		// Extensions are scanned in list order and the loop stops at the first PacDataAggregate,
		// so later matches are ignored; with no match the result stays null.
		PacDataAggregate pacDataAggregate = null;
		DataAggregate dataAggregate = (DataAggregate) editorData.getRadicalObject();
		List extensions = dataAggregate.getExtensions();
		for(int i = 0; i < extensions.size(); i++) {
			Object extension = extensions.get(i);
			if (extension instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate)extension;
				break;
			}
		}
		return pacDataAggregate;
	}
	
  /**
   * Instantiates a new SS line edit section.
   * 
   * @param editorData the editor data
   */
  public SSLineEditSection(PTEditorData editorData) {
    super(editorData);
    
		// The description gets one argument: the label of the aggregate's type, read from its
		// first PacDataAggregate extension.
		PacDataAggregate pacDA = getPacDataAggregate(_editorData);
    String[] args = { PacEnumerationLabel.getString(
        PacDataAggregateTypeValues.class, pacDA.getDataAggregateType()) };
    setHeaderText(PacbaseEditorLabel
        .getString(PacbaseEditorLabel._SSLINE_EDIT_SECTION_HEADER));
    setDescription(PacbaseEditorLabel.getString(
        PacbaseEditorLabel._SSLINE_EDIT_SECTION_DESCRIPTION, args));
  }

  protected Composite createClient(final Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Line Type Field
    String label = PacbaseEditorLabel
        .getString(PacbaseEditorLabel._SSLINE_EDIT_SECTION_LINETYPE);
    fWf.createLabel(_mainComposite, label, SWT.CENTER);
    _cbbTableTypeLine = PTWidgetTool.createCombo(_mainComposite, 1);
    // The combo lists every table line type. It is disabled, so it only shows the selected line's
    // type and no handler writes it back.
    ComboLoader.loadCombo(_cbbTableTypeLine, PacTableLineTypeValues.VALUES, PacTableLineTypeValues.class);
    _cbbTableTypeLine.setEnabled(false);

    // Line Number Field
    fWf.createLabel(_mainComposite, PacbaseEditorLabel
        .getString(PacbaseEditorLabel._SSLINE_EDIT_SECTION_NUMBER));
    _txtLineNumber = createText(_mainComposite, 1);
    // The line number accepts a single character, so valid entries are the digits 0 to 9.
    _txtLineNumber.setTextLimit(1);
    addFocusListener(_txtLineNumber);

    // Sub-Schema/Sub-Systems/Table Name Field
    fWf.createLabel(_mainComposite, PacbaseEditorLabel
        .getString(PacbaseEditorLabel._SSLINE_EDIT_SECTION_SUBNAME));
    _txtSSName = createText(_mainComposite, 1);
    // The sub-schema, sub-system or table name is limited to 30 characters.
    _txtSSName.setTextLimit(30);
    addFocusListener(_txtSSName);

    // Occurrences Field
    fWf.createLabel(_mainComposite, PacbaseEditorLabel
        .getString(PacbaseEditorLabel._SSLINE_EDIT_SECTION_OCCURRENCES));
    _txtNbOccurrences = createText(_mainComposite, 1);
    // Occurrences are limited to four characters, so the largest value that can be typed is 9999.
    _txtNbOccurrences.setTextLimit(4);
    addFocusListener(_txtNbOccurrences);

    fWf.paintBordersFor(_mainComposite);

    // At creation no line is selected yet, so this refresh collapses the section and leaves the
    // fields disabled.
    refresh();
    return _mainComposite;
  }

  @Override
  protected void handleFocusLost(final FocusEvent e) {
    // The flag stops a nested focus-lost call from handling the same event while the command and
    // the page refresh below are running.
    if (_inFocusLost)
      return;
    _inFocusLost = true;
    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    if (e.widget == _txtNbOccurrences) {
      newText = _txtNbOccurrences.getText().trim();
      // Only changed text yields a command. For example, a stored value 12 and typed text " 12 "
      // trim to "12", which matches, so nothing is written.
      if (!newText.equals(convertNull(_eLocalObject.getMaxOccurrencesNumber()))) {
        feature = PacbasePackage.eINSTANCE
            .getPacSubSchemaSubSystemDefinition_MaxOccurrencesNumber();
        try {
          // Text that is not an integer, such as "ab", restores the field from the model and
          // clears the feature, so no command is issued.
          value = new Integer(newText);
        } catch (NumberFormatException e1) {
          updateMaxNumber();
          feature = null;
        }
      }
    } else if (e.widget == _txtLineNumber) {
      newText = _txtLineNumber.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getNumber()))) {
        feature = PacbasePackage.eINSTANCE
            .getPacSubSchemaSubSystemDefinition_Number();
        try {
          // The line number is parsed the same way, so a non-digit character is reverted instead
          // of being stored.
          value = new Integer(newText);
        } catch (NumberFormatException e1) {
          updateLineNumber();
          feature = null;
        }
      }
    } else if (e.widget == _txtSSName) {
      newText = _txtSSName.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject
          .getSubSchemaOrSystemName()))) {
        feature = PacbasePackage.eINSTANCE
            .getPacSubSchemaSubSystemDefinition_SubSchemaOrSystemName();
        // The name is stored trimmed, and an empty name is accepted as a change.
        value = new String(newText);
      }
    }
    // At most one feature is written per focus loss. Other sections are then refreshed so they
    // show the new value.
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      getPage().refreshSections(false);
    }
    _inFocusLost = false;
  }

  protected void handleTableSelectionChanged(
      final SelectionChangedEvent e) {
    Object selectedObject = null;
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    // An empty or multiple selection leaves selectedObject null, which clears the current line and
    // collapses the section.
    if (selection.size() == 1) {
      selectedObject = selection.getFirstElement();
    }
    if (selectedObject instanceof PacSubSchemaSubSystemDefinition) {
      _eLocalObject = (PacSubSchemaSubSystemDefinition) selectedObject;
    } else
      _eLocalObject = null;
    refresh();
  }

  @Override
  protected void enableFields(final boolean enabled) {
    // Two flags are combined. The enabled argument sets whether each field is enabled, and the
    // editor's editable state sets whether it is editable. The occurrences field also requires a
    // selected line of type _Y_LITERAL.
    boolean editable = _editorData.isEditable();
    _txtLineNumber.setEnabled(enabled);
    _txtNbOccurrences.setEnabled(enabled
        && _eLocalObject != null
        && _eLocalObject.getTableLineType() == PacTableLineTypeValues._Y_LITERAL);
    _txtSSName.setEnabled(enabled);
    _txtLineNumber.setEditable(editable);
    _txtNbOccurrences.setEditable(editable
        && _eLocalObject != null
        && _eLocalObject.getTableLineType() == PacTableLineTypeValues._Y_LITERAL);
    // For any other line type, or when no line is selected, the occurrences text is hidden as well
    // as disabled.
    _txtNbOccurrences
        .setVisible(_eLocalObject != null
            && _eLocalObject.getTableLineType() == PacTableLineTypeValues._Y_LITERAL);
    _txtSSName.setEditable(editable);
  }

  @Override
  public void refresh() {
    // The updates run only when a line is selected, because updateLineType reads from
    // _eLocalObject without a null check.
    if (_eLocalObject instanceof PacSubSchemaSubSystemDefinition) {
      updateLineNumber();
      updateMaxNumber();
      updateSubName();
      updateLineType();
    }
    boolean collapsed = !(_eLocalObject instanceof PacSubSchemaSubSystemDefinition);
    setCollapsed(collapsed);
    // The page's scroll thumb is refreshed only when the section is expanded.
    if (!collapsed)
      getPage().refreshScrollThumb();
    enable(_eLocalObject instanceof PacSubSchemaSubSystemDefinition);
  }

  /**
   * Update line number.
   */
  private void updateLineNumber() {
    // A null line yields an empty string. The widget is written only when its text differs from
    // the model value.
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getNumber());
    if (!txt.equals(_txtLineNumber.getText()))
      _txtLineNumber.setText(txt);
  }

  /**
   * Update max number.
   */
  private void updateMaxNumber() {
    // Same pattern for occurrences; a null stored count is passed through convertNull before the
    // comparison.
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject
        .getMaxOccurrencesNumber());
    if (!txt.equals(_txtNbOccurrences.getText()))
      _txtNbOccurrences.setText(txt);
  }

  /**
   * Update sub name.
   */
  private void updateSubName() {
    // Same pattern for the sub-schema, sub-system or table name.
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject
        .getSubSchemaOrSystemName());
    if (!txt.equals(_txtSSName.getText()))
      _txtSSName.setText(txt);
  }

  /**
   * Update line type.
   */
  private void updateLineType() {
    // The literal's integer value is used as the combo item index. This only matches when the
    // items were loaded in the order of PacTableLineTypeValues.VALUES, as createClient does.
    _cbbTableTypeLine.select(_eLocalObject.getTableLineType().getValue());
  }
}
