/*
 * Shows a read-only summary of a block base in a flat editor page section: its block type in a
 * disabled text field, its generated skeleton language in a disabled combo, and a More button that
 * switches the editor to the block base definition page. The constructor sets the header and
 * description, then synchronize caches the edited object as a PacBlockBase. Refresh re-reads that
 * object and writes its values into the widgets, which are null-checked before use because they
 * exist only once createClient has run.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.BlockBaseDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class BlockBaseDetailSection extends PTFlatPageSection {

  private Text _txtBlockType;

  private Button _pbMore;
  /**
   * Cast copy of the radical object, reassigned by synchronize and refresh; updateBlockBaseType
   * shows an empty type while it is null.
   */
  private PacBlockBase _eLocalObject;
  private Combo _cbbSkeletonLanguage;
  /**
   * Label text for the third cell of the first grid row; the empty string leaves that cell blank.
   */
  private String _overrided = "";

  public BlockBaseDetailSection(PTEditorData editorData) {
    super(editorData);

    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_SECTION_HEADER));

    PTFacet facet = PTModelManager.getFacet("pacbase");

    // The element's display type in the pacbase facet is the single argument substituted into the
    // description text.
    String[] array = new String[] { editorData.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_SECTION_DESCRIPTION,
        array));

    // Runs in the constructor so the local object is cached before the first refresh.
    synchronize();
  }

  /**
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
   */
  protected Composite createClient(Composite parent) {
    // Main composite
    _mainComposite = fWf.createComposite(parent);

    // GridLayout
    GridLayout gridLayout = new GridLayout();
    // Three columns give two rows: label, type text and blank label, then label, language combo
    // and the button composite.
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_TYPE));

    // Read-only text showing the block type
    _txtBlockType = createText(_mainComposite, 1);
    _txtBlockType.setEditable(false);
    // Disabled as well as non-editable, so the block type cannot be changed from this section.
    _txtBlockType.setEnabled(false);
    fWf.createLabel(_mainComposite, _overrided);

    fWf.createLabel(_mainComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_mainComposite);
    ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES,
        PacGeneratedSkeletonLanguageValues.class);
    // The combo only displays the language; its selection is set from the model in
    // updateSkeletonLanguage.
    _cbbSkeletonLanguage.setEnabled(false);

    createButtonComposite(_mainComposite);
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  private void createButtonComposite(Composite container) {
    Composite c = fWf.createComposite(container);
    // Aligns to the bottom-right and grabs spare space, pushing the More button to the end of its
    // grid cell.
    GridData gd = new GridData(SWT.END, SWT.END, true, true);
    c.setLayoutData(gd);
    GridLayout layout = new GridLayout();
    c.setLayout(layout);

    // "More" Button
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(c, label, SWT.PUSH);
    addSelectionListener(_pbMore);
  }

  /**
   * Returns the block types in the same family as the current type: Codasyl, hierarchical (a
   * Socrate type passes the second test, so it gets this family), or relational; the list stays
   * empty when the object is null or no family matches.
   */
  private List<PacBlockBaseTypeValues> getValuesForCombo() {

    List<PacBlockBaseTypeValues> values = new ArrayList<PacBlockBaseTypeValues>();
    if (null != _eLocalObject && _eLocalObject instanceof PacBlockBase) {
      PacBlockBase block = _eLocalObject;
      if (PacTransformationBlockBaseType.isCodasylBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getCodasylFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(block.getBlockType())
          || PacTransformationBlockBaseType.isSocrateBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getHierarchicalFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isRelationalBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getRelationalFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isSocrateBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getSocrateFamilyBlockBaseType();
      }
    }
    return values;
  }

  /**
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  @Override
  protected void handleButtonSelected(SelectionEvent e) {

    // handle the PUSH button to navigate in page
    if (e.widget == _pbMore) {
      // Only the More button navigates; selections from other widgets are ignored.
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(BlockBaseDefinitionPage._PAGE_ID);
    }
  }

  @Override
  public void synchronize() {
    super.synchronize();
    // The superclass synchronizes first, then its radical object is cast, which assumes the edited
    // element is a PacBlockBase.
    _eLocalObject = (PacBlockBase) _eRadicalObject;
  }

  /**
   * 
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#refresh()
   */
  @Override
  public void refresh() {
    // Re-cached here as well so a refresh reflects the current radical object even without a new
    // synchronize.
    _eLocalObject = (PacBlockBase) _eRadicalObject;
    updateBlockBaseType();
    updateSkeletonLanguage();
  }

  private void updateBlockBaseType() {
    if (_txtBlockType != null) {
      // A null object gives an empty string; otherwise the enumeration label of the block type is
      // used.
      String txt = _eLocalObject == null ? "" : convertNull(PacEnumerationLabel.getString(
          PacBlockBaseTypeValues.class, _eLocalObject.getBlockType()));
      _txtBlockType.setText(txt);
    }
  }

  private void updateSkeletonLanguage() {
    if (_cbbSkeletonLanguage != null) {
      // The enumeration's integer value is used directly as the combo index, matching the order in
      // which the VALUES were loaded.
      _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }

}
