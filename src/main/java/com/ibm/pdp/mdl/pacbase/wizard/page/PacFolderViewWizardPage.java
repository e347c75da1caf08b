/*
 * Wizard page that collects the data needed to create a folder view entity: project, package,
 * name, label, a dialog folder view, a folder and a library, or, in generation header mode, a
 * called folder view instead of the dialog and folder. createBaseGroup builds the form, and its
 * browse buttons lead to handleButtonSelected, which loads the chosen entities into the shared
 * fields _parentDialog, _selectedFolder and _calledRadicalEntity. isPageComplete validates those
 * fields and, as a side effect, may resolve the dialog folder view from the first two characters
 * of the name and the folder from that dialog, filling their text fields. Changing the project
 * clears every chosen reference so that stale entities from another project are not kept.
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
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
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
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for PacFolderView
 */
public class PacFolderViewWizardPage extends PacRadicalEntityWizardPage {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n" + "(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The _txt dialog. */
	public Text _txtDialog;

	/** The _pb browse dialog. */
	public Button _pbBrowseDialog;

	/**
	 * Dialog folder view the new folder view belongs to. It is set by the dialog browse button or
	 * resolved from the name in isPageComplete, and is null until one of these succeeds or after
	 * the project changes.
	 */
	public PacDialogFolderView _parentDialog;

	/** The txt. */
	private String txt;

	/** The dialog txt. */
	private String dialogTxt;

	/** The _radical entity label. */
	private Label _radicalEntityLabel;

	/** The _txt folder. */
	public Text _txtFolder;

	/** The folder txt. */
	private String folderTxt;

	/** The _pb browse folder. */
	public Button _pbBrowseFolder;
	
	/**
	 * Folder picked with the folder browse button, or resolved from _parentDialog's own folder
	 * during validation; null until then.
	 */
	public PacFolder _selectedFolder;

	/**
	 * When false, createBaseGroup hides the generation header checkbox and the header call row, so
	 * the page can only be used in dialog and folder mode.
	 */
	private boolean authorizedDerivation = true;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 *            the page name
	 */
	public PacFolderViewWizardPage(String pageName) {
		super(pageName);

		// The same one-element argument array fills the placeholder in both the title and the
		// description.
		String[] array = { PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE) };
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.FolderView_Crea"; //$NON-NLS-1$
	}

	/**
	 * The composite is a three-column grid and widgets fill it in creation order. Each row is a
	 * label followed by either a field spanning two columns or a read-only text plus a browse
	 * button, so reordering these calls moves fields between rows.
	 */
	protected void createBaseGroup(Composite parent) {
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;

		// Label for project name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));

		// Text for project name, below and aligned with label
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				// reinit must run before the completeness check so the check does not accept
				// references resolved in the previous project.
				reinit();
				setPageComplete(isPageComplete());
			}

