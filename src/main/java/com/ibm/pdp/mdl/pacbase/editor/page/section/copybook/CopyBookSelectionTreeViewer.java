package com.ibm.pdp.mdl.pacbase.editor.page.section.copybook;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCopybookEntitiesSelected;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacCopyBookSelectionLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacCopyBookSelectionLineLabelProvider;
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
 * Copybook selection tree viewer
 * 
 *
 */
public class CopyBookSelectionTreeViewer extends PDPAbstractTreeViewer {

    // ==============================================
    private static class PacCopyBookSelectionLineCellModifier extends PDPAbstractCellModifier {

        /*
         * Attributes
         */
        AbstractEditableTableSection ptfFlatPageSection = null;

        /**
         * Constructor
         */
        public PacCopyBookSelectionLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection a_ptfFlatPageSection) {
            super(viewer);
            ptfFlatPageSection = a_ptfFlatPageSection;
        }

        /**
         * Test if the value can be modified 
         */
        public boolean canModifyValue(Object element, String property) {
            // All columns are not modifiable
            return false;
        }

        /**
         * Get the value for a given column property
         */
        public Object getElementValue(Object element, String property) {
            // The cast fails with a ClassCastException if the tree holds any other element type.
            // The same text is returned for every column, because property is ignored.
            String elementValue = "";
            PacCopybookEntitiesSelected copybookEntitiesSelected = (PacCopybookEntitiesSelected) element;
            elementValue = copybookEntitiesSelected.toString();
            return elementValue;
        }

        /**
         * Set the value (nothing to do, no column is modifiable)
         */
        public void setElementValue(Object element, String property, Object value) {
        }
    }

    // ==============================================
    /*
     * Attributes
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n"
            + "(C) Copyright IBM Corp. 2014, 2018.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Exactly 35 spaces are appended to the header label, so the padded string is the column name.
     * Any comparison against a column property must use this padded form.
     */
    public static final String whites35 = "                                   ";

    public static final String _selectedDag = PacbaseEditorLabel._PACCOPYBOOK_SELECTION_DAG_CALL + whites35;

    /**
     * These three arrays are parallel, with one entry per column. There is a single column, so
     * index 0 must match across names, limits and tooltips.
     */
    public static final String[] _columnsNames = new String[] {_selectedDag};

    public static final int[] _columnsLimits = new int[] {80};

    public static final String _selectedDagToolTip = PacbaseEditorLabel._PACCOPYBOOK_SELECTION_COLUMN_TOOL_TIP_DAG_CALL;

    public static final String[] _columnsToolTipNames = new String[] {_selectedDagToolTip};

    /**
     * Constructor
     * 
     * @param parent
     * @param style
     * @param a_section
     * @param a_nbElem
     */
    public CopyBookSelectionTreeViewer(Composite parent, int style, AbstractEditableTableSection a_section, int a_nbElem) {
        // The viewer takes its column setup (names, limits, tooltips) from the static arrays
        // below.
        super(parent, style, a_section, a_nbElem, true);
    }

    /**
     * Get the column viewer
     * 
     * @return the column viewer
     */
    @Override
    public ColumnViewer getColumnViewer() {
        return this;
    }

    /**
     * Get the cell editors
     */
    @Override
    public CellEditor[] getCellEditors(String[] p_columnProperties) {
        // The cell modifier is created only on the first call and reused afterwards. It is bound
        // to this viewer and to the section given at construction.
        if (getCellModifier() == null) {
            setCellModifier(new PacCopyBookSelectionLineCellModifier(this, _section));
        }
        // Only index 0 gets an editor; any further slots stay null. An empty p_columnProperties
        // throws ArrayIndexOutOfBoundsException at the next line.
        CellEditor[] cellEditors = new CellEditor[p_columnProperties.length];
        PDPTextCellEditor cellEditor1 = new PDPTextCellEditor(getTree(), p_columnProperties[0]);
        cellEditor1.setEditable(false,true);
        cellEditors[0] = cellEditor1;
        return cellEditors;
    }

    /**
     * Create the Label Provider
     * 
     * @return the label provider
     */
    @Override
    protected ITableLabelProvider getPDPLabelProvider() {
        // This requires _section to be a CopyBookSelectionEditSection, as getLocalObject and
        // getFeature also do.
        PacCopyBookSelectionLineLabelProvider labelProvider = new PacCopyBookSelectionLineLabelProvider(_section.getEditorData(),
                (CopyBookSelectionEditSection) _section, this);
        // Creating the provider also refreshes _hmLgthTV, so that field reflects only the most
        // recently created label provider.
        _hmLgthTV = labelProvider.getHmLgth();
        return labelProvider;
    }

    /**
     * Create the Content Provider
     * 
     * @return the content provider
     */
    @Override
    protected ITreeContentProvider getPDPContentProvider() {
        return new PacCopyBookSelectionLineContentProvider();
    }

    /**
     * Get the Local object of the TreeViewer
     * 
     * @return the local object of the treeViewer
     */
    @Override
    protected RadicalEntity getLocalObject() {
        return ((CopyBookSelectionEditSection) _section).getLocalObject();
    }

    /**
     * @return the value of the feature on the local object
     */
    @Override
    protected Object getInstances() {
        // A null local object here gives a NullPointerException. The result is returned as Object,
        // so single- and many-valued features both pass through.
        return getLocalObject().eGet(getFeature());
    }

    /**
     * Get the columns names
     * 
     * @return the list of columns names
     */
    @Override
    public String[] getColumnsNames() {
        return _columnsNames;
    }

    /**
     * Get the first column name
     */
    @Override
    public String getFirstColumnName() {
        return _selectedDag;
    }

    /**
     * Get the columns limits
     * 
     * @return the list of columns limits
     */
    @Override
    public int[] getColumnsLimits() {
        return _columnsLimits;
    }

    /**
     * Get the columns tooltips names
     * 
     * @return the list of columns tooltips names
     */
    @Override
    public String[] getColumnsToolTipNames() {
        return _columnsToolTipNames;
    }

    /**
     * Get the feature of the section's local object
     * holding the instances of the tree viewer.
     * 
     * @return the feature
     */
    @Override
    protected EStructuralFeature getFeature() {
        return ((CopyBookSelectionEditSection) _section).getFeature();
    }

}
