// Stand-in for the maker's design-explorer framework (not served by any registry): an open editor of a design entity.
package com.ibm.pdp.explorer.editor.service;

/**
 * An editor open on one design entity, as {@link com.ibm.pdp.explorer.editor.PTEditorManager}
 * lists it under the entity's design id.
 */
public interface IPTEditor {

  /** The design id of the entity the editor shows. */
  String getDesignId();
}
