/*
 * Provides the base label provider for the editor's table and tree viewers. Subclasses supply the
 * text for each column, and this class adds marker icons and marker tooltips for Entity elements,
 * using the resolving paths from _editorData. The single-element methods (getText, getImage,
 * getToolTipText(Object)) pass _columnIndex on to the column-indexed versions, so a subclass must
 * set that field and _editorData before the viewer asks for labels. A fixed-width font is built
 * lazily and cached statically, and the other label provider shares it. The getAccessibility
 * overloads register screen-reader name listeners on link labels and on trees, keyed by tree and
 * column index in _accListeners.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.TreeAccessibleListeners;
import com.ibm.pdp.util.PdpConstants;

import java.util.ArrayList;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;

/**
 * Subclasses must implement getColumnText and getFirstColumnData(Object). Colors default to the
 * viewer's own, and every element uses the shared fixed font.
 */
abstract public class AbstractPacbaseTableLabelProvider extends ColumnLabelProvider implements ITableColorProvider, IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider
{
    public static final String copyright = "Licensed Materials - Property of Example Corp.\n0000-000\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
    /**
     * Column used by getText, getImage and getToolTipText(Object). It is never assigned here, so
     * it stays 0 unless a subclass sets it, and 0 is the only column that can show a marker icon.
     */
    protected int _columnIndex;
    /**
     * Supplies the resolving paths passed to PTMarkerManager.checkMarkers. It must be set before
     * any Entity element reaches getColumnImage (index 0) or getToolTipText.
     */
    protected PTEditorData _editorData;
    /**
     * Font descriptor in StringConverter's name-style-height form: regular style, height 10.
     */
    protected static final String _fixedFontName = "Courier New-regular-10";
    /**
     * Static cache shared by every instance of both providers. It stays null until the first
     * getFixedFont call.
     */
    protected static Font _fixedFont = null;
    
    /**
     * On Windows, builds the font from _fixedFontName on the active workbench window's display.
     * Elsewhere, it prefers the font registered in JFace under the COBOL editor font id and falls
     * back to the same descriptor. The first result is cached for all later calls, so an active
     * workbench window is needed only on that first call.
     */
    public static Font getFixedFont(){
    	if (_fixedFont == null){
    		if (PdpConstants.IS_WINDOWS_OS){
    			FontData fontData = StringConverter.asFontData(_fixedFontName);
		        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		        _fixedFont = new Font (shell.getDisplay(), fontData);
    		}else{
    			// try to get the font computed in the preferences
    			String fixedFontId = "com.ibm.systemz.cobol.editor.jface.editor.cobol.editor.font";
    			// Checking hasValueFor first matters because a JFace font registry lookup with an
    			// unknown id hands back its default font rather than null, which would skip the
    			// fixed-width fallback.
    			if (JFaceResources.getFontRegistry().hasValueFor(fixedFontId))
    				_fixedFont = JFaceResources.getFont(fixedFontId);
    			// Reached when the registry has no entry for the id, so the same descriptor used
    			// on Windows applies.
    			if (_fixedFont==null){
    				FontData fontData = StringConverter.asFontData(_fixedFontName);
    		        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    		        _fixedFont = new Font (shell.getDisplay(), fontData);
    			}
    		}
    	}
    	return _fixedFont;
    }
    
    /**
     * These statics are initialized when the class loads, so loading must happen while a workbench
     * window is active. System colors belong to the display and are only borrowed here.
     */
    public static final Display _display = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay();
    public static final Color _blackColor = _display.getSystemColor(SWT.COLOR_BLACK);
    public static final Color _grayColor = _display.getSystemColor(SWT.COLOR_DARK_GRAY);
    public static final Color _whiteColor = _display.getSystemColor(SWT.COLOR_WHITE);
    
    /**
     * Returning null lets the viewer use its default background. Subclasses override this to color
     * specific columns.
     */
    public Color getBackground(Object element, int index) {
        return null;
    }

    public Color getForeground(Object element, int index) {
      return null;
    }
    
    /**
     * Single-column viewers pass no index, so the text comes from the column in _columnIndex.
     */
    public String getText(Object element) {
        return getColumnText(element, _columnIndex);
    }

   
    public Image getImage(Object element) {
      return getColumnImage(element, _columnIndex);
    }
    
