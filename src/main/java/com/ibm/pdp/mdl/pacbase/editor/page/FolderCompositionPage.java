/*
 * Builds the composition tab of the folder editor. A composition table sits in the top pane of a
 * vertical sash. The bottom pane is a scrollable stack holding the root-node, child-node and keys
 * edit sections. createSections creates and registers all four sections, and createSectionControls
 * later builds their controls from those fields, so the two must run in that order. Each of the
 * three lower sections gets its own selection listener on the table's tree viewer, so every change
 * of tree selection reaches all three.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderChildNodeEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderCompositionTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.FolderRootNodeEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.folder.KeysEditSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * PacBase composition page
 * 
 */
public class FolderCompositionPage extends PacSpecificPage {

  /** Copy right */
  public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /** PAGE ID */
  public static final String _PAGE_ID = FolderCompositionPage.class.getName() + "_ID";

  /** Folder Composition Table Section */
  public FolderCompositionTableSection      _compositionTableSection;

  /** Composition Node Edit Section party 1 */
  public FolderRootNodeEditSection          _rootNodeEditSection;

  /** Composition Node Edit Section party 2 */
  public FolderChildNodeEditSection         _childNodeEditSection;

  /** Composition Key Section */
  public KeysEditSection                    _keysEditSection;


  /**
   * The constructor
   * 
   * @param editorData
   *        the editor data
   */
  public FolderCompositionPage(PTEditorData editorData) {
    super(editorData);

    // The tab label comes from the editor label bundle, and the header is refreshed once the label
    // is set.
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDERCOMP_TABTEXT));
    refreshHeader();
  }

  /**
   * Return the context Id
   * 
   * @return the context Id
   */
  @Override
  protected String getContextId() {
    // Fixed help context id for this page, whatever entity is being edited.
    return "com.ibm.pdp.doc.cshelp.Folder_Composition";
  }


  /**
   * Creating the page sections
   * 
   */
  @Override
  protected void createSections(PTEditorData editorData) {

    // Sections are only created and registered here; no control exists yet, and
    // createSectionControls reads these four fields later.
    _compositionTableSection = new FolderCompositionTableSection(editorData);
    registerSection(_compositionTableSection);

    _rootNodeEditSection = new FolderRootNodeEditSection(editorData);
    registerSection(_rootNodeEditSection);

    _childNodeEditSection = new FolderChildNodeEditSection(editorData);
    registerSection(_childNodeEditSection);

    _keysEditSection = new KeysEditSection(editorData);
    registerSection(_keysEditSection);

  }

  /**
   * Creating the section controls
   * 
   */
  @Override
  protected void createSectionControls(Composite parent) {
    // The parent is given a one-column layout, and a smooth vertical sash form is created inside
    // it; its two panes are filled below.
    super.createSectionControls(parent);
    createLayout(parent, 1);
    createTopSashForm(parent, SWT.SMOOTH | SWT.VERTICAL);

    // First sash pane: the composition table, tagged with the "_MAX_CONTROL" marker as its data.
    Control section = _compositionTableSection.createControl(_topSashForm);
    _compositionTableSection.setGridData(section);
    section.setData("_MAX_CONTROL");

    // Second sash pane: a scrolled composite wrapping a stack group with spacing 10 that grabs
    // extra space in both directions.
    ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
    createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));

    // The lower sections must exist before the stack becomes the scroll content and before the
    // size is measured, or the minimum size would not cover them.
    _createSectionControls();

    scrollGroup.setContent(_stackGroup);
    // The minimum scroll size is the measured maximum plus 50 pixels of height, e.g. 400 x 300
    // becomes 400 x 350, so scroll bars appear before the last section is cut off.
    Point scrollPoint = getMaximunSize();
    scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);

    // SashForm weights must have one entry per pane; with two panes the table gets 40 percent of
    // the height and the editors 60.
    _topSashForm.setWeights(new int[] { 40, 60 });

    refreshScrollThumb();
  }

  /**
   * Builds the root, child and keys sections into the stack in that order and subscribes each to
   * the table's tree viewer; the table control must already exist for getTreeViewer to return a
   * usable viewer.
   */
  private void _createSectionControls() {

    Control section = _rootNodeEditSection.createControl(_stackGroup);
    _rootNodeEditSection.setGridData(section);
    ISelectionChangedListener listener = _rootNodeEditSection.createTblSelChngLstnr();
    _compositionTableSection.getTreeViewer().addSelectionChangedListener(
        listener);

    section = _childNodeEditSection.createControl(_stackGroup);
    _childNodeEditSection.setGridData(section);
    listener = _childNodeEditSection.createTblSelChngLstnr();
    _compositionTableSection.getTreeViewer().addSelectionChangedListener(
        listener);

    section = _keysEditSection.createControl(_stackGroup);
    _keysEditSection.setGridData(section);
    listener = _keysEditSection.createTblSelChngLstnr();
    _compositionTableSection.getTreeViewer().addSelectionChangedListener(
        listener);

  }

}
