/*
 * Produces the text and images for the conditioning-indicator tree, where each row is a
 * PDPInternalObject wrapping a PacCELineFieldIndicator. getColumnText reads the data tag set on
 * each TreeColumn to pick which indicator property to show, formatting the switch, type and
 * attribute values through PacTransformationScreen. getImage decorates the indicator's image with
 * a marker overlay when the editor is editable, and getText joins the raw enum literals for
 * display without columns. With the single-argument constructor the tree viewer stays null, so
 * getColumnText returns empty strings and getFirstColumnData shows the indicator number.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Tree LabelProvider for Conditioning Indicator
 * 
 */
public class ScreenCELineIndicatorLabelProvider extends
		AbstractWithColumnsLabelProvider {
	/**
	 * Default Constructor.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public ScreenCELineIndicatorLabelProvider(PTEditorData editorData) {
		super(editorData);
	}

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-H03\n"
			+ "(C) Copyright Example Vendor Inc. 2018, 2019.   "
			+ "All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor "
			+ "Inc.";
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Null when the single-argument constructor is used; getColumnText and getFirstColumnData
	 * branch on that.
	 */
	private ScreenCELineIndicatorTreeViewer _screenCELineIndicatorTreeViewer;

	/**
	 * Constructor.
	 * 
	 * @param content
	 *            the editor data
	 * @param screenCELineIndicatorTreeViewer
	 *            the tree viewer
	 */
	public ScreenCELineIndicatorLabelProvider(PTEditorData content,
			ScreenCELineIndicatorTreeViewer screenCELineIndicatorTreeViewer) {
		super(content);
		_screenCELineIndicatorTreeViewer = screenCELineIndicatorTreeViewer;

	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Only column 1 carries the marker-decorated image; every other column is text only.
		switch (columnIndex) {
		case 1:
			return getImage(element);
		default:
			return null;
		}
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		String value = "";
		if (_screenCELineIndicatorTreeViewer != null) {
			getAccessibility(_screenCELineIndicatorTreeViewer,
					element, columnIndex);
			// The column's data tag, compared with the PacbaseDialogLabel constants, decides which
			// property is shown, not the column index itself.
			TreeColumn column = _screenCELineIndicatorTreeViewer.getTree()
					.getColumn(columnIndex);

			// Rows that are not wrappers, and columns whose tag matches none of the constants,
			// fall through to the empty string.
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = (PDPInternalObject) element;
				// The wrapped object is cast without a check, so a wrapper holding anything other
				// than an indicator throws ClassCastException.
				PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject
						.getObject();

				// A column tagged with a single space always shows empty text.
				if (column.getData().equals(" ")) {
					return "";
				} else if (column.getData().equals(
						PacbaseDialogLabel._IND_NUMBER)) {
					return getIndicatorNumber(ind);

				} else if (column.getData().equals(
						PacbaseDialogLabel._IND_SWITCH)) {
					return getSwitchIndicator(ind);

				} else if (column.getData().equals(
						PacbaseDialogLabel._IND_ATTTYPE)) {
					return getAttributeType(ind);

				} else if (column.getData().equals(
						PacbaseDialogLabel._IND_ATTFIELD)) {
					return getAttributeField(ind);

				} else if (column.getData().equals(
						PacbaseDialogLabel._IND_ATTDATA)) {
					return getAttributeData(ind);

				}

			}

		}

		return value;
	}

	/**
	 * Each private getter returns an empty string when the element is not an indicator, so a
	 * mismatched row renders blank instead of failing.
	 */
	private String getAttributeData(Object element) {
		String label = "";
		if (element instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator value = (PacCELineFieldIndicator) element;

			label = PacTransformationScreen.transformIndicatorAttribute(value
					.getDataAttribute());

		}
		return label;
	}

	private String getAttributeField(Object element) {
		String label = "";
		if (element instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator value = (PacCELineFieldIndicator) element;

			label = PacTransformationScreen.transformIndicatorAttribute(value
					.getFieldAttribute());

		}
		return label;
	}

	private String getAttributeType(Object element) {
		String label = "";
		if (element instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator value = (PacCELineFieldIndicator) element;

			label = PacTransformationScreen.transformIndicatorType(value
					.getAttributeType());

		}
		return label;
	}

	private String getSwitchIndicator(Object element) {
		String label = "";
		if (element instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator value = (PacCELineFieldIndicator) element;

			label = PacTransformationScreen.transformIndicatorSwitch(value
					.getSwitchIndicator());

		}
		return label;
	}

	private String getIndicatorNumber(Object element) {
		String label = "";
		if (element instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator value = (PacCELineFieldIndicator) element;

			// The indicator number is shown as stored, without the PacTransformationScreen
			// conversion the other columns get.
			label = value.getIndicatorNumber();

		}
		return label;
	}

	/**
	 * @param object
	 *            an object
	 * @return the image of the entity
	 */
	@Override
	public Image getImage(Object object) {
		// Starts from the plugin's "unknown" image, which is kept for objects that are neither
		// wrappers nor strings.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		// Stays -1 when the editor is read-only, so no markers are checked and decorateImage
		// receives an empty overlay key.
		int severity = -1;

		if (object instanceof PDPInternalObject) {
			PDPInternalObject internalObject = (PDPInternalObject) object;
			PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject
					.getObject();
			if (_editorData.isEditable()) {
				// Marker checking uses the editor's resolving paths; the resulting severity is
				// mapped to an overlay key drawn in the bottom-right quadrant.
				severity = PTMarkerManager.checkMarkers(ind, false, false,
						_editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			image = _decorator.decorateImage(ind, overlayKey, quadrant);
		} else if (object instanceof String) {
			// String rows get no image at all.
			image = null;
		}
		return image;
	}

	/**
	 * @param object
	 *            an object
	 * @return the text of the entity
	 */
	@Override
	public String getText(Object object) {
		// Objects that are neither indicators nor strings keep the generic unknown label.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacCELineFieldIndicator) {
			PacCELineFieldIndicator more = (PacCELineFieldIndicator) object;

			// Builds five comma-separated fields from the number and four enum literals, e.g.
			// number 3 with literals a, b, c, d gives "3,a,b,c,d"; unlike getColumnText, no
			// PacTransformationScreen formatting is applied.
			StringBuilder buffer = new StringBuilder();
			buffer.append(more.getIndicatorNumber());
			buffer.append(",");

			buffer.append(more.getSwitchIndicator().getLiteral());
			buffer.append(",");

			buffer.append(more.getAttributeType().getLiteral());
			buffer.append(",");

			buffer.append(more.getFieldAttribute().getLiteral());
			buffer.append(",");

			buffer.append(more.getDataAttribute().getLiteral());

			label = buffer.toString();

		} else if (object instanceof String) {
			label = (String) object;
		}
		return label;
	}

	@Override
	public String getFirstColumnData(Object object) {
		// Without a tree viewer the first column shows the indicator number; with one,
		// getColumnText supplies the column content and this returns an empty string.
		if (_screenCELineIndicatorTreeViewer == null) {
			return getIndicatorNumber(object);
		}
		return "";
	}

}
