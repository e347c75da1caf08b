/*
 * Edits one program file-description line (a PacAbstractCDLine) through SWT texts and combos. Some
 * widgets are bound to the line itself and some to its common line description. createClient
 * builds the widgets, sets text limits and then calls refresh, which copies model values into the
 * widgets and collapses the section when _eLocalObject is null. Edits flow back on focus loss for
 * texts and on selection for combos: each handler picks the target object, the EMF feature and the
 * new value, passes them to setCommand, then asks the page to refresh its sections. Subclasses
 * supply the remaining fields by overriding createSpecificClient.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacAccessModeValues;
import com.ibm.pdp.mdl.pacbase.PacBlockModeValues;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacCommonLineDescription;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacIOModeValues;
import com.ibm.pdp.mdl.pacbase.PacOrganizationValues;
import com.ibm.pdp.mdl.pacbase.PacUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * The Class AbstractCDLineEditSection.
 */
public abstract class AbstractCDLineEditSection extends AbstractEditSection {

	/**
	 * The txt code in program.
	 */
	protected Text _txtCodeInProgram;

	/**
	 * The txt external name.
	 */
	protected Text _txtExternalName;

	/**
	 * The cbb organization.
	 */
	protected Combo _cbbOrganization;

	/**
	 * The cbb access mode.
	 */
	protected Combo _cbbAccessMode;

	/**
	 * The cbb io mode.
	 */
	protected Combo _cbbIOMode;

	/**
	 * The cbb unit type.
	 */
	protected Combo _cbbUnitType;

	/**
	 * The cbb usage.
	 */
	protected Combo _cbbUsage;

	/**
	 * The cbb format type.
	 */
	protected Combo _cbbFormatType;

	/**
	 * The txt sub scheme.
	 */
	protected Text _txtSubScheme;

	/**
	 * The cbb generated description type.
	 */
	protected Combo _cbbGeneratedDescriptionType;

	/**
	 * The cbb cobol record level.
	 */
	protected Combo _cbbCobolRecordLevel;

	/**
	 * The cbb block mode.
	 */
	private Combo _cbbBlockMode;

	/**
	 * The e local object.
	 */
	protected PacAbstractCDLine _eLocalObject = null;

	/**
	 * Instantiates a new abstract cd line edit section.
	 *
	 * @param editorData the editor data
	 */
	public AbstractCDLineEditSection(PTEditorData editorData) {
		super(editorData);
	}

	/** {@inheritDoc} */
	@Override
	protected Composite createClient(Composite parent) {
		// Create the composite and set the Layout in it
		_mainComposite = fWf.createComposite(parent);
		// Two columns, so each label and its field share a row; the organization group below spans
		// both.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;

		_mainComposite.setLayout(gridLayout);

		createOrganizationGroup(_mainComposite);
		// Receives the outer parent, but the base implementation adds its widgets to
		// _mainComposite. Overrides must create _txtSubScheme and the usage, format type,
		// generated description type and COBOL record level combos, because setTextLimits, refresh
		// and enableFields use them and this class never creates them.
		createSpecificClient(parent);
		createButtonComposite(_mainComposite);

		// Must run after createSpecificClient, since it sets limits on texts created there.
		setTextLimits();

		fWf.paintBordersFor(_mainComposite);

		// Loads the current model values into the new widgets; with no line set yet it only
		// collapses and disables the section.
		refresh();

		return _mainComposite;
	}

	/**
	 * Creates the organization group.
	 *
	 * @param parent the parent
	 */
	private void createOrganizationGroup(Composite parent) {
		String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._ORGANIZATION_HEADER);
		Group grpOrganization = fWf.createGroup(parent, header);
		GridLayout gridLayout = new GridLayout();
		// Five columns: the five labels below fill the first row and the five combos fill the
		// second, so each combo lands under the label created in the same position. Reordering one
		// list without the other mismatches labels and combos.
		gridLayout.numColumns = 5;
		gridLayout.verticalSpacing = 4;
		gridLayout.horizontalSpacing = 6;

		grpOrganization.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// Spans both columns of the main two-column grid.
		gridData.horizontalSpan = 2;
		grpOrganization.setLayoutData(gridData);

