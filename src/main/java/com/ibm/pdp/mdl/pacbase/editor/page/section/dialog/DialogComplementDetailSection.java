package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogComplementPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Section of Pacbase dialog complement page
 */
public class DialogComplementDetailSection
  extends
    PTFlatPageSection {

  public static final String copyright = ""
  + "Licensed Materials - Property of IBM\n"           //$NON-NLS-1$
  + "5724-T07\n"                                       //$NON-NLS-1$
  + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  private Button _pbMore;

  /**
   * Section constructor
   * 
   * @param editorData the FlatEditor internal data
   */
  public DialogComplementDetailSection (PTEditorData editorData) {
    super(editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_SECTION_HEADER));
    
    // Put the display type of the pacbase facet in the description
    PTFacet facet = PTModelManager.getFacet("pacbase");
    
    // The display type of the "pacbase" facet is substituted as the only parameter of the
    // description text.
    String[] tParams = new String[]{editorData.getDisplayType(facet)};
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_SECTION_DESCRIPTION, tParams));
  }
  
  /**
   * Creates the client area of the section
   */
  protected Composite createClient (Composite parent) {
    /* initialisation du composite ppal de la section */
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    // A single column stacks the children vertically. The button composite is the only child.
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    /* Composite with the button */
    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }

  /**
   * Creating composite with button
   * 
   * @param container the main composite
   */
  private void createButtonComposite (Composite container) {
    Composite buttonComposite = fWf.createComposite(container);
    // With END alignment and grab on both axes, the button composite takes the spare space and
    // sits in the bottom-right corner.
    GridData gridData = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    // Bouton More
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    // The button joins the section's selection handling. handleButtonSelected checks events
    // against this field.
    addSelectionListener(_pbMore);
  }

  /**
   * Opens the dialog complement page
   */
  protected void handleButtonSelected (SelectionEvent e) {
    // Only the More button leads to the page change. Events from other widgets are ignored.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      // This switches the editor to the dialog complement page.
      editor.setPage(DialogComplementPage._PAGE_ID);
    }
  }

}
