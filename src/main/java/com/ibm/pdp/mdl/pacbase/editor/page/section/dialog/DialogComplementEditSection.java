/*
 * Builds and maintains an editor page section for the complement attributes of a PacDialog: the
 * common area and block base references, the complement common area length, the first screen code,
 * the options, and the error message file organization and external name. createClient lays out
 * the widgets, refresh copies model values into them through the update methods, and the
 * focus-lost, combo-selection and button handlers turn user edits into commands through
 * setCommand. _eLocalObject is shared by every method and is first set by synchronize in the
 * constructor, because createClient already reads its dialog type. One dialog-type test, repeated
 * in three places, decides which value list and which organization feature the error-file combo
 * uses.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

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
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacErrorFileOrganizationServerValues;
import com.ibm.pdp.mdl.pacbase.PacErrorFileOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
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
 * Complement information section for Dialog 
 */
public class DialogComplementEditSection extends PTFlatPageSection implements IPTHyperlinkListener {
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** CommonArea label */
	private Label _lblCommonAreaRef;
	
	/** Link CommonArea */
	private PTHyperlink _linkCommonAreaReference;
	
	/** Block Base label */
	private Label _lblBlockBase;
	
	/** Link BlockBase */
	private PTHyperlink _linkBlockBase;
	
	/** Error File Organization combo */
	private Combo _cbbErrorMessageFileOrganization;
	
	/** Error File External Name */
	private Text _txtErrorMessageFileExternalName;
	
	/** Complement Common Area Length text */
	private Text _txtComplementCommonAreaLength;
	
	/** Options */
	private Text _txtOptions;
	
	/** First Screen Code */
	private Text _txtFirstScreen;
	
	/** Model local object as a PacDialog (cast of _eRadicalObject)*/
	private PacDialog _eLocalObject;
	
