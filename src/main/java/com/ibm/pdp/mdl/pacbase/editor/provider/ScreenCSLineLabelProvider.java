/*
 * Supplies the text, icons and per-column cells that the screen editor uses to show its CS lines,
 * which are either segment calls or data element calls. getText builds a one-line summary from the
 * line's category, segment code and referenced names. getImage adds a marker-severity overlay when
 * the editor is editable. getColumnText reads the data stored on the tree column to pick one of
 * the private formatters. Most formatters show an enumerated value as the first character of its
 * label and leave it blank when the value is the NONE literal.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacScreenReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Serves two kinds of viewer: a plain labelled view through getText and getImage, and a column
 * tree through getColumnText and getColumnImage. The column path only works when a
 * CSLineTableSection was passed to the constructor.
 */
public class ScreenCSLineLabelProvider extends AbstractWithColumnsLabelProvider implements ITableToolTipLabelProvider {

	/**
	 * These two prototype instances are static and shared by every provider instance. They are
	 * passed to the decorator in place of the real element, so all data element call lines get the
	 * same base icon and only the overlay differs.
	 */
	private static PacCSLineDataElementCall _pacCSLineDataElementCall = PacbaseFactory.eINSTANCE.createPacCSLineDataElementCall();
	private static PacCSLineSegmentCall _pacCSLineSegmentCall = PacbaseFactory.eINSTANCE.createPacCSLineSegmentCall();
	/**
	 * Stays null when the editor-data constructor is used. In that case getColumnText finds no
	 * tree and returns null for every column.
	 */
	private CSLineTableSection _cslineTable = null;
	/**
	 * Set only by the three-argument constructor. It is the viewer handed to getAccessibility on
	 * each column request.
	 */
	private CSLineTreeViewer _treeViewer;
	 
	/**
	 * Constructor.
	 */
	public ScreenCSLineLabelProvider(PTEditorData editorData) {
		super(editorData);
	}

	/**
	 * Takes its editor data from the section and keeps the section so that getColumnText can look
	 * up column data in the section's tree viewer.
	 */
	public ScreenCSLineLabelProvider(CSLineTableSection tableSection) {
		super(tableSection.getEditorData());
		_cslineTable = tableSection;
	}

	public ScreenCSLineLabelProvider(CSLineTableSection tableSection, CSLineTreeViewer csLineTreeViewer) {
		super(tableSection.getEditorData());
		_cslineTable = tableSection;
		_treeViewer = csLineTreeViewer;
	}
	 

