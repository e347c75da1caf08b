package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * The only viewer whose columns include the link column. Without it, getCellEditors never builds
 * the link picker.
 */
public class GELineTableViewer extends AbstractGLineTableViewer {

	/**
	 * Constructor
	 * @param parent 
	 * @param style 
	 * @param section 
	 * @param heigth
	 */
	public GELineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	/**
	 * Name of Columns
	 */
	private static String[] _GEColumnsNames = new String[] { _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN, _GLINE_LINK_COLUMN };
	
	/**
	 * Tool tips of Columns
	 */
	private static String[] _GEColumnsToolTipNames = new String[] { _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN, _GLINE_LINK_COLUMN };
	
	/**
	 * Limits of columns
	 */
	private static int[] _GELimits = new int[] { 0, 1, 60, 20 };
	
	/**
	 * Possible values for the type of this kind of editor
	 */
	private static String[] _typeValues = new String[] { "*", "C", "D", "F", "S",
			"T", "U" };

	/**
	 * Returns the attached columnViewer of this table.
	 * @return this viewer
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	@Override
	protected String[] getChoices() {
		return _typeValues;
	}

	/**
	 * Returns max length of columns
	 * @return
	 */
	public int[] getColumnsLimits() {
		return _GELimits;
	}

	/**
	 * Returns table columns names
	 * @return
	 */
	public String[] getColumnsNames() {
		return _GEColumnsNames;
	}

	/**
	 * Returns tool tips of columns  
	 * @return
	 */
	public String[] getColumnsToolTipNames() {
		return _GEColumnsToolTipNames;
	}
	
}
