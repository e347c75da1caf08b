/*
 * Edits where a library's generated output goes: a COBOL source project, a COBOL folder and a map
 * folder, each chosen from a combo box. refresh reads the library's stored values and fills the
 * project combo from the workspace projects. It then rebuilds both folder combos by walking the
 * folder tree of the project that combo shows. Picking a combo entry writes its text to the
 * matching library feature through setCommand, or the empty DEFAULT when the entry is a default
 * label, and then calls refresh again. The button opens the project's path property page and
 * rebuilds the folder combos once it closes.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Library edit page: Localisation page, page section
 */
public class LibraryGenerationSection extends PTFlatPageSection {

    // Plugin copyright
    public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2017, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    public static final String _SIMPLE_QUOTE = "'"; //$NON-NLS-1$    
    public static final String _DOUBLE_QUOTE = "\""; //$NON-NLS-1$  
    public static final String _COMMA = ",";  //$NON-NLS-1$
    public static final String _DECIMAL_POINT = "."; //$NON-NLS-1$

    /**
     * Stored in a library feature when the user picks a combo's default label; every getComputed
     * method treats it like null, as "no explicit value", and computes a label instead.
     */
    private static String DEFAULT = ""; //$NON-NLS-1$    

    /** Source object */
    private PacLibrary         _eLocalObject;

    public Combo               _cbbCobolProject;
    public Combo               _cbbCobolFolder;
    public Combo               _cbbMapFolder;
    public Button              _pbModifyProjectPropertiesButton;

    /**
     * True only while modifyCobolFolderComboContent rebuilds the folder combo; in that span
     * handleComboSelected sets no feature for that combo.
     */
    private boolean            ignoreCobolFolderSelection = false;
    /**
     * True only while modifyMapFolderComboContent rebuilds the map combo, with the same effect on
     * handleComboSelected.
     */
    private boolean            ignoreMapFolderSelection   = false;

    /**
     * Static, so shared by every instance: each collectProjects call overwrites it, and the static
     * getters return whatever the last section computed.
     */
    private static String      _defaultCobolProjectValue;
    private static String      _defaultCobolProjectLabel;
    /**
     * Per-instance copies used to recognise the default entry in the project combo text and map it
     * back to the real project name.
     */
    private String             _cobolProjectValue;
    private String             _cobolProjectLabel;
    /**
     * Recomputed on each rebuild; a folder selection whose text equals this label is stored as
     * DEFAULT.
     */
    private String             _defaultCobolFolderLabel;
    private String             _defaultMapFolderLabel;
    /**
     * Written only by the static getters below.
     */
    private static String      defaultPrjValue;
    private static String      defaultPrjLabel;

