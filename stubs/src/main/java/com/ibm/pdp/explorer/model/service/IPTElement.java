// Stand-in for the maker's design-explorer framework (not served by any registry): an indexed design entity.
package com.ibm.pdp.explorer.model.service;

import com.ibm.pdp.explorer.model.PTPackage;
import com.ibm.pdp.explorer.model.PTProject;
import com.ibm.pdp.mdl.meta.Document;

/**
 * An entity of the design index: its name and the document describing it (id, name, type,
 * package, project, facet properties).
 */
public interface IPTElement {

  String getName();

  Document getDocument();

  PTProject getProject();

  PTPackage getPackage();
}
