/*
 * Supplies the text, images, colours and tooltips for a six-column tree of completed input-aid
 * details (PacInputAidCompletedDetail); any other element gets empty text, no image and black
 * text. A shared static detail manager checks each detail's lengths. A non-empty message from that
 * check becomes the cell tooltip and also puts an error image in column 0. The columns show, in
 * order: nothing, a dot, the call type letter, the fixed label, the variable or symbolic value,
 * and the symbolic parameter. Details whose description line type is the C literal are drawn in
 * gray.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.PacInputAidCallTypeLineValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.InputAidCallTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetail;
import com.ibm.pdp.mdl.pacbase.util.PacInputAidCompletedDetailManager;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for 'Input aid' tree viewer
 * 
 */
public class InputAidCallLabelProvider extends AbstractPacbaseTableLabelProvider implements ITableToolTipLabelProvider {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$ 
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2013, 2018.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or" //$NON-NLS-1$
			+ " disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";//$NON-NLS-1$

	/** Checks the length validity of completed details */
	private static PacInputAidCompletedDetailManager detailManager = new PacInputAidCompletedDetailManager();

	/**
	 * Set only by the viewer-based constructor and left null by the column-index constructor;
	 * getColumnText passes it to getAccessibility for every cell.
	 */
	private InputAidCallTreeViewer _treeViewer;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            PTEditorData
	 * @param inputAidCallTreeViewer
	 */
	public InputAidCallLabelProvider(PTEditorData editorData, InputAidCallTreeViewer inputAidCallTreeViewer) {
		// Chains to the other constructor with column index -1, then keeps the viewer, which that
		// constructor does not set.
		this(editorData, -1);
		_treeViewer = inputAidCallTreeViewer;
	}

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            PTEditorData
	 * @param columnIndex
	 *            int Value
	 */
	public InputAidCallLabelProvider(PTEditorData editorData, int columnIndex) {
		// These fields are inherited from AbstractPacbaseTableLabelProvider, not declared here.
		_editorData = editorData;
		_columnIndex = columnIndex;
	}

	@Override
	public String getToolTipText(Object element, int columnIndex) {
		if (element instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail iacd = (PacInputAidCompletedDetail) element;
			// An empty message means the detail passed the length check, so the method falls
			// through and returns an empty tooltip.
			String msg = detailManager.checkLengthValidity(iacd);
			if (msg.length() > 0) {
				return msg;
			}
		}
		return "";//$NON-NLS-1$
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		Image image = null;
		if (element instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail iacd = (PacInputAidCompletedDetail) element;
			// The error image appears only in column 0, even though the length check is the same
			// one that feeds the tooltip for every column.
			if (columnIndex == 0) {
				String msg = detailManager.checkLengthValidity(iacd);
				if (msg.length() > 0) {
					return getErrorImage(2);
				}
			}
		}
		return image;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Accessibility data is refreshed for each cell before the text is chosen, whatever the
		// column.
		getAccessibility(_treeViewer, element, columnIndex);
		switch (columnIndex) {
		case 0:
			return ""; //$NON-NLS-1$
		case 1:
			return "."; //$NON-NLS-1$
		case 2:
			return getType(element);
		case 3:
			return getFixedLabel(element);
		case 4:
			return getVariableLabel(element);
		case 5:
			return getsymbolicValue(element);
		default:
			// Any index outside 0 to 5 prints the index to standard output and yields null text.
			System.out.println(new StringBuilder("colum:").append(columnIndex).toString()); //$NON-NLS-1$
			System.out.println("getColumnText()"); //$NON-NLS-1$
			return null;
		}
	}

	private String getsymbolicValue(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail gLine = (PacInputAidCompletedDetail) object;
			// Without a symbolic value the parameter column stays empty.
			if (gLine.getSymbolicValue() != null) {
				label = gLine.getSymbolicValue().getParameter();
			}
		}
		return label;
	}

	private String getVariableLabel(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail gLine = (PacInputAidCompletedDetail) object;
			// A symbolic value takes precedence over the detail's own variable label. For example,
			// a detail with a symbolic value shows that value's text here, not its variable label.
			if (gLine.getSymbolicValue() != null) {
				label = gLine.getSymbolicValue().getValue();
			} else {
				label = gLine.getVariableLabel();
			}
		}
		return label;
	}

	private String getFixedLabel(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail gLine = (PacInputAidCompletedDetail) object;
			label = gLine.getFixedLabel();
		}
		return label;
	}

	private String getType(Object object) {
		String label = "";//$NON-NLS-1$

		if (object instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail gLine = (PacInputAidCompletedDetail) object;
			// The NONE type shows as blank. Any other literal loses its first character, so a
			// literal "_X" displays as "X".
			if (gLine.getTypeLine().equals(PacInputAidCallTypeLineValues._NONE_LITERAL)) {
				label = "";//$NON-NLS-1$
			} else {
				label = gLine.getTypeLine().getLiteral().substring(1);
			}
		}
		return label;
	}

	@Override
	public Color getForeground(Object element, int columnIndex) {
		if (element instanceof PacInputAidCompletedDetail) {
			PacInputAidCompletedDetail piacd = (PacInputAidCompletedDetail) element;
			// C-type description lines are greyed out, and every other element uses black.
			if (piacd.getTypeDescriptionLine().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL)) {
				return _grayColor;
			}
		}
		return _blackColor;
	}

	@Override
	public String getFirstColumnData(Object object) {
		// Matches the dot that getColumnText shows in column 1.
		return "."; //$NON-NLS-1$
	}
}
