package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * This class displays modifiable treeViewer of GE lines
 *
 */
public class GELineTreeViewer extends AbstractGLineTreeViewer {

	public static final String copyright = 
					  "Licensed Materials - Property of Example Vendor\n"
					+ "5725-H03\n"
					+ "(C) Copyright Example Vendor 2010, 2018.   All rights reserved.\n"
					+ "US Government Users Restricted Rights - Use, duplication or disclosure "
					+ "restricted by GSA ADP Schedule Contract with Example Vendor."; 

	/** The columns names */
	private static String[] _GEColumnsNames= {" ", _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_LINK_COLUMN, _GLINE_DESCRIPTION_COLUMN};
	
	/** The columns tooltip names */
	private static String[] _GEColumnsToolTipNames= {_SELECTION_COLUMN_TOOLTIP, _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_LINK_COLUMN, _GLINE_DESCRIPTION_COLUMN};

	/** The columns limits */
	private static int[] _GELimits= {1, 0, 1, 20, 60};
	
   	/**
	 * Gets the Tooltips
	 */
	protected String[] getTooltips() {
		// GE-specific tooltips from the shared singleton.
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGETooltips();
	}

	/**
	 * Gets the enumeration
	* @return the enumeration
	*/
   protected String[] getChoices(){
	// GE-specific choices for the line type column, from the shared singleton.
	return PacAllGLineAndCELineReportValues.getInstance().getGLineForGEItems();
   }

  /**
   * Bind the needed informations
   * @param parent the parent composite
   * @param style the style
   * @param section the AbstractSection
   * constructor
   */
  public GELineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int sizeOfTable) {
    super(parent, style, section, sizeOfTable);
  }

	/**
	 * Gets the column viewer
	 * @return this
	 */
	public ColumnViewer getColumnViewer() {
		// The viewer is itself the column viewer.
		return this;
	}

	/**
	 * Gets the column limits
	 * @return the column limits
	 */
	public int[] getColumnsLimits() {
		// Limits match the column names by position: selection 1, marker 0, type 1, link 20,
		// description 60. The shared static array is returned, so changes affect every instance.
		return _GELimits;
	}

	/**
	 * Gets the column names
	 * @return the column names
	 */
	public String[] getColumnsNames() {
		return _GEColumnsNames;
	}
	/**
	 * Gets the column tooltip names
	 * @return the column tooltip names
	 */
	public String[] getColumnsToolTipNames() {
		return _GEColumnsToolTipNames;
	}

	/**
	 * Get the PDP Content provider
	 * @return the new content provider
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		// The 'E' code picks the GE lines. Unlike the second-level viewer, no viewer reference is
		// passed.
		return new GLineContentProvider('E');
	}
}
