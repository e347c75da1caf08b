/*
 * Shows and edits the description lines (PacDLine) of a data element as a five-column table:
 * marker, line type, "more" option, allowed values and description. The rows come from a feature
 * read off the entity that the owning DLineEditSection resolves, and the content provider copies
 * them into an array. getCellEditors builds one editor per column, and the nested cell modifier
 * maps between combo items and stored codes. Every write goes through the section's setCommand.
 * Rows of type "G" edit their description through a picker that opens a dialog with a read-only
 * graphics combo.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataElementDLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTableViewer;
import com.ibm.pdp.mdl.pacbase.util.PacDLineTypeAndMoreValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Column order in _columnsNames is the order that getColumnsToolTipNames and getColumnsLimits
 * follow, so all three arrays must change together.
 */
public class DLineTableViewer extends PDPAbstractTableViewer {

	/**
	 * Turns the viewer input into the rows to display; dispose and inputChanged do nothing because
	 * it keeps no state about the input.
	 */
	public class DataElementDLineContentProvider implements IStructuredContentProvider {
		Display _display = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().getDisplay();

		public void dispose() {
			// Empty method
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Empty method
		}

		/**
		 * Any input that is not an EList gives an empty table rather than an error.
		 */
		public Object[] getElements(Object element) {
			Object[] array = new Object[0];
			if (element instanceof EList<?>) {
				EList<PacDLine> dlines = new BasicEList<PacDLine>();
				// The rows are copied into a new list before toArray, so the returned array is a
				// snapshot that later changes to the model list do not alter.
				dlines.addAll((EList<? extends PacDLine>) element);
				array = dlines.toArray();
			}
			return array;
		}
	}

