// Stand-in for the maker's meta model (not served by any registry): what one facet indexes of an entity.
package com.ibm.pdp.mdl.meta;

/**
 * The part of a {@link Document} that one facet ({@code "kernel"}, {@code "pacbase"}, ...) fills
 * in: a property text (for example the formats of a data element), the id of a known document it
 * depends on (for example the parent data element) and an alias. All texts are never null; the
 * index of the stand-in fills in no known id and no alias, which stay empty.
 */
public interface Facet {

  String getName();

  void setName(String name);

  String getProperty();

  void setProperty(String property);

  /** The id of the document this one depends on for this facet; empty if none. */
  String getKnownId();

  String getAlias();
}
