/*
 * Supplies the text, images, font and tooltips for the symbolic value lines of an input aid shown
 * in a tree with columns. A line's image gets an overlay chosen from the severity of its markers,
 * which are checked against the editor data's resolving paths. Its tooltip lists those same
 * markers, one per line. Column text is chosen by the data stored on each tree column: a blank
 * column gives empty text, the parameter column gives the parameter plus a trailing space, and the
 * value column gives the value while reporting its length to the viewer for column sizing. Which
 * viewer the columns are read from depends on the constructor used.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid.InputAidSymbolicValueTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Label provider of the symbolic value lines of an input aid
 */
public class InputAidSymbolicValueLabelProvider extends PDPAbstractTreeLabelProvider implements IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2013, 2019.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	private static String _COMMA = ", ";
	/**
	 * Shared decorator that maps a marker severity to an overlay key and draws that overlay on an
	 * element's image.
	 */
	private PTDecorator _decorator = PTDecorator.getInstance();
	private PTEditorData _editorData;
	/**
	 * Only one of the two viewers is set, depending on the constructor; getColumnText reads
	 * columns from _tree when it is set and from _tree2 otherwise.
	 */
	private InputAidSymbolicValueTreeViewer _tree;
	private TreeViewer _tree2;

	/**
	 * Constructor
	 *
	 * @param editorData
	 */
	public InputAidSymbolicValueLabelProvider(PTEditorData editorData) {
		_editorData = editorData;
	}

	/**
	 * Constructor.
	 * 
	 * @param editorData the editor data
	 * @param trv        an InputAidSymbolicValueTreeViewer
	 */
	public InputAidSymbolicValueLabelProvider(PTEditorData editorData, InputAidSymbolicValueTreeViewer trv) {
		_editorData = editorData;
		_tree = trv;
	}

	/**
	 * Constructor.
	 * 
	 * @param editorData the editor data
	 * @param trv        a TreeViewer
	 */
	public InputAidSymbolicValueLabelProvider(PTEditorData editorData, TreeViewer trv) {
		_editorData = editorData;
		_tree2 = trv;
	}

	@Override
	public Image getImage(Object object) {
		// Elements other than symbolic value lines keep the parent provider's image, and their
		// severity stays at -1.
		Image image = super.getImage(object);
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;
		if (object instanceof PacInputAidSymbolicValueLine) {
			PacInputAidSymbolicValueLine pacIALine = (PacInputAidSymbolicValueLine)object;
			// Severity of the markers on the line itself; null is passed where
			// getColumnToolTipText passes a list to collect the markers.
			severity = PTMarkerManager.checkMarkers(pacIALine, true, false, _editorData.getResolvingPaths(), null);
			overlayKey = _decorator.getOverlayKey(severity);
			// The overlay is drawn in the bottom-right corner of the line's image.
			image = _decorator.decorateImage(pacIALine, overlayKey, quadrant);
		}
		return image;
	}

	@Override
	public String getText(Object object) {
		String label = super.getText(object);
		if (object instanceof PacInputAidSymbolicValueLine) {
			PacInputAidSymbolicValueLine pacIASBLine = (PacInputAidSymbolicValueLine)object;
			StringBuilder buffer = new StringBuilder();
			// Each part gets a leading space, so parameter P and value 12 give the label " P 12".
			buffer.append(" " + pacIASBLine.getParameter());
			buffer.append(" " + pacIASBLine.getValue());
			label = buffer.toString();
		} else if (object instanceof String) {
			// Plain strings are shown unchanged.
			label = (String)object;
		}
		return label;
	}

	public String getColumnText(Object element, int columnIndex) {
		TreeColumn column = null;
		// Only the column's data, not its position, decides which text is returned below.
		if (_tree == null) {
			column = _tree2.getTree().getColumn(columnIndex);
		} else {
			getAccessibility(_tree, element, columnIndex);
			column = _tree.getTree().getColumn(columnIndex);
		}

		if (column.getData().equals(" ")) {
			return "";
		}
		if (column.getData().equals(InputAidSymbolicValueTreeViewer._prm)) {
			return getParameter(element) + " ";
		}

		if (column.getData().equals(InputAidSymbolicValueTreeViewer._value)) {
			String label = getValue(element);
			// The value length is recorded in the viewer under the column's data so the viewer can
			// size the column; this branch uses _tree, so it needs the provider built with an
			// InputAidSymbolicValueTreeViewer.
			_tree.fillHM(column.getData(), label.length()); // To set the size columns

			return label;
		}

		// Any other column falls back to the full label from getText.
		return getText(element);
	}

	private void getAccessibility(TreeViewer tree, Object element, int columnIndex) {
	}

	/**
	 * Returns the line's parameter, or an empty string for any other element; getValue below does
	 * the same with the value.
	 */
	private String getParameter(Object object) {
		String label = "";
		if (object instanceof PacInputAidSymbolicValueLine) {
			PacInputAidSymbolicValueLine PacIAsbline = (PacInputAidSymbolicValueLine)object;
			label = PacIAsbline.getParameter();
		}
		return label;
	}

	private String getValue(Object object) {
		String label = "";
		if (object instanceof PacInputAidSymbolicValueLine) {
			PacInputAidSymbolicValueLine PacIAsbline = (PacInputAidSymbolicValueLine)object;
			label = PacIAsbline.getValue();
		}
		return label;
	}

	@Override
	public String getColumnToolTipText(Object element, int index, int severity) {
		StringBuilder builder = new StringBuilder();
		Entity entity = (Entity)element;
		ArrayList<Marker> markers = new ArrayList<Marker>();

		if (element instanceof Entity) {
			// Fills the list with the element's markers and returns their severity, which replaces
			// the severity passed in by the caller.
			severity = PTMarkerManager.checkMarkers((Entity)element, true, false, _editorData.getResolvingPaths(),
					markers);
			// Markers are joined with newlines, with no leading or trailing newline.
			for (int i = 0; i < markers.size(); i++) {
				if (i > 0) {
					builder.append("\n");
				}
				Marker marker = markers.get(i);
				builder.append(marker.displayMarker());
			}
		}
		// A negative severity gives an empty tooltip; for non-entity elements the caller's
		// severity decides.
		if (severity >= 0) {
			return builder.toString();
		} else {
			return "";
		}
	}

	public Image getColumnImage(Object element, int columnIndex) {
		switch (columnIndex) {
		// Only column index 1 carries the marker-decorated image; every other column has no image.
		case 1:
			return getImage(element);

		default:
			break;
		}
		return null;
	}

	public Font getFont(Object element) {
		// Every row uses the shared fixed font.
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	@Override
	public String getFirstColumnData(Object object) {
		// The first column data of a row is its parameter, or an empty string for other elements.
		return getParameter(object);
	}

}
