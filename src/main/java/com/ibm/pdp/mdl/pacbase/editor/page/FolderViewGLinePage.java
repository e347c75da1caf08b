/*
 * Builds the G line tab of the folder view editor: one GC line edit section shown as the only tab
 * of a tab folder that fills the page. selectAndReveal lets callers jump to a line. When the
 * relation path names the GC lines feature, it shows that tab and walks the section's tree input.
 * It then selects the line, at a given rank, whose linked entity matches a given document.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineEditSection;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PacBase Page for GLines
 * 
 */
public class FolderViewGLinePage extends PacSpecificPage {

  /** Copy right */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PAGE ID */
  public static final String _PAGE_ID  = FolderViewGLinePage.class.getName() + "_ID";

  /** GC Line Edit Section */
  public GCLineEditSection  _gcLineEditSection;


  /**
   * The constructor
   * 
   * @param editorData
   *        the editor data
   */
  public FolderViewGLinePage(PTEditorData editorData) {
    super(editorData);
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TABTEXT));
    refreshHeader();
  }

  /**
   * Return the context Id
   * 
   * @return the context Id
   */
  @Override
  protected String getContextId() {
    // Fixed help context id for this page.
    return "com.ibm.pdp.doc.cshelp.FolderView_G";
  }

  /**
   * Creating the page sections
   * 
   */
  @Override
  protected void createSections(PTEditorData editorData) {
    // Only registration happens here; the control is built in createSectionControls and added to a
    // tab.
    _gcLineEditSection = new GCLineEditSection(editorData);

    registerSection(_gcLineEditSection);
  }


  /**
   * Creating the section controls
   * 
   */
  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);

    // A vertical fill layout lets the tab folder take the whole page.
    FillLayout fillLayout = new FillLayout();
    fillLayout.type = SWT.VERTICAL;
    parent.setLayout(fillLayout);
    CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
    tabFolder.setTabPosition(SWT.TOP);

    // The GC item is the first and only tab, index 0, which selectAndReveal relies on when it
    // calls setSelection(0).
    CTabItem itemGC = new CTabItem(tabFolder, SWT.NULL);
    itemGC.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
    Control section = _gcLineEditSection.createControl(tabFolder);
    // The section is kept expanded and cannot be collapsed, so its tree stays visible inside the
    // tab.
    _gcLineEditSection.setCollapsable(false);
    _gcLineEditSection.setCollapsed(false);
    itemGC.setControl(section);
  }

  /**
   * Selects the G line whose linked entity matches the given document,
   * at the given rank among the matching lines.
   */
  public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
    // relationPath must not be null. Any path that does not contain the GC lines feature name
    // leaves gLineEditSection null and returns false without searching.
    AbstractGLineEditSection gLineEditSection = null;
    if (relationPath.contains(PacbasePackage.eINSTANCE.getPacAbstractDialog_GCLines().getName())) {
      // GC line case 
      gLineEditSection = _gcLineEditSection;
      // The tab is switched only when the section's parent really is a tab folder.
      if (_gcLineEditSection.getParent() instanceof CTabFolder) {
        ((CTabFolder)_gcLineEditSection.getParent()).setSelection(0);
      }
    }
    if (gLineEditSection != null) {
      // The viewer input is cast to a List, so the section's tree is expected to hold a list of
      // lines.
      List<?> inputList          = (List<?>) gLineEditSection.getTreeViewer().getInput();
      int     matchingCount    = 0;
      
      // rankInPage is zero-based among matching lines. With lines A (doc X), B (doc Y), C (doc X),
      // rank 1 and doc X: A matches but the count is 0, so the count becomes 1; B is skipped; C
      // matches with count 1, so C is selected.
      for (Object object : inputList) {
        // Elements that are not PacGLine, or that have no linked entity, are skipped and do not
        // count toward the rank.
        if (object instanceof PacGLine && ((PacGLine) object).getLinkedEntity() != null) {
           RadicalEntity linkedEntity = ((PacGLine) object).getLinkedEntity();
          if (isDocumentMatch(metaDocument, linkedEntity)) { 
            // same document
            if (matchingCount == rankInPage) {
              // The true flag asks the viewer to reveal the selected line as well as select it.
              gLineEditSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            }
            else {
              matchingCount++;
            }
          }
        }  
      }
      // Reached when fewer lines match than rankInPage + 1, including an empty input.
      return false;        
    }
    return false;
  }
}
