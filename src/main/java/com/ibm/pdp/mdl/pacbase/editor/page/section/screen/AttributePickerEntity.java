/*
 * Shows, in a text field, the value the attribute picker derives from the section's current
 * selection. Both format and setDisplayText read that selection and use it only when exactly one
 * element is selected, asking the picker for the text to show. With no selection or several
 * elements selected they fall back to an empty StringBuilder.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * Formatted entity 
 */
class AttributePickerEntity extends PDPEntity {

  final CELineTreeViewer.AttributePicker attributePicker; 
  
  AttributePickerEntity(CELineTreeViewer.AttributePicker attributePicker, 
                        Composite composite, int widthInChars) {
    super(composite, widthInChars);
    this.attributePicker = attributePicker;
  }

  /**
   * Formats the value to display for the current single selection
   */
  public Object format(Object aValueToFormat) {
    // The value passed in is ignored; the result comes from the section selection.
    IStructuredSelection structuredSelection = (IStructuredSelection) attributePicker.section.getSelection();
    StringBuilder valueToDisplay = new StringBuilder();
    // With zero or several selected elements the empty builder is returned, so the field shows
    // nothing.
    if (structuredSelection.size() == 1) {
      Object object = structuredSelection.getFirstElement();        
      valueToDisplay = attributePicker.getValueToDisplay(object);
    }
    return valueToDisplay;
  }

  /**
   * Set the displayed text value 
   */
  public void setDisplayText(Object value) {
    // ArrayList values go to the superclass unchanged; any other value is discarded and the text
    // is rebuilt from the selection, in the same way as format.
    if (value instanceof ArrayList) {
      super.setDisplayText(value);
    } else {
      IStructuredSelection structuredSelection = (IStructuredSelection) attributePicker.section.getSelection();
      StringBuilder valueToDisplay = new StringBuilder();
      if (structuredSelection.size() == 1) {
        Object object = structuredSelection.getFirstElement();        
        valueToDisplay = attributePicker.getValueToDisplay(object);
      }
      getText().setText(valueToDisplay.toString());
    }
  }
}
