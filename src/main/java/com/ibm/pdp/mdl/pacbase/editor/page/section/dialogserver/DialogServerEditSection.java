/*
 * Edits a dialog server object through one form page section: three variant combos (dialog, COBOL
 * and map type), two 8-character text fields, and three generation target groups (COBOL, proxy,
 * service), each with a project combo, a folder combo and a button that opens project path
 * properties. refresh pulls the model into the widgets, while handleFocusLost and
 * handleComboSelected push user changes back with setCommand on _eLocalObject. Each project combo
 * lists the workspace projects plus a default or inherited entry at index 0, and choosing that
 * entry stores the empty DEFAULT string instead of a name. A folder combo is rebuilt whenever its
 * project changes, and that rebuild reads the default project fields, so collectXProjects must run
 * before modifyXFolderComboContent, as refresh does.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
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

/**
 * "Edit" section for Dialog server
 */
public class DialogServerEditSection extends PTFlatPageSection
{

	public final static String copyright = "Licensed Materials - Property of Sample Vendor\n5725-H03\n(C) Copyright Sample Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	private Composite _detailComposite;
	private Composite _variantComposite;
	private Combo _cbbDialogType;
	private Combo _cbbCobolType;
	private Combo _cbbMapType;
	private Label _lblCobolAndMap;
	private Text _txtExternalName;
	private Text _txtTransactionCode;
	private Combo _cbbCobolProject;
	/**
	 * Real project name behind the default entry, and the decorated text shown for it at index 0
	 * of the COBOL project combo; both are set by collectCobolProjects and compared with the combo
	 * text to map the default entry back to DEFAULT.
	 */
	private String _defaultCobolProjectValue;
	private String _defaultCobolProjectLabel;
	/**
	 * Text of the first entry of the COBOL folder combo, recomputed on each rebuild by
	 * modifyCobolFolderComboContent; when the user picks it, the folder is stored as DEFAULT.
	 */
	private String _defaultCobolFolderLabel;
	private Combo _cbbCobolFolder;
	private Button _pbModifyCobolProjectPropertiesButton;

	public enum GenType
	{
		COBOL, PROXY, SERVICE;
	}

	/**
	 * True only while modifyCobolFolderComboContent rebuilds the folder combo, so
	 * handleComboSelected issues no folder command during the rebuild.
	 */
	private boolean ignoreCobolFolderSelection = false;
	private Combo _cbbProxyProject;
	/**
	 * Proxy counterparts of the COBOL default project value and labels, filled by
	 * collectProxyProjects and modifyProxyFolderComboContent.
	 */
	private String _defaultProxyProjectValue;
	private String _defaultProxyProjectLabel;
	private String _defaultProxyFolderLabel;
	private Combo _cbbProxyFolder;
	private Button _pbModifyProxyProjectPropertiesButton;
	private boolean ignoreProxyFolderSelection = false;

	private Combo _cbbServiceProject;
	/**
	 * Service counterparts of the COBOL default project value and labels, filled by
	 * collectServiceProjects and modifyServiceFolderComboContent.
	 */
	private String _defaultServiceProjectValue;
	private String _defaultServiceProjectLabel;
	private String _defaultServiceFolderLabel;
	private Combo _cbbServiceFolder;
	private Button _pbModifyServiceProjectPropertiesButton;
	private boolean ignoreServiceFolderSelection = false;

	/**
	 * Typed view of _eRadicalObject, assigned in synchronize; the cast leaves it null when the
	 * radical object is null, and all model reads and commands in this section go through it.
	 */
	private PacDialogServer _eLocalObject;

	/**
	 * Empty marker for "no explicit value": it is stored when a default entry is chosen, and
	 * getComputedFolderName treats it like null.
	 */
	private static String DEFAULT = "";