	protected PDPGenericCellEditor descriptionEditor = null;
	final int _NUMBER_COLUMNS = 5;
	// Columns names
	public static final String _MARKER_COLUMN = PacbaseEditorLabel._MARKER_COLUMN;
	/**
	 * The localized header texts have each '£' replaced by a space. These strings also serve as
	 * the column property keys that the getChoices and cell-modifier branches compare against.
	 */
	public static final String _DLINE_TYPE_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_TYPE_COLUMN).replace('£', ' ');
	public static final String _MORE_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._MORE_COLUMN).replace('£', ' ');
	public static final String _ALLOWED_VALUES_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._ALLOWED_VALUES_COLUMN).replace('£', ' ');
	public static final String _DLINE_DESCRIPTION_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN).replace('£', ' ');

	public static final String[] _columnsNames = { _MARKER_COLUMN, _DLINE_TYPE_COLUMN, _MORE_COLUMN, _ALLOWED_VALUES_COLUMN, _DLINE_DESCRIPTION_COLUMN };

	public static int[] _columnsLimits = { 2, 2, 8, 5, 1, 4, 1, 1, 1, 2, 2, 1, 4, 1, 10, 1, 1, 1, 1, 2, 10, 6, 6 };

	// Columns tool tips names
	public static String _MARKER_COLUMN_TOOL_TIP = PacbaseEditorLabel._MARKER_COLUMN_TOOL_TIP;
	public static String _DLINE_TYPE_COLUMN_TOOL_TIP = PacbaseEditorLabel._DLINE_TYPE_COLUMN_TOOL_TIP;
	public static String _MORE_COLUMN_TOOL_TIP = PacbaseEditorLabel._MORE_COLUMN_TOOL_TIP;
	public static String _ALLOWED_VALUES_COLUMN_TOOL_TIP = PacbaseEditorLabel._ALLOWED_VALUES_COLUMN_TOOL_TIP;
	public static String _DLINE_DESCRIPTION_COLUMN_TOOL_TIP = PacbaseEditorLabel._DLINE_DESCRIPTION_COLUMN_TOOL_TIP;

	public static String[] _columnsToolTipNames = { _MARKER_COLUMN_TOOL_TIP, _DLINE_TYPE_COLUMN_TOOL_TIP, _MORE_COLUMN_TOOL_TIP, _ALLOWED_VALUES_COLUMN_TOOL_TIP, _DLINE_DESCRIPTION_COLUMN_TOOL_TIP, };

	ComboBoxCellEditor comboMore = null;
	ComboBoxCellEditor comboType = null;

	public DLineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * Gives the combo choices for a column: type values for the type column, and for the more
	 * column a list picked by the row's line type. Any other column gets an empty array.
	 */
	public String[] getChoices(String property, PacDLine dline) {
		if (_DLINE_TYPE_COLUMN.equals(property)) {
			return getTypeValues();
		} else if (_MORE_COLUMN.equals(property)) {

			// The line type is compared without regard to case here, so "o" and "O" both select
			// the O-type list.
			if (dline.getLineType().equalsIgnoreCase("O")) {
				return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOTypeItems();
			} else if (dline.getLineType().equalsIgnoreCase("I")) {
				return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForITypeItems();
			} else {
				return PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems();
			}
		} else {
			return new String[0];
		}
	}

	public ColumnViewer getColumnViewer() {
		return this;
	}

	public CellEditor[] getCellEditors() {
		CellEditor[] cellEditors = super.getCellEditors();
		return cellEditors;
	}

	/**
	 * The cell modifier is installed lazily on the first call and reused after that, so it is
	 * created once per viewer.
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		if (getCellModifier() == null) {
			setCellModifier(new DLineCellModifier(this, _section));
		}

		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// The description column gets a switch editor whose inner control is chosen per row
			// when editing starts. The other columns get one fixed editor each.
			if (columnProperties[i].equals(_DLINE_DESCRIPTION_COLUMN)) {

				editor = new PDPSwitchCellEditor(getTable(), columnProperties[i]) {
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacDLine) {
							PacDLine dLine = (PacDLine) element;
							// Graphics lines ("G", in any case) edit their description through a
							// picker bound to the owning section instead of free text.
							if (dLine.getLineType().equalsIgnoreCase("G")) {
								GraphicsPicker control = new GraphicsPicker(parent, getStyle(), (DLineEditSection) DLineTableViewer.this._section);
								control.setEditable(true, false);
								return control;
							} else {

								PDPText text = new PDPText(parent, getStyle());
								text.getText().setFont(DLineTableViewer.this.getTable().getFont());
								// Free-text descriptions are capped at 54 characters in the
								// widget. setElementValue may shorten C, L and R lines further.
								text.getText().setTextLimit(54);
								// Forwards every change notification from the text control to the
								// viewer's cell editor handler while the user types.
								PDPAdapter changeTracker = new PDPAdapter(true) {
									@Override
									public void notifyChanged(PDPNotification notification) {
										DLineTableViewer.this._cellEditorHandler.changeEvent(notification);
									}
								};
								text.getAdapters().add(changeTracker);
								return text;
							}
						}
						// Elements that are not PacDLine get a plain text control with no length
						// cap and no change tracker.
						return new PDPText(parent, getStyle());
					}
				};

			} else {
				if (columnProperties[i].equals(_ALLOWED_VALUES_COLUMN)) {
					DLineEditSection section = (DLineEditSection) _section;
					editor = new PDPTextCellEditor(getTable(), columnProperties[i]);

					Text text = (Text) editor.getPDPControl().getSwtControl();
					if (columnProperties[i].equals(_ALLOWED_VALUES_COLUMN)) {
						text.setFont(getTable().getFont());
						// Allowed values are limited to 10 characters in the editor.
						text.setTextLimit(10);
					}
				} else if (!(columnProperties[i].equals(_DLINE_TYPE_COLUMN) || columnProperties[i].equals(_MORE_COLUMN))) {
					editor = new PDPTextCellEditor(getTable(), columnProperties[i]);
				} else {
					editor = new PDPComboBoxCellEditor(getTable(), columnProperties[i]);
					// The type combo holds a fixed list. The more combo starts with the list for
					// other line types, and resetMoreComboItems swaps it per row when a value is
					// read.
					if (columnProperties[i].equals(_DLINE_TYPE_COLUMN)) {
						((PDPComboBoxCellEditor) editor).setItems(PacDLineTypeAndMoreValues.getInstance().getDLineTypeValuesItems());
					}
					if (columnProperties[i].equals(_MORE_COLUMN)) {
						((PDPComboBoxCellEditor) editor).setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems());
					}
				}
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	protected ITableLabelProvider getPDPLabelProvider() {
		return new DataElementDLineLabelProvider(_section.getEditorData());
	}

	protected IStructuredContentProvider getPDPContentProvider() {
		return new DataElementDLineContentProvider();
	}

	@Override
	protected Object getInstances() {
		return getLocalObject().eGet(getFeature());
	}

	@Override
	protected Entity getLocalObject() {
		// The data element held by the section is passed to the section's static getLocalObject,
		// which yields the entity whose feature (see getFeature) holds the rows.
		return DLineEditSection.getLocalObject((DataElement) ((DLineEditSection) _section).getLocalObject());
	}

	@Override
	public String getFirstColumnName() {
		return _DLINE_TYPE_COLUMN;
	}

	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	/**
	 * Reads and writes cell values, turning combo display items into stored codes and back, and
	 * sends each change as a command through the section.
	 */
	private static class DLineCellModifier extends PDPAbstractCellModifier {

		AbstractEditableTableSection ptfFlatPageSection = null;

		public DLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Edits are refused everywhere when the editor data is read-only. Otherwise every column
		 * of a PacDLine is editable except the marker.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			if (element instanceof PacDLine) {
				if (!_MARKER_COLUMN.equals(property)) {
					return true;
				}
				return false;
			}
			return false;
		}

		public Object getElementValue(Object element, String property) {

			if (element instanceof PacDLine) {
				// The type cell shows the combo item that matches the stored line type code.
				if (_DLINE_TYPE_COLUMN.equals(property))
					return PacDLineTypeAndMoreValues.getInstance().getItemForValue(PacDLineTypeAndMoreValues.TYPE, ((PacDLine) element).getLineType(), (PacDLine) element);
				else if (_MORE_COLUMN.equals(property)) {

					// make sure to have the correct items in the cellCombo
					resetMoreComboItems(((PacDLine) element).getLineType());
					// The more combo editor is shared by all rows, so its item list is reset to
					// match this row's line type before the stored code is mapped to an item.
					// Otherwise it could still show the previous row's list.
					return PacDLineTypeAndMoreValues.getInstance().getItemForValue(2, ((PacDLine) element).getMore(), (PacDLine) element);
				} else if (_ALLOWED_VALUES_COLUMN.equals(property))
					return ((PacDLine) element).getAllowedValues();
				else if (_DLINE_DESCRIPTION_COLUMN.equals(property)) {
					return ((PacDLine) element).getDescription();
				}
			}
			return "TODO";
		}

		/**
		 * Finds the feature and value for the edited column and issues a single setCommand at the
		 * end. Columns not handled here leave feature null and are ignored.
		 */
		public void setElementValue(Object element, String property, Object value) {
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value;
			if (element instanceof PacDLine) {
				PacDLine dline = (PacDLine) element;
				PDPGenericCellEditor cellEditor = (PDPGenericCellEditor) getCellEditor(property);
				if (_DLINE_TYPE_COLUMN.equals(property)) {

					// The selected combo item is converted back to the stored line type code.
					String type = PacDLineTypeAndMoreValues.getInstance().getValueForItem(PacDLineTypeAndMoreValues.TYPE, (String) value, dline);

					// When a row becomes type "Y" (any case) with an empty description, a separate
					// command first sets the description to "INT". The line type command follows,
					// so the change is two commands.
					if (type.equalsIgnoreCase("Y")) {
						if (dline.getDescription().length() == 0) {
							feature = PacbasePackage.eINSTANCE.getPacDLine_Description();
							ptfFlatPageSection.setCommand(dline, feature , "INT" , true );							
						}						
					}
					
					feature = PacbasePackage.eINSTANCE.getPacDLine_LineType();
					eValue = type;

				} else if (_DLINE_DESCRIPTION_COLUMN.equals(property)) {
					resetMoreComboItems(dline.getLineType());
					feature = PacbasePackage.eINSTANCE.getPacDLine_Description();

					// For line types C, L and R the description is cut to 18 characters. For
					// example, a 25-character entry keeps its first 18. Other types store the text
					// as entered.
					if ((dline.getLineType().equalsIgnoreCase("C") || dline.getLineType().equalsIgnoreCase("L") || dline.getLineType().equalsIgnoreCase("R"))) {
						if (((String) value).length() > 18)
							value = ((String) value).substring(0, 18);
						eValue = value;
					}

				} else if (_ALLOWED_VALUES_COLUMN.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDLine_AllowedValues();
					eValue = value;

				} else if (_MORE_COLUMN.equals(property)) {

					// The chosen more item is converted back to its stored code with the same
					// lookup key used when reading the cell.
					String more = PacDLineTypeAndMoreValues.getInstance().getValueForItem(2, (String) value, dline);
					feature = PacbasePackage.eINSTANCE.getPacDLine_More();
					eValue = more;
				}
				if (feature != null) {
					ptfFlatPageSection.setCommand(eObject, feature, eValue , false);
				}
			}
		}

		/**
		 * Loads the shared more combo with the list for the given line type. Unlike getChoices,
		 * this compares exactly, so only uppercase "I" and "O" pick their own lists and every
		 * other value gets the general list.
		 */
		private void resetMoreComboItems(String value) {
			PDPComboBoxCellEditor editor = (PDPComboBoxCellEditor) getCellEditor(_MORE_COLUMN);

			if (value.equals("I")) {
				editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForITypeItems());
			} else if (value.equals("O")) {
				editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOTypeItems());
			} else {
				editor.setItems(PacDLineTypeAndMoreValues.getInstance().getDLineMoreForOtherItems());
			}
		}
	}

	/**
	 * Returns a fresh array on each call with one entry per column, in the same order as
	 * _columnsNames.
	 */
	public int[] getColumnsLimits() {
		return new int[] { 5, 12, 12, 12, 70};
	}

	@Override
	protected EStructuralFeature getFeature() {
		return ((DLineEditSection) _section).getFeature();
	}

	private String[] getTypeValues() {

		return PacDLineTypeAndMoreValues.getInstance().getDLineTypeValues();

	}

	/**
	 * Cell control for graphics lines. It shows the current description as text and opens
	 * GraphicsDialog so that a value can be picked from a list.
	 */
	static class GraphicsPicker extends PDPAbstractPicker {

		DLineEditSection section;

		public GraphicsPicker(Composite parent, int style, DLineEditSection section) {
			super(parent, style);
			this.section = section;
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// format ignores the value it is given. It shows the description of the row currently
			// selected in the section, or an empty string unless exactly one PacDLine is selected.
			setPDPControl(new PDPText(cell, SWT.LEFT | style) {
				@Override
				public Object format(Object valueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) GraphicsPicker.this.section.getSelection();
					StringBuilder valueToDisplay = new StringBuilder();
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						if (selectedObject instanceof PacDLine) {
							PacDLine dLine = (PacDLine) selectedObject;
							valueToDisplay.append(dLine.getDescription());
						}
					}
					return valueToDisplay;
				}
			});
			return getPDPControl();
		}

		/**
		 * The dialog result becomes the picker's new value; it is an empty string when nothing was
		 * chosen.
		 */
		protected Object openDialogBox(final Control editor) {
			GraphicsDialog dialog = new GraphicsDialog(editor, value, section);
			return dialog.open();
		}
	}

	/**
	 * Modal chooser holding a read-only combo of graphics values and an OK button, with the result
	 * kept in _eValue.
	 */
	static class GraphicsDialog extends PDPAbstractDialog {
		DLineEditSection section = null;

		/**
		 * Starts empty, so closing the dialog without a valid choice returns an empty string.
		 */
		String _eValue = new String();

		public GraphicsDialog(Control c, Object element, DLineEditSection section) {
			super(c, "");
			this.section = section;
		}

		public void createPartControl(Composite parent) {

			IStructuredSelection selection = (IStructuredSelection) section.getSelection();

			// Widgets are added only when exactly one PacDLine is selected. Otherwise the dialog
			// opens empty and returns an empty value.
			if (selection.size() == 1) {
				Object selectedObject = selection.getFirstElement();
				if (selectedObject instanceof PacDLine) {

					Label label = new Label(parent, SWT.BORDER);
					label.setText(SectionDataElementLabel.getString(SectionDataElementLabel.DlineTableViewer_GRAPHICS));
					final Combo _cbbGraphics = new Combo(parent, SWT.READ_ONLY);
					_cbbGraphics.setItems(PacDLineTypeAndMoreValues.getGraphicsControl());
					// Preselects the combo entry that matches the row's current description.
					_cbbGraphics.select(PacDLineTypeAndMoreValues.getGraphicsForValue(((PacDLine) selectedObject).getDescription()));

					Button button = new Button(parent, SWT.PUSH);
					button.setText(SectionDataElementLabel.getString(SectionDataElementLabel.DlineTableViewer_OK));
					button.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent event) {

							try {
								// getSelectionIndex returns -1 when nothing is selected. The index
								// exception is caught so that _eValue keeps its previous value and
								// the dialog still closes.
								_eValue = PacDLineTypeAndMoreValues.getGraphicsControl()[_cbbGraphics.getSelectionIndex()];
							} catch (ArrayIndexOutOfBoundsException e) {
								// the combo has no selection
							}

							GraphicsDialog.this.close();
						}

						// A default selection closes the dialog without reading the combo, so
						// _eValue stays as it was.
						public void widgetDefaultSelected(SelectionEvent event) {
							GraphicsDialog.this.close();
						}
					});
				}
			}
		}

		/**
		 * Returns the chosen graphics value once the dialog has been opened and closed.
		 */
		public String open() {
			super.open();
			return _eValue;
		}
	}
}
