/*
 * Builds and fills a read-only form section for a screen's dialog settings: dialog type, program
 * and map external names, skeleton language, transaction code, and a COBOL/map type variant group,
 * plus a push button that switches the editor to the screen definition page. synchronize and
 * refresh resolve the edited screen and its parent dialog; refresh then copies values into the
 * widgets. Where the screen holds the "none" or inherited literal, or an empty transaction code,
 * the parent dialog's value is shown with an inherited status label. Which widgets exist depends
 * on the screen's generation header, so several update methods skip widgets left null. In derived
 * designs the COBOL and map type combos get selection listeners that write the chosen value back
 * to the screen with setCommand.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ScreenDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Screen detail section.
 */
public class ScreenDetailSection
        extends PTFlatPageSection {

/**
 * The copyright.
 */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
	        + "5724-T07\n" //$NON-NLS-1$
	        + "(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
	        + "US Government Users Restricted Rights - Use, duplication or disclosure" //$NON-NLS-1$
	        + " restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Button _pbMore;
	private Composite _detailComposite;
	private Composite _variantComposite;
	/**
	 * Empty text shown in a status label when a value comes from the screen itself, as opposed to
	 * the inherited label.
	 */
	private String _overrided = "";
	/**
	 * Stays null when the screen has a source inheritance generation header, which is why
	 * updateSkeletonLanguage checks it for null.
	 */
	private Combo _cbbSkeletonLanguage;
	private Combo _cbbCobolType;
	private Label _lblCobolStatus;
	private Combo _cbbMapType;
	private Label _lblMapStatus;
	/**
	 * Shows the language derived from the combined COBOL and map type literals; its text is set by
	 * updateVariant.
	 */
	private Label _lblCobolAndMap;
	private Text _txtDialogType;
	private Label _lblDialogTypeStatus;
	private Text _txtExternalName;
	/**
	 * Null under source inheritance (code derivation), so updateMapName returns early in that
	 * case.
	 */
	private Text _txtMapName;
	private Text _txtTransactionCode;
	/**
	 * Created only for screens without a generation header, together with the transaction code
	 * text field.
	 */
	private Label _lblTransactionCodeStatus;
	/**
	 * Created only when createVarianteGroup's dialog-type test passes; otherwise it stays null and
	 * updateGenerateWithMap does nothing.
	 */
	private Button _ckbGenerateWithMap;
	/**
	 * The edited screen, cast from _eRadicalObject in both synchronize and refresh.
	 */
	private PacScreen _eLocalObject;
	/**
	 * The screen's own dialog or, for a screen with a library substitution or source inheritance
	 * header, the dialog of the screen that header points to.
	 */
	private PacDialog _eParentObject;

/**
 * The constructor.
 * 
 * @param editorData
 *        the pac editor data
 */
	public ScreenDetailSection(PTEditorData editorData) {
		super(editorData);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The display type for the "pacbase" facet is the single argument substituted into the
		// section description text.
		String[] array = new String[]{editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_SECTION_DESCRIPTION,
		        array));

		// Fills _eLocalObject and _eParentObject before any widget exists; createVarianteGroup
		// dereferences both when deciding whether to build the generate-with-map check box.
		synchronize();
	}

