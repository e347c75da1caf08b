/*
 * Supplies the text, icons and tooltips for the columns of tables and trees that list G lines and
 * input aid G lines. getColumnText and getColumnImage both swap columns 3 and 4 when the lines sit
 * in a GELineTreeViewer. Both also decide whether a line is a screen G line, meaning its owner is
 * a PacAbstractDialog, its type is G and its description contains "PSB=". That decision is kept in
 * the shared field gglineForScreen, and it moves the link from column 4 to column 5. Marker
 * severities from PTMarkerManager drive the error image in column 1 and the tooltip text. Input
 * aid lines get a tooltip built from their input aid's description lines and symbolic value lines.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseEditorProviderLabel;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider for table views on GLines, which indicates the objects reference
 *
 */
public class GLineLabelProvider extends AbstractPacbaseTableLabelProvider {

	/* (non Javadoc) Company Copyright */
	public final static String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * One model instance for each kind of linked entity, created once and passed to decorateImage,
	 * so that the link column's icon matches the type of the entity a line points to.
	 */
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
	private static PacText _pacText = PacbaseFactory.eINSTANCE.createPacText();
	private static PacDataUnit _pacDataUnit = PacbaseFactory.eINSTANCE.createPacDataUnit();
	private static PacBlockBase _pacBlockBase = PacbaseFactory.eINSTANCE.createPacBlockBase();
	private static PacInputAid _pacInputAid = PacbaseFactory.eINSTANCE.createPacInputAid();
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Tells whether the element being drawn is a screen G line. It is written by getColumnImage
	 * and getColumnText and read later in the same call to choose between link columns 4 and 5, so
	 * its value carries over from one call to the next.
	 */
	private Boolean gglineForScreen = false;
	
	/**
	 * Set only by the tree-viewer constructor. When it is a GELineTreeViewer, columns 3 and 4 are
	 * swapped in both text and image lookups.
	 */
	private AbstractGLineTreeViewer _treeViewer;
	
	/** global EOL char initialization */
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$
	