	// Methods 
	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object object) {
		// Starts from the superclass image, so elements that are not CS lines, or CS lines of
		// neither subtype, keep that image unchanged.
		Image image = super.getImage(object);	
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;

		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine csLine = ((PacAbstractCSLine) object);
			// Markers are checked only in editable editors. Otherwise no marker check runs, and
			// the overlay key keeps its initial value.
			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(csLine, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			// The base image comes from the shared prototype of the matching subtype, and the
			// overlay is drawn in the bottom-right quadrant.
			if (csLine instanceof PacCSLineDataElementCall) {
				image = _decorator.decorateImage(_pacCSLineDataElementCall, overlayKey, quadrant);
			}
			if (csLine instanceof PacCSLineSegmentCall) {
				image = _decorator.decorateImage(_pacCSLineSegmentCall, overlayKey, quadrant);
			}
		}

		return image;
	}
	
	/**
	 * @see
	 * com.ibm.pdp.mdl.pacbase.editor.provider.AbstractWithColumnsLabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object object) {
		// Non-CS-line objects keep the superclass text. Every CS line has its label rebuilt from
		// scratch in the buffer.
		String label = super.getText(object);
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine csLine = ((PacAbstractCSLine) object);
			StringBuilder buffer = new StringBuilder("");
			if (csLine instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csLineSegCall = ((PacCSLineSegmentCall) csLine);
				// Only the NONE, R and Z category natures add a prefix label. Any other nature
				// leaves the prefix out, so the text starts directly with ", ".
				if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._NONE_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_HEADER));
				} else if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._R_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_REPET));
				} else if (csLineSegCall.getCategoryNature().equals(PacScreenCategoryNatureValues._Z_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_BOTTOM));
				}

				// For a segment call with nature R, code AB and a segment named Orders, the result
				// reads "<repetitive label>, AB - Orders".
				buffer.append(", ").append(csLineSegCall.getSegmentCode()).append(" - ");

				// When no segment is resolved, the text shows "??" in place of the name.
				String name = "??";
				if (csLineSegCall.getSegment() != null) {
					name = csLineSegCall.getSegment().getName();
				}
				buffer = buffer.append(name);
			}
			if (csLine instanceof PacCSLineDataElementCall) {
				PacCSLineDataElementCall csLineDECall = ((PacCSLineDataElementCall) csLine);
				if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._NONE_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_HEADER));
				} else if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._R_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_REPET));
				} else if (csLineDECall.getCategoryNature().equals(PacScreenCategoryNatureValues._Z_LITERAL)) {
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABLE_SECTION_CAT_BOTTOM));
				}

				buffer.append(", ").append(csLineDECall.getSegmentCode()).append(" - ");

				// The data element form continues with the display use and reception use in
				// brackets, then the access key source and an arrow. After the arrow comes the
				// data element's name when one is resolved, otherwise the raw access key.
				buffer = buffer.append(" (").append(csLineDECall.getDisplayUse()).append(" - ").append(csLineDECall.getReceptionUse()).append("): ");
				buffer.append(csLineDECall.getAccessKeySource());
				buffer.append(" -> ").append((csLineDECall.getDataElement() != null) ? csLineDECall.getDataElement().getName() : csLineDECall.getAccessKey());
			}
			// Replaces the superclass label for every CS line, including lines of neither subtype,
			// which end up with an empty string.
			label = buffer.toString();
		}
		return label;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Only column index 1 shows an icon, the same one getImage returns. Every other column
		// returns null.
		switch (columnIndex) {
		case 1:
			return getImage(element);
		default:
		}
		return null;
	}
	   
	/**
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int columnIndex) {

		// Without a table section or its tree viewer the method returns null, which is the same
		// result as a column whose data matches none of the checks below.
		if ((_cslineTable != null) && (_cslineTable.getTreeViewer() != null)) {
			
			getAccessibility(_treeViewer, element, columnIndex);

			// The column is found by index in the section's tree, and its data value is the key
			// that picks the formatter. Columns must therefore carry one of the label keys
			// compared below as their data.
			TreeColumn column = _cslineTable.getTreeViewer().getTree().getColumn(columnIndex);

			// do not display space column: control part
			if (column.getData().equals(" ")) {
				return "";
			}

			// Segment name and block base columns store the translated header text with '£'
			// replaced by a space, so they are compared against that text rather than a raw key.
			// The segment name cell also gets a trailing space appended.
			if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT_NAME).replace('£', ' '))) {
				return getSegmentName(element) + " ";
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_LINE_NUMBER)) {
				return getLineNumber(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CATEGORY)) {
				return getCategory(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATION_LIMIT)) {
				return getGenerationLimit(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECEPTION_USE)) {
				return getReceptionUse(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DISPLAY_USE)) {
				return getDisplayUse(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_PREVIOUS_SEGMENT_CODE)) {
				return getPreviousSegmentCode(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY_SOURCE)) {
				return getAccessKeySource(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY)) {
				return getAccessKey(element);
			}

			// control part
			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CONTROL_BREAK)) {
				return getControlBreak(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ORGANIZATION)) {
				return getOrganization(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DESCRIPTION_TYPE)) {
				return getDescriptionType(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_EXTERNAL_NAME)) {
				return getExternalName(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT)) {
				return getSegment(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SUB_SCHEMA)) {
				return getSubSchema(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATE_LEVEL)) {
				return getGenerateLevel(element);
			}

			if (column.getData().equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_BLOCK_BASE_NAME).replace('£', ' '))) {
				return getBlockBase(element);
			}

			if (column.getData().equals(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECORD_TYPE)) {
				return getRecordType(element);
			}
		}
		// Any column data that matches no known key yields null.
		return null;
	}
	
	/**
	 * Get Segment Name
	 * 
	 * @param object
	 * @return String name
	 */
	private String getSegmentName(Object object) {
		// Returns the segment code of any CS line, whatever its subtype. It is also used for the
		// tooltip's first column.
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			label = value.getSegmentCode();
		}
		return label;
	}

	/**
	 * Get Segment
	 * 
	 * @param object
	 * @return String name
	 */
	private String getSegment(Object object) {
		// Unlike getSegmentName, this only fills the cell for segment calls, using the proxy name
		// of the referenced segment. It is blank when the line has no segment.
		String label = "";
		if (object instanceof PacCSLineSegmentCall) {
			PacCSLineSegmentCall value = ((PacCSLineSegmentCall) object);
			if (value.getSegment() != null) {
				label = value.getSegment().getProxyName();
			}
		}
		return label;
	}

	/**
	 * Get Access Key Source
	 * 
	 * @param object
	 * @return String name
	 */
	private String getAccessKeySource(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			label = value.getAccessKeySource();
		}
		return label;
	}

	/**
	 * Get Access Key
	 * 
	 * @param object
	 * @return String name
	 */
	private String getAccessKey(Object object) {
		// A resolved data element's proxy name takes priority. Otherwise the raw access key text
		// is shown.
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getDataElement() != null) {
				label = value.getDataElement().getProxyName();
			} else {
				label = value.getAccessKey();
			}
		}
		return label;
	}

	/**
	 * Get BlockBase
	 * 
	 * @param object
	 * @return String name
	 */
	private String getBlockBase(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getBlockBase() != null) {
				label = value.getBlockBase().getProxyName();
			}
		}
		return label;
	}

	/**
	 * Get Category Nature
	 * 
	 * @param object
	 * @return String name
	 */
	private String getCategory(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			// Enum literals are compared by identity. The NONE literal renders blank, and any
			// other value shows only the first character of its label, so a label starting with
			// "R" appears as "R". The same pattern is used by the control break, description type,
			// display use, generation limit, organization, reception use, record type and sub
			// schema formatters.
			if (value.getCategoryNature() != PacScreenCategoryNatureValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenCategoryNatureValues.class,
						value.getCategoryNature()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Control Break
	 * 
	 * @param object
	 * @return String name
	 */
	private String getControlBreak(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getControlBreak() != PacScreenControlBreakValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenControlBreakValues.class,
						value.getControlBreak()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Description Type
	 * 
	 * @param object
	 * @return String name
	 */
	private String getDescriptionType(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getDescriptionType() != PacScreenDescriptionTypeValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenDescriptionTypeValues.class,
						value.getDescriptionType()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Display Use
	 * 
	 * @param object
	 * @return String name
	 */
	private String getDisplayUse(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getDisplayUse() != PacScreenDisplayUseValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenDisplayUseValues.class,
						value.getDisplayUse()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get External Name
	 * 
	 * @param object
	 * @return String name
	 */
	private String getExternalName(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			label = value.getExternalName();
		}
		return label;
	}

	/**
	 * Get Generate Level
	 * 
	 * @param object
	 * @return String name
	 */
	private String getGenerateLevel(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			// A generate level of 10 is left blank. Any other value is printed as a number, so 5
			// shows as "5".
			if (value.getGenerateLevel() != 10) {
				label = String.valueOf(value.getGenerateLevel());
			}
		}
		return label;
	}

	/**
	 * Get Generation Limit
	 * 
	 * @param object
	 * @return String name
	 */
	private String getGenerationLimit(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getGenerationLimit() != PacScreenGenerationLimitValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenGenerationLimitValues.class,
						value.getGenerationLimit()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Line Number
	 * 
	 * @param object
	 * @return String name
	 */
	private String getLineNumber(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			// The line number is always rendered, including 0, because no value is suppressed
			// here.
			label = String.valueOf(value.getLineNumber());
		}
		return label;
	}

	/**
	 * Get Organization
	 * 
	 * @param object
	 * @return String name
	 */
	private String getOrganization(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getOrganization() != PacScreenOrganizationValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenOrganizationValues.class,
						value.getOrganization()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Previous Segment Code
	 * 
	 * @param object
	 * @return String name
	 */
	private String getPreviousSegmentCode(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			label = value.getPreviousSegmentCode();
		}
		return label;
	}

	/**
	 * Get Reception Use
	 * 
	 * @param object
	 * @return String name
	 */
	private String getReceptionUse(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getReceptionUse() != PacScreenReceptionUseValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenReceptionUseValues.class,
						value.getReceptionUse()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Record Type
	 * 
	 * @param object
	 * @return String name
	 */
	private String getRecordType(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getRecordTypeValue() != PacScreenRecordTypeValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenRecordTypeValues.class,
						value.getRecordTypeValue()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * Get Sub Schema
	 * 
	 * @param object
	 * @return String name
	 */
	private String getSubSchema(Object object) {
		String label = "";
		if (object instanceof PacAbstractCSLine) {
			PacAbstractCSLine value = ((PacAbstractCSLine) object);
			if (value.getSubSchema() != PacScreenSubSchemaValues._NONE_LITERAL) {
				label = String.valueOf(PacEnumerationLabel.getString(PacScreenSubSchemaValues.class,
						value.getSubSchema()).charAt(0));
			}
		}
		return label;
	}

	/**
	 * @see
	 * com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getFirstColumnData
	 * (java.lang.Object)
	 */
	public String getFirstColumnData(Object object) {
		// The tooltip's first column shows the line's segment code.
		return getSegmentName(object);
	}

}
