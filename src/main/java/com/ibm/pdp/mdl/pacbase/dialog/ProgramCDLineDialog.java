/*
 * Edits the extra attributes of a CD line data structure in a modal SWT dialog. createDialogArea
 * builds one two-column group of labelled text fields and combos, then refresh copies the model
 * values into those widgets and sets their enabled and editable state. Text fields are committed
 * when they lose focus and combos when a selection is made; both paths build a feature/value pair
 * and pass it to _section.setCommand, then ask the page to refresh its sections. Numeric text that
 * does not parse is overwritten from the model instead of being stored.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacBlockTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacPhysicalUnitTypeComplementValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Every widget is bound to _eLocalObject, which the constructor receives as a
 * PacCDLineDataStructure; the handlers and update methods cast it to that type without checking it
 * again.
 */
public class ProgramCDLineDialog extends PTEditorDialog {

	// Main group
	private Text _txtBlockFactor;
	/**
	 * The code treats this combo's item index and the block type's numeric value as the same
	 * number in both directions: refresh selects getValue(), and a selection stores get(index).
	 * The item order must therefore follow the value numbering.
	 */
	private Combo _cbbBlockType;
	private Text _txtResultDataStructureCode;
	private Text _txtSourceDataStructureCode;
	private Text _txtTransactionBreakLevel;
	private Text _txtPhysicalUnitType;
	private Combo _cbbPhysicalUnitTypeComplement;
	private Text _txtFileStatus;
	private Text _txtAccessKeyDataElementCode;
	private Text _txtRecordTypeDataElementCode;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param section
	 * @param eLocalObject
	 */
	public ProgramCDLineDialog(Shell parentShell, PTFlatPageSection section, PacCDLineDataStructure eLocalObject) {
		super(parentShell, section, eLocalObject);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		// Fixed help context identifier handed to the base dialog; nothing about the edited object
		// changes it.
		return "com.ibm.pdp.doc.cshelp.CD_More"; //$NON-NLS-1$
	}

