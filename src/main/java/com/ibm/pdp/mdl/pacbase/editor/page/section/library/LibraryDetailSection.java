/*
 * Editor section whose only control is a More button that switches the flat editor to the library
 * definition page. The constructor sets the section header, and it sets a description filled with
 * the display type that the editor data gives for the pacbase facet. createClient builds a
 * one-column main composite holding a button composite aligned to the bottom right. The button is
 * registered through addSelectionListener, so its clicks reach handleButtonSelected.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.LibraryDefinitionPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Library Detail Section
 */
public class LibraryDetailSection extends PTFlatPageSection {

  /**
   * Constant which describes the copyright
   */
  public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
      + "5724-T07\n" //$NON-NLS-1$
      + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
      + "Contract with IBM Corp."; //$NON-NLS-1$

  /**
   * Set in createButtonComposite and compared by identity in handleButtonSelected to find the
   * source of a click.
   */
  private Button _pbMore;

  /**
   * Constructs a new LibraryDetailSection
   * 
   * @param editorData
   *          the editor data
   */
  public LibraryDetailSection(PTEditorData editorData) {
    super(editorData);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_SECTION_HEADER));

    // The facet is looked up by name and passed as the single argument of the localized
    // description.
    PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    String[] descriptionArguments = { editorData.getDisplayType(facet) };

    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LIBRARY_SECTION_DESCRIPTION,
        descriptionArguments));
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets .Composite)
   */
  protected Composite createClient(Composite parent) {
    // Creation du composite de section
    _mainComposite = fWf.createComposite(parent);

    // Set composite layout
    GridLayout gridLayout = new GridLayout();
    // A single column, so the button composite is the only child, stacked vertically.
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Creation du composite contenant les boutons
    createButtonComposite(_mainComposite);

    // Called after the children are created, so that the form toolkit paints borders around them.
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  /**
   * Create button composite
   * 
   * @param container
   *          container
   */
  private void createButtonComposite(Composite container) {
    Composite buttonComposite = fWf.createComposite(container);
    // END alignment with grab in both directions pushes the button group to the bottom right of
    // the section.
    GridData gridData = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(gridData);

    // Set composite layout
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    // Creation du bouton More
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    // Hooks the button to the section's own listener, which dispatches to handleButtonSelected.
    addSelectionListener(_pbMore);
  }

  /**
   * {@inheritDoc}
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    // Selections from any other widget are ignored.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      // Switches the owning editor to the library definition page, identified by its page id.
      editor.setPage(LibraryDefinitionPage._PAGE_ID);
    }
  }
}
