/*
 * Builds a summary section for a dialog entity whose data widgets are all disabled. It lays out a
 * two-column form holding a group with the Cobol type and map type combos and a label for their
 * combination, then the program external name, an optional transaction code and the skeleton
 * language combo. A "More" button sits beside the form and switches the editor to the dialog
 * definition page. createClient builds the widgets once. synchronize and refresh then point
 * _eLocalObject at the radical object, and refresh pushes its values into the widgets.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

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
import com.ibm.pdp.mdl.pacbase.PacGeneratedSkeletonLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogDefinitionPage;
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

/**
 * Detail section for dialog entity editor
 */
public class DialogDetailSection
	extends PTFlatPageSection {

	public static final String copyright = ""; //$NON-NLS-1$

	/**
	 * The only widget that handleButtonSelected reacts to.
	 */
	private Button			_pbMore;

	// Dialog attribute fields
	private Composite		_detailComposite;
	private Composite		_variantComposite;

	private Combo			_cbbCobolType;
	private Combo			_cbbMapType;
	/**
	 * Shows the name of the Cobol/map combination, or the unknown-combination text; updateVariant
	 * sets it.
	 */
	private Label			_lblCobolAndMap;

	private Combo			_cbbSkeletonLanguage;

	private Text			_txtProgramID;
	/**
	 * Stays null unless the edited object is a PacDialog without a generation header, which is why
	 * updateTransactionCode checks it for null.
	 */
	private Text			_txtTransactionCode;

	// Local editor object
	private PacDialog		_eLocalObject;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            Editor data
	 */
	public DialogDetailSection(PTEditorData editorData) {
		super(editorData);

		// Set section header text
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_SECTION_HEADER));

		// Set description text
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		// The display type of the edited object for the "pacbase" facet fills the single
		// placeholder in the description text.
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_SECTION_DESCRIPTION,
						array));
	}

	/**
	 * Create widget below section header
	 * 
	 * @param parent
	 *            Composite
	 * @return Widget
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Create elements widgets
		createDetailComposite(_mainComposite);
		// The detail composite is created before the button composite, so in the two-column grid
		// the button takes the cell to the right of the details.
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	private void createVarianteGroup(Composite parent) {
		_variantComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 3;
		_variantComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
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
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 3;
		grpVariant.setLayoutData(gridData);

		// Cobol Type
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
		// updateCobolType selects an item using the enumeration's integer value as the index, so
		// the item at each index must match that value.
		_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
		// Set Cobol type values
		ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES,
				PacCobolTypeValues.class);
		// Set enabled to false
		_cbbCobolType.setEnabled(false);

		// Map Type
		fWf.createLabel(grpVariant, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
		// Selection works as for the Cobol type: the map type's integer value is used as the item
		// index.
		_cbbMapType = PTWidgetTool.createCombo(grpVariant);
		// Set Map type values
		ComboLoader.loadCombo(_cbbMapType, PacMapTypeValues.VALUES,
				PacMapTypeValues.class);
		// Set enabled to false
		_cbbMapType.setEnabled(false);

		// Cobol and Map Type
		_lblCobolAndMap = fWf.createLabel(grpVariant, ""); //$NON-NLS-1$
		// Starts empty; updateVariant fills it on each refresh.
		_lblCobolAndMap.setEnabled(false);

	}

	/**
	 * Create "More..." button
	 * 
	 * @param container
	 *            Composite
	 */
	private void createButtonComposite(Composite container) {
		// Create button composite
		Composite buttonComposite = fWf.createComposite(container);
		// SWT.END on both axes, with no grabbing, keeps the button in the bottom-right corner of
		// its cell.
		GridData gridData = new GridData(SWT.END, SWT.END, false, false);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		// Create more button
		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		// The label text comes from the shared explorer labels, not the pacbase ones.
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);

		// Add listener
		addSelectionListener(_pbMore);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// If more button pressed, change current page
		if (e.widget == _pbMore) {
			// Switching the page replaces this section's view; no model value is read or written
			// here.
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(DialogDefinitionPage._PAGE_ID);
		}
	}

	/**
	 * Create detail composite with entity details Composite contains :
	 * <li>- externalID</li>
	 * <li>- cobol type</li>
	 * <li>- map type</li>
	 * <li>- variant</li>
	 * <li>- Skeleton language</li>
	 * 
	 * @param container
	 *            Composite
	 */
	private void createDetailComposite(Composite container) {
		_detailComposite = fWf.createComposite(container);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;

		_detailComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				true);
		_detailComposite.setLayoutData(gridData);

		// Variant Group
		createVarianteGroup(_detailComposite);

		// Program ID
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));
		_txtProgramID = createText(_detailComposite, 1);
		// External name is display only; updateExternalName fills it.
		_txtProgramID.setEnabled(false);

		RadicalEntity re = _editorData.getRadicalObject();
		// True only when the radical object is a PacDialog whose generation header is null; for
		// any other object the transaction code row is not built.
		boolean isNotDerivationDesign = 
			re instanceof PacDialog && 
			((PacDialog)re).getGenerationHeader() == null;
		
		// Transaction code (only for dialogs without a generation header)
		if (isNotDerivationDesign){
			fWf.createLabel(_detailComposite, PacbaseEditorLabel
						.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));
			_txtTransactionCode = createText(_detailComposite, 1);
			_txtTransactionCode.setEnabled(false);
		}

		// Skeleton language
		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._GENERATED_SKELETON_LANGUAGE));
		// Loaded like the other combos; updateSkeletonLanguage selects by the enumeration's
		// integer value as index.
		_cbbSkeletonLanguage = PTWidgetTool.createCombo(_detailComposite);
		// Set Skeleton language values
		ComboLoader.loadCombo(_cbbSkeletonLanguage,
				PacGeneratedSkeletonLanguageValues.VALUES,
				PacGeneratedSkeletonLanguageValues.class);
		_cbbSkeletonLanguage.setEnabled(false);

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		// The cast fails with ClassCastException if the radical object is not a PacDialog; a null
		// object stays null.
		_eLocalObject = (PacDialog) _eRadicalObject;
	}

	/**
	 * refresh section
	 */
	@Override
	public void refresh() {
		// Default behavior
		_eLocalObject = (PacDialog) _eRadicalObject;

		RadicalEntity re = _editorData.getRadicalObject();
		// Repeats the test made at widget creation, so the transaction code is updated only when
		// its field exists.
		boolean isNotDerivation = 
			re instanceof PacDialog && 
			((PacDialog)re).getGenerationHeader() == null;
		// The update calls below other than the two text updates dereference _eLocalObject
		// directly, so refresh needs a non-null dialog.
		updateExternalName();

		// Cobol type
		updateCobolType();

		// Map type
		updateMapType();

		// Variant
		updateVariant();

		//Transaction code (only for not derivation dialog)
		if(isNotDerivation){
			updateTransactionCode();
		}
		// Skeleton Language
		updateSkeletonLanguage();

	}

	private void updateExternalName() {
		// External name
		if (_txtProgramID != null) {
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject //$NON-NLS-1$
					.getProgramExternalName());
			// Comparing first avoids calling setText when the shown value already matches.
			if (!txt.equals(_txtProgramID.getText())) {
				_txtProgramID.setText(txt);
			}
		}
	}

	private void updateCobolType() {
		// The enum's integer value is used directly as the combo index.
		_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
	}

	private void updateMapType() {
		_cbbMapType.select(_eLocalObject.getMapType().getValue());
	}

	private void updateVariant() {
		String cob = _eLocalObject.getCobolType().getLiteral();
		String map = _eLocalObject.getMapType().getLiteral();
		// The combination key is the Cobol literal followed by the map literal without its first
		// character; for example, literals "A" and "BC" give "AC".
		String cobandmap = cob.concat(map.substring(1));

		// Any exception raised while looking up or labelling the combination shows the
		// unknown-combination text instead.
		try {
			_lblCobolAndMap
					.setText(PacEnumerationLabel.getString(
							PacDialogGeneratedLanguageValues.class,
							PacDialogGeneratedLanguageValues.get(cobandmap)));
		} catch (Exception e) {
			_lblCobolAndMap
					.setText(PacbaseEditorLabel
							.getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}

	}

	private void updateTransactionCode() {
		if (_txtTransactionCode != null) {
			// A null dialog shows empty text; convertNull turns a null code into text for the
			// comparison.
			String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject //$NON-NLS-1$
					.getTransactionCode());
			if (!txt.equals(_txtTransactionCode.getText())) {
				_txtTransactionCode.setText(txt);
			}
		}
	}

	private void updateSkeletonLanguage() {
		if (_cbbSkeletonLanguage != null) {
			// Same index rule as the other combos: the skeleton language's integer value picks the
			// item.
			_cbbSkeletonLanguage.select(_eLocalObject.getSkeletonLanguage()
					.getValue());
		}
	}
}
