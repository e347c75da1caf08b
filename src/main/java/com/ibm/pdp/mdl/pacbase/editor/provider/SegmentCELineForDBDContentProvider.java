package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataComponentExtension;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content for segment lines in a DBD view. Besides structural children, a call also lists the
 * DBE and SE lines held in its Pacbase extension.
 */
public class SegmentCELineForDBDContentProvider implements ITreeContentProvider {

	/**
	 * Returns the first Pacbase extension of the given component, or null if there is none.
	 */
	public PacDataComponent getPacDataExtension(DataComponent component) {
		// Only the first Pacbase extension is used; later ones are ignored.
		for (DataComponentExtension dataComponentExtension : component.getExtensions()) {
			if (dataComponentExtension instanceof PacDataComponent) {
				return (PacDataComponent) dataComponentExtension;
			}
		}
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object element) {
		Object[] array = new Object[0];
		// The input must be a List; anything else gives an empty tree.
		if (element instanceof List<?>) {
			array = ((List<?>) element).toArray();
		}
		return array;
	}

	/**
	 * Returns the child elements of the given parent element.
	 * 
	 * @param parent
	 * @return an array of child data components
	 */
	public Object[] getChildren(Object parent) {
		// Order: components or redefines first, then the DBE line, then the SE line. Null lines
		// are skipped.
		List<Object> children = new ArrayList<Object>();
		if (parent instanceof DataCall) {
			PacDataComponent pacDC = getPacDataExtension((DataCall) parent);
			DataDescription description = ((DataCall) parent).getDataDescription();
			if (description instanceof DataAggregateDescription) {
				children.addAll(((DataAggregateDescription) description).getComponents());
			}
			if (description instanceof DataUnionDescription) {
				children.addAll(((DataUnionDescription) description).getRedefines());
			}
			if (pacDC != null) {
				if (pacDC.getDbeLine() != null) {
					children.add(pacDC.getDbeLine());
				}
				if (pacDC.getSeLine() != null) {
					children.add(pacDC.getSeLine());
				}
			}
		}
		return children.toArray();
	}

	/**
	 * Returns the parent for the given element.
	 * 
	 * @param element
	 * @return the parent object
	 */
	public Object getParent(Object element) {
		// Elements must be EObjects; the parent is the containing object.
		EObject parent = ((EObject) element).eContainer();
		return parent;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object parent) {
		// The full child list is rebuilt just to test for emptiness.
		if (getChildren(parent).length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
		// Do nothing
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
	 *      java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Do nothing
	}

}
