package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * G line viewer with the default marker, type and description columns.
 */
public class GCLineTableViewer extends AbstractGLineTableViewer {

	/**
	 * Constructor
	 * @param parent 
	 * @param style 
	 * @param section 
	 * @param heigth
	 */
	public GCLineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	/**
	 * A blank is a valid type, so the combo's first choice is a space.
	 */
	private static String[] _typeValues = new String[] {" ", "*", "A"};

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
	
}
