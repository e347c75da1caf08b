/*
 * Edits a server entity on a flat editor page. It builds controls for the dialog server link, the
 * dialog, COBOL and map types, the external names, the transaction code, and three generation
 * targets (COBOL, proxy and service), each with a project combo and a folder combo. synchronize
 * finds the local server and the dialog it inherits from, and refresh copies model values into the
 * widgets and marks the inherited ones. User edits go through handleFocusLost, handleComboSelected
 * and handleButtonDialog into setCommand on the local object, and every combo edit ends in a full
 * refresh. The collect, modify and update methods share the default labels and _fromLibrary, so
 * refresh calls them in a fixed order.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.server;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDialogServerDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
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
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Server edit panel
 */
public class ServerEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

    /**
     * Copyright
     */
    public final static String copyright = "Licensed Materials - Property of IBM\n"
            + "5725-H03\n"
            + "(C) Copyright IBM Corp. 2010, 2020.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted"
            + " by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Detail group
     */
    private Composite _detailComposite; // Global parameters group

    /**
     * Variant group
     */
    private Composite _variantComposite;

    /**
     * Text that the status labels start with; updateTransactionCodeStatus puts it back when the
     * local transaction code differs from the dialog server's code.
     */
    private String _overrided = "";

    /**
     * Dialog type
     */
    private Combo _cbbDialogType;
    /**
     * Status label beside the dialog type combo. updateDialogType sets it to the inherited label
     * or clears it, then packs it so its width follows the text.
     */
    private Label _lblDialogTypeStatus;

    /**
     * Cobol generation type
     */
    private Combo _cbbCobolType;
    /**
     * Created only with the COBOL and map group, so it stays null when the server has a generation
     * header other than library substitution.
     */
    private Label _lblCobolStatus;

    /**
     * Map generation type
     */
    private Combo _cbbMapType;
    /**
     * Exists under the same condition as _lblCobolStatus; updateMapType is the only method that
     * writes it.
     */
    private Label _lblMapStatus;

    /**
     * Cobol and map generation
     */

    private Label _lblCobolAndMap;

    /**
     * COBOL Project combo wrapper
     */
    private Combo _cbbCobolProject;
    /**
     * Project name that stands behind the default entry of the COBOL project combo.
     * collectCobolProjects sets it, and it replaces the combo text wherever that text equals
     * _defaultCobolProjectLabel.
     */
    private String _defaultCobolProjectValue;
    /**
     * Text of the entry that collectCobolProjects inserts at index 0. Selecting it stores DEFAULT
     * in the model, not the label text.
     */
    private String _defaultCobolProjectLabel;
    /**
     * First entry of the COBOL folder combo, set by modifyCobolFolderComboContent. Selecting it
     * stores DEFAULT as the folder.
     */
    private String _defaultCobolFolderLabel;

    /**
     * COBOL Folder combo wrapper
     */
    private Combo _cbbCobolFolder;

    /**
     * Cobol Project properties button
     */
    private Button _pbModifyCobolProjectPropertiesButton;

    /**
     * True while modifyCobolFolderComboContent rebuilds the folder combo, so handleComboSelected
     * writes nothing for selection events raised by the rebuild. Its finally block clears the flag
     * even on the early return.
     */
    private boolean ignoreCobolFolderSelection = false;

    /**
     * PXY Project combo wrapper
     */
    private Combo _cbbProxyProject;
    /**
     * Project name behind the default proxy entry; collectProxyProjects sets it, and
     * getProxyProject and the properties dialog title use it in place of the label.
     */
    private String _defaultProxyProjectValue;
    /**
     * Entry at index 0 of the proxy project combo; handleComboSelected turns a match into DEFAULT.
     */
    private String _defaultProxyProjectLabel;
    /**
     * First entry of the proxy folder combo, rebuilt with each call to
     * modifyProxyFolderComboContent.
     */
    private String _defaultProxyFolderLabel;

    /**
     * PXY Folder combo wrapper
     */
    private Combo _cbbProxyFolder;

    /**
     * Proxy Project properties button
     */
    private Button _pbModifyProxyProjectPropertiesButton;

    /**
     * Stops handleComboSelected from writing the proxy folder while modifyProxyFolderComboContent
     * repopulates and reselects the combo.
     */
    private boolean ignoreProxyFolderSelection = false;

    /**
     * SRV Project combo wrapper
     */
    private Combo _cbbServiceProject;
    /**
     * Project name behind the default service entry; collectServiceProjects fills it using
     * generation parameter rank 2, where the other targets use rank 1.
     */
    private String _defaultServiceProjectValue;
    /**
     * Entry at index 0 of the service project combo; choosing it stores DEFAULT.
     */
    private String _defaultServiceProjectLabel;
    /**
     * First entry of the service folder combo, computed by getComputedFolderName with rank 2 and
     * type "SRV".
     */
    private String _defaultServiceFolderLabel;

    /**
     * SRV Folder combo wrapper
     */
    private Combo _cbbServiceFolder;

    /**
     * Service Project properties button
     */
    private Button _pbModifyServiceProjectPropertiesButton;

    /**
     * Suppresses service folder writes while modifyServiceFolderComboContent rebuilds the combo.
     */
    private boolean ignoreServiceFolderSelection = false;

    /**
     * Shared by all three targets. The collect*Projects and modify*FolderComboContent methods
     * overwrite it, and getComputedFolderName reads whatever value the last of them left. The call
     * order in refresh and in the combo handlers therefore decides which value a folder label is
     * computed with.
     */
    private boolean _fromLibrary = false;

    /**
     * ExternalName
     */
    private Text _txtExternalName;
    private Label _lblExternalNameStatus;

    /**
     * Server external name
     */
    private Text _txtMapName;

    /**
     * TransactionCode
     */
    private Text _txtTransactionCode;
    /**
     * Built only when the server has no generation header; updateTransactionCodeStatus sets it to
     * the inherited label or to _overrided.
     */
    private Label _lblTransactionCodeStatus;

    /**
     * Dialog server
     */
    private Label _lblDialogServer;
    /**
     * Shows the server's dialog. Clicking its link reaches handleHyperlink, and its buttons reach
     * handleButton because this section is passed as its listener.
     */
    private PTHyperlink _linkDialogServer;

    /**
     * Local object in "copy" mode
     */
    private PacServer _eLocalObject;

    /**
     * Parent object in "copy" mode (i.e. initial object)
     */
    private PacDialogServer _eParentObject;

    /**
     * Target Dialog in "remote" mode
     */
    private PacDialogServer _dialogServer;

    /**
     * The label provider
     */
    private PacbaseCallLabelProvider _labelProvider;

    /**
     * Stored in project and folder features when the user picks a default entry.
     * handleComboSelected recognises it by reference identity, so a default value must be assigned
     * this constant itself, not an equal string.
     */
    private static String DEFAULT = "";

    /**
     * Constructor
     * 
     * @param editorData
     *            Editor data
     */
    public ServerEditSection(PTEditorData editorData) {
        // synchronize runs right after the superclass setup, so _eLocalObject and _eParentObject
        // are ready before createClient and refresh read them.
        super(editorData);
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
        // Supplies the text, image and accessible name of the dialog link in
        // updateLinkDialogServer.
        _labelProvider = new PacbaseCallLabelProvider(_editorData);

        PTFacet facet = PTModelManager.getFacet("pacbase");
        // The description's single argument is the editor's display type for the "pacbase" facet.
        String[] array = { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION,
                array));
    }

    /**
     * Creates the client area of the section
     * 
     * @param parent
     *            Parent composite
     * @return Upper-level composite
     */
    protected Composite createClient(Composite parent) {

        // A single column stacks the children in creation order: the variant composite, then the
        // proxy and service groups that createVarianteGroup attaches here, then the detail
        // composite.
        _mainComposite = fWf.createComposite(parent);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        // Variant group
        createVarianteGroup(_mainComposite);

        // Detail group
        createDetailGroup(_mainComposite);

        // Runs after both groups exist, so the borders are painted for every control added above.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Create Detail group
     * 
     * @param parent
     *            the parent composite
     */
    private void createDetailGroup(Composite parent) {
        // True only for a PacServer without a generation header. In that case the map name and
        // transaction code rows are added; otherwise those fields stay null, and every later user
        // checks for null.
        boolean hasNoDerivation = false;
        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacServer) {
            PacGenerationHeader genHeader = ((PacServer) re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            }
        }
        // Each row has three cells: caption label, text field and status label.
        _detailComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 10;
        _detailComposite.setLayout(gridLayout);
        _detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        // External name
        fWf.createLabel(_detailComposite,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
        _txtExternalName = createText(_detailComposite, 1);
        // Input is capped at 8 characters here, and the same limit applies to the other two text
        // fields.
        _txtExternalName.setTextLimit(8);
        addFocusListener(_txtExternalName);
        _lblExternalNameStatus = fWf.createLabel(_detailComposite, _overrided);
        // The server external name and transaction code can be edited only on a server that is not
        // derived.
        if (hasNoDerivation) {
            // Map or Server name for a dialog server
            fWf.createLabel(_detailComposite,
                    PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_SERVICE_NAME));
            _txtMapName = createText(_detailComposite, 1);
            _txtMapName.setTextLimit(8);
            addFocusListener(_txtMapName);
            // Fills the third cell of the map name row; unlike the other status labels, it is not
            // kept in a field.
            fWf.createLabel(_detailComposite, _overrided);
            // Transaction Code
            fWf.createLabel(_detailComposite,
                    PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
            _txtTransactionCode = createText(_detailComposite, 1);
            _txtTransactionCode.setTextLimit(8);
            addFocusListener(_txtTransactionCode);
            _lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
        }
        fWf.paintBordersFor(_detailComposite);
    }

    /**
     * Create variant group
     * 
     * @param parent
     *            the parent composite
     */

    private void createVarianteGroup(Composite parent) {
        // Set for a library substitution header. Together with hasNoDerivation it decides whether
        // the COBOL and map type combos are created; a source inheritance header leaves both flags
        // false.
        boolean isDerivationDesingHeader = false;
        boolean hasNoDerivation = false;
        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacServer) {
            PacGenerationHeader genHeader = ((PacServer) re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            } else {
                if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
                    isDerivationDesingHeader = true;
                } else if (genHeader instanceof PacSourceInheritanceGenerationHeader) {
                }
            }
        }

        // A three-column grid shared by the dialog link row, the dialog type row and the groups
        // that span all three columns.
        _variantComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _variantComposite.setLayout(gridLayout);
        _variantComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        // Used only by the COBOL and map group below, which sets it to span three columns.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);

        // Dialog server
        _lblDialogServer = fWf.createLabel(_variantComposite,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_DIALOG));
        // The hyperlink takes the second cell. The dummy label after it fills the third, so the
        // dialog type caption starts a new row.
        createDialogServerComposite(_variantComposite);

        // Dialog type
        fWf.createLabel(_variantComposite, ""); // Dummy label
        fWf.createLabel(_variantComposite,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TYPE));
        // Items come from getPacDialogServerTypeValues, the same list handleComboSelected and
        // updateDialogType index into, so combo indexes and list positions stay aligned.
        _cbbDialogType = PTWidgetTool.createCombo(_variantComposite);
        ComboLoader.loadCombo(_cbbDialogType, getPacDialogServerTypeValues(),
                PacDialogServerTypeValues.class);

        addSelectionListener(_cbbDialogType);
        // Starts as _overrided; updateDialogType replaces the text on every refresh.
        _lblDialogTypeStatus = fWf.createLabel(_variantComposite, _overrided);

        // Show cobol and map type only without derivation or with a library
        // substitution header
        if (hasNoDerivation || isDerivationDesingHeader) {
            // Create another group which contains cobol type and map type
            String cobolAndMapHeader = PacbaseEditorLabel
                    .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
            // The COBOL type, the map type and the combined label share one titled group that
            // spans the full width.
            Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
            gridLayout = new GridLayout();
            gridLayout.numColumns = 3;
            gridLayout.verticalSpacing = 10;
            gridLayout.horizontalSpacing = 6;
            grpVariant.setLayout(gridLayout);
            gridData.horizontalSpan = 3;
            grpVariant.setLayoutData(gridData);

            // Cobol type
            fWf.createLabel(grpVariant,
                    PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
            _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
            // Loaded from PacCobolTypeValues.VALUES. updateCobolType selects by each enum's
            // getValue(), which works as an index only while each value equals its position in
            // VALUES.
            ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES,
                    PacCobolTypeValues.class);

            addSelectionListener(_cbbCobolType);
            _lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

            // Map type
            fWf.createLabel(grpVariant,
                    PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
            _cbbMapType = PTWidgetTool.createCombo(grpVariant);
            // The map type list depends on _eLocalObject, which synchronize must have set.
            // handleComboSelected and updateMapType rebuild the same list to turn indexes into
            // values.
            ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(_eLocalObject),
                    PacMapTypeValues.class);

            addSelectionListener(_cbbMapType);
            _lblMapStatus = fWf.createLabel(grpVariant, _overrided);

            // Cobol and Map
            _lblCobolAndMap = fWf.createLabel(grpVariant, "");
            // Disabled because the label only shows the language derived from the two combos.
            _lblCobolAndMap.setEnabled(false);
        }

        // Cobol FolderName and Project
        createCobolTargetGroup();

        // Proxy FolderName and Project
        createProxyTargetGroup();
        // Service FolderName and Project
        createServiceTargetGroup();

        // Redraws after all target groups are added.
        _variantComposite.redraw();
    }

    /**
     * Create the dialog server composite
     * 
     * @param container
     *            the container
     */
    private void createDialogServerComposite(Composite container) {
        // The final false is passed unchanged to PTHyperlink; the section is its listener, so link
        // clicks and button presses come back here.
        _linkDialogServer = new PTHyperlink(container, this, fWf, false);
        GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
        _linkDialogServer.setLayoutData(gridData);
    }

    /**
     * Create the Cobol target group
     */
    private void createCobolTargetGroup() {
        String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
        // Unlike the proxy and service groups, this group sits inside _variantComposite and uses
        // three columns: label, project combo and button, then label and folder combo.
        Group grpTarget = fWf.createGroup(_variantComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 3;
        grpTarget.setLayoutData(gridData);

        fWf.createLabel(grpTarget,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
        // Project changes go to handleComboSelected, which resets the stored folder and rebuilds
        // the folder combo.
        addSelectionListener(_cbbCobolProject);

        String changeLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyCobolProjectPropertiesButton = fWf.createButton(grpTarget, changeLabel,
                SWT.PUSH);
        // Routed through handleButtonSelected to modifyCobolProjectProperties.
        addSelectionListener(_pbModifyCobolProjectPropertiesButton);

        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbCobolFolder.setLayoutData(gridData);
        // Folder selections are written only when ignoreCobolFolderSelection is false.
        addSelectionListener(_cbbCobolFolder);
    }

    /**
     * Create the proxy target group
     */
    private void createProxyTargetGroup() {
        String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROXY_TARGET);
        // Attached to _mainComposite, so that field must already exist when createVarianteGroup
        // runs. Four columns let the project combo span two cells beside the properties button.
        Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);

        fWf.createLabel(grpTarget,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbProxyProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbProxyProject.setLayoutData(gridData);

        addSelectionListener(_cbbProxyProject);

        String changeLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyProxyProjectPropertiesButton = fWf.createButton(grpTarget, changeLabel,
                SWT.PUSH);
        // Opens the path properties page for the project that getProxyProject resolves.
        addSelectionListener(_pbModifyProxyProjectPropertiesButton);

        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbProxyFolder.setLayoutData(gridData);
        // handleComboSelected stores the chosen proxy folder, or DEFAULT for the default entry.
        addSelectionListener(_cbbProxyFolder);
    }

    /**
     * Create the service target group
     */
    private void createServiceTargetGroup() {
        String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SRV_TARGET);
        // Laid out like the proxy group and also attached to _mainComposite, so it appears below
        // the variant composite.
        Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);

        fWf.createLabel(grpTarget,
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbServiceProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbServiceProject.setLayoutData(gridData);

        addSelectionListener(_cbbServiceProject);

        String changeLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyServiceProjectPropertiesButton = fWf.createButton(grpTarget, changeLabel,
                SWT.PUSH);
        // Routed to modifyServiceProjectProperties.
        addSelectionListener(_pbModifyServiceProjectPropertiesButton);

        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbServiceFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbServiceFolder.setLayoutData(gridData);

        // Folder events are skipped while ignoreServiceFolderSelection is set.
        addSelectionListener(_cbbServiceFolder);
    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
     */
    @Override
    protected void handleFocusLost(FocusEvent e) {
        // Re-entrance guard: while one focus loss is being handled, a nested focus event returns
        // at once. The flag is cleared at the end of the method.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;
        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;

        if (e.widget == _txtExternalName) {
            // The trimmed text is compared with convertNull of the model value, so a null model
            // value and a blank field count as equal. For example, a model value of null and a
            // field holding "  " trim to "" and issue no command.
            newText = _txtExternalName.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getProgramExternalName()))) {
                feature = PacbasePackage.eINSTANCE
                        .getPacAbstractDialogServer_ProgramExternalName();
                // Copies the text into a new String object before it is stored.
                value = new String(newText);
            }
        } else if (e.widget == _txtMapName) {
            newText = _txtMapName.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getServerExternalName()))) {
                feature = PacbasePackage.eINSTANCE.getPacServer_ServerExternalName();
                value = new String(newText);
            }
        } else if (e.widget == _txtTransactionCode) {
            newText = _txtTransactionCode.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getTransactionCode()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_TransactionCode();
                value = new String(newText);
            }
        }

        // Only a field whose text differs from the model produces a command. Focus loss on any
        // other widget leaves feature null and writes nothing.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
        _inFocusLost = false;
    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        // Each properties button opens the dialog for its own target; selections of any other
        // button are ignored here.
        if (e.widget == _pbModifyCobolProjectPropertiesButton) {
            modifyCobolProjectProperties();
        } else if (e.widget == _pbModifyProxyProjectPropertiesButton) {
            modifyProxyProjectProperties();
        } else if (e.widget == _pbModifyServiceProjectPropertiesButton) {
            modifyServiceProjectProperties();
        }

    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleComboSelected(SelectionEvent e) {
        // When feature stays null nothing is written, but the refresh at the end still
        // resynchronises every widget with the model.
        EStructuralFeature feature = null;
        Object value = null;

        if (e.widget == _cbbDialogType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_DialogType();
            List<PacDialogServerTypeValues> values = getPacDialogServerTypeValues();
            // The selection index is taken from the same list that loaded the combo, so position i
            // maps to the value shown at row i.
            value = values.get(_cbbDialogType.getSelectionIndex());
            // Inheritance rule: picking the parent's type always ends in inheritance. For example,
            // with a parent of type X: a local INHERITED plus a pick of X writes nothing; a local
            // Y plus a pick of X stores INHERITED; a pick of Z stores Z.
            if (_eLocalObject.getDialogType().equals(PacDialogServerTypeValues._INHERITED_LITERAL)) {
                if (value.equals(_eParentObject.getDialogType())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getDialogType())) {
                    value = PacDialogServerTypeValues._INHERITED_LITERAL;
                }
            }
        } else if (e.widget == _cbbCobolType) {
            // Same rule for the COBOL type, with _NONE_LITERAL as the inheritance marker: picking
            // the parent's COBOL type stores _NONE_LITERAL or leaves it in place.
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolType();
            value = PacCobolTypeValues.VALUES.get(_cbbCobolType.getSelectionIndex());
            if (_eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getCobolType())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getCobolType())) {
                    value = PacCobolTypeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbMapType) {
            // Same rule for the map type, comparing with _eParentObject and using _NONE_LITERAL as
            // the inherited state.
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_MapType();
            value = getPacMapTypeValues(_eLocalObject).get(_cbbMapType.getSelectionIndex());
            if (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getMapType())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getMapType())) {
                    value = PacMapTypeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbCobolProject) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolProject();
            String projectLabel = _cbbCobolProject.getText();
            value = projectLabel;
            // Picking the default entry stores DEFAULT; any other entry stores the project name as
            // displayed.
            if (projectLabel.equals(_defaultCobolProjectLabel)) {
                value = DEFAULT;
            }
            // value is the DEFAULT constant itself only when the default entry was picked, so only
            // an explicit project name is passed to Util.updateDestinationProjectNature.
            if (value != DEFAULT) {
                Util.updateDestinationProjectNature(value.toString());
            }
            // A null command clears the stored folder before the folder combo is rebuilt for the
            // new project. The project feature itself is written afterwards by the shared
            // setCommand below.
            resetCobolFolder();
            modifyCobolFolderComboContent();
        } else if (e.widget == _cbbCobolFolder) {
            // While the folder combo is being rebuilt, this branch leaves feature null, so the
            // rebuild itself never writes the folder.
            if (!ignoreCobolFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolFolder();
                String folderLabel = _cbbCobolFolder.getText();
                value = folderLabel;
                // The default folder label maps back to DEFAULT; a real folder path is stored as
                // shown.
                if (folderLabel.equals(_defaultCobolFolderLabel)) {
                    value = DEFAULT;
                }
            }
        } else if (e.widget == _cbbProxyProject) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProxyProject();
            String projectLabel = _cbbProxyProject.getText();
            value = projectLabel;
            if (projectLabel.equals(_defaultProxyProjectLabel)) {
                value = DEFAULT;
            }
            // Same identity check as for the COBOL project: only a named project updates the
            // destination project nature.
            if (value != DEFAULT) {
                Util.updateDestinationProjectNature(value.toString());
            }
            // Clears the stored proxy folder, then repopulates the folder list from the newly
            // chosen project.
            resetProxyFolder();
            modifyProxyFolderComboContent();
        } else if (e.widget == _cbbProxyFolder) {
            if (!ignoreProxyFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProxyFolder();
                String folderLabel = _cbbProxyFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultProxyFolderLabel)) {
                    // Selecting the computed default folder label stores DEFAULT rather than the
                    // label text.
                    value = DEFAULT;
                }
            }
        } else if (e.widget == _cbbServiceProject) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ServiceProject();
            String projectLabel = _cbbServiceProject.getText();
            value = projectLabel;
            if (projectLabel.equals(_defaultServiceProjectLabel)) {
                value = DEFAULT;
            }
            if (value != DEFAULT) {
                // Only an explicitly chosen service project is passed to
                // Util.updateDestinationProjectNature.
                Util.updateDestinationProjectNature(value.toString());
            }
            // The stored service folder is cleared before the combo is refilled, so the old folder
            // does not carry over to the new project.
            resetServiceFolder();
            modifyServiceFolderComboContent();
        } else if (e.widget == _cbbServiceFolder) {
            if (!ignoreServiceFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ServiceFolder();
                String folderLabel = _cbbServiceFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultServiceFolderLabel)) {
                    value = DEFAULT;
                }
            }
        }

        // At most one command is issued per event, always on _eLocalObject.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
        // Rebuilds every combo from the model, including the folder combos just cleared.
        refresh();
    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
     */
    @Override
    protected void enableFields(boolean enabled) {
        // Combos and buttons need both editable and enabled. Text fields take the two flags
        // separately, so in a read-only editor they stay enabled but cannot be edited.
        boolean editable = _editorData.isEditable();
        // The type combos and the optional text fields may never have been created, depending on
        // the generation header, hence the null checks.
        if (_cbbDialogType != null) {
            _cbbDialogType.setEnabled(editable && enabled);
        }
        if (_cbbCobolType != null) {
            _cbbCobolType.setEnabled(editable && enabled);
        }
        if (_cbbMapType != null) {
            _cbbMapType.setEnabled(editable && enabled);
        }
        if (_txtExternalName != null) {
            _txtExternalName.setEnabled(enabled);
        }
        if (_txtMapName != null) {
            _txtMapName.setEnabled(enabled);
        }
        if (_txtTransactionCode != null) {
            _txtTransactionCode.setEnabled(enabled);
        }
        if (_txtExternalName != null) {
            _txtExternalName.setEditable(editable);
        }
        if (_txtMapName != null) {
            _txtMapName.setEditable(editable);
        }
        if (_txtTransactionCode != null) {
            _txtTransactionCode.setEditable(editable);
        }
        // The target group widgets are always created, so they are used without null checks.
        _cbbCobolFolder.setEnabled(editable && enabled);
        _cbbCobolProject.setEnabled(editable && enabled);
        _pbModifyCobolProjectPropertiesButton.setEnabled(editable && enabled);
        _cbbProxyFolder.setEnabled(editable && enabled);
        _cbbProxyProject.setEnabled(editable && enabled);
        _pbModifyProxyProjectPropertiesButton.setEnabled(editable && enabled);
        _cbbServiceFolder.setEnabled(editable && enabled);
        _cbbServiceProject.setEnabled(editable && enabled);
        _pbModifyServiceProjectPropertiesButton.setEnabled(editable && enabled);

        // The link's change and remove buttons are disabled when the editor is read-only or when
        // the resolved dialog server's name equals the first two characters of the local server's
        // name.
        if (!_editorData.isEditable()
                || (_dialogServer != null && _dialogServer.getName().equals(
                        _eLocalObject.getName().substring(0, 2)))) {
            if (_linkDialogServer != null) {
                if (_linkDialogServer.getChangeButton() != null) {
                    _linkDialogServer.getChangeButton().setEnabled(false);
                }
                if (_linkDialogServer.getRemoveButton() != null) {
                    _linkDialogServer.getRemoveButton().setEnabled(false);
                }
            }
        }
    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
     */
    @Override
    public void synchronize() {
        // Casts the radical object to PacServer, so this section assumes it edits a server.
        super.synchronize();
        _eLocalObject = (PacServer) _eRadicalObject;
        // By default the parent is the local server's own dialog.
        _eParentObject = _eLocalObject.getDialog(); // It might be null if
        // corrupted
        RadicalEntity re = _editorData.getRadicalObject();
        // A server counts as derived whenever it has a generation header.
        boolean isNotDerivationDesign = (re instanceof PacServer && ((PacServer) re)
                .getGenerationHeader() == null);
        PacServer screen;
        if (!isNotDerivationDesign) {
            PacGenerationHeader header = ((PacServer) re).getGenerationHeader();
            // For a library substitution or source inheritance header, the parent becomes the
            // dialog of the generated radical entity, so inherited values come from that server's
            // dialog. Any other header type keeps the local dialog.
            if (header instanceof PacLibrarySubstitutionGenerationHeader) {
                screen = (PacServer) ((PacLibrarySubstitutionGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            } else if (header instanceof PacSourceInheritanceGenerationHeader) {
                screen = (PacServer) ((PacSourceInheritanceGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            }
        }
    }

    /**
     * 
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
     */
    @Override
    public void refresh() {
        // The link is updated first and does not depend on _dialogServer.
        updateLinkDialogServer();

        if (_eLocalObject instanceof PacServer) {
            // When editable, refreshParent resolves the shared copy of the dialog; when read-only,
            // the parent is used directly. If _eParentObject is null, _dialogServer keeps the
            // value it had before.
            if (_eParentObject != null) {
                if (_editorData.isEditable()) {
                    _dialogServer = refreshParent(_eLocalObject);
                } else {
                    _dialogServer = _eParentObject;
                }
            }
            // The type, variant and transaction code updates read _dialogServer, so they must run
            // after it is resolved.
            updateDialogType();
            updateCobolType();
            updateMapType();
            updateVariant();
            updateExternalName();
            updateMapName();
            updateTransactionCode();
            // Each project update runs before its folder rebuild, because
            // modify*FolderComboContent reads the project combo text and the default labels that
            // collect*Projects just set.
            updateCobolProject();
            modifyCobolFolderComboContent();
            updateProxyProject();
            modifyProxyFolderComboContent();
            updateServiceProject();
            modifyServiceFolderComboContent();

        }
        // Enables the section when the local object is a PacServer.
        enable(_eLocalObject instanceof PacServer);
    }

    /**
     * Allows to obtain the server of the generated screen
     * 
     * @param pacServer
     *            the local object
     */
    private PacDialogServer refreshParent(PacServer pacServer) {
        // Saves the current resolving mode and switches to mode 3. Both return paths below restore
        // the saved mode.
        int resolvingMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        // Uses the same derivation rule as synchronize: a library substitution or source
        // inheritance header redirects to the generated server's dialog.
        PacDialogServer dialog = pacServer.getDialog();
        // Initial object may be inherited
        if (pacServer.getGenerationHeader() != null) {
            PacGenerationHeader header = pacServer.getGenerationHeader();
            if (header instanceof PacLibrarySubstitutionGenerationHeader) {
                PacServer server = (PacServer) ((PacLibrarySubstitutionGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                dialog = server.getDialog();

            } else if (header instanceof PacSourceInheritanceGenerationHeader) {
                PacServer server = (PacServer) ((PacSourceInheritanceGenerationHeader) header)
                        .getGeneratedRadicalEntity();
                dialog = server.getDialog();
            }
        }

        // A dialog with a non-empty project is replaced by the shared resource loaded from its
        // path in that project; otherwise the dialog is returned as found.
        if (dialog.getProject() != null && !dialog.getProject().equals("")) {
            PacDialogServer sharedDialog = (PacDialogServer) PTEditorService.getSharedResource(
                    dialog.getPath(dialog.getProject()));
            PTEditorService.setResolvingMode(resolvingMode);
            return sharedDialog;
        } else {
            PTEditorService.setResolvingMode(resolvingMode);
            return dialog;
        }
    }

    /**
     * Update Dialog server link
     */
    private void updateLinkDialogServer() {
        // Reads the local server's own dialog, not _eParentObject, so the link shows what is
        // stored on this server.
        PacDialogServer dialog = _eLocalObject.getDialog();
        Label lblText = _lblDialogServer;
        Label lblImage = _linkDialogServer.getImageLabel();
        LinkLabel lblLink = _linkDialogServer.getLinkLabel();

        // Runs only when the hyperlink provides both its image label and its link label.
        if (lblImage != null && lblLink != null) {
            if (dialog != null) {
                lblText.setText(PacbaseEditorLabel
                        .getString(PacbaseEditorLabel._SERVER_EDIT_SECTION_DIALOG));
                // The image and text both come from the dialog's owner through the label provider,
                // and the tooltip repeats the link text.
                lblImage.setImage(_labelProvider.getImage(dialog.getOwner()));
                lblLink.setText(_labelProvider.getText(dialog.getOwner()));
                lblLink.setToolTipText(lblLink.getText());
            } else {
                lblText.setText(PacbaseEditorLabel
                        .getString(PacbaseEditorLabel._SERVER_EDIT_SECTION_NODIALOG));
                lblImage.setImage(null);
                lblLink.setText("");
                lblLink.setToolTipText("");
            }
            // Builds the link's accessible name from the caption label text set just above.
            _labelProvider.getAccessibility(lblLink, _lblDialogServer.getText());
            // Redraws so the hyperlink resizes to the new text.
            redrawComposite(_linkDialogServer);
        }
    }

    /**
     * Update Dialog type
     */
    private void updateDialogType() {
        if (_cbbDialogType == null) {
            return;
        }

        // Inherited case: a parent exists and the local type is INHERITED. The combo then shows
        // the resolved _dialogServer's type, and the status label reads inherited.
        if (_eParentObject != null
                && _eLocalObject.getDialogType().equals(PacDialogServerTypeValues._INHERITED_LITERAL)) {
            _cbbDialogType.select(getPacDialogServerTypeValues().indexOf(
                    _dialogServer.getDialogType()));
            _lblDialogTypeStatus.setText(PacbaseEditorLabel
                    .getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbDialogType.select(getPacDialogServerTypeValues().indexOf(
                    _eLocalObject.getDialogType()));
            _lblDialogTypeStatus.setText(""); // HACK: because pack() is
            // not reducing
        }

        // Packing resizes the label to the new text.
        _lblDialogTypeStatus.pack();
    }

    /**
     * Update cobol type
     */
    private void updateCobolType() {
        if (_cbbCobolType == null) {
            return;
        }

        // _NONE_LITERAL marks an inherited COBOL type. The combo index is the enum's integer
        // value, matching how VALUES loaded the combo.
        if (_eParentObject != null
                && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
            _cbbCobolType.select(_dialogServer.getCobolType().getValue());
            _lblCobolStatus.setText(PacbaseEditorLabel
                    .getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
            _lblCobolStatus.setText("               "); // HACK: because
            // pack() is not
            // reducing
        }

        _lblCobolStatus.pack();
    }

    /**
     * Update map type
     */
    private void updateMapType() {
        if (_cbbMapType == null) {
            return;
        }

        // This test checks _dialogServer rather than _eParentObject, and compares enum literals by
        // identity.
        if (_dialogServer != null
                && _eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL) {
            _cbbMapType.select(getPacMapTypeValues(_eLocalObject).indexOf(
                    _dialogServer.getMapType()));
            _lblMapStatus.setText(PacbaseEditorLabel
                    .getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbMapType.select(getPacMapTypeValues(_eLocalObject).indexOf(
                    _eLocalObject.getMapType()));
            _lblMapStatus.setText("               "); // HACK: because pack()
            // is not reducing
        }

        // Packs to fit the new status text.
        _lblMapStatus.pack();
    }

    /**
     * Update the variant
     */
    private void updateVariant() {
        if (_lblCobolAndMap == null) {
            return;
        }
        String cob, map;
        // The COBOL part comes from _dialogServer when the local type matches it or is
        // _NONE_LITERAL; otherwise it comes from the local type.
        if (_dialogServer != null
                && (_dialogServer.getCobolType() == _eLocalObject.getCobolType() || _eLocalObject
                        .getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
            cob = _dialogServer.getCobolType().getLiteral();
        } else {
            cob = _eLocalObject.getCobolType().getLiteral();
        }
        // The map part is chosen by the same rule, using the map types.
        if (_dialogServer != null
                && (_dialogServer.getMapType() == _eLocalObject.getMapType() || _eLocalObject
                        .getMapType() == PacMapTypeValues._NONE_LITERAL)) {
            map = _dialogServer.getMapType().getLiteral();
        } else {
            map = _eLocalObject.getMapType().getLiteral();
        }
        String cobandmap;
        // Builds the combined literal. When both parts are "_None", the result is "_None".
        // Otherwise the map literal, minus its first character, is appended: for literals "_A" and
        // "_B" the result is "_AB".
        if (cob.equals("_None") && map.equals("_None")) {
            cobandmap = cob;
        } else {
            cobandmap = cob.concat(map.substring(1));
        }
        // The combined literal is looked up as a generated language value; if building the label
        // throws for any reason, the unknown label is shown instead.
        try {
            _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
                    PacDialogGeneratedLanguageValues.get(cobandmap)));
        } catch (Exception e) {
            _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
        }
        // Packs so the label fits the language name.
        _lblCobolAndMap.pack();
    }

    /**
     * Update external name
     */
    private void updateExternalName() {
        if (_txtExternalName == null) {
            return;
        }

        // A null local object shows an empty field. The field is written only when its text
        // differs, so an unchanged value is not reset.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject
                .getProgramExternalName());
        if (!txt.equals(_txtExternalName.getText())) {
            _txtExternalName.setText(txt);
        }
    }

    /**
     * Update ServerName
     */
    private void updateMapName() {
        if (_txtMapName == null) {
            return;
        }

        // Same pattern for the server external name: a null model value becomes the empty string,
        // and the field is written only on a difference.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject
                .getServerExternalName());
        if (!txt.equals(_txtMapName.getText())) {
            _txtMapName.setText(txt);
        }
    }

    /**
     * Update transaction code
     */
    private void updateTransactionCode() {
        if (_txtTransactionCode == null) {
            return;
        }
        // Starts from the local code, converted from null.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode());
        // An empty local code with a known parent shows the dialog server's code. For example,
        // with a local code of "" and a dialog code of "AB12", the field shows "AB12".
        if ((_eLocalObject != null && _eLocalObject.getTransactionCode().length() == 0)
                && (_eParentObject != null)) {
            // get transactionCode from _dialogServer object
            txt = convertNull(_dialogServer.getTransactionCode());
        }
        if (!txt.equals(_txtTransactionCode.getText())) {
            _txtTransactionCode.setText(txt);
        }
        // The status is recomputed on every update, so it follows changes made by either the text
        // field or the dialog.
        updateTransactionCodeStatus();
    }

    /**
     * Update transaction code status
     */
    private void updateTransactionCodeStatus() {
        if (_lblTransactionCodeStatus != null) {
            String status = "";
            // check if radical object uses the dialog transaction code
            if (_dialogServer != null
                    && (_eLocalObject.getTransactionCode().length() == 0 || _eLocalObject
                            .getTransactionCode().matches(_dialogServer.getTransactionCode()))) {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            } else {
                status = _overrided;
            }
            _lblTransactionCodeStatus.setText(status);
        }
        _lblTransactionCodeStatus.pack();
    }

    /**
     * Build the list of PacMapTypeValues available for the given object
     * 
     * @return a list of PacMapTypeValues
     */
    private List<PacMapTypeValues> getPacMapTypeValues(Object object) {
        // The order of this list defines the map combo indexes, and every caller rebuilds it from
        // the same object.
        List<PacMapTypeValues> values = PacTransformationCobolType.getMapTypes(object);

        return values;
    }

    /**
     * {@inheritDoc}
     */
    public void handleButton(SelectionEvent e) {
        // Reacts only to buttons whose parent is the hyperlink composite; each of them opens the
        // dialog selection.
        if (e.getSource() instanceof Button) {
            Button aButton = (Button) e.getSource();
            if (aButton.getParent() == _linkDialogServer) {
                handleButtonDialog(e);
            }
        }
    }

    /**
     * Handle button for Dialog
     * 
     * @param e
     *            the selection event
     */
    private void handleButtonDialog(SelectionEvent e) {
        // The selection dialog opens over this section's shell.
        Shell shell = getControl().getShell();
        EStructuralFeature feature = null;
        Object value = null;

        // The dialog receives the editor data, the value 2 and the first two characters of the
        // server's name.
        SelectDialogServerDialog dialog = new SelectDialogServerDialog(shell, _editorData,
                2, _eLocalObject.getName().substring(0,
                        2));
        // On OK, the document of the first selected element is loaded through the editor's paths,
        // and the loaded object becomes the new Dialog feature. On cancel nothing is written.
        if (dialog.open() == Window.OK) {
            feature = PacbasePackage.eINSTANCE.getPacServer_Dialog();
            PTElement element = (PTElement) dialog.getSelection().get(0);
            Document metaDocument = element.getDocument();
            List<String> paths = _editorData.getPaths();
            value = PTResourceManager.loadResource(metaDocument, paths, null);
        }

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            // After a dialog change, every section of the page is refreshed so that each shows the
            // new dialog.
            if (feature == PacbasePackage.eINSTANCE.getPacServer_Dialog()) {
                getPage().refreshSections(true);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void handleHyperlink(Control linkLabel) {
        // Opens the editor for the stored dialog; a server without a dialog ignores the click.
        PacDialogServer pd = _eLocalObject.getDialog();
        if (pd != null) {
            openEditor(pd);
        }
    }

    /**
     * Build the list of valid PacDialogServerTypeValues
     * 
     * @return a list of valid PacDialogServerTypeValues
     */
    private List<PacDialogServerTypeValues> getPacDialogServerTypeValues() {
        // A new list is built on each call with argument 2. The dialog type combo and
        // handleComboSelected both index it, so its order must not change between calls.
        List<PacDialogServerTypeValues> values = PacTransformationCobolType
                .getDialogServerTypes(2);

        return values;
    }

    /**
     * Update "Cobol Folder" combo
     */
    private void updateCobolFolder(boolean hasChanged) {
        String folder = _eLocalObject.getCobolFolder();
        // An empty folder combo is filled first, so the match loop below has entries to search.
        if (_cbbCobolFolder.getItemCount() == 0) {
            modifyCobolFolderComboContent();
        }

        // A stored, non-default folder is kept as it is; otherwise the computed label is used.
        folder = getComputedFolderName(folder, hasChanged, 1, "CBL");

        // Test if the folder exists in the combo.
        boolean found = false;
        // Selects the first entry equal to the folder. If there is none, the folder is inserted at
        // index 0 and selected; for example, a stored "src/cbl" missing from the list becomes the
        // first entry.
        for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
            // Folder exists in the list
            if (_cbbCobolFolder.getItem(i).equals(folder)) {
                _cbbCobolFolder.select(i);
                found = true;
                break;
            }
        }
        if (!found) {
            _cbbCobolFolder.add(folder, 0);
            _cbbCobolFolder.select(0);
        }
    }

    /**
     * Update "Cobol Project" combo
     */
    private void updateCobolProject() {
        String project = _eLocalObject.getCobolProject();
        // Refills the combo and recomputes the default label and _fromLibrary before the name is
        // matched.
        collectCobolProjects();

        // Util.getComputedProjectName turns the stored project into the text to select, using rank
        // 1 and type "CBL".
        project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");

        // Test if the project exists in the combo.
        boolean found = false;
        for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
            // Project exists in the list
            if (_cbbCobolProject.getItem(i).equals(project)) {
                _cbbCobolProject.select(i);
                found = true;
                break;
            }
        }
        // An unknown name is inserted at the top and selected, so the combo always shows the
        // stored value.
        if (!found) {
            // Project doesn't exists in the combo, we add it.
            _cbbCobolProject.add(project, 0);
            _cbbCobolProject.select(0);
        }
    }

    /**
     * Update "Proxy Folder" combo
     */
    private void updateProxyFolder(boolean hasChanged) {
        // Same algorithm as updateCobolFolder, applied to the proxy folder with rank 1 and type
        // "PXY".
        String folder = _eLocalObject.getProxyFolder();
        if (_cbbProxyFolder.getItemCount() == 0) {
            modifyProxyFolderComboContent();
        }

        folder = getComputedFolderName(folder, hasChanged, 1, "PXY");

        // Test if the folder exists in the combo.
        boolean found = false;
        // Selects the matching entry, or inserts the folder at index 0 when it is missing.
        for (int i = 0; i < _cbbProxyFolder.getItemCount(); i++) {
            // Folder exists in the list
            if (_cbbProxyFolder.getItem(i).equals(folder)) {
                _cbbProxyFolder.select(i);
                found = true;
                break;
            }
        }
        if (!found) {
            _cbbProxyFolder.add(folder, 0);
            _cbbProxyFolder.select(0);
        }
    }

    /**
     * Update "Proxy Project" combo
     */
    private void updateProxyProject() {
        String project = _eLocalObject.getProxyProject();
        // Rebuilding the project list also resets _defaultProxyProjectLabel and _fromLibrary.
        collectProxyProjects();

        // Rank 1 and type "PXY" select the proxy generation parameters.
        project = Util.getComputedProjectName(project, _eRadicalObject, 1, "PXY");

        // Test if the project exists in the combo.
        boolean found = false;
        for (int i = 0; i < _cbbProxyProject.getItemCount(); i++) {
            // Project exists in the list
            if (_cbbProxyProject.getItem(i).equals(project)) {
                _cbbProxyProject.select(i);
                found = true;
                break;
            }
        }
        // A project missing from the workspace list is inserted at the top and selected.
        if (!found) {
            // Project doesn't exists in the combo, we add it.
            _cbbProxyProject.add(project, 0);
            _cbbProxyProject.select(0);
        }
    }

    /**
     * Update "Service Folder" combo
     */
    private void updateServiceFolder(boolean hasChanged) {
        // The service folder uses rank 2 when its label is computed.
        String folder = _eLocalObject.getServiceFolder();
        if (_cbbServiceFolder.getItemCount() == 0) {
            modifyServiceFolderComboContent();
        }

        folder = getComputedFolderName(folder, hasChanged, 2, "SRV");

        // Test if the folder exists in the combo.
        boolean found = false;
        // Looks for an exact match; otherwise the folder is added and selected at index 0.
        for (int i = 0; i < _cbbServiceFolder.getItemCount(); i++) {
            // Folder exists in the list
            if (_cbbServiceFolder.getItem(i).equals(folder)) {
                _cbbServiceFolder.select(i);
                found = true;
                break;
            }
        }
        if (!found) {
            _cbbServiceFolder.add(folder, 0);
            _cbbServiceFolder.select(0);
        }
    }

    /**
     * Update "Service Project" combo
     */
    private void updateServiceProject() {
        String project = _eLocalObject.getServiceProject();
        // Recomputes the service project defaults before the stored project is matched.
        collectServiceProjects();

        // Rank 2 and type "SRV" pick the service generation parameters.
        project = Util.getComputedProjectName(project, _eRadicalObject, 2, "SRV");

        // Test if the project exists in the combo.
        boolean found = false;
        for (int i = 0; i < _cbbServiceProject.getItemCount(); i++) {
            // Project exists in the list
            if (_cbbServiceProject.getItem(i).equals(project)) {
                _cbbServiceProject.select(i);
                found = true;
                break;
            }
        }
        // An unmatched project becomes the first entry and is selected.
        if (!found) {
            // Project doesn't exists in the combo, we add it.
            _cbbServiceProject.add(project, 0);
            _cbbServiceProject.select(0);
        }
    }

    /**
     * Clean combo content;<br>
     * Retrieve project name then add its folder names to the combo.
     */
    private void modifyCobolFolderComboContent() {
        // Set before any change to the folder combo and cleared in finally, so handleComboSelected
        // writes nothing during the rebuild, including on the early return.
        ignoreCobolFolderSelection = true;
        try {
            boolean hasChanged = false;
            String projectName = _cbbCobolProject.getText();
            // _fromLibrary follows whether the project text contains the from-library label;
            // getComputedFolderName reads it when updateCobolFolder runs below.
            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
                _fromLibrary = true;
            } else {
                _fromLibrary = false;
            }
            // The default entry maps to the default project and keeps hasChanged false. Any other
            // entry sets hasChanged, which makes getComputedFolderName skip the inherited lookups.
            if (projectName.equals(_defaultCobolProjectLabel)) {
                projectName = _defaultCobolProjectValue;
            } else {
                hasChanged = true;
            }

            // if projectName is empty
            // we use the contextual project
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }

            // With no project name even from the radical object, the method returns and leaves the
            // combo unchanged.
            if (projectName.length() == 0) {
                return; // Next time!
            }

            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            List<IFolder> folders = new ArrayList<IFolder>();
            // Util.collectFolders fills the list with folders of the resolved project.
            Util.collectFolders(folders, project);

            // Clear folder combo
            _cbbCobolFolder.removeAll();
            // The default folder label goes first so the user can return to the default.
            _defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 1, "CBL");
            if (_defaultCobolFolderLabel != null) {
                _cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
            }

            for (int i = 0; i < folders.size(); i++) {
                // Each folder path drops its first segment, the project name; for example,
                // "/P/src/cbl" becomes "src/cbl".
                _cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }
            // Selects the stored folder in the freshly built list.
            updateCobolFolder(hasChanged);
        } finally {
            ignoreCobolFolderSelection = false;
        }
    }

    /**
     * Open Proxy project properties dialog.
     */
    private void modifyProxyProjectProperties() {
        PreferenceManager mgr = new PreferenceManager();
        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        // The proxy project handle may name a project that does not exist; in that case no dialog
        // opens.
        IProject project = getProxyProject();
        if (!project.exists()) {
            return;
        }

        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage
                .setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

        // A manager with a single node holding the path property page for that project.
        final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
        mgr.addToRoot(node);
        PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
            /**
             * @see org.eclipse.jface.preference.PreferenceDialog#configureShell(org.eclipse.swt.widgets.Shell)
             */
            @Override
            protected void configureShell(Shell newShell) {
                // The window title shows the real project name, with the default label replaced by
                // the default value.
                super.configureShell(newShell);
                String[] array = new String[1];
                String projectName = _cbbProxyProject.getText();
                if (projectName.equals(_defaultProxyProjectLabel)) {
                    projectName = _defaultProxyProjectValue;
                }
                array[0] = projectName;
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE,
                        array));
            }
        };
        dialog.create();
        // Blocks until the dialog closes, whatever the result. The folder combo is then rebuilt,
        // because its default label includes the project's generation root folder.
        dialog.open();

        modifyProxyFolderComboContent();
    }

    /**
     * Open Service project properties dialog.
     */
    private void modifyServiceProjectProperties() {
        PreferenceManager mgr = new PreferenceManager();
        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        // No dialog opens for a service project that does not exist in the workspace.
        IProject project = getServiceProject();
        if (!project.exists()) {
            return;
        }

        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage
                .setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

        final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
        mgr.addToRoot(node);
        // Same dialog as for the proxy target, with the service project name in its title.
        PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
            /**
             * @see org.eclipse.jface.preference.PreferenceDialog#configureShell(org.eclipse.swt.widgets.Shell)
             */
            @Override
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                String[] array = new String[1];
                String projectName = _cbbServiceProject.getText();
                if (projectName.equals(_defaultServiceProjectLabel)) {
                    projectName = _defaultServiceProjectValue;
                }
                array[0] = projectName;
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE,
                        array));
            }
        };
        dialog.create();
        dialog.open();

        // Rebuilds the service folder combo so its default label uses the root path as it stands
        // after the dialog.
        modifyServiceFolderComboContent();
    }

    /**
     * Clean combo content;<br>
     * Retrieve project name then add its folder names to the combo.
     */
    private void modifyProxyFolderComboContent() {
        // Guards proxy folder writes during the rebuild; finally clears the flag on every exit.
        ignoreProxyFolderSelection = true;
        try {
            boolean hasChanged = false;
            String projectName = _cbbProxyProject.getText();
            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
                _fromLibrary = true;
            } else {
                _fromLibrary = false;
            }
            // Any entry other than the default label sets hasChanged, so the folder label falls
            // back to the plain default path.
            if (projectName.equals(_defaultProxyProjectLabel)) {
                projectName = _defaultProxyProjectValue;
            } else {
                hasChanged = true;
            }

            // if projectName is empty
            // we use the contextual project
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }

            // Nothing to list without a project name, so the combo is left as it was.
            if (projectName.length() == 0) {
                return; // Next time!
            }

            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            List<IFolder> folders = new ArrayList<IFolder>();
            Util.collectFolders(folders, project);

            // Clear folder combo
            _cbbProxyFolder.removeAll();
            // Computes the proxy default label with rank 1 and inserts it at index 0 before the
            // real folders.
            _defaultProxyFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 1, "PXY");
            if (_defaultProxyFolderLabel != null) {
                _cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
            }

            for (int i = 0; i < folders.size(); i++) {
                // Folder paths are shown relative to their project.
                _cbbProxyFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }
            updateProxyFolder(hasChanged);
        } finally {
            ignoreProxyFolderSelection = false;
        }
    }

    /**
     * Clean combo content;<br>
     * Retrieve project name then add its folder names to the combo.
     */
    private void modifyServiceFolderComboContent() {
        // Same rebuild as for the COBOL folder, for the service target.
        ignoreServiceFolderSelection = true;
        try {
            boolean hasChanged = false;
            String projectName = _cbbServiceProject.getText();
            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
                _fromLibrary = true;
            } else {
                _fromLibrary = false;
            }
            // Maps the default entry back to its project; any other project marks the selection as
            // changed.
            if (projectName.equals(_defaultServiceProjectLabel)) {
                projectName = _defaultServiceProjectValue;
            } else {
                hasChanged = true;
            }

            // if projectName is empty
            // we use the contextual project
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }

            // Without any project name the rebuild is deferred to a later call.
            if (projectName.length() == 0) {
                return; // Next time!
            }

            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            List<IFolder> folders = new ArrayList<IFolder>();
            Util.collectFolders(folders, project);

            // Clear folder combo
            _cbbServiceFolder.removeAll();
            // The service default label is computed with rank 2.
            _defaultServiceFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 2, "SRV");
            if (_defaultServiceFolderLabel != null) {
                _cbbServiceFolder.add(_defaultServiceFolderLabel, 0);
            }

            for (int i = 0; i < folders.size(); i++) {
                _cbbServiceFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }
            // Reselects the stored service folder, adding it at the top if it is not among the
            // project's folders.
            updateServiceFolder(hasChanged);
        } finally {
            ignoreServiceFolderSelection = false;
        }
    }

    /**
     * Open Cobol project properties dialog.
     */
    private void modifyCobolProjectProperties() {
        PreferenceManager mgr = new PreferenceManager();
        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        // The handle may point to a project that does not exist; the method returns without
        // opening a dialog in that case.
        IProject project = getCobolProject();
        if (!project.exists()) {
            return;
        }

        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage
                .setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

        final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
        mgr.addToRoot(node);
        // The dialog title takes the COBOL project name, resolved from the default label when
        // needed.
        PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
            /**
             * @see org.eclipse.jface.preference.PreferenceDialog#configureShell(org.eclipse.swt.widgets.Shell)
             */
            @Override
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                String[] array = new String[1];
                String projectName = _cbbCobolProject.getText();
                if (projectName.equals(_defaultCobolProjectLabel)) {
                    projectName = _defaultCobolProjectValue;
                }
                array[0] = projectName;
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE,
                        array));
            }
        };
        dialog.create();
        dialog.open();

        // Rebuilt afterwards so the default folder label reflects the project's generation root.
        modifyCobolFolderComboContent();
    }

    /**
     * Reset Cobol folder
     */
    private void resetCobolFolder() {
        // Writes null into the COBOL folder feature as a command, so the change goes through
        // setCommand like any other edit.
        EStructuralFeature feature = PacbasePackage.eINSTANCE
                .getPacAbstractDialogServer_CobolFolder();
        Object value = null;

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    /**
     * Reset PXY folder
     */
    private void resetProxyFolder() {
        // Clears the proxy folder so a folder from the previous project does not stay selected.
        EStructuralFeature feature = PacbasePackage.eINSTANCE
                .getPacAbstractDialogServer_ProxyFolder();
        Object value = null;

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    /**
     * Reset Service folder
     */
    private void resetServiceFolder() {
        // Clears the service folder when the service project changes.
        EStructuralFeature feature = PacbasePackage.eINSTANCE
                .getPacAbstractDialogServer_ServiceFolder();
        Object value = null;

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    /**
     * Gets Cobol project object (IProject).
     * 
     * @return Cobol project object (IProject)
     */
    private IProject getCobolProject() {
        // Resolves the combo text: the default label becomes the default value, a null value
        // returns null, and an empty name falls back to the radical object's project. The result
        // is a workspace handle, which may not exist.
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectName = _cbbCobolProject.getText();
        if (projectName.equals(_defaultCobolProjectLabel)) {
            projectName = _defaultCobolProjectValue;
        }
        if (projectName == null) {
            return null;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        if (projectName.length() == 0) {
            projectName = re.getProject();
        }

        return workspace.getRoot().getProject(projectName);
    }

    /**
     * Gets proxy project object (IProject).
     * 
     * @return proxy project object (IProject)
     */
    private IProject getProxyProject() {
        // Same resolution as getCobolProject, using the proxy combo and its default fields.
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectName = _cbbProxyProject.getText();
        if (projectName.equals(_defaultProxyProjectLabel)) {
            projectName = _defaultProxyProjectValue;
        }
        if (projectName == null) {
            return null;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        if (projectName.length() == 0) {
            projectName = re.getProject();
        }

        return workspace.getRoot().getProject(projectName);
    }

    /**
     * Gets service project object (IProject).
     * 
     * @return service project object (IProject)
     */
    private IProject getServiceProject() {
        // Same resolution for the service target; callers check exists() before using the handle.
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectName = _cbbServiceProject.getText();
        if (projectName.equals(_defaultServiceProjectLabel)) {
            projectName = _defaultServiceProjectValue;
        }
        if (projectName == null) {
            return null;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        if (projectName.length() == 0) {
            projectName = re.getProject();
        }

        return workspace.getRoot().getProject(projectName);
    }

    /**
     * Returns the default label [Default] suffixed by the default value
     * 
     * @param re
     *            the radicalEntity
     * @param genType
     *            the generation type (CBL, SRV, PXY)
     * @return the default label
     */
    private String getDefaultLabel(RadicalEntity re, String genType) {
        // Takes the design URI's device path and drops everything from its last '/', then prefixes
        // a non-blank generation root. For example, "/a/b/c" becomes "/a/b", and with root "G" it
        // becomes "G/a/b".
        URI uri = re.getDesignURI();
        String path = uri.devicePath();
        int lastIndex = path.lastIndexOf('/');
        path = path.substring(0, lastIndex);
        String genRootPath = getProjectGenRootPath(genType);
        if (genRootPath != null && genRootPath.trim().length() != 0) {
            path = genRootPath + path;
        }
        String[] array = { path };
        // The path is wrapped in the default-suffix label.
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
    }

    /**
     * Returns the genRootPath.
     * 
     * @param genType
     *            genType the generation type (CBL, SRV, PXY);
     * @return the genRootPath
     */
    private String getProjectGenRootPath(String genType) {
        // The genType picks which project getter runs. An unrecognised genType, or a getter
        // returning null, gives null, and getDefaultLabel then adds no prefix.
        IProject project = null;
        if (genType.equals("PXY")) {
            project = getProxyProject();
        }
        if (genType.equals("CBL")) {
            project = getCobolProject();
        }
        if (genType.equals("SRV")) {
            project = getServiceProject();
        }
        if (project != null) {
            // PdpPathService is asked for the generation root folder of the resolved project by
            // name.
            return PdpPathService.getGenRootFolder(project.getName());
        }
        return null;
    }

    /**
     * Feed Cobol projects combo
     */
    private void collectCobolProjects() {
        // The combo is cleared and refilled with every workspace project name, then a default
        // entry is inserted at index 0.
        _cbbCobolProject.removeAll();

        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbCobolProject.add(projects[i].getName());
        }

        RadicalEntity re = _editorData.getRadicalObject();
        PacDialogServer dlg = ((PacServer) re).getDialog();
        // First choice: the dialog's own non-empty COBOL project gives the inherited-dialog label
        // and sets _fromLibrary to false.
        if (dlg != null && dlg.getCobolProject() != null && dlg.getCobolProject().length() > 0) {
            _defaultCobolProjectValue = dlg.getCobolProject();
            String[] array = { _defaultCobolProjectValue };
            _defaultCobolProjectLabel = PacbaseEditorLabel.getString(
                    PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);

            _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
            _fromLibrary = false;

        } else {
            // Next, the generation parameters of the dialog, then those of the server, are asked
            // for a rank 1 COBOL project; either result gives the inherited label and sets
            // _fromLibrary to true.
            String libProject = Util.getComputedProjectNameFromGP(dlg, 1, "CBL");

            if (libProject == null) {
                libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
                if (libProject == null) {
                    // Then the library project name; if none is found, the server's own project
                    // becomes the default-suffix entry with _fromLibrary false.
                    libProject = Util.getComputedLibProjectName(re);
                    if (libProject != null) {
                        _defaultCobolProjectValue = libProject;
                        String[] array = { _defaultCobolProjectValue };
                        _defaultCobolProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._INHERITED_SUFFIX, array);

                        _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                        _fromLibrary = true;
                    } else {
                        _defaultCobolProjectValue = re.getProject();
                        String[] array = { _defaultCobolProjectValue };
                        _defaultCobolProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                        _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                        _fromLibrary = false;
                    }
                } else {
                    _defaultCobolProjectValue = libProject;
                    String[] array = { _defaultCobolProjectValue };
                    _defaultCobolProjectLabel = PacbaseEditorLabel.getString(
                            PacbaseEditorLabel._INHERITED_SUFFIX, array);

                    _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                    _fromLibrary = true;
                }

            } else {
                // Project found from the dialog's generation parameters: shown with the inherited
                // label and marked as coming from a library.
                _defaultCobolProjectValue = libProject;
                String[] array = { _defaultCobolProjectValue };
                _defaultCobolProjectLabel = PacbaseEditorLabel.getString(
                        PacbaseEditorLabel._INHERITED_SUFFIX, array);
                _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                _fromLibrary = true;

            }
        }
    }

    /**
     * Feed PXY projects combo
     */
    private void collectProxyProjects() {
        // Same fallback chain as collectCobolProjects, with type "PXY" and rank 1.
        _cbbProxyProject.removeAll();

        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbProxyProject.add(projects[i].getName());
        }

        RadicalEntity re = _editorData.getRadicalObject();
        PacDialogServer dlg = ((PacServer) re).getDialog();
        // A proxy project on the dialog takes precedence and clears _fromLibrary.
        if (dlg != null && dlg.getProxyProject() != null && dlg.getProxyProject().length() > 0) {
            _defaultProxyProjectValue = dlg.getProxyProject();
            String[] array = { _defaultProxyProjectValue };
            _defaultProxyProjectLabel = PacbaseEditorLabel.getString(
                    PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);

            _cbbProxyProject.add(_defaultProxyProjectLabel, 0);
            _fromLibrary = false;

        } else {
            String libProject = Util.getComputedProjectNameFromGP(dlg, 1, "PXY");

            if (libProject == null) {
                libProject = Util.getComputedProjectNameFromGP(re, 1, "PXY");
                if (libProject == null) {
                    // With no project from either set of generation parameters, the library
                    // project name is tried next, and failing that the server's own project is
                    // used.
                    libProject = Util.getComputedLibProjectName(re);
                    if (libProject != null) {
                        _defaultProxyProjectValue = libProject;
                        String[] array = { _defaultProxyProjectValue };
                        _defaultProxyProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._INHERITED_SUFFIX, array);

                        _cbbProxyProject.add(_defaultProxyProjectLabel, 0);
                        _fromLibrary = true;
                    } else {
                        _defaultProxyProjectValue = re.getProject();
                        String[] array = { _defaultProxyProjectValue };
                        _defaultProxyProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                        _cbbProxyProject.add(_defaultProxyProjectLabel, 0);
                        _fromLibrary = false;
                    }
                } else {
                    _defaultProxyProjectValue = libProject;
                    String[] array = { _defaultProxyProjectValue };
                    _defaultProxyProjectLabel = PacbaseEditorLabel.getString(
                            PacbaseEditorLabel._INHERITED_SUFFIX, array);

                    _cbbProxyProject.add(_defaultProxyProjectLabel, 0);
                    _fromLibrary = true;

                }

            } else {
                // When the project comes from the dialog's generation parameters, this method sets
                // _fromLibrary to false, unlike the COBOL variant.
                _defaultProxyProjectValue = libProject;
                String[] array = { _defaultProxyProjectValue };
                _defaultProxyProjectLabel = PacbaseEditorLabel.getString(
                        PacbaseEditorLabel._INHERITED_SUFFIX, array);
                _cbbProxyProject.add(_defaultProxyProjectLabel, 0);
                _fromLibrary = false;

            }
        }
    }

    /**
     * Feed SRV projects combo
     */
    private void collectServiceProjects() {
        // Same fallback chain for the service target, with rank 2.
        _cbbServiceProject.removeAll();

        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbServiceProject.add(projects[i].getName());
        }

        RadicalEntity re = _editorData.getRadicalObject();
        PacDialogServer dlg = ((PacServer) re).getDialog();
        // A service project stored on the dialog wins and leaves _fromLibrary false.
        if (dlg != null && dlg.getServiceProject() != null && dlg.getServiceProject().length() > 0) {
            _defaultServiceProjectValue = dlg.getServiceProject();
            String[] array = { _defaultServiceProjectValue };
            _defaultServiceProjectLabel = PacbaseEditorLabel.getString(
                    PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);

            _cbbServiceProject.add(_defaultServiceProjectLabel, 0);
            _fromLibrary = false;

        } else {
            String libProject = Util.getComputedProjectNameFromGP(dlg, 2, "SRV");

            if (libProject == null) {
                libProject = Util.getComputedProjectNameFromGP(re, 2, "SRV");
                if (libProject == null) {
                    // Falls back to the library project, and finally to the server's own project
                    // with the default label.
                    libProject = Util.getComputedLibProjectName(re);
                    if (libProject != null) {
                        _defaultServiceProjectValue = libProject;
                        String[] array = { _defaultServiceProjectValue };
                        _defaultServiceProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._INHERITED_SUFFIX, array);

                        _cbbServiceProject.add(_defaultServiceProjectLabel, 0);
                        _fromLibrary = true;
                    } else {
                        _defaultServiceProjectValue = re.getProject();
                        String[] array = { _defaultServiceProjectValue };
                        _defaultServiceProjectLabel = PacbaseEditorLabel.getString(
                                PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                        _cbbServiceProject.add(_defaultServiceProjectLabel, 0);
                        _fromLibrary = false;
                    }
                } else {
                    _defaultServiceProjectValue = libProject;
                    String[] array = { _defaultServiceProjectValue };
                    _defaultServiceProjectLabel = PacbaseEditorLabel.getString(
                            PacbaseEditorLabel._INHERITED_SUFFIX, array);

                    _cbbServiceProject.add(_defaultServiceProjectLabel, 0);
                    _fromLibrary = true;

                }

            } else {
                // A project from the dialog's rank 2 generation parameters gets the inherited
                // label, with _fromLibrary left false.
                _defaultServiceProjectValue = libProject;
                String[] array = { _defaultServiceProjectValue };
                _defaultServiceProjectLabel = PacbaseEditorLabel.getString(
                        PacbaseEditorLabel._INHERITED_SUFFIX, array);
                _cbbServiceProject.add(_defaultServiceProjectLabel, 0);
                _fromLibrary = false;

            }
        }
    }

    /**
     * Computes the folder label to show for the given folder name
     * 
     * @param folderName
     *            the stored folder name
     * @param hasChanged
     *            whether the project differs from the default one
     * @param rank
     *            the rank used to look up the generation parameters
     * @param genType
     *            the generation type (CBL, SRV, PXY)
     * @return the folder name or label
     */
    private String getComputedFolderName(String folderName, boolean hasChanged, int rank,
            String genType) {
        // A stored folder other than DEFAULT is returned unchanged; only null or DEFAULT goes on
        // to label computation.
        if (folderName != null && !folderName.equals(DEFAULT))
            return folderName;

        RadicalEntity re = _editorData.getRadicalObject();
        // When the user picked a project other than the default, the inherited lookups are skipped
        // and the plain default label is returned.
        if (!hasChanged) {
            // No dialog folder: the generation parameters are tried, then the library folder. A
            // non-default result is wrapped in the inherited label; otherwise the default label is
            // used.
            String dlgFolder = Util.getComputedDlgFolderName(re, genType);
            if (dlgFolder == null) {
                String libFolder = Util.getComputedFolderNameFromGP(re, rank, genType);
                if (libFolder == null) {
                    libFolder = Util.getComputedLibFolderName(re, genType);
                }
                if (libFolder != null && !libFolder.equals(DEFAULT)) {
                    String[] array = { libFolder };
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
                            array);
                }
                return getDefaultLabel(re, genType);
            }
            // A dialog folder exists and the project is not from a library: the dialog folder, or
            // the default label when that folder is DEFAULT, is wrapped in the inherited-dialog
            // label.
            if (!_fromLibrary) {
                if (dlgFolder.equals(DEFAULT)) {
                    String[] array = { getDefaultLabel(re, genType) };
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
                            array);
                } else {
                    String[] array = { dlgFolder };
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
                            array);
                }
            } else {
                // The project is from a library: a non-default dialog folder still wins. Otherwise
                // the library folder from the generation parameters or the library gets the
                // inherited label.
                if (!dlgFolder.equals(DEFAULT)) {
                    String[] array = { dlgFolder };
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
                            array);
                } else {
                    String libFolder = Util.getComputedFolderNameFromGP(re, rank, genType);
                    if (libFolder == null) {
                        libFolder = Util.getComputedLibFolderName(re, genType);
                    }
                    if (libFolder != null) {
                        String[] array = { libFolder };
                        return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
                                array);
                    }
                }
            }
        }
        // The fallback is the default label built from the design path and the generation root.
        return getDefaultLabel(re, genType);

    }
}
