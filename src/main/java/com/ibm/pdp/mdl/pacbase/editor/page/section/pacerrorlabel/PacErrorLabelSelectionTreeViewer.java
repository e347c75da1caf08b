package com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacErrorLabelSelectionLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacErrorLabelSelectionLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * The Class PacErrorLabelSelectionTreeViewer.
 */
public class PacErrorLabelSelectionTreeViewer extends PDPAbstractTreeViewer {

	/**
	 * The Class PacErrorLabelSelectionLineCellModifier.
	 */
	private static class PacErrorLabelSelectionLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * The ptf flat page section.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * Instantiates a new pac error label selection line cell modifier.
		 *
		 * @param tableEditor the table editor
		 * @param section the section
		 */
		public PacErrorLabelSelectionLineCellModifier(ColumnViewer tableEditor, AbstractEditableTableSection section) {
			super(tableEditor);
			ptfFlatPageSection = section;
		}

		/** {@inheritDoc} */
		@Override
		public boolean canModifyValue(Object element, String columnCaption) {
			// Cells are never editable, so setElementValue below is never reached through editing
			// and writes nothing back.
			return false;
		}

		/** {@inheritDoc} */
		@Override
		public Object getElementValue(Object element, String columnCaption) {
			// Every element must be a PacErrorLabelEntitiesSelected; any other type throws
			// ClassCastException. The shown value is its toString() whatever the column.
			return ((PacErrorLabelEntitiesSelected) element).toString();
		}

		/** {@inheritDoc} */
		@Override
		public void setElementValue(Object element, String columnCaption, Object value) {
		}
	}

	/**
	 * The whites35.
	 */
	public static final String whites35 = "                                   ";

	/**
	 * The selected entity.
	 */
	public static final String _selectedEntity = PacbaseEditorLabel._PACERRORLABEL_SELECTION_ENTITY_CALL + whites35;

	/**
	 * The columns names.
	 */
	public static final String[] _columnsNames = new String[] { _selectedEntity };

	/**
	 * The columns limits.
	 */
	public static final int[] _columnsLimits = new int[] { 80 };

	/**
	 * The selected entity tool tip.
	 */
	public static final String _selectedEntityToolTip = PacbaseEditorLabel._PACERRORLABEL_SELECTION_COLUMN_TOOL_TIP_ENTITY_CALL;

	/**
	 * The columns tool tip names.
	 */
	public static final String[] _columnsToolTipNames = new String[] { _selectedEntityToolTip };

	/**
	 * Instantiates a new pac error label selection tree viewer.
	 *
	 * @param parent the parent
	 * @param style the style
	 * @param section the section
	 * @param hmax the hmax
	 */
	public PacErrorLabelSelectionTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int hmax) {
		super(parent, style, section, hmax, true);
	}

	/** {@inheritDoc} */
	@Override
	public ColumnViewer getColumnViewer() {
		// This tree viewer is itself the column viewer.
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created on the first call only and reused afterwards.
		if (getCellModifier() == null) {
			setCellModifier(new PacErrorLabelSelectionLineCellModifier(this, _section));
		}
		// The array has one slot per column property, but only slot 0 is filled and any others
		// stay null. An empty columnProperties throws ArrayIndexOutOfBoundsException.
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		// Column 1: selected entity (read only)
		PDPTextCellEditor editor = new PDPTextCellEditor(getTree(), columnProperties[0]);
		editor.setEditable(false, true);
		cellEditors[0] = editor;
		return cellEditors;
	}

	/** {@inheritDoc} */
	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		PacErrorLabelSelectionLineLabelProvider provider = new PacErrorLabelSelectionLineLabelProvider(
				_section.getEditorData(), this);
		// _hmLgthTV is taken from the provider built on this call, so each call resets it to that
		// provider's value.
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	/** {@inheritDoc} */
	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new PacErrorLabelSelectionLineContentProvider();
	}

	/** {@inheritDoc} */
	@Override
	protected RadicalEntity getLocalObject() {
		// The section must be a PacErrorLabelSelectionEditSection, otherwise this cast throws
		// ClassCastException.
		return ((PacErrorLabelSelectionEditSection) _section).getLocalObject();
	}

	/** {@inheritDoc} */
	@Override
	protected Object getInstances() {
		// The rows are whatever the section's feature holds on its local object. A null local
		// object throws NullPointerException here.
		return getLocalObject().eGet(getFeature());
	}

	/** {@inheritDoc} */
	@Override
	public String[] getColumnsNames() {
		// The shared static arrays are returned directly, so changing one changes it for every
		// viewer.
		return _columnsNames;
	}

	/** {@inheritDoc} */
	@Override
	public String getFirstColumnName() {
		return _selectedEntity;
	}

	/** {@inheritDoc} */
	@Override
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	/** {@inheritDoc} */
	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	/** {@inheritDoc} */
	@Override
	protected EStructuralFeature getFeature() {
		return ((PacErrorLabelSelectionEditSection) _section).getFeature();
	}

}