	/**
	 * synchronize runs first so that _eLocalObject is set before any widget code asks for the type
	 * lists; the description is filled with the editor's display type for the pacbase facet.
	 */
	public DialogServerEditSection(PTEditorData editorData) {
		super(editorData);
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = new String[] { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Builds one column whose creation order sets the vertical order: variants, COBOL target,
	 * proxy target, service target, then details. The three target group methods add to
	 * _mainComposite directly, so they must run after it is assigned.
	 */
	protected Composite createClient(Composite parent)
	{
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createVarianteGroup(_mainComposite);
		createCobolTargetGroup();
		createProxyTargetGroup();
		createServiceTargetGroup();
		createDetailGroup(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Creates the external name and transaction code fields.
	 */
	private void createDetailGroup(Composite parent)
	{
		_detailComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
		_txtExternalName = createText(_detailComposite, 1);
		// At most 8 characters can be entered; the transaction code field below has the same
		// limit.
		_txtExternalName.setTextLimit(8);
		// The value is committed when focus leaves the field, through handleFocusLost, not on each
		// keystroke.
		addFocusListener(_txtExternalName);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
		_txtTransactionCode = createText(_detailComposite, 1);
		_txtTransactionCode.setTextLimit(8);
		addFocusListener(_txtTransactionCode);

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * Lays out a four-column group: a label, the project combo spanning two columns and the
	 * properties button on the first row, then a label and the one-column folder combo on the
	 * second row.
	 */
	private void createCobolTargetGroup()
	{
		// Creates the group in which the combos will be placed
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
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

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbCobolProject.setLayoutData(gridData);
		// Selections of this combo land in the COBOL project branch of handleComboSelected, which
		// matches on the widget.
		addSelectionListener(_cbbCobolProject);

		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyCobolProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyCobolProjectPropertiesButton);

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbCobolFolder.setLayoutData(gridData);
		addSelectionListener(_cbbCobolFolder);
	}

	/**
	 * Same layout as the COBOL target group, bound to the proxy combos and button.
	 */
	private void createProxyTargetGroup()
	{
		// Cree le groupe dans lequel seront places les combos
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROXY_TARGET);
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

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbProxyProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbProxyProject.setLayoutData(gridData);
		addSelectionListener(_cbbProxyProject);

		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProxyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProxyProjectPropertiesButton);

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbProxyFolder.setLayoutData(gridData);
		addSelectionListener(_cbbProxyFolder);
	}

	/**
	 * Same layout as the COBOL target group, bound to the service combos and button.
	 */
	private void createServiceTargetGroup()
	{
		// Cree le groupe dans lequel seront places les combos
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SRV_TARGET);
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

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbServiceProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbServiceProject.setLayoutData(gridData);
		addSelectionListener(_cbbServiceProject);

		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyServiceProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyServiceProjectPropertiesButton);

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbServiceFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbServiceFolder.setLayoutData(gridData);
		addSelectionListener(_cbbServiceFolder);
	}

	/**
	 * Creates the dialog type, cobol type and map type combos.
	 */
	private void createVarianteGroup(Composite parent)
	{
		_variantComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 8;
		gridLayout.horizontalSpacing = 10;
		_variantComposite.setLayout(gridLayout);
		_variantComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		fWf.createLabel(_variantComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TYPE));
		_cbbDialogType = PTWidgetTool.createCombo(_variantComposite);
		// The combo items follow the order of the list returned by getPacDialogServerTypeValues,
		// and handleComboSelected maps the selection index back through that same list, so both
		// must keep one order.
		ComboLoader.loadCombo(_cbbDialogType, getPacDialogServerTypeValues(), PacDialogServerTypeValues.class);
		addSelectionListener(_cbbDialogType);