    public abstract String getColumnText(Object element, int index);

    /**
     * Only column 0 of an Entity can get an icon. checkMarkers returns the highest severity found,
     * and only a positive value selects an image. For example, 1 (warning) yields the "warning"
     * image and 2 (error) the "error" image, while 0 (info) or -1 (no marker) yields null.
     */
    public Image getColumnImage(Object element, int index) {
      Image image = null;
      if (index == 0 && element instanceof Entity){
        int severity = -1;
        Entity line = (Entity)element;
        // check markers on first column
        severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), null);
        if (severity > 0) {
        	return getErrorImage(severity);
        }
      }
      return image;
    }

    public String getToolTipText(Object element)
    {
      return getToolTipText(element, _columnIndex);
    }
    
    /**
     * Collects the markers on an Entity and joins each marker's displayMarker text with newlines;
     * two markers give "first\nsecond". A non-Entity element leaves severity at -1, so the result
     * is "". The index argument is accepted but does not change the text.
     */
    public String getToolTipText(Object element, int index)
    {
      StringBuilder result = new StringBuilder();
      int severity = -1;
      if (element instanceof Entity){
        Entity line = (Entity)element;
        ArrayList<Marker> markers = new ArrayList<Marker>();
        // first check markers
        severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), markers);
        for (int i=0; i<markers.size(); i++){
          // The separator goes only between entries, so the tooltip never ends with a newline.
          if (i>0) result.append("\n");
          Marker marker = markers.get(i);
          result.append(marker.displayMarker());
        }
      }
      if (severity >= 0)
        return result.toString();
      else
        return "";
    }
   
    /**
     * Both the severity argument and the column are ignored beyond forwarding; the markers are
     * recomputed by getToolTipText.
     */
    public String getColumnToolTipText(Object element, int columnIndex, int severity)
    {
        return getToolTipText(element, columnIndex);
    }
	
	/**
	 * Maps IMarker severities to plugin images. Any value other than warning or error, including
	 * info, returns null.
	 */
	public static Image getErrorImage(int severity) {
		Image image = null;
		  if (severity == IMarker.SEVERITY_WARNING) {
			  image = PTExplorerPlugin.getDefault().getImage("warning");
		  } else if (severity == IMarker.SEVERITY_ERROR) {
			  image = PTExplorerPlugin.getDefault().getImage("error");
		  }
		  return image;
	}
	

    /**
     * The same cached fixed font is returned whatever the element, so every column text is
     * fixed-width.
     */
    public Font getFont(Object element) {
    return getFixedFont(); // we are using fixed font for text
	}
	
    /**
     * Sets the accessible name of a link label.
     * @param lblink The link label for which to set the accessible name
     * @param lbl The text put before the tooltip of the link label
     */
    public void getAccessibility(final LinkLabel lblink, final String lbl) {
      final LinkLabel lbk = lblink;
      lblink.getAccessible().addAccessibleListener(
                             new AccessibleAdapter() {
                               public void getName(AccessibleEvent e) {
                                 e.result = lbl + lbk.getToolTipText();
                               }
                             });
    }
    
    /**
     * One registry per provider instance. Each getAccessibility call on a tree goes through its
     * replace method with the tree and column index.
     */
    private final TreeAccessibleListeners _accListeners = new TreeAccessibleListeners();

    /**
     * Sets the accessible names of the tree and of its first column value.
     * @param _trv The tree viewer for which to set the accessible names
     * @param element The element shown in the first column
     * @param columnIndex The index of the column
     */
    public void getAccessibility(final PDPAbstractTreeViewer _trv, final Object element, final int columnIndex) {
      final Tree tree = _trv.getTree();
      final PDPAbstractTreeViewer trv = _trv; 
      final Object object = element;
      final int ind = columnIndex;
      _accListeners.replace(tree, ind,
                             new AccessibleAdapter() {
                               public void getName(AccessibleEvent e) {
                                 if (e.childID == ACC.CHILDID_SELF) {
                                   e.result = trv.getTreeDefinition();
                                 } else {
                                   // The column is looked up on every event, so columnIndex must
                                   // still be valid for the tree when assistive tools query it.
                                   TreeColumn column = tree.getColumn(ind);
                                   if (column.getData().equals(trv.getFirstColumnName())) {
                                     if (trv.isAddColumn()) {
                                       e.result = getFirstColumnData();
                                     } else {
                                       e.result = trv.getFirstColumnName() + getFirstColumnData(object);
                                     }
                                   }
                                 }
                               }
                             });
    }
    
    
    /**
     * Sets the accessible names of the tree and of its first column value.
     * @param _trv The tree viewer for which to set the accessible names
     * @param element The element shown in the first column
     * @param columnIndex The index of the column
     */
    public void getAccessibility(final BlockBaseGGTreeViewer _trv, final Object element, final int columnIndex) {
      final Tree tree = _trv.getTree();
      final BlockBaseGGTreeViewer trv = _trv; 
      final Object object = element;
      final int ind = columnIndex;
      _accListeners.replace(tree, ind,
                             new AccessibleAdapter() {
                               public void getName(AccessibleEvent e) {
                                 if (e.childID == ACC.CHILDID_SELF) {
                                   e.result = trv.getTreeDefinition();
                                 } else {
                                   TreeColumn column = tree.getColumn(ind);
                                   if (column.getData().equals(trv.getFirstColumnName())) {
                                     if (trv.isAddColumn()) {
                                       e.result = getFirstColumnData();
                                     } else {
                                       e.result = trv.getFirstColumnName() + getFirstColumnData(object);
                                     }
                                   }
                                 }
                               }
                             });
    }    

    /**
     * Sets the accessible names of the tree and of its first column value.
     * @param _trv The tree viewer for which to set the accessible names
     * @param element The element shown in the first column
     * @param columnIndex The index of the column
     */
    public void getAccessibility(final AbstractGLineTreeViewer _trv, final Object element, final int columnIndex) {
      final Tree tree = _trv.getTree();
      final AbstractGLineTreeViewer trv = _trv; 
      final Object object = element;
      final int ind = columnIndex;
      _accListeners.replace(tree, ind,
                             new AccessibleAdapter() {
                               public void getName(AccessibleEvent e) {
                                 if (e.childID == ACC.CHILDID_SELF) {
                                   e.result = trv.getTreeDefinition();
                                 } else {
                                   TreeColumn column = tree.getColumn(ind);
                                   if (column.getData().equals(trv.getFirstColumnName())) {
                                     if (trv.isAddColumn()) {
                                       e.result = getFirstColumnData();
                                     } else {
                                       e.result = trv.getFirstColumnName() + getFirstColumnData(object);
                                     }
                                   }
                                 }
                               }
                             });
    }            
    
    /**
     * Sets the accessible names of the tree and of its first column value.
     * @param _trv The tree viewer for which to set the accessible names
     * @param element The element shown in the first column
     * @param columnIndex The index of the column
     */
    public void getAccessibility(final PDPAbstractComplTreeViewer _trv, final Object element, final int columnIndex) {
      final Tree tree = _trv.getTree();
      final PDPAbstractComplTreeViewer trv = _trv; 
      final Object object = element;
      final int ind = columnIndex;
      _accListeners.replace(tree, ind,
                             new AccessibleAdapter() {
                               public void getName(AccessibleEvent e) {
                                 if (e.childID == ACC.CHILDID_SELF) {
                                   e.result = trv.getTreeDefinition();
                                 } else {
                                   TreeColumn column = tree.getColumn(ind);
                                   if (column.getData().equals(trv.getFirstColumnName())) {
                                     if (trv.isAddColumn()) {
                                       e.result = getFirstColumnData();
                                     } else {
                                       e.result = trv.getFirstColumnName() + getFirstColumnData(object);
                                     }
                                   }
                                 }
                               }
                             });
    }    
    
    /**
     * Used as the accessible name when the viewer's first column is an added selection column, so
     * the text does not depend on the element.
     */
    public String getFirstColumnData() {
    	return PacbaseEditorLabel.getString(PacbaseEditorLabel._SELECTION_COLUMN_TOOLTIP);
    }   
    
    /**
     * Subclasses return the element's text that is appended to the first column name in accessible
     * names.
     */
    public abstract String getFirstColumnData(final Object element);
}
