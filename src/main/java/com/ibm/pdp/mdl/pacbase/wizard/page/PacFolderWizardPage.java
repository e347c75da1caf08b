/*
 * Collects the settings for a new Pacbase folder: project, package, name, label and library, plus
 * either a calling dialog folder or, when the "use as generation header" box is checked, a folder
 * to derive from. createBaseGroup builds the widgets, and every modify or selection listener ends
 * in setPageComplete(isPageComplete()). handleButtonSelected opens the selection dialogs and
 * stores the choices in _parentDialog and _calledRadicalEntity, which the validator then reads.
 * isPageComplete sets an error message at the first rule that fails. It can also look up the
 * dialog folder from the first two letters of the name, so validation may change _parentDialog and
 * the dialog text field.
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
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacFolder;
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
 * The page for the creation of Pacbase folder element
 */
public class PacFolderWizardPage extends PacRadicalEntityWizardPage {

	/** The copyright */
	public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/** The dialog folder text */
	public Text _txtDialog;
	
	/** The dialog folder browse button */
	public Button _pbBrowseDialog;
	
	/** The parent dialog folder if any */
	public PacDialogFolder _parentDialog;
	
	/**
	 * Text to restore when the generation-header box is unchecked. dialogTxt is saved when the box
	 * is checked and nulled when the project changes. txt is written back into the library field
	 * and then nulled, but nothing in this class assigns it.
	 */
	private String txt,dialogTxt;
	/**
	 * Shown and hidden together with _txtRadicalEntity and _radicalEntityBrowseButton.
	 */
	private Label _radicalEntityLabel;
	
	/** 
	 * True if the manual field "DERIVED FROM" can be selected in the page 
	 * FALSE otherwise
	 */
	private boolean authorizedDerivation = true;
		
