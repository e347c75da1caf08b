/*
 * Gives the inherited three-column G-line table the type choices G, V, *, P and Z; columns, limits
 * and editing come unchanged from AbstractGLineTableViewer.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Composite;

public class GGLineTableViewer extends AbstractGLineTableViewer {

	public GGLineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}

	private static String[] _typeValues = new String[] { "G", "V", "*", "P", "Z" };

	@Override
	protected String[] getChoices() {
		return _typeValues;
	}

	public ColumnViewer getColumnViewer() {
		return this;
	}

	
}
