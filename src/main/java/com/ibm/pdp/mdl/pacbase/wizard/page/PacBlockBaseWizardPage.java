package com.ibm.pdp.mdl.pacbase.wizard.page;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.wizard.PTWizardLabel;
import com.ibm.pdp.mdl.pacbase.PacBlockBaseTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacbaseLabel;
import com.ibm.pdp.mdl.pacbase.wizard.PacbaseWizardLabel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page for creating a block base.
 *  
 */
public class PacBlockBaseWizardPage extends PacRadicalEntityWizardPage {

	  public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
				+ "5725-H03\n" //$NON-NLS-1$
				+ "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
				+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	/** The block type combo. */
	public Combo _cbbBlockType;
		

	/**
	 * Constructor
	 * @param pageName
	 */
	public PacBlockBaseWizardPage(String pageName) {
		super(pageName);
        String[] array = {PacbaseLabel.getString(PacbaseLabel._PAC_BLOCK_BASE_TYPE)};
        setTitle(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_TITLE, array));
        ImageDescriptor image = PTExplorerPlugin.getDefault().getImageDescriptor("entity_banner");
        setImageDescriptor(image);
        setDescription(PTWizardLabel.getString(PTWizardLabel._ENTITY_PAGE_DESC, array));
	}

	/**
	 * Returns the context help id of this page.
	 */
	protected String getContextId() {
	    return "com.ibm.pdp.doc.cshelp.Block_Crea";
	}
	
	/**
	 * Creates the base group of widgets of this page.
	 */
	protected void createBaseGroup(Composite parent) {
        // container
        Composite composite =  PTWidgetTool.createComposite(parent, 3, false);
        // Letting the composite grab extra vertical space makes it fill the remaining page height.
        GridData gridData = (GridData) composite.getLayoutData();
        gridData.grabExcessVerticalSpace = true;
        
        // -- internal project selection --
        // ----- some widgets -----
        // label for the project selection
        PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._PROJECT_NAME));
        // combobox for the internal project selection
        _cbbProjectName = PTWidgetTool.createDropDownCombo(composite, 2);
        
        // ----- some listener -----
        _cbbProjectName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPageComplete(isPageComplete());
           }
        });

        // -- package selection --
        createPackageComposite(parent, 1);
        
        // --- component that could be placed before the name ---
        createGroupBeforeName(composite);


        // -- name --
        //
        // label for entity name 
        PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_NAME));
        // textfield for name input
        _txtName = PTWidgetTool.createTextField(composite, false, false, 2);
        // ----- listener -----
        _txtName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPageComplete(isPageComplete());
            }
        });
        //-------------------
        // -- library --
        //
        // label
        PTWidgetTool.createLabel(composite, PacbaseWizardLabel.getString(PacbaseWizardLabel._LIBRARY_CALL));
        // textfield
        _txtLibrary = PTWidgetTool.createTextField(composite, false, true);
        String label = PTWizardLabel.getString(PTWizardLabel._BROWSE);
        // pushbutton
        _pbBrowse = PTWidgetTool.createPushButton(composite, label, true);
        // Browse presses are routed through the inherited selection handling, which is expected to
        // set _calledLibrary.
        addSelectionListener(_pbBrowse);
        //----------------

       // -- label  --
        //
        // label
        PTWidgetTool.createLabel(composite, PTWizardLabel.getString(PTWizardLabel._ENTITY_LABEL));
        // textfield
        _txtLabel = PTWidgetTool.createTextField(composite, true, false, 2);
        // listener
        _txtLabel.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                setPageComplete(isPageComplete());
            }
        });
        //-------------------


        // -- open editor --
        PTWidgetTool.createLabel(composite, "");//$NON-NLS-1$
        // The empty label just above fills the first grid column, so the check box spans the two
        // columns under the input fields.
        label = PTWizardLabel.getString(PTWizardLabel._OPEN_EDITOR);
        _ckbOpenEditor = PTWidgetTool.createCheckButton(composite, label, 2);

	}
	
    /**
     * Adds the block type combo before the name component
     * @param composite
     */
    @Override
    protected void createGroupBeforeName(Composite composite) {
		// -- BlockType combo --
       //
       // label
       PTWidgetTool.createLabel(composite, PacbaseEditorLabel.getString(PacbaseEditorLabel._BLOCK_TYPE));
       // combo
       _cbbBlockType = PTWidgetTool.createCombo(composite, 2);
       // fill
       ComboLoader.loadCombo(_cbbBlockType, PacBlockBaseTypeValues.VALUES , PacBlockBaseTypeValues.class);
       // listener
       _cbbBlockType.addSelectionListener(new SelectionAdapter() {
           public void widgetSelected(SelectionEvent e) {
               setPageComplete(isPageComplete());
           }
       });
	}


    /**
     * Returns whether this page's controls currently all contain valid values.
     * @return
     * 		<code>true</code> if all controls are valid, and
     * 		<code>false</code> if at least one is invalid
     */
     @Override
    public boolean isPageComplete() {
    	 // Inherited checks run first, and their failure and message take precedence over the
    	 // checks below.
    	 if(!super.isPageComplete()){
    		 return false;
    	 }
    	    // -------------
			String label = _txtLabel.getText().replaceAll(System.getProperty("line.separator"), ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (label != null) {
				String message = null;
				// A blank or whitespace-only label is rejected. Line separators have already been
				// stripped out.
				if (label.trim().length() == 0) {
					message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_ABSENCE);
				} 
				// The length is counted on the untrimmed text, and this message replaces the
				// absence message. For example, 37 spaces report the length error rather than the
				// absence error.
				if (label.length() > 36) {
					String[] array = new String[1];
					array[0] = "36"; //$NON-NLS-1$
					message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LABEL_EXCEEDS_LENGTH, array);
				}
				if (message != null) {
					setErrorMessage(message);
					return false;
				}
			}
    	 // -------------
		if(_cbbBlockType.getSelectionIndex() == -1 ) {
			return false;
		}
    	// A library must have been chosen through the browse button before the page can complete.
    	if (_calledLibrary == null) {
			// Get error message
			String message = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR_LIBRARY_ABSENCE);
			setErrorMessage(message);
			return false;
		}else{
			return true;
		}
    }

}
