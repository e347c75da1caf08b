/*
 * Cell editor that edits its property through a PDPInteger control.
 */
package com.ibm.pdp.mdl.pacbase.widgets.celleditor;

import com.ibm.pdp.mdl.pacbase.widgets.control.PDPInteger;

import org.eclipse.swt.widgets.Composite;

public class PDPIntegerCellEditor extends PDPNumberCellEditor {

	public PDPIntegerCellEditor(Composite parent, String property) {
		super(parent, property);
	}

	@Override
	protected void createPDPControl(Composite parent) {
			// Built with the editor's style, as CellEditor's getStyle() returns it.
			pdpControl = new PDPInteger(parent, getStyle());
	}

}
