/*
 * Shows and edits one block base entity in an editor page: its external name, schema name,
 * version, generation target project and folder, and generation option, with a block type shown
 * read-only. Values go from the model to the widgets in refresh, which rebuilds the project list
 * first and then the folder list from the chosen project. Values go back through handleFocusLost
 * and handleComboSelected, each issuing setCommand; handleComboSelected then calls refresh. The
 * default project label and value, the default folder label and the ignoreFolderSelection flag are
 * shared between these paths, so the lists must be rebuilt in that project-then-folder order.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseGenerationOptionValues;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseGenerationOption;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Pacbase Block Base edit section in the editor
 */
public class BlockBaseEditSection extends PTFlatPageSection {
  public static final String copyright = "Licensed Materials - Property of Acme\n5725-H03\n(C) Copyright Acme Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
  private Text _txtExternalName;
  private Combo _cbbBlockType;
  private Text _txtSchemaName;
  private Text _txtVersion;
  /**
   * The edited entity, set by synchronize by casting the inherited radical object; every model
   * read and write in this section goes through it.
   */
  private PacBlockBase _eLocalObject;
  private Combo _cbbProject;
  /**
   * Project name that the default entry of the project combo stands for, set each time
   * collectProjects runs.
   */
  private String _defaultProjectValue;
  /**
   * Text of the default project entry: the project name plus a default or inherited suffix.
   * Selecting it writes DEFAULT to the model instead of this text.
   */
  private String _defaultProjectLabel;
  /**
   * Text of the default folder entry, built by modifyFolderComboContent; selecting it writes
   * DEFAULT to the model.
   */
  private String _defaultFolderLabel;
  private Combo _cbbFolder;
  private Button _pbModifyProjectPropertiesButton;
  /**
   * True while the folder combo is being refilled, so the selection events raised by that refill
   * are not written to the model as a user choice.
   */
  private boolean ignoreFolderSelection = false;
  private Combo _cbbGenerationOption;
  /**
   * Model value meaning "use the default" for generate project and folder; folder names equal to
   * it are resolved by getComputedFolderName.
   */
  private static String DEFAULT = "";
  
