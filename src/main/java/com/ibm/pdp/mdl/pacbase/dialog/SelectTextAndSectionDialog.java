package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextAndSectionsContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Specialization of SelectFiltersDialog for text and text section selection
 */
public class SelectTextAndSectionDialog extends SelectFiltersDialog {
	
	private TreeViewer _trvViewer;

	/**
	 * Constructor
	 */
	public SelectTextAndSectionDialog(Shell parentShell, PTEditorData editorData) {
		super(parentShell, editorData);
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_TITLE));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite) Creates
	 *      and returns the contents of the upper part of this dialog (above the
	 *      button bar). The default implemenation of this framework method
	 *      creates and returns a new Composite with standard margins and
	 *      spacing.
	 */
	protected Control createDialogArea(Composite parent) {
		// Getting global page
		Composite composite = (Composite) super.createDialogArea(parent);

		String description = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_DESC);
		createFilterGroup(composite, description);
		createListGroup(composite);
		// Sort and display modes offered in the viewer's context menu.
		int[] sortModes = new int[] { 1, 2, 3 };
		int[] displayModes = new int[] { 4, 8, 16 };
		createContextMenu(_trvViewer.getControl(), sortModes,	displayModes);
		setInput();
		return composite;
	}

	/**
	 * Creates list and add listener <br>
	 * @param parent
	 */
	private void createListGroup(Composite parent) {
		// List area
		Composite composite = PTWidgetTool.createComposite(parent, 1, false);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 300;
		gridData.heightHint = 200;
		composite.setLayoutData(gridData);

		// List content
		_trvViewer = new TreeViewer(composite, SWT.MULTI | SWT.BORDER);
		_trvViewer.setContentProvider(new TextAndSectionsContentProvider(getEditorData()));
		_trvViewer.setLabelProvider(new TextSectionLabelProvider(getEditorData(), getDisplayMode()));
		// The initial order follows the current sort mode.
		_trvViewer.setComparator(new PTViewerComparator(getSortMode()));
		_trvViewer.setUseHashlookup(true);
		setInput();
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_trvViewer.getControl().setLayoutData(gridData);

		// Event management
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				boolean isComplete = isDialogComplete();
				Button okButton = getButton(IDialogConstants.OK_ID);
				okButton.setEnabled(isComplete);
			}
		});

		_trvViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				okPressed();
			}
		});
		_viewer = _trvViewer;
	}

	/**
	 * Sets the input to the viewer
	 */
	protected void setInput() {
		_trvViewer.setInput(getFilteredInstances());
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		Shell shell = getShell();
		shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// The selection is copied before super.okPressed closes the dialog and disposes the tree.
		_selection = selection.toList();
		shell.setCursor(null);
		super.okPressed();
	}

	/**
	 * Ensures that all condition are meet to filled Ok button
	 * 
	 * @return a boolean
	 */
	public boolean isDialogComplete() {
		if (_trvViewer.getSelection().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * @return the list of instances filtered by type
	 */
	protected List getInstances() {

		// The location lookup and pruning run only once. Later calls start from the cached list.
		if (_instances == null) {
			_instances = new ArrayList();

			RadicalEntity editedObject = getEditorData().getRadicalObject();
			PTLocation location = PTModelManager.getLocation(editedObject
					.getLocation());

			String type = PacText.class.getSimpleName();
			// The type key is the lower-cased simple class name of PacText.
			_instances = location.getByType(type.toLowerCase());

			// Removes texts outside the editor paths and the current text from the list
			String designURI = PTElement.getDesignURI(editedObject);
			// Iterates backwards so that removing index i does not shift elements not yet visited.
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement element = (PTElement) _instances.get(i);
				Document metaDocument = element.getDocument();
				// Drops texts whose project is not among the editor's paths.
				if (!getEditorData().getPaths().contains(metaDocument.getProject())) {
					_instances.remove(i);
				}
				else if (PTElement.getDesignURI(metaDocument).equals(designURI)) {
						_instances.remove(i);
				}
			}
		}
		// Runs on every call, cached or not, and its result replaces the cached list.
		_instances = filter(_instances);
		return _instances;
	}

	/**
	 * Filters the instances list and set the input to the viewer <br>
	 * 
	 * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleFilterChange(String,
	 *      int, int)
	 */
	public void handleFilterChange(String criterion, int scopeIndex,
			int numberVisible) {
		// Unchanged criterion, scope and limit leave the tree as it is. criterion must not be
		// null.
		if ((criterion.equals(getCriterion()))
				&& (scopeIndex == getScopeIndex())
				&& (numberVisible == getNumberVisible())) {
			return;
		}

		getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

		_criterion = criterion;
		_scopeIndex = scopeIndex;
		_numberVisible = numberVisible;
		// Nothing is preselected here, so the OK state follows whatever selection the tree keeps
		// after the new input.
		_trvViewer.setInput(getFilteredInstances());
		boolean isComplete = isDialogComplete();
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setEnabled(isComplete);
		getShell().setCursor(null);
	}

}
