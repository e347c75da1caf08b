/*
 * Creation wizard page for a dialog server entity. It builds the same three-column form as the
 * sibling pages but overrides createGroupBeforeName to put a dialog server type combo above the
 * name row. The combo is filled from PacTransformationCobolType.getDialogServerTypes and starts
 * with nothing selected. Edits to the text fields and selections in the type combo all re-run
 * isPageComplete. That method checks the superclass state, then the selected library, then the
 * label.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.List;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class PacDialogServerWizardPage extends PacRadicalEntityWizardPage {

	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Type combo created in createGroupBeforeName; it stays null until createBaseGroup has run,
	 * because that method calls the hook.
	 */
	public Combo _cbbDialogType;

	/**
	 * The constructor.
	 * 
	 * @param pageName
	 *            the page name.
	 */
	public PacDialogServerWizardPage(String pageName) {
		super(pageName);

		// The dialog server type label fills both the title and description templates via this
		// array.
		String[] array = new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_SERVER_TYPE) };
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getContextId() {
		// Help context id for dialog server creation.
		return "com.ibm.pdp.doc.cshelp.Dialog_Crea";
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createBaseGroup(Composite group) {
		// Three-column grid shared by all rows, including the type row added through the hook.
		Composite composite = PTWidgetTool.createComposite(group, 3, false);
		GridData data = (GridData) composite.getLayoutData();
		data.grabExcessVerticalSpace = true;

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		// Re-validates on each change of the project text.
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Package area lives in the outer group, beside rather than inside the grid.
		createPackageComposite(group, 1);

		// Runs the override below, so the type combo row is placed between the project and name
		// rows.
		createGroupBeforeName(composite);
		
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		// Name field spanning two columns; each edit re-validates the page.
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		/* Library call */
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		// Takes one cell so the browse button fits in the third.
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);
		String libraryLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite, libraryLabel, true);
		addSelectionListener(_pbBrowse);

		/* Label */
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		// Label input; its text is what isPageComplete measures against the 36-character limit.
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		/* Open in editor check button */
		PTWidgetTool.createLabel(composite, "");
		String editorLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, editorLabel, 2);

	}

	/**
	 * {@inheritDoc}
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// Forwards only browse-button selections to the superclass.
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPageComplete() {

		// If superPage is not complete return false
		if (!isSuperPageComplete()) {
			return false;
		}

		// Check the library call
		if (_calledLibrary == null) {
			// Without a chosen library, the page reports it and stops before the label check.
			String labelError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
			setErrorMessage(labelError);
			return false;
		}

		// Check the label
		String newLabel = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (newLabel != null) {
			String labelError = null;
			// absence
			if (newLabel.trim().length() == 0) {
				labelError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			// length
			if (newLabel.length() > 36) {
				// Overrides the absence message when both apply, e.g. 40 spaces: empty after trim,
				// yet 40 long.
				String[] array = new String[] { "36"}; //$NON-NLS-1$
				labelError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}
			if (labelError != null) {
				setErrorMessage(labelError);
				return false;
			}
		}

		// Reached only when every check passes; clears the error line.
		setErrorMessage(null);
		return true;
	}

	@Override
	protected void createGroupBeforeName(Composite parent) {
		// Caption in column one; the combo below spans two, completing a three-cell row.
		PTWidgetTool.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_SERVER_TYPE));
		_cbbDialogType = PTWidgetTool.createCombo(parent, 2);
		// Fills the combo with the list from getPacDialogServerTypeValues, using
		// PacDialogServerTypeValues.class as the enum type.
		ComboLoader.loadCombo(_cbbDialogType, getPacDialogServerTypeValues(),
				PacDialogServerTypeValues.class);
		// Index -1 leaves the combo with no selection, so the user must choose a type.
		_cbbDialogType.select(-1);

		_cbbDialogType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting a type re-runs the same validation as the text fields.
				setPageComplete(isPageComplete());
			}
		});
	}

	/**
	 * Get the PacDialogServerTypeValues
	 */
	private List<PacDialogServerTypeValues> getPacDialogServerTypeValues() {
		// Returns the list that getDialogServerTypes gives for argument 4, without changing it.
		List<PacDialogServerTypeValues> pacDialogServerTypes = 
				PacTransformationCobolType.getDialogServerTypes(4);
		
		return pacDialogServerTypes;
	}	
}
