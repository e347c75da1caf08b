/*
 * Drives the creation page for a communication monitor entity: it builds a three-column form,
 * routes each Browse button to a selection dialog, and re-validates the page after every edit. The
 * parent dialog can be chosen by browsing for a dialog server or a dialog communication monitor.
 * It can also be resolved by searching for the first two characters of the entity name. The chosen
 * kind is kept in isParentServer and isParentCM, and the loaded parent in _parentServerDialog or
 * _parentCMDialog. The "use as header" box switches the page to derivation mode: it hides the
 * parent dialog input, shows a radical entity row and changes which checks isPageComplete applies.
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
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectSeveralTypeDialog;

import java.util.ArrayList;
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

public class PacCommunicationMonitorWizardPage extends PacRadicalEntityWizardPage {

	/**
	 * The copyright
	 */
	public static final String copyright =
			"Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2016, 2017.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Shows the parent dialog as "name" or "name - package"; filled by the dialog Browse button or
	 * by setPacDialogServer and setPacDialogCM.
	 */
	public Text _txtDialog;
	
	/**
	 * Disabled while the use-as-header box is checked, so no parent dialog can be browsed in
	 * derivation mode.
	 */
	public Button _pbBrowseDialog;

	public Text _txtServerDialog;

	public Button _pbServerCMDialog;
	
	/**
	 * When non-null at the moment the header box is cleared, copied back into the library field
	 * and then reset to null.
	 */
	private String txt;

	/**
	 * Parent dialog loaded from the selected element or resolved from the entity name; set to null
	 * again when the project changes.
	 */
	public PacDialogCommunicationMonitor _parentCMDialog;
	public PacDialogServer _parentServerDialog;
	
	/**
	 * Set as a pair by the dialog Browse handler, so after a server or communication monitor is
	 * picked exactly one is true; while both are false, isPageComplete reports a missing dialog
	 * outside derivation mode.
	 */
	public boolean isParentServer = false;
	public boolean isParentCM = false;
	
	/**
	 * Dialog text saved when the header box is checked and restored when it is cleared; set to
	 * null when the project changes.
	 */
	private String dialogTxt;
	/**
	 * Kept as a field so the header checkbox listener can show or hide it together with the
	 * radical entity text and button.
	 */
	private Label _radicalEntityLabel;
	
	/**
	 * When false, createBaseGroup hides the header checkbox and the whole radical entity row.
	 */
	private boolean authorizedDerivation = true;
	
	/**
	 * Creates the communication monitor wizard page.
	 * 
	 * @param p_sPageIdentifier Page name
	 */
	public PacCommunicationMonitorWizardPage(String p_sPageIdentifier) {
		super(p_sPageIdentifier);
		
		// The localized type name fills the placeholder in both the page title and the
		// description.
		String type = PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE);
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, new String[] { type }));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, new String[] { type }));
	}
	
	@Override
	protected String getContextId() {
		// Help context id returned to the base page.
		return "com.ibm.pdp.doc.cshelp.CM_Crea";
	}
	
	@Override
	protected void createBaseGroup(Composite p_oCompositeParent) {
		// Create a composite
		Composite l_oComposite = PTWidgetTool.createComposite(p_oCompositeParent, 3, false);
		// The cast assumes PTWidgetTool gave the composite GridData; grabbing vertical space lets
		// the form fill the page height.
		GridData l_oGridData = (GridData) l_oComposite.getLayoutData();
		l_oGridData.grabExcessVerticalSpace = true;
		
		// The project name
		PTWidgetTool.createLabel(l_oComposite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(l_oComposite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent p_oEvent) {
				// Parent dialogs and the library were chosen from the previous project's paths, so
				// they are cleared before re-validating.
				reinit();
				
				// Refresh page
				setPageComplete(isPageComplete());
			}
			// isParentServer and isParentCM are left unchanged, so after a project change
			// isPageComplete tries to resolve the same kind of dialog from the entity name.
			private void reinit() {
				_parentCMDialog = null;
				_parentServerDialog = null;
				_calledLibrary = null;
				dialogTxt = null;
				_txtDialog.setText("");
				_txtLibrary.setText("");
			}

		});
		
		// The package name
		createPackageComposite(p_oCompositeParent, 1);
		
		// The entity name
		PTWidgetTool.createLabel(l_oComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		// Each edit re-runs isPageComplete, which can resolve the parent dialog again from the
		// first two characters of the name.
		_txtName = PTWidgetTool.createTextField(l_oComposite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent p_oEvent) {
				// Refresh page
				setPageComplete(isPageComplete());
			}
		});
		
		// Dialog Name
		PTWidgetTool.createLabel(l_oComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DIALOG_CALL));
		// Text in the middle column and Browse in the third; both buttons on this page go through
		// handleButtonSelected.
		_txtDialog = PTWidgetTool.createTextField(l_oComposite, false, true);
		String l_sLabelBrowse = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseDialog = PTWidgetTool.createPushButton(l_oComposite, l_sLabelBrowse, true);
		addSelectionListener(_pbBrowseDialog);
		
		createGroupBeforeName(l_oComposite);
		
		// Library Name
		PTWidgetTool.createLabel(l_oComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(l_oComposite, false, true);
		String l_sLabelBrowse1 = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		// The library Browse button is delegated to the base class in handleButtonSelected.
		_pbBrowse = PTWidgetTool.createPushButton(l_oComposite, l_sLabelBrowse1, true);
		addSelectionListener(_pbBrowse);
		
		// Label
		PTWidgetTool.createLabel(l_oComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		// Validated in isPageComplete: required, and at most 36 characters once line separators
		// are removed.
		_txtLabel = PTWidgetTool.createTextField(l_oComposite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent p_oEvent) {
				// Refresh page
				setPageComplete(isPageComplete());
			}
		});
		
		// Open the editor
		PTWidgetTool.createLabel(l_oComposite, ""); // Fill
		// The empty label above fills the first column, so the checkbox spans the remaining two.
		String l_sOpenEditor = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(l_oComposite, l_sOpenEditor, 2);
		
		// use as header
		PTWidgetTool.createLabel(l_oComposite, ""); // Fill
		// The variable is reused for the header checkbox text.
		l_sOpenEditor = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(l_oComposite, l_sOpenEditor, 2);
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent p_oEvent) {
				// refresh page
				setPageComplete(isPageComplete());
				// Checked means derivation mode: the parent dialog cannot be browsed and the
				// radical entity row is shown.
				boolean selection = _useAsGenerationHeader.getSelection();
				_pbBrowseDialog.setEnabled(!selection);
				
				if (selection) {
					// Example: with "AB - PKG" in the dialog field, checking the box saves that
					// text and blanks the field; clearing the box puts "AB - PKG" back.
					dialogTxt = _txtDialog.getText();
					_txtDialog.setText("");
				}
				
				_radicalEntityBrowseButton.setVisible(selection);
				_radicalEntityLabel.setVisible(selection);
				_txtRadicalEntity.setVisible(selection);
				
				if (!selection) {
					if (txt != null) {
						_txtLibrary.setText(txt);
						txt = null;
					}
					// dialogTxt is not reset here, so each later check saves the field again.
					if (dialogTxt != null) {
						_txtDialog.setText(dialogTxt);
					}
				}
			}
		});
		
		// Radical Entity Name
		_radicalEntityLabel = PTWidgetTool.createLabel(l_oComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._CM_HEADER_CALL));
		_txtRadicalEntity = PTWidgetTool.createTextField(l_oComposite, false, true);
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(l_oComposite, l_sLabelBrowse1, true);
		addSelectionListener(_radicalEntityBrowseButton);
		// The radical entity row is created hidden and appears only when the header box is
		// checked.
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
	protected void handleButtonSelected(SelectionEvent p_oEvent) {
		// The library button is handled entirely by the base class; the branches below cover the
		// radical entity and parent dialog buttons.
		if (p_oEvent.widget == _pbBrowse) {
			super.handleButtonSelected(p_oEvent);
		}
		if (p_oEvent.widget == _radicalEntityBrowseButton) {
			PTLocation l_oLocation = PTModelManager.getSelectedLocation();
			// The simple class name limits the selection dialog to communication monitor entities.
			String rootPath = PacCommunicationMonitor.class.getSimpleName();
			if (isBrowseEnabled()) {
				// When browsing is enabled, the dialog is limited to the paths of the project
				// named in the combo.
				List<String> l_oPossibleLocations = PTNature.getPaths(_cbbProjectName.getText());
				SelectPacbaseCallDialog l_oDialog = new SelectPacbaseCallDialog(getShell(), l_oLocation, l_oPossibleLocations, rootPath, SWT.SINGLE);
				if (l_oDialog.open() == Window.OK) {
					_calledRadicalEntity = (PTElement) l_oDialog.getSelection().get(0);
					String packageName = _calledRadicalEntity.getDocument().getPackage().trim();
					// Example: entity "ABC" in package "PKG" shows "ABC - PKG"; with a blank
					// package it shows only "ABC".
					String text = 0 == packageName.length() ? _calledRadicalEntity.getName() : _calledRadicalEntity.getName() +" - " + packageName;
					_txtRadicalEntity.setText(text);
					// An empty entity name defaults to the radical entity's name; isPageComplete
					// then rejects it if the package also matches.
					if (_txtName.getText().length() == 0) {
						_txtName.setText(_calledRadicalEntity.getName());
					}
					Document metaDocument = ((IPTElement) _calledRadicalEntity).getDocument();
					// Loads the selected radical; a library-substitution header is followed to the
					// radical entity it generates.
					PacCommunicationMonitor parentScreen = (PacCommunicationMonitor) PTResourceManager.loadResource(metaDocument);
					PacGenerationHeader header = parentScreen.getGenerationHeader();
					if (header instanceof PacLibrarySubstitutionGenerationHeader) {
						parentScreen = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header).getGeneratedRadicalEntity();
					}
					// Refresh page
					setPageComplete(isPageComplete());
					}
			} else {
				// Without the project path list the dialog opens unrestricted; its selection is
				// not stored, only the page is re-validated.
				SelectPacbaseCallDialog l_oDialog = new SelectPacbaseCallDialog(getShell(), l_oLocation, rootPath, SWT.SINGLE);
				if (l_oDialog.open() == Window.OK) {
					// Refresh page
					setPageComplete(isPageComplete());
				}
			}
		} else {
			if (p_oEvent.widget == _pbBrowseDialog) {
				PTLocation l_oLocation = PTModelManager.getSelectedLocation();
				
				if (isBrowseEnabled()) {
					// Retrieve possible locations to select
					List<String> l_oPossibleLocations = PTNature.getPaths(_cbbProjectName.getText());
					
					// Dialog box to select an element
					SelectSeveralTypeDialog l_oDialog = new SelectSeveralTypeDialog(getShell(), l_oLocation, l_oPossibleLocations, getClassesToSelect(), true);
					if (l_oDialog.open() == Window.OK) {
						
						 String text = "";
						 String packageName = "";
						// Only one element selected
						PTElement l_oElement = (PTElement) l_oDialog.getSelection().get(0);
						// Dialog
						if (l_oElement.getDocument().getType().equals(PacDialogServer.class.getSimpleName().toLowerCase())) {
							_parentServerDialog = (PacDialogServer)PTResourceManager.loadResource(l_oElement.getDocument());
							packageName = _parentServerDialog.getPackage();
							text = 0 == packageName.trim().length() ? _parentServerDialog.getName() : _parentServerDialog.getName() + " - " + packageName;
							isParentServer = true;
							isParentCM = false;
						}
						if (l_oElement.getDocument().getType().equals(PacDialogCommunicationMonitor.class.getSimpleName().toLowerCase())) {
							_parentCMDialog = (PacDialogCommunicationMonitor)PTResourceManager.loadResource(l_oElement.getDocument());
							packageName = _parentCMDialog.getPackage();
							text = 0 == packageName.trim().length() ? _parentCMDialog.getName() : _parentCMDialog.getName() + " - " + packageName;
							isParentServer = false;
							isParentCM = true;
						}
						// If the element is neither of the two types, text stays "" and the field
						// is cleared.
						_txtDialog.setText(text);
						
						// Refresh page
						setPageComplete(isPageComplete());
					}
				} else {
					// As in the radical branch, the selection here is not stored; only validation
					// runs again.
					SelectSeveralTypeDialog l_oDialog = new SelectSeveralTypeDialog(getShell(), l_oLocation, getClassesToSelect(), true);
					if (l_oDialog.open() == Window.OK) {
						// Refresh page
						setPageComplete(isPageComplete());
					}
				}
			}				
		}
	}
	
	@Override
	public boolean isPageComplete() {
		// Default
		if (!_useAsGenerationHeader.getSelection()) {
			// Outside derivation mode the full base check applies; in derivation mode
			// isSuperPageComplete is used instead.
			if (!super.isPageComplete()) {
				return false;
			}
		} else {
			if (!isSuperPageComplete()) {
				return false;
			}
		}
		
		// Label
		String l_sLabel = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), "");
		if (l_sLabel != null) {
			String l_sError = null;
			if (l_sLabel.trim().length() == 0) {
				l_sError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}
			// This check runs after the empty check, so a length error replaces the absence
			// message.
			if (l_sLabel.length() > 36) {
				l_sError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH,
						   new String[] { "36" });
			}
			if (l_sError != null) {
				setErrorMessage(l_sError);
				return false;
			}
		}
		
		// Library name
		if (_calledLibrary == null) {
			// A library is required both with and without the header box, with the same error.
			if (!_useAsGenerationHeader.getSelection()) {
				String l_sError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(l_sError);
				return false;
			} else {
				String l_sError = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(l_sError);
				return false;							
			}
		}
		// The derived entity must not have the same full name as its radical entity
		if (_useAsGenerationHeader.getSelection()) {
			// In derivation mode a radical entity must be chosen; no message is set for this case.
			if (_calledRadicalEntity == null) {
				return false;
			}
			// Example: radical "AB01" in package "P", with "ab01" typed into package "P", is
			// rejected because the name is uppercased before comparing.
			String packageName = _cbbPackageName.getText();
			String entityName = _txtName.getText().toUpperCase();
			if (_calledRadicalEntity.getPackageName().equals(packageName) && _calledRadicalEntity.getName().equals(entityName)) {
				setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
				return false;							
			}
		}	
			
		// Dialog
		if (isParentServer && !isParentCM && (_parentServerDialog == null || _parentServerDialog.getName().trim().length() == 0)) {
			// A server parent was chosen but none is loaded or its name is blank, so one is looked
			// up from the entity name.
			setPacDialogServer();
			if (!_useAsGenerationHeader.getSelection() && _parentServerDialog == null) {
				String l_sError = PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_SERVER, new String[] { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_SERVER_TYPE) });
				setErrorMessage(l_sError);
				return false;	
			}
		}
		
		// Dialog
		if (!isParentServer && isParentCM && (_parentCMDialog == null || _parentCMDialog.getName().trim().length() == 0)){
			// Same lookup as above, for a communication monitor parent.
			setPacDialogCM();
			if (!_useAsGenerationHeader.getSelection() && _parentCMDialog == null) {
				String l_sError = PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_CM, new String[] { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE) });
				setErrorMessage(l_sError);
				return false;	
			}
		}
		
		// Dialog Missing
		if (!isParentServer && !isParentCM && !_useAsGenerationHeader.getSelection() && (_parentCMDialog == null && _parentServerDialog == null)) {
			// No parent kind has been chosen yet and the page is not in derivation mode.
			String l_sError = PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG, new String[] { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_COMMUNICATION_MONITOR_TYPE) });
			setErrorMessage(l_sError);
			return false;	
		}
		
		// Check if the entity name on the first two characters is not equal to its Dialog Server name
		if ((_txtName.getText().toUpperCase().length() >= 2) && (isParentServer) && (!_useAsGenerationHeader.getSelection()) && (!_parentServerDialog.getName().trim().toUpperCase().equals(_txtName.getText().toUpperCase().substring(0, 2)))) {
			// The first two characters of the name must match the server. Example: server "AB"
			// accepts "ABCD" and rejects "XYCD".
			String l_sError = PacbaseLabel.getString(PacbaseLabel._CM_DIALOG_SERVER_NOMATCH);
			setErrorMessage(l_sError);
			return false;	
		}
		
		// Check that the entity name is not the Dialog Server name itself
		if ((_txtName.getText().toUpperCase().length() >= 2) && (isParentServer) && (_txtName.getText().toUpperCase().length() == 2) && (_parentServerDialog != null) && (_parentServerDialog.getName().trim().toUpperCase().equals(_txtName.getText().toUpperCase().substring(0, 2)))) {
			// A name of exactly two characters equal to the server name is rejected, e.g. "AB"
			// under server "AB".
			String l_sError = PacbaseLabel.getString(PacbaseLabel._CM_EQUALS_DIALOG_SERVER);
			setErrorMessage(l_sError);
			return false;	
		}
		
		// Check if the entity name on the first two characters is not equal to its Dialog Communication Monitor name
		if ((_txtName.getText().toUpperCase().length() >= 2) && (!isParentServer) && (!_useAsGenerationHeader.getSelection()) && (!_parentCMDialog.getName().trim().toUpperCase().equals(_txtName.getText().toUpperCase().substring(0, 2)))) {
			// Same prefix rule, checked against the parent dialog communication monitor.
			String l_sError = PacbaseLabel.getString(PacbaseLabel._CM_DIALOG_CM_NOMATCH);
			setErrorMessage(l_sError);
			return false;	
		}
		
		// Check that the entity name is not the Dialog Communication Monitor name itself
		if ((_txtName.getText().toUpperCase().length() >= 2) && (!isParentServer) && (_txtName.getText().toUpperCase().length() == 2) && (_parentCMDialog != null) && (_parentCMDialog.getName().trim().toUpperCase().equals(_txtName.getText().toUpperCase().substring(0, 2)))) {
			String l_sError = PacbaseLabel.getString(PacbaseLabel._CM_EQUALS_DIALOG_CM);
			setErrorMessage(l_sError);
			return false;	
		}
		// All checks passed; error messages set by earlier calls are not cleared here.
		return true;
	}
	
	/**
	 * Resolves only when the trimmed name has exactly two characters outside derivation mode.
	 * Shorter names clear the dialog field, and longer names leave both the field and
	 * _parentServerDialog unchanged.
	 */
	private void setPacDialogServer() {
		if (_txtName.getText().trim().length() == 2 && !_useAsGenerationHeader.getSelection()) {
			String text = "";
			_parentServerDialog = resolvePacDialog();
			if (_parentServerDialog != null) {
				// Unlike the Browse path, the separator is always added, so an empty package shows
				// "AB - ".
				text = _parentServerDialog.getName() +" - "+ _parentServerDialog.getPackage();
			} else {
				text = "";
			}
			_txtDialog.setText(text);
		} else {
			if (_txtName.getText().trim().length() < 2) {
				String text = "";
				_txtDialog.setText(text);
			}
		}
	}
	
	private void setPacDialogCM() {
		// Same rules as setPacDialogServer, applied to the communication monitor parent.
		if (_txtName.getText().trim().length() == 2 && !_useAsGenerationHeader.getSelection()) {
			String text = "";
			_parentCMDialog = resolvePacDialogCM();
			if (_parentCMDialog != null) {
				text = _parentCMDialog.getName() +" - "+ _parentCMDialog.getPackage();
			} else {
				text = "";
			}
			_txtDialog.setText(text);
		} else {
			if (_txtName.getText().trim().length() < 2) {
				String text = "";
				_txtDialog.setText(text);
			}
		}
	}

	private PacDialogServer resolvePacDialog() {
		// Two spaces are appended before taking two characters, so "A" searches for "A " and an
		// empty name for two spaces, and substring never throws.
		return (PacDialogServer)PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), 
																		_cbbPackageName.getText(), 
																		(_txtName.getText() + "  ").substring(0, 2),
																		PacDialogServer.class.getSimpleName());
	}
	
	private PacDialogCommunicationMonitor resolvePacDialogCM() {
		// Same padding as resolvePacDialog; the search is limited to the dialog communication
		// monitor type.
		return (PacDialogCommunicationMonitor)PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), 
																		_cbbPackageName.getText(), 
																		(_txtName.getText() + "  ").substring(0, 2),
																		PacDialogCommunicationMonitor.class.getSimpleName());
	}		

	/**
	 * Returns the types that can be selected as the parent dialog.
	 * 
	 * @return The list of classes
	 */
	private List<String> getClassesToSelect() {
		// Simple class names of the two parent types accepted by SelectSeveralTypeDialog.
		List<String> l_oClassesList = new ArrayList<String>();
		
		l_oClassesList.add(new StringBuilder().append(PacDialogServer.class.getSimpleName()).toString());
		l_oClassesList.add(new StringBuilder().append(PacDialogCommunicationMonitor.class.getSimpleName()).toString());
		return l_oClassesList;
	}

}
