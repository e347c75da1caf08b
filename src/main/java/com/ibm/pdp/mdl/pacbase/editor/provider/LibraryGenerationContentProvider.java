/*
 * Provides a library's generation projects as the rows of a content viewer. Both the children and
 * all the elements of a library are its generation projects, in list order.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class LibraryGenerationContentProvider extends PDPContentProvider {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Object[] getChildren(Object parent) {
		List children = new ArrayList();
		if (parent instanceof PacLibrary) {
			PacLibrary pacLibrary = (PacLibrary)parent;
			// Any parent other than a library gets an empty array.
			children = pacLibrary.getGenerationProjects();
		}
		return children.toArray();
	}

	@Override
	public Object getOwner(Object element) {
		// The owner and parent lookups require model entities; the parent is the EMF container.
		return ((Entity)element).getOwner();
	}

	public Object getParent(Object element) {
		return ((EObject)element).eContainer();
	}

	/**
	 * Get all the rows
	 *
	 * @param radical the library
	 * @return an array of generation projects
	 */
	@Override
	public Object[] getAllElements(Object radical) {
		PacLibrary lib = (PacLibrary)radical;
		List<Entity> result = new ArrayList();
		int size = 0;

		GenerationProject[] gps = (GenerationProject[])lib.getGenerationProjects().toArray();
		size += gps.length;

		// Each generation project is added in list order, so row order follows the library's list.
		for (int i = 0; i < gps.length; i++) {
			GenerationProject gp = gps[i];
			result.add(gp);
		}

		return result.toArray();
	}

}
