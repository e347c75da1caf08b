/*
 * Feeds a PacInputAid's symbolic value lines to a viewer as a flat list. getAllElements copies the
 * symbolic value lines into the result array in their original order. getChildren always returns
 * an empty array, so no line has children. The parent of a line is its EMF container, and its
 * owner comes from Entity.getOwner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The content provider class is responsible for providing the input aid
 * symbolic value lines to the view.
 * 
 */
public class InputAidSymbolicValueContentProvider extends PDPContentProvider {
	public static final String	copyright	= "Licensed Materials - Property of IBM\n" //$NON-NLS-1$ 
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2013.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The element must be an EObject, because it is cast without a check.
	 */
	public Object getParent(Object element) {
		return ((EObject) element).eContainer();
	}

	/**
	 * Always empty, so the symbolic value lines form a single flat level.
	 */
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
		// The argument must be a PacInputAid, because it is cast without a check.
		PacInputAid pacia = (PacInputAid) radical;
		List<Entity> result = new ArrayList<Entity>();
		PacInputAidSymbolicValueLine[] lines;
		int size = 0;
		lines = (PacInputAidSymbolicValueLine[]) pacia.getSymbolicValueLines().toArray();
		size += lines.length;

		for (int i=0; i < lines.length; i++)
			result.add(lines[i]);
		return result.toArray();
	}

}
