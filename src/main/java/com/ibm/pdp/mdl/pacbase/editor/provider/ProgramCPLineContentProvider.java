/*
 * Supplies a flat list of CP lines for an editor viewer. The CP lines are taken from whichever
 * owner type the radical is (a program, dialog, dialog server or dialog folder) and are returned
 * in their stored order. getChildren always returns an empty array, so no row nests. getParent
 * follows the EMF container and getOwner the entity's owner.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * The content provider class is responsible for providing objects to the view
 * to be displayed.
 */

public class ProgramCPLineContentProvider extends PDPContentProvider {

/** copyright */
  public static final String copyright = "Licensed Materials - Property of IBM"
      + "\n5725-H03"
      + "\n(C) Copyright IBM Corp. 2011, 2016.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  public Object getOwner(Object element) {
    return ((Entity) element).getOwner();
  }

  public Object getParent(Object element) {
    return ((EObject) element).eContainer();
  }

  /**
   * CP lines have no sub-rows here, so the result is a fresh empty array for any element,
   * including null.
   */
  public Object[] getChildren(Object parent) {

    List children = new ArrayList();
    return children.toArray();
  }

  /**
   * The four owner types are tested in order, and the first match supplies the CP lines. The lines
   * are copied one by one into a new list, so the returned array keeps their order.
   */
  @Override
  public Object[] getAllElements(Object radical) {
    PacCPLine[] cplines=null;
    int size = 0;
    List<Entity> result = new ArrayList<Entity>();
    
    if (radical instanceof PacProgram) {
      PacProgram program = (PacProgram) radical;

      cplines = (PacCPLine[]) program.getCPLines().toArray();
    } else if (radical instanceof PacAbstractDialog) {
      PacAbstractDialog pad = (PacAbstractDialog) radical;
      cplines = (PacCPLine[]) pad.getCPLines().toArray();
     
    }  else if (radical instanceof PacAbstractDialogServer) {
      PacAbstractDialogServer padcs = (PacAbstractDialogServer) radical;
      cplines = (PacCPLine[]) padcs.getCPLines().toArray();
      
    } else if (radical instanceof PacAbstractDialogFolder) {
      PacAbstractDialogFolder padcs = (PacAbstractDialogFolder) radical;
      cplines = (PacCPLine[]) padcs.getCPLines().toArray();

    }
        
    size += cplines.length;

    for (int i = 0; i < cplines.length; i++) {
      result.add(cplines[i]);
    }
    return result.toArray();
  }
  }
