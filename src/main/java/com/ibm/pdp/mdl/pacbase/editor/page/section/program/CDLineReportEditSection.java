package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacCDLineReport;
import com.ibm.pdp.mdl.pacbase.PacCobolRecordLevelValues;
import com.ibm.pdp.mdl.pacbase.PacFormatTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGeneratedDescriptionTypeValues;
import com.ibm.pdp.mdl.pacbase.PacUsageValues;
import com.ibm.pdp.mdl.pacbase.dialog.ProgramCDLineReportDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Edits specifics of a report on cdLine
 */
public class CDLineReportEditSection
    extends AbstractCDLineEditSection
    
{
	/**
	 * The <i>More</i> button
	 */
	private Button _pbMore;

	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by contract with Example Vendor.";
    
	/**
	 * Construct the instance of this section.
	 * 
	 * @param theEditorData the data of the editor.
	 */
	public CDLineReportEditSection(PTEditorData theEditorData) 
	{	
		super(theEditorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_REPORT_EDIT_SECTION_HEADER));
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CDLINE_REPORT_EDIT_SECTION_DESCRIPTION));
	}

	
	/**
	 * Creates the section content.
	 * 
	 * @param parent the parent composite.
	 */
	@Override
	protected void createSpecificClient(Composite parent) 
	{
		// The superclass part is built first; the groups and the More button below are added to
		// _mainComposite, and each spans two columns.
		super.createSpecificClient(parent);
		
		// the usage part
		createUsageGroup(_mainComposite);

		// the description part
		createDescriptionGroup(_mainComposite);

		String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(_mainComposite, label, SWT.PUSH);
		GridData gridData = new GridData(SWT.END, SWT.END, true, false);
		gridData.horizontalSpan = 2;
		_pbMore.setLayoutData(gridData);
		addSelectionListener(_pbMore);

	}	
	
    /*
     * Fills the <i>Usage</i> group (including its combo).
     */
    private void createUsageGroup(Composite container)
    {	
        String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._USAGE_HEADER);
        Group grpUsage = fWf.createGroup(container, header);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 4;
        gridLayout.horizontalSpacing = 6;
        grpUsage.setLayout(gridLayout);
        // The group takes the full width of both parent columns and does not grow vertically.
        GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        grpUsage.setLayoutData(gridData);

        // label for Usage before the combo
		fWf.createLabel(grpUsage, PacbaseEditorLabel.getString(PacbaseEditorLabel._USAGE));
		// the combo for usage
        _cbbUsage = PTWidgetTool.createCombo(grpUsage);
        // The usage combo is filled from the PacUsageValues entries.
        ComboLoader.loadCombo(_cbbUsage, PacUsageValues.VALUES, PacUsageValues.class);    
        addSelectionListener(_cbbUsage);
    }
    
    /*
     * Fills the <i>Format Type, sub scheme, ...</i> group (including the corresponding combos and fields).
     */
    private void createDescriptionGroup(Composite container)
    {	
        String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._OTHERS_HEADER);
        Group grpDescription = fWf.createGroup(container, header);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        gridLayout.verticalSpacing = 4;
        gridLayout.horizontalSpacing = 6;
        grpDescription.setLayout(gridLayout);
        GridData gridData = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
        gridData.horizontalSpan = 2;
        grpDescription.setLayoutData(gridData);

        // label for Format Type, SubScheme, Description Type, COBOL Record Level, just before fields
		fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_TYPE));
		fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._SUB_SCHEME));
		fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._GENERATED_DESCRIPTION_TYPE));
		fWf.createLabel(grpDescription, PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_RECORD_LEVEL));

		// the row of fields under the labels: Format Type, SubScheme, Description Type, COBOL Record Level
		_cbbFormatType = PTWidgetTool.createCombo(grpDescription);
		ComboLoader.loadCombo(_cbbFormatType, PacFormatTypeValues.VALUES, PacFormatTypeValues.class);
		addSelectionListener(_cbbFormatType);
		
		// The sub-scheme is a text field, so it is committed on focus loss instead of on selection
		// like the combos.
		_txtSubScheme = PTWidgetTool.createTextField(grpDescription, false, false);
		addFocusListener(_txtSubScheme);

		_cbbGeneratedDescriptionType = PTWidgetTool.createCombo(grpDescription);
		ComboLoader.loadCombo(_cbbGeneratedDescriptionType, PacGeneratedDescriptionTypeValues.VALUES, PacGeneratedDescriptionTypeValues.class);
		addSelectionListener(_cbbGeneratedDescriptionType);
		
		_cbbCobolRecordLevel = PTWidgetTool.createCombo(grpDescription);
		ComboLoader.loadCombo(_cbbCobolRecordLevel, PacCobolRecordLevelValues.VALUES, PacCobolRecordLevelValues.class);
		addSelectionListener(_cbbCobolRecordLevel);
    }

	/**
	 * Manages the selection changed of the table.
	 * 
	 * @param theEvent the event.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent theEvent)
	{
		Object lastSelection = null;
        
		// Browse the selection to get the first selected element.
		IStructuredSelection selection = (IStructuredSelection)theEvent.getSelection();

		if(selection.size() == 1)
		{
			lastSelection = selection.getFirstElement();		
		}
 
		// Resetting first means any selection other than a single PacCDLineReport leaves nothing
		// to edit.
		_eLocalObject = null;
		if (lastSelection instanceof PacCDLineReport)
		{
			_eLocalObject = (PacCDLineReport)lastSelection;
			// This section's parent is raised in the page's stack layout and laid out again so
			// that it becomes visible.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.getParent().layout();
		}
		refresh();
	}

	
	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent theEvent)
	{
		if (theEvent.widget == _pbMore)
        {
			// The dialog is parented on the active workbench window's shell and receives this
			// section and the edited report line.
			Shell theShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// The cast assumes a report line is selected; the More button is meant to be pressed
			// only while the section shows one.
			ProgramCDLineReportDialog dlg = new ProgramCDLineReportDialog(theShell, this, (PacCDLineReport)_eLocalObject);
			dlg.open();
        }
	}

	/**
	 * Method to disable or enable all the editable fields of this section.
	 * 
	 * @param isEnabled true or false according the privilege.
	 */
	@Override
	protected void enableFields(boolean isEnabled) 
	{
		// The More button follows the privilege flag; the superclass then handles the shared
		// fields.
		_pbMore.setEnabled(isEnabled);
		super.enableFields(isEnabled);
	}

}
