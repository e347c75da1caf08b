/*
 * Shows the extra transfer lines of a segment's CE line in a four-column tree: a selection column,
 * then direction, operator and update target. getCellEditors picks an editor for each column and
 * sets the cell modifier once. When a cell is committed, the modifier first pushes the current
 * rows onto the undo stack. It then rebuilds the whole row list, replacing only the edited row
 * with a new PacDataCallMore, and calls updateInternalValues and then refresh. For the
 * update-target column the typed text is first normalised: a lower-case data aggregate code is
 * swapped for the real aggregate name, and the text is resolved to a data element code where
 * possible.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacTransferDirectionValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineMoreContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineMoreLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacCELineValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * CELine More Tree viewer class 
 *
 */
public class LogicalViewCELineMoreTreeViewer extends PDPAbstractComplTreeViewer {
	public static final String copyright = "Licensed Materials - Property of Example Corp"
			+ "\n5725-H03\n(C) Copyright Example Corp. 2012, 2019.   All rights reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Direction column name
	 */
	public static final String _CEMORE_DIRECTION_COLUMN = PacbaseDialogLabel._TRANSFER_DIRECTION;

	/**
	 * Operator column name
	 */
	public static final String _CEMORE_OPERATOR_COLUMN = PacbaseDialogLabel._TRANSFER_OPER;

	/**
	 * Update target column name
	 */
	public static final String _CEMORE_UPDATE_COLUMN = PacbaseDialogLabel._TRANSFER_AREA;

	/**
	 * Complementary column names
	 */
	public static final String[] _columnsNames = new String[] { " ", _CEMORE_DIRECTION_COLUMN,
			_CEMORE_OPERATOR_COLUMN, _CEMORE_UPDATE_COLUMN };

	/**
	 * Complementary column limit
	 */
	public static final int[] _columnsLimits = new int[] { 1, 1, 1, 10 };

	/**
	 * Direction column tooltip name
	 */
	public static final String _CEMORE_DIRECTION_COLUMN_TOOL_TIP = PacbaseDialogLabel._TRANSFER_DIRECTION;

	/**
	 * Operator column tooltip name
	 */
	public static final String _CEMORE_OPERATOR_COLUMN_TOOL_TIP = PacbaseDialogLabel._TRANSFER_OPER;

	/**
	 * Update target column tooltip name
	 */
	public static final String _CEMORE_UPDATE_COLUMN_TOOL_TIP = PacbaseDialogLabel._TRANSFER_AREA;

