/*
 * Builds and validates the wizard page that creates a Pacbase Dialog: project, package, dialog
 * type, name, library, label and an option to derive the dialog from an existing one used as a
 * generation header. createBaseGroup lays out the widgets, and every modify or selection listener
 * re-runs isPageComplete, which sets or clears the page error message. Checking the header option
 * shows the header row and disables the type combo. Browsing for a header copies the chosen
 * dialog's name and dialog type into the page.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * Wizard Page for Pacbase Dialog creation
 * 
 *
 */
public class PacDialogWizardPage extends PacRadicalEntityWizardPage {

	/**
	 * Text written back into the library field when the header option is cleared, then reset to
	 * null so it is restored at most once.
	 */
	private String txt;

	private Label _radicalEntityLabel;

	public Combo _cbbDialogType;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 */
	public PacDialogWizardPage(String pageName) {
		super(pageName);

		// The dialog type label is passed as the single argument that fills the generic entity
		// title and description templates.
		String[] array = new String[] { PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_TYPE) };

		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/**
	 * help context id
	 * 
	 * @return
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Dialog_Crea"; //$NON-NLS-1$
	}

	/**
	 * Create composite group up package name control
	 * 
	 * @param parent
	 */
	protected void createBaseGroup(Composite parent) {

		// project name
		Composite group = PTWidgetTool.createComposite(parent, 3, false);
		// The cast relies on the helper-created composite carrying GridData, which lets the group
		// take the spare vertical space.
		GridData gData = (GridData) group.getLayoutData();
		gData.grabExcessVerticalSpace = true;
		PTWidgetTool.createLabel(group, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(group, 2);
		// listeners
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// package, sub package
		createPackageComposite(parent, 1);
		// The dialog type row goes into the group here, so the type combo exists before the header
		// check box listener below, which enables and disables it.
		createGroupBeforeName(group);

		// dialog name
		PTWidgetTool.createLabel(group, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(group, false, false, 2);
		// listeners
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// library
		PTWidgetTool.createLabel(group, PacbaseWizardLabel
				.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(group, false, true);
		String text = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(group, text, true);
		addSelectionListener(_pbBrowse);

		// Label Field
		PTWidgetTool.createLabel(group, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(group, true, false, 2);
		// listeners
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// open editor
		PTWidgetTool.createLabel(group, ""); //$NON-NLS-1$
		text = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(group, text, 2);

		// Pacbase Dialog can be used as a Generation Header
		PTWidgetTool.createLabel(group, ""); //$NON-NLS-1$
		text = PacbaseWizardLabel
				.getString(PacbaseWizardLabel._USE_AS_HEADER);
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(group, text, 2);
		// listeners
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A checked box disables the type combo because a header-derived dialog takes its
				// type from the chosen dialog, and it shows the three header widgets; clearing it
				// reverses both.
				boolean visible = _useAsGenerationHeader.getSelection();
				setPageComplete(isPageComplete());
				_cbbDialogType.setEnabled(!visible);
				_radicalEntityBrowseButton.setVisible(visible);
				_radicalEntityLabel.setVisible(visible);
				_txtRadicalEntity.setVisible(visible);
				if (!visible && txt != null) {
					_txtLibrary.setText(txt);
					txt = null;
				}
			}
		});

		_radicalEntityLabel = PTWidgetTool.createLabel(group,
				PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_HEADER_CALL));
		_txtRadicalEntity = PTWidgetTool.createTextField(group, false, true);

		_radicalEntityBrowseButton = PTWidgetTool
				.createPushButton(group, PTWizardLabel.getString(PTWizardLabel._BROWSE), true);
		addSelectionListener(_radicalEntityBrowseButton);
		// Initialize this feature
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);

	}

	/**
	 * Handle browse call
	 * 
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// The library browse is left to the superclass; only the header browse is handled here.
		if (e.widget == _pbBrowse) {
			// library browse
			super.handleButtonSelected(e);
		}
		if (e.widget == _radicalEntityBrowseButton) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String metaModelClassName = PacDialog.class.getSimpleName();
			if (isBrowseEnabled()) {
				// Limits the choice to the paths of the project typed in the combo; the other
				// branch opens the same selection dialog without paths and only re-checks the
				// page.
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(
						getShell(), location, paths, metaModelClassName,
						4);

				if (dialog.open() == Window.OK) {
					// Only the first selected element is used as the called header dialog.
					_calledRadicalEntity = (PTElement) dialog.getSelection()
							.get(0);

					String packageName = _calledRadicalEntity.getDocument()
							.getPackage();
					String displayedText;
					// A blank package shows only the name; for example a dialog named ABC in
					// package P1 is shown as "ABC - P1".
					if (packageName.trim().length() != 0) {
						displayedText = _calledRadicalEntity.getName()
								+ " - " + packageName; //$NON-NLS-1$
					} else {
						displayedText = _calledRadicalEntity.getName();
					}
					_txtRadicalEntity.setText(displayedText);
					// A name already typed by the user is kept; an empty name is filled with the
					// header's name.
					if (_txtName.getText().length() == 0)
						_txtName.setText(_calledRadicalEntity.getName());

					// updates dialog type
					Document document = ((IPTElement) _calledRadicalEntity)
							.getDocument();
					// Loads the header dialog's resource so its dialog type can be copied into the
					// type combo through its display label.
					PacDialog dialogObject = (PacDialog) PTResourceManager
							.loadResource(document);
					_cbbDialogType.setText((PacEnumerationLabel.getMap().get(
							dialogObject.getDialogType())).toString());
					setPageComplete(isPageComplete());
				}

			} else {
				SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(
						getShell(), location, metaModelClassName,
						4);
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}

		}
	}

	/**
	 * Checks the page condition
	 * 
	 * @return : true if the page is complete
	 */
	public boolean isPageComplete() {

		// With the header option the page uses a different base check, isSuperPageComplete,
		// instead of the superclass's isPageComplete.
		if (!_useAsGenerationHeader.getSelection()) {
			if (!super.isPageComplete())
				return false;
		} else {
			if (!isSuperPageComplete())
				return false;
		}

		// Line separators are removed before measuring, so a multi-line label is judged by its
		// visible characters only.
		String trimedLabel = _txtLabel.getText().replaceAll(
				System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (trimedLabel != null) {
			String errorMessage = null;
			if (trimedLabel.trim().length() == 0) {
				errorMessage = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			// The length test runs after the blank test and overwrites its message; a 40-character
			// label gives the "exceeds 36" message.
			if (trimedLabel.length() > 36) {
				String[] array = new String[] { "36" }; //$NON-NLS-1$
				errorMessage = PacbaseEditorLabel
						.getString(
								PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH,
								array);
			}
			if (errorMessage != null) {
				setErrorMessage(errorMessage);
				return false;
			}
		}

		// A library is required whether or not the header option is checked, and both branches
		// report the same missing-library message.
		if ((_calledLibrary == null)) {

			String errorMessage;
			if (!_useAsGenerationHeader.getSelection()) {
				errorMessage = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);

				setErrorMessage(errorMessage);
				return false;
			} else {
				errorMessage = PacbaseEditorLabel
						.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(errorMessage);
				return false;
			}
		}

		if (_useAsGenerationHeader.getSelection()) {

			// A missing header returns false without setting a message, so any earlier error
			// message stays shown.
			if (_calledRadicalEntity == null)
				return false;
			// checks if the new dialog's name is the same as the provided one
			String newPackageName = _cbbPackageName.getText();
			String newDialogName = _txtName.getText();

			// Rejects a new dialog that would have both the same package and the same name as the
			// header it derives from.
			if ((_calledRadicalEntity.getPackageName()
					.equals(newPackageName))
					&& _calledRadicalEntity.getName().equals(newDialogName)) {
				setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
				return false;

			}
		}
		// Reached only when every check passed; clears any earlier error.
		setErrorMessage(null);
		return true;

	}

	protected void createGroupBeforeName(Composite group) {
		// entity type list
		PTWidgetTool.createLabel(group, (PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_TYPE)));

		_cbbDialogType = PTWidgetTool.createCombo(group, 2);
		ComboLoader.loadCombo(_cbbDialogType, getPacDialogTypeValues(),
				PacDialogTypeValues.class);
		// Index -1 leaves the combo with no selection until the user picks a type.
		_cbbDialogType.select(-1);
		_cbbDialogType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The header check box visibility is updated before completeness is re-checked.
				handleComboSelected(e);
				setPageComplete(isPageComplete());
			}
		});
	}

	protected void handleComboSelected(SelectionEvent e) {
		if (e.widget == _cbbDialogType) {
			// The combo's selection index is looked up in the full PacDialogTypeValues.VALUES
			// list. Only the NONE and MW entries show the generation header option; any other type
			// hides it.
			if ((PacDialogTypeValues.VALUES.get(_cbbDialogType.getSelectionIndex())
					.equals(PacDialogTypeValues._NONE_LITERAL))|| (PacDialogTypeValues.VALUES.get(_cbbDialogType.getSelectionIndex())
							.equals(PacDialogTypeValues._MW_LITERAL))) {
				_useAsGenerationHeader.setVisible(true);
			} else {
				_useAsGenerationHeader.setVisible(false);
			}
		}
	}

	private List<PacDialogTypeValues> getPacDialogTypeValues() {
		// The list of dialog types offered in the combo comes from the COBOL transformation
		// helper, called with argument 3.
		List<PacDialogTypeValues> ret = PacTransformationCobolType.getDialogTypes(3);
		return ret;
	}

}
