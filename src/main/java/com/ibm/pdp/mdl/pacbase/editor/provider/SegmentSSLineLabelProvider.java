/*
 * Gives the icon and text for sub-schema or sub-system definition lines. The icon is picked from
 * the table line type and loaded once into static fields shared by all instances. In an editable
 * editor, the icon is overlaid with a decoration for the line's marker severity. Composed overlay
 * images are cached per base image and overlay key in _overlayImages and freed by dispose. The
 * text joins the line type label, the number and the name.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.explorer.view.tool.PTImageDescriptor;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaSubSystemDefinition;
import com.ibm.pdp.mdl.pacbase.PacTableLineTypeValues;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseEditPlugin;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.edit.ui.provider.ExtendedImageRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The segment SS line label provider
 */
public class SegmentSSLineLabelProvider extends LabelProvider {

	/** The Copyright */
	public static final String copyright = 
			"Licensed Materials - Property of IBM\n" + 
					"5725-H03\n" + 
					"(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" +
					"US Government Users Restricted Rights - Use, duplication or disclosure " +
					"restricted by GSA ADP Schedule Contract with IBM Corp.";

	private PTDecorator _decorator = PTDecorator.getInstance();
	private PTEditorData _editorData;
	/**
	 * Keys are two-element lists from Arrays.asList, whose equals and hashCode compare the
	 * elements, so the same base image and overlay key always find the same entry.
	 */
	private Map<List<Object>, Image> _overlayImages = new HashMap<List<Object>, Image>();

	private static Image _S_Image = null;
	private static Image _Y_Image = null;

	public SegmentSSLineLabelProvider(PTEditorData editorData) {
		super();
		_editorData = editorData;
	}

	/**
	 * Get the image
	 * @param object
	 * @return the image
	 */
	@Override
	public Image getImage(Object object) {
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		// When the editor is not editable, overlayKey stays empty and the overlay step below is
		// skipped; the same happens if the severity maps to an empty key.
		int severity = -1;

		if (object instanceof PacSubSchemaSubSystemDefinition) {
			PacSubSchemaSubSystemDefinition subSS = (PacSubSchemaSubSystemDefinition) object;

			if (_editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(subSS, false, false, _editorData.getResolvingPaths(), null);
				overlayKey = _decorator.getOverlayKey(severity);
			}

			// Line types other than S and Y keep the unknown image, which can still receive an
			// overlay.
			if (subSS.getTableLineType() == PacTableLineTypeValues._S_LITERAL) {
				image = getSimage();
			} else if (subSS.getTableLineType() == PacTableLineTypeValues._Y_LITERAL) {
				image = getYimage();
			}

			if (overlayKey.length() > 0) {
				List<Object> key = Arrays.asList(image, overlayKey);
				Image overlayImage = _overlayImages.get(key);
				if (overlayImage == null) {
					ImageDescriptor overlay = PTExplorerPlugin.getDefault().getImageDescriptor(overlayKey);
					PTImageDescriptor descriptor = new PTImageDescriptor(image, overlay, quadrant);
					// When there is an overlay, a composed image is created once per base image
					// and overlay, and reused afterwards.
					overlayImage = descriptor.createImage();
					_overlayImages.put(key, overlayImage);
				}
				image = overlayImage;
			}

		}

		return image;
	}

	@Override
	public void dispose() {
		for (Image overlayImage : _overlayImages.values()) {
			// Only the composed overlays are released here; the static S and Y images come from
			// ExtendedImageRegistry and are not disposed by this method.
			overlayImage.dispose();
		}
		// With the map emptied, a later getImage call builds a fresh overlay instead of returning
		// a disposed one.
		_overlayImages.clear();
		super.dispose();
	}

	private Image getSimage() {
		// Loaded on first use and then reused by every instance of the provider.
		if (_S_Image == null) {
			_S_Image = ExtendedImageRegistry.getInstance().getImage(PacbaseEditPlugin.INSTANCE.getImage("full/obj16/PacDATableSSchema"));
		}
		return _S_Image;
	}

	private Image getYimage() {
		if (_Y_Image == null) {
			_Y_Image = ExtendedImageRegistry.getInstance().getImage(PacbaseEditPlugin.INSTANCE.getImage("full/obj16/PacDATableSSystem"));
		}
		return _Y_Image;
	}

	/**
	 * Get the text
	 * @param object
	 * @return the text
	 */
	@Override
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacSubSchemaSubSystemDefinition) {
			PacSubSchemaSubSystemDefinition subSS = (PacSubSchemaSubSystemDefinition) object;

			StringBuilder buffer = new StringBuilder("");
			// For a line of type S with number 3 and name ABC, the text is the enumeration label
			// of S followed by " - 3 - ABC ", ending with a space. Objects of other types get the
			// unknown label.
			buffer.append(PacEnumerationLabel.getString(PacTableLineTypeValues.class, subSS.getTableLineType())).append(" - ")
			.append(subSS.getNumber()).append(" - ")
			.append(subSS.getSubSchemaOrSystemName()).append(" ");
			label = buffer.toString();
		}
		return label;
	}
}
