package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationLogicalView;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The segment CE line label provider
 */
public class SegmentCELineMoreLabelProvider extends AbstractWithColumnsLabelProvider {
	
	/** The Copyright */
	public static final String copyright = 
		"Licensed Materials - Property of IBM\n" + 
		"5725-H03\n" + 
		"(C) Copyright IBM Corp. 2012, 2019.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The constructor used decides which viewer field is set. With the editorData-only constructor
	 * both stay null, so getColumnText always falls back to getText and getFirstColumnData returns
	 * "".
	 */
	private PTDecorator _decorator = PTDecorator.getInstance();
	private LogicalViewCELineMoreTreeViewer _lvCELineTreeViewer;
	private SegmentCELineMoreTreeViewer _segCELineTreeViewer;

	public SegmentCELineMoreLabelProvider(PTEditorData editorData) {
		super(editorData);
	}

	public SegmentCELineMoreLabelProvider(PTEditorData editorData, LogicalViewCELineMoreTreeViewer treeViewer) {
		super(editorData);
		_lvCELineTreeViewer = treeViewer;
	}
	
	public SegmentCELineMoreLabelProvider(PTEditorData editorData, SegmentCELineMoreTreeViewer treeViewer) {
		super(editorData);
		_segCELineTreeViewer = treeViewer;
	}

