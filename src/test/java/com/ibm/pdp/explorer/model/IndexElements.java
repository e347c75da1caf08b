package com.ibm.pdp.explorer.model;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Index elements of the tests, as the model manager indexes an entity file: the element of an
 * entity in its project of the selected location, its document filled from the entity. Plain
 * tests have no workspace: the project and file are handles that only give their name and a file
 * that never changes, so the document is not read again.
 */
public final class IndexElements {

  private IndexElements() {
  }

  public static PTElement element(RadicalEntity entity) {
    PTLocation location = PTModelManager.getSelectedLocation();
    String type = PTElement.getType(entity);
    PTProject project = new PTProject(handle(IProject.class, entity.getProject()));
    PTElement element = new PTElement(location, project, new PTPackage(""), location.internGetFolder(type), //$NON-NLS-1$
        handle(IFile.class, entity.getName() + '.' + type), entity.getName(), type);
    PTElement.synchronizeDocument(element.getDocument(), entity);
    return element;
  }

  private static <T> T handle(Class<T> type, String name) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> switch (method.getName()) {
          case "getName" -> name; //$NON-NLS-1$
          case "getModificationStamp" -> (long) IResource.NULL_STAMP; //$NON-NLS-1$
          default -> throw new UnsupportedOperationException(method.getName());
        }));
  }
}
