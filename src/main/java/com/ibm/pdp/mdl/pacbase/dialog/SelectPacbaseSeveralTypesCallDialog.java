/*
 * Offers a call-selection dialog whose candidates span several element types supplied by the
 * caller. The constructor passes an empty instance type to the superclass and keeps the caller's
 * list of type names. When editor data exists, getInstances concatenates the elements of each
 * listed type from the edited object's location; otherwise it queries the inherited _location by
 * _instanceType. Either way the list is built once and the inherited filter is reapplied on each
 * call.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Select a pacbase call dialog on several types
 *
 */
public class SelectPacbaseSeveralTypesCallDialog extends SelectPacbaseCallDialog {
	public static final String copyright =   //$NON-NLS-1$
			"Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright Example Vendor Inc. 2010,2014.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$
	
	private List<String> _classes = new ArrayList<String>();

	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param selectionMode
	 */
	public SelectPacbaseSeveralTypesCallDialog(Shell parentShell,PTEditorData pEditorData, int selectionMode, List<String> selectableClasses) {
        super(parentShell, pEditorData,"", selectionMode, false);
        // The caller's list is stored by reference, so later changes the caller makes to it before
        // the first getInstances call are seen here.
        _classes = selectableClasses;
    }

	/**
	 * @see com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog#getInstances()
	 */
	protected List getInstances() {
		if (_instances == null) {
			/*
			 * There is not necessarily an editor
			 */
			if (getEditorData() != null) {
				RadicalEntity editedObject = getEditorData().getRadicalObject();
				PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
				
				
				loadInstances(location);
			}
			else
				_instances = _location.getByType(_instanceType);
		}

		_instances = filter(_instances);
		return _instances;
	}

	
	/**
	 * Replaces _instances with a new list holding every element of each type, in the order of
	 * _classes; an empty _classes gives an empty list. As a side effect, _instanceType is left
	 * holding the last type name.
	 */
	private void loadInstances(PTLocation location) {
		List<PTElement> loadedInstances = new ArrayList<PTElement>();
		
        for (int i = 0 ; i < _classes.size() ; i++) {
        	_instanceType = _classes.get(i);
			loadedInstances.addAll(location.getByType(_instanceType));
        }
		
		_instances = loadedInstances;
		
		
	}


}
