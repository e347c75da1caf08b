/*
 * Supplies the rows of the conditioning-indicator tree from the internal values held by the
 * ScreenCELineIndicatorTreeViewer given to the constructor, not from the input the viewer passes
 * in. getElements and getAllElements both return that list as an array. getChildren flattens an
 * EList of indicators. getParent and getOwner unwrap PDPInternalObject wrappers before falling
 * back to the EMF container or the Entity owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * Tree Content Provider for Conditioning Indicator
 * 
 */
public class ScreenCELineIndicatorContentProvider extends PDPContentProvider {
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-H03\n"
			+ "(C) Copyright Example Vendor Inc. 2018, 2019.   "
			+ "All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor "
			+ "Inc.";

	/**
	 * Source of the displayed rows; it must be non-null, because getElements and getAllElements
	 * dereference it without a check.
	 */
	private ScreenCELineIndicatorTreeViewer _screenCELineIndicatorTreeViewer;

	/**
	 * Condition indicator Content Provider Constructor.
	 * 
	 * @param treeViewer
	 *            the parent tree viewer of the content provider
	 */
	public ScreenCELineIndicatorContentProvider(
			ScreenCELineIndicatorTreeViewer treeViewer) {
		_screenCELineIndicatorTreeViewer = treeViewer;
	}

	public Object[] getElements(Object element) {
		Object[] array = new Object[0];
		// The List input only selects this branch; its contents are ignored and the viewer's
		// internal values are returned, so any other input gives an empty array.
		if (element instanceof List<?>) {
			if (!_screenCELineIndicatorTreeViewer.getInternalValues().isEmpty()) {
				array = _screenCELineIndicatorTreeViewer.getInternalValues()
						.toArray();
			}
		}
		return array;
	}

	@SuppressWarnings("unchecked")
	public Object[] getChildren(Object parent) {
		Object[] array = new Object[0];
		// Only an EList parent has children; its entries are copied through a BasicEList into the
		// returned array under an unchecked cast, and any other parent yields an empty array.
		if (parent instanceof EList<?>) {
			EList<PacCELineFieldIndicator> morelines = new BasicEList<PacCELineFieldIndicator>();
			morelines
					.addAll((EList<PacCELineFieldIndicator>) parent);
			array = morelines.toArray();
		}
		return array;
	}

	@Override
	public Object getOwner(Object element) {
		if (element instanceof PDPInternalObject) {
			return ((PDPInternalObject) element).getContainer();
		}
		// Anything that is not a PDPInternalObject is cast to Entity, so other types throw
		// ClassCastException.
		return ((Entity) element).getOwner();
	}

	public Object getParent(Object element) {
		// A wrapper's parent is the indicator it wraps, so the cast fails when the wrapped object
		// is of another type.
		if (element instanceof PDPInternalObject) {
			return (PacCELineFieldIndicator) ((PDPInternalObject) element)
					.getObject();
		}
		if (element instanceof PacCELineFieldIndicator) {
			return ((PacCELineFieldIndicator) element)
					.eContainer();
		}
		return null;
	}

	@Override
	public Object[] getAllElements(Object radical) {
		// Stays null rather than an empty array when radical is not a PacCELineField or the viewer
		// holds no values.
		Object[] indlines = null;
		if (radical instanceof PacCELineField) {
			PacCELineField field = (PacCELineField) radical;
			if (!_screenCELineIndicatorTreeViewer.getInternalValues()
					.isEmpty()) {
				indlines = _screenCELineIndicatorTreeViewer
						.getInternalValues().toArray();
			}
		}
		return indlines;
	}

}
