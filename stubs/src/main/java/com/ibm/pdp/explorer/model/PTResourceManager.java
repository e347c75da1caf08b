// Stand-in for the maker's design-explorer framework (not served by any registry): loads the entities through one shared EMF resource set.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Loads the entity files (XMI, one radical entity per file) through one shared resource set,
 * so that an entity is loaded once and references between files resolve to the loaded objects.
 */
public class PTResourceManager {

  /** Scheme of the resources read from a stream rather than from a workspace file. */
  public static final String _STREAM_SCHEME = "ptstream"; //$NON-NLS-1$

  private static ResourceSet _resourceSet;

  private static int _streamCount = 0;

  private PTResourceManager() {
  }

  /**
   * The shared resource set; every file extension is read and written as XMI. A design URI that
   * names no project (no scheme: /package folders/NAME.type, as an entity made outside any project
   * is referred to) reads that path in the first workspace project that holds it.
   */
  public static synchronized ResourceSet getResourceSet() {
    if (_resourceSet == null) {
      _resourceSet = new ResourceSetImpl() {
        @Override
        public Resource getResource(URI uri, boolean loadOnDemand) {
          return super.getResource(getFileURI(uri), loadOnDemand);
        }
      };
      _resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION,
          new XMIResourceFactoryImpl());
      // the facets' packages register themselves in the global package registry
      PTModelManager.getFacets();
    }
    return _resourceSet;
  }

  /** The platform resource URI of a workspace path. */
  public static URI getURI(IPath path) {
    return URI.createPlatformResourceURI(path.toString(), true);
  }

  /** The workspace file of a design URI that names no project (see getResourceSet), else the URI. */
  private static URI getFileURI(URI uri) {
    if (uri.scheme() != null || !uri.hasAbsolutePath()) {
      return uri;
    }
    IPath path = new org.eclipse.core.runtime.Path(URI.decode(uri.path()));
    for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
      if (exists(project.getFullPath().append(path))) {
        return getURI(project.getFullPath().append(path));
      }
    }
    return uri;
  }

  /** Whether a workspace file exists at the path. */
  public static boolean exists(IPath path) {
    if (path == null || path.segmentCount() < 2) {
      return false;
    }
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    return file.exists();
  }

  /** The workspace file of a resource, or null when the resource is not a workspace file. */
  public static IFile getFile(Resource resource) {
    URI uri = resource == null ? null : resource.getURI();
    if (uri == null || !uri.isPlatformResource()) {
      return null;
    }
    return ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(uri.toPlatformString(true)));
  }

  /** The loaded resource of a workspace file, or null when the file is missing or unreadable. */
  public static Resource getResource(IPath path) {
    if (!exists(path)) {
      return null;
    }
    ResourceSet resourceSet = getResourceSet();
    synchronized (resourceSet) {
      URI uri = getURI(path);
      unloadIfStale(resourceSet, uri, path);
      try {
        Resource resource = resourceSet.getResource(uri, true);
        stamp(resource, path);
        return resource;
      } catch (RuntimeException e) {
        // a file that does not parse stays unloaded
        Resource resource = resourceSet.getResource(uri, false);
        if (resource != null) {
          resource.unload();
          resourceSet.getResources().remove(resource);
        }
        PTMessageManager.handleStackTrace(e);
        return null;
      }
    }
  }

  /** The radical entity of a workspace file, or null; it knows the location of the file's project. */
  public static RadicalEntity loadResource(IPath path) {
    RadicalEntity radical = getRadical(getResource(path));
    if (radical != null && radical.getLocation() == null) {
      PTNature nature = PTNature.getNature(path.segment(0));
      radical.setLocation(nature != null ? nature.getLocation() : PTLocation._DEFAULT_NAME);
    }
    return radical;
  }

  /** The radical entity a document describes. */
  public static RadicalEntity loadResource(Document document) {
    return loadResource(document, null, null);
  }

  /**
   * The radical entity a document describes. When the paths do not hold the document's project,
   * the same entity (package, name and type) of the first project of the paths holding it is
   * loaded. Null when no file holds it.
   */
  public static RadicalEntity loadResource(Document document, List<String> paths, IProgressMonitor monitor) {
    if (document == null) {
      return null;
    }
    IPath path = PTModelService.getPath(document.getProject(), document.getPackage(), document.getName(),
        document.getMetaType(), document.getType());
    if (paths != null && !paths.contains(document.getProject())) {
      for (String project : paths) {
        IPath projectPath = PTModelService.getPath(project, document.getPackage(), document.getName(),
            document.getMetaType(), document.getType());
        if (exists(projectPath)) {
          path = projectPath;
          break;
        }
      }
    }
    if (monitor != null) {
      monitor.subTask(path.toString());
    }
    RadicalEntity radical = loadResource(path);
    if (monitor != null) {
      monitor.worked(1);
    }
    return radical;
  }

  /**
   * An entity (such as a referenced one, maybe still a proxy) as the projects of the paths hold
   * it: read from the first project of the paths holding its file, else from its own project.
   * Null when it does not resolve or no file holds it.
   */
  public static RadicalEntity loadResource(RadicalEntity radicalObject, List<String> paths) {
    if (radicalObject == null) {
      return null;
    }
    EObject resolved = radicalObject.eIsProxy() ? EcoreUtil.resolve(radicalObject, getResourceSet()) : radicalObject;
    if (!(resolved instanceof RadicalEntity) || resolved.eIsProxy()) {
      return null;
    }
    RadicalEntity entity = (RadicalEntity) resolved;
    String type = PTElement.getType(entity);
    if (paths != null) {
      for (String project : paths) {
        IPath path = PTModelService.getPath(project, entity.getPackage(), entity.getName(), type);
        if (exists(path)) {
          return loadResource(path);
        }
      }
    }
    return entity.getProject() == null ? null
        : loadResource(PTModelService.getPath(entity.getProject(), entity.getPackage(), entity.getName(), type));
  }

  /**
   * Reads a radical entity from a stream (an entity held by a server stream, not by a file) into
   * a new resource of the shared set.
   */
  public static RadicalEntity loadResource(InputStream inputStream, String streamID, List<String> paths) {
    ResourceSet resourceSet = getResourceSet();
    synchronized (resourceSet) {
      URI uri = URI.createHierarchicalURI(_STREAM_SCHEME, null, null,
          new String[] { String.valueOf(streamID), String.valueOf(++_streamCount) }, null, null);
      Resource resource = resourceSet.createResource(uri);
      try {
        resource.load(inputStream, resourceSet.getLoadOptions());
      } catch (IOException e) {
        PTMessageManager.handleStackTrace(e);
        resourceSet.getResources().remove(resource);
        return null;
      }
      RadicalEntity radical = getRadical(resource);
      if (radical != null && radical.getLocation() == null) {
        radical.setLocation(PTModelManager.getSelectedLocation().getName());
      }
      return radical;
    }
  }

  /** A copy of an object and of what it contains; its plain references still point to the originals. */
  public static <T extends EObject> T clone(T eObject) {
    return EcoreUtil.copy(eObject);
  }

  /** Unloads the resource of a removed file, so that the references into it become unresolved. */
  static void unload(IPath path) {
    ResourceSet resourceSet = getResourceSet();
    synchronized (resourceSet) {
      Resource resource = resourceSet.getResource(getURI(path), false);
      if (resource != null && !resource.isModified()) {
        resource.unload();
        resourceSet.getResources().remove(resource);
      }
    }
  }

  /**
   * Unloads a loaded resource whose file changed behind it (it holds no unsaved change and its
   * time stamp is not the file's: it neither read nor wrote that content).
   */
  private static void unloadIfStale(ResourceSet resourceSet, URI uri, IPath path) {
    Resource resource = resourceSet.getResource(uri, false);
    if (resource != null && resource.isLoaded() && !resource.isModified() && resource.getTimeStamp() > 0) {
      IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
      if (resource.getTimeStamp() != file.getLocalTimeStamp()) {
        resource.unload();
        resourceSet.getResources().remove(resource);
      }
    }
  }

  /** Records the file's time stamp on a resource just read, so that its own content is known. */
  private static void stamp(Resource resource, IPath path) {
    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
    if (resource != null && resource.getTimeStamp() <= 0) {
      resource.setTimeStamp(file.getLocalTimeStamp());
    }
  }

  private static RadicalEntity getRadical(Resource resource) {
    if (resource != null) {
      for (EObject root : resource.getContents()) {
        if (root instanceof RadicalEntity) {
          return (RadicalEntity) root;
        }
      }
    }
    return null;
  }
}
