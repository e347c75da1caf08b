/*
 * Shows a report's CE lines as an editable tree whose rows are structures (PacStructure), targets
 * (PacTarget) and source lines (PacSourceLine), with one column per entry of _columnsNames. The
 * column titles double as property keys, and the title, limit and tooltip arrays are parallel and
 * indexed by column position. getCellEditors builds one editor per column and installs a
 * CELineCellModifier the first time it runs. That modifier decides which cells each row type may
 * edit, reads values from the model, and turns edits into commands on the owning section; source
 * and condition text are rewritten through Util lookups first. DataElementCallPicker edits the
 * called-element cell with a text field and a selection dialog that loads the chosen DataElement.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlankWhenZeroValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacSourceLine;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPBooleanCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPCombo;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * CE LINE
 * 
 */
public class CELineTreeViewer extends PDPAbstractTreeViewer {

	public static final String copyright = "Licensed Materials - Property of Acme Vendor" //$NON-NLS-1$
			+ "\n5725-H03" //$NON-NLS-1$
			+ "\n(C) Copyright Acme Vendor 2010, 2020.   All rights reserved." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule" //$NON-NLS-1$
			+ " Contract with Acme Vendor."; //$NON-NLS-1$

	// Columns titles
	public static final String _structureId = PacbaseEditorLabel._REPORT_CELINE_COLUMN_STRUCTURE_ID;
	/**
	 * Each title is also the column property key: the cell editors and the cell modifier compare
	 * property strings against these constants, so each title must differ from the others.
	 */
	public static final String _calledElement = PacbaseEditorLabel._REPORT_CELINE_COLUMN_CALLED_ELEMENT;
	public static final String _column = PacbaseEditorLabel._REPORT_CELINE_COLUMN_COLUMN;
	public static final String _continuation = PacbaseEditorLabel._REPORT_CELINE_COLUMN_CONTINUATION;
	public static final String _operation = PacbaseEditorLabel._REPORT_CELINE_COLUMN_OPERATION;
	public static final String _wsPrefix = PacbaseEditorLabel._REPORT_CELINE_COLUMN_WSPREFIX;
	public static final String _source = PacbaseEditorLabel._REPORT_CELINE_COLUMN_SOURCE;
	public static final String _condition = PacbaseEditorLabel._REPORT_CELINE_COLUMN_CONDITION;
	public static final String _undefinedElement = PacbaseEditorLabel._REPORT_CELINE_COLUMN_UNDEFINED_ELEMENT;
	public static final String _format = PacbaseEditorLabel._REPORT_CELINE_COLUMN_FORMAT;
	public static final String _blankWZero = PacbaseEditorLabel._REPORT_CELINE_COLUMN_BLANK_WZERO;
	/**
	 * _all is declared with the titles but is not one of the columns listed in _columnsNames, and
	 * it takes its label from the D-line constants.
	 */
	public static final String _all = PacbaseEditorLabel._REPORT_DLINE_COLUMN_ALL;

	// Displayed columns
	public static final String[] _columnsNames = { _structureId, _calledElement, _column, _continuation, _operation,
			_wsPrefix, _source, _condition, _undefinedElement, _format, _blankWZero };

	/**
	 * These are the same arrays that feed the operation combo and getOperationIndex, so a combo
	 * index and a lookup index point at the same value.
	 */
	public static final String[] getOperationValues() {
		return PacAllGLineAndCELineReportValues.getInstance().getCELineOperationValuesItems();
	}

	public static final String[] getContinuationValues() {
		return PacAllGLineAndCELineReportValues.getInstance().getCELineContinuationValuesItems();
	}

