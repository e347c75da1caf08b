/*
 * Provides a tree-table editor for the indicator rows of a screen CE line: a selection column
 * followed by number, switch, attribute type, field attribute and data attribute columns.
 * getCellEditors builds a text editor for the number and combo editors for the other four, and
 * installs the nested cell modifier the first time it is called. The modifier decides which cells
 * can be edited, reloads combo items before a cell opens according to the row's indicator number
 * and attribute type, and on commit rebuilds the whole row list with the edited indicator replaced
 * by a fresh object. Before the rebuild it pushes the previous rows onto the undo stack, then
 * updates and refreshes the viewer. Column names, length limits and tooltips are parallel arrays,
 * indexed in the same column order.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorTypeValues;
import com.ibm.pdp.mdl.pacbase.PacAttributeIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacSwitchIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCELineIndicatorContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ScreenCELineIndicatorLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;
import com.ibm.pdp.mdl.pacbase.widget.celleditor.PDPRelativeExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widget.control.PDPRelativeExtendedCombo;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Tree viewer for the indicators of a screen CE line
 */
public class ScreenCELineIndicatorTreeViewer extends PDPAbstractComplTreeViewer {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp.   All rights reserved.";

	/**
	 * Cell modifier for the indicators of a screen CE line
	 */
	private static class ScreenCELineIndicatorCellModifier extends PDPAbstractCellModifier {

		/**
		 * Section the modifier works against: its editor data decides editability, and
		 * setElementValue takes the tree viewer and the container from it, casting it to
		 * AbstractSecondLevelEditSection, so the section passed in must be one.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * Constructor
		 * 
		 * @param viewer
		 */
		public ScreenCELineIndicatorCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Returns false for every cell when the editor is read-only, and always for the " "
		 * selection column and for elements that are not PDPInternalObject; the remaining locks
		 * depend on the row's content.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;