  /**
   * Constructor
   * @param editorData editor page data
   */
  public BlockBaseEditSection(PTEditorData editorData) {
    super(editorData);
    // to sync _eLocalObject
    synchronize();
    String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_EDIT_SECTION_HEADER);
    setHeaderText(header);
    PTFacet facet = PTModelManager.getFacet("pacbase");
    String[] parameters = new String [] {editorData.getDisplayType(facet)};
    setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_EDIT_SECTION_DESCRIPTION,
                                                parameters));
  }
  
  /**
   * Load project in reference project list (the eclipse workspace).
   */
  private void collectProjects() {
    // Rebuilds the list from scratch: every workspace project name, then one labelled default
    // entry inserted at index 0.
    _cbbProject.removeAll();
    IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    for (int i = 0; i < projects.length; i++) {
      _cbbProject.add(projects[i].getName());
    }
    RadicalEntity re = _editorData.getRadicalObject();
    // Resolves the default target from the COBOL generation parameters first, then from the
    // library project; if both are null, the entity's own project becomes the default.
    String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
    if (libProject == null) {
      libProject = Util.getComputedLibProjectName(re);
    }
    if (libProject == null) {
      _defaultProjectValue = re.getProject();
      String[] param = { _defaultProjectValue };
      _defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, param);
      _cbbProject.add(_defaultProjectLabel, 0);
    } else {
      _defaultProjectValue = libProject;
      String[] param = { _defaultProjectValue };
      _defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, param);
      _cbbProject.add(_defaultProjectLabel, 0);
    }
  }
  
  /**
   * Select the project combo entry matching the model value.
   */
  private void updateProject() {
    // Reads the stored value before collectProjects runs, because collectProjects also resets the
    // default label that the computed name may equal.
    String project = _eLocalObject.getGenerateProject();  
    collectProjects();
    // Turns the stored value into the text shown in the combo, which for a default value is
    // expected to match the labelled default entry.
    project = Util.getComputedProjectName(project, _eRadicalObject, 1, 
                                          "CBL");
    boolean found = false;
    for (int i = 0; i < _cbbProject.getItemCount() && !found; i++) {
      if (_cbbProject.getItem(i).equals(project)) {
        _cbbProject.select(i);
        found = true;  
      }
    }
    // A stored project that matches no entry, for example one no longer in the workspace, is
    // inserted at the top and selected, so the model value is still shown.
    if (!found) {
      _cbbProject.add(project, 0);
      _cbbProject.select(0);
    }
  }
  /**
   * Select the folder combo entry matching the model value.
   */
  private void updateFolder(boolean hasChanged) {
    String folder = _eLocalObject.getGenerateFolder();
    // An empty combo is filled first; modifyFolderComboContent fills it from the selected project
    // and calls back here to select the entry.
    if (_cbbFolder.getItemCount() == 0) {
      modifyFolderComboContent();
    }
    // Converts a default or null stored folder into the default label, so it can match the entry
    // added at index 0 of the combo.
    folder = getComputedFolderName(folder, hasChanged);
    boolean found = false;
    for (int i = 0; i < _cbbFolder.getItemCount() && !found; i++) {
      if (_cbbFolder.getItem(i).equals(folder)) {
        _cbbFolder.select(i);
        found = true;  
      }
    }
    // A stored folder that matches no entry is inserted at the top and selected, so the model
    // value is still shown.
    if (!found) {
      _cbbFolder.add(folder, 0);
      _cbbFolder.select(0);
    }
  }
  
  /**
   * Load folder value in reference folder list
   */
  private void modifyFolderComboContent() {
    // Raised before removeAll and cleared in the finally block, so the flag is reset even on the
    // early return or an exception.
    ignoreFolderSelection = true;
    try {
      
      boolean hasChanged = false;
      String projectName = _cbbProject.getText();
      // hasChanged is true only when a project other than the default entry is selected;
      // getComputedFolderName then ignores the generation parameters and uses the design location.
      if (projectName.equals(_defaultProjectLabel)) {
        projectName = _defaultProjectValue;
      } else {
        hasChanged=true;
      }
      
      // An empty project name falls back to the entity's own project; if that is also empty, the
      // combo is left untouched.
      if (projectName.length() == 0) {
        projectName = getEditorData().getRadicalObject().getProject();
      }
      if (projectName.length() == 0) {
        return;
      }
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
      List<IFolder> folders = new ArrayList<IFolder>();
      Util.collectFolders(folders, project);
  
      _cbbFolder.removeAll();
        
      // The default folder label depends on hasChanged, so it is recomputed on every refill rather
      // than cached.
      _defaultFolderLabel = getComputedFolderName(DEFAULT, hasChanged);
  
      if (_defaultFolderLabel != null) {
        _cbbFolder.add(_defaultFolderLabel, 0);
      }
      for (int i = 0; i < folders.size(); i++) {
        // Folder paths are shown relative to the project: a full path /Proj/src/gen becomes
        // src/gen.
        _cbbFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString()); // remove the project segment
      }
      // Selects the entry for the stored folder now that the list matches the current project.
      updateFolder(hasChanged);
    } finally {
      ignoreFolderSelection = false;
    }
  }
  
  /**
  * Computed folder name from cobol gp or from design folder
  * @param folderName initial folder name for CBL generation
  * @param hasChanged false if project name in generation Properties is unchanged
  * @return computed folder name
  */
  private String getComputedFolderName(String folderName, boolean hasChanged) {
    String project = null;
    String folder = null;
    
    // A stored folder that is neither null nor DEFAULT is returned unchanged; only a default value
    // is resolved into a suffixed label.
    if (folderName == null || folderName.equals(DEFAULT)) {
      RadicalEntity re = _editorData.getRadicalObject();

      // With the default project kept, the folder comes from the COBOL generation parameters, then
      // from the library folder, then from the design location.
      if (!hasChanged) {
          folder = Util.getComputedFolderNameFromGP ( re, 1, "CBL" );
          if (folder == null) {
             folder = Util.getComputedLibFolderName(re, "CBL");  
             if (folder != null) {
                String[] param = { folder };
                return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, param);   
             } else {
                 return getDefaultLabel(re);
             }	
          } else if (folder.equals(DEFAULT)){
           project = _defaultProjectValue; 	
           folder = "";
           // When the root path is blank, the label carries an empty folder.
           String genRootPath = PdpPathService.getGenRootFolder(project);
           if (genRootPath != null && genRootPath.trim().length() != 0) {
               folder = genRootPath + folder;
           }
           String[] param = { folder };
           return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, param);
          } else {
           String[] param = { folder };
           return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, param);   		  
          }	  
      } else {
        // Once another project is chosen, inherited settings no longer apply and the
        // design-location default is used.
        return getDefaultLabel(re);
      }
    } else {
        return folderName;
       }
  }

  /**
* Return the default generation folder in the form
* presented in the combo: 
*   <project.genRoot><ProjectName and design folder relative path>
* @param re radical entity whose design location is used
* @return default folder label
*/