/**
 * Create.
 * 
 * @param parent
 *        the parent
 * 
 * @return the composite
 */
	protected Composite createClient(Composite parent) {
		//
		// Create main composite
		//
		_mainComposite = fWf.createComposite(parent);

		// Two columns: the detail composite on the left and the button composite on the right.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		//
		// Common detail composite creation method
		//
		createDetailComposite(_mainComposite);

		//
		// Create button composite
		//
		createButtonComposite(_mainComposite);

		//
		// Paint composite borders
		//
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

/**
 * Create button composite
 * 
 * @param container
 *        the container
 */
	private void createButtonComposite(Composite container) {

		final Composite buttonComposite = fWf.createComposite(container);

		// End alignment with grab in both directions pushes the More button to the bottom-right of
		// its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);

		// Clicks on the button are routed to handleButtonSelected.
		addSelectionListener(_pbMore);
	}

/**
 * The Selection Listener.
 * 
 * @param e
 *        the e
 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled here; selections from other widgets are ignored.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(ScreenDefinitionPage._PAGE_ID);
		}
	}

/**
 * Create detail composite
 * 
 * @param container
 *        the container
 */
	private void createDetailComposite(Composite container) {

		_detailComposite = fWf.createComposite(container);
		GridLayout gridLayout = new GridLayout();
		// Three columns hold one row per setting: caption label, value widget, status label.
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		_detailComposite.setLayoutData(gridData);

		RadicalEntity radicalEntity = _editorData.getRadicalObject();

		// ---------- Dialog Type
		//
		// Create label
		//
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TYPE));

		//
		// Create text
		//
		_txtDialogType = createText(_detailComposite, 1);
		// Every value widget in this section is created disabled, so the section only displays
		// values.
		_txtDialogType.setEnabled(false);
		//
		// Create status label
		//
		_lblDialogTypeStatus = fWf.createLabel(_detailComposite, _overrided);

		// ---------- External Name
		//
		// Create label
		//
		fWf.createLabel(_detailComposite,
		        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME),
		        SWT.LEFT);

		//
		// Create text
		//
		_txtExternalName = createText(_detailComposite, 1);
		_txtExternalName.setEnabled(false);

		//
		// Create status label
		//
		fWf.createLabel(_detailComposite, _overrided);

		// ---------- Skeleton Language

		boolean isNotDerivationDesign = ((radicalEntity instanceof PacScreen) && (((PacScreen) radicalEntity).getGenerationHeader() == null));
		// A source inheritance header marks code derivation; the skeleton language row, map name
		// row and variant group are then not built, leaving their fields null.
		boolean isCodeDerivation = ((radicalEntity instanceof PacScreen)
		        && (((PacScreen) radicalEntity).getGenerationHeader() instanceof PacSourceInheritanceGenerationHeader));
		if (!isCodeDerivation) {
			// Create label
			fWf.createLabel(_detailComposite, PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));

			//
			// Create combo
			_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);

			ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES,
			        PacGeneratedSkeletonLanguageValues.class);

			_cbbSkeletonLanguage.setEnabled(false);

			//
			// Create status label
			fWf.createLabel(_detailComposite, _overrided);
		}
		// ---------- Dialog Map Name
		if (!isCodeDerivation) {
			// Create label
			fWf.createLabel(_detailComposite,
			        PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_MAP_NAME),
			        SWT.LEFT);

			//
			// Create text
			_txtMapName = createText(_detailComposite, 1);
			_txtMapName.setEnabled(false);
			//
			// Create status label
			fWf.createLabel(_detailComposite, _overrided);

		}

		// ---------- Dialog Transaction Code
		if (isNotDerivationDesign) {
			// Create label
			fWf.createLabel(_detailComposite,
			        PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE),
			        SWT.LEFT);

			//
			// Create text
			_txtTransactionCode = createText(_detailComposite, 1);
			_txtTransactionCode.setEnabled(false);

			//
			// Create status label
			_lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
		}
		// ---------- Group Variantes
		if (!isCodeDerivation) {
			// The variant group holds the COBOL type, map type, combined language label and
			// optional check box.
			createVarianteGroup(_detailComposite);
		}
		//
		// Paint borders
		//
		fWf.paintBordersFor(_detailComposite);

		//
		// Pack composite
		//
		_detailComposite.pack();
	}

