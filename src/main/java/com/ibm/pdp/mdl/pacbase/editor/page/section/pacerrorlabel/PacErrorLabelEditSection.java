/*
 * Builds and drives one editor section for an error label: a key area showing its generation type
 * and a link to the entity it belongs to, a destination area choosing the project and folder for
 * generated code, and a detail area for the external name plus, when the label has no generation
 * header, its language and generation option. Widgets are created once in createClient; refresh()
 * then copies the model into them in a fixed order, because the folder combo is rebuilt from
 * whatever the project combo holds. User edits arrive through handleComboSelected, handleFocusLost
 * and handleButtonSelected, and each change becomes a command via setCommand on the current error
 * label. Several methods repeat the same test: the label counts as underived only when the
 * editor's radical object is a PacErrorLabel with no generation header; otherwise values are read
 * from the entity behind a library substitution header.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationOptionValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationPacErrorLabelGenerationOption;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The Pacbase error label edit section
 */
public class PacErrorLabelEditSection extends PTFlatPageSection implements IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2014, 2017.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The error label type */
	private Combo _cbbGenerationType;

	/**
	 * Re-read from _eRadicalObject at the start of every refresh(); the handlers write their
	 * commands against this object.
	 */
	private PacErrorLabel _eLocalObject;

	/**
	 * The key, link and detail composites are kept so the link area can be redrawn after its image
	 * or text changes.
	 */
	private Composite _keyComposite;
	private Composite _linkComposite;
	private Composite _detailComposite;
	private Label _lblImage;
	private LinkLabel _lblLink;
	/**
	 * Supplies the image, text and accessibility data for whichever entity the link shows.
	 */
	private PacbaseCallLabelProvider _labelProvider;

	private Text _txtExternalName;
	private Combo _cbbProject;
	/**
	 * Set by collectProjects: the real project name that the default entry of the project combo
	 * stands for, and the label shown for it.
	 */
	private String _defaultProjectValue;
	private String _defaultProjectLabel;
	/**
	 * Label of the default entry at index 0 of the folder combo, set each time
	 * modifyFolderComboContent rebuilds the list.
	 */
	private String _defaultFolderLabel;
	private Combo _cbbFolder;
	private Button _pbModifyProjectPropertiesButton;
	/**
	 * Raised while modifyFolderComboContent rebuilds the folder combo, so handleComboSelected does
	 * not write a folder selection back to the model during the rebuild.
	 */
	private boolean ignoreFolderSelection = false;

	/** Simple name for a DEFAULT value */
	private static String DEFAULT = ""; //$NON-NLS-1$

	/**
	 * Both stay null unless createDetailComposite finds no generation header, so every use is
	 * guarded by a null check.
	 */
	private Combo _cbbLanguage;
	private Combo _cbbOption;

	/**
	 * The constructor
	 * 
	 * @param editorData
	 *            the editor data
	 */
	public PacErrorLabelEditSection(PTEditorData editorData) {
		// The label provider is created before synchronize() and the header and description are
		// set, so it is ready by the time any later refresh draws the link.
		super(editorData);

		_labelProvider = new PacbaseCallLabelProvider(_editorData);

		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SECTION_HEADER));

		// The description text is filled with the display type of the editor data under the
		// "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_SECTION_DESCRIPTION, array));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#createClient(org.eclipse.swt.widgets.Composite)
	 */
	protected Composite createClient(Composite parent) {

		// Stacks three areas in a single column: the key group, the destination group and the
		// detail composite, in that order.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		GridData gridData = new GridData();
		gridData.widthHint = 20;
		_mainComposite.setLayout(gridLayout);

		createErrorLabelKeyComposite();
		
		createDestinationComposite();
		
		createDetailComposite();

		fWf.paintBordersFor(_mainComposite);
		_mainComposite.pack();

		return _mainComposite;
	}

	private void createDestinationComposite() {
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_TARGET);		
		// Four columns hold two rows: project label, project combo spanning 2, properties button
		// (1 + 2 + 1 = 4); then folder label and folder combo.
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
		_cbbProject = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_cbbProject.setLayoutData(gridData);
		// Project, folder and button all share the same selection listener; handleComboSelected
		// and handleButtonSelected tell them apart by comparing the widget.
		addSelectionListener(_cbbProject);
		
		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, changeProjectLabel, SWT.FLAT);
		addSelectionListener(_pbModifyProjectPropertiesButton);
		
		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbFolder = PTWidgetTool.createCombo(grpTarget);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1;
		_cbbFolder.setLayoutData(gridData);
		addSelectionListener(_cbbFolder);
	}

	private void createDetailComposite() {
		_detailComposite = fWf.createComposite(_mainComposite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);
		_detailComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Cast with no check: createDetailComposite expects the radical object to be an error
		// label, since its generation type loads the option combo.
		PacErrorLabel pel = (PacErrorLabel) _eRadicalObject;
		
		// derivation?
		boolean hasNoDerivation = false;
		// Same derivation test as in updateLink, updateErrorLabelType and linkActivated; if the
		// radical object is not a PacErrorLabel, hasNoDerivation stays false.
		RadicalEntity re = _editorData.getRadicalObject();
		if(re instanceof PacErrorLabel){
			PacGenerationHeader genHeader = ((PacErrorLabel) re).getGenerationHeader();
			if(genHeader == null)
				hasNoDerivation = true; // not in derivation
		}

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._EXTERNAL_NAME));
		_txtExternalName = createText(_detailComposite, 1);
		// The external name can hold at most 8 characters; it is saved on focus loss, not on every
		// keystroke.
		_txtExternalName.setTextLimit(8);
		addFocusListener(_txtExternalName);
		
		// Language and option combos appear only for an underived label; for a derived one they
		// are never created, so both fields stay null.
		if(hasNoDerivation){
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_LANGUAGE));
			_cbbLanguage = PTWidgetTool.createCombo(_detailComposite, 1);
			ComboLoader.loadCombo(_cbbLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
			addSelectionListener(_cbbLanguage);
			
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_GEN_OPTION));
			_cbbOption = PTWidgetTool.createCombo(_detailComposite, 1);
			// The option list depends on the label's generation type, so the option combo holds
			// only the options that type allows, not the whole enumeration.
			ComboLoader.loadCombo(_cbbOption, PacTransformationPacErrorLabelGenerationOption.getOptionGenerationValue(pel.getGenerationType()), PacErrorLabelGenerationOptionValues.class);
			addSelectionListener(_cbbOption);
		}

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * The error label call key composite
	 */
	private void createErrorLabelKeyComposite() {

		_keyComposite = fWf.createComposite(_mainComposite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_keyComposite.setLayout(gridLayout);
		_keyComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Key
		Group grpKey = fWf.createGroup(_keyComposite, ""); //$NON-NLS-1$
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpKey.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		grpKey.setLayoutData(gridData);

		fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_TYPE));
		// The type combo spans two of the group's three columns, matching the label beside it.
		_cbbGenerationType = PTWidgetTool.createCombo(grpKey, 2);
		ComboLoader.loadCombo(_cbbGenerationType, PacErrorLabelGenerationTypeValues.VALUES, PacErrorLabelGenerationTypeValues.class);
		// The type is only displayed: the combo is disabled here and enableFields never enables
		// it, so the type branch of handleComboSelected should not fire from the user.
		_cbbGenerationType.setEnabled(false);
		addSelectionListener(_cbbGenerationType);
		
		fWf.createLabel(grpKey, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_ENTITY));
		// The entity label and the link composite fill the second row of the three-column key
		// group.
		createLinkComposite(grpKey);

		_keyComposite.redraw();
	}

	private void createLinkComposite(Group grpKey) {
		_linkComposite = fWf.createComposite(grpKey);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_linkComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 0;
		_linkComposite.setLayout(gridLayout);

		_lblImage = fWf.createLabel(_linkComposite, "");             //$NON-NLS-1$
		// Both start empty; updateLink fills them on each refresh.
		_lblLink  = fWf.createLinkLabel(_linkComposite, "");  //$NON-NLS-1$
		// Registering this section as the listener routes clicks on the link to linkActivated.
		fWf.turnIntoHyperlink(_lblLink, this);
	}

	//-----------------------------------------------
	//Listener & Handler

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleButton(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButton(SelectionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	protected void handleFocusLost(FocusEvent e) {
		// Guards against re-entry: setCommand may cause further focus events while this handler is
		// still running.
		if (_inFocusLost) {
			return;
		}

		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		if (e.widget == _txtExternalName) {
			// Trimmed before comparing, so "  AB  " is stored as "AB", and typing only spaces
			// around the current name issues no command.
			newText = _txtExternalName.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacErrorLabel_ExternalName();
				// No command is issued when the trimmed text equals the stored name, with null
				// treated through convertNull.
				value = new String(newText);
			}
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}

		// The flag is cleared only at the end, so an exception thrown from setCommand would leave
		// later focus events ignored.
		_inFocusLost = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _cbbGenerationType) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_GenerationType();
			// Each combo maps its selection index straight onto the enumeration's get(int), so the
			// item order given to ComboLoader must match the order of values.
			value = PacErrorLabelGenerationTypeValues.get(_cbbGenerationType.getSelectionIndex());
		}
		else if (e.widget == _cbbLanguage) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_GeneratedLanguage();
			value = PacGeneratedSkeletonLanguageValues.get(_cbbLanguage.getSelectionIndex());
		}
		else if (e.widget == _cbbOption) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_GenerationOption();
			value = PacErrorLabelGenerationOptionValues.get(_cbbOption.getSelectionIndex());
			// for the S type, the second combo item maps to the next option value
			if (PacErrorLabelGenerationTypeValues.get(_cbbGenerationType.getSelectionIndex()).equals(PacErrorLabelGenerationTypeValues._S_LITERAL)){
				if (_cbbOption.getSelectionIndex() == 1){
					value = PacErrorLabelGenerationOptionValues.get(_cbbOption.getSelectionIndex()+1);
				}
			}
		}
		else if (e.widget == _cbbProject) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_DestinationProject();
			// The combo text is read, not its index, since updateDestinationProject may have
			// inserted an item at index 0.
			String projectLabel = _cbbProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultProjectLabel)) {
				value = DEFAULT;
			}
			// This is a reference comparison: it is false only when value was replaced by DEFAULT
			// itself above, so the project nature is updated only for a project the user named.
			if (value != DEFAULT){
				Util.updateDestinationProjectNature(value.toString());
			}
			// Clears the stored folder first, so the combo rebuilt next falls back to the computed
			// default folder for the new project instead of keeping a folder from the old one.
			resetCobolFolder();
			modifyFolderComboContent();
		}
		else if (e.widget == _cbbFolder && !ignoreFolderSelection) {
			feature = PacbasePackage.eINSTANCE.getPacErrorLabel_DestinationFolder();
			String folderLabel = _cbbFolder.getText();
			value = folderLabel;
			if (folderLabel.equals(_defaultFolderLabel)) {
				value = DEFAULT;
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Runs even when no feature was set, so the widgets always show the model again after any
		// combo selection.
		refresh();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTPageSection#enableFields(boolean)
	 */
	protected void enableFields(boolean enabled) {
		// Each field is enabled only when the editor is editable and the caller asks for it; null
		// checks cover widgets not yet created or, for language and option, never created.
		boolean editable = _editorData.isEditable();
		if (_cbbFolder != null){
			_cbbFolder.setEnabled(editable && enabled);
		}
		if (_cbbProject != null){
			_cbbProject.setEnabled(editable && enabled);
		}
		if (_pbModifyProjectPropertiesButton != null){
			_pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
		}
		if (_txtExternalName != null){
			_txtExternalName.setEnabled(editable && enabled);
		}
		if (_cbbLanguage != null){
			_cbbLanguage.setEnabled(editable && enabled);
		}
		if (_cbbOption != null){
			_cbbOption.setEnabled(editable && enabled);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTAbstractSection#synchronize()
	 */
	public void synchronize() {
		// Only delegates; the constructor calls it before the header and description are set.
		super.synchronize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTAbstractSection#refresh()
	 */
	public void refresh() {
		// The cast runs before the instanceof test, so the test below fails only when
		// _eRadicalObject is null; in that case nothing is updated and the fields are disabled.
		_eLocalObject = (PacErrorLabel) _eRadicalObject;
		if (_eLocalObject instanceof PacErrorLabel) {

			updateErrorLabelType();

			updateLink();

			// Must run before modifyFolderComboContent, because that method reads the project
			// combo text and _defaultProjectLabel, both set here through collectProjects.
			updateDestinationProject();

			modifyFolderComboContent();

			updateExternalName();
			
			updateGeneratedLanguage();
			
			updateGenerationOption();
		}
		enable(_eLocalObject instanceof PacErrorLabel);
	}

	private void updateGeneratedLanguage() {
		if (_cbbLanguage != null){
			// The enumeration value is used directly as the combo index, which holds while the
			// combo was loaded with all values in value order.
			_cbbLanguage.select(_eLocalObject.getGeneratedLanguage().getValue());
		}
	}
	
	private void updateGenerationOption() {
		if (_cbbOption != null){
			// Selects by raw value first, then moves back one item for the S type with C3, the
			// reverse of the mapping in handleComboSelected.
			_cbbOption.select(_eLocalObject.getGenerationOption().getValue());
			// for the S type, C3 is shown one item earlier
			if (_eLocalObject.getGenerationType().equals(PacErrorLabelGenerationTypeValues._S_LITERAL) && _eLocalObject.getGenerationOption().equals(PacErrorLabelGenerationOptionValues._C3_LITERAL)){
				_cbbOption.select(_eLocalObject.getGenerationOption().getValue() - 1);
			}
		}
	}

	private void updateLink() {
		// derivation?
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if(re instanceof PacErrorLabel){
			genHeader = ((PacErrorLabel) re).getGenerationHeader();
			if(genHeader == null)
				hasNoDerivation = true; // not in derivation
		}

		RadicalEntity entity=null;
		// For an underived label the linked entity follows the generation type: B links the data
		// structure, C or O the dialog, S the dialog server; any other type leaves the link empty.
		if(hasNoDerivation){
			if (_eLocalObject.getGenerationType().equals(PacErrorLabelGenerationTypeValues._B_LITERAL))
				entity = _eLocalObject.getDataStructure();
			if (_eLocalObject.getGenerationType().equals(PacErrorLabelGenerationTypeValues._C_LITERAL)||_eLocalObject.getGenerationType().equals(PacErrorLabelGenerationTypeValues._O_LITERAL))
				entity = _eLocalObject.getPacDialog();
			if (_eLocalObject.getGenerationType().equals(PacErrorLabelGenerationTypeValues._S_LITERAL))
				entity = _eLocalObject.getPacDialogServer();
		}
		else if(genHeader instanceof PacLibrarySubstitutionGenerationHeader){
			// For a derived label the generated entity behind the substitution header is checked
			// in order data structure, dialog, dialog server, and the last non-null one wins.
			PacErrorLabel elcalled = (PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity();
			// what kind of entity?
			if(elcalled.getDataStructure() != null)
				entity = elcalled.getDataStructure();
			if(elcalled.getPacDialog() != null)
				entity = elcalled.getPacDialog();
			if(elcalled.getPacDialogServer() != null)
				entity = elcalled.getPacDialogServer();
		}
		
		// Both labels may still be null if refresh runs before createClient, so the link is
		// updated only once the widgets exist.
		if((_lblImage != null) && (_lblLink != null)){
			if(entity != null){
				_lblImage.setImage(_labelProvider.getImage(entity));
				_lblLink.setText(_labelProvider.getText(entity));
				_lblLink.setToolTipText(_lblLink.getText());
			}
			else{
				_lblImage.setImage(null);
				_lblLink.setText("");
				_lblLink.setToolTipText("");				
			}
			_labelProvider.getAccessibility(_lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_ENTITY));
			// The link composite is redrawn so the new image and text, which may differ in size,
			// are laid out again.
			redrawComposite(_linkComposite);
		}
	}

	private void updateErrorLabelType() {
		if (_cbbGenerationType != null){

			// derivation?
			boolean hasNoDerivation = false;
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = null;
			if(re instanceof PacErrorLabel){
				genHeader = ((PacErrorLabel) re).getGenerationHeader();
				if(genHeader == null)
					hasNoDerivation = true; // not in derivation
			}
			
			// An underived label shows its own type; a derived one shows the type of the generated
			// entity; any other header leaves the combo unchanged.
			if(hasNoDerivation)
				_cbbGenerationType.select(_eLocalObject.getGenerationType().getValue());
			else if(genHeader instanceof PacLibrarySubstitutionGenerationHeader)
				_cbbGenerationType.select(((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getGenerationType().getValue());
		}
	}
	
	/** Init combo folder attribute */
	private void updateDestinationFolder(boolean hasChanged) {
		// Starts from the stored folder; getComputedFolderName keeps it when set, or turns a null
		// or DEFAULT value into the matching default or inherited label.
		String folder = _eLocalObject.getDestinationFolder();
		if (_cbbFolder.getItemCount() == 0) {
			modifyFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged);
		boolean found = false;
		for (int i = 0; i < _cbbFolder.getItemCount(); i++) {
			if (_cbbFolder.getItem(i).equals(folder)) {
				_cbbFolder.select(i);
				found = true;
				break;
			}
		}
		// A value missing from the list, such as a folder that no longer exists, is inserted at
		// index 0 and selected so the stored value is still shown.
		if (!found) {
			_cbbFolder.add(folder, 0);
			_cbbFolder.select(0);
		}
	}
	
	/** Init combo project attribute */
	private void updateDestinationProject() {
		String project = _eLocalObject.getDestinationProject();
		// Rebuilds the project list and the default entry before the stored name is matched
		// against it.
		collectProjects();
		project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");
		boolean found = false;
		for (int i = 0; i < _cbbProject.getItemCount(); i++) {
			if (_cbbProject.getItem(i).equals(project)) {
				_cbbProject.select(i);
				found = true;
				break;
			}
		}
		// A project name not found in the workspace is inserted at index 0 and selected, ahead of
		// the default entry.
		if (!found) {
			_cbbProject.add(project, 0);
			_cbbProject.select(0);
		}
	}
	
	/** Init text external name */
	private void updateExternalName() {
		// Only writes when the text differs from what is already shown.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName());
		if (!(txt.equals(_txtExternalName.getText()))) {
			_txtExternalName.setText(txt);
		}
	}
	
	/**
	 * Get the computed folder name according to generation project properties
	 * 
	 * @param folderName
	 *            the folder name
	 * @param hasChanged
	 *            a boolean indicating if the choice has changed
	 * @return the computed folder name
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged) {
		// An explicit folder wins: it is returned unchanged whatever hasChanged says.
		if (folderName != null && !folderName.equals(DEFAULT)) {
			return folderName;
		}
		RadicalEntity re = _editorData.getRadicalObject();
		// hasChanged is true when the user picked a named project rather than the default entry;
		// then inherited folders do not apply and only the default label is offered.
		if (!hasChanged) {
			// Falls back step by step: the generation parameter folder, then the library folder
			// shown with the inherited suffix, then the path derived from the entity's own
			// location.
			String libFolder = Util.getComputedFolderNameFromGP(re, 1, "CBL");
			if (libFolder == null) {
				libFolder = Util.getComputedLibFolderName(re, "CBL");
				if (libFolder != null) {
					String[] array = { libFolder };
					return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				}
				else {
					return getDefaultLabel(re);
				}
			}
			
			else if (libFolder.equals(DEFAULT)) {															
				String path ="";
				// When the generation parameter gives DEFAULT, the label shows the generation root
				// folder of the default project, or an empty path if that root is null or blank.
				String genRootPath = PdpPathService.getGenRootFolder(_defaultProjectValue);
				if (genRootPath != null && genRootPath.trim().length()!=0) {
					path = genRootPath+path;
				}
				String[] array = { path};
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			}
			else {
				String[] array = { libFolder };
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			}
		}
		else {
			return getDefaultLabel(re);
		}
	}

	/**
	 * Get a default label for the switch option
	 * 
	 * @param re the radical entity
	 * @return the default label
	 */
	private String getDefaultLabel(RadicalEntity re) {
		// Takes the directory of the entity's design file: a device path ending in "/dir/name.ext"
		// becomes ".../dir", which is then prefixed with the project's generation root when one is
		// set.
		URI uri = re.getDesignURI();
		String path = uri.devicePath();
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);
		
		String genRootPath = getProjectGenRootPath();
		if (genRootPath != null && genRootPath.trim().length() != 0) {
			path = genRootPath+path;
		}
		String[] array = { path };
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}
	
	/**
	 * Get project cobol root path
	 * 
	 * @return the project cobol root path
	 */
	private String getProjectGenRootPath() {
		IProject project = getProject();
		if (project != null) {
			// The generation root is looked up by the name of the project currently chosen in the
			// project combo, with the default entry resolved to its real project.
			return PdpPathService.getGenRootFolder(project.getName());
		}
		return null;
	}

	//-----------------------------------------------
	//Action
	public void linkActivated(Control control) {
		// derivation?
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;
		if(re instanceof PacErrorLabel){
			genHeader = ((PacErrorLabel) re).getGenerationHeader();
			if(genHeader == null)
				hasNoDerivation = true; // not in derivation
		}

		DataUnit dataunit = null;
		PacDialog pad = null;
		PacDialogServer pads = null; 
		// For an underived label the references come from the label itself; for a derived one,
		// from the generated entity behind a library substitution header.
		if(hasNoDerivation){
			dataunit = _eLocalObject.getDataStructure();
			pad = _eLocalObject.getPacDialog();
			pads = _eLocalObject.getPacDialogServer();
		}
		else{
			if(genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				dataunit = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getDataStructure();
				pad = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getPacDialog();
				pads = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader).getGeneratedRadicalEntity()).getPacDialogServer();
			}
		}
		// Each non-null reference opens its own editor, so a label holding more than one of the
		// three opens more than one editor.
		if(dataunit != null)
			openEditor(dataunit);
		if(pad != null)
			openEditor(pad);
		if(pads != null)
			openEditor(pads);
	}

	public void linkEntered(Control control) {
	}

	public void linkExited(Control control) {
	}
	
	public void reselect() {
	}
	
	/** Collect projects */
	private void collectProjects() {
		// The list is rebuilt from scratch: every workspace project, then the default entry
		// inserted at index 0.
		_cbbProject.removeAll();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbProject.add(projects[i].getName());
		}
		RadicalEntity re = _editorData.getRadicalObject();
		// The default project comes from the generation parameter, then from the library; if both
		// give null, it is the entity's own project with the default suffix, otherwise the
		// inherited suffix.
		String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
		if (libProject == null) {
			libProject = Util.getComputedLibProjectName(re);
		}
		if (libProject == null) {
			_defaultProjectValue = re.getProject();
			String[] array = { _defaultProjectValue };
			_defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbProject.add(_defaultProjectLabel, 0);
		}
		else {
			_defaultProjectValue = libProject;
			String[] array = { _defaultProjectValue };
			_defaultProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbProject.add(_defaultProjectLabel, 0);
		}
	}
	
		
	/** Update combo folder */
	private void modifyFolderComboContent() {
		// The flag is reset in finally, so it is cleared even on the early return below or on an
		// exception.
		ignoreFolderSelection = true;
		try {
			boolean hasChanged = false;
			String projectName = _cbbProject.getText();
			// The default entry stands for _defaultProjectValue and keeps hasChanged false; any
			// other choice sets it, which makes getComputedFolderName offer only the default
			// label.
			if (projectName.equals(_defaultProjectLabel)) {
				projectName = _defaultProjectValue;
			} else {
				hasChanged = true;
			}
			// An empty name falls back to the entity's project; if that is empty as well, the
			// folder combo is left as it was.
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
			// Passing DEFAULT forces the computed label, which is placed at index 0 ahead of the
			// project's folders.
			_defaultFolderLabel = getComputedFolderName(DEFAULT, hasChanged);
			if (_defaultFolderLabel != null) {
				_cbbFolder.add(_defaultFolderLabel, 0);
			}
			for (int i = 0; i < folders.size(); i++) {
				// The first segment, the project name, is removed from each folder path, so
				// "/Proj/src/cbl" appears as "src/cbl".
				_cbbFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}
			// Reselects the stored folder, inserting it at index 0 if it is not among the listed
			// folders.
			updateDestinationFolder(hasChanged);
		} finally {
			ignoreFolderSelection = false;
		}
	}
	
	/**
	 * Modifies the project properties
	 */
	private void modifyProjectProperties() {
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getProject();
		// Nothing opens for a project that does not exist in the workspace.
		if (!project.exists()) {
			return;
		}
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);
		// The dialog holds just the root-paths property page, and its title names the project the
		// combo resolves to.
		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				String projectName = _cbbProject.getText();
				if (projectName.equals(_defaultProjectLabel)) {
					projectName = _defaultProjectValue;
				}
				String[] array = { projectName };
				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();
		// Once the dialog closes the folder combo is rebuilt, since the generation root shown in
		// the default folder label may have changed.
		modifyFolderComboContent();
	}
	
	private void resetCobolFolder() {
		//When we change project RESET
		//folder attribute
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacErrorLabel_DestinationFolder();
		// A null folder makes later folder computation fall back to the default label; setCommand
		// runs against the label being edited.
		Object value = null; 
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}
	
	/**
	 * Retrieves project to which this object belongs...
	 * 
	 * @return the project associated to the target Pacbase object
	 */
	private IProject getProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbProject.getText();
		// Resolves the default entry to its real project; an empty name falls back to the entity's
		// project, and getProject on the workspace root returns a handle even if no such project
		// exists.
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
		return workspace.getRoot().getProject(projectName);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Of the selection-listened widgets, only the project properties button is a button, so it
		// is the only one routed here.
		if (e.widget == _pbModifyProjectPropertiesButton) {
			modifyProjectProperties();
		}
	}
}
