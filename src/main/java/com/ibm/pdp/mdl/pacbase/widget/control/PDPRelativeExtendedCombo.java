package com.ibm.pdp.mdl.pacbase.widget.control;

import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorTypeValues;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacSwitchIndicatorValues;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPExtendedCombo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * Create an extended combo (have limited text)
 as also referential proprieties attached (Model/Field...)
 */
public class PDPRelativeExtendedCombo extends PDPExtendedCombo {

  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Create the PDPRelativeExtendedCombo.
   * 
   * @param parent
   *          the parent component
   * @param style
   *          the style of the combo
   */
  public PDPRelativeExtendedCombo(Composite parent, int style) {
    super(parent, style);
  }

  /**
   * Set the list of items in the CCombo.
   * @param list List of Object.
   */
  @Override
  public void setItems(List<Object> list) {
    // A null or empty list still gives the combo one empty entry. The label for each object is
    // placed at the same index as the object, so a label provider must already be set.
    items = list;
    String[] result;
    if (list == null || list.size() <= 0) 
      result = new String[] { "" }; //$NON-NLS-1$
    else {
      result = new String[list.size()];
      int i = 0;
      for (Iterator<Object> objects = list.iterator(); objects.hasNext();) {
        Object object = objects.next();
        result[i] = labelProvider.getText(object);
        i++;
      }
    }
    super.setItems(result);
  }

  /**
   * Set the items and the tooltips.
   * @param list List of Object.
   * @param lsttooltip List of Object used for the tooltips.
   */
  @Override
  public void setItems(List<Object> list, List<Object> lsttooltip) {
    // Items and tooltips are matched by index. The tooltip array is sized from list, so lsttooltip
    // is expected to hold no more entries than list. The cell editor passes the same list for
    // both.
    items = list;
    tooltips = lsttooltip;
    String[] result;
    if (list == null || list.size() <= 0)
      result = new String[] { "" }; //$NON-NLS-1$
    else {
      result = new String[list.size()];
      int i = 0;
      for (Iterator<Object> objects = list.iterator(); objects.hasNext();) {
        Object object = objects.next();
        result[i] = labelProvider.getText(object);
        i++;
      }
    }
    
    String[] resultt;
    if (lsttooltip == null || lsttooltip.size() <= 0) 
      resultt = new String[] { "" }; //$NON-NLS-1$
    else {
      resultt = new String[list.size()];
      int i = 0;
      for (Iterator<Object> objects = lsttooltip.iterator(); objects.hasNext();) {
        Object object = objects.next();
        resultt[i] = labelProvider.getToolTipText(object);
        i++;
      }
    }
    super.setItems(result, resultt);
  }

  /**
   * Get the value of the combo (Object).
   */
  @Override
  public Object getValue() {
	// Some items are indicator-specific. For these, the displayed text is matched against the
	// combo items, and the object at the same index in getSpecificsItems is returned. This only
	// works if the combo items are in the same order as that list.
	String current = ((CCombo) swtControl).getText();
    String[] itemsString = ((CCombo) swtControl).getItems();
    if (getElement() instanceof PDPInternalObject) {
      PDPInternalObject internalObject = (PDPInternalObject) getElement();
      // The internal object's content is assumed to be a PacCELineFieldIndicator.
      PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();
      if (ind != null) {
	    for (int i = 0; i < itemsString.length; i++) {
	      if(itemsString[i].equals(current))
	        return getSpecificsItems(ind).get(i);
	    }
      } 
      // If no item matches, for example after free text was typed, or there is no indicator, the
      // value kept by updateValue is returned.
      return value;
    }
    return super.getValue();
  }
  
  
  /**
   * update the value of the combo with new value.
   */
  @Override
  public void setValue(Object newValue) {
	// The value is resolved first, so the superclass shows the resolved object rather than the raw
	// input.
	updateValue(newValue);
	super.setValue(value);
  }
  
  /**
   * update the value of the combo with new value.
   */
  @SuppressWarnings("nls")
  protected void updateValue(Object newValue) {
    // A string is resolved by comparing it with the label of each specific item. The first match
    // becomes the value. An unmatched string marks the editor in error, is shown as typed, and is
    // kept as the value. Non-string values are stored unchanged.
    if(newValue instanceof String) {
      boolean isValidImput = false;
      if (getElement() instanceof PDPInternalObject) {
        PDPInternalObject internalObject = (PDPInternalObject) getElement();
        PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();
        if (ind != null) {
	      for (int i = 0; i < getSpecificsItems(ind).size(); i++) {
	        if(labelProvider.getText(getSpecificsItems(ind).get(i)).equals(newValue)) {
	          value = getSpecificsItems(ind).get(i);
	          isValidImput = true;
	          break;
	        }
	      }
        } 
      }  
      if (!isValidImput) {
        isInError = true;
	    setDisplayText(newValue);
	    value = newValue;
	  }
    } else {
      value = newValue;
    }
  }
  
