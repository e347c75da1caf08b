/*
 * Collects what is needed to create a new screen entity: project, package, name, label, parent
 * dialog, library, screen type and, optionally, a screen it derives from when it is used as a
 * generation header. createBaseGroup builds a three-column grid and adds listeners that call
 * setPageComplete(isPageComplete()), so validation reruns after each edit, while
 * handleButtonSelected serves the three browse buttons and stores what was picked in shared
 * fields. isPageComplete checks in a fixed order and stops at the first failure, setting an error
 * message for most of them. It can also change the form, because setPacDialog may resolve the
 * dialog from the first two characters of the name and reset the type combo.
 */
package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.nature.PTNature;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacScreen;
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

import org.eclipse.jface.window.Window;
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
 * The Class PacScreenWizardPage.
 */
public class PacScreenWizardPage extends PacRadicalEntityWizardPage {

	public final static String copyright = "Licensed Materials - Property of Acme\n5725-H03"
			+ "\n(C) Copyright Acme Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

	/**
	 * The _txt dialog.
	 */
	public Text _txtDialog;

	/**
	 * The _pb browse dialog.
	 */
	public Button _pbBrowseDialog;

	/**
	 * The _parent dialog.
	 */
	public PacDialog _parentDialog;

	private String txt;

	/**
	 * Dialog text saved when header mode is switched on and written back when it is switched off;
	 * the project listener sets it to null so an old project's dialog is not restored.
	 */
	private String dialogTxt;

	/**
	 * Label of the called-screen row, shown only while the header checkbox is selected.
	 */
	private Label _radicalEntityLabel;

	/**
	 * The _cbb dialog type.
	 */
	public Combo _cbbDialogType;

