// Stand-in for the maker's meta model services (not served by any registry): ids of indexed entities.
package com.ibm.pdp.mdl.meta.service;

/** Builds the ids under which entities are indexed. */
public final class MetadataService {

  private MetadataService() {
  }

  /**
   * The design id of an entity: {@code <project>/<package folders>/<name>.<type>}, the path of its
   * design file in the project, e.g. {@code P/a/b/NAME.dataelement} for package {@code a.b}. An
   * empty project or package is left out. The meta type (the meta entity of a user entity) is
   * not part of the id: the file of an entity is named by its name and type alone.
   */
  public static String getId(String project, String packageName, String name, String metaType, String type) {
    StringBuilder id = new StringBuilder();
    if (project != null && project.length() > 0) {
      id.append(project).append('/');
    }
    if (packageName != null && packageName.length() > 0) {
      id.append(packageName.replace('.', '/')).append('/');
    }
    id.append(name == null ? "" : name); //$NON-NLS-1$
    if (type != null && type.length() > 0) {
      id.append('.').append(type);
    }
    return id.toString();
  }
}
