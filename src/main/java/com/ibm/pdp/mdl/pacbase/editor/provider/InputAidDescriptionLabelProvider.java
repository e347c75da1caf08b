/*
 * Renders an input aid's description lines in a tree table with marker overlays, a fixed-width
 * font and marker tooltips. getColumnText picks a cell's content by comparing the tree column's
 * data key with the viewer's column constants, not by the column index. For the fixed label,
 * variable label and cross-reference key columns, it also reports each label's length to the
 * viewer through fillHM. Marker severity comes from PTMarkerManager over the editor's resolving
 * paths. getImage turns that severity into an overlay, and getColumnToolTipText lists the
 * individual markers. getText builds a one-line summary of a line's fields separated by spaces.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidDescriptionTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.ArrayList;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Label provider for the input aid description tree viewer
 * 
 */
public class InputAidDescriptionLabelProvider extends PDPAbstractTreeLabelProvider
		implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {

	public static final String							copyright			= "Licensed Materials - Property of IBM\n" //$NON-NLS-1$ 
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2013, 2019.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Shared decorator instance that maps a severity to an overlay key and draws that overlay on
	 * an image.
	 */
	private PTDecorator									_decorator			= PTDecorator.getInstance();

	private PTEditorData								_editorData;

	private static String								_COMMA				= ", ";							//$NON-NLS-1$

	/**
	 * Set only by the two-argument constructor. getColumnText reads the tree's columns through it,
	 * so the viewer-based constructor is needed whenever this provider supplies column text.
	 */
	private InputAidDescriptionTreeViewer _tree;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            PTEditorData
	 */
	public InputAidDescriptionLabelProvider(PTEditorData editorData) {
		_editorData = editorData;
	}

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            PTEditorData
	 * @param trv
	 */
	public InputAidDescriptionLabelProvider(PTEditorData editorData,
			InputAidDescriptionTreeViewer trv) {
		_editorData = editorData;
		_tree = trv;
	}

	@Override
	public Image getImage(Object object) {
		Image image = super.getImage(object);
		int severity;
		// The overlay goes in the bottom-right quadrant. For objects other than description lines, the superclass
		// image is returned unchanged.
		int quadrant = IDecoration.BOTTOM_RIGHT;
		// Start values for objects that are not description lines. The superclass image is then
		// returned unchanged.
		String overLayKey = "";//$NON-NLS-1$
		severity = -1;
		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine pacIALine = (PacInputAidDescriptionLine) object;
			// Passing null for the marker list asks only for the highest severity. The individual
			// markers are collected in getColumnToolTipText instead.
			severity = PTMarkerManager.checkMarkers(pacIALine, true, false, _editorData.getResolvingPaths(), null);
			overLayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(pacIALine, overLayKey, quadrant);
		}
		return image;
	}

	private String getPassiveValue(AbstractEnumerator ae) {
		String value = "";//$NON-NLS-1$
		// The "_None" literal becomes a single space, which keeps a field in the summary. Any
		// other literal loses its leading character, so "_X" becomes "X".
		if (ae.getLiteral().equals("_None")) {
			value = " ";//$NON-NLS-1$
		} else {
			value = ae.getLiteral().substring(1);
		}
		return value;
	}

	@Override
	public String getText(Object object) {

		// Objects other than description lines keep the superclass text.
		String label = super.getText(object);
		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine pacIADLine = (PacInputAidDescriptionLine) object;

			StringBuilder buffer = new StringBuilder();

			// Each field gets a leading space except the symbolic parameter and the variable
			// label, which are appended directly after the fixed label.
			buffer.append(new StringBuilder(" ").append(//$NON-NLS-1$
					getPassiveValue(pacIADLine.getLineType())).toString());

			buffer.append(new StringBuilder(" ").append(//$NON-NLS-1$
					pacIADLine.getFixedLabel()).toString());
			buffer.append(pacIADLine.getSymbolicParameter());
			buffer.append(pacIADLine.getVariableLabel());

			buffer.append(new StringBuilder(" ").append(//$NON-NLS-1$
					pacIADLine.getLength()).toString());

			buffer.append(new StringBuilder(" ").append(//$NON-NLS-1$
					getPassiveValue(pacIADLine.getCallTypeLine())).toString());

			buffer.append(new StringBuilder(" ").append(//$NON-NLS-1$
					pacIADLine.getXRefKey()).toString());

			label = buffer.toString();
		}
		return label;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		getAccessibility(_tree, element, columnIndex);
		// The column is looked up by index, but its data key decides the content. Reordering the
		// columns therefore does not change what each one shows.
		TreeColumn column = _tree.getTree().getColumn(columnIndex);
		// A column whose data is a single space is a blank cell.
		if (column.getData().equals(" ")) //$NON-NLS-1$ //
			return "";//$NON-NLS-1$
		if (column.getData().equals(InputAidDescriptionTreeViewer._lineType)) {
			// The line type letter is followed by a space.
			return new StringBuilder(String.valueOf(getLineType(element)))
					.append(" ").toString();//$NON-NLS-1$
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._fixedLabel)) {
			String label = getFixedLabel(element);
			// fillHM records the label length under the column's data key for each rendered cell.
			_tree.fillHM(column.getData(), label.length());
			return label;
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._variableLabel)) {
			String label = getVariableLabel(element);
			_tree.fillHM(column.getData(), label.length());
			return label;
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._symbolicValue)) {
			return getSymbolicParameter(element);
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._length)) {
			return getLength(element);
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._callTypeLine)) {
			return getCallTypeLine(element);
		}
		if (column.getData().equals(InputAidDescriptionTreeViewer._xRefKey)) {
			String label = getXRefKey(element);
			_tree.fillHM(column.getData(), label.length());
			return label;
		}
		// Columns that match no key fall back to the element's toString, or null for a null
		// element.
		return element == null ? null : element.toString();
	}

	private String getLineType(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			// The NONE type shows as blank. Otherwise the label is the first character of the
			// type's display string from PacEnumerationLabel.
			if (PacIAdline.getLineType() != PacInputAidDescriptionLineTypeValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel
						.getString(PacInputAidDescriptionLineTypeValues.class, PacIAdline
								.getLineType())
						.charAt(0));
			}
		}
		return label;

	}

	private String getFixedLabel(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			label = PacIAdline.getFixedLabel();
		}
		return label;
	}

	private String getVariableLabel(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			label = PacIAdline.getVariableLabel();
		}
		return label;
	}

	private String getSymbolicParameter(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			label = PacIAdline.getSymbolicParameter();
		}
		return label;
	}

	private String getLength(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			// The numeric length is shown in decimal.
			label = String.valueOf(PacIAdline.getLength());
		}
		return label;
	}

	private String getCallTypeLine(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			// Like getLineType, but for the call type. The NONE literal stays blank and any other
			// value shows the first character of its display label.
			if (PacIAdline.getCallTypeLine() != PacInputAidCallTypeLineValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel
						.getString(PacInputAidCallTypeLineValues.class, PacIAdline
								.getCallTypeLine())
						.charAt(0));
			}

		}
		return label;

	}

	private String getXRefKey(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidDescriptionLine) {
			PacInputAidDescriptionLine PacIAdline = (PacInputAidDescriptionLine) object;
			label = PacIAdline.getXRefKey();
		}
		return label;
	}

	@Override
	public String getColumnToolTipText(Object element, int index, int severity) {
		StringBuilder builder = new StringBuilder();
		Entity entity = (Entity) element;
		ArrayList<Marker> markers = new ArrayList<Marker>();
		if (element instanceof Entity) {
			// The severity argument is replaced by the computed one, and the markers list is
			// filled. The markers are then joined one per line using displayMarker.
			severity = PTMarkerManager.checkMarkers((Entity) element, true, false
					, _editorData.getResolvingPaths(), markers);
			for (int i = 0; i < markers.size(); i++) {
				if (i > 0) {
					builder.append("\n");//$NON-NLS-1$
				}
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		// Marker text is returned only for a severity of zero or more. A negative severity gives
		// an empty tooltip.
		if (severity >= 0) {
			return builder.toString();
		} else {
			return "";//$NON-NLS-1$
		}
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		switch (columnIndex) {
		// Only column 1 shows the decorated image. Every other column has no image.
		case 1:
			return getImage(element);
		default:
			return null;
		}
	}

	@Override
	public Font getFont(Object element) {
		// Uses the same fixed-width font as the table label providers, so that the label columns
		// line up.
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	@Override
	public String getFirstColumnData(Object object) {
		// The first column's data is the same line type letter that the line type column shows,
		// without the trailing space.
		return getLineType(object);
	}

}
