/*
 * Supplies the icons, text, colours and tooltips for a tree table of generation lines. Rows arrive
 * wrapped in PDPInternalObject and are unwrapped to the model object before each lookup. Each kind
 * of line is told apart by instanceof checks: block base generation elements, input-aid G lines,
 * guide and virtual input-aid elements, and plain G lines. The order of those checks decides which
 * rendering applies when an object matches several types. Marker severities from PTMarkerManager
 * drive the icon overlays, the error image in column 1 and the tooltip text. For input-aid rows,
 * the description tooltip pairs the input aid's description lines with the row's data values and
 * resolves symbolic parameters.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementFromVirtual;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementVirtual;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class BlockBaseDXggLineLabelProvider extends AbstractPacbaseTableLabelProvider
{
    public static final String copyright = "Licensed Materials - Property of Example Vendor" + "\n"
            + "5725-H03" + "\n"
            + "(C) Copyright Example Vendor Corp. 2010, 2019.   All rights reserved." + "\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    
    /**
     * Static instances, one per line kind, shared by every provider. In the code shown they are
     * used only as the base object given to decorateImage, so the decorator picks the icon for
     * that kind; the overlay comes from the real row's markers.
     */
    private static PacBlockBaseGenerationElement _pacGenerationElement = PacbaseFactory.eINSTANCE.createPacBlockBaseGenerationElement();
    private static PacInputAidGLine _pacInputAidGLine = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
    private static PacGenElemFromGuideInputAid _pacInputAidGLineGuid = PacbaseFactory.eINSTANCE.createPacGenElemFromGuideInputAid();
    private static PacGenElemFromVirtualInputAid _pacInputAidGLineVirt = PacbaseFactory.eINSTANCE.createPacGenElemFromVirtualInputAid();
    
    private static PacGLine _pacGLine = PacbaseFactory.eINSTANCE.createPacGLine();
    
    private PTDecorator _decorator = PTDecorator.getInstance();

    /**
     * Stays null when the one-argument constructor is used, and getColumnText passes it to
     * getAccessibility as it is.
     */
    private DxLineGGTreeViewer _trvViewer;
    
    /**
     * Platform line separator, appended after each line of an input-aid tooltip.
     */
    private static String EOL = System.getProperty("line.separator");
    
    /**
     * Constructor.
     * 
     * @param editorData
     */
    public BlockBaseDXggLineLabelProvider(PTEditorData editorData)
    {
        _editorData = editorData;
    }

    /**
     * Constructor.
     * 
     * @param editorData
     * @param tViewer
     */
    public BlockBaseDXggLineLabelProvider(PTEditorData editorData, DxLineGGTreeViewer tViewer)
    {
        _editorData = editorData;
        _trvViewer = tViewer;
    }
    
    /**
     * getImage: Image associated with system, subsystem, elements...
     */
    @Override
    public Image getImage(Object element)
    {
        // Fallback icon, returned when the element is not a PDPInternalObject or wraps none of the
        // handled types.
        Image image = PTExplorerPlugin.getDefault().getImage("unknown");

        int quadrant = IDecoration.BOTTOM_RIGHT;
        String overlayKey = "";
        // Stays -1 and the overlay key stays empty when the editor is not editable, because no
        // marker check runs in that case.
        int severity = -1;

        Object object = null;
        if (element instanceof PDPInternalObject)
        {
            PDPInternalObject myElement = (PDPInternalObject) element;
            object = myElement.getObject();
        }

        if (object instanceof PacBlockBaseGenerationElement)
        {
            PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;

            if (_editorData.isEditable())
            {
                severity = PTMarkerManager.checkMarkers(ggLine, false, false,
                        _editorData.getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            image = _decorator.decorateImage(_pacGenerationElement, overlayKey, quadrant);
        }
        // These blocks are separate ifs, not else-ifs, so an object matching several types ends up
        // with the image of the last block it matches.
        if (object instanceof PacInputAidGLine)
        {
            PacInputAidGLine ggLine = (PacInputAidGLine) object;

            if (_editorData.isEditable())
            {
                severity = PTMarkerManager.checkMarkers(ggLine, false, false,
                        _editorData.getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            image = _decorator.decorateImage(_pacInputAidGLine, overlayKey, quadrant);
        }
        
        if (object instanceof PacGenElemFromGuideInputAid)
        {
            PacGenElemFromGuideInputAid ggLine = (PacGenElemFromGuideInputAid) object;

            if (_editorData.isEditable())
            {
                severity = PTMarkerManager.checkMarkers(ggLine, false, false,
                        _editorData.getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            image = _decorator.decorateImage(_pacInputAidGLineGuid, overlayKey, quadrant);
        }
        if (object instanceof PacGenElemFromVirtualInputAid)
        {
            PacGenElemFromVirtualInputAid ggLine = (PacGenElemFromVirtualInputAid) object;

            if (_editorData.isEditable())
            {
                severity = PTMarkerManager.checkMarkers(ggLine, false, false,
                        _editorData.getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            image = _decorator.decorateImage(_pacInputAidGLineVirt, overlayKey, quadrant);
        }
        

        // Input-aid G lines are excluded here so that the input-aid image set above is not
        // overwritten with the plain G line image.
        if (object instanceof PacGLine && !(object instanceof PacInputAidGLine))
        {
            PacGLine ggLine = (PacGLine) object;

            if (_editorData.isEditable())
            {
                severity = PTMarkerManager.checkMarkers(ggLine, false, false,
                        _editorData.getResolvingPaths(), null);
                overlayKey = _decorator.getOverlayKey(severity);
            }
            image = _decorator.decorateImage(_pacGLine, overlayKey, quadrant);
        }

        
        return image;
    }

    /**
     * getText: Text associated with system, subsystem, elements...
     */
    @Override
    public String getText(Object object)
    {
        // Unlike the other methods, getText uses its argument directly without unwrapping
        // PDPInternalObject, and the unknown label set here is always replaced by the buffer.
        // Block base elements read as prefix, type, number and description, where the prefix is
        // GUID or VIRT for guide and virtual elements and blanks for elements taken from them. Any
        // other object is read as a PacGLine and shown as " - type - description".
        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
        StringBuilder buffer = new StringBuilder("");

        if (object instanceof PacBlockBaseGenerationElement)
        {
            PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;
            
            if (ggLine instanceof PacGenerationElementFromGuide)
            {
                PacGenerationElementFromGuide ggLineFromGuide = (PacGenerationElementFromGuide) ggLine;
                buffer.append("     : ").append(ggLineFromGuide.getLineType());
                buffer.append(" - ").append(ggLineFromGuide.getLineNumber()).append(" - ");
                buffer.append(ggLineFromGuide.getDescription());
            }

            if (ggLine instanceof PacGenerationElementFromVirtual)
            {
                PacGenerationElementFromVirtual ggLineFromVirtual = (PacGenerationElementFromVirtual) ggLine;
                buffer.append("     : ").append(ggLineFromVirtual.getLineType());
                buffer.append(" - ").append(ggLineFromVirtual.getLineNumber()).append(" - ");
                buffer.append(ggLineFromVirtual.getDescription());
            }
            
            if (ggLine instanceof PacGenerationElementGuide)
            {
                PacGenerationElementGuide ggLineGuide = (PacGenerationElementGuide) ggLine;
                buffer.append("GUID : ").append(ggLineGuide.getLineType());
                buffer.append(" - ").append(ggLineGuide.getLineNumber()).append(" - ");
                buffer.append(ggLineGuide.getDescription());
            }

            if (ggLine instanceof PacGenerationElementVirtual)
            {
                PacGenerationElementVirtual ggLineVirtual = (PacGenerationElementVirtual) ggLine;
                buffer.append("VIRT : ").append(ggLineVirtual.getLineType());
                buffer.append(" - ").append(ggLineVirtual.getLineNumber()).append(" - ");
                buffer.append(ggLineVirtual.getDescription());
            }
        }
        else
        {
            PacGLine ggLine = (PacGLine) object;
            buffer.append(" - ").append(ggLine.getLineType()).append(" - ");
            buffer.append(ggLine.getDescription());
        }
        
        label = buffer.toString();
        return label;
    }
    
    @Override
    public Image getColumnImage(Object element, int column)
    {
        Image image = null;
        Object object = null;
        if (element instanceof PDPInternalObject)
        {
            PDPInternalObject myElement = (PDPInternalObject) element;
            object = myElement.getObject();
        }

        // Only column 1 can get an image, and only for an Entity whose marker severity is above
        // zero; every other cell returns null.
        if (column == 1)
        {
            if (object instanceof Entity)
            {
                Entity line = (Entity) object;
    
                int severity = PTMarkerManager.checkMarkers(line, true, false,
                        _editorData.getResolvingPaths(), null);
    
                if (severity > 0)
                {
                    return getErrorImage(severity);
                }
            }
        }

        return image;
    }

    @Override
    public String getColumnText(Object element, int columnIndex)
    {
        // Runs for every cell before the switch, with a viewer that is null when the one-argument
        // constructor was used.
        getAccessibility(_trvViewer, element, columnIndex);
        
        Object object = null;
        if (element instanceof PDPInternalObject)
        {
            PDPInternalObject myElement = (PDPInternalObject) element;
            object = myElement.getObject();
        }
        
        // Column 1 returns only a placeholder because the severity it shows is the image from
        // getColumnImage; column indices above 5 return null.
        switch (columnIndex)
        {
            case 0 : // Location
                    return " ";

            case 1 :  // Severity (image)
                return ".";

            case 2 : // Type
                return getType(object);

            case 3 : // Description
                return getDescription(object);

            case 4 : // From
                return getFrom(object);

            case 5 : // InputAid Code 
                return getInputAidCode(object);

            default :
                return null;
        }
    }
    
    /**
     * Returns an empty string for anything that is not a block base generation element. The checks
     * are sequential, so when several types match, the last one in the order FromGUID, FromVIRT,
     * GUID, VIRT decides the label.
     */
    private String getFrom(Object object)
    {
        String label = "";
        if (object instanceof PacBlockBaseGenerationElement)
        {
            PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;
            
            if (ggLine instanceof PacGenerationElementFromGuide
                  || ggLine instanceof PacGenElemFromGuideInputAid)
            {
                label = "FromGUID";
            }
            if (ggLine instanceof PacGenerationElementFromVirtual
                    || ggLine instanceof PacGenElemFromVirtualInputAid)
            {
                label = "FromVIRT";
            }
            if (ggLine instanceof PacGenerationElementGuide)
            {
                label = "GUID";
            }
            if (ggLine instanceof PacGenerationElementVirtual)
            {
                label = "VIRT";
            }
        }
        return label;
    }

    /**
     * Returns the proxy name of the referenced input aid for any of the three input-aid row kinds.
     * It returns an empty string when that input aid is null or the row is of another kind.
     */
    private String getInputAidCode(Object object)
    {
        String label = "";
        if (object instanceof PacInputAidGLine)
        {
            PacInputAidGLine gLine = (PacInputAidGLine) object;
            if (gLine.getPacInputAid() != null)
                label = gLine.getPacInputAid().getProxyName();
        }
        if (object instanceof PacGenElemFromGuideInputAid)
        {
        	PacGenElemFromGuideInputAid gLine = (PacGenElemFromGuideInputAid) object;
            if (gLine.getPacInputAid() != null)
                label = gLine.getPacInputAid().getProxyName();
        }
        if (object instanceof PacGenElemFromVirtualInputAid)
        {
        	PacGenElemFromVirtualInputAid gLine = (PacGenElemFromVirtualInputAid) object;
            if (gLine.getPacInputAid() != null)
                label = gLine.getPacInputAid().getProxyName();
        }
    	return label;
    }

	private String getType(Object object)
    {
        // Any PacGLine, input-aid G lines included, shows its line type; everything else shows the
        // unknown label.
        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
        
        // valid value for PacInputAidGLine too !
        if (object instanceof PacGLine)
        {
            PacGLine gLine = (PacGLine) object;
            label = gLine.getLineType();
        }
        return label;
    }

    /**
     * The else-if order matters. The two input-aid generation element kinds are tested ahead of
     * the broader PacBlockBaseGenerationElement branch, and PacInputAidGLine ahead of plain
     * PacGLine. Otherwise an object matching both would show its plain description instead of its
     * data.
     */
    private String getDescription(Object object)
    {
        String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
        
        if (object instanceof PacGenElemFromGuideInputAid)
        {
            PacGenElemFromGuideInputAid gLine = (PacGenElemFromGuideInputAid) object;
            StringBuilder sb = new StringBuilder();
            String data = gLine.getData().toString();
                        
            // Data text longer than 60 characters is cut to its first 55 and closed with "...]",
            // so an 80-character text becomes 59 characters; text of 56 to 60 characters is kept
            // whole.
            if(data.length() > 60) {
            	sb.append(data.substring(0, 55));
            	sb.append("...]");
            } else 
            	sb.append(data);
            
            label = sb.toString();
        }
        else if (object instanceof PacGenElemFromVirtualInputAid)
        {
        	PacGenElemFromVirtualInputAid gLine = (PacGenElemFromVirtualInputAid) object;
            StringBuilder sb = new StringBuilder();
            String data = gLine.getData().toString();
                        
            if(data.length() > 60) {
            	sb.append(data.substring(0, 55));
            	sb.append("...]");
            } else 
            	sb.append(data);
            
            label = sb.toString();
        }
        // Before PacInputAidGLine ...
        else if (object instanceof PacBlockBaseGenerationElement)
        {
        	PacBlockBaseGenerationElement genElement = (PacBlockBaseGenerationElement) object;
            label = genElement.getDescription();
        }
        // And PacInputAidGLine ...
        else if (object instanceof PacInputAidGLine)
        {
        	PacInputAidGLine gLine = (PacInputAidGLine) object;
            StringBuilder sb = new StringBuilder();
            String data = gLine.getData().toString();
                        
            if(data.length() > 60) {
            	sb.append(data.substring(0, 55));
            	sb.append("...]");
            } else 
            	sb.append(data);
            
            label = sb.toString();
        }
        // And finally PacGLine
        else if (object instanceof PacGLine)
        {
        	PacGLine gLine = (PacGLine) object;
            label = gLine.getDescription();
        }
        return label;
    }

    @Override
    public Color getForeground(Object element, int columnIndex)
    {
        Object object = null;
        if (element instanceof PDPInternalObject)
        {
            PDPInternalObject myElement = (PDPInternalObject) element;
            object = myElement.getObject();
        }
        // Guide and virtual elements are drawn in grey and every other row in black, in every
        // column, using the inherited colours.
        if (object instanceof PacGenerationElementGuide || object instanceof PacGenerationElementVirtual) 
        {
            return _grayColor;    
        }
        return _blackColor;
    }
    
    @Override
	public String getFirstColumnData(Object entity) 
    {
		return ".";
	}
    
    @Override
    public String getToolTipText(Object element, int columnIndex)
    {
        // current entity (line)
        StringBuilder builder = new StringBuilder();
        // Stays -1 unless the row wraps an Entity; its value decides below whether the marker text
        // or the input-aid breakdown is returned.
        int severity = -1;

        Object object = null;
        if (element instanceof PDPInternalObject)
        {
            PDPInternalObject myElement = (PDPInternalObject) element;
            object = myElement.getObject();
        }

        // entity associated to the current line
        if (object instanceof Entity)
        {
            Entity line = (Entity) object;

            // Filled by checkMarkers so that each marker found can be listed in the tooltip
            // through displayMarker.
            ArrayList<Marker> markers = new ArrayList<Marker>();
            severity = PTMarkerManager.checkMarkers(line, true, false,
                    _editorData.getResolvingPaths(), markers);

            // Markers are separated by newline characters, not by EOL.
            for (int i = 0; i < markers.size(); i++)
            {
                if (i > 0)
                    builder.append("\n");
                Marker marker = markers.get(i);
                builder.append(marker.displayMarker());
            }
        }

        // The marker text is returned whenever checkMarkers gave zero or more, even when no
        // markers were collected and the text is empty. The input-aid breakdown appears only in
        // the description column (3), and only while severity is still negative.
        if (severity >= 0)
            return builder.toString();
        else if((object instanceof PacInputAidGLine) && (columnIndex == 3))
         return determineTooltip((PacInputAidGLine) object);
        else if((object instanceof PacGenElemFromGuideInputAid) && (columnIndex == 3))
        	return determineTooltip((PacGenElemFromGuideInputAid) object);
        else if((object instanceof PacGenElemFromVirtualInputAid) && (columnIndex == 3))
        	return determineTooltip((PacGenElemFromVirtualInputAid) object);
        
        return "";
    }

    /**
     * The three overloads differ only in the row type; each passes the row's input aid and data
     * list to getToolType.
     */
    private String determineTooltip(PacInputAidGLine gline) 
    {
    	PacInputAid pia = gline.getPacInputAid();
    	return getToolType(pia, gline.getData());
	}
    
    private String determineTooltip(PacGenElemFromVirtualInputAid gline) 
    {
    	PacInputAid pia = gline.getPacInputAid();
    	return getToolType(pia, gline.getData());
	}
    private String determineTooltip(PacGenElemFromGuideInputAid gline) 
    {
    	PacInputAid pia = gline.getPacInputAid();
    	return getToolType(pia, gline.getData());
	}
    
	/**
	 * Builds one tooltip line per description line of the input aid: the fixed label padded to 21
	 * characters plus a space, then a value. Literal lines show the value of their symbolic
	 * parameter, or their variable label when that parameter is blank, and consume no data. Every
	 * other line takes the next lsData entry, so with lines literal, variable, variable and data
	 * X, Y, the variable lines show X and Y. Once lsData runs out, such lines show only their
	 * label, and a null input aid gives an empty string.
	 */
	private String getToolType(PacInputAid pia, EList lsData) {

		StringBuilder sb = new StringBuilder();
		if(pia != null) {
			Iterator it = pia.getDescriptionLines().iterator();
    		int i = 0;
    		PacInputAidDescriptionLine dline;
    		while(it.hasNext()) {
    			dline = (PacInputAidDescriptionLine) it.next();
    			sb.append(completeWithBlanks(dline.getFixedLabel())).append(" ");
    			if(dline.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
    				if(dline.getSymbolicParameter().trim().length() > 0)
    					sb.append(getSymbolicValueFor(pia, dline.getSymbolicParameter().trim()));
    				else
    					sb.append(dline.getVariableLabel());
    			} else {
    				String data = "";
    				if(i < lsData.size()) {
    					data = (String) lsData.get(i);
    					if(data.trim().length() > 0) {
    						// A non-blank entry of 1 to 3 characters starting with "$" is treated
    						// as a symbolic parameter: "$A" is replaced by its matching value, or
    						// kept as "$A" if none matches. Longer entries are appended unchanged,
    						// and blank entries add nothing but still use up their index.
    						if(data.length() >= 1 && data.length() < 4 && data.startsWith("$"))
    							sb.append(getSymbolicValueFor(pia, data));
    						else
    							sb.append(data);
    					}else {
    						sb.append("");
    					}
    					i++;
    				}
    			}
    			sb.append(EOL);
    		}
    	}
		
		return sb.toString();
	}

    /**
     * Right-pads with spaces to 21 characters so tooltip values line up: "CODE" gets 17 spaces.
     * Labels of 21 or more characters are returned unchanged.
     */
    private String completeWithBlanks(String fixedLabel) {

    	StringBuilder sb = new StringBuilder(fixedLabel);
    	for(int i = fixedLabel.length(); i < 21; i++)
    		sb.append(" ");
    	
		return sb.toString();
	}

	/**
	 * Returns the value of the first symbolic value line whose parameter equals symb, ignoring
	 * case, or symb itself when no line matches.
	 */
	private String getSymbolicValueFor(PacInputAid pia, String symb) {
		Iterator it = pia.getSymbolicValueLines().iterator();
		PacInputAidSymbolicValueLine line;
		
		while(it.hasNext()) {
			line = (PacInputAidSymbolicValueLine) it.next();
			if(line.getParameter().equalsIgnoreCase(symb)) 
				return line.getValue();
		}
		return symb;
	}
}
