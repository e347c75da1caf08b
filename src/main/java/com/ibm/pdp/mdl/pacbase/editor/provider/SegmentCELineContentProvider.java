/*
 * Feeds a tree or list cell editor with the data components of a segment. A DataCall expands into
 * the components of its aggregate description or the redefines of its union description.
 * getAllElements flattens the whole structure depth-first into one array by recursing through
 * every DataCall that has a description.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SegmentCELineContentProvider extends PDPContentProvider {

	/**
	 * Returns the parent for the given element.
	 * 
	 * @param element
	 * @return the parent object
	 */
	public Object getParent(Object element) {
		// Assumes every element is an EObject and returns its containment parent.
		return ((EObject) element).eContainer();
	}

	/**
	 * Returns the child elements of the given parent element.
	 * 
	 * @param parent
	 * @return an array of child data components
	 */
	public Object[] getChildren(Object parent) {
		// Parents that are not DataCalls, or whose description is neither an aggregate nor a
		// union, yield an empty array.
		List<?> children = new ArrayList<EObject>();
		if (parent instanceof DataCall) {
			DataDescription description = ((DataCall) parent).getDataDescription();
			if (description instanceof DataAggregateDescription) {
				children = ((DataAggregateDescription) description).getComponents();
			}
			if (description instanceof DataUnionDescription) {
				children = ((DataUnionDescription) description).getRedefines();
			}
		}
		return children.toArray();
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getOwner(java.lang.Object)
	 */
	public Object getOwner(Object element) {
		// Assumes every element is an Entity.
		return ((Entity) element).getOwner();
	}

	/**
	 * Get all elements of the segment
	 * 
	 * @param radical
	 *            the radical element
	 * @return all elements
	 */
	public Object[] getAllElements(Object radical) {
		DataAggregate dataAggregate = (DataAggregate) radical;
		DataDescription segment = dataAggregate.getDataDescription();
		List<Entity> result = new ArrayList<Entity>();
		// Flattens the segment in pre-order. For an aggregate with A, a call whose aggregate holds
		// A1 and A2, followed by B, the result is [A, A1, A2, B].
		Object[] nestedObject = getNestedObjects(segment, result);
		return nestedObject;
	}

	private Object[] getNestedObjects(DataDescription segment, List<Entity> result) {
		DataComponent[] celines = new DataComponent[0];
		if (segment instanceof DataAggregateDescription) {
			celines = (DataComponent[]) ((DataAggregateDescription) segment).getComponents().toArray();
		} else if (segment instanceof DataUnionDescription) {
			// A union description is itself listed before its redefines, while an aggregate
			// description is not.
			result.add(segment);
			celines = (DataComponent[]) ((DataUnionDescription) segment).getRedefines().toArray();
		}
		for (int i = 0; i < celines.length; i++) {
			((List) result).add(celines[i]);
			if (celines[i] instanceof DataCall) {
				DataDescription item = ((DataCall) celines[i]).getDataDescription();
				if (item != null) {
					// The return value of the recursive call is ignored, because each call appends
					// to the same shared result list.
					getNestedObjects(item, result);
				}
			}
		}
		return result.toArray();
	}
}
