/*
 * Builds the wizard page that collects a Pacbase data structure's type, project, name, library and
 * label, and decides whether the page may finish. createBaseGroup lays the widgets out in a
 * three-column grid and gives the project, name, label and type widgets listeners that rerun
 * isPageComplete and pass its result to setPageComplete. isPageComplete checks, in order, the
 * inherited rules through isSuperPageComplete, that a library has been chosen, and that the label
 * is non-empty and at most 36 characters once line separators are removed. The first failure sets
 * its error message and stops the checks. Only the library Browse button is forwarded to the
 * inherited button handling.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for creating a Pacbase data structure.
 */
public class PacDataStructureWizardPage
	extends PacRadicalEntityWizardPage {

	public static final String	copyright	= "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Filled with every PacDataUnitTypeValues value. Its changes revalidate the page, but
	 * isPageComplete never tests its selection.
	 */
	public Combo				_cbbDataStructureType;

	/**
	 * Constructor with page name.
	 * 
	 * @param pPageName the page name.
	 */
	public PacDataStructureWizardPage(String pPageName) {
		super(pPageName);
		String[] array = new String[]{PacbaseLabel.getString(PacbaseLabel._PAC_DATA_UNIT_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.datastruct_creation";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createBaseGroup(Composite pParent) {
		// Three-column grid: each row is a label followed either by a field spanning two columns
		// or by a field plus its Browse button.
		Composite composite = PTWidgetTool.createComposite(pParent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Added to pParent instead of the grid, so it lies outside the three columns.
		createPackageComposite(pParent, 1);

		// Puts the type combo row above the name row.
		createGroupBeforeName(composite);

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);

		String libBtnLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite, libBtnLabel, true);
		addSelectionListener(_pbBrowse);

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, "");
		String editorBtnLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, editorBtnLabel, 2);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Selections from any other widget are ignored, so only the library Browse button reaches
		// the inherited handler.
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPageComplete() {
		// The inherited rules are checked through isSuperPageComplete. Each check below stops at
		// the first failure and leaves its error message set.
		if (!isSuperPageComplete()) {
			return false;
		}
		
		if(_calledLibrary == null){
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
			setErrorMessage(message);
			return false;
		}
		
		String label = _txtLabel.getText();
		// Line separators are removed first, so a label typed as two 20-character lines counts as
		// 40 characters and fails the 36 limit.
		label = label.replaceAll(System.getProperty("line.separator"), "");
		if (label != null) {
			String message = null;
			
			//Label is mandatory
			if (label.trim().length() == 0) {
				message= PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			
			//Label length exceeds 36 characters
			if(label.length() > 36){
				String[] array = new String[]{"36"};
				// This is assigned after the absence check, so a label of 40 spaces reports the
				// length error.
				message= PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}
			
			if(message != null){
				setErrorMessage(message);
				return false;
			}
		}

		// Clears any message left by an earlier failed check once every rule passes.
		setErrorMessage(null);
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createGroupBeforeName(Composite pComposite) {
		PTWidgetTool.createLabel(pComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DATA_STRUCTURE_TYPE));
		_cbbDataStructureType = PTWidgetTool.createCombo(pComposite, 2);
		// Loads the full value list, while the data element page loads a narrowed one.
		ComboLoader.loadCombo(_cbbDataStructureType, PacDataUnitTypeValues.VALUES, PacDataUnitTypeValues.class);
		_cbbDataStructureType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}
}