/**
 * Creates the Variants Group.
 * 
 * @param parent
 *        the parent.
 */
	private void createVarianteGroup(Composite parent) {

		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		// Recomputed here: with no generation header the combos get no listeners and the combined
		// label is disabled.
		boolean isNotDerivationDesign = ((radicalEntity instanceof PacScreen) && (((PacScreen) radicalEntity).getGenerationHeader() == null));
		//
		// Create the visual contener
		//

		_variantComposite = fWf.createComposite(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_variantComposite.setLayout(gridLayout);

		GridData gridVariant = new GridData(SWT.NONE, SWT.NONE, false, false);
		// Spans all three columns of the detail composite so the group sits on its own row.
		gridVariant.horizontalSpan = 3;
		_variantComposite.setLayoutData(gridVariant);

		String cobolAndMapHeader = PacbaseEditorLabel
		        .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);

		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 6;
		grpVariant.setLayout(gridLayout);

		gridVariant = new GridData(SWT.NONE, SWT.NONE, false, false);
		gridVariant.horizontalSpan = 3;
		grpVariant.setLayoutData(gridVariant);

		// Layout for the combined language label, filling a whole row of the group.
		GridData gridVariant2 = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridVariant2.horizontalSpan = 3;

		// Cobol type

		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE),
		        SWT.LEFT);

		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);

		// The update methods select by the enum's value and handleComboSelected maps the selection
		// index back through VALUES, so combo indexes must match both.
		ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);

		_cbbCobolType.setEnabled(false);
		// Listeners are added only for screens with a generation header, even though the combo
		// itself is disabled.
		if (!isNotDerivationDesign) {
			addSelectionListener(_cbbCobolType);
		}

		//
		// Create status label
		_lblCobolStatus = fWf.createLabel(grpVariant, _overrided);

		// Map type

		fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE),
		        SWT.LEFT);

		_cbbMapType = PTWidgetTool.createCombo(grpVariant);

		ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES, PacMapTypeValues.class);

		_cbbMapType.setEnabled(false);

		if (!isNotDerivationDesign) {

			addSelectionListener(_cbbMapType);
		}

		//
		// Create status label
		_lblMapStatus = fWf.createLabel(grpVariant, _overrided);

		// Cobol and Map type
		_lblCobolAndMap = fWf.createLabel(grpVariant, "");
		_lblCobolAndMap.setLayoutData(gridVariant2);

		// The combined language label is greyed out for screens without a generation header.
		_lblCobolAndMap.setEnabled(!isNotDerivationDesign);

		// Generate with map check box, not shown for MC/MW dialogs
		if ((_eLocalObject.getDialogType() != PacDialogTypeValues._MC_LITERAL)
		        && (_eLocalObject.getDialogType() != PacDialogTypeValues._MW_LITERAL)
		        && (_eLocalObject.getDialogType() != PacDialogTypeValues._INHERITED_LITERAL
		                || (_eParentObject.getDialogType() != PacDialogTypeValues._MC_LITERAL && _eParentObject
		                        .getDialogType() != PacDialogTypeValues._MW_LITERAL))) {

			// Create check box
			String generateWithMapLabel = PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._SCREEN_EDIT_SECTION_GENERATE_WITH_MAP);
			_ckbGenerateWithMap = fWf.createButton(grpVariant, generateWithMapLabel, SWT.CHECK);
			_ckbGenerateWithMap.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, true));

			_ckbGenerateWithMap.setEnabled(false);
		}
		//
		// Pack composite
		//
		_variantComposite.pack();
	}

