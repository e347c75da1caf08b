/*
 * Produces the icon and text that a viewer shows for each W line of a program (text lines, data
 * element lines and data structure lines) and for each segment call under a data structure line.
 * getImage picks an overlay from marker severity when the editor data is editable. It also gives
 * the error overlay to a W line whose position-and-number key, built by getLineNumber, repeats
 * among its owner's W lines. getText starts each W line label with that same key. It then appends
 * the referenced name, resolved through the pacbase facet's label providers, and an occurs suffix.
 * Both methods read the editable flag and the resolving paths from the editor data given to the
 * constructor.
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
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.pacbase.PacAbstractWLine;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacStructuredLanguageEntity;
import com.ibm.pdp.mdl.pacbase.PacWLineDataElement;
import com.ibm.pdp.mdl.pacbase.PacWLineF;
import com.ibm.pdp.mdl.pacbase.PacWLineText;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * W line label provider for a PacProgram
 */
public class ProgramWLineLabelProvider extends LabelProvider {

	/** Mark */
	public static final String copyright = "Licensed Materials - Property of Northwind Ltd.\n5725-H03\n(C) Copyright Northwind Ltd. 2010, 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	/**
	 * Shared decorator instance that turns severities into overlay keys and builds the decorated
	 * images.
	 */
	private PTDecorator _decorator = PTDecorator.getInstance();
	/**
	 * Supplies the editable flag and the resolving paths used for marker checks and reference
	 * resolution; it is read on each label request.
	 */
	private PTEditorData _editorData;
	