			/**
			 * reinit
			 */
			private void reinit() {
				// Dialog, folder, library and called entity references belong to the previous
				// project and must be dropped with their texts.
				_parentDialog = null;
				dialogTxt = null;
				_selectedFolder = null;
				folderTxt = null;
				_calledLibrary = null;
				_calledRadicalEntity = null;
				_txtRadicalEntity.setText(""); //$NON-NLS-1$
				_txtDialog.setText(""); //$NON-NLS-1$
				_txtLibrary.setText(""); //$NON-NLS-1$
				_txtFolder.setText(""); //$NON-NLS-1$
			}
		});

		// Label and combo for package name
		createPackageComposite(parent, 1);

		// Label for entity name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));

		// Text for entity name, below and aligned with label
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		// Revalidating on each keystroke also lets isPageComplete auto-resolve the dialog folder
		// view once the name is exactly two characters long.
		_txtName.addModifyListener(new ModifyListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Label for dialog folder view call
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_FOLDER_VIEW_CALL));

		// Text for dialog folder view call, below and aligned with label
		_txtDialog = PTWidgetTool.createTextField(composite, false, true);

		String labelDialog = PTWizardLabel.getString(PTWizardLabel._BROWSE);

		// Button for dialog folder view call, below and aligned with label
		_pbBrowseDialog = PTWidgetTool.createPushButton(composite, labelDialog, true);

		addSelectionListener(_pbBrowseDialog);

		// Inserted here, the superclass group lands between the dialog row and the folder row of
		// the grid.
		createGroupBeforeName(composite);

		// Label for folder call
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_CALL));

		// Text for folder call, below and aligned with label
		_txtFolder = PTWidgetTool.createTextField(composite, false, true);

		labelDialog = PTWizardLabel.getString(PTWizardLabel._BROWSE);

		// Button for folder call, below and aligned with label
		_pbBrowseFolder = PTWidgetTool.createPushButton(composite, labelDialog, true);

		addSelectionListener(_pbBrowseFolder);

		// Label for library call
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));

		// Text for library call, below and aligned with label
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);

		// This label is reused for the header call browse button created further down.
		String browseLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);

		// Button for library call, below and aligned with label
		_pbBrowse = PTWidgetTool.createPushButton(composite, browseLabel, true);

		addSelectionListener(_pbBrowse);

		// Label for entity label
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));

		// Text for entity label, below and aligned with label
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Empty label occupies the first column, so the checkbox starts in the second column and
		// spans the remaining two.
		PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
		String checkLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, checkLabel, 2);

		PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$
		checkLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);		
		_useAsGenerationHeader  = PTWidgetTool.createCheckButton(composite, checkLabel, 2);
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
				// Selected means generation header mode: dialog and folder browsing are disabled,
				// and their current texts are saved in dialogTxt and folderTxt, then blanked. The
				// header call row is shown only in this mode.
				boolean b = _useAsGenerationHeader.getSelection();
				_pbBrowseDialog.setEnabled(!b);
				_pbBrowseFolder.setEnabled(!b);
				if (b) {
					dialogTxt = _txtDialog.getText();
					_txtDialog.setText(""); //$NON-NLS-1$
					folderTxt = _txtFolder.getText();
					_txtFolder.setText(""); //$NON-NLS-1$
				}
				_radicalEntityBrowseButton.setVisible(b);
				_radicalEntityLabel.setVisible(b);
				_txtRadicalEntity.setVisible(b);
				if (!b) {
					// The library text is put back once and then cleared. dialogTxt and folderTxt
					// are not cleared, so each later uncheck restores the same saved texts again.
					if (txt != null) {
						_txtLibrary.setText(txt);
						txt = null;
					}
					if (dialogTxt != null) {
						_txtDialog.setText(dialogTxt);
					}
					if (folderTxt != null) {
						_txtFolder.setText(folderTxt);
					}
					
				}
			}
		});

		// Label for radical entity call
		_radicalEntityLabel = PTWidgetTool.createLabel(composite, PacbaseWizardLabel
				.getString(PacbaseWizardLabel._FOLDER_VIEW_HEADER_CALL));

		// Text for radical entity call, below and aligned with label
		_txtRadicalEntity = PTWidgetTool.createTextField(composite, false, true);

		// Button for radical entity call, below and aligned with label
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(composite, browseLabel,true);

		addSelectionListener(_radicalEntityBrowseButton);

		// The header call row starts hidden and only appears once the generation header checkbox
		// is selected.
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);

		if (!authorizedDerivation) {
			_useAsGenerationHeader.setVisible(false);
			_radicalEntityBrowseButton.setVisible(false);
			_radicalEntityLabel.setVisible(false);
			_txtRadicalEntity.setVisible(false);
		}

	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Dispatches on the pressed widget; only the library button is delegated to the superclass
		// handler.
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
		if (e.widget == _pbBrowseFolder) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String type = PacFolder.class.getSimpleName();
			// With browsing enabled, the dialog is limited to the current project's paths and the
			// chosen element's document is loaded as a PacFolder. The other branch opens an
			// unrestricted dialog and only revalidates, storing no selection.
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectDialogDialog selectDialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE, type);
				if (selectDialog.open() == Window.OK) {
					PTElement element = (PTElement) selectDialog.getSelection().get(0);
					_selectedFolder = (PacFolder) PTResourceManager.loadResource(element.getDocument());
					String pack = _selectedFolder.getPackage();
					// Shows name and package, e.g. folder "FO" in package "app" gives "FO - app".
					// A blank package shows just "FO".
					String text = (pack.trim().length() != 0) ? _selectedFolder.getName() + " - " + pack : _selectedFolder .getName(); //$NON-NLS-1$
					_txtFolder.setText(text);
					setPageComplete(isPageComplete());
				}
			} else {
				SelectDialogDialog selectDialog = new SelectDialogDialog(getShell(), location, type);
				if (selectDialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		if (e.widget == _radicalEntityBrowseButton) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String type = PacFolderView.class.getSimpleName();
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());

				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, paths, type, SWT.SINGLE);
				if (selectDialog.open() == Window.OK) {
					// Stores the chosen element as the called folder view. Its name also pre-fills
					// the entity name, but only when the name field is still empty.
					_calledRadicalEntity = (PTElement) selectDialog.getSelection().get(0);
					String pack = _calledRadicalEntity.getDocument().getPackage().trim();
					String text = (pack.length() != 0) ? _calledRadicalEntity.getName() + " - " + pack //$NON-NLS-1$
					: _calledRadicalEntity.getName();
					_txtRadicalEntity.setText(text);
					if (_txtName.getText().length() == 0) {
						_txtName.setText(_calledRadicalEntity.getName());
					}
					
					// Resolve the generated folder view
					Document metaDocument = ((IPTElement)_calledRadicalEntity).getDocument();
					PacFolderView parent = (PacFolderView)PTResourceManager.loadResource(metaDocument);
					PacGenerationHeader header = parent.getGenerationHeader();
					if (header instanceof PacLibrarySubstitutionGenerationHeader) {
						parent = (PacFolderView)((PacLibrarySubstitutionGenerationHeader) header).getGeneratedRadicalEntity();
					}

					setPageComplete(isPageComplete());
				}
			} else {
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, type, SWT.SINGLE);
				if (selectDialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		if (e.widget == _pbBrowseDialog) {
			PTLocation location = PTModelManager.getSelectedLocation();
			String type = PacDialogFolderView.class.getSimpleName();
			// Unlike the other browse branches, the project paths here are computed before the
			// browse-enabled check.
			List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
			if (isBrowseEnabled()) {
				SelectDialogDialog selectDialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE, type);
				if (selectDialog.open() == Window.OK) {
					PTElement element = (PTElement) selectDialog.getSelection().get(0);
					_parentDialog = (PacDialogFolderView) PTResourceManager.loadResource(element
							.getDocument());
					String pack = _parentDialog.getPackage();
					String text = (pack.trim().length() != 0) ? _parentDialog.getName() + " - " + pack : _parentDialog //$NON-NLS-1$
					.getName();
					_txtDialog.setText(text);
					setPageComplete(isPageComplete());
				}
			} else {
				SelectDialogDialog selectDialog = new SelectDialogDialog(getShell(), location,
						PacDialogFolderView.class.getSimpleName());
				if (selectDialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
	}

	@Override
	public boolean isPageComplete() {
		// Verify if super part of page is completed
				if (!_useAsGenerationHeader.getSelection()) {
					if (!super.isPageComplete()) {
						return false;
					}
				} else {
					if (!isSuperPageComplete()) {
						return false;
					}
				}
		if (_useAsGenerationHeader.getSelection() ) {
			// Header mode requires a called folder view whose package and name differ from the new
			// one. For example, package "p" with name "ab" against a called "AB" in "p" is
			// rejected, because the name is upper-cased before comparing.
			if (_calledRadicalEntity == null) {
				return false;
			} else {
				String packageName = _cbbPackageName.getText();
				String name = _txtName.getText().toUpperCase();

				if (_calledRadicalEntity.getPackageName().equals(packageName) && _calledRadicalEntity.getName().equals(name)) {
					setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
					return false;
				}
			}
		} else {
			// Verify that dialog folder view is selected
			if (_parentDialog == null || _parentDialog.getName().trim().length() == 0) {
				setPacDialogFolder();
				if (!_useAsGenerationHeader.getSelection()&& _parentDialog == null) {
					String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE) };
					setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_FOLDER_VIEW, array));
					return false;
				}				
			}
			// Verify that folder is selected
			if (_selectedFolder == null || _selectedFolder.getName().trim().length() == 0) {
				setPacFolder();
				if (_selectedFolder == null) {
					String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_FOLDERVIEW_TYPE) };
					setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_FOLDER, array));
					return false;
				}				
			}
		}
			// Verify that library is selected
			if (_calledLibrary == null) {
				if (!_useAsGenerationHeader.getSelection()) {
					String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);					
					setErrorMessage(message);

				} else {
					String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
					setErrorMessage(message);

				}
				return false;

			}

		// Look for non-correspondence (XXYYcompletetext)(XX) and dialog folder
		// view
		String name = _txtName.getText().toUpperCase();
		// In dialog mode the first two upper-cased characters of the name must equal the dialog
		// folder view's name. For example, dialog "AB" with name "ab01" passes, while "ac01"
		// fails.
		if (name.length() >= 2) {
			if (!_useAsGenerationHeader.getSelection()) {
				if (!_parentDialog.getName().trim().toUpperCase().equals(name.substring(0, 2))) {
					setErrorMessage(PacbaseLabel.getString(PacbaseLabel._FOLDER_VIEW_DIALOG_FOLDER_VIEW_NOMATCH));
					return false;
				}
			}
			// A two-character name equal to the dialog's name is rejected, because the folder view
			// would then carry exactly the dialog folder view's name.
			if (name.length() == 2 && _parentDialog != null) {
				if (_parentDialog.getName().trim().toUpperCase().equals(name.substring(0, 2))) {
					setErrorMessage(PacbaseLabel.getString(PacbaseLabel._FOLDER_VIEW_EQUALS_DIALOG_FOLDER_VIEW));
					return false;
				}
			}
		}

		// Verify label
		String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (label != null) {
			String message = null;
			if (label.trim().length() == 0) {
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			if (label.length() > 36) {
				String[] array = { "36" }; //$NON-NLS-1$
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}

		return true;
	}

	/**
	 * Sets the pac dialog folder.
	 */
	private void setPacDialogFolder() {

		// The dialog folder view is searched only when the trimmed name is exactly two characters
		// long and the page is not in header mode. Shorter names blank the dialog text, and longer
		// names leave it and _parentDialog untouched. Unlike the browse button, the text here
		// always appends the package, even when it is empty.
		if (_txtName.getText().trim().length() == 2) {
			String text = ""; //$NON-NLS-1$
			if (!_useAsGenerationHeader.getSelection()) {
				_parentDialog = resolvePacDialogFolderView();
				if (_parentDialog != null) {
					text = _parentDialog.getName() + " - " + _parentDialog.getPackage(); //$NON-NLS-1$
				} else {
					text = ""; //$NON-NLS-1$
				}
				_txtDialog.setText(text);
			}
		} else 	if (_txtName.getText().trim().length() <2) {
			String text = ""; //$NON-NLS-1$
			_txtDialog.setText(text);			
		}

	}

	/**
	 * Resolve pac dialog folder view.
	 * 
	 * @return the pac dialog folder view
	 */
	private PacDialogFolderView resolvePacDialogFolderView() {
		// The name is padded with two spaces before taking its first two characters, so substring
		// cannot fail on short names. For example, "A" becomes "A " and "ABCD" becomes "AB". The
		// search uses the current project and package combo values.
		PacDialogFolderView parent = (PacDialogFolderView) PacbaseModelService.SearchRadicalEntity(
				_cbbProjectName.getText(), _cbbPackageName.getText(), (_txtName.getText() + "  ").substring(0, 2), //$NON-NLS-1$
				PacDialogFolderView.class.getSimpleName());
		return parent;

	}

	/**
	 * Sets the pac folder.
	 */
	private void setPacFolder() {
		String folderName = ""; //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$

		// The folder name comes from the dialog folder view's own folder. When the dialog has
		// none, _selectedFolder keeps its earlier value and only the text is refreshed from it.
		if (_parentDialog.getFolder() != null) {
			folderName = _parentDialog.getFolder().getName();
			_selectedFolder = resolvePacFolder(folderName);
		}
		if (_selectedFolder != null) {
			text = _selectedFolder.getName(); 
		} else {
			text = ""; //$NON-NLS-1$
		}
		_txtFolder.setText(text);
	}

	/**
	 * Resolve pac folder.
	 * 
	 * @param folderName
	 *            the folder name
	 * @return the pac folder
	 */
	private PacFolder resolvePacFolder(String folderName) {

		// The folder is looked up in the package chosen in the package combo, not in the dialog
		// folder view's package.
		PacFolder parent = (PacFolder) PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(),
				_cbbPackageName.getText(), folderName, PacFolder.class.getSimpleName());
		return parent;
	}

}
