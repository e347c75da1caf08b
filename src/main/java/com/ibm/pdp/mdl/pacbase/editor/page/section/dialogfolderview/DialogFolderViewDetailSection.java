/*
 * Builds an editor form section for a dialog folder view that shows the view's prefix class in a
 * read-only text field and offers a More push button that switches the editor to the dialog folder
 * definition page. createClient lays out a two-column main composite with the detail area first
 * and the button area second. synchronize and refresh both recast the section's radical object
 * into a local field, and refresh then copies its prefix class into the text field.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolderview;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderDefinitionPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog folder view detail section
 */
public class DialogFolderViewDetailSection extends PTFlatPageSection {

  /**
   * Creates a new DialogFolderViewDetailSection.
   * 
   * @param editorData_p
   *          The PT Editor data
   */
  public DialogFolderViewDetailSection(PTEditorData editorData_p) {
    super(editorData_p);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SECTION_HEADER));
    // The description argument is the display type the editor data reports for the "pacbase"
    // facet.
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] args = { editorData_p.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SECTION_DESCRIPTION, args));
  }

  /**
   * {@inheritDoc}
   */
  protected Composite createClient(Composite parent_p) {

    // composite
    _mainComposite = fWf.createComposite(parent_p);
    GridLayout gridLayout = new GridLayout();
    // Two columns place the detail composite and the button composite side by side on one row.
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Order matters: the detail area must be created first to take the left column, leaving the
    // right column for the button area.
    createDetailComposite(_mainComposite);

    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  private void createButtonComposite(Composite container_p) {
    Composite buttonComposite = fWf.createComposite(container_p);
    // The button cell neither grabs extra space nor fills it, so the detail composite absorbs the
    // width and the button stays at the bottom-right.
    GridData gridData = new GridData(SWT.END, SWT.END, false, false);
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
    // Only the More button is handled; any other selection event is ignored.
    if (e_p.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(DialogFolderDefinitionPage._PAGE_ID);
    }
  }

  private void createDetailComposite(Composite container_p) {
    _detailComposite = fWf.createComposite(container_p);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _detailComposite.setLayout(gridLayout);

    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _detailComposite.setLayoutData(gridData);

    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PREFIX_CLASS));
    _txtPrefix = createText(_detailComposite, 1);
    // Disabled so the prefix class is display-only; nothing in this section writes the field back
    // to the model.
    _txtPrefix.setEnabled(false);
    fWf.paintBordersFor(_detailComposite);

  }

  /**
   * {@inheritDoc}
   */
  public void synchronize() {
    super.synchronize();
    // The cast requires the radical object to be a PacDialogFolderView or null; any other type
    // throws ClassCastException.
    _eLocalObject = (PacDialogFolderView)_eRadicalObject;
  }

  /**
   * {@inheritDoc}
   */
  public void refresh() {

    // Recast here too, so refresh shows the current object even when synchronize has not run since
    // the radical object changed.
    _eLocalObject = (PacDialogFolderView)_eRadicalObject;
    updatePrefixClass();
  }

  private void updatePrefixClass() {
    // Guards against refresh running before createClient has built the widgets.
    if (_txtPrefix != null) {
      // With no local object the field is cleared to an empty string instead of reading from a
      // null reference.
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getPrefixClass()); //$NON-NLS-1$
      // Skips setText when the text already matches, since in SWT setText fires a modify event
      // even for an identical value.
      if (!txt.equals(_txtPrefix.getText())) {
        _txtPrefix.setText(txt);
      }
    }

  }

  private Button         _pbMore;
  private Composite      _detailComposite;
  private Text           _txtPrefix;

  public static final String  copyright     = "Licensed Materials - Property of IBM\n"
                                                + "5725-H03\n"
                                                + "(C) Copyright IBM Corp. 2016.   All rights reserved.\n"
                                                + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
   * Typed view of the radical object, reassigned on every synchronize and refresh.
   */
  private PacDialogFolderView _eLocalObject;

}
