/*
 * Labels the LS lines of a data structure, where each row is a DataCall that points to a data
 * aggregate. getImage picks an image for the aggregate's type by copying that type onto a shared
 * template aggregate and decorating the template with an overlay for the worst marker severity.
 * getText builds the aggregate's facet label followed by its own label, resolving a wrapper first
 * when the editor is editable. getColumnText shows that text only in the tree column whose data
 * matches the selected aggregate, and getColumnToolTipText lists the entity's markers one per
 * line.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure.LSLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

//==============================================================================
/**
 * Label provider for the LS lines of a data structure
 */
//==============================================================================
public class DataStructureLSLineLabelProvider extends PDPAbstractTreeLabelProvider
                                              implements IFontProvider, ITableLabelProvider,
                                              ITableToolTipLabelProvider {

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5725-H03\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved." + //$NON-NLS-1$
                                         "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * One template aggregate shared by all instances. getImage overwrites its type on every call and
   * hands it to the decorator, so the image reflects the called aggregate's type rather than the
   * call itself.
   */
  private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
  private PTDecorator _decorator = PTDecorator.getInstance();
  private PTEditorData _editorData;
  /**
   * Set only by the three-argument constructor, like the section below. With the one-argument
   * constructor, getColumnText returns empty text at once.
   */
  private LSLineTreeViewer _treeViewer;
  private AbstractEditableTableSection _editableTableSection;

  //---------------------------------------------------------------------------
  /**
   * Standard label provider 
   */
  public DataStructureLSLineLabelProvider(PTEditorData editorData) {
  //---------------------------------------------------------------------------
    _editorData = editorData;
    // Turning off EMF notification delivery means that setting the template's type in getImage
    // notifies no adapters.
    _pacDataAggregate.eSetDeliver(false);
  }

  //---------------------------------------------------------------------------
  /**
   * Standard label provider 
   */
  public DataStructureLSLineLabelProvider(PTEditorData editorData,
                                          AbstractEditableTableSection section,
                                          LSLineTreeViewer treeViewer) {
  //---------------------------------------------------------------------------
    _editorData = editorData;
    _treeViewer = treeViewer;
    _editableTableSection = section;
    _pacDataAggregate.eSetDeliver(false);
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object o) {
  //---------------------------------------------------------------------------
    Image result = PTExplorerPlugin.getDefault().getImage("unknown");
    
    int quadrant = IDecoration.BOTTOM_RIGHT;
    String key = "";
    // Starts at -1; the checks below either assign it or raise it by taking the maximum.
    int severity = -1;
    if (o instanceof DataCall) {
      DataCall dc = (DataCall) o;
      
      // The call's own markers are checked only when the editor is editable. Otherwise only the
      // aggregate's problem markers count.
      if (_editorData.isEditable()) {
        severity = PTMarkerManager.checkMarkers(dc, false, false, _editorData.getResolvingPaths(), null);
        key = _decorator.getOverlayKey(severity);
      }
      
      DataDefinition dataDefinition = dc.getDataDefinition();
      if (dataDefinition instanceof DataAggregate) {
        DataAggregate dataAggregate = (DataAggregate) dataDefinition;
        // Combines the call's severity with the aggregate's highest problem marker severity, taken
        // on the aggregate alone at depth zero. The key is recomputed so the overlay shows the
        // larger value; for example, call 1 and aggregate 2 give the overlay for 2.
        severity = Math.max(severity, dataAggregate.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
        key = _decorator.getOverlayKey(severity);
        // Copies the aggregate type from the aggregate's PacDataAggregate extension onto the
        // template.
        PacDataAggregate pacDA = getLocalObject(dataAggregate);        
        if (pacDA != null) {
          // If the aggregate has no PacDataAggregate extension, the template gets the none type.
          _pacDataAggregate.setDataAggregateType(pacDA.getDataAggregateType());
        } else {
          _pacDataAggregate.setDataAggregateType(PacDataAggregateTypeValues._NONE_LITERAL);
        }
        // A call whose definition is not a DataAggregate keeps the undecorated unknown image.
        result = _decorator.decorateImage(_pacDataAggregate, key, quadrant);
      }
    }
    return result;
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
   */
  public String getText(Object o) {
  //---------------------------------------------------------------------------
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    // Anything other than a DataCall keeps the unknown label.
    if (o instanceof DataCall) {
      DataCall dataCall = (DataCall) o;
      DataDefinition dataDefinition = dataCall.getDataDefinition();

      if (dataDefinition instanceof DataAggregate) {

        // The EClass name selects which label provider of the pacbase facet formats the aggregate.
        String type = dataDefinition.eClass().getName();
        // In an editable editor the label comes from the aggregate's wrapper, found through the
        // resolving paths. Otherwise the aggregate itself is labelled.
        if (_editorData.isEditable()) {
          // get the wrapper
          PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
          PTElement wrapper = location.getWrapper(dataDefinition, _editorData.getResolvingPaths());
          if (wrapper != null) {
            PTFacet facet = PTModelManager.getFacet("pacbase");
            result = facet.getLabelProvider(type).getText(wrapper);
            result += " " + ((DataAggregate) dataDefinition).getLabel();
          } else {
            // A missing wrapper means the aggregate could not be resolved, so the message names
            // its proxy name instead.
            String[] args = { dataDefinition.getProxyName() };
            result = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, args);
          }
        } else {
          PTFacet facet = PTModelManager.getFacet("pacbase");
          result = facet.getLabelProvider(type).getText(dataDefinition);
          result += " " + ((DataAggregate) dataDefinition).getLabel();
        }
      } else {
        // Reached when the definition is not a DataAggregate, including when it is null.
        result = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
      }
    }
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Get the PacDataAggregate extension from a data aggregate 
   * @param dataAggregate
   * @return PacDataAggregate (null if not found)
   */
  private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
  //--------------------------------------------------------------------------
    PacDataAggregate result = null;
    // Returns the first PacDataAggregate among the extensions, or null when there is none.
    List extensions = dataAggregate.getExtensions();
    for (int i=0; i<extensions.size(); i++) {
      Object oExt = extensions.get(i);
      if (oExt instanceof PacDataAggregate) {
        result = (PacDataAggregate) oExt;
        break;
      }
    }
    return result;
  }

  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getColumnToolTipText(java.lang.Object, int, int)
   */
  public String getColumnToolTipText(Object element, int columnIndex, int severity) {
  //--------------------------------------------------------------------------
    StringBuilder toolTipText = new StringBuilder();
    Entity entity = (Entity) element;
    ArrayList<Marker> markers = new ArrayList();
    if (element instanceof Entity) {
      // For an entity, the incoming severity is replaced by the marker check result, and the same
      // call fills the markers list.
      severity = PTMarkerManager.checkMarkers(((Entity) element), true, false, _editorData.getResolvingPaths(), markers);
      for (int index = 0; index < markers.size(); index++) {
        // Markers are separated by newlines, so two markers give their two displays on two lines.
        if (index > 0) {
          toolTipText.append("\n");
        }
        Marker marker = markers.get(index);
        toolTipText.append(marker.displayMarker());
      }
    }
    // A negative severity yields an empty tool tip, even if marker text was gathered.
    if (severity >= 0) {
      return toolTipText.toString();
    }
    return "";
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
   */
  public Image getColumnImage(Object element, int columnIndex) {
  //---------------------------------------------------------------------------
    Image result = null;
    // Only column 0 carries an image; every other column gets null.
    switch (columnIndex) {
      case 0 : {
        result = getImage(element);
        break;
      }
    }
    return result;
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
   */
  public String getColumnText(Object element, int colIndex) {
  //---------------------------------------------------------------------------
    // Display text only in the selected data aggregate column
    if (_editableTableSection == null || _editableTableSection.getTreeViewer() == null) return "";
    getAccessibility(_treeViewer, element, colIndex);
    
    // Each column's data identifies an aggregate. Text appears only in the column matching the
    // viewer's static selected aggregate, and every other column is blank.
    TreeColumn tc = (_treeViewer.getTree()).getColumn(colIndex);
    if (tc.getData().equals(LSLineTreeViewer._selectedDag)) {
      String text = getText(element) + " ";
      // Passes the column's data and the text length, trailing space included, to the viewer's
      // fillHM; the text ABC gives a length of 4.
      _treeViewer.fillHM(tc.getData(), text.length());
      return text;
      
    } else {
      return "";
    }
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IFontProvider#getFont(java.lang.Object)
   */
  public Font getFont(Object element) {
  //---------------------------------------------------------------------------
    return AbstractPacbaseTableLabelProvider.getFixedFont();
  }

  //---------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractTableLabelProvider#getFirstColumnData(java.lang.Object)
   */
  public String getFirstColumnData(Object o) {
  //---------------------------------------------------------------------------
    return getText(o);
  }
}
