/*
 * Supplies the comments of a macro as the rows of a content viewer. All the elements of a macro
 * are its comments, in list order. getChildren always returns an empty array, so the rows have no
 * children.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Content provider of the comments of a macro
 */
public class MacroCommentContentProvider extends PDPContentProvider {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2012.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public Object[] getChildren(Object parent) {
		List children = new ArrayList();
		return children.toArray();
	}

	@Override
	public Object getOwner(Object element) {
		// The owner and parent lookups require model entities; the parent is the comment's EMF
		// container.
		return ((Entity)element).getOwner();
	}

	public Object getParent(Object element) {
		return ((EObject)element).eContainer();
	}

	/**
	 * Get all the rows
	 *
	 * @param radical the macro
	 * @return an array of comments
	 */
	@Override
	public Object[] getAllElements(Object radical) {
		PacMacro macro = (PacMacro)radical;
		List<Entity> result = new ArrayList();
		int size = 0;

		PacMacroComment[] comments = (PacMacroComment[])macro.getComments().toArray();
		size += comments.length;

		// Each comment is added in list order, so row order follows the macro's comment list.
		for (int i = 0; i < comments.length; i++) {
			result.add(comments[i]);
		}

		return result.toArray();
	}
}
