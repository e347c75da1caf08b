/*
 * Builds the candidate list for a call-selection dialog that offers only block bases of eleven
 * listed block types. getInstances fills the inherited _instances field once. It fetches every
 * element of _instanceType from the edited object's location and drops those outside the editor's
 * project paths or equal to the edited design. It then loads each remaining element to test its
 * block type, and the inherited filter is applied on every call.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class SelectPacbaseRelationalDataBaseBlocksCallDialog extends SelectPacbaseCallDialog {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Inc. 2014, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$
	
	/**
	 * Both constructors pass their arguments straight to the superclass; the second also forwards
	 * hasNativeMode.
	 */
	public SelectPacbaseRelationalDataBaseBlocksCallDialog(Shell parentShell, PTEditorData pEditorData, String instanceType, int selectionMode) {
        super(parentShell, pEditorData,  instanceType, selectionMode);
    }
	
	public SelectPacbaseRelationalDataBaseBlocksCallDialog(Shell parentShell, PTEditorData pEditorData, String instanceType, int selectionMode, boolean hasNativeMode) {
        super(parentShell, pEditorData,  instanceType, selectionMode,hasNativeMode );
    }


	/**
	 * Get filtered instances
	 */
	protected List getInstances() {
		// The type lookup and the resource loads run only while _instances is null, so later calls
		// reuse the pruned list and only reapply filter.
		if (_instances == null) {		
			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
			_instances = location.getByType(_instanceType);
			
			String designURI = PTElement.getDesignURI(editedObject);
			
			// Walks backwards so that removing index i never shifts an element not yet visited;
			// with a list of size 3, removing index 2 leaves indices 0 and 1 where they were.
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document metaDocument = element.getDocument();
				// An element is dropped when its project is not among the editor's paths;
				// otherwise it is dropped when its design URI equals the edited object's, so the
				// dialog never offers the object being edited.
				if (!getEditorData().getPaths().contains(metaDocument.getProject()))
					_instances.remove(i);
				//can not select itself as an instance
				else if (PTElement.getDesignURI(metaDocument).equals(designURI))
					_instances.remove(i);
			}
			
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document metaDocument = element.getDocument();
				// Each remaining element's resource is loaded and cast to PacBlockBase, so a
				// resource of _instanceType that is not a PacBlockBase would throw
				// ClassCastException here; the scope loop runs first, so only in-scope elements
				// are loaded.
				PacBlockBase relationalDatabaseBlock = (PacBlockBase) PTResourceManager.loadResource(metaDocument);
				//Keep only the relational database block types
				if (	!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._Q2_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._Q3_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QB_LITERAL) && 
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QC_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QN_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QP_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QR_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QS_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QT_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QU_LITERAL) &&
						!relationalDatabaseBlock.getBlockType().equals(PacBlockBaseTypeValues._QY_LITERAL)						 	
					) {
					_instances.remove(i);
				}
			}
		}
		
		// The result of filter replaces the cached _instances, so the field ends up holding the
		// filtered list.
		_instances = filter(_instances);
		return _instances;
	}		
	
}
