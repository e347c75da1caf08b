/*
 * Builds the segment CE-line tree table: eleven columns, each with its own cell editor,
 * editability rule and display text. getCellEditors installs a CELineCellModifier on its first
 * call and creates one editor per column. Switch editors pick a picker control for each row as
 * editing starts, and fall back to plain text for other rows. The modifier sorts rows into
 * definition calls, aggregate descriptions, element descriptions and others. It reads display
 * strings from the DataCall and its Pac extensions, and turns each edit into up to three commands
 * on the section, then refreshes the other sections.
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
import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSegmentCEEnumerations;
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

import java.util.ArrayList;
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
 * PacBase table/tree viewer for Segment CELine Lines section
 * 
 */
public class CELinePacTableTreeViewer extends AbstractCELineTreeViewer {

	/**
	 * Comments column name
	 */
	public static final String _comments = PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
	/**
	 * Name column name
	 */
	public static final String _name = PacbaseEditorLabel
			.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME)
			.replace('£', ' ');
	/**
	 * Label column name
	 */
	public static final String _label = PacbaseEditorLabel
			.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_LABEL)
			.replace('£', ' ');
	/**
	 * Format column name
	 */
	public static final String _format = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_FORMAT;
	/**
	 * Usage column name
	 */
	public static final String _usage = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_USAGE;
	/**
	 * Occurs column name
	 */
	public static final String _occurs = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_OCCURS;
	/**
	 * Sort key column name
	 */
	public static final String _sortkey = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SORTKEY;
	/**
	 * CMS456 column name
	 */
	public static final String _cms456 = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_CMS456;
	/**
	 * CONT column name
	 */
	public static final String _cont = PacbaseEditorLabel
			.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_CONT)
			.replace('£', ' ');
	/**
	 * VALUE SFC column name
	 */
	public static final String _valueSfc = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_VALUE_SFC;
	/**
	 * UPDT TARGET column name
	 */
	public static final String _updTarget = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_UPDATE_TARGET;
	/**
	 * Columns names array
	 */
	public static final String[] _columnsNames = { _name, _label, _comments,
			_format, _usage, _occurs, _sortkey, _cms456, _cont, _valueSfc,
			_updTarget };
	/**
	 * Columns max size array
	 */
	public static final int[] _columnsLimits = { 6, 36, 1, 10, 1, 3, 1, 6, 1,
			1, 10 };
	/**
	 * Columns tool tips
	 */
	// 1st column : position 0
	// 2nd column : position 1 etc...
	public static final String _commentToolTip = PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
	/**
	 * The tool-tip constants are declared with the comment tip first, but the array below places
	 * each tip in the slot of its column.
	 */
	public static final String _nameToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME;
	public static final String _labelToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL;
	public static final String _formatToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT;
	public static final String _usageToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE;
	public static final String _occursToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS;
	public static final String _sortkeyToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_SORTKEY;
	public static final String _cms456ToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_CMS456;
	public static final String _contToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_CONT;
	public static final String _valueSfcToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_VALUE_SFC;
	public static final String _updTargetToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE_TARGET;
	/**
	 * Ordered like _columnsNames, so index 2 holds the comment tip. _columnsLimits follows the
	 * same order (name 6, label 36, occurs 3). The three arrays must stay aligned when a column is
	 * added or moved, because editors and the label provider find a column by its index.
	 */
	public static final String[] _columnsToolTipNames = { _nameToolTip,
			_labelToolTip, _commentToolTip, _formatToolTip, _usageToolTip,
			_occursToolTip, _sortkeyToolTip, _cms456ToolTip, _contToolTip,
			_valueSfcToolTip, _updTargetToolTip };

	/**
	 * the constructor
	 * 
	 * @param parent
	 * @param style
	 * @param section
	 * @param stdHeight
	 */
	public CELinePacTableTreeViewer(Composite parent, int style,
			AbstractEditableTableSection section, int stdHeight) {
		// Hands the section and standard row height to the base viewer; this class keeps no state
		// of its own beyond the static column tables.
		super(parent, style, section, stdHeight);
	}

	@Override
	public ColumnViewer getColumnViewer() {
		// The viewer itself serves as the column viewer, so the cell editors and the modifier
		// attach to this tree.
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The modifier is created on the first call only and reused afterwards; it is given the
		// section so that every edit becomes a command on that section.
		if (getCellModifier() == null) {
			setCellModifier(new CELineCellModifier(this, _section));
		}
		// Create the cell editors
		int editorsize = columnProperties.length;
		// Editors are filled in the order of the properties passed in, so cellEditors[i] always
		// serves columnProperties[i]; a property matching no known column gets a plain text
		// editor.
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;

			if (columnProperties[i].equals(_comments)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				// The switch editor chooses its control per row when editing starts: only DataCall
				// rows get the comments picker, and any other row, such as a Filler, gets a plain
				// text control.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element != null && element instanceof DataCall
								&& _comments.equals(property)) {

							CommentsPicker control = new CommentsPicker(parent,
									getStyle(), _this);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_name)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element != null && element instanceof DataCall
								&& _name.equals(property)) {
							DataCall dataCall = (DataCall) element;
							// A call bound to a definition gets a picker typed by the definition's
							// kind: DataElement, DataAggregate, or an empty type string for any
							// other kind. Content assist is switched on before the picker is
							// built.
							if (dataCall.getDataDefinition() != null) {
								List<String> types = new ArrayList<String>(1);
								types.add(DataElement.class.getSimpleName());
								String type = "";
								if (dataCall.getDataDefinition() instanceof DataElement) {
									type = DataElement.class.getSimpleName();
								}
								if (dataCall.getDataDefinition() instanceof DataAggregate) {
									type = DataAggregate.class.getSimpleName();
								}
								PTFlatPageSection.setContentAssistEnabled(true);
								DataDefinitionCallPicker control = new DataDefinitionCallPicker(
										parent, getStyle(), _this, type);

								control.setEditable(true, true);
								return control;
							} else if (dataCall.getDataDescription() != null) {
								// A call with only a local description gets a free-reference text
								// control instead of a picker, because the name is typed rather
								// than chosen from stored entities.
								PDPFreeRefText textControl;
								textControl = new PDPFreeRefText(parent,
										getStyle(),
										CELinePacTableTreeViewer.this._section,
										CELinePacTableTreeViewer.this.getTree(),
										"dataelement", false);
								// Element descriptions turn content assist off and aggregate
								// descriptions turn it on. The switch is made through a static
								// call on the section class, not on this section.
								if (dataCall.getDataDescription() instanceof DataElementDescription) {
									AbstractEditableTableSection
											.setContentAssistEnabled(false);
								}
								if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
									AbstractEditableTableSection
											.setContentAssistEnabled(true);
								}
								// The typed name is capped at _columnsLimits[0], six characters.
								textControl.setEditable(true, true);
								((Text) textControl.getSwtControl())
										.setTextLimit(_columnsLimits[0]);
								return textControl;
							}
						}
						// Reached for non-DataCall rows and for calls that have neither a
						// definition nor a description.
						return new PDPText(parent, getStyle());
					}
				};
			}

			else if (columnProperties[i].equals(_cms456)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						// The CMS456, CONT, value and update-target pickers are offered to both
						// DataCall and Filler rows; whether the edit actually starts is decided by
						// canModifyValue.
						if (element != null
								&& ((element instanceof DataCall) || (element instanceof Filler))) {
							CMS456Picker control = new CMS456Picker(parent,
									getStyle(), _this);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_cont)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element != null
								&& ((element instanceof DataCall) || (element instanceof Filler))) {
							CONTPicker control = new CONTPicker(parent,
									getStyle(), _this);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_valueSfc)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element != null
								&& ((element instanceof DataCall) || (element instanceof Filler))) {
							ValueSfcPicker control = new ValueSfcPicker(parent,
									getStyle(), _this);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_updTarget)) {
				final CELinePacTableTableSection _this = (CELinePacTableTableSection) _section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(
							Composite parent, Object element, String property) {
						if (element != null
								&& ((element instanceof DataCall) || (element instanceof Filler))) {
							UpdtTargetPicker control = new UpdtTargetPicker(
									parent, getStyle(), _this);
							AbstractEditableTableSection
									.setContentAssistEnabled(true);
							// Unlike the other pickers, the second editable flag here is read from
							// PTFlatPageSection.isContentAssistEnabled() at this moment rather
							// than fixed to false.
							control.setEditable(true,
									PTFlatPageSection.isContentAssistEnabled());
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_sortkey)) {
				editor = new PDPComboBoxCellEditor(getTree(),
						columnProperties[i]);
				PDPComboBoxCellEditor cbeditor = (PDPComboBoxCellEditor) editor;
				// Three fixed sort-key choices: blank, U and S. Choosing anything but U on a
				// description call clears the CMS456 and CONT settings in setElementValue.
				String[] values = new String[] { " ", "U", "S" };
				cbeditor.setItems(values);
			} else if (columnProperties[i].equals(_label)
					|| columnProperties[i].equals(_format)) {
				// Label text is capped at 36 characters, from _columnsLimits[1]; format text uses
				// the literal limit 13.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_label)) {
					text.setTextLimit(_columnsLimits[1]);
				} else if (columnProperties[i].equals(_format)) {
					text.setTextLimit(13);
				}
				// Pas besoin de sortkey
				else if (columnProperties[i].equals(_sortkey)) {
					text.setTextLimit(_columnsLimits[6]);
				}
			} else if (columnProperties[i].equals(_occurs)) {
				// Occurs is edited as an integer and capped at three characters; setElementValue
				// parses the text and turns blank input into 0.
				editor = new PDPPacbaseIntegerCellEditor(getTree(),
						columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				text.setTextLimit(_columnsLimits[5]);
			} else if (columnProperties[i].equals(_usage)) {
				// editor creation..
				editor = new PDPExtendedComboBoxCellEditor(getTree(),
						columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
				// The combo lists every PacDataElementInternalUsageValues value, and the
				// enumerator label provider supplies each one's text.
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				if (columnProperties[i].equals(_usage)) {
					cbeditor.setItems(PacDataElementInternalUsageValues.VALUES);
				}
			} else {
				// Any other column gets plain text with no length limit set here.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// The provider receives the section cast to AbstractCELineTableSection, so the section
		// must be of that type. Its length map is kept in _hmLgthTV so the viewer reads the same
		// map the labels use.
		SegmentCELineLabelProvider provider = new SegmentCELineLabelProvider(
				_section.getEditorData(),
				(AbstractCELineTableSection) _section, this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// A new content provider is returned on each call; it supplies the tree structure of the
		// CE lines.
		return new SegmentCELineContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		// Delegates to the section, which must be a CELinePacTableTableSection; any other section
		// type fails this cast.
		return ((CELinePacTableTableSection) _section).getLocalObject();
	}

	@Override
	public String[] getColumnsNames() {
		// Returns the shared static array itself, so a caller that writes into it changes the
		// columns for every viewer.
		return _columnsNames;
	}

	@Override
	public String getFirstColumnName() {
		// The name column comes first, matching index 0 of _columnsNames.
		return _name;
	}

	@Override
	public int[] getColumnsLimits() {
		// Also the shared static array; index i limits column i.
		return _columnsLimits;
	}

	@Override
	public String[] getColumnsToolTipNames() {
		// Same order as getColumnsNames, so tool tip i belongs to column i.
		return _columnsToolTipNames;
	}

	@Override
	protected EStructuralFeature getFeature() {
		// Like getLocalObject, this relies on the section being a CELinePacTableTableSection.
		return ((CELinePacTableTableSection) _section).getFeature();
	}

	/**
	 * Cell Modifier
	 */
	public static class CELineCellModifier extends PDPAbstractCellModifier {

		/**
		 * The section owns the editor data (the editable flag and the library paths used for
		 * lookups) and receives every command built by setElementValue.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * Connect the Viewer to the Ecore editor model
		 */
		public CELineCellModifier(ColumnViewer viewer,
				AbstractEditableTableSection ptfFlatPageSection) {
			// Keeps the section so that lookups and commands go through it.
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean canModifyValue(Object element, String property) {
			// Nothing is editable while the editor data is read-only; this check comes before
			// every column rule.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			// Comments are editable on any row, including non-DataCall rows, once the editor is
			// editable.
			if (_comments.equals(property)) {
				return true;
			}
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				// For a call bound to a definition, name and CMS456 are editable whatever the
				// definition kind. The remaining columns are editable only when the definition is
				// a DataElement, so a DataAggregate definition allows just these two.
				if (datacall.getDataDefinition() != null) {
					if (_name.equals(property) || _cms456.equals(property)) {
						return true;
						// Attention, si la datadefinition existe aussi
					} else if (datacall.getDataDefinition() instanceof DataElement) {
						if (_sortkey.equals(property) || _cont.equals(property)
								|| _valueSfc.equals(property)
								|| _updTarget.equals(property)) {
							return true;
						} else if (_occurs.equals(property)) {
							// Occurs is editable only when the element resolves against the editor
							// paths and its Pac description is not of literal type. An unresolved
							// element or a literal element keeps its occurs locked;
							// setElementValue forces literal occurs to 0.
							DataElement de = (DataElement) datacall
									.getDataDefinition();
							if (de != null
									&& de.isResolved(ptfFlatPageSection
											.getEditorData().getPaths())) {
								PacDataElementDescription pded = getPacDescription(de
										.getDataDescription());
								if (pded != null
										&& !pded.getType().equals(
												PacDataElementTypeValues._L_LITERAL)) {
									return true;
								} else {
									return false;
								}
							} else
								return false;
						}
					}
				} else if (datacall.getDataDescription() != null) {
					// A call with only a local description follows per-description-kind rules.
					PacDataCall pdatacall = getPacDataCall(datacall);
					if (datacall.getDataDescription() instanceof DataAggregateDescription) {
						if (_occurs.equals(property)
								|| _sortkey.equals(property)
								|| _label.equals(property)
								|| _name.equals(property)
								|| _cont.equals(property)
								|| _valueSfc.equals(property)
								|| _updTarget.equals(property)) {
							return true;
						} else if (_cms456.equals(property)
								&& pdatacall.getSortKey().equals("U")) {
							return true;
						}
					} else if (datacall.getDataDescription() instanceof DataElementDescription) {
						if (_occurs.equals(property)
								|| _sortkey.equals(property)
								|| _usage.equals(property)
								|| _format.equals(property)
								|| _label.equals(property)
								|| _name.equals(property)
								|| _cont.equals(property)
								|| _valueSfc.equals(property)
								|| _updTarget.equals(property)
								|| _cms456.equals(property)) {
							// Element descriptions allow every listed column, so every column of
							// this viewer is editable for them.
							return true;
						}
					}
				}
			}
			// Filler and other non-DataCall rows end here, so the comments column is the only one
			// they can edit.
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object getElementValue(Object element, String property) {
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				// The Pac extension is read before any column test because the comments, sort key
				// and tail columns all need it; pdcm may be absent, and the tail checks it for
				// null.
				PacDataCall pDataCall = getPacDataCall(datacall);
				PacDataCallMore pdcm = getPacDataCallMore(pDataCall);
				if (_comments.equals(property)) {
					// The marker is "*" when the call has any GC, GE or GG line, and a single
					// space when all three lists are empty.
					if (pDataCall.getGCLines().isEmpty()
							&& pDataCall.getGELines().isEmpty()
							&& pDataCall.getGGLines().isEmpty()) {
						return " ";
					} else {
						return "*";
					}
				} else if (datacall.getDataDefinition() != null) {
					// With a definition, the name is supplied for any definition, while occurs and
					// sort key values are supplied only for DataElement definitions.
					if (_name.equals(property)) {
						// With a definition the proxy name is shown. Columns not handled in this
						// branch fall through to the shared tail below or end as "".
						return datacall.getDataDefinition().getProxyName();
					} else if (datacall.getDataDefinition() instanceof DataElement) {
						if (_occurs.equals(property)) {
							return datacall.getMaximumCardinality();
						} else if (_sortkey.equals(property)) {
							return pDataCall.getSortKey();
						}
					}
				} else if (datacall.getDataDescription() != null) {
					if (datacall.getDataDescription() instanceof DataAggregateDescription) {
						if (_occurs.equals(property)) {
							return datacall.getMaximumCardinality();
						} else if (_sortkey.equals(property)) {
							return pDataCall.getSortKey();
						} else if (_label.equals(property)) {
							String label = datacall.getDataDescription()
									.getLabel();
							// A blank local label falls back to the stored DataElement with the
							// description's name, looked up in the owning aggregate's project and
							// package. If that element's label is empty, the label of its parent
							// element is used. For example, a blank label on description ABC with
							// stored element ABC labelled "Amount" shows "Amount"; if no element
							// is found, the blank label stays.
							if (label.trim().length() == 0) {
								DataAggregate dag = (DataAggregate) datacall
										.getOwner();
								DataElement de = (DataElement) PacbaseModelService
										.SearchRadicalEntity(
												dag.getProject(),
												dag.getPackage(),
												datacall.getDataDescription()
														.getName(),
												DataElement.class
														.getSimpleName());
								if (de != null) {
									label = de.getLabel();
									if (label.equals("")) {
										label = findParentLabel(de
												.getDataDescription()
												.getExtensions());
									}
								}
							}
							return label;
						} else if (_name.equals(property)) {
							return datacall.getDataDescription().getName();
						}
					} else if (datacall.getDataDescription() instanceof DataElementDescription) {
						if (_occurs.equals(property)) {
							return datacall.getMaximumCardinality();
						} else if (_sortkey.equals(property)) {
							return pDataCall.getSortKey();
						} else if (_format.equals(property)
								|| _usage.equals(property)) {
							// Format and usage come from the Pac extension of the element
							// description, giving its internal format and internal usage.
							PacDataElementDescription pacDescription = getPacDescription(datacall
									.getDataDescription());
							if (_format.equals(property)) {
								return pacDescription.getInternalFormat();
							} else if (_usage.equals(property)) {
								return pacDescription.getInternalUsage();
							}
						} else if (_label.equals(property)) {
							return datacall.getDataDescription().getLabel();
						} else if (_name.equals(property)) {
							return datacall.getDataDescription().getName();
						}
					}
				}
				// The remaining columns are built the same way for every DataCall kind, and only
				// when no earlier branch returned.
				if (_cms456.equals(property)) {
					StringBuilder valueToDisplay = new StringBuilder();
					// Six characters in fixed order: creation, modification, deletion, then types
					// 4, 5 and 6, each mapped by transformPresenceCheck. Without a presence check
					// the cell shows an empty string.
					if (pDataCall.getPresenceCheck() != null) {
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInCreation()));
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInModification()));
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInDeletion()));
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInType4()));
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInType5()));
						valueToDisplay
								.append(PacTransformationSegmentCEEnumerations
										.transformPresenceCheck(pDataCall
												.getPresenceCheck()
												.getInType6()));
					}
					return valueToDisplay.toString();
				} else if (_cont.equals(property)) {
					// Concatenates the transformed class control with the operator, negation and
					// control type. Each of the last three is trimmed, and a single space stands
					// in when it is blank or there is no PacDataCallMore, so each keeps its
					// position.
					StringBuilder valueToDisplay = new StringBuilder();
					valueToDisplay
							.append(PacTransformationSegmentCEEnumerations
									.transformClassControl(pDataCall
											.getClassControl()));
					valueToDisplay
							.append(pdcm != null
									&& pdcm.getOperator().trim().length() != 0 ? pdcm
									.getOperator().trim() : " ");
					valueToDisplay
							.append(pdcm != null
									&& pdcm.getNegation().trim().length() != 0 ? pdcm
									.getNegation().trim() : " ");
					valueToDisplay
							.append(pdcm != null
									&& pdcm.getControlType().trim().length() != 0 ? pdcm
									.getControlType().trim() : " ");
					return valueToDisplay.toString();
				} else if (_valueSfc.equals(property)) {
					StringBuilder valueToDisplay = new StringBuilder();
					// The control value is appended untrimmed when it has any non-blank text, and
					// a single space stands in otherwise.
					valueToDisplay
							.append(pdcm != null
									&& pdcm.getControlValue().trim().length() != 0 ? pdcm
									.getControlValue() : " ");
					return valueToDisplay.toString();
				} else if (_updTarget.equals(property)) {
					StringBuilder valueToDisplay = new StringBuilder();
					// A missing or blank update target shows as an empty string, not a space,
					// unlike the CONT and value columns.
					valueToDisplay
							.append(pdcm != null
									&& pdcm.getUpdateTarget().trim().length() != 0 ? pdcm
									.getUpdateTarget() : "");
					return valueToDisplay.toString();
				}
			}
			// Non-DataCall rows, and columns not handled for the row's kind, show an empty string.
			return ""; //$NON-NLS-1$
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setElementValue(Object element, String property,
				Object value) {
			// Collects up to three feature/value pairs that all apply to the same eObject. feature
			// is the main change, and feature2 and feature3 are side effects such as cardinalities
			// or a label. Branches may redirect eObject to the description, the Pac extension or
			// its PacDataCallMore before the commands are issued at the end.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value;
			EStructuralFeature feature2 = null;
			Object eValue2 = null;
			EStructuralFeature feature3 = null;
			Object eValue3 = null;
			if (element instanceof DataCall) {
				DataCall datacall = (DataCall) element;
				/*
				 * Name
				 */
				if (_name.equals(property)) {
					// Cas particulier : ce champ sert à la datadefinition et la
					// datadecription.
					// traitement de la datadefinition
					if (eValue instanceof DataDefinition) {
						// A DataDefinition chosen in the picker becomes the new definition. For a
						// resolved literal DataElement, maximum and minimum cardinality are also
						// set to 0, matching the occurs lock in canModifyValue.
						feature = KernelPackage.eINSTANCE
								.getDataCall_DataDefinition();
						if (eValue instanceof DataElement) {
							DataElement de = (DataElement) eValue;
							if (de != null
									&& de.isResolved(ptfFlatPageSection
											.getEditorData().getPaths())) {
								PacDataElementDescription pded = getPacDescription(de
										.getDataDescription());
								if (pded != null
										&& pded.getType().equals(
												PacDataElementTypeValues._L_LITERAL)) {
									feature2 = KernelPackage.eINSTANCE
											.getDataComponent_MaximumCardinality();
									eValue2 = 0;
									feature3 = KernelPackage.eINSTANCE
											.getDataComponent_MinimumCardinality();
									eValue3 = 0;
								}
							}
						}
					}
					// Typed text is used only when the call already has a definition and the text
					// differs from its name; otherwise no definition command is built.
					if (eValue instanceof String) {
						if (datacall.getDataDefinition() != null) {
							if (!datacall.getDataDefinition().getName()
									.equals((String) eValue)) {
								feature = KernelPackage.eINSTANCE
										.getDataCall_DataDefinition();
								DataDefinition deOut = null;
								PTLocation location = PTModelManager
										.getLocation(datacall.getLocation());
								List<?> _instances = null;

								List<String> paths = ptfFlatPageSection
										.getEditorData().getPaths();
								if (datacall.getDataDefinition() instanceof DataElement) {
									_instances = location
											.getByType(DataElement.class
													.getSimpleName());
								}
								if (datacall.getDataDefinition() instanceof DataAggregate) {
									_instances = location
											.getByType(DataAggregate.class
													.getSimpleName());
								}
								// Scans stored entities of the current definition's kind from last
								// to first, taking the first one whose project is among the editor
								// paths and whose document name equals the typed text in upper
								// case. The loaded entity replaces the text and gets the same
								// literal-cardinality handling.
								for (int i = _instances.size() - 1; i >= 0; i--) {
									PTElement elem = (PTElement) _instances
											.get(i);
									Document metaDocument = elem.getDocument();
									if (paths.contains(metaDocument
											.getProject())
											&& ((String) value).toUpperCase()
													.equals(metaDocument
															.getName())) {
										RadicalEntity radicalObject = PTResourceManager
												.loadResource(metaDocument,
														paths, null);
										// Si la datadefinition a été trouvée
										// parmi les paths
										eValue = deOut = (DataDefinition) radicalObject;
										if (deOut instanceof DataElement) {
											DataElement de = (DataElement) deOut;
											if (de != null
													&& de.isResolved(ptfFlatPageSection
															.getEditorData()
															.getPaths())) {
												PacDataElementDescription pded = getPacDescription(de
														.getDataDescription());
												if (pded != null
														&& pded.getType()
																.equals(PacDataElementTypeValues._L_LITERAL)) {
													feature2 = KernelPackage.eINSTANCE
															.getDataComponent_MaximumCardinality();
													eValue2 = 0;
													feature3 = KernelPackage.eINSTANCE
															.getDataComponent_MinimumCardinality();
													eValue3 = 0;
												}
											}
										}
										break;
									}
								}
								// No matching entity means no command, so an unknown name leaves
								// the current definition untouched.
								if (!(eValue instanceof DataDefinition)) {
									feature = null;
								}
							}
						}
					}
				}
				// The definition branch handles only occurs and sort key, and only for DataElement
				// definitions, so it never overrides the name command above.
				if (datacall.getDataDefinition() != null) {
					/*
					 * Occurs
					 */
					// Attention, si la datadefinition existe aussi
					if (datacall.getDataDefinition() instanceof DataElement) {
						if (_occurs.equals(property)) {
							feature = KernelPackage.eINSTANCE
									.getDataComponent_MaximumCardinality();
							String valueS = value.toString();
							// Blank text, or text whose first character is a space, becomes 0.
							// "12" stores 12, and " 5" stores 0. Text that is not an integer makes
							// Integer.parseInt throw.
							if (valueS.length() > 0
									&& " ".equals(valueS.substring(0, 1))
									|| valueS.length() == 0) {
								valueS = "0";
							}
							eValue = Integer.parseInt(valueS);
						} else if (_sortkey.equals(property)) {
							// The sort key lives on the PacDataCall extension, so the command
							// targets that object instead of the DataCall.
							PacDataCall pDataCall = getPacDataCall(datacall);
							feature = PacbasePackage.eINSTANCE
									.getPacDataComponent_SortKey();
							eObject = pDataCall;
						}
					}
				} else if (datacall.getDataDescription() != null) {
					/*
					 * Occurs
					 */
					if ((datacall.getDataDescription() instanceof DataElementDescription)
							|| (datacall.getDataDescription() instanceof DataAggregateDescription)) {
						if (_occurs.equals(property)) {
							feature = KernelPackage.eINSTANCE
									.getDataComponent_MaximumCardinality();
							String valueS = value.toString();
							if (valueS.length() > 0
									&& " ".equals(valueS.substring(0, 1))
									|| valueS.length() == 0) {
								valueS = "0";
							}
							eValue = Integer.parseInt(valueS);
						} else if (_sortkey.equals(property)) {
							PacDataCall pDataCall = getPacDataCall(datacall);
							feature = PacbasePackage.eINSTANCE
									.getPacDataComponent_SortKey();
							eObject = pDataCall;
							// si pas U, effacer CMS456 et CONT
							if (!eValue.equals("U")) {
								feature2 = PacbasePackage.eINSTANCE
										.getPacDataCall_PresenceCheck();
								eValue2 = null;
								feature3 = PacbasePackage.eINSTANCE
										.getPacDataCall_ClassControl();
								eValue3 = PacClassControlValues._NONE_LITERAL;
							}
						}
						/*
						 * Name (datadescription) Cas particulier : ce champ
						 * sert à la datadefinition et la datadecription.
						 * traitement de la datadescription
						 */
						else if (_name.equals(property)) {
							if (datacall.getDataDescription() instanceof DataElementDescription) {
								// Renaming an element description just sets the description's
								// name, with no lookup.
								feature = KernelPackage.eINSTANCE
										.getDataDescription_Name();
								eObject = datacall.getDataDescription();
							} else if (datacall.getDataDescription() instanceof DataAggregateDescription) {
								eObject = datacall.getDataDescription();
								feature = KernelPackage.eINSTANCE
										.getDataDescription_Name();
								if (eValue instanceof String) {
									if (datacall.getDataDescription() != null) {
										if (!datacall.getDataDescription()
												.getName()
												.equals((String) eValue)) {
											feature = KernelPackage.eINSTANCE
													.getDataDescription_Name();
											// Renaming an aggregate description looks up stored
											// DataElements under both the old and the new name so
											// that an inherited label can follow the rename.
											PTLocation location = PTModelManager
													.getLocation(datacall
															.getLocation());
											List<?> _instances = null;
											_instances = location
													.getByType(DataElement.class
															.getSimpleName());
											boolean found = false;
											String oldLabelRub = "";
											String oldLabel = datacall
													.getDataDescription()
													.getLabel();
											// First pass, newest first: finds the element matching
											// the current name and records its label in
											// oldLabelRub; it stays empty when none is found.
											for (int i = _instances.size() - 1; i >= 0; i--) {
												PTElement elem = (PTElement) _instances
														.get(i);
												Document metaDocument = elem
														.getDocument();
												List<String> paths = ptfFlatPageSection
														.getEditorData()
														.getPaths();
												if (paths.contains(metaDocument
														.getProject())
														&& datacall
																.getDataDescription()
																.getName()
																.toUpperCase()
																.equals(metaDocument
																		.getName())) {
													RadicalEntity radicalObject = PTResourceManager
															.loadResource(
																	metaDocument,
																	paths, null);
													// Si la datadefinition a
													// été trouvée
													// parmi les paths
													if (radicalObject instanceof DataDefinition) {
														oldLabelRub = radicalObject
																.getLabel();
													}
													break;
												}
											}
											// Second pass: finds the element matching the typed
											// name. When found, its stored name replaces the typed
											// text.
											for (int i = _instances.size() - 1; i >= 0; i--) {
												PTElement elem = (PTElement) _instances
														.get(i);
												Document metaDocument = elem
														.getDocument();
												List<String> paths = ptfFlatPageSection
														.getEditorData()
														.getPaths();
												if (paths.contains(metaDocument
														.getProject())
														&& ((String) value)
																.toUpperCase()
																.equals(metaDocument
																		.getName())) {
													RadicalEntity radicalObject = PTResourceManager
															.loadResource(
																	metaDocument,
																	paths, null);
													// Si la datadefinition a
													// été trouvée
													// parmi les paths
													if (radicalObject instanceof DataDefinition) {
														found = true;
														eValue = ((DataDefinition) radicalObject)
																.getName();
														String newLabel = ((DataDefinition) radicalObject)
																.getLabel();
														// The label is replaced only when it is blank or
														// still equals the old element's label, so a label
														// the user customised survives the rename. Example:
														// label "Amount" equals old element ABC's label, so
														// renaming to XYZ copies XYZ's label, or XYZ's
														// parent label when that is empty.
														if (oldLabel.trim()
																.length() == 0
																|| (oldLabel
																		.trim()
																		.length() > 0 && oldLabel
																		.equals(oldLabelRub))) {
															feature2 = KernelPackage.eINSTANCE
																	.getDataDescription_Label();
															eValue2 = newLabel;
															if (eValue2
																	.equals("")) {
																eValue2 = findParentLabel(((DataElement) radicalObject)
																		.getDataDescription()
																		.getExtensions());
															}
														}
													}
													break;
												}
											}
											// With no match the typed text is stored as the name
											// unchanged, and the label is left alone.
											if (!found) {
												eValue = value;
											}
										}
									}
								}
							}
						}
						/*
						 * Label (datadescription)
						 */
						else if (_label.equals(property)) {
							// The label command targets the description itself.
							feature = KernelPackage.eINSTANCE
									.getDataDescription_Label();
							eObject = datacall.getDataDescription();
							if (eValue instanceof String) {
								if (datacall.getDataDescription() != null) {
									// Clearing the label restores it from the stored element with
									// the description's name, or from that element's parent when
									// the element's own label is empty.
									if (((String) eValue).trim().length() == 0) {
										feature = KernelPackage.eINSTANCE
												.getDataDescription_Label();
										PTLocation location = PTModelManager
												.getLocation(datacall
														.getLocation());
										List<?> _instances = null;
										_instances = location
												.getByType(DataElement.class
														.getSimpleName());
										boolean found = false;
										for (int i = _instances.size() - 1; i >= 0; i--) {
											PTElement elem = (PTElement) _instances
													.get(i);
											Document metaDocument = elem
													.getDocument();
											List<String> paths = ptfFlatPageSection
													.getEditorData().getPaths();
											if (paths.contains(metaDocument
													.getProject())
													&& datacall
															.getDataDescription()
															.getName()
															.toUpperCase()
															.equals(metaDocument
																	.getName())) {
												RadicalEntity radicalObject = PTResourceManager
														.loadResource(
																metaDocument,
																paths, null);
												// Si la datadefinition a été
												// trouvée
												// parmi les paths
												if (radicalObject instanceof DataDefinition) {
													found = true;
													eValue = ((DataDefinition) radicalObject)
															.getLabel();
													if (eValue.equals("")) {
														eValue = findParentLabel(((DataElement) radicalObject)
																.getDataDescription()
																.getExtensions());
													}
												}
												break;
											}
										}
										// When no stored element matches, the blank text is stored
										// as given.
										if (!found) {
											eValue = value;
										}
									}
								}
							}
						}
						/*
						 * Format Usage (pacdatadescription)
						 */
						else if (_format.equals(property)
								|| _usage.equals(property)) {
							PacDataElementDescription pacDescription = getPacDescription(datacall
									.getDataDescription());
							eObject = pacDescription;
							if (_format.equals(property)) {
								// Input and output formats are written straight onto the
								// description with the raw text before the internal-format
								// command, which stores the trimmed text.
								pacDescription.setInputFormat(value.toString());
								pacDescription
										.setOutputFormat(value.toString());
								feature = PacbasePackage.eINSTANCE
										.getPacDataElementDescription_InternalFormat();
								eValue = value.toString().trim();
							} else if (_usage.equals(property)) {
								feature = PacbasePackage.eINSTANCE
										.getPacDataElementDescription_InternalUsage();
								// Usage is stored as the selected enumeration value as-is.
								eValue = value;
							}

						}
					}
				}
				// The update target is kept on the PacDataCallMore, which is created here if it
				// does not exist yet, so the command always has an object to target.
				if (_updTarget.equals(property)) {
					PacDataCall pDataCall = getPacDataCall(datacall);
					PacDataCallMore pdcm = getOrCreatePacDataCallMore(pDataCall);
					eObject = pdcm;

					String newText = null;

					// With no surrounding text recorded from a content-assist edit, the whole
					// value is replaced. A chosen PTElement contributes the name of its loaded
					// entity; typed text goes through getDagAndDel to normalise aggregate and
					// element codes.
					if ((oldValueBeginning == null && oldValueEnding == null)) {
						// cas d'une DATA AGREGATE description ou d'une DATA
						// ELEMENT description ou replacement dans le
						// Content Assist
						if (value instanceof PTElement) {
							List<String> paths = ptfFlatPageSection
									.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager
									.loadResource(
											((PTElement) value).getDocument(),
											paths, null);
							newText = radicalObject.getName();
						}

						else {
							// On verifie que ce n'est pas une data description
							newText = getDagAndDel(pdcm, value);
						}
					} else {
						// Otherwise the new piece is spliced between the recorded beginning and
						// ending. For example, beginning "A+", chosen element "XYZ" and ending
						// "-B" give "A+XYZ-B".
						StringBuilder newValue = new StringBuilder("");
						if (oldValueBeginning != null) {
							newValue.append(oldValueBeginning.toString());
						}
						// cas d'une DATA AGREGATE description
						if (value instanceof PTElement) {
							List<String> paths = ptfFlatPageSection
									.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager
									.loadResource(
											((PTElement) value).getDocument(),
											paths, null);
							newValue.append(radicalObject.getName());
						} else {
							newValue.append(value.toString());
						}
						if (oldValueEnding != null) {
							newValue.append(oldValueEnding.toString());
						}
						newText = newValue.toString();
					}
					eValue = newText.toString();

					// A command is built only when the text differs from the stored update target,
					// so confirming unchanged text leaves the model untouched.
					if (!eValue.equals(pdcm.getUpdateTarget())) {
						feature = PacbasePackage.eINSTANCE
								.getPacDataCallMore_UpdateTarget();
					}
				}
			}
			// Secondary changes are applied only together with a main change and always on the
			// same eObject. The other sections are refreshed once after all commands.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				if (feature2 != null) {
					ptfFlatPageSection.setCommand(eObject, feature2, eValue2);
				}
				if (feature3 != null) {
					ptfFlatPageSection.setCommand(eObject, feature3, eValue3);
				}
				ptfFlatPageSection.refreshOtherSections(true);
			}

		}

		// Only the first extension is examined
		private String findParentLabel(List<?> extensions) {
			// Null extensions give the missing-reference label, and an empty list gives "".
			// Otherwise the parent label is taken when the first extension is a
			// PacDataElementDescription with a parent.
			String label = "";
			if (extensions != null) {
				for (int i = 0; i < extensions.size(); i++) {
					Object obj = extensions.get(i);
					if (obj instanceof PacDataElementDescription) {
						DataElement parent = ((PacDataElementDescription) obj)
								.getParent();
						if (parent != null) {
							label = parent.getLabel();
						}
					}
					break;
				}
			} else {
				label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
			}
			return label;
		}

		private String getDagAndDel(PacDataCallMore pdcm, Object value) {
			// Normalises typed update-target text: first the aggregate code, then the data element
			// code, both resolved against stored entities.
			String valueS = value.toString();
			String dacode = "";
			String dagCode = "";
			dacode = Util.getPacDataAggregateFromDescription(valueS.trim());
			// The aggregate lookup runs only when the extracted code contains a lowercase letter,
			// since stored document names are compared in upper case.
			if (dacode != null && dacode.trim().length() > 0
					&& dacode.matches(".*[a-z].*")) {
				// Recherche de la parent dataaggregate si on trouve l'objet
				PTLocation location = PTModelManager.getLocation(pdcm
						.getLocation());
				List<?> _instances = null;
				_instances = location.getByType(DataAggregate.class
						.getSimpleName());
				for (int i = _instances.size() - 1; i >= 0; i--) {
					PTElement elem = (PTElement) _instances.get(i);
					Document metaDocument = elem.getDocument();
					List<String> paths = ptfFlatPageSection.getEditorData()
							.getPaths();
					if (paths.contains(metaDocument.getProject())
							&& dacode.toUpperCase().equals(
									metaDocument.getName())) {
						RadicalEntity radicalObject = PTResourceManager
								.loadResource(metaDocument, paths, null);
						dagCode = ((DataAggregate) radicalObject).getName();
						break;
					}
				}
				// The first occurrence of the typed code is replaced by the stored aggregate's
				// name. For example, "ab12" in the text becomes the name of the aggregate whose
				// document is AB12; with no match the text is unchanged.
				if (dagCode.trim().length() > 0) {
					String before = valueS.substring(0, valueS.indexOf(dacode));
					String after = valueS.substring(valueS.indexOf(dacode)
							+ dacode.length());
					valueS = before + dagCode + after;
				}
			}

			String code = Util.getDataElementCode(ptfFlatPageSection, pdcm
					.getLocation(), Util.getPacDataElementFromSSNNCORUB(valueS
					.trim()), valueS);
			// A non-blank element code from Util takes priority; otherwise the text, possibly with
			// the aggregate code rewritten, is returned.
			if (code.trim().length() > 0) {
				return code;
			} else {
				return valueS;
			}
		}
	}
}
