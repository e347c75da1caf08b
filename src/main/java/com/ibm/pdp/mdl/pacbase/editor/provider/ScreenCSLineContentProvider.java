/*
 * Supplies a flat list of CS lines to a tree. getElements copies an EList input into an array,
 * getAllElements collects the CS lines of a PacScreen or PacDialog, and getChildren returns
 * nothing, so no line expands. Parent and owner come straight from the EMF container and the
 * Entity owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Tree Content Provider for the CS lines of a screen or dialog
 * 
 */
public class ScreenCSLineContentProvider extends PDPContentProvider {

	private PacCSLineSegmentCall _parentSegmentCall;

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n"
			+ "5724-T07\n"
			+ "(C) Copyright Example Vendor Inc. 2010, 2011.   "
			+ "All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor "
			+ "Inc.";

	/**
	 * @param element
	 *            an object
	 * @return the parent of the object in the tree viewer
	 */
	public Object getParent(Object element) {
		// The element is cast to EObject without a check, so objects that are not EMF objects
		// throw ClassCastException.
		return ((EObject) element).eContainer();
	}

	@SuppressWarnings("unchecked")
	public Object[] getElements(Object element) {
		Object[] array = new Object[0];
		// Any EList input is accepted under an unchecked cast; other inputs give an empty array.
		if (element instanceof EList<?>) {
			EList<PacAbstractCSLine> cslines = new BasicEList<PacAbstractCSLine>();
			cslines
					.addAll((EList<PacAbstractCSLine>) element);
			array = cslines.toArray();
		}
		return array;
	}

	public Object[] getChildren(Object parent) {
		// Always empty, which keeps every CS line a leaf.
		List<?> children = new ArrayList<Object>();
		return children.toArray();
	}

	@Override
	public Object getOwner(Object element) {
		// Every element is cast to Entity, so other types throw ClassCastException.
		return ((Entity) element).getOwner();
	}

	@Override
	public Object[] getAllElements(Object radical) {
		List<Entity> result = new ArrayList<Entity>();
		PacAbstractCSLine[] cslines = null;
		// Any other radical leaves cslines null and yields an empty array rather than null.
		if (radical instanceof PacScreen) {
			cslines = ((PacScreen) radical).getCSLines()
					.toArray(new PacAbstractCSLine[0]);
		} else if (radical instanceof PacDialog) {
			cslines = ((PacDialog) radical).getCSLines()
					.toArray(new PacAbstractCSLine[0]);
		}
		if (cslines != null) {
			int size = 0;
			size += cslines.length;
			for (int i = 0; i < cslines.length; i++) {
				result.add(cslines[i]);
			}
		}
		return result.toArray();
	}

	public PacCSLineSegmentCall getParentSegmentCall(
			PacCSLineDataElementCall csLineDEC) {
		// Returns the stored field whatever line is passed in.
		return _parentSegmentCall;
	}
}
