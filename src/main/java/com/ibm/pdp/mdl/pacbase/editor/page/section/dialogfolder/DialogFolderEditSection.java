/*
 * Builds and drives an editor form section for a PacDialogFolder's generation settings: the COBOL
 * and map type variant, the external name, and the COBOL and proxy target project and folder. Lock
 * option, pagination mode, error server and buffer segment appear only when the folder has no
 * generation header. createClient builds the widgets once, and refresh copies the model into them
 * and then recomputes which ones are enabled. User edits arrive through handleFocusLost,
 * handleComboSelected and the hyperlink callbacks; each issues setCommand on _eLocalObject, and
 * combo edits then call refresh. The project and folder combos share one pattern: index 0 holds a
 * computed default label, choosing it stores the empty DEFAULT string, and changing a project
 * clears the stored folder and rebuilds the folder list while a flag mutes the folder combo's own
 * selection events.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogfolder;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLockOptionValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacPaginationModeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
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
 * Implements IPTHyperlinkListener so the PTHyperlink widgets built here call back handleButton for
 * their change and remove buttons and handleHyperlink for their link label.
 */
public class DialogFolderEditSection extends PTFlatPageSection 
						implements IPTHyperlinkListener {
	static final public String copyright = "Licensed Materials - Property of IBM"+'\n'+
	"5725-H03"+'\n'+
	"(C) Copyright IBM Corp. 2016, 2017.   All rights reserved."+ '\n'+
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	// Objects
	private Composite _detailComposite;
	private Composite _variantComposite;
	/**
	 * _bufferComposite and _errorServerComposite, like the buffer and error server widgets below,
	 * are built only when hasNoDerivation is true and stay null otherwise.
	 */
	private Composite _bufferComposite;
	private Composite _errorServerComposite;
	private Combo 	  _cbbCobolType;
	private Combo 	  _cbbMapType;
	private Label 	  _lblCobolAndMap;
	/**
	 * Lock option and pagination combos exist only for folders without a generation header;
	 * updateLockOption and updatePaginationMode return early while they are null.
	 */
	private Combo 	  _cbbLockOption;
	private Combo 	  _cbbPaginationMode;
	/**
	 * _linkSegment and _linkErrorServer are null unless hasNoDerivation, which is why
	 * updateLinkSegment, updateLinkErrorServer and enableFields check them before use.
	 */
	private PTHyperlink _linkSegment;
	private Label 		  _lblSegment;
	private Text 	  _txtExternalName;
	private Text      _txtBufferCodeInFolder;
	private Combo 	  _cbbBufferDescriptionType;
	private Text      _txtBufferExternalName;
	private PTHyperlink _linkErrorServer;
	private Label 		  _lblErrorServer;
	private Combo 	  _cbbCobolProject;
	/**
	 * Project name that the default entry stands for: the project computed from generation
	 * properties or the library, else the entity's own project; collectCobolProjects sets it.
	 */
	private String 	  _defaultCobolProjectValue;
	/**
	 * Text of the default entry at index 0 of _cbbCobolProject; comparing the combo text with it
	 * is how a choice of that entry is mapped back to DEFAULT or to _defaultCobolProjectValue.
	 */
	private String 	  _defaultCobolProjectLabel;
	/**
	 * Default entry of the folder combo, recomputed by each modifyCobolFolderComboContent; it can
	 * be null, in which case no default entry is added.
	 */
	private String 	  _defaultCobolFolderLabel;
	private Combo 	  _cbbCobolFolder;
	private Button  _pbModifyProjectPropertiesButton;
	/**
	 * True while modifyCobolFolderComboContent clears, refills and reselects the folder combo, so
	 * handleComboSelected issues no folder command for selections made by the code itself.
	 */
	private boolean ignoreCobolFolderSelection = false;
	
	/**
	 * The proxy fields mirror the COBOL target fields above for the destination project and
	 * folder, filled by collectProxyProjects and modifyProxyFolderComboContent.
	 */
	private Combo 	  _cbbProxyProject;
	private String 	  _defaultProxyProjectValue;
	private String 	  _defaultProxyProjectLabel;
	private String 	  _defaultProxyFolderLabel;
	private Combo 	  _cbbProxyFolder;
	private Button  _pbModifyProxyProjectPropertiesButton;
	private boolean ignoreProxyFolderSelection = false;

	
	// Objects
	private PacDialogFolder _eLocalObject;
	/**
	 * Empty string stored in the model to mean "use the default". handleComboSelected assigns this
	 * same reference when the default entry is chosen, and its identity tests rely on that.
	 */
	private static String DEFAULT = "";
	/**
	 * Set in createClient when the radical object is a PacDialogFolder without a generation
	 * header; it decides which widgets are built and which update and enable steps run.
	 */
	boolean hasNoDerivation = false;

	// Labels Provider
	private PacbaseCallLabelProvider _labelProvider;
	
	/**
	 * Constructeur
	 * @param editorData
	 */
	public DialogFolderEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before anything else so _eLocalObject already holds the edited folder;
		// getPacCobolTypeValues and getPacMapTypeValues read it while the combos are built.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));	
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		// The description is formatted with the display type that the editor data reports for the
		// pacbase facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));
		
	}
	/*
	 * Affichage de la section
	 */
	protected Composite createClient(Composite parent) {
		// Layout composite
		_mainComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 10; 
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);
		// Sans entete de generation, le dossier n'est pas derive
		RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof PacDialogFolder) {
			PacGenerationHeader genHeader = ((PacDialogFolder) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}	
		// Creation des boutons et zones d'edition 
		createVarianteGroup(_mainComposite);
		createCobolTargetGroup();
		createProxyTargetGroup();
		createDetailGroup(_mainComposite);
		if (hasNoDerivation) {
			createErrorServerGroup(_mainComposite);
			createBufferGroup(_mainComposite);
		}
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/**
	 * Creation du composite display
	 * @param parent
	 */
	private void createDetailGroup(Composite parent) {
		// Layout composite
		_detailComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 5; 
		layout.horizontalSpacing = 10;
		_detailComposite.setLayout(layout);
		_detailComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// External Name
		fWf.createLabel(_detailComposite, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
		// Text fields here are limited to 8 characters.
		_txtExternalName = createText(_detailComposite, 1);
		_txtExternalName.setTextLimit(8);
		addFocusListener(_txtExternalName);
		if (hasNoDerivation) {
			// Lock option
			fWf.createLabel(_detailComposite, 
					PacbaseEditorLabel.getString(PacbaseEditorLabel._LOCK_OPTION));
			_cbbLockOption = PTWidgetTool.createCombo(_detailComposite);
			// Items are loaded in VALUES order; handleComboSelected turns the selection index back
			// into a value through the same VALUES list, so the two orders must match.
			ComboLoader.loadCombo(_cbbLockOption, PacLockOptionValues.VALUES, 
					PacLockOptionValues.class);
			addSelectionListener(_cbbLockOption);
			// Pagination mode
			fWf.createLabel(_detailComposite, 
					PacbaseEditorLabel.getString(PacbaseEditorLabel._PAGINATION_MODE));
			_cbbPaginationMode = PTWidgetTool.createCombo(_detailComposite);
			ComboLoader.loadCombo(_cbbPaginationMode, PacPaginationModeValues.VALUES,
					PacPaginationModeValues.class);
			addSelectionListener(_cbbPaginationMode);
		}
		fWf.paintBordersFor(_detailComposite);
	}
	private void createBufferGroup(Composite parent) {
		// Layout composite
		_bufferComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 10; 
		layout.horizontalSpacing = 6;
		_bufferComposite.setLayout(layout);
		_bufferComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Case
		String bufferHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_FOLDER_BUFFER);
		Group grpBuffer = fWf.createGroup(_bufferComposite, bufferHeader);		
		// Layout to the panel
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 5; 
		layout.horizontalSpacing = 5;
		grpBuffer.setLayout(layout);
		grpBuffer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Segment
		_lblSegment = fWf.createLabel(grpBuffer, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT));
		createSegmentComposite(grpBuffer);
		// The change button's accessible name joins the group title with the segment label text.
		addAccessibleListener(_linkSegment.getChangeButton(), 
				grpBuffer.getText() + _lblSegment.getText());
		// Buffer Code
		fWf.createLabel(grpBuffer, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._BUFFER_CODE));
		_txtBufferCodeInFolder = createText(grpBuffer, 1);
		_txtBufferCodeInFolder.setTextLimit(8);
		addFocusListener(_txtBufferCodeInFolder);
		// Buffer description type
		fWf.createLabel(grpBuffer, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._BUFFER_DESCRIPTION_TYPE));
		_cbbBufferDescriptionType = PTWidgetTool.createCombo(grpBuffer);
		ComboLoader.loadCombo(_cbbBufferDescriptionType, 
						PacScreenDescriptionTypeValues.VALUES,
						PacScreenDescriptionTypeValues.class);
		addSelectionListener(_cbbBufferDescriptionType);
		// Buffer External Name
		fWf.createLabel(grpBuffer, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._BUFFER_EXTERNAL_NAME));
		_txtBufferExternalName = createText(grpBuffer, 1);
		_txtBufferExternalName.setTextLimit(8);
		addFocusListener(_txtBufferExternalName);
		fWf.paintBordersFor(_bufferComposite);
		fWf.paintBordersFor(grpBuffer);
		
	}
	
	/**
	 * Creation du lien vers le segment buffer
	 * @param container
	 */
	protected void createSegmentComposite(Composite container) {
		// Registering this section as listener routes the link's change and remove buttons to
		// handleButton and its link label to handleHyperlink.
		_linkSegment = new PTHyperlink(container, this, fWf, true, true);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkSegment.setLayoutData(gd);
	}
	
	private void createErrorServerGroup(Composite parent) {
		// Layout composite
		_errorServerComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 10; 
		layout.horizontalSpacing = 6;
		_errorServerComposite.setLayout(layout);
		_errorServerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Error Server
		Group grpES = fWf.createGroup(_errorServerComposite, "");
		// Layout to the panel
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 5; 
		layout.horizontalSpacing = 5;
		grpES.setLayout(layout);
		grpES.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_lblErrorServer = fWf.createLabel(grpES, 
				PacbaseEditorLabel
				.getString(PacbaseEditorLabel._FOLDER_ERROR_SERVER));
		createErrorServerComposite(grpES);
		addAccessibleListener(_linkErrorServer.getChangeButton(), _lblErrorServer.getText());
		fWf.paintBordersFor(_errorServerComposite);
		fWf.paintBordersFor(grpES);
		
	}
	
	protected void createErrorServerComposite(Composite container) {
		_linkErrorServer = new PTHyperlink(container, this, fWf, true, true);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkErrorServer.setLayoutData(gd);
	}
	
	
	private void createProxyTargetGroup() {
		// Libelle du groupe
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._PROXY_TARGET);
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);		
		GridLayout layout = new GridLayout();
		layout.marginBottom = 10;
		// Four columns: the first row holds label, project combo spanning two cells and the
		// properties button; the second holds the folder label and folder combo.
		layout.numColumns = 4;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		grpTarget.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 4; 
		grpTarget.setLayoutData(gridData);

		// Libelle du project 
		fWf.createLabel(grpTarget, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));

		// Combo projet  
		_cbbProxyProject = PTWidgetTool.createCombo(grpTarget);				
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2; 
		_cbbProxyProject.setLayoutData(gridData);	
		addSelectionListener(_cbbProxyProject);
		
		// Libelle du bouton
		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProxyProjectPropertiesButton=  fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);
		addSelectionListener(_pbModifyProxyProjectPropertiesButton);
		
		// Libelle du folder target 
		fWf.createLabel(grpTarget, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		
		// Combo folder
		_cbbProxyFolder = PTWidgetTool.createCombo(grpTarget);	
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1; 
		_cbbProxyFolder.setLayoutData(gridData);	
		addSelectionListener(_cbbProxyFolder);
	}
	
	/**
	 * Cobol Target 
	 */
	private void createCobolTargetGroup() {
		// Libelle du groupe
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);
		Group grpTarget = fWf.createGroup(_mainComposite, targetHeader);		
		GridLayout layout = new GridLayout();
		layout.marginBottom = 10;
		layout.numColumns = 4;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		grpTarget.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 4; 
		grpTarget.setLayoutData(gridData);

		// Libelle du project 
		fWf.createLabel(grpTarget, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));

		// Combo projet  
		_cbbCobolProject = PTWidgetTool.createCombo(grpTarget);				
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2; 
		_cbbCobolProject.setLayoutData(gridData);	
		addSelectionListener(_cbbCobolProject);
		
		// Libelle du bouton
		String changeProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProjectPropertiesButton=  fWf.createButton(grpTarget, changeProjectLabel, SWT.PUSH);	
		addSelectionListener(_pbModifyProjectPropertiesButton);
		
		// Libelle du folder target 
		fWf.createLabel(grpTarget, 
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		
		// Combo folder
		_cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);				
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 1; 
		_cbbCobolFolder.setLayoutData(gridData);	
		addSelectionListener(_cbbCobolFolder);
	}
	
	/**
	 * Creation du composite display
	 * @param parent
	 */
	private void createVarianteGroup(Composite parent) {
		// Layout composite
		_variantComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 8; 
		layout.horizontalSpacing = 10;
		_variantComposite.setLayout(layout);
		_variantComposite.setLayoutData(new GridData(
				SWT.FILL, SWT.FILL, true, true));
		// Case
		String cobolAndMapHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		Group grpVariant = fWf
				.createGroup(_variantComposite, cobolAndMapHeader);		
		// Layout to the panel
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 8; 
		layout.horizontalSpacing = 10;
		grpVariant.setLayout(layout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2; 
		grpVariant.setLayoutData(gridData);
		// Labels (Cobol type & Map type)
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		// Items come from getPacCobolTypeValues, a list computed from _eLocalObject;
		// updateCobolType and handleComboSelected use the same list to translate between index and
		// value.
		ComboLoader.loadCombo(_cbbCobolType, getPacCobolTypeValues(), 
				PacCobolTypeValues.class);
		addSelectionListener(_cbbCobolType);
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));	  
		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(),
				PacMapTypeValues.class);
		addSelectionListener(_cbbMapType);
		
		// Display value
		_lblCobolAndMap = fWf.createLabel(grpVariant, "                                            ");
		_lblCobolAndMap.setEnabled(false);
		GridData lblGrpVariant = new GridData(SWT.FILL, SWT.FILL, true, true);
		lblGrpVariant.horizontalSpan = 2;
		_lblCobolAndMap.setLayoutData(lblGrpVariant);
	}

	
	// LISTENERS
	protected void handleFocusLost(FocusEvent e) {
		// Uses the inherited _inFocusLost flag as a re-entry guard, so a focus-lost event raised
		// while a command is being issued is not handled a second time.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		// Each field compares its trimmed text with the model value, with null read as empty
		// through convertNull. Only a difference produces a command, so "AB12 " against a stored
		// "AB12" issues nothing.
		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_ExternalName();
				value = new String(newText);
			}
		} else if (e.widget == _txtBufferCodeInFolder) {
			newText = _txtBufferCodeInFolder.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getBufferCodeInFolder()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialogFolder_BufferCodeInFolder();
				value = new String(newText);
			}
		} else if (e.widget == _txtBufferExternalName) {
			newText = _txtBufferExternalName.getText().trim();
			if (! newText.equals(convertNull(_eLocalObject.getBufferExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialogFolder_BufferExternalName();
				value = new String(newText);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}
	
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the two project-properties buttons are handled here; the hyperlink buttons reach
		// handleButton instead.
		if(e.widget == _pbModifyProjectPropertiesButton){
			modifyCobolProjectProperties();
		} else  if(e.widget == _pbModifyProxyProjectPropertiesButton){
			modifyProxyProjectProperties();
		} 
	}
	
	private void handleButtonSegment(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		// The change button opens a selection dialog for DataAggregate elements. On OK, the first
		// selected element's document is loaded through the editor's paths, and the loaded object
		// becomes the new buffer.
		if (aButton == _linkSegment.getChangeButton()) {
			String type = DataAggregate.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 
					4);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDialogFolder_Buffer();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		}
		// The remove button leaves value null, so the command clears the buffer.
		if (aButton == _linkSegment.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacDialogFolder_Buffer();
		}					
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// feature equals the buffer feature only when a command was issued, so a cancelled dialog
		// skips the page-wide refresh; the refresh lets other sections see the new buffer.
		if (feature == PacbasePackage.eINSTANCE.getPacDialogFolder_Buffer()) {
			getPage().refreshSections(true);
		}		
	}
	
	private void handleButtonErrorServer(SelectionEvent e, Button aButton) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		if (aButton == _linkErrorServer.getChangeButton()) {
			String type = PacServer.class.getSimpleName();
			// The dialog asks for PacServer elements and is given
			// PacDialogServerTypeValues._E_LITERAL along with the type name.
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 
					4, false, PacDialogServerTypeValues._E_LITERAL);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_ErrorServer();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);
			}
		}
		if (aButton == _linkErrorServer.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_ErrorServer();
		}					
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Same pattern as the segment: after a set or a clear, all sections of the page are
		// refreshed; a cancelled dialog refreshes nothing.
		if (feature == PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_ErrorServer()) {
			getPage().refreshSections(true);
		}		
	}
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		// Enumeration combos map the selection index into VALUES, for example index 2 gives
		// VALUES.get(2).
		if (e.widget == _cbbLockOption) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_LockOption();
			value = PacLockOptionValues.VALUES.get(_cbbLockOption.getSelectionIndex());					
		} else if (e.widget == _cbbPaginationMode) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_PaginationMode();
			value = PacPaginationModeValues.VALUES.get(_cbbPaginationMode.getSelectionIndex());					
		}  else if (e.widget == _cbbBufferDescriptionType) {
			feature = PacbasePackage.eINSTANCE.getPacDialogFolder_BufferDescriptionType();
			value = PacScreenDescriptionTypeValues.VALUES.get(_cbbBufferDescriptionType.getSelectionIndex());					
		}  else if (e.widget == _cbbCobolType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_CobolType();
			// The COBOL and map type indexes go through the filtered lists from
			// getPacCobolTypeValues and getPacMapTypeValues, not through VALUES.
			value = getPacCobolTypeValues().get(_cbbCobolType.getSelectionIndex());			
		}  else if (e.widget == _cbbMapType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_MapType();
			value = getPacMapTypeValues().get(_cbbMapType.getSelectionIndex());
		} else if (e.widget == _cbbCobolProject) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_CobolProject();
			// Choosing the default entry stores DEFAULT; any other entry stores the project name
			// and passes it to Util.updateDestinationProjectNature.
			String projectLabel = _cbbCobolProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultCobolProjectLabel)) {
				value = DEFAULT;
			}
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			// The stored COBOL folder is cleared and the folder combo rebuilt for the newly chosen
			// project, so a folder picked under the previous project does not remain.
			resetCobolFolder();
			modifyCobolFolderComboContent();
		} else if (e.widget == _cbbCobolFolder) {
			// Selections fired while the folder combo is being rebuilt are ignored; only user
			// choices store a folder, with the default entry stored as DEFAULT.
			if (!ignoreCobolFolderSelection) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_CobolFolder();
				String folderLabel = _cbbCobolFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultCobolFolderLabel)) {
					value = DEFAULT;
				}
			}
		} else if (e.widget == _cbbProxyProject) {
			// The proxy project and folder go to the DestinationProject and DestinationFolder
			// features, with the same default handling as the COBOL pair.
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_DestinationProject();
			String projectLabel = _cbbProxyProject.getText();
			value = projectLabel;
			if (projectLabel.equals(_defaultProxyProjectLabel)) {
				value = DEFAULT;
			}
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			resetProxyFolder();
			modifyProxyFolderComboContent();
		} else if (e.widget == _cbbProxyFolder) {
			if (!ignoreProxyFolderSelection) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_DestinationFolder();
				String folderLabel = _cbbProxyFolder.getText();
				value = folderLabel;
				if (folderLabel.equals(_defaultProxyFolderLabel)) {
					value = DEFAULT;
				}
			}
		}			
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Every combo change ends in a full refresh, which also recomputes the COBOL-and-map
		// variant label and reselects the project and folder combos.
		refresh();

	}
	
	// ENABLE
	protected void enableFields(boolean enabled) {
		// Combos and buttons need both the editor to be editable and the caller's enabled flag.
		// Text fields follow enabled for enablement and editable for editability, so a read-only
		// editor still shows their text.
		boolean editable = _editorData.isEditable();
		if (hasNoDerivation) {
			_cbbPaginationMode.setEnabled(editable && enabled);
			_cbbLockOption.setEnabled(editable && enabled);
			_cbbBufferDescriptionType.setEnabled(editable && enabled);
			_txtBufferCodeInFolder.setEnabled(enabled);
			_txtBufferExternalName.setEnabled(enabled);	
			_txtBufferCodeInFolder.setEditable(editable);
			_txtBufferExternalName.setEditable(editable);
		}
		_cbbCobolType.setEnabled(editable && enabled);
		_cbbMapType.setEnabled(editable && enabled);	
		_txtExternalName.setEnabled(enabled);
		_txtExternalName.setEditable(editable);
				
		_cbbCobolFolder.setEnabled(editable && enabled);	
		_cbbCobolProject.setEnabled(editable && enabled);	
		_pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
		_cbbProxyFolder.setEnabled(editable && enabled);	
		_cbbProxyProject.setEnabled(editable && enabled);	
		_pbModifyProxyProjectPropertiesButton.setEnabled(editable && enabled);
		
		// In a read-only editor, both link widgets have their change and remove buttons disabled.
		if (!_editorData.isEditable()) { 
			if (_linkSegment != null) {
				if (_linkSegment.getChangeButton() != null) {
					_linkSegment.getChangeButton().setEnabled(false);
				}
				if (_linkSegment.getRemoveButton() != null) {
					_linkSegment.getRemoveButton().setEnabled(false);
				}
			}
			if (_linkErrorServer != null) {
				if (_linkErrorServer.getChangeButton() != null) {
					_linkErrorServer.getChangeButton().setEnabled(false);
				}
				if (_linkErrorServer.getRemoveButton() != null) {
					_linkErrorServer.getRemoveButton().setEnabled(false);
				}
			}
		}	
		if (_linkErrorServer != null) {
			// The remove button is enabled only when the editor is editable and a target is
			// actually set; otherwise there is nothing to remove.
			if ((_eLocalObject != null) && editable && _eLocalObject.getErrorServer() != null) {
				_linkErrorServer.getRemoveButton().setEnabled(editable && enabled);
			} else {
				_linkErrorServer.getRemoveButton().setEnabled(false);
			} 
			// The link label is enabled only when an image is shown, which updateLinkErrorServer
			// sets only when an error server exists.
			if (_linkErrorServer.getImageLabel().getImage() == null) {
				_linkErrorServer.getLinkLabel().setEnabled(false);
			} else {
				_linkErrorServer.getLinkLabel().setEnabled(true);
			}
		}
		
		if (_linkSegment != null) {
			if ((_eLocalObject != null) && editable && _eLocalObject.getBuffer() != null) {
				_linkSegment.getRemoveButton().setEnabled(editable && enabled);
			} else {
				_linkSegment.getRemoveButton().setEnabled(false);
			} 
			if (_linkSegment.getImageLabel().getImage() == null) {
				_linkSegment.getLinkLabel().setEnabled(false);
			} else {
				_linkSegment.getLinkLabel().setEnabled(true);
			}
		}
	}
	
	// REFRESH
	public void synchronize() {
		super.synchronize();
		// The cast requires the radical object to be a PacDialogFolder.
		_eLocalObject = (PacDialogFolder) _eRadicalObject;
	}	
	public void refresh() {
		// Plain fields are filled first. Each project combo is filled before its folder combo,
		// because rebuilding the folder list reads the project combo's text.
		if (_eLocalObject instanceof PacDialogFolder) {
			updateCobolType();
			updateMapType();
			updateVariant();
			updateLockOption();
			updateExternalName();
			updatePaginationMode();
			updateLinkSegment();
			updateBufferCodeInFolder();
			updateBufferDescriptionType();
			updateBufferExternalName();
			updateLinkErrorServer();
			updateCobolProject();
			modifyCobolFolderComboContent();
			updateProxyProject();
			modifyProxyFolderComboContent();
		} 
		// The caller's enabled state goes through the inherited enable; a read-only editor then
		// forces everything disabled.
		enable(_eLocalObject instanceof PacDialogFolder);
		if (!_editorData.isEditable()) {
			enable(false);
		}
	}
	
	protected void updateLinkSegment() {
		if (_linkSegment == null) {
			return;
		}
		if (_eLocalObject instanceof PacDialogFolder) {
			DataAggregate segment = _eLocalObject.getBuffer();
			Label lblText = _lblSegment;
			Label lblImage = _linkSegment.getImageLabel();
			LinkLabel lblLink = _linkSegment.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				// With a segment, the link shows the segment owner's image and text. Without one,
				// the label switches to the no-segment text and the link is emptied.
				if (segment != null) {
					lblText.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._SCREEN_CSLINE_SEGMENT));
					lblImage.setImage(_labelProvider.getImage(segment.getOwner()));
					lblLink.setText(_labelProvider.getText(segment.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._SCREEN_CSLINE_NOSEGMENT));
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}		
				// The accessible name joins the buffer group title with the current label text.
				_labelProvider.getAccessibility(lblLink, 
						PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_FOLDER_BUFFER) 
						+ lblText.getText());
				redrawComposite(_linkSegment);
			}
		}
		
	}
	
	protected void updateLinkErrorServer() {
		if (_linkErrorServer == null) {
			return;
		}
		if (_eLocalObject instanceof PacDialogFolder) {
			PacServer server = _eLocalObject.getErrorServer();
			Label lblText = _lblErrorServer;
			Label lblImage = _linkErrorServer.getImageLabel();
			LinkLabel lblLink = _linkErrorServer.getLinkLabel();
			if (lblImage != null && lblLink != null) {
				// Same pattern as the segment link: the label text and link content switch on
				// whether an error server is set.
				if (server != null) {
					lblText.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._FOLDER_ERROR_SERVER));
					lblImage.setImage(_labelProvider.getImage(server.getOwner()));
					lblLink.setText(_labelProvider.getText(server.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._FOLDER_NO_ERROR_SERVER));
					lblImage.setImage(null);
					lblLink.setText("");
					lblLink.setToolTipText("");
				}		
				_labelProvider.getAccessibility(lblLink, lblText.getText());
				redrawComposite(_linkErrorServer);
			}
		}
		
	}
	
	// Lock option
	private void updateLockOption() {
		if (_cbbLockOption == null) {
			return;
		}
		// Selects by the enum's integer value, which relies on that value matching the item's
		// position as loaded from VALUES.
		_cbbLockOption.select(_eLocalObject.getLockOption().getValue());
	}
	
	private void updatePaginationMode() {
		if (_cbbPaginationMode == null) {
			return;
		}
		_cbbPaginationMode.select(_eLocalObject.getPaginationMode().getValue());		
	}
	
	private void updateBufferDescriptionType() {
		if (_cbbBufferDescriptionType == null) {
			return;
		}
		_cbbBufferDescriptionType.select(
				_eLocalObject.getBufferDescriptionType().getValue());		
	}
	
	// Update des types de COBOL
	private void updateCobolType() {
		// indexOf is -1 when the stored type is not in the filtered list; SWT ignores an
		// out-of-range index, so the combo selection is then left unchanged.
		_cbbCobolType.select(
				getPacCobolTypeValues().indexOf(_eLocalObject.getCobolType()));
	}
	
	// Update des types de Map
	private void updateMapType() {
		_cbbMapType.select(
				getPacMapTypeValues().indexOf(_eLocalObject.getMapType()));
	}
	
	// Update du label Cobol and Map
	private void updateVariant() {
		// A NONE COBOL or map type is transformed as the N literal. The two results are joined
		// behind an underscore to form the key looked up in PacDialogGeneratedLanguageValues.
		String cob = _eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL ?
				PacTransformationCobolType
				.transformCobolType(PacCobolTypeValues._N_LITERAL)
				:PacTransformationCobolType
				.transformCobolType(_eLocalObject.getCobolType());
		String map = _eLocalObject.getMapType() == PacMapTypeValues._NONE_LITERAL ?
					PacTransformationMapType
					.transformMapType(PacMapTypeValues._N_LITERAL)  :
					PacTransformationMapType
					.transformMapType(_eLocalObject.getMapType());
		String cobandmap = "_".concat(cob.concat(map));
		try {
		_lblCobolAndMap.setText(PacEnumerationLabel
				.getString(
						PacDialogGeneratedLanguageValues.class, 
						PacDialogGeneratedLanguageValues
						.get(cobandmap)));
		}
		catch (Exception e) {
			_lblCobolAndMap.setText(PacbaseEditorLabel
					.getString(
							PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
		// Packing resizes the label to fit its new text.
		_lblCobolAndMap.pack();
	}
	
	// Update du label External name
	private void updateExternalName() {
		// A null folder shows as empty. The text is set only when it differs, so an unchanged
		// field is not rewritten.
		String txt = _eLocalObject == null ? "" :
			convertNull(_eLocalObject.getExternalName());
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}
	private void updateBufferCodeInFolder() {
		if (_txtBufferCodeInFolder == null) {
			return;
		}
		String txt = _eLocalObject == null ? "" :
			convertNull(_eLocalObject.getBufferCodeInFolder());
		if (!txt.equals(_txtBufferCodeInFolder.getText())) {
			_txtBufferCodeInFolder.setText(txt);
		}
	}
	private void updateBufferExternalName() {
		if (_txtBufferExternalName == null) {
			return;
		}
		String txt = _eLocalObject == null ? "" :
			convertNull(_eLocalObject.getBufferExternalName());
		if (!txt.equals(_txtBufferExternalName.getText())) {
			_txtBufferExternalName.setText(txt);
		}
	}
	// Return the list of CobolTypes variants
	private List<PacCobolTypeValues> getPacCobolTypeValues() {
		// The list depends on _eLocalObject, so it can differ between dialog folders; every caller
		// must fetch it again rather than keep an old copy.
		List<PacCobolTypeValues> values = PacTransformationCobolType
				.getCobolTypes(_eLocalObject);		
		return values;
	}
	// Return the list of MapTypes variants
	private List<PacMapTypeValues> getPacMapTypeValues() {
		// Map types are also obtained from PacTransformationCobolType, through getMapTypes.
		List<PacMapTypeValues> values = PacTransformationCobolType
				.getMapTypes(_eLocalObject);		
		return values;		
	}
	
	// Handle the change/remove buttons of the links
	public void handleButton(SelectionEvent e) {		 		   
		// The source button is matched by its parent against the two link widgets; a button whose
		// parent is neither is ignored.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkSegment) {
				handleButtonSegment(e, aButton);
			}
			if (aButton.getParent()== _linkErrorServer) {
				handleButtonErrorServer(e, aButton);
			}
		}
	}
	
	// Handle Hyperlink
	public void handleHyperlink(Control linkLabel) {
		Entity entity = null;
		// A click on a link label opens the editor of the owner of the linked buffer or error
		// server; nothing opens when the link has no target.
		if (linkLabel == _linkSegment.getLinkLabel()) {
			entity = _eLocalObject.getBuffer();
		}
		if (linkLabel == _linkErrorServer.getLinkLabel()) {
			entity = _eLocalObject.getErrorServer();
		}
		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}
	
	
	/**
	 * Collect the Projects list present on this workspace
	 */
    private void collectProxyProjects() {
		// Items are rebuilt from scratch: every workspace project name, then the default entry
		// inserted at index 0.
		_cbbProxyProject.removeAll();
    	IProject[] projects =  ResourcesPlugin.getWorkspace().getRoot().getProjects();
    	for(int i=0; i < projects.length; i++){
    		_cbbProxyProject.add(projects[i].getName());    		
    	}
	    RadicalEntity re = _editorData.getRadicalObject();
	    
	    // The default project is taken from generation properties for "PXY", then from the
	    // library. Either of these gets the inherited suffix; otherwise the entity's own project
	    // gets the default suffix.
	    String libProject = Util.getComputedProjectNameFromGP(re, 1, "PXY");
	    
	    if (libProject == null) {
	    	 libProject = Util.getComputedLibProjectName(re);
	    }
		if (libProject == null) {
			_defaultProxyProjectValue = re.getProject();
			String[] array = {_defaultProxyProjectValue};
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		} else {
			_defaultProxyProjectValue = libProject;
			String[] array = {_defaultProxyProjectValue};
			_defaultProxyProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbProxyProject.add(_defaultProxyProjectLabel, 0);
		}
	
	}		
    /**
     * Return the IProject corresponding to the proxy Project label content in the cbbProxyProject field
     * taking into account the default value
     * @return
     */
	private IProject getProxyProject() {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The default label resolves to _defaultProxyProjectValue, a null name gives null, and an
		// empty name falls back to the entity's project. The result is a workspace handle that may
		// not exist.
		String projectName = _cbbProxyProject.getText();
		if (projectName.equals(_defaultProxyProjectLabel)) {
			projectName = _defaultProxyProjectValue;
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

    private void modifyProxyFolderComboContent() {
		// The flag is raised before the combo is cleared and lowered in finally, including on the
		// early return below.
		ignoreProxyFolderSelection = true;
		try {
            boolean hasChanged = false;
            
			// hasChanged is true when a non-default project is shown; the default folder label is
			// then taken from getDefaultLabel instead of the inherited generation settings.
			String projectName = _cbbProxyProject.getText();			
			if (projectName.equals(_defaultProxyProjectLabel)) {
				projectName = _defaultProxyProjectValue;
			} else {
				hasChanged = true;
			}
			if (projectName.length() == 0) {
				projectName = getEditorData().getRadicalObject().getProject();
			}
			// With no project name at all, the folder combo is left as it was.
			if (projectName.length() == 0) {
				return;
			}
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			List<IFolder> folders = new ArrayList<IFolder>();
			Util.collectFolders(folders, project);
			_cbbProxyFolder.removeAll();
			_defaultProxyFolderLabel = getComputedFolderName(DEFAULT, hasChanged, "PXY");
			if (_defaultProxyFolderLabel != null) {
				_cbbProxyFolder.add(_defaultProxyFolderLabel, 0);
			}
			for (int i=0; i< folders.size(); i++) {
				// Folder paths drop their first segment, the project, so /P/gen/src is listed as
				// gen/src after the default entry.
				_cbbProxyFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}
            // Reselects the stored folder within the rebuilt list.
            updateProxyFolder(hasChanged);
		} finally {
			ignoreProxyFolderSelection = false;
		}
	}
	
	private void modifyProxyProjectProperties() {
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getProxyProject();
		// The properties dialog opens only for an existing project, since getProxyProject may
		// return a handle to a missing one.
		if (project.exists() == false) return;
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
		// A preference manager with this single node gives a dialog showing only the PDPPath
		// property page for the resolved project.
		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);
		
		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr){
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				String[] array = new String[1]; 
				// The dialog title names the project shown in the combo, with the default entry
				// replaced by the project it stands for.
				String projectName = _cbbProxyProject.getText();
				if (projectName.equals(_defaultProxyProjectLabel)) {
					projectName = _defaultProxyProjectValue;
				}
				array[0] = projectName;
				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		
		dialog.create();
		dialog.open(); 
		// The folder combo is rebuilt after the dialog closes, because edited root paths change
		// the default folder label.
		modifyProxyFolderComboContent();
	}
	
	private void resetProxyFolder () {
		// Clears the stored destination folder by setting it to null.
		EStructuralFeature feature =  PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_DestinationFolder();		
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}
	private void resetCobolFolder () {
		EStructuralFeature feature =  PacbasePackage.eINSTANCE.getPacAbstractDialogFolder_CobolFolder();		
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}
	
    private void updateProxyFolder(boolean hasChanged) {
    	String folder = _eLocalObject.getDestinationFolder();
    	// If the combo has no items yet, it is built first so the search below has entries to
    	// match.
    	if (_cbbProxyFolder.getItemCount() == 0) {
    		modifyProxyFolderComboContent();
    	}
    	// A stored folder is kept as is; a null or DEFAULT folder becomes the computed default
    	// label, which matches the entry modifyProxyFolderComboContent put at index 0.
    	folder = getComputedFolderName(folder, hasChanged, "PXY");
    	
    	boolean found = false;
    	for (int i=0; i < _cbbProxyFolder.getItemCount(); i++) {
    		if (_cbbProxyFolder.getItem(i).equals(folder)) {
    			_cbbProxyFolder.select(i);
    			found = true;
    			break;
    		}
    	}
    	// A folder not found in the list is inserted at index 0 and selected, so the stored value
    	// is still shown.
    	if (!found) {
    		_cbbProxyFolder.add(folder,0);
    		_cbbProxyFolder.select(0);
    	}

    }

    
    private void updateProxyProject() {
    	// The stored destination project is turned into the text to show by
    	// Util.getComputedProjectName for "PXY", after the combo items have been rebuilt.
    	String project = _eLocalObject.getDestinationProject();
    	collectProxyProjects();
    	project = Util.getComputedProjectName(project, _eRadicalObject, 1, "PXY");
    	boolean found = false;
    	for (int i=0; i < _cbbProxyProject.getItemCount(); i++) {
    		if (_cbbProxyProject.getItem(i).equals(project)) {
    			_cbbProxyProject.select(i);
    			found = true;
    			break;
    		}
    	}
    	// An unmatched project is inserted at index 0 and selected.
    	if (!found) {
    		_cbbProxyProject.add(project,0);
    		_cbbProxyProject.select(0);
    	}
        
    }

	/**
	 * Collect the Projects list present on this workspace
	 */
    private void collectCobolProjects() {
		// Same as collectProxyProjects, but for the COBOL target: it uses "CBL" and fills the
		// COBOL default fields.
		_cbbCobolProject.removeAll();
    	IProject[] projects =  ResourcesPlugin.getWorkspace().getRoot().getProjects();
    	for(int i=0; i < projects.length; i++){
    		_cbbCobolProject.add(projects[i].getName());    		
    	}
	    RadicalEntity re = _editorData.getRadicalObject();
	    
	    String libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
	    
	    if (libProject == null) {
	    	 libProject = Util.getComputedLibProjectName(re);
	    }
		if (libProject == null) {
			_defaultCobolProjectValue = re.getProject();
			String[] array = {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
		} else {
			_defaultCobolProjectValue = libProject;
			String[] array = {_defaultCobolProjectValue};
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
		}
		
	}	
	
    /**
     * A non-empty stored folderName is returned unchanged. Otherwise, when hasChanged is false,
     * the generation-properties folder for genType is tried: null falls back to the library folder
     * with the inherited suffix, or else to getDefaultLabel; DEFAULT gives the default suffix
     * around a generation root; any other value gets the inherited suffix. When hasChanged is
     * true, getDefaultLabel is used directly.
     */
    private String getComputedFolderName(String folderName, boolean hasChanged, String genType) {
		if (folderName != null && !folderName.equals(DEFAULT)) {
			return folderName;
		}	
	    RadicalEntity re = _editorData.getRadicalObject();
    	if (!hasChanged) {
    		String libFolder = Util.getComputedFolderNameFromGP(re, 1, genType);
    		if (libFolder == null) {
    			libFolder = Util.getComputedLibFolderName(re, genType);
    			if (libFolder != null) {
    				String[] array = {libFolder};
    				return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);		
    			}
    			return getDefaultLabel(re, genType);
    		} else if (libFolder.equals(DEFAULT)) { // PDPPath ==> get the default value
				// path starts empty, so the label wraps only the generation root of the default
				// project for genType; an empty or blank root leaves it empty.
				String path = "";
				String genRootPath = "";
				if (genType.equals("PXY"))
					genRootPath = PdpPathService.getGenRootFolder(_defaultProxyProjectValue);
				else 
					genRootPath = PdpPathService.getGenRootFolder(_defaultCobolProjectValue);

				if (genRootPath != null && genRootPath.trim().length() != 0) {
					path = genRootPath + path;
				}
				String[] array = {path};
				return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
			} 
    		// Folder from the generation properties
    		String[] array = {libFolder};
    		return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);		
    	}
    	
		return getDefaultLabel(re, genType);
    }
    
    private String getDefaultLabel(RadicalEntity re, String genType) {
		// Takes the design URI's device path up to its last slash. For example, /a/b/x.ext gives
		// /a/b, and with a generation root "g" the label wraps g/a/b.
		URI uri = re.getDesignURI();
		String path = uri.devicePath();
		int lastIndex = path.lastIndexOf('/');
		path = path.substring(0, lastIndex);
		String genRootPath = getProjectGenRootPath(genType);
		if (genRootPath != null && genRootPath.trim().length() != 0) {
			path = genRootPath + path;
		}
		String[] array = {path};
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
		
    }
    
    private String getProjectGenRootPath(String genType) {
    	IProject project = null;
    	// The project is resolved from the combo's current text, so the root follows the project
    	// being shown; a null project yields null, and the path is then used alone.
    	if (genType.equals("PXY")) {
    		project = getProxyProject();
    	} else {
    		project = getCobolProject();
    	}
    	if (project != null) {
     		return PdpPathService.getGenRootFolder(project.getName());
    	}
    	return null;
	}
	/**
     * Return the IProject corresponding to the Cobol Project label content in the cbbCobolProject field
     * taking into account the default value
     * @return
     */
	private IProject getCobolProject() {
		// Same resolution as getProxyProject, applied to the COBOL project combo.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbCobolProject.getText();
		if (projectName.equals(_defaultCobolProjectLabel)) {
			projectName = _defaultCobolProjectValue;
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


    /**
     * COBOL counterpart of modifyProxyFolderComboContent, using "CBL" and
     * ignoreCobolFolderSelection.
     */
    private void modifyCobolFolderComboContent() {
		ignoreCobolFolderSelection = true;
		try {
            boolean hasChanged = false;
            
			String projectName = _cbbCobolProject.getText();			
			if (projectName.equals(_defaultCobolProjectLabel)) {
				projectName = _defaultCobolProjectValue;
			} else {
				hasChanged = true;
			}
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
			_defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged, "CBL");
			if (_defaultCobolFolderLabel != null) {
				_cbbCobolFolder.add(_defaultCobolFolderLabel, 0);
			}
			for (int i=0; i< folders.size(); i++) {
				_cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}
            updateCobolFolder(hasChanged);
		} finally {
			ignoreCobolFolderSelection = false;
		}
	}
	
	/**
	 * COBOL counterpart of modifyProxyProjectProperties; the folder combo is rebuilt once the
	 * dialog closes.
	 */
	private void modifyCobolProjectProperties() {
		PreferenceManager mgr = new PreferenceManager();
		PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		IProject project = getCobolProject();
		if (project.exists() == false) return;
		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));
		IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);
		
		PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr){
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
		dialog.open(); 
		modifyCobolFolderComboContent();
	}
	private void updateCobolFolder(boolean hasChanged) {
    	// Same reselection as updateProxyFolder, applied to the stored COBOL folder.
    	String folder = _eLocalObject.getCobolFolder();
    	if (_cbbCobolFolder.getItemCount() == 0) {
    		modifyCobolFolderComboContent();
    	}
    	folder = getComputedFolderName(folder, hasChanged, "CBL");
    	
    	boolean found = false;
    	for (int i=0; i < _cbbCobolFolder.getItemCount(); i++) {
    		if (_cbbCobolFolder.getItem(i).equals(folder)) {
    			_cbbCobolFolder.select(i);
    			found = true;
    			break;
    		}
    	}
    	if (!found) {
    		_cbbCobolFolder.add(folder,0);
    		_cbbCobolFolder.select(0);
    	}

	}
	private void updateCobolProject() {
    	// Same as updateProxyProject, applied to the stored COBOL project with "CBL".
    	String project = _eLocalObject.getCobolProject();
    	collectCobolProjects();
    	project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");
    	boolean found = false;
    	for (int i=0; i < _cbbCobolProject.getItemCount(); i++) {
    		if (_cbbCobolProject.getItem(i).equals(project)) {
    			_cbbCobolProject.select(i);
    			found = true;
    			break;
    		}
    	}
    	if (!found) {
    		_cbbCobolProject.add(project,0);
    		_cbbCobolProject.select(0);
    	}

	}
}
