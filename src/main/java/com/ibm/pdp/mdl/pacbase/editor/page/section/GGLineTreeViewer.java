package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer for the G lines of a GG. It has the same columns as GGLineSecondLevelTreeViewer, but
 * its content provider takes no viewer.
 */
public class GGLineTreeViewer extends AbstractGLineTreeViewer {

	public static final String copyright =
		"Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2012, 2018."
			+ "   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Column names
	 */
	private static String[] _GGColumnsNames = new String[] {" ",
								_MARKER_COLUMN,
								_GLINE_TYPE_COLUMN,
								_GLINE_DESCRIPTION_COLUMN,
								_INPUTAID_COLUMN,
								_GLINE_LINK_COLUMN};

	/**
	 * Column names tooltip
	 */
	private static String[] _GGColumnsToolTipNames = new String[] {_SELECTION_COLUMN_TOOLTIP,
								_MARKER_COLUMN,
								_GLINE_TYPE_COLUMN,
								_GLINE_DESCRIPTION_COLUMN,
								_INPUTAID_COLUMN,
								_GLINE_LINK_COLUMN};

	/**
	 * Column limits
	 */
	private static int[] _GGLimits = new int[] {1,
						0, // marker
						1,
						60, // Description
						6, // Input aid
						20}; // Link

	/**
	 * Constructor
	 * @param parent_p
	 * @param style_p
	 * @param statementSection_p
	 * @param height_p
	 */
	public GGLineTreeViewer(Composite parent_p, 
									   int style_p, 
									   AbstractEditableTableSection statementSection_p, 
									   int height_p) {
		super(parent_p, style_p, statementSection_p, height_p);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getTooltips() {
		// These tooltips must line up index for index with the entries of getChoices().
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGGTooltips();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getChoices() {
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGGItems();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		// A new provider is built on each call, keyed on 'G' only, unlike the second-level viewer,
		// which also passes itself.
		return new GLineContentProvider('G');
	}

	/**
	 * Get the column names
	 * 
	 * @return the column names
	 */
	@Override
	public String[] getColumnsNames() {
		// This array is parallel to the tooltip and limit arrays, one entry per column. The shared
		// static array is returned, so any change by a caller affects every instance.
		return _GGColumnsNames;
	}

	/**
	 * Get the column limits
	 * 
	 * @return the column limits
	 */
	@Override
	public int[] getColumnsLimits() {
		return _GGLimits;
	}

	/**
	 * Get the column tooltip names
	 * 
	 * @return the column tooltip names
	 */
	@Override
	public String[] getColumnsToolTipNames() {
		return _GGColumnsToolTipNames;
	}
}
