package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDXggLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockDXggLineContentProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTableViewer;
import com.ibm.pdp.mdl.pacbase.util.PacGenerationElementManager;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * DxLine GG lines Table Viewer
 * 
 */
public class DxLineGGTableViewer extends PDPAbstractTableViewer {

	/** Limits des colonnes */
	static final int _NUMBER_COLUMNS = 4;
	/**
	 * Limits are indexed in the same order as _ColumnsNames: marker 0, type 1, description 60,
	 * From 30.
	 */
	static int[] _Limits = { 0, 1, 60, 30 };

	/** value pour le flag */
	private static String[] _typeValues = { "G", "V", "*" };

	/** Nom de la colonne From */
	protected final static String _GGLINE_COLUMN_FROM = PacbaseEditorLabel._GGLINE_COLUMN_NAME.replace('£', ' ');
	/** Nom de la colonne Line type */
	protected final static String _GGLINE_COLUMN_TYPE = PacbaseEditorLabel._GGLINE_COLUMN_TYPE.replace('£', ' ');
	/** Nom de la colonne description */
	protected final static String _GGLINE_COLUMN_DESCRIPTION = PacbaseEditorLabel._GGLINE_COLUMN_DESCRIPTION.replace(
			'£', ' ');
	/** Nom de la colonne numero de ligne */
	protected final static String _LINE_NUMBER = PacbaseEditorLabel._GGLINE_COLUMN_LINE_NUMBER;
	/** Nom de la colonne erreur */
	protected final static String _MARKER_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);
	/** Column Names */
	protected static String[] _ColumnsNames = { _MARKER_COLUMN, _GGLINE_COLUMN_TYPE, _GGLINE_COLUMN_DESCRIPTION,
			_GGLINE_COLUMN_FROM };
	/** Column Tool Tip Names */
	protected static String[] _ColumnsToolTipNames = { _MARKER_COLUMN, _GGLINE_COLUMN_TYPE, _GGLINE_COLUMN_DESCRIPTION,
			_GGLINE_COLUMN_FROM };

	/**
	 * DxLine GG Table Viewer Constructor
	 */
	public DxLineGGTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	@Override
	protected IStructuredContentProvider getPDPContentProvider() {
		// Created lazily on first request, then the same provider is returned on every later call.
		if (_contentProvider == null) {
			_contentProvider = new BlockDXggLineContentProvider();
		}

		return _contentProvider;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		if (_labelProvider == null) {
			_labelProvider = new BlockBaseDXggLineLabelProvider(_section.getEditorData());
		}

		return _labelProvider;
	}

	/**
	 * 
	 * A cell modifier does the interface between the data model and the cell
	 * editors used in the table viewer
	 * 
	 */
	private static class GgLineCellModifier extends PDPAbstractCellModifier {
		/** Line editable section */
		PTFlatPageSection ptfFlatPageSection = null;

		/**
		 * GgLine Cell Modifier Constructor
		 * 
		 * @param viewer viewer to edit
		 * @param ptfFlatPageSection the line editable section
		 * @param choices 
		 */
		public GgLineCellModifier(ColumnViewer viewer, PTFlatPageSection ptfFlatPageSection, String[] choices) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Returns whether the property of the given element can be modified.
		 * 
		 * @param element the element
		 * @param property the property
		 * @return <code>true</code> if modifiable, and <code>false</code> if
		 *         not
		 */
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks all edits before any per-element or per-column check runs.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}

			// Guide and virtual elements are the shared lines appended in getInstances, so they
			// stay read-only even when the editor itself is editable.
			if (element instanceof PacBlockBaseGenerationElement
					&& (((EObject) element).eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_VIRTUAL || ((EObject) element)
							.eClass() == PacbasePackage.Literals.PAC_GENERATION_ELEMENT_GUIDE)) {
				return false;
			}

			// The marker and From columns are display only for every element, so no editor value
			// is ever applied to them.
			if (_MARKER_COLUMN.equals(property) || _GGLINE_COLUMN_FROM.equals(property)) {
				return false;
			}

			return true;
		}

		/**
		 * Returns the value for the property of the given element.
		 * 
		 * @param element the element
		 * @param property the property
		 * @return the value of the property as an arbitrary object;
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PacBlockBaseGenerationElement) {
				PacBlockBaseGenerationElement ggGe = (PacBlockBaseGenerationElement) element;

				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					return ggGe.getLineType();

				} else if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					return ggGe.getDescription();

				}
			}
			// Returned for the marker and From columns and for elements that are not block base
			// generation elements.
			return "TODO";
		}

		/**
		 * Modifies the value the property of the given element.
		 * 
		 * @param element the element
		 * @param property the property
		 * @param value the value of the property, in the form of an arbitrary
		 *        object
		 */
		public void setElementValue(Object element, String property, Object value) {
			EObject eObject = (EObject) element;
			// modify the data model
			EStructuralFeature feature = null;
			Object eValue = value;

			if (element instanceof PacBlockBaseGenerationElement) {
				PacBlockBaseGenerationElement generationElement = (PacBlockBaseGenerationElement) element;

				if (_GGLINE_COLUMN_TYPE.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_LineType();
					// The combo supplies one of the _typeValues choices, and the line type feature
					// is stored as its string form.
					eValue = value.toString();

				} else if (_GGLINE_COLUMN_DESCRIPTION.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_Description();
					eValue = value;
				} else if (_GGLINE_COLUMN_FROM.equals(property)) {
					// do nothing
				}

				// The From column and any unknown property leave feature null, so no command is
				// created and the model is unchanged.
				if (feature != null) {
					// Create command
					ptfFlatPageSection.setCommand(eObject, feature, eValue, false);
				}
			}
		}

	}

	public CellEditor[] getCellEditors(String[] columnProperties) {
		ICellModifier cellModifier = null;
		// The modifier is created only on the first call and reused afterwards, so later calls
		// only rebuild the editors.
		if (getCellModifier() == null) {
			cellModifier = new GgLineCellModifier(this, _section, getChoices());
			setCellModifier(cellModifier);
		}

		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];

		// One editor per column property, in the same order as columnProperties.
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;

			if (columnProperties[i].equals(_GGLINE_COLUMN_DESCRIPTION)) {
				editor = new PDPTextCellEditor(getTable(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				text.setFont(getTable().getFont());
				// Matches the description limit of 60 in _Limits, so typed text cannot exceed the
				// column width.
				text.setTextLimit(60);
			} else if (columnProperties[i].equals(_GGLINE_COLUMN_TYPE)) {
				editor = new PDPComboBoxCellEditor(getTable(), columnProperties[i]);
				((PDPComboBoxCellEditor) editor).setItems(getChoices());
			} else {
				editor = new PDPTextCellEditor(getTable(), columnProperties[i]);
			}

			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	protected String[] getChoices() {
		return _typeValues;
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] getColumnsLimits() {
		return _Limits;
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getColumnsNames() {
		return _ColumnsNames;
	}

	/**
	 * Return the local object
	 */
	protected Entity getLocalObject() {
		// The section passed to the constructor must be an AbstractDxLineGGEditSection, or this
		// cast fails.
		return ((AbstractDxLineGGEditSection) _section).getLocalObject();
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFirstColumnName() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getColumnsToolTipNames() {
		return _ColumnsToolTipNames;
	}

	/**
	 * {@inheritDoc}
	 */
	protected EStructuralFeature getFeature() {
		return ((AbstractDxLineGGEditSection) _section).getFeature();
	}

	/**
	 * Try to get the selected element
	 * 
	 * @return The first selected element, or null if nothing is selected
	 */
	public Object getSelectedElement() {
		Object element = null;
		// Assumes the viewer always returns a structured selection. An empty selection yields
		// null.
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null && !selection.isEmpty()) {
			element = selection.getFirstElement();
		}
		return element;
	}

	@Override
	protected Object getInstances() {
		EList<Object> ggLines = new BasicEList<Object>();

		// Without a local object the table is empty, and the shared guide and virtual lines are
		// not listed either.
		if (((AbstractDxLineGGEditSection) _section)._eLocalObject != null) {
			ggLines.addAll(((AbstractDxLineGGEditSection) _section).getGGLines());

			// Shared guide and virtual lines always come after the local lines, selected by the
			// section's block type and description type.
			ggLines.addAll(PacGenerationElementManager.getAllGUIDAndVIRTFor(
					((AbstractDxLineGGEditSection) _section).getBlockType(),
					((AbstractDxLineGGEditSection) _section).getDescriptionType()));

		}

		return ggLines;
	}

}
