package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This is the section used for CE Line Group Edit page
 * 
 */
public class CELineGroupEditSection extends AbstractCELineGroupEditSection {
	
	static final public String     copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
	                                          + "5725-H03\n" //$NON-NLS-1$
                                        	  + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
                                        	  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Create the section
	 * @param pEditorData editor data
	 */
	public CELineGroupEditSection(PTEditorData pEditorData) {
		super(pEditorData);
	}
	
	/**
	 * Create the widgets of the section
	 */
	protected void createSpecificClient(Composite pParent) {
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._NAME));
        _txtName = createText(_mainComposite, 1);
        addFocusListener(_txtName);
        addModifyListener(_txtName);
        // Only the name field offers content assist. The proposals come from getContentProposals
        // below.
        initContentAssistFor(_txtName, new PTElementLabelProvider(16), null);
        fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._LABEL));
        _txtLabel = createText(_mainComposite, 1);
        addFocusListener(_txtLabel);
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._OCCURS));
        _txtOccurs = createText(_mainComposite, 1);
        addFocusListener(_txtOccurs);
        fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SORT_KEY));
        _txtSortKey = createText(_mainComposite, 1);
        addFocusListener(_txtSortKey);
        String ckbLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._REDEFINES);
        _ckbRedefines = fWf.createButton(_mainComposite, ckbLabel, SWT.CHECK);
        addSelectionListener(_ckbRedefines);
        // The parent is called last so that its setup runs after all the fields of this section
        // exist.
        super.createSpecificClient(pParent);
	}
	
	/**
	 * Refresh the widgets from the model
	 */
	public void refresh () {
		// With no local object the fields keep their values. The parent refresh still runs.
		if (_eLocalObject != null) {
			updateName();
			updateLabel();
			updateOccurs();
			updateSortKey();
			updateRedefines();
		}
		super.refresh();
	}
	/**
	 * Set the maximum length of the text fields
	 */
	protected void setTextLimits() {
        // Maximum lengths are 6 characters for the name, 36 for the label, 3 for occurs and 1 for
        // the sort key.
        _txtLabel.setTextLimit(36);
        _txtName.setTextLimit(6);
        _txtOccurs.setTextLimit(3);
        _txtSortKey.setTextLimit(1);
	}
	
	/**
	 * Reject the reserved names for a group
	 * @param e modify event
	 */
	protected void handleModifyText(ModifyEvent e) {
		// The reserved-name check applies only when the aggregate extension exists and has the G
		// type. Other types accept any name.
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate)_eRadicalObject);
		if (e.widget == _txtName) {
			if (pacDA != null && (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL)) {
				// Check that the name is not FILLER, GRPR, ENPR or ERUT
				String newText = _txtName.getText().trim().toUpperCase();
				// The text is trimmed and upper-cased before comparison, so " filler" and "Grpr"
				// are rejected too. Only an exact match is refused, so "FILLER1" passes.
				if (newText.trim().contentEquals("FILLER") //$NON-NLS-1$
					|| newText.trim().contentEquals("GRPR") //$NON-NLS-1$
					|| newText.trim().contentEquals("ENPR") //$NON-NLS-1$
					|| newText.trim().contentEquals("ERUT")) { //$NON-NLS-1$
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageBox	msgBox = new MessageBox (shell, SWT.OK|SWT.ICON_ERROR|SWT.APPLICATION_MODAL);
					String[] array = new String[] { newText };
					msgBox.setText(SectionSegmentLabel.getString(SectionSegmentLabel.CELineUndefinedEditSection_ERROR_MESSAGEBOX_TITLE));
					msgBox.setMessage(SectionSegmentLabel.getString(SectionSegmentLabel.CELineUndefinedEditSection_ERROR_INVALID_NAME, array));
					msgBox.open();
					// Clearing the field fires another modify event. The empty string matches no
					// reserved name, so that event passes through without reopening the dialog.
					_txtName.setText(new String());
					_txtName.forceFocus();
					return;
				}
			}
		}
	}

	/**
	 * Get the content of the content assist
	 * @param pControl the control for which we want the proposals
	 * @param contents the current content of the control
	 * @param position the position of the cursor in the control
	 * @return the content of the content assist
	 */
	protected List<Object> getContentProposals(Control pControl, String contents, int position) {
		List<Object>      lst        = new ArrayList<>();
		if (pControl == _txtName) {
			for (Iterator iter = Util.filter(PTLocation.getSelected().getByFolder("dataelement"), //$NON-NLS-1$
					getEditorData().getPaths()).iterator(); iter.hasNext();) {
    			IPTElement element = (IPTElement) iter.next();
    			String text = element.getName();
    			// Skipping names shorter than the typed text keeps substring(0, position) in range
    			// for both strings, as long as the cursor is within the text.
    			if (text == null || text.length() < contents.length()) {
					continue;
				}
    			// Only the part before the cursor is compared, ignoring case. For example, with
    			// contents "ab12" and position 2, the name "ABXY99" is proposed because "AB"
    			// matches "ab".
    			if (text.substring(0, position).toUpperCase().startsWith(contents.substring(0, position).toUpperCase())) {
    				lst.add(element);
    			}
    		}
		} 
		return lst;
	}
		
	/**
	 * Set the content of the selected content assist proposal
	 * @param pControl the control for which we want the proposals
	 * @param object the selected content assist proposal
	 */
	protected void setContentProposal(Control pControl, Object object) {
		EStructuralFeature feature = null;
		Object             value   = null;
		String             newText = null;
		if (pControl == _txtName) {
			_txtName.setText(((IPTElement)object).getName());
			newText = _txtName.getText().trim();
			DataDescription description = ((DataCall)_eLocalObject).getDataDescription();
			// A command is issued only when the chosen name differs from the current one. Picking
			// the same name runs no command and no refresh here.
			if (!newText.equals(convertNull(description.getName()))) {
		  		feature = KernelPackage.eINSTANCE.getDataDescription_Name();
		  		value   = newText;
			}
		} 
		DataDescription description = ((DataCall)_eLocalObject).getDataDescription();
	  	// Execute the operation on the data object
  		if (feature != null) {
			setCommand(description, feature, value);
			refresh();
		}
  		// Refresh the sections of the page
		getPage().refreshSections(false);
	}
}
