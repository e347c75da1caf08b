/*
 * Overview tab of the folder editor, built on the kernel overview page. Its content depends on
 * whether the edited entity is a PacFolder with a generation header. Without one, the right column
 * shows library call, composition, CP line and G line sections; with one, it shows only the
 * generation header edit section. getContextId, createSections and createSpecificSectionControls
 * each repeat the same test, and a section field is non-null only in the branch that created it,
 * so the three must agree.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderCompositionDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PacBase overview Page of Folder Editor
 * 
 */
public class FolderOverviewPage extends AbstractKernelOverviewPage {

  /** Copy right */
  public static final String copyright              = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PAGE ID */
  public static final String _PAGE_ID               = FolderOverviewPage.class.getName() + "_ID";

  /** folder Detail Section */
  public FolderDetailSection                  _folderDetailSection;

  /** library Call Edit Section */
  public LibraryCallEditSection               _libraryCallEditSection;

  /** Composition Detail Section */
  public FolderCompositionDetailSection       _compositionDetailSection;

  /** CP line Detail Section */
  public CPLineDetailSection                _cpLineDetailSection;

  /** G line Detail Section */
  public GLineDetailSection                   _gLineDetailSection;

  /** Generation Header Edit Section */
  public GenerationHeaderEditSection          _generationHeaderEditSection;


  /**
   * The constructor
   * 
   * @param editorData
   *        the editor data
   */
  public FolderOverviewPage(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * Return the context Id
   * 
   * @return the context Id
   */
  protected String getContextId() {
    // A null _editorData, an entity that is not a PacFolder, or a folder with no generation header
    // all fall through to the plain folder help id; only a folder with a header yields the
    // derived-overview id.
    if (_editorData != null) {
      RadicalEntity re = _editorData.getRadicalObject();
      PacGenerationHeader pacGenHeader = null;
      if (re instanceof PacFolder) {
        pacGenHeader = ((PacFolder) re).getGenerationHeader();

        if (pacGenHeader != null) {
          return "com.ibm.pdp.doc.cshelp.Derive_Overview";
        }
      }
    }
    return "com.ibm.pdp.doc.cshelp.Folder_Overview";
  }

  /**
   * Creating the page sections
   * 
   */
  @Override
  protected void createSections(PTEditorData editorData) {
    // The kernel overview's own sections are set up first, then the page is made scrollable.
    super.createSections(editorData);

    setScrollable(true);

    // For any entity other than a PacFolder, pacGenHeader stays null, so the full set of folder
    // sections is created.
    RadicalEntity re = editorData.getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacFolder) {
      pacGenHeader = ((PacFolder) re).getGenerationHeader();
    }
    // The folder detail section is created in both cases.
    _folderDetailSection = new FolderDetailSection(editorData);
    registerSection(_folderDetailSection);

    // Only one branch's fields are assigned; the others stay null, so control creation must take
    // the same branch or it would dereference a null section.
    if (pacGenHeader == null) {
      _libraryCallEditSection = new LibraryCallEditSection(editorData);
      registerSection(_libraryCallEditSection);

      _compositionDetailSection = new FolderCompositionDetailSection(editorData);
      registerSection(_compositionDetailSection);

      _cpLineDetailSection = new CPLineDetailSection(editorData);
      registerSection(_cpLineDetailSection);

      _gLineDetailSection = new GLineDetailSection(editorData);
      registerSection(_gLineDetailSection);
    }
    else {
      _generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
      registerSection(_generationHeaderEditSection);
    }

    // Kernel sections are registered after the folder-specific ones.
    createKernelSections(editorData);

  }

  /**
   * Creating the section controls
   * 
   */
  @Override
  protected void createSpecificSectionControls(Composite parent) {
    // The header test is repeated here to choose the same sections created earlier; this method
    // reads _editorData without the null check used in getContextId, so it assumes editor data is
    // set.
    RadicalEntity re = _editorData.getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacFolder) {
      pacGenHeader = ((PacFolder) re).getGenerationHeader();
    }
    // The inherited general section gets a label text limit of 36 before the specific controls are
    // built.
    _generalEditSection.setLabelTextLimit(36);
    // The left column holds the folder details and the inherited keyword section in that order.
    Control section = _folderDetailSection.createControl(_leftGroup);
    _folderDetailSection.setGridData(section);

    section = _keywordDetailSection.createControl(_leftGroup);
    _keywordDetailSection.setGridData(section);

    // The right column holds either the four folder sections, top to bottom, or the generation
    // header section alone.
    if (pacGenHeader == null) {
      section = _libraryCallEditSection.createControl(_rightGroup);
      _libraryCallEditSection.setGridData(section);

      section = _compositionDetailSection.createControl(_rightGroup);
      _compositionDetailSection.setGridData(section);

      section = _cpLineDetailSection.createControl(_rightGroup);
      _cpLineDetailSection.setGridData(section);

      section = _gLineDetailSection.createControl(_rightGroup);
      _gLineDetailSection.setGridData(section);
    }
    else {
      section = _generationHeaderEditSection.createControl(_rightGroup);
      _generationHeaderEditSection.setGridData(section);
    }

    // Kernel section controls are built last, after the folder-specific ones.
    createKernelSectionControls(parent, true);
  }

}
