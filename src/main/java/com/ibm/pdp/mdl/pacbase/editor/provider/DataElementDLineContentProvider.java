/*
 * Supplies the rows of a table of D lines for a data element, read from the element's
 * PacDataElement extension. getAllElements takes the DataElement itself and looks up that
 * extension, while getChildren expects the extension and returns its D lines directly. getParent
 * and getOwner walk back to the EMF container and the owning entity.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntityExtension;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * A table content provider for the D lines of a data element.
 * 
 */
public class DataElementDLineContentProvider extends PDPContentProvider {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ //$NON-NLS-1$
			"5725-H03\n"
			+ //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2012, 2013.   All rights reserved."
			+ //$NON-NLS-1$
			"\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public Object[] getChildren(Object parentElement) {
		List children = new ArrayList();
		// Only a PacDataElement has children, which are its D lines. Any other parent yields an
		// empty array, so D lines themselves appear as leaves.
		if (parentElement instanceof PacDataElement) {
			children = ((PacDataElement) parentElement).getDLines();
		}
		return children.toArray();
	}

	//--------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getOwner(java.lang.Object)
	 */
	public Object getOwner(Object object) {
		//--------------------------------------------------------------------------
		return ((Entity) object).getOwner();
	}

	@Override
	public Object getParent(Object element) {
		// The parent of a row is its EMF container, so a D line leads back to the object that
		// holds it.
		return ((EObject) element).eContainer();
	}
	
	//--------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider#getAllElements(java.lang.Object)
	 */
	public Object[] getAllElements(Object object) {
	//--------------------------------------------------------------------------
		PacDataElement pacDataElement=getPacDataElement((DataElement) object);
		// The object must be a DataElement that carries a PacDataElement extension, because that
		// extension's D lines are read without a null check.
		return (PacDLine[]) pacDataElement.getDLines().toArray();
	}

	/**
	 * Get the PacDataElement extension from a DataElement
	 * 
	 * @param deObject the data element
	 * @return the PacDataElement extension, or null if there is none
	 */
	//--------------------------------------------------------------------------
	protected PacDataElement getPacDataElement(DataElement deObject) {
	//--------------------------------------------------------------------------
		PacDataElement result = null;
		// Scans the extensions in order and keeps the first PacDataElement found. Later ones are
		// ignored, and an empty list or a list without such an extension gives null.
		List<RadicalEntityExtension> extensions = deObject.getExtensions();
		for ( int i=0; i<extensions.size(); i++ ){
			Object oExt = extensions.get(i);
			if (oExt instanceof PacDataElement) {
				result = (PacDataElement) oExt;
				break;
			}
		}
		return result;
	}
	
}
