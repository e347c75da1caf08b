/*
 * Supplies tree content for a viewer of text elements: the input must be a List whose items become
 * the roots, and a PacText's children are its sections while any other element has none. Parents
 * come from the EMF container, so each element passed to getParent must be an EObject. hasChildren
 * builds the full child array just to test its length.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.pdp.mdl.pacbase.PacText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TextSectionContentProvider implements ITreeContentProvider {

    public static final String copyright = "Licensed Materials - Property of Example Corp\n" + "5725-H03\n" + "(C) Copyright Example Corp. 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public Object[] getElements(Object input) {     
        // Input that is not a List raises a ClassCastException.
        return ((List<?>)input).toArray();
    }

    public Object[] getChildren(Object parent) {
    	List<?> children = new ArrayList<Object>();
        if (parent instanceof PacText) {
            children = ((PacText)parent).getSections();
        }
        return children.toArray();
    }

    public Object getParent(Object element) {
        EObject parent = ((EObject)element).eContainer();
        return parent;
    }

    public boolean hasChildren(Object parent) {
        if (getChildren(parent).length > 0) {
            return true;
        }
        return false;
    }

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
