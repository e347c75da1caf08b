/*
 * Builds the editable tree table for the control sequence lines of a screen or dialogue. The
 * static arrays give each column's header, tooltip and character limit, and getCellEditors builds
 * one cell editor per column property by comparing property strings, choosing text, integer, combo
 * or picker editors. The first call to getCellEditors also installs CSLineCellModifier, which
 * decides what is editable, reads cell values from a line and writes edits back through setCommand
 * calls on the section, followed by refreshOtherSections. Three pickers select a segment, a block
 * base, or a data element of the selected line's segment, through content assist proposals or a
 * selection dialog, and each renders its text from the section's current single selection. The
 * column strings are the shared keys between editors and modifier, so the arrays, the editor
 * branches and the modifier branches must stay in step.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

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
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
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
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCSLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCSLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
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
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Viewer of control sequence line of screen
 * 
 * 
 */
public class CSLineTreeViewer extends PDPAbstractTreeViewer {

	// Constant: definition of columns names
	public static final String _segmentName = PacbaseEditorLabel
			.getString(PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT_NAME)
			.replace('£', ' ');
	/**
	 * These column names are taken as-is from the PacbaseEditorLabel constants, while _segmentName
	 * and _blockBaseName go through getString with '£' replaced by a space. Every column string is
	 * also the property key that getCellEditors and CSLineCellModifier compare with equals, so two
	 * columns must never share the same string.
	 */
	public static final String _lineNumber = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_LINE_NUMBER;
	public static final String _category = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CATEGORY;
	public static final String _generationLimit = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATION_LIMIT;
	public static final String _receptionUse = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECEPTION_USE;
	public static final String _displayUse = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DISPLAY_USE;
	public static final String _previousSegmentCode = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_PREVIOUS_SEGMENT_CODE;
	public static final String _accessKeySource = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY_SOURCE;
	public static final String _accessKey = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ACCESS_KEY;
	public static final String _controlBreak = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_CONTROL_BREAK;
	public static final String _organization = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_ORGANIZATION;
	public static final String _descriptionType = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_DESCRIPTION_TYPE;
	public static final String _externalName = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_EXTERNAL_NAME;
	public static final String _segment = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SEGMENT;
	public static final String _subSchema = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SUB_SCHEMA;
	public static final String _generateLevel = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_GENERATE_LEVEL;
	/**
	 * Resolved like _segmentName: the label text is looked up and each '£' becomes a space. The
	 * resulting text is what getCellEditors and the cell modifier compare against, so it must
	 * equal the entry placed in _columnsNames.
	 */
	public static final String _blockBaseName = PacbaseEditorLabel.getString(
			PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_BLOCK_BASE_NAME)
			.replace('£', ' ');
	public static final String _recordType = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_RECORD_TYPE;

	/**
	 * Property of the first column. getFirstColumnName returns it, canModifyValue refuses it and
	 * getElementValue echoes it back. The first entry of _columnsNames is the same single space,
	 * which is how that column is recognised.
	 */
	private static final String BLANK = " "; //$NON-NLS-1$

	/**
	 * The order here is the column order. Entry i of _columnsNames, _columnsLimits and
	 * _columnsToolTipNames describes the same column, and each array holds 19 entries, so adding
	 * or moving a column means changing all three arrays together.
	 */
	public static final String[] _columnsNames = { " ", _segmentName, _lineNumber, //$NON-NLS-1$
			_category, _generationLimit, _receptionUse, _displayUse,
			_previousSegmentCode, _accessKeySource, _accessKey, _controlBreak,
			_organization, _descriptionType, _externalName, _segment,
			_subSchema, _generateLevel, _blockBaseName, _recordType };
	/**
	 * Character limits per column, in the same order as _columnsNames. For example, 4 is the
	 * segment name, 2 the line number, 13 the access key source, 8 the external name and 6 the
	 * block base name. They are handed to the base viewer through getColumnsLimits. The text
	 * editors in getCellEditors also set their own limits directly on the SWT Text.
	 */
	public static final int[] _columnsLimits = { 1, 4, 2, 1, 1, 1, 1, 4, 13,
			6, 1, 1, 1, 8, 4, 1, 1, 6, 1 };

	// Tootltips for columns
	public static final String _segmentNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SEGMENT_NAME;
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
	public static final String _segmentToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SEGMENT;
	public static final String _subSchemaToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_SUB_SCHEMA;
	public static final String _generateLevelToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_GENERATE_LEVEL;
	public static final String _blockBaseNameToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_BLOCK_BASE_NAME;
	public static final String _recordTypeToolTip = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_TOOL_TIP_RECORD_TYPE;

	/**
	 * Tooltips in column order. The first entry is the inherited selection-column tooltip,
	 * matching the blank first column of _columnsNames.
	 */
	public static String[] _columnsToolTipNames = { _SELECTION_COLUMN_TOOLTIP,
			_segmentNameToolTip, _lineNumberToolTip, _categoryToolTip,
			_generationLimitToolTip, _receptionUseToolTip, _displayUseToolTip,
			_previousSegmentCodeToolTip, _accessKeySourceToolTip,
			_accessKeyToolTip, _controlBreakToolTip, _organizationToolTip,
			_descriptionTypeToolTip, _externalNameToolTip, _segmentToolTip,
			_subSchemaToolTip, _generateLevelToolTip, _blockBaseNameToolTip,
			_recordTypeToolTip };

	/**
	 * Constructor
	 */
	public CSLineTreeViewer(Composite parent, int style,
			AbstractEditableTableSection section, int height) {
		// _section is later cast to CSLineTableSection in several methods, so this viewer must be
		// created with a section of that type.
		super(parent, style, section, height, true);
	}

