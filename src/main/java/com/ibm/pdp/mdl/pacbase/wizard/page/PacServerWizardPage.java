/*
 * Builds the wizard page that creates a Pacbase server and decides when the page may finish. The
 * page has fields for project, package, name, parent dialog, dialog type, called library and
 * label, plus a "use as generation header" mode that hides the dialog choice and shows a
 * called-server choice instead. The browse buttons are handled in handleButtonSelected, which
 * fills _parentDialog, _calledRadicalEntity and the text fields and then re-runs isPageComplete.
 * isPageComplete checks the label, the library, name clashes and the dialog, in that order. When
 * the name has exactly two characters and no dialog is set, setPacDialogServer looks one up.
 * Changing the project clears every choice that was made from the old project.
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
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectDialogDialog;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Pacbase Server creation wizard page.
 * 
 */
public class PacServerWizardPage extends PacRadicalEntityWizardPage {

	/** Identifier for COPYRIGHT */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The dialog name text field. */
	public Text _txtDialog;

	/** The browse dialog push button. */
	public Button _pbBrowseDialog;

	/** The selected parent dialog. */
	public PacDialogServer _parentDialog;

	private String txt;

	/**
	 * Holds the dialog field text saved when header mode is switched on, so it can be put back
	 * when header mode is switched off; the project listener clears it.
	 */
	private String dialogTxt;

	// Controls:
	private Label _radicalEntityLabel;
	/** The dialog type. */
	public Combo _cbbDialogType;

