/*
 * Builds and runs an editor section for a folder model object: its owning dialog link, COBOL and
 * MAP type variant, lock option, pagination mode, external name, error server, and the target
 * project and folder for COBOL and proxy generation. Most values can be inherited from the parent
 * dialog folder, and the section shows such values with an inherited status; picking the parent's
 * value again stores the none literal. The constructor calls synchronize, which binds the local
 * and parent entities; createClient then builds the widgets, some only for folders without a
 * generation header. refresh copies the model into the widgets, and every user edit goes through
 * setCommand and then refresh. Project combos list workspace projects plus a computed default
 * label at index 0, and folder combos are rebuilt from the chosen project while a flag stops
 * selection handling.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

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
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLockOptionValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPaginationModeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDialogFolder;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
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
import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A Folder edit section
 */
public class FolderEditSection extends PTFlatPageSection implements
		IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM"
			+ "\n5725-H03"
			+ "\n(C) Copyright IBM Corp. 2016, 2020.   All rights reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Detail section composite. */
	private Composite _detailComposite;

	/** Variant section composite. */
	private Composite _variantComposite;

	/**
	 * Holds the error server group; it is created only when the edited folder has no generation
	 * header and stays null otherwise.
	 */
	private Composite _errorServerComposite;

	/** Dialog related info. */
	private Label _lblDialog;

	/**
	 * Hyperlink row for the owning dialog; its button leads to handleButtonDialog and its link
	 * label to handleHyperlink, which opens the dialog's editor.
	 */
	private PTHyperlink _linkDialog;

	private Label _lblErrorServer;

	/**
	 * Error server hyperlink with change and remove buttons; it is null for a folder with a
	 * generation header, so updateLinkErrorServer, enableFields and handleHyperlink test it before
	 * use.
	 */
	private PTHyperlink _linkErrorServer;

	/**
	 * Shows blank text when the folder names its own error server, and the inherited text when the
	 * server comes from the dialog or when no server is found.
	 */
	private Label _lblErrorServerStatus;

	/** Dialog : COBOL type. */
	private Combo _cbbCobolType;

	/** Dialog : COBOL status. */
	private Label _lblCobolStatus;

	/** Dialog : MAP status. */
	private Label _lblMapStatus;

	/** Dialog : MAP type. */
	private Combo _cbbMapType;

	/** Dialog : COBOL and MAP type. */
	private Label _lblCobolAndMap;

	/** Dialog : Lock option. */
	private Combo _cbbLockOption;

	/** Dialog : Lock option status. */
	private Label _lblLockOptionStatus;

	/** Dialog : Pagination mode. */
	private Combo _cbbPaginationMode;

	/** Dialog : Pagination mode status. */
	private Label _lblPaginationModeStatus;

	/** External name. */
	private Text _txtExternalName;

	/** external name status. */
	private Label _lblExternalNameStatus;

	/**
	 * Holds every workspace project name plus, at index 0, a computed default label; the chosen
	 * text is stored as the COBOL project unless it is that default label.
	 */
	private Combo _cbbCobolProject;

	/**
	 * Project name that the default COBOL label stands for; getCobolProject, the properties dialog
	 * title and modifyCobolFolderComboContent turn the label back into this value.
	 */
	private String _defaultCobolProjectValue;

	/**
	 * Text of the default item at index 0 of the COBOL project combo, rebuilt by
	 * collectCobolProjects; selecting it stores DEFAULT in the model instead of the label.
	 */
	private String _defaultCobolProjectLabel;

	/**
	 * Text of the default item at index 0 of the COBOL folder combo, rebuilt by
	 * modifyCobolFolderComboContent; selecting it stores DEFAULT instead of the label.
	 */
	private String _defaultCobolFolderLabel;

	private Combo _cbbCobolFolder;

	private Button _pbModifyProjectPropertiesButton;

	/**
	 * True while modifyCobolFolderComboContent clears and refills the folder combo; during that
	 * time handleComboSelected builds no command for this combo, so a rebuild does not write a
	 * folder into the model.
	 */
	private boolean ignoreCobolFolderSelection = false;

	/**
	 * Proxy counterpart of the COBOL project combo; its text feeds the destination project feature
	 * and the proxy folder list.
	 */
	private Combo _cbbProxyProject;

	/**
	 * Project name the default proxy label stands for; it is set by collectProxyProjects and read
	 * wherever the proxy combo text equals the default label.
	 */
	private String _defaultProxyProjectValue;

	private String _defaultProxyProjectLabel;

	private String _defaultProxyFolderLabel;

	private Combo _cbbProxyFolder;

	private Button _pbModifyProxyProjectPropertiesButton;

	/**
	 * Same role as ignoreCobolFolderSelection, for the proxy folder combo rebuilt by
	 * modifyProxyFolderComboContent.
	 */
	private boolean ignoreProxyFolderSelection = false;

	/**
	 * Tells whether the current default project comes from a library. collectCobolProjects,
	 * collectProxyProjects and both folder rebuilders write it, and getComputedFolderName reads
	 * it. The COBOL and proxy paths share this one flag, so the value seen is the one set by
	 * whichever of them ran last.
	 */
	private boolean _fromLibrary = false;

	/** Entity of the local object. */
	private PacFolder _eLocalObject;

	/** Entity of the parent object. */
	private PacDialogFolder _eParentObject;

	/** Dialog that "holds" this Folder. */
	private PacDialogFolder _dialog;

	/**
	 * Empty string stored in the model to mean the computed default. handleComboSelected assigns
	 * this exact reference, so its identity test against DEFAULT picks out the default label case.
	 */
	private static String DEFAULT = ""; //$NON-NLS-1$

	/**
	 * Set in createClient when the edited folder has no generation header; it decides whether the
	 * error server group and the lock option and pagination mode combos are built.
	 */
	boolean hasNoDerivation = false;

	/**
	 * Supplies image, text and accessibility data for the dialog and error server links.
	 */
	private PacbaseCallLabelProvider _labelProvider;

	/**
	 * Status text for a value that the folder sets itself; it is empty, so an overridden value
	 * shows no status beside its widget.
	 */
	private String _overrided = ""; //$NON-NLS-1$

	/**
	 * Instantiates a new folder edit section.
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public FolderEditSection(PTEditorData editorData) {
		super(editorData);
		// Binds _eLocalObject and _eParentObject. These must be set before createClient, because
		// createVarianteGroup loads the COBOL and MAP type choices from _eLocalObject.
		synchronize();
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));

		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		// The description is formatted with the editor data's display type for the pacbase facet.
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection
	 * #createClient(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Only a folder with no generation header gets the error server group and the lock and
		// pagination combos; hasNoDerivation records this for enableFields.
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		if (radicalEntity instanceof PacFolder) {
			PacGenerationHeader genHeader = ((PacFolder) radicalEntity)
					.getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}

		// Groups are added in display order to the one-column main composite: variant, COBOL
		// target, proxy target, optional error server, then details.
		createVarianteGroup(_mainComposite);
		createCobolTargetGroup();
		createProxyTargetGroup();
		if (hasNoDerivation) {
			createErrorServerGroup(_mainComposite);
		}
		createDetailGroup(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Create an Error server composite
	 * 
	 * @param parent
	 */
	private void createErrorServerGroup(Composite parent) {
		_errorServerComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_errorServerComposite.setLayout(gridLayout);
		_errorServerComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));

		Group grpErrorServer = fWf.createGroup(_errorServerComposite, ""); //$NON-NLS-1$
		gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpErrorServer.setLayout(gridLayout);
		grpErrorServer.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));

		_lblErrorServer = fWf.createLabel(grpErrorServer, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._FOLDER_ERROR_SERVER));
		createErrorServerComposite(grpErrorServer);
		// Gives the error server change button an accessible name taken from the text of its
		// label.
		addAccessibleListener(_linkErrorServer.getChangeButton(),
				_lblErrorServer.getText());

		_lblErrorServerStatus = fWf.createLabel(grpErrorServer, _overrided);

		fWf.paintBordersFor(_errorServerComposite);
		fWf.paintBordersFor(grpErrorServer);
	}

	/**
	 * Create an Error Server composite.
	 * 
	 * @param container
	 *            the container
	 */
	protected void createErrorServerComposite(Composite container) {
		_linkErrorServer = new PTHyperlink(container, this, fWf, true, true);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkErrorServer.setLayoutData(gridData);
	}

	/**
	 * Create the detail group.
	 * 
	 * @param parent
	 */
	private void createDetailGroup(Composite parent) {
		_detailComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));

		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
		_txtExternalName = createText(_detailComposite, 1);
		// The widget itself caps external names at eight characters.
		_txtExternalName.setTextLimit(8);
		// The external name is written to the model in handleFocusLost, once per focus change and
		// not on each keystroke.
		addFocusListener(_txtExternalName);
		_lblExternalNameStatus = fWf.createLabel(_detailComposite, _overrided);

		// These two combos exist only for a non-derived folder. Otherwise they stay null, and
		// updateLockOption, updatePaginationMode and enableFields check for that.
		if (hasNoDerivation) {
			// Lock option
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(
					PacbaseEditorLabel._LOCK_OPTION));
			_cbbLockOption = PTWidgetTool.createCombo(_detailComposite);
			// Items are loaded in PacLockOptionValues.VALUES order, and handleComboSelected maps a
			// selection index back through VALUES.get, so the two orders must stay the same.
			ComboLoader.loadCombo(_cbbLockOption, PacLockOptionValues.VALUES,
					PacLockOptionValues.class);
			addSelectionListener(_cbbLockOption);
			_lblLockOptionStatus = fWf.createLabel(_detailComposite, _overrided);

			// Pagination mode
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(
					PacbaseEditorLabel._PAGINATION_MODE));
			_cbbPaginationMode = PTWidgetTool.createCombo(_detailComposite);
			// Loaded in PacPaginationModeValues.VALUES order for the same index-to-value mapping
			// as the lock option.
			ComboLoader.loadCombo(_cbbPaginationMode,
					PacPaginationModeValues.VALUES,
					PacPaginationModeValues.class);
			addSelectionListener(_cbbPaginationMode);
			_lblPaginationModeStatus = fWf.createLabel(_detailComposite, _overrided);
		}

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * Builds the proxy target group with the same four-column layout as the COBOL group: a project
	 * row (label, combo spanning two columns, properties button) and a folder row (label, combo).
	 * Its widgets are bound to the destination project and destination folder features.
	 */
	private void createProxyTargetGroup() {
		String targetHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PROXY_TARGET);
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 10;
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpTarget.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		gridData.horizontalSpan = 4;
		grpTarget.setLayoutData(gridData);

		// SOURCE PROJECT
		fWf.createLabel(grpTarget, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbProxyProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbProxyProject.setLayoutData(gridData);
		addSelectionListener(_cbbProxyProject);

		// CHANGE PROPERTIES
		String changePropertiesLabel = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProxyProjectPropertiesButton = fWf.createButton(grpTarget,
				changePropertiesLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProxyProjectPropertiesButton);

		// SOURCE FOLDER
		fWf.createLabel(grpTarget, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbProxyFolder.setLayoutData(gridData);
		addSelectionListener(_cbbProxyFolder);
	}

	/**
	 * Builds the COBOL target group. The project and folder combos report to handleComboSelected
	 * and the properties button to handleButtonSelected, all through the section's selection
	 * listener.
	 */
	private void createCobolTargetGroup() {
		String targetHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._COBOL_TARGET);
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 10;
		gridLayout.numColumns = 4;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpTarget.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		gridData.horizontalSpan = 4;
		grpTarget.setLayoutData(gridData);

		// SOURCE PROJECT
		fWf.createLabel(grpTarget, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbCobolProject.setLayoutData(gridData);
		addSelectionListener(_cbbCobolProject);

		// CHANGE PROPERTIES
		String changePropertiesLabel = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProjectPropertiesButton = fWf.createButton(grpTarget,
				changePropertiesLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProjectPropertiesButton);

		// SOURCE FOLDER
		fWf.createLabel(grpTarget, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbCobolFolder.setLayoutData(gridData);
		addSelectionListener(_cbbCobolFolder);
	}

	/**
	 * Create the variant group.
	 * 
	 * @param parent
	 */
	private void createVarianteGroup(Composite parent) {
		_variantComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 8;
		gridLayout.horizontalSpacing = 10;
		_variantComposite.setLayout(gridLayout);
		_variantComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));

		// This grid data ends up only on the COBOL-and-MAP group, which spans all three columns of
		// the variant composite.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		_lblDialog = fWf.createLabel(_variantComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_DIALOG));
		createDialogComposite(_variantComposite);
		// An empty label fills the third column so that the following group starts on a new row.
		fWf.createLabel(_variantComposite, ""); //$NON-NLS-1$

		String cobolAndMapHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 8;
		gridLayout.horizontalSpacing = 10;
		grpVariant.setLayout(gridLayout);
		gridData.horizontalSpan = 3;
		grpVariant.setLayoutData(gridData);

		// COBOL type
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		// The COBOL type choices depend on _eLocalObject. handleComboSelected calls
		// getPacCobolTypeValues again to turn an index back into a value, so both calls must
		// return the same list.
		ComboLoader.loadCombo(_cbbCobolType, getPacCobolTypeValues(),
				PacCobolTypeValues.class);
		addSelectionListener(_cbbCobolType);
		_lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

		// MAP type
		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_MAP_TYPE));
		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		// MAP type choices are computed from _eLocalObject; handleComboSelected rereads the same
		// list by index.
		ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(_eLocalObject),
				PacMapTypeValues.class);
		addSelectionListener(_cbbMapType);
		_lblMapStatus = fWf.createLabel(grpVariant, _overrided);

		// COBOL and MAP type
		_lblCobolAndMap = fWf.createLabel(grpVariant, "                                            "); //$NON-NLS-1$
		_lblCobolAndMap.setEnabled(false);
		GridData labelGridData = new GridData(GridData.FILL, GridData.FILL,
				true, true);
		labelGridData.horizontalSpan = 2;
		_lblCobolAndMap.setLayoutData(labelGridData);
	}

	/**
	 * Create a Dialog composite.
	 * 
	 * @param container
	 *            the container
	 */
	private void createDialogComposite(Composite container) {
		_linkDialog = new PTHyperlink(container, this, fWf, false);
		GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkDialog.setLayoutData(gridData);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleFocusLost
	 * (org.eclipse.swt.events.FocusEvent)
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// A focus-lost event that arrives while another is still being handled returns at once.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			// A command is built only when the trimmed text differs from the stored name, with
			// null read as empty through convertNull. Leaving the field without an edit therefore
			// records nothing.
			if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractDialogFolder_ExternalName();
				value = new String(newText);
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Cleared after the command so that later focus-lost events are handled again.
		_inFocusLost = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection
	 * #handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Both properties buttons open a path property dialog for their project and then rebuild
		// the folder combo of that target.
		if (e.widget == _pbModifyProjectPropertiesButton) {
			modifyCobolProjectProperties();
		} else if (e.widget == _pbModifyProxyProjectPropertiesButton) {
			modifyProxyProjectProperties();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection
	 * #handleComboSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		// Inheritance rule: when the folder holds the none literal and the user picks the dialog's
		// value, no command is issued; when the folder has its own value and the user picks the
		// dialog's value, the none literal is stored. Example: dialog lock X, folder none; picking
		// Y stores Y; picking X later stores none, which makes the folder inherit X again.
		if (e.widget == _cbbLockOption) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_LockOption();
			value = PacLockOptionValues.VALUES.get(_cbbLockOption
					.getSelectionIndex());
			if ((_eLocalObject.getLockOption())
					.equals(PacLockOptionValues._NONE_LITERAL)) {
				if (value.equals(_eParentObject.getLockOption())) {
					feature = null;
				}
			} else {
				if (value.equals(_eParentObject.getLockOption())) {
					value = PacLockOptionValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbPaginationMode) {
			// Same inheritance rule as the lock option, applied to the pagination mode.
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_PaginationMode();
			value = PacPaginationModeValues.VALUES.get(_cbbPaginationMode
					.getSelectionIndex());
			if ((_eLocalObject.getPaginationMode())
					.equals(PacPaginationModeValues._NONE_LITERAL)) {
				if (value.equals(_eParentObject.getPaginationMode())) {
					feature = null;
				}
			} else {
				if (value.equals(_eParentObject.getPaginationMode())) {
					value = PacPaginationModeValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbCobolType) {
			// Same inheritance rule, applied to the COBOL type; the index is resolved through
			// getPacCobolTypeValues.
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_CobolType();
			value = getPacCobolTypeValues().get(
					_cbbCobolType.getSelectionIndex());
			if ((_eLocalObject.getCobolType())
					.equals(PacCobolTypeValues._NONE_LITERAL)) {
				if (value.equals(_eParentObject.getCobolType())) {
					feature = null;
				}
			} else {
				if (value.equals(_eParentObject.getCobolType())) {
					value = PacCobolTypeValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbMapType) {
			// Same inheritance rule, applied to the MAP type; the index is resolved through
			// getPacMapTypeValues.
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_MapType();
			value = getPacMapTypeValues(_eLocalObject)
					.get(_cbbMapType.getSelectionIndex());
			if ((_eLocalObject.getMapType())
					.equals(PacMapTypeValues._NONE_LITERAL)) {
				if (value.equals(_eParentObject.getMapType())) {
					feature = null;
				}
			} else {
				if (value.equals(_eParentObject.getMapType())) {
					value = PacMapTypeValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbCobolProject) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_CobolProject();
			// The combo text is stored as the project name, except the default label, which
			// becomes DEFAULT. Example: selecting the default item at index 0 stores the empty
			// string, while selecting a project named P stores P.
			String projectLabel = _cbbCobolProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultCobolProjectLabel)) {
				value = DEFAULT;
			}
			// value is the DEFAULT reference only when the label matched, so only an explicitly
			// chosen project reaches updateDestinationProjectNature.
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			// A new project sets the saved COBOL folder to null and refills the folder list from
			// that project, since folders of the old project do not apply.
			resetCobolFolder();
			modifyCobolFolderComboContent();
		} else if (e.widget == _cbbCobolFolder) {
			// Selections made during a rebuild are ignored. A real choice stores the folder text,
			// or DEFAULT for the default label.
			if (!ignoreCobolFolderSelection) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractDialogFolder_CobolFolder();
				String folderLabel = _cbbCobolFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultCobolFolderLabel)) {
					value = DEFAULT;
				}
			}
		} else if (e.widget == _cbbProxyProject) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_DestinationProject();
			String projectLabel = _cbbProxyProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultProxyProjectLabel)) {
				value = DEFAULT;
			}
			// Same identity test as for the COBOL project: only a named proxy project updates its
			// nature.
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			// Changing the proxy project clears the saved destination folder and refills the proxy
			// folder list.
			resetProxyFolder();
			modifyProxyFolderComboContent();
		} else if (e.widget == _cbbProxyFolder) {
			if (!ignoreProxyFolderSelection) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractDialogFolder_DestinationFolder();
				String folderLabel = _cbbProxyFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultProxyFolderLabel)) {
					value = DEFAULT;
				}
			}
		}

		// A null feature means nothing changed. refresh runs in every case, so the widgets show
		// the model state again, including the inherited labels and the rebuilt combos.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}

		refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields
	 * (boolean)
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// Most widgets are enabled only when the section is enabled and the editor is editable.
		boolean editable = _editorData.isEditable();

		if (hasNoDerivation) {
			_cbbPaginationMode.setEnabled(editable && enabled);
			_cbbLockOption.setEnabled(editable && enabled);
		}

		_cbbCobolType.setEnabled(editable && enabled);
		_cbbMapType.setEnabled(editable && enabled);

		// The external name field follows only the enabled flag, so its text can still be read and
		// selected; whether it can be edited follows the editor.
		_txtExternalName.setEnabled(enabled);
		_txtExternalName.setEditable(editable);

		_cbbCobolFolder.setEnabled(editable && enabled);
		_cbbCobolProject.setEnabled(editable && enabled);
		_pbModifyProjectPropertiesButton.setEnabled(editable && enabled);

		_cbbProxyFolder.setEnabled(editable && enabled);
		_cbbProxyProject.setEnabled(editable && enabled);
		_pbModifyProxyProjectPropertiesButton.setEnabled(editable && enabled);

		// Override the value set above if the section is not editable
		if (!_editorData.isEditable()
				|| (_dialog != null && _dialog.getName().equals(
						_eLocalObject.getName().substring(0, 2)))) {
			if (_linkDialog != null) {
				if (_linkDialog.getChangeButton() != null) {
					_linkDialog.getChangeButton().setEnabled(false);
				}
				if (_linkDialog.getRemoveButton() != null) {
					_linkDialog.getRemoveButton().setEnabled(false);
				}
			}
		}
		if (!_editorData.isEditable()) {
			if (_linkErrorServer != null) {
				if (_linkErrorServer.getChangeButton() != null) {
					_linkErrorServer.getChangeButton().setEnabled(false);
				}
				if (_linkErrorServer.getRemoveButton() != null) {
					_linkErrorServer.getRemoveButton().setEnabled(false);
				}
			}
		}

		// The remove button is active only when the folder holds its own error server, so an
		// inherited server cannot be removed from here. The link label is enabled only when an
		// image is shown, which updateLinkErrorServer does only when some server is displayed.
		if (_linkErrorServer != null) {
			if (_eLocalObject != null && editable
					&& _eLocalObject.getErrorServer() != null) {
				_linkErrorServer.getRemoveButton().setEnabled(
						editable && enabled);
			} else {
				_linkErrorServer.getRemoveButton().setEnabled(false);
			}
			if (_linkErrorServer.getImageLabel().getImage() == null) {
				_linkErrorServer.getLinkLabel().setEnabled(false);
			} else {
				_linkErrorServer.getLinkLabel().setEnabled(true);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#
	 * synchronize()
	 */
	@SuppressWarnings("restriction")
	@Override
	public void synchronize() {
		super.synchronize();
		// The radical object is taken as a folder, and its dialog becomes the default parent whose
		// values are inherited.
		_eLocalObject = (PacFolder) _eRadicalObject;
		_eParentObject = _eLocalObject.getPacDialogFolder();

		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		// For a derived folder whose header is a library substitution header, the parent is taken
		// from the generated folder's dialog, so inherited values come from there.
		boolean isNotDerivation = (radicalEntity instanceof PacFolder)
				&& (((PacFolder) radicalEntity).getGenerationHeader() == null);

		if (!isNotDerivation) {
			PacGenerationHeader header = ((PacFolder) radicalEntity)
					.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolder folder = (PacFolder) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				_eParentObject = folder.getPacDialogFolder();
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
	 */
	@Override
	public void refresh() {
		// The dialog link is drawn first. _dialog is then resolved, because every update below
		// compares the folder's values with _dialog.
		updateLinkDialog();

		if (_eLocalObject instanceof PacFolder) {
			if (_eParentObject != null) {
				// An editable editor re-resolves the parent through refreshParent, which may
				// return a shared copy; a read-only one uses the bound parent. With no parent,
				// _dialog keeps its previous value, which is null at first, and the folder's own
				// values are shown.
				if (_editorData.isEditable()) {
					_dialog = refreshParent(_eLocalObject);
				} else {
					_dialog = _eParentObject;
				}
			}
			updateCobolType();
			updateMapType();

			updateVariant();
			updateLinkErrorServer();
			updateLockOption();
			updateExternalName();

			updatePaginationMode();

			// Each project combo is rebuilt before its folder combo, because the folder rebuild
			// reads the project combo text and the default labels that collectCobolProjects and
			// collectProxyProjects set.
			updateCobolProject();
			modifyCobolFolderComboContent();
			updateProxyProject();
			modifyProxyFolderComboContent();
		}

		// enableFields then applies editability per widget; a read-only editor disables the whole
		// section again.
		enable(_eLocalObject instanceof PacFolder);

		if (!_editorData.isEditable()) {
			enable(false);
		}
	}

	/**
	 * Update Dialog : link to dialog.
	 */
	private void updateLinkDialog() {
		// Reads the dialog directly from the folder, so the link shows the folder's own dialog
		// even when inherited values come from a substituted parent.
		PacDialogFolder dialog = _eLocalObject.getPacDialogFolder();

		Label lblText = _lblDialog;
		Label lblImage = _linkDialog.getImageLabel();
		LinkLabel lblLink = _linkDialog.getLinkLabel();
		// Nothing changes if the hyperlink lacks its image or link label.
		if ((lblImage != null) && (lblLink != null)) {
			if (dialog != null) {
				lblText.setText(PacbaseEditorLabel
						.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_DIALOG));
				lblImage.setImage(_labelProvider.getImage(dialog.getOwner()));
				lblLink.setText(_labelProvider.getText(dialog.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblText.setText(PacbaseEditorLabel
						.getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_NODIALOG));
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			// Sets the link's accessible text from the label text just chosen, and then redraws
			// the row so that the new text and image are laid out again.
			_labelProvider.getAccessibility(lblLink, lblText.getText());
			redrawComposite(_linkDialog);
		}
	}

	/**
	 * Update the link to the error server, own or inherited from the dialog.
	 */
	protected void updateLinkErrorServer() {
		// A derived folder has no error server widgets, so there is nothing to update.
		if (_linkErrorServer == null) {
			return;
		}
		PacServer server = null;
		if (_eLocalObject instanceof PacFolder) {
			// Repeats the generation-header test on the current radical object instead of relying
			// on the field set when the widgets were created.
			boolean hasNoDerivation = false;
			RadicalEntity radicalEntity = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = ((PacFolder) radicalEntity)
					.getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
			if (hasNoDerivation) {
				// Three cases: the folder's own server with blank status; otherwise the dialog's
				// server marked inherited; otherwise the no-server text, also marked inherited.
				server = _eLocalObject.getErrorServer();
				Label lblText = _lblErrorServer;
				Label lblImage = _linkErrorServer.getImageLabel();
				LinkLabel lblLink = _linkErrorServer.getLinkLabel();
				if ((lblImage != null) && (lblLink != null)) {
					if (server != null) {
						lblText.setText(PacbaseEditorLabel
								.getString(PacbaseEditorLabel._FOLDER_ERROR_SERVER));
						lblImage.setImage(_labelProvider.getImage(server
								.getOwner()));
						lblLink.setText(_labelProvider.getText(server
								.getOwner()));
						lblLink.setToolTipText(lblLink.getText());
						_lblErrorServerStatus.setText(_overrided);
					} else {
						PacDialogFolder dialogFolder = _eLocalObject
								.getPacDialogFolder();
						server = dialogFolder == null ? null : dialogFolder.getErrorServer();
						if (server != null) {
							lblText.setText(PacbaseEditorLabel
									.getString(PacbaseEditorLabel._FOLDER_ERROR_SERVER));
							lblImage.setImage(_labelProvider.getImage(server
									.getOwner()));
							lblLink.setText(_labelProvider.getText(server
									.getOwner()));
							lblLink.setToolTipText(lblLink.getText());
							_lblErrorServerStatus
									.setText(PacbaseEditorLabel
											.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						} else {
							lblText.setText(PacbaseEditorLabel
									.getString(PacbaseEditorLabel._FOLDER_NO_ERROR_SERVER));
							lblImage.setImage(null);
							lblLink.setText(""); //$NON-NLS-1$
							lblLink.setToolTipText(""); //$NON-NLS-1$
							_lblErrorServerStatus
									.setText(PacbaseEditorLabel
											.getString(PacbaseEditorLabel._FORMAT_INHERITED));
						}
					}
					_labelProvider.getAccessibility(lblLink, lblText.getText());
					redrawComposite(_linkErrorServer);
				}
			}
		}
	}

	/**
	 * Refresh the parent.
	 * 
	 * @param pacFolder
	 *            the pac folder
	 * @return the pac dialog folder
	 */
	private PacDialogFolder refreshParent(PacFolder pacFolder) {
		int mode = PTEditorService.getResolvingMode();
		// The resolving mode is set to 3 for the lookups below and restored on both return paths,
		// so callers see their own mode afterwards.
		PTEditorService.setResolvingMode(3);

		PacDialogFolder parentDialog = pacFolder.getPacDialogFolder();
		// A library substitution header redirects to the generated folder's dialog, as in
		// synchronize.
		if (pacFolder.getGenerationHeader() != null) {
			PacGenerationHeader header = pacFolder.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				PacFolder folder = (PacFolder) ((PacLibrarySubstitutionGenerationHeader) header)
						.getGeneratedRadicalEntity();
				parentDialog = folder.getPacDialogFolder();
			}
		}

		// When the parent dialog names a non-empty project, the dialog is fetched as a shared
		// resource by its path in that project. Otherwise the parent is returned as found.
		if (parentDialog.getProject() != null
				&& parentDialog.getProject().length() != 0) {
			PacDialogFolder sharedDialog = (PacDialogFolder) PTEditorService
					.getSharedResource((parentDialog.getPath(parentDialog
							.getProject())));
			PTEditorService.setResolvingMode(mode);
			return sharedDialog;
		} else {
			PTEditorService.setResolvingMode(mode);
			return parentDialog;
		}
	}

	/**
	 * Update Dialog : lock option.
	 */
	private void updateLockOption() {
		if (_cbbLockOption == null) {
			return;
		}

		// The dialog's value is shown as inherited when the folder holds the none literal or the
		// same value as the dialog; otherwise the folder's value is shown with the blank
		// overridden status. Example: dialog X and folder X show X marked inherited, and picking X
		// again would store none.
		if ((_dialog != null)
				&& ((_eLocalObject.getLockOption())
						.equals(PacLockOptionValues._NONE_LITERAL) || (_eLocalObject
						.getLockOption()).equals(_dialog.getLockOption()))) {
			// The combo index used is the enum's integer value, so item order must match these
			// values.
			_cbbLockOption.select(_dialog.getLockOption().getValue());
			_lblLockOptionStatus.setText(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		} else {
			_cbbLockOption.select(_eLocalObject.getLockOption().getValue());
			_lblLockOptionStatus.setText(_overrided);
		}

		// pack resizes the status label to fit its new text.
		_lblLockOptionStatus.pack();
	}

	/**
	 * Update Dialog : pagination mode.
	 */
	private void updatePaginationMode() {
		if (_cbbPaginationMode == null) {
			return;
		}

		if ((_dialog != null)
				&& ((_eLocalObject.getPaginationMode())
						.equals(PacPaginationModeValues._NONE_LITERAL) || (_eLocalObject
						.getPaginationMode()).equals(_dialog
						.getPaginationMode()))) {
			_cbbPaginationMode.select(_dialog.getPaginationMode().getValue());
			_lblPaginationModeStatus
					.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		} else {
			_cbbPaginationMode.select(_eLocalObject.getPaginationMode()
					.getValue());
			_lblPaginationModeStatus.setText(_overrided);
		}
		_lblPaginationModeStatus.pack();
	}

	/**
	 * Update Dialog : COBOL type.
	 */
	private void updateCobolType() {
		if (_cbbCobolType == null) {
			return;
		}

		// Unlike the lock option, only the none literal counts as inherited here; a folder value
		// equal to the dialog's is shown as the folder's own.
		if ((_dialog != null)
				&& (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
			_cbbCobolType.select(_dialog.getCobolType().getValue());
			_lblCobolStatus.setText(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FORMAT_INHERITED));

		} else {
			_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
			// Spaces instead of an empty string keep the status label's width after pack.
			_lblCobolStatus.setText("               "); //$NON-NLS-1$
		}

		_lblCobolStatus.pack();
	}

	/**
	 * Update Dialog : MAP type.
	 */
	private void updateMapType() {
		if (_cbbMapType == null) {
			return;
		}

		if ((_dialog != null)
				&& (_eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL)) {
			_cbbMapType.select(_dialog.getMapType().getValue());
			_lblMapStatus.setText(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FORMAT_INHERITED));

		} else {
			_cbbMapType.select(_eLocalObject.getMapType().getValue());
			// Spaces keep the MAP status label's width, as for the COBOL status.
			_lblMapStatus.setText("               "); //$NON-NLS-1$
		}

		_lblMapStatus.pack();
	}

	/**
	 * Update Dialog : variant.
	 */
	private void updateVariant() {
		if (_lblCobolAndMap == null) {
			return;
		}

		String cob;
		String map;

		// The COBOL part comes from the dialog when the folder inherits or equals the parent's
		// type; the test compares with _eParentObject, while the MAP test below compares with
		// _dialog.
		if (_dialog != null
				&& ((_eParentObject.getCobolType() == _eLocalObject
						.getCobolType()) || (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL))) {
			cob = _dialog.getCobolType().getLiteral();
		} else {
			cob = _eLocalObject.getCobolType().getLiteral();
		}

		if (_dialog != null
				&& ((_dialog.getMapType() == _eLocalObject.getMapType()) || (_eLocalObject
						.getMapType() == PacMapTypeValues._NONE_LITERAL))) {
			map = _dialog.getMapType().getLiteral();
		} else {
			map = _eLocalObject.getMapType().getLiteral();
		}

		String cobolAndMap;

		// When both parts are "_None", that literal is kept. Otherwise the first character of the
		// MAP literal is dropped and the rest is appended to the COBOL literal, giving the key
		// looked up in PacDialogGeneratedLanguageValues.
		if (cob.equals("_None") && map.equals("_None")) { //$NON-NLS-1$ //$NON-NLS-2$
			cobolAndMap = cob;
		} else {
			cobolAndMap = cob.concat(map.substring(1));
		}

		// Any exception from the lookup or label fetch shows the unknown-type label instead.
		try {
			_lblCobolAndMap
					.setText(PacEnumerationLabel
							.getString(
									PacDialogGeneratedLanguageValues.class,
									PacDialogGeneratedLanguageValues
											.get(cobolAndMap)));
		} catch (Exception e) {
			_lblCobolAndMap.setText(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
		_lblCobolAndMap.pack();
	}

	/**
	 * Update the external name text from the local object.
	 */
	private void updateExternalName() {
		// A null folder or a null external name displays as an empty string, and the text is set
		// only when it differs, so the caret is not reset needlessly.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject //$NON-NLS-1$
				.getExternalName());
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}

	/**
	 * Get possible dialog cobol types.
	 * 
	 * @return possible cobol types
	 */
	@SuppressWarnings("restriction")
	private List<PacCobolTypeValues> getPacCobolTypeValues() {
		// The allowed COBOL types come from PacTransformationCobolType for this folder and can
		// differ from folder to folder.
		List<PacCobolTypeValues> values = PacTransformationCobolType
				.getCobolTypes(_eLocalObject);

		return values;
	}

	/**
	 * Get possible dialog map types.
	 * 
	 * @param object
	 * @return the pac map type values
	 */
	@SuppressWarnings("restriction")
	private List<PacMapTypeValues> getPacMapTypeValues(Object object) {
		List<PacMapTypeValues> values = PacTransformationCobolType
				.getMapTypes(object);

		return values;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleButton
	 * (org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void handleButton(SelectionEvent e) {
		// The button's parent composite tells which hyperlink row was used; each row is handled by
		// its own method.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkDialog) {
				handleButtonDialog(e);
			}
			if (aButton.getParent() == _linkErrorServer) {
				handleButtonErrorServer(e, aButton);
			}
		}
	}

	/**
	 * Handle dialog button.
	 * 
	 * @param e
	 */
	private void handleButtonDialog(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		// The chooser is filtered with the first two characters of the folder name.
		SelectDialogFolder dialog = new SelectDialogFolder(shell, _editorData,
				2, _eLocalObject
						.getName().substring(0, 2));
		if (dialog.open() == Dialog.OK) {
			feature = PacbasePackage.eINSTANCE
					.getPacFolder_PacDialogFolder();
			// Only the first selected element is used; its document is loaded through the editor's
			// paths into the object that becomes the folder's dialog.
			PTElement element = (PTElement) dialog.getSelection().get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths,
					null);
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// Changing the dialog changes every inherited value, so all sections of the page are
			// refreshed.
			if (feature == PacbasePackage.eINSTANCE.getPacFolder_PacDialogFolder()) {
				getPage().refreshSections(true);
			}
		}
	}

	private void handleButtonErrorServer(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;

		if (aButton == _linkErrorServer.getChangeButton()) {

			String type = PacServer.class.getSimpleName();
			// Lists only PacServer elements, with the _E_LITERAL server type passed to the
			// chooser.
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell,
					_editorData,
					type,
					4, false, PacDialogServerTypeValues._E_LITERAL);

			if (dialog.open() == Dialog.OK) {
				feature = PacbasePackage.eINSTANCE
						.getPacAbstractDialogFolder_ErrorServer();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths,
						null);
			}
		}
		// Remove sets the error server feature with a null value, which clears the folder's own
		// server so that the dialog's server shows as inherited.
		if (aButton == _linkErrorServer.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE
					.getPacAbstractDialogFolder_ErrorServer();
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Refreshes all sections only when an error server command was issued; a cancelled chooser
		// leaves feature null and skips the refresh.
		if (feature == PacbasePackage.eINSTANCE
				.getPacAbstractDialogFolder_ErrorServer()) {
			getPage().refreshSections(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink
	 * (org.eclipse .swt.widgets.Control)
	 */
	@Override
	public void handleHyperlink(Control linkLabel) {
		Entity entity = null;

		// Opens the owner of the folder's dialog in its editor.
		if (linkLabel == _linkDialog.getLinkLabel()) {
			entity = _eLocalObject.getPacDialogFolder();
		}
		if (_linkErrorServer != null && linkLabel == _linkErrorServer.getLinkLabel()) {
			entity = _eLocalObject.getErrorServer();
			// Falls back to the dialog's error server, matching the inherited link that
			// updateLinkErrorServer shows.
			if (entity == null) {
				entity = _eLocalObject.getPacDialogFolder().getErrorServer();
			}
		}

		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}

	private void resetProxyFolder() {
		// Stores null as the destination folder, which getComputedFolderName treats like DEFAULT,
		// so the computed default label is shown next.
		EStructuralFeature feature = PacbasePackage.eINSTANCE
				.getPacAbstractDialogFolder_DestinationFolder();
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	private void resetCobolFolder() {
		// Stores null as the COBOL folder for the same reason, before the folder list is refilled
		// for a new project.
		EStructuralFeature feature = PacbasePackage.eINSTANCE
				.getPacAbstractDialogFolder_CobolFolder();
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * Update the folder from the saved value
	 */
	private void updateCobolFolder(boolean hasChanged) {
		String folder = _eLocalObject.getCobolFolder();
		// An empty combo is filled first so that the search below has items to match.
		if (_cbbCobolFolder.getItemCount() == 0) {
			modifyCobolFolderComboContent();
		}
		// An empty or null saved folder becomes the computed default label, which matches the item
		// added at index 0 and selects it.
		folder = getComputedFolderName(folder, hasChanged, "CBL"); //$NON-NLS-1$
		boolean found = false;
		for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
			if (_cbbCobolFolder.getItem(i).equals(folder)) {
				_cbbCobolFolder.select(i);
				found = true;
				break;
			}
		}
		// A value not in the list, such as a folder missing from the project, is inserted at index
		// 0 and selected so the combo still shows the stored choice.
		if (!found) {
			_cbbCobolFolder.add(folder, 0);
			_cbbCobolFolder.select(0);
		}
	}

	/**
	 * Update the project from the saved value
	 */
	private void updateCobolProject() {
		String project = _eLocalObject.getCobolProject();
		// Refills the combo and the default label before the saved name is matched against the
		// items.
		collectCobolProjects();
		// Util.getComputedProjectName turns the saved value, which may be DEFAULT, into the text
		// to select, usually the default label.
		project = Util.getComputedProjectName(project, _eRadicalObject,
				1, "CBL"); //$NON-NLS-1$
		boolean found = false;
		for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
			if (_cbbCobolProject.getItem(i).equals(project)) {
				_cbbCobolProject.select(i);
				found = true;
				break;
			}
		}
		// An unmatched project name is inserted at index 0 and selected, ahead of the default
		// label.
		if (!found) {
			_cbbCobolProject.add(project, 0);
			_cbbCobolProject.select(0);
		}
	}

	/**
	 * Update the folder from the saved value
	 */
	private void updateProxyFolder(boolean hasChanged) {
		String folder = _eLocalObject.getDestinationFolder();
		// Same as updateCobolFolder: fill if empty, compute the label, select it, or insert it at
		// index 0.
		if (_cbbProxyFolder.getItemCount() == 0) {
			modifyProxyFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged, "PXY"); //$NON-NLS-1$
		boolean found = false;
		for (int i = 0; i < _cbbProxyFolder.getItemCount(); i++) {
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
	 * Update the project from the saved value
	 */
	private void updateProxyProject() {
		String project = _eLocalObject.getDestinationProject();
		// Rebuilds the proxy combo and its default label before the saved destination project is
		// matched.
		collectProxyProjects();
		project = Util.getComputedProjectName(project, _eRadicalObject,
				1, "PXY"); //$NON-NLS-1$
		boolean found = false;
		for (int i = 0; i < _cbbProxyProject.getItemCount(); i++) {
			if (_cbbProxyProject.getItem(i).equals(project)) {
				_cbbProxyProject.select(i);
				found = true;
				break;
			}
		}
		if (!found) {
			_cbbProxyProject.add(project, 0);
			_cbbProxyProject.select(0);
		}
	}

	/**
	 * Modify the combo box for Cobol folders with the values of the selected
	 * project.
	 */
	private void modifyCobolFolderComboContent() {
		// Set before any item changes and reset in finally, even on the early return below.
		ignoreCobolFolderSelection = true;
		try {
			boolean hasChanged = false;
			String projectName = _cbbCobolProject.getText();
			// A project text containing the from-library marker sets _fromLibrary, which
			// getComputedFolderName then reads.
			if (projectName.contains(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
				_fromLibrary = true;
			} else {
				_fromLibrary = false;
			}
			// hasChanged is false only while the default label is selected; that label is turned
			// back into its project value.
			if (projectName.equals(_defaultCobolProjectLabel)) {
				projectName = _defaultCobolProjectValue;
			} else {
				hasChanged = true;
			}
			// An empty project falls back to the radical object's project. If that is also empty,
			// the method returns and the old folder items stay.
			if (projectName.length() == 0) {
				projectName = getEditorData().getRadicalObject().getProject();
			}
			if (projectName.length() == 0) {
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			_cbbCobolFolder.removeAll();
			// The default folder label is computed from DEFAULT and placed at index 0, ahead of
			// the project's folders.
			_defaultCobolFolderLabel = getComputedFolderName(DEFAULT,
					hasChanged, "CBL"); //$NON-NLS-1$
			if (_defaultCobolFolderLabel != null) {
				_cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
			}
			for (int i = 0; i < folders.size(); i++) {
				// Items are project-relative paths: a folder at /P/src/cbl is listed as src/cbl
				// once its first segment is removed.
				_cbbCobolFolder.add(folders.get(i).getFullPath()
						.removeFirstSegments(1).toString());
			}
			updateCobolFolder(hasChanged);
			return;
		} finally {
			ignoreCobolFolderSelection = false;
		}
	}

	/**
	 * Open the Properties window.
	 */
	private void modifyProxyProjectProperties() {
		// Opens a preference dialog with one path property page for the proxy project, titled with
		// the project name. The folder combo is rebuilt afterwards because the default label
		// includes the project's generation root folder.
		PreferenceManager preferenceManager = new PreferenceManager();

		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getProxyProject();
		// A project handle that does not exist in the workspace opens no dialog.
		if (!project.exists()) {
			return;
		}
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$

		preferenceManager.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(),
				preferenceManager) {
			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);

				String[] array = new String[1];
				// The title uses the default project value when the default label is selected.
				String projectName = _cbbProxyProject
						.getText();
				if (projectName.equals(_defaultProxyProjectLabel)) {
					projectName = _defaultProxyProjectValue;
				}
				array[0] = projectName;
				newShell.setText(PacbaseEditorLabel.getString(
						PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();

		modifyProxyFolderComboContent();
	}

	/**
	 * Modify the combo box for Proxy folders with the values of the selected
	 * project.
	 */
	private void modifyProxyFolderComboContent() {
		ignoreProxyFolderSelection = true;
		try {
			boolean hasChanged = false;
			// Uses the proxy project combo's text, with the same library check, default-label swap
			// and empty fallbacks as the COBOL rebuild.
			String projectName = _cbbProxyProject.getText();
			if (projectName.contains(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
				_fromLibrary = true;
			} else {
				_fromLibrary = false;
			}
			if (projectName.equals(_defaultProxyProjectLabel)) {
				projectName = _defaultProxyProjectValue;
			} else {
				hasChanged = true;
			}
			if (projectName.length() == 0) {
				projectName = getEditorData().getRadicalObject().getProject();
			}
			if (projectName.length() == 0) {
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			_cbbProxyFolder.removeAll();
			_defaultProxyFolderLabel = getComputedFolderName(DEFAULT,
					hasChanged, "PXY"); //$NON-NLS-1$
			if (_defaultProxyFolderLabel != null) {
				_cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
			}
			for (int i = 0; i < folders.size(); i++) {
				// Proxy folder items are listed as project-relative paths, in the same way as the
				// COBOL folders.
				_cbbProxyFolder.add(folders.get(i).getFullPath()
						.removeFirstSegments(1).toString());
			}
			updateProxyFolder(hasChanged);
			return;
		} finally {
			ignoreProxyFolderSelection = false;
		}
	}

	/**
	 * Open the Properties window.
	 */
	private void modifyCobolProjectProperties() {
		// Same property dialog as for the proxy target, for the COBOL project, followed by a COBOL
		// folder rebuild.
		PreferenceManager preferenceManager = new PreferenceManager();

		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getCobolProject();
		if (!project.exists()) {
			return;
		}
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$

		preferenceManager.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(),
				preferenceManager) {
			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);

				String[] array = new String[1];
				String projectName = _cbbCobolProject
						.getText();
				if (projectName.equals(_defaultCobolProjectLabel)) {
					projectName = _defaultCobolProjectValue;
				}
				array[0] = projectName;
				newShell.setText(PacbaseEditorLabel.getString(
						PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();

		modifyCobolFolderComboContent();
	}

	/**
	 * Turns the combo text into a workspace project: the default label becomes the default value,
	 * and an empty name becomes the radical object's project. It returns null only when the
	 * default value is null. The workspace root returns a handle even for a project that does not
	 * exist, which is why callers test exists().
	 */
	private IProject getCobolProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbCobolProject
				.getText();
		if (projectName.equals(_defaultCobolProjectLabel)) {
			projectName = _defaultCobolProjectValue;
		}
		if (projectName == null) {
			return null;
		}
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		if (projectName.length() == 0) {
			projectName = radicalEntity.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * Proxy counterpart of getCobolProject, reading the proxy combo and its default value.
	 */
	private IProject getProxyProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbProxyProject
				.getText();
		if (projectName.equals(_defaultProxyProjectLabel)) {
			projectName = _defaultProxyProjectValue;
		}
		if (projectName == null) {
			return null;
		}
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		if (projectName.length() == 0) {
			projectName = radicalEntity.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * Builds the default folder label from the design URI's directory, prefixed with the target
	 * project's generation root. Example: a device path /a/b/F with root gen gives gen/a/b, which
	 * fills the default suffix text; an empty or blank root leaves /a/b.
	 */
	private String getDefaultLabel(RadicalEntity radicalEntity, String genType) {
		URI uri = radicalEntity.getDesignURI();
		String path = uri.devicePath();
		// Remove the file name
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);

		String genRootPath = getProjectGenRootPath(genType);
		if ((genRootPath != null) && (genRootPath.trim().length() != 0)) {
			path = genRootPath + path;
		}
		String[] array = new String[1];
		array[0] = path;
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,
				array);
	}

	/**
	 * @param genType
	 *            the generation type
	 * @return the generation root folder of the target project, or null
	 */
	private String getProjectGenRootPath(String genType) {
		IProject project = null;
		// "PXY" selects the proxy project; any other type uses the COBOL project.
		if (genType.equals("PXY")) { //$NON-NLS-1$
			project = getProxyProject();
		} else {
			project = getCobolProject();
		}
		if (project != null) {
			// The generation root is read from PdpPathService by project name; a null project
			// gives null and no prefix.
			return PdpPathService.getGenRootFolder(project.getName());
		} else {
			return null;
		}
	}

	/**
	 * Collect Cobol projects for combo box.
	 */
	@SuppressWarnings("restriction")
	private void collectCobolProjects() {
		// The list is rebuilt from scratch on each refresh, and the default label is then inserted
		// ahead of the workspace projects.
		_cbbCobolProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbCobolProject.add(projects[i].getName());
		}
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		PacDialogFolder dialogFolder = ((PacFolder) radicalEntity)
				.getPacDialogFolder();
		// Default chosen in order: the dialog's own COBOL project, marked as inherited from the
		// dialog; else Util.getComputedProjectNameFromGP on the dialog; else the same on the
		// folder; else the computed library project; else the folder's own project with the
		// default suffix. Each case other than the first and the last sets _fromLibrary to true.
		if (dialogFolder != null && dialogFolder.getCobolProject() != null
				&& dialogFolder.getCobolProject().length() > 0) {
			_defaultCobolProjectValue = dialogFolder.getCobolProject();
			String[] array = new String[1];
			array[0] = _defaultCobolProjectValue;
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(
					PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
			_fromLibrary = false;
		} else {
			String libProject = Util.getComputedProjectNameFromGP(dialogFolder,
					1, "CBL"); //$NON-NLS-1$
			if (libProject == null) {
				libProject = Util.getComputedProjectNameFromGP(radicalEntity,
						1, "CBL"); //$NON-NLS-1$
				if (libProject == null) {
					libProject = Util.getComputedLibProjectName(radicalEntity);
					if (libProject != null) {
						_defaultCobolProjectValue = libProject;
						String[] array = new String[1];
						array[0] = _defaultCobolProjectValue;
						_defaultCobolProjectLabel = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
										array);
						_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
						_fromLibrary = true;
					} else {
						_defaultCobolProjectValue = radicalEntity.getProject();
						String[] array = new String[1];
						array[0] = _defaultCobolProjectValue;
						_defaultCobolProjectLabel = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,
										array);
						_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
						_fromLibrary = false;
					}
				} else {
					_defaultCobolProjectValue = libProject;
					String[] array = new String[1];
					array[0] = _defaultCobolProjectValue;
					_defaultCobolProjectLabel = PacbaseEditorLabel.getString(
							PacbaseEditorLabel._INHERITED_SUFFIX, array);
					_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
					_fromLibrary = true;
				}
			} else {
				_defaultCobolProjectValue = libProject;
				String[] array = new String[1];
				array[0] = _defaultCobolProjectValue;
				_defaultCobolProjectLabel = PacbaseEditorLabel.getString(
						PacbaseEditorLabel._INHERITED_SUFFIX, array);
				_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
				_fromLibrary = true;
			}
		}
	}

	/**
	 * Collect Proxy projects for combo box.
	 */
	@SuppressWarnings("restriction")
	private void collectProxyProjects() {
		// Same cascade as collectCobolProjects, using the destination project and the "PXY" type.
		_cbbProxyProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbProxyProject.add(projects[i].getName());
		}
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		PacDialogFolder dialogFolder = ((PacFolder) radicalEntity)
				.getPacDialogFolder();
		// When the dialog names a destination project, it becomes the default, marked as inherited
		// from the dialog.
		if (dialogFolder != null && dialogFolder.getDestinationProject() != null
				&& dialogFolder.getDestinationProject().length() > 0) {
			_defaultProxyProjectValue = dialogFolder.getDestinationProject();
			String[] array = new String[1];
			array[0] = _defaultProxyProjectValue;
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(
					PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
			_fromLibrary = false;
		} else {
			String libProject = Util.getComputedProjectNameFromGP(dialogFolder,
					1, "PXY"); //$NON-NLS-1$
			if (libProject == null) {
				libProject = Util.getComputedProjectNameFromGP(radicalEntity,
						1, "PXY"); //$NON-NLS-1$
				if (libProject == null) {
					libProject = Util.getComputedLibProjectName(radicalEntity);
					if (libProject != null) {
						_defaultProxyProjectValue = libProject;
						String[] array = new String[1];
						array[0] = _defaultProxyProjectValue;
						_defaultProxyProjectLabel = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
										array);
						_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
						_fromLibrary = true;
					} else {
						_defaultProxyProjectValue = radicalEntity.getProject();
						String[] array = new String[1];
						array[0] = _defaultProxyProjectValue;
						_defaultProxyProjectLabel = PacbaseEditorLabel
								.getString(PacbaseEditorLabel._DEFAULT_SUFFIX,
										array);
						_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
						_fromLibrary = false;
					}
				} else {
					_defaultProxyProjectValue = libProject;
					String[] array = new String[1];
					array[0] = _defaultProxyProjectValue;
					_defaultProxyProjectLabel = PacbaseEditorLabel.getString(
							PacbaseEditorLabel._INHERITED_SUFFIX, array);
					_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
					_fromLibrary = true;
				}
			} else {
				// When Util.getComputedProjectNameFromGP finds a project through the dialog, it
				// becomes the inherited default; in this branch _fromLibrary is set to false.
				_defaultProxyProjectValue = libProject;
				String[] array = new String[1];
				array[0] = _defaultProxyProjectValue;
				_defaultProxyProjectLabel = PacbaseEditorLabel.getString(
						PacbaseEditorLabel._INHERITED_SUFFIX, array);
				_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
				_fromLibrary = false;
			}
		}
	}

	/**
	 * @param folderName
	 *            the saved folder name
	 * @param hasChanged
	 *            whether the project differs from the default one
	 * @param genType
	 *            the generation type
	 * @return the folder label to display
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged,
			String genType) {
		// A saved, non-default folder name is shown unchanged. A null or DEFAULT name gets a
		// computed label.
		if (folderName != null && !folderName.equals(DEFAULT)) {
			return folderName;
		}
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		// When the user picked a project other than the default, the label is built from the
		// design path under that project's generation root.
		if (hasChanged) {
			return getDefaultLabel(radicalEntity, genType);
		} else {
			// Otherwise, a null dialog folder name leads to the folder from
			// Util.getComputedFolderNameFromGP or the library folder, shown as inherited; if
			// neither gives a non-default value, the design-path default is shown.
			String dialogFolderName = Util.getComputedDlgFolderName(
					radicalEntity, genType);
			if (dialogFolderName == null) {
				String libFolder = Util.getComputedFolderNameFromGP(
						radicalEntity, 1, genType);
				if (libFolder == null) {
					libFolder = Util
							.getComputedLibFolderName(radicalEntity, genType);
				}
				if (libFolder != null && !libFolder.equals(DEFAULT)) {
					String[] array = new String[1];
					array[0] = libFolder;
					return PacbaseEditorLabel.getString(
							PacbaseEditorLabel._INHERITED_SUFFIX, array);
				} else {
					return getDefaultLabel(radicalEntity, genType);
				}
			} else {
				// Outside a library, the dialog's folder, or the design-path default when the
				// dialog folder is DEFAULT, is shown with the dialog-inherited suffix.
				if (!_fromLibrary) {
					if (dialogFolderName.equals(DEFAULT)) {
						String[] array = new String[1];
						array[0] = getDefaultLabel(radicalEntity, genType);
						return PacbaseEditorLabel.getString(
								PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
					} else {
						String[] array = new String[1];
						array[0] = dialogFolderName;
						return PacbaseEditorLabel.getString(
								PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
					}
				} else {
					// Inside a library, a named dialog folder still wins. A DEFAULT one falls back
					// to the library lookups, and if both return null the design-path default is
					// shown.
					if (!dialogFolderName.equals(DEFAULT)) {
						String[] array = new String[1];
						array[0] = dialogFolderName;
						return PacbaseEditorLabel.getString(
								PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
					} else {
						String libFolder = Util
								.getComputedFolderNameFromGP(radicalEntity,
										1, genType);
						if (libFolder == null) {
							libFolder = Util.getComputedLibFolderName(
									radicalEntity, genType);
						}
						if (libFolder != null) {
							String[] array = new String[1];
							array[0] = libFolder;
							return PacbaseEditorLabel.getString(
									PacbaseEditorLabel._INHERITED_SUFFIX, array);
						} else {
							return getDefaultLabel(radicalEntity, genType);
						}
					}
				}
			}
		}
	}
}
