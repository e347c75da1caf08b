/*
 * Provides the tree viewer that lists and edits the call lines of a logical view, where each row
 * is either a DataCall or a Filler. It defines twelve columns by header text, text-length limit
 * and tooltip, and those header strings double as the property keys matched with equals by the
 * cell editors and by the nested cell modifier. getCellEditors installs a CELineCellModifier on
 * first use and builds one editor per column, some of which pick a control per row when editing
 * starts. The modifier decides editability in canModifyValue, renders cells in getElementValue,
 * and turns each edit into one to three setCommand calls on the section, followed by
 * refreshOtherSections. Several methods cast the section to CELineLogicalViewTableSection, so this
 * viewer must be built with that kind of section.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacLVPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewDataTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaAssignment;
import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacCELineValues;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Holds no state of its own beyond what the superclass keeps; column data is static and shared by
 * every instance, and model access goes through the owning section.
 */
public class CELineLogicalViewTreeViewer extends AbstractCELineTreeViewer {

	static final public String copyright = "Licensed Materials - Property of Sample Vendor\n" +
            "5725-H03\n" +
            "(C) Copyright Sample Vendor Corp. 2010, 2019.   All rights reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";

	/**
	 * Names to be displayed in the various columns
	 */
	public static final String _comments = PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
	/**
	 * Replaces the '£' character of the localized header with a space, and the result is also the
	 * property key, so the cell modifier compares against this edited form.
	 */
	public static final String _name = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME).replace('£', ' ');
	public static final String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_LABEL).replace('£', ' ');
	public static final String _format = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_FORMAT;
	public static final String _usage = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_USAGE;
	public static final String _dataType = PacbaseEditorLabel._LV_CELINE_COLUMN_DATATYPE;
	public static final String _occurs = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_OCCURS;
	public static final String _presence = PacbaseEditorLabel._LV_CELINE_COLUMN_PRESENCE;
	public static final String _direction = PacbaseEditorLabel._LV_CELINE_COLUMN_DIRECTION;
	public static final String _oper = PacbaseEditorLabel._LV_CELINE_COLUMN_OPER;
	public static final String _schema = PacbaseEditorLabel._LV_CELINE_COLUMN_SCHEMA;
	public static final String _updTarget = PacbaseEditorLabel._LV_CELINE_COLUMN_TRANSFER;

	/**
	 * Order matters: index i of this array, of _columnsLimits and of _columnsToolTipNames describe
	 * the same column, and all three arrays have twelve entries; adding a column means adding it
	 * at the same position in all three.
	 */
	public static final String _columnsNames[] = {_name, _label, _comments, _format, _usage, _dataType, _occurs, _presence, _direction, _oper, _schema, _updTarget};

	/**
	 * limits of the text widgets displayed above the table
	 */
	public static int[] _columnsLimits = { 6, 36, 1, 11, 1, 1, 3, 1, 1, 1, 1, 10 };

	/**
	 * Tooltip to be displayed in each of the columns during the add or edition of a tree record
	 */
	public static final String _commentToolTip = PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
	public static final String _nameToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME;
	public static final String _labelToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL;
	public static final String _formatToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT;
	public static final String _usageToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE;
	public static final String _dataTypeToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_DATATYPE;
	public static final String _occursToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS;
	public static final String _presenceToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_PRESENCE;
	public static final String _directionToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_DIRECTION;
	public static final String _operToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_OPER ;
	public static final String _schemaToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_SCHEMA ;
	public static final String _updTargetToolTip = PacbaseEditorLabel._LV_CELINE_COLUMN_TOOL_TIP_TRANSFER ;

	/**
	 * The comment tooltip sits third to match _comments being the third entry of _columnsNames.
	 */
	public static final String _columnsToolTipNames[] = {_nameToolTip, _labelToolTip, _commentToolTip, _formatToolTip, _usageToolTip, _dataTypeToolTip, _occursToolTip, _presenceToolTip, _directionToolTip, _operToolTip, _schemaToolTip, _updTargetToolTip};

	/**
	 * Constructor
	 * @param parent
	 * @param style
	 * @param section
	 * @param sectionHeight
	 */
	public CELineLogicalViewTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int sectionHeight) {
		super(parent, style, section, sectionHeight);
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer is itself the JFace column viewer, so callers that need a ColumnViewer get
		// this instance.
		return this;
	}

	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The modifier is created lazily and only once, so repeated calls reuse the same
		// CELineCellModifier bound to the current section.
		if (getCellModifier() == null) {
			setCellModifier(new CELineCellModifier(this, _section));
		}
		// Builds one editor per requested property, so the returned array lines up index by index
		// with columnProperties; a property that matches no known column falls to a plain text
		// editor.
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		PDPGenericCellEditor editor = null;
		for (int i = 0; i < editorsize; i++) {
			// The switch editors below choose their control per row when editing begins, so one
			// column can offer a picker on call or filler rows and a plain PDPText elsewhere.
			if (columnProperties[i].equals(_comments)) {
				final CELineLogicalViewTableSection lvSection = (CELineLogicalViewTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Only DataCall and Filler rows get the comments picker; it is opened
						// editable but with its second flag off, while any other row gets a plain
						// text field.
						if (element != null && (element instanceof DataCall || element instanceof Filler) && _comments.equals(property)) {
							CommentsPicker control = new CommentsPicker(parent, getStyle(), lvSection);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_name)) {
				final CELineLogicalViewTableSection lvSection = (CELineLogicalViewTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// The name column offers a picker only on DataCall rows; a call to a
						// definition gets a typed definition picker, and a call that carries an
						// aggregate description gets a free reference text limited to six
						// characters.
						if (element != null && element instanceof DataCall && _name.equals(property)) {
							DataCall dataCall = (DataCall) element;
							if (dataCall.getDataDefinition() != null) {
								// type stays empty when the definition is neither a DataElement
								// nor a DataAggregate; otherwise it is the simple class name,
								// which narrows what the picker proposes.
								String type = "";
								if (dataCall.getDataDefinition() instanceof DataElement) {
									type = DataElement.class.getSimpleName();
								}
								if (dataCall.getDataDefinition() instanceof DataAggregate) {
									type = DataAggregate.class.getSimpleName();
								}
								// Content assist is switched on globally before the picker is
								// built, so the picker starts with it enabled.
								PTFlatPageSection.setContentAssistEnabled(true);
								DataDefinitionCallPicker control = new DataDefinitionCallPicker(parent, getStyle(), lvSection, type);
								control.setEditable(true, true);
								return control;
							} else if (dataCall.getDataDescription() != null && dataCall.getDataDescription() instanceof DataAggregateDescription) {
								PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), CELineLogicalViewTreeViewer.this._section, CELineLogicalViewTreeViewer.this.getTree(), "dataelement", false);
								if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
									AbstractEditableTableSection.setContentAssistEnabled(true);
								}
								textControl.setEditable(true, true);
								// The second setEditable call overrides the first with the current
								// global content-assist state.
								textControl.setEditable(true, PTFlatPageSection.isContentAssistEnabled());
								((Text) textControl.getSwtControl()).setTextLimit(6);
								return textControl;
							}
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_updTarget)) {
				final CELineLogicalViewTableSection lvSection = (CELineLogicalViewTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Update-target editing is offered on both call and filler rows, with
						// content assist forced on and input capped at ten characters, matching
						// the last entry of _columnsLimits.
						if (element != null && (element instanceof DataCall || element instanceof Filler)) {
							UpdtTargetPicker control = new UpdtTargetPicker(parent, getStyle(), lvSection);
							AbstractEditableTableSection.setContentAssistEnabled(true);
							control.setEditable(true, PTFlatPageSection.isContentAssistEnabled());
							((Text) control.getSwtControl()).setTextLimit(10);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_schema)) {
				final CELineLogicalViewTableSection lvSection = (CELineLogicalViewTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element != null && (element instanceof DataCall || element instanceof Filler)) {
							// The schema picker is opened editable with its second flag off, like
							// the comments picker, so the flag set differs from the update-target
							// picker.
							LVSchemaPicker control = new LVSchemaPicker(parent, getStyle(), lvSection);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_label) || columnProperties[i].equals(_format)) {
				// Label and format share a plain text editor; only the label gets an explicit
				// 36-character cap here, while format keeps the editor's default limit.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_name)) {
					text.setTextLimit(6);
				} else if (columnProperties[i].equals(_label)) {
					text.setTextLimit(36);
				}
			} else if (columnProperties[i].equals(_occurs)) {
				// Occurrences accept at most three characters, which setElementValue later parses
				// as an integer.
				editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				text.setTextLimit(3);
			} else if (columnProperties[i].equals(_dataType)) {
				// The data type, presence, usage and direction columns use enumerator combos whose
				// items come from the matching values lists and whose labels come from
				// PDPEnumeratorLabelProvider.
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacLogicalViewDataTypeValues.VALUES);
			} else if (columnProperties[i].equals(_presence)) {
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacLVPresenceCheckValues.VALUES);
			} else if (columnProperties[i].equals(_usage)) {
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacDataElementInternalUsageValues.VALUES);
			} else if (columnProperties[i].equals(_direction)) {
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacTransferDirectionValues.VALUES);
			} else if (columnProperties[i].equals(_oper)) {
				// The operator combo takes its items and their tooltips as two parallel lists from
				// the PacCELineValues singleton.
				editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPComboBoxCellEditor cbeditor = (PDPComboBoxCellEditor) editor;
				cbeditor.setItems(PacCELineValues.getInstance().getTransferOperatorItems(), PacCELineValues.getInstance().getTransferOperatorTooltips());
			} else {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			// editor is overwritten on every pass, so each slot receives the editor built for its
			// own column.
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// Creating the label provider also refreshes _hmLgthTV from it, so the length map the
		// viewer keeps always belongs to the most recently created provider.
		SegmentCELineLabelProvider provider =  new SegmentCELineLabelProvider(_section.getEditorData(), (AbstractCELineTableSection) _section, this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new SegmentCELineContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		// Delegates to the section; the cast fails if the viewer was built with any other section
		// type.
		return ((CELineLogicalViewTableSection)_section).getLocalObject();
	}

	/**
	 * Getters of the various arrays
	 */
	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	@Override
	public String getFirstColumnName() {
		return _name;
	}

	@Override
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	@Override
	protected EStructuralFeature getFeature() {
		// The edited structural feature is owned by the section, so the viewer and its section
		// always agree on which list of lines is shown.
		return ((CELineLogicalViewTableSection)_section).getFeature();
	}

	/**
	 * Bridges tree cells and the EMF model: it reads values out of DataCall and Filler rows and
	 * writes edits back through the section's setCommand so they stay undoable and notify other
	 * sections.
	 */
	private static class CELineCellModifier extends PDPAbstractCellModifier {

		/**
		 * Every model change and every editability check goes through this section, which supplies
		 * the editor data, the project paths and the command stack.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		public CELineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		@Override
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks every column, including comments, before any per-row rule
			// is checked.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			// The comments column is editable on any row once the editor is editable.
			if (_comments.equals(property)) {
				return true;
			}
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				// These five call-level columns are always editable on a call, whether it
				// references a definition or carries a local description.
				if (_dataType.equals(property) || _direction.equals(property) || _oper.equals(property) || _updTarget.equals(property) || _schema.equals(property)) {
					return true;
				}
				// A call to a definition allows name and presence; occurrences are allowed for an
				// aggregate, and for an element only when it resolves in the editor paths and its
				// type is not literal.
				if (datacall.getDataDefinition() != null) {
					if (_name.equals(property) || _presence.equals(property)) {
						return true;
					}
					if (datacall.getDataDefinition() instanceof DataAggregate && _occurs.equals(property)) {
						return true;
					}
					if (datacall.getDataDefinition() instanceof DataElement && _occurs.equals(property)) {
						DataElement de = (DataElement) datacall.getDataDefinition();
						if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
							PacDataElementDescription pded = getPacDescription(de.getDataDescription());
							if (pded != null && !pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				} else if (datacall.getDataDescription() != null) {
					// A call with a local description allows occurrences, label and name; presence
					// only when the call's data type is the U literal, the same value
					// setElementValue keeps presence for; usage and format only for an element
					// description.
					PacLogicalViewCall plvcall = getPacLogicalViewCall(datacall);
					if (_occurs.equals(property) || _label.equals(property) || _name.equals(property)) {
						return true;
					}
					if (_presence.equals(property) && plvcall.getDataType().equals(PacLogicalViewDataTypeValues._U_LITERAL)) {
						return true;
					}
					if (datacall.getDataDescription() instanceof DataElementDescription && (_usage.equals(property) || _format.equals(property))) {
						return true;
					}
				}
			} else if (element instanceof Filler) {
				// Filler rows allow only label, comments, format, occurrences and usage; any other
				// column and any other row type fall through to false.
				if (_label.equals(property) || _comments.equals(property) || _format.equals(property) || _occurs.equals(property) || _usage.equals(property)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public Object getElementValue(Object element, String property) {
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				// Both helpers are looked up once per call; pdcm may be null and is checked before
				// each use below.
				PacLogicalViewCall pLVCall = getPacLogicalViewCall(datacall);
				PacDataCallMore pdcm = getPacDataCallMore(pLVCall);
				if (_comments.equals(property)) {
					// A single star marks a call that has any GC, GE or GG comment line; otherwise
					// a blank is shown.
					if (pLVCall.getGCLines().isEmpty() && pLVCall.getGELines().isEmpty() && pLVCall.getGGLines().isEmpty()) {
						return " ";
					} else {
						return "*";
					}
				}
				if (_dataType.equals(property)) {
					return pLVCall.getDataType();
				}
				if (_presence.equals(property)) {
					return pLVCall.getPresence();
				}
				// For a definition call, name is the definition's proxy name and occurrences is
				// the maximum cardinality; label, format and usage are not read from this branch.
				if (datacall.getDataDefinition() != null) {
					if (datacall.getDataDefinition() instanceof DataElement || datacall.getDataDefinition() instanceof DataAggregate) {
						if (_name.equals(property)) {
							return datacall.getDataDefinition().getProxyName();
						}
						if (_occurs.equals(property)) {
							return datacall.getMaximumCardinality();
						}
					}
				} else if (datacall.getDataDescription() != null) {
					if (_occurs.equals(property)) {
						return datacall.getMaximumCardinality();
					}
					if (_label.equals(property)) {
						// Without a local label, fall back to the label of the referenced data element
						String label = datacall.getDataDescription().getLabel();
						// Example: a description with a blank label and name "ABCDEF" triggers a
						// search for a DataElement named by that description in the owner's
						// project and package, and its label, or its parent's label when empty, is
						// shown instead.
						if (label.trim().length() == 0) {
							// The owner is cast to DataAggregate, so this fallback assumes
							// description calls sit inside a data aggregate.
							DataAggregate dag = (DataAggregate) datacall.getOwner();
							DataElement de = (DataElement) PacbaseModelService.SearchRadicalEntity(dag.getProject(),
									dag.getPackage(), datacall.getDataDescription().getName(), DataElement.class.getSimpleName());
							if (de != null) {
								label = de.getLabel();
								if (label.equals("")) {
									label = findParentLabel(de.getDataDescription().getExtensions());
								}
							}
						}
						return label;
					}
					if (_name.equals(property)) {
						return datacall.getDataDescription().getName();
					}
					if (datacall.getDataDescription() instanceof DataElementDescription && (_format.equals(property) || _usage.equals(property))) {
						PacDataElementDescription pacDescription = getPacDescription(datacall.getDataDescription());
						if (_format.equals(property)) {
							return pacDescription.getInternalFormat();
						}
						if (_usage.equals(property)) {
							return pacDescription.getInternalUsage();
						}
					}
				}
				// Without the extra call data the direction, operator and update target show blank
				// defaults: a space for the first two and an empty string for the update target.
				if (_direction.equals(property)) {
					if (pdcm != null)
						return pdcm.getTransferDirection();
					else
						return " ";
				}
				if (_oper.equals(property)) {
					// The operator is shown trimmed, while the update target below is shown
					// untrimmed once it is known to be non-blank.
					return (pdcm != null && pdcm.getOperator().trim().length() != 0) ? pdcm.getOperator().trim() : " ";
				}
				if (_updTarget.equals(property)) {
					return (pdcm != null && pdcm.getUpdateTarget().trim().length() != 0) ? pdcm.getUpdateTarget() : "";
				}
				if (_schema.equals(property)) {
					// Builds a ten-character mask, one per sub-schema, with "O" for an assigned
					// sub-schema and a space otherwise; example: only sub-schemas 1 and 3 set
					// gives "O O" followed by seven spaces. Without a logical-view call or an
					// assignment the result is empty.
					StringBuilder scheme = new StringBuilder();
					if (pLVCall != null) {
						PacSubSchemaAssignment assignment = pLVCall.getSubSchemaAssignment();
						if (assignment != null) {
							scheme.append(getAssignment(assignment.isSubSchema1()));
							scheme.append(getAssignment(assignment.isSubSchema2()));
							scheme.append(getAssignment(assignment.isSubSchema3()));
							scheme.append(getAssignment(assignment.isSubSchema4()));
							scheme.append(getAssignment(assignment.isSubSchema5()));
							scheme.append(getAssignment(assignment.isSubSchema6()));
							scheme.append(getAssignment(assignment.isSubSchema7()));
							scheme.append(getAssignment(assignment.isSubSchema8()));
							scheme.append(getAssignment(assignment.isSubSchema9()));
							scheme.append(getAssignment(assignment.isSubSchema10()));
						}
					}
					return scheme.toString();
				}
			} else if (element instanceof Filler) {
				// Filler values all come from its PacFiller extension except occurrences, which is
				// the filler's own maximum cardinality.
				Filler filler = (Filler) element;
				if (_label.equals(property)) {
					PacFiller pFiller = getPacFiller(filler);
					return pFiller.getLabel();
				}
				if (_comments.equals(property)) {
					PacFiller pFiller = getPacFiller(filler);
					if (pFiller.getGCLines().isEmpty() && pFiller.getGELines().isEmpty() && pFiller.getGGLines().isEmpty()) {
						return " ";
					} else {
						return "*";
					}
				}
				if (_occurs.equals(property)) {
					return filler.getMaximumCardinality();
				}
				if (_usage.equals(property)) {
					return getPacFiller(filler).getUsage();
				}
				if (_format.equals(property)) {
					return getPacFiller(filler).getFormat();
				}
			}

			return "TODO";
		}

		/**
		 * Maps one sub-schema flag to its mask character for the schema column.
		 */
		private String getAssignment(boolean isSS) {
			if (isSS) {
				return "O";
			} else {
				return " ";
			}
		}

		@Override
		public void setElementValue(Object element, String property, Object value) {
			// The edit is assembled as a primary feature and value plus up to two extra
			// feature/value pairs, all applied to the same eObject at the end; feature staying
			// null means no command is issued.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			EStructuralFeature secondFeature = null;
			Object eValue = value;
			Object secondValue = null;
			EStructuralFeature thirdFeature = null;
			Object thirdValue = null;
			// defaultValue is passed to getOrCreatePacDataCallMore and is turned false below only
			// when the new operator, direction or update target carries a real value.
			boolean defaultValue = true;
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				PacLogicalViewCall pLVCall = getPacLogicalViewCall(datacall);
				// A picked DataDefinition is stored directly; when it is a resolved literal-type
				// DataElement, both cardinalities are forced to zero by the extra pairs.
				if (_name.equals(property)) {
					if (eValue instanceof DataDefinition) {
						feature = KernelPackage.eINSTANCE.getDataCall_DataDefinition();
						if (eValue instanceof DataElement) {
							DataElement de = (DataElement) eValue;
							if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
								PacDataElementDescription pded = getPacDescription(de.getDataDescription());
								if (pded != null && pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
									secondFeature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
									secondValue = 0;
									thirdFeature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
									thirdValue = 0;
								}
							}
						}
					}
					// Typed text that differs from the current definition's name is resolved
					// against documents of the same kind as the current definition, and the
					// matching entity replaces the string as the new value.
					if (eValue instanceof String && datacall.getDataDefinition() != null && !datacall.getDataDefinition().getName().equals((String) eValue)) {
						feature = KernelPackage.eINSTANCE.getDataCall_DataDefinition();
						PTLocation location = PTModelManager.getLocation(datacall.getLocation());
						List<?> instances = null;
						if (datacall.getDataDefinition() instanceof DataElement) {
							instances = location.getByType(DataElement.class.getSimpleName());
						}
						if (datacall.getDataDefinition() instanceof DataAggregate) {
							instances = location.getByType(DataAggregate.class.getSimpleName());
						}
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// The search runs from the end of the list and stops at the first document
						// whose project is in the editor paths and whose name equals the typed
						// text in upper case; example: typing "abc123" matches a document named
						// "ABC123".
						for (int i = instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								eValue = (DataDefinition) radicalObject;
								if (eValue instanceof DataElement) {
									DataElement de = (DataElement) eValue;
									if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
										PacDataElementDescription pded = getPacDescription(de.getDataDescription());
										if (pded != null && pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
											secondFeature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
											secondValue = 0;
											thirdFeature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
											thirdValue = 0;
										}
									}
								}
								break;
							}
						}
						// If nothing matched, eValue is still the typed string, so the feature is
						// dropped and the reference is left unchanged.
						if (!(eValue instanceof DataDefinition)) {
							feature = null;
						}
					}
				}
				if (_dataType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacLogicalViewCall_DataType();
					eObject = pLVCall;
					// Presence is meaningful only for the U data type: any other data type also
					// resets presence to its NONE literal on the same logical-view call.
					if (!eValue.equals(PacLogicalViewDataTypeValues._U_LITERAL)) {
						secondFeature = PacbasePackage.eINSTANCE.getPacLogicalViewCall_Presence();
						secondValue = PacLVPresenceCheckValues._NONE_LITERAL;
					}
				} else if (_presence.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacLogicalViewCall_Presence();
					eObject = pLVCall;
				} else if (_oper.equals(property)) {
					// A non-blank operator asks for the extra call data with defaultValue false; a
					// blank one passes true.
					if (value.toString().trim().length() > 0) {
						defaultValue = false;
					}
					PacDataCallMore pdcm = getOrCreatePacDataCallMore(pLVCall, defaultValue);
					eObject = pdcm;
					// When the extra data is missing or the operator is unchanged, feature stays
					// null and no command is issued.
					if (pdcm != null && !eValue.equals(pdcm.getOperator())) {
						feature = PacbasePackage.eINSTANCE.getPacDataCallMore_Operator();
						eValue = value;
					} else {
						eValue = null;
					}
				} else if (_direction.equals(property)) {
					// Any direction other than the NONE literal passes defaultValue false; the
					// write is again skipped when the extra data is missing or the direction is
					// unchanged.
					if (!value.equals(PacTransferDirectionValues._NONE_LITERAL)) {
						defaultValue = false;
					}
					PacDataCallMore pdcm = getOrCreatePacDataCallMore(pLVCall, defaultValue);
					eObject = pdcm;
					if (pdcm != null && !eValue.equals(pdcm.getTransferDirection())) {
						feature = PacbasePackage.eINSTANCE.getPacDataCallMore_TransferDirection();
						eValue = value;
					} else {
						eValue = null;
					}
				}
				// Occurrences write both cardinalities: the minimum is set at once through
				// setCommand and the maximum is set with the same number by the common block at
				// the end.
				if (datacall.getDataDefinition() != null) {
					if (datacall.getDataDefinition() instanceof DataElement || datacall.getDataDefinition() instanceof DataAggregate) {
						if (_occurs.equals(property)) {
							feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
							String valueS = value.toString();
							// Empty text, or text whose first character is a space, is stored as
							// 0; example: "" becomes 0 and "12" becomes 12, while other
							// non-numeric text makes parseInt throw.
							if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
								valueS = "0";
							}
							eValue = Integer.parseInt(valueS);
							ptfFlatPageSection.setCommand(eObject, feature, eValue);
							feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
						}
					}
				} else if (datacall.getDataDescription() != null &&
						(datacall.getDataDescription() instanceof DataElementDescription || datacall.getDataDescription() instanceof DataAggregateDescription)) {
					// Description calls handle occurrences the same way, and otherwise edit name,
					// label, format and usage on the description itself rather than on the call.
					if (_occurs.equals(property)) {
						feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
						String valueS = value.toString();
						if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
							valueS = "0";
						}
						eValue = Integer.parseInt(valueS);
						ptfFlatPageSection.setCommand(eObject, feature, eValue);
						feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
					} else
						if (_name.equals(property)) {
							// Renaming an element description only changes its name; an aggregate
							// description also tries to resolve the typed name to an existing data
							// element.
							if (datacall.getDataDescription() instanceof DataElementDescription) {
								feature = KernelPackage.eINSTANCE.getDataDescription_Name();
								eObject = datacall.getDataDescription();
							} else
								if (datacall.getDataDescription() instanceof DataAggregateDescription) {
									eObject = datacall.getDataDescription();
									feature = KernelPackage.eINSTANCE.getDataDescription_Name();
									// The first loop reads the label of the element named by the
									// old name, so the second loop can tell whether the call's
									// label was inherited from it.
									if (eValue instanceof String && datacall.getDataDescription() != null && !datacall.getDataDescription().getName().equals((String) eValue)) {
										feature = KernelPackage.eINSTANCE.getDataDescription_Name();
										PTLocation location = PTModelManager.getLocation(datacall.getLocation());
										List<?> instances = null;
										instances = location.getByType(DataElement.class.getSimpleName());
										boolean found = false;
										String oldLabelRub = "";
										String oldLabel = datacall.getDataDescription().getLabel();
										for (int i = instances.size() - 1; i >= 0; i--) {
											PTElement elem = (PTElement) instances.get(i);
											Document metaDocument = elem.getDocument();
											List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
											if (paths.contains(metaDocument.getProject()) && datacall.getDataDescription().getName().toUpperCase().equals(metaDocument.getName())) {
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												if (radicalObject instanceof DataDefinition) {
													oldLabelRub = radicalObject.getLabel();
												}
												break;
											}
										}
										// The second loop looks up the typed name; a match
										// replaces the typed text with the entity's own name.
										for (int i = instances.size() - 1; i >= 0; i--) {
											PTElement elem = (PTElement) instances.get(i);
											Document metaDocument = elem.getDocument();
											List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
											if (paths.contains(metaDocument.getProject()) && ((String) value).toUpperCase().equals(metaDocument.getName())) {
												RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
												if (radicalObject instanceof DataDefinition) {
													found = true;
													eValue = ((DataDefinition) radicalObject).getName();
													String newLabel = ((DataDefinition) radicalObject).getLabel();
													// The label follows the rename only when the current
													// label is blank or equal to the old element's
													// label, so a label typed by the user is kept; an
													// empty new label falls back to the new element's
													// parent label.
													if ((oldLabel.trim().length() == 0) || oldLabel.trim().length() > 0 && oldLabel.equals(oldLabelRub)) {
														secondFeature = KernelPackage.eINSTANCE.getDataDescription_Label();
														secondValue = newLabel;
														if (secondValue.equals("")) {
															secondValue = findParentLabel(((DataElement) radicalObject).getDataDescription().getExtensions());
														}
													}
												}
												break;
											}
										}
										// An unknown name is still stored as typed, without
										// touching the label.
										if (!found) {
											eValue = value;
										}
									}
								}
						} else if (_label.equals(property)) {
							feature = KernelPackage.eINSTANCE.getDataDescription_Label();
							eObject = datacall.getDataDescription();
							// Clearing the label restores it from the data element named by the
							// description: its own label, or its parent's label when that is
							// empty; if no element matches, the blank value is stored.
							if (eValue instanceof String && datacall.getDataDescription() != null && ((String) eValue).trim().length() == 0) {
								feature = KernelPackage.eINSTANCE.getDataDescription_Label();
								PTLocation location = PTModelManager.getLocation(datacall.getLocation());
								List<?> instances = null;
								instances = location.getByType(DataElement.class.getSimpleName());
								boolean found = false;
								for (int i = instances.size() - 1; i >= 0; i--) {
									PTElement elem = (PTElement) instances.get(i);
									Document metaDocument = elem.getDocument();
									List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
									if (paths.contains(metaDocument.getProject()) && datacall.getDataDescription().getName().toUpperCase().equals(metaDocument.getName())) {
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
										if (radicalObject instanceof DataDefinition) {
											found = true;
											eValue = ((DataDefinition) radicalObject).getLabel();
											if (eValue.equals("")) {
												//There may be several parents, take the first one
												eValue = findParentLabel(((DataElement) radicalObject).getDataDescription().getExtensions());
											}
										}
										break;
									}
								}
								if (!found) {
									eValue = value;
								}
							}
						} else
							if (_format.equals(property) || _usage.equals(property)) {
								// Format and usage go to the Pac extension of the description;
								// format also copies the raw value into the input and output
								// formats directly, outside setCommand, before the trimmed
								// internal format is written as a command.
								PacDataElementDescription pacDescription = getPacDescription(datacall.getDataDescription());
								eObject = pacDescription;
								if (_format.equals(property)) {
									pacDescription.setInputFormat(value.toString());
									pacDescription.setOutputFormat(value.toString());
									feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalFormat();
									eValue = value.toString().trim();
								} else if (_usage.equals(property)) {
									feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
									eValue = value;
								}
							}
				}
				// The update target is checked after the definition and description branches, so
				// it applies to every call; the new text is built from the edited fragment and,
				// when set, the text around it.
				if (_updTarget.equals(property)) {
					PacLogicalViewCall pDataCall = getPacLogicalViewCall(datacall);
					if (value.toString().trim().length() > 0) {
						defaultValue = false;
					}
					PacDataCallMore pdcm = getOrCreatePacDataCallMore(pDataCall, defaultValue);
					eObject = pdcm;
					String newText = null;
					// With no surrounding text recorded, a picked PTElement is replaced by the
					// name of its loaded entity, and typed text is normalized through getDagAndDel
					// when the extra data exists.
					if (oldValueBeginning == null && oldValueEnding == null) {
						if (value instanceof PTElement) {
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
							newText = radicalObject.getName();
						} else {
							newText = (pdcm != null) ? getDagAndDel(pdcm, value) : value.toString();
						}
					} else {
						// With surrounding text, a picked element's name is placed between the
						// beginning and the ending.
						StringBuilder newValue = new StringBuilder("");
						if (oldValueBeginning != null) {
							newValue.append(oldValueBeginning.toString());
						}
						if (value instanceof PTElement) {
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
							newValue.append(radicalObject.getName());
							if (oldValueEnding != null) {
								newValue.append(oldValueEnding.toString());
							}
						} else {
							// For typed text, a recorded beginning causes the builder to be reset,
							// so only the typed value and the ending remain.
							if (oldValueBeginning != null) {
								newValue = new StringBuilder();
							}
							newValue.append(value.toString());
							// The ending is appended unless the typed value equals it.
							if (oldValueEnding != null && !value.equals(oldValueEnding)) {
								newValue.append(oldValueEnding.toString());
							}
						}
						newText = newValue.toString();
					}
					eValue = newText.toString();
					// The update target is written only when the extra data exists and the text
					// differs from the stored target.
					if (pdcm != null && !eValue.equals(pdcm.getUpdateTarget())) {
						feature = PacbasePackage.eINSTANCE.getPacDataCallMore_UpdateTarget();
					}
				}
			} else if (element instanceof Filler) {
				Filler filler = (Filler) element;
				// Filler occurrences use the same zero-default parsing and the same two
				// cardinality writes as calls.
				if (_occurs.equals(property)) {
					feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
					String valueS = value.toString();
					if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
						valueS = "0";
					}
					eValue = Integer.parseInt(valueS);
					ptfFlatPageSection.setCommand(eObject, feature, eValue);
					feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
				}
				// Usage, format and label of a filler are written to its PacFiller extension with
				// the value unchanged.
				if (_usage.equals(property)) {
					eObject = getPacFiller(filler);
					eValue = value;
					feature = PacbasePackage.eINSTANCE.getPacFiller_Usage();
				}
				if (_format.equals(property)) {
					eObject = getPacFiller(filler);
					eValue = value;
					feature = PacbasePackage.eINSTANCE.getPacFiller_Format();
				}
				if (_label.equals(property)) {
					eObject = getPacFiller(filler);
					eValue = value;
					feature = PacbasePackage.eINSTANCE.getPacFiller_Label();
				}
			}
			// The primary command runs first, then the second and third pairs on the same eObject,
			// so a data type change is stored before presence is reset; other sections refresh
			// only when something was written.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				if (secondFeature != null) {
					ptfFlatPageSection.setCommand(eObject, secondFeature, secondValue);
				}
				if (thirdFeature != null) {
					ptfFlatPageSection.setCommand(eObject, thirdFeature, thirdValue);
				}
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}

		/**
		 * Normalizes typed update-target text: an aggregate code that contains a lowercase letter
		 * is replaced by the name of the matching aggregate, then the result is passed through the
		 * data-element code lookup.
		 */
		private String getDagAndDel(PacDataCallMore pdcm, Object value) {
			String valueS = value.toString();
			String dacode = "";
			String dagCode = "";
			dacode = Util.getPacDataAggregateFromDescription(valueS.trim());
			// Codes without any lowercase letter skip the aggregate lookup and go straight to the
			// element lookup.
			if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) {
				PTLocation location = PTModelManager.getLocation(pdcm.getLocation());
				List<?> instances = null;
				instances = location.getByType(DataAggregate.class.getSimpleName());
				List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
				for (int i = instances.size() - 1; i >= 0; i--) {
					PTElement elem = (PTElement) instances.get(i);
					Document metaDocument = elem.getDocument();
					if (paths.contains(metaDocument.getProject()) && dacode.toUpperCase().equals(metaDocument.getName())) {
						RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
						dagCode = ((DataAggregate) radicalObject).getName();
						break;
					}
				}
				// Only the first occurrence of the code is replaced; example: code "ab" in "ab01"
				// with an aggregate document "AB" gives that aggregate's name followed by "01".
				if (dagCode.trim().length() > 0) {
					String before = valueS.substring(0, valueS.indexOf(dacode));
					String after = valueS.substring(valueS.indexOf(dacode) + dacode.length());
					valueS = before + dagCode + after;
				}
			}
			// A blank code from the lookup means the text, possibly rewritten above, is returned
			// as it is.
			String code = Util.getDataElementCode(ptfFlatPageSection, pdcm.getLocation(), Util.getPacDataElementFromSSNNCORUB(valueS.trim()), valueS);
			if (code.trim().length() > 0) {
				return code;
			} else {
				return valueS;
			}
		}

		/**
		 * Derives a fallback label from a data element's description extensions by reading the
		 * label of the parent of the first extension.
		 */
		private String findParentLabel(List<?> extensions) {
			String label = "";
			// An empty list, or a first extension that is not a PacDataElementDescription or has
			// no parent, gives an empty label.
			if (extensions != null) {
				Object obj = null;
				if (extensions.size() > 0) {
					obj = extensions.get(0);
					if (obj instanceof PacDataElementDescription) {
						DataElement parent = ((PacDataElementDescription) obj).getParent();
						if (parent != null) {
							label = parent.getLabel();
						}
					}
				}
			} else {
				// A null extension list yields the kernel's missing-reference label rather than an
				// empty string.
				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
			return label;
		}
	}
}
