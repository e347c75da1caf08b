/*
 * Builds the overview page of a screen, and its set of sections depends on whether the screen has
 * a generation header. Without a header, the left group shows the screen detail and keyword
 * sections, and the right group shows library call, CE-line, CS-line, CP-line and G-line sections.
 * With a header, the right group holds only the generation header section. createSections and
 * createSpecificSectionControls each re-read the header and must reach the same branch, because
 * the controls step uses the fields that the sections step filled.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenDetailSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Screen overview page
 */
@SuppressWarnings("nls")
public class ScreenOverviewPage extends AbstractKernelOverviewPage {

  public static final String copyright = "Licensed Materials - Property of Example\n" //$NON-NLS-1$
    + "5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
    + "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  public final static String _PAGE_ID = ScreenOverviewPage.class.getName() + "_ID";

  public ScreenDetailSection _screenDetailSection;
  public LibraryCallEditSection _libraryCallEditSection;
  public CELineDetailSection _ceLineDetailSection;
  /**
   * The field is typed to the abstract detail section so it can hold either of the two CS-line
   * detail classes chosen in createSections.
   */
  public AbstractDetailSection _csLineDetailSection;
  public CPLineDetailSection _cpLineDetailSection;
  public GLineDetailSection _gLineDetailSection;
  public GenerationHeaderEditSection _generationHeaderEditSection;

  /**
   * Constructor
   * @param editorData
   */
  public ScreenOverviewPage(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * Returns the derive-overview help id only when the editor data holds a PacScreen with a
   * generation header. Null editor data, another entity type or a missing header all fall through
   * to the screen-overview id.
   */
  protected String getContextId() {
    if (_editorData != null) {
      RadicalEntity re = _editorData.getRadicalObject();
      PacGenerationHeader pacGenHeader = null;
      if (re instanceof PacScreen) {
        pacGenHeader = ((PacScreen) re).getGenerationHeader();
        if (pacGenHeader != null) {
          return "com.ibm.pdp.doc.cshelp.Derive_Overview"; //$NON-NLS-1$
        }
      }
    }
    return "com.ibm.pdp.doc.cshelp.Screen_Overview"; //$NON-NLS-1$
  }

  @Override
  protected void createSections(PTEditorData editorData) {

    // The superclass sections are created before the screen-specific ones.
    super.createSections(editorData);

    // Scrollable page
    setScrollable(true);
    // A screen with a generation header only shows the generation header section
    RadicalEntity re = editorData.getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacScreen) {
      pacGenHeader = ((PacScreen) re).getGenerationHeader();
    }
    // Screen Detail Section
    _screenDetailSection = new ScreenDetailSection(editorData);
    registerSection(_screenDetailSection);
    // Without a generation header, the five line and call sections are created. With a header,
    // only the generation header section is created, so the fields of the other branch stay null.
    if (pacGenHeader == null) {
        // Library Call Section
        _libraryCallEditSection = new LibraryCallEditSection(editorData);
        registerSection(_libraryCallEditSection);
      // CE-Line Section
      _ceLineDetailSection = new CELineDetailSection(editorData);
      registerSection(_ceLineDetailSection);
      // CS-Line Section
      if (PacTransformationDialog.isStandardDialogOrScreen((PacAbstractDialog) editorData.getRadicalObject())) {
        _csLineDetailSection = new CSLineDetailSection(editorData);
      } else if (PacTransformationDialog.isServerDialogOrScreen((PacAbstractDialog) editorData.getRadicalObject())){
        _csLineDetailSection = new com.ibm.pdp.mdl.pacbase.editor.page.section.server.CSLineDetailSection(editorData);
      }
      registerSection(_csLineDetailSection);
      // CP-Line Section
      _cpLineDetailSection = new CPLineDetailSection(editorData);
      registerSection(_cpLineDetailSection);
      // G-Line Section
      _gLineDetailSection= new GLineDetailSection(editorData);
      registerSection(_gLineDetailSection);
    } else {
      //GenerationHeader Section
      _generationHeaderEditSection = new GenerationHeaderEditSection(editorData);
      registerSection(_generationHeaderEditSection);
    }
    // Register kernel sections
    createKernelSections(editorData);
  }

  @Override
  protected void createSpecificSectionControls(Composite parent) {
    // The header is looked up again rather than read from the fields. It must give the same answer
    // as in createSections, because each branch below dereferences only the sections that branch
    // created.
    RadicalEntity re = _editorData.getRadicalObject();
    PacGenerationHeader pacGenHeader = null;
    if (re instanceof PacScreen) {
      pacGenHeader = ((PacScreen) re).getGenerationHeader();
    }
    // The limit of 36 is set on the inherited general section before any section control is built
    // on this page.
    _generalEditSection.setLabelTextLimit(36);
    // Screen Section
    Control section = _screenDetailSection.createControl(_leftGroup);
    _screenDetailSection.setGridData(section);
    // Keyword Section
    section = _keywordDetailSection.createControl(_leftGroup);
    _keywordDetailSection.setGridData(section);
    // The library call section and the four line sections are stacked in the right group in the
    // same order in which they were registered.
    if (pacGenHeader == null) {
        // Library Call Section
        section = _libraryCallEditSection.createControl(_rightGroup);
        _libraryCallEditSection.setGridData(section);
      // CE-Line Section
      section = _ceLineDetailSection.createControl(_rightGroup);
      _ceLineDetailSection.setGridData(section);
      // CS-Line Section
      section = _csLineDetailSection.createControl(_rightGroup);
      _csLineDetailSection.setGridData(section);
      // CP-Line Section
      section = _cpLineDetailSection.createControl(_rightGroup);
      _cpLineDetailSection.setGridData(section);
      // G-Line Section
      section = _gLineDetailSection.createControl(_rightGroup);
      _gLineDetailSection.setGridData(section);
    } else {
      // GenerationHeader Section
      section = _generationHeaderEditSection.createControl(_rightGroup);
      _generationHeaderEditSection.setGridData(section);
    }
    
    // The kernel section controls are built last, after all the specific sections are placed in
    // the left and right groups.
    createKernelSectionControls(parent, true);
  }

}
