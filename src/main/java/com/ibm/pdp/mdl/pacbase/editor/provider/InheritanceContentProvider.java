/*
 * Supplies a tree of InheritanceItem objects. The input list's elements form the top level.
 * Children, parent and hasChildren are delegated to each item. Any other object gets an empty
 * array, a null parent or false. No viewer state is kept, so dispose and inputChanged do nothing.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.pacbase.editor.tool.InheritanceItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class InheritanceContentProvider implements ITreeContentProvider {

	public static final String copyright = 
			"Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	   
	public InheritanceContentProvider( ) {
	}

	
	@Override
	public Object[] getElements(Object object) {
		Object[] array = new Object[0];
		if (object instanceof List) {
    		// Any other input, including null, gives an empty top level.
    		array = ((List) object).toArray();
        } 
		return array;
	}

	@Override
	public Object[] getChildren(Object parent) {
		// This empty default makes non-items return an empty array rather than null.
		List children = new ArrayList();
		if (parent instanceof InheritanceItem) {
			InheritanceItem item = (InheritanceItem) parent;
			children = item.getChildren();
		}
		return children.toArray();
	}

	@Override
	public Object getParent(Object object) {
		Object parent = null;
		if (object instanceof InheritanceItem) {
			InheritanceItem item = (InheritanceItem) object;
			parent = item.getParent();
		}
		return parent;
	}

	@Override
	public boolean hasChildren(Object parent) {
		if (parent instanceof InheritanceItem) {
			InheritanceItem item = (InheritanceItem) parent;
			return item.hasChildren();
		}
		return false;
	}

	@Override
	public void dispose() {}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

}
