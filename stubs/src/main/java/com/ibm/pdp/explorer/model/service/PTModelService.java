// Stand-in for the maker's design-explorer framework (not served by any registry): finds and loads entities by path, name and id.
package com.ibm.pdp.explorer.model.service;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Services on the entity files: an entity lives in
 * /project/package folders/NAME.type, where the package "a.b" is the folder a/b.
 */
public class PTModelService {

  private PTModelService() {
  }

  /** The file name of an entity: NAME.type (the meta type of a user entity is not part of it). */
  public static String getFileName(String name, String type) {
    return name + '.' + type;
  }

  /** The folder path (a/b) of a package (a.b); empty for the default package. */
  public static String getPackagePath(String packageName) {
    return packageName == null ? "" : packageName.replace('.', '/'); //$NON-NLS-1$
  }

  /** The workspace path of an entity file. */
  public static IPath getPath(String project, String packageName, String name, String type) {
    return getPath(project, packageName, name, null, type);
  }

  /** The workspace path of an entity file; the meta type (of a user entity) does not change it. */
  public static IPath getPath(String project, String packageName, String name, String metaType, String type) {
    IPath path = new Path("/").append(project); //$NON-NLS-1$
    String packagePath = getPackagePath(packageName);
    if (packagePath.length() > 0) {
      path = path.append(packagePath);
    }
    return path.append(getFileName(name, type));
  }

  /** The entity of a workspace file path, loaded in the shared resource set, or null. */
  public static RadicalEntity getResource(IPath path) {
    return PTResourceManager.loadResource(path);
  }

  /** The entity of a project's file, loaded in the shared resource set, or null. */
  public static RadicalEntity getResource(String project, String packageName, String name, String type) {
    return getResource(getPath(project, packageName, name, type));
  }

  /** The entity of a project's file with a meta type, loaded in the shared resource set, or null. */
  public static RadicalEntity getResource(String project, String packageName, String name, String metaType, String type) {
    return getResource(getPath(project, packageName, name, metaType, type));
  }

  /** The entity read from a stream (such as the contents of an editor's storage), or null. */
  public static RadicalEntity getResource(InputStream inputStream) {
    return PTResourceManager.loadResource(inputStream, null, null);
  }

  /** The preferred facet of the explorer preferences. */
  public static String getPreferredFacet() {
    return PTModelManager.getPreferredFacet();
  }

  /**
   * Resolves an entity by name from a project: the first project of the project's design path
   * that holds the file wins.
   */
  public static RadicalEntity resolveResource(String project, String packageName, String name, String type) {
    return resolveResource(project, packageName, name, null, type);
  }

  /** Resolves an entity with a meta type by name from a project. */
  public static RadicalEntity resolveResource(String project, String packageName, String name, String metaType, String type) {
    for (String pathProject : PTNature.getPaths(project)) {
      IPath path = getPath(pathProject, packageName, name, metaType, type);
      if (PTResourceManager.exists(path)) {
        return getResource(path);
      }
    }
    return null;
  }

  /**
   * The references to the entity of a design id found in the other entities of its location,
   * at most max of them (all when max is 0 or less); null when the id is unknown.
   */
  public static List<IPTReference> getReferences(String designId, int max) {
    PTElement target = null;
    for (PTLocation location : PTModelManager.getLocations()) {
      target = location.getWrapper(designId);
      if (target != null) {
        break;
      }
    }
    if (target == null) {
      return null;
    }
    URI targetURI = PTResourceManager.getURI(target.getFile().getFullPath());
    List<IPTReference> references = new ArrayList<IPTReference>();
    for (PTElement source : target.getLocation().getElements()) {
      if (source == target) {
        continue;
      }
      Resource resource = PTResourceManager.getResource(source.getFile().getFullPath());
      if (resource != null && refersTo(resource, targetURI)) {
        references.add(new Reference());
        if (max > 0 && references.size() >= max) {
          break;
        }
      }
    }
    return references;
  }

  /** Whether an object of the resource has a plain reference into the target file. */
  private static boolean refersTo(Resource resource, URI targetURI) {
    for (TreeIterator<EObject> contents = resource.getAllContents(); contents.hasNext();) {
      EObject eObject = contents.next();
      for (EReference reference : eObject.eClass().getEAllReferences()) {
        if (reference.isContainment() || reference.isContainer() || reference.isDerived() || reference.isTransient()) {
          continue;
        }
        Object value = eObject.eGet(reference, false);
        if (reference.isMany()) {
          for (Iterator<?> values = ((List<?>) value).iterator(); values.hasNext();) {
            if (isInto(values.next(), targetURI)) {
              return true;
            }
          }
        } else if (isInto(value, targetURI)) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isInto(Object value, URI targetURI) {
    if (!(value instanceof InternalEObject)) {
      return false;
    }
    InternalEObject eObject = (InternalEObject) value;
    URI uri = eObject.eIsProxy() ? eObject.eProxyURI().trimFragment()
        : eObject.eResource() != null ? eObject.eResource().getURI() : null;
    return targetURI.equals(uri);
  }

  private static class Reference implements IPTReference {
  }
}