private String getDefaultLabel(RadicalEntity re) {
    // The default folder is the folder of the design file, taken from the URI device path with its
    // last segment removed. For a device path /Proj/design/B.ext and a generation root gen, the
    // label is built from gen/Proj/design.
    URI uri = re.getDesignURI();
    String folder = uri.devicePath();
    int lastIndex = folder.lastIndexOf('/');
    folder = folder.substring(0, lastIndex);
    // The generation root comes from the project selected in the combo, not from the entity's own
    // project.
    String genRootPath = getProjectGenRootPath();  
    if (genRootPath != null && genRootPath.trim().length() != 0) {
      folder = genRootPath + folder;
    }
    String[] param = { folder };
    return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, param);
}

/**
* Return generation root folder of current project;
* @return project.genRoot
*/
private String getProjectGenRootPath() {
    IProject project = getProject();
    if (project != null) {
        // Null when no project is selected, in which case getDefaultLabel adds no prefix.
        return PdpPathService.getGenRootFolder(project.getName());
    }
    return null;
}
  
  
  /**
   * Return the IProject selected in the project combo, the radical's project by default.
   * @return The IProject selected in the project combo.
   */
  private IProject getProject() {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    String projectName = _cbbProject.getText();
    // Maps the labelled default entry back to its real project name before resolving it.
    if (projectName.equals(_defaultProjectLabel)) {
      projectName = _defaultProjectValue;
    }
    if (projectName == null) {
      return null;
    }   
    RadicalEntity re = _editorData.getRadicalObject();
    if (projectName.length() == 0) {
      projectName = re.getProject();
    }
  
    // The workspace root returns a handle whether or not the project exists, so callers that need
    // a real project check exists themselves.
    return workspace.getRoot().getProject(projectName);
  }
  
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#createClient(org.eclipse.swt.widgets.Composite)
   */
  protected Composite createClient(Composite parent) {
    // Two columns, label then widget, for each row; the target group spans the rows below the
    // version.
    _mainComposite = fWf.createComposite(parent);
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);
    
    // Block external name
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_EXTERNAL_NAME));
    _txtExternalName = createText(_mainComposite, 1);
    _txtExternalName.setTextLimit(8);
    addFocusListener(_txtExternalName);
    
    // Block type
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_TYPE));
    _cbbBlockType = PTWidgetTool.createCombo(_mainComposite);
    // The block type is display-only; its list holds only the types of the current type's family.
    _cbbBlockType.setEnabled(false);
    loadCombo();
    
    // Schema name (codasyl block base only)
    if (PacTransformationBlockBaseType.isCodasylBlockBaseType(_eLocalObject.getBlockType())) {
      fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_SCHEMA_NAME));
      _txtSchemaName = createText(_mainComposite, 1);
      _txtSchemaName.setTextLimit(8);
      addFocusListener(_txtSchemaName);      
    }
    
    // Version
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_VERSION));
    _txtVersion = createText(_mainComposite, 1);
    _txtVersion.setTextLimit(4);
    addFocusListener(_txtVersion);
    
    createTargetGroup(_mainComposite);

    // Generation Option
    fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_BASE_EDIT_SECTION_GENERATION_OPTION));
    _cbbGenerationOption = PTWidgetTool.createCombo(_mainComposite);
    loadComboGenerationOption();
    // The generation option combo must be loaded before its selection listener, so its item order
    // matches getValuesForGenerationOptionCombo when a selection is mapped back.
    addSelectionListener(_cbbGenerationOption);

    setTextLimits();

    fWf.paintBordersFor(_mainComposite);
    return _mainComposite;
  }
  
  /**
   * Create the target group holding the generation destination project and folder
   */
  private void createTargetGroup(Composite parent) {
    String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_TARGET);
    Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginBottom = 10;
    // Three columns so the project row holds its label, combo and the properties button; the
    // folder row leaves the third cell empty.
    gridLayout.numColumns = 3;
    gridLayout.verticalSpacing = 10;
    gridLayout.horizontalSpacing = 6;      
    grpTarget.setLayout(gridLayout);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 3;      
    grpTarget.setLayoutData(gridData);

    // Project selection
    fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
    _cbbProject =  PTWidgetTool.createCombo(grpTarget);
    // Project and folder selections are handled in handleComboSelected; the button is handled in
    // handleButtonSelected.
    addSelectionListener(_cbbProject);
    
    String changeProjectPropertiesLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP); 
    _pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectPropertiesLabel, SWT.PUSH);
    addSelectionListener(_pbModifyProjectPropertiesButton);
    
    // Folder selection
    fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
    _cbbFolder =  PTWidgetTool.createCombo(grpTarget);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.horizontalSpan = 1;
    _cbbFolder.setLayoutData(gridData);
    addSelectionListener(_cbbFolder);
    _mainComposite.redraw();
  }
  
  
    
  /**
   * Load generation option list
   */
  private void loadComboGenerationOption() {
    ComboLoader.loadCombo(_cbbGenerationOption, getValuesForGenerationOptionCombo(), PacBlockBaseGenerationOptionValues.class);
  }
  
  /**
   * Get values for the combo generation option 
   * @return values for the combo generation option
   */
  private List<PacBlockBaseGenerationOptionValues> getValuesForGenerationOptionCombo() {
    // Empty when there is no entity. The list order is the combo order, and handleComboSelected
    // and updateBlockGenerationOption rely on it to map indexes to values and back.
    List<PacBlockBaseGenerationOptionValues> values = new ArrayList<PacBlockBaseGenerationOptionValues>();
    
    if (_eLocalObject != null && _eLocalObject instanceof PacBlockBase) {
      PacBlockBase block = _eLocalObject;
      // Q2 blocks get their own option set, relational blocks share another, and every other type
      // gets the general set.
      if (block.getBlockType() == PacBlockBaseTypeValues._Q2_LITERAL) {
        values = PacTransformationBlockBaseGenerationOption.getQ2BlockBaseOptionGeneration();
      } else if (PacTransformationBlockBaseType.isRelationalBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseGenerationOption.getOtherSQLBlockBaseOptionGeneration();
      } else {
        values = PacTransformationBlockBaseGenerationOption.getBlockBaseOptionGeneration();
      }
    }
      
    return values;   
  }
  
  /**
   * Load block type list
   */
  private void loadCombo() {
    ComboLoader.loadCombo(_cbbBlockType, getValuesForCombo(), PacBlockBaseTypeValues.class);
  }
  
  /**
   * Get values for the combo block type 
   * @return values for the combo block type
   */
  private List<PacBlockBaseTypeValues> getValuesForCombo() {
    // Returns the family of the current type as the block type list; a type in no tested family
    // leaves it empty, and updateBlockType then selects nothing.
    List<PacBlockBaseTypeValues> values = new ArrayList<PacBlockBaseTypeValues>();
    
    if (_eLocalObject != null && _eLocalObject instanceof PacBlockBase) {
      PacBlockBase block = _eLocalObject;
      if (PacTransformationBlockBaseType.isCodasylBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getCodasylFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isHierarchicalBlockBaseType(block.getBlockType()) ||
                 PacTransformationBlockBaseType.isSocrateBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getHierarchicalFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isRelationalBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getRelationalFamilyBlockBaseType();
      } else if (PacTransformationBlockBaseType.isSocrateBlockBaseType(block.getBlockType())) {
        values = PacTransformationBlockBaseType.getSocrateFamilyBlockBaseType();
      }
    }
      
    return values;   
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
   */
  protected void handleFocusLost(FocusEvent e) {
    // Guards against re-entry while a focus-lost change is being applied; the flag is inherited
    // and cleared at the end.
    if (_inFocusLost) return;
    _inFocusLost = true;
    EStructuralFeature feature = null;
    Object value = null;
    String newText = null;
    if (e.widget == _txtExternalName) {
      newText = _txtExternalName.getText().trim();
      // The trimmed text is compared with the model value, with null treated through convertNull,
      // so leaving a field without a change issues no command.
      if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
        feature = PacbasePackage.eINSTANCE.getPacBlockBase_ExternalName();
        value = new String(newText);
      }
    } else if (e.widget == _txtSchemaName) {
      newText = _txtSchemaName.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getSchemaName()))) {
        feature = PacbasePackage.eINSTANCE.getPacBlockBase_SchemaName();
        value = new String(newText);
      }
    } else if (e.widget == _txtVersion) {
      newText = _txtVersion.getText().trim();
      if (!newText.equals(convertNull(_eLocalObject.getVersion()))) {
        feature = PacbasePackage.eINSTANCE.getPacBlockBase_Version();
        value = new String(newText);
      }
    }
    
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }
    _inFocusLost = false;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
   */
  protected void handleComboSelected(SelectionEvent e) {
    EStructuralFeature feature = null;
    Object value = null;
    if (e.widget == _cbbGenerationOption) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_GenerationOption();
      List<PacBlockBaseGenerationOptionValues> values = getValuesForGenerationOptionCombo();
      // The selection index is mapped through the same list that loaded the combo, so both must be
      // built from the same block type.
      value = values.get(_cbbGenerationOption.getSelectionIndex());
    } else if (e.widget == _cbbProject) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_GenerateProject();
      String projectLabel = _cbbProject.getText();
      value = projectLabel;
      if (projectLabel.equals(_defaultProjectLabel)) {
        // Choosing the labelled default entry stores DEFAULT, not the label text.
        value = DEFAULT;
      }

      if (! DEFAULT.equals(value)) {
        // Only an explicit project is passed to updateDestinationProjectNature; the default entry
        // skips it.
        Util.updateDestinationProjectNature(value.toString());
      }
      // The stored folder is cleared before the folder list is rebuilt, so the new list selects
      // the default entry rather than a folder of the previous project.
      resetFolder();

      modifyFolderComboContent();
    } else if (e.widget == _cbbFolder && !ignoreFolderSelection) {
      feature = PacbasePackage.eINSTANCE.getPacBlockBase_GenerateFolder();
      String folderLabel = _cbbFolder.getText();
      value = folderLabel;
      if (folderLabel.equals(_defaultFolderLabel)) {
        value = DEFAULT;
      }
    }
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }
    // Rebuilds every widget from the model after the command, including the project and folder
    // lists.
    refresh();
  }
  
  /**
   * Writes null as the generate folder, which getComputedFolderName treats like DEFAULT.
   */
  private void resetFolder() {
    EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacBlockBase_GenerateFolder();
    Object value = null;
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#enableFields(boolean)
   */
  protected void enableFields(boolean enabled) {
    boolean editable = _editorData.isEditable();
    // Text fields use enabled and editable separately: a read-only editor leaves them enabled but
    // not editable.
    _txtExternalName.setEnabled(enabled);
    if (_txtSchemaName != null) {
      _txtSchemaName.setEnabled(enabled);
    }
    _txtVersion.setEnabled(enabled);
    _txtExternalName.setEditable(editable);
    if (_txtSchemaName != null) {
      _txtSchemaName.setEditable(editable);
    }
    _txtVersion.setEditable(editable);
    // Combos and the button have no read-only mode, so they need both editable and enabled.
    _cbbFolder.setEnabled(editable && enabled);
    _cbbProject.setEnabled(editable && enabled);
    _pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
    _cbbGenerationOption.setEnabled(editable && enabled);
    if (_eLocalObject instanceof PacBlockBase) {
      // The generation option stays disabled for any non-relational block type, even in an
      // editable editor.
      if (!PacTransformationBlockBaseType.isRelationalBlockBaseType(_eLocalObject.getBlockType())) {
        _cbbGenerationOption.setEnabled(false);
      }
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#synchronize()
   */
  public void synchronize() {
    super.synchronize();
    // The cast assumes the radical object of this editor is a block base.
    _eLocalObject = (PacBlockBase) _eRadicalObject;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#refresh()
   */
  public void refresh() {
    if (_eLocalObject instanceof PacBlockBase) {
      updateExternalName();
      updateBlockType();
      updateSchemaName();
      updateVersion();
      // The project list must be rebuilt before the folder list, because modifyFolderComboContent
      // reads the project combo text and the default project label and value set during that
      // rebuild.
      updateProject();
      modifyFolderComboContent();
      updateBlockGenerationOption();
    }
    enable(_eLocalObject instanceof PacBlockBase);
  }
  
  /**
   * Update the block external name
   */
  private void updateExternalName() {
    if (_txtExternalName != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName());
      // Text is written only when it differs, so a field already showing the model value is left
      // as it is.
      if (!txt.equals(_txtExternalName.getText())) {
        _txtExternalName.setText(txt);
      }
    }    
  }

  /**
   * Update the block type
   */
  private void updateBlockType() {
    if (_cbbBlockType != null) {
      // Looks up the stored type in the family list; a type outside it gives -1, which SWT
      // ignores, leaving the combo without a selection.
      _cbbBlockType.select(getValuesForCombo().indexOf(_eLocalObject.getBlockType()));
    }
  }

  /**
   * Update the block generation option
   */
  private void updateBlockGenerationOption() {
    if (_cbbGenerationOption != null) {
      // Same index mapping as the block type: a stored option missing from the list for this type
      // leaves the combo without a selection.
      _cbbGenerationOption.select(getValuesForGenerationOptionCombo().indexOf(_eLocalObject.getGenerationOption()));
    }
  }
  
  /**
   * Update the schema name
   */
  private void updateSchemaName() {
    if (_txtSchemaName != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getSchemaName());
      if (!txt.equals(_txtSchemaName.getText())) {
        _txtSchemaName.setText(txt);
      }
    }
  }
  
  /**
   * Update the block version
   */
  private void updateVersion() {
    if (_txtVersion != null) {
      String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getVersion());
      if (!txt.equals(_txtVersion.getText())) {
        _txtVersion.setText(txt);
      }
    }
  }

  /**
   * Apply some restrictions to each text fields
   */
  private void setTextLimits() {
    // Same limits as set in createClient: 8 characters for external and schema names, 4 for the
    // version.
    _txtExternalName.setTextLimit(8);
    if (_txtSchemaName != null) {
      _txtSchemaName.setTextLimit(8);
    }
    _txtVersion.setTextLimit(4);
  }
  

  /* (non-Javadoc)
   * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  protected void handleButtonSelected(SelectionEvent e) {
    if (e.widget == _pbModifyProjectPropertiesButton) {
      modifyProjectProperties();
    }
  }

  /**
   * Open project properties
   */
  private void modifyProjectProperties() {
    PreferenceManager mgr = new PreferenceManager();
    
    PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
    // Resolves the selected combo entry, the default entry included, to a project handle; a
    // project that does not exist opens no dialog.
    IProject project = getProject();
    if (!project.exists())
      return;
      
    pdpPathPropertyPage.setElement(project);
    pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
    
    // A single-page preference manager, so the dialog shows only the generation path page for this
    // project.
    IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
    mgr.addToRoot(node);
    
    PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
      protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        String[] param = new String[1];
        String projectName = _cbbProject.getText(); 
        // The dialog title shows the real project name, not the suffixed default label.
        if (projectName.equals(_defaultProjectLabel)) {
          projectName = _defaultProjectValue;
        }
        
        param[0] = projectName;
        newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, param));
      }
    };
    dialog.create();
    dialog.open();
  
    // Rebuilds the folder list after the dialog, since a changed generation root changes the
    // default folder labels.
    modifyFolderComboContent();
  }
}
