/*
 * Edit popup that shows one timestamp format of a data element description in a
 * DataElementTimestampEditSection. The format type string is both the window title and the choice
 * of which timestamp to set. On OK, if the section reports an update, each PacDataElementTimestamp
 * among its internal values is set through a command. That command targets the internal, input or
 * output timestamp feature, picked by matching the format type against the corresponding labels,
 * and then the parent data element section is refreshed. Cancel empties the section's internal
 * values instead.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementTimestamp;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement.DataElementTimestampEditSection;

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
 * This dialog is used as edit popup in DataElement edit section to show up the the property view of :<br>
 * - InternalTimestamp<br>
 * - InputTimestamp<br>
 * - OutputTimestamp<br>
 *
 *
 */
public class DataElementTimestampDialog extends PTEditorDialog {

	public DataElementTimestampDialog(Shell shell, DataElementEditSection section, PacDataElementDescription pded, String formatType) {
		super(shell, section, pded);
		// The section is built here, before createDialogArea asks it for its control.
		_dataElementTimestampEditSection = new DataElementTimestampEditSection(section.getEditorData(), pded, this, section, formatType);
		_formatType = formatType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.pdp.explorer.dialog.PTEditorDialog#getContextId()
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.DataElement_Format_TS";
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(_formatType);
		
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {

		_dialogArea = (Composite) super.createDialogArea(parent);
		// The area fills its parent and asks for about 570 by 120 pixels; the section's control is
		// laid out vertically inside it.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,true);
		gridData.heightHint = 120;
		gridData.widthHint = 570;
		_dialogArea.setLayoutData(gridData);
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		_dialogArea.setLayout(fillLayout);		
		_dataElementTimestampEditSection.createControl(_dialogArea);
		return _dialogArea;
	}

	@Override
	public boolean close() {
		return super.close();
	}

	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		// OK is never created as the default button, overriding the true passed in
		// createButtonsForButtonBar; other buttons keep the requested setting.
		if (id == IDialogConstants.OK_ID) {
			return super.createButton(parent, id, label, false);
		}
		return super.createButton(parent, id, label, defaultButton);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
		// Flush table
		if (!_dataElementTimestampEditSection.getInternalValuesSection().isEmpty()) {
			_dataElementTimestampEditSection.getInternalValuesSection().clear();
		}
	}

	@Override
	protected void okPressed() {

		if (_dataElementTimestampEditSection.hasUpdate()) {
			EStructuralFeature feature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
			EObject eObject = _eLocalObject;
			if (feature != null) {
				// The three format checks are independent ifs. A format type matching none of the
				// labels sets nothing, and when the list holds several timestamps, each later one
				// issues another command on the same feature.
				for (int  i=0; i < _dataElementTimestampEditSection.getInternalValuesSection().size(); i++) {
					if ((_dataElementTimestampEditSection.getInternalValuesSection().get(i).getObject()) instanceof PacDataElementTimestamp) {
						PacDataElementTimestamp ts = (PacDataElementTimestamp) _dataElementTimestampEditSection.getInternalValuesSection().get(i).getObject();
						if (_formatType.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INTERNAL_FORMAT))) {
							EStructuralFeature featureTS = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalTimestamp();
							_dataElementTimestampEditSection.setCommand(eObject, featureTS, ts);
						}
						if (_formatType.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUT_FORMAT))) {
							EStructuralFeature featureTS = PacbasePackage.eINSTANCE.getPacDataElementDescription_InputTimestamp();
							_dataElementTimestampEditSection.setCommand(eObject, featureTS, ts);
						}
						if (_formatType.equals(PacbaseEditorLabel.getString(PacbaseEditorLabel._OUTPUT_FORMAT))) {
							EStructuralFeature featureTS = PacbasePackage.eINSTANCE.getPacDataElementDescription_OutputTimestamp();
							_dataElementTimestampEditSection.setCommand(eObject, featureTS, ts);
						}
					}
				}
				// refresh the parent data element section
				_dataElementTimestampEditSection.getParentSection().refresh();
			} 
		}
		// The update flag is reset whether or not anything was applied, before the base OK runs.
		_dataElementTimestampEditSection.setUpdate(false);
		super.okPressed();
	}

	public void refresh(boolean forceInput) {
		if (_dataElementTimestampEditSection != null) {
			_dataElementTimestampEditSection.refresh(forceInput);
		}
	}
	
	public StackLayout _stackLayout = new StackLayout();
	Composite 			_dialogArea;
	Composite			_stackGroup;
	ScrolledComposite 	_scrolledComposite;
	public DataElementTimestampEditSection _dataElementTimestampEditSection;
	public String _formatType;
}