/**
 * {@inheritDoc}
 * 
 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize()
 */
	@Override
	public void synchronize() {
		super.synchronize();

		// The cast requires the edited radical object to be a PacScreen.
		_eLocalObject = (PacScreen) _eRadicalObject;
		_eParentObject = _eLocalObject.getDialog();
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		boolean isNotDerivationDesign = ((radicalEntity instanceof PacScreen) && (((PacScreen) radicalEntity).getGenerationHeader() == null));
		// Only screens with a generation header replace the parent; any other header type keeps
		// the screen's own dialog.
		if (!isNotDerivationDesign) {
			PacGenerationHeader header = ((PacScreen) radicalEntity).getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				// Takes the dialog of the generated screen the header refers to, so inherited
				// values come from that screen's dialog.
				PacScreen genRadical = (PacScreen) ((PacLibrarySubstitutionGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				_eParentObject = genRadical.getDialog();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {
				PacScreen genRadical = (PacScreen) ((PacSourceInheritanceGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				_eParentObject = genRadical.getDialog();
			}
		}
	}

/**
 * {@inheritDoc}
 * 
 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh()
 */
	@Override
	public void refresh() {
		// Repeats synchronize's resolution of local and parent objects so the shown values follow
		// the current model.
		_eLocalObject = (PacScreen) _eRadicalObject;
		_eParentObject = _eLocalObject.getDialog();
		RadicalEntity radicalEntity = _editorData.getRadicalObject();
		boolean isNotDerivationDesign = ((radicalEntity instanceof PacScreen) && (((PacScreen) radicalEntity).getGenerationHeader() == null));
		if (!isNotDerivationDesign) {

			PacGenerationHeader header = ((PacScreen) radicalEntity).getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {

				PacScreen genRadical = (PacScreen) ((PacLibrarySubstitutionGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				_eParentObject = genRadical.getDialog();
			} else if (header instanceof PacSourceInheritanceGenerationHeader) {

				PacScreen genRadical = (PacScreen) ((PacSourceInheritanceGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				_eParentObject = genRadical.getDialog();
			}
		}
		boolean isCodeDerivation = ((radicalEntity instanceof PacScreen) && (((PacScreen) radicalEntity)
		        .getGenerationHeader() instanceof PacSourceInheritanceGenerationHeader));
		// Skipped under code derivation because the combos and combined label were never created.
		if (!isCodeDerivation) {
			updateCobolType();
		}
		if (!isCodeDerivation) {
			updateMapType();
		}
		if (!isCodeDerivation) {
			updateVariant();
		}

		// These update methods handle their own absent widgets, except the external name field,
		// which is always created.
		updateDialogType();
		updateExternalName();
		updateMapName();
		updateGenerateWithMap();
		updateSkeletonLanguage();
		if (isNotDerivationDesign) {
			updateTransactionCode();
		}
	}

/**
 * Update external name.
 */
	private void updateExternalName() {
		// A null screen yields empty text.
		String txt = (_eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramExternalName()));
		// Text is set only when it differs from what is shown.
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}

/**
 * Update Screen map name.
 */
	private void updateMapName() {
		if (_txtMapName == null) {
			return;
		}
		String txt = (_eLocalObject == null ? "" : convertNull(_eLocalObject.getScreenExternalName()));
		if (!txt.equals(_txtMapName.getText())) {
			_txtMapName.setText(txt);
		}
	}

/**
 * Update transaction code.
 */
	private void updateTransactionCode() {
		String txt = (_eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode()));
		// An empty transaction code on the screen falls back to the parent dialog's code.
		if ((_eParentObject != null) && (_eLocalObject != null) && (_eLocalObject.getTransactionCode().length() == 0)) {
			txt = convertNull(_eParentObject.getTransactionCode());
		}

		if (!txt.equals(_txtTransactionCode.getText())) {
			_txtTransactionCode.setText(txt);
		}

		// Status is refreshed after the text so both reflect the same local code.
		updateTransactionCodeStatus();
	}

/**
 * Update Transaction code status.
 */
	private void updateTransactionCodeStatus() {
		//
		// Update status label
		//
		if (_lblTransactionCodeStatus != null) {
			String status = "";
			// Empty local code means the displayed code is inherited; any other code gets the
			// empty overridden text.
			if (_eLocalObject.getTransactionCode().length() == 0) {
				status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
			} else {
				status = _overrided;
			}
			_lblTransactionCodeStatus.setText(status);
		}
	}

	private void updateCobolType() {

		// A NONE COBOL type means inherit: the combo shows the parent's type with the inherited
		// label; with no parent the NONE entry itself is selected.
		if ((_eParentObject != null) && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
			//
			// Update combo
			//
			_cbbCobolType.select(_eParentObject.getCobolType().getValue());

			//
			// Update status label
			//
			_lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		} else {
			//
			// Update combo
			//
			_cbbCobolType.select(_eLocalObject.getCobolType().getValue());

			//
			// Update status label
			//
			_lblCobolStatus.setText(_overrided);
		}
	}

	private void updateMapType() {
		// Same inheritance rule as updateCobolType, applied to the map type.
		if ((_eParentObject != null) && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
			//
			// Update combo
			//
			_cbbMapType.select(_eParentObject.getMapType().getValue());

			//
			// Update status label
			//
			_lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
		} else {
			//
			// Update combo
			//
			_cbbMapType.select(_eLocalObject.getMapType().getValue());

			//
			// Update status label
			//
			_lblMapStatus.setText(_overrided);
		}
	}

	private void updateVariant() {
		String cobolType;
		// Resolves the effective COBOL and map literals with the same NONE-means-inherit rule used
		// by the combos.
		if ((_eParentObject != null) && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
			cobolType = _eParentObject.getCobolType().getLiteral();
		} else {
			cobolType = _eLocalObject.getCobolType().getLiteral();
		}
		String mapType;
		if ((_eParentObject != null) && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
			mapType = _eParentObject.getMapType().getLiteral();
		} else {
			mapType = _eLocalObject.getMapType().getLiteral();
		}
		// Key is the whole COBOL literal plus the map literal without its first character; e.g.
		// "AB" and "CD" would give "ABD".
		String cobandmap = cobolType.concat(mapType.substring(1));

		// Any exception while resolving or labelling the key shows the unknown-combination text
		// instead.
		try {
			_lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
			        PacDialogGeneratedLanguageValues.get(cobandmap)));
		} catch (Exception e) {
			_lblCobolAndMap.setText(PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
	}

	private void updateDialogType() {
		if (_txtDialogType == null) {
			return;
		}

		// Parent counts as a dialog client when it has a type other than NONE and MW.
		boolean isDialogClient = _eParentObject != null
		        && !_eParentObject.getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
		        && !_eParentObject.getDialogType().equals(PacDialogTypeValues._MW_LITERAL);

		// The parent's type is shown as inherited when the screen's type is INHERITED, or NONE
		// while the parent is not a client; e.g. NONE screen with MW parent shows MW, NONE screen
		// with another parent shows NONE.
		if (_eParentObject != null
		        && (_eLocalObject.getDialogType().equals(PacDialogTypeValues._INHERITED_LITERAL) || (_eLocalObject
		                .getDialogType().equals(PacDialogTypeValues._NONE_LITERAL) && !isDialogClient))) {

			_txtDialogType.setText(PacEnumerationLabel.getString(PacDialogTypeValues.class,
			        _eParentObject.getDialogType()));
			_lblDialogTypeStatus.setText(PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._FORMAT_INHERITED));
		} else {
			_txtDialogType.setText(PacEnumerationLabel.getString(PacDialogTypeValues.class,
			        _eLocalObject.getDialogType()));
			// Own type shown with an empty status.
			_lblDialogTypeStatus.setText("");
		}
	}

	private void updateGenerateWithMap() {
		if (_ckbGenerateWithMap != null) {
			// Mirrors the screen's generate-with-map flag when the check box exists.
			_ckbGenerateWithMap.setSelection(_eLocalObject.isGenerateWithMap());
		}
	}

	private void updateSkeletonLanguage() {
		if (_cbbSkeletonLanguage != null) {
			// Selects by the enum's value, relying on combo index matching that value.
			_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
		}
	}

/**
 * The Selection Listener.
 * 
 * @param e
 *        the e
 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		// Reached only in derived designs, the only case where listeners were added; the selected
		// index is mapped back through VALUES and written to the screen.
		if (e.widget == _cbbCobolType) {
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_CobolType();
			Object value = PacCobolTypeValues.VALUES.get(_cbbCobolType.getSelectionIndex());
			setCommand(_eLocalObject, feature, value);
		} else if (e.widget == _cbbMapType) {
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacAbstractDialog_MapType();
			Object value = PacMapTypeValues.VALUES.get(_cbbMapType.getSelectionIndex());
			setCommand(_eLocalObject, feature, value);
		}
	}

}