	/**
	 * Constructor.
	 * 
	 * @param editorData to retrieve model related informations
	 */
	public GLineLabelProvider(PTEditorData editorData) {
		this (editorData, -1);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param editorData to retrieve model related informations
	 * @param column index of the column to display
	 */
	public GLineLabelProvider(PTEditorData editorData, int column) {
		super ();
		_editorData = editorData;
		_columnIndex = column;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param editorData to retrieve model related informations
	 * @param abstractGLineTreeViewer the tree viewer displaying the lines
	 */
	public GLineLabelProvider(PTEditorData editorData, AbstractGLineTreeViewer abstractGLineTreeViewer) {
		this (editorData, -1);
		_treeViewer = abstractGLineTreeViewer;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int column) {
		Image image = null;
		// Overlays go in the bottom-right corner. The empty overlay key is the one passed whenever
		// the editor is not editable.
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		if (element instanceof PacInputAidGLine) {
			if (column == 4) {
				image = _decorator.decorateImage(_pacInputAid, overlayKey, quadrant);
			}
		}
		if (element instanceof PacGLine) {
			PacGLine gLine = (PacGLine) element;
			// A screen G line is a line whose owner is a dialog, whose type is G and whose
			// description holds "PSB=". Its link is drawn in column 5 rather than column 4.
			if (gLine.getOwner() instanceof PacAbstractDialog && gLine.getDescription() != null && gLine.getDescription().contains("PSB=") && gLine.getLineType().equals("G")) {
				gglineForScreen = true;
			}
			else {
				gglineForScreen = false;
			}
			// Keeps the images in step with getColumnText, which makes the same 3/4 swap for this
			// viewer.
			if (_treeViewer instanceof GELineTreeViewer){
				if (column == 3) {	
					column = 4;
				}
				else if (column == 4) {
					column = 3;
				}			
			}
			// Column 1 shows the marker state. Any positive severity found for the line replaces
			// every other image and ends the method at once.
			if (column == 1 && element instanceof Entity) {
				// check markers
				Entity line = ((Entity) element);
				
				int severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), null);

				if (severity > 0) {
					return getErrorImage(severity);
				}
			}
						
			// The link icon for text (T), zone (F) and structure (S) lines starts as the unknown
			// image. It is replaced only when a linked entity exists and is one of the five kinds
			// handled below.
			if (column == 4 && !gglineForScreen) {
				if (gLine.getLineType().contentEquals("T") || gLine.getLineType().contentEquals("F") || gLine.getLineType().contentEquals("S")) { // T = text, F = zone, S = structure of data
					image = PTExplorerPlugin.getDefault().getImage("unknown");
					if (gLine.getLinkedEntity() != null){
						int severity = -1;
						//decorate image with marker if there is one
						if(_editorData.isEditable()) {
							RadicalEntity radicalObject = gLine.getLinkedEntity();
							if(radicalObject.isResolved(_editorData.getResolvingPaths())) {
								severity = radicalObject.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
								overlayKey = _decorator.getOverlayKey(severity);
							}else
								overlayKey = _decorator.getOverlayKey(IMarker.SEVERITY_WARNING);
						}
						if (gLine.getLinkedEntity() instanceof PacText){
							image = _decorator.decorateImage(_pacText, overlayKey, quadrant);
						} else if (gLine.getLinkedEntity() instanceof DataElement) {
							image = _decorator.decorateImage(_pacDataElement, overlayKey, quadrant);
						}
						else if (gLine.getLinkedEntity() instanceof DataAggregate) {
							image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
						}
						else if (gLine.getLinkedEntity() instanceof DataUnit) {
							image = _decorator.decorateImage(_pacDataUnit, overlayKey, quadrant);
						}
						else if (gLine.getLinkedEntity() instanceof PacBlockBase) {
							image = _decorator.decorateImage(_pacBlockBase, overlayKey, quadrant);
						}
					} 
				}
			}
			// Screen G lines show their link in column 5 instead. Only a linked PacBlockBase gets
			// a type icon there; any other linked entity keeps the unknown image.
			if (column == 5 && gglineForScreen) {
				image = PTExplorerPlugin.getDefault().getImage("unknown");
				if (gLine.getLinkedEntity() != null){
					int severity = -1;
					//decorate image with marker if there is one
					if(_editorData.isEditable()) {
						RadicalEntity radicalObject = gLine.getLinkedEntity();
						if(radicalObject.isResolved(_editorData.getResolvingPaths())) {
							severity = radicalObject.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
							overlayKey = _decorator.getOverlayKey(severity);
						}else
							overlayKey = _decorator.getOverlayKey(IMarker.SEVERITY_WARNING);
					}
					if (gLine.getLinkedEntity() instanceof PacBlockBase) {
						image = _decorator.decorateImage(_pacBlockBase, overlayKey, quadrant);
					} 				
				} 
			}
		}
		return image;
	}
	
