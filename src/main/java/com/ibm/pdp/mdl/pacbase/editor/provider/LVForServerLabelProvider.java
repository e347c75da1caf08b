/*
 * Labels data aggregates for the level for server in a plain list or tree. In an editable editor,
 * the image is an overlay for the marker severity of the aggregate's Pacbase extension, drawn on a
 * shared template aggregate. The text there comes from the wrapper resolved through the
 * aggregate's location, or from an unresolved-resource message when no wrapper is found. In a
 * read-only editor, the image stays the generic unknown image and the text comes straight from the
 * pacbase facet's label provider for the aggregate's type.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of the data aggregates for the level for server.
 */
public class LVForServerLabelProvider extends LabelProvider {

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n"//$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2016.   All rights reserved.\n"//$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * A single empty Pacbase aggregate, created once and shared by all instances; it is only the
	 * element the overlay is drawn on, so every aggregate gets the same base image.
	 */
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();
	private PTDecorator _decorator = PTDecorator.getInstance();
	private PTEditorData _editorData;

	/**
	 * Constructor.
	 * 
	 * @param editorData from the caller
	 */
	public LVForServerLabelProvider(PTEditorData editorData) {
		super();
		_editorData = editorData;
	}

	@Override
	public Image getImage(Object object) {
		// Used for non-aggregates and for every element in a read-only editor.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int quadrant = IDecoration.BOTTOM_RIGHT;
		String overlayKey = "";
		int severity = -1;
		if (_editorData.isEditable() && object instanceof DataAggregate) {
			// Markers are checked on the first Pacbase extension of the aggregate, which is null
			// when the aggregate has none.
			PacDataAggregate pacDA = getLocalObject((DataAggregate)object);
			severity = PTMarkerManager.checkMarkers(pacDA, false, false, _editorData.getResolvingPaths(), null);
			overlayKey = _decorator.getOverlayKey(severity);
			image = _decorator.decorateImage(_pacDataAggregate, overlayKey, quadrant);
		}
		return image;
	}

	@Override
	public String getText(Object object) {
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof DataAggregate) {
			DataAggregate dag = (DataAggregate)object;
			// The EMF class name selects the facet's label provider for this kind of aggregate.
			String type = dag.eClass().getName();
			// In an editable editor the aggregate is resolved through the wrapper of its location.
			// The label is the facet label of the wrapper, a space, then the aggregate's own
			// label, if any.
			if (_editorData.isEditable()) {
				// The wrapper is looked up with the editor's resolving paths, so it depends on the
				// current resolution context.
				PTLocation location = PTModelManager.getLocation(dag.getLocation());
				PTElement wrapper = location.getWrapper(dag, _editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet = PTModelManager.getFacet("pacbase");
					label = facet.getLabelProvider(type).getText(wrapper);
					if (dag.getLabel() != null) {
						label += " " + dag.getLabel();
					}
				} else {
					// the object is not resolved
					String[] array = { dag.getProxyName() };
					label = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
				}
			} else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				// In a read-only editor the aggregate itself is labeled, with no wrapper lookup
				// and no appended label.
				label = facet.getLabelProvider(type).getText(dag);
			}
		}
		return label;
	}

	/**
	 * Get the local Pacbase object of a data aggregate
	 *
	 * @param dataAggregate
	 * @return a Pacbase object
	 */
	private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
		// Returns the first extension that is a PacDataAggregate, or null when the list holds
		// none; later matches are ignored.
		PacDataAggregate pacDataAggregate = null;
		List extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate)object;
				break;
			}
		}
		return pacDataAggregate;
	}

}
