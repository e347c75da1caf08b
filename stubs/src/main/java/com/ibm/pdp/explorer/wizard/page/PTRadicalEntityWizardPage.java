// Stand-in for the maker's design-explorer framework (not served by any registry): the page of the New wizards of entities.
package com.ibm.pdp.explorer.wizard.page;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTRadicalEntityWizard;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;

/**
 * The project, package, name and label of a new entity, and whether to open its editor. The
 * project and package combos list those of the selected location; the page is complete when the
 * project belongs to that location, the names are valid for the workspace and the facet, and no
 * entity of the type has that name in that package of that project (the wizard's message says
 * what is wrong).
 */
public class PTRadicalEntityWizardPage extends PTWizardPage {

  public Combo _cbbProjectName;
  public Combo _cbbPackageName;
  public Text _txtName;
  public Text _txtLabel;
  public Button _ckbOpenEditor;

  public PTRadicalEntityWizardPage(String pageName) {
    super(pageName);
  }

  @Override
  public void createControl(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout(1, false));
    createBaseGroup(composite);
    if (_ckbOpenEditor != null) {
      _ckbOpenEditor.setSelection(true); // the editor opens after creation unless the user unticks it
    }
    for (Text text : new Text[] {_txtName, _txtLabel}) {
      if (text != null) {
        text.addFocusListener(FocusListener.focusLostAdapter(this::handleFocusLost));
      }
    }
    fillCombos();
    setControl(composite);
    setHelp(composite);
    setPageComplete(isPageComplete());
    if (_txtName != null) {
      _txtName.setFocus();
    }
  }

  /** The fields of the page: project, package, the fields of the subclass, name, label, open editor. */
  protected void createBaseGroup(Composite parent) {
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
    _cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
    _cbbProjectName.addModifyListener(e -> {
      fillPackages();
      setPageComplete(isPageComplete());
    });
    createPackageComposite(parent, 1);
    createGroupBeforeName(composite);
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
    _txtName = PTWidgetTool.createTextField(composite, true, false, 2);
    _txtName.addModifyListener(e -> setPageComplete(isPageComplete()));
    createGroupLabel(composite);
    PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
    _ckbOpenEditor = PTWidgetTool.createCheckButton(composite, PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR), 2);
    _ckbOpenEditor.setSelection(true);
    createGroupAfterName(composite);
  }

  /** The fields a subclass puts after the name and label (spanning the columns it says). */
  protected void createGroupAfterName(Composite composite) {
  }

  /** Called when the name or the label field loses the focus. */
  protected void handleFocusLost(FocusEvent e) {
  }

  /** The package combo, in a row of its own spanning these columns of the parent. */
  protected void createPackageComposite(Composite parent, int span) {
    Composite composite = PTWidgetTool.createComposite(parent, 3, span, false);
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PACKAGE_NAME));
    _cbbPackageName = PTWidgetTool.createDropDownCombo(composite, 2);
    _cbbPackageName.addModifyListener(e -> setPageComplete(isPageComplete()));
  }

  /** The fields a subclass puts before the name (a label and a field spanning two columns each). */
  protected void createGroupBeforeName(Composite composite) {
  }

  /** The label of the entity. */
  protected void createGroupLabel(Composite composite) {
    PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
    _txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
  }

  protected void addSelectionListener(Button button) {
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        handleButtonSelected(e);
        setPageComplete(isPageComplete());
      }
    });
  }

  protected void handleButtonSelected(SelectionEvent e) {
  }

  /** The type of the entity, whose folder holds the entities its name must differ from. */
  public String getMetaType() {
    PTRadicalEntityWizard wizard = (PTRadicalEntityWizard) getWizard();
    return wizard.getEClass().getName().toLowerCase();
  }

  public String getProjectName() {
    return _cbbProjectName.getText().trim();
  }

  public String getPackageName() {
    return _cbbPackageName == null ? "" : _cbbPackageName.getText().trim(); //$NON-NLS-1$
  }

  public String getEntityName() {
    return _txtName.getText().trim();
  }

  public String getEntityLabel() {
    return _txtLabel == null ? "" : _txtLabel.getText(); //$NON-NLS-1$
  }

  public boolean isOpenEditor() {
    return _ckbOpenEditor != null && _ckbOpenEditor.getSelection();
  }

  @Override
  public boolean isPageComplete() {
    if (_cbbProjectName == null || _txtName == null) {
      return false;
    }
    PTRadicalEntityWizard wizard = (PTRadicalEntityWizard) getWizard();
    String projectName = getProjectName();
    String packageName = getPackageName();
    String name = getEntityName();
    if (projectName.length() == 0) {
      setErrorMessage(null);
      setMessage(PTWizardLabel.getString(PTWizardLabel._PROJECT_MSG_CHOOSE));
      return false;
    }
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IStatus status = workspace.validateName(projectName, IResource.PROJECT);
    if (!status.isOK()) {
      setErrorMessage(status.getMessage());
      return false;
    }
    PTLocation location = PTModelManager.getSelectedLocation();
    PTNature nature = PTNature.getNature(projectName);
    if (location != null && nature != null && !location.getName().equals(nature.getLocation())) {
      setErrorMessage(PTWizardLabel.getString(PTWizardLabel._PROJECT_MSG, new Object[] {projectName, nature.getLocation()}));
      return false;
    }
    for (String segment : packageName.split("\\.")) { //$NON-NLS-1$
      if (packageName.length() > 0 && !workspace.validateName(segment, IResource.FOLDER).isOK()) {
        setErrorMessage(PTWizardLabel.getString(PTWizardLabel._PACKAGE_INVALID_MSG, new Object[] {packageName}));
        return false;
      }
    }
    if (name.length() == 0) {
      setErrorMessage(null);
      setMessage(PTWizardLabel.getString(PTWizardLabel._NAME_MSG));
      return false;
    }
    PTFacet facet = wizard.getWizardFacet();
    status = facet == null ? workspace.validateName(name, IResource.FILE) : facet.getNameStatus(name, wizard.getEClass().getName());
    if (!status.isOK()) {
      setErrorMessage(status.getMessage());
      return false;
    }
    String type = getMetaType();
    PTFolder folder = location == null ? null : location.internGetFolder(type);
    if (folder != null && folder.getElement(projectName, packageName, name) != null) {
      String typeName = facet == null ? type : facet.getTypeDisplayName(type);
      if (packageName.length() == 0) {
        setErrorMessage(PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG_WITHOUT_PACKAGE, new Object[] {typeName, name, projectName}));
      } else {
        setErrorMessage(PTWizardLabel.getString(PTWizardLabel._ELEMENT_MSG, new Object[] {typeName, packageName, name, projectName}));
      }
      return false;
    }
    setErrorMessage(null);
    setMessage(null);
    return true;
  }

  /** The projects of the selected location, and the project and package of the workbench selection. */
  private void fillCombos() {
    PTLocation location = PTModelManager.getSelectedLocation();
    List<String> projects = new ArrayList<>();
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
      PTNature nature = project.isOpen() ? PTNature.getNature(project.getName()) : null;
      if (nature != null && (location == null || location.getName().equals(nature.getLocation()))) {
        projects.add(project.getName());
      }
    }
    _cbbProjectName.setItems(projects.toArray(new String[0]));
    IResource selected = selectedResource();
    if (selected != null && projects.contains(selected.getProject().getName())) {
      _cbbProjectName.setText(selected.getProject().getName());
      IContainer container = selected instanceof IContainer ? (IContainer) selected : selected.getParent();
      String packagePath = container.getProjectRelativePath().toString().replace('/', '.');
      if (_cbbPackageName != null && packagePath.length() > 0) {
        _cbbPackageName.setText(packagePath);
      }
    } else if (projects.size() == 1) {
      _cbbProjectName.setText(projects.get(0));
    }
  }

  /** The packages that entities of the chosen project use. */
  private void fillPackages() {
    if (_cbbPackageName == null) {
      return;
    }
    String text = _cbbPackageName.getText();
    TreeSet<String> packages = new TreeSet<>();
    PTLocation location = PTModelManager.getSelectedLocation();
    if (location != null) {
      for (PTElement element : location.getElements()) {
        if (element.getDocument() != null && getProjectName().equals(element.getDocument().getProject())
            && element.getDocument().getPackage() != null && element.getDocument().getPackage().length() > 0) {
          packages.add(element.getDocument().getPackage());
        }
      }
    }
    _cbbPackageName.setItems(packages.toArray(new String[0]));
    _cbbPackageName.setText(text);
  }

  private IResource selectedResource() {
    Object wizard = getWizard();
    IStructuredSelection selection = wizard instanceof com.ibm.pdp.explorer.wizard.PTWizard
        ? ((com.ibm.pdp.explorer.wizard.PTWizard) wizard).getSelection() : null;
    Object first = selection == null ? null : selection.getFirstElement();
    if (first instanceof PTElement) {
      return ((PTElement) first).getFile();
    }
    if (first instanceof IResource) {
      return (IResource) first;
    }
    if (first instanceof IAdaptable) {
      return ((IAdaptable) first).getAdapter(IResource.class);
    }
    return null;
  }
}
