// Stand-in for the maker's design-explorer framework (not served by any registry): one indexed entity file.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.meta.MetaFactory;
import com.ibm.pdp.mdl.meta.service.MetadataService;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * An entity file of the index: /project/package folders/NAME.type. Its document
 * describes it (id, name, label, type, package, project, meta type, property of each facet),
 * filled from the file name and, whenever the file changed, from the loaded radical entity.
 */
public class PTElement implements IPTElement {

  private final PTLocation _location;
  private final PTProject _project;
  private final PTPackage _package;
  private final PTFolder _folder;
  private final IFile _file;
  private final Document _document;
  private long _synchronizedStamp = IResource.NULL_STAMP;
  private boolean _transient;

  PTElement(PTLocation location, PTProject project, PTPackage pkg, PTFolder folder, IFile file, String name,
      String type) {
    _location = location;
    _project = project;
    _package = pkg;
    _folder = folder;
    _file = file;
    // the index entry of the id, shared with every caller asking the meta factory for it
    _document = MetaFactory.eINSTANCE.getDocument(MetadataService.getId(project.getName(), pkg.getName(), name, "", type), //$NON-NLS-1$
        true);
    _document.setName(name);
    _document.setType(type);
    _document.setPackage(pkg.getName());
    _document.setProject(project.getName());
  }

  /** The design URI of a document: the same for the same entity whatever its project. */
  public static String getDesignURI(Document document) {
    return getDesignURI(document.getPackage(), document.getName(), document.getType());
  }

  /** The design URI of an entity: the same for the same entity whatever its project. */
  public static String getDesignURI(RadicalEntity entity) {
    return getDesignURI(entity.getPackage(), entity.getName(), getType(entity));
  }

  private static String getDesignURI(String packageName, String name, String type) {
    String packagePath = PTModelService.getPackagePath(packageName);
    String fileName = PTModelService.getFileName(name, type);
    return packagePath.length() == 0 ? fileName : packagePath + '/' + fileName;
  }

  /** The design id of the entity a document describes. */
  public static String getDesignId(Document document) {
    return document.getId();
  }

  /**
   * The design id of an entity as the paths resolve it: in the first project of the paths that
   * holds its file, else in its own project.
   */
  public static String getDesignId(RadicalEntity entity, List<String> paths) {
    String type = getType(entity);
    String project = entity.getProject();
    if (paths != null) {
      for (String path : paths) {
        if (PTResourceManager.exists(PTModelService.getPath(path, entity.getPackage(), entity.getName(), type))) {
          project = path;
          break;
        }
      }
    }
    return MetadataService.getId(project, entity.getPackage(), entity.getName(), "", type); //$NON-NLS-1$
  }

  /** Fills a document from an entity: name, label, type, package, project and facet properties. */
  public static void synchronizeDocument(Document document, RadicalEntity entity) {
    String type = getType(entity);
    document.setName(entity.getName());
    document.setLabel(entity.getLabel());
    document.setType(type);
    document.setPackage(entity.getPackage());
    document.setProject(entity.getProject());
    // a user entity's meta type is the name of its meta entity
    RadicalEntity metaEntity = entity.getMetaEntity();
    document.setMetaType(metaEntity == null ? "" : metaEntity.getProxyName()); //$NON-NLS-1$
    document.getFacets().clear();
    for (PTFacet facet : PTModelManager.getFacets()) {
      IPTFacet contributor = facet.getOwnContributor(type);
      if (contributor != null || facet.describes(entity)) {
        Facet metaFacet = MetaFactory.eINSTANCE.createFacet();
        metaFacet.setName(facet.getName());
        String property = contributor == null ? facet.getTypeProperty(entity) : contributor.getProperty(entity);
        metaFacet.setProperty(property == null ? "" : property); //$NON-NLS-1$
        document.getFacets().add(metaFacet);
      }
    }
  }

  /** The type of an entity: its lower-cased class name. */
  public static String getType(RadicalEntity entity) {
    return entity.eClass().getName().toLowerCase();
  }

  /** The document, brought up to date with the file when the file changed since. */
  public Document getDocument() {
    long stamp = _file.getModificationStamp();
    if (stamp != _synchronizedStamp && !_transient) {
      _synchronizedStamp = stamp;
      RadicalEntity entity = PTResourceManager.loadResource(_file.getFullPath());
      if (entity != null) {
        String name = _document.getName();
        synchronizeDocument(_document, entity);
        // the file, not the entity's own attributes, names and places the element
        _document.setName(name);
        _document.setProject(_project.getName());
        _document.setPackage(_package.getName());
      }
    }
    return _document;
  }

  /** The design id, without bringing the document up to date. */
  String getId() {
    return _document.getId();
  }

  public String getName() {
    return _document.getName();
  }

  public String getProjectName() {
    return _project.getName();
  }

  public String getPackageName() {
    return _package.getName();
  }

  public IFile getFile() {
    return _file;
  }

  public PTLocation getLocation() {
    return _location;
  }

  public PTProject getProject() {
    return _project;
  }

  public PTPackage getPackage() {
    return _package;
  }

  public PTFolder getFolder() {
    return _folder;
  }

  /**
   * The facet of the element: the preferred facet when it knows the element's type, else the
   * first enabled facet that does.
   */
  public PTFacet getFacet() {
    String type = _document.getType();
    PTFacet preferred = PTModelManager.getFacet(PTModelManager.getPreferredFacet());
    if (preferred != null && preferred.getOwnContributor(type) != null) {
      return preferred;
    }
    for (PTFacet facet : PTModelManager.getFacets()) {
      if (PTModelManager.isFacetEnabled(facet.getName()) && facet.getOwnContributor(type) != null) {
        return facet;
      }
    }
    return preferred;
  }

  /** The highest severity of the file's markers of a type (and its subtypes), -1 when none. */
  public int getMaxSeverity(String markerType) {
    try {
      return _file.exists() ? _file.findMaxProblemSeverity(markerType, true, IResource.DEPTH_ZERO) : -1;
    } catch (CoreException e) {
      return -1;
    }
  }

  /** A transient element stands for an entity being edited that its file does not hold yet. */
  public boolean isTransient() {
    return _transient;
  }

  public void setTransient(boolean isTransient) {
    _transient = isTransient;
  }

  @Override
  public String toString() {
    return _file.getFullPath().toString();
  }
}
