/*
 * Supplies the rows of a tree viewer that lists PacDataCallMore lines, each wrapped in a
 * PDPInternalObject. Each instance is tied to one of two viewers, chosen by its constructor.
 * getElements and getAllElements both read that viewer's internal values rather than the input
 * they receive, and keep only wrappers whose object is a PacDataCallMore. The input only gates the
 * work: it must be a List for getElements and a PDPInternalObject for getAllElements, otherwise an
 * empty array comes back. getParent and getOwner walk upward from a wrapper to its wrapped line or
 * to its container.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/**
 * The segment CE line content provider
 */
public class SegmentCELineMoreContentProvider extends PDPContentProvider {
	
	/** The Copyright */
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n" + 
		"5725-H03\n" + 
		"(C) Copyright IBM Corp. 2012, 2019.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Each constructor sets only one of these two viewers and leaves the other null, so the null
	 * checks in getElements and getAllElements make each instance read from a single viewer.
	 */
	private SegmentCELineMoreTreeViewer _segmentCELineMoreTreeViewer;
	private LogicalViewCELineMoreTreeViewer _logicalViewCELineMoreTreeViewer;


	public SegmentCELineMoreContentProvider(SegmentCELineMoreTreeViewer treeViewer) {
		super();
		_segmentCELineMoreTreeViewer = treeViewer;
	}
	
	public SegmentCELineMoreContentProvider(LogicalViewCELineMoreTreeViewer logicalViewCELineMoreTreeViewer) {
		super();
		_logicalViewCELineMoreTreeViewer = logicalViewCELineMoreTreeViewer;
	}

	/**
	 * Get the elements
	 * @param element
	 * @return the elements
	 */
	public Object[] getElements(Object element) {
		List<PDPInternalObject> list = new ArrayList<PDPInternalObject>();
		// Input that is not a List, including null, yields an empty array, and the list's own
		// contents are never read. For example, if the viewer holds wrapper A around a
		// PacDataCallMore and wrapper B around another type, the result is [A].
		if (element instanceof List) {
			
			if (_segmentCELineMoreTreeViewer != null) {
				if (!_segmentCELineMoreTreeViewer.getInternalValues().isEmpty()) {
					for (int i = 0; i < _segmentCELineMoreTreeViewer.getInternalValues().size(); i++) {
						// The element type is already PDPInternalObject, so this test only rejects
						// null entries.
						if (_segmentCELineMoreTreeViewer.getInternalValues().get(i) instanceof PDPInternalObject) {
							PDPInternalObject internalObject = _segmentCELineMoreTreeViewer.getInternalValues().get(i);
							if (internalObject.getObject() instanceof PacDataCallMore) {
								list.add(internalObject);
							}
						}
					}
				}
			}
			
			if (_logicalViewCELineMoreTreeViewer != null) {
				if (!_logicalViewCELineMoreTreeViewer.getInternalValues().isEmpty()) {
					for (int i = 0; i < _logicalViewCELineMoreTreeViewer.getInternalValues().size(); i++) {
						if (_logicalViewCELineMoreTreeViewer.getInternalValues().get(i) instanceof PDPInternalObject) {
							PDPInternalObject internalObject = _logicalViewCELineMoreTreeViewer.getInternalValues().get(i);
							if (internalObject.getObject() instanceof PacDataCallMore) {
								list.add(internalObject);
							}
						}
					}
				}
			}
			
		}
		return list.toArray();
	}

	/**
	 * Get the children
	 * @param parent
	 * @return the children
	 */
	public Object[] getChildren(Object parent) {
		Object[] array = new Object[0];
		if (parent instanceof EList) {
			EList<PacDataCallMore> morelines = 
					new BasicEList<PacDataCallMore>();
			// The cast is unchecked, so an EList holding other types is copied as is, and only the
			// resulting array reaches the caller.
			morelines.addAll((EList<PacDataCallMore>) parent);
			array = morelines.toArray();
		}
		return array;
	}

	/**
	 * Get the owner: the container of an internal object
	 */
	@Override
	public Object getOwner(Object element) {
		// Only wrappers have an owner here; a bare PacDataCallMore or any other element gives
		// null.
		if (element instanceof PDPInternalObject)
			return ((PDPInternalObject)element).getContainer();
		else
			return null;
	}

	/**
	 * Get the parent
	 * @param the element
	 * @return the parent
	 */
	public Object getParent(Object element) {
		// A wrapper's parent is its wrapped object cast to PacDataCallMore, so a wrapper around
		// another type throws ClassCastException; a bare PacDataCallMore goes to its EMF
		// container.
		if (element instanceof PDPInternalObject)
			return (PacDataCallMore)((PDPInternalObject)element).getObject();
		else if (element instanceof PacDataCallMore)
			return ((PacDataCallMore)element).eContainer();
		else
			return null;
	}

	/**
	 * Get all the elements
	 * @param the element
	 * @return all the elements
	 */
	@Override
	public Object[] getAllElements(Object element) {
		List<PDPInternalObject> list = new ArrayList<PDPInternalObject>();

		// Collects the same wrappers as getElements, but here the gate is that the argument is a
		// PDPInternalObject. Which wrapper is passed does not matter, so any wrapper returns every
		// PacDataCallMore wrapper of the viewer.
		if (element instanceof PDPInternalObject) {
			if (_segmentCELineMoreTreeViewer != null) {
				if (!_segmentCELineMoreTreeViewer.getInternalValues().isEmpty()) {
					for (int i = 0; i < _segmentCELineMoreTreeViewer.getInternalValues().size(); i++) {
						if (_segmentCELineMoreTreeViewer.getInternalValues().get(i) instanceof PDPInternalObject) {
							PDPInternalObject internalObject = _segmentCELineMoreTreeViewer.getInternalValues().get(i);
							if (internalObject.getObject() instanceof PacDataCallMore) {
								list.add(internalObject);
							}
						}
					}
				}
			}
			
			if (_logicalViewCELineMoreTreeViewer != null) {
				if (!_logicalViewCELineMoreTreeViewer.getInternalValues().isEmpty()) {
					for (int i = 0; i < _logicalViewCELineMoreTreeViewer.getInternalValues().size(); i++) {
						if (_logicalViewCELineMoreTreeViewer.getInternalValues().get(i) instanceof PDPInternalObject) {
							PDPInternalObject internalObject = _logicalViewCELineMoreTreeViewer.getInternalValues().get(i);
							if (internalObject.getObject() instanceof PacDataCallMore) {
								list.add(internalObject);
							}
						}
					}
				}
			}
		}
		return list.toArray();
	}
}
