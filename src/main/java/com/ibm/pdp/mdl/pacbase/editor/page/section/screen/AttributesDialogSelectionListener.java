/*
 * Closes the attributes dialog after storing on it the attribute values picked in its field and
 * label combos. On a selection event it reads the dialog's section selection. When exactly one
 * element is selected, it clears both stored values, then uses the dialog's attribute kind to map
 * each combo's selection index to an intensity, presentation or color value. Categories and fields
 * receive both a field value and a label value; labels receive only a label value. A
 * default-selection event closes the dialog without storing anything.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.mdl.pacbase.PacCELineCategory;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;

/**
 * Listener for a selection on the attributes dialog 
 */
class AttributesDialogSelectionListener implements SelectionListener {

  /**
   * The dialog whose eValueField and eValueLabel this listener writes and which it closes
   * afterwards.
   */
  final AttributesDialog attributesDialog; 
  private final Combo fieldCombo; 
  private final Combo labelCombo; 
    
  /*
   * Constructor
   */
  AttributesDialogSelectionListener(AttributesDialog attributesDialog,
                                    Combo fieldCombo, Combo labelCombo) {
    this.attributesDialog = attributesDialog;
    this.fieldCombo   = fieldCombo;
    this.labelCombo   = labelCombo;
  }
  
  /**
   * WidgetSelected
   */
  public void widgetSelected(SelectionEvent e) {
    IStructuredSelection structuredSelection = (IStructuredSelection) attributesDialog.section.getSelection();
    if (structuredSelection.size() == 1) {
      Object object = structuredSelection.getFirstElement();
      // Both values are reset first, so nothing from an earlier choice remains when only one of
      // them, or neither, is set below. For example, a selected label leaves eValueField null.
      attributesDialog.eValueField = null;
      attributesDialog.eValueLabel = null;
      // 0: intensity, 1: presentation, 2: color
      switch (attributesDialog._attribute) {
      case 0:
        if (object instanceof PacCELineCategory) {
          // The combo's selection index is passed straight to the value type's get, so the combo
          // items must follow the order of that type's values.
          attributesDialog.eValueField = PacIntensityAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacIntensityAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineField) {
          attributesDialog.eValueField = PacIntensityAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacIntensityAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineLabel) {
          // Labels have no field value, so the field combo is not read here.
          attributesDialog.eValueLabel = PacIntensityAttributeValues.get(labelCombo.getSelectionIndex());
        }
        break;
      case 1:
        if (object instanceof PacCELineCategory) {
          attributesDialog.eValueField = PacPresentationAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacPresentationAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineField) {
          attributesDialog.eValueField = PacPresentationAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacPresentationAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineLabel) {
          attributesDialog.eValueLabel = PacPresentationAttributeValues.get(labelCombo.getSelectionIndex());
        }
        break;
      case 2:
        if (object instanceof PacCELineCategory) {
          attributesDialog.eValueField = PacColorAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacColorAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineField) {
          attributesDialog.eValueField = PacColorAttributeValues.get(fieldCombo.getSelectionIndex());
          attributesDialog.eValueLabel = PacColorAttributeValues.get(labelCombo.getSelectionIndex());
        } else if (object instanceof PacCELineLabel) {
          attributesDialog.eValueLabel = PacColorAttributeValues.get(labelCombo.getSelectionIndex());
        }
        break;
      // Any other attribute kind leaves both values null.
      default:
        break;
      }
    }
    // The dialog closes in every case. When the selection is not a single element, the earlier
    // values are left untouched, because the reset happens only inside the check above.
    attributesDialog.close();
  }

  /**
   * WidgetDefaultSelected
   */
  public void widgetDefaultSelected(SelectionEvent e) {
    // The dialog closes without changing eValueField or eValueLabel.
    attributesDialog.close();
  }
}