  /**
   * set the text value of the combo (String)
   */
  @Override
  public void setDisplayText(Object value) {
    // The shown text is the combo item at the index where the value appears in getSpecificsItems.
    // If no item matches, the displayed text is left unchanged. If the element is not a
    // PDPInternalObject, or holds no indicator, the superclass shows the value from the items.
    String[] itemsString = ((CCombo) swtControl).getItems();
    if (getElement() instanceof PDPInternalObject) {
      PDPInternalObject internalObject = (PDPInternalObject) getElement();
      PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();
      if (ind != null) {
        for (int i = 0; i < getSpecificsItems(ind).size(); i++) {
	      // This compares by identity, so a value that is equal but a different instance does not
	      // match.
	      if (getSpecificsItems(ind).get(i) == value) {
	        super.setDisplayText(itemsString[i]);
	        return;
	      }
        }
      } else {
        super.setDisplayText(value);
      }
    } else {
      super.setDisplayText(value);
    }
  }
  
  
  /**
   * specifique comboBox
   */
  @SuppressWarnings("nls")
  public List<Object> getSpecificsItems(PacCELineFieldIndicator ind) {
    // The choices depend on the edited column. For the switch and attribute type columns, type 1
    // is used when the trimmed indicator number is "NUM", otherwise 0. Any other column not listed
    // gets an empty list. getIndicatorNumber must not return null for these two columns.
    List<Object> specificItems = new ArrayList<Object>();
    if (property.equals(ScreenCELineIndicatorTreeViewer._CEIND_SWITCH_COLUMN)) {
	  if ((ind.getIndicatorNumber().trim()).equals("NUM"))
	    specificItems = resetSwitchItems(1);
      else
        specificItems = resetSwitchItems(0);
    } 
    if (property.equals(ScreenCELineIndicatorTreeViewer._CEIND_ATTTYPE_COLUMN)) {	
	  if ((ind.getIndicatorNumber().trim()).equals("NUM"))
		specificItems = resetTypeComboItems(1);
	  else
		specificItems = resetTypeComboItems(0);
    }
    // Field and data choices follow the indicator's attribute type, so they change when that type
    // changes.
    if (property.equals(ScreenCELineIndicatorTreeViewer._CEIND_ATTFIELD_COLUMN) ||
        property.equals(ScreenCELineIndicatorTreeViewer._CEIND_ATTDATA_COLUMN)) {
       specificItems = resetDataAndFieldComboItems(ind.getAttributeType().getValue());
    }
    return specificItems;
  }
  
  /**
   * Get the attribute indicator values for the given attribute type.
   * @param valueType
   */
  private List<Object> resetDataAndFieldComboItems(int valueType) {
    List<Object> values = new ArrayList<Object>();
    values = PacTransformationScreen.getPacAttributeIndicatorValues(valueType);
    return values;
  }
  /**
   * Get the switch values for the given type.
   */
  private List<Object> resetSwitchItems(int type) {
	List<Object> switches = new ArrayList<Object>();
	switches = PacTransformationScreen.getPacSwitchValues(type);
	return switches;
  }
  
  /**
   * Get the attribute type values for the given type.
   */
  private List<Object> resetTypeComboItems(int type) {
	List<Object> types = new ArrayList<Object>();
	types = PacTransformationScreen.getPacAttributeTypeValues(type);
	return types;
  }
  
  /**
   * get the tooltip for specials indicators.
   */
  public List<Object> loadTooltipsSpecialInd(List<?> values, String typeAtt) {
    List<Object> labels = new ArrayList<Object>();
    for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
      AbstractEnumerator value = (AbstractEnumerator) iterator.next();
	  // The lookup key is the enumerator's string form followed directly by typeAtt. The mapped
	  // name is then passed to PacEnumerationLabel.getString. Every element must be an
	  // AbstractEnumerator.
	  labels.add(PacEnumerationLabel.getString(getValueNameDE(value + typeAtt)));
    }
    return labels;
  }

  /**
   * get the list of item for special possible attribute types.
   */
  public List<Object> loadItemsAttTypes(List<?> values) {
    List<Object> labels = new ArrayList<Object>();
    for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
	   AbstractEnumerator value = (AbstractEnumerator) iterator.next();
	   // Every element must be a PacAttributeIndicatorTypeValues, or the cast fails.
	   labels.add(PacTransformationScreen.transformIndicatorType((PacAttributeIndicatorTypeValues)value));
    }
    return labels;
  }

  /**
   * get the list of item for special possible switch types.
   */
  public List<Object> loadItemsSwitchTypes(List<?> values) {
    List<Object> labels = new ArrayList<Object>();
    for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
	   AbstractEnumerator value = (AbstractEnumerator) iterator.next();
	   // Every element must be a PacSwitchIndicatorValues.
	   labels.add(PacTransformationScreen.transformIndicatorSwitch((PacSwitchIndicatorValues)value));
    }
    return labels;
  }

  /**
   * get the list of special indicator item.
   */
  public List<Object> loadItemsSpecialInd(List<?> values) {
    List<Object> labels = new ArrayList<Object>();
    for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
       AbstractEnumerator value = (AbstractEnumerator) iterator.next();
       // Every element must be a PacAttributeIndicatorValues.
       labels.add(PacTransformationScreen.transformIndicatorAttribute((PacAttributeIndicatorValues)value));
    }
    return labels;
  }
  
  /**
   * get the translated value.
   */
  private String getValueNameDE(String value) {
	return PacEnumerationLabel.getMap().get(value);
  }
  
  /**
   * Tells whether the current value differs from the combo value.
   */
  protected boolean isNewValueDiffer() {
    // A missing value counts as unchanged. The comparison uses string forms, so two objects that
    // print the same count as equal, and getValue must not return null.
    if (value == null) {
      return false;
    }
    return ! (value.toString().equals(getValue().toString()));
  }
}
