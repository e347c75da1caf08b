/*
 * Builds a read-only summary section for a PacProgram: a disabled program ID field and, unless the
 * program's generation header is a PacSourceInheritanceGenerationHeader, disabled variant and
 * skeleton language combos, plus a More button that switches the editor to the program definition
 * page. createClient builds the widgets, refresh copies the program's values into them, and
 * synchronize rebinds the local program to the editor's radical object. The update methods skip
 * widgets that were never created, so refresh works with either layout.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacProgramVariantValues;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The section that allows to display program details.
 */
public class ProgramDetailSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5724-T07\n"
			+ "(C) Copyright IBM Corp. 2010, 2013.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// UI components
	private Composite _detailComposite;
	/**
	 * Always disabled; refresh rewrites it from the program and never reads it back.
	 */
	private Text _txtProgramID; // Program ID
	private Button _pbMore; // Button "More"
	/**
	 * Both combos are created only when the generation header is not a source-inheritance header,
	 * so either may stay null.
	 */
	private Combo _cbbVariant; // Program variant
	private Combo _cbbSkeletonLanguage; // Skeleton language
	// eLocal objects
	private PacProgram _eLocalObject;
	private PacbaseCallLabelProvider _labelProvider;

	/**
	 * Constructor of ProgramDetailSection
	 * 
	 * @param editorData
	 *            the EditorData object
	 */
	public ProgramDetailSection(PTEditorData editorData) {
		super(editorData);
		RadicalEntity eRadicalObject = _editorData.getRadicalObject();
		// True only for a PacProgram without a generation header; in that case synchronize is
		// skipped here and _eLocalObject stays null until synchronize or refresh assigns it.
		boolean isNotDerivationDesign = eRadicalObject instanceof PacProgram && ((PacProgram) eRadicalObject).getGenerationHeader() == null;
		if (!isNotDerivationDesign) {
			super.synchronize();
			_eLocalObject = (PacProgram) _eRadicalObject;
		}
		_labelProvider = new PacbaseCallLabelProvider(_editorData);

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_SECTION_HEADER));
		PTFacet modelLabel = PTModelManager.getFacet("pacbase");
		String[] messageArgs = { editorData.getDisplayType(modelLabel) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_SECTION_DESCRIPTION, messageArgs));
	}

	@Override
	protected Composite createClient(Composite container) {
		_mainComposite = fWf.createComposite(container);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		createDetailComposite(_mainComposite);
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * Creates the composite showing the program details
	 */
	private void createDetailComposite(Composite container) {
		_detailComposite = fWf.createComposite(container);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 6;
		_detailComposite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_detailComposite.setLayoutData(gridData);

		// Load information
		RadicalEntity eRadicalObject = _editorData.getRadicalObject();
		// Chooses the layout: with a source-inheritance header only the program ID row is built,
		// and the variant and skeleton language combos stay null.
		boolean isDerivationCodeHeader = eRadicalObject instanceof PacProgram && ((PacProgram) eRadicalObject).getGenerationHeader() instanceof PacSourceInheritanceGenerationHeader;

		// Program ID
		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PROGRAM_ID));
		_txtProgramID = createText(_detailComposite, 1);
		_txtProgramID.setEnabled(false);

		// Variant and generation language
		if (!isDerivationCodeHeader) {
			// Variant
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._VARIANTE));
			_cbbVariant = PTWidgetTool.createCombo(_detailComposite);
			// Items are loaded in VALUES order, so a combo index equals the enum's integer value;
			// refresh selects by getValue() and handleComboSelected maps the index back with get.
			ComboLoader.loadCombo(_cbbVariant, PacProgramVariantValues.VALUES, PacProgramVariantValues.class);
			_cbbVariant.setEnabled(false);
			// Skeleton generation language
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
			_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
			ComboLoader.loadCombo(_cbbSkeletonLanguage, PacGeneratedSkeletonLanguageValues.VALUES, PacGeneratedSkeletonLanguageValues.class);
			_cbbSkeletonLanguage.setEnabled(false);
		}

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * Creates the buttons composite
	 */
	private void createButtonComposite(Composite container) {
		// In the two-column main grid the detail composite takes the first cell and this empty
		// label the second, so the button composite starts the next row, aligned to the
		// bottom-right of its cell.
		fWf.createLabel(container, ""); //$NON-NLS-1$

		Composite buttonComposite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout layout = new GridLayout();
		buttonComposite.setLayout(layout);

		String buttonText = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, buttonText, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	@Override
	protected void handleButtonSelected(SelectionEvent event) {
		// Only the More button is handled; it switches the owning editor to the program definition
		// page.
		if (event.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(ProgramDefinitionPage._PAGE_ID);
		}
	}

	@Override
	public void synchronize() {
		super.synchronize();
		_eLocalObject = (PacProgram) _eRadicalObject;
	}

	@Override
	public void refresh() {
		// Re-reads the radical object on every refresh, so the fields follow the current object
		// even when the constructor skipped synchronize.
		_eLocalObject = (PacProgram) _eRadicalObject;
		updateProgramID();
		updateVariante();
		updateSkeletonLanguage();
	}

	private void updateProgramID() {
		if (_txtProgramID != null) {
			// A null program yields an empty string, otherwise the ID goes through convertNull;
			// the comparison avoids rewriting the text when the ID has not changed.
			String programID = _eLocalObject == null ? "" : convertNull(_eLocalObject.getProgramID()); //$NON-NLS-1$
			if (!programID.equals(_txtProgramID.getText())) {
				_txtProgramID.setText(programID);
			}
		}
	}

	private void updateVariante() {
		if (_cbbVariant != null) {
			// Selects by the enum's integer value, which matches the combo index given the load
			// order; for example, a variant with value 2 selects the third item.
			_cbbVariant.select(_eLocalObject.getVariante().getValue());
		}
	}

	private void updateSkeletonLanguage() {
		if (_cbbSkeletonLanguage != null) {
			_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage().getValue());
		}
	}

	@Override
	protected void handleComboSelected(SelectionEvent event) {
		EStructuralFeature feature = null;
		Object value = null;
		if (event.widget == _cbbVariant) {
			feature = PacbasePackage.eINSTANCE.getPacProgram_Variante();
			// Maps the selected index back to a variant literal; setCommand then records that
			// value for the Variante feature on the local program.
			value = PacProgramVariantValues.get(_cbbVariant.getSelectionIndex());
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

}
