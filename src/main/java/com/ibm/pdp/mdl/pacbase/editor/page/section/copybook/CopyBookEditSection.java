/*
 * Edits the generation settings of a PacCopybook in a form section of an Eclipse editor page. The
 * createClient path builds four stacked SWT areas: the key group with generation type and data
 * structure link, the destination project and folder, the detail fields, and the block base with
 * its presence indicator. refresh reads _eRadicalObject into _eLocalObject and copies every model
 * value into the widgets. Focus, combo, button and hyperlink handlers turn user edits into
 * setCommand calls on _eLocalObject, and the combo handler then calls refresh again. The project
 * and folder combos show either the stored value or a computed label, inherited from the
 * generation parameter library or defaulted from the element's own project and design folder.
 * enableFields locks or unlocks fields by editability, by the DSQC1 generation type and by the
 * data structure code type.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.copybook;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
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
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookCobolLocationCodeValues;
import com.ibm.pdp.mdl.pacbase.PacCopybookDSCodeTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCopybookGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCopybookPresIndicatorValues;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseRelationalDataBaseBlocksCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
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
 * Copybook edit section
 */
public class CopyBookEditSection extends PTFlatPageSection implements IHyperlinkListener, IPTHyperlinkListener {

    /**
     * copyright
     */
    final public static String copyright = "Licensed Materials - Property of Example Vendor\n"
        + "5725-H03\n"
        + "(C) Copyright Example Vendor Corp. 2014, 2015.   All rights reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
        + "Contract with Example Vendor Corp.";

    /**
     * Generation type combo; it is created disabled and enableFields never enables it, so it only
     * displays the value, which decides the DSQC1 rules in enableFields.
     */
    private Combo _cbbGenerationType;
    /**
     * Copybook being edited, reassigned from _eRadicalObject on each refresh; every handler writes
     * to it through setCommand, so handlers depend on refresh having run first.
     */
    private PacCopybook _eLocalObject;
    /**
     * Holder of the generation type row and the data structure link; it is the first area in the
     * main column.
     */
    private Composite _keyComposite;
    /**
     * Holder of the block base group, which is the last area in the main column.
     */
    private Composite _DBComposite;
    /**
     * Two-column holder for the data structure image and hyperlink, repainted by
     * updateLinkDataStructure.
     */
    private Composite _linkDSComposite;
    private Composite _detailComposite;
    private Label _lblDSImage;
    private LinkLabel _lblDSLink;
    /**
     * Supplies the image and text shown for the linked data structure and block base.
     */
    private PacbaseCallLabelProvider _labelProvider;
    /**
     * Block base link plus its change button; handleButton recognises that button because its
     * parent is this composite.
     */
    protected PTHyperlink _linkBase;
    private Combo _cbbProject;
    /**
     * Real project name that the first project combo item stands for: the library's project when
     * the generation parameter library names one, otherwise the element's own project; set by
     * collectProjects.
     */
    private String _defaultProjectValue;
    /**
     * Text of the first project combo item; getProject, modifyFolderComboContent and the
     * properties dialog title map this label back to _defaultProjectValue.
     */
    private String _defaultProjectLabel;
    /**
     * Text of the first folder combo item, rebuilt by modifyFolderComboContent; choosing it stores
     * DEFAULT as the folder.
     */
    private String _defaultFolderLabel;
    private Combo _cbbFolder;
    private Button _pbModifyProjectPropertiesButton;
    /**
     * True while modifyFolderComboContent rebuilds the folder combo, so a folder selection handled
     * in that window writes nothing to the model.
     */
    private boolean ignoreFolderSelection = false;
    /**
     * Stored value meaning no explicit project or folder; the getComputed methods treat it like
     * null and fall back to inherited or default labels.
     */
    private static String DEFAULT = "";

    private Combo _cbbDSCodeType;
    private Text _txtDataStructureCode;
    private Combo _cbbCobolLocationCode;
    private Text _txtExternalName;
    private Combo _cbbCobolType;
    private Combo _cbbFormatType;
    private Combo _cbbRecordType;
    private Combo _cbbRecordLevelType;
    private Combo _cbbPresIndicator;

