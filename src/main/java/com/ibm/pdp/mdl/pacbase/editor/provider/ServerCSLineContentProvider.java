package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The server screen CS line content provider
 */
public class ServerCSLineContentProvider extends PDPContentProvider {

	/**
	 * getParentSegmentCall returns this field whatever line is passed in.
	 */
	private PacCSLineSegmentCall _parentSegmentCall;
	
	/** The Copyright */
	public static final String copyright = 
			"Licensed Materials - Property of IBM\n" + 
					"5724-T07\n" + 
					"(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure " +
					"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Get the elements
	 * @param element the owning element
	 * @return the list of elements
	 */
	public Object[] getElements(Object element) {
		Object[] array = new Object[0];
		// Only an EList input yields rows, in list order; anything else gives an empty array.
		if (element instanceof EList) {
			EList<PacAbstractCSLine> cslines = new BasicEList<PacAbstractCSLine>();
			cslines.addAll((EList<PacAbstractCSLine>) element);
			array = cslines.toArray();
		}
		return array;
	}

	/**
	 * Get the children
	 * @return the list of children
	 */
	public Object[] getChildren(Object element) {
		// This always returns an empty array, so CS lines always show as leaves.
		List<?> children = new ArrayList<Object>();
		
		return children.toArray();
	}
	
	/**
	 * Get the parent segment call
	 * @return the parent segment call
	 */
	public PacCSLineSegmentCall getParentSegmentCall(PacCSLineDataElementCall csLineDEC) {
		return _parentSegmentCall;
	}
	
	/**
	 * Get the parent
	 * @return the parent
	 */
	public Object getParent(Object element) {
		// The element must be a non-null EObject, or the cast or the call throws.
		return ((EObject) element).eContainer();
	}

	/**
	 * Get the owner
	 * @return the owner
	 */
	@Override
	public Object getOwner(Object element) {
		// The element must be a non-null Entity, or the cast or the call throws.
		return ((Entity) element).getOwner();
	}
	
	/**
	 * Get all the elements
	 * @return the list of elements
	 */
	@Override
	public Object[] getAllElements(Object radical) {
		List<Entity> result = new ArrayList<Entity>();
		PacAbstractCSLine[] cslines = null;
		// Only a screen, a server or a dialog server has CS lines. Any other input leaves cslines
		// null and gives an empty array.
		if (radical instanceof PacScreen)
			cslines = ((PacScreen)radical).getCSLines().toArray(new PacAbstractCSLine[0]);
		else if (radical instanceof PacServer)
			cslines = ((PacServer)radical).getCSLines().toArray(new PacAbstractCSLine[0]);
		else if (radical instanceof PacDialogServer)
			cslines = ((PacDialogServer)radical).getCSLines().toArray(new PacAbstractCSLine[0]);
		int size = 0;
		if (cslines != null) {
			size += cslines.length;
			for (int i=0 ; i<cslines.length ; i++)
				result.add(cslines[i]);
		}
		return result.toArray();
	}
}