	/** Label provider*/
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);
	
	/**
	 * Constructor
	 * 
	 * @param editorData PTEditorData
	 */
	public DialogComplementEditSection(PTEditorData editorData) {
		super(editorData);
		// Must run before createClient, which calls _eLocalObject.getDialogType() to choose the
		// combo values; without it that call would find _eLocalObject still null.
		synchronize();		
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_EDIT_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The single-element array fills the placeholder in the description text with the
		// element's display type for the "pacbase" facet.
		String[] array = new String[]{editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_EDIT_SECTION_DESCRIPTION, array));
	}

	/** {@inheritDoc} */
	@Override
	protected Composite createClient(Composite parent) {
		// Create main composite
		_mainComposite = fWf.createComposite(parent);
		// Two columns hold label/control pairs on the main composite; the two groups span both
		// columns through horizontalSpan = 2.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		
		// Common area group
		String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA);
		Group grpCommonArea =	fWf.createGroup(_mainComposite , header);
		// Four columns: the reference label takes one and the common area link spans the other
		// three (see createLinkDataStructureComposite).
		GridLayout gridLayoutCa = new GridLayout();
		gridLayoutCa.numColumns = 4;
		gridLayoutCa.marginBottom = 5;
		gridLayoutCa.verticalSpacing = 10;
		gridLayoutCa.horizontalSpacing = 8;
		grpCommonArea.setLayout(gridLayoutCa);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpCommonArea.setLayoutData(gridData);
		
		// Create common area label
		_lblCommonAreaRef = fWf.createLabel(grpCommonArea, PacbaseEditorLabel._DIALOG_COMMON_AREA);
		
		// Create link common area
		createLinkDataStructureComposite(grpCommonArea);
		// In a read-only editor the change and remove buttons are disabled here, and enableFields
		// disables them again on each enable pass.
		if (!_editorData.isEditable()) {
			_linkCommonAreaReference.getChangeButton().setEnabled(false);
			_linkCommonAreaReference.getRemoveButton().setEnabled(false);
		}
		// The buttons get an accessible name taken from the label's current text, so screen
		// readers know which reference they act on.
		addAccessibleListener(_linkCommonAreaReference.getChangeButton(), _lblCommonAreaRef.getText());
		addAccessibleListener(_linkCommonAreaReference.getRemoveButton(), _lblCommonAreaRef.getText());
		
		// Create Complement Common Area length text
		fWf.createLabel(grpCommonArea, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA_LENGTH));
		_txtComplementCommonAreaLength = createText(grpCommonArea,  1);
		// Caps input at 4 characters; handleFocusLost still rejects anything that does not parse
		// as an Integer.
		_txtComplementCommonAreaLength.setTextLimit(4);
		addFocusListener(_txtComplementCommonAreaLength);
		
		// Block base label
		_lblBlockBase = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
		
		// Create link block base
		createBlockBaseComposite(_mainComposite);
		if (!_editorData.isEditable()) {
			_linkBlockBase.getChangeButton().setEnabled(false);
			_linkBlockBase.getRemoveButton().setEnabled(false);
		}
		addAccessibleListener(_linkBlockBase.getChangeButton(), _lblBlockBase.getText());
		addAccessibleListener(_linkBlockBase.getRemoveButton(), _lblBlockBase.getText());
		
		// Create FirstScreenCode text
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_FIRST_SCREEN));
		_txtFirstScreen = createText(_mainComposite,  1);
		_txtFirstScreen.setTextLimit(4);
		addFocusListener(_txtFirstScreen);
		
		// Create Options text
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_OPTIONS));
		_txtOptions = createText(_mainComposite,  1);
		addFocusListener(_txtOptions);
		
		// Create group error message file
		header = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE);
		Group grpErrorFile = fWf.createGroup(_mainComposite, header);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpErrorFile.setLayout(gridLayout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpErrorFile.setLayoutData(gridData);
		
		// Create Error Message File Organization combo
		fWf.createLabel(grpErrorFile, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE_ORGANIZATION));
		_cbbErrorMessageFileOrganization = PTWidgetTool.createCombo(grpErrorFile);
		// NONE and MW dialogs load PacErrorFileOrganizationValues; every other type loads the
		// server list. handleComboSelected and updateErrorMessageFileOrganization repeat the same
		// test, so the combo items, the index read back and the feature written always refer to
		// the same list.
		if (_eLocalObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL) || 
				_eLocalObject.getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
			ComboLoader.loadCombo(_cbbErrorMessageFileOrganization, PacErrorFileOrganizationValues.VALUES, PacErrorFileOrganizationValues.class);
		} else {
			ComboLoader.loadCombo(_cbbErrorMessageFileOrganization, PacErrorFileOrganizationServerValues.VALUES, PacErrorFileOrganizationServerValues.class);
		}
		addSelectionListener(_cbbErrorMessageFileOrganization);
		
		// Create Error Message File External Name text
		fWf.createLabel(grpErrorFile, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE__EXTERNAL_NAME));
		_txtErrorMessageFileExternalName = createText(grpErrorFile,  1);
		// The external name accepts at most 8 characters.
		_txtErrorMessageFileExternalName.setTextLimit(8);
		addFocusListener(_txtErrorMessageFileExternalName);
		
		// Paint
		fWf.paintBordersFor(_mainComposite);
		fWf.paintBordersFor(grpCommonArea);
		fWf.paintBordersFor(grpErrorFile);
		return _mainComposite;
	}
	
	/**
	 * Create Common area link composite
	 * 
	 * @param container Composite
	 */
	private void createLinkDataStructureComposite(Composite container) {
		// Passing this as the listener routes the link's button clicks to handleButton and its
		// label clicks to handleHyperlink.
		_linkCommonAreaReference = new PTHyperlink(container, this, fWf, true);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		_linkCommonAreaReference.setLayoutData(gridData);
	}
	
	/**
	 * Create BlockBase link composite
	 * 
	 * @param container Composite
	 */
	private void createBlockBaseComposite(Composite container) {
		_linkBlockBase = new PTHyperlink(container, this, fWf, true);
		// Fills horizontally but does not grab vertical space, unlike the common area link, which
		// fills both ways inside its group.
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkBlockBase.setLayoutData(gridData);
	}
	
	/**
	 * Handle focus lost of controls
	 * @param e FocusEvent
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Re-entrancy guard: if a focus change fires while a command from this method is still
		// running, the nested call returns at once. The flag is cleared at the end.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		// Each branch compares the trimmed text with the model value passed through convertNull,
		// and only a difference selects a feature. Tabbing through unchanged fields therefore
		// creates no command.
		if (e.widget == _txtErrorMessageFileExternalName) {
			newText = _txtErrorMessageFileExternalName.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getErrorMessageFileExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_ErrorMessageFileExternalName();
				value = new String(newText);
			}
		} else if (e.widget == _txtComplementCommonAreaLength ) {
			newText = _txtComplementCommonAreaLength.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getComplementCommonAreaLength()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_ComplementCommonAreaLength();
				// The length is stored as an Integer. Text such as "12a", or an emptied field
				// whose text differs from the model's converted value, makes parsing throw; the
				// text is then reset from the model and feature is cleared, so no command is
				// issued.
				try {
					value = new Integer(newText);
				} catch (NumberFormatException ne) {
					updateComplementCommonAreaLength();
					feature = null;
				}
			}
		} else if (e.widget == _txtOptions ) {
			newText = _txtOptions.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getOptions()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_Options();
				value = new String(newText);
			}
		}  else if (e.widget == _txtFirstScreen ) {
			newText = _txtFirstScreen.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getFirstScreenCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_FirstScreenCode();
				value = new String(newText);
			}
		}
		
		// One command at most per focus loss, for the single widget that lost focus.
		if (feature != null) setCommand(_eLocalObject, feature, value);
		
		_inFocusLost = false;
	}
	
	/**
	 * Handle combo selected of controls
	 * @param e SelectionEvent
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		// Unlike the text fields, no comparison with the current model value is made here, so each
		// combo selection issues a command even when the value is unchanged.
		if (e.widget == _cbbErrorMessageFileOrganization) {
			// NONE and MW dialogs write ErrorMessageFileOrganization; other types write
			// ErrorMessageFileClientOrganization. The selection index looks up the same VALUES
			// list that createClient loaded for that dialog type.
			if (_eLocalObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL) || 
					_eLocalObject.getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_ErrorMessageFileOrganization();
				value = PacErrorFileOrganizationValues.VALUES.get(_cbbErrorMessageFileOrganization.getSelectionIndex());
			} else {
				feature = PacbasePackage.eINSTANCE.getPacDialog_ErrorMessageFileClientOrganization();
				value = PacErrorFileOrganizationServerValues.VALUES.get(_cbbErrorMessageFileOrganization.getSelectionIndex());
			}

		}
		
		if (feature != null) setCommand(_eLocalObject, feature, value);
	}
	
	/**
	 * Enable or disable composite
	 * @param enabled
	 */
	@Override
	protected void enableFields(boolean enabled) {
		// Enable or disable controls of composite
		boolean _isEditable = _editorData.isEditable();
		// The combo is usable only when the editor is editable and the section is enabled. The
		// text fields follow enabled alone and are made read-only below instead.
		_cbbErrorMessageFileOrganization.setEnabled(_isEditable && enabled);
		_txtErrorMessageFileExternalName.setEnabled(enabled);
		_txtComplementCommonAreaLength.setEnabled(enabled);
		_txtFirstScreen.setEnabled(enabled);
		_txtOptions.setEnabled(enabled);
		
		// set controls in read-only mode
		_txtErrorMessageFileExternalName.setEditable(_isEditable);
		_txtComplementCommonAreaLength.setEditable(_isEditable);
		_txtFirstScreen.setEditable(_isEditable);
		_txtOptions.setEditable(_isEditable);
		
		// Read-only editor: both link buttons are disabled, with null checks because this can run
		// before the links exist.
		if (!_editorData.isEditable()) {
			if (_linkCommonAreaReference != null) {
				if (_linkCommonAreaReference.getChangeButton() != null) {
					_linkCommonAreaReference.getChangeButton().setEnabled(false);
				}
				if (_linkCommonAreaReference.getRemoveButton() != null) {
					_linkCommonAreaReference.getRemoveButton().setEnabled(false);
				}
			}
			if (_linkBlockBase != null) {
				if (_linkBlockBase.getChangeButton() != null) {
					_linkBlockBase.getChangeButton().setEnabled(false);
				}
				if (_linkBlockBase.getRemoveButton() != null) {
					_linkBlockBase.getRemoveButton().setEnabled(false);
				}
			}
		} else {
			// Editable editor: Remove is enabled only when a block base is set (and below, only
			// when a common area is set). The change buttons are not touched here.
			if (_eLocalObject.getPacBlockBase() == null) {
				_linkBlockBase.getRemoveButton().setEnabled(false);
			} else {
				_linkBlockBase.getRemoveButton().setEnabled(true);
			}
			
			if(_eLocalObject.getCommonArea() == null) {
				_linkCommonAreaReference.getRemoveButton().setEnabled(false);
			} else {
				_linkCommonAreaReference.getRemoveButton().setEnabled(true);
			}
		}
		
		// The update methods set an image only when a reference exists, so an empty link label
		// ends up disabled. refresh runs those updates before enabling, so the image is current
		// when it is tested here.
		if (_linkBlockBase != null) {
			if (_linkBlockBase.getImageLabel().getImage() == null) {
				_linkBlockBase.getLinkLabel().setEnabled(false);			
			} else {
				_linkBlockBase.getLinkLabel().setEnabled(true);
			}
		}
		
		if (_linkCommonAreaReference != null) {
			if (_linkCommonAreaReference.getImageLabel().getImage() == null) {
				_linkCommonAreaReference.getLinkLabel().setEnabled(false);			
			} else {
				_linkCommonAreaReference.getLinkLabel().setEnabled(true);
			}
		}
		
	}
	
	/** {@inheritDoc} */
	@Override
	public void synchronize() {
		super.synchronize();
		// Non-PacDialog objects leave _eLocalObject as it was, so a section already built keeps a
		// valid target.
		if (_eRadicalObject instanceof PacDialog) _eLocalObject = (PacDialog) _eRadicalObject;
	}
	
	/** {@inheritDoc} */
	@Override
	public void refresh() {
		// A non-null object that is not a PacDialog fails this cast. The instanceof test below is
		// therefore false only when _eRadicalObject is null; the updates are then skipped and the
		// section is disabled.
		_eLocalObject = (PacDialog) _eRadicalObject;
		if (_eLocalObject instanceof PacDialog) {
			// The updates run before enable so that enableFields sees the link images they have
			// just set.
			updateLinkCommonArea();
			updateErrorMessageFileOrganization();
			updateErrorMessageFileExternalName();
			updateComplementCommonAreaLength();
			updatePsbOrSubSchemaCode();
			updateFirstScreenCode();
			updateOptions();
		}
		enable(_eLocalObject instanceof PacDialog);		
	}
	
	/**
	 * Update field with value of common area
	 */
	private void updateLinkCommonArea() {
		// load values
		DataUnit commonArea = _eLocalObject.getCommonArea();
		// The leading label text switches between the "reference" and "no reference" wording, so
		// it reflects whether a common area is set.
		Label lblText = _lblCommonAreaRef;
		Label lblImage = _linkCommonAreaReference.getImageLabel();
		LinkLabel lblLink = _linkCommonAreaReference.getLinkLabel();
		if ((lblImage != null) && (lblLink != null)) {
			if (commonArea != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA_REFERENCE));
				// Image and link text describe the owner of the DataUnit, not the DataUnit itself;
				// the tooltip repeats the link text in case it is cut off.
				lblImage.setImage(_labelProvider.getImage(commonArea.getOwner()));
				lblLink.setText(_labelProvider.getText(commonArea.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			}
			else {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_NO_COMMON_AREA_REFERENCE));
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			if (_lblCommonAreaRef != null) {
				// The accessible name is the common area header followed by the current label
				// text. For example, with no reference set, the "no common area reference" wording
				// is appended.
				_labelProvider.getAccessibility(lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA) + lblText.getText());
			}
			// Redraws the link composite so the new image and text are laid out.
			redrawComposite(_linkCommonAreaReference);
		}
	}

	/**
	 * Update fields with value of error message file organization
	 */
	private void updateErrorMessageFileOrganization() {
		// The organization literal's getValue() is used directly as the combo item index, in the
		// list chosen by dialog type.
		if (_eLocalObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL) ||
				_eLocalObject.getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
			_cbbErrorMessageFileOrganization.select(_eLocalObject.getErrorMessageFileOrganization().getValue());
		} else {
			_cbbErrorMessageFileOrganization.select(_eLocalObject.getErrorMessageFileClientOrganization().getValue());
		}
		
	}
	
	/**
	 * Update fields with value of Comlpement Common Area Length
	 */
	private void updateComplementCommonAreaLength() {
		// A null model shows an empty field. The text is written only when it differs, and
		// handleFocusLost also calls this to restore the field after a parse failure.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getComplementCommonAreaLength());
		if (!txt.equals(_txtComplementCommonAreaLength.getText())) _txtComplementCommonAreaLength.setText(txt);
	}
	
	/**
	 * Update fields with value of Error Message File External Name
	 */
	private void updateErrorMessageFileExternalName() {
		// The null-safe read and the write-only-on-change rule here are the same as in
		// updateComplementCommonAreaLength.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getErrorMessageFileExternalName());
		if (!txt.equals(_txtErrorMessageFileExternalName.getText())) _txtErrorMessageFileExternalName.setText(txt);
	}
	
	/**
	 * Update block base link
	 */
	private void updatePsbOrSubSchemaCode() {
		PacBlockBase blockBase = _eLocalObject.getPacBlockBase();
		Label lblText = _lblBlockBase;
		Label lblImage = _linkBlockBase.getImageLabel();
		LinkLabel lblLink = _linkBlockBase.getLinkLabel();
		
		// Unlike the common area, the leading label keeps its previous text when no block base is
		// set; only the image and link are cleared.
		if ((lblImage != null) && (lblLink != null)) {
			if (blockBase != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
				lblImage.setImage(_labelProvider.getImage(blockBase.getOwner()));
				lblLink.setText(_labelProvider.getText(blockBase.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			}
			else {
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			if (_linkBlockBase != null) {
				// The accessible name is always the fixed PSB/sub-schema label, whatever the link
				// shows.
				_labelProvider.getAccessibility(lblLink, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
			}
			redrawComposite(_linkBlockBase);
		}
	}
	
	/**
	 * Update First Screen Code value
	 */
	private void updateFirstScreenCode() {
		// Null-safe read; the text is written only when it differs from the field.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getFirstScreenCode());
		if (!txt.equals(_txtFirstScreen.getText())) _txtFirstScreen.setText(txt);
	}
	
	/**
	 * Update Options value
	 */
	private void updateOptions() {
		// Null-safe read; the text is written only when it differs from the field.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getOptions());
		if (!txt.equals(_txtOptions.getText())) _txtOptions.setText(txt);
	}
	
	/**
	 * Handle selection on button
	 * @param e SelectionEvent
	 */
	public void handleButton(SelectionEvent e) {
		// The change and remove buttons are children of their PTHyperlink, so the button's parent
		// identifies which reference the click belongs to.
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkCommonAreaReference)  handleButtonCommonArea(e);
			if (aButton.getParent() == _linkBlockBase)  handleButtonBlockBase(e);
		}
	}

	/**
	 * Handle selection on button
	 * @param e SelectionEvent
	 */
	private void handleButtonCommonArea(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		// Change opens a selection dialog limited to the DataUnit type. On OK, the document of the
		// first selected element is loaded with the editor's paths and becomes the new common
		// area. On cancel, feature stays null and nothing happens.
		if (e.widget == _linkCommonAreaReference.getChangeButton()) {
			String type = DataUnit.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 
					4);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_CommonArea();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				value = (DataUnit) PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (e.widget == _linkCommonAreaReference.getRemoveButton()) {
			// Remove selects the feature but leaves value null, so the command clears the
			// reference.
			feature = PacbasePackage.eINSTANCE.getPacDialog_CommonArea();
		}
		
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// All page sections are refreshed so the link, its label and the Remove button state
			// match the new reference.
			if (feature == PacbasePackage.eINSTANCE.getPacDialog_CommonArea()) getPage().refreshSections(true); 
		}
	}

	/**
	 * Handle selection on button
	 * @param e SelectionEvent
	 */
	private void handleButtonBlockBase(SelectionEvent e) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		// The same flow as the common area, using the PacBlockBase type: OK loads the selected
		// element's document as the new block base, and cancel leaves feature null.
		if (e.widget == _linkBlockBase.getChangeButton()) {
			String type = PacBlockBase.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, 
					4);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDialog_PacBlockBase();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				value = (PacBlockBase) PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (e.widget == _linkBlockBase.getRemoveButton()) {
			// Remove clears the block base by setting the feature to null.
			feature = PacbasePackage.eINSTANCE.getPacDialog_PacBlockBase();
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// The page is refreshed so the block base link and buttons are redrawn.
			if (feature == PacbasePackage.eINSTANCE.getPacDialog_PacBlockBase()) getPage().refreshSections(true); 
		}
	}

	/**
	 * Handle selection hyperlink
	 * @param linkLabel
	 */
	public void handleHyperlink(Control linkLabel) {
		// Finds which link was clicked and opens an editor on the owner of the referenced element.
		// When no reference is set, entity stays null and nothing opens.
		Entity entity = null;
		if (linkLabel == _linkCommonAreaReference.getLinkLabel()) {
			entity = _eLocalObject.getCommonArea();
		}
		if (linkLabel == _linkBlockBase.getLinkLabel()) {
			entity = _eLocalObject.getPacBlockBase();
		}
		if (entity != null) openEditor(entity.getOwner());
	}
}
