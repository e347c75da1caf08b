/*
 * Shows a program entity in an editor section and writes user edits back to it as commands on
 * `_eLocalObject`: the program ID, variant, structure, presence validation, SQL indicator and the
 * COBOL target project and folder. `createClient` builds only some widgets, depending on the
 * program's generation header, so several fields stay null and every update and enable method
 * checks them first. `refresh` copies model values into the widgets, and the `handle*` methods
 * turn widget events into `setCommand` calls. The project and folder combos share the default
 * label and value fields, so the project combo must be filled (`collectProjects`) before the
 * folder combo is rebuilt (`modifyCobolFolderComboContent`).
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacPresenceValidationValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacProgramStructureValues;
import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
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
 * Section for program edition
 */
public class ProgramEditSection extends PTFlatPageSection {

	/** Text widget for Program ID */
	private Text _txtProgramID;
	/** Combo widget for Variante */
	private Combo _cbbVariant;
	/** Combo widget for Structure */
	private Combo _cbbProgramStructure;
	/** Combo widget for Presence Validation */
	private Combo _cbbPresenceValidation;
	/** Combo widget for Cobol Source Project */
	private Combo _cbbCobolProject;
	/** Combo widget for Cobol Source Folder */
	private Combo _cbbCobolFolder;
	/** Push button to modify projects properties */
	private Button _pbModifyProjectPropertiesButton;
	/**
	 * Real project name behind the default entry at index 0 of the project combo; set by
	 * `collectProjects` and used wherever that entry's label must be turned back into a project
	 * name.
	 */
	private String _defaultCobolProjectValue;
	/**
	 * Text shown for the default project entry, formatted with either the default or the inherited
	 * suffix; compared against the combo text to detect that the default is selected.
	 */
	private String _defaultCobolProjectLabel;
	/**
	 * Label of the computed default entry at index 0 of the folder combo; selecting it stores
	 * `DEFAULT` in the model instead of the label text.
	 */
	private String _defaultCobolFolderLabel;
	/**
	 * Sentinel stored in the model for "use the computed default", for both project and folder;
	 * `handleComboSelected` tests it by identity, which holds because `value` is assigned this
	 * very constant.
	 */
	private static String DEFAULT = "";
	/** Check box for SQL Indicator */
	private Button _ckbSQLIndicator;
	/**
	 * Flag to ignore the folder selection notifications raised while the
	 * folder combo content is being rebuilt by the section itself.
	 */
	private boolean ignoreCobolFolderSelection = false;

	/** Facade on program entity */
	private PacProgram _eLocalObject;

	/** Label provider for structured Call */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

