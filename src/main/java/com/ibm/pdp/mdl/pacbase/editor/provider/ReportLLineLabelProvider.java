/*
 * Builds the images and texts for report label lines (PacLabel) in the report editor's label tree.
 * getText and getLabelId both pad the label ID to two digits, and getText adds the label text
 * after it. getImage adds a warning overlay when the ID is shared with another label or the text
 * is longer than the report's line length. When a tree viewer was given, getColumnText picks a
 * value by the column's data key and passes the label text length to the viewer; otherwise, or for
 * an unmatched column, it falls back to getText.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacLabelJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.LLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationReport;

import java.util.Iterator;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Provides the labels of the viewer in REPORT editor
 *
 */
public class ReportLLineLabelProvider extends AbstractWithColumnsLabelProvider {
	
	/** This is the Copyright statement */
		public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** decorator for elements */
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Stays null when the one-argument constructor is used; getColumnText then returns getText for
	 * every column.
	 */
	private LLineTreeViewer _lLineTreeViewer;

	/**
	 * Constructor
	 * 
	 * @param editorData The editor data
	 */
	public ReportLLineLabelProvider(PTEditorData editorData) {
		super(editorData);
	}
	
	/**
	 * Constructor
	 * 
	 * @param editorData The editor data
	 * @param lLineTreeViewer The label tree viewer
	 */
	public ReportLLineLabelProvider(PTEditorData editorData, LLineTreeViewer lLineTreeViewer) {
		super(editorData);
		this._lLineTreeViewer = lLineTreeViewer;
	}

	/**
	 * @param object object
	 * @return image associated to the PacBase object
	 */
	public Image getImage(Object object) {
		// This default image is kept for objects that are neither a PacLabel nor a String; a
		// String gets no image at all.
		Image image = PTExplorerPlugin.getDefault()
				.getImage("unknown"); //$NON-NLS-1$
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = ""; //$NON-NLS-1$
		if (object instanceof PacLabel) {
				PacLabel pacLabel = (PacLabel) object;
			// Assumes the label is owned by a PacReport, since the line length is read from it.
			PacReport rp = (PacReport) pacLabel.getOwner();
			// Example: with a line length of 80, a 90-character label gets the warning overlay
			// even when its ID is unique; otherwise the overlay key stays empty and the image is
			// decorated without it.
			if (!isUnique(pacLabel) || pacLabel.getLabel().length() > rp.getLineLength())
					overlayKey = "warning_ovr"; //$NON-NLS-1$
				image = _decorator.decorateImage(pacLabel, overlayKey, quadrant);
		} else if (object instanceof String) {
			image = null;
		}
		return image;
	}

	/**
	 * @param object object
	 * @return text associated to the PacBase object
	 */
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacLabel) {
			PacLabel pacLabel = (PacLabel) object;
			StringBuilder buffer = new StringBuilder();
			StringBuilder sLabelId = new StringBuilder();
			// An ID of 0 or below leaves the ID part empty. Example: ID 7 with text "TOTAL" gives
			// "07: TOTAL", and ID 12 with empty text gives just "12".
			if (pacLabel.getLabelID() > 0) {
				sLabelId.append(String.valueOf(pacLabel.getLabelID()));
				if (pacLabel.getLabelID() < 10) {
					sLabelId = sLabelId.insert(0, "0");
				}
			}
			buffer.append(sLabelId);
			if (pacLabel.getLabel().length() > 0) {
				buffer.append(": ");
				buffer.append(pacLabel.getLabel());
			}
			label = buffer.toString();
		}
		else if (object instanceof String) {
			label = (String) object;
		}
		return label;
	}
	
	/**
	 * @param pacLabel label
	 * @return true if the label is unique, false otherwise
	 */
	private boolean isUnique(PacLabel pacLabel) {
		// Compares by reference so the label does not match itself. An ID of 0 never counts as a
		// duplicate, and a label not owned by a report is always unique.
		RadicalEntity radicalObject = pacLabel.getOwner();
	if (radicalObject instanceof PacReport) {
			PacReport pacReport = (PacReport) radicalObject;
			for (Iterator<?> iterator = pacReport.getLLines().iterator(); iterator.hasNext();) {
				PacLabel aLabel = (PacLabel) iterator.next();
				if (pacLabel.getLabelID() != 0) {
					if (aLabel != pacLabel) {
						if (pacLabel.getLabelID() == aLabel.getLabelID()) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		Image value = null;
		// Only column 1 shows an image; column 0 and any other index get null.
		switch (columnIndex) {
		case 0:
			break;
		case 1:
			value = getImage(element);
			break;
		}
		return value;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (_lLineTreeViewer!=null ) {
			getAccessibility(_lLineTreeViewer, element, columnIndex);
    		TreeColumn column = _lLineTreeViewer.getTree().getColumn(columnIndex);
    		// A column whose data is a single space is left blank.
    		if (column.getData().equals( " " )) {
    			return ""; //$NON-NLS-1$
    		}
    		else if (column.getData().equals( PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL_ID )) {
    			// A trailing space is added after the padded ID.
    			return new StringBuilder(String.valueOf(getLabelId(element))).append(" ").toString();
    		}
			else if (column.getData().equals( PacbaseEditorLabel._REPORT_LLINE_COLUMN_JUMP)) {
				return getJump(element);
			}	
			else if (column.getData().equals( PacbaseEditorLabel._REPORT_LLINE_COLUMN_LABEL.replace('\u00A3', ' ') )) {
				String label = getLabel(element);
				// The label length is reported to the viewer under this column's key.
				_lLineTreeViewer.fillHM( column.getData(), label.length());
				return label;
			}	
    	}
		return this.getText(element);
	}
	
 	/**
	 * @param element element
	 * @return the label ID, padded to two digits, or an empty string
	 */
	private String getLabelId(Object element) {
		// Uses the same padding as getText. Example: ID 5 gives "05", and ID 0 gives "".
		StringBuilder sLabelId = new StringBuilder();
		if (element instanceof PacLabel ) {
			int labelId = ((PacLabel) element).getLabelID();
			if (labelId > 0) {
				sLabelId.append(String.valueOf(labelId));
				if (labelId < 10) {
					sLabelId = sLabelId.insert(0, "0");
				}
			}
		}
		return sLabelId.toString();
	}

	/**
	 * @param element element
	 * @return the label text
	 */
	private String getLabel(Object element) {
		String label = ""; //$NON-NLS-1$
		if (element instanceof PacLabel) {
			label = ((PacLabel) element).getLabel();
		}
		return label;
	}

	/**
	 * @param element element
	 * @return the jump type of the label as text
	 */
	private String getJump(Object element) {
		String label = ""; //$NON-NLS-1$
		if (element instanceof PacLabel) {
			PacLabelJumpTypeValues jump = ((PacLabel) element).getJumpType();
			// PacTransformationReport turns the jump type enum into its display text.
			label = PacTransformationReport.transformJumpType(jump);
		}
		return label;
	}

/**
     * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getFirstColumnData(java.lang.Object)
     */
    public String getFirstColumnData(Object object) {
    	// The first column shows the padded label ID, or nothing when the ID is 0 or below.
    	return getLabelId(object);
    }
}
