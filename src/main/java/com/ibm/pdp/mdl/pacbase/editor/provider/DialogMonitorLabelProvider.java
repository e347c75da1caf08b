/*
 * Labels a dialog-monitor tree that has monitor, screen and call-type columns. The cells, fonts,
 * images and tooltips all draw on the same PTEditorData. Column text is picked by the column's
 * data key. Row images are overlaid with the highest severity from the row's own markers and from
 * the problem markers of the screen it references. getText builds a one-line summary of a monitor
 * and its called screens. Screen names come from the "pacbase" facet's label provider, and when
 * the editor is editable the name is resolved through a location wrapper.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenCalledMonitor;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dialog.DialogMonitorTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

public class DialogMonitorLabelProvider extends PDPAbstractTreeLabelProvider implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider
{
  /**
   * Shared decorator instance that maps a severity to an overlay key and draws that overlay onto
   * row images.
   */
  private PTDecorator _decorator;

  /**
   * Its editability flag decides whether the row's own markers are checked and whether screen
   * names are resolved through wrappers. It also supplies the resolving paths for both.
   */
  private PTEditorData _editorData;

  /**
   * Only the two-argument constructor sets this, and getColumnText reads its tree columns.
   */
  private DialogMonitorTreeViewer _monitorTree;

  public DialogMonitorLabelProvider ( PTEditorData editorData, DialogMonitorTreeViewer dialogMonitorTreeViewer )
  {
    super();
    _decorator = PTDecorator.getInstance();
    _editorData = editorData;
    _monitorTree = dialogMonitorTreeViewer;
  }

  public DialogMonitorLabelProvider ( PTEditorData editorData )
  {
    super();
    _decorator = PTDecorator.getInstance();
    _editorData = editorData;
  }

  /**
   * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
   */
  public Font getFont ( Object element )
  {
    return AbstractPacbaseTableLabelProvider.getFixedFont();
  }

  public String getColumnText ( Object element, int columnIndex )
  {
    // This is called for its effect before the text lookup, and its return value is ignored.
    getAccessibility(_monitorTree, element, columnIndex);

    TreeColumn column = _monitorTree.getTree().getColumn(columnIndex);
    // The column is matched by its data key rather than by its position. A column with an unknown
    // key gets null text, and the monitor column's text gets a trailing space.
    if (column.getData().equals(DialogMonitorTreeViewer._monitor))
    {
      return getMonitor(element) + " ";
    }
    else if (column.getData().equals(DialogMonitorTreeViewer._screen))
    {
      return getScreen(element);
    }
    else if (column.getData().equals(DialogMonitorTreeViewer._callType))
    {
      return getCallType(element);
    }

    return null;
  }

  /**
   * Only called-screen rows have a call type, so monitor rows get an empty string.
   */
  private String getCallType ( Object object )
  {
    String label = "";
    if (object instanceof PacScreenCalledMonitor)
    {
      PacScreenCalledMonitor value = (PacScreenCalledMonitor)object;
      label = PacTransformationDialog.transformScreenCalledMonitorType(value.getCallType());
    }
    return label;
  }

  /**
   * Returns the monitor screen's proxy name, or "" for other row types or a missing screen
   * reference. getFirstColumnData also uses it.
   */
  private String getMonitor ( Object object )
  {
    String label = "";
    PacScreen scr = null;
    if (object instanceof PacDialogMonitor)
    {
      PacDialogMonitor m = (PacDialogMonitor)object;
      scr = m.getMonitor();
    }

    if (scr != null)
    {
      label = scr.getProxyName();
    }
    return label;
  }

  private String getScreen ( Object object )
  {
    String label = "";
    PacScreen scr = null;
    if (object instanceof PacScreenCalledMonitor)
    {
      PacScreenCalledMonitor s = (PacScreenCalledMonitor)object;
      scr = s.getPacScreen();
    }

    if (scr != null)
    {
      label = scr.getProxyName();
    }
    return label;
  }

  public Image getColumnImage ( Object element, int columnIndex )
  {
    // Only column 0 carries an image.
    switch ( columnIndex )
    {
      case 0:
        return getImage(element);
    }
    return null;
  }

  public Image getImage ( Object object )
  {
    Image image = super.getImage(object);
    int quadrant = IDecoration.BOTTOM_RIGHT;
    String overlayKey = "";
    // A severity of -1 means no marker has been found yet. Math.max merges the row's own marker
    // severity with the referenced screen's problem severity at depth zero, so own 1 and screen 2
    // give 2.
    int severity = -1;
    if (object instanceof PacDialogMonitor)
    {
      PacDialogMonitor monitorLine = (PacDialogMonitor)object;
      if (_editorData.isEditable())
      {
        Entity entity = monitorLine;
        severity = PTMarkerManager.checkMarkers(entity, false, false, _editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(severity);
      }
      PacScreen monitor = monitorLine.getMonitor();
      if (monitor != null)
      {
        severity = Math.max(severity, monitor
            .findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
        overlayKey = _decorator.getOverlayKey(severity);
        // The overlay is drawn only when the screen reference exists. With a null reference, the
        // key computed from the row's own markers goes unused and the base image is returned.
        image = _decorator.decorateImage(monitorLine, overlayKey, quadrant);
      }
    }
    if (object instanceof PacScreenCalledMonitor)
    {
      PacScreenCalledMonitor screenCalledLine = (PacScreenCalledMonitor)object;
      if (_editorData.isEditable())
      {
        Entity entity = screenCalledLine;
        severity = PTMarkerManager.checkMarkers(entity, false, false, _editorData.getResolvingPaths(), null);
        overlayKey = _decorator.getOverlayKey(severity);
      }

      PacScreen screen = screenCalledLine.getPacScreen();
      if (screen != null)
      {
        severity = Math.max(severity, screen.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
        overlayKey = _decorator.getOverlayKey(severity);
        image = _decorator.decorateImage(screenCalledLine, overlayKey, quadrant);
      }
    }
    return image;
  }

  public String getText ( Object object )
  {
    // Called-screen rows and other non-monitor objects keep this "unknown" label.
    String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (object instanceof PacDialogMonitor)
    {
      PacDialogMonitor monitorLine = (PacDialogMonitor)object;
      PacScreen monitor = monitorLine.getMonitor();
      if (monitor != null)
      {

        String monitorName = getMonitorScreenName(monitor);

        StringBuilder buffer = new StringBuilder( monitorName );

        // The separator starts as " (" and becomes ", " after the first resolved screen, so "("
        // and ")" appear only if at least one screen was appended. A monitor M calling S1 and S2
        // gives "M (S1 t1, S2 t2)". Here each t is the call type's literal with its first
        // character dropped.
        String separator = " (";
        Iterator<PacScreenCalledMonitor> iterator = monitorLine.getPacScreensCalled().iterator();

        while(iterator.hasNext()){
          PacScreenCalledMonitor screenCalledMonitorLine = iterator.next();
          PacScreen screenCalled = screenCalledMonitorLine.getPacScreen();
          // A called line whose screen is null adds neither a name nor a call type.
          if ( screenCalled != null )
          {
            String screenName = getMonitorScreenName(screenCalled);

            buffer.append(separator + screenName);
            separator = ", ";

            buffer.append(" " + screenCalledMonitorLine.getCallType().getLiteral().substring(1));
          }
        }

        if(separator.equals(", ")){
          buffer.append(")");
        }

        label = buffer.toString();
      }
      else
      {
        // The monitor reference is null, so the label shows the missing-reference message instead.
        label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
      }
    }
    return label;
  }

  /**
   * The label provider is looked up by the entity's EClass name. When editable, the entity is
   * wrapped through its PTLocation and the resolving paths. If no location or wrapper is found,
   * the unresolved-resource message is filled with the proxy name. When not editable, the facet
   * labels the entity directly.
   */
  private String getMonitorScreenName ( PacScreen entity )
  {
    String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    if (entity != null)
    {
      String type = entity.eClass().getName();

      if (_editorData.isEditable())
      {
        PTLocation location = PTModelManager.getLocation(entity.getLocation());
        PTElement wrapper = null;

        if (location != null)
        {
          wrapper = location.getWrapper(entity, _editorData.getResolvingPaths());
        }

        if (wrapper != null)
        {
          PTFacet facet = PTModelManager.getFacet("pacbase");
          name = facet.getLabelProvider(type).getText(wrapper);
        }
        else
        {
          String[] array =
            {
              entity.getProxyName()
            };
          name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
        }
      }
      else
      {
        PTFacet facet = PTModelManager.getFacet("pacbase");
        name = facet.getLabelProvider(type).getText(entity);
      }
    }
    return name;
  }

  /**
   * The severity argument is replaced by the result of the marker check. The collected markers are
   * joined with newlines, so two markers give "m1\nm2". A severity below zero, meaning no markers,
   * yields an empty tooltip.
   */
  public String getColumnToolTipText ( Object element, int columnIndex, int severity )
  {
    StringBuilder builder = new StringBuilder();
    Entity entity = (Entity)element;

    ArrayList<Marker> markers = new ArrayList<Marker>();
    if (element instanceof Entity)
    {
      severity = PTMarkerManager.checkMarkers((Entity)element, true, false, _editorData.getResolvingPaths(), markers);
      for (int i = 0; i < markers.size(); i++)
      {
        if (i > 0)
        {
          builder.append("\n");
        }
        Marker marker = markers.get(i);
        builder.append(marker.displayMarker());
      }
    }
    if (severity >= 0)
    {
      return builder.toString();
    }
    return "";
  }

  @Override
  public void addListener ( ILabelProviderListener listener )
  {
    // Nothing to do here
  }

  public void dispose()
  {

  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
   */
  public boolean isLabelProperty ( Object element, String property )
  {
    // Returns false, so no property change makes the viewer relabel an element through this check.
    return false;
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void removeListener ( ILabelProviderListener listener )
  {

  }

  @Override
  public String getFirstColumnData(Object object)
  {
    return getMonitor(object);
  }
}