    /**
     * Constructor
     * 
     * @param (PTEditorData) the editor page data
     */
    public LibraryGenerationSection(PTEditorData editorData) {
        super(editorData);
        setCollapsable(false);
        // Called before any refresh so that _eLocalObject already holds the edited library.
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._LOCALISATION_SECTION_HEADER));
        // The description gets one format argument, the display type that the editor data reports
        // for the "pacbase" facet.
        PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] array = { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._LOCALISATION_SECTION_DESCRIPTION, array));
    }

    /**
     * Depth-first and pre-order: each folder is added before its subfolders, so a project with src
     * and src/cbl yields [src, src/cbl]. A CoreException from members() leaves the array empty and
     * that branch is skipped. A resource that is neither project nor folder adds nothing.
     */
    private void collectFolders(List<IFolder> folders, IResource resource) {
        IResource[] members = new IResource[0];
        try {
            if (resource instanceof IProject) {
                members = ((IProject) resource).members();
            } else if (resource instanceof IFolder) {
                members = ((IFolder) resource).members();
            }
        } catch (CoreException e) {
        }
        for (int i = 0; i < members.length; i++) {
            IResource member = members[i];
            if (member instanceof IFolder) {
                IFolder folder = (IFolder) member;
                folders.add(folder);
                collectFolders(folders, member);
            }
        }
    }

    private void collectProjects() {
        // Rebuilds the list from scratch on every refresh, so projects created or deleted since
        // the last call show up.
        _cbbCobolProject.removeAll();
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (int i = 0; i < projects.length; i++) {
            _cbbCobolProject.add(projects[i].getName());
        }
        RadicalEntity re = _editorData.getRadicalObject();
        // The default project is the radical object's own project, and its label is that name
        // formatted with _DEFAULT_SUFFIX.
        _defaultCobolProjectValue = re.getProject();
        String[] array = { _defaultCobolProjectValue };
        _defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
        _cobolProjectValue = _defaultCobolProjectValue;
        _cobolProjectLabel = _defaultCobolProjectLabel;
        // Inserted at index 0 so the default entry always heads the list, above the workspace
        // projects.
        _cbbCobolProject.add(_defaultCobolProjectLabel, 0);
    }

    /**
     * Creates the client area of the section.
     * 
     * @param parent Parent composite
     * @return the client composite
     */
    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        createCobolTargetGroup();

        fWf.createLabel(_mainComposite, ""); //$NON-NLS-1$
        fWf.paintBordersFor(_mainComposite);

        return _mainComposite;
    }

    /**
     * Creates the Cobol target group
     */
    private void createCobolTargetGroup() {
        // Four columns: row one holds the project label, the project combo spanning two cells and
        // the button. Row two holds the COBOL folder label and combo, then the map folder label
        // and combo.
        Group grpTarget = fWf.createGroup(_mainComposite, ""); //$NON-NLS-1$
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginBottom = 10;
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        grpTarget.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 4;
        grpTarget.setLayoutData(gridData);

        // Cobol source project
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbCobolProject.setLayoutData(gridData);
        addSelectionListener(_cbbCobolProject);

        // Modify Project Properties Button
        String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
        addSelectionListener(_pbModifyProjectPropertiesButton);

        // Cobol source folder
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_FOLDER));
        _cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbCobolFolder.setLayoutData(gridData);
        addSelectionListener(_cbbCobolFolder);

        // Map folder
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._MAP_FOLDER));
        _cbbMapFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbMapFolder.setLayoutData(gridData);
        addSelectionListener(_cbbMapFolder);
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
     */
    protected void handleButtonSelected(SelectionEvent e) {
        // The folder combos are rebuilt after the dialog returns, because a changed generation
        // root path alters the default labels they show.
        if (e.widget == _pbModifyProjectPropertiesButton) {
            modifyProjectProperties();
            modifyCobolFolderComboContent();
            modifyMapFolderComboContent();
            return;
        }
    }

    private void resetMapFolder() {
        // Writing null makes the getComputed methods treat the map folder as unset.
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacLibrary_MapFolder();
        Object value = null;

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    private void resetCobolFolder() {
        // Writing null makes the COBOL folder unset, so the computed default label is shown.
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacLibrary_CobolFolder();
        Object value = null;

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
     */
    protected void handleComboSelected(SelectionEvent e) {
        // Stays null when a folder event arrives during a rebuild, so nothing is written, though
        // refresh still runs.
        EStructuralFeature feature = null;

        Object value = null;

        if (e.widget == _cbbCobolProject) {
            feature = PacbasePackage.eINSTANCE.getPacLibrary_CobolProject();
            String projectLabel = _cbbCobolProject.getText();
            value = projectLabel;
            // Picking the default entry stores DEFAULT rather than the label text. If the radical
            // project is LIB, choosing LIB's default-suffixed label stores the empty string.
            if (projectLabel.equals(_cobolProjectLabel)) {
                value = DEFAULT;
            }
            if (value != DEFAULT) {
                updateDestinationProjectNature(value.toString());
            }
            // Both folders are cleared because the ones listed belonged to the previous project.
            // These commands run before the project itself is written at the end of the method.
            resetCobolFolder();
            resetMapFolder();
            modifyCobolFolderComboContent();
            modifyMapFolderComboContent();
        } else if (e.widget == _cbbCobolFolder) {
            if (!ignoreCobolFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacLibrary_CobolFolder();
                String folderLabel = _cbbCobolFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultCobolFolderLabel)) {
                    value = DEFAULT;
                }
            }
        } else if (e.widget == _cbbMapFolder) {
            if (!ignoreMapFolderSelection) {
                feature = PacbasePackage.eINSTANCE.getPacLibrary_MapFolder();
                String folderLabel = _cbbMapFolder.getText();
                value = folderLabel;
                if (folderLabel.equals(_defaultMapFolderLabel)) {
                    value = DEFAULT;
                }
            }
        }

        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
        }

        // Rereads the library and rebuilds every combo, so the selections follow the model after
        // the command.
        refresh();
    }

    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
     */
    protected void enableFields(boolean enabled) {
        // Fields are enabled only when the editor is editable and the caller asks for them
        // enabled.
        boolean editable = _editorData.isEditable();
        _cbbCobolFolder.setEnabled(editable && enabled);
        _cbbCobolProject.setEnabled(editable && enabled);
        _cbbMapFolder.setEnabled(editable && enabled);
        _pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
    }

    /**
     * Turns the combo text into a project handle. The default label maps to _cobolProjectValue and
     * an empty name falls back to the radical project. The handle may name a project that does not
     * exist. It returns null only when the default label is shown and _cobolProjectValue is null.
     */
    private IProject getProject() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        String projectName = _cbbCobolProject.getText();
        if (projectName.equals(_cobolProjectLabel)) {
            projectName = _cobolProjectValue;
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

    private void modifyCobolFolderComboContent() {
        ignoreCobolFolderSelection = true;
        try {
            // Set when the combo shows something other than the default label;
            // getComputedFolderName then ignores the folder the library has stored.
            boolean hasChanged = false;
            String projectName = _cbbCobolProject.getText();
            if (projectName.equals(_cobolProjectLabel)) {
                projectName = _cobolProjectValue;
            } else {
                hasChanged = true;
            }

            // An empty name falls back to the radical project. If that is empty too the combo is
            // left untouched, and the finally block still clears the flag.
            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }
            if (projectName.length() == 0) {
                return;
            }
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            List<IFolder> folders = new ArrayList<IFolder>();
            collectFolders(folders, project);
            _cbbCobolFolder.removeAll();
            // When the project is unchanged and the library stores a COBOL folder, this label is
            // that folder. Otherwise it matches the default entry added next.
            _defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged);
            String rppDefault = getDefaultLabel(_editorData.getRadicalObject());
            _cbbCobolFolder.add(rppDefault, 0);
            for (int i = 0; i < folders.size(); i++) {
                // removeFirstSegments(1) drops the project segment, so a folder /P/src/cbl is
                // listed as src/cbl.
                _cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }
            // Runs while the ignore flag is still set, so selecting an item here cannot write back
            // to the library.
            updateCobolFolder(hasChanged);
        } finally {
            ignoreCobolFolderSelection = false;
        }
    }

    private void modifyMapFolderComboContent() {
        ignoreMapFolderSelection = true;
        try {
            String projectName = _cbbCobolProject.getText();
            if (projectName.equals(_cobolProjectLabel)) {
                projectName = _cobolProjectValue;
            }

            if (projectName.length() == 0) {
                projectName = getEditorData().getRadicalObject().getProject();
            }
            if (projectName.length() == 0) {
                return;
            }
            IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            List<IFolder> folders = new ArrayList<IFolder>();
            collectFolders(folders, project);
            _cbbMapFolder.removeAll();
            _defaultMapFolderLabel = "";
            // The same fallback chain as for display, but with no stored value, so a picked entry
            // equal to it is saved as DEFAULT.
            _defaultMapFolderLabel = getComputedMapFolderName(DEFAULT);
            String rppDefault = getDefaultLabel(_editorData.getRadicalObject());
            _cbbMapFolder.add(rppDefault, 0);
            for (int i = 0; i < folders.size(); i++) {
                _cbbMapFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
            }
            // Called inside the try so the ignore flag still covers the selection made there.
            updateMapFolder();
        } finally {
            ignoreMapFolderSelection = false;
        }
    }

    /**
     * Resolution order: an explicit argument, then the library's COBOL folder if set, then its map
     * folder, and finally the design location. The design location is the directory part of the
     * design URI's device path, prefixed by the generation root.
     */
    private String getComputedMapFolderName(String folderName) {

        if (folderName != null && !folderName.equals(DEFAULT)) {
            return folderName;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        if (_eLocalObject.getCobolFolder() != null && !_eLocalObject.getCobolFolder().equals(DEFAULT)) {
            return _eLocalObject.getCobolFolder();
        }

        String libFolder = getComputedLibMapFolderName(re);
        if (libFolder != null) {
            return libFolder;
        }
        URI uri = re.getDesignURI();
        String path = uri.devicePath();
        // Needs at least one '/' in the device path. For "/a/b/c.x" the path becomes "/a/b".
        int lastIndex = path.lastIndexOf('/');
        path = path.substring(0, lastIndex);

        String genRootPath = getProjectGenRootPath();
        if (genRootPath != null && genRootPath.trim().length() != 0) {
            // The root is prepended with no separator added, so a root "gen" and the path "/a/b"
            // give "gen/a/b".
            path = genRootPath + path;
        }

        String[] array = { path };
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
    }

    private String getComputedLibMapFolderName(RadicalEntity re) {

        if (re == null) {
            return null;
        }
        PacLibrary lib;

        // The global resolving mode is changed only around the cast and restored straight after.
        int resolMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        lib = (PacLibrary) re;
        PTEditorService.setResolvingMode(resolMode);
        if (lib != null) {
            String folderTmp = lib.getMapFolder();
            if (folderTmp != null && !folderTmp.equals(DEFAULT)) {
                // Only a non-null, non-DEFAULT map folder counts; otherwise the caller falls back
                // to the design location.
                return folderTmp;
            }
        }

        return null;
    }

    private void modifyProjectProperties() {
        // Open the path property page of the selected project, opening the project first if needed
        PreferenceManager mgr = new PreferenceManager();
        PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

        IProject project = getProject();
        // For a project that does not exist, no dialog is shown.
        if (!project.exists()) {
            return;
        }
        if (!project.isOpen()) {
            try {
                // A failure to open is ignored and the page is still shown.
                project.open(null);
            } catch (CoreException e) {
            }
        }
        pdpPathPropertyPage.setElement(project);
        pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

        // The path page is the only root node of this manager.
        IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
        mgr.addToRoot(node);

        // The anonymous subclass titles the dialog with the project name currently shown in the
        // combo.
        PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
            protected void configureShell(Shell newShell) {
                super.configureShell(newShell);
                String[] array = { _cbbCobolProject.getText() };
                newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
            }
        };
        dialog.create();
        // A JFace dialog blocks by default, so this returns only after the user closes it.
        dialog.open();
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
     */
    public void synchronize() {
        // super runs first so _eRadicalObject is current; the cast requires the radical object to
        // be a PacLibrary.
        super.synchronize();
        _eLocalObject = (PacLibrary) _eRadicalObject;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
     */
    public void refresh() {
        if (_eLocalObject instanceof PacLibrary) {
            // The project combo is updated first because both folder rebuilds read its text and
            // _cobolProjectLabel, which collectProjects sets.
            updateCobolProject();
            modifyCobolFolderComboContent();
            modifyMapFolderComboContent();
        }
    }

    /**
     * update Cobol folder combo box
     * 
     * @param hasChanged true if a project other than the default one is selected
     */
    private void updateCobolFolder(boolean hasChanged) {
        String folder = _eLocalObject.getCobolFolder();
        // An empty combo is filled first. The nested rebuild adds an entry before calling back
        // here, so it does not loop.
        if (_cbbCobolFolder.getItemCount() == 0) {
            modifyCobolFolderComboContent();
        }

        folder = getComputedFolderName(folder, hasChanged);

        boolean found = false;
        // An exact text match is selected. Otherwise the computed name is inserted at index 0 and
        // selected, so a stored folder missing from the project still appears.
        for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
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
     * update Cobol project combo box
     */
    private void updateCobolProject() {
        String project = _eLocalObject.getCobolProject();
        collectProjects();
        // With no stored project this yields the same default label collectProjects inserted, so
        // the loop finds it at index 0.
        project = getComputedProjectName(project);

        boolean found = false;
        for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
            if (_cbbCobolProject.getItem(i).equals(project)) {
                _cbbCobolProject.select(i);
                found = true;
                break;
            }
        }
        // A stored project that is not in the workspace is still shown, inserted at the top.
        if (!found) {
            _cbbCobolProject.add(project, 0);
            _cbbCobolProject.select(0);
        }
    }

    private String getComputedProjectName(String projectName) {

        // A stored non-empty name is returned unchanged; null or DEFAULT gives the radical project
        // formatted as a default label.
        if (projectName != null && !projectName.equals(DEFAULT)) {
            return projectName;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        String libProject = re.getProject();
        String[] array = { libProject };
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
    }

    private String getComputedFolderName(String folderName, boolean hasChanged) {

        if (folderName != null && !folderName.equals(DEFAULT)) {
            return folderName;
        }
        RadicalEntity re = _editorData.getRadicalObject();
        // The library's stored COBOL folder is used only while the default project is selected;
        // after a project change the design-location label is used.
        if (!hasChanged) {
            String libFolder = getComputedLibFolderName(re);
            if (libFolder != null) {
                return libFolder;
            }
        }

        return getDefaultLabel(re);
    }

    private String getDefaultLabel(RadicalEntity re) {
        // Builds the label from the directory of the design URI's device path, prefixed by the
        // selected project's generation root.
        URI uri = re.getDesignURI();
        String path = uri.devicePath();
        int lastIndex = path.lastIndexOf('/');
        path = path.substring(0, lastIndex);

        String genRootPath = getProjectGenRootPath();

        if (genRootPath != null && genRootPath.trim().length() != 0) {
            path = genRootPath + path;
        }

        String[] array = { path };
        return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
    }

    private String getComputedLibFolderName(RadicalEntity re) {
        if (re == null) {
            return null;
        }
        PacLibrary lib;

        int resolMode = PTEditorService.getResolvingMode();
        PTEditorService.setResolvingMode(3);
        lib = (PacLibrary) re;
        PTEditorService.setResolvingMode(resolMode);
        if (lib != null) {
            String folderTmp = lib.getCobolFolder();
            if (folderTmp != null && !folderTmp.equals(DEFAULT)) {
                return folderTmp;
            }
        }

        return null;
    }

    private String getProjectGenRootPath() {
        // Returns null only when getProject does.
        IProject project = getProject();
        if (project != null) {
            return PdpPathService.getGenRootFolder(project.getName());
        }
        return null;
    }

    /**
     * updateDestinationProjectNature
     */
    protected static void updateDestinationProjectNature(String projectName) {
        // Null or blank names are ignored. Otherwise the nature is created on the handle of the
        // named project.
        if (projectName == null || projectName.trim().length() == 0) {
            return;
        }
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IProject project = workspace.getRoot().getProject(projectName);
        PdpPathService.createNature(project);
    }

    /**
     * Update Map folder and select item linked to object.
     */
    private void updateMapFolder() {
        String folder = _eLocalObject.getMapFolder();
        // An empty combo is filled first, with the same re-entry reasoning as updateCobolFolder.
        if (_cbbMapFolder.getItemCount() == 0) {
            modifyMapFolderComboContent();
        }

        // A stored map folder wins. Otherwise the COBOL folder, the library map folder or the
        // design location is shown.
        folder = getComputedMapFolderName(folder);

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
     * Modify project properties button was selected
     */
    protected void handleButtonModifyProperties() {
        // Unlike handleButtonSelected, this only opens the dialog and leaves the folder combos
        // unchanged.
        modifyProjectProperties();
    }

    /**
     * Return default Cobol project value
     */
    public static String getDefaultCobolProjectValue() {
        // Returns the value from the last collectProjects run in any instance, or null if none has
        // run yet.
        defaultPrjValue = _defaultCobolProjectValue;
        return defaultPrjValue;
    }

    /**
     * Return default Cobol project Label
     */
    public static String getDefaultCobolProjectLabel() {
        // Like the value getter, it reflects the last collectProjects run across all instances.
        defaultPrjLabel = _defaultCobolProjectLabel;
        return defaultPrjLabel;
    }

}
