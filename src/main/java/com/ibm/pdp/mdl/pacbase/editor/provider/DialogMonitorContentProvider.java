/*
 * Supplies the tree content for a dialog's monitors. A PacDialogMonitor's children are its
 * called-screen lines, and every other element has no children. The parent is the EMF container
 * and the owner is the Entity owner. getAllElements flattens a whole PacDialog into one array in
 * which each monitor comes first and its called screens follow it.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacScreenCalledMonitor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DialogMonitorContentProvider extends PDPContentProvider
{
  @Override
  public Object getOwner(Object element)
  {
    return ((Entity)element).getOwner();
  }

  public Object getParent(Object element)
  {
    return ((EObject)element).eContainer();
  }

  public Object[] getChildren(Object parent)
  {
    // Non-monitor parents keep this empty list, so they return an empty array rather than null.
    List children = new ArrayList();
    if (parent instanceof PacDialogMonitor)
    {
      children = ((PacDialogMonitor)parent).getPacScreensCalled();
    }
    return children.toArray();
  }

  @Override
  public Object[] getAllElements(Object radical)
  {
    // The result is in depth-first order, for example monitors M1 (screens S1, S2) and M2 (none)
    // give M1, S1, S2, M2.
    PacDialog dialog = (PacDialog)radical;
    List<Entity> result = new ArrayList<Entity>();
    PacDialogMonitor[] monitors = (PacDialogMonitor[]) dialog.getMonitors().toArray();
    int size = monitors.length;
    for (int i = 0; i < monitors.length; i++)
    {
      PacDialogMonitor monitor = monitors[i];
      result.add(monitor);
      PacScreenCalledMonitor[] screens = (PacScreenCalledMonitor[]) monitor.getPacScreensCalled().toArray();
      size += screens.length;
      for (int j = 0; j < screens.length; j++)
      {
        result.add(screens[j]);
      }
    }
    return result.toArray();
  }
}
