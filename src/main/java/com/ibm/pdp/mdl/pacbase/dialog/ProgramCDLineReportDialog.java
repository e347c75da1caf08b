package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacAbstractCDLine;
import com.ibm.pdp.mdl.pacbase.PacBlockTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacPhysicalUnitTypeComplementValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineReportEditSection;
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
 * Edits the block and physical unit fields of a report CD line (the "More" button of the report CD
 * line section). Changes are held in a map until OK, and Cancel drops them.
 */
public class ProgramCDLineReportDialog extends PTEditorDialog {

	/**
	 * BlockFactor 
	 */
	private Text _txtBlockFactor;
	/**
	 * BlockType 
	 */
	private Combo _cbbBlockType;
	/**
	 * PhysicalUnitType 
	 */
	private Text _txtPhysicalUnitType;
	/**
	 * PhysicalUnitTypeComplement 
	 */
	private Combo _cbbPhysicalUnitTypeComplement;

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
	 *            The edited report CD line
	 */
	public ProgramCDLineReportDialog(Shell shell, CDLineReportEditSection section, PacCDLineReport cdLine) {
		super(shell, section, cdLine);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.CD_More"; //$NON-NLS-1$
	}

	/**
	 * Configure the shell: the title names the line's code in the program, or "?".
	 * 
	 * @param newShell
	 *            the shell
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		String[] param = new String[] { "?" }; //$NON-NLS-1$
		if (_eLocalObject instanceof PacAbstractCDLine && ((PacAbstractCDLine) _eLocalObject).getCommonDescription() != null) {
			param = new String[] { ((PacAbstractCDLine) _eLocalObject).getCommonDescription().getCodeInProgram() };
		}
		newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CDLINE_DIALOG_TITLE, param));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));
		GridData gdDialog = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdDialog.widthHint = 500;
		composite.setLayoutData(gdDialog);

		createMainGroup(composite);

		// Must run after createMainGroup, because the update methods use the widgets it creates.
		refresh();
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter applies the recorded changes.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	// Create group with property
	private void createMainGroup(Composite composite) {
		String grpLabel = PacbaseDialogLabel.getString(PacbaseDialogLabel._MORE_GRP);
		Group grpMain = PTWidgetTool.createGroup(composite, 2, grpLabel);

		// Block factor
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_FACTOR));
		_txtBlockFactor = PTWidgetTool.createTextField(grpMain, false, false);
		// At most five characters, so any accepted block factor fits in an Integer.
		_txtBlockFactor.setTextLimit(5);
		addFocusListener(_txtBlockFactor);

		// Block type
		PTWidgetTool.createLabel(grpMain, PacbaseDialogLabel.getString(PacbaseDialogLabel._BLOCK_TYPE));
		_cbbBlockType = PTWidgetTool.createCombo(grpMain);
		ComboLoader.loadCombo(_cbbBlockType, PacBlockTypeValues.VALUES, PacBlockTypeValues.class);
		addSelectionListener(_cbbBlockType);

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
	}

	/**
	 * Called before focus lost valid All modifications are recorded in a map, in order to be
	 * applied when OK is pressed.
	 */
	@Override
	protected void handleFocusLost(FocusEvent event) {
		if (_inFocusLost) {
			return;
		}
		if (hmUpdateToApply == null) {
			hmUpdateToApply = new HashMap<EStructuralFeature, Object>();
		}

		_inFocusLost = true;
		EStructuralFeature featureToApply = null;
		Object objectToApply = null;
		String newValue = null;
		PacAbstractCDLine cdLine = (PacAbstractCDLine) _eLocalObject;
		if (event.widget == _txtBlockFactor) {
			newValue = _txtBlockFactor.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockFactor();
			if (!newValue.equals(_section.convertNull(cdLine.getBlockFactor()))) {
				try {
					// Non-numeric text, including an empty field, restores the field from the
					// model and drops any recorded change.
					objectToApply = Integer.valueOf(newValue);
				} catch (NumberFormatException ex) {
					updateBlockFactor();
				}
			}
		} else if (event.widget == _txtPhysicalUnitType) {
			newValue = _txtPhysicalUnitType.getText().trim();
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitType();
			if (!newValue.equals(_section.convertNull(cdLine.getPhysicalUnitType()))) {
				objectToApply = newValue;
			}
		}

		if (featureToApply != null) {
			// Record the latest modification, or drop it when the field shows the model's value
			if (objectToApply == null) {
				hmUpdateToApply.remove(featureToApply);
			} else {
				hmUpdateToApply.put(featureToApply, objectToApply);
			}
		}

		_inFocusLost = false;
	}

