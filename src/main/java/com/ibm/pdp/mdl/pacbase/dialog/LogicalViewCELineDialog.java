/*
 * Edits the extra lines attached to a data call or logical-view call, using one
 * LogicalViewCELineMoreEditSection placed in the dialog area. The section collects the edited
 * presence check, class control, sub-schema assignment and more lines. okPressed turns these into
 * set commands on the edited object only when the section reports an update, then refreshes the
 * parent section. Cancel empties the section's internal values, and every OK resets the update
 * flag.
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
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacPresenceCheck;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaAssignment;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.LogicalViewCELineMoreEditSection;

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

public class LogicalViewCELineDialog extends PTEditorDialog {

	public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2010, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	public StackLayout _stackLayout = new StackLayout();
	Composite _dialogArea;
	Composite _stackGroup;
	ScrolledComposite _scrolledComposite;
	/**
	 * Holds all edited values: okPressed and cancelPressed read and clear it, and refresh forwards
	 * to it.
	 */
	public LogicalViewCELineMoreEditSection _moreLineEditSection;
	private Listener _dialogKeyListener;

	/**
	 * Constructor of LogicalViewCELineDialog<br>
	 * 
	 * @param parentShell : Parent Shell
	 * @param section : EditSection on which the dialog is opened
	 * @param pacDataCallMore : Pacbase More Data Call
	 */
	public LogicalViewCELineDialog(Shell parentShell, PTFlatPageSection section, PacDataCallMore pacDataCallMore) {
		super(parentShell, section, pacDataCallMore);
		_moreLineEditSection = new LogicalViewCELineMoreEditSection(section.getEditorData(), pacDataCallMore, this);		
	}

	/**
	 * Constructor of LogicalViewCELineDialog<br>
	 * 
	 * @param parentShell : Parent Shell
	 * @param section : EditSection on which the dialog is opened
	 * @param pacLogicalViewCall : Pacbase Logical View Call
	 */
	public LogicalViewCELineDialog(Shell parentShell, PTFlatPageSection section, PacLogicalViewCall pacLogicalViewCall) {
		super(parentShell, section, pacLogicalViewCall);
		// This form also hands the calling section to the edit section, which the PacDataCallMore
		// form does not.
		_moreLineEditSection = new LogicalViewCELineMoreEditSection(section.getEditorData(), pacLogicalViewCall, this, section);		
	}	

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Contrl_CESegm"; //$NON-NLS-1$
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		String nodeName="";
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		nodeName = _section.getEditorData().getName(facet);
		String[] array = {nodeName};
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CELINE_DIALOG_TITLE, array));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		_dialogArea = (Composite) super.createDialogArea(parent);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The area fills the shell with a 400-pixel height hint, and the vertical FillLayout gives
		// all of it to the edit section.
		gridData.heightHint = 400;
		_dialogArea.setLayoutData(gridData);

		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		_dialogArea.setLayout(fillLayout);

		_moreLineEditSection.createControl(_dialogArea);


		return _dialogArea;
	}

	@Override
	public boolean close() {
		return super.close();
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		// OK is always created as a non-default button even though createButtonsForButtonBar asks
		// for it as the default. Cancel is requested as non-default, so neither button becomes the
		// shell's default.
		if (id == IDialogConstants.OK_ID)
			return super.createButton(parent, id, label, false);
		else
			return super.createButton(parent, id, label, defaultButton);
	}	

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
		
		// This runs after the base cancel and drops the more lines edited in this dialog.
		if (!_moreLineEditSection.getInternalValues().isEmpty()){
			_moreLineEditSection.getInternalValues().clear();
		}
	}
	
	@Override
	protected void okPressed() {
		/**
		 * Commands are only created if the _moreLineEditSection has been updated.
		 */
		if (_moreLineEditSection.hasUpdate()){
		EStructuralFeature feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
		EObject eObject = _eLocalObject;
		
		if (feature!=null){
			
			List<PacDataCallMore> newList = new ArrayList<PacDataCallMore>();
			
			/**
			 * The values held in the _moreLineEditSection.getInternalValuesSection()
			 * replace the presence check, the class control or the sub-schema assignment.
			 */
			//First, for update of presence check, class control and sub-schema assignment
			for (int i=0;i<_moreLineEditSection.getInternalValuesSection().size();i++){
									
				if (_moreLineEditSection.getInternalValuesSection().get(i).getObject() instanceof PacPresenceCheck){
										
					PacPresenceCheck ppc = (PacPresenceCheck)_moreLineEditSection.getInternalValuesSection().get(i).getObject();
					
					// featurePPC is chosen by the edited object's type, PacDataCall or PacFiller,
					// since each declares its own presence-check feature.
					EStructuralFeature featurePPC = null;
					if (this._eLocalObject instanceof PacDataCall){featurePPC = PacbasePackage.eINSTANCE.getPacDataCall_PresenceCheck();}
					if (this._eLocalObject instanceof PacFiller){featurePPC = PacbasePackage.eINSTANCE.getPacFiller_PresenceCheck();}
					
					//We add the command which will replace the PresenceCheck
					_moreLineEditSection.setCommand(eObject, featurePPC, ppc);
					
				}else if (_moreLineEditSection.getInternalValuesSection().get(i).getObject() instanceof PacClassControlValues){
					PacClassControlValues newValue = (PacClassControlValues)_moreLineEditSection.getInternalValuesSection().get(i).getObject();
					EStructuralFeature featureClass = PacbasePackage.eINSTANCE.getPacDataCall_ClassControl();
					//We add the command which will replace the class control
					_moreLineEditSection.setCommand(eObject, featureClass, newValue);
					
				}else if (_moreLineEditSection.getInternalValuesSection().get(i).getObject() instanceof PacSubSchemaAssignment){
					PacSubSchemaAssignment newValue = (PacSubSchemaAssignment)_moreLineEditSection.getInternalValuesSection().get(i).getObject();
					EStructuralFeature featureClass = PacbasePackage.eINSTANCE.getPacLogicalViewCall_SubSchemaAssignment();
					//We add the command which will replace the sub-schema assignment
					_moreLineEditSection.setCommand(eObject, featureClass, newValue);
					
				}
			}				
							
			// Only PacDataCallMore entries go into newList, and setCommand is issued after each
			// addition with the list built so far. For entries A then B, it is called with [A] and
			// then with [A, B]. Entries of other types add nothing.
			for (int i=0;i<_moreLineEditSection.getInternalValues().size();i++){
				if (_moreLineEditSection.getInternalValues().get(i).getObject() instanceof PacDataCallMore){
					newList.add((PacDataCallMore)_moreLineEditSection.getInternalValues().get(i).getObject());
					EStructuralFeature featureMore = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
					//We add the command which will replace the more lines
					_moreLineEditSection.setCommand(eObject, featureMore, newList);					
				}
			}
			// With no internal values the loop above issues nothing, so this sets the empty list
			// as the more lines.
			if (_moreLineEditSection.getInternalValues().size()==0){
				EStructuralFeature featureMore = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
				//We add the command which will replace the more lines
				_moreLineEditSection.setCommand(eObject, featureMore, newList);	
			}

			
			_moreLineEditSection.getParentSection().refresh();
		}
		}
		// The update flag is reset whether or not commands were issued, so a later OK issues
		// commands only after new edits.
		this._moreLineEditSection.setUpdate(false);
		super.okPressed();
	}
	

	/**
	 * Forwards a refresh to the edit section, skipping it when the field is null.
	 */
	public void refresh(boolean forceInput) {
		if (_moreLineEditSection != null) {
			_moreLineEditSection.refresh(forceInput);
		}
	}
}
