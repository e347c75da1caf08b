/*
 * Feeds a tree viewer whose input is a list of top-level elements; a PacWLineF element exposes its
 * segment calls as children, and every other element has none. getParent walks up the EMF
 * containment, so it expects every element to be an EObject, and the dispose and input-change
 * hooks do nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.pacbase.PacWLineF;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content provider for the program W lines and their segment calls.
 */
public class ProgramWLineContentProvider implements ITreeContentProvider {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object object) {
		// Input that is not a List gives an empty tree.
		Object[] elements = new Object[0];
		if (object instanceof List<?>) {
			List<?> list = (List<?>) object;
			elements = list.toArray();
		}
		return elements;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object object) {
		List<?> result = new ArrayList<Object>();
		
		if (object instanceof PacWLineF) {
			PacWLineF map = (PacWLineF) object;
			// The segment call list is only read here, through toArray below.
			result = map.getSegmentCalls();
		}

		return result.toArray();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object object) {
		// The cast throws ClassCastException for an element that is not an EObject.
		EObject eObject = (EObject) object;
		return eObject.eContainer();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object object) {
		// Builds the full child array on each call just to test whether it is empty.
		if (getChildren(object).length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
}
