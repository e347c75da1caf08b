/*
 * Edits field values in a JFace column viewer cell, working through the section passed in at
 * construction. That section supplies the editor data, the meta entity used to look up data
 * descriptions, and the add, set, remove and replace commands that change the model.
 * canModifyValue decides whether a cell may be edited, and getElementValue turns the current value
 * into cell text. setElementValue writes the edited input back with commands and then refreshes
 * the viewer. In a table section, an AggregateValue row is resolved per column: the property names
 * a field, and a missing field is built from its data element description.
 */
package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringValue;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DateTimeValue;
import com.ibm.pdp.mdl.kernel.DecimalValue;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.FloatValue;
import com.ibm.pdp.mdl.kernel.IntegerValue;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.ReferenceValue;
import com.ibm.pdp.mdl.kernel.StringValue;
import com.ibm.pdp.mdl.kernel.TimeStampValue;
import com.ibm.pdp.mdl.kernel.VoidValue;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractFieldValueDescriptionSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.FieldValueDescriptionTableSection;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A cell modifier for value cell editors.
 */
public class ValueCellModifier extends PDPAbstractCellModifier {

	// Start of user code (user defined internal variables)
	
	// End of user code
	
	private static String EMPTY_STRING = "";
	
	/**
	 * Section owning the cell modifier.
	 */
	// Start of user code (user defined variable section)
	AbstractFieldValueDescriptionSection _section = null;

	// End of user code	

	public ValueCellModifier(ColumnViewer viewer, AbstractFieldValueDescriptionSection section) {
		super(viewer);
		// The section is dereferenced without null checks in canModifyValue, getElementValue and
		// setElementValue, so it must not be null.
		_section = section;
	}
	
	/**
	 * The checks run in order: a non-null element, an editable editor, and, for any AbstractValue,
	 * an existing data description. In a table section, an aggregate cell is editable when its
	 * field is missing but described, or when its field holds a value that is neither null nor a
	 * MultipleValue. Otherwise only the "value" column of a scalar value is editable.
	 */
	public boolean canModifyValue(Object element, String property) {
	// Start of user code (user defined method 'canModifyValue')
		if (element != null) {
			// A read-only editor blocks every edit before any type check runs.
			if (!_section.getEditorData().isEditable()) return false;
			if (element instanceof AbstractValue) {
				MetaEntity me = _section.getMetaEntity();
				DataDescription dd = Util.getDataDescription(me, (AbstractValue) element);
				if (dd == null) return false;
			}
			if (element instanceof AggregateValue && _section instanceof FieldValueDescriptionTableSection) {
				AggregateValue aggregateValue = (AggregateValue) element;
				Field field = aggregateValue.getField(property);
				// A missing field is still editable when the meta entity describes that column, so
				// setElementValue can create the field on first edit.
				if (field == null) {
					MetaEntity me = _section.getMetaEntity();
					DataElementDescription ded = Util.getDataElementDescription(me, aggregateValue, property);
					return ded != null;
				}
				AbstractValue value = aggregateValue.getField(property).getValue();
				// A null value or a MultipleValue cannot be edited inline in a single cell.
				return value != null && !(value instanceof MultipleValue);
			}
			if (property.equals("value") && element instanceof AbstractValue && !(element instanceof AggregateValue) && !(element instanceof MultipleValue))
				return true;
		}
		return false;
	// End of user code
	 
	}
	
