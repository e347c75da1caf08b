/*
 * Builds and validates a wizard page that creates an error label entity. The form asks for a
 * project, package, name, a generation type from a combo, a called entity, a called library and a
 * label, plus a checkbox that switches to a mode where a called error label replaces the called
 * entity. The browse handler reads the type combo index to decide which chooser opens and which of
 * three selection fields it fills, and isPageComplete then checks the field matching that index.
 * Changing the project clears every selection. Validation itself may look up the called entity
 * from a two-character name and rewrite the entity text.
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
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectDataStructureDialog;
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

public class PacErrorLabelWizardPage extends PacRadicalEntityWizardPage {

	public static final String copyright =
		"Licensed Materials - Property of Example Corp.\n" +
		"5725-H03\n" +
		"(C) Copyright Example Corp. 2014, 2017.   All rights reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
				 
	/**
	 * Shows the called entity as its name, optionally followed by " - " and its package. In header
	 * mode it is blanked and read-only.
	 */
	public Text _txtEntity;
	public Button _pbBrowseEntity;
	/**
	 * isPageComplete consults only one of these three, chosen by the type combo index: 1 or 2 for
	 * the dialog, 3 for the dialog server, 0 for the data unit.
	 */
	public PacDialog _selectedDialog;
	public DataUnit _selectedDataUnit;
	public PacDialogServer _selectedDialogServer;
	public Combo _cbbErrorLabelType;
	private	String txt;
	/**
	 * Holds the entity text while the header checkbox is checked, so it can be put back when the
	 * box is unchecked. It is cleared when the project changes.
	 */
	private String errorLabelTxt;
	private Label _radicalEntityLabel;

	/**
	 * Constructor
	 */
	public PacErrorLabelWizardPage(String pPageName){
		super(pPageName);
		// The error label type name fills the placeholder in both the title and the description.
		String [] array = {PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE)};
		setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
		setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
		setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}
	
	/**
	 * Get help id
	 * 
	 * @return the help id
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Error_Crea"; //$NON-NLS-1$
	}
	
	/**
	 * Create this page's content : "GroupBase"
	 * 
	 * @param parent : the parent composite
	 */
	protected void createBaseGroup(Composite parent) {
		// The grid has three columns: a label, a field, and either a browse button or a field
		// spanning the last two columns.
		Composite composite = PTWidgetTool.createComposite(parent, 3, false);
		GridData gridData = (GridData) composite.getLayoutData();
		gridData.grabExcessVerticalSpace = true;
		
		// Project name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
		_cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
		_cbbProjectName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				reinit();
				setPageComplete(isPageComplete());
			}
			
			// The current selections were loaded from the previous project's paths. Changing the
			// project drops them and empties the three call fields before the page is revalidated.
			private void reinit(){
				_selectedDataUnit = null;
				errorLabelTxt = null;
				_selectedDialog = null;
				_selectedDialogServer = null;
				_calledLibrary = null;
				_calledRadicalEntity = null;
				_txtEntity.setText("");
				_txtLibrary.setText("");
				_txtRadicalEntity.setText("");
			}
		});
		
		// Package name
		createPackageComposite(parent, 1);
		
		// Name
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
		_txtName = PTWidgetTool.createTextField(composite, false, false, 2);
		_txtName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Error label type
		createGroupBeforeName(composite);
		
		// Call
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._ENTITY_CALL));
		_txtEntity = PTWidgetTool.createTextField(composite, false, true);
		String labelDialog = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowseEntity = PTWidgetTool.createPushButton(composite,labelDialog, true);
		// This button shares handleButtonSelected with the other browse buttons, which tells them
		// apart by widget.
		addSelectionListener(_pbBrowseEntity);
		
		// Library call
		PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
		_txtLibrary = PTWidgetTool.createTextField(composite, false, true);
		String browseLabel = PTWizardLabel.getString(PTWizardLabel._BROWSE);
		_pbBrowse = PTWidgetTool.createPushButton(composite,browseLabel, true);
		addSelectionListener(_pbBrowse);

		// Label
		PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
		_txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
		_txtLabel.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}
		});

		// Blank line
		PTWidgetTool.createLabel(composite, ""); //$NON-NLS-1$

		// Open editor
		String buttonLabel = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
		_ckbOpenEditor = PTWidgetTool.createCheckButton(composite, buttonLabel, 2);
		
		// Blank line
		PTWidgetTool.createLabel(composite, "");
		
		//Use as Generation Header
		buttonLabel = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
		_useAsGenerationHeader = PTWidgetTool.createCheckButton(composite, buttonLabel, 2);
		// Checking the box locks the called entity and its type, stashes and blanks the entity
		// text, and shows the error message row. Unchecking hides that row and restores the
		// stashed entity text.
		_useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(isPageComplete());
				boolean b = _useAsGenerationHeader.getSelection();
				_pbBrowseEntity.setEnabled(!b);
				_cbbErrorLabelType.setEnabled(!b);
				if(b){
					errorLabelTxt = _txtEntity.getText();
					_txtEntity.setText("");
				}
				_radicalEntityBrowseButton.setVisible(b);
				_radicalEntityLabel.setVisible(b);
				_txtRadicalEntity.setVisible(b);
				if(!b){
					if(txt != null){
						_txtLibrary.setText(txt);
						txt = null;
					}
					if(errorLabelTxt != null){
						_txtEntity.setText(errorLabelTxt);
					}
				}
			}
		});
		//Error Message
		_radicalEntityLabel = PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._ERRORMESSAGE_CALL));
		_txtRadicalEntity = PTWidgetTool.createTextField(composite, false, true);
		_radicalEntityBrowseButton = PTWidgetTool.createPushButton(composite, browseLabel, true);
		addSelectionListener(_radicalEntityBrowseButton);
		// The error message row starts hidden to match the unchecked header checkbox.
		_radicalEntityBrowseButton.setVisible(false);
		_txtRadicalEntity.setVisible(false);
		_radicalEntityLabel.setVisible(false);
	}
	
	/**
	 * Callback method called when some text field content has been modified
	 * Calls the internal page validation
	 * @param e : the modification event
	 */
	protected void handleModifyText(ModifyEvent e) {
		setPageComplete(isPageComplete());
	}	

	/**
	 * Handles the browse button selections
	 * 
	 * @param e : the button selection event
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {

		// Library browsing goes to the superclass. The three widget checks are independent, and a
		// given event matches at most one button.
		if (e.widget == _pbBrowse) {
			super.handleButtonSelected(e);
		}
		
		if (e.widget == _pbBrowseEntity) {
			PTLocation location = PTModelManager.getSelectedLocation();
			
			// Browse
			if (isBrowseEnabled()) {
				// Indexes 1 and 2 both pick a dialog. They differ only in the isClient flag passed
				// to the chooser, which is true for index 2.
				if(_cbbErrorLabelType.getSelectionIndex() == 2 || _cbbErrorLabelType.getSelectionIndex() == 1){
					List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
					boolean isClient = false; 

					if (_cbbErrorLabelType.getSelectionIndex() == 2) {
						isClient = true;
					} else {
						isClient = false;
					}
					SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE, PacDialog.class.getSimpleName(), isClient);
					if (dialog.open() == Window.OK) {
						// The chooser is single-selection, so the first element is the chosen one.
						// Its document is loaded as the dialog model kept for validation.
						PTElement element = (PTElement) dialog.getSelection().get(0); 
						_selectedDialog = (PacDialog)PTResourceManager.loadResource(element.getDocument());
						String pack = _selectedDialog.getPackage();
						// The package is shown only when it is not blank. For example, name AB in
						// package pkg gives "AB - pkg", and a blank package gives just "AB".
						String text = pack.trim().length() != 0 ? _selectedDialog.getName() + " - " + pack : _selectedDialog.getName();
						_txtEntity.setText(text);
						setPageComplete(isPageComplete());
					}
				}
				
				if(_cbbErrorLabelType.getSelectionIndex() == 3){
					List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
					SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, paths, SWT.SINGLE, PacDialogServer.class.getSimpleName());
					if (dialog.open() == Window.OK) {
						PTElement element = (PTElement) dialog.getSelection().get(0); 
						_selectedDialogServer = (PacDialogServer)PTResourceManager.loadResource(element.getDocument());
						String pack = _selectedDialogServer.getPackage();
						String text = pack.trim().length() != 0 ? _selectedDialogServer.getName() + " - " + pack : _selectedDialogServer.getName();
						_txtEntity.setText(text);
						setPageComplete(isPageComplete());
					}
				}
				
				// Index 0 picks a data structure through its own chooser and stores the loaded
				// model as the data unit.
				if(_cbbErrorLabelType.getSelectionIndex() == 0){
					List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
					SelectDataStructureDialog dialog = new SelectDataStructureDialog(getShell(), location, paths, SWT.SINGLE);
					if (dialog.open() == Window.OK) {
						PTElement element = (PTElement) dialog.getSelection().get(0); 
						_selectedDataUnit = (DataUnit)PTResourceManager.loadResource(element.getDocument());
						String pack = _selectedDataUnit.getPackage();
						String text = pack.trim().length() != 0 ? _selectedDataUnit.getName() + " - " + pack : _selectedDataUnit.getName();
						_txtEntity.setText(text);
						setPageComplete(isPageComplete());
					}
				}

				// Filter box
			} else {
				// When browsing is not enabled, only the dialog types open a filter chooser. Its
				// selection is not stored; the page is only revalidated.
				if(_cbbErrorLabelType.getSelectionIndex() == 2 || _cbbErrorLabelType.getSelectionIndex() == 1){
					SelectDialogDialog dialog = new SelectDialogDialog(getShell(), location, PacDialog.class.getSimpleName());
					if (dialog.open() == Window.OK) {
						setPageComplete(isPageComplete());
					}
				}
			}	
		}
		if (e.widget == _radicalEntityBrowseButton) {
			PTLocation location = PTModelManager.getSelectedLocation();
			
			// In header mode the referenced entity is itself an error label.
			String type = PacErrorLabel.class.getSimpleName();
			
			// Browse
			if (isBrowseEnabled()) {
				List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, paths, type, SWT.SINGLE);
				if (selectDialog.open() == Window.OK) {
					_calledRadicalEntity = (PTElement) selectDialog.getSelection().get(0);
					String pack = _calledRadicalEntity.getDocument().getPackage();
					String text = pack.trim().length() != 0 ? _calledRadicalEntity.getName() + " - " + pack : _calledRadicalEntity.getName();
					_txtRadicalEntity.setText(text);
					// Fills in the new entity's name from the chosen error label if the user has
					// not typed one.
					if(_txtName.getText().length() == 0){
						_txtName.setText(_calledRadicalEntity.getName());
					}
					setPageComplete(isPageComplete());
				}

			// Filter box
			} else {
				SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, type, SWT.SINGLE);
				if (selectDialog.open() == Window.OK) {
					 setPageComplete(isPageComplete());
				}
				
			}
		}

		
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	@Override
	public boolean isPageComplete() {
		String message;
		if (!_useAsGenerationHeader.getSelection()) {
			if (!super.isPageComplete()) { 
				return false;
			}
		}else{
			if (!isSuperPageComplete()) { 
				return false;
			}
		}
        // Check that the label is present and not too long
		String label = _txtLabel.getText();
		// If the label is blank, the absence message is set. The length check runs second and
		// replaces that message.
		if (label != null) {
			// check length & absence
			message = null;
			if (label.trim().length() == 0) {
		        message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
			}

			// The length check uses the untrimmed text, so 36 characters pass and 37 fail, even if
			// they are all blanks.
			if (label.length() > 36) {
		        String[] array = { "36" }; //$NON-NLS-1$
		        message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
			}

			// Error => message + return
			if (message != null) {
				setErrorMessage(message);
				return false;
			}
		}

		// No type selected, which is the initial state, fails without setting an error message.
		if(_cbbErrorLabelType.getSelectionIndex() == -1){
			return false;
		}
		// A called library is required in both modes, and both branches report the same message.
		if (_calledLibrary == null) {
			 if(!_useAsGenerationHeader.getSelection()){
				 message =  PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				 setErrorMessage(message);
				 return false;
			 }else{
				message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
				setErrorMessage(message);
				return false;
			 }
		}
		if(_useAsGenerationHeader.getSelection()){
			if (_calledRadicalEntity == null) {
				return false;
			}
			// The referenced error label must not be the entity being created. A matching package
			// and name together fail validation.
			String packageName = _cbbPackageName.getText();
			String name = _txtName.getText();
			if(_calledRadicalEntity.getPackageName().equals(packageName) && _calledRadicalEntity.getName().equals(name)){
				setErrorMessage(PacbaseLabel._FULL_NAME_OF_DERIVED);
				return false;
			}
		}else{
			if(_cbbErrorLabelType.getSelectionIndex() == 2 || _cbbErrorLabelType.getSelectionIndex() == 1){
				// Validation has side effects here. When no dialog is held, it tries to resolve
				// one from the name, which may also rewrite the entity text.
				if (_selectedDialog == null || _selectedDialog.getName().trim().length() == 0 ) {
					setPacDialog();
					if (_selectedDialog == null) {
						String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE) };
						
						setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG, array));
						return false;
					}
				}
			}
			if(_cbbErrorLabelType.getSelectionIndex() == 3){
				if (_selectedDialogServer == null || _selectedDialogServer.getName().trim().length() == 0 ) {
					setPacDialogServer();
					if (_selectedDialogServer == null) {
						String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE) };
						
						setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DIALOG_SERVER, array));
						return false;
					}
				}
			}
			// For a data unit type, the same resolve-then-report pattern applies as for the dialog
			// and dialog server types.
			if(_cbbErrorLabelType.getSelectionIndex() == 0){
				if (_selectedDataUnit == null || _selectedDataUnit.getName().trim().length() == 0 ) {
					setDataUnit();
					if (_selectedDataUnit == null) {
						String[] array = { _txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_ERROR_LABEL_TYPE) };
						setErrorMessage(PacbaseLabel.getString(PacbaseLabel._MISSING_DATA_UNIT, array));
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Set the pacDialog corresponding to the page values 
	 */
	private void setPacDialog() {
		// Resolution runs only when the trimmed name is exactly two characters. Shorter names
		// clear the entity text, while longer names leave the text and the selection unchanged.
		if (_txtName.getText().trim().length() == 2) {
			String text = ""; //$NON-NLS-1$
			_selectedDialog = resolvePacDialog();
			if (_selectedDialog != null) {
				// Unlike the browse path, this always appends the package, even when it is blank.
				text = _selectedDialog.getName() + " - " + _selectedDialog.getPackage(); //$NON-NLS-1$
			} else {
				text = ""; //$NON-NLS-1$
			}
			_txtEntity.setText(text);
		} else if (_txtName.getText().trim().length() < 2) {
			_txtEntity.setText(""); //$NON-NLS-1$
		}
	}
	
	/**
	 * Set the pacDialogServer corresponding to the page values 
	 */
	private void setPacDialogServer() {
		// Follows the same two-character rule as setPacDialog, applied to the dialog server.
		if (_txtName.getText().trim().length() == 2) {
			String text = ""; //$NON-NLS-1$
			_selectedDialogServer = resolvePacDialogServer();
			if (_selectedDialogServer != null) {
				text = _selectedDialogServer.getName() + " - " + _selectedDialogServer.getPackage(); //$NON-NLS-1$
			} else {
				text = ""; //$NON-NLS-1$
			}
			_txtEntity.setText(text);
		} else if (_txtName.getText().trim().length() < 2) {
			_txtEntity.setText(""); //$NON-NLS-1$
		}
	}
	
	/**
	 * Set the pacDataUnit corresponding to the page values 
	 */
	private void setDataUnit() {
		// Follows the same two-character rule as setPacDialog, applied to the data unit.
		if (_txtName.getText().trim().length() == 2) {
			String text = ""; //$NON-NLS-1$
			_selectedDataUnit = resolveDataUnit();
			if (_selectedDataUnit != null) {
				text = _selectedDataUnit.getName() + " - " + _selectedDataUnit.getPackage(); //$NON-NLS-1$
			} else {
				text = ""; //$NON-NLS-1$
			}
			_txtEntity.setText(text);
		} else if (_txtName.getText().trim().length() < 2) {
			_txtEntity.setText(""); //$NON-NLS-1$
		}
	}

	/**
	 * Resolve the pacDialog in function of its name 
	 */
	private PacDialog resolvePacDialog() {
		// Padding with two spaces keeps substring(0, 2) from failing on a short name. With name
		// "AB" the search key is "AB", looked up in the selected project and package.
		return (PacDialog)PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), 
				   _cbbPackageName.getText(), 
				  (_txtName.getText() + "  ").substring(0, 2),
				  PacDialog.class.getSimpleName());
	}
	
	/**
	 * Resolve the pacDialogServer in function of its name 
	 */
	private PacDialogServer resolvePacDialogServer() {
		// Uses the same key derivation as resolvePacDialog but searches for a dialog server.
		return (PacDialogServer)PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), 
				   _cbbPackageName.getText(), 
				  (_txtName.getText() + "  ").substring(0, 2),
				  PacDialogServer.class.getSimpleName());
	}
	
	/**
	 * Resolve the dataUnit in function of its name 
	 */
	private DataUnit resolveDataUnit() {
		// Uses the same key derivation as resolvePacDialog but searches for a data unit.
		return (DataUnit)PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), 
				   _cbbPackageName.getText(), 
				  (_txtName.getText() + "  ").substring(0, 2),
				  DataUnit.class.getSimpleName());
	}
	
	/**
	 * Create this page's additional content : "ErrorLabel characteristics" 
	 * 
	 * @param parent the parent composite
	 */
	@Override
	protected void createGroupBeforeName(Composite parent) {
		// Type
		PTWidgetTool.createLabel(parent, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACERRORLABEL_TYPE));
		_cbbErrorLabelType = PTWidgetTool.createCombo(parent, 2);
		// The combo items come from the generation type values, and their order gives the indexes
		// 0 to 3 used throughout the page.
		ComboLoader.loadCombo(_cbbErrorLabelType, PacErrorLabelGenerationTypeValues.VALUES, PacErrorLabelGenerationTypeValues.class);
		int indx = _cbbErrorLabelType.getItemCount();
		// An index equal to the item count is out of range, which SWT ignores. The combo therefore
		// starts with no selection, and the page stays incomplete until a type is chosen.
		_cbbErrorLabelType.select(indx);
		
		_cbbErrorLabelType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				 // Changing the type changes which selection isPageComplete checks, so the page is
				 // revalidated. The entity text chosen under the previous type is left as it is.
				 setPageComplete(isPageComplete());
				
			}
		});

	}

}
