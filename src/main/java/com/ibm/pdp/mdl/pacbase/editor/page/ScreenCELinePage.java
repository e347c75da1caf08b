/*
 * Builds the editor page for a screen's CE lines. The upper part of a vertical sash holds a table
 * of lines, and a scrolled stack below it holds five edit sections for categories, screen calls,
 * fields, field complements and labels. Each edit section hands the table's tree viewer a
 * selection listener, so every edit section hears each selection change in the table.
 * createSections fills the section fields that createSectionControls reads, so it must run first.
 * selectAndReveal walks the table's input to select the n-th line that refers to a given document.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacCELineLabel;
import com.ibm.pdp.mdl.pacbase.PacCELineScreenCall;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineCategoryEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineComplementFieldEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineFieldEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineLabelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineScreenCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CELineTableSection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * CE-Line page
 */
@SuppressWarnings("nls")
public class ScreenCELinePage extends PacSpecificPage {

  public static final String copyright = "Licensed Materials - Property of Example\n" //$NON-NLS-1$
    + "5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Example Corp. 2010, 2016.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
    + "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * The id is built from the fully qualified class name plus "_ID", so it ends in
   * "ScreenCELinePage_ID" and is distinct from the ids of the sibling page classes.
   */
  public final static String _PAGE_ID = ScreenCELinePage.class.getName() + "_ID";

  /**
   * The tree viewer of this table is the selection source for every edit section, and it is also
   * the list that selectAndReveal searches.
   */
  public CELineTableSection _ceLineTableSection;

  /**
   * Each of these edit sections stays null until createSections assigns it.
   */
  public CELineLabelEditSection _ceLineLabelEditSection;
  public CELineCategoryEditSection _ceLineCategoryEditSection;
  public CELineScreenCallEditSection _ceLineScreenCallEditSection;
  public CELineFieldEditSection _ceLineFieldEditSection;
  public CELineComplementFieldEditSection _ceLineComplementFieldEditSection;

