// Stand-in for the maker's meta model (not served by any registry): the index entry of one entity.
package com.ibm.pdp.mdl.meta.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.meta.service.MetadataService;

public class DocumentImpl implements Document {

  private final String _id;
  private String _name = ""; //$NON-NLS-1$
  private String _package = ""; //$NON-NLS-1$
  private String _project = ""; //$NON-NLS-1$
  private String _type = ""; //$NON-NLS-1$
  private String _metaType = ""; //$NON-NLS-1$
  private String _label = ""; //$NON-NLS-1$
  private final EList<Facet> _facets = new BasicEList<>();

  /** A document whose id is computed from its fields. */
  protected DocumentImpl() {
    this(null);
  }

  /** A document with a fixed id (null: computed from its fields). */
  protected DocumentImpl(String id) {
    _id = id;
  }

  public String getId() {
    if (_id != null) {
      return _id;
    }
    return MetadataService.getId(_project, _package, _name, _metaType, _type);
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = nonNull(name);
  }

  public String getPackage() {
    return _package;
  }

  public void setPackage(String packageName) {
    _package = nonNull(packageName);
  }

  public String getProject() {
    return _project;
  }

  public void setProject(String project) {
    _project = nonNull(project);
  }

  public String getType() {
    return _type;
  }

  public void setType(String type) {
    _type = nonNull(type);
  }

  public String getMetaType() {
    return _metaType;
  }

  public void setMetaType(String metaType) {
    _metaType = nonNull(metaType);
  }

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = nonNull(label);
  }

  public EList<Facet> getFacets() {
    return _facets;
  }

  public boolean hasFacets() {
    return !_facets.isEmpty();
  }

  @Override
  public String toString() {
    return getId();
  }

  static String nonNull(String text) {
    return text == null ? "" : text; //$NON-NLS-1$
  }
}
