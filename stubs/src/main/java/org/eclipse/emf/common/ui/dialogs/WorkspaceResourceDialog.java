// Stand-in for EMF Common UI's workspace dialog (not served by Maven Central): picks resources of the workspace.
package org.eclipse.emf.common.ui.dialogs;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.NewFolderDialog;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * A dialog showing the workspace as a tree, sorted by name, to pick resources, with an optional
 * "New Folder..." button that makes a folder in the selected project or folder. A selection is
 * valid when it holds only resources; subclasses may validate otherwise.
 */
public class WorkspaceResourceDialog extends ElementTreeSelectionDialog implements ISelectionStatusValidator {

  private static final String PLUGIN_ID = "org.eclipse.emf.common.ui"; //$NON-NLS-1$

  private boolean _showNewFolderControl;
  private Button _newFolderButton;

  public WorkspaceResourceDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
    super(parent, labelProvider, contentProvider);
    setValidator(this);
    setComparator(new ResourceComparator(ResourceComparator.NAME));
  }

  /** Shows the workspace root's projects and their contents. */
  public void loadContents() {
    setInput(ResourcesPlugin.getWorkspace().getRoot());
  }

  public boolean isShowNewFolderControl() {
    return _showNewFolderControl;
  }

  /** Whether the dialog has a "New Folder..." button; to be set before the dialog is opened. */
  public void setShowNewFolderControl(boolean showNewFolderControl) {
    _showNewFolderControl = showNewFolderControl;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    Composite area = (Composite) super.createDialogArea(parent);
    if (_showNewFolderControl) {
      _newFolderButton = new Button(area, SWT.PUSH);
      _newFolderButton.setText("New Folder..."); //$NON-NLS-1$
      _newFolderButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
      _newFolderButton.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          newFolder();
        }
      });
      getTreeViewer().addSelectionChangedListener(event -> updateNewFolderButtonState());
      updateNewFolderButtonState();
    }
    return area;
  }

  /** Enables "New Folder..." when one open project or one folder is selected. */
  protected void updateNewFolderButtonState() {
    if (_newFolderButton == null || _newFolderButton.isDisposed()) {
      return;
    }
    _newFolderButton.setEnabled(getSelectedContainer() != null);
  }

  /** OK when the selection is not empty and holds only resources. */
  public IStatus validate(Object[] selection) {
    if (selection == null || selection.length == 0) {
      return new Status(IStatus.ERROR, PLUGIN_ID, 0, "", null); //$NON-NLS-1$
    }
    for (Object element : selection) {
      if (!(element instanceof IResource)) {
        return new Status(IStatus.ERROR, PLUGIN_ID, 0, "", null); //$NON-NLS-1$
      }
    }
    return new Status(IStatus.OK, PLUGIN_ID, 0, "", null); //$NON-NLS-1$
  }

  private IContainer getSelectedContainer() {
    if (getTreeViewer() == null) {
      return null;
    }
    IStructuredSelection selection = getTreeViewer().getStructuredSelection();
    if (selection.size() != 1) {
      return null;
    }
    Object element = selection.getFirstElement();
    if (element instanceof IProject) {
      return ((IProject) element).isOpen() ? (IContainer) element : null;
    }
    if (element instanceof IContainer && ((IContainer) element).getType() == IResource.FOLDER) {
      return (IContainer) element;
    }
    return null;
  }

  private void newFolder() {
    IContainer container = getSelectedContainer();
    if (container == null) {
      return;
    }
    NewFolderDialog dialog = new NewFolderDialog(getShell(), container);
    if (dialog.open() == Window.OK) {
      getTreeViewer().refresh(container);
      Object folder = dialog.getFirstResult();
      if (folder != null) {
        getTreeViewer().reveal(folder);
        getTreeViewer().setSelection(new StructuredSelection(folder));
      }
    }
  }
}
