/*
 * Builds the wizard page that collects what a new Pacbase copybook needs: project, package, name,
 * generation type, label, called library, and either a data structure or, in generation-header
 * mode, a called copybook. createBaseGroup lays the widgets out in a three-column grid. Every
 * edit, browse or toggle re-runs isPageComplete, which checks the fields in a fixed order and sets
 * the first error it finds. Browse clicks go through handleButtonSelected, which stores the chosen
 * model elements in fields that isPageComplete later reads. The header check box switches modes by
 * showing or hiding the called-copybook row and by saving or restoring the data structure text.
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
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacCopybookGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;
import com.ibm.pdp.mdl.pacbase.wizard.dialog.SelectDataStructureDialog;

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
 * A Pacbase copybook wizard page
 */
public class PacCopybookWizardPage extends PacRadicalEntityWizardPage {

  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor Corp. 2014, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

  // Data entity text field
  public Text         _txtEntity;

  // Browse button relative to data entity
  public Button       _pbBrowseEntity;
  
  // Pacbase data unit
  public DataUnit   _selectedDataUnit;
  
  /**
   * Generation type combo, filled in createGroupBeforeName; isPageComplete fails while nothing is
   * selected in it, and header mode disables it.
   */
  public Combo _cbbCopyBookType;
  /**
   * Kept as a field so the header check box can show or hide this label together with its text
   * field and button.
   */
  private Label           _radicalEntityLabel;

