/*
 * Builds an editor form section for a dialog server's complement whose only control is a More push
 * button that switches the editor to the dialog server complement page. The header and description
 * come from localized labels, with the description filled in from the display type of the
 * "pacbase" facet. createClient builds a one-column composite holding the button area and
 * registers the button, so its clicks reach handleButtonSelected.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerComplementPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Dialog server complement detail section
 */
public class DialogServerComplementDetailSection extends PTFlatPageSection {

  /**
   * Creates a new DialogServerComplementDetailSection.
   * 
   * @param editorData_p
   *          The PT Editor data
   */
  public DialogServerComplementDetailSection(PTEditorData editorData_p) {
    super(editorData_p);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_SECTION_HEADER));
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] args = { editorData_p.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_SECTION_DESCRIPTION, args));
  }

  /**
   * {@inheritDoc}
   */
  protected Composite createClient(Composite parent_p) {

    // composite
    _mainComposite = fWf.createComposite(parent_p);
    GridLayout gridLayout = new GridLayout();
    // One column is enough because the section holds only the button composite.
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  private void createButtonComposite(Composite container_p) {
    Composite buttonComposite = fWf.createComposite(container_p);
    // The cell grabs all spare space in both directions while its content is aligned to the end,
    // which pins the button to the section's bottom-right corner.
    GridData gridData = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    // More Button
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    // Registration routes this button's clicks to handleButtonSelected.
    addSelectionListener(_pbMore);
  }

  /**
   * {@inheritDoc}
   */
  protected void handleButtonSelected(SelectionEvent e_p) {
    // Compares widget identity against the stored button; other selection events do nothing.
    if (e_p.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(DialogServerComplementPage._PAGE_ID);
    }
  }

  /**
   * Kept so handleButtonSelected can recognise which widget raised the event.
   */
  private Button             _pbMore;

  public static final String copyright = "Licensed Materials - Property of IBM\n"
                                           + "5724-T07\n"
                                           + "(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\n"
                                           + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