	/**
	 * Constructor 
	 * 
	 * @param pageName the page name
	 */
	public PacFolderWizardPage(String pageName) {
		super(pageName);

		// The folder type label is the single argument of both the title message and the
		// description message.
		String[] arg = { PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE) };

		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, arg));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner")); //$NON-NLS-1$
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, arg));
	}

	@Override
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Server_Crea";
	}

	/**
	 * Each row of the three-column grid is a label followed by either a field spanning two columns
	 * or a one-column field plus a browse button, so creation order fixes the row order. The
	 * checkbox listener refers to derivation controls created after it, which works because it can
	 * only fire once this method has returned.
	 */
	@Override
	protected void createBaseGroup(Composite parent) {
		// Base composite
		Composite baseComposite = PTWidgetTool.createComposite(parent, 3, false);
		// The cast assumes the composite helper installs GridData as the layout data.
		GridData gridData = (GridData) baseComposite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;

		// Project name (locked)
		PTWidgetTool.createLabel(baseComposite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));

		_cbbProjectName = PTWidgetTool.createDropDownCombo(baseComposite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Dialog, library and called folder selections depend on the project's paths, so
				// changing the project clears them.
				reinit();
				setPageComplete(isPageComplete());
			}
			
			private void reinit() {
				_parentDialog=null;
				dialogTxt = null;
				_calledLibrary = null;
				_calledRadicalEntity = null;
				// This listener uses _txtDialog, _txtLibrary and _txtRadicalEntity, which are created
				// further down, so the combo must not change before they exist.
				_txtDialog.setText("");
				_txtLibrary.setText("");
				_txtRadicalEntity.setText("");
			
			}
			
		});

		// Package name (locked)
		createPackageComposite(parent, 1);

		// Symbolic name (locked)
		PTWidgetTool.createLabel(baseComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));

		_txtName = PTWidgetTool.createTextField(baseComposite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Call Dialog
		 PTWidgetTool.createLabel(baseComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_FOLDER_CALL));
		 // Without a span argument the field takes one column, leaving the third column for the
		 // browse button.
		 _txtDialog = PTWidgetTool.createTextField(baseComposite, false, true); 
		String browseLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseDialog = PTWidgetTool.createPushButton(baseComposite, browseLabel, true); 
		// handleButtonSelected handles clicks on this button and tells the buttons apart by
		// e.widget.
		addSelectionListener(_pbBrowseDialog);
		
		// Group before name
		createGroupBeforeName(baseComposite);
		
		// Call Library

		PTWidgetTool.createLabel(baseComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		
		 _txtLibrary = PTWidgetTool.createTextField(baseComposite, false, true); 
		
		 browseLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(baseComposite, browseLabel, true); 
		addSelectionListener(_pbBrowse);
		
		
		// Default label
		PTWidgetTool.createLabel(baseComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));

		_txtLabel = PTWidgetTool.createTextField(baseComposite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Check button open Editor
		PTWidgetTool.createLabel(baseComposite, "");
		String buttonLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(baseComposite, buttonLabel, 2);
		


		PTWidgetTool.createLabel(baseComposite, "");
		buttonLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
		// Checking this box switches the page into derivation mode: dialog browsing is disabled,
		// the dialog text is cleared and the derivation row appears.
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(baseComposite, buttonLabel, 2);
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
				boolean b=_useAsGenerationHeader.getSelection();
				 _pbBrowseDialog.setEnabled(!b);
				if (b) {
					// The dialog text is saved before it is cleared so that unchecking can put it
					// back. _parentDialog itself is kept.
					dialogTxt=_txtDialog.getText();
					_txtDialog.setText("");
				}
				 _radicalEntityBrowseButton.setVisible(b);
				_radicalEntityLabel.setVisible(b);
				_txtRadicalEntity.setVisible(b);
	
				if  (!b) {
					if (txt !=null) {
						_txtLibrary.setText(txt);
						txt=null;
					}
					// dialogTxt is not cleared after it is restored; the next check overwrites it
					// anyway.
					if (dialogTxt !=null) {
						_txtDialog.setText(dialogTxt);
					}
				}
				
					
		
			}
		});
		
		// Derived entity
		_radicalEntityLabel = PTWidgetTool.createLabel(baseComposite,
				PacbaseWizardLabel.getString(PacbaseWizardLabel._FOLDER_HEADER_CALL));
		// The derivation row starts hidden, and only the generation-header checkbox shows it.
		_txtRadicalEntity = PTWidgetTool.createTextField(baseComposite, false, true); 
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(baseComposite, browseLabel, true); 
		addSelectionListener(_radicalEntityBrowseButton);
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);
		// When derivation is not authorized, the checkbox itself is hidden, so the derivation row
		// can never be shown.
		if (!authorizedDerivation ) {
			_useAsGenerationHeader.setVisible(false);
			_radicalEntityBrowseButton.setVisible(false);
			_radicalEntityLabel.setVisible(false);
			_txtRadicalEntity.setVisible(false);
		}
		
	
	}
	
	

	/**
	 * The library browse button goes to the superclass. The derivation and dialog buttons open
	 * single-selection dialogs limited to the project's paths when isBrowseEnabled() is true.
	 * Otherwise the dialog is opened without a path list, the choice is not stored and only
	 * completeness is checked again.
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
		if (e.widget == _radicalEntityBrowseButton) { // Browse button from a generation header
			PTLocation selectedLocation = PTModelManager.getSelectedLocation();
			// The affinity key passed to the dialog is the simple class name, "PacFolder".
			String affinityKey = PacFolder.class.getSimpleName();
			if (isBrowseEnabled()) {
				List<String> partitionList = PTNature.getPaths(_cbbProjectName.getText());
				SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(getShell(),
						selectedLocation, partitionList, affinityKey, SWT.SINGLE);
				if (dialog.open() == Window.OK) {
					_calledRadicalEntity = (PTElement) dialog.getSelection().get(0);
					String packageName = _calledRadicalEntity.getDocument().getPackage().trim();
					// Displayed as "NAME - package", or just NAME when the package is blank; for
					// example, FA in package p1 shows "FA - p1".
					String text = packageName.length() != 0 ? _calledRadicalEntity.getName() + " - " + packageName //$NON-NLS-1$
							: _calledRadicalEntity.getName();
					_txtRadicalEntity.setText(text);
					// The name is filled in only when it is empty, so a name the user typed is
					// kept. A name copied this way matches the derived folder, and isPageComplete
					// rejects it if the package matches as well.
					if (_txtName.getText().length() == 0) {
						_txtName.setText(_calledRadicalEntity.getName());
					}
					// Initialize the radical entity :
					Document doc = ((IPTElement) _calledRadicalEntity).getDocument();
					// Loads the chosen folder's model. If its header is a library substitution
					// header, ent is replaced by that header's generated radical entity.
					PacFolder ent = (PacFolder) PTResourceManager.loadResource(doc);
					PacGenerationHeader genHeader = ent.getGenerationHeader();
					if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
						ent =  (PacFolder) ((PacLibrarySubstitutionGenerationHeader) genHeader)
								.getGeneratedRadicalEntity();
					}
					setPageComplete(isPageComplete());
				}
			} else {
				SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(getShell(),
						selectedLocation, affinityKey, SWT.SINGLE);
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
		

		// Dialog button
		if (e.widget == _pbBrowseDialog) {
			PTLocation selectedLocation = PTModelManager.getSelectedLocation();
			String affinityKey = PacDialogFolder.class.getSimpleName();
			// Computed before the branch because both dialog constructors take it.
			List<String> partitionList = PTNature.getPaths(_cbbProjectName.getText());
			if (isBrowseEnabled()) {
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(),
						selectedLocation, partitionList,SWT.SINGLE,affinityKey);
				if (dialog.open() == Window.OK) {
					PTElement selectedElement=(PTElement) dialog.getSelection().get(0);
					// The dialog folder model is loaded and kept, because the validator reads its
					// name for the prefix rules.
					_parentDialog = (PacDialogFolder)PTResourceManager.loadResource(selectedElement.getDocument());
					String packageName = _parentDialog.getPackage();
					// The package is trimmed only for the emptiness test and is displayed
					// untrimmed.
					String text = packageName.trim().length() != 0 ? _parentDialog.getName() + " - " + packageName : _parentDialog.getName(); //$NON-NLS-1$
					_txtDialog.setText(text);
					setPageComplete(isPageComplete());
				}
			} else {
				SelectDialogDialog dialog = new SelectDialogDialog(getShell(),
						selectedLocation, partitionList,SWT.SINGLE,affinityKey);
				if (dialog.open() == Window.OK) {
					setPageComplete(isPageComplete());
				}
			}
		}
	}
	

	/**
	 * Indicates if page is complete
	 * 
	 * @return true if the page is complete
	 */
	public boolean isPageComplete() {
	  // In derivation mode the inherited check is replaced by isSuperPageComplete().
	  if (!_useAsGenerationHeader.getSelection()) {	
			if (! super.isPageComplete()) {
				return false;
			}
	  } else {
		  if (! isSuperPageComplete()) {
				return false;
		  }
		  
	  }

		// Test label
		String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$
		if (label != null) {
			String errorLabel = null;
			// When both checks fail, the length error wins; for example, a label of 40 spaces is
			// blank but reports the over-36 error.
			if (label.trim().length() == 0) {
				errorLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			if (label.length() > 36) {
				String[] arg = { "36" };
				errorLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, arg);
			}
			if (errorLabel != null) {
				setErrorMessage(errorLabel);
				return false;
			}
		}
		
		// A library is required in both modes, with the same message.
		if (_calledLibrary ==null) {
			if (!_useAsGenerationHeader.getSelection() ) {
				String errorLibrary = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(errorLibrary);
				return false;
	
			} else {
				String errorLibrary = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(errorLibrary);
				return false;
			}
			
		}
		/*
		 * 
		 * if a derived from a radical entity is requested : 
		 * - check if the radical entity called is OK
		 */
		if (_useAsGenerationHeader.getSelection()) {
			// A missing derivation source blocks the page without setting any error message.
			if (_calledRadicalEntity ==null) {
			return false;
		}
	
			String selectedPackage = _cbbPackageName.getText();
			// The name is uppercased before comparing, so "fa" in package p1 is rejected when the
			// derived folder is FA in p1.
			String selectedName = _txtName.getText().toUpperCase();
			
			if (_calledRadicalEntity.getPackageName().equals(selectedPackage) && _calledRadicalEntity.getName().equals(selectedName)) {
				setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
				return false;
			
			}
		}

		//	Testing Dialog folder field
		if (_parentDialog == null || _parentDialog.getName().trim().length() ==0) {
			setPacDialogFolder();
			if (!_useAsGenerationHeader.getSelection() &&_parentDialog == null) {
				String[] arg = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_FOLDER_TYPE) };
				String errorText =PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_FOLDER, arg);
				setErrorMessage(errorText);
				return false;
			}
		}


		// check if the name begins with the name of the corresponding dialog folder
	    label = _txtName.getText().toUpperCase();
		if (label.length() >= 2) {
			if (!_useAsGenerationHeader.getSelection() && !_parentDialog.getName().trim().toUpperCase().equals(label.substring(0, 2))) {
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._FOLDER_DIALOG_FOLDER_NOMATCH));
				return false;
			}
			if (label.length() == 2 && _parentDialog != null && _parentDialog.getName().trim().toUpperCase().equals(label.substring(0, 2))) {
				setErrorMessage(PacbaseLabel.getString(PacbaseLabel._FOLDER_EQUALS_DIALOG_FOLDER));
				return false;
			}

		}

		return true;
	}

	

	/**
	 * The lookup runs only in dialog mode and only when the trimmed name has exactly two letters,
	 * filling the dialog field with "NAME - package", or with blank text when nothing is found.
	 * Names shorter than two letters clear the field. Longer names leave both the field and
	 * _parentDialog unchanged.
	 */
	private void setPacDialogFolder() {
		if (_txtName.getText().trim().length() == 2 && !_useAsGenerationHeader.getSelection()) {
			// Get PacDialogFolder corresponding to 2 first letters of name.
			String text="";
			_parentDialog = resolvePacDialogFolder();
			if (_parentDialog != null) {
			 text = _parentDialog.getName() + " - " + _parentDialog.getPackage(); //$NON-NLS-1$
		 
			

			} else {
				text="";
			}
			_txtDialog.setText(text);
		} else {
			if (_txtName.getText().trim().length()<2) {
            String text="";
			_txtDialog.setText(text);
			}
		}
		
	}

	/**
	 * The name is padded with two spaces before substring(0, 2), so a one-letter name such as F
	 * becomes "F " instead of throwing. The search uses the project, the package and the class
	 * name "PacDialogFolder".
	 */
	private PacDialogFolder resolvePacDialogFolder() {
		return (PacDialogFolder) PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(),_cbbPackageName.getText(), (_txtName.getText()+"  ").substring(0,2), PacDialogFolder.class.getSimpleName());  //$NON-NLS-1$

	}


}