  /**
   * Creates a PacCopybookWizardPage
   * 
   * @param pageName the page name
   */
  public PacCopybookWizardPage(String pageName) {
    // The title and description put the copybook type name into the generic entity page strings.
    super(pageName);
    
    String[] strings = new String[] {PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE)};
    setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, strings));
    setImageDescriptor(PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner"));
    setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, strings));
  }
  
  /**
   * {@inheritDoc}
   */
  protected String getContextId() {
    // Help context id for this page.
    return "com.ibm.pdp.doc.cshelp.Copybook_Crea"; //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void createBaseGroup(Composite parent) {
    // Three columns: a label, then either a field spanning two cells or a field followed by its
    // Browse button.
    Composite tmpComposite = PTWidgetTool.createComposite(parent, 3, false);
    GridData data = (GridData) tmpComposite.getLayoutData();
    data.grabExcessVerticalSpace = true;
    
    PTWidgetTool.createLabel(tmpComposite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
    _cbbProjectName = PTWidgetTool.createDropDownCombo(tmpComposite, 2);
    _cbbProjectName.addModifyListener(new ModifyListener() {
      
      /**
       * {@inheritDoc}
       */
      public void modifyText(ModifyEvent e) {
        // Selections made against the old project's paths no longer apply, so they are cleared
        // before the page is validated again.
        reinit();
        setPageComplete(isPageComplete());
      }

      private void reinit() {
        _selectedDataUnit = null;
        _calledLibrary = null;
        copybookTxt = null;
        _txtEntity.setText("");
        _txtLibrary.setText("");
      }
    });
    
    // Creates the package composite
    createPackageComposite(parent, 1);
    
    PTWidgetTool.createLabel(tmpComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
    _txtName = PTWidgetTool.createTextField(tmpComposite, false, false, 2);
    _txtName.addModifyListener(new ModifyListener() {
      
      /**
       * {@inheritDoc}
       */
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // The generation type row is placed here, after the name row.
    createGroupBeforeName(tmpComposite);
    // Browse button relative to data entity

    PTWidgetTool.createLabel(tmpComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._DATA_STRUCTURE));
    _txtEntity = PTWidgetTool.createTextField(tmpComposite, false, true);
    
    String label = PTWizardLabel.getString(PTWizardLabel._BROWSE);
    _pbBrowseEntity = PTWidgetTool.createPushButton(tmpComposite, label, true);
    // All browse buttons send their clicks to handleButtonSelected.
    addSelectionListener(_pbBrowseEntity);

    // Called library
    PTWidgetTool.createLabel(tmpComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
    _txtLibrary = PTWidgetTool.createTextField(tmpComposite, false, true);
    
    label = PTWizardLabel.getString(PTWizardLabel._BROWSE);
    _pbBrowse = PTWidgetTool.createPushButton(tmpComposite, label, true);
    addSelectionListener(_pbBrowse);
    
    // Creates the label composite
    PTWidgetTool.createLabel(tmpComposite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
    _txtLabel = PTWidgetTool.createTextField(tmpComposite, true, false, 2);
    
    _txtLabel.addModifyListener(new ModifyListener() {
      
      /**
       * {@inheritDoc}
       */
      public void modifyText(ModifyEvent e) {
        setPageComplete(isPageComplete());
      }
    });

    // The empty label fills the first column, so the check box lines up under the fields.
    PTWidgetTool.createLabel(tmpComposite, ""); // (to fix empty label display 
                                                  // obligation)
    String text = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
    _ckbOpenEditor = PTWidgetTool.createCheckButton(tmpComposite, text, 2);
    
    PTWidgetTool.createLabel(tmpComposite, ""); // (to fix empty label display obligation)
    text = PacbaseWizardLabel.getString(PacbaseWizardLabel._USE_AS_HEADER);
    _useAsGenerationHeader = PTWidgetTool.createCheckButton(tmpComposite, text, 2);
    _useAsGenerationHeader.addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(SelectionEvent e) {
    	  
    	  // The check box state has already changed at this point, so isPageComplete validates the
    	  // newly chosen mode.
    	  setPageComplete(isPageComplete());

    	  boolean bnew=_useAsGenerationHeader.getSelection();
    	  
    	  // In header mode the data structure and generation type do not apply, so their controls
    	  // are disabled.
    	  _pbBrowseEntity.setEnabled(!bnew);
    	  _cbbCopyBookType.setEnabled(!bnew);
    	  
    	  // The data structure text is saved and cleared so that leaving header mode can put it
    	  // back.
    	  if(bnew){	copybookTxt=_txtEntity.getText();
    	  			_txtEntity.setText("");
    	  }
    	  
    	  _radicalEntityBrowseButton.setVisible(bnew);
    	  _radicalEntityLabel.setVisible(bnew);
    	  _txtRadicalEntity.setVisible(bnew);
    	  
    	  // Leaving header mode restores the saved library and data structure texts; copybookTxt
    	  // is not cleared here, only overwritten on the next check.
    	  if(!bnew){
    		  if(txt!=null){
    			  _txtLibrary.setText(txt);
    			  txt=null;
    		  }
    		  if(copybookTxt!=null)_txtEntity.setText(copybookTxt);
    	  }
      }
    });
    
    // Creates label and button for radical entity
    _radicalEntityLabel = PTWidgetTool.createLabel(tmpComposite, PacbaseWizardLabel.getString(PacbaseWizardLabel._COPYBOOK_CALL));
    _txtRadicalEntity = PTWidgetTool.createTextField(tmpComposite, false, true);
    
    // Reuses label, which still holds the Browse text.
    _radicalEntityBrowseButton = PTWidgetTool.createPushButton(tmpComposite, label, true);
    addSelectionListener(_radicalEntityBrowseButton);
    
    // The called-copybook row stays hidden until the header check box is selected.
    _radicalEntityBrowseButton.setVisible(false);
    _txtRadicalEntity.setVisible(false);
    _radicalEntityLabel.setVisible(false);
  }
  
	private String txt;
	/**
	 * Data structure text saved when header mode is switched on; the project combo listener resets
	 * it to null.
	 */
	private String copybookTxt;
  
  
  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.pdp.mdl.pacbase.wizard.page.PacRadicalEntityWizardPage#
   * createGroupBeforeName(org.eclipse.swt.widgets.Composite)
   */
  @Override
protected void createGroupBeforeName(Composite tmpComposite) {
    PTWidgetTool.createLabel(tmpComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._PACCOPYBOOK_GEN_TYPE));
	_cbbCopyBookType = PTWidgetTool.createCombo(tmpComposite, 2);
	ComboLoader.loadCombo(_cbbCopyBookType, PacCopybookGenerationTypeValues.VALUES, PacCopybookGenerationTypeValues.class);
	final int itemCount = _cbbCopyBookType.getItemCount();
	// itemCount is one past the last index, and SWT Combo.select ignores out-of-range indices, so
	// the combo starts with no selection and the page stays incomplete until a type is picked.
	_cbbCopyBookType.select(itemCount);
	_cbbCopyBookType.addSelectionListener(new SelectionAdapter() {
		
		/**
		 * {@inheritDoc}
		 */
		public void widgetSelected(SelectionEvent e) {
			setPageComplete(isPageComplete());
		}
		
	});
}
  
  /**
   * {@inheritDoc}
   */
  protected void handleButtonSelected(SelectionEvent e) {
    // Library browsing is handled by the parent class.
    if (e.widget == _pbBrowse) {
      super.handleButtonSelected(e);
    }
    if (e.widget == _pbBrowseEntity) {
      PTLocation location = PTModelManager.getSelectedLocation();
      if (isBrowseEnabled()) {
        // The search is limited to the paths of the project named in the combo.
        List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
        SelectDataStructureDialog dialog = new SelectDataStructureDialog(getShell(), location, paths, SWT.SINGLE);
        if (dialog.open() == Window.OK) {
          // The dialog allows a single selection, so only the first element is used.
          PTElement data = (PTElement) dialog.getSelection().get(0);
          // The element's document is loaded as a DataUnit and shown as name and package; for
          // example, name AB in package PKG gives "AB - PKG", and a blank package gives just "AB".
          _selectedDataUnit = (DataUnit) PTResourceManager.loadResource(data.getDocument());
          String str = _selectedDataUnit.getPackage();
          if (str.trim().length() != 0) {
            str = _selectedDataUnit.getName() + " - " + str; //$NON-NLS-1$
          }
          else {
            str = _selectedDataUnit.getName();
          }
          _txtEntity.setText(str);
          setPageComplete(isPageComplete());  // (update necessary)
        }
      }
    }

    if (e.widget == _radicalEntityBrowseButton) {
      // Radical entity browse
      PTLocation location = PTModelManager.getSelectedLocation();
      // Limits the dialog to copybooks, by the simple class name PacCopybook.
      String type = PacCopybook.class.getSimpleName();
      if (isBrowseEnabled()) {
        List<String> paths = PTNature.getPaths(_cbbProjectName.getText());
        SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, paths, type, SWT.SINGLE);
        if (selectDialog.open() == Window.OK) {
          _calledRadicalEntity = (PTElement) selectDialog.getSelection().get(0);
          String str = _calledRadicalEntity.getDocument().getPackage();
          if (str.trim().length() != 0) {
            str = _calledRadicalEntity.getName() + " - " + str; //$NON-NLS-1$
          }
          else {
            str = _calledRadicalEntity.getName();
          }
          _txtRadicalEntity.setText(str);
          // A blank name defaults to the called copybook's name; isPageComplete then rejects it if
          // the package also matches.
          if(_txtName.getText().length()==0){
              _txtName.setText(_calledRadicalEntity.getName());
          }
          setPageComplete(isPageComplete());
        }
      }
      else {
        // Here the dialog opens without project paths and its selection is not stored; only
        // completeness is checked again.
        SelectPacbaseCallDialog selectDialog = new SelectPacbaseCallDialog(getShell(), location, type, SWT.SINGLE);
        if (selectDialog.open() == Window.OK) {
          setPageComplete(isPageComplete());
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isPageComplete() {
    // The base check depends on the mode: the parent's check normally, isSuperPageComplete in
    // header mode.
    if (! _useAsGenerationHeader.getSelection()) {
      if (! super.isPageComplete()) {
    	  return false;
      } 
    }
    else {
      if (!isSuperPageComplete()) {
    	  return false;
      }
    }
    
    // Label test
    String msg = null;
    String label = _txtLabel.getText();
    // The label must be non-blank and at most 36 characters; the length test runs second, so a
    // label of 40 spaces reports the length error.
    if (label != null) {
      if (label.trim().length() == 0) {
        // No predefined label: error
        msg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
      }
      if (label.length() > 36) {
        msg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, new String[] { "36" });
      }
    }
    
    // The first failed rule stops validation and its message is shown.
    if (msg != null) {
      setErrorMessage(msg);
      return false;
    }

    // No message is set here; the page simply stays incomplete.
    if (_cbbCopyBookType.getSelectionIndex() == -1) {
    	return false;
    }

    // Both modes require a called library and report the same message.
    if (_calledLibrary == null) {
    	if((!_useAsGenerationHeader.getSelection())){
    		msg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
            setErrorMessage(msg);
            return false;
    	}
    	else{
    		msg = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
            setErrorMessage(msg);
            return false;
    	}
    }
    
    // In header mode a called copybook is required, and it may not have both the package and the
    // name of the copybook being created.
    if (_useAsGenerationHeader.getSelection()) {
    	if (_calledRadicalEntity == null) {
    		return false;
    	}
    	else {
    		String locationPackageName = _cbbPackageName.getText();
    		String entityName = _txtName.getText();
    		if (_calledRadicalEntity.getPackageName().equals(locationPackageName)) {
    			if (_calledRadicalEntity.getName().equals(entityName)) {
    				msg = PacbaseLabel._FULL_NAME_OF_DERIVED;
    				setErrorMessage(msg);
    				return false;
    			}
    		}
    	}
    }
    else{
        // Otherwise a data unit is required; if none was browsed, setDataUnit tries to find one
        // from the entity name.
        if (_selectedDataUnit == null || _selectedDataUnit.getName().trim().length() == 0) {
          setDataUnit();
          if (_selectedDataUnit == null) {
            // The message includes the entity name and the copybook type name.
            msg = PacbaseLabel.getString(PacbaseLabel._MISSING_DATA_UNIT, new String[] {_txtName.getText(), PacbaseLabel.getString(PacbaseLabel._PAC_COPYBOOK_TYPE)});
            setErrorMessage(msg);
            return false;
          }
        }
    }
    return true;
  }

  /**
   * Sets the data unit
   */
  private void setDataUnit() {
	  // A lookup happens only when the trimmed name is exactly 2 characters: "AB" looks up AB, "A"
	  // clears the data structure text, and "ABC" leaves both the text and _selectedDataUnit
	  // unchanged.
	  if (_txtName.getText().trim().length() == 2) {
		  String str="";
		  _selectedDataUnit = resolveDataUnit();
		  if (_selectedDataUnit != null) {
			  // Unlike the browse path, the package is appended even when it is blank.
			  str = _selectedDataUnit.getName() + " - " + _selectedDataUnit.getPackage(); //$NON-NLS-1$
		  }
		  else {
			  str ="";
		  }
		  _txtEntity.setText(str);
	  }
	  else if (_txtName.getText().trim().length() < 2) {
		  _txtEntity.setText("");
	  }
  }

  /*
   * Resolve DataUnit
   */
  private DataUnit resolveDataUnit() {
	// Padding with two spaces keeps substring(0, 2) in range for short names: "A" becomes "A  "
	// and then "A ", while "ABCD" gives "AB".
	String name = _txtName.getText() + "  ";
	name = name.substring(0, 2);
	// Searches the selected project and package for a DataUnit of that name; setDataUnit treats a
	// null result as not found.
	return (DataUnit) PacbaseModelService.SearchRadicalEntity(_cbbProjectName.getText(), _cbbPackageName.getText(), name, DataUnit.class.getSimpleName());
  }
}