	/**
	 * Instantiates a new pac screen wizard page.
	 * 
	 * @param pageName
	 *            the page name
	 */
	public PacScreenWizardPage(String pageName) {
		// The screen type label is the single argument for the generic entity title and
		// description.
		super(pageName);
		String[] args = { PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE) };
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, args));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, args));
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Screen_Crea"; //$NON-NLS-1$
	}

	protected void createBaseGroup(Composite parent) {
		// Three columns: a label, then either a field spanning two columns or a field plus a
		// browse button.
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gd = (GridData) composite.getLayoutData();
		gd.grabExcessVerticalSpace = true;
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Selections are cleared before completion is recomputed, so validation never sees
				// a dialog, library or called screen from another project.
				reinit();
				setPageComplete(isPageComplete());
			}

			// Dialog, library and called screen were picked from the previous project's paths, so
			// all are dropped when the project changes.
			private void reinit() {
				// Parent
				_parentDialog = null;
				dialogTxt = null;
				// Library
				_calledLibrary = null;
				// Called screen
				_calledRadicalEntity = null;
				_txtDialog.setText(""); //$NON-NLS-1$
				_txtLibrary.setText(""); //$NON-NLS-1$
				_txtRadicalEntity.setText(""); //$NON-NLS-1$
			}
		});

		// Added to parent rather than to the grid composite, so it sits outside the three-column
		// layout.
		createPackageComposite(parent, 1);
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_CALL));
		// Filled from the dialog browse button or by setPacDialog when a two-character name
		// matches a dialog.
		_txtDialog = PTWidgetTool.createTextField(composite, false, true);
		String labelDialog = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseDialog = PTWidgetTool.createPushButton(composite, labelDialog, true);
		addSelectionListener(_pbBrowseDialog);

		// Puts the screen type row between the dialog row and the library row.
		createGroupBeforeName(composite);

		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);
		String labelBrowse = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite, labelBrowse, true);
		addSelectionListener(_pbBrowse);

		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Empty label fills the first column so the checkbox lines up under the fields.
		PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
		String labelOpenEditor = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, labelOpenEditor, 2);
		PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
		labelOpenEditor = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(composite, labelOpenEditor, 2);

		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Validation runs before the widgets below are changed, with the checkbox already
				// in its new state.
				setPageComplete(isPageComplete());
				boolean selected = _useAsGenerationHeader.getSelection();
				// In header mode no dialog is chosen here: the dialog browse button and type combo
				// are disabled and the dialog text is parked in dialogTxt.
				_pbBrowseDialog.setEnabled(!selected);
				_cbbDialogType.setEnabled(!selected);
				if (selected) {
					dialogTxt = _txtDialog.getText();
					_txtDialog.setText(""); //$NON-NLS-1$
				}
				_radicalEntityBrowseButton.setVisible(selected);
				_radicalEntityLabel.setVisible(selected);
				_txtRadicalEntity.setVisible(selected);
				// When header mode is left, saved texts are written back; txt is reset afterwards,
				// dialogTxt is kept.
				if (!selected) {
					if (txt != null)
						_txtLibrary.setText(txt);
					txt = null;
					if (dialogTxt != null)
						_txtDialog.setText(dialogTxt);
				}

			}
		});

		// Called-screen row starts hidden and is shown only by the header checkbox listener.
		_radicalEntityLabel = PTWidgetTool.createLabel(composite,
				PacbaseWizardLabel.getString(PacbaseWizardLabel._SCREEN_CALL));
		_txtRadicalEntity = PTWidgetTool.createTextField(composite, false, true);
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(composite, labelBrowse, true);
		addSelectionListener(_radicalEntityBrowseButton);
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Library browsing is left to the superclass; the other two buttons are handled here.
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
		if (e.widget == _radicalEntityBrowseButton) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String type = PacScreen.class.getSimpleName();
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				// The list is limited to screens in the paths of the chosen project.
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, paths, type,
						4);
				if (selectDialog.open() == Window.OK) {
					_calledRadicalEntity = (PTElement) selectDialog.getSelection().get(0);

					String pack = _calledRadicalEntity.getDocument().getPackage();
					// Display text is "name - package", or just the name when the package is
					// blank, e.g. "AB01 - app" or "AB01".
					String text = (pack.trim().length() != 0) ? _calledRadicalEntity.getName() + " - " + pack // //$NON-NLS-1$
							: _calledRadicalEntity.getName();
					_txtRadicalEntity.setText(text);

					// A name the user already typed is kept; only an empty name is filled from the
					// called screen.
					if (_txtName.getText().length() == 0) {
						_txtName.setText(_calledRadicalEntity.getName());
					}

					Document metaDocument = _calledRadicalEntity.getDocument();
					PacScreen parentScreen = (PacScreen) PTResourceManager.loadResource(metaDocument);
					PacGenerationHeader header = parentScreen.getGenerationHeader();
					// traitement spécifique pour avoir le type du générant
					if (header instanceof PacLibrarySubstitutionGenerationHeader) {
						parentScreen = (PacScreen) ((PacLibrarySubstitutionGenerationHeader) header)
								.getGeneratedRadicalEntity();
					}
					_cbbDialogType.setText(PacEnumerationLabel.getMap().get(parentScreen.getDialogType()).toString());

					setPageComplete(isPageComplete());
				}
			} else {
				// Without browse enabled the dialog is shown without project paths and its
				// selection is not stored; only completion is recomputed.
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, type, SWT.SINGLE);
				if (selectDialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		if (e.widget == _pbBrowseDialog) {
			PTLocation location = PTModelManager.getSelectedLocation();
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE,
						PacDialog.class.getSimpleName());
				if (dialog.open() == Window.OK) {
					PTElement element = (PTElement) dialog.getSelection().get(0);
					_parentDialog = (PacDialog) PTResourceManager.loadResource(element.getDocument());

					String pack = _parentDialog.getPackage();
					String text = (pack.trim().length() != 0) ? _parentDialog.getName() + " - " + pack //$NON-NLS-1$
							: _parentDialog.getName();
					_txtDialog.setText(text);
					// The combo index is taken from the dialog type's enumeration value, so the
					// combo items must be in enumeration order.
					_cbbDialogType.select(_parentDialog.getDialogType().getValue());
					setPageComplete(isPageComplete());
				}
			} else {
				// As above, nothing is stored from this selection.
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, PacDialog.class.getSimpleName());
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
	}

	@Override
	public boolean isPageComplete() {

		// Outside header mode the full superclass check applies; in header mode
		// isSuperPageComplete is used instead.
		if (!_useAsGenerationHeader.getSelection()) {
			if (!super.isPageComplete()) {
				return false;

			}

		} else {

			if (!isSuperPageComplete()) {
				return false;

			}

		}

		// Line separators are removed before measuring. A blank label gets the absence message; a
		// 40-character label gets the length message with "36".
		String lab = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$ 
		if (lab != null) {
			String message = null;
			if (lab.trim().length() == 0) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			if (lab.length() > 36) {
				String[] args = { "36" }; //$NON-NLS-1$
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, args);
			}
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}

		// A library is required in both modes, with the same message.
		if (_calledLibrary == null) {
			String message;
			if (!_useAsGenerationHeader.getSelection()) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(message);
				return false;
			} else {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(message);
				return false;
			}
		}
		if (_useAsGenerationHeader.getSelection()) {
			// A missing called screen blocks completion without setting a message.
			if (_calledRadicalEntity == null) {
				return false;
			} else {
				String packageName = _cbbPackageName.getText();
				// The typed name is uppercased before comparing, so "ab01" in package "app"
				// matches a called screen "AB01" in "app" and is rejected.
				String name = _txtName.getText().toUpperCase();
				if (_calledRadicalEntity.getPackageName().equals(packageName)
						&& _calledRadicalEntity.getName().equals(name)) {
					setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
					return false;
				}
			}

		}

		// With no usable dialog, setPacDialog tries to derive one from the name; outside header
		// mode, still having none is an error.
		if (_parentDialog == null || _parentDialog.getName().trim().length() == 0) {
			setPacDialog();
			if (!_useAsGenerationHeader.getSelection() && _parentDialog == null) {
				String[] parameters = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE) };
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG, parameters));
				return false;
			}
		}

		// Outside header mode _parentDialog is non-null here, since the previous block returned
		// otherwise. Dialog "AB" accepts "AB01" but rejects "AC01"; a name of exactly "AB" is
		// rejected as equal to the dialog.
		String nameScreen = _txtName.getText().toUpperCase();
		if (nameScreen.length() >= 2) {
			if (!_useAsGenerationHeader.getSelection()
					&& !_parentDialog.getName().trim().toUpperCase().equals(nameScreen.substring(0, 2))) {
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._SCREEN_DIALOG_NOMATCH));
				return false;
			} else {
				if (nameScreen.length() == 2 && _parentDialog != null && _parentDialog.getName().trim().toUpperCase()
						.equals(nameScreen.substring(0, 2))) {
					setErrorMessage(PacbaseLabel.getString(PacbaseLabel._SCREEN_EQUALS_DIALOG));
					return false;
				}
			}
		}

		// An index at or past the enumeration count is the "no type chosen" state that
		// setPacDialog sets.
		if (_cbbDialogType.getSelectionIndex() >= PacDialogTypeValues.VALUES.size())
			return false;

		// With no dialog found from the name (e.g. one letter left after a dialog was chosen) no
		// type can be checked: the page stays incomplete outside header mode.
		if (resolvePacDialog() == null) {
			// The error is set only outside header mode; header mode accepts the page here.
			if (!_useAsGenerationHeader.getSelection())
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._SCREEN_DIALOG_NOMATCH));
			return _useAsGenerationHeader.getSelection();
		}
		// Indices 0 and 1 need a dialog of type NONE or MW, indices other than 0, 1 and 5 need a
		// dialog of neither type, and index 5 accepts both. E.g. index 2 with an MW dialog fails.
		if ((_cbbDialogType.getSelectionIndex() == 0
				&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
				&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL))
				|| (_cbbDialogType.getSelectionIndex() == 1
						&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
						&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL))
				|| ((_cbbDialogType.getSelectionIndex() != 0 && _cbbDialogType.getSelectionIndex() != 1
						&& _cbbDialogType.getSelectionIndex() != 5)
						&& (resolvePacDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
								|| resolvePacDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL)))) {

			String[] parameters = new String[] {};
			// Message arguments name the screen and dialog kinds of the mismatched case; they stay
			// empty if neither branch applies.
			if ((_cbbDialogType.getSelectionIndex() == 0 || _cbbDialogType.getSelectionIndex() == 1)
					&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
					&& !resolvePacDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL)) {
				parameters = new String[] { nameScreen,
						PacbaseLabel.getString(PacbaseLabel._PAC_SCREEN_TYPE),
						resolvePacDialog().getName(),
						PacbaseLabel.getString(PacbaseLabel._PAC_DIALCLIENT_TYPE) };
			}
			if (_cbbDialogType.getSelectionIndex() != 0 && _cbbDialogType.getSelectionIndex() != 1
					&& _cbbDialogType.getSelectionIndex() != 5
					&& (resolvePacDialog().getDialogType().equals(PacDialogTypeValues._NONE_LITERAL)
							|| resolvePacDialog().getDialogType().equals(PacDialogTypeValues._MW_LITERAL))) {
				parameters = new String[] { nameScreen, PacbaseLabel.getString(PacbaseLabel._PAC_CLIENT_TYPE),
						resolvePacDialog().getName(), PacbaseLabel.getString(PacbaseLabel._PAC_DIALOG_TYPE) };
			}

			setErrorMessage(PacbaseLabel.getString(PacbaseLabel._INCOMPATIBILITY_DIALOG_SCREEN, parameters));
			return false;
		}
		return true;
	}

	/**
	 * Only a trimmed name of exactly two characters outside header mode sets _parentDialog, from
	 * the dialog of that name. Shorter names clear the dialog text and type but leave
	 * _parentDialog as it is. Longer names change nothing.
	 */
	private void setPacDialog() {
		if (_txtName.getText().trim().length() == 2 &&
				!_useAsGenerationHeader.getSelection()) {
			String text = ""; //$NON-NLS-1$
			_parentDialog = resolvePacDialog();
			if (_parentDialog != null) {
				text = _parentDialog.getName() + " - " + _parentDialog.getPackage(); //$NON-NLS-1$
				_cbbDialogType.select(_parentDialog.getDialogType().getValue());
			} else {
				text = ""; //$NON-NLS-1$
				// Selects one past the last enumeration value, which isPageComplete treats as no
				// type.
				_cbbDialogType.select(PacDialogTypeValues.VALUES.size());
			}
			_txtDialog.setText(text);
		} else {
			if (_txtName.getText().trim().length() < 2) {
				_txtDialog.setText(""); //$NON-NLS-1$
				_cbbDialogType.select(PacDialogTypeValues.VALUES.size());
			}
		}
	}

	/**
	 * Two spaces are appended so substring(0, 2) works on short names: "A" searches "A " and ""
	 * searches two spaces. The search runs again on each call, so isPageComplete calls it several
	 * times.
	 */
	private PacDialog resolvePacDialog() {
		// The dialog name is the first two characters of the screen name
		return (PacDialog) PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), _cbbPackageName.getText(),
				(_txtName.getText() + "  ").substring(0, 2), PacDialog.class.getSimpleName()); //$NON-NLS-1$
	}

	@Override
	protected void createGroupBeforeName(Composite composite) {
		PTWidgetTool.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_TYPE));
		_cbbDialogType = PTWidgetTool.createCombo(composite, 2);
		// Items come from getPacDialogTypeValues, mapped through the PacDialogTypeValues
		// enumeration.
		ComboLoader.loadCombo(_cbbDialogType, getPacDialogTypeValues(), PacDialogTypeValues.class);
		int indx = _cbbDialogType.getItemCount();
		// The index equals the item count, one past the last item, so no loaded type starts
		// selected.
		_cbbDialogType.select(indx);
		
		_cbbDialogType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
			}
		});
	}

	private List<PacDialogTypeValues> getPacDialogTypeValues() {
		// The dialog types offered are those PacTransformationCobolType returns for argument 1.
		List<PacDialogTypeValues> values = PacTransformationCobolType.getDialogTypes(1);
		return values;
	}
}
