/*
 * Builds a read-only detail section for a dialog communication monitor in a flat editor page and
 * fills it from the model. createClient lays out a two-column grid: a detail composite on the left
 * and a More button on the right. The detail composite holds COBOL type and map type combos, a
 * label naming their combination, external name and transaction code fields, and a skeleton
 * language combo. synchronize and refresh both recast the base class's _eRadicalObject into
 * _eLocalObject, and refresh then pushes each model value into its widget, so createClient must
 * have run first. Every field and combo is created disabled, so data only flows from the model to
 * the screen.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogcommunicationmonitor;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogCommunicationMonitorDefinitionPage;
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
 * The detail section for a dialog communication monitor
 */
public class DialogCommunicationMonitorDetailSection extends PTFlatPageSection {

  public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
                                         "5725-H03\n" + //$NON-NLS-1$
                                         "(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\n" + //$NON-NLS-1$
                                         "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
                                         "disclosure " + //$NON-NLS-1$
                                         "restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$
    
  
  /**
   * Switches the editor to the definition page; handleButtonSelected compares each event's widget
   * against this reference.
   */
  private Button _pbMore;
  private Composite _detailComposite;
  private Composite _variantComposite;
  private Combo _cbbCobolType;
  private Combo _cbbMapType;
  private Label _lblCobolAndMap;
  private Combo _cbbSkeletonLanguage;
  private Text _txtProgramID;
  private Text _txtTransactionCode;
  
  /**
   * Typed view of _eRadicalObject, reassigned on every synchronize and refresh; null when the base
   * class holds no object.
   */
  private PacDialogCommunicationMonitor _eLocalObject;
  
  
  /**
   * Constructor
   * @param editorData the editor data (never <i>null</i>).
   */
  public DialogCommunicationMonitorDetailSection(PTEditorData editorData) {
    // The header is a fixed label, while the description is filled in with the display type that
    // the editor data reports for the "pacbase" facet.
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
    // Two columns: the detail composite takes the first and the button composite the second.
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
   * Both combos are loaded from their enum value lists and created disabled, so they only display
   * the model's choice and never edit it.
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
    
    // Starts empty; updateVariant fills it with the label of the language derived from the two
    // selected types.
    _lblCobolAndMap = fWf.createLabel(grpVariant, "");
    _lblCobolAndMap.setEnabled(false);
  }

 
  private void createButtonComposite(Composite container) {
    
    Composite buttonComposite = fWf.createComposite(container);
    // END alignment on both axes, without grabbing extra space, keeps the button in the
    // bottom-right corner of its cell.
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
    // Only the More button is acted on; events from any other widget pass through with no effect.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(DialogCommunicationMonitorDefinitionPage._PAGE_ID);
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
    
    // The variant group is added first, so it comes before the label and field pairs that follow.
    createVarianteGroup(_detailComposite);
    
    String s = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME);
    fWf.createLabel(_detailComposite, s);
    // Each label is created just before its field, so the pairs fill the two grid columns row by
    // row.
    _txtProgramID = this.createText(_detailComposite, 1);
    _txtProgramID.setEnabled(false);
    
    s = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE);
    fWf.createLabel(_detailComposite, s);
    _txtTransactionCode = this.createText(_detailComposite, 1);
    _txtTransactionCode.setEnabled(false);
    
    s = PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE);
    fWf.createLabel(_detailComposite, s);
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
    ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
    _cbbSkeletonLanguage.setEnabled(false);
    
    fWf.paintBordersFor(_detailComposite);    
  }
  
  
  @Override
  public void synchronize() {
    // The cast comes after the base call, so it reads whatever _eRadicalObject holds once the base
    // class has synchronized.
    super.synchronize();
    _eLocalObject = (PacDialogCommunicationMonitor) _eRadicalObject;
  }
  
  
  @Override
  public void refresh() {
    // Recast here as well, so a refresh without a preceding synchronize still sees the current
    // object; the cast requires a PacDialogCommunicationMonitor or null.
    _eLocalObject = (PacDialogCommunicationMonitor) _eRadicalObject;
    
    // The text updates tolerate a null object, but the COBOL, map, variant and skeleton updates
    // dereference it, so they need a non-null _eLocalObject.
    updateExternalName();
    updateCobolType();
    updateMapType();
    updateVariant();
    updateTransactionCode();
    updateSkeletonLanguage();
  }

  
  private void updateExternalName() {
    // Skipped until createClient has built the field; a null object shows an empty string.
    if (_txtProgramID != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName());
      // Writes only when the text differs, leaving an unchanged field untouched.
      if (! txt.equals(_txtProgramID.getText())) {
        _txtProgramID.setText(txt);
      }
    }
  }
  
  
  private void updateCobolType() {
    // select takes an item index, so the enum's integer value doubles as the item position; this
    // holds only while ComboLoader adds the items in value order.
    _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
  }
  
  
  private void updateMapType() {
    _cbbMapType.select(_eLocalObject.getMapType().getValue());
  }
  
  
  private void updateVariant() {
    // The key is the COBOL literal followed by the map literal minus its first character: COBOL
    // "A" and map "BC" give "AC". That key is looked up among the generated-language values, and
    // the label of the match is shown.
    String cob = _eLocalObject.getCobolType().getLiteral();
    String map = _eLocalObject.getMapType().getLiteral();
    String cobandmap = cob.concat(map.substring(1));
    try {
      _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
                                                            PacDialogGeneratedLanguageValues.get(cobandmap)));
    }
    catch (Exception e) {
      // Any exception while building the key, looking it up or fetching its label replaces the
      // text with the unknown-combination label.
      _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
    }
  }
  
  
  private void updateTransactionCode() {
    // Same pattern as the external name: guarded for a missing widget, empty for a null object,
    // and written only on change.
    if (_txtTransactionCode != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode());
      if (! txt.equals(_txtTransactionCode.getText())) {
        _txtTransactionCode.setText(txt);
      }
    }
  }
  
  
  private void updateSkeletonLanguage() {
    if (_cbbSkeletonLanguage != null) {
      // The skeleton language value is used as the combo index, like the COBOL and map types.
      _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }
}