	/**
	 * Constructor.
	 * 
	 * @param pageName
	 *            the page name.
	 */
	public PacServerWizardPage(String pageName) {
		super(pageName);
		// The entity type label is the single argument for both the title message and the
		// description message.
		String[] array = { PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE) };
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.pdp.mdl.pacbase.wizard.page.PacRadicalEntityWizardPage#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Server_Crea";
	}

	/**
	 * {@inheritDoc}
	 */
	protected void createBaseGroup(Composite parent) {

		// Uses a three-column grid of label, field and browse button; rows without a button span
		// two columns.
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;

		// Project name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				// Clears the choices before validating, so isPageComplete never sees a dialog or
				// entity from the previous project.
				reinit();
				setPageComplete(isPageComplete());
			}

			// The dialog, library and called server were chosen from the previous project's paths,
			// so all are dropped when the project changes.
			private void reinit() {
				_parentDialog = null;
				dialogTxt = null;
				_calledLibrary = null;
				_calledRadicalEntity = null;
				_txtDialog.setText(""); //$NON-NLS-1$
				_txtLibrary.setText(""); //$NON-NLS-1$
				_txtRadicalEntity.setText(""); //$NON-NLS-1$
			}
		});

		// Package name
		createPackageComposite(parent, 1);

		// Name
		PTWidgetTool.createLabel(composite,
				PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Parent dialog
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_SERVER_CALL));
		_txtDialog = PTWidgetTool.createTextField(composite, false, true);
		String labelDialog = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseDialog = PTWidgetTool.createPushButton(composite, labelDialog, true);
		// handleButtonSelected tells this button apart from the other browse buttons by the event
		// widget.
		addSelectionListener(_pbBrowseDialog);

		// Grouped before name combo
		createGroupBeforeName(composite);

		// Called entity (parent library)
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);
		String browseLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite, browseLabel, true);
		addSelectionListener(_pbBrowse);

		// Label of the entity to create
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {

			/** Modify text listener */
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// This empty label fills the first column, so the checkbox lines up under the fields.
		PTWidgetTool.createLabel(composite, "");

		// Open Editor
		String buttonLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, buttonLabel, 2);

		PTWidgetTool.createLabel(composite, "");

		// Use as generation header
		buttonLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(composite, buttonLabel, 2);
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Validation already sees the new checkbox state, but it still sees the dialog
				// text from before the switch.
				setPageComplete(isPageComplete());
				boolean selected = _useAsGenerationHeader.getSelection();
				// Controls to disable
				_pbBrowseDialog.setEnabled(!selected);
				_cbbDialogType.setEnabled(!selected);
				if (selected) {
					// Saves the dialog name before clearing it, because header mode does not use a
					// parent dialog.
					dialogTxt = _txtDialog.getText();
					_txtDialog.setText(""); //$NON-NLS-1$
				}
				_radicalEntityBrowseButton.setVisible(selected);
				_radicalEntityLabel.setVisible(selected);
				_txtRadicalEntity.setVisible(selected);
				if (!selected) {
					if (txt != null) {
						_txtLibrary.setText(txt);
						txt = null;
					}
					// dialogTxt is not reset here, so switching on and off repeatedly keeps
					// restoring the last text saved.
					if (dialogTxt != null) {
						_txtDialog.setText(dialogTxt);
					}
				}
			}
		});

		// Parent radical entity
		_radicalEntityLabel = PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._SERVER_CALL));
		_txtRadicalEntity = PTWidgetTool.createTextField(composite, false, true);
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(composite, browseLabel, true);
		addSelectionListener(_radicalEntityBrowseButton);
		// The called-server row starts hidden and is shown only while header mode is checked.
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);
	}

	/** {@inheritDoc} */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbBrowse) {
			// Library browsing is left to the superclass; only the called-server and dialog
			// buttons are handled here.
			super.handleButtonSelected(e);
		}
		if (e.widget == _radicalEntityBrowseButton) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String type = PacServer.class.getSimpleName();
			// With browsing enabled, the choice is limited to the paths of the selected project
			// and the result is stored; otherwise the dialog opens without paths and only the page
			// is re-checked.
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, paths, type , SWT.SINGLE);
				if (selectDialog.open() == Dialog.OK) {
					_calledRadicalEntity = (PTElement) selectDialog.getSelection().get(0);
					String pack = _calledRadicalEntity.getDocument().getPackage().trim();
					// Shows the name and package joined by a dash, for example "SV01 - PKG", or
					// just "SV01" when the package is blank.
					String text = pack.length() != 0 ? _calledRadicalEntity.getName() + " - " + pack : _calledRadicalEntity.getName(); //$NON-NLS-1$
					_txtRadicalEntity.setText(text);
					// The new server's name defaults to the called server's name only when the
					// name field is still empty.
					if (_txtName.getText().length() == 0) {
						_txtName.setText(_calledRadicalEntity.getName());
					}
					Document metaDocument = ((IPTElement)_calledRadicalEntity).getDocument();
					PacServer parentScreen = (PacServer)PTResourceManager.loadResource(metaDocument);
					PacGenerationHeader header = parentScreen.getGenerationHeader();
					// If the chosen server is itself generated through library substitution, the
					// dialog type is read from the entity it generates.
					if (header instanceof PacLibrarySubstitutionGenerationHeader) {
						parentScreen = (PacServer) ((PacLibrarySubstitutionGenerationHeader) header).getGeneratedRadicalEntity();
					}
					_cbbDialogType.setText(PacEnumerationLabel.getMap().get(parentScreen.getDialogType()).toString());
					setPageComplete(isPageComplete());
				}
			} else {
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, type , SWT.SINGLE);
				if (selectDialog.open() == Dialog.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		if (e.widget == _pbBrowseDialog) {
			PTLocation location = PTModelManager.getSelectedLocation();
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE,
						PacDialogServer.class.getSimpleName());
				if (dialog.open() == Dialog.OK) {
					PTElement element = (PTElement) dialog.getSelection()
							.get(0);
					_parentDialog = (PacDialogServer) PTResourceManager
							.loadResource(element.getDocument());
					String pack = _parentDialog.getPackage();
					String text = pack.trim().length() != 0 ? _parentDialog
							.getName()
							+ " - " + pack : _parentDialog.getName(); //$NON-NLS-1$
					_txtDialog.setText(text);
					// Selects the combo item whose index equals the dialog type's integer value.
					_cbbDialogType.select(_parentDialog.getDialogType().getValue());
					setPageComplete(isPageComplete());
				}
			} else {
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, PacDialogServer.class.getSimpleName());
				if (dialog.open() == Dialog.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isPageComplete() {
		// Normal mode uses the full superclass check; header mode uses isSuperPageComplete
		// instead.
		if (!_useAsGenerationHeader.getSelection()) {
			if (!super.isPageComplete()) {
				return false;
			}
		} else if (!isSuperPageComplete()) {
			return false;
		}

		// Check label
		String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (label != null) {
			String message = null;
			if (label.trim().length() == 0) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			// This check runs after the blank check and replaces its message, so a label of 40
			// spaces reports the length error.
			if (label.length() > 36) {
				String[] array = { "36" }; //$NON-NLS-1$
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}

		// Called library
		if (_calledLibrary == null) {
			if (!_useAsGenerationHeader.getSelection()) {
				String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(message);
				return false;
			} else {
				String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(message);
				return false;
			}
		}

		if (_useAsGenerationHeader.getSelection()) {
			if (_calledRadicalEntity == null) {
				// A missing called server fails the page without setting an error message.
				return false;
			}
			String packageName = _cbbPackageName.getText();
			String name = _txtName.getText().toUpperCase();
			// The name is uppercased before it is compared, so a header whose package and name
			// equal those of the called server is rejected.
			if (_calledRadicalEntity.getPackageName().equals(packageName) && _calledRadicalEntity.getName().equals(name)) {
				setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
				return false;
			}
		}

		// Parent dialog (server)
		if (_parentDialog == null || _parentDialog.getName().trim().length() == 0) {
			// This may resolve the dialog from the first two letters of the name, so _parentDialog
			// is checked again after the call.
			setPacDialogServer();
			// In header mode a missing dialog is allowed; in normal mode _parentDialog is non-null
			// from here on.
			if (!_useAsGenerationHeader.getSelection() && _parentDialog == null) {
				String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE) };
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_SERVER, array));
				return false;
			}
		}
		String name = _txtName.getText().toUpperCase();
		if (name.length() >= 2) {
			// In normal mode the first two letters of the name must equal the dialog's name: with
			// dialog "AB", the name "ABS1" passes and "XYS1" fails.
			if (!_useAsGenerationHeader.getSelection() && !_parentDialog.getName().trim().toUpperCase().equals(name.substring(0, 2))) {
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._SERVER_DIALOG_SERVER_NOMATCH));
				return false;
			} else if (name.length() == 2 && _parentDialog != null && _parentDialog.getName().trim().toUpperCase().equals(name.substring(0, 2))) {
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._SERVER_EQUALS_DIALOG_SERVER));
				return false;
			}
		}
		// An index at or past the end means no type is selected, as with the out-of-range select
		// used to empty the combo.
		if (_cbbDialogType.getSelectionIndex() >= PacDialogServerTypeValues.VALUES.size()) {
			return false;
		}
		return true;
	}

	/**
	 * A lookup runs only for a two-character name in normal mode; a shorter name clears the dialog
	 * text and type, and a longer name leaves them unchanged.
	 */
	private void setPacDialogServer() {
		if (_txtName.getText().trim().length() == 2 && !_useAsGenerationHeader.getSelection()) {
			String text = ""; //$NON-NLS-1$
			_parentDialog = resolvePacDialog();
			if (_parentDialog != null) {
				text = _parentDialog.getName() + " - " + _parentDialog.getPackage(); //$NON-NLS-1$
				_cbbDialogType.select(_parentDialog.getDialogType().getValue());
			} else {
				text = ""; //$NON-NLS-1$
				// Selecting index VALUES.size() leaves the combo with no selection, which
				// isPageComplete treats as incomplete.
				_cbbDialogType.select(PacDialogServerTypeValues.VALUES.size());
			}
			_txtDialog.setText(text);
		} else if (_txtName.getText().trim().length() < 2) {
			String text = ""; //$NON-NLS-1$
			_txtDialog.setText(text);
			_cbbDialogType.select(PacDialogServerTypeValues.VALUES.size());
		}
	}

	private PacDialogServer resolvePacDialog() {
		// The name is padded with two spaces, so substring(0, 2) never throws on a short name; for
		// example "A" becomes "A ".
		PacDialogServer pacDialog = (PacDialogServer) PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(),
				_cbbPackageName.getText(),
				(_txtName.getText() + "  ").substring(0, 2),
				PacDialogServer.class.getSimpleName());
		return pacDialog;
	}

	/** {@inheritDoc} */
	@Override
	protected void createGroupBeforeName(Composite parent) {
		PTWidgetTool.createLabel(parent,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SERVER_TYPE));
		_cbbDialogType = PTWidgetTool.createCombo(parent, 2);
		// The items come from getPacDialogServerTypeValues, in the order that list gives them.
		ComboLoader.loadCombo(_cbbDialogType, getPacDialogServerTypeValues(), PacDialogServerTypeValues.class);
		int index = _cbbDialogType.getItemCount();
		_cbbDialogType.select(index); // Out of range: no item selected
		_cbbDialogType.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}

	/**
	 * @return the dialog server type values from PacTransformationCobolType
	 */
	private List<PacDialogServerTypeValues> getPacDialogServerTypeValues() {
		List<PacDialogServerTypeValues> values = PacTransformationCobolType.getDialogServerTypes(2);
		return values;
	}

}
