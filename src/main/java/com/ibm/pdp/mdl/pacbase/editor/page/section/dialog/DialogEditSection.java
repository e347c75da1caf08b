/*
 * Builds and drives an editor form section for a PacDialog: combos and text fields bound to dialog
 * features, plus pickers for the Cobol and Map target project and folder. The constructor calls
 * synchronize, which stores the radical object as _eLocalObject, and createClient builds the
 * widgets. The label presentation combo, the detail fields other than the external name, and the
 * whole attributes group exist only when the dialog has no generation header, so many widget
 * fields can stay null and the update and enable paths check them first. User edits go from
 * handleFocusLost (text fields) and handleComboSelected (combos) into setCommand on _eLocalObject;
 * handleComboSelected then calls refresh, which reads every value back from the model and rebuilds
 * the project and folder combos. Default or inherited choices appear as labelled entries that map
 * back to the empty DEFAULT value in the model.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacColorAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacIntensityAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacLabelPresentationValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPresentationAttributeValues;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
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

/**
 * Form section that relies on state inherited from PTFlatPageSection: the widget factory fWf,
 * _mainComposite, _editorData, _eRadicalObject, the _inFocusLost flag and setCommand, which every
 * model change here goes through.
 */
public class DialogEditSection
        extends PTFlatPageSection {
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
            + "5725-H03\n" //$NON-NLS-1$
            + "(C) Copyright Example Vendor 2010, 2018.   All rights reserved.\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Holds the external name field and, only for dialogs without a generation header, the label
	 * presentation combo and the screen fields.
	 */
	private Composite _detailComposite; 
	/**
	 * Created only by createAttributesGroup, so it stays null when the dialog has a generation
	 * header.
	 */
	private Composite _attributesComposite; 
    /**
     * Holds the dialog type combo and the group with the Cobol type combo, the Map type combo and
     * the generated-language label.
     */
    private Composite _variantComposite;
    private Combo _cbbDialogType;
    private Combo _cbbCobolType;
    private Combo _cbbMapType;
    /**
     * Disabled label whose text updateVariant builds from the current Cobol and Map types.
     */
    private Label _lblCobolAndMap;
    /**
     * Created only when the dialog has no generation header; updateLabelPresentation and
     * enableFields skip it when null.
     */
    private Combo _cbbLabelPresentation;
    /**
     * This combo and the other intensity, presentation and color combos below are created only in
     * createAttributesGroup, so each is null when the dialog has a generation header.
     */
    private Combo _cbbLabelIntensityAtt;
    private Combo _cbbDisplayIntensityAtt;
    private Combo _cbbInputIntensityAtt;
    private Combo _cbbErrorMessageIntensityAtt;
    private Combo _cbbErrorFieldIntensityAtt;
    /**
     * Index 0 holds the default or inherited label built by collectProjects, followed by the names
     * of all workspace projects.
     */
    private Combo _cbbCobolProject;
    private Combo _cbbMapProject;
    /**
     * Real project name behind the label at index 0 of the Cobol project combo; used to turn that
     * label back into a project name.
     */
    private String _defaultCobolProjectValue;
    /**
     * Compared with the Cobol project combo text to detect that the default or inherited entry is
     * chosen.
     */
    private String _defaultCobolProjectLabel;
    /**
     * Label at index 0 of the Cobol folder combo; when it is chosen, handleComboSelected stores
     * DEFAULT instead of the label text.
     */
    private String _defaultCobolFolderLabel;
    /**
     * Map counterparts of the three Cobol default fields above, filled by collectMapProjects and
     * modifyMapFolderComboContent.
     */
    private String _defaultMapProjectValue;
    private String _defaultMapProjectLabel;
    private String _defaultMapFolderLabel;
    private Combo _cbbCobolFolder;
    private Combo _cbbMapFolder;
    private Button _pbModifyProjectPropertiesButton;
    private Button _pbModifyMapProjectPropertiesButton;
    /**
     * True only while modifyCobolFolderComboContent refills the Cobol folder combo; while it is
     * set, handleComboSelected writes nothing for that combo. The Map flag below plays the same
     * role for the Map folder combo.
     */
    private boolean ignoreCobolFolderSelection = false;
    private boolean ignoreMapFolderSelection = false;
    private Combo _cbbLabelPresentationAtt;
    private Combo _cbbDisplayPresentationAtt;
    private Combo _cbbInputPresentationAtt;
    private Combo _cbbErrorMessagePresentationAtt;
    private Combo _cbbErrorFieldPresentationAtt;
    private Combo _cbbLabelColorAtt;
    private Combo _cbbDisplayColorAtt;
    private Combo _cbbInputColorAtt;
    private Combo _cbbErrorMessageColorAtt;
    private Combo _cbbErrorFieldColorAtt;
	private Text _txtExternalName;
	private Text _txtTransactionCode;
	private Text _txtScreenLineNumber;
	private Text _txtScreenColumNumber;
	private Text _txtTabs;
	private Text _txtInitialCharacter;
    private Text _txtHelpCharacterScreen;
    private Text _txtHelpCharacterElement;
	/**
	 * Dialog being edited, set by synchronize; every model read and every setCommand in this class
	 * goes through it.
	 */
	private PacDialog _eLocalObject;
	/**
	 * Model value written when a default or inherited entry is chosen; the computed folder-name
	 * methods treat it like null.
	 */
	private static String DEFAULT = "";

    /**
     * Constructor
     */
    public DialogEditSection(PTEditorData editorData) {
        // synchronize runs right after the superclass constructor so that _eLocalObject holds the
        // dialog for later calls such as the dialog, Cobol and Map type list lookups.
        super(editorData);
    	synchronize();
        setHeaderText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
        // The display type of the pacbase facet is the single argument inserted into the section
        // description.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] args = { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(
            PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, args));
    }

    /**
     * Fill the Cobol project combo with the workspace projects and the default project label.
     */
    private void collectProjects(){
    	// Clears the combo, adds every workspace project name, then inserts the default entry at
    	// index 0, so index 0 is always the default or inherited entry.
    	_cbbCobolProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i=0;i<projects.length;i++){
    		_cbbCobolProject.add(projects[i].getName());
		}
	    // The default project comes from Util.getComputedProjectNameFromGP with 1 and "CBL",
	    // falling back to Util.getComputedLibProjectName when that returns null.
	    RadicalEntity re = _editorData.getRadicalObject();
	    String libProject = Util.getComputedProjectNameFromGP(re,1,"CBL");
	    if (libProject==null){
		    libProject = Util.getComputedLibProjectName(re);
	    }
		// With no computed project, the dialog's own project becomes the default value and is
		// shown with the default suffix; otherwise the computed name is shown with the inherited
		// suffix. For a dialog in project P with nothing computed, the value is "P" and the label
		// is the default-suffix text formatted with P.
		if (libProject == null){
			_defaultCobolProjectValue = re.getProject();
			String[] array = {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,array);
	    	_cbbCobolProject.add(_defaultCobolProjectLabel,0);
		} else {
			_defaultCobolProjectValue = libProject;
			String[] array = {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,array);
	    	_cbbCobolProject.add(_defaultCobolProjectLabel,0);		
    	}
    }

    /**
     * Fill the Map project combo with the workspace projects and the default project label.
     */
    private void collectMapProjects(){
    	// Same steps as collectProjects, but it passes 2 instead of 1 to
    	// getComputedProjectNameFromGP and fills the Map project combo and the Map default fields.
    	_cbbMapProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i=0;i<projects.length;i++){
    		_cbbMapProject.add(projects[i].getName());
		}
	    RadicalEntity re = _editorData.getRadicalObject();
	    String libProject = Util.getComputedProjectNameFromGP(re,2,"CBL");
	    if (libProject==null){
		    libProject = Util.getComputedLibProjectName(re);
	    }
		if (libProject == null){
			_defaultMapProjectValue = re.getProject();
			String[] array = {_defaultMapProjectValue};
			_defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,array);
	    	_cbbMapProject.add(_defaultMapProjectLabel,0);
		} else {
			_defaultMapProjectValue = libProject;
			String[] array = {_defaultMapProjectValue};
			_defaultMapProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,array);
	    	_cbbMapProject.add(_defaultMapProjectLabel,0);	
    	}
    }
 
    /**
     * Fill the Cobol folder combo with the default folder label and the folders of the selected project.
     */
    private void modifyCobolFolderComboContent(){
    	// The flag is raised before anything changes and cleared in the finally block, so it is
    	// false again after an early return or an exception.
    	ignoreCobolFolderSelection = true;
    	try {
    	boolean hasChanged = false;
    	// hasChanged is true whenever the combo text differs from the default label, meaning an
    	// explicit project is chosen; it then decides how the default folder label is computed.
    	String projectName = _cbbCobolProject.getText();
    	if (projectName.equals(_defaultCobolProjectLabel)){
    		projectName = _defaultCobolProjectValue;
    	} else {
    		hasChanged = true;
    	}
    	// An empty name falls back to the dialog's own project; if that is also empty, the method
    	// returns without touching the folder combo.
    	if (projectName.length()==0){
    		projectName = getEditorData().getRadicalObject().getProject();
    	}
    	if (projectName.length()==0){
    		return;
    	}
    	// The workspace root returns a project handle even for a name with no existing project.
    	IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		List<IFolder> folders = new ArrayList<IFolder>();
		Util.collectFolders(folders, project);
    	_cbbCobolFolder.removeAll();
	    // Passing DEFAULT makes getComputedFolderName produce the inherited or default label for
	    // index 0 instead of returning a real folder.
	    _defaultCobolFolderLabel = getComputedFolderName(DEFAULT,hasChanged);
	    if (_defaultCobolFolderLabel!=null){
			_cbbCobolFolder.add(_defaultCobolFolderLabel,0);
	    }
		for (int i = 0; i < folders.size();i++){
			// Each folder is listed relative to its project: removeFirstSegments(1) drops the
			// project segment, so "/P/src/cbl" becomes "src/cbl".
			_cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
		}
		// Selecting the model's folder happens while the ignore flag is still set, so
		// handleComboSelected writes nothing for the Cobol folder during the refill.
		updateCobolFolder(hasChanged);
    	} finally {
    		ignoreCobolFolderSelection = false;
    	}
    }
    
    /**
     * Fill the Map folder combo with the default folder label and the folders of the selected project.
     */
    private void modifyMapFolderComboContent(){
    	// Map counterpart of modifyCobolFolderComboContent: same flag handling, same project
    	// resolution against the Map default label and value.
    	ignoreMapFolderSelection = true;
    	try {
        	boolean hasChanged = false;
        	String projectName = _cbbMapProject.getText();
        	if (projectName.equals(_defaultMapProjectLabel)){
        		projectName = _defaultMapProjectValue;
        	} else {
        		hasChanged = true;
        	}
        	// An empty name falls back to the dialog's own project; if still empty the Map folder
        	// combo is left unchanged.
        	if (projectName.length()==0){
        		projectName = getEditorData().getRadicalObject().getProject();
        	}
        	if (projectName.length()==0){
        		return;
        	}
        	IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    		List<IFolder> folders = new ArrayList<IFolder>();
    		Util.collectFolders(folders,project);
    		_cbbMapFolder.removeAll();
		    // getComputedMapFolderName can return the model's own Map folder when hasChanged is
		    // true, so index 0 is not always a default label.
		    _defaultMapFolderLabel = getComputedMapFolderName(DEFAULT,hasChanged);
		    if (_defaultMapFolderLabel!=null){
    			_cbbMapFolder.add(_defaultMapFolderLabel,0);
		    }
    		for (int i = 0; i < folders.size();i++){
    			_cbbMapFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
    		}
    		// Selection runs while ignoreMapFolderSelection is still true, so it writes nothing
    		// back for the Map folder.
    		updateMapFolder(hasChanged);
    	} finally {
    		ignoreMapFolderSelection = false;
    	}
    }
    
	/**
	 * Modify project properties of project used to define target for Cobol transfer.
	 */
	private void modifyProjectProperties(){
		// Builds a preference dialog with a single PDPPathPropertyPage bound to the Cobol target
		// project, so its root paths can be edited from here.
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

		// getProject(true) turns the default label back into a real project name before the
		// project is looked up.
		IProject project = this.getProject(true);
		// A project name with no matching workspace project leaves the dialog unopened.
		if (!project.exists()){
		     return;
		}
		pdpPathPropertyPage.setElement(project);			
	    pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
	    IPreferenceNode node = new PreferenceNode("2",pdpPathPropertyPage);
	    mgr.addToRoot(node);	
	    PreferenceDialog dialog = new PreferenceDialog(this.getControl().getShell(),mgr)
       {
		  @Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			// The shell title shows the real project name: the default label is replaced by
			// _defaultCobolProjectValue.
			String[] array = {_cbbCobolProject.getText().equals(_defaultCobolProjectLabel)?_defaultCobolProjectValue:_cbbCobolProject.getText()};
			newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE,array));
		}       	   
       };
       // JFace dialogs block on open by default, so the folder combo is rebuilt only after the
       // dialog closes; the rebuild is needed because getDefaultLabel prefixes the project's
       // generation root folder, which the page may have changed.
       dialog.create();
       dialog.open();
       this.modifyCobolFolderComboContent();
	}
	
	/**
	 * Map counterpart of modifyProjectProperties: opens the same single-page preference dialog for
	 * the project from getProject(false), then rebuilds the Map folder combo once it closes.
	 */
	private void modifyMapProjectProperties(){
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();

		IProject project = this.getProject(false);
		if (!project.exists()){
		    return;
		}
		pdpPathPropertyPage.setElement(project);			
	    pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
	    IPreferenceNode node = new PreferenceNode("2",pdpPathPropertyPage);
	    mgr.addToRoot(node);	
	    PreferenceDialog dialog = new PreferenceDialog(this.getControl().getShell(),mgr)
       {
		  @Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			// The title uses the Map default value when the Map default label is shown, otherwise
			// the combo text.
			String[] array = {_cbbMapProject.getText().equals(_defaultMapProjectLabel)?_defaultMapProjectValue:_cbbMapProject.getText()};
			newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE,array));
		}       	   
       };	   
       dialog.create();
       dialog.open();
       this.modifyMapFolderComboContent();
	}

	/**
	 * Writes an empty Map folder through setCommand; handleComboSelected calls it when the Map
	 * project changes, so a folder chosen for the previous project is not kept.
	 */
	private void resetMapFolder(){
		EStructuralFeature feature = null;
		Object value = null;
		feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapFolder();
		value = "";
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}
	
	/**
	 * Writes an empty Cobol folder; called when the Cobol project changes, before the folder combo
	 * is rebuilt, so updateCobolFolder finds an empty folder and selects the default entry.
	 */
	private void resetCobolFolder(){
		EStructuralFeature feature = null;
		Object value = null;
		feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolFolder();
		value = "";
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

    /**
     * Creates the main composite for this section, creating and setting a layout :<br> 
     * - Create the variant and detail groups, and the attributes group<br>
     * - when the dialog has no generation header
     * 
     * @param parent The parent composite
     * @return the main created composite
     */
	protected Composite createClient(Composite parent) {
        // _mainComposite must be assigned before createVarianteGroup, because the Cobol and Map
        // target groups are created directly on it rather than on the variant composite.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        createVarianteGroup(_mainComposite);
        // hasNoDerivation becomes true only for a PacDialog without a generation header; any other
        // radical object leaves it false and the attributes group is not built.
        boolean hasNoDerivation = false;
        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacDialog) {
            PacGenerationHeader genHeader =
                ((PacDialog)re).getGenerationHeader();
            if (genHeader == null) {
                hasNoDerivation = true;
            }
        }
		// Order in the single column: variant composite, Cobol target group, Map target group,
		// detail composite, then the attributes group when built.
		createDetailGroup(_mainComposite);
        if (hasNoDerivation){
			createAttributesGroup(_mainComposite);
        }
    	fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Four-column group: label, project combo spanning two columns and the properties button on
     * the first row, then label and folder combo on the second. All three widgets report
     * selections to handleComboSelected or handleButtonSelected.
     */
    private void createCobolTargetGroup() {
        String targetHeader =
            PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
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
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        // Created empty; updateCobolProject fills it through collectProjects during refresh.
        _cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbCobolProject.setLayoutData(gridData);
        addSelectionListener(_cbbCobolProject);
        String changeProjectPropLabel =
                PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectPropLabel, SWT.PUSH);
        addSelectionListener(_pbModifyProjectPropertiesButton);
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbCobolFolder.setLayoutData(gridData);
        addSelectionListener(_cbbCobolFolder);

     }

    
    /**
     * Map counterpart of createCobolTargetGroup with the same four-column layout, wired to the Map
     * project combo, Map folder combo and Map properties button.
     */
    private void createMapTargetGroup() {
        String targetHeader =
            PacbaseEditorLabel.getString(PacbaseEditorLabel._MAP_TARGET);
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
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
        _cbbMapProject = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        _cbbMapProject.setLayoutData(gridData);
        addSelectionListener(_cbbMapProject);
        String changeProjectPropLabel =
                PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
        _pbModifyMapProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectPropLabel, SWT.PUSH);
        addSelectionListener(_pbModifyMapProjectPropertiesButton);
        fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
        _cbbMapFolder = PTWidgetTool.createCombo(grpTarget);
        gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 1;
        _cbbMapFolder.setLayoutData(gridData);
        addSelectionListener(_cbbMapFolder);

     }

    /**
     * hasNoDerivation is recomputed here from the generation header, with the same rule as in
     * createClient, to choose which fields to build.
     */
    private void createDetailGroup(Composite parent) {
    	boolean hasNoDerivation = false;
    	boolean isSourceInheritance = false;
        RadicalEntity re = _editorData.getRadicalObject();
        if (re instanceof PacDialog) {
            PacGenerationHeader genHeader =
                ((PacDialog)re).getGenerationHeader();
    	    if (genHeader==null) {
                hasNoDerivation = true;
    	    } else {
    	    	isSourceInheritance = (genHeader instanceof PacSourceInheritanceGenerationHeader);
    	    }
        }
      	_detailComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 10;
        _detailComposite.setLayout(gridLayout);               
		_detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        // The label presentation combo is loaded from PacLabelPresentationValues.VALUES;
        // handleComboSelected maps the selected index back through the same list.
        if (hasNoDerivation){
            fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_PRESENTATION));
    		_cbbLabelPresentation = PTWidgetTool.createCombo(_detailComposite);
            ComboLoader.loadCombo(_cbbLabelPresentation, PacLabelPresentationValues.VALUES, PacLabelPresentationValues.class);
    		addSelectionListener(_cbbLabelPresentation);
        }
        fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
		// The external name field is always created and limited to 8 characters, so enableFields
		// and updateExternalName use it without a null check.
		_txtExternalName = createText(_detailComposite, 1);
		_txtExternalName.setTextLimit(8);
		addFocusListener(_txtExternalName);
		// All remaining fields exist only without a generation header. Limits: transaction code 8,
		// line number 2, column number 3, tabs 2, initial character 1, each help character 2.
		// Every field reports focus loss to handleFocusLost.
		if (hasNoDerivation){
	        fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
			_txtTransactionCode = createText(_detailComposite, 1);
			_txtTransactionCode.setTextLimit(8);
			addFocusListener(_txtTransactionCode);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SCREEN_LINE_NUMBER));
			_txtScreenLineNumber = createText(_detailComposite, 1);
			_txtScreenLineNumber.setTextLimit(2);
			addFocusListener(_txtScreenLineNumber);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SCREEN_COLUMN_NUMBER));
			_txtScreenColumNumber = createText(_detailComposite, 1);
			_txtScreenColumNumber.setTextLimit(3);
			addFocusListener(_txtScreenColumNumber);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TABS));
			_txtTabs = createText(_detailComposite, 1);
			_txtTabs.setTextLimit(2);
			addFocusListener(_txtTabs);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INITIAL_CHARACTER));
			_txtInitialCharacter = createText(_detailComposite, 1);
			_txtInitialCharacter.setTextLimit(1);
			addFocusListener(_txtInitialCharacter);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_HELP_CHARACTER_SCREEN));
			_txtHelpCharacterScreen = createText(_detailComposite, 1);
			_txtHelpCharacterScreen.setTextLimit(2);
			addFocusListener(_txtHelpCharacterScreen);
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_HELP_CHARACTER_ELEMENT));
			_txtHelpCharacterElement = createText(_detailComposite, 1);
			_txtHelpCharacterElement.setTextLimit(2);
			addFocusListener(_txtHelpCharacterElement);
		}
        fWf.paintBordersFor(_detailComposite);
	}
 
    private void createVarianteGroup(Composite parent) {
	    _variantComposite = fWf.createComposite(parent);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 2;
	    gridLayout.verticalSpacing = 8;
	    gridLayout.horizontalSpacing = 10;
	    _variantComposite.setLayout(gridLayout);
	    _variantComposite.setLayoutData(new GridData(
	        GridData.FILL, GridData.FILL, true, true));
        GridData gridData;
        fWf.createLabel(_variantComposite, PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_TYPE));
        // The item order comes from getPacDialogTypeValues, which depends on _eLocalObject;
        // handleComboSelected and updateDialogType use the same list, so the selection index
        // matches the list position only while that list stays the same.
        _cbbDialogType = PTWidgetTool.createCombo(_variantComposite);
        ComboLoader.loadCombo(_cbbDialogType, getPacDialogTypeValues(),
            PacDialogTypeValues.class);
        addSelectionListener(_cbbDialogType);
        String cobolAndMapHeader = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
        Group grpVariant =
                fWf.createGroup(_variantComposite, cobolAndMapHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 8;
        gridLayout.horizontalSpacing = 10;
        grpVariant.setLayout(gridLayout);
        gridData =
                new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.horizontalSpan = 2;
        grpVariant.setLayoutData(gridData);
        fWf.createLabel(grpVariant,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
        // Cobol types come from getPacCobolTypeValues and Map types from getPacMapTypeValues, each
        // computed from the dialog and reused to map indices back in handleComboSelected.
        _cbbCobolType = PTWidgetTool.createCombo(grpVariant);
        ComboLoader.loadCombo(_cbbCobolType, getPacCobolTypeValues(),
            PacCobolTypeValues.class);
        addSelectionListener(_cbbCobolType);
        fWf.createLabel(grpVariant,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
        _cbbMapType = PTWidgetTool.createCombo(grpVariant);
        ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(),
            PacMapTypeValues.class);
        addSelectionListener(_cbbMapType);
        // The run of spaces gives the label an initial size; updateVariant later replaces the text
        // and packs the label to fit.
        _lblCobolAndMap = fWf.createLabel(grpVariant,
            "                                            ");
        _lblCobolAndMap.setEnabled(false);
        GridData labelGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        labelGridData.horizontalSpan = 2;
        _lblCobolAndMap.setLayoutData(labelGridData);
        // Both target groups are added to _mainComposite, after the variant composite and before
        // the detail composite.
        createCobolTargetGroup();
        createMapTargetGroup();
	}
    
    /**
     * Three five-column groups (intensity, presentation, color), each with a header row of five
     * labels followed by five combos in the same order: label, display, input, error message,
     * error field.
     */
    private void createAttributesGroup(Composite parent) {
	    _attributesComposite = fWf.createComposite(parent);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.numColumns = 1;
	    gridLayout.verticalSpacing = 10;
	    gridLayout.horizontalSpacing = 6;
	    _attributesComposite.setLayout(gridLayout);
	    _attributesComposite.setLayoutData(new GridData(
	        GridData.FILL, GridData.FILL, true, true));
        String intensityHeader = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_INTENSITY_ATTRIBUTES);
        Group grpIntensityAttributes =
                fWf.createGroup(_attributesComposite, intensityHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 5;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpIntensityAttributes.setLayout(gridLayout);
        grpIntensityAttributes.setLayoutData(new GridData(
                GridData.FILL, GridData.FILL, true, true));
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE), SWT.CENTER);
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE), SWT.CENTER);
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE), SWT.CENTER);
        fWf.createLabel(grpIntensityAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE), SWT.CENTER);
        _cbbLabelIntensityAtt =
                PTWidgetTool.createCombo(grpIntensityAttributes);
        // Each attribute combo is loaded from its enumeration's VALUES list. The update methods
        // select by the literal's getValue() while handleComboSelected reads VALUES.get(index), so
        // both agree only when each literal's value equals its position in VALUES.
        ComboLoader.loadCombo(_cbbLabelIntensityAtt,
            PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbLabelIntensityAtt);
		// Each combo gets the matching column header as its accessible name, because the visible
		// header sits in a separate label.
		getAccessibility(_cbbLabelIntensityAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        _cbbDisplayIntensityAtt =
                PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbDisplayIntensityAtt,
            PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbDisplayIntensityAtt);
		getAccessibility(_cbbDisplayIntensityAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));
        _cbbInputIntensityAtt =
                PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbInputIntensityAtt,
            PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbInputIntensityAtt);
		getAccessibility(_cbbInputIntensityAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));
        _cbbErrorMessageIntensityAtt =
                PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbErrorMessageIntensityAtt,
            PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbErrorMessageIntensityAtt);
		getAccessibility(_cbbErrorMessageIntensityAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));
        _cbbErrorFieldIntensityAtt =
                PTWidgetTool.createCombo(grpIntensityAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldIntensityAtt,
            PacIntensityAttributeValues.VALUES,
                PacIntensityAttributeValues.class);
        addSelectionListener(_cbbErrorFieldIntensityAtt);
		getAccessibility(_cbbErrorFieldIntensityAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));
        String presentationHeader = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_PRESENTATION_ATTRIBUTES);
        Group grpPresentationAttributes =
                fWf.createGroup(_attributesComposite, presentationHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 5;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpPresentationAttributes.setLayout(gridLayout);
        grpPresentationAttributes.setLayoutData(new GridData(
                GridData.FILL, GridData.FILL, true, true));
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));
        fWf.createLabel(grpPresentationAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));
        _cbbLabelPresentationAtt =
                PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbLabelPresentationAtt,
            PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbLabelPresentationAtt);
		getAccessibility(_cbbLabelPresentationAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        _cbbDisplayPresentationAtt =
                PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbDisplayPresentationAtt,
            PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbDisplayPresentationAtt);
		getAccessibility(_cbbDisplayPresentationAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));
        _cbbInputPresentationAtt =
                PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbInputPresentationAtt,
            PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbInputPresentationAtt);
		getAccessibility(_cbbInputPresentationAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));
        _cbbErrorMessagePresentationAtt =
                PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbErrorMessagePresentationAtt,
            PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbErrorMessagePresentationAtt);
		getAccessibility(_cbbErrorMessagePresentationAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));
        _cbbErrorFieldPresentationAtt =
                PTWidgetTool.createCombo(grpPresentationAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldPresentationAtt,
            PacPresentationAttributeValues.VALUES,
                PacPresentationAttributeValues.class);
        addSelectionListener(_cbbErrorFieldPresentationAtt);
		getAccessibility(_cbbErrorFieldPresentationAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));
        String colorHeader = PacbaseEditorLabel
                .getString(PacbaseEditorLabel._DIALOG_COLOR_ATTRIBUTES);
        Group grpColorAttributes =
                fWf.createGroup(_attributesComposite, colorHeader);
        gridLayout = new GridLayout();
        gridLayout.numColumns = 5;
        gridLayout.verticalSpacing = 5;
        gridLayout.horizontalSpacing = 5;
        grpColorAttributes.setLayout(gridLayout);
        grpColorAttributes.setLayoutData(new GridData(
                GridData.FILL, GridData.FILL, true, true));
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));
        fWf.createLabel(grpColorAttributes, PacbaseEditorLabel
            .getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));
        _cbbLabelColorAtt =
                PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbLabelColorAtt,
            PacColorAttributeValues.VALUES,
                PacColorAttributeValues.class);
        addSelectionListener(_cbbLabelColorAtt);
		getAccessibility(_cbbLabelColorAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_LABEL_ATTRIBUTE));
        _cbbDisplayColorAtt =
                PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbDisplayColorAtt,
            PacColorAttributeValues.VALUES,
                PacColorAttributeValues.class);
        addSelectionListener(_cbbDisplayColorAtt);
		getAccessibility(_cbbDisplayColorAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_DISPLAY_ATTRIBUTE));
        _cbbInputColorAtt =
                PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbInputColorAtt,
            PacColorAttributeValues.VALUES,
                PacColorAttributeValues.class);
        addSelectionListener(_cbbInputColorAtt);
		getAccessibility(_cbbInputColorAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_INPUT_ATTRIBUTE));
        _cbbErrorMessageColorAtt =
                PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbErrorMessageColorAtt,
            PacColorAttributeValues.VALUES,
                PacColorAttributeValues.class);
        addSelectionListener(_cbbErrorMessageColorAtt);
		getAccessibility(_cbbErrorMessageColorAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_MESSAGE_ATTRIBUTE));
        _cbbErrorFieldColorAtt =
                PTWidgetTool.createCombo(grpColorAttributes);
        ComboLoader.loadCombo(_cbbErrorFieldColorAtt,
            PacColorAttributeValues.VALUES,
                PacColorAttributeValues.class);
        addSelectionListener(_cbbErrorFieldColorAtt);
		getAccessibility(_cbbErrorFieldColorAtt,
            PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERROR_FIELD_ATTRIBUTE));
        fWf.paintBordersFor(_attributesComposite);
        fWf.paintBordersFor(grpIntensityAttributes);
        fWf.paintBordersFor(grpPresentationAttributes);
        fWf.paintBordersFor(grpColorAttributes);
	}

	/**
	 * Get the Cobol project or Map project depending on the passed flag.
	 */
    private IProject getProject(boolean forCobol){
		// Reads the project name from the Cobol or Map combo and turns the default label back into
		// its stored value.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = "";
		if (forCobol) {
			projectName = _cbbCobolProject.getText();
	    	if (projectName.equals(_defaultCobolProjectLabel)){
	    		projectName = _defaultCobolProjectValue;
	    	}
		} else {
			projectName = _cbbMapProject.getText();
	    	if (projectName.equals(_defaultMapProjectLabel)){
	    		projectName = _defaultMapProjectValue;
	    	}
		}
		// A null name, possible when the stored default value is null, yields null;
		// getProjectGenRootPath checks for it.
		if (projectName == null){
			return null;
		}
    	RadicalEntity re =
            _editorData.getRadicalObject();
    	// An empty name falls back to the dialog's own project before the workspace handle is
    	// returned.
    	if (projectName.length()==0){
    		projectName = re.getProject();
    	}
		return workspace.getRoot().getProject(projectName);
    }
    
	/**
	 * Handles button selection.
	 */
    @Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Dispatches by widget identity: each properties button opens the dialog for its own
		// target project.
		if (e.widget == _pbModifyProjectPropertiesButton) {
			modifyProjectProperties();
		} else if (e.widget == _pbModifyMapProjectPropertiesButton) {
			modifyMapProjectProperties();
		}
	}
	  	
    /**
     * Handles focus lost on widget.
     * - Retrieve the new text of the text field.
     * - Create and launch the command to change the matching dialog value.
     * @param e
     */
    @Override
	protected void handleFocusLost(FocusEvent e) {
        // _inFocusLost blocks reentrant calls while a focus loss is being handled; it is cleared
        // at the end of the method.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;
        EStructuralFeature feature = null;
        Object value = null;
        String newText = null;
		// Each text field is trimmed and compared with the model value passed through convertNull,
		// so a command is built only when the text really differs.
		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getProgramExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ProgramExternalName();
				value = new String(newText);
			}
	    } else if (e.widget == _txtTransactionCode) {
	    	newText = _txtTransactionCode.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getTransactionCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_TransactionCode();
				value = new String(newText);
			}
	    } else if (e.widget == _txtScreenLineNumber) {
	    	newText = _txtScreenLineNumber.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getScreenLineNumber()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenLineNumber();
				// Numeric fields are parsed with new Integer. Text that does not parse, for
				// example "ab" or an emptied field, throws, so the field is reset from the model
				// and feature is set to null, and no command runs.
				try {
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateScreenLineNumber();
					feature = null;
				}
			}
	    } else if (e.widget == _txtScreenColumNumber) {
	    	newText = _txtScreenColumNumber.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getScreenColumnNumber()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ScreenColumnNumber();
				try {
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateScreenColumNumber();
					feature = null;
				}
			}
	    } else if (e.widget == _txtTabs) {
	    	newText = _txtTabs.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getTabs()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_Tabs();
				try {
					value = new Integer(newText);
				} catch (NumberFormatException e1) {
					updateTabs();
					feature = null;
				}
			}
	    } else if (e.widget == _txtInitialCharacter) {
	    	newText = _txtInitialCharacter.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getInitialCharacter()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InitialCharacter();
				value = new String(newText);
			}
	    } else if (e.widget == _txtHelpCharacterScreen) {
	    	newText = _txtHelpCharacterScreen.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getHelpCharacterScreen()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_HelpCharacterScreen();
				value = new String(newText);
			}
	    } else if (e.widget == _txtHelpCharacterElement) {
	    	newText = _txtHelpCharacterElement.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getHelpCharacterElement()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_HelpCharacterElement();
				value = new String(newText);
			}
	    }
	    // At most one feature is set per call, so each focus loss produces at most one command.
	    if (feature != null) {
	    	setCommand(_eLocalObject, feature, value);
    	}
	    _inFocusLost = false;
    }

    @Override
	protected void handleComboSelected(SelectionEvent e) {
        // mapFeature and mapValue carry a second change that comes with a Cobol project change
        // when the dialog has no Map target yet.
        EStructuralFeature feature = null;
        Object value = null;
        EStructuralFeature mapFeature = null;
        Object mapValue = null;
        if (e.widget == _cbbDialogType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DialogType();
            // The selection index is mapped through the same list that loaded the combo, so the
            // value matches the visible item.
            value = getPacDialogTypeValues().get(_cbbDialogType.getSelectionIndex());
        } else if (e.widget == _cbbCobolType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolType();
            value = getPacCobolTypeValues().get(_cbbCobolType.getSelectionIndex());
        } else if (e.widget == _cbbMapType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapType();
            value = getPacMapTypeValues().get(_cbbMapType.getSelectionIndex());
        } else	if (e.widget == _cbbLabelPresentation) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelPresentation();
            value = PacLabelPresentationValues.VALUES.get(_cbbLabelPresentation.getSelectionIndex());
        } else if (e.widget == _cbbLabelColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbLabelColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbDisplayColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbDisplayColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbInputColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbInputColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorFieldColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbErrorFieldColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorMessageColorAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessColorAtt();
            value = PacColorAttributeValues.VALUES.get(_cbbErrorMessageColorAtt.getSelectionIndex());
        } else if (e.widget == _cbbLabelIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbLabelIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbDisplayIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbDisplayIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbInputIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbInputIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorFieldIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbErrorFieldIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorMessageIntensityAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessIntensityAtt();
            value = PacIntensityAttributeValues.VALUES.get(_cbbErrorMessageIntensityAtt.getSelectionIndex());
        } else if (e.widget == _cbbLabelPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_LabelPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbLabelPresentationAtt.getSelectionIndex());
        } else if (e.widget == _cbbDisplayPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_DisplayPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbDisplayPresentationAtt.getSelectionIndex());
        } else if (e.widget == _cbbInputPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_InputPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbInputPresentationAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorFieldPresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrFieldPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbErrorFieldPresentationAtt.getSelectionIndex());
        } else if (e.widget == _cbbErrorMessagePresentationAtt) {
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_ErrMessPresentationAtt();
            value = PacPresentationAttributeValues.VALUES.get(_cbbErrorMessagePresentationAtt.getSelectionIndex());
        } else if (e.widget == _cbbCobolProject) {
            // For the Cobol project the default label is stored as DEFAULT; any other name is
            // first passed to Util.updateDestinationProjectNature.
            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolProject();
            String projectLabel =_cbbCobolProject.getText();
            value = projectLabel;
	    	if (projectLabel.equals(_defaultCobolProjectLabel)){
	    		value = DEFAULT;
	    	}
	    	if (value != DEFAULT){
	    		Util.updateDestinationProjectNature(value.toString());
	    	}
			// The folder is reset in the model before the combo is rebuilt, so the rebuild selects
			// the default folder entry. The project itself is written only at the end of this
			// method; the rebuild reads the combo text, not the model.
			resetCobolFolder();
	    	modifyCobolFolderComboContent();
	    	/*
	    	 * Force Map project with Cobol project when Map info is empty
	    	 */
	    	if (_eLocalObject.getMapProject().trim().length() == 0 && _eLocalObject.getMapFolder().trim().length()==0 ){
	            mapFeature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapProject();
	            String mapProjectLabel =_cbbCobolProject.getText();
	            mapValue = value;
		    	if (mapProjectLabel.equals(_defaultCobolProjectLabel)){
		    		mapValue = DEFAULT;
		    	}
		    	if (mapValue != DEFAULT){
		    		Util.updateDestinationProjectNature(mapValue.toString());
		    	}
	    	}
        } else if (e.widget == _cbbMapProject) {
             // Map project path: default label becomes DEFAULT, other names go to
             // updateDestinationProjectNature, then the Map folder is reset and its combo rebuilt.
             feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapProject();
             String projectLabel =_cbbMapProject.getText();
             value = projectLabel;
	    	 if (projectLabel.equals(_defaultMapProjectLabel)){
	    		value = DEFAULT;
	    	 }
	    	 if (value != DEFAULT){
	    		Util.updateDestinationProjectNature(value.toString());
	    	 }
			 resetMapFolder();
	    	 modifyMapFolderComboContent();
 
        } else if (e.widget == _cbbCobolFolder) {
    		// Folder choices are written only when the ignore flag is down, so selections made
    		// while modifyCobolFolderComboContent refills the combo do not reach the model.
    		if (!ignoreCobolFolderSelection){
	            feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolFolder();
	            String folderLabel =_cbbCobolFolder.getText();
	            value = folderLabel;
		    	if (folderLabel.equals(_defaultCobolFolderLabel)){
		    		value = DEFAULT;
		    	}
    		}
        } else if (e.widget == _cbbMapFolder) {
    		if (!ignoreMapFolderSelection){
	    		 feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapFolder();
	             String folderLabel =_cbbMapFolder.getText();
	             value = folderLabel;
	 	    	 if (folderLabel.equals(_defaultMapFolderLabel)){
	 	    		value = DEFAULT;
	 	    	 }
	    	}
        } 
        // The project or value command runs first, then the coupled Map project command, then the
        // Map folder reset.
        if (feature != null) {
            setCommand(_eLocalObject, feature, value);
            if (mapFeature != null){
                setCommand(_eLocalObject, mapFeature, mapValue);
                resetMapFolder();
            }
        }
        // refresh runs after every combo event, even when nothing was written, so all widgets are
        // read back from the model.
        refresh();
	}

    /**
     * Enables widget on a page.
     * @param enabled True if enabled
     */
    @Override
	protected void enableFields(boolean enabled) {
        // The type combos, project and folder combos and properties buttons need both an editable
        // editor and enabled; most detail and attribute widgets follow enabled alone.
        boolean editable = _editorData.isEditable();
        _cbbDialogType.setEnabled(editable && enabled);
        _cbbCobolType.setEnabled(editable && enabled);
        _cbbMapType.setEnabled(editable && enabled);
        // Null checks cover the widgets that createClient builds only for dialogs without a
        // generation header.
        if (_cbbLabelPresentation != null) {
            _cbbLabelPresentation.setEnabled(enabled);
        }
        if (_cbbLabelIntensityAtt != null) {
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
        if (_cbbErrorFieldPresentationAtt != null) {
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
    	_txtExternalName.setEnabled(enabled);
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
    	// Text fields also get setEditable(editable), so in a read-only editor they can stay
    	// enabled yet refuse typing.
    	_txtExternalName.setEditable(editable);
	    if (_txtTransactionCode != null) {
	    	_txtTransactionCode.setEditable(editable);
	    }
	    if (_txtScreenLineNumber != null) {
	    	_txtScreenLineNumber.setEditable(editable);
	    }
	    if (_txtScreenColumNumber != null) {
	    	_txtScreenColumNumber.setEditable(editable);
	    }
	    if (_txtTabs != null) {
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
	    // The target pickers are always created, so they need no null check.
	    _cbbCobolFolder.setEnabled(editable && enabled);
	    _cbbCobolProject.setEnabled(editable && enabled);
	    _pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
	    _cbbMapFolder.setEnabled(editable && enabled);
	    _cbbMapProject.setEnabled(editable && enabled);
	    _pbModifyMapProjectPropertiesButton.setEnabled(editable && enabled);
    }

    /**
     * Synchronizes local object and radical object.
     */
    @Override
	public void synchronize() {
		// The cast assumes the radical object is a PacDialog; a null radical object leaves
		// _eLocalObject null.
		super.synchronize();
        _eLocalObject = (PacDialog)_eRadicalObject;
    }

    /**
     * Fulfills all the values of widgets.
     */
    @Override
	public void refresh() {
        // Order matters: the type combos are set before updateVariant, which reads the same types,
        // and each project combo is rebuilt before its folder combo, because the folder rebuild
        // reads the project combo's text and default label.
        if (_eLocalObject instanceof PacDialog) {
            updateDialogType();
            updateCobolType();
            updateMapType();
            updateVariant();
            updateLabelPresentation();
            updateExternalName();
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
	        // modifyCobolFolderComboContent ends in updateCobolFolder, so the folder combo is both
	        // refilled and selected here.
	        updateCobolProject();
	        this.modifyCobolFolderComboContent();
	        updateMapProject();
	        this.modifyMapFolderComboContent();
            }
        // Widgets are enabled only for a PacDialog, and a read-only editor disables them all
        // afterwards.
        enable(_eLocalObject instanceof PacDialog);
        if (! _editorData.isEditable()) {
            enable(false);
        }
    }

    private void updateMapProject() {
        // The model value is read before collectMapProjects rebuilds the combo and its default
        // label; Util.getComputedProjectName with 2 and "CBL" then turns it into the text to look
        // for.
        String project = _eLocalObject.getMapProject();
        collectMapProjects();
        project = Util.getComputedProjectName(project, _eRadicalObject, 2, "CBL");
    	boolean found = false;
        for (int i = 0; i < _cbbMapProject.getItemCount(); i++) {
            if (_cbbMapProject.getItem(i).equals(project)) {
            	_cbbMapProject.select(i);
            	found = true;
                break;
            }
        }
        // A value not found among the items is inserted at index 0 and selected, so a project
        // missing from the workspace is still shown.
        if (! found) {
        	_cbbMapProject.add(project,0);
        	_cbbMapProject.select(0);
        }
     }

    /**
     * Fulfills "Dialog type" combo box.
     */
    private void updateDialogType() {
        // indexOf gives -1 for a dialog type not in the list; SWT ignores an out-of-range index in
        // select, so the previous selection stays.
        _cbbDialogType.select(getPacDialogTypeValues().indexOf(
            _eLocalObject.getDialogType()));
    }

    /**
     * Fulfills "Cobol folder" combo box.
     */
    
    private void updateCobolFolder(boolean hasChanged) {
    	// Shows the dialog's Cobol folder in the folder combo; hasChanged is passed on to
    	// getComputedFolderName.
    	String folder = _eLocalObject.getCobolFolder();
    	// An empty combo is refilled before matching so that the default entry can be found.
    	if (_cbbCobolFolder.getItemCount()==0){
    		modifyCobolFolderComboContent();
    	}
        // An empty or null model folder becomes the same label that sits at index 0, so the
        // default entry is selected.
        folder = getComputedFolderName(folder,hasChanged);
    	boolean found = false;
        for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
            if (_cbbCobolFolder.getItem(i).equals(folder)) {
            	_cbbCobolFolder.select(i);
            	found = true;
                break;
            }
        }
        // A folder not listed, for example one no longer present in the project, is inserted at
        // index 0 and selected.
        if (! found) {
        	_cbbCobolFolder.add(folder,0);
        	_cbbCobolFolder.select(0);
        }
    }
    
    /**
     * Fulfills "Source project" Cobol project.
     */
    private void updateCobolProject() {
        // Same steps as updateMapProject, using the Cobol combo, collectProjects and 1 for the
        // project computation.
        String project = _eLocalObject.getCobolProject();
    	collectProjects();
        project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");
    	boolean found = false;
        for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
            if (_cbbCobolProject.getItem(i).equals(project)) {
            	_cbbCobolProject.select(i);
            	found = true;
                break;
            }
        }
        if (! found) {
        	_cbbCobolProject.add(project,0);
        	_cbbCobolProject.select(0);
        }
     }

    /**
     * Fulfills "Cobol type" combo box.
     */
    private void updateCobolType() {
       // Like updateDialogType, a Cobol type missing from the computed list leaves the selection
       // unchanged.
       _cbbCobolType.select(getPacCobolTypeValues()
               .indexOf(_eLocalObject.getCobolType()));
    }
    
    /**
     * Fulfills "Map folder" combo box.
     */
    
    private void updateMapFolder(boolean hasChanged) {
    	// Shows the dialog's Map folder in the Map folder combo, with the same matching and
    	// insertion as updateCobolFolder.
    	String folder = _eLocalObject.getMapFolder();
    	// When the Map folder is blank, a Cobol project is set and the Map project is blank, the
    	// Cobol folder is shown instead, matching how handleComboSelected ties the Map project to
    	// the Cobol project. Example: Cobol project "P", Cobol folder "src", Map blank: the Map
    	// combo shows "src".
    	if ((folder == null || folder.trim().length() == 0)&& _eLocalObject.getCobolProject().trim().length() > 0 && _eLocalObject.getMapProject().trim().length() == 0 ){
    		folder = _eLocalObject.getCobolFolder();
    	}
    	if (_cbbMapFolder.getItemCount()==0){
    		modifyMapFolderComboContent();
    	}
        // A folder still empty becomes the inherited or default label, or the model's Map folder
        // when the project has changed.
        folder = getComputedMapFolderName(folder,hasChanged);

    	boolean found = false;
        for (int i = 0; i < _cbbMapFolder.getItemCount(); i++) {
            if (_cbbMapFolder.getItem(i).equals(folder)) {
            	_cbbMapFolder.select(i);
            	found = true;
                break;
            }
        }
        if (! found) {
        	_cbbMapFolder.add(folder,0);
        	_cbbMapFolder.select(0);
        }
    }
 
    /**
     * Fulfills "Map type" combo box.
     */
    private void updateMapType() {
        _cbbMapType.select(getPacMapTypeValues()
                .indexOf(_eLocalObject.getMapType()));
    }

    /**
     * Fulfills "Cobol type" + "Map type" label.
     */
	 private void updateVariant() {
	    // A NONE Cobol or Map type is treated as the N literal before transformation.
	    String cob = (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL)
	       ? PacTransformationCobolType.transformCobolType(PacCobolTypeValues._N_LITERAL)
	       : PacTransformationCobolType.transformCobolType(_eLocalObject.getCobolType());
	    String map = (_eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL)
	       ? PacTransformationMapType.transformMapType(PacMapTypeValues._N_LITERAL)
	       : PacTransformationMapType.transformMapType(_eLocalObject.getMapType());
	    // The key is "_" followed by the transformed Cobol and Map parts, and is looked up in
	    // PacDialogGeneratedLanguageValues.
	    String cobandmap = "_".concat(cob.concat(map));
	    try {
        // Any exception from the lookup or the label fetch shows the unknown-combination label
        // instead.
        _lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
	            PacDialogGeneratedLanguageValues.get(cobandmap)));
	    } catch (Exception e){
	        _lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
	    }
	    // pack resizes the label to its new text.
	    _lblCobolAndMap.pack();
    }
    
    /**
     * Fulfills "Label presentation" combo box.
     */
    private void updateLabelPresentation() {
    	// Absent for dialogs with a generation header; the combo index is taken from the literal's
    	// getValue().
    	if (_cbbLabelPresentation == null) {
    		return;
    	}
        _cbbLabelPresentation.select(
            _eLocalObject.getLabelPresentation().getValue());
    }
    
    /**
     * Fulfills "External name" text box.
     */
    private void updateExternalName() {
    	// A null dialog gives an empty field; the text is set only when it differs, so an
    	// unchanged field is left untouched.
    	String txt = (_eLocalObject == null) ? ""
    		        : convertNull(_eLocalObject.getProgramExternalName());
    	if (! txt.equals(_txtExternalName.getText())) {
    		_txtExternalName.setText(txt);
    	}
    }

    /**
     * Fulfills "Transaction code" text box.
     */
    private void updateTransactionCode() {
    	// This and the following text update methods share one pattern: return when the widget was
    	// not created, show the convertNull model value or "" for a null dialog, and set the text
    	// only when it differs.
    	if (_txtTransactionCode == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getTransactionCode());
        if (! txt.equals(_txtTransactionCode.getText())) {
        	_txtTransactionCode.setText(txt);
        }
    }
    
    /**
     * Fulfills "Screen line number" text box.
     */
    private void updateScreenLineNumber() {
    	if (_txtScreenLineNumber == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getScreenLineNumber());
        if (! txt.equals(_txtScreenLineNumber.getText())) {
        	_txtScreenLineNumber.setText(txt);
        }
    }
    
    /**
     * Fulfills "Screen column number" text box.
     */
    private void updateScreenColumNumber() {
    	if (_txtScreenColumNumber == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getScreenColumnNumber());
        if (! txt.equals(_txtScreenColumNumber.getText())) {
        	_txtScreenColumNumber.setText(txt);
        }
    }
    
    /**
     * Fulfills "Tabs" text box.
     */
    private void updateTabs() {
    	if (_txtTabs == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getTabs());
        if (! txt.equals(_txtTabs.getText())) {
        	_txtTabs.setText(txt);
        }
    }
    
    /**
     * Fulfills "Initial character" text box.
     */
    private void updateInitialCharacter() {
    	if (_txtInitialCharacter == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getInitialCharacter());
        if (! txt.equals(_txtInitialCharacter.getText())) {
        	_txtInitialCharacter.setText(txt);
        }
    }
    
    /**
     * Fulfills "Help character screen" text box.
     */
    private void updateHelpCharacterScreen() {
    	if (_txtHelpCharacterScreen == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getHelpCharacterScreen());
        if (! txt.equals(_txtHelpCharacterScreen.getText())) {
        	_txtHelpCharacterScreen.setText(txt);
        }
    }
    
    /**
     * Fulfills "Help character element" text box.
     */
    private void updateHelpCharacterElement() {
    	if (_txtHelpCharacterElement == null) {
    		return;
    	}
    	String txt = (_eLocalObject == null) ? ""
                    : convertNull(_eLocalObject.getHelpCharacterElement());
        if (! txt.equals(_txtHelpCharacterElement.getText())) {
        	_txtHelpCharacterElement.setText(txt);
        }
    }
    
    /**
     * Fulfills "Label intensity att" combo box.
     */
	private void updateLabelIntensityAtt() {
        // This and the following attribute update methods share one pattern: skip a combo that was
        // not created, otherwise select the index given by the literal's getValue().
        if (_cbbLabelIntensityAtt == null) {
        	return;
        }
        _cbbLabelIntensityAtt.select(
            _eLocalObject.getLabelIntensityAtt().getValue());
    }

    /**
     * Fulfills "Display intensity att" combo box.
     */
	private void updateDisplayIntensityAtt() {
        if (_cbbDisplayIntensityAtt == null) {
        	return;
        }
        _cbbDisplayIntensityAtt.select(
            _eLocalObject.getDisplayIntensityAtt().getValue());
    }

    /**
     * Fulfills "Input intensity att" combo box.
     */
	private void updateInputIntensityAtt() {
	    if (_cbbInputIntensityAtt == null) {
	    	return;
	    }
	    _cbbInputIntensityAtt.select(
	        _eLocalObject.getInputIntensityAtt().getValue());
    }

    /**
     * Fulfills "Error message intensity att" combo box.
     */
	private void updateErrorMessageIntensityAtt() {
	    if (_cbbErrorMessageIntensityAtt == null) {
	    	return;
	    }
	    _cbbErrorMessageIntensityAtt.select(
	        _eLocalObject.getErrMessIntensityAtt().getValue());
	}

    /**
     * Fulfills "Error field intensity att" combo box.
     */
	private void updateErrorFieldIntensityAtt() {
	    if (_cbbErrorFieldIntensityAtt == null) {
	    	return;
	    }
	    _cbbErrorFieldIntensityAtt.select(
	        _eLocalObject.getErrFieldIntensityAtt().getValue());
	}

    /**
     * Fulfills "Label presentation att" combo box.
     */
	private void updateLabelPresentationAtt() {
        if (_cbbLabelPresentationAtt == null) {
        	return;
        }
        _cbbLabelPresentationAtt.select(
            _eLocalObject.getLabelPresentationAtt().getValue());
    }

    /**
     * Fulfills "Display presentation att" combo box.
     */
	private void updateDisplayPresentationAtt() {
        if (_cbbDisplayPresentationAtt == null) {
        	return;
        }
        _cbbDisplayPresentationAtt.select(
            _eLocalObject.getDisplayPresentationAtt().getValue());
    }

    /**
     * Fulfills "Input presentation att" combo box.
     */
	private void updateInputPresentationAtt() {
	    if (_cbbInputPresentationAtt == null) {
	    	return;
	    }
	    _cbbInputPresentationAtt.select(
	        _eLocalObject.getInputPresentationAtt().getValue());
    }

    /**
     * Fulfills "Error message presentation att" combo box.
     */
	private void updateErrorMessagePresentationAtt() {
	    if (_cbbErrorMessagePresentationAtt == null) {
	    	return;
	    }
	    _cbbErrorMessagePresentationAtt.select(
	        _eLocalObject.getErrMessPresentationAtt().getValue());
	}

    /**
     * Fulfills "Error field presentation att" combo box.
     */
	private void updateErrorFieldPresentationAtt() {
	    if (_cbbErrorFieldPresentationAtt == null) {
	    	return;
	    }
	    _cbbErrorFieldPresentationAtt.select(
	        _eLocalObject.getErrFieldPresentationAtt().getValue());
	}

    /**
     * Fulfills "Label color att" combo box.
     */
	private void updateLabelColorAtt() {
        if (_cbbLabelColorAtt == null) {
        	return;
        }
        _cbbLabelColorAtt.select(
            _eLocalObject.getLabelColorAtt().getValue());
    }

    /**
     * Fulfills "Display color att" combo box.
     */
	private void updateDisplayColorAtt() {
        if (_cbbDisplayColorAtt == null) {
        	return;
        }
        _cbbDisplayColorAtt.select(
            _eLocalObject.getDisplayColorAtt().getValue());
    }

    /**
     * Fulfills "Input color att" combo box.
     */
	private void updateInputColorAtt() {
	    if (_cbbInputColorAtt == null) {
	    	return;
	    }
	    _cbbInputColorAtt.select(
	        _eLocalObject.getInputColorAtt().getValue());
    }

    /**
     * Fulfills "Error message color att" combo box.
     */
	private void updateErrorMessageColorAtt() {
	    if (_cbbErrorMessageColorAtt == null) {
	    	return;
	    }
	    _cbbErrorMessageColorAtt.select(
	        _eLocalObject.getErrMessColorAtt().getValue());
	}

    /**
     * Fulfills "Error field color att" combo box.
     */
	private void updateErrorFieldColorAtt() {
	    if (_cbbErrorFieldColorAtt == null) {
	    	return;
	    }
	    _cbbErrorFieldColorAtt.select(
	        _eLocalObject.getErrFieldColorAtt().getValue());
	}

	/**
	 * Return the folder name.
	 * If the folder name is null or default (empty), return the inherited or default label.
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged){
		// A real folder name is returned unchanged. For null or DEFAULT, an unchanged project
		// gives the inherited label when Util.getComputedLibFolderName finds a folder, else the
		// default label; a changed project always gives the default label. Example: lib folder
		// "cbl" gives the inherited-suffix text formatted with "cbl".
		if ((folderName == null || folderName.equals(DEFAULT))){
		    RadicalEntity re = _editorData.getRadicalObject();
		    if (!hasChanged) {
		    	String libFolder = Util.getComputedLibFolderName(re,"CBL");
		    	if (libFolder != null) {
		    		String[] array = {libFolder};
		    		return	PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,array);		    		
		    	}
		    	else
		    	    return getDefaultLabel(re,true);
		    }else{
		    	return getDefaultLabel(re,true);		    	
		    }
		}
		return folderName;
	}
	
	private String getDefaultLabel(RadicalEntity re,boolean forCobol) {
	    // Builds the default folder text from the directory part of the dialog's design URI device
	    // path, prefixed by the target project's generation root when one is set. Example: path
	    // "/P/a/b/x" becomes "/P/a/b", and with root "gen" it becomes "gen/P/a/b".
	    URI uri = re.getDesignURI();
	    String path = uri.devicePath();
	    int lastIndex = path.lastIndexOf('/');
	    path = path.substring(0,lastIndex);
	    // forCobol selects which combo's project supplies the generation root.
	    String genRootPath = getProjectGenRootPath(forCobol);
	    if (genRootPath != null && genRootPath.trim().length() != 0) {
	      path = genRootPath + path;
	    }
	    String[] array = {path};	    
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,array);		
	}

	/**
	 * Return the Map folder name.
	 * If the folder name is null or default (empty), return the dialog Map folder when the project
	 * has changed, otherwise the inherited or default label.
	 */
	private String getComputedMapFolderName(String folderName, boolean hasChanged){
		// A real folder name is returned unchanged. For null or DEFAULT, a changed project keeps
		// the dialog's own non-empty Map folder; otherwise an unchanged project gives the
		// inherited label from Util.getComputedLibMapFolderName, or the default label.
		if ((folderName == null || folderName.equals(DEFAULT))){
		    RadicalEntity re = _editorData.getRadicalObject();
		    if (_eLocalObject.getMapFolder()!=null && !_eLocalObject.getMapFolder().equals(DEFAULT) && hasChanged) return _eLocalObject.getMapFolder();
	    	if (!hasChanged){
		    	String libFolder = Util.getComputedLibMapFolderName(re);
		    	if (libFolder != null) {
		    		String[] array = {libFolder};
		    		return	PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,array);
		    	}
		    	else
		    	    return getDefaultLabel(re,false);
	    	}else{
	    		return getDefaultLabel(re,false);
	    	}
		}
		return folderName;
	}
	
    /**
     * Return a list of possible cobol types depending on Dialog type.
     */
	private List<PacCobolTypeValues> getPacCobolTypeValues(){
		List<PacCobolTypeValues> values;
		// The list depends on the dialog, so it must be the same when the combo is loaded and when
		// a selection index is mapped back.
		values = PacTransformationCobolType.getCobolTypes(_eLocalObject);
		return values;
	}
	
    /**
     * Return a list of possible Map types depending on Dialog type.
     */
	private List<PacMapTypeValues> getPacMapTypeValues(){
		List<PacMapTypeValues> values;
		// The Map type list also comes from PacTransformationCobolType, computed from the dialog.
		values = PacTransformationCobolType.getMapTypes(_eLocalObject);
		return values;
	}
	
    /**
     * Return a list of possible dialog types depending on editor object family.
     */
	private List<PacDialogTypeValues> getPacDialogTypeValues(){
		List<PacDialogTypeValues> values;
		// Dialog types are filtered by the dialog's family; createVarianteGroup,
		// handleComboSelected and updateDialogType all use this list.
		values = PacTransformationCobolType.getDialogTypesByFamily(_eLocalObject);
		return values;
	}
	
	private String getProjectGenRootPath(boolean forCobol) {
	    // A null project, from a null project name, yields null, and getDefaultLabel then leaves
	    // the path unprefixed.
	    IProject project = getProject(forCobol);
	    if (project != null) {
	      return PdpPathService.getGenRootFolder(project.getName());
	    }
	    return null;
	  }

}
