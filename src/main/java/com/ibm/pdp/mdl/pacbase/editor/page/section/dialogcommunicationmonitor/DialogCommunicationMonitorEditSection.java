/*
 * Eclipse form section that edits a dialog communication monitor: the COBOL and map type combos
 * with a read-only label naming the generated language, the COBOL target project and folder
 * combos, and detail fields for external name and transaction code. When the entity has no
 * generation header it also shows message size, message-sent and communication-type. createClient
 * builds the widgets and refresh copies model values into them. handleFocusLost and
 * handleComboSelected write edits back through setCommand, and a combo change is followed by
 * refresh. The folder logic relies on the default project value and label that
 * collectCobolProjects computes during updateCobolProject, so the project combo must be filled
 * before the folder combo.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogcommunicationmonitor;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCommunicationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacErrorMessageSentValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationMapType;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogCommunicationMonitorEditSection extends PTFlatPageSection {

  /** Common Copyright */
  public static final String copyright =
      "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM"
          + " Corp. "
          + "2016, 2017"
          + ".   All rights reserved.\nUS Government Users Restricted Rights - "
          + "Use, duplication or disclosure restricted by GSA ADP Schedule "
          + "Contract with IBM Corp.";

  private Composite _detailComposite;

  private Composite _variantComposite;

  private Combo _cbbCobolType;

  private Combo _cbbMapType;
  /**
   * Read-only label whose text updateVariant derives from the current COBOL and map types.
   */
  private Label _lblCobolAndMap;

  /**
   * This field and the next two widgets are created only when hasNoDerivation is true; otherwise
   * they stay null, and every method that touches them checks the flag or null first.
   */
  private Combo _cbbMessageSent;
  private Combo _cbbCommType;
  private Text _txtExternalName;
  private Text _txtTransactionCode;
  private Text _txtMessageSize;

  /** COBOL Project fields */
  private Combo _cbbCobolProject;

  /**
   * Real project name behind the first entry of the project combo, set by collectCobolProjects;
   * code that reads the combo text swaps the label back to this value.
   */
  private String _defaultCobolProjectValue;
  /**
   * Text of the first project-combo entry, compared with the combo text to tell "default chosen"
   * from an explicit project.
   */
  private String _defaultCobolProjectLabel;
  /**
   * Text of the first folder-combo entry, rebuilt by modifyCobolFolderComboContent; choosing it
   * stores DEFAULT instead of the label.
   */
  private String _defaultCobolFolderLabel;

  /** COBOL Folder fields */
  private Combo _cbbCobolFolder;

  /** Button used to modify the project properties */
  private Button _pbModifyProjectPropertiesButton;

  /**
   * True while the folder combo is cleared and refilled, so the selection events that rebuild
   * fires are not written back to the model.
   */
  private boolean ignoreCobolFolderSelection = false;

  // Local object
  private PacDialogCommunicationMonitor _eLocalObject;
  /**
   * Value stored in the model for project or folder when the default entry is chosen; folder
   * computation treats it the same as null.
   */
  private static String DEFAULT = ""; //$NON-NLS-1$
  /**
   * Set in createClient when the entity has no generation header; it decides whether the
   * message-size, message-sent and communication-type widgets exist at all.
   */
  boolean hasNoDerivation = false;

  /**
   * synchronize runs first so _eLocalObject is set before createClient and the combo loaders read
   * it; the description is filled with the entity's display type for the pacbase facet.
   */
  public DialogCommunicationMonitorEditSection(PTEditorData editorData) {

    super(editorData);
    synchronize();
    setHeaderText(PacbaseEditorLabel.getString(
        PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER
        ));
    String[] array = { editorData.getDisplayType(
        PTModelManager.getFacet("pacbase" //$NON-NLS-1$
            ))
    };
    setDescription(PacbaseEditorLabel.getString(
        PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION,
        array
        ));
  }

  /**
   * Builds the three blocks top to bottom in a one-column grid: type variant group, COBOL target
   * group, then detail fields.
   */
  protected Composite createClient(Composite parent) {

    _mainComposite = fWf.createComposite(parent);

    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // hasNoDerivation must be decided here, before createDetailGroup, because that method creates
    // the optional fields only when the flag is set.
    RadicalEntity re = _editorData.getRadicalObject();
    if (re instanceof PacDialogCommunicationMonitor) {
      PacGenerationHeader genHeader =
          ((PacDialogCommunicationMonitor) re).getGenerationHeader();
      if (genHeader == null)

        hasNoDerivation = true;
    }

    // Create COBOL & MAPS group
    createVarianteGroup(_mainComposite);

    // Takes no parent argument and adds to _mainComposite directly, so it must run after
    // _mainComposite is assigned above.
    createCobolTargetGroup();

    // Create detail group
    createDetailGroup(_mainComposite);

    // Paint
    fWf.paintBordersFor(_mainComposite);

    return _mainComposite;
  }

  private void createDetailGroup(Composite parent) {

    _detailComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 5;
    gridLayout.horizontalSpacing = 10;
    _detailComposite.setLayout(gridLayout);
    _detailComposite.setLayoutData(new GridData(
        SWT.FILL,
        SWT.FILL,
        true,
        true));

    fWf.createLabel(
        _detailComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
    // External name and transaction code are each limited to 8 characters at input.
    _txtExternalName = createText(_detailComposite, 1);
    _txtExternalName.setTextLimit(8);
    addFocusListener(_txtExternalName);

    if (hasNoDerivation) {
      fWf.createLabel(
          _detailComposite,
          PacbaseEditorLabel
              .getString(PacbaseEditorLabel._MESSAGE_SIZE));
      _txtMessageSize = createText(_detailComposite, 1);
      // Message size accepts at most two characters; handleFocusLost rejects anything that does
      // not parse as an integer.
      _txtMessageSize.setTextLimit(2);
      addFocusListener(_txtMessageSize);

      fWf.createLabel(
          _detailComposite,
          PacbaseEditorLabel
              .getString(PacbaseEditorLabel._MESSAGE_SENT));
      _cbbMessageSent = PTWidgetTool.createCombo(_detailComposite);
      // Items are loaded in VALUES order; handleComboSelected maps the selection index back
      // through the same list, and updateMessageSent selects by the enum's integer value, treating
      // it as a position in that list.
      ComboLoader.loadCombo(
          _cbbMessageSent,
          PacErrorMessageSentValues.VALUES,
          PacErrorMessageSentValues.class);
      addSelectionListener(_cbbMessageSent);

      fWf.createLabel(
          _detailComposite,
          PacbaseEditorLabel
              .getString(PacbaseEditorLabel._COMM_TYPE));
      _cbbCommType = PTWidgetTool.createCombo(_detailComposite);
      ComboLoader.loadCombo(
          _cbbCommType,
          PacCommunicationTypeValues.VALUES,
          PacCommunicationTypeValues.class);
      addSelectionListener(_cbbCommType);

    }
    fWf.createLabel(
        _detailComposite,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
    _txtTransactionCode = createText(_detailComposite, 1);
    _txtTransactionCode.setTextLimit(8);
    addFocusListener(_txtTransactionCode);

    fWf.paintBordersFor(_detailComposite);

  }

  /**
   * Four-column grid: first row is label, project combo spanning two columns, then the properties
   * button; second row is label and a one-column folder combo.
   */
  private void createCobolTargetGroup() {

    String targetHeader =
        PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
    Group grpTarget = fWf.createGroup(
        _mainComposite,
        targetHeader);

    GridLayout gridLayout = new GridLayout();
    gridLayout.marginBottom = 10;
    gridLayout.numColumns = 4;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    grpTarget.setLayout(gridLayout);
    GridData gridData = new GridData(
        SWT.FILL,
        SWT.FILL,
        true,
        true);
    gridData.horizontalSpan = 4;
    grpTarget.setLayoutData(gridData);

    // Create PROJECT field
    // Label
    fWf.createLabel(
        grpTarget,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
    // Project combo
    _cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
    gridData = new GridData(
        SWT.FILL,
        SWT.FILL,
        true,
        true);
    gridData.horizontalSpan = 2;
    _cbbCobolProject.setLayoutData(gridData);
    // Selecting a project also clears the stored folder and rebuilds the folder list, see
    // handleComboSelected.
    addSelectionListener(_cbbCobolProject);
    // Project properties
    // modify button
    String changeProjectPropLabel =
        PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
    _pbModifyProjectPropertiesButton = fWf.createButton(
        grpTarget,
        changeProjectPropLabel,
        SWT.PUSH);
    // Opens a project-properties dialog for the resolved COBOL project, see
    // modifyProjectProperties.
    addSelectionListener(_pbModifyProjectPropertiesButton);

    // Create FOLDER field
    // Label
    fWf.createLabel(
        grpTarget,
        PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
    _cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
    gridData = new GridData(
        SWT.FILL,
        SWT.FILL,
        true,
        true);
    gridData.horizontalSpan = 1;
    _cbbCobolFolder.setLayoutData(gridData);
    addSelectionListener(_cbbCobolFolder);

  }

  private void createVarianteGroup(Composite parent) {

    _variantComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 8;
    gridLayout.horizontalSpacing = 10;
    _variantComposite.setLayout(gridLayout);
    _variantComposite.setLayoutData(new GridData(
        SWT.FILL,
        SWT.FILL,
        true,
        true));

    String cobolAndMapHeader =
        PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
    Group grpVariant = fWf.createGroup(
        _variantComposite,
        cobolAndMapHeader);

    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 8;
    gridLayout.horizontalSpacing = 10;
    grpVariant.setLayout(gridLayout);
    GridData gridData =
        new GridData(
            SWT.FILL,
            SWT.FILL,
            true,
            true);
    gridData.horizontalSpan = 2;
    grpVariant.setLayoutData(gridData);

    fWf.createLabel(
        grpVariant,
        PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
    // COBOL TYPE
    // Cobol Type combo
    _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
    // The offered COBOL types come from PacTransformationCobolType for the current local object,
    // so the list depends on synchronize having run.
    ComboLoader.loadCombo(
        _cbbCobolType,
        getPacCobolTypeValues(),
        PacCobolTypeValues.class);
    addSelectionListener(_cbbCobolType);

    fWf.createLabel(
        grpVariant,
        PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
    // MAP TYPE
    // Map Type combo
    _cbbMapType = PTWidgetTool.createCombo(grpVariant);
    ComboLoader.loadCombo(
        _cbbMapType,
        getPacMapTypeValues(),
        PacMapTypeValues.class);
    addSelectionListener(_cbbMapType);

    // Label showing the generated language for the COBOL and map types
    _lblCobolAndMap =
        fWf.createLabel(
            grpVariant,
            "                                            "); //$NON-NLS-1$
    // Disabled so it reads as derived information, not an input.
    _lblCobolAndMap.setEnabled(false);
    GridData labelGridData =
        new GridData(
            SWT.FILL,
            SWT.FILL,
            true,
            true);
    labelGridData.horizontalSpan = 2;
    _lblCobolAndMap.setLayoutData(labelGridData);
  }

  @Override
  protected void handleFocusLost(FocusEvent e) {

    // _inFocusLost stops a nested call from handling a second focus loss while the first is still
    // applying its change; it is cleared at the end.
    if (_inFocusLost) {
      return;
    }
    _inFocusLost = true;

    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    // Each branch compares the trimmed text with the model value, null shown as empty by
    // convertNull; only a difference yields a feature, so tabbing through unchanged fields issues
    // no command.
    if (e.widget == _txtExternalName) {
      newText = _txtExternalName.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject
          .getExternalName()))) {
        feature =
            PacbasePackage.eINSTANCE
                .getPacAbstractDialogCommunicationMonitor_ExternalName();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtTransactionCode) {
      newText = _txtTransactionCode.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject
          .getTransactionCode()))) {
        feature =
            PacbasePackage.eINSTANCE
                .getPacAbstractDialogCommunicationMonitor_TransactionCode();
        value = new String(newText);
      }
    }
    else if (e.widget == _txtMessageSize) {
      newText = _txtMessageSize.getText().trim();
      // Compared as text: a model value of 12 matches " 12 " after trimming and sends nothing,
      // while "012" differs and sends Integer 12.
      if (!newText.equals(convertNull(_eLocalObject.getMessageSize()))) {
        feature =
            PacbasePackage.eINSTANCE
                .getPacAbstractDialogCommunicationMonitor_MessageSize();
        try {
          value = new Integer(newText);
        }
        catch (NumberFormatException e1) {
          updateMessageSize();
          feature = null;
        }
      }
    }
    if (feature != null) setCommand(_eLocalObject, feature, value);
    _inFocusLost = false;
  }

  @Override
  protected void handleButtonSelected(SelectionEvent e) {

    if (e.widget == _pbModifyProjectPropertiesButton) {
      modifyProjectProperties();
    }
  }

  @Override
  protected void handleComboSelected(SelectionEvent e) {

    EStructuralFeature feature = null;
    Object value = null;
    // Each combo branch turns the selected index into an enum value from the same list the combo
    // was loaded from, so combo order and list order must stay in step.
    if (e.widget == _cbbMessageSent) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_ErrorMessageSent();
      value =
          PacErrorMessageSentValues.VALUES.get(_cbbMessageSent
              .getSelectionIndex());
    }
    else if (e.widget == _cbbCommType) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_CommunicationType();
      value =
          PacCommunicationTypeValues.VALUES.get(_cbbCommType.getSelectionIndex());
    }

    else if (e.widget == _cbbCobolType) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_CobolType();
      // Uses the filtered list from getPacCobolTypeValues, not PacCobolTypeValues.VALUES, because
      // the combo was loaded from the filtered list.
      value =
          getPacCobolTypeValues().get(_cbbCobolType.getSelectionIndex());
    }
    else if (e.widget == _cbbMapType) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_MapType();
      value =
          getPacMapTypeValues().get(_cbbMapType.getSelectionIndex());
    }
    else if (e.widget == _cbbCobolProject) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_CobolProject();
      String projectLabel = _cbbCobolProject.getText();
      value = projectLabel;
      // Choosing the default entry stores DEFAULT instead of its display label.
      if (projectLabel.equals(_defaultCobolProjectLabel)) value = DEFAULT;
      // update project nature if needed
      if (value != DEFAULT) {
        Util.updateDestinationProjectNature(value.toString());
      }
      // reset folder when changing project
      resetCobolFolder();
      modifyCobolFolderComboContent();
    }
    else if (e.widget == _cbbCobolFolder && !ignoreCobolFolderSelection) {
      feature =
          PacbasePackage.eINSTANCE
              .getPacAbstractDialogCommunicationMonitor_CobolFolder();
      String folderLabel = _cbbCobolFolder.getText();
      value = folderLabel;
      // As with the project, the default folder label is stored as DEFAULT.
      if (folderLabel.equals(_defaultCobolFolderLabel)) value = DEFAULT;
    }
    if (feature != null) setCommand(_eLocalObject, feature, value);
    // refresh to recalculate the value of the label field
    refresh();
  }

  /**
   * Opens a single-page preference dialog holding PDPPathPropertyPage for the resolved COBOL
   * project, then refreshes the folder list.
   */
  private void modifyProjectProperties() {

    PreferenceManager mgr = new PreferenceManager();
    PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
    IProject project = getCobolProject();
    // Nothing opens when the resolved project does not exist in the workspace.
    if (!project.exists()) return;
    pdpPathPropertyPage.setElement(project);
    pdpPathPropertyPage.setTitle(PacbaseEditorLabel
        .getString(PacbaseEditorLabel._ROOT_PATHS));
    IPreferenceNode node = new PreferenceNode(
        "2", pdpPathPropertyPage); //$NON-NLS-1$
    mgr.addToRoot(node);
    PreferenceDialog dialog =
        new PreferenceDialog(getControl().getShell(), mgr) {

          @Override
          protected void configureShell(Shell newShell) {

            super.configureShell(newShell);
            String[] array = new String[1];
            String projectName = _cbbCobolProject.getText();
            // The title shows the real project name, not the default label seen in the combo.
            if (projectName.equals(_defaultCobolProjectLabel)) {
              projectName = _defaultCobolProjectValue;
            }
            array[0] = projectName;
            newShell
                .setText(PacbaseEditorLabel
                    .getString(
                        PacbaseEditorLabel._PROJECT_PROP_TITLE,
                        array));
          }
        };
    // A JFace Dialog blocks on open by default, so the folder refresh below runs after the user
    // closes the dialog and sees any changed root paths.
    dialog.create();
    dialog.open();

    // Update COBOL Folder (if project path changed)
    modifyCobolFolderComboContent();

  }

  /**
   * Overrides { PTFlatPageSection
   * #enableFields(boolean) }
   */
  @Override
  protected void enableFields(boolean enabled) {

    boolean editable = _editorData.isEditable();
    // The optional widgets exist only when hasNoDerivation is true, so they are touched only under
    // that flag.
    if (hasNoDerivation) {
      _cbbMessageSent.setEnabled(editable && enabled);
      _cbbCommType.setEnabled(editable && enabled);
      _txtMessageSize.setEnabled(enabled);
      _txtMessageSize.setEditable(editable);
    }
    _cbbCobolType.setEnabled(editable && enabled);
    _cbbMapType.setEnabled(editable && enabled);
    _txtExternalName.setEnabled(enabled);
    _txtTransactionCode.setEnabled(enabled);
    _txtExternalName.setEditable(editable);
    _txtTransactionCode.setEditable(editable);
    _cbbCobolFolder.setEnabled(editable && enabled);
    _cbbCobolProject.setEnabled(editable && enabled);
    _pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
  }

  @Override
  public void synchronize() {

    super.synchronize();
    // Keeps a typed reference to the radical object that all model reads and setCommand calls use.
    _eLocalObject = (PacDialogCommunicationMonitor) _eRadicalObject;
  }

  @Override
  public void refresh() {

    // Type combos are set before updateVariant, which reads the same model values for the label;
    // the project is set before the folder list because folder computation uses the default
    // project value and the project combo text.
    if (_eLocalObject instanceof PacDialogCommunicationMonitor) {
      updateCobolType();
      updateMapType();
      updateVariant();
      updateMessageSize();
      updateExternalName();
      updateMessageSent();
      updateCommunicationType();
      updateTransactionCode();
      // update cobol project name
      updateCobolProject();
      modifyCobolFolderComboContent();
    }

    enable(_eLocalObject instanceof PacDialogCommunicationMonitor);
    // A read-only editor disables everything even after enable(true) above.
    if (!_editorData.isEditable()) enable(false);
  }

  /**
   * Selects the folder-combo entry equal to the computed folder name; a null or DEFAULT model
   * value becomes the default label, so the default entry is chosen.
   */
  private void updateCobolFolder(boolean hasChanged) {
    String folder = _eLocalObject.getCobolFolder();
    // An empty combo is filled first so the search below has entries to match.
    if (_cbbCobolFolder.getItemCount() == 0)
      modifyCobolFolderComboContent();
    folder = getComputedCobolFolderName(folder, hasChanged);
    boolean found = false;
    for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
      if (_cbbCobolFolder.getItem(i).equals(folder)) {
        _cbbCobolFolder.select(i);
        found = true;
        break;
      }
    }
    // A stored folder that is not among the listed entries, for example one that no longer exists,
    // is inserted at the top and selected so the model value stays visible.
    if (!found) {
      _cbbCobolFolder.add(folder, 0);
      _cbbCobolFolder.select(0);
    }
  }

  /**
   * Method used to update the project name corresponding to the local object.
   */
  private void updateCobolProject() {

    // Rebuilds the project list, turns the stored name into display text via
    // Util.getComputedProjectName, then selects it or inserts it at index 0 if absent.
    String project = _eLocalObject.getCobolProject();
    collectCobolProjects();
    project =
        Util.getComputedProjectName(
            project,
            _eRadicalObject,
            1,
            "CBL"); //$NON-NLS-1$
    boolean found = false;
    for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
      if (_cbbCobolProject.getItem(i).equals(project)) {
        _cbbCobolProject.select(i);
        found = true;
        break;
      }
    }
    if (!found) {
      _cbbCobolProject.add(project, 0);
      _cbbCobolProject.select(0);
    }
  }

  private void updateCommunicationType() {

    if (_cbbCommType == null) return;
    // Selects by the enum's integer value, not by looking the value up in VALUES.
    _cbbCommType.select(_eLocalObject.getCommunicationType().getValue());
  }

  private void updateMessageSent() {

    if (_cbbMessageSent == null) return;
    _cbbMessageSent.select(_eLocalObject.getErrorMessageSent().getValue());
  }

  /**
   * Update the Cobol Type.
   */
  private void updateCobolType() {

    _cbbCobolType
        .select(getPacCobolTypeValues().indexOf(
            _eLocalObject.getCobolType()));

  }

  /**
   * Update the Map Type.
   */
  private void updateMapType() {

    _cbbMapType.select(getPacMapTypeValues().indexOf(
        _eLocalObject.getMapType()));
  }

  /**
   * Update the Cobol and Map Type.
   */
  private void updateVariant() {

    // A NONE COBOL or map type is transformed as the N literal; both parts are joined as "_" + cob
    // + map and looked up as a PacDialogGeneratedLanguageValues literal, so cob "A" and map "B"
    // look up "_AB".
    String cob =
        (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL) ? PacTransformationCobolType
            .transformCobolType(PacCobolTypeValues._N_LITERAL)
            : PacTransformationCobolType.transformCobolType(_eLocalObject
                .getCobolType());

    String map =
        (_eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL) ? PacTransformationMapType
            .transformMapType(PacMapTypeValues._N_LITERAL)
            : PacTransformationMapType.transformMapType(_eLocalObject.getMapType());
    String cobandmap = "_".concat(cob.concat(map)); //$NON-NLS-1$
    try {
      _lblCobolAndMap
          .setText(PacEnumerationLabel
              .getString(
                  PacDialogGeneratedLanguageValues.class,
                  PacDialogGeneratedLanguageValues
                      .get(cobandmap)));
    }
    catch (Exception e) {
      _lblCobolAndMap
          .setText(PacbaseEditorLabel
              .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
    }
    // Resizes the label to its new text.
    _lblCobolAndMap.pack();
  }

  /**
   * Update the External Name.
   */
  private void updateExternalName() {

    // A null object shows empty text; setText is called only on a real difference, which avoids
    // needless modify events.
    String txt =
        _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName()); //$NON-NLS-1$
    if (!txt.equals(_txtExternalName.getText()))
      _txtExternalName.setText(txt);
  }

  /**
   * Update the Message Size.
   */
  private void updateMessageSize() {

    if (_txtMessageSize == null) return;
    String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMessageSize()); //$NON-NLS-1$
    if (!txt.equals(_txtMessageSize.getText()))

      _txtMessageSize.setText(txt);
  }

  /**
   * Update the Transaction Code.
   */
  private void updateTransactionCode() {

    String txt =
        _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode()); //$NON-NLS-1$
    if (!txt.equals(_txtTransactionCode.getText()))
      _txtTransactionCode.setText(txt);
  }

  /**
   * Get the different values possible for the Cobol Type.
   * 
   * @return a List of <PacCobolTypeValues>
   */
  private List<PacCobolTypeValues> getPacCobolTypeValues() {

    // The same call feeds both the combo loader and the index lookups, which keeps indices
    // consistent as long as the local object's type is unchanged.
    List<PacCobolTypeValues> values =
        PacTransformationCobolType.getCobolTypes(_eLocalObject);
    return values;
  }

  /**
   * Get the different values possible for the Map Type.
   * 
   * @return a List of <PacMapTypeValues>
   */
  private List<PacMapTypeValues> getPacMapTypeValues() {

    List<PacMapTypeValues> values =
        PacTransformationCobolType.getMapTypes(_eLocalObject);
    return values;
  }

  /**
   * Clears the combo, lists every workspace project, then inserts one default entry at index 0 and
   * records its value and label.
   */
  private void collectCobolProjects() {
    _cbbCobolProject.removeAll();
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    for (int i = 0; i < projects.length; i++) {
      _cbbCobolProject.add(projects[i].getName());
    }

    RadicalEntity re = _editorData.getRadicalObject();
    // The library project from Util.getComputedProjectNameFromGP is tried first, then
    // Util.getComputedLibProjectName; a found name is labelled as inherited.
    String libProject =
        Util.getComputedProjectNameFromGP(
            re,
            1,
            "CBL"); //$NON-NLS-1$
    if (libProject == null) {
      libProject = Util.getComputedLibProjectName(re);
    }
    // With no library project, the entity's own project becomes the default, labelled with the
    // default suffix.
    if (libProject == null) {
      _defaultCobolProjectValue = re.getProject();
      String[] array = { _defaultCobolProjectValue };
      _defaultCobolProjectLabel =
          PacbaseEditorLabel.getString(
              PacbaseEditorLabel._DEFAULT_SUFFIX,
              array);
      _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
    }
    else {
      _defaultCobolProjectValue = libProject;
      String[] array = { _defaultCobolProjectValue };
      _defaultCobolProjectLabel =
          PacbaseEditorLabel.getString(
              PacbaseEditorLabel._INHERITED_SUFFIX,
              array);
      _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
    }
  }

  /**
   * A non-empty, non-DEFAULT name is returned unchanged; otherwise a display label for the default
   * folder is built.
   */
  private String getComputedCobolFolderName(String folderName, boolean hasChanged) {
    if (folderName == null || folderName.equals(DEFAULT)) {
      // Compute default folder name
      RadicalEntity re = _editorData.getRadicalObject();
      // When the user picked an explicit project, inherited library folders are not consulted and
      // the label comes from the design path.
      if (!hasChanged) {
        // Test if library provide a resources folder
        String libFolder =
            Util.getComputedFolderNameFromGP(
                re,
                1,
                "CBL"); //$NON-NLS-1$
        // No folder from Util.getComputedFolderNameFromGP: Util.getComputedLibFolderName is tried
        // and labelled inherited, else the design-path label is used.
        if (libFolder == null) {
          libFolder =
              Util.getComputedLibFolderName(
                  re,
                  "CBL"); //$NON-NLS-1$
          if (libFolder != null) {
            String[] array = { libFolder };
            return PacbaseEditorLabel.getString(
                PacbaseEditorLabel._INHERITED_SUFFIX,
                array);
          }
          else {
            return getDefaultLabel(re);
          }
        }
        else if (libFolder.equals(DEFAULT)) {
          String path = ""; //$NON-NLS-1$
          String genRootPath = ""; //$NON-NLS-1$
          // get the path with given character
          genRootPath = PdpPathService.getGenRootFolder(_defaultCobolProjectValue);
          if (genRootPath != null && genRootPath.trim().length() != 0) {
            path = genRootPath + path;
          }
          String[] array = { path };
          return PacbaseEditorLabel.getString(
              PacbaseEditorLabel._DEFAULT_SUFFIX,
              array);
        }
        else {
          String[] array = { libFolder };
          return PacbaseEditorLabel.getString(
              PacbaseEditorLabel._INHERITED_SUFFIX,
              array);
        }
      }
      else {
        return getDefaultLabel(re);
      }
    }
    return folderName;
  }

  private String getDefaultLabel(RadicalEntity re) {
    // Takes the design URI's device path without its last segment and prefixes the COBOL project's
    // generation root: "/P/dir/x" with root "gen" gives "gen/P/dir".
    URI uri = re.getDesignURI();
    String path = uri.devicePath();
    int lastIndex = path.lastIndexOf('/');
    path = path.substring(0, lastIndex);
    String genRootPath = getCobolProjectGenRootPath();
    if (genRootPath != null && genRootPath.trim().length() != 0) {
      path = genRootPath + path;
    }
    String[] array = { path };
    return PacbaseEditorLabel.getString(
        PacbaseEditorLabel._DEFAULT_SUFFIX,
        array);
  }

  /**
   * Resolves the combo text to a project handle: the default label maps to its stored value, and
   * an empty name falls back to the entity's project; the handle may name a project that does not
   * exist.
   */
  private IProject getCobolProject() {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    String projectName = _cbbCobolProject.getText();
    if (projectName.equals(_defaultCobolProjectLabel)) {
      projectName = _defaultCobolProjectValue;
    }
    if (projectName == null) return null;
    RadicalEntity re = _editorData.getRadicalObject();
    if (projectName.length() == 0) projectName = re.getProject();
    return workspace.getRoot().getProject(projectName);
  }

  private String getCobolProjectGenRootPath() {
    IProject project = getCobolProject();
    if (project != null) {
      return PdpPathService.getGenRootFolder(project.getName());
    }
    return null;
  }

  private void modifyCobolFolderComboContent() {
    // Set before the combo is cleared and reset in finally, so folder selection events are ignored
    // even when the early return below is taken.
    ignoreCobolFolderSelection = true;
    try {
      boolean hasChanged = false;
      // check if the project has changed after its setting in the editor
      String projectName = _cbbCobolProject.getText();
      // hasChanged is true whenever an explicit project, not the default entry, is selected.
      if (projectName.equals(_defaultCobolProjectLabel)) {
        projectName = _defaultCobolProjectValue;
      }
      else {
        hasChanged = true;
      }

      if (projectName.length() == 0)
        projectName = getEditorData().getRadicalObject().getProject();

      // With no project name at all, the folder combo is left unchanged.
      if (projectName.length() == 0) return;
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      List<IFolder> folders = new ArrayList<IFolder>();
      Util.collectFolders(folders, project);
      // The default label goes at index 0, followed by each folder path with its project segment
      // removed, so "/P/src/cbl" is listed as "src/cbl".
      _cbbCobolFolder.removeAll();
      _defaultCobolFolderLabel =
          getComputedCobolFolderName(DEFAULT, hasChanged);
      if (_defaultCobolFolderLabel != null) _cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
      for (int i = 0; i < folders.size(); i++) {
        _cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
      }
      // Selects the model's folder among the new entries, adding it at the top if missing.
      updateCobolFolder(hasChanged);
    }
    finally {
      ignoreCobolFolderSelection = false;
    }

  }

  /*
   * Reset cobol folder without keeping the old value
   * when changing project
   */
  private void resetCobolFolder() {
    // Sets the folder feature to null in the model through setCommand.
    EStructuralFeature feature =
        PacbasePackage.eINSTANCE
            .getPacAbstractDialogCommunicationMonitor_CobolFolder();
    Object value = null;

    if (feature != null) setCommand(_eLocalObject, feature, value);
  }
}
