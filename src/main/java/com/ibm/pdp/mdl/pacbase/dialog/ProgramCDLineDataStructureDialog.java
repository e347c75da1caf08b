/*
 * Dialog that edits the extra attributes of a program data-structure call line: block factor and
 * type, result and source structure codes, transaction break level, physical unit type and
 * complement, file status, and two data element codes. refresh copies model values into the
 * widgets. Focus-lost and combo-selection handlers record each edited value in a map keyed by the
 * model feature, without touching the model. okPressed sends one command per recorded feature
 * through the owning section, then refreshes the page. cancelPressed drops the map, so the model
 * stays as it was when the dialog opened.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacBlockTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCDLineDataStructure;
import com.ibm.pdp.mdl.pacbase.PacPhysicalUnitTypeComplementValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineDataStructureEditSection;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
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
 * Modal editor over the call line passed in. All model writes go through the section's setCommand,
 * and only when OK is pressed.
 */
public class ProgramCDLineDataStructureDialog extends PTEditorDialog {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp.   All rights reserved."; //$NON-NLS-1$

	// Declare widgets

	/**
	 * BlockFactor 
	 */
	private Text _txtBlockFactor;
	/**
	 * BlockType 
	 */
	private Combo _cbbBlockType;
	/**
	 * ResultDataStructureCode 
	 */
	private Text _txtResultDataStructureCode;
	/**
	 * SourceDataStructureCode 
	 */
	private Text _txtSourceDataStructureCode;
	/**
	 * TransactionBreakLevel 
	 */
	private Text _txtTransactionBreakLevel;
	/**
	 * PhysicalUnitType 
	 */
	private Text _txtPhysicalUnitType;
	/**
	 * PhysicalUnitTypeComplement 
	 */
	private Combo _cbbPhysicalUnitTypeComplement;
	/**
	 * FileStatus 
	 */
	private Text _txtFileStatus;
	/**
	 * AccessKeyDataElementCode 
	 */
	public Text _txtAccessKeyDataElementCode;
	/**
	 * RecordTypeDataElementCode 
	 */
	private Text _txtRecordTypeDataElementCode;

	/**
	 * Used to record the change to apply
	 */
	private Map<EStructuralFeature, Object> hmUpdateToApply;

	/**
	 * Constructor
	 * 
	 * @param shell
	 *            The parent shell
	 * @param section
	 *            The section, parent of the Command used to update the model
	 * @param cdLine
	 *            The edited PacCdLine
	 */
	public ProgramCDLineDataStructureDialog(Shell shell, CDLineDataStructureEditSection section, PacCDLineDataStructure cdLine) {
		// The section is kept in _section because every model read uses its convertNull and every
		// write uses its setCommand, including those made while building widgets and content
		// assist.
		super(shell, section, cdLine);
		_section = section;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		// Help context id returned to the base dialog for this window's context-sensitive help.
		return "com.ibm.pdp.doc.cshelp.CD_More"; //$NON-NLS-1$
	}

