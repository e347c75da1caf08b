/*
 * Provides a base for multi-column tree label providers. Every element gets a generic "unknown"
 * image and label, which subclasses override, while column text is left abstract. Column 0 reuses
 * getImage and other columns show no image. Tooltips list the markers on Entity elements, found
 * through the editor data's resolving paths, and text uses the fixed font shared with
 * AbstractPacbaseTableLabelProvider.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class AbstractWithColumnsLabelProvider extends PDPAbstractTreeLabelProvider implements IFontProvider,
        ITableLabelProvider, ITableToolTipLabelProvider {
    public static final String copyright = "Licensed Materials - Property of Example Corp.\n0000-000\n(C) Copyright Example Corp. 2010, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    protected static String _COMMA = ", ";
    /**
     * The image is loaded from the plugin on the first getImage call and then shared by all
     * instances.
     */
    protected static Image _image = null;
	protected final static String _label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
	 protected PTEditorData _editorData;
	 protected PTDecorator _decorator = PTDecorator.getInstance();
    
    /**
     * editorData must carry resolving paths, because getColumnToolTipText reads them for every
     * Entity element.
     */
    public AbstractWithColumnsLabelProvider(PTEditorData editorData){
       super();
       _editorData = editorData;
    }

    public Image getImage(Object element) {
		if (_image == null)
		{
			_image = PTExplorerPlugin.getDefault().getImage("unknown");
		}
		return _image;
	}
	
    public String getText(Object element) {
		return _label;
	}
	
    public Font getFont(Object element) {
        return AbstractPacbaseTableLabelProvider.getFixedFont(); // we are using fixed font for text
	}
	
    /**
     * Only column 0 shows an image, and it comes from getImage, so overriding getImage changes it.
     * Every other index returns null.
     */
    public Image getColumnImage(Object element, int columnIndex) {
        switch (columnIndex){
          case 0 :{

            return getImage(element);
          }
          
          default :
        }      
    	return null;
    }
    
    public abstract String getColumnText(Object element, int columnIndex);

    /**
     * arg2 is ignored. Marker texts are joined by newlines, and a non-Entity element leaves
     * severity at -1, so the result is "".
     */
    public String getColumnToolTipText(Object element, int columnIndex, int arg2) {
      StringBuilder result = new StringBuilder();
      int severity = -1;
      ArrayList<Marker> markers = new ArrayList<Marker>();
      if (element instanceof Entity){
        Entity line = (Entity)element;
        severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), markers);
        for (int i=0; i<markers.size(); i++){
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

}
