/*
 * Builds the multi-page flat editor for a Dialog Server entity. Only the overview page is added
 * unconditionally. The definition, complement, CS line, CP line and G line pages are added only
 * when the entity's generation header is null, which also holds when the object is not a
 * PacDialogServer. With a header, the editor shows just the overview plus the kernel and common
 * pages. Once all pages exist, overview detail sections are linked to the keyword, CS line, CP
 * line and G line sections, again only under a null header.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerComplementPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ServerCSLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * This class describes the Dialog Server Editor
 * 
 */
public class DialogServerFlatEditor extends AbstractKernelFlatEditor {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  /**
   * Editor id
   */
  public static String _EDITOR_ID = DialogServerFlatEditor.class.getName() + "_ID";

  /** 
   * Overview page
   */
  private DialogServerOverviewPage   _overviewPage;
  /**
   * This and the four page fields below stay null when a generation header is present, so each is
   * read only under the null-header test.
   */
  private DialogServerDefinitionPage _definitionPage;
  private ServerCSLinePage            _csServerLinePage;
  private ProgramCPLinePage          _cpLinePage;
  private DialogServerComplementPage       _complementPage;
  private DialogServerGLinePage       _gLinePage;

  /**
   * Default constructor
   */
  public DialogServerFlatEditor() {
    super();
    // Adds the Pacbase item provider factory to the inherited adapter factory once super() has
    // run.
    _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());

  }

  /**
   * {@inheritDoc}
   */
  public void createPages() {
    
    RadicalEntity re = getEditorData().getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacDialogServer) {
      pacGenHeader = ((PacDialogServer) re).getGenerationHeader();
    }
    
    // Create Dialog Server Overview page
    _overviewPage = new DialogServerOverviewPage(getEditorData());
    addPage(_overviewPage, DialogServerOverviewPage._PAGE_ID);

    // Unlike the folder editors in this package, even the definition page is created only when
    // there is no generation header.
    if (pacGenHeader == null) { 

      // Create the Dialog Server Definition page
      _definitionPage = new DialogServerDefinitionPage(getEditorData());
      addPage(_definitionPage, DialogServerDefinitionPage._PAGE_ID);
      
      // Create the Dialog Server Complement page
      _complementPage = new DialogServerComplementPage(getEditorData());
      addPage(_complementPage, DialogServerComplementPage._PAGE_ID);
      // Create the CS line page
      _csServerLinePage = new ServerCSLinePage(getEditorData());
      addPage(_csServerLinePage, ServerCSLinePage._PAGE_ID);
      
      // Create the CP line page
      _cpLinePage = new ProgramCPLinePage(getEditorData());
      addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);
      
      // Create the G Line pages
      _gLinePage = new DialogServerGLinePage(getEditorData());
      addPage(_gLinePage, DialogServerGLinePage._PAGE_ID);
      
    }
    
    // create common pages
    addKernelCommonPages(_overviewPage);
    addCommonPages();

    // The CS, CP and G line detail sections may be absent from the overview and are checked before
    // linking. The keyword detail section is expected to exist.
    if (pacGenHeader == null) {

      // link overview section to keyword page sections
      _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
      
      // link overview section to CS line page sections
      if(_overviewPage._csLineDetailSection != null)
        _overviewPage._csLineDetailSection.setLinkListener(_csServerLinePage._csLineTableSection);
      
      // link overview section to CP line page sections
      if(_overviewPage._cpLineDetailSection != null)
        _overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
      
      // link overview section to GLine page sections
      if(_overviewPage._gLineDetailSection != null) {
        // The single G line detail section is linked to four edit sections of the G line page (GC,
        // GE, GG and GO), one setLinkListener call each.
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._ggLineEditSection);
        _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
      }      
    }
  }

}