    /**
     * Create a new CopyBookEditSection
     *
     * @param p_editorData
     *            The editor data
     */
    public CopyBookEditSection(PTEditorData p_editorData) {
        // The superclass must run first because the label provider below is built from
        // _editorData.
        super(p_editorData);
        _labelProvider = new PacbaseCallLabelProvider(_editorData);
        // synchronize here only delegates to the superclass.
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SECTION_HEADER));
        // The description embeds the element's display type for the pacbase facet.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] array = new String[] { p_editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_SECTION_DESCRIPTION, array));
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Composite createClient(Composite p_parent) {

        // A single-column grid, so the four areas built below stack in call order: key,
        // destination, detail, block base.
        _mainComposite = fWf.createComposite(p_parent);
        GridLayout l_layout = new GridLayout();
        l_layout.numColumns = 1;
        l_layout.verticalSpacing = 10;
        l_layout.horizontalSpacing = 6;
        GridData l_griddata = new GridData();
        l_griddata.widthHint = 20;

        _mainComposite.setLayout(l_layout);

        // The key and block base areas are built as separate composites so each can be redrawn
        // alone after its link changes.
        createCopyBookKeyComposite();
        createDestinationComposite();
        createDetailComposite();
        createBlockBaseComposite();

        fWf.paintBordersFor(_mainComposite);

        _mainComposite.pack();
        return _mainComposite;
    }

    /**
     * Four-column grid: the first row holds a label, the project combo spanning two columns and
     * the properties button; the second row holds the folder label and a one-column folder combo.
     */
    private void createDestinationComposite() {
        String l_headerKey = PacbaseEditorLabel._PACCOPYBOOK_DESTINATION;
        String l_headerName = PacbaseEditorLabel.getString(l_headerKey);
        Group l_grp = fWf.createGroup(_mainComposite, l_headerName);
        GridLayout l_layout = new GridLayout();
        l_layout.marginBottom = 10;
        l_layout.numColumns = 4;
        l_layout.verticalSpacing = 10;
        l_layout.horizontalSpacing = 6;
        l_grp.setLayout(l_layout);
        GridData l_griddata = new GridData(GridData.FILL,
                GridData.FILL, true, true);
        l_griddata.horizontalSpan = 4;
        l_grp.setLayoutData(l_griddata);

        // Create label for project
        fWf.createLabel(l_grp, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_COBOL_PROJECT));

        // Create combo for project
        _cbbProject = PTWidgetTool.createCombo(l_grp);
        l_griddata = new GridData(GridData.FILL,
                GridData.FILL, true, true);
        l_griddata.horizontalSpan = 2;
        _cbbProject.setLayoutData(l_griddata);
        // Project changes are handled in handleComboSelected, which also clears the stored folder
        // and reloads the folder combo.
        addSelectionListener(_cbbProject);

        // Create button to change project properties
        String modifyProjectPropertiesLabel =
            PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_CHANGE_PROJECT_PROP);
        _pbModifyProjectPropertiesButton = fWf.createButton(l_grp, modifyProjectPropertiesLabel, SWT.PUSH);
        // The button is handled in handleButtonSelected, which opens the project properties
        // dialog.
        addSelectionListener(_pbModifyProjectPropertiesButton);

        // Create label for folder
        fWf.createLabel(l_grp, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_COBOL_FOLDER));

        // Create combo for folder
        _cbbFolder = PTWidgetTool.createCombo(l_grp);
        l_griddata =
            new GridData(GridData.FILL, GridData.FILL, true, true);
        l_griddata.horizontalSpan = 1;
        _cbbFolder.setLayoutData(l_griddata);
        // Folder changes are written only when ignoreFolderSelection is false.
        addSelectionListener(_cbbFolder);

    }

    /**
     * Two-column label and field pairs; each combo is filled from the VALUES list of its
     * enumeration, so a combo index equals the literal's value used by both the update methods and
     * handleComboSelected.
     */
    private void createDetailComposite() {
        _detailComposite = fWf.createComposite(_mainComposite);
        GridLayout l_layout = new GridLayout();
        l_layout.numColumns = 2;
        l_layout.verticalSpacing = 5;
        l_layout.horizontalSpacing = 10;
        _detailComposite.setLayout(l_layout);
        _detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
                true, true));
        String l_signLabel;

        // Create label for data structure code type
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_DSCODETYPE);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the data structure code type values

        _cbbDSCodeType = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        // The chosen code type decides whether the data structure code text is editable:
        // enableFields enables it only for the NONE literal.
        ComboLoader.loadCombo(_cbbDSCodeType, PacCopybookDSCodeTypeValues.VALUES, PacCopybookDSCodeTypeValues.class);

        addSelectionListener(_cbbDSCodeType);

        // Create label for data structure code
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_DATA_STRUCTURE_CODE);
        fWf.createLabel(_detailComposite, l_signLabel);

        _txtDataStructureCode = createText(_detailComposite, GridData.BEGINNING);
        // The data structure code is limited to two characters; the trimmed text is written when
        // focus leaves the field.
        _txtDataStructureCode.setTextLimit(2);
        // Text fields commit on focus loss rather than on each keystroke.
        addFocusListener(_txtDataStructureCode);

        // Create label for external name
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._EXTERNAL_NAME);
        fWf.createLabel(_detailComposite, l_signLabel);

        _txtExternalName = createText(_detailComposite, GridData.BEGINNING);
        // The external name is limited to eight characters.
        _txtExternalName.setTextLimit(8);
        addFocusListener(_txtExternalName);

        // Create label for Cobol location code
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_COBOL_LOCATION_CODE);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the Cobol location code values

        _cbbCobolLocationCode = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        // enableFields disables this combo for the DSQC1 generation type.
        ComboLoader.loadCombo(_cbbCobolLocationCode, PacCopybookCobolLocationCodeValues.VALUES,
                PacCopybookCobolLocationCodeValues.class);

        addSelectionListener(_cbbCobolLocationCode);

        // Create label for Cobol type
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_COBOL_TYPE);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the Cobol type values

        _cbbCobolType = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        // The COBOL type stays editable whatever the generation type.
        ComboLoader.loadCombo(_cbbCobolType, PacProgramVariantValues.VALUES, PacProgramVariantValues.class);

        addSelectionListener(_cbbCobolType);

        // Create label for format type
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_FORMAT_TYPE);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the format type values

        _cbbFormatType = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        // Format type, record type and record level below are also disabled for DSQC1.
        ComboLoader.loadCombo(_cbbFormatType, PacFormatTypeValues.VALUES, PacFormatTypeValues.class);

        addSelectionListener(_cbbFormatType);

        // Create label for record type
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_RECORD_TYPE);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the record type values

        _cbbRecordType = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        ComboLoader.loadCombo(_cbbRecordType, PacGeneratedDescriptionTypeValues.VALUES,
                PacGeneratedDescriptionTypeValues.class);

        addSelectionListener(_cbbRecordType);

        // Create label for record level
        l_signLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_RECORD_LEVEL);
        fWf.createLabel(_detailComposite, l_signLabel);

        // Create combo for the record level values

        _cbbRecordLevelType = PTWidgetTool.createCombo(_detailComposite, GridData.BEGINNING);
        ComboLoader.loadCombo(_cbbRecordLevelType, PacCobolRecordLevelValues.VALUES, PacCobolRecordLevelValues.class);

        addSelectionListener(_cbbRecordLevelType);

        fWf.paintBordersFor(_detailComposite);
    }

    /**
     * Three-column grid whose single group spans all columns; inside, the label takes one column
     * and each value row spans the remaining two.
     */
    private void createCopyBookKeyComposite() {
        // composite for Copy Book information. There is 1 group inside.
        _keyComposite = fWf.createComposite(_mainComposite);
        GridLayout l_layout = new GridLayout();
        l_layout.numColumns = 3;
        l_layout.verticalSpacing = 10;
        l_layout.horizontalSpacing = 6;
        _keyComposite.setLayout(l_layout);
        _keyComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL,
                true, true));

        // group for Copy Book information
        Group l_grp_key = fWf.createGroup(_keyComposite, "");
        l_layout = new GridLayout();
        l_layout.numColumns = 3;
        l_layout.verticalSpacing = 10;
        l_layout.horizontalSpacing = 6;
        l_grp_key.setLayout(l_layout);
        GridData l_griddata =
            new GridData(GridData.FILL, GridData.FILL, true, true);
        l_griddata.horizontalSpan = 3;
        l_grp_key.setLayoutData(l_griddata);

        // Label for Generation Type of Copy Book
        fWf.createLabel(l_grp_key, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_GEN_TYPE));
        // Combo for the Generation values
        _cbbGenerationType = PTWidgetTool.createCombo(l_grp_key, 2);
        ComboLoader.loadCombo(_cbbGenerationType, PacCopybookGenerationTypeValues.VALUES,
                PacCopybookGenerationTypeValues.class);
        // Disabled at creation and not re-enabled by enableFields, so the generation type cannot
        // be edited from this section.
        _cbbGenerationType.setEnabled(false);
        addSelectionListener(_cbbGenerationType);

        // Label for Data Structure of Copy Book
        fWf.createLabel(l_grp_key, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_CALL));

        // composite for Data Structure link. There is 1 Label and 1 hyperlinkLabel
        // inside.
        createLinkCompositeDS(l_grp_key);
        // Repainted once its children exist so the group and link show at once.
        _keyComposite.redraw();
    }

    /**
     * Holder for the DSQC1 block base data; its controls are only enabled by enableFields when the
     * generation type is DSQC1.
     */
    private void createBlockBaseComposite() {
        // composite for Block Base information in DSQC1 Case. There is 1 group
        // inside.
        _DBComposite = fWf.createComposite(_mainComposite);
        GridLayout l_layout = new GridLayout();
        l_layout.numColumns = 2;
        l_layout.verticalSpacing = 10;
        l_layout.horizontalSpacing = 6;
        _DBComposite.setLayout(l_layout);
        GridData l_griddata =
            new GridData(GridData.FILL, GridData.BEGINNING, true, false);
        l_griddata.horizontalSpan = 2;
        _DBComposite.setLayoutData(l_griddata);

        // group for Block Base information
        Group l_grp_key = fWf.createGroup(_DBComposite, "");
        l_layout = new GridLayout();
        l_layout.numColumns = 4;
        l_layout.verticalSpacing = 5;
        l_layout.horizontalSpacing = 5;
        l_grp_key.setLayout(l_layout);
        GridData l_gl_grp =
            new GridData(GridData.FILL, GridData.BEGINNING, true, true);
        l_griddata.horizontalSpan = 2;
        l_grp_key.setLayoutData(l_gl_grp);

        // Label for DB block base name (DSQC1 case) of Copy Book
        fWf.createLabel(l_grp_key, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_NAME));

        // composite for Block Base link
        createBaseComposite(l_grp_key);

        fWf.createLabel(l_grp_key, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_PRES_IND));
        // Combo for the Presence indicator values
        _cbbPresIndicator = PTWidgetTool.createCombo(l_grp_key, GridData.BEGINNING);
        ComboLoader.loadCombo(_cbbPresIndicator, PacCopybookPresIndicatorValues.VALUES,
                PacCopybookPresIndicatorValues.class);
        // Starts disabled; enableFields enables it only for DSQC1 on an editable editor.
        _cbbPresIndicator.setEnabled(false);
        addSelectionListener(_cbbPresIndicator);

        fWf.paintBordersFor(l_grp_key);
        fWf.paintBordersFor(_DBComposite);

        _DBComposite.redraw();
    }

    /**
     * The link label is turned into a hyperlink with this section as listener, so a click reaches
     * linkActivated, which opens the data structure editor.
     */
    private void createLinkCompositeDS(Group p_grp_key) {
        _linkDSComposite = fWf.createComposite(p_grp_key);
        GridData l_griddata =
            new GridData(GridData.FILL, GridData.FILL, true, true);
        l_griddata.horizontalSpan = 2;
        _linkDSComposite.setLayoutData(l_griddata);
        GridLayout l_griddata1 = new GridLayout();
        l_griddata1.numColumns = 2;
        l_griddata1.marginWidth = 0;
        _linkDSComposite.setLayout(l_griddata1);
        _lblDSImage = fWf.createLabel(_linkDSComposite, "");
        _lblDSLink = fWf.createLinkLabel(_linkDSComposite, "");
        fWf.turnIntoHyperlink(_lblDSLink, this);
    }

    /**
     * Create a composite with an hyperlink label on a structure
     */
    protected void createBaseComposite(Composite p_parent) {
        // This section is passed as the hyperlink listener, so link clicks arrive in
        // handleHyperlink and the change button in handleButton.
        _linkBase = new PTHyperlink(p_parent, this, fWf, false);
        GridData l_griddata =
            new GridData(GridData.FILL, GridData.BEGINNING, true, false);
        _linkBase.setLayoutData(l_griddata);
    }

    /**
     * Manage button events
     */
    public void handleButton(SelectionEvent p_event) {
        // Handle create/change/delete of source = element for call
        if (p_event.getSource() instanceof Button) {
            Button l_button = (Button) p_event.getSource();
            if (l_button.getParent() == _linkBase) {
                handleButtonBlockBase(p_event, PacbasePackage.eINSTANCE.getPacCopybook_PacBlockBase());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(org.eclipse.swt.widgets.Control)
     */
    public void handleHyperlink(Control p_linkLabel) {

        // Only the block base link is handled; when no block base is set the click does nothing,
        // otherwise the editor of the block base's owner is opened.
        Entity l_entity = null;

        // Check for block base link
        if (_linkBase != null && p_linkLabel == _linkBase.getLinkLabel()) {
            l_entity = getBlockBase();
            if (l_entity != null) {
                openEditor(l_entity.getOwner());
            }
        }
    }

    /**
     * Manage button events to handle Block base choice
     */
    protected void handleButtonBlockBase(SelectionEvent p_event, EStructuralFeature p_feature) {
        // Opens a single-selection dialog for PacBlockBase elements; on OK the first selection's
        // document is loaded as a resource using the editor paths, stored under p_feature, and all
        // sections of the page are refreshed. Cancel changes nothing.
        Shell l_shell = getControl().getShell();
        Object l_newValue = null;
        PTElement l_destModelElement = null;
        String l_elementName = PacBlockBase.class.getSimpleName();

        SelectPacbaseRelationalDataBaseBlocksCallDialog l_dialog =
            new SelectPacbaseRelationalDataBaseBlocksCallDialog(l_shell, _editorData, l_elementName,
                    SWT.SINGLE);

        if (l_dialog.open() == Window.OK) {
            l_destModelElement = (PTElement) l_dialog.getSelection().get(0);
            Document l_destMetaObject = l_destModelElement.getDocument();
            List paths = _editorData.getPaths();
            l_newValue = PTResourceManager.loadResource(l_destMetaObject, paths, null);

            // A null feature leaves the model untouched even when a block base was picked.
            if (p_feature != null) {
                setCommand(_eLocalObject, p_feature, l_newValue);
                getPage().refreshSections(true);
            }
        }
    }

    /**
     * @return the base reference, null if no reference
     */
    private PacBlockBase getBlockBase() {
        // Returns null when no copybook is loaded yet, so handleHyperlink can skip the editor.
        if (_eLocalObject != null) {
            return _eLocalObject.getPacBlockBase();
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
     */
    @Override
    protected void handleFocusLost(FocusEvent p_event) {
        // Re-entry guard: while one focus-lost event is handled, a nested one raised by the model
        // update is ignored.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;

        EStructuralFeature l_feature = null;
        Object l_newValue = null;
        String l_newText = null;

        // The trimmed text is compared with the stored value, so a field left unchanged issues no
        // command; for example stored "AB" and typed " AB " compare equal and nothing is written.
        if (p_event.widget == _txtExternalName) {
            l_newText = _txtExternalName.getText().trim();
            if (!l_newText.equals(convertNull(_eLocalObject.getExternalName()))) {
                l_feature = PacbasePackage.eINSTANCE.getPacCopybook_ExternalName();
                l_newValue = new String(l_newText);
            }
        }

        // Only one widget can be the event source, so at most one feature is set for setCommand
        // below.
        if (p_event.widget == _txtDataStructureCode) {
            l_newText = _txtDataStructureCode.getText().trim();
            if (!l_newText.equals(convertNull(_eLocalObject.getDatastructureCode()))) {
                l_feature = PacbasePackage.eINSTANCE.getPacCopybook_DatastructureCode();
                l_newValue = new String(l_newText);
            }
        }

        if (l_feature != null) {
            setCommand(_eLocalObject, l_feature, l_newValue);
        }

        _inFocusLost = false;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    protected void handleComboSelected(SelectionEvent p_event) {

        // Each branch maps its combo to a copybook feature; enumeration branches turn the
        // selection index into a literal through get, relying on index and value being equal.
        // After the write, refresh re-reads the model, which rebuilds the project and folder
        // combos and re-evaluates enablement.
        EStructuralFeature l_feature = null;
        Object l_newValue = null;

        if (p_event.widget == _cbbGenerationType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_GenerationType();
            l_newValue = PacCopybookGenerationTypeValues.get(_cbbGenerationType.getSelectionIndex());
        }
        else if (p_event.widget == _cbbDSCodeType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_DSCodeType();
            l_newValue = PacCopybookDSCodeTypeValues.get(_cbbDSCodeType.getSelectionIndex());

            // Choosing any code type other than NONE first clears the stored data structure code,
            // matching enableFields, which allows editing the code only for NONE; the clear runs
            // before the code type itself is written.
            if (!l_newValue.equals(PacCopybookDSCodeTypeValues._NONE_LITERAL)) {
                resetDataStructureCode();
            }
        }
        else if (p_event.widget == _cbbCobolLocationCode) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_CobolLocationCode();
            l_newValue = PacCopybookCobolLocationCodeValues.get(_cbbCobolLocationCode.getSelectionIndex());
        }
        else if (p_event.widget == _cbbCobolType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_CobolType();
            l_newValue = PacProgramVariantValues.get(_cbbCobolType.getSelectionIndex());
        }
        else if (p_event.widget == _cbbFormatType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_FormatType();
            l_newValue = PacFormatTypeValues.get(_cbbFormatType.getSelectionIndex());
        }
        else if (p_event.widget == _cbbRecordType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_RecordType();
            l_newValue = PacGeneratedDescriptionTypeValues.get(_cbbRecordType.getSelectionIndex());
        }
        else if (p_event.widget == _cbbRecordLevelType) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_RecordLevel();
            l_newValue = PacCobolRecordLevelValues.get(_cbbRecordLevelType.getSelectionIndex());
        }
        else if (p_event.widget == _cbbPresIndicator) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_PresIndicator();
            l_newValue = PacCopybookPresIndicatorValues.get(_cbbPresIndicator.getSelectionIndex());
        }
        else if (p_event.widget == _cbbProject) {
            // Project combo text is written as is, except the default entry, which is stored as
            // DEFAULT so the project is computed again.
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_CobolProject();
            l_newValue = _cbbProject.getText();

            // Check if default is selected
            if (l_newValue.equals(_defaultProjectLabel)) {
                l_newValue = DEFAULT;
            }

            // Add the PDP nature to the destination project if this one is different from Default
            if (l_newValue != DEFAULT) {
                updateDestinationProjectNature(l_newValue.toString());
            }

            // reset the destination folder since the project have been modified
            resetCobolFolder();

            // Modify the folder combo in order to add the folder contained in the new project
            // selected
            modifyFolderComboContent();
        }
        else if (p_event.widget == _cbbFolder && !ignoreFolderSelection) {
            l_feature = PacbasePackage.eINSTANCE.getPacCopybook_CobolFolder();
            l_newValue = _cbbFolder.getText();

            // Check if default is selected
            if (l_newValue.equals(_defaultFolderLabel)) {
                l_newValue = DEFAULT;
            }
        }

        if (l_feature != null) {
            setCommand(_eLocalObject, l_feature, l_newValue);
        }

        // refresh runs even when no feature was written, so the widgets always end up matching the
        // model.
        refresh();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
     */
    @Override
    protected void enableFields(boolean p_enable) {
        // Every control needs an editable editor and p_enable; the DSQC1 generation type then
        // swaps groups: location code, format type, record type and record level turn off, while
        // the presence indicator and block base change button turn on. The null checks let this
        // run before the widgets exist.
        boolean l_isEditable = _editorData.isEditable();
        boolean b_isDSQC1 = false;

        if (_eLocalObject != null) {
            // Without a copybook, DSQC1 is taken as false.
            b_isDSQC1 = _eLocalObject.getGenerationType().equals(PacCopybookGenerationTypeValues._DSQC1_LITERAL);
        }

        if (_cbbFolder != null) {
            _cbbFolder.setEnabled(l_isEditable && p_enable);
        }
        if (_cbbProject != null) {
            _cbbProject.setEnabled(l_isEditable && p_enable);
        }
        if (_pbModifyProjectPropertiesButton != null) {
            _pbModifyProjectPropertiesButton.setEnabled(l_isEditable && p_enable);
        }
        if (_txtExternalName != null) {
            _txtExternalName.setEnabled(l_isEditable && p_enable);
        }
        if (_txtDataStructureCode != null) {
            // The code text is editable only while the code type is NONE; any other type, or no
            // copybook, disables it.
            if (_eLocalObject != null
                && _eLocalObject.getDSCodeType().equals(PacCopybookDSCodeTypeValues._NONE_LITERAL)) {
                _txtDataStructureCode.setEnabled(l_isEditable && p_enable);
            } else {
                _txtDataStructureCode.setEnabled(false);
            }
        }
        if (_cbbDSCodeType != null) {
            _cbbDSCodeType.setEnabled(l_isEditable && p_enable);
        }
        if (_cbbCobolLocationCode != null) {
            _cbbCobolLocationCode.setEnabled(!b_isDSQC1 && l_isEditable && p_enable);
        }
        if (_cbbCobolType != null) {
            _cbbCobolType.setEnabled(l_isEditable && p_enable);
        }
        if (_cbbFormatType != null) {
            _cbbFormatType.setEnabled(!b_isDSQC1 && l_isEditable && p_enable);
        }
        if (_cbbRecordType != null) {
            _cbbRecordType.setEnabled(!b_isDSQC1 && l_isEditable && p_enable);
        }
        if (_cbbRecordLevelType != null) {
            _cbbRecordLevelType.setEnabled(!b_isDSQC1 && l_isEditable && p_enable);
        }
        if (_cbbPresIndicator != null) {
            _cbbPresIndicator.setEnabled(b_isDSQC1 && l_isEditable && p_enable);
        }
        if (_linkBase != null) {
            // The block base can be changed only for DSQC1, which is where handleButtonBlockBase
            // is reachable.
            _linkBase.getChangeButton().setEnabled(b_isDSQC1 && l_isEditable && p_enable);
        }

    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
     */
    @Override
    public void synchronize() {
        // Only delegates; kept so the constructor's synchronize call goes through the superclass.
        super.synchronize();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
     */
    @Override
    public void refresh() {
        // A null _eRadicalObject stays null here, so no update method runs and enable receives
        // false.
        _eLocalObject = (PacCopybook) _eRadicalObject;

        if (_eLocalObject instanceof PacCopybook) {
            // Order matters: updateDestinationProject refills the project combo and sets the
            // default project label before modifyFolderComboContent reads both to list the
            // folders.
            updateCopyBookGenerationType();
            updateLinkDataStructure();
            updateDestinationProject();
            modifyFolderComboContent();
            updateExternalName();
            updateDSCodeType();
            updateDataStructureCode();
            updateCobolLocationCode();
            updateCobolType();
            updateFormatType();
            updateRecordType();
            updateRecordLevel();
            updateLinkBlockBase();
            updatePresIndicator();
        }

        // enable receives whether a copybook is loaded.
        enable(_eLocalObject instanceof PacCopybook);
    }

    /**
     * update _txtDataStructureCode widget with the data element value
     */
    private void updateDataStructureCode() {
        // setText is called only when the shown text differs from the model value; a missing
        // copybook shows an empty field.
        String l_txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getDatastructureCode()); //$NON-NLS-1$
        if (!l_txt.equals(_txtDataStructureCode.getText())) {
            _txtDataStructureCode.setText(l_txt);
        }
    }

    /**
     * Update the Flat UI composite that displays the data structure link
     */
    private void updateLinkDataStructure() {
        // Shows the data structure's image and text, with the text repeated as tooltip, or clears
        // both when none is set; it is only reached from refresh once _eLocalObject is a copybook.
        RadicalEntity l_entity = null;
        l_entity = _eLocalObject.getDataStructure();
        if (_lblDSImage != null && _lblDSLink != null) {
            if (l_entity != null) {
                _lblDSImage.setImage(_labelProvider.getImage(l_entity));
                _lblDSLink.setText(_labelProvider.getText(l_entity));
                _lblDSLink.setToolTipText(_lblDSLink.getText());
            } else {
                _lblDSImage.setImage(null);
                _lblDSLink.setText(""); //$NON-NLS-1$
            }
            // The link composite is redrawn because its label text length can change.
            redrawComposite(_linkDSComposite);
        }
    }

    /**
     * Update the Flat UI composite that displays the Link Block Base
     */
    private void updateLinkBlockBase() {
        // Same display rule as the data structure link, applied to the image and link labels owned
        // by _linkBase.
        RadicalEntity l_entity = null;
        l_entity = _eLocalObject.getPacBlockBase();

        Label l_lblImage = _linkBase.getImageLabel();
        LinkLabel l_lblLink = _linkBase.getLinkLabel();

        if (l_lblImage != null && l_lblLink != null) {
            if (l_entity != null) {
                l_lblImage.setImage(_labelProvider.getImage(l_entity));
                l_lblLink.setText(_labelProvider.getText(l_entity));
                l_lblLink.setToolTipText(l_lblLink.getText());
            } else {
                l_lblImage.setImage(null);
                l_lblLink.setText(""); //$NON-NLS-1$
            }
            redrawComposite(_linkBase);
        }
    }

    /**
     * update _cbbGenerationType widget with Generation Type value
     */
    private void updateCopyBookGenerationType() {
        if (_cbbGenerationType != null) {
            // select takes the literal's integer value as the item index, the reverse of the get
            // call in handleComboSelected.
            _cbbGenerationType.select(_eLocalObject.getGenerationType().getValue());
        }
    }

    /**
     * update _cbbDSCodeType widget with Data Structure Code Type value
     */
    private void updateDSCodeType() {
        if (_cbbDSCodeType != null) {
            // Same index-equals-value rule as the generation type combo.
            _cbbDSCodeType.select(_eLocalObject.getDSCodeType().getValue());
        }
    }

    /**
     * update _cbbCobolLocationCode widget with Cobol Location Code value
     */
    private void updateCobolLocationCode() {
        if (_cbbCobolLocationCode != null) {
            _cbbCobolLocationCode.select(_eLocalObject.getCobolLocationCode().getValue());
        }
    }

    /**
     * update _cbbCobolType widget with Cobol Type value
     */
    private void updateCobolType() {
        if (_cbbCobolType != null) {
            _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
        }
    }

    /**
     * update _cbbFormatType widget with Format Type value
     */
    private void updateFormatType() {
        if (_cbbFormatType != null) {
            _cbbFormatType.select(_eLocalObject.getFormatType().getValue());
        }
    }

    /**
     * update _cbbRecordType widget with Record Type value
     */
    private void updateRecordType() {
        if (_cbbRecordType != null) {
            _cbbRecordType.select(_eLocalObject.getRecordType().getValue());
        }
    }

    /**
     * update _cbbRecordLevelType widget with Record Level Type value
     */
    private void updateRecordLevel() {
        if (_cbbRecordLevelType != null) {
            _cbbRecordLevelType.select(_eLocalObject.getRecordLevel().getValue());
        }
    }

    /**
     * update _cbbPresIndicator widget with Present Indicator value
     */
    private void updatePresIndicator() {
        if (_cbbPresIndicator != null) {
            // The value is shown whatever the generation type, though editing is allowed only for
            // DSQC1.
            _cbbPresIndicator.select(_eLocalObject.getPresIndicator().getValue());
        }
    }

    /**
     * Select the destination folder of the current object in the Destination Folder combo,
     * adding it if it is not listed
     * 
     * @param hasProjectChanged
     *            true if the selected project is not the default one
     */
    private void updateDestinationFolder(boolean hasProjectChanged) {
        // Selects the displayed form of the stored folder: an explicit folder as is, otherwise the
        // inherited or default label; a value not in the list is inserted at index 0 and selected,
        // so a stored folder outside the project still shows.
        String l_value = _eLocalObject.getCobolFolder();

        // An empty folder combo is filled first so the search below has items to match.
        if (_cbbFolder.getItemCount() == 0) {
            modifyFolderComboContent();
        }

        // A null or DEFAULT folder becomes the same label that modifyFolderComboContent put first,
        // so it matches that item.
        l_value = getComputedFolderName(l_value, hasProjectChanged);

        boolean l_isFoldernameInFolderList = false;
        for (int i = 0; i < _cbbFolder.getItemCount(); i++) {
            if (_cbbFolder.getItem(i).equals(l_value)) {
                _cbbFolder.select(i);
                l_isFoldernameInFolderList = true;
                break;
            }
        }
        if (!l_isFoldernameInFolderList) {
            _cbbFolder.add(l_value, 0);
            _cbbFolder.select(0);
        }
    }

    /**
     * Update the content of the Destination Project combo
     */
    private void updateDestinationProject() {
        // Rebuilds the project list, then selects the displayed form of the stored project; for
        // example a DEFAULT project with no library project yields the default label, which
        // collectProjects already placed at index 0, so it is found and selected.
        String l_value = _eLocalObject.getCobolProject();

        collectProjects();

        l_value = getComputedProjectName(l_value);

        boolean l_isProjectnameInProjectList = false;
        for (int i = 0; i < _cbbProject.getItemCount(); i++) {
            if (_cbbProject.getItem(i).equals(l_value)) {
                _cbbProject.select(i);
                l_isProjectnameInProjectList = true;
                break;
            }
        }
        // A stored project that is not in the workspace is still shown by inserting it at the top.
        if (!l_isProjectnameInProjectList) {
            _cbbProject.add(l_value, 0);
            _cbbProject.select(0);
        }
    }

    /**
     * Add the PDP nature to the destination project
     * 
     * @param p_destinationProject
     */
    private void updateDestinationProjectNature(String p_destinationProject) {
        // Null or blank names are ignored; otherwise the project handle is looked up by name in
        // the workspace root, which the Eclipse API returns whether or not the project exists.
        if (p_destinationProject == null || p_destinationProject.trim().length() == 0) {
            return;
        }
        IWorkspace l_workspace = ResourcesPlugin.getWorkspace();
        IProject l_project = l_workspace.getRoot().getProject(p_destinationProject);
        PdpPathService.createNature(l_project);
    }

    /**
     * update _txtExternalName widget with external name value
     */
    private void updateExternalName() {
        // Same rule as the data structure code text: write only on difference, empty when no
        // copybook.
        String l_txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName()); //$NON-NLS-1$
        if (!l_txt.equals(_txtExternalName.getText())) {
            _txtExternalName.setText(l_txt);
        }
    }

    /**
     * Return the computed folder of the current object
     */
    private String getComputedFolderName(String folderName, boolean hasProjectChanged) {
        // If the folder name of the element is specified (not empty)
        if (folderName != null && !folderName.equals(DEFAULT)) {
            return folderName;
        }
        // The fallback reads the editor's radical object rather than _eLocalObject.
        RadicalEntity l_radical = _editorData.getRadicalObject();
        // After a project switch the library's folder no longer applies, so only the default label
        // is offered.
        if (!hasProjectChanged) {
            // The current element is in the project it is defined
            // Give the library name
            String l_libraryFolder = getComputedLibFolderName(l_radical);
            if (l_libraryFolder != null) {
                String[] array = new String[] { l_libraryFolder };
                // library name for target folder
                return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_INHERITED_SUFFIX, array);
            }
            // Give the default value
            return getDefaultLabel(l_radical);
        }
        // The project has been changed
        // Give the default value
        return getDefaultLabel(l_radical);
    }

    /**
     * Returns the default destination folder label of the given element
     * 
     * @param l_radical
     * @return The label
     */
    private String getDefaultLabel(RadicalEntity l_radical) {
        // Final case : The folder is empty.
        // Check if there is a generation root path
        URI l_uri = l_radical.getDesignURI();
        // Builds the default folder label from the design URI's device path without its last
        // segment, prefixed by the selected project's generation root when that is set; for
        // example path "/a/b/c.ext" with root "gen" gives "gen/a/b", as the two are joined with no
        // separator added.
        String path = l_uri.devicePath();
        int l_index = path.lastIndexOf('/');
        path = path.substring(0, l_index);
        // The root comes from the project currently selected in the combo, so the default label
        // follows that selection.
        String l_propertyPath = getProjectGenRootPath();
        if (l_propertyPath != null && l_propertyPath.trim().length() != 0) {
            path = l_propertyPath + path;
        }
        // Generation root path followed by the design folder for target folder
        String[] array = new String[] { path };
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_DEFAULT_SUFFIX, array);
    }

    /**
     * Return the computed Cobol folder of the PacLibrary of the current object
     */
    private String getComputedLibFolderName(RadicalEntity l_radical) {
        // With no element there is no library, so callers fall back to default labels.
        if (l_radical == null) {
            return null;
        }
        // The resolving mode is switched to 3 only for the library lookup and restored right after
        // it.
        int l_previousResolvingMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        PacLibrary l_hostLibraryReference = getComputedPacLib(l_radical);
        // restore resolving mode
        PTEditorService.setResolvingMode(l_previousResolvingMode);

        if (l_hostLibraryReference != null) {
            // The library folder
            String l_lib = l_hostLibraryReference.getCobolFolder();
            // A library folder equal to DEFAULT counts as unset, giving null so the caller falls
            // back to the default label.
            if (l_lib != null && !l_lib.equals(DEFAULT)) {
                return l_lib;
            }
        }

        return null;
    }

    /**
     * Return the computed Cobol project of the PacLibrary of the current object
     */
    private String getComputedLibProjectName(RadicalEntity l_radical) {
        // Mirror of getComputedLibFolderName that reads the library's project instead of its
        // folder.
        if (l_radical == null) {
            return null;
        }
        int l_previousResolvingMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        PacLibrary l_hostLibraryReference = getComputedPacLib(l_radical);
        // restore resolving mode
        PTEditorService.setResolvingMode(l_previousResolvingMode);

        if (l_hostLibraryReference != null) {
            // The library project
            String l_lib = l_hostLibraryReference.getCobolProject();
            // A library project equal to DEFAULT counts as unset.
            if (l_lib != null && !l_lib.equals(DEFAULT)) {
                return l_lib;
            }
        }

        return null;
    }

    /**
     * @param l_radical
     * @return the generation parameter library of the given copybook, null otherwise
     */
    private PacLibrary getComputedPacLib(RadicalEntity l_radical) {
        // Only a PacCopybook carries a generation parameter library; any other element yields
        // null.
        if (l_radical == null) {
            return null;
        }
        if (l_radical instanceof PacCopybook) {
            PacCopybook l_pacCopybook = (PacCopybook) l_radical;

            return l_pacCopybook.getGenerationParameter();
        }
        return null;
    }

    /**
     * Return the computed project name of the current object
     */
    private String getComputedProjectName(String projectName) {
        // If the project name of the element is specified (not empty)
        if (projectName != null && !projectName.equals(DEFAULT)) {
            // An explicit project wins; otherwise the library's project with the inherited suffix,
            // else the element's own project with the default suffix. These are the same strings
            // collectProjects adds, so updateDestinationProject can match them.
            return projectName;
        }

        RadicalEntity l_radical = _editorData.getRadicalObject();

        // Check the PacLibrary
        String l_libProject = getComputedLibProjectName(l_radical);
        if (l_libProject != null) {
            // The library name for the property value
            String[] array = new String[] { l_libProject };
            // library name for target project
            return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_INHERITED_SUFFIX, array);
        }
        // PTProject name for the property value
        String[] array = new String[] { l_radical.getProject() };
        // PTProject name for target project
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_DEFAULT_SUFFIX, array);
    }

    /**
     * @return the generation root folder of the selected project
     */
    private String getProjectGenRootPath() {
        // Returns null when getProject finds no project name, so getDefaultLabel then omits the
        // root prefix.
        IProject l_project = getProject();
        if (l_project != null) {
            return PdpPathService.getGenRootFolder(l_project.getName());
        }
        return null;
    }

    /**
     * Open the editor of the data structure
     */
    public void linkActivated(Control p_control) {
        // Opens the data structure editor only when a data structure is set; clicking an empty
        // link does nothing.
        DataUnit l_dataunit = _eLocalObject.getDataStructure();

        if (l_dataunit != null) {
            openEditor(l_dataunit);
        }
    }

    /**
     * Entering or leaving the data structure link has no effect.
     */
    public void linkEntered(Control p_control) {}

    public void linkExited(Control p_control) {}

    public void reselect() {}

    /**
     * Collect all the folders contained in the project
     * 
     * @param l_folders
     * @param p_resource
     */
    private void collectFolders(List<IFolder> l_folders, IResource p_resource) {
        // Get folder arborescence from p_resource
        IResource[] l_members = new IResource[0];
        // Gathers folders depth first: each folder is added before its subfolders, for example a
        // project holding a, a/b and c yields a, a/b, c in the order members returns them.
        try {
            if (p_resource instanceof IProject) {
                // A failing members call leaves the empty array, so that resource simply adds no
                // folders.
                l_members = ((IProject) p_resource).members();
            }
            else if (p_resource instanceof IFolder) {
                l_members = ((IFolder) p_resource).members();
            }
        }
        catch (CoreException e) {
            // do nothing
        }

        for (int i = 0; i < l_members.length; i++) {
            IResource l_member = l_members[i];
            // Files are skipped; only folders are listed and descended into.
            if (l_member instanceof IFolder) {
                IFolder l_folder = (IFolder) l_member;
                l_folders.add(l_folder);
                collectFolders(l_folders, l_member);
            }
        }
    }

    /**
     * Fill the project combo with the workspace projects and the default project label
     */
    private void collectProjects() {
        // Flush combo
        _cbbProject.removeAll();

        // Get all workspace projects
        IProject[] l_projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < l_projects.length; i++) {
            _cbbProject.add(l_projects[i].getName());
        }

        RadicalEntity l_radical = _editorData.getRadicalObject();
        // Check the PacLibrary
        String l_libProject = getComputedLibProjectName(l_radical);
        // Without a library project, the element's own project is the default and gets the default
        // suffix; otherwise the library's project gets the inherited suffix.
        if (l_libProject == null) {
            _defaultProjectValue = l_radical.getProject();
            String[] array = new String[] { _defaultProjectValue };
            _defaultProjectLabel =
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_DEFAULT_SUFFIX, array);
            _cbbProject.add(_defaultProjectLabel, 0);
        }
        else {
            _defaultProjectValue = l_libProject;
            String[] array = new String[] { _defaultProjectValue };
            _defaultProjectLabel =
                PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_INHERITED_SUFFIX, array);
            _cbbProject.add(_defaultProjectLabel, 0);
        }
    }

    /**
     * Modify the content of the combo folder.
     */
    private void modifyFolderComboContent() {
        // Set before any work and reset in the finally block, so it is cleared even on the early
        // return below.
        ignoreFolderSelection = true;
        try {
            boolean hasProjectChanged = false;
            // Get the available folder list regarding the combo project selection
            String l_projectName = _cbbProject.getText();

            // Any entry other than the default label counts as a changed project, even one naming
            // the same project, which turns off the inherited library folder in
            // getComputedFolderName.
            if (l_projectName.equals(_defaultProjectLabel)) {
                l_projectName = _defaultProjectValue;
            }
            else {
                hasProjectChanged = true;
            }

            // An empty name falls back to the element's own project; if that is empty too the
            // folder combo is left as it was.
            if (l_projectName.length() == 0) {
                l_projectName = getEditorData().getRadicalObject().getProject();
            }

            if (l_projectName.length() == 0) {
                // No project selected
                return;
            }

            // Get the resource
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(l_projectName);
            // Get the available folder list regarding the combo project selection
            List<IFolder> l_folders = new ArrayList<IFolder>();
            // Folders come from the workspace project handle; a missing project yields an empty
            // list because members fails.
            collectFolders(l_folders, project);
            // Flush combo
            _cbbFolder.removeAll();
            // Add the list
            _defaultFolderLabel = getComputedFolderName(DEFAULT, hasProjectChanged);
            if (_defaultFolderLabel != null) {
                _cbbFolder.add(_defaultFolderLabel, 0);
            }
            for (int i = 0; i < l_folders.size(); i++) {
                // Each folder is listed project-relative by dropping the first path segment:
                // "/P/src/cobol" becomes "src/cobol".
                _cbbFolder.add(l_folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }

            // Selects the stored folder in the fresh list, adding it at the top when absent.
            updateDestinationFolder(hasProjectChanged);
        }
        finally {
            ignoreFolderSelection = false;
        }
    }

    /**
     * Modify the project properties for the current selected project
     */
    private void modifyProjectProperties() {
        // Shows the path property page for the selected project in a one-page preference dialog;
        // nothing happens when the project is unresolved or does not exist.
        PreferenceManager l_manager = new PreferenceManager();
        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
        IProject l_project = getProject();

        if (l_project == null || !l_project.exists()) {
            return;
        }
        pdpPathPropertyPage.setElement(l_project);
        pdpPathPropertyPage.setTitle(PacbaseEditorLabel
            .getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION__ROOT_PATHS));
        IPreferenceNode pdpNode = new PreferenceNode("2",
                pdpPathPropertyPage);
        l_manager.addToRoot(pdpNode);

        // The dialog title names the selected project, with the default label mapped back to its
        // real project name.
        PreferenceDialog l_dialog = new PreferenceDialog(this.getControl().getShell(), l_manager) {
            /**
             * @see org.eclipse.jface.preference.PreferenceDialog#configureShell(org.eclipse.swt.widgets.Shell)
             */
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                // PTProject name for the property value
                String l_projectName = _cbbProject.getText();
                if (l_projectName.equals(_defaultProjectLabel)) {
                    l_projectName = _defaultProjectValue;
                }
                String[] array = new String[] { l_projectName };
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_PROJECT_PROP_TITLE, array));
            }
        };
        l_dialog.create();
        l_dialog.open();

        // The folder combo is rebuilt after the dialog closes, by OK or Cancel, because the
        // generation root feeds the default folder label.
        modifyFolderComboContent();
    }

    /**
     * Reset the destination folder
     */
    private void resetCobolFolder() {
        // Writes null as the folder, so refresh then shows the computed default or inherited
        // label.
        EStructuralFeature l_feature = null;
        Object l_newValue = null;

        l_feature = PacbasePackage.eINSTANCE.getPacCopybook_CobolFolder();
        l_newValue = null;

        if (l_feature != null) {
            setCommand(_eLocalObject, l_feature, l_newValue);
        }
    }

    /**
     * Return the project following the combo selection choice
     * 
     * @return the selected project, null if no project name is available
     */
    private IProject getProject() {
        // Maps the combo text to a project handle: the default label becomes _defaultProjectValue,
        // and an empty name becomes the element's project. It returns null only when that mapped
        // value is null; the handle may point to a project that does not exist.
        IWorkspace l_workspace = ResourcesPlugin.getWorkspace();
        String l_projectName = _cbbProject.getText();
        if (l_projectName.equals(_defaultProjectLabel)) {
            l_projectName = _defaultProjectValue;
        }
        if (l_projectName == null) {
            return null;
        }
        RadicalEntity l_radical = _editorData.getRadicalObject();
        if (l_projectName.length() == 0) {
            l_projectName = l_radical.getProject();
        }
        return l_workspace.getRoot().getProject(l_projectName);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse
     * .swt.events.SelectionEvent)
     */
    protected void handleButtonSelected(SelectionEvent p_event) {
        // The properties button opens the project properties dialog; no model feature is written
        // from here.
        EStructuralFeature l_feature = null;
        Object l_newValue = null;
        if (p_event.widget == _pbModifyProjectPropertiesButton) {
            modifyProjectProperties();
        }

        if (l_feature != null) {
            setCommand(_eLocalObject, l_feature, l_newValue);
            getPage().refreshSections(true);
        }
    }

    /**
     * Reset the data structure code
     */
    private void resetDataStructureCode() {
        // Writes null as the data structure code and refreshes all sections; handleComboSelected
        // calls it before writing a non-NONE code type.
        EStructuralFeature l_feature = null;
        Object l_newValue = null;

        l_feature = PacbasePackage.eINSTANCE.getPacCopybook_DatastructureCode();
        l_newValue = null;

        if (l_feature != null) {
            setCommand(_eLocalObject, l_feature, l_newValue);
            getPage().refreshSections(true);
        }
    }

}
