/*
 * Edits the GC, GE and GG line lists of a data component in one OK/Cancel dialog. The constructor
 * creates three second-level edit sections on the same component, and each holds its own working
 * rows. createDialogArea puts each section on its own bottom tab inside a scrolled composite, then
 * sizes the scroll area. OK turns each section's rows into a PacGLine list and issues one
 * replacing command per feature: GC lines, then GE lines, then GG lines. Cancel only clears the
 * three row lists, so the model is left unchanged.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GGLineSecondLevelEditSection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to edit the GC, GE and GG lines of a data component.
 */
public class SegmentCEGLineDialog extends PTEditorDialog {

    /**
     * Copyright
     */
    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n" + 
    								       "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights " + 
    								       "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The dialog area returned by the base class; updateScrolledComposite lays out its parent
     * after resizing.
     */
    Composite _dialogArea;
    /**
     * Scrolls the tab folder when the dialog is smaller than the tab content; its minimum size is
     * set in updateScrolledComposite.
     */
    ScrolledComposite _scrolledComposite;
    /**
     * The three public sections share the same editor data and component, and each receives this
     * dialog so it can call back into it.
     */
    public GCLineSecondLevelEditSection _gcLineEditSection;
    public GELineSecondLevelEditSection _geLineEditSection;
    public GGLineSecondLevelEditSection _ggLineEditSection;

    /**
     * Constructor
     */
    @SuppressWarnings("nls")
	public SegmentCEGLineDialog(Shell parentShell, PTFlatPageSection section, PacDataComponent eLocalObject) {
    	// All three sections are built before any widget exists; createDialogArea only creates
    	// their controls.
    	super(parentShell, section, eLocalObject);
        //Init edit sections
        _gcLineEditSection = new GCLineSecondLevelEditSection(section.getEditorData(), eLocalObject,  this);
        _geLineEditSection = new GELineSecondLevelEditSection(section.getEditorData(), eLocalObject,  this);
        _ggLineEditSection = new GGLineSecondLevelEditSection(section.getEditorData(), eLocalObject,  this);
    }

    /**
     *  Help ID
     */
    protected String getContextId() {
        // Context help ID for this dialog, returned to the base dialog.
        return "com.ibm.pdp.doc.cshelp.ceglines_wizard";
    }

