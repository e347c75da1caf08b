/*
 * Supplies the icon and text for radical entities listed in a content-assist list; any other
 * element gets the default image and empty text. In an editable editor, the overlay shows the
 * entity's highest problem severity when it resolves against the editor's resolving paths, and an
 * error overlay when it does not. A read-only editor adds no overlay. Text comes from the
 * "pacbase" facet's label provider for the entity's class, applied to the resolved wrapper when
 * editable, followed by the entity's label.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ContentAssistCallLabelProvider extends LabelProvider {
	
	 public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication " +
			  "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * These are empty template instances shared by all providers. They let the decorator choose
	 * the image for data elements, units and aggregates.
	 */
	private static PacDataElement _pacDataElement = PacbaseFactory.eINSTANCE.createPacDataElement();
	private static PacDataUnit _pacDataUnit = PacbaseFactory.eINSTANCE.createPacDataUnit();
	private static PacDataAggregate _pacDataAggregate = PacbaseFactory.eINSTANCE.createPacDataAggregate();

	private PTDecorator _decorator;
	private PTEditorData _editorData;

	public ContentAssistCallLabelProvider(PTEditorData pEditorData) {
		super();
		_decorator = PTDecorator.getInstance();
		_editorData = pEditorData;
	}

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		// default image
		Image result = PTExplorerPlugin.getDefault().getImage("unknown"); //$NON-NLS-1$
		int overlayPosition = IDecoration.BOTTOM_RIGHT;
		String overlayKey = ""; //$NON-NLS-1$
		int severity = -1;

		// Anything that is not a RadicalEntity keeps the default image with no overlay.
		if (element instanceof RadicalEntity) {
			RadicalEntity radicalObject = (RadicalEntity) element;

			// add resource info if necessary
			if (_editorData.isEditable()) {
				// broken reference ?
				if (radicalObject.isResolved(_editorData.getResolvingPaths())) {
					severity = radicalObject
							.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
					overlayKey = _decorator.getOverlayKey(severity);

				} else {
					// mark broken reference with error overlay icon
					overlayKey = "error_ovr";
				}
			}
			
			// Data elements, units and aggregates use their template images; any other entity is
			// decorated with its own object.
			if (radicalObject instanceof DataElement) {
				result = _decorator.decorateImage(_pacDataElement, overlayKey, overlayPosition);
			} else if (radicalObject instanceof DataUnit) {
				result = _decorator.decorateImage(_pacDataUnit, overlayKey, overlayPosition);
			} else if (radicalObject instanceof DataAggregate) {
				result = _decorator.decorateImage(_pacDataAggregate, overlayKey, overlayPosition);
			} else {
				result = _decorator.decorateImage(radicalObject, overlayKey, overlayPosition);
			}

		}

		return result;
	}

	/**
	 * @see
	 * org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		StringBuilder text = new StringBuilder();

		if (element instanceof RadicalEntity) {
			RadicalEntity radicalObject = (RadicalEntity) element;
			String type = radicalObject.eClass().getName();

			// add resource info if necessary
			if (_editorData.isEditable()) {
				// A null location is tolerated here. A null location and a failed wrapper lookup
				// both lead to the unresolved-resource text built from the proxy name.
				PTLocation location = PTModelManager.getLocation(radicalObject.getLocation());
				PTElement wrapper = null;
				if (location != null) {
					wrapper = location.getWrapper(radicalObject, _editorData.getResolvingPaths());
				}
				if (wrapper != null) {
					PTFacet facet = PTModelManager.getFacet("pacbase");
					text.append((facet.getLabelProvider(type)).getText(wrapper));
				} else { 
					final String[] param = new String[1];
					param[0] = radicalObject.getProxyName();
					text.append(KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, param));
				}
			} else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				text.append((facet.getLabelProvider(type)).getText(radicalObject));
			}

			// The label is appended in every mode, including after the unresolved resource text,
			// separated by one space; a null label adds nothing.
			if (radicalObject.getLabel() != null) {
				text.append(" " + radicalObject.getLabel()); //$NON-NLS-1$
			}
		}

		return text.toString();
	}
	
	
}