			if (property.equals(" ")) //$NON-NLS-1$
				return false;
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = (PDPInternalObject) element;
				PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();
				// Attribute types S and Y carry no data or field attribute: setElementValue sets
				// both to null when the type becomes S or Y, so these cells have nothing to edit.
				if ((property.equals(_CEIND_ATTDATA_COLUMN) || property.equals(_CEIND_ATTFIELD_COLUMN))
						&& (ind.getAttributeType().equals(PacAttributeIndicatorTypeValues._S_LITERAL) || ind
								.getAttributeType().equals(PacAttributeIndicatorTypeValues._Y_LITERAL))) {
					return false;
				}
				// A row whose trimmed number is "NUM" has its switch forced to the star value when
				// the number is committed, so the switch stays locked; " NUM " counts too because
				// of the trim.
				if (property.equals(_CEIND_SWITCH_COLUMN) && ind.getIndicatorNumber().trim().equals("NUM")) {
					return false;
				}
				return true;
			}
			return false;
		}

		/**
		 * Besides returning the cell value, this reloads the combo items first, so the editor that
		 * opens lists only the choices valid for this row.
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PDPInternalObject) {
				PDPInternalObject internalObject = (PDPInternalObject) element;
				PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();
				/*
				 * Load the combo box items according to the selected indicator
				 */
				if (property.equals(" ")) //$NON-NLS-1$
					return " "; //$NON-NLS-1$
				if (_CEIND_NUMBER_COLUMN.equals(property)) {
					return ind.getIndicatorNumber();
				}
				if (_CEIND_SWITCH_COLUMN.equals(property)) {
					// Item set 1 from PacTransformationScreen is used for "NUM" rows and set 0 for
					// all others; the switch and type combos are always reset together.
					if (ind.getIndicatorNumber().trim().equals("NUM")) {
						resetSwitchAndTypeComboItems(1);
					} else {
						resetSwitchAndTypeComboItems(0);
					}
					return ind.getSwitchIndicator();
				}
				if (_CEIND_ATTTYPE_COLUMN.equals(property)) {
					if (ind.getIndicatorNumber().trim().equals("NUM")) {
						resetSwitchAndTypeComboItems(1);
					} else {
						resetSwitchAndTypeComboItems(0);
					}
					return ind.getAttributeType();
				}
				if (_CEIND_ATTDATA_COLUMN.equals(property)) {
					// Data and field combos are filled with the values allowed for the row's
					// current attribute type, and their tooltips are looked up with that type's
					// literal appended to each value.
					resetDataAndFieldComboItems(ind.getAttributeType().getValue(), ind.getAttributeType().getLiteral());
					return ind.getDataAttribute();
				}
				if (_CEIND_ATTFIELD_COLUMN.equals(property)) {
					resetDataAndFieldComboItems(ind.getAttributeType().getValue(), ind.getAttributeType().getLiteral());
					return ind.getFieldAttribute();
				}

			}
			// An unknown property or a non-internal element yields null.
			return null;
		}

		/**
		 * Works copy-on-write: every current row is rewrapped, the edited indicator is replaced by
		 * a new object holding the changed value, and the viewer's list is then rebuilt from the
		 * pending list.
		 */
		public void setElementValue(Object element, String property, Object value) {
			ScreenCELineIndicatorTreeViewer treeViewer = ((ScreenCELineIndicatorTreeViewer) ptfFlatPageSection
					.getTreeViewer());

			Entity container = ((AbstractSecondLevelEditSection) ptfFlatPageSection).getContainer();
			// Cleared first so that, after the loop, the pending list holds exactly one entry per
			// current row and nothing from an earlier edit.
			treeViewer.getInternalValuestoUpdate().clear();
			// Snapshot of the rows: new wrappers around the same indicator objects, bound to the
			// section's container.
			List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
			for (int i = 0; i < treeViewer.getInternalValues().size(); i++) {
				PDPInternalObject oldObject = treeViewer.getInternalValues().get(i);
				PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(),
						container);
				listBefore.add(newObject);
			}
			// The rows as they are before the edit are pushed for undo; this must happen before
			// updateInternalValues replaces them.
			treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), treeViewer.getInternalValues());
			// check if the element is an internal object
			if (element instanceof PDPInternalObject) {

				PDPInternalObject internalObject = (PDPInternalObject) element;
				PacCELineFieldIndicator ind = (PacCELineFieldIndicator) internalObject.getObject();

				// Walks the snapshot in order, so the pending list keeps the original row order;
				// unchanged rows are carried over with their existing indicator object.
				for (Iterator<?> it = listBefore.iterator(); it.hasNext();) {

					// save the internal indicator object in the viewer's internal
					// array to be updated
					PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
					PacCELineFieldIndicator indToUpdate = (PacCELineFieldIndicator) internalObjectToUpdate.getObject();
					// Reference comparison: only the exact indicator object behind the edited
					// element is treated as the edited row.
					if (ind == indToUpdate) {
						// build a new line holding the modified value
						PacCELineFieldIndicator line = PacbaseFactory.eINSTANCE
								.createPacCELineFieldIndicator();
						if (_CEIND_NUMBER_COLUMN.equals(property)) {
							// Entering "NUM" resets the row: data and field cleared, switch set to
							// star and type to S, which matches the locks in canModifyValue.
							if (value.toString().trim().equals("NUM")) {
								line.setDataAttribute(null);
								line.setFieldAttribute(null);
								line.setSwitchIndicator(PacSwitchIndicatorValues._STAR_LITERAL);
								line.setAttributeType(PacAttributeIndicatorTypeValues._S_LITERAL);
								line.setIndicatorNumber(value.toString());
								resetSwitchAndTypeComboItems(1);
							} else {
								// For any other number, the combos return to item set 0 and the
								// remaining four values are copied from the old indicator along
								// with the new number.
								resetSwitchAndTypeComboItems(0);
								if (value != null && line.getIndicatorNumber() != value) {
									line.setDataAttribute(indToUpdate.getDataAttribute());
									line.setFieldAttribute(indToUpdate.getFieldAttribute());
									line.setSwitchIndicator(indToUpdate.getSwitchIndicator());
									line.setAttributeType(indToUpdate.getAttributeType());
									line.setIndicatorNumber(value.toString());
								}
							}
						} else if (_CEIND_SWITCH_COLUMN.equals(property)) {
							line.setIndicatorNumber(indToUpdate.getIndicatorNumber());
							line.setSwitchIndicator((PacSwitchIndicatorValues) value);
							line.setAttributeType(indToUpdate.getAttributeType());
							line.setDataAttribute(indToUpdate.getDataAttribute());
							line.setFieldAttribute(indToUpdate.getFieldAttribute());
						} else if (_CEIND_ATTTYPE_COLUMN.equals(property)) {
							// Changing the type to S or Y clears data and field; any other type
							// sets both to NONE, so an attribute chosen under the previous type is
							// never kept.
							if ((value.equals(PacAttributeIndicatorTypeValues._S_LITERAL))
									|| (value.equals(PacAttributeIndicatorTypeValues._Y_LITERAL))) {
								line.setDataAttribute(null);
								line.setFieldAttribute(null);
							} else {
								line.setDataAttribute(PacAttributeIndicatorValues._NONE_LITERAL);
								line.setFieldAttribute(PacAttributeIndicatorValues._NONE_LITERAL);
							}
							// The data and field combos are reloaded for the new type and the
							// section is refreshed before the rest of the line is filled.
							resetDataAndFieldComboItems(((PacAttributeIndicatorTypeValues) value).getValue(),
									((PacAttributeIndicatorTypeValues) value).getLiteral());
							ptfFlatPageSection.refresh();
							line.setAttributeType((PacAttributeIndicatorTypeValues) value);
							line.setIndicatorNumber(indToUpdate.getIndicatorNumber());
							line.setSwitchIndicator(indToUpdate.getSwitchIndicator());
						} else if (_CEIND_ATTDATA_COLUMN.equals(property)) {
							line.setDataAttribute((PacAttributeIndicatorValues) value);
							line.setIndicatorNumber(indToUpdate.getIndicatorNumber());
							line.setSwitchIndicator(indToUpdate.getSwitchIndicator());
							line.setAttributeType(indToUpdate.getAttributeType());
							line.setFieldAttribute(indToUpdate.getFieldAttribute());
						} else if (_CEIND_ATTFIELD_COLUMN.equals(property)) {
							line.setFieldAttribute((PacAttributeIndicatorValues) value);
							line.setDataAttribute(indToUpdate.getDataAttribute());
							line.setIndicatorNumber(indToUpdate.getIndicatorNumber());
							line.setSwitchIndicator(indToUpdate.getSwitchIndicator());
							line.setAttributeType(indToUpdate.getAttributeType());
						}
						// add the updated element in the viewer's internal array
						PDPInternalObject newInternalObject = new PDPInternalObject(internalObject.getIndex(), line,
								container);
						treeViewer.getInternalValuestoUpdate().add(newInternalObject);
					} else {
						PDPInternalObject newInternalObject = new PDPInternalObject(internalObject.getIndex(),
								indToUpdate, container);
						treeViewer.getInternalValuestoUpdate().add(newInternalObject);
					}
				}
			}
			// update and refresh the viewer's semantic array
			treeViewer.updateInternalValues();
			// Refresh after updateInternalValues so the tree redraws from the rebuilt list.
			treeViewer.refresh();

		}

		/**
		 * Reset the combo box items in the editor.
		 */
		private void resetSwitchAndTypeComboItems(int type) {

			// Reloads the attribute type and switch combos from the value set chosen by type (1
			// for "NUM" rows, 0 otherwise); an empty type attribute makes the tooltips direct map
			// lookups of each value.
			List<Object> types = new ArrayList<Object>();
			types = PacTransformationScreen.getPacAttributeTypeValues(type);
			String[] itemsT = loadItemsAttTypes(types);
			String[] tooltipsT = loadTooltipsSpecialInd(types, ""); //$NON-NLS-1$
			// The cast to PDPRelativeExtendedCombo holds because getCellEditors creates a
			// PDPRelativeExtendedComboBoxCellEditor for this column and for the switch column.
			PDPGenericCellEditor editorType = (PDPGenericCellEditor) getCellEditor(_CEIND_ATTTYPE_COLUMN);
			((PDPRelativeExtendedCombo) editorType.getControl()).setItems(itemsT, tooltipsT);

			List<Object> switches = new ArrayList<Object>();
			switches = PacTransformationScreen.getPacSwitchValues(type);
			String[] itemsS = loadItemsSwitchTypes(switches);
			String[] tooltipsS = loadTooltipsSpecialInd(switches, ""); //$NON-NLS-1$
			PDPGenericCellEditor editorSwitch = (PDPGenericCellEditor) getCellEditor(_CEIND_SWITCH_COLUMN);
			((PDPRelativeExtendedCombo) editorSwitch.getControl()).setItems(itemsS, tooltipsS);
		}

		/**
		 * Reset the combo box items in the editor.
		 */
		private void resetDataAndFieldComboItems(int valueType, String literal) {

			// The data and field columns always receive the same items and tooltips, both derived
			// from the attribute type value and its literal.
			List<Object> values = new ArrayList<Object>();
			values = PacTransformationScreen.getPacAttributeIndicatorValues(valueType);
			String[] items = loadItemsSpecialInd(values);
			String[] tooltips = loadTooltipsSpecialInd(values, literal);

			PDPComboBoxCellEditor editorData = (PDPComboBoxCellEditor) this
					.getCellEditor(ScreenCELineIndicatorTreeViewer._CEIND_ATTDATA_COLUMN);
			editorData.setItems(items, tooltips);

			PDPComboBoxCellEditor editorField = (PDPComboBoxCellEditor) this
					.getCellEditor(ScreenCELineIndicatorTreeViewer._CEIND_ATTFIELD_COLUMN);
			editorField.setItems(items, tooltips);
		}

		/**
		 * Fill a table of string with the tooltips of a combo box, according to an values
		 * List
		 * 
		 * @param values , the values List
		 * @return String[] , the table of tooltips
		 */
		public static String[] loadTooltipsSpecialInd(List<?> values, String typeAtt) {
			// Builds one tooltip per value, in the same order. With a non-blank typeAtt the key is
			// the value's string form followed by typeAtt, looked up in the label map and then
			// resolved through PacEnumerationLabel.getString; a blank typeAtt looks the value
			// itself up in the map. An empty list gives an empty array.
			String[] tooltips = {};

			List<String> labels = new ArrayList<String>();
			for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
				AbstractEnumerator value = (AbstractEnumerator) iterator.next();
				if (typeAtt.trim().length() > 0) {
					labels.add(PacEnumerationLabel.getString(getValueNameDE(value + typeAtt)));
				} else
					labels.add(PacEnumerationLabel.getMap().get(value));
			}

			tooltips = labels.toArray(new String[labels.size()]);
			return tooltips;
		}

		/**
		 * Fill a table of string with the items of the Attribute types combo box,
		 * according to an values List
		 * 
		 * @param values , the values List
		 * @return String[] , the table of items
		 */
		public static String[] loadItemsAttTypes(List<?> values) {
			// Every element must be a PacAttributeIndicatorTypeValues, otherwise the cast throws
			// ClassCastException; the items keep the list's order.
			String[] items = {};
			List<String> labels = new ArrayList<String>();
			for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
				AbstractEnumerator value = (AbstractEnumerator) iterator.next();
				labels.add(PacTransformationScreen.transformIndicatorType((PacAttributeIndicatorTypeValues) value));
			}
			items = labels.toArray(new String[labels.size()]);
			return items;
		}

		/**
		 * Fill a table of string with the items of the Attribute switch types combo
		 * box, according to an values List
		 * 
		 * @param values , the values List
		 * @return String[] , the table of items
		 */
		public static String[] loadItemsSwitchTypes(List<?> values) {
			// Every element must be a PacSwitchIndicatorValues, otherwise the cast throws
			// ClassCastException; the items keep the list's order.
			String[] items = {};
			List<String> labels = new ArrayList<String>();
			for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
				AbstractEnumerator value = (AbstractEnumerator) iterator.next();
				labels.add(PacTransformationScreen.transformIndicatorSwitch((PacSwitchIndicatorValues) value));
			}
			items = labels.toArray(new String[labels.size()]);
			return items;
		}

		/**
		 * Fill a table of string with the items of the Special indicator combo box,
		 * according to an values List
		 * 
		 * @param values , the values List
		 * @return String[] , the table of items
		 */
		public static String[] loadItemsSpecialInd(List<?> values) {
			// Every element must be a PacAttributeIndicatorValues, otherwise the cast throws
			// ClassCastException; the items keep the list's order.
			String[] items = {};
			List<String> labels = new ArrayList<String>();
			for (Iterator<?> iterator = values.iterator(); iterator.hasNext();) {
				AbstractEnumerator value = (AbstractEnumerator) iterator.next();
				labels.add(PacTransformationScreen.transformIndicatorAttribute((PacAttributeIndicatorValues) value));
			}
			items = labels.toArray(new String[labels.size()]);
			return items;
		}

		/**
		 * Looks the string key up in the label map; a key that is not in the map gives null.
		 */
		private static String getValueNameDE(String value) {
			return PacEnumerationLabel.getMap().get(value);
		}

	}

	/**
	 * The column labels double as column properties, which the modifier compares against to decide
	 * which cell is being read or written.
	 */
	public static final String _CEIND_NUMBER_COLUMN = PacbaseDialogLabel._IND_NUMBER;
	public static final String _CEIND_SWITCH_COLUMN = PacbaseDialogLabel._IND_SWITCH;
	public static final String _CEIND_ATTTYPE_COLUMN = PacbaseDialogLabel._IND_ATTTYPE;
	public static final String _CEIND_ATTFIELD_COLUMN = PacbaseDialogLabel._IND_ATTFIELD;
	public static final String _CEIND_ATTDATA_COLUMN = PacbaseDialogLabel._IND_ATTDATA;

	/**
	 * The leading " " entry is the selection column; the order here must match _columnsLimits and
	 * _columnsToolTipNames.
	 */
	public static final String[] _columnsNames = new String[] { " ", _CEIND_NUMBER_COLUMN, _CEIND_SWITCH_COLUMN,
			_CEIND_ATTTYPE_COLUMN, _CEIND_ATTFIELD_COLUMN, _CEIND_ATTDATA_COLUMN };

	/**
	 * Length limit per column in the same order: 3 for the indicator number, matching the text
	 * limit set in getCellEditors, and 1 for each of the others.
	 */
	public static final int[] _columnsLimits = new int[] { 1, 3, 1, 1, 1, 1 };

	public static final String _CEIND_NUMBER_COLUMN_TOOL_TIP = PacbaseDialogLabel._IND_NUMBER_TOOL_TIP;
	public static final String _CEIND_SWITCH_COLUMN_TOOL_TIP = PacbaseDialogLabel._IND_SWITCH_TOOL_TIP;
	public static final String _CEIND_ATTTYPE_COLUMN_TOOL_TIP = PacbaseDialogLabel._IND_ATTTYPE_TOOL_TIP;
	public static final String _CEIND_ATTFIELD_COLUMN_TOOL_TIP = PacbaseDialogLabel._IND_ATTFIELD_TOOL_TIP;
	public static final String _CEIND_ATTDATA_COLUMN_TOOL_TIP = PacbaseDialogLabel._IND_ATTDATA_TOOL_TIP;

	/**
	 * Tooltips in the same column order as _columnsNames, starting with the selection column.
	 */
	public static String[] _columnsToolTipNames = new String[] { _SELECTION_COLUMN_TOOLTIP,
			_CEIND_NUMBER_COLUMN_TOOL_TIP, _CEIND_SWITCH_COLUMN_TOOL_TIP, _CEIND_ATTTYPE_COLUMN_TOOL_TIP,
			_CEIND_ATTFIELD_COLUMN_TOOL_TIP, _CEIND_ATTDATA_COLUMN_TOOL_TIP };

	/**
	 * @param parent
	 * @param style
	 * @param section
	 */
	public ScreenCELineIndicatorTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// Passes the section and the height through to the superclass, which keeps the section as
		// _section.
		super(parent, style, section, height, true);

	}

	@Override
	public ColumnViewer getColumnViewer() {
		return this;
	}

	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {

		// Created lazily, only on the first call, because the modifier needs _section and looks up
		// the editors this method creates.
		if (getCellModifier() == null) {
			setCellModifier(new ScreenCELineIndicatorCellModifier(this, _section));
		}

		// One editor per column property, in the same order as the properties array.
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		Text text;
		for (int i = 0; i < editorsize; i++) {

			PDPGenericCellEditor editor = null;
			if (columnProperties[i].equals(_CEIND_NUMBER_COLUMN)) {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				text = (Text) ((PDPTextCellEditor) editor).getPDPControl().getSwtControl();
				// The indicator number is limited to three characters, enough for "NUM".
				text.setTextLimit(3);
			} else if (columnProperties[i].equals(_CEIND_SWITCH_COLUMN)) {
				editor = new PDPRelativeExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPRelativeExtendedComboBoxCellEditor cbeditor = (PDPRelativeExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				// The combos start with every enumerator value; getElementValue narrows the list
				// each time a cell is about to be edited.
				cbeditor.setItems(PacSwitchIndicatorValues.VALUES);
			} else if (columnProperties[i].equals(_CEIND_ATTTYPE_COLUMN)) {
				editor = new PDPRelativeExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPRelativeExtendedComboBoxCellEditor cbeditor = (PDPRelativeExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacAttributeIndicatorTypeValues.VALUES);
			} else if (columnProperties[i].equals(_CEIND_ATTDATA_COLUMN)) {
				editor = new PDPRelativeExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPRelativeExtendedComboBoxCellEditor cbeditor = (PDPRelativeExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacAttributeIndicatorValues.VALUES);
			} else if (columnProperties[i].equals(_CEIND_ATTFIELD_COLUMN)) {
				editor = new PDPRelativeExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPRelativeExtendedComboBoxCellEditor cbeditor = (PDPRelativeExtendedComboBoxCellEditor) editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				cbeditor.setItems(PacAttributeIndicatorValues.VALUES);
			} else {
				// Any other column, the " " selection column included, gets a plain text editor,
				// though canModifyValue never lets the selection column be edited.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	protected ITableLabelProvider getPDPLabelProvider() {
		// The label provider also supplies the length map that the viewer stores in _hmLgthTV.
		ScreenCELineIndicatorLabelProvider provider = new ScreenCELineIndicatorLabelProvider(_section.getEditorData(),this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	protected ITreeContentProvider getPDPContentProvider() {
		return new ScreenCELineIndicatorContentProvider(this);
	}

	protected RadicalEntity getLocalObject() {
		// Only a ScreenCELineIndicatorEditSection supplies the local object; any other section
		// yields null.
		if (_section instanceof ScreenCELineIndicatorEditSection)
			return ((ScreenCELineIndicatorEditSection) _section).getLocalObject();

		return null;
	}

	public String[] getColumnsNames() {
		return _columnsNames;
	}

	public String getFirstColumnName() {
		return " "; //$NON-NLS-1$
	}

	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	protected EStructuralFeature getFeature() {
		// Only a ScreenCELineIndicatorEditSection supplies the feature; any other section yields
		// null.
		if (_section instanceof ScreenCELineIndicatorEditSection)
			return ((ScreenCELineIndicatorEditSection) _section).getFeature();
		return null;
	}

	/**
	 * Input changes are routed to the superclass's PDP-specific handling.
	 */
	public void inputChanged(Object input, Object oldInput) {
		super.inputChangedPDP(input, oldInput);
	}

	public void refresh() {
		// Refresh goes through the superclass's PDP-specific refresh, which setElementValue relies
		// on after rebuilding the rows.
		super.refreshPDP();
	}

}
