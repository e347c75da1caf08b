/*
 * Edits the value and the label of the initial Value that belongs to a data element's description,
 * through two text fields. If the description has no Value, synchronize creates one and sets it on
 * the description, so the fields always have an object to edit. Refresh reloads the Value and
 * copies both strings into the fields. On focus loss, the trimmed text is compared with the model
 * and submitted through setCommand only when it differs. The section starts collapsed when the
 * Value holds default content.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Initial value detail section
 *
 */
public class InitialValueDetailSection extends PTFlatPageSection {
  /**
   * Copyright notice
   */
  public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Value field
   */
  private Text _txtValue;
  /**
   * Label field
   */
  private Text _txtLabel;

  /**
   * eObject to synchronize
   */
  private Value _eLocalObject;

  /**
   * Constructor
   * 
   * @param editorData_p
   */
  public InitialValueDetailSection(PTEditorData editorData_p) {
    super(editorData_p);
    // synchronize runs first so that the local object exists before createClient checks isDefault
    // on it.
    synchronize();
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._INITIAL_VALUE_SECTION_HEADER));
    // Get displayType for current facet
    PTFacet targetFacet = getEditorData().getElement().getFacet();
    // The description text takes the display type of the element's facet as its parameter.
    String displayType = editorData_p.getDisplayType(targetFacet);
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._INITIAL_VALUE_SECTION_DESCRIPTION, new String[] { displayType }));
  }

  /**
   * Content creation
   * 
   * @param parent_p
   */
  @Override
  protected Composite createClient(Composite parent_p) {
    _mainComposite = fWf.createComposite(parent_p);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.verticalSpacing = 10;
    layout.horizontalSpacing = 6;
    _mainComposite.setLayout(layout);

    // Initial value
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._INITIAL_VALUE_VALUE));
    _txtValue = createText(_mainComposite, 1);
    addFocusListener(_txtValue);
    // Initial label
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._INITIAL_VALUE_LABEL));
    _txtLabel = createText(_mainComposite, 1);
    addFocusListener(_txtLabel);

    fWf.paintBordersFor(_mainComposite);
    // This check relies on synchronize having supplied a Value, either the existing one or a newly
    // created one.
    if (_eLocalObject.isDefault()) {
      // the "default" section is collapsed if value is filled with default values
      setCollapsed(true);
    }
    return _mainComposite;
  }

  /**
   * focus lost handle
   * 
   * @param e_p
   */
  @Override
  protected void handleFocusLost(FocusEvent e_p) {
    // The flag blocks re-entry while a command or refresh triggered by this handler moves focus.
    if (_inFocusLost) {
      return;
    }
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String sValue = null;
    // Test value
    if (e_p.widget == _txtValue) {
      sValue = _txtValue.getText().trim();
      // Only a changed entry produces a command; for example, "  ABC" trims to "ABC" and matches a
      // stored "ABC", while a cleared field stores an empty string.
      if (!sValue.equals(convertNull(_eLocalObject.getValue()))) {
        feature = KernelPackage.eINSTANCE.getValue_Value();
        value = new String(sValue);
      }
    } // Test label
    else if (e_p.widget == _txtLabel) {
      sValue = _txtLabel.getText().trim();
      if (!sValue.equals(convertNull(_eLocalObject.getLabel()))) {
        feature = KernelPackage.eINSTANCE.getValue_Label();
        value = new String(sValue);
      }
    }
    if (feature != null) {
      // Each event affects one feature, because the widget is either the value field or the label
      // field.
      setCommand(_eLocalObject, feature, value);
    }
    _inFocusLost = false;
  }

  /**
   * Enable fields
   * 
   * @param enable_p
   */
  @Override
  protected void enableFields(boolean enable_p) {
    boolean editable = _editorData.isEditable();
    // Enablement follows the section state while editability follows the editor, so read-only
    // content stays readable.
    _txtValue.setEnabled(enable_p);
    _txtLabel.setEnabled(enable_p);
    _txtValue.setEditable(editable);
    _txtLabel.setEditable(editable);
  }

  /**
   * Synchronize
   */
  @Override
  public void synchronize() {
    super.synchronize();
    DataDescription descr = ((DataElement) _eRadicalObject).getDataDescription();
    _eLocalObject = ((DataElementDescription) descr).getInitialValue();
    // The new Value is set on the description directly rather than through setCommand.
    if (_eLocalObject == null) {
      // Create an initial value
      _eLocalObject = KernelFactory.eINSTANCE.createValue();
      ((DataElementDescription) descr).setInitialValue(_eLocalObject);
    }
  }

  /**
   * Refresh
   */
  @Override
  public void refresh() {
    DataDescription descr = ((DataElement) _eRadicalObject).getDataDescription();
    // Unlike synchronize, refresh does not create a Value; if none is present, the section is
    // disabled and the fields are left as they were.
    _eLocalObject = ((DataElementDescription) descr).getInitialValue();
    if (_eLocalObject instanceof Value) {
      updateValue();
      updateLabel();
    }
    // enable or disable section
    enable(_eLocalObject instanceof Value);
  }

  /**
   * Update value field
   *
   */
  private void updateValue() {
    if (_txtValue != null) {
      // A missing object shows as an empty field, and the text is rewritten only when it differs.
      String newValue = _eLocalObject == null ? "" : convertNull(_eLocalObject.getValue());
      if (!newValue.equals(_txtValue.getText())) {
        _txtValue.setText(newValue);
      }
    }
  }

  /**
   * Update label field
   *
   */
  private void updateLabel() {
    if (_txtLabel != null) {
      String newValue = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLabel());
      if (!newValue.equals(_txtLabel.getText())) {
        _txtLabel.setText(newValue);
      }
    }
  }
}
