/*
 * Supplies the text, images and tooltips for the rows of a second-level table of G-lines and
 * input-aid G-lines. Each row element is a PDPInternalObject, and the object it wraps decides what
 * each column shows. When the attached tree viewer is a GELineSecondLevelTreeViewer, getColumnText
 * and getColumnImage swap columns 3 and 4, so one set of index checks serves both layouts. Error
 * markers found through PTMarkerManager put an error image in the first column and fill the
 * tooltip. Otherwise an input-aid line's tooltip in column 3 is built from its input aid's
 * description lines and symbolic values. The static prototype entities only serve the decorator as
 * keys that pick an image kind.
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
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.graphics.Image;

/**
 * G-Line & GE-Line & L-Line Second Level Table Label Provider
 *
 */
public class GLineSecondLevelLabelProvider extends AbstractPacbaseTableLabelProvider {
	static final public String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement(); // Prototype used to get the data element image
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate(); // Prototype used to get the data aggregate image
	private static PacText _pacText = PacbaseFactory.eINSTANCE.createPacText(); // Prototype used to get the text image
	private static PacDataUnit _pacDataUnit = PacbaseFactory.eINSTANCE.createPacDataUnit(); // Prototype used to get the data unit image
	private static PacBlockBase _pacBlockBase = PacbaseFactory.eINSTANCE.createPacBlockBase(); // Prototype used to get the block base image
	private static PacInputAid _pacInputAid = PacbaseFactory.eINSTANCE.createPacInputAid(); // Prototype used to get the input aid image
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Stays null when either of the first two constructors is used, so the GE column swap and the
	 * GE-only rules below never apply then.
	 */
	private AbstractGLineSecondLevelTreeViewer _treeViewer;
	
	/**
	 * Platform line separator that ends every line of an input-aid tooltip.
	 */
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public GLineSecondLevelLabelProvider(PTEditorData editorData) {
		// Delegates with column -1 and leaves the tree viewer null.
		this(editorData, -1);
	}
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public GLineSecondLevelLabelProvider(PTEditorData editorData, int column) {
		super();
		// Both fields are inherited from the abstract provider.
		_editorData = editorData;
		_columnIndex = column;
	}
	
	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public GLineSecondLevelLabelProvider(PTEditorData editorData, AbstractGLineSecondLevelTreeViewer abstractGLineTreeViewer) {
		this(editorData, -1);
		// Set after delegation; the runtime type of this viewer is what switches on the GE
		// behaviour.
		_treeViewer = abstractGLineTreeViewer;
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		
		Image image = null;
		// The same value is passed to every decorateImage call here, whatever columnIndex is.
		int colNumber = 3;
		// Stays empty unless a linked entity is checked in editable mode, so the image is
		// decorated with no overlay.
		String overlayKey = "";
		Object object = null;
		// Any other element leaves object null, so no branch matches and the method returns null.
		if (element instanceof PDPInternalObject) {
			PDPInternalObject internalObject = (PDPInternalObject) element;			
			object = internalObject.getObject();
		}
		if ((object instanceof PacInputAidGLine) && ( columnIndex == 4 )) {
			image = _decorator.decorateImage(_pacInputAid, overlayKey, colNumber);
		}
		
		if (object instanceof PacGLine) {
				
			PacGLine gLine = ((PacGLine) object);			
			
			// Reassigns the local parameter only, so a GE table's column 3 is handled as column 4
			// below and the reverse.
			if ( _treeViewer instanceof GELineSecondLevelTreeViewer ) {				
				if ( columnIndex == 3 ) {
					columnIndex = 4;
				}				
				else if( columnIndex == 4 ) {
					columnIndex = 3;
				}
			}

			/** display error on the label provider of the first column. */
			if ((columnIndex == 1) && ( object instanceof Entity ) ) {
				Entity line = (Entity) object ;
				int severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), null);
				if (severity > 0) {
					return getErrorImage(severity);
				}
			}
			
