package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.pacbase.editor.page.section.InputAidCallTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat content for the input aid call tree. Rows are the viewer's input list, with no children,
 * parents or owners.
 */
public class InputAidCallContentProvider extends PDPContentProvider {
	
	// copyright string
	public static final String copyright = 
			"Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2013.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
    /** Input aid call tree viewer*/
    InputAidCallTreeViewer _inputAidCallTreeViewer = null;

    /**
     * Constructor with given viewer as a parameter 
     * 
     * @param inputAidCallTreeViewer given viewer passed as a parameter
     */
	public InputAidCallContentProvider(InputAidCallTreeViewer inputAidCallTreeViewer) {
		super();
	    _inputAidCallTreeViewer = inputAidCallTreeViewer;
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public Object[] getChildren(Object parent) {
		// Always empty, so no row can be expanded.
		List children = new ArrayList();
		return children.toArray();
	}


	@Override
	public Object getOwner(Object element) {
		return null;
	}

	/**
     * This method is used to put all the table lines in an array to be used as an input by
     * the tree viewer.  
     * 
     * @param object input associated to the current viewer
     * @return an array containing the current input
     */
	@Override
	public Object[] getAllElements(Object object) {		
        // Ignores the argument and reads the viewer's current input, which must be a List. The
        // returned array is a fresh copy of that list.
        return ((List)_inputAidCallTreeViewer.getInput()).toArray ();
	}

}
