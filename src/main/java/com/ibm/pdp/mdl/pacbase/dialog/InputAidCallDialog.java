/*
 * Opens a modal editor for the data values of an input-aid call, held either by a G line or by a
 * generated element built from a guide or virtual input aid. The editing itself is done by one
 * InputAidCallTableSection placed in the dialog area. The constructors pick the parent section
 * that table reports to, and configureShell titles the window from the edited node and the input
 * aid's name. On OK, the table's values either replace the line in the parent tree viewer's
 * internal list, after the prior state is pushed for undo, or are written back through
 * remove-then-add commands on the object's data feature. Cancel empties the table values for
 * second-level parents.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineSecondLevelTreeViewer;
import com.ibm.pdp.mdl.pacbase.editor.page.section.InputAidCallTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.BlockBaseGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromGuideInputAidImpl;
import com.ibm.pdp.mdl.pacbase.impl.PacGenElemFromVirtualInputAidImpl;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class InputAidCallDialog extends PTEditorDialog {

	public static final String copyright = "Licensed Materials - Property of Acme Software\n5725-H03\n(C) Copyright Acme Software 2013, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

	public StackLayout _stackLayout = new StackLayout();
	Composite _dialogArea;
	Composite _stackGroup;
	ScrolledComposite _scrolledComposite;
	public InputAidCallTableSection _inputAidCallTableSection;
	/**
	 * True only when the first constructor received a second-level G-line section; okPressed then
	 * leaves the update to the parent tree viewer and issues no add command.
	 */
	public boolean _isSecondLevel = false;

	/**
	 * Constructor of InputAidCallDialog<br>
	 * 
	 * @param shell : Parent Shell
	 * @param section : EditSection on which the dialog is opened
	 * @param paccl : Pacbase Input Aid G line
	 */
	public InputAidCallDialog(Shell shell, PTFlatPageSection section, PacInputAidGLine paccl) {
		// The three type checks are not exclusive: when a section matches more than one, the table
		// section built by the last matching check is kept, while _isSecondLevel stays set from
		// the first.
		super(shell, section, paccl);
		if (section instanceof AbstractGLineSecondLevelEditSection){
			_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, (AbstractGLineSecondLevelEditSection)section);
			_isSecondLevel=true;
		}
		if (section instanceof AbstractGLineEditSection){
			_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, (AbstractGLineEditSection)section);	
		}
		if (section instanceof BlockBaseGGEditSection){
			_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, (BlockBaseGGEditSection)section);			
		}

	}

	/**
	 * Constructor of InputAidCallDialog<br>
	 * 
	 * @param shell : Parent Shell
	 * @param section : EditSection on which the dialog is opened
	 * @param paccl : Pacbase Input Aid G line
	 */
	public InputAidCallDialog(Shell shell, DxLineGGEditSection section, PacInputAidGLine paccl) {
		// The remaining constructors pass the typed section straight to the table section without
		// type tests, so _isSecondLevel stays false for DX-line and block-base parents.
		super(shell, section, paccl);
		_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, section);
	}	

	public InputAidCallDialog(Shell shell, DxLineGGEditSection section, PacGenElemFromVirtualInputAid paccl) {
		super(shell, section, paccl);
		_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, section);
	}

	public InputAidCallDialog(Shell shell, DxLineGGEditSection section, PacGenElemFromGuideInputAid paccl) {
		super(shell, section, paccl);
		_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, section);
	}

	public InputAidCallDialog(Shell shell, BlockBaseGGEditSection section, PacGenElemFromGuideInputAid paccl) {
		super(shell, section, paccl);
		_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, section);
	}

	public InputAidCallDialog(Shell shell, BlockBaseGGEditSection section, PacGenElemFromVirtualInputAid paccl) {
		super(shell, section, paccl);
		_inputAidCallTableSection = new InputAidCallTableSection(section.getEditorData(), paccl, this, section);
	}

	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.Input_call"; //$NON-NLS-1$
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The title takes two arguments: the node name under the pacbase facet and the input-aid
		// name. The name stays empty when the edited object is none of the three handled types.
		String nodeName="";
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		nodeName = _section.getEditorData().getName(facet);
		
		String iacode ="";
		if (this._eLocalObject instanceof PacGenElemFromGuideInputAid){
			iacode = ((PacGenElemFromGuideInputAid)this._eLocalObject).getPacInputAid().getName();
		}
		if (this._eLocalObject instanceof PacGenElemFromVirtualInputAid){
			iacode = ((PacGenElemFromVirtualInputAid)this._eLocalObject).getPacInputAid().getName();
		}
		if (this._eLocalObject instanceof PacInputAidGLine){
			iacode = ((PacInputAidGLine)this._eLocalObject).getPacInputAid().getName();
		}

		String[] array = {nodeName,iacode};
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._IACALL_DIALOG_TITLE, array));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		_dialogArea = (Composite) super.createDialogArea(parent);

		// The area fills the shell and asks for 600 pixels of height; the vertical FillLayout
		// gives the whole area to the table section's control.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 600;
		_dialogArea.setLayoutData(gridData);

		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		_dialogArea.setLayout(fillLayout);

		_inputAidCallTableSection.createControl(_dialogArea);

		return _dialogArea;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Only OK asks to be the default, so it stays the shell default button.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void okPressed() {
		// When the table holds no values, nothing is changed and the dialog just closes through
		// super.okPressed.
		if (!_inputAidCallTableSection.getValues().isEmpty()){
			EStructuralFeature feature = null;
			EObject eObject = _eLocalObject;
			if (this._eLocalObject instanceof PacInputAidGLine){				
				/***
				 * For PacInputAidGLine for which another editor exists:
				 */
				if (_inputAidCallTableSection.getParentSection()!=null && _inputAidCallTableSection.getParentSection() instanceof AbstractGLineSecondLevelEditSection){
					AbstractGLineSecondLevelEditSection section = (AbstractGLineSecondLevelEditSection)_inputAidCallTableSection.getParentSection();	
					// The viewer is cast without a check, so a second-level parent section must
					// use an AbstractGLineSecondLevelTreeViewer.
					AbstractGLineSecondLevelTreeViewer treeViewer = (AbstractGLineSecondLevelTreeViewer)section.getTreeViewer();			
					//First, we clear the list used to update internal values
					treeViewer.getInternalValuestoUpdate().clear();			
					//We memorize the previous line before update into listBefore
					List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
					// listBefore holds new wrappers around the current index and object of each
					// entry, bound to the section's container. The rebuild below walks this
					// snapshot rather than the viewer's live list, which is pushed onto the undo
					// stack first.
					for (int i=0;i<treeViewer.getInternalValues().size();i++){
						PDPInternalObject oldObject = treeViewer.getInternalValues().get(i);
						PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(),oldObject.getObject(),section.getContainer());
						listBefore.add(newObject);				
					}				
					//We update the stack
					treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), treeViewer.getInternalValues());
					//Then we fill the list used to update the internal values
					PacInputAidGLine ind = (PacInputAidGLine)this._eLocalObject;

					// Entries are matched by identity. The entry holding the edited line is
					// replaced by a new PacInputAidGLine that copies its line type, linked entity,
					// description and input aid and takes the table's values as its data. Every
					// other entry is re-added unchanged at its index. For example, with entries at
					// indices 0, 1 and 2 and the edited line at 1, only index 1 receives the new
					// line.
					for (Iterator<?> iterator = listBefore.iterator(); iterator.hasNext();) {
						PDPInternalObject internalObjectToUpdate = (PDPInternalObject)iterator.next();
						if (internalObjectToUpdate.getObject() instanceof PacInputAidGLine){
							PacInputAidGLine indToUpdate = (PacInputAidGLine)internalObjectToUpdate.getObject();
							if (ind == indToUpdate){
								PacInputAidGLine line =  PacbaseFactory.eINSTANCE.createPacInputAidGLine();
								line.setLineType(indToUpdate.getLineType());
								line.setLinkedEntity(indToUpdate.getLinkedEntity());
								line.setDescription(indToUpdate.getDescription());
								line.setPacInputAid(indToUpdate.getPacInputAid());
								line.getData().addAll(_inputAidCallTableSection.getValues());
								PDPInternalObject newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(),line,section.getContainer());
								treeViewer.getInternalValuestoUpdate().add(newInternalObject);	
							}else{
								PDPInternalObject newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(),indToUpdate,section.getContainer());
								treeViewer.getInternalValuestoUpdate().add(newInternalObject);
							}
						}else{
							PDPInternalObject newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(),internalObjectToUpdate.getObject(),section.getContainer());
							treeViewer.getInternalValuestoUpdate().add(newInternalObject);									
						}
					}
					treeViewer.updateInternalValues();	
					treeViewer.refresh();			
				}else{
				/***
				 * For PacInputAidGLine for which no editor exist:	
				 */
					feature = PacbasePackage.eINSTANCE.getPacInputAidGLine_Data();
					// Every current data entry is selected for removal, and feature is now set.
					// The add command issued further down therefore replaces the data instead of
					// appending to it.
					ISelection selection = new StructuredSelection(((PacInputAidGLine)eObject).getData());
					_inputAidCallTableSection.removeCommand(eObject, feature, selection);
				}
			}			

			// In the second-level case feature is still null here and no command is issued. The
			// Impl class checks select the generated element's data feature, and all its existing
			// data is removed before the add below.
			if (!this._isSecondLevel){
				if (this._eLocalObject instanceof PacGenElemFromGuideInputAidImpl){				
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromGuideInputAid_Data();
					ISelection selection = new StructuredSelection(((PacGenElemFromGuideInputAid)eObject).getData());
					_inputAidCallTableSection.removeCommand(eObject, feature, selection);
				}

				if (this._eLocalObject instanceof PacGenElemFromVirtualInputAidImpl){				
					feature = PacbasePackage.eINSTANCE.getPacGenElemFromVirtualInputAid_Data();
					ISelection selection = new StructuredSelection(((PacGenElemFromVirtualInputAid)eObject).getData());
					_inputAidCallTableSection.removeCommand(eObject, feature, selection);
				}

				// feature is non-null only when one of the removal branches ran, so the add
				// command always follows a removal of the old data on the same feature.
				if (feature!=null){
					_inputAidCallTableSection.addCommand(eObject, feature, _inputAidCallTableSection.getValues());
					
					_inputAidCallTableSection.getParentSection().refresh();
				}
			}
		}
		super.okPressed();
	}
	
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
		// This runs after the base cancel. For second-level parents the table's values are
		// emptied, so nothing edited in this dialog stays in them.
		if (_inputAidCallTableSection.getParentSection()!=null && _inputAidCallTableSection.getParentSection() instanceof AbstractGLineSecondLevelEditSection){
			AbstractGLineSecondLevelEditSection parentSection = (AbstractGLineSecondLevelEditSection)_inputAidCallTableSection.getParentSection();
			_inputAidCallTableSection.getValues().clear();
		}
	}		
}
