package com.ibm.pdp.mdl.kernel.editor.page.extension;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTFlatPage;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

/**
 * Flat Page contributor result interface
 * 
 */
public interface IPTFlatPageContributorResult {
  /** copyright */
  final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * @return the override page title (can be null)
   */
  public String getPageTitle();

  /**
   * @return true if this page must be the default page
   */
  public boolean isDefaultPage();

  /**
   * @return the FlatPage (can be null)
   */
  public PTFlatPage getPage();

  /**
   * @return the PageId of the FlatPage
   */
  public String getPageId();

  /**
   * @return the Eclipse editor's input (can be null)
   */
  public IEditorInput getEditorInput();

  /**
   * @return the Eclipse editor (can be null)
   */
  public IEditorPart getEditorPart();

  /**
   * @return the enclosing FlatEditor
   */
  public PTFlatEditor getFlatEditor();
}
