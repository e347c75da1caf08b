/*
 * Holds the outcome of a flat page contribution. It stores the enclosing flat editor, an optional
 * overriding page title and a default-page flag, together with either a PTFlatPage and its page id
 * or an Eclipse editor part and its input. The two constructors fill different fields. The page
 * form leaves editorPart and editorInput null, and the editor-part form leaves page and pageId
 * null. A caller can therefore tell which kind it holds by which getters return non-null. There
 * are no setters, so every value is fixed at construction.
 */
package com.ibm.pdp.mdl.kernel.editor.page.extension;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTFlatPage;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

public class PTFlatPageContributorResult implements IPTFlatPageContributorResult {
  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /**
   * A null title means no override, as the interface allows.
   */
  private String pageTitle;
  private boolean isDefaultPage;
  private PTFlatPage page;
  private String pageId;
  private IEditorInput editorInput;
  private IEditorPart editorPart;
  private PTFlatEditor flatEditor;

  /**
   * Constructor
   */
  public PTFlatPageContributorResult(PTFlatEditor flatEditor, PTFlatPage page, String pageId, String pageTitle, boolean isDefaultPage) {
    // Page form: the editor part and editor input stay null.
    this.flatEditor = flatEditor;
    this.pageTitle = pageTitle;
    this.isDefaultPage = isDefaultPage;
    this.page = page;
    this.pageId = pageId;

  }

  /**
   * Constructor
   */
  public PTFlatPageContributorResult(PTFlatEditor flatEditor, IEditorPart editorPart, IEditorInput editorInput, String pageTitle, boolean isDefaultPage) {
    // Editor-part form: page and pageId stay null, so getPageId returns null for this kind of
    // result.
    this.flatEditor = flatEditor;
    this.pageTitle = pageTitle;
    this.isDefaultPage = isDefaultPage;
    this.editorInput = editorInput;
    this.editorPart = editorPart;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getPageTitle() */
  public String getPageTitle() {
    return pageTitle;
  }

  /**
   * @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#isDefaultPage()
   */
  public boolean isDefaultPage() {
    // This only reports the flag given to the constructor. Nothing here checks that a single
    // result in a set claims to be the default.
    return isDefaultPage;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getPage() */
  public PTFlatPage getPage() {
    return page;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getPageId() */
  public String getPageId() {
    return pageId;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getEditorInput() */
  public IEditorInput getEditorInput() {
    return editorInput;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getEditorPart() */
  public IEditorPart getEditorPart() {
    return editorPart;
  }

  /** @see com.ibm.pdp.mdl.kernel.editor.page.extension.IPTFlatPageContributorResult#getFlatEditor() */
  public PTFlatEditor getFlatEditor() {
    return flatEditor;
  }

}
