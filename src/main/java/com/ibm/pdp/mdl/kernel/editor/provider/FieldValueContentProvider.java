/*
 * Feeds a tree viewer with the value tree of an entity's field. Aggregate values branch into their
 * sorted fields, multiple values branch into their sorted values, and any other value is a leaf.
 * The root field has two sources: normally the RadicalEntity passed as input, and in
 * extension-type mode the DescriptionType held here, which setDescriptionType can replace.
 * getElements returns the root value, getChildren expands it level by level, and getAllElements
 * flattens the whole tree into its leaf values. getChildren on an aggregate value stores a new
 * void value in each field that has none, so browsing the tree edits the model.
 */
package com.ibm.pdp.mdl.kernel.editor.provider;

import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.DescriptionType;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.MultipleValue;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;

/**
 *
 * FieldValueContentProvider
 */
public class FieldValueContentProvider extends PDPContentProvider
{
	/**
	 * Chooses where the root field comes from; it is set only by the constructor.
	 */
	private boolean _isExtensionType = false;
	/**
	 * Source of the root field in extension-type mode. When it is null, no elements are produced
	 * in that mode.
	 */
	private DescriptionType _description = null;
  /**
   * The copyRight.
   */
  public static final String copyright = 
    "IBM Confidential\r\n"
      + "OCO Source Materials\r\n"
      + "5724-T07\r\n"
      + "(C) Copyright IBM Corp. 2011\r\n"
      + "The source code for this program is not published or \r\n"
      + "otherwise divested of its trade secrets, irrespective of \r\n"
      + "what has been deposited with the U.S. Copyright Office."; //$NON-NLS-1$

	/**
	 * Constructor.
	 */
	public FieldValueContentProvider(boolean isExtensionType, DescriptionType description)
	{
		super();
		_isExtensionType = isExtensionType;
		_description = description;
  }

  public Object getOwner(Object element)
  {
    // Any element that is not an Entity fails with a ClassCastException.
    return ((Entity)element).getOwner();
  }

  public Object[] getAllElements(Object object)
  {
    // Only leaf values are collected, depth first in sorted order. For example, an aggregate with
    // field A (a simple value) and field B (a multiple value of two simple values) yields [A's
    // value, B's first value, B's second value].
    List<AbstractValue> collect = new ArrayList<AbstractValue>();
    if (!this._isExtensionType)
    {
      // In this mode the input must be a RadicalEntity.
      Field field = ((RadicalEntity)object).getField();
      collectValue(field, collect);
    }
    else
    {
    	if(this._description != null)
    	{
    	      Field field = this._description.getField();
    	      collectValue(field, collect);    		
    	}
    }
    return collect.toArray();
  }

  private void collectValue(Field field, List<AbstractValue> collect)
  {
    collectValue(field.getName(), field.getValue(), collect);
  }

  /**
   * Recursion stops at any value that is neither aggregate nor multiple. A null value is added to
   * the list as it is.
   */
  private void collectValue(String fieldName, AbstractValue value, List<AbstractValue> collect)
  {
    if (value instanceof AggregateValue)
    {
      AggregateValue aggregateValue = (AggregateValue)value;
      for (Object object : aggregateValue.getSortedFields())
      {
        Field sonField = (Field)object;
        collectValue(sonField.getName(), sonField.getValue(), collect);
      }
    }
    else if (value instanceof MultipleValue)
    {
      MultipleValue multipleValue = (MultipleValue)value;
      for (Object object : multipleValue.getSortedValues())
      {
        AbstractValue sonValue = (AbstractValue)object;
        // Entries of a multiple value have no field of their own, so an empty name is passed.
        collectValue("", sonValue, collect);
      }
    }
    else
    {
      collect.add(value);
    }
  }

  public void dispose()
  {
    // nothing to do
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    // nothing to do
  }

  public Object[] getChildren(Object element)
  {
    // A field's children are the sorted fields of its value. The cast assumes that value is
    // aggregate, which is the case hasChildren reports as true.
    if (element instanceof Field)
    {
      // the value is aggregate
      Field field = (Field)element;
      AggregateValue value = (AggregateValue)field.getValue();
      int size = value.getSortedFields().size();
      Object[] children = new Object[size];
      for (int i = 0; i < size; i++)
      {
        children[i] = value.getSortedFields().get(i);
      }
      return children;
    }
    else if (element instanceof MultipleValue)
    {
      MultipleValue value = (MultipleValue)element;
      int size = value.getSortedValues().size();
      Object[] children = new Object[size];
      for (int i = 0; i < size; i++)
      {
        children[i] = value.getSortedValues().get(i);
      }
      return children;
    }
    else if (element instanceof AggregateValue)
    {
      // The children here are the values of the sorted fields, not the fields themselves.
      AggregateValue value = (AggregateValue)element;
      int size = value.getSortedFields().size();
      List<Object> children = new ArrayList<Object>();
      for (int i = 0; i < size; i++)
      {
        AbstractValue abstractValue = value.getSortedFields().get(i).getValue();
        if (abstractValue != null)
        {
          children.add(abstractValue);
        }
        else
        {
          // A field without a value gets a new void value written into the model, so every child
          // is non-null. Expanding the tree is enough to make this change.
          abstractValue = KernelFactory.eINSTANCE.createVoidValue();
          value.getSortedFields().get(i).setValue(abstractValue);
          children.add(abstractValue);
        }
      }
      return children.toArray(new Object[0]);
    }
    return new Object[0];
  }

  public Object[] getElements(Object element)
  {

    // Only a RadicalEntity input yields a root. In extension mode the input only acts as a gate,
    // and the root comes from _description.
    if (element instanceof RadicalEntity)
    {
      if (_isExtensionType)
      {
        if (_description != null && _description.getField() != null)
          return new Object[]
            {
              _description.getField().getValue()
            };
        return new Object[0];
      }
      else
      {
        if (((RadicalEntity)element).getField() != null)
          return new Object[]
            {
              ((RadicalEntity)element).getField().getValue()
            };
        return new Object[0];
      }
    }
    return new Object[0];
  }

  public Object getParent(Object element)
  {
    // Parents come from the EMF containment tree; non-EMF elements have none.
    return element instanceof EObject ? ((EObject)element).eContainer() : null;
  }

  public boolean hasChildren(Object element)
  {
    // A field has children only when its value is aggregate, which matches the cast in
    // getChildren.
    if (element instanceof Field)
    {
      Field field = (Field)element;
      return field.getValue() instanceof AggregateValue;
    }
    if (element instanceof AggregateValue)
    {
      return !((AggregateValue)element).getSortedFields().isEmpty();
    }
    if (element instanceof MultipleValue)
    {
      return !((MultipleValue)element).getValues().isEmpty();
    }
    return false;
  }

/**
 * @param description the description type to set
 */
public void setDescriptionType(DescriptionType description)
{
	// Replaces the root source used by later getElements and getAllElements calls in
	// extension-type mode.
	this._description = description;
	
}
}
