/*
 * Produces images, text and column cells for rows of PacDLine objects in a data element's D line
 * tree. A column index of -1 marks whole-row mode. In that mode getImage decorates the row image
 * with an overlay for the line's marker severity, and getText joins the line's type, more, allowed
 * values and description with commas. Any other index defers both to the superclass. getColumnText
 * maps table columns to the same D line fields, one per column, after registering accessibility
 * for the tree viewer given to the constructor.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DLineTreeViewer;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Image;

//==============================================================================
/**
 * D line table label provider for the data element
 */
//==============================================================================
public class DataElementDLineLabelProvider extends AbstractPacbaseTableLabelProvider
                                         implements ITableToolTipLabelProvider { 

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5725-H03\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved." + //$NON-NLS-1$
                                         "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Separator placed between the fields joined in whole-row text.
   */
  private static String _COMMA = ", ";
  /**
   * Shared decorator that turns a marker severity into an overlay key and applies that key to an
   * image.
   */
  private PTDecorator _decorator = PTDecorator.getInstance();
  /**
   * Set only by the constructor that takes a DLineTreeViewer. Otherwise it stays null when
   * getColumnText hands it to getAccessibility.
   */
  private DLineTreeViewer _treeViewer = null;

  //--------------------------------------------------------------------------
  /**
   * Constructor
   * @param editorData
   * @param dLineTreeViewer
   */
  public DataElementDLineLabelProvider(PTEditorData editorData,DLineTreeViewer dLineTreeViewer) {
    // Chains to the column-index constructor with -1, so this provider works in whole-row mode.
    this(editorData, -1);
    _treeViewer = dLineTreeViewer;
  }

  //--------------------------------------------------------------------------
  /**
   * Constructor
   * @param editorData
   * @param columnIndex
   */
  public DataElementDLineLabelProvider(PTEditorData editorData, int columnIndex) {
    // Stores into fields inherited from the superclass, which getImage and getText consult to
    // choose their mode.
    _editorData = editorData;
    _columnIndex = columnIndex;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Constructor
   * @param editorData
   */
  public DataElementDLineLabelProvider(PTEditorData editorData) {
    // Also uses -1, so this provider is in whole-row mode with no tree viewer set.
    this(editorData, -1);
  }

  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider#getImage(java.lang.Object)
   */
   public Image getImage(Object o) {
  //--------------------------------------------------------------------------
    if (_columnIndex == -1) {
       // Elements that are not D lines keep the superclass image unchanged.
       Image result = super.getImage(o);
    
       int quadrant = IDecoration.BOTTOM_RIGHT;
       String key = "";
       if (o instanceof PacDLine) {
      
           int severity = -1;
           PacDLine dline = (PacDLine) o;
           // Severity starts at -1 and takes the larger of that value and the marker check result
           // for the line, using the editor's resolving paths.
           severity = Math.max(severity, PTMarkerManager.checkMarkers(dline, true, false, _editorData.getResolvingPaths(), null));        
           key = _decorator.getOverlayKey(severity);
           // The overlay goes in the bottom-right corner of the line's decorated image.
           result = _decorator.decorateImage(dline, key, quadrant);
       }
       return result;
    }
    else {
      return super.getImage(o);
    }
  }
   
  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider#getText(java.lang.Object)
   */
  public String getText(Object o) {
  //--------------------------------------------------------------------------
    if (_columnIndex == -1) {
      // An element that is not a D line gets empty text in whole-row mode.
      String result = "";
      if (o instanceof PacDLine) {
        PacDLine dline = (PacDLine) o;
        // Joins the four fields in a fixed order with comma-space. Type T, more M, allowed values
        // V and description D give the text T, M, V, D.
        StringBuilder sb = new StringBuilder(dline.getLineType());
        sb.append(_COMMA + dline.getMore());
        sb.append(_COMMA + dline.getAllowedValues());
        sb.append(_COMMA + dline.getDescription());
        result = sb.toString();
      } 
      return result;
    }
    else {
      return super.getText(o);
    }
  }

  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractTableLabelProvider#getColumnText(java.lang.Object, int)
   */
  public String getColumnText(Object o, int colIndex) {
  //--------------------------------------------------------------------------
    getAccessibility(_treeViewer,o, colIndex);

    // Column 0 is empty, column 1 shows a dot, and columns 2 to 5 show type, more, allowed values
    // and description. Any other index prints the index to standard output and returns null.
    switch (colIndex) {
      case 0 : 
        return "";
      case 1 : 
        return "."; //$NON-NLS-1$
      case 2 : 
        return getType(o);
      case 3 : 
        return getMore(o);
      case 4 : 
          return getAllowedValues(o);
      case 5 : 
          return getDescription(o);
      default : 
        System.out.println("colum:"+ colIndex);
        System.out.println("getColumnText()");
        return null;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Get the more text
   * @param o
   * @return the more
   */
  private String getMore(Object o) {
  //--------------------------------------------------------------------------
    String result = "";
    // An element that is not a D line gives an empty string here, whereas the type, allowed values
    // and description getters fall back to the unknown label.
    if (o instanceof PacDLine) {
      PacDLine dLine = (PacDLine) o;
      result = dLine.getMore();
    }
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Get the type text
   * @param o
   * @return the type
   */
  private String getType(Object o) {
  //--------------------------------------------------------------------------
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    // Falls back to the unknown label when the element is not a D line.
    if (o instanceof PacDLine) {
      PacDLine dLine = (PacDLine) o;
      result = dLine.getLineType();
    }
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Get the allowed values text
   * @param o
   * @return the allowed values
   */
  private String getAllowedValues(Object o) {
  //--------------------------------------------------------------------------
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    // Same fallback to the unknown label for an element that is not a D line.
    if (o instanceof PacDLine) {
      PacDLine dLine = (PacDLine) o;
      result = dLine.getAllowedValues();
    }
    return result;
  }
  
  //--------------------------------------------------------------------------
  /**
   * Get the description text
   * @param o
   * @return the description
   */
  private String getDescription(Object o) {
  //--------------------------------------------------------------------------
    String result = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    // Same fallback to the unknown label for an element that is not a D line.
    if (o instanceof PacDLine) {
      PacDLine dLine = (PacDLine) o;
      result = dLine.getDescription();
    }
    return result;
  }
  
  //--------------------------------------------------------------------------
  /* (non-Javadoc)
   * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractTableLabelProvider#getFirstColumnData(java.lang.Object)
   */
  public String getFirstColumnData(Object o) {
  //--------------------------------------------------------------------------
    return "."; //$NON-NLS-1$
  }

  //------------------------------------------------------------------------------------
  /**
   * Add an accessible listener naming the link label with the label and its tool tip
   */
  //------------------------------------------------------------------------------------
  public void getAccessibility(LinkLabel lblink, String lbl ) {
  //------------------------------------------------------------------------------------
    final LinkLabel lbk = lblink;
    // Final copies let the anonymous listener below capture the link label and the text.
    final String lbl2 = lbl;
    // Each call registers another listener on the label's accessible object, so repeated calls
    // stack listeners.
    lblink.getAccessible().addAccessibleListener( new AccessibleAdapter() {
      public void getName( AccessibleEvent e ) {
        // The tool tip is read each time the name is requested and is appended straight after the
        // label text, with no separator.
        e.result = lbl2 + lbk.getToolTipText();
      }
    });
  }
}
