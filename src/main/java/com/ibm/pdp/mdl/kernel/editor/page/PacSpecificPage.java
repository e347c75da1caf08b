/*
 * A flat editor page that adds no sections and gives no context id. Its only behaviour is the
 * header text. The header is filled only when the edited element's facet is named "pacbase"; for
 * any other facet it is an empty string.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

/**
 * Default PAC specific page
 * 
 */
public class PacSpecificPage extends PTFlatPage {

  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * Constructor
   * 
   * @param editorData
   */
  public PacSpecificPage(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#createSections(com.ibm.pdp.explorer.editor.tool.PTEditorData)
   */
  protected void createSections(PTEditorData editorData) {

  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.PTFlatPage#getContextId()
   */
  protected String getContextId() {
    // No context id is supplied for this page.
    return null;
  }

  /**
   * Get the entity header (empty outside the pacbase facet)
   * 
   * @see com.ibm.pdp.explorer.editor.page.IPTFlatPage#getHeader()
   */
  protected String getHeader() {
    // The facet comes from the edited element itself. A subclass page therefore shows a header
    // only for elements whose own facet is "pacbase".
    PTFacet facet = _editorData.getElement().getFacet();
    String[] array = null;
    if (facet.getName().equals("pacbase")) {
      // The lookup key is the runtime class name, not PacSpecificPage. Each subclass therefore
      // reads its own tab type entry.
      String tabtype = Header.getHeadertb().get(this.getClass().getName());
      // The four values fill the _ENTITY_HEADER template in this order: name, display type,
      // radical object label, tab type.
      array = new String[] { _editorData.getName(facet), _editorData.getDisplayType(facet), _editorData.getRadicalObject().getLabel(), tabtype };
      return KernelEditorLabel.getString(KernelEditorLabel._ENTITY_HEADER, array);
    }
    return "";
  }

}
