package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Content provider for error label selection lines.
 */
public class PacErrorLabelSelectionLineContentProvider extends PDPContentProvider {

	/** The copyright. */
	public static final String copyright = 
		"Licensed Materials - Property of Example Systems\n" + //$NON-NLS-1$
		"5725-H03\n" + //$NON-NLS-1$
		"(C) Copyright Example Systems 2014.   All rights reserved.\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems."; //$NON-NLS-1$
	
	/**
	 * Gets the owner.
	 * 
	 * @param obj the element
	 * 
	 * @return the owner
	 */
	public Object getOwner(Object obj) {
		// obj must be an Entity; any other type fails the cast.
		Entity e = (Entity)obj;
		return  e.getOwner();
	}
	
	/**
	 * Gets the parent.
	 * 
	 * @param element the element
	 * 
	 * @return the containing object
	 */
	public Object getParent(Object element) {
		// element must be an EObject. A root object has no container and yields null.
		EObject eobj = (EObject) element;
		return eobj.eContainer();
	}

	/**
	 * Gets the children.
	 * 
	 * @param parentElement the parent element
	 * 
	 * @return the children
	 */
	public Object[] getChildren(Object parentElement) {
		// Selection lines have no children, so the tree stays one level deep.
		List<Object> result = new ArrayList<Object>();

		return result.toArray();
	}

	/**
	 * Gets all elements.
	 * 
	 * @param radical the radical
	 * 
	 * @return the all elements
	 */
	public Object[] getAllElements(Object radical) {
		// Any input other than a PacErrorLabel yields an empty result.
		PacErrorLabelEntitiesSelected[] slines = new PacErrorLabelEntitiesSelected[0];
		if (radical instanceof PacErrorLabel) {
			PacErrorLabel cpy = (PacErrorLabel)radical;
			 // Every selected entity must be a PacErrorLabelEntitiesSelected, or storing it in the
			 // typed array fails.
			 slines = cpy.getSelectedEntities().toArray(new PacErrorLabelEntitiesSelected[0]);

		}
		
		int size = 0;
			
		List<Entity> result = new ArrayList<Entity>();

		size += slines.length;
		for (int i = 0; i < slines.length; i++) {

			result.add(slines[i]);

		}
		
		// Lines are returned in the order of the selected entities list.
		return result.toArray();
		
	}

}