	/** (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		getAccessibility(_treeViewer, element, columnIndex);
		if (_treeViewer instanceof GELineTreeViewer){
			if (columnIndex == 3) {
				columnIndex = 4;
			}
			else if (columnIndex == 4) {
				columnIndex = 3;
			}			
		}
		if (element instanceof PacGLine) {
			PacGLine gLine = (PacGLine) element;
			// This only sets the flag to true, so for other elements it keeps the value left by
			// the previous text or image call.
			if (gLine.getOwner() instanceof PacAbstractDialog && gLine.getDescription() != null && gLine.getDescription().contains("PSB=") && gLine.getLineType().equals("G")) {
				gglineForScreen = true;
			}
		}
		// Column 0 is a blank and column 1 a dot placed beside the marker image. Column 2 is the
		// line type, 3 the description, 4 the input aid code or the link, and 5 the link of screen
		// G lines. Any other column gets null.
		switch (columnIndex) {
		 	case 0 :				
			 	return " ";
			case 1 :	
				return "."; //$NON-NLS-1$
			case 2 :
				return getType(element);
			case 3 : 
				return getDescription(element);
			case 4: 
				if (element instanceof PacInputAidGLine) {
					return getInputAidCode(element);
				}
				else {
					// Screen G lines leave column 4 empty because their link is shown in column 5.
					if (!(gglineForScreen)) {
						return getLinkDescription(element);
					}
					else {
						return new String();
					}
				}
			case 5: 
				return getLinkDescription(element);
			default : 
			return null;
		}
	}
	
	private String getType(Object object) {
		// Anything that is not a PacGLine gets the unknown label.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		
		if (object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			label = gLine.getLineType();
		}
		
		return label;
	}
	
	private String getDescription(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine gLine = (PacInputAidGLine) object;
			StringBuilder sb = new StringBuilder();
			String data = gLine.getData().toString();
			// Long data is cut for display. For a 70-character text, the first 55 characters plus
			// "...]" give 59 characters; text of 60 characters or fewer is kept whole.
			if (data.length() > 60) {
				sb.append(data.substring(0, 55)).append("...]");
			}
			else {
				sb.append(data);
			}
			label = sb.toString();
		}
		else if (object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			label = gLine.getDescription();
		}
		return label;
	}
	
	private String getInputAidCode(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine gLine = (PacInputAidGLine) object;
			// A line with no input aid gets the unknown label instead of a proxy name.
			if (gLine.getPacInputAid() == null) {
				return label;
			}
			label = gLine.getPacInputAid().getProxyName();
		}
		return label;
	}
	
	private String getLinkDescription(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			// Link text is shown only for T, F and S lines and for screen G lines. It is the
			// linked entity's proxy name, or the select-entity prompt when nothing is linked.
			// Every other G line gets an empty string.
			if (gLine.getLineType().contentEquals("T") || gLine.getLineType().contentEquals("F") || gLine.getLineType().contentEquals("S") || (gLine.getOwner() instanceof PacAbstractDialog && gLine.getDescription().contains("PSB=") && gLine.getLineType().equals("G"))) {
				label = new StringBuilder("    ").append(gLine.getDescription()).toString();
				if (gLine.getLinkedEntity() != null) {
					label = gLine.getLinkedEntity().getProxyName();
				} else {
					label = PacbaseEditorProviderLabel.getString(PacbaseEditorProviderLabel.PacMacroParameterLabel_SELECT_ENTITY);
				}
			}
			else {
				label = new String();
			}
		}
		return label;
	}
	
	/**
	 * return the first column Data
	 * 
	 * @param object
	 * @return the first column Data
	 */
	@Override
	public String getFirstColumnData(Object object) {
		return "."; //$NON-NLS-1$
	}

	@Override
	public String getText(Object object) {
		StringBuilder buffer = new StringBuilder(""); //$NON-NLS-1$
		
		// Input aid lines render as I,[data], while other G lines render as their type, a comma
		// and their description.
		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine line = (PacInputAidGLine)object;
			buffer.append("I,["); //$NON-NLS-1$
			buffer.append(line.getData());
			buffer.append("]"); //$NON-NLS-1$
		} else if (object instanceof PacGLine) {
			PacGLine line = (PacGLine)object;
			buffer.append(line.getLineType());
			buffer.append(", "); //$NON-NLS-1$
			buffer.append(line.getDescription());
		}