	/**
	 * Configure the shell
	 * 
	 * @param newShell
	 *            the shell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// "?" fills the title when the edited object is not a call line, so the label still gets
		// its one parameter.
		String[] param = new String[] { "?" }; //$NON-NLS-1$
		if (_eLocalObject instanceof PacAbstractCDLine) {
			// Shows the line's code in the program as the title parameter, so the user can tell
			// which call line is open.
			param = new String[] { ((PacAbstractCDLine) _eLocalObject).getCommonDescription().getCodeInProgram() };
		}
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CDLINE_DIALOG_TITLE, param));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// A single column holds the one property group. The 500 pixel width hint keeps the
		// two-column label/field grid from collapsing to the width of its labels.
		composite.setLayout(new GridLayout(1, false));
		GridData gdDialog = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdDialog.widthHint = 500;
		composite.setLayoutData(gdDialog);

		createMainGroup(composite);

		// refresh has to run after createMainGroup, because it writes into the widgets built there
		// and sets their enabled and editable state.
		refresh();
		return composite;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only OK and Cancel are offered; okPressed and cancelPressed decide whether the recorded
		// map is applied or thrown away.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	// Create group with property
	private void createMainGroup(Composite composite) {
		String grpLabel = PacbaseDialogLabel.getString(PacbaseDialogLabel._MORE_GRP);
		// The group has two columns, so each label created below sits to the left of the widget
		// created right after it; keep labels and widgets paired in this order.
		Group grpMain = PTWidgetTool.createGroup(composite, 2, grpLabel);

		// Block factor
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_FACTOR));
		_txtBlockFactor = PTWidgetTool.createTextField(grpMain, false, false);
		// Each text limit caps the typed length: 5 for block factor, 2 for each structure code, 1
		// for break level, 4 for unit type, 10 for file status and 6 for each data element code.
		_txtBlockFactor.setTextLimit(5);
		addFocusListener(_txtBlockFactor);

		// Block type
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_TYPE));
		_cbbBlockType = PTWidgetTool.createCombo(grpMain);
		// The combo is filled from the enumerator list in list order. handleComboSelected and
		// updateBlockType both depend on a combo index matching the enumerator value.
		ComboLoader.loadCombo(_cbbBlockType, PacBlockTypeValues.VALUES, PacBlockTypeValues.class);
		addSelectionListener(_cbbBlockType);

		// Result Data structure code
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._RESULT_DATA_STRUCTURE_CODE));
		_txtResultDataStructureCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtResultDataStructureCode);
		_txtResultDataStructureCode.setTextLimit(2);

		// Source Data structure code
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._SOURCE_DATA_STRUTURE_CODE));
		_txtSourceDataStructureCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtSourceDataStructureCode);
		_txtSourceDataStructureCode.setTextLimit(2);

		// TransactionBreakLevel
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._TRANSACTION_BREAK_LEVEL));
		_txtTransactionBreakLevel = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtTransactionBreakLevel);
		_txtTransactionBreakLevel.setTextLimit(1);

		// Physical unit type
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._PHYSICAL_UNIT_TYPE));
		_txtPhysicalUnitType = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtPhysicalUnitType);
		_txtPhysicalUnitType.setTextLimit(4);

		// Physical unit type complement
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._PHYSICAL_UNIT_TYPE_COMPLEMENT));
		_cbbPhysicalUnitTypeComplement = PTWidgetTool.createCombo(grpMain);
		ComboLoader.loadCombo(_cbbPhysicalUnitTypeComplement, PacPhysicalUnitTypeComplementValues.VALUES, PacPhysicalUnitTypeComplementValues.class);
		addSelectionListener(_cbbPhysicalUnitTypeComplement);

		// File status
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._FILE_STATUS));
		_txtFileStatus = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtFileStatus);
		_txtFileStatus.setTextLimit(10);

		// AccessKeyDataElementCode
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._ACCESS_KEY_DATA_ELEMENT_CODE));
		_txtAccessKeyDataElementCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtAccessKeyDataElementCode);
		_txtAccessKeyDataElementCode.setTextLimit(6);
		// Only the access key field gets content assist from the section; the record type field,
		// though it holds a code of the same length, is a plain text field.
		_section.initContentAssistFor(_txtAccessKeyDataElementCode, new PTElementLabelProvider(16), null);

		// RecordTypeDataElementCode
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._RECORD_TYPE_DATA_ELEMENT_CODE));
		_txtRecordTypeDataElementCode = PTWidgetTool.createTextField(grpMain, false, false);
		addFocusListener(_txtRecordTypeDataElementCode);
		_txtRecordTypeDataElementCode.setTextLimit(6);

	}

	/**
	 * Called before focus lost valid All modifications are recorded in a map,
	 * in order to be applied when OK is pressed.
	 */
	@Override
	protected void handleFocusLost(FocusEvent event) {

		// Guards against re-entry while a change is being recorded, for example while a reset
		// setText runs below; the flag is cleared at the end of the method.
		if (_inFocusLost) {
			return;
		}

		// The map is created lazily here or in handleComboSelected, whichever event comes first.
		// okPressed and cancelPressed accept a null map.
		if (hmUpdateToApply == null) {
			hmUpdateToApply = new HashMap<EStructuralFeature, Object>();
		}

		_inFocusLost = true;
		EStructuralFeature featureToApply = null;
		Object objectToApply = null;
		String newValue = null;
		if (event.widget == _txtBlockFactor) {
			newValue = _txtBlockFactor.getText().trim();
			// A value matching the model text from convertNull drops any recorded change, so
			// leaving an untouched field adds no command.
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockFactor();
			if (!newValue.equals(_section.convertNull(((PacAbstractCDLine) _eLocalObject).getBlockFactor()))) {
				try {
					// Blank or non-numeric text throws here. updateBlockFactor then puts the model
					// value back in the field, and the null value removes any earlier recorded
					// change. Example: typing "12a" restores the model text and records nothing.
					objectToApply = new Integer(newValue);
				} catch (NumberFormatException ex) {
					updateBlockFactor();
					objectToApply = null;
				}
			}
		} else if (event.widget == _txtResultDataStructureCode) {
			newValue = _txtResultDataStructureCode.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_ResultDataStructureCode();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getResultDataStructureCode()))) {
				objectToApply = newValue;
			}
		} else if (event.widget == _txtSourceDataStructureCode) {
			newValue = _txtSourceDataStructureCode.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_SourceDataStructureCode();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getSourceDataStructureCode()))) {
				objectToApply = newValue;
			}
		} else if (event.widget == _txtTransactionBreakLevel) {
			newValue = _txtTransactionBreakLevel.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_TransactionBreakLevel();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getTransactionBreakLevel()))) {
				try {
					if (newValue.length() == 0) {
						// An empty break level is stored as 0 instead of being rejected. Clearing
						// a field whose model text is "3" records Integer 0, while letters reset
						// the field from the model.
						newValue = "0"; //$NON-NLS-1$
					}
					objectToApply = new Integer(newValue);
				} catch (NumberFormatException ex) {
					updateTransactionBreakLevel();
					objectToApply = null;
				}
			}
		} else if (event.widget == _txtPhysicalUnitType) {
			newValue = _txtPhysicalUnitType.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitType();
			// Physical unit type belongs to the abstract line, but its value is read through the
			// data-structure cast like the fields below. The feature still comes from the abstract
			// line.
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitType()))) {
				objectToApply = newValue;
			}
		} else if (event.widget == _txtFileStatus) {
			newValue = _txtFileStatus.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_FileStatus();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getFileStatus()))) {
				objectToApply = newValue;
			}
		} else if (event.widget == _txtAccessKeyDataElementCode) {
			// The access key is upper-cased before the comparison, so typing "ab12" over a model
			// value of "AB12" counts as no change and removes any recorded entry.
			newValue = _txtAccessKeyDataElementCode.getText().trim().toUpperCase();
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_AccessKeyDataElementCode();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getAccessKeyDataElementCode()))) {
				// Uppercasing again has no effect on a string already upper-cased on the read
				// above.
				objectToApply = newValue.toUpperCase();
			}
		} else if (event.widget == _txtRecordTypeDataElementCode) {
			newValue = _txtRecordTypeDataElementCode.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacCDLineDataStructure_RecordTypeDataElementCode();
			if (!newValue.equals(_section.convertNull(((PacCDLineDataStructure) _eLocalObject).getRecordTypeDataElementCode()))) {
				objectToApply = newValue;
			}
		}

		// featureToApply is null only for widgets not handled above, and those events leave the
		// map unchanged.
		if (featureToApply != null) {
			// Record the latest modification, or drop it when the value matches the model again
			if (objectToApply == null) {
				hmUpdateToApply.remove(featureToApply);
			} else {
				hmUpdateToApply.put(featureToApply, objectToApply);
			}
		}

		// Reset on every path that got past the guard; an exception escaping above would leave
		// later focus events ignored.
		_inFocusLost = false;
	}

	/**
	 * Called when selection done
	 */
	@Override
	protected void handleComboSelected(SelectionEvent event) {
		// Unlike text fields, combos are not compared with the model. Any selection is recorded,
		// even reselecting the current value, and okPressed then issues a command for it.
		EStructuralFeature featureToApply = null;
		Object objectToApply = null;

		if (hmUpdateToApply == null) {
			hmUpdateToApply = new HashMap<EStructuralFeature, Object>();
		}

		if (event.widget == _cbbBlockType) {
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockType();
			// The selection index is passed to get as the enumerator value. This holds only while
			// the combo keeps the VALUES order it was loaded with.
			objectToApply = PacBlockTypeValues.get(_cbbBlockType.getSelectionIndex());
		} else if (event.widget == _cbbPhysicalUnitTypeComplement) {
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitTypeComplement();
			objectToApply = PacPhysicalUnitTypeComplementValues.get(_cbbPhysicalUnitTypeComplement.getSelectionIndex());
		}

		if (featureToApply != null) {
			// Record the latest modification
			hmUpdateToApply.put(featureToApply, objectToApply);
		}
	}

	/**
	 * Recorded changes are applied in HashMap iteration order, so no command may depend on another
	 * feature being set first.
	 */
	@Override
	protected void okPressed() {
		// Apply the modification if exists
		if (hmUpdateToApply != null && !hmUpdateToApply.isEmpty()) {
			for (Iterator<Map.Entry<EStructuralFeature, Object>> iterator = hmUpdateToApply.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<EStructuralFeature, Object> entry = iterator.next();
				EStructuralFeature feature = entry.getKey();
				Object objectToApply = entry.getValue();
				// Each recorded feature becomes one setCommand call on the section, which performs
				// the model update.
				_section.setCommand(_eLocalObject, feature, objectToApply);
			}

			// The editor page's sections are refreshed so they show the new values. This dialog is
			// refreshed and the map cleared before closing, so nothing is applied twice.
			_section.getPage().refreshSections(false);
			refresh();

			hmUpdateToApply.clear();
		}

		close();
	}

	/**
	 * Recorded changes are dropped without any command, and the model keeps the values it had
	 * before the dialog opened.
	 */
	@Override
	protected void cancelPressed() {
		// Remove the modification if exists
		if (hmUpdateToApply != null && !hmUpdateToApply.isEmpty()) {
			hmUpdateToApply.clear();
		}
		close();
	}

	/**
	 * Key presses need no handling: text changes are picked up on focus loss and combo changes on
	 * selection.
	 */
	@Override
	protected void handleKeyPressed(KeyEvent event) {
	}

	// Enable the fields and set their edition mode
	private void enableFields(boolean enabled) {

		// Enable all field
		boolean editable = _section.getEditorData().isEditable();
		// Text fields depend only on enabled and take read-only mode from setEditable below, so a
		// non-editable model still lets their text be selected.
		_txtBlockFactor.setEnabled(enabled);
		// SWT Combo has no setEditable, so a combo is disabled to block changes when the editor
		// data is read-only.
		_cbbBlockType.setEnabled(editable && enabled);
		_txtResultDataStructureCode.setEnabled(enabled);
		_txtSourceDataStructureCode.setEnabled(enabled);
		_txtTransactionBreakLevel.setEnabled(enabled);
		_txtPhysicalUnitType.setEnabled(enabled);
		_cbbPhysicalUnitTypeComplement.setEnabled(editable && enabled);
		_txtFileStatus.setEnabled(enabled);
		_txtAccessKeyDataElementCode.setEnabled(enabled);
		_txtRecordTypeDataElementCode.setEnabled(enabled);

		// Set edition mode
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
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#refresh()
	 */
	public void refresh() {
		// Values are pushed only for a data-structure line, because several update methods cast to
		// PacCDLineDataStructure; any other object leaves the fields as they are and disabled.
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
		// Enablement is recomputed on every refresh, so a change in the editor's editable state
		// shows after OK or any other refresh.
		enableFields(_eLocalObject instanceof PacCDLineDataStructure);
	}

	/*
	 * Update BlockFactor
	 */
	private void updateBlockFactor() {
		// convertNull gives the model's text form of the value. handleFocusLost compares against
		// the same form, so an untouched field never counts as changed.
		String text = _section.convertNull(((PacAbstractCDLine) _eLocalObject).getBlockFactor());
 		// The field is rewritten only when its text differs, so refreshing an unchanged field
 		// leaves the widget untouched.
 		if (!text.equals(_txtBlockFactor.getText())) {
			_txtBlockFactor.setText(text);
		}
	}

	/*
	 * Update BlockType
	 */
	private void updateBlockType() {
		// Selects by the enumerator value, relying on the same index-equals-value order that
		// handleComboSelected reads back.
		_cbbBlockType.select(((PacAbstractCDLine) _eLocalObject).getBlockType().getValue());
	}

	/*
	 * Update ResultDataStructureCode
	 */
	private void updateResultDataStructureCode() {
		// The same compare-then-set pattern as updateBlockFactor, reading the result structure
		// code from the data-structure line.
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getResultDataStructureCode());
 		if (!text.equals(_txtResultDataStructureCode.getText())) {
			_txtResultDataStructureCode.setText(text);
		}
	}

	/*
	 * Update SourceDataStructureCode
	 */
	private void updateSourceDataStructureCode() {
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getSourceDataStructureCode());
 		if (!text.equals(_txtSourceDataStructureCode.getText())) {
			_txtSourceDataStructureCode.setText(text);
		}
	}

	/*
	 * Update TransactionBreakLevel
	 */
	private void updateTransactionBreakLevel() {
		// Also called from handleFocusLost to restore the field after non-numeric input. This
		// works because the model still holds the old value until OK.
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getTransactionBreakLevel());
 		if (!text.equals(_txtTransactionBreakLevel.getText())) {
			_txtTransactionBreakLevel.setText(text);
		}
	}

	/*
	 * Update PhysicalUnitType
	 */
	private void updatePhysicalUnitType() {
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitType());
 		if (!text.equals(_txtPhysicalUnitType.getText())) {
			_txtPhysicalUnitType.setText(text);
		}
	}

	/*
	 * Update PhysicalUnitTypeComplement
	 */
	private void updatePhysicalUnitTypeComplement() {
		// Selects the complement by enumerator value; the combo was loaded from VALUES in the same
		// order, which keeps index and value aligned.
		_cbbPhysicalUnitTypeComplement.select(((PacCDLineDataStructure) _eLocalObject).getPhysicalUnitTypeComplement().getValue());
	}

	/*
	 * Update FileStatus
	 */
	private void updateFileStatus() {
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getFileStatus());
 		if (!text.equals(_txtFileStatus.getText())) {
			_txtFileStatus.setText(text);
		}
	}

	/*
	 * Update AccessKeyDataElementCode
	 */
	private void updateAccessKeyDataElementCode() {
		// The model value is shown as stored; upper-casing happens only when a typed value is
		// recorded in handleFocusLost.
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getAccessKeyDataElementCode());
 		if (!text.equals(_txtAccessKeyDataElementCode.getText())) {
			_txtAccessKeyDataElementCode.setText(text);
		}
	}

	/*
	 * Update RecordTypeDataElementCode
	 */
	private void updateRecordTypeDataElementCode() {
		// Record type text is compared and written without case change, unlike the access key
		// field.
		String text = _section.convertNull(((PacCDLineDataStructure) _eLocalObject).getRecordTypeDataElementCode());
 		if (!text.equals(_txtRecordTypeDataElementCode.getText())) {
			_txtRecordTypeDataElementCode.setText(text);
		}
	}

}