		fWf.createLabel(grpOrganization, PacbaseEditorLabel.getString(PacbaseEditorLabel._ORGANIZATION));
		fWf.createLabel(grpOrganization, PacbaseEditorLabel.getString(PacbaseEditorLabel._ACCESS_MODE));
		fWf.createLabel(grpOrganization, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_MODE));
		fWf.createLabel(grpOrganization, PacbaseEditorLabel.getString(PacbaseEditorLabel._IO_MODE));
		fWf.createLabel(grpOrganization, PacbaseEditorLabel.getString(PacbaseEditorLabel._UNIT_TYPE));
		_cbbOrganization = PTWidgetTool.createCombo(grpOrganization);
		// handleComboSelected maps the selection index back with PacOrganizationValues.get, and
		// updateOrganization selects by getValue(), so the items loaded here must keep the
		// enumeration's order; the other combos follow the same rule.
		ComboLoader.loadCombo(_cbbOrganization, PacOrganizationValues.VALUES, PacOrganizationValues.class);
		addSelectionListener(_cbbOrganization);
		_cbbAccessMode = PTWidgetTool.createCombo(grpOrganization);
		ComboLoader.loadCombo(_cbbAccessMode, PacAccessModeValues.VALUES, PacAccessModeValues.class);
		addSelectionListener(_cbbAccessMode);
		_cbbBlockMode = PTWidgetTool.createCombo(grpOrganization);
		ComboLoader.loadCombo(_cbbBlockMode, PacBlockModeValues.VALUES, PacBlockModeValues.class);
		addSelectionListener(_cbbBlockMode);
		_cbbIOMode = PTWidgetTool.createCombo(grpOrganization);
		ComboLoader.loadCombo(_cbbIOMode, PacIOModeValues.VALUES, PacIOModeValues.class);
		addSelectionListener(_cbbIOMode);
		_cbbUnitType = PTWidgetTool.createCombo(grpOrganization);
		ComboLoader.loadCombo(_cbbUnitType, PacUnitTypeValues.VALUES, PacUnitTypeValues.class);
		addSelectionListener(_cbbUnitType);
	}

	/**
	 * Creates the specific client.
	 *
	 * @param parent the parent
	 */
	protected void createSpecificClient(Composite parent) {
		// The code in program field accepts at most two characters.
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._CODE_IN_PROGRAM));
		_txtCodeInProgram = createText(_mainComposite, 1);
		_txtCodeInProgram.setTextLimit(2);
		addFocusListener(_txtCodeInProgram);

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._EXTERNAL_NAME));
		_txtExternalName = createText(_mainComposite, 1);
		addFocusListener(_txtExternalName);
	}

	/**
	 * Creates the button composite.
	 *
	 * @param container the container
	 */
	protected void createButtonComposite(Composite container) {
		// No button
	}

	/** {@inheritDoc} */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// Guard against re-entry: while this handler is running, a nested focus-lost event returns
		// at once instead of issuing a second command.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;

		// Code in program and sub scheme are stored on the common line description, external name
		// on the line itself. When the line has no common description, edits to those two texts
		// are dropped, and the next refresh shows an empty field.
		if (e.widget == _txtCodeInProgram) {
			PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
			newText = _txtCodeInProgram.getText().trim();
			// A command is issued only when the trimmed text differs from the stored value as
			// returned by convertNull; for example, with "AB" stored, typing " AB " trims to "AB"
			// and changes nothing.
			if (lineDescription != null && !newText.equals(convertNull(lineDescription.getCodeInProgram()))) {
				eObject = lineDescription;
				feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CodeInProgram();
				value = newText;
			}
		} else if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_ExternalName();
				value = newText;
			}
		} else if (e.widget == _txtSubScheme) {
			PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
			newText = _txtSubScheme.getText().trim();
			if (lineDescription != null && !newText.equals(convertNull(lineDescription.getSubScheme()))) {
				eObject = lineDescription;
				feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_SubScheme();
				value = newText;
			}
		}
		// feature stays null when the widget is not one of the three texts or the value is
		// unchanged, so neither a command nor a page refresh happens.
		if (feature != null) {
			setCommand(eObject, feature, value);
			getPage().refreshSections(false);
		}
		// Clears the guard so the next focus loss is handled.
		_inFocusLost = false;
	}

	/** {@inheritDoc} */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		EObject eObject = null;

		// Unlike the texts, a combo selection always issues a command, even when the same item is
		// chosen again. Organization, format type, generated description type, COBOL record level
		// and block mode belong to the common line description; access mode, I/O mode, unit type
		// and usage belong to the line.
		if (e.widget == _cbbOrganization) {
			eObject = _eLocalObject.getCommonDescription();
			feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_Organization();
			// The selection index is turned back into an enumeration literal by position; for
			// example, index 0 gives the first literal of PacOrganizationValues.VALUES.
			value = PacOrganizationValues.get(_cbbOrganization.getSelectionIndex());

		} else if (e.widget == _cbbAccessMode) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessMode();
			value = PacAccessModeValues.get(_cbbAccessMode.getSelectionIndex());

		} else if (e.widget == _cbbIOMode) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_IOMode();
			value = PacIOModeValues.get(_cbbIOMode.getSelectionIndex());

		} else if (e.widget == _cbbUnitType) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_UnitType();
			value = PacUnitTypeValues.get(_cbbUnitType.getSelectionIndex());

		} else if (e.widget == _cbbUsage) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacAbstractCDLine_Usage();
			value = PacUsageValues.get(_cbbUsage.getSelectionIndex());

		} else if (e.widget == _cbbFormatType) {
			eObject = _eLocalObject.getCommonDescription();
			feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_FormatType();
			value = PacFormatTypeValues.get(_cbbFormatType.getSelectionIndex());

		} else if (e.widget == _cbbGeneratedDescriptionType) {
			eObject = _eLocalObject.getCommonDescription();
			feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_GeneratedDescriptionType();
			value = PacGeneratedDescriptionTypeValues.get(_cbbGeneratedDescriptionType.getSelectionIndex());

		} else if (e.widget == _cbbCobolRecordLevel) {
			eObject = _eLocalObject.getCommonDescription();
			feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_CobolRecordLevel();
			value = PacCobolRecordLevelValues.get(_cbbCobolRecordLevel.getSelectionIndex());

		} else if (e.widget == _cbbBlockMode) {
			eObject = _eLocalObject.getCommonDescription();
			feature = PacbasePackage.eINSTANCE.getPacCommonLineDescription_BlockMode();
			value = PacBlockModeValues.get(_cbbBlockMode.getSelectionIndex());

		}
		// Same flow as for texts: one command on the chosen object, then every section of the page
		// is refreshed so dependent fields show the new value.
		if (feature != null) {
			setCommand(eObject, feature, value);
			getPage().refreshSections(false);
		}

	}

	/** {@inheritDoc} */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// No button
	}

	/** {@inheritDoc} */
	@Override
	protected void enableFields(boolean enable) {
		// Texts follow only the enable flag and become read-only when the editor is not editable,
		// so their content stays visible and selectable. Combos are disabled instead, unless both
		// the editor is editable and the section is enabled.
		boolean editable = _editorData.isEditable();

		_txtCodeInProgram.setEnabled(enable);
		_txtExternalName.setEnabled(enable);
		_cbbOrganization.setEnabled(editable && enable);
		_cbbAccessMode.setEnabled(editable && enable);
		_cbbIOMode.setEnabled(editable && enable);
		_cbbUnitType.setEnabled(editable && enable);
		_cbbUsage.setEnabled(editable && enable);
		_cbbFormatType.setEnabled(editable && enable);
		_txtSubScheme.setEnabled(enable);
		_cbbGeneratedDescriptionType.setEnabled(editable && enable);
		_cbbCobolRecordLevel.setEnabled(editable && enable);
		_cbbBlockMode.setEnabled(editable && enable);

		_txtCodeInProgram.setEditable(editable);
		_txtExternalName.setEditable(editable);
		_txtSubScheme.setEditable(editable);

	}

	/** {@inheritDoc} */
	@Override
	public void refresh() {
		// Each update method reads from _eLocalObject, so they run only when a line is set.
		if (_eLocalObject != null) {
			updateCodeInProgram();
			updateExternalName();
			updateOrganization();
			updateAccessMode();
			updateIOMode();
			updateUnitType();
			updateUsage();
			updateFormatType();
			updateSubScheme();
			updateGeneratedDescriptionType();
			updateCobolRecordLevel();
			updateBlockMode();
		}

		// With no line the section is collapsed and its fields disabled; the scroll thumb is
		// recomputed only when the section is shown expanded.
		boolean collapsed = (_eLocalObject == null);
		setCollapsed(collapsed);
		if (!collapsed) {
			getPage().refreshScrollThumb();
		}
		enable(_eLocalObject != null);
	}

	/**
	 * Update code in program.
	 */
	private void updateCodeInProgram() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		// A missing common description shows as an empty text. setText runs only when the shown
		// text differs, so a field that already matches is not rewritten.
		String txt = (lineDescription == null) ? "" : convertNull(lineDescription.getCodeInProgram());
		if (!txt.equals(_txtCodeInProgram.getText())) {
			_txtCodeInProgram.setText(txt);
		}
	}

	/**
	 * Update external name.
	 */
	private void updateExternalName() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getExternalName());
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}

	/**
	 * Update organization.
	 */
	private void updateOrganization() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		if (lineDescription != null) {
			// The literal's integer value is used as the combo index; for example, a value of 2
			// selects the third item. When the common description is missing, the combo keeps its
			// previous selection.
			_cbbOrganization.select(lineDescription.getOrganization().getValue());
		}
	}

	/**
	 * Update block mode.
	 */
	private void updateBlockMode() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		if (lineDescription != null) {
			_cbbBlockMode.select(lineDescription.getBlockMode().getValue());
		}
	}

	/**
	 * Update access mode.
	 */
	private void updateAccessMode() {
		if (_eLocalObject != null) {
			// Same index rule as updateOrganization, but read from the line itself, so no common
			// description is needed.
			_cbbAccessMode.select(_eLocalObject.getAccessMode().getValue());
		}
	}

	/**
	 * Update io mode.
	 */
	private void updateIOMode() {
		if (_eLocalObject != null) {
			_cbbIOMode.select(_eLocalObject.getIOMode().getValue());
		}
	}

	/**
	 * Update unit type.
	 */
	private void updateUnitType() {
		if (_eLocalObject != null) {
			_cbbUnitType.select(_eLocalObject.getUnitType().getValue());
		}
	}

	/**
	 * Update usage.
	 */
	private void updateUsage() {
		if (_eLocalObject != null) {
			_cbbUsage.select(_eLocalObject.getUsage().getValue());
		}
	}

	/**
	 * Update format type.
	 */
	private void updateFormatType() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		if (lineDescription != null) {
			_cbbFormatType.select(lineDescription.getFormatType().getValue());
		}
	}

	/**
	 * Update sub scheme.
	 */
	private void updateSubScheme() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		String txt = (lineDescription == null) ? "" : convertNull(lineDescription.getSubScheme());
		if (!txt.equals(_txtSubScheme.getText())) {
			_txtSubScheme.setText(txt);
		}
	}

	/**
	 * Update generated description type.
	 */
	private void updateGeneratedDescriptionType() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		if (lineDescription != null) {
			_cbbGeneratedDescriptionType.select(lineDescription.getGeneratedDescriptionType().getValue());
		}
	}

	/**
	 * Update cobol record level.
	 */
	private void updateCobolRecordLevel() {
		PacCommonLineDescription lineDescription = _eLocalObject.getCommonDescription();
		if (lineDescription != null) {
			_cbbCobolRecordLevel.select(lineDescription.getCobolRecordLevel().getValue());
		}
	}

	/**
	 * Sets the text limits.
	 */
	protected void setTextLimits() {
		// Maximum input lengths: two characters for code in program, six for external name and one
		// for sub scheme. It is overridable, and createClient calls it once all three texts exist.
		_txtCodeInProgram.setTextLimit(2);
		_txtExternalName.setTextLimit(6);
		_txtSubScheme.setTextLimit(1);
	}

}
