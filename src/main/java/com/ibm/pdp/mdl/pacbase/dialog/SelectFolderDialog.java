/*
 * A folder-picker dialog that lets the user choose one workspace folder from a single named
 * project, with the option to create a new folder. The constructor configures single selection,
 * labels and the new-folder control, then installs a filter. At display time the filter compares
 * each tree element against the stored project name. Validation always accepts the selection, and
 * callers can check isDialogComplete to see whether anything was picked.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.ui.dialogs.WorkspaceResourceDialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class SelectFolderDialog extends WorkspaceResourceDialog {

	public static final String copyright = "Example Corp. Confidential\r\nOCO Source Materials\r\n5725-H03\r\n(C) Copyright Example Corp. 2014\r\nThe source code for this program is not published or \r\notherwise divested of its trade secrets, irrespective of \r\nwhat has been deposited with the U.S. Copyright Office.";

	/**
	 * Filter for Cobol project path.
	 */
	public class CobolProjectPathFilter extends ViewerFilter {

		/**
		 * Keeps the named project and any folder whose owning project has that name, and rejects
		 * every other element, such as files. If _project is null, equals returns false, so
		 * nothing is shown.
		 */
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IProject) {
				IProject project = (IProject) element;
				if (project.getName().equals(_project)) {
					return true;
				}
			} else if (element instanceof IFolder) {
				IFolder folder = (IFolder) element;
				if (folder.getProject().getName().equals(_project)) {
					return true;

				}
			}
			return false;
		}
	}

	private TableViewer _tblViewer;

	protected List<?> _selection = new ArrayList<Object>();

	public String _project;

	protected PTEditorData _editorData = null;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            the parent shell
	 * @param labelProvider
	 *            the label provider to use
	 * @param contentProvider
	 *            the content provider to use
	 * @param prj
	 *            the name of the project whose folders are shown
	 */
	public SelectFolderDialog(Shell shell, WorkbenchLabelProvider labelProvider, WorkbenchContentProvider contentProvider,
			String prj) {

		super(shell, labelProvider, contentProvider);
		// Restricts the picker to a single resource.
		this.setAllowMultiple(false);

		this.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION__PROJECT_TITLE));
		this.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION__PROJECT_MESS));
		this.setShowNewFolderControl(true);
		// The filter reads _project each time select runs rather than copying it here, so it
		// compares against the name assigned below.
		loadContents();
		// Filter on project name
		this.addFilter(new CobolProjectPathFilter());
		_project = prj;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Gives the window the same title text as the dialog header.
		shell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION__PROJECT_TITLE));
	}

	/*
	 * (non-Javadoc) Method declared on Dialog.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);

		String labelText = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION__PROJECT_MESS);
		// Places the message text as a label below the area the superclass builds.
		PTWidgetTool.createLabel(comp, labelText);

		return comp;
	}

	@Override
	public IStatus validate(Object[] selectedResources) {

		if (isShowNewFolderControl()) {
			// Refreshes the new-folder button so it matches the current selection.
			updateNewFolderButtonState();
		}

		boolean valid = true;

		// valid is always true, so the status is always OK with an empty message.
		int severity = valid ? IStatus.OK : IStatus.ERROR;
		return new Status(severity, "org.eclipse.emf.common.ui", 0, "", null);
	}

	public boolean isDialogComplete() {
		// True only when the tree viewer exists and has at least one selected element.
		if (getTreeViewer() == null || getTreeViewer().getSelection().isEmpty()) {
			return false;
		}
		return true;
	}

}