    /**
     * Configure shell
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
    	// set title
    	String[] values = new String[1];
    	// The title's one argument is the literal "?", not the component's name.
    	values[0] = "?"; //$NON-NLS-1$
    	// The title text comes from the label bundle key for this dialog, with the argument filled
    	// in.
    	String title = PacbaseDialogLabel.getString(PacbaseDialogLabel._GLINE_DIALOG_TITLE, values );
        newShell.setText(title); 
    }

    /**
     * Intercept creation of dialog area to substitute tab folder. 
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // create composite
        _dialogArea = (Composite) super.createDialogArea(parent);

        //Set Main layout
        FillLayout fillLayout = new FillLayout();
        // The vertical FillLayout makes the scrolled composite, its only child, fill the whole
        // dialog area.
        fillLayout.type = SWT.VERTICAL;
        _dialogArea.setLayout(fillLayout);

        //Create scrolledComposite
        _scrolledComposite = new ScrolledComposite(_dialogArea, SWT.H_SCROLL | SWT.V_SCROLL | 1);
        // With both expand flags set, the tab folder stretches to the visible area and scrollbars
        // appear only when the area is smaller than the minimum size set later.
        _scrolledComposite.setExpandHorizontal(true);
        _scrolledComposite.setExpandVertical(true);
        
        //Create GC Line Tab Item
        CTabFolder _tabFolder = new CTabFolder (_scrolledComposite, SWT.BORDER); 
        //Set Content
        _scrolledComposite.setContent(_tabFolder);
        // Tabs are drawn at the bottom of the folder, below the section content.
        _tabFolder.setTabPosition(SWT.BOTTOM);
        //New Tab
        CTabItem item = new CTabItem(_tabFolder, SWT.NULL);
		// Each section's control is created with the tab folder as parent and then set on its tab.
		// Collapsing is turned off and the section is forced open, so a tab never shows a folded
		// header.
		item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
		Control gcLineSection = _gcLineEditSection.createControl(_tabFolder);
		_gcLineEditSection.setCollapsable(false) ;
		_gcLineEditSection.setCollapsed(false);
		//Update item
		item.setControl(gcLineSection);
		
        //Create GE Line Tab Item
        item = new CTabItem(_tabFolder, SWT.NULL);
        // The GE tab is built the same way as the GC tab, and tab order follows creation order:
        // GC, GE, GG.
        item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
		Control geLineSection = _geLineEditSection.createControl(_tabFolder);
		_geLineEditSection.setCollapsable(false) ;
		_geLineEditSection.setCollapsed(false);
		//Update item
		item.setControl(geLineSection);
		
        //Create GG Line Tab Item
        item = new CTabItem(_tabFolder, SWT.NULL);
        // Same steps again for the GG lines, which makes it the third and last tab.
        item.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._GGLINE_EDIT_SECTION_HEADER));
		Control ggLineSection = _ggLineEditSection.createControl(_tabFolder);
		_ggLineEditSection.setCollapsable(false) ;
		_ggLineEditSection.setCollapsed(false);
		//Update item
		item.setControl(ggLineSection);
		
		//Update Scrolled Composite
		updateScrolledComposite();
        // updateScrolledComposite has already run, so the minimum scroll size fits all three tabs
        // before the area is returned.
        return _dialogArea;
    }
    private Listener _dialogKeyListener;
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	@Override
	public boolean close() {
        return super.close();
	}
	
	/**
	 * Scrolled Composite Update
	 */
	public void updateScrolledComposite() {    
		// Does nothing until the dialog area and scrolled composite exist and are not disposed, so
		// it is safe to call before createDialogArea or after close.
		if (_dialogArea != null && !_dialogArea.isDisposed()) {
			if (_scrolledComposite != null && !_scrolledComposite.isDisposed()) {
				//GC Line Edit Section
				if (_gcLineEditSection != null) {
					// Calls propertyChange(null) on each section so it updates its content before
					// the size is measured. The order is GC, GG, then GE.
					_gcLineEditSection.propertyChange(null);
				}
				//GG Line Edit Section
				if (_ggLineEditSection != null) {
					_ggLineEditSection.propertyChange(null);
	        	}
				//GE Line Edit Section
				if (_geLineEditSection != null) {
					_geLineEditSection.propertyChange(null);
				}
				// Measures the tab folder at its natural size and sets that as the scroll minimum.
				// If the natural size is 700 pixels high and the dialog shows 500, a vertical
				// scrollbar covers the remaining 200.
				Point point = _scrolledComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				_scrolledComposite.setMinSize(point);
				_scrolledComposite.layout();
				// Re-lays out the area's parent so the dialog picks up the new minimum size.
				_dialogArea.getParent().layout();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButton(org.eclipse.swt.widgets.Composite, int, java.lang.String, boolean)
	 */
	@Override
  	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
        // OK is never the default button, so pressing Enter in a table cell of any section does
        // not close the dialog.
        if (id == IDialogConstants.OK_ID) {
        	return super.createButton(parent, id, label, false); // remove default button
        }        
        return super.createButton(parent, id, label, defaultButton);
  }
  
	/**
     * Create the OK and Cancel buttons
     */
    protected void createButtonsForButtonBar(Composite parent) {
    	// The true passed for OK is dropped by the createButton override.
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    @Override
    protected void cancelPressed() {
    	// Closes first, then clears the working rows of each section that has any, so the edits
    	// are thrown away and the model stays unchanged.
    	super.cancelPressed();
		if (_gcLineEditSection  != null && !_gcLineEditSection.getInternalValues().isEmpty()) {
			_gcLineEditSection.getInternalValues().clear();
		}
		if (_geLineEditSection  != null && !_geLineEditSection.getInternalValues().isEmpty()) {
			_geLineEditSection.getInternalValues().clear();
		}
		if (_ggLineEditSection  != null && !_ggLineEditSection.getInternalValues().isEmpty()) {
			_ggLineEditSection.getInternalValues().clear();
		}
    }
    
    /* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
    @Override
	protected void okPressed() {
    	//GC Line
    	if (_gcLineEditSection != null){
		   //Update pacbase model with new values
	       EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataComponent_GCLines();
	       // The model object is always _eLocalObject, the component passed to the constructor.
	       EObject eObject = _eLocalObject;
	       if (feature != null) {
	           List<PacGLine> newValue = new ArrayList<PacGLine>();
	           // Unwraps each GC row's object in display order into a new list. With no rows the
	           // list is empty.
	           for (int i=0; i < _gcLineEditSection.getInternalValues().size(); i++) {
	        	   PacGLine gcLine = (PacGLine)(_gcLineEditSection.getInternalValues().get(i).getObject() ); 
	        	   newValue.add(gcLine);
	           } 
	           // One command sets the whole GC list, so the GC lines end up exactly as listed in
	           // the tab.
	           _gcLineEditSection.setCommand(eObject, feature, newValue);
	       }    		
	    }
    	//GE Line
    	if (_geLineEditSection != null){
		   //Update pacbase model with new values
	       EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataComponent_GELines();
	       // The GE block repeats the GC steps against the GE Lines feature, using the GE
	       // section's rows.
	       EObject eObject = _eLocalObject;
	       if (feature != null) {
	           List<PacGLine> newValue = new ArrayList<PacGLine>();
	           for (int i=0; i < _geLineEditSection.getInternalValues().size(); i++) {
	        	   PacGLine geLine = (PacGLine)(_geLineEditSection.getInternalValues().get(i).getObject() ); 
	                newValue.add(geLine);
	           } 
	           // Issued after the GC command, so each line type gets its own command in the order
	           // GC, GE, GG.
	           _geLineEditSection.setCommand(eObject, feature, newValue);
	       }    		
	    }
    	//GG Line
    	if (_ggLineEditSection != null){
		   //Update pacbase model with new values
	       EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacDataComponent_GGLines();
	       // The GG block repeats the same steps for the GG Lines feature.
	       EObject eObject = _eLocalObject;
	       if (feature != null) {
	           List<PacGLine> newValue = new ArrayList<PacGLine>();
	           for (int i=0; i < _ggLineEditSection.getInternalValues().size(); i++) {
	        	   PacGLine ggLine = (PacGLine)(_ggLineEditSection.getInternalValues().get(i).getObject() ); 
	                newValue.add(ggLine);
	           } 
	           _ggLineEditSection.setCommand(eObject, feature, newValue);
	       }    		
	    }
        // Closes the dialog only after all three commands have been issued.
        super.okPressed();
    }
    
    /**
     * refresh section
     * @param forceInput
     */
    public void refresh(boolean forceInput) {
        // Refreshes the sections in tab order GC, GE, GG, passing forceInput to each one
        // unchanged.
        if (_gcLineEditSection != null) {
        	_gcLineEditSection.refresh(forceInput);
        }
        if (_geLineEditSection != null) {
        	_geLineEditSection.refresh(forceInput);
        }
        if (_ggLineEditSection != null) {
        	_ggLineEditSection.refresh(forceInput);
        }
    }
}
