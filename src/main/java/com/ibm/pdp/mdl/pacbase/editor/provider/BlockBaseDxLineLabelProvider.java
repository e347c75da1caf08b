/*
 * Supplies the text, images, font and tooltips for the tree viewers that list a block base's DH,
 * DC and DR lines and the K lines under DR lines. The constructor decides which of the three
 * viewer fields is set, and that one non-null field selects the column mapping used by
 * getColumnText, getColumnImage and getFirstColumnData. getImage merges the marker severity of a
 * line and of the aggregates it references into an overlay on a per-type base image. The comments
 * column shows "*" when a line carries GC lines or GG lines that are not generation elements, and
 * the tooltip lists those lines whenever no marker severity applies.
 */
package com.ibm.pdp.mdl.pacbase.editor.provider;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.marker.PTMarkerManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.tool.PTDecorator;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.util.Marker;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCodasylRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementVirtual;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacKLine;
import com.ibm.pdp.mdl.pacbase.PacKLineOrderValues;
import com.ibm.pdp.mdl.pacbase.PacSQLRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.ITableToolTipLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DCLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DHLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DRLineTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationGeneratedTransactionType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationKLineOrder;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * A label provider for the Dx line tree viewers
 * 
 */
public class BlockBaseDxLineLabelProvider extends PDPAbstractTreeLabelProvider implements
		IFontProvider, ITableLabelProvider, ITableToolTipLabelProvider {

	/** The editor data. */
	private PTEditorData _editorData;

	/** The decorator. */
	private PTDecorator _decorator = PTDecorator.getInstance();

	/**
	 * The DR line tree viewer.
	 */
	private DRLineTreeViewer _drLineTree;

	/**
	 * The DC line tree viewer.
	 */
	private DCLineTreeViewer _dcLineTree;

	/**
	 * The DH line tree viewer.
	 */
	private DHLineTreeViewer _dhLineTree;

	/** The pac DH line. */
	private static PacDHLine _pacDHLine = PacbaseFactory.eINSTANCE.createPacDHLine();

	/** The pac DC line. */
	private static PacDCLine _pacDCLine = PacbaseFactory.eINSTANCE.createPacDCLine();

	/** The pac DR line. */
	private static PacDRLine _pacDRLine = PacbaseFactory.eINSTANCE.createPacDRLine();

	/** The pac K line. */
	private static PacKLine _pacKLine = PacbaseFactory.eINSTANCE.createPacKLine();

	/** Line break */
	private static String EOL = System.getProperty("line.separator");


	/**
	 * Block base DX line label provider constructor
	 * 
	 * @param editorData : editor data container
	 */
	public BlockBaseDxLineLabelProvider(PTEditorData editorData) {
		// With no viewer given, all three viewer fields stay null: getColumnText falls back to
		// toString, getColumnImage puts the image in column 1 and getFirstColumnData returns "".
		_editorData = editorData;
	}
	
	/**
	 * Block base DX line label provider constructor
	 * 
	 * @param editorData : editor data container
	 */
	public BlockBaseDxLineLabelProvider(
			PTEditorData editorData, DRLineTreeViewer treeViewer) {
		_editorData = editorData;
		// Only the DR viewer field is set, which selects the DR branch everywhere the code tests
		// which viewer is non-null; in that case the image goes to column 0.
		_drLineTree = treeViewer;
		
	}
	
	/**
	 * Only the DC viewer field is set, selecting the DC column mapping; the image goes to column
	 * 1.
	 */
	public BlockBaseDxLineLabelProvider(
			PTEditorData editorData, DCLineTreeViewer treeViewer) {
		_editorData = editorData;
		_dcLineTree = treeViewer;
	}
	
	/**
	 * Only the DH viewer field is set, selecting the DH column mapping; the image goes to column
	 * 1.
	 */
	public BlockBaseDxLineLabelProvider(PTEditorData editorData, DHLineTreeViewer treeViewer) {
		_editorData = editorData;
		_dhLineTree = treeViewer;
	}
	/**
	 * {@inheritDoc}
	 */
	public Image getImage(Object object) {
		// An object that matches none of the four line types below keeps this fallback image; the
		// four type checks are independent ifs, not a chain.
		Image returnedImage = PTExplorerPlugin.getDefault().getImage("unknown");

		// default quadrant
		int imageQuadrant = 3;

		// find overlay
		String overlayKey = "";
		// -1 stands for "no problem found". When the editor is editable, the line's own marker
		// check overwrites it; each referenced aggregate is then folded in with Math.max. For
		// example, a line check of 1 and a segment severity of 2 give an overlay key computed from
		// 2.
		int problemMaxSeverity = -1;
		
		////// PacDHLine /////
		if (object instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) object;

			// Markers on the line itself are checked only in an editable editor, so a read-only
			// editor shows only the severities of the referenced aggregates.
			if (_editorData.isEditable()) {
				problemMaxSeverity = PTMarkerManager.checkMarkers(line, false, false,
						_editorData.getResolvingPaths(), null);

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}
			// block segment
			DataAggregate segment = line.getSegment();
			// Because getSegment is typed DataAggregate, this instanceof test acts as a null
			// check.
			if (segment instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (segment.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}
			// The parent aggregate is the second source of severity for a DH line; DC lines use
			// their child instead and DR lines their referenced table.
			DataAggregate parent = line.getParent();
			if (parent instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (parent.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}

			// init image
			returnedImage = _decorator.decorateImage(_pacDHLine, overlayKey, imageQuadrant);

		}
		////// PacDC Line /////
		if (object instanceof PacDCLine) {
			PacDCLine line = (PacDCLine) object;

			if (_editorData.isEditable()) {
				problemMaxSeverity = PTMarkerManager.checkMarkers(line, false, false,
						_editorData.getResolvingPaths(), null);

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}

			// block segment
			DataAggregate segment = line.getSegment();
			if (segment instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (segment.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}
			DataAggregate child = line.getChild();
			if (child instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (child.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}

			// init image
			returnedImage = _decorator.decorateImage(_pacDCLine, overlayKey, imageQuadrant);

		}

		///// PacDR line //////
		if (object instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) object;

			if (_editorData.isEditable()) {
				problemMaxSeverity = PTMarkerManager.checkMarkers(line, false, false,
						_editorData.getResolvingPaths(), null);

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}

			// block segment
			DataAggregate segment = line.getSegment();
			if (segment instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (segment.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}
			
			DataAggregate referencedTable = line.getReferencedTable();
			if (referencedTable instanceof DataAggregate) {
				problemMaxSeverity = Math.max(problemMaxSeverity, (referencedTable.findMaxProblemSeverity(
						IMarker.PROBLEM, true, IResource.DEPTH_ZERO)));

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}

			// init image
			returnedImage = _decorator.decorateImage(_pacDRLine, overlayKey, imageQuadrant);
		}
		
		///// PacK line //////
		if (object instanceof PacKLine) {
			PacKLine line = (PacKLine) object;
			if (_editorData.isEditable()) {
				problemMaxSeverity = PTMarkerManager.checkMarkers(line, false, false,
						_editorData.getResolvingPaths(), null);

				// decore
				overlayKey = _decorator.getOverlayKey(problemMaxSeverity);
			}
			// The base image comes from the static template instance of the same type, not from
			// the displayed line, so all K lines share one image and only the overlay differs; K
			// lines have no aggregates to fold in.
			returnedImage = _decorator.decorateImage(_pacKLine, overlayKey, imageQuadrant);
		}
		return returnedImage;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getText(Object object) {
		// This unknown label appears only as the K-line fallback text; for any other object the
		// result is the builder's content, so an unrecognised object gets "".
		String returnedString = PTModelLabel.getString(PTModelLabel._UNKNOWN);
		StringBuilder sbResult = new StringBuilder("");


		//// PACDHLine //////
		if (object instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) object;
			// The owner is cast to PacBlockBase. For a PS block whose DH line has a PSB or PCB,
			// the label is that proxy name plus an optional comment; every other DH line shows its
			// segment and parent names.
			if(((PacBlockBase)line.getOwner()).getBlockType().equals(PacBlockBaseTypeValues._PS_LITERAL) 
					&& (line.getPsbOrPcb() != null)){ 
				sbResult.append(line.getPsbOrPcb().getProxyName());
				// The comment is appended only when it is non-blank after trimming, so "   " adds
				// nothing.
				if(line.getCommentRelatKeyLength().trim().length() !=0){ 
					sbResult.append(" - ");
					sbResult.append(line.getCommentRelatKeyLength());
				}
			}
			else{ 
				if (line.getSegment() != null) {
					sbResult.append(line.getSegment().getProxyName());
				}
				// The " - " separator does not depend on a segment, so a line with only a parent
				// shows " - PARENT".
				if (line.getParent() != null) { 
					sbResult.append(" - ");
					sbResult.append(line.getParent().getProxyName());
				}
			}
		}

		//////// PacDC line /////
		if (object instanceof PacDCLine) {
			PacDCLine line = (PacDCLine) object;
			
			// The DC label is the record-type label, the object name and the linked segments; with
			// segment S1 and child S2 it reads "<type>, NAME (S1 / S2)".
			sbResult.append(PacEnumerationLabel.getString(PacCodasylRecordTypeValues.class,
					line.getNetworkRecordType()));
			sbResult.append(", ");
			sbResult.append(line.getDataBaseObjectName());
			if (line.getSegment() != null) { 
				sbResult.append(" ("); // displays parent
				sbResult.append(line.getSegment().getProxyName());
			}
			if (line.getChild() != null) { 
				sbResult.append(" / "); 
			    sbResult.append(line.getChild().getProxyName()); //displays child 
			}
			// The closing parenthesis is added once whenever either segment name was appended.
			if (line.getChild() != null || line.getSegment() != null){
				sbResult.append(")");
			}


		}

		//////// PacDR Line///////
		// condition to get displayed in one line of the Dx table 
		if (object instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) object;
			
			// The DR label is the record-type label and the external name, followed by the
			// referenced table and the segment, each in its own parentheses, e.g. "<type>, EXT
			// (REF) (SEG)".
			sbResult.append(PacEnumerationLabel.getString(PacSQLRecordTypeValues.class, line.getSqlRecordType()));
			sbResult.append(", ");
			sbResult.append(line.getDataBaseObjectExternalName());
			if (line.getReferencedTable() != null){
				sbResult.append(" (");
				sbResult.append(line.getReferencedTable().getProxyName());
				sbResult.append(")");
			}
			if (line.getSegment() != null) {
				sbResult.append(" (");
				sbResult.append(line.getSegment().getProxyName());
				sbResult.append(")");
			}

		}
		// Condition to get displayed in one line for the Dx table
		if (object instanceof PacKLine) {
			PacKLine line = (PacKLine) object;
			// The data element proxy name takes priority over the description name; with neither
			// present, the unknown label is shown.
			if (line.getDataElement() != null) {
				sbResult.append(line.getDataElement().getProxyName());
			} else if (line.getDataElementDescription() != null) {
				sbResult.append(line.getDataElementDescription().getName());
			} else {
				sbResult.append(returnedString);
			}
			
			//we need to get the parent of the parent i.e. drline 
			PacDRLine drline = getParentLine(line);
			if (drline != null){
				// For record type A, the K line order maps to a drop, modify or add label: A and D
				// both give drop, M gives modify and NONE gives add. Any other order leaves empty
				// parentheses "()".
				if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._A_LITERAL)) {
					sbResult.append(" (");
					if (line.getOrder().equals(PacKLineOrderValues._A_LITERAL)
							|| line.getOrder().equals(
									PacKLineOrderValues._D_LITERAL)) {
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_DROP));
					}
					else if (line.getOrder().equals(
							PacKLineOrderValues._M_LITERAL)) {
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_MODIFY));
					}
					else if (line.getOrder().equals(
							PacKLineOrderValues._NONE_LITERAL)) {
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_ADD));
					}
					sbResult.append(")");
				}

				// do the same with input type 
				if (drline.getSqlRecordType().equals(PacSQLRecordTypeValues._I_LITERAL)) { 
					sbResult.append(" (");
					if (line.getOrder().equals(PacKLineOrderValues._A_LITERAL)){ 
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_ASCENDING));
					}
					else if (line.getOrder().equals(
							PacKLineOrderValues._D_LITERAL)) {
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_DESCENDING));
					}
					else if (line.getOrder().equals(
							PacKLineOrderValues._NONE_LITERAL)) {
						sbResult.append(PacbaseEditorLabel.getString(PacbaseEditorLabel._KLINE_NO_ORDER));
					}
					sbResult.append(")");
				}
			}
		}

		// trimToSize only releases spare capacity; it does not change the text.
		sbResult.trimToSize();

		// return text
		returnedString = sbResult.toString();

		// OK
		return returnedString;
	}
	
	//finds the DR line owning the given K line
	private PacDRLine getParentLine(PacKLine kline) { 
		// The owner is cast to PacBlockBase, and every DR line of the block is scanned because a K
		// line does not point back to its DR line. The scan has no early exit, so if several DR
		// lines contain the K line the last one wins; the result is null when none does.
		PacBlockBase block = (PacBlockBase) kline.getOwner();
		Iterator<PacDRLine> drLtit = block.getDRLines().iterator();
		PacDRLine drline = null;
		while (drLtit.hasNext()) {
			PacDRLine line = drLtit.next();
			if (line.getKLines().contains(kline)) {
				drline = line;
			}
		}
		return drline;
	}

	/**
	 * Each branch below looks up the column by index and compares the column's data key with the
	 * viewer's key constants, returning on the first match. A key that matches nothing, or a state
	 * where more than one viewer field is set, falls through to toString at the end.
	 */
	public String getColumnText(Object element, int columnIndex) {
			
		//////////////////////////////
		/////for the DR table///////
		//////////////////////////////
		if(_drLineTree == null && _dcLineTree == null && _dhLineTree ==null){
			// A null element gives null text rather than an empty string.
			return element==null? null: element.toString();
		}else if (_drLineTree != null && _dcLineTree == null && _dhLineTree ==null) {
			getAccessibility(_drLineTree, element, columnIndex);
			TreeColumn column = _drLineTree.getTree().getColumn(columnIndex);
			if (column.getData().equals(DRLineTreeViewer._recordType)) {
				// Only the first character of the record-type label is shown, followed by a space.
				return getSQLRecordType(element) + " ";
			}
			if (column.getData().equals(DRLineTreeViewer._externalName)) {
				String value = getDataBaseExternalName(element);
				// Only some columns report their text length to the viewer through fillHM:
				// external name and key type here, area name for DC and comment for DH.
				_drLineTree.fillHM(column.getData(), value.length());
				return value;
			}
			if (column.getData().equals(DRLineTreeViewer._tableCode)) {
				return getTableCode(element);
			}
			if (column.getData().equals(DRLineTreeViewer._referencedTable)) {
				return getReferencedTable(element);
			}
			if (column.getData().equals(DRLineTreeViewer._keyType)) {
				String value = getKeyType(element);
				_drLineTree.fillHM(column.getData(), value.length());
				return value;
			}
			if (column.getData().equals(DRLineTreeViewer._generatedMvtType)) {
				return getGeneratedMvtType(element);
			}
			if (column.getData().equals(DRLineTreeViewer._order)) {
				return getOrder(element);
			}
			if (column.getData().equals(DRLineTreeViewer._dataElementCode)) {
				return getDataElementCode(element);
			}
			if (column.getData().equals(DRLineTreeViewer._comments)) {
				return getComments(element);
			}

		}

		///////////////////////////////
		////////For DC table //////////
		///////////////////////////////
		if (_drLineTree == null && _dcLineTree != null && _dhLineTree ==null) {
			getAccessibility(_dcLineTree, element, columnIndex);
			TreeColumn column = _dcLineTree.getTree().getColumn(columnIndex);
			// A column whose data key is a single space is a blank column and always shows "".
			if (column.getData().equals(" ")) {
				return "";
			}
			if (column.getData().equals(DCLineTreeViewer._networkType)) {
				return getNetworkType(element);
			}
			if (column.getData().equals(DCLineTreeViewer._networkName)) {
				return getNetworkName(element);
			}
			if (column.getData().equals(DCLineTreeViewer._parentSegment)) {
				return getParentSegment(element);
			}
			if (column.getData().equals(DCLineTreeViewer._childSegment)) {
				return getChildSegment(element);
			}
			if (column.getData().equals(DCLineTreeViewer._fromSegment)) {
				return getFromSegment(element);
			}
			if (column.getData().equals(DCLineTreeViewer._methodName)) {
				return getMethodeName(element);
			}
			if (column.getData().equals(DCLineTreeViewer._occurences)) {
				return getOccurences(element);
			}
			if (column.getData().equals(DCLineTreeViewer._areaName)) {
				String value = getAreaName(element);
				_dcLineTree.fillHM(column.getData(), value.length());
				return value;
			}
			if (column.getData().equals(DCLineTreeViewer._comments)) {
				return getComments(element);
			}
			
		}

		///////////////////////////////
		/////For the DH table///////
		///////////////////////////////
		if (_drLineTree == null && _dcLineTree == null && _dhLineTree !=null) {
			// The DH branch reuses getChildSegment, getParentSegment and getOccurences, which read
			// different fields for DH and DC lines.
			getAccessibility(_dhLineTree, element, columnIndex);
			TreeColumn column = _dhLineTree.getTree().getColumn(columnIndex);
			if (column.getData().equals(" ")) {
				return "";
			}
			if (column.getData().equals(DHLineTreeViewer._databaseBlock)) {
				return getDataBaseBlock(element);
			}
			if (column.getData().equals(DHLineTreeViewer._childSegment)) {
				return getChildSegment(element);
			}
			if (column.getData().equals(DHLineTreeViewer._parentSegment)) {
				return getParentSegment(element);
			}
			if (column.getData().equals(DHLineTreeViewer._relation)) {
				return getRelation(element);
			}
			if (column.getData().equals(DHLineTreeViewer._indic)) {
				return getIndicOrOption(element);
			}
			if (column.getData().equals(DHLineTreeViewer._occurences)) {
				return getOccurences(element);
			}			
			if (column.getData().equals(DHLineTreeViewer._comment)) {
				String value = getComment(element);
				_dhLineTree.fillHM(column.getData(), value.length());
				return value;
			}
			if (column.getData().equals(DHLineTreeViewer._comments)) {
				return getComments(element);
			}
		}
		// This return is reached by the DR, DC and DH branches whenever the column key matches
		// none of their constants.
		return element==null? null: element.toString();
	}

	/**
	 * For anything other than a DH line, and for a null comment, this returns "", so the length
	 * passed to fillHM is never computed on null here.
	 */
	private String getComment(Object element) {
		String returnedString = "";
		if (element instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) element;
			if (line.getCommentRelatKeyLength() != null) { 
				returnedString = line.getCommentRelatKeyLength();
			}
		}
		return returnedString;
	}

	private String getIndicOrOption(Object element) { 
		String returnedString = "";
		if (element instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) element;
			if (line.getKeyIndicatorOrOption() != null) { 
				returnedString = line.getKeyIndicatorOrOption();
			}
		}
		return returnedString;
	}

	private String getRelation(Object element) { 
		String returnedString = "";
		if (element instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) element;
			if (line.getRelationCode() != null) { 
				returnedString = line.getRelationCode();
			}
		}
		return returnedString;
	}

	private String getDataBaseBlock(Object element) { 
		String returnedString = "";
		if (element instanceof PacDHLine) {
			PacDHLine line = (PacDHLine) element;
			if (line.getPsbOrPcb() != null) { 
				returnedString = line.getPsbOrPcb().getProxyName();
			}
		}
		return returnedString;
	}

	/**
	 * Zero counts as unset and shows "", so 0 gives "" and 12 gives "12". DC lines use the
	 * occurrence count and DH lines the estimated number of links.
	 */
	private String getOccurences(Object element) { 
		StringBuilder returnedString = new StringBuilder();
		if (element instanceof PacDCLine) {
			PacDCLine line = (PacDCLine) element;
			if (line.getNumberOccurrencesSet() != 0){ 
				returnedString.append(line.getNumberOccurrencesSet());
			}
		}
		if (element instanceof PacDHLine){
			PacDHLine line = (PacDHLine) element;
			if (line.getEstimatedNumberOfLinks() != 0) { 
				returnedString.append(line.getEstimatedNumberOfLinks());
			}
				
		}
		return returnedString.toString();
	}

	private String getMethodeName(Object element) { 
		String returnedString = "";
		if (element instanceof PacDCLine){
			PacDCLine line = (PacDCLine) element;
			if (line.getMethodCode() != null){ 
				returnedString = line.getMethodCode();
			}
		}
		return returnedString;
	}

	private String getNetworkName(Object element) {
		String returnedString = "";
		if (element instanceof PacDCLine){
			PacDCLine line = (PacDCLine) element;
			if (line.getDataBaseObjectName() != null){ 
				returnedString = line.getDataBaseObjectName();
			}
		}
		return returnedString;
	}

	private String getFromSegment(Object element) { 
		String returnedString = "";
		if (element instanceof PacDCLine) {
			PacDCLine line = (PacDCLine) element;
			if (line.getFromSegment() != null){ 
				returnedString = line.getFromSegment().getProxyName();
			}
		}
		return returnedString;
	}

	/**
	 * The child column reads different fields: for a DC line it is the child aggregate, while for
	 * a DH line it is the line's own segment.
	 */
	private String getChildSegment(Object element) {
		String returnedString ="";
		if (element instanceof PacDCLine){
			PacDCLine line = (PacDCLine) element;
			if (line.getChild() != null){ 
				returnedString = line.getChild().getProxyName();
			}
		}
		if (element instanceof PacDHLine){
			PacDHLine line = (PacDHLine) element;
			if (line.getSegment() != null){ 
				returnedString = line.getSegment().getProxyName();
			}
		}
		return returnedString;
	}

	/**
	 * This delegates only when the line has at least one GC or GG line; otherwise, and for K lines
	 * or other objects, the result is "".
	 */
	private String getComments(Object object) {
		if (object instanceof PacDRLine){
			PacDRLine dLine = (PacDRLine) object;
			if (dLine.getGCLines().isEmpty() == false || dLine.getGGLines().isEmpty() == false){ 
				return determineComments(dLine);
			}
		}
		if (object instanceof PacDCLine){
			PacDCLine dLine = (PacDCLine) object;
			if (dLine.getGCLines().isEmpty() == false || dLine.getGGLines().isEmpty() == false){ 
				return determineComments(dLine);
			}
		}
		if (object instanceof PacDHLine){
			PacDHLine dLine = (PacDHLine) object;
			if (dLine.getGCLines().isEmpty() == false || dLine.getGGLines().isEmpty() == false){ 
				return determineComments(dLine);
			}
		}
		return "";
	}

	/**
	 * Any GC line gives "*". Otherwise the GG lines are scanned, and the first one that is neither
	 * a virtual nor a guide generation element gives "*". For example, GG lines [guide, virtual]
	 * give "" and [guide, other] give "*".
	 */
	private String determineComments(PacDCLine dline) {
		String comment = "";
		if (dline.getGCLines().isEmpty() == false){ 
			comment = "*";
			return comment;
		}
		if (dline.getGGLines().isEmpty() == false){ 
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual 
						|| gline instanceof PacGenerationElementGuide){ 
					comment = "";
				}
				else{ 
					comment = "*";
					return comment;
				}
			}
		}
		return comment;
	}

	/**
	 * The DH overload applies the same rule as the DC one.
	 */
	private String determineComments(PacDHLine dline) {
		String comment = "";
		if (dline.getGCLines().isEmpty() == false){ 
			comment = "*";
			return comment;
		}
		if (dline.getGGLines().isEmpty() == false){ 
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual 
						|| gline instanceof PacGenerationElementGuide){ 
					comment = "";
				}
				else { 
					comment = "*";
					return comment;
				}
			}
		}
		return comment;
	}

	/**
	 * The DR overload applies the same rule. Its final return is "" because the comment can only
	 * still be "" when the loop ends without returning.
	 */
	private String determineComments(PacDRLine dline) {
		String comment ="";
		if (dline.getGCLines().isEmpty() == false){ 
			comment = "*";
			return comment;
		}
		if (dline.getGGLines().isEmpty() == false){ 
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual 
						|| gline instanceof PacGenerationElementGuide){ 
					comment = "";
				}
				else{ 
					comment = "*";
					return comment;
				}
			}
		}
		return "";
	}


	/**
	 * The parent column also reads different fields: for a DC line it is the segment, and for a DH
	 * line it is the parent aggregate.
	 */
	private String getParentSegment(Object element) { 
		String returnedString = "";
		if (element instanceof PacDCLine) {
			PacDCLine line = (PacDCLine) element;
			if (line.getSegment() != null) { 
				returnedString = line.getSegment().getProxyName();
			}
		}
		if (element instanceof PacDHLine){ 
			PacDHLine line = (PacDHLine) element;
			if (line.getParent() != null) { 
				returnedString = line.getParent().getProxyName();
			}
		}
		return returnedString;
	}

	/**
	 * The area text is the line's comment-or-name value, but it is returned only when the database
	 * object name is non-null; otherwise the result is "".
	 */
	private String getAreaName(Object element) { 
		String returnedString = "";
		if (element instanceof PacDCLine) { 
			PacDCLine line = (PacDCLine) element;
			if (line.getDataBaseObjectName() != null){
				returnedString = line.getCommentOrName();
			}
		}
		return returnedString;
	}

	/**
	 * Only the first character of the enumeration label for the network record type is shown.
	 */
	private String getNetworkType(Object element) { 
		String returnedString = "";
		if (element instanceof PacDCLine){
			PacDCLine line = (PacDCLine) element;
			if(line.getNetworkRecordType() != null){ 
				returnedString = String.valueOf(PacEnumerationLabel.getString(
						PacCodasylRecordTypeValues.class, line.getNetworkRecordType()).charAt(0));
			}
		}
		return returnedString;
	}

	private String getKeyType(Object element) {
		String returnedString = "";
		if (element instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) element;
			// Drops the first character of the key type's literal, so a literal of n characters
			// shows its last n-1.
			returnedString = line.getKeyType().getLiteral().substring(1); //drop the first character of the literal
		}
		return returnedString;
	}

	private String getOrder(Object element) {
		String returnedString = "";
		if (element instanceof PacKLine) {
			PacKLine line = (PacKLine) element;
			// The order code's display form is delegated to PacTransformationKLineOrder; DR lines
			// and other objects give "".
			returnedString = PacTransformationKLineOrder.transformKLineOrder(line.getOrder());
		}
		return returnedString;
	}

	private String getGeneratedMvtType(Object element) {
		String returnedString = "";
		if (element instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) element;
			// The command generation type is converted by
			// PacTransformationGeneratedTransactionType; only DR lines produce a value.
			returnedString = PacTransformationGeneratedTransactionType
					.transformGeneratedTransactionType((line.getCommandGenerationType()));
		}
		return returnedString;
	}

	private String getSQLRecordType(Object element) {
		String returnedString = "";
		if (element instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) element;
			// Shows the first character of the SQL record-type label; the DR column adds a
			// trailing space, but getFirstColumnData returns it without one.
			returnedString = String.valueOf((PacEnumerationLabel.getString(
					PacSQLRecordTypeValues.class, line.getSqlRecordType()).charAt(0)));
		}
		return returnedString;
	}

	/**
	 * Uses the same priority as getText, data element before description, but gives "" instead of
	 * the unknown label when neither is set.
	 */
	private String getDataElementCode(Object element) {
		String returnedString = "";
		if (element instanceof PacKLine) {
			PacKLine line = (PacKLine) element;
			if (line.getDataElement() != null) {
				returnedString = line.getDataElement().getProxyName();
			} else if (line.getDataElementDescription() != null) {
				returnedString = line.getDataElementDescription().getName();
			}
		}
		return returnedString;
	}

	/**
	 * The table code column shows the DR line's segment, the same aggregate that getText puts in
	 * its last parentheses.
	 */
	private String getTableCode(Object element) { 
		String returnedString = "";
		if (element instanceof PacDRLine) { 
			PacDRLine line = (PacDRLine) element;
			if (line.getSegment() != null){ 
				returnedString = line.getSegment().getProxyName();
			}
		}
		return returnedString;
	}
	
	private String getReferencedTable(Object element) { 
		String returnedString = "";
		if (element instanceof PacDRLine) { 
			PacDRLine line = (PacDRLine) element;
			if (line.getReferencedTable() != null){ 
				returnedString = line.getReferencedTable().getProxyName();
			}
		}
		return returnedString;
	}

	private String getDataBaseExternalName(Object element) {
		String returnedString = "";
		if (element instanceof PacDRLine) {
			PacDRLine line = (PacDRLine) element;
			// The external name is returned as stored, with no null substitution, unlike the other
			// getters.
			returnedString = line.getDataBaseObjectExternalName();
		}
		return returnedString;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getColumnToolTipText(Object element, int columnIndex, int problemMaxSeverity) {
		// For an Entity, the problemMaxSeverity argument is replaced by the result of the marker
		// check, which also fills problemList. For other elements, the caller's value decides
		// which tooltip is shown.
		StringBuilder sb = new StringBuilder();
		Entity e = (Entity) element;
		Marker marker;
		ArrayList<Marker> problemList = new ArrayList<Marker>();

		// get problem list
		if (element instanceof Entity) {

			//////// find problem severity /////////
			problemMaxSeverity = PTMarkerManager.checkMarkers(
					e, 
					true, false, _editorData.getResolvingPaths(), problemList);

			///// display problem list /////
			for (int i = 0; i < problemList.size(); i++) {
				// Markers are separated by "\n", with no separator before the first one.
				if (i > 0) {
					sb.append("\n");
				}
				marker = problemList.get(i);
				sb.append(marker.displayMarker());
			}

		}

		// get tooltip text
		if (problemMaxSeverity >= 0) {
			// Marker text takes priority whenever the severity is zero or more; the G-line tooltip
			// is used only when no severity applies.
			return sb.toString();
		} else { 
			//the case of Dx lines when GC or GG lines are there 
			if (element instanceof PacDRLine && columnIndex == 8){
				// The comments column index is hard-coded here: 8 for DR and DH, 9 for DC. These
				// indices must follow any reordering of the viewers' columns.
				return determineTooltip((PacDRLine)element);
			}
			if (element instanceof PacDCLine && columnIndex == 9){ 
				return determineTooltip((PacDCLine)element);
			}
			if (element instanceof PacDHLine && columnIndex == 8){ 
				return determineTooltip((PacDHLine)element);
			}
			else{ 
				return "";
			}
		}

	}

	/**
	 * Builds a "-GC" header, then each GC line on its own line as its type and a space, followed
	 * by the input aid data and proxy name or by the description. An EOL closes the GC block, and
	 * the non-generation-element GG lines follow under a "-GG" header. One GC line of type T with
	 * description "abc" gives "-GC", EOL, "T abc", EOL.
	 */
	private String determineTooltip(PacDRLine dline) {
		boolean isFirstGG;
		boolean isFirstGC;
		StringBuilder sb = new StringBuilder();
		if (dline.getGCLines().isEmpty() == false){ 
			// Despite its name, this flag becomes true once the "-GC" header has been written, so
			// the header appears only once.
			isFirstGC = false;
			Iterator it = dline.getGCLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (isFirstGC == false){ 
					sb.append("-GC");
				}
				isFirstGC = true;
				sb.append(EOL).append(gline.getLineType()).append(" ");
				if(gline instanceof PacInputAidGLine){
					PacInputAidGLine line = (PacInputAidGLine)gline;
					// the input aid may be null
					if(line.getPacInputAid()!=null){
						// When an input-aid line has no input aid, nothing follows the type and
						// the space.
						sb.append(line.getData().toString()).append(line.getPacInputAid().getProxyName());
					}
				}else{
					sb.append(gline.getDescription());
				}
			}
			sb.append(EOL);
		}
		if (dline.getGGLines().isEmpty() == false){ 
			isFirstGG = false;
			Iterator it = dline.getGGLines().iterator();
			while(it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual
						|| gline instanceof PacGenerationElementGuide){ 
				}
				else{ 
					// Virtual and guide generation elements are skipped; the flag is set only
					// after the first kept GG line, so "-GG" is written once, and never if every
					// GG line is skipped.
					sb.append(formatStringBuilder(gline, isFirstGG));
					isFirstGG = true;
				}
			}
			return sb.toString();
		}
		return sb.toString();
	}

	/**
	 * The DH overload builds the same tooltip text as the DR one.
	 */
	private String determineTooltip(PacDHLine dline) {
		boolean isFirstGG;
		boolean isFirstGC;
		StringBuilder sb = new StringBuilder();
		if (dline.getGCLines().isEmpty() == false){ 
			isFirstGC = false;
			Iterator it = dline.getGCLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (isFirstGC == false){ 
					sb.append("-GC");
				}
				isFirstGC = true;
				sb.append(EOL).append(gline.getLineType()).append(" ");
				if(gline instanceof PacInputAidGLine){
					PacInputAidGLine line = (PacInputAidGLine)gline;
					// the input aid may be null
					if(line.getPacInputAid()!=null){
						sb.append(line.getData().toString()).append(line.getPacInputAid().getProxyName());
					}
				}else{
					sb.append(gline.getDescription());
				}
			}
			sb.append(EOL);
		}
		if (dline.getGGLines().isEmpty() == false){ 
			isFirstGG = false;
			Iterator it = dline.getGGLines().iterator();
			while(it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual 
						|| gline instanceof PacGenerationElementGuide){ 
				}
				else{ 
					sb.append(formatStringBuilder(gline, isFirstGG));
					isFirstGG = true;
				}
			}
			return sb.toString();
		}
		return sb.toString();
	}

	/**
	 * The DC overload builds the same tooltip text as the DR one.
	 */
	private String determineTooltip(PacDCLine dline) {
		boolean isFirstGG;
		boolean isFirstGC;
		StringBuilder sb = new StringBuilder();
		if (dline.getGCLines().isEmpty() == false){ 
			isFirstGC = false;
			Iterator it = dline.getGCLines().iterator();
			while (it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (isFirstGC == false){ 
					sb.append("-GC");
				}
				isFirstGC = true;
				sb.append(EOL).append(gline.getLineType()).append(" ");
				if(gline instanceof PacInputAidGLine){
					PacInputAidGLine line = (PacInputAidGLine)gline;
					// the input aid may be null
					if(line.getPacInputAid()!=null){
						sb.append(line.getData().toString()).append(line.getPacInputAid().getProxyName());
					}
				}else{
					sb.append(gline.getDescription());
				}
			}
			sb.append(EOL);
		}
		if (dline.getGGLines().isEmpty() == false){ 
			isFirstGG = false;
			Iterator it = dline.getGGLines().iterator();
			while(it.hasNext()){ 
				PacGLine gline = (PacGLine)it.next();
				if (gline instanceof PacGenerationElementVirtual 
						|| gline instanceof PacGenerationElementGuide){ 
				}
				else{ 
					sb.append(formatStringBuilder(gline, isFirstGG));
					isFirstGG = true;
				}
			}
			return sb.toString();
		}
		return sb.toString();
	}

	/**
	 * Formats one GG line for the tooltip: a "-GG" header only when the flag is false, then EOL,
	 * the line type and a space. Next comes the input aid data and proxy name for each of the
	 * three input-aid line kinds when an aid is present, or the description for any other line.
	 */
	private String formatStringBuilder(PacGLine gline , boolean isFirstGG){ 
		StringBuilder sbnew = new StringBuilder();
		if (isFirstGG == false){ 
			sbnew.append("-GG");
		}
		sbnew.append(EOL).append(gline.getLineType()).append(" ");
		if(gline instanceof PacInputAidGLine){
			PacInputAidGLine line = (PacInputAidGLine)gline;
			// the input aid may be null
			if(line.getPacInputAid()!=null){
				sbnew.append(line.getData().toString()).append(line.getPacInputAid().getProxyName());
			}
		}else if(gline instanceof PacGenElemFromGuideInputAid){ 
			PacGenElemFromGuideInputAid line = (PacGenElemFromGuideInputAid) gline;
			if (line.getPacInputAid() != null){ 
				sbnew.append(line.getData().toString()).append(line.getPacInputAid().getProxyName()); 
			}
		}else if(gline instanceof PacGenElemFromVirtualInputAid){ 
			PacGenElemFromVirtualInputAid line = (PacGenElemFromVirtualInputAid) gline;
			if (line.getPacInputAid() != null){
				sbnew.append(line.getData().toString()).append(line.getPacInputAid().getProxyName());
			}
		}else{
			sbnew.append(gline.getDescription());
		}
		return sbnew.toString();
	}
	
	/**
	 * Only the DR configuration puts the image in column 0; every other configuration, including
	 * no viewer, uses column 1, and all other columns get null.
	 */
	public Image getColumnImage(Object obj, int index) { 
		if(_drLineTree != null && _dcLineTree == null && _dhLineTree ==null){
			switch(index){ 
			case 0:
				return getImage(obj);
			}
		}
		
		else{ 
			switch(index){ 
			case 1:
				return getImage(obj);
			}
		}
		return null;
	}

	public Font getFont(Object element) { 
		// Every element uses the same fixed font, taken from AbstractPacbaseTableLabelProvider.
		return AbstractPacbaseTableLabelProvider.getFixedFont();
	}

	/**
	 * Uses the same viewer-selection tests as getColumnText: the DR record-type initial, the DC
	 * network-type initial or the DH database block name, and "" for any other configuration.
	 */
	public String getFirstColumnData(Object obj) {
		if(_drLineTree != null && _dcLineTree == null && _dhLineTree ==null){
			return getSQLRecordType(obj);
		}
		else if(_drLineTree == null && _dcLineTree != null && _dhLineTree ==null){
			return getNetworkType(obj);
		}
		else if(_drLineTree == null && _dcLineTree == null && _dhLineTree !=null){
			return getDataBaseBlock(obj);
		}
		else{ 
			return "";
		}
	}
}
