package com.ibm.pdp.mdl.pacbase.editor.tool;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * InheritanceViewerSorter is a class to Sort the inheritance view.
 * 
 * 
 */
public class InheritanceViewerSorter extends ViewerComparator {

	private InheritanceComparator _comparator;

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2010, 2021.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param sortMode the sort mode of the view
	 */
	public InheritanceViewerSorter(int sortMode) {
		// This comparator replaces the label-based ordering of ViewerComparator.
		_comparator = new InheritanceComparator(sortMode);
	}

	/**
	 * Get the comparator used by this sorter.
	 * 
	 * @return the inheritance comparator
	 */
	public Comparator getComparator() {
		// Callers can cast this to InheritanceComparator to change the sort mode after
		// construction.
		return _comparator;
	}

	/*
	 * @see ViewerComparator#compare(Viewer, Object, Object)
	 */
	public int compare(Viewer viewer, Object object1, Object object2) {
		// The viewer argument is ignored; order depends only on the two items and the sort mode.
		int result = _comparator.compare(object1, object2);
		return result;
	}

}
