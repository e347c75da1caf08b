/*
 * Builds a read-only detail section for a communication monitor and fills it from the model:
 * external name, COBOL and map types, a combined language label, skeleton language, and a
 * transaction code when the monitor has no generation header. The constructor sets texts and calls
 * synchronize, which works out the parent dialog communication monitor and dialog server. When the
 * object was generated through a library substitution header, those parents come from the
 * generated entity instead. createClient builds the widgets. refresh then resolves the parents
 * again and pushes values into the widgets, so it has to run after createClient has built them.
 * The More button switches the editor to the definition page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.communicationmonitor;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.CommunicationMonitorDefinitionPage;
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
 * This is the overview TCMs detail section
 * 
*/
public class CommunicationMonitorDetailSection extends PTFlatPageSection {

  /** Copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n"//$NON-NLS-1$
      + "5725-H03\n"//$NON-NLS-1$
      + "(C) Copyright Example Vendor 2016.   All rights reserved.\n"//$NON-NLS-1$
      + "US Government Users Restricted Rights - " //$NON-NLS-1$
      + "Use, duplication or disclosure restricted by " //$NON-NLS-1$
      + "GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  /** more pushbutton */
  private Button _pbMore;

  /** details composite */
  private Composite _detailComposite;

  /** variante Composite */
  private Composite _variantComposite;

  /** overrided label */
  private String _overrided = ""; //$NON-NLS-1$;

  /** cobol type combo */
  private Combo _cbbCobolType;

  /** cobol status label */
  private Label _lblCobolStatus;

  /** map type combo */
  private Combo _cbbMapType;

  /** map status label */
  private Label _lblMapStatus;

  /** cobol and map label */
  private Label _lblCobolAndMap;

  /** skeleton language combo */
  private Combo _cbbSkeletonLanguage;

  /** external name text */
  private Text _txtExternalName;

  /** transaction code text */
  private Text _txtTransactionCode;

  /** transaction code status label */
  private Label _lblTransactionCodeStatus;

  // This part is dedicated to the source objects
  /** local object */
  private PacCommunicationMonitor _eLocalObject;
  
  /** parent CM object */
  private PacDialogCommunicationMonitor _eParentCMObject;
  
  /** parent server object */
  private PacDialogServer _eParentServerObject;
  
