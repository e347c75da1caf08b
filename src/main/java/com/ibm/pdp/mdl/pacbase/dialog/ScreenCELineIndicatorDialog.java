/*
 * Edits the list of indicators on a CE line field inside a modal OK/Cancel dialog. The constructor
 * creates a ScreenCELineIndicatorEditSection that holds its working rows as internal values, and
 * createDialogArea builds that section's controls. OK turns those rows into indicator objects,
 * issues one command that replaces the field's Indicators feature, and refreshes the page section
 * the dialog was opened from. Cancel closes the dialog and clears the rows, so no change reaches
 * the model.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.pacbase.PacCELineField;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldIndicator;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.screen.ScreenCELineIndicatorEditSection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to edit the indicators of a CE line field.
 */
public class ScreenCELineIndicatorDialog extends PTEditorDialog {

    /**
     * Copyright
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n" + 
    								       "5725-H03\n" + 
    								       "(C) Copyright IBM Corp. 2018, 2019.   All rights reserved.\n" + 
    								       "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    //Stack
    public StackLayout _stackLayout = new StackLayout();
	
    //Main areas
	Composite _dialogArea;
    Composite _stackGroup;
    ScrolledComposite _scrolledComposite;
    /**
     * Public so that the section and its callers can use it; it holds the working rows until OK or
     * Cancel.
     */
    public ScreenCELineIndicatorEditSection _indicatorLineEditSection;
    
    /**
     * Constructor
     */
    public ScreenCELineIndicatorDialog(Shell parentShell, PTFlatPageSection section, PacCELineField eLocalObject) {
    	// The edit section is created before any widget exists. It gets this dialog, so it can
    	// call back into it, and the page section, which okPressed later refreshes.
    	super(parentShell, section, eLocalObject);
      	//Init edit section
        _indicatorLineEditSection = new ScreenCELineIndicatorEditSection(section.getEditorData(), eLocalObject, this, section);
    }

    /**
     *  Help ID
     */
    protected String getContextId() {
        // Context help ID for this dialog, returned to the base dialog.
        return "com.ibm.pdp.doc.cshelp.Screen_CE_AS400";
    }

    /**
     * Configure shell
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
    	// set title
        newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CELINE_IND_DIALOG_TITLE));
    }

    /**
     * Create the dialog area holding the indicators edit section.
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // create composite
        _dialogArea = (Composite) super.createDialogArea(parent);

        //Set Main layout
        final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // A 600-pixel height hint gives the section room for several indicator rows. The vertical
        // FillLayout then stretches the section over the whole area.
        gridData.heightHint = 600;
        _dialogArea.setLayoutData(gridData);
        FillLayout fillLayout = new FillLayout();
        fillLayout.type = SWT.VERTICAL;
        _dialogArea.setLayout(fillLayout);

        //Create Indicators Edit Section
        _indicatorLineEditSection.createControl(_dialogArea);
        
        //Return
        return _dialogArea;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	@Override
	public boolean close() {
        return super.close();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButton(org.eclipse.swt.widgets.Composite, int, java.lang.String, boolean)
	 */
	@Override
  	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        // OK is created without default-button status, so pressing Enter inside the edit section's
        // fields does not press OK and close the dialog.
        if (id == IDialogConstants.OK_ID) {
        	return super.createButton(parent, id, label, false); // remove default button
        }        
        return super.createButton(parent, id, label, defaultButton);
  }
  
	/**
     * Create the OK and Cancel buttons
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	// The true passed for OK is dropped by the createButton override, so neither button is the
    	// default.
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    @Override
    protected void cancelPressed() {
    	// Closes first, then empties the section's working rows so the unsaved edits are thrown
    	// away; the model itself was never changed.
    	super.cancelPressed();
    	if (!_indicatorLineEditSection.getInternalValues().isEmpty()) {
			_indicatorLineEditSection.getInternalValues().clear();
		}
    }
    
    /* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
    @Override
	protected void okPressed() {
        //Update pacbase model with new values
        EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacCELineField_Indicators();
        EObject eObject = _eLocalObject;
        // When the Indicators feature is missing, no command is issued, but the dialog still
        // closes through super.okPressed.
        if (feature != null) {
			List<PacCELineFieldIndicator> newValue = new ArrayList<PacCELineFieldIndicator>();
            // Copies each row's wrapped object in row order, so the model gets the indicators in
            // the order shown. With no rows, newValue is an empty list.
            for (int i=0; i < _indicatorLineEditSection.getInternalValues().size(); i++) {
                PacCELineFieldIndicator indicator = (PacCELineFieldIndicator)(_indicatorLineEditSection.getInternalValues().get(i).getObject() ); 
                newValue.add(indicator);
            } 
            // Sets the whole new list on the feature of _eLocalObject in one command through the
            // section, instead of changing the list item by item.
            _indicatorLineEditSection.setCommand(eObject, feature, newValue);
            //Refresh Parent Section 
            _indicatorLineEditSection.getParentSection().refresh();
        } 
        // Runs last, so the command and the parent refresh are done before the dialog closes.
        super.okPressed();
    }
    
    /**
     * refresh section
     * @param forceInput
     */
    public void refresh(boolean forceInput) {
        // Passes the flag straight to the edit section; the null check covers a call made before
        // construction has set the field.
        if (_indicatorLineEditSection != null) {
            _indicatorLineEditSection.refresh(forceInput);
        }
    }
}
