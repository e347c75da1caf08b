package com.ibm.pdp.mdl.kernel;

import java.io.IOException;
import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/** Entity files of the tests: XMI resource sets, and an entity saved as <NAME>.<type> and read back. */
public final class EntityFiles {

  private EntityFiles() {
  }

  public static ResourceSet resourceSet() {
    ResourceSet resourceSet = new ResourceSetImpl();
    resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
        new XMIResourceFactoryImpl());
    return resourceSet;
  }

  /** Saves the entity as its file <NAME>.<type> in the folder and loads that file in another resource set. */
  public static RadicalEntity saveAndReopen(Path folder, RadicalEntity entity) throws IOException {
    URI uri = URI.createFileURI(folder.resolve(entity.getName() + "." + entity.eClass().getName().toLowerCase()).toString());
    Resource resource = resourceSet().createResource(uri);
    resource.getContents().add(entity);
    resource.save(null);
    return (RadicalEntity) resourceSet().getResource(uri, true).getContents().get(0);
  }
}
