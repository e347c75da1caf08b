/*
 * Builds the editor page for a screen's CS lines. The upper part of a vertical sash holds a table
 * of lines, and a scrolled stack below holds edit sections for segment calls and data element
 * calls. Each edit section gives the table's tree viewer a selection listener, so it hears every
 * selection change in the table. createSections fills the section fields that
 * createSectionControls reads, so that order must hold. selectAndReveal searches the table's input
 * for the n-th line that refers to a document and selects it.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCSLineDataElementCall;
import com.ibm.pdp.mdl.pacbase.PacCSLineSegmentCall;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineDataElementCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineSegmentCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.CSLineTableSection;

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
 * CS Page
 */
@SuppressWarnings("nls")
public class ScreenCSLinePage extends PacSpecificPage {

  public static final String copyright = "Licensed Materials - Property of Example\n" //$NON-NLS-1$
    + "5725-H03\n" //$NON-NLS-1$
    + "(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
    + "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * The id is the fully qualified class name plus "_ID", so it ends in "ScreenCSLinePage_ID".
   */
  public final static String _PAGE_ID = ScreenCSLinePage.class.getName() + "_ID";


  /**
   * The tree viewer of this table feeds selection changes to both edit sections and is the list
   * that selectAndReveal walks.
   */
  public CSLineTableSection _csLineTableSection;

  public CSLineSegmentCallEditSection _csLineSegmentCallEditSection;
  public CSLineDataElementCallEditSection _csLineDataElementCallEditSection;

  /**
   * Constructor
   * @param editorData
   */
  public ScreenCSLinePage(PTEditorData editorData) {
    super(editorData);
    // CS-Line page
    setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_TABTEXT)); 
    refreshHeader();
  }

  @Override
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.Screen_cs"; //$NON-NLS-1$
  }

  @Override
  protected void createSections(PTEditorData editorData) {
    // The table is registered first, then the segment call section, then the data element call
    // section.
    _csLineTableSection = new CSLineTableSection(editorData);
    registerSection(_csLineTableSection);
    _csLineSegmentCallEditSection = new CSLineSegmentCallEditSection(editorData);
    registerSection(_csLineSegmentCallEditSection);
    _csLineDataElementCallEditSection = new CSLineDataElementCallEditSection(editorData);
    registerSection(_csLineDataElementCallEditSection);
  }

  @Override
  protected void createSectionControls(Composite parent) {
    super.createSectionControls(parent);
    // Create the left-right layout        
    createLayout(parent);
    // Create the top sash form        
    createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
    // Table        
    Control section = _csLineTableSection.createControl(_topSashForm);
    // The table is the first sash child and the scroll group the second, so the later weights {35,
    // 65} give the table 35 parts of 100 of the height.
    _csLineTableSection.setGridData(section);
    section.setData("_MAX_CONTROL");
    // Scroll group        
    ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
    // StackGroup        
    createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
    // Create section controls
    _createSectionControls();
    // Set the content        
    scrollGroup.setContent(_stackGroup);
    // The size is taken after both edit sections are in the stack, and 50 pixels of height are
    // added, so a measured 300x500 becomes a 300x550 minimum.
    Point scrollPoint = getMaximunSize();
    scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);

    // Set proportions            
    _topSashForm.setWeights(new int[]{35, 65});
    // Scroll thumb
    refreshScrollThumb();
  }

  /*
  ** Create section controls
  */
  private void _createSectionControls() {
    // The segment call section is stacked above the data element call section. Each registers its
    // listener on the table only after its control exists.
    Control section = _csLineSegmentCallEditSection.createControl(_stackGroup);
    _csLineSegmentCallEditSection.setGridData(section);
    ISelectionChangedListener listener = _csLineSegmentCallEditSection.createTblSelChngLstnr();
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

    section = _csLineDataElementCallEditSection.createControl(_stackGroup);
    _csLineDataElementCallEditSection.setGridData(section);
    listener = _csLineDataElementCallEditSection.createTblSelChngLstnr();
    _csLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
  }


  /**
   * Selects and reveals the line that refers to metaDocument at position rankInPage (counting from
   * 0) among the matches in input order, and returns true. It returns false when the path is not
   * handled or there are fewer matches. With rankInPage 0, the first matching line is selected.
   */
  public boolean selectAndReveal(Document metaDocument, String relationPath, int rankInPage) {
    // Only paths that end in the data element feature of a CS line or the segment feature of a
    // segment call are searched.
    if (relationPath.endsWith(PacbasePackage.eINSTANCE.getPacAbstractCSLine_DataElement().getName()) 
      || relationPath.endsWith(PacbasePackage.eINSTANCE.getPacCSLineSegmentCall_Segment().getName())) {

      List<?> inputList = (List<?>) _csLineTableSection.getTreeViewer().getInput();
      int matchingCount = 0;
      for (Object object : inputList) {
        if (object instanceof PacCSLineSegmentCall) {
          // A segment call is counted once, whether it matches on its data element, its segment or
          // both.
          if (isDocumentMatch(metaDocument, ((PacCSLineSegmentCall) object).getDataElement()) 
            || isDocumentMatch(metaDocument, ((PacCSLineSegmentCall) object).getSegment())) {
            if (matchingCount == rankInPage) {
              _csLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            } else {
              matchingCount++;
            }
          }
        } else if (object instanceof PacCSLineDataElementCall) {
          if (isDocumentMatch(metaDocument, ((PacCSLineDataElementCall) object).getDataElement())) {
            if (matchingCount == rankInPage) {
              _csLineTableSection.getTreeViewer().setSelection(new StructuredSelection(object), true);
              return true;
            } else {
              matchingCount++;
            }
          }
        }
      }
    }
    return false;
  }

}