  /**
   * Constructor
   * @param editorData
   */
  public ScreenCELinePage(PTEditorData editorData) {
    super(editorData);
    // CE-Line page
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABTEXT)); 
    refreshHeader();
  }

  @Override
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Screen_CE"; //$NON-NLS-1$
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    // Each section is created and registered in one step, in the order table, label, category,
    // screen call, field, complement. This order differs from the order in which
    // _createSectionControls stacks their controls.
    _ceLineTableSection = new CELineTableSection(editorData);
    registerSection(_ceLineTableSection);
    _ceLineLabelEditSection = new CELineLabelEditSection(editorData);
    registerSection(_ceLineLabelEditSection);
    _ceLineCategoryEditSection = new CELineCategoryEditSection(editorData);
    registerSection(_ceLineCategoryEditSection);
    _ceLineScreenCallEditSection = new CELineScreenCallEditSection(editorData);
    registerSection(_ceLineScreenCallEditSection);
    _ceLineFieldEditSection = new CELineFieldEditSection(editorData);
    registerSection(_ceLineFieldEditSection);
    _ceLineComplementFieldEditSection = new CELineComplementFieldEditSection(editorData);
    registerSection(_ceLineComplementFieldEditSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    // The superclass setup runs before the layout, sash and scroll group are built on the same
    // parent.
    super.createSectionControls(parent);
    // Create the left-right layout        
    createLayout(parent);
    // Create the top sash form        
    createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
    // Table        
    Control section = _ceLineTableSection.createControl(_topSashForm);
    // The table is created in the sash before the scroll group, which makes it the first sash
    // child. The later weights {40, 60} therefore give the table 40 parts of 100 of the height and
    // the edit area 60.
    _ceLineTableSection.setGridData(section);
    section.setData("_MAX_CONTROL");
    // Scroll group        
    ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
    // StackGroup        
    createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
    // Secondary sections        
    _createSectionControls();
    // Set the content        
    scrollGroup.setContent(_stackGroup);
    // The minimum size is measured only after every edit section exists in the stack, so the
    // scroll area can reach all of them. The extra 50 pixels add a margin below, so a measured
    // 400x600 becomes a 400x650 minimum.
    Point scrollPoint = getMaximunSize();
    scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);
    // Set proportions            
    _topSashForm.setWeights(new int[]{40, 60});
    // Scroll thumb
    refreshScrollThumb();
  }

  /*
  ** Create section controls
  */
  private void _createSectionControls() {
    // The stack order is category, screen call, field, complement, then label. Each section is
    // wired to the table right after its control is built, and this relies on the table control
    // having been created before this method runs.
    Control section = _ceLineCategoryEditSection.createControl(_stackGroup);
    _ceLineCategoryEditSection.setGridData(section);
    ISelectionChangedListener listener = _ceLineCategoryEditSection.createTblSelChngLstnr();
    _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

    section = _ceLineScreenCallEditSection.createControl(_stackGroup);
    _ceLineScreenCallEditSection.setGridData(section);
    listener = _ceLineScreenCallEditSection.createTblSelChngLstnr();
    _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

    section = _ceLineFieldEditSection.createControl(_stackGroup);
    _ceLineFieldEditSection.setGridData(section);
    listener = _ceLineFieldEditSection.createTblSelChngLstnr();
    _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
    // complement field
    section = _ceLineComplementFieldEditSection.createControl(_stackGroup);
    _ceLineComplementFieldEditSection.setGridData(section);
    listener = _ceLineComplementFieldEditSection.createTblSelChngLstnr();
    _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
    // label
    section = _ceLineLabelEditSection.createControl(_stackGroup);
    _ceLineLabelEditSection.setGridData(section);
    listener = _ceLineLabelEditSection.createTblSelChngLstnr();
    _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
  }


  /**
   * Selects and reveals the line that refers to metaDocument at position rankInPage (counting from
   * 0) among the matches, and returns true. It returns false when the path is not handled or there
   * are too few matches. For example, with rankInPage 1 and matching lines at input positions 2
   * and 5, position 2 raises the count to 1 and position 5 is selected.
   */
  public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
    // Only relation paths that end in one of these four EMF feature names are searched; any other
    // path returns false without touching the selection.
    if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCELineField_DataElement().getName()) 
      || relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCELineLabel_DataElement().getName()) 
      || relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCELineScreenCall_Screen().getName())
      || relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen().getName())) {

      // The viewer's input is cast to a List, and only its top-level items are walked; complements
      // are reached through their field line.
      List<?> inputList = (List<?>) _ceLineTableSection.getTreeViewer().getInput();
      int matchingCount = 0;
      for (Object object : inputList) {
        if (object instanceof PacCELineScreenCall) {
          if (isDocumentMatch(metaDocument, ((PacCELineScreenCall) object).getScreen())) {
            if (matchingCount == rankInPage) {
              _ceLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            } else {
              matchingCount++;
            }
          }
        } else if (object instanceof PacCELineLabel) {
          // A label is counted once, even when both its screen and its data element match.
          if (isDocumentMatch(metaDocument, ((PacCELineLabel) object).getScreen()) || isDocumentMatch(metaDocument, ((PacCELineLabel) object).getDataElement())) {
            if (matchingCount == rankInPage) {
              _ceLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            } else {
              matchingCount++;
            }
          }
        } else if (object instanceof PacCELineField) {
          if (isDocumentMatch(metaDocument, ((PacCELineField) object).getDataElement())) {
            if (matchingCount == rankInPage) {
              _ceLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            } else {
              matchingCount++;
            }
          } else {
            // Complements are checked only when the field's own data element does not match. Each
            // matching complement counts as a separate hit, and when one is chosen the complement
            // itself is selected rather than its field.
            for (Object complement : ((PacCELineField) object).getComplements()) {
              if (complement instanceof PacCELineFieldComplement && isDocumentMatch(metaDocument, ((PacCELineFieldComplement) complement).getScreen())) {
                if (matchingCount == rankInPage) {
                  _ceLineTableSection.getTreeViewer().setSelection(new StructuredSelection(complement), true);
                  return true;
                } else {
                  matchingCount++;
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
}
