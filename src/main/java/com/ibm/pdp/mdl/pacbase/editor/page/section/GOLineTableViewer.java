/*
 * Limits the type combo of the inherited G-line table to * and O. Columns, limits and editing come
 * unchanged from AbstractGLineTableViewer, so no link column is shown.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Composite;

public class GOLineTableViewer extends AbstractGLineTableViewer {

	/**
	 * Constructor
	 * @param parent 
	 * @param style 
	 * @param section 
	 * @param heigth
	 */
	public GOLineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	private static String[] _typeValues = new String[] { "*", "O" };

	@Override
	protected String[] getChoices() {
		return _typeValues;
	}

	public ColumnViewer getColumnViewer() {
		return this;
	}
	
}
