/*
 * Feeds the second-level tree viewers for G lines; each instance is built with one of four viewer
 * types and a type letter. The lines come from the viewer's own internal values, not from the
 * input. getElements returns the first non-empty viewer list when the input is a List.
 * getAllElements uses the type letter, C, E or G, to choose which viewer list applies to a data
 * component or to a DC, DH or DR line. getChildren copies an EList of lines into an array, while
 * getParent and getOwner unwrap PDPInternalObject wrappers before falling back to EMF containment
 * or the entity's owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class GLineSecondLevelContentProvider extends PDPContentProvider {

	/* (non Javadoc) Company Copyright */
	public final static String copyright = "Licensed Materials - Property of Example Corp.\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2019.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * Taken from the active workbench window's shell when the provider is created, so an active
	 * window must exist at that moment.
	 */
	Display _display = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay();
	/**
	 * Selects the branch taken by getAllElements: C, E or G. Any other letter makes it return
	 * null.
	 */
	char _type;
	/**
	 * Each constructor sets exactly one of these four viewers and leaves the others null, which is
	 * why every lookup below checks for null before use.
	 */
	private GCLineSecondLevelTreeViewer _gcLineSecondLevelTreeViewer;
	private GELineSecondLevelTreeViewer _geLineSecondLevelTreeViewer;
	private GGLineSecondLevelTreeViewer _ggLineSecondLevelTreeViewer;
	private DxLineGGTreeViewer _dxLineGGTreeViewer;
	

	public GLineSecondLevelContentProvider(char type, GCLineSecondLevelTreeViewer treeviewer) {
		super();
		_type = type;
		_gcLineSecondLevelTreeViewer = treeviewer;
	}

	public GLineSecondLevelContentProvider(char type, GELineSecondLevelTreeViewer treeviewer) {
		super();
		_type = type;
		_geLineSecondLevelTreeViewer = treeviewer;
	}
	
	public GLineSecondLevelContentProvider(char type, GGLineSecondLevelTreeViewer treeviewer) {
		super();
		_type = type;
		_ggLineSecondLevelTreeViewer = treeviewer;
	}
	
	public GLineSecondLevelContentProvider(char type, DxLineGGTreeViewer treeviewer) {
		super();
		_type = type;
		_dxLineGGTreeViewer = treeviewer;
	}

	/*
	 * Return the children of a parent
	 */
	public Object[] getChildren(Object parent) {
		Object[] array = new Object[0];
				
		// Only an EList parent has children, and its lines are copied into a new list before being
		// converted. Any other parent yields an empty array.
		if (parent instanceof EList) {
			EList<PacGLine> glines = new BasicEList<PacGLine>();
			glines.addAll((EList) parent);
			array = glines.toArray();
		}
		
		return array;
	}

	@Override
	public Object getOwner(Object element) {
		// A wrapper's owner is its container; any other element is treated as an Entity and its
		// owner is returned.
		if (element instanceof PDPInternalObject) {
			return ((PDPInternalObject)element).getContainer();
		} 
		return ((Entity) element).getOwner();
	}

	/*
	 * Return the parent of a child
	 */
	public Object getParent(Object element) {
		// A wrapper's parent is the G line it wraps, and a G line's parent is its EMF container.
		// Anything else has no parent.
		if (element instanceof PDPInternalObject) {
			return (PacGLine) (((PDPInternalObject)element).getObject());
		} else if (element instanceof PacGLine) {
			return ((PacGLine)element).eContainer();
		}
		return null;
	}

	/*
	 * Return all the elements needed for the sections providers
	 */
	public Object[] getAllElements(Object element) {
		Object[] glines = null;
		switch (_type) {
		case 'C':	
			glines = getAllElementsGC(element);
			break;
		case 'E':	
			glines = getAllElementsGE(element);
			break;
		case 'G':	
			glines = getAllElementsGG(element);
			break;
		}
		return glines;
	}
	
	private Object[] getAllElementsGC(Object element) {
		Object[] glines = null;
			
		 // GC values apply to a data component and to its DC, DH and DR lines. Null is returned
		 // when the element does not match or the viewer holds no values.
		 if (element instanceof PacDataComponent || element instanceof PacDCLine || element instanceof PacDHLine || element instanceof PacDRLine) {
			if (_gcLineSecondLevelTreeViewer != null && !_gcLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
			glines = _gcLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
		 }
			
	
	return glines;
	}
	
	private Object[] getAllElementsGE(Object element) {
		Object[] glines = null;
			
		 if (element instanceof PacDataComponent) {
			if (_geLineSecondLevelTreeViewer != null && !_geLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
				glines = _geLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
		 }
			
	
	return glines;
	}
	
	
	private Object[] getAllElementsGG(Object element) {
		Object[] glines = null;
						
		 if (element instanceof PacDataComponent) {
			if (_ggLineSecondLevelTreeViewer != null && !_ggLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
				glines = _ggLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
		 }
		 
		 // DR, DH and DC lines take their values from the DxLineGGTreeViewer; when both checks
		 // match, this one runs last and wins.
		 if (element instanceof PacDRLine || element instanceof PacDHLine || element instanceof PacDCLine) {
				if (_dxLineGGTreeViewer != null && !_dxLineGGTreeViewer.getInternalValues().isEmpty()) {
					glines = _dxLineGGTreeViewer.getInternalValues().toArray();
				}
			 }
	
	return glines;
	}
	
	/*
	 * Return the real elements
	 */
	public Object[] getElements(Object element) {
		Object[] array = new Object[0];
		
		// Viewers are tried in a fixed order and the first one holding values wins. With one
		// viewer set per instance, the result is that viewer's values, or an empty array when it
		// has none or the input is not a List.
		if (element instanceof List) {			
			if (_gcLineSecondLevelTreeViewer != null && !_gcLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
				return _gcLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
			if (_geLineSecondLevelTreeViewer != null && !_geLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
				return _geLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
			if (_ggLineSecondLevelTreeViewer != null && !_ggLineSecondLevelTreeViewer.getInternalValues().isEmpty()) {
				return _ggLineSecondLevelTreeViewer.getInternalValues().toArray();
			}
			if (_dxLineGGTreeViewer != null && !_dxLineGGTreeViewer.getInternalValues().isEmpty()) {
				return _dxLineGGTreeViewer.getInternalValues().toArray();
			}
			
		}
		return array;
	}
}
