/*
 * Feeds the folder-view tree from a list of PacFolderViewComposition items, showing only the
 * list's first item at the top level. Children come from each item's getChildrens list, and
 * hasChildren is true exactly when that list is non-empty. inputChanged keeps the viewer so
 * getParent can return its input for items without a parent.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.pacbase.editor.tool.PacFolderViewComposition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class FolderViewContentProvider implements ITreeContentProvider {

	public static final String copyright = 
		"Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private TreeViewer viewer;
	
	@Override
	public void dispose() {	
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {		
		// Assumes the viewer is a TreeViewer; getParent later reads its input.
		this.viewer = (TreeViewer) viewer;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		Object[] array = new Object[0];
		List< PacFolderViewComposition > newList = new ArrayList<PacFolderViewComposition>();
		PacFolderViewComposition first;
		// A non-list or empty input yields an empty array. For an input [A, B, C] the top level is
		// just [A].
		if (inputElement instanceof List && !((List < PacFolderViewComposition >) inputElement).isEmpty() ){
			first = ((List< PacFolderViewComposition >) inputElement).get(0);
			newList.add (first );
			array = newList.toArray();
		}
		return array;
	}


	@Override
	public boolean hasChildren(Object element) {
		if (element instanceof PacFolderViewComposition
				&& ! ((PacFolderViewComposition ) element).getChildrens().isEmpty()) {	
			return true;
		} 
		return false;
	}

	@Override
	public Object getParent(Object element) {
		if (element instanceof PacFolderViewComposition) {
			if (((PacFolderViewComposition ) element).getParent() != null) {
				return ((PacFolderViewComposition ) element).getParent();
			}
			// A top-level item's parent is the viewer input itself.
			return viewer.getInput();
		} 
		return null;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof PacFolderViewComposition) {
			PacFolderViewComposition node = (PacFolderViewComposition) parentElement;
			return node.getChildrens().toArray();
		}
		// Anything other than a composition item gets null rather than an empty array.
		return null;
	}

}
