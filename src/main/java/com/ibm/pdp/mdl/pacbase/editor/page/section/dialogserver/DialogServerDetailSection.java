/*
 * Shows a dialog server's generation settings as a read-only detail section, with a More button
 * that switches the editor to the dialog server definition page. createClient builds a two-column
 * grid: a detail area with a Cobol/map type group, program and transaction code fields and a
 * skeleton language combo, and next to it the button area. Every input widget is created disabled,
 * so the section only displays values. refresh reads the edited object through _eRadicalObject and
 * pushes each model value into its widget. The derived variant label is the Cobol type literal
 * joined with the map type literal.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogServerDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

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

public class DialogServerDetailSection extends PTFlatPageSection {

	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5724-T07\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2011.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Example Corp."; //$NON-NLS-1$ 

	/**
	 * The only button in the section; handleButtonSelected reacts only to events whose widget is
	 * this one.
	 */
	private Button _pbMore;
	private Composite _detailComposite;
	private Composite _variantComposite;
	private Combo _cbbCobolType;
	private Combo _cbbMapType;
	private Label _lblCobolAndMap;
	private Combo _cbbSkeletonLanguage;
	private Text _txtProgramID;
	private Text _txtTransactionCode;
	/**
	 * Typed view of _eRadicalObject as a dialog server, reassigned by both synchronize and
	 * refresh; every update method reads it.
	 */
	private PacDialogServer _eLocalObject;

	public DialogServerDetailSection(
			PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_SECTION_HEADER));
		PTFacet facet = PTModelManager
				.getFacet("pacbase"); //$NON-NLS-1$
		// The display type of the pacbase facet is the single argument placed into the localized
		// description text.
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_SECTION_DESCRIPTION,
						array));
	}

	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// The detail composite is created before the button composite, so the two-column grid puts
		// the details in the left column and the More button in the right.
		createDetailComposite(_mainComposite);

		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	private void createVarianteGroup(Composite parent) {

		// Holds the Cobol and map type group; the group is created first in the detail composite,
		// so it comes before the text fields and the skeleton combo.
		_variantComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 3;
		_variantComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		_variantComposite.setLayoutData(gridData);

		String cobolAndMapHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
		Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		grpVariant.setLayout(gridLayout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 3;
		grpVariant.setLayoutData(gridData);

		// PacbaseEditorLabel _DIALOG_COBOL_TYPE
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));

		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES,
				PacCobolTypeValues.class);
		// Disabled like the other inputs here, so the value can only be read; it is set by
		// updateCobolType.
		_cbbCobolType.setEnabled(false);

		// PacbaseEditorLabel _DIALOG_MAP_TYPE
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));

		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES,
				PacMapTypeValues.class);
		_cbbMapType.setEnabled(false);

		// Starts empty; updateVariant fills it with the language derived from the Cobol and map
		// types, or an unknown-type message.
		_lblCobolAndMap = fWf.createLabel(grpVariant, ""); //$NON-NLS-1$
		_lblCobolAndMap.setEnabled(false);
	}

	private void createButtonComposite(Composite container) {

		Composite buttonComposite = fWf.createComposite(container);
		// END/END alignment with no grab keeps the button area at its natural size, anchored to
		// the bottom-right of its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, false, false);
		buttonComposite.setLayoutData(gridData);

		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);
		
		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			// Switches the same flat editor to the definition page instead of opening a new
			// editor.
			editor.setPage(DialogServerDefinitionPage._PAGE_ID);
		}
	}

	private void createDetailComposite(Composite container) {

		_detailComposite = fWf.createComposite(container);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		_detailComposite.setLayoutData(gridData);

		createVarianteGroup(_detailComposite);

		// PacbaseEditorLabel _DIALOG_EXTERNAL_NAME
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));

		_txtProgramID = createText(_detailComposite, 1);
		_txtProgramID.setEnabled(false);

		// PacbaseEditorLabel _DIALOG_TRANSACTION_CODE
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));

		_txtTransactionCode = createText(_detailComposite, 1);
		_txtTransactionCode.setEnabled(false);

		// PacbaseEditorLabel _GENERATED_SKELETON_LANGUAGE
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));

		_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
		ComboLoader.loadCombo(_cbbSkeletonLanguage,
				PacGeneratedSkeletonLanguageValues.VALUES,
				PacGeneratedSkeletonLanguageValues.class);
		_cbbSkeletonLanguage.setEnabled(false);

		fWf.paintBordersFor(_detailComposite);
	}

	@Override
	public void synchronize() {
		super.synchronize();
		// Keeps the typed reference in step after the superclass synchronizes its own state.
		_eLocalObject = (PacDialogServer) _eRadicalObject;
	}

	@Override
	public void refresh() {
		// The object is read again here, not only in synchronize, so a refresh always works on the
		// current _eRadicalObject.
		_eLocalObject = (PacDialogServer) _eRadicalObject;

		updateExternalName();
		updateCobolType();
		updateMapType();
		updateVariant();
		updateTransactionCode();
		updateSkeletonLanguage();
	}

	private void updateExternalName() {
		// Skipped until createDetailComposite has built the field; a missing model object shows as
		// an empty string.
		if (_txtProgramID != null) {
			String txt = (_eLocalObject == null ? "" //$NON-NLS-1$
					: convertNull(_eLocalObject.getProgramExternalName()));
			// setText is only called when the value differs, so an unchanged refresh does not
			// rewrite the field or raise a modify event.
			if (!txt.equals(_txtProgramID.getText())) {
				_txtProgramID.setText(txt);
			}
		}
	}

	private void updateCobolType() {
		// Selects the combo item whose index equals the enum's integer value, so this relies on
		// the combo listing PacCobolTypeValues.VALUES in value order.
		_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
	}

	private void updateMapType() {
		_cbbMapType.select(_eLocalObject.getMapType().getValue());
	}

	private void updateVariant() {
		String cob = _eLocalObject.getCobolType().getLiteral();
		String map = _eLocalObject.getMapType().getLiteral();
		// The first character of the map literal is dropped before joining; for example, literals
		// "AB" and "CD" would give the key "ABD" for the language lookup.
		String cobandmap = cob.concat(map.substring(1));
		// Any exception while looking up or labelling the combined key, for a combination with no
		// matching language, shows the unknown-type message instead.
		try {
			_lblCobolAndMap.setText(PacEnumerationLabel.getString(
					PacDialogGeneratedLanguageValues.class,
					PacDialogGeneratedLanguageValues.get(cobandmap)));
		} catch (Exception e) {
			_lblCobolAndMap.setText(PacbaseEditorLabel
					.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}
	}

	private void updateTransactionCode() {
		if (_txtTransactionCode != null) {
			String txt = (_eLocalObject == null ? "" //$NON-NLS-1$
					: convertNull(_eLocalObject.getTransactionCode()));
			if (!txt.equals(_txtTransactionCode.getText())) {
				_txtTransactionCode.setText(txt);
			}
		}
	}

	private void updateSkeletonLanguage() {
		if (_cbbSkeletonLanguage != null) {
			// Same index rule as the Cobol type combo: the item index must equal the skeleton
			// language's integer value.
			_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage()
					.getValue());
		}
	}
}
