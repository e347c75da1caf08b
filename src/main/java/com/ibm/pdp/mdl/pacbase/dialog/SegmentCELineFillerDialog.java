/*
 * Shows a SegmentCELineFillerMoreEditSection for a PacDataCallMore or a PacFiller in a modal
 * editor dialog. The section is built in the constructor and given the whole dialog area in
 * createDialogArea. Button handling, OK and cancel are left to PTEditorDialog.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineFillerMoreEditSection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SegmentCELineFillerDialog extends PTEditorDialog {	
		
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	public StackLayout _stackLayout = new StackLayout();	
	Composite _dialogArea;
	Composite _stackGroup;
	ScrolledComposite _scrolledComposite;	
	public SegmentCELineFillerMoreEditSection _moreLineEditSection;

	/**
	 * The edit section is built without the page section for a more-line.
	 */
	public SegmentCELineFillerDialog(Shell parent_, PTFlatPageSection section_, PacDataCallMore pacDataCallMore_) {
		super(parent_, section_, pacDataCallMore_);		
    	_moreLineEditSection = new SegmentCELineFillerMoreEditSection(section_.getEditorData(), pacDataCallMore_, this);
	}
	
	/**
	 * For a filler, the page section is also handed to the edit section.
	 */
	public SegmentCELineFillerDialog(Shell parent_, PTFlatPageSection section_, PacFiller pacFiller_) {
		super(parent_, section_, pacFiller_);		    	
    	_moreLineEditSection = new SegmentCELineFillerMoreEditSection(section_.getEditorData(), pacFiller_, this, section_);
	}		
	
	/**
	 * Help context shown for this dialog.
	 */
	protected String getContextId() {
	    return "com.ibm.pdp.doc.cshelp.Contrl_CESegm"; //$NON-NLS-1$
	}
 		
	@Override
    protected void configureShell(Shell newShell_) {
        super.configureShell(newShell_);
    	// The title is the localized CE-line title with the entity name, as seen through the
    	// pacbase facet, filled in as its single parameter.
    	PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
    	String entityName = _section.getEditorData().getName(facet);
    	String[] parameters_ = new String[]{entityName};
        newShell_.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CELINE_DIALOG_TITLE, parameters_));
    }    
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent_) {
		_dialogArea = (Composite) super.createDialogArea(parent_);
		
		GridData gridData_ = new GridData(SWT.FILL, SWT.FILL, true, true);
    	// The preferred height is 250 pixels; a vertical FillLayout then stretches the section's
    	// control over the area.
    	gridData_.heightHint = 250;
    	
	     _dialogArea.setLayoutData(gridData_);  
    	FillLayout layout_ = new FillLayout();	
    	layout_.type = SWT.VERTICAL;
    	_dialogArea.setLayout(layout_);		
		// The section creates its widgets inside the area that was just laid out.
		_moreLineEditSection.createControl(_dialogArea);		
		return _dialogArea;
	}	
	
}