	/**
	 * 
	 * get the index of a continuation value
	 * 
	 * @return the index of the value, or -1 if it is not found
	 */
	public static final int getContinuationIndex(String value) {

		// The list is fetched again on each pass and compared without regard to case, so "x" and
		// "X" give the same index; a null value never matches and yields -1.
		for (int i = 0; i < getContinuationValues().length; i++) {

			if (getContinuationValues()[i].equalsIgnoreCase(value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * get the index of an operation value
	 * 
	 * @return the index of the value, or -1 if it is not found
	 */
	public static final int getOperationIndex(String value) {

		// Same search as getContinuationIndex, run over the operation items.
		for (int i = 0; i < getOperationValues().length; i++) {

			if (getOperationValues()[i].equalsIgnoreCase(value)) {
				return i;
			}
		}
		return -1;
	}

	// Columns max. size
	public static final int[] _columnsLimits = { 2, 6, 3, 1, 1, 1, 13, 32, 6, 27, 1 };

	// Columns tool tip names
	public static final String _structureIdToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_STRUCTURE_ID;
	/**
	 * Tooltips follow the same order as _columnsNames; a new column needs an entry at the same
	 * index here, in the titles and in _columnsLimits.
	 */
	public static final String _calledElementToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_CALLED_ELEMENT;
	public static final String _columnToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_COLUMN;
	public static final String _continuationToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_CONTINUATION;
	public static final String _operationToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_OPERATION;
	public static final String _wsPrefixToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_WSPREFIX;
	public static final String _sourceToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_SOURCE;
	public static final String _conditionToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_CONDITION;
	public static final String _undefinedElementTooTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_UNDEFINED_ELEMENT;
	public static final String _formatToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_FORMAT;
	public static final String _blankWZeroToolTip = PacbaseEditorLabel._REPORT_CELINE_COLUMN_TOOL_TIP_BLANK_WZERO;

	// Columns tool tip
	public static final String[] _columnsToolTipNames = { _structureIdToolTip, _calledElementToolTip, _columnToolTip,
			_continuationToolTip, _operationToolTip, _wsPrefixToolTip, _sourceToolTip, _conditionToolTip,
			_undefinedElementTooTip, _formatToolTip, _blankWZeroToolTip };

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 * @param section
	 * @param height
	 */
	public CELineTreeViewer(Composite parent, int style, AbstractEditableTableSection section,
			int height) {
		// The superclass keeps the section as _section, and the methods below cast it to
		// CELineTableSection, so the section passed in must be of that type.
		super(parent, style, section, height, false);
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is its own column viewer; the picker's change tracker calls cancelEditing on
		// it through this method.
		return this;
	}

	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The modifier is created only on the first call and kept for every later call, so it
		// stays bound to the section current at that time.
		if (getCellModifier() == null) {
			setCellModifier(new CELineCellModifier(this, _section));
		}
		// The editor array lines up with columnProperties, so editor i serves the column whose
		// property is columnProperties[i].
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];

		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// A switch editor picks its control per row: only PacTarget rows get the data element
			// picker, and every other row gets a plain text control.
			if (columnProperties[i].equals(_calledElement)) {

				// Held in a final local so the anonymous editor below can hand it to the picker.
				final CELineTableSection tableSection = (CELineTableSection) _section;

				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacTarget && element != null && _calledElement.equals(property)) {

							DataElementCallPicker control = new DataElementCallPicker(parent, getStyle(), tableSection);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};

			} else if (columnProperties[i].equals(_blankWZero)) {

				// The modifier reads this column as a Boolean and writes it back as a Boolean,
				// mapping it to the blank-when-zero literals.
				editor = new PDPBooleanCellEditor(getTree(), _blankWZero,
						PacbaseEditorLabel.getString(PacbaseEditorLabel._BLANK_WHEN_ZERO));
			} else if (columnProperties[i].equals(_continuation) || columnProperties[i].equals(_operation)) {

				// Both combos take their items and tooltips from the shared report values, the
				// same lists used by getContinuationIndex and getOperationIndex.
				editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);

				PDPCombo combo = (PDPCombo) editor.getPDPControl();

				if (columnProperties[i].equals(_continuation)) {
					combo.setItems(getContinuationValues(),
							PacAllGLineAndCELineReportValues.getInstance().getCELineContinuationValuesTooltips());
				} else if (columnProperties[i].equals(_operation)) {
					combo.setItems(getOperationValues(),
							PacAllGLineAndCELineReportValues.getInstance().getCELineOperationValuesTooltips());
				}

			} else if (columnProperties[i].equals(_wsPrefix) || columnProperties[i].equals(_undefinedElement)
					|| columnProperties[i].equals(_format) || columnProperties[i].equals(_blankWZero)) {

				// The text limits set below match _columnsLimits for these columns: 1 for the WS
				// prefix, 6 for the undefined element and 27 for the format.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();

				if (columnProperties[i].equals(_wsPrefix)) {
					// Limit the text edit field to one character for the WS prefix column
					text.setTextLimit(1);
				} else if (columnProperties[i].equals(_undefinedElement)) {
					// Limit the size of the undefined element name
					text.setTextLimit(6);
				} else if (columnProperties[i].equals(_format)) {
					// Limit the text edit field for the output format column
					text.setTextLimit(27);
				} else if (columnProperties[i].equals(_blankWZero)) {
					// Limit the text edit field to one character for the Blank when Zero column
					text.setTextLimit(1);
				}
			} else if (columnProperties[i].equals(_column) || columnProperties[i].equals(_structureId)) {

				// Structure id and column are edited as integers, limited to 2 and 3 characters,
				// and setElementValue parses them with Integer.parseInt.
				editor = new PDPIntegerCellEditor(getTree(), columnProperties[i]);

				Text text = (Text) editor.getPDPControl().getSwtControl();

				if (columnProperties[i].equals(_column)) {
					text.setTextLimit(3);
				} else if (columnProperties[i].equals(_structureId)) {
					text.setTextLimit(2);
				}
			} else if (columnProperties[i].equals(_condition)) {

				// The control is made anew each time the switch editor asks for one, with a
				// 32-character limit matching the condition entry in _columnsLimits.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
								CELineTreeViewer.this._section, CELineTreeViewer.this.getTree(), "dataelement", false);
						// Content assist is a static flag on AbstractEditableTableSection; it is
						// set to true right before it is read, so this control is always made with
						// assist on.
						AbstractEditableTableSection.setContentAssistEnabled(true);
						textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
						((Text) textControl.getSwtControl()).setTextLimit(32); // Limit the size of the condition

						return textControl;
					}

				};

			} else if (columnProperties[i].equals(_source)) {

				// Built like the condition editor, but with a 13-character limit matching the
				// source entry in _columnsLimits and true as the last constructor argument.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {

						PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
								CELineTreeViewer.this._section, CELineTreeViewer.this.getTree(), "dataelement", true);
						// Same pattern as the condition editor: the shared flag is set, then read
						// straight back.
						AbstractEditableTableSection.setContentAssistEnabled(true);
						textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
						((Text) textControl.getSwtControl()).setTextLimit(13); // Limit the size of the source

						return textControl;
					}
				};

			} else {
				// Any property not matched above falls back to a plain text editor.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// A new label provider is built on each call, and its length map is kept in _hmLgthTV for
		// the superclass to use.
		ReportCELineLabelProvider provider = new ReportCELineLabelProvider((CELineTableSection) _section, this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new ReportCELineContentProvider();
	}

	@Override
	protected Object getInstances() {
		// Both the owning object and the feature come from the section, so the rows shown follow
		// whatever the section points at.
		return getLocalObject().eGet(getFeature());
	}

	@Override
	protected RadicalEntity getLocalObject() {
		return ((CELineTableSection) _section).getLocalObject();
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// Columns title, tooltip and Limits
	// ///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Columns Names accessor.
	 */
	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * First column Name accessor.
	 */
	@Override
	public String getFirstColumnName() {
		return _structureId;
	}

	/**
	 * Columns limits accessor.
	 */
	@Override
	public int[] getColumnsLimits() {
		// Limits follow the order of _columnsNames; for example index 6, the source column, allows
		// 13 characters and index 7, the condition, allows 32, the same limits set on the edit
		// controls.
		return _columnsLimits;
	}

	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	@Override
	protected EStructuralFeature getFeature() {
		return ((CELineTableSection) _section).getFeature();
	}

	/**
	 * A static nested class, so it reaches the page only through the section given to its
	 * constructor.
	 */
	private static class CELineCellModifier extends PDPAbstractCellModifier {

		AbstractEditableTableSection pageSection = null;

		public CELineCellModifier(ColumnViewer viewer, AbstractEditableTableSection pageSection) {
			super(viewer);
			this.pageSection = pageSection;
		}

		public boolean canModifyValue(Object element, String property) {

			// When the editor data is read-only, no cell of any row can be edited.
			if (!pageSection.getEditorData().isEditable()) {
				return false;
			}
			// Structures allow only their id. Targets always allow the column, allow the called
			// element only when a data definition is set, and allow undefined element, format and
			// blank-when-zero only when a data description is set. Source lines allow their five
			// source columns.
			if (element instanceof PacStructure) {

				if (_structureId.equals(property)) {
					return true;
				}
			} else if (element instanceof PacTarget) {

				if (_column.equals(property)) {
					return true;
				}
				if (((PacTarget) element).getDataDefinition() != null) {

					// DataElement
					if (_calledElement.equals(property)) {
						return true;
					}
				}
				if (((PacTarget) element).getDataDescription() != null) {
					if (_undefinedElement.equals(property) || _format.equals(property)
							|| _blankWZero.equals(property)) {
						return true;
					}
				}
			} else if (element instanceof PacSourceLine) {
				if (_continuation.equals(property) || _operation.equals(property) || _wsPrefix.equals(property)
						|| _source.equals(property) || _condition.equals(property)) {
					return true;
				}
			}
			return false;
		}

		public Object getElementValue(Object element, String property) {

			// Follows the same split by row type as canModifyValue.
			if ((element instanceof PacStructure) && _structureId.equals(property)) {
				return ((PacStructure) element).getStructureID();
			} else if (element instanceof PacTarget) {

				if (_column.equals(property)) {
					return ((PacTarget) element).getColumn();
				} else if (_calledElement.equals(property)) {
					PacTarget target = (PacTarget) element;
					// A target with no data definition shows an empty called element instead of a
					// proxy name.
					if (target.getDataDefinition() == null) {
						return "";
					} else {
						return target.getDataDefinition().getProxyName();
					}

				} else if (_undefinedElement.equals(property) || _format.equals(property) || _blankWZero.equals(property)) {

					PacTarget target = (PacTarget) element;
					DataElementDescription description = target.getDataDescription();

					if (_undefinedElement.equals(property)) {
						// The description is read without a null check; canModifyValue opens this
						// cell only when getDataDescription() is not null.
						return description.getName();
					} else if (_format.equals(property) || _blankWZero.equals(property)) {

						// Format and blank-when-zero come from the PacDataElementDescription found
						// by the label provider; when none is found, the code falls through to the
						// source-line checks below.
						PacDataElementDescription pacDescription = ReportCELineLabelProvider
								.getPacDataElementDescription(target);

						if (pacDescription != null) {
							if (_format.equals(property)) {
								return pacDescription.getOutputFormat(); 
							} else if (_blankWZero.equals(property)) {

								// The stored literal becomes a Boolean for the boolean cell
								// editor: the true literal gives true and the false literal gives
								// false.
								if (pacDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._TRUE_LITERAL)) {
									return true;
								} else if (pacDescription.getBlkWhenZero().equals(PacBlankWhenZeroValues._FALSE_LITERAL)) {
									return false;
								}
							}
						}
					}
				}
			}
			// A plain if rather than else-if, so structure and target rows with no matching
			// property also reach this check before the final return.
			if (element instanceof PacSourceLine) {

				if (_continuation.equals(property)) {
					return ((PacSourceLine) element).getContinued();
				} else if (_operation.equals(property)) {
					return ((PacSourceLine) element).getOperation();
				} else if (_wsPrefix.equals(property)) {
					return ((PacSourceLine) element).getWsPrefix();
				} else if (_source.equals(property)) {
					// Reading the source cell also sets the shared content-assist flag: off when
					// the WS prefix is "*", on for any other prefix.
					if (((PacSourceLine) element).getWsPrefix().equals("*")) {
						AbstractEditableTableSection.setContentAssistEnabled(false);
					}
					else {
						AbstractEditableTableSection.setContentAssistEnabled(true);
					}
					return ((PacSourceLine) element).getSource();
				} else if (_condition.equals(property)) {
					return ((PacSourceLine) element).getCondition();
				}
			}

			return "TODO";
		}

		public void setElementValue(Object element, String property, Object value) {

			// feature stays null when no row type and property match, and then no command is
			// issued; feature2 carries an optional second command on the same object.
			EStructuralFeature feature = null;

			EStructuralFeature feature2 = null;

			EObject eObject = (EObject) element;
			Object eValue = value;
			Object eValue2 = null;

			if ((element instanceof PacStructure) && _structureId.equals(property)) {
				feature = PacbasePackage.eINSTANCE.getPacStructure_StructureID();
				// Integer.parseInt throws NumberFormatException on text that is not a whole
				// number.
				eValue = Integer.parseInt(value.toString());
			}

			if (element instanceof PacTarget) {

				if (_column.equals(property)) {

					feature = PacbasePackage.eINSTANCE.getPacTarget_Column();
					eValue = Integer.parseInt(value.toString());
				} else if (_calledElement.equals(property)) {

					feature = PacbasePackage.eINSTANCE.getPacTarget_DataDefinition();
					eValue = value;

				} else if (_undefinedElement.equals(property)) {

					PacTarget target = (PacTarget) element;
					DataElementDescription description = target.getDataDescription();

					// The command is aimed at the data description rather than the target, because
					// the name lives on the description.
					eObject = description;
					feature = KernelPackage.eINSTANCE.getDataDescription_Name();
					eValue = value;
				}

				// Format and Blank with Zero attributes are from PacDataElement
				if (_format.equals(property) || _blankWZero.equals(property)) {
					PacTarget target = (PacTarget) element;
					PacDataElementDescription pacDescription = ReportCELineLabelProvider
							.getPacDataElementDescription(target);
					if (pacDescription != null) {
						eObject = pacDescription;

						if (_format.equals(property)) {

							// Internal and input formats are set directly on the description; only
							// the output format goes through the section command.
							pacDescription.setInternalFormat((String) value);  
							pacDescription.setInputFormat((String) value);     

							feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputFormat();
							eValue = value;
						}
						if (_blankWZero.equals(property)) {

							feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_BlkWhenZero();
							eValue = value;
							// The value must be a Boolean; true maps to the true literal and false
							// to the false literal.
							if ((Boolean) value)
								eValue = PacBlankWhenZeroValues._TRUE_LITERAL;
							if (!((Boolean) value))
								eValue = PacBlankWhenZeroValues._FALSE_LITERAL;
						}
					}
				}

			}
			if (element instanceof PacSourceLine) {

				PacSourceLine sourceLine = (PacSourceLine) element;
				if (_continuation.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSourceLine_Continued();
					eValue = value;
				} else if (_operation.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSourceLine_Operation();
					eValue = value;
				} else if (_wsPrefix.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSourceLine_WsPrefix();
					eValue = value;
				} else if (_source.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSourceLine_Source();
					
					eValue = value;
					// Despite its name, this variable holds the whole source text and is rewritten
					// in the steps below.
					String wsPrefix = value.toString();

					// When the aggregate code of the source contains lower-case letters,
					// look up the matching data aggregate and use its name instead
					String dacode = "";
					String pacGroupCode = "";
					// The aggregate lookup below runs only when the extracted code is not blank
					// and contains at least one lower-case letter.
					dacode = Util.getPacDataAggregateFromDescription(wsPrefix.trim());

					if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) {
						
						PTLocation location = PTModelManager
								.getLocation(((PacSourceLine) element).getLocation());

						List<?> _instances = null;
						
						// All DataAggregate elements of the line's location are scanned from last
						// to first, and the first one whose project is on the editor paths and
						// whose document name equals the upper-cased code wins.
						_instances = location.getByType(DataAggregate.class.getSimpleName());


						List<String> paths = pageSection.getEditorData().getPaths();
						PTElement elem;
						for (int i = _instances.size() - 1; i >= 0; i--) {
							elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();

							if (paths.contains(metaDocument.getProject())) {
								// For example the code "ab" matches a document named "AB".
								if (dacode.toUpperCase().equals(metaDocument.getName())) {

									RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths,
											null);

									pacGroupCode = ((DataAggregate) radicalObject).getName();

									break;
								}
							}
						}
						// Replaces the aggregate code with the aggregate name in the source
						if (pacGroupCode.trim().length() > 0) {
							// Only the first occurrence of the code is replaced; with code "ab"
							// and aggregate name "AB", the source "ab10" becomes "AB10".
							String before = wsPrefix.substring(0, wsPrefix.indexOf(dacode));
							String after = wsPrefix.substring(wsPrefix.indexOf(dacode) + dacode.length());

							wsPrefix = before + pacGroupCode + after;
						}
					}

					// Resolve the data element code used in the source
					String code = Util.getDataElementCode(pageSection, ((PacSourceLine) element).getLocation(),
							Util.getPacDataElementFromSSNNCORUB(wsPrefix.trim()), wsPrefix);

					// A resolved data element code, when not blank, replaces the whole source;
					// otherwise the text left after the aggregate step is stored.
					if (code.trim().length() > 0) {
						eValue = code;
					} else
						eValue = wsPrefix;

					// When the stored source is not empty and the line's operation is blank, a
					// second command sets the operation to "M".
					if (eValue.toString().length() > 0 && sourceLine.getOperation().trim().length() == 0) {
						// Default the operation to "M" when the source is filled and no operation is set
						feature2 = PacbasePackage.eINSTANCE.getPacSourceLine_Operation();
						eValue2 = "M";
					}
				} else if (_condition.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacSourceLine_Condition();
					eValue = value;
					String wsCond = value.toString();

					// Splits on runs of =, >, <, quote and whitespace; for example "A = 'X'" gives
					// the words "A" and "X".
					String[] wordcond = wsCond.split("[=><' \\s]+"); // values between delimiters (space,=,>,<,')

					for (int i = 0; i < wordcond.length; i++) {
						String decode = Util.getPacDataElementFromCondition(wordcond[i].trim());
						if (decode != null) {
							String code = Util.getDataElementCode(pageSection,
									((PacSourceLine) element).getLocation(), decode, wsCond);
							if (code.trim().length() > 0) {
								// A non-blank result replaces the whole condition text, and the
								// next word is resolved against that new text, so the last word
								// that resolves decides the stored value.
								wsCond = code;
							}
						}
					}

					eValue = wsCond;
				}

			}

			// Commands go through the section; the second command only follows a first one, and
			// both target the same eObject.
			if (feature != null) {
				pageSection.setCommand(eObject, feature, eValue);
				if (feature2 != null) {
					pageSection.setCommand(eObject, feature2, eValue2);
				}
			}
		}
	}

	/**
	 * An inner class, not static, so it can reach the viewer's _cellEditorHandler and column
	 * viewer.
	 */
	@SuppressWarnings("static-access")
	private class DataElementCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		/**
		 * Constructor.
		 *
		 * @param parent
		 * @param style
		 * @param section
		 */
		public DataElementCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		/**
		 * {@inheritDoc}
		 */
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {

			setPDPControl(new PDPEntity(cell, style | 0x4000) {

				// The value passed in is ignored: the text shows the called element of the
				// section's single selected row, and stays empty when zero or several rows are
				// selected.
				public Object format(Object aValueToFormat) {
					String valueToDisplay = "";
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				@Override
				protected void handleFocusLost() {
					// validate and store the displayed value
					Object newValue = getDisplayText();
					// On focus loss the typed text is stored and changes are announced only when
					// validation is required and isValid returns no error message.
					if (isValidationRequired()) {
						String errorMessage = isValid(newValue);
						if (errorMessage == null) {
							updateValue(newValue);	
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}

				/**
				 *{@inheritDoc}
				 */
				@Override
				public void setDisplayText(Object value) {

					// A list is passed through unchanged, a PTElement is loaded and shown by its
					// entity name, and anything else falls back to the selected row's called
					// element.
					if (value instanceof ArrayList) {

						super.setDisplayText(value);
					}
					else if (value instanceof PTElement) { 

						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					}
					else {
						String valueToDisplay = "";
						 
						 IStructuredSelection selection = (IStructuredSelection)_FlatPageSection.getSelection();
						 if(selection.size()==1) {
							 Object selectedObject = selection.getFirstElement();
							 valueToDisplay = getValueToDisplay(selectedObject);
						 }
						getText().setText(valueToDisplay);
					}
				}

			});

			// Each change from the control is forwarded to the viewer's cell editor handler, and
			// then editing is cancelled so the editor closes after the change.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					CELineTreeViewer.this._cellEditorHandler.changeEvent(notification);	
					CELineTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			// The tracker is added each time a control is created, so each new control reports its
			// own changes.
			getPDPControl().getAdapters().add(changeTracker);

			return getPDPControl();
		}

		/**
		 * Only a PacTarget whose definition is a DataElement with a non-blank proxy name produces
		 * text; every other case gives "".
		 */
		private String getValueToDisplay(Object selectedObject) {
			if (selectedObject instanceof PacTarget) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacTarget line = (PacTarget) selectedObject;
				if (line.getDataDefinition() != null) {
					if (line.getDataDefinition() instanceof DataElement) {
						DataElement de = line.getDataDefinition();
						valueToDisplay.append(
								de == null || de.getProxyName().trim().length() == 0 ? "" : de.getProxyName());
					}
				}
				return valueToDisplay.toString();
			}
			return "";
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();

			// The dialog is asked only for elements of the DataElement type.
			String type = DataElement.class.getSimpleName();

			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type,
					4);
			RadicalEntity radicalObject;
			DataElement dataElement = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				// The dialog result is loaded only when exactly one element was picked;
				// cancelling, picking several elements or loading something other than a
				// DataElement returns null.
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof DataElement) {
						dataElement = (DataElement) radicalObject;
					}

				}
			}
			return dataElement;
		}
	}

	@Override
	public void inputChanged(Object input, Object oldInput) {
		// Input changes and refreshes are routed to the superclass's PDP variants.
		super.inputChangedPDP(input, oldInput);
	}

	@Override
	public void refresh() {
		super.refreshPDP();
	}

}
