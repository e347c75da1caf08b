/*
 * Provides the editable tree of a program's CD lines: data structure and report lines, with their
 * data structure, segment and report calls as children. Column names, tooltips and limits are
 * parallel arrays, and each column name is also the property key that getCellEditors,
 * CDLineCellModifier and the pickers compare with equals. getCellEditors picks one editor per
 * column and installs the cell modifier on its first call. The modifier decides which cells can be
 * edited, reads their values, and writes every change as a command on the owning section, then
 * asks the other sections to refresh. The pickers and OrganizationDialog read the section's
 * current single selection to fill their text, so they depend on the edited row being the selected
 * one.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractCall;
import com.ibm.pdp.mdl.pacbase.PacAccessModeValues;
import com.ibm.pdp.mdl.pacbase.PacBlockModeValues;
import com.ibm.pdp.mdl.pacbase.PacBlockTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacDataStructureCall;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacIOModeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacPhysicalUnitTypeComplementValues;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacReportCall;
import com.ibm.pdp.mdl.pacbase.PacSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ContentAssistCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCDLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCDLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCDEnumerations;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Tree viewer that binds the CD line columns to model features; every model write goes through the
 * section passed in, never directly through the EMF setters.
 */
public class CDLineTreeViewer
        extends PDPAbstractTreeViewer {

	/**
     * The copyright.
     */
    static public final String copyright =

    "Licensed Materials - Property of Acme Software\n" + //$NON-NLS-1$
            "5725-H03\n" + //$NON-NLS-1$
            "(C) Copyright Acme Software 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	/**
	 * Only the two code columns are resolved through getString, with each '£' turned into a space;
	 * the other name constants hold the label keys as they stand. Every one of these strings is
	 * also a column property key, so no two columns may share a value, or the first matching
	 * branch in the editors and modifier would serve both.
	 */
	public static final String _codeInProgram = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_CODE_PROGRAM).replace('£', ' ');
	public static final String _codeInRepository = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_CODE_REPOSITORY).replace('£', ' ');
	public static final String _externalName = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_EXTERNALNAME;
	public static final String _oamou = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_OAMOU;
	public static final String _blockFactor = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_BLOCK;
	public static final String _blockType = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TYPE;
	public static final String _breakLevel = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_BREAK;
	public static final String _syncLevel = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_SYNCHRO;
	public static final String _usage = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_USAGE;
	public static final String _resultFile = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_RE;
	public static final String _selectFile = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_SE;
	public static final String _txBreak = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TXBREAK;
	public static final String _physicalUnit = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_UNIT;
	public static final String _physicalUnitCompl = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_UNITCOMPL;
	public static final String _selection = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_SELECTION;
	public static final String _format = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_FORMAT;
	public static final String _subSchema = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_RESERVEDCODES;
	public static final String _generatedDescType = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_RECORDTYPE;
	public static final String _cobolRecordLevel = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_LEVELNUMBER;
	public static final String _cobolPosition = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_PLACEMENT;
	public static final String _statusField = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_STATUSFIELD;
	public static final String _accessKey = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_ACCESSKEY;
	public static final String _recordTypeDECode = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_IDENT;

	/**
	 * Column order shared by three arrays: index i here matches _columnsLimits[i] and
	 * _columnsToolTipNames[i], and each of the three holds 23 entries, so a column added or moved
	 * must be changed in all three at the same index.
	 */
	public static final String[] _columnsNames = { _codeInProgram, _codeInRepository, _externalName, _oamou,
	        _blockFactor, _blockType, _breakLevel, _syncLevel, _usage, _resultFile, _selectFile, _txBreak,
	        _physicalUnit, _physicalUnitCompl, _selection, _format, _subSchema, _generatedDescType, _cobolRecordLevel,
	        _cobolPosition, _statusField, _accessKey, _recordTypeDECode };
	
	/**
	 * Per-column widths, paired by index with _columnsNames: index 2 (_externalName) is 8, index 3
	 * (_oamou) is 5, which is the length of the combined code that setElementValue splits, and
	 * index 14 (_selection) is 10.
	 */
	public static final int[] _columnsLimits = { 2, 2, 8, 5, 5, 1, 1, 1, 1, 2, 2, 1, 4, 1,
    10, 1, 1, 1, 1, 2, 10, 6, 6 };

	public static final String _codeInProgramToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_CODE_PROGRAM;
	public static final String _codeInRepositoryToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_CODE_REPOSITORY;
	public static final String _externalNameToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_EXTERNALNAME;
	public static final String _oamouToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_OAMOU;
	public static final String _blockToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_BLOCK;
	public static final String _typeToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_TYPE;
	public static final String _breakToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_BREAK;
	public static final String _synchroToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_SYNCHRO;
	public static final String _usageToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_USAGE;
	public static final String _resultFileToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_RE;
	public static final String _selectFileToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_SE;
	public static final String _txBreakToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_TXBREAK;
	public static final String _unitToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_UNIT;
	public static final String _unitComplToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_UNITCOMPL;
	public static final String _selectionToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_SELECTION;
	public static final String _formatToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_FORMAT;
	public static final String _reservedCodesToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_RESERVEDCODES;
	public static final String _generatedDescTypeToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_RECORDTYPE;
	public static final String _levelToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_LEVELNUMBER;
	public static final String _cobolPositionToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_PLACEMENT;
	public static final String _statusFieldToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_STATUSFIELD;
	public static final String _accessKeyToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_TOOL_TIP_ACCESSKEY;
	public static final String _recordTypeDECodeToolTip = PacbaseEditorLabel._PROGRAM_CDLINE_COLUMN_TOOL_TIP_IDENT;

	/**
	 * Tooltips in the same column order as _columnsNames, so index 0 explains the code-in-program
	 * column and index 22 the record type column.
	 */
	public static final String[] _columnsToolTipNames = { _codeInProgramToolTip, _codeInRepositoryToolTip,
	        _externalNameToolTip, _oamouToolTip, _blockToolTip, _typeToolTip, _breakToolTip, _synchroToolTip,
	        _usageToolTip, _resultFileToolTip, _selectFileToolTip, _txBreakToolTip, _unitToolTip, _unitComplToolTip,
	        _selectionToolTip, _formatToolTip, _reservedCodesToolTip, _generatedDescTypeToolTip, _levelToolTip,
	        _cobolPositionToolTip, _statusFieldToolTip, _accessKeyToolTip, _recordTypeDECodeToolTip };
	/**
	 * Single space that the level and position parsers look for as the first character; input that
	 * is empty or starts with it is stored as zero ("0" or "00").
	 */
	private static final String BLANK = " "; //$NON-NLS-1$

	/**
	 * The section given here becomes the inherited _section that the editors, pickers and cell
	 * modifier cast to CDLineTableSection, so it must be one for the repository-code and
	 * organization columns to work.
	 */
	public CDLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
        super(parent, style, section, height, false );
	}

	/**
	 * The viewer is its own column viewer; the change trackers in the pickers call cancelEditing
	 * through this.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * Builds one editor per entry of columnProperties, in the same order, so cellEditors[i] edits
	 * column columnProperties[i].
	 */
	@SuppressWarnings("unused")
    public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created only once, on the first call; later calls keep the existing
		// one.
		if (getCellModifier() == null)
			setCellModifier(new CDLineCellModifier(this, _section));

		// An empty properties array yields an empty editor array and no further work.
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {

			CellEditor editor = null;

			// programCode of codeInRepository
			if (columnProperties[i].equals(_codeInRepository)) {
				// Cast is made when the editor is built, so a section of another type fails here
				// before any cell is edited.
				final CDLineTableSection cdLineSection = (CDLineTableSection) _section;
				// A switch editor chooses its control per row when editing starts: a picker
				// matching the call type under the cell, or a plain text control for CD lines and
				// null elements.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {

						if (element != null && _codeInRepository.equals(property)) {
							if (element instanceof PacDataStructureCall) {
								// The content-assist flag is static and is set before the picker
								// is constructed, because the picker's initialize checks it to
								// decide whether to install content assist.
								PTFlatPageSection.setContentAssistEnabled(true);

								DataStructureCallPicker control = new DataStructureCallPicker(parent, getStyle(),
								        cdLineSection);
								control.setEditable(true, true);

								return control;
							} else if (element instanceof PacReportCall) {

								PTFlatPageSection.setContentAssistEnabled(true);
								ReportCallPicker control = new ReportCallPicker(parent, getStyle(), cdLineSection);
								control.setEditable(true, true);
								return control;

							} else if (element instanceof PacSegmentCall) {
								// A segment call lives inside a data structure call, so its
								// container supplies the DataUnit whose segments become the
								// proposals and whose name is handed to the selection dialog.
								PacSegmentCall psc = (PacSegmentCall) element;
								PacDataStructureCall pdsc = (PacDataStructureCall) psc.eContainer();
								DataUnit ds = pdsc.getDataStructure();
								PTFlatPageSection.setContentAssistEnabled(true);
								SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(), cdLineSection, ds,
								        ds.getName());
								// Editability follows the static content-assist flag that was
								// switched on just above.
								control.setEditable(true, PTFlatPageSection.isContentAssistEnabled());
								return control;
							}
						}
						// Reached for a null element, a CD line row, or any other element type;
						// canModifyValue does not allow this column on CD lines, so this is a
						// fallback only.
						return new PDPText(parent, getStyle());

					}

				};
			}
			// programCode-externalname-subscheme-cobolPosition-physicalUnit-selectFile-resultFile-statusField-recordType-selection
			else if (columnProperties[i].equals(_codeInProgram) || columnProperties[i].equals(_externalName)
			        || columnProperties[i].equals(_subSchema) || columnProperties[i].equals(_cobolPosition)
			        || columnProperties[i].equals(_resultFile) || columnProperties[i].equals(_selectFile)
			        || columnProperties[i].equals(_physicalUnit) || columnProperties[i].equals(_statusField) || columnProperties[i].equals(_recordTypeDECode) || columnProperties[i].equals(_selection) ) {
				// Plain text editor shared by several columns; the control's SWT Text is reached
				// through the generic editor so that its typed length can be capped per column.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);

				Text text =  (Text) ((PDPGenericCellEditor) editor).getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_codeInProgram)) {					
					// Caps typing at the width the model keeps for each field, for example 8
					// characters for the external name and 4 for the physical unit.
					text.setTextLimit(2);
				} else if (columnProperties[i].equals(_externalName)) {					
					text.setTextLimit(8);
				} else if (columnProperties[i].equals(_subSchema)) {					
					text.setTextLimit(1);
				} else if (columnProperties[i].equals(_cobolPosition)) {					
					text.setTextLimit(2);
				} else if (columnProperties[i].equals(_selectFile)) {					
					text.setTextLimit(2);
				} else if (columnProperties[i].equals(_resultFile)) {					
					text.setTextLimit(2);
				} else if (columnProperties[i].equals(_physicalUnit)) {					
					text.setTextLimit(4);
				}  else if (columnProperties[i].equals(_statusField)) {					
					text.setTextLimit(10);
				} else if (columnProperties[i].equals(_accessKey)) {					
					text.setTextLimit(6);
				} else if (columnProperties[i].equals(_recordTypeDECode)) {					
					text.setTextLimit(6);
				} else if (columnProperties[i].equals(_selection)) {					
					text.setTextLimit(9);
				}
			}
			// AccessKey
			else if (columnProperties[i].equals(_accessKey)) {
				// The access key uses a free-reference text control instead of the plain text
				// editor, built fresh each time a cell is edited.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (_accessKey.equals(property)) {

							// The control is tied to this viewer's tree and receives the
							// "dataelement" argument as given; typing is capped at 6 characters
							// just below.
							PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), _section, CDLineTreeViewer.this.getTree(), "dataelement", false);

	                        AbstractEditableTableSection.setContentAssistEnabled(true);

	                        textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
	                       
	                        ((Text)textControl.getSwtControl()).setTextLimit(6);
						
							// When the control reports a change, the notification is forwarded to
							// _cellEditorHandler and the viewer's editing session is then
							// cancelled, which closes the cell editor right after the handler has
							// seen the change.
							PDPAdapter changeTracker = new PDPAdapter(true) {
								@Override
								public void notifyChanged(PDPNotification notification) {
									_cellEditorHandler.changeEvent(notification);
									getColumnViewer().cancelEditing();
								}
							};
	                        textControl.getAdapters().add(changeTracker);
	                        return textControl;
						} else {
							return new PDPText(parent, getStyle());
						}

					}
				};
			}

			else if (columnProperties[i].equals(_blockFactor) || columnProperties[i].equals(_breakLevel)
			        || columnProperties[i].equals(_syncLevel) || columnProperties[i].equals(_txBreak)) {
				// Numeric columns: the block factor takes up to 5 digits through the integer
				// editor, while the break, sync and transaction-break levels each take one
				// character through the Pacbase integer editor; setElementValue turns a blank or
				// empty level into 0.
				if (columnProperties[i].equals(_blockFactor)) {					
					editor = new PDPIntegerCellEditor(getTree(), columnProperties[i]);					
					Text text = (Text) ((PDPGenericCellEditor) editor).getPDPControl().getSwtControl();
					text.setTextLimit(5);
				}				
				else if (columnProperties[i].equals(_breakLevel)) {
					editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
					Text text = (Text) ((PDPGenericCellEditor) editor).getPDPControl().getSwtControl();
					text.setTextLimit(1);					
				}
				else if (columnProperties[i].equals(_syncLevel)) {
					editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);					
					Text text = (Text) ((PDPGenericCellEditor) editor).getPDPControl().getSwtControl();
					text.setTextLimit(1);
				}
				else if (columnProperties[i].equals(_txBreak)) {
					editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);					
					Text text = (Text) ((PDPGenericCellEditor) editor).getPDPControl().getSwtControl();
					text.setTextLimit(1);
				}
			} else if (columnProperties[i].equals(_usage) || columnProperties[i].equals(_blockType) // Extended combo
			        || columnProperties[i].equals(_format) || columnProperties[i].equals(_generatedDescType)
			        || columnProperties[i].equals(_cobolRecordLevel) || columnProperties[i].equals(_physicalUnitCompl)) {

				// Enumerated columns use a combo whose items are the full VALUES list of the
				// matching enumeration, shown through the enumerator label provider.
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				final PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());

				if (columnProperties[i].equals(_usage))
					cbeditor.setItems(PacUsageValues.VALUES);
				else if (columnProperties[i].equals(_blockType))
					cbeditor.setItems(PacBlockTypeValues.VALUES);
				else if (columnProperties[i].equals(_format))
					cbeditor.setItems(PacFormatTypeValues.VALUES);
				else if (columnProperties[i].equals(_generatedDescType)) {
					cbeditor.setItems(PacGeneratedDescriptionTypeValues.VALUES);
				}
				else if (columnProperties[i].equals(_cobolRecordLevel)) {
					cbeditor.setItems(PacCobolRecordLevelValues.VALUES);
				}
				else if (columnProperties[i].equals(_physicalUnitCompl)) {
					cbeditor.setItems(PacPhysicalUnitTypeComplementValues.VALUES);
				}
			}
			// organization/access mode/block mode/IOmode/unitType
			else if (columnProperties[i].equals(_oamou)) {
				final CDLineTableSection cdLineSection = (CDLineTableSection) _section;
				// The combined organization/access/block/IO/unit-type cell opens an
				// OrganizationPicker for any non-null row; its text shows the five-character code
				// and its button opens OrganizationDialog.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element != null && _oamou.equals(property)) {
							OrganizationPicker control = new OrganizationPicker(parent, getStyle(),
							        (CDLineTableSection) _section);
							control.setEditable(true, true);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else {
				// Any property not recognised above gets an unlimited plain text editor.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}

			// Every slot is filled, since each branch above assigns an editor.
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	/**
	 * @return the Label Provider
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		// The label provider is built from the section's editor data, and its length map is kept
		// in _hmLgthTV, so that field is only set once this method has been called.
		ProgramCDLineLabelProvider provider = new ProgramCDLineLabelProvider(_section.getEditorData(), this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	/**
	 * @return the Content Provider
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		return new ProgramCDLineContentProvider();
	}

	/**
	 * The section's local object is the model element whose feature (see getFeature) holds the
	 * rows; getInstances reads it through this pair.
	 */
	protected RadicalEntity getLocalObject() {
        return ((CDLineTableSection) _section).getLocalObject();
    }

	public String[] getColumnsNames() {
	    return _columnsNames;
	}
	
	@Override
	public int[] getColumnsLimits() {
	    return _columnsLimits;
	}
	
	public String[] getColumnsToolTipNames() {
	    return _columnsToolTipNames;
	}

    protected EStructuralFeature getFeature() {
        return ((CDLineTableSection) _section).getFeature();
    }
	
	/**
	 * Cell Modifier
	 */
	private static class CDLineCellModifier
	        extends PDPAbstractCellModifier {

        /**
         * Section through which every model change is issued as a command and through which the
         * other sections are refreshed.
         */
        AbstractEditableTableSection ptfFlatPageSection = null;

		public CDLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Editable cells by row type: a data structure line allows every column except the
		 * repository code and COBOL position; a report line allows the 13 columns listed below; a
		 * data structure call allows the repository code and position; a segment call adds the
		 * selection column; a report call allows the selection and repository code. Nothing is
		 * editable when the editor data is read-only, and any other row type or column returns
		 * false.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;
			if (element instanceof PacCDLineDataStructure) {
				if (!_codeInRepository.equals(property) && !_cobolPosition.equals(property)) {
					return true;
				}
			} else if (element instanceof PacCDLineReport) {
				if (_codeInProgram.equals(property) || _externalName.equals(property) || _oamou.equals(property)
				        || _usage.equals(property) || _format.equals(property) || _subSchema.equals(property)
				        || _generatedDescType.equals(property) || _cobolRecordLevel.equals(property)
				        || _blockType.equals(property) || _blockFactor.equals(property)
                        || _physicalUnit.equals(property) || _physicalUnitCompl.equals(property)
                        || _accessKey.equals(property)) {
                    return true;
                }
			} else if (element instanceof PacDataStructureCall) {
				if (_codeInRepository.equals(property) || _cobolPosition.equals(property)) {
					return true;
				}
			} else if (element instanceof PacSegmentCall) {
				if (_selection.equals(property) || _codeInRepository.equals(property) || _cobolPosition.equals(property)) {
					return true;
				}
			} else if (element instanceof PacReportCall) {
				if (_selection.equals(property) || _codeInRepository.equals(property)) {
					return true;
				}
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		public Object getElementValue(Object element, String property) {

			// Properties common to both CD line kinds; several are stored on the line's common
			// description rather than on the line itself.
			if (element instanceof PacAbstractCDLine) {
				if (_usage.equals(property))
					return ((PacAbstractCDLine) element).getUsage();
				else if (_externalName.equals(property))
					return ((PacAbstractCDLine) element).getExternalName();
				else if (_blockType.equals(property))
					return ((PacAbstractCDLine) element).getBlockType();
				else if (_blockFactor.equals(property))
	                return ((PacAbstractCDLine) element).getBlockFactor();
				else if (_oamou.equals(property))
					return getOamou(element);
				else if (_codeInProgram.equals(property))
					return ((PacAbstractCDLine) element).getCommonDescription().getCodeInProgram();
				else if (_cobolRecordLevel.equals(property))
					return ((PacAbstractCDLine) element).getCommonDescription().getCobolRecordLevel();
				else if (_format.equals(property))
					return ((PacAbstractCDLine) element).getCommonDescription().getFormatType();
				else if (_generatedDescType.equals(property))
					return ((PacAbstractCDLine) element).getCommonDescription().getGeneratedDescriptionType();
				else if (_subSchema.equals(property))
					return ((PacAbstractCDLine) element).getCommonDescription().getSubScheme();
				else if (_physicalUnit.equals(property))
					return ((PacAbstractCDLine) element).getPhysicalUnitType();
				else if (_physicalUnitCompl.equals(property))
					return ((PacAbstractCDLine) element).getPhysicalUnitTypeComplement();
				else if (_accessKey.equals(property))
	                return ((PacAbstractCDLine) element).getAccessKeyDataElementCode();
			}
			// Not chained with else to the block above, so a data structure line whose property
			// was not a common one continues here to the data-structure-only fields.
			if (element instanceof PacCDLineDataStructure) {
				if (_breakLevel.equals(property))
					return ((PacCDLineDataStructure) element).getBreakLevel();
				else if (_syncLevel.equals(property))
					return ((PacCDLineDataStructure) element).getSyncLevel();
				else if (_resultFile.equals(property))
					return ((PacCDLineDataStructure) element).getResultDataStructureCode();
				else if (_selectFile.equals(property))
					return ((PacCDLineDataStructure) element).getSourceDataStructureCode();
				else if (_txBreak.equals(property))
					return ((PacCDLineDataStructure) element).getTransactionBreakLevel();
				else if (_selection.equals(property))
                    return ((PacCDLineDataStructure) element).getSortKeys();
				else if (_statusField.equals(property))
                    return ((PacCDLineDataStructure) element).getFileStatus();
				else if (_recordTypeDECode.equals(property))
                    return ((PacCDLineDataStructure) element).getRecordTypeDataElementCode();
			} else if (element instanceof PacDataStructureCall) {
				// An unset data structure shows as an empty string instead of failing on the null
				// reference; otherwise the proxy name is shown.
				if (_codeInRepository.equals(property)) {
					if (((PacDataStructureCall) element).getDataStructure() == null)
						return "";
					return ((PacDataStructureCall) element).getDataStructure().getProxyName();
				} else if (_cobolPosition.equals(property)) {
					return ((PacAbstractCall) element).getCobolPosition();
				}
			}

			else if (element instanceof PacSegmentCall) {
				// The selection column means something different per row type: sort keys on a data
				// structure line, the code in program on a segment call, and the suffix in program
				// on a report call.
				if (_selection.equals(property)) {
					return ((PacSegmentCall) element).getCodeInProgram();
				} else if (_codeInRepository.equals(property)) {
					if (((PacSegmentCall) element).getSegment() == null)
						return "";
					return ((PacSegmentCall) element).getSegment().getProxyName();
				} else if (_cobolPosition.equals(property)) {
					return ((PacAbstractCall) element).getCobolPosition();
				}

			} else if (element instanceof PacReportCall) {
				if (_codeInRepository.equals(property)) {
					if (((PacReportCall) element).getReport() == null)
						return "";
					return ((PacReportCall) element).getReport().getProxyName();
				} else if (_selection.equals(property)) {
					return ((PacReportCall) element).getSuffixInProgram();
				}
			}

			return "TODO";
		}

		/**
		 * Builds the five-character display code by concatenating the transformed organization,
		 * access mode, block mode, IO mode and unit type, in that order; setElementValue reads a
		 * typed code back in the same order. Any element that is not a CD line yields an empty
		 * string.
		 */
		private String getOamou(Object element) {
			StringBuilder valueToDisplay = new StringBuilder();
			if (element instanceof PacAbstractCDLine) {
				PacAbstractCDLine ds = (PacAbstractCDLine) element;
				valueToDisplay.append(PacTransformationCDEnumerations.transformOrganization(ds
				        .getCommonDescription().getOrganization()));
				valueToDisplay.append(PacTransformationCDEnumerations.transformAccessMode(ds.getAccessMode()));
				valueToDisplay.append(PacTransformationCDEnumerations.transformBlockMode(ds.getCommonDescription().getBlockMode()));
				valueToDisplay.append(PacTransformationCDEnumerations.transformIOMode(ds.getIOMode()));
				valueToDisplay.append(PacTransformationCDEnumerations.transformUnitType(ds.getUnitType()));
			}
			return valueToDisplay.toString();
		}

		/**
		 * Resolves a target object, feature and converted value for the edited cell, then issues
		 * one command at the end if a feature was chosen. The combined code and the data structure
		 * repository code issue their own commands inside their branches and leave feature null,
		 * so the final write does not repeat them.
		 */
		public void setElementValue(Object element, String property, Object value) {
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			// Starts as the raw editor value; most branches keep it, while the numeric, access
			// key, position and repository branches replace it with a converted value or a loaded
			// model object.
			Object eValue = value;
               
           
			EObject object = (EObject) element;
			EStructuralFeature segmentFeature = null;
			IStructuredSelection selection = null;

			if (element instanceof PacAbstractCDLine) {
				if (_usage.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_Usage();
					eValue = value;
				} else if (_externalName.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_ExternalName();
					eValue = value;
				} else if (_codeInProgram.equals(property)) {

					// The code in program, record level, format, generated description type and
					// sub-scheme live on the common description, so the command target switches
					// from the line to that object.
					eObject = ((PacAbstractCDLine) eObject).getCommonDescription();
					feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CodeInProgram();
					eValue = value;
				} else if (_cobolRecordLevel.equals(property)) {
					eObject = ((PacAbstractCDLine) eObject).getCommonDescription();
					feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CobolRecordLevel();
					eValue = value;
				} else if (_format.equals(property)) {
					eObject = ((PacAbstractCDLine) eObject).getCommonDescription();
					feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_FormatType();
					eValue = value;
				} else if (_generatedDescType.equals(property)) {
					eObject = ((PacAbstractCDLine) eObject).getCommonDescription();
					feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_GeneratedDescriptionType();
					eValue = value;
				} else if (_subSchema.equals(property)) {
					eObject = ((PacAbstractCDLine) eObject).getCommonDescription();
					feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_SubScheme();
					eValue = value;
				} else if (_physicalUnit.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitType();
					eValue = value;
				} else if (_physicalUnitCompl.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitTypeComplement();
					eValue = value;
				} else if (_recordTypeDECode.equals(property)) {
					// Only data structure lines reach this branch, because canModifyValue does not
					// allow this column on report lines.
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_RecordTypeDataElementCode();
					eValue = value;
				} else if (_blockFactor.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockFactor();
					// Unlike the one-character level columns below, no blank-to-zero step comes
					// before the parse, so the text must already be digits.
					eValue = Integer.parseInt(value.toString());
				} else if (_blockType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockType();
					eValue = value;
				} else if (_accessKey.equals(property)) {
	                feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessKeyDataElementCode();
	                // The access key code is stored upper-cased, so "ab12" is saved as "AB12".
	                eValue = value.toString().toUpperCase();
	            } else if (_oamou.equals(property)) {

					PacAbstractCDLine cdline = (PacAbstractCDLine) eObject;
					PacCommonLineDescription pacdl = cdline.getCommonDescription();
					// Only a code of exactly five characters after trimming is applied; any other
					// length leaves all five fields unchanged.
					if (value.toString().trim().length() == 5) {
                        String pacbasePropertyCode = null ; 
                    
                        //Organization --> 	ORGANIZATION
    					pacbasePropertyCode = "_"+value.toString().substring(0,1) ;
    					eValue = PacOrganizationValues.get(pacbasePropertyCode);
                    	// A command is issued only when the looked-up value differs from the
                    	// current one, and each changed field gets its own command and refresh, so
                    	// one edit can produce up to five commands.
                    	if (eValue != null && pacdl.getOrganization() != eValue) {
                            eObject = pacdl;
                            feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_Organization();
                            ptfFlatPageSection.setCommand(eObject, feature, eValue);
                            ptfFlatPageSection.refreshOtherSections(true);
                        }

                        //AccessMode-->	ACCESS_MODE
    					pacbasePropertyCode = "_"+value.toString().substring(1,2) ;
    					eValue = PacAccessModeValues.get(pacbasePropertyCode);
                    	if (eValue != null && cdline.getAccessMode() != eValue) {
                            eObject = cdline;
                            feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessMode();
                            ptfFlatPageSection.setCommand(eObject, feature, eValue);
                            ptfFlatPageSection.refreshOtherSections(true);
                        }
                        //BlockMode -->  BLOCK_MODE
    					pacbasePropertyCode = "_"+value.toString().substring(2,3) ;
    					eValue = PacBlockModeValues.get(pacbasePropertyCode);
                    	if (eValue != null && pacdl.getBlockMode() != eValue) {
                            eObject = pacdl;
                            feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_BlockMode();
                            ptfFlatPageSection.setCommand(eObject, feature, eValue);
                            ptfFlatPageSection.refreshOtherSections(true);
                        }
                       //IOMode
    					pacbasePropertyCode = "_"+value.toString().substring(3,4) ;
    					eValue = PacIOModeValues.get(pacbasePropertyCode);
                    	if (eValue != null && cdline.getIOMode() != eValue) {
                            eObject = cdline;
                            feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_IOMode();
                            ptfFlatPageSection.setCommand(eObject, feature, eValue);
                            ptfFlatPageSection.refreshOtherSections(true);
                        }
                       //UnitType
    					pacbasePropertyCode = "_"+value.toString().substring(4) ;
    					eValue = PacUnitTypeValues.get(pacbasePropertyCode);
                    	if (eValue != null && cdline.getUnitType() != eValue) {
                            eObject = cdline;
                            feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_UnitType();
                            ptfFlatPageSection.setCommand(eObject, feature, eValue);
                            ptfFlatPageSection.refreshOtherSections(true);
                        }
 					}
					// Cleared so the final write at the end of the method does not issue a sixth
					// command for the last field handled.
					feature = null ;
				}

			}
			if (element instanceof PacCDLineDataStructure) {
				if (_breakLevel.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BreakLevel();
					String valueS = value.toString();
					// An empty value, or one whose first character is a space, is stored as 0: ""
					// and " " both become 0, while "3" becomes 3.
					if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)))
							|| valueS.length() == 0) 	 {
						valueS = "0";
					}

					eValue = Integer.parseInt(valueS);
				} else if (_syncLevel.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SyncLevel();
					String valueS = value.toString();
					if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)))
							|| valueS.length() == 0) 	 {
						valueS = "0";
					}

					eValue = Integer.parseInt(valueS);
				} else if (_selection.equals(property)) {
					// Sort keys, result file and source file codes are stored as typed, without
					// conversion.
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SortKeys();
					eValue = value;
				} else if (_resultFile.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_ResultDataStructureCode();
					eValue = value;
				} else if (_selectFile.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SourceDataStructureCode();
					eValue = value;
				} else if (_txBreak.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_TransactionBreakLevel();
					String valueS = value.toString();
					if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)))
							|| valueS.length() == 0) 	 {
						valueS = "0";
					}

					eValue = Integer.parseInt(valueS);
				} else if (_statusField.equals(property)) {
                    feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_FileStatus();
                    eValue = value;
				}
			}
			if (element instanceof PacDataStructureCall) {
				if (_codeInRepository.equals(property)) {
					final PacDataStructureCall cdCall = (PacDataStructureCall) element;
					// Captures the current segment calls before anything changes, so the removal
					// command further down removes exactly the children this call had when the
					// edit began.
					selection = new StructuredSelection(cdCall.getSegmentCalls());
					String dsCode = "";
					EStructuralFeature featureDU = null;
					// A DataUnit arrives when the value came from the picker, its dialog or
					// content assist, and is used directly with its name as the new code.
					if (value instanceof DataUnit) {
						featureDU = PacbasePackage.eINSTANCE.getPacDataStructureCall_DataStructure();
						eValue = value;
						dsCode = ((DataUnit) value).getName();
					} else {
						// Typed text is resolved only when it differs from the current data
						// structure's name or no data structure is set; retyping the same name
						// issues no command.
						if (eValue instanceof String
						        && ((cdCall.getDataStructure() != null && !cdCall.getDataStructure().getName()
						                .equals(eValue)) || cdCall.getDataStructure() == null)) {
							// Scans the DataUnit instances at the call's location from last to
							// first and takes the first whose project is in the editor paths and
							// whose name equals the upper-cased text, loading it as the new value.
							PTLocation location = PTModelManager.getLocation(cdCall.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(DataUnit.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem2 = (PTElement) _instances.get(i);
								Document metaDocument = elem2.getDocument();
								if (paths.contains(metaDocument.getProject())
								        && ((String) value).toUpperCase().equals(metaDocument.getName())) {
									featureDU = PacbasePackage.eINSTANCE.getPacDataStructureCall_DataStructure();
									RadicalEntity radicalObject = PTResourceManager
									        .loadResource(metaDocument, paths, null);
									eValue = (DataUnit) radicalObject;
									dsCode = metaDocument.getName();
									break;
								}
							}
                            // When no DataUnit matched, no command is issued and the call keeps
                            // its current data structure.
                            if (!(eValue instanceof DataUnit)) {
								feature = null;
							}
						}
					}
					// Changing the data structure rebuilds the child segment calls so that they
					// point at the segments of the new structure.
					if (featureDU != null) {
						Iterator<?> it = cdCall.getSegmentCalls().iterator();
						Collection<Entity> newItems = new ArrayList<Entity>();
						while (it.hasNext()) {
							PacSegmentCall segCall = (PacSegmentCall) it.next();
							if (segCall.getSegment() != null) {
								// The new segment name is the new structure code followed by the
								// old segment name from its third character on; for example, with
								// new code "CD" a segment named "AB10" is looked up as "CD10".
								String segmentCode = segCall.getSegment().getName().substring(2);
								String newSegCode = dsCode + segmentCode;
								PTLocation location = PTModelManager.getLocation(segCall.getLocation());
								List<?> _instances = null;
								_instances = location.getByType(DataAggregate.class.getSimpleName());
								List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
								// Same reverse scan as above, but over DataAggregate instances; a
								// found segment gets a fresh call that keeps the old call's code
								// in program and COBOL position.
								for (int i = _instances.size() - 1; i >= 0; i--) {
									PTElement elem2 = (PTElement) _instances.get(i);
									Document metaDocument = elem2.getDocument();
									if (paths.contains(metaDocument.getProject())
									        && newSegCode.toUpperCase().equals(metaDocument.getName())) {
										segmentFeature = PacbasePackage.eINSTANCE.getPacSegmentCall_Segment();
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,
										        paths, null);
										PacSegmentCall segmentCall = PacbaseFactory.eINSTANCE.createPacSegmentCall();
										segmentCall.setSegment((DataAggregate) radicalObject);
										segmentCall.setCodeInProgram(segCall.getCodeInProgram());
										segmentCall.setCobolPosition(segCall.getCobolPosition());
										// Old segment calls whose renamed segment cannot be found,
										// or that had no segment, are not carried over, so the
										// rebuilt list can be shorter than the old one.
										newItems.add(segmentCall);
										break;
									}
								}
							}
						}
						segmentFeature = PacbasePackage.eINSTANCE.getPacDataStructureCall_SegmentCalls();
						// Three commands in this order: remove the captured old segment calls, add
						// the rebuilt ones, then set the data structure, followed by a single
						// refresh of the other sections.
						ptfFlatPageSection.removeCommand(eObject, segmentFeature, selection);
						ptfFlatPageSection.setCommand(eObject, segmentFeature, newItems);
						ptfFlatPageSection.setCommand(eObject, featureDU, eValue);
						ptfFlatPageSection.refreshOtherSections(true);
					}
				}

				if (_breakLevel.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BreakLevel();
					eValue = Integer.parseInt(value.toString());
				}

			}
			// Applies to data structure and segment calls alike; the stored position is the typed
			// text, or "00" when the text is empty or starts with a space, so " 5" becomes "00".
			if (element instanceof PacAbstractCall) {
				if (_cobolPosition.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractCall_CobolPosition();
					eValue = value.toString().toUpperCase();
					String valueS = value.toString();
					if ((valueS.length() > 0 && BLANK.equals(valueS.substring(0, 1)))
							|| valueS.length() == 0) 	 {
						valueS = "00";
					}
					eValue = valueS;
				}
			}
			if (element instanceof PacReportCall) {
				if (_codeInRepository.equals(property)) {
					final PacReportCall cdCall = (PacReportCall) element;
					// A PacReport object arrives from the picker or dialog and is stored directly.
					if (value instanceof PacReport) {
						feature = PacbasePackage.eINSTANCE.getPacReportCall_Report();
						eValue = value;
					} else {
						// Typed text is resolved only when it differs from the current report's
						// name or no report is set.
						if (eValue instanceof String
						        && ((cdCall.getReport() != null && !cdCall.getReport().getName().equals(eValue)) || cdCall
						                .getReport() == null)) {
							// Reverse scan over PacReport instances at the call's location,
							// matching a project in the editor paths and the upper-cased name; the
							// first match is loaded and becomes the value.
							PTLocation location = PTModelManager.getLocation(cdCall.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacReport.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem2 = (PTElement) _instances.get(i);
								Document metaDocument = elem2.getDocument();
								if (paths.contains(metaDocument.getProject())
								        && ((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacReportCall_Report();
									RadicalEntity radicalObject = PTResourceManager
									        .loadResource(metaDocument, paths, null);
									eValue = (PacReport) radicalObject;
									break;
								}
							}
							// When no report matched, feature is cleared and nothing is written.
							if (!(eValue instanceof PacReport)) {
								feature = null;
							}
						}
					}
				}
				if (_breakLevel.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BreakLevel();
					eValue = Integer.parseInt(value.toString());
				} else if (_selection.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacReportCall_SuffixInProgram();
					eValue = value;
				}

			}
			if (element instanceof PacSegmentCall) {
				final PacSegmentCall segCall = (PacSegmentCall) element;
				// The segment call's container is used below for the name check against its data
				// structure.
				PacDataStructureCall cdcall = (PacDataStructureCall) segCall.eContainer();
				if (_codeInRepository.equals(property)) {
					// A DataAggregate passed in directly is stored without the name-prefix test
					// applied to typed text below.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacSegmentCall_Segment();
						eValue = value;
					} else {
						if (eValue instanceof String
						        && ((segCall.getSegment() != null && !segCall.getSegment().getName().equals(eValue)) || segCall
						                .getSegment() == null)) {
							// Reverse scan over DataAggregate instances at the segment call's
							// location, matching a project in the editor paths and the upper-cased
							// typed name.
							PTLocation location = PTModelManager.getLocation(segCall.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(DataAggregate.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							for (int i = _instances.size() - 1; i >= 0; i--) {
								PTElement elem2 = (PTElement) _instances.get(i);
								Document metaDocument = elem2.getDocument();
								if (paths.contains(metaDocument.getProject())
								        && ((String) value).toUpperCase().equals(metaDocument.getName())) {
									feature = PacbasePackage.eINSTANCE.getPacSegmentCall_Segment();
									RadicalEntity radicalObject = PTResourceManager
									        .loadResource(metaDocument, paths, null);
									eValue = (DataAggregate) radicalObject;
									break;
								}
							}
							// A typed segment is rejected when nothing matched or when its name
							// does not start with the parent data structure's name; under
							// structure "AB", "AB10" is accepted and "CD10" is refused even if it
							// exists.
							if (!(eValue instanceof DataAggregate)
							        || (eValue instanceof DataAggregate && !((DataAggregate) eValue).getName()
							                .startsWith(cdcall.getDataStructure().getName()))) {
								feature = null;
							}
						}
					}

				} else if (_selection.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSegmentCall_CodeInProgram();
					eValue = value;
				}
			}
			// Single write shared by every branch that left a feature set, followed by a refresh
			// of the other sections.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}

	}

	/**
	 * Repository-code picker for a data structure call: it proposes DataUnits by name prefix,
	 * shows the selected row's data structure, and offers a selection dialog restricted to one
	 * DataUnit.
	 */
	private class DataStructureCallPicker
	        extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		public DataStructureCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		@Override
		protected void initialize(int style) {
			super.initialize(style);
			// Content assist is installed only when the static flag is on; getCellEditors sets it
			// just before building this picker.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), CDLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Proposals are the elements of the "dataunit" folder in the selected location, filtered
		 * by the editor paths, whose name is at least as long as the typed text and whose first
		 * position characters match it, ignoring case. With "ab" and position 2, "ABC1" and "abx"
		 * are proposed but "A" is not.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder(
			        "dataunit"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator
			        .hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
				        && text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		}

		/**
		 * Shows the proxy name of the row's data structure, or an empty string when it is unset or
		 * blank, or when the row is not a data structure call.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacDataStructureCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacDataStructureCall cdCall = (PacDataStructureCall) selectedObject;

				if (cdCall.getDataStructure() != null) {
					valueToDisplay.append((cdCall.getDataStructure() != null && cdCall.getDataStructure()
					        .getProxyName().trim().length() != 0) ? cdCall.getDataStructure()
					        .getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public void setValue(Object value) {
			// A PTElement picked from content assist or the dialog is loaded into its model object
			// first, so the cell modifier receives a DataUnit rather than an explorer element.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths,
				        null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

        @Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {

			// The entity control always displays the section's selected row rather than the value
			// passed to format, and shows nothing unless exactly one row is selected.
			setPDPControl( new PDPEntity(cell, SWT.LEFT | style) {

					@Override
					public Object format(Object aValueToFormat) {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);

						}
						return valueToDisplay;

					}

					@Override
					protected void handleFocusLost() {
						Object newValue = getDisplayText();
						// On focus loss the typed text is committed only when validation is
						// required and isValid reports no problem by returning null; a change
						// notification follows.
						if (isValidationRequired() && isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);

						}
						super.handleFocusLost();
					}

					@Override
					public void setDisplayText(Object value) {
						// Three inputs are handled: a list from content assist is shown as given,
						// a PTElement from the dialog is loaded to show its name, and anything
						// else resets the text to the selected row's data structure name.
						if (value instanceof ArrayList) { // content assist selection
							super.setDisplayText(value);
						} else if (value instanceof PTElement) { // selection after openDialogBox manually
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
							        ((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);

							}
							getText().setText(valueToDisplay);
						}
					}
				});
			// Change tracker: each notification goes to _cellEditorHandler and then closes the
			// editing session, the same pattern as the access key editor.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				@Override
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();

		}

		/**
		 * Opens a single-selection dialog for DataUnits and returns the loaded DataUnit; cancel, a
		 * selection other than exactly one element, or a loaded object of another type all return
		 * null.
		 */
		@Override
		protected Object openDialogBox(Control editor) {

			Shell shell = editor.getShell();
			String type = DataUnit.class.getSimpleName();

			int selectionMode = SWT.SINGLE;

			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, selectionMode);
			DataUnit dataStructure = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof DataUnit) {
						dataStructure = (DataUnit) radicalObject;
					}
				}
			}

			return dataStructure;
		}
	}

	// Proposals are restricted to the segments of the selected data structure
	private class SegmentCallPicker
	        extends PDPAbstractPicker {

		/**
		 * Section whose editor data supplies the project paths and whose selection supplies the
		 * displayed row.
		 */
		PTFlatPageSection _FlatPageSection;
		DataUnit _ds;
		/**
		 * Segments of _ds, computed once when the picker is built; it stays empty when no data
		 * structure is given, and then no proposals are offered.
		 */
		List listSegSD = new ArrayList();
		/**
		 * Name of the parent data structure, passed to the selection dialog when the button is
		 * used.
		 */
		String _dsCode = "";

		/**
		 * With this constructor no data structure is known, the segment list stays empty and
		 * content assist is not installed.
		 */
		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		/**
		 * Builds the segment list before installing content assist, so proposals are ready as soon
		 * as the control can show them.
		 */
		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section, DataUnit ds, String dscode) {
			super(parent, style);
			_FlatPageSection = section;
			_ds = ds;
			_dsCode = dscode;
			if (ds != null) {
				listSegSD = getSegments(ds);
			}
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new ContentAssistCallLabelProvider(_FlatPageSection.getEditorData()), CDLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}
		}

		/**
		 * Collects, in component order, the definitions of the structure's DataCall components
		 * that are DataAggregates; other components and calls without a definition are skipped.
		 */
		private List getSegments(DataUnit ds) {
			List lsseg = new ArrayList();
			Iterator it = ds.getComponents().iterator();
			while (it.hasNext()) {
				DataComponent dcp = (DataComponent) it.next();
				if (dcp instanceof DataCall) {
					DataCall dc = (DataCall) dcp;
					if (dc.getDataDefinition() != null && dc.getDataDefinition() instanceof DataAggregate) {
						lsseg.add((DataAggregate) dc.getDataDefinition());
					}
				}
			}
			return lsseg;
		}

		/**
		 * Unlike the other pickers, proposals come from the structure's own segment list rather
		 * than a repository folder, using the same case-insensitive prefix test; the proposals are
		 * DataAggregate objects, not explorer elements.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {

			List<Object> objects = new ArrayList<Object>();
			Object dag;
			for (Iterator iterator = listSegSD.iterator(); iterator.hasNext();) {
				dag = iterator.next();
				String text = ((DataAggregate) dag).getName();
				if (text != null && text.length() >= contents.length()
				        && text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(dag);
				}
			}
			return objects;

		}

		/**
		 * Shows the proxy name of the row's segment, or an empty string when none is set, it is
		 * blank, or the row is not a segment call.
		 */
		private String getValueToDisplay(Object selectedObject) { // SegmentCallPicker
			if (selectedObject instanceof PacSegmentCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacSegmentCall cdCall = (PacSegmentCall) selectedObject;

				if (cdCall.getSegment() != null) {
					valueToDisplay.append((cdCall.getSegment() != null && cdCall.getSegment().getProxyName().trim()
					        .length() != 0) ? cdCall.getSegment()
					        .getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public void setValue(Object value) { // SegmentCallPicker
			// A PTElement is loaded into its model object so the cell modifier receives a
			// DataAggregate and stores it directly.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths,
				        null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

        @Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// Same display rules as the data structure picker, but the fallback text is the
			// selected segment call's segment name.
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {
					@Override
					public Object format(Object aValueToFormat) {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						return valueToDisplay;
					}

					@Override
					protected void handleFocusLost() {
						Object newValue = getDisplayText();
						if (isValidationRequired() && isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
						super.handleFocusLost();
					}

					@Override
					public void setDisplayText(Object value) {
						if (value instanceof ArrayList) { // content assist selection
							super.setDisplayText(value);
						} else if (value instanceof PTElement) { // selection after openDialogBox manually
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
							        ((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
					}

				});
			// Forwards each change to _cellEditorHandler and closes the editing session.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				@Override
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}

			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) { // SegmentCallPicker

			Shell shell = editor.getShell();
			String type = DataAggregate.class.getSimpleName();
			int selectionMode = SWT.SINGLE;

			// Single-selection DataAggregate dialog that also receives _dsCode; it returns the
			// loaded segment, or null on cancel, on a selection other than exactly one element, or
			// when the loaded object is not a DataAggregate.
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, selectionMode,
			        false, true, _dsCode);
			DataAggregate dataAg = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof DataAggregate) {
						dataAg = (DataAggregate) radicalObject;
					}
				}
			}

			return dataAg;
		}
	}

	/**
	 * Repository-code picker for a report call; it works like the data structure picker but over
	 * the "pacreport" folder and PacReport objects.
	 */
	private class ReportCallPicker
	        extends PDPAbstractPicker {
		PTFlatPageSection _FlatPageSection;

		public ReportCallPicker(Composite parent, int style, PTFlatPageSection _editorData) {
			super(parent, style);
			_FlatPageSection = _editorData;
		}

		@Override
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), CDLineTreeViewer.this.getTree(), true);
				setEditable(true, true);
			}

		}

		/**
		 * Proposes elements of the "pacreport" folder in the selected location, filtered by the
		 * editor paths, using the same case-insensitive prefix test on the first position
		 * characters.
		 */
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder(
			        "pacreport"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator
			        .hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
				        && text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;

		}

		/**
		 * Shows the proxy name of the row's report, or an empty string when it is unset or blank,
		 * or when the row is not a report call.
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacReportCall) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacReportCall cdCall = (PacReportCall) selectedObject;

				if (cdCall.getReport() != null) {
					valueToDisplay.append((cdCall.getReport() != null && cdCall.getReport().getProxyName().trim()
					        .length() != 0) ? cdCall.getReport()
					        .getProxyName() : "");
				}
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-1$
		}

		@Override
		public void setValue(Object value) {
			// A PTElement is loaded first so that setElementValue receives a PacReport and stores
			// it without a name lookup.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths,
				        null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

        @Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// The text always reflects the section's single selected report call; the passed value
			// is ignored by format.
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

					@Override
					public Object format(Object aValueToFormat) {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-1$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);

						}
						return valueToDisplay;
					}

					@Override
					protected void handleFocusLost() {
						Object newValue = getDisplayText();
						if (isValidationRequired() && isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);

						}
						super.handleFocusLost();
					}

					@Override
					public void setDisplayText(Object value) {
						if (value instanceof ArrayList) { // content assist selection
							super.setDisplayText(value);
						} else if (value instanceof PTElement) { // selection after openDialogBox manually
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(
							        ((PTElement) value).getDocument(), paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);

							}
							getText().setText(valueToDisplay);
						}
					}
				});
			// Forwards each change to _cellEditorHandler and closes the editing session.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				@Override
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {

			Shell shell = editor.getShell();
			String type = PacReport.class.getSimpleName();
			int selectionMode = SWT.SINGLE;

			// Returns the loaded report, or null when the dialog is cancelled, the selection is
			// not exactly one element, or the loaded object is not a PacReport.
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, selectionMode);
			PacReport report = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof PacReport) {
						report = (PacReport) radicalObject;
					}
				}
			}

			return report;
		}
	}

	/**
	 * Editor for the combined five-character code: the text accepts a typed code that
	 * setElementValue splits into five fields, and the button opens OrganizationDialog for
	 * choosing each field from a list.
	 */
	private class OrganizationPicker
	        extends PDPAbstractPicker {
		CDLineTableSection section = null;

		public OrganizationPicker(Composite parent, int style, CDLineTableSection section) {
			super(parent, style);
			this.section = section;
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPText(cell, SWT.LEFT | style) {

					@Override
					public Object format(Object aValueToFormat) {
						// Builds the same five-part code as getOamou from the section's single
						// selected line; with no single selection, or a row that is not a CD line,
						// the text is empty.
						IStructuredSelection selection = (IStructuredSelection) section.getSelection();
						StringBuilder valueToDisplay = new StringBuilder();
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							if (selectedObject instanceof PacAbstractCDLine) {
								PacAbstractCDLine ds = (PacAbstractCDLine) selectedObject;
								valueToDisplay.append(PacTransformationCDEnumerations.transformOrganization(ds
								        .getCommonDescription().getOrganization()));
								valueToDisplay.append(PacTransformationCDEnumerations.transformAccessMode(ds
								        .getAccessMode()));
								valueToDisplay.append(PacTransformationCDEnumerations.transformBlockMode(ds
								        .getCommonDescription().getBlockMode()));
								valueToDisplay.append(PacTransformationCDEnumerations.transformIOMode(ds.getIOMode()));
								valueToDisplay.append(PacTransformationCDEnumerations.transformUnitType(ds
								        .getUnitType()));

							}
						}
						return valueToDisplay;
					}

					@Override
					protected void handleFocusLost() {
						Object newValue = getDisplayText();
						// A valid typed code is committed on focus loss; setElementValue then
						// applies it only if it is exactly five characters long.
						if (isValidationRequired() && isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
						super.handleFocusLost();
					}
				});
			PDPAdapter changeTracker = new PDPAdapter(true) {
				@Override
				public void notifyChanged(PDPNotification notification) {
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}

			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			// The dialog writes its own commands on OK, so the picker itself returns null as its
			// value.
			OrganizationDialog dialog = new OrganizationDialog(getShell(), section);
			dialog.open();
			return null;
		}
	}

	/**
	 * Dialog with one combo for each of the five parts of the combined code, preselected from the
	 * selected line and written back on OK.
	 */
	private static class OrganizationDialog
	        extends Dialog {

		private CDLineTableSection _section = null;
		private Combo _cbbOrganization = null;
		private Combo _cbbAccessMode = null;
		private Combo _cbbBlockMode = null;
		private Combo _cbbIOMode = null;
		private Combo _cbbUnitType = null;

		public OrganizationDialog(Shell shell, CDLineTableSection section) {
			super(shell);
			setShellStyle(getShellStyle() | SWT.RESIZE);
			_section = section;
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			// Create the dialog panel
			Composite composite = (Composite) super.createDialogArea(parent);

			// Create a the layout for our dialog
			composite.setLayout(new GridLayout(1, false));

			// Define resizeability
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			// Preferred size of the combo area, 300 wide by 170 high; the shell is resizable, so
			// this is only the starting size.
			gridData.heightHint = 170;
			gridData.widthHint = 300;
			composite.setLayoutData(gridData);

			_cbbOrganization = PTWidgetTool.createCombo(composite);
			// Preselection uses each enum's integer value as the combo index, and okPressed maps
			// the index back with get(int), so each combo must list its literals at the index
			// equal to their value.
			ComboLoader.loadCombo(_cbbOrganization, PacOrganizationValues.VALUES,
			        PacOrganizationValues.class);
			_cbbAccessMode = PTWidgetTool.createCombo(composite);
			ComboLoader.loadCombo(_cbbAccessMode, PacAccessModeValues.VALUES, PacAccessModeValues.class);
			_cbbBlockMode = PTWidgetTool.createCombo(composite);
			ComboLoader.loadCombo(_cbbBlockMode, PacBlockModeValues.VALUES, PacBlockModeValues.class);
			_cbbIOMode = PTWidgetTool.createCombo(composite);
			ComboLoader.loadCombo(_cbbIOMode, PacIOModeValues.VALUES, PacIOModeValues.class);

			_cbbUnitType = PTWidgetTool.createCombo(composite);
			ComboLoader.loadCombo(_cbbUnitType, PacUnitTypeValues.VALUES, PacUnitTypeValues.class);

			IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
			if (selection.size() == 1) {
				// Assumes the single selected row is a CD line; the picker that opens this dialog
				// is only offered on the combined-code column, which canModifyValue allows on CD
				// lines only.
				PacAbstractCDLine selectedObject = (PacAbstractCDLine) selection.getFirstElement();

				_cbbOrganization.select(selectedObject.getCommonDescription().getOrganization().getValue());
				_cbbAccessMode.select(selectedObject.getAccessMode().getValue());
				_cbbBlockMode.select(selectedObject.getCommonDescription().getBlockMode().getValue());
				_cbbIOMode.select(selectedObject.getIOMode().getValue());
				_cbbUnitType.select(selectedObject.getUnitType().getValue());
			}
			return composite;
		}

		@Override
		protected Control createButtonBar(Composite parent) {
			// Create the button bar
			Control control = super.createButtonBar(parent);
			return control;
		}

		@Override
		protected void okPressed() {

			IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
			Object elem;
			// With no single selection, or a row that is not a CD line, nothing is written and the
			// dialog simply closes.
			if (selection.size() == 1) {
				elem = selection.getFirstElement();
				EObject eObject = null;
				EStructuralFeature feature = null;
				Object eValue = null;
				if (elem instanceof PacAbstractCDLine) {
					PacAbstractCDLine pacdl = (PacAbstractCDLine) elem;

					// Organization
					eValue = PacOrganizationValues.get(_cbbOrganization.getSelectionIndex());
					if (pacdl.getCommonDescription().getOrganization() != eValue) {
						eObject = pacdl.getCommonDescription();
						feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_Organization();
						_section.setCommand(eObject, feature, eValue);
					}
					// AccessMode
					eValue = PacAccessModeValues.get(_cbbAccessMode.getSelectionIndex());
					if (pacdl.getAccessMode() != eValue) {
						eObject = pacdl;
						feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessMode();
						_section.setCommand(eObject, feature, eValue);
					}

					// BlockMode
					eValue = PacBlockModeValues.get(_cbbBlockMode.getSelectionIndex());
					if (pacdl.getCommonDescription().getBlockMode() != eValue) {
						eObject = pacdl.getCommonDescription();
						feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_BlockMode();
						_section.setCommand(eObject, feature, eValue);
					}
					// IOMode
					eValue = PacIOModeValues.get(_cbbIOMode.getSelectionIndex());
					if (pacdl.getIOMode() != eValue) {
						eObject = pacdl;
						feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_IOMode();
						_section.setCommand(eObject, feature, eValue);
					}
					// UnitType
					eValue = PacUnitTypeValues.get(_cbbUnitType.getSelectionIndex());
					if (pacdl.getUnitType() != eValue) {
						eObject = pacdl;
						feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_UnitType();
						_section.setCommand(eObject, feature, eValue);
					}
					// Both the common description and the line are refreshed, because the
					// displayed code combines fields stored on each.
					_section.getTreeViewer().refresh(pacdl.getCommonDescription());
					_section.getTreeViewer().refresh(pacdl);
					_section.refreshOtherSections(true);
				}
			}

			// Closes the dialog after the commands have been issued.
			super.okPressed();
		}
	}

    /**
     * Reads the rows from the section's local object through the section's feature; both come from
     * the section, so it must be set before the tree asks for its instances.
     */
    @Override
    protected Object getInstances() {
        return getLocalObject().eGet(getFeature());
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void inputChanged(Object input, Object oldInput)
    {
        // Input changes go through the base class's inputChangedPDP handling.
        super.inputChangedPDP(input, oldInput);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh()
    {
        // Refresh is routed to the base class's refreshPDP rather than the plain viewer refresh.
        super.refreshPDP();
    }

	/**
	 * The first column is the code in program, the same value as index 0 of _columnsNames.
	 */
	public String getFirstColumnName()
	{
		return _codeInProgram;
	}
 
}