  /**
   * Constructor
   * 
   * @param editorData
   */
  public CommunicationMonitorDetailSection(final PTEditorData editorData) {
    // The superclass constructor runs first because synchronize, called at the end of this
    // constructor, reads the inherited _eRadicalObject and _editorData fields.
    super(editorData);

    // Create section capabilities
    setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_HEADER));
    // The description gets one argument: the display type of the edited object for the pacbase
    // facet.
    PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    String[] array = { editorData.getDisplayType(facet) };
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SECTION_DESCRIPTION, array));

    // Called here so the local and parent objects are resolved before the first refresh fills the
    // widgets.
    synchronize();
  }

  /**
   * {@inheritDoc}
   */
  protected Composite createClient(final Composite parent) {
    // Two columns hold the detail composite on the left and the button composite on the right, in
    // the order of the two create calls below.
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
   * Create button composite
   * 
   * @param container
   */
  private void createButtonComposite(Composite container) {
    Composite buttonComposite = fWf.createComposite(container);
    // END alignment with grab in both directions pushes the More button to the bottom-right corner
    // of its column.
    GridData gridData = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(gridData);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    // more pushbutton
    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
    // Clicks reach handleButtonSelected through the listener registered by the superclass helper.
    addSelectionListener(_pbMore);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void handleButtonSelected(SelectionEvent e) {
    // Only the More button acts here; the combos registered in createVarianteGroup also arrive
    // here but fall through without effect.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(CommunicationMonitorDefinitionPage._PAGE_ID);
    }
  }

  /**
   * This method initializes the detailed main composite
   * 
   * @param container
   */
  private void createDetailComposite(final Composite container) {
    // The three columns give each row a caption label, a field and a status label, so every row
    // must add exactly three widgets to keep the grid aligned.
    _detailComposite = fWf.createComposite(container);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _detailComposite.setLayout(gridLayout);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, false, false);
    _detailComposite.setLayoutData(gridData);

    RadicalEntity re = _editorData.getRadicalObject();

    // === External Name
    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME), SWT.LEFT);
    // The text is disabled because the section only displays values; updateExternalName fills it
    // during refresh.
    _txtExternalName = createText(_detailComposite, 1);
    _txtExternalName.setEnabled(false);
    // This label fills the status column of the external name row so the next row starts in the
    // first column.
    fWf.createLabel(_detailComposite, _overrided);
    
    // === Transaction Code
    // Data entry if you do not derive from Communication Monitor design
    boolean isNotDerivationDesign = (re instanceof PacCommunicationMonitor)
      && (((PacCommunicationMonitor) re).getGenerationHeader() == null);
    // The row is built only when the edited object is a communication monitor with no generation
    // header; otherwise _txtTransactionCode stays null, which is why refresh calls
    // updateTransactionCode only under the same condition.
    if (isNotDerivationDesign) {
      fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE),
        SWT.LEFT);
      _txtTransactionCode = createText(_detailComposite, 1);
      _txtTransactionCode.setEnabled(false);
      // The status label is kept in a field so updateTransactionCodeStatus can tell from a null
      // check whether this row exists.
      _lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
    }

    // === COBOL and MAP
    createVarianteGroup(_detailComposite);

    // === Generated skeleton language
    fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
    // updateSkeletonLanguage later selects an entry by passing the literal's getValue() to
    // Combo.select, which takes a zero-based index into these loaded items.
    _cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
    ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES,
        PacGeneratedSkeletonLanguageValues.class);
    _cbbSkeletonLanguage.setEnabled(false);
    fWf.paintBordersFor(_detailComposite);
    // Packing sizes the composite to its children after every row has been added.
    _detailComposite.pack();
  }

  /**
   * Create variante group
   * 
   * @param parent
   */
  private void createVarianteGroup(Composite parent) {

    GridData gridData;
    GridLayout gridLayout;

    // The same derivation test as in createDetailComposite decides whether the type combos receive
    // selection listeners.
    RadicalEntity re = _editorData.getRadicalObject();
    // Data entry if you do not derive from Communication Monitor design
    boolean isNotDerivationDesign = (re instanceof PacCommunicationMonitor)
      && (((PacCommunicationMonitor) re).getGenerationHeader() == null);

    // Variant Composite
    _variantComposite = fWf.createComposite(parent);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 10;
    _variantComposite.setLayout(gridLayout);
    // The span of three makes the variant composite take a whole row of the three-column detail
    // grid.
    gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
    gridData.horizontalSpan = 3;
    _variantComposite.setLayoutData(gridData);

    String cobolAndMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);

    Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
    gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 6;
    grpVariant.setLayout(gridLayout);
    gridData = new GridData(SWT.NONE, SWT.NONE, false, false);
    gridData.horizontalSpan = 3;
    // The group also spans three columns so that its own caption, combo and status rows line up
    // inside it.
    grpVariant.setLayoutData(gridData);

    // variant label
    gridData = new GridData(GridData.FILL, GridData.FILL, false, false);
    gridData.horizontalSpan = 3;

    // COBOL type
    fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE), SWT.LEFT);
    _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
    ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);

    // Both combos are disabled; the listener is added only in the derived case, and
    // handleButtonSelected ignores combo events.
    _cbbCobolType.setEnabled(false);
    if (!isNotDerivationDesign) {
      addSelectionListener(_cbbCobolType);
    }
    // Status
    _lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

    // Map Type
    fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE), SWT.LEFT);
    _cbbMapType = PTWidgetTool.createCombo(grpVariant);
    ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);

    _cbbMapType.setEnabled(false);
    if (!isNotDerivationDesign) {
      addSelectionListener(_cbbMapType);
    }
    // Status
    _lblMapStatus = fWf.createLabel(grpVariant, _overrided);

    // Cobol and Map Type
    // Label
    _lblCobolAndMap = fWf.createLabel(grpVariant, "" ); //$NON-NLS-1$
    _lblCobolAndMap.setLayoutData(gridData);
    // The expression reduces to !isNotDerivationDesign, so the combined label is enabled only for
    // derived objects.
    _lblCobolAndMap.setEnabled(false || !isNotDerivationDesign);

    _variantComposite.pack();
  }

  /**
   * Synchronize method
   */
  @Override
  public void synchronize() {
    // The superclass synchronizes first; the cast then requires the radical object to be a
    // PacCommunicationMonitor, and any other type throws ClassCastException.
    super.synchronize();
    _eLocalObject = (PacCommunicationMonitor) _eRadicalObject;
    // Parents are assigned only when non-null, so a parent found earlier survives a later null
    // here, unlike refresh, which overwrites both fields unconditionally.
    if (_eLocalObject.getPacDialogCommunicationMonitor() != null) {
      _eParentCMObject = _eLocalObject.getPacDialogCommunicationMonitor();
    }

    if (_eLocalObject.getPacDialogServer() != null) {
      _eParentServerObject = _eLocalObject.getPacDialogServer();
    }

    RadicalEntity re = _editorData.getRadicalObject();
    // Data entry if you do not derive from Communication Monitor design
    boolean isNotDerivation = (re instanceof PacCommunicationMonitor)
      && (((PacCommunicationMonitor) re).getGenerationHeader() == null);

    if (!isNotDerivation) {
      PacGenerationHeader header = ((PacCommunicationMonitor) re).getGenerationHeader();
      // With a library substitution header, the parents come from the generated entity, which is
      // cast to PacCommunicationMonitor, and they replace those read from the local object.
      if (header instanceof PacLibrarySubstitutionGenerationHeader) {
        PacCommunicationMonitor cm = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header)
            .getGeneratedRadicalEntity();
        _eParentCMObject = cm.getPacDialogCommunicationMonitor();
        _eParentServerObject = cm.getPacDialogServer();
      }
    }
  }

  /**
   * Refresh method
   */
  @Override
  public void refresh() {
    // Unlike synchronize, the parent fields are reset each time, including to null, so stale
    // parents from an earlier model state are dropped.
    _eLocalObject = (PacCommunicationMonitor) _eRadicalObject;
    _eParentCMObject = _eLocalObject.getPacDialogCommunicationMonitor();
    _eParentServerObject = _eLocalObject.getPacDialogServer();
    RadicalEntity re = _editorData.getRadicalObject();
    // Data entry if you do not derive from Communication Monitor design
    boolean isNotDerivation = (re instanceof PacCommunicationMonitor)
      && (((PacCommunicationMonitor) re).getGenerationHeader() == null);

    if (!isNotDerivation) {
      PacGenerationHeader header = ((PacCommunicationMonitor) re).getGenerationHeader();
      if (header instanceof PacLibrarySubstitutionGenerationHeader) {
        PacCommunicationMonitor screen = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header)
            .getGeneratedRadicalEntity();
        _eParentCMObject = screen.getPacDialogCommunicationMonitor();
        _eParentServerObject = screen.getPacDialogServer();
      }
    }

    // These calls read only the model fields resolved above, not each other's widgets. The
    // transaction code update is guarded because its text field exists only in the non-derived
    // layout.
    updateCobolType();
    updateMapType();
    updateVariant();
    updateExternalName();
    updateSkeletonLanguage();
    if (isNotDerivation) {
      updateTransactionCode();
    }
  }

  /**
   * update external name
   */
  private void updateExternalName() {
    // If the value differs from the widget, setText is called; when they match, the text is left
    // alone.
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getExternalName());
    if (!txt.equals(_txtExternalName.getText())) {
      _txtExternalName.setText(txt);
    }
  }

  /**
   * update transaction code
   */
  private void updateTransactionCode() {
    // When the local code is empty, the parents supply it, and the server wins when both exist
    // because it is assigned last. For example, local "", CM parent "AB", server "CD" gives "CD".
    String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getTransactionCode());
    if ((_eLocalObject != null) && _eLocalObject.getTransactionCode().length() == 0) {
      if (_eParentCMObject != null) {
        txt = convertNull(_eParentCMObject.getTransactionCode());
      }
      if (_eParentServerObject != null) {
        txt = convertNull(_eParentServerObject.getTransactionCode());
      }
    }
    if (!txt.equals(_txtTransactionCode.getText())) {
      _txtTransactionCode.setText(txt);
    }
    // The status label is refreshed together with the text so both reflect the same local code.
    updateTransactionCodeStatus();
  }

  /**
   * update the transaction code status label
   */
  private void updateTransactionCodeStatus() {
    if (_lblTransactionCodeStatus != null) {
      String status = ""; //$NON-NLS-1$
      // An empty local code means the shown value came from a parent, so the label reads as
      // inherited; any other code shows _overrided.
      if (_eLocalObject.getTransactionCode().length() == 0) {
        status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
      } else {
        status = _overrided;
      }
      _lblTransactionCodeStatus.setText(status);
    }
  }

  /**
   * update cobol type
   */
  private void updateCobolType() {
    // The local type counts as unset when it equals the NONE literal. Here the CM parent takes
    // precedence over the server parent when both exist.
    if (_eParentCMObject != null && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
      // The parent's enum getValue() is used directly as the combo index.
      _cbbCobolType.select(_eParentCMObject.getCobolType().getValue());
      _lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
    } else if (_eParentServerObject != null && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
      _cbbCobolType.select(_eParentServerObject.getCobolType().getValue());
      _lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
    } else {
      // This branch covers a local type other than NONE, and also a NONE type with no parent at
      // all; either way the local value is shown with the _overrided status.
      _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
      _lblCobolStatus.setText(_overrided);
    }
  }

  /**
   * update Map Type
   */
  private void updateMapType() {
    if (_eParentCMObject != null && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
      _cbbMapType.select(_eParentCMObject.getMapType().getValue());
      _lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
    } else if (_eParentServerObject != null && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
      _cbbMapType.select(_eParentServerObject.getMapType().getValue());
      _lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
    } else {
      _cbbMapType.select(_eLocalObject.getMapType().getValue());
      _lblMapStatus.setText(_overrided);
    }
  }

  /**
   * update Variants
   */
  private void updateVariant() {
    String cob = ""; //$NON-NLS-1$
    String map = ""; //$NON-NLS-1$
    // The resolution mirrors updateTransactionCode: the server parent is assigned last, so it wins
    // over the CM parent. With no parent and a NONE local type, cob stays empty.
    if (_eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
      if (_eParentCMObject != null) {
        cob = _eParentCMObject.getCobolType().getLiteral();
      } 
      if (_eParentServerObject != null) {
        cob = _eParentServerObject.getCobolType().getLiteral();
      }
    } else {
      cob = _eLocalObject.getCobolType().getLiteral();
    }
    if (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
      if (_eParentCMObject != null) {
        map = _eParentCMObject.getMapType().getLiteral();
      } 
      if (_eParentServerObject != null) {
        map = _eParentServerObject.getMapType().getLiteral();
      }
    } else {
      map = _eLocalObject.getMapType().getLiteral();
    }
    // The combined code is the COBOL literal followed by the map literal without its first
    // character; for example, "X" and "YZ" give "XZ".
    String cobandmap = cob.concat(map.substring(1));
    // Any exception from looking up or labelling the combined code falls back to the
    // unknown-combination label instead of leaving the label stale.
    try {
      _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
          PacDialogGeneratedLanguageValues.get(cobandmap)));
    } catch (Exception e) {
      _lblCobolAndMap
          .setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
    }
  }

  /**
   * update Skeleton Language
   */
  private void updateSkeletonLanguage() {
    // The guard skips selection when the combo has not been created yet.
    if (_cbbSkeletonLanguage != null) {
      // The skeleton language is always taken from the local object, with no parent fallback, and
      // its getValue() is used as the combo index.
      _cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
    }
  }
}
