// Stand-in for the maker's meta model (not served by any registry): what one facet indexes of an entity.
package com.ibm.pdp.mdl.meta.impl;

import com.ibm.pdp.mdl.meta.Facet;

public class FacetImpl implements Facet {

  private String _name = ""; //$NON-NLS-1$
  private String _property = ""; //$NON-NLS-1$
  private final String _knownId = ""; //$NON-NLS-1$
  private final String _alias = ""; //$NON-NLS-1$

  protected FacetImpl() {
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = DocumentImpl.nonNull(name);
  }

  public String getProperty() {
    return _property;
  }

  public void setProperty(String property) {
    _property = DocumentImpl.nonNull(property);
  }

  public String getKnownId() {
    return _knownId;
  }

  public String getAlias() {
    return _alias;
  }

  @Override
  public String toString() {
    return _name + ':' + _property;
  }
}
