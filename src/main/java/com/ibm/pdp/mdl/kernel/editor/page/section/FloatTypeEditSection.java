/*
 * Edits the capacity of a float type held by a data element's description, using a combo that
 * lists every FloatCapacityValues literal. Both synchronize and refresh read the type from the
 * data element's description. Refresh selects the current capacity only when that type is a
 * FloatType, and otherwise disables and collapses the section. Combo entries are added in VALUES
 * order, so the selected index maps straight back to an enum literal, which handleComboSelected
 * submits through setCommand. The label provider is created in the constructor and disposed
 * together with the combo.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.FloatCapacityValues;
import com.ibm.pdp.mdl.kernel.FloatType;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.SimpleType;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import java.util.Iterator;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Float type edit section
 *
 */
public class FloatTypeEditSection extends PTFlatPageSection {
  /**
   * Capacity
   */
  private CCombo _cbbCapacity;
  /**
   * Local object
   */
  private SimpleType _eLocalObject;
  /**
   * Label provider
   */
  private AdapterFactoryLabelProvider _labelProvider;
  /**
   * Copyright notice
   */
  public static final String copyright = "Licensed Materials - Property of Acme Software\n5724-T07\n(C) Copyright Acme Software 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Constructor
   * 
   * @param editorData_p
   */
  public FloatTypeEditSection(PTEditorData editorData_p) {
    super(editorData_p);
    // Reads the current type into the local object; the casts expect the edited element to be a
    // DataElement whose description is a DataElementDescription.
    synchronize();
    // The label provider comes from the editing domain's adapter factory and supplies the text
    // both for filling the combo and for matching its current entry.
    _labelProvider = new AdapterFactoryLabelProvider(_editingDomain.getAdapterFactory());
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._FLOAT_TYPE_EDIT_SECTION_HEADER));
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._FLOAT_TYPE_EDIT_SECTION_DESCRIPTION));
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

    // Capacity
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._FLOAT_TYPE_CAPACITY));
    _cbbCapacity = fWf.createCCombo(_mainComposite);
    GridData dataCombo = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    _cbbCapacity.setLayoutData(dataCombo);
    // Entries are added in VALUES order; handleComboSelected depends on this order to turn a
    // selection index back into a literal.
    for (Iterator<FloatCapacityValues> iter = FloatCapacityValues.VALUES.iterator(); iter.hasNext();) {
      FloatCapacityValues capacity = iter.next();
      _cbbCapacity.add(_labelProvider.getText(capacity));
    }
    addSelectionListener(_cbbCapacity);
    // Tying disposal to the combo makes the label provider live exactly as long as the widget that
    // uses its labels.
    _cbbCapacity.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e_p) {
        _labelProvider.dispose();
      }
    });

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * Handle combo was selected
   */
  @Override
  protected void handleComboSelected(SelectionEvent e_p) {
    EStructuralFeature feature = null;
    Object value = null;
    // Test capacity
    if (e_p.widget == _cbbCapacity) {
      feature = KernelPackage.eINSTANCE.getFloatType_Capacity();
      // The selection index is used directly as the position in VALUES; for example, index 1
      // yields VALUES.get(1).
      value = FloatCapacityValues.VALUES.get(_cbbCapacity.getSelectionIndex());
    }
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }
  }

  /**
   * Enable fields
   * 
   * @param enable_p
   */
  @Override
  protected void enableFields(boolean enable_p) {
    boolean editable = _editorData.isEditable();
    // The combo's only editability control here is its enabled state, so it needs both an editable
    // editor and an enabled section.
    _cbbCapacity.setEnabled(editable && enable_p);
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
    // The type is read again rather than taken from the cached field, so a type replaced on the
    // description since synchronize is picked up.
    DataDescription descr = ((DataElement) _eRadicalObject).getDataDescription();
    _eLocalObject = ((DataElementDescription) descr).getType();
    if (_eLocalObject instanceof FloatType) {
      updateCapacity();
    }
    // enable or disable section
    enable(_eLocalObject instanceof FloatType);

    // collapse or expand section
    setCollapsed(!(_eLocalObject instanceof FloatType));
  }

  /**
   * Update capacity field
   */
  private void updateCapacity() {
    if (_cbbCapacity != null) {
      String sValue = "";
      if (_eLocalObject != null) {
        // The cast relies on refresh calling this method only when the type is a FloatType.
        FloatCapacityValues enumFloat = ((FloatType) _eLocalObject).getCapacity();
        sValue = _labelProvider.getText(enumFloat);
      }
      // An entry is chosen by the position of the matching label, the reverse of the index mapping
      // used when a selection is committed.
      if (!sValue.equals(_cbbCapacity.getText())) {
        _cbbCapacity.select(_cbbCapacity.indexOf(sValue));
      }
    }
  }
}
