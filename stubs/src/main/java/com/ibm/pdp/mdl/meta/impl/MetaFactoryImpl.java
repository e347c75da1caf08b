// Stand-in for the maker's meta model (not served by any registry): creates and keeps the index entries.
package com.ibm.pdp.mdl.meta.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.meta.MetaFactory;

public class MetaFactoryImpl implements MetaFactory {

  private final Map<String, Document> _documents = new ConcurrentHashMap<>();

  public Document createDocument() {
    return new DocumentImpl();
  }

  public Facet createFacet() {
    return new FacetImpl();
  }

  public Document getDocument(String id, boolean create) {
    if (id == null) {
      return null;
    }
    if (create) {
      return _documents.computeIfAbsent(id, DocumentImpl::new);
    }
    return _documents.get(id);
  }

  public Document removeDocument(String id) {
    return id == null ? null : _documents.remove(id);
  }
}
