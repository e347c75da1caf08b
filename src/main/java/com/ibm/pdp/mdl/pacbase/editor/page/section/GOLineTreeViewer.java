/*
 * Tree viewer for GO-lines. It takes its GO-specific choice items and tooltips from the shared
 * report-values singleton and returns itself as the column viewer. A new GLineContentProvider
 * built with 'O' is returned on each call to supply its content.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.mdl.pacbase.util.PacAllGLineAndCELineReportValues;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer used to display GO-Lines
 * 
 */
public class GOLineTreeViewer extends AbstractGLineTreeViewer {

	static public final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2012.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 * @param editSection
	 * @param height
	 */
	public GOLineTreeViewer(Composite parent, int style, AbstractEditableTableSection editSection, int height) {
		super(parent, style, editSection, height);
	}

	@Override
	protected String[] getTooltips() {
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGOTooltips();
	}

	@Override
	protected String[] getChoices() {
		return PacAllGLineAndCELineReportValues.getInstance().getGLineForGOItems();
	}

	@Override
	public ColumnViewer getColumnViewer() {
		return this;
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new GLineContentProvider('O');
	}
}
