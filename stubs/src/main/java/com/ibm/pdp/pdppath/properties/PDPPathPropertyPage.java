// Stand-in for the maker's generation-path plug-in (not served by any registry): the project page of the generation root folder.
package com.ibm.pdp.pdppath.properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

import com.ibm.pdp.pdppath.service.PdpPathService;

/**
 * Property page of a project (its element) that shows and sets the project's generation root
 * folder, typed in or chosen in the file system.
 */
public class PDPPathPropertyPage extends PropertyPage {

  private Text _txtGenRoot;

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 0;
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

    Label label = new Label(composite, SWT.NONE);
    label.setText("Generation root folder:"); //$NON-NLS-1$
    _txtGenRoot = new Text(composite, SWT.BORDER | SWT.SINGLE);
    GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    textData.widthHint = 300;
    _txtGenRoot.setLayoutData(textData);
    Button browse = new Button(composite, SWT.PUSH);
    browse.setText("Browse..."); //$NON-NLS-1$
    browse.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        dialog.setFilterPath(_txtGenRoot.getText());
        String folder = dialog.open();
        if (folder != null) {
          _txtGenRoot.setText(folder);
        }
      }
    });

    IProject project = getProject();
    _txtGenRoot.setText(project == null ? "" : PdpPathService.getGenRootFolder(project.getName())); //$NON-NLS-1$
    _txtGenRoot.setEnabled(project != null && project.isOpen());
    browse.setEnabled(_txtGenRoot.getEnabled());
    return composite;
  }

  /** The default is no generation root folder. */
  @Override
  protected void performDefaults() {
    if (_txtGenRoot != null && !_txtGenRoot.isDisposed()) {
      _txtGenRoot.setText(""); //$NON-NLS-1$
    }
    super.performDefaults();
  }

  @Override
  public boolean performOk() {
    IProject project = getProject();
    if (project != null && _txtGenRoot != null && !_txtGenRoot.isDisposed()) {
      PdpPathService.setGenRootFolder(project, _txtGenRoot.getText());
    }
    return super.performOk();
  }

  private IProject getProject() {
    return getElement() == null ? null : Adapters.adapt(getElement(), IProject.class);
  }
}