		return buffer.toString();
	}
	
	/**
	 * Returns the text of the line prefixed by the given type.
	 */
	public String getText(Object object, String type) {
		// Same layout as getText(Object), but prefixed by the given type and ": ".
		StringBuilder buffer = new StringBuilder(type);
		buffer.append(": "); //$NON-NLS-1$
		
		if (object instanceof PacGLine) {
			PacGLine line = (PacGLine)object;
			buffer.append(line.getLineType());
			buffer.append(", "); //$NON-NLS-1$
			buffer.append(line.getDescription());
		}
		
		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine line = (PacInputAidGLine)object;
			buffer.append("I,["); //$NON-NLS-1$
			buffer.append(line.getData());
			buffer.append("]"); //$NON-NLS-1$
		} 

		return buffer.toString();
	}

	/**
	 * Returns the tool tip text of the specified column of the specified element.
	 * This allows per-cell tool tips.
	 * 
	 * @param element the element 
	 * @param columnIndex columnIndex the column number to retrieve the tool tip text
	 * 
	 * @return tooltip text
	 */
	public String getToolTipText(Object element, int columnIndex) {
		StringBuilder builder = new StringBuilder();
		int severity = -1;
		if(element instanceof Entity) {
			Entity line = ((Entity) element);
			ArrayList<Marker> markers = new ArrayList();
			// The markers list is filled by checkMarkers and then joined with newlines into the
			// tooltip.
			severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), markers);

			for(int i=0; i<markers.size(); i++) {
				if(i>0)builder.append("\n");
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		// A severity of 0 or more returns the marker text, even when it is empty. Only a negative
		// severity, which is also the result for a non-Entity, falls through to the input aid
		// tooltip, and that tooltip is shown on column 3 only.
		if(severity >= 0)
			return builder.toString();
		else{
			if (element instanceof PacInputAidGLine && columnIndex == 3) {
				return determineTooltip((PacInputAidGLine)element);
			}
			else {
				return "";
			}
		}
	}
	
	/**
	 * Builds one text line per description line of the input aid: the fixed label padded to 21
	 * characters, a blank, then a value. Literal lines take the value of their symbolic parameter,
	 * or their variable label when no parameter is set. Every other line uses the next entry of
	 * the G line's data, so index i advances only on non-literal lines. Lines beyond the end of
	 * the data get just their label.
	 */
	private String determineTooltip(PacInputAidGLine gline) {
		StringBuilder sb = new StringBuilder();
		PacInputAid pia = gline.getPacInputAid();
		if (pia != null) {
			int i = 0;
			for (Iterator iterator = pia.getDescriptionLines().iterator(); iterator.hasNext();) {
				PacInputAidDescriptionLine dline = (PacInputAidDescriptionLine) iterator.next();
				sb.append(completeWithBlanks(dline.getFixedLabel())).append(" ");
				if (dline.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
					if (dline.getSymbolicParameter().trim().length() > 0) {
						sb.append(getSymbolicValueFor(pia, dline.getSymbolicParameter().trim()));
					}
					else {
						sb.append(dline.getVariableLabel());
					}
				}
				else {
					String data = "";
					if (i < gline.getData().size()) {
						data = (String) gline.getData().get(i);
						if (data.trim().length() > 0) {
							// add label
							if (data.length() >= 1  && data.length() < 4 && data.startsWith("$")) {
								// symbolic parameter
								sb.append(getSymbolicValueFor(pia, data));
							}
							else {
								sb.append(data);
							}
						}
						else {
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
	 * Pads with blanks to 21 characters so the values line up; for example "CODE" gets 17 blanks.
	 * A label of 21 characters or more is returned unchanged.
	 */
	private String completeWithBlanks(String fixedLabel) {
		StringBuilder sb = new StringBuilder(fixedLabel);
		for (int i = fixedLabel.length(); i < 21; i++) {
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Matches the parameter name ignoring case, so "$a" finds a line for "$A". When no line
	 * matches, the symbol itself is returned unchanged.
	 */
	private String getSymbolicValueFor(PacInputAid pia, String symb) {
		for (Iterator iterator = pia.getSymbolicValueLines().iterator(); iterator.hasNext();) {
			PacInputAidSymbolicValueLine line = (PacInputAidSymbolicValueLine) iterator.next();
			if (line.getParameter().equalsIgnoreCase(symb)){
				return line.getValue();
			}
		}
		return symb;
	}
}