	/**
	 * Called when selection done
	 */
	@Override
	protected void handleComboSelected(SelectionEvent event) {
		EStructuralFeature featureToApply = null;
		Object objectToApply = null;

		if (hmUpdateToApply == null) {
			hmUpdateToApply = new HashMap<EStructuralFeature, Object>();
		}

		// The selection index is the enum value: the combos keep the order of VALUES.
		if (event.widget == _cbbBlockType) {
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_BlockType();
			objectToApply = PacBlockTypeValues.get(_cbbBlockType.getSelectionIndex());
		} else if (event.widget == _cbbPhysicalUnitTypeComplement) {
			featureToApply = PacbasePackage.eINSTANCE.getPacAbstractCDLine_PhysicalUnitTypeComplement();
			objectToApply = PacPhysicalUnitTypeComplementValues.get(_cbbPhysicalUnitTypeComplement.getSelectionIndex());
		}

		if (featureToApply != null) {
			// A later choice in the same combo replaces the recorded one.
			hmUpdateToApply.put(featureToApply, objectToApply);
		}
	}

	@Override
	protected void okPressed() {
		// Apply the modification if exists
		if (hmUpdateToApply != null && !hmUpdateToApply.isEmpty()) {
			for (Iterator<Map.Entry<EStructuralFeature, Object>> iterator = hmUpdateToApply.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<EStructuralFeature, Object> entry = iterator.next();
				_section.setCommand(_eLocalObject, entry.getKey(), entry.getValue());
			}
			// The page is refreshed first so the dialog then rereads values the commands have set.
			_section.getPage().refreshSections(false);
			refresh();
			hmUpdateToApply.clear();
		}
		close();
	}

	@Override
	protected void cancelPressed() {
		// Drops the recorded edits so the model is left untouched.
		if (hmUpdateToApply != null) {
			hmUpdateToApply.clear();
		}
		close();
	}

	/**
	 * Does nothing. Text edits are recorded only when a field loses focus.
	 */
	@Override
	protected void handleKeyPressed(KeyEvent event) {
	}

	// Enable the fields and set their edition mode
	private void enableFields(boolean enabled) {
		boolean editable = _section.getEditorData().isEditable();
		// Combos are disabled when the editor is read-only; text fields are made non-editable.
		_txtBlockFactor.setEnabled(enabled);
		_cbbBlockType.setEnabled(editable && enabled);
		_txtPhysicalUnitType.setEnabled(enabled);
		_cbbPhysicalUnitTypeComplement.setEnabled(editable && enabled);
		_txtBlockFactor.setEditable(editable);
		_txtPhysicalUnitType.setEditable(editable);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#refresh()
	 */
	public void refresh() {
		if (_eLocalObject instanceof PacCDLineReport) {
			updateBlockFactor();
			_cbbBlockType.select(((PacAbstractCDLine) _eLocalObject).getBlockType().getValue());
			String text = _section.convertNull(((PacAbstractCDLine) _eLocalObject).getPhysicalUnitType());
			if (!text.equals(_txtPhysicalUnitType.getText())) {
				_txtPhysicalUnitType.setText(text);
			}
			_cbbPhysicalUnitTypeComplement.select(((PacAbstractCDLine) _eLocalObject).getPhysicalUnitTypeComplement().getValue());
		}
		// Any other element type leaves the fields unfilled and disabled.
		enableFields(_eLocalObject instanceof PacCDLineReport);
	}

	/*
	 * Update BlockFactor
	 */
	private void updateBlockFactor() {
		String text = _section.convertNull(((PacAbstractCDLine) _eLocalObject).getBlockFactor());
		if (!text.equals(_txtBlockFactor.getText())) {
			_txtBlockFactor.setText(text);
		}
	}
}
