/*
 * Supplies the icons, labels, per-column cell text, font and tooltips for a tree that shows a
 * program's CD lines, with their data structure, segment and report calls as children. getImage
 * and getText handle whole rows, and getColumnText hands each column to one private getter chosen
 * by the key stored on the TreeColumn. Whether the PTEditorData is editable decides two things:
 * whether markers are checked, and whether referenced names are resolved through PTElement
 * wrappers. A call's code in program starts with the code of the line that owns it, so the
 * getParent overloads search the owner program's CD lines to find that line.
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
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractCall;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacIOModeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCDEnumerations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Program label provider
 */
public class ProgramCDLineLabelProvider
					extends
					PDPAbstractTreeLabelProvider
					implements
					IFontProvider,
					ITableLabelProvider,
					ITableToolTipLabelProvider {

 	 public static final String  copyright = "Licensed Materials - Property of IBM" + "\n" + "5725-H03" + "\n" + "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

 	/** Variables	 */
	private PTDecorator _decorator;
	/**
	 * Its isEditable flag gates marker checks and wrapper-based name resolution, and its resolving
	 * paths are passed to both the marker manager and the wrapper lookup.
	 */
	private PTEditorData _editorData;
	/**
	 * Only the two-argument constructor sets this, and getColumnText reads it with no null check,
	 * so per-column text needs a provider built with a tree.
	 */
	private CDLineTreeViewer _cdLineTree;

	/**
	 * Constructor
	 */
	public ProgramCDLineLabelProvider(PTEditorData editorData) {
		super();
		// Both constructors take the same shared decorator, which builds the overlay keys and
		// decorated images.
		_decorator = PTDecorator.getInstance();
		_editorData = editorData;
	}

	/**
	 * Constructor
	 */
	public ProgramCDLineLabelProvider(PTEditorData editorData, CDLineTreeViewer tree) {
		super();
		_decorator = PTDecorator.getInstance();
		_editorData = editorData;
		// The tree supplies the column keys for getColumnText and receives the status field
		// lengths through fillHM.
		_cdLineTree = tree;
	}

	/**
	 * Returns the image of an element
	 */
	public Image getImage( Object object ) {

		// Any object that is not a CD line or one of the three call types keeps the "unknown"
		// image.
		Image image = null;
		image = PTExplorerPlugin.getDefault().getImage("unknown");
		// The value 3 is passed unchanged as the overlay position to every decorateImage call
		// below.
		int where = 3;
		String overlay = "";
		// A severity of -1 means no markers have been checked yet, so Math.max lets the referenced
		// element's own problem severity take over in that case.
		int severity = -1;

		if( object instanceof PacAbstractCDLine) {

			PacAbstractCDLine cdLine = (PacAbstractCDLine) object;

			// Marker
			if( _editorData.isEditable()) {
				// Markers are checked only in editable mode; otherwise the overlay keeps its
				// initial value.
				severity = PTMarkerManager.checkMarkers(cdLine, true, false, _editorData.getResolvingPaths(), null);
				overlay = _decorator.getOverlayKey(severity);
			}
			// Image overlay
			image = _decorator.decorateImage(cdLine, overlay, where);

		} else if( object instanceof PacDataStructureCall ) {

			PacDataStructureCall sdCall = (PacDataStructureCall) object;

			// Marker
			if( _editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(sdCall, false, false, _editorData.getResolvingPaths(), null);
				overlay = _decorator.getOverlayKey(severity);
			}
			// When the call's data structure resolves, its problem severity at depth zero is
			// combined with the call's own. For example, a call severity of 1 and a structure
			// severity of 2 give an error overlay of 2.
			DataUnit sd = sdCall.getDataStructure();
			// If the reference is missing, no decorated image is built and the "unknown" image is
			// returned.
			if( sd != null ) {
				severity = Math.max(severity, sd.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(severity);

				// Image overlay
				image = _decorator.decorateImage(sdCall, overlay, where);
			}

		} else if( object instanceof PacSegmentCall ) {

			PacSegmentCall segCall = (PacSegmentCall) object;

			// Marker
			if( _editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(segCall, false, false, _editorData.getResolvingPaths(), null);
				overlay = _decorator.getOverlayKey(severity);
			}
			DataAggregate segment = segCall.getSegment();
			// This follows the same rule as a data structure call: decoration happens only when
			// the segment resolves, and the worse of the two severities wins.
			if( segment != null ) {
				severity = Math.max(severity, segment.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(severity);

				// Image overlay
				image = _decorator.decorateImage(segCall, overlay, where);
			}
		} else if( object instanceof PacReportCall ) {

			PacReportCall repCall = (PacReportCall) object;

			// Marker
			if( _editorData.isEditable()) {
				severity = PTMarkerManager.checkMarkers(repCall, false, false, _editorData.getResolvingPaths(), null);
				overlay = _decorator.getOverlayKey(severity);
			}
			PacReport report = repCall.getReport();
			// This follows the same rule for a report call: the severity combines the call's
			// markers with the report's problem markers.
			if( report != null ) {
				severity = Math.max(severity, report.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_ZERO));
				overlay = _decorator.getOverlayKey(severity);

				// Image overlay
				image = _decorator.decorateImage(repCall, overlay, where);
			}
		}

		return image;
	}

	/**
	 * Returns the text of an element
	 */
	public String getText( Object element ) {

		// Elements of any other type keep the generic unknown label.
		String text = PTModelLabel.getString(PTModelLabel._UNKNOWN);

		// A data structure line label is built from an optional prefix, its code, its structures
		// in parentheses and optional keys. For example, input mode, code "FI", structures A and B
		// and sort keys "K" give "<input label> FI (A, B), <keys label> K".
		if( element instanceof PacCDLineDataStructure) {

			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			PacCommonLineDescription cDesc = ds.getCommonDescription();
			StringBuilder buffer = new StringBuilder("");
			// Organization W is tested first, so a working file never gets an input or output
			// prefix. Any other I/O mode gets no prefix.
			if( cDesc.getOrganization() == PacOrganizationValues._W_LITERAL) {
				buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_WORKING_FILE) + " ");
			} else if( ds.getIOMode() == PacIOModeValues._I_LITERAL) {
				buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_INPUT_FILE) + " ");
			} else if( ds.getIOMode() == PacIOModeValues._O_LITERAL) {
				buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_OUTPUT_FILE) + " ");
			}
			buffer.append(cDesc.getCodeInProgram());
			buffer.append(" (");
			List<PacDataStructureCall> dataStructureCalls = ds.getDataStructureCalls();
			for( int n = 0; n < dataStructureCalls.size(); n++ ) {
				PacDataStructureCall call = dataStructureCalls.get(n);
				// A separator goes only between names, so a single call produces "(A)".
				if( n != 0 )
					buffer.append(", ");
				buffer.append(getDataStructureName(call.getDataStructure()));
			}
			buffer.append(")");
			String sortKeys = ds.getSortKeys();
			// A null or empty sort key string adds nothing after the closing parenthesis.
			if( sortKeys != null && sortKeys.length() > 0 ) {
				buffer.append(", ");
				buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_KEYS) + " ");
				buffer.append(sortKeys);
			}
			text = buffer.toString();

		} else if( element instanceof PacDataStructureCall ) {

			PacDataStructureCall sdCall = (PacDataStructureCall) element;
			DataUnit sd = sdCall.getDataStructure();
			if( sd != null ) {
				// A data structure call shows the structure name followed by its segments. Each
				// segment adds the third and fourth characters of its label, so segments "CL10"
				// and "CL20" give "(10, 20)".
				StringBuilder buffer = new StringBuilder(getDataStructureName(sd));
				buffer.append(" (");
				List<PacSegmentCall> segmentCalls = sdCall.getSegmentCalls();
				// When no segment calls exist, the all-segments label is shown inside the
				// parentheses.
				if( segmentCalls.size() > 0 ) {
					for( int n = 0; n < segmentCalls.size(); n++ ) {
						PacSegmentCall call = segmentCalls.get(n);
						if( n != 0 )
							buffer.append(", ");
						buffer.append(getSegmentName(call.getSegment()).substring(2, 4));
					}
				} else
					buffer.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._ALL_SEGMENTS));
				buffer.append(")");
				text = buffer.toString();
			} else
				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);

		} else if( element instanceof PacSegmentCall ) {
			PacSegmentCall segCall = (PacSegmentCall) element;
			DataAggregate segment = segCall.getSegment();
			if( segment != null ) {
				String segmentName = getSegmentName(segment);

				// Only a four-character segment label gets the "(=code)" suffix. Longer or shorter
				// labels are shown as they are.
				if( segmentName.length() == 4 ) {
					StringBuilder buffer = new StringBuilder(segmentName);
					String macDsCode = "";
					// A segment call sits inside a data structure call, which sits inside the
					// line. This is why the grandparent container supplies the line's code in
					// program.
					if( segCall.eContainer() != null && segCall.eContainer().eContainer() instanceof PacCDLineDataStructure) {
						PacCDLineDataStructure ds = (PacCDLineDataStructure) segCall.eContainer().eContainer();
						macDsCode = ds.getCommonDescription().getCodeInProgram();
					}
					// When no line code is found, the first two characters of the segment label
					// are used. With a segment "CL10", no line code and no call code, the label
					// reads "CL10 (=CL10)".
					if( macDsCode.length() == 0 ) {
						macDsCode = segmentName.substring(0, 2);
					}
					buffer.append(" (=" + macDsCode);
					String macSegCode = segCall.getCodeInProgram();
					// An empty call code falls back to characters 2 to 3 of the segment label.
					// With line code "FI" and no call code, "CL10" becomes "CL10 (=FI10)".
					if( macSegCode.length() == 0 ) {
						macSegCode = segmentName.substring(2, 4);
					}
					buffer.append(macSegCode + ")");
					text = buffer.toString();
				} else {
					text = segmentName;
				}
			} else {
				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}

		} else if( element instanceof PacCDLineReport ) {

			PacCDLineReport cdLine = (PacCDLineReport) element;
			PacCommonLineDescription cDesc = cdLine.getCommonDescription();
			// A report line shows its code in program, followed by the names of all its report
			// calls in parentheses and separated by commas.
			StringBuilder buffer = new StringBuilder(cDesc.getCodeInProgram());
			buffer.append(" (");
			List<PacReportCall> reportCalls = cdLine.getReportCalls();
			for( int n = 0; n < reportCalls.size(); n++ ) {
				PacReportCall call = reportCalls.get(n);
				if( n != 0 )
					buffer.append(", ");
				buffer.append(getReportName(call.getReport()));
			}
			buffer.append(")");
			text = buffer.toString();

		} else if( element instanceof PacReportCall ) {

			PacReportCall repCall = (PacReportCall) element;
			PacReport report = repCall.getReport();
			if( report != null ) {
				String name = getReportName(report);
				String macRepCode = repCall.getSuffixInProgram();

				StringBuilder buffer = new StringBuilder(name);
				// Only three-character report names are compared with the suffix. For "ABC" with
				// suffix "D" the label is "ABC (C=D)"; with suffix "C" it stays "ABC".
				if( name.length() == 3 ) {
					if( !macRepCode.equals(name.substring(2, 3))) {
						buffer.append(" (" + name.substring(2, 3) + "=" + macRepCode + ")");
					}
				}
				text = buffer.toString();
			} else {
				// A report call whose report does not resolve shows the missing-reference text.
				text = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
		}

		return text;
	}

	/**
	 * Returns the display name for a data structure, using the "pacbase" facet's label provider
	 * selected by the element's EClass name. A null argument gives the unknown label. In editable
	 * mode the label is taken from the PTElement wrapper found in the element's location. If no
	 * wrapper is found, the unresolved-resource message is built around the proxy name instead.
	 * Outside editable mode, the model object itself is passed to the label provider.
	 */
	private String getDataStructureName( DataUnit dataStructure ) {

		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if( dataStructure == null )
			return name;
		String metaName = dataStructure.eClass().getName();
		if( _editorData.isEditable() ) {
			PTLocation location = PTModelManager.getLocation(dataStructure.getLocation());
			// The wrapper lookup uses the editor's resolving paths, so the same element can
			// resolve in one editor and be reported as unresolved in another.
			PTElement element = location.getWrapper(dataStructure, _editorData.getResolvingPaths());
			if( element != null ) {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(metaName).getText(element);
			} else {
				String[] messageArgument = { dataStructure.getProxyName() };
				name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, messageArgument);
			}
		} else {
			PTFacet facet = PTModelManager.getFacet("pacbase");
			name = facet.getLabelProvider(metaName).getText(dataStructure);
		}
		return name;
	}

	/**
	 * Resolves a segment's display name by the same three-way rule as getDataStructureName: a null
	 * segment gives unknown, a found wrapper gives the facet label, and a missing wrapper gives
	 * the unresolved message with the proxy name.
	 */
	private String getSegmentName( DataAggregate segment ) {

		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if( segment == null )
			return name;
		String metaName = segment.eClass().getName();
		if( _editorData.isEditable() ) {
			PTLocation location = PTModelManager.getLocation(segment.getLocation());
			PTElement element = location.getWrapper(segment, _editorData.getResolvingPaths());
			if( element != null ) {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(metaName).getText(element);
			} else {
				String[] messageArgument = { segment.getProxyName() };
				name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, messageArgument);
			}
		} else {
			PTFacet facet = PTModelManager.getFacet("pacbase");
			name = facet.getLabelProvider(metaName).getText(segment);
		}
		return name;
	}

	/**
	 * Resolves a report's display name by the same rule. Both getText and the code-in-program and
	 * code-in-repository columns rely on it.
	 */
	private String getReportName( PacReport report ) {

		String name = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		if( report == null )
			return name;
		String metaName = report.eClass().getName();
		if( _editorData.isEditable() ) {
			PTLocation location = PTModelManager.getLocation(report.getLocation());
			PTElement element = location.getWrapper(report, _editorData.getResolvingPaths());
			if( element != null ) {
				PTFacet facet = PTModelManager.getFacet("pacbase");
				name = facet.getLabelProvider(metaName).getText(element);
			} else {
				String[] messageArgument = { report.getProxyName() };
				name = KernelLabel.getString(KernelLabel._UNRESOLVED_RESOURCE, messageArgument);
			}
		} else {
			PTFacet facet = PTModelManager.getFacet("pacbase");
			name = facet.getLabelProvider(metaName).getText(report);
		}
		return name;
	}

	/**
	 * Returns the image of an element
	 */
	public Image getColumnImage( Object element, int columnIndex ) {
		// Only column 0 carries the marker-decorated image from getImage; all other columns have
		// none.
		switch( columnIndex ){
			case 0 :
				return getImage(element);
			default :
				break;
		}
		return null;
	}

	/**
	 * Returns the text of an element
	 */
	public String getColumnText( Object element, int columnIndex ) {
		// Each column is identified by the data object stored on its TreeColumn, not by its index,
		// so the text follows the column's key wherever it sits. An unknown key returns null.
		getAccessibility(_cdLineTree, element, columnIndex);
		TreeColumn column = _cdLineTree.getTree().getColumn(columnIndex);
		if( column.getData().equals(CDLineTreeViewer._codeInProgram) ) {
			// Only this column gets a trailing space; getFirstColumnData returns the same code
			// without it.
			return getCodeInProgram(element) + " ";
		} else if( column.getData().equals(CDLineTreeViewer._codeInRepository) ) {
			return getCodeInRepository(element);
		} else if( column.getData().equals(CDLineTreeViewer._externalName) ) {
			return getExternalName(element);
		} else if( column.getData().equals(CDLineTreeViewer._oamou) ) {
			return getOamou(element);
		} else if( column.getData().equals(CDLineTreeViewer._blockFactor) ) {
			return getBlockFactor(element);
		} else if( column.getData().equals(CDLineTreeViewer._blockType) ) {
			return getBlockType(element);
		} else if( column.getData().equals(CDLineTreeViewer._breakLevel) ) {
			return getBreak(element);
		} else if( column.getData().equals(CDLineTreeViewer._syncLevel) ) {
			return getSynchro(element);
		} else if( column.getData().equals(CDLineTreeViewer._usage) ) {
			return getUsage(element);
		} else if( column.getData().equals(CDLineTreeViewer._resultFile) ) {
			return getResultFile(element);
		} else if( column.getData().equals(CDLineTreeViewer._selectFile) ) {
			return getSelectFile(element);
		} else if( column.getData().equals(CDLineTreeViewer._txBreak) ) {
			return getTxBreak(element);
		} else if( column.getData().equals(CDLineTreeViewer._physicalUnit) ) {
			return getUnit(element);
		} else if( column.getData().equals(CDLineTreeViewer._physicalUnitCompl) ) {
			return getUnitCompl(element);
		} else if( column.getData().equals(CDLineTreeViewer._selection) ) {
			return getSelection(element);
		} else if( column.getData().equals(CDLineTreeViewer._format) ) {
			return getFormat(element);
		} else if( column.getData().equals(CDLineTreeViewer._subSchema) ) {
			return getReservedCodes(element);
		} else if( column.getData().equals(CDLineTreeViewer._generatedDescType) ) {
			return getRecordType(element);
		} else if( column.getData().equals(CDLineTreeViewer._cobolRecordLevel) ) {
			return getLevel(element);
		} else if( column.getData().equals(CDLineTreeViewer._cobolPosition) ) {
			return getCobolPlace(element);
		} else if( column.getData().equals(CDLineTreeViewer._statusField) ) {
			String val = getStatusField(element);
			// The length of each status field text is passed to the tree under this column's key
			// before the text is returned.
			_cdLineTree.fillHM(column.getData(), val.length());

			return val;
		} else if( column.getData().equals(CDLineTreeViewer._accessKey) ) {
			return getAccessKey(element);
		} else if( column.getData().equals(CDLineTreeViewer._recordTypeDECode) ) {
			return getIdent(element);
		} else {
			return null;
		}
	}

	/**
	 * Returns the font of an element
	 */
	public Font getFont( Object element ) {
		// Every element gets the same fixed font, taken from AbstractPacbaseTableLabelProvider.
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	/**
	 * Get CodeInProgram
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getCodeInProgram( Object element ) {
		// Builds the code shown in the code-in-program column. A line gives its own code, while a
		// call gets its parent line's code plus its own part. The parents are found through the
		// owner, which is cast to PacProgram, and the call must be listed under one of that
		// program's lines, because getParent returns null otherwise.
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(ds.getCommonDescription().getCodeInProgram());
		} else if( element instanceof PacReportCall ) {
			PacReportCall repCall = (PacReportCall) element;
			PacCDLineReport cdLineReport = getParent((PacProgram) repCall.getOwner(), repCall);
			value.append(cdLineReport.getCommonDescription().getCodeInProgram());
			// A blank suffix falls back to the report label from its third character on. For
			// example, line "ED" and report "ABC" give "EDC", while a label of two characters or
			// fewer is appended whole.
			if( repCall.getSuffixInProgram().trim().length() != 0 ) {
				value.append(repCall.getSuffixInProgram());
			} else {
				String report = getReportName(repCall.getReport());
				if( report.trim().length() > 2 ) {
					value.append(report.substring(2));
				} else {
					value.append(report);
				}
			}
		} else if( element instanceof PacDataStructureCall ) {
			PacDataStructureCall sdCall = (PacDataStructureCall) element;
			value.append(getParent((PacProgram) sdCall.getOwner(), sdCall).getCommonDescription().getCodeInProgram());
		} else if( element instanceof PacSegmentCall ) {
			PacSegmentCall segCall = (PacSegmentCall) element;
			// A segment call needs two lookups: first the segment call to its data structure call,
			// then that data structure call to its line.
			PacDataStructureCall pDSC = getParent((PacProgram) segCall.getOwner(), segCall);
			PacCDLineDataStructure cdLine = getParent((PacProgram) pDSC.getOwner(), pDSC);
			value.append(cdLine.getCommonDescription().getCodeInProgram());
			String s = "";
			if( segCall.getCodeInProgram().trim().length() != 0 ) {
				s = segCall.getCodeInProgram();
			} else {
				s = segCall.getSegment() == null ? PTModelLabel.getString(PTModelLabel._UNKNOWN) : segCall.getSegment().getName();
			}
			// A call code or segment name of four or more characters loses its first two
			// characters, so line "FI" with segment "CL10" gives "FI10". A one-character code "5"
			// gives "FI5".
			if( s.length() >= 4 ) {
				value.append(s.substring(2));
			} else {
				value.append(s);
			}
		}

		return value.toString();
	}

	/**
	 * Get CodeInRepository
	 * 
	 * @param element
	 *            element
	 */
	private String getCodeInRepository( Object element ) {
		// A data structure or segment call shows its proxy name, while a report call shows its
		// resolved label. Lines, and calls whose references are missing, get an empty cell.
		StringBuilder value = new StringBuilder();
		if( element instanceof PacDataStructureCall ) {
			PacDataStructureCall sdCall = (PacDataStructureCall) element;
			if( sdCall.getDataStructure() != null ) {
				value.append(sdCall.getDataStructure().getProxyName());
			}
		} else if( element instanceof PacSegmentCall ) {
			PacSegmentCall segmentCall = (PacSegmentCall) element;
			if( segmentCall.getSegment() != null ) {
				value.append(segmentCall.getSegment().getProxyName());
			}
		} else if( element instanceof PacReportCall ) {
			PacReportCall repCall = (PacReportCall) element;
			if( repCall.getReport() != null ) {
				value.append(getReportName(repCall.getReport()));
			}
		}

		return value.toString();
	}

	/**
	 * Get ExternalName
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getExternalName( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(ds.getExternalName());
		}

		return value.toString();
	}

	/**
	 * Get Oamou
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getOamou( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			// The five transformed codes are concatenated in a fixed order: organization, access
			// mode, block mode, I/O mode, then unit type. Each position in the cell therefore
			// always stands for the same attribute.
			value.append(PacTransformationCDEnumerations.transformOrganization(ds.getCommonDescription().getOrganization()));
			value.append(PacTransformationCDEnumerations.transformAccessMode(ds.getAccessMode()));
			value.append(PacTransformationCDEnumerations.transformBlockMode(ds.getCommonDescription().getBlockMode()));
			value.append(PacTransformationCDEnumerations.transformIOMode(ds.getIOMode()));
			value.append(PacTransformationCDEnumerations.transformUnitType(ds.getUnitType()));
		}

		return value.toString();
	}

	/**
	 * Get BlockFactor
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getBlockFactor( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(ds.getBlockFactor());
		}

		return value.toString();
	}

	/**
	 * Get BlockType
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getBlockType( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformBlockType(ds.getBlockType()));
		}

		return value.toString();
	}

	/**
	 * Get Break
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getBreak( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			// A break level of zero is shown as an empty cell rather than "0". The sync and
			// transaction break columns follow the same rule.
			if( ds.getBreakLevel() != 0 ) {
				value.append(ds.getBreakLevel());
			}
		}

		return value.toString();
	}

	/**
	 * Get Synchro
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getSynchro( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			if( ds.getSyncLevel() != 0 ) {
				value.append(ds.getSyncLevel());
			}
		}

		return value.toString();
	}

	/**
	 * Get Usage
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getUsage( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformUsage(ds.getUsage()));
		}

		return value.toString();
	}

	/**
	 * Get ResultFile
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getResultFile( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			value.append(ds.getResultDataStructureCode());
		}

		return value.toString();
	}

	/**
	 * Get SelectFile
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getSelectFile( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			value.append(ds.getSourceDataStructureCode());
		}

		return value.toString();
	}

	/**
	 * Get TxBreak
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getTxBreak( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			if( ds.getTransactionBreakLevel() != 0 ) {
				value.append(ds.getTransactionBreakLevel());
			}
		}

		return value.toString();
	}

	/**
	 * Get Unit
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getUnit( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(ds.getPhysicalUnitType());
		}

		return value.toString();
	}

	/**
	 * Get UnitCompl
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getUnitCompl( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformPhysicalUnitTypeComplement(ds.getPhysicalUnitTypeComplement()));
		}

		return value.toString();
	}

	/**
	 * Get Selection
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getSelection( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			// For a data structure line the selection cell shows the sort keys.
			value.append(ds.getSortKeys());

		} else if( element instanceof PacReportCall ) {
			PacReportCall repCall = (PacReportCall) element;
			if( repCall.getReport() != null ) {
				String s = repCall.getReport().getName();
				// A report call shows "old=new" only when its suffix is non-empty and differs,
				// ignoring case, from the report name with its first two characters removed. For
				// example, "ABC" with suffix "D" gives "C=D".
				if( s.length() > 2 ) {
					s = s.substring(2);
				}
				if( repCall.getSuffixInProgram().length() != 0 && !s.equalsIgnoreCase(repCall.getSuffixInProgram()) ) {
					value.append(s);
					value.append("=");
					value.append(repCall.getSuffixInProgram());
				}
			}
		} else if( element instanceof PacSegmentCall ) {
			PacSegmentCall segCall = (PacSegmentCall) element;
			if( segCall.getSegment() != null ) {
				String t = segCall.getSegment().getName();
				// Segment names are trimmed only when longer than three characters, so "CL10" with
				// call code "20" gives "10=20", and a matching code "10" leaves the cell empty.
				if( t.length() > 3 ) {
					t = t.substring(2);
				}
				if( segCall.getCodeInProgram().length() != 0 && !t.equalsIgnoreCase(segCall.getCodeInProgram()) ) {
					value.append(t);
					value.append("=");
					value.append(segCall.getCodeInProgram());
				}
			}
		}

		return value.toString();
	}

	/**
	 * Get Format
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getFormat( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformFormatType(ds.getCommonDescription().getFormatType()));
		}

		return value.toString();
	}

	/**
	 * Get SubSchema
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getReservedCodes( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			// A null subschema leaves the cell empty.
			if( ds.getCommonDescription().getSubScheme() != null ) {
				value.append(ds.getCommonDescription().getSubScheme());
			}
		}

		return value.toString();
	}

	/**
	 * Get RecordType
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getRecordType( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformGeneratedDescriptionType(ds.getCommonDescription().getGeneratedDescriptionType()));
		}

		return value.toString();
	}

	/**
	 * Get Level
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getLevel( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(PacTransformationCDEnumerations.transformCobolRecordLevel(ds.getCommonDescription().getCobolRecordLevel()));
		}

		return value.toString();
	}

	/**
	 * Get CobolPlace
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getCobolPlace( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCall ) {
			PacAbstractCall ds = (PacAbstractCall) element;
			// This applies to every PacAbstractCall, including report calls. A position of "00",
			// in any case, is shown blank.
			value.append("00".equalsIgnoreCase(ds.getCobolPosition()) ? "" : ds.getCobolPosition());
		}

		return value.toString();
	}

	/**
	 * Get Status
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getStatusField( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			value.append(ds.getFileStatus());
		}

		return value.toString();
	}

	/**
	 * Get AccessKey
	 * 
	 * @param element
	 *            elemnet
	 */
	private String getAccessKey( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacAbstractCDLine ) {
			PacAbstractCDLine ds = (PacAbstractCDLine) element;
			value.append(ds.getAccessKeyDataElementCode());
		}

		return value.toString();
	}

	/**
	 * Get Ident
	 * 
	 * @param element
	 *            element
	 */
	private String getIdent( Object element ) {
		StringBuilder value = new StringBuilder();
		if( element instanceof PacCDLineDataStructure ) {
			PacCDLineDataStructure ds = (PacCDLineDataStructure) element;
			value.append(ds.getRecordTypeDataElementCode());
		}

		return value.toString();
	}

	/**
	 * Get parent
	 * 
	 * @param program
	 *            program
	 * @param repCall
	 *            repCall
	 */
	private PacCDLineReport getParent( PacProgram program, PacReportCall repCall ) {
		// The call is matched by identity, not by equals, so only the same object in the program's
		// line list counts. The first matching line is returned, and the result is null when none
		// contains the call.
		for( Iterator<PacAbstractCDLine> iterator = program.getCDLines().iterator(); iterator.hasNext(); ) {
			PacAbstractCDLine element = iterator.next();
			if( element instanceof PacCDLineReport ) {
				PacCDLineReport cdLine = (PacCDLineReport) element;
				for( Iterator<PacReportCall> iterator2 = cdLine.getReportCalls().iterator(); iterator2.hasNext(); ) {
					PacReportCall reportCall = iterator2.next();
					if( reportCall == repCall ) {
						return cdLine;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get parent
	 * 
	 * @param program
	 *            program
	 * @param sdCall
	 *            sdCall
	 */
	private PacCDLineDataStructure getParent( PacProgram program, PacDataStructureCall sdCall ) {
		// This is the same identity search over data structure lines; it returns the line whose
		// data structure calls hold the given call.
		for( Iterator<PacAbstractCDLine> iterator = program.getCDLines().iterator(); iterator.hasNext(); ) {
			PacAbstractCDLine element = iterator.next();
			if( element instanceof PacCDLineDataStructure ) {
				PacCDLineDataStructure cdLine = (PacCDLineDataStructure) element;
				for( Iterator<PacDataStructureCall> iterator2 = cdLine.getDataStructureCalls().iterator(); iterator2.hasNext(); ) {
					PacDataStructureCall dataStructureCall = iterator2.next();
					if( dataStructureCall == sdCall ) {
						return cdLine;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get parent
	 * 
	 * @param program
	 *            program
	 * @param argSegCall
	 *            argSegCall
	 */
	private PacDataStructureCall getParent( PacProgram program, PacSegmentCall argSegCall ) {
		// This searches three levels, from lines to data structure calls to segment calls. It
		// returns the data structure call that directly holds the segment call, not the line.
		for( Iterator<PacAbstractCDLine> iterator = program.getCDLines().iterator(); iterator.hasNext(); ) {
			PacAbstractCDLine element = iterator.next();
			if( element instanceof PacCDLineDataStructure ) {
				PacCDLineDataStructure cdLine = (PacCDLineDataStructure) element;
				for( Iterator<PacDataStructureCall> iterator2 = cdLine.getDataStructureCalls().iterator(); iterator2.hasNext(); ) {
					PacDataStructureCall sdCall = iterator2.next();
					for( Iterator<PacSegmentCall> iterator3 = sdCall.getSegmentCalls().iterator(); iterator3.hasNext(); ) {
						PacSegmentCall segCall = iterator3.next();
						if( segCall == argSegCall ) {
							return sdCall;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getColumnToolTipText(java.lang.Object,
	 *      int, int)
	 */
	public String getColumnToolTipText( Object element, int columnIndex, int severity ) {
		StringBuilder resultToolTip = new StringBuilder();
		Entity entity = (Entity) element;
		// checkMarkers fills this list, and each marker's display text goes on its own line of the
		// tooltip.
		ArrayList<Marker> markers = new ArrayList<Marker>();

		if( element instanceof Entity ) {
			// The severity parameter is replaced by the result of the marker check, so a negative
			// result yields an empty tooltip.
			severity = PTMarkerManager.checkMarkers((Entity) element, true, false, _editorData.getResolvingPaths(), markers);
			for( int i = 0; i < markers.size(); i++ ) {
				if( i > 0 )
					resultToolTip.append("\n");
				Marker marker = markers.get(i);
				resultToolTip.append(marker.displayMarker());
			}
		}

		if( severity >= 0 )
			return resultToolTip.toString();
		else
			return "";

	}

	/**
	 * Returns the tooltip image matching a marker severity
	 * 
	 * @param severity
	 *            severity
	 * @return The tooltip image
	 */
	public static Image getToolTipImage( int severity ) {
		Image image = null;
		// Severities above 1 map to the error image and a severity of 1 maps to the warning image.
		// Zero or any negative value gives null, so no icon is shown.
		if( severity > 1 ) {
			image = PTExplorerPlugin.getDefault().getImage("error");
		} else if( severity > 0 ) {
			image = PTExplorerPlugin.getDefault().getImage("warning");
		}
		return image;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider#getFirstColumnData(java.lang.Object)
	 */
	public String getFirstColumnData( Object element ) {
		// This returns the same text as the code-in-program column, but without the trailing space
		// that getColumnText adds.
		return getCodeInProgram(element);
	}

}
