/*
 * Shows a read-only detail section for a dialog folder in a flat editor page and keeps it in step
 * with the model. createClient builds a two-column grid. The left column holds COBOL type and map
 * type combos, a label for their combination, an external name field and a skeleton language
 * combo. The right column holds a More button that opens the definition page. synchronize and
 * refresh recast _eRadicalObject into _eLocalObject, and refresh then copies each model value into
 * its widget, so the widgets must exist before refresh runs. Every field and combo is created
 * disabled, so nothing is edited here.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolder;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogFolderDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The detail section for a dialog folder.
 */
public class DialogFolderDetailSection extends PTFlatPageSection {

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5725-H03\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2016.   All rights reserved.\n" + //$NON-NLS-1$
                                         "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
                                         "disclosure " + //$NON-NLS-1$
                                         "restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$
    
  
  /**
   * Opens the definition page; handleButtonSelected identifies it by reference.
   */
  private Button _pbMore;
  private Composite _detailComposite;
  private Composite _variantComposite;
  private Combo _cbbCobolType;
  private Combo _cbbMapType;
  private Label _lblCobolAndMap;
  private Combo _cbbSkeletonLanguage;
  private Text _txtProgramID;
  
  /**
   * The radical object cast to a dialog folder, refreshed by both synchronize and refresh; null
   * when there is no object.
   */
  private PacDialogFolder _eLocalObject;
  
  
  /**
   * Constructor
   * @param editorData the editor data (never <i>null</i>).
   */
  public DialogFolderDetailSection(PTEditorData editorData) {
    // The description is parameterized with the editor data's display type for the "pacbase"
    // facet.
    super(editorData);
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SECTION_HEADER));
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] params = new String[] { editorData.getDisplayType(facet) } ;
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SECTION_DESCRIPTION, params));
  }

  
  /**
   * Create section client
   */
  protected Composite createClient(Composite parent) {
    // The detail widgets go in the first column and the More button in the second.
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);
    
    createDetailComposite(_mainComposite);

    createButtonComposite(_mainComposite);
    
    fWf.paintBordersFor(_mainComposite); 
    return _mainComposite;
  }


  /**
   * Each combo is filled from its enum value list and disabled, so it mirrors the model and never
   * changes it.
   */
  private void createVarianteGroup(Composite parent) {
    _variantComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 5;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 3;
    _variantComposite.setLayout(gridLayout);
    
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.horizontalSpan = 3;
    _variantComposite.setLayoutData(gridData);
    String cobolAndMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
    Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 10;
    grpVariant.setLayout(gridLayout);
    gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.horizontalSpan = 3;
    grpVariant.setLayoutData(gridData);
    
    String s = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE);
    fWf.createLabel(grpVariant, s);
    _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
    ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);
    addSelectionListener(_cbbCobolType);
    _cbbCobolType.setEnabled(false);
    
    s = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE);
    fWf.createLabel(grpVariant, s);
    _cbbMapType = PTWidgetTool.createCombo(grpVariant);
    ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);
    _cbbMapType.setEnabled(false);
    addSelectionListener(_cbbMapType);
    
    // Left empty here and filled by updateVariant with the label of the combined language.
    _lblCobolAndMap = fWf.createLabel(grpVariant, "");
    _lblCobolAndMap.setEnabled(false);
  }

 
  private void createButtonComposite(Composite container) {
    
    Composite buttonComposite = fWf.createComposite(container);
    // No space grabbing and END alignment keep the button at the bottom right.
    GridData gridData = new GridData(SWT.END, 
                                     SWT.END, 
                                     false, false);
    buttonComposite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout); 
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    addSelectionListener(_pbMore);
  }


  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    // Widgets other than the More button are ignored.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(DialogFolderDefinitionPage._PAGE_ID);
    }
  }
  

  private void createDetailComposite(Composite container) {
    _detailComposite = fWf.createComposite(container);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _detailComposite.setLayout(gridLayout);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _detailComposite.setLayoutData(gridData);
    
    // The variant group comes ahead of the external name and skeleton language rows.
    createVarianteGroup(_detailComposite);
    
    // The external name row reuses the buffer external-name label.
    String s = PacbaseEditorLabel.getString(PacbaseEditorLabel._BUFFER_EXTERNAL_NAME);
    fWf.createLabel(_detailComposite, s);
    _txtProgramID = this.createText(_detailComposite, 1);
    _txtProgramID.setEnabled(false);
    
    s = PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE);
    fWf.createLabel(_detailComposite, s);
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
    ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
    _cbbSkeletonLanguage.setEnabled(false);
    
    fWf.paintBordersFor(_detailComposite);    
  }
  
  
  @Override
  public void synchronize() {
    // The cast reads _eRadicalObject only after the base class has synchronized.
    super.synchronize();
    _eLocalObject = (PacDialogFolder) _eRadicalObject;
  }
  
  
  @Override
  public void refresh() {
    // The cast needs a PacDialogFolder or null; recasting here covers a refresh that is not
    // preceded by synchronize.
    _eLocalObject = (PacDialogFolder) _eRadicalObject;
    
    // Only updateExternalName copes with a null object; the COBOL, map, variant and skeleton
    // updates require one.
    updateExternalName();
    updateCobolType();
    updateMapType();
    updateVariant();
    updateSkeletonLanguage();
  }

  
  private void updateExternalName() {
    // Does nothing before the field exists, and shows an empty string when there is no object.
    if (_txtProgramID != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName());
      // The text is set only when it differs from what is already shown.
      if (! txt.equals(_txtProgramID.getText())) {
        _txtProgramID.setText(txt);
      }
    }
  }
  
  
  private void updateCobolType() {
    // The enum's integer value is passed to select as an item index, so the combo items must be in
    // value order.
    _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
  }
  
  
  private void updateMapType() {
    _cbbMapType.select(_eLocalObject.getMapType().getValue());
  }
  
  
  private void updateVariant() {
    // The COBOL literal is joined to the map literal without its first character, so COBOL "A" and
    // map "BC" give the key "AC". The label of the matching generated-language value is then
    // displayed.
    String cob = _eLocalObject.getCobolType().getLiteral();
    String map = _eLocalObject.getMapType().getLiteral();
    String cobandmap = cob.concat(map.substring(1));
    try {
      _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
                                                            PacDialogGeneratedLanguageValues.get(cobandmap)));
    }
    catch (Exception e) {
      // Whatever fails (building the key, the lookup or the label fetch), the unknown-combination
      // text is shown instead.
      _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
    }
  }
  
  
  private void updateSkeletonLanguage() {
    if (_cbbSkeletonLanguage != null) {
      // The skeleton language value serves as the combo index, as for the other two combos.
      _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }
}