	/**
	 * Get the column image
	 * @param element
	 * @param columnIndex
	 * @return the image
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Only column 1 gets an image; every other column shows text only.
		switch (columnIndex) {
		case 1:
			return getImage(element);
		default:
			return null;
		}
	}

	/**
	 * Get the text for each cell
	 * @param element
	 * @param columnIndex
	 * @return the text
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {

		/**************** For the Logical view *********************/
		if (_lvCELineTreeViewer != null && _segCELineTreeViewer == null) {
			
			getAccessibility(_lvCELineTreeViewer, element, columnIndex);

			// Columns are told apart by their data label, not by their index, so reordering
			// columns does not change which text a column gets.
			TreeColumn column = _lvCELineTreeViewer.getTree().getColumn(columnIndex);

			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = (PDPInternalObject)element;
				// Unlike the segment branch, there is no type check here. An internal object that
				// does not wrap a PacDataCallMore makes this cast throw.
				PacDataCallMore pdcm =  (PacDataCallMore)internalObject.getObject();

				// The " " column is kept blank on purpose.
				if (column.getData().equals(" ")) {
					return "";
				} else if (column.getData().equals(PacbaseDialogLabel._TRANSFER_DIRECTION)) {
					return getTransferDirection(pdcm);
				} else if (column.getData().equals(PacbaseDialogLabel._TRANSFER_OPER)) {
					return getOperator(pdcm);
				} else if (column.getData().equals(PacbaseDialogLabel._TRANSFER_AREA)) {
					String label = getTransferArea(pdcm);
					// The label length is recorded in the viewer, keyed by the column's data
					// label.
					_lvCELineTreeViewer.fillHM(column.getData(), label.length());
					return label;
				}
			}

		} 
		
		/************** For the Segment CE Line ********************/
		if (_lvCELineTreeViewer == null && _segCELineTreeViewer != null) {
			
			getAccessibility(_segCELineTreeViewer, element, columnIndex);

			TreeColumn column = _segCELineTreeViewer.getTree().getColumn(columnIndex);

			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = (PDPInternalObject)element;
				if (internalObject.getObject() instanceof PacDataCallMore) {
					PacDataCallMore pdcm =  (PacDataCallMore)internalObject.getObject();
					if (column.getData().equals(" ")) {
						return "";
					} else if (column.getData().equals(PacbaseDialogLabel._LOGIC_OPERATOR)) {
						// The operator gets a trailing space in this column only.
						// getFirstColumnData returns it without the space.
						return getOperator(pdcm) + " ";
					} else if (column.getData().equals(PacbaseDialogLabel._NEGATION)) {
						return getNegation(pdcm);
					} else if (column.getData().equals(PacbaseDialogLabel._CONTROL_TYPE)) {
						return getControlType(pdcm);
					} else if (column.getData().equals(PacbaseDialogLabel._VALUES_FUNCTION)) {
						String label = getValuesFonction(pdcm);
						return label;
					} else if (column.getData().equals(PacbaseDialogLabel._UPDATE_TARGET)) {
						String label = getTransferArea(pdcm);
						_segCELineTreeViewer.fillHM(column.getData(), label.length());
						return label;
					}
				}
			}

		} 
		
		// Reached when no column label matched or the element is not an internal object. For an
		// internal object this yields the unknown label, because getText only formats a bare
		// PacDataCallMore or a String.
		return getText(element);
	}
	
	/**
	 * Get the control values or function
	 * @param object
	 * @return the string
	 */
	private String getValuesFonction(Object object) {
		String label = "";
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = line.getControlValue();
		}
		return label;
	}
	
	/**
	 * Get the control type
	 * @param object
	 * @return the string
	 */
	private String getControlType(Object object) {
		String label = "";
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = line.getControlType();
		}
		return label;
	}
	
	/**
	 * Get the negation label
	 * @param object
	 * @return the string
	 */
	private String getNegation(Object object) {
		String label = "";
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = line.getNegation();
		}
		return label;
	}
	
	/**
	 * Get the updateTarget area
	 * @param object
	 * @return the string
	 */
	private String getTransferArea(Object object) {
		// The default is the unknown label, not "" as in the sibling getters.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = line.getUpdateTarget();
		}
		return label;
	}
	
	/**
	 * Get the transfer direction label
	 * @param object
	 * @return the string
	 */
	private String getTransferDirection(Object object) {
		String label = "";
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = PacTransformationLogicalView.transformTransferDirection(line.getTransferDirection());
		}
		return label;
	}
	
	/**
	 * Get the operator label
	 * @param object
	 * @return the string
	 */
	private String getOperator(Object object) {
		String label = "";
		if (object instanceof PacDataCallMore) {
			PacDataCallMore line = (PacDataCallMore) object;
			label = line.getOperator();
		}
		return label;
	}

	/**
	 * Get the image
	 * @param object
	 * @return the image
	 */
	@Override
	public Image getImage(Object object) {
		// The default is the "unknown" image. PacDataCallMore, bare or wrapped, is decorated with
		// an empty overlay key in the bottom-right quadrant. Strings get no image at all.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";

		if (object instanceof PacDataCallMore) {
			PacDataCallMore more = (PacDataCallMore) object;
			image = _decorator.decorateImage(more, overlayKey, quadrant);
		}
		if (object instanceof PDPInternalObject) {
			PDPInternalObject io = (PDPInternalObject) object;
			if (io.getObject() instanceof PacDataCallMore) {
				PacDataCallMore more = (PacDataCallMore) io.getObject();
				image = _decorator.decorateImage(more, overlayKey, quadrant);
			}
		} else if (object instanceof String) {
			image = null;
		}

		return image;
	}

	/**
	 * Get the text
	 * @param object
	 * @return the text
	 */
	@Override
	public String getText(Object object) {
		// Text is "operator,updateTarget". For example, operator "A" and target "X" give "A,X".
		// Strings are returned unchanged and anything else gets the unknown label.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacDataCallMore) {
			PacDataCallMore more = (PacDataCallMore) object;
            StringBuilder buffer = new StringBuilder();
            buffer.append(more.getOperator());
            buffer.append(",");
            buffer.append(more.getUpdateTarget());
            label = buffer.toString();
		}
		else if (object instanceof String)
			label = (String)object;
		return label;
	}

	/**
	 * Get the value in the first column, which differs between the
	 * Segment CE Line viewer and the Logical View viewer
	 */
	@Override
	public String getFirstColumnData(Object object) {

		// The first column depends on the viewer: the transfer direction for the Logical View, the
		// operator for the Segment CE Line, and "" when neither or both viewers are set.
		if (_lvCELineTreeViewer != null && _segCELineTreeViewer == null) {
			return getTransferDirection(object);
		} else if (_lvCELineTreeViewer == null && _segCELineTreeViewer != null) {
			return getOperator(object);
		} else {
			return "";
		}
		
	}
	
}
