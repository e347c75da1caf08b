package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacCategoryTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacEditionLineJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLineTotalisationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.DLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Provides the labels of the viewer in REPORT editor
 *
 */
public class ReportDLineLabelProvider extends AbstractWithColumnsLabelProvider {

	/** This is the Copyright statement */
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2022.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** String constant of a comma + space */
	private static String _COMMA = ", "; //$NON-NLS-1$
	private DLineTableSection _dlineTable = null;
	private ReportCELineLabelProvider _ceLineLabelProvider;
	private ReportLLineLabelProvider _lLineLabelProvider;
	private DLineTreeViewer _treeViewer;

	/**
	 * DLINE table label provider constructor
	 * 
	 * @param dlinetable The dline table
	 */
	public ReportDLineLabelProvider(DLineTableSection dlinetable) {
		super(dlinetable.getEditorData());
		this._dlineTable = dlinetable;
		// The CE-line and L-line providers are used only to build the tooltip text of the called
		// structure and called label columns.
		this._ceLineLabelProvider = new ReportCELineLabelProvider(this._editorData);
		this._lLineLabelProvider = new ReportLLineLabelProvider(this._editorData);
	}
	
	/**
	 * DLINE table label provider constructor
	 * 
	 * @param dlinetable The dline table
	 * @param dLineTreeViewer The dline TreeViewer
	 */
	public ReportDLineLabelProvider(DLineTableSection dlinetable, DLineTreeViewer dLineTreeViewer) {
		super(dlinetable.getEditorData());
		this._dlineTable = dlinetable;
		this._ceLineLabelProvider = new ReportCELineLabelProvider(this._editorData);
		this._lLineLabelProvider = new ReportLLineLabelProvider(this._editorData);
		this._treeViewer = dLineTreeViewer;
	}
	
	/**
	 * DLINE tree label provider constructor
	 * 
	 * @param editorData The editor data
	 */
	public ReportDLineLabelProvider(PTEditorData editorData) {
		// This constructor leaves the table, the viewer and both nested providers null, so
		// getColumnText falls back to toString.
		super(editorData);
	}

	/**
	 * @param object object
	 * @return image associated to the PacBase object
	 */
	public Image getImage(Object object) {
		// Starts from the superclass image. Only categories and edition lines get a severity
		// overlay; any other object keeps the image unchanged.
		Image image = super.getImage(object);
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = ""; //$NON-NLS-1$
		if (object instanceof PacCategory) {
			// -1 stands for no problem found, and each check below can only raise it.
			int severity = -1;
			PacCategory pacCategory = (PacCategory) object;
			// a duplicated category ID raises the severity
			if (!isUnique(pacCategory)) {
				severity = Math.max(severity, 2);
			}
			// Combined with max, so a duplicated ID keeps severity 2 even when the markers report
			// less.
			severity = Math.max(severity, PTMarkerManager.checkMarkers(pacCategory, true, false, _editorData.getResolvingPaths(), null));
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(pacCategory, overlayKey, quadrant);
		}
		else if (object instanceof PacEditionLine) {
			PacEditionLine pacEditionLine = (PacEditionLine) object;
			int severity = PTMarkerManager.checkMarkers(pacEditionLine, true, false, _editorData.getResolvingPaths(), null);
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(pacEditionLine, overlayKey, quadrant);
		}
		return image;
	}

