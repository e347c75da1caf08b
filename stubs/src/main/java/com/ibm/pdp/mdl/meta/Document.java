// Stand-in for the maker's meta model (not served by any registry): the index entry of one entity.
package com.ibm.pdp.mdl.meta;

import org.eclipse.emf.common.util.EList;

/**
 * What the workspace index knows of one radical entity without loading its file: where it is
 * (project, package), what it is (name, type = lower-cased EClass name, meta type for the
 * instances of a meta entity), its label, and one {@link Facet} per facet that has something to
 * say about it. Its id is the entity's design id (see {@link #getId()}).
 */
public interface Document {

  /**
   * The design id: the one given to {@link MetaFactory#getDocument(String, boolean)}, else the one
   * {@link com.ibm.pdp.mdl.meta.service.MetadataService#getId} builds from the fields.
   */
  String getId();

  String getName();

  void setName(String name);

  String getPackage();

  void setPackage(String packageName);

  String getProject();

  void setProject(String project);

  /** The lower-cased EClass name of the entity ({@code "dataelement"}, ...); never null. */
  String getType();

  void setType(String type);

  /** For an instance of a meta entity, the meta entity's name; never null, empty otherwise. */
  String getMetaType();

  void setMetaType(String metaType);

  /** The entity's label; never null. */
  String getLabel();

  void setLabel(String label);

  /** The facets, in the order they were added. */
  EList<Facet> getFacets();

  boolean hasFacets();
}
