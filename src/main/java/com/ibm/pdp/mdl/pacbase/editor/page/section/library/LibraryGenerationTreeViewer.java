/*
 * Shows a library's generation projects in an editable tree with four columns (a blank selection
 * column, then product, project and folder) and turns combo edits into model commands on the
 * owning section. getCellEditors builds one combo per editable column and installs
 * GenerationProjectCellModifier. That modifier refills the project and folder combos each time
 * getElementValue is asked for a cell, and setElementValue maps the chosen label back to
 * GenerationProject features through setCommand. The arrayProjects, arrayFolders and default-label
 * fields are shared between these steps, so a cell must be read through getElementValue before
 * setElementValue can match its default labels.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.library;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.GenerationProject;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.LibraryGenerationContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.LibraryGenerationLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.pdppath.service.PdpPathService;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPCombo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Projects whose resources are generated
 * arrayProjects[0] will be _defaultProjectLabel
 */
public class LibraryGenerationTreeViewer
        extends PDPAbstractTreeViewer {

        /**
         * The copyright string.
         */
        public static final String copyright = "Licensed Materials - Property of Example Vendor" //$NON-NLS-1$
            + "\n5725-H03"
                + "\n(C) Copyright Example Vendor 2017, 2019.   All rights reserved." //$NON-NLS-1$ //$NON-NLS-2$
                + "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

        //Labels for table viewer gridColumns
        public static final String _GENERATION_PROJECT_PRODUCT = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GENERATION_SECTION_PRODUCT).replace('£', ' ');
        /**
         * Each column label is the translated section label with every '£' replaced by a space;
         * the same strings serve as column properties that the cell modifier compares against.
         */
        public static final String _GENERATION_PROJECT_PROJECT = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GENERATION_SECTION_PROJECT).replace('£', ' ');
        public static final String _GENERATION_PROJECT_FOLDER = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GENERATION_SECTION_FOLDER).replace('£', ' ');

        /**
         * Column order is selection, product, project, folder; the single space is the selection
         * column's property, which canModifyValue and getElementValue test for.
         */
        public static final String[] _columnsNames = new String[] { " ", _GENERATION_PROJECT_PRODUCT, //$NON-NLS-1$
                _GENERATION_PROJECT_PROJECT, _GENERATION_PROJECT_FOLDER };
        /**
         * One limit per column, in the same order as _columnsNames, returned as-is by
         * getColumnsLimits.
         */
        public static final int[] _columnsLimits = new int[] { 1, 1, 15, 15 };

        public static final String _GENERATION_PROJECT_PRODUCT_COLUMN_TOOL_TIP = PacbaseEditorLabel._GENERATION_SECTION_PRODUCT;
        public static final String _GENERATION_PROJECT_PROJECT_COLUMN_TOOL_TIP = PacbaseEditorLabel._GENERATION_SECTION_PROJECT;
        public static final String _GENERATION_PROJECT_FOLDER_COLUMN_TOOL_TIP = PacbaseEditorLabel._GENERATION_SECTION_FOLDER;

        /**
         * Tooltips follow the same four-column order as _columnsNames.
         */
        public static String[] _columnsToolTipNames = new String[] {
                _SELECTION_COLUMN_TOOLTIP,
                _GENERATION_PROJECT_PRODUCT_COLUMN_TOOL_TIP,
                _GENERATION_PROJECT_PROJECT_COLUMN_TOOL_TIP,
                _GENERATION_PROJECT_FOLDER_COLUMN_TOOL_TIP };

        /**
         * Items of the project combo, rebuilt by collectProjects: the default-project label at
         * index 0, then the name of every project in the workspace root.
         */
        protected ArrayList arrayProjects = new ArrayList();

        /**
         * Items of the folder combo, rebuilt by modifyFolderComboContent: the default-folder label
         * at index 0, then project-relative folder paths.
         */
        protected ArrayList arrayFolders = new ArrayList();

        /**
         * True only while modifyFolderComboContent refills the folder combo, so that
         * setElementValue ignores folder writes raised during that refill; a finally block always
         * resets it.
         */
        protected boolean ignoreFolderSelection = false;

        /**
         * The project the default label stands for: the library's COBOL project, or the owner's
         * project when that is blank; getProject uses it to turn the default label back into a
         * real name.
         */
        private String _defaultProjectValue;

        /**
         * Label shown for an empty stored project; recomputed by collectProjects and compared in
         * setElementValue to store DEFAULT instead.
         */
        private String _defaultProjectLabel;

        /**
         * Label shown for an empty stored folder; recomputed by modifyFolderComboContent and
         * compared in setElementValue to store DEFAULT.
         */
        private String _defaultFolderLabel;

        /**
         * Stored feature value meaning "no explicit project or folder", which the combos display
         * as the matching default label.
         */
        private String DEFAULT = "";

        /**
         * Constructor
         * 
         * @param parent The parent 
         * @param style The style
         * @param ts The ptf section
         * @param height The height
         */
        public LibraryGenerationTreeViewer(Composite parent, int style, AbstractEditableTableSection ts,
                int height) {
            super(parent, style, ts, height, true);
        }

        /**
         * The viewer serves as its own column viewer.
         */
        @Override
        public ColumnViewer getColumnViewer() {
            return this;
        }

        /**
         * Return the cell editors to be used for the tree
         */
        @Override
        public CellEditor[] getCellEditors(String[] columnProperties) {
            // The modifier is created on the first call only and stays bound to this viewer and
            // section, so later calls reuse it.
            if (getCellModifier() == null) {
                setCellModifier(new GenerationProjectCellModifier(this, _section));
            }

            // Builds one slot per column property; any column that matches none of the three
            // labels, such as the selection column, keeps a null editor.
            int editorsize = columnProperties.length;
            CellEditor[] cellEditors = new CellEditor[editorsize];

            for (int i = 0; i < editorsize; i++) {
                PDPGenericCellEditor editor = null;
                // The project and folder combos start empty because their items depend on the
                // edited row and are filled later by updateProject and modifyFolderComboContent.
                if (columnProperties[i].equals(_GENERATION_PROJECT_PROJECT)) {
                    editor = new PDPComboBoxCellEditor((Composite) getTree(), columnProperties[i]);
                }
                if (columnProperties[i].equals(_GENERATION_PROJECT_FOLDER)) {
                    editor = new PDPComboBoxCellEditor((Composite) getTree(), columnProperties[i]);
                } else if (columnProperties[i].equals(_GENERATION_PROJECT_PRODUCT)) {
                    editor = new PDPComboBoxCellEditor((Composite) getTree(), columnProperties[i]);
                    ((PDPComboBoxCellEditor) editor).setItems(getGenerationProductsLabels());
                }

                cellEditors[i] = editor;
            }
            return cellEditors;
        }

        /**
         * Translates between a GenerationProject row and the text shown in its combo cells,
         * refreshing the combo items for the row before it shows a value and issuing commands on
         * the section when a value is chosen.
         */
        private class GenerationProjectCellModifier
                extends PDPAbstractCellModifier {

            AbstractEditableTableSection ptfFlatPageSection = null;

            /**
             * Construct the cell modifier
             * 
             * @param viewer The viewer
             * @param ts The ptfFlatPageSection
             */
            public GenerationProjectCellModifier(ColumnViewer viewer, AbstractEditableTableSection ts) {
                super(viewer);
                ptfFlatPageSection = ts;
            }

            /**
             * A cell can be edited only when the editor data is editable and the column is not the
             * selection column.
             */
            public boolean canModifyValue(Object element, String property) {
                if (!ptfFlatPageSection.getEditorData().isEditable())
                    return false;
                if (property.equals(" ")) { //$NON-NLS-1$
                    return false;
                } else {
                    return true;
                }
            }

            /**
             * Returns the text for a cell. For the project and folder columns it first rebuilds
             * that combo's items for this row, and an empty stored value is shown as the matching
             * default label. Anything that is not a GenerationProject, or any unknown property,
             * gets null.
             */
            public Object getElementValue(Object element, String property) {
                if ((element instanceof GenerationProject)) {
                    GenerationProject gp = (GenerationProject) element;
                    if (property.equals(" ")) { //$NON-NLS-1$ 
                        return " "; //$NON-NLS-1$
                    } else if (_GENERATION_PROJECT_PRODUCT.equals(property)) {
                        return Util.getGenerationProjectLabel(gp.getPattern(), gp.getDesignType(), gp.getRank());
                    } else if (_GENERATION_PROJECT_PROJECT.equals(property)) {
                        // Update combo content
                        updateProject(gp);
                        // Returns project name. in case of value set to DEFAULT, target is current table env
                        if (gp.getProject().trim().length() == 0)
                            return _defaultProjectLabel;
                        else
                            return gp.getProject();
                    } else if (_GENERATION_PROJECT_FOLDER.equals(property)) {
                        // Update combo content
                        modifyFolderComboContent(gp, true);
                        // Set text content as default or computed label
                        if (gp.getFolder().trim().length() == 0)
                            return _defaultFolderLabel;
                        else
                            return gp.getFolder();
                    }
                }
                return null;
            }

            /**
             * Maps an edited property to a feature and a value. The product column sets three
             * features from one choice, the project column also resets the folder, and a folder
             * change is skipped while ignoreFolderSelection is set.
             */
            public void setElementValue(Object element, String property, Object value) {
                EObject eObject = (EObject) element;
                EStructuralFeature feature = null;
                Object eValue = value;

                // Other commands if needed
                EStructuralFeature designTypeFeature = null;
                Object designTypeValue = value;
                EStructuralFeature rankFeature = null;
                Object rankValue = value;

                if ((element instanceof GenerationProject)) {
                    GenerationProject gp = (GenerationProject) element;
                    if (_GENERATION_PROJECT_PRODUCT.equals(property)) {
                        // get design, rank from labels
                        String pattern = "";
                        String designType = "";
                        String rank = "";

                        // find combo selection in hashMap table
                        Iterator<String> it = Util.lsGenerationProjects().keySet().iterator();
                        while (it.hasNext()) {
                            if (value.equals(it.next())) {
                                // pattern,designType,rank
                                String infos = Util.lsGenerationProjects().get(value);
                                StringTokenizer tokenizer = new StringTokenizer(infos, ","); //$NON-NLS-1$
                                if (tokenizer.hasMoreTokens()) {
                                    pattern = tokenizer.nextToken();
                                    if (tokenizer.hasMoreTokens()) {
                                        designType = tokenizer.nextToken();
                                        if (tokenizer.hasMoreTokens())
                                            rank = tokenizer.nextToken();
                                    }
                                }
                                break;
                            }
                        }
                        feature = PacbasePackage.eINSTANCE.getGenerationProject_Pattern();
                        eValue = pattern;
                        designTypeFeature = PacbasePackage.eINSTANCE.getGenerationProject_DesignType();
                        designTypeValue = designType;
                        rankFeature = PacbasePackage.eINSTANCE.getGenerationProject_Rank();
                        // The rank feature is an int, so the third token is parsed before the
                        // command is issued.
                        rankValue = Integer.parseInt(rank);

                    } else if (_GENERATION_PROJECT_PROJECT.equals(property)) {
                        // set project name. in case of value set to DEFAULT, target is current table env
                        feature = PacbasePackage.eINSTANCE.getGenerationProject_Project();
                        eValue = value;
                        // Choosing the default label stores DEFAULT, so the row keeps following
                        // the library's project rather than a fixed name.
                        if (value.equals(_defaultProjectLabel))
                            eValue = DEFAULT;

                        // set project nature in destination project
                        if (eValue != DEFAULT) {
                            LibraryGenerationProjectEditSection section = (LibraryGenerationProjectEditSection) ptfFlatPageSection;
                            LibraryGenerationProjectEditSection.updateDestinationProjectNature(value.toString());
                        }
                    } else if (_GENERATION_PROJECT_FOLDER.equals(property) && !ignoreFolderSelection) {
                        feature = PacbasePackage.eINSTANCE.getGenerationProject_Folder();
                        if (value.equals(_defaultFolderLabel))
                            value = DEFAULT;
                        eValue = value;
                    }
                    // Nothing is written when no feature was chosen, for example for a folder edit
                    // made during a combo refill.
                    if (feature != null) {
                        ptfFlatPageSection.setCommand(eObject, feature, eValue);
                        // After a project change the folder is reset to DEFAULT first, then the
                        // folder combo is rebuilt with fromGetElementValue false, so a non-empty
                        // project counts as changed.
                        if (feature.equals(PacbasePackage.eINSTANCE.getGenerationProject_Project())) {
                            // set default folder
                            resetFolder(eObject);
                            // Update combo content
                            modifyFolderComboContent(gp, false);
                        }
                        // Design type and rank are set only by a product edit, after the pattern
                        // command.
                        if (designTypeFeature != null) {
                            ptfFlatPageSection.setCommand(eObject, designTypeFeature, designTypeValue);
                        }
                        if (rankFeature != null) {
                            ptfFlatPageSection.setCommand(eObject, rankFeature, rankValue);
                        }
                        // Other sections and this tree are refreshed only after every command for
                        // the edit has been issued.
                        ptfFlatPageSection.refreshOtherSections(true);
                        LibraryGenerationTreeViewer.this.refresh();
                    }
                }
            }

            /**
             * Issues a command that stores DEFAULT in the folder feature, so the folder falls back
             * to its default label.
             */
            private void resetFolder(EObject eObject) {
                EStructuralFeature feature = PacbasePackage.eINSTANCE.getGenerationProject_Folder();
                Object value = DEFAULT;
                if (feature != null) {
                    ptfFlatPageSection.setCommand(eObject, feature, value);
                }
            }

            // ===========================
            // COMBO CALCULATIONS FOR PROJECT COMBO
            // ===========================

            private void updateProject(GenerationProject gp) {
                // Collect all valid project names.
                // Compute selected project name.
                // Search selected name in cell editor
                // If not found, add it in cell editor
                if (arrayProjects == null) {
                    arrayProjects = new ArrayList();
                }

                // collect all valid project name from current env and all open projects
                collectProjects(gp);

                // calculate project name
                String project = getComputedProjectName(gp);

                // check that the string renderer contains the project name already
                boolean found = false;
                // Selects the combo entry equal to the computed name. An empty stored project
                // gives the same default label that collectProjects put at index 0, so it selects
                // entry 0. A stored name that matches no workspace project is appended at the end
                // and entry 0 is selected.
                for (int i = 0; i < arrayProjects.size(); i++) {
                    String text = (String) arrayProjects.get(i);
                    if (text.equals(project)) {
                        ((PDPCombo) getCbbProject().getPDPControl()).select(i);
                        found = true;
                        break;
                    }
                }
                // if not, add it to the projects list and select the first entry in the combo
                if (!found) {
                    arrayProjects.add(project);
                    ((PDPCombo) getCbbProject().getPDPControl()).select(0);
                }

                // update cell editor
                String[] liste = new String[0];
                // The combo items are replaced from the full list after any append, so an appended
                // name is included.
                liste = (String[]) arrayProjects.toArray(liste);
                getCbbProject().setItems(liste);

            }

            private PDPComboBoxCellEditor getCbbProject() {
                return (PDPComboBoxCellEditor) getCellEditor(_GENERATION_PROJECT_PROJECT);
            }

            /**
             * Clears the list, recomputes the default project value and label from the owning
             * library, and then adds each workspace project in the order the workspace root
             * returns them.
             */
            private void collectProjects(GenerationProject gp) {

                arrayProjects.clear();
                _defaultProjectValue = ((PacLibrary) gp.getOwner()).getCobolProject();
                if (_defaultProjectValue.trim().length() == 0)
                    _defaultProjectValue = gp.getOwner().getProject();
                String[] array = { _defaultProjectValue };
                _defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);

                arrayProjects.add(_defaultProjectLabel);

                IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
                for (int i = 0; i < projects.length; i++)
                    arrayProjects.add(projects[i].getName());
            }

            /**
             * A null or DEFAULT project yields the default label, built from the library's COBOL
             * project or else the owner's project; any other stored name is returned unchanged.
             */
            private String getComputedProjectName(GenerationProject gp) {
                // get project name radical or default project
                if (gp.getProject() == null || gp.getProject().equals(DEFAULT)) {
                    RadicalEntity re = gp.getOwner();
                    String libProject = ((PacLibrary) re).getCobolProject();
                    if (libProject.trim().length() == 0)
                        libProject = re.getProject();
                    String[] array = { libProject };
                    return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
                }
                return gp.getProject();
            }

            // =========================================
            // COMPUTATIONS FOR FOLDER COMBO
            // =========================================

            private void modifyFolderComboContent(GenerationProject gp, boolean fromGetElementValue) {
                // Set before any combo update so that folder writes caused by the refill are
                // ignored by setElementValue.
                ignoreFolderSelection = true;
                try {
                    // Search for project
                    boolean hasChanged = false;
                    // hasChanged is true only when an explicit project is stored and the call
                    // comes from setElementValue; the project name then falls back to the
                    // library's COBOL project and then to the owner's project.
                    String projectName = gp.getProject();
                    if (projectName.length() > 0 && !fromGetElementValue)
                        hasChanged = true;
                    if (projectName.length() == 0)
                        projectName = ((PacLibrary) gp.getOwner()).getCobolProject();
                    if (projectName.length() == 0)
                        projectName = gp.getOwner().getProject();

                    // build absolute path from global root
                    IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

                    // Recursively collect all subfolders
                    List<IFolder> folders = new ArrayList<IFolder>();
                    // Gathers every folder under the project, depth-first with each parent before
                    // its children.
                    collectFolders(folders, project);

                    // Get default value
                    arrayFolders.clear();
                    _defaultFolderLabel = getDefaultFolder(gp);
                    // The default label is put at index 0 before the folder paths, matching the
                    // project combo's layout.
                    arrayFolders.add(0, _defaultFolderLabel);

                    // set content of combobox
                    for (int i = 0; i < folders.size(); i++) {
                        // Drops the first segment, the project name, so "/proj/src/gen" is listed
                        // as "src/gen".
                        arrayFolders.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
                    }

                    // update cell editor
                    String[] liste = new String[0];
                    liste = (String[]) arrayFolders.toArray(liste);
                    getCbbFolder().setItems(liste);

                    // Checks the computed folder against the combo while ignoreFolderSelection is
                    // still true.
                    updateFolder(hasChanged, gp);

                } finally {
                    ignoreFolderSelection = false;
                }

            }

            private PDPComboBoxCellEditor getCbbFolder() {
                return (PDPComboBoxCellEditor) getCellEditor(_GENERATION_PROJECT_FOLDER);
            }

            /**
             * Computes the folder this row resolves to, and if the folder combo's current value
             * differs, appends it to arrayFolders and selects entry 0.
             */
            private void updateFolder(boolean hasChanged, GenerationProject gp) {
                String folder = gp.getFolder();
                // no content loaded yet ? init it
                if (arrayFolders.size() == 0) {
                    // Reached only when the list is empty; the call from modifyFolderComboContent
                    // always finds at least the default label.
                    modifyFolderComboContent(gp, true);
                }
                // calculate folder name
                folder = getComputedFolderName(folder, hasChanged, gp);

                boolean found = false;
                for (int i = 0; i < arrayFolders.size(); i++) {
                    if (getCbbFolder().getValue() != null // null on double click
                            && getCbbFolder().getValue().equals(folder)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    arrayFolders.add(folder);
                    ((PDPCombo) getCbbFolder().getPDPControl()).select(0);
                }
            }

            /**
             * Collect all folders
             * 
             * @param folders current project folders
             * @param resource the resource to collect
             */
            private void collectFolders(List<IFolder> folders, IResource resource) {

                // Starts with no members, so a CoreException from members(), or a resource that is
                // neither a project nor a folder, adds nothing and ends the recursion at that
                // resource.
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
                    // Only folders are collected and descended into; files are skipped.
                    if (member instanceof IFolder) {
                        IFolder folder = (IFolder) member;
                        folders.add(folder);
                        collectFolders(folders, member);
                    }
                }
            }

            /**
             * Picks the base for the default folder label in three steps: the generation root of
             * an explicitly stored project; otherwise the library's map folder for a rank-2
             * "pacscreen" row of the csclient or dialog pattern when that map folder is set;
             * otherwise the generation root of the owner's project.
             */
            private String getDefaultFolder(GenerationProject generationProject) {
                String libFolder = "";
                // in particular case for GUI projects, mapfolder takes precedence if set
                if (generationProject.getProject().trim().length() > 0) {
                    libFolder = getDefaultLabel(generationProject.getProject());
                } else if (generationProject.getDesignType().equals("pacscreen")
                        && (generationProject.getPattern().equals("com.ibm.pdp.pacbase.csclient") || generationProject
                                .getPattern().equals("com.ibm.pdp.pacbase.dialog"))
                        && generationProject.getRank() == 2
                        && ((PacLibrary) generationProject.getOwner()).getMapFolder().trim().length() > 0) {
                    libFolder = ((PacLibrary) generationProject.getOwner()).getMapFolder();
                } else
                    libFolder = getDefaultLabel(generationProject.getOwner().getProject());
                String[] array = { libFolder };
                return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
            }

            /**
             * Returns the generation root folder that PdpPathService gives for the named project,
             * or null for a null name.
             */
            private String getDefaultLabel(String projectName) {
                // default generation folder relative path to project root
                IWorkspace workspace = ResourcesPlugin.getWorkspace();
                if (projectName == null)
                    return null;

                IProject project = workspace.getRoot().getProject(projectName);

                if (project != null) {
                    return PdpPathService.getGenRootFolder(project.getName());
                }
                return null;
            }

            /**
             * A stored folder other than DEFAULT is returned as-is. Otherwise, when no project
             * change triggered the call, the library's COBOL folder is used if set; else the label
             * is derived from the design location.
             */
            private String getComputedFolderName(String folderName, boolean hasChanged, GenerationProject gp) {
                if (folderName != null && !folderName.equals(DEFAULT)) {
                    return folderName;
                }
                // get folder name radical or default project
                RadicalEntity re = gp.getOwner();
                if (!hasChanged) {
                    // get library folder name
                    String libFolder = getComputedLibFolderName(re);
                    if (libFolder != null) {
                        return libFolder;
                    } else {
                        // try to get default source folder if set
                        return getDefaultLabel(gp);
                    }
                }
                return getDefaultLabel(gp);
            }

            /**
             * Builds a default label from the folder holding the owner's design file, prefixed
             * with the selected project's generation root when that root is non-blank; for
             * example, device path "/a/b/X" with root "gen" gives "gen/a/b".
             */
            private String getDefaultLabel(GenerationProject gp) {
                URI uri = gp.getOwner().getDesignURI();
                String path = uri.devicePath();
                int lastIndex = path.lastIndexOf("/");
                path = path.substring(0, lastIndex);
                String genRootPath = getProjectGenRootPath(gp);
                if (genRootPath != null && genRootPath.trim().length() != 0) {
                    path = genRootPath + path;
                }
                String[] array = { path };
                return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
            }

            /**
             * Returns the library's COBOL folder when it is non-null and not DEFAULT, or null,
             * including when no entity is given.
             */
            private String getComputedLibFolderName(RadicalEntity re) {
                if (re == null) {
                    return null;
                }
                int resolMode = PTEditorService.getResolvingMode();
                // The previous resolving mode is saved and put back around the cast.
                PTEditorService.setResolvingMode(3);
                PacLibrary lib = (PacLibrary) re;
                PTEditorService.setResolvingMode(resolMode);

                if (lib != null) {
                    String folderTmp = lib.getCobolFolder();
                    if (folderTmp != null && !folderTmp.equals(DEFAULT)) {
                        return folderTmp;
                    }
                }
                return null;
            }

            private String getProjectGenRootPath(GenerationProject gp) {
                IProject project = getProject(gp);
                if (project != null) {
                    return PdpPathService.getGenRootFolder(project.getName());
                }
                return null;
            }

            /**
             * Reads the project from the project combo's text; the default label is mapped back to
             * _defaultProjectValue, and an empty name falls back to the library's COBOL project
             * and then to the owner's project.
             */
            private IProject getProject(GenerationProject gp) {
                IWorkspace workspace = ResourcesPlugin.getWorkspace();

                String projectName = ((PDPCombo) getCbbProject().getPDPControl()).getText();
                if (projectName.equals(_defaultProjectLabel)) {
                    projectName = _defaultProjectValue;
                }
                if (projectName == null) {
                    return null;
                }
                RadicalEntity re = gp.getOwner();

                if (projectName.length() == 0) {
                    projectName = ((PacLibrary) re).getCobolProject();
                    if (projectName.length() == 0)
                        projectName = re.getProject();
                }
                return workspace.getRoot().getProject(projectName);
            }

        }

        /**
         * The provider's length map is stored in _hmLgthTV when the provider is created.
         */
        @Override
        protected ITableLabelProvider getPDPLabelProvider() {
            LibraryGenerationLabelProvider provider = new LibraryGenerationLabelProvider(_section.getEditorData(), this);
            _hmLgthTV = provider.getHmLgth();
            return provider;
        }

        @Override
        protected ITreeContentProvider getPDPContentProvider() {
            return new LibraryGenerationContentProvider();
        }

        @Override
        protected RadicalEntity getLocalObject() {
            // Both the local object and the feature come from the owning
            // LibraryGenerationProjectEditSection, so _section must be of that type.
            return ((LibraryGenerationProjectEditSection) _section).getLocalObject();
        }

        @Override
        protected Object getInstances() {
            // The tree's input is the value of the section's feature on the local object.
            return getLocalObject().eGet(getFeature());
        }

        @Override
        public String[] getColumnsNames() {
            return _columnsNames;
        }

        @Override
        public String getFirstColumnName() {
            return " ";
        }

        @Override
        public int[] getColumnsLimits() {
            return _columnsLimits;
        }

        @Override
        public String[] getColumnsToolTipNames() {
            return _columnsToolTipNames;
        }

        @Override
        protected EStructuralFeature getFeature() {
            return ((LibraryGenerationProjectEditSection) _section).getFeature();
        }

        @Override
        public void inputChanged(Object input, Object oldInput) {
            // Both overrides delegate to the PDP variants of the parent viewer.
            super.inputChangedPDP(input, oldInput);
        }

        @Override
        public void refresh() {
            super.refreshPDP();
        }

        /**
         * Creates the generation nature on the given destination project
         */
        protected void updateDestinationProjectNature(String projectName) {
            // set if needed the generation project nature (if linked to a destination project name)
            if ((projectName != null) && (projectName.trim().length() != 0)) {
                // Only a non-blank name is used; the workspace handle is passed to PdpPathService
                // to create the generation nature on that project.
                IWorkspace workspace = ResourcesPlugin.getWorkspace();
                IProject project = workspace.getRoot().getProject(projectName);
                PdpPathService.createNature(project);
            }
        }

        private String[] getGenerationProductsLabels() {
            // compute full product label list
            String[] liste = new String[Util.lsGenerationType().size()];
            ArrayList<String> array = new ArrayList<String>();
            String pattern = "";
            String designType = "";
            String rank = "";

            // Each key is "pattern,designType,rank"; its label is stored in lsGenerationProjects
            // together with the rebuilt key, which setElementValue later parses back into the
            // three features.
            Iterator<String> it = Util.lsGenerationType().keySet().iterator();
            while (it.hasNext()) {
                // pattern,designType,rank
                StringTokenizer tokenizer = new StringTokenizer(it.next(), ","); //$NON-NLS-1$
                if (tokenizer.hasMoreTokens()) {
                    pattern = tokenizer.nextToken();
                    if (tokenizer.hasMoreTokens()) {
                        designType = tokenizer.nextToken();
                        if (tokenizer.hasMoreTokens())
                            rank = tokenizer.nextToken();
                    }
                }
                // get combo format label, or label view in properties
                String label = Util.getGenerationProjectLabel(pattern, designType, Integer.parseInt(rank));
                array.add(label);
                // create and record pattern,designType,rank 
                StringBuilder infos = new StringBuilder(pattern);
                infos.append(",").append(designType).append(",").append(rank); //$NON-NLS-1$ //$NON-NLS-2$
                Util.lsGenerationProjects().put(label, infos.toString());
            }

            // order array
            Collections.sort(array, new Comparator<String>() {

                @Override
                public int compare(String string1, String string2) {
                    return string1.compareTo(string2);
                }
            });
            // copy sorted array to a refactored list for returned values
            liste = array.toArray(liste);
            return liste;
        }

}