	/**
	 * Configures the shell of the dialog
	 * 
	 * @param newShell
	 *            The shell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title argument falls back to "?" when the local object is not a PacAbstractCDLine.
		// Otherwise it is the line's code in program, taken from its common description, and
		// inserted into the localized title pattern.
		String[] array = new String[] { "?" }; //$NON-NLS-1$
		if (_eLocalObject instanceof PacAbstractCDLine) {
			array = new String[] { ((PacAbstractCDLine) _eLocalObject).getCommonDescription().getCodeInProgram() };
		}
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CDLINE_DIALOG_TITLE, array));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// Sets a 500-pixel width hint so the dialog opens wide enough for the labels and fields in
		// the group.
		gridData.widthHint = 500;
		composite.setLayoutData(gridData);
		createMainGroup(composite);
		// refresh must run after createMainGroup, because it writes into the widget fields and
		// would fail on null widgets if called earlier.
		refresh();
		return composite;
	}

	/**
	 * Creates the main group
	 * 
	 * @param composite
	 */
	private void createMainGroup(Composite composite) {
		String header = PacbaseDialogLabel.getString(PacbaseDialogLabel._MORE_GRP);
		// Two columns, so each label must be followed by exactly one field. Adding a label without
		// its field shifts every later row out of its label/field pairing.
		Group grpMain = PTWidgetTool.createGroup(composite, 2, header);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_FACTOR));
		_txtBlockFactor = PTWidgetTool.createTextField(grpMain, false, false);
		// Text limits only restrict typing. For example, the block factor accepts up to 5
		// characters and the transaction break level 1, and the model value is not checked against
		// them.
		_txtBlockFactor.setTextLimit(5);
		addFocusListener(_txtBlockFactor);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_TYPE));
		_cbbBlockType = PTWidgetTool.createCombo(grpMain);
		ComboLoader.loadCombo(_cbbBlockType, PacBlockTypeValues.VALUES, PacBlockTypeValues.class);
		addSelectionListener(_cbbBlockType);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._RESULT_DATA_STRUCTURE_CODE));
		_txtResultDataStructureCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtResultDataStructureCode);
		_txtResultDataStructureCode.setTextLimit(2);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._SOURCE_DATA_STRUTURE_CODE));
		_txtSourceDataStructureCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtSourceDataStructureCode);
		_txtSourceDataStructureCode.setTextLimit(2);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._TRANSACTION_BREAK_LEVEL));
		_txtTransactionBreakLevel = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtTransactionBreakLevel);
		_txtTransactionBreakLevel.setTextLimit(1);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._PHYSICAL_UNIT_TYPE));
		_txtPhysicalUnitType = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtPhysicalUnitType);
		_txtPhysicalUnitType.setTextLimit(4);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._PHYSICAL_UNIT_TYPE_COMPLEMENT));
		_cbbPhysicalUnitTypeComplement = PTWidgetTool.createCombo(grpMain);
		ComboLoader.loadCombo(_cbbPhysicalUnitTypeComplement, PacPhysicalUnitTypeComplementValues.VALUES, PacPhysicalUnitTypeComplementValues.class);
		addSelectionListener(_cbbPhysicalUnitTypeComplement);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._FILE_STATUS));
		_txtFileStatus = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtFileStatus);
		_txtFileStatus.setTextLimit(10);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._ACCESS_KEY_DATA_ELEMENT_CODE));
		_txtAccessKeyDataElementCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtAccessKeyDataElementCode);
		_txtAccessKeyDataElementCode.setTextLimit(6);
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._RECORD_TYPE_DATA_ELEMENT_CODE));
		_txtRecordTypeDataElementCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtRecordTypeDataElementCode);
		_txtRecordTypeDataElementCode.setTextLimit(6);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTAbstractDialog#handleFocusLost(org.eclipse.swt.events.FocusEvent)
	 */
	@Override
	protected void handleFocusLost(FocusEvent event) {
		// _inFocusLost makes any nested call that arrives while this handler is still running
		// return at once. The flag is cleared only at the end of the method.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		EObject eObject = null;
		// Each branch trims the field text and compares it with the model value passed through
		// _section.convertNull. A command is prepared only when the two differ, so leaving a field
		// unchanged writes nothing.
		if (event.widget == _txtBlockFactor) {
			newText = _txtBlockFactor.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getBlockFactor()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BlockFactor();
				// Block factor is stored as an Integer. For example, "12" becomes 12, while "" or
				// "1a" throws NumberFormatException; the field is then rewritten from the model
				// and feature is cleared so no command is issued. An emptied numeric field is
				// therefore restored rather than saved.
				try {
					value = new Integer(newText);
				} catch (NumberFormatException e) {
					updateBlockFactor();
					feature = null;
				}
			}
		} else if (event.widget == _txtResultDataStructureCode) {
			newText = _txtResultDataStructureCode.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getResultDataStructureCode()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_ResultDataStructureCode();
				// String fields store the trimmed text. Surrounding spaces are never saved, and an
				// emptied field is stored as the empty string.
				value = newText;
			}
		} else if (event.widget == _txtSourceDataStructureCode) {
			newText = _txtSourceDataStructureCode.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getSourceDataStructureCode()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SourceDataStructureCode();
				value = newText;
			}
		} else if (event.widget == _txtTransactionBreakLevel) {
			newText = _txtTransactionBreakLevel.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getTransactionBreakLevel()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_TransactionBreakLevel();
				try {
					// Same parse-or-restore rule as the block factor. For example, the 1-character
					// value "3" is stored as 3, and a non-digit is replaced by the model's current
					// value.
					value = new Integer(newText);
				} catch (NumberFormatException e) {
					updateTransactionBreakLevel();
					feature = null;
				}
			}
		} else if (event.widget == _txtPhysicalUnitType) {
			newText = _txtPhysicalUnitType.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitType()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_PhysicalUnitType();
				value = newText;
			}
		} else if (event.widget == _txtFileStatus) {
			newText = _txtFileStatus.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getFileStatus()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_FileStatus();
				value = newText;
			}
		} else if (event.widget == _txtAccessKeyDataElementCode) {
			newText = _txtAccessKeyDataElementCode.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getAccessKeyDataElementCode()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_AccessKeyDataElementCode();
				value = newText;
			}
		} else if (event.widget == _txtRecordTypeDataElementCode) {
			newText = _txtRecordTypeDataElementCode.getText().trim();
			if (!newText.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getRecordTypeDataElementCode()))) {
				eObject = _eLocalObject;
				feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_RecordTypeDataElementCode();
				value = newText;
			}
		}
		// Single commit point for all text fields. Only a branch that changed something and parsed
		// successfully leaves feature non-null. The page refresh then lets the other sections show
		// the new value.
		if (feature != null) {
			_section.setCommand(eObject, feature, value, false);
			_section.getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTAbstractDialog#handleComboSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	protected void handleComboSelected(SelectionEvent event) {
		EStructuralFeature feature = null;
		Object value = null;
		EObject eObject = null;
		// Unlike the text fields, a selection is not compared with the current model value, so
		// every selection event issues a command. The value is looked up from the combo's
		// selection index.
		if (event.widget == _cbbBlockType) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_BlockType();
			value = PacBlockTypeValues.get(_cbbBlockType.getSelectionIndex());
		} else if (event.widget == _cbbPhysicalUnitTypeComplement) {
			eObject = _eLocalObject;
			feature = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_PhysicalUnitTypeComplement();
			value = PacPhysicalUnitTypeComplementValues.get(_cbbPhysicalUnitTypeComplement.getSelectionIndex());
		}
		if (feature != null) {
			_section.setCommand(eObject, feature, value, false);
			_section.getPage().refreshSections(false);
		}
	}

	/**
	 * Enables or not all the fields
	 * 
	 * @param enabled
	 */
	private void enableFields(boolean enabled) {
		// enabled says whether the local object has the expected type, and editable comes from the
		// editor data. Text fields become read-only through setEditable, but combos have no such
		// call, so they are disabled when the editor is not editable.
		boolean editable = _section.getEditorData().isEditable();
		_txtBlockFactor.setEnabled(enabled);
		_cbbBlockType.setEnabled(editable && enabled);
		_txtResultDataStructureCode.setEnabled(enabled);
		_txtSourceDataStructureCode.setEnabled(enabled);
		_txtTransactionBreakLevel.setEnabled(enabled);
		_txtPhysicalUnitType.setEnabled(enabled);
		_cbbPhysicalUnitTypeComplement.setEnabled(editable && enabled);
		_txtFileStatus.setEnabled(enabled);
		_txtAccessKeyDataElementCode.setEnabled(enabled);
		_txtRecordTypeDataElementCode.setEnabled(enabled);
		_txtBlockFactor.setEditable(editable);
		_txtResultDataStructureCode.setEditable(editable);
		_txtSourceDataStructureCode.setEditable(editable);
		_txtTransactionBreakLevel.setEditable(editable);
		_txtPhysicalUnitType.setEditable(editable);
		_txtFileStatus.setEditable(editable);
		_txtAccessKeyDataElementCode.setEditable(editable);
		_txtRecordTypeDataElementCode.setEditable(editable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.dialog.PTAbstractDialog#refresh()
	 */
	public void refresh() {
		// The update methods cast _eLocalObject without checking, so they run only under this type
		// test. For any other object the widgets keep their text and enableFields(false) disables
		// them all.
		if (_eLocalObject instanceof PacCDLineDataStructure) {
			updateBlockFactor();
			updateBlockType();
			updateResultDataStructureCode();
			updateSourceDataStructureCode();
			updateTransactionBreakLevel();
			updatePhysicalUnitType();
			updatePhysicalUnitTypeComplement();
			updateFileStatus();
			updateAccessKeyDataElementCode();
			updateRecordTypeDataElementCode();
		}
		enableFields(_eLocalObject instanceof PacCDLineDataStructure);
	}

	/**
	 * Updates field Block factor
	 */
	private void updateBlockFactor() {
		// Writes only when the text differs, so a field that already matches the model is left
		// untouched. handleFocusLost also calls this method to replace input that did not parse.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getBlockFactor());
		if (!(txt.equals(_txtBlockFactor.getText())))
			_txtBlockFactor.setText(txt);
	}

	/**
	 * Updates field Block type
	 */
	private void updateBlockType() {
		// Uses the enum's numeric value directly as the combo index, relying on the same
		// index/value correspondence as handleComboSelected.
		_cbbBlockType.select(((PacCDLineDataStructure) _eLocalObject).getBlockType().getValue());
	}

	/**
	 * Updates field Result data structure code
	 */
	private void updateResultDataStructureCode() {
		// Same compare-then-set pattern as the block factor, so a field already showing the model
		// value is not rewritten.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getResultDataStructureCode());
		if (!(txt.equals(_txtResultDataStructureCode.getText())))
			_txtResultDataStructureCode.setText(txt);
	}

	/**
	 * Updates field Source data structure code
	 */
	private void updateSourceDataStructureCode() {
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getSourceDataStructureCode());
		if (!(txt.equals(_txtSourceDataStructureCode.getText())))
			_txtSourceDataStructureCode.setText(txt);
	}

	/**
	 * Updates field Transaction break level
	 */
	private void updateTransactionBreakLevel() {
		// The model value is turned into text by convertNull before comparison. This method also
		// restores the field when the typed value is not an integer.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getTransactionBreakLevel());
		if (!(txt.equals(_txtTransactionBreakLevel.getText())))
			_txtTransactionBreakLevel.setText(txt);
	}

	/**
	 * Updates field Physical unit type
	 */
	private void updatePhysicalUnitType() {
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitType());
		if (!(txt.equals(_txtPhysicalUnitType.getText())))
			_txtPhysicalUnitType.setText(txt);
	}

	/**
	 * Updates field Physical unit type complement
	 */
	private void updatePhysicalUnitTypeComplement() {
		// Selects by numeric value, mirroring the index lookup used when the complement combo is
		// selected.
		_cbbPhysicalUnitTypeComplement.select(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitTypeComplement().getValue());
	}

	/**
	 * Updates field File status
	 */
	private void updateFileStatus() {
		// File status is plain text up to 10 characters and follows the same compare-then-set
		// rule.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getFileStatus());
		if (!(txt.equals(_txtFileStatus.getText())))
			_txtFileStatus.setText(txt);
	}

	/**
	 * Updates field Access key data element code
	 */
	private void updateAccessKeyDataElementCode() {
		// Keeps the 6-character access key code field in step with the model after any refresh.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getAccessKeyDataElementCode());
		if (!(txt.equals(_txtAccessKeyDataElementCode.getText())))
			_txtAccessKeyDataElementCode.setText(txt);
	}

	/**
	 * Updates field Record type data element code
	 */
	private void updateRecordTypeDataElementCode() {
		// Last field in the group; refresh updates it before enableFields applies the enabled and
		// editable state.
		String txt = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getRecordTypeDataElementCode());
		if (!(txt.equals(_txtRecordTypeDataElementCode.getText())))
			_txtRecordTypeDataElementCode.setText(txt);
	}
}
