/*
 * Supplies the image and label that a viewer shows for each DH line of a block base; any other
 * object gets the plugin's "unknown" image and label. The image is one shared data aggregate icon
 * whose overlay reflects the worst problem severity found on the line itself (only when the editor
 * is editable), on its segment and on its parent. The text names the line's segment, resolving it
 * through the editor's paths when editable. Both methods read the editor data given to the
 * constructor.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the DH lines of a block base
 */
public class BlockBaseDHLineLabelProvider extends LabelProvider {

	/** Data aggregate used as the base of the decorated image */
	private static PacDataAggregate	_pacDataAggregate	= PacbaseFactory.eINSTANCE.createPacDataAggregate();
	private PTDecorator				_decorator			= PTDecorator.getInstance();
	private PTEditorData			_editorData;

	/**
	 * Constructor
	 */
	public BlockBaseDHLineLabelProvider(PTEditorData editorData) {
		_editorData = editorData;
	}

	/**
	 * {@inheritDoc}
	 */
	public Image getImage(Object object) {
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		int facet = 3;
		String overlay = "";
		if (object instanceof PacDHLine) {
			PacDHLine dhLine = (PacDHLine) object;
			// Get the DHLine severity level
			int severity = -1;
			// Severity starts at -1, so if the editor is read-only and neither segment nor parent
			// is set, the overlay stays the empty string.
			if (_editorData.isEditable()) {
				severity = dhLine.checkMarkers(false, false, _editorData.getPaths());
				overlay = _decorator.getOverlayKey(severity);
			}
			// Get the problem marker of the DataAggregate
			DataAggregate aggregate = dhLine.getSegment();
			if (aggregate instanceof DataAggregate) {
				severity = Math.max(severity, aggregate.findMaxProblemSeverity(IMarker.PROBLEM, false, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(severity);
			}
			// Get the problem marker of the BlockBase
			DataAggregate blockBase = dhLine.getParent();
			if (blockBase instanceof DataAggregate) {
				severity = Math.max(severity, blockBase.findMaxProblemSeverity(IMarker.PROBLEM, false, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(severity);
			}

			// Every DH line shares the same base icon from the static aggregate, so only the
			// overlay tells lines apart.
			image = _decorator.decorateImage(_pacDataAggregate, overlay, facet);
		}
		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText(Object object) {
		String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if (object instanceof PacDHLine) {
			PacDHLine dhLine = (PacDHLine) object;
			DataAggregate aggregate = dhLine.getSegment();
			// Because the declared type is already DataAggregate, this test only rejects a null
			// segment.
			if (aggregate instanceof DataAggregate) {
				if (_editorData.isEditable()) {
					PTElement element = PTModelManager.getLocation(aggregate.getLocation()).getWrapper(aggregate,
							_editorData.getPaths());
					// A null wrapper means the segment could not be found through the editor's
					// paths, so it is named by its proxy name instead.
					if (element != null) {
						text = PTModelManager.getFacet("pacbase").getLabelProvider().getText(element);
					} else {
						String name = aggregate.getProxyName();
						String[] definitions = { name };
						text = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, definitions);
					}
				} else {
					text = PTModelManager.getFacet("pacbase").getLabelProvider().getText(aggregate);
				}
			} else {
				// Reached when the segment is null.
				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		return text;
	}

}
