/*
 * Feeds a PacInputAid's description lines to a viewer as a flat list and remembers which lines
 * were part of the viewer's input. getAllElements copies the description lines into the result
 * array in their original order. getChildren always returns an empty array, so no line has
 * children and the recursion in displayElements stops after one call. inputChanged adds each line
 * of a new EList input to savedObjects and empties the set only when the input becomes null.
 * isSavedDescription answers from that set.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider class is responsible for providing the input aid
 * description lines to the view.
 * 
 */
public class InputAidDescriptionContentProvider extends PDPContentProvider {
	public static final String	copyright	= "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2013.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Grows across input changes, because a non-null new input adds lines without clearing earlier
	 * ones. Only a null input resets it.
	 */
	private Set<Object>			savedObjects;

	/**
	 * Constructor
	 */
	public InputAidDescriptionContentProvider() {
		savedObjects = new HashSet<Object>();
	}

	public Object getParent(Object element) {
		// The element must be an EObject, because it is cast without a check.
		return ((EObject) element).eContainer();
	}

	public Object[] getChildren(final Object parent) {
		List<Object> children = new ArrayList<Object>();
		return children.toArray();
	}

	@Override
	public Object getOwner(Object element) {
		// The element must be an Entity, because it is cast without a check.
		return ((Entity) element).getOwner();
	}

	@Override
	public Object[] getAllElements(Object radical) {
		PacInputAid pacia = (PacInputAid) radical;
		List<Entity> result = new ArrayList<Entity>();
		PacInputAidDescriptionLine[] lines;
		int size = 0;
		lines = (PacInputAidDescriptionLine[]) pacia.getDescriptionLines().toArray();
		size += lines.length;

		for (int i=0; i < lines.length; i++)
			result.add(lines[i]);
		return result.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput != null) {
			// The new input must be an EList whose items are all PacInputAidDescriptionLine
			// instances, because each item is cast as it is read.
			Iterator<Entity> it = ((EList) newInput).iterator();
			PacInputAidDescriptionLine pacIADLine;
			while (it.hasNext()) {
				pacIADLine = (PacInputAidDescriptionLine) it.next();
				savedObjects.add(pacIADLine);
				displayElements(pacIADLine);
			}
		} else
			savedObjects.clear();
	}

	public boolean isSavedDescription(Object object) {
		return savedObjects.contains(object);
	}

	private void displayElements(Object element) {
		// getChildren returns an empty array, so this loop adds nothing and the recursion ends
		// here.
		Object[] elements = getChildren(element);
		for (Object son: elements) {
			savedObjects.add(son);
			displayElements(son);
		}
	}

}