	/**
	 * @param object object
	 * @return text associated to the PacBase object
	 */
	public String getText(Object object) {
		String label = super.getText(object);
		if (object instanceof PacCategory) {
			PacCategory pacCategory = (PacCategory) object;
			StringBuilder buffer = new StringBuilder(pacCategory.getCategoryID());
			buffer.append(new StringBuilder(_COMMA).append(pacCategory.getComment()).toString());
			label = buffer.toString();
		}
		else if (object instanceof PacEditionLine) {
			PacEditionLine pacEditionLine = (PacEditionLine) object;
			// The separator stays empty until a part has been written, so the label never starts
			// with ", ". Structure and label parts appear only for IDs above 0. Jump and jump type
			// always appear; e.g. structure 0, label 3 gives "<label text> 3, <jump text> ...,
			// <jump type text> ...".
			String comma = ""; //$NON-NLS-1$
			StringBuilder buffer = new StringBuilder();
			if (pacEditionLine.getStructureID() > 0) {
				buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITIONLINE_STRUCTURE));
				buffer.append(new StringBuilder(" ").append(pacEditionLine.getStructureID()).toString()); //$NON-NLS-1$
				comma = _COMMA;
			}
			if (pacEditionLine.getLabelID() > 0) {
				buffer.append(new StringBuilder(String.valueOf(comma)).append(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITIONLINE_LABEL)).toString());
				buffer.append(new StringBuilder(" ").append(pacEditionLine.getLabelID()).toString()); //$NON-NLS-1$
				comma = _COMMA;
			}
			buffer.append(new StringBuilder(String.valueOf(comma)).append(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITIONLINE_JUMP)).toString());
			buffer.append(new StringBuilder(" ").append(pacEditionLine.getJump()).toString()); //$NON-NLS-1$
			// Jump is always written just before, so jump type can use _COMMA directly.
			buffer.append(new StringBuilder(String.valueOf(_COMMA)).append(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDITIONLINE_JUMP_TYPE)).toString());
			buffer.append(new StringBuilder(" ").append(pacEditionLine.getJumpType()).toString()); //$NON-NLS-1$
			label = buffer.toString();
		}
		return label;
	}
	
	/**
	 * @param pacCategory category
	 * @return true if the category is unique, false otherwise
	 */
	private boolean isUnique(PacCategory pacCategory) {
		// The owner is cast before the type check. Other owners count as unique. Each D-line is
		// cast to PacCategory, so the list must hold only categories.
		RadicalEntity radicalObject = pacCategory.getOwner();
		if (radicalObject instanceof PacReport) {
			PacReport pacReport = (PacReport) radicalObject;
			for (Iterator<?> iterator = pacReport.getDLines().iterator(); iterator.hasNext();) {
				PacCategory aCategory = (PacCategory) iterator.next();
				// Compared by identity so the category does not match itself. Any other D-line
				// with an equal ID makes it a duplicate.
				if (aCategory != pacCategory) {
					if (pacCategory.getCategoryID().equals(aCategory.getCategoryID())) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Columns are matched by the key in each TreeColumn's data, not by index, so moving a
		// column does not change which getter answers it.
		if ( _dlineTable!=null && _dlineTable.getTreeViewer()!=null ) {
			getAccessibility(_treeViewer, element, columnIndex);
    		TreeColumn column = _dlineTable.getTreeViewer().getTree().getColumn(columnIndex);
    		if ( column.getData().equals(DLineTreeViewer._calledLabel)) {
    			return getCalledLabel(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._calledStructure)) {
    			return getCalledStructure(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._comment)) {
    			String label = getComment(element);
    			// Only the comment and condition columns pass their text length to fillHM.
    			_treeViewer.fillHM( column.getData(), label.length());
    			return label;
    		}
    		else if ( column.getData().equals(DLineTreeViewer._condition)) {
    			String label = getCondition(element);
    			_treeViewer.fillHM( column.getData(), label.length());
    			return label;
    		}
    		else if ( column.getData().equals(DLineTreeViewer._fosf)) {
    			return getFunction(element);
    		}
			else if (column.getData().equals(DLineTreeViewer._name)) {
				return new StringBuilder(String.valueOf(getName(element)))
						.append(" ").toString(); //$NON-NLS-1$
			}
    		else if ( column.getData().equals(DLineTreeViewer._repetition)) {
    			return getRepetition(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._skip)) {
    			return getSkip(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._skipType)) {
    			return getSkipType(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._categoryType)) {
				return getCategoryType(element);
			}
    		else if ( column.getData().equals(DLineTreeViewer._totalType)) {
    			return getTotalType(element);
    		}
    		else if ( column.getData().equals(DLineTreeViewer._foreignTotal)) {
    			return getForeignTotal(element);
    		}
    	}
		// Reached when there is no table or viewer, or no column key matched. A null element gives
		// null.
		return element == null ? null : element.toString();
    }
	
	  /**
	   * Return the name of a category
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getName(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacCategory)) {
				PacCategory category = (PacCategory) object;
				label = category.getCategoryID();
			}
			return label;
		}

	  /**
	   * Return the repetition of a category
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getRepetition(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacCategory)) {
				PacCategory category = (PacCategory) object;
				// A repetition of 0 shows as an empty cell rather than "0".
				if (category.getRepetition() != 0) {
					label = String.valueOf(category.getRepetition());
				}
			}
			return label;
		}

	  /**
	   * Return the category type of a category
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getCategoryType(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacCategory)) {
				PacCategory category = (PacCategory) object;
				if (category.getCategoryType() != PacCategoryTypeValues._NONE_LITERAL) {
					// Only the first character of the enumeration's display label is shown.
					// _NONE_LITERAL shows as empty.
					label = String.valueOf(PacEnumerationLabel.getString(PacCategoryTypeValues.class, category.getCategoryType()).charAt(0));
				}
			}
			return label;
		}

	  /**
	   * Return the total type of an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getTotalType(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				if (editionLine.getTotalisationType() != PacEditionLineTotalisationTypeValues._NONE_LITERAL) {
					label = String.valueOf(PacEnumerationLabel.getString(PacEditionLineTotalisationTypeValues.class, editionLine.getTotalisationType()).charAt(0));
				}
			}
			return label;
		}

	  /**
	   * Return the called structure ID
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getCalledStructure(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				// IDs of 0 or less show as an empty cell.
				if (editionLine.getStructureID() > 0) {
					label = String.valueOf(editionLine.getStructureID());
				}
			}
			return label;
		}

	  /**
	   * Return the called label ID
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getCalledLabel(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				if (editionLine.getLabelID() > 0) {
					label = String.valueOf(editionLine.getLabelID());
				}
			}
			return label;
		}

	  /**
	   * Return the skip for an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getSkip(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				// Unlike the ID columns, the jump is always shown, 0 included.
				label = String.valueOf(editionLine.getJump());
			}
			return label;
		}

	  /**
	   * Return the skip type of an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getSkipType(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				if (editionLine.getJumpType() != PacEditionLineJumpTypeValues._NONE_LITERAL) {
					label = String.valueOf(PacEnumerationLabel.getString(PacEditionLineJumpTypeValues.class, editionLine.getJumpType()).charAt(0));
				}
			}
			return label;
		}

	  /**
	   * Return the function for an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getFunction(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				label = editionLine.getFunctionToPerform();
			}
			return label;
		}

	  /**
	   * Return the foreign total for an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getForeignTotal(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacEditionLine)) {
				PacEditionLine editionLine = (PacEditionLine) object;
				label = editionLine.getForeignTotalStructure();
			}
			return label;
		}

	  /**
	   * Return the comment of a category or an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getComment(Object object) {
			String label = ""; //$NON-NLS-1$
			if ((object instanceof PacCategory)) {
				PacCategory category = (PacCategory) object;
				label = category.getComment();
			} else if ((object instanceof PacEditionLine)) {
				PacEditionLine el = (PacEditionLine) object;
				label = el.getComment();
			}
			return label;
		}

	  /**
	   * Return the condition of a category or an edition line
	   * 
	   * @param object object
	   * @return object converted to string
	   */
	  private String getCondition(Object object) {
			String label = ""; //$NON-NLS-1$
			String oldlabel;
			if ((object instanceof PacCategory)) {
				PacCategory category = (PacCategory) object;
				// Line breaks become single spaces so the condition fits on one row. "\r\n" counts
				// as one break, e.g. "A\r\nB\nC" gives "A B C". The result is never longer, hence
				// the capacity.
				oldlabel = category.getCategoryCondition();
				StringBuilder sb = new StringBuilder(oldlabel);
				StringBuilder newsb = new StringBuilder(oldlabel.length());
				for (int i = 0; i < sb.length(); i++) {
					if ((sb.charAt(i) == '\r') || (sb.charAt(i) == '\n')) {
						newsb.append(' ');
						// The bound check keeps charAt(i + 1) in range when '\r' is the last
						// character.
						if ((sb.charAt(i) == '\r') && (i < sb.length() - 1)
								&& (sb.charAt(i + 1) == '\n')) {
							i++;
						}
					} else {
						newsb.append(sb.charAt(i));
					}
				}
				label = newsb.toString();
			} else if ((object instanceof PacEditionLine)) {
				// Edition lines always show an empty condition.
				label = "";
			}
			return label;
		}
	
		/**
		 * Builds the tooltip from the element's markers, or else describes the
		 * called label or structure of an edition line.
		 */
		public String getColumnToolTipText(Object element, int index, int severity) {
			// A severity of 0 or more, from the element's markers or passed in, returns the marker
			// text, one marker per line, even when it is empty.
			StringBuilder builder = new StringBuilder();
			Entity entity = (Entity) element;
			ArrayList<Marker> markers = new ArrayList<Marker>();
			if (element instanceof Entity) {
				severity = PTMarkerManager.checkMarkers((Entity) element, true, false, _editorData.getResolvingPaths(), markers);
				for (int i = 0; i < markers.size(); i++) {
					if (i > 0) {
						builder.append("\n"); //$NON-NLS-1$
					}
					Marker marker = markers.get(i);
					builder.append(marker.displayMarker());
				}
			}
			// Only a negative severity falls through to the called label and structure
			// descriptions.
			if (severity >= 0) {
				return builder.toString();
			}
			// Indexes 6 and 5 are positions, unlike getColumnText, which matches columns by data.
			// They must follow the column order of the viewer.
			if (element instanceof PacEditionLine && index == 6){
				PacEditionLine editionLine = (PacEditionLine) element;
				// The owner is cast to PacReport, so the edition line must belong to a report. An
				// unmatched ID gives an empty tooltip.
				PacLabel label = findLabel(editionLine.getLabelID() , (PacReport)editionLine.getOwner());
				if ( label != null ) {
					return _lLineLabelProvider.getText(label); 
				}
				return ""; //$NON-NLS-1$
			}
			if (element instanceof PacEditionLine && index == 5){
				PacEditionLine editionLine = (PacEditionLine) element;
				PacStructure structure = findStructure(editionLine.getStructureID() , (PacReport)editionLine.getOwner());
				if ( structure != null ) {
					return _ceLineLabelProvider.getText(structure);
				}
				return ""; //$NON-NLS-1$
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * Returns the first CE line with an equal structure ID, or null when none matches.
		 */
		private PacStructure findStructure(int structureID,
				PacReport radicalEntity) {
			for ( Object element : radicalEntity.getCELines()) {
				PacStructure st = (PacStructure)element;
				if ( st.getStructureID() == structureID)
					return st;
			}
			return null;
		}

		/**
		 * Returns the first L-line with an equal label ID, or null when none matches.
		 */
		private PacLabel findLabel(int labelId, PacReport radicalEntity) {
			for ( Object element : radicalEntity.getLLines()) {
				PacLabel lb = (PacLabel)element;
				if ( lb.getLabelID() == labelId )
					return lb;
			}
			return null;
		}

		/**
	     * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getFirstColumnData(java.lang.Object)
	     */
	    public String getFirstColumnData(Object object) {
	    	// The called label ID, empty unless the object is an edition line with an ID above 0.
	    	return getCalledLabel(object);
	    }
}