	/**
	 * The element is cast to Entity first, so it must be an Entity. The method returns the text
	 * the cell editor starts with.
	 */
	public Object getElementValue(Object element, String property) {
	// Start of user code (user defined method 'getElementValue')
		Entity entity = (Entity) element;
		
		// A missing field is shown using the default value from its data element description.
		// Nothing is added to the model here; only setElementValue creates the field.
		if (element instanceof AggregateValue && _section instanceof FieldValueDescriptionTableSection) {
			Field field = ((AggregateValue) element).getField(property);
			if (field != null) {
				entity = field.getValue();
			} else {
				MetaEntity me = _section.getMetaEntity();
				DataElementDescription ded = Util.getDataElementDescription(me, (AggregateValue) element, property);
				entity = Util.getValue(ded);
			}
		}

		// The feature is looked up by the name "value", so one path serves every value class that
		// has such an attribute.
		EStructuralFeature feature = entity.eClass().getEStructuralFeature("value");
		if (entity instanceof ReferenceValue) {
			ReferenceValue refVal = (ReferenceValue) entity;
			// A reference with no target entity shows an empty cell instead of failing on getName.
			if (refVal.getEntity() == null) {
				return EMPTY_STRING;
			}

			return ((ReferenceValue) entity).getEntity().getName();
		}

		if (entity instanceof VoidValue) {
			VoidValue voidValue = (VoidValue) entity;
			MetaEntity me = _section.getMetaEntity();
			DataDescription dd = Util.getDataDescription(me, voidValue);
			// A void value shows the initial value of its data element description, or a generic
			// void label when no element description applies.
			if (dd instanceof DataElementDescription) {
				return Util.getInitialValue((DataElementDescription) dd);
			} else {
				return com.ibm.pdp.mdl.pacbase.editor.util.Util.getVoidLabel();
			}
		}

		if (entity instanceof ByteStringValue) {
			// Bytes are shown as a hex string, and setElementValue converts that hex text back to
			// bytes.
			return Util.convertByteArrayToHexString(((ByteStringValue) entity).getValue(), -1);
		} else {
			// A value with no text yet, such as a new one without initial value, shows an empty cell.
			return entity.eGet(feature) == null ? EMPTY_STRING : entity.eGet(feature).toString() ;
		}
	// End of user code
	
	}
	
