/*
 * Builds the form section that edits a screen's dialog-level settings. These cover the dialog, the
 * COBOL and map types, the target projects and folders for generated sources, names, screen
 * geometry, help characters and display attributes. synchronize resolves the screen and its parent
 * dialog. createClient lays out widget groups chosen by the screen's generation header, and
 * refresh copies model values into the widgets, showing the dialog's value with an inherited
 * marker wherever the screen has none. Focus, combo and button handlers turn edits into setCommand
 * calls and then refresh. Project and folder combos share default-label fields and two origin
 * flags, so each folder combo is rebuilt after its project combo.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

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
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDialogDialog;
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
 * Edit section of a screen.
 */
public class ScreenEditSection
        extends PTFlatPageSection implements IPTHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of Acme Works\n5725-H03\n(C) Copyright Acme Works 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Works."; //$NON-NLS-1$

    /**
     * Holds the three-column grid built by createDetailGroup: one caption, one field and one
     * status label per row for names, transaction code, geometry and help characters.
     */
    private Composite _detailComposite;

    /**
     * Holds the intensity, presentation and color attribute groups. createClient creates it only
     * when the screen has no generation header, so it stays null in every other layout.
     */
    private Composite _attributesComposite;
    /**
     * Holds the dialog type combo and, depending on the generation header, the dialog link and the
     * COBOL and map type group, all built by createVarianteGroup.
     */
    private Composite _variantComposite;

    /** Overrided settings label */
    private String _overrided = ""; //$NON-NLS-1$

    /**
     * Dialog type combo. Its items come from getPacDialogTypeValues(), and handleComboSelected and
     * updateDialogType use the same list to turn indexes into values and back. The paired label
     * shows the inherited marker or an empty text.
     */
    private Combo _cbbDialogType;
    private Label _lblDialogTypeStatus;

    /**
     * Caption and hyperlink for the screen's dialog. Both stay null unless the screen has no
     * generation header or a library-substitution header, so updateLinkDialog and enableFields
     * check the link for null before using it.
     */
    private Label _lblDialog;
    private PTHyperlink _linkDialog;

    /**
     * COBOL type combo loaded from PacCobolTypeValues.VALUES, with its status label; created only
     * in the same header cases as the dialog link.
     */
    private Combo _cbbCobolType;
    private Label _lblCobolStatus;

    /**
     * Map type combo loaded from the list getPacMapTypeValues returns for the screen, so its
     * indexes are positions in that list rather than in PacMapTypeValues.VALUES.
     */
    private Combo _cbbMapType;
    private Label _lblMapStatus;

    /**
     * Disabled label that shows the generated language derived by updateVariant from the effective
     * COBOL and map types.
     */
    private Label _lblCobolAndMap;

    /**
     * Generate-with-map checkbox. It is created only when the dialog-type test in
     * createVarianteGroup passes, so handleButtonSelected, enableFields and updateGenerateWithMap
     * all check it for null.
     */
    private Button _ckbGenerateWithMap;

    /**
     * Target project combos. After collectProjects or collectMapProjects runs, item 0 is the
     * computed default label and the remaining items are the workspace project names.
     */
    private Combo _cbbCobolProject;
    private Combo _cbbMapProject;

    /**
     * Each default project label shown as item 0, paired with the project name it stands for.
     * getProject, the folder rebuilds and the property dialogs translate the label back to this
     * value. The folder labels are item 0 of the folder combos, and choosing one of them stores
     * DEFAULT.
     */
    private String _defaultCobolProjectValue;
    private String _defaultCobolProjectLabel;
    private String _defaultMapProjectValue;
    private String _defaultMapProjectLabel;
    private String _defaultCobolFolderLabel;
    private String _defaultMapFolderLabel;
    private Combo _cbbCobolFolder;
    private Combo _cbbMapFolder;
    /**
     * Push buttons that open the root-path property page for the project resolved from the
     * matching project combo.
     */
    private Button _pbModifyProjectPropertiesButton;
    private Button _pbModifyMapProjectPropertiesButton;

    /**
     * Raised while a folder combo is being refilled. While a flag is true, handleComboSelected
     * ignores selections on that folder combo, so the refill itself writes nothing to the model.
     */
    private boolean ignoreCobolFolderSelection = false;
    private boolean ignoreMapFolderSelection = false;

    /**
     * Label presentation combo and status label; built only when the screen has no generation
     * header.
     */
    private Combo _cbbLabelPresentation;
    private Label _lblLabelPresentationStatus;

    /**
     * Intensity attribute combos for the label, display, input, error message and error field
     * roles, each paired with a status label. Like the presentation and color sets below, they
     * exist only when createAttributesGroup runs.
     */
    private Combo _cbbLabelIntensityAtt;
    private Label _lblLabelIntensityAttStatus;

    private Combo _cbbDisplayIntensityAtt;
    private Label _lblDisplayIntensityAttStatus;

    private Combo _cbbInputIntensityAtt;
    private Label _lblInputIntensityAttStatus;

    private Combo _cbbErrorMessageIntensityAtt;
    private Label _lblErrorMessageIntensityAttStatus;

    private Combo _cbbErrorFieldIntensityAtt;
    private Label _lblErrorFieldIntensityAttStatus;

    /**
     * Presentation attribute combos for the same five roles, loaded from
     * PacPresentationAttributeValues.VALUES.
     */
    private Combo _cbbLabelPresentationAtt;
    private Label _lblLabelPresentationAttStatus;

    private Combo _cbbDisplayPresentationAtt;
    private Label _lblDisplayPresentationAttStatus;

    private Combo _cbbInputPresentationAtt;
    private Label _lblInputPresentationAttStatus;

    private Combo _cbbErrorMessagePresentationAtt;
    private Label _lblErrorMessagePresentationAttStatus;

    private Combo _cbbErrorFieldPresentationAtt;
    private Label _lblErrorFieldPresentationAttStatus;

    /**
     * Color attribute combos for the same five roles, loaded from PacColorAttributeValues.VALUES.
     */
    private Combo _cbbLabelColorAtt;
    private Label _lblLabelColorAttStatus;

    private Combo _cbbDisplayColorAtt;
    private Label _lblDisplayColorAttStatus;

    private Combo _cbbInputColorAtt;
    private Label _lblInputColorAttStatus;

    private Combo _cbbErrorMessageColorAtt;
    private Label _lblErrorMessageColorAttStatus;

    private Combo _cbbErrorFieldColorAtt;
    private Label _lblErrorFieldColorAttStatus;

    /**
     * The external name field exists in every layout, and the map name field in every layout
     * except under a source-inheritance header. The other text fields and their status labels
     * exist only without a generation header, so every update and enable step checks them for
     * null.
     */
    private Text _txtExternalName;
    private Text _txtMapName;
    private Text _txtTransactionCode;
    private Label _lblTransactionCodeStatus;
    private Text _txtScreenLineNumber;
    private Label _lblScreenLineNumberStatus;
    private Text _txtScreenColumNumber;
    private Label _lblScreenColumnNumberStatus;
    private Text _txtTabs;
    private Label _lblTabsStatus;
    private Text _txtInitialCharacter;
    private Label _lblInitialCharacterStatus;
    private Text _txtHelpCharacterScreen;
    private Label _lblHelpCharacterScreenStatus;
    private Text _txtHelpCharacterElement;
    private Label _lblHelpCharacterElementStatus;

    /**
     * Les attributs qu'on manipule
     */
    private PacScreen _eLocalObject;
    /**
     * The dialog that synchronize sets. It is the screen's own dialog, or the dialog of the
     * generated screen under a library-substitution or source-inheritance header. The handlers
     * compare edits against it to decide between writing a value and writing the inherit marker.
     */
    private PacDialog _eParentObject;
    /**
     * The dialog whose values refresh displays as inherited. It is reloaded through refreshParent
     * when the editor is editable and is the same object as _eParentObject otherwise; the update
     * methods read it rather than _eParentObject.
     */
    private PacDialog _dialog;

    /**
     * Empty marker written into the project and folder features to mean that no explicit value is
     * set. The project handler compares value to it by reference, which matches only when value
     * was assigned from this field.
     */
    private static String DEFAULT = ""; //$NON-NLS-1$

    /**
     * Supplies the image and text for the dialog owner shown in the dialog link, and sets the
     * link's accessible name.
     */
    private PacbaseCallLabelProvider _labelProvider;
    /**
     * Record where the current default project came from. collectProjects and collectMapProjects
     * set both flags. modifyCobolFolderComboContent resets _fromLibrary from the combo text, and
     * modifyMapFolderComboContent resets both. The COBOL and map paths share the flags, so
     * whichever ran last decides what the folder-label methods read.
     */
    private boolean _fromLibrary = false;
    private boolean _fromDialog = false;

    /**
     * Constructor
     * 
     * @param editorData The editor data
     */
    public ScreenEditSection(PTEditorData editorData) {

        // Appel du constructeur parent
        super(editorData);

        // Resolves _eLocalObject and _eParentObject before the header, label provider and
        // description are set, so they are available to anything in this section that reads them
        // later.
        synchronize();

        // Modification du texte que contient l'entête de la section
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));

        // Created here and kept for updateLinkDialog, which renders the dialog owner through it.
        _labelProvider = new PacbaseCallLabelProvider(_editorData);
        // The description embeds the display type of the edited object for the pacbase facet,
        // passed as the only format argument.
        PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] array = new String[] {editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));

    }

    /**
     * Collect projects in widget _cbbCobolProject.
     */
    private void collectProjects() {

        // Refills the combo from scratch: every workspace project in the order the root returns
        // them, then the default label inserted at index 0. The default is the first match among
        // the dialog's own COBOL project, the dialog's generation parameters, the screen's
        // generation parameters, the library project, and finally the screen's own project.
        _cbbCobolProject.removeAll();

        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbCobolProject.add(projects[i].getName());
        }

        // The cast requires the edited radical object to be a PacScreen; any other type throws a
        // ClassCastException here.
        RadicalEntity re = _editorData.getRadicalObject();
        PacDialog dlg = ((PacScreen) re).getDialog();
        // A non-empty COBOL project on the dialog takes priority, while null and empty both fall
        // through to the generation-parameter search. Example: dialog project P1 makes P1 the
        // default value, and P1 with the dialog-inherited suffix becomes item 0.
        if (dlg != null && dlg.getCobolProject() != null && dlg.getCobolProject().length() > 0) {
            _defaultCobolProjectValue = dlg.getCobolProject();
            String[] array = new String[] {_defaultCobolProjectValue };
            _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
            _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
            // The default comes from the dialog, so getComputedFolderName later labels an empty
            // dialog folder as dialog-inherited.
            _fromLibrary = false;
            _fromDialog = true;
        } else {
            // Project from the generation parameters of the dialog
            String libProject = Util.getComputedProjectNameFromGP(dlg, 1, "CBL"); //$NON-NLS-1$
            // The dialog's generation parameters gave nothing, so the screen's own generation
            // parameters are tried next, then the library project, then the screen's project.
            if (libProject == null) {
                // from Radical
                libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL"); //$NON-NLS-1$

                if (libProject == null) {
                    libProject = Util.getComputedLibProjectName(re);
                    if (libProject != null) {
                        _defaultCobolProjectValue = libProject;
                        String[] array = new String[] {_defaultCobolProjectValue };
                        _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                        _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                        _fromLibrary = true;
                        _fromDialog = false;
                    } else {
                        // Last resort: the project that holds the screen, shown with the default
                        // suffix and with both origin flags cleared.
                        _defaultCobolProjectValue = re.getProject();
                        String[] array = new String[] {_defaultCobolProjectValue };
                        _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                        _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                        _fromLibrary = false;
                        _fromDialog = false;
                    }

                } else {
                    _defaultCobolProjectValue = libProject;
                    String[] array = new String[] {_defaultCobolProjectValue };
                    _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                    _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                    _fromLibrary = true;
                    _fromDialog = false;
                }
            } else {
                // A project from the dialog's generation parameters is labelled inherited and
                // counted as coming from a library.
                _defaultCobolProjectValue = libProject;
                String[] array = new String[] {_defaultCobolProjectValue };
                _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
                _fromLibrary = true;
                _fromDialog = false;
            }

        }

    }

    /**
     * Collect map projects in widget _cbbMapProject.
     */
    private void collectMapProjects() {

        // Performs the same refill as collectProjects for the map combo, using
        // generation-parameter selector 2 instead of 1. The cascade has one extra step after the
        // generation parameters: Util.getComputedMapProjectName, labelled dialog-inherited, before
        // the library and screen project fallbacks. It overwrites the origin flags that
        // collectProjects set.
        _cbbMapProject.removeAll();
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbMapProject.add(projects[i].getName());
        }

        RadicalEntity re = _editorData.getRadicalObject();
        PacDialog dlg = ((PacScreen) re).getDialog();

        Util.getComputedMapProjectName(re);
        // A non-empty map project on the dialog becomes the default value with the
        // dialog-inherited label, and _fromDialog is set.
        if (dlg != null && dlg.getMapProject() != null && dlg.getMapProject().length() > 0) {
            _defaultMapProjectValue = dlg.getMapProject();
            String[] array = new String[] {_defaultMapProjectValue };
            _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
            _cbbMapProject.add(_defaultMapProjectLabel, 0);
            _fromLibrary = false;
            _fromDialog = true;
        } else {
            // Project from the generation parameters of the dialog
            String libProject = Util.getComputedProjectNameFromGP(dlg, 2, "CBL"); //$NON-NLS-1$
            if (libProject == null) {
                // from Radical
                libProject = Util.getComputedProjectNameFromGP(re, 2, "CBL"); //$NON-NLS-1$

                if (libProject == null) {
                    // A computed map project is labelled dialog-inherited and sets _fromDialog,
                    // unlike the library fallback that follows, which sets _fromLibrary.
                    libProject = Util.getComputedMapProjectName(re);
                    if (libProject != null) {
                        _defaultMapProjectValue = libProject;
                        String[] array = new String[] {_defaultMapProjectValue };
                        _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                        _cbbMapProject.add(_defaultMapProjectLabel, 0);
                        _fromLibrary = false;
                        _fromDialog = true;
                    } else {
                        libProject = Util.getComputedLibProjectName(re);
                        if (libProject != null) {
                            _defaultMapProjectValue = libProject;
                            String[] array = new String[] {_defaultMapProjectValue };
                            _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                            _cbbMapProject.add(_defaultMapProjectLabel, 0);
                            _fromLibrary = true;
                            _fromDialog = false;
                        } else {
                            // Last resort: the screen's own project with the default suffix, and
                            // both flags cleared.
                            _defaultMapProjectValue = re.getProject();
                            String[] array = new String[] {_defaultMapProjectValue };
                            _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                            _cbbMapProject.add(_defaultMapProjectLabel, 0);
                            _fromLibrary = false;
                            _fromDialog = false;
                        }
                    }
                } else {
                    _defaultMapProjectValue = libProject;
                    String[] array = new String[] {_defaultMapProjectValue };
                    _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                    _cbbMapProject.add(_defaultMapProjectLabel, 0);
                    _fromLibrary = true;
                    _fromDialog = false;
                }
            } else {
                _defaultMapProjectValue = libProject;
                String[] array = new String[] {_defaultMapProjectValue };
                _defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);

                _cbbMapProject.add(_defaultMapProjectLabel, 0);
                _fromLibrary = true;
                _fromDialog = false;
            }

        }

    }

    /**
     * Update combo content _cbbCobolFolder according to value the _cbbCobolProject.
     */
    private void modifyCobolFolderComboContent() {

        // The flag is cleared in the finally block, so an early return or an exception cannot
        // leave COBOL folder selections ignored.
        ignoreCobolFolderSelection = true;
        try {

            boolean hasChanged = false;
            // The combo text is either the default label or a project name the user picked.
            String projectName = this._cbbCobolProject.getText();

            // _fromLibrary follows whether the current label contains the from-library text.
            // _fromDialog keeps the value collectProjects gave it.
            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
                _fromLibrary = true;
            } else {
                _fromLibrary = false;
            }

            // The default label maps back to its stored value and keeps hasChanged false. Any
            // other text is a project the user chose, and hasChanged true makes the folder label
            // ignore inherited folders.
            if (projectName.equals(_defaultCobolProjectLabel)) {
                projectName = _defaultCobolProjectValue;
            } else {
                hasChanged = true;
            }

            // An empty name falls back to the screen's project. If that is empty too, nothing can
            // be listed and the method returns with the old items still in place.
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }
            if (projectName.length() == 0) {
                return;
            }

            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            // getProject on the workspace root returns a handle whether or not the project exists,
            // and collectFolders receives that handle as it is.
            IProject project = workspace.getRoot().getProject(projectName);

            List<IFolder> folders = new ArrayList<IFolder>();
            Util.collectFolders(folders, project);

            _cbbCobolFolder.removeAll();

            // The computed default label becomes item 0, followed by each folder path without its
            // leading project segment. Example: /P1/src/cbl is listed as src/cbl.
            _defaultCobolFolderLabel = this.getComputedFolderName(DEFAULT, hasChanged);
            if (_defaultCobolFolderLabel != null) {
                _cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
            }

            for (int i = 0; i < folders.size(); i++) {
                _cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }

            // Selects the item that matches the stored folder, inserting it at the top when it is
            // missing.
            updateCobolFolder(hasChanged);

        } finally {
            ignoreCobolFolderSelection = false;
        }

    }

    /**
     * Update combo content _cbbMapFolder according to value the _cbbMapProject.
     */
    private void modifyMapFolderComboContent() {

        // Mirrors modifyCobolFolderComboContent for the map combo. It also sets _fromDialog from
        // whether the label contains the from-dialog text and uses the map-specific label
        // computation.
        ignoreMapFolderSelection = true;
        try {

            boolean hasChanged = false;
            String projectName = this._cbbMapProject.getText();

            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
                _fromLibrary = true;
            } else {
                _fromLibrary = false;
            }

            if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_DIALOG))) {
                _fromDialog = true;
            } else {
                _fromDialog = false;
            }

            // The stored label is the receiver, so _defaultMapProjectLabel must already be set by
            // collectMapProjects when this runs.
            if (_defaultMapProjectLabel.equals(projectName)) {
                projectName = _defaultMapProjectValue;
            } else {
                hasChanged = true;
            }

            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }
            if (projectName.length() == 0) {
                return;
            }

            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            IProject project = workspace.getRoot().getProject(projectName);

            List<IFolder> folders = new ArrayList<IFolder>();
            Util.collectFolders(folders, project);

            _cbbMapFolder.removeAll();

            // getComputedMapFolderName also considers the screen's stored map folder when the
            // project was changed, which the COBOL variant does not.
            _defaultMapFolderLabel = this.getComputedMapFolderName(DEFAULT, hasChanged);
            if (_defaultMapFolderLabel != null) {
                _cbbMapFolder.add(_defaultMapFolderLabel, 0);
            }

            for (int i = 0; i < folders.size(); i++) {
                _cbbMapFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }

            updateMapFolder(hasChanged);

        } finally {
            ignoreMapFolderSelection = false;
        }

    }

    /**
     * Reset value of field cobol folder : set default value.
     */
    private void resetCobolFolder() {

        // Writes DEFAULT into the screen's COBOL folder. handleComboSelected calls it on every
        // COBOL project choice, so a folder picked under the previous project is not kept.
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolFolder();
        Object value = DEFAULT;
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    /**
     * Reset value of field Map Folder : set default value.
     */
    private void resetMapFolder() {

        // Writes DEFAULT into the screen's map folder. It is called when the map project changes,
        // and again when a COBOL project choice is copied into the map project.
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapFolder();
        Object value = DEFAULT;
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }

    }

    /**
     * _mainComposite is created first because createCobolTargetGroup and createMapTargetGroup,
     * which createVarianteGroup calls, add their groups to it directly. The resulting order is the
     * variant composite, the COBOL target, the map target, the detail group, and, only without a
     * generation header, the attributes group.
     */
    @Override
    protected Composite createClient(Composite parent) {

        // Composite
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        // ajout section dans le composite mainComposite
        createVarianteGroup(_mainComposite);

        // True only for a PacScreen without a generation header. Any other radical object leaves
        // it false and skips the attributes group.
        boolean hasNoDerivation = false;

        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacScreen) {
            PacGenerationHeader genHeader = ((PacScreen) re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            }
        }

        createDetailGroup(_mainComposite);

        if (hasNoDerivation) {
            createAttributesGroup(_mainComposite);
        }

        // Paints borders for the widgets placed directly in the main composite; the nested groups
        // paint their own.
        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    /**
     * Creation du groupe detail sur le composite father
     * 
     * @param parent
     */
    private void createDetailGroup(Composite parent) {

        // The header kind decides which rows appear. Label presentation and the transaction,
        // geometry and help rows need no header, and the map name row is left out only under a
        // source-inheritance header. Every row uses three columns: caption, field, status label.
        boolean hasNoDerivation = false;
        boolean isCodeDerivation = false;

        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacScreen) {
            PacGenerationHeader genHeader = ((PacScreen) re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            } else {
                isCodeDerivation = (genHeader instanceof PacSourceInheritanceGenerationHeader);
            }
        }

        // Composite
        _detailComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 10;
        _detailComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        _detailComposite.setLayoutData(gridData);

        // _cbbLabelPresentation
        if (hasNoDerivation) {
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_PRESENTATION));
            _cbbLabelPresentation = PTWidgetTool.createCombo(_detailComposite);
            ComboLoader.loadCombo(_cbbLabelPresentation, PacLabelPresentationValues.VALUES, PacLabelPresentationValues.class);
            addSelectionListener(_cbbLabelPresentation);
            _lblLabelPresentationStatus = fWf.createLabel(_detailComposite, _overrided);
        }

        // _txtExternalName
        fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
        _txtExternalName = createText(_detailComposite, 1);
        // The text limits cap input length: 8 for the names and transaction code, 2 for line
        // number, tabs and help characters, 3 for column number, and 1 for the initial character.
        _txtExternalName.setTextLimit(8);
        addFocusListener(_txtExternalName);
        // The third-column label keeps the grid aligned. Unlike the status labels below, it is not
        // kept in a field, so no update method changes it.
        fWf.createLabel(_detailComposite, _overrided);

        // _txtMapName
        if (!isCodeDerivation) {
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_MAP_NAME));
            _txtMapName = createText(_detailComposite, 1);
            _txtMapName.setTextLimit(8);
            addFocusListener(_txtMapName);
            fWf.createLabel(_detailComposite, _overrided);
        }

        if (hasNoDerivation) {

            // _txtTransactionCode
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
            _txtTransactionCode = createText(_detailComposite, 1);
            _txtTransactionCode.setTextLimit(8);
            addFocusListener(_txtTransactionCode);
            _lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtScreenLineNumber
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SCREEN_LINE_NUMBER));
            _txtScreenLineNumber = createText(_detailComposite, 1);
            // Two characters allow line numbers up to 99; handleFocusLost parses the text as an
            // integer.
            _txtScreenLineNumber.setTextLimit(2);
            addFocusListener(_txtScreenLineNumber);
            _lblScreenLineNumberStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtScreenColumNumber
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SCREEN_COLUMN_NUMBER));
            _txtScreenColumNumber = createText(_detailComposite, 1);
            _txtScreenColumNumber.setTextLimit(3);
            addFocusListener(_txtScreenColumNumber);
            _lblScreenColumnNumberStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtTabs
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TABS));
            _txtTabs = createText(_detailComposite, 1);
            _txtTabs.setTextLimit(2);
            addFocusListener(_txtTabs);
            _lblTabsStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtInitialCharacter
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INITIAL_CHARACTER));
            _txtInitialCharacter = createText(_detailComposite, 1);
            _txtInitialCharacter.setTextLimit(1);
            addFocusListener(_txtInitialCharacter);
            _lblInitialCharacterStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtHelpCharacterScreen
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_HELP_CHARACTER_SCREEN));
            _txtHelpCharacterScreen = createText(_detailComposite, 1);
            _txtHelpCharacterScreen.setTextLimit(2);
            addFocusListener(_txtHelpCharacterScreen);
            _lblHelpCharacterScreenStatus = fWf.createLabel(_detailComposite, _overrided);
            // _txtHelpCharacterElement
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_HELP_CHARACTER_ELEMENT));
            _txtHelpCharacterElement = createText(_detailComposite, 1);
            _txtHelpCharacterElement.setTextLimit(2);
            addFocusListener(_txtHelpCharacterElement);
            _lblHelpCharacterElementStatus = fWf.createLabel(_detailComposite, _overrided);

        }

        fWf.paintBordersFor(_detailComposite);

    }

    private void createVarianteGroup(Composite parent) {

        // isDerivationDesingHeader marks a library-substitution header. With no header or with
        // that header, the dialog link, the COBOL and map type group and possibly the checkbox are
        // added; a source-inheritance header gets only the dialog type combo.
        boolean isDerivationDesingHeader = false;
        boolean hasNoDerivation = false;

        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacScreen) {
            PacGenerationHeader genHeader = ((PacScreen) re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            } else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
                isDerivationDesingHeader = true;
            }
        }

        // Composite
        _variantComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _variantComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        _variantComposite.setLayoutData(gridData);

        // label _cbbDialogType
        fWf.createLabel(_variantComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TYPE));
        _cbbDialogType = PTWidgetTool.createCombo(_variantComposite);
        // The list from getPacDialogTypeValues() depends on _eLocalObject, so synchronize must
        // have run before this call.
        ComboLoader.loadCombo(_cbbDialogType, this.getPacDialogTypeValues(), PacDialogTypeValues.class);
        addSelectionListener(_cbbDialogType);
        _lblDialogTypeStatus = fWf.createLabel(_variantComposite, _overrided);

        // The non-short-circuit | on two booleans gives the same result as ||; both flags are
        // already computed.
        if (hasNoDerivation | isDerivationDesingHeader) {

            // label _lblDialog
            gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            _lblDialog = fWf.createLabel(_variantComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_DIALOG));
            // _linkDialog
            createDialogComposite(_variantComposite);
            // An empty third-column label completes the dialog row so the type group starts on a
            // new row.
            fWf.createLabel(_variantComposite, ""); //$NON-NLS-1$

            // Group _grpCobolAndMapType

            String cobolAndMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
            Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
            gridLayout = new GridLayout();
            gridLayout.numColumns = 3;
            gridLayout.verticalSpacing = 10;
            gridLayout.horizontalSpacing = 6;
            grpVariant.setLayout(gridLayout);
            gridData.horizontalSpan = 3;
            grpVariant.setLayoutData(gridData);

            // label _cbbCobolType
            fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
            _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
            ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);
            addSelectionListener(_cbbCobolType);
            _lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

            // label _cbbMapType
            fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
            _cbbMapType = PTWidgetTool.createCombo(grpVariant);
            // The map type list is computed for _eLocalObject, the same object the index lookups
            // in handleComboSelected and updateMapType pass.
            ComboLoader.loadCombo(_cbbMapType, this.getPacMapTypeValues(_eLocalObject), PacMapTypeValues.class);
            addSelectionListener(_cbbMapType);
            _lblMapStatus = fWf.createLabel(grpVariant, _overrided);

            // label _lblCobolAndMap
            _lblCobolAndMap = fWf.createLabel(grpVariant, ""); //$NON-NLS-1$
            _lblCobolAndMap.setEnabled(false);

            // _ckbGenerateWithMap
            if (!((_eLocalObject.getDialogType() == PacDialogTypeValues._MC_LITERAL)
                  || (_eLocalObject.getDialogType() == PacDialogTypeValues._MW_LITERAL)
                  || (_eLocalObject.getDialogType() == PacDialogTypeValues._INHERITED_LITERAL) && ((_eParentObject.getDialogType() == PacDialogTypeValues._MC_LITERAL)
                                                                                                   || (_eParentObject.getDialogType() == PacDialogTypeValues._MW_LITERAL)))) {

                String generateWithMapLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_GENERATE_WITH_MAP);
                _ckbGenerateWithMap = fWf.createButton(grpVariant, generateWithMapLabel, SWT.CHECK);
                _ckbGenerateWithMap.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true));
                addSelectionListener(_ckbGenerateWithMap);

            }

        }

        // cbb Cobol Project + dir + modifyProjectProperties
        createCobolTargetGroup();

        // cbb Map Project + dir
        createMapTargetGroup();

        _variantComposite.redraw();

    }

    private void createDialogComposite(Composite container) {

        // Passes this section, which implements IPTHyperlinkListener, as the listener of the link,
        // and lets the link fill the column horizontally without growing vertically.
        _linkDialog = new PTHyperlink(container, this, fWf, false);
        GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        _linkDialog.setLayoutData(gridData);

    }

    private void createCobolTargetGroup() {

        // Group _grpCobolTarget
        String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
        // Four columns: caption, project combo spanning two columns, and properties button on the
        // first row; caption and folder combo on the second.
        Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);

        // cobol project
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        // add projects names
        _cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbCobolProject.setLayoutData(gridData);
        // Selections reach handleComboSelected, which writes the project, resets the folder and
        // may copy the choice into an empty map target.
        addSelectionListener(_cbbCobolProject);

        // modify cobol project
        String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
        addSelectionListener(_pbModifyProjectPropertiesButton);

        // cobol folder
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        // add folders names
        _cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbCobolFolder.setLayoutData(gridData);
        addSelectionListener(_cbbCobolFolder);

    }

    private void createMapTargetGroup() {

        // Group _grpMapTarget
        String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._MAP_TARGET);
        // Same layout as the COBOL target group, bound to the map project and map folder combos
        // and to the second properties button.
        Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);

        // map project
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        // add projects names
        _cbbMapProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbMapProject.setLayoutData(gridData);
        // Selections reach handleComboSelected, which writes the map project, resets the map
        // folder and refills the map folder combo.
        addSelectionListener(_cbbMapProject);

        // modify map project
        String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyMapProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
        addSelectionListener(_pbModifyMapProjectPropertiesButton);

        // map folder
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        // add folders names
        _cbbMapFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbMapFolder.setLayoutData(gridData);
        addSelectionListener(_cbbMapFolder);

    }

    private void createAttributesGroup(Composite parent) {

        // Composite
        _attributesComposite = fWf.createComposite(parent);
        // Builds three groups of ten columns. In each, the first row holds five captions, each
        // followed by an overridden-text label, and the second row holds five combos, each
        // followed by its status label. The order is label, display, input, error message, error
        // field, so each combo sits under its caption.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _attributesComposite.setLayout(gridLayout);
        _attributesComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Group _grpIntensityAttributes

        String intensityHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INTENSITY_ATTRIBUTES);
        Group grpIntensityAttributes = fWf.createGroup(_attributesComposite, intensityHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 10;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 6;
        grpIntensityAttributes.setLayout(gridLayout);
        grpIntensityAttributes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // labels
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes,
                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE),
                        SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes,
                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE),
                        SWT.LEFT);
        fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        // combos
        _cbbLabelIntensityAtt = PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbLabelIntensityAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
        addSelectionListener(_cbbLabelIntensityAtt);
        _lblLabelIntensityAttStatus = fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        // Gives each combo the caption of its column as its accessible name, because the visible
        // caption sits in a different row.
        getAccessibility(_cbbLabelIntensityAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));

        _cbbDisplayIntensityAtt = PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbDisplayIntensityAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
        addSelectionListener(_cbbDisplayIntensityAtt);
        _lblDisplayIntensityAttStatus = fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbDisplayIntensityAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));

        _cbbInputIntensityAtt = PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbInputIntensityAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
        addSelectionListener(_cbbInputIntensityAtt);
        _lblInputIntensityAttStatus = fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbInputIntensityAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));

        _cbbErrorMessageIntensityAtt = PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbErrorMessageIntensityAtt,
                              PacIntensityAttributeValues.VALUES,
                              PacIntensityAttributeValues.class);
        addSelectionListener(_cbbErrorMessageIntensityAtt);
        _lblErrorMessageIntensityAttStatus = fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorMessageIntensityAtt,
                         PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));

        _cbbErrorFieldIntensityAtt = PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldIntensityAtt, PacIntensityAttributeValues.VALUES, PacIntensityAttributeValues.class);
        addSelectionListener(_cbbErrorFieldIntensityAtt);
        _lblErrorFieldIntensityAttStatus = fWf.createLabel(grpIntensityAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorFieldIntensityAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));

        // Group _grpPresentationAttributes
        String presentationHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PRESENTATION_ATTRIBUTES);
        Group grpPresentationAttributes = fWf.createGroup(_attributesComposite, presentationHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 10;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 6;
        grpPresentationAttributes.setLayout(gridLayout);
        grpPresentationAttributes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // labels
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes,
                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE),
                        SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes,
                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE),
                        SWT.LEFT);
        fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        // combos
        _cbbLabelPresentationAtt = PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbLabelPresentationAtt, PacPresentationAttributeValues.VALUES, PacPresentationAttributeValues.class);
        addSelectionListener(_cbbLabelPresentationAtt);
        _lblLabelPresentationAttStatus = fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbLabelPresentationAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));

        _cbbDisplayPresentationAtt = PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbDisplayPresentationAtt,
                              PacPresentationAttributeValues.VALUES,
                              PacPresentationAttributeValues.class);
        addSelectionListener(_cbbDisplayPresentationAtt);
        _lblDisplayPresentationAttStatus = fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbDisplayPresentationAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));

        _cbbInputPresentationAtt = PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbInputPresentationAtt,
                              PacPresentationAttributeValues.VALUES,
                              PacPresentationAttributeValues.class);
        addSelectionListener(_cbbInputPresentationAtt);
        _lblInputPresentationAttStatus = fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbInputPresentationAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));

        _cbbErrorMessagePresentationAtt = PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbErrorMessagePresentationAtt,
                              PacPresentationAttributeValues.VALUES,
                              PacPresentationAttributeValues.class);
        addSelectionListener(_cbbErrorMessagePresentationAtt);
        _lblErrorMessagePresentationAttStatus = fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorMessagePresentationAtt,
                         PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));

        _cbbErrorFieldPresentationAtt = PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldPresentationAtt,
                              PacPresentationAttributeValues.VALUES,
                              PacPresentationAttributeValues.class);
        addSelectionListener(_cbbErrorFieldPresentationAtt);
        _lblErrorFieldPresentationAttStatus = fWf.createLabel(grpPresentationAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorFieldPresentationAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));

        // Group _grpColorAttributes
        String colorHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COLOR_ATTRIBUTES);
        Group grpColorAttributes = fWf.createGroup(_attributesComposite, colorHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 10;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 6;
        grpColorAttributes.setLayout(gridLayout);
        grpColorAttributes.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // labels
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpColorAttributes,
                        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE),
                        SWT.LEFT);
        fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE), SWT.LEFT);
        fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);

        // combos
        _cbbLabelColorAtt = PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbLabelColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbLabelColorAtt);
        _lblLabelColorAttStatus = fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbLabelColorAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));

        _cbbDisplayColorAtt = PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbDisplayColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbDisplayColorAtt);
        _lblDisplayColorAttStatus = fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbDisplayColorAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));

        _cbbInputColorAtt = PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbInputColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbInputColorAtt);
        _lblInputColorAttStatus = fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbInputColorAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));

        _cbbErrorMessageColorAtt = PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbErrorMessageColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbErrorMessageColorAtt);
        _lblErrorMessageColorAttStatus = fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorMessageColorAtt,
                         PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));

        _cbbErrorFieldColorAtt = PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldColorAtt, PacColorAttributeValues.VALUES, PacColorAttributeValues.class);
        addSelectionListener(_cbbErrorFieldColorAtt);
        _lblErrorFieldColorAttStatus = fWf.createLabel(grpColorAttributes, _overrided, SWT.LEFT);
        getAccessibility(_cbbErrorFieldColorAtt, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));

        // Border painting is applied to the composite and to each group separately, since each
        // holds its own widgets.
        fWf.paintBordersFor(_attributesComposite);
        fWf.paintBordersFor(grpIntensityAttributes);
        fWf.paintBordersFor(grpPresentationAttributes);
        fWf.paintBordersFor(grpColorAttributes);

    }

    /**
     * The method computes the latest version of the dialog given a screen :
     * of the specific library directly referenced by the screen or the one generated by mean of source inheritance
     * 
     * @param ps the given pacbase screen
     * @return the latest version of the dialog
     */
    private PacDialog refreshParent(PacScreen ps) {

        // Saves the current resolving mode, switches to mode 3 while the dialog is resolved, and
        // restores the saved mode on both return paths.
        int resolvingMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        PacDialog pd = ps.getDialog();
        // Under a library-substitution or source-inheritance header, the dialog of the generated
        // screen replaces the screen's own dialog; any other header keeps the screen's dialog.
        if (ps.getGenerationHeader() != null) {
            PacGenerationHeader header = ps.getGenerationHeader();
            if (header instanceof PacLibrarySubstitutionGenerationHeader) {
                PacScreen screen = (PacScreen) ((PacLibrarySubstitutionGenerationHeader) header).getGeneratedRadicalEntity();
                pd = screen.getDialog();
            } else if (header instanceof PacSourceInheritanceGenerationHeader) {
                PacScreen screen = (PacScreen) ((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity();
                pd = screen.getDialog();
            }
        }
        // When the dialog has a project, it is fetched again as a shared resource by its path in
        // that project, and that object is returned instead of the one first resolved.
        if (pd.getProject() != null && pd.getProject() != "") {
            PacDialog pad = (PacDialog) PTEditorService.getSharedResource(pd.getPath(pd.getProject()));
            PTEditorService.setResolvingMode(resolvingMode);
            return pad;
        } else {
            PTEditorService.setResolvingMode(resolvingMode);
            return pd;
        }

    }

    private IProject getProject(boolean forCobol) {

        // Turns the project combo text into a project handle: the default label becomes its stored
        // value, and an empty name becomes the screen's project. It returns null only when the
        // stored default value is null, and the handle may name a project that does not exist.
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectName = ""; //$NON-NLS-1$
        if (forCobol) {
            projectName = this._cbbCobolProject.getText();
            if (projectName.equals(_defaultCobolProjectLabel)) {
                projectName = _defaultCobolProjectValue;
            }
        } else {
            projectName = this._cbbMapProject.getText();
            if (projectName.equals(_defaultMapProjectLabel)) {
                projectName = _defaultMapProjectValue;
            }
        }

        if (projectName == null) {
            return null;
        }

        RadicalEntity re = _editorData.getRadicalObject();
        if (projectName.length() == 0) {
            projectName = re.getProject();
        }

        IProject project = workspace.getRoot().getProject(projectName);

        return project;

    }

    /**
     * Get label for the Map Folder field.
     * 
     * @param folderName the folderName. If it is null or empty, the computed label is returned.
     *            Else it is returned.
     * @param hasChanged true if the selected project is not the default one; the inherited folder is then ignored
     * @return the label
     */
    private String getComputedMapFolderName(String folderName, boolean hasChanged) {

        // A non-empty folderName is returned unchanged. Otherwise a changed project returns the
        // screen's stored map folder if set, else the default label. With the default project, the
        // dialog's map folder is tried, then the library's, then the default label.
        if (folderName == null || folderName.equals(DEFAULT)) {
            RadicalEntity radicalEntity = _editorData.getRadicalObject();
            if (_eLocalObject.getMapFolder() != null && !_eLocalObject.getMapFolder().equals(DEFAULT) && hasChanged) {
                folderName = _eLocalObject.getMapFolder();
            } else {

                String computedFolderName = null;
                if (!hasChanged) {
                    // Inherited from Dialog
                    computedFolderName = Util.getComputedDlgMapFolderName(radicalEntity);
                    if (computedFolderName == null) {
                        // Inherited from library
                        computedFolderName = Util.getComputedLibMapFolderName(radicalEntity);
                        if (computedFolderName != null) {
                            String[] array = new String[] {computedFolderName };
                            folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                        } else {
                            folderName = getDefaultLabel(radicalEntity, false);
                        }
                    } else {
                        // A dialog folder was found and the project is not from a library. An
                        // empty one becomes the default path label, with the dialog-inherited
                        // suffix only when _fromDialog is set; a non-empty one gets the
                        // dialog-inherited suffix.
                        if (!_fromLibrary) {
                            if (computedFolderName.equals(DEFAULT)) {
                                computedFolderName = getDefaultLabel(radicalEntity, true);
                                if (_fromDialog) {
                                    String[] array = new String[] {computedFolderName };
                                    folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX,
                                                                              array);
                                } else {
                                    folderName = computedFolderName;
                                }
                            } else {
                                String[] array = new String[] {computedFolderName };
                                folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                            }

                        } else {

                            // From a library, a non-empty dialog folder still wins. An empty one
                            // falls through to the library's map folder, and to the default label
                            // when there is none.
                            if (!computedFolderName.equals(DEFAULT)) {
                                String[] array = new String[] {computedFolderName };
                                folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                            } else {

                                computedFolderName = Util.getComputedLibMapFolderName(radicalEntity);
                                if (computedFolderName != null) {
                                    String[] array = new String[] {computedFolderName };
                                    folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                                } else {
                                    folderName = getDefaultLabel(radicalEntity, false);
                                }
                            }
                        }
                    }
                } else {

                    folderName = getDefaultLabel(radicalEntity, false);

                }
            }

        }
        return folderName;

    }

    /**
     * Get label for the Folder field.
     * 
     * @param folderName the folderName. If it is null or empty, the computed label is returned.
     *            Else it is returned.
     * @param hasChanged true if the selected project is not the default one; the inherited folder is then ignored
     * @return the label
     */
    private String getComputedFolderName(String folderName, boolean hasChanged) {

        // Only a null or empty folderName is computed; anything else is returned unchanged. When
        // hasChanged is true the answer is always the default path label, even if the dialog
        // defines a folder. Example: picking another project gives the default label built from
        // that project's generation root.
        if (folderName == null || folderName.equals(DEFAULT)) {
            RadicalEntity radicalEntity = _editorData.getRadicalObject();
            String computedFolderName = null;
            if (!hasChanged) {
                // Inherited from Dialog
                computedFolderName = Util.getComputedDlgFolderName(radicalEntity, "CBL"); //$NON-NLS-1$
                if (computedFolderName == null) {
                    // Inherited from generation parameter
                    computedFolderName = Util.getComputedFolderNameFromGP(radicalEntity, 1, "CBL"); //$NON-NLS-1$
                    if (computedFolderName == null) {
                        // get generation parameter from library
                        computedFolderName = Util.getComputedLibFolderName(radicalEntity, "CBL"); //$NON-NLS-1$
                    }
                    if (computedFolderName == null || computedFolderName.equals(DEFAULT)) {
                        folderName = getDefaultLabel(radicalEntity, true);
                    } else {
                        String[] array = new String[] {computedFolderName };
                        folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                    }

                } else {
                    // A dialog folder exists. When the project is not from a library, an empty one
                    // becomes the default label, marked dialog-inherited only when _fromDialog is
                    // set, and a non-empty one is marked dialog-inherited.
                    if (!_fromLibrary) {
                        if (computedFolderName.equals(DEFAULT)) {
                            computedFolderName = getDefaultLabel(radicalEntity, true);
                            if (_fromDialog) {
                                String[] array = new String[] {computedFolderName };
                                folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                            } else {
                                folderName = computedFolderName;
                            }
                        } else {
                            String[] array = new String[] {computedFolderName };
                            folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                        }

                    } else {

                        // From a library, a non-empty dialog folder is still shown. An empty one
                        // falls back to the library's folder and then to the default label.
                        if (!computedFolderName.equals(DEFAULT)) {
                            String[] array = new String[] {computedFolderName };
                            folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
                        } else {

                            computedFolderName = Util.getComputedLibFolderName(radicalEntity, "CBL"); //$NON-NLS-1$
                            if (computedFolderName != null) {
                                String[] array = new String[] {computedFolderName };
                                folderName = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
                            } else {
                                folderName = getDefaultLabel(radicalEntity, true);
                            }
                        }
                    }
                }
            } else {

                folderName = getDefaultLabel(radicalEntity, true);

            }
        }
        return folderName;

    }

    /**
     * Get the default label.
     * 
     * @return the default combo label built from the gen root path and the design folder path.
     */
    private String getDefaultLabel(RadicalEntity re, boolean forCobol) {

        // Derives the default folder from the screen's design location: the device path of its
        // design URI without its last segment. Example: /spec/dlg/S1 becomes /spec/dlg.
        URI uri = re.getDesignURI();
        String path = uri.devicePath();
        int lastIndex = path.lastIndexOf('/');
        path = path.substring(0, lastIndex);

        // The generation root of the COBOL or map project is prepended when it is not blank.
        // Example: root /gen and path /spec/dlg give /gen/spec/dlg, which then gets the default
        // suffix.
        String genRootPath = getProjectGenRootPath(forCobol);

        if (genRootPath != null && genRootPath.trim().length() != 0) {
            path = genRootPath + path;
        }
        String[] array = new String[] {path };
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);

    }

    /**
     * Get project gen root path.
     * 
     * @return the gen root path.
     */
    private String getProjectGenRootPath(boolean forCobol) {

        // Looks up the generation root folder of the project resolved from the COBOL or map combo;
        // returns null when no project handle could be resolved.
        IProject project = getProject(forCobol);
        if (project != null) {
            return PdpPathService.getGenRootFolder(project.getName());
        } else {
            return null;
        }

    }

    /**
     * Called when the widget loses the focus.
     * Manage multiple widgets : one by one
     * 
     * @param e the FocusEvent
     */
    @Override
    protected void handleFocusLost(FocusEvent e) {

        // The _inFocusLost flag makes a focus-lost event that arrives while one is being handled
        // return at once.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;

        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;
        // Manage multiple widgets : one by one
        if (e.widget == _txtExternalName) {
            newText = _txtExternalName.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getProgramExternalName()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ProgramExternalName();
                value = new String(newText);
            }
        } else if (e.widget == _txtMapName) {
            newText = _txtMapName.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getScreenExternalName()))) {
                feature = PacbasePackage.eINSTANCE.getPacScreen_ScreenExternalName();
                value = new String(newText);
            }
        } else if (e.widget == _txtTransactionCode) {
            newText = _txtTransactionCode.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getTransactionCode()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_TransactionCode();
                value = new String(newText);
            }
        } else if (e.widget == _txtScreenLineNumber) {
            newText = _txtScreenLineNumber.getText().trim();
            // Numeric fields: text equal to the parent dialog's value writes the parent's number.
            // Other text is parsed as an integer, and text that is not an integer is written as 0.
            // Example: 12 writes 12, x writes 0.
            if (!newText.equals(convertNull(_eLocalObject.getScreenLineNumber()))) {
                if (!newText.equals(convertNull(_eParentObject.getScreenLineNumber()))) {
                    feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenLineNumber();
                    try {
                        value = new Integer(newText);
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }
                } else {
                    try {
                        feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenLineNumber();
                        value = _eParentObject.getScreenLineNumber();
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }

                }
            }
        } else if (e.widget == _txtScreenColumNumber) {
            // Same numeric rule as the line number, applied to the column number.
            newText = _txtScreenColumNumber.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getScreenColumnNumber()))) {
                if (!newText.equals(convertNull(_eParentObject.getScreenColumnNumber()))) {
                    feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenColumnNumber();
                    try {
                        value = new Integer(newText);
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }
                } else {
                    try {
                        feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenColumnNumber();
                        value = _eParentObject.getScreenColumnNumber();
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }

                }
            }

        } else if (e.widget == _txtTabs) {
            // Same numeric rule, applied to the tab value.
            newText = _txtTabs.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getTabs()))) {
                if (!newText.equals(convertNull(_eParentObject.getTabs()))) {
                    feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_Tabs();
                    try {
                        value = new Integer(newText);
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }
                } else {
                    try {
                        feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_Tabs();
                        value = _eParentObject.getTabs();
                    } catch (NumberFormatException e1) {
                        value = 0;
                    }

                }
            }

        } else if (e.widget == _txtInitialCharacter) {
            // The character fields store the trimmed text as a new String with no comparison to
            // the parent dialog.
            newText = _txtInitialCharacter.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getInitialCharacter()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InitialCharacter();
                value = new String(newText);
            }
        }

        else if (e.widget == _txtHelpCharacterScreen) {
            newText = _txtHelpCharacterScreen.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getHelpCharacterScreen()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_HelpCharacterScreen();
                value = new String(newText);
            }
        } else if (e.widget == _txtHelpCharacterElement) {
            newText = _txtHelpCharacterElement.getText().trim();
            if (!newText.equals(convertNull(_eLocalObject.getHelpCharacterElement()))) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_HelpCharacterElement();
                value = new String(newText);
            }
        }

        // At most one feature is written per event, on the edited screen.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }

        // refresh re-reads the model, so the field shows the stored or inherited value and its
        // status label updates.
        refresh();

        // The guard is lowered only after refresh has run.
        _inFocusLost = false;

    }

    /**
     * Gerer la selection d'une des combo
     * 
     * @param e SelectionEvent
     */
    @Override
    protected void handleComboSelected(SelectionEvent e) {

        // featureMap and valueMap carry a second write, used only when a COBOL project choice is
        // copied into an empty map target.
        EStructuralFeature feature = null;
        Object value = null;

        EStructuralFeature featureMap = null;
        Object valueMap = null;

        // Every enumerated combo follows one rule. The selection index is mapped back to a value
        // through the list the combo was loaded from. If the screen holds the inherit marker and
        // the choice equals the parent's value, nothing is written. If the screen holds its own
        // value and the choice equals the parent's, the marker is written instead. Example: parent
        // A, screen B, pick A stores the marker.
        if (e.widget == _cbbDialogType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DialogType();
            value = getPacDialogTypeValues().get(_cbbDialogType.getSelectionIndex());
            // For the dialog type the inherit marker is _INHERITED_LITERAL; every other enumerated
            // combo uses its _NONE_LITERAL.
            if (_eLocalObject.getDialogType().equals(PacDialogTypeValues._INHERITED_LITERAL)) {
                if (value.equals(_eParentObject.getDialogType())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getDialogType())) {
                    value = PacDialogTypeValues._INHERITED_LITERAL;
                }
            }
        } else if (e.widget == _cbbCobolType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolType();
            // The COBOL type index is looked up in PacCobolTypeValues.VALUES, the same list
            // createVarianteGroup loaded into the combo.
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
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapType();
            // Map type values come from the same screen-specific list as the combo items, so index
            // and value line up.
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
        } else if (e.widget == _cbbLabelPresentation) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelPresentation();
            // The label presentation and the attribute combos below are all loaded from their full
            // VALUES lists, so the selection index is used directly on those lists.
            value = PacLabelPresentationValues.VALUES.get(_cbbLabelPresentation.getSelectionIndex());
            if (_eLocalObject.getLabelPresentation().equals(PacLabelPresentationValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getLabelPresentation())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getLabelPresentation())) {
                    value = PacLabelPresentationValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbLabelColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbLabelColorAtt.getSelectionIndex());
            if (_eLocalObject.getLabelColorAtt().equals(PacColorAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getLabelColorAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getLabelColorAtt())) {
                    value = PacColorAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbDisplayColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbDisplayColorAtt.getSelectionIndex());
            if (_eLocalObject.getDisplayColorAtt().equals(PacColorAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getDisplayColorAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getDisplayColorAtt())) {
                    value = PacColorAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbInputColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbInputColorAtt.getSelectionIndex());
            if (_eLocalObject.getInputColorAtt().equals(PacColorAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getInputColorAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getInputColorAtt())) {
                    value = PacColorAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorFieldColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbErrorFieldColorAtt.getSelectionIndex());
            if (_eLocalObject.getErrFieldColorAtt().equals(PacColorAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrFieldColorAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrFieldColorAtt())) {
                    value = PacColorAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorMessageColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbErrorMessageColorAtt.getSelectionIndex());
            if (_eLocalObject.getErrMessColorAtt().equals(PacColorAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrMessColorAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrMessColorAtt())) {
                    value = PacColorAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbLabelIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbLabelIntensityAtt.getSelectionIndex());
            if (_eLocalObject.getLabelIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getLabelIntensityAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getLabelIntensityAtt())) {
                    value = PacIntensityAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbDisplayIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbDisplayIntensityAtt.getSelectionIndex());
            if (_eLocalObject.getDisplayIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getDisplayIntensityAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getDisplayIntensityAtt())) {
                    value = PacIntensityAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbInputIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbInputIntensityAtt.getSelectionIndex());
            if (_eLocalObject.getInputIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getInputIntensityAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getInputIntensityAtt())) {
                    value = PacIntensityAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorFieldIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbErrorFieldIntensityAtt.getSelectionIndex());
            if (_eLocalObject.getErrFieldIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrFieldIntensityAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrFieldIntensityAtt())) {
                    value = PacIntensityAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorMessageIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbErrorMessageIntensityAtt.getSelectionIndex());
            if (_eLocalObject.getErrMessIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrMessIntensityAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrMessIntensityAtt())) {
                    value = PacIntensityAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbLabelPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbLabelPresentationAtt.getSelectionIndex());
            if (_eLocalObject.getLabelPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getLabelPresentationAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getLabelPresentationAtt())) {
                    value = PacPresentationAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbDisplayPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbDisplayPresentationAtt.getSelectionIndex());
            if (_eLocalObject.getDisplayPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getDisplayPresentationAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getDisplayPresentationAtt())) {
                    value = PacPresentationAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbInputPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbInputPresentationAtt.getSelectionIndex());
            if (_eLocalObject.getInputPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getInputPresentationAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getInputPresentationAtt())) {
                    value = PacPresentationAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorFieldPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbErrorFieldPresentationAtt.getSelectionIndex());
            if (_eLocalObject.getErrFieldPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrFieldPresentationAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrFieldPresentationAtt())) {
                    value = PacPresentationAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbErrorMessagePresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbErrorMessagePresentationAtt.getSelectionIndex());
            if (_eLocalObject.getErrMessPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL)) {
                if (value.equals(_eParentObject.getErrMessPresentationAtt())) {
                    feature = null;
                }
            } else {
                if (value.equals(_eParentObject.getErrMessPresentationAtt())) {
                    value = PacPresentationAttributeValues._NONE_LITERAL;
                }
            }
        } else if (e.widget == _cbbCobolProject) {
            // COBOL project: the default label is stored as DEFAULT and any other text as the
            // project name. Only an explicit name gets its destination project nature updated
            // through Util.
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolProject();

            String projectLabel = this._cbbCobolProject.getText();
            value = projectLabel;
            if (projectLabel.equals(_defaultCobolProjectLabel)) {
                value = DEFAULT;
            }

            if (value != DEFAULT) {
                Util.updateDestinationProjectNature(value.toString());
            }

            // The stored folder is reset and the folder combo refilled for the new project before
            // the project command itself is issued below.
            resetCobolFolder();
            modifyCobolFolderComboContent();
            // _cbbMapProject follows the cobol project when no map target is set
            if (_eLocalObject.getMapProject().trim().length() == 0 && _eLocalObject.getMapFolder().trim().length() == 0) {
                featureMap = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapProject();

                projectLabel = this._cbbCobolProject.getText();
                valueMap = value;
                if (projectLabel.equals(_defaultCobolProjectLabel)) {
                    valueMap = DEFAULT;
                }

                if (valueMap != DEFAULT) {
                    Util.updateDestinationProjectNature(valueMap.toString());
                }

            }

        } else if (e.widget == _cbbMapProject) {
            // Map project: for the default label, the text before the first opening parenthesis is
            // kept, trimmed, as the project name. Example: P2 (x) becomes P2.
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapProject();

            String projectLabel = this._cbbMapProject.getText();
            value = projectLabel;
            if (projectLabel.equals(_defaultMapProjectLabel)) {
                value = projectLabel.substring(0, projectLabel.indexOf("(")).trim(); //$NON-NLS-1$
            }

            if (value != DEFAULT) {
                Util.updateDestinationProjectNature(value.toString());
            }

            // As with the COBOL project, the map folder is reset and its combo refilled before the
            // project command is issued.
            resetMapFolder();
            modifyMapFolderComboContent();

        }

        else if (e.widget == _cbbCobolFolder) {
            // Folder selections are written only outside a refill. The default label is stored as
            // DEFAULT and any other item as its project-relative path.
            if (!ignoreCobolFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolFolder();

                String folderLabel = this._cbbCobolFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultCobolFolderLabel)) {
                    value = DEFAULT;
                }
            }

        } else if (e.widget == _cbbMapFolder) {
            if (!ignoreMapFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapFolder();

                String folderLabel = this._cbbMapFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultMapFolderLabel)) {
                    value = DEFAULT;
                }
            }

        }
        // The main write comes first. The map project write and the map folder reset follow only
        // when the COBOL project was copied into an empty map target.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            if (featureMap != null) {
                setCommand(_eLocalObject, featureMap, valueMap);
                resetMapFolder();
            }

        }

        // refresh runs even when nothing was written, so the combos return to the model's state.
        refresh();

    }

    /**
     * Gerer la selection Button et CheckBox []
     * 
     * @param e SelectionEvent
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {

        // The two push buttons open the root-path property pages. The checkbox writes its
        // selection into the generate-with-map feature without calling refresh.
        if (e.widget == _pbModifyProjectPropertiesButton) {
            modifyProjectProperties();
        }

        else if (e.widget == _pbModifyMapProjectPropertiesButton) {
            modifyMapProjectProperties();
        } else if (e.widget == _ckbGenerateWithMap && _ckbGenerateWithMap != null) {
            EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_GenerateWithMap();
            Object value = new Boolean(_ckbGenerateWithMap.getSelection());
            if (feature != null) {
                setCommand(_eLocalObject, feature, value);
            }
        }

    }

    /**
     * Active ou desactive les composants
     */
    @Override
    protected void enableFields(boolean enabled) {

        // The type combos, the checkbox, the help-character-screen field, the project and folder
        // combos and the buttons need both editable and enabled. The other combos and text fields
        // follow enabled alone, and the text fields also get setEditable(editable).
        final boolean editable = _editorData.isEditable();

        if (_cbbDialogType != null) {
            _cbbDialogType.setEnabled(editable && enabled);
        }
        if (_cbbCobolType != null) {
            _cbbCobolType.setEnabled(editable && enabled);
        }
        if (_cbbMapType != null) {
            _cbbMapType.setEnabled(editable && enabled);
        }
        if (_cbbLabelPresentation != null) {
            _cbbLabelPresentation.setEnabled(enabled);
        }
        if (_ckbGenerateWithMap != null) {
            _ckbGenerateWithMap.setEnabled(editable && enabled);
        }
        if (_cbbLabelColorAtt != null) {
            _cbbLabelColorAtt.setEnabled(enabled);
        }
        if (_cbbLabelIntensityAtt != null) {
            _cbbLabelIntensityAtt.setEnabled(enabled);
        }
        if (_cbbLabelPresentationAtt != null) {
            _cbbLabelPresentationAtt.setEnabled(enabled);
        }
        if (_cbbDisplayColorAtt != null) {
            _cbbDisplayColorAtt.setEnabled(enabled);
        }
        if (_cbbDisplayIntensityAtt != null) {
            _cbbDisplayIntensityAtt.setEnabled(enabled);
        }
        if (_cbbDisplayPresentationAtt != null) {
            _cbbDisplayPresentationAtt.setEnabled(enabled);
        }
        if (_cbbInputColorAtt != null) {
            _cbbInputColorAtt.setEnabled(enabled);
        }
        if (_cbbInputIntensityAtt != null) {
            _cbbInputIntensityAtt.setEnabled(enabled);
        }
        if (_cbbInputPresentationAtt != null) {
            _cbbInputPresentationAtt.setEnabled(enabled);
        }
        if (_cbbErrorFieldColorAtt != null) {
            _cbbErrorFieldColorAtt.setEnabled(enabled);
        }
        if (_cbbErrorFieldIntensityAtt != null) {
            _cbbErrorFieldIntensityAtt.setEnabled(enabled);
        }
        if (_cbbErrorFieldPresentationAtt != null) {
            _cbbErrorFieldPresentationAtt.setEnabled(enabled);
        }
        if (_cbbErrorMessageColorAtt != null) {
            _cbbErrorMessageColorAtt.setEnabled(enabled);
        }
        if (_cbbErrorMessageIntensityAtt != null) {
            _cbbErrorMessageIntensityAtt.setEnabled(enabled);
        }
        if (_cbbErrorMessagePresentationAtt != null) {
            _cbbErrorMessagePresentationAtt.setEnabled(enabled);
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
        if (_txtScreenLineNumber != null) {
            _txtScreenLineNumber.setEnabled(enabled);
        }
        if (_txtScreenColumNumber != null) {
            _txtScreenColumNumber.setEnabled(enabled);
        }

        if (_txtTabs != null) {
            _txtTabs.setEnabled(enabled);
        }

        if (_txtInitialCharacter != null) {
            _txtInitialCharacter.setEnabled(enabled);
        }

        if (_txtHelpCharacterScreen != null) {
            _txtHelpCharacterScreen.setEnabled(editable && enabled);
        }

        if (_txtHelpCharacterElement != null) {
            _txtHelpCharacterElement.setEnabled(enabled);
        }

        // The editable state is applied separately from the enabled state, so each text field
        // carries both flags.
        if (_txtExternalName != null) {
            _txtExternalName.setEditable(editable);
        }
        if (_txtMapName != null) {
            _txtMapName.setEditable(editable);
        }
        if (_txtTransactionCode != null) {
            _txtTransactionCode.setEditable(editable);
        }
        if (_txtScreenLineNumber != null) {
            _txtScreenLineNumber.setEditable(editable);
        }
        if (_txtScreenColumNumber != null) {
            _txtScreenColumNumber.setEditable(editable);
        }
        if (_txtScreenLineNumber != null) {
            _txtTabs.setEditable(editable);
        }
        if (_txtInitialCharacter != null) {
            _txtInitialCharacter.setEditable(editable);
        }
        if (_txtHelpCharacterScreen != null) {
            _txtHelpCharacterScreen.setEditable(editable);
        }
        if (_txtHelpCharacterElement != null) {
            _txtHelpCharacterElement.setEditable(editable);
        }
        // These target widgets exist in every layout, since createVarianteGroup always builds both
        // target groups, so no null checks are needed.
        _cbbCobolFolder.setEnabled(editable && enabled);
        _cbbCobolProject.setEnabled(editable && enabled);
        _pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
        
        _cbbMapFolder.setEnabled(editable && enabled);
        _cbbMapProject.setEnabled(editable && enabled);
        _pbModifyMapProjectPropertiesButton.setEnabled(editable && enabled);
        
        // The dialog link's change and remove buttons are disabled when the editor is read-only,
        // or when the resolved dialog's name equals the first two characters of the screen name.
        // Example: screen AB0010 with dialog AB. Enabling them is left to the link itself.
        if (!_editorData.isEditable() || _dialog != null && _dialog.getName().equals(_eLocalObject.getName().substring(0, 2))) {
            // disable the change and remove buttons of the dialog link
            if (_linkDialog != null) {
                if (_linkDialog.getChangeButton() != null) {
                    _linkDialog.getChangeButton().setEnabled(false);
                }
                if (_linkDialog.getRemoveButton() != null) {
                    _linkDialog.getRemoveButton().setEnabled(false);
                }
            }
        }

    }

    /**
     * Open title page "RootPath" properties of Project given by property Cobol Project.
     */
    private void modifyProjectProperties() {

        // Opens a preference dialog holding only the root-path property page for the resolved
        // COBOL project. It returns without opening anything when the project does not exist.
        // After the modal dialog closes, the folder combo is refilled, since the generation root
        // feeds the default folder label.
        final PreferenceManager mgr = new PreferenceManager();

        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        IProject project = getProject(true);
        if (!project.exists()) {
            return;
        }
        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
        final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
        mgr.addToRoot(node);

        final PreferenceDialog dialog = new PreferenceDialog(this.getControl().getShell(), mgr) {

            @Override
            protected void configureShell(Shell newShell) {

                super.configureShell(newShell);

                // The window title maps the default label back to its project name, just as
                // getProject does, so the title never shows the suffixed label.
                String[] array = new String[] {null };
                String projectName = ScreenEditSection.this._cbbCobolProject.getText();
                if (projectName.equals(_defaultCobolProjectLabel)) {
                    projectName = _defaultCobolProjectValue;
                }
                array[0] = projectName;
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
            }
        };

        dialog.create();
        dialog.open();

        modifyCobolFolderComboContent();

    }

    /**
     * Open title page "RootPath" properties of Project given by property Map Project.
     */
    private void modifyMapProjectProperties() {

        // Same as modifyProjectProperties for the project resolved from the map combo; afterwards
        // the map folder combo is refilled.
        final PreferenceManager mgr = new PreferenceManager();

        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        IProject project = getProject(false);
        if (!project.exists()) {
            return;
        }
        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
        final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
        mgr.addToRoot(node);

        final PreferenceDialog dialog = new PreferenceDialog(this.getControl().getShell(), mgr) {

            @Override
            protected void configureShell(Shell newShell) {

                super.configureShell(newShell);
                String[] array = new String[] {null };
                // The default map label is turned back into its stored project name for the title.
                String projectName = ScreenEditSection.this._cbbMapProject.getText();
                if (projectName.equals(_defaultMapProjectLabel)) {
                    projectName = _defaultMapProjectValue;
                }
                array[0] = projectName;
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
            }
        };

        dialog.create();

        dialog.open();

        modifyMapFolderComboContent();

    }

    /**
     * Synchronisation.
     */
    @Override
    public void synchronize() {

        // Appel de la méthode parent
        super.synchronize();

        // Synchronisation des attributs
        _eLocalObject = (PacScreen) (_eRadicalObject);
        // The parent starts as the screen's own dialog. Under a library-substitution or
        // source-inheritance header it is replaced by the dialog of the generated screen; any
        // other header keeps the screen's dialog.
        _eParentObject = _eLocalObject.getDialog();

        RadicalEntity re = _editorData.getRadicalObject();
        boolean isNotDerivation = re instanceof PacScreen && ((PacScreen) re).getGenerationHeader() == null;

        if (!isNotDerivation) {
            PacGenerationHeader header = ((PacScreen) re).getGenerationHeader();
            if (header instanceof PacLibrarySubstitutionGenerationHeader) {
                PacScreen screen = (PacScreen) ((PacLibrarySubstitutionGenerationHeader) header).getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            } else if (header instanceof PacSourceInheritanceGenerationHeader) {
                PacScreen screen = (PacScreen) ((PacSourceInheritanceGenerationHeader) header).getGeneratedRadicalEntity();
                _eParentObject = screen.getDialog();
            }
        }

    }

    /**
     * Mise à jour.
     */
    @Override
    public void refresh() {

        // The link is updated first. Then, for a PacScreen, _dialog is resolved before any update
        // method reads it.
        updateLinkDialog();

        if (_eLocalObject instanceof PacScreen) {

            if (_eParentObject != null) {
                // An editable editor resolves the dialog again through refreshParent, while a
                // read-only one uses _eParentObject as it is. With no parent, _dialog keeps its
                // previous value.
                if (_editorData.isEditable()) {
                    _dialog = refreshParent(_eLocalObject);
                } else {
                    _dialog = _eParentObject;
                }
            }

            // The type updates run before updateVariant, which derives the generated language from
            // the same COBOL and map types.
            updateDialogType();
            updateCobolType();
            updateMapType();
            updateVariant();
            updateLabelPresentation();
            updateExternalName();
            updateMapName();
            updateTransactionCode();
            updateScreenLineNumber();
            updateScreenColumNumber();
            updateTabs();
            updateInitialCharacter();
            updateHelpCharacterScreen();
            updateHelpCharacterElement();
            updateLabelColorAtt();
            updateLabelIntensityAtt();
            updateLabelPresentationAtt();
            updateDisplayColorAtt();
            updateDisplayIntensityAtt();
            updateDisplayPresentationAtt();
            updateInputColorAtt();
            updateInputIntensityAtt();
            updateInputPresentationAtt();
            updateErrorMessageColorAtt();
            updateErrorMessageIntensityAtt();
            updateErrorMessagePresentationAtt();
            updateErrorFieldColorAtt();
            updateErrorFieldIntensityAtt();
            updateErrorFieldPresentationAtt();
            updateGenerateWithMap();

            // Each project combo is filled before its folder combo is refilled, because the refill
            // reads the project combo text and the default label that the fill computes.
            updateCobolProject();
            modifyCobolFolderComboContent();

            updateMapProject();
            modifyMapFolderComboContent();

        }

        // Enables the section only for a PacScreen, then disables it again when the editor is
        // read-only.
        enable(_eLocalObject instanceof PacScreen);

        if (!_editorData.isEditable()) {
            enable(false);
        }

    }

    /**
     * Update link for the dialog.
     */
    private void updateLinkDialog() {

        // Does nothing unless the link exists and has both an image and a link label. With a
        // dialog it shows the owner's image and text, copied into the tooltip; without one it
        // shows the no-dialog caption and clears the rest.
        PacDialog dialog = _eLocalObject.getDialog();

        if (_linkDialog == null) {
            return;
        }

        Label lblText = _lblDialog;
        Label lblImage = _linkDialog.getImageLabel();
        LinkLabel lblLink = _linkDialog.getLinkLabel();

        if (lblImage != null && lblLink != null) {
            if (dialog != null) {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_DIALOG));
                lblImage.setImage(_labelProvider.getImage(dialog.getOwner()));
                lblLink.setText(_labelProvider.getText(dialog.getOwner()));
                lblLink.setToolTipText(lblLink.getText());
            } else {
                lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_NODIALOG));
                lblImage.setImage(null);
                lblLink.setText(""); //$NON-NLS-1$
                lblLink.setToolTipText(""); //$NON-NLS-1$
            }
            // The caption text becomes the accessible name of the link, after the caption itself
            // has been updated.
            _labelProvider.getAccessibility(lblLink, _lblDialog.getText());
            redrawComposite(_linkDialog);
        }

    }

    private void updateDialogType() {
        if (_cbbDialogType == null) {
            return;
        }

        // True when a dialog is resolved and the parent's type is neither _NONE_LITERAL nor
        // _MW_LITERAL.
        boolean isDialogClient = (_dialog != null && !_eParentObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL) && !_eParentObject.getDialogType()
                        .equals(PacDialogTypeValues._MW_LITERAL));
        // The dialog's type is shown as inherited when the screen's type is _INHERITED_LITERAL, or
        // when it is _NONE_LITERAL and the parent is not a dialog client. Otherwise the screen's
        // own type is shown with an empty status. Example: screen _NONE_LITERAL with parent
        // _MW_LITERAL shows the dialog's type as inherited.
        if (_dialog != null && ((_eLocalObject.getDialogType().equals(PacDialogTypeValues._INHERITED_LITERAL))
                                || (_eLocalObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)) && !isDialogClient)) {
            _cbbDialogType.select(getPacDialogTypeValues().indexOf(_dialog.getDialogType()));
            _lblDialogTypeStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbDialogType.select(getPacDialogTypeValues().indexOf(_eLocalObject.getDialogType()));
            _lblDialogTypeStatus.setText(""); //$NON-NLS-1$
        }

    }

    /**
     * Update Cobol Type.
     */
    private void updateCobolType() {
        if (_cbbCobolType == null) {
            return;
        }

        // With a dialog and a _NONE_LITERAL COBOL type, the dialog's type is shown as inherited.
        // The enumerator's integer value is used directly as the combo index.
        if (_dialog != null && _eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL) {
            _cbbCobolType.select(_dialog.getCobolType().getValue());
            _lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbCobolType.select(_eLocalObject.getCobolType().getValue());
            // A run of spaces instead of empty text leaves the status label some width after
            // pack().
            _lblCobolStatus.setText("               ");
        }

        _lblCobolStatus.pack();

    }

    /**
     * Update Map Type.
     */
    private void updateMapType() {
        if (_cbbMapType == null) {
            return;
        }

        // Unlike the COBOL type, the index is found with indexOf in the screen-specific list, so a
        // value missing from that list gives index -1.
        if (_dialog != null && _eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL) {
            _cbbMapType.select(getPacMapTypeValues(_eLocalObject).indexOf(_dialog.getMapType()));
            _lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbMapType.select(getPacMapTypeValues(_eLocalObject).indexOf(_eLocalObject.getMapType()));
            _lblMapStatus.setText("               ");
        }

        _lblMapStatus.pack();

    }

    /**
     * Update Cobol and Map
     */
    private void updateVariant() {
        if (_lblCobolAndMap == null) {
            return;
        }

        String cob, map, cobandmap;

        // Effective COBOL type: the dialog's type when the screen's equals the parent's or is
        // _NONE_LITERAL, otherwise the screen's own. The map type follows the same rule, compared
        // against _dialog.
        if (_dialog != null && (_eParentObject.getCobolType() == _eLocalObject.getCobolType() || _eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
            cob = _dialog.getCobolType().getLiteral();
        } else {
            cob = _eLocalObject.getCobolType().getLiteral();
        }
        if (_dialog != null && (_dialog.getMapType() == _eLocalObject.getMapType() || _eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
            map = _dialog.getMapType().getLiteral();
        } else {
            map = _eLocalObject.getMapType().getLiteral();
        }

        // When both are _None the result is _None. Otherwise the map literal loses its first
        // character and is appended to the COBOL literal. Example: COBOL literal X with map _None
        // gives XNone.
        if (cob.equals("_None") && map.equals("_None")) { //$NON-NLS-1$ //$NON-NLS-2$
            cobandmap = cob;
        } else {
            cobandmap = cob.concat(map.substring(1));
        }
        // Any exception while looking up or labelling the combined literal shows the unknown-type
        // caption instead.
        try {
            _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
                                                                  PacDialogGeneratedLanguageValues.get(cobandmap)));
        } catch (Exception e) {
            _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
        }
        _lblCobolAndMap.pack();

    }

    /**
     * Update Label Presentation.
     */
    private void updateLabelPresentation() {
        if (_cbbLabelPresentation == null) {
            return;
        }

        // Here only _NONE_LITERAL on the screen means inherit. The attribute updates below also
        // treat a value equal to the dialog's as inherited.
        if (_dialog != null && _eLocalObject.getLabelPresentation().equals(PacLabelPresentationValues._NONE_LITERAL)) {
            _cbbLabelPresentation.select(_dialog.getLabelPresentation().getValue());
            _lblLabelPresentationStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbLabelPresentation.select(_eLocalObject.getLabelPresentation().getValue());
            _lblLabelPresentationStatus.setText(_overrided);
        }

        _lblLabelPresentationStatus.pack();

    }

    /**
     * Update External name .
     */
    private void updateExternalName() {
        if (_txtExternalName == null) {
            return;
        }
        // The text is set only when it differs from what the field shows, so an unchanged field is
        // not rewritten.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramExternalName()); //$NON-NLS-1$
        if (!txt.equals(_txtExternalName.getText())) {
            _txtExternalName.setText(txt);
        }

    }

    /**
     * Update Map Folder dialog.
     * 
     */
    private void updateMapFolder(boolean hasChanged) {

        // With no stored map folder, a set COBOL project and no map project, the COBOL folder is
        // used. This matches handleComboSelected copying a COBOL project into an empty map target.
        String folder = _eLocalObject.getMapFolder();
        if (folder == null || folder.trim().length() == 0) {
            if (_eLocalObject.getCobolProject().trim().length() > 0) {
                if (_eLocalObject.getMapProject().trim().length() == 0) {
                    folder = _eLocalObject.getCobolFolder();
                }

            }
        }

        // An empty combo is refilled before the label is matched.
        if (_cbbMapFolder.getItemCount() == 0) {
            modifyMapFolderComboContent();
        }

        // A stored folder is kept as it is. An empty one becomes the computed label, which depends
        // on hasChanged and the origin flags.
        folder = getComputedMapFolderName(folder, hasChanged);

        // The computed label is selected if already listed; otherwise it is inserted at index 0
        // and selected. Example: a stored folder src/map that is not under the project becomes the
        // first item.
        boolean found = false;
        for (int i = 0; i < _cbbMapFolder.getItemCount(); i++) {
            if (_cbbMapFolder.getItem(i).equals(folder)) {
                _cbbMapFolder.select(i);
                found = true;
                break;
            }
        }

        if (!found) {
            _cbbMapFolder.add(folder, 0);
            _cbbMapFolder.select(0);
        }

    }

    /**
     * Update Map Name.
     */
    private void updateMapName() {
        if (_txtMapName == null) {
            return;
        }
        // Shows the screen's own map name; no dialog value is substituted, and the field has no
        // status label.
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getScreenExternalName()); //$NON-NLS-1$
        if (!txt.equals(_txtMapName.getText())) {
            _txtMapName.setText(txt);
        }

    }

    /**
     * Update Transaction Code.
     */
    private void updateTransactionCode() {
        if (_txtTransactionCode == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode()); //$NON-NLS-1$
        // An empty transaction code on the screen shows the dialog's code instead.
        if (_eLocalObject != null && _eLocalObject.getTransactionCode().length() == 0 && _dialog != null) {
            txt = convertNull(_dialog.getTransactionCode());
        }
        if (!txt.equals(_txtTransactionCode.getText())) {
            _txtTransactionCode.setText(txt);
        }
        updateTransactionCodeStatus();
    }

    private void updateTransactionCodeStatus() {
        if (_lblTransactionCodeStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Overridden when there is no dialog, or when the screen has a non-empty code that
            // differs from the dialog's. An empty code, or one equal to the dialog's, is marked
            // inherited.
            if (_dialog == null || _eLocalObject.getTransactionCode().length() != 0 && !_eLocalObject.getTransactionCode().equals(_dialog.getTransactionCode())) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblTransactionCodeStatus.setText(status);
        }
        _lblTransactionCodeStatus.pack();
    }

    /**
     * Update ScreenLineNumber.
     */
    private void updateScreenLineNumber() {
        if (_txtScreenLineNumber == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getScreenLineNumber()); //$NON-NLS-1$

        // Zero means not set, so the dialog's line number is shown instead. Example: screen 0 and
        // dialog 24 show 24 with the inherited status.
        if (_eLocalObject != null && _eLocalObject.getScreenLineNumber() == 0 && _dialog != null) {
            txt = convertNull(_dialog.getScreenLineNumber());
        }
        if (!txt.equals(_txtScreenLineNumber.getText())) {
            _txtScreenLineNumber.setText(txt);
        }
        updateScreenLineNumberStatus();
    }

    private void updateScreenLineNumberStatus() {
        if (_lblScreenLineNumberStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Overridden when there is no dialog, or when the screen's number is non-zero and
            // differs from the dialog's; zero or an equal number is marked inherited.
            if (_dialog == null || _eLocalObject.getScreenLineNumber() != 0 && _eLocalObject.getScreenLineNumber() != _dialog.getScreenLineNumber()) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblScreenLineNumberStatus.setText(status);
        }
        _lblScreenLineNumberStatus.pack();

    }

    /**
     * Update ScreenColumNumber.
     */
    private void updateScreenColumNumber() {
        // Returns without touching the field while no dialog is resolved. A zero column number on
        // the screen shows the dialog's.
        if (_txtScreenColumNumber == null || _dialog == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getScreenColumnNumber()); //$NON-NLS-1$
        if (_eLocalObject != null && _eLocalObject.getScreenColumnNumber() == 0) {
            txt = convertNull(_dialog.getScreenColumnNumber());
        }
        if (!txt.equals(_txtScreenColumNumber.getText())) {
            _txtScreenColumNumber.setText(txt);
        }
        updateScreenColumnNumberStatus();
    }

    private void updateScreenColumnNumberStatus() {
        if (_lblScreenColumnNumberStatus != null) {
            String status = ""; //$NON-NLS-1$
            // No dialog, or a non-zero value that differs from the dialog's, gives an empty
            // status; zero or an equal value gives the inherited marker.
            if (_dialog == null || _eLocalObject.getScreenColumnNumber() != 0 && _eLocalObject.getScreenColumnNumber() != _dialog.getScreenColumnNumber()) {
                status = ""; //$NON-NLS-1$
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblScreenColumnNumberStatus.setText(status);
        }
        _lblScreenColumnNumberStatus.pack();

    }

    /**
     * Update Tabs.
     */
    private void updateTabs() {
        // As with the column number, nothing happens without a dialog, and a zero tab value shows
        // the dialog's.
        if (_txtTabs == null || _dialog == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTabs()); //$NON-NLS-1$
        if (_eLocalObject != null && _eLocalObject.getTabs() == 0) {
            txt = convertNull(_dialog.getTabs());
        }
        if (!txt.equals(_txtTabs.getText())) {
            _txtTabs.setText(txt);
        }
        updateTabsStatus();
    }

    private void updateTabsStatus() {
        if (_lblTabsStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Overridden for no dialog or a non-zero tab value different from the dialog's;
            // otherwise inherited.
            if (_dialog == null || _eLocalObject.getTabs() != 0 && _eLocalObject.getTabs() != _dialog.getTabs()) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblTabsStatus.setText(status);
        }
        _lblTabsStatus.pack();

    }

    /**
     * Update Initial Character.
     */
    private void updateInitialCharacter() {
        // An empty initial character on the screen shows the dialog's. Nothing is updated while no
        // dialog is resolved.
        if (_txtInitialCharacter == null || _dialog == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getInitialCharacter()); //$NON-NLS-1$
        if (_eLocalObject != null && _eLocalObject.getInitialCharacter().length() == 0) {
            txt = convertNull(_dialog.getInitialCharacter());
        }
        if (!txt.equals(_txtInitialCharacter.getText())) {
            _txtInitialCharacter.setText(txt);
        }
        updateInitialCharacterStatus();
    }

    private void updateInitialCharacterStatus() {
        if (_lblInitialCharacterStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Overridden for no dialog or a non-empty character different from the dialog's; empty
            // or equal is inherited.
            if (_dialog == null || _eLocalObject.getInitialCharacter().length() != 0 && !_eLocalObject.getInitialCharacter().equals(_dialog.getInitialCharacter())) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblInitialCharacterStatus.setText(status);
        }
        _lblInitialCharacterStatus.pack();

    }

    /**
     * Update Help Character on Screen.
     */
    private void updateHelpCharacterScreen() {
        // An empty help character for the screen shows the dialog's; the method is skipped without
        // a dialog.
        if (_txtHelpCharacterScreen == null || _dialog == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getHelpCharacterScreen()); //$NON-NLS-1$
        if (_eLocalObject != null && _eLocalObject.getHelpCharacterScreen().length() == 0) {
            txt = convertNull(_dialog.getHelpCharacterScreen());
        }
        if (!txt.equals(_txtHelpCharacterScreen.getText())) {
            _txtHelpCharacterScreen.setText(txt);
        }
        updateHelpCharacterScreenStatus();

    }

    private void updateHelpCharacterScreenStatus() {
        if (_lblHelpCharacterScreenStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Same status rule as the initial character, applied to the screen help character.
            if (_dialog == null || _eLocalObject.getHelpCharacterScreen().length() != 0 && !_eLocalObject.getHelpCharacterScreen().equals(_dialog.getHelpCharacterScreen())) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblHelpCharacterScreenStatus.setText(status);
        }
        _lblHelpCharacterScreenStatus.pack();

    }

    /**
     * Update Help Character on Element.
     */
    private void updateHelpCharacterElement() {
        // An empty help character for the element shows the dialog's; the method is skipped
        // without a dialog.
        if (_txtHelpCharacterElement == null || _dialog == null) {
            return;
        }
        String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getHelpCharacterElement()); //$NON-NLS-1$
        if (_eLocalObject != null && _eLocalObject.getHelpCharacterElement().length() == 0) {
            txt = convertNull(_dialog.getHelpCharacterElement());
        }
        if (!txt.equals(_txtHelpCharacterElement.getText())) {
            _txtHelpCharacterElement.setText(txt);
        }
        updateHelpCharacterElementStatus();

    }

    private void updateHelpCharacterElementStatus() {
        if (_lblHelpCharacterElementStatus != null) {
            String status = ""; //$NON-NLS-1$
            // Same status rule, applied to the element help character.
            if (_dialog == null || _eLocalObject.getHelpCharacterElement().length() != 0 && !_eLocalObject.getHelpCharacterElement().equals(_dialog.getHelpCharacterElement())) {
                status = _overrided;
            } else {
                status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
            }
            _lblHelpCharacterElementStatus.setText(status);
        }
        _lblHelpCharacterElementStatus.pack();

    }

    /**
     * Update Label Intensity Att.
     */
    private void updateLabelIntensityAtt() {
        if (_cbbLabelIntensityAtt == null) {
            return;
        }

        // Shown as inherited when the screen holds _NONE_LITERAL or the same value as the dialog,
        // so a value equal to the dialog's still reads as inherited. The enumerator's integer
        // value is the combo index.
        if (_dialog != null && (_eLocalObject.getLabelIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL) || _eLocalObject.getLabelIntensityAtt()
                        .equals(_dialog.getLabelIntensityAtt()))) {
            _cbbLabelIntensityAtt.select(_dialog.getLabelIntensityAtt().getValue());
            _lblLabelIntensityAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbLabelIntensityAtt.select(_eLocalObject.getLabelIntensityAtt().getValue());
            _lblLabelIntensityAttStatus.setText(_overrided);
        }

        _lblLabelIntensityAttStatus.pack();

    }

    /**
     * Update Display Intensity Att.
     */
    private void updateDisplayIntensityAtt() {
        if (_cbbDisplayIntensityAtt == null) {
            return;
        }

        // Same inherit test for the display intensity: _NONE_LITERAL or a value equal to the
        // dialog's selects the dialog's value.
        if (_dialog != null && (_eLocalObject.getDisplayIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL) || _eLocalObject.getDisplayIntensityAtt()
                        .equals(_dialog.getDisplayIntensityAtt()))) {
            _cbbDisplayIntensityAtt.select(_dialog.getDisplayIntensityAtt().getValue());
            _lblDisplayIntensityAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbDisplayIntensityAtt.select(_eLocalObject.getDisplayIntensityAtt().getValue());
            _lblDisplayIntensityAttStatus.setText(_overrided);
        }

        _lblDisplayIntensityAttStatus.pack();

    }

    /**
     * Update Input Intensity Att.
     */
    private void updateInputIntensityAtt() {
        if (_cbbInputIntensityAtt == null) {
            return;
        }

        // Same inherit test for the input intensity.
        if (_dialog != null && (_eLocalObject.getInputIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL) || _eLocalObject.getInputIntensityAtt()
                        .equals(_dialog.getInputIntensityAtt()))) {
            _cbbInputIntensityAtt.select(_dialog.getInputIntensityAtt().getValue());
            _lblInputIntensityAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbInputIntensityAtt.select(_eLocalObject.getInputIntensityAtt().getValue());
            _lblInputIntensityAttStatus.setText(_overrided);
        }

        _lblInputIntensityAttStatus.pack();

    }

    /**
     * Update Error Message Intensity Att.
     */
    private void updateErrorMessageIntensityAtt() {
        if (_cbbErrorMessageIntensityAtt == null) {
            return;
        }

        // Same inherit test for the error message intensity.
        if (_dialog != null && (_eLocalObject.getErrMessIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL) || _eLocalObject.getErrMessIntensityAtt()
                        .equals(_dialog.getErrMessIntensityAtt()))) {
            _cbbErrorMessageIntensityAtt.select(_dialog.getErrMessIntensityAtt().getValue());
            _lblErrorMessageIntensityAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorMessageIntensityAtt.select(_eLocalObject.getErrMessIntensityAtt().getValue());
            _lblErrorMessageIntensityAttStatus.setText(_overrided);
        }

        _lblErrorMessageIntensityAttStatus.pack();

    }

    /**
     * Update ErrorField Intensity Att.
     */
    private void updateErrorFieldIntensityAtt() {
        if (_cbbErrorFieldIntensityAtt == null) {
            return;
        }

        // Same inherit test for the error field intensity.
        if (_dialog != null && (_eLocalObject.getErrFieldIntensityAtt().equals(PacIntensityAttributeValues._NONE_LITERAL) || _eLocalObject.getErrFieldIntensityAtt()
                        .equals(_dialog.getErrFieldIntensityAtt()))) {
            _cbbErrorFieldIntensityAtt.select(_dialog.getErrFieldIntensityAtt().getValue());
            _lblErrorFieldIntensityAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorFieldIntensityAtt.select(_eLocalObject.getErrFieldIntensityAtt().getValue());
            _lblErrorFieldIntensityAttStatus.setText(_overrided);
        }

        _lblErrorFieldIntensityAttStatus.pack();

    }

    /**
     * Update Label Presentation Att.
     */
    private void updateLabelPresentationAtt() {
        if (_cbbLabelPresentationAtt == null) {
            return;
        }

        // Same inherit test for the label presentation attribute, using
        // PacPresentationAttributeValues._NONE_LITERAL.
        if (_dialog != null && (_eLocalObject.getLabelPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL) || _eLocalObject
                        .getLabelPresentationAtt().equals(_dialog.getLabelPresentationAtt()))) {
            _cbbLabelPresentationAtt.select(_dialog.getLabelPresentationAtt().getValue());
            _lblLabelPresentationAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbLabelPresentationAtt.select(_eLocalObject.getLabelPresentationAtt().getValue());
            _lblLabelPresentationAttStatus.setText(_overrided);
        }

        _lblLabelPresentationAttStatus.pack();

    }

    /**
     * Update Display Presentation Att.
     */
    private void updateDisplayPresentationAtt() {
        if (_cbbDisplayPresentationAtt == null) {
            return;
        }

        // Same inherit test for the display presentation attribute.
        if (_dialog != null && (_eLocalObject.getDisplayPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL) || _eLocalObject
                        .getDisplayPresentationAtt().equals(_dialog.getDisplayPresentationAtt()))) {
            _cbbDisplayPresentationAtt.select(_dialog.getDisplayPresentationAtt().getValue());
            _lblDisplayPresentationAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbDisplayPresentationAtt.select(_eLocalObject.getDisplayPresentationAtt().getValue());
            _lblDisplayPresentationAttStatus.setText(_overrided);
        }

        _lblDisplayPresentationAttStatus.pack();

    }

    /**
     * Update Input Presentation Att.
     */
    private void updateInputPresentationAtt() {
        if (_cbbInputPresentationAtt == null) {
            return;
        }

        // Same inherit test for the input presentation attribute.
        if (_dialog != null && (_eLocalObject.getInputPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL) || _eLocalObject.getInputPresentationAtt()
                        .equals(_dialog.getInputPresentationAtt()))) {
            _cbbInputPresentationAtt.select(_dialog.getInputPresentationAtt().getValue());
            _lblInputPresentationAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbInputPresentationAtt.select(_eLocalObject.getInputPresentationAtt().getValue());
            _lblInputPresentationAttStatus.setText(_overrided);
        }

        _lblInputPresentationAttStatus.pack();

    }

    /**
     * Update Error Message Presentation Att.
     */
    private void updateErrorMessagePresentationAtt() {
        if (_cbbErrorMessagePresentationAtt == null) {
            return;
        }

        // Same inherit test for the error message presentation attribute; this one does not pack
        // its status label afterwards.
        if (_dialog != null && (_eLocalObject.getErrMessPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL) || _eLocalObject.getErrMessPresentationAtt()
                        .equals(_dialog.getErrMessPresentationAtt()))) {
            _cbbErrorMessagePresentationAtt.select(_dialog.getErrMessPresentationAtt().getValue());
            _lblErrorMessagePresentationAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorMessagePresentationAtt.select(_eLocalObject.getErrMessPresentationAtt().getValue());
            _lblErrorMessagePresentationAttStatus.setText(_overrided);
        }

    }

    /**
     * Update Error Field Presentation Att.
     */
    private void updateErrorFieldPresentationAtt() {
        if (_cbbErrorFieldPresentationAtt == null) {
            return;
        }

        // Same inherit test for the error field presentation attribute.
        if (_dialog != null && (_eLocalObject.getErrFieldPresentationAtt().equals(PacPresentationAttributeValues._NONE_LITERAL) || _eLocalObject
                        .getErrFieldPresentationAtt().equals(_dialog.getErrFieldPresentationAtt()))) {
            _cbbErrorFieldPresentationAtt.select(_dialog.getErrFieldPresentationAtt().getValue());
            _lblErrorFieldPresentationAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorFieldPresentationAtt.select(_eLocalObject.getErrFieldPresentationAtt().getValue());
            _lblErrorFieldPresentationAttStatus.setText(_overrided);
        }

        _lblErrorFieldPresentationAttStatus.pack();

    }

    /**
     * Update Label Color Att.
     */
    private void updateLabelColorAtt() {
        if (_lblLabelColorAttStatus == null) {
            return;
        }

        // Same inherit test for the label color attribute, using
        // PacColorAttributeValues._NONE_LITERAL.
        if (_dialog != null && (_eLocalObject.getLabelColorAtt().equals(PacColorAttributeValues._NONE_LITERAL) || _eLocalObject.getLabelColorAtt()
                        .equals(_dialog.getLabelColorAtt()))) {
            _cbbLabelColorAtt.select(_dialog.getLabelColorAtt().getValue());
            _lblLabelColorAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbLabelColorAtt.select(_eLocalObject.getLabelColorAtt().getValue());
            _lblLabelColorAttStatus.setText(_overrided);
        }

        _lblLabelColorAttStatus.pack();

    }

    /**
     * Update Display Color Att.
     */
    private void updateDisplayColorAtt() {
        if (_cbbDisplayColorAtt == null) {
            return;
        }

        // Same inherit test for the display color attribute.
        if (_dialog != null && (_eLocalObject.getDisplayColorAtt().equals(PacColorAttributeValues._NONE_LITERAL) || _eLocalObject.getDisplayColorAtt()
                        .equals(_dialog.getDisplayColorAtt()))) {
            _cbbDisplayColorAtt.select(_dialog.getDisplayColorAtt().getValue());
            _lblDisplayColorAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbDisplayColorAtt.select(_eLocalObject.getDisplayColorAtt().getValue());
            _lblDisplayColorAttStatus.setText(_overrided);
        }

        _lblDisplayColorAttStatus.pack();

    }

    /**
     * Update Input Color Att.
     */
    private void updateInputColorAtt() {
        if (_cbbInputColorAtt == null) {
            return;
        }

        // Same inherit test for the input color attribute.
        if (_dialog != null && (_eLocalObject.getInputColorAtt().equals(PacColorAttributeValues._NONE_LITERAL) || _eLocalObject.getInputColorAtt()
                        .equals(_dialog.getInputColorAtt()))) {
            _cbbInputColorAtt.select(_dialog.getInputColorAtt().getValue());
            _lblInputColorAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbInputColorAtt.select(_eLocalObject.getInputColorAtt().getValue());
            _lblInputColorAttStatus.setText(_overrided);
        }

        _lblInputColorAttStatus.pack();

    }

    /**
     * Update Error Message Color Att.
     */
    private void updateErrorMessageColorAtt() {
        if (_cbbErrorMessageColorAtt == null) {
            return;
        }

        // Same inherit test for the error message color attribute.
        if (_dialog != null && (_eLocalObject.getErrMessColorAtt().equals(PacColorAttributeValues._NONE_LITERAL) || _eLocalObject.getErrMessColorAtt()
                        .equals(_dialog.getErrMessColorAtt()))) {
            _cbbErrorMessageColorAtt.select(_dialog.getErrMessColorAtt().getValue());
            _lblErrorMessageColorAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorMessageColorAtt.select(_eLocalObject.getErrMessColorAtt().getValue());
            _lblErrorMessageColorAttStatus.setText(_overrided);
        }

        _lblErrorMessageColorAttStatus.pack();

    }

    /**
     * Update Error Field Color Att.
     */
    private void updateErrorFieldColorAtt() {
        if (_cbbErrorFieldColorAtt == null) {
            return;
        }

        // Same inherit test for the error field color attribute.
        if (_dialog != null && (_eLocalObject.getErrFieldColorAtt().equals(PacColorAttributeValues._NONE_LITERAL) || _eLocalObject.getErrFieldColorAtt()
                        .equals(_dialog.getErrFieldColorAtt()))) {
            _cbbErrorFieldColorAtt.select(_dialog.getErrFieldColorAtt().getValue());
            _lblErrorFieldColorAttStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
        } else {
            _cbbErrorFieldColorAtt.select(_eLocalObject.getErrFieldColorAtt().getValue());
            _lblErrorFieldColorAttStatus.setText(_overrided);
        }

        _lblErrorFieldColorAttStatus.pack();

    }

    /**
     * Update CobolFolder dialog.
     * 
     */
    private void updateCobolFolder(boolean hasChanged) {

        // Starts from the stored COBOL folder, unlike the map variant, which can fall back to
        // another stored field. An empty value is replaced by the computed label.
        String folder = _eLocalObject.getCobolFolder();

        // An empty combo is refilled before matching.
        if (_cbbCobolFolder.getItemCount() == 0) {
            modifyCobolFolderComboContent();
        }

        folder = getComputedFolderName(folder, hasChanged);

        boolean found = false;
        for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
            if (_cbbCobolFolder.getItem(i).equals(folder)) {
                _cbbCobolFolder.select(i);
                found = true;
                break;
            }
        }

        // A folder that is not among the listed items is added at the top and selected.
        if (!found) {
            _cbbCobolFolder.add(folder, 0);
            _cbbCobolFolder.select(0);
        }

    }

    /**
     * Update CobolProject.
     * 
     */
    private void updateCobolProject() {

        // collectProjects refills the items first. Then Util.getComputedProjectName turns the
        // stored value into the text to select, using selector 1 and CBL. Text not found among the
        // items is inserted at index 0 and selected.
        String project = _eLocalObject.getCobolProject();

        collectProjects();

        project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL"); //$NON-NLS-1$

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

    /**
     * Update MapProject.
     * 
     */
    private void updateMapProject() {

        // Same as updateCobolProject for the map combo, with collectMapProjects and selector 2.
        String project = _eLocalObject.getMapProject();

        collectMapProjects();

        project = Util.getComputedProjectName(project, _eRadicalObject, 2, "CBL"); //$NON-NLS-1$

        boolean found = false;
        for (int i = 0; i < _cbbMapProject.getItemCount(); i++) {
            if (_cbbMapProject.getItem(i).equals(project)) {
                _cbbMapProject.select(i);
                found = true;
                break;
            }
        }

        if (!found) {
            _cbbMapProject.add(project, 0);
            _cbbMapProject.select(0);
        }

    }

    /**
     * Update Generate With Map.
     */
    private void updateGenerateWithMap() {

        // Reflects the stored flag only when the checkbox exists in this layout.
        if (_ckbGenerateWithMap != null) {
            _ckbGenerateWithMap.setSelection(_eLocalObject.isGenerateWithMap());
        }
    }

    private List<PacMapTypeValues> getPacMapTypeValues(Object object) {
        // Both the combo loading and every index lookup go through this method, so for a given
        // screen they see the same list.
        List<PacMapTypeValues> values = PacTransformationCobolType.getMapTypes(object);
        return values;
    }

    private List<PacDialogTypeValues> getPacDialogTypeValues() {
        // The dialog types are filtered by family for the screen; loading and index lookups share
        // this list.
        List<PacDialogTypeValues> values = PacTransformationCobolType.getDialogTypesByFamily(_eLocalObject);
        return values;
    }

    /**
     * Handles a selection on one of the buttons of the dialog link.
     * 
     * @param e the event
     */
    public void handleButton(SelectionEvent e) {

        // Only buttons whose parent is the dialog link are handled; any other source is ignored.
        if (e.getSource() instanceof Button) {
            Button aButton = (Button) e.getSource();
            if (aButton.getParent() == _linkDialog) {
                handleButtonDialog(e);
            }
        }

    }

    private void handleButtonDialog(SelectionEvent e) {

        // Opens the dialog chooser filtered by the first two characters of the screen name.
        // Cancelling leaves feature null, so nothing is written.
        Shell shell = this.getControl().getShell();
        EStructuralFeature feature = null;
        Object value = null;
        SelectDialogDialog dialog = new SelectDialogDialog(shell, _editorData, 2, _eLocalObject.getName()
                        .substring(0, 2));

        // The first selected element is loaded as the new dialog.
        if (dialog.open() == Window.OK) {
            feature = PacbasePackage.eINSTANCE.getPacScreen_Dialog();
            PTElement element = (PTElement) dialog.getSelection().get(0);
            Document metaDocument = element.getDocument();
            List<String> paths = _editorData.getPaths();
            value = PTResourceManager.loadResource(metaDocument, paths, null);

        }
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            // A new dialog changes inherited values, so every section of the page is refreshed
            // rather than only this one.
            if (feature == PacbasePackage.eINSTANCE.getPacScreen_Dialog()) {
                this.getPage().refreshSections(true);
            }
        }
    }

    /**
     * Opens the editor of the dialog when its link is activated.
     * 
     * @param linkLabel the link label
     */
    public void handleHyperlink(Control linkLabel) {

        // Opens the dialog the screen itself references, not the resolved _dialog; nothing happens
        // when the screen has no dialog.
        PacDialog pd = _eLocalObject.getDialog();
        if (pd != null) {
            openEditor(pd);
        }

    }

}