	/**
	 * Complementary column tooltip names
	 */
	public static final String[] _columnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP,
			_CEMORE_DIRECTION_COLUMN_TOOL_TIP, _CEMORE_OPERATOR_COLUMN_TOOL_TIP, _CEMORE_UPDATE_COLUMN_TOOL_TIP };

	/**
	 * Cell Modifier class
	 */
	private static class LogicalViewCELineMoreCellModifier extends PDPAbstractCellModifier {

		/**
		 * Owning section; setElementValue casts it both to LogicalViewCELineMoreEditSection and to
		 * AbstractSecondLevelEditSection, so the section passed in must be both.
		 */
		AbstractEditableTableSection	ptfFlatPageSection	= null;

		/**
		 * Constructor
		 * 
		 * @param viewer
		 *            the viewer to modify
		 * @param ptfFlatPageSection
		 *            the corresponding section editor
		 */
		public LogicalViewCELineMoreCellModifier(ColumnViewer viewer,
				AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#canModifyValue(java.lang.Object,
		 *      java.lang.String)
		 */
		@Override
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks every cell, and the " " selection column is never
			// editable; otherwise only rows wrapping a PacDataCallMore can be edited.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			if (property.equals(" ")) {
				return false;
			}
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = ((PDPInternalObject) element);
				if (internalObject.getObject() instanceof PacDataCallMore) {
					return true;
				}
			}
			return false;
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#getElementValue(java.lang.Object,
		 *      java.lang.String)
		 */
		@Override
		public Object getElementValue(Object element, String property) {
			// Returns the raw model value for the column: a String for operator and update target,
			// and a PacTransferDirectionValues for direction. It returns null for rows that are
			// not PacDataCallMore and for unknown properties.
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = ((PDPInternalObject) element);
				if (internalObject.getObject() instanceof PacDataCallMore) {
					PacDataCallMore more = (PacDataCallMore) internalObject.getObject();
					if (property.equals(" ")) {
						return " ";
					}
					if (_CEMORE_OPERATOR_COLUMN.equals(property)) {
						return more.getOperator();
					}
					if (_CEMORE_UPDATE_COLUMN.equals(property)) {
						return more.getUpdateTarget();
					}
					if (_CEMORE_DIRECTION_COLUMN.equals(property)) {
						return more.getTransferDirection();
					}
				}
			}
			return null;
		}

		/**
		 * @see com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier#setElementValue(java.lang.Object,
		 *      java.lang.String, java.lang.Object)
		 */
		@Override
		public void setElementValue(Object element, String property, Object value) {
			// These casts only work if the section's tree viewer is this class and the section is
			// the CE line more edit section.
			LogicalViewCELineMoreTreeViewer treeViewer = ((LogicalViewCELineMoreTreeViewer) ptfFlatPageSection
					.getTreeViewer());
			LogicalViewCELineMoreEditSection section = (LogicalViewCELineMoreEditSection) ptfFlatPageSection;
			Entity container = ((AbstractSecondLevelEditSection) ptfFlatPageSection).getContainer();

			// Empties the pending list so that, after this call, it holds only the rows rebuilt
			// below.
			treeViewer.getInternalValuestoUpdate().clear();
			List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
			List<PDPInternalObject> listBeforePDCM = new ArrayList<PDPInternalObject>();
			// Wraps every PacDataCallMore row in a new PDPInternalObject bound to the current
			// container; the second loop copies these wrappers again into listBefore. The rebuild
			// below then iterates over its own list, not over getInternalValues().
			for (int i = 0; i < treeViewer.getInternalValues().size(); i++) {
				PDPInternalObject oldObject = treeViewer.getInternalValues().get(i);
				if (oldObject.getObject() instanceof PacDataCallMore) {
					PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(),
							container);
					listBeforePDCM.add(newObject);
				}
			}
			for (int i = 0; i < listBeforePDCM.size(); i++) {
				PDPInternalObject oldObject = listBeforePDCM.get(i);
				PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(),
						container);
				listBefore.add(newObject);
			}
			// The undo snapshot is taken before any row is replaced, so undo returns to the values
			// shown before this edit.
			treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), treeViewer.getInternalValues());
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = ((PDPInternalObject) element);
				if (internalObject.getObject() instanceof PacDataCallMore) {
					PacDataCallMore pdcm = (PacDataCallMore) internalObject.getObject();
					// copy the property values from the list taken before the modification
					for (Iterator<?> it = listBefore.iterator(); it.hasNext();) {
						PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
						if (internalObjectToUpdate.getObject() instanceof PacDataCallMore) {
							PacDataCallMore pdcmToUpdate = (PacDataCallMore) internalObjectToUpdate
									.getObject();
							if (pdcm == pdcmToUpdate) {
								// A fresh PacDataCallMore is built instead of changing the old
								// one: the non-edited fields are copied and the edited column
								// takes the new value.
								PacDataCallMore line = PacbaseFactory.eINSTANCE.createPacDataCallMore();
								if (_CEMORE_OPERATOR_COLUMN.equals(property)) {
									line.setControlType(pdcmToUpdate.getControlType());
									line.setControlValue(pdcmToUpdate.getControlValue());
									line.setNegation(pdcmToUpdate.getNegation());
									line.setOperator(value.toString());
									line.setTransferDirection(pdcmToUpdate.getTransferDirection());
									line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
									section.setUpdate(true);
								} else
									if (_CEMORE_DIRECTION_COLUMN.equals(property)) {
										line.setControlType(pdcmToUpdate.getControlType());
										line.setControlValue(pdcmToUpdate.getControlValue());
										line.setNegation(pdcmToUpdate.getNegation());
										line.setOperator(pdcmToUpdate.getOperator());
										// The direction editor offers PacTransferDirectionValues
										// items, so the committed value is cast straight to that
										// enum.
										line.setTransferDirection((PacTransferDirectionValues) value);
										line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
										section.setUpdate(true);
									} else
										if (_CEMORE_UPDATE_COLUMN.equals(property)) {
											line.setControlType(pdcmToUpdate.getControlType());
											line.setControlValue(pdcmToUpdate.getControlValue());
											line.setNegation(pdcmToUpdate.getNegation());
											line.setOperator(pdcmToUpdate.getOperator());
											line.setTransferDirection(pdcmToUpdate.getTransferDirection());
											String valueS = value.toString(); // input row area = description
											String dacode = ""; // dacode from selected description
											String dagCode = ""; // dagcode = dacode modifed, from found file path
											// look for dacode
											dacode = Util.getPacDataAggregateFromDescription(valueS.trim());
											if (dacode != null && dacode.trim().length() > 0
													&& dacode.matches(".*[a-z].*")) { // lower-case dacode: look up
												// the real data aggregate name
												PTLocation location = PTModelManager.getLocation(pdcm
														.getLocation());
												List<?> _instances = null;
												_instances = location.getByType(DataAggregate.class
														.getSimpleName());
												List<String> paths = ptfFlatPageSection.getEditorData()
														.getPaths();
												// Scans the DataAggregate instances at the line's
												// location from last to first. It skips documents
												// whose project is not in the editor paths and stops
												// at the first document named like the upper-cased
												// code, taking the name of the loaded aggregate.
												for (int i = _instances.size() - 1; i >= 0; i--) { // start the list
													// from behind
													PTElement elem = (PTElement) _instances.get(i);
													Document metaDocument = elem.getDocument();
													if (paths.contains(metaDocument.getProject())) {
														if (dacode.toUpperCase().equals(metaDocument.getName())) {
															RadicalEntity radicalObject = PTResourceManager
																	.loadResource(metaDocument, paths, null);
															// dagcode = dacode modified
															dagCode = ((DataAggregate) radicalObject).getName();
															break; // exit for loop
														}
													}
												}
												// Replaces only the first occurrence of the code in
												// the text. For example, "ab10 rest" with a loaded
												// aggregate named AB10 becomes "AB10 rest"; with no
												// match the text is left unchanged.
												if (dagCode.trim().length() > 0) {
													// replace code in description
													String before = valueS.substring(0, valueS.indexOf(dacode));
													String after = valueS.substring(valueS.indexOf(dacode)
															+ dacode.length());
													valueS = before + dagCode + after;
												}
											}
											String code = ""; // loc code
											// Tries to turn the text into a data element code. A
											// non-empty result is stored as the update target;
											// otherwise the text itself is stored.
											code = Util.getDataElementCode(ptfFlatPageSection, treeViewer
													.getLocalObject().getLocation(), Util
													.getPacDataElementFromSSNNCORUB(valueS.trim()), valueS);
											if (code.trim().length() > 0) { // input row area = dataname
												line.setUpdateTarget(code);
											} else {// input row area = row area
												line.setUpdateTarget(valueS);
											}
											section.setUpdate(true);
										}
								// The replacement keeps the edited row's index, so its position in
								// the list does not change.
								PDPInternalObject newInternalObject = new PDPInternalObject(internalObject
										.getIndex(), line, container);
								treeViewer.getInternalValuestoUpdate().add(newInternalObject);
							} else {
								PDPInternalObject newInternalObject = new PDPInternalObject(internalObjectToUpdate
										.getIndex(), pdcmToUpdate, container);
								treeViewer.getInternalValuestoUpdate().add(newInternalObject);
							}
						}
					}
				}
				// Applies the pending list to the viewer's rows; the refresh call goes through
				// refreshPDP (see the refresh override below).
				treeViewer.updateInternalValues();
				treeViewer.refresh();
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the parent composite
	 * @param style
	 *            the style used to create widgets
	 * @param section
	 *            the corresponding section editor
	 * @param height
	 *            the Viewer predefined height
	 */
	public LogicalViewCELineMoreTreeViewer(Composite parent, int style, AbstractEditableTableSection section,
			int height) {
		super(parent, style, section, height, true);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getColumnViewer()
	 */
	@Override
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getCellEditors(java.lang.String[])
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created on the first call only; later calls keep the existing one.
		if (getCellModifier() == null) {
			setCellModifier(new LogicalViewCELineMoreCellModifier(this, _section));
		}
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// The update-target column uses a switch editor whose control is a free-reference text
			// with content assist, limited to 10 characters as _columnsLimits requires.
			if (columnProperties[i].equals(_CEMORE_UPDATE_COLUMN)) {
				final LogicalViewCELineMoreEditSection editSection = ((LogicalViewCELineMoreEditSection) _section);
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					/**
					 * Get the control to be used in the cell editors
					 * 
					 * @param parent
					 *            Composite control used to draw the edition control
					 * @param element
					 *            element
					 * @param property
					 *            property
					 * @return a Control
					 */
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						PDPAbstractControl pdpText = null;

						if (_CEMORE_UPDATE_COLUMN.equals(property)) {
							PDPFreeRefText text = new PDPFreeRefText(parent, getStyle(),
									LogicalViewCELineMoreTreeViewer.this._section,
									LogicalViewCELineMoreTreeViewer.this.getTree(), "dataelement", true);
							// Content assist is switched on through a static setter just before
							// setEditable reads it back.
							AbstractEditableTableSection.setContentAssistEnabled(true);
							text.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
							((Text) text.getSwtControl()).setTextLimit(10);
							pdpText = text;
						} else {
							pdpText = new PDPText(parent, getStyle());
						}
						return pdpText;
					}
				};
			} else
				if (columnProperties[i].equals(_CEMORE_OPERATOR_COLUMN)) {
					editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
					((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance()
							.getTransferOperatorItems(), PacCELineValues.getInstance().getTransferOperatorTooltips());
				} else
					if (columnProperties[i].equals(_CEMORE_DIRECTION_COLUMN)) {
						editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
						PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
						cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
						cbeditor.setItems(PacTransferDirectionValues.VALUES);
					} else {
						// Any other column, including the " " selection column, gets a plain text
						// editor, but canModifyValue keeps the selection column from being edited.
						editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
					}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getPDPLabelProvider()
	 */
	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// Each call builds a new label provider and, as a side effect, stores that provider's
		// length map in _hmLgthTV.
		SegmentCELineMoreLabelProvider provider = new SegmentCELineMoreLabelProvider(_section.getEditorData(), this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getPDPContentProvider()
	 */
	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new SegmentCELineMoreContentProvider(this);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getLocalObject()
	 */
	@Override
	public RadicalEntity getLocalObject() {
		return ((LogicalViewCELineMoreEditSection) _section).getLocalObject();
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getColumnsNames()
	 */
	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getFirstColumnName()
	 */
	@Override
	public String getFirstColumnName() {
		// Must equal _columnsNames[0] and the " " property the cell modifier tests for.
		return " ";
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getColumnsLimits()
	 */
	@Override
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#getColumnsToolTipNames()
	 */
	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	/**
	 * Get data structure feature
	 * 
	 * @return the feature
	 */
	@Override
	protected EStructuralFeature getFeature() {
		return ((LogicalViewCELineMoreEditSection) _section).getFeature();
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#inputChanged(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Object input, Object oldInput) {
		// Routes JFace input changes to the base class's PDP-specific handling.
		super.inputChangedPDP(input, oldInput);
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer#refresh()
	 */
	@Override
	public void refresh() {
		// Every refresh, including the one the cell modifier triggers, runs the base class's PDP
		// refresh logic.
		super.refreshPDP();
	}

	/**
	 * Accessor to section
	 * 
	 * @return section
	 */
	public AbstractEditableTableSection getSection() {
		return _section;
	}
}