	/**
	 * The method resolves the target value, dispatches on its concrete type to issue one or more
	 * section commands, and finally refreshes the viewer from the changed value upward.
	 */
	public void setElementValue(Object element, String property, Object value){
	// Start of user code (user defined method 'setElementValue')	
		Entity entity = (Entity) element;
		if (element instanceof AggregateValue && _section instanceof FieldValueDescriptionTableSection) {
			Field field = ((AggregateValue) element).getField(property);
			if (field != null) {
				entity = field.getValue();
			} else {
				MetaEntity me = _section.getMetaEntity();
				DataElementDescription ded = Util.getDataElementDescription(me, (AggregateValue) element, property);
				// The new value and its Field are built and added to the aggregate's fields before
				// the edit. The entity then switches to the new value, so the edited text is
				// applied to it.
				AbstractValue newvalue = Util.getValue(ded);
				field = KernelFactory.eINSTANCE.createField();
				field.setName(property);
				field.setValue(newvalue);
				EStructuralFeature feature = KernelPackage.eINSTANCE.getAggregateValue_Fields();
				_section.addCommand(entity, feature, field);
				entity = newvalue;
			}
		}
		EObject selectedObject = entity;
		EStructuralFeature feature = null;
		Object newValue = null;
		// This also stops a field whose value is null, and no refresh happens in that case.
		if (entity == null) {
			return;
		}
		if (entity instanceof StringValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getStringValue_Value();
			_section.setCommand(entity, feature, newValue);
		} else if (entity instanceof IntegerValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getIntegerValue_Value();
			_section.setCommand(entity, feature, newValue);

		} else if (entity instanceof TimeStampValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getTimeStampValue_Value();
			_section.setCommand(entity, feature, newValue);

		} else if (entity instanceof ReferenceValue) {
			newValue = value;
			// A list comes from a multi-selection of entities; an empty list changes nothing.
			if (value instanceof List<?>) {
				@SuppressWarnings("unchecked")
				List<RadicalEntity> refValues = (List<RadicalEntity>) value;
				if (!refValues.isEmpty()) {
					ReferenceValue newRefValue = null;
					// A single entity only retargets the existing reference in place.
					if (refValues.size() == 1) {
						feature = KernelPackage.eINSTANCE.getReferenceValue_Entity();
						newRefValue = (ReferenceValue) entity;
						_section.setCommand(newRefValue, feature, refValues.get(0));
					} else {
						// Replace the reference by one reference per selected entity
						MultipleValue mulValue = (MultipleValue) ((ReferenceValue) entity).eContainer();
						feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
						int index = mulValue.getValues().indexOf(entity);
						IStructuredSelection deletedRef = new StructuredSelection(entity);

						_section.removeCommand(mulValue, feature, deletedRef);

						ArrayList<ReferenceValue> newRefValues = new ArrayList<ReferenceValue>(
								refValues.size());
						for (int i = 0; i < refValues.size(); i++) {
							newRefValue = KernelFactory.eINSTANCE
									.createReferenceValue();
							newRefValue.setEntity(refValues.get(i));
							newRefValues.add(newRefValue);
						}
						_section.addCommand(mulValue, feature, newRefValues,
								index);
						// The refresh below starts from the first new reference, because the
						// replaced one is no longer in the model.
						selectedObject = newRefValues.get(0);
					}
				}
			} else {
				// A null value clears the entity link. Any other non-list input, such as text
				// naming an entity, is stored in the reference's value attribute instead.
				if (value == null || value instanceof RadicalEntity) {
					feature = KernelPackage.eINSTANCE.getReferenceValue_Entity();
					_section.setCommand(entity, feature, newValue);
				}
				else {
					feature = KernelPackage.eINSTANCE.getReferenceValue_Value();
					_section.setCommand(entity, feature, newValue);
				}
			}
		} else if (entity instanceof DateTimeValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getDateTimeValue_Value();
			_section.setCommand(entity, feature, newValue);
		} else if (entity instanceof DecimalValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getDecimalValue_Value();
			_section.setCommand(entity, feature, newValue);
		} else if (entity instanceof FloatValue) {
			newValue = value.toString();
			feature = KernelPackage.eINSTANCE.getFloatValue_Value();
			_section.setCommand(entity, feature, newValue);
		} else if (entity instanceof ByteStringValue) {
			feature = KernelPackage.eINSTANCE.getByteStringValue_Value();
			String newStringValue = value.toString();
			byte[] newBytes = Util.convertHexStringToByteArray(newStringValue);
			_section.setCommand(entity, feature, newBytes);
		} else if (entity instanceof VoidValue) {
			VoidValue voidValue = (VoidValue) entity;
			MetaEntity me = _section.getMetaEntity();
			DataDescription dd = Util.getDataDescription(me, voidValue);
			// A void value whose description is not a data element description is left unchanged.
			if (dd instanceof DataElementDescription) {
				AbstractValue newEntity = Util.getValue((DataElementDescription) dd);
				// A VoidValue is first replaced by a concrete value built from its data element
				// description. The recursive call then applies the edited text to that value. A
				// void that is not held by a Field is one of the values of a MultipleValue, and the
				// new value takes its place there.
				if (voidValue.eContainer() instanceof Field) {
					Field field = (Field) voidValue.eContainer();
					feature = KernelPackage.eINSTANCE.getField_Value();
					_section.setCommand(field, feature, newEntity);
				} else {
					feature = KernelPackage.eINSTANCE.getMultipleValue_Values();
					_section.replaceCommand(voidValue.eContainer(), feature, voidValue, newEntity);
				}
				// selectedObject is still the void value here, so this outer call skips the
				// refresh and the recursive call performs it.
				setElementValue(newEntity, property, value);
			}
		}
		// Notify for update the viewer
		if (selectedObject instanceof AbstractValue && !(selectedObject instanceof VoidValue)) {
			// The refresh starts two containers above the value, at the owner of its Field or
			// MultipleValue, and walks up to the root. In a table section, the tree viewer is also
			// refreshed at each level.
			EObject refreshObject = ((AbstractValue) selectedObject).eContainer().eContainer();
			while (refreshObject != null) {
				viewer.refresh(refreshObject);
				refreshObject = refreshObject.eContainer();
				
				if(_section instanceof FieldValueDescriptionTableSection){
					FieldValueDescriptionTableSection fieldSection = (FieldValueDescriptionTableSection) _section;
					fieldSection.refreshTreeViewer(element);
				}
			}
		}
	// End of user code
	
	}

	/**
	 * {@inheritDoc}
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#forceModify(java.lang.Object, java.lang.String, java.lang.Object)
	 */
	@Override
	public boolean forceModify(Object element, String property, Object value) {
	// Start of user code (user defined method 'forceModify')	
		if (element instanceof VoidValue) {
			// Add missing element in any case
			return true;
		}
		// A row without the edited field is written anyway, so the first edit can create the
		// field.
		if (element instanceof AggregateValue) {
			AggregateValue aggregateValue = (AggregateValue) element;
			Field field = aggregateValue.getField(property);
			if (field == null) 
				// Add missing element in any case
				return true;
		}
		// All other cases follow the base class rule.
		return super.forceModify(element, property, value);
	// End of user code

	}
	
	// Start of user code (methods added to handle attributes' changes)
	
	// End of user code
	
	// Start of user code (user defined methods)
    
	// End of user code

}
