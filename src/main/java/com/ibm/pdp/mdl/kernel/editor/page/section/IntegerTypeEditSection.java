/*
 * Edits the minimum and maximum bounds of an integer type held by a data element's description,
 * through two text fields. Both synchronize and refresh read the type from the description.
 * Refresh fills the fields only when that type is an IntegerType, and otherwise disables and
 * collapses the section. When a field loses focus, its trimmed text is compared with the stored
 * bound and, if different, written as a string through setCommand; the bounds are kept as text and
 * are not parsed here.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.IntegerType;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Integer type edit section
 *
 */
public class IntegerTypeEditSection extends PTFlatPageSection {
  /**
   * Min Value
   */
  private Text _txtMinValue;
  /**
   * Max value
   */
  private Text _txtMaxValue;
  /**
   * Local object
   */
  private SimpleType _eLocalObject;
  /**
   * Copyright notice
   */
  public static final String copyright = "Licensed Materials - Property of Acme Software\n5724-T07\n(C) Copyright Acme Software 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Constructor
   * 
   * @param editorData_p
   */
  public IntegerTypeEditSection(PTEditorData editorData_p) {
    super(editorData_p);
    // Reads the type before any widgets exist, so createClient and later handlers have the local
    // object available.
    synchronize();
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._INTEGER_TYPE_EDIT_SECTION_HEADER));
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._INTEGER_TYPE_EDIT_SECTION_DESCRIPTION));
  }

  /**
   * Content creation
   * 
   * @param parent_p
   */
  protected Composite createClient(Composite parent_p) {
    _mainComposite = fWf.createComposite(parent_p);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.verticalSpacing = 10;
    layout.horizontalSpacing = 6;
    _mainComposite.setLayout(layout);

    // Min Value
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._INTEGER_TYPE_MIN_VALUE));
    _txtMinValue = createText(_mainComposite, 1);
    addFocusListener(_txtMinValue);

    // Max Value
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._INTEGER_TYPE_MAX_VALUE));
    _txtMaxValue = createText(_mainComposite, 1);
    addFocusListener(_txtMaxValue);

    fWf.paintBordersFor(_mainComposite);
    // Unlike the filler section, creation does not call refresh, so the fields stay empty until
    // refresh runs.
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
    // Test min value
    if (e_p.widget == _txtMinValue) {
      sValue = _txtMinValue.getText().trim();
      // The cast expects the current type to be an IntegerType; refresh disables the fields for
      // any other type.
      if (!sValue.equals(convertNull(((IntegerType) _eLocalObject).getMinValue()))) {
        feature = KernelPackage.eINSTANCE.getIntegerType_MinValue();
        // The trimmed text is stored exactly as entered, so an entry such as "-5" is written as
        // that string with no numeric conversion.
        value = new String(sValue);
      }
    } // Test max value
    else if (e_p.widget == _txtMaxValue) {
      sValue = _txtMaxValue.getText().trim();
      if (!sValue.equals(convertNull(((IntegerType) _eLocalObject).getMaxValue()))) {
        feature = KernelPackage.eINSTANCE.getIntegerType_MaxValue();
        value = new String(sValue);
      }
    }
    if (feature != null) {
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
    // Enablement follows the section state while editability follows the editor.
    _txtMinValue.setEnabled(enable_p);
    _txtMaxValue.setEnabled(enable_p);
    _txtMinValue.setEditable(editable);
    _txtMaxValue.setEditable(editable);
  }

  /**
   * Synchronize
   */
  @Override
  public void synchronize() {
    super.synchronize();
    DataDescription descr = ((DataElement) _eRadicalObject).getDataDescription();
    _eLocalObject = ((DataElementDescription) descr).getType();
  }

  /**
   * Refresh
   */
  @Override
  public void refresh() {
    DataDescription descr = ((DataElement) _eRadicalObject).getDataDescription();
    // The type is read again on each refresh, so a type replaced on the description is picked up,
    // and the section collapses when it is not an IntegerType.
    _eLocalObject = ((DataElementDescription) descr).getType();
    if (_eLocalObject instanceof IntegerType) {
      updateMinValue();
      updateMaxValue();
    }
    // enable or disable section
    enable(_eLocalObject instanceof IntegerType);

    // collapse or expand section
    setCollapsed(!(_eLocalObject instanceof IntegerType));
  }

  /**
   * Update min value
   */
  private void updateMinValue() {
    if (_txtMinValue != null) {
      // A missing type shows as an empty field, and the text is rewritten only when it differs
      // from what is shown.
      String newValue = _eLocalObject == null ? "" : convertNull(((IntegerType) _eLocalObject).getMinValue());
      if (!newValue.equals(_txtMinValue.getText())) {
        _txtMinValue.setText(newValue);
      }
    }
  }

  /**
   * Update max value
   */
  private void updateMaxValue() {
    if (_txtMaxValue != null) {
      // The same rule applies to the maximum: the text changes only when the stored bound differs
      // from the field.
      String newValue = _eLocalObject == null ? "" : convertNull(((IntegerType) _eLocalObject).getMaxValue());
      if (!newValue.equals(_txtMaxValue.getText())) {
        _txtMaxValue.setText(newValue);
      }
    }
  }
}
