package com.ibm.pdp.mdl.pacbase.editor.page.section.datastructure;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureLSLineLabelProvider;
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
* Pacbase datastructure LSLine Instance TreeViewer 
* 
*/
public class LSLineTreeViewer
extends
  PDPAbstractTreeViewer {


	public static final String copyright = ""
	+  "Licensed Materials - Property of IBM\n"           //$NON-NLS-1$
	+  "5725-H03\n"                                       //$NON-NLS-1$
	+  "(C) Copyright IBM Corp. 2015, 2018.   All rights reserved.\n"   //$NON-NLS-1$
	+  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The first column header is the segment label followed by these 35 spaces.
	 */
	public static final String whites35 = "                                   "; //$NON-NLS-1$

	/** Attribute first column name */
	public static final String _selectedDag = PacbaseEditorLabel._LSLINE_SEGMENT + whites35;

	/** Attributes columns name */
	public static final String[] _columnsNames = {
		LSLineTreeViewer._selectedDag
		};

	/** Attributes columns limits */
	public static final int[] _columnsLimits = {80};

	/** Attributes columns tooltip */
	public static final String[] _columnsToolTipNames = {
		LSLineTreeViewer._selectedDag
		};

	/**
	 * LSLineCellModifier class
	 */
    private static class LSLineCellModifier 
    extends
    PDPAbstractCellModifier {
	  	
    	/**
    	 * This section is used to read the editor data when deciding whether a cell can be
    	 * modified.
    	 */
    	AbstractEditableTableSection ptfFlatPageSection = null;
    	
      /**
       * Cell Modifier constructor
       */
      public LSLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfPageSection) {
        super(viewer);
        this.ptfFlatPageSection = ptfPageSection;
      }	
	
      /**
       * This returns false in both branches, so cells are never modifiable, whatever the editor
       * data says.
       */
      @Override
      public boolean canModifyValue(Object element, String property) {
	    	// Compute access rights on element 
	    	if (!ptfFlatPageSection.getEditorData().isEditable() ) return false;
	    	return false;    	      	
      }

      @Override
      public Object getElementValue(Object element, String property) {
        return "TODO";
      }

      @Override
      public void setElementValue(Object element, String property, Object value) {
		}

    }
    
	/**
	* LSLine treeViewer constructor
	*
	* @param nTableStyle    the table style
	* @param section        the section owner
	* @param nMinNumRow     le nombre min de lignes
	*/
	public LSLineTreeViewer (Composite parent,
	  int nTableStyle,
	  AbstractEditableTableSection section,
	  int nMinNumRow) {
		super(parent, nTableStyle, section, nMinNumRow, true);
	}

	/**
	 * This viewer is itself the column viewer, so it returns itself.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	public CellEditor[] getCellEditors(String[] columnProperties) {
		// CellModifier definition if not yet done
		if (getCellModifier() == null) {
			// The cell modifier is created only on the first call, and later calls reuse it.
			this.setCellModifier(new LSLineCellModifier(this, _section));
		}
		// columnProperties must have at least one entry, or indexing slot 0 throws. Only slot 0
		// gets an editor, so any further slots stay null.
		int editorsize = columnProperties.length;
		CellEditor cellEditors[] = new CellEditor[editorsize];
		PDPTextCellEditor e = new PDPTextCellEditor(getTree(), columnProperties[0]);
		e.setEditable(false, true);
		cellEditors[0] = e;

		return cellEditors;
	}

	/**
	 * Methode qui rend le label provider de la section
	 * 
	 * @return Le label provider
	 */
	protected ITableLabelProvider getPDPLabelProvider() {

		// Label provider de la section
		DataStructureLSLineLabelProvider labelProvider = new DataStructureLSLineLabelProvider (
		  _section.getEditorData(),
		  _section, this);
		// This has a side effect: each new label provider replaces the viewer's length map with
		// its own.
		_hmLgthTV = labelProvider.getHmLgth();
		return labelProvider;       
	}

	/**
	 * Methode qui rend le content provider de la section
	 * 
	 * @return Le content provider
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		return new DataStructureContentProvider (_section.getEditorData());  
	}

	/**
	 * Get related radical
	 */
	protected RadicalEntity getLocalObject() {
		// _section must be an LSLineTableSection, or this cast throws ClassCastException.
		return ((LSLineTableSection)_section).getLocalObject();
	}

	/**
	 * Methode qui rend l'objet source du provider
	 * 
	 * @return getLocalObject().eGet(getFeature())
	 */
	protected Object getInstances() {
		// The tree input is the value of the section's feature on its radical entity.
		return getLocalObject().eGet(getFeature());
	}

	/**
	 * Methode qui rend les noms des colonnes des colonnes du treeViewer
	 * 
	 * @return _columnsNames
	 */
	public String[] getColumnsNames() {
		// This returns the shared static array, so a caller that changes it changes every viewer.
		return _columnsNames;
	}

	/**
	 * To know the first column name
	 * 
	 * @return The first column name
	 */
	public String getFirstColumnName() {
		// This is the same string as the single entry of _columnsNames and of the tooltip names.
		return LSLineTreeViewer._selectedDag;
	}

	/**
	 * Methode qui rend les limites des colonnes du treeViewer
	 * 
	 * @return LSLineTreeViewer._columnsLimits
	 */
	public int[] getColumnsLimits() {
		return LSLineTreeViewer._columnsLimits;
	}

	/**
	 * Methode qui rend les tooltips des colonnes du treeViewer
	 * 
	 * @return LSLineTreeViewer._columnsToolTipNames
	 */
	public String[] getColumnsToolTipNames() {
		return LSLineTreeViewer._columnsToolTipNames;
	}   

	/**
	 * Methode qui rend la feature pour la section
	 * appel a LSLineTableSection.getFeature()
	 *
	 * @return la feature de la section
	 */
	protected EStructuralFeature getFeature() {
		return ((LSLineTableSection)_section).getFeature();
	}

}
