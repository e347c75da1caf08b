package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * PDPContentProvider is an abstract class used as a content provider of a POI Tree viewer
 * 
 */
public abstract class PDPContentProvider implements ITreeContentProvider {

    /** Version information */
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n" + //$NON-NLS-1$
            "(C) Copyright Example Vendor 2010.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Returns the elements to display in the viewer when its input is set to the given element. These elements can be presented as rows in a table, items in a list,
     * etc. The result is not modified by the viewer.
     * 
     * If inputElement is a List, the default behaviour of this method is to return inputElement.toArray(). If needed, override this method
     * 
     * @param inputElement The input element.
     * @return The array of elements to display in the viewer
     */
    public Object[] getElements(Object inputElement) {
        // Any input that is not a List, including null and arrays, shows as an empty viewer.
        if (inputElement instanceof List) {
            return ((List) inputElement).toArray();
        }
        return new Object[0];
    }

    /**
     * Returns the parent for the given element, or <code>null</code> indicating that the parent can't be computed. In this case the tree-structured viewer can't expand
     * a given node correctly if requested.
     * 
     * The default behaviour of this method is to return the EContainer object of the inputElement. If needed, override this method
     * 
     * @param element The element
     * @return the parent element, or <code>null</code> if it has none or if the parent cannot currently be computed
     */
    public Object getParent(Object element) {
        // Only EObject elements are supported; anything else throws ClassCastException. Top-level
        // objects return null, so they appear as roots.
        return ((EObject) element).eContainer();
    }

    /**
     * Returns whether the given element has children.
     * 
     * The default behaviour of this method is to return if a call to getChildren(parent) return an array with a length > 0
     * 
     * @param parent The parent element
     * @return <code>true</code> if the given element has children, and <code>false</code> if it has no children
     */
    public boolean hasChildren(Object parent) {
        // Builds the full child array just to test it. A subclass with a cheaper test can override
        // this.
        if (getChildren(parent).length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Disposes of this content provider. This is called by the viewer when it is disposed.
     * <p>
     * The viewer should not be updated during this call, as it might be in the process of being disposed.
     * </p>
     */
    public void dispose() {
        // Nothing to do
    }

    /**
     * Notifies this content provider that the given viewer's input has been switched to a different element.
     * <p>
     * A typical use for this method is registering the content provider as a listener to changes on the new input (using model-specific means), and deregistering the
     * viewer from the old input. In response to these change notifications, the content provider should update the viewer (see the add, remove, update and refresh
     * methods on viewers).
     * </p>
     * <p>
     * The viewer should not be updated during this call, as it might be in the process of being disposed.
     * </p>
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Nothing to do
    }

    /**
     * Returns the array of every element to display in the viewer when its input is set to the given element.
     * 
     * For example, if you want to display the full tree of assets instead of its root node only, return as much elements as you need in this array
     * 
     * @param inputElement The input element, the owner given by {@link #getOwner(Object)}.
     * @return The elements to display in the viewer
     */
    public abstract Object[] getAllElements(Object inputElement);

    /**
     * Returns the object whose elements (see {@link #getAllElements(Object)}) include the given
     * element, for example the entity holding a line: the cell editors move among these elements.
     * 
     * @param element An element of the viewer
     * @return The owner of the element
     */
    public abstract Object getOwner(Object element);
}
