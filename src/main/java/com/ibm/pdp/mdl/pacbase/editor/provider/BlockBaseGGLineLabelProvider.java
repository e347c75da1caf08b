/*
 * Supplies the icons, row texts, colors and tool tips for the rows of a block base generation
 * element tree viewer. getImage decorates a shared prototype of the row's model type with an
 * overlay taken from marker severity. getColumnText sends columns 2 to 5 to getType,
 * getDescription, getFrom and getInputAidCode. getToolTipText shows marker messages first, and
 * only otherwise builds a tool tip for input aid rows in column 3 through determineTooltip,
 * getToolType and getSymbolicValueFor. _editorData must be set by a constructor before any method
 * runs, and the one-argument constructor leaves _trvViewer null for getAccessibility.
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
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGTreeViewer;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

//----------------------------------------------------------------------------
// Decoration of Generation Element Lines :
// Icon selection with marker overlays.
// Tool tip text :
// Generation elements of tool type : description from input aids.
//----------------------------------------------------------------------------
public class BlockBaseGGLineLabelProvider extends AbstractPacbaseTableLabelProvider {

	public final static String copyright = "Licensed Materials - Property of Acme\n5725-H03\n(C) Copyright Acme Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$


	/**
	 * Static prototypes shared by every instance; getImage passes them to decorateImage instead of
	 * the row itself, so the base icon is chosen by the prototype's type while the overlay comes
	 * from the real row's markers.
	 */
	private static PacBlockBaseGenerationElement _pacGenerationElement = PacbaseFactory.eINSTANCE
			.createPacBlockBaseGenerationElement();
	private static PacInputAidGLine _pacInputAidGLine = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
	private static PacGenElemFromGuideInputAid _pacInputAidGLineGuid = PacbaseFactory.eINSTANCE
			.createPacGenElemFromGuideInputAid();
	private static PacGenElemFromVirtualInputAid _pacInputAidGLineVirt = PacbaseFactory.eINSTANCE
			.createPacGenElemFromVirtualInputAid();
	private static PacGLine _pacGLine = PacbaseFactory.eINSTANCE.createPacGLine();

	private PTDecorator _decorator = PTDecorator.getInstance();

	private BlockBaseGGTreeViewer _trvViewer;

	/**
	 * Platform line separator ending each line of the tool type tool tip, whereas marker tool tips
	 * are joined with a plain "\n".
	 */
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$

	//------------------------------------------------------------------------
	//                               Constructors
	//------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> ::= (Constructor)
	//----------------------------------------------------------------------------------------------
	public BlockBaseGGLineLabelProvider(PTEditorData editorData) {

		_editorData = editorData;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> ::= sTV, (Constructor)
	//----------------------------------------------------------------------------------------------
	public BlockBaseGGLineLabelProvider(PTEditorData editorData, BlockBaseGGTreeViewer dxLineGGTreeViewer) {

		_editorData = editorData;
		_trvViewer = dxLineGGTreeViewer;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <ICON>
	//----------------------------------------------------------------------------------------------
	@Override
	public Image getImage(Object object) {

		// Each type test below is a separate if rather than else-if, so an object matching several
		// of the tested types keeps the image of the last match. When the editor is not editable,
		// severity stays -1 and overlayKey stays empty, giving the plain icon.
		Image image; // "unknown" image by default
		image = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;

		if (object instanceof PacBlockBaseGenerationElement) {
			PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;
			if (_editorData.isEditable()) {
				// The severity of the markers found for this row is turned by the decorator into
				// the overlay key drawn in the bottom-right quadrant.
				severity = PTMarkerManager.checkMarkers(ggLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacGenerationElement, overlayKey, quadrant);
		}
		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine ggLine = (PacInputAidGLine) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ggLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacInputAidGLine, overlayKey, quadrant);
		}
		if (object instanceof PacGenElemFromGuideInputAid) {
			PacGenElemFromGuideInputAid ggLine = (PacGenElemFromGuideInputAid) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ggLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacInputAidGLineGuid, overlayKey, quadrant);
		}
		if (object instanceof PacGenElemFromVirtualInputAid) {
			PacGenElemFromVirtualInputAid ggLine = (PacGenElemFromVirtualInputAid) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ggLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacInputAidGLineVirt, overlayKey, quadrant);
		}
		if (object instanceof PacGLine) {
			PacGLine ggLine = (PacGLine) object;
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(ggLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(_pacGLine, overlayKey, quadrant);
		}
		return image;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <TEXT>
	//----------------------------------------------------------------------------------------------
	@Override
	public String getText(Object object) {

		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		StringBuilder buffer = new StringBuilder("");

		// Generation elements get a prefix naming their origin ("     : " for From rows, "GUID : "
		// or "VIRT : " otherwise) followed by type, number and description. For example, a guide
		// row of type "X", number 10 and description "D" gives "GUID : X - 10 - D". A generation
		// element matching none of the four subtypes yields an empty string, not the unknown
		// label, because label is always replaced by the buffer.
		if (object instanceof PacBlockBaseGenerationElement) {
			PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;
			if (ggLine instanceof PacGenerationElementFromGuide) {
				PacGenerationElementFromGuide ggLineFromGuide = (PacGenerationElementFromGuide) ggLine;
				buffer.append("     : ").append(ggLineFromGuide.getLineType()); //$NON-NLS-1$
				buffer.append(" - ").append(ggLineFromGuide.getLineNumber()).append(" - "); //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append(ggLineFromGuide.getDescription());
			}
			if (ggLine instanceof PacGenerationElementFromVirtual) {
				PacGenerationElementFromVirtual ggLineFromVirtual = (PacGenerationElementFromVirtual) ggLine;
				buffer.append("     : ").append(ggLineFromVirtual.getLineType()); //$NON-NLS-1$
				buffer.append(" - ").append(ggLineFromVirtual.getLineNumber()).append(" - "); //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append(ggLineFromVirtual.getDescription());
			}
			if (ggLine instanceof PacGenerationElementGuide) {
				PacGenerationElementGuide ggLineGuide = (PacGenerationElementGuide) ggLine;
				buffer.append("GUID : ").append(ggLineGuide.getLineType()); //$NON-NLS-1$
				buffer.append(" - ").append(ggLineGuide.getLineNumber()).append(" - "); //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append(ggLineGuide.getDescription());
			}
			if (ggLine instanceof PacGenerationElementVirtual) {
				PacGenerationElementVirtual ggLineVirtual = (PacGenerationElementVirtual) ggLine;
				buffer.append("VIRT : ").append(ggLineVirtual.getLineType()); //$NON-NLS-1$
				buffer.append(" - ").append(ggLineVirtual.getLineNumber()).append(" - "); //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append(ggLineVirtual.getDescription());
			}
		} else {
			// Any object that is not a generation element is cast to PacGLine without a check, so
			// callers must only pass these two kinds.
			PacGLine ggLine = (PacGLine) object;
			buffer.append(" - ").append(ggLine.getLineType()).append(" - "); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append(ggLine.getDescription());
		}
		label = buffer.toString();

		return label;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <ICON>
	//----------------------------------------------------------------------------------------------
	@SuppressWarnings("restriction")
	@Override
	public Image getColumnImage(Object element, int column) {

		Image image = null;
		// Only column 1 ever shows an image, an error image when severity is positive; zero or
		// negative severity leaves it empty (null).
		if (column == 1 && element instanceof Entity) {
			Entity line = (Entity) element;
			int severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), null);
			if (severity > 0) {
				return getErrorImage(severity);
			}
		}
		return image;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <TEXT>
	//----------------------------------------------------------------------------------------------
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// for accessibility
		getAccessibility(_trvViewer, element, columnIndex);

		// Columns 0 and 1 carry fixed placeholder texts, column 1 also showing the marker image;
		// indexes above 5 return null.
		switch (columnIndex) {
		case 0:
			return " "; //$NON-NLS-1$

		case 1:
			return "."; //$NON-NLS-1$

		case 2:
			return getType(element);

		case 3:
			return getDescription(element);

		case 4:
			return getFrom(element);

		case 5:
			return getInputAidCode(element);
		default:
			return null;
		}
	}

	private String getFrom(Object object) {
		String label = "";
		
		// The ifs are not exclusive, so a later match overwrites an earlier label; rows that are
		// not generation elements get an empty string.
		if (object instanceof PacBlockBaseGenerationElement) {
			PacBlockBaseGenerationElement ggLine = (PacBlockBaseGenerationElement) object;

			if (ggLine instanceof PacGenerationElementFromGuide ||
					ggLine instanceof PacGenElemFromGuideInputAid) {
				label = "FromGUID";
			}
			if (ggLine instanceof PacGenerationElementFromVirtual ||
					ggLine instanceof PacGenElemFromVirtualInputAid) {
				label = "FromVIRT";
			}
			if (ggLine instanceof PacGenerationElementGuide) {
				label = "GUID";
			}
			if (ggLine instanceof PacGenerationElementVirtual) {
				label = "VIRT";
			}
		} 
		return label;
	}
		
	/**
	 * Returns the proxy name of the row's input aid; rows of other types, or without an input aid,
	 * get an empty string.
	 */
	private String getInputAidCode(Object object) {
		String label = "";

		if (object instanceof PacInputAidGLine) {
			PacInputAidGLine gLine = (PacInputAidGLine) object;
			if (gLine.getPacInputAid() != null)
				label = gLine.getPacInputAid().getProxyName();
		}

		if (object instanceof PacGenElemFromGuideInputAid) {
			PacGenElemFromGuideInputAid gLine = (PacGenElemFromGuideInputAid) object;
			if (gLine.getPacInputAid() != null)
				label = gLine.getPacInputAid().getProxyName();
		}

		if (object instanceof PacGenElemFromVirtualInputAid) {
			PacGenElemFromVirtualInputAid gLine = (PacGenElemFromVirtualInputAid) object;
			if (gLine.getPacInputAid() != null)
				label = gLine.getPacInputAid().getProxyName();
		}
		
		return label;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <TYPE>
	//----------------------------------------------------------------------------------------------
	private String getType(Object object) {
		// Only PacGLine rows have a line type; every other row shows the unknown label.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			label = gLine.getLineType();
		}

		return label;
	}

	//----------------------------------------------------------------------------------------------
	// <BlockBaseGGLineLabelProvider> sO ::= <DESCRIPTION>
	//----------------------------------------------------------------------------------------------
	private String getDescription(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		// The order of the else-if chain decides the text: the input aid kinds are tested before
		// PacBlockBaseGenerationElement, and PacInputAidGLine before PacGLine. An object matching
		// both kinds in a pair therefore shows its data list rather than its description.
		if (object instanceof PacGenElemFromGuideInputAid) {
			PacGenElemFromGuideInputAid gLine = (PacGenElemFromGuideInputAid) object;
			StringBuilder sb = new StringBuilder();
			String data = gLine.getData().toString();
			// Data strings over 60 characters are cut to their first 55 and end with "...]". A
			// 70-character string thus shows as 59 characters, while one of exactly 60 is shown
			// whole.
			if (data.length() > 60)
				sb.append(data.substring(0, 55)).append("...]");
			else sb.append(data);
			label = sb.toString();
		} 
		else if (object instanceof PacGenElemFromVirtualInputAid) {
			PacGenElemFromVirtualInputAid gLine = (PacGenElemFromVirtualInputAid) object;
			StringBuilder sb = new StringBuilder();
			String data = gLine.getData().toString();
			if (data.length() > 60)
				sb.append(data.substring(0, 55)).append("...]");
			else sb.append(data);
			label = sb.toString();
		} 
		else if (object instanceof PacBlockBaseGenerationElement) {
			PacBlockBaseGenerationElement genElement = (PacBlockBaseGenerationElement) object;
			label = genElement.getDescription();
		}
		else if (object instanceof PacInputAidGLine) {
			PacInputAidGLine gLine = (PacInputAidGLine) object;
			StringBuilder sb = new StringBuilder();
			String data = gLine.getData().toString();
			if (data.length() > 60)
				sb.append(data.substring(0, 55)).append("...]");
			else sb.append(data);
			label = sb.toString();
		} 
		else if (object instanceof PacGLine) {
			PacGLine gLine = (PacGLine) object;
			label = gLine.getDescription();
		} 

		return label;
	}

	//----------------------------------------------------------------------------------------------
	// <ModelLabelProvider> ::= <FOREGROUND> (<OBJECT>, <COLUMN_INDEX>)
	//----------------------------------------------------------------------------------------------
	@Override
	public Color getForeground(Object object, int columnIndex) {
		// Guide and virtual generation elements are drawn gray, all other rows black, in every
		// column.
		if (object instanceof PacGenerationElementGuide || object instanceof PacGenerationElementVirtual) {
			return _grayColor;
		} else
			return _blackColor;
	}

	//----------------------------------------------------------------------------------------------
	// <ModelLabelProvider> ::= <KEY_COLUMN_TEXT> (<OBJECT>)
	//----------------------------------------------------------------------------------------------
	@Override
	public String getFirstColumnData(Object object) {

		// Matches the "." shown in column 1 by getColumnText.
		return "."; //$NON-NLS-1$
	}
	//----------------------------------------------------------------------------------------------
	// <ModelLabelProvider> ::= <TOOL_TIP_TEXT> (<OBJECT>, <COLUMN_INDEX>)
	//----------------------------------------------------------------------------------------------
	@SuppressWarnings("restriction")
	@Override
	public String getToolTipText(Object element, int columnIndex) {

		StringBuilder builder = new StringBuilder();
		int severity = -1;
		// Markers are collected into the list while the severity is computed, and their messages
		// are joined one per line.
		if (element instanceof Entity) { // Marker
			Entity line = (Entity) element;
			ArrayList<Marker> markers = new ArrayList<Marker>();
			severity = PTMarkerManager.checkMarkers(line, true, false, _editorData.getResolvingPaths(), markers);
			for (int i = 0; i < markers.size(); i++) {
				if (i > 0) {
					builder.append("\n"); //$NON-NLS-1$
				}
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		// A severity of zero or more returns the marker text, even when it is empty, so only rows
		// that are not Entities, or whose severity is negative, reach the tool type tool tips
		// below; those appear in column 3 only.
		if (severity >= 0)
			return builder.toString();

		// Tool type : description with data
		if (element instanceof PacInputAidGLine && columnIndex == 3) {
			return determineTooltip((PacInputAidGLine) element);
		}

		if (element instanceof PacGenElemFromGuideInputAid && columnIndex == 3) {
			return determineTooltip((PacGenElemFromGuideInputAid) element);
		}

		if (element instanceof PacGenElemFromVirtualInputAid && columnIndex == 3) {
			return determineTooltip((PacGenElemFromVirtualInputAid) element);
		}
		return "";
	}

	/**
	 * The three overloads follow the same path for the three input aid row types; a row with no
	 * input aid gets an empty tool tip from getToolType.
	 */
	private String determineTooltip(PacInputAidGLine gline) {
		PacInputAid pia = gline.getPacInputAid();
		return getToolType(pia, gline.getData());
	}

	private String determineTooltip(PacGenElemFromVirtualInputAid gline) {
		PacInputAid pia = gline.getPacInputAid();
		return getToolType(pia, gline.getData());
	}

	private String determineTooltip(PacGenElemFromGuideInputAid gline) {
		PacInputAid pia = gline.getPacInputAid();
		return getToolType(pia, gline.getData());
	}

	/**
	 * Builds the tool tip of an input aid line: one line per description line,
	 * with its fixed label followed by the literal or the matching data value.
	 */
	private String getToolType(PacInputAid pia, EList lsData) {
		StringBuilder sb = new StringBuilder();
		if (pia != null) { // tool type exists
			PacInputAidDescriptionLine dline;

			// i indexes lsData and moves forward only when a value line consumes a data item;
			// literal lines consume none. For example, description lines [literal, value, value]
			// with data ["A", "$1"] give the literal text, then "A", then the symbolic value of
			// "$1". When the data runs out, remaining value lines show only their label.
			Iterator it = pia.getDescriptionLines().iterator();
			int i = 0;
			while (it.hasNext()) {
				dline = (PacInputAidDescriptionLine) it.next();
				sb.append(completeWithBlanks(dline.getFixedLabel())).append(" "); //$NON-NLS-1$
				// A literal line shows the value of its trimmed symbolic parameter when one is
				// set, otherwise its variable label.
				if (dline.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
					if (dline.getSymbolicParameter().trim().length() > 0)
						sb.append(getSymbolicValueFor(pia, dline.getSymbolicParameter().trim()));
					else
						sb.append(dline.getVariableLabel());
				} else { // type value
					String data = "";
					if (i < lsData.size()) {
						data = (String) lsData.get(i);
						if (data.trim().length() > 0) {
							// Only data of 1 to 3 characters starting with "$" is looked up as a
							// symbol, so "$1" is resolved but "$ABC" is printed as is. Unlike the
							// symbolic parameter above, the data is not trimmed before the lookup.
							if (data.length() >= 1 && data.length() < 4 && data.startsWith("$")) { //$NON-NLS-1$
								sb.append(getSymbolicValueFor(pia, data));
							} else
								sb.append(data);
						} else
							sb.append("");
						i++;
					}
				}
				// Every description line ends with EOL, including the last one, so a non-empty
				// tool tip ends with a line separator.
				sb.append(EOL);
			}
		}
		return sb.toString();
	}

	/**
	 * Pads the label with blanks up to 21 characters.
	 */
	private String completeWithBlanks(String fixedLabel) {
		// Labels of 21 or more characters are returned unchanged; a 5-character label gets 16
		// blanks. With the blank added by the caller, values then start in column 23.
		StringBuilder sb = new StringBuilder(fixedLabel);
		for (int i = fixedLabel.length(); i < 21; i++) {
			sb.append(" "); //$NON-NLS-1$
		}
		return sb.toString();
	}

	/**
	 * Returns the value of the symbolic parameter in the input aid, or the
	 * parameter itself when it is not defined.
	 */
	private String getSymbolicValueFor(PacInputAid pia, String symb) {

		PacInputAidSymbolicValueLine line;

		// The comparison ignores case and the first matching line wins; if no line matches, the
		// symbol itself is returned, so the tool tip still shows something.
		Iterator it = pia.getSymbolicValueLines().iterator();
		while (it.hasNext()) {
			line = (PacInputAidSymbolicValueLine) it.next();
			if (line.getParameter().equalsIgnoreCase(symb))
				return line.getValue();
		}
		return symb;
	}
}
