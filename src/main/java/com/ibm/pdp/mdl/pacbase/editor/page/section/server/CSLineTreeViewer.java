/*
 * Shows the CS lines of a dialog or dialog server as an editable tree table and turns cell edits
 * into model commands. Static arrays give, index for index, each column's property name, width and
 * tooltip. getCellEditors builds one editor per column: plain and integer text fields, enumeration
 * combos, and pickers for segments, block bases, servers and data elements that offer content
 * assist and selection dialogs. The private CSLineCellModifier decides per line type and owner
 * which cells are editable, reads their values, and writes edits through the section's setCommand
 * before refreshing other sections. Most pickers take their text from the section's current
 * selection, so they expect exactly one selected row.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineServerCall;
import com.ibm.pdp.mdl.pacbase.PacClientDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacClientOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacClientReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacScreenCategoryNatureValues;
import com.ibm.pdp.mdl.pacbase.PacScreenControlBreakValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenGenerationLimitValues;
import com.ibm.pdp.mdl.pacbase.PacScreenRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacServerDisplayUseValues;
import com.ibm.pdp.mdl.pacbase.PacServerOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacServerReceptionUseValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ServerCSLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ServerCSLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * PacbaseDialogServer CS Line Viewer
 */
public class CSLineTreeViewer
		extends PDPAbstractTreeViewer {
	public static final String copyright = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-H03\n"
			+ "(C) Copyright Examplesoft 2010, 2018.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	// Column Names
	public static final String _segmentName       = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT_NAME).replace((char) 163, ' ');
	/**
	 * These names are used directly as column properties. canModifyValue, getElementValue,
	 * setElementValue and getCellEditors all compare the incoming property against these constants
	 * with equals, so each constant must stay distinct from every other.
	 */
	public static final String _lineNumber        = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_LINE_NUMBER;
	public static final String _category          = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CATEGORY;
	public static final String _generationLimit   = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATION_LIMIT;
	public static final String _receptionUse      = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECEPTION_USE;
	public static final String _displayUse        = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DISPLAY_USE;
	public static final String _previousSegmentCode = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_PREVIOUS_SEGMENT_CODE;
	public static final String _accessKeySource   = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY_SOURCE;
	public static final String _accessKey         = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY;
	public static final String _controlBreak      = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CONTROL_BREAK;
	public static final String _organization      = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ORGANIZATION;
	public static final String _descriptionType   = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DESCRIPTION_TYPE;
	public static final String _externalName      = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_EXTERNAL_NAME;
	/**
	 * Taken from the server label set, unlike its neighbours. It is distinct from _segmentName:
	 * this column holds the linked segment or logical view entity, while _segmentName holds the
	 * line's segment code.
	 */
	public static final String _segment           = PacbaseEditorLabel._SERVER_CSLINE_COLUMN_SEGMENT;
	public static final String _subSchema         = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SUB_SCHEMA;
	public static final String _generateLevel     = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATE_LEVEL;
	/**
	 * Computed like _segmentName: the looked-up label with one fixed character turned into a
	 * space, and it is used as the block base column property.
	 */
	public static final String _blockBaseName     = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_BLOCK_BASE_NAME).replace((char) 163, ' ');
	public static final String _recordType        = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECORD_TYPE;
	/**
	 * Computed the same way as _segmentName and _blockBaseName; it is the property of the server
	 * picker column.
	 */
	public static final String _serverName        = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SERVER_NAME).replace((char) 163, ' ');

	/**
	 * Defines the column order of the viewer. Index 0 is the blank selection column, and the 20
	 * entries must line up with _columnsLimits and _columnsToolTipNames; inserting a column means
	 * editing all three arrays at the same index.
	 */
	public static final String[] _columnsNames    = new String[] { " ",
		_segmentName, // Segment Name
		_lineNumber, // Line Number
		_category, // Category
		_generationLimit, // Generation Limit
		_receptionUse, // Reception Use
		_displayUse, // Display Use
		_previousSegmentCode, // Previous Segment Code
		_accessKeySource, // Access Key Source
		_accessKey, // Access Key
		_controlBreak, // Control Break
		_organization, // Organization
		_descriptionType, // Description Type
		_externalName, // External Name
		_segment, // Segment
		_subSchema, // Sub Schema
		_generateLevel, // Generate Level
		_blockBaseName, // Block Base Name
		_recordType, // Record Type
		_serverName, // Server Name
		};

	// Column Sizes
	public static final int[] _columnsLimits = new int[] { 1, // ' '
		4, // Segment Name
		2, // Line Number
		1, // Category
		1, // Generation Limit
		1, // Reception Use
		1, // Display Use
		4, // Previous Segment Code
		13, // Access Key Source
		6, // Access Key
		1, // Control Break
		1, // Organization
		1, // Description Type
		8, // External Name
		4, // Segment
		1, // Sub Schema
		1, // Generate Level
		6, // Block Base Name
		1, // Record Type
		6, // Server Name
		};

	// Column tool tips
	public static final String _segmentNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SEGMENT_NAME;
	/**
	 * Tooltip keys, one per column. They reach the viewer only through _columnsToolTipNames, whose
	 * order, not the declaration order here, decides which column gets which tooltip.
	 */
	public static final String _lineNumberToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_LINE_NUMBER;
	public static final String _categoryToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_CATEGORY;
	public static final String _generationLimitToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_GENERATION_LIMIT;
	public static final String _receptionUseToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_RECEPTION_USE;
	public static final String _displayUseToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_DISPLAY_USE;
	public static final String _previousSegmentCodeToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_PREVIOUS_SEGMENT_CODE;
	public static final String _accessKeySourceToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_ACCESS_KEY_SOURCE;
	public static final String _accessKeyToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_ACCESS_KEY;
	public static final String _controlBreakToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_CONTROL_BREAK;
	public static final String _organizationToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_ORGANIZATION;
	public static final String _descriptionTypeToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_DESCRIPTION_TYPE;
	public static final String _externalNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_EXTERNAL_NAME;
	public static final String _segmentToolTip = PacbaseEditorLabel._SERVER_CSLINE_COLUMN_TOOL_TIP_SEGMENT;
	public static final String _subSchemaToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SUB_SCHEMA;
	public static final String _generateLevelToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_GENERATE_LEVEL;
	public static final String _blockBaseNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_BLOCK_BASE_NAME;
	public static final String _serverNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SERVER_NAME;
	public static final String _recordTypeToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_RECORD_TYPE;

	/**
	 * Parallel to _columnsNames, with the inherited selection-column tooltip first. The tail
	 * follows the column order (block base, record type, server name), even though the record type
	 * and server name constants above are declared in the other order.
	 */
	public static final String[] _columnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP,
		_segmentNameToolTip,
		_lineNumberToolTip,
		_categoryToolTip,
		_generationLimitToolTip,
		_receptionUseToolTip,
		_displayUseToolTip,
		_previousSegmentCodeToolTip,
		_accessKeySourceToolTip,
		_accessKeyToolTip,
		_controlBreakToolTip,
		_organizationToolTip,
		_descriptionTypeToolTip,
		_externalNameToolTip,
		_segmentToolTip,
		_subSchemaToolTip,
		_generateLevelToolTip,
		_blockBaseNameToolTip,
		_recordTypeToolTip,
		_serverNameToolTip,
		};

	/**
	 * Equal to the first column's name and to getFirstColumnName. getElementValue returns it for
	 * that column when the line's owner is a dialog server.
	 */
	private static final String BLANK = " ";

	/**
	 * The section passed in must be a CSLineTableSection, because getFeature, getLocalObject, the
	 * label provider and several picker factories cast _section to that type.
	 */
	public CSLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height, true);
	}

	/**
	 * Pasted rows go into the same feature that holds the displayed rows, as reported by the
	 * section.
	 */
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * Asks the owning section which structural feature of the local object holds the CS lines;
	 * getInstances reads that feature to fill the tree.
	 */
	protected EStructuralFeature getFeature() {
		return ((CSLineTableSection) this._section).getFeature();
	}

	/**
	 * Returns the shared static array itself, so a caller that modifies it changes the columns of
	 * every instance.
	 */
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	/**
	 * The viewer acts as its own column viewer; the picker change trackers call cancelEditing on
	 * it after relaying each notification.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * Builds one editor per column property, in the same order as the array passed in. The first
	 * call also installs the CSLineCellModifier. A fixed if/else chain matched by equals chooses
	 * the editor: switch editors that build a picker only for PacAbstractCSLine rows (segment,
	 * access key, block base, server), length-limited text fields for codes, integer fields,
	 * enumeration combos, a free-reference field for access key source, and a plain text editor
	 * for anything else, including the blank first column.
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		Object cellEditor;
		// Created only when none is set yet, so later calls keep the same modifier and the section
		// it was given.
		if (getCellModifier() == null)
			setCellModifier(new CSLineCellModifier(this, this._section));
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		PDPGenericCellEditor editor = null;

		for (int i = 0; i < editorsize; i++) {

			if (columnProperties[i].equals(_segment)) {
				// A switch editor chooses its control per row when editing starts. Rows that are
				// not CS lines get a plain text field, so only CS lines get the segment picker.
				cellEditor = new PDPSwitchCellEditor(this.getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							// The content-assist flag is static on PTFlatPageSection and is read
							// in CSLineAbstractCallPicker.initialize, so it has to be switched on
							// before the picker is constructed, not after.
							PTFlatPageSection.setContentAssistEnabled(true);
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(), (CSLineTableSection) CSLineTreeViewer.this._section);
							// Both arguments true make the picker's text editable; the same call
							// is repeated by initialize when content assist is on.
							control.setEditable(true, true);
							return control;
						}
						else
							return new PDPText(parent, getStyle());
					}
				};
			}
			else

			if (columnProperties[i].equals(_accessKey)) {

				// Captured as a final local so the anonymous editor can hand the typed section to
				// the DataElementCallPicker.
				final CSLineTableSection _this = (CSLineTableSection) this._section;
				cellEditor = new PDPSwitchCellEditor(this.getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							// The aggregate comes from the section's current selection rather than
							// from the element argument, so the picker matches the row being
							// edited only while that row is the single selected one.
							DataAggregate da = getSegment();
							DataAggregate commonDA = null;
							// A shared aggregate is sought only for a segment whose proxy name
							// does not end in "00" and which resolves against the editor's paths;
							// for a name already ending in "00", commonDA stays null.
							if (da != null && !da.getProxyName().endsWith("00")) //$NON-NLS-1$
								if (da.isResolved(_section.getEditorData().getPaths()))
									commonDA = getCommonDa(da);
							DataElementCallPicker control = null;
							// A missing or unresolvable segment gives the user a plain text field
							// instead of the data element picker, so free text can still be typed.
							if (da != null && da.isResolved(_section.getEditorData().getPaths())) {
								PTFlatPageSection.setContentAssistEnabled(true);
								control = new DataElementCallPicker(parent, getStyle(), _this, da, commonDA);
								control.setEditable(true, true);
								return control;
							}
							else
								return new PDPText(parent, getStyle());
						}
						else
							return new PDPText(parent, getStyle());
					}

					// Derives the shared aggregate's name from the first two characters of the
					// segment name plus "00" and resolves it as a dataaggregate in the segment's
					// project and package. For example, segment AB12 gives AB00, which is then
					// resolved; a segment named AB00 gives no shared aggregate. The description
					// type of the selected line decides whether the lookup happens at all; a data
					// element line borrows it from the line carrying the same segment code.
					private DataAggregate getCommonDa(DataAggregate da) {
						DataAggregate commonDA = null;
						IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
						PacScreenDescriptionTypeValues descType = null;
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();

							if (selectedObject instanceof PacCSLineSegmentCall)
								descType = ((PacCSLineSegmentCall) selectedObject).getDescriptionType();
							else
								if (selectedObject instanceof PacCSLineServerCall)
									descType = ((PacCSLineServerCall) selectedObject).getDescriptionType();
								else
									if (selectedObject instanceof PacCSLineLogicalViewCall)
										descType = ((PacCSLineLogicalViewCall) selectedObject).getDescriptionType();
									else
										if (selectedObject instanceof PacCSLineDataElementCall) {
											PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) selectedObject;
											descType = getParentDescType(pCSde);
										}
						}
						// Only a description type other than _1_LITERAL pulls in the shared
						// aggregate's components.
						if (!descType.equals(PacScreenDescriptionTypeValues._1_LITERAL)) {
							// Needs a name of at least two characters. For example, AB12 becomes
							// AB00, and the inequality test below prevents resolving the segment
							// itself again.
							String currentDUCode = da.getName().substring(0, 2) + "00"; //$NON-NLS-1$
							if (!currentDUCode.equals(da.getName()))
								commonDA = (DataAggregate) PTEditorService.resolveSharedResource(da.getProject(), da.getPackage(), currentDUCode, "dataaggregate"); //$NON-NLS-1$
						}
						return commonDA;
					}

					// Scans the CS lines of the editor's radical object, a dialog or a dialog
					// server, in list order. It returns the description type of the first segment,
					// server or logical view line whose segment code equals the data element
					// line's, skipping data element lines, and returns null when none matches.
					private PacScreenDescriptionTypeValues getParentDescType(PacCSLineDataElementCall csdec) {
						Iterator<?> csLines = null;
						RadicalEntity radicalObject = _section.getEditorData().getRadicalObject();
						if (radicalObject instanceof PacAbstractDialog)
							csLines = ((PacAbstractDialog) radicalObject).getCSLines().iterator();
						else
							if (radicalObject instanceof PacAbstractDialogServer)
								csLines = ((PacAbstractDialogServer) radicalObject).getCSLines().iterator();

						// The first match wins, so with two lines sharing a segment code, the
						// earlier one in the list decides.
						while (csLines.hasNext()) {
							PacAbstractCSLine absCsline = (PacAbstractCSLine) csLines.next();
							if (absCsline instanceof PacCSLineSegmentCall) {
								PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
								if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
									return csline.getDescriptionType();
							}
							else
								if (absCsline instanceof PacCSLineServerCall) {
									PacCSLineServerCall csline = (PacCSLineServerCall) absCsline;
									if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
										return csline.getDescriptionType();
								}
								else

								if (absCsline instanceof PacCSLineLogicalViewCall) {
									PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) absCsline;
									if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
										return csline.getDescriptionType();
								}
						}
						return null;
					}

					// Resolves the aggregate behind the single selected row: the segment of a
					// segment or server line, the logical view of a logical view line, or, for a
					// data element line, the aggregate of the first line sharing its segment code.
					// An empty or multiple selection returns null.
					private DataAggregate getSegment() {
						IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
						DataAggregate dataAg = null;
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();

							if (selectedObject instanceof PacCSLineSegmentCall)
								dataAg = ((PacCSLineSegmentCall) selectedObject).getSegment();
							else
								if (selectedObject instanceof PacCSLineServerCall)
									dataAg = ((PacCSLineServerCall) selectedObject).getSegment();
								else
									if (selectedObject instanceof PacCSLineLogicalViewCall) {
										PacCSLineLogicalViewCall pCSlv = (PacCSLineLogicalViewCall) selectedObject;
										dataAg = pCSlv.getLogicalView();
									}
									else
										if (selectedObject instanceof PacCSLineDataElementCall) {
											PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) selectedObject;
											dataAg = getParentCSLine(pCSde);
										}
						}
						return dataAg;
					}

					// Same scan and same first-match rule as getParentDescType, but it returns the
					// matching line's segment, or its logical view for a logical view line,
					// instead of its description type; null when nothing matches.
					private DataAggregate getParentCSLine(PacCSLineDataElementCall csdec) {
						Iterator<?> csLines = null;
						RadicalEntity radicalObject = _section.getEditorData().getRadicalObject();
						if (radicalObject instanceof PacAbstractDialog)
							csLines = ((PacAbstractDialog) radicalObject).getCSLines().iterator();
						else
							if (radicalObject instanceof PacAbstractDialogServer)
								csLines = ((PacAbstractDialogServer) radicalObject).getCSLines().iterator();

						while (csLines.hasNext()) {
							PacAbstractCSLine absCsline = (PacAbstractCSLine) csLines.next();
							if (absCsline instanceof PacCSLineSegmentCall) {
								PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
								if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
									return csline.getSegment();
							}
							else
								if (absCsline instanceof PacCSLineServerCall) {
									PacCSLineServerCall csline = (PacCSLineServerCall) absCsline;
									if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
										return csline.getSegment();
								}
								else

								if (absCsline instanceof PacCSLineLogicalViewCall) {
									PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) absCsline;
									if (csline.getSegmentCode().equals(csdec.getSegmentCode()))
										return csline.getLogicalView();
								}
						}
						return null;
					}
				};
			}
			else

			if (columnProperties[i].equals(_blockBaseName)) {
				// Block base column; like the segment column, any row that is not a CS line gets
				// plain text.
				final CSLineTableSection _this = (CSLineTableSection) this._section;
				cellEditor = new PDPSwitchCellEditor(this.getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							PTFlatPageSection.setContentAssistEnabled(true);
							BlockCallPicker control = new BlockCallPicker(parent, getStyle(), _this);
							control.setEditable(true, true);
							return control;
						}
						else
							return new PDPText(parent, getStyle());
					}
				};
			}
			else

			if (columnProperties[i].equals(_serverName)) {
				// Server column, built the same way; which lines may actually edit it is decided
				// by canModifyValue.
				final CSLineTableSection _this = (CSLineTableSection) this._section;
				cellEditor = new PDPSwitchCellEditor(this.getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							PTFlatPageSection.setContentAssistEnabled(true);
							ServerCallPicker control = new ServerCallPicker(parent, getStyle(), _this);
							control.setEditable(true, true);
							return control;
						}
						else
							return new PDPText(parent, getStyle());
					}
				};
			}
			else

			if (columnProperties[i].equals(_segmentName)
					|| columnProperties[i].equals(_previousSegmentCode)
					|| columnProperties[i].equals(_externalName)) {
				// Fixed-width codes: segment name and previous segment code accept 4 characters
				// and external name 8, the same as their widths in _columnsLimits.
				cellEditor = new PDPTextCellEditor(this.getTree(), columnProperties[i]);
				// The cast assumes PDPTextCellEditor wraps an SWT Text; the limit is enforced by
				// the widget while typing, not by the model.
				Text text = (Text) ((PDPGenericCellEditor) cellEditor).getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_segmentName))
					text.setTextLimit(4);
				else
					if (columnProperties[i].equals(_previousSegmentCode))
						text.setTextLimit(4);
					else
						if (columnProperties[i].equals(_externalName))
							text.setTextLimit(8);
			}
			else
				if (columnProperties[i].equals(_accessKeySource)) {
					// Built anew for each edit as a free-reference text over dataelement entries,
					// with content assist forced on. Its text limit is 14, while the column's
					// display width in _columnsLimits is 13.
					cellEditor = new PDPSwitchCellEditor(this.getTree(), columnProperties[i]) {
						protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
							PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), CSLineTreeViewer.this._section, CSLineTreeViewer.this.getTree(), "dataelement", true); //$NON-NLS-1$
							AbstractEditableTableSection.setContentAssistEnabled(true);
							textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
							((Text) textControl.getSwtControl()).setTextLimit(14);
							return textControl;
						}
					};
				}
				else
					if (columnProperties[i].equals(_lineNumber)
							|| columnProperties[i].equals(_generateLevel)) {
						// Both integer columns accept at most two characters. Blank input is
						// turned into a default later by setElementValue: 10 for generate level,
						// and 0 or 1 for line number depending on the line type.
						cellEditor = new PDPPacbaseIntegerCellEditor(this.getTree(), columnProperties[i]);
						Text text = (Text) ((PDPGenericCellEditor) cellEditor).getPDPControl().getSwtControl();
						if (columnProperties[i].equals(_lineNumber))
							text.setTextLimit(2);
						else if (columnProperties[i].equals(_generateLevel))
							text.setTextLimit(2);
					}
					else
						if (columnProperties[i].equals(_receptionUse)
								|| columnProperties[i].equals(_displayUse)
								|| columnProperties[i].equals(_organization)
								|| columnProperties[i].equals(_category)
								|| columnProperties[i].equals(_generationLimit)
								|| columnProperties[i].equals(_controlBreak)
								|| columnProperties[i].equals(_descriptionType)
								|| columnProperties[i].equals(_subSchema)
								|| columnProperties[i].equals(_recordType)) {

							// Every enumerated column gets a combo showing enumerator labels.
							// Reception use, display use and organization get client value sets
							// when the local object is a dialog and server sets when it is a
							// dialog server; the other columns always use the screen enumerations.
							// getElementValue reloads the three usage combos for each row, because
							// the row's owner decides which set applies.
							cellEditor = new PDPExtendedComboBoxCellEditor(this.getTree(), columnProperties[i]);
							PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) cellEditor;
							cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
							// This first chain covers only dialogs. The separate chain below
							// covers dialog servers and then the screen enumerations, so a
							// dialog's usage column is not overwritten by it.
							if (columnProperties[i].equals(_receptionUse) && getLocalObject() instanceof PacAbstractDialog)
								cbeditor.setItems(PacClientReceptionUseValues.VALUES);
							else
								if (columnProperties[i].equals(_displayUse) && getLocalObject() instanceof PacAbstractDialog)
									cbeditor.setItems(PacClientDisplayUseValues.VALUES);
								else
									if (columnProperties[i].equals(_organization) && getLocalObject() instanceof PacAbstractDialog)
										cbeditor.setItems(PacClientOrganizationValues.VALUES);
							if (columnProperties[i].equals(_receptionUse) && getLocalObject() instanceof PacAbstractDialogServer)
								cbeditor.setItems(PacServerReceptionUseValues.VALUES);
							else
								if (columnProperties[i].equals(_displayUse) && getLocalObject() instanceof PacAbstractDialogServer)
									cbeditor.setItems(PacServerDisplayUseValues.VALUES);
								else
									if (columnProperties[i].equals(_organization) && getLocalObject() instanceof PacAbstractDialogServer)
										cbeditor.setItems(PacServerOrganizationValues.VALUES);
									else
										if (columnProperties[i].equals(_category))
											cbeditor.setItems(PacScreenCategoryNatureValues.VALUES);
										else
											if (columnProperties[i].equals(_generationLimit))
												cbeditor.setItems(PacScreenGenerationLimitValues.VALUES);
											else
												if (columnProperties[i].equals(_controlBreak))
													cbeditor.setItems(PacScreenControlBreakValues.VALUES);
												else
													if (columnProperties[i].equals(_descriptionType))
														cbeditor.setItems(PacScreenDescriptionTypeValues.VALUES);
													else
														if (columnProperties[i].equals(_subSchema))
															cbeditor.setItems(PacScreenSubSchemaValues.VALUES);
														else
															if (columnProperties[i].equals(_recordType))
																cbeditor.setItems(PacScreenRecordTypeValues.VALUES);
						}
						else
							cellEditor = new PDPTextCellEditor(this.getTree(), columnProperties[i]);
			// The branches build different editor classes, so the local is an Object that is cast
			// here; every slot gets an editor.
			cellEditors[i] = (CellEditor) cellEditor;
		}
		return cellEditors;
	}

	/**
	 * Cells are rendered by the server CS line label provider, which receives the typed section
	 * and this viewer.
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		return new ServerCSLineLabelProvider((CSLineTableSection) _section, this);
	}

	protected ITreeContentProvider getPDPContentProvider() {
		return new ServerCSLineContentProvider();
	}

	/**
	 * The entity being edited, as held by the section. getCellEditors checks its type to choose
	 * client or server value sets, and getInstances reads the CS lines from it.
	 */
	protected RadicalEntity getLocalObject() {
		return ((CSLineTableSection) this._section).getLocalObject();
	}

	/**
	 * Blank, matching _columnsNames[0] and BLANK.
	 */
	public String getFirstColumnName() {
		return " ";
	}

	/**
	 * Shared base for the segment, block base and server pickers. It attaches optional content
	 * assist, loads the model entity behind a chosen workspace element, and builds a PDPEntity
	 * whose text comes from the subclass's getValueToDisplay for the single selected row. Every
	 * change notification from the control is forwarded to the viewer's cell editor handler and
	 * ends the active edit.
	 */
	private abstract class CSLineAbstractCallPicker
			extends PDPAbstractPicker {
		PTFlatPageSection _FlatPageSection;

		public CSLineAbstractCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		/**
		 * Content assist is attached only when the static flag was switched on before
		 * construction, which each switch editor in getCellEditors does just before creating the
		 * picker.
		 */
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), CSLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		// Override
		public void setValue(Object value) {
			// A workspace element chosen from the proposals is replaced by the entity it
			// designates, loaded through the editor's paths, so the control holds a model object
			// and setElementValue receives, for example, a DataAggregate rather than a directory
			// entry.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);

				super.setValue(radicalObject);
			}
			else
				super.setValue(value);
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {
				// The argument is ignored: the text always comes from the selected row, so with
				// zero or several rows selected the cell shows an empty string.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = CSLineAbstractCallPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				// Leaving the field commits the typed text only when validation is required and
				// isValid reports no error (null). Otherwise nothing is committed before the
				// inherited focus handling runs.
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired()) {
						if (isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}

				// Three cases: a list goes to the inherited handling, a workspace element shows
				// the name of the entity it loads, and any other value is replaced by the selected
				// row's display text.
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					}
					else
						if (value instanceof PTElement) {
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						}
						else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = "";

							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = CSLineAbstractCallPicker.this.getValueToDisplay(selectedObject);
							}
							// Writes straight to the SWT text, bypassing the inherited display
							// logic.
							getText().setText(valueToDisplay);
						}
				}
			});
			// Relays each notification to the viewer's shared cell editor handler, then cancels
			// the active edit in the viewer.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					CSLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					CSLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		/**
		 * Returns the text shown for a selected row; the implementations return an empty string
		 * for row types they do not handle.
		 */
		protected abstract String getValueToDisplay(Object selectedObject);
	}

	/**
	 * Picker for the access key column. At construction it gathers the components of the line's
	 * segment and, when present and differently named, of the shared aggregate, and filters them
	 * by prefix for content assist. Its dialog lists data elements of both aggregates after
	 * reloading them from the model service.
	 */
	private class DataElementCallPicker
			extends PDPAbstractPicker {
		PTFlatPageSection _FlatPageSection;
		DataAggregate _currentDA, _commonDA;
		/**
		 * Flattened components from CSLineTableSection.getAllComponents: those of the shared
		 * aggregate are collected first, then the segment's own. It stays empty when the segment
		 * has no description.
		 */
		List listComp = new ArrayList();

		public DataElementCallPicker(Composite parent, int style, PTFlatPageSection section, DataAggregate da, DataAggregate commonda) {
			super(parent, style);
			_FlatPageSection = section;
			_currentDA = da;
			_commonDA = commonda;
			if (_currentDA != null && _currentDA.getDataDescription() != null) {
				if (_commonDA != null && _commonDA.getDataDescription() != null)
					if (!_commonDA.getName().equals(_currentDA.getName()))
						listComp = CSLineTableSection.getAllComponents(((DataAggregateDescription) _commonDA.getDataDescription()).getComponents(), listComp);

				listComp = CSLineTableSection.getAllComponents(((DataAggregateDescription) _currentDA.getDataDescription()).getComponents(), listComp);
			}
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new SegmentCELineLabelProvider(_FlatPageSection.getEditorData()), CSLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}

		}

		/**
		 * Ignores the proposals passed in and filters listComp against the text left of the
		 * cursor. For example, contents "ABC" at position 2 compares only "AB".
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			return listObjects(listComp, objects, contents.substring(0, position), position);
		}

		/**
		 * Walks data calls recursively and appends to objects those whose name starts with the
		 * typed prefix, skipping entries that are not DataCall. A call with a definition is
		 * matched by name when that definition is a data element, compared without case folding;
		 * units and aggregates are only descended into. A call without a definition uses its
		 * description: aggregate descriptions are matched ignoring case and also descended into,
		 * unions recurse through their redefines, and element descriptions are matched ignoring
		 * case.
		 */
		private List<Object> listObjects(List components, List<Object> objects, String contents, int position) {
			for (Iterator it = components.iterator(); it.hasNext();) {
				String text = "";
				Object obj = it.next();
				DataCall object;
				if (obj instanceof DataCall) {
					object = (DataCall) obj;
				}
				else
					continue;
				if (object.getDataDefinition() != null) {
					if (object.getDataDefinition() instanceof DataElement) {

						text = object.getDataDefinition().getName();
						// contents is already cut to position characters, so any name at least
						// that long can be cut to the same length without an exception; shorter
						// names are skipped.
						if (text != null && text.length() >= contents.length())
							if (text.substring(0, position).equals(contents.substring(0, position)))
								objects.add(object);
					}
					else
						if (object.getDataDefinition() instanceof DataUnit) {
							listObjects(((DataUnit) object.getDataDefinition()).getComponents(), objects, contents, position);
						}
						else
							if (object.getDataDefinition() instanceof DataAggregate) {
								String pathAgg = object.getDataDefinition().getDesignURI().toString();
								listObjects(((DataAggregateDescription) object.getDataDefinition().getDataDescription()).getComponents(), objects, contents, position);
							}
				}
				else {
					if (object.getDataDescription() != null) {
						if (object.getDataDescription() instanceof DataAggregateDescription) {
							text = object.getDataDescription().getName();
							if (text != null && text.length() >= contents.length())
								if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
									objects.add(object);
							listObjects(((DataAggregateDescription) object.getDataDescription()).getComponents(), objects, contents, position);
						}
						else
							if (object.getDataDescription() instanceof DataUnionDescription) {
								listObjects(((DataUnionDescription) object.getDataDescription()).getRedefines(), objects, contents, position);
							}
							else
								if (object.getDataDescription() instanceof DataElementDescription) {

									text = object.getDataDescription().getName();
									if (text != null && text.length() >= contents.length())
										if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
											objects.add(object);
								}
					}
				}

			}
			return objects;
		}

		/**
		 * Shows the proxy name of the line's linked data element when one is set and non-blank,
		 * and otherwise the free access key text. Rows that are not CS lines show nothing.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacAbstractCSLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacAbstractCSLine csLine = (PacAbstractCSLine) selectedObject;

				if (csLine.getDataElement() != null) {
					valueToDisplay.append(csLine.getDataElement() != null && csLine.getDataElement().getProxyName().trim().length() != 0 ? csLine.getDataElement().getProxyName() : "");
				}
				else
					if (csLine.getAccessKey() != null && csLine.getAccessKey().trim().length() > 0)
						valueToDisplay.append(csLine.getAccessKey());
				return valueToDisplay.toString();
			}
			else
				return "";
		}

		// Override
		public void setValue(Object value) {
			// Normalises a chosen proposal: a data element, or a call whose definition is a data
			// element, becomes that element; any other call becomes its description's name as
			// text, which setElementValue then stores as access key text.
			if (value instanceof DataElement) {
				super.setValue((DataElement) value);
			}
			else
				if (value instanceof DataCall)
					if (((DataCall) value).getDataDefinition() != null && ((DataCall) value).getDataDefinition() instanceof DataElement)
						super.setValue(((DataCall) value).getDataDefinition());
					else
						super.setValue(((DataCall) value).getDataDescription().getName());
				else
					super.setValue(value);
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// Same structure as in CSLineAbstractCallPicker, except that a data element shows its
			// proxy name and other values fall back to this picker's own getValueToDisplay.
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = "";
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = DataElementCallPicker.this.getValueToDisplay(selectedObject);
					}

					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired()) {
						if (isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}

				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					}
					else
						if (value instanceof DataElement) {
							if ((DataElement) value != null)
								super.setDisplayText(((DataElement) value).getProxyName());
						}
						else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = "";

							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = DataElementCallPicker.this.getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
				}
			});

			PDPAdapter changeTrackerCA = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					CSLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					CSLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTrackerCA);
			return getPDPControl();
		}

		// Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			if (_currentDA.getProject() == null || _currentDA.getProject().equals("")) //$NON-NLS-N$
				return null;
			IPath relativePath = _currentDA.getPath(_currentDA.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);
			if (!(synchronizedObject instanceof DataAggregate))
				return null;
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;
			DataAggregate synchronizedCommonDA = null;
			if (_commonDA != null) {
				if (_commonDA.getProject() == null || _commonDA.getProject().equals("")) //$NON-NLS-N$
					return null;
				relativePath = _commonDA.getPath(_commonDA.getProject());
				synchronizedObject = PTModelService.getResource(relativePath);
				if (!(synchronizedObject instanceof DataAggregate))
					return null;
				synchronizedCommonDA = (DataAggregate) synchronizedObject;
			}
			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(true, shell, _FlatPageSection.getEditorData(), synchronizedDA, synchronizedCommonDA);
			DataElement dataElement = null;
			if (dialog.open() == Dialog.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					if (((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink()) {
						return ""; //$NON-NLS-N$
					}
					else
						if (elements.get(0) instanceof DataCall) {
							DataCall datacall = (DataCall) elements.get(0);
							if (datacall.getDataDefinition() != null)
								return datacall.getDataDefinition();
							else
								if (datacall.getDataDescription() != null)
									return datacall.getDataDescription();
						}
						else
							if (elements.get(0) instanceof Filler)
								return (Filler) elements.get(0);
				}
			}
			// A delete-link request also yields the empty string when the dialog was not confirmed
			// with exactly one selection, and setElementValue then clears the access key and the
			// linked data element.
			if (((SelectDataElementFromSegmentDialog) dialog).is_toDeleteLink()) {
				return ""; //$NON-NLS-N$
			}
			return dataElement;
		}
	}

	/**
	 * Picker for the segment column. Proposals and the dialog list data aggregates, and the
	 * displayed text is the segment or logical view linked from the selected line.
	 */
	private class SegmentCallPicker
			extends CSLineAbstractCallPicker {
		PTFlatPageSection _FlatPageSection;

		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style, section);
			_FlatPageSection = section;
		}

		/**
		 * Lists every dataaggregate element of the selected workspace location, passes them
		 * through Util.filter with the editor's paths, and keeps names whose first position
		 * characters match ignoring case. A name must also be at least as long as the whole typed
		 * text. For example, "ab" at position 2 proposes both AB12 and AB00.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator //$NON-NLS-1$
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();

				String text = element.getName();
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
						objects.add(element);
			}
			return objects;
		}

		/**
		 * Segment and server lines show their segment's proxy name and logical view lines their
		 * logical view's; a blank proxy name or any other row type shows nothing.
		 */
		protected String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacCSLineSegmentCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) selectedObject;

				if (csLine.getSegment() != null) {
					valueToDisplay.append(csLine.getSegment() != null && csLine.getSegment().getProxyName().trim().length() != 0 ? csLine.getSegment().getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			else
				if (selectedObject instanceof PacCSLineLogicalViewCall) {
					StringBuilder valueToDisplay = new StringBuilder();
					PacCSLineLogicalViewCall csLine = (PacCSLineLogicalViewCall) selectedObject;

					if (csLine.getLogicalView() != null) {
						valueToDisplay.append(csLine.getLogicalView() != null && csLine.getLogicalView().getProxyName().trim().length() != 0 ? csLine.getLogicalView().getProxyName() : "");
					}
					return valueToDisplay.toString();
				}
				else
					if (selectedObject instanceof PacCSLineServerCall) {
						StringBuilder valueToDisplay = new StringBuilder();
						PacCSLineServerCall csLine = (PacCSLineServerCall) selectedObject;

						if (csLine.getSegment() != null) {
							valueToDisplay.append(csLine.getSegment() != null && csLine.getSegment().getProxyName().trim().length() != 0 ? csLine.getSegment().getProxyName() : "");
						}
						return valueToDisplay.toString();
					}
					else
						return "";
		}

		// Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			String type = DataAggregate.class.getSimpleName();
			PTSelectDialog dialog = null;
			if (getElement() instanceof PacCSLineSegmentCall)
				dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			if (getElement() instanceof PacCSLineServerCall)
				dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			if (getElement() instanceof PacCSLineLogicalViewCall)
				dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			DataAggregate dataAg = null;
			if (dialog.open() == Dialog.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);

					if (radicalObject instanceof DataAggregate)
						dataAg = (DataAggregate) radicalObject;
				}
			}
			return dataAg;
		}
	}

	/**
	 * Picker for the block base column, over pacblockbase elements of the selected location.
	 */
	private class BlockCallPicker
			extends CSLineAbstractCallPicker {
		PTFlatPageSection _FlatPageSection;

		public BlockCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style, section);
			_FlatPageSection = section;
		}

		/**
		 * Same matching rule as the segment picker: case-insensitive on the first position
		 * characters, and the name must be at least as long as the typed text.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();

			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("pacblockbase"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator //$NON-NLS-1$
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();

				String text = element.getName();
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
						objects.add(element);

			}

			return objects;
		}

		/**
		 * Segment lines show the block base's proxy name, while logical view and server lines show
		 * its name; other row types show nothing.
		 */
		protected String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacCSLineSegmentCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) selectedObject;

				if (csLine.getBlockBase() != null) {
					valueToDisplay.append(csLine.getBlockBase() != null && csLine.getBlockBase().getProxyName().trim().length() != 0 ? csLine.getBlockBase().getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			else
				if (selectedObject instanceof PacCSLineLogicalViewCall) {
					StringBuilder valueToDisplay = new StringBuilder();
					PacCSLineLogicalViewCall csLine = (PacCSLineLogicalViewCall) selectedObject;

					if (csLine.getBlockBase() != null) {
						valueToDisplay.append(csLine.getBlockBase() != null && csLine.getBlockBase().getName().trim().length() != 0 ? csLine.getBlockBase().getName() : "");
					}
					return valueToDisplay.toString();
				}
				else
					if (selectedObject instanceof PacCSLineServerCall) {
						StringBuilder valueToDisplay = new StringBuilder();
						PacCSLineServerCall csLine = (PacCSLineServerCall) selectedObject;

						if (csLine.getBlockBase() != null) {
							valueToDisplay.append(csLine.getBlockBase() != null && csLine.getBlockBase().getName().trim().length() != 0 ? csLine.getBlockBase().getName() : "");
						}
						return valueToDisplay.toString();
					}
					else
						return "";
		}

		// Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			String type = PacBlockBase.class.getSimpleName();
			PTSelectDialog dialog = new SelectPacbaseCallDialog(true, shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			PacBlockBase block = null;
			if (dialog.open() == Dialog.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);

					if (radicalObject instanceof PacBlockBase) {
						block = (PacBlockBase) radicalObject;
					}
				}
			}
			// Checked after the OK branch, so a delete-link request replaces any block base chosen
			// with the empty string.
			if (((SelectPacbaseCallDialog) dialog).is_toDeleteLink()) {
				return ""; //$NON-NLS-N$
			}
			return block;
		}

	}

	/**
	 * Picker for the server column, over pacserver elements; only server lines show a value.
	 */
	private class ServerCallPicker
			extends CSLineAbstractCallPicker {
		PTFlatPageSection _FlatPageSection;

		public ServerCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style, section);
			_FlatPageSection = section;
		}

		/**
		 * Same prefix rule as the other pickers, applied to pacserver elements filtered by the
		 * editor's paths.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("pacserver"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator //$NON-NLS-1$
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();

				String text = element.getName();
				if (text != null && text.length() >= contents.length())
					if (text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
						objects.add(element);
			}
			return objects;
		}

		/**
		 * Only server lines carry a server, so every other row shows an empty string.
		 */
		protected String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacCSLineServerCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacCSLineServerCall csLine = (PacCSLineServerCall) selectedObject;

				if (csLine.getServer() != null) {
					valueToDisplay.append(csLine.getServer() != null && csLine.getServer().getProxyName().trim().length() != 0 ? csLine.getServer().getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			else
				return "";
		}

		// Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			String type = PacServer.class.getSimpleName();
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			PacServer server = null;
			if (dialog.open() == Dialog.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);

					if (radicalObject instanceof PacServer) {
						server = (PacServer) radicalObject;
					}
				}
			}
			return server;
		}
	}

	/**
	 * CSLine cell modifier
	 */
	private static class CSLineCellModifier
			extends PDPAbstractCellModifier {
		AbstractEditableTableSection ptfFlatPageSection = null;

		public CSLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Nothing is editable when the editor data is read-only. A server line owned by a dialog
		 * server that isServerIT allows only server name, segment and segment name. Otherwise data
		 * element, segment and server lines share the dialog/screen columns. Segment lines add
		 * description type, external name, organization and segment, plus block base and record
		 * type under organization conditions. Server lines add server name, description type,
		 * external name and segment under a dialog server, or under a dialog that
		 * isServerDialogOrScreen. Logical view lines allow description type, external name,
		 * segment and segment name.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;
			if (element instanceof PacCSLineDataElementCall
					|| element instanceof PacCSLineSegmentCall
					|| element instanceof PacCSLineServerCall) {
				if (element instanceof PacCSLineServerCall
						&& ((PacCSLineServerCall) element).getOwner() instanceof PacAbstractDialogServer
						&& PacTransformationDialog.isServerIT((PacAbstractDialogServer) (((PacCSLineServerCall) element).getOwner()))) {
					if (_serverName.equals(property)
							|| _segment.equals(property)
							|| _segmentName.equals(property))
						return true;
					else
						return false;
				}
				// ------------------------------------------------------------------------------------------------------------
				// FIELDS FOR DIALOG/SCREEN
				// -------------------------------------------------------------------------------------------------------------
				else
					if (_receptionUse.equals(property)
							|| _displayUse.equals(property)
							|| _category.equals(property)
							|| _generationLimit.equals(property)
							|| _controlBreak.equals(property)
							|| _subSchema.equals(property)
							|| _lineNumber.equals(property)
							|| _generateLevel.equals(property)
							|| _segmentName.equals(property)
							|| _previousSegmentCode.equals(property)
							|| _accessKeySource.equals(property)
							|| _accessKey.equals(property))
						return true;
					else
						if (element instanceof PacCSLineSegmentCall) {
							PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
							// ------------------------------------------------
							// General fields
							// ------------------------------------------------
							if (_descriptionType.equals(property) || _externalName.equals(property) || _organization.equals(property) || _segment.equals(property))
								return true;
							else
								// ----------------------------------------------------
								// Fields which appear depending on editor context
								// ---------------------------------------------------

								if (_blockBaseName.equals(property) || _recordType.equals(property)) {
									// For example, a segment line under a dialog server with
									// organization _H_LITERAL or _D_LITERAL may take a block base,
									// and any other organization locks both columns. Under a
									// dialog only _H_LITERAL unlocks them, and only for server
									// dialogs or screens. setElementValue clears both fields when
									// the organization leaves these values.
									if (csline.getOwner() instanceof PacAbstractDialogServer) {
										if (csline.getServerUsageAndOrganization().getOrganization().equals(PacServerOrganizationValues._H_LITERAL)
												|| csline.getServerUsageAndOrganization().getOrganization().equals(PacServerOrganizationValues._D_LITERAL))
											return true;
									}
									else
										if (csline.getOwner() instanceof PacAbstractDialog) {
											PacAbstractDialog dialog = (PacAbstractDialog) csline.getOwner();
											if (PacTransformationDialog.isServerDialogOrScreen(dialog) && csline.getClientUsageAndOrganization().getOrganization().equals(PacClientOrganizationValues._H_LITERAL))
												return true;
										}
								}
						}
				// Reached for server lines whose property is not in the shared list; any column
				// not matched here ends in the final false.
				if (element instanceof PacCSLineServerCall) {
					if (_serverName.equals(property)
							|| _descriptionType.equals(property)
							|| _externalName.equals(property)
							|| _segment.equals(property)) {
						if (((PacCSLineServerCall) element).getOwner() instanceof PacAbstractDialogServer) {
							return true;
						}
						else
							if (((PacCSLineServerCall) element).getOwner() instanceof PacAbstractDialog) {
								PacAbstractDialog dialog = (PacAbstractDialog) ((PacCSLineServerCall) element).getOwner();
								if (PacTransformationDialog.isServerDialogOrScreen(dialog))
									return true;
							}
					}
				}
			}
			else
				if (element instanceof PacCSLineLogicalViewCall
						&& (_descriptionType.equals(property)
								|| _externalName.equals(property)
								|| _segment.equals(property)
								|| _segmentName.equals(property)))
					return true;
			return false;
		}

		/**
		 * Reads a cell in several passes: first the usage and organization values, from the server
		 * or client sub-object depending on the owner; then the columns common to all lines; then
		 * columns specific to segment, logical view and server lines. Linked entities are shown by
		 * proxy name, or as an empty string when unset.
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PacAbstractCSLine) {
				PacAbstractCSLine csline = (PacAbstractCSLine) element;
				// Looked up only so the usage combos below can be reloaded with the value set that
				// fits this row's owner.
				PDPGenericCellEditor editor = (PDPGenericCellEditor) getCellEditor(property);
				if (((PacAbstractCSLine) element).getOwner() instanceof PacAbstractDialogServer) {
					if (property.equals(BLANK))
						return BLANK;
					// The same combo serves every row in the column, so its items are reset to the
					// server set before the value is returned, in case the previous row needed
					// client values.
					if (_organization.equals(property)) {
						((PDPExtendedCombo) editor.getControl()).setItems(PacServerOrganizationValues.VALUES);
						return csline.getServerUsageAndOrganization().getOrganization();
					}
					else
						if (_displayUse.equals(property)) {
							((PDPExtendedCombo) editor.getControl()).setItems(PacServerDisplayUseValues.VALUES);
							return csline.getServerUsageAndOrganization().getDisplayUse();
						}
						else
							if (_receptionUse.equals(property)) {
								((PDPExtendedCombo) editor.getControl()).setItems(PacServerReceptionUseValues.VALUES);
								return csline.getServerUsageAndOrganization().getReceptionUse();
							}
				}
				else
					if (((PacAbstractCSLine) element).getOwner() instanceof PacAbstractDialog) {
						PacAbstractDialog dialog = (PacAbstractDialog) ((PacAbstractCSLine) element).getOwner();
						// Client usage values are read only for dialogs that
						// isServerDialogOrScreen; for other dialogs these three columns are not
						// handled by any later pass.
						if (PacTransformationDialog.isServerDialogOrScreen(dialog)) {
							if (_organization.equals(property)) {
								((PDPExtendedCombo) editor.getControl()).setItems(PacClientOrganizationValues.VALUES);
								return csline.getClientUsageAndOrganization().getOrganization();
							}
							else
								if (_displayUse.equals(property)) {
									((PDPExtendedCombo) editor.getControl()).setItems(PacClientDisplayUseValues.VALUES);
									return csline.getClientUsageAndOrganization().getDisplayUse();
								}
								else
									if (_receptionUse.equals(property)) {
										((PDPExtendedCombo) editor.getControl()).setItems(PacClientReceptionUseValues.VALUES);
										return csline.getClientUsageAndOrganization().getReceptionUse();
									}
						}
					}
				if (_category.equals(property)) {
					return csline.getCategoryNature();
				}
				else
					if (_generationLimit.equals(property)) {
						return csline.getGenerationLimit();
					}
					else
						if (_controlBreak.equals(property)) {
							return csline.getControlBreak();
						}
						else
							if (_subSchema.equals(property)) {
								return csline.getSubSchema();
							}
							else
								if (_lineNumber.equals(property)) {
									return csline.getLineNumber();
								}
								else
									if (_generateLevel.equals(property)) {
										return csline.getGenerateLevel();
									}
									else
										if (_segmentName.equals(property)) {
											return csline.getSegmentCode();
										}
										else
											if (_previousSegmentCode.equals(property)) {
												return csline.getPreviousSegmentCode();
											}
											else
												if (_accessKeySource.equals(property)) {
													return csline.getAccessKeySource();
												}
												else
													if (_accessKey.equals(property)) {
														// The linked data element wins over the free access
														// key text, as in
														// DataElementCallPicker.getValueToDisplay; with
														// neither set, the cell is empty.
														if (csline.getDataElement() != null) {
															return csline.getDataElement().getProxyName();
														}
														else
															if (csline.getAccessKey() != null)
																return csline.getAccessKey();
															else
																return(""); //$NON-NLS-N$
													}
			}
			// Segment line columns: linked entities are shown by proxy name, and unset links as an
			// empty string.
			if (element instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
				if (_descriptionType.equals(property)) {
					return csline.getDescriptionType();
				}
				else
					if (_externalName.equals(property)) {
						return csline.getExternalName();
					}
					else
						if (_segment.equals(property)) {
							if (csline.getSegment() == null)
								return ""; //$NON-NLS-N$
							return csline.getSegment().getProxyName();
						}
						else if (_blockBaseName.equals(property)) {
							if (csline.getBlockBase() == null)
								return ""; //$NON-NLS-N$
							return csline.getBlockBase().getProxyName();
						}
						else
							if (_recordType.equals(property)) {
								return csline.getRecordTypeValue();
							}
			}
			// Logical view lines use their logical view as the segment column's value.
			if (element instanceof PacCSLineLogicalViewCall) {
				PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) element;
				if (_descriptionType.equals(property)) {
					return csline.getDescriptionType();
				}
				else
					if (_externalName.equals(property)) {
						return csline.getExternalName();
					}
					else
						if (_segment.equals(property)) {
							if (csline.getLogicalView() == null)
								return ""; //$NON-NLS-N$
							return csline.getLogicalView().getProxyName();
						}
						else if (_blockBaseName.equals(property)) {
							if (csline.getBlockBase() == null)
								return ""; //$NON-NLS-N$
							return csline.getBlockBase().getProxyName();
						}
						else
							if (_recordType.equals(property)) {
								return csline.getRecordTypeValue();
							}
			}
			// Server lines add the server column to the segment-style columns.
			if (element instanceof PacCSLineServerCall) {
				PacCSLineServerCall csline = (PacCSLineServerCall) element;
				if (_serverName.equals(property)) {
					if (csline.getServer() == null)
						return ""; //$NON-NLS-N$
					return csline.getServer().getProxyName();
				}
				else
					if (_descriptionType.equals(property)) {
						return csline.getDescriptionType();
					}
					else
						if (_externalName.equals(property)) {
							return csline.getExternalName();
						}
						else
							if (_segment.equals(property)) {
								if (csline.getSegment() == null)
									return ""; //$NON-NLS-N$
								return csline.getSegment().getProxyName();
							}
							else
								if (_blockBaseName.equals(property)) {
									if (csline.getBlockBase() == null)
										return ""; //$NON-NLS-N$
									return csline.getBlockBase().getProxyName();
								}
								else
									if (_recordType.equals(property)) {
										return csline.getRecordTypeValue();
									}
			}
			return "TODO";
		}

		/**
		 * Modify the element
		 * @param element The element to modify
		 * @param property The property to modify
		 * @param value The new value
		 */
		public void setElementValue(Object element, String property, Object value) {
			EObject target = (EObject) element;
			// Keeps the line itself, so second and third commands apply to the line even when
			// target has moved to a sub-object.
			EObject eElement = (EObject) element;
			EStructuralFeature feature = null;
			EStructuralFeature secondFeature = null;
			EStructuralFeature thirdFeature = null;
			Object eValue = value;
			// Defaults to null, so a second feature chosen without its own value is cleared; for
			// example, changing the organization clears the block base.
			Object secondValue = null;
			if (element instanceof PacAbstractCSLine) {
				PacAbstractCSLine csline = (PacAbstractCSLine) element;
				if (((PacAbstractCSLine) element).getOwner() instanceof PacAbstractDialogServer) {
					if (_organization.equals(property)) {
						target = ((PacAbstractCSLine) target).getServerUsageAndOrganization();
						feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_Organization();
						// A server-owned line moving to any organization other than _H_LITERAL or
						// _D_LITERAL also gets its block base cleared and its record type reset to
						// _NONE_LITERAL, matching the columns canModifyValue then locks.
						if (!value.equals(PacServerOrganizationValues._H_LITERAL)
								&& !value.equals(PacServerOrganizationValues._D_LITERAL)) {
							secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
							thirdFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
						}
					}
					else
						if (_displayUse.equals(property)) {
							target = ((PacAbstractCSLine) target).getServerUsageAndOrganization();
							feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_DisplayUse();
						}
						else
							if (_receptionUse.equals(property)) {
								target = ((PacAbstractCSLine) target).getServerUsageAndOrganization();
								feature = PacbasePackage.eINSTANCE.getPacServerUsageAndOrganization_ReceptionUse();
							}
				}
				else
					if (((PacAbstractCSLine) element).getOwner() instanceof PacAbstractDialog) {
						PacAbstractDialog dialog = (PacAbstractDialog) ((PacAbstractCSLine) element).getOwner();
						if (PacTransformationDialog.isServerDialogOrScreen(dialog)) {
							if (_organization.equals(property)) {
								target = ((PacAbstractCSLine) target).getClientUsageAndOrganization();
								feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_Organization();
								// For dialog-owned lines only _H_LITERAL keeps block base and
								// record type; any other organization clears them the same way.
								if (!value.equals(PacClientOrganizationValues._H_LITERAL)) {
									secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
									thirdFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
								}
							}
							else
								if (_displayUse.equals(property)) {
									target = ((PacAbstractCSLine) target).getClientUsageAndOrganization();
									feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_DisplayUse();
								}
								else
									if (_receptionUse.equals(property)) {
										target = ((PacAbstractCSLine) target).getClientUsageAndOrganization();
										feature = PacbasePackage.eINSTANCE.getPacClientUsageAndOrganization_ReceptionUse();
									}
						}
					}
				if (_category.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_CategoryNature();
				}
				else
					if (_generationLimit.equals(property)) {
						feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_GenerationLimit();
					}
					else
						if (_controlBreak.equals(property)) {
							feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ControlBreak();
						}
						else
							if (_subSchema.equals(property)) {
								feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_SubSchema();
							}
							else
								if (_generateLevel.equals(property)) {
									feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_GenerateLevel();
									// Empty input or input starting with a space becomes 10. For
									// example, "" gives 10, " 5" gives 10, and "07" gives 7. Other
									// non-numeric text makes parseInt throw NumberFormatException.
									String valueS = value.toString();
									if ((valueS.length() > 0 && " ".equals(valueS.substring(0, 1))) //$NON-NLS-N$
											|| valueS.length() == 0) //$NON-NLS-N$
										valueS = "10"; //$NON-NLS-N$
									eValue = Integer.parseInt(valueS);
								}
								else
									if (_segmentName.equals(property)) {
										feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_SegmentCode();
									}
									else
										if (_previousSegmentCode.equals(property)) {
											feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_PreviousSegmentCode();
										}
										else
											if (_accessKeySource.equals(property)) {
												feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKeySource();
												// The typed expression is normalised by getDagAndDel
												// before it is stored as the access key source.
												String valueS = getDagAndDel(csline, value);
												eValue = valueS;
											}
											else
												if (_accessKey.equals(property)) {
													// Clearing the cell stores an empty access key and
													// clears the linked data element, since secondValue
													// stays null.
													if (value == null || value.equals("")) { //$NON-NLS-N$
														secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
														feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
														eValue = ""; //$NON-NLS-N$
													}
													else
														if (value instanceof DataElement) {
															feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
															eValue = value;
															secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
															secondValue = ""; //$NON-NLS-N$
														}
														else
															if (value instanceof DataDescription) {

																// A description is stored by name as access key
																// text; the link is cleared only if one exists.
																if (csline.getDataElement() != null)
																	secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
																eValue = ((DataDescription) value).getName();
																feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
															}
															else
																if (value instanceof Filler) {
																	// A Filler stores the upper-cased class simple name,
																	// "FILLER", as the access key.
																	if (csline.getDataElement() != null)
																		secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
																	feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
																	eValue = Filler.class.getSimpleName().toUpperCase();
																}
																else
																	if (eValue instanceof String
																			&& ((csline.getDataElement() != null && !csline.getDataElement().getName().equals(eValue.toString())) || (csline.getDataElement() == null && !eValue.toString()
																					.equals(csline.getAccessKey())))) {
																		// Typed text that differs from the current link, or
																		// from the current access key when there is no link,
																		// is looked up in the section's listComp,
																		// upper-cased. A data element definition with that
																		// name becomes the link; a description without a
																		// definition becomes access key text with the link
																		// cleared. For example, "ab12" links a data element
																		// named AB12. Unchanged text writes nothing.
																		List<?> _instances = null;
																		_instances = ((CSLineTableSection) ptfFlatPageSection).listComp;
																		boolean found = false;
																		for (int i = 0; i < _instances.size(); i++) {
																			DataCall dc = (DataCall) _instances.get(i);
																			if (dc.getDataDefinition() != null && dc.getDataDefinition() instanceof DataElement && dc.getDataDefinition().getName().equals(value.toString().toUpperCase())) {
																				feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
																				eValue = dc.getDataDefinition();
																				secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
																				secondValue = ""; //$NON-NLS-N$
																				found = true;
																				break;
																			}
																			else
																				if (dc.getDataDefinition() == null && dc.getDataDescription() != null && dc.getDataDescription().getName().equals(value.toString().toUpperCase())) {
																					secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
																					eValue = dc.getDataDescription().getName();
																					feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
																					found = true;
																					break;
																				}
																		}
																		// With no match, the text is kept upper-cased as the
																		// access key and any link is cleared.
																		if (!found) {
																			// than we consider it as an access key.
																			secondFeature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement();
																			secondValue = null;
																			feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_AccessKey();
																			eValue = eValue.toString().toUpperCase();
																		}
																	}
												}
			}
			// Columns shared by segment, server and logical view lines. Data element lines are
			// handled separately further down.
			if (element instanceof PacCSLineSegmentCall || element instanceof PacCSLineServerCall || element instanceof PacCSLineLogicalViewCall) {
				if (_lineNumber.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_LineNumber();
					// Blank input or input starting with a space becomes 0. For example, "" gives
					// 0 and "12" gives 12.
					String valueS = value.toString();
					if ((valueS.length() > 0 && " ".equals(valueS.substring(0, 1))) //$NON-NLS-N$
							|| valueS.length() == 0) //$NON-NLS-N$
						valueS = "0"; //$NON-NLS-N$
					eValue = Integer.parseInt(valueS);
				}
				else
					if (_descriptionType.equals(property)) {
						feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_DescriptionType();
					}
					else
						if (_externalName.equals(property)) {
							feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_ExternalName();
						}
						else
							if (_blockBaseName.equals(property)) {
								// A PacBlockBase returned by the dialog is stored directly. Typed
								// text that differs from the current block base is resolved
								// against the PacBlockBase entries of the line's location. Only
								// documents whose project is in the editor's paths and whose name
								// equals the upper-cased text qualify, and the first hit is loaded
								// and stored. Unresolved text clears feature, so nothing is
								// written.
								if (value instanceof PacBlockBase) {
									feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
									eValue = value;
								}
								else {
									PacBlockBase pbb = null;
									String cslocation = ""; //$NON-NLS-N$
									if (element instanceof PacCSLineSegmentCall) {
										pbb = ((PacCSLineSegmentCall) element).getBlockBase();
										cslocation = ((PacCSLineSegmentCall) element).getLocation();
									}
									if (element instanceof PacCSLineLogicalViewCall) {
										pbb = ((PacCSLineLogicalViewCall) element).getBlockBase();
										cslocation = ((PacCSLineLogicalViewCall) element).getLocation();
									}
									if (element instanceof PacCSLineServerCall) {
										pbb = ((PacCSLineServerCall) element).getBlockBase();
										cslocation = ((PacCSLineServerCall) element).getLocation();
									}
									if (eValue instanceof String
											&& ((pbb != null && !pbb.getName().equals(eValue.toString())) || pbb == null)) {
										PTLocation location = PTModelManager.getLocation(cslocation);
										List<?> _instances = null;
										_instances = location.getByType(PacBlockBase.class.getSimpleName());
										List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
										// Scanned from the last entry backwards, so when several
										// documents share the name, the one latest in the list is
										// used.
										for (int i = _instances.size() - 1; i >= 0; i--) {
											PTElement elem = (PTElement) _instances.get(i);
											Document metaDocument = elem.getDocument();
											if (paths.contains(metaDocument.getProject())) {
												if (value.toString().toUpperCase().equals(metaDocument.getName())) {
													feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_BlockBase();
													RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
													eValue = (PacBlockBase) radicalObject;
													break;
												}
											}

										}
										if (!(eValue instanceof PacBlockBase)) {
											feature = null;
										}
									}
								}
							}

							else
								if (_recordType.equals(property)) {
									feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_RecordTypeValue();
									eValue = value;
								}
			}
			// A segment line's segment is resolved like the block base: a DataAggregate from the
			// dialog is stored directly, and typed text is matched, upper-cased and from the end
			// of the list, against DataAggregate documents within the editor's paths.
			if (element instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
				if (_segment.equals(property)) {
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment();
						eValue = value;
					}
					else
						if (eValue instanceof String
								&& ((csline.getSegment() != null && !csline.getSegment().getName().equals(eValue.toString())) || csline.getSegment() == null)) {
							PTLocation location = PTModelManager.getLocation(csline.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(DataAggregate.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())) {
									if (value.toString().toUpperCase().equals(metaDocument.getName())) {
										feature = PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment();
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										eValue = (DataAggregate) radicalObject;
										break;
									}
								}

							}
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}
						}
				}
			}
			// Same resolution for a logical view line, but the result goes into its logical view
			// feature.
			if (element instanceof PacCSLineLogicalViewCall) {
				PacCSLineLogicalViewCall csline = (PacCSLineLogicalViewCall) element;
				if (_segment.equals(property)) {
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacCSLineLogicalViewCall_LogicalView();
						eValue = value;
					}
					else
						if (eValue instanceof String
								&& ((csline.getLogicalView() != null && !csline.getLogicalView().getName().equals(eValue.toString())) || csline.getLogicalView() == null)) {
							PTLocation location = PTModelManager.getLocation(csline.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(DataAggregate.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())) {
									if (value.toString().toUpperCase().equals(metaDocument.getName())) {
										feature = PacbasePackage.eINSTANCE.getPacCSLineLogicalViewCall_LogicalView();
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										eValue = (DataAggregate) radicalObject;
										break;
									}
								}

							}
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}
						}
				}
			}
			// Server lines resolve the segment the same way, and the server name by matching
			// PacServer documents within the editor's paths.
			if (element instanceof PacCSLineServerCall) {
				PacCSLineServerCall csline = (PacCSLineServerCall) element;
				if (_segment.equals(property)) {
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Segment();
						eValue = value;
					}
					else

					if (eValue instanceof String
							&& ((csline.getSegment() != null && !csline.getSegment().getName().equals(eValue.toString())) || csline.getSegment() == null)) {
						PTLocation location = PTModelManager.getLocation(csline.getLocation());
						List<?> _instances = null;
						_instances = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject())) {
								if (value.toString().toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Segment();
									RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
									eValue = (DataAggregate) radicalObject;
									break;
								}
							}

						}
						if (!(eValue instanceof DataAggregate)) {
							feature = null;
						}
					}

				}
				else
					if (_serverName.equals(property)) {
						if (value instanceof PacServer) {
							feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Server();
							eValue = value;
						}
						else

						if (eValue instanceof String
								&& ((csline.getServer() != null && !csline.getServer().getName().equals(eValue.toString())) || csline.getServer() == null)) {
							PTLocation location = PTModelManager.getLocation(csline.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacServer.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())) {
									if (value.toString().toUpperCase().equals(metaDocument.getName())) {
										feature = PacbasePackage.eINSTANCE.getPacCSLineServerCall_Server();
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										eValue = (PacServer) radicalObject;
										break;
									}
								}

							}
							if (!(eValue instanceof PacServer)) {
								feature = null;
							}
						}
					}
			}
			// Data element lines are outside the earlier line number branch, and their blank or
			// space-led input defaults to 1 instead of 0.
			if (element instanceof PacCSLineDataElementCall) {
				if (_lineNumber.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCSLine_LineNumber();
					String valueS = value.toString();
					if ((valueS.length() > 0 && " ".equals(valueS.substring(0, 1))) //$NON-NLS-N$
							|| valueS.length() == 0) //$NON-NLS-N$
						valueS = "1"; //$NON-NLS-N$
					eValue = Integer.parseInt(valueS);
				}
			}
			// The primary command runs first, then the second and third commands on the line
			// itself, and the record type reset always writes _NONE_LITERAL. Other sections are
			// refreshed only when something was issued.
			if (feature != null) {
				ptfFlatPageSection.setCommand(target, feature, eValue);
				if (secondFeature != null)
					ptfFlatPageSection.setCommand(eElement, secondFeature, secondValue);
				if (thirdFeature != null) {
					Object thirdValue = PacScreenRecordTypeValues._NONE_LITERAL;
					ptfFlatPageSection.setCommand(eElement, thirdFeature, thirdValue);
				}
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}

		/**
		 * Normalises an access-key-source expression. Util extracts an aggregate code; if that
		 * code has a lower-case letter, it is matched (upper-cased) against DataAggregate
		 * documents of the line's location within the editor's paths, and the typed code is
		 * replaced by the entity's stored name. Util.getDataElementCode then receives the data
		 * element part; a non-blank result is returned, and otherwise the possibly rewritten text.
		 */
		private String getDagAndDel(PacAbstractCSLine csline, Object value) {
			String valueS = value.toString();
			String dacode = ""; //$NON-NLS-N$
			String dagCode = ""; //$NON-NLS-N$
			dacode = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataAggregateFromDescription(valueS.trim());

			// An all-upper-case code is left as typed; only codes with at least one lower-case
			// letter are looked up.
			if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) //$NON-NLS-N$
			{

				PTLocation location = PTModelManager.getLocation(csline.getLocation());
				List<?> _instances = null;
				_instances = location.getByType(DataAggregate.class.getSimpleName());
				List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
				for (int i = _instances.size() - 1; i >= 0; i--) {
					PTElement elem = (PTElement) _instances.get(i);
					Document metaDocument = elem.getDocument();
					if (paths.contains(metaDocument.getProject()) && dacode.toUpperCase().equals(metaDocument.getName())) {
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
						dagCode = ((DataAggregate) radicalObject).getName();
						break;
					}
				}
				if (dagCode.trim().length() > 0) {
					// Only the first occurrence of the typed code is replaced. For example, code
					// ab12 with an entity named AB12 turns the first "ab12" in the text into
					// "AB12".
					String before = valueS.substring(0, valueS.indexOf(dacode));
					String after = valueS.substring(valueS.indexOf(dacode) + dacode.length());
					valueS = before + dagCode + after;
				}
			}
			String code = com.ibm.pdp.mdl.pacbase.editor.util.Util.getDataElementCode(ptfFlatPageSection, csline.getLocation(),
					com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataElementFromSSNNDashCORUB(valueS.trim()), valueS);
			if (code.trim().length() > 0)
				return code;
			return valueS;
		}
	}

	/**
	 * Supplies the tree's rows: the value of the section's feature on the local object.
	 */
	@Override
	protected Object getInstances() {
		return getLocalObject().eGet(getFeature());
	}

	/**
	 * Delegates to the superclass PDP variant of input handling.
	 */
	public void inputChanged(Object input, Object oldInput) {
		super.inputChangedPDP(input, oldInput);
	}

	/**
	 * Delegates to the superclass PDP refresh.
	 */
	public void refresh() {
		super.refreshPDP();
	}
}
