// Stand-in for the maker's design-explorer framework (not served by any registry): told when a table cell changed the model.
package com.ibm.pdp.explorer.editor.tool;

/** A section whose table cells edit the model through a {@link PTCellModifier}. */
public interface IPTCellListener {

  /** A cell editor has set a new value into the model. */
  void handleCellModified();
}
