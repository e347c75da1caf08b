package com.ibm.pdp.mdl.pacbase.editor.page.action;

import com.ibm.pdp.mdl.pacbase.dialog.SelectColumnForSpecialCopyDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Copies chosen columns of the selected lines of an editable table section to the clipboard. The
 * column-selection dialog does the copy: to external text, or in the "RPP_Header_Pac" format that
 * SpecialPasteAction reads back.
 */
public class SpecialCopyAction extends Action {

	/** The columns names offered to the copy */
	private String[] _columnsNames;

	/** The section containing the table */
	private AbstractEditableTableSection _section;

	public SpecialCopyAction(AbstractEditableTableSection section, String[] columnsNames) {
		super(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_COPY));
		_columnsNames = columnsNames;
		_section = section;
	}

	/**
	 * Opens the column-selection dialog on the section's selection; its buttons write the
	 * clipboard, and Escape leaves it unchanged.
	 */
	public void run() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		SelectColumnForSpecialCopyDialog dialog = new SelectColumnForSpecialCopyDialog(shell, _section, _columnsNames);
		dialog.open();
	}
}