		// Creates the group in which the various target language combos will be placed
		String cobolAndMapHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		// Nested group holding the COBOL type and map type combos plus the read-only label that
		// shows their combination.
		Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 8;
		gridLayout.horizontalSpacing = 10;
		grpVariant.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpVariant.setLayoutData(gridData);

		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		// The COBOL and map type lists are computed from _eLocalObject, which the constructor has
		// already set through synchronize.
		ComboLoader.loadCombo(_cbbCobolType, getPacCobolTypeValues(), PacCobolTypeValues.class);
		addSelectionListener(_cbbCobolType);

		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(), PacMapTypeValues.class);
		addSelectionListener(_cbbMapType);

		// Starts as blank padding and is disabled; updateVariant replaces the text and packs the
		// label to its new size.
		_lblCobolAndMap = fWf.createLabel(grpVariant, "                                            "); //$NON-NLS-1$
		_lblCobolAndMap.setEnabled(false);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_lblCobolAndMap.setLayoutData(gridData);
	}

	/**
	 * Commits a trimmed text field value only when it differs from the model. For example, typing
	 * "  AB12  " when the model holds "AB12" trims to an equal value, so no command is issued.
	 */
	@Override
	protected void handleFocusLost(FocusEvent e)
	{
		// Guards against nested handling while this method is issuing its command; the flag is
		// cleared at the end.
		if (_inFocusLost)
		{
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtExternalName)
		{
			newText = _txtExternalName.getText().trim();
			// A null model value is compared as an empty string through convertNull, so clearing
			// an unset field issues no command.
			if (!newText.equals(convertNull(_eLocalObject.getProgramExternalName())))
			{
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProgramExternalName();
				value = new String(newText);
			}
		}
		else if (e.widget == _txtTransactionCode)
		{
			newText = _txtTransactionCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getTransactionCode())))
			{
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_TransactionCode();
				value = new String(newText);
			}
		}

		// feature stays null when the text is unchanged or when the event came from another
		// widget.
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e)
	{
		// Each properties button opens the path properties dialog for the project of its own
		// target group.
		if (e.widget == _pbModifyCobolProjectPropertiesButton)
		{
			modifyCobolProjectProperties();
		}
		else if (e.widget == _pbModifyProxyProjectPropertiesButton)
		{
			modifyProxyProjectProperties();
		}
		else if (e.widget == _pbModifyServiceProjectPropertiesButton)
		{
			modifyServiceProjectProperties();
		}
	}

	@Override
	protected void handleComboSelected(SelectionEvent e)
	{
		EStructuralFeature feature = null;
		Object value = null;
		// Each branch picks the model feature and the new value for the widget that fired; one
		// setCommand at the end applies it.
		if (e.widget == _cbbDialogType)
		{
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_DialogType();
			List<PacDialogServerTypeValues> values = getPacDialogServerTypeValues();
			// The selection index is used directly as a position in the list that loaded the
			// combo.
			value = values.get(_cbbDialogType.getSelectionIndex());
		}
		else if (e.widget == _cbbCobolType)
		{
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolType();
			value = getPacCobolTypeValues().get(_cbbCobolType.getSelectionIndex());
		}
		else if (e.widget == _cbbMapType)
		{
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_MapType();
			value = getPacMapTypeValues().get(_cbbMapType.getSelectionIndex());
		}
		else if (e.widget == _cbbCobolProject)
		{
			// When the combo shows the default label, DEFAULT is stored so the model keeps no
			// explicit project and the default is recomputed later; otherwise the visible project
			// name itself is stored.
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolProject();
			String projectLabel = _cbbCobolProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultCobolProjectLabel))
			{
				value = DEFAULT;
			}
			if (value != DEFAULT)
			{
				Util.updateDestinationProjectNature(value.toString());
			}
			// Resets the folder, then rebuilds the folder combo for the new project
			resetCobolFolder();
			// By this point resetCobolFolder has already issued its own command clearing the
			// folder, and the project command is issued only after the branch ends. The folder
			// combo is therefore rebuilt from the project chosen in the combo, not from the model.
			modifyCobolFolderComboContent();
		}
		// Selection events fired while the folder combo is rebuilt are ignored
		else if (e.widget == _cbbCobolFolder)
		{
			// As with projects, picking the default folder label stores DEFAULT rather than the
			// label text.
			if (!ignoreCobolFolderSelection)
			{
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolFolder();
				String folderLabel = _cbbCobolFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultCobolFolderLabel))
				{
					value = DEFAULT;
				}
			}
		}
		else if (e.widget == _cbbProxyProject)
		{
			// Same steps as the COBOL project branch, applied to the proxy project and folder.
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProxyProject();
			String projectLabel = _cbbProxyProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultProxyProjectLabel))
			{
				value = DEFAULT;
			}
			if (value != DEFAULT)
			{
				Util.updateDestinationProjectNature(value.toString());
			}
			// Resets the folder, then rebuilds the folder combo for the new project
			resetProxyFolder();
			modifyProxyFolderComboContent();
		}
		// Selection events fired while the folder combo is rebuilt are ignored
		else if (e.widget == _cbbProxyFolder)
		{
			if (!ignoreProxyFolderSelection)
			{
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProxyFolder();
				String folderLabel = _cbbProxyFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultProxyFolderLabel))
				{
					value = DEFAULT;
				}
			}
		}
		else if (e.widget == _cbbServiceProject)
		{
			// Same steps as the COBOL project branch, applied to the service project and folder.
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ServiceProject();
			String projectLabel = _cbbServiceProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultServiceProjectLabel))
			{
				value = DEFAULT;
			}
			if (value != DEFAULT)
			{
				Util.updateDestinationProjectNature(value.toString());
			}
			// Resets the folder, then rebuilds the folder combo for the new project
			resetServiceFolder();
			modifyServiceFolderComboContent();
		}
		// Selection events fired while the folder combo is rebuilt are ignored
		else if (e.widget == _cbbServiceFolder)
		{
			if (!ignoreServiceFolderSelection)
			{
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ServiceFolder();
				String folderLabel = _cbbServiceFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultServiceFolderLabel))
				{
					value = DEFAULT;
				}
			}
		}

		// At most one command is issued per event; folder events that arrive during a rebuild
		// leave feature null and change nothing.
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}
	}

	@Override
	protected void enableFields(boolean enabled)
	{
		// Combos and buttons are active only when the editor is editable and the section is
		// enabled. The text fields follow enabled alone and are made read-only when the editor is
		// not editable.
		boolean editable = _editorData.isEditable();
		_cbbDialogType.setEnabled(editable && enabled);
		_cbbCobolType.setEnabled(editable && enabled);
		_cbbMapType.setEnabled(editable && enabled);
		_txtExternalName.setEnabled(enabled);
		_txtTransactionCode.setEnabled(enabled);
		_txtExternalName.setEditable(editable);
		_txtTransactionCode.setEditable(editable);
		_cbbCobolFolder.setEnabled(editable && enabled);
		_cbbCobolProject.setEnabled(editable && enabled);
		_pbModifyCobolProjectPropertiesButton.setEnabled(editable && enabled);
		_cbbProxyFolder.setEnabled(editable && enabled);
		_cbbProxyProject.setEnabled(editable && enabled);
		_pbModifyProxyProjectPropertiesButton.setEnabled(editable && enabled);
		_cbbServiceFolder.setEnabled(editable && enabled);
		_cbbServiceProject.setEnabled(editable && enabled);
		_pbModifyServiceProjectPropertiesButton.setEnabled(editable && enabled);
	}

	@Override
	public void synchronize()
	{
		super.synchronize();
		// super.synchronize refreshes _eRadicalObject first; this cast must follow it so the typed
		// reference matches.
		_eLocalObject = (PacDialogServer) _eRadicalObject;
	}

	@Override
	public void refresh()
	{
		// The order matters: each updateXProject calls collectXProjects, which sets the default
		// project value and label that the following modifyXFolderComboContent reads.
		if (_eLocalObject instanceof PacDialogServer)
		{
			updateDialogType();
			updateCobolType();
			updateMapType();
			updateVariant();
			updateExternalName();
			updateTransactionCode();
			updateCobolProject();
			modifyCobolFolderComboContent();
			updateProxyProject();
			modifyProxyFolderComboContent();
			updateServiceProject();
			modifyServiceFolderComboContent();
		}
		// The instanceof test is false only when _eLocalObject is null. A non-editable editor then
		// forces everything disabled, whatever the first call decided.
		enable(_eLocalObject instanceof PacDialogServer);
		if (!_editorData.isEditable())
		{
			enable(false);
		}
	}

	/**
	 * update dialog type field
	 */
	private void updateDialogType()
	{
		if (_cbbDialogType != null)
		{
			// indexOf returns -1 for a value missing from the list, and SWT's Combo.select ignores
			// an index out of range, so the current selection stays.
			_cbbDialogType.select(getPacDialogServerTypeValues().indexOf(_eLocalObject.getDialogType()));
		}
	}

	/**
	 * update cobol type field
	 */
	private void updateCobolType()
	{
		_cbbCobolType.select(getPacCobolTypeValues().indexOf(_eLocalObject.getCobolType()));
	}

	/**
	 * update map type field
	 */
	private void updateMapType()
	{
		_cbbMapType.select(getPacMapTypeValues().indexOf(_eLocalObject.getMapType()));
	}

	/**
	 * update variant field
	 */
	private void updateVariant()
	{
		// A NONE type is shown as its N literal. The two transformed codes are joined behind an
		// underscore to form a generated language key: codes X and Y give "_XY".
		String cob = _eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL ? PacTransformationCobolType.transformCobolType(PacCobolTypeValues._N_LITERAL) : PacTransformationCobolType.transformCobolType(_eLocalObject.getCobolType());
		String map = _eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL ? PacTransformationMapType.transformMapType(PacMapTypeValues._N_LITERAL) : PacTransformationMapType.transformMapType(_eLocalObject.getMapType());
		String cobandmap = "_".concat(cob.concat(map));
		// If the key does not resolve or the label lookup throws, the label shows the unknown
		// combination text instead.
		try
		{
			_lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class, PacDialogGeneratedLanguageValues.get(cobandmap)));
		}
		catch (Exception e)
		{
			_lblCobolAndMap.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
		// Packing resizes the label to the new text, which can be longer or shorter than before.
		_lblCobolAndMap.pack();
	}

	/**
	 * update dialog external name field
	 */
	private void updateExternalName()
	{
		// A null object or a null name both give an empty string, and the field is written only
		// when its text differs.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramExternalName());
		if (!txt.equals(_txtExternalName.getText()))
		{
			_txtExternalName.setText(txt);
		}
	}

	/**
	 * update dialog transaction code field
	 */
	private void updateTransactionCode()
	{
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode());
		if (!txt.equals(_txtTransactionCode.getText()))
		{
			_txtTransactionCode.setText(txt);
		}
	}

	private List<PacCobolTypeValues> getPacCobolTypeValues()
	{
		// The lists depend on the current object, so the combo contents and the index mapping in
		// handleComboSelected both follow _eLocalObject.
		List<PacCobolTypeValues> values = PacTransformationCobolType.getCobolTypes(_eLocalObject);
		return values;
	}

	private List<PacMapTypeValues> getPacMapTypeValues()
	{
		List<PacMapTypeValues> values = PacTransformationCobolType.getMapTypes(_eLocalObject);
		return values;
	}

	private List<PacDialogServerTypeValues> getPacDialogServerTypeValues()
	{
		List<PacDialogServerTypeValues> values = PacTransformationCobolType.getDialogServerTypes(4);
		return values;
	}

	/**
	 * Selects the stored folder, or the computed default label when none is stored. If the stored
	 * folder is empty, getComputedFolderName returns the label already placed at index 0, and that
	 * entry gets selected. A stored "src/gen" that is absent from the combo is inserted at index 0
	 * and selected.
	 */
	private void updateCobolFolder(boolean hasChanged)
	{
		String folder = _eLocalObject.getCobolFolder();
		// Recollects the folders if the combo is empty
		if (_cbbCobolFolder.getItemCount() == 0)
		{
			// An empty combo is rebuilt from the selected project first, so the search below has
			// entries to match.
			modifyCobolFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged, 1, "CBL");
		boolean found = false;
		// looking for folder in combo
		for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++)
		{
			if (_cbbCobolFolder.getItem(i).equals(folder))
			{
				_cbbCobolFolder.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the folder when it is not in the combo
		if (!found)
		{
			_cbbCobolFolder.add(folder, 0);
			_cbbCobolFolder.select(0);
		}
	}

	/**
	 * Rebuilds the project list and its default entry, then resolves the stored name through
	 * Util.getComputedProjectName with rank 1 and code CBL. The matching item is selected, or the
	 * name is inserted at index 0, ahead of the default entry, and selected.
	 */
	private void updateCobolProject()
	{
		String project = _eLocalObject.getCobolProject();
		collectCobolProjects();
		project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");
		boolean found = false;
		// looking for project in combo
		for (int i = 0; i < _cbbCobolProject.getItemCount(); i++)
		{
			if (_cbbCobolProject.getItem(i).equals(project))
			{
				_cbbCobolProject.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the project when it is not in the combo
		if (!found)
		{
			_cbbCobolProject.add(project, 0);
			_cbbCobolProject.select(0);
		}
	}

	/**
	 * Proxy counterpart of updateCobolFolder, computing labels with rank 1 and code PXY.
	 */
	private void updateProxyFolder(boolean hasChanged)
	{
		String folder = _eLocalObject.getProxyFolder();
		// Recollects the folders if the combo is empty
		if (_cbbProxyFolder.getItemCount() == 0)
		{
			modifyProxyFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged, 1, "PXY");
		boolean found = false;
		// looking for folder in combo
		for (int i = 0; i < _cbbProxyFolder.getItemCount(); i++)
		{
			if (_cbbProxyFolder.getItem(i).equals(folder))
			{
				_cbbProxyFolder.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the folder when it is not in the combo
		if (!found)
		{
			_cbbProxyFolder.add(folder, 0);
			_cbbProxyFolder.select(0);
		}
	}

	/**
	 * Proxy counterpart of updateCobolProject, resolving the name with rank 1 and code PXY.
	 */
	private void updateProxyProject()
	{
		String project = _eLocalObject.getProxyProject();
		collectProxyProjects();
		project = Util.getComputedProjectName(project, _eRadicalObject, 1, "PXY");
		boolean found = false;
		// looking for project in combo
		for (int i = 0; i < _cbbProxyProject.getItemCount(); i++)
		{
			if (_cbbProxyProject.getItem(i).equals(project))
			{
				_cbbProxyProject.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the project when it is not in the combo
		if (!found)
		{
			_cbbProxyProject.add(project, 0);
			_cbbProxyProject.select(0);
		}
	}

	/**
	 * Service counterpart of updateCobolFolder, computing labels with rank 2 and code SRV.
	 */
	private void updateServiceFolder(boolean hasChanged)
	{
		String folder = _eLocalObject.getServiceFolder();
		// Recollects the folders if the combo is empty
		if (_cbbServiceFolder.getItemCount() == 0)
		{
			modifyServiceFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged, 2, "SRV");
		boolean found = false;
		// looking for folder in combo
		for (int i = 0; i < _cbbServiceFolder.getItemCount(); i++)
		{
			if (_cbbServiceFolder.getItem(i).equals(folder))
			{
				_cbbServiceFolder.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the folder when it is not in the combo
		if (!found)
		{
			_cbbServiceFolder.add(folder, 0);
			_cbbServiceFolder.select(0);
		}
	}

	/**
	 * Service counterpart of updateCobolProject, resolving the name with rank 2 and code SRV.
	 */
	private void updateServiceProject()
	{
		String project = _eLocalObject.getServiceProject();
		collectServiceProjects();
		project = Util.getComputedProjectName(project, _eRadicalObject, 2, "SRV");
		boolean found = false;
		// looking for project in combo
		for (int i = 0; i < _cbbServiceProject.getItemCount(); i++)
		{
			if (_cbbServiceProject.getItem(i).equals(project))
			{
				_cbbServiceProject.select(i);
				found = true;
				break;
			}
		}
		// Adds and selects the project when it is not in the combo
		if (!found)
		{
			_cbbServiceProject.add(project, 0);
			_cbbServiceProject.select(0);
		}
	}

	// Rebuilds the folder combo: the default folder label first,
	// then the folders of the selected project
	private void modifyCobolFolderComboContent()
	{
		// ignores selection events of the folder combo while it is rebuilt
		ignoreCobolFolderSelection = true;
		// hasChanged is false only while the default project entry is selected. Choosing an
		// explicit project makes getComputedFolderName skip inherited folders and build the
		// default label from that project's generation root.
		try
		{
			boolean hasChanged = false;

			String projectName = _cbbCobolProject.getText();
			if (projectName.equals(_defaultCobolProjectLabel))
			{
				projectName = _defaultCobolProjectValue;
			}
			else
			{
				hasChanged = true;
			}
			// An empty default value falls back to the radical object's own project. If that is
			// empty too, the method returns with the combo untouched, and the finally block still
			// clears the ignore flag.
			if (projectName.length() == 0)
			{
				projectName = getEditorData().getRadicalObject().getProject();
			}
			if (projectName.length() == 0)
			{
				return;
			}
			// getProject returns a workspace handle even for a project that does not exist;
			// collectFolders then works on that handle.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			// Old entries are cleared before the default label is recomputed and put first, so
			// index 0 always matches _defaultCobolFolderLabel when that label is not null.
			_cbbCobolFolder.removeAll();
			_defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 1, "CBL");
			if (_defaultCobolFolderLabel != null)
			{
				_cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
			}

			// Each folder is listed relative to its project: the full path "/P/src/gen" becomes
			// "src/gen", which is the form the model stores.
			for (int i = 0; i < folders.size(); i++)
			{
				// removes project name at begining of path to keep project-relative path
				_cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}

			// Selecting runs while the ignore flag is still set, so the rebuild never writes a
			// folder back to the model.
			updateCobolFolder(hasChanged);
		}
		finally
		{
			// listens to selection events of the folder combo again
			ignoreCobolFolderSelection = false;
		}
	}

	/**
	 * Opens a preference dialog holding one path property page for the resolved proxy project, and
	 * does nothing if that project does not exist. After the dialog closes, the folder combo is
	 * rebuilt because changed root paths can change the computed folder labels.
	 */
	private void modifyProxyProjectProperties()
	{
		PreferenceManager mgr = new PreferenceManager();

		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getProxyProject();

		if (!project.exists())
		{
			return;
		}

		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
		mgr.addToRoot(node);

		// The dialog title names the project. When the default entry is selected, the real default
		// project name is used instead of its decorated label.
		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr)
		{
			@Override
			protected void configureShell(Shell newShell)
			{
				super.configureShell(newShell);

				String[] array = new String[1];
				String projectName = _cbbProxyProject.getText();
				if (projectName.equals(_defaultProxyProjectLabel))
				{
					projectName = _defaultProxyProjectValue;
				}

				array[0] = projectName;

				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();
		modifyProxyFolderComboContent();
	}

	/**
	 * Service counterpart of modifyProxyProjectProperties, rebuilding the service folder combo
	 * after the dialog closes.
	 */
	private void modifyServiceProjectProperties()
	{
		PreferenceManager mgr = new PreferenceManager();

		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getServiceProject();

		if (!project.exists())
		{
			return;
		}

		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
		mgr.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr)
		{
			@Override
			protected void configureShell(Shell newShell)
			{
				super.configureShell(newShell);

				String[] array = new String[1];
				String projectName = _cbbServiceProject.getText();
				if (projectName.equals(_defaultServiceProjectLabel))
				{
					projectName = _defaultServiceProjectValue;
				}

				array[0] = projectName;

				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();
		modifyServiceFolderComboContent();
	}

	// Rebuilds the folder combo: the default folder label first,
	// then the folders of the selected project
	private void modifyProxyFolderComboContent()
	{
		// ignores selection events of the folder combo while it is rebuilt
		ignoreProxyFolderSelection = true;
		// Proxy counterpart of the COBOL folder rebuild, computing the default label with rank 1
		// and code PXY.
		try
		{
			boolean hasChanged = false;

			String projectName = _cbbProxyProject.getText();
			if (projectName.equals(_defaultProxyProjectLabel))
			{
				projectName = _defaultProxyProjectValue;
			}
			else
			{
				hasChanged = true;
			}
			if (projectName.length() == 0)
			{
				projectName = getEditorData().getRadicalObject().getProject();
			}
			if (projectName.length() == 0)
			{
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			_cbbProxyFolder.removeAll();
			_defaultProxyFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 1, "PXY");
			if (_defaultProxyFolderLabel != null)
			{
				_cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
			}

			// Full paths lose their first segment, the project name, so the entries match the
			// stored project-relative folder.
			for (int i = 0; i < folders.size(); i++)
			{
				// removes project name at begining of path to keep project-relative path
				_cbbProxyFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}

			updateProxyFolder(hasChanged);
		}
		finally
		{
			// listens to selection events of the folder combo again
			ignoreProxyFolderSelection = false;
		}
	}

	// Rebuilds the folder combo: the default folder label first,
	// then the folders of the selected project
	private void modifyServiceFolderComboContent()
	{
		// ignores selection events of the folder combo while it is rebuilt
		ignoreServiceFolderSelection = true;
		// Service counterpart of the COBOL folder rebuild, computing the default label with rank 2
		// and code SRV.
		try
		{
			boolean hasChanged = false;

			String projectName = _cbbServiceProject.getText();
			if (projectName.equals(_defaultServiceProjectLabel))
			{
				projectName = _defaultServiceProjectValue;
			}
			else
			{
				hasChanged = true;
			}
			if (projectName.length() == 0)
			{
				projectName = getEditorData().getRadicalObject().getProject();
			}
			if (projectName.length() == 0)
			{
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			_cbbServiceFolder.removeAll();
			_defaultServiceFolderLabel = getComputedFolderName(DEFAULT, hasChanged, 2, "SRV");
			if (_defaultServiceFolderLabel != null)
			{
				_cbbServiceFolder.add(_defaultServiceFolderLabel, 0);
			}

			// Full paths lose their first segment, the project name, so the entries match the
			// stored project-relative folder.
			for (int i = 0; i < folders.size(); i++)
			{
				// removes project name at begining of path to keep project-relative path
				_cbbServiceFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}

			updateServiceFolder(hasChanged);
		}
		finally
		{
			// listens to selection events of the folder combo again
			ignoreServiceFolderSelection = false;
		}
	}

	/**
	 * COBOL counterpart of modifyProxyProjectProperties, rebuilding the COBOL folder combo after
	 * the dialog closes.
	 */
	private void modifyCobolProjectProperties()
	{
		PreferenceManager mgr = new PreferenceManager();

		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getCobolProject();

		if (!project.exists())
		{
			return;
		}

		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage); //$NON-NLS-1$
		mgr.addToRoot(node);

		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr)
		{
			@Override
			protected void configureShell(Shell newShell)
			{
				super.configureShell(newShell);

				String[] array = new String[1];
				String projectName = _cbbCobolProject.getText();
				if (projectName.equals(_defaultCobolProjectLabel))
				{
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
	 * Issues a command setting the COBOL folder to null, so a project change does not keep a
	 * folder from the previous project.
	 */
	private void resetCobolFolder()
	{
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_CobolFolder();
		Object value = null;
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * Issues a command setting the proxy folder to null when the proxy project changes.
	 */
	private void resetProxyFolder()
	{
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ProxyFolder();
		Object value = null;
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * Issues a command setting the service folder to null when the service project changes.
	 */
	private void resetServiceFolder()
	{
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialogServer_ServiceFolder();
		Object value = null;
		if (feature != null)
		{
			setCommand(_eLocalObject, feature, value);
		}
	}

	/**
	 * Resolves the combo text to a workspace project in three steps: the default label maps to its
	 * real value, a null value gives null, and an empty name falls back to the radical object's
	 * own project.
	 */
	private IProject getCobolProject()
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// getting explicit cobol project name
		String projectName = _cbbCobolProject.getText();
		// _defaultCobolProjectValue stays null until collectCobolProjects has run, which is why
		// null is checked below.
		if (projectName.equals(_defaultCobolProjectLabel))
		{
			projectName = _defaultCobolProjectValue;
		}
		if (projectName == null)
		{
			return null;
		}
		RadicalEntity re = _editorData.getRadicalObject();
		if (projectName.length() == 0)
		{
			projectName = re.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * Proxy counterpart of getCobolProject, using the proxy combo and default fields.
	 */
	private IProject getProxyProject()
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// getting explicit proxy project name
		String projectName = _cbbProxyProject.getText();
		if (projectName.equals(_defaultProxyProjectLabel))
		{
			projectName = _defaultProxyProjectValue;
		}
		if (projectName == null)
		{
			return null;
		}
		RadicalEntity re = _editorData.getRadicalObject();
		if (projectName.length() == 0)
		{
			projectName = re.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * Service counterpart of getCobolProject, using the service combo and default fields.
	 */
	private IProject getServiceProject()
	{
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// getting explicit service project name
		String projectName = _cbbServiceProject.getText();
		if (projectName.equals(_defaultServiceProjectLabel))
		{
			projectName = _defaultServiceProjectValue;
		}
		if (projectName == null)
		{
			return null;
		}
		RadicalEntity re = _editorData.getRadicalObject();
		if (projectName.length() == 0)
		{
			projectName = re.getProject();
		}
		return workspace.getRoot().getProject(projectName);
	}

	/**
	 * An explicit folder is returned unchanged. With no explicit folder and an unchanged project,
	 * the folder from Util.getComputedFolderNameFromGP wins: an empty one gives a default label
	 * built from the default project's generation root, and any other gives an inherited label. If
	 * that lookup yields null, the library folder gives an inherited label. Every other case ends
	 * in getDefaultLabel.
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged, int rank, String genType)
	{
		if (folderName != null && !folderName.equals(DEFAULT))
		{
			return folderName;
		}
		RadicalEntity re = _editorData.getRadicalObject();
		if (!hasChanged)
		{
			String libFolder = Util.getComputedFolderNameFromGP(re, rank, genType);
			if (libFolder == null)
			{
				libFolder = Util.getComputedLibFolderName(re, genType);
				if (libFolder != null)
				{
					String[] array = new String[]{libFolder};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				}
			}
			else
			{
				if (libFolder.equals(DEFAULT))
				{
					// path starts empty, so the default label shows only the generation root, or
					// nothing when the root is empty.
					String path = "";

					String genRootPath = "";

					// Only the three codes CBL, PXY and SRV pick a root; any other code leaves
					// genRootPath empty.
					if (genType.equals("PXY"))
					{
						genRootPath = PdpPathService.getGenRootFolder(_defaultProxyProjectValue);
					}
					if (genType.equals("CBL"))
					{
						genRootPath = PdpPathService.getGenRootFolder(_defaultCobolProjectValue);
					}
					if (genType.equals("SRV"))
					{
						genRootPath = PdpPathService.getGenRootFolder(_defaultServiceProjectValue);
					}

					if (genRootPath != null && genRootPath.trim().length() != 0)
					{
						path = genRootPath + path;
					}

					String[] array = new String[]{path};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
				}
				else
				{
					String[] array = new String[]{libFolder};
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				}
			}
		}

		// Reached when the project was changed explicitly, or when neither the inherited folder
		// nor the library folder is found.
		return getDefaultLabel(re, genType);
	}

	private String getDefaultLabel(RadicalEntity re, String genType)
	{
		// remove radical name
		URI uri = re.getDesignURI();
		// The design URI's device path loses its last segment. For example, "/a/b/item.x" becomes
		// "/a/b", and with generation root "gen" the label argument becomes "gen/a/b".
		String path = uri.devicePath();
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);

		String genRootPath = getProjectGenRootPath(genType);

		if (genRootPath != null && genRootPath.trim().length() != 0)
		{
			path = genRootPath + path;
		}

		String[] array = new String[]{path};
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	/**
	 * Maps a generation code to its target project and returns that project's generation root. An
	 * unknown code or a null project gives null, and callers then add no prefix.
	 */
	private String getProjectGenRootPath(String genType)
	{
		IProject project = null;

		if (genType.equals("PXY"))
		{
			project = getProxyProject();
		}
		if (genType.equals("CBL"))
		{
			project = getCobolProject();
		}
		if (genType.equals("SRV"))
		{
			project = getServiceProject();
		}

		if (project != null)
		{
			return PdpPathService.getGenRootFolder(project.getName());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Lists every workspace project, then inserts the default entry at index 0. It names the
	 * project from Util.getComputedProjectNameFromGP (rank 1, CBL), else the library project, each
	 * shown with the inherited label; failing both, it names the radical object's own project with
	 * the default label.
	 */
	private void collectCobolProjects()
	{
		_cbbCobolProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			_cbbCobolProject.add(projects[i].getName());
		}
		RadicalEntity re = _editorData.getRadicalObject();
		// Inherited project, if any
		String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
		// The library project is looked up only when the first lookup finds nothing; the same
		// order holds for the proxy and service lists.
		if (libProject == null)
		{
			libProject = Util.getComputedLibProjectName(re);
		}
		if (libProject == null)
		{
			_defaultCobolProjectValue = re.getProject();
			String[] array = new String[]{_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
		}
		else
		{
			_defaultCobolProjectValue = libProject;
			String[] array = new String[]{_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
		}
	}

	/**
	 * Proxy counterpart of collectCobolProjects, looking up the inherited project with rank 1 and
	 * code PXY.
	 */
	private void collectProxyProjects()
	{
		_cbbProxyProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			_cbbProxyProject.add(projects[i].getName());
		}
		RadicalEntity re = _editorData.getRadicalObject();
		// Inherited project, if any
		String libProject = Util.getComputedProjectNameFromGP(re, 1, "PXY");
		if (libProject == null)
		{
			libProject = Util.getComputedLibProjectName(re);
		}
		if (libProject == null)
		{
			_defaultProxyProjectValue = re.getProject();
			String[] array = new String[]{_defaultProxyProjectValue};
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		}
		else
		{
			_defaultProxyProjectValue = libProject;
			String[] array = new String[]{_defaultProxyProjectValue};
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		}
	}

	/**
	 * Service counterpart of collectCobolProjects, looking up the inherited project with rank 2
	 * and code SRV.
	 */
	private void collectServiceProjects()
	{
		_cbbServiceProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++)
		{
			_cbbServiceProject.add(projects[i].getName());
		}
		RadicalEntity re = _editorData.getRadicalObject();
		// Inherited project, if any
		String libProject = Util.getComputedProjectNameFromGP(re, 2, "SRV");
		if (libProject == null)
		{
			libProject = Util.getComputedLibProjectName(re);
		}
		if (libProject == null)
		{
			_defaultServiceProjectValue = re.getProject();
			String[] array = new String[]{_defaultServiceProjectValue};
			_defaultServiceProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbServiceProject.add(_defaultServiceProjectLabel, 0);
		}
		else
		{
			_defaultServiceProjectValue = libProject;
			String[] array = new String[]{_defaultServiceProjectValue};
			_defaultServiceProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbServiceProject.add(_defaultServiceProjectLabel, 0);
		}
	}
}