	/**
	 * Pasting targets the same feature that getInstances reads. Pasted lines therefore land in the
	 * list this viewer displays.
	 */
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}

	/**
	 * The feature naming the list of lines is owned by the CSLineTableSection. getPasteFeature and
	 * getInstances both depend on it.
	 */
	protected EStructuralFeature getFeature() {
		return ((CSLineTableSection) _section).getFeature();
	}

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
	 * The viewer is its own column viewer. When a picker's change tracker calls
	 * getColumnViewer().cancelEditing(), it closes the active editor on this tree.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * Builds editors in the same index order as columnProperties, picking each editor by comparing
	 * the property string against the column constants. Any property not matched falls to a plain
	 * text editor. The cell modifier is created only on the first call and reused afterwards, so
	 * every editor set shares one CSLineCellModifier bound to _section.
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		if (getCellModifier() == null) {
			setCellModifier(new CSLineCellModifier(this, _section));
		}
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// Segment column: the switch editor creates its control per edited element. A control
			// sequence line gets a segment picker, and any other element gets plain text.
			if (columnProperties[i].equals(_segment)) {
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					@Override
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							// The static content-assist flag must be set before the picker is
							// built, because CSLineAbstractCallPicker.initialize reads it to
							// decide whether to install content assist.
							PTFlatPageSection.setContentAssistEnabled(true);

							SegmentCallPicker control = new SegmentCallPicker(parent,
									getStyle(), (CSLineTableSection) _section);
							control.setEditable(true, true);

							// Once the picker reports a change, the notification is handed to
							// _cellEditorHandler and editing is cancelled, which closes the cell
							// editor right after a value is picked.
							PDPAdapter changeTracker = new PDPAdapter(true) {

								@Override
								public void notifyChanged(
										PDPNotification notification) {
									_cellEditorHandler.changeEvent(notification);
									getColumnViewer().cancelEditing();
								}
							};
							control.getAdapters().add(changeTracker);
							return control;
						}
						return new PDPText(parent, getStyle());
					}

				};

			} else if (columnProperties[i].equals(_accessKey)) {
				// Captured as a final local so the anonymous editor can pass the section to the
				// data element picker. The cast requires _section to be a CSLineTableSection.
				final CSLineTableSection _this = (CSLineTableSection) _section;

				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							// The segment is derived from the section's selection, not from the
							// element argument. For a data element call line, it is the segment of
							// the segment call line with the same segment code.
							DataAggregate da = getSegment();
							DataAggregate commonDA = null;
							// A common segment is looked up only for a resolved segment whose
							// proxy name does not already end in "00". A segment ending in "00" is
							// its own common segment.
							if (da != null
									&& !da.getProxyName().endsWith("00")
									&& da.isResolved(_section.getEditorData().getPaths())) {
								commonDA = getCommonDa(da);
							}

							DataElementCallPicker control = null;
							// Without a segment that resolves in the editor's paths, the access
							// key is edited as plain text, so no proposals or dialog are offered.
							if (da != null && da.isResolved(_section.getEditorData().getPaths())) {
								PTFlatPageSection.setContentAssistEnabled(true);
								control = new DataElementCallPicker(parent,
										getStyle(), _this, da, commonDA);
								control.setEditable(true, true);
								return control;
							}
						}
						return new PDPText(parent, getStyle());
					}

					// Derives the common segment code from the first two characters of the segment
					// name plus "00". For example, "CL10" gives "CL00", which is resolved as a
					// shared "dataaggregate" resource in the same project and package. Nothing is
					// looked up when the description type is _1_LITERAL or when the code equals
					// the segment's own name. descType must be non-null here, which holds when the
					// single selected line is a segment call or has one with the same segment
					// code.
					private DataAggregate getCommonDa(DataAggregate da) {
						DataAggregate commonDA = null;
						IStructuredSelection selection = (IStructuredSelection) _section
								.getSelection();
						PacScreenDescriptionTypeValues descType = null;
						if (selection.size() == 1) {
							Object selectedObject = selection
									.getFirstElement();
							if (selectedObject instanceof PacCSLineSegmentCall) {
								descType = ((PacCSLineSegmentCall) selectedObject)
										.getDescriptionType();
							}else if (selectedObject instanceof PacCSLineDataElementCall) {
								PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) selectedObject;
								descType = getParentDescType(pCSde);
							}
						}
						if (!descType
								.equals(PacScreenDescriptionTypeValues._1_LITERAL)) {
							String commonDACode = da.getName().substring(0, 2)
									+ "00";
							if (!commonDACode.equals(da.getName())) {
								commonDA = (DataAggregate) PTEditorService
										.resolveSharedResource(
												da.getProject(),
												da.getPackage(),
												commonDACode,
												DataAggregate.class.getSimpleName()
														.toLowerCase());
							}
						}
						return commonDA;
					}

					// Scans the dialog's lines in order and returns the description type of the
					// first segment call line whose segment code equals that of the given data
					// element call. It returns null when no such line exists.
					private PacScreenDescriptionTypeValues getParentDescType(PacCSLineDataElementCall csdec) {

						Iterator<PacAbstractCSLine> csLines = ((PacAbstractDialog) _section
								.getEditorData().getRadicalObject())
								.getCSLines().iterator();
						while (csLines.hasNext()) {
							PacAbstractCSLine absCsline = csLines.next();
							if(absCsline instanceof PacCSLineSegmentCall){
								PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
								if (csline.getSegmentCode().equals(
										csdec.getSegmentCode()))
									return csline.getDescriptionType();
							}
						}
						return null;
					}

					// Only a selection of exactly one line yields a segment. A segment call line
					// gives its own segment, a data element call line gives its parent's segment,
					// and anything else gives null.
					private DataAggregate getSegment() {
						IStructuredSelection selection = (IStructuredSelection) _section
								.getSelection();
						DataAggregate dataAg = null;
						if (selection.size() == 1) {
							Object selectedObject = selection
									.getFirstElement();
							if (selectedObject instanceof PacCSLineSegmentCall) {
								dataAg = ((PacCSLineSegmentCall) selectedObject)
										.getSegment();
							
							}else if (selectedObject instanceof PacCSLineDataElementCall) {
									PacCSLineDataElementCall pCSde = (PacCSLineDataElementCall) selectedObject;
									dataAg = getParentCSLine(pCSde);
							}
						}
						return dataAg;
					}

					// Same linear scan as getParentDescType, but it returns the matching segment
					// call's segment instead. The first line with an equal segment code wins, and
					// null means no parent line was found.
					private DataAggregate getParentCSLine(PacCSLineDataElementCall csdec) {

						Iterator<PacAbstractCSLine> csLines = ((PacAbstractDialog) _section
								.getEditorData().getRadicalObject())
								.getCSLines().iterator();
						while (csLines.hasNext()) {
							PacAbstractCSLine absCsline = csLines.next();
							if(absCsline instanceof PacCSLineSegmentCall){
								PacCSLineSegmentCall csline = (PacCSLineSegmentCall) absCsline;
								if (csline.getSegmentCode().equals(
										csdec.getSegmentCode()))
									return csline.getSegment();
							}
						}
						return null;
					}

				};

			} else if (columnProperties[i].equals(_blockBaseName)) {
				// Block base column: built like the segment column, with the same change tracker,
				// but the picker proposes and selects block bases.
				final CSLineTableSection _this = (CSLineTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element instanceof PacAbstractCSLine) {
							PTFlatPageSection.setContentAssistEnabled(true);
							BlockCallPicker control = new BlockCallPicker(
									parent, getStyle(), _this);
							control.setEditable(true, true);

							PDPAdapter changeTracker = new PDPAdapter(true) {

								@Override
								public void notifyChanged(
										PDPNotification notification) {
									_cellEditorHandler
											.changeEvent(notification);
									getColumnViewer().cancelEditing();
								}
							};
							control.getAdapters().add(changeTracker);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			}

			else if (columnProperties[i].equals(_segmentName)
					|| columnProperties[i].equals(_previousSegmentCode)
					|| columnProperties[i].equals(_externalName)) {
				// Plain text columns, each with a limit: 4 characters for the segment name, 4 for
				// the previous segment code and 8 for the external name.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor
						.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_segmentName))
					text.setTextLimit(4);
				else if (columnProperties[i].equals(_previousSegmentCode))
					text.setTextLimit(4);
				else if (columnProperties[i].equals(_externalName))
					text.setTextLimit(8);
			} else if (columnProperties[i].equals(_accessKeySource)) {
				// Access key source: every element gets a free reference text on "dataelement",
				// limited to 14 characters. What is typed is later rewritten by getDagAndDel
				// before it is stored.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					@Override
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
								_section, getTree(), "dataelement", true);

						// This sets the flag through AbstractEditableTableSection, and setEditable
						// reads it back immediately, so the control is always made editable with
						// content assist.
						AbstractEditableTableSection.setContentAssistEnabled(true);
						textControl.setEditable(true,
								AbstractEditableTableSection.isContentAssistEnabled());
						((Text) textControl.getSwtControl())
								.setTextLimit(14);
						return textControl;
					}

				};
			} else if (columnProperties[i].equals(_lineNumber)
					|| columnProperties[i].equals(_generateLevel)) {
				// Integer editors for the line number and the generate level, both limited to two
				// characters. Blank input is turned into a default number later, in
				// setElementValue.
				editor = new PDPPacbaseIntegerCellEditor(getTree(),
						columnProperties[i]);
				Text text = (Text) editor
						.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_lineNumber))
					text.setTextLimit(2);
				else if (columnProperties[i].equals(_generateLevel))
					text.setTextLimit(2);
			}

			else if (columnProperties[i].equals(_receptionUse)
					|| columnProperties[i].equals(_displayUse)
					|| columnProperties[i].equals(_organization)
					|| columnProperties[i].equals(_category)
					|| columnProperties[i].equals(_generationLimit)
					|| columnProperties[i].equals(_controlBreak)
					|| columnProperties[i].equals(_descriptionType)
					|| columnProperties[i].equals(_subSchema)
					|| columnProperties[i].equals(_recordType)) {

				// The combo shows enumeration values through PDPEnumeratorLabelProvider. The items
				// are the VALUES of the enumeration matching the column, so the modifier receives
				// and stores enumeration literals, not strings.
				editor = new PDPExtendedComboBoxCellEditor(getTree(),
						columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				if (columnProperties[i].equals(_receptionUse)) {
					cbeditor.setItems(PacScreenReceptionUseValues.VALUES);
				} else if (columnProperties[i].equals(_displayUse)) {
					cbeditor.setItems(PacScreenDisplayUseValues.VALUES);
				} else if (columnProperties[i].equals(_organization)) {
					cbeditor.setItems(PacScreenOrganizationValues.VALUES);
				} else if (columnProperties[i].equals(_category)) {
					cbeditor.setItems(PacScreenCategoryNatureValues.VALUES);
				} else if (columnProperties[i].equals(_generationLimit)) {
					cbeditor.setItems(PacScreenGenerationLimitValues.VALUES);
				} else if (columnProperties[i].equals(_controlBreak)) {
					cbeditor.setItems(PacScreenControlBreakValues.VALUES);
				} else if (columnProperties[i].equals(_descriptionType)) {
					cbeditor.setItems(PacScreenDescriptionTypeValues.VALUES);
				} else if (columnProperties[i].equals(_subSchema)) {
					cbeditor.setItems(PacScreenSubSchemaValues.VALUES);
				} else if (columnProperties[i].equals(_recordType)) {
					cbeditor.setItems(PacScreenRecordTypeValues.VALUES);
				}
			} else {
				// Fallback for any other property, such as the blank first column. canModifyValue
				// keeps the blank column read-only.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// The label provider gets both the section and this viewer.
		return new ScreenCSLineLabelProvider((CSLineTableSection) _section,this);
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new ScreenCSLineContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		// Rows are read from the section's local object through getFeature, as getInstances shows.
		return ((CSLineTableSection) _section).getLocalObject();
	}

	@Override
	public String getFirstColumnName() {
		return BLANK;
	}

	/** **
	 * The picker process
	 */
	private abstract class CSLineAbstractCallPicker extends
			PDPAbstractPicker {

		/**
		 * Section whose selection drives the displayed text and whose editor data paths are used
		 * to load chosen resources.
		 */
		PTFlatPageSection _FlatPageSection;

		public CSLineAbstractCallPicker(Composite parent, int style,
				PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		@Override
		protected void initialize(int style) {
			super.initialize(style);

			if (PTFlatPageSection.isContentAssistEnabled()) {
				// To manage content assist
				initContentAssist(new PTElementLabelProvider(16), getTree(), false);

				setEditable(true, true);
			}
		}

		/**
		 * A PTElement chosen through proposals or the dialog is loaded as its model entity, using
		 * the editor's paths, so the picker's value becomes the RadicalEntity itself. Every other
		 * value is passed on unchanged.
		 */
		public void setValue(Object value) {
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData()
						.getPaths();
				RadicalEntity radicalObject = PTResourceManager
						.loadResource(((PTElement) value).getDocument(),
								paths, null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}

		}

		/**
		 * Builds the entity text control and attaches a change tracker. 0x4000 is OR-ed into the
		 * style passed to the control.
		 */
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// A Text as control
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {
				@Override
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection
							.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				// Whatever text is in the field becomes the value before the inherited focus
				// handling, so a typed name is kept even when nothing was picked.
				protected void handleFocusLost() {
					value = getDisplayText();
					super.handleFocusLost();
				}

				// Lists are passed through. PTElements are loaded and shown by name,
				// RadicalEntities by proxy name, and strings as they are. Any other type leaves
				// the text unchanged.
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {

						List<String> paths = _FlatPageSection.getEditorData()
								.getPaths();
						RadicalEntity radicalObject = PTResourceManager
								.loadResource(((PTElement) value)
										.getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else if (value instanceof RadicalEntity) {
						if ((RadicalEntity) value != null)
							super.setDisplayText(((RadicalEntity) value)
									.getProxyName());
					} else if (value instanceof String) {
						super.setDisplayText(value.toString());
					}
				}
			});

			// Changes tracker
			PDPAdapter changeTracker = new PDPAdapter(true) {

				// Forwards the change to the cell editor handler and closes the editor, as the
				// other change trackers do.
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/**
		 * Returns the text a picker shows for the selected line. It must return an empty string
		 * for lines it does not handle.
		 */
		protected abstract String getValueToDisplay(Object selectedObject);
	}

	/**
	 * Picks a data element among the components of the selected line's segment and, when present,
	 * of its common segment. Proposals come from the flattened component list built in the
	 * constructor, and the dialog is restricted to those two segments.
	 */
	private class DataElementCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		DataAggregate _currentDA = null;
		DataAggregate _commonDA = null;
		/**
		 * Flattened components used for proposals. Components of the common segment are added
		 * first and those of the current segment after them. The list stays empty when the segment
		 * has no description.
		 */
		List listComp = new ArrayList();

		public DataElementCallPicker(Composite parent, int style,
				PTFlatPageSection section, DataAggregate da,
				DataAggregate commonda) {
			super(parent, style);
			_FlatPageSection = section;
			_currentDA = da;
			_commonDA = commonda;

			// The common segment contributes only when it has a description and a different name
			// from the current segment, so one segment is never listed twice.
			if (_currentDA != null) {
				if (_currentDA.getDataDescription() != null) {
					if (_commonDA != null
							&& _commonDA.getDataDescription() != null && !_commonDA.getName().equals(_currentDA.getName())) {
						listComp = CSLineTableSection
								.getAllComponents(
										((DataAggregateDescription) _commonDA
												.getDataDescription())
												.getComponents(), listComp);
					}
					listComp = CSLineTableSection
							.getAllComponents(
									((DataAggregateDescription) _currentDA
											.getDataDescription())
											.getComponents(), listComp);
				}
			}

			// This picker sets up content assist itself, with a label provider built on the editor
			// data, and only when the static flag is on.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				// To manage content assist
				initContentAssist(new SegmentCELineLabelProvider(
						_FlatPageSection.getEditorData()), getTree(), true);

				setEditable(true, true);
			}
		}

		/**
		 * Only the text before the cursor is matched. The proposals list passed in is ignored, and
		 * a fresh list is rebuilt from listComp on each call.
		 */
		public List<Object> getContentProposals(
				List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			return listObjects(listComp, objects, contents.substring(0,position), position);
		}

		/**
		 * Recursively walks the components and collects the data calls whose name matches the
		 * typed prefix. A name matches when it is at least as long as the prefix and its first
		 * position characters equal the prefix, ignoring case; for example, "nu" at position 2
		 * matches "NUMCLI". Calls to data units and segments are only descended into. Aggregate
		 * descriptions are both matched and descended into, union descriptions are searched
		 * through their redefines, and element descriptions are matched. Entries that are not
		 * DataCalls are skipped.
		 */
		private List<Object> listObjects(List components,
				List<Object> objects, String contents, int position) {

			Iterator it = components.iterator();
			while (it.hasNext()) {
				String text = "";
				Object obj = it.next();

				if (obj instanceof DataCall) {
					DataCall object = (DataCall) obj;
					if (object.getDataDefinition() != null) {

						if (object.getDataDefinition() instanceof DataElement) {
							text = object.getDataDefinition().getName();
							if (text != null
									&& text.length() >= contents.length()
									&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
								objects.add(object);
							}

						} else if (object.getDataDefinition() instanceof DataUnit) {
							listObjects(
									((DataUnit) object.getDataDefinition())
											.getComponents(), objects,
									contents, position);
						} else if (object.getDataDefinition() instanceof DataAggregate) {
							String project = object.getDataDefinition()
									.getDesignURI().toString();
							listObjects(
									((DataAggregateDescription) object
											.getDataDefinition()
											.getDataDescription())
											.getComponents(), objects,
									contents, position);
						}
					} else if (object.getDataDescription() != null) {
						if (object.getDataDescription() instanceof DataAggregateDescription) {
							text = object.getDataDescription().getName();
							if (text != null
									&& text.length() >= contents.length()
									&& text.substring(0, position).toUpperCase()
									.equals(contents.substring(0, position).toUpperCase())) {
								objects.add(object);
							}
							listObjects(
									((DataAggregateDescription) object
											.getDataDescription())
											.getComponents(), objects,
									contents, position);
						} else if (object.getDataDescription() instanceof DataUnionDescription) {
							listObjects(
									((DataUnionDescription) object
											.getDataDescription()).getRedefines(),
											objects, contents, position);
						} else if (object.getDataDescription() instanceof DataElementDescription) {
							text = object.getDataDescription().getName();
							if (text != null
									&& text.length() >= contents.length()
									&& text.substring(0, position).toUpperCase()
									.equals(contents.substring(0, position).toUpperCase())) {
								objects.add(object);
							}
						}
					}
				}
			}
			return objects;
		}

		/**
		 * A linked data element shows its proxy name, or an empty string if that name is blank.
		 * Without a link, a non-blank free access key is shown. Any other selection shows an empty
		 * string.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacAbstractCSLine) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacAbstractCSLine csLine = (PacAbstractCSLine) selectedObject;
				if (csLine.getDataElement() != null) {
					valueToDisplay.append((csLine.getDataElement() != null && csLine
							.getDataElement().getProxyName().trim().length() != 0 ? csLine
									.getDataElement().getProxyName()
									: "")); //$NON-NLS-1$
				} else if (csLine.getAccessKey() != null && csLine.getAccessKey().trim().length() > 0) {
					valueToDisplay.append(csLine.getAccessKey());
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * A DataCall is reduced to its DataElement definition, or otherwise to the name of its
		 * description. setElementValue therefore receives either a DataElement or a String, and it
		 * treats the String as a free access key or looks it up.
		 */
		public void setValue(Object value) {
			if (value instanceof DataElement) {
				super.setValue((DataElement) value);
			} else if (value instanceof DataCall) {
				if (((DataCall) value).getDataDefinition() != null
						&& ((DataCall) value).getDataDefinition() instanceof DataElement)
					super.setValue(((DataCall) value).getDataDefinition());
				else
					super.setValue(((DataCall) value).getDataDescription()
							.getName());
			} else {
				super.setValue(value);
			}

		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {

			// Same control as the other pickers, but losing focus validates the typed text and
			// pushes it as the new value.
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {
				@Override
				public Object format(Object aValueToFormat) {

					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection
							.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {

						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					// The typed text is committed only when validation is required and isValid
					// reports no error (null). notifyChanges(false) runs before the inherited
					// focus handling.
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				public void setDisplayText(Object value) {
					// Values other than lists and DataElements do not replace the text. The field
					// is reset from the selected line instead, so a description name shows through
					// the line's access key.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof DataElement) {
						if ((DataElement) value != null)
							super.setDisplayText(((DataElement) value)
									.getProxyName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection
								.getSelection();
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);

						}
						getText().setText(valueToDisplay);
					}
				}
			});

			// Changes tracker
			PDPAdapter changeTrackerCA = new PDPAdapter(true) {

				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTrackerCA);

			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			// Shell
			Shell shell = editor.getShell();

			// Get the current segment
			if (_currentDA.getProject() != null
					&& !_currentDA.getProject().equals("")) {
				IPath relativePath = _currentDA.getPath(_currentDA
						.getProject());
				RadicalEntity synchronizedObject = PTModelService
						.getResource(relativePath);

				if (!(synchronizedObject instanceof DataAggregate)) {
					return null;
				}
				final DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

				DataAggregate synchronizedCommonDA = null;
				if (_commonDA != null) {
					if (_commonDA.getProject() == null
							|| _commonDA.getProject().equals("")) {
						return null;
					}
					// Get the common da
					relativePath = _commonDA.getPath(_commonDA.getProject());
					synchronizedObject = PTModelService
							.getResource(relativePath);
					if (!(synchronizedObject instanceof DataAggregate)) {
						return null;
					}
					synchronizedCommonDA = (DataAggregate) synchronizedObject;
				}

				// Get the current dialogue
				PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(true,
						shell,_FlatPageSection.getEditorData(), synchronizedDA, synchronizedCommonDA);

				DataElement dataElement = null;
				// Open in the dialogue box the objects per type values
				if (dialog.open() == Window.OK) {
					List<?> elements = dialog.getSelection();
					if (elements.size() == 1) {
						if (dialog instanceof SelectDataElementFromSegmentDialog) {
							if (((SelectDataElementFromSegmentDialog) dialog)
									.is_toDeleteLink())
								return "";
							else if (elements.get(0) instanceof DataCall) {
								DataCall datacall = (DataCall) elements.get(0);
								if(datacall.getDataDefinition()!= null){
									return datacall.getDataDefinition()	;
								}else if(datacall.getDataDescription()!= null){
									return datacall.getDataDescription();
								}
							}
							else if (elements.get(0) instanceof Filler) {
								return (Filler) elements.get(0);
							}
						} 
					} 
				}
				if (dialog instanceof SelectDataElementFromSegmentDialog) {
					if (((SelectDataElementFromSegmentDialog) dialog)
							.is_toDeleteLink())
						return "";
				}
				// Reached when nothing usable was chosen, and the result is null.
				return dataElement;
			}
			return null;
		}
	}

	/** **
	 * The picker process
	 */
	private class SegmentCallPicker extends CSLineAbstractCallPicker {

		/**
		 * Set to the same section that the superclass field holds.
		 */
		PTFlatPageSection _FlatPageSection;

		public SegmentCallPicker(Composite parent, int style,
				PTFlatPageSection section) {
			super(parent, style,section);
			_FlatPageSection = section;
		}

		/**
		 * Proposes the "dataaggregate" elements of the selected location that pass the editor-path
		 * filter, using the same case-insensitive prefix rule as the data element picker. The
		 * proposals list passed in is ignored.
		 */
		public List<Object> getContentProposals(
				List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();

			for (Iterator iterator = Util.filter(
					PTLocation.getSelected().getByFolder(
							DataAggregate.class.getSimpleName().toLowerCase()),
					_FlatPageSection.getEditorData().getPaths())
					.iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase()
								.equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

		@Override
		protected String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacCSLineSegmentCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) selectedObject;
				if (csLine.getSegment() != null) {
					valueToDisplay.append((csLine.getSegment() != null && csLine
							.getSegment().getProxyName().trim().length() != 0 ? csLine
									.getSegment().getProxyName()
									: "")); //$NON-NLS-1$
				}
				return valueToDisplay.toString();
			}

			return ""; //$NON-NLS-1$
		}

		@Override
		protected Object openDialogBox(Control editor) {
			// Shell
			Shell shell = editor.getShell();

			// Get the current dialogue
			String type = DataAggregate.class.getSimpleName();
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell,_FlatPageSection.getEditorData(),
					type, SWT.SINGLE);

			// Open in the dialogue box the objects per type values
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					return (PTElement) elements.get(0);
				}
			}
			return null;
		}

	}

	/** **
	 * The picker process
	 */
	private class BlockCallPicker extends CSLineAbstractCallPicker {

		/**
		 * Set to the same section that the superclass field holds.
		 */
		PTFlatPageSection _FlatPageSection;

		public BlockCallPicker(Composite parent, int style,
				PTFlatPageSection section) {
			super(parent, style, section);
			_FlatPageSection = section;
		}

		/**
		 * Same as the segment proposals, but drawn from the "pacblockbase" folder.
		 */
		public List<Object> getContentProposals(
				List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();

			for (Iterator iterator = Util.filter(
					PTLocation.getSelected().getByFolder("pacblockbase"), //$NON-NLS-1$
					_FlatPageSection.getEditorData().getPaths()).iterator(); iterator
					.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase()
								.equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

		@Override
		protected String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacCSLineSegmentCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacCSLineSegmentCall csLine = (PacCSLineSegmentCall) selectedObject;
				if (csLine.getBlockBase() != null) {
					valueToDisplay.append((csLine.getBlockBase() != null && csLine
							.getBlockBase().getProxyName().trim().length() != 0 ? csLine
									.getBlockBase().getProxyName()
									: "")); //$NON-NLS-1$
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		protected Object openDialogBox(Control editor) {
			// Shell
			Shell shell = editor.getShell();

			// Get the current dialogue
			String type = PacBlockBase.class.getSimpleName();
			PTSelectDialog dialog = new SelectPacbaseCallDialog(true, shell,_FlatPageSection.getEditorData(), type,
					4);
			PTElement block = null;
			// Open in the dialogue box the objects per type values
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					block = (PTElement) elements.get(0);
				}
			}
			if (dialog instanceof SelectPacbaseCallDialog) {
				if (((SelectPacbaseCallDialog) dialog).is_toDeleteLink())
					return null;
			}
			return block;
		}

	}

	/**
	 * Cell modifier for the control sequence lines.
	 */
	private static class CSLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * Section that supplies the editability flag, the editor paths and the commands that store
		 * every edit.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * Creates a new CSLineCellModifier.
		 * 
		 * @param viewer
		 *            PDPTreeViewer
		 */
		public CSLineCellModifier(ColumnViewer viewer,
				AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * A read-only editor blocks every cell, and the blank first column is never editable. The
		 * properties listed first are editable on both kinds of line. Description type, external
		 * name, organization and segment are editable only on segment call lines. Block base and
		 * record type are editable only when the organization is not _NONE_LITERAL and its literal
		 * minus the first character is in the list; for example, a second character M allows
		 * editing while X does not. Any other element or property is refused.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			} else {
				if (element instanceof PacCSLineDataElementCall || (element instanceof PacCSLineSegmentCall)) {
					if (property.equals(BLANK)) {
						return false;
					}else if (_receptionUse.equals(property)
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
							|| _accessKey.equals(property)){
						return true;
					}else if (element instanceof PacCSLineSegmentCall) {
						PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
						if (_descriptionType.equals(property)
								|| _externalName.equals(property)
								|| _organization.equals(property)
								|| _segment.equals(property)) {
							return true;
						} else if (_blockBaseName.equals(property)
								|| _recordType.equals(property)) {
							// Organizations for which block base and record type can be edited
							String blockOrganization = "CDIMNOPQRS247";
							String org = " ";
							// The organization is read from the line itself here, even for server
							// dialogs, where setElementValue writes organization to the client
							// usage object.
							if (!csline.getOrganization().equals(
									PacScreenOrganizationValues._NONE_LITERAL)) {
								org = csline.getOrganization().getLiteral()
										.substring(1);
								return blockOrganization.contains(org);
							}
						}
					}
				} 
			}
			return false;
		}

		public Object getElementValue(Object element, String property) {
			if (element instanceof PacAbstractCSLine) {
				PacAbstractCSLine csline = (PacAbstractCSLine) element;
				PacAbstractDialog dialogOrScreen = (PacAbstractDialog) csline.getOwner();
				if (property.equals(BLANK)) {
					return BLANK;
				} else if (_receptionUse.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(dialogOrScreen)) {
						return csline.getClientUsageAndOrganization()
								.getReceptionUse();
					} else {
						return csline.getReceptionUse();
					}
				} else if (_displayUse.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(dialogOrScreen)) {
						return csline.getClientUsageAndOrganization()
								.getDisplayUse();
					} else
						return csline.getDisplayUse();
				} else if (_category.equals(property)) {
					return csline.getCategoryNature();
				} else if (_generationLimit.equals(property)) {
					return csline.getGenerationLimit();
				} else if (_controlBreak.equals(property)) {
					return csline.getControlBreak();
				} else if (_subSchema.equals(property)) {
					return csline.getSubSchema();
				} else if (_lineNumber.equals(property)) {
					return csline.getLineNumber();
				} else if (_generateLevel.equals(property)) {
					return csline.getGenerateLevel();
				} else if (_segmentName.equals(property)) {
					return csline.getSegmentCode();
				} else if (_previousSegmentCode.equals(property)) {
					return csline.getPreviousSegmentCode();
				} else if (_accessKeySource.equals(property)) {
					return csline.getAccessKeySource();
				} else if (_accessKey.equals(property)) {
					if(csline.getDataElement()!= null){
						return csline.getDataElement().getProxyName();
					}else
						return csline.getAccessKey();
				}
			}
			if (element instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
				PacAbstractDialog dialogOrScreen = (PacAbstractDialog) csline.getOwner();
				if (_descriptionType.equals(property)) {
					return csline.getDescriptionType();
				} else if (_externalName.equals(property)) {
					return csline.getExternalName();
				} else if (_organization.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(dialogOrScreen)) {
						return csline.getClientUsageAndOrganization()
								.getOrganization();
					} else
						return csline.getOrganization();
				} else if (_segment.equals(property)) {
					if (csline.getSegment() == null) {
						return "";
					}
					return csline.getSegment().getProxyName();
				} else if (_blockBaseName.equals(property)) {
					if (csline.getBlockBase() == null) {
						return "";
					}
					return csline.getBlockBase().getProxyName();
				} else if (_recordType.equals(property)) {
					return csline.getRecordTypeValue();
				}
			}
			return "TODO"; //$NON-NLS-1$
		}

		public void setElementValue(Object element, String property,
				Object value) {
			EObject target = (EObject) element;
			EStructuralFeature feature = null;
			EStructuralFeature feature2 = null;
			EStructuralFeature feature3 = null;
			Object eValue = value;
			Object eValue2 = null;

			if (element instanceof PacAbstractCSLine) {
				PacAbstractCSLine csline = (PacAbstractCSLine) element;
				PacAbstractDialog dialogOrScreen = (PacAbstractDialog) csline
						.getOwner();
				if (_receptionUse.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(dialogOrScreen)) {
						// For server dialogs or screens, the write goes to the line's client usage
						// and organization object, so target must be replaced along with the
						// feature.
						target = ((PacAbstractCSLine) target)
								.getClientUsageAndOrganization();
						feature = PacbasePackage.eINSTANCE
								.getPacClientUsageAndOrganization_ReceptionUse();
					} else {
						feature = PacbasePackage.eINSTANCE
								.getPacAbstractCSLine_ReceptionUse();
					}
					eValue = value;
				} else if (_displayUse.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(dialogOrScreen)) {
						target = ((PacAbstractCSLine) target)
								.getClientUsageAndOrganization();
						feature = PacbasePackage.eINSTANCE
								.getPacClientUsageAndOrganization_DisplayUse();
					} else {
						feature = PacbasePackage.eINSTANCE
								.getPacAbstractCSLine_DisplayUse();
					}
					eValue = value;
				} else if (_category.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_CategoryNature();
					eValue = value;
				} else if (_generationLimit.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_GenerationLimit();
					eValue = value;
				} else if (_controlBreak.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_ControlBreak();
					eValue = value;
				} else if (_subSchema.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_SubSchema();
					eValue = value;
				} else if (_generateLevel.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_GenerateLevel();
					// A blank value or one starting with a space becomes 10. For example, "" and "
					// 5" both give 10 and "7" gives 7. Any other non-numeric text makes parseInt
					// throw NumberFormatException.
					String valueS = value.toString();
					if (valueS.length() > 0
							&& " ".equals(valueS.substring(0, 1))
							|| valueS.length() == 0) {
						valueS = "10";
					}
					eValue = Integer.parseInt(valueS);
				} else if (_segmentName.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_SegmentCode();
					eValue = value;
				} else if (_previousSegmentCode.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_PreviousSegmentCode();
					eValue = value;
				} else if (_accessKeySource.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_AccessKeySource();
					// The typed source is normalised by getDagAndDel before being stored.
					eValue = getDagAndDel(csline, value);
				} else if (_accessKey.equals(property)) {
					// A DataElement sets the link and empties the free key. A description or
					// Filler stores a name (for a Filler, "FILLER") and clears any existing link.
					// Typed text that differs from the current value is looked up among the
					// section's components. An empty or null value clears both the link and the
					// key.
					if (value != null && !value.equals("")) {
						if (value instanceof DataElement) {
							feature = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_DataElement();
							eValue = value;
							feature2 = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_AccessKey();
							eValue2 = "";
						} else if (value instanceof DataDescription) {
							if (csline.getDataElement() != null) {
								feature2 = PacbasePackage.eINSTANCE
										.getPacAbstractCSLine_DataElement();
							}
							eValue = ((DataDescription) value).getName();
							feature = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_AccessKey();
						} else if (value instanceof Filler) {
							if (csline.getDataElement() != null) {
								feature2 = PacbasePackage.eINSTANCE
										.getPacAbstractCSLine_DataElement();
							}
							feature = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_AccessKey();
							eValue = Filler.class.getSimpleName()
									.toUpperCase();
						} else {
							// Text equal to the linked element's name, or to the free key when
							// nothing is linked, leaves feature null, so nothing is written.
							if (eValue instanceof String
									&& (csline.getDataElement() != null
											&& !csline.getDataElement().getName().equals(eValue)
											|| csline.getDataElement() == null
											&& !eValue.equals(csline.getAccessKey()))) {
								List<?> _instances = null;
								// The lookup uses the section's listComp, not the picker's list.
								// Each entry is cast to DataCall, and the typed text is compared
								// in upper case; for example, "numcli" links a DataElement named
								// "NUMCLI" and empties the free key.
								_instances = ((CSLineTableSection) ptfFlatPageSection).listComp;

								boolean found = false;
								for (int i = 0; i < _instances.size(); i++) {
									DataCall dc = (DataCall) _instances.get(i);
									if (dc.getDataDefinition() != null
											&& dc.getDataDefinition() instanceof DataElement
											&& dc.getDataDefinition().getName().equals(((String) value).toUpperCase())) {
										feature = PacbasePackage.eINSTANCE
												.getPacAbstractCSLine_DataElement();
										eValue = dc.getDataDefinition();
										feature2 = PacbasePackage.eINSTANCE
												.getPacAbstractCSLine_AccessKey();
										eValue2 = ""; //$NON-NLS-1$
										found = true;
										break;
									} else if (dc.getDataDefinition() == null && dc.getDataDescription()!= null && dc.getDataDescription().getName().equals(((String) value).toUpperCase())) {
										feature2 = PacbasePackage.eINSTANCE
												.getPacAbstractCSLine_DataElement();
										eValue = dc.getDataDescription().getName();
										feature = PacbasePackage.eINSTANCE
												.getPacAbstractCSLine_AccessKey();
										found = true;
										break;
									}

								}
								// With no match, the text is kept as an upper-cased free access
								// key and any data element link is removed.
								if (!found) {
									feature2 = PacbasePackage.eINSTANCE
											.getPacAbstractCSLine_DataElement();
									eValue2 = null
											;
									feature = PacbasePackage.eINSTANCE
											.getPacAbstractCSLine_AccessKey();
									eValue = eValue.toString().toUpperCase();
								}
							}
						}
					} else {
						feature2 = PacbasePackage.eINSTANCE
								.getPacAbstractCSLine_DataElement();
						feature = PacbasePackage.eINSTANCE
								.getPacAbstractCSLine_AccessKey();
						eValue = "";
					}
				}
			}

			if (element instanceof PacCSLineSegmentCall) {
				PacCSLineSegmentCall csline = (PacCSLineSegmentCall) element;
				PacAbstractDialog owner = (PacAbstractDialog) csline
						.getOwner();
				// For server dialogs or screens, the client usage and organization object is
				// written. Otherwise an organization outside the list also clears the block base
				// and resets the record type. _NONE_LITERAL leaves both untouched.
				if (_organization.equals(property)) {
					if (PacTransformationDialog.isServerDialogOrScreen(owner)) {
						target = csline.getClientUsageAndOrganization();
						feature = PacbasePackage.eINSTANCE
								.getPacClientUsageAndOrganization_Organization();
					} else {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_Organization();
					// Organizations for which block base and record type are kept
					String blockOrganization = "CDIMNOPQRS247";
					String organizationCode = " ";
					// The value is cast to the organization enumeration. With an organization code
					// outside the list, feature2 clears the block base (eValue2 stays null) and
					// feature3 resets the record type.
					if (!((PacScreenOrganizationValues) value)
							.equals(PacScreenOrganizationValues._NONE_LITERAL)) {
						organizationCode = ((PacScreenOrganizationValues) value)
								.getLiteral().substring(1);
						if (!blockOrganization.contains(organizationCode)) {
							feature2 = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_BlockBase();
							feature3 = PacbasePackage.eINSTANCE
									.getPacAbstractCSLine_RecordTypeValue();
						}
					}
					}
					eValue = value;
				} else if (_descriptionType.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_DescriptionType();
					eValue = value;
				} else if (_externalName.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_ExternalName();
					eValue = value;
				} else if (_segment.equals(property)) {
					// A DataAggregate is stored directly. Typed text differing from the current
					// segment's name is matched, in upper case, against the names of DataAggregate
					// documents in the line's location whose project is among the editor paths.
					// The list is scanned from its end, so the last match in it wins, and the
					// match is loaded as the entity to store. For example, "cl10" finds a document
					// named "CL10". If nothing matches, feature is reset to null and the segment
					// is left unchanged.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE
								.getPacCSLineSegmentCall_Segment();
						eValue = value;
					} else {
						if (eValue instanceof String
								&& (csline.getSegment() != null
										&& !csline.getSegment().getName().equals(eValue)
										|| csline.getSegment() == null)) {
							PTLocation location = PTModelManager
									.getLocation(csline.getLocation());
							List<?> _instances = null;
							_instances = location
									.getByType(DataAggregate.class
											.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())
										&& ((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE
											.getPacCSLineSegmentCall_Segment();
									RadicalEntity radicalObject = PTResourceManager
											.loadResource(metaDocument, paths,
													null);
									eValue = (DataAggregate) radicalObject;
									break;
								}
							}
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}
						}
					}
				} else if (_blockBaseName.equals(property)) {
					// Same resolution as the segment column, applied to PacBlockBase documents,
					// and nothing is written when no document matches.
					if (value instanceof PacBlockBase) {
						feature = PacbasePackage.eINSTANCE
								.getPacAbstractCSLine_BlockBase();
						eValue = value;
					} else {
						if (eValue instanceof String
								&& (csline.getBlockBase() != null
										&& !csline.getBlockBase().getName().equals(eValue)
										|| csline.getBlockBase() == null)) {
							PTLocation location = PTModelManager
									.getLocation(csline.getLocation());
							List<?> _instances = null;
							_instances = location
									.getByType(PacBlockBase.class.getSimpleName());

							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())
										&& ((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE
											.getPacAbstractCSLine_BlockBase();
									RadicalEntity radicalObject = PTResourceManager
											.loadResource(metaDocument, paths,
													null);
									eValue = (PacBlockBase) radicalObject;
									break;
								}
							}
							if (!(eValue instanceof PacBlockBase)) {
								feature = null;
							}
						}
					}
				} else if (_recordType.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_RecordTypeValue();
					eValue = value;
				} else if (_lineNumber.equals(property)) {
					// Line numbers are set only in the segment call and data element call
					// branches. For a segment call line, a blank value or one starting with a
					// space becomes 0, so "" gives 0 and "12" gives 12.
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_LineNumber();
					String valueS = value.toString();
					if (valueS.length() > 0
							&& " ".equals(valueS.substring(0, 1))
							|| valueS.length() == 0) {
						valueS = "0";
					}
					eValue = Integer.parseInt(valueS);
				}
			}
			if (element instanceof PacCSLineDataElementCall) {
				// For a data element call line, a blank line number becomes 1 instead of 0.
				if (_lineNumber.equals(property)) {
					feature = PacbasePackage.eINSTANCE
							.getPacAbstractCSLine_LineNumber();
					String valueS = value.toString();
					if (valueS.length() > 0
							&& " ".equals(valueS.substring(0, 1))
							|| valueS.length() == 0) {
						valueS = "1";
					}
					eValue = Integer.parseInt(valueS);
				}
			}

			// The commands run in order: the main feature, then the cleared or secondary feature,
			// then the record type reset. Other sections are refreshed once, after all writes.
			if (feature != null) {
				ptfFlatPageSection.setCommand(target, feature, eValue);
				if (feature2 != null) {
					ptfFlatPageSection.setCommand(target, feature2, eValue2);
				}
				if (feature3 != null) {
					ptfFlatPageSection.setCommand(target, feature3,
							PacScreenRecordTypeValues._NONE_LITERAL);
				}
				ptfFlatPageSection.refreshOtherSections(true);
			}

		}

		/**
		 * Rewrites a typed access key source. When the helper extracts a segment code containing a
		 * lowercase letter, the code is matched in upper case against DataAggregate documents in
		 * the line's location and the editor paths, and its first occurrence in the text is
		 * replaced by the loaded segment's name. For example, "cl10" inside the text becomes
		 * "CL10" when that segment exists. The result then goes to getDataElementCode, whose
		 * non-blank answer is returned, and otherwise the rewritten text is returned.
		 */
		private String getDagAndDel(PacAbstractCSLine csline, Object value) {

			String valueS = value.toString();
			String dacode = "";
			String dagCode = "";
			dacode = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataAggregateFromDescription(valueS.trim());
			if (dacode != null && dacode.trim().length() > 0
					&& dacode.matches(".*[a-z].*")) {
				PTLocation location = PTModelManager.getLocation(csline
						.getLocation());
				List<?> _instances = null;
				_instances = location.getByType(DataAggregate.class
						.getSimpleName());
				List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
				for (int i = _instances.size() - 1; i >= 0; i--) {
					PTElement elem = (PTElement) _instances.get(i);
					Document metaDocument = elem.getDocument();
					if (paths.contains(metaDocument.getProject())
							&& dacode.toUpperCase().equals(
									metaDocument.getName())) {
						RadicalEntity radicalObject = PTResourceManager
								.loadResource(metaDocument, paths, null);
						dagCode = ((DataAggregate) radicalObject).getName();
						break;
					}
				}
				if (dagCode.trim().length() > 0) {
					String before = valueS.substring(0, valueS.indexOf(dacode));
					String after = valueS.substring(valueS.indexOf(dacode)
							+ dacode.length());
					valueS = before + dagCode + after;
				}
			}
			String code = com.ibm.pdp.mdl.pacbase.editor.util.Util.getDataElementCode(ptfFlatPageSection, csline.getLocation(),
					com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataElementFromSSNNDashCORUB(valueS.trim()), valueS);
			if (code.trim().length() > 0) {
				return code;
			} else
				return valueS;

		}
	}

	@Override
	protected Object getInstances() {
		// Rows are the value of the section's feature on the local object, the same list that
		// getPasteFeature targets.
		return this.getLocalObject().eGet(getFeature());
	}

	public void inputChanged(Object input, Object oldInput) {
		// Delegates to the base viewer's inputChangedPDP.
		inputChangedPDP(input, oldInput);
	}

	public void refresh() {
		// Delegates to the base viewer's refreshPDP.
		super.refreshPDP();
	}
}
