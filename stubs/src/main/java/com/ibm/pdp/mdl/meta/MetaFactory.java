// Stand-in for the maker's meta model (not served by any registry): creates and keeps the index entries.
package com.ibm.pdp.mdl.meta;

import com.ibm.pdp.mdl.meta.impl.MetaFactoryImpl;

/**
 * Creates documents and facets, and keeps the documents of the index by id so that a facet's
 * known id can be followed to its document.
 */
public interface MetaFactory {

  MetaFactory eINSTANCE = new MetaFactoryImpl();

  /** A new document that belongs to no index (for a computation on the side). */
  Document createDocument();

  Facet createFacet();

  /**
   * The indexed document with that id; when there is none, a new empty one put in the index under
   * that id if {@code create}, else null.
   */
  Document getDocument(String id, boolean create);

  /** Takes the document with that id out of the index and returns it, or null if there was none. */
  Document removeDocument(String id);
}
