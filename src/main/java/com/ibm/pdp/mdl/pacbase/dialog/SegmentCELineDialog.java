/*
 * Edits one line of a segment's CE description, which is a PacDataCallMore, a PacDataCall or a
 * PacFiller, in a modal dialog. Each constructor passes the edited object to the base dialog and
 * wraps it in a SegmentCELineMoreEditSection, which createDialogArea later lays out to fill the
 * dialog. The section buffers edits in two lists of values. When OK is pressed with pending
 * updates, okPressed turns those buffers into setCommand calls against the edited object and
 * refreshes the parent section. Cancel empties the buffered values.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacClassControlValues;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentCELineMoreEditSection;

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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class SegmentCELineDialog extends PTEditorDialog {	
		
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	public StackLayout _stackLayout = new StackLayout();	
	Composite _dialogArea;
	Composite _stackGroup;
	ScrolledComposite _scrolledComposite;	
	public SegmentCELineMoreEditSection _moreLineEditSection;
	private Listener _dialogKeyListener;


	/**
	 * Unlike the two constructors below, this one does not pass the page section to the edit
	 * section.
	 */
	public SegmentCELineDialog(Shell parent_, PTFlatPageSection section_, PacDataCallMore pacDataCallMore_, boolean isDfhCommarea) {
		super(parent_, section_, pacDataCallMore_);		
    	_moreLineEditSection = new SegmentCELineMoreEditSection(section_.getEditorData(), pacDataCallMore_, this);

	}
	
	public SegmentCELineDialog(Shell parent_, PTFlatPageSection section_, PacDataCall pacDataCall_) {
		super(parent_, section_, pacDataCall_);		    	
    	_moreLineEditSection = new SegmentCELineMoreEditSection(section_.getEditorData(), pacDataCall_, this, section_);
	}	
	
	public SegmentCELineDialog(Shell parent_, PTFlatPageSection section_, PacFiller pacFiller_) {
		super(parent_, section_, pacFiller_);		    	
    	_moreLineEditSection = new SegmentCELineMoreEditSection(section_.getEditorData(), pacFiller_, this, section_);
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
    	// A preferred height of 600 pixels; a vertical FillLayout then gives the section's control
    	// the whole area.
    	gridData_.heightHint = 600;
    	
	     _dialogArea.setLayoutData(gridData_);  
    	FillLayout layout_ = new FillLayout();	
    	layout_.type = SWT.VERTICAL;
    	_dialogArea.setLayout(layout_);
	    
		// The section builds its widgets only now, into the area that was just laid out.
		_moreLineEditSection.createControl(_dialogArea);		
		return _dialogArea;
	}
	
	@Override
	public boolean close(){		
		return super.close();
	}		
	
	/**
     * (non-Javadoc)
     * Method declared on Dialog.
     */
	@Override
   	protected Button createButton(Composite parent_, int id_, String label_, boolean defaultButton_) {
        // OK is never the default button, whatever the caller asks for, so pressing Enter in one
        // of the section's fields does not close the dialog.
        if (id_ == IDialogConstants.OK_ID) {
           return super.createButton(parent_, id_, label_, false);
        }
        return super.createButton(parent_, id_, label_, defaultButton_);
   	}
	
    
    /**
     * (non-Javadoc)
     * Method declared on Dialog.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent_) {
        // The true passed here is overridden by createButton, so neither button ends up as the
        // default.
        createButton(parent_, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent_, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }    
    
    @Override
    protected void cancelPressed() {
    	super.cancelPressed();
    	// Pending edits in the section's buffer are discarded so they are not applied later.
    	if (!_moreLineEditSection.getInternalValues().isEmpty()) _moreLineEditSection.getInternalValues().clear();
    }    
    
	@Override
	protected void okPressed() {	
		EStructuralFeature structuralFeature_ = null;
		// Commands are issued only when the section reports a change; otherwise OK just closes the
		// dialog.
		if (_moreLineEditSection.hasUpdate()) {
			structuralFeature_ = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
			EObject parent_ = _eLocalObject;
			if (structuralFeature_ != null) {			
				List<PacDataCallMore> newValues = new ArrayList<PacDataCallMore>();							
					// The first buffer holds presence checks and class control values, each sent
					// as a separate command on the edited object.
					for (int i = 0; i < _moreLineEditSection.getInternalValuesSection().size(); i++) {
						if (_moreLineEditSection.getInternalValuesSection().get(i).getObject() instanceof PacPresenceCheck) {
							PacPresenceCheck ppc = (PacPresenceCheck) _moreLineEditSection.getInternalValuesSection().get(i).getObject();
							EStructuralFeature featurePPC_ = null;
							// The presence-check feature depends on whether the edited object is a
							// data call or a filler.
							if (_eLocalObject instanceof PacDataCall) featurePPC_ = PacbasePackage.eINSTANCE.getPacDataCall_PresenceCheck();
							if (_eLocalObject instanceof PacFiller) featurePPC_ = PacbasePackage.eINSTANCE.getPacFiller_PresenceCheck();
							_moreLineEditSection.setCommand(parent_, featurePPC_, ppc);	
						}
						else if (_moreLineEditSection.getInternalValuesSection().get(i).getObject() instanceof PacClassControlValues) {
							PacClassControlValues newValue = (PacClassControlValues) _moreLineEditSection.getInternalValuesSection().get(i).getObject();
							// Class control values always go through the PacDataCall class-control
							// feature.
							EStructuralFeature featureClass_ =  PacbasePackage.eINSTANCE.getPacDataCall_ClassControl();
							_moreLineEditSection.setCommand(parent_, featureClass_, newValue);
						}
												
					}
					// newValues grows with each PacDataCallMore found, and setCommand is called
					// after every addition. With three lines, the calls carry 1, 2 and then 3
					// entries, and the last call holds every line in order.
					for (int i = 0; i < _moreLineEditSection.getInternalValues().size(); i ++) {						
						if (_moreLineEditSection.getInternalValues().get(i).getObject() instanceof PacDataCallMore) {
							newValues.add((PacDataCallMore) _moreLineEditSection.getInternalValues().get(i).getObject());
							structuralFeature_ =  PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
							_moreLineEditSection.setCommand(parent_, structuralFeature_, newValues);
						}
					}
					// An empty buffer still sends a more-lines command with an empty list, so
					// removing every line is also applied.
					if (_moreLineEditSection.getInternalValues().size() == 0) {
						structuralFeature_ = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
						_moreLineEditSection.setCommand(parent_, structuralFeature_, newValues);
					}				
				// Redisplays the owning page section with the values just set.
				_moreLineEditSection.getParentSection().refresh();
			}	
		}
		// The update flag is reset whether or not commands were sent, before the base class closes
		// the dialog.
		_moreLineEditSection.setUpdate(false);
		
		super.okPressed();
    }
	
	public void refresh(boolean force_) {
		// Guards against a call made before a constructor has assigned the section.
		if (_moreLineEditSection != null) _moreLineEditSection.refresh(force_);
	}	

}