			if (columnIndex == 4) {
				
				// T and F lines start with the "unknown" image, which is kept when the link is
				// null or is none of the five kinds tested below; GE tables skip this.
				if ( (gLine.getLineType().contentEquals("T") || gLine.getLineType().contentEquals("F")) && !(_treeViewer instanceof GELineSecondLevelTreeViewer) ) {
					image = PTExplorerPlugin.getDefault().getImage("unknown");
					if (gLine.getLinkedEntity() != null) {
						int severity = -1;
						// Read-only editors leave overlayKey empty, so linked entities show no
						// severity overlay.
						if (_editorData.isEditable()) {
							RadicalEntity radicalObject = gLine.getLinkedEntity();
		
							// A resolved entity gets the overlay for its own highest problem
							// severity (DEPTH_ZERO, not its children); an unresolved one always
							// gets the warning overlay.
							if (radicalObject.isResolved(_editorData.getResolvingPaths())){
								severity = radicalObject.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
								overlayKey = _decorator.getOverlayKey(severity);
							}
							else {
								overlayKey = _decorator.getOverlayKey(IMarker.SEVERITY_WARNING);
							}
						}
						if (gLine.getLinkedEntity() instanceof PacText) {
							image = _decorator.decorateImage(_pacText, overlayKey, colNumber);
						}
						else if (gLine.getLinkedEntity() instanceof DataElement) {
							image = _decorator.decorateImage(_pacDataElement, overlayKey, colNumber);
						}
						else if (gLine.getLinkedEntity() instanceof DataAggregate) {
							image = _decorator.decorateImage(_pacDataAggregate, overlayKey, colNumber);
						}
						else if (gLine.getLinkedEntity() instanceof DataUnit) {
							image = _decorator.decorateImage(_pacDataUnit, overlayKey, colNumber);
						}
						else if (gLine.getLinkedEntity() instanceof PacBlockBase) {
							image = _decorator.decorateImage(_pacBlockBase, overlayKey, colNumber);
						}					
					}				
				}
				
				// S lines only swap the "unknown" image for the aggregate image; any other linked
				// kind keeps "unknown".
				if ( (gLine.getLineType().contentEquals("S")) && !(_treeViewer instanceof GELineSecondLevelTreeViewer) ) {
					image = PTExplorerPlugin.getDefault().getImage("unknown");
					if (gLine.getLinkedEntity() != null) {
						int severity = -1;
						if (_editorData.isEditable()) {
							RadicalEntity radicalObject = gLine.getLinkedEntity();
		
							if (radicalObject.isResolved(_editorData.getResolvingPaths())){
								severity = radicalObject.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
								overlayKey = _decorator.getOverlayKey(severity);
							}
							else {
								overlayKey = _decorator.getOverlayKey(IMarker.SEVERITY_WARNING);
							}
						}						
						if (gLine.getLinkedEntity() instanceof DataAggregate) {
							image = _decorator.decorateImage(_pacDataAggregate, overlayKey, colNumber);
						}
					}					
				}
				
			}
		}
		// Null when nothing matched, for example column 2 or a column-4 G-line of another line
		// type.
		return image;
	}
	
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Called with the unswapped index, before the GE swap below.
		getAccessibility(_treeViewer, element, columnIndex);
				
		// Same swap as in getColumnImage, so texts and images stay aligned; in a GE table column 3
		// shows the link text and column 4 the description.
		if ( _treeViewer instanceof GELineSecondLevelTreeViewer ) {				
			if ( columnIndex == 3 ) {
				columnIndex = 4;
			}				
			else if( columnIndex == 4 ) {
				columnIndex = 3;
			}
		}
		
		Object object = null;
		if (element instanceof PDPInternalObject) {
			PDPInternalObject internalObject = (PDPInternalObject) element;			
			object = internalObject.getObject();
		}
					
		// Column 0 is a blank, 1 a dot, 2 the line type, 3 the description, 4 the input-aid code
		// or link, 5 the link; any other index yields null.
		switch (columnIndex) {
			case 0:
				return " ";
				
			case 1: // first column
				return "."; 
				
			case 2: // line type
				return getType(object);
				
			case 3:
				return getDescription(object);
				
			case 4:
				if(object instanceof PacInputAidGLine)
					return getInputAidCode(object);
				return getLinkDescription(object);
				
			case 5:
				return getLinkDescription(object);
				
			default:
				return null;
		}

	}

	/**
	 * @param object the object to decompose
	 * @return the input aid code or UNKNOWN model label
	 */
	private String getInputAidCode(Object object) {
		// Returns UNKNOWN when the object is not an input-aid G-line or has no input aid;
		// otherwise the input aid's proxy name.
		final String UNKNOWN = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		String inputAidSubstitution = UNKNOWN;
		if(object instanceof PacInputAidGLine) {
			PacInputAidGLine gline = (PacInputAidGLine) object;
			
			if(gline.getPacInputAid()==null) 
				return UNKNOWN;
			
			inputAidSubstitution= gline.getPacInputAid().getProxyName();
		}
		return inputAidSubstitution;
	}

	/**
	 * @param object the object to decompose
	 * @return the link label - description or "Unknown" model label
	 */
	private String getLinkDescription(Object object) {
		// Non-G-line objects get UNKNOWN; G-lines other than S and D get an empty string.
		final String UNKNOWN = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		String description = UNKNOWN;
		
		if(object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			if ( gLine.getLineType().contentEquals("S") || gLine.getLineType().contentEquals("D") ) {
				description = new String("    ") + gLine.getDescription();
				// A linked entity shows its proxy name; with none, the label prompting the user to
				// select an entity is shown.
				if (gLine.getLinkedEntity() != null) {
					description = gLine.getLinkedEntity().getProxyName();
				} 
				else {
					description = PacbaseEditorProviderLabel.getString(PacbaseEditorProviderLabel.PacMacroParameterLabel_SELECT_ENTITY);
				}
				// GE tables blank the link text of S lines, even when an entity is linked.
				if (_treeViewer instanceof GELineSecondLevelTreeViewer && gLine.getLineType().contentEquals("S")) {
					description = new String();
				}
			}
			else {
				description = new String();
			}
		}
		return description;
	}

	/**
	 * @param object the object to decompose
	 * @return the line description or "Unknown" model label
	 */
	private String getDescription(Object object) {
		final String UNKNOWN = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		String description = UNKNOWN;
		
		if(object instanceof  PacInputAidGLine) {
			PacInputAidGLine gLine= (PacInputAidGLine) object;
			
			StringBuilder sb=new StringBuilder();
			// Data longer than 60 characters keeps its first 55 and gets "...]" appended; a
			// 61-character text becomes 59 characters, and one of exactly 60 is shown whole.
			String data = gLine.getData().toString();
			if(data.length()>60) {
				sb.append(data.substring(0,55)).append("...]");			
			 }
			else {
				sb.append(data);
			}
			
			description= sb.toString();
		}
		
		else if(object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			description= gLine.getDescription();
		}
		return description;
	}

	/**
	 * @param object the object to decompose
	 * @return the line type or "Unknown" model label
	 */
	private String getType(Object object) {
		final String UNKNOWN = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		String type = UNKNOWN;
		
		if(object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			// The raw line type code, such as "T", "F", "S" or "D".
			type=gLine.getLineType();
		}
		
		return type;
	}

	@Override
	public String getFirstColumnData(Object object) {
		// Same dot that column 1 shows in getColumnText.
		return ".";		
	}

	@Override
	public String getToolTipText(Object element, int columnIndex) {				
		StringBuilder builder = new StringBuilder();
		int severity = - 1;
		Object object = null;
		if (element instanceof PDPInternalObject) {
			PDPInternalObject internalObject = (PDPInternalObject) element;			
			object = internalObject.getObject();
		}
		
		// Markers are gathered into the list while their severity is computed.
		if ( object instanceof Entity ) {
			Entity line = (Entity) object ;
			ArrayList<Marker> markers = new ArrayList <Marker>();
			severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths() , markers);

			for(int i = 0; i < markers.size(); i++) {
				if(i > 0) {
					// Markers are separated by newlines, with none after the last.
					builder.append("\n");
				}
				Marker marker = markers.get(i);	
				builder.append(marker.displayMarker());
			}
		}
		
		// Once the marker check yields a non-negative severity, the marker text is returned, even
		// when it is empty, and the input-aid tooltip is skipped.
		if ( severity >= 0 ) {
			return builder.toString();
		}
		
		// Compares the unswapped column index, unlike the text and image methods.
		if ( object instanceof PacInputAidGLine && columnIndex==3) {
			
			return determineTooltip((PacInputAidGLine)object);
		}
		
		return "";
	}

	private String determineTooltip(PacInputAidGLine gline) {
		StringBuilder sb=new StringBuilder();
		// Position in the line's data values; it only advances on non-literal description lines,
		// so those lines take the values in order.
		int index=0;
		
		PacInputAid pia=gline.getPacInputAid();
		// With no input aid the tooltip is an empty string.
		if(pia!=null) {
		
		for(Iterator it=pia.getDescriptionLines().iterator(); it.hasNext();) {
			PacInputAidDescriptionLine dline = (PacInputAidDescriptionLine) it.next();
			// Every description line starts with its fixed label padded to 21 characters and one
			// space.
			sb.append(completeWithBlanks(dline.getFixedLabel())).append(" ");
			// Literal lines show the value of their trimmed symbolic parameter when one is set,
			// else their variable label, and consume no data value.
			if(dline.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				// display variable label for non symbolic literals and the value for symbolic ones
				if(dline.getSymbolicParameter().trim().length()>0)
					sb.append(getSymbolicValueFor(pia, dline.getSymbolicParameter().trim()));
				else
					sb.append(dline.getVariableLabel());
			}
			else {
				String data = "";
				// Once the data values run out, later non-literal lines show only their label.
				if(index<gline.getData().size()) {
					data=(String) gline.getData().get(index);
					if(data.trim().length()>0) {
					// A value of 1 to 3 characters starting with "$" is looked up as a symbolic
					// parameter; "$A" shows the value of the line whose parameter matches, or "$A"
					// itself if none does.
					if(data.length()>=1 && data.length()<4 && data.startsWith("$"))
						sb.append(getSymbolicValueFor(pia, data));
					else 
						sb.append(data);
					}
					else
						sb.append("");
					index++;
				}				
			}
			// Each description line ends with EOL, including the last one.
			sb.append(EOL);
			
		}// End of for(...
		}
		return sb.toString();
	}

	/**
	 * @param fixedLabel 
	 * @return a modified string with a padded length of 21 characters
	 */
	private String completeWithBlanks(String fixedLabel) {
		// Labels of 21 characters or more are returned unchanged; a 5-character label gets 16
		// blanks.
		StringBuilder sb=new StringBuilder(fixedLabel);
		for(int i=fixedLabel.length();i<21;i++)
			sb.append(" ");
		return sb.toString();
	}

	/**
	 * @param pia the symbolic value apply on value line
	 * @param symbolic the symbolic parameter 
	 * @return the symbolic value, else the symbolic parameter 
	 */
	private String getSymbolicValueFor(PacInputAid pia, String symbolic) {
		// The first line whose parameter matches, ignoring case, wins; with no match the symbolic
		// name itself is returned.
		for(Iterator it=pia.getSymbolicValueLines().iterator();it.hasNext();) {
			PacInputAidSymbolicValueLine line = (PacInputAidSymbolicValueLine) it.next();
			
			if(line.getParameter().equalsIgnoreCase(symbolic))
				return line.getValue();			
		}
		
		return symbolic;
	}

}
