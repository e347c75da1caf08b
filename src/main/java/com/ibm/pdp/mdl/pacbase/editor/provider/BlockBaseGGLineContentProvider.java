/*
 * Feeds a viewer with G lines. getElements and getChildren both turn an EList input into an array
 * through a new BasicEList copy, while getAllElements reads the GG lines straight from a
 * PacBlockBase. Parent and owner come from each element's EMF container and Entity owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * A content provider for pacbase models
 */
public class BlockBaseGGLineContentProvider extends PDPContentProvider
{
    public static final String copyright = "Licensed Materials - Property of Example Vendor" + "\n"
            + "5725-H03" + "\n"
            + "(C) Copyright Example Vendor Corp. 2010, 2019.   All rights reserved." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    
    /**
     * Read when the provider is constructed, so an active workbench window must exist at that
     * moment.
     */
    Display _display = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell()
            .getDisplay();

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput,Object newInput)
    {
    }

    public Object[] getElements(Object element)
    {
        // Any input that is not an EList gives an empty array rather than null.
        Object[] array = new Object[0];
        if (element instanceof EList)
        {
            EList<PacGLine> gglines = new BasicEList<PacGLine>();
        	gglines.addAll((EList) element);
            array = gglines.toArray();
        }
        return array;
    }

    public Object[] getChildren(Object parent)
    {
        Object[] array = new Object[0];
        if (parent instanceof EList)
        {
            EList<PacGLine> glines = new BasicEList<PacGLine>();
        	glines.addAll((EList) parent);
            array = glines.toArray();
        }
        return array;
    }

    @Override
    public Object getOwner(Object element) 
    {
    	// Assumes every element is an Entity, just as getParent assumes an EObject; other types
    	// fail the cast.
    	return ((Entity) element).getOwner();
    }
    
    public Object getParent(Object element) 
    {
    	return ((EObject) element).eContainer();
    }
	
    @Override
    public Object[] getAllElements(Object element)
    {
    	// Returns null, not an empty array, when the element is not a PacBlockBase.
    	Object[] pacdataLines = null;
        if (element instanceof PacBlockBase)
        {
        	PacBlockBase pacdata = (PacBlockBase) element;
        	pacdataLines = pacdata.getGGLines().toArray();
        }
        return pacdataLines;
    }

}
