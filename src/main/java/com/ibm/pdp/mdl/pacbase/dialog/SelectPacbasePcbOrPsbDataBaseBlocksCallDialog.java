/*
 * Lets the user pick database blocks of the configured instance type from the edited object's
 * location, keeping only block bases of particular block types. The class reuses
 * SelectPacbaseCallDialog for its widgets and overrides only getInstances. That method builds the
 * candidate list once into the inherited _instances cache and reapplies filter on each call. The
 * public _onlyPSB flag, set by both constructors, chooses which block types survive.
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
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to select a PCB or PSB database block
 */
public class SelectPacbasePcbOrPsbDataBaseBlocksCallDialog extends SelectPacbaseCallDialog
{

    public static final String copyright = "Licensed Materials - Property of Example Inc.\n5725-H03\n(C) Copyright Example Inc. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Inc.";

    /**
     * When true, only blocks whose type isHierarchicalBlockBaseType accepts are listed; when
     * false, only the types PC, DL, DP, DR and IS are listed.
     */
    public boolean _onlyPSB = false; 
    /**
     * Constructor
     * 
     * @param shell the parent's shell
     * @param editorData the PTEditorData
     * @param instanceType the instance type
     * @param selectionMode the selection mode
     */
    public SelectPacbasePcbOrPsbDataBaseBlocksCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean onlyPSB)
    {
        super(shell, editorData, instanceType, selectionMode);
        _onlyPSB = onlyPSB;
    }

    /**
     * Constructor
     * 
     * @param shell the parent's shell
     * @param editorData the PTEditorData
     * @param instanceType the instance type
     * @param selectionMode the selection mode
     */
    public SelectPacbasePcbOrPsbDataBaseBlocksCallDialog(Shell shell, PTEditorData editorData, String instanceType, int selectionMode, boolean hasNativeMode, boolean onlyPSB )
    {
        super(shell, editorData, instanceType, selectionMode,hasNativeMode);
        _onlyPSB = onlyPSB;
    }

    @Override
    protected java.util.List getInstances()
    {
        if (_instances == null)
        {
            RadicalEntity editedObject = getEditorData().getRadicalObject();
            PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
            // The elements of _instanceType become the cache, and the loops below remove entries
            // from it in place.
            _instances = location.getByType(_instanceType);

            String designURI = PTElement.getDesignURI(editedObject);
            // Drops elements outside the editor's projects and the edited element itself, which is
            // matched by design URI. The loop runs backwards so removals leave the unvisited
            // indices unchanged.
            for (int i = _instances.size() - 1; i >= 0; i--)
            {
                PTElement element = (PTElement) _instances.get(i);
                Document metaDoc = element.getDocument();
                if (!getEditorData().getPaths().contains(metaDoc.getProject())) 
                    _instances.remove(i);
                else if (PTElement.getDesignURI(metaDoc).equals(designURI))
                    _instances.remove(i);
            }
            // remove the blockbase not pcb or psb
            for (int i = _instances.size() - 1; i >= 0; i--)
            {
                PTElement element = (PTElement) _instances.get(i);
                Document metaDoc = element.getDocument();
				// Each remaining block is loaded as a full resource to read its block type, so the
				// cost grows with the number of candidates. The cast expects _instanceType to list
				// block base documents.
				PacBlockBase blockBase = (PacBlockBase)PTResourceManager.loadResource(metaDoc);
				if (!_onlyPSB) {
					if (!blockBase.getBlockType().equals(PacBlockBaseTypeValues._PC_LITERAL) && 
                    		!blockBase.getBlockType().equals(PacBlockBaseTypeValues._DL_LITERAL) &&
                    		!blockBase.getBlockType().equals(PacBlockBaseTypeValues._DP_LITERAL) &&
                    		!blockBase.getBlockType().equals(PacBlockBaseTypeValues._DR_LITERAL) &&
                    		!blockBase.getBlockType().equals(PacBlockBaseTypeValues._IS_LITERAL)) {
                    		_instances.remove(i);
                	}
				} else {
					if (!PacTransformationBlockBaseType.isHierarchicalBlockBaseType(blockBase.getBlockType())) {
                    	_instances.remove(i);
                	}				
				}
              
            }
            
        }
        // Runs on every call, including calls that use the cached list.
        _instances = filter(_instances);
        return _instances;
    }

}