	/**
	 * Create a new object <code>ProgramEditSection</code> with given parameters
	 *
	 * @param pageData contains informations about target Radical Object 
	 */
	public ProgramEditSection(PTEditorData pageData) {
		super(pageData);
		// Called right after `super` so that `_eLocalObject` is cast and set before any refresh or
		// event handler reads it.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_EDIT_SECTION_HEADER));

		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The description is formatted with the entity's display type under the "pacbase" facet.
		String[] array = new String[] {pageData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Collect all projects and values to initialize combo
	 */
	private void collectProjects() {

		// Clearing first keeps repeated refreshes from piling up duplicate project entries.
		_cbbCobolProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbCobolProject.add(projects[i].getName());
		}

		RadicalEntity re = _editorData.getRadicalObject();
		// The default project is looked up in order: generation parameters, then library project,
		// then the entity's own design project.
		String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");

		// If project group isn't set check (and return) library project
		if (libProject == null) {
			libProject = Util.getComputedLibProjectName(re);
		}
		// At last return design project name labelled as default
		if (libProject == null) {
			// No computed project was found, so the design project becomes the default and is
			// shown with the default suffix rather than the inherited one.
			_defaultCobolProjectValue = re.getProject();
			String[] array = new String[] {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			// The default entry always goes to index 0, ahead of every workspace project.
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);

		} else {
			_defaultCobolProjectValue = libProject;
			String[] array = new String[] {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
		}
	}

	/**
	 * Add Combo content on selected project and helper from project properties
	 */
	private void modifyCobolFolderComboContent() {
		
		// Rebuilding the folder combo fires selection events; this flag makes
		// `handleComboSelected` ignore them, and the `finally` block clears it even on the early
		// return below.
		ignoreCobolFolderSelection = true;
		try {
			boolean hasChanged = false;

			// `hasChanged` is true only when the user picked a concrete project rather than the
			// default label; it decides how the default folder label is computed.
			String projectName = _cbbCobolProject.getText();
			if (projectName.equals(_defaultCobolProjectLabel)) {
				projectName = _defaultCobolProjectValue;
			} else {
				hasChanged = true;
			}
			// An empty default falls back to the design project; if that is empty too, the folder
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
			_cbbCobolFolder.removeAll();
			// Passing `DEFAULT` forces `getComputedFolderName` through its computation path
			// instead of returning a stored folder.
			_defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged);
			if (_defaultCobolFolderLabel != null) {
				_cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
			}
			for (int i = 0; i < folders.size(); i++) {
				// `removeFirstSegments(1)` drops the project segment, so a folder at /P/src/cbl is
				// listed as src/cbl, relative to the project.
				_cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}
			// Selects the model's folder among the rebuilt entries, or inserts it at the top if it
			// is missing.
			updateCobolFolder(hasChanged);
		} finally {	
			ignoreCobolFolderSelection =false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		// Five columns: one label, a widget spanning two, and two filler labels per row, which is
		// why the empty labels below are needed to keep rows aligned.
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, true);
		gd.minimumWidth = 135;

		// Classifies the generation header. A null header means no derivation. A library
		// substitution header counts as a design derivation. Any other header sets neither flag.
		boolean isDerivationDesingHeader = false;
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof PacProgram) {
			PacGenerationHeader genHeader = ((PacProgram) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				isDerivationDesingHeader = true;
			}
		}

		// Line 1 - ProgramID
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_ID));
		_txtProgramID = createText(_mainComposite, 2);
		addFocusListener(_txtProgramID);
		fWf.createLabel(_mainComposite, "");
		fWf.createLabel(_mainComposite, "");

		// Line 2 - Variante only for design and without derivation
		if (hasNoDerivation || isDerivationDesingHeader) {
			fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._VARIANTE));
			_cbbVariant = PTWidgetTool.createCombo(_mainComposite, 2);
			ComboLoader.loadCombo(_cbbVariant, PacProgramVariantValues.VALUES, PacProgramVariantValues.class);
			addSelectionListener(_cbbVariant);
		}

		// Line 3 - Cobol target, always displayed
		createCobolTarget();

		// Structure, presence validation and the SQL indicator exist only when there is no
		// generation header; otherwise their fields stay null.
		if (hasNoDerivation) {
			// Line 5 - Structure
			fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._STRUCTURE));
			_cbbProgramStructure = PTWidgetTool.createCombo(_mainComposite, 2);
			ComboLoader.loadCombo(_cbbProgramStructure, PacProgramStructureValues.VALUES, PacProgramStructureValues.class);
			addSelectionListener(_cbbProgramStructure);
			fWf.createLabel(_mainComposite, "");
			fWf.createLabel(_mainComposite, "");

			// Line 6 - Presence Validation
			fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PRESENCE_VALIDATION));
			_cbbPresenceValidation = PTWidgetTool.createCombo(_mainComposite, 2);
			ComboLoader.loadCombo(_cbbPresenceValidation, PacPresenceValidationValues.VALUES, PacPresenceValidationValues.class);
			addSelectionListener(_cbbPresenceValidation);
			fWf.createLabel(_mainComposite, "");
			fWf.createLabel(_mainComposite, "");

			// Line 8 - SQL Indicator
			String sqlIndicatorLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._SQL_INDICATOR);
			_ckbSQLIndicator = fWf.createButton(_mainComposite, sqlIndicatorLabel, SWT.CHECK);
			GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
			gridData.horizontalSpan = 2;
			_ckbSQLIndicator.setLayoutData(gridData);
			addSelectionListener(_ckbSQLIndicator);
		}

		// Runs after the text widget exists, because `setTextLimits` does not null-check it.
		setTextLimits();
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create & setup Combo for Cobol Target
	 */
	private void createCobolTarget() {
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
		// The group spans all five parent columns (`horizontalSpan` 5) and has its own five-column
		// grid for the project and folder rows.
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.horizontalSpacing = 6;
		grpTarget.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 5;
		grpTarget.setLayoutData(gridData);

		// Cobol Source Project
		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		// Project and folder combos are always created, so `enableFields` uses them without null
		// checks.
		_cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
		addSelectionListener(_cbbCobolProject);
		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProjectPropertiesButton);
		fWf.createLabel(grpTarget, "");
		fWf.createLabel(grpTarget, "");

		// Cobol Source Folder
		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
		addSelectionListener(_cbbCobolFolder);
	}

	/**
	 * Calculate Computed Folder Name
	 *
	 * @param folderName folder name set on the program
	 * @param hasChanged true if user selected a non default project
	 * @return Computed Folder Name
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged) {
		// A folder explicitly stored on the program is returned as is; only null or `DEFAULT`
		// leads to a computed label.
		if (folderName != null && !folderName.equals(DEFAULT)) {
			return folderName;
		}

		RadicalEntity re = _editorData.getRadicalObject();
		String libFolder;
		String path;
		// When the default project is in use, the folder from generation parameters is tried
		// first. If there is none, the library folder is used with the inherited suffix, and
		// failing that the design-path default label.
		if (!hasChanged) {
			libFolder = Util.getComputedFolderNameFromGP(re, 1, "CBL");
			if (libFolder == null) {
				libFolder = Util.getComputedLibFolderName(re, "CBL");
				if (libFolder != null) {
					String[] array = new String[] {libFolder};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				} else {
					return getDefaultLabel(re);
				}
			} else {
				// A generation-parameter folder equal to `DEFAULT` yields a default label holding
				// just the generation root of the default project, or an empty path when no root
				// is configured.
				if (libFolder.equals(DEFAULT)) {
					path = "";
					String genRootPath = PdpPathService.getGenRootFolder(_defaultCobolProjectValue);
					if (genRootPath != null && genRootPath.trim().length() != 0) {
						path = genRootPath + path;
					}
					String[] array = new String[] {path};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
				} else {
					String[] array = new String[] {libFolder};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				}
			}
		}
		// With a user-chosen project, inherited folders do not apply, so the label is built from
		// the design path.
		return getDefaultLabel(re);
	}

	/**
	 * Get the default label of a program
	 *
	 * @param re the program entity
	 * @return default label built from the design folder and the generation root path
	 */
	private String getDefaultLabel(RadicalEntity re) {
		URI uri = re.getDesignURI();
		// The design URI's device path is cut at its last '/', keeping the containing folder:
		// "/P/a/b/x" becomes "/P/a/b".
		String path = uri.devicePath();
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);
		// The generation root of the currently selected project, when non-blank, is prefixed to
		// that folder path.
		String genRootPath = getProjectGenRootPath();
		if (genRootPath != null && genRootPath.trim().length() != 0) {
			path = genRootPath + path;
		}
		String[] array = new String[] {path};
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	/**
	 * @return project object selected by the user, or null if no project name is known
	 */
	private IProject getProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbCobolProject.getText();

		// Translates the default entry's label back into the real project name before resolving
		// it.
		if (projectName.equals(_defaultCobolProjectLabel)) {
			projectName = _defaultCobolProjectValue;
		}

		// The default value is null until `collectProjects` has run, so no project can be resolved
		// yet.
		if (projectName == null) {
			return null;
		}

		RadicalEntity re = _editorData.getRadicalObject();
		// An empty name falls back to the entity's design project; the returned handle may refer
		// to a project that does not exist.
		if (projectName.length() == 0) {
			projectName = re.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * Returns the generation root path for the project selected by the user
	 *
	 * @return path of the generation root
	 */
	private String getProjectGenRootPath() {
		IProject project = getProject();
		if (project != null)
			return PdpPathService.getGenRootFolder(project.getName());
		else
			return null;
	}

	/**
	 * Processes handle focus lost.
	 * Launches a Set command when the text of the widget has changed.
	 *
	 * @param e focus lost event
	 */
	protected void handleFocusLost(FocusEvent e) {

		// Guards against nested processing while this handler is already issuing a command.
		if (_inFocusLost)
			return;
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _txtProgramID) {
			String newText = _txtProgramID.getText().trim();
			// The trimmed text is compared with the model value (null counted as empty), so
			// leaving the field unchanged issues no command.
			if (!newText.equals(convertNull(_eLocalObject.getProgramID()))) {
				feature = PacbasePackage.eINSTANCE.getPacStructuredLanguageEntity_ProgramID();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleComboSelected(SelectionEvent e) {

		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _cbbProgramStructure) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_ProgramStructure();
			// The combo selection index is passed to the enum's `get(int)`, so the combo items
			// must be in the same order as the enum values.
			value = PacProgramStructureValues.get(_cbbProgramStructure.getSelectionIndex());

		} else if (e.widget == _cbbPresenceValidation) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_PresenceValidation();
			value = PacPresenceValidationValues.get(_cbbPresenceValidation.getSelectionIndex());

		} else if (e.widget == _cbbVariant) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_Variante();
			value = PacProgramVariantValues.get(_cbbVariant.getSelectionIndex());

		} else if (e.widget == _cbbCobolProject) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_CobolProject();
			String projectLabel = _cbbCobolProject.getText();
			value = projectLabel;
			// Choosing the default entry stores `DEFAULT` rather than its decorated label text.
			if (projectLabel.equals(_defaultCobolProjectLabel)) {
				value = DEFAULT;
			}
			// Only an explicitly chosen project has its nature updated; the default sentinel is
			// skipped.
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			// A new project resets the folder and rebuilds the folder combo content
			resetCobolFolder();
			modifyCobolFolderComboContent();

		} else if (e.widget == _cbbCobolFolder && !ignoreCobolFolderSelection) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_CobolFolder();
			String folderLabel = _cbbCobolFolder.getText();
			value = folderLabel;
			if (folderLabel.equals(_defaultCobolFolderLabel)) {
				value = DEFAULT;
			}
			
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {

		EStructuralFeature feature = null;
		Object value = null;

		if (e.widget == _ckbSQLIndicator) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_SQLIndicator();
			// Stores the checkbox state as a boxed `Boolean` for the command.
			value = new Boolean(_ckbSQLIndicator.getSelection());
		} else if (e.widget == _pbModifyProjectPropertiesButton) {
			// The properties button changes no model feature, so `feature` stays null and no
			// command is issued.
			modifyProjectProperties();
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * Open Dialog to update source folder properties
	 */
	private void modifyProjectProperties() {
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getProject();

		// No dialog is opened when the resolved project does not exist in the workspace.
		if (!project.exists())
			return;

		pdpPathPropertyPage.setElement(project);

		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);

		// The dialog subclass only sets the window title to the resolved project name, mapping the
		// default label to its real value.
		PreferenceDialog dialog = new PreferenceDialog(this.getControl().getShell(), mgr) {
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);

				String[] array = new String[1];
				String projectName = _cbbCobolProject.getText();
				if (projectName.equals(_defaultCobolProjectLabel)) {
					projectName = _defaultCobolProjectValue;
				}
				array[0] = projectName;

				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};

		dialog.create();
		// `open` blocks until the dialog closes, so the folder combo is then rebuilt to reflect
		// any changed root paths.
		dialog.open();
		modifyCobolFolderComboContent();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void enableFields(boolean enabled) {

		// Combos and buttons need both an editable model and an enabled section. The program ID
		// text is enabled on `enabled` alone and made read-only through `setEditable`.
		boolean editable = _editorData.isEditable();
		if (_txtProgramID != null)
			_txtProgramID.setEnabled(enabled);
		if (_cbbVariant != null)
			_cbbVariant.setEnabled(editable && enabled);
		if (_cbbProgramStructure != null)
			_cbbProgramStructure.setEnabled(editable && enabled);
		if (_cbbPresenceValidation != null)
			_cbbPresenceValidation.setEnabled(editable && enabled);
		if (_ckbSQLIndicator != null)
			_ckbSQLIndicator.setEnabled(editable && enabled);
		_cbbCobolFolder.setEnabled(editable && enabled);
		_cbbCobolProject.setEnabled(editable && enabled);
		_pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
		if (_txtProgramID != null)
			_txtProgramID.setEditable(editable);
	}

	public void synchronize() {
		super.synchronize();

		// Assumes the radical object is a `PacProgram`; `refresh` then tests the cast result
		// before using it.
		_eLocalObject = (PacProgram) _eRadicalObject;
	}

	public void refresh() {

		if (_eLocalObject instanceof PacProgram) {
			updateProgramID();
			updateVariante();
			updateProgramStructure();
			updatePresenceValidation();
			updateSQLIndicator();
			// The project combo must be filled first, because the folder rebuild reads its text
			// and the default fields set by `collectProjects`.
			updateCobolProject();
			modifyCobolFolderComboContent();
		}

		// Fields are enabled only when the edited object is a program.
		enable(_eLocalObject instanceof PacProgram);
	}

	/**
	 * Reset the Cobol folder value.
	 */
	private void resetCobolFolder() {
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacProgram_CobolFolder();
		// Setting the folder to null lets it fall back to the computed default for the newly
		// selected project.
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}
	/**
	 * Update Cobol Folder combo selection
	 *
	 * @param hasChanged true if user selected a non default project
	 */
	private void updateCobolFolder(boolean hasChanged) {
		String folder = _eLocalObject.getCobolFolder();
		// An empty combo is filled first, so the lookup below has entries to match against.
		if (_cbbCobolFolder.getItemCount() == 0) {
			modifyCobolFolderComboContent();
		}
		// A null or `DEFAULT` folder is turned into the same computed label that sits at index 0,
		// so the default entry gets selected.
		folder = getComputedFolderName(folder, hasChanged);

		boolean found = false;
		for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
			if (_cbbCobolFolder.getItem(i).equals(folder)) {
				_cbbCobolFolder.select(i);
				found = true;
				break;
			}
		}
		// A stored folder that is not in the list is inserted at the top and selected, so the
		// model value stays visible.
		if (!found) {
			_cbbCobolFolder.add(folder, 0);
			_cbbCobolFolder.select(0);
		}
	}

	/**
	 * Update Cobol Project combo selection
	 */
	private void updateCobolProject() {
		String project = _eLocalObject.getCobolProject();
		// Rebuilding the list also recomputes the default label and value that the lookup below
		// may match.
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
		// A computed project name that matches no entry is inserted at index 0 and selected.
		if (!found) {
			_cbbCobolProject.add(project, 0);
			_cbbCobolProject.select(0);
		}
	}

	private void updateProgramID() {
		if (_txtProgramID != null) {
			String value = _eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramID());
			// The text is written only when it differs from the model value, so an unchanged field
			// is not rewritten.
			if (!value.equals(_txtProgramID.getText())) {
				_txtProgramID.setText(value);
			}
		}
	}

	private void updateVariante() {
		if (_cbbVariant != null) {
			// The enum's integer value is used as the selection index, which relies on the combo
			// having been loaded in enum-value order.
			_cbbVariant.select(_eLocalObject.getVariante().getValue());
		}
	}

	private void updateProgramStructure() {
		if (_cbbProgramStructure != null) {
			_cbbProgramStructure.select(_eLocalObject.getProgramStructure().getValue());
		}
	}

	private void updatePresenceValidation() {
		if (_cbbPresenceValidation != null) {
			_cbbPresenceValidation.select(_eLocalObject.getPresenceValidation().getValue());
		}
	}

	private void updateSQLIndicator() {
		if (_ckbSQLIndicator != null) {
			_ckbSQLIndicator.setSelection(_eLocalObject.isSQLIndicator());
		}
	}



	/**
	 * Set limits for the text widgets
	 */
	private void setTextLimits() {
		// Program IDs are limited to eight characters.
		_txtProgramID.setTextLimit(8);
	}
}
