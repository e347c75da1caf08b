// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the New wizards of entities.
package com.ibm.pdp.explorer.wizard;

import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTFolder;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.wizard.page.PTRadicalEntityWizardPage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Creates an entity: the subclass adds its page ({@link #_entityPage}: project, package, name,
 * label) and says which class of which facet it creates; on finish the entity is made by the
 * facet's factory ({@link #createRadicalObject()}, which subclasses complete), saved as the new
 * file {@code <project>/<package folders>/<NAME>.<type>} (type: the lower-cased class name), and
 * its editor is opened when the page asks for it. {@link #getData()} then gives its element.
 */
public abstract class PTRadicalEntityWizard extends PTWizard {

  /** The page of the entity's project, package, name and label. */
  protected PTRadicalEntityWizardPage _entityPage;

  /** The facet whose factory makes the entity. */
  public abstract PTFacet getWizardFacet();

  /** The class of the entity. */
  public abstract EClass getEClass();

  /**
   * A new entity with the name, label, project and package of the page, made by the facet's
   * factory, or by the factory of its class's package when the facet builds on another one (the
   * pacbase facet's data elements, segments and data structures are kernel classes).
   */
  protected RadicalEntity createRadicalObject() {
    EFactory factory = getWizardFacet().getEFactory();
    if (factory == null || factory.getEPackage() != getEClass().getEPackage()) {
      // a facet making a class of the facet it builds on (an egl data item is a kernel data element)
      factory = getEClass().getEPackage().getEFactoryInstance();
    }
    EObject eObject = factory.create(getEClass());
    RadicalEntity entity = (RadicalEntity) eObject;
    entity.setName(_entityPage.getEntityName());
    entity.setLabel(_entityPage.getEntityLabel());
    entity.setProject(_entityPage.getProjectName());
    entity.setPackage(_entityPage.getPackageName());
    PTLocation location = PTModelManager.getSelectedLocation();
    if (location != null) {
      entity.setLocation(location.getName());
    }
    return entity;
  }

  @Override
  public boolean performFinish() {
    RadicalEntity entity;
    IFile file;
    try {
      entity = createRadicalObject();
      file = save(entity);
    } catch (CoreException | IOException | RuntimeException e) {
      MessageDialog.openError(getShell(), getWindowTitle(), PTWizardLabel.getString(PTWizardLabel._CREATE_ERROR,
          new Object[] {getEClass().getName()}) + "\n" + e.getMessage()); //$NON-NLS-1$
      return false;
    }
    PTModelManager.fireResourceChange(true);
    String type = getEClass().getName().toLowerCase();
    PTLocation location = PTModelManager.getSelectedLocation();
    PTFolder folder = location == null ? null : location.internGetFolder(type);
    _data = folder == null ? null : folder.getElement(entity.getProject(), entity.getPackage(), entity.getName());
    if (_entityPage.isOpenEditor()) {
      openEditor(file);
    }
    return true;
  }

  /** Saves the entity as its new file, making the package folders; returns the file. */
  private IFile save(RadicalEntity entity) throws CoreException, IOException {
    String type = getEClass().getName().toLowerCase();
    IPath path = PTModelService.getPath(entity.getProject(), entity.getPackage(), entity.getName(), type);
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    createFolders(file.getParent());
    ResourceSet resourceSet = PTResourceManager.getResourceSet();
    URI uri = PTResourceManager.getURI(path);
    Resource old = resourceSet.getResource(uri, false);
    if (old != null) {
      // A file of that name was deleted since it was read.
      old.unload();
      resourceSet.getResources().remove(old);
    }
    Resource resource = resourceSet.createResource(uri);
    resource.getContents().add(entity);
    resource.save(null);
    return file;
  }

  private static void createFolders(IContainer container) throws CoreException {
    if (container instanceof IFolder && !container.exists()) {
      createFolders(container.getParent());
      ((IFolder) container).create(true, true, null);
    }
  }

  private void openEditor(IFile file) {
    if (!PlatformUI.isWorkbenchRunning()) {
      return;
    }
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage page = window == null ? null : window.getActivePage();
    if (page == null) {
      return;
    }
    try {
      IDE.openEditor(page, file, true);
    } catch (PartInitException e) {
      PTMessageManager.handleError(e, true);
    }
  }
}