	/**
	 * Constructor
	 */
	public ProgramWLineLabelProvider(PTEditorData editorData) {
		super();
		_editorData = editorData;		
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(Object object) {
		// Fallback image for objects of other types; a PacSegmentCall whose segment is null also
		// keeps it, since decorateImage is called only when the segment resolves.
		Image image = PTExplorerPlugin.getDefault().getImage("unknown");
		// bottom right quadrant
		int quadrant = IDecoration.BOTTOM_RIGHT;
		// Stays empty for a unique line in a read-only editor, since no marker check is made then.
		String overlayKey = "";
		// Starts below every IMarker severity (0 to 2), so Math.max below lets a referenced
		// element's severity win when no marker check ran.
		int severity = -1;
		if (object instanceof PacWLineText) {
			PacWLineText wLine = (PacWLineText) object;
			// A duplicated line key gives the error overlay whatever the markers say; marker
			// checks are done only for unique lines in an editable editor.
			if (isUnique(wLine)) {
				if (_editorData.isEditable()){
					severity = PTMarkerManager.checkMarkers(wLine, false, false, _editorData.getResolvingPaths(),null);
					overlayKey = _decorator.getOverlayKey(severity);
				}
			} else {
				overlayKey = "error_ovr";
			}
			image = _decorator.decorateImage(wLine, overlayKey, quadrant);
		} else if (object instanceof PacWLineDataElement) {
			PacWLineDataElement wLine = (PacWLineDataElement) object;
			if (isUnique(wLine)) {
				if (_editorData.isEditable()){
					severity = PTMarkerManager.checkMarkers(wLine, false, false, _editorData.getResolvingPaths(),null);
					overlayKey = _decorator.getOverlayKey(severity);
				}
				DataElement dataElement = wLine.getDataElement();
				if (dataElement != null) {
					// Runs even in a read-only editor; the element's own problem markers can raise
					// the severity but never lower it, e.g. a line warning (1) with an element
					// error (2) gives 2, and the overlay key is recomputed from it.
					severity = Math.max(severity, dataElement.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
					overlayKey = _decorator.getOverlayKey(severity);
				}
			} else {
				overlayKey = "error_ovr";
			}
			image = _decorator.decorateImage(wLine, overlayKey, quadrant);
		} else if (object instanceof PacWLineF) {
			PacWLineF wLine = (PacWLineF) object;
			if (isUnique(wLine)) {
				if (_editorData.isEditable()){
					severity = PTMarkerManager.checkMarkers(wLine, false, false, _editorData.getResolvingPaths(),null);
					overlayKey = _decorator.getOverlayKey(severity);
				}
				DataUnit dataStructure = wLine.getDataStructure();
				if (dataStructure != null) {
					// Same raise-only merge as for data elements, using the data structure's
					// problem markers.
					severity = Math.max(severity, dataStructure.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
					overlayKey = _decorator.getOverlayKey(severity);
				}
			} else {
				overlayKey = "error_ovr";
			}
			image = _decorator.decorateImage(wLine, overlayKey, quadrant);
		} else if (object instanceof PacSegmentCall) {
			PacSegmentCall segmentCall = (PacSegmentCall) object;
			// Segment calls skip the uniqueness test and take only their own markers and their
			// segment's markers.
			if (_editorData.isEditable()){
				severity = PTMarkerManager.checkMarkers(segmentCall, false, false, _editorData.getResolvingPaths(),null);
				overlayKey = _decorator.getOverlayKey(severity);
			}
			DataAggregate segment = segmentCall.getSegment();
			if (segment != null) {
				severity = Math.max(severity, segment.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlayKey = _decorator.getOverlayKey(severity);
				// Only here is the image decorated, so an unresolved segment shows the unknown
				// image.
				image = _decorator.decorateImage(segmentCall, overlayKey, quadrant);
			}
		}

		return image;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText(Object object) {
		// Objects of other types keep this unknown label.
		String label = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (object instanceof PacWLineText) {
			PacWLineText wLineText = (PacWLineText) object;
			// Each W line label starts with the key from getLineNumber and is followed by
			// comma-separated parts, e.g. "AA 100, TEXT, [5]" for a text line with occurs 5.
			StringBuffer buffer = new StringBuffer(getLineNumber(wLineText));
			buffer.append(", " + wLineText.getText());
			buffer.append(getOccurs(wLineText));
			label = buffer.toString();
		} else if (object instanceof PacWLineDataElement) {
			PacWLineDataElement wLineDataElement = (PacWLineDataElement) object;
			DataElement dataElement = wLineDataElement.getDataElement();
			String nativeCall = wLineDataElement.getNativeCall();
			StringBuffer buffer = new StringBuffer(getLineNumber(wLineDataElement));
			if (dataElement != null) {
				buffer.append(", " + getDataElementName(dataElement));
			} else {
				// Without a data element the native call is shown in its place.
				buffer.append(", " + nativeCall);
			}
			buffer.append(getOccurs(wLineDataElement));
			label = buffer.toString();
		} else if (object instanceof PacWLineF) {
			PacWLineF wLineF = (PacWLineF) object;
			DataUnit dataStructure = wLineF.getDataStructure();
			String nativeCall = wLineF.getNativeCall();
			if (dataStructure != null) {
				StringBuffer buffer = new StringBuffer(getLineNumber(wLineF));
				buffer.append(", " + getDataStructureName(dataStructure));
				buffer.append(" (");
				// A non-parameterized line lists the third and fourth characters of each segment
				// name, or the whole name when it is shorter than four characters. No segments
				// means all segments. A parameterized line shows its native
				// selection instead.
				if (!wLineF.isParameterized()) {
					List segmentCalls = wLineF.getSegmentCalls();
					if (segmentCalls.size() > 0) {
						for (int i=0; i<segmentCalls.size(); i++) {
							PacSegmentCall segmentCall = (PacSegmentCall) segmentCalls.get(i);
							if (i!=0) {
								buffer.append(", ");
							}
							String segmentName = getSegmentName(segmentCall.getSegment());
							// For a segment named CL10 this appends "10"; a name such as CL is
							// appended whole.
							buffer.append(segmentName.length() >= 4 ? segmentName.substring(2, 4) : segmentName);
						}
					} else {
						buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._ALL_SEGMENTS));
					}
				} else {
					buffer.append(wLineF.getNativeSelection());
				}
				buffer.append(")");
				label = buffer.toString();
			} else {
				// A line with neither a data structure nor a native call is shown only as a
				// missing reference, without its line key.
				if (nativeCall.length() > 0) {
					StringBuffer buffer = new StringBuffer(getLineNumber(wLineF));
					buffer.append(", " + nativeCall);
					buffer.append(" (" + wLineF.getNativeSelection() + ")");
					label = buffer.toString();
				} else {
					label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
				}
			}
		} else if (object instanceof PacSegmentCall) {
			PacSegmentCall segmentCall = (PacSegmentCall) object;
			DataAggregate segment = segmentCall.getSegment();
			if (segment != null) {
				String segmentName = getSegmentName(segment);
				// Only four-character names get the "(=" suffix. The first two characters default
				// the structure code and the last two the segment code, and each is replaced by
				// the code in the program when that is non-empty. For example, CL10 with no codes
				// gives "CL10 (=CL10)", and with structure code XY gives "CL10 (=XY10)".
				if (segmentName.length() == 4) {
					StringBuffer buffer = new StringBuffer(segmentName);
					String structureCodeInProgram = ""; 
					// The structure code comes from the parent data structure line's common
					// description, so a segment call outside a PacWLineF always uses the default.
					if (segmentCall.eContainer() instanceof PacWLineF) {
						PacWLineF wLineF = (PacWLineF) segmentCall.eContainer();
						structureCodeInProgram = wLineF.getCommonDescription().getCodeInProgram();
					}
					if (structureCodeInProgram.length() == 0) {
						structureCodeInProgram = segmentName.substring(0, 2); 
					}
					buffer.append(" (=" + structureCodeInProgram);
					String segmentCodeInProgram = segmentCall.getCodeInProgram();
					if (segmentCodeInProgram.length() == 0) {
						segmentCodeInProgram = segmentName.substring(2, 4); 
					}
					buffer.append(segmentCodeInProgram + ")");
					label = buffer.toString();
				} else {
					label = segmentName;
				}
			} else {
				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}
		return label;
	}

	/**
	 * Is given wLine Unique in W lines
	 * 
	 * @param wLine
	 * @return boolean
	 */
	private boolean isUnique(PacAbstractWLine wLine) {
		// Compares against every W line of the owning structured-language entity, skipping itself
		// by identity and matching on the key from getLineNumber; an owner of any other type
		// counts as unique.
		RadicalEntity radicalObject = wLine.getOwner();
		if (radicalObject instanceof PacStructuredLanguageEntity) {
			PacStructuredLanguageEntity pacStructureLanguageEntity = (PacStructuredLanguageEntity) radicalObject;
			Iterator wLines = pacStructureLanguageEntity.getWLines().iterator();
			while (wLines.hasNext()) {
				PacAbstractWLine aWLine = (PacAbstractWLine) wLines.next();
				if (aWLine != wLine && getLineNumber(wLine).equals(getLineNumber(aWLine))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 
	 * @param dataElement
	 * @return String name
	 */
	private String getDataElementName(DataElement dataElement) {
		// In an editable editor the name comes from the wrapper found at the element's location
		// with the resolving paths, or from an unresolved-resource message built from the proxy
		// name when no wrapper exists. In a read-only editor it comes straight from the element,
		// through the pacbase facet's label provider for its EClass name.
		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (dataElement != null) {
			String type = dataElement.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location 
					= PTModelManager.getLocation(dataElement.getLocation());
				PTElement wrapper 
					= location.getWrapper(dataElement, _editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet
						= PTModelManager.getFacet("pacbase");
					name = facet.getLabelProvider(type).getText(wrapper);
				} else {
					String[] array = { dataElement.getProxyName() };
					name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
				}
			} else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(type).getText(dataElement);
			}
		}
		return name;
	}

	/**
	 * @param dataStructure
	 * @return String name
	 */
	private String getDataStructureName(DataUnit dataStructure) {
		// Same resolution as getDataElementName, applied to a data structure.
		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (dataStructure != null) {
			String type = dataStructure.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location 
					= PTModelManager.getLocation(dataStructure.getLocation());
				PTElement wrapper 
					= location.getWrapper(dataStructure, _editorData.getResolvingPaths());
				if (wrapper != null) {
					PTFacet facet
						= PTModelManager.getFacet("pacbase");
					name = facet.getLabelProvider(type).getText(wrapper);
				} else {
					String[] array = { dataStructure.getProxyName() };
					name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
				}
			} else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(type).getText(dataStructure);
			}
		}

		return name;
	}

	/**
	 * @param segment
	 * @return String name
	 */
	private String getSegmentName(DataAggregate segment) {
		// Unlike the other two name helpers, a null location is also reported as an unresolved
		// resource instead of being dereferenced.
		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		if (segment != null) {
			String type = segment.eClass().getName();
			if (_editorData.isEditable()) {
				PTLocation location 
					= PTModelManager.getLocation(segment.getLocation());
				if (location != null) {
					PTElement wrapper 
						= location.getWrapper(segment, _editorData.getResolvingPaths());
					if (wrapper != null) {
						PTFacet facet
							= PTModelManager.getFacet("pacbase");
						name = facet.getLabelProvider(type).getText(wrapper);
					} else {
						String[] array = { segment.getProxyName() };
						name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
					}
				} else {
					String[] array = { segment.getProxyName() };
					name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, array);
				}
			} else {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(type).getText(segment);
			}
		}
		return name;
	}

	/**
	 * @param wLine
	 * @return String Line number
	 */
	private String getLineNumber(PacAbstractWLine wLine) {
		// The key doubles as the uniqueness key in isUnique, so two lines collide only when both
		// position and number match.
		StringBuilder strLineNumber = new StringBuilder();

		strLineNumber.append(wLine.getCobolPosition());
		strLineNumber.append(" ");
		strLineNumber.append(wLine.getLineNumber());

		return strLineNumber.toString();
	}

	/**
	 * @param wLine
	 * @return String Occurs
	 */
	private String getOccurs(PacAbstractWLine wLine) {
		// An occurs that parses to zero, such as "0" or "00", adds nothing; any other value,
		// numeric or not, is appended as ", [value]", e.g. "5" gives ", [5]".
		String occurs = wLine.getOccurs();

		try {
			if (Integer.parseInt(occurs) == 0) {
				return "";
			}
		} catch (NumberFormatException exception) {
			// Not a number: the occurs is shown as is
		}

		return new StringBuilder(", [").append(occurs).append("]").toString();
	}

}
